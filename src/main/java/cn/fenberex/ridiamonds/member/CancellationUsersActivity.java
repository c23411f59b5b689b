/*
 * Lets a logged-in member close their account in two steps, guarded by an SMS code. Tapping send
 * posts a code request (CODE01) and starts a 60-second countdown, and the server's reply carries
 * the code, which is held in phoneCode. Tapping next compares the typed code with phoneCode and,
 * on a match, asks for confirmation. cancelAccount then wipes the stored profile and posts the
 * cancellation (CODE02). One CancellationCallback serves both requests and tells them apart by
 * request code. On CODE02 success it clears the session and sends the user to the login screen.
 */
package cn.fenberex.ridiamonds.member;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MemberBaseActivity;
import cn.fenberex.ridiamonds.includes.MyNoHttpsAsync;
import app.util.DecimalUtils;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.yanzhenjie.nohttp.error.NetworkError;

import java.util.HashMap;

import databinding.CancellationUsersBinding;
import logging.LogUtils;
import com.yanzhenjie.nohttp.rest.Response;
import json.JsonDataObject;

/**
 * 描述：注销账号
 */
public class CancellationUsersActivity extends MemberBaseActivity  implements View.OnClickListener {
    /**
     * Inflated in onCreate before initView runs, so every view access in this class depends on
     * onCreate having completed.
     */
    private CancellationUsersBinding binding;
    /**
     * Filled only from a successful CODE01 reply, and while it is empty the next button rejects
     * any input.
     */
    private String phoneCode = "";//验证码
    private String inputCode = "";//输入的验证码
    /**
     * Counts taps on the send button for the life of the activity and is never reset here.
     */
    private int sendCodeCount = 0;//发送次数
    private int elapsedSeconds = 0;//计算秒
    /**
     * Set back to 60 before each send, then multiplied by 1000 to give the timer length in
     * milliseconds.
     */
    private int countdownSeconds = 60;//倒计时
    /**
     * Holds the latest timer so onDestroy can cancel it, and each new send replaces the reference.
     */
    private CodeCountDownTimer codeTimer;//验证码定时器
    /**
     * Handles the replies to both requests posted from this screen, and the what argument is the
     * request code given to postNetwork, which picks the branch.
     */
    private class CancellationCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        @Override
        public void onFinish(int i) {
            TipDialog.dismiss();
        }

