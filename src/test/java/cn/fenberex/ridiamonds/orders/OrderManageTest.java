package cn.fenberex.ridiamonds.orders;

import static cn.fenberex.ridiamonds.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.goods.GoodsActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.order.OrderCancelActivity;
import cn.fenberex.ridiamonds.order.OrderCompleteActivity;
import cn.fenberex.ridiamonds.order.OrderEditStateActivity;
import cn.fenberex.ridiamonds.order.OrderManageActivity;
import cn.fenberex.ridiamonds.order.OrderSheetViewActivity;
import cn.fenberex.ridiamonds.order.OrderSuccessInfoActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My orders: the list by state tab, completing and cancelling, and updating an order's state. */
@RunWith(RobolectricTestRunner.class)
public class OrderManageTest {

    private static OrderManageActivity myOrders(String who) throws Exception {
        signIn(who);
        Intent menu = meMenu("My orders");
        assertEquals(OrderManageActivity.class.getName(), menu.getComponent().getClassName());
        return open(OrderManageActivity.class, menu);
    }

    private static String list(OrderManageActivity screen) {
        return String.join("\n", rows(screen.findViewById(R.id.listView)));
    }

    /** The salesman moves order YD100001 to "Waiting for the customer" on its state screen; returns the list. */
    private static OrderManageActivity waitForCustomer() throws Exception {
        OrderManageActivity orders = myOrders(SALESMAN);
        click(orders, "Update state");
        Intent edit = nextScreen();
        OrderEditStateActivity state = open(OrderEditStateActivity.class, edit);
        click(state, "Choose the state");
        choose("Waiting for the customer");
        click(state, "Submit");
        assertTrue(dialog(), dialog().contains("Updated"));
        answer(state.getString(R.string.this_yuding_list));
        assertEquals(400, shadowOf(state).getResultCode());
        result(orders, edit, state);
        return orders;
    }

    @Test
    public void ordersByStateTabOpenTheGoodsAndTheCompletionForm() throws Exception {
        backend();
        OrderManageActivity orders = myOrders(SALESMAN);
        assertTrue(list(orders), list(orders).contains("YD100001"));
        assertTrue(list(orders), !list(orders).contains("YD100002"));

        click(orders, orders.getString(R.string.this_sold));
        assertTrue(list(orders), list(orders).contains("YD100002"));
        click(orders, orders.getString(R.string.order_yiquxiaos));
        assertTrue(list(orders), !list(orders).contains("YD1000"));

        click(orders, orders.getString(R.string.goods_reservation));
        RecyclerView rv = orders.findViewById(R.id.listView);
        row(rv, 0).findViewById(R.id.order_goods_img).performClick();
        Intent goods = nextScreen();
        assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(102, goods.getIntExtra("id", 0));

        click(orders, "Order sheet");
        OrderSheetViewActivity sheet = open(OrderSheetViewActivity.class, nextScreen());
        assertTrue(texts(sheet), texts(sheet).contains("Setting in platinum"));

        click(orders, orders.getString(R.string.order_wancheng_title));
        Intent complete = nextScreen();
        assertEquals(OrderCompleteActivity.class.getName(), complete.getComponent().getClassName());
        assertEquals(1, complete.getIntExtra("order_id", 0));
    }

    @Test
    public void updateTheStateThenAskToCancelWithAReason() throws Exception {
        Backend b = backend();
        OrderManageActivity orders = waitForCustomer();
        assertEquals(7, b.row("orders", "order_id", 1).getInt("order_status"));
        assertEquals(3, b.row("orders", "order_id", 1).getInt("reservation_id"));
        // No price was typed: the order keeps its price.
        assertEquals("114079.16", b.row("orders", "order_id", 1).getString("price"));
        assertTrue(list(orders), list(orders).contains("Waiting for the customer"));

        click(orders, "Cancel order");
        Intent ci = nextScreen();
        assertEquals(1, ci.getIntExtra("order_id", 0));
        OrderCancelActivity cancel = open(OrderCancelActivity.class, ci);
        // No reason: refused before any call.
        click(cancel, cancel.getString(R.string.new_subimts));
        assertTrue(dialog(), dialog().contains(cancel.getString(R.string.tianxie_your_liyous)));
        assertEquals(0, b.row("orders", "order_id", 1).getInt("cancel_status"));

        ((EditText) cancel.findViewById(R.id.cancelNoteEdit)).setText("The customer changed his mind");
        click(cancel, cancel.getString(R.string.new_subimts));
        assertTrue(cancel.isFinishing());
        assertEquals(1, b.row("orders", "order_id", 1).getInt("cancel_status"));
        assertEquals("The customer changed his mind", b.row("orders", "order_id", 1).getString("cancel_note"));
        result(orders, ci, cancel);
        assertTrue(list(orders), list(orders).contains("Cancellation waits for approval"));
        assertTrue(list(orders), !list(orders).contains("Cancel order"));
    }

