/*
 * Lets a signed-in user change the password after proving access to the account's phone with an
 * SMS code. The screen shows the masked phone number. The send button asks the server to text a
 * code and starts a 60-second countdown, and every edit of the code box updates userCode and shows
 * the next button only at six characters. Next compares userCode with phoneCode, the value
 * returned by the send request, and reveals the new-password area on a match; save checks the new
 * password and posts it with the code. One EditPasswordCallback handles both requests, telling
 * them apart by tag code12 or code13, and a successful save logs out and opens login.
 */
package cn.fenberex.ridiamonds.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
 * 通过手机验证码修改密码
 * */

public class EditPasswordActivity extends UserBaseActivity implements View.OnClickListener {

    public TextView userPhoneText;
    public Button sendCodeButton;
    public EditText codeInput;
    public Button nextButton;
    /**
     * phoneCode holds the code from the server's send reply and is reset to "" when a send fails;
     * userCode mirrors the code box. Both start empty, so next fails until a send succeeds.
     */
    public String phoneCode = "", userCode = "";
    public EditText newPasswordInput,confirmPasswordInput;
     /**
      * passwordToggleIcon controls newPasswordInput and newPasswordToggleIcon controls
      * confirmPasswordInput, each tracked by the visibility flag in the same position below.
      */
     public ImageView passwordToggleIcon, newPasswordToggleIcon;
    public Button saveButton;
    public TextView switchText; // 转原密码修改界面

    //控制密码是否可见
    public boolean passwordVisible = false;
    public boolean newPasswordVisible = false;
    public MyGrayToolbar toolbar;

