/*
 * Shows the signed-in user's settings screen. onCreate builds the views from session values held
 * in Application, then a "user/info" request fills in the qualification status. Taps go through
 * onClick to other screens, to a cache clear, or to confirm dialogs whose OK button starts logout
 * or account cancellation. Both of those clear the stored profile keys on a background thread and
 * post a request. The shared UserRequestCallback tells the three requests apart by their what code
 * (code12, code13, code14). A local broadcast receiver, registered during initView and
 * unregistered in onDestroy, refreshes the nickname and portrait while the screen is open.
 */
package cn.fenberex.ridiamonds.member;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.form.UserPerfectInformationBActivity;
import cn.fenberex.ridiamonds.invoice.MyUserInvoiceActivity;
import cn.fenberex.ridiamonds.myapp.AboutAppActivity;
import cn.fenberex.ridiamonds.myapp.VipContentActivity;
import cn.fenberex.ridiamonds.select.SelectCurrencyActivity;
import cn.fenberex.ridiamonds.select.SelectLanguageActivity;

import app.common.FileUtils;
import app.api.NetworkManager;
import app.language.LanguageNameHelper;
import app.log.RemoteLog;
import app.util.AppVersionUtils;
import app.util.GlideUrlUtils;
import app.util.StatusBarHelper;

import com.bumptech.glide.request.RequestOptions;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import java.util.HashMap;

import org.json.JSONObject;

public class SettingUserInfoActivity extends UserBaseActivity implements View.OnClickListener {

    /**
     * Registered with localBroadcastManager in initReceiver and unregistered in onDestroy by this
     * same reference, so it must not be replaced between those two calls.
     */
    public UserInfoUpdateReceiver updateReceiver;
    public IntentFilter broadcastFilter;
    public androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager;
    public MyGrayToolbar toolbar;
    public ImageView userHeadImage;
    public TextView userNicknameText,appVersionText,currencyText,vipText,userNameText;
    public TextView certificationStatusText,languageText;
    public RelativeLayout vipLayout,qualificationLayout,clearCacheLayout,goodsRateLayout,userBoxLayout,currencyLayout,invoiceLayout,cancellationLayout;
    public RelativeLayout editPhoneLayout,editPasswordLayout,aboutAppLayout,clearCacheLoadingLayout,languageLayout;
    /**
     * Request code passed with the currency picker launch in onClick.
     */
    public int currencyRequestCode = 1123;

    public Button logoutButton;
    /**
     * Built while the activity is being created, so it is bound to that thread's looper. Runnables
     * posted to it from a worker thread, such as clearCacheDoneTask, run back on that thread,
     * where views may be touched.
     */
    public final Handler handler = new Handler();
    /**
     * Set by clearCache so the worker thread it starts can reach the Glide instance through this
     * field.
     */
    public Context context;
    /**
     * Holds the last "zizhi_content" value from a successful user/info reply, and stays empty
     * until one arrives.
     */
    public String qualificationContent = "";

