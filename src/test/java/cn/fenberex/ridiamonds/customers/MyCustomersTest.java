package cn.fenberex.ridiamonds.customers;

import static cn.fenberex.ridiamonds.AppDriver.*;
import static cn.fenberex.ridiamonds.customers.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
import cn.fenberex.ridiamonds.customer.MyCustomerActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.select.SearchKeywordsActivity;

import backend.Backend;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My customers, from the local cache and the server's changes, and the search in them. */
@RunWith(RobolectricTestRunner.class)
public class MyCustomersTest {

    static MyCustomerActivity openMyCustomers() throws Exception {
        MyCustomerActivity list = follow(meMenu("My customers"));
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        until(() -> rows.getAdapter().getItemCount() > 0);
        return list;
    }

    static String shown(MyCustomerActivity list) {
        return String.join("|", rows(list.findViewById(R.id.recycler_view))).replaceAll("\\s+", " ").replace(" |", "|").trim();
    }

    @Test
    public void listsMyCustomersByInitialAndSearchesThem() throws Exception {
        backend();
        noCachedCustomers();
        signIn(SALESMAN);
        MyCustomerActivity list = openMyCustomers();
        String shown = shown(list);
        assertTrue(shown, shown.startsWith("C|Chen Hua 13800000001|W|Wang Lei 13800000003|Z|Zhou Min 13800000004"));

        ((MyGrayToolbar) list.findViewById(R.id.toolbar_normal)).rightButton.performClick();
        Intent asked = started();
        assertEquals("customer", asked.getStringExtra("org_act"));
        SearchKeywordsActivity search = follow(asked);
        EditText box = search.findViewById(R.id.keywords_text);
        box.setText("0004");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(search::isFinishing);
        result(list, asked, search);
        until(() -> !shown(list).contains("Wang Lei"));
        assertEquals("Z|Zhou Min 13800000004", shown(list));
    }

    @Test
    public void aLaterVisitShowsTheCacheWithTheServersChangesSinceTheLastSync() throws Exception {
        Backend server = backend();
        noCachedCustomers();
        signIn(SALESMAN);
        openMyCustomers().finish();
        long now = System.currentTimeMillis() / 1000;
        JSONArray customers = server.table("customers");
        for (int i = customers.length() - 1; i >= 0; i--) {
            JSONObject c = customers.getJSONObject(i);
            if (c.getInt("address_id") == 2) c.put("consignee", "Zhou Minghui").put("update_time", now);
            if (c.getInt("address_id") == 3) customers.remove(i);
        }
        server.table("deleted_customers").put(new JSONObject().put("id", 1).put("address_id", 3).put("owner_id", 1).put("time", now));

        MyCustomerActivity list = openMyCustomers();
        until(() -> shown(list).contains("Minghui") && !shown(list).contains("Chen Hua"));
        assertEquals("W|Wang Lei 13800000003|Z|Zhou Minghui 13800000004|", shown(list));
    }

    @Test
    public void aCustomerWithABlankNameLeavesTheListShown() throws Exception {
        Backend server = backend();
        noCachedCustomers();
        JSONArray customers = server.table("customers");
        for (int i = 0; i < customers.length(); i++) {
            if (customers.getJSONObject(i).getInt("address_id") == 2) customers.getJSONObject(i).put("consignee", "  ");
        }
        signIn(SALESMAN);
        MyCustomerActivity list = openMyCustomers();
        assertTrue(shown(list), shown(list).contains("Chen Hua 13800000001") && shown(list).contains("Wang Lei 13800000003"));
    }

    @Test
    public void anEndedSessionSendsTheListToTheLogin() throws Exception {
        Backend server = backend();
        noCachedCustomers();
        signIn(SALESMAN);
        server.reset();
        MyCustomerActivity list = open(MyCustomerActivity.class);
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(list.isFinishing());
        assertEquals(0, Application.getInstance().getUserId());
    }

    /** The list offers to merge when the server finds duplicates; merging leaves one customer with the details of both. */
    @Test
    public void mergesDuplicateCustomers() throws Exception {
        Backend server = backend();
        noCachedCustomers();
        signIn(SALESMAN2);
        MyCustomerActivity list = openMyCustomers();
        assertTrue(shown(list), shown(list).contains("Zhao Li 13900000011|Zhao Li 13900000011"));

        MyGrayToolbar bar = list.findViewById(R.id.toolbar_normal);
        assertEquals("Edit", bar.rightTextView.getText().toString());
        bar.rightTextView.performClick();
        // The merge takes the ticked customers: both Zhao Li rows.
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            if (texts(row(rows, i)).contains("Zhao Li")) row(rows, i).findViewById(R.id.checkboxBut).performClick();
        }
        click(list, "Merge duplicates");
        assertTrue(dialog(), dialog().contains("Merge the duplicate customers?"));
        answer("OK");
        until(() -> shown(list).split("Zhao Li").length == 2);
        assertTrue(dialogs(), dialogs().contains("Merged"));
        assertEquals("Z|Zhao Li 13900000011|", shown(list));
        assertEquals(null, server.row("customers", "address_id", 5));
        assertEquals("88 Nanjing Road", server.row("customers", "address_id", 4).getString("address_name"));
    }
}