    /**
     * Counts presses of the send button for this activity instance; it is only ever incremented
     * here.
     */
    public int sendCount=0;//发送短信的次数
    /**
     * The countdown for the latest allowed send, kept so that onDestroy can cancel it.
     */
    public UserBaseActivity.SendCodeTimer countDownTimer = null;
    public TextView countdownText; // 倒计时文本
    /**
     * Stays hidden until next accepts the code, and is hidden again when the server rejects a
     * save.
     */
    public RelativeLayout newPhoneBox; // 验证码校验通过后显示的区域
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // Without a stored user id the screen redirects to login and returns before setContentView,
       // so initView never runs and none of the views exist for this instance.
       if(Application.getInstance().getUserIdMd().length()==0) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.activity_edit_password);
        StatusBarHelper.setLightStatusBar(this);
        initView();
    }

    public void initView(){
        userPhoneText = findViewById(R.id.user_phone); // 初始化手机号文本视图
        String displayPhone = "";
        // 获取当前用户的手机号码
        if (Application.getInstance().getUserName().length() > 8) {
            // Names longer than 8 chars keep everything except the last 8, then four asterisks,
            // then the last 4: for 13812345678 (11 chars) this gives 138 + **** + 5678.
            displayPhone = Application.getInstance().getUserName().trim().substring(0, Application.getInstance().getUserName().length() - 8) +  "****"  + Application.getInstance().getUserName().trim().substring(Application.getInstance().getUserName().length() - 4);
        } else {
            // Shorter names use fixed cuts: the first 3 chars, ****, then everything from index 7,
            // so "12345678" becomes "123****8"; the trimmed name needs at least 7 chars.
            displayPhone = Application.getInstance().getUserName().trim().substring(0, 3) + "****" + Application.getInstance().getUserName().trim().substring(7);
        }
        userPhoneText.setText(displayPhone);
        toolbar = findViewById(R.id.toolbar_normal);
        // Back in the toolbar closes the screen without sending anything.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        passwordToggleIcon= findViewById(R.id.show_password_butA);
        newPasswordToggleIcon= findViewById(R.id.show_password_butB);
         passwordToggleIcon.setOnClickListener(this);
        newPasswordToggleIcon.setOnClickListener(this);
         //发送验证码的时候启用倒计时
        countdownText= findViewById(R.id.daoji_time);
        // Hidden at first, and shown only by the next branch of onClick.
        newPhoneBox= findViewById(R.id.new_phone_box);

        newPasswordInput= findViewById(R.id.newpassword);
        confirmPasswordInput= findViewById(R.id.newconfirmpassword);
        saveButton= findViewById(R.id.Save_Forgot_Password);
        saveButton.setOnClickListener(this);
        nextButton= findViewById(R.id.next_goto);
        nextButton.setOnClickListener(this);
        sendCodeButton= findViewById(R.id.send_code_but);
        sendCodeButton.setOnClickListener(this);
        switchText= findViewById(R.id.thisPassVBut);
        switchText.setOnClickListener(this);
        codeInput= findViewById(R.id.codeText);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sendCodeButton, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sendCodeButton, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable sendCodeButton) {
                try {
                    String Address = sendCodeButton.toString();
                    // 验证码最多保留 6 位
                    if (!Address.isEmpty() && Address.length() > 6) {
                        Address = Address.substring(0, 6);
                        codeInput.setText(Address);
                    }
                    // Runs after every edit, including the nested one after a cut, so userCode and
                    // the next button always match the box.
                    refreshNextButton();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Opens the area-code picker with request code 117, which onActivityResult checks for.
        if (view.getId() == R.id.user_phone_type) {
            startActivityForResult(new Intent(this, SelecatPhoneAreaActivity.class), 117);
        } else if (view.getId() == R.id.send_code_but) {
            // 检查发送次数限制
            sendCount++;
            // The counter goes up before the check, so presses 1 to 3 send a code and press 4
            // onward only shows the limit message; refused presses still count.
            if (sendCount > 3) {
                showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.send_code_cishu));
                return;
            }

            // 隐藏按钮并显示倒计时文本
            sendCodeButton.setVisibility(View.GONE);
            // The send button is hidden and the countdown text shown before the request goes out,
            // so the button cannot be pressed again while waiting.
            countdownText.setVisibility(View.VISIBLE);

            // 提交数据
            sendPhoneCode();

            // 创建倒计时计时器
            countDownTimer = new SendCodeTimer(countdownText,sendCodeButton, 60000L, 1000L);
            // 60000 ms in steps of 1000 ms, a one-minute countdown with a tick each second;
            // countdownText and sendCodeButton are handed to the timer.
            countDownTimer.start(); // 启动倒计时
        } else if (view.getId() == R.id.show_password_butA) {
            // Toggle A changes newPasswordInput and toggle B changes confirmPasswordInput, because
            // this screen has no field for the current password.
            if (passwordVisible) {
                passwordVisible = false;
                passwordToggleIcon.setImageResource(R.drawable.password_biyan_mw);
                newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                passwordToggleIcon.setImageResource(R.drawable.password_show_mw);
                passwordVisible = true;
                newPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
        }else if (view.getId() == R.id.show_password_butB) {
            if (newPasswordVisible) {
                newPasswordVisible = false;
                newPasswordToggleIcon.setImageResource(R.drawable.password_biyan_mw);
                confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                newPasswordToggleIcon.setImageResource(R.drawable.password_show_mw);
                newPasswordVisible = true;
                confirmPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
        }else if (view.getId() == R.id.next_goto) {
            // Next needs a non-empty, numeric userCode equal to phoneCode, and every failure shows
            // the same message. An empty phoneCode, before any successful send or after a failed
            // one, always fails.
            if(userCode.isEmpty() ) {
                showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.phone_code_errors));
            }else
            if(!DecimalUtils.isNumeric(userCode) ) {
                showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.phone_code_errors));
            }else if(phoneCode.isEmpty() || !userCode.equals(phoneCode)) {
                showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.phone_code_errors));
            }else {
                // Only reveals the password area; nothing is sent to the server at this step.
                newPhoneBox.setVisibility(View.VISIBLE);
            }
        }else if (view.getId() == R.id. Save_Forgot_Password){
            // Save checks that userCode is non-empty and numeric, then applies the same
            // new-password rules as EditOriginalPasswordActivity, stopping at the first failure.
            if(userCode.isEmpty() ) {
                showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.phone_code_errors));
            }else
            if(!DecimalUtils.isNumeric(userCode) ) {
                showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.phone_code_errors));
            }else  if (newPasswordInput.getText().toString().length() == 0  || newPasswordInput.getText().toString().isEmpty()) {
                showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.select_shuru_password));
            } else if (newPasswordInput.getText().toString().indexOf(" ") != -1) {
                showMessageDialog("", getString(R.string.paw_isnot_nulls));
                return;
            }else if (Application.getInstance().containsChinese(newPasswordInput.getText().toString())||newPasswordInput.getText().toString().indexOf("，") != -1) {
                showMessageDialog("", getString(R.string.paw_isnot_zhongwen));
                return;
            }else if(newPasswordInput.getText().toString().length()<8 || newPasswordInput.getText().toString().length()>20) {
                showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.password_xianzhi));
            }else if(!newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                showMessageDialog(getString(R.string.data_wenxintishi),getString(R.string.liangci_password_yizhi));
            }else {
                // Sends userCode, the value the user typed, together with both password fields.
                submitSavePassword(userCode,newPasswordInput.getText().toString(),confirmPasswordInput.getText().toString());
            }
        }else if (view.getId() == R.id.thisPassVBut){
            // 转原密码修改界面
            Intent intent = new Intent(this, EditOriginalPasswordActivity.class);
            startActivity(intent);
            // finish() keeps only one of the two password-change screens on the back stack.
            finish();
        }
    }
    /**
     * Posts the code and both passwords with the device uniqueId to member/save_edit_password
     * tagged code13; onSucceed uses that tag to show the logout dialog.
     */
    public final void submitSavePassword(String userCode,String newPass,String newconfimPass){
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_code", userCode);
        map.put("new_password", newPass);
        map.put("confirm_password", newconfimPass);
        map.put("UniqueID", Application.getInstance().uniqueId);

        requestNetworkOnly(NetworkManager.code13, "member/save_edit_password", map,new EditPasswordCallback());
    }
    //发送手机验证码
    public final void sendPhoneCode() {
        // The request carries only uniqueId and a fixed user_code_type; the code12 tag makes
        // onSucceed store the returned code.
        HashMap<String, Object> map = new HashMap<>();
        map.put("UniqueID", Application.getInstance().uniqueId);
        map.put("user_code_type", "5");
        requestNetworkOnly(NetworkManager.code12, "smsapi/user_send_phone_code", map, new EditPasswordCallback());
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 117 && data != null) {
            String countryCode = data.getStringExtra("contentValue");
        }
    }

    /**
     * Shared by the send and save requests. onStart and onFinish are empty, so no overlay is shown
     * or dismissed around them.
     */
    public class EditPasswordCallback implements OnResponseListener<String> {

        @Override
        public void onStart(int tag) {
        }

        @Override
        public void onFinish(int tag) {
        }

        @Override
        public void onSucceed(int tag, Response<String> response) {
            // Only HTTP 200 is parsed; with any other status that arrives here, the user sees no
            // message.
            if (response.responseCode() == 200) {
                String result = response.get();
                try {
                    if (result != null && result.length() > 0) {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        if (Application.debugLog)
                            System.out.println(result);

                        if (code == 200) {
                            // A successful send stores data.phone_code in phoneCode for next to
                            // compare. getJSONObject throws when data is missing; the exception
                            // lands in the catch and phoneCode keeps its old value.
                            if (tag==NetworkManager.code12) {
                                TipDialog.show(EditPasswordActivity.this, "ok", TipDialog.TYPE.SUCCESS).setTipTime(3000);
                                JSONObject data = jsonObject.getJSONObject("data");
                                phoneCode = data.getString("phone_code");
                            }
                            // A successful save shows a dialog whose OK button logs out and opens
                            // the login screen.
                            if (tag==NetworkManager.code13) {
                                //修改密码
                                //修改成功后退出登录重新登录，
                                MessageDialog.build(EditPasswordActivity.this)
                                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                        .setTheme(DialogSettings.THEME.LIGHT)
                                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                        // 标题
                                        .setTitle( getString(R.string.data_wenxintishi))
                                        // 消息文字
                                        .setMessage(getString(R.string.password_edit_oks))
                                        .setOkButton( getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                // 重定向到登录页面
                                                Application.getInstance().logout();
                                                // logout() runs before LoginActivity starts, and
                                                // finish() removes this screen from the back stack.
                                                Intent intent = new Intent(EditPasswordActivity.this, LoginActivity.class);
                                                startActivity(intent);
                                                finish(); // 结束当前Activity
                                                return false;
                                            }
                                        })
                                        .show();
                            }
                        }else if (code == 9999) {
                            // On 9999 a failed send clears phoneCode and a failed save hides the
                            // password area, each with a five-second error tip; both then call
                            // logout().
                            if (tag==NetworkManager.code12) {
                                phoneCode = "";
                                TipDialog.show(EditPasswordActivity.this, msg, TipDialog.TYPE.ERROR).setTipTime(5000);
                            }
                            if (tag==NetworkManager.code13) {
                                TipDialog.show(EditPasswordActivity.this, msg, TipDialog.TYPE.ERROR).setTipTime(5000);
                                newPhoneBox.setVisibility(View.GONE);
                            }
                            Application.getInstance().logout();
                        }else {
                            // For other codes, a failed send clears phoneCode, so next fails until
                            // a new code arrives. A failed save hides the password area, so the
                            // user must pass next again before saving.
                            if (tag==NetworkManager.code12){
                                phoneCode = "";
                                showMessageDialog("",msg);
                            }
                            if (tag==NetworkManager.code13) {
                                showMessageDialog("",msg);
                                newPhoneBox.setVisibility(View.GONE);
                            }
                        }
                    }else {
                        // A null or empty body shows the connection-error text in a dialog.
                        showMessageDialog("",getString(R.string.web_connection_error));
                    }
                } catch (Exception e) {
                    // The stack trace is printed only when Application.debugLog is set, but the
                    // message is always sent through RemoteLog.
                    if (Application.debugLog) e.printStackTrace();
                    RemoteLog.sendError(e.getMessage());
                }
            }
        }

        @Override
        public void onFailed(int tag, Response<String> response) {
            // Only a NetworkError shows a warning; other failures end with no message.
            if (response.getException() instanceof NetworkError) {
                TipDialog.show(EditPasswordActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.WARNING).setTipTime(5000);
            }
        }
    }
    /**
     * Shows an iOS-style light dialog with black text and one OK button. The heading always comes
     * from R.string.data_wenxintishi, and msg becomes the body.
     */
    public void showMessageDialog(String title, String msg) {
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                // 标题
                .setTitle(getString(R.string.data_wenxintishi))
                // 消息文字
                .setMessage(msg)
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                })
                .show();
    }

    @Override
    public void onDestroy() {
        // Cancels the countdown so it stops ticking after the screen is gone. The null check also
        // covers the early return in onCreate, where no timer was created.
        if (countDownTimer != null) {
            countDownTimer.cancel(); // 取消倒计时
            countDownTimer = null;
        }
        super.onDestroy();
    }
    /**
     * Copies the code box into userCode and shows next only at exactly six characters: "12345"
     * hides it and "123456" shows it. This is the only place userCode changes.
     */
    public final void refreshNextButton() {
       userCode=codeInput.getText().toString();
        if(userCode.length()==6) {
            nextButton.setVisibility(View.VISIBLE);
        }else {
            nextButton.setVisibility(View.GONE);
        }
    }
}
