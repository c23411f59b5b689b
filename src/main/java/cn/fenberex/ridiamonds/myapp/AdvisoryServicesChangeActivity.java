/*
 * Lets the user submit a free-text request to change their service adviser. onClick shows a prompt
 * dialog for empty input and otherwise calls submitChange, which sends the text as "books_content"
 * under request id code12. SubmitCallback hides the loading overlay. On a server code of 200 for
 * that id, it sets Application's adviserChanged flag and shows a success dialog; any other code
 * shows the server's "msg" text in a confirm dialog.
 */
package cn.fenberex.ridiamonds.myapp;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;

import app.api.NetworkManager;
import app.log.RemoteLog;
import app.util.DialogUtils;
import app.util.StatusBarHelper;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * applies to change the service adviser
 */
public class AdvisoryServicesChangeActivity extends UserBaseActivity implements View.OnClickListener {
    public MyToolbar toolbar;
    public Button submitButton;
    public EditText contentInput;
    public RelativeLayout loadingLayout;

    /**
     * Parses the JSON reply to the submit request; onStart and onFinish do nothing.
     */
    public class SubmitCallback implements OnResponseListener<String> {

        @Override
        public void onStart(int what) {

        }

        @Override
        public void onFinish(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {

            // The overlay is hidden before anything else, whatever the response holds.
            getLoadingLayout(AdvisoryServicesChangeActivity.this).setVisibility(View.GONE);

            // A non-200 HTTP status skips all handling and shows no dialog.
            if (response.responseCode() == 200) {

                String msg = response.get();
                if (null != msg) {
                    try {
                        if(msg.length() > 0) {
                            JSONObject jsonObject = new JSONObject(msg);
                            // getInt and getString throw JSONException when "code" or "msg" is
                            // missing, so such a reply goes to the catch block and shows nothing.
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("msg");

                            if (Application.debug) System.out.println(msg);
                            if (code == 200) {
                                if (what == NetworkManager.code12) {
                                    //申请成功
                                    Application.getInstance().adviserChanged = true;
                                    MessageDialog.build(AdvisoryServicesChangeActivity.this)
                                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                            .setTheme(DialogSettings.THEME.LIGHT)
                                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                            .setTitle(getString(R.string.data_wenxintishi))
                                            .setMessage(getString(R.string.shenqing_chenggong_dd))
                                            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                                @Override
                                                public boolean onClick(BaseDialog baseDialog, View v) {
                                                    return false;
                                                }
                                            }).show();

                                }

                            } else {
                                //失败了，弹窗显示
                                DialogUtils.showConfirmDialog(AdvisoryServicesChangeActivity.this, getString(R.string.data_wenxintishi), message);
                            }
                        }
                    }catch (Exception e) {
                        // The stack trace is printed only when Application.debug is set, but the
                        // message is always sent through RemoteLog.
                        if (Application.debug) e.printStackTrace();
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Exception e = response.getException();
            // Only NetworkError failures show the connection-error dialog; other failures are
            // silent and the loading overlay stays as it was.
            boolean networkError = (e instanceof NetworkError);
            if (networkError) {
                //错误弹窗
                DialogUtils.showConfirmDialog(AdvisoryServicesChangeActivity.this, getString(R.string.data_wenxintishi),getString(R.string.web_connection_error));
            }
        }
    }

    /**
     * Static accessor the inner SubmitCallback uses to reach the overlay.
     */
    public static RelativeLayout getLoadingLayout(AdvisoryServicesChangeActivity activity) {
        return activity.loadingLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advisory_services_change);
        //透明状态栏
        StatusBarHelper.setLightStatusBar(this);
        initView();
    }


    /**
     * 初始化
     */
    public void initView(){
        loadingLayout =  (RelativeLayout) findViewById(R.id.wangluojiazai);
        contentInput = (EditText) findViewById(R.id.books_content);

        submitButton = (Button) findViewById(R.id.submit_but);
        submitButton.setOnClickListener(this);

        toolbar = (MyToolbar) findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }




    /**
     * Sends the input text unchanged; onClick has already rejected empty input.
     */
    public final void submitChange() {

        HashMap<String, Object> params = new HashMap<>();
        params.put("books_content", contentInput.getText().toString());
        requestNetworkOnly(NetworkManager.code12, "serviceadviser/for_change_guwen", params, new AdvisoryServicesChangeActivity.SubmitCallback());
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //提交
            case R.id.submit_but:
                // Both conditions test for an empty string; text made only of whitespace counts as
                // non-empty and is submitted.
                if (contentInput.getText().toString().length() != 0 && !(contentInput.getText().toString().isEmpty())) {
                    //正常提交
                    submitChange();
                } else {
                    DialogUtils.showConfirmDialog(this, getString(R.string.data_wenxintishi), getString(R.string.select_your_ghliyou));
                }

                break;

        }
    }


}
