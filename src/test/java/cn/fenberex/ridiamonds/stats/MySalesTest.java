package cn.fenberex.ridiamonds.stats;

import static cn.fenberex.ridiamonds.AppDriver.*;
import static cn.fenberex.ridiamonds.customers.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGoodsToolbar;
import cn.fenberex.ridiamonds.select.SelectDateTimeActivity;
import cn.fenberex.ridiamonds.user.UserStatisticActivity;
import cn.fenberex.ridiamonds.user.UserStatisticLogActivity;
import cn.fenberex.ridiamonds.user.UserStatisticSaleListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My sales statistics by month, quarter or range, with the sales list and the bill log behind them. */
@RunWith(RobolectricTestRunner.class)
public class MySalesTest {

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the period picker of a statistics screen, turns to the year and taps the month or quarter. */
    static void period(MyGoodsToolbar bar, String year, String cell) throws Exception {
        bar.rightButton.performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView shown = picker.findViewById(R.id.yearsText);
        while (!shown.getText().toString().equals(year)) picker.findViewById(R.id.fanhui_left).performClick();
        answer(cell);
    }

    @Test
    public void showsMySalesByPeriodAndTheSalesBehindThem() throws Exception {
        Backend b = backend();
        signIn(SALESMAN);
        UserStatisticActivity stats = follow(meMenu("Statistics"));
        assertEquals("Chen Hua", text(stats, R.id.company_user_title));
        assertEquals("46000.00", text(stats, R.id.sellOrderPrice));
        assertEquals("46000.00", text(stats, R.id.sellGhLsOrderPrice));
        assertEquals("1000.00", text(stats, R.id.commissionPrice));

        MyGoodsToolbar bar = stats.findViewById(R.id.toolbar_normal);
        period(bar, "2024", "Feb");
        assertEquals("2024-02", text(stats, R.id.days_text));
        assertEquals("0.00", text(stats, R.id.sellOrderPrice));
        assertEquals("No approved bills in this period", text(stats, R.id.hint_info_text));
        period(bar, "2024", "Q1");
        assertEquals("From: 2024-1-1  To: 2024-3-31", text(stats, R.id.days_text));
        assertEquals("46000.00", text(stats, R.id.sellOrderPrice));
        assertEquals(View.GONE, stats.findViewById(R.id.hint_info_text).getVisibility());

        period(bar, "2024", "Custom range");
        Intent asked = started();
        SelectDateTimeActivity range = follow(asked);
        assertEquals("2024-1-1", text(range, R.id.selectMinDataText));
        RecyclerView days = range.findViewById(R.id.recyclerView);
        tapDay(range, days, "2024-3-6");
        tapDay(range, days, "2024-3-20");
        ((MyGoodsToolbar) range.findViewById(R.id.toolbar_normal)).rightButton.performClick();
        result(stats, asked, range);
        assertEquals("From: 2024-3-6  To: 2024-3-20", text(stats, R.id.days_text));
        assertEquals("0.00", text(stats, R.id.sellOrderPrice));

        // A sale of May: March's list leaves it out.
        b.add("bills", "bill_id", new JSONObject().put("order_id", 2).put("goods_id", 201).put("goods_com_id", 2).put("user_id", 1)
                .put("price", "9000.00").put("is_audit", 1).put("add_time", "2024-05-06 10:00:00"));
        period(bar, "2024", "Mar");
        click(stats, "Small stones sales statistics");
        UserStatisticSaleListActivity sales = follow(started());
        assertEquals(1, sales.saleList.size());
        assertTrue(texts(sales), texts(sales).contains("$ 46000.00"));
        click(stats, "Certified stones sales statistics");
        UserStatisticSaleListActivity own = follow(started());
        assertEquals(0, own.saleList.size());

        click(stats, "Sales log");
        UserStatisticLogActivity log = follow(started());
        assertTrue(texts(log), texts(log).contains("Sales log") && texts(log).contains("Star Gems Co.") && texts(log).contains("$ 46000.00"));
    }

    /** Taps the calendar day whose date is given (as the picker writes it, 2024-3-6). */
    static void tapDay(SelectDateTimeActivity range, RecyclerView days, String date) throws Exception {
        for (int i = 0; i < range.dateItems.size(); i++) {
            if (date.equals(range.dateItems.get(i).getHint())) {
                // The day's row of the calendar at the top of a short list (the whole year's grid is slow to lay out).
                ((androidx.recyclerview.widget.LinearLayoutManager) days.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                days.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
                days.layout(0, 0, 480, 400);
                days.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no day " + date);
    }
}
