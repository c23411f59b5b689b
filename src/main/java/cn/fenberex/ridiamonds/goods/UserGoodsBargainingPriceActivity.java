/*
 * Runs a price-negotiation screen for one goods item, reached with "goods_id" and "id" extras.
 * onCreate wires the views and adapter, then starts RateLoadThread, which reads the saved currency
 * from SharedPreferences off the main thread. It posts a RateUpdateTask through the handler, and
 * that task shows the currency and requests the negotiation list. Each request uses postNetwork
 * with a fresh ResponseCallback, which dispatches on the request code (CODE01 list, CODE02 add
 * offer, CODE03 confirm, CODE04 cancel). Each successful CODE02 to CODE04 call hides the offer
 * input and reloads the list, so the CODE01 branch is where the input area's visibility and
 * goodsInfo are set.
 */
package cn.fenberex.ridiamonds.goods;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MemberBaseActivity;
import cn.fenberex.ridiamonds.includes.MyNoHttpsAsync;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.model.BargainingPriceModel;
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

import json.JsonArray;
import json.JsonDataObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.AlphaInAnimation;
import logging.LogUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import adapter.BargainingPriceAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import databinding.UserGoodsBargainingPriceBinding;

/**
 * Screen for a user's offers on one goods item: lists past offers, lets the user confirm or cancel
 * an entry, and submits a new price that must not fall below the floor derived from the goods data
 * returned by the list request.
 */
public class UserGoodsBargainingPriceActivity extends MemberBaseActivity implements View.OnClickListener {
    public UserGoodsBargainingPriceBinding binding;
    /**
     * Sent as "goods_id" on every request and passed as "id" when opening GoodsActivity.
     */
    public int goodsId = 0;
    /**
     * Sent as "id" only with the list request.
     */
    public int itemId = 0;
    /**
     * Filled by RateLoadThread from "choose_rate_id" (default 0) and sent as "rate_id" when adding
     * an offer.
     */
    public int rateId = 0;
    /**
     * Built by RateLoadThread as "symbol (code)", for example "$ (USD)".
     */
    public String rateName = "";
    public int pageIndex = 1;
    /**
     * Replaced by the "goods" object of each list response; onClick reads "sold_price" and
     * "lowerLimitProportion" from it for the floor check, so before the first list response it is
     * an empty object.
     */
    public JsonDataObject goodsInfo = new JsonDataObject();
    /**
     * Backing list shared with the adapter; cleared and refilled only in the CODE01 branch of
     * onSucceed, and click handlers index into it by adapter position.
     */
    public ArrayList<BargainingPriceModel> bargainingList = new ArrayList<BargainingPriceModel>();
    public BargainingPriceAdapter adapter;
    public SharedPreferences prefs;
    /**
     * Copied from "is_status" in the list response; 0 allows new offers, and a positive value
     * hides the offer input and shows the server message.
     */
    public int bargainingStatus = 0;

    //消息处理
    public BaseHandler handler = new BaseHandler(Looper.myLooper(), this);
    /**
     * 线程已更新货币
     */
    public class RateUpdateTask implements Runnable {
        /**
         * Held but not read by run().
         */
        public String text;
        public RateUpdateTask(String text) {
            this.text = text;
        }
        /**
         * Runs on the handler's looper after RateLoadThread has written rateId and rateName, so
         * the labels and the list request start only once the currency is known.
         */
        @Override
        public void run() {
            try {
                // Whenever Application.priceMode is not 1, a notice dialog is shown before the
                // list loads.
                if (Application.priceMode != 1) {
                    ViewMessage("", getString(R.string.renmingbi_yijiatishi));
                }

                // These labels are provisional: the list response overwrites both with the
                // server's rate_symbol and rate_name.
                binding.qbbi.setText(rateName);
                binding.qbbi2.setText(rateName);
                //loading start
                loadBargainingList();

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure here is only logged, so the list request is skipped and the screen
                // stays empty.
                LogUtils.e(e.getMessage());
            }
        }
    }

