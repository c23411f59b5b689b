package cn.fenberex.ridiamonds.orders;

import static cn.fenberex.ridiamonds.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.ConfirmToolbar;
import cn.fenberex.ridiamonds.View.MyGoodsToolbar;
import cn.fenberex.ridiamonds.invoice.InvoiceCompanyAddActivity;
import cn.fenberex.ridiamonds.invoice.InvoiceCompanyIndexActivity;
import cn.fenberex.ridiamonds.invoice.InvoiceUserAddActivity;
import cn.fenberex.ridiamonds.invoice.MyUserInvoiceActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Invoice profiles: my own (add, edit, delete, default) and those of my customers. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceProfilesTest {

    private static void fill(android.app.Activity form, String title, String tax) {
        ((EditText) form.findViewById(R.id.companyNameKJ)).setText(title);
        ((EditText) form.findViewById(R.id.taxNumberKJ)).setText(tax);
        ((EditText) form.findViewById(R.id.companyAddressKJ)).setText("1 Pearl Road, Shenzhen");
        ((EditText) form.findViewById(R.id.companyPhoneKJ)).setText("0755-12345678");
        ((EditText) form.findViewById(R.id.companyBankAccountKJ)).setText("6222000011112222");
    }

    @Test
    public void addEditDeleteAndChooseMyDefaultProfile() throws Exception {
        Backend b = backend();
        signIn(CUSTOMER);
        MyUserInvoiceActivity mine = open(MyUserInvoiceActivity.class);
        RecyclerView rv = mine.findViewById(R.id.DataListView);
        assertTrue(rows(rv).toString(), rows(rv).toString().contains("Wang's Jewellery"));

        ((MyGoodsToolbar) mine.findViewById(R.id.toolbar_normal)).rightButton.performClick();
        Intent add = nextScreen();
        assertEquals(0, add.getIntExtra("invoice_id", -1));
        InvoiceUserAddActivity form = open(InvoiceUserAddActivity.class, add);
        // The bank is chosen from the server's banks.
        form.findViewById(R.id.selectBank).performClick();
        settle();
        choose("China Construction Bank");
        // A field left empty is refused before any call.
        ((EditText) form.findViewById(R.id.companyNameKJ)).setText("Wang Lei Studio");
        click(form, "Save");
        assertTrue(dialog(), dialog().contains(form.getString(R.string.pls_shuru_nashuiren_number)));
        answer(form.getString(R.string.app_ok));
        fill(form, "Wang Lei Studio", "91440101MA5C000099");
        click(form, "Save");
        answer(form.getString(R.string.app_ok));
        assertEquals(60000, shadowOf(form).getResultCode());
        assertEquals("China Construction Bank", b.row("invoices", "id", 2).getString("invoice_bank"));
        result(mine, add, form);
        assertTrue(rows(rv).toString(), rows(rv).toString().contains("Wang Lei Studio"));

        // The new profile becomes the default.
        row(rv, 1).findViewById(R.id.selectImg).performClick();
        settle();
        assertEquals(1, b.row("invoices", "id", 2).getInt("is_default"));
        assertEquals(0, b.row("invoices", "id", 1).getInt("is_default"));

        // Edited, then deleted from its page.
        row(rv, 1).performClick();
        Intent edit = nextScreen();
        assertEquals(2, edit.getIntExtra("invoice_id", 0));
        form = open(InvoiceUserAddActivity.class, edit);
        assertEquals("91440101MA5C000099", ((EditText) form.findViewById(R.id.taxNumberKJ)).getText().toString());
        ((EditText) form.findViewById(R.id.companyPhoneKJ)).setText("0755-87654321");
        click(form, "Save");
        answer(form.getString(R.string.app_ok));
        assertEquals("0755-87654321", b.row("invoices", "id", 2).getString("invoice_phone"));

        form = open(InvoiceUserAddActivity.class, edit);
        ((MyGoodsToolbar) form.findViewById(R.id.toolbar_normal)).rightButton.performClick();
        answer(form.getString(R.string.app_ok));
        answer(form.getString(R.string.app_ok));
        assertNull(b.row("invoices", "id", 2));
    }

    /** Three profiles are the most one keeps: the list then offers no way to add one. */
    @Test
    public void noFourthProfile() throws Exception {
        Backend b = backend();
        JSONArray all = b.table("invoices");
        for (int id = 2; id <= 3; id++) all.put(new JSONObject(all.getJSONObject(0).toString()).put("id", id).put("is_default", 0));
        signIn(CUSTOMER);
        MyUserInvoiceActivity mine = open(MyUserInvoiceActivity.class);
        assertEquals(3, rows(mine.findViewById(R.id.DataListView)).stream().filter(r -> r.contains("Wang's Jewellery")).count());
        assertTrue(((MyGoodsToolbar) mine.findViewById(R.id.toolbar_normal)).rightButton.getVisibility() != android.view.View.VISIBLE);
    }

    @Test
    public void aCustomersCompanyProfiles() throws Exception {
        Backend b = backend();
        signIn(SALESMAN);
        // The customer's page opens the list of its profiles.
        InvoiceCompanyIndexActivity list = open(InvoiceCompanyIndexActivity.class, new Intent().putExtra("user_address_id", 1));
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        assertTrue(rows(rv).toString(), rows(rv).toString().contains("Wang's Jewellery"));

        ((ConfirmToolbar) list.findViewById(R.id.toolbar_normal)).rightButton.performClick();
        Intent add = nextScreen();
        assertEquals(1, add.getIntExtra("user_address_id", 0));
        InvoiceCompanyAddActivity form = open(InvoiceCompanyAddActivity.class, add);
        fill(form, "Wang's Jewellery Shenzhen", "91440300MA5C000002");
        form.findViewById(R.id.selectBank).performClick();
        settle();
        choose("Bank of China");
        click(form, "Save");
        answer(form.getString(R.string.app_ok));
        assertEquals(1, b.row("customer_invoices", "id", 2).getInt("user_address_id"));
        result(list, add, form);
        assertTrue(rows(rv).toString(), rows(rv).toString().contains("Wang's Jewellery Shenzhen"));

        // Opened from the list (which passes only the profile's id), edited and saved.
        row(rv, 1).performClick();
        Intent edit = nextScreen();
        form = open(InvoiceCompanyAddActivity.class, edit);
        ((EditText) form.findViewById(R.id.companyPhoneKJ)).setText("0755-22223333");
        click(form, "Save");
        answer(form.getString(R.string.app_ok));
        assertEquals("0755-22223333", b.row("customer_invoices", "id", 2).getString("invoice_phone"));

        row(rv, 1).findViewById(R.id.isDrfaultBut).performClick();
        settle();
        assertEquals(1, b.row("customer_invoices", "id", 2).getInt("is_default"));
    }
}
