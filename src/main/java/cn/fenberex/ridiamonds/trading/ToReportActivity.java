/*
 * Lets the user file a report against a named party, with the name prefilled from the launching
 * intent, and posts the name and the typed content to the server. A click on the submit button
 * checks that content was entered, submitReport builds the request, and ReportCallback turns the
 * JSON reply into a dialog. On success the dialog shows the server message and its OK button
 * closes the screen. A server-side failure shows the message and keeps the screen open for another
 * try. A network-level failure gets a generic connection error dialog.
 */
package cn.fenberex.ridiamonds.trading;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.ConfirmGrayToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;

import app.api.NetworkManager;
import app.log.RemoteLog;
import app.util.DialogUtils;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 举报
 */

public class ToReportActivity extends UserBaseActivity implements View.OnClickListener {

    //标题
    public ConfirmGrayToolbar toolbar;

    //举报对象名称
    public EditText nameInput;

    //举报内容
    public EditText contentInput;

    //提交按钮
    public Button submitButton;

    /**
     * Must run after setContentView, because every lookup reads the inflated activity_to_report
     * layout. The fields stay null until it has run, and both onClick and submitReport dereference
     * them.
     */
    public void initView(){
        nameInput = (EditText)findViewById(R.id.jubao_name);
        contentInput = (EditText)findViewById(R.id.books_content);
        submitButton = (Button)findViewById(R.id.submit_but);
        submitButton.setOnClickListener(this);
        toolbar=(ConfirmGrayToolbar)findViewById(R.id.toolbar_normal);
        // The navigation icon closes the screen without sending anything.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sends both inputs as text under books_content and jubao_name. Only the content was checked
     * before this call, so the name may be empty or edited. NetworkManager.reportCode goes along
     * so onSucceed can recognise this reply.
     */
    public final void submitReport(){
        HashMap<String,Object> parameters=new HashMap<String,Object>();
        parameters.put("books_content",contentInput.getText().toString());
        parameters.put("jubao_name",nameInput.getText().toString());

        requestNetworkOnly(NetworkManager.reportCode,"serviceadviser/for_to_report",parameters,new ReportCallback());
    }

    public class ReportCallback implements OnResponseListener<String> {

        @Override
        public void onStart(int requestCode) {

        }

        @Override
        public void onFinish(int requestCode) {

        }

        @Override
        public void onSucceed(int requestCode,Response<String> response) {

            // Only HTTP 200 with a non-empty body is handled. Any other status, or an empty body,
            // leaves the screen as it is with no dialog.
            if(response.responseCode()==200){
                String result=response.get();
                if(result!=null&&result.length()>0){
                    try {
                        JSONObject json=new JSONObject(result);
                        // getInt and getString throw if code or msg is missing or has the wrong
                        // type. That lands in the catch below, which only logs.
                        int code=json.getInt("code");
                        String msg=json.getString("msg");
                        if(Application.debugLog){
                            System.out.println(result);
                        }
                        if(code==200){
                            // A code of 200 that arrives with any other request code shows
                            // nothing.
                            if(requestCode==NetworkManager.reportCode){//举报成功
                                MessageDialog.build(ToReportActivity.this)
                                        .setStyle(DialogSettings.STYLE.STYLE_IOS)//设置对话框风格
                                        .setTheme(DialogSettings.THEME.LIGHT)
                                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                        .setTitle(getString(R.string.data_wenxintishi))//设置对话框标题
                                        .setMessage(msg)//设置对话框内容
                                        .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                // Finishing here returns the user to the screen that
                                                // opened the report form.
                                                finish();
                                                return false;
                                            }
                                        })//确定按钮
                                        .show();
                            }
                        }else{
                            showMessageDialog(msg);//提示框
                        }
                    } catch (Exception e) {
                        if(Application.debugLog){
                            e.printStackTrace();
                        }
                        // Parse errors are sent to the remote log with the exception message, and
                        // the user gets no dialog.
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFailed(int requestCode,Response<String> response) {
            // Only NetworkError failures show the connection error dialog. Other failure causes
            // are dropped without any feedback.
            if(response.getException() instanceof NetworkError){//请求发生异常
                DialogUtils.showConfirmDialog(ToReportActivity.this,getString(R.string.data_wenxintishi),getString(R.string.web_connection_error));
            }

        }
    }

    /** 显示一个消息框 */
    public final void showMessageDialog(String msg) {
        // Used for server replies whose code is not 200. Unlike the success dialog, its OK button
        // leaves the activity open.
        MessageDialog.build(ToReportActivity.this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)//设置对话框风格
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))//设置对话框标题
                .setMessage(msg)//设置对话框内容
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                })//确定按钮
                .show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit_but:
                //举报内容不能为空
                if(contentInput.getText().toString().length()==0||contentInput.getText().toString().isEmpty()){
                    DialogUtils.showConfirmDialog(ToReportActivity.this,getString(R.string.data_wenxintishi),getString(R.string.tianxie_jubao_con));
                    break;
                }
                submitReport();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_report);
        StatusBarHelper.setLightStatusBar(this);
        //获取被举报人
        Intent intent=this.getIntent();
        // The launching intent must carry an extras bundle. Within it, a missing to_name key falls
        // back to an empty string.
        String to_name=intent.getExtras().getString("to_name","");
        initView();
        // The prefill comes after initView, because nameInput is only assigned there.
        nameInput.setText(to_name);
    }
}
