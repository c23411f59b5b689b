/*
 * Base activity for screens that need a signed-in user. onCreate sends the user to LoginActivity
 * when no user id is stored and starts a background token fetch when only the saved account and
 * key are present. It also registers the activity in ActivityStack, applies the saved language and
 * styles dialogs. The two POST helpers build the full URL, attach the same identity, location,
 * language and currency headers, and tag each request with requestTag, which onDestroy uses to
 * cancel what is still pending. SendCodeTimer drives a resend-code countdown on a text view and a
 * button.
 */
package cn.fenberex.ridiamonds.View;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.member.LoginActivity;

import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;

import app.common.Md5Util;
import app.api.ApiPath;
import app.api.NetworkManager;
import app.common.constant.AppConfig;
import app.log.RemoteLog;
import ui.ActivityStack;
import app.util.IndexHolder;
import app.util.TokenFetchTask;

import com.yanzhenjie.nohttp.rest.StringRequest;
import com.yanzhenjie.nohttp.RequestMethod;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class UserBaseActivity extends AppCompatActivity {
    /**
     * Rewrites the resources configuration with a locale chosen from the stored language code, and
     * a null or empty code leaves the configuration untouched. Listed codes map to fixed locales
     * and "default" takes the device default. Any other code, such as "fr", keeps the new
     * Locale("fr") built before the switch. Text already set on existing views is not reloaded by
     * this call.
     */
    public void applyLanguage() {
        String language = Application.getInstance().getLanguage();

        if (language == null || "".equals(language)) {
            return;
        }

        Locale locale = new Locale(language);

        switch (language) {
            case "default":
                locale = Locale.getDefault();
                break;
            case "en":
                locale = Locale.ENGLISH;
                break;
            case "zh-CN":
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "zh-TW":
                locale = new Locale("zh", "TW");
                break;
            case "zh-HK":
                locale = new Locale("zh", "HK");
                break;
            default:
                break;
        }

        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }

    /**
     * Countdown for a resend-code control: each tick shows the resend label with secondsLeft in
     * countdownText, and on finish that text is hidden and the resend button shown. secondsLeft
     * starts at 60 whatever millisInFuture is, so the first tick already shows 59.
     */
    public class SendCodeTimer extends CountDownTimer {
        public int secondsLeft = 60;
        public WeakReference<TextView> countdownTextRef;
        public WeakReference<Button> resendButtonRef;

        /**
         * resendButton is cast to Button, so the view passed in must be a Button or the
         * constructor throws ClassCastException. Both views are held weakly so the timer does not
         * keep them alive.
         */
        public SendCodeTimer(TextView countdownText, TextView resendButton,
                             long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.countdownTextRef = new WeakReference<>(countdownText);
            this.resendButtonRef = new WeakReference<>((Button) resendButton);
        }

        public final void stopTimer() {
            this.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Once secondsLeft has reached zero, a further tick cancels the timer instead of
            // counting below zero.
            if (0 >= secondsLeft) {
                stopTimer();
                return;
            }

            --secondsLeft;

            countdownTextRef.get().setText(getString(R.string.chongxin_send) + "(" + String.valueOf(secondsLeft) + ")");
        }

        @Override
        public void onFinish() {
            // If the countdown view has been collected, the timer only cancels; otherwise it swaps
            // the countdown text for the resend button.
            if (countdownTextRef.get() == null) {
                stopTimer();
            } else {
                secondsLeft = 0;
                countdownTextRef.get().setVisibility(View.GONE);
                resendButtonRef.get().setVisibility(View.VISIBLE);
                stopTimer();
            }
        }
    }

    /**
     * Cancel sign shared by every request sent through the two helpers below; onDestroy cancels by
     * it, so requests from this activity stop when it is destroyed.
     */
    public Object requestTag = new Object();

    /**
     * A uri without "http:" or "https:" is treated as relative, so "user/info" becomes primary URL
     * + ApiPath.API + "/user/info". When cookie is empty, the cache key text is the uri plus each
     * param, then the language. For example, "user/info" with page=1 under "en" gives
     * "user/info&page=1&en", whose MD5 becomes the cache key. A non-empty cookie is used as given
     * plus "&" and the language. Exceptions are printed and reported through RemoteLog, not thrown
     * to the caller.
     */
    public <T> void requestWithCache(int requestType, String uri, Map<String, Object> params, String cookie,
                                     com.yanzhenjie.nohttp.rest.OnResponseListener<T> httpCallback) {
        try {
            String urls = uri;

            //相对路径时拼接接口地址
            if (urls.indexOf("https:") == -1 && urls.indexOf("http:") == -1)
                urls = AppConfig.getInstance().getPrimaryUrl() + ApiPath.API + "/" + uri;

            if (Application.debugLog) {
                Log.e(Application.logTag, urls);
            }

            if (cookie == null || cookie.isEmpty()) {
                cookie += uri;

                for (String key : params.keySet())
                    cookie += "&" + key + "=" + params.get(key);
            }

            cookie += "&" + Application.getInstance().getLanguage();

            StringRequest request = new StringRequest(urls, RequestMethod.POST);

            request.setCacheMode(com.yanzhenjie.nohttp.rest.CacheMode.NONE_CACHE_REQUEST_NETWORK);

            request.setCacheKey(Md5Util.md5(cookie));

            request.addHeader("RiDiamonds-Token", (Application.getInstance().getTokenValue()));
            request.addHeader("RiDiamonds-Device-Type", "android");
            request.addHeader("RiDiamonds-AppId", (Application.getInstance().appId));
            request.addHeader("RiDiamonds-AppAccount", (Application.getInstance().appAccount));
            request.addHeader("RiDiamonds-AppKeyAccess", (Application.getInstance().appKeyAccess));
            request.addHeader("RiDiamonds-Version", (Application.getInstance().appVersion));
            request.addHeader("RiDiamonds-Device-UniqueID", (Application.getInstance().uniqueId));
            request.addHeader("RiDiamonds-Country", (Application.getInstance().country));
            request.addHeader("RiDiamonds-Province", (Application.getInstance().province));
            request.addHeader("RiDiamonds-City", (Application.getInstance().city));
            request.addHeader("RiDiamonds-Lang", Application.getInstance().getLanguage());
            request.addHeader("RiDiamonds-Currency", (Application.currency));
            request.addHeader("RiDiamonds-Rate-Id", String.valueOf(Application.rateId));
            request.addHeader("Cookie", "ecsid=" + Application.getInstance().sessionId);

            request.setSSLSocketFactory(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultSSLSocketFactory());

            request.setHostnameVerifier(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultHostnameVerifier());

            // The language goes out twice, as the RiDiamonds-Lang header and as the "lang" form
            // field added ahead of the caller's params.
            request.add("lang", Application.getInstance().getLanguage());

            request.add(params);

            request.setCancelSign(requestTag);

            NetworkManager.getInstance().send(requestType, request, httpCallback);
        } catch (Exception e) {
            e.printStackTrace();
            RemoteLog.sendError("错误报告（DefaultBaseActivity）：" + e.getMessage());
        }
    }

    // 只请求网络、不读缓存的 POST 请求
    public <T> void requestNetworkOnly(int requestType, String uri, Map<String, Object> params,
                                       com.yanzhenjie.nohttp.rest.OnResponseListener<T> httpCallback) {
        // Builds the URL, headers and form fields the same way as requestWithCache but uses
        // ONLY_REQUEST_NETWORK and sets no cache key, so no cookie string is needed.
        try {
            String urls = uri;

            //相对路径时拼接接口地址
            if (urls.indexOf("https:") == -1 && urls.indexOf("http:") == -1)
                urls = AppConfig.getInstance().getPrimaryUrl() + ApiPath.API + "/" + uri;

            if (Application.debugLog) {
                Log.e(Application.logTag, urls);
            }

            StringRequest request = new StringRequest(urls, RequestMethod.POST);

            request.setCacheMode(com.yanzhenjie.nohttp.rest.CacheMode.ONLY_REQUEST_NETWORK);//不需要缓存。

            request.addHeader("RiDiamonds-Token", (Application.getInstance().getTokenValue()));
            request.addHeader("RiDiamonds-Device-Type", "android");
            request.addHeader("RiDiamonds-AppId", (Application.getInstance().appId));
            request.addHeader("RiDiamonds-AppAccount", (Application.getInstance().appAccount));
            request.addHeader("RiDiamonds-AppKeyAccess", (Application.getInstance().appKeyAccess));
            request.addHeader("RiDiamonds-Version", (Application.getInstance().appVersion));
            request.addHeader("RiDiamonds-Device-UniqueID", (Application.getInstance().uniqueId));
            request.addHeader("RiDiamonds-Country", (Application.getInstance().country));
            request.addHeader("RiDiamonds-Province", (Application.getInstance().province));
            request.addHeader("RiDiamonds-City", (Application.getInstance().city));
            request.addHeader("RiDiamonds-Lang", Application.getInstance().getLanguage());
            request.addHeader("RiDiamonds-Currency", (Application.currency));
            request.addHeader("RiDiamonds-Rate-Id", String.valueOf(Application.rateId));
            request.addHeader("Cookie", "ecsid=" + Application.getInstance().sessionId);

            request.setSSLSocketFactory(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultSSLSocketFactory());

            request.setHostnameVerifier(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultHostnameVerifier());

            request.add("lang", Application.getInstance().getLanguage());

            request.add(params);

            request.setCancelSign(requestTag);

            NetworkManager.getInstance().send(requestType, request, httpCallback);
        } catch (Exception e) {
            e.printStackTrace();
            RemoteLog.sendError("错误报告（DefaultBaseActivity）：" + e.getMessage());
        }
    }

    public class ContextHandler extends Handler {
        public ContextHandler(Looper looper, Context context) {
            super(looper);

            new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty stored user id means nobody is signed in, so the login screen is started and
        // this activity finished; the rest of onCreate still runs in that case.
        if (Application.getInstance().getUserIdMd().length() == 0) {
            Intent it = new Intent(UserBaseActivity.this, LoginActivity.class);
            startActivity(it);
            finish();
        }

        // A token is fetched only when none is held but a saved account and key both exist.
        // TokenFetchTask runs on its own cached thread pool, so onCreate does not wait for it.
        if (Application.getInstance().getTokenValue().isEmpty() &&
                !Application.getInstance().getLoginAccount().isEmpty() &&
                !Application.getInstance().getLoginKey().isEmpty()) {
            //调取登录接口 赋值
            TokenFetchTask task = new TokenFetchTask(this, Application.getInstance().getLoginAccount(),
                    Application.getInstance().getLoginKey());

            task.executeOnExecutor(Executors.newCachedThreadPool());
        }

        IndexHolder.getInstance().getValue();

        // Every creation pushes this activity onto the shared ActivityStack and sets IndexHolder
        // to 1.
        ActivityStack.getInstance().pushActivity(this);

        IndexHolder.getInstance().setValue(1);

        try {
            // Dialog state is reset with BaseDialog.unload before the language is applied. The
            // white background and black text style is set only while BaseDialog.getSize() reports
            // dialogs. Errors here are printed, not rethrown, so creation carries on.
            BaseDialog.unload();

            applyLanguage();

            if (BaseDialog.getSize() > 0) {
                //给所有弹出框设置白色背景和黑色文字
                DialogSettings.contentTextInfo = new TextInfo().setFontColor(R.color.black).setFontSize(12);
                DialogSettings.blurAlpha = 255;
                DialogSettings.backgroundColor = Color.WHITE;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Requests tagged with requestTag are cancelled before super.onDestroy. A failure is
            // printed and reported remotely without stopping destruction.
            if (requestTag != null) {
                NetworkManager.getInstance().cancel(requestTag);
            }
        } catch (Exception e) {
            e.printStackTrace();
            RemoteLog.sendError("错误报告（DefaultBaseActivity.onDestroy）：" + e.getMessage());
        }
        super.onDestroy();
    }

    /** Other names of the activity handler. */
    public static class ActivityHandler extends ui.BaseFragment.ContextHandler { public ActivityHandler(Looper looper, Context context) { super(looper, context); } }
    /**
     * Like ActivityHandler, only forwards the looper and context to the
     * ui.BaseFragment.ContextHandler constructor.
     */
    public static class MessageHandler extends ui.BaseFragment.ContextHandler { public MessageHandler(Looper looper, Context context) { super(looper, context); } }
}
