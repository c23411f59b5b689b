package cn.fenberex.ridiamonds.orders;

import static cn.fenberex.ridiamonds.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
import cn.fenberex.ridiamonds.order.OrderInvoicingActivity;
import cn.fenberex.ridiamonds.order.OrderInvoicingContentActivity;
import cn.fenberex.ridiamonds.order.OrderInvoicingHistoryActivity;
import cn.fenberex.ridiamonds.order.OrderInvoicingInstallmentActivity;
import cn.fenberex.ridiamonds.order.OrderInvoicingPriceDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settlement centre: the settlements with the suppliers, their steps and instalments, settling. */
@RunWith(RobolectricTestRunner.class)
public class SettlementTest {

    private static String list(android.app.Activity screen) {
        return String.join("\n", rows(screen.findViewById(R.id.recyclerview)));
    }

    /** Taps the view with the id in the first row of the list that has it; returns what that starts. */
    private static Intent tapIn(android.app.Activity screen, int id) throws Exception {
        RecyclerView rv = screen.findViewById(R.id.recyclerview);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            android.view.View r = row(rv, i);
            if (r != null && r.findViewById(id) != null && r.findViewById(id).getVisibility() == android.view.View.VISIBLE) {
                r.findViewById(id).performClick();
                settle();
                return started();
            }
        }
        throw new AssertionError("no row with that button in " + list(screen));
    }

    @Test
    public void settleOneSettlementByItsInstalments() throws Exception {
        Backend b = backend();
        signIn(SALESMAN);
        OrderInvoicingActivity centre = open(OrderInvoicingActivity.class, meMenu(Orders.text(R.string.user_jiezhang_zhongxin)));
        assertTrue(list(centre), list(centre).contains("JS100001"));

        Intent content = tapIn(centre, R.id.but);
        assertEquals(OrderInvoicingContentActivity.class.getName(), content.getComponent().getClassName());
        OrderInvoicingContentActivity page = open(OrderInvoicingContentActivity.class, content);
        // The steps of the settlement, the first one with its instalments.
        assertTrue(list(page), list(page).contains("Settlement requested"));
        page.findViewById(R.id.priceDetailBut).performClick();
        Intent detail = nextScreen();
        assertEquals(OrderInvoicingPriceDetailActivity.class.getName(), detail.getComponent().getClassName());
        OrderInvoicingPriceDetailActivity prices = open(OrderInvoicingPriceDetailActivity.class, detail);
        assertTrue(list(prices), list(prices).contains("18000.00"));

        Intent parts = tapIn(page, R.id.partBut);
        assertEquals(OrderInvoicingInstallmentActivity.class.getName(), parts.getComponent().getClassName());
        OrderInvoicingInstallmentActivity instalments = open(OrderInvoicingInstallmentActivity.class, parts);
        tapIn(instalments, R.id.but);
        answer(instalments.getString(R.string.app_ok));
        assertEquals(3, b.row("instalments", "id", 1).getInt("status"));
        assertEquals(1, b.row("invoicing", "id", 1).getInt("pay_status"));
        tapIn(instalments, R.id.but);
        answer(instalments.getString(R.string.app_ok));
        // The last instalment settles the settlement.
        assertEquals(2, b.row("invoicing", "id", 1).getInt("pay_status"));
        assertTrue(list(instalments), !list(instalments).contains(instalments.getString(R.string.app_ok)));
    }

    @Test
    public void settleTheTickedSettlementsAtOnceAndFindThemInTheHistory() throws Exception {
        Backend b = backend();
        signIn(SALESMAN);
        OrderInvoicingActivity centre = open(OrderInvoicingActivity.class);
        // Nothing ticked: refused before any call.
        centre.findViewById(R.id.confirmReceiptBut).performClick();
        settle();
        assertTrue(dialog(), dialog().contains(centre.getString(R.string.not_select_jiezhang_data)));
        answer(centre.getString(R.string.app_ok));

        tapIn(centre, R.id.checkbox);
        centre.findViewById(R.id.confirmReceiptBut).performClick();
        settle();
        assertTrue(dialog(), dialog().contains("36000.00"));
        answer(centre.getString(R.string.app_ok));
        assertEquals(2, b.row("invoicing", "id", 1).getInt("pay_status"));
        assertTrue(list(centre), !list(centre).contains("JS100001"));

        OrderInvoicingHistoryActivity history = open(OrderInvoicingHistoryActivity.class);
        assertTrue(list(history), list(history).contains("JS100001"));
    }

    /** The toolbar's search by goods SN lists only the settlements of those goods. */
    @Test
    public void searchTheSettlementsByGoods() throws Exception {
        Backend b = backend();
        JSONArray all = b.table("invoicing");
        all.put(new JSONObject(all.getJSONObject(0).toString()).put("id", 2).put("goods_id", 102).put("invoicing_sn", "JS100002"));
        signIn(SALESMAN);
        OrderInvoicingActivity centre = open(OrderInvoicingActivity.class);
        assertTrue(list(centre), list(centre).contains("JS100002"));
        ((MyGrayToolbar) centre.findViewById(R.id.toolbar_normal)).rightButton1.performClick();
        search(centre, nextScreen(), "YE5001");
        assertTrue(list(centre), list(centre).contains("JS100001"));
        assertTrue(list(centre), !list(centre).contains("JS100002"));
    }

    @Test
    public void settleOneFromItsPage() throws Exception {
        Backend b = backend();
        signIn(SUPPLIER);
        OrderInvoicingContentActivity page = open(OrderInvoicingContentActivity.class, new Intent().putExtra("id", 1));
        click(page, "Settle");
        answer(page.getString(R.string.app_ok));
        assertEquals(2, b.row("invoicing", "id", 1).getInt("pay_status"));
        assertTrue(page.findViewById(R.id.okBut).getVisibility() != android.view.View.VISIBLE);
    }
}
