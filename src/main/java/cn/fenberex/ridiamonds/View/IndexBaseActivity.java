/*
 * Base activity that prepares each screen when it is created and cleans up when it is destroyed.
 * On creation it starts a background re-login when no token is held but a saved account and key
 * exist. It then applies the stored language to the app resources and sets a shared holder's value
 * to 1. On destruction it cancels, through the network manager, whatever was registered under this
 * instance's own registrationKey, and only then runs the normal teardown.
 */
package cn.fenberex.ridiamonds.View;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import cn.fenberex.ridiamonds.Application;

import app.api.NetworkManager;
import app.log.RemoteLog;
import app.util.IndexHolder;
import app.util.TokenFetchTask;

import java.util.Locale;
import java.util.concurrent.Executors;

/**
 * 默认语言页面基类
 */
public class IndexBaseActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * 事件注册标识
     */
    public Object registrationKey = new Object();

    /**
     * 加载语言
     */
    public void applyLanguage() {
        String local = Application.getInstance().getLanguage();
        // A null or empty language setting leaves the resource configuration as it is.
        if(local != null && !"".equals(local)){
            // This locale is built from the raw string and the switch replaces it only for known
            // codes: "zh-HK" becomes language zh with region HK, while an unlisted code such as
            // "fr" keeps new Locale("fr").
            Locale myLocale = new Locale(local);
            switch (local) {
                case "default":
                    myLocale = Locale.getDefault();
                    break;
                case "zh-CN":
                    myLocale = Locale.SIMPLIFIED_CHINESE;
                    break;
                case "zh-HK":
                    myLocale = new Locale("zh", "HK");
                    break;
                case "zh-TW":
                    myLocale = new Locale("zh", "TW");
                    break;
                case "en":
                    myLocale = Locale.ENGLISH;
                    break;
            }

            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = myLocale;
            // The changed configuration and the current display metrics are written back, so
            // resources looked up after this use the chosen locale.
            res.updateConfiguration(conf, dm);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Application.getInstance().getUserId();

        // 未持有令牌但保存了登录信息时，后台重新登录
        if (Application.getInstance().getTokenValue().isEmpty() && !Application.getInstance().getLoginAccount().isEmpty() && !Application.getInstance().getLoginKey().isEmpty()) {
            // The login task runs on a new cached thread pool, so it does not block onCreate.
            new TokenFetchTask(this, Application.getInstance().getLoginAccount(), Application.getInstance().getLoginKey())
                    .executeOnExecutor(Executors.newCachedThreadPool());
        }

        applyLanguage();

        IndexHolder.getInstance().setValue(1);
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        // If cancelling throws, the error is printed and reported remotely, and super.onDestroy
        // below still runs.
        try {
            // 取消事件注册
            if (registrationKey != null) {
                NetworkManager.getInstance().cancel(registrationKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
            RemoteLog.sendError("错误报告（DefaultBaseActivity.onDestroy）：" + e.getMessage());
        }

        super.onDestroy();
    }
}
