/*
 * Shows one goods demand record and lets the user jump to a goods list filtered by it. onCreate
 * reads the record id from the launching intent, and initView wires back navigation and calls
 * loadDetail, which posts the id to goods_demand/com_content. DetailCallback fills the text views,
 * keeps the parsed record in detail and replaces mode with its top_cate_id. A viewDetails click
 * then reads detail and mode: in COLORED_TOP_CATE_ID mode it first copies the record's criteria
 * into the app-wide goodsFilter, then it broadcasts a list update, closes all activities and
 * starts IndexActivity, but only while the app's category list is non-empty.
 */
package cn.fenberex.ridiamonds.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.IndexActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MemberBaseActivity;
import cn.fenberex.ridiamonds.includes.MyNoHttpsAsync;
import app.util.StatusBarHelper;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.yanzhenjie.nohttp.error.NetworkError;

import java.util.HashMap;

import json.JsonDataObject;

import logging.LogUtils;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import app.common.constant.AppConfig;

import databinding.ActivityGoodsDemandInfoBinding;

public class ComGoodsDemandInfoActivity extends MemberBaseActivity implements View.OnClickListener {
    public ActivityGoodsDemandInfoBinding binding;
    /**
     * Parsed data object of the last successful detail response; it is null until then, so the
     * viewDetails branch of onClick depends on the load having finished.
     */
    public JsonDataObject detail;
    /**
     * Record id from the intent's "id" extra, sent as the only request parameter; Bundle.getInt
     * gives 0 when the key is absent.
     */
    public int goodsDemandId = 0;
    /**
     * Starts as COLORED_TOP_CATE_ID and is overwritten with the server's top_cate_id. In onClick
     * it chooses between filling goodsFilter followed by the updataCaiseList broadcast, and the
     * bare updataWuseList broadcast.
     */
    public int mode=AppConfig.COLORED_TOP_CATE_ID;


