package cn.fenberex.ridiamonds.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.fenberex.ridiamonds.AppDriver;
import cn.fenberex.ridiamonds.IndexActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.msg.AppMessageUserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message centre tab, its conversations and the unread badge. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    @Before
    public void freshStores() {
        ImHost.freshStores();
    }

    @After
    public void closeSocket() throws Exception {
        ImHost.close();
    }

    @Test
    public void theTabListsTheConversationsWithTheUnreadBadgeAndATapOpensTheChat() throws Exception {
        AppDriver.backend();
        IndexActivity index = ImHost.signIn(AppDriver.SALESMAN);
        TextView badge = index.findViewById(R.id.tv_msg_count);
        // The customer's message is not read yet.
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        index.bottomNav.setSelectedItemId(R.id.navigation_message);
        AppDriver.settle();
        RecyclerView list = index.messageFragment.recyclerView;
        String shown = ImHost.shown(list);
        assertTrue(shown, shown.contains("Wang Lei\nThank you, please send it with the stone."));

        list.getChildAt(0).performClick();
        AppDriver.settle();
        Intent chat = ImHost.opened(AppMessageUserActivity.class);
        assertEquals(AppMessageUserActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(3, chat.getIntExtra("senderId", 0));
        assertEquals("Wang Lei", chat.getStringExtra("msgTitle"));
        // Opened is read: the badge goes.
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void aSessionEndedOverTheSocketEmptiesTheTabAndAsksToLogInAgain() throws Exception {
        backend.Backend b = AppDriver.backend();
        IndexActivity index = ImHost.signIn(AppDriver.SALESMAN);
        index.bottomNav.setSelectedItemId(R.id.navigation_message);
        AppDriver.settle();
        assertTrue(ImHost.shown(index.messageFragment.recyclerView).contains("Wang Lei"));

        // Signed in on another phone: the server ends this session.
        b.notify(1, new org.json.JSONObject().put("type", "OutLoginMsg").put("message", ""));
        ImHost.waitFor(() -> cn.fenberex.ridiamonds.Application.getInstance().getUserId() == 0);
        assertEquals("", ImHost.shown(index.messageFragment.recyclerView));
        assertEquals(View.GONE, index.findViewById(R.id.tv_msg_count).getVisibility());
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains(index.getString(R.string.index_app_login_ts)));
        AppDriver.answer(index.getString(R.string.index_re_login));
        ImHost.opened(LoginActivity.class);
    }

    @Test
    public void withoutASignInTheTabAsksToLogIn() throws Exception {
        AppDriver.backend();
        IndexActivity index = AppDriver.open(IndexActivity.class);
        index.bottomNav.setSelectedItemId(R.id.navigation_message);
        AppDriver.settle();
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains(index.getString(R.string.message_login_now_hint)));
        AppDriver.answer(index.getString(R.string.login_button_now));
        ImHost.opened(LoginActivity.class);
    }
}
