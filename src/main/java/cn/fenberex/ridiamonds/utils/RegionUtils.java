/*
 * Loads region data from the member/getRegion.html endpoint, turns the flat server list into a
 * tree of at most three levels and presents it in an options picker dialog. A call to show()
 * reuses the parsed lists when they exist and otherwise sends one request; the callback fills the
 * lists and then opens the picker. Display texts for the wheels live in three parallel lists,
 * while the first list's RegionModel objects hold child models in the same order, which lets
 * selection indexes be translated back into models. Default positions and the listener are read
 * when a picker is built or a wheel fires.
 */
package cn.fenberex.ridiamonds.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.includes.MyNoHttpsAsync;
import cn.fenberex.ridiamonds.model.RegionModel;

import com.yanzhenjie.nohttp.error.NetworkError;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import com.bigkoo.pickerview.view.OptionsPickerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import json.JsonDataObject;

import logging.LogUtils;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import app.util.DateUtil;

/**
 * 省市区镇选择器
 */
public class RegionUtils {

    /**
     * Top-level regions; each model carries its second-level children, which in turn carry the
     * third level, giving index-to-model lookup for the callbacks.
     */
    private List<RegionModel> options1Items = new ArrayList<>();
    /**
     * Second-wheel texts, one inner list per top-level entry at the same index, ordered like that
     * entry's child models.
     */
    private List<List<String>> options2Items = new ArrayList<>();
    /**
     * Third-wheel texts, indexed by top-level entry and then by second-level entry, ordered like
     * the children of that second-level model.
     */
    private List<List<List<String>>> options3Items = new ArrayList<>();

    private WeakReference<Context> context;// 弱引用防止内存泄露
    private int defaultOption1 = 0;//决定pickerview默认选中的第几个 第一列
    private int defaultOption2 = 0;//决定pickerview默认选中的第几个 第二列
    private int defaultOption3 = 0;//决定pickerview默认选中的第几个 第三列
    /**
     * May stay null; the picker then works but reports no selection.
     */
    private OnOptionsListSelectListener onOptionsListSelectListener;
    private boolean loading = false;//是否正在请求地址数据

    /**
     * Keeps the context only through a weak reference; the listener may be set afterwards.
     */
    public RegionUtils(Context context) {
        this.context = new WeakReference<>(context);
    }

    public RegionUtils(Context context, OnOptionsListSelectListener onOptionsListSelectListener) {
        this.context = new WeakReference<>(context);
        this.onOptionsListSelectListener = onOptionsListSelectListener;
    }

    /**
     * @Description 服务器获取地址数据
     */
    private void initServiceTask() {
        // The request carries no extra headers.
        HashMap<String, String> headers = new HashMap<>();
        // Uses request code CODE01, which the callback checks; the query adds the app version,
        // tp=1, the current date and the app language before the callback is attached.
        Application.getInstance().sendRequest(MyNoHttpsAsync.CODE01, "member/getRegion.html?v=" + Application.getInstance().version + "&tp=1&t=" + DateUtil.currentDate() + "&lang=" + Application.getInstance().getLanguage(), headers, "", new RegionResponseCallback());
    }

