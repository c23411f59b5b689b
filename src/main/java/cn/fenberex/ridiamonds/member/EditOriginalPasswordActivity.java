/*
 * Lets a signed-in user change the password by typing the current password, a new one and a
 * confirmation. Each of three eye icons switches its field between masked and plain input and
 * swaps its own image, and one boolean per field remembers the current state. The OK button runs
 * the new password through a chain of local checks that stops at the first failure and shows a
 * dialog. Only input that passes every check is posted to the server, and OriginalPasswordCallback
 * reads the JSON reply. A reported success logs the user out and opens the login screen, while a
 * link switches to the verification-code screen instead.
 */
package cn.fenberex.ridiamonds.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.api.NetworkManager;
import app.log.RemoteLog;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Describe: 通过原密码修改密码
*/

public class EditOriginalPasswordActivity extends UserBaseActivity implements View.OnClickListener {
    public MyGrayToolbar toolbar; // 标题栏
    public EditText passwordInput,newPasswordInput,confirmPasswordInput; //原密码，新密码，确认密码
    /**
     * Eye icons for the current, new and confirmation fields, in that order; onClick matches each
     * to its field by view id.
     */
    public ImageView passwordToggleIcon, newPasswordToggleIcon,confirmToggleIcon;
    public Button okButton;
    public TextView switchText; // 转验证码修改密码界面

