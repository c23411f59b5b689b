/*
 * Submits a reservation after the user confirms an image upload. onCreate checks the login and
 * reads the reservation id, flow type and postscript from the starting Intent. An OK result in
 * onActivityResult replaces the id with the request code and asks for confirmation. Confirming
 * shows the loading overlay and posts the reservation form. RequestCallback opens a wait dialog
 * when the request starts, hides the overlay when it finishes, and on server code 200 shows the
 * success panel.
 */
package cn.fenberex.ridiamonds;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.order.OrderManageActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.api.NetworkManager;
import app.common.constant.AppConfig;
import app.log.RemoteLog;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 预定图片上传页面
 */
public class YuDingUpateImgActivity extends UserBaseActivity {

    /**
     * Filled from the default display by loadScreenMetrics.
     */
    public int screenWidth;
    public float screenDensity;
    public RecyclerView recyclerView;
    public int selectedIndex = 1;


    public RelativeLayout orderShowView;
    public TextView orderTitleText;
    /**
     * Sent as reservation_id. It comes from the r_id extra and is replaced by a positive request
     * code in onActivityResult. A value of 0 or less closes the screen in onCreate.
     */
    public int rec_id=0;
    //流程类型
    public int flow_type=0;
    /**
     * Sent as the postscript field, taken from the postscript extra.
     */
    public String postscript = "";

    public RelativeLayout loadingView;
    public TextView loadingTV;

