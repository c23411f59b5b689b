package cn.fenberex.ridiamonds.cart;

import static cn.fenberex.ridiamonds.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.member.KehuGoodsDemandActivity;
import cn.fenberex.ridiamonds.member.KehuGoodsDemandInfoActivity;
import cn.fenberex.ridiamonds.member.MyGoodsDemandAddActivity;
import cn.fenberex.ridiamonds.select.SelectDateTimeActivity;
import cn.fenberex.ridiamonds.select.SelectComapnyActivity;
import cn.fenberex.ridiamonds.user.UserGoodsDemandActivity;
import cn.fenberex.ridiamonds.user.UserGoodsDemandInfoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Goods demands (sourcing requests): made, listed, ignored; the customers' ones for their salesman. */
@RunWith(RobolectricTestRunner.class)
public class DemandTest {

    @Test
    public void aCustomerAsksForGoodsOfACategoryAndWeight() throws Exception {
        Backend backend = backend();
        signIn(CUSTOMER);
        UserGoodsDemandActivity list = open(UserGoodsDemandActivity.class, meMenu("Request management"));
        click(list, "New request: colorless");
        Intent asked = shadowOf(list).getNextStartedActivityForResult().intent;
        MyGoodsDemandAddActivity add = open(MyGoodsDemandAddActivity.class, asked);
        RecyclerView form = add.findViewById(R.id.recyclerView);
        rowShowing(rowShowing(form, "圆形").findViewById(R.id.listView), "圆形").performClick();
        ((EditText) add.findViewById(R.id.weightminText)).setText("0.5");
        ((EditText) add.findViewById(R.id.weightmaxText)).setText("0.8");
        click(add, "Confirm");
        assertTrue(dialog(), dialog().contains("Your demand has been sent"));
        answer("OK");
        add.onBackPressed();
        result(list, asked, add);

        JSONObject demand = backend.row("demands", "id", 2);
        assertEquals(3, demand.getInt("user_id"));
        assertEquals(11, demand.getInt("cate_id"));
        assertEquals(0.5, demand.getDouble("min_weight"), 0.001);
        RecyclerView shownList = list.findViewById(R.id.recyclerView);
        assertTrue(rows(shownList).toString(), rows(shownList).toString().contains("0.5-0.8ct"));

        // Ignored, it leaves the open requests.
        rowShowing(shownList, "0.5-0.8ct").findViewById(R.id.app_cancel).performClick();
        answer("OK");
        assertEquals(1, backend.row("demands", "id", 2).getInt("is_par_del"));
        assertFalse(rows(shownList).toString(), rows(shownList).toString().contains("0.5-0.8ct"));
    }

    @Test
    public void theDemandFormIsBuiltFromTheServerWhenTheCategoriesAreNotCached() throws Exception {
        backend();
        signIn(CUSTOMER);
        UserGoodsDemandActivity list = open(UserGoodsDemandActivity.class, meMenu("Request management"));
        // A language or currency change clears the cached categories.
        cn.fenberex.ridiamonds.Application.getInstance().clearCatalogueCache();
        click(list, "New request: colorless");
        MyGoodsDemandAddActivity add = open(MyGoodsDemandAddActivity.class, shadowOf(list).getNextStartedActivityForResult().intent);
        rowShowing(rowShowing(add.findViewById(R.id.recyclerView), "圆形").findViewById(R.id.listView), "圆形");
    }

    @Test
    public void theSalesmanSeesHisCustomersRequestsAndIgnoresOne() throws Exception {
        Backend backend = backend();
        signIn(SALESMAN);
        KehuGoodsDemandActivity list = open(KehuGoodsDemandActivity.class, meMenu("Request management"));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        rowShowing(rows, "1.00-1.50ct, D-F, VVS").findViewById(R.id.order_view).performClick();
        KehuGoodsDemandInfoActivity info = open(KehuGoodsDemandInfoActivity.class, CartTest.next(KehuGoodsDemandInfoActivity.class));
        assertTrue(texts(info), texts(info).contains("1.00-1.50ct, D-F, VVS"));

        // The salesman's ignoring leaves it open to the customer.
        rowShowing(rows, "1.00-1.50ct, D-F, VVS").findViewById(R.id.app_cancel).performClick();
        answer("OK");
        assertEquals(1, backend.row("demands", "id", 1).getInt("is_bus_del"));
        assertEquals(0, backend.row("demands", "id", 1).getInt("is_par_del"));
        assertFalse(rows(rows).toString(), rows(rows).toString().contains("1.00-1.50ct"));
    }

