package cn.fenberex.ridiamonds.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import cn.fenberex.ridiamonds.AppDriver;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.myapp.GongGaoActivity;
import cn.fenberex.ridiamonds.myapp.WebViewIndex;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The announcements (GongGaoActivity; nothing in the app opens it, so the test does). */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementsTest {

    @Test
    public void theAnnouncementsListTheServersNoticesAndOpenOne() throws Exception {
        Backend b = AppDriver.backend();
        AppDriver.signIn(AppDriver.CUSTOMER);
        GongGaoActivity notices = AppDriver.open(GongGaoActivity.class);
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        String shown = ImHost.shown(list);
        JSONObject first = b.row("notices", "id", 1);
        assertTrue(shown, shown.contains(first.getString("title")));
        list.getChildAt(0).performClick();
        Intent page = ImHost.opened(WebViewIndex.class);
        assertEquals(WebViewIndex.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("webapp/article/index/id/" + first.getInt("article_id") + ".html"));
        assertEquals(View.GONE, notices.findViewById(R.id.bodyBox).getVisibility());
    }
}
