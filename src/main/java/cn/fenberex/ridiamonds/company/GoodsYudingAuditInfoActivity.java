/*
 * Shows one price-request record to a supplier and lets the supplier answer it. On creation the
 * screen wires its radio groups and buttons. A background thread then reads the chosen currency
 * from shared preferences and posts back to the main thread, which fills the currency labels and
 * requests the record detail. One callback class fills the product, request and response views and
 * decides whether the answer form or the read-only response panel is shown. Submitting posts the
 * selected answer and hides the submit button while the request runs; on success it reloads the
 * detail so the panels switch to the saved response.
 */
package cn.fenberex.ridiamonds.company;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MemberBaseActivity;
import cn.fenberex.ridiamonds.goods.GoodsActivity;
import cn.fenberex.ridiamonds.includes.MyNoHttpsAsync;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.model.MyAuditGoodsModel;
import cn.fenberex.ridiamonds.utils.AppUtil;
import app.util.StatusBarHelper;
import app.util.GlideUrlUtils;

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

import databinding.ActivityGoodsYudingAuditInfoBinding;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import json.JsonDataObject;
import logging.LogUtils;

/**
 * 供应商响应
 */
public class GoodsYudingAuditInfoActivity extends MemberBaseActivity implements View.OnClickListener {

    public ActivityGoodsYudingAuditInfoBinding binding;
    /**
     * Assigned from the background thread in LoadSettingsThread.run, not on the main thread.
     */
    public SharedPreferences settings;

    /**
     * Record id from the launching intent's "id" extra; it is sent as "id" in both the detail
     * request and the submit request.
     */
    public int goodsId = 0;

    public ArrayList<MyAuditGoodsModel> auditGoodsList = new ArrayList<MyAuditGoodsModel>();

    public int supplierState = 0;
    public int priceMode = 1;
    public boolean loaded = false;
    /**
     * Filled by LoadSettingsThread from "choose_rate_id" (0 when unset) and sent as "rate_id" on
     * submit.
     */
    public int rateId = 0;
    /**
     * Display form of the chosen currency, built in LoadSettingsThread; it is shown only until the
     * detail response replaces the labels with the server's rate symbol and name.
     */
    public String rateName = "";
    /**
     * The radio group also sets 3 for sold out; the value is sent unchanged as
     * "supplier_response", which uses the same codes the detail response returns in that field.
     */
    public int saleType = 1;// 1同意调价 2调整价格
    /**
     * Set to 1 or 2 by typePriceRadioGroup and sent as "inter_type"; the detail view shows the
     * nindetiaojia_kl label for inter_type 1 and nindetiaojia_zl for any other value.
     */
    public int interType = 1;
    /**
     * Product id read from the detail response's goods object; it stays 0 until that response
     * arrives, so an earlier tap on the image opens GoodsActivity with id 0.
     */
    public int goodsIdValue = 0;

