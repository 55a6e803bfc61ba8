package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (account service, company service and upload, the three base
 * URLs of BASEConstant.Common), written from the app's side of the wire: its Retrofit interfaces
 * and the beans that read the replies. It keeps its state in memory, seeded from seed.json, and
 * answers inside the app's envelope {code, msg, payload}, where code 1 is success.
 * Start it with: mvn -q test-compile exec:java (see README); it listens on 127.0.0.1.
 */
public class StubServer {
    static final Gson GSON = new GsonBuilder().create();

    /** A refused request: its message reaches the app's toast. */
    static class Fail extends RuntimeException {
        final long code;

        Fail(long code, String msg) {
            super(msg);
            this.code = code;
        }

        Fail(String msg) {
            this(0, msg);
        }
    }

    /** One call as the handlers see it. */
    static class Req {
        final String method;
        final String path;
        final Map<String, String> query;
        final JsonObject body;
        final byte[] raw;
        final String contentType;
        final String token;

        Req(String method, String path, Map<String, String> query, JsonObject body, byte[] raw, String contentType, String token) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.raw = raw;
            this.contentType = contentType;
            this.token = token;
        }

        String q(String name) {
            String v = query.get(name);
            if (v == null || v.isEmpty()) throw new Fail("缺少参数" + name);
            return v;
        }

        String b(String name) {
            JsonElement v = body.get(name);
            if (v == null || v.isJsonNull() || v.getAsString().isEmpty()) throw new Fail("缺少参数" + name);
            return v.getAsString();
        }
    }

    interface Handler {
        Object handle(Req req);
    }

    private final HttpServer http;
    final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private boolean repliesHeld;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        Api.register(this);
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8800);
        System.out.println("stub server on " + server.url() + " (SMS codes are printed here)");
        Thread.currentThread().join();
    }

    /** The base that the app's aiparent.server setting takes. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Back to the seed data, with replies on their way. */
    public void reset() {
        store.reset();
        holdReplies(false);
    }

    /** A slow network's part: while held, no reply leaves. Only a test calls this. */
    public synchronized void holdReplies(boolean held) {
        repliesHeld = held;
        notifyAll();
    }

    /** The last SMS code sent to a mobile number, as the phone would show it. */
    public String lastSmsCode(String mobile) {
        return store.lastSmsCode(mobile);
    }

    /** WeChat's part: the code WeChat hands the app when this WeChat user authorises it. */
    public String weChatAuthCode(String openId) {
        return store.issueWeChatCode(openId);
    }

    /** The payment provider's part: the order was paid there. Only a test calls this. */
    public void payAtProvider(String orderId) {
        store.payAtProvider(orderId);
    }

    /** The release team's part: the latest release becomes an optional (2) or forced (3) update. Only a test calls this. */
    public void publishUpdate(int flag) {
        latestRelease().addProperty("flag", flag);
    }

    JsonObject latestRelease() {
        List<JsonObject> releases = store.find("releases", r -> true);
        if (releases.isEmpty()) throw new Fail("没有版本信息");
        return releases.get(releases.size() - 1);
    }

    /** A token for a seeded account, for tests that start logged in. */
    public JsonObject loginAs(String mobile) {
        return store.login(mobile);
    }

    void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        synchronized (this) {
            while (repliesHeld) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
        }
        if (ex.getRequestURI().getPath().startsWith("/download/")) {
            sendPackage(ex, ex.getRequestURI().getPath().substring("/download/".length()));
            return;
        }
        JsonObject reply = new JsonObject();
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/[^/]+/", "");
            Handler handler = routes.get(ex.getRequestMethod() + " " + path);
            byte[] raw = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JsonObject body = new JsonObject();
            if (type != null && type.startsWith("application/json") && raw.length > 0) {
                body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            if (handler == null) throw new Fail(404, "no such endpoint: " + ex.getRequestMethod() + " " + path);
            Req req = new Req(ex.getRequestMethod(), path, query(ex.getRequestURI().getRawQuery()), body, raw, type,
                    ex.getRequestHeaders().getFirst("Authorization"));
            Object payload = handler.handle(req);
            if (payload instanceof JsonObject && ((JsonObject) payload).has("code")) {
                reply = (JsonObject) payload; // a reply with its own envelope
            } else {
                reply.addProperty("code", 1);
                reply.addProperty("msg", "成功");
                reply.add("payload", payload == null ? JsonNull.INSTANCE : GSON.toJsonTree(payload));
            }
        } catch (Fail e) {
            reply.addProperty("code", e.code);
            reply.addProperty("msg", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply.addProperty("code", 500);
            reply.addProperty("msg", String.valueOf(e));
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A released package: as many bytes as its size says, standing in for the APK. */
    private void sendPackage(HttpExchange ex, String file) throws IOException {
        List<JsonObject> found = store.find("releases", r -> file.equals(Store.str(r, "file")));
        if (found.isEmpty()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] apk = new byte[found.get(0).get("size").getAsInt()];
        new Random(file.hashCode()).nextBytes(apk);
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        // A range "bytes=from-[to]" is answered with that part, as downloaders that resume ask for it.
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0, to = apk.length - 1;
        boolean part = range != null && range.matches("bytes=\\d+-\\d*");
        if (part) {
            String[] ends = range.substring(6).split("-", -1);
            from = Math.min(Integer.parseInt(ends[0]), to);
            if (!ends[1].isEmpty()) to = Math.max(from, Math.min(to, Integer.parseInt(ends[1])));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
        }
        ex.sendResponseHeaders(part ? 206 : 200, to - from + 1);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(apk, from, to - from + 1);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