    /**
     * Receives the region response, fills the enclosing instance's lists and opens the picker;
     * being an inner class it shares the lists and loading flag with RegionUtils.
     */
    public class RegionResponseCallback implements OnResponseListener<String> {

        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Parsing needs an HTTP 200 and a non-empty body; otherwise the lists stay empty and
            // the next show() asks the server again.
            if (response.responseCode() == 200) {
                String result = response.get();
                if (result != null) {
                    if (result.length() > 0) {
                        try {
                            JsonDataObject jsonDataObject = new JsonDataObject(result);
                            // The JSON envelope's code must be 200 as well; msg is read only into
                            // a local.
                            int status_code = jsonDataObject.getInt("code");
                            String msg = jsonDataObject.getString("msg");
                            if (Application.isDebug)
                                System.out.println(result);

                            switch (status_code) {
                                case 200:
                                    // Only the CODE01 request sent by initServiceTask is handled.
                                    if (what == MyNoHttpsAsync.CODE01) {
                                        JsonDataObject data = jsonDataObject.getJsonObject("data");
                                        // An empty data_list adds nothing, and showPicker below
                                        // still runs with an empty single-level list.
                                        if (data.getJsonArray("data_list").length() > 0) {
//                                                    显示的list1
                                            for (int i = 0; i < data.getJsonArray("data_list").length(); i++) {
                                                // Entries with parent_id 0 or less count as top
                                                // level and must lead data_list, since the first
                                                // positive parent_id ends the loop. With parent_ids
                                                // 0, 0, 10, 101 the loop takes indexes 0 and 1 and
                                                // stops at 2.
                                                if (data.getJsonArray("data_list").getJsonObject(i).getInt("parent_id") <= 0) {
                                                    RegionModel regionModel1 = new RegionModel();
                                                    regionModel1.setId(data.getJsonArray("data_list").getJsonObject(i).getInt("region_id"));
                                                    regionModel1.setRegion_id(data.getJsonArray("data_list").getJsonObject(i).getInt("region_id"));
                                                    regionModel1.setRegion_name(data.getJsonArray("data_list").getJsonObject(i).getString("region_name"));
                                                    regionModel1.setEn_region_name(data.getJsonArray("data_list").getJsonObject(i).getString("en_region_name"));
                                                    regionModel1.setParent_id(data.getJsonArray("data_list").getJsonObject(i).getInt("parent_id"));
                                                    regionModel1.setRegion_type(data.getJsonArray("data_list").getJsonObject(i).getInt("region_type"));
                                                    // English names are shown when the language code is
                                                    // en, local names otherwise; the lower levels apply
                                                    // the same choice.
                                                    if (Application.getInstance().languageCode.equals("en"))
                                                        regionModel1.setPickerViewText(regionModel1.getEn_region_name());
                                                    else
                                                        regionModel1.setPickerViewText(regionModel1.getRegion_name());
                                                    // Calling show() again after a successful load
                                                    // reuses this list; while a request is pending,
                                                    // show() sends no second one.
                                                    options1Items.add(regionModel1);
                                                } else
                                                    break;
                                            }

                                            if (options1Items.size() > 0) {
//                                                        显示的list1
                                                for (int i = 0; i < options1Items.size(); i++) {
                                                    // Per top-level entry, one list of second-wheel
                                                    // texts and one list of third-wheel lists, both
                                                    // added at that entry's index after the scan.
                                                    List<String> options2Items_01 = new ArrayList<>();
                                                    List<List<String>> options3Items_01 = new ArrayList<>();

                                                    if (data.getJsonArray("data_list").length() > 0) {
                                                        //                                                显示的list2                   显示的list3
                                                        for (int j = options1Items.size() - 1; j < data.getJsonArray("data_list").length(); j++) {
                                                            // Matching parent_id attaches the entry under
                                                            // top-level entry i; index 2 with parent_id 10
                                                            // becomes the first second-wheel item of id 10.
                                                            if (data.getJsonArray("data_list").getJsonObject(j).getInt("parent_id") == options1Items.get(i).getId()) {
                                                                RegionModel regionModel2 = new RegionModel();
                                                                regionModel2.setId(data.getJsonArray("data_list").getJsonObject(j).getInt("region_id"));
                                                                regionModel2.setRegion_id(data.getJsonArray("data_list").getJsonObject(j).getInt("region_id"));
                                                                regionModel2.setRegion_name(data.getJsonArray("data_list").getJsonObject(j).getString("region_name"));
                                                                regionModel2.setEn_region_name(data.getJsonArray("data_list").getJsonObject(j).getString("en_region_name"));
                                                                regionModel2.setParent_id(data.getJsonArray("data_list").getJsonObject(j).getInt("parent_id"));
                                                                regionModel2.setRegion_type(data.getJsonArray("data_list").getJsonObject(j).getInt("region_type"));
                                                                if (Application.getInstance().languageCode.equals("en"))
                                                                    regionModel2.setPickerViewText(regionModel2.getEn_region_name());
                                                                else
                                                                    regionModel2.setPickerViewText(regionModel2.getRegion_name());
                                                                options2Items_01.add(regionModel2.getPickerViewText());
                                                                List<String> options3Items_02 = new ArrayList<>();
                                                                // Grandchildren are collected by a second scan from
                                                                // the same start index for entries whose parent_id
                                                                // is this second-level id; index 3 with parent_id
                                                                // 101 becomes the only third-wheel item under it.
                                                                for (int k = options1Items.size() - 1; k < data.getJsonArray("data_list").length(); k++) {
                                                                    if (data.getJsonArray("data_list").getJsonObject(k).getInt("parent_id") == regionModel2.getId()) {
                                                                        RegionModel regionModel3 = new RegionModel();
                                                                        regionModel3.setId(data.getJsonArray("data_list").getJsonObject(k).getInt("region_id"));
                                                                        regionModel3.setRegion_id(data.getJsonArray("data_list").getJsonObject(k).getInt("region_id"));
                                                                        regionModel3.setRegion_name(data.getJsonArray("data_list").getJsonObject(k).getString("region_name"));
                                                                        regionModel3.setEn_region_name(data.getJsonArray("data_list").getJsonObject(k).getString("en_region_name"));
                                                                        regionModel3.setParent_id(data.getJsonArray("data_list").getJsonObject(k).getInt("parent_id"));
                                                                        regionModel3.setRegion_type(data.getJsonArray("data_list").getJsonObject(k).getInt("region_type"));
                                                                        if (Application.getInstance().languageCode.equals("en"))
                                                                            regionModel3.setPickerViewText(regionModel3.getEn_region_name());
                                                                        else
                                                                            regionModel3.setPickerViewText(regionModel3.getRegion_name());
                                                                        options3Items_02.add(regionModel3.getPickerViewText());

                                                                        // Adding the child model keeps the model tree in
                                                                        // step with the text lists, so position (i, j, k)
                                                                        // means the same region in both.
                                                                        regionModel2.addChild(regionModel3);
                                                                    }
                                                                }
                                                                // Added even when no grandchild was found, so
                                                                // third-wheel lists stay aligned with second-wheel
                                                                // texts.
                                                                options3Items_01.add(options3Items_02);
                                                                options1Items.get(i).addChild(regionModel2);
                                                            }
                                                        }
                                                        // Exactly one entry per top-level region, so once
                                                        // this loop finishes the three lists have equal
                                                        // outer length.
                                                        options2Items.add(options2Items_01);
                                                        options3Items.add(options3Items_01);
                                                    }
                                                }
                                            }
                                        }
                                        // Opens the picker directly from the callback for every
                                        // code-200 CODE01 response, even one with no regions.
                                        showPicker();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            if (Application.isDebug)
                                e.printStackTrace();
                            // Exceptions during parsing are logged and the picker stays closed;
                            // any regions added before the failure remain, and a later show()
                            // displays them without another request.
                            LogUtils.error(e.getMessage());
                        }
                    }
                }
            }
        }

        @Override
        public void onFinish(int what) {
            // Resetting the flag allows a later show() to request again when this response yielded
            // no top-level entries.
            loading = false;
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            boolean isNetworkError = response.getException() instanceof NetworkError; // 是否是网络错误异常。
        }
    }