    /**
     * Bound to the looper of the thread that builds the activity, which is the main thread, so
     * runnables posted from LoadSettingsThread change views on the UI thread.
     */
    public MemberBaseActivity.BaseHandler handler = new MemberBaseActivity.BaseHandler(Looper.myLooper(), this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goodsNameImg:
                Intent intent = new Intent(this, GoodsActivity.class);// 跳转到详情页
                intent.putExtra("id", goodsIdValue);
                startActivity(intent);
                break;
            case R.id.yijiaBut: {
                if (saleType == 0) {
                    ViewMessage("", getString(R.string.pls_select_fangshis));
                } else {
                    submitSupplierForm();
                }
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGoodsYudingAuditInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarHelper.setLightStatusBar(this);
        // The id extra defaults to 0 when absent from the extras; only a negative id closes the
        // screen before any view is wired.
        goodsId = getIntent().getExtras().getInt("id", 0);
        if (goodsId < 0) {
            finish();
            return;
        }
        initView();
    }

    public void initView() {
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Only option B (price adjustment) shows the price input. Switching to A or C hides it but
        // keeps its text, and submitSupplierForm still sends that text.
        binding.typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.typeRadioButtonA:
                        saleType = 1;
                        binding.priceInputLayout.setVisibility(View.GONE);
                        break;
                    case R.id.typeRadioButtonB:
                        saleType = 2;
                        binding.priceInputLayout.setVisibility(View.VISIBLE);
                        break;
                    case R.id.typeRadioButtonC:
                        saleType = 3;
                        binding.priceInputLayout.setVisibility(View.GONE);
                        break;
                }
            }
        });
        binding.typePriceRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.typePriceRadioButtonA:
                        interType = 1;
                        break;
                    case R.id.typePriceRadioButtonB:
                        interType = 2;
                        break;
                }
            }
        });

        binding.yijiaBut.setOnClickListener(this);
        binding.goodsNameImg.setOnClickListener(this);
        // Preferences are read off the main thread. The detail load starts only afterwards, from
        // UpdateRateTextTask, so rateId and rateName are set before any request is made.
        LoadSettingsThread loadSettingsXmlThread = new LoadSettingsThread("goods_cate_attr_", GoodsYudingAuditInfoActivity.this);
        loadSettingsXmlThread.start();
    }

    /**
     * The request is tagged CODE01, so YudingAuditCallback.onSucceed routes its JSON to the branch
     * that fills the views.
     */
    public final void loadSupplierInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("is_admin", "1");
        params.put("id", goodsId);//询价ID
        postNetwork(MyNoHttpsAsync.CODE01, "goods_yuding_audit/supplier_index", params, new YudingAuditCallback());
    }

    //跟新汇率
    public class LoadSettingsThread extends Thread {
        public String key;
        public WeakReference<Context> contextRef;

        public LoadSettingsThread(String flag, Context context) {
            this.key = flag + "_" + Application.getInstance().getKeySuffix();
            this.contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void run() {
            settings = contextRef.get().getSharedPreferences("settingsxml", Context.MODE_PRIVATE);
            rateId = settings.getInt("choose_rate_id", 0);
            rateName = settings.getString("choose_rate_name", "$(USD)");
            // Worked example: a stored "$ (USD)" loses both parentheses to become "$ USD", splits
            // on the space into "$" and "USD", and ends as "$ (USD)". The default "$(USD)" has no
            // space, so it ends as "$USD " with a trailing space.
            rateName = rateName.replaceAll("\\(", "");
            rateName = rateName.replaceAll("\\)", "");
            String[] rate = rateName.split(" ");
            rateName = "";
            if (rate[0] != null) {
                rateName = rate[0] + " ";
            }
            if (rate.length > 1) {
                rateName = rateName + "(" + rate[1] + ")";
            }
            // Views may only be changed on the main thread, so the label update and the detail
            // load are posted through handler instead of running on this thread.
            handler.post(new GoodsYudingAuditInfoActivity.UpdateRateTextTask(""));
        }
    }

    /**
     * Sets labels A and B to rateName and then starts loadSupplierInfo; rateTextC is set only by
     * the detail response.
     */
    public class UpdateRateTextTask implements Runnable {
        public String text;

        public UpdateRateTextTask(String value) {
            this.text = value;
        }

        @Override
        public void run() {
            try {
                binding.rateTextA.setText(rateName);
                binding.rateTextB.setText(rateName);
                //重新加载数据
                loadSupplierInfo();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(e.getMessage());
            }
        }
    }

    /**
     * One instance is created per request. The what argument (CODE01 for detail, CODE02 for
     * submit) picks the branch that handles the response, and both requests share the handling of
     * server codes 9999 and others.
     */
    public class YudingAuditCallback implements OnResponseListener<String> {

        @Override
        public void onStart(int what) {
            WaitDialog.show(GoodsYudingAuditInfoActivity.this, "");
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Only HTTP 200 with a non-empty body is parsed; other statuses and empty bodies show
            // nothing, and onFinish still runs.
            if (response.responseCode() == 200) {
                String content = response.get();
                if (content != null) {
                    try {
                        if (content.length() > 0) {
                            JsonDataObject jsondataobject = new JsonDataObject(content);
                            // Server code inside the JSON: 200 is success, 9999 ends the session
                            // and opens login, and any other code shows msg in a dialog.
                            int code = jsondataobject.getInt("code");
                            String msg = jsondataobject.getString("msg");
                            if (Application.debugMode) {
                                System.out.println(content);
                            }
                            if (code == 200) {
                                if (what == MyNoHttpsAsync.CODE01) { //询价单详情
                                    JsonDataObject childData = jsondataobject.getJsonObject("data");
                                    // An is_status above zero makes the server msg show in a
                                    // dialog after the views are filled.
                                    int isStatus = childData.getInt("is_status");
                                    childData.getInt("is_bargaining");

                                    JsonDataObject goods = childData.getJsonObject("goods");
                                    binding.soldPriceText.setText(AppUtil.PriceDecimalFormat(goods.getString("sold_price")));// 商品价格
                                    com.bumptech.glide.Glide.with(GoodsYudingAuditInfoActivity.this)
                                            .load(GlideUrlUtils.getImageUrl(goods.getString("goods_thumb")))// 请求的地址
                                            .error(R.drawable.moren_goodsimg)
                                            .into(binding.goodsNameImg);
                                    binding.goodsNameText.setText(goods.getString("goods_name"));// 商品名称
                                    goodsIdValue = goods.getInt("goods_id");
                                    JsonDataObject bargaining = childData.getJsonObject("bargaining");
                                    binding.typeNameText.setText(bargaining.getString("type_name"));
                                    binding.soldTitleText.setText(bargaining.getString("sold_title"));
                                    int supplierResponse = bargaining.getInt("supplier_response");//供应商响应状态1为同意，2为调价，3为售罄
                                    int bargainingStatus = bargaining.getInt("status");

                                    //定义显示的样式
                                    if (bargainingStatus == 2) {
                                        binding.supplierPriceLayout.setVisibility(View.GONE);
                                        binding.cancelLayout.setVisibility(View.VISIBLE);
                                        binding.cancelText.setText(getString(R.string.order_yiquxiaos));
                                    } else {
                                        binding.cancelLayout.setVisibility(View.GONE);
                                    }
                                    // supplier_response 1 is agree, 2 is price adjustment (the
                                    // only case that shows supplierPriceLayout), 3 is sold out,
                                    // and any other value shows as not yet reviewed.
                                    if (supplierResponse == 1) {
                                        binding.supplierResponseText.setText(getString(R.string.tongyi));
                                        binding.supplierPriceLayout.setVisibility(View.GONE);
                                    } else if (supplierResponse == 2) {
                                        binding.supplierPriceLayout.setVisibility(View.VISIBLE);
                                        binding.supplierResponseText.setText(getString(R.string.tiaojia));
                                    } else if (supplierResponse == 3) {
                                        binding.supplierResponseText.setText(getString(R.string.this_sold));
                                        binding.supplierPriceLayout.setVisibility(View.GONE);
                                    } else {
                                        binding.supplierResponseText.setText(getString(R.string.weishenhe_title));
                                        binding.supplierPriceLayout.setVisibility(View.GONE);
                                    }
                                    // The form and the button are hidden first; the block below
                                    // opens them again only for an unanswered record.
                                    binding.responseFormLayout.setVisibility(View.GONE);
                                    binding.yijiaBut.setVisibility(View.GONE);

                                    // The server's currency replaces the labels set from
                                    // preferences; for example, rate_symbol "$" and rate_name
                                    // "USD" give "$(USD)".
                                    binding.rateTextA.setText(bargaining.getString("rate_symbol") + "(" + bargaining.getString("rate_name") + ")");
                                    binding.rateTextB.setText(bargaining.getString("rate_symbol") + "(" + bargaining.getString("rate_name") + ")");
                                    binding.rateTextC.setText(bargaining.getString("rate_symbol") + "(" + bargaining.getString("rate_name") + ")");

                                    double supplierPrice = bargaining.getDouble("supplier_price");
                                    // The adjusted price, its type label and its time are filled
                                    // only for an adjustment with a positive price. Otherwise
                                    // these fields keep their earlier text.
                                    if (supplierResponse == 2 && supplierPrice > 0) {
                                        if (bargaining.getInt("inter_type") == 1) {
                                            binding.interTypeText.setText(getString(R.string.nindetiaojia_kl));
                                        } else {
                                            binding.interTypeText.setText(getString(R.string.nindetiaojia_zl));
                                        }
                                        binding.supplierPriceText.setText(AppUtil.PriceDecimalFormat(supplierPrice));
                                        binding.supplierTimeText.setText(bargaining.getString("supplier_time"));
                                    }

                                    // An empty note leaves the text view unchanged.
                                    if (!bargaining.getString("supplier_note").isEmpty()) {
                                        binding.supplierNoteText.setText(bargaining.getString("supplier_note"));
                                    }
                                    // Any non-zero supplier_response or status counts as answered
                                    // and shows the read-only panel; the form and submit button
                                    // appear only when both are 0 or below. For example, response
                                    // 0 with status 2 (cancelled) still hides the form.
                                    if (supplierResponse > 0 || bargainingStatus > 0) {
                                        //隐藏按钮，显示响应信息
                                        binding.yijiaBut.setVisibility(View.GONE);
                                        binding.supplierNoteText.setVisibility(View.VISIBLE);//显示理由
                                        binding.responseInfoLayout.setVisibility(View.VISIBLE);
                                        binding.responseFormLayout.setVisibility(View.GONE);//关闭
                                    } else {
                                        binding.yijiaBut.setVisibility(View.VISIBLE);
                                        binding.supplierNoteText.setVisibility(View.GONE);
                                        binding.responseInfoLayout.setVisibility(View.GONE);
                                        binding.responseFormLayout.setVisibility(View.VISIBLE);
                                    }
                                    if (isStatus > 0) {
                                        ViewMessage(getString(R.string.data_wenxintishi), msg);
                                    }
                                }
                                // After a successful submit the detail is requested again so the
                                // panels show the saved answer, and msg appears in a dialog; the
                                // button stays hidden.
                                if (what == MyNoHttpsAsync.CODE02) { //响应
                                    binding.yijiaBut.setVisibility(View.GONE);
                                    //刷新
                                    loadSupplierInfo();
                                    //成功后提示
                                    MessageDialog.build(GoodsYudingAuditInfoActivity.this).setStyle(DialogSettings.STYLE.STYLE_IOS).setTheme(DialogSettings.THEME.LIGHT).setTitleTextInfo(new TextInfo().setFontColor(R.color.black)).setMessageTextInfo(new TextInfo().setFontColor(R.color.black)).setTitle(getString(R.string.data_wenxintishi)).setMessage(msg).setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                        @Override
                                        public boolean onClick(BaseDialog baseDialog, View v) {
                                            return false;
                                        }
                                    }).show();
                                }
                            } else if (code == 9999) {
                                // A rejected submit restores the button before logout, so it is
                                // visible if the user comes back to this screen.
                                if (what == MyNoHttpsAsync.CODE02) { //响应
                                    binding.yijiaBut.setVisibility(View.VISIBLE);
                                }
                                // The session is cleared before the login screen opens; this
                                // activity is not finished, so it stays in the back stack.
                                Application.getInstance().logout();
                                Intent intent = new Intent(GoodsYudingAuditInfoActivity.this, LoginActivity.class);
                                GoodsYudingAuditInfoActivity.this.startActivity(intent);
                            } else {
                                if (what == MyNoHttpsAsync.CODE02) { //响应
                                    binding.yijiaBut.setVisibility(View.VISIBLE);
                                }
                                ViewMessage(getString(R.string.data_wenxintishi), msg);
                            }
                        }

                    } catch (Exception e) {
                        // Parse and view errors are logged, with a stack trace only in debug mode;
                        // no message is shown to the user.
                        if (Application.debugMode) {
                            e.printStackTrace();
                        }
                        LogUtils.e(e.getMessage());
                    }
                }
            }
        }

        /**
         * A failed submit brings the button back so the user can retry. The wait dialog is still
         * closed by onFinish.
         */
        @Override
        public void onFailed(int what, Response<String> response) {
            if (what == MyNoHttpsAsync.CODE02) { //响应
                // Only the submit request restores the button; a failed detail load changes no
                // views here.
                binding.yijiaBut.setVisibility(View.VISIBLE);
            }
            // 判断请求失败的异常，NetworkError代表服务器连接失败、请求超时，或者DNS无法解析
            if (response.getException() instanceof NetworkError) {

            }
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }
    }

    /**
     * Hiding the button before posting stops a second tap from sending another submit while this
     * one runs; onFailed and any server code other than 200 make it visible again.
     */
    public final void submitSupplierForm() {
        binding.yijiaBut.setVisibility(View.GONE);
        HashMap<String, Object> params = new HashMap<>();
        params.put("is_admin", "1");
        params.put("id", goodsId);
        params.put("rate_id", rateId);
        params.put("supplier_note", binding.supplierNoteEdit.getText().toString());
        params.put("supplier_response", saleType);// 2调整价格 1同意调价
        params.put("inter_type", interType);
        // The price input's text is sent as typed, even when it is empty or hidden by option A or
        // C; no number check is made here.
        params.put("supplier_price", binding.supplierPriceEdit.getText().toString());
        postNetwork(MyNoHttpsAsync.CODE02, "goods_yuding_audit/supplier_form", params, new YudingAuditCallback());
    }

    /**
     * 提示信息
     */
    public void ViewMessage(String title, String msg) {
        // Builds a light iOS-style dialog with black title and message text and a single OK
        // button, the same chain used after a successful submit.
        MessageDialog.build(GoodsYudingAuditInfoActivity.this).setStyle(DialogSettings.STYLE.STYLE_IOS).setTheme(DialogSettings.THEME.LIGHT).setTitleTextInfo(new TextInfo().setFontColor(R.color.black)).setMessageTextInfo(new TextInfo().setFontColor(R.color.black)).setTitle(getString(R.string.data_wenxintishi)).setMessage(msg).setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                return false;
            }
        }).show();
    }
}
