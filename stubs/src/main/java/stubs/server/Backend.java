// Part of the backend stand-in (replaces the app's own server, which can't be had).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's backend stand-in: a small HTTP server on loopback that all the app's hosts (base,
 * host_new, material, meiqia) point at, so routes are plain paths ("app/user/fetchCode"). State
 * lives in memory, seeded from stubs/seed/*.json when the server starts; requests read and change
 * it. Every request is logged to stdout on one line.
 */
public final class Backend {
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, JsonObject> seeds = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    private String url;
    private Users users;
    private SmsCodes sms;
    private Uploads uploads;
    private final AtomicInteger open = new AtomicInteger();
    private volatile long lastClosed;

    private Backend() {
    }

    /** Every area's endpoints. */
    private static Endpoints[] areas() {
        return new Endpoints[]{
                new AccountEndpoints(),
                new MainEndpoints(),
                new RenovationEndpoints(),
                new CaseEndpoints(),
                new SettingsEndpoints(),
                new ChatEndpoints(),
                new ContentEndpoints(),
                new Renovation2Endpoints(),
                new LearnEndpoints(),
        };
    }

    /** Starts a server on the loopback address; port 0 takes a free port. */
    public static Backend start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        Backend b = new Backend();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        b.server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        String host = loopback instanceof Inet6Address ? "[" + loopback.getHostAddress() + "]" : loopback.getHostAddress();
        b.url = "http://" + host + ":" + b.server.getAddress().getPort() + "/";
        b.users = new Users(b.seed("users"));
        b.sms = new SmsCodes();
        b.uploads = new Uploads(b.url);
        b.route("files/*", b.uploads::serve);
        for (Endpoints area : areas()) {
            area.register(b);
        }
        b.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        b.server.setExecutor(b.executor);
        b.server.createContext("/", b::handle);
        b.server.start();
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL, "http://127.0.0.1:&lt;port&gt;/". */
    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        uploads.delete();
    }

    /** Waits, at most max ms, until no request has been open for quiet ms. */
    public void awaitQuiet(long quiet, long max) throws InterruptedException {
        long end = System.currentTimeMillis() + max;
        while (System.currentTimeMillis() < end && (open.get() > 0 || System.currentTimeMillis() - lastClosed < quiet)) {
            Thread.sleep(20);
        }
    }

    /**
     * Adds a route. The path has no leading "/"; one ending in "/*" takes every path under it. An
     * area that serves a path another area serves too gets the earlier handler back, to pass on
     * what is not its own.
     */
    public Handler route(String path, Handler handler) {
        return routes.put(path, handler);
    }

    /** The area's seed data (stubs/seed/&lt;area&gt;.json), loaded once per server and mutable. */
    public JsonObject seed(String area) {
        JsonObject s = seeds.get(area);
        if (s == null) {
            s = Seed.load(area, url);
            seeds.put(area, s);
        }
        return s;
    }

    public Users users() {
        return users;
    }

    public SmsCodes sms() {
        return sms;
    }

    public Uploads uploads() {
        return uploads;
    }

    public Gson gson() {
        return gson;
    }

    /** The 404 reply for a path nothing serves. */
    static Reply.Raw notFound(Request r) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 404);
        body.put("msg", "no such path: " + r.path());
        body.put("description", "no such path: " + r.path());
        System.out.println("[backend] 404 " + r.method() + " " + r.path());
        return new Reply.Raw(404, new Gson().toJson(body).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private Handler find(String path) {
        Handler h = routes.get(path);
        String p = path;
        while (h == null && p.contains("/")) {
            p = p.substring(0, p.lastIndexOf('/'));
            h = routes.get(p + "/*");
        }
        return h;
    }

    private void handle(HttpExchange exchange) {
        open.incrementAndGet();
        try {
            Object result;
            try {
                Request r = Request.parse(this, exchange);
                System.out.println("[backend] " + r);
                Handler h = find(r.path());
                if (h == null) {
                    result = notFound(r);
                } else {
                    synchronized (this) {
                        result = h.handle(r);
                    }
                }
            } catch (Exception e) {
                System.out.println("[backend] error on " + exchange.getRequestURI() + ": " + e);
                e.printStackTrace(System.out);
                Map<String, Object> body = new LinkedHashMap<>();
                body.put("code", 500);
                body.put("msg", String.valueOf(e));
                body.put("description", String.valueOf(e));
                result = new Reply.Raw(500, gson.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            }
            Reply.Raw raw = result instanceof Reply.Raw ? (Reply.Raw) result
                    : Reply.raw(gson.toJson(result).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            exchange.getResponseHeaders().set("Content-Type", raw.contentType);
            exchange.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(raw.bytes);
            }
        } catch (IOException e) {
            System.out.println("[backend] cannot answer " + exchange.getRequestURI() + ": " + e);
        } finally {
            exchange.close();
            lastClosed = System.currentTimeMillis();
            open.decrementAndGet();
        }
    }

    /** Starts on the port in args[0] (default 0, a free port), prints the base URL and runs on. */
    public static void main(String[] args) throws Exception {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
        System.out.println("[backend] listening on " + b.url());
        new CountDownLatch(1).await();
    }
}