    //点击前往订单管理
    public void ClickGoToOrder(View view) {
        // Finishes this screen after opening the order list, so going back does not return here.
        Intent intent = new Intent(this, OrderManageActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Shows a long toast with the current rec_id; no request is made.
     */
    public void SelectImgStart(View view){

        int todo_id=rec_id;
        CharSequence text = "选择的rec_id="+todo_id;
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(this,text,duration);
        Integer quantity=Integer.parseInt(String.valueOf(selectedIndex));

        toast.show();



    }




    //初始化视图
    public void initView() {
        ImageView backLayout = findViewById(R.id.updateimageKJ);
        orderShowView=findViewById(R.id.OrderShowView);
        orderTitleText = findViewById(R.id.ShowTitleOrderBOX);
        loadingView = findViewById(R.id.wangluojiazai);
        loadingTV = findViewById(R.id.LoadtextView);

        recyclerView=findViewById(R.id.rbResult);
        //设置布局管理器
        recyclerView.setLayoutManager(new GridLayoutManager(this,1));



    }


    //加载屏幕度量数据
    public void loadScreenMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        this.screenDensity = displayMetrics.density;
    }
    public class RequestCallback implements OnResponseListener<String> {
        @Override
        public void onStart(int what) {
            // Wait dialog with an empty message, shown as the request begins.
            WaitDialog.show(YuDingUpateImgActivity.this,"");
        }

        @Override
        public void onFinish(int what) {
            // This runs on both success and failure and closes the wait dialog opened in
            // onStart.
            TipDialog.dismiss();
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // A non-200 HTTP response, or a null or empty body, falls through with no message to
            // the user.
            if (response.responseCode() == 200) {
                //获取响应结果
                String result = response.get();
                if (result != null) {
                    try {
                        if (result.length() > 0) {
                            //把数据解析成JSONObj对象
                            JSONObject jsonObj = new JSONObject(result);
                            //获得错误码
                            int errorcode = jsonObj.getInt("code");
                            //获得错误信息
                            String errorMs = jsonObj.getString("msg");

                            if (Application.debugLog == true) {
                                System.out.println(result);
                            }

                            if (errorcode == 200) {
                                // what is the request code passed in submitReservation, so only
                                // that request shows the success panel.
                                if (what == NetworkManager.code12) {


                                    orderShowView.setVisibility(View.VISIBLE);
                                    orderTitleText.setText("恭喜您，预定成功！");
                                }


                            } else if (errorcode == 9999) {


                                // Code 9999 shows the server message and then clears the stored
                                // login.
                                showMessageDialog("提示", jsonObj.getString("msg"));
                                //清除登录信息
                                Application.getInstance().logout();

                            } else {

                                showMessageDialog("提示", jsonObj.getString("msg"));
                            }
                        }
                    } catch (Exception ee) {
                        if (Application.debugLog == true) {
                            ee.printStackTrace();
                        }

                        RemoteLog.sendError(ee.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Exception e = response.getException();
            if (e instanceof NetworkError) {
                // Only NetworkError failures show the connection-error tip, which auto-hides
                // after 1000 ms; other failures show nothing.
                TipDialog.show(YuDingUpateImgActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }
    @Override
    public void onBackPressed() {
        finish();
    }


    //请求网络
    public final void submitReservation() {


        // Form fields: user_id comes from getUserIdMd, numbers are sent as strings, and is_admin
        // is 1 both here and in the URL query.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("user_id", Application.getInstance().getUserIdMd());
        map.put("UniqueID", Application.getInstance().uniqueId);
        map.put("reservation_id", String.valueOf(rec_id));
        map.put("is_admin", "1");
        map.put("postscript",postscript);
        map.put("flow_type",String.valueOf(flow_type));

        // NetworkManager.code12 tags this request so that onSucceed can recognize its response.
        requestNetworkOnly(NetworkManager.code12, AppConfig.getInstance().webBaseUrl + "weixin/default.php?s=cart&a=gotodone&is_admin=1", map, new YuDingUpateImgActivity.RequestCallback());

    }
    //显示提示框
    public void showMessageDialog(String titleMSG, String msg) {
        // Both buttons only close the dialog. The title always comes from data_wenxintishi, and
        // only msg is taken from the arguments.
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)  //设置风格
                .setTheme(DialogSettings.THEME.LIGHT)  //设置主题
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(msg)
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false; //false则关闭对话框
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

    /***
     * 显示上传确认提示框
     */
    public void showUploadConfirm() {
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)  //设置风格
                .setTheme(DialogSettings.THEME.LIGHT)  //设置主题
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage("是否确定上传图片并提交预定！！")
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        // Only the OK button starts the upload; cancel just closes the dialog.
                        startUpload();
                        return false; //false则关闭对话框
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
     * The loading overlay is shown before the request starts, and is hidden again when the
     * request finishes.
     */
    public void startUpload() {


        loadingView.setVisibility(View.VISIBLE);
        loadingTV.setText("图片上传中…");
        submitReservation();

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yu_ding_upate_img);
        StatusBarHelper.setLightStatusBar(this);
        //载入度量数据
        loadScreenMetrics();

        //初始化视图
        initView();
        //判断是否已登录，如果未登录则跳转到登录界面

        if(Application.getInstance().getUserId() == 0) {

            // A user id of 0 means nobody is logged in, so the login screen opens and this one
            // finishes. finish() does not return from onCreate, so the extras below are still
            // read.
            Intent intent = new Intent(this,LoginActivity.class);
            startActivity(intent);
            finish();
        }
        //获取前个页面提交的数据
        Intent intent = getIntent();

        // Bundle.getInt returns 0 for a missing key, so an absent r_id reaches the check below and
        // closes the screen.
        rec_id=intent.getExtras().getInt("r_id");
        flow_type=intent.getExtras().getInt("flow_type");
        postscript = intent.getExtras().getString("postscript");


        if (rec_id<=0){
            finish();
        }

    }
    //点击了toolbar某一项按钮时调用该函数
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the screen, as back does.
        if (item.getItemId() == android.R.id.home) {

            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        //调用父类的方法


        super.onActivityResult(requestCode, resultCode, data);
        // Any positive request code with RESULT_OK becomes the new reservation id. For example, a
        // result for request 57 sets rec_id to 57 and asks the user to confirm the upload.
        if (resultCode == RESULT_OK && requestCode>0){


            rec_id=requestCode;

            System.out.println("hover_id="+rec_id);

            showUploadConfirm();
        }
    }




}
