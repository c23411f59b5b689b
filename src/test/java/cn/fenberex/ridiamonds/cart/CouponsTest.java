package cn.fenberex.ridiamonds.cart;

import static cn.fenberex.ridiamonds.AppDriver.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import backend.Backend;
import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.member.MyCouponsActivity;
import cn.fenberex.ridiamonds.select.SelectCustomerCouponsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My coupons, from the Me tab: a usable one, and one used on an order; and the coupon picker of an order. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    @Test
    public void myCouponsShowTheirAmountAndWhetherTheyAreUsed() throws Exception {
        Backend backend = backend();
        signIn(CUSTOMER);
        MyCouponsActivity mine = open(MyCouponsActivity.class, meMenu("Coupons"));
        String shown = rows((RecyclerView) mine.findViewById(R.id.listView)).toString();
        assertTrue(shown, shown.contains("New customer") && shown.contains("￥200.00") && shown.contains("Orders over ￥5000.00"));
        assertTrue(shown, !shown.contains("Used"));

        backend.table("coupons").getJSONObject(0).put("state", 2);
        mine = open(MyCouponsActivity.class, meMenu("Coupons"));
        shown = rows((RecyclerView) mine.findViewById(R.id.listView)).toString();
        assertTrue(shown, shown.contains("New customer") && shown.contains("Used"));
    }

    /** The coupon picker as the order screen opens it for Wang Lei's order at 115000; its list is pulled once the server is the given one. */
    private static SwipeRefreshLayout pickerPulledWith(String server) throws Exception {
        signIn(SALESMAN);
        SelectCustomerCouponsActivity picker = open(SelectCustomerCouponsActivity.class, new Intent().putExtra("address_id", 1)
                .putExtra("goods_buy_type", 1).putExtra("price", "115000").putExtra("goods_id", 102).putExtra("rate_symbol", "￥"));
        assertTrue(rows((RecyclerView) picker.findViewById(R.id.rv_list)).toString().contains("New customer"));
        Application.getInstance().setAppUrl(server);
        SwipeRefreshLayout refresh = picker.findViewById(R.id.swipeLayout);
        pull(refresh);
        return refresh;
    }

    @Test
    public void aRefreshThatTheServerRefusesEndsTheSpinner() throws Exception {
        // The server answers the refresh with an error status (404).
        SwipeRefreshLayout refresh = pickerPulledWith(backend().url + "gone/");
        assertFalse("the refresh spinner still turns", refresh.isRefreshing());
    }

    @Test
    public void aRefreshWithoutAConnectionWarnsAndOffersToLoadAgain() throws Exception {
        backend();
        SwipeRefreshLayout refresh = pickerPulledWith("http://127.0.0.1:1/");
        // The tip closes itself: the last dialog shown is read.
        String tip = texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(tip, tip.contains(refresh.getContext().getString(R.string.web_connection_error)) && !tip.contains("\u2713"));
        // The rows shown stay, and the list's foot offers to load again.
        String shown = rows((RecyclerView) refresh.findViewById(R.id.rv_list)).toString();
        assertTrue(shown, shown.contains("New customer") && shown.contains("load more failed"));
    }
}
