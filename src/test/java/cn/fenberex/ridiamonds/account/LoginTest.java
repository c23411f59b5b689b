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
import cn.fenberex.ridiamonds.select.SelecatPhoneAreaActivity;
import cn.fenberex.ridiamonds.select.SelectLanguageActivity;
import cn.fenberex.ridiamonds.select.SelectOntTimeCurrencyActivity;
import cn.fenberex.ridiamonds.select.SelectOntTimeLangActivity;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in with account and password; the first login leads to the one-time currency choice. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.backend();
    }

    private static LoginActivity form(String phone, String password, boolean agree) throws Exception {
        LoginActivity login = AppDriver.open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username)).setText(phone);
        ((EditText) login.findViewById(R.id.userpwd)).setText(password);
        if (agree) login.findViewById(R.id.IsPrivacyPolicyImg).performClick();
        return login;
    }

    @Test
    public void loginOpensTheMainScreenAndKeepsTheSession() throws Exception {
        LoginActivity login = form(AppDriver.SALESMAN, AppDriver.PASSWORD, true);
        click(login, "Log in");
        Intent next = AppDriver.nextScreen();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        Application app = Application.getInstance();
        assertTrue(app.getUserId() > 0);
        assertEquals(32, app.getUserIdMd().length());
        // The session is kept for the next start: the token the server gave is known to it.
        String token = app.getTokenValue();
        assertTrue(token.length() > 0);
        assertTrue(AppDriver.prefs("UserInfoxml").getString("app_to_key", "").length() > 0);
    }

    @Test
    public void firstLoginAsksForTheCurrencyOnce() throws Exception {
        // A first run: the language picker, then the first login, then the currency, once.
        AppDriver.prefs("AppConfigxml").edit().putInt("IsOneTimeSelectLang", 0).commit();
        SelectOntTimeLangActivity lang = AppDriver.open(SelectOntTimeLangActivity.class);
        click(lang, "English");
        assertEquals(IndexActivity.class.getName(), AppDriver.nextScreen().getComponent().getClassName());
        assertEquals("en", AppDriver.prefs("settingsxml").getString("app_language", ""));
        LoginActivity login = form(AppDriver.SALESMAN, AppDriver.PASSWORD, true);
        click(login, "Log in");
        Intent next = AppDriver.nextScreen();
        assertEquals(SelectOntTimeCurrencyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, AppDriver.prefs("AppConfigxml").getInt("IsOneTimeSelectLang", 0));
        SelectOntTimeCurrencyActivity currency = AppDriver.open(SelectOntTimeCurrencyActivity.class, next);
        click(currency, "\u20ac EUR");
        AppDriver.answer("OK");
        assertEquals(IndexActivity.class.getName(), AppDriver.nextScreen().getComponent().getClassName());
        assertEquals(4, AppDriver.prefs("settingsxml").getInt("rate_id", 0));
        assertEquals("0.92", Application.rateData);
        // The next login goes straight to the main screen.
        login = form(AppDriver.SALESMAN, AppDriver.PASSWORD, true);
        click(login, "Log in");
        assertEquals(IndexActivity.class.getName(), AppDriver.nextScreen().getComponent().getClassName());
    }

    @Test
    public void refusedLogins() throws Exception {
        // Empty account: refused on the screen, before any call.
        long calls = Backend.lastCall;
        LoginActivity login = form("", AppDriver.PASSWORD, true);
        click(login, "Log in");
        assertEquals(login.getString(R.string.shuru_phone_numbers), ShadowToast.getTextOfLatestToast());
        // Agreement not ticked.
        login = form(AppDriver.SALESMAN, AppDriver.PASSWORD, false);
        click(login, "Log in");
        Me.dialogShows(login.getString(R.string.pls_select_xieyifuwu));
        assertEquals(calls, Backend.lastCall);
        // A wrong password: the server's message shows, nobody is signed in.
        login = form(AppDriver.SALESMAN, "wrong-password", true);
        click(login, "Log in");
        Me.dialogShows("The account or the password is wrong");
        assertEquals(0, Application.getInstance().getUserId());
        assertNull(AppDriver.nextScreen());
    }

    @Test
    public void theAreaCodeComesFromThePicker() throws Exception {
        LoginActivity login = form(AppDriver.CUSTOMER, AppDriver.PASSWORD, true);
        click(login, "+86");
        Intent pick = AppDriver.nextScreen();
        SelecatPhoneAreaActivity areas = AppDriver.open(SelecatPhoneAreaActivity.class, pick);
        Me.until(() -> areas.areas.size() > 3);
        int hongKong = -1;
        for (int i = 0; i < areas.areas.size(); i++) {
            if ("+852".equals(areas.areas.get(i).getImageUrl())) hongKong = i;
        }
        AppDriver.row(areas.recyclerView, hongKong).performClick();
        assertTrue(areas.isFinishing());
        org.robolectric.Shadows.shadowOf(login).receiveResult(pick, org.robolectric.Shadows.shadowOf(areas).getResultCode(),
                org.robolectric.Shadows.shadowOf(areas).getResultIntent());
        assertEquals("+852", login.phoneAreaCode);
        assertEquals("+852", ((android.widget.TextView) login.findViewById(R.id.SelectAttrTextBut)).getText().toString());
    }

    /** Without a connection the area-code picker says so, and touching its index keeps it open. */
    @Test
    public void withNoConnectionThePickerSaysSoAndItsIndexStillAnswers() throws Exception {
        Application.getInstance().setAppUrl("http://127.0.0.1:1/");
        SelecatPhoneAreaActivity areas = AppDriver.open(SelecatPhoneAreaActivity.class);
        Me.dialogShows(areas.getString(R.string.web_connection_error));
        areas.sideBar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(!areas.isFinishing());
    }

    @Test
    public void aGuestChangesTheLanguageBeforeLoggingIn() throws Exception {
        LoginActivity login = AppDriver.open(LoginActivity.class);
        click(login, "Language");
        SelectLanguageActivity screen = AppDriver.open(SelectLanguageActivity.class, AppDriver.nextScreen());
        android.widget.ListView list = screen.findViewById(R.id.listview);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        AppDriver.answer("\u78ba\u5b9a");
        assertEquals(cn.fenberex.ridiamonds.myapp.WelcomeActivity.class.getName(), AppDriver.nextScreen().getComponent().getClassName());
        assertEquals("zh-TW", AppDriver.prefs("settingsxml").getString("app_language", ""));
    }

    @Test
    public void aGuestIsAskedToLogInOnTheMeTab() throws Exception {
        IndexActivity index = Me.tab();
        Me.dialogShows(index.getString(R.string.login_user_index_hint));
        AppDriver.answer("Log in");
        LoginActivity login = Me.follow(AppDriver.nextScreen(), LoginActivity.class);
        ((EditText) login.findViewById(R.id.username)).setText(AppDriver.CUSTOMER);
        ((EditText) login.findViewById(R.id.userpwd)).setText(AppDriver.PASSWORD);
        login.findViewById(R.id.IsPrivacyPolicyImg).performClick();
        click(login, "Log in");
        assertEquals(IndexActivity.class.getName(), AppDriver.nextScreen().getComponent().getClassName());
        // Back on the tab, the header shows the member (name masked) and no login prompt.
        IndexActivity tab = Me.tab();
        Me.until(() -> AppDriver.texts(Me.header(tab)).contains("13******003"));
        assertTrue(AppDriver.texts(Me.header(tab)), AppDriver.texts(Me.header(tab)).contains("13******003"));
        assertTrue(!AppDriver.dialog().contains(tab.getString(R.string.login_user_index_hint)));
    }
}
