/*
 * Runs a two-stage change of the signed-in user's phone number. In the first stage it requests a
 * code for the current number and keeps the code the server returns in oldPhoneCode. Next compares
 * that code with the typed one, then reveals the new-number box. In the second stage it requests a
 * code for the new number and area code and keeps it in newPhoneCode. Save compares that code with
 * the typed one and, after a confirm dialog, posts the change. One ResponseCallback routes every
 * reply by request type, and a successful save leads into a logout request that ends on the login
 * screen.
 */
package cn.fenberex.ridiamonds.member;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.select.SelecatPhoneAreaActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.api.NetworkManager;
import app.log.RemoteLog;
import app.util.DecimalUtils;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so a single onClick switch handles Save, Next, both
 * send-code buttons and the area-code label.
 */
public class EditPhoneActivity extends UserBaseActivity implements View.OnClickListener {
    public MyGrayToolbar toolbar;
    public LinearLayout codeLayout;
    public TextView countdownText;
    public Button newSendCodeButton;
    public TextView newCountdownText;
    public TextView userPhoneText;
    /**
     * Code returned by the server for the current number. A successful code12 reply fills it and a
     * failed one blanks it, so Next can only pass after a successful send.
     */
    public String oldPhoneCode = "";
    /**
     * Code returned by the server for the new number. A successful code15 reply fills it and a
     * failed one blanks it; Save compares newCode against it.
     */
    public String newPhoneCode = "";
    /**
     * What the user typed for the current number. updateOldCode copies it from codeInput on every
     * edit.
     */
    public String oldCode = "";
    /**
     * What the user typed for the new number. refreshSaveButton copies it from newCodeInput on
     * every edit.
     */
    public String newCode = "";


    /**
     * Holds the new-number inputs. The Next branch of onClick makes it visible once the typed old
     * code matches.
     */
    public RelativeLayout newPhoneBox;
    public EditText newPhoneInput;
    public EditText codeInput;
    public EditText newCodeInput;
    public Button saveButton;
    public Button nextButton;
    public Button sendCodeButton;
    public TextView userPhoneTypeText;
    /**
     * Send attempts for each number. The count goes up before the limit check, so three requests
     * go out and the fourth click only shows the limit message. Nothing here resets the counts, so
     * the limit lasts for the life of this activity.
     */
    public int sendCount = 0;
    public int newSendCount = 0;
    /**
     * Kept as fields so onDestroy can cancel them. Each click that passes the limit check replaces
     * the previous instance with a new one.
     */
    public SendCodeTimer newSendCodeTimer;
    public SendCodeTimer sendCodeTimer;
    /**
     * Set in initLocalReceiver. It stays null when onCreate sends the user to login, and onDestroy
     * checks for that before unregistering.
     */
    public LocalBroadcastManager broadcastManager;
    public LocalMessageReceiver localReceiver;
    public IntentFilter receiverFilter;

