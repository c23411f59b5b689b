package cn.fenberex.ridiamonds.customers;

import static cn.fenberex.ridiamonds.AppDriver.*;
import static cn.fenberex.ridiamonds.customers.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.customer.SearchCustomerConsultantActivity;
import cn.fenberex.ridiamonds.myapp.AdvisoryServicesChangeActivity;
import cn.fenberex.ridiamonds.myapp.ServiceAdviserActivity;
import cn.fenberex.ridiamonds.trading.ToReportActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Who a customer's adviser is, and a customer's own adviser. */
@RunWith(RobolectricTestRunner.class)
public class AdvisersTest {

    @Test
    public void looksUpTheAdviserOfACustomer() throws Exception {
        backend();
        signIn(SALESMAN);
        SearchCustomerConsultantActivity search = follow(meMenu("User lookup"));
        EditText box = search.findViewById(R.id.keywords_text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Please enter a phone number to search", ShadowToast.getTextOfLatestToast());

        box.setText("13800000003");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        RecyclerView rows = search.findViewById(R.id.rv_list);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(rows(rows).toString(), rows(rows).get(0).contains("Wang Lei"));
        row(rows, 0).performClick();
        settle();
        assertTrue(dialogs(), dialogs().contains("Chen Hua") && dialogs().contains("+86 13800000001"));
    }

    @Test
    public void aCustomerWhomNoAdviserServesIsToldSo() throws Exception {
        Backend server = backend();
        JSONArray users = server.table("users");
        for (int i = 0; i < users.length(); i++) users.getJSONObject(i).put("bussiness_id", 0).put("bussiness_sn", "");
        signIn(CUSTOMER);
        ServiceAdviserActivity adviser = follow(meMenu("My adviser"));
        assertTrue(dialogs(), dialogs().contains("No adviser serves you yet"));
        assertFalse(texts(adviser), texts(adviser).contains("Chen Hua"));
    }

    @Test
    public void showsMyAdviserToChatCallChangeOrReport() throws Exception {
        Backend server = backend();
        signIn(CUSTOMER);
        ServiceAdviserActivity adviser = follow(meMenu("My adviser"));
        assertTrue(texts(adviser), texts(adviser).contains("Chen Hua") && texts(adviser).contains("+86 13800000001"));

        adviser.findViewById(R.id.goto_phone).performClick();
        assertTrue(dialog(), dialog().contains("The phone permission is needed to call the adviser."));
        answer("Cancel");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        adviser.findViewById(R.id.goto_phone).performClick();
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+86 13800000001", call.getDataString());

        click(adviser, "Chat");
        Intent chat = nextScreen();
        assertEquals(1, chat.getIntExtra("senderId", 0));

        click(adviser, "Change adviser");
        AdvisoryServicesChangeActivity change = follow(started());
        click(change, "Submit");
        assertTrue(dialog(), dialog().contains("Please select a reason for the change"));
        answer("OK");
        ((EditText) change.findViewById(R.id.books_content)).setText("I moved to Shanghai");
        click(change, "Submit");
        assertTrue(dialog(), dialog().contains("Request sent. Please wait for the review."));

        click(adviser, "Report");
        ToReportActivity report = follow(started());
        assertEquals("Chen Hua/+86 13800000001", ((EditText) report.findViewById(R.id.jubao_name)).getText().toString());
        ((EditText) report.findViewById(R.id.books_content)).setText("Never answers the phone");
        click(report, "Submit");
        answer("OK");
        assertTrue(report.isFinishing());
        JSONArray asked = server.table("adviser_requests");
        assertEquals(2, asked.length());
        assertEquals("I moved to Shanghai", asked.getJSONObject(0).getString("books_content"));
        assertEquals("Chen Hua/+86 13800000001", asked.getJSONObject(1).getString("jubao_name"));
    }
}