    /**
     * Sets the layout before initView looks up views. initView runs, and sends the info request,
     * even when no user id is set. In that case (id 0) the login screen opens and this activity
     * finishes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before initView because initReceiver registers through it; moving this line
        // after initView would leave the field null at registration.
        localBroadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this);
        setContentView(R.layout.activity_setting_user_info);
        StatusBarHelper.setLightStatusBar(this);
        initView();
        // A user id of 0 means no session is loaded.
        if(Application.getInstance().getUserId() == 0)
        {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivity(loginIntent);
            finish();
        }
    }

    /**
     * Binds every row, makes this activity their click listener and fills the header from
     * Application's static and instance fields. It ends by setting up the toolbar and receiver and
     * starting the network load, so every view field must be assigned before those calls.
     */
    public void initView()
    {
        clearCacheLayout = (RelativeLayout)findViewById(R.id.qinglihuancun);
        logoutButton = (Button)findViewById(R.id.outlogin);

        clearCacheLayout.setOnClickListener(this);

        cancellationLayout = (RelativeLayout)findViewById(R.id.cancellationLogin);
        cancellationLayout.setOnClickListener(this);
        goodsRateLayout = (RelativeLayout)findViewById(R.id.goodsRateRel);
        goodsRateLayout.setVisibility(View.GONE);

        qualificationLayout = (RelativeLayout)findViewById(R.id.zizhiRel);
        qualificationLayout.setOnClickListener(this);
        certificationStatusText = (TextView) findViewById(R.id.renzhengStatus);

        invoiceLayout = (RelativeLayout)findViewById(R.id.myInvoiceRel);
        invoiceLayout.setOnClickListener(this);

        currencyLayout = (RelativeLayout)findViewById(R.id.currencyRel);
        currencyLayout.setOnClickListener(this);

        vipLayout = (RelativeLayout)findViewById(R.id.dengjiRel);
        vipLayout.setOnClickListener(this);
        vipText = (TextView) findViewById(R.id.dengjiText);

        logoutButton.setOnClickListener(this);

        languageLayout = (RelativeLayout)findViewById(R.id.languageRel);
        languageLayout.setOnClickListener(this);

        userBoxLayout = (RelativeLayout)findViewById(R.id.userBoxRel);
        userBoxLayout.setOnClickListener(this);

        editPhoneLayout = (RelativeLayout)findViewById(R.id.editPhoneRel);
        editPhoneLayout.setOnClickListener(this);

        editPasswordLayout = (RelativeLayout)findViewById(R.id.editPasswordRel);
        editPasswordLayout.setOnClickListener(this);

        aboutAppLayout = (RelativeLayout)findViewById(R.id.aboutappRel);
        aboutAppLayout.setOnClickListener(this);

        clearCacheLoadingLayout = (RelativeLayout)findViewById(R.id.clearCacheRel);

        userHeadImage = (ImageView) findViewById(R.id.userhear);
        // Glide loads the portrait URL built from Application.userPortrait and crops it to a
        // circle; when the load fails it shows default_head instead.
        com.bumptech.glide.Glide.with(this).load(GlideUrlUtils.getImageUrl(Application.userPortrait)).error(R.drawable.default_head).apply(RequestOptions.circleCropTransform()).into(userHeadImage);
        // A rank id of 3, for example, displays as "VIP3".
        vipText.setText("VIP"+String.valueOf(Application.getInstance().getRankId()));
        currencyText = (TextView) findViewById(R.id.CurrencyText);
        currencyText.setText(Application.rateName);
        userNameText = (TextView) findViewById(R.id.userNameText);
        userNameText.setText(Application.getInstance().getUserName());
        userNicknameText = (TextView) findViewById(R.id.userNichNameText);
        // For "en" the nickname comes before the surname; every other language puts the surname
        // first. UserInfoUpdateReceiver repeats the same ordering, so a change here belongs there
        // too.
        if(Application.getInstance().getLanguage().equals("en"))
        {
            userNicknameText.setText(getString(R.string.user)+"："+Application.getInstance().getNickName()+" "+Application.getInstance().getUserSurnames());
        }
        else
        {
            userNicknameText.setText(getString(R.string.user)+"："+Application.getInstance().getUserSurnames()+" "+Application.getInstance().getNickName());
        }

        appVersionText = (TextView) findViewById(R.id.appbanben);
        languageText = (TextView) findViewById(R.id.LangText);
        TextView cacheText = (TextView) findViewById(R.id.cachedataText);

        // Turns the current language code into its display name for the language row.
        LanguageNameHelper helper = new LanguageNameHelper(this,Application.getInstance().getLanguage());
        String lang = helper.getLanguageName(Application.getInstance().getLanguage());
        languageText.setText(lang);

        appVersionText.setText(AppVersionUtils.getVersionName(this));

        TextView cacheDataText = (TextView) findViewById(R.id.cachedataText);

        // initReceiver relies on localBroadcastManager from onCreate, and loadUserInfo is last so
        // its reply can update views that are already bound.
        initToolbar();
        initReceiver();
        loadUserInfo();
    }

    /**
     * The action string must match UserInfoUpdateReceiver.action, because the receiver checks the
     * same literal again. Changing one without the other drops every update.
     */
    public final void initReceiver()
    {
        updateReceiver = new UserInfoUpdateReceiver();
        broadcastFilter = new IntentFilter();
        broadcastFilter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");
        localBroadcastManager.registerReceiver(updateReceiver, broadcastFilter);
    }

