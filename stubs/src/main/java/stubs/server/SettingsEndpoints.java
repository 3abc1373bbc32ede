// Part of the backend stand-in (replaces the app's own server, which can't be had).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubs.server.Users.str;

/**
 * The settings area: the newer app versions app/sys/updateOS (AccountEndpoints) offers, each with
 * an APK this server serves under files/; real-name verification (app/auth/byNameAndCard,
 * app/auth/toForeigner) kept on the user, where app/user/getUserInfo passes it on; the company
 * search (app/auth/searchCompany). Seed data: settings.json.
 */
final class SettingsEndpoints implements Endpoints {
    private static final String ID_CARD = "\\d{17}[\\dXx]";
    private Backend backend;
    private JsonObject seed;

    @Override
    public void register(Backend b) {
        backend = b;
        seed = b.seed("settings");
        JsonArray offered = b.seed("account").getAsJsonArray("appVersions");
        for (JsonElement e : seed.getAsJsonArray("appVersions")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            try {
                v.addProperty("url", b.uploads().save("apk", str(v, "apkName"), "application/vnd.android.package-archive",
                        apk(str(v, "versionName"), v.get("apkSize").getAsInt())).url);
            } catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
            offered.add(v);
        }
        b.route("app/auth/byNameAndCard", this::byNameAndCard);
        b.route("app/auth/toForeigner", this::toForeigner);
        b.route("app/auth/searchCompany", this::searchCompany);
    }

    /** Mainland ID card: realName, an 18-character cardNum, gender, nation, address. */
    private Object byNameAndCard(Request r) {
        JsonObject u = r.user();
        String failure = checkIdentity(u, r);
        if (failure == null && !r.param("cardNum", "").trim().matches(ID_CARD)) {
            failure = "身份证号格式不正确";
        }
        if (failure != null) {
            return Reply.ok(Reply.status("400", failure));
        }
        verify(u, r, "1");
        return Reply.ok(Reply.status("200", "认证成功"));
    }

    /** Non-mainland: as the ID card, with the country and any document number. */
    private Object toForeigner(Request r) {
        JsonObject u = r.user();
        String failure = checkIdentity(u, r);
        if (failure == null && r.param("country", "").trim().isEmpty()) {
            failure = "请输入国家或地区";
        }
        if (failure != null) {
            return Reply.ok(Reply.status("400", failure));
        }
        verify(u, r, "2");
        u.addProperty("cardCountry", r.param("country").trim());
        return Reply.ok(Reply.status("200", "认证成功"));
    }

    private static String checkIdentity(JsonObject u, Request r) {
        if (u == null) {
            return "请先登录";
        }
        if (u.has("authState") && u.get("authState").getAsInt() == 1) {
            return "您已完成实名认证";
        }
        if (r.param("realName", "").trim().isEmpty()) {
            return "请输入姓名";
        }
        if (r.param("cardNum", "").trim().isEmpty()) {
            return "请输入证件号";
        }
        return null;
    }

    private static void verify(JsonObject u, Request r, String type) {
        u.addProperty("authState", 1);
        u.addProperty("cardAuthType", type);
        u.addProperty("realName", r.param("realName").trim());
        u.addProperty("cardNum", r.param("cardNum").trim());
        u.addProperty("cardGender", r.param("gender", ""));
        u.addProperty("cardNation", r.param("nation", ""));
        u.addProperty("cardAdderss", r.param("address", ""));
    }

    /** {result{items[{id, name}], total}}: companies whose name holds word, page by page. */
    private Object searchCompany(Request r) {
        String word = r.param("word", "").trim();
        int page = Math.max(1, r.intParam("pageNum", 1));
        int size = Math.max(1, r.intParam("pageSize", 20));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("companies")) {
            if (!word.isEmpty() && str(e.getAsJsonObject(), "name").contains(word)) {
                found.add(e.getAsJsonObject());
            }
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", str(found.get(i), "id"));
            item.put("name", str(found.get(i), "name"));
            items.add(item);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("items", items);
        result.put("total", found.size());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", result);
        return Reply.ok(m);
    }

    /** An APK-shaped archive (a zip) of about size bytes, stored uncompressed. */
    private static byte[] apk(String versionName, int size) throws IOException {
        byte[] content = new byte[size];
        byte[] line = ("homedeco " + versionName + "\n").getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < size; i++) {
            content[i] = line[i % line.length];
        }
        ZipEntry entry = new ZipEntry("assets/version.txt");
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(size);
        CRC32 crc = new CRC32();
        crc.update(content);
        entry.setCrc(crc.getValue());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(entry);
            zip.write(content);
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
