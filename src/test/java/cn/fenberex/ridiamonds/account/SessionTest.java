package cn.fenberex.ridiamonds.account;

import static cn.fenberex.ridiamonds.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.fenberex.ridiamonds.AppDriver;
import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.member.CancellationUsersActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.member.SettingUserInfoActivity;
import cn.fenberex.ridiamonds.member.UserInfoActivity;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log out and delete the account from the settings or its own screen; a session the server ended. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
        Me.signIn(AppDriver.CUSTOMER);
    }

    private static void signedOut() {
        assertEquals(0, Application.getInstance().getUserId());
        assertEquals("", Application.getInstance().getUserIdMd());
        assertEquals("", Application.getInstance().getUserPhone());
        assertEquals("", AppDriver.prefs("UserInfoxml").getString("user_id", ""));
    }

    @Test
    public void logOutFromTheSettings() throws Exception {
        SettingUserInfoActivity settings = Me.settings();
        click(settings, "Log out");
        Me.dialogShows(settings.getString(R.string.is_loginout_user));
        AppDriver.answer("OK");
        Me.follow(AppDriver.nextScreen(), LoginActivity.class);
        signedOut();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void deleteTheAccount() throws Exception {
        SettingUserInfoActivity settings = Me.settings();
        click(settings, "Delete my account");
        // Cancel keeps it.
        AppDriver.answer("Cancel");
        assertTrue(Application.getInstance().getUserId() > 0);
        click(settings, "Delete my account");
        AppDriver.answer("OK");
        Me.dialogShows("The account has been deleted");
        signedOut();
        AppDriver.answer("OK");
        Me.follow(AppDriver.nextScreen(), LoginActivity.class);
        assertNull(backend.row("users", "user_phone", AppDriver.CUSTOMER));
    }

    @Test
    public void theDeletionScreenDeletesTheAccountWithTheSmsCode() throws Exception {
        assertEquals("+86 " + AppDriver.CUSTOMER, AppDriver.prefs("UserInfoxml").getString("user_phone", ""));
        CancellationUsersActivity screen = AppDriver.open(CancellationUsersActivity.class);
        assertEquals("+86 138****0003", ((android.widget.TextView) screen.findViewById(R.id.phoneText)).getText().toString());
        click(screen, "Send code");
        String code = Me.code(backend, AppDriver.CUSTOMER);
        AppDriver.type(screen, R.id.codeInput, code + "0");
        click(screen, "Next");
        Me.dialogShows(screen.getString(R.string.phone_code_errors));
        AppDriver.answer("OK");
        assertTrue(Application.getInstance().getUserId() > 0);
        AppDriver.type(screen, R.id.codeInput, code);
        click(screen, "Next");
        AppDriver.answer("OK");
        Me.dialogShows("The account has been deleted");
        signedOut();
        assertNull(backend.row("users", "user_phone", AppDriver.CUSTOMER));
    }

    @Test
    public void aSessionTheServerEndedSendsToLogin() throws Exception {
        SettingUserInfoActivity settings = Me.settings();
        // The server forgets every session (signed out elsewhere): the profile's call gets code 9999.
        backend.reset();
        click(settings, "My profile");
        UserInfoActivity info = Me.follow(AppDriver.nextScreen(), UserInfoActivity.class);
        Me.follow(AppDriver.nextScreen(), LoginActivity.class);
        assertTrue(info.isFinishing());
        signedOut();
    }
}
