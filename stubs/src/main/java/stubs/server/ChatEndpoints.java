// Part of the backend stand-in (replaces the app's own server, which can't be had).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.Users.str;

/**
 * The chat and nearby-site area: chat members, groups, common phrases, the groups' chat records
 * (seeded, plus every message the chat service reports to the callback), member profiles, and
 * construction sites by city (map) or filtered and paged (list), with the cities' districts. Old
 * "app/*" endpoints in the ResponseEntity envelope. Seed data: chat.json; chat members are the
 * team members seeded here and in renovation2.json (imUsers) and the app users (by imUserName).
 */
final class ChatEndpoints implements Endpoints {
    /** Where the chat service stand-in reports messages (system property easemob.callback). */
    static final String CALLBACK = "stubs/easemob/callback";
    private static final int PAGE_SIZE = 10;

    private Backend backend;
    private JsonObject seed;

    @Override
    public void register(Backend b) {
        backend = b;
        seed = b.seed("chat");
        System.setProperty("easemob.callback", b.url() + CALLBACK);
        b.route(CALLBACK, this::callback);
        b.route("app/im/getChatMessage", this::chatMessages);
        b.route("app/im/getImUser", this::imUser);
        b.route("app/im/getCommonLanguage", r -> Reply.ok(map("commonLanguageList", seed.get("commonLanguage"))));
        b.route("app/im/getGroupUserByGroupId", this::groupUsers);
        b.route("app/imGroup/imUserPersonalInfo", this::personalInfo);
        b.route("app/constructionSite/getConstructionSite", this::mapSites);
        b.route("app/constructionSite/getList", this::siteList);
        b.route("app/sys/getRegion", r -> Reply.ok(map("regionList", regions(r.param("zoneCode", "")))));
    }

    // ---- chat

    /** A message the chat service stored: kept as a chat record of its group. */
    private Object callback(Request r) {
        JsonObject m = r.json();
        if (m == null || !"groupchat".equals(str(m, "chat_type"))) {
            return Reply.ok(null);
        }
        JsonObject body = m.getAsJsonObject("payload").getAsJsonArray("bodies").get(0).getAsJsonObject();
        JsonObject record = new JsonObject();
        record.addProperty("groupId", str(m, "to"));
        record.addProperty("type", str(body, "type"));
        record.addProperty("msgFrom", str(m, "from"));
        record.addProperty("sendMsg", str(body, "msg"));
        record.addProperty("sendMessageTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(m.get("timestamp").getAsLong())));
        record.addProperty("url", str(body, "url"));
        record.addProperty("fileName", str(body, "filename"));
        record.addProperty("addr", str(body, "addr"));
        seed.getAsJsonArray("messages").add(record);
        return Reply.ok(null);
    }

    /** {data: the group's records, newest first, PAGE_SIZE a page}. */
    private Object chatMessages(Request r) {
        String groupId = r.param("groupId", "");
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            if (groupId.equals(str(e.getAsJsonObject(), "groupId"))) {
                records.add(e.getAsJsonObject());
            }
        }
        records.sort(Comparator.comparing((JsonObject o) -> str(o, "sendMessageTime")).reversed());
        return Reply.ok(map("data", page(records, r.intParam("pageNo", 1))));
    }

    /** {imUser{id, userName, nickName, headerImg, createTime}} of a chat member. */
    private Object imUser(Request r) {
        JsonObject member = member(r.param("imUserName"));
        return Reply.ok(map("imUser", member == null ? null : userEntity(member)));
    }

    /** {imUserInfos{imgUrl, nickName, sex, mobile, signature}}; an unknown member is a server error. */
    private Object personalInfo(Request r) {
        JsonObject member = member(r.param("userName"));
        if (member == null) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("code", 500);
            error.put("description", "no chat member " + r.param("userName"));
            return error;
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("imgUrl", str(member, "headerImg"));
        info.put("nickName", str(member, "nickName"));
        info.put("sex", str(member, "sex"));
        info.put("mobile", str(member, "mobile"));
        info.put("signature", str(member, "signature"));
        return Reply.ok(map("imUserInfos", info));
    }

