// Part of the backend stand-in (replaces the app's own server, which can't be had).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.Users.str;

/**
 * The content area: decoration stages and subjects, style details, effect pictures and owner
 * cases with their filter conditions (paged, filtered by style, houseType and areaType), the
 * designer list and a designer's page data, the brand-material catalogue, the city list and the
 * booking orders (stored; listed at stubs/orders). All answer in IResponse except the city list
 * (ApiResponse). Seed data: content.json.
 */
final class ContentEndpoints implements Endpoints {
    private JsonObject seed;
    private final List<JsonObject> orders = new ArrayList<>();

    @Override
    public void register(Backend b) {
        seed = b.seed("content");
        b.route("app/subject/stage/formal", r -> Reply.data(find("stages", "stageId", r.param("stageId"))));
        b.route("app/subject/detail/formal", r -> Reply.data(find("subjects", "id", r.param("id"))));
        b.route("app/case/style/detail", r -> Reply.data(find("styles", "id", r.param("styleId"))));
        b.route("app/case/query/condition", r -> Reply.data(seed.get("conditions")));
        b.route("app/img/list/formal", r -> Reply.data(page(r, filter(r, "pictures", "style", "houseType", "areaType"))));
        b.route("app/case/list/formal", r -> Reply.data(page(r, filter(r, "cases", "style", "houseType", "areaType"))));
        b.route("app/designer/list", r -> Reply.data(page(r, filter(r, "designers", "areaCode"))));
        b.route("app/designer/detail", r -> Reply.data(find("designers", "id", r.param("id"))));
        b.route("material/categoryList", r -> Reply.data(seed.get("materials")));
        b.route("material/categoryDetail", r -> Reply.data(filter(r, "materialGroups", "categoryNo")));
        b.route("app/order/addDecorateOrder", this::addOrder);
        b.route("stubs/orders", r -> orders);
    }

    /** The seed entry of the list whose key equals the value, or null. */
    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : seed.getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The entries of the list that match every filter key the request sends. */
    private List<JsonObject> filter(Request r, String list, String... keys) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(list)) {
            JsonObject item = e.getAsJsonObject();
            boolean match = true;
            for (String key : keys) {
                String wanted = r.param(key, "");
                match &= wanted.isEmpty() || wanted.equals(str(item, key));
            }
            if (match) {
                out.add(item);
            }
        }
        return out;
    }

    /** Page pageNum (from 1) of pageSize entries; empty past the end. */
    private static List<JsonObject> page(Request r, List<JsonObject> all) {
        int size = Math.max(1, r.intParam("pageSize", 10));
        int from = (Math.max(1, r.intParam("pageNum", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<JsonObject>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** Body {areaCode, mobile, userName, area, applicationMarket[, activityCode]}: stored as an order. */
    private Object addOrder(Request r) {
        String mobile = r.param("mobile", "");
        if (!mobile.matches("1\\d{10}")) {
            return Reply.error("请输入正确的手机号码");
        }
        if (find("areas", "code", r.param("areaCode")) == null) {
            return Reply.error("请选择所在城市");
        }
        JsonObject order = r.json() == null ? new JsonObject() : r.json().deepCopy();
        order.addProperty("id", orders.size() + 1);
        orders.add(order);
        return Reply.data(order.get("id"));
    }
}
