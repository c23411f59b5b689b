/*
 * Shows the contents of one order's sheet. onCreate reads the order id from the launching intent
 * and binds the toolbar and three text views in initView. It then shows a wait dialog and calls
 * loadOrderSheet, which posts the id to the order_sheet/content endpoint with SheetContentCallback
 * as listener. When the reply's code is 200, the callback stores the sheet id and fills the three
 * text views from the reply's data object. Otherwise it sends the user to login or shows the
 * server's message in a dialog. initView runs before the request is sent, so the views exist when
 * the callback writes into them.
 */
package cn.fenberex.ridiamonds.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.ConfirmGrayToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.includes.MyNoHttpsAsync;
import cn.fenberex.ridiamonds.member.LoginActivity;
import app.util.StatusBarHelper;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.yanzhenjie.nohttp.error.NetworkError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import json.JsonDataObject;
import logging.LogUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

public class OrderSheetViewActivity extends UserBaseActivity {
    public ConfirmGrayToolbar toolbar;
    /**
     * Id of the order to show, read from the "order_id" intent extra; 0 means no order, and
     * onCreate finishes the activity on it.
     */
    public int orderId = 0;
    /**
     * Set from the id field of the reply's data object once the sheet loads; stays 0 until then.
     */
    public int sheetId = 0;
    public ArrayList<String> itemList = new ArrayList<>();
    public Map<Integer, String> idToTextMap = new HashMap<>();
    public TextView   sheetInfoText;
    public TextView   goodsInfoText;
    public TextView   orderInfoText;
    //弹出提示框，标题固定为温馨提示
    public void ViewMessage(String title,String msg){
        // Builds a light iOS-style dialog with black title and message text, showing msg with a
        // single OK button.
        MessageDialog.build(this)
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
                })
                .show();
    }

    /**
     * Looks up views in the layout set by onCreate, so it has to run after setContentView; tapping
     * the toolbar's navigation icon closes the activity.
     */
    public void initView(){
        toolbar =findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        sheetInfoText = findViewById(R.id.sheetinfoText);
        goodsInfoText = findViewById(R.id.goodsinfoText);
        orderInfoText = findViewById(R.id.orderinfoText);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_sheet_view);
        //状态栏亮色模式
        StatusBarHelper.setLightStatusBar(this);
        // getInt returns 0 when the bundle holds no such key, and the check below treats that as
        // no order.
        orderId = getIntent().getExtras().getInt("order_id");
        System.out.println(orderId);
        if(orderId == 0) {
            finish();
        }
        this.initView();
        // The wait dialog covers the screen while the request runs; the callback's onStart shows
        // it again with an empty message.
        WaitDialog.show(OrderSheetViewActivity.this, getString(R.string.loading));
        loadOrderSheet();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press closes the screen, so repeats from a held key are
        // ignored; the event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the order id as the order_id parameter with the CODE01 tag, which the callback
     * receives back as what and uses to recognise this request's reply.
     */
    public final void loadOrderSheet(){
        HashMap<String ,Object> params = new HashMap<>();
        params.put("order_id", orderId);
        this.requestNetworkOnly(MyNoHttpsAsync.CODE01,"order_sheet/content",params,new SheetContentCallback());
    }

    /**
     * Handles the sheet request's reply. An HTTP status other than 200, a null or empty body, or
     * JSON that fails to parse shows nothing to the user; parse errors are only logged.
     */
    public class SheetContentCallback implements OnResponseListener<String> {

        @Override
        public void onStart(int what) {
            WaitDialog.show(OrderSheetViewActivity.this, "");
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (response.responseCode() == 200) {
                String json = response.get();
                if (json != null) {
                    try {
                        if (json.length() > 0) {
                            JsonDataObject rObj = new JsonDataObject(json);
                            int code = rObj.getInt("code");
                            String msg = rObj.getString("msg");
                            if(Application.isDebug)System.out.println(json);
                            // The data object of a successful reply carries id, orderinfo,
                            // goodsinfo and sheetinfo.
                            if (code == 200) {
                                if(what == MyNoHttpsAsync.CODE01){
                                    JsonDataObject dataObj = rObj.getJsonObject("data");
                                    sheetId = dataObj.getInt("id");
                                    // Newlines become <br /> before Html.fromHtml, because HTML
                                    // rendering collapses plain newlines and the text would
                                    // otherwise lose its line breaks.
                                    getOrderInfoText(OrderSheetViewActivity.this).setText(Html.fromHtml(dataObj.getString("orderinfo").replace("\n","<br />")));
                                    getGoodsInfoText(OrderSheetViewActivity.this).setText(Html.fromHtml(dataObj.getString("goodsinfo").replace("\n","<br />")));
                                    getSheetInfoText(OrderSheetViewActivity.this).setText(Html.fromHtml(dataObj.getString("sheetinfo").replace("\n","<br />")));
                                }
                            } else if (code == 9999) {   //未登录
                                // The session is cleared before LoginActivity opens, and finishing
                                // this activity keeps it out of the back stack behind the login
                                // screen.
                                Application.getInstance().logout();
                                Intent intent = new Intent(OrderSheetViewActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                // Any other code shows the server's msg in the same light dialog:
                                // replies tagged CODE02 build it here, and all others go through
                                // ViewMessage.
                                if(what == MyNoHttpsAsync.CODE02) {
                                    MessageDialog.build(OrderSheetViewActivity.this)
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
                                            })
                                            .show();
                                }else{
                                    ViewMessage(getString(R.string.data_wenxintishi),msg);
                                }
                            }
                        }
                    }catch(Exception e){
                        if(Application.isDebug)e.printStackTrace();
                        LogUtils.error(e.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Exception exception = response.getException();
            // Only a NetworkError shows a tip, for 1000 ms; other failures show nothing.
            if (exception instanceof NetworkError) {// 网络不好
                TipDialog.show(OrderSheetViewActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }
    }
    /**
     * Static accessors for the three info views of the given activity; the callback reads the
     * views through these.
     */
    public static TextView getOrderInfoText(OrderSheetViewActivity p) {
        return p.orderInfoText;
    }
    public static TextView getGoodsInfoText(OrderSheetViewActivity p) {
        return p.goodsInfoText;
    }
    public static TextView getSheetInfoText(OrderSheetViewActivity p) {
        return p.sheetInfoText;
    }
}
