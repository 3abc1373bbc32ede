// Part of the backend stand-in (replaces the app's own server, which can't be had).
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads an area's seed data, stubs/seed/&lt;area&gt;.json on the class path. Every "{host}" in
 * it becomes the server's base URL (ending in "/"), so "{host}files/placeholder.png" points at
 * this server. Each call parses the file afresh, so each Backend gets its own mutable copy.
 */
public final class Seed {
    private Seed() {
    }

    public static JsonObject load(String area, String baseUrl) {
        String name = "/stubs/seed/" + area + ".json";
        try (InputStream in = Seed.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("no seed data " + name);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            String text = new String(out.toByteArray(), StandardCharsets.UTF_8).replace("{host}", baseUrl);
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }
}
