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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher leads to the language picker on the first run, later to the goods. */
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

    private static void collectTexts(View v, StringBuilder out) {
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
