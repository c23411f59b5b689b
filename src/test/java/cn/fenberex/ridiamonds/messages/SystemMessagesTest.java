package cn.fenberex.ridiamonds.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import cn.fenberex.ridiamonds.AppDriver;
import cn.fenberex.ridiamonds.IndexActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.msg.AppMessageServer;
import cn.fenberex.ridiamonds.msg.AppMessageSubscribe;
import cn.fenberex.ridiamonds.myapp.WebViewIndex;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** System messages and subscription messages (the announcements: AnnouncementsTest). */
@RunWith(RobolectricTestRunner.class)
public class SystemMessagesTest {

    @Before
    public void freshStores() {
        ImHost.freshStores();
    }

    @After
    public void closeSocket() throws Exception {
        ImHost.close();
    }

    private static JSONObject message(String kind, String title, String info, String url) throws Exception {
        return new JSONObject().put("type", kind).put("message", info).put("tag", 0)
                .put("parameter", new JSONObject().put("title", title).put("info", info).put("url", url));
    }

    /** Opens the conversation of the kind from the message tab, as a tap on it does. */
    private static Intent tapConversation(IndexActivity index, String title, Class<?> opens) throws Exception {
        index.bottomNav.setSelectedItemId(R.id.navigation_message);
        AppDriver.settle();
        RecyclerView list = index.messageFragment.recyclerView;
        ImHost.shown(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).startsWith(title + "\n")) {
                list.getChildAt(i).performClick();
                AppDriver.settle();
                return ImHost.opened(opens);
            }
        }
        throw new AssertionError("no conversation " + title + " in " + ImHost.shown(list));
    }

    @Test
    public void systemAndSubscriptionMessagesShowWhileTheirScreenIsOpenAndTheirLinkOpensThePage() throws Exception {
        Backend b = AppDriver.backend();
        IndexActivity index = ImHost.signIn(AppDriver.CUSTOMER);
        b.notify(3, message("ServerMessage", "Maintenance", "The app is down on Sunday night", ""));
        Intent opens = tapConversation(index, index.getString(R.string.index_system_message), AppMessageServer.class);
        assertEquals(AppMessageServer.class.getName(), opens.getComponent().getClassName());
        AppMessageServer server = AppDriver.open(AppMessageServer.class, opens);

        b.notify(3, message("ServerMessage", "Fair", "See the spring fair offers", "webapp/article/index/id/91.html"));
        LinearLayout box = server.findViewById(R.id.MessageBoxView);
        ImHost.waitFor(() -> box.getChildCount() == 1);
        assertTrue(AppDriver.texts(box), AppDriver.texts(box).contains("See the spring fair offers"));
        box.getChildAt(0).performClick();
        Intent page = ImHost.opened(WebViewIndex.class);
        assertEquals(WebViewIndex.class.getName(), page.getComponent().getClassName());
        assertEquals("webapp/article/index/id/91.html", page.getStringExtra("url"));

        b.notify(3, message("SubscribeMsg", "Weekly picks", "Ten stones of the week", ""));
        ImHost.waitFor(() -> index.messageFragment.conversations.size() == 3);
        opens = tapConversation(index, index.getString(R.string.index_subscribe_message), AppMessageSubscribe.class);
        assertEquals(AppMessageSubscribe.class.getName(), opens.getComponent().getClassName());
        AppMessageSubscribe subscribe = AppDriver.open(AppMessageSubscribe.class, opens);
        b.notify(3, message("SubscribeMsg", "Yellow diamonds", "New fancy yellows", "webapp/article/index/id/92.html"));
        ImHost.waitFor(() -> subscribe.messageBox.getChildCount() == 1);
        String shown = AppDriver.texts(subscribe.messageBox);
        assertTrue(shown, shown.contains("Yellow diamonds\n") && shown.contains("New fancy yellows"));
        subscribe.messageBox.getChildAt(0).performClick();
        assertEquals("webapp/article/index/id/92.html", ImHost.opened(WebViewIndex.class).getStringExtra("url"));
    }
}
