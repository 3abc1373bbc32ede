// Part of the backend stand-in (replaces the app's own server, which can't be had).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.Users.str;

/**
 * The owner's renovation, part I: the orders of a user, the new-home header, the construction
 * progress head and its tabs (daily broadcasts and their ratings, stages, quality reports, delay
 * orders with confirmation and objection, the project team and its ratings) and complaints. Old
 * "app/*" endpoints in the ResponseEntity envelope; the screens read status/state keys inside
 * modelData. Seed data: renovation.json (orders keyed by userId; user 1001 has DO202401150001,
 * under construction, and DO202403200002, just signed).
 */
final class RenovationEndpoints implements Endpoints {
    private static final int PAGE = 10;
    private JsonObject seed;

    @Override
    public void register(Backend b) {
        seed = b.seed("renovation");
        b.route("app/im/decorateOrderHouseList", this::houseList);
        b.route("app/sys/getNewHouseOrderList", this::houseList);
        b.route("app/sys/myNewHouse", this::myNewHouse);
        b.route("app/workStatus/getNewHouseBroadcast", this::newHouseBroadcast);
        b.route("app/workStatus/getWorkStatusHead", this::workStatusHead);
        b.route("app/workStatus/projectPmgressbar", this::progressBar);
        b.route("app/workStatus/getBroadcastInfo", this::broadcastInfo);
        b.route("app/workStatus/getBroadcastInfoByNum", this::broadcastInfoByNum);
        b.route("app/im/addComment", this::addComment);
        b.route("app/projectProcess/progressDetail", this::progressDetail);
        b.route("app/workStatus/getQualityCheckList", this::qualityCheckList);
        b.route("app/workStatus/qualityReport", this::qualityReport);
        b.route("app/workStatus/materialList", this::materialList);
        b.route("app/workStatus/getDelayOrderInfo", this::delayOrderInfo);
        b.route("app/workStatus/getDelayOrderDetails", this::delayOrderDetails);
        b.route("app/workStatus/editDelayOrderStatus", this::editDelayOrderStatus);
        b.route("app/workStatus/getTeamInfo", this::teamInfo);
        b.route("app/projectTeam/teamMemberDetail", this::teamMemberDetail);
        b.route("app/projectTeam/reviewsMember", this::reviewsMember);
        b.route("app/complain/addComplain", this::addComplain);
        b.route("app/complain/userComplainInfo", this::complainInfo);
    }

    // ---- orders

