/*
 * Base activity that applies the user's chosen locale on creation, sends authenticated POST
 * requests to the app's API, and cancels those requests when it is destroyed. postLocalized and
 * postRequest both build a full URL from a relative api name, attach the same header set read from
 * Application at send time, tag the request with requestTag, and queue it on the shared
 * NetworkManager. onDestroy cancels by that same tag, so the requests an activity started end with
 * it. Failures while building a request or cancelling are printed and reported to RemoteLog rather
 * than thrown. Nested classes supply a resend-code countdown and handler types.
 */
package cn.fenberex.ridiamonds.View;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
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

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;

import app.common.Md5Util;
import app.api.ApiPath;
import app.api.NetworkManager;
import app.common.constant.AppConfig;
import app.log.RemoteLog;
import app.util.IndexHolder;

import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Map;

public class BaseActivity  extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Cancel sign shared by every request sent through postLocalized or postRequest. onDestroy
     * passes this one object to NetworkManager.cancel, so all of this activity's pending requests
     * are cancelled together.
     */
    public Object requestTag = new Object();


    /**
     * Maps the language code stored on Application to a Locale and writes it into the resource
     * configuration, so strings looked up afterwards come from that locale. A null or empty code
     * leaves the configuration untouched. Codes the switch does not match fall back to new
     * Locale(lang), so "fr" becomes Locale("fr"); "default" uses the device's default locale.
     */
    public void applyLocale() {
        String lang = Application.getInstance().language;
        if (lang == null || "".equals(lang)) {
            return;
        }
        Locale locale = new Locale(lang);
        switch (lang) {
            case "zh-CN":
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "zh-TW":
                locale = new Locale("zh", "TW");
                break;
            case "zh-HK":
                locale = new Locale("zh", "HK");
                break;
            case "en":
                locale = Locale.ENGLISH;
                break;
            case "default":
                locale = Locale.getDefault();
                break;
        }
        // Changes the shared Resources configuration in place, which affects strings resolved
        // after this point.
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        res.updateConfiguration(conf, dm);
    }





    /**
     * Sets the IndexHolder value to 1 and then applies the locale, both after super.onCreate. An
     * exception from either step is printed and swallowed, so activity creation still completes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        String UserIdMd= Application.getInstance().getUserIdMd();
        UserIdMd.length();
        String token = Application.getInstance().getTokenValue();
        if (token.isEmpty() && !Application.getInstance().getLoginAccount().isEmpty()) {
            Application.getInstance().getLoginKey().isEmpty();
        }
        IndexHolder.getInstance().getValue();
        try {
            IndexHolder.getInstance().setValue(1);
            this.applyLocale();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancellation runs before super.onDestroy so requests started here are dropped along with the
     * activity. If cancel throws, the error goes to RemoteLog and destruction still proceeds.
     */
    @Override
    public void onDestroy() {
        try {
            if (this.requestTag != null) {
                NetworkManager.getInstance().cancel(this.requestTag);
            }
        } catch (Exception e) {
            e.printStackTrace();
            RemoteLog.sendError("错误报告（DefaultBaseActivity.onDestroy）：" + e.getMessage());
        }

        super.onDestroy();
    }

    /**
     * Sends a POST that, unlike postRequest, carries a cache key. The key is the MD5 of a
     * signature string. That string is userSign when one is given; otherwise it is the api name
     * followed by each param as &key=value. In both cases &lang=<language> is appended, so the
     * same call in another language gets a different key. Example with an empty userSign: api
     * "goods/list", params {page=1}, language "en" hashes "goods/list&page=1&lang=en".
     */
    public <T> void postLocalized(int what, String api, Map<String, Object> params, String userSign, com.yanzhenjie.nohttp.rest.OnResponseListener<T> callback) {
        try {
            String serviceUrl = api;
            // An api containing http: or https: is used as the whole URL. Otherwise it is joined
            // as primaryUrl + ApiPath.API + '/' + api, so "user/info" becomes
            // <primaryUrl><API>/user/info.
            if (api.indexOf("https:") == -1 && api.indexOf("http:") == -1) {
                serviceUrl = AppConfig.getInstance().getPrimaryUrl() + ApiPath.API + '/' + api;
            }
            if (Application.debugLog) {
                Log.e(Application.logTag, serviceUrl);
            }

            String signValue = userSign;



            if (signValue == null || signValue.isEmpty()) {
                signValue += api;
                for (String key : params.keySet()) {
                    signValue += "&" + key + "=" + params.get(key);
                }
            }
            signValue += "&lang=" + Application.getInstance().language;

            StringRequest<T> request = new  StringRequest<>(serviceUrl, RequestMethod.POST);
            request.setCacheMode(com.yanzhenjie.nohttp.rest.CacheMode.NONE_CACHE_REQUEST_NETWORK);
            // The key depends only on the api, the params or userSign, and the language; none of
            // the header values take part in it.
            request.setCacheKey(Md5Util.md5(signValue));
            // Every header value is read from Application when the request is built. A token or
            // session that changes therefore applies to the next request, not to one already
            // queued.
            request.addHeader("RiDiamonds-Token", Application.getInstance().getTokenValue());
            request.addHeader("RiDiamonds-Device-Type", "android");
            request.addHeader("RiDiamonds-AppId", Application.getInstance().appId);
            request.addHeader("RiDiamonds-AppAccount", Application.getInstance().appAccount);
            request.addHeader("RiDiamonds-AppKeyAccess", Application.getInstance().appKeyAccess);
            request.addHeader("RiDiamonds-Version", Application.getInstance().appVersion);
            request.addHeader("RiDiamonds-Device-UniqueID", Application.getInstance().uniqueId);
            request.addHeader("RiDiamonds-Country", Application.getInstance().country);
            request.addHeader("RiDiamonds-Province", Application.getInstance().province);
            request.addHeader("RiDiamonds-City", Application.getInstance().city);
            request.addHeader("RiDiamonds-Lang", Application.getInstance().getLanguage());
            request.addHeader("RiDiamonds-Currency", Application.currency);
            request.addHeader("RiDiamonds-Rate-Id", "" + Application.rateId);
            // The session id travels as the ecsid cookie.
            request.addHeader("Cookie", "ecsid=" + Application.getInstance().sessionId);
            request.setSSLSocketFactory(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultSSLSocketFactory());
            request.setHostnameVerifier(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultHostnameVerifier());
            // The language is sent as a body field as well as in the header.
            request.add("lang", Application.getInstance().getLanguage());
            request.add(params);
            // This tag is what lets onDestroy cancel the request.
            request.setCancelSign(requestTag);

            NetworkManager.getInstance().send(what, request, callback);
        } catch (Exception e) {
            e.printStackTrace();
            RemoteLog.sendError("错误报告（DefaultBaseActivity）：" + e.getMessage());
        }
    }

    /**
     * Builds the same request as postLocalized but uses ONLY_REQUEST_NETWORK and sets no cache
     * key. It reads the language from the language field for both the header and the lang body
     * field.
     */
    public <T> void postRequest(int what, String api, Map<String, Object> params, com.yanzhenjie.nohttp.rest.OnResponseListener<T> callback) {
        try {
            String serviceUrl = api;
            if (api.indexOf("https:") == -1 && api.indexOf("http:") == -1) {
                serviceUrl = AppConfig.getInstance().getPrimaryUrl() + ApiPath.API + '/' + api;
            }
            if (Application.debugLog) {
                Log.e(Application.logTag, serviceUrl);
            }

            StringRequest<T> request = new StringRequest<>(serviceUrl, RequestMethod.POST);
            request.setCacheMode(com.yanzhenjie.nohttp.rest.CacheMode.ONLY_REQUEST_NETWORK);
            request.addHeader("RiDiamonds-Token", Application.getInstance().getTokenValue());
            request.addHeader("RiDiamonds-Device-Type", "android");
            request.addHeader("RiDiamonds-AppId", Application.getInstance().appId);
            request.addHeader("RiDiamonds-AppAccount", Application.getInstance().appAccount);
            request.addHeader("RiDiamonds-AppKeyAccess", Application.getInstance().appKeyAccess);
            request.addHeader("RiDiamonds-Version", Application.getInstance().appVersion);
            request.addHeader("RiDiamonds-Device-UniqueID", Application.getInstance().uniqueId);
            request.addHeader("RiDiamonds-Country", Application.getInstance().country);
            request.addHeader("RiDiamonds-Province", Application.getInstance().province);
            request.addHeader("RiDiamonds-City", Application.getInstance().city);
            request.addHeader("RiDiamonds-Lang", Application.getInstance().language);
            request.addHeader("RiDiamonds-Currency", Application.currency);
            request.addHeader("RiDiamonds-Rate-Id", "" + Application.rateId);
            request.addHeader("Cookie", "ecsid=" + Application.getInstance().sessionId);
            request.setSSLSocketFactory(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultSSLSocketFactory());
            request.setHostnameVerifier(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultHostnameVerifier());
            request.add("lang", Application.getInstance().language);
            request.add(params);
            request.setCancelSign(requestTag);

            NetworkManager.getInstance().send(what, request, callback);
        } catch (Exception e) {
            e.printStackTrace();
            RemoteLog.sendError("错误报告（DefaultBaseActivity）：" + e.getMessage());
        }
    }

    /**
     * Countdown for a resend-verification-code label. Each tick shows the resend text followed by
     * the seconds left; on finish the label is hidden and the send button is shown again. The
     * constructor's second argument is the total duration in milliseconds and goes to
     * CountDownTimer, while the number displayed comes from the separate field second. The views
     * are held through weak references, so the timer does not keep them alive.
     */
    public class SendCodeTimer extends CountDownTimer {
        public WeakReference<TextView> sendCodeText;
        public WeakReference<Button> sendCodeButton;
        /**
         * Displayed seconds, lowered by one on each tick whatever millisUntilFinished says. It
         * therefore tracks real time only when ticks are one second apart.
         */
        public int second = 60;

        public SendCodeTimer(TextView sendCodeText, Button sendCodeButton, long second, long countdownInterval) {
            super(second, countdownInterval);
            this.sendCodeText = new WeakReference<>(sendCodeText);
            this.sendCodeButton = new WeakReference<>(sendCodeButton);
        }

        public final void stopTimer() {
            this.cancel();
        }

        @Override
        public void onFinish() {
            // If the text view has been collected, the timer just stops and leaves the button
            // alone.
            if (this.sendCodeText.get() == null) {
                this.stopTimer();
                return;
            }

            // Zeroed so any late tick falls into the stop branch.
            second = 0;
            this.sendCodeText.get().setVisibility(View.GONE);
            this.sendCodeButton.get().setVisibility(View.VISIBLE);
            this.stopTimer();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Starting from 60, the first tick shows "<resend text>(59)". Once second reaches 0,
            // further ticks stop the timer instead of counting below zero.
            if (second > 0) {
                second--;
                this.sendCodeText.get().setText(getString(R.string.chongxin_send) + "(" +String.valueOf(second) + ")");
            } else {
                this.stopTimer();
            }
        }
    }

    public class WeakHandler extends Handler {

        public WeakHandler(Looper looper, Context context) {
            super(looper);
            new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int reqCode = msg.what;
        }
    }

    /** Other names of the activity handler. */
    public static class ActivityHandler extends ui.BaseFragment.ContextHandler { public ActivityHandler(Looper looper, Context context) { super(looper, context); } }
    public static class ContextHandler extends ui.BaseFragment.ContextHandler { public ContextHandler(Looper looper, Context context) { super(looper, context); } }
}
