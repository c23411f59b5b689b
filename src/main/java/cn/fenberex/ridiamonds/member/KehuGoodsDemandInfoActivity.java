/*
 * Shows one customer goods demand fetched by its id, and a details tap turns that demand into the
 * app's shared goods filter before reopening the home screen. onCreate reads the "id" extra,
 * initView wires the toolbar and calls loadDemandInfo, and ContentListener fills the labels,
 * stores the returned object in demandInfo and stores its top_cate_id in demandType. onClick reads
 * both fields, so it depends on a successful load. Until then demandType keeps
 * AppConfig.COLORED_TOP_CATE_ID and demandInfo is null, and the exception this raises on the
 * filter path is caught and printed.
 */
package cn.fenberex.ridiamonds.member;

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

import databinding.KehuGoodsDemandInfoBinding;

public class KehuGoodsDemandInfoActivity extends MemberBaseActivity implements View.OnClickListener {
    private KehuGoodsDemandInfoBinding binding;
    /**
     * Demand id sent to the server. It comes from the launching intent's "id" extra and is 0 when
     * that extra is absent, since Bundle.getInt defaults to 0.
     */
    private int demandId = 0;
    /**
     * Top category of the loaded demand. It starts at the colored category, so onClick takes the
     * filter branch until a response replaces it with top_cate_id.
     */
    private int demandType = AppConfig.COLORED_TOP_CATE_ID;
    /**
     * JSON "data" object from the last successful response, read again by onClick to build the
     * goods filter.
     */
    private JsonDataObject demandInfo;

    /**
     * Shows message in a light iOS-style dialog with a single OK button; the heading always comes
     * from R.string.data_wenxintishi.
     */
    public void ViewMessage(String title, String message) {
        MessageDialog.build(KehuGoodsDemandInfoActivity.this)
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = KehuGoodsDemandInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarHelper.setLightStatusBar(this);
        // getExtras() must be non-null here, so the activity has to be started with at least one
        // extra; a missing "id" reads as 0.
        demandId = getIntent().getExtras().getInt("id");
        initView();
    }

