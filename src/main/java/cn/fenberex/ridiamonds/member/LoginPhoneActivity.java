/*
 * Runs the phone-number and SMS-code login screen: the user picks an area code, requests a code,
 * types it, accepts the privacy terms and submits. Both network calls share one callback, which
 * tells them apart by request id. The SMS reply stores the code in phoneCode, and the submit check
 * compares the typed code against it before the login request is sent. A successful login fills
 * the Application singleton, broadcasts a local login message and starts a background thread that
 * writes everything to SharedPreferences. That thread then posts back to the main thread to show a
 * success tip and move to the language/currency screen or the index screen.
 */
package cn.fenberex.ridiamonds.member;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.IndexActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.DefaultBaseActivity;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
import cn.fenberex.ridiamonds.myapp.PrivacyPolicyActivity;
import cn.fenberex.ridiamonds.select.SelecatPhoneAreaActivity;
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
import app.util.DecimalUtils;
import app.util.StringHelper;
import app.util.TokenFetchTask;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class LoginPhoneActivity extends DefaultBaseActivity implements View.OnClickListener {
    /**
     * Built with the looper of the thread that constructs the activity, which is the main thread,
     * so runnables posted from the worker threads below touch views and start activities on the UI
     * thread.
     */
    public ActivityHandler handler = new ActivityHandler(Looper.myLooper(), this);
    public EditText phoneEditText;
    public TextView xieyiText;
    public TextView yinsiText;
    public EditText codeEditText;
    public TextView timerText;
    public Button sendCodeButton;
    public Button nextButton;
    public TextView phoneLoginText;
    public TextView phoneTypeText;
    /**
     * Filled in by SaveLoginInfoThread when it runs, so these stay null until the first save has
     * started.
     */
    public SharedPreferences cookiePrefs;
    public SharedPreferences userInfoPrefs;
    public SharedPreferences settingsPrefs;
    /**
     * The code returned by the SMS request; stays empty until a send succeeds, and an empty value
     * always fails the submit check.
     */
    public String phoneCode = "";
    /**
     * Counts taps on the send button that passed the phone check; nothing in this class resets it,
     * so only three sends are allowed per screen instance.
     */
    public int sendCount = 0;
    public String inputCode = "";
    /**
     * Toggled by the checkbox image; submit is refused while false.
     */
    public boolean privacyChecked = false;
    public ImageView privacyCheckImage;
    public LoginBroadcastReceiver receiver;
    public IntentFilter intentFilter;
    public LocalBroadcastManager localBroadcastManager;
    public MyGrayToolbar toolbar;
    public LinearLayout codeLayout;
    /**
     * Assigned in the send-code click right after the SMS request is queued, and read by the
     * callback to restore the send button when the request fails.
     */
    public ResendCodeTimer resendTimer = null;

    /**
     * Copies the current text of the code field so inputCode always mirrors what is on screen.
     */
    public final void readCodeInput() {
        inputCode = codeEditText.getText().toString();
    }

    /**
     * Treats the saved login as valid if it happened within the last 30 days (86400 × 30 =
     * 2,592,000 seconds), comparing whole seconds on both sides. Any exception, including a
     * loginTime shorter than 10 characters, is caught and printed, and nothing else happens.
     */
    public void checkSavedLogin() {
        try {
            int i = 0;
            if (Application.getInstance().loginTime.length() > 0) {
                // Keeps the first 10 digits of the millisecond timestamp, which gives whole
                // seconds. For example, 1234567890123 becomes 1234567890. The truncated value is
                // written back to Application, so later reads see seconds.
                Application.getInstance().loginTime = Application.getInstance().loginTime.substring(0, 10);
                i = Integer.valueOf(Application.getInstance().loginTime);
            }
            // Applies the same first-10-digits trick to the current time and subtracts 30 days,
            // giving the oldest login second that still counts.
            int expireSeconds = Integer.valueOf(String.valueOf(new Date().getTime()).substring(0, 10)) - (86400 * 30);
            if (Application.getInstance().getUserId() > 0 && i > expireSeconds) {
                // Leaves this screen only when a device uniqueId is also known. A recent login
                // without one stays here and falls through to nothing.
                if (Application.getInstance().getUserId() > 0 && Application.getInstance().uniqueId.length() > 0) {
                    this.finish();
                }
            } else {
                // The expired or absent login branch clears the in-memory user state field by
                // field. The upload flags are set back to 1 and the user id to 0.
                Application.getInstance().setUserSurnames("");
                Application.getInstance().resetUserState();
                Application.isComUpdateVideo = 1;
                Application.isComUpdateImg = 1;
                Application.getInstance().setComActionList("");
                Application.getInstance().setUserActionList("");
                Application.getInstance().setUserId(0);
                Application.getInstance().setUserIdString("");
                // Persists the cleared state on a background thread. Because userId is now 0, that
                // thread's success tip and navigation are skipped.
                new SaveLoginInfoThread(LoginPhoneActivity.this, "", 1, "", "", "", "", "", "", "", "", "", "0", "", 0).start();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Must run after initView's checks, because handleLoginResponse sends through
     * localBroadcastManager and onDestroy unregisters the receiver set up here.
     */
    public final void registerLocalReceiver() {
        this.localBroadcastManager = LocalBroadcastManager.getInstance(this);
        this.receiver = new LoginPhoneActivity.LoginBroadcastReceiver();
        this.intentFilter = new IntentFilter();
        // The same action string is used by handleLoginResponse when it announces a login and by
        // LoginBroadcastReceiver's own filter check.
        this.intentFilter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");
        this.localBroadcastManager.registerReceiver(this.receiver, this.intentFilter);
    }

    /**
     * Looks up the views, routes most clicks to onClick, limits the code field to six characters
     * and finally checks for a still-valid saved login.
     */
    public void initView() {
        this.toolbar = (MyGrayToolbar) this.findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.phoneLoginText = this.findViewById(R.id.goto_phone_login);
        this.phoneLoginText.setOnClickListener(this);
        this.xieyiText = this.findViewById(R.id.goto_xieyi_text);
        this.xieyiText.setOnClickListener(this);
        this.yinsiText = this.findViewById(R.id.goto_yinsi_text);
        this.yinsiText.setOnClickListener(this);
        this.timerText = (TextView) this.findViewById(R.id.daoji_time);
        this.codeLayout = (LinearLayout) this.findViewById(R.id.codeLayRow);
        this.phoneEditText = (EditText) this.findViewById(R.id.user_phone);
        this.privacyCheckImage = this.findViewById(R.id.IsPrivacyPolicyImg);
        this.privacyCheckImage.setOnClickListener(this);
        this.nextButton = this.findViewById(R.id.next_goto);
        this.nextButton.setOnClickListener(this);
        this.sendCodeButton = this.findViewById(R.id.send_code_but);
        this.sendCodeButton.setOnClickListener(this);
        this.phoneTypeText = this.findViewById(R.id.user_phone_type);
        this.phoneTypeText.setOnClickListener(this);
        this.codeEditText = this.findViewById(R.id.codeText);
        // Keeps the code field at no more than six characters and mirrors its text into inputCode
        // after every change.
        this.codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String e = s.toString();
                    // Longer input is cut back to six characters, so pasting 1234567 leaves
                    // 123456. The setText call fires this watcher again, but the second pass is
                    // not over the limit and does not loop.
                    int value = 6;
                    if (!e.isEmpty() && e.length() > value) {
                        e = e.substring(0, value);
                        codeEditText.setText(e);
                    }
                    // Runs on every change, including the re-entrant call after truncation, so
                    // inputCode ends up with the truncated text.
                    readCodeInput();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
        // Runs last so that all views exist; it may finish the activity at once when a recent
        // login is found.
        checkSavedLogin();
    }

    /**
     * Sends the phone, area code and typed code, plus the device and push identifiers held by
     * Application. The reply goes to LoginRequestCallback under the codeLoginRequest id.
     */
    public final void requestCodeLogin(String user_phone, String user_phone_type, String user_code) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_phone", user_phone);
        params.put("user_phone_type", user_phone_type);
        params.put("user_code", user_code);
        params.put("UniqueID", Application.getInstance().uniqueId);
        params.put("msg_open_id", Application.openId);
        params.put("AppType", "android");
        // Both push-key parameters carry the same msgToKey value.
        params.put("MsgToKey", Application.getInstance().msgToKey);
        params.put("AppPushToKey", Application.getInstance().msgToKey);
        sendRequest(NetworkManager.codeLoginRequest, "login/doCodeLogin", params, new LoginRequestCallback());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 117 is the request code used when opening the area picker; a non-empty contentValue
        // replaces the area code shown.
        if (requestCode == 117 && data != null) {
            String contentValue = data.getStringExtra("contentValue");
            if (contentValue != null && !contentValue.isEmpty()) {
                phoneTypeText.setText(contentValue);
            }
        }
    }

    /**
     * Back goes to LoginActivity and closes this screen rather than just popping it, while the
     * toolbar arrow and the phone-login link only finish.
     */
    public void onBackPressed() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_goto:
                // Reads the field directly instead of trusting inputCode, so the check uses the
                // exact current text.
                inputCode = codeEditText.getText().toString();
                // The checks run in order: phone non-empty and numeric, then code non-empty and
                // numeric, then code equal to the SMS code, then privacy accepted. The first
                // failing check shows its own message.
                if (phoneEditText.getText().toString().length() != 0 && DecimalUtils.isNumeric(phoneEditText.getText().toString())) {
                    if (!inputCode.isEmpty() && DecimalUtils.isNumeric(inputCode)) {
                        // Before any SMS send succeeds, phoneCode is empty, so every submit lands
                        // here.
                        if (phoneCode.isEmpty() || !inputCode.equals(phoneCode)) {
                            showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.phone_code_errors));
                        } else if (!privacyChecked) {
                            showMessageDialog("", getString(R.string.pls_select_xieyifuwu));
                        } else {
                            // The wait dialog is shown before the request is queued; the
                            // callback's onFinish closes the dialogs when the request ends.
                            WaitDialog.show(this, getString(R.string.login_zhong)).setTheme(DialogSettings.THEME.LIGHT);
                            requestCodeLogin(phoneEditText.getText().toString(), phoneTypeText.getText().toString(), inputCode);
                        }
                    } else {
                        showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.phone_code_errors));
                    }
                } else {
                    showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.shuru_ok_phones));
                }
                break;
            case R.id.goto_yinsi_text:
                Intent yinsiIntent = new Intent(this, PrivacyPolicyActivity.class);
                startActivity(yinsiIntent);
                break;
            case R.id.goto_xieyi_text:
                Intent xieyiIntent = new Intent(this, PrivacyPolicyActivity.class);
                startActivity(xieyiIntent);
                break;
            case R.id.goto_phone_login:
                finish();
                break;
            case R.id.send_code_but:
                // Sending needs a non-empty numeric phone number; a rejected number does not count
                // toward the send limit.
                if (phoneEditText.getText().toString().length() == 0 || !DecimalUtils.isNumeric(phoneEditText.getText().toString())) {
                    showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.shuru_ok_phones));
                    break;
                }
                // Incremented before the limit test, so taps one to three send and the fourth and
                // later only show the limit message, though they still raise the count.
                sendCount = sendCount + 1;
                if (sendCount > 3) {
                    showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.send_code_cishu));
                    break;
                }
                // Swaps the send button for the countdown text and reveals the code row; the timer
                // or a failed SMS reply swaps them back.
                sendCodeButton.setVisibility(View.GONE);
                timerText.setVisibility(View.VISIBLE);
                codeLayout.setVisibility(View.VISIBLE);
                requestSmsCode(phoneEditText.getText().toString(), phoneTypeText.getText().toString());
                // A 60-second countdown ticking once per second. A new timer replaces the field
                // without cancelling the previous one.
                this.resendTimer = new ResendCodeTimer(timerText, sendCodeButton, Long.valueOf(1000 * 60L), Long.valueOf(1000 * 1L));
                this.resendTimer.start();
                break;
            case R.id.IsPrivacyPolicyImg:
                // Flips privacyChecked and swaps the checkbox image to match.
                if (!privacyChecked) {
                    privacyChecked = true;
                    privacyCheckImage.setImageResource(R.drawable.checkboxs_ico);
                } else {
                    privacyChecked = false;
                    privacyCheckImage.setImageResource(R.drawable.checkbox_ico);
                }
                break;
            case R.id.user_phone_type:
                Intent areaIntent = new Intent(this, SelecatPhoneAreaActivity.class);
                // The result comes back through onActivityResult with the same request code 117.
                startActivityForResult(areaIntent, 117);
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);
        this.initView();
        // Registers the local receiver after the views are set up; onDestroy undoes this.
        this.registerLocalReceiver();
    }

    @Override
    public void onDestroy() {
        // Stops the countdown first so no further ticks update views of a destroyed activity.
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
        super.onDestroy();
        // Drops runnables that the worker threads posted, so a late save or language thread cannot
        // show a dialog or start an activity from a destroyed screen.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Pairs with registerLocalReceiver; the null check covers a destroy before registration
        // ran.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }


    /**
     * Counts down the resend wait on its own counter rather than using millisUntilFinished. It
     * holds the text and button only through weak references, and swaps them back when it reaches
     * zero, is finished, or is ended early.
     */
    public class ResendCodeTimer extends CountDownTimer {

        /**
         * Starts at 60 to match the 60-second duration, and drops by one per tick, so the first
         * tick shows 59.
         */
        public int secondsLeft = 60;

        public WeakReference<TextView> timerTextRef;
        public WeakReference<Button> buttonRef;

        public ResendCodeTimer(TextView timerTv, Button btn, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.timerTextRef = new WeakReference<>(timerTv);
            this.buttonRef = new WeakReference<>(btn);
        }

        /**
         * Called by the request callback when the SMS send fails, so the user can try again at
         * once.
         */
        public static void finishResend(ResendCodeTimer timer) {
            timer.showResendButton();
        }

        /**
         * Zeroes the counter, hides the countdown, shows the send button and cancels the timer, so
         * any later tick or finish call repeats the same harmless state.
         */
        public final void showResendButton() {
            secondsLeft = 0;
            this.timerTextRef.get().setVisibility(View.GONE);
            this.buttonRef.get().setVisibility(View.VISIBLE);
            this.cancel();
        }

        @Override
        public void onFinish() {
            showResendButton();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // A tick arriving at zero ends the wait even if the timer has not reached onFinish
            // yet.
            if (secondsLeft <= 0) {
                showResendButton();
            } else {
                secondsLeft--;
                // The label is the resend text followed by the remaining seconds in brackets, for
                // example "(42)".
                timerTextRef.get().setText(getString(R.string.chongxin_send) + "(" + String.valueOf(secondsLeft) + ")");
            }
        }
    }

    /**
     * Asks the server to send an SMS code for this phone and area code with code type 4. The reply
     * goes to LoginRequestCallback under the smsCodeRequest id, where the returned code is stored.
     */
    public final void requestSmsCode(String user_phone, String user_phone_type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_phone", user_phone);
        params.put("user_hone_type", user_phone_type);
        params.put("UniqueID", Application.getInstance().uniqueId);
        params.put("user_code_type", "4");
        params.put("a", "send_phone_code");
        sendRequest(NetworkManager.smsCodeRequest, "smsapi/send_phone_code", params, new LoginRequestCallback());
    }

    // The title argument is ignored; the dialog always uses the default title.
    public final void showMessageDialog(String title, String message) {
        MessageDialog.build(this).setStyle(DialogSettings.STYLE.STYLE_IOS).setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi)).setMessage(message)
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
     * Static forwarders that let the inner classes reach the instance members; the setters return
     * the value just assigned.
     */
    public static void showMessage(LoginPhoneActivity loginPhoneActivity, String data_wenxintishi, String response) {
        loginPhoneActivity.showMessageDialog(data_wenxintishi, response);
    }

    public static EditText getCodeEditText(LoginPhoneActivity loginPhoneActivity) {
        return loginPhoneActivity.codeEditText;
    }

    public static void syncCodeInput(LoginPhoneActivity loginPhoneActivity) {
        loginPhoneActivity.readCodeInput();
    }

    public static ActivityHandler getHandler(LoginPhoneActivity loginPhoneActivity) {
        return loginPhoneActivity.handler;
    }

    // Accessors used by the inner classes
    public static SharedPreferences setCookiePrefs(LoginPhoneActivity outer, SharedPreferences prefs) {
        outer.cookiePrefs = prefs;
        return outer.cookiePrefs;
    }
    public static SharedPreferences setUserInfoPrefs(LoginPhoneActivity outer, SharedPreferences prefs) {
        outer.userInfoPrefs = prefs;
        return outer.userInfoPrefs;
    }
    public static SharedPreferences getUserInfoPrefs(LoginPhoneActivity outer) {
        return outer.userInfoPrefs;
    }
    public static SharedPreferences setSettingsPrefs(LoginPhoneActivity outer, SharedPreferences prefs) {
        outer.settingsPrefs = prefs;
        return outer.settingsPrefs;
    }
    public static String setPhoneCode(LoginPhoneActivity outer, String code) {
        outer.phoneCode = code;
        return outer.phoneCode;
    }
    public static ResendCodeTimer getResendTimer(LoginPhoneActivity outer) {
        return outer.resendTimer;
    }

    /**
     * Parses the login reply a second time, after LoginRequestCallback has already confirmed a
     * numeric code of 200. Any missing key or non-numeric field throws, and the outer catch only
     * prints it, so fields set before that point keep their new values.
     */
    public void handleLoginResponse(String response) {
        try {
            if (response.length() > 0) {
                JSONObject jsonObject = new JSONObject(response);
                String code = "";
                if (jsonObject.getString("code") != null) {
                    code = jsonObject.getString("code");
                }
                String errmsg;
                if (jsonObject.getString("msg") != null) {
                    errmsg = jsonObject.getString("msg");
                } else {
                    errmsg = getString(R.string.data_abnormals);
                }
                // Compares the code as a string; getString turns the numeric 200 into "200".
                if (code.equals("200")) {
                    JSONObject objectData = jsonObject.getJSONObject("data");
                    long currentTime = new Date().getTime();
                    Application.isSuppliersPermission = objectData.getString("is_suppliers_permission");
                    Application.getInstance().setRoleId(objectData.getInt("role_id")); //更新该用户角色Id
                    Application.getInstance().setUserIdString(objectData.getString("user_id"));
                    Application.getInstance().setUserId(objectData.getInt("userid"));
                    // Some values go into Application passed through StringHelper.encode and
                    // others as plain strings; SaveLoginInfoThread applies its own encoding when
                    // writing them to preferences.
                    Application.getInstance().setAppAccount(StringHelper.encode(objectData.getString("user_id")));
                    Application.getInstance().setPermissions(objectData.getInt("is_permissions"));
                    Application.getInstance().setAppKey(objectData.getString("app_key"));
                    Application.adminId = objectData.getString("admin_id");
                    Application.isGoodsAudit = objectData.getInt("is_goods_audit");
                    Application.getInstance().setAppToKey(objectData.getString("app_to_key"));
                    Application.userPortrait = objectData.getString("portrait_url");
                    Application.getInstance().setUserName(objectData.getString("user_name"));
                    // Stored as the area code, a space, then the number, for example "+86
                    // 13800000000".
                    Application.getInstance().setUserPhone(objectData.getString("user_phone_type") + " " + objectData.getString("user_phone"));
                    Application.isComUpdateImg = Integer.valueOf(objectData.getString("is_update_img"));
                    Application.isComUpdateVideo = Integer.valueOf(objectData.getString("is_update_video"));
                    Application.getInstance().setNickname(objectData.getString("nickname"));
                    Application.getInstance().setUserSurnames(objectData.getString("user_surnames"));
                    Application.getInstance().setUserActionList(StringHelper.encode(objectData.getString("user_action_list")));
                    Application.getInstance().setComActionList(StringHelper.encode(objectData.getString("com_action_list")));
                    Application.getInstance().setCompanyId(Integer.valueOf(objectData.getString("com_id")));
                    Application.getInstance().setCompanyName(objectData.getString("company_name"));
                    Application.getInstance().tipFlag = "0";
                    Application.getInstance().setUserRank(Integer.valueOf(objectData.getString("user_rank")));
                    // Saved in milliseconds; checkSavedLogin later cuts it to its first 10 digits
                    // to get seconds.
                    Application.getInstance().loginTime = String.valueOf(currentTime);
                    Application.getInstance().salesmanImg = objectData.getString("salesman_img");
                    Application.getInstance().applyLoginInfo();
                    // Announces the login to local receivers; this activity's own receiver matches
                    // the action but does nothing for IsAppLoginMsg.
                    Intent intent = new Intent("com.example.broadcasttest.LOCAL_BROADCAST");
                    intent.putExtra("MessageType", "IsAppLoginMsg");
                    intent.putExtra("MessageContent", "ok");
                    intent.putExtra("user_id", objectData.getString("user_id"));
                    intent.putExtra("IntentType", "IsAppLoginMsg");
                    localBroadcastManager.sendBroadcast(intent);
                    Application.getInstance().afterLogin();
                    Application.getInstance().loadUserData();
                    // Hands the reply fields to the background save. That thread also reads other
                    // values straight from Application, so they must be set before it starts, as
                    // they are above.
                    new LoginPhoneActivity.SaveLoginInfoThread(this, objectData.getString("nickname"), objectData.getInt("is_goods_audit"), objectData.getString("user_id"), objectData.getString("app_key"), objectData.getString("portrait_url"), objectData.getString("user_name"), objectData.getString("admin_id"), objectData.getString("role_id"), String.valueOf(currentTime), "0", objectData.getString("is_suppliers_permission"), objectData.getString("com_id"), objectData.getString("user_action_list"), Integer.valueOf(objectData.getString("user_rank"))).start();
                    // Fetches a token in the background only when the reply gave an empty
                    // app_to_key.
                    if (Application.getInstance().getAppToKey().isEmpty()) {
                        new TokenFetchTask(this, Application.getInstance().getLoginAccount(), Application.getInstance().getLoginKey()).executeOnExecutor(Executors.newCachedThreadPool());
                    }
                    Application.getInstance().syncPending = false;
                } else {
                    // A non-200 code clears the same user state as an expired saved login, also
                    // resets the role, permissions and session, and then shows the server message
                    // for three seconds.
                    Application.getInstance().setRoleId(0); //更新该用户角色Id
                    Application.getInstance().setPermissions(0);
                    Application.getInstance().setUserSurnames("");
                    Application.getInstance().resetUserState();
                    Application.getInstance().setUserIdString("");
                    Application.getInstance().resetSessionState();
                    Application.isComUpdateVideo = 1;
                    Application.isComUpdateImg = 1;
                    Application.getInstance().setComActionList("");
                    Application.getInstance().setUserActionList("");
                    Application.getInstance().setUserId(0);
                    // Saves the cleared state; because userId is 0, the success tip in that
                    // thread's runnable is skipped.
                    new LoginPhoneActivity.SaveLoginInfoThread(LoginPhoneActivity.this, "", 1, "", "", "", "", "", "", "", "", "", "0", "", 0).start();
                    TipDialog.show(LoginPhoneActivity.this, errmsg, TipDialog.TYPE.ERROR).setTipTime(3000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the local login broadcast on the action registered in registerLocalReceiver.
     */
    public class LoginBroadcastReceiver extends BroadcastReceiver {

        public String localAction = "com.example.broadcasttest.LOCAL_BROADCAST";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again even though the filter already limits it to this one.
            if (localAction.equals(intent.getAction())) {
                String intentType = intent.getStringExtra("IntentType");
                if ("OutLoginMsg".equals(intentType)) {
                } else if ("IsAppLoginMsg".equals(intentType)) {
                } else if ("message".equals(intentType)) {
                    String messageData = intent.getStringExtra("MessageData");
                    String messageType = intent.getStringExtra("MessageType");
                    String messageTag = intent.getStringExtra("MessageTag");
                    String messsageUpdateView = intent.getStringExtra("MessagesUpdateView");
                }
            }
        }
    }


    /**
     * Writes the login fields to the UserInfoxml preferences off the main thread, then posts back
     * to the handler to show the result and navigate. It takes some values from its constructor
     * and others straight from Application at run time.
     */
    public class SaveLoginInfoThread extends Thread {

        public WeakReference<Context> contextRef;
        public String portraitUrl = "";
        public String userId = "";
        public String adminId = "";
        public String roleId = "";
        public String loginTime = "";
        public String tishiFlag = "";
        public int goodsAudit = 0;
        public String suppliersPermission = "";
        public String companyId = "";
        public String userActionList = "";
        public int userRank = 0;
        public String appKey = "";
        public String userName = "";
        public String nickName = "";

        public SaveLoginInfoThread(Context context, String nickName, int is_goods_audit, String user_id, String app_key, String portrait_url, String user_name, String admin_id, String role_id, String login_time, String tishiksgck, String suppliers_permission, String com_id, String user_action_list, int user_rank) {
            this.userId = user_id;
            this.portraitUrl = portrait_url;
            this.userName = user_name;
            this.adminId = admin_id;
            this.roleId = role_id;
            this.loginTime = login_time;
            this.tishiFlag = tishiksgck;
            this.suppliersPermission = suppliers_permission;
            this.companyId = com_id;
            this.userActionList = user_action_list;
            this.userRank = user_rank;
            this.appKey = app_key;
            this.goodsAudit = is_goods_audit;
            this.nickName = nickName;
            // Holds the context weakly; if it has been collected, get() returns null and the
            // resulting exception lands in run's catch.
            this.contextRef = new WeakReference<>(context);
        }

        /**
         * Opens the three preference files and stores them on the activity before editing
         * UserInfoxml, so the getter below returns the file just opened.
         */
        public void run() {
            try {
                setCookiePrefs(LoginPhoneActivity.this, this.contextRef.get().getSharedPreferences("cookiexml", Context.MODE_PRIVATE));
                setUserInfoPrefs(LoginPhoneActivity.this, this.contextRef.get().getSharedPreferences("UserInfoxml", Context.MODE_PRIVATE));
                setSettingsPrefs(LoginPhoneActivity.this, this.contextRef.get().getSharedPreferences("settingsxml", Context.MODE_PRIVATE));
                // Ids, keys, action lists, permissions and rank are passed through
                // StringHelper.encode, while names, the phone, the portrait, the time and the
                // flags are stored as given.
                SharedPreferences.Editor editor = LoginPhoneActivity.getUserInfoPrefs(LoginPhoneActivity.this).edit();
                editor.putString("user_portrait", this.portraitUrl);
                editor.putString("admin_id", this.adminId);
                editor.putString("role_id", StringHelper.encode(this.roleId));
                editor.putString("is_goods_audit", StringHelper.encode(String.valueOf(this.goodsAudit)));
                editor.putString("company_id", StringHelper.encode(this.companyId));
                editor.putString("user_action_list", StringHelper.encode(this.userActionList));
                editor.putString("com_action_list", StringHelper.encode(Application.getInstance().getComActionList()));
                editor.putString("is_permissions", StringHelper.encode(String.valueOf(Application.getInstance().getPermissions())));
                editor.putString("is_tishi_ksgjc", this.tishiFlag);
                editor.putString("user_name", this.userName);
                editor.putString("user_phone", Application.getInstance().getUserPhone());
                editor.putString("nick_name", this.nickName);
                editor.putString("user_surnames", Application.getInstance().getUserSurnames());
                editor.putString("app_to_key", StringHelper.encode(Application.getInstance().getAppToKey()));
                editor.putString("is_com_update_img", String.valueOf(Application.isComUpdateImg));
                editor.putString("is_com_update_video", String.valueOf(Application.isComUpdateVideo));
                editor.putString("company_name", Application.getInstance().getCompanyName());
                editor.putString("userId", StringHelper.encode(String.valueOf(Application.getInstance().getUserId())));
                editor.putString("user_id", StringHelper.encode(this.userId));
                editor.putString("login_time", this.loginTime);
                editor.putString("user_rank_id", StringHelper.encode(String.valueOf(this.userRank)));
                editor.putString("app_key", StringHelper.encode(this.appKey));
                editor.putString("app_account", StringHelper.encode(this.userId));
                editor.putString("is_suppliers_permission", this.suppliersPermission);
                // commit writes synchronously, which is why this runs on a worker thread, and it
                // finishes before the success runnable is posted.
                editor.commit();
                if (this.userId.length() > 10) {
                    String.valueOf(new Date().getTime()).substring(0, 10);
                }
                // Posting through the handler moves the dialog and navigation onto the main
                // thread.
                getHandler(LoginPhoneActivity.this).post(new Runnable() {
                    public void run() {
                        // Only a real login has a positive user id; the logout and failure saves
                        // set it to 0, so they skip this tip.
                        if (Application.getInstance().getUserId() > 0) {
                            TipDialog.show(LoginPhoneActivity.this, getString(R.string.login_chenggong), TipDialog.TYPE.SUCCESS).setTipTime(2000).setOnDismissListener(new OnDismissListener() {
                                public void onDismiss() {
                                    // A value of 1 means the one-time language and currency choice
                                    // is still pending, so that screen comes first; otherwise the
                                    // user goes straight to the index.
                                    if (Application.getInstance().oneTimeSelectLang == 1) {
                                        new LanguageSelectThread(LoginPhoneActivity.this).start();
                                    } else {
                                        Application.getInstance().syncPending = false;
                                        Intent intent = new Intent(LoginPhoneActivity.this, IndexActivity.class);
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

    /**
     * Marks the one-time language choice as done, both in AppConfigxml and in Application, then
     * opens the currency selection screen on the main thread and closes this one.
     */
    public class LanguageSelectThread extends Thread {

        public WeakReference<Context> contextRef;

        public LanguageSelectThread(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        public void run() {
            SharedPreferences setPrefs = contextRef.get().getSharedPreferences("AppConfigxml", Context.MODE_PRIVATE);
            try {
                SharedPreferences.Editor configPrefsEdit = setPrefs.edit();
                // Writing 2 means a later login will no longer see the value 1 that routes here,
                // so the choice is offered only once.
                configPrefsEdit.putInt("IsOneTimeSelectLang", 2);
                configPrefsEdit.commit();
                Application.getInstance().oneTimeSelectLang = 2;
                // The activity switch is posted to the main thread because this method runs on a
                // worker thread.
                getHandler(LoginPhoneActivity.this).post(new Runnable() {
                    public void run() {
                        Intent currencyIntent = new Intent(LoginPhoneActivity.this, SelectOntTimeCurrencyActivity.class);
                        startActivity(currencyIntent);
                        finish();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared by the SMS and login requests. The what argument carries the request id, which picks
     * what to do with a successful reply; failures are also split by it.
     */
    public class LoginRequestCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {

        /**
         * Every request shows a wait dialog when it starts, and onFinish closes it.
         */
        public void onStart(int what) {
            WaitDialog.show(LoginPhoneActivity.this, "");
        }

        public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Only HTTP 200 replies are read; an empty body shows the connection error, and other
            // status codes show nothing.
            if (response.responseCode() == 200) {
                String responseString = response.get();
                if (responseString != null && responseString.length() > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // The code and msg keys are read before branching, so a reply missing
                        // either one throws and is only logged.
                        int code = jsonObject.getInt("code");
                        String errmsg = jsonObject.getString("msg");
                        if (Application.debugLog) {
                            System.out.println(responseString);
                        }
                        if (code == 200) {
                            if (what == NetworkManager.smsCodeRequest) {
                                JSONObject objectData = jsonObject.getJSONObject("data");
                                // Stores the server's code, which the submit check then compares
                                // with what the user typed.
                                LoginPhoneActivity.setPhoneCode(LoginPhoneActivity.this, objectData.getString("phone_code"));
                                TipDialog.show(LoginPhoneActivity.this, getString(R.string.errcode_success), TipDialog.TYPE.SUCCESS).setTipTime(3000);
                            }
                            // Passes the raw reply on, and handleLoginResponse parses it again.
                            if (what == NetworkManager.codeLoginRequest) {
                                LoginPhoneActivity.this.handleLoginResponse(responseString);
                            }
                        } else {
                            // A failed SMS send ends the countdown at once, so the send button
                            // comes back together with the server's message.
                            if (what == NetworkManager.smsCodeRequest) {
                                ResendCodeTimer.finishResend(LoginPhoneActivity.getResendTimer(LoginPhoneActivity.this));
                            }
                            showMessage(LoginPhoneActivity.this, getString(R.string.data_wenxintishi), errmsg);
                        }
                    } catch (Exception e) {
                        if (Application.debugLog) {
                            e.printStackTrace();
                        }
                        RemoteLog.sendError(e.getMessage());
                    }
                } else {
                    showMessage(LoginPhoneActivity.this, getString(R.string.data_wenxintishi), getString(R.string.web_connection_error));
                }
            }
        }

        /**
         * Only a network error gets a message; other failures pass silently apart from onFinish
         * closing the dialog.
         */
        public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            Exception exception = response.getException();
            if (exception instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                showMessage(LoginPhoneActivity.this, getString(R.string.data_wenxintishi), getString(R.string.web_connection_error));
            }
        }

        /**
         * Runs after both success and failure, so the wait dialog from onStart, or from the submit
         * click, is always cleared.
         */
        public void onFinish(int what) {
            TipDialog.dismiss();
        }
    }
}
