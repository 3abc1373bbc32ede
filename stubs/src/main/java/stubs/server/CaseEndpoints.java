// Part of the backend stand-in (replaces the app's own server, which can't be had).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.Users.str;

/**
 * Owners' cases (list with city / house type / acreage filters and paging, detail, praise,
 * comments), the filter lists, the footer menu's links, the material brands and the web page's
 * open count, for the Volley
 * screens (ResponseEntity envelope, modelData keys as the screens read them). Seed: cases.json.
 */
final class CaseEndpoints implements Endpoints {
    private static final int PAGE_SIZE = 10;

    private JsonObject seed;
    /** Opens counted per platform. */
    private final Map<String, Integer> counts = new LinkedHashMap<>();

    @Override
    public void register(Backend b) {
        seed = b.seed("cases");
        b.route("app/sys/getAreaList", r -> list("areaList"));
        b.route("app/sys/getHouseType", r -> list("houseType"));
        b.route("app/sys/getAcreageType", r -> list("acreageType"));
        b.route("app/cases/casesList", this::caseList);
        b.route("app/cases/casesView", this::caseView);
        b.route("app/cases/casesPraise", this::praise);
        b.route("app/cases/casesCommentList", this::commentList);
        b.route("app/cases/casesCommentSubmit", this::submitComment);
        b.route("app/client/getFooterMenu", r -> Reply.ok(seed.getAsJsonObject("footerMenu")));
        b.route("app/brand/getBrandList", this::brandList);
        b.route("app/client/addCount", this::addCount);
    }

    /** Counts an open of the platform (os "1" = Android), the web page's daily ping: {state "1"}. */
    private Object addCount(Request r) {
        counts.merge(r.param("os", ""), 1, Integer::sum);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", "1");
        return Reply.ok(m);
    }

    private Object list(String key) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, seed.getAsJsonArray(key));
        return Reply.ok(m);
    }

    /**
     * {casesList}: page pageNo (from 1) of the cases in the city (areaCode), of the house type
     * (houseType, "0" = any) and in the acreage range (acreageType, "0" = any).
     */
    private Object caseList(Request r) {
        String area = r.param("areaCode", "");
        String houseType = r.param("houseType", "0");
        JsonObject range = null;
        for (JsonElement e : seed.getAsJsonArray("acreageType")) {
            if (str(e.getAsJsonObject(), "index").equals(r.param("acreageType", "0"))) {
                range = e.getAsJsonObject();
            }
        }
        List<Map<String, Object>> matching = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("cases")) {
            JsonObject c = e.getAsJsonObject();
            int acreage = c.get("acreage").getAsInt();
            if ((area.isEmpty() || area.equals(str(c, "areaCode")))
                    && ("0".equals(houseType) || houseType.equals(str(c, "houseType")))
                    && (range == null || (acreage >= range.get("min").getAsInt() && acreage < range.get("max").getAsInt()))) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String k : new String[]{"caseId", "districtName", "houseTypeDesc", "acreageDesc", "casesDesc", "praiseCount"}) {
                    row.put(k, str(c, k));
                }
                row.put("listImage", c.get("listImage"));
                matching.add(row);
            }
        }
        int from = Math.max(0, (r.intParam("pageNo", 1) - 1) * PAGE_SIZE);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("casesList", matching.subList(Math.min(from, matching.size()), Math.min(from + PAGE_SIZE, matching.size())));
        return Reply.ok(m);
    }

    /** {cases (with praiseCount, commentCount), praiseFlag "1" when the caller praised it}. */
    private Object caseView(Request r) {
        JsonObject c = find(r.param("caseId"));
        if (c == null) {
            return Reply.fail("案例不存在");
        }
        JsonObject cases = c.deepCopy();
        cases.remove("praisedBy");
        cases.remove("comments");
        cases.addProperty("commentCount", c.getAsJsonArray("comments").size());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cases", cases);
        m.put("praiseFlag", praisedBy(c, r.user()) ? "1" : "0");
        return Reply.ok(m);
    }

    /** {rows: "1" when the praise was counted, "0" when the user had praised already; praiseCount}. */
    private Object praise(Request r) {
        JsonObject c = find(r.param("caseId"));
        JsonObject user = r.user();
        if (c == null || user == null) {
            return Reply.fail(c == null ? "案例不存在" : "请先登录");
        }
        String rows = "0";
        if (!praisedBy(c, user)) {
            c.getAsJsonArray("praisedBy").add(str(user, "id"));
            c.addProperty("praiseCount", c.get("praiseCount").getAsInt() + 1);
            rows = "1";
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rows", rows);
        m.put("praiseCount", str(c, "praiseCount"));
        return Reply.ok(m);
    }

    /** {comments}, newest first, each with its writer as userinfo. */
    private Object commentList(Request r) {
        JsonObject c = find(r.param("caseId"));
        if (c == null) {
            return Reply.fail("案例不存在");
        }
        List<Map<String, Object>> comments = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (JsonElement e : c.getAsJsonArray("comments")) {
            JsonObject comment = e.getAsJsonObject();
            JsonObject writer = r.backend().users().byId(str(comment, "userId"));
            Map<String, Object> userinfo = new LinkedHashMap<>();
            userinfo.put("name", str(writer, "userName"));
            userinfo.put("displayName", str(writer, "nickName"));
            userinfo.put("headImg", str(writer, "headImg"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", str(comment, "id"));
            row.put("caseId", str(c, "caseId"));
            row.put("userId", str(comment, "userId"));
            row.put("caseComment", str(comment, "caseComment"));
            row.put("commentDate", str(comment, "commentDate"));
            row.put("commentDateDesc", format.format(new Date(comment.get("commentDate").getAsLong())));
            row.put("userinfo", userinfo);
            comments.add(0, row);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("comments", comments);
        return Reply.ok(m);
    }

    /** Stores the caller's comment (caseComment) on the case. */
    private Object submitComment(Request r) {
        JsonObject c = find(r.param("caseId"));
        JsonObject user = r.user();
        String text = r.param("caseComment", "").trim();
        if (c == null || user == null || text.isEmpty()) {
            return Reply.fail(c == null ? "案例不存在" : user == null ? "请先登录" : "评论内容不能为空");
        }
        JsonArray comments = c.getAsJsonArray("comments");
        JsonObject comment = new JsonObject();
        comment.addProperty("id", c.get("caseId").getAsLong() * 100 + comments.size() + 1);
        comment.addProperty("userId", str(user, "id"));
        comment.addProperty("caseComment", text);
        comment.addProperty("commentDate", System.currentTimeMillis());
        comments.add(comment);
        return Reply.ok(null, "评论成功");
    }

    /** {brandList}: all brands, or those of one type ("1" main materials, "2" auxiliary). */
    private Object brandList(Request r) {
        String type = r.param("type", "");
        JsonArray brands = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("brandList")) {
            if (type.isEmpty() || type.equals(str(e.getAsJsonObject(), "brandType"))) {
                brands.add(e);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("brandList", brands);
        return Reply.ok(m);
    }

    private JsonObject find(String caseId) {
        for (JsonElement e : seed.getAsJsonArray("cases")) {
            if (str(e.getAsJsonObject(), "caseId").equals(caseId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean praisedBy(JsonObject c, JsonObject user) {
        return user != null && c.getAsJsonArray("praisedBy").contains(new JsonPrimitive(str(user, "id")));
    }
}