    /** A state that needs the courier and a document picture: both asked for, sent, and the tracking shown. */
    @Test
    public void aStateWithTheCourierAndADocumentPicture() throws Exception {
        Backend b = backend();
        JSONArray types = b.table("reservation_types");
        types.put(new JSONObject(types.getJSONObject(0).toString()).put("r_id", 4).put("title", "Sent to the customer")
                .put("now_next_actions", "1,5").put("prompt_img_text", "Add the delivery note"));
        signIn(SALESMAN);
        Intent edit = new Intent().putExtra("order_id", 1).putExtra("mandatory_is_niming", 0);
        OrderEditStateActivity state = open(OrderEditStateActivity.class, edit);
        click(state, "Choose the state");
        choose("Sent to the customer");
        click(state, state.getString(R.string.new_subimts));
        assertTrue(dialog(), dialog().contains(state.getString(R.string.pls_sr_lianxirentype)));
        answer(state.getString(R.string.app_ok));
        click(state, "Choose the courier");
        choose("SF Express");
        ((EditText) state.findViewById(R.id.CourierSnKJ)).setText("SF1234567890");
        click(state, state.getString(R.string.new_subimts));
        assertTrue(dialog(), dialog().contains("Add the delivery note"));
        assertTrue(b.table("courier_logs").length() == 0);

        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "delivery_note.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(state, "Add a picture");
        Intent picker = shadowOf(state).getNextStartedActivityForResult().intent;
        shadowOf(state).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        settle();
        click(state, state.getString(R.string.new_subimts));
        String updated = state.getString(R.string.update_ok);
        until(() -> dialog().contains(updated));
        assertEquals(4, b.row("orders", "order_id", 1).getInt("reservation_id"));
        assertTrue(b.row("orders", "order_id", 1).getString("img_url").startsWith("upload/"));
        assertEquals("SF1234567890", b.row("courier_logs", "order_id", 1).getString("courier_sn"));

        // The order's log shows the parcel; its tracking opens.
        RecyclerView log = open(OrderEditStateActivity.class, edit).findViewById(R.id.recyclerView);
        assertTrue(rows(log).toString(), rows(log).toString().contains("SF1234567890"));
        row(log, 0).findViewById(R.id.courierTextButView).performClick();
        settle();
        assertTrue(dialog(), dialog().contains("Sent with SF Express SF1234567890"));
    }

    /** A state that sets the price in Hong Kong dollars: the order keeps that currency, as its completion form shows. */
    @Test
    public void aPriceInAnotherCurrencyKeepsItsCurrency() throws Exception {
        backend();
        signIn(SALESMAN);
        OrderEditStateActivity state = open(OrderEditStateActivity.class, new Intent().putExtra("order_id", 1).putExtra("mandatory_is_niming", 0));
        click(state, "Choose the state");
        choose("Reserve");
        click(state, "Choose the currency");
        choose("HK$ HKD");
        ((EditText) state.findViewById(R.id.goods_priceKJ)).setText("123500");
        click(state, state.getString(R.string.new_subimts));
        assertTrue(dialog(), dialog().contains("Updated"));
        String shown = texts(open(OrderCompleteActivity.class, new Intent().putExtra("order_id", 1)));
        assertTrue(shown, shown.contains("(HK$ HKD)\n123500.00"));
    }

    /** The Batch menu: nothing ticked is refused; two ticked reservations move to a state at once. */
    @Test
    public void batchUpdateOfTheTickedOrders() throws Exception {
        Backend b = backend();
        JSONArray all = b.table("orders");
        all.put(new JSONObject(all.getJSONObject(0).toString()).put("order_id", 3).put("order_sn", "YD100003").put("goods_id", 103));
        OrderManageActivity orders = myOrders(SALESMAN);
        assertTrue(texts(orders), !texts(orders).contains("Batch update"));
        click(orders, orders.getString(R.string.piliang_title));
        click(orders, "Batch update");
        click(orders, "Update the chosen orders");
        assertTrue(dialog(), dialog().contains(orders.getString(R.string.pls_select_plitemgx)));
        answer(orders.getString(R.string.app_ok));

        RecyclerView rv = orders.findViewById(R.id.listView);
        row(rv, 0).findViewById(R.id.checkboxImageView).performClick();
        settle();
        row(rv, 1).findViewById(R.id.checkboxImageView).performClick();
        settle();
        click(orders, "Update the chosen orders");
        answer(orders.getString(R.string.app_ok));
        Intent edit = nextScreen();
        assertEquals(OrderEditStateActivity.class.getName(), edit.getComponent().getClassName());
        OrderEditStateActivity state = open(OrderEditStateActivity.class, edit);
        click(state, "Choose the state");
        choose("Waiting for the customer");
        click(state, "Submit");
        assertEquals("3,1", edit.getStringExtra("order_ids"));
        assertEquals(7, b.row("orders", "order_id", 1).getInt("order_status"));
        assertEquals(7, b.row("orders", "order_id", 3).getInt("order_status"));
    }