    public void initView() {
        // The right-side toolbar text gets a click listener with an empty body.
        binding.toolbar.setRightTextOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Loading starts only after the binding exists, because the response handler writes
        // straight into its views.
        loadDemandInfo();
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.viewDetails) {
                // Nothing happens until the application's goods category list has at least one
                // entry.
                if (Application.getInstance().getGoodsCateList().size() > 0) {
                    if (demandType == AppConfig.COLORED_TOP_CATE_ID) {
                        // The shared filter is cleared first so that criteria from an earlier
                        // search don't mix with this demand's values.
                        Application.getInstance().goodsFilter.clear();
                        Application.getInstance().goodsFilter.setGoodsStatusList("");
                        Application.getInstance().goodsFilter.setCate_id(demandInfo.getInt("cate_id"));
                        Application.getInstance().goodsFilter.setGoods_sn("");
                        Application.getInstance().goodsFilter.setPage(1);
                        Application.getInstance().goodsFilter.setIs_packing_unit(demandInfo.getInt("is_packing_unit"));
                        // The single cate_id is also set as the category list, as its decimal
                        // string.
                        Application.getInstance().goodsFilter.setCate_id_list(String.valueOf(demandInfo.getInt("cate_id")));
                        // Only positive bounds are copied; a zero or negative price or weight
                        // leaves that bound as clear() left it. For example, min_price 0.0 and
                        // max_price 500.0 set only the maximum, as "500.0".
                        if (demandInfo.getDouble("min_price") > 0.0) {
                            Application.getInstance().goodsFilter.setPrice_minValue(String.valueOf(demandInfo.getDouble("min_price")));
                        }
                        if (demandInfo.getDouble("max_price") > 0.0) {
                            Application.getInstance().goodsFilter.setPrice_maxValue(String.valueOf(demandInfo.getDouble("max_price")));
                        }
                        if (demandInfo.getDouble("min_weight") > 0.0) {
                            Application.getInstance().goodsFilter.setWeight_minValue(String.valueOf(demandInfo.getDouble("min_weight")));
                        }
                        if (demandInfo.getDouble("max_weight") > 0.0) {
                            Application.getInstance().goodsFilter.setWeight_maxValue(String.valueOf(demandInfo.getDouble("max_weight")));
                        }
                        Application.getInstance().goodsFilter.setFilter_attr_id(demandInfo.getString("attr_id_list"));
                        Application.getInstance().goodsFilter.setFilter_attr(demandInfo.getString("filter_attr"));
                        // Colored demands notify the colored list to reload with the new filter;
                        // any other top category notifies the plain list and leaves the filter
                        // untouched.
                        sendLocalBroadcast("updataCaiseList", new String[0], new String[0]);
                    } else {
                        sendLocalBroadcast("updataWuseList", new String[0], new String[0]);
                    }
                    // All open activities are closed and IndexActivity is started as the new
                    // screen; its name is then recorded in the application's activity name list.
                    Application.getInstance().closeAllActivities();
                    Intent intent = new Intent(Application.getInstance(), IndexActivity.class);
                    overridePendingTransition(0, 0);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    Application.getInstance().activityNameList.add("IndexActivity");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadDemandInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", demandId);
        // The reply reaches ContentListener with what set to CODE01, the only code its success
        // branch handles.
        postNetwork(MyNoHttpsAsync.CODE01, "goods_demand/kehu_content", params, new ContentListener());
    }

    private class ContentListener implements OnResponseListener<String> {
        @Override
        public void onStart(int what) {
            // A wait dialog covers the screen from the start of the request until onFinish
            // dismisses it.
            WaitDialog.show(KehuGoodsDemandInfoActivity.this, getString(R.string.data_is_yichang));
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Only an HTTP 200 with a non-empty body is parsed; the JSON code field then decides
            // between filling the view and showing msg.
            if (response.responseCode() == 200) {
                String responseText = response.get();
                if (responseText != null) {
                    try {
                        if (responseText.length() > 0) {
                            JsonDataObject json = new JsonDataObject(responseText);
                            int code = json.getInt("code");
                            String message = json.getString("msg");
                            if (Application.isDebug) {
                                System.out.println(responseText);
                            }
                            if (code == 200) {
                                if (what == MyNoHttpsAsync.CODE01) {
                                    // Kept for onClick, which builds the filter from this same
                                    // object.
                                    demandInfo = json.getJsonObject("data");
                                    binding.catNameText.setText(demandInfo.getString("cat_name"));
                                    binding.infoText.setText(demandInfo.getString("info"));
                                    binding.createTimeText.setText(demandInfo.getString("create_time"));
                                    // The quantity row is shown only for a positive goods_number:
                                    // 3 shows "3", while 0 hides the whole box.
                                    if (demandInfo.getInt("goods_number") > 0) {
                                        binding.goodsNumberText.setText(String.valueOf(demandInfo.getInt("goods_number")));
                                        binding.goodsNumberBox.setVisibility(View.VISIBLE);
                                    } else {
                                        binding.goodsNumberBox.setVisibility(View.GONE);
                                    }
                                    // Set last, so if an earlier field read throws, demandType
                                    // keeps its previous value.
                                    demandType = demandInfo.getInt("top_cate_id");
                                }
                            } else {
                                ViewMessage("", message);
                            }
                        }
                    } catch (Exception e) {
                        if (Application.isDebug) {
                            e.printStackTrace();
                        }
                        // Parse and field errors are logged by their message; the stack trace is
                        // printed only in debug builds.
                        LogUtils.error(e.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Exception exception = response.getException();
            // Only a NetworkError shows a tip, for 1000 ms; other failures only close the wait
            // dialog in onFinish.
            if (exception instanceof NetworkError) {
                TipDialog.show(KehuGoodsDemandInfoActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }
}
