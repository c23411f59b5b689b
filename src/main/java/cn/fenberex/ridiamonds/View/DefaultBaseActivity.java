/*
 * Base activity that forces portrait orientation, applies the stored language to its resources and
 * styles the dialog library when created, and offers two POST request helpers for subclasses. Both
 * helpers resolve a relative path against the configured primary URL and attach the same app,
 * device, location, language and currency headers plus a session cookie. They add a lang parameter
 * and the caller's map, and tag the request with the shared lock object. onDestroy asks the
 * network manager to cancel requests tagged with that lock. Errors while building requests are
 * printed and reported remotely rather than thrown.
 */
package cn.fenberex.ridiamonds.View;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;

import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;

import app.common.Md5Util;
import app.api.ApiPath;
import app.api.NetworkManager;
import app.common.constant.AppConfig;
import app.log.RemoteLog;
import app.util.IndexHolder;

import com.yanzhenjie.nohttp.rest.StringRequest;
import com.yanzhenjie.nohttp.RequestMethod;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Map;

public class DefaultBaseActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Handler bound to the given looper that holds the context only through a weak reference, so a
     * queued message does not by itself keep the activity reachable.
     */
    public class ActivityHandler extends Handler{
        private WeakReference<Context> reference;
        public ActivityHandler(Looper looper, Context context) {
            super(looper);
            reference = new WeakReference<>(context);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    }

    /**
     * Shared cancel sign: both sendRequest overloads pass it to setCancelSign, and onDestroy
     * passes the same object to the network manager's cancel.
     */
    public Object lock = new Object();

    /**
     * Maps the stored language code to a Locale and writes it into this activity's resource
     * configuration; a null or empty code returns early and leaves resources unchanged.
     */
    public void applyLanguage() {
        String lang = Application.getInstance().getLanguage();
        if (lang==null||"".equals(lang)){
            return;
        }
        Locale locale;
        switch (lang) {
            case "en":
                locale = Locale.ENGLISH; // 英语
                break;
            case "zh-CN":
                locale = Locale.SIMPLIFIED_CHINESE; // 简体中文
                break;
            case "zh-TW":
                locale = new Locale("zh", "TW"); // 繁体中文（台湾）
                break;
            case "zh-HK":
                locale = new Locale("zh", "HK"); // 繁体中文（中国香港）
                break;
            case "default":
                locale = Locale.getDefault(); // 系统默认语言
                break;
            // Codes not listed above are used directly as a language, e.g. "fr" becomes new
            // Locale("fr") with no country.
            default:
                locale = new Locale(lang); // 默认使用传入的语言标识
                break;
        }
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        // The configuration object is changed in place and then pushed back with the current
        // display metrics, so strings loaded after this call use the new locale.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, metrics);
    }

    /**
     * POST helper that also sets a cache key: the MD5 of sign, where sign is built from the path
     * and the map when the caller gives none, and always ends with the current language.
     */
    public <T> void sendRequest(int what,String url,Map<String,Object> heads,String sign,com.yanzhenjie.nohttp.rest.OnResponseListener<T> callback){
        try {
            String requestUrl=url;
            // A url containing "http:" or "https:" is used as given; otherwise, e.g. "user/info"
            // becomes primaryUrl + ApiPath.API + "/user/info".
            if(url.indexOf("https:")==-1&&url.indexOf("http:")==-1){
                requestUrl= AppConfig.getInstance().getPrimaryUrl()+ ApiPath.API+"/"+url;
            }
            if (Application.debugLog){
                Log.e(Application.logTag,requestUrl);
            }
            // the cache key is built from the relative path and the parameters
            if(sign==null||sign.isEmpty()){
                sign+=url;
                // Entries are appended in the map's iteration order; with an empty sign, url
                // "list" and a map holding page=1, sign becomes "list&page=1".
                for(String key:heads.keySet()){
                    sign+="&"+key+"="+heads.get(key);
                }
            }
            // Appending the language, e.g. "list&page=1&en", gives the same path and parameters a
            // different cache key for each language.
            sign+="&"+Application.getInstance().getLanguage();

            com.yanzhenjie.nohttp.rest.CacheMode cacheMode=com.yanzhenjie.nohttp.rest.CacheMode.NONE_CACHE_REQUEST_NETWORK;
            StringRequest request=new StringRequest(requestUrl, RequestMethod.POST);

            request.setCacheMode(cacheMode);

            // The key is the hash of sign, not the raw string, so its length does not depend on
            // the number of parameters.
            request.setCacheKey(Md5Util.md5(sign));
            request.addHeader("RiDiamonds-Token",Application.getInstance().getTokenValue());
            request.addHeader("RiDiamonds-Device-Type","android");
            request.addHeader("RiDiamonds-AppId",Application.getInstance().appId);
            request.addHeader("RiDiamonds-AppAccount",Application.getInstance().appAccount);
            request.addHeader("RiDiamonds-AppKeyAccess",Application.getInstance().appKeyAccess);
            request.addHeader("RiDiamonds-Version",Application.getInstance().appVersion);
            request.addHeader("RiDiamonds-Device-UniqueID",Application.getInstance().uniqueId);
            request.addHeader("RiDiamonds-Country",Application.getInstance().country);
            request.addHeader("RiDiamonds-Province",Application.getInstance().province);
            request.addHeader("RiDiamonds-City",Application.getInstance().city);
            request.addHeader("RiDiamonds-Lang",Application.getInstance().getLanguage());
            request.addHeader("RiDiamonds-Currency",Application.currency);
            request.addHeader("RiDiamonds-Rate-Id",String.valueOf(Application.rateId));

			// The stored session id is sent as the ecsid cookie on every request.
			request.addHeader("Cookie","ecsid="+Application.getInstance().sessionId);

            request.setSSLSocketFactory(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultSSLSocketFactory());
            request.setHostnameVerifier(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultHostnameVerifier());

            // The lang parameter is added before the caller's map, so it is present even when the
            // map is empty.
            request.add("lang",Application.getInstance().getLanguage());

            request.add(heads);
            // Tagging with lock is what lets onDestroy find and cancel this request.
            request.setCancelSign(lock);
            NetworkManager.getInstance().send(what,request,callback);

        }catch (Exception e){
            e.printStackTrace();
            RemoteLog.sendError("错误报告（DefaultBaseActivity）："+e.getMessage());
        }
    }

    /**
     * Same headers, parameters and cancel sign as the signed overload, but with
     * ONLY_REQUEST_NETWORK and no cache key; the url parameter itself is rewritten when it is
     * relative.
     */
    public <T> void sendRequest(int what,String url,Map<String,Object> heads,com.yanzhenjie.nohttp.rest.OnResponseListener<T> callback){
        try {
            if(url.indexOf("https:")==-1&&url.indexOf("http:")==-1){
                url= AppConfig.getInstance().getPrimaryUrl()+ ApiPath.API+"/"+url;
            }
            if (Application.debugLog){
                Log.e(Application.logTag,url);
            }
            com.yanzhenjie.nohttp.rest.CacheMode cacheMode=com.yanzhenjie.nohttp.rest.CacheMode.ONLY_REQUEST_NETWORK;
            StringRequest request=new StringRequest(url, RequestMethod.POST);
            request.setCacheMode(cacheMode);
            request.addHeader("RiDiamonds-Token",Application.getInstance().getTokenValue());
            request.addHeader("RiDiamonds-Device-Type","android");
            request.addHeader("RiDiamonds-AppId",Application.getInstance().appId);
            request.addHeader("RiDiamonds-AppAccount",Application.getInstance().appAccount);
            request.addHeader("RiDiamonds-AppKeyAccess",Application.getInstance().appKeyAccess);
            request.addHeader("RiDiamonds-Version",Application.getInstance().appVersion);
            request.addHeader("RiDiamonds-Device-UniqueID",Application.getInstance().uniqueId);
            request.addHeader("RiDiamonds-Country",Application.getInstance().country);
            request.addHeader("RiDiamonds-Province",Application.getInstance().province);
            request.addHeader("RiDiamonds-City",Application.getInstance().city);
            request.addHeader("RiDiamonds-Lang",Application.getInstance().getLanguage());
            request.addHeader("RiDiamonds-Currency",Application.currency);
            request.addHeader("RiDiamonds-Rate-Id",String.valueOf(Application.rateId));

			request.addHeader("Cookie","ecsid="+Application.getInstance().sessionId);

            request.setSSLSocketFactory(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultSSLSocketFactory());
            request.setHostnameVerifier(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultHostnameVerifier());

            request.add("lang",Application.getInstance().getLanguage());

            request.add(heads);
            request.setCancelSign(lock);
            NetworkManager.getInstance().send(what,request,callback);

        }catch (Exception e){
            e.printStackTrace();
            RemoteLog.sendError("错误报告（DefaultBaseActivity）："+e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate so the activity starts in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
		String userId=Application.getInstance().getUserIdMd();
		userId.length();
		if (Application.getInstance().getTokenValue().isEmpty()&&!Application.getInstance().getLoginAccount().isEmpty()&&!Application.getInstance().getLoginKey().isEmpty()){

		}
        // Failures in language or dialog setup are only printed, so creation continues with the
        // previous settings.
        try {
            // Dialog settings are static fields, so the values set below apply to dialogs created
            // afterwards from any activity.
            BaseDialog.unload();
            applyLanguage();
            DialogSettings.contentTextInfo = new TextInfo().setFontColor(R.color.black).setFontSize(12);
            DialogSettings.blurAlpha = 0xFF;
            DialogSettings.backgroundColor = Color.WHITE;
        }catch (Exception e){
            e.printStackTrace();
        }
        // Every creation of an activity built on this class sets the shared index to 1.
        IndexHolder.getInstance().setValue(1);
    }

    @Override
    public void onDestroy() {
        // Requests are cancelled before super.onDestroy, so callbacks tagged with lock are asked
        // to stop while the activity is still being torn down; errors are reported remotely like
        // request errors.
        try {
            if(lock!=null){
                NetworkManager.getInstance().cancel(lock);
            }
        }catch (Exception e){
            e.printStackTrace();
            RemoteLog.sendError("错误报告（DefaultBaseActivity.onDestroy）："+e.getMessage());
        }
        super.onDestroy();
    }

    /** Other names of the activity handler. */
    public static class UiHandler extends ui.BaseFragment.ContextHandler { public UiHandler(Looper looper, Context context) { super(looper, context); } }
}
