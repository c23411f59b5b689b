package cn.fenberex.ridiamonds.myapp;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.IndexActivity;
import cn.fenberex.ridiamonds.select.SelectOntTimeLangActivity;
import cn.fenberex.ridiamonds.select.SelectOntTimeSiteActivity;

/**
 * The launcher. On the first run (AppConfigxml IsOneTimeSelectLang still 0) it opens the one-time
 * language picker; when no site is chosen yet and there are several, the site picker; otherwise
 * the main screen. Then it closes, so the next screen is the task's root.
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application app = Application.getInstance();
        Class<?> next = IndexActivity.class;
        if (getSharedPreferences("AppConfigxml", MODE_PRIVATE).getInt("IsOneTimeSelectLang", 0) == 0) {
            next = SelectOntTimeLangActivity.class;
        } else if (app.getWebId() == 0 && app.getSiteList().size() > 1) {
            next = SelectOntTimeSiteActivity.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }
}