    /**
     * Sends "user/info" with is_admin=1 tagged with code14, and that tag is how onSucceed knows to
     * read data.zizhi_content. requestNetworkOnly comes from UserBaseActivity.
     */
    public final void loadUserInfo()
    {
        HashMap<String,Object> params=new HashMap<>();
        params.put("is_admin",1);
        int api = NetworkManager.code14;
        String urlAddress = "user/info";

        requestNetworkOnly(api, urlAddress, params, new UserRequestCallback());
    }


    /**
     * Keeps no state of its own and writes into the outer activity. Each request gets a new
     * instance, and onSucceed picks its branch by comparing what with code12, code13 and code14.
     */
    public class UserRequestCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {

        @Override
        public void onStart(int what) {
            // Shows a blocking wait dialog with an empty message while the request runs.
            WaitDialog.show(SettingUserInfoActivity.this, "");
        }

        @Override
        public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Only an HTTP 200 with a non-null, non-empty body is parsed. Anything else is dropped
            // without a message and leaves all state unchanged.
            if (response.responseCode() == 200) {
                String result = response.get();

                if(result != null)
                {
                    try
                    {
                        if(result.length() > 0)
                        {
                            JSONObject jsonObject = new JSONObject(result);
                            // getInt and getString throw when "code" or "msg" is missing. The
                            // catch below then reports the error through RemoteLog, and the screen
                            // keeps its current values.
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("msg");
                            if(Application.debugLog)
                                System.out.println(result);
                            // Success is decided by the body's own code field, not by the HTTP
                            // status checked above.
                            if(code == 200)
                            {
                                // The in-memory session state is reset field by field. The login
                                // screen relies on user id 0 and empty names and tipFlag, and the
                                // same value is what onCreate checks.
                                if(what ==  NetworkManager.code12)                //退出账号
                                {
                                    Application.getInstance().logout();
                                    Application.getInstance().setPermissionFlag(0);
                                    Application.getInstance().setRoleId(0);
                                    Application.isSuppliersPermission ="0";
                                    Application.getInstance().setUserIdMd("");
                                    Application.getInstance().setUserId(0);
                                    Application.adminId = "";
                                    Application.userPortrait = "";
                                    Application.getInstance().setUserName("");
                                    Application.getInstance().tipFlag = "";
                                    Application.getInstance().setComActionList("");
                                    Application.getInstance().setUserActionList("");
                                    Application.getInstance().resetCompanyId();
                                    Application.getInstance().setRankId(0);
                                    Application.getInstance().loginTime = "";
                                    // The login screen starts only after the reset, and finish
                                    // removes this screen from the back stack.
                                    Intent loginIntent = new Intent(SettingUserInfoActivity.this, LoginActivity.class);
                                    startActivity(loginIntent);
                                    finish();
                                }

                                // Resets the same fields as the code12 branch, but leaves the
                                // screen only after the user presses OK in a dialog showing the
                                // server's msg.
                                if(what ==  NetworkManager.code13)                //注销用户
                                {
                                    Application.getInstance().logout();
                                    Application.getInstance().setPermissionFlag(0);
                                    Application.getInstance().setRoleId(0);
                                    Application.isSuppliersPermission ="0";
                                    Application.getInstance().setUserIdMd("");
                                    Application.getInstance().setUserId(0);
                                    Application.adminId = "";
                                    Application.userPortrait = "";
                                    Application.getInstance().setUserName("");
                                    Application.getInstance().tipFlag = "";
                                    Application.getInstance().setComActionList("");
                                    Application.getInstance().setUserActionList("");
                                    Application.getInstance().resetCompanyId();
                                    Application.getInstance().setRankId(0);
                                    Application.getInstance().loginTime = "";

                                    MessageDialog.build(SettingUserInfoActivity.this)
                                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                            .setTheme(DialogSettings.THEME.LIGHT)
                                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                            .setTitle("")
                                            .setMessage(message)
                                            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                                @Override
                                                public boolean onClick(BaseDialog baseDialog, View v) {
                                                    Intent loginIntent = new Intent(SettingUserInfoActivity.this, LoginActivity.class);
                                                    startActivity(loginIntent);
                                                    finish();
                                                    return false;
                                                }

                                            })
                                            .show();
                                }

                                if(what ==  NetworkManager.code14)
                                {
                                    // getJSONObject throws when "data" is absent, which ends in
                                    // the catch and leaves the status label unchanged.
                                    JSONObject dataObj = jsonObject.getJSONObject("data");

                                    qualificationContent = dataObj.getString("zizhi_content");
                                    certificationStatusText.setText(qualificationContent);

                                }

                            }

                            // Checked separately from 200. It only calls Application.logout(); it
                            // resets none of the other session fields and does not open the login
                            // screen.
                            if (code == 9999) {
                                Application.getInstance().logout();
                            }
                        }
                    }
                    catch(Exception exp)
                    {
                        if(Application.debugLog)
                            exp.printStackTrace();
                        RemoteLog.sendError(exp.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Only exceptions of the com.yanzhenjie.nohttp.error.NetworkError type show the connection message. Other failures
            // show nothing.
            Exception exception = response.getException();
            if (exception instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                // The connection message stays for 1000 ms.
                TipDialog.show(SettingUserInfoActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }

        /**
         * Called after both success and failure, and dismisses the tip dialog.
         */
        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }
    }

    /**
     * The toolbar's navigation icon finishes the activity, the same as the back key.
     */
    public final void initToolbar() {
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Calls finish directly instead of the superclass's back handling.
     */
    @Override
    public void onBackPressed()
    {
        finish();
    }

    /**
     * Dispatches on the tapped view's id. The local intent is assigned fresh in each case that
     * opens a screen.
     */
    @Override
    public void onClick(View view)
    {
        Intent intent = null;
        switch(view.getId())
        {
            case R.id.outlogin:
                showLogoutDialog();
                break;

            // Shows the loading overlay, deletes the image folder, then clears Glide's disk cache.
            // The overlay stays until clearCacheDoneTask hides it.
            case R.id.qinglihuancun:
                clearCacheLoadingLayout.setVisibility(View.VISIBLE);
                String appFolderPath = "";
                // Any storage state other than MEDIA_MOUNTED, a read-only mount included, selects
                // the app's internal cache directory. A mounted card selects the external storage
                // root, in both cases under "/MyRizuanCacheImage".
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    appFolderPath = this.getCacheDir().toString()+"/MyRizuanCacheImage";
                } else {
                    appFolderPath = Environment.getExternalStorageDirectory().toString()+"/MyRizuanCacheImage";
                }

                FileUtils.deleteDirectory(appFolderPath);

                clearCache(this);
                String imagePath = appFolderPath;

                //更新图片缓存
                Intent intentReceiver = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + imagePath));
                sendBroadcast(intentReceiver);
                break;

            case R.id.aboutappRel:
                intent = new Intent(this, AboutAppActivity.class);
                startActivity(intent);
                break;

            case R.id.languageRel:
                intent = new Intent(this, SelectLanguageActivity.class);
                startActivity(intent);
                break;

            case R.id.myInvoiceRel:

                // For "en" a long toast shows instead of opening the invoice screen; every other
                // language opens it.
                if(Application.getInstance().getLanguage().equals("en")) {

                    Toast.makeText(this, getString(R.string.mgonly_zhongguodalu), Toast.LENGTH_LONG).show();
                }
                else {
                    intent = new Intent(this, MyUserInvoiceActivity.class);
                    startActivity(intent);
                }

                break;

            case R.id.editPasswordRel:
                intent = new Intent(this, EditOriginalPasswordActivity.class);
                startActivity(intent);
                break;

            case R.id.editPhoneRel:
                intent = new Intent(this, EditPhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.userBoxRel:
                intent = new Intent(this, UserInfoActivity.class);
                startActivity(intent);
                break;

            case R.id.goodsRateRel:
                intent = new Intent(this, MyGoodsRateActivity.class);
                startActivity(intent);
                break;

            // Only opens a confirm dialog; cancelAccount runs only after OK.
            case R.id.cancellationLogin:
                showCancelAccountDialog();
                break;

            case R.id.zizhiRel:
                intent = new Intent(this, UserPerfectInformationBActivity.class);
                startActivity(intent);
                break;

            case R.id.currencyRel:
                //货币
                intent = new Intent(this, SelectCurrencyActivity.class);
                // Started for a result so onActivityResult can refresh currencyText.
                startActivityForResult(intent, currencyRequestCode);
                break;

            case R.id.dengjiRel:
                //等级
                intent = new Intent(this, VipContentActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Writes blank or "0" values over the profile keys in "UserInfoxml" on a new thread, then
     * sends "user/outlogin" tagged code12 without waiting for that thread. The two run at the same
     * time, so the keys may be cleared before or after the reply is handled. In-memory session
     * fields are reset only when the reply's code is 200.
     */
    public final void logout() {
        //退出登录
        new Thread() {
            @Override
            public void run() {
                try {
                    SharedPreferences.Editor userInfoEditor = getSharedPreferences("UserInfoxml", MODE_PRIVATE).edit();
                    userInfoEditor.putString("user_portrait", "");
                    userInfoEditor.putString("user_name", "");
                    userInfoEditor.putString("user_id", "");
                    userInfoEditor.putString("login_time", "");
                    userInfoEditor.putString("admin_id", "");
                    userInfoEditor.putString("role_id", "0");
                    userInfoEditor.putString("user_rank_id", "0");
                    userInfoEditor.putString("company_id", "0");
                    userInfoEditor.putString("user_action_list", "");
                    userInfoEditor.putString("is_tishi_ksgjc", "0");
                    userInfoEditor.putString("is_suppliers_permission","0");

                    // commit writes to disk synchronously, which happens here on the worker thread
                    // rather than the main thread.
                    userInfoEditor.commit();
                } catch (Exception exp) {
                    if (Application.debugLog)
                        exp.printStackTrace();
                    RemoteLog.sendError(exp.getMessage());
                }
            }
        }.start();

        HashMap<String, Object> params = new HashMap<>();

        int api = NetworkManager.code12;
        String urlAddress = "user/outlogin";
        requestNetworkOnly(api, urlAddress, params, new UserRequestCallback());
    }

    /**
     * Clears the same keys as logout but sends "user/cancellation_login" tagged code13. A key
     * added to one list belongs in the other too, or the two exits leave different stored state.
     */
    public final void cancelAccount() {
        new Thread() {
            @Override
            public void run() {
                try {
                    SharedPreferences.Editor userInfoEditor = getSharedPreferences("UserInfoxml", MODE_PRIVATE).edit();
                    userInfoEditor.putString("user_portrait", "");
                    userInfoEditor.putString("user_name", "");
                    userInfoEditor.putString("user_id", "");
                    userInfoEditor.putString("login_time", "");
                    userInfoEditor.putString("admin_id", "");
                    userInfoEditor.putString("role_id", "0");
                    userInfoEditor.putString("user_rank_id", "0");
                    userInfoEditor.putString("company_id", "0");
                    userInfoEditor.putString("user_action_list", "");
                    userInfoEditor.putString("is_tishi_ksgjc", "0");
                    userInfoEditor.putString("is_suppliers_permission","0");
                    userInfoEditor.commit();
                } catch (Exception exp) {
                    if (Application.debugLog)
                        exp.printStackTrace();
                    RemoteLog.sendError(exp.getMessage());
                }
            }
        }.start();

        HashMap<String, Object> params = new HashMap<>();

        int api = NetworkManager.code13;
        String urlAddress = "user/cancellation_login";
        requestNetworkOnly(api, urlAddress, params, new UserRequestCallback());
    }

    /**
     * Confirm dialog for logging out. OK calls logout, and the Cancel handler runs no code of its
     * own.
     */
    public void showLogoutDialog() {
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle("")
                .setMessage(getString(R.string.is_loginout_user))
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {

                        logout();
                        return false;
                    }

                }).setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {

                        return false;
                    }
                })
                .show();
    }

