package cn.fenberex.ridiamonds.cart;

import static cn.fenberex.ridiamonds.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.Locale;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.goods.GoodsActivity;
import cn.fenberex.ridiamonds.goods.GoodsBargainingPriceActivity;
import cn.fenberex.ridiamonds.goods.UserGoodsBargainingPriceActivity;
import cn.fenberex.ridiamonds.member.MyGoodsBargainingPriceActivity;
import cn.fenberex.ridiamonds.member.UserGoodsOneTimePriceActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Price requests (bargaining) and their answers, and the one-time price. */
@RunWith(RobolectricTestRunner.class)
public class BargainTest {

    /** The seeded price request of the customer for YE5001 (id 1), as the store holds it. */
    private static JSONObject request(Backend backend, int id) throws Exception {
        JSONArray all = backend.table("bargains");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("id") == id) return all.getJSONObject(i);
        }
        throw new AssertionError("no price request " + id);
    }

    @Test
    public void aSalesmanAsksForAnOrderPriceAndFindsItInHisRequests() throws Exception {
        Backend backend = backend();
        signIn(SALESMAN);
        click(CartTest.goods(203), "Bargain");
        GoodsBargainingPriceActivity ask = open(GoodsBargainingPriceActivity.class, CartTest.next(GoodsBargainingPriceActivity.class));
        assertTrue(texts(ask), texts(ask).contains("蓝钻 0.50ct Fancy Vivid Blue VS"));

        click(ask, "Bargain");
        assertTrue(dialog(), dialog().contains("Please enter the offered amount"));
        answer("OK");
        ((EditText) ask.findViewById(R.id.yijiaEditText)).setText("250000");
        click(ask, "Bargain");
        assertTrue(texts(ask), texts(ask).contains("250000") && texts(ask).contains("Please wait for the reply"));
        JSONObject asked = backend.row("bargains", "user_id", 1);
        assertEquals(203, asked.getInt("goods_id"));
        assertEquals(250000, asked.getDouble("user_price"), 0.001);

        MyGoodsBargainingPriceActivity mine = open(MyGoodsBargainingPriceActivity.class, meMenu("Order price requests"));
        RecyclerView list = mine.findViewById(R.id.listView);
        assertTrue(rows(list).toString(), rows(list).toString().contains("BL7001") && rows(list).toString().contains("Waiting for the supplier"));
        row(list, 0).performClick();
        Intent again = CartTest.next(GoodsBargainingPriceActivity.class);
        assertEquals(203, again.getIntExtra("goods_id", 0));
    }

    @Test
    public void aCustomerConfirmsTheSuppliersAnswer() throws Exception {
        Backend backend = backend();
        // The supplier answered the customer's request for YE5001 with a price.
        request(backend, 1).put("supplier_response", 2).put("supplier_price", 42000).put("platform_user_price", 42000)
                .put("platform_note", "Our best price").put("supplier_time", "2024-03-04 09:00:00");
        signIn(CUSTOMER);
        click(CartTest.goods(201), "Bargain");
        Intent screen = CartTest.next(UserGoodsBargainingPriceActivity.class);
        UserGoodsBargainingPriceActivity talk = open(UserGoodsBargainingPriceActivity.class, screen);
        RecyclerView list = talk.findViewById(R.id.mRecyclerView);
        assertTrue(rows(list).toString(), rows(list).toString().contains("40000.00") && rows(list).toString().contains("42000"));
        UserGoodsBargainingPriceActivity stale = open(UserGoodsBargainingPriceActivity.class, new Intent(screen));

        row(list, 0).findViewById(R.id.tvE).performClick();
        answer("OK");
        assertTrue(dialog(), dialog().contains("This price request is closed"));
        assertEquals(1, request(backend, 1).getInt("status"));
        assertTrue(rows(list).toString(), rows(list).toString().contains("Confirmed") && !rows(list).toString().contains("Cancel"));

        // A screen opened before the confirmation still offers Cancel: the backend refuses it.
        row(stale.findViewById(R.id.mRecyclerView), 0).findViewById(R.id.tvG).performClick();
        answer("OK");
        assertEquals(1, request(backend, 1).getInt("status"));
        assertTrue(dialog(), dialog().contains("This price request is closed"));
    }

    @Test
    public void aCustomerCancelsAWaitingRequestAndAsksAgain() throws Exception {
        Backend backend = backend();
        signIn(CUSTOMER);
        click(CartTest.goods(201), "Bargain");
        UserGoodsBargainingPriceActivity talk = open(UserGoodsBargainingPriceActivity.class, CartTest.next(UserGoodsBargainingPriceActivity.class));
        RecyclerView list = talk.findViewById(R.id.mRecyclerView);
        row(list, 0).findViewById(R.id.tvG).performClick();
        answer("OK");
        assertEquals(2, request(backend, 1).getInt("status"));

        // A cancelled request may be asked again, at no less than 30% below the price.
        row(list, 0).findViewById(R.id.tvF).performClick();
        EditText offer = talk.findViewById(R.id.yjinputje);
        offer.setText("10000");
        click(talk, "Bargain");
        assertTrue(dialog(), dialog().startsWith("Notice"));
        answer("OK");
        offer.setText("41000");
        click(talk, "Bargain");
        assertEquals(41000, backend.row("bargains", "id", 3).getDouble("user_price"), 0.001);
        assertTrue(rows(list).toString(), rows(list).toString().contains("41000"));
        assertFalse(dialog(), dialog().contains("closed"));
    }

    @Test
    public void aCustomerWhosePhoneWritesDecimalCommasAsksAgain() throws Exception {
        Backend backend = backend();
        request(backend, 1).put("status", 2);
        signIn(CUSTOMER);
        click(CartTest.goods(201), "Bargain");
        UserGoodsBargainingPriceActivity talk = open(UserGoodsBargainingPriceActivity.class, CartTest.next(UserGoodsBargainingPriceActivity.class));
        row(talk.findViewById(R.id.mRecyclerView), 0).findViewById(R.id.tvF).performClick();
        ((EditText) talk.findViewById(R.id.yjinputje)).setText("41000");
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            click(talk, "Bargain");
        } finally {
            Locale.setDefault(before);
        }
        assertEquals(41000, backend.row("bargains", "id", 3).getDouble("user_price"), 0.001);
    }

    @Test
    public void aFixedPriceIsAskedForOnceAndListed() throws Exception {
        Backend backend = backend();
        signIn(CUSTOMER);
        GoodsActivity page = CartTest.goods(202);
        click(page, "Price on request");
        assertTrue(dialog(), dialog().contains("This price is fixed and cannot be bargained."));
        answer("Confirm purchase");
        // The customer asked for this price before.
        assertTrue(dialog(), dialog().contains("You already asked for a price of this goods"));
        answer("OK");

        request(backend, 2).put("status", 1);
        click(page, "Price on request");
        answer("Confirm purchase");
        assertTrue(dialog(), dialog().contains("Your price request has been sent"));
        JSONObject asked = backend.row("bargains", "id", 3);
        assertEquals(1, asked.getInt("is_onetime"));
        assertEquals(202, asked.getInt("goods_id"));

        UserGoodsOneTimePriceActivity mine = open(UserGoodsOneTimePriceActivity.class);
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        assertTrue(rows(list).toString(), rows(list).toString().contains("PK6001"));
    }
}
