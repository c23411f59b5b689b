package cn.fenberex.ridiamonds.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import backend.Backend;
import cn.fenberex.ridiamonds.AppDriver;
import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.IndexActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.SearchMsgUserKeywordsActivity;
import cn.fenberex.ridiamonds.msg.AppMessageUserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Searching the conversations by name. */
@RunWith(RobolectricTestRunner.class)
public class SearchConversationsTest {

    @Before
    public void freshStores() {
        ImHost.freshStores();
    }

    @After
    public void closeSocket() throws Exception {
        ImHost.close();
    }

    private static void search(SearchMsgUserKeywordsActivity screen, String words) {
        EditText keywords = screen.findViewById(R.id.keywords_text);
        keywords.requestFocus();
        // The window's focus, as the system keeps it.
        org.robolectric.Shadows.shadowOf(screen).setCurrentFocus(keywords);
        keywords.setText(words);
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void aNameFindsItsConversationAndATapOpensTheChat() throws Exception {
        Backend b = AppDriver.backend();
        IndexActivity index = ImHost.signIn(AppDriver.SALESMAN);
        new ImHost.Peer(b, AppDriver.SUPPLIER).say(1, "The new stones are in.");
        ImHost.waitFor(() -> Application.getInstance().messageCache.size() == 2);

        index.bottomNav.setSelectedItemId(R.id.navigation_message);
        AppDriver.settle();
        index.messageFragment.getView().findViewById(R.id.messageSearchBut).performClick();
        SearchMsgUserKeywordsActivity screen = AppDriver.open(SearchMsgUserKeywordsActivity.class, ImHost.opened(SearchMsgUserKeywordsActivity.class));
        assertEquals(index.getString(R.string.search_name_phone_numbers), ((EditText) screen.findViewById(R.id.keywords_text)).getHint().toString());

        search(screen, "Nobody");
        assertEquals(0, screen.results.size());
        search(screen, "Lin");
        String shown = ImHost.shown(screen.listView);
        assertTrue(shown, shown.contains("Lin Mei\nThe new stones are in."));
        assertFalse(shown, shown.contains("Wang Lei"));

        screen.listView.getChildAt(0).performClick();
        Intent chat = ImHost.opened(AppMessageUserActivity.class);
        assertEquals(AppMessageUserActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(2, chat.getIntExtra("senderId", 0));
        // Read now (on a thread of its own), and the search closes behind the chat.
        ImHost.waitFor(screen::isFinishing);
        assertEquals(0, Application.getInstance().messageCache.get(Application.getInstance().buildCacheKey("UserMsg", 2)).getDuration());
        assertTrue(screen.isFinishing());
    }
}