    //控制密码是否可见
    public boolean passwordVisible = false;
    public boolean newPasswordVisible = false;
    public boolean confirmPasswordVisible = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_original_password);
        StatusBarHelper.setLightStatusBar(this);

        // initView must run after setContentView because every findViewById in it looks up views
        // in that layout; run earlier, the lookups would return null and the listener calls would
        // throw.
        initView();
    }

    /**
     * Binds the views and registers this activity as the one click listener for the icons, the
     * switch link and the OK button, so onClick dispatches on view id. The three input fields get
     * no listener and are only read when OK is pressed.
     */
    public void initView(){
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
        confirmToggleIcon= findViewById(R.id.show_password_butC);
        passwordToggleIcon.setOnClickListener(this);
        newPasswordToggleIcon.setOnClickListener(this);
        confirmToggleIcon.setOnClickListener(this);
        switchText= findViewById(R.id.thisPassVBut);
        switchText.setOnClickListener(this);
        okButton= findViewById(R.id.ok_edit_button);
        okButton.setOnClickListener(this);
        passwordInput= findViewById(R.id.password);
        newPasswordInput= findViewById(R.id.new_password);
        confirmPasswordInput= findViewById(R.id.confirm_password);


    }
    @Override
    public void onClick(View view) {
        // All clickable views share this handler, and the view id picks the branch; an id with no
        // branch does nothing.
        if (view.getId() == R.id.thisPassVBut) {
            // 转验证码修改密码界面
            Intent intent = new Intent(this, EditPasswordActivity.class);
            startActivity(intent);
            // finish() removes this screen so that only one of the two password-change screens is
            // on the back stack; EditPasswordActivity does the same when switching back.
            finish();
        }else if (view.getId() == R.id.show_password_butA) {
            // The flag is the only record of the field's state, so the flag, the icon and the
            // input type are changed together. Masked mode combines TYPE_CLASS_TEXT with the
            // password variation, and plain mode sets the visible-password variation.
            if (passwordVisible) {
                passwordVisible = false;
                passwordToggleIcon.setImageResource(R.drawable.password_biyan_mw);
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                passwordToggleIcon.setImageResource(R.drawable.password_show_mw);
                passwordVisible = true;
                passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
        }else if (view.getId() == R.id.show_password_butB) {
            // Same toggle for the new-password field, driven by newPasswordVisible.
            if (newPasswordVisible) {
                newPasswordVisible = false;
                newPasswordToggleIcon.setImageResource(R.drawable.password_biyan_mw);
                newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                newPasswordToggleIcon.setImageResource(R.drawable.password_show_mw);
                newPasswordVisible = true;
                newPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
        }else if (view.getId() == R.id.show_password_butC) {
            // Same toggle for the confirmation field, driven by confirmPasswordVisible.
            if (confirmPasswordVisible) {
                confirmPasswordVisible = false;
                confirmToggleIcon.setImageResource(R.drawable.password_biyan_mw);
                confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                confirmToggleIcon.setImageResource(R.drawable.password_show_mw);
                confirmPasswordVisible = true;
                confirmPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
        }else if (view.getId() == R.id.ok_edit_button) {
            // Checks run top to bottom and stop at the first failure, so each press shows at most
            // one message. The current password is only tested for being empty; every format rule
            // applies to the new password.
            if(passwordInput.getText().toString().isEmpty()){
                showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.verify_password_null_tip));
            }else if(newPasswordInput.getText().toString().isEmpty()) {
                showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.select_shuru_password));
            }else if (newPasswordInput.getText().toString().indexOf(" ") != -1) {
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
                //通过提交给服务器验证
                WaitDialog.show(this, getString(R.string.loading)); // 显示加载对话框

                // 调用提交编辑密码方法
                submitEditPassword(passwordInput.getText().toString(), newPasswordInput.getText().toString(), confirmPasswordInput.getText().toString());
            }
        }

    }
    /**
     * Puts the three values under the server's field names, adds the app-wide uniqueId, and posts
     * them to member/edit_original_password tagged NetworkManager.code12. The same tag is passed
     * back into every callback method, where onSucceed uses it to choose the success dialog.
     */
    public final void submitEditPassword(String original,String newPass,String confirm){
        HashMap<String, Object> map = new HashMap<>();
        map.put("password", original);
        map.put("new_password", newPass);
        map.put("confirm_password", confirm);
        map.put("UniqueID", Application.getInstance().uniqueId);

        requestNetworkOnly(NetworkManager.code12, "member/edit_original_password", map,new OriginalPasswordCallback());
    }
    /**
     * Shows an iOS-style light dialog with black text and a single OK button. The heading always
     * comes from R.string.data_wenxintishi, and msg becomes the body.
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
                        // The OK button has no action of its own; returning false leaves the
                        // dialog to the library's normal handling of a button click.
                        return false;
                    }
                })
                .show();
    }
    /**
     * Receives the request lifecycle: onStart, then onSucceed or onFailed, then onFinish. As an
     * inner class it uses the activity for dialogs, strings and finish().
     */
    public class OriginalPasswordCallback implements OnResponseListener<String> {

        @Override
        public void onStart(int tag) {
            // Shows a wait dialog with empty text when the request starts; onClick has already
            // shown one with the loading text just before calling submitEditPassword.
            WaitDialog.show(EditOriginalPasswordActivity.this, "");
        }

        @Override
        public void onFinish(int tag) {
            // Runs after either success or failure and calls TipDialog.dismiss() so the overlay
            // does not stay on screen.
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int tag, Response<String> response) {
            // Only HTTP 200 is parsed; with any other status that arrives here, the user sees no
            // message at all.
            if (response.responseCode() == 200) {
                String result = response.get();
                try {
                    // A null or empty body is treated like a connection problem and shown as a
                    // warning for five seconds.
                    if (result != null && result.length() > 0) {
                        JSONObject jsonObject = new JSONObject(result);
                        // getInt and getString throw JSONException when code or msg is missing or
                        // cannot be converted; the catch below reports that and shows nothing to
                        // the user.
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        if (Application.debugLog)
                            System.out.println(result);

                        // This code is the server's own status inside the JSON, separate from the
                        // HTTP status: 200 means the change went through, 9999 logs out, and any
                        // other value shows msg.
                        if (code == 200) {
                            // This screen sends only code12 requests, so a success always lands in
                            // this branch.
                            if (tag==NetworkManager.code12) {
                                //修改成功后退出登录重新登录，
                                MessageDialog.build(EditOriginalPasswordActivity.this)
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
                                                // finish() removes this screen so that Back cannot
                                                // return to it.
                                                Intent intent = new Intent(EditOriginalPasswordActivity.this, LoginActivity.class);
                                                startActivity(intent);
                                                finish(); // 结束当前Activity
                                                return false;
                                            }
                                        })
                                        .show();
                            }else if (tag==NetworkManager.code13) {
                            }
                        }else if (code == 9999) {
                            // On 9999 the session is cleared with no dialog, and this screen stays
                            // open.
                            Application.getInstance().logout();
                        }else {
                            // Any other server code shows the server's msg text as the dialog
                            // body.
                            showMessageDialog("",msg);
                        }
                    }else {
                        TipDialog.show(EditOriginalPasswordActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.WARNING).setTipTime(5000);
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
            // Only a NetworkError shows a warning; other failures end without a message, and
            // onFinish still runs.
            if (response.getException() instanceof NetworkError) {
                TipDialog.show(EditOriginalPasswordActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.WARNING).setTipTime(5000);
            }
        }
    }
}
