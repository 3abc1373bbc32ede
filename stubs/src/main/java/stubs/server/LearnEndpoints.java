// Part of the backend stand-in (replaces the app's own server, which can't be had).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.Users.str;

/**
 * Learn decoration, Q&A, live hall, pay and push: the learn-decoration board (articles, questions
 * with their answers, decoration notes) with likes and bookmarks per user, the note menu and its
 * delete, asking and answering (with photos), the live sites with their filters, an order to pay
 * and the push tokens devices report. Old "app/*" endpoints in the ResponseEntity envelope. Seed
 * data: learn.json (11 threads are hot; notes N401 and N403 are user 1001's; order PO202403150001
 * of user 1001 is unpaid).
 */
final class LearnEndpoints implements Endpoints {
    private static final int PAGE = 10;
    private JsonObject seed;
    private String host;
    private Backend backend;

    @Override
    public void register(Backend b) {
        backend = b;
        seed = b.seed("learn");
        host = b.url();
        b.route("app/decorateBBS/getIndexBBSList", this::bbsList);
        b.route("app/decorateBBS/getUserPraise", r -> Reply.ok(map("praiseStatus", String.valueOf(marked(r, "praisedBy")))));
        b.route("app/decorateBBS/addBbsPraise", this::addPraise);
        b.route("app/userCollect/userCollectExist", r -> Reply.ok(map("type", marked(r, "collectedBy") ? "1" : "0")));
        b.route("app/userCollect/addUserCollect", this::addCollect);
        b.route("app/diary/diaryMenu", this::diaryMenu);
        b.route("app/diary/deleteDiary", this::deleteDiary);
        b.route("app/diary/judgePage", this::judgePage);
        b.route("app/qa/addQuestion", this::addQuestion);
        b.route("app/liveOffice/selectList", r -> Reply.ok(seed.getAsJsonObject("liveOffice")));
        b.route("app/liveOffice/list", this::liveOffices);
        b.route("app/orders/getOrderInfo", this::orderInfo);
        b.route("app/client/getPushToken", this::pushToken);
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static <T> List<T> page(List<T> all, Request r) {
        int from = (Math.max(r.intParam("pageNum", 1), 1) - 1) * PAGE;
        return all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size()));
    }

    // ---- the board

    /** A thread, or an answer of a question, by its id. */
    private JsonObject find(String id) {
        for (JsonElement e : seed.getAsJsonArray("bbs")) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "bbsId").equals(id)) {
                return t;
            }
            for (JsonElement a : t.has("answers") ? t.getAsJsonArray("answers") : new JsonArray()) {
                if (str(a.getAsJsonObject(), "answerId").equals(id)) {
                    return a.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private String answerUrl(String answerId) {
        return host + "app/bbs/answerDTL?bbsId=" + answerId + "&pageType=6";
    }

    /** The thread as FaqEntity reads it, with the page it opens (toUrl) and its first answer's (toUrl2). */
    private JsonObject row(JsonObject t) {
        JsonObject row = new JsonObject();
        for (String k : new String[]{"type", "headImgUrl", "title", "name", "pv", "summary", "formatCreateTime", "userName", "userImg"}) {
            row.addProperty(k, str(t, k));
        }
        String id = str(t, "bbsId");
        int type = t.get("type").getAsInt();
        if (type == 5) {
            JsonArray answers = t.getAsJsonArray("answers");
            row.addProperty("toUrl", host + "app/bbs/QaDTL?bbsId=" + id + "&pageType=5");
            row.addProperty("toUrl2", answers.size() == 0 ? "" : answerUrl(str(answers.get(0).getAsJsonObject(), "answerId")));
        } else if (type == 4) {
            row.addProperty("toUrl", host + "app/bbs/noteDetailsDTL?bbsId=" + id + "&pageType=4&editState=" + str(t, "editState"));
        } else {
            row.addProperty("toUrl", host + "app/bbs/articleDTL?bbsId=" + id + "&pageType=1");
        }
        return row;
    }

    /** {state, msg, indexBBSList}: page pageNum of a tab, type 0 the hot threads, 1-4 a category. */
    private Object bbsList(Request r) {
        String type = r.param("type", "");
        Map<String, Object> m = new LinkedHashMap<>();
        if (!type.matches("[0-4]")) {
            m.put("state", "201");
            m.put("msg", "没有该栏目");
            return Reply.ok(m);
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("bbs")) {
            JsonObject t = e.getAsJsonObject();
            if ("0".equals(type) ? t.get("hot").getAsBoolean() : type.equals(str(t, "category"))) {
                all.add(row(t));
            }
        }
        m.put("state", "200");
        m.put("msg", "");
        m.put("indexBBSList", page(all, r));
        return Reply.ok(m);
    }

    private static JsonArray list(JsonObject t, String key) {
        if (!t.has(key)) {
            t.add(key, new JsonArray());
        }
        return t.getAsJsonArray(key);
    }

    private static int indexOf(JsonArray a, String value) {
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i).getAsString().equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /** Whether userId is in the thread's list (likes or bookmarks). */
    private boolean marked(Request r, String key) {
        JsonObject t = find(r.param("bbsId", ""));
        return t != null && indexOf(list(t, key), r.param("userId", "")) >= 0;
    }

    /**
     * Marks the thread for the user. userState "true" (a tap of a signed-in user) takes a mark
     * already there away again; "false" (the tap that went through the login first) only adds it,
     * so each user counts once. Answers {added, mark now on}.
     */
    private static boolean[] toggle(JsonObject t, String key, Request r) {
        JsonArray a = list(t, key);
        String userId = r.param("userId", "");
        int i = indexOf(a, userId);
        if (i < 0) {
            a.add(userId);
            return new boolean[]{true, true};
        }
        if ("true".equals(r.param("userState"))) {
            a.remove(i);
            return new boolean[]{false, false};
        }
        return new boolean[]{false, true};
    }

    /** {status 200 liked / 100 not liked / other with msg}. */
    private Object addPraise(Request r) {
        JsonObject t = find(r.param("bbsId", ""));
        Map<String, Object> m = new LinkedHashMap<>();
        if (t == null || backend.users().byId(r.param("userId")) == null) {
            m.put("status", "400");
            m.put("msg", t == null ? "内容不存在" : "请先登录");
            return Reply.ok(m);
        }
        m.put("status", toggle(t, "praisedBy", r)[1] ? "200" : "100");
        m.put("praiseCount", list(t, "praisedBy").size());
        return Reply.ok(m);
    }

    /** {type 1 bookmarked / 0 not, msg}. */
    private Object addCollect(Request r) {
        JsonObject t = find(r.param("bbsId", ""));
        if (t == null || backend.users().byId(r.param("userId")) == null) {
            return Reply.fail(t == null ? "内容不存在" : "请先登录");
        }
        boolean on = toggle(t, "collectedBy", r)[1];
        Map<String, Object> m = map("type", on ? "1" : "0");
        m.put("msg", on ? "收藏成功" : "已取消收藏");
        return Reply.ok(m);
    }

    // ---- notes

    private boolean ownNote(JsonObject t, Request r) {
        return t != null && t.get("type").getAsInt() == 4 && str(t, "userId").equals(r.param("userId", ""));
    }

    /** {menuList}: edit (1) and delete (2) for the note's writer, nothing for anyone else. */
    private Object diaryMenu(Request r) {
        List<Map<String, Object>> menu = new ArrayList<>();
        if (ownNote(find(r.param("bbsId", "")), r)) {
            Map<String, Object> edit = map("type", 1);
            edit.put("name", "编辑");
            Map<String, Object> delete = map("type", 2);
            delete.put("name", "删除");
            menu.add(edit);
            menu.add(delete);
        }
        return Reply.ok(map("menuList", menu));
    }

    private Object deleteDiary(Request r) {
        JsonObject t = find(r.param("bbsId", ""));
        if (!ownNote(t, r)) {
            return Reply.ok(map("msg", "只能删除自己的笔记"));
        }
        seed.getAsJsonArray("bbs").remove(t);
        return Reply.ok(map("msg", "删除成功"));
    }

    /** {status 1 + url of the user's notes} for a known user, else {status 0}. */
    private Object judgePage(Request r) {
        JsonObject u = backend.users().byId(r.param("userId"));
        Map<String, Object> m = map("status", u == null ? "0" : "1");
        if (u != null) {
            m.put("url", host + "app/bbs/myNote?userId=" + str(u, "id"));
        }
        return Reply.ok(m);
    }

    // ---- questions and answers

    /**
     * A new question (no questionId; title needed), stored first among the common problems, or an
     * answer to the question questionId; photos (imgFile parts) are kept with it. {status, msg,
     * toUrl, title, summary}.
     */
    private Object addQuestion(Request r) {
        JsonObject u = backend.users().byId(r.param("userId"));
        String questionId = r.param("questionId", "");
        String content = r.param("content", "");
        Map<String, Object> m = new LinkedHashMap<>();
        JsonObject q = questionId.isEmpty() ? null : find(questionId);
        String error = u == null ? "请先登录"
                : content.isEmpty() ? "内容不能为空"
                : questionId.isEmpty() && r.param("title", "").isEmpty() ? "请输入问题标题"
                : !questionId.isEmpty() && (q == null || !q.has("answers")) ? "问题不存在" : null;
        if (error != null) {
            m.put("status", "201");
            m.put("msg", error);
            return Reply.ok(m);
        }
        JsonArray images = new JsonArray();
        for (Uploads.Upload f : r.files()) {
            images.add(f.url);
        }
        String summary = content.replace("[img] ", "").trim();
        if (q == null) {
            q = new JsonObject();
            q.addProperty("bbsId", "Q" + (300 + seed.getAsJsonArray("bbs").size() + 1));
            q.addProperty("category", "1");
            q.addProperty("hot", false);
            q.addProperty("type", 5);
            q.addProperty("title", r.param("title"));
            q.addProperty("name", "常见问题");
            q.addProperty("pv", "0");
            q.addProperty("summary", summary);
            q.addProperty("formatCreateTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            q.addProperty("headImgUrl", images.size() == 0 ? "" : images.get(0).getAsString());
            q.addProperty("userId", str(u, "id"));
            q.addProperty("userName", str(u, "nickName"));
            q.addProperty("userImg", str(u, "headImg"));
            q.add("images", images);
            q.add("answers", new JsonArray());
            JsonArray bbs = new JsonArray();
            bbs.add(q);
            bbs.addAll(seed.getAsJsonArray("bbs"));
            seed.add("bbs", bbs);
            m.put("toUrl", row(q).get("toUrl").getAsString());
        } else {
            JsonObject a = new JsonObject();
            JsonArray answers = q.getAsJsonArray("answers");
            a.addProperty("answerId", "QA" + str(q, "bbsId").substring(1) + (answers.size() + 1));
            a.addProperty("userId", str(u, "id"));
            a.addProperty("content", content);
            a.add("images", images);
            answers.add(a);
            if (str(q, "summary").isEmpty()) {
                q.addProperty("summary", summary);
            }
            m.put("toUrl", answerUrl(str(a, "answerId")));
        }
        m.put("status", "200");
        m.put("title", str(q, "title"));
        m.put("summary", summary);
        return Reply.ok(m);
    }

    // ---- live hall

    /** {liveOffice}: the sites matching city, house type and area class, by start date (sort 2 oldest first). */
    private Object liveOffices(Request r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("sites")) {
            JsonObject s = e.getAsJsonObject();
            int area = Integer.parseInt(str(s, "area"));
            String areaType = r.param("areaType", "");
            if (!r.param("areaCode", str(s, "areaCode")).equals(str(s, "areaCode"))
                    || !r.param("houseType", str(s, "houseType")).equals(str(s, "houseType"))
                    || areaType.equals("1") && area >= 90 || areaType.equals("2") && area < 90) {
                continue;
            }
            JsonObject row = s.deepCopy();
            row.addProperty("formatBeginDate", str(s, "beginDate"));
            all.add(row);
        }
        boolean oldestFirst = "2".equals(r.param("beginDateSort"));
        all.sort((a, b) -> oldestFirst ? str(a, "beginDate").compareTo(str(b, "beginDate")) : str(b, "beginDate").compareTo(str(a, "beginDate")));
        return Reply.ok(map("liveOffice", page(all, r)));
    }

    // ---- pay and push

    /** {orderInfo}: the signed-in user's order to pay (Book); its payState stays as the pay services leave it. */
    private Object orderInfo(Request r) {
        JsonObject u = r.user();
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (u != null && str(o, "orderNo").equals(r.param("orderNo", "")) && str(o, "userId").equals(str(u, "id"))) {
                Map<String, Object> book = map("orderId", str(o, "orderNo"));
                book.put("orderName", str(o, "orderName"));
                book.put("amount", str(o, "amount"));
                return Reply.ok(map("orderInfo", book));
            }
        }
        return Reply.fail("订单不存在");
    }

    /** Stores the device's push token (one entry per token). {pushDevice}. */
    private Object pushToken(Request r) {
        JsonArray devices = seed.getAsJsonArray("pushDevices");
        JsonObject d = new JsonObject();
        d.addProperty("pushToken", r.param("pushToken", ""));
        d.addProperty("deviceType", r.param("deviceType", ""));
        for (int i = devices.size() - 1; i >= 0; i--) {
            if (str(devices.get(i).getAsJsonObject(), "pushToken").equals(str(d, "pushToken"))) {
                devices.remove(i);
            }
        }
        devices.add(d);
        return Reply.ok(map("pushDevice", d));
    }
}
