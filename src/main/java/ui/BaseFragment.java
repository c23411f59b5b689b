/*
 * Base fragment that builds POST requests carrying app-wide headers, the session cookie and a
 * language parameter, then hands them to NetworkManager. postWithCache and postNetwork share this
 * setup and differ only in cache mode and cache key. Every request is marked with this fragment's
 * requestTag, so onDestroy can cancel all of them in one call.
 */
package ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.fragment.app.Fragment;

import app.api.ApiPath;
import app.api.NetworkManager;
import app.common.constant.AppConfig;
import app.log.RemoteLog;

import cn.fenberex.ridiamonds.Application;

import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;
import com.yanzhenjie.nohttp.ssl.SSLUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

public class BaseFragment extends Fragment {

    /**
     * This is one cancel sign per fragment instance. It is shared by all requests the fragment
     * sends and is used by onDestroy to cancel them.
     */
    public Object requestTag=new Object();

    public static class ContextHandler extends Handler {

        public ContextHandler(Looper looper, Context context) {
            super(looper);
            new WeakReference<>(context);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    }



    public <F> void postWithCache(int what, String path, Map<String, Object> data, String cacheKey, OnResponseListener<F> callback) {

        try {



                // A path containing "http:" or "https:" anywhere is used as given. Otherwise it is
                // appended to the primary URL and ApiPath.API, so "user/info" becomes primaryUrl +
                // API + "/user/info".
                String strApiPath = path.indexOf("https:") == -1 && path.indexOf("http:") == -1
                        ? AppConfig.getInstance().getPrimaryUrl() + ApiPath.API + "/" + path : path;

                if (Application.debugLog) {
                    Log.e(Application.logTag, strApiPath);
                }

                // With no explicit key, the path is the key. The language suffix then keeps
                // entries apart per language, for example "user/info_en".
                if (cacheKey == null)
                    cacheKey = path;

                cacheKey += "_" + Application.getInstance().getLanguage();

                StringRequest request = new StringRequest(strApiPath, RequestMethod.POST);
                // Unlike postNetwork, this mode is paired with the cache key set below.
                request.setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK);
                request.setCacheKey(cacheKey);

                // Header values are read from the Application singleton on every call, so the
                // token, session and locale in effect at send time are used.
                request.addHeader("RiDiamonds-Token", Application.getInstance().getTokenValue());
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

                // The session id travels as the ecsid cookie.
                request.addHeader("Cookie", "ecsid=" + Application.getInstance().sessionId);


                request.setSSLSocketFactory(SSLUtils.defaultSSLSocketFactory());
                request.setHostnameVerifier(SSLUtils.defaultHostnameVerifier());

                // The language is sent both as a header and as a body parameter. The caller's data
                // entries are added after it.
                request.add("lang", Application.getInstance().getLanguage());
                request.add(data);



                request.setCancelSign(requestTag);


                // The what code is passed with the request to NetworkManager together with the
                // callback.
                NetworkManager.getInstance().send(what, request, callback);

        } catch (Exception e) {
            e.printStackTrace();
            String errorMsg = "错误报告（DefaultBaseActivity）：" + e.getMessage();
            RemoteLog.sendError(errorMsg);
        }
    }



    public <F> void postNetwork(int what, String path, Map<String, Object> data, OnResponseListener<F> callback){
        try{

            String strApiPath = path.indexOf("https:") == -1 && path.indexOf("http:") == -1
                    ? AppConfig.getInstance().getPrimaryUrl() + ApiPath.API + "/" + path : path;

            if (Application.debugLog) {
                Log.e(Application.logTag, strApiPath);
            }

            StringRequest request = new StringRequest(strApiPath, RequestMethod.POST);
            // This mode uses the network only and no cache key is set.
            request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
            request.addHeader("RiDiamonds-Token", Application.getInstance().getTokenValue());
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

            request.addHeader("Cookie", "ecsid=" + Application.getInstance().sessionId);


            request.setSSLSocketFactory(SSLUtils.defaultSSLSocketFactory());
            request.setHostnameVerifier(SSLUtils.defaultHostnameVerifier());

            request.add("lang", Application.getInstance().getLanguage());
            request.add(data);


            request.setCancelSign(requestTag);
            NetworkManager.getInstance().send(what, request, callback);
        } catch (Exception e) {
            e.printStackTrace();
            String errorMsg = "错误报告（DefaultBaseActivity）：" + e.getMessage();
            RemoteLog.sendError(errorMsg);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        try {
            if (requestTag != null) {
                // This cancels, through NetworkManager, every request sent with this fragment's
                // tag. super.onDestroy still runs if the cancel throws.
                NetworkManager.getInstance().cancel(requestTag);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String errorMsg = "错误报告（DefaultBaseActivity.onDestroy）：" + e.getMessage();
            RemoteLog.sendError(errorMsg);
        }

        super.onDestroy();
    }
}
