package cn.fenberex.ridiamonds.account;

import static cn.fenberex.ridiamonds.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import cn.fenberex.ridiamonds.AppDriver;
import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.IndexActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.member.LoginPhoneActivity;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log in with the phone number and an SMS code, from the login screen's link. */
@RunWith(RobolectricTestRunner.class)
public class LoginPhoneTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
    }

    private static LoginPhoneActivity open(String phone) throws Exception {
        LoginActivity login = AppDriver.open(LoginActivity.class);
        click(login, "Log in with an SMS code");
        Intent next = AppDriver.nextScreen();
        assertEquals(LoginPhoneActivity.class.getName(), next.getComponent().getClassName());
        LoginPhoneActivity screen = AppDriver.open(LoginPhoneActivity.class, next);
        ((EditText) screen.findViewById(R.id.user_phone)).setText(phone);
        return screen;
    }

    @Test
    public void loginWithTheCodeThatWasSent() throws Exception {
        LoginPhoneActivity screen = open(AppDriver.CUSTOMER);
        click(screen, "Send code");
        String code = Me.code(backend, AppDriver.CUSTOMER);
        assertTrue(code != null && code.length() == 6);
        ((EditText) screen.findViewById(R.id.codeText)).setText(code);
        screen.findViewById(R.id.IsPrivacyPolicyImg).performClick();
        click(screen, "Log in");
        assertEquals(IndexActivity.class.getName(), AppDriver.nextScreen().getComponent().getClassName());
        assertTrue(Application.getInstance().getUserId() > 0);
        assertTrue(Application.getInstance().getTokenValue().length() > 0);
        assertEquals("+86 " + AppDriver.CUSTOMER, Application.getInstance().getUserPhone());
        // The code is used up.
        assertNull(backend.code(AppDriver.CUSTOMER));
    }

    @Test
    public void refusedCodes() throws Exception {
        // A phone that has no account: the server's message, no code.
        LoginPhoneActivity screen = open("13899999999");
        click(screen, "Send code");
        Me.dialogShows("This phone number is not registered");
        assertNull(backend.code("13899999999"));
        // A wrong code is refused on the screen, before the login call.
        screen = open(AppDriver.CUSTOMER);
        click(screen, "Send code");
        ((EditText) screen.findViewById(R.id.codeText)).setText("000000".equals(Me.code(backend, AppDriver.CUSTOMER)) ? "111111" : "000000");
        screen.findViewById(R.id.IsPrivacyPolicyImg).performClick();
        long calls = Backend.lastCall;
        click(screen, "Log in");
        Me.dialogShows(screen.getString(R.string.phone_code_errors));
        assertEquals(calls, Backend.lastCall);
        assertEquals(0, Application.getInstance().getUserId());
    }
}