    /**
     * * 显示模式提示
     * @param title
     * @param message
     */
    public void ViewMessage(String title,String message) {
        // Shows message under the fixed data_wenxintishi title string, with a single OK button.
        MessageDialog.build(ComGoodsDemandInfoActivity.this)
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


    public void initView(){
        binding.titleBar.setRightTextOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        binding.titleBar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ComGoodsDemandInfoActivity.this.finish();
            }
        });

        // The request is sent as soon as the view is set up; the detail fields keep their layout
        // defaults until DetailCallback.onSucceed fills them.
        loadDetail();
    }

    @Override
    public void onClick(View v) {
        // Any exception, such as detail still being null when viewDetails is tapped before the
        // load completes, is caught and printed, so the tap then has no effect.
        try{
            int id = v.getId();
            if (id == R.id.viewDetails) { //查看要求
                // Nothing happens until the application's category list holds at least one entry.
                if(Application.getInstance().getCategoryList().size()>0){
                    if(mode==AppConfig.COLORED_TOP_CATE_ID){
                        // The filter is cleared first so no criteria from an earlier search
                        // survive; only the fields set below carry the demand's values.
                        Application.getInstance().goodsFilter.clear();
                        Application.getInstance().goodsFilter.setGoodsStatusList("");
                        Application.getInstance().goodsFilter.setCate_id(detail.getInt("cate_id"));
                        Application.getInstance().goodsFilter.setGoods_sn("");
                        Application.getInstance().goodsFilter.setPage(1);
                        Application.getInstance().goodsFilter.setIs_packing_unit(detail.getInt("is_packing_unit"));
                        Application.getInstance().goodsFilter.setCate_id_list(String.valueOf(detail.getInt("cate_id")));
                        // Price and weight bounds are copied only when positive, so a zero bound
                        // leaves that side of the range as clear() left it. For example, min_price
                        // 0 and max_price 5000 set only the maximum, as the string "5000.0".
                        if(detail.getDouble("min_price")>0){
                            Application.getInstance().goodsFilter.setPrice_minValue(String.valueOf(detail.getDouble("min_price")));
                        }
                        if(detail.getDouble("max_price")>0){
                            Application.getInstance().goodsFilter.setPrice_maxValue(String.valueOf(detail.getDouble("max_price")));
                        }

                        if(detail.getDouble("min_weight")>0){
                            Application.getInstance().goodsFilter.setWeight_minValue(String.valueOf(detail.getDouble("min_weight")));
                        }

                        if(detail.getDouble("max_weight")>0){
                            Application.getInstance().goodsFilter.setWeight_maxValue(String.valueOf(detail.getDouble("max_weight")));
                        }

                        // attr_id_list and filter_attr are passed through as raw strings.
                        Application.getInstance().goodsFilter.setFilter_attr_id(detail.getString("attr_id_list"));
                        Application.getInstance().goodsFilter.setFilter_attr(detail.getString("filter_attr"));

                        // The broadcast name tells the receiving list screen which list to reload;
                        // it is sent before the activity stack is closed.
                        sendLocalBroadcast("updataCaiseList", new String[0], new String[0]);
                    }else{
                        sendLocalBroadcast("updataWuseList", new String[0], new String[0]);
                    }
                    // All open activities are finished and IndexActivity is started in a new task.
                    // Its name is then added to the application's activityNameList.
                    Application.getInstance().finishAllActivities();
                    Intent intent = new Intent(Application.getInstance(), IndexActivity.class);
                    overridePendingTransition(0, 0);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    Application.getInstance().activityNameList.add("IndexActivity");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGoodsDemandInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarHelper.setLightStatusBar(this);
        Bundle bundle = getIntent().getExtras();
        // getExtras() returns null when the intent carries no extras, so this activity must be
        // started with an "id" extra or onCreate throws here.
        goodsDemandId = bundle.getInt("id");
        initView();
    }

    public final void loadDetail(){
        HashMap<String,Object> params = new HashMap<>();
        params.put("id",goodsDemandId);
        // CODE01 is the request code that DetailCallback.onSucceed checks before treating the
        // response as the detail.
        postNetwork(MyNoHttpsAsync.CODE01,"goods_demand/com_content",params,new DetailCallback());
    }

    /**
     * Handles the detail response. Only an HTTP 200 with a non-empty body whose JSON code is 200
     * updates the screen; any other JSON code shows the server's msg, and parse errors are logged.
     */
    public class DetailCallback implements OnResponseListener<String> {
        @Override
        public void onStart(int what) {
            WaitDialog.show(ComGoodsDemandInfoActivity.this,getString(R.string.data_is_yichang));
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            int code = response.responseCode();
            if (code == 200) {
                String result = response.get();
                if (result != null) {
                    try {
                        if (result.length() > 0) {
                            JsonDataObject object = new JsonDataObject(result);
                            int status = object.getInt("code");
                            String msg = object.getString("msg");
                            if (Application.isDebug) {
                                System.out.println(result);
                            }
                            if (status == 200) {
                                if (what==MyNoHttpsAsync.CODE01){
                                    detail=object.getJsonObject("data");
                                    binding.catName.setText(detail.getString("cat_name"));
                                    binding.info.setText(detail.getString("info"));
                                    binding.createTime.setText(detail.getString("create_time"));
                                    // The goods number row is shown only for a positive count;
                                    // zero or a negative value hides the whole box.
                                    if(detail.getInt("goods_number")>0){
                                        binding.goodsNumber.setText(String.valueOf(detail.getInt("goods_number")));
                                        binding.goodsNumberBox.setVisibility(View.VISIBLE);
                                    }else{
                                        binding.goodsNumberBox.setVisibility(View.GONE);
                                    }
                                    // mode is assigned only after every view update above
                                    // succeeds; an exception in one of those field reads leaves
                                    // detail set but mode at its previous value.
                                    mode=detail.getInt("top_cate_id");
                                }
                            } else {
                                ViewMessage("",msg);

                            }
                        }
                    } catch (Exception e) {
                        if (Application.isDebug) {
                            e.printStackTrace();
                        }
                        LogUtils.error(e.getMessage());
                    }
                }
            }

        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Only a NetworkError produces a tip, shown for 1000 ms; other failures show nothing
            // here.
            Exception error = response.getException();
            if (error instanceof NetworkError) {
                TipDialog.show(ComGoodsDemandInfoActivity.this,getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }
    }
}
