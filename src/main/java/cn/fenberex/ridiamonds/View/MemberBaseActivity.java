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

import f.z.a.c0.j_2;
import f.z.a.s_2;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Base activity that sends signed POST requests with the app's shared headers. It cancels them all
 * by tag when destroyed.
 */
public class MemberBaseActivity extends androidx.appcompat.app.AppCompatActivity {



    /**
     * Tag attached to every request from this activity, so onDestroy can cancel them together.
     */
    public Object requestTag = new Object();

    /**
     * Sends a POST request that may use a cached response. The cache key is the MD5 of cacheKey,
     * or of the URL and parameters when cacheKey is empty.
     */
    public <T> void postWithCacheKey(int what, String url, final Map<String, Object> parmas, String cacheKey, f.z.a.c0.c_2<T> httpCallback){
        try {

            String requestUrl;
            // Any URL that contains "http:" or "https:" anywhere is used as given. Any other URL
            // is treated as relative and appended to the primary API base.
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

            if (cacheKey == null || cacheKey.isEmpty()) {
                // A null cacheKey becomes the literal "null" prefix here. The parameters are
                // appended in the map's iteration order, so different map types can produce
                // different keys.
                cacheKey = cacheKey + url;
                for (String key : parmas.keySet()) {
                    cacheKey = cacheKey + "&" + key + "=" + parmas.get(key);
                }
            }

            // The language is always appended, so each language gets its own cache entry.
            cacheKey = cacheKey + "&" + Application.getInstance().getLanguage();
            j_2 request = new j_2(requestUrl, s_2.POST);
            request.f0(f.z.a.c0.a.NONE_CACHE_REQUEST_NETWORK);
            request.e0(Md5Util.md5(cacheKey));

            request.k("RiDiamonds-Token", Application.getInstance().getTokenValue());
            request.k("RiDiamonds-Device-Type", "android");
            request.k("RiDiamonds-AppId", Application.getInstance().appId);
            request.k("RiDiamonds-AppAccount", Application.getInstance().appAccount);
            request.k("RiDiamonds-AppKeyAccess", Application.getInstance().appKeyAccess);
            request.k("RiDiamonds-Version", Application.getInstance().appVersion);
            request.k("RiDiamonds-Device-UniqueID", Application.getInstance().uniqueId);
            request.k("RiDiamonds-Country", Application.getInstance().country);
            request.k("RiDiamonds-Province", Application.getInstance().province);
            request.k("RiDiamonds-City", Application.getInstance().city);
            request.k("RiDiamonds-Lang", Application.getInstance().getLanguage());
            request.k("RiDiamonds-Currency", Application.currency);
            request.k("RiDiamonds-Rate-Id", String.valueOf(Application.rateId));
            request.k("Cookie", "ecsid=" + Application.getInstance().sessionId);

            request.S(f.z.a.d0.a.b());
            request.O(f.z.a.d0.a.a());
            request.i("lang", Application.getInstance().getLanguage());
            request.j(parmas);
            request.L(requestTag);

            // Errors are only logged and reported, and the callback is not told. Missing
            // parameters or application values end up here.
            NetworkManager.getInstance().send(what, request, httpCallback);

        } catch (Exception e) {
            e.printStackTrace();

            RemoteLog.sendError("错误报告（DefaultBaseActivity）：" + e.getMessage());

        }
    }
    /**
     * Same as postWithCacheKey but always goes to the network and never uses a cache key.
     */
    public <T> void postNetwork(int what, String url, final Map<String, Object> parmas, f.z.a.c0.c_2<T> httpCallback){
        try {

            if (url.indexOf("https:") == -1 && url.indexOf("http:") == -1)//相对路径，拼接接口地址
            {
                url = AppConfig.getInstance().getPrimaryUrl() + ApiPath.API + "/" + url;
            }

            if (Application.debugLog) {
                Log.e(Application.logTag, url); //输出到控制台
            }
            j_2 request = new j_2(url, s_2.POST);
            request.f0(f.z.a.c0.a.ONLY_REQUEST_NETWORK);


            request.k("RiDiamonds-Token", Application.getInstance().getTokenValue());
            request.k("RiDiamonds-Device-Type", "android");
            request.k("RiDiamonds-AppId", Application.getInstance().appId);
            request.k("RiDiamonds-AppAccount", Application.getInstance().appAccount);
            request.k("RiDiamonds-AppKeyAccess", Application.getInstance().appKeyAccess);
            request.k("RiDiamonds-Version", Application.getInstance().appVersion);
            request.k("RiDiamonds-Device-UniqueID", Application.getInstance().uniqueId);
            request.k("RiDiamonds-Country", Application.getInstance().country);
            request.k("RiDiamonds-Province", Application.getInstance().province);
            request.k("RiDiamonds-City", Application.getInstance().city);
            request.k("RiDiamonds-Lang", Application.getInstance().getLanguage());
            request.k("RiDiamonds-Currency", Application.currency);
            request.k("RiDiamonds-Rate-Id", String.valueOf(Application.rateId));
            request.k("Cookie", "ecsid=" + Application.getInstance().sessionId);

            request.S(f.z.a.d0.a.b());
            request.O(f.z.a.d0.a.a());
            request.i("lang", Application.getInstance().getLanguage());
            request.j(parmas);
            request.L(requestTag);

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

        try {
            StatusBarHelper.apply(this);
        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    @Override
    public void onDestroy() {
        // Cancels this activity's pending requests before the superclass teardown, so callbacks do
        // not reach a destroyed activity.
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
}
