package cn.fenberex.ridiamonds.account;

import static cn.fenberex.ridiamonds.AppDriver.click;
import static cn.fenberex.ridiamonds.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.fenberex.ridiamonds.AppDriver;
import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.IndexActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.member.RegisterActivity;

import backend.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Register with phone, SMS code, password, region and an adviser found by business number. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private static final String PHONE = "13812345678";
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
    }

    private static RegisterActivity open() throws Exception {
        LoginActivity login = AppDriver.open(LoginActivity.class);
        click(login, "Register");
        Intent next = AppDriver.nextScreen();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        return AppDriver.open(RegisterActivity.class, next);
    }

    private static void pick(RegisterActivity screen, int list, int position) throws Exception {
        ListView l = screen.findViewById(list);
        Me.until(() -> l.getAdapter() != null);
        l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
        AppDriver.settle();
    }

    @Test
    public void registerWithAnAdviserAndARegion() throws Exception {
        final RegisterActivity screen = open();
        type(screen, R.id.user_phone, PHONE);
        click(screen, "Send code");
        type(screen, R.id.codeText, Me.code(backend, PHONE));
        screen.findViewById(R.id.yinsi_checkbox_img).performClick();
        click(screen, "Next");
        // No adviser keeps this phone as a customer: the screen offers none.
        Me.until(() -> ((RadioButton) screen.findViewById(R.id.user_guwen_type0)).isChecked());
        // The adviser, by the business number.
        click(screen, "Bind an adviser");
        type(screen, R.id.business_sn, "A1001");
        Me.until(() -> "Chen Hua".contentEquals(((TextView) screen.findViewById(R.id.business_name)).getText()));
        assertEquals("Chen Hua", ((TextView) screen.findViewById(R.id.business_name)).getText().toString());
        // The region: country, province, city.
        click(screen, "Choose the region");
        pick(screen, R.id.GuojiaList, 0);
        pick(screen, R.id.ShengfenList, 0);
        pick(screen, R.id.CityList, 0);
        Me.until(() -> ((TextView) screen.findViewById(R.id.cityKJ)).length() > 0);
        assertEquals("深圳", ((TextView) screen.findViewById(R.id.cityKJ)).getText().toString());
        type(screen, R.id.user_nich, "Zhao Min");
        type(screen, R.id.password, "secret-2024");
        type(screen, R.id.confirm_password, "secret-2024");
        click(screen, "Register");
        assertEquals(IndexActivity.class.getName(), AppDriver.nextScreen().getComponent().getClassName());
        JSONObject user = backend.row("users", "user_phone", PHONE);
        assertEquals("Zhao Min", user.getString("nickname"));
        assertEquals(1, user.getInt("bussiness_id"));
        assertEquals(3, user.getInt("city_id"));
        assertEquals(user.getInt("userid"), Application.getInstance().getUserId());
        assertEquals("+86 " + PHONE, Application.getInstance().getUserPhone());
        // Later, signed out, the new account logs in on the login screen with its own password.
        Application.getInstance().logout();
        LoginActivity login = AppDriver.open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username)).setText(PHONE);
        ((EditText) login.findViewById(R.id.userpwd)).setText("secret-2024");
        login.findViewById(R.id.IsPrivacyPolicyImg).performClick();
        login.ClickLogindenglu(null);
        AppDriver.settle();
        assertEquals(user.getInt("userid"), Application.getInstance().getUserId());
    }

    @Test
    public void refusedRegistrations() throws Exception {
        // A phone that has an account already: the server says so when the code is asked for.
        RegisterActivity known = open();
        type(known, R.id.user_phone, AppDriver.CUSTOMER);
        click(known, "Send code");
        Me.dialogShows("This phone number is already registered");
        // Passwords that differ are refused on the screen.
        RegisterActivity screen = open();
        type(screen, R.id.user_phone, PHONE);
        click(screen, "Send code");
        type(screen, R.id.codeText, Me.code(backend, PHONE));
        screen.findViewById(R.id.yinsi_checkbox_img).performClick();
        click(screen, "Next");
        Me.until(() -> ((RadioButton) screen.findViewById(R.id.user_guwen_type0)).isChecked());
        type(screen, R.id.user_nich, "Zhao Min");
        type(screen, R.id.password, "secret-2024");
        type(screen, R.id.confirm_password, "secret-2025");
        long calls = Backend.lastCall;
        click(screen, "Register");
        Me.dialogShows(screen.getString(R.string.liangci_password_yizhi));
        assertEquals(calls, Backend.lastCall);
        assertEquals(null, backend.row("users", "user_phone", PHONE));
    }
}
