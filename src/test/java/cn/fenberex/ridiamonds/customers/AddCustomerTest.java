package cn.fenberex.ridiamonds.customers;

import static cn.fenberex.ridiamonds.AppDriver.*;
import static cn.fenberex.ridiamonds.customers.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import backend.Backend;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.cart.Pictures;
import cn.fenberex.ridiamonds.customer.AddCustomerActivity;
import cn.fenberex.ridiamonds.customer.MyCustomerActivity;
import cn.fenberex.ridiamonds.select.SelectIndustryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A salesman adds a customer from the customer list. */
@RunWith(RobolectricTestRunner.class)
public class AddCustomerTest {

    /** Picks the country, province and city in the region picker, as the wheels are turned and OK tapped. */
    private static void pickCity(AddCustomerActivity form, int... wheels) throws Exception {
        click(form, "Select a city");
        Dialog picker = ShadowDialog.getLatestDialog();
        java.util.List<NumberPicker> columns = new java.util.ArrayList<>();
        collect(picker.getWindow().getDecorView(), columns);
        for (int i = 0; i < wheels.length; i++) columns.get(i).setValue(wheels[i]);
        answer("OK");
    }

    private static void collect(android.view.View v, java.util.List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void addsACustomerFromTheList() throws Exception {
        Backend server = backend();
        noCachedCustomers();
        signIn(SALESMAN);
        MyCustomerActivity list = MyCustomersTest.openMyCustomers();
        list.findViewById(R.id.AddButImg).performClick();
        Intent asked = started();
        AddCustomerActivity form = follow(asked);
        type(form, R.id.lianxi_nameKJ, "Li Na");
        type(form, R.id.lianxi_phoneKJ, "13800000005");
        type(form, R.id.lianxi_snKJ, "lina88");
        type(form, R.id.jydzKJ, "12 Pearl Road");
        form.findViewById(R.id.weCodeImg).performClick();
        Pictures.pick(form);
        pickCity(form, 0, 0, 1);
        assertEquals("中国 广东 广州", ((TextView) form.findViewById(R.id.ShowCityTitle)).getText().toString());

        click(form, "Please select your industry");
        Intent industries = started();
        SelectIndustryActivity picker = follow(industries);
        pick(picker.findViewById(R.id.listview), "Jewellery retail");
        result(form, industries, picker);
        assertEquals("Jewellery retail", ((TextView) form.findViewById(R.id.industryKJ)).getText().toString());

        click(form, "Save");
        until(() -> dialog().contains("OK"));
        answer("OK");
        result(list, asked, form);
        until(() -> MyCustomersTest.shown(list).contains("Li Na"));
        assertTrue(MyCustomersTest.shown(list), MyCustomersTest.shown(list).contains("L|Li Na 13800000005|"));
        JSONObject saved = server.row("customers", "phone_mob", "13800000005");
        assertEquals("Li Na", saved.getString("consignee"));
        assertEquals(4, saved.getInt("city_id"));
        assertEquals("Jewellery retail", saved.getString("industry_name"));
        assertEquals("lina88", saved.getString("contactSn"));
        assertEquals("12 Pearl Road", saved.getString("address_name"));
        assertTrue(saved.toString(), saved.getString("weixin_code_img").startsWith("upload/files/"));
    }

    @Test
    public void refusesAnIncompleteFormBeforeAnyCallAndAPhoneAlreadyInTheList() throws Exception {
        Backend server = backend();
        noCachedCustomers();
        signIn(SALESMAN);
        AddCustomerActivity form = open(AddCustomerActivity.class, new Intent().putExtra("address_id", 0));
        int customers = server.table("customers").length();
        click(form, "Save");
        assertTrue(dialog(), dialog().contains("Please enter the customer's name"));
        answer("OK");
        type(form, R.id.lianxi_nameKJ, "Wang");
        type(form, R.id.lianxi_phoneKJ, "13800000003");
        click(form, "Save");
        assertTrue(dialog(), dialog().contains("Please enter the customer's WeChat ID"));
        answer("OK");
        click(form, "Contact type");
        choose("WhatsApp");
        assertEquals(View.GONE, form.findViewById(R.id.WeiXinCodeLayKJ).getVisibility());
        click(form, "Save");
        assertTrue(dialog(), dialog().contains("Please enter the customer's WhatsApp number"));
        answer("OK");
        type(form, R.id.lianxi_snKJ, "wang8");
        click(form, "Save");
        assertTrue(dialog(), dialog().contains("Please select the customer's region"));
        answer("OK");

        pickCity(form, 1, 0, 0);
        assertEquals("中国香港 香港岛 中环", ((TextView) form.findViewById(R.id.ShowCityTitle)).getText().toString());
        click(form, "Save");
        until(() -> dialog().contains("You already have this customer: Wang Lei"));
        assertTrue(dialog(), dialog().contains("You already have this customer: Wang Lei"));
        assertEquals(customers, server.table("customers").length());
    }
}
