package cn.fenberex.ridiamonds.orders;

import static cn.fenberex.ridiamonds.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.laowu.UserLaborSingleActivity;
import cn.fenberex.ridiamonds.laowu.UserLaborSingleViewActivity;
import cn.fenberex.ridiamonds.order.OrderUserInvoiceActivity;
import cn.fenberex.ridiamonds.order.OrderUserInvoiceFormActivity;
import cn.fenberex.ridiamonds.order.OrderUserInvoiceFormAddActivity;
import cn.fenberex.ridiamonds.order.OrderUserInvoiceHistoryActivity;
import cn.fenberex.ridiamonds.order.OrderUserInvoiceListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A labour (sales agent) user's bills, and the invoice that the user asks for them. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceRequestTest {

    @Test
    public void myLabourBillsAndABillsPage() throws Exception {
        Backend b = backend();
        Orders.labourBill(b);
        signIn(LABOUR);
        UserLaborSingleActivity bills = open(UserLaborSingleActivity.class, meMenu(Orders.text(R.string.my_sale_order_list)));
        RecyclerView rv = bills.findViewById(R.id.listView);
        assertTrue(rows(rv).toString(), !rows(rv).toString().contains("YE5001"));
        click(bills, "Approved");
        assertTrue(rows(rv).toString(), rows(rv).toString().contains("YE5001"));
        row(rv, 0).performClick();
        Intent view = nextScreen();
        assertEquals(UserLaborSingleViewActivity.class.getName(), view.getComponent().getClassName());
        UserLaborSingleViewActivity page = open(UserLaborSingleViewActivity.class, view);
        assertTrue(texts(page), texts(page).contains("Cutting and polishing"));
    }

    @Test
    public void askForAnInvoiceOfMyBillsAndEmailIt() throws Exception {
        Backend b = backend();
        Orders.labourBill(b);
        signIn(LABOUR);
        OrderUserInvoiceFormActivity form = open(OrderUserInvoiceFormActivity.class, meMenu(Orders.text(R.string.open_invoice_form)));
        RecyclerView rv = form.findViewById(R.id.recyclerView);
        assertTrue(rows(rv).toString(), rows(rv).toString().contains("2000.00"));
        // Nothing chosen: refused before the next screen.
        click(form, "Next");
        assertTrue(dialog(), dialog().contains(form.getString(R.string.select_is_invoice_data)));
        answer(form.getString(R.string.app_ok));

        row(rv, 0).findViewById(R.id.radio).performClick();
        click(form, "Next");
        Intent next = nextScreen();
        assertEquals(OrderUserInvoiceFormAddActivity.class.getName(), next.getComponent().getClassName());
        OrderUserInvoiceFormAddActivity add = open(OrderUserInvoiceFormAddActivity.class, next);
        ((EditText) add.findViewById(R.id.companyNameKJ)).setText("Liu Yang Gem Services");
        ((EditText) add.findViewById(R.id.taxNumberKJ)).setText("91440300MA5C000777");
        ((EditText) add.findViewById(R.id.companyAddressKJ)).setText("8 Jewel Street, Shenzhen");
        ((EditText) add.findViewById(R.id.companyPhoneKJ)).setText("0755-66667777");
        ((EditText) add.findViewById(R.id.companyBankAccountKJ)).setText("6222000033334444");
        click(add, "Select bank");
        choose(app.common.constant.AppConfig.getBankNames(cn.fenberex.ridiamonds.Application.getInstance().getLanguage())[0]);
        click(add, "Save");
        Intent shown = nextScreen();
        assertEquals(OrderUserInvoiceActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(1, b.row("bills", "bill_id", 3).getInt("invoice_id"));
        assertEquals("Liu Yang Gem Services", b.row("invoice_requests", "id", 1).getString("invoice_title"));

        OrderUserInvoiceActivity invoice = open(OrderUserInvoiceActivity.class, shown);
        assertTrue(texts(invoice), texts(invoice).contains("Liu Yang Gem Services"));
        assertTrue(texts(invoice), texts(invoice).contains("liu.yang@example.com"));
        click(invoice, "Send by e-mail");
        assertTrue(dialog(), dialog().contains("liu.yang@example.com"));
        assertTrue(b.row("invoice_requests", "id", 1).getString("email_send_time").length() > 0);
        // The bills that the invoice covers.
        click(invoice, "The bills of this invoice");
        OrderUserInvoiceListActivity joined = open(OrderUserInvoiceListActivity.class, nextScreen());
        String joinedRows = rows(joined.findViewById(R.id.DataListView)).toString();
        assertTrue(joinedRows, joinedRows.contains("YD100002") && joinedRows.contains("$ 2000.00"));

        // The invoiced bill has left the list of bills to invoice, and stands in the history.
        form = open(OrderUserInvoiceFormActivity.class);
        rv = form.findViewById(R.id.recyclerView);
        assertTrue(rows(rv).toString(), !rows(rv).toString().contains("2000.00"));
        OrderUserInvoiceHistoryActivity history = open(OrderUserInvoiceHistoryActivity.class);
        RecyclerView hrv = history.findViewById(R.id.DataListView);
        assertTrue(rows(hrv).toString(), rows(hrv).toString().contains("Liu Yang Gem Services") && rows(hrv).toString().contains("$ 2000.00"));
        row(hrv, 0).performClick();
        Intent again = nextScreen();
        assertEquals(3, again.getIntExtra("bill_id", 0));
    }

    /** Ticking all the bills, then scrolling on, brings the next page of bills: none is skipped. */
    @Test
    public void selectAllThenScrollingOnShowsTheNextBills() throws Exception {
        Backend b = backend();
        Orders.labourBill(b);
        JSONArray bills = b.table("bills");
        for (int id = 10; id < 22; id++) bills.put(new JSONObject(bills.getJSONObject(2).toString()).put("bill_id", id));
        signIn(LABOUR);
        OrderUserInvoiceFormActivity form = open(OrderUserInvoiceFormActivity.class);
        RecyclerView rv = form.findViewById(R.id.recyclerView);
        form.findViewById(R.id.allRadioImg).performClick();
        row(rv, 12); // scrolled to the end: the next page loads
        settle();
        assertEquals(rows(rv).toString(), 13, rows(rv).stream().filter(r -> r.contains("2000.00")).count());
    }

    /** A saved invoice profile, picked on the request form, fills it and goes with the request. */
    @Test
    public void aSavedProfileFillsTheRequest() throws Exception {
        Backend b = backend();
        OrderUserInvoiceFormAddActivity add = requestFromProfile(b);
        assertEquals("91440300MA5C000777", ((EditText) add.findViewById(R.id.taxNumberKJ)).getText().toString());
        click(add, "Save");
        assertEquals("Liu Yang Gem Services", b.row("invoice_requests", "id", 1).getString("invoice_title"));
        assertEquals("Bank of China", b.row("invoice_requests", "id", 1).getString("invoice_bank"));
    }

    /** A request that could not go out for want of a connection goes out on the next tap. */
    @Test
    public void aRequestThatFailedOfflineIsSentOnTheNextTap() throws Exception {
        Backend b = backend();
        OrderUserInvoiceFormAddActivity add = requestFromProfile(b);
        cn.fenberex.ridiamonds.Application.getInstance().setAppUrl("http://127.0.0.1:1/");
        click(add, "Save");
        assertTrue(dialog(), dialog().contains(add.getString(R.string.web_connection_error)));
        answer(add.getString(R.string.app_ok));
        cn.fenberex.ridiamonds.Application.getInstance().setAppUrl("");
        click(add, "Save");
        assertEquals(1, b.row("bills", "bill_id", 3).getInt("invoice_id"));
    }

    /** The labour user's request form for his bill, filled from his saved profile "Liu Yang Gem Services". */
    private static OrderUserInvoiceFormAddActivity requestFromProfile(Backend b) throws Exception {
        Orders.labourBill(b);
        JSONArray profiles = b.table("invoices");
        profiles.put(new JSONObject(profiles.getJSONObject(0).toString()).put("id", 2).put("user_id", 5)
                .put("invoice_title", "Liu Yang Gem Services").put("invoice_number", "91440300MA5C000777"));
        signIn(LABOUR);
        OrderUserInvoiceFormActivity form = open(OrderUserInvoiceFormActivity.class, meMenu(Orders.text(R.string.open_invoice_form)));
        row(form.findViewById(R.id.recyclerView), 0).findViewById(R.id.radio).performClick();
        click(form, "Next");
        OrderUserInvoiceFormAddActivity add = open(OrderUserInvoiceFormAddActivity.class, nextScreen());
        click(add, "Choose an invoice profile");
        choose("Liu Yang Gem Services");
        return add;
    }
}
