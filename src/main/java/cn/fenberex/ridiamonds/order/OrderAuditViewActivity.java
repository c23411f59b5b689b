/*
 * Shows one order bill's details for audit and lets a permitted user pass or reject it. onCreate
 * reads bill_id from the launching intent, initView binds the views and listeners, and
 * loadBillContent posts the bill id to orderbill/content. RequestCallback.onSucceed then fills the
 * text blocks, picks the status icon, shows or hides the audit controls and loads up to four
 * payment images. Tapping the audit button goes through ViewClickListener to click_goto_from, a
 * confirmation dialog and saveAudit, which posts to orderbill/save_audit; on success the user sees
 * the server message, and the activity finishes with result 3. The submitEnabled flag and the
 * payImageUrls/payImageIndexes pair are state shared between the response handler and the click
 * handlers.
 */
package cn.fenberex.ridiamonds.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.ConfirmGrayToolbar;
import cn.fenberex.ridiamonds.View.SquareRelativeLayoutView;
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
import app.util.GlideUrlUtils;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 订单信息审单
 */
public class OrderAuditViewActivity extends UserBaseActivity {
    /**
     * Read from the "bill_id" extra in onCreate and sent with both the content request and the
     * save request; 0 means no bill id was passed.
     */
    public int billId=0;
    public ConfirmGrayToolbar toolbar;
    public TextView orderInfoText,goodsInfoText,tiandanInfoText,invoiceInfoText;
    public LinearLayout invoiceInfoLayout;
    public ImageView auditStatusIcon,payImage0,payImage1,payImage2,payImage3,selectBusinessImage,ccUserImage;
    public SquareRelativeLayoutView payImageContainer;
    public RelativeLayout ccLayout;
    /**
     * Filled by onSucceed in slot order 0 to 3, skipping slots whose image key is empty. The whole
     * list is handed to the image previewer.
     */
    public ArrayList<String> payImageUrls = new ArrayList<>();
    /**
     * Maps each of the four image slots to its position in payImageUrls; -1 means that slot got no
     * image. Example: if only pay_image1 and pay_image3 are non-empty, payImageUrls holds two URLs
     * and this becomes {-1, 0, -1, 1}.
     */
    private int[] payImageIndexes = {-1, -1, -1, -1};
    public LinearLayout auditLayout;
    public RadioButton auditPassRadio;
    public EditText auditNoteEdit;
    public Button auditOkButton;
    /**
     * Starts at 1 to match the pass radio, which initView checks by default. The radio group
     * listener updates it, and saveAudit sends it as is_audit.
     */
    public int auditType = 1;//1-通过，2-未通过
    public int ccFlag;
    /**
     * Guards the confirm dialog's OK handler against double submission. The handler clears it
     * before saveAudit. It is set back to true in onFinish for the save request and after the
     * content has loaded.
     */
    public boolean submitEnabled = true;
    public String pendingAuditNote;

    /**
     * Tags the request with code12 so that RequestCallback routes the response to the content
     * branch. billId must already be set, so onCreate calls this after reading the extras.
     */
    public final void loadBillContent(){
        HashMap<String,Object> res = new HashMap<String, Object>();
        res.put("bill_id",billId);
        requestNetworkOnly(NetworkManager.code12,"orderbill/content",res,new RequestCallback());
    }

