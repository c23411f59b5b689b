/*
 * Shows one goods demand, fetched by the id passed in, and on a tap turns it into goods-list
 * criteria on the main screen. onCreate reads the "id" extra and builds the layout, then calls
 * initView, which wires the listeners and then calls loadDetail to post that id. DetailCallback
 * fills the text views and keeps the returned object in detail and its top_cate_id in demandType.
 * onClick reads both fields later, so the details tap depends on a response having already
 * arrived. For the colored category it rebuilds the shared Application goodsFilter from the
 * demand; after that it closes every activity and restarts IndexActivity.
 */
package cn.fenberex.ridiamonds.user;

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

import databinding.ActivityUserGoodsDemandInfoBinding;

public class UserGoodsDemandInfoActivity extends MemberBaseActivity implements View.OnClickListener {
    public ActivityUserGoodsDemandInfoBinding binding;
    /**
     * Starts at 0 and is replaced in onCreate from the "id" extra before any request is posted.
     */
    public int demandId = 0;
    /**
     * Null until a response with code 200 arrives; a tap before that throws inside onClick and is
     * swallowed by its catch.
     */
    public JsonDataObject detail;
    /**
     * Defaults to the colored id, so a tap before a response takes the colored branch.
     */
    public int demandType = AppConfig.COLORED_TOP_CATE_ID;


    /**
     * The dialog heading always comes from the data_wenxintishi string resource; only message
     * changes the text shown.
     */
    public void ViewMessage(String title, String message) {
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
                        // Returning false from the OK listener lets the dialog dismiss when OK is
                        // pressed.
                        return false;
                    }
                })
                .show();

    }
    public void initView() {
        binding.viewDetails.setOnClickListener(this);
        binding.toolbar.setRightTextOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The request is posted only after the listeners are wired, at the end of initView.
        loadDetail();
    }

    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.viewDetails) {

                // Nothing happens unless Application already holds a non-empty category list.
                if (Application.getInstance().getCateList().size() > 0) {
                    // Apply the demand's criteria to the goods filter, then open the matching list
                    if (demandType == AppConfig.COLORED_TOP_CATE_ID) {
                        // The shared filter is cleared first so no criteria from earlier browsing
                        // survive; the empty strings below reset status and serial number as well.
                        Application.getInstance().goodsFilter.clear();
                        Application.getInstance().goodsFilter.setGoodsStatusList("");
                        Application.getInstance().goodsFilter.setCate_id(detail.getInt("cate_id"));
                        Application.getInstance().goodsFilter.setGoods_sn("");
                        Application.getInstance().goodsFilter.setPage(1);
                        Application.getInstance().goodsFilter.setIs_packing_unit(detail.getInt("is_packing_unit"));
                        // The single cate_id is written as a string list too, e.g. cate_id 7 gives
                        // cate_id_list "7".
                        Application.getInstance().goodsFilter.setCate_id_list(String.valueOf(detail.getInt("cate_id")));
                        // Each price or weight bound is applied only when positive; zero means no
                        // bound and keeps the cleared value. For example, min_price 0 and
                        // max_price 500.0 set only a maximum price of "500.0".
                        if (detail.getDouble("min_price") > 0) {
                            Application.getInstance().goodsFilter.setPrice_minValue(String.valueOf(detail.getDouble("min_price")));
                        }
                        if (detail.getDouble("max_price") > 0) {
                            Application.getInstance().goodsFilter.setPrice_maxValue(String.valueOf(detail.getDouble("max_price")));
                        }
                        if (detail.getDouble("min_weight") > 0) {
                            Application.getInstance().goodsFilter.setWeight_minValue(String.valueOf(detail.getDouble("min_weight")));
                        }
                        if (detail.getDouble("max_weight") > 0) {
                            Application.getInstance().goodsFilter.setWeight_maxValue(String.valueOf(detail.getDouble("max_weight")));
                        }
                        Application.getInstance().goodsFilter.setFilter_attr_id(detail.getString("attr_id_list"));
                        Application.getInstance().goodsFilter.setFilter_attr(detail.getString("filter_attr"));
                        // The broadcast name tells listeners which list to rebuild:
                        // "updataCaiseList" after the filter is set, "updataWuseList" in the other
                        // branch.
                        sendLocalBroadcast("updataCaiseList", new String[0], new String[0]);
                    } else {
                        sendLocalBroadcast("updataWuseList", new String[0], new String[0]);
                    }
                    // All open screens are closed, and IndexActivity is then started and its name
                    // recorded in activityNameList.
                    Application.getInstance().closeAllActivities();
                    Intent intent = new Intent(Application.getInstance(), IndexActivity.class);
                    overridePendingTransition(0, 0);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivity(intent);
                    Application.getInstance().activityNameList.add("IndexActivity");
                }
            }

        } catch (Exception e) {
            // Any failure here, such as a missing JSON key or a null detail, is only printed and
            // the tap has no effect.
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityUserGoodsDemandInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarHelper.setLightStatusBar(this);
        // The starting intent must carry extras; a missing "id" key yields 0.
        demandId = getIntent().getExtras().getInt("id");
        initView();
    }

    public final void loadDetail() {
        HashMap<String, Object> postMap = new HashMap<>();
        postMap.put("id", demandId);
        // CODE01 tags the request so the callback can match it through its what argument.
        postNetwork(MyNoHttpsAsync.CODE01, "goods_demand/user_content", postMap, new DetailCallback());
    }


    public class DetailCallback implements OnResponseListener<String> {
        @Override
        public void onSucceed(int what, Response<String> response) {
            // Only HTTP 200 replies are read; other statuses leave the screen unchanged.
            if (response.responseCode() == 200) {
                String jsonData = response.get();
                try {
                    if (jsonData != null && jsonData.length() > 0) {
                        JsonDataObject jsonObject = new JsonDataObject(jsonData);
                        // The body carries its own status code, and only 200 fills the views; any
                        // other code shows msg in a dialog.
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        if (Application.isDebug) {
                            System.out.println(jsonData);
                        }
                        if (code == 200) {
                            if (what == MyNoHttpsAsync.CODE01) {
                                detail = jsonObject.getJsonObject("data");
                                binding.catNameText.setText(detail.getString("cat_name"));
                                binding.infoText.setText(detail.getString("info"));
                                binding.createTimeText.setText(detail.getString("create_time"));
                                // The goods-number row is shown only for a positive count and
                                // hidden otherwise.
                                if (detail.getInt("goods_number") > 0) {
                                    binding.goodsNumberText.setText(String.valueOf(detail.getInt("goods_number")));
                                    binding.goodsNumberBox.setVisibility(View.VISIBLE);
                                } else {
                                    binding.goodsNumberBox.setVisibility(View.GONE);
                                }
                                // Set last, so if any earlier read throws, demandType keeps its
                                // previous value while detail is already replaced.
                                demandType = detail.getInt("top_cate_id");
                            }
                        } else {
                            ViewMessage("", msg);
                        }
                    }
                } catch (Exception e) {
                    if (Application.isDebug)
                        e.printStackTrace();
                    LogUtils.error(e.getMessage());
                }
            }

        }

        @Override
        public void onStart(int what) {
            // The wait dialog opens when the request starts and is dismissed in onFinish.
            WaitDialog.show(UserGoodsDemandInfoActivity.this, getString(R.string.data_is_yichang));
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Only network errors show a tip, for 1000 ms; other failures are silent.
            if (response.getException() instanceof NetworkError) {
                TipDialog.show(UserGoodsDemandInfoActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }

}
