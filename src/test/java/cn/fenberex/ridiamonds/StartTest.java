package cn.fenberex.ridiamonds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenberex.ridiamonds.myapp.WelcomeActivity;
import cn.fenberex.ridiamonds.select.SelectOntTimeLangActivity;
import cn.fenberex.ridiamonds.select.SelectOntTimeSiteActivity;

import backend.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher leads to the language picker on the first run (then the site picker where there are several sites), later to the goods. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Intent launcher() {
        return new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
    }

    @Test
    public void firstRunShowsTheLanguagePicker() throws Exception {
        Activity shown = LaunchApp.follow(launcher());
        assertEquals(SelectOntTimeLangActivity.class, shown.getClass());
    }

    @Test
    public void laterRunShowsTheGoodsTabWithTheBackendsGoods() throws Exception {
        LaunchApp.startBackend();
        RuntimeEnvironment.getApplication().getSharedPreferences("AppConfigxml", Context.MODE_PRIVATE).edit()
                .putInt("IsOneTimeSelectLang", 1).commit();
        Activity shown = LaunchApp.follow(launcher());
        assertEquals(IndexActivity.class, shown.getClass());
        StringBuilder texts = new StringBuilder();
        collectTexts(shown.getWindow().getDecorView(), texts);
        // A coloured diamond of the stand-in's data, on the first tab.
        assertTrue(texts.toString(), texts.indexOf("Fancy Intense Yellow") >= 0);
    }

    /** A first run against the backend with more sites: the app started anew, English chosen; the screen that follows. */
    private static Intent firstRun(String... moreSites) throws Exception {
        Backend backend = Backend.start();
        backend.reset();
        for (String name : moreSites) backend.add("sites", "slave_id", new JSONObject().put("slave_name", name).put("slave_url", backend.url));
        // The app starts again, now with the backend up (the test's app started before it).
        Application.getInstance().onCreate();
        AppDriver.until(() -> Application.getInstance().getSiteList().size() == 1 + moreSites.length);
        assertEquals(1 + moreSites.length, Application.getInstance().getSiteList().size());
        ((SelectOntTimeLangActivity) LaunchApp.follow(launcher())).set_lang_en(null);
        return AppDriver.nextScreen();
    }

    @Test
    public void firstRunWithTwoSitesAsksForTheSite() throws Exception {
        Intent next = firstRun("Hong Kong");
        assertEquals(SelectOntTimeSiteActivity.class.getName(), next.getComponent().getClassName());
        SelectOntTimeSiteActivity sites = AppDriver.open(SelectOntTimeSiteActivity.class, next);
        AppDriver.rowShowing(sites.binding.recyclerView, "Hong Kong").performClick();
        sites.binding.gotoHomeBut.performClick();
        assertEquals(IndexActivity.class.getName(), AppDriver.nextScreen().getComponent().getClassName());
        assertEquals(2, Application.getInstance().getWebId());
        assertEquals("Hong Kong", Application.getInstance().getWebCountries());
    }

    @Test
    public void firstRunWithOneSiteGoesOnToTheGoods() throws Exception {
        assertEquals(IndexActivity.class.getName(), firstRun().getComponent().getClassName());
    }

    private static void collectTexts(View v, StringBuilder out) {
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
