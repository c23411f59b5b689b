// The backend stand-in written for this project: a small working replacement of the app's server
// on 127.0.0.1. It answers the app's HTTP calls (<server>api/<module>/<action>, the message host's
// api/user/appmessage/*, check_versions, the legacy weixin/default.php?s=..&a=.. calls), serves the
// uploaded and seeded files under upload/, and relays the IM WebSocket frames (Relay). The handlers
// (one class per group of modules) read and write one in-memory Store, seeded from data.json.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Starts the stand-in once per JVM: {@link #start()} (tests, the start command). The HTTP port is
 * the system property ridiamonds.port and the WebSocket port ridiamonds.ws_port (0 or unset: a free
 * port); the data file is ridiamonds.data (default stubs/server/backend/data.json). It then sets
 * ridiamonds.server ("http://127.0.0.1:port/") and ridiamonds.ws ("ws://127.0.0.1:port"), the
 * settings that app.common.constant.AppConfig reads. Its threads are daemons: it stops with the JVM.
 */
public final class Backend {

    /** A handler: reads the call's parameters, reads and writes the store, returns the reply's data. */
    interface Handler {
        Object handle(Call c) throws Exception;
    }

    private static Backend running;

    public final String url;
    public final String wsUrl;
    final Store store;
    private final Relay relay;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Boolean> open = new HashMap<>();
    /** Routes that answer in the legacy web API's form: {msg: code, info: data or message, result}. */
    private final Map<String, Boolean> legacy = new HashMap<>();

