// Part of the backend stand-in (replaces the app's own server, which can't be had).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request. The path is normalised ("//app/im/x" and "app/im/x" are the same). Parameters
 * are merged from the query string, a form-encoded body, a top-level JSON object body (values as
 * strings) and the text parts of a multipart body; file parts are saved by {@link Uploads}.
 */
public final class Request {
    private final Backend backend;
    private final String method;
    private final String path;
    private final Headers headers;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<Uploads.Upload> files = new ArrayList<>();
    private JsonObject json;

    private Request(Backend backend, String method, String path, Headers headers) {
        this.backend = backend;
        this.method = method;
        this.path = path;
        this.headers = headers;
    }

    static Request parse(Backend backend, HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String raw = uri.getRawPath() == null ? "" : uri.getRawPath();
        if (uri.getScheme() == null && uri.getRawAuthority() != null) {
            // "//app/im/x" parses as authority "app" and path "/im/x"
            raw = uri.getRawAuthority() + "/" + raw;
        }
        String path = decode(raw).replaceAll("/{2,}", "/");
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        Request r = new Request(backend, exchange.getRequestMethod(), path, exchange.getRequestHeaders());
        r.parseForm(uri.getRawQuery());

        byte[] body = readAll(exchange.getRequestBody());
        if (body.length == 0) {
            return r;
        }
        String type = r.header("Content-Type");
        String lower = type == null ? "" : type.toLowerCase();
        if (lower.startsWith("multipart/")) {
            r.parseMultipart(body, boundary(type));
        } else if (lower.contains("json") || firstChar(body) == '{') {
            r.parseJson(new String(body, StandardCharsets.UTF_8));
        } else {
            r.parseForm(new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    public Backend backend() {
        return backend;
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
    }

    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    /** The parameter, or null when it was not sent. */
    public String param(String name) {
        return params.get(name);
    }

    /** The parameter, or def when it was not sent or is empty. */
    public String param(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The body when it was a JSON object, else null. */
    public JsonObject json() {
        return json;
    }

    /** Saved file parts of a multipart body. */
    public List<Uploads.Upload> files() {
        return Collections.unmodifiableList(files);
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    public String cookie(String name) {
        List<String> all = headers.get("Cookie");
        if (all == null) {
            return null;
        }
        for (String line : all) {
            for (String pair : line.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).trim().equals(name)) {
                    return pair.substring(eq + 1).trim();
                }
            }
        }
        return null;
    }

    /**
     * The calling user: from the "token" cookie, else a "token" parameter, else the "user-id"
     * header, else a "userId" parameter. Null when none of them names a known user.
     */
    public JsonObject user() {
        Users users = backend.users();
        JsonObject u = users.byToken(cookie("token"));
        if (u == null) {
            u = users.byToken(param("token"));
        }
        if (u == null) {
            u = users.byId(header("user-id"));
        }
        if (u == null) {
            u = users.byId(param("userId"));
        }
        return u;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(method).append(' ').append(path).append(' ').append(params);
        if (!files.isEmpty()) {
            sb.append(" files=[");
            for (int i = 0; i < files.size(); i++) {
                Uploads.Upload f = files.get(i);
                sb.append(i == 0 ? "" : ", ").append(f.field).append(':').append(f.fileName)
                        .append(" (").append(f.size).append(" bytes)");
            }
            sb.append(']');
        }
        return sb.toString();
    }

    private void parseForm(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decodeForm(key), decodeForm(value));
        }
    }

    private void parseJson(String text) {
        JsonElement e;
        try {
            e = JsonParser.parseString(text);
        } catch (RuntimeException bad) {
            return;
        }
        if (!e.isJsonObject()) {
            return;
        }
        json = e.getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            JsonElement v = entry.getValue();
            if (v.isJsonNull()) {
                continue;
            }
            params.put(entry.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    private void parseMultipart(byte[] body, String boundary) throws IOException {
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = {'\r', '\n', '\r', '\n'};
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') {
                start += 2;
            }
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end - 2 >= start && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            }
            int headEnd = indexOf(body, blank, start);
            if (headEnd >= 0 && headEnd <= end) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, Math.min(headEnd + 4, end), end);
                addPart(head, content);
            }
            pos = next;
        }
    }

    private void addPart(String head, byte[] content) throws IOException {
        String name = null;
        String fileName = null;
        String type = null;
        for (String line : head.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = line.substring(0, colon).trim().toLowerCase();
            String value = line.substring(colon + 1).trim();
            if (key.equals("content-disposition")) {
                name = attribute(value, "name");
                fileName = attribute(value, "filename");
            } else if (key.equals("content-type")) {
                type = value;
            }
        }
        if (name == null) {
            return;
        }
        if (fileName != null) {
            files.add(backend.uploads().save(name, fileName, type, content));
        } else {
            params.put(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    private static String attribute(String header, String name) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.startsWith(name + "=")) {
                String v = p.substring(name.length() + 1);
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static String boundary(String contentType) {
        String b = attribute(contentType, "boundary");
        return b == null || b.isEmpty() ? null : b;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static int firstChar(byte[] body) {
        for (byte b : body) {
            if (!Character.isWhitespace(b)) {
                return b;
            }
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String decode(String s) {
        return decodeForm(s.replace("+", "%2B"));
    }

    private static String decodeForm(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