    private List<JsonObject> ordersOf(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            if (str(e.getAsJsonObject(), "userId").equals(userId)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private JsonObject order(String orderNo) {
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            if (str(e.getAsJsonObject(), "orderNo").equals(orderNo)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The order asked for (the signed-in user's, when a user is known; getNewHouseHead may send
     * the order alone), or the user's first order when none is named.
     */
    private JsonObject orderFor(Request r) {
        JsonObject u = r.user();
        String no = r.param("orderNo", "");
        if (!no.isEmpty()) {
            JsonObject o = order(no);
            return o != null && (u == null || str(o, "userId").equals(str(u, "id"))) ? o : null;
        }
        List<JsonObject> orders = u == null ? new ArrayList<JsonObject>() : ordersOf(str(u, "id"));
        return orders.isEmpty() ? null : orders.get(0);
    }

    /** 1 while the order has a stoppage slip to confirm or a commencement slip not yet read. */
    private static int workStates(JsonObject o) {
        for (JsonElement e : o.getAsJsonArray("delays")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("delayType").getAsInt() == 2 ? d.get("delayState").getAsInt() == 1 : d.get("customerReadState").getAsInt() == 1) {
                return 1;
            }
        }
        return 0;
    }

    /** {decorateOrderHouseList}: the user's orders (HouseBean). */
    private Object houseList(Request r) {
        JsonObject u = r.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject o : u == null ? new ArrayList<JsonObject>() : ordersOf(str(u, "id"))) {
            Map<String, Object> h = new LinkedHashMap<>();
            h.put("orderNo", str(o, "orderNo"));
            h.put("detailAddress", str(o, "address"));
            h.put("orderStatesMsg", str(o, "orderStatesMsg"));
            h.put("workStates", workStates(o));
            list.add(h);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("decorateOrderHouseList", list);
        return Reply.ok(m);
    }

    private static int finishedStages(JsonObject o) {
        int done = 0;
        for (JsonElement e : o.getAsJsonArray("stages")) {
            if (e.getAsJsonObject().get("pointState").getAsInt() == 1) {
                done++;
            }
        }
        return done;
    }

    /** {state, titleMsg, dayMsg, percent, community, orderNo}: the new home's header. */
    private Object myNewHouse(Request r) {
        JsonObject o = orderFor(r);
        if (o == null) {
            return Reply.ok(state("201", "暂无装修中的新家"));
        }
        int stages = o.getAsJsonArray("stages").size();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", "200");
        m.put("titleMsg", "计划竣工日期");
        m.put("dayMsg", str(o, "planCompleteDate"));
        m.put("percent", String.valueOf(stages == 0 ? 0 : finishedStages(o) * 100 / stages));
        m.put("community", str(o, "community"));
        m.put("orderNo", str(o, "orderNo"));
        return Reply.ok(m);
    }

    // ---- broadcasts

    /** The order's broadcasts, newest first, with the delay slip's state where one is attached. */
    private List<JsonObject> broadcasts(JsonObject o) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("broadcasts")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            JsonObject d = delay(o, str(b, "delayNo"));
            if (d != null) {
                b.addProperty("delayState", str(d, "delayState"));
            }
            list.add(0, b);
        }
        return list;
    }

    /** {state, newsList, msg}: page pageNum (from 1) of the order's broadcasts for the new home. */
    private Object newHouseBroadcast(Request r) {
        JsonObject o = order(r.param("orderNo", ""));
        if (o == null) {
            return Reply.ok(state("400", "订单不存在"));
        }
        List<JsonObject> all = broadcasts(o);
        int from = (Math.max(r.intParam("pageNum", 1), 1) - 1) * PAGE;
        Map<String, Object> m = state("200", "");
        m.put("newsList", all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size())));
        return Reply.ok(m);
    }

    /** {state 1 (list) / 2 (none yet) / 0 (no such order), msg, newsList, pageStart}: from pageStart. */
    private Object broadcastInfo(Request r) {
        return broadcastPage(r, r.intParam("pageStart", 0), PAGE);
    }

    /** The same, the first pageStart broadcasts at once (a reload of the rows already shown). */
    private Object broadcastInfoByNum(Request r) {
        return broadcastPage(r, 0, Math.max(r.intParam("pageStart", 0), PAGE));
    }

    private Object broadcastPage(Request r, int from, int count) {
        JsonObject o = order(r.param("orderNo", ""));
        if (o == null) {
            return Reply.ok(state("0", "订单不存在"));
        }
        List<JsonObject> all = broadcasts(o);
        if (all.isEmpty()) {
            return Reply.ok(state("2", "暂无播报信息"));
        }
        int to = Math.min(from + count, all.size());
        Map<String, Object> m = state("1", "");
        m.put("newsList", all.subList(Math.min(from, all.size()), to));
        m.put("pageStart", String.valueOf(Math.max(from, to)));
        return Reply.ok(m);
    }

    private Map<String, Object> state(String state, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", state);
        m.put("msg", msg);
        return m;
    }

    /** {result, orderNo}: rates a broadcast of the user's order with 1 to 5 stars and a comment. */
    private Object addComment(Request r) {
        JsonObject u = r.user();
        int stars = r.intParam("stars", 0);
        for (JsonObject o : u == null ? new ArrayList<JsonObject>() : ordersOf(str(u, "id"))) {
            for (JsonElement e : o.getAsJsonArray("broadcasts")) {
                JsonObject b = e.getAsJsonObject();
                if (str(b, "broadcastId").equals(r.param("broadcastId", "")) && stars >= 1 && stars <= 5 && !b.has("star")) {
                    b.addProperty("star", String.valueOf(stars));
                    b.addProperty("comment", r.param("comments", ""));
                    b.addProperty("formatCommentTime", now("yyyy-MM-dd HH:mm"));
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("result", "200");
                    m.put("orderNo", str(o, "orderNo"));
                    return Reply.ok(m);
                }
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", "400");
        return Reply.ok(m);
    }

    // ---- stages and quality reports

    /** {state, projectProgressList}: the stage chips, name and state "1" done / "0" not yet. */
    private Object progressBar(Request r) {
        JsonObject o = order(r.param("orderNo", ""));
        if (o == null || o.getAsJsonArray("stages").size() == 0) {
            return Reply.ok(state("201", "暂无施工进度"));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("stages")) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("name", str(e.getAsJsonObject(), "pointName"));
            p.put("state", e.getAsJsonObject().get("pointState").getAsInt() == 1 ? "1" : "0");
            list.add(p);
        }
        Map<String, Object> m = state("200", "");
        m.put("projectProgressList", list);
        return Reply.ok(m);
    }

    /** {state, msg, progressDetailList}: the stages with planned and real finish dates. */
    private Object progressDetail(Request r) {
        JsonObject o = order(r.param("orderNo", ""));
        if (o == null || o.getAsJsonArray("stages").size() == 0) {
            return Reply.ok(state("201", "暂无施工进度"));
        }
        Map<String, Object> m = state("200", "");
        m.put("progressDetailList", o.getAsJsonArray("stages"));
        return Reply.ok(m);
    }

    /** {state, msg, qualityCheckList}: the order's reports, each with the page that shows it. */
    private Object qualityCheckList(Request r) {
        JsonObject o = order(r.param("orderNo", ""));
        if (o == null || o.getAsJsonArray("qualityChecks").size() == 0) {
            return Reply.ok(state("201", "暂无质检报告"));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("qualityChecks")) {
            JsonObject q = e.getAsJsonObject();
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("name", str(q, "name"));
            p.put("checkDate", str(q, "checkDate"));
            p.put("toUrl", r.backend().url() + "app/workStatus/qualityReport?orderNo=" + str(o, "orderNo") + "&id=" + str(q, "id"));
            list.add(p);
        }
        Map<String, Object> m = state("200", "");
        m.put("qualityCheckList", list);
        return Reply.ok(m);
    }

    /** A report as a web page. */
    private Object qualityReport(Request r) {
        JsonObject o = order(r.param("orderNo", ""));
        if (o != null) {
            for (JsonElement e : o.getAsJsonArray("qualityChecks")) {
                JsonObject q = e.getAsJsonObject();
                if (str(q, "id").equals(r.param("id", ""))) {
                    return page(str(q, "name"), str(q, "checkDate"), q.getAsJsonArray("items"));
                }
            }
        }
        return Backend.notFound(r);
    }

    /** The order's bill of materials as a web page, for its owner (token). */
    private Object materialList(Request r) {
        JsonObject o = orderFor(r);
        if (o == null) {
            return Backend.notFound(r);
        }
        return page("材料清单", str(o, "orderNo") + " " + str(o, "address"), o.getAsJsonArray("materials"));
    }

    private static Reply.Raw page(String title, String line, JsonArray items) {
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(title)
                .append("</title></head><body><h3>").append(title).append("</h3><p>").append(line).append("</p><ul>");
        for (JsonElement e : items) {
            sb.append("<li>").append(e.getAsString()).append("</li>");
        }
        return Reply.raw(sb.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    // ---- construction progress head and team

    /**
     * {status "200", orderNo, address, material_url, groupId, community, share_url, delayedStates,
     * housecount} for the user's order; "201" with appointment_url when the user has no order.
     */
    private Object workStatusHead(Request r) {
        JsonObject u = r.user();
        if (u == null) {
            return Reply.ok(Reply.status("400", "请先登录"));
        }
        List<JsonObject> orders = ordersOf(str(u, "id"));
        if (orders.isEmpty()) {
            Map<String, Object> m = Reply.status("201", "");
            m.put("appointment_url", str(seed, "appointmentUrl"));
            return Reply.ok(m);
        }
        JsonObject o = orderFor(r);
        if (o == null) {
            return Reply.ok(Reply.status("400", "订单不存在"));
        }
        Map<String, Object> m = Reply.status("200", "");
        m.put("orderNo", str(o, "orderNo"));
        m.put("address", str(o, "address"));
        m.put("material_url", "app/workStatus/materialList?orderNo=" + str(o, "orderNo"));
        m.put("groupId", str(o, "groupId"));
        m.put("community", str(o, "community"));
        m.put("share_url", str(seed, "shareUrl") + str(o, "orderNo"));
        m.put("delayedStates", o.getAsJsonArray("delays").size() > 0 ? "1" : "0");
        m.put("housecount", String.valueOf(orders.size()));
        return Reply.ok(m);
    }

    /** The rating ("good"/"bad") the user gave the worker of a team, or "all" for none yet. */
    private String rating(JsonObject u, String teamId, String workerId) {
        JsonObject ratings = u == null ? null : seed.getAsJsonObject("ratings");
        JsonElement v = ratings == null ? null : ratings.get(str(u, "id") + "/" + teamId + "/" + workerId);
        return v == null ? "all" : v.getAsString();
    }

    private JsonObject member(JsonObject team, JsonObject w, JsonObject u) {
        JsonObject m = w.deepCopy();
        m.addProperty("teamId", str(team, "teamId"));
        m.addProperty("showEvaluateButton", "1".equals(str(w, "type")) ? "1" : "0");
        m.addProperty("evaluateState", rating(u, str(team, "teamId"), str(w, "workerId")));
        return m;
    }

    /** {firstList}: the order's team (ProjectTeamBean); no list when the order has no team yet. */
    private Object teamInfo(Request r) {
        JsonObject o = orderFor(r);
        Map<String, Object> m = new LinkedHashMap<>();
        if (o != null && o.has("team")) {
            JsonObject team = o.getAsJsonObject("team");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : team.getAsJsonArray("members")) {
                list.add(member(team, e.getAsJsonObject(), r.user()));
            }
            m.put("firstList", list);
        }
        return Reply.ok(m);
    }

    private JsonObject[] findMember(String teamId, String workerId) {
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject team = e.getAsJsonObject().getAsJsonObject("team");
            if (team != null && str(team, "teamId").equals(teamId)) {
                for (JsonElement w : team.getAsJsonArray("members")) {
                    if (str(w.getAsJsonObject(), "workerId").equals(workerId)) {
                        return new JsonObject[]{team, w.getAsJsonObject()};
                    }
                }
            }
        }
        return null;
    }

    /** {worker}: one member of a team, with the signed-in user's rating of them. */
    private Object teamMemberDetail(Request r) {
        JsonObject[] tw = findMember(r.param("teamId", ""), r.param("workerId", ""));
        Map<String, Object> m = new LinkedHashMap<>();
        if (tw != null) {
            m.put("worker", member(tw[0], tw[1], r.user()));
        }
        return Reply.ok(m);
    }

    /** Rates a team member good or bad, once per user; the description is toasted. */
    private Object reviewsMember(Request r) {
        JsonObject u = r.user();
        if (u == null) {
            return Reply.fail("请先登录");
        }
        String teamId = r.param("teamId", "");
        String workerId = r.param("workerId", "");
        String type = r.param("reviewsType", "");
        if (findMember(teamId, workerId) == null || !("good".equals(type) || "bad".equals(type))) {
            return Reply.fail("评价失败");
        }
        if (!"all".equals(rating(u, teamId, workerId))) {
            return Reply.fail("您已评价过该成员");
        }
        if (!seed.has("ratings")) {
            seed.add("ratings", new JsonObject());
        }
        seed.getAsJsonObject("ratings").addProperty(str(u, "id") + "/" + teamId + "/" + workerId, type);
        return Reply.ok(null, "评价成功");
    }

    // ---- delay orders

    private static JsonObject delay(JsonObject o, String delayNo) {
        for (JsonElement e : o.getAsJsonArray("delays")) {
            if (str(e.getAsJsonObject(), "delayNo").equals(delayNo)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject[] findDelay(String delayNo) {
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject d = delay(e.getAsJsonObject(), delayNo);
            if (d != null) {
                return new JsonObject[]{e.getAsJsonObject(), d};
            }
        }
        return null;
    }

    private static JsonObject withoutLists(JsonObject d) {
        JsonObject c = d.deepCopy();
        c.remove("records");
        c.remove("feedback");
        return c;
    }

    /**
     * {status, msg, delayListInfo}: page pageNum of the delay orders of order ordersNo; with
     * selectSize, the first selectSize of them (a reload of the rows shown).
     */
    private Object delayOrderInfo(Request r) {
        JsonObject o = order(r.param("ordersNo", ""));
        if (o == null) {
            return Reply.ok(Reply.status("400", "订单不存在"));
        }
        JsonArray delays = o.getAsJsonArray("delays");
        if (delays.size() == 0) {
            return Reply.ok(Reply.status("201", "暂无工期变更"));
        }
        int size = r.intParam("selectSize", 0);
        int from = r.param("selectSize") != null ? 0 : (Math.max(r.intParam("pageNum", 1), 1) - 1) * PAGE;
        int to = Math.min(from + Math.max(size, PAGE), delays.size());
        List<JsonObject> list = new ArrayList<>();
        for (int i = from; i < to; i++) {
            list.add(withoutLists(delays.get(i).getAsJsonObject()));
        }
        Map<String, Object> m = Reply.status("200", "");
        m.put("delayListInfo", list);
        return Reply.ok(m);
    }

    /**
     * {status, msg, delayMsg, delayReportList, delayReportRecordList}: one delay order; the owner
     * opening a commencement delay marks it read.
     */
    private Object delayOrderDetails(Request r) {
        JsonObject[] od = findDelay(r.param("delayNo", ""));
        if (od == null) {
            return Reply.ok(Reply.status("400", "延期单不存在"));
        }
        JsonObject o = od[0], d = od[1];
        if (d.get("delayType").getAsInt() == 1 && d.get("customerReadState").getAsInt() == 1) {
            d.addProperty("customerReadState", 2);
            d.addProperty("customerReadDate", now("yyyy-MM-dd HH:mm"));
        }
        JsonObject msg = withoutLists(d);
        msg.addProperty("contractNo", str(o, "contractNo"));
        msg.addProperty("contractWorkingDate", str(o, "contractWorkingDate"));
        msg.addProperty("workingDate", str(o, "workingDate"));
        msg.addProperty("planCompleteDate", str(o, "planCompleteDate"));
        Map<String, Object> m = Reply.status("200", "");
        m.put("delayMsg", msg);
        m.put("delayReportList", d.getAsJsonArray("records"));
        m.put("delayReportRecordList", d.getAsJsonArray("feedback"));
        return Reply.ok(m);
    }

    /**
     * {status, msg}: the owner's answer to a delay order: delayState "1" confirms a stoppage delay
     * still to be confirmed, "2" raises an objection (content required). Each answer is kept as a
     * feedback record (sureState 1 confirmed / 2 objection).
     */
    private Object editDelayOrderStatus(Request r) {
        JsonObject u = r.user();
        JsonObject[] od = findDelay(r.param("delayNo", ""));
        if (u == null || od == null || !str(od[0], "userId").equals(str(u, "id"))) {
            return Reply.ok(Reply.status("400", "延期单不存在"));
        }
        JsonObject d = od[1];
        String answer = r.param("delayState", "");
        String content = r.param("content", "").trim();
        JsonObject record = new JsonObject();
        record.addProperty("sureDate", now("yyyy-MM-dd HH:mm"));
        if ("1".equals(answer)) {
            if (d.get("delayType").getAsInt() != 2 || d.get("delayState").getAsInt() != 1) {
                return Reply.ok(Reply.status("400", "该延期单无需确认"));
            }
            d.addProperty("delayState", 2);
            record.addProperty("sureState", 1);
        } else if ("2".equals(answer)) {
            if (content.isEmpty()) {
                return Reply.ok(Reply.status("400", "请填写异议内容"));
            }
            if (d.get("delayType").getAsInt() == 2) {
                d.addProperty("delayState", 3);
            }
            record.addProperty("sureState", 2);
            record.addProperty("remark", content);
        } else {
            return Reply.ok(Reply.status("400", "操作无效"));
        }
        d.addProperty("customerReadDate", str(record, "sureDate"));
        d.addProperty("sureDate", str(record, "sureDate"));
        d.getAsJsonArray("feedback").add(record);
        return Reply.ok(Reply.status("200", "提交成功"));
    }

    // ---- complaints

    /** {addState "1" / "0", info}: files a complaint (about an order when orderNo is given). */
    private Object addComplain(Request r) {
        JsonObject u = r.user();
        Map<String, Object> m = new LinkedHashMap<>();
        String content = r.param("contents", "").trim();
        String error = u == null ? "请先登录" : content.isEmpty() ? "请输入投诉内容"
                : r.param("name", "").trim().isEmpty() ? "请输入您的姓名"
                : r.param("mobile", "").trim().isEmpty() ? "请输入您的联系方式" : null;
        if (error != null) {
            m.put("addState", "0");
            m.put("info", error);
            return Reply.ok(m);
        }
        JsonObject c = new JsonObject();
        c.addProperty("userId", str(u, "id"));
        c.addProperty("orderNo", r.param("orderNo", ""));
        c.addProperty("mobile", r.param("mobile", "").trim());
        c.addProperty("name", r.param("name", "").trim());
        c.addProperty("content", content);
        c.addProperty("createTimeFormat", now("yyyy-MM-dd HH:mm"));
        seed.getAsJsonArray("complaints").add(c);
        m.put("addState", "1");
        m.put("info", "投诉成功");
        return Reply.ok(m);
    }

    /** {status, msg, info}: page pageNum of the user's complaints, newest first, of one order if given. */
    private Object complainInfo(Request r) {
        JsonObject u = r.user();
        if (u == null) {
            return Reply.ok(Reply.status("400", "请先登录"));
        }
        String orderNo = r.param("orderNo", "");
        List<JsonElement> mine = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("complaints")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "userId").equals(str(u, "id")) && (orderNo.isEmpty() || orderNo.equals(str(c, "orderNo")))) {
                mine.add(0, c);
            }
        }
        int from = Math.min((Math.max(r.intParam("pageNum", 1), 1) - 1) * PAGE, mine.size());
        Map<String, Object> m = Reply.status("200", "");
        m.put("info", mine.subList(from, Math.min(from + PAGE, mine.size())));
        return Reply.ok(m);
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