    /**
     * Batch cancel of orders waiting for the customer: one whose cancellation is already asked
     * stops the batch with its hint before any call; the others go to the cancel screen together.
     */
    @Test
    public void batchCancelOfTheTickedOrders() throws Exception {
        Backend b = backend();
        JSONArray all = b.table("orders");
        all.getJSONObject(0).put("order_status", 7).put("next_type", 3).put("reservation_id", 3);
        all.put(new JSONObject(all.getJSONObject(0).toString()).put("order_id", 3).put("order_sn", "YD100003").put("goods_id", 103));
        all.put(new JSONObject(all.getJSONObject(0).toString()).put("order_id", 4).put("order_sn", "YD100004").put("goods_id", 104).put("cancel_status", 1));
        OrderManageActivity orders = myOrders(SALESMAN);
        click(orders, orders.getString(R.string.piliang_title));
        click(orders, "Batch cancel");
        RecyclerView rv = orders.findViewById(R.id.listView);
        for (int i = 0; i < 3; i++) {
            row(rv, i).findViewById(R.id.checkboxImageView).performClick();
            settle();
        }
        click(orders, "Cancel the chosen orders");
        assertTrue(dialog(), dialog().contains(orders.getString(R.string.queding_ok_plitem)));
        answer(orders.getString(R.string.app_ok));
        assertTrue(dialog(), dialog().contains("Cancellation requested"));
        answer(orders.getString(R.string.app_ok));

        // YD100004, the first row, unticked.
        row(rv, 0).findViewById(R.id.checkboxImageView).performClick();
        settle();
        click(orders, "Cancel the chosen orders");
        answer(orders.getString(R.string.app_ok));
        Intent ci = nextScreen();
        assertEquals("3,1", ci.getStringExtra("order_ids"));
        OrderCancelActivity cancel = open(OrderCancelActivity.class, ci);
        ((EditText) cancel.findViewById(R.id.cancelNoteEdit)).setText("The customer chose other stones");
        click(cancel, cancel.getString(R.string.new_subimts));
        assertEquals(1, b.row("orders", "order_id", 1).getInt("cancel_status"));
        assertEquals(1, b.row("orders", "order_id", 3).getInt("cancel_status"));
    }

    @Test
    public void stateScreenRefusesASubmitWithoutAState() throws Exception {
        Backend b = backend();
        signIn(SALESMAN);
        OrderEditStateActivity state = open(OrderEditStateActivity.class,
                new Intent().putExtra("order_id", 1).putExtra("mandatory_is_niming", 0));
        // The order's customer fills the courier contact.
        assertTrue(texts(state), texts(state).contains("88 Huacheng Avenue"));
        click(state, state.getString(R.string.new_subimts));
        assertTrue(dialog(), dialog().contains(state.getString(R.string.select_updata_staues)));
        assertEquals(1, b.row("orders", "order_id", 1).getInt("reservation_id"));
    }

    /**
     * A company's user without the permission flag completes or cancels an order of the company's
     * goods that waits for the customer in one step.
     */
    @Test
    public void companyUserWithoutPermissionCompletesAndCancelsDirectly() throws Exception {
        Backend b = backend();
        waitForCustomer();
        Orders.user(b, 2).put("is_permissions", 0);
        OrderManageActivity orders = myOrders(SUPPLIER);
        click(orders, orders.getString(R.string.order_wancheng_title));
        answer(orders.getString(R.string.app_ok));
        Intent done = nextScreen();
        assertEquals(OrderSuccessInfoActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("YD100001", done.getStringExtra("order_sn"));
        assertEquals(5, b.row("orders", "order_id", 1).getInt("order_status"));
        assertTrue(list(orders), !list(orders).contains("YD100001"));

        b.reset();
        waitForCustomer();
        Orders.user(b, 2).put("is_permissions", 0);
        orders = myOrders(SUPPLIER);
        click(orders, "Cancel order");
        assertTrue(dialog(), dialog().contains(orders.getString(R.string.queding_quxiao_order)));
        answer(orders.getString(R.string.app_ok));
        assertEquals(2, b.row("orders", "order_id", 1).getInt("order_status"));
        click(orders, orders.getString(R.string.order_yiquxiaos));
        assertTrue(list(orders), list(orders).contains("YD100001"));
    }

    @Test
    public void anExpiredSessionLogsOutAndOpensLogin() throws Exception {
        Backend b = backend();
        signIn(SALESMAN);
        b.reset();
        OrderManageActivity orders = open(OrderManageActivity.class);
        Intent login;
        do login = nextScreen(); while (login != null && !login.getComponent().getClassName().equals(LoginActivity.class.getName()));
        assertTrue(login != null);
        assertTrue(orders.isFinishing());
        assertTrue(cn.fenberex.ridiamonds.Application.getInstance().getUserId() <= 0);
    }
}
