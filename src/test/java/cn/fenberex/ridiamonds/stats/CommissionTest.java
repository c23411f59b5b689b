package cn.fenberex.ridiamonds.stats;

import static cn.fenberex.ridiamonds.AppDriver.*;
import static cn.fenberex.ridiamonds.customers.Screens.*;
import static cn.fenberex.ridiamonds.stats.MySalesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGoodsToolbar;
import cn.fenberex.ridiamonds.laowu.UserCommissionStatisticActivity;
import cn.fenberex.ridiamonds.laowu.UserCompanyCommissionStatisticActivity;
import cn.fenberex.ridiamonds.user.UserStatisticLogActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A labour user's commission by company and month, the company's bills behind it, and the bill log. */
@RunWith(RobolectricTestRunner.class)
public class CommissionTest {

    @Test
    public void showsMyCommissionByCompanyAndMonth() throws Exception {
        Backend server = backend();
        JSONArray users = server.table("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getInt("userid") == 2) users.getJSONObject(i).put("role_id", 3);
        }
        // An approved bill of the labour user: the pear diamonds (cost 7600) sold for 9800.
        server.table("bills").put(new JSONObject(server.row("bills", "bill_id", 1).toString()).put("bill_id", 2).put("goods_id", 104)
                .put("user_id", 2).put("price", "9800.00").put("add_time", "2024-03-10 10:00:00"));
        signIn(SUPPLIER);
        UserCommissionStatisticActivity mine = follow(meMenu("Commission statistics"));
        assertEquals("$ 220.00", text(mine, R.id.deductPrice));
        assertEquals("$ 9800.00", text(mine, R.id.sellOrderPrice));
        RecyclerView companies = mine.findViewById(R.id.mRecyclerView);
        assertTrue(rows(companies).toString(), rows(companies).get(0).contains("Star Gems Co."));

        MyGoodsToolbar bar = mine.findViewById(R.id.toolbar_normal);
        MySalesTest.period(bar, "2024", "Feb");
        assertEquals("2024-02", text(mine, R.id.days_text));
        assertEquals("$ 0.00", text(mine, R.id.deductPrice));
        MySalesTest.period(bar, "2024", "Mar");
        assertEquals("$ 220.00", text(mine, R.id.deductPrice));

        tapRow(companies, "Star Gems Co.");
        Intent asked = started();
        assertEquals(2, asked.getIntExtra("com_id", 0));
        assertEquals("2024-3-1", asked.getStringExtra("start_time"));
        UserCompanyCommissionStatisticActivity bills = follow(asked);
        assertTrue(texts(bills), texts(bills).contains("PE3001"));

        click(mine, "Sales log");
        UserStatisticLogActivity log = follow(started());
        assertTrue(texts(log), texts(log).contains("$ 9800.00"));
    }
}
