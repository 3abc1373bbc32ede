// Part of the backend stand-in (replaces the app's own server, which can't be had).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.Users.str;

/**
 * The owner's renovation II: decoration log, progress details, notes (diaries), contracts and their
 * documents, completion forms, the cost calculator and the order's chat groups. All "app/*"
 * endpoints answer in the ResponseEntity envelope; models with a status carry "200" when done.
 * Seed data: renovation2.json (orders by number, owned by users of users.json), state kept in it.
 */
final class Renovation2Endpoints implements Endpoints {
    private static final int LOG_PAGE_SIZE = 6;

    private Backend backend;
    private JsonObject seed;
    private JsonObject orders;
    private JsonObject diary;
    private int nextDiaryId = 1000;

    @Override
    public void register(Backend b) {
        backend = b;
        seed = b.seed("renovation2");
        orders = seed.getAsJsonObject("orders");
        diary = seed.getAsJsonObject("diary");
        b.route("app/decorateLog/getDecorateLogView", this::logView);
        b.route("app/decorateLog/getDecorateLogList", this::logList);
        b.route("app/diary/getDecorateDiaryTag", r -> Reply.ok(map("tagList", diary.get("tags"))));
        b.route("app/diary/getDecorateDiaryStage", r -> Reply.ok(map("stageList", diary.get("stages"))));
        b.route("app/diary/details", this::diaryDetails);
        b.route("app/diary/addDiary", this::addDiary);
        b.route("app/contract/getOrderList", r -> orderList(r, false));
        b.route("app/contract/newContractDetails", this::contractDetails);
        b.route("app/contract/signContract", this::sign);
        b.route("app/contract/download", this::download);
        b.route("app/contract/uploadContractInfo", this::uploadContractInfo);
        b.route("app/contract/uploadVoucher", this::uploadVoucher);
        b.route("app/contract/sendMail", this::sendMail);
        b.route("app/contract/completionContractList", r -> orderList(r, true));
        b.route("app/contract/completionContractDetails", this::completionDetails);
        b.route("app/contract/confirmCompletion", this::confirmCompletion);
        b.route("app/sys/decorationCost", this::decorationCost);
        b.route("app/im/getMyGroup", this::myGroups);
        // the chat area serves the chat's own groups under the same path
        Handler[] chat = new Handler[1];
        chat[0] = b.route("app/im/getGroupUserByGroupId", r -> group(r) != null || chat[0] == null ? groupUsers(r) : chat[0].handle(r));
        b.route("app/imGroup/getInvitationCode", r -> group(r) == null ? Reply.fail("群组不存在")
                : Reply.ok(map("invitationCode", group(r).get("invitationCode"), "url", group(r).get("url"))));
        b.route("app/imGroup/updateNickName", this::updateNickName);
    }

