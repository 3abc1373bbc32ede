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
 * The main screen's tabs: home banners, case styles, the icon grid and tiles, the home feed,
 * static page addresses and the chat address; the must-see subjects, classes and lists; the star
 * designers and their contact count; the city list. All answer in IResponse except the city list
 * (ApiResponse). Lists are cut into pages by pageNum and pageSize. Seed data: main.json; the
 * designers are content.json's, the same ones the designer list shows.
 */
final class MainEndpoints implements Endpoints {
    private JsonObject seed;
    private JsonArray designers;

    @Override
    public void register(Backend b) {
        seed = b.seed("main");
        designers = b.seed("content").getAsJsonArray("designers");
        b.route("app/banner/list", this::banners);
        b.route("app/case/style/list", r -> Reply.data(seed.get("caseStyles")));
        b.route("app/index", r -> Reply.data(seed.get("index")));
        b.route("app/index/case/formal", this::homeCases);
        b.route("app/getStaticUrl", this::staticUrls);
        b.route("sys/getMeiQiaUrl", r -> Reply.data(str(seed, "meiqiaUrl")));
        b.route("app/subject/watch/formal", r -> Reply.data(seed.get("watch")));
        b.route("app/consult/classify", r -> Reply.data(seed.get("classifies")));
        b.route("app/consult/list/formal", this::consults);
        b.route("app/designer/star", this::starDesigners);
        b.route("app/designer/click", this::clickDesigner);
        b.route("app/area/getAreaList", this::areas);
    }

    /** Body {areaCode}: the banners of that city. */
    private Object banners(Request r) {
        return Reply.data(where(seed.getAsJsonArray("banners"), "areaCode", r.param("areaCode", "101")));
    }

    /** Body {pageNum, pageSize, style, devicedId, firstOpened}: style 0 (recommended) is every case. */
    private Object homeCases(Request r) {
        String style = r.param("style", "0");
        JsonArray cases = seed.getAsJsonArray("cases");
        return Reply.data(page(r, "0".equals(style) ? cases : where(cases, "style", style)));
    }

    /** Body {areaCode}: that city's page addresses, else those of "101". */
    private Object staticUrls(Request r) {
        JsonObject urls = seed.getAsJsonObject("staticUrls");
        String area = r.param("areaCode", "101");
        return Reply.data(urls.has(area) ? urls.get(area) : urls.get("101"));
    }

    /** Body {pageNum, pageSize, labelId, devicedId}: labelId 0 is every article. */
    private Object consults(Request r) {
        String label = r.param("labelId", "0");
        JsonArray all = seed.getAsJsonArray("consults");
        return Reply.data(page(r, "0".equals(label) ? all : where(all, "labelId", label)));
    }

    private Object starDesigners(Request r) {
        List<JsonObject> stars = new ArrayList<>();
        for (JsonElement e : designers) {
            if (e.getAsJsonObject().get("star").getAsBoolean()) {
                stars.add(e.getAsJsonObject());
            }
        }
        return Reply.data(stars);
    }

    /** Body {id}: one more person asked this designer. */
    private Object clickDesigner(Request r) {
        for (JsonElement e : designers) {
            JsonObject d = e.getAsJsonObject();
            if (str(d, "id").equals(r.param("id"))) {
                d.addProperty("popularityCount", d.get("popularityCount").getAsInt() + 1);
                return Reply.data(d.get("popularityCount"));
            }
        }
        return Reply.error("未查询到相关设计师");
    }

    /** ApiResponse {statusCode, statusCodeInfo, areaList[{name, code, postFix, zoneCode}]}. */
    private Object areas(Request r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("statusCode", "success");
        m.put("statusCodeInfo", "");
        m.put("areaList", seed.get("cities"));
        return Reply.ok(m);
    }

    private static List<JsonElement> where(JsonArray items, String key, String value) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : items) {
            if (value.equals(str(e.getAsJsonObject(), key))) {
                out.add(e);
            }
        }
        return out;
    }

    private static List<JsonElement> page(Request r, Iterable<JsonElement> items) {
        int size = Math.max(r.intParam("pageSize", 10), 1);
        int from = (Math.max(r.intParam("pageNum", 1), 1) - 1) * size;
        List<JsonElement> all = new ArrayList<>();
        items.forEach(all::add);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(from + size, all.size()));
    }
}
