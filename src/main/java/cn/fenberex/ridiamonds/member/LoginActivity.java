/*
 * Runs the account-and-password login screen: it checks the user name, password and privacy
 * checkbox, then posts them with the business serial number, device and push identifiers and the
 * chosen phone area code to login/doLogin. LoginResponseCallback sorts replies by request code,
 * and a successful login reply goes to handleLoginResponse. That method fills the Application
 * session, sends a local broadcast and starts SaveUserInfoThread to write the session into
 * SharedPreferences. The thread then posts back through handler to show a success tip, and
 * afterwards opens IndexActivity or, when the first-run language flag is 1, runs
 * LanguageSetupThread, which opens the currency screen. Other controls open the area-code picker
 * (request 117), the agreement and policy pages, the language picker and phone login, and toggle
 * password visibility.
 */
package cn.fenberex.ridiamonds.member;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.IndexActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.BaseActivity;
import cn.fenberex.ridiamonds.myapp.PrivacyAgreementActivity;
import cn.fenberex.ridiamonds.myapp.PrivacyPolicyActivity;
import cn.fenberex.ridiamonds.select.SelecatPhoneAreaActivity;
import cn.fenberex.ridiamonds.select.SelectLanguageActivity;
import cn.fenberex.ridiamonds.select.SelectOntTimeCurrencyActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.api.NetworkManager;
import app.log.RemoteLog;
import app.util.GlideUrlUtils;
import app.util.PermissionHelper;
import app.util.StatusBarHelper;
import app.util.StatusBarHelper2;
import app.util.StringHelper;
import app.util.TokenFetchTask;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Login button handler. It stops at the first failed check, in this order: empty user name,
     * empty password, then the unticked privacy box. Each failure shows its own message and sends
     * no request. The business serial number may be empty and is sent as it is.
     */
    public void ClickLogindenglu(View v){

        EditText txt_username = findViewById(R.id.username);
        EditText txt_pwd = findViewById(R.id.userpwd);

        EditText txt_businesssn = findViewById(R.id.businesssn);

        // 校验数据合法性
        if( txt_username.getText().toString().length()==0){
            Toast.makeText(LoginActivity.this,getString(R.string.shuru_phone_numbers),Toast.LENGTH_LONG).show();
            return;
        }
        if( txt_pwd.getText().toString().length()==0){
            Toast.makeText(LoginActivity.this,getString(R.string.shuru_user_passwords),Toast.LENGTH_LONG).show();
            return;
        }
        // isPrivacyPolicy only changes when the checkbox image is tapped in onClick, so it starts
        // false and a login stays blocked until the user ticks it.
        if(isPrivacyPolicy==false){
            showMessageDialog("",getString(R.string.pls_select_xieyifuwu));
            return;
        }

        lastMessage="";
        requestLogin(txt_username.getText().toString(),txt_pwd.getText().toString(),txt_businesssn.getText().toString());

    }
    public void add_forgot_password(View v){
        startActivity(new Intent(LoginActivity.this,ForgotPasswordActivity.class));
    }

    public String lastMessage="";

    private HashMap<Integer,Boolean> messageStates = new HashMap<>();
    private HashMap<Integer,Boolean> messageStatesNewTemp = new HashMap<>();

    /**
     * These three fields stay null until registerLoginReceiver runs in onCreate;
     * handleLoginResponse and onActivityResult send through localBroadcastManager, so both rely on
     * that call having happened first.
     */
    public IntentFilter intentFilter;
    public LoginBroadcastReceiver broadcastReceiver;
    public LocalBroadcastManager localBroadcastManager;

    public ImageView showPasswordButton;
    public boolean isShow= false;
    public Button goto_lang_but;

    public ImageView user_touxiang;

    /**
     * Assigned by SaveUserInfoThread on its worker thread, not on the main thread; before the
     * first save they are null.
     */
    public SharedPreferences cookiePrefs;
    public SharedPreferences userInfoPrefs;
    public SharedPreferences settingsPrefs;

    /**
     * Runs once after the first successful login while Application.oneTimeSelectLang is 1. It
     * stores 2 both in the AppConfigxml preferences and in Application, so later logins skip this
     * step and go straight to IndexActivity.
     */
    public class LanguageSetupThread extends Thread {
        public WeakReference<Context> contextRef;

        public LanguageSetupThread(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {
            try {
                // If the weak reference has already been cleared, get() returns null and the call
                // throws; the catch below logs that and reports it through RemoteLog, so no
                // navigation happens.
                SharedPreferences preferences = contextRef.get().getSharedPreferences("AppConfigxml", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("IsOneTimeSelectLang", 2);
                // commit() writes synchronously, which is acceptable here because this runs off
                // the main thread, and the flag is on disk before the screen change is posted.
                editor.commit();
                Application.getInstance().oneTimeSelectLang = 2;
                // Starting an activity and finishing must happen on the looper that handler was
                // built with, so the worker thread only posts the work and does not call them
                // itself.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(LoginActivity.this, SelectOntTimeCurrencyActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

            } catch (Exception e) {
                if (Application.debugLog) {
                    e.printStackTrace();
                }
                RemoteLog.sendError(e.getMessage());
            }
        }
    }

    /**
     * Shows message in an iOS-style light dialog whose heading is always the
     * R.string.data_wenxintishi text, whatever title is passed. Both button listeners only return
     * false.
     */
    public void showMessageDialog(String title,String message) {
        com.kongzue.dialog.v3.MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(message)
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                })
                .setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                })
                .show();
    }

    /**
     * Writes one login result into the UserInfoxml preferences off the main thread, then posts the
     * follow-up UI step. The constructor arguments carry values taken from the reply, but several
     * keys (company action list, phone, surnames, token, company name, permission flag, numeric
     * user id, image and video flags) are read from Application when run() executes. Those
     * Application values must therefore already be set when start() is called.
     */
    public class SaveUserInfoThread extends Thread {
        public WeakReference<Context> contextRef;
        public String userId;
        public String portraitUrl;
        public String userName;
        public String adminId;
        public String roleId;
        public String loginTime;
        public String tipFlag;
        public String suppliersPermission;
        public String companyId;
        public String userActionList;
        public int rankId = 0;
        public int goodsAudit = 0;
        public String appKey;
        public String nickName;

        public SaveUserInfoThread(Context context, String nickName, int goodsAudit, String userId, String appKey, String portraitUrl, String userName, String adminId, String roleId, String loginTime, String tipFlag, String suppliersPermission, String companyId, String userActionList, int rankId) {
            this.userId = userId;
            this.portraitUrl = portraitUrl;
            this.userName = userName;
            this.adminId = adminId;
            this.roleId = roleId;
            this.loginTime = loginTime;
            this.tipFlag = tipFlag;
            this.suppliersPermission = suppliersPermission;
            this.companyId = companyId;
            this.userActionList = userActionList;
            this.rankId = rankId;
            this.appKey = appKey;
            this.goodsAudit = goodsAudit;
            this.nickName = nickName;
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {
            try {
                // These assignments replace the activity's shared preference fields each time a
                // save thread runs; only UserInfoxml is written here.
                cookiePrefs = contextRef.get().getSharedPreferences("cookiexml", MODE_PRIVATE);
                userInfoPrefs = contextRef.get().getSharedPreferences("UserInfoxml", MODE_PRIVATE);
                settingsPrefs = contextRef.get().getSharedPreferences("settingsxml", MODE_PRIVATE);
                SharedPreferences.Editor editor = userInfoPrefs.edit();
                // 此处保存用户信息
                editor.putString("user_portrait", portraitUrl);
                editor.putString("admin_id", adminId);
                // Some keys are saved through StringHelper.encode and others as plain text
                // (portrait, admin id, tip flag, names, phone, login time, supplier permission,
                // update flags). Code that reads them back has to decode exactly the encoded set.
                editor.putString("role_id", StringHelper.encode(roleId));

                editor.putString("is_goods_audit", StringHelper.encode(String.valueOf(goodsAudit)));


                editor.putString("company_id", StringHelper.encode(companyId));
                editor.putString("user_action_list", StringHelper.encode(userActionList));
                editor.putString("com_action_list", StringHelper.encode(Application.getInstance().getComActionList()));
                editor.putString("is_tishi_ksgjc", tipFlag);
                editor.putString("user_name", userName);
                editor.putString("user_phone", Application.getInstance().getUserPhone());
                editor.putString("nick_name",nickName);
                editor.putString("user_surnames", Application.getInstance().getUserSurnames());
                // The token is read from Application at run time. On success it holds the
                // app_to_key value set just before this thread starts; on failure it was set to
                // "".
                editor.putString("app_to_key", StringHelper.encode(Application.getInstance().getTokenValue()));
                editor.putString("is_com_update_img", String.valueOf(Application.isComUpdateImg));
                editor.putString("is_com_update_video", String.valueOf(Application.isComUpdateVideo));
                editor.putString("company_name", Application.getInstance().getCompanyName());
                editor.putString("is_permissions", StringHelper.encode(Application.getInstance().getPermissionFlag() + ""));
                editor.putString("user_id", StringHelper.encode(userId));
                // Holds two different ids: "user_id" and "app_account" both get the encoded string
                // id from the reply, while "userId" gets the numeric id from Application, for
                // example "0" after a failed login.
                editor.putString("userId", StringHelper.encode(Application.getInstance().getUserId() + ""));
                editor.putString("login_time", loginTime);
                editor.putString("user_rank_id", StringHelper.encode(String.valueOf(rankId)));
                editor.putString("app_key", StringHelper.encode(appKey));
                editor.putString("app_account", StringHelper.encode(userId));
                editor.putString("is_suppliers_permission", suppliersPermission);
                editor.commit();


                if (userId.length() > 10) {
                    String timestamp = String.valueOf(new Date().getTime()).substring(0, 10);
                }

                //登录成功后，视图动作处理
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // A failed login sets Application's user id to 0 before this thread
                        // starts, so that path saves the blanked values and shows nothing here;
                        // only a positive id leads to the success tip and navigation.
                        if (Application.getInstance().getUserId() > 0) {
                            // The 2000 ms tip decides when the screen changes: navigation happens
                            // in onDismiss, after the tip closes.
                            com.kongzue.dialog.v3.TipDialog.show(LoginActivity.this, getString(R.string.login_chenggong), TipDialog.TYPE.SUCCESS).setTipTime(2000).setOnDismissListener(new OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    // A value of 1 sends the user to LanguageSetupThread and then
                                    // the currency screen. Any other value, such as the 2 that
                                    // thread stores, clears syncPending and opens IndexActivity.
                                    if(Application.getInstance().oneTimeSelectLang==1){
                                        new LanguageSetupThread(LoginActivity.this).start();
                                    }else{
                                        Application.getInstance().syncPending = false;
                                        Intent intent=new Intent(LoginActivity.this, IndexActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }

                                }
                            });
                        }
                    }
                });

            } catch (Exception e) {
                if (Application.debugLog) {
                    e.printStackTrace();
                }
                RemoteLog.sendError(e.getMessage());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 117 comes from the area-code picker opened in onClick. Request 257 makes this
        // screen send the same local login broadcast as a success, with "ok" as the user_id extra.
        switch (requestCode) {
            case 117:
                String str="";
                // A missing result intent or a missing contentValue leaves str empty, so the shown
                // area code and phoneAreaCode keep their previous value. For example, a returned
                // "+852" replaces the default "+86" for the next requestLogin.
                if(data!=null && data.getStringExtra("contentValue")!=null){
                    str=data.getStringExtra("contentValue");
                }
                if(!str.isEmpty()){
                    SelectAttrText.setText(str);
                    phoneAreaCode=str;
                }
                break;
            case 257:
                Intent intent = new Intent("com.example.broadcasttest.LOCAL_BROADCAST");
                intent.putExtra("MessageType", "IsAppLoginMsg");
                intent.putExtra("MessageContent", "ok");
                intent.putExtra("user_id", "ok");
                intent.putExtra("IntentType", "IsAppLoginMsg");
                localBroadcastManager.sendBroadcast(intent); // 发送本地广播
                break;

        }
    }

    /**
     * Parses a login reply and applies it. When code is 200 it fills the session and starts
     * saving; any other code resets the session and saves blanked values. An empty or null string
     * does nothing. Any JSON or number-format exception is printed and ends processing at that
     * point, so Application fields set before the failing key keep their new values and no save
     * thread starts.
     */
    public void handleLoginResponse(String responseString) {
        try {
            if (responseString != null && responseString.length() > 0) {
                JSONObject jsonObject = new JSONObject(responseString);
                // getInt throws when "code" is missing, and the catch at the end ends processing.
                int status = jsonObject.getInt("code");
                String message = "";
                if (jsonObject.getString("msg") != null) {
                    message = jsonObject.getString("msg");
                } else {
                    message = getString(R.string.data_abnormals);
                }

                // The Application fields must all be set before the broadcast and before
                // SaveUserInfoThread starts, because that thread reads the company action list,
                // token, surnames, phone, company name and permission flag back from Application rather
                // than from its own arguments.
                if (status == 200) {
                    // Every key read below is required: getString or getInt throws JSONException
                    // on a missing key, which skips everything after it, including the broadcast
                    // and the save.
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    Date date = new Date();

                    String isSuppliersPermission = dataObject.getString("is_suppliers_permission");
                    Application.isSuppliersPermission = isSuppliersPermission;

                    Application.getInstance().setRoleId(dataObject.getInt("role_id"));

                    Application.getInstance().setUserIdMd(dataObject.getString("user_id"));
                    Application.getInstance().setUserId(dataObject.getInt("userid"));

                    Application.getInstance().setLoginAccount(StringHelper.encode(dataObject.getString("user_id")));
                    Application.getInstance().setLoginKey(StringHelper.encode(dataObject.getString("app_key")));

                    Application.getInstance().setToken(dataObject.getString("app_to_key"));

                    Application.isGoodsAudit = dataObject.getInt("is_goods_audit");
                    Application.getInstance().setOpenId(dataObject.getString("nickname"));

                    Application.getInstance().setUserSurnames(dataObject.getString("user_surnames"));
                    Application.getInstance().setPermissionFlag(dataObject.getInt("is_permissions"));
                    Application.adminId = dataObject.getString("admin_id");
                    Application.userPortrait = dataObject.getString("portrait_url");
                    // These numeric values arrive as strings and are parsed with Integer.valueOf,
                    // so "1" becomes 1. A non-numeric value throws NumberFormatException and
                    // processing stops here.
                    Application.isComUpdateImg = Integer.valueOf(dataObject.getString("is_update_img"));
                    Application.isComUpdateVideo = Integer.valueOf(dataObject.getString("is_update_video"));
                    Application.getInstance().setUserName(dataObject.getString("user_name"));
                    // Joins area type and number with one space; for example, "+86" and "12345"
                    // give "+86 12345".
                    Application.getInstance().setUserPhone(dataObject.getString("user_phone_type") + " " + dataObject.getString("user_phone"));
                    Application.getInstance().setUserActionList(StringHelper.encode(dataObject.getString("user_action_list")));
                    Application.getInstance().setComActionList(StringHelper.encode(dataObject.getString("com_action_list")));

                    Application.getInstance().setCompanyId(Integer.valueOf(dataObject.getString("com_id")));
                    Application.getInstance().setCompanyName(dataObject.getString("company_name"));
                    // The tip flag is always "0" on success. The same value goes to both
                    // Application.tipFlag and the saved preference.
                    String isTishiKsgjc = "0";
                    Application.getInstance().tipFlag = isTishiKsgjc;

                    Application.getInstance().setRankId(Integer.valueOf(dataObject.getString("user_rank")));

                    // loginTime holds the login time in milliseconds, e.g. "1700000000123".
                    // trimLoginTime later cuts it to its first 10 digits, "1700000000", which is
                    // whole seconds.
                    Application.getInstance().loginTime = String.valueOf(date.getTime());
                    Application.getInstance().salesmanImg = dataObject.getString("salesman_img");

                    Application.getInstance().initAppKeyAccess();


                    // Tells local receivers that a login happened, sending the string user id from
                    // the reply in the user_id extra.
                    Intent intent = new Intent("com.example.broadcasttest.LOCAL_BROADCAST");
                    intent.putExtra("MessageType", "IsAppLoginMsg");
                    intent.putExtra("MessageContent", "ok");
                    intent.putExtra("user_id", dataObject.getString("user_id"));
                    intent.putExtra("IntentType", "IsAppLoginMsg");
                    localBroadcastManager.sendBroadcast(intent); // 发送本地广播

                    // Both lists load only after the session fields above are set, so they see the
                    // new user.
                    Application.getInstance().loadMessageList();
                    Application.getInstance().loadAttributeList();

                    String nickname=dataObject.getString("nickname");
                    int is_goods_audit=dataObject.getInt("is_goods_audit");

                    String user_id = dataObject.getString("user_id");
                    String app_key = dataObject.getString("app_key");
                    String portrait_url = dataObject.getString("portrait_url");
                    String user_name = dataObject.getString("user_name");
                    String admin_id = dataObject.getString("admin_id");
                    String role_id = dataObject.getString("role_id");
                    // Built from the same Date object as Application.loginTime, so the saved
                    // preference and the in-memory value hold the same millisecond count.
                    String login_time = String.valueOf(date.getTime());
                    String is_suppliers_permission = dataObject.getString("is_suppliers_permission");
                    String com_id = dataObject.getString("com_id");
                    String user_action_list = dataObject.getString("user_action_list");
                    int user_rank_id = Integer.valueOf(dataObject.getString("user_rank"));

                    // Arguments are positional and must follow the constructor's order (context,
                    // nickname, goods audit, user id, app key, portrait, user name, admin id, role
                    // id, login time, tip flag, supplier permission, company id, action list,
                    // rank).
                    new SaveUserInfoThread(LoginActivity.this,nickname,is_goods_audit,user_id, app_key, portrait_url, user_name, admin_id, role_id, login_time, isTishiKsgjc, is_suppliers_permission, com_id, user_action_list, user_rank_id).start();

                    // Only when the reply's app_to_key was empty does a TokenFetchTask ask for a
                    // token, using the encoded account and key set above, on a newly created
                    // cached thread pool.
                    if(Application.getInstance().getTokenValue().isEmpty()) {
                        String username=Application.getInstance().getLoginAccount();
                        String userKey=Application.getInstance().getLoginKey();
                        new TokenFetchTask(this,username, userKey).executeOnExecutor(Executors.newCachedThreadPool());
                    }
                } else {
                    // Resets the session in Application first, so the save thread below reads the
                    // blank token and company data and sees user id 0, which suppresses its
                    // success tip.
                    Application.getInstance().setRoleId(0);
                    Application.getInstance().setPermissionFlag(0);
                    Application.getInstance().setToken("");
                    Application.getInstance().setUserSurnames("");
                    Application.getInstance().clearCompanyName();
                    Application.getInstance().resetCompanyId();
                    Application.getInstance().setUserIdMd("");
                    Application.isComUpdateVideo = 1;
                    Application.getInstance().setComActionList("");
                    Application.getInstance().setUserActionList("");
                    Application.getInstance().setUserId(0);
                    String user_id = "";
                    String app_key = "";
                    String portrait_url = "";
                    String user_name = "";
                    String admin_id = "";
                    String role_id = "";
                    String login_time = "";
                    String is_suppliers_permission = "";
                    String com_id = "0";
                    String user_action_list = "";
                    int user_rank_id = 0;
                    // Saves empty strings for most keys, "0" for company id, 1 for goods audit and
                    // 0 for rank, overwriting any earlier session in UserInfoxml.
                    new SaveUserInfoThread(LoginActivity.this,"",1,user_id, app_key, portrait_url, user_name, admin_id, role_id, login_time, "", is_suppliers_permission, com_id, user_action_list, user_rank_id).start();

                    // Shows the server's msg for 3000 ms.
                    TipDialog.show(this, message, TipDialog.TYPE.ERROR).setTipTime(3000);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void ClickLogindenglus(View v){


    }
    public void add_register(View v){
        startActivity(new Intent(LoginActivity.this,RegisterActivity.class));
        finish();
    }

    /**
     * Built with the looper of the thread that constructs the activity; the worker threads above
     * post their UI steps through it, and onDestroy clears whatever is still queued.
     */
    public WeakHandler handler = new WeakHandler(Looper.myLooper(), this);
    /**
     * Builds the form for login/doLogin. The request code REQUEST_LOGIN is the value that
     * LoginResponseCallback checks to tell login replies from other requests that share the same
     * listener.
     */
    public final void requestLogin(String username,String password,String business_sn) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("UniqueID", Application.getInstance().uniqueId);
        params.put("msg_open_id", Application.openId);
        params.put("AppType", "android");
        params.put("MsgToKey", Application.getInstance().msgToKey);
        params.put("AppPushToKey", Application.getInstance().msgToKey);

        params.put("user_name", username);
        params.put("lang", Application.getInstance().getLanguage());
        params.put("business_sn", business_sn);
        params.put("password", password);
        // Sends "+86" unless the area picker returned another code; is_area is always 1.
        params.put("phone_area", phoneAreaCode);
        params.put("is_area", 1);

        postRequest(NetworkManager.REQUEST_LOGIN, "login/doLogin", params, new LoginResponseCallback());
    }

    /**
     * Handles replies for more than one request code. Login replies go to handleLoginResponse,
     * message-list replies go to Application.handleMessageList, and a wait dialog covers each
     * request from start to finish.
     */
    public class LoginResponseCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        @Override
        public void onStart(int what) {
            // The login request shows the login_zhong text; any other request code shows the wait
            // dialog with empty text.
            if (what == NetworkManager.REQUEST_LOGIN) {
                WaitDialog.show(LoginActivity.this,getString(R.string.login_zhong));
            } else {
                WaitDialog.show(LoginActivity.this,"");
            }
        }

        @Override
        public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // 登录响应含有密钥，不打印
            if(Application.debugLog && what != NetworkManager.REQUEST_LOGIN)
                System.out.println(response.get());
            // Replies with an HTTP status other than 200 are ignored here. Null or empty bodies
            // are skipped, and parse errors are reported through RemoteLog.
            if (response.responseCode() == 200) {
                int status;
                String originalJson = response.get();
                if (originalJson != null) {
                    try {
                        if (originalJson.length() > 0) {
                            JSONObject jsonObject = new JSONObject(originalJson);
                            status = jsonObject.getInt("code");
                            String message = jsonObject.getString("msg");
                            if(Application.debugLog && what != NetworkManager.REQUEST_LOGIN) {
                                System.out.println(originalJson);
                            }
                            if (status == 200) {
                                // A message-list reply needs a "data" array; an object or a
                                // missing key throws and is reported in the catch below.
                                if (what == NetworkManager.REQUEST_MESSAGE_LIST) {
                                    JSONArray dataArray = jsonObject.getJSONArray("data");
                                    Application.getInstance().handleMessageList(dataArray);
                                }
                                if (what == NetworkManager.REQUEST_LOGIN) {
                                    // Passes the raw string, so handleLoginResponse parses the
                                    // JSON a second time.
                                    handleLoginResponse(originalJson);

                                }
                            } else {
                                // A refused login (code other than 200) shows the server msg in a
                                // dialog and leaves the Application session unchanged.
                                if (what == NetworkManager.REQUEST_LOGIN) {
                                    showMessageDialog("",message);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // 处理异常
                        if(Application.debugLog) {
                            e.printStackTrace();
                        }
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFinish(int what) {
            // Closes the dialog in onFinish, which runs after both success and failure.
            TipDialog.dismiss();
        }

        @Override
        public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            Exception e = response.getException();
            // Only network errors get a message; other failure types close the wait dialog with
            // nothing shown.
            if (e instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                showMessageDialog(getString(R.string.data_wenxintishi),getString(R.string.web_connection_error));
            }
        }
    }

    /**
     * Called from initView each time the screen is created. A value already 10 characters long
     * stays the same, because substring(0, 10) returns the whole string. A value shorter than 10
     * throws StringIndexOutOfBoundsException, which the catch prints, and loginTime keeps its old
     * value.
     */
    public void trimLoginTime(){
        lastMessage="";
        try {
            String mylogintime;
            mylogintime = Application.getInstance().loginTime;
            if(mylogintime.length()>0){
                mylogintime=mylogintime.substring(0,10);
                Application.getInstance().loginTime = mylogintime;

                int logintime = Integer.valueOf(mylogintime).intValue();
            }
            String timeStr = String.valueOf(new Date().getTime()).substring(0, 10);
            int nowtimeint=Integer.valueOf(timeStr).intValue();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Default area code sent with the login until the picker returns another.
     */
    public String phoneAreaCode="+86";

    // 定义按钮的引用
    public ImageView IsPrivacyPolicyImg;
    public TextView goto_xieyi_text;
    public TextView goto_yinsi_text;
    public TextView SelectAttrText;
    public TextView goto_phone_login;
    public boolean isPrivacyPolicy=false;
    @Override
    public void onClick(View view) {
        // Dispatches taps for every view initView registered. The privacy and password controls
        // toggle local state and icons; the rest open other screens, and only the area picker
        // waits for a result.
        switch (view.getId()) {
            case R.id.IsPrivacyPolicyImg:
                if(isPrivacyPolicy==false) {
                    isPrivacyPolicy=true;

                    // 设置新的图标资源
                    IsPrivacyPolicyImg.setImageResource(R.drawable.checkboxs_ico);
                }else{
                    isPrivacyPolicy=false;
                    // 设置新的图标资源
                    IsPrivacyPolicyImg.setImageResource(R.drawable.checkbox_ico);
                }

                break;
            case R.id.SelectAttrTextBut:
                Intent intent=new Intent(LoginActivity.this, SelecatPhoneAreaActivity.class);
                // Request code 117 must match the case in onActivityResult, or the chosen code is
                // never applied.
                startActivityForResult(intent,117);

                break;
            case R.id.goto_xieyi_text:
                Intent agreementIntent=new Intent(LoginActivity.this, PrivacyAgreementActivity.class);
                startActivity(agreementIntent);
                break;
            case R.id.goto_yinsi_text:
                Intent policyIntent=new Intent(LoginActivity.this, PrivacyPolicyActivity.class);
                startActivity(policyIntent);
                break;
            case R.id.goto_lang_but:
                Intent languageIntent=new Intent(LoginActivity.this, SelectLanguageActivity.class);
                startActivity(languageIntent);
                break;
            case R.id.goto_phone_login:
                Intent phoneLoginIntent=new Intent(LoginActivity.this, LoginPhoneActivity.class);
                startActivity(phoneLoginIntent);
                break;
            case R.id.show_password_but:
                // isShow starts false, so the first tap shows the password and the second hides it
                // again.
                if(isShow==true){
                    isShow=false;
                    showPasswordButton.setImageResource(R.drawable.password_biyan_mw);
                    EditText password = (EditText) findViewById(R.id.userpwd);
                    // Hiding sets the text class together with the password variation, which masks
                    // the characters again.
                    password.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD
                            | InputType.TYPE_NUMBER_VARIATION_NORMAL);
                }else{
                    showPasswordButton.setImageResource(R.drawable.password_show_mw);
                    isShow=true;
                    EditText password = (EditText) findViewById(R.id.userpwd);
                    // Sets only the visible-password variation, so the typed text shows in plain
                    // form.
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Must run after setContentView, because every findViewById here depends on the layout being
     * inflated. It also trims the saved login time and loads the avatar.
     */
    public void initView(){

        // 初始化时获取按钮引用，并绑定OnClickListener
        IsPrivacyPolicyImg = findViewById(R.id.IsPrivacyPolicyImg);
        IsPrivacyPolicyImg.setOnClickListener(this);
        goto_xieyi_text = findViewById(R.id.goto_xieyi_text);
        goto_xieyi_text.setOnClickListener(this);
        goto_yinsi_text = findViewById(R.id.goto_yinsi_text);
        goto_yinsi_text.setOnClickListener(this);
        goto_lang_but=findViewById(R.id.goto_lang_but);
        goto_lang_but.setOnClickListener(this);

        showPasswordButton=findViewById(R.id.show_password_but);
        showPasswordButton.setOnClickListener(this);

        SelectAttrText=findViewById(R.id.SelectAttrTextBut);
        SelectAttrText.setOnClickListener(this);

        user_touxiang=findViewById(R.id.user_touxiang);

        LinearLayout showwxloginlay = findViewById(R.id.showwxloginlay);

        // 初始化时获取按钮引用，并绑定OnClickListener
        goto_phone_login = findViewById(R.id.goto_phone_login);
        goto_phone_login.setOnClickListener(this);

        int api = android.os.Build.VERSION.SDK_INT;
        if (api >= Build.VERSION_CODES.KITKAT) {
            // On Lollipop and later, the block below clears the translucent status flag set here
            // again and uses transparent bars with a full-screen layout instead; this call alone
            // decides the look only on KitKat.
            setStatusBarTranslucent(true);
        }

        trimLoginTime();

        // A saved portrait loads through GlideUrlUtils and falls back to default_login_head on
        // error; with no portrait the default head loads directly. Both are cropped to a circle.
        if(Application.userPortrait.length()>0){
            com.bumptech.glide.Glide.with(this).load(GlideUrlUtils.getImageUrl(Application.userPortrait)).error(R.drawable.default_login_head).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).into(user_touxiang);
        }else{
            com.bumptech.glide.Glide.with(this).load(R.drawable.default_login_head).error(R.drawable.weixinhear).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).into(user_touxiang);
        }

        if (api >= Build.VERSION_CODES.LOLLIPOP) {
            android.view.Window window = getWindow();
            // 取消半透明的状态栏和导航栏
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            // 需要设置这个 flag 才能设置状态栏颜色
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else {
            StatusBarHelper2 tintManager = new StatusBarHelper2(this);
            tintManager.setTintEnabled(true);
            tintManager.setTintColor(Color.TRANSPARENT);
        }
        // Runs last, after the bar colours are set, on every API level.
        StatusBarHelper.setLightStatusBar(LoginActivity.this);
    }

    /**
     * Only fine location is checked; hasLocalPermission is false when this permission is not
     * granted.
     */
    public static final String[] LOCATION_PERMISSION = new String[] {ACCESS_FINE_LOCATION};

    public PermissionHelper.PermissionCallback permissionCallCallback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onPermissionResult(int requestCode) {


        }
    };

    public final boolean hasLocalPermission() {
        return pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, LOCATION_PERMISSION);
    }
    /**
     * Order matters: the layout before initView, and the receiver and broadcast manager before any
     * login reply can arrive, because handleLoginResponse sends through localBroadcastManager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initView();



        androidx.core.content.ContextCompat.checkSelfPermission(LoginActivity.this, ACCESS_FINE_LOCATION);


        registerLoginReceiver();
        // Asks for permissions through PermissionHelper only when fine location is not yet
        // granted; the callback does nothing with the result.
        if (!hasLocalPermission()) {
            PermissionHelper.requestPermissions(this, permissionCallCallback);
        }
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS on the window attributes, changing no other flags,
     * and applies them with setAttributes.
     */
    @TargetApi(19)
    public final void setStatusBarTranslucent(boolean makeTranslucent) {
        Window window = getWindow();

        WindowManager.LayoutParams attrs = window.getAttributes();

        if (makeTranslucent) {
            // OR sets only this flag bit; the AND with the inverted mask below clears only that
            // bit.
            attrs.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        window.setAttributes(attrs);
    }

    /**
     * Listens on the same action that this screen sends on. It reads IntentType and, for
     * "message", reads four extras, but no branch changes any state.
     */
    public class LoginBroadcastReceiver extends BroadcastReceiver {
        public String actionName = "com.example.broadcasttest.LOCAL_BROADCAST";
        @Override
        public void onReceive(Context context, Intent intent) {
            //拦截广播包内的意图Intent过滤器是否包含可以满足条件的action
            if (actionName.equals(intent.getAction())) {
                // The action check comes first, so intents with any other action are ignored even
                // if this receiver gets them.
                String IntentTypes=intent.getStringExtra("IntentType");
                if("OutLoginMsg".equals(IntentTypes)){

                }
                if("IsAppLoginMsg".equals(IntentTypes)){

                }
                if("message".equals(IntentTypes)){
                    String MessageData=intent.getStringExtra("MessageData");
                    String MessageType=intent.getStringExtra("MessageType");
                    String MessageTag=intent.getStringExtra("MessageTag");
                    String MessagesUpdateView=intent.getStringExtra("MessagesUpdateView");

                }
            }
        }
    }

    /**
     * Registers with the process-local broadcast manager, so only broadcasts sent inside this app
     * on this action reach the receiver; it must be undone in onDestroy.
     */
    public final void registerLoginReceiver() {
        // 初始化本地广播管理器
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // 初始化意图广播接收器
        broadcastReceiver = new LoginBroadcastReceiver();
        // 初始化意图过滤器
        intentFilter = new IntentFilter();
        // 添加过滤条件
        intentFilter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");
        // 注册本地广播接收器与自定义的广播Intent过滤器
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued posts from the save or language threads, so they cannot start a screen
        // or call finish after the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (localBroadcastManager != null) {
            // Unregisters the receiver registered in onCreate.
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }
    /**
     * Back opens IndexActivity and closes the login screen instead of returning to whatever screen
     * came before.
     */
    @Override
    public void onBackPressed() {
        Intent intent=new Intent(LoginActivity.this, IndexActivity.class);
        startActivity(intent);
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuItem = item.getItemId();
        // The toolbar home button only closes this screen; unlike Back, it does not open
        // IndexActivity.
        if(menuItem== android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
