/*
 * Loads and displays one labor bill's details for the id passed in the bill_id extra. onCreate
 * reads the id, builds the views in initView and calls loadBillContent. Its BillContentCallback
 * fills the order, goods and tiandan texts, and shows the invoice section only when the server
 * flags it. Server text uses newlines, which are turned into HTML line breaks before rendering.
 */
package cn.fenberex.ridiamonds.laowu;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyCustomToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;

import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.api.NetworkManager;
import app.common.model.ItemInfo;
import app.log.RemoteLog;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserLaborSingleViewActivity extends UserBaseActivity {


    private Map<String, String> map = new HashMap<>();
    private TextView fapiaoinfoTextView;
    private TextView tiandaninfoTextView;
    private TextView goodsinfoTextView;
    private TextView orderinfoTextView;

    private int billId;

    private MyCustomToolbar toolbar;
    private LinearLayout fapiaoinfoLinView;
    private ArrayList<ItemInfo> listItems = new ArrayList<ItemInfo>();

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_labor_single_view);
        StatusBarHelper.setLightStatusBar(this);

        // The screen expects to be started with extras, as openBillDetail does; a missing bill_id
        // reads as 0.
        billId = this.getIntent().getExtras().getInt("bill_id", 0);

        // With no signed-in user (id 0), login is started and this screen is finished.
        if (Application.getInstance().getUserId() == 0) {
            //注销登录
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);//  invoke login activity
            finish();
        }

        // An id of 0 means there is no bill to show, so the screen is finished.
        if (billId == 0) {
            finish();
        }

        initView();
        loadBillContent();
    }

    public void initView() {
        toolbar = (MyCustomToolbar) findViewById(R.id.toolbar_normal);
        toolbar.setTitle("");
        toolbar.setRightButtonIcon(0);
        toolbar.setRightButtonText("");
        toolbar.setVisibilityRigjtButton(false);
        toolbar.setVisibilityRigjtButton1(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        fapiaoinfoTextView = (TextView) findViewById(R.id.fapiaoinfoText);
        fapiaoinfoLinView = (LinearLayout) findViewById(R.id.fapiaoinfoLin);

        ImageView shenheIco =  findViewById(R.id.ShenheIco);

        tiandaninfoTextView = (TextView) findViewById(R.id.tiandaninfoText);
        goodsinfoTextView = (TextView) findViewById(R.id.goodsinfoText);
        orderinfoTextView = (TextView) findViewById(R.id.orderinfoText);
    }

    private class BillContentCallback implements OnResponseListener<String> {
        @Override
        public void onStart(int what) {
            // The wait dialog covers the request, and onFinish calls TipDialog.dismiss when the
            // request ends, whatever its outcome.
            WaitDialog.show(UserLaborSingleViewActivity.this, "");
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            int responseCode = response.responseCode();// 响应码
            if (responseCode == 200) {
                String strContent = response.get(); // 响应结果
                try {
                    // An empty body shows the connection-error tip; a non-200 HTTP code is skipped
                    // without any message.
                    if (null != strContent && strContent.length() > 0) {
                        JSONObject json = new JSONObject(strContent);
                        int retCode = json.getInt("code");
                        String retDesc = json.getString("msg");
                        if (Application.debugLog) System.out.println(strContent);
                        // JSON code 200 fills the views, 9999 logs out and returns to login, and
                        // any other code shows msg as a brief tip.
                        if (retCode == 200) {
                            //请求成功
                            if (what == NetworkManager.code12) {


                                JSONObject dataobj = json.getJSONObject("data");

                                // Html.fromHtml renders raw newlines as plain whitespace, so each
                                // one is replaced with <br /> first. For example, "a\nb" then
                                // shows on two lines instead of as "a b".
                                Spanned orderinfo =  Html.fromHtml(dataobj.getString("orderinfo").replace("\n", "<br />"));
                                orderinfoTextView.setText(orderinfo);

                                Spanned goodsinfo =  Html.fromHtml(dataobj.getString("goodsinfo").replace("\n", "<br />"));
                                goodsinfoTextView.setText(goodsinfo);

                                Spanned tiandaninfoText =  Html.fromHtml(dataobj.getString("tiandaninfo").replace("\n", "<br />"));
                                tiandaninfoTextView.setText(tiandaninfoText);

                                // Only a positive is_show_invoice_row reveals the invoice block
                                // and reads fapiaoinfo. Otherwise that key is never read, so it
                                // may be absent from the response.
                                int is_show_invoice_row = dataobj.getInt("is_show_invoice_row");
                                if (is_show_invoice_row > 0) {
                                    fapiaoinfoLinView.setVisibility(View.VISIBLE);
                                    Spanned fapiaoinfoText =  Html.fromHtml(dataobj.getString("fapiaoinfo").replace("\n", "<br />"));
                                    fapiaoinfoTextView.setText(fapiaoinfoText);

                                } else {
                                    fapiaoinfoLinView.setVisibility(View.GONE);
                                }
                            }
                        } else if (retCode == 9999) {
                            //注销登录
                            Application.getInstance().logout();//验证失败退出
                            Intent intent = new Intent(UserLaborSingleViewActivity.this, LoginActivity.class);
                            startActivity(intent);//  invoke login activity
                            finish();
                        } else {
                            // Shows the server's msg as a tip that closes after 1000 ms.
                            TipDialog.show(UserLaborSingleViewActivity.this, retDesc, TipDialog.TYPE.SUCCESS).setTipTime(1000);
                        }
                    } else {
                        TipDialog.show(UserLaborSingleViewActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
                    }
                } catch (Exception e) {
                    // A missing key or malformed JSON leaves the remaining views unset and sends
                    // the exception message to the remote log.
                    if (Application.debugLog) e.printStackTrace();
                    RemoteLog.sendError(e.getMessage());
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Only NetworkError failures show the connection tip; other failures show nothing.
            if (response.getException() instanceof NetworkError) {
                TipDialog.show(UserLaborSingleViewActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }

    //老伍单据 基本信息
    private void loadBillContent() {
        HashMap<String, Object> params = new HashMap<>();
        // The id is sent as a string under bill_id. The code12 request code lets the callback
        // confirm that the response belongs to this request.
        params.put("bill_id", String.valueOf(billId));
        requestNetworkOnly(NetworkManager.code12, "orderbill_laowu/content", params, new BillContentCallback());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back-key press finishes the screen, but the event still goes on to the
        // superclass. Repeat events from holding the key do not call finish here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