        @Override
        public void onStart(int i) {
            WaitDialog.show(CancellationUsersActivity.this, "");
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Only an HTTP 200 with a non-empty body is parsed, and the JSON body then carries its
            // own code field: 200 means success and 9999 clears the login.
            if (response.responseCode() == 200) {
                String result = response.get();
                if (result != null) {
                    try {
                        if (result.length() > 0) {
                            JsonDataObject obj = new JsonDataObject(result);
                            int code = obj.getInt("code");
                            String msg = obj.getString("msg");
                            if(Application.DEBUG) {
                                System.out.println(result);
                            }

                            if (code == 200) {
                                if (what == MyNoHttpsAsync.CODE01) {
                                    // The code request succeeded, so a success tip shows for 5000
                                    // ms and data.phone_code is kept for the comparison in
                                    // onClick.
                                    TipDialog.show(CancellationUsersActivity.this, "OK", TipDialog.TYPE.SUCCESS).setTipTime(5000);
                                    JsonDataObject object = obj.getJsonObject("data");
                                    phoneCode = object.getString("phone_code");//验证码
                                }

                                if (what == MyNoHttpsAsync.CODE02) {
                                    //退出状态保存
                                    Application.getInstance().clearLogin();
                                    // Every login field on the Application is reset to its
                                    // logged-out value (0, "0" or empty) before the dialog opens,
                                    // so the session is already cleared even if the user never
                                    // taps OK.
                                    Application.getInstance().setUserId(0);
                                    Application.getInstance().setUserRankId(0);
                                    Application.roleId = "0";
                                    Application.getInstance().setUserName("");
                                    Application.getInstance().setCompanyId(0);
                                    Application.adminId = "";
                                    Application.userActionList = "";
                                    Application.getInstance().setUserPortrait("");
                                    Application.getInstance().loginTime = "";
                                    Application.getInstance().setToken("");
                                    Application.getInstance().setUserPhone("");
                                    Application.getInstance().clearUserCache();
                                    Application.getInstance().setSuppliersPermission(0);
                                    Application.getInstance().userEmail = "";
                                    // Shows the server's msg, and only the OK button moves on,
                                    // opening LoginActivity and finishing this screen.
                                    MessageDialog.build(CancellationUsersActivity.this)
                                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                            .setTheme(DialogSettings.THEME.LIGHT)
                                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                            .setTitle("")
                                            .setMessage(msg)
                                            .setOkButton(CancellationUsersActivity.this.getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                                @Override
                                                public boolean onClick(BaseDialog baseDialog, View v) {
                                                    Intent intent = new Intent(CancellationUsersActivity.this, LoginActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                    return false;
                                                }
                                            })
                                            .show();
                                }
                            } else if (code == 9999) {
                                // Code 9999 only clears the login, with no dialog or navigation,
                                // and any other code in the body is ignored.
                                Application.getInstance().clearLogin();
                            }
                        }
                    } catch (Exception e) {
                        // A malformed body or a missing key ends up here, the message is always
                        // logged, and the stack trace prints only in debug builds.
                        if(Application.DEBUG) {
                            e.printStackTrace();
                        }
                        LogUtils.error(e.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Only network errors show a tip, and other failures pass without any message.
            if(response.getException() instanceof NetworkError) {
                TipDialog.show(CancellationUsersActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }
    /**
     * 显示提示对话框
     */
    public void  ViewMessage(String head,String error) {
        // The head argument is not used, and the title always comes from the data_wenxintishi
        // string.
        MessageDialog.build(CancellationUsersActivity.this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(error)
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                })
                .show();

    }
    /**
     * 初始化布局
     */
    private void initView() {
        binding.sendCodeBut.setOnClickListener(this);
        binding.nextGoto.setOnClickListener(this);
        String fmt_phone;
        // For numbers longer than 8 characters the middle is masked: "13812345678" keeps
        // substring(0, 11 - 8 = 3) "138", adds "****", then substring(11 - 4 = 7) "5678", giving
        // "138****5678".
        if (Application.getInstance().getUserPhone().length() > 8) {
            fmt_phone = Application.getInstance().getUserPhone().trim().substring(0, Application.getInstance().getUserPhone().length() - 8) + "****" + Application.getInstance().getUserPhone().trim().substring(Application.getInstance().getUserPhone().length()-4);
        } else if (Application.getInstance().getUserPhone().trim().length() >= 7) {
            // For 7 or 8 characters the first three are kept and characters 3 to 6 are replaced:
            // "12345678" becomes "123****8", and "1234567" becomes "123****".
            fmt_phone = Application.getInstance().getUserPhone().trim().substring(0, 3) + "****" + Application.getInstance().getUserPhone().trim().substring(7);
        } else {
            // Numbers shorter than 7 characters are shown unmasked.
            fmt_phone = Application.getInstance().getUserPhone().trim();
        }

        binding.phoneText.setText(fmt_phone);
    }

    /**
     * 发送手机验证码
     */
    private void sendSmsCode() {
        // Sends the app's uniqueId with user_code_type "3" and action send_phone_code, and the
        // reply is routed to the CODE01 branch of the callback.
        HashMap<String, Object> loginHashMap = new HashMap<>();
        loginHashMap.put("UniqueID", Application.getInstance().uniqueId);
        loginHashMap.put("user_code_type","3");
        loginHashMap.put("a","send_phone_code");

        postNetwork(MyNoHttpsAsync.CODE01, "smsapi/user_send_phone_code", loginHashMap, new CancellationUsersActivity.CancellationCallback());
    }
    /**
     * 注销提醒
     */
    private void showCancelConfirm() {
        // Confirmation step: only the OK button calls cancelAccount, and cancel simply leaves the
        // dialog.
        MessageDialog.build(CancellationUsersActivity.this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle("")
                .setMessage(getString(R.string.quedingzhuxiao))
                .setOkButton(CancellationUsersActivity.this.getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                       cancelAccount();
                        return false;
                    }
                })
                .setCancelButton(CancellationUsersActivity.this.getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                })
                .show();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_code_but:
                // 检查发送次数,防止频繁发送
                sendCodeCount = sendCodeCount + 1;
                // The count rises before the check, so taps one to three send a code. From the
                // fourth tap on (count 4 and above) only the warning appears.
                if (sendCodeCount > 3) {
                    ViewMessage(getString(R.string.data_wenxintishi), getString(R.string.send_code_cishu));
                } else {
                    countdownSeconds = 60;
                    // 隐藏按钮并显示倒计时文本
                    binding.sendCodeBut.setVisibility(View.GONE);
                    binding.countdownText.setVisibility(View.VISIBLE);

                    // 发送验证码
                    sendSmsCode();
                    // 启动倒计时
                    codeTimer = new CodeCountDownTimer(binding.countdownText, binding.sendCodeBut, Long.valueOf(countdownSeconds * 1000), Long.valueOf(1000));
                    // The timer runs for countdownSeconds * 1000 = 60000 ms with a 1000 ms tick,
                    // and receives the countdown text and the send button that were just swapped.
                    codeTimer.start();

                }
                break;
            case R.id.next_goto:
                {
                    // The typed code must be non-empty, numeric, and equal to the phoneCode from
                    // the last successful send, and both kinds of failure show the same message.
                    inputCode = binding.codeInput.getText().toString();
                    // 验证手机验证码是否正确
                    if (inputCode.isEmpty() || !DecimalUtils.isNumeric(inputCode)) {
                        ViewMessage(getString(R.string.data_wenxintishi),getString(R.string.phone_code_errors));
                    } else {
                        // The emptiness check means any code typed before a send has succeeded is
                        // rejected, even if the numbers look right.
                        if ((!phoneCode.isEmpty()) && (inputCode.equals(phoneCode))) {
                            // 显示注销确认对话框
                            showCancelConfirm();


                        } else {
                            ViewMessage(getString(R.string.data_wenxintishi),getString(R.string.phone_code_errors));
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding is inflated and set as the content view before initView, which reads its views.
        binding = CancellationUsersBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initView();
    }

    @Override
    public void onDestroy() {
        // 在 Activity 销毁时取消倒计时
        if (codeTimer != null) {
            // The timer holds views of this screen, so it is cancelled before the activity is
            // destroyed.
            codeTimer.cancel();
        }
        super.onDestroy();
    }
    /**
     * 注销账号
     */
    private void cancelAccount() {
        {
            // Stored profile values in the UserInfoxml preferences are overwritten on a worker
            // thread. The cancellation request below is posted straight away without waiting for
            // that write.
            new Thread() {
                @Override
                public void run() {
                    try {
                        SharedPreferences mySharedPreferences = CancellationUsersActivity.this.getSharedPreferences("UserInfoxml", MODE_PRIVATE);
                        SharedPreferences.Editor editor = mySharedPreferences.edit();
                        editor.putString("user_portrait", "");
                        editor.putString("user_name", "");
                        editor.putString("user_id", "");
                        editor.putString("login_time", "");
                        editor.putString("admin_id", "");
                        editor.putString("role_id", "0");
                        editor.putString("user_rank_id", "0");
                        editor.putString("company_id", "0");
                        editor.putString("user_action_list", "");
                        editor.putString("is_tishi_ksgjc", "0");
                        editor.putString("is_suppliers_permission", "0");
                        // commit writes synchronously, so it runs on this worker thread rather
                        // than the main one, and a failure is only logged and does not stop the
                        // request.
                        editor.commit();
                    } catch (Exception e) {
                        if (Application.DEBUG) {
                            e.printStackTrace();
                        }
                        LogUtils.error(e.getMessage());
                    }
                }
            }.start();
        }


        //注销账号请求，成功后跳转到登录页面
        HashMap<String, Object> loginHashMap = new HashMap<>();
        // The cancellation request carries no parameters of its own, and its CODE02 reply is what
        // clears the session and leads to the login screen.
        postNetwork(
                MyNoHttpsAsync.CODE02,
                "user/cancellation_login",
                loginHashMap, new CancellationUsersActivity.CancellationCallback());
    }


}
