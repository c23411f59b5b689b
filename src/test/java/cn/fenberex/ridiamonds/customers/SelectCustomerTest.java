package cn.fenberex.ridiamonds.customers;

import static cn.fenberex.ridiamonds.AppDriver.*;
import static cn.fenberex.ridiamonds.customers.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.customer.AddCustomerActivity;
import cn.fenberex.ridiamonds.customer.SelectCustomerActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The customer picker that the cart and the order forms open: a customer with a WeChat code is handed back, one without is offered to be completed. */
@RunWith(RobolectricTestRunner.class)
public class SelectCustomerTest {

    @Test
    public void handsBackACompleteCustomerAndOffersToCompleteAnother() throws Exception {
        Backend server = backend();
        noCachedCustomers();
        JSONArray customers = server.table("customers");
        for (int i = 0; i < customers.length(); i++) {
            if (customers.getJSONObject(i).getInt("address_id") == 1) {
                customers.getJSONObject(i).put("weixin_code_img", "upload/customer/wang_lei_wechat_code.jpg")
                        .put("weixin_code_thumb", "upload/customer/wang_lei_wechat_code.jpg");
            }
        }
        signIn(SALESMAN);
        SelectCustomerActivity picker = open(SelectCustomerActivity.class);
        RecyclerView rows = picker.findViewById(R.id.recycler_view);
        until(() -> rows.getAdapter().getItemCount() > 3);

        tapRow(rows, "Zhou Min");
        assertTrue(dialog(), dialog().contains("Please upload the customer's WeChat screenshot"));
        answer("Complete now");
        Intent complete = started();
        assertEquals(AddCustomerActivity.class.getName(), complete.getComponent().getClassName());
        assertEquals(2, complete.getIntExtra("address_id", 0));

        tapRow(rows, "Wang Lei");
        assertTrue(picker.isFinishing());
        assertEquals(1140, shadowOf(picker).getResultCode());
        assertEquals(1, shadowOf(picker).getResultIntent().getIntExtra("address_id", 0));
        assertEquals("Wang Lei", shadowOf(picker).getResultIntent().getStringExtra("address_name"));
    }
}
