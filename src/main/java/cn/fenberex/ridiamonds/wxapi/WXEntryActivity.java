/*
 * Completes WeChat sign-in after the SDK returns to this screen. onCreate and onNewIntent pass the
 * intent to the SDK, whose onResp keeps the auth code of a successful SendAuth reply and closes
 * the screen. A worker thread then fetches the access token with a blocking NoHttp GET. The
 * main-thread handler parses it, saves token and openid, and starts a second worker for the user
 * profile, whose parsed reply leads to clearing the stored login fields. Both stages share
 * responseBody, and userInfoPrefs stays null until the initPreferences thread has run.
 */
package cn.fenberex.ridiamonds.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.ssl.SSLUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;

import java.net.URLEncoder;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI api;
    // 微信授权访问地址（填写APPID和SECRET）
    public String accessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";

    // 微信个人信息访问地址（填写ACCESS_TOKEN和OPENID）
    public String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";

    public static String passThrough(String str) {
        return str;
    }

    /**
     * 回调响应.
     */
    public String responseBody;
    public String msgOpenId;
    public String accessToken;
    public String openId;
    public String loginState;
    /**
     * Set from the profile's unionid key by userInfoTask, which then calls clearLoginAsync to read
     * it.
     */
    public String unionId;

    /**
     * sharedPreferences.
     */
    public SharedPreferences cookiePrefs;
    /**
     * Assigned on the initPreferences thread; accessTokenTask and clearLoginInfo write through it.
     */
    public SharedPreferences userInfoPrefs;
    public SharedPreferences settingsPrefs;

    /**
     * Built when the activity is constructed on the main thread, so tasks posted by worker threads
     * run there.
     */
    public final Handler handler = new Handler();
    public String authCode = "";

    /**
     * 读取保存的msgOpenId.
     */
    public final Runnable loadOpenIdTask = new Runnable() {
        @Override
        public void run() {
            msgOpenId = userInfoPrefs.getString("msg_open_id", "");
        }
    };

    /**
     * 微信授权返回.
     */
    public final Runnable accessTokenTask = new Runnable() {
        @Override
        public void run() {
            try {
                // A null or empty reply skips parsing, so no token is saved and no profile request
                // starts.
                if (responseBody != null && responseBody.length() > 0) {
                    JSONObject jsonTmp = new JSONObject(responseBody);
                    // getString throws if the key is absent, as in an error reply, and the catch
                    // below ends the flow.
                    accessToken = jsonTmp.getString("access_token");
                    // The openId field holds the "openid" value, and that value is later sent as
                    // the openid parameter of the user-info request.
                    openId = jsonTmp.getString("openid");
                    SharedPreferences.Editor editor = userInfoPrefs.edit();
                    editor.putString("access_token", accessToken);
                    editor.putString("openid", openId);
                    editor.commit();
                    // 获取个人信息
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                           // Runs off the main thread because requestUserInfo blocks until the
                           // HTTP reply arrives.
                           requestUserInfo();
                        }
                    }).start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * 个人信息返回.
     */
    public final Runnable userInfoTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (responseBody != null && responseBody.length() > 0) {
                    final JSONObject jsonTmp = new JSONObject(responseBody);
                    // Each of unionid, nickname and headimgurl must exist; a missing one throws
                    // and clearLoginAsync is not reached.
                    unionId = jsonTmp.getString("unionid");
                    String name = jsonTmp.getString("nickname");
                    String iconUrl = jsonTmp.getString("headimgurl");
                    clearLoginAsync();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Overwrites six profile keys with empty strings rather than removing them, so later reads get
     * "" instead of their defaults.
     */
    public void clearLoginInfo() {
        loginState = "";
        SharedPreferences.Editor editor = userInfoPrefs.edit();
        editor.putString("user_portrait", "");
        editor.putString("admin_id", "");
        editor.putString("user_name", "");
        editor.putString("role_id", "");
        editor.putString("user_id", "");
        editor.putString("login_time", "");
        editor.commit();
    }
    public void clearLoginAsync() {
        // Only a non-empty unionId starts the clearing thread.
        if (this.unionId.length() != 0 && this.unionId != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    clearLoginInfo();
                }
            }).start();
        }
    }

    /**
     * Percent-encodes as UTF-8 form data, e.g. "a b&c" becomes "a+b%26c"; on an exception it
     * returns the input unchanged.
     */
    public final String urlEncode(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return str;
    }

    // 替换后的地址会写回模板字段
    public final String buildAccessTokenUrl(String code) {
        String result = accessTokenUrl;
        result = result.replace("APPID", urlEncode("YOUR_WECHAT_APP_ID"));
        result = result.replace("SECRET", urlEncode("YOUR_WECHAT_APP_SECRET"));
        // Because the filled URL replaces the template, a second call finds no CODE token and
        // keeps the first code; e.g. code "abc" yields
        // "...&code=abc&grant_type=authorization_code".
        accessTokenUrl = result.replace("CODE", urlEncode(code));
        return accessTokenUrl;
    }

    /**
     * accessToken fills ACCESS_TOKEN and openId fills OPENID, and the result is stored back into
     * userInfoUrl.
     */
    public final String buildUserInfoUrl(String accessToken, String openId) {
        String result = userInfoUrl;
        result = result.replace("ACCESS_TOKEN", urlEncode(accessToken));
        userInfoUrl = result.replace("OPENID", urlEncode(openId));
        return userInfoUrl;
    }

    /**
     * Runs on the worker started by accessTokenTask and hands the reply body to userInfoTask on
     * the main thread.
     */
    public final void requestUserInfo() {
        NoHttp.initialize(this);
        NoHttp.getContext();

        String url = buildUserInfoUrl(accessToken, openId);
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.setSSLSocketFactory(SSLUtils.defaultSSLSocketFactory());
        request.setHostnameVerifier(SSLUtils.defaultHostnameVerifier());

        // startRequestSync blocks; the body lands in the shared responseBody, which the posted
        // task then reads.
        responseBody = NoHttp.startRequestSync(request).get();
        handler.post(userInfoTask);
    }

    /**
     * Called on the onResp worker thread; clears loginState, exchanges authCode for a token and
     * hands the reply to accessTokenTask.
     */
    public void requestAccessToken() {
        this.loginState = "";
        NoHttp.initialize(this);
        NoHttp.getContext();

        String url = buildAccessTokenUrl(authCode);
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.setSSLSocketFactory(SSLUtils.defaultSSLSocketFactory());
        request.setHostnameVerifier(SSLUtils.defaultHostnameVerifier());

        responseBody = NoHttp.startRequestSync(request).get();
        handler.post(accessTokenTask);
    }

    /**
     * Loads three preference files off the main thread, then posts loadOpenIdTask so msgOpenId is
     * read only after userInfoPrefs exists.
     */
    public void initPreferences() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                cookiePrefs = getSharedPreferences("cookiexml", Context.MODE_PRIVATE);
                //account info save
                userInfoPrefs = getSharedPreferences("UserInfoxml", Context.MODE_PRIVATE);
                settingsPrefs = getSharedPreferences("settingsxml", Context.MODE_PRIVATE);
                String sessionId = passThrough(cookiePrefs.getString("session_id", ""));
                handler.post(loadOpenIdTask);
            }
        }).start();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
        initPreferences();
        // Runs right after initPreferences starts its thread, so the preference fields may still
        // be null here.
        onInitialized();
    }

    @Override
    public void onReq(BaseReq req) {
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    public void onInitialized() {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful SendAuth reply starts the token exchange; any other reply just closes
        // the screen.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (resp instanceof SendAuth.Resp) {
                authCode = ((SendAuth.Resp) resp).code;
                //获取token和个人信息(注意:是非主线程)
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        requestAccessToken();
                    }
                }).start();
            }
        }
        // The screen closes without waiting; the started thread and the tasks it posts still run
        // against this instance's fields.
        finish();
    }
}
