/*
 * Shows a paged goods list, requested with is_pingpao set, beside a list of categories under the
 * current top category. All query state lives in searchParams and pageInfo. Category taps, tab
 * switches, screening results and keyword results write into them, reset to page 1 and call
 * requestGoods, which posts to cate_goods/index. GoodsListCallback turns each successful page into
 * CateGoodsListModel rows appended to goodsList, and finishLoading decides whether another page
 * may be loaded. Categories come from the application-wide cateJsonMap cache, not from the
 * network.
 */
package cn.fenberex.ridiamonds.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MemberBaseActivity;
import cn.fenberex.ridiamonds.goods.GoodsActivity;
import cn.fenberex.ridiamonds.includes.MyNoHttpsAsync;
import cn.fenberex.ridiamonds.model.CateGoodsListModel;
import cn.fenberex.ridiamonds.model.CateModel;
import cn.fenberex.ridiamonds.model.SearchParameterModel;
import cn.fenberex.ridiamonds.select.ScreeningCateAttrActivity;
import cn.fenberex.ridiamonds.utils.PageInfo;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.yanzhenjie.nohttp.error.NetworkError;

import java.util.ArrayList;
import java.util.HashMap;

import json.JsonArray;
import json.JsonDataObject;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import adapter.CateAdapter;
import adapter.GoodsAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import app.common.constant.AppConfig;

import databinding.PingpaoGoodsManageBinding;

/**
 * Goods requests go out through postNetwork inherited from MemberBaseActivity; the adapters, lists
 * and filters below are shared by every handler in the class and mutated in place.
 */
public class PingpaoGoodsManageActivity extends MemberBaseActivity {

    /**
     * Inflated in onCreate; every view access goes through it, so nothing that touches binding may
     * run before onCreate assigns it.
     */
    public PingpaoGoodsManageBinding binding;
    public GoodsAdapter goodsAdapter;
    public CateAdapter cateAdapter;
    /**
     * Rows of the most recent successful goods response; finishLoading compares its length with
     * the page size to decide whether another page exists, and it stays null until the first
     * response arrives.
     */
    public JsonArray goodsJsonArray;
    /**
     * Empty-state footer built in addHeadView and shown when goodsList is empty after a response.
     */
    public LinearLayout footerView;

    /**
     * The same list instance is handed to GoodsAdapter, so it is changed in place and followed by
     * notifyDataSetChanged; rows are appended per page and cleared whenever page 1 loads.
     */
    public ArrayList<CateGoodsListModel> goodsList = new ArrayList<>();
    /**
     * Constructed with 12; load-more advances the page, onFailed steps it back, and every filter
     * change resets it to 1.
     */
    public PageInfo pageInfo = new PageInfo(12);
    /**
     * Single holder of every filter, sort and keyword: openScreening sends it out,
     * onActivityResult and the category handlers write into it, and requestGoods turns it into
     * request parameters.
     */
    public SearchParameterModel searchParams = new SearchParameterModel();

