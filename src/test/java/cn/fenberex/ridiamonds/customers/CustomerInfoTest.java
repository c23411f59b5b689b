package cn.fenberex.ridiamonds.customers;

import static cn.fenberex.ridiamonds.AppDriver.*;
import static cn.fenberex.ridiamonds.customers.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.customer.AddCustomerActivity;
import cn.fenberex.ridiamonds.customer.CustomerInfoActivity;
import cn.fenberex.ridiamonds.customer.MyCustomerActivity;
import cn.fenberex.ridiamonds.order.OrderAuditActivity;
import cn.fenberex.ridiamonds.order.OrderAuditViewActivity;
import cn.fenberex.ridiamonds.select.SelectBusinessActivity;
import cn.fenberex.ridiamonds.select.SelectIndustryActivity;
import cn.fenberex.ridiamonds.trading.ToUserTradingLogActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A customer's details, opened from the list: note, industry, trading log, chat, invoices and transfer. */
@RunWith(RobolectricTestRunner.class)
public class CustomerInfoTest {

    /** A screen's trade count and amount, as "1 46000.00". */
    private static String trades(android.app.Activity screen, int count, int amount) {
        return ((TextView) screen.findViewById(count)).getText() + " " + ((TextView) screen.findViewById(amount)).getText();
    }