    /**
     * Creates a fresh dialog per call, reading the current lists, default positions and listener,
     * with texts resolved through the weakly held context.
     */
    private void showPicker() {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context.get(), new OnOptionsSelectListener() {

            // Picker positions are converted to models via the children of options1Items. Missing
            // second or third positions produce an empty RegionModel, so choosing an entry without
            // children gives (entry, empty, empty).
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (onOptionsListSelectListener != null && options1Items.size() > 0)
                    onOptionsListSelectListener.onOptionsSelect(options1Items.get(options1), options1 < options1Items.size() && options2 < options1Items.get(options1).getChild().size() ? options1Items.get(options1).getChild().get(options2) : new RegionModel(), options1 < options1Items.size() && options2 < options1Items.get(options1).getChild().size() && options3 < options1Items.get(options1).getChild().get(options2).getChild().size() ? options1Items.get(options1).getChild().get(options2).getChild().get(options3) : new RegionModel());
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            // Uses the same conversion as onOptionsSelect, triggered as the wheels move instead of
            // on confirm.
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                if (onOptionsListSelectListener != null && options1Items.size() > 0)
                    onOptionsListSelectListener.onOptionsSelectChanged(options1Items.get(options1), options1 < options1Items.size() && options2 < options1Items.get(options1).getChild().size() ? options1Items.get(options1).getChild().get(options2) : new RegionModel(), options1 < options1Items.size() && options2 < options1Items.get(options1).getChild().size() && options3 < options1Items.get(options1).getChild().get(options2).getChild().size() ? options1Items.get(options1).getChild().get(options2).getChild().get(options3) : new RegionModel());
            }
        })