    /** {orderNo, address, name, isOwner ("1" for the calling user's group), userList[UserEntity]}. */
    private Object groupUsers(Request r) {
        JsonObject group = null;
        for (JsonElement e : seed.getAsJsonArray("groups")) {
            if (str(e.getAsJsonObject(), "groupId").equals(r.param("groupId", ""))) {
                group = e.getAsJsonObject();
            }
        }
        if (group == null) {
            return Reply.fail("群组不存在");
        }
        List<Object> users = new ArrayList<>();
        for (JsonElement name : group.getAsJsonArray("members")) {
            JsonObject member = member(name.getAsString());
            if (member != null) {
                users.add(userEntity(member));
            }
        }
        JsonObject caller = backend.users().byId(r.param("userId"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderNo", str(group, "orderNo"));
        m.put("address", str(group, "address"));
        m.put("name", str(group, "name"));
        m.put("isOwner", caller != null && str(caller, "imUserName").equals(str(group, "owner")) ? "1" : "0");
        m.put("userList", users);
        return Reply.ok(m);
    }

    /**
     * A team member of chat.json or renovation2.json (the members of either's groups), or an app user
     * as a chat member (nickName, headImg, gender as sex).
     */
    private JsonObject member(String imUserName) {
        if (imUserName == null || imUserName.isEmpty()) {
            return null;
        }
        JsonArray members = new JsonArray();
        members.addAll(seed.getAsJsonArray("members"));
        members.addAll(backend.seed("renovation2").getAsJsonArray("imUsers"));
        for (JsonElement e : members) {
            if (imUserName.equals(str(e.getAsJsonObject(), "userName"))) {
                return e.getAsJsonObject();
            }
        }
        for (JsonObject u : backend.users().all()) {
            if (imUserName.equals(str(u, "imUserName"))) {
                JsonObject member = new JsonObject();
                member.add("id", u.get("id"));
                member.addProperty("userName", imUserName);
                member.addProperty("nickName", str(u, "nickName"));
                member.addProperty("headerImg", str(u, "headImg"));
                member.addProperty("sex", "1".equals(str(u, "gender")) ? "男" : "0".equals(str(u, "gender")) ? "女" : "");
                member.addProperty("mobile", str(u, "mobile"));
                member.addProperty("signature", "");
                member.add("createTime", u.get("createTime"));
                return member;
            }
        }
        return null;
    }

    private static Map<String, Object> userEntity(JsonObject member) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", member.get("id"));
        m.put("userName", str(member, "userName"));
        m.put("nickName", str(member, "nickName"));
        m.put("headerImg", str(member, "headerImg"));
        m.put("createTime", member.get("createTime"));
        return m;
    }

    // ---- construction sites

    /** {constructionSiteList}: the sites of the city (zoneCode) the user is in. */
    private Object mapSites(Request r) {
        List<JsonObject> sites = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("sites")) {
            if (str(e.getAsJsonObject(), "zoneCode").equals(r.param("zoneCode", ""))) {
                sites.add(e.getAsJsonObject());
            }
        }
        return Reply.ok(map("constructionSiteList", sites));
    }

    /**
     * {constructionSiteList}: the city's sites in district region, house type and area class
     * (each unset or "0" = any), PAGE_SIZE a page.
     */
    private Object siteList(Request r) {
        List<JsonObject> sites = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("sites")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "zoneCode").equals(r.param("zoneCode", ""))
                    && matches(r.param("region", "0"), str(s, "regionId"))
                    && matches(r.param("houseType", "0"), str(s, "houseTypeIndex"))
                    && matches(r.param("acreageType", "0"), str(s, "acreageTypeIndex"))) {
                sites.add(s);
            }
        }
        return Reply.ok(map("constructionSiteList", page(sites, r.intParam("pageNo", 1))));
    }

    private static boolean matches(String filter, String value) {
        return filter.equals("0") || filter.equals(value);
    }

    private JsonArray regions(String zoneCode) {
        JsonArray regions = seed.getAsJsonObject("regions").getAsJsonArray(zoneCode);
        return regions == null ? new JsonArray() : regions;
    }

    // ----

    private static <T> List<T> page(List<T> all, int pageNo) {
        int from = Math.max(0, (pageNo - 1) * PAGE_SIZE);
        return all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size()));
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }
}
