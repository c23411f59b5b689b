// Part of the backend stand-in written for this project: the IM WebSocket server that
// JWebSocketClientService talks to. A client signs in with its login frame, gets its open id and
// its conversation list, answers the heartbeat, and sends chat frames that are kept (Messages),
// delivered to the peer's connections and echoed to the sender with the frame's tag_id.
package backend;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class Relay extends WebSocketServer {
    private final Store store;
    private final CountDownLatch started = new CountDownLatch(1);
    /** Connection to the user id it signed in as. */
    private final Map<WebSocket, Integer> users = new ConcurrentHashMap<>();

    Relay(int port, Store store) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.store = store;
        setReuseAddr(true);
        // No ping timer: its thread would keep the JVM alive, and the clients send heartbeats.
        setConnectionLostTimeout(0);
    }

    int awaitPort() throws InterruptedException {
        if (!started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("the WebSocket server did not start");
        return getPort();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        users.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) started.countDown();
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        try {
            JSONObject frame = new JSONObject(text);
            String type = frame.optString("type");
            synchronized (store) {
                if (type.equals("get_login_open_id")) {
                    JSONObject u = Accounts.user(store, frame.optInt("user_id"));
                    if (u == null || !store.sessions.containsValue(u.optInt("userid"))) {
                        conn.send(frame(9999, "get_login_open_id", new JSONObject()));
                        return;
                    }
                    users.put(conn, u.optInt("userid"));
                    conn.send(frame(200, "get_login_open_id", new JSONObject().put("type", "get_login_open_id")
                            .put("open_id", Accounts.md5("open-" + u.optInt("userid") + "-" + conn.hashCode()))));
                    conn.send(frame(200, "message", new JSONObject().put("type", "initDataLogin")
                            .put("parameter", new JSONObject().put("info", "").put("title", "").put("url", ""))
                            .put("data_list", Backend.array(Messages.conversations(store, u.optInt("userid"))))));
                    return;
                }
                Integer from = users.get(conn);
                if (from == null) {
                    conn.send(frame(9999, "message", new JSONObject().put("type", "OutLoginMsg")));
                    return;
                }
                if (type.equals("heartbeat")) {
                    conn.send(frame(200, "message", new JSONObject().put("type", "heartbeat").put("message", frame.optString("message"))));
                } else if (type.equals("message") || type.equals("recommend")) {
                    if (Accounts.user(store, frame.optInt("to_id")) == null) return;
                    JSONObject m = Messages.keep(store, from, frame);
                    String out = frame(200, "message", Messages.live(store, m, frame.optString("tag_id")));
                    for (Map.Entry<WebSocket, Integer> e : users.entrySet()) {
                        if ((e.getValue() == m.optInt("receiver_id") || e.getValue().equals(from)) && e.getKey().isOpen()) e.getKey().send(out);
                    }
                }
            }
        } catch (Exception e) {
            conn.send(frame(500, "message", new JSONObject()));
        }
    }

    /** Sends a kept message to the connections of its receiver. */
    void deliver(JSONObject m) throws Exception {
        String out = frame(200, "message", Messages.live(store, m, ""));
        for (Map.Entry<WebSocket, Integer> e : users.entrySet()) {
            if (e.getValue() == m.optInt("receiver_id") && e.getKey().isOpen()) e.getKey().send(out);
        }
    }

    private static String frame(int code, String type, JSONObject data) {
        try {
            return new JSONObject().put("code", code).put("type", type).put("data", data).toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
