package cn.fenberex.ridiamonds.cart;

import static cn.fenberex.ridiamonds.AppDriver.*;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.member.MyCouponsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My coupons, from the Me tab: a usable one, and one used on an order. */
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
}