    /**
     * Scopes both the category list and the goods request; starts at 1, and setCateIdVoid switches
     * it between the two AppConfig top category ids.
     */
    public int topCateId = 1;
    /**
     * Backs CateAdapter; filled from the cached category JSON only while it is empty.
     */
    public ArrayList<CateModel> cateList = new ArrayList<>();
    /**
     * Overwritten from the screening result, falling back to "" when that result omits them.
     */
    public String originalMaxPrice = "0";
    public String originalMaxWeight = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PingpaoGoodsManageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.titleBar.setRightTitle(getString(R.string.goods_shaixuan));
        binding.titleBar.setRightTextOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreening();
            }
        });

        // Category and top category both start at topCateId before initView sends the first
        // request, so the first page is already scoped to that top category.
        searchParams.setCate_id(topCateId);
        searchParams.setTop_cate_id(topCateId);

        initView();
    }

    /**
     * Opens the screening screen preloaded with every current value of searchParams so it can show
     * and edit the active filters; is_retrieve_demand is fixed at 1 and top_cate_id comes from
     * topCateId. The result comes back through onActivityResult, which reads the same keys.
     */
    public void openScreening() {
        Intent intent = new Intent(Application.getInstance(), ScreeningCateAttrActivity.class);
        intent.putExtra("is_retrieve_demand", 1);
        intent.putExtra("cate_id", searchParams.getCate_id());
        intent.putExtra("top_cate_id", topCateId);
        intent.putExtra("city_id", searchParams.getCity_id());
        intent.putExtra("add_time", searchParams.getAdd_time());
        intent.putExtra("filterattr", searchParams.getFilter_attr());
        intent.putExtra("filter_attr_id", searchParams.getFilter_attr_id());
        intent.putExtra("cate_id_list", searchParams.getCate_id_list());
        intent.putExtra("cat_filter_attr", searchParams.getCat_filter_attr());
        intent.putExtra("goods_sn", searchParams.getGoods_sn());
        intent.putExtra("price_min", searchParams.getPrice_minValue());
        intent.putExtra("price_max", searchParams.getPrice_maxValue());
        intent.putExtra("end_time", searchParams.getEnd_time());
        intent.putExtra("goods_buy_type", searchParams.getGoods_buy_type());
        intent.putExtra("is_packing_unit", searchParams.getIs_packing_unit());
        intent.putExtra("start_time", searchParams.getStart_time());
        intent.putExtra("attr_type_id", searchParams.getAttr_type_id());
        intent.putExtra("is_select_guanxia", searchParams.getIs_select_guanxia());
        intent.putExtra("agent_company_id", searchParams.getAgent_company_id());
        intent.putExtra("supplier_company_id", searchParams.getSupplier_company_id());
        intent.putExtra("label_id", searchParams.getLabelId());
        intent.putExtra("is_select_video", searchParams.getIs_select_video());
        intent.putExtra("is_select_cert", searchParams.getIs_select_cert());
        intent.putExtra("choose_rate_id", searchParams.getChoose_rate_id());
        intent.putExtra("is_select_tax", searchParams.getIs_select_tax());
        intent.putExtra("weight_max", searchParams.getWeight_maxValue());
        intent.putExtra("weight_min", searchParams.getWeight_minValue());

        // SCREENING_CODE serves here as the request code and in onActivityResult as the result
        // code that is tested.
        startActivityForResult(intent, ScreeningCateAttrActivity.SCREENING_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == ScreeningCateAttrActivity.SCREENING_CODE) {
            pageInfo.setPage(1);
            // Empties the application-wide filterCache before the new filters are applied.
            Application.getInstance().filterCache.clear();
            // Redraws the current rows; they are replaced only when the page-1 response clears
            // goodsList.
            goodsAdapter.notifyDataSetChanged();

            // Integer extras fall back to 0 when absent, and most string extras fall back to ""
            // through the null checks.
            searchParams.setGoods_buy_type(intent.getIntExtra("goods_buy_type", 0));
            searchParams.setIs_packing_unit(intent.getIntExtra("is_packing_unit", 0));
            searchParams.setIs_select_guanxia(intent.getIntExtra("is_select_guanxia", 0));
            searchParams.setAgent_company_id(intent.getIntExtra("agent_company_id", 0));
            searchParams.setSupplier_company_id(intent.getStringExtra("supplier_company_id"));
            searchParams.setLabelId(intent.getStringExtra("label_id"));
            searchParams.setIs_select_video(intent.getIntExtra("is_select_video", 0));
            searchParams.setIs_select_cert(intent.getIntExtra("is_select_cert", 0));
            searchParams.setChoose_rate_id(intent.getIntExtra("choose_rate_id", 0));
            searchParams.setIs_select_tax(intent.getIntExtra("is_select_tax", 0));
            searchParams.setFilter_attr(intent.getStringExtra("filterattr") != null ? intent.getStringExtra("filterattr") : "");
            searchParams.setFilter_attr_id(intent.getStringExtra("filter_attr_id") != null ? intent.getStringExtra("filter_attr_id") : "");
            searchParams.setCate_id_list(intent.getStringExtra("cate_id_list") != null ? intent.getStringExtra("cate_id_list") : "");
            searchParams.setCat_filter_attr(intent.getStringExtra("cat_filter_attr") != null ? intent.getStringExtra("cat_filter_attr") : "");
            searchParams.setAdd_time(intent.getStringExtra("add_time") != null ? intent.getStringExtra("add_time") : "");
            searchParams.setCity_id(intent.getStringExtra("city_id") != null ? intent.getStringExtra("city_id") : "");
            searchParams.setPrice_minValue(intent.getStringExtra("price_min") != null ? intent.getStringExtra("price_min") : "");
            searchParams.setPrice_maxValue(intent.getStringExtra("price_max") != null ? intent.getStringExtra("price_max") : "");
            searchParams.setWeight_minValue(intent.getStringExtra("weight_min") != null ? intent.getStringExtra("weight_min") : "");
            searchParams.setWeight_maxValue(intent.getStringExtra("weight_max") != null ? intent.getStringExtra("weight_max") : "");
            searchParams.setAttr_type_id(intent.getIntExtra("attr_type_id", 0));
            searchParams.setStart_time(intent.getStringExtra("start_time") != null ? intent.getStringExtra("start_time") : "");
            searchParams.setEnd_time(intent.getStringExtra("end_time") != null ? intent.getStringExtra("end_time") : "");

            Integer.valueOf(intent.getStringExtra("is_clear_data")).intValue();
            originalMaxPrice = intent.getStringExtra("original_max_price") != null ? intent.getStringExtra("original_max_price") : "";
            originalMaxWeight = intent.getStringExtra("original_max_weight") != null ? intent.getStringExtra("original_max_weight") : "";

            // The indicator is hidden only when no screening data is set and the sort is add_time
            // with order desc; the two checks below can still force it visible. Example: sort
            // "add_time", order "desc", no screening and goodsStatus -1 give GONE, while
            // goodsStatus 0 turns it back to VISIBLE.
            if (searchParams.is_screening_data()) {
                binding.filterIndicator.setVisibility(View.VISIBLE);
            } else if (searchParams.getSort().equals("add_time") && searchParams.getSousuo_price_order().equals("desc")) {
                binding.filterIndicator.setVisibility(View.GONE);
            } else {
                binding.filterIndicator.setVisibility(View.VISIBLE);
            }

            // A non-empty sort other than add_time counts as an active filter and overrides a GONE
            // set above.
            if (!searchParams.getSort().isEmpty() && !searchParams.getSort().equals("add_time")) {
                binding.filterIndicator.setVisibility(View.VISIBLE);
            }
            // A goods status of 0 or more counts as an active filter.
            if (searchParams.getGoodsStatus() >= 0) {
                binding.filterIndicator.setVisibility(View.VISIBLE);
            }

            pageInfo.setPage(1);

            // Mirrors cate_id_list onto the application-wide cateModelList: each entry is
            // deselected, then reselected if its id is one of the comma tokens. Example: "3,8"
            // selects cat_id 3 and 8, while "" splits into one empty token that the isEmpty check
            // skips, leaving every entry deselected. A non-numeric token throws, and the catch
            // then skips refreshCateAdapter.
            try {
                String[] cateIdArray = searchParams.getCate_id_list().split(",");
                if (Application.getInstance().cateModelList != null) {
                    for (int i = 0; i < Application.getInstance().cateModelList.size(); i++) {
                        CateModel tempCate = Application.getInstance().cateModelList.get(i);
                        Application.getInstance().cateModelList.get(i).setIsSelect(false);

                        if (cateIdArray.length > 0) {
                            for (int j = 0; j < cateIdArray.length; j++) {
                                if (!cateIdArray[j].isEmpty() && tempCate.getCatId() == Integer.valueOf(cateIdArray[j])) {
                                    Application.getInstance().cateModelList.get(i).setIsSelect(true);
                                    break;
                                }
                            }
                        }
                    }
                    refreshCateAdapter();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Requests page 1 with the new filters; goodsList is not cleared here, but the page-1
            // response clears it before appending.
            loadNextPage();
        }

        // Keyword result: only goods_sn changes, taken from the keywords extra, and the indicator
        // follows is_screening_data alone before the list is cleared and page 1 requested.
        if (resultCode == 600) {
            searchParams.setGoods_sn(intent.getStringExtra("keywords"));
            if (searchParams.is_screening_data()) {
                binding.filterIndicator.setVisibility(View.VISIBLE);
            } else {
                binding.filterIndicator.setVisibility(View.GONE);
            }
            pageInfo.setPage(1);
            goodsList.clear();
            goodsAdapter.notifyDataSetChanged();
            loadNextPage();
        }
    }

    /**
     * Wires both pull-to-refresh layouts with the same accent colour, rgb(250, 200, 50).
     */
    public final void initRefresh() {
        binding.cateRefreshLayout.setColorSchemeColors(Color.rgb(0xfa, 0xc8, 0x32));
        binding.cateRefreshLayout.setOnRefreshListener(
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // loadCateList rebuilds from the cache only when cateList is empty, so with a
                    // filled list this pull just re-marks the selection and stops the spinner
                    // through refreshCateAdapter.
                    reloadCateList();
                }
            }
        );

        binding.goodsRefreshLayout.setColorSchemeColors(Color.rgb(0xfa, 0xc8, 0x32));
        binding.goodsRefreshLayout.setOnRefreshListener(
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    resetAndReload();
                }
            }
        );
    }

    /**
     * Must run after initAdapter because it dereferences goodsAdapter. Each load-more advances the
     * page before requesting, and onFailed steps it back. With
     * setEnableLoadMoreIfNotFullPage(false), load-more does not fire while the loaded rows don't
     * fill the screen.
     */
    public final void initLoadMore() {
        goodsAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageInfo.nextPage();
                refreshGoods();
            }
        });
        goodsAdapter.getLoadMoreModule().setAutoLoadMore(true);
        goodsAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    public final void refreshGoods() {
        loadNextPage();
    }

    /**
     * Turns load-more off while page 1 is fetched so an automatic load-more cannot advance the
     * page during the reload; finishLoading turns it back on when a full page arrives. The list is
     * cleared and redrawn first so the old rows disappear at once.
     */
    public final void resetAndReload() {
        goodsAdapter.getLoadMoreModule().setEnableLoadMore(false);
        pageInfo.setPage(1);
        goodsList.clear();
        goodsAdapter.notifyDataSetChanged();
        requestGoods();
    }

    public final void reloadCateList() {
        loadCateList();
    }

    /**
     * Copies topCateId and the current page into searchParams before building the map, so the page
     * sent is whatever pageInfo holds at call time. page_size, is_pingpao=1 and the app language
     * are added on top, and the request is tagged CODE01, the tag onSucceed uses to choose the
     * list branch.
     */
    public final void requestGoods() {
        searchParams.setTop_cate_id(topCateId);
        searchParams.setPage(pageInfo.getPage());
        new HashMap<>();
        HashMap<String, Object> paramsMap = searchParams.getAlHashMap();
        paramsMap.put("page_size", pageInfo.getPageSize());
        paramsMap.put("is_pingpao", 1);
        paramsMap.put("lang", Application.getInstance().getLanguage());
        postNetwork(
            MyNoHttpsAsync.CODE01,
            "cate_goods/index",
            paramsMap,
            new GoodsListCallback()
        );
    }

    /**
     * Like refreshGoods, only forwards to requestGoods; which page is fetched depends on the
     * caller having set pageInfo.
     */
    public final void loadNextPage() {
        requestGoods();
    }

    /**
     * Shows a wait dialog when a request starts, turns a successful page into CateGoodsListModel
     * rows, and on failure undoes the page step and marks load-more failed; onFinish runs after
     * either outcome.
     */
    public class GoodsListCallback implements OnResponseListener<String> {
        @Override
        public void onStart(int what) {
            WaitDialog.show(PingpaoGoodsManageActivity.this, "");
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            String result;
            // Only an HTTP 200 with a non-null, non-empty body is parsed; anything else leaves the
            // list, spinner and load-more state unchanged. The business status is read separately
            // from the JSON "code" field.
            if (response.responseCode() == 200 && (result = response.get()) != null) {
                try {
                    if (result.length() > 0) {
                        JsonDataObject dataObject = new JsonDataObject(result);
                        int code = dataObject.getInt("code");
                        String msg = dataObject.getString("msg");

                        if (Application.printLog) {
                            System.out.println(result);
                        }

                        // A JSON code other than 200 shows msg in a dialog and changes no list
                        // state.
                        if (code == 200) {
                            if (what == MyNoHttpsAsync.CODE01) {
                                // Page 1 replaces the list; later pages append to it.
                                if (pageInfo.getPage() == 1) {
                                    goodsList.clear();
                                }

                                JsonDataObject goodsData = dataObject.getObject("data");
                                // The left title carries the total from goods_count, e.g. the
                                // title string followed by " (42)" when goods_count is 42.
                                binding.titleBar.setLeftTitle(
                                    getString(R.string.pingpao_goods_title) + " (" + goodsData.getInt("goods_count") + ")"
                                );

                                goodsJsonArray = goodsData.getArray("goods_list");
                                if (goodsJsonArray.length() > 0) {
                                    for (int i = 0; i < goodsJsonArray.length(); i++) {
                                        JsonDataObject goodsObj = goodsJsonArray.getObject(i);
                                        JsonArray labelArray = goodsObj.getArray("goods_label");

                                        // Rows with a negative goods_id are skipped but still
                                        // count toward goodsJsonArray's length in finishLoading.
                                        if (goodsObj.getInt("goods_id") >= 0) {
                                            CateGoodsListModel model = new CateGoodsListModel();
                                            model.setGoodsName(goodsObj.getString("goods_name"));
                                            model.setGoodsId(goodsObj.getInt("goods_id"));
                                            model.setGoodsStatus(goodsObj.getInt("goods_status"));
                                            model.setGoodsComId(goodsObj.getInt("goods_com_id"));
                                            model.setGoodsStatusHint(goodsObj.getString("goods_status_hint"));
                                            model.setShopPrice(goodsObj.getString("shop_price"));
                                            model.setGoodsNameColor(goodsObj.getString("goods_name_color"));
                                            model.setMediaFile("");
                                            model.setZhuanYeTiemTitle(goodsObj.getString("zhuanye_tiem_title"));
                                            model.setGoodsStatusTitle(goodsObj.getString("goods_status_title"));
                                            model.setGoodsStatusColor(goodsObj.getString("goods_status_color"));

                                            // The three lists are parallel: index j of each holds
                                            // the name, background colour and text colour of the
                                            // same label. With an empty label array none of the
                                            // setters is called.
                                            if (labelArray.length() > 0) {
                                                ArrayList<String> labelList = new ArrayList<>();
                                                ArrayList<String> colorList = new ArrayList<>();
                                                ArrayList<String> textColorList = new ArrayList<>();
                                                for (int j = 0; j < labelArray.length(); j++) {
                                                    JsonDataObject labelObj = labelArray.getObject(j);
                                                    labelList.add(labelObj.getString("label_name"));
                                                    colorList.add(labelObj.getString("color"));
                                                    textColorList.add(labelObj.getString("text_color"));
                                                }
                                                model.setGoodsLabelList(labelList);
                                                model.setGoodsLabelColors(colorList);
                                                model.setLabelTextColors(textColorList);
                                            }

                                            // rateId is the app-wide Application.rateId, the same
                                            // for every row.
                                            model.setRateId(Application.rateId);
                                            model.setItemType(1);

                                            // is_price 1 blanks the rate money; any other value
                                            // shows rate_money.
                                            if (goodsObj.getInt("is_price") == 1) {
                                                model.setRateMoney("");
                                            } else {
                                                model.setRateMoney(goodsObj.getString("rate_money"));
                                            }

                                            // is_yuding becomes 1 for any positive value, whereas
                                            // is_special and is_promote become 1 only on an exact
                                            // 1.
                                            if (goodsObj.getInt("is_yuding") > 0) {
                                                model.setIsYuDing(1);
                                            } else {
                                                model.setIsYuDing(0);
                                            }

                                            if (goodsObj.getInt("is_special") == 1) {
                                                model.setIsTejia(1);
                                            } else {
                                                model.setIsTejia(0);
                                            }

                                            if (goodsObj.getInt("is_promote") == 1) {
                                                model.setIsPromote(1);
                                            } else {
                                                model.setIsPromote(0);
                                            }

                                            // Up to five properties; without any, the goods number is shown first
                                            JsonArray propertyArray = goodsObj.getArray("properties");
                                            // The defaults are overwritten in order by properties
                                            // 0 to 4, and any property after the fifth is dropped.
                                            // Example: two properties fill slots 1 and 2,
                                            // replacing the goods number, and leave slots 3 to 5
                                            // empty.
                                            String pro1Name = getString(R.string.system_goods_sn);
                                            String pro1Value = goodsObj.getString("goods_sn");
                                            String pro2Value = "";
                                            String pro2Name = "";
                                            String pro3Value = "";
                                            String pro3Name = "";
                                            String pro4Value = "";
                                            String pro4Name = "";
                                            String pro5Value = "";
                                            String pro5Name = "";

                                            if (propertyArray.length() > 0) {
                                                for (int k = 0; k < propertyArray.length(); k++) {
                                                    JsonDataObject propObj = propertyArray.getObject(k);
                                                    String propName;
                                                    // An English UI labels the property with alias_name,
                                                    // any other language with name; the value is the
                                                    // same either way.
                                                    if (Application.getInstance().getLanguage().equals("en")) {
                                                        propName = propObj.getString("alias_name");
                                                    } else {
                                                        propName = propObj.getString("name");
                                                    }

                                                    if (k == 0) {
                                                        pro1Name = propName;
                                                        pro1Value = propObj.getString("value");
                                                    }
                                                    if (k == 1) {
                                                        pro2Name = propName;
                                                        pro2Value = propObj.getString("value");
                                                    }
                                                    if (k == 2) {
                                                        pro3Name = propName;
                                                        pro3Value = propObj.getString("value");
                                                    }
                                                    if (k == 3) {
                                                        pro4Name = propName;
                                                        pro4Value = propObj.getString("value");
                                                    }
                                                    if (k == 4) {
                                                        pro5Name = propName;
                                                        pro5Value = propObj.getString("value");
                                                    }
                                                }
                                            }

                                            model.setProName1(pro1Name);
                                            model.setProValue1(pro1Value);
                                            model.setProName2(pro2Name);
                                            model.setProValue2(pro2Value);
                                            model.setProName3(pro3Name);
                                            model.setProValue3(pro3Value);
                                            model.setProName4(pro4Name);
                                            model.setProValue4(pro4Value);
                                            model.setProName5(pro5Name);
                                            model.setProValue5(pro5Value);
                                            goodsList.add(model);
                                        }
                                    }
                                } else if (pageInfo.getPage() == 1) {
                                    MessageDialog.build(PingpaoGoodsManageActivity.this)
                                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                        .setTheme(DialogSettings.THEME.LIGHT)
                                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                        .setTitle("")
                                        .setMessage(getString(R.string.shaixuan_not_goods_num))
                                        .setOkButton(getString(R.string.ok), new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog dialog, View v) {
                                                return false;
                                            }
                                        })
                                        .show();
                                }

                                // Runs for every CODE01 success, including empty pages, stopping
                                // the spinner and settling load-more; an exception thrown while
                                // parsing the rows skips it.
                                finishLoading();
                                // The footer depends on the whole list, not just this page, being
                                // empty.
                                if (goodsList.size() == 0) {
                                    footerView.setVisibility(View.VISIBLE);
                                } else {
                                    footerView.setVisibility(View.GONE);
                                }
                            } else if (what == MyNoHttpsAsync.CODE02) {
                                resetAndReload();
                                ViewMessage("", msg);
                            }
                        } else {
                            ViewMessage("", msg);
                        }
                    }
                } catch (Exception ex) {
                    // Parsing exceptions are swallowed here and printed only when
                    // Application.debug is set.
                    if (Application.debug) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Stops the goods spinner, moves the page back one and marks load-more failed; an
            // error tip appears only for NetworkError, and any other failure changes only that
            // state.
            binding.goodsRefreshLayout.setRefreshing(false);
            // The failed page is asked again when load-more is retried, since onLoadMore advances it.
            pageInfo.previousPage();
            goodsAdapter.getLoadMoreModule().loadMoreFail();
            if (response.getException() instanceof NetworkError) {
                PingpaoGoodsManageActivity activity = PingpaoGoodsManageActivity.this;
                TipDialog.show(activity, activity.getString(R.string.fmt_iap_err), TipDialog.TYPE.ERROR);
            }
        }

        @Override
        public void onFinish(int what) {
            // Dismisses the tip dialog after each request, whatever the outcome.
            TipDialog.dismiss();
        }
    }

    /**
     * Shows an iOS-style light dialog with black title and message text and a single OK button;
     * used for server messages.
     */
    public void ViewMessage(String title, String msg) {
        MessageDialog.build(PingpaoGoodsManageActivity.this)
            .setStyle(DialogSettings.STYLE.STYLE_IOS)
            .setTheme(DialogSettings.THEME.LIGHT)
            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
            .setTitle(title)
            .setMessage(msg)
            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog dialog, View v) {
                    return false;
                }
            })
            .show();
    }

    /**
     * Builds the empty-state footer: footer_text_view is inflated against the recycler's parent so
     * its layout params resolve without attaching it, and only the bodyBox view is kept. It needs
     * goodsAdapter, so initView calls it after initAdapter.
     */
    public final void addHeadView() {
        footerView = (LinearLayout) getLayoutInflater().inflate(
            R.layout.footer_text_view,
            (ViewGroup) binding.goodsRecyclerView.getParent(),
            false
        ).findViewById(R.id.bodyBox);
        footerView.setVisibility(View.GONE);
        goodsAdapter.addFooterView(footerView);
    }

    /**
     * Handles the two top-category tabs, chosen by the view's tag. Moving to the other top
     * category wipes every filter in searchParams, while tapping the active tab keeps them; either
     * way the category list is rebuilt and goods restart at page 1.
     */
    public void setCateIdVoid(View view) {
        // Tag "0" selects the first top category, any other tag the second one
        if (view.getTag().equals("0")) {
            if (topCateId != AppConfig.COLORLESS_TOP_CATE_ID) {
                // The old topCateId is compared before it is overwritten, which is what limits the
                // clear to a real switch.
                searchParams.clear();
            }
            topCateId = AppConfig.COLORLESS_TOP_CATE_ID;
            // The chosen tab gets the underline drawable; the other loses its background resource
            // and gets grey text 0xff666666 on a 0xfff4f3f9 background.
            binding.firstCateTab.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            binding.secondCateTab.setTextColor(0xff666666);
            binding.secondCateTab.setBackgroundResource(0);
            binding.secondCateTab.setBackgroundColor(0xfff4f3f9);
        } else {
            if (topCateId != AppConfig.COLORED_TOP_CATE_ID) {
                searchParams.clear();
            }
            topCateId = AppConfig.COLORED_TOP_CATE_ID;
            binding.secondCateTab.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            binding.firstCateTab.setTextColor(0xff666666);
            binding.firstCateTab.setBackgroundResource(0);
            binding.firstCateTab.setBackgroundColor(0xfff4f3f9);
        }

        searchParams.setTop_cate_id(topCateId);
        searchParams.setCate_id(topCateId);

        // cateList must be emptied first, because loadCateList refills only an empty list.
        cateList.clear();
        loadCateList();

        pageInfo.setPage(1);
        goodsList.clear();
        goodsAdapter.notifyDataSetChanged();
        requestGoods();
    }

    /**
     * Order matters: the adapters exist before the footer and load-more are attached, and the
     * first category load and page-1 request come last.
     */
    public final void initView() {
        binding.cateRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.goodsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        initAdapter();
        addHeadView();
        initRefresh();
        initLoadMore();
        loadCateList();

        pageInfo.setPage(1);
        requestGoods();
    }

    public final void initAdapter() {
        cateAdapter = new CateAdapter(this, cateList);
        cateAdapter.setAnimationEnable(true);
        binding.cateRecyclerView.setAdapter(cateAdapter);

        // Ignored while a load-more is running. It keeps at most one category selected, toggling
        // the tapped one, then rewrites the category-related filters and reloads page 1.
        cateAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter item, View view, int pos) {
                try {
                    if (!goodsAdapter.getLoadMoreModule().isLoading()) {
                        CateModel selectedCate = cateList.get(pos);
                        if (cateList.size() > 0) {
                            for (int i = 0; i < cateList.size(); i++) {
                                if (cateList.get(i).getIsSelect() && i != pos) {
                                    cateList.get(i).setIsSelect(false);
                                    cateAdapter.notifyItemChanged(i);
                                }
                            }
                        }

                        // A selected item is deselected; the cate_id_list logic below mirrors this
                        // by clearing the list when the tapped id is already in it.
                        if (cateList.get(pos).getIsSelect()) {
                            cateList.get(pos).setIsSelect(false);
                        } else {
                            cateList.get(pos).setIsSelect(true);
                        }
                        cateAdapter.notifyItemChanged(pos);

                        // Attribute filters belong to an attribute type, so moving to a category
                        // with a different nonzero attr type drops filter_attr.
                        if (
                            searchParams.getAttr_type_id() > 0
                            && searchParams.getAttr_type_id() != selectedCate.getAttrTypeId()
                        ) {
                            searchParams.setFilter_attr("");
                        }
                        searchParams.setAttr_type_id(selectedCate.getAttrTypeId());
                        searchParams.setGoods_buy_type(selectedCate.getGoodsBuyType());

                        int selectedCateId = selectedCate.getCatId();
                        // is_packing_unit follows the buy type: 1 for TYPE_WEIGHABLE, 2 otherwise,
                        // and 0 when no category remains chosen. Example: an empty list and a tap
                        // on weighable category 7 give list "7" with packing unit 1.
                        if (searchParams.getCate_id_list().isEmpty()) {
                            searchParams.setCate_id_list(String.valueOf(selectedCateId));
                            if (searchParams.getGoods_buy_type() == AppConfig.TYPE_WEIGHABLE) {
                                searchParams.setIs_packing_unit(1);
                            } else {
                                searchParams.setIs_packing_unit(2);
                            }
                        } else {
                            // With a list present, the tapped id either clears it or replaces it
                            // with that single id. Example: list "3,8" and a tap on 5 give "5"; a
                            // tap on 8 gives "". A non-numeric token throws, and the catch drops
                            // the click.
                            String[] cateIdArray = searchParams.getCate_id_list().split(",");
                            if (cateIdArray.length > 0) {
                                boolean exists = false;
                                for (int i = 0; i < cateIdArray.length; i++) {
                                    if (Integer.valueOf(cateIdArray[i]) == selectedCateId) {
                                        exists = true;
                                    } else {
                                        int cid = Integer.valueOf(cateIdArray[i]);
                                    }
                                }

                                // Clicking an already selected category clears the category filter
                                if (!exists) {
                                    int cid = Integer.valueOf(selectedCateId);
                                    searchParams.setCate_id_list(String.valueOf(cid));
                                    if (searchParams.getGoods_buy_type() == AppConfig.TYPE_WEIGHABLE) {
                                        searchParams.setIs_packing_unit(1);
                                    } else {
                                        searchParams.setIs_packing_unit(2);
                                    }
                                } else {
                                    searchParams.setIs_packing_unit(0);
                                    searchParams.setCate_id_list("");
                                    // Only when nothing else is filtered and the sort is add_time
                                    // with order desc are attr type and buy type reset to 0 as
                                    // well, returning to the unfiltered state.
                                    if (
                                        !searchParams.is_screening_data()
                                        && searchParams.getSort().equals("add_time")
                                        && searchParams.getSousuo_price_order().equals("desc")
                                    ) {
                                        searchParams.setAttr_type_id(0);
                                        searchParams.setGoods_buy_type(0);
                                    }
                                }
                            } else {
                                searchParams.setCate_id_list(String.valueOf(selectedCateId));
                            }
                        }

                        // resetAndReload repeats this page reset and clear, then also pauses
                        // load-more and sends the request.
                        pageInfo.setPage(1);
                        goodsList.clear();
                        goodsAdapter.notifyDataSetChanged();
                        resetAndReload();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        cateAdapter.notifyDataSetChanged();

        goodsAdapter = new GoodsAdapter(this, goodsList);
        goodsAdapter.setAnimationEnable(true);
        binding.goodsRecyclerView.setAdapter(goodsAdapter);

        // Opens GoodsActivity for the tapped row, passing its goods id as "id".
        goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter item, View v, int pos) {
                Intent intent = new Intent(PingpaoGoodsManageActivity.this, GoodsActivity.class);
                intent.putExtra("id", goodsList.get(pos).getGoodsId());
                startActivity(intent);
            }
        });
    }

    /**
     * Fills cateList from Application.cateJsonMap, keyed by topCateId as a string, with no network
     * call; the fill runs only on an empty list, so repeated calls add no duplicate rows. It then
     * marks the category named in cate_id_list and redraws.
     */
    public final void loadCateList() {
        try {
            if (cateList.size() == 0 && Application.getInstance().cateJsonMap.get(String.valueOf(topCateId)) != null) {
                JsonArray cateArray = Application.getInstance().cateJsonMap.get(String.valueOf(topCateId));
                if (cateArray.length() > 0) {
                    for (int i = 0; i < cateArray.length(); i++) {
                        JsonDataObject cateObj = cateArray.getObject(i);
                        CateModel cateModel = new CateModel();
                        cateModel.setCatId(cateObj.getInt("cat_id"));
                        cateModel.setCatName(cateObj.getString("cat_name"));
                        cateModel.setCatImg(cateObj.getString("cat_img"));
                        // cat_bac supplies the colour and goods_type the buy type that the click
                        // handler later copies into searchParams.
                        cateModel.setCatColor(cateObj.getString("cat_bac"));
                        cateModel.setParentId(cateObj.getInt("parent_id"));
                        cateModel.setAliasName(cateObj.getString("alias_name"));
                        cateModel.setVersions(Application.getInstance().versions);
                        cateModel.setAttrTypeId(cateObj.getInt("attr_type_id"));
                        cateModel.setGoodsBuyType(cateObj.getInt("goods_type"));
                        cateModel.setItemType(1);
                        cateList.add(cateModel);
                    }
                }
            }

            int selectedCateId = 0;
            // cate_id_list is parsed here as a single integer: "7" marks the first row whose
            // cat_id is 7, while a list of several comma-separated ids fails to parse, lands in
            // the catch and skips the redraw.
            if (!searchParams.getCate_id_list().isEmpty()) {
                selectedCateId = Integer.valueOf(searchParams.getCate_id_list());
            }

            if (selectedCateId > 0 && cateList.size() > 0) {
                for (int i = 0; i < cateList.size(); i++) {
                    if (cateList.get(i).getCatId() == selectedCateId) {
                        cateList.get(i).setIsSelect(true);
                        break;
                    }
                }
            }

            refreshCateAdapter();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called after each successful list response to end the goods spinner and settle load-more.
     * Example with a page size of 12: a page of 12 rows keeps load-more on, a page of 7 ends it.
     */
    public final void finishLoading() {
        binding.goodsRefreshLayout.setRefreshing(false);
        // A page that came back full keeps load-more enabled; a short or empty page means the
        // last page arrived and ends paging.
        if (goodsJsonArray != null && goodsJsonArray.length() >= pageInfo.getPageSize()) {
            goodsAdapter.getLoadMoreModule().setEnableLoadMore(true);
            goodsAdapter.getLoadMoreModule().loadMoreComplete();
        } else {
            goodsAdapter.getLoadMoreModule().loadMoreEnd();
        }
        // Redraws every row, since rows were appended or cleared without item-level notifications.
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * Ends the category pull spinner and redraws the category list; called after cateList or the
     * selection flags change.
     */
    public final void refreshCateAdapter() {
        binding.cateRefreshLayout.setRefreshing(false);
        cateAdapter.notifyDataSetChanged();
    }
}
