package cn.fenberex.ridiamonds.account;

import static cn.fenberex.ridiamonds.AppDriver.click;
import static cn.fenberex.ridiamonds.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.fenberex.ridiamonds.AppDriver;
import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.member.EditPhoneActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bound phone number changed with a code to the old and one to the new number, then a new login. */
@RunWith(RobolectricTestRunner.class)
public class EditPhoneTest {
    private static final String NEW_PHONE = "13911112222";
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
    }

    private EditPhoneActivity verified() throws Exception {
        Me.signIn(AppDriver.CUSTOMER);
        EditPhoneActivity screen = Me.fromSettings("Change phone number", EditPhoneActivity.class);
        click(screen, "Send code");
        type(screen, R.id.codeText, Me.code(backend, AppDriver.CUSTOMER));
        click(screen, "Next");
        type(screen, R.id.newphone, NEW_PHONE);
        return screen;
    }

    @Test
    public void phoneChangedThenLoginAgain() throws Exception {
        EditPhoneActivity screen = verified();
        click(screen, "Send a code to the new number");
        type(screen, R.id.newCodeText, Me.code(backend, NEW_PHONE));
        click(screen, "Save the new number");
        AppDriver.answer("OK");
        Me.dialogShows(screen.getString(R.string.phone_edit_suss));
        assertEquals(0, Application.getInstance().getUserId());
        AppDriver.answer("OK");
        Me.follow(AppDriver.nextScreen(), LoginActivity.class);
        assertEquals(NEW_PHONE, backend.row("users", "userid", 3).getString("user_phone"));
        Me.signIn(NEW_PHONE);
    }

    @Test
    public void aNumberThatHasAnAccountIsRefused() throws Exception {
        EditPhoneActivity screen = verified();
        type(screen, R.id.newphone, AppDriver.SALESMAN);
        click(screen, "Send a code to the new number");
        Me.dialogShows("This phone number is already registered");
        assertNull(backend.code(AppDriver.SALESMAN));
        assertEquals(AppDriver.CUSTOMER, backend.row("users", "userid", 3).getString("user_phone"));
    }
}