    /** The seeded order (with its contract, completion form and log) named by the orderNo parameter. */
    private JsonObject order(Request r) {
        JsonElement o = orders.get(r.param("orderNo", ""));
        return o == null ? null : o.getAsJsonObject();
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> status(String status, String msg, Object... pairs) {
        Map<String, Object> m = Reply.status(status, msg);
        m.putAll(map(pairs));
        return m;
    }

    // ---- decoration log

    private Object logView(Request r) {
        JsonObject o = order(r);
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        return Reply.ok(map("groupId", o.get("groupId"), "orderNo", r.param("orderNo"), "share_url", o.get("share_url"),
                "orderStates", o.get("logOrderStates"), "houseInfo", o.get("houseInfo"),
                "projectTeamerList", o.get("projectTeamerList"), "projectProgressList", o.get("projectProgressList")));
    }

    /** {newsList, state, msg}: a page of the order's broadcasts, newest last; state 2 when there are none. */
    private Object logList(Request r) {
        JsonObject o = order(r);
        if (o == null) {
            return Reply.ok(map("state", 0, "msg", "暂无装修日志"));
        }
        JsonArray news = o.getAsJsonArray("news");
        if (news.size() == 0) {
            return Reply.ok(map("newsList", new JsonArray(), "state", 2, "msg", "暂无施工日志"));
        }
        int size = r.intParam("pageSize", LOG_PAGE_SIZE);
        int from = (r.intParam("pageNum", 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, news.size()); i++) {
            page.add(news.get(i));
        }
        return Reply.ok(map("newsList", page, "state", 1, "msg", ""));
    }

    // ---- notes

    private JsonObject findDiary(String id) {
        for (JsonElement e : diary.getAsJsonArray("diaries")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray tagsOf(JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement t : diary.getAsJsonArray("tags")) {
            if (ids.contains(t.getAsJsonObject().get("id"))) {
                out.add(t);
            }
        }
        return out;
    }

    /** {diary {title}, tagList, noteDetailsList [{stageId, content, imgList}], imgDomian}. */
    private Object diaryDetails(Request r) {
        JsonObject d = findDiary(r.param("bbsId", ""));
        if (d == null) {
            return Reply.fail("笔记不存在");
        }
        return Reply.ok(map("diary", map("title", d.get("title")), "tagList", tagsOf(d.getAsJsonArray("tags")),
                "noteDetailsList", d.get("stages"), "imgDomian", seed.get("imgDomain")));
    }

    private static final String[] STAGE_KEYS = {"pre", "remove", "hydropower", "mud", "paint", "finish", "soft", "stay"};

    /**
     * Stores a note (type 1 published, 2 draft) with its title, tags and, per stage, the text and the
     * pictures sent as &lt;stage&gt;StageImg parts (kept after the pictures already saved, less those
     * named in deleteImgUrl). {msg, successToUrl}.
     */
    private Object addDiary(Request r) {
        JsonObject u = r.user();
        if (u == null) {
            return Reply.fail("请先登录");
        }
        JsonObject d = findDiary(r.param("id", ""));
        if (d == null) {
            d = new JsonObject();
            d.addProperty("id", String.valueOf(++nextDiaryId));
            d.add("userId", u.get("id"));
            d.add("stages", new JsonArray());
            diary.getAsJsonArray("diaries").add(d);
        }
        d.addProperty("title", r.param("title", ""));
        d.addProperty("type", r.param("type", "1"));
        JsonArray tags = new JsonArray();
        for (String t : r.param("tags", "").split(",")) {
            if (!t.trim().isEmpty()) {
                tags.add(Integer.parseInt(t.trim()));
            }
        }
        d.add("tags", tags);
        List<String> deleted = Arrays.asList(r.param("deleteImgUrl", "").split(","));
        JsonArray stages = new JsonArray();
        for (int i = 0; i < STAGE_KEYS.length; i++) {
            String key = STAGE_KEYS[i];
            if (r.param(key + "StageId") == null) {
                continue;
            }
            JsonArray images = new JsonArray();
            for (JsonElement old : d.getAsJsonArray("stages")) {
                if (old.getAsJsonObject().get("stageId").getAsInt() == i + 1) {
                    for (JsonElement img : old.getAsJsonObject().getAsJsonArray("imgList")) {
                        String url = img.getAsString();
                        if (!deleted.contains(url.substring(url.lastIndexOf('/') + 1))) {
                            images.add(img);
                        }
                    }
                }
            }
            for (Uploads.Upload f : r.files()) {
                if (f.field.equals(key + "StageImg")) {
                    images.add(f.url);
                }
            }
            String content = r.param(key + "StageContent", "");
            if (!content.isEmpty() || images.size() > 0) {
                JsonObject stage = new JsonObject();
                stage.addProperty("stageId", i + 1);
                stage.addProperty("content", content);
                stage.add("imgList", images);
                stages.add(stage);
            }
        }
        d.add("stages", stages);
        boolean draft = "2".equals(str(d, "type"));
        return Reply.ok(map("msg", draft ? "已保存到草稿箱" : "发布成功",
                "successToUrl", backend.url() + "noteDetailsDTL?bbsId=" + str(d, "id")));
    }

    // ---- contracts

    /** {status, orderList}: the user's orders, as contracts or (completion) as completion forms. */
    private Object orderList(Request r, boolean completion) {
        JsonObject u = r.user();
        if (u == null) {
            return Reply.ok(Reply.status("400", "请先登录"));
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : orders.entrySet()) {
            JsonObject o = e.getValue().getAsJsonObject();
            if (!str(o, "userId").equals(str(u, "id"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("orderNo", e.getKey());
            for (String k : new String[]{"createTime", "userName", "mobile", "storeName"}) {
                row.add(k, o.get(k));
            }
            row.add("orderStates", completion ? o.getAsJsonObject("completion").get("orderStates") : o.get("orderStates"));
            list.add(row);
        }
        return Reply.ok(status("200", "", "orderList", list));
    }

    private Object contractDetails(Request r) {
        JsonObject o = order(r);
        if (o == null) {
            return Reply.ok(Reply.status("400", "暂无合同"));
        }
        return Reply.ok(status("200", "", "contract", o.get("contract")));
    }

    /** Signing needs a verified identity (authState 1) and the uploaded contract documents. */
    private Object sign(Request r) {
        JsonObject u = r.user();
        JsonObject o = order(r);
        if (u == null || o == null || !str(o, "userId").equals(str(u, "id"))) {
            return Reply.ok(Reply.status("400", "合同不存在"));
        }
        JsonObject c = o.getAsJsonObject("contract");
        if (!"1".equals(str(u, "authState"))) {
            return Reply.ok(Reply.status("400", "请先完成实名认证"));
        }
        if (c.get("ifUpload").getAsInt() != 1) {
            return Reply.ok(Reply.status("400", "请先上传合同资料"));
        }
        c.addProperty("isSign", 1);
        o.addProperty("orderStates", "已签约");
        return Reply.ok(Reply.status("200", "签字成功"));
    }

    /** The document at path of one of the token's user's orders: a PDF drawn here, or a DWG file. */
    private Object download(Request r) {
        JsonObject u = r.user();
        String path = r.param("path", "");
        for (Map.Entry<String, JsonElement> e : orders.entrySet()) {
            JsonObject o = e.getValue().getAsJsonObject();
            if (u == null || !str(o, "userId").equals(str(u, "id"))) {
                continue;
            }
            List<JsonElement> docs = new ArrayList<>();
            JsonObject c = o.getAsJsonObject("contract");
            for (String list : new String[]{"contractList", "quoteList", "materialsList", "drawing"}) {
                c.getAsJsonArray(list).forEach(docs::add);
            }
            o.getAsJsonObject("completion").getAsJsonArray("pdfList").forEach(docs::add);
            for (JsonElement d : docs) {
                if (str(d.getAsJsonObject(), "address").equals(path)) {
                    String name = path.substring(path.lastIndexOf('/') + 1);
                    if (name.endsWith(".dwg")) {
                        return Reply.raw(dwg(), "application/acad");
                    }
                    JsonElement pages = d.getAsJsonObject().get("pages");
                    return Reply.raw(pdf(name, pages == null ? 1 : pages.getAsInt()), "application/pdf");
                }
            }
        }
        return Backend.notFound(r);
    }

    /** A plain PDF of the given pages, each with one line of text. */
    static byte[] pdf(String title, int pages) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages; i++) {
            String text = "BT /F1 18 Tf 72 720 Td (" + title + " " + (i + 1) + "/" + pages + ") Tj ET";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format("%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A DWG file's header (AutoCAD 2004 format) and nothing drawn: the CAD viewer stand-in opens no file. */
    static byte[] dwg() {
        byte[] dwg = new byte[128];
        System.arraycopy("AC1018".getBytes(StandardCharsets.US_ASCII), 0, dwg, 0, 6);
        return dwg;
    }

    /** The ID card (both sides), property certificate and floor plan, and optionally the owner's photo. */
    private Object uploadContractInfo(Request r) {
        JsonObject o = order(r);
        if (o == null) {
            return Reply.ok(Reply.status("400", "订单不存在"));
        }
        if (r.files().size() < 4) {
            return Reply.ok(Reply.status("400", "请上传完整的合同资料"));
        }
        JsonArray files = new JsonArray();
        r.files().forEach(f -> files.add(f.url));
        JsonObject c = o.getAsJsonObject("contract");
        c.add("uploadedFiles", files);
        c.addProperty("ifUpload", 1);
        return Reply.ok(Reply.status("200", "上传成功"));
    }

    private Object uploadVoucher(Request r) {
        JsonObject o = order(r);
        if (o == null || r.files().isEmpty()) {
            return Reply.ok(Reply.status("400", o == null ? "订单不存在" : "请选择凭证图片"));
        }
        JsonArray vouchers = o.has("vouchers") ? o.getAsJsonArray("vouchers") : new JsonArray();
        r.files().forEach(f -> vouchers.add(f.url));
        o.add("vouchers", vouchers);
        return Reply.ok(Reply.status("200", "上传成功"));
    }

    /** The address (emailNo) the order's contract is mailed to, kept on the order. */
    private Object sendMail(Request r) {
        JsonObject o = order(r);
        if (o == null) {
            return Reply.ok(Reply.status("400", "订单不存在"));
        }
        if (r.param("emailNo", "").trim().isEmpty()) {
            return Reply.ok(Reply.status("400", "请输入邮箱地址"));
        }
        o.addProperty("emailNo", r.param("emailNo").trim());
        return Reply.ok(Reply.status("200", "发送成功"));
    }

    // ---- completion

    /** "200" with the form while it waits for the owner, "300" with its documents once agreed. */
    private Object completionDetails(Request r) {
        JsonObject o = order(r);
        if (o == null) {
            return Reply.ok(Reply.status("400", "暂无竣工单"));
        }
        JsonObject c = o.getAsJsonObject("completion");
        if ("已确认".equals(str(c, "orderStates"))) {
            return Reply.ok(status("300", "", "pdfList", c.get("pdfList")));
        }
        return Reply.ok(status("200", "", "modelList", c.get("modelList"), "otherProblem", c.get("otherProblem")));
    }

    /** type 2 agrees (and answers the documents), type 3 disagrees and needs the reason (content). */
    private Object confirmCompletion(Request r) {
        JsonObject o = order(r);
        if (o == null) {
            return Reply.ok(Reply.status("400", "暂无竣工单"));
        }
        JsonObject c = o.getAsJsonObject("completion");
        if ("3".equals(r.param("type"))) {
            if (r.param("content", "").isEmpty()) {
                return Reply.ok(Reply.status("400", "请输入原因"));
            }
            c.addProperty("orderStates", "未竣工");
            c.addProperty("reason", r.param("content"));
            return Reply.ok(Reply.status("200", "已提交"));
        }
        c.addProperty("orderStates", "已确认");
        return Reply.ok(status("200", "签字成功", "pdfList", c.get("pdfList")));
    }

    // ---- cost calculator

    private Object decorationCost(Request r) {
        JsonObject costs = seed.getAsJsonObject("decorationCost");
        JsonElement city = costs.get(r.param("areaCode", ""));
        JsonObject c = (city == null ? costs.get("default") : city).getAsJsonObject();
        return Reply.ok(map("taxRate", c.get("taxRate"), "newHoursePrice", c.get("newHoursePrice"), "oldHoursePrice", c.get("oldHoursePrice")));
    }

    // ---- chat groups

    private JsonObject group(Request r) {
        for (JsonElement g : seed.getAsJsonArray("groups")) {
            if (str(g.getAsJsonObject(), "groupId").equals(r.param("groupId", ""))) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }

    /** {groupList, imgDomain}: the groups the IM user (userName) is in. */
    private Object myGroups(Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement g : seed.getAsJsonArray("groups")) {
            if (g.getAsJsonObject().getAsJsonArray("members").contains(new JsonPrimitive(r.param("userName", "")))) {
                list.add(g);
            }
        }
        return Reply.ok(map("groupList", list, "imgDomain", seed.get("imgDomain")));
    }

    /** The IM user: a user of users.json (imUserName) or a project team member, with the group nickname. */
    private Map<String, Object> imUser(String name) {
        String nick = null;
        String head = "";
        for (JsonObject u : backend.users().all()) {
            if (str(u, "imUserName").equals(name)) {
                nick = str(u, "nickName");
                head = str(u, "headImg");
            }
        }
        for (JsonElement e : seed.getAsJsonArray("imUsers")) {
            if (str(e.getAsJsonObject(), "userName").equals(name)) {
                nick = str(e.getAsJsonObject(), "nickName");
                head = str(e.getAsJsonObject(), "headerImg");
            }
        }
        JsonObject nickNames = seed.getAsJsonObject("imNickNames");
        return map("userName", name, "nickName", nickNames.has(name) ? str(nickNames, name) : nick == null ? name : nick, "headerImg", head);
    }

    /** {orderNo, address, isOwner, name, userList}; isOwner "1" for the order's owner (userId). */
    private Object groupUsers(Request r) {
        JsonObject g = group(r);
        if (g == null) {
            return Reply.fail("群组不存在");
        }
        JsonObject owner = null;
        for (JsonObject u : backend.users().all()) {
            if (str(u, "imUserName").equals(str(g, "owner"))) {
                owner = u;
            }
        }
        JsonObject o = orders.getAsJsonObject(str(g, "orderNo"));
        List<Map<String, Object>> users = new ArrayList<>();
        g.getAsJsonArray("members").forEach(m -> users.add(imUser(m.getAsString())));
        return Reply.ok(map("orderNo", str(g, "orderNo"), "address", o.getAsJsonObject("houseInfo").get("address"),
                "isOwner", owner != null && str(owner, "id").equals(r.param("userId")) ? "1" : "0",
                "name", owner == null ? "" : str(owner, "nickName"), "userList", users));
    }

    /** {state, result}: the IM user's nickname in the groups, at most 20 characters. */
    private Object updateNickName(Request r) {
        String nick = r.param("nickName", "").trim();
        if (nick.isEmpty() || nick.length() > 20) {
            return Reply.ok(map("state", 400, "result", "昵称应为1-20个字"));
        }
        seed.getAsJsonObject("imNickNames").addProperty(r.param("imUserName", ""), nick);
        return Reply.ok(map("state", 200, "result", "修改成功"));
    }
}
