// Part of the backend stand-in (replaces the app's own server, which can't be had).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The users, seeded from users.json ({"users": [...]}) and kept as JSON objects so each area can
 * read and add its own fields; and the login tokens, each mapped to the user it was issued to.
 */
public final class Users {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();

    Users(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            users.add(e.getAsJsonObject());
        }
    }

    public List<JsonObject> all() {
        return users;
    }

    public JsonObject byId(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        for (JsonObject u : users) {
            if (id.equals(str(u, "id"))) {
                return u;
            }
        }
        return null;
    }

    public JsonObject byMobile(String mobile) {
        if (mobile == null || mobile.isEmpty()) {
            return null;
        }
        for (JsonObject u : users) {
            if (mobile.equals(str(u, "mobile"))) {
                return u;
            }
        }
        return null;
    }

    /** A new user for this mobile: the next id, no password, a masked number as nickname. */
    public JsonObject create(String mobile, String areaCode) {
        long id = 1000;
        for (JsonObject u : users) {
            id = Math.max(id, u.get("id").getAsLong());
        }
        JsonObject u = new JsonObject();
        u.addProperty("id", id + 1);
        u.addProperty("mobile", mobile);
        u.addProperty("password", "");
        u.addProperty("userName", mobile);
        u.addProperty("nickName", mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
        u.addProperty("areaCode", areaCode);
        u.addProperty("createTime", System.currentTimeMillis());
        u.addProperty("headImg", "");
        u.addProperty("gender", "");
        u.addProperty("birthday", "");
        u.addProperty("authState", 0);
        u.add("orders", new JsonArray());
        users.add(u);
        return u;
    }

    /** A new random token for the user; earlier tokens stay valid. */
    public String issueToken(JsonObject user) {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        tokens.put(sb.toString(), str(user, "id"));
        return sb.toString();
    }

    public JsonObject byToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        return byId(tokens.get(token));
    }

    /** The field as a string, or "" when it is missing or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
