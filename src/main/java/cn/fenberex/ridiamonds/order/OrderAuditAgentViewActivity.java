/*
 * Shows one bill, named by the "bill_id" extra, and lets the user approve or return it. onCreate
 * builds the views in initView and sends a load request through loadOrderInfo.
 * OrderRequestCallback handles both that load and the save sent by saveAudit, and uses the request
 * code to tell them apart. The approve and return buttons open showAuditConfirm, and confirming
 * calls saveAudit. When the server confirms the save, the screen closes with result code 3. The
 * fields billId, adminNote and dataLoaded are shared between the click handlers and the callback.
 */
package cn.fenberex.ridiamonds.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.select.SelectBusinessActivity;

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

import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The bill content and status come from the server. Whether the audit buttons show depends on the
 * bill's status and on the user's permissions.
 */
public class OrderAuditAgentViewActivity extends UserBaseActivity {
    private TextView invoiceInfoText, goodsInfoText, tiandanInfoText, orderInfoText;
    private Button auditOkButton, auditNotButton;
    private MyGrayToolbar toolbar;
    private LinearLayout invoiceLayout;

    /**
     * Set to false when a save starts and set to true once a load response has been applied to the
     * views.
     */
    private boolean dataLoaded;
    /**
     * Read from the launching intent and sent with both the load request and the save request; 0
     * means no bill was passed.
     */
    private int billId = 0;
    /**
     * Passed whole to the image preview; a tap on a payment image opens the preview only while
     * this list has entries.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private ImageView statusImage;
    /**
     * Reset to an empty string before each save and sent as "admin_note".
     */
    private String adminNote;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_audit_agent_view);
        StatusBarHelper.setLightStatusBar(this);

        // Bundle.getInt returns 0 when "bill_id" is absent, so a missing extra falls into the
        // billId==0 check below.
        Bundle bundle = getIntent().getExtras();
        billId = bundle.getInt("bill_id");
        if(billId==0)finish();

        initView();

        // This loading dialog stays up until OrderRequestCallback.onFinish dismisses it after the
        // load request ends.
        WaitDialog.show(this, getString(R.string.loading));

        loadOrderInfo();
    }

    private ImageView selectBusinessImage, ccUserImage;

    /**
     * One listener class serves every clickable view and picks an action from view.getId(). The
     * constructor argument is not stored.
     */
    public class ActionClickListener implements View.OnClickListener {
        public ActionClickListener(int id) {
        }

        @Override
        public void onClick(View view) {
            // The three image slots map to preview indexes 0, 1 and 2. For example, tapping
            // pay_imgage_lay1 opens the preview at the second image of imageList.
            if (view.getId() == R.id.pay_imgage_lay0 || view.getId() == R.id.pay_imgage_lay1 || view.getId() == R.id.pay_imgage_lay2) {
                if(imageList.size()>0) {
                    int select = 0;
                    if (view.getId() == R.id.pay_imgage_lay0) {
                        select = 0;
                    }
                    if (view.getId() == R.id.pay_imgage_lay1) {
                        select = 1;
                    }

                    if (view.getId() == R.id.pay_imgage_lay2) {
                        select = 2;
                    }


                    // The preview is configured with a download icon, a folder name for saved
                    // images, this activity as context, the whole list and the start index before
                    // start() is called.
                    cc.shinichi.library.ImagePreview preview = cc.shinichi.library.ImagePreview.getInstance();
                    preview.setDownIconResId(R.drawable.icon_download);
                    preview.setFolderName("MyRiZuanImage");
                    preview.setContext(OrderAuditAgentViewActivity.this);
                    preview.setImageList(imageList);
                    preview.setIndex(select);
                    preview.start();
                }
            }else if (view.getId() == R.id.select_bussiness_img) {
                // Opens the business picker with is_all 0 and role_list "3,4,5" under request code
                // 400. The picked portrait comes back in onActivityResult.
                Intent intent = new Intent(OrderAuditAgentViewActivity.this, SelectBusinessActivity.class);
                intent.putExtra("is_all",0);
                intent.putExtra("role_list", "3,4,5");
                OrderAuditAgentViewActivity.this.startActivityForResult(intent, 400);
            }
            else if (view.getId() == R.id.AuditOkBut) {
                // Audit status 1 means approve and 2 means return; the same numbers are sent to
                // the server as "is_audit".
                showAuditConfirm(auditOkButton,1);
            }else if (view.getId() == R.id.AuditNotBut) {
                showAuditConfirm(auditNotButton,2);
            }
        }
    }

    public void gone_bussiness_tc(View view) {
    }

    /**
     * Chooses the confirmation text from auditStatus: 2 gets the return message and any other
     * value gets the approve message. Only the OK button starts a save; cancel sends nothing.
     */
    public void showAuditConfirm(View view,int auditStatus) {
        String msg = getString(R.string.is_ok_tiandans);
        if(auditStatus==2){
            msg = getString(R.string.is_return_tiandans);
        }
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
                        // Marks the screen as not loaded and clears the note before the save
                        // request, so the server receives an empty "admin_note".
                        dataLoaded = false;

                        adminNote = "";
                        WaitDialog.show(OrderAuditAgentViewActivity.this, getString(R.string.loading));
                        //进行保存
                        saveAudit(adminNote,billId,auditStatus);
                        return false;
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
     * Sends billId as an int under request code code12 to "orderbill_laowu/content".
     */
    private void loadOrderInfo(){
        HashMap<String, Object> data = new HashMap<>();
        data.put("bill_id", billId);
        // The server answers through OrderRequestCallback. Its onSucceed() branch for code12 fills the
        // text views and sets the status icon and button visibility.
        requestNetworkOnly(NetworkManager.code12, "orderbill_laowu/content", data, new OrderRequestCallback());
    }

    /**
     * Looks up the views and attaches listeners. It must run before loadOrderInfo, because the
     * callback writes into these fields.
     */
    public void initView() {
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        invoiceInfoText = findViewById(R.id.fapiaoinfoText);
        invoiceLayout = findViewById(R.id.fapiaoinfoLin);
        statusImage = findViewById(R.id.ShenheIco);
        selectBusinessImage = findViewById(R.id.select_bussiness_img);
        // The avatar is clickable, but ccUserImage below has no listener. That view changes only
        // through onActivityResult.
        selectBusinessImage.setOnClickListener(new ActionClickListener(selectBusinessImage.getId()));

        ccUserImage = findViewById(R.id.cc_user_img);

        tiandanInfoText = findViewById(R.id.tiandaninfoText);
        goodsInfoText = findViewById(R.id.goodsinfoText);
        orderInfoText = findViewById(R.id.orderinfoText);

        auditNotButton = findViewById(R.id.AuditNotBut);
        auditNotButton.setOnClickListener(new ActionClickListener(auditNotButton.getId()));
        auditOkButton = findViewById(R.id.AuditOkBut);
        auditOkButton.setOnClickListener(new ActionClickListener(auditOkButton.getId()));

        // Hides the approve button unless isSuppliersPermission has length 32 or the user holds
        // the "bill_manage_aduit" action. The callback repeats this check because loading the
        // status can make the button visible again.
        if(Application.isSuppliersPermission.length()!=32 && !(Application.getInstance().hasUserAction("bill_manage_aduit"))){
            auditOkButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sends bill_id and is_audit as strings, plus fixed values is_hezuo_audit 1 and cc_user_id 0,
     * to "orderbill/save_audit" under code13. The callback uses code13 to show the save result
     * instead of filling views.
     */
    private void saveAudit(String adminNote,int billId,int auditStatus) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("bill_id", String.valueOf(billId));
        data.put("is_audit", String.valueOf(auditStatus));
        data.put("is_hezuo_audit", 1);
        data.put("cc_user_id", 0);
        data.put("admin_note", adminNote);
        requestNetworkOnly(NetworkManager.code13, "orderbill/save_audit", data, new OrderRequestCallback());
    }

    /**
     * Callback order follows the request library: onStart() before the request, onFinish() when it finishes,
     * onSucceed() on a response and onFailed() on failure. The "what" argument tells a load apart from a save.
     */
    public class OrderRequestCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        /**
         * Holds no state of its own; every branch depends on the "what" code and on the activity's
         * fields.
         */
        public OrderRequestCallback() {
        }

        @Override
        public void onStart(int what) {
            // Shows a wait dialog with no text when each request begins, on top of the loading
            // dialog from onCreate or the confirm handler.
            WaitDialog.show(OrderAuditAgentViewActivity.this, "");
        }

        @Override
        public void onFinish(int what) {
            // Dismisses through TipDialog when each request ends, whether it succeeded or failed.
            TipDialog.dismiss();
        }

        /**
         * Parses only an HTTP 200 response with a non-empty body. That body must be JSON with an
         * int "code" and a string "msg", or the catch below is reached. Other HTTP codes and empty
         * bodies are ignored without any message.
         */
        @Override
        public void onSucceed(int what, Response<String> response) {
            String data = "";
            int responseCode = response.responseCode();
            if (responseCode == 200) {
                data = response.get();
                if (data != null) {
                    try {
                        if (data.length() > 0) {
                            JSONObject json = new JSONObject(data);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");

                            if (Application.debugLog) {
                                System.out.println(data);
                            }
                            // Server code 200 means success; the branches below act on "what", so
                            // one callback serves both requests.
                            if (code == 200) {
                                if (what == NetworkManager.code12) {
                                    JSONObject dataItems = json.getJSONObject("data");

                                    // The server sends plain newlines, which HTML rendering folds
                                    // into spaces. Replacing them with "<br />" keeps the lines
                                    // apart, so "a\nb" shows as two lines.
                                    orderInfoText.setText(Html.fromHtml(dataItems.getString("orderinfo").replace("\n", "<br />")));
                                    goodsInfoText.setText(Html.fromHtml(dataItems.getString("goodsinfo").replace("\n", "<br />")));
                                    tiandanInfoText.setText(Html.fromHtml(dataItems.getString("tiandaninfo").replace("\n", "<br />")));

                                    // The invoice section is shown only when "is_show_invoice_row"
                                    // is greater than 0, and it is hidden otherwise.
                                    if(dataItems.getInt("is_show_invoice_row")>0){
                                        invoiceLayout.setVisibility(View.VISIBLE);
                                        invoiceInfoText.setText(Html.fromHtml(dataItems.getString("fapiaoinfo").replace("\n", "<br />")));
                                    }else{
                                        invoiceLayout.setVisibility(View.GONE);
                                    }

                                    // Languages "zh-cn", "zh-CN" and "default" get the Chinese
                                    // status icons; any other language gets the "_en" icons. In
                                    // both branches, is_audit 2 means returned, 1 means approved,
                                    // and any other value means pending. Only a pending bill shows
                                    // both audit buttons.
                                    if(Application.getInstance().getLanguage().equals("zh-cn") || Application.getInstance().getLanguage().equals("zh-CN") || Application.getInstance().getLanguage().equals("default")){
                                        if(dataItems.getInt("is_audit")==2){
                                            //已退回
                                            com.bumptech.glide.Glide.with(OrderAuditAgentViewActivity.this).load(R.drawable.order_bill_not_ico).into(statusImage);
                                            auditOkButton.setVisibility(View.GONE);
                                            auditNotButton.setVisibility(View.GONE);
                                        }else if(dataItems.getInt("is_audit")==1){
                                            //已通过
                                            com.bumptech.glide.Glide.with(OrderAuditAgentViewActivity.this).load(R.drawable.order_bill_yes_ico).into(statusImage);
                                            auditOkButton.setVisibility(View.GONE);
                                            auditNotButton.setVisibility(View.GONE);
                                        }else{
                                            //待审核
                                            com.bumptech.glide.Glide.with(OrderAuditAgentViewActivity.this).load(R.drawable.order_bill_dsh_ico).into(statusImage);
                                            auditNotButton.setVisibility(View.VISIBLE);
                                            auditOkButton.setVisibility(View.VISIBLE);
                                        }
                                    }else{
                                        if(dataItems.getInt("is_audit")==2){
                                            //已退回
                                            com.bumptech.glide.Glide.with(OrderAuditAgentViewActivity.this).load(R.drawable.order_bill_not_en_ico).into(statusImage);
                                            auditOkButton.setVisibility(View.GONE);
                                            auditNotButton.setVisibility(View.GONE);
                                        }else if(dataItems.getInt("is_audit")==1){
                                            //已通过
                                            com.bumptech.glide.Glide.with(OrderAuditAgentViewActivity.this).load(R.drawable.order_bill_yes_en_ico).into(statusImage);
                                            auditOkButton.setVisibility(View.GONE);
                                            auditNotButton.setVisibility(View.GONE);
                                        }else{
                                            //待审核
                                            com.bumptech.glide.Glide.with(OrderAuditAgentViewActivity.this).load(R.drawable.order_bill_dsh_en_ico).into(statusImage);
                                            auditNotButton.setVisibility(View.VISIBLE);
                                            auditOkButton.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // The status branch may have made the approve button visible,
                                    // so the permission rule from initView is applied again
                                    // afterwards.
                                    if(Application.isSuppliersPermission.length()!=32 && !(Application.getInstance().hasUserAction("bill_manage_aduit"))){
                                        auditOkButton.setVisibility(View.GONE);
                                    }

                                    dataLoaded = true;
                                }

                                // After a successful save the server's msg is shown with a single
                                // OK button. Pressing it hands result code 3 and an empty intent
                                // to the caller and closes the screen.
                                if (what == NetworkManager.code13) {
                                    MessageDialog.build(OrderAuditAgentViewActivity.this)
                                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                            .setTheme(DialogSettings.THEME.LIGHT)
                                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                            .setTitle(getString(R.string.data_wenxintishi))
                                            .setMessage(msg)
                                            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                                @Override
                                                public boolean onClick(BaseDialog baseDialog, View v) {
                                                    Intent intent = new Intent();
                                                    setResult(3, intent);
                                                    finish();
                                                    return false;
                                                }
                                            })
                                            .show();
                                }
                            } else if (code == 9999) {//退出登录并跳转到登录页
                                Application.getInstance().logout();
                                Intent intent = new Intent(OrderAuditAgentViewActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                // When a save fails, the server msg is shown with only an OK
                                // button. Load errors go through showMessage, which also has a
                                // cancel button.
                                if (what == NetworkManager.code13) {
                                    MessageDialog.build(OrderAuditAgentViewActivity.this)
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
                                } else {
                                    showMessage(getString(R.string.data_wenxintishi), msg);
                                }
                            }
                        }
                    } catch (Exception e) {
                        if (Application.debugLog) {
                            e.printStackTrace();
                        }

                        RemoteLog.sendError(e.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Only a NetworkError produces visible feedback: an error tip shown for 1000 ms. Other
            // failures show nothing beyond the dismiss in onFinish.
            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                TipDialog.show(OrderAuditAgentViewActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.ERROR).setTipTime(1000);
            }
        }
    }

    /**
     * The dialog title is always the data_wenxintishi string, whatever is passed as title. Both
     * buttons only return false.
     */
    public void showMessage(String title, String msg) {
        MessageDialog.build(OrderAuditAgentViewActivity.this)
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
                .setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Checks resultCode rather than requestCode, so any returning activity that reports 400
        // updates the avatar. A portrait that fails to load shows default_head.
        if (resultCode == 400) {
            String portrait = intent.getStringExtra("portrait");
            if (!portrait.isEmpty()) {
                com.bumptech.glide.Glide.with(this).load(portrait).error(R.drawable.default_head).into(ccUserImage);
            }

        }
    }

    /**
     * Closes without calling setResult, so the caller gets no result code 3 from this path.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event (repeat count 0) calls finish(). The key is still passed
        // to the base class afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
