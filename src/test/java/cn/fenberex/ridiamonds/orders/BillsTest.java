package cn.fenberex.ridiamonds.orders;

import static cn.fenberex.ridiamonds.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import backend.Backend;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.order.OrderApprovalActivity;
import cn.fenberex.ridiamonds.order.OrderApprovalForActivity;
import cn.fenberex.ridiamonds.order.OrderAuditActivity;
import cn.fenberex.ridiamonds.order.OrderAuditAgentViewActivity;
import cn.fenberex.ridiamonds.order.OrderAuditViewActivity;
import cn.fenberex.ridiamonds.order.OrderCancelActivity;
import cn.fenberex.ridiamonds.order.OrderCancelAuditActivity;
import cn.fenberex.ridiamonds.order.OrderCancelAuditViewActivity;
import cn.fenberex.ridiamonds.order.OrderSingle;
import cn.fenberex.ridiamonds.order.OrderSingleView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bills: the ones I filled, reviewing them, the daily approvals and the cancellation approvals. */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {

    private static String list(android.app.Activity screen) {
        return String.join("\n", rows(screen.findViewById(R.id.listView)));
    }

    /** Taps the row of the screen's list that shows the text, and returns what that starts. */
    private static Intent tapRow(android.app.Activity screen, String text) throws Exception {
        rowShowing(screen.findViewById(R.id.listView), text).performClick();
        return nextScreen();
    }

    /** Adds 13 bills that wait for review, filled on 1 to 13 April 2024. */
    private static void thirteenBills(Backend b) throws Exception {
        JSONArray bills = b.table("bills");
        for (int i = 1; i <= 13; i++) {
            bills.put(new JSONObject(bills.getJSONObject(0).toString()).put("bill_id", 10 + i).put("is_audit", 0)
                    .put("add_time", String.format("2024-04-%02d 10:00:00", i)));
        }
    }

    @Test
    public void myFilledBillsAndABillsPage() throws Exception {
        backend();
        signIn(SALESMAN);
        Intent menu = meMenu(Orders.text(R.string.app_filling_form));
        OrderSingle bills = open(OrderSingle.class, menu);
        // Nothing waits for review; the approved tab holds the seeded bill.
        assertTrue(list(bills), !list(bills).contains("YE5001"));
        click(bills, "Approved");
        assertTrue(list(bills), list(bills).contains("YE5001"));

        Intent view = tapRow(bills, "YE5001");
        assertEquals(OrderSingleView.class.getName(), view.getComponent().getClassName());
        OrderSingleView page = open(OrderSingleView.class, view);
        assertTrue(texts(page), texts(page).contains("Order YD100002"));
        assertTrue(texts(page), texts(page).contains("Paid in full"));
    }

    /** The list asks for the next page once its full page of 12 has been shown. */
    @Test
    public void filledBillsComePageByPage() throws Exception {
        thirteenBills(backend());
        signIn(SALESMAN);
        OrderSingle list = open(OrderSingle.class);
        assertEquals(12, list.orders.size());
        // Scrolled to its end, the list loads the rest.
        rows(list.findViewById(R.id.listView));
        settle();
        assertEquals(13, list.orders.size());
        assertTrue(list(list), list(list).contains("2024-04-13"));
    }

    /** Twelve bills fill the first page exactly: once the empty next page is asked for, a tap still opens a bill. */
    @Test
    public void aBillOpensAfterAnExactlyFullPage() throws Exception {
        Backend b = backend();
        thirteenBills(b);
        b.table("bills").remove(b.table("bills").length() - 1);
        signIn(SALESMAN);
        OrderSingle list = open(OrderSingle.class);
        rows(list.findViewById(R.id.listView));
        settle();
        Intent view = tapRow(list, "2024-04-12");
        assertEquals(OrderSingleView.class.getName(), view.getComponent().getClassName());
    }

    /** The bills to review come page by page too: the 13th shows after the first page of 12. */
    @Test
    public void billsToReviewComePageByPage() throws Exception {
        thirteenBills(backend());
        signIn(SALESMAN);
        OrderAuditActivity review = open(OrderAuditActivity.class);
        rows(review.findViewById(R.id.listView));
        settle();
        for (int i = 1; i <= 13; i++) {
            assertTrue(list(review), list(review).contains(String.format("2024-04-%02d", i)));
        }
    }

    @Test
    public void reviewABillAndALabourBill() throws Exception {
        Backend b = backend();
        Orders.waitingBill(b, 1, false);
        signIn(SALESMAN);
        OrderAuditActivity review = open(OrderAuditActivity.class, meMenu(Orders.text(R.string.app_review_filling_forms)));
        assertTrue(list(review), list(review).contains("RD1002"));
        // The count of staff bills that wait.
        assertTrue(texts(review), texts(review).contains("1"));

        Intent view = tapRow(review, "RD1002");
        assertEquals(OrderAuditViewActivity.class.getName(), view.getComponent().getClassName());
        OrderAuditViewActivity page = open(OrderAuditViewActivity.class, view);
        assertTrue(texts(page), texts(page).contains("Deposit received"));
        // A rejection needs a note: refused before any call.
        click(page, "Reject");
        click(page, page.getString(R.string.new_subimts));
        assertTrue(dialog(), dialog().contains(page.getString(R.string.pls_shuru_shenhebutongguo)));
        answer(page.getString(R.string.app_ok));
        assertEquals(0, b.row("bills", "bill_id", 2).getInt("is_audit"));

        click(page, "Approve");
        click(page, page.getString(R.string.new_subimts));
        answer(page.getString(R.string.app_ok));
        answer(page.getString(R.string.app_ok));
        assertEquals(1, b.row("bills", "bill_id", 2).getInt("is_audit"));
        // An approved bill goes to the settlement with the supplier.
        assertNotNull(b.row("invoicing", "bill_id", 2));
        assertEquals(3, shadowOf(page).getResultCode());
        result(review, view, page);
        assertTrue(list(review), !list(review).contains("RD1002"));

        // A labour bill opens the agents' review page; returning it sends the order back.
        b.reset();
        Orders.waitingBill(b, 1, true);
        signIn(SALESMAN);
        review = open(OrderAuditActivity.class);
        assertTrue(list(review), !list(review).contains("RD1002"));
        click(review, "Labour bills");
        view = tapRow(review, "RD1002");
        assertEquals(OrderAuditAgentViewActivity.class.getName(), view.getComponent().getClassName());
        OrderAuditAgentViewActivity agent = open(OrderAuditAgentViewActivity.class, view);
        click(agent, "Reject");
        assertTrue(dialog(), dialog().contains(agent.getString(R.string.is_return_tiandans)));
        answer(agent.getString(R.string.app_ok));
        assertEquals(2, b.row("bills", "bill_id", 2).getInt("is_audit"));
        assertEquals(1, b.row("orders", "order_id", 1).getInt("order_status"));
    }

    @Test
    public void dailyApprovalOfAReservationAndABill() throws Exception {
        Backend b = backend();
        signIn(SALESMAN);
        OrderApprovalActivity approvals = open(OrderApprovalActivity.class, meMenu(Orders.text(R.string.richang_approval)));
        Intent view = tapRow(approvals, "Reservation YD100001");
        assertEquals(OrderApprovalForActivity.class.getName(), view.getComponent().getClassName());
        OrderApprovalForActivity page = open(OrderApprovalForActivity.class, view);
        assertTrue(texts(page), texts(page).contains("0.51ct E VS1"));
        click(page, "Approve");
        assertTrue(dialog(), dialog().contains(page.getString(R.string.isok_approval)));
        answer(page.getString(R.string.app_ok));
        assertEquals(1, b.row("approvals", "id", 1).getInt("status"));
        assertEquals(0, b.row("orders", "order_id", 1).getInt("order_status"));

        click(approvals, "Approved");
        assertTrue(list(approvals), list(approvals).contains("Reservation YD100001"));

        // A bill waiting for approval opens the same page; rejected, the bill is sent back and the order reopens.
        Orders.waitingBill(b, 1, false);
        click(approvals, "Waiting for review");
        page = open(OrderApprovalForActivity.class, tapRow(approvals, "Bill of order YD100001"));
        click(page, "Reject");
        answer(page.getString(R.string.app_ok));
        assertEquals(2, b.row("bills", "bill_id", 2).getInt("is_audit"));
        assertEquals(1, b.row("orders", "order_id", 1).getInt("order_status"));
    }

    @Test
    public void approveAndRejectCancellations() throws Exception {
        Backend b = backend();
        signIn(SALESMAN);
        // The order list's cancel screen asks for the cancellation.
        OrderCancelActivity ask = open(OrderCancelActivity.class, new Intent().putExtra("order_id", 1));
        ((EditText) ask.findViewById(R.id.cancelNoteEdit)).setText("Stone not needed");
        click(ask, ask.getString(R.string.new_subimts));

        OrderCancelAuditActivity cancels = open(OrderCancelAuditActivity.class, meMenu(Orders.text(R.string.order_cancel_shenpi)));
        Intent view = tapRow(cancels, "Cancel order YD100001");
        assertEquals(OrderCancelAuditViewActivity.class.getName(), view.getComponent().getClassName());
        OrderCancelAuditViewActivity page = open(OrderCancelAuditViewActivity.class, view);
        assertTrue(texts(page), texts(page).contains("RD1002"));
        // A rejection needs a reason.
        click(page, "Reject");
        click(page, page.getString(R.string.new_subimts));
        assertTrue(dialog(), dialog().contains(page.getString(R.string.pls_shuru_butonggou_yy)));
        answer(page.getString(R.string.app_ok));
        ((EditText) page.findViewById(R.id.noteKJ)).setText("The stone is already set");
        click(page, page.getString(R.string.new_subimts));
        answer(page.getString(R.string.app_ok));
        assertEquals(3, b.row("orders", "order_id", 1).getInt("cancel_status"));
        assertEquals(0, b.row("orders", "order_id", 1).getInt("order_status"));

        // Asked again, the daily approvals route the cancellation to the same page; approved, the order is cancelled.
        ask = open(OrderCancelActivity.class, new Intent().putExtra("order_id", 1));
        ((EditText) ask.findViewById(R.id.cancelNoteEdit)).setText("Stone not needed after all");
        click(ask, ask.getString(R.string.new_subimts));
        OrderApprovalActivity approvals = open(OrderApprovalActivity.class);
        view = tapRow(approvals, "Cancel order YD100001");
        assertEquals(OrderCancelAuditViewActivity.class.getName(), view.getComponent().getClassName());
        page = open(OrderCancelAuditViewActivity.class, view);
        click(page, page.getString(R.string.new_subimts));
        answer(page.getString(R.string.app_ok));
        assertEquals(2, b.row("orders", "order_id", 1).getInt("order_status"));
    }
}
