package cn.fenberex.ridiamonds.orders;

import static cn.fenberex.ridiamonds.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import backend.Backend;
import cn.fenberex.ridiamonds.ContractSignatureActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.member.OrderBillContractActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A contract to sign (announced by a push message), signed by hand. */
@RunWith(RobolectricTestRunner.class)
public class ContractTest {

    /** Draws a stroke across the signature pad, as a finger does. */
    private static void sign(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++) pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 20 + i * 20, 20 + i * 8, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 220, 100, 0));
    }

    @Test
    public void signAContractByHand() throws Exception {
        Backend b = backend();
        signIn(CUSTOMER);
        // The push message's notification opens the contract so (messages.NotificationTest shows that route).
        Intent open = new Intent().putExtra("order_contract_id", 1).putExtra("goto_type", "reservation");
        ContractSignatureActivity page = open(ContractSignatureActivity.class, open);
        // Confirming an empty pad is refused.
        click(page, "Sign");
        click(page, "Confirm");
        assertTrue(dialog(), dialog().contains(page.getString(R.string.pls_shouxie_signature)));
        answer(page.getString(R.string.app_ok));
        assertEquals(0, b.row("contracts", "id", 1).getInt("signature_time"));

        sign(page.findViewById(R.id.signature_pad));
        click(page, "Confirm");
        answer(page.getString(R.string.app_ok));
        until(() -> b.row("contracts", "id", 1).optInt("signature_time") > 0);
        settle();
        assertTrue(b.row("contracts", "id", 1).getString("signature_img_path").startsWith("upload/"));
        assertTrue(page.findViewById(R.id.layButRow).getVisibility() != View.VISIBLE);

        // The contract list shows it among the signed ones.
        OrderBillContractActivity contracts = open(OrderBillContractActivity.class);
        assertTrue(texts(contracts), !String.join("", rows(contracts.findViewById(R.id.listView))).contains("YE5001"));
        click(contracts, "Signed");
        assertTrue(String.join("", rows(contracts.findViewById(R.id.listView))), String.join("", rows(contracts.findViewById(R.id.listView))).contains("YE5001"));
    }

    @Test
    public void aRejectedSignatureUploadShowsTheServersMessage() throws Exception {
        Backend b = backend();
        signIn(CUSTOMER);
        ContractSignatureActivity page = open(ContractSignatureActivity.class, new Intent().putExtra("order_contract_id", 1).putExtra("goto_type", "reservation"));
        click(page, "Sign");
        sign(page.findViewById(R.id.signature_pad));
        // The server forgot the session (signed out elsewhere).
        b.reset();
        click(page, "Confirm");
        answer(page.getString(R.string.app_ok));
        // The tip closes itself: the last dialog shown is read.
        String tip = texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(tip, tip.contains("Please log in again"));
    }

    /** With no connection the contract page says so, instead of showing nothing. */
    @Test
    public void withNoConnectionTheContractPageSaysSo() throws Exception {
        backend();
        signIn(CUSTOMER);
        cn.fenberex.ridiamonds.Application.getInstance().setAppUrl("http://127.0.0.1:1/");
        try {
            ContractSignatureActivity page = open(ContractSignatureActivity.class, new Intent().putExtra("order_contract_id", 1).putExtra("goto_type", "reservation"));
            assertTrue(dialog(), dialog().contains(page.getString(R.string.web_connection_error)));
        } finally {
            cn.fenberex.ridiamonds.Application.getInstance().setAppUrl("");
        }
    }
}
