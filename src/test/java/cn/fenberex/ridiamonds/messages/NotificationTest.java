package cn.fenberex.ridiamonds.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import backend.Backend;
import cn.fenberex.ridiamonds.AppDriver;
import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.ContractSignatureActivity;
import cn.fenberex.ridiamonds.IndexActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.meizu.MyPushMsgReceiver;
import cn.fenberex.ridiamonds.msg.AppMessageServer;
import cn.fenberex.ridiamonds.msg.AppMessageUserActivity;
import cn.fenberex.ridiamonds.myapp.WebViewIndex;
import cn.fenberex.ridiamonds.order.OrderApprovalForActivity;
import cn.fenberex.ridiamonds.order.OrderSingleView;
import cn.fenberex.ridiamonds.xiaomi.MyPushMessageReceiver;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A message or a push while the app is in the background, and what a tap on it opens. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Before
    public void freshStores() {
        ImHost.freshStores();
    }

    @After
    public void closeSocket() throws Exception {
        ImHost.close();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Waits for the notification the socket service shows for the message, and returns it. */
    private static Notification shown(int id) throws Exception {
        ImHost.waitFor(() -> shadowOf(notifications()).getNotification(id) != null);
        return shadowOf(notifications()).getNotification(id);
    }

    private static Intent tap(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void aChatMessageInTheBackgroundShowsANotificationThatOpensTheChat() throws Exception {
        Backend b = AppDriver.backend();
        IndexActivity index = ImHost.signIn(AppDriver.SALESMAN);
        ImHost.Peer customer = new ImHost.Peer(b, AppDriver.CUSTOMER);
        customer.say(1, "Can you call me back?");
        Notification n = shown(3);
        assertEquals("Wang Lei", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Can you call me back?", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent opens = tap(n);
        assertEquals(AppMessageUserActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(3, opens.getIntExtra("senderId", 0));
        assertEquals("Wang Lei", opens.getStringExtra("msgTitle"));
        org.robolectric.android.controller.ActivityController<AppMessageUserActivity> open =
                org.robolectric.Robolectric.buildActivity(AppMessageUserActivity.class, opens).setup();
        AppDriver.settle();
        AppMessageUserActivity chat = open.get();
        assertTrue(ImHost.shown(chat.messageRecyclerView).contains("Can you call me back?"));
        // The badge counts it with the one unread before.
        assertEquals("2", ((android.widget.TextView) index.findViewById(R.id.tv_msg_count)).getText().toString());

        // Left by the Back key: the customer's next message is notified and counted again.
        chat.onBackPressed();
        open.pause().stop().destroy();
        customer.say(1, "Are you there?");
        assertEquals("Are you there?", shown(4).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("1", ((android.widget.TextView) index.findViewById(R.id.tv_msg_count)).getText().toString());
    }

    @Test
    public void systemMessagesOpenTheContractTheWebPageOrTheSystemMessages() throws Exception {
        Backend b = AppDriver.backend();
        ImHost.signIn(AppDriver.CUSTOMER);

        b.notify(3, new JSONObject().put("type", "ServerMessage").put("message", "Please sign the contract").put("tag", 1)
                .put("tag_type", "contract_signature").put("parameter", new JSONObject().put("title", "Contract").put("info", "Please sign the sale contract of YE5001")));
        // The seeded messages are 1 and 2: the notices get 3, 4 and 5.
        Notification n = shown(3);
        assertEquals("Contract", n.extras.getString(Notification.EXTRA_TITLE));
        Intent opens = tap(n);
        assertEquals(ContractSignatureActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(1, opens.getIntExtra("order_contract_id", 0));

        b.notify(3, new JSONObject().put("type", "ServerMessage").put("message", "Spring fair").put("tag", 0).put("tag_type", "url")
                .put("parameter", new JSONObject().put("title", "News").put("info", "Spring fair").put("url", "webapp/article/index/id/91.html")));
        opens = tap(shown(4));
        assertEquals(WebViewIndex.class.getName(), opens.getComponent().getClassName());
        assertTrue(opens.getStringExtra("url"), opens.getStringExtra("url").endsWith("/webapp/article/index/id/91.html"));

        b.notify(3, new JSONObject().put("type", "SuccessfulMsg").put("message", "Your reservation went through").put("tag", 1)
                .put("parameter", new JSONObject().put("title", "Reservation").put("info", "Your reservation went through")));
        opens = tap(shown(5));
        assertEquals(AppMessageServer.class.getName(), opens.getComponent().getClassName());
        assertEquals("SuccessfulMsg", opens.getStringExtra("messageType"));
    }

    @Test
    public void orderNoticesOpenTheBillAndTheApproval() throws Exception {
        Backend b = AppDriver.backend();
        ImHost.signIn(AppDriver.SALESMAN);
        b.notify(1, new JSONObject().put("type", "OkSingleMsg").put("message", "Bill 1 was approved").put("tag", 1)
                .put("parameter", new JSONObject().put("title", "Bill").put("info", "Bill 1 was approved")));
        Intent opens = tap(shown(3));
        assertEquals(OrderSingleView.class.getName(), opens.getComponent().getClassName());
        assertEquals(1, opens.getIntExtra("bill_id", 0));

        b.notify(1, new JSONObject().put("type", "ServerMessage").put("message", "An order waits for approval").put("tag", 1)
                .put("tag_type", "bill_approval").put("parameter", new JSONObject().put("title", "Approval").put("info", "An order waits for approval")));
        opens = tap(shown(4));
        assertEquals(OrderApprovalForActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(1, opens.getIntExtra("id", 0));
    }

    @Test
    public void thePushServicesReceiversKeepTheDeviceIdAndOpenTheApp() throws Exception {
        AppDriver.backend();
        AppDriver.signIn(AppDriver.SALESMAN);
        Context context = RuntimeEnvironment.getApplication();
        // Meizu: the device's push id is kept; a tapped push counts its message.
        com.meizu.cloud.pushsdk.platform.message.RegisterStatus registered = new com.meizu.cloud.pushsdk.platform.message.RegisterStatus();
        registered.setPushId("mz-device-7");
        new MyPushMsgReceiver().onRegisterStatus(context, registered);
        assertEquals("mz-device-7", AppDriver.prefs("AppConfigxml").getString("push_id", ""));
        MzPushMessage push = new MzPushMessage();
        push.setContent(new JSONObject().put("code", 200).put("type", "message").put("data", new JSONObject().put("type", "ServerMessage")
                .put("message", "Prices were updated").put("id", 90).put("tag", "0").put("tagType", "").put("time", "1709600000")
                .put("parameter", new JSONObject().put("title", "Prices").put("info", "Prices were updated").put("url", ""))).toString());
        new MyPushMsgReceiver().onNotificationClicked(context, push);
        AppDriver.settle();
        assertEquals(1, Application.getInstance().messageCache.get(Application.getInstance().buildCacheKey("ServerMessage", 0)).getDuration());
        // vivo: the registration id is the key that the app sends with its login.
        new cn.fenberex.ridiamonds.vivo.PushMessageReceiverImpl().onReceiveRegId(context, "vivo-reg-5");
        assertEquals("vivo-reg-5", Application.getInstance().msgToKey);
        // Xiaomi: a tapped notification opens the main screen.
        MiPushMessage mi = new MiPushMessage();
        mi.setContent("{}");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        new MyPushMessageReceiver().onNotificationMessageClicked(context, mi);
        assertEquals(IndexActivity.class.getName(), AppDriver.started().getComponent().getClassName());
    }
}
