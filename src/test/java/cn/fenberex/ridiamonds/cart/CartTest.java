package cn.fenberex.ridiamonds.cart;

import static cn.fenberex.ridiamonds.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.customer.SelectCustomerActivity;
import cn.fenberex.ridiamonds.form.CartActivity;
import cn.fenberex.ridiamonds.form.CartCompanyActivity;
import cn.fenberex.ridiamonds.goods.GoodsActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The goods page's cart panel and order-now button, the carts, and placing the order. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /** The goods page, as a list row opens it. */
    static GoodsActivity goods(int id) throws Exception {
        return open(GoodsActivity.class, new Intent().putExtra("id", id));
    }

    /** The next screen of the type that the app starts (the main screen that the login opens may come first). */
    static Intent next(Class<?> type) throws Exception {
        for (Intent next = nextScreen(); next != null; next = nextScreen()) {
            if (type.getName().equals(next.getComponent().getClassName())) return next;
        }
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    /** The cart screen that the goods page's cart button opens, opened as the app does. */
    private static <T extends android.app.Activity> T cartOf(GoodsActivity page, Class<T> expected) throws Exception {
        click(page, "Cart");
        return open(expected, next(expected));
    }

    @Test
    public void addingAParcelWithTwoSpecsPutsThemInTheCartAndShowsTheCount() throws Exception {
        Backend backend = backend();
        signIn(SALESMAN);
        GoodsActivity page = goods(104);
        click(page, "Add to reservation list");
        RecyclerView specs = page.findViewById(R.id.specRecyclerView);
        assertEquals(2, specs.getAdapter().getItemCount());
        row(specs, 0).performClick();
        row(specs, 1).performClick();
        click(page, "Confirm");

        assertTrue(dialog(), dialog().startsWith("Added to the cart"));
        TextView badge = page.findViewById(R.id.cartNumberText);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        JSONObject line = backend.row("cart", "goods_id", 104);
        assertEquals("1,2", line.getString("spec_ids"));
        assertEquals(10, line.getInt("goods_number"));
        assertEquals("0.30-0.35ct,0.36-0.40ct", line.getString("spec_title"));
    }

    @Test
    public void orderNowOpensTheCartOfThatOrderOnly() throws Exception {
        Backend backend = backend();
        signIn(SALESMAN);
        GoodsActivity page = goods(101);
        click(page, "Reserve");
        Intent next = next(CartActivity.class);
        assertEquals(1, next.getIntExtra("is_now", 0));
        assertEquals(1, backend.row("cart", "goods_id", 101).getInt("is_now"));

        CartActivity now = open(CartActivity.class, next);
        assertTrue(texts(now), texts(now).contains("RD1001"));
        // The ordinary cart does not hold it.
        CartActivity cart = open(CartActivity.class, new Intent().putExtra("is_now", 0));
        assertFalse(texts(cart), texts(cart).contains("RD1001"));
    }

    @Test
    public void aSinglePieceIsInTheCartOnce() throws Exception {
        Backend backend = backend();
        signIn(SALESMAN);
        click(goods(101), "Add to reservation list");
        GoodsActivity again = goods(101);
        click(again, "Add to reservation list");
        assertTrue(dialog(), dialog().startsWith("This goods is already in your cart"));
        assertEquals("1", ((TextView) again.findViewById(R.id.cartNumberText)).getText().toString());
        assertEquals(1, backend.row("cart", "goods_id", 101).getInt("rec_id"));
        assertNull(backend.row("cart", "rec_id", 2));
    }

    @Test
    public void theCartListsTheGoodsAndDeletesOne() throws Exception {
        Backend backend = backend();
        signIn(SALESMAN);
        click(goods(101), "Add to reservation list");
        GoodsActivity page = goods(103);
        click(page, "Add to reservation list");
        // An order filler gets the ordinary cart.
        CartActivity cart = cartOf(page, CartActivity.class);
        RecyclerView list = cart.findViewById(R.id.listView);
        assertTrue(rows(list).toString(), rows(list).toString().contains("RD1001"));

        rowShowing(list, "PR2001").findViewById(R.id.itemDelImg).performClick();
        answer("OK");
        assertFalse(rows(list).toString(), rows(list).toString().contains("PR2001"));
        assertTrue(rows(list).toString(), rows(list).toString().contains("RD1001"));
        assertNull(backend.row("cart", "goods_id", 103));
        assertNotNull(backend.row("cart", "goods_id", 101));
    }

    @Test
    public void anOrderNeedsItsTypeCustomerAndDealPictureBeforeItIsPlaced() throws Exception {
        Backend backend = backend();
        signIn(SALESMAN);
        GoodsActivity page = goods(101);
        click(page, "Add to reservation list");
        CartActivity cart = cartOf(page, CartActivity.class);

        click(cart, "Submit");
        assertTrue(dialog(), dialog().startsWith("Please select the reservation reason"));
        cart.findViewById(R.id.selectReservation).performClick();
        choose("Made to order");
        assertTrue(texts(cart), texts(cart).contains("A deposit of 30% is due"));
        click(cart, "Submit");
        assertTrue(dialog(), dialog().startsWith("Please select a customer"));

        // The picker starts from no cached customers: the cache of earlier tests (a transferred
        // customer) stays open in the app's static repository.
        app.cache.DbManager.getInstance().reset();
        org.robolectric.RuntimeEnvironment.getApplication().deleteDatabase("SAMPLE_SQLITE_DB01");
        app.cache.CustomerListRepository.instance = new app.cache.CustomerListRepository();
        cart.findViewById(R.id.selectCustomer).performClick();
        Intent picker = org.robolectric.Shadows.shadowOf(cart).getNextStartedActivityForResult().intent;
        SelectCustomerActivity customers = open(SelectCustomerActivity.class, picker);
        RecyclerView list = customers.findViewById(R.id.recycler_view);
        until(() -> list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (texts(row(list, i)).contains("Wang Lei")) row(list, i).performClick();
        }
        assertTrue(rows(list) + dialog(), customers.isFinishing());
        result(cart, picker, customers);
        assertTrue(texts(cart), texts(cart).contains("Wang Lei"));

        click(cart, "Submit");
        assertTrue(dialog(), dialog().startsWith("Please upload the deal screenshot"));
        assertNull(backend.row("orders", "goods_id", 101));
        cart.findViewById(R.id.selecImgLayB).performClick();
        Pictures.pick(cart);
        until(() -> !cart.saleImageThumb.isEmpty());
        click(cart, "Submit");
        assertTrue(dialog(), dialog().startsWith("Your order has been placed (1)"));
        answer("Ok");
        assertTrue(cart.isFinishing());

        JSONObject order = backend.row("orders", "goods_id", 101);
        assertEquals(2, order.getInt("reservation_id"));
        assertEquals(1, order.getInt("user_address_id"));
        // The cart orders in its own currency (CNY, id 1): the goods' price (68000 USD) in it.
        assertEquals("1 490973.60", order.getInt("currency_id") + " " + order.getString("price"));
        assertTrue(order.getString("yd_sale_img").startsWith("upload/"));
        assertNull(backend.row("cart", "user_id", 1));
    }

    @Test
    public void anAgentOrdersThroughTheCompanyCart() throws Exception {
        Backend backend = backend();
        signIn(AGENT);
        GoodsActivity page = goods(203);
        click(page, "Add to reservation list");
        // A second line, a parcel of another weight.
        backend.add("cart", "rec_id", new JSONObject().put("user_id", 8).put("goods_id", 104).put("goods_number", 1)
                .put("goods_weight", "1.02").put("is_now", 0));
        CartCompanyActivity cart = cartOf(page, CartCompanyActivity.class);
        assertTrue(texts(cart), texts(cart).contains("BL7001"));
        assertEquals(2, cart.cartItems.size());

        click(cart, "Submit");
        assertTrue(dialog(), dialog().startsWith("Please select the reservation reason"));
        cart.findViewById(R.id.selectReservation).performClick();
        choose("Reserve");
        // A parcel line needs the goods picture, uploaded as it is picked.
        click(cart, "Submit");
        assertTrue(dialog(), dialog().startsWith("Please upload the sale images"));
        cart.findViewById(R.id.selecImgLayA).performClick();
        Pictures.pick(cart);
        until(() -> !cart.goodsImageThumb.isEmpty());
        // Ordered meanwhile from another device, the lines are gone: the server's refusal shows.
        JSONArray lines = backend.table("cart");
        java.util.List<Object> gone = new java.util.ArrayList<>();
        while (lines.length() > 0) gone.add(lines.remove(0));
        click(cart, "Submit");
        assertTrue(dialog(), dialog().contains("Please choose the goods to order"));
        answer("OK");
        assertNull(backend.row("orders", "user_id", 8));
        for (Object line : gone) lines.put(line);

        click(cart, "Submit");
        assertTrue(dialog(), dialog().contains("Reserve"));

        // Each line's order has the line's own count and weight.
        JSONObject order = backend.row("orders", "goods_id", 203);
        assertEquals(8, order.getInt("user_id"));
        assertEquals(1, order.getInt("reservation_id"));
        assertEquals(1, order.getInt("goods_number"));
        assertEquals("0.5", order.getString("goods_weight"));
        // The company cart names no currency: the order is in the base, and says so.
        assertEquals("0 $ USD 260000.00", order.getInt("currency_id") + " " + order.getString("money_type") + " " + order.getString("price"));
        JSONObject parcel = backend.row("orders", "goods_id", 104);
        assertEquals("1.02", parcel.getString("goods_weight"));
        assertTrue(parcel.getString("yd_goods_img").startsWith("upload/"));
        assertNull(backend.row("cart", "user_id", 8));
    }

    @Test
    public void anExpiredSessionSendsTheCartToTheLogin() throws Exception {
        Backend backend = backend();
        signIn(SALESMAN);
        backend.reset();
        CartActivity cart = open(CartActivity.class, new Intent().putExtra("is_now", 0));
        next(LoginActivity.class);
        assertTrue(cart.isFinishing());
    }
}
