package cn.fenberex.ridiamonds.cart;

import static cn.fenberex.ridiamonds.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.order.OrderCompleteActivity;
import cn.fenberex.ridiamonds.order.OrderCompleteSimpleActivity;
import cn.fenberex.ridiamonds.order.OrderManageActivity;
import cn.fenberex.ridiamonds.order.OrderSingleView;
import cn.fenberex.ridiamonds.order.OrderSuccessInfoActivity;
import cn.fenberex.ridiamonds.select.SelectCustomerCouponsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Completing a reserved order into a bill (the full and the simple form, opened from the order list with the order's id). */
@RunWith(RobolectricTestRunner.class)
public class OrderCompleteTest {

    /** Order 1 of the seeded data: the salesman's reservation of RD1002 (15800 USD) for Wang Lei, at CNY 114079.16. */
    private static OrderCompleteActivity completeOrder1() throws Exception {
        return open(OrderCompleteActivity.class, new Intent().putExtra("order_id", 1));
    }

    private static void price(OrderCompleteActivity screen, String value) throws Exception {
        ((EditText) screen.findViewById(R.id.dealPriceKJ)).setText(value);
        settle();
    }

    private static void payment(OrderCompleteActivity screen) throws Exception {
        click(screen, "Payment method");
        choose("Bank transfer");
        click(screen, "Settlement method");
        choose("Company account");
    }

    private static void pictures(OrderCompleteActivity screen) throws Exception {
        for (int id : new int[] {R.id.clicgoodsimg, R.id.clicgoodsimg1, R.id.clicgoodsimg2, R.id.clicgoodsimg3}) {
            screen.findViewById(id).performClick();
            Pictures.pick(screen);
        }
    }

    private static void order1State(Backend backend, int state) throws Exception {
        for (int i = 0; i < backend.table("orders").length(); i++) {
            JSONObject o = backend.table("orders").getJSONObject(i);
            if (o.getInt("order_id") == 1) o.put("order_status", state);
        }
    }

    /** The bill's page in My bills, as its row opens it. */
    private static OrderSingleView billPage(JSONObject bill) throws Exception {
        return open(OrderSingleView.class, new Intent().putExtra("bill_id", bill.getInt("bill_id")));
    }

    @Test
    public void aReservedOrderIsCompletedWithCouponPaymentAndPrice() throws Exception {
        Backend backend = backend();
        // Wang Lei's second invoice profile, stored after the first, is his default.
        JSONArray profiles = backend.table("customer_invoices");
        profiles.put(new JSONObject(profiles.getJSONObject(0).put("is_default", 0).toString()).put("id", 2)
                .put("invoice_title", "Wang's Jewellery Shenzhen").put("invoice_number", "91440300MA5C000002").put("is_default", 1));
        signIn(SALESMAN);
        OrderCompleteActivity screen = completeOrder1();
        String shown = texts(screen);
        assertTrue(shown, shown.contains("RD1002") && shown.contains("Wang Lei") && shown.contains("114079.16"));
        click(screen, "Invoice");
        click(screen, "Regular invoice");
        // A regular invoice takes the tax out of the deal price at the server's rate (0.06).
        price(screen, "115000");
        assertEquals("6509.43", ((EditText) screen.findViewById(R.id.other_taxKJ)).getText().toString());
        assertEquals("108490.57", ((android.widget.TextView) screen.findViewById(R.id.priceKJ)).getText().toString());
        // A VAT invoice, filled from Wang Lei's default invoice profile.
        click(screen, "VAT special invoice");

        price(screen, "115000");
        assertEquals("115000.00", ((android.widget.TextView) screen.findViewById(R.id.priceKJ)).getText().toString());
        assertEquals("11500.00", ((android.widget.TextView) screen.findViewById(R.id.commissionPriceKJ)).getText().toString());

        click(screen, "Coupons");
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        SelectCustomerCouponsActivity coupons = open(SelectCustomerCouponsActivity.class, picker);
        RecyclerView list = coupons.findViewById(R.id.rv_list);
        assertTrue(rows(list).toString(), rows(list).get(1).contains("New customer"));
        row(list, 1).performClick();
        result(screen, picker, coupons);
        assertEquals("200.00", ((android.widget.TextView) screen.findViewById(R.id.CouponsValueView)).getText().toString());

        payment(screen);
        pictures(screen);
        click(screen, "Invoice name");
        choose("RiDiamonds");
        click(screen, "Confirm");
        String summary = ((android.widget.TextView) screen.findViewById(R.id.DatalistView)).getText().toString();
        assertTrue(summary, summary.contains("Bank transfer") && summary.contains("Company account") && summary.contains("-200.00"));
        // The confirm button counts down ten seconds first.
        idle(11000);
        screen.findViewById(R.id.querennaniu).performClick();
        until(() -> screen.findViewById(R.id.OrderShowView).getVisibility() == View.VISIBLE);
        JSONObject bill = backend.row("bills", "order_id", 1);
        assertTrue(texts(screen), texts(screen).contains("TD" + (100000 + bill.getInt("bill_id"))));
        assertEquals(1, bill.getInt("order_id"));
        assertEquals("115000", bill.getString("deal_price"));
        assertEquals("Bank transfer", bill.getString("pay_type"));
        assertEquals("Company account", bill.getString("account_type"));
        assertEquals(1, bill.getInt("coupons_id"));
        assertEquals("1", bill.getString("invoice_cate"));
        assertEquals("RiDiamonds", bill.getString("invoice_accounts_name"));
        assertEquals("Wang's Jewellery Shenzhen", bill.getString("invoice_looked_up"));
        assertEquals("91440300MA5C000002", bill.getString("invoice_taxpayers"));
        assertEquals(2, bill.getInt("invoice_profile_id"));
        assertEquals("6216600000000001", bill.getString("invoice_bank_acc"));
        for (int i = 0; i < 4; i++) assertTrue(bill.getString("pay_image" + i).startsWith("upload/"));
        assertEquals(5, backend.row("orders", "order_id", 1).getInt("order_status"));
        assertEquals(2, backend.row("coupons", "id", 1).getInt("state"));
    }

    @Test
    public void anAgentCompletesAnOrderOfAnotherCompanysGoodsInTheSimpleForm() throws Exception {
        Backend backend = backend();
        // The agent's reservation of BL7001 (a goods of the supplier, company 2).
        backend.table("orders").put(new JSONObject(backend.row("orders", "order_id", 1).toString()).put("order_id", 3).put("order_sn", "YD100003")
                .put("user_id", 8).put("goods_id", 203).put("user_address_id", 0).put("price", "260000.00").put("goods_weight", "0.5")
                .put("currency_id", 0).put("money_type", "$ USD"));
        signIn(AGENT);
        OrderCompleteSimpleActivity screen = open(OrderCompleteSimpleActivity.class, new Intent().putExtra("order_id", 3).putExtra("goods_com_id", 2));
        assertTrue(texts(screen), texts(screen).contains("BL7001") && texts(screen).contains("260000.00"));
        // The form starts with a regular invoice, and shows it so.
        assertTrue(((android.widget.Switch) screen.findViewById(R.id.isInvoiceSwitch)).isChecked());
        assertTrue(((android.widget.RadioButton) screen.findViewById(R.id.invoiceCateB)).isChecked());
        type(screen, R.id.invoice_looked_up, "Lin Trading");
        ((EditText) screen.findViewById(R.id.dealPriceKJ)).setText("265000");
        settle();
        click(screen, "Confirm");
        assertTrue(dialog(), dialog().contains("Please select the payment method"));
        answer("OK");
        click(screen, "Payment method");
        choose("Cash");
        click(screen, "Settlement method");
        choose("Personal account");
        click(screen, "Confirm");
        String summary = ((android.widget.TextView) screen.findViewById(R.id.DatalistView)).getText().toString();
        assertTrue(summary, summary.contains("Final deal price ($ USD)：265000.00") && summary.contains("Payment method：Cash"));
        idle(11000);
        screen.findViewById(R.id.querennaniu).performClick();
        until(() -> screen.findViewById(R.id.OrderShowView).getVisibility() == View.VISIBLE);
        JSONObject bill = backend.row("bills", "order_id", 3);
        assertTrue(texts(screen), texts(screen).contains("TD" + (100000 + bill.getInt("bill_id"))));
        assertEquals("Cash", bill.getString("pay_type"));
        assertEquals("Personal account", bill.getString("account_type"));
        assertEquals(8, bill.getInt("user_id"));
        assertTrue(texts(billPage(bill)), texts(billPage(bill)).contains("Lin Trading"));
    }

    @Test
    public void aCompletedOrderIsShownAndLeadsToTheOrderList() throws Exception {
        backend();
        signIn(SALESMAN);
        // As the order list opens it after completing an order of the user's own company at once.
        OrderSuccessInfoActivity done = open(OrderSuccessInfoActivity.class, new Intent().putExtra("goods_sn", "PR2001")
                .putExtra("shop_price", "32500.00").putExtra("goods_name", "公主方钻石 0.80ct F IF EX").putExtra("company_name", "RiDiamonds")
                .putExtra("order_time", "2024-03-04 11:00:00").putExtra("order_sn", "YD100009").putExtra("goods_number", "1").putExtra("goods_weight", "0.80"));
        String shown = texts(done);
        assertTrue(shown, shown.contains("PR2001") && shown.contains("YD100009") && shown.contains("1 pc/pcs") && shown.contains("0.80 ct"));
        click(done, "My orders");
        CartTest.next(OrderManageActivity.class);
        assertTrue(done.isFinishing());
    }

    @Test
    public void theFormIsCheckedBeforeTheBillIsSent() throws Exception {
        Backend backend = backend();
        signIn(SALESMAN);
        OrderCompleteActivity screen = completeOrder1();

        click(screen, "Confirm");
        assertTrue(dialog(), dialog().contains("Please select the payment method"));
        payment(screen);
        click(screen, "Confirm");
        assertTrue(dialog(), dialog().contains("Please upload the sale images"));
        pictures(screen);

        // Below the minimum price the user is warned, and a reason is needed to go on.
        price(screen, "9000");
        click(screen, "Confirm");
        assertTrue(dialog(), dialog().contains("the price is below the minimum price"));
        answer("Continue");
        assertTrue(dialog(), dialog().contains("Please enter your reason"));
        assertEquals(View.GONE, screen.findViewById(R.id.querenBox).getVisibility());
        answer("OK");

        // With a reason it goes on; the order cancelled meanwhile, the server's refusal shows.
        ((EditText) screen.findViewById(R.id.noteKJ)).setText("Old customer");
        click(screen, "Confirm");
        answer("Continue");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.querenBox).getVisibility());
        order1State(backend, 2);
        idle(11000);
        screen.findViewById(R.id.querennaniu).performClick();
        until(() -> dialog().contains("This order is cancelled"));
        assertEquals(View.GONE, screen.findViewById(R.id.OrderShowView).getVisibility());
        assertNull(backend.row("bills", "order_id", 1));

        // Reopened, the order is completed without an invoice: its bill shows no invoice row.
        order1State(backend, 1);
        screen.findViewById(R.id.querennaniu).performClick();
        until(() -> screen.findViewById(R.id.OrderShowView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, billPage(backend.row("bills", "order_id", 1)).findViewById(R.id.fapiaoinfoLin).getVisibility());
    }

    /** Opened without a valid order id, the simple form closes at once, and its closing does not crash. */
    @Test
    public void theSimpleFormWithoutAnOrderClosesCleanly() throws Exception {
        backend();
        Intent none = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OrderCompleteSimpleActivity.class).putExtra("order_id", 0);
        org.robolectric.android.controller.ActivityController<OrderCompleteSimpleActivity> screen =
                org.robolectric.Robolectric.buildActivity(OrderCompleteSimpleActivity.class, none).setup();
        assertTrue(screen.get().isFinishing());
        screen.destroy();
    }
}
