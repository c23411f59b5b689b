/*
 * Provides a base activity that sends POST requests through a shared NetworkManager. Every request
 * carries the same app, device, locale and session headers and one cancel tag, so onDestroy can
 * cancel all of the activity's pending requests at once. postWithCacheKey and postNetwork build
 * requests the same way, except that the first sets cache mode NONE_CACHE_REQUEST_NETWORK with an
 * MD5-hashed cache key, while the second uses ONLY_REQUEST_NETWORK. onCreate starts a background
 * token fetch when no token is stored but a saved login account and key exist, then applies a
 * light status bar. Exceptions thrown while building or sending a request are printed and reported
 * through RemoteLog instead of being thrown to the caller.
 */
package cn.fenberex.ridiamonds.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.common.Md5Util;
import app.common.constant.AppConfig;
import app.log.RemoteLog;
import app.api.ApiPath;
import app.api.NetworkManager;
import app.util.IndexHolder;
import app.util.StatusBarHelper;
import app.util.TokenFetchTask;
import cn.fenberex.ridiamonds.Application;

import com.yanzhenjie.nohttp.rest.StringRequest;
import com.yanzhenjie.nohttp.RequestMethod;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.Executors;

public class MemberBaseActivity extends BaseAppCompatActivity {



    /**
     * The cancel sign set on every request this activity sends; onDestroy passes it to
     * NetworkManager.cancel.
     */
    public Object requestTag = new Object();

    /**
     * A url containing neither "http:" nor "https:" is treated as relative and prefixed with the
     * primary url, the API path and "/", e.g. "goods/list" becomes base + API + "/goods/list".
     */
    public <T> void postWithCacheKey(int what, String url, final Map<String, Object> parmas, String cacheKey, com.yanzhenjie.nohttp.rest.OnResponseListener<T> httpCallback){
        try {

            String requestUrl;
            if (url.indexOf("https:") == -1 && url.indexOf("http:") == -1)//相对路径，拼接接口地址
            {
                requestUrl = AppConfig.getInstance().getPrimaryUrl() + ApiPath.API + "/" + url;
            }
            else {
                requestUrl = url;
            }

            if (Application.debugLog) {
                Log.e(Application.logTag, requestUrl); //输出到控制台
            }

            // Without a caller key, the original url and one &key=value pair per parameter are
            // appended in the map's iteration order, so calls with the same url and arguments
            // produce the same key.
            if (cacheKey == null || cacheKey.isEmpty()) {
                cacheKey = cacheKey + url;
                for (String key : parmas.keySet()) {
                    cacheKey = cacheKey + "&" + key + "=" + parmas.get(key);
                }
            }

            // The language is always appended, so the same request in two languages is cached
            // under different keys.
            cacheKey = cacheKey + "&" + Application.getInstance().getLanguage();
            StringRequest request = new StringRequest(requestUrl, RequestMethod.POST);
            request.setCacheMode(com.yanzhenjie.nohttp.rest.CacheMode.NONE_CACHE_REQUEST_NETWORK);
            // The key is passed on in hashed form, not as the readable string.
            request.setCacheKey(Md5Util.md5(cacheKey));

            // This header block matches postNetwork's; the two must stay in step for the server to
            // see the same request context.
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
            request.addHeader("RiDiamonds-Rate-Id", String.valueOf(Application.rateId));
            request.addHeader("Cookie", "ecsid=" + Application.getInstance().sessionId);

            request.setSSLSocketFactory(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultSSLSocketFactory());
            request.setHostnameVerifier(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultHostnameVerifier());
            // The language goes out both as a header and as a form field, and the caller's
            // parameters are added after it.
            request.add("lang", Application.getInstance().getLanguage());
            request.add(parmas);
            request.setCancelSign(requestTag);

            NetworkManager.getInstance().send(what, request, httpCallback);

        } catch (Exception e) {
            // Failures are logged and reported rather than rethrown, so an error before send
            // leaves the caller's callback uncalled by this method.
            e.printStackTrace();

            RemoteLog.sendError("错误报告（DefaultBaseActivity）：" + e.getMessage());

        }
    }
    /**
     * Builds the same request as postWithCacheKey but with network-only cache mode and no cache
     * key; a relative url is rewritten the same way.
     */
    public <T> void postNetwork(int what, String url, final Map<String, Object> parmas, com.yanzhenjie.nohttp.rest.OnResponseListener<T> httpCallback){
        try {

            if (url.indexOf("https:") == -1 && url.indexOf("http:") == -1)//相对路径，拼接接口地址
            {
                url = AppConfig.getInstance().getPrimaryUrl() + ApiPath.API + "/" + url;
            }

            if (Application.debugLog) {
                Log.e(Application.logTag, url); //输出到控制台
            }
            StringRequest request = new StringRequest(url, RequestMethod.POST);
            // Network only: no cached response is used for these requests.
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
            request.addHeader("RiDiamonds-Lang", Application.getInstance().getLanguage());
            request.addHeader("RiDiamonds-Currency", Application.currency);
            request.addHeader("RiDiamonds-Rate-Id", String.valueOf(Application.rateId));
            request.addHeader("Cookie", "ecsid=" + Application.getInstance().sessionId);

            request.setSSLSocketFactory(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultSSLSocketFactory());
            request.setHostnameVerifier(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultHostnameVerifier());
            request.add("lang", Application.getInstance().getLanguage());
            request.add(parmas);
            request.setCancelSign(requestTag);

            NetworkManager.getInstance().send(what, request, httpCallback);

        } catch (Exception e) {
            e.printStackTrace();

            RemoteLog.sendError("错误报告（DefaultBaseActivity）：" + e.getMessage());

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application.getInstance().getUserIdMd().length();
        //没有登录，就更新用户要登录的信息

        if (Application.getInstance().getTokenValue().isEmpty()  && !Application.getInstance().getLoginAccount().isEmpty() && !Application.getInstance().getLoginKey().isEmpty()) {
            //重新登录更新token
            new TokenFetchTask(this, Application.getInstance().getLoginAccount(), Application.getInstance().getLoginKey()).executeOnExecutor(Executors.newCachedThreadPool());
        }

        IndexHolder.getInstance().getValue();

        // Status bar styling is wrapped in try/catch so that a failure there cannot abort
        // onCreate.
        try {
            StatusBarHelper.setLightStatusBar(this);
        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    @Override
    public void onDestroy() {
        // Cancels every request carrying requestTag before the framework teardown; a failure is
        // reported, and super.onDestroy still runs.
        try {
            //取消所有网络请求
            if (requestTag != null)
                NetworkManager.getInstance().cancel(requestTag);
        } catch (Exception e) {
            e.printStackTrace();

            RemoteLog.sendError("错误报告（DefaultBaseActivity.onDestroy）：" + e.getMessage());

        }

        super.onDestroy();
    }

    /**
     * A Handler bound to the given looper; handleMessage passes every message to Handler's default
     * handling, since its switch has only a default branch.
     */
    public class MessageHandler extends Handler {

        public MessageHandler(Looper looper, Context context) {
            super(looper);
            new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:

                    break;
            }
        }

    }

    /** Other names of the activity handler. */
    public static class BaseHandler extends ui.BaseFragment.ContextHandler { public BaseHandler(Looper looper, Context context) { super(looper, context); } }
}
