package cn.fenberex.ridiamonds.account;

import static cn.fenberex.ridiamonds.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.fenberex.ridiamonds.AppDriver;
import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.member.SettingUserInfoActivity;
import cn.fenberex.ridiamonds.myapp.WelcomeActivity;
import cn.fenberex.ridiamonds.select.SelectCurrencyActivity;
import cn.fenberex.ridiamonds.select.SelectLanguageActivity;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The language changed from the settings (told to the server, the app restarts) and the currency. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
        Me.signIn(AppDriver.SALESMAN);
    }

    @Test
    public void languageChangeRestartsTheApp() throws Exception {
        SelectLanguageActivity screen = Me.fromSettings("Language", SelectLanguageActivity.class);
        ListView list = screen.findViewById(R.id.listview);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Me.dialogShows("Would you like to change the language to English?");
        AppDriver.answer("Ok");
        Intent restart = AppDriver.nextScreen();
        assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("en", AppDriver.prefs("settingsxml").getString("app_language", ""));
        assertEquals("en", Application.getInstance().getLanguage());
        assertEquals("en", backend.row("users", "userid", 1).getString("lang"));
    }

    @Test
    public void currencyChosenFromTheSettings() throws Exception {
        SettingUserInfoActivity settings = Me.settings();
        click(settings, "Currency");
        Intent pick = AppDriver.nextScreen();
        SelectCurrencyActivity screen = Me.follow(pick, SelectCurrencyActivity.class);
        RecyclerView list = screen.findViewById(R.id.listView);
        // With the default currency the single-currency list shows: the rate of id 0.
        Me.until(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        click(screen, screen.getString(R.string.multiple_s));
        Me.until(() -> list.getAdapter().getItemCount() == 4);
        assertTrue(AppDriver.rows(list).toString(), AppDriver.texts(AppDriver.row(list, 1)).contains("HKD HK$"));
        AppDriver.row(list, 1).performClick();
        AppDriver.answer(screen.getString(R.string.ok_button));
        Me.until(screen::isFinishing);
        shadowOf(settings).receiveResult(pick, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("HK$ HKD", ((TextView) settings.findViewById(R.id.CurrencyText)).getText().toString());
        assertEquals(2, AppDriver.prefs("settingsxml").getInt("rate_id", 0));
        assertEquals("7.8195", Application.rateData);
    }
}