    /**
     * Looks up views, wires click and text listeners, masks the stored phone number and registers
     * the local receiver. It must run after setContentView, because every findViewById here
     * depends on that layout.
     */
    public void initView() {
        toolbar = (MyGrayToolbar) this.findViewById(R.id.toolbar_normal);


        // Leaving through the toolbar asks for confirmation first. Only the OK button finishes the
        // activity; Cancel just closes the dialog.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDialog.build(EditPhoneActivity.this)
                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                        .setTheme(DialogSettings.THEME.LIGHT)
                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setTitle(getString(R.string.data_wenxintishi))
                        .setMessage(getString(R.string.thisis_exit_editphone))
                        .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                finish();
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
        });

        codeLayout = (LinearLayout) this.findViewById(R.id.codeLayRow);
        countdownText = (TextView) this.findViewById(R.id.daoji_time);
        newSendCodeButton = (Button) this.findViewById(R.id.new_send_code_but);
        newSendCodeButton.setOnClickListener(this);
        newCountdownText = (TextView) this.findViewById(R.id.new_daoji_time);
        newPhoneBox = (RelativeLayout) this.findViewById(R.id.new_phone_box);
        newPhoneInput = (EditText) this.findViewById(R.id.newphone);
        userPhoneText = (TextView) this.findViewById(R.id.user_phone);
        // 隐藏手机号中间四位
        String userPhone = Application.getInstance().getUserName();
        String userPhoneStar = "";
        // Keeps the leading digits and the last four. For an 11-digit value such as 13812345678,
        // the first branch joins substring(0, 3) and substring(7), giving 138****5678. An 8-digit
        // value such as 12345678 takes the else branch and gives 123****8.
        if (userPhone.length() > 8) {
            userPhoneStar = Application.getInstance().getUserName().trim().substring(0, Application.getInstance().getUserName().length() - 8) + "****" + Application.getInstance().getUserName().trim().substring(Application.getInstance().getUserName().length() - 4);
        } else {
            userPhoneStar = Application.getInstance().getUserName().trim().substring(0, 3) + "****" + Application.getInstance().getUserName().trim().substring(7);
        }
        userPhoneText.setText(userPhoneStar);
        saveButton = (Button) this.findViewById(R.id.Save_Forgot_Password);
        saveButton.setOnClickListener(this);
        nextButton = (Button) this.findViewById(R.id.next_goto);
        nextButton.setOnClickListener(this);
        sendCodeButton = (Button) this.findViewById(R.id.send_code_but);
        sendCodeButton.setOnClickListener(this);
        userPhoneTypeText = (TextView) this.findViewById(R.id.user_phone_type);
        userPhoneTypeText.setOnClickListener(this);

        codeInput = (EditText) this.findViewById(R.id.codeText);


        // Caps the old-number code at six characters. Pasting 1234567 is cut to 123456 by setText,
        // which fires this watcher again with six characters. That second pass does not cut again,
        // and oldCode ends up as 123456.
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String value = editable.toString();
                    if (!value.isEmpty() && value.length() > 6) {
                        value = value.substring(0, 6);
                        codeInput.setText(value);
                    }
                    // Runs on every edit, deletions included, so oldCode always matches the field
                    // that the Next and Save checks read.
                    updateOldCode();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        newCodeInput = (EditText) this.findViewById(R.id.newCodeText);
        // Same six-character cap as codeInput, but every change here also decides whether Save is
        // shown.
        newCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String value = editable.toString();
                    if (!value.isEmpty() && value.length() > 6) {
                        value = value.substring(0, 6);
                        newCodeInput.setText(value);
                    }
                    refreshSaveButton();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The receiver is registered last, once every view field is bound.
        initLocalReceiver();
    }

    /**
     * Shows Save only when the new code has exactly six characters, so deleting a digit hides it
     * again. It also refreshes newCode, which Save's checks and the save request read.
     */
    public final void refreshSaveButton() {
        newCode = newCodeInput.getText().toString();
        if (!newCode.isEmpty() && newCode.length() == 6) {
            saveButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only copies the text into oldCode. The Next click does all checking of this code.
     */
    public final void updateOldCode() {
        oldCode = codeInput.getText().toString();
    }

    /**
     * Registers LocalMessageReceiver for the same action string that ResponseCallback uses for its
     * logout intent. onDestroy unregisters it.
     */
    public final void initLocalReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this); // 获取实例
        localReceiver = new LocalMessageReceiver();
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");
        broadcastManager.registerReceiver(localReceiver, receiverFilter); // 注册本地广播监听器
    }

    /**
     * Checks incoming intents against its own action field before reading the IntentType extra.
     */
    public class LocalMessageReceiver extends BroadcastReceiver {
        public String action = "com.example.broadcasttest.LOCAL_BROADCAST";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (action.equals(intent.getAction())) {
                String intentType = intent.getStringExtra("IntentType");
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A user id of 0 means no session. The activity opens LoginActivity and returns before
        // setContentView, so initView never runs and the view, timer and receiver fields all stay
        // null.
        if (Application.getInstance().getUserId() == 0) {
            Intent resultIntent = new Intent(this, LoginActivity.class);
            startActivity(resultIntent);
            finish();
            return;
        }
        setContentView(R.layout.activity_edit_phone);
        StatusBarHelper.setLightStatusBar(this);
        initView();
    }

    @Override
    public void onDestroy() {
        // Cancels running countdowns so they stop touching views of a destroyed activity, then
        // removes the receiver. The null checks cover the path in onCreate that sends the user to
        // login before any of these are created.
        if (null != newSendCodeTimer) {
            newSendCodeTimer.cancel();
        }
        if (null != sendCodeTimer) {
            sendCodeTimer.cancel();
        }
        if (null != broadcastManager) {
            broadcastManager.unregisterReceiver(localReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Shared by both countdown timers: 1000 * 60 = 60000 ms in total, ticking every 1000 ms.
        Long time1Min = new Long(1000 * 60);
        Long time1s = new Long(1000);
        switch (view.getId()) {
            // Runs three checks in order, each with its own message. The typed old code must be
            // non-empty and numeric. The new number must be non-empty and numeric. The typed new
            // code must equal newPhoneCode. A blank newPhoneCode, which is what remains after a
            // failed or absent code15 reply, always fails the last check.
            case R.id.Save_Forgot_Password:
                if (!oldCode.isEmpty() && DecimalUtils.isNumeric(oldCode)) {
                    if (newPhoneInput.getText().toString().length() != 0 && DecimalUtils.isNumeric(newPhoneInput.getText().toString())) {
                        if (!newPhoneCode.isEmpty() && newCode.equals(newPhoneCode)) {
                            MessageDialog.build(EditPhoneActivity.this)
                                    .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                    .setTheme(DialogSettings.THEME.LIGHT)
                                    .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                    .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                    .setTitle(getString(R.string.data_wenxintishi))
                                    .setMessage(getString(R.string.is_queding_edit))
                                    .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                        @Override
                                        public boolean onClick(BaseDialog baseDialog, View v) {
                                            // Passes the area code from the label, the typed new
                                            // number and both typed codes. The reply reaches
                                            // ResponseCallback as code14.
                                            requestSaveEditPhone(userPhoneTypeText.getText().toString(), newPhoneInput.getText().toString(), oldCode, newCode);
                                            return false;
                                        }
                                    }).setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    return false;
                                }
                            })
                                    .show();
                        } else {
                            this.showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.phone_code_errors));
                        }
                    } else {
                        this.showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.shuru_ok_phones));
                    }
                } else {
                    this.showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.phone_code_errors));
                }
                break;
            case R.id.new_send_code_but:
                //发送新的手机号的验证码
                if (newPhoneInput.getText().toString().length() != 0 && DecimalUtils.isNumeric(newPhoneInput.getText().toString())) {
                    newSendCount++;
                    if (newSendCount > 3) {
                        this.showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.send_code_cishu));
                    } else {

                        // Swaps the button for the countdown before the request goes out. The
                        // timer is given the countdown text, the hidden button, 60000 ms and 1000
                        // ms.
                        newSendCodeButton.setVisibility(View.GONE);
                        newCountdownText.setVisibility(View.VISIBLE);
                        requestNewPhoneCode(newPhoneInput.getText().toString(), userPhoneTypeText.getText().toString());
                        newSendCodeTimer = new SendCodeTimer(newCountdownText, newSendCodeButton, time1Min, time1s);
                        newSendCodeTimer.start();
                    }
                } else {
                    this.showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.shuru_ok_phones));
                }
                break;
            case R.id.next_goto:
                // Compares the typed code with oldPhoneCode. A failed code12 reply blanks
                // oldPhoneCode and the non-empty check rejects a blank value, so nothing matches
                // before a successful send. On a match it retitles the toolbar and reveals the
                // new-number box.
                if (!oldCode.isEmpty() && DecimalUtils.isNumeric(oldCode)) {
                    if (!oldPhoneCode.isEmpty() && oldCode.equals(oldPhoneCode)) {
                        toolbar.setLeftTitle(getString(R.string.edit_phone_verify_infos));
                        newPhoneBox.setVisibility(View.VISIBLE);
                    } else {
                        this.showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.phone_code_errors));
                    }
                } else {
                    this.showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.phone_code_errors));
                }

                break;
            case R.id.send_code_but:
                //发送旧的手机号的验证码

                sendCount++;
                // Unlike the new-number path, this one has no input check, so every click counts
                // toward the limit. An accepted click also reveals codeLayout so the code can be
                // typed.
                if (sendCount > 3) {
                    this.showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.send_code_cishu));
                } else {

                    sendCodeButton.setVisibility(View.GONE);
                    countdownText.setVisibility(View.VISIBLE);
                    codeLayout.setVisibility(View.VISIBLE);
                    requestSendCode();
                    sendCodeTimer = new SendCodeTimer(countdownText, sendCodeButton, time1Min, time1s);
                    sendCodeTimer.start();
                }


                break;
            // Opens the area-code picker with request code 117. onActivityResult matches that code
            // to update this label.
            case R.id.user_phone_type:
                Intent intent = new Intent(this, SelecatPhoneAreaActivity.class);
                startActivityForResult(intent, 117);
                break;
            default:
                break;
        }
    }

    /**
     * Sends no phone number, only UniqueID with the code type and action. The reply is handled as
     * code12, and its data.phone_code becomes oldPhoneCode.
     */
    public final void requestSendCode() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("UniqueID", Application.getInstance().uniqueId);
        params.put("user_code_type", "3");
        params.put("a", "send_phone_code");
        requestNetworkOnly(NetworkManager.code12, "smsapi/user_send_phone_code", params, new ResponseCallback());
    }

    /**
     * Sends the new number and its area code under the keys shown. The reply is handled as code15,
     * and its data.phone_code becomes newPhoneCode.
     */
    public final void requestNewPhoneCode(String newPhone, String newPhonetype) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_phone", newPhone);//新手机号
        params.put("user_hone_type", newPhonetype);//新手机号的区号
        params.put("UniqueID", Application.getInstance().uniqueId);
        params.put("user_code_type", "3");
        params.put("a", "send_phone_code");
        requestNetworkOnly(NetworkManager.code15, "smsapi/send_phone_code", params, new ResponseCallback());
    }

    /**
     * Sent with an empty parameter map. It is called only after a successful code14 save, and its
     * code13 reply clears the local session.
     */
    public final void requestLogout() {
        HashMap<String, Object> params = new HashMap<>();
        requestNetworkOnly(NetworkManager.code13, "user/outlogin", params, new ResponseCallback());
    }

    /**
     * The oldCode parameter shadows the field of the same name. Callers pass the field's value, so
     * the two are the same here.
     */
    public final void requestSaveEditPhone(String phoneType, String phoneNumber, String oldCode, String newUserCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_phone_type", phoneType);
        params.put("user_code", oldCode);
        params.put("new_user_code", newUserCode);
        params.put("new_phone", phoneNumber);
        params.put("UniqueID", Application.getInstance().uniqueId);
        requestNetworkOnly(NetworkManager.code14, "user/saveEditPhone", params, new ResponseCallback());
    }

    // 标题固定使用提示标题，title 参数不使用
    public void showMessageDialog(String title, String message) {
        // Used for every local validation error. Both buttons only close the dialog.
        MessageDialog.build(EditPhoneActivity.this)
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
                }).setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 117 is handled, and resultCode is not consulted. Any returned intent with a
        // non-empty contentValue replaces the area code, while a null or empty value keeps the
        // current one.
        if (requestCode == 117 && data != null) {
            String content = data.getStringExtra("contentValue");
            if (content != null && !content.isEmpty()) {
                userPhoneTypeText.setText(content);
            }
        }
    }

    /**
     * A new instance is created for each request. The type given to each method is the
     * NetworkManager constant passed to requestNetworkOnly, and it selects the branches below.
     * onStart shows a wait dialog, which onSucceed and onFinish close through TipDialog.dismiss.
     */
    public class ResponseCallback implements OnResponseListener<String> {
        @Override
        public void onStart(int type) {
            WaitDialog.show(EditPhoneActivity.this, "");
        }

        @Override
        public void onFinish(int type) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int type, Response<String> response) {
            TipDialog.dismiss();
            // Only HTTP 200 is parsed; any other status ends here with no message. The body must
            // be JSON with an integer code and a string msg, or getInt and getString throw into
            // the catch below.
            if (response.responseCode() == 200) {
                String str = response.get();
                try {
                    if (str != null && str.length() > 0) {
                        JSONObject jsonObject = new JSONObject(str);
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        if (Application.debugLog) {
                            System.out.println(str);
                        }

                        // A code of 200 inside the body marks success, and each request type then
                        // acts on its own data.
                        if (code == 200) {
                            if (type == NetworkManager.code12) {
                                // Confirms the send with a five-second success tip. It then reads
                                // data.phone_code; if data or phone_code is missing, the read
                                // throws into the catch and the previous oldPhoneCode stays.
                                TipDialog.show(EditPhoneActivity.this, "OK", TipDialog.TYPE.SUCCESS).setTipTime(5000);
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                oldPhoneCode = dataObject.getString("phone_code");
                            }
                            // Logout reply. It builds the intent with its extras, then
                            // Application.logout clears the session. A dialog with only an OK
                            // button then opens LoginActivity and finishes this activity.
                            if(type == NetworkManager.code13){
                                //退登录操作
                                Intent intentBack = new Intent("com.example.broadcasttest.LOCAL_BROADCAST");
                                intentBack.putExtra("MessageType", "OutLoginMsg");
                                intentBack.putExtra("MessageContent", "ok");
                                intentBack.putExtra("user_id", "ok");
                                intentBack.putExtra("IntentType", "OutLoginMsg");
                                //清除数据
                                Application.getInstance().logout();
                                MessageDialog.build(EditPhoneActivity.this)
                                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                        .setTheme(DialogSettings.THEME.LIGHT)
                                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                        .setTitle(getString(R.string.data_wenxintishi))
                                        .setMessage(getString(R.string.phone_edit_suss))
                                        .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                Intent intent = new Intent(EditPhoneActivity.this, LoginActivity.class);
                                                startActivity(intent);
                                                finish();
                                                return false;
                                            }
                                        }).show();

                            }
                            // A successful save does not end the flow. It starts the logout
                            // request, and the success dialog appears from that code13 reply.
                            if(type == NetworkManager.code14){
                                TipDialog.dismiss();
                                requestLogout();
                            }
                            if(type == NetworkManager.code15){
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                newPhoneCode = dataObject.getString("phone_code");
                            }
                        } else {
                            // On a failure reported by the server, the stored code for that
                            // request is blanked, so an earlier code can no longer pass Next or
                            // Save. The server's msg is then shown.
                            if(type == NetworkManager.code12){
                                oldPhoneCode = "";
                            }
                            if(type == NetworkManager.code13){
                            }
                            if(type == NetworkManager.code14){
                                //保存更改
                            }
                            if(type == NetworkManager.code15){
                                newPhoneCode = "";
                            }
                            //如果验证失败
                            MessageDialog.build(EditPhoneActivity.this)
                                    .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                    .setTheme(DialogSettings.THEME.LIGHT)
                                    .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                    .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                    .setTitle(getString(R.string.data_wenxintishi))
                                    .setMessage(msg)
                                    .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                        @Override
                                        public boolean onClick(BaseDialog baseDialog, View v) {
                                            return false;
                                        }
                                    }).show();
                        }
                    } else {
                        // An empty body shows the connection error tip for five seconds.
                        TipDialog.show(EditPhoneActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.ERROR).setTipTime(5000);
                    }
                } catch (Exception ex) {
                    // Parse errors print only when Application.debugLog is set, but RemoteLog
                    // always receives their message.
                    if (Application.debugLog) {
                        ex.printStackTrace();
                    }
                    RemoteLog.sendError(ex.getMessage());
                }
            }
        }

        @Override
        public void onFailed(int type, Response<String> response) {
            // Only a NetworkError shows a tip; other failures show nothing here.
            Exception exception = response.getException();
            if (exception instanceof NetworkError) {
                TipDialog.show(EditPhoneActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.ERROR).setTipTime(5000);
            }
        }
    }
}
