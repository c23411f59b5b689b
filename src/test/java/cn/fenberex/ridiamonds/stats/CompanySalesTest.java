package cn.fenberex.ridiamonds.stats;

import static cn.fenberex.ridiamonds.AppDriver.*;
import static cn.fenberex.ridiamonds.customers.Screens.*;
import static cn.fenberex.ridiamonds.stats.MySalesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGoodsToolbar;
import cn.fenberex.ridiamonds.customers.Screens;
import cn.fenberex.ridiamonds.select.SearchKeywordsActivity;
import cn.fenberex.ridiamonds.select.SelectBusinessActivity;
import cn.fenberex.ridiamonds.user.CompanyOrderSaleListActivity;
import cn.fenberex.ridiamonds.user.CompanyOrderSellActivity;
import cn.fenberex.ridiamonds.user.CompanyUsersOrderSellActivity;
import cn.fenberex.ridiamonds.user.CompanyUsersSaleListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The company's sales totals, the sale orders behind them (filtered by supplier and salesperson), and the sales of each salesperson. */
@RunWith(RobolectricTestRunner.class)
public class CompanySalesTest {

    /** The sale-order list after a supplier search, as the supplier button asks for it. */
    static int searchSupplier(CompanyOrderSaleListActivity list, String words) throws Exception {
        click(list, "Supplier");
        Intent asked = started();
        assertEquals("order_sale_list", asked.getStringExtra("org_act"));
        SearchKeywordsActivity search = follow(asked);
        EditText box = search.findViewById(R.id.keywords_text);
        box.setText(words);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(search::isFinishing);
        result(list, asked, search);
        return list.orderList.size();
    }

    /** The sale-order list of the salesperson picked from the Salesperson header. */
    static int pickSalesperson(CompanyOrderSaleListActivity list, String who) throws Exception {
        click(list, "Salesperson");
        Intent asked = started();
        SelectBusinessActivity picker = follow(asked);
        Screens.pickSalesperson(picker, who);
        result(list, asked, picker);
        return list.orderList.size();
    }

    @Test
    public void showsTheCompanyTotalsAndTheSalesBehindThem() throws Exception {
        backend();
        signIn(SALESMAN);
        // The menu entry carries the title that the server gives the company statistics.
        CompanyOrderSellActivity sell = follow(meMenu("RiDiamonds"));
        assertEquals("RiDiamonds", text(sell, R.id.index_title));
        assertEquals("46000.00", text(sell, R.id.sellOrderPrice));
        assertEquals("36000.00", text(sell, R.id.sellCostPrice));
        assertEquals("1000.00", text(sell, R.id.commissionPrice));
        MyGoodsToolbar bar = sell.findViewById(R.id.toolbar_normal);
        MySalesTest.period(bar, "2024", "Feb");
        assertEquals("0.00", text(sell, R.id.sellOrderPrice));
        MySalesTest.period(bar, "2024", "Q1");
        assertEquals("From: 2024-1-1  To: 2024-3-31", text(sell, R.id.days_text));
        assertEquals("46000.00", text(sell, R.id.sellOrderPrice));

        click(sell, "Small stones sales statistics");
        CompanyOrderSaleListActivity orders = follow(started());
        assertEquals(1, orders.orderList.size());
        assertTrue(texts(orders), texts(orders).contains("$ 46000.00"));
        assertEquals(0, searchSupplier(orders, "Harbour"));
        assertEquals(1, searchSupplier(orders, "Star Gems"));
        assertEquals(0, pickSalesperson(orders, "Sun Bo(13800000007)"));
        assertEquals(1, pickSalesperson(orders, "Chen Hua(13800000001)"));

        click(sell, "By salesperson");
        CompanyUsersSaleListActivity people = follow(started());
        RecyclerView rows = people.findViewById(R.id.GoodsListView);
        assertTrue(rows(rows).toString(), rows(rows).toString().contains("Chen Hua"));
        tapRow(rows, "Chen Hua");
        Intent one = started();
        assertEquals(1, one.getIntExtra("user_id", 0));
        CompanyUsersOrderSellActivity his = follow(one);
        assertEquals("46000.00", text(his, R.id.sellOrderPrice));
        click(his, "Small stones sales statistics");
        CompanyOrderSaleListActivity hisOrders = follow(started());
        assertEquals(1, hisOrders.orderList.size());
        assertEquals("Sale price", text(hisOrders, R.id.businessTitle));
    }
}