    @Test
    public void aCustomerSendsHisRequestToASupplierAndActivatesItAgainFromTheHistory() throws Exception {
        Backend backend = backend();
        signIn(CUSTOMER);
        UserGoodsDemandActivity list = open(UserGoodsDemandActivity.class, meMenu("Request management"));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        rowShowing(rows, "1.00-1.50ct").findViewById(R.id.order_view).performClick();
        UserGoodsDemandInfoActivity info = open(UserGoodsDemandInfoActivity.class, CartTest.next(UserGoodsDemandInfoActivity.class));
        assertTrue(texts(info), texts(info).contains("圆形") && texts(info).contains("1.00-1.50ct, D-F, VVS"));

        // In the edit mode a request is ticked and sent to the suppliers picked; none ticked is refused.
        list.binding.titleBar.rightButton2.performClick();
        click(list, "Send to suppliers");
        assertTrue(dialog(), dialog().contains("Please select an item"));
        answer("OK");
        rowShowing(rows, "1.00-1.50ct").findViewById(R.id.selectbut).performClick();
        click(list, "Send to suppliers");
        Intent picker = shadowOf(list).getNextStartedActivityForResult().intent;
        SelectComapnyActivity companies = open(SelectComapnyActivity.class, picker);
        rowShowing(companies.findViewById(R.id.rv_list), "Harbour Agency Ltd").performClick();
        result(list, picker, companies);
        answer("OK");
        assertEquals("2,3", backend.row("demands", "id", 1).getString("com_ids"));

        // Ignored, it is in the history, where it is activated again.
        rowShowing(rows, "1.00-1.50ct").findViewById(R.id.app_cancel).performClick();
        answer("OK");
        list.binding.titleBar.rightButton1.performClick();
        choose("History");
        click(list, "Activate");
        answer("OK");
        assertEquals(0, backend.row("demands", "id", 1).getInt("is_par_del"));
        assertFalse(rows(rows).toString(), rows(rows).toString().contains("1.00-1.50ct"));
    }

    /** The supplier picker as "Send to suppliers" opens it. */
    static Intent supplierPicker() {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SelectComapnyActivity.class)
                .putExtra("is_supplier_company", 1).putIntegerArrayListExtra("not_id_list", new java.util.ArrayList<Integer>());
    }

    @Test
    public void theSupplierPickerTakesATouchOnItsLettersAsItOpens() throws Exception {
        backend();
        signIn(CUSTOMER);
        SelectComapnyActivity companies = org.robolectric.Robolectric.buildActivity(SelectComapnyActivity.class, supplierPicker()).create().get();
        companies.sideBar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        settle();
        rowShowing(companies.findViewById(R.id.rv_list), "Harbour Agency Ltd");
    }

    @Test
    public void aLetterHeaderInTheSupplierPickerPicksNoCompany() throws Exception {
        backend();
        signIn(CUSTOMER);
        SelectComapnyActivity companies = open(SelectComapnyActivity.class, supplierPicker());
        row(companies.findViewById(R.id.rv_list), 0).performClick();
        assertFalse(companies.isFinishing());
    }

    @Test
    public void backFromTheCustomDateRangeKeepsTheRequestList() throws Exception {
        backend();
        signIn(CUSTOMER);
        UserGoodsDemandActivity list = open(UserGoodsDemandActivity.class, meMenu("Request management"));
        list.binding.titleBar.rightButton.performClick();
        answer("Custom range");
        Intent asked = shadowOf(list).getNextStartedActivityForResult().intent;
        SelectDateTimeActivity range = open(SelectDateTimeActivity.class, asked);
        range.onBackPressed();
        result(list, asked, range);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertTrue(rows(rows).toString(), rows(rows).toString().contains("1.00-1.50ct"));
    }
}
