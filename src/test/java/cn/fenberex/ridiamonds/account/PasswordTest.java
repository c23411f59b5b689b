package cn.fenberex.ridiamonds.account;

import static cn.fenberex.ridiamonds.AppDriver.click;
import static cn.fenberex.ridiamonds.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.fenberex.ridiamonds.AppDriver;
import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.IndexActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.member.EditOriginalPasswordActivity;
import cn.fenberex.ridiamonds.member.EditPasswordActivity;
import cn.fenberex.ridiamonds.member.ForgotPasswordActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A forgotten password reset by SMS; the password changed with the old one or by SMS. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    private static final String NEW = "fresh-pass-77";
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
    }

    /** The password change is confirmed; OK signs out and opens the login, where the new password works. */
    private static void confirmedThenLoginWith(String phone) throws Exception {
        Me.dialogShows("Password changed");
        AppDriver.answer("OK");
        LoginActivity login = Me.follow(AppDriver.nextScreen(), LoginActivity.class);
        assertEquals(0, Application.getInstance().getUserId());
        type(login, R.id.username, phone);
        type(login, R.id.userpwd, NEW);
        login.findViewById(R.id.IsPrivacyPolicyImg).performClick();
        click(login, "Log in");
        assertEquals(IndexActivity.class.getName(), AppDriver.nextScreen().getComponent().getClassName());
    }

    @Test
    public void changingThePasswordSignedOutOpensTheLogin() throws Exception {
        EditPasswordActivity screen = AppDriver.open(EditPasswordActivity.class);
        assertTrue(screen.isFinishing());
        assertEquals(LoginActivity.class.getName(), AppDriver.nextScreen().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
        LoginActivity login = AppDriver.open(LoginActivity.class);
        click(login, "Forgot password");
        ForgotPasswordActivity screen = Me.follow(AppDriver.nextScreen(), ForgotPasswordActivity.class);
        type(screen, R.id.user_phone, AppDriver.CUSTOMER);
        click(screen, "Send code");
        type(screen, R.id.codeText, Me.code(backend, AppDriver.CUSTOMER));
        click(screen, "Next");
        type(screen, R.id.password, NEW);
        type(screen, R.id.confirm_password, NEW);
        click(screen, "Save the new password");
        confirmedThenLoginWith(AppDriver.CUSTOMER);
    }

    @Test
    public void passwordChangedWithTheOldOne() throws Exception {
        Me.signIn(AppDriver.SUPPLIER);
        EditOriginalPasswordActivity screen = Me.fromSettings("Change password", EditOriginalPasswordActivity.class);
        // A wrong old password: the server's message, nothing changes.
        type(screen, R.id.password, "not-my-password");
        type(screen, R.id.new_password, NEW);
        type(screen, R.id.confirm_password, NEW);
        click(screen, "Save the new password");
        Me.dialogShows("The old password is wrong");
        AppDriver.answer("OK");
        type(screen, R.id.password, AppDriver.PASSWORD);
        click(screen, "Save the new password");
        confirmedThenLoginWith(AppDriver.SUPPLIER);
    }

    @Test
    public void passwordChangedWithAnSmsCode() throws Exception {
        Me.signIn(AppDriver.SUPPLIER);
        EditOriginalPasswordActivity original = Me.fromSettings("Change password", EditOriginalPasswordActivity.class);
        click(original, "Change it with an SMS code");
        EditPasswordActivity screen = Me.follow(AppDriver.nextScreen(), EditPasswordActivity.class);
        click(screen, "Send code");
        type(screen, R.id.codeText, Me.code(backend, AppDriver.SUPPLIER));
        click(screen, "Next");
        type(screen, R.id.newpassword, NEW);
        // Passwords that differ are refused on the screen.
        type(screen, R.id.newconfirmpassword, NEW + "x");
        long calls = Backend.lastCall;
        click(screen, "Save the new password");
        Me.dialogShows(screen.getString(R.string.liangci_password_yizhi));
        assertEquals(calls, Backend.lastCall);
        AppDriver.answer("OK");
        type(screen, R.id.newconfirmpassword, NEW);
        click(screen, "Save the new password");
        confirmedThenLoginWith(AppDriver.SUPPLIER);
    }
}