    /**
     * Confirm dialog for cancelling the account, showing cancellation_hint_title. OK calls
     * cancelAccount, and the Cancel handler runs no code.
     */
    public void showCancelAccountDialog() {
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle("")
                .setMessage(getString(R.string.cancellation_hint_title))
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {

                        cancelAccount();
                        return false;
                    }

                }).setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {

                        return false;
                    }
                })
                .show();
    }

    /**
     * An inner class so it can reach the activity's views. Only the portrait comes from the
     * broadcast; the nickname line is rebuilt from Application's current values.
     */
    public class UserInfoUpdateReceiver extends BroadcastReceiver
    {
        public String action = "com.example.broadcasttest.LOCAL_BROADCAST";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches the action added to the filter in initReceiver.
            if(action.equals(intent.getAction()))
            {
                // getStringExtra returns null when "IntentType" is absent, so the literal is the
                // receiver of equals and such a broadcast is skipped.
                if("UpdateUserPortrait".equals(intent.getStringExtra("IntentType")))
                {
                    String userPortrait = intent.getStringExtra("user_portrait");
                    if(Application.getInstance().getLanguage().equals("en"))
                    {
                        userNicknameText.setText(getString(R.string.user)+"："+Application.getInstance().getNickName()+" "+Application.getInstance().getUserSurnames());
                    }
                    else
                        userNicknameText.setText(getString(R.string.user)+"："+Application.getInstance().getUserSurnames()+" "+Application.getInstance().getNickName());
                    // Loads the new portrait into the header with the same error image and circle
                    // crop as initView.
                    com.bumptech.glide.Glide.with(SettingUserInfoActivity.this).load(GlideUrlUtils.getImageUrl(userPortrait)).error(R.drawable.default_head).apply(RequestOptions.circleCropTransform()).into(userHeadImage);
                }
            }
        }
    }


    /**
     * Stores the context in a field so the anonymous worker can reach it. On the main thread the
     * clear runs on a new thread; on any other thread it runs inline. Either way
     * clearCacheDoneTask is posted to handler 3000 ms after clearDiskCache returns. Any exception
     * is only printed, which leaves the overlay visible.
     */
    public final void clearCache(Context context) {
        try {
            this.context = context;
            Looper looper = Looper.myLooper();
            // A thread without a looper yields null here and counts as not the main thread.
            boolean isMainThread = looper == Looper.getMainLooper();
            if (isMainThread) {
                // the image disk cache must be cleared off the main thread
                new Thread(new Runnable() {
                    public void run() {
                        com.bumptech.glide.Glide.get(SettingUserInfoActivity.this.context).clearDiskCache();
                        // postDelayed follows clearDiskCache, so the 3000 ms delay starts only
                        // after clearing ends. If clearing takes 500 ms, the dialog appears about
                        // 3500 ms after the tap.
                        handler.postDelayed(clearCacheDoneTask, 3000L);
                    }
                }).start();
            } else {
                com.bumptech.glide.Glide.get(context).clearDiskCache();
                handler.postDelayed(this.clearCacheDoneTask, 3000L);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Runs on handler's thread. It hides the overlay shown in onClick and shows the result dialog.
     */
    public final Runnable clearCacheDoneTask = new Runnable() {
        @Override
        public void run() {
            clearCacheLoadingLayout.setVisibility(View.GONE);
            showMessageDialog(getString(R.string.data_wenxintishi),getString(R.string.cache_file_chenggong));
        }
    };

    /**
     * A one-button dialog with the given title and message. Its OK handler runs no code.
     */
    public final void showMessageDialog(String title, String content)
    {
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(title)
                .setMessage(content)
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                })
                .show();

    }

    @Override
    public void onActivityResult(int requestCodeStatic, int responseIntCode, Intent responseData)
    {
        super.onActivityResult(requestCodeStatic,responseIntCode,responseData);


        {
            if(responseIntCode == currencyRequestCode)
            {
                // Replaces the currency label with the "rate_name" extra of the returned intent.
                String currencyName = responseData.getStringExtra("rate_name");
                currencyText.setText(currencyName);
            }
        }
    }

    /**
     * Unregisters the receiver added in initReceiver, so broadcasts stop reaching a destroyed
     * activity. This also runs when onCreate finished early for user id 0, because initView had
     * already registered it.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(updateReceiver);
    }


}
