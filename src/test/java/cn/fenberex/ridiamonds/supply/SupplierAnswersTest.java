package cn.fenberex.ridiamonds.supply;

import static cn.fenberex.ridiamonds.AppDriver.*;
import static cn.fenberex.ridiamonds.supply.CompanyGoodsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.company.ComGoodsDemandActivity;
import cn.fenberex.ridiamonds.company.ComGoodsDemandInfoActivity;
import cn.fenberex.ridiamonds.company.GoodsSupplierBargainingContentActivity;
import cn.fenberex.ridiamonds.company.GoodsSupplierBargainingPriceActivity;
import cn.fenberex.ridiamonds.company.GoodsYudingAuditActivity;
import cn.fenberex.ridiamonds.company.GoodsYudingAuditInfoActivity;
import cn.fenberex.ridiamonds.user.UserGoodsYudingAuditActivity;
import cn.fenberex.ridiamonds.user.UserGoodsYudingAuditInfoActivity;
import cn.fenberex.ridiamonds.user.VideoDemandListActivity;
import cn.fenberex.ridiamonds.user.VideoDemandManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The supplier: price requests, reservations, video requests and the demands sent to the company. */
@RunWith(RobolectricTestRunner.class)
public class SupplierAnswersTest {

    static RecyclerView list(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = list(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    /** The first row of the screen's list that shows the text. */
    static View rowWith(Activity a, String text) {
        return rowShowing(list(a.getWindow().getDecorView()), text);
    }

    @Test
    public void theSupplierAnswersAPriceRequestWithItsOwnPrice() throws Exception {
        Backend b = backend();
        signIn(SUPPLIER);
        GoodsSupplierBargainingPriceActivity requests = open(GoodsSupplierBargainingPriceActivity.class, meMenu("My bargaining"));
        rowWith(requests, "YE5001").performClick();
        GoodsSupplierBargainingContentActivity request = open(GoodsSupplierBargainingContentActivity.class, started());
        assertTrue(texts(request), texts(request).contains("40000.00") && texts(request).contains("45000.00"));

        click(request, "Counter-offer");
        click(request, "Submit");
        assertTrue("a counter-offer without a price is refused", shown().contains("Please enter your price"));
        answer("OK");
        type(request, R.id.yijiaEditText, "42000");
        type(request, R.id.supplierNoteText, "Best price");
        click(request, "Submit");
        assertTrue(shown(), shown().contains("Your answer has been sent"));
        assertTrue(texts(request), texts(request).contains("42000.00") && texts(request).contains("Best price"));
        assertEquals(2, b.row("bargains", "id", 1).getInt("supplier_response"));
        assertEquals(42000, b.row("bargains", "id", 1).getInt("supplier_price"));

        click(requests, "Answered");
        assertTrue(texts(requests), texts(requests).contains("YE5001"));
        click(requests, "Not reviewed");
        assertFalse(texts(requests), texts(requests).contains("YE5001"));
    }

    @Test
    public void theSupplierAnswersAReservationWithANewPrice() throws Exception {
        Backend b = backend();
        signIn(SUPPLIER);
        GoodsYudingAuditActivity reservations = open(GoodsYudingAuditActivity.class);
        rowWith(reservations, "RD1002").findViewById(R.id.audit_but).performClick();
        GoodsYudingAuditInfoActivity answer = open(GoodsYudingAuditInfoActivity.class, started());
        assertTrue(texts(answer), texts(answer).contains("Order YD100001"));
        click(answer, "Adjust the price");
        click(answer, "Your price per piece");
        type(answer, R.id.supplierPriceEdit, "15000");
        click(answer, "Submit");
        assertTrue(texts(answer), texts(answer).contains("Price adjusted") && texts(answer).contains("15000.00"));
        assertEquals(2, b.row("yuding_audits", "id", 1).getInt("supplier_response"));
        assertEquals(2, b.row("yuding_audits", "id", 1).getInt("inter_type"));

    }

    /** The supplier's reservation RD1002, opened from his own list, with the answer Sold picked. */
    static UserGoodsYudingAuditInfoActivity soldPicked() throws Exception {
        signIn(SUPPLIER);
        UserGoodsYudingAuditActivity mine = open(UserGoodsYudingAuditActivity.class);
        rowWith(mine, "RD1002").performClick();
        UserGoodsYudingAuditInfoActivity info = open(UserGoodsYudingAuditInfoActivity.class, started());
        click(info, "Sold");
        return info;
    }

    @Test
    public void aReservationAnsweredSoldOutCancelsItsOrder() throws Exception {
        Backend b = backend();
        UserGoodsYudingAuditInfoActivity info = soldPicked();
        click(info, "Submit");
        assertTrue(texts(info), texts(info).contains("Sold"));
        assertEquals(3, b.row("yuding_audits", "id", 1).getInt("supplier_response"));
        assertEquals(2, b.row("orders", "order_id", 1).getInt("order_status"));
    }

    @Test
    public void aReplyThatFailsOnTheNetworkCanBeSentAgain() throws Exception {
        Backend b = backend();
        UserGoodsYudingAuditInfoActivity info = soldPicked();
        // Nothing listens on port 1: the request fails as it does with no network.
        cn.fenberex.ridiamonds.Application.getInstance().setAppUrl("http://127.0.0.1:1/");
        click(info, "Submit");
        assertTrue(shown(), shown().contains("Network error"));
        answer("OK");
        cn.fenberex.ridiamonds.Application.getInstance().setAppUrl("");
        click(info, "Submit");
        assertEquals(3, b.row("yuding_audits", "id", 1).getInt("supplier_response"));
    }

    @Test
    public void videoRequestsShowWhoAskedAndAreSent() throws Exception {
        Backend b = backend();
        signIn(SUPPLIER);
        VideoDemandManageActivity videos = open(VideoDemandManageActivity.class);
        rowWith(videos, "BL7001").findViewById(R.id.order_check).performClick();
        VideoDemandListActivity who = open(VideoDemandListActivity.class, started());
        assertTrue(texts(who), texts(who).contains("Wang Lei") && texts(who).contains("13800000003"));

        rowWith(videos, "BL7001").findViewById(R.id.send_but).performClick();
        answer("OK");
        assertEquals(1, b.row("video_demands", "id", 1).getInt("status"));
    }

    @Test
    public void demandsSentToTheCompanyAreViewedAndIgnored() throws Exception {
        Backend b = backend();
        signIn(SUPPLIER);
        ComGoodsDemandActivity demands = open(ComGoodsDemandActivity.class, meMenu("Request management"));
        rowWith(demands, "1.00-1.50ct").findViewById(R.id.order_view).performClick();
        ComGoodsDemandInfoActivity demand = open(ComGoodsDemandInfoActivity.class, started());
        assertTrue(texts(demand), texts(demand).contains("圆形") && texts(demand).contains("1.00-1.50ct, D-F, VVS"));

        rowWith(demands, "1.00-1.50ct").findViewById(R.id.app_cancel).performClick();
        answer("OK");
        assertEquals(1, b.row("demands", "id", 1).getInt("is_com_del"));
    }

    @Test
    public void aMonthPickedAfterPagingShowsTheMonthFromItsFirstRow() throws Exception {
        Backend b = backend();
        org.json.JSONArray all = b.table("demands");
        for (int i = 0; i < 12; i++) all.put(new org.json.JSONObject(all.getJSONObject(0).toString()).put("id", 100 + i).put("info", "Demand " + i));
        signIn(SUPPLIER);
        ComGoodsDemandActivity demands = open(ComGoodsDemandActivity.class, meMenu("Request management"));
        RecyclerView list = list(demands.getWindow().getDecorView());
        row(list, list.getAdapter().getItemCount() - 1);
        settle();
        assertEquals(13, demands.goodsList.size());

        demands.findViewById(R.id.mRightButton).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.month3).performClick();
        settle();
        assertEquals(10, demands.goodsList.size());
        assertTrue(rows(list).toString(), rows(list).toString().contains("1.00-1.50ct, D-F, VVS"));
    }
}
