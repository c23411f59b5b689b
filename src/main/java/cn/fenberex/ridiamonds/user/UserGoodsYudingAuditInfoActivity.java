/*
 * Shows one audit record, picked by the int "id" intent extra, and lets the user send a response
 * form for it. At start a background RateLoaderThread reads the stored rate choice from
 * preferences, rebuilds its display name and posts a RefreshRunnable through handler; that
 * runnable writes the name into two labels and makes the first CODE01 request for the record.
 * Every request shares RequestCallback, which tells the record load (CODE01) from the form
 * submission (CODE02) by its what value; a successful submission reloads the record, and the
 * reloaded response and status decide whether the form is offered again. The radio group listeners
 * keep interType and priceType in step with the checked buttons, and both are sent with the form.
 * A JSON code of 9999 logs out and opens the login screen.
 */
package cn.fenberex.ridiamonds.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.goods.GoodsActivity;
import cn.fenberex.ridiamonds.includes.MyNoHttpsAsync;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.model.MyAuditGoodsModel;
import cn.fenberex.ridiamonds.utils.AppUtil;
import app.util.StatusBarHelper;
import app.util.GlideUrlUtils;

import com.bumptech.glide.Glide;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.yanzhenjie.nohttp.error.NetworkError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import json.JsonDataObject;
import logging.LogUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import databinding.GoodsYudingAuditBinding;

public class UserGoodsYudingAuditInfoActivity extends UserBaseActivity implements View.OnClickListener {

    /**
     * Inflated in onCreate before initView; every listener, callback and runnable reaches views
     * through it, so nothing may run before that.
     */
    public GoodsYudingAuditBinding binding;

    /**
     * Sent as "id" in both requests. It is 0 when the extra is missing, and onCreate closes the
     * screen only for negative values.
     */
    public int auditId = 0 ;
    /**
     * Assigned by RateLoaderThread on its own thread, so it is null until that thread has run.
     */
    public SharedPreferences prefs;
    public ArrayList<MyAuditGoodsModel> goods_list = new ArrayList<MyAuditGoodsModel>();

    public int pagen = 0;
    public int pageNum = 1;
    public boolean isLoadingMore = false;
    /**
     * Read from preferences by RateLoaderThread and sent as rate_id on submit; 0 when nothing is
     * stored.
     */
    public int choose_rate_id = 0;
    /**
     * Rebuilt by RateLoaderThread and shown in rateTextA and rateTextB until a CODE01 response
     * overwrites those labels.
     */
    public String choose_rate_name = "";

    /**
     * Mirrors typeRadioGroup as 1, 2 or 3 for buttons A, B and C, and is sent as
     * supplier_response. It starts at 1 and keeps that until the group reports another button.
     */
    public int interType = 1;
    /**
     * Mirrors typePriceRadioGroup as 1 or 2 and is sent as inter_type on every submit, even when
     * interType is not 2 and priceLayout is hidden.
     */
    public int priceType = 1;
    /**
     * Filled from goods_id in the CODE01 response, so the image click passes 0 before the first
     * response arrives.
     */
    public int goodsId = 0;

    /**
     * Created with the looper of the thread that constructs the activity; RateLoaderThread hands
     * RefreshRunnable to it instead of touching views from its own thread.
     */
    public ActivityHandler handler = new ActivityHandler(Looper.myLooper(), this);