                .setSubmitText(context.get().getString(R.string.app_ok))
                .setCancelText(context.get().getString(R.string.app_cancel))
                .setTitleText(context.get().getString(R.string.city_select))
                .setSubCalSize(14)
                .setTitleSize(16)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(0xFF088AF9)
                .setCancelColor(0xFF088AF9)
                .setTitleBgColor(0xFFF9F9F9)
                .setBgColor(Color.WHITE)
                .setContentTextSize(14)
                .setLabels("", "", "")
                .isCenterLabel(true)
                .setCyclic(false, false, false)
                .setSelectOptions(defaultOption1, defaultOption2, defaultOption3)
                .setOutSideCancelable(true)
                .isDialog(true)
                .build();

        // After a parse that found any top-level entry all three lists are filled, so the
        // one-wheel branch only runs when options1Items is empty.
        if (options1Items.size() > 0 && options2Items.size() > 0 && options3Items.size() > 0)
            /*三级选择器*/
            pvOptions.setPicker(options1Items, options2Items, options3Items);
        else
            /*单级选择器*/
            pvOptions.setPicker(options1Items);

        pvOptions.show();
    }

    /**
     * 设置默认指定选中的区域
     */
    public void setDefaultSelect(int option1,int option2,int option3) {
        // Stored for the next dialog build, so it must precede show() to affect it; values reach
        // setSelectOptions unchecked.
        this.defaultOption1 = option1;
        this.defaultOption2 = option2;
        this.defaultOption3 = option3;
    }

    /**
     * 设置选择监听
     */
    public void setOnOptionsListSelectListener(OnOptionsListSelectListener onOptionsListSelectListener) {
        // Overrides the constructor's listener; callbacks read the field at the moment they fire,
        // so an open picker also uses the new one.
        this.onOptionsListSelectListener = onOptionsListSelectListener;
    }

    /**
     * Shows cached regions at once; without them, sends a single request and lets the callback
     * open the picker.
     */
    public void show() {
        if (options1Items.size() > 0)
            showPicker();
        else if (!loading) {
            // Raised before sending, so further show() calls during the request do nothing until
            // onFinish clears it.
            loading = true;
            initServiceTask();
        }
    }

    /**
     * Gets three models per event: tree nodes where the chosen position exists, or an empty
     * RegionModel for a missing second or third level.
     */
    public interface OnOptionsListSelectListener {
        /**
         * Fired when the user confirms the picker.
         */
        void onOptionsSelect(RegionModel option1, RegionModel option2, RegionModel option3);

        /**
         * Fired whenever the wheels settle on a new combination.
         */
        void onOptionsSelectChanged(RegionModel option1, RegionModel option2, RegionModel option3);
    }

}
