// Part of the backend stand-in (replaces the app's own server, which can't be had).
package stubs.server;

import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Uploaded files, kept in a temporary folder of this server while it runs and served back at
 * GET files/&lt;name&gt;. GET files/placeholder.png is the plain placeholder seed images use.
 */
public final class Uploads {
    private final Path dir;
    private final String baseUrl;
    private final Map<String, String> types = new HashMap<>();
    private int counter;
    private byte[] placeholder;

    Uploads(String baseUrl) throws IOException {
        this.baseUrl = baseUrl;
        this.dir = Files.createTempDirectory("backend-files");
    }

    /** Saves one file part under a new name; the returned upload carries its URL. */
    public synchronized Upload save(String field, String fileName, String contentType, byte[] data) throws IOException {
        String clean = fileName.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        if (clean.isEmpty() || clean.startsWith(".")) {
            clean = "file" + clean;
        }
        String name = (++counter) + "-" + clean;
        Path path = dir.resolve(name);
        Files.write(path, data);
        String type = contentType;
        if (type == null || type.isEmpty()) {
            type = URLConnection.guessContentTypeFromName(clean);
        }
        if (type == null) {
            type = "application/octet-stream";
        }
        types.put(name, type);
        return new Upload(field, fileName, name, type, path, data.length, baseUrl + "files/" + name);
    }

    /** The GET files/&lt;name&gt; route. */
    Object serve(Request r) throws IOException {
        String name = r.path().substring("files/".length());
        if (name.equals("placeholder.png")) {
            if (placeholder == null) {
                placeholder = Pictures.placeholder();
            }
            return Reply.raw(placeholder, "image/png");
        }
        String type;
        synchronized (this) {
            type = types.get(name);
        }
        if (type == null) {
            return Backend.notFound(r);
        }
        return Reply.raw(Files.readAllBytes(dir.resolve(name)), type);
    }

    void delete() {
        try (Stream<Path> all = Files.walk(dir)) {
            all.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
            // a temporary folder left behind is harmless
        }
    }

    /** One saved file part. */
    public static final class Upload {
        /** The part's form name ("headImg", ...). */
        public final String field;
        /** The file name the client sent. */
        public final String fileName;
        /** The name it is served under, files/&lt;name&gt;. */
        public final String name;
        public final String contentType;
        public final Path path;
        public final long size;
        public final String url;

        Upload(String field, String fileName, String name, String contentType, Path path, long size, String url) {
            this.field = field;
            this.fileName = fileName;
            this.name = name;
            this.contentType = contentType;
            this.path = path;
            this.size = size;
            this.url = url;
        }
    }
}