    /**
     * The title always comes from data_wenxintishi whatever Tittle holds; only txt varies, under a
     * single OK button.
     */
    public void ViewMessage(String Tittle, String txt) {
        MessageDialog.build(UserGoodsYudingAuditInfoActivity.this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(txt).setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                }).show();
    }

    /**
     * Fetching the record is left to RefreshRunnable, which runs only after the thread started at
     * the end has read the rate.
     */
    public void initView(){

        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        // Only button B shows priceLayout, so the price inputs appear just for interType 2; an
        // unmatched id leaves interType unchanged.
        binding.typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.typeRadioButtonA:
                        interType = 1;
                        binding.priceLayout.setVisibility(View.GONE);
                        break;
                    case R.id.typeRadioButtonB:
                        interType = 2;
                        binding.priceLayout.setVisibility(View.VISIBLE);
                        break;
                    case R.id.typeRadioButtonC:
                        interType = 3;
                        binding.priceLayout.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });

        // Only priceType changes here; an unmatched id keeps the previous value.
        binding.typePriceRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.typePriceRadioButtonA:
                        priceType = 1;
                        break;
                    case R.id.typePriceRadioButtonB:
                        priceType = 2;
                        break;
                    default:
                        break;
                }
            }
        });

        binding.yijiaBut.setOnClickListener(this);
        binding.goodsNameImg.setOnClickListener(this);

        // The thread does its preference read off this thread, and its RefreshRunnable makes the
        // first refreshSupplierIndex call.
        new RateLoaderThread("goods_cate_attr_", this).start();
    }

    @Override
    public void onClick(View v) {
        // yijiaBut submits the form; goodsNameImg opens GoodsActivity for the goodsId taken from
        // the last CODE01 response.
        switch(v.getId()){
            case R.id.yijiaBut:
                if(interType == 0) {
                    ViewMessage("", getString(R.string.pls_select_fangshis));
                }else {
                    // submitSupplierForm hides the button first. It becomes visible again only
                    // when the server returns an error code for CODE02 or the request fails, which
                    // guards against submitting twice while the request is running.
                    submitSupplierForm();
                }
                break;
            case R.id.goodsNameImg:
                Intent intent = new Intent(this, GoodsActivity.class);
                intent.putExtra("id", goodsId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding and content view must exist before initView, which dereferences binding straight
        // away.
        binding =GoodsYudingAuditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarHelper.setLightStatusBar(this);

        // 获取ID
        Intent intent = getIntent();
        // The caller must start this activity with extras; a missing "id" key gives 0.
        Bundle bundle = intent.getExtras();
        auditId = bundle.getInt("id", 0);

        // Only a negative id closes the screen; 0 passes and is sent to the server as it is.
        if(auditId < 0){
            finish();
            return ;
        }

        initView();
    }

    /**
     * A new instance goes with each request. onStart shows the wait dialog, and the what value
     * passed to requestNetworkOnly selects the branch in onSucceed and onFailed.
     */
    public class RequestCallback implements OnResponseListener<String> {
        @Override public void onStart(int what) {
            WaitDialog.show(UserGoodsYudingAuditInfoActivity.this, "");
        }
        @Override public void onSucceed(int what, Response<String> response) {

            // A non-200 HTTP code, or a null or empty body, ends the callback with nothing shown.
            if (response.responseCode() == 200) {
                String JsonStr = response.get();
                if(JsonStr == null){
                    return ;
                }
                try {
                    if(JsonStr.length() > 0){
                        JsonDataObject json = new JsonDataObject(JsonStr);
                        // The body carries its own code: 200 is success, 9999 ends the session,
                        // and anything else is an error whose msg is shown.
                        int code = json.getInt("code");
                        String jmsg = json.getString("msg");

                        if(Application.isDebug) System.out.println(JsonStr);

                        if (code == 200) {

                            // The whole screen is filled from data.goods and data.bargaining. Any
                            // exception lands in the catch below, which only logs, so views set
                            // before it keep their new values.
                            if(what == MyNoHttpsAsync.CODE01){

                                JsonDataObject datas = json.getJsonObject("data");

                                int is_status = datas.getInt("is_status");
                                int is_bargaining = datas.getInt("is_bargaining");

                                JsonDataObject goods = datas.getJsonObject("goods");
                                binding.soldPriceText.setText(AppUtil.PriceDecimalFormat(goods.getString("sold_price")));
                                Glide.with(UserGoodsYudingAuditInfoActivity.this).load(GlideUrlUtils.getImageUrl(goods.getString("goods_thumb"))).error(R.drawable.moren_goodsimg).into(binding.goodsNameImg);
                                binding.goodsNameText.setText(goods.getString("goods_name"));
                                binding.soldTitleText.setText(datas.getString("sold_title"));
                                goodsId = goods.getInt("goods_id");
                                JsonDataObject bargaining = datas.getJsonObject("bargaining");
                                binding.typeNameText.setText(bargaining.getString("type_name"));


                                int supplier_response = bargaining.getInt("supplier_response");//同意

                                // Status 2 hides supplierPriceLayout, but the supplier_response
                                // branch below sets that layout again, so for response 2 it ends
                                // up visible even on a cancelled record.
                                if(bargaining.getInt("status") == 2){//已取消
                                    binding.supplierPriceLayout.setVisibility(View.GONE);
                                    binding.cancelLayout.setVisibility(View.VISIBLE);
                                    binding.cancelText.setText(getString(R.string.order_yiquxiaos));
                                }else {
                                    binding.cancelLayout.setVisibility(View.GONE);
                                }
                                if(supplier_response == 1){//同意
                                    binding.responseStatusText.setText(getString(R.string.tongyi));
                                    binding.supplierPriceLayout.setVisibility(View.GONE);
                                }else if(supplier_response == 2){//调价
                                    binding.supplierPriceLayout.setVisibility(View.VISIBLE);
                                    binding.responseStatusText.setText(getString(R.string.tiaojia));
                                }else if(supplier_response == 3){
                                    binding.responseStatusText.setText(getString(R.string.this_sold));
                                    binding.supplierPriceLayout.setVisibility(View.GONE);
                                }else {
                                    binding.responseStatusText.setText(getString(R.string.weishenhe_title));
                                    binding.supplierPriceLayout.setVisibility(View.GONE);
                                }

                                // Both are hidden first and shown again below only for a record
                                // with response 0 and status 0.
                                binding.responseFormLayout.setVisibility(View.GONE);
                                binding.yijiaBut.setVisibility(View.GONE);

                                // These replace the rate name RefreshRunnable put in rateTextA and
                                // rateTextB with the record's own values; for example, symbol "$"
                                // and name "USD" give "$(USD)".
                                binding.rateTextA.setText(bargaining.getString("rate_symbol")+"("+bargaining.getString("rate_name")+")");
                                binding.rateTextB.setText(bargaining.getString("rate_symbol")+"("+bargaining.getString("rate_name")+")");
                                binding.rateTextC.setText(bargaining.getString("rate_symbol")+"("+bargaining.getString("rate_name")+")");

                                double supplier_price = bargaining.getDouble("supplier_price");
                                // The adjusted price and time are filled only for response 2 with
                                // a positive price; inter_type 1 picks one title and any other
                                // value picks the other.
                                if(supplier_response == 2 && supplier_price > 0){
                                    if(bargaining.getInt("inter_type") == 1) {
                                        binding.supplierPriceTitle.setText(getString(R.string.nindetiaojia_kl));
                                    }else{
                                        binding.supplierPriceTitle.setText(getString(R.string.nindetiaojia_zl));
                                    }
                                    binding.supplierPriceText.setText(AppUtil.PriceDecimalFormat(supplier_price));
                                    binding.supplierTimeText.setText(bargaining.getString("supplier_time"));
                                }


                                // An empty note leaves whatever text supplierNoteText already had.
                                if(!bargaining.getString("supplier_note").isEmpty()) {
                                    binding.supplierNoteText.setText(bargaining.getString("supplier_note"));
                                }

                                // Any supplier response or a non-zero status locks the record: the
                                // form and button are hidden and the supplier's reply is shown.
                                // For example, response 0 with status 2 still locks it.
                                if(supplier_response > 0 || (bargaining.getInt("status") > 0)){
                                    binding.yijiaBut.setVisibility(View.GONE);
                                    binding.supplierNoteText.setVisibility(View.VISIBLE);
                                    binding.supplierInfoLayout.setVisibility(View.VISIBLE);
                                    binding.responseFormLayout.setVisibility(View.GONE);
                                }else{
                                    binding.yijiaBut.setVisibility(View.VISIBLE);
                                    binding.supplierNoteText.setVisibility(View.GONE);
                                    binding.supplierInfoLayout.setVisibility(View.GONE);
                                    binding.responseFormLayout.setVisibility(View.VISIBLE);
                                }

                                // A positive is_status also shows the server's msg over the loaded
                                // view.
                                if(is_status > 0){
                                    ViewMessage(getString(R.string.data_wenxintishi), jmsg);
                                }
                            }

                            // After a successful submit the button stays hidden and the record is
                            // reloaded with CODE01, whose new response and status decide whether
                            // the form comes back.
                            if(what == MyNoHttpsAsync.CODE02){
                                binding.yijiaBut.setVisibility(View.GONE);
                                refreshSupplierIndex();
                                MessageDialog.build(UserGoodsYudingAuditInfoActivity.this)
                                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                        .setTheme(DialogSettings.THEME.LIGHT)
                                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                        .setTitle(getString(R.string.data_wenxintishi))
                                        .setMessage(jmsg).setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                return false;
                                            }
                                        }).show();
                            }

                       } else if (code == 9999) {
                            // Only a submission gets its button back before the session ends and
                            // LoginActivity starts.
                            if(what == MyNoHttpsAsync.CODE02){
                                binding.yijiaBut.setVisibility(View.VISIBLE);
                            }
                            Application.getInstance().logout();
                            Intent intent = new Intent(UserGoodsYudingAuditInfoActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }else{
                            // Other codes restore the button only for submissions so the user can
                            // retry; a failed CODE01 load just shows msg.
                            if(what == MyNoHttpsAsync.CODE02){
                                binding.yijiaBut.setVisibility(View.VISIBLE);
                            }
                            ViewMessage(getString(R.string.data_wenxintishi), jmsg);
                        }
                    }
                } catch (Exception ex) {
                    // Parse and view errors are only logged; no dialog is shown.
                    if(Application.isDebug) ex.printStackTrace();
                    LogUtils.error(ex.getMessage());
                }
            }
        }

        @Override public void onFailed(int what, Response<String> response) {

            // A NetworkError selects the connection message; any other failure selects the generic
            // one.
            boolean isNetworkError = response.getException() instanceof NetworkError;
            // Failed CODE01 loads are silent; only a submission restores yijiaBut and reports the
            // failure.
            if(what == MyNoHttpsAsync.CODE02){
                binding.yijiaBut.setVisibility(View.VISIBLE);
                ViewMessage(getString(R.string.data_wenxintishi), getString(isNetworkError ? R.string.web_connection_error : R.string.operation_failure));
            }
        }

        @Override public void onFinish(int what) {
            TipDialog.dismiss();
        }
    }




    /**
     * Requests the record for auditId with is_admin set, and the response is handled under CODE01.
     * RefreshRunnable calls it at start, and it is called again after each successful submit.
     */
    public final void refreshSupplierIndex(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("is_admin", "1");
        params.put("id", auditId);
        requestNetworkOnly(MyNoHttpsAsync.CODE01, "goods_yuding_audit/supplier_index", params, new RequestCallback());
    }

    /**
     * Hides yijiaBut before sending, then posts the current choices: interType as
     * supplier_response, priceType as inter_type, and both inputs as raw strings, so an empty
     * price field is sent as an empty string.
     */
    public final void submitSupplierForm(){
        binding.yijiaBut.setVisibility(View.GONE);
        HashMap<String, Object> params = new HashMap<>();
        params.put("is_admin", "1");
        params.put("id", auditId);
        params.put("rate_id", choose_rate_id);
        params.put("supplier_note", binding.supplierNoteInput.getText().toString());
        params.put("supplier_response", interType);
        params.put("inter_type", priceType);
        params.put("supplier_price", binding.supplierPriceInput.getText().toString());
        requestNetworkOnly(MyNoHttpsAsync.CODE02, "goods_yuding_audit/supplier_form", params, new RequestCallback());
    }

    /**
     * Reads the stored rate choice off the main thread and writes prefs, choose_rate_id and
     * choose_rate_name straight into the activity's fields.
     */
    public class RateLoaderThread extends Thread {
        public String cacheKey;
        public WeakReference<Context> contextRef;

        public RateLoaderThread(String cacheKey, Context con){
            // "_" and the application suffix are appended, so "goods_cate_attr_" becomes
            // "goods_cate_attr__" followed by the suffix.
            this.cacheKey = cacheKey + "_"+Application.getInstance().getCacheKeySuffix();
            // Held weakly, so the thread alone does not keep the activity reachable.
            this.contextRef = new WeakReference<>(con);
        }
        @Override public void run() {

            prefs = contextRef.get().getSharedPreferences("settingsxml", Context.MODE_PRIVATE);
            choose_rate_id = prefs.getInt("choose_rate_id", 0);
            // "$(USD)" is used when nothing is stored.
            choose_rate_name = prefs.getString("choose_rate_name", "$(USD)");
            // For example, a stored "$ (USD)" loses its brackets to "$ USD", splits into "$" and
            // "USD", and is rebuilt as "$ (USD)". The default "$(USD)" has no space, so it becomes
            // "$USD" and then "$USD " with no bracket part.
            choose_rate_name = choose_rate_name.replaceAll("\\(", "");
            choose_rate_name = choose_rate_name.replaceAll("\\)", "");
            // Only the first two space-separated parts are used; any further parts are dropped.
            String [] rate = choose_rate_name.split(" ");
            choose_rate_name = "";
            if(rate[0] != null) {
                choose_rate_name = rate[0] + " ";
            }
            if(rate.length > 1) {
                choose_rate_name += "(" + rate[1] + ")";
            }
            // The view updates and the first record request run through handler, not on this
            // thread.
            handler.post(new RefreshRunnable(""));
        }
    }

    /**
     * Writes the rate name into rateTextA and rateTextB only; rateTextC is left for the CODE01
     * response to fill.
     */
    public class RefreshRunnable implements Runnable {
        public String tag;
        public RefreshRunnable(String tag) {
            this.tag = tag;
        }

        @Override public void run() {
            // An exception from either label skips refreshSupplierIndex as well, so the record is
            // not requested.
            try {

                binding.rateTextA.setText(choose_rate_name);
                binding.rateTextB.setText(choose_rate_name);

                refreshSupplierIndex();
            }catch (Exception ex){
                ex.printStackTrace();
                LogUtils.error(ex.getMessage());
            }
        }
    }
}