    /**
     * 线程更新货币信息
     */
    public class RateLoadThread extends Thread {
        public WeakReference<Context> contextRef;
        public String cacheKey;

        /**
         * The key joins the prefix with the current user id, e.g. "goods_cate_attr_42"; run() does
         * not read it.
         */
        public RateLoadThread(String key, Context context) {
            cacheKey = key + "_" + Application.getInstance().getUserId();
            // A weak reference keeps the thread from holding the activity; run() dereferences it
            // without a null check.
            contextRef = new WeakReference<>(context);
        }

        /**
         * Writes the outer fields prefs, rateId and rateName on this worker thread, then hands off
         * to RateUpdateTask through handler.post.
         */
        @Override
        public void run() {
            //获取设置币种数据
            prefs = contextRef.get().getSharedPreferences("settingsxml", Context.MODE_PRIVATE);
            rateId = prefs.getInt("choose_rate_id", 0);
            rateName = prefs.getString("choose_rate_name", "$ (USD)");
            //处理数据
            rateName = rateName.replaceAll("\\(", "");
            rateName = rateName.replaceAll("\\)", "");
            String[] xlist = rateName.split(" ");
            rateName = "";
            // A name with no space, such as "EUR", yields one token and becomes "EUR " with no
            // bracketed part.
            if (xlist.length >= 1) {
                if (xlist[0] != null) {
                    rateName += xlist[0] + " ";
                }
            }
            if (xlist.length > 1) {
                if (xlist[1] != null) {
                    rateName += "(" + xlist[1] + ")";
                }
            }

            handler.post(new RateUpdateTask(""));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The binding is inflated and set as the content view before anything reads the intent, so
        // initView can rely on every bound view existing.
        super.onCreate(savedInstanceState);

        binding = UserGoodsBargainingPriceBinding.inflate(getLayoutInflater());
        View viewRoot = binding.getRoot();
        setContentView(viewRoot);
        //状态栏显示模式
        StatusBarHelper.setLightStatusBar(this);

        //接收外部参数
        Intent intent = this.getIntent();
        // getExtras() is dereferenced directly, so the activity must be started with an extras
        // bundle; missing keys fall back to 0.
        this.goodsId = intent.getExtras().getInt("goods_id", 0);
        this.itemId = intent.getExtras().getInt("id", 0);
        // The screen closes without loading only when goods_id is not positive and id is negative;
        // the return keeps initView from running on a finishing activity.
        if (this.goodsId <= 0 && this.itemId < 0) {
            this.finish();
            return;
        }
        initView();
    }

