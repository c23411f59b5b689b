/*
 * Drives a phone-based password reset screen in three steps: send an SMS code, check the typed
 * code, then submit a new password. The send and save requests go through the inherited
 * postRequest with the tags NetworkManager.code12 and code13. One ResponseCallback class handles
 * both and tells them apart by that tag. The send response stores the server's phone_code in
 * serverPhoneCode, which the Next button compares with enteredPhoneCode before it reveals the
 * password box. The save request goes out only after local checks on phone, code and password
 * pass, and a successful save logs out and opens the login screen.
 */
package cn.fenberex.ridiamonds.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.BaseActivity;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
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
 * Forgot Password Activity
 * 忘记密码
 */
public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {

    public MyGrayToolbar toolbar;// 标题栏
    public EditText phoneField;// 手机号码
    public Button sendCodeButton;// 发送验证码按钮
    public Button nextButton;// 下一步按钮
    public Button saveButton;// 保存新密码按钮
    /**
     * Refreshed only by updateNextButton from the code field's watcher, so the Next and Save
     * checks read this copy rather than the field itself.
     */
    public String enteredPhoneCode = "";// 输入的验证码
    public EditText codeField;// 验证码
    public RelativeLayout passwordBox;// 包含输入密码,确认密码的布局和对应的两个输入框
    public EditText passwordField;// 输入密码
    public EditText confirmPasswordField;// 确认密码
    public TextView phoneTypeText;// 电话分区码
    /**
     * Created anew on each accepted send; onDestroy cancels it and clears the reference.
     */
    public SendCodeTimer countdownTimer = null;// 倒计时
    public TextView countdownText;// 倒计时文本
    public LinearLayout codeLayout;// 包含验证码输入行的布局
    /**
     * Set from data.phone_code of a successful send response and cleared when a send fails or
     * returns an empty body; while it is empty, every Next press fails.
     */
    public String serverPhoneCode = "";// 服务端返回的验证码
    /**
     * Counts every send press that passes the phone check, including presses that are refused;
     * nothing resets it while this screen lives.
     */
    public int sendCount = 0;// 发送验证码次数

    /**
     * Must run after setContentView, because every findViewById here reads the inflated layout; it
     * binds the views, routes the three buttons and the area label to onClick, and caps the code
     * field at six characters.
     */
    public void initView() {
        // 初始化工具栏
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
            }
        });
        // 绑定控件
        countdownText = findViewById(R.id.daoji_time);
        codeLayout = findViewById(R.id.codeLayRow);
        passwordBox = findViewById(R.id.password_box);
        passwordField = findViewById(R.id.password);
        confirmPasswordField = findViewById(R.id.confirm_password);
        phoneField = findViewById(R.id.user_phone);
        // 绑定按钮
        saveButton = findViewById(R.id.Save_Forgot_Password);
        saveButton.setOnClickListener(this);
        nextButton = findViewById(R.id.next_goto);
        nextButton.setOnClickListener(this);
        sendCodeButton = findViewById(R.id.send_code_but);
        sendCodeButton.setOnClickListener(this);
        phoneTypeText = findViewById(R.id.user_phone_type);
        phoneTypeText.setOnClickListener(this);
        StatusBarHelper.setLightStatusBar(this);
        // 监听验证码输入框
        codeField = findViewById(R.id.codeText);
        codeField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Worked case: pasting 1234567 gives length 7, so the text is reset to 123456.
                // That setText fires this watcher again with six characters, which pass untouched
                // and show Next, and the outer call then runs updateNextButton once more.
                try {
                    String currentText = s.toString();
                    if (!currentText.isEmpty() && currentText.length() > 6) {
                        // Truncate the text if it exceeds the limit
                        String truncatedText = currentText.substring(0, 6);
                        codeField.setText(truncatedText);
                    }
                    // Update the next button
                    updateNextButton();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 监听验证码输入框,更新下一步按钮状态
     */
    public final void updateNextButton() {
        // Next appears only at exactly six characters and is hidden at five or fewer; longer input
        // never stays, because the watcher cuts it to six before this runs.
        enteredPhoneCode = codeField.getText().toString();
        if (enteredPhoneCode.length() == 6) {
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.GONE);
        }
    }

    /**
     * 保存新密码
     */
    public final void savePassword(String user_phone,String user_phone_type,String user_code,String user_password,String user_confirmpassword) {
        // Sends both the password and its confirmation, together with the app-wide UniqueID; the
        // code13 tag is what makes ResponseCallback take the save branch.
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_phone", user_phone);
        params.put("user_phone_type", user_phone_type);
        params.put("user_code", user_code);
        params.put("password", user_password);
        params.put("confirmpassword", user_confirmpassword);
        params.put("UniqueID", Application.getInstance().uniqueId);
        postRequest(NetworkManager.code13, "member/save_forgot_password", params, new ResponseCallback());
    }

    /**
     * 发送验证码
     */
    public final void sendPhoneCode(String user_phone,String user_phone_type) {
        // user_code_type is always "2" and a is always send_phone_code here; the code12 tag makes
        // the callback store the returned code.
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_phone", user_phone);
        params.put("user_hone_type", user_phone_type);
        params.put("UniqueID", Application.getInstance().uniqueId);
        params.put("user_code_type", "2");
        params.put("a", "send_phone_code");
        postRequest(NetworkManager.code12, "smsapi/send_phone_code", params, new ResponseCallback());
    }

    /**
     * 接收选择的电话分区码
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 117 is the request code used in onClick when opening the area picker. resultCode is not
        // checked, so any return carrying a non-empty contentValue replaces the area label, while
        // a null or empty value keeps the current one.
        if (requestCode == 117 && data != null) {// 电话分区码
            String contentValue = data.getStringExtra("contentValue");
            if(contentValue != null && !contentValue.isEmpty()) {
                phoneTypeText.setText(contentValue);
            }
        }
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The checks run in order, and the first one that fails shows its own message and
            // returns; nothing is sent and no wait dialog appears until all of them pass.
            case R.id.Save_Forgot_Password:// 保存新密码
                // 手机号码不能为空
                if (phoneField.getText().toString().length()==0 || !DecimalUtils.isNumeric(phoneField.getText().toString())) {
                    showMessageDialog(getString(R.string.data_wenxintishi),getString(R.string.shuru_ok_phones));
                    return;
                }
                // 验证码不能为空
                if (enteredPhoneCode.isEmpty() || !DecimalUtils.isNumeric(enteredPhoneCode)) {
                    showMessageDialog(getString(R.string.data_wenxintishi),getString(R.string.phone_code_errors));
                    return;
                }
                // 密码不能为空且不少于8位
                if(passwordField.getText().toString().length()==0 || passwordField.getText().toString().length() < 8){
                    showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.new_password_shuru));
                    return;
                }
                // A single space anywhere in the password, even at the ends, is refused.
                if (passwordField.getText().toString().indexOf(" ") != -1) {
                    showMessageDialog("", getString(R.string.paw_isnot_nulls));
                    return;
                }
                // 不能是中文
                if(Application.getInstance().containsChinese(passwordField.getText().toString())||passwordField.getText().toString().indexOf("，") != -1){
                    showMessageDialog("",getString(R.string.paw_isnot_zhongwen));
                    return;
                }
                // The minimum of 8 is already enforced above, so in practice this adds the
                // 20-character maximum: 8 to 20 characters pass and 21 stops here.
                if(passwordField.getText().toString().length()<8||passwordField.getText().toString().length()>20){
                    showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.password_xianzhi));
                    return;
                }
                if(confirmPasswordField.getText().toString().length()==0){
                    showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.new_password_shuru));
                    return;
                }
                // Compared with equals, so case and every character must match exactly.
                if(!confirmPasswordField.getText().toString().equals(passwordField.getText().toString())){
                    showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.liangci_password_yizhi));
                    return;
                }
                WaitDialog.show(this, getString(R.string.loading));
                // 保存新密码
                savePassword(phoneField.getText().toString(), phoneTypeText.getText().toString(), enteredPhoneCode , passwordField.getText().toString(), confirmPasswordField.getText().toString());
                break;
            // A purely local check with no request: the typed code must equal the phone_code from
            // the last successful send.
            case R.id.next_goto:// 下一步
                // 手机号码不能为空
                if (phoneField.getText().toString().length()==0 || !DecimalUtils.isNumeric(phoneField.getText().toString())) {
                    showMessageDialog(getString(R.string.data_wenxintishi),getString(R.string.shuru_ok_phones));
                    return;
                }
                // 验证码不能为空
                if (enteredPhoneCode.isEmpty() || !DecimalUtils.isNumeric(enteredPhoneCode)) {
                    showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.phone_code_errors));
                    return;
                }
                // 验证码正确
                if (!serverPhoneCode.isEmpty() && enteredPhoneCode.equals(serverPhoneCode)) {
                    // Only on a match does the toolbar title change and the password box appear;
                    // nowhere else in this class makes the box visible.
                    toolbar.setLeftTitle(getString(R.string.edit_pw_button));
                    passwordBox.setVisibility(View.VISIBLE);
                } else {
                    showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.phone_code_errors));
                }
                break;
            case R.id.send_code_but:// 发送验证码
                // 手机号码不能为空
                if (phoneField.getText().toString().isEmpty() || !DecimalUtils.isNumeric(phoneField.getText().toString())) {
                    showMessageDialog(getString(R.string.data_wenxintishi),getString(R.string.shuru_ok_phones));
                    return;
                }
                // Pre-increment: the first three presses see 1, 2 and 3 and send; the fourth sees
                // 4 and only shows the limit message, as does every later press.
                if (++sendCount > 3) {
                    showMessageDialog(getString(R.string.data_wenxintishi),getString(R.string.send_code_cishu));
                    return;
                }
                // 隐藏发送验证码按钮,显示倒计时
                sendCodeButton.setVisibility(View.GONE);
                countdownText.setVisibility(View.VISIBLE);
                codeLayout.setVisibility(View.VISIBLE);
                sendPhoneCode(phoneField.getText().toString(), phoneTypeText.getText().toString());// 发送验证码
                // A fresh timer is built on every accepted send, with 60*1000L and 1000L, and is
                // handed the countdown text and the send button.
                countdownTimer = new SendCodeTimer(countdownText,sendCodeButton,60*1000L, 1000L);
                countdownTimer.start();
                break;
            case R.id.user_phone_type:// 选择国家分区
                // The picked area comes back through onActivityResult under request code 117.
                Intent areaIntent = new Intent(ForgotPasswordActivity.this, SelecatPhoneAreaActivity.class);
                startActivityForResult(areaIntent, 117);
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        initView();
    }

    @Override
    public void onDestroy() {
        // Cancels the timer that was given this screen's views, before the activity goes away, and
        // drops the reference.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * 显示信息对话框
     */
    public void showMessageDialog(String title, String content){
        // Builds a light iOS-style dialog with black text and a single OK button, using content as
        // the message.
        MessageDialog.build(ForgotPasswordActivity.this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(content)
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                })
                .show();
    }

    /**
     * 服务器响应回调
     */
    public class ResponseCallback implements OnResponseListener<String> {
        /**
         * NoHttp calls this when a request starts; what is the code12 or code13 tag that was
         * passed to postRequest.
         */
        @Override
        public void onStart(int what) {//onStart
            WaitDialog.show(ForgotPasswordActivity.this, "");
        }
        @Override
        public void onFinish(int what) {//onFinish
            TipDialog.dismiss();
        }
        /**
         * Success has two levels: HTTP status 200, then a JSON body whose code is 200. Any other
         * HTTP status changes nothing. Bad JSON or a missing code or msg key throws into the
         * catch, which logs the error through RemoteLog and leaves serverPhoneCode as it was.
         */
        @Override
        public void onSucceed(int what, Response<String> response) {//onSucceed
            // 处理响应
            if(response.responseCode()==200) {
                String jsonData = response.get();
                try {
                    if (jsonData != null && jsonData.length() > 0) {
                        JSONObject json = new JSONObject(jsonData);
                        int code = json.getInt("code");
                        String msg = json.getString("msg");
                        if (Application.debugLog) {
                            System.out.println(jsonData);
                        }
                        if (code == 200) { // 成功
                            if (what == NetworkManager.code12) {// 验证码
                                JSONObject dataValue = json.getJSONObject("data");
                                // Kept so the Next button can compare the typed code against it
                                // locally.
                                serverPhoneCode = dataValue.getString("phone_code");
                            }
                            if (what == NetworkManager.code13) {// 保存新密码
                                // Shows a short success tip, then a dialog whose OK press logs
                                // out, opens LoginActivity and closes this screen.
                                TipDialog.show(ForgotPasswordActivity.this,"",TipDialog.TYPE.SUCCESS).setTipTime(10);
                                MessageDialog.build(ForgotPasswordActivity.this)
                                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                        .setTheme(DialogSettings.THEME.LIGHT)
                                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                        .setTitle(getString(R.string.data_wenxintishi))
                                        .setMessage(getString(R.string.password_edit_oks))
                                        .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                Application.getInstance().logout();
                                                Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                                                startActivity(intent);
                                                finish();
                                                return false;
                                            }
                                        })
                                        .show();
                            }
                        } else { // 失败
                            if (what == NetworkManager.code12) {// 验证码
                                // Clearing it means a code from an earlier send can no longer pass
                                // Next after a failed resend.
                                serverPhoneCode = "";
                            }
                            if (what == NetworkManager.code13) {// 保存新密码
                                // A failed save hides the password box and clears both fields, so
                                // the user must press Next again with a matching code before
                                // retrying.
                                passwordBox.setVisibility(View.GONE);
                                passwordField.setText("");
                                confirmPasswordField.setText("");
                            }
                            // The server's msg text becomes the dialog message.
                            showMessageDialog("", msg);

                        }
                    }else {
                        // An empty body is handled like a connection problem: the stored code is
                        // dropped and a warning tip is shown with tip time 5000.
                        if (what == NetworkManager.code12) {// 验证码
                            serverPhoneCode = "";
                        }
                        TipDialog.show(ForgotPasswordActivity.this,getString(R.string.web_connection_error),TipDialog.TYPE.WARNING).setTipTime(5000);
                    }
                } catch (Exception ex) {
                    if (Application.debugLog) {
                        ex.printStackTrace();
                    }
                    RemoteLog.sendError(ex.getMessage());
                }
            }
        }
        /**
         * Called for requests that fail outright; it changes no fields and shows no dialog.
         */
        @Override
        public void onFailed(int what, Response<String> response) {//onFail
            boolean serverError = response.getException() instanceof NetworkError;
        }
    }

}
