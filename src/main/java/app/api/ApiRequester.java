/*
 * Sends one blocking form POST to the server and returns the response body as a string. The URL is
 * the configured primary URL, then the ApiPath.API segment, then the caller's path. Every request
 * carries device, app, locale and currency headers plus a session cookie, all read from the
 * Application singleton at call time. The body is returned only when the transfer succeeds and
 * ValidatorUtil.check accepts it; any other outcome gives an empty string.
 */
package app.api;

import android.util.Log;

import app.common.constant.AppConfig;
import app.log.ValidatorUtil;

import cn.fenberex.ridiamonds.Application;

import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.Map;

public class ApiRequester {
    public static String postRequest(String url, Map<String, Object> params) {
        String data = "";
        // ApiPath.API joins through its toString, so a path of "goods/list" becomes the primary
        // URL followed by "api/goods/list"; no slash is inserted before "api".
        Request request = NoHttp.createStringRequest(AppConfig.getInstance().getPrimaryUrl() + ApiPath.API + "/" + url, RequestMethod.POST);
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
        // The language also goes in as a form field, added before the caller's params and in
        // addition to the header.
        request.add("lang", Application.getInstance().getLanguage());
        request.add(params);
        // Blocks the calling thread until the response or the failure arrives.
        Response response = NoHttp.startRequestSync(request);
        if(Application.debugLog){
            Log.e("MYURL:::","您的调试模式是开启的，请注意关闭(" + AppConfig.getInstance().getPrimaryUrl() + ")");
            Log.e("MYURL:::","您的调试模式是开启的，请注意关闭(" + url + ")");
            System.out.println("resultdatastr:"+response.get());
        }
        if (response.isSucceed()) {
            String result = (String)response.get();
            if (!ValidatorUtil.check(result)) {
                data = "";
                if(Application.debugLog) {
                    if (!result.isEmpty())
                        Log.e(Application.logTag,"服务器有报错(" + url + ")：" + result);
                    else
                        Log.e(Application.logTag,"服务器有报错(url)：" + url);
                }
            } else {
                data = result;
            }
        } else if(Application.debugLog)  {
            Log.e(Application.logTag,"这里连不上服务器：" + url);
            Log.e(Application.logTag,"切换下一个服务器：" + Application.getInstance().getApiHost());
        }
        // A failed connection and a rejected body both give an empty string, so callers cannot
        // tell the two apart from the result.
        return data;
    }
}