    public static synchronized Backend start() {
        if (running == null) {
            try {
                running = new Backend();
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        System.setProperty("ridiamonds.server", running.url);
        System.setProperty("ridiamonds.ws", running.wsUrl);
        return running;
    }

    private Backend() throws Exception {
        Accounts.register(this);
        Catalog.register(this);
        Trade.register(this);
        Customers.register(this);
        Supply.register(this);
        Stats.register(this);
        Messages.register(this);
        HttpServer[] http = new HttpServer[1];
        Relay[] relay = new Relay[1];
        Store[] data = new Store[1];
        // Servers made and started on a daemon thread make daemon threads.
        Thread starter = new Thread(() -> {
            try {
                http[0] = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("ridiamonds.port", 0)), 0);
                data[0] = Store.load(Path.of(System.getProperty("ridiamonds.data", "stubs/server/backend/data.json")),
                        "http://127.0.0.1:" + http[0].getAddress().getPort() + "/");
                relay[0] = new Relay(Integer.getInteger("ridiamonds.ws_port", 0), data[0]);
                http[0].setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "backend-http");
                    t.setDaemon(true);
                    return t;
                }));
                http[0].createContext("/", this::serve);
                http[0].start();
                relay[0].start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        starter.setDaemon(true);
        starter.start();
        starter.join();
        if (relay[0] == null) throw new IllegalStateException("backend stand-in did not start");
        store = data[0];
        this.relay = relay[0];
        url = store.base;
        wsUrl = "ws://127.0.0.1:" + relay[0].awaitPort();
    }

    /** The last SMS code made for the phone (the app's user would read it on the phone), or null. */
    public String code(String phone) {
        synchronized (store) {
            return store.codes.get(phone);
        }
    }

    /** Forgets every change that the calls made: the store is seeded again from the data file. */
    public void reset() throws Exception {
        synchronized (store) {
            store.reload();
        }
    }

    /** Tests: the store's table as it stands now (its rows are live: a test may read or add rows). */
    public JSONArray table(String name) {
        synchronized (store) {
            return store.table(name);
        }
    }

    /**
     * Tests: the back office sends a user a system message (type: its kind, e.g. ServerMessage or
     * SubscribeMsg; message; parameter {title, info, url, img}; tag; tag_type): kept, and pushed
     * to the user's socket connections.
     */
    public void notify(int userId, JSONObject message) throws Exception {
        synchronized (store) {
            JSONObject parameter = new JSONObject().put("img", "").put("thumb_img", "").put("url", "").put("title", "").put("info", "");
            JSONObject given = message.optJSONObject("parameter");
            for (java.util.Iterator<String> k = given == null ? java.util.Collections.emptyIterator() : given.keys(); k.hasNext(); ) {
                String n = k.next();
                parameter.put(n, given.get(n));
            }
            relay.deliver(store.add("messages", "m_id", new JSONObject().put("sender_id", 0).put("receiver_id", userId)
                    .put("message", message.optString("message")).put("item_type", 1).put("parameter", parameter)
                    .put("tag", message.optInt("tag")).put("tag_type", message.optString("tag_type")).put("type", message.optString("type"))
                    .put("add_time", Store.now()).put("is_read", 0)));
        }
    }

    /** Tests: the back office adds a row to a table (with the next id under key) and the calls then see it. */
    public JSONObject add(String table, String key, JSONObject row) throws Exception {
        synchronized (store) {
            return store.add(table, key, row);
        }
    }

    /** Tests: keeps a file as one of the server's own (e.g. an APK to download) and returns its URL. */
    public String keep(String name, byte[] content) throws IOException {
        synchronized (store) {
            return url + store.keep(name, content);
        }
    }

    /** For tests: the row of a table whose key has the value, as a copy, or null. */
    public JSONObject row(String table, String key, Object value) {
        synchronized (store) {
            JSONObject r = store.get(table, key, value);
            return r == null ? null : Store.copy(r);
        }
    }

    /** A call that needs a signed-in user (token or ecsid session), else code 9999. */
    void on(String path, Handler h) {
        routes.put(key(path), h);
    }

    /** A call open to anyone; a signed-in user is still known to the handler. */
    void pub(String path, Handler h) {
        routes.put(key(path), h);
        open.put(key(path), true);
    }

    void legacy(String path, Handler h) {
        on(path, h);
        legacy.put(key(path), true);
    }

    private static String key(String path) {
        String k = path.toLowerCase(Locale.ROOT);
        return k.endsWith(".html") ? k.substring(0, k.length() - 5) : k;
    }

    /** Calls being answered now, and when the last one ended: tests wait until the app's calls are done. */
    public static final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();
    public static volatile long lastCall;

    private void serve(HttpExchange x) throws IOException {
        busy.incrementAndGet();
        try {
            answer(x);
        } finally {
            lastCall = System.currentTimeMillis();
            busy.decrementAndGet();
        }
    }

    private void answer(HttpExchange x) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            String path = x.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> params = new HashMap<>();
            Map<String, String> files = new HashMap<>();
            form(x.getRequestURI().getRawQuery(), params);
            if (path.startsWith("upload/")) {
                Path f = store.file(path);
                if (f == null) {
                    send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(x, 200, Files.probeContentType(f) == null ? "application/octet-stream" : Files.probeContentType(f), Files.readAllBytes(f));
                }
                return;
            }
            body(x, params, files);
            String route = path;
            if (route.equalsIgnoreCase("weixin/default.php")) {
                route = "weixin/" + params.getOrDefault("s", "") + "/" + params.getOrDefault("a", "");
            } else if (route.toLowerCase(Locale.ROOT).startsWith("api/")) {
                route = route.substring(4);
            }
            route = key(route);
            Handler h = routes.get(route);
            if (route.startsWith("webapp/")) {
                type = "text/html; charset=utf-8";
                out = Catalog.page(store, route, params).getBytes(StandardCharsets.UTF_8);
            } else if (h == null) {
                status = 404;
                out = envelope(false, 404, "no such endpoint: " + path, new JSONObject());
            } else {
                Call c = new Call(this, x, params, files);
                synchronized (store) {
                    try {
                        if (c.user == null && !open.containsKey(route)) throw new Fail(9999, "Please log in again");
                        Object data = h.handle(c);
                        out = envelope(legacy.containsKey(route), 200, c.msg, data == null ? new JSONObject() : data);
                    } catch (Fail f) {
                        out = envelope(legacy.containsKey(route), f.code, f.getMessage(), f.data);
                    }
                }
            }
        } catch (Exception e) {
            status = 500;
            out = envelope(false, 500, "server error: " + e, new JSONObject());
        }
        send(x, status, type, out);
    }

    private static byte[] envelope(boolean legacy, int code, String msg, Object data) {
        JSONObject o = new JSONObject();
        try {
            if (legacy) {
                o.put("msg", String.valueOf(code)).put("info", code == 200 ? data : msg).put("result", code == 200 ? "success" : "error");
            } else {
                o.put("code", code).put("msg", msg).put("data", data);
            }
        } catch (Exception ignored) {
            // keys and values are never null here
        }
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(body);
        }
    }

    static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Reads a urlencoded or multipart body; the files of a multipart body are kept in the store. */
    private void body(HttpExchange x, Map<String, String> params, Map<String, String> files) throws IOException {
        byte[] raw;
        try (InputStream in = x.getRequestBody()) {
            raw = in.readAllBytes();
        }
        String ctype = x.getRequestHeaders().getFirst("Content-Type");
        if (ctype == null || !ctype.startsWith("multipart/form-data")) {
            form(new String(raw, StandardCharsets.UTF_8), params);
            return;
        }
        byte[] boundary = ("--" + ctype.substring(ctype.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(raw, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2;
            int next = indexOf(raw, boundary, start);
            if (next < 0 || start >= raw.length) break;
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(raw, headEnd + 4, next - 2);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (fileName == null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            } else if (content.length > 0) {
                files.put(name, store.keep(fileName, content));
            }
            at = next;
        }
    }

    private static String attr(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** A reply other than 200: its code and msg, and data when the app reads some. */
    static final class Fail extends Exception {
        final int code;
        final Object data;

        Fail(int code, String msg) {
            this(code, msg, new JSONObject());
        }

        Fail(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    static JSONArray array(Iterable<?> items) {
        JSONArray a = new JSONArray();
        for (Object o : items) a.put(o);
        return a;
    }
}