    /**
     * The order matters: the adapter must be attached before RateLoadThread starts, because its
     * chain ends in a list response that fills bargainingList and notifies the adapter.
     */
    public void initView() {
        //左侧点击事件(返回上级页面)
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        binding.idQueding.setOnClickListener(this);
        binding.goodsNameImg.setOnClickListener(this);

        //设置RecyclerView
        binding.mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置Adapter
        initAdapter();

        //更新页面部分
        addHeadView();

        //线程更新货币信息
        RateLoadThread thread = new RateLoadThread("goods_cate_attr_", this);
        // Starts the background currency read; the list request is issued only after it posts
        // RateUpdateTask back.
        thread.start();
    }
    public final void addHeadView() {
    }
    //加载Adapter以及点击事件
    public final void initAdapter() {
        //Adapter
        adapter = new BargainingPriceAdapter(this, this.bargainingList);
        adapter.setAnimationEnable(true);
        adapter.setAdapterAnimation(new AlphaInAnimation());
        binding.mRecyclerView.setAdapter(adapter);
        //确认子项目点击事件
        adapter.addChildClickViewIds(R.id.tvE);
        adapter.addChildClickViewIds(R.id.tvF);
        adapter.addChildClickViewIds(R.id.tvG);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseViewHolder, @NonNull View view, int position) {
                try {
                    //确认子项目(h1)
                    if (view.getId() == R.id.tvE) {
                        MessageDialog.build(UserGoodsBargainingPriceActivity.this)
                                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                .setTheme(DialogSettings.THEME.LIGHT)
                                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setTitle(getString(R.string.data_wenxintishi))
                                .setMessage(getString(R.string.pls_jstxdhmss))
                                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        // The entry is looked up by the captured position when OK
                                        // is pressed, and its bar_id identifies the offer to the
                                        // server.
                                        int barId = bargainingList.get(position).getBar_id();
                                        requestConfirm(barId);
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
                    //议价子项目(h1)
                    if (view.getId() == R.id.tvF) {
                        // The offer input and submit button appear only when the list has exactly
                        // one entry and it is tapped at position 0, with either a
                        // supplier_response of 2 while bargainingStatus is 0, or a status of 2.
                        // Any other tap hides them.
                        if((position == 0 && bargainingList.get(position).getSupplier_response() == 2 && bargainingStatus == 0 && bargainingList.size() == 1) || (bargainingList.size() == 1 && position == 0 && bargainingList.get(position).getStatus() == 2)) {
                            binding.mianYanJiaRl.setVisibility(View.VISIBLE);
                            binding.idQueding.setVisibility(View.VISIBLE);
                        } else {
                            binding.mianYanJiaRl.setVisibility(View.GONE);
                            binding.idQueding.setVisibility(View.GONE);
                        }
                    }
                    //取消子项目(h1)
                    if (view.getId() == R.id.tvG) {
                        MessageDialog.build(UserGoodsBargainingPriceActivity.this)
                                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                .setTheme(DialogSettings.THEME.LIGHT)
                                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setTitle(getString(R.string.data_wenxintishi))
                                .setMessage(getString(R.string.pls_quxiaoyijias))
                                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        // Cancel uses the same position-to-bar_id lookup as
                                        // confirm, but sends CODE04 instead of CODE03.
                                        int barId = bargainingList.get(position).getBar_id();
                                        requestCancel(barId);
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void notifyAdapterChanged() {
        // Refreshes every row, since the list is rebuilt wholesale on each response.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.idQueding: {//议价(h1)
                try {
                    // A parsed value of exactly 0.0 is rejected with a prompt asking for an offer
                    // amount.
                    double price = AppUtil.PriceDecimalDouble(binding.yjinputje.getText().toString());
                    if (price == 0.0) {
                        ViewMessage("", getString(R.string.pls_yijia_jiner));
                    } else {
                        double lowerLimitProportion = this.goodsInfo.getDouble("lowerLimitProportion");//最低议价折扣比例
                        // The floor uses the goods' sold_price from the last list response, not
                        // any price stored on individual offers.
                        double samllPrice = AppUtil.PriceDecimalDouble(this.goodsInfo.getString("sold_price"));
                        // lowerLimitPrice is sold_price × (1 − ratio). With sold_price 1000 and a ratio of 0.2
                        // it is 800. Because of the ceiling, 800.4 requires an offer of at least
                        // 801.
                        double lowerLimitPrice =  samllPrice - (lowerLimitProportion * samllPrice);
                        if(price < Math.ceil(lowerLimitPrice)) {
                            ViewMessage("", getString(R.string.pls_zxgwqtdhjz));
                        } else {
                            // When the newest entry is a supplier counter-offer (supplier_response
                            // 2 with a positive supplier_price) and bargainingStatus is 0, the
                            // user must confirm in a dialog before the new offer is sent;
                            // otherwise it goes out directly.
                            if (bargainingList.size() > 0 && bargainingList.get(bargainingList.size() - 1).getSupplier_response() == 2 && bargainingList.get(bargainingList.size() - 1).getSupplier_price() > 0 && bargainingStatus == 0) {
                                MessageDialog.build(UserGoodsBargainingPriceActivity.this)
                                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                        .setTheme(DialogSettings.THEME.LIGHT)
                                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                        .setTitle(getString(R.string.data_wenxintishi))
                                        .setMessage(getString(R.string.zyzaicishenqing))
                                        .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                requestAddBargain();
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
                            } else {
                                requestAddBargain();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.goodsNameImg: {//查看商品(h1)
                // Opens the goods detail page, passing goodsId under the "id" key that
                // GoodsActivity receives.
                Intent intent = new Intent(UserGoodsBargainingPriceActivity.this, GoodsActivity.class);
                intent.putExtra("id", goodsId);
                startActivity(intent);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * 加载议价列表
     */
    public final void loadBargainingList() {
        //HTTP params
        HashMap<String, Object> params = new HashMap<>();
        // Every request in this screen sends is_admin "1" together with goods_id.
        params.put("is_admin", "1");
        params.put("goods_id", this.goodsId);
        // itemId goes out as "id" here only; the add, confirm and cancel requests omit it.
        params.put("id", this.itemId);
        //https request
        super.postNetwork(MyNoHttpsAsync.CODE01, "goods_bargaining/user_index", params, new ResponseCallback());
    }


    /**
     * 请求添加议价
     * */
    public final void requestAddBargain() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("is_admin", "1");
        params.put("goods_id", this.goodsId);
        params.put("rate_id", this.rateId);
        // The price is sent as the raw input text, not as the value parsed for the floor check, so
        // the server receives what the user typed.
        params.put("price", binding.yjinputje.getText().toString());
        super.postNetwork(MyNoHttpsAsync.CODE02, "goods_bargaining/user_add",params, new ResponseCallback());
    }

    /**
     * 请求确认
     * */
    public final void requestConfirm(int id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("is_admin", "1");
        params.put("goods_id", this.goodsId);
        // bar_id comes from the chosen row's server "id" field, stored by setBar_id when the list
        // was parsed.
        params.put("bar_id", id);
        super.postNetwork(MyNoHttpsAsync.CODE03, "goods_bargaining/user_confirm",params, new ResponseCallback());
    }

    /**
     * 请求取消
     * */
    public final void requestCancel(int id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("is_admin", "1");
        params.put("goods_id", this.goodsId);
        params.put("bar_id", id);
        super.postNetwork(MyNoHttpsAsync.CODE04, "goods_bargaining/user_cancel", params, new ResponseCallback());
    }
    /**
     * HTTP Response Callback
     */
    public class ResponseCallback implements OnResponseListener<String> {

        @Override
        public void onStart(int what) {
            // A wait dialog is shown when each request starts, and onFinish closes it with
            // TipDialog.dismiss.
            WaitDialog.show(UserGoodsBargainingPriceActivity.this, "");
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Only an HTTP 200 with a non-empty body is parsed; other responses leave the screen
            // unchanged.
            if (response.responseCode() == 200) {
                String json = response.get();
                if(json != null && json.toString().length() > 0) {
                    try {
                        JsonDataObject obj = new JsonDataObject(json);
                        // The body's own "code" field decides the path: 200 is success, 9999
                        // forces logout, and any other value shows msg.
                        int code = obj.getInt("code");
                        String msg = obj.getString("msg");
                        if(Application.isDebug) {
                            System.out.println(json);
                        }
                        if (code == 200) {
                            if (what == MyNoHttpsAsync.CODE01) {//议价列表
                                JsonDataObject dataObject = obj.getJsonObject("data");
                                // Both flags come from the "data" object: is_status sets
                                // bargainingStatus, and is_bargaining decides whether a
                                // "bargaining" array is read at all.
                                bargainingStatus = dataObject.getInt("is_status");
                                int is_bargaining = dataObject.getInt("is_bargaining");
                                // Replacing goodsInfo here is what gives onClick its sold_price
                                // and lowerLimitProportion for the next offer.
                                goodsInfo = dataObject.getJsonObject("goods");
                                binding.index3The.setText(goodsInfo.getString("sold_price"));

                                Glide.with(UserGoodsBargainingPriceActivity.this).load(GlideUrlUtils.getImageUrl(goodsInfo.getString("goods_thumb"))).error(R.drawable.moren_goodsimg).into(binding.goodsNameImg);
                                binding.goodsNameTxt.setText(goodsInfo.getString("goods_name"));
                                // The server's currency text replaces the label built by
                                // RateLoadThread, so both labels end up as symbol(name) without a
                                // space.
                                binding.qbbi.setText(dataObject.getString("rate_symbol") + "(" + dataObject.getString("rate_name") + ")");
                                binding.qbbi2.setText(dataObject.getString("rate_symbol") + "(" + dataObject.getString("rate_name") + ")");
                                // The list is cleared before refilling, so each response shows
                                // exactly the server's current entries.
                                bargainingList.clear();
                                if(is_bargaining > 0) {
                                    JsonArray array = dataObject.getJsonArray("bargaining");
                                    int array_length = array.length();
                                    if (array_length > 0) {
                                        for (int i = 0; i < array_length; i++) {
                                            BargainingPriceModel bargainingPriceModel = new BargainingPriceModel();
                                            bargainingPriceModel.setAdd_time(array.getJsonObject(i).getString("add_time"));
                                            bargainingPriceModel.setSupplier_time(array.getJsonObject(i).getString("supplier_time"));
                                            bargainingPriceModel.setGoods_id(array.getJsonObject(i).getInt("goods_id"));
                                            bargainingPriceModel.setOrder_id(array.getJsonObject(i).getInt("order_id"));
                                            bargainingPriceModel.setUser_id(array.getJsonObject(i).getInt("user_id"));
                                            bargainingPriceModel.setBusiness_id(array.getJsonObject(i).getInt("business_id"));
                                            bargainingPriceModel.setUser_price(array.getJsonObject(i).getDouble("user_price"));
                                            bargainingPriceModel.setSold_price(array.getJsonObject(i).getDouble("sold_price"));
                                            bargainingPriceModel.setSupplier_price(array.getJsonObject(i).getDouble("supplier_price"));
                                            bargainingPriceModel.setRate_data(array.getJsonObject(i).getDouble("rate_data"));
                                            bargainingPriceModel.setRate_id(array.getJsonObject(i).getInt("rate_id"));
                                            bargainingPriceModel.setRate_name(array.getJsonObject(i).getString("rate_name"));
                                            bargainingPriceModel.setRate_symbol(array.getJsonObject(i).getString("rate_symbol"));
                                            bargainingPriceModel.setPlatform_user_price(array.getJsonObject(i).getDouble("platform_user_price"));
                                            bargainingPriceModel.setSupplier_response(array.getJsonObject(i).getInt("supplier_response"));
                                            bargainingPriceModel.setStatus_hint(array.getJsonObject(i).getString("status_hint"));
                                            bargainingPriceModel.setPlatform_note(array.getJsonObject(i).getString("platform_note"));
                                            bargainingPriceModel.setStatus(array.getJsonObject(i).getInt("status"));
                                            // The server's "id" becomes bar_id, which confirm and
                                            // cancel send back.
                                            bargainingPriceModel.setBar_id(array.getJsonObject(i).getInt("id"));
                                            // Each model keeps the array length and its own index
                                            // as fixed at parse time, so they change only when the
                                            // list is reloaded.
                                            bargainingPriceModel.setAll_len(array_length);
                                            bargainingPriceModel.setPosition(i);
                                            bargainingList.add(bargainingPriceModel);
                                        }
                                        //更新Adapter
                                        notifyAdapterChanged();

                                    }
                                    binding.listRl.setVisibility(View.VISIBLE);
                                    // A positive status on the newest entry always hides the
                                    // input; otherwise it is hidden when there are two or more
                                    // entries or the newest lacks a positive counter-offer with
                                    // supplier_response 2. This branch never shows the input, so
                                    // it keeps whatever visibility it had, for example after the
                                    // tvF tap rule.
                                    if(bargainingList.get(bargainingList.size() - 1).getStatus() > 0) {
                                        binding.mianYanJiaRl.setVisibility(View.GONE);
                                        binding.idQueding.setVisibility(View.GONE);
                                    }else {
                                        if(bargainingList.size() >= 2 || (bargainingList.get(bargainingList.size() - 1).getSupplier_response() != 2 || !(bargainingList.get(bargainingList.size() - 1).getSupplier_price() > 0))){
                                            binding.mianYanJiaRl.setVisibility(View.GONE);
                                            binding.idQueding.setVisibility(View.GONE);
                                        }
                                    }
                                }else {
                                    // With no offers the list area is hidden, and the input is
                                    // shown only while bargainingStatus is 0.
                                    binding.listRl.setVisibility(View.GONE);
                                    if(bargainingStatus > 0) {
                                        binding.mianYanJiaRl.setVisibility(View.GONE);
                                        binding.idQueding.setVisibility(View.GONE);
                                    }else {
                                        binding.mianYanJiaRl.setVisibility(View.VISIBLE);
                                        binding.idQueding.setVisibility(View.VISIBLE);
                                    }
                                }
                                // A positive is_status means the server's msg explains why no new
                                // offer is possible, so it is shown to the user.
                                if(bargainingStatus > 0) {
                                    ViewMessage(getString(R.string.data_wenxintishi), msg);
                                }
                            }
                            if(what == MyNoHttpsAsync.CODE02) {
                                // After an offer is added the input is hidden at once and the list
                                // is reloaded; the reload's visibility rules then decide whether
                                // it reappears.
                                binding.mianYanJiaRl.setVisibility(View.GONE);
                                binding.idQueding.setVisibility(View.GONE);
                                loadBargainingList();
                                MessageDialog.build(UserGoodsBargainingPriceActivity.this)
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

                            // Confirm and cancel both hide the input, reload the list to pick up
                            // the server's new state, and show msg.
                            if(what == MyNoHttpsAsync.CODE03) {
                                binding.mianYanJiaRl.setVisibility(View.GONE);
                                binding.idQueding.setVisibility(View.GONE);
                                loadBargainingList();
                                ViewMessage("", msg);
                            }

                            if(what == MyNoHttpsAsync.CODE04) {
                                binding.mianYanJiaRl.setVisibility(View.GONE);
                                binding.idQueding.setVisibility(View.GONE);
                                loadBargainingList();
                                ViewMessage("", msg);
                            }
                        }else if(code == 9999) {
                            // A failed add re-shows the submit button so the user can retry, since
                            // the add path may have left it hidden.
                            if(what == MyNoHttpsAsync.CODE02){
                                binding.idQueding.setVisibility(View.VISIBLE);
                            }
                            // Code 9999 clears the session through Application.logout and opens
                            // LoginActivity; this screen is not finished.
                            Application.getInstance().logout();
                            // start login activity
                            Intent intent = new Intent(UserGoodsBargainingPriceActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            if(what == MyNoHttpsAsync.CODE02){
                                binding.idQueding.setVisibility(View.VISIBLE);
                            }
                            ViewMessage(getString(R.string.data_wenxintishi), msg);
                        }
                    } catch (Exception e) {
                        if(Application.isDebug) {
                            e.printStackTrace();
                        }
                        LogUtils.e(e.getMessage());
                    }
                }

            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Exception exception = response.getException();
            if (exception instanceof NetworkError) {
            }else {

            }
        }
    }

    public void ViewMessage(String title, String message) {

        // The title always comes from data_wenxintishi, whatever is passed as title; only message
        // varies, and the single OK button just closes the dialog.
        MessageDialog.build(this)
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
    }
}