    /**
     * Must run after setContentView, because every view here comes from findViewById on that
     * layout. The listeners and the permission-based hiding set up here apply before any data
     * arrives.
     */
    public void initView() {
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 关闭窗体
                finish();
            }
        });
        payImageContainer = findViewById(R.id.payImgageLay3);
        invoiceInfoText = findViewById(R.id.fapiaoinfoText);
        invoiceInfoLayout = findViewById(R.id.fapiaoinfoLin);
        auditStatusIcon = findViewById(R.id.ShenheIco);
        payImage0 = findViewById(R.id.pay_imgage_lay0);
        payImage1 = findViewById(R.id.pay_imgage_lay1);
        payImage2 = findViewById(R.id.pay_imgage_lay2);
        payImage3 = findViewById(R.id.pay_imgage_lay3);
        // All four image slots share ViewClickListener, which chooses its action from the tapped
        // view's id rather than from the constructor argument.
        payImage0.setOnClickListener(new ViewClickListener(payImage0.getId()));
        payImage1.setOnClickListener(new ViewClickListener(payImage1.getId()));
        payImage2.setOnClickListener(new ViewClickListener(payImage2.getId()));
        payImage3.setOnClickListener(new ViewClickListener(payImage3.getId()));
        selectBusinessImage = findViewById(R.id.select_bussiness_img);
        selectBusinessImage.setOnClickListener(new ViewClickListener(selectBusinessImage.getId()));
        ccUserImage = findViewById(R.id.cc_user_img);
        ccLayout = findViewById(R.id.cc_rel);
        tiandanInfoText = findViewById(R.id.tiandaninfoText);
        goodsInfoText = findViewById(R.id.goodsinfoText);
        orderInfoText = findViewById(R.id.orderinfoText);

        auditLayout = findViewById(R.id.auditLay);
        auditPassRadio = findViewById(R.id.is_audit1);
        RadioButton auditNoPassRadio = findViewById(R.id.is_audit2);
        auditNoteEdit = findViewById(R.id.noteKJ);

        // Checking the pass radio up front keeps the UI in step with auditType's initial value of
        // 1, so an untouched form submits a pass.
        auditPassRadio.setChecked(true);
        auditOkButton = findViewById(R.id.AuditOkBut);
        auditOkButton.setOnClickListener(new ViewClickListener(auditOkButton.getId()));

        //选择事件
        RadioGroup auditTypeRadioGroup = findViewById(R.id.is_auditRadio);
        auditTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup groups,int id)
            {
                // Any checked id other than the two audit radios leaves auditType unchanged.
                switch(id)
                {
                    case R.id.is_audit1:
                        auditType=1;
                        break;
                    case R.id.is_audit2:
                        auditType=2;
                        break;
                    default:
                        break;
                }
            }});

        //是否有审核分配的权限
        if(!(Application.isSuppliersPermission.length()==32 || Application.getInstance().hasUserAction("bill_manage_aduit"))) {
            auditLayout.setVisibility(View.GONE);
            ccLayout.setVisibility(View.GONE);
            auditOkButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sends bill_id and is_audit as strings, always sends cc_user_id as 0, and sends the note
     * unchanged. The code13 tag makes onSucceed show the server's message and makes onFinish
     * re-enable submission.
     */
    public final void saveAudit(String note,int billId,int auditTypeId){
        HashMap<String,Object> res = new HashMap<String, Object>();
        res.put("bill_id",String.valueOf(billId));//订单WE单ID
        res.put("is_audit",String.valueOf(auditTypeId));//是否审核 0-待审核，1-审核通过，2-审核不通过
        res.put("cc_user_id",0);//派发会员id
        res.put("admin_note",note);
        requestNetworkOnly(NetworkManager.code13,"orderbill/save_audit",res,new RequestCallback());
    }

    public void click_goto_from(View view) {
        // A rejection needs a note, but a pass may have an empty one. Example: with the reject
        // radio chosen and a blank note, the warning dialog is shown and no confirmation or
        // request follows.
        if(auditType == 2 && auditNoteEdit.getText().toString().isEmpty()) {
            showMessage(getString(R.string.data_wenxintishi), getString(R.string.pls_shuru_shenhebutongguo));
            return;
        }
        MessageDialog.build(this)
            .setStyle(DialogSettings.STYLE.STYLE_IOS)
            .setTheme(DialogSettings.THEME.LIGHT)
            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
            .setTitle(getString(R.string.data_wenxintishi))
            .setMessage(getString(R.string.is_ok_tiandans))
            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    // 提交订单信息
                    if(submitEnabled) {
                        // Cleared before the request goes out, so further OK taps do nothing until
                        // onFinish resets it for the save request, whether the save succeeds or
                        // fails.
                        submitEnabled = false;
                        pendingAuditNote = "";
                        WaitDialog.show(OrderAuditViewActivity.this, getString(R.string.loading));
                        // The note text and auditType are read when OK is tapped, so they reflect
                        // the form at confirmation time.
                        saveAudit(auditNoteEdit.getText().toString(), billId, auditType);
                    }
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
    public void onBackPressed() {
        finish();
    }

    /**
     * One listener class serves the four payment image slots, the business selector image and the
     * audit button, and branches on the tapped view's id.
     */
    public class ViewClickListener implements View.OnClickListener {
        public ViewClickListener(int id){

        }

        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.pay_imgage_lay0 || v.getId()==R.id.pay_imgage_lay1
                || v.getId()==R.id.pay_imgage_lay2 || v.getId()==R.id.pay_imgage_lay3){
                // Nothing opens until at least one payment image URL has been collected. The
                // tapped slot's position in payImageUrls is passed as the start position.
                if(payImageUrls.size()>0){
                    // Converts the tapped slot's view id into a slot number from 0 to 3, used to
                    // look up payImageIndexes.
                    int i=0;
                    if(v.getId()==R.id.pay_imgage_lay0){ i=0;}
                    if(v.getId()==R.id.pay_imgage_lay1){ i=1;}
                    if(v.getId()==R.id.pay_imgage_lay2){ i=2;}
                    if(v.getId()==R.id.pay_imgage_lay3){ i=3;}
                    // A slot whose image key was empty keeps -1 and does nothing when tapped, even
                    // if other slots do have images.
                    if(payImageIndexes[i] < 0){ return; }
                    cc.shinichi.library.ImagePreview preview = cc.shinichi.library.ImagePreview.getInstance();
                    preview.setDownIconResId(R.drawable.icon_download);
                    preview.setFolderName("MyRiZuanImage");
                    preview.setContext(OrderAuditViewActivity.this);
                    // The full list is passed, and setIndex picks the starting image. The user
                    // therefore opens on the tapped image and can move on to the other loaded
                    // ones.
                    preview.setImageList(payImageUrls);
                    preview.setIndex(payImageIndexes[i]);
                    preview.start();
                }
            }else if(v.getId()==R.id.select_bussiness_img){
                // Opens the business picker with is_all 0 and role_list "3,4,5", using request
                // code 400. Its result is handled in onActivityResult.
                Intent intent = new Intent(OrderAuditViewActivity.this, SelectBusinessActivity.class);
                intent.putExtra("is_all", 0);
                intent.putExtra("role_list", "3,4,5");
                startActivityForResult(intent,400);
            }else if(v.getId()==R.id.AuditOkBut){
                click_goto_from(auditOkButton);
            }
        }
    }

    /**
     * 系统信息
     */
    public void showMessage(String title,String msg){
        // Always uses the data_wenxintishi string as the title and shows msg with a single OK
        // button.
        MessageDialog.build(OrderAuditViewActivity.this)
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
            }).show();
    }

    /**
     * Acts when the returned result code is 400 and reads user_id and portrait from the returned
     * intent. user_id must be a decimal integer string, or Integer.valueOf throws. A non-empty
     * portrait is loaded into ccUserImage, falling back to default_head if the load fails; an
     * empty one leaves the image as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);//此句一定要加上
        if (resultCode == 400){
            String userId = data.getStringExtra("user_id");
            String icon = data.getStringExtra("portrait");
            int cUserId = Integer.valueOf(userId);
            if(!icon.isEmpty()){
                com.bumptech.glide.Glide.with(this).load(icon).error(R.drawable.default_head).into(ccUserImage);
            }
        }
    }

    public void gone_bussiness_tc(View view) {

    }

    /**
     * One listener handles both requests. Each callback compares what with code12 (bill content)
     * or code13 (save audit) to choose its branch.
     */
    public class RequestCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {

        @Override
        public void onStart(int what) {
            // Shows a wait dialog with empty text at the start of every request, whether it is a
            // load or a save.
            WaitDialog.show(OrderAuditViewActivity.this, "");
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
            // Only the save request re-arms submission here, so a slow content load never
            // re-enables the button while a save is pending.
            if (what == NetworkManager.code13) {
                submitEnabled = true;
            }
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Only an HTTP 200 response with a non-empty body is parsed; anything else is dropped
            // without a message. The body must be JSON with an int "code" and a string "msg". A
            // missing key throws and lands in the catch below.
            if(response.responseCode()==200) {
                String jsonStr = response.get();
                if (jsonStr != null) {
                    try {
                        if (jsonStr.length() > 0) {
                            JSONObject jsonObj = new JSONObject(jsonStr);
                            int code = jsonObj.getInt("code");
                            String message = jsonObj.getString("msg");

                            if (Application.debugLog) {
                                System.out.println(jsonStr);
                            }

                            // An app-level code of 200 means success, and 9999 forces a logout.
                            // Any other code shows the server's msg.
                            if (code == 200) {
                                if (what == NetworkManager.code12) {
                                    JSONObject dataJson = jsonObj.getJSONObject("data");

                                    // Newlines are turned into <br /> before Html.fromHtml,
                                    // because HTML parsing collapses plain line breaks into
                                    // spaces. Each of the four text keys must be present or
                                    // getString throws.
                                    orderInfoText.setText(Html.fromHtml(dataJson.getString("orderinfo").replace("\n", "<br />")));
                                    goodsInfoText.setText(Html.fromHtml(dataJson.getString("goodsinfo").replace("\n", "<br />")));
                                    tiandanInfoText.setText(Html.fromHtml(dataJson.getString("tiandaninfo").replace("\n", "<br />")));
                                    // The invoice block is shown only when is_show_invoice_row is
                                    // positive. Zero or a negative value hides it.
                                    if(dataJson.getInt("is_show_invoice_row") > 0){
                                        invoiceInfoLayout.setVisibility(View.VISIBLE);
                                        invoiceInfoText.setText(Html.fromHtml(dataJson.getString("fapiaoinfo").replace("\n", "<br />")));
                                    }else{
                                        invoiceInfoLayout.setVisibility(View.GONE);
                                    }
                                    ccFlag = dataJson.getInt("is_cc");
                                    // The cc block is hidden after every load, whatever is_cc
                                    // holds.
                                    ccLayout.setVisibility(View.GONE);
                                    // The language check only chooses between the Chinese and
                                    // English icon sets; the visibility rules are the same in both
                                    // branches. is_audit 2 (not passed) and 1 (passed) hide the
                                    // audit controls. Any other value, such as 0 for pending,
                                    // shows them.
                                    if(Application.getInstance().getLanguage().equals("zh-cn") ||  Application.getInstance().getLanguage().equals("zh-CN")  ||  Application.getInstance().getLanguage().equals("default")){
                                        if (dataJson.getInt("is_audit") == 2) {
                                            com.bumptech.glide.Glide.with(OrderAuditViewActivity.this).load(R.drawable.order_bill_not_ico).into(auditStatusIcon);
                                            auditLayout.setVisibility(View.GONE);
                                            auditOkButton.setVisibility(View.GONE);
                                        } else {
                                            if (dataJson.getInt("is_audit") == 1) {
                                                auditLayout.setVisibility(View.GONE);
                                                auditOkButton.setVisibility(View.GONE);
                                                com.bumptech.glide.Glide.with(OrderAuditViewActivity.this).load(R.drawable.order_bill_yes_ico).into(auditStatusIcon);
                                            } else {
                                                auditLayout.setVisibility(View.VISIBLE);
                                                auditOkButton.setVisibility(View.VISIBLE);
                                                com.bumptech.glide.Glide.with(OrderAuditViewActivity.this).load(R.drawable.order_bill_dsh_ico).into(auditStatusIcon);
                                            }
                                        }
                                    }else{
                                        if (dataJson.getInt("is_audit") == 2) {
                                            com.bumptech.glide.Glide.with(OrderAuditViewActivity.this).load(R.drawable.order_bill_not_en_ico).into(auditStatusIcon);
                                            auditLayout.setVisibility(View.GONE);
                                            auditOkButton.setVisibility(View.GONE);
                                        } else {
                                            if (dataJson.getInt("is_audit") == 1) {
                                                auditLayout.setVisibility(View.GONE);
                                                auditOkButton.setVisibility(View.GONE);
                                                com.bumptech.glide.Glide.with(OrderAuditViewActivity.this).load(R.drawable.order_bill_yes_en_ico).into(auditStatusIcon);
                                            } else {
                                                auditLayout.setVisibility(View.VISIBLE);
                                                auditOkButton.setVisibility(View.VISIBLE);
                                                com.bumptech.glide.Glide.with(OrderAuditViewActivity.this).load(R.drawable.order_bill_dsh_en_ico).into(auditStatusIcon);
                                            }
                                        }
                                    }
                                    //是否有审核分配的权限
                                    if(!(Application.isSuppliersPermission.length()==32 || Application.getInstance().hasUserAction("bill_manage_aduit"))) {
                                        auditLayout.setVisibility(View.GONE);
                                        ccLayout.setVisibility(View.GONE);
                                        auditOkButton.setVisibility(View.GONE);
                                    }
                                    // The four image keys are checked in order 0 to 3, and each
                                    // must be present in the data. A non-empty value is resolved
                                    // through GlideUrlUtils.getImageUrl, shown in its slot (with
                                    // img_error on failure) and appended to the preview list.
                                    if(!dataJson.getString("pay_image0").isEmpty()){
                                        com.bumptech.glide.Glide.with(OrderAuditViewActivity.this)
                                            .load(GlideUrlUtils.getImageUrl(dataJson.getString("pay_image0"))).error(R.drawable.img_error)
                                            .into(payImage0);
                                        // The list size is read before add, so the stored index is
                                        // exactly the position the new URL takes. Example: with
                                        // one URL already stored, this slot records 1.
                                        payImageIndexes[0] = payImageUrls.size();
                                        payImageUrls.add(GlideUrlUtils.getImageUrl(dataJson.getString("pay_image0")));
                                    }
                                    if(!dataJson.getString("pay_image1").isEmpty()){
                                        com.bumptech.glide.Glide.with(OrderAuditViewActivity.this)
                                            .load(GlideUrlUtils.getImageUrl(dataJson.getString("pay_image1"))).error(R.drawable.img_error)
                                            .into(payImage1);
                                        payImageIndexes[1] = payImageUrls.size();
                                        payImageUrls.add(GlideUrlUtils.getImageUrl(dataJson.getString("pay_image1")));
                                    }
                                    if(!dataJson.getString("pay_image2").isEmpty()){
                                        com.bumptech.glide.Glide.with(OrderAuditViewActivity.this)
                                            .load(GlideUrlUtils.getImageUrl(dataJson.getString("pay_image2"))).error(R.drawable.img_error)
                                            .into(payImage2);
                                        payImageIndexes[2] = payImageUrls.size();
                                        payImageUrls.add(GlideUrlUtils.getImageUrl(dataJson.getString("pay_image2")));
                                    }
                                    if(!dataJson.getString("pay_image3").isEmpty()){
                                        // The square container's visibility depends only on
                                        // pay_image3: it is shown when that key is non-empty and
                                        // hidden otherwise.
                                        payImageContainer.setVisibility(View.VISIBLE);
                                        com.bumptech.glide.Glide.with(OrderAuditViewActivity.this)
                                            .load(GlideUrlUtils.getImageUrl(dataJson.getString("pay_image3"))).error(R.drawable.img_error)
                                            .into(payImage3);
                                        payImageIndexes[3] = payImageUrls.size();
                                        payImageUrls.add(GlideUrlUtils.getImageUrl(dataJson.getString("pay_image3")));
                                    }else{
                                        payImageContainer.setVisibility(View.GONE);
                                    }
                                    // Submission is re-enabled once the bill content has been
                                    // shown.
                                    submitEnabled = true;
                                }
                                // On a successful save, the server's message is shown. Tapping OK
                                // sets result code 3 with an empty intent and closes the activity,
                                // so the caller can refresh.
                                if(what==NetworkManager.code13){
                                    MessageDialog.build(OrderAuditViewActivity.this)
                                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                        .setTheme(DialogSettings.THEME.LIGHT)
                                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                        .setTitle(getString(R.string.data_wenxintishi))
                                        .setMessage(message)
                                        .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                Intent intent = new Intent();
                                                setResult(3, intent);
                                                finish();
                                                return false;
                                            }
                                        }).show();
                                }
                            }else if (code == 9999) {
                                // Applies to both requests: the session is ended, the login screen
                                // opens and this activity closes.
                                Application.getInstance().logout();
                                Intent it = new Intent(OrderAuditViewActivity.this, LoginActivity.class);
                                startActivity(it);
                                finish();
                            }else{
                                // Both branches show the server's msg. A failed save uses its own
                                // one-button dialog, and a failed load goes through showMessage.
                                if(what==NetworkManager.code13){
                                    MessageDialog.build(OrderAuditViewActivity.this)
                                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                        .setTheme(DialogSettings.THEME.LIGHT)
                                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                        .setTitle(getString(R.string.data_wenxintishi))
                                        .setMessage(message)
                                        .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                        @Override
                                        public boolean onClick(BaseDialog baseDialog, View v) {
                                            return false;
                                        }
                                    })
                                    .show();
                                }else{
                                    showMessage(getString(R.string.data_wenxintishi), message);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors and exceptions thrown while updating views end up here.
                        // They are reported through RemoteLog with the exception message, and the
                        // stack trace is printed only when debug logging is on; the user sees no
                        // message. For a save, onFinish still runs, so submitEnabled is reset.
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
            // Only a NetworkError shows a tip, which lasts 1000 ms. Any other failure shows
            // nothing from this method.
            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                TipDialog.show(OrderAuditViewActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first, non-repeated back press closes the activity. The event is still passed
        // on to the superclass afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
        {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_audit_view);
        StatusBarHelper.setLightStatusBar(this);

        Intent intent = getIntent();
        // The activity must be started with extras carrying an int "bill_id". getInt returns 0
        // when that key is absent, which the check below treats as no bill.
        Bundle data = intent.getExtras();
        billId = data.getInt("bill_id");
        if(billId==0){
            finish();
        }
        initView();
        // The loading dialog is shown before the content request starts. RequestCallback.onStart
        // shows another one when the request begins, and onFinish dismisses the tip dialog.
        WaitDialog.show(OrderAuditViewActivity.this,getString(R.string.loading));
        loadBillContent();
    }
}
