/*
 * Opens one approval document by the id passed in the intent and requests its content from
 * order_approval/content as soon as the screen is created. BillContentCallback shows a wait dialog
 * while the request runs and checks the server's code field. On success it reads the reply's data
 * object. On a server error it shows msg in a dialog, and when the code is 9999 it also logs the
 * user out.
 */
package cn.fenberex.ridiamonds.order;

import android.os.Bundle;
import android.view.View;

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

import app.util.StatusBarHelper;
import app.api.NetworkManager;
import app.log.RemoteLog;

import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

import org.json.JSONObject;

public class OrderApprovalBillForActivity extends UserBaseActivity {
    public MyGrayToolbar toolbar;
    /**
     * Document id read from the intent extra "id" in onCreate; 0 when that extra is absent.
     */
    public int billId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_approval_bill_for);
        StatusBarHelper.setLightStatusBar(this);
        //显示该订单详情
        billId = getIntent().getExtras().getInt("id",0);
        initView();
    }

    public void initView(){
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WaitDialog.show(this,getString(R.string.loading));
        loadBillContent();

    }

    public void showErrorDialog(String noti,String content){
        MessageDialog.build(this)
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

    // 加载单据内容
    public final void loadBillContent(){
        HashMap<String,Object> params = new HashMap<String,Object>();
        // Sent as an int, so a screen opened without an id asks for document 0.
        params.put("id", billId);
        requestNetworkOnly(NetworkManager.code11,"order_approval/content",params,new BillContentCallback());
    }

    /**
     * 单据内容加载网络请求回调 (同时处理请求状况)
     */
    public class BillContentCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {

        @Override
        public void onStart(int code) {
            //请求开始
            WaitDialog.show(OrderApprovalBillForActivity.this, "");
        }

        @Override
        public void onSucceed(int code, Response<String> response) {
            //请求成功
            System.out.println(response.get());
            if(response.responseCode() == 200){
                String json_str = response.get();
                if(json_str != null && json_str.length() > 0){
                    try{
                        JSONObject responseJSON = new JSONObject(json_str);            //响应数据
                        int errorCode = responseJSON.getInt("code");
                        String errorBody = responseJSON.getString("msg");
                        if(Application.debugLog){
                            System.out.println(json_str);
                        }
                        if(errorCode == 200){
                            // getJSONObject throws if data is missing or is not an object, which
                            // sends the reply to the catch below and on to RemoteLog.
                            if(code == NetworkManager.code11){
                                responseJSON.getJSONObject("data");  //解析数据字段
                            }
                        }else{
                            // 9999 shows msg and then logs the user out; any other code only shows
                            // msg.
                            if (errorCode == 9999) {
                                showErrorDialog(getString(R.string.data_wenxintishi), errorBody);
                                Application.getInstance().logout();
                            } else {
                                showErrorDialog(getString(R.string.data_wenxintishi), errorBody);
                            }
                        }
                    }catch(Exception e){
                        // Stack traces are printed only when debugLog is on; the message is always
                        // sent to RemoteLog.
                        if(Application.debugLog) {
                            e.printStackTrace();
                        }
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFinish(int code) {
            //请求完成，成功或失败
            TipDialog.dismiss();
        }

        @Override
        public void onFailed(int code, Response<String> response) {
            // Only a NetworkError produces a message. Other failures end silently, and there is no
            // list or load-more state on this screen to reset.
            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                TipDialog.show(OrderApprovalBillForActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }
}
