package app.api;

import android.util.Log;

import app.common.constant.AppConfig;
import app.log.ValidatorUtil;

import cn.fenberex.ridiamonds.Application;

import f.z.a.c0.d_2;
import f.z.a.c0.h_2;
import f.z.a.n_2;
import f.z.a.s_2;

import java.util.Map;

public class ApiRequester {
    /**
     * Posts params to the given endpoint with the app's identity, location, language and currency
     * headers. Returns the response body, or an empty string when the request fails or
     * ValidatorUtil.check rejects the body.
     */
    public static String postRequest(String url, Map<String, Object> params) {
        String data = "";
        // ApiPath.API is joined by string concatenation, so the enum's toString() supplies that
        // segment.
        d_2 request = n_2.a(AppConfig.getInstance().getPrimaryUrl() + ApiPath.API + "/" + url, s_2.POST);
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
        // rateId is numeric, so it is converted to text for the header value.
        request.k("RiDiamonds-Rate-Id", String.valueOf(Application.rateId));
        // The session id travels as the ecsid cookie.
        request.k("Cookie", "ecsid=" + Application.getInstance().sessionId);
        request.S(f.z.a.d0.a.b());
        request.O(f.z.a.d0.a.a());
        // The language is sent both as a header and as the lang parameter.
        request.i("lang", Application.getInstance().getLanguage());
        request.j(params);
        h_2 response = n_2.h(request);
        if(Application.debugLog){
            Log.e("MYURL:::","您的调试模式是开启的，请注意关闭(" + AppConfig.getInstance().getPrimaryUrl() + ")");
            Log.e("MYURL:::","您的调试模式是开启的，请注意关闭(" + url + ")");
            // In debug mode the raw response is printed before any success check.
            System.out.println("resultdatastr:"+response.get());
        }
        if (response.b()) {
            String result = (String)response.get();
            // A body that fails validation is treated the same as no response: the caller gets an
            // empty string.
            if (!ValidatorUtil.check(result)) {
                data = "";
                if(Application.debugLog) {
                    // With debug off, a rejected body is discarded without any logging.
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
        return data;
    }
}
