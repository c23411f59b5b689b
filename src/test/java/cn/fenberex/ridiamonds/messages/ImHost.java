package cn.fenberex.ridiamonds.messages;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import backend.Backend;
import cn.fenberex.ridiamonds.AppDriver;
import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.IndexActivity;
import cn.fenberex.ridiamonds.im.JWebSocketClientService;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * What the system does for the IM service under test: it hands the service's binder to the
 * app's bindService and runs the start command that the app asks for. Also a second user's
 * device (a plain socket client) and waiting for socket frames.
 */
final class ImHost {
    private ImHost() {
    }

    private static ServiceController<JWebSocketClientService> service;
    private static final java.util.List<WebSocketClient> peers = new java.util.ArrayList<>();

    /** Registers the socket service so that the app's bindService binds it. */
    static ServiceController<JWebSocketClientService> install() {
        service = Robolectric.buildService(JWebSocketClientService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), JWebSocketClientService.class), service.get().onBind(new Intent()));
        return service;
    }

    /**
     * A phone of its own for each test: the app's message stores are made once a process and
     * would still hold the database of the test before.
     */
    static void freshStores() {
        app.cache.MessageListRepository.instance = new app.cache.MessageListRepository();
        app.cache.UserMessageRepository.instance = new app.cache.UserMessageRepository();
    }

    /** Signs in through the login screen over the main screen, which starts the socket service. */
    static IndexActivity signIn(String phone) throws Exception {
        install();
        IndexActivity index = AppDriver.open(IndexActivity.class);
        AppDriver.signIn(phone);
        started(service);
        return index;
    }

    /** The network drops the socket's connection; the app has seen it (and its clock stands, so no heartbeat reconnects yet). */
    static void drop() throws Exception {
        service.get().client.closeBlocking();
        long end = System.currentTimeMillis() + 20000;
        while (Application.getInstance().socketReady) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the app did not see the connection close");
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Ends the socket service and the other phones' connections (after a test). */
    static void close() throws Exception {
        if (service != null) service.destroy();
        service = null;
        for (WebSocketClient p : peers) p.closeBlocking();
        peers.clear();
    }

    /** Lays the whole list out, as far down as it goes, and returns every text it shows. */
    static String shown(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 30000);
        return AppDriver.texts(list);
    }

    /**
     * The next screen of the class that the app starts (what else it starts meanwhile, as the main
     * screen after a login, is passed over), waiting for it: on a slow machine the reply that opens
     * it may still be on its way.
     */
    static Intent opened(Class<?> screen) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        do {
            for (Intent next; (next = AppDriver.nextScreen()) != null; ) {
                if (next.getComponent().getClassName().equals(screen.getName())) return next;
            }
            AppDriver.settle();
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("the app did not open " + screen.getSimpleName());
    }

    /** Runs the start command that the app asked for, and waits until the socket signed in. */
    static void started(ServiceController<JWebSocketClientService> service) throws Exception {
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (asked == null) throw new AssertionError("the app did not start the socket service");
        boolean[] listed = {false};
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("UpdateMessageListView".equals(intent.getStringExtra("IntentType"))) listed[0] = true;
            }
        }, new IntentFilter(Application.LOCAL_ACTION));
        service.withIntent(asked).startCommand(0, 1);
        // Signed in on the socket, and the conversation list that the server sends then is in.
        waitFor(() -> Application.getInstance().socketReady && listed[0]);
    }

    /** Runs the main looper until the condition holds (socket frames come from another thread). */
    static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; socket " + (service == null || service.get().client == null ? "none"
                    : service.get().client.getReadyState()) + ", ready " + Application.getInstance().socketReady);
            AppDriver.settle();
            Thread.sleep(20);
        }
        AppDriver.settle();
    }

    /** Another user's phone: signs in over HTTP, then on the socket; keeps the frames it gets. */
    static final class Peer extends WebSocketClient {
        final BlockingQueue<JSONObject> frames = new LinkedBlockingQueue<>();
        final int userId;

        Peer(Backend backend, String phone) throws Exception {
            super(URI.create(backend.wsUrl));
            HttpURLConnection http = (HttpURLConnection) new URL(backend.url + "api/login/doLogin").openConnection();
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(("user_name=" + phone + "&password=" + URLEncoder.encode(AppDriver.PASSWORD, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            JSONObject login = new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
            userId = login.getInt("userid");
            connectBlocking();
            peers.add(this);
            send(new JSONObject().put("type", "get_login_open_id").put("user_id", userId).toString());
        }

        /** The next frame of the type ("message" frames: their data's type UserMsg) that this phone gets. */
        JSONObject next(String type) throws Exception {
            long end = System.currentTimeMillis() + 20000;
            for (JSONObject f; (f = frames.poll(Math.max(1, end - System.currentTimeMillis()), java.util.concurrent.TimeUnit.MILLISECONDS)) != null; ) {
                if (f.optString("type").equals(type) && (!type.equals("message") || f.getJSONObject("data").optString("type").equals("UserMsg"))) return f;
            }
            throw new AssertionError("no " + type + " frame came");
        }

        /** Sends a chat text to a user, as the chat screen of that phone would. */
        void say(int to, String text) throws Exception {
            send(new JSONObject().put("type", "message").put("user_id", userId).put("to_id", to).put("message", text)
                    .put("img", "").put("imgThumb", "").put("tag_id", "peer" + System.nanoTime()).toString());
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            try {
                frames.add(new JSONObject(message));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }
}