    @Test
    public void editsTheNoteAndIndustryAndShowsTheTradingLog() throws Exception {
        Backend server = backend();
        // Wang Lei's order 1 completed in CNY, its bill waiting for review: his totals add the bills in the base, 46000 USD + 118000 CNY = 62343.04 USD.
        server.table("orders").getJSONObject(0).put("order_status", 5).put("bill_id", 2);
        server.table("bills").put(server.row("bills", "bill_id", 1).put("bill_id", 2).put("order_id", 1).put("goods_id", 102).put("is_audit", 0)
                .put("price", "118000.00").put("rate_data", "7.2202").put("money_type", "¥ CNY"));
        // An order of his completed directly, without a bill, adds nothing.
        server.table("orders").put(server.row("orders", "order_id", 2).put("order_id", 9).put("bill_id", 0));
        noCachedCustomers();
        signIn(SALESMAN);
        MyCustomerActivity list = MyCustomersTest.openMyCustomers();
        tapRow(list.findViewById(R.id.recycler_view), "Wang Lei");
        Intent asked = started();
        assertEquals(1, asked.getIntExtra("address_id", 0));
        CustomerInfoActivity info = follow(asked);
        String shown = texts(info);
        for (String s : new String[]{"Wang Lei", "13800000003", "Guangzhou", "88 Huacheng Avenue", "Jewellery wholesale", "62343.04"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }

        info.findViewById(R.id.note_info_img).performClick();
        ((EditText) info.findViewById(R.id.edit_note_content)).setText("Prefers yellow diamonds");
        click(info, "Save note");
        assertEquals("Prefers yellow diamonds", server.row("customers", "address_id", 1).getString("note_content"));
        assertEquals(View.GONE, info.findViewById(R.id.note_content_rel).getVisibility());

        info.findViewById(R.id.newEditpingjia).performClick();
        Intent industries = started();
        SelectIndustryActivity picker = follow(industries);
        pick(picker.findViewById(R.id.listview), "Diamond cutting");
        result(info, industries, picker);
        assertEquals("Diamond cutting", server.row("customers", "address_id", 1).getString("industry_name"));

        info.findViewById(R.id.jiaoyinumberLay).performClick();
        ToUserTradingLogActivity log = follow(started());
        assertTrue(texts(log), texts(log).contains("YE5001") && texts(log).contains("62343.04"));
        // The customer screen counts the trades that his log lists: the directly completed order is none.
        assertEquals("2 62343.04", trades(log, R.id.shenheBut0, R.id.shenheBut1));
        assertEquals("2 62343.04", trades(info, R.id.jiaoyicishu, R.id.jiaoyijine));

        info.findViewById(R.id.edit_img).performClick();
        AddCustomerActivity form = follow(started());
        EditText address = form.findViewById(R.id.jydzKJ);
        assertEquals("88 Huacheng Avenue", address.getText().toString());
        assertEquals("Wang Lei", ((EditText) form.findViewById(R.id.lianxi_nameKJ)).getText().toString());
        address.setText("90 Huacheng Avenue");
        ((EditText) form.findViewById(R.id.lianxi_snKJ)).setText("wanglei");
        click(form, "Save");
        until(() -> dialog().contains("Changes saved"));
        answer("OK");
        assertTrue(form.isFinishing());
        JSONObject saved = server.row("customers", "address_id", 1);
        assertEquals("90 Huacheng Avenue", saved.getString("address_name"));
        assertEquals("wanglei", saved.getString("contactSn"));
        assertEquals("Prefers yellow diamonds", saved.getString("note_content"));

        // The salesman rejects the CNY bill on his review screen: the customer screen and the log then agree on 1 trade of 46000.00.
        OrderAuditActivity review = open(OrderAuditActivity.class);
        rowShowing(review.findViewById(R.id.listView), "RD1002").performClick();
        OrderAuditViewActivity page = follow(nextScreen());
        click(page, "Reject");
        ((EditText) page.findViewById(R.id.noteKJ)).setText("Wrong currency");
        click(page, page.getString(R.string.new_subimts));
        answer(page.getString(R.string.app_ok));
        answer(page.getString(R.string.app_ok));
        assertEquals(2, server.row("bills", "bill_id", 2).getInt("is_audit"));
        info = open(CustomerInfoActivity.class, asked);
        assertEquals("1 46000.00", trades(info, R.id.jiaoyicishu, R.id.jiaoyijine));
        info.findViewById(R.id.jiaoyinumberLay).performClick();
        log = follow(started());
        assertEquals("1 46000.00", trades(log, R.id.shenheBut0, R.id.shenheBut1));
        assertFalse(texts(log), texts(log).contains("¥ CNY 118000.00"));
    }

    /** Eleven trades: scrolled to the end, the trading log adds the eleventh below the first ten. */
    @Test
    public void theTradingLogAddsItsNextPageBelowTheFirst() throws Exception {
        Backend server = backend();
        for (int i = 0; i < 10; i++) server.add("bills", "bill_id", server.row("bills", "bill_id", 1).put("price", i < 9 ? "100.00" : "777.00"));
        signIn(SALESMAN);
        ToUserTradingLogActivity log = open(ToUserTradingLogActivity.class, new Intent().putExtra("address_id", 1));
        androidx.recyclerview.widget.RecyclerView list = log.findViewById(R.id.listView);
        row(list, 10);
        settle();
        String shown = rows(list).toString();
        assertTrue(shown, shown.contains("46000.00") && shown.contains("777.00"));
    }

    /** A customer's contact (WeChat) number shows on his details screen. */
    @Test
    public void showsTheContactNumber() throws Exception {
        Backend server = backend();
        server.table("customers").getJSONObject(0).put("contactSn", "wanglei");
        signIn(SALESMAN);
        CustomerInfoActivity info = open(CustomerInfoActivity.class, new Intent().putExtra("address_id", 1));
        assertEquals(View.VISIBLE, info.findViewById(R.id.weixin_sn_row).getVisibility());
        assertEquals("wanglei", ((TextView) info.findViewById(R.id.weixin_sn)).getText().toString());
    }

    /** The first company's group closed, the transfer goes to the salesperson picked under the next company's. */
    @Test
    public void transfersToTheSalespersonPickedUnderTheNextGroup() throws Exception {
        Backend server = backend();
        int li = server.add("users", "userid", server.row("users", "userid", 4).put("com_id", 2).put("nickname", "Li Na")).getInt("userid");
        signIn(SALESMAN);
        SelectBusinessActivity picker = open(SelectBusinessActivity.class, new Intent().putExtra("is_zhuanyi", 1));
        rowShowing(picker.findViewById(R.id.listView), "RiDiamonds").performClick();
        rowShowing(picker.findViewById(R.id.listView), "Star Gems").performClick();
        pickSalesperson(picker, "Li Na");
        answer("OK");
        assertEquals(String.valueOf(li), org.robolectric.Shadows.shadowOf(picker).getResultIntent().getStringExtra("user_id"));
    }

    @Test
    public void opensTheChatAndTheInvoicesAndTransfersTheCustomer() throws Exception {
        Backend server = backend();
        noCachedCustomers();
        signIn(SALESMAN);
        MyCustomerActivity list = MyCustomersTest.openMyCustomers();
        tapRow(list.findViewById(R.id.recycler_view), "Wang Lei");
        Intent asked = started();
        CustomerInfoActivity info = follow(asked);

        click(info, "Chat");
        Intent chat = nextScreen();
        assertEquals("cn.fenberex.ridiamonds.msg.AppMessageUserActivity", chat.getComponent().getClassName());
        assertEquals(3, chat.getIntExtra("senderId", 0));
        click(info, "Invoice companies");
        Intent invoices = started();
        assertEquals(1, invoices.getIntExtra("user_address_id", 0));
        android.app.Activity companies = follow(invoices);
        assertTrue(texts(companies), texts(companies).contains("Wang's Jewellery"));

        click(info, "Transfer customer");
        answer("OK");
        Intent salesmen = started();
        SelectBusinessActivity business = follow(salesmen);
        pickSalesperson(business, "Sun Bo(13800000007)");
        answer("OK");
        result(info, salesmen, business);
        until(() -> dialog().contains("OK"));
        answer("OK");
        assertEquals(4, server.row("customers", "address_id", 1).getInt("owner_id"));
        result(list, asked, info);
        until(() -> !MyCustomersTest.shown(list).contains("Wang Lei"));
        assertFalse(MyCustomersTest.shown(list), MyCustomersTest.shown(list).contains("Wang Lei"));
    }
}
