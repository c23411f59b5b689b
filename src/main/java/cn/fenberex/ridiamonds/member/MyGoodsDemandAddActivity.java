/*
 * Builds a goods-demand request from a filter screen: a category group and attribute groups listed
 * in a RecyclerView, under a header holding price and weight range fields. onCreate and initView
 * set up the views and an empty category group. A worker thread then reads the saved currency
 * choice and posts back to the handler, which starts loadCategoryAttributes. That method uses the
 * category and attribute arrays cached on Application, or requests them, and applyCategoryData
 * fills the groups. Taps go through ScreeningAttrClickListener and the buy-type tabs, which reload
 * attribute groups. GoToScreening flattens the selections into queryParams and submitDemand posts
 * them, with every reply handled by HttpResponseHandler according to its request code.
 */
package cn.fenberex.ridiamonds.member;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MemberBaseActivity;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.adapter.ScreeningGroupAdapter;
import app.api.NetworkManager;
import app.common.constant.AppConfig;
import app.common.model.FilterItem2;
import app.common.model.GroupItem;
import app.log.RemoteLog;
import app.util.DateUtil;
import app.util.GlideUrlUtils;
import app.util.StatusBarHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All state lives in public mutable fields shared by the listeners, worker threads and response
 * handler. Worker threads only touch preferences and plain fields, and hand view updates back
 * through the handler.
 */
public class MyGoodsDemandAddActivity extends MemberBaseActivity implements View.OnClickListener {
    /** The demand lists open this screen for a result: status 1 when a demand was submitted. */
    public static final int REQUEST_CODE = 1210;
    public MyGrayToolbar toolbar;
    /**
     * Background containers for the two buy-type tabs, recolored by updateBuyTypeTabs; the buttons
     * inside them carry the click listeners.
     */
    public LinearLayout goodsBuyTypeLayA, goodsBuyTypeLayB;
    public Button goodsBuyTypeButA, goodsBuyTypeButB;
    public RecyclerView recyclerView;

    public LinearLayoutManager layoutManager;
    /**
     * Built in setupAdapter over filterGroups itself, not a copy, so any change to that list shows
     * once refreshGroupIndexes or a notify call runs.
     */
    public ScreeningGroupAdapter adapter;
    /**
     * Opened lazily on a worker thread by RateLoadThread or RateSaveThread, from the "settingsxml"
     * preferences file.
     */
    public SharedPreferences prefs;
    /**
     * Index 0 always holds the category group added by addDefaultCateGroup, and attribute groups
     * follow from index 1 in the order of attrJson. refreshGroupIndexes sets each group's level to
     * its index.
     */
    public ArrayList<GroupItem> filterGroups = new ArrayList<>();
    /**
     * Snapshot keyed by group type and name, taken before attribute groups are rebuilt so that
     * syncSelectionState can put selections back on the new items.
     */
    public ArrayList<GroupItem> selectedGroups = new ArrayList<>();


    /**
     * 0 means prices are labelled in USD; otherwise it holds Application.rateId. It is persisted
     * as "choose_rate_id" and sent as choose_rate_id.
     */
    public int chooseRateId = 0;
    /**
     * Read only by applyCategoryData, which multiplies it by weightMaxText when both are positive.
     */
    public double price = 0;


    /**
     * Initial texts copied into the header EditTexts by initHeaderView; GoToScreening reads the
     * EditTexts, so later edits never flow back into these strings.
     */
    public String priceMinText = "0";
    public String priceMaxText = "0";

    public String weightMinText = "0";
    public String weightMaxText = "0";
    /**
     * Becomes true after the first successful attribute reply for request code31, and is checked
     * in applyCategoryData.
     */
    public boolean attrsLoaded = false;

    /**
     * Selects which cached attribute set applies. onCreate, the tabs and the category listener set
     * it to one of 11 to 15 depending on topCateId and packingUnit; when non-zero,
     * loadAttrsForCate uses it in place of a category's own attr_type_id.
     */
    public int attrTypeId = 0;
    /**
     * 0 until a tab is tapped, then AppConfig.TYPE_FIXED_PRICE or AppConfig.TYPE_WEIGHABLE; sent
     * as goods_buy_type.
     */
    public int goodsBuyType = 0;

    public String rateName = "";
    /**
     * 0 or 1 selects the first tab and greater than 1 the second; it decides which goods_type
     * categories are listed and is sent as is_packing_unit.
     */
    public int packingUnit = 1;

    /**
     * Category objects carrying cat_id, goods_type, attr_type_id, cat_name, alias_name, cat_bac
     * and cat_img, from the Application cache or a code32 reply.
     */
    public JSONArray categoryJson;
    /**
     * Attribute objects each with attr_id, attr_name, alias_name, is_use_img and an attr_values
     * array whose entries hold id, attr_id, attr_value and attr_values_img.
     */
    public JSONArray attrJson;

    /**
     * Dot-separated blocks of comma-separated value ids; buildAttrGroups parses it to preselect
     * values, and loadCategoryAttributes sends it as filterattr.
     */
    public String filterAttrs = "";
    public String catFilterAttr = "";

    /**
     * GoToScreening clears this before joining it, so city_id goes out as the empty string from
     * joinIds.
     */
    public ArrayList<Integer> cityIds = new ArrayList<>();
    /**
     * Only the value "custom" makes GoToScreening keep startTime and endTime.
     */
    public String addTime = "";

    /**
     * Set from the extras of a result for request code 20000 in onActivityResult.
     */
    public String startTime = "";
    public String endTime = "";

    public EditText priceMinEdit, priceMaxEdit, weightMinEdit, weightMaxEdit;
    /**
     * Attribute ids of the attr groups in list order, joined with "." into filter_attr_id so each
     * id lines up with a value block in filter_attr.
     */
    public ArrayList<Integer> filterAttrIds = new ArrayList<>();
    /**
     * Read from the "top_cate_id" extra and compared with AppConfig.COLORED_TOP_CATE_ID throughout
     * to choose attribute types and item layouts.
     */
    public int topCateId = 0;
    /**
     * Starts at 1 and drops to 0 once any value is picked or the second tab is in use; nothing in
     * this class sets it back to 1. Sent as is_clear_data "1" or "0".
     */
    public int clearDataFlag = 1;
    public ArrayList<ArrayList<Integer>> attrSelections = new ArrayList<>();
    /**
     * rateText toggles the currency and is hidden when Application.rateId is 0; priceTypeText
     * shows rateName.
     */
    public TextView rateText, priceTypeText;
    /**
     * Id of the tapped category, or 0 after it is deselected; the listener copies it into
     * cateIdList slot 0.
     */
    public int cateId = 1;
    /**
     * onCreate gives it exactly one element, 0, and the code writes slot 0 with set(0, ...), which
     * would throw on an empty list. The tabs reset it to [0].
     */
    public ArrayList<Integer> cateIdList = new ArrayList<>();
    /**
     * alias_name of the chosen category with " Color" removed. When non-empty, buildAttrGroups
     * narrows the values of two attribute ids to those ending with this name.
     */
    public String cateFilterName = "";
    /**
     * Reused for every submission, with each key overwritten on the next GoToScreening call.
     */
    public HashMap<String, Object> queryParams = new HashMap();
    public boolean filterChanged;
    /**
     * Bound to the looper of the creating thread, the main thread for an activity, so runnables
     * posted from the worker threads touch views safely; onDestroy removes what is still pending.
     */
    public MemberBaseActivity.BaseHandler handler = new MemberBaseActivity.BaseHandler(Looper.myLooper(), this);

    /**
     * Setup is order sensitive: attrTypeId and the single cateIdList slot must exist before
     * initView starts the loading chain that reads them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_goods_demand_add);

        StatusBarHelper.setLightStatusBar(this);
        Bundle bundle = getIntent().getExtras();
        // A missing extra gives 0, which leads to the non-colored defaults below.
        topCateId = bundle.getInt("top_cate_id", 0);

        // attrTypeId starts at 0, so on creation this always picks 11 for the colored top category
        // and 12 for any other.
        if (attrTypeId == 0) {
            if (topCateId == AppConfig.COLORED_TOP_CATE_ID) {
                attrTypeId = 11;
            } else {
                attrTypeId = 12;
            }
        }
        if (topCateId == AppConfig.COLORED_TOP_CATE_ID && packingUnit > 1) {
            attrTypeId = 13;
        }
        // Creates the one slot that GoToScreening, applyCategoryData and the category listener
        // overwrite or read.
        cateIdList.add(0);
        initView();

    }

    /**
     * Shows a one-button message dialog with black title and message text; the response handler
     * calls it with an empty title to show the server's msg.
     */
    public void showMessage(String title, String content) {

        MessageDialog.build(MyGoodsDemandAddActivity.this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(title)
                .setMessage(content)
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                })
                .show();
    }

    /**
     * Bound from the layout rather than in code. It clears the previous query state, walks
     * filterGroups once to collect the picked category and one value block per attribute group,
     * then adds the header fields and posts everything through submitDemand.
     */
    public void GoToScreening(View view) {
        String attrs = "";
        filterAttrs = "";
        catFilterAttr = "";
        // This test runs before addTime is blanked further down, so on the next call the times are
        // cleared unless addTime has been set to "custom" again in between.
        if (!addTime.equals("custom")) {
            startTime = "";
            endTime = "";
        }
        // A packingUnit of 0 is sent as 1, matching how updateBuyTypeTabs treats 0 as the first
        // tab.
        if (packingUnit == 0) {
            packingUnit = 1;
        }

        cityIds.clear();
        filterAttrIds.clear();
        // The category slot is reset and refilled below from the first selected item of the cate
        // group; with no selection it stays 0.
        cateIdList.set(0, 0);

        addTime = "";

        if (filterGroups.size() > 0) {
            int attrFlag = 0;
            for (int i = 0; i < filterGroups.size(); i++) {
                ArrayList<FilterItem2> filterItem2s = filterGroups.get(i).getItems();
                if (filterGroups.get(i).getType().equals("attr")) {
                    // For attr groups, attrId holds the attr_id, so filterAttrIds lists the
                    // attribute ids in group order, matching the order of the value blocks in
                    // attrs.
                    filterAttrIds.add(filterGroups.get(i).getAttrId());
                }
                // Only the first selected category item counts, because of the break.
                if (filterGroups.get(i).getType().equals("cate")) {
                    if (filterItem2s.size() > 0) {
                        for (int j = 0; j < filterItem2s.size(); j++) {
                            if (filterItem2s.get(j).isSelected()) {
                                clearDataFlag = 0;
                                cateIdList.set(0, filterItem2s.get(j).getId());
                                break;
                            }
                        }
                    }
                }

                // Only attribute groups produce a value block; category groups are handled by the
                // test above.
                switch (filterGroups.get(i).getType()) {
                    case "attr":

                        String filterAttrIdFlag = "";
                        int flag = 0;

                        if (filterItem2s.size() > 0) {
                            for (int j = 0; j < filterItem2s.size(); j++) {
                                if (filterItem2s.get(j).isSelected()) {
                                    clearDataFlag = 0;
                                    if (flag == 0) {
                                        filterAttrIdFlag = String.valueOf(filterItem2s.get(j).getId());
                                    } else {
                                        filterAttrIdFlag += "," + String.valueOf(filterItem2s.get(j).getId());
                                    }
                                    flag++;
                                }
                            }
                        }

                        // A group with nothing picked still adds "0", so block positions stay
                        // aligned with filterAttrIds. For example, two attr groups with values 5
                        // and 7 picked in the first and none in the second give filter_attr
                        // "5,7.0".
                        if (filterAttrIdFlag.isEmpty()) {
                            filterAttrIdFlag = "0";
                        }

                        if (attrFlag == 0) {
                            attrs = filterAttrIdFlag;
                        } else {
                            attrs += "." + filterAttrIdFlag;
                        }
                        attrFlag++;
                        break;
                }
            }
        }
        // Choosing the second tab alone already counts as a non-default query.
        if (packingUnit > 1) {
            clearDataFlag = 0;
        }
        // joinIds drops a leading value that is 0 or less, so a cateIdList of [0] is sent as an
        // empty cate_id_list and [12] as "12".
        queryParams.put("city_id", joinIds(",", cityIds));
        queryParams.put("filter_attr", attrs);
        queryParams.put("filter_attr_id", joinIds(".", filterAttrIds));
        queryParams.put("cate_id_list", joinIds(",", cateIdList));
        queryParams.put("cat_filter_attr", catFilterAttr);
        queryParams.put("add_time", addTime);
        queryParams.put("is_clear_data", clearDataFlag == 1 ? "1" : "0");
        queryParams.put("is_packing_unit", packingUnit);
        queryParams.put("choose_rate_id", chooseRateId);
        queryParams.put("goods_buy_type", goodsBuyType);
        queryParams.put("price_min", priceMinEdit.getText().toString());
        queryParams.put("price_max", priceMaxEdit.getText().toString());
        queryParams.put("weight_min", weightMinEdit.getText().toString());
        queryParams.put("weight_max", weightMaxEdit.getText().toString());
        // The top category id also goes into cate_id and id below; the chosen category travels
        // only in cate_id_list.
        queryParams.put("top_cate_id", String.valueOf(topCateId));
        queryParams.put("cate_id", String.valueOf(topCateId));
        queryParams.put("start_time", startTime);
        queryParams.put("end_time", endTime);

        queryParams.put("id", topCateId);

        // The reply comes back as request code12 in HttpResponseHandler, which clears every
        // selection and returns status 1 as the result.
        submitDemand(queryParams);
    }

    /**
     * Needs adapter to exist, so initView calls it after setupAdapter. Inflating with the
     * RecyclerView's parent supplies layout params without attaching, since the adapter owns the
     * header row.
     */
    public final void initHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.item_screening_header, (ViewGroup) recyclerView.getParent(), false);

        priceMinEdit = headerView.findViewById(R.id.priceminText);
        priceMaxEdit = headerView.findViewById(R.id.pricemaxText);
        weightMinEdit = headerView.findViewById(R.id.weightminText);
        weightMaxEdit = headerView.findViewById(R.id.weightmaxText);

        // Seeds the four range fields from the stored texts, which start at "0".
        priceMinEdit.setText(priceMinText);

        priceMaxEdit.setText(priceMaxText);
        weightMinEdit.setText(weightMinText);
        weightMaxEdit.setText(weightMaxText);

        priceTypeText = headerView.findViewById(R.id.priceTypeText);

        rateText = headerView.findViewById(R.id.choosePriceVinBut);

        rateText.setOnClickListener(this);

        // fwA opens the price presets and fwB the weight presets; each preset writes both ends of
        // its range into the header fields.
        LinearLayout fwliA = headerView.findViewById(R.id.fwA);
        fwliA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPriceRangeDialog();
            }
        });
        LinearLayout fwliB = headerView.findViewById(R.id.fwB);
        fwliB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWeightRangeDialog();
            }
        });

        // With Application.rateId at 0 there is nothing to toggle, and RateInitRunnable pins the
        // label to USD in the same case.
        if (Application.rateId == 0) {
            rateText.setVisibility(View.GONE);
        }

        adapter.addHeaderView(headerView);

        // An empty footer row is appended after all group rows.
        View footerView = getLayoutInflater().inflate(R.layout.footer_null_view, (ViewGroup) recyclerView.getParent(), false);

        adapter.addFooterView(footerView);
    }

    /**
     * Saves a copy of each filter group of the given type into selectedGroups, replacing the entry
     * with the same type and name or appending a new one. Items are added by reference, so
     * their selection flags stay shared with filterGroups.
     */
    public final void copySelectedGroups(String type) {
        if (filterGroups.size() > 0) {

            for (int i = 0; i < filterGroups.size(); i++) {
                if (filterGroups.get(i).getType().equals(type)) {
                    // k ends as the index of the first snapshot with the same type and name, or
                    // stays -1 so a new snapshot is appended.
                    int k = -1;
                    if (selectedGroups.size() > 0) {
                        for (int j = 0; j < selectedGroups.size(); j++) {
                            if (selectedGroups.get(j).getType().equals(type)) {
                                if (selectedGroups.get(j).getName().equals(filterGroups.get(i).getName())) {
                                    k = j;
                                    break;
                                }
                            }
                        }
                    }
                    if (k >= 0) {
                        GroupItem r = new GroupItem();
                        r.setAttrId(filterGroups.get(i).getAttrId());
                        r.setType(filterGroups.get(i).getType());
                        r.setName(filterGroups.get(i).getName());
                        if (filterGroups.get(i).getItems().size() > 0) {
                            for (int h = 0; h < filterGroups.get(i).getItems().size(); h++) {
                                r.addItem(filterGroups.get(i).getItems().get(h));
                            }
                        }
                        // The expanded flag is copied as it is at snapshot time, while item
                        // selection keeps following the shared items.
                        r.setExpanded(filterGroups.get(i).isExpanded());
                        selectedGroups.set(k, r);
                    } else {
                        GroupItem r = new GroupItem();
                        r.setAttrId(filterGroups.get(i).getAttrId());
                        r.setType(filterGroups.get(i).getType());
                        r.setName(filterGroups.get(i).getName());
                        if (filterGroups.get(i).getItems().size() > 0) {
                            for (int h = 0; h < filterGroups.get(i).getItems().size(); h++) {
                                r.addItem(filterGroups.get(i).getItems().get(h));
                            }
                        }
                        r.setExpanded(filterGroups.get(i).isExpanded());
                        selectedGroups.add(r);
                    }

                }
            }
        }
    }

    /**
     * Rebuilds the category row for the current packingUnit without marking any selection. The
     * tabs call it after resetting cateIdList, and it leaves the attribute groups alone.
     */
    public final void buildCategoryOptions() {
        try {
            if (categoryJson.length() > 0) {
                ArrayList<FilterItem2> cateList = new ArrayList<>();
                if (categoryJson.length() > 0) {
                    for (int i = 0; i < categoryJson.length(); i++) {
                        // packingUnit 2 keeps only categories with goods_type
                        // AppConfig.TYPE_WEIGHABLE; 0 or 1 keeps AppConfig.TYPE_FIXED_PRICE ones.
                        int types = packingUnit > 1 ? AppConfig.TYPE_WEIGHABLE : AppConfig.TYPE_FIXED_PRICE;
                        if (types == categoryJson.getJSONObject(i).getInt("goods_type")) {
                            FilterItem2 filterItem = new FilterItem2();
                            filterItem.setId(categoryJson.getJSONObject(i).getInt("cat_id"));
                            filterItem.setIdText(String.valueOf(categoryJson.getJSONObject(i).getInt("cat_id")));
                            filterItem.setBackground(categoryJson.getJSONObject(i).getString("cat_bac"));
                            // The English UI shows alias_name; any other language shows cat_name.
                            if (Application.getInstance().getLanguage().equals("en")) {
                                filterItem.setName(categoryJson.getJSONObject(i).getString("alias_name"));
                            } else {
                                filterItem.setName(categoryJson.getJSONObject(i).getString("cat_name"));
                            }
                            // Cleared for each listed category, so after a rebuild no name filter
                            // applies until a category is tapped again.
                            cateFilterName = "";
                            filterItem.setAliasName(categoryJson.getJSONObject(i).getString("alias_name"));
                            filterItem.setImageUrl(GlideUrlUtils.getImageUrl(categoryJson.getJSONObject(i).getString("cat_img")));
                            // Category rows use item type 4 under the colored top category and 3
                            // otherwise; attribute values use 1 and 2 in buildAttrGroups.
                            if (topCateId == AppConfig.COLORED_TOP_CATE_ID) {
                                filterItem.setItemType(4);
                            } else {
                                filterItem.setItemType(3);
                            }
                            cateList.add(filterItem);
                        }
                    }
                    // Items are replaced only when categoryJson is non-empty; otherwise group 0
                    // keeps its previous items.
                    filterGroups.get(0).setItems(cateList);
                }
                // Refreshes adapter position 1, the first row after the header view added in
                // initHeaderView, which shows group 0.
                adapter.notifyItemChanged(1);

            }
        } catch (Exception e) {
            e.printStackTrace();
            RemoteLog.sendError(e.getMessage());
        }
    }

    /**
     * Runs while filterGroups is still empty in initView, so the category group lands at index 0,
     * where applyCategoryData and buildCategoryOptions expect it.
     */
    public final void addDefaultCateGroup() {

        String selectedDefaultCat = "";
        ArrayList<FilterItem2> strings = new ArrayList<>();
        // The group title comes from one of two string resources, depending on whether this is the
        // colored top category.
        if (topCateId == AppConfig.COLORED_TOP_CATE_ID) {
            selectedDefaultCat = getString(R.string.zhuyaosexi_title);

        } else {
            selectedDefaultCat = getString(R.string.qiegongxingzhuan_title);
        }

        // Starts with an empty item list and collapsed; items arrive later from applyCategoryData.
        filterGroups.add(createGroup(0, "cate", selectedDefaultCat, strings, false));
        if (filterGroups.size() > 0) {
            for (int j = 0; j < filterGroups.size(); j++) {
                filterGroups.get(j).setLevel(j);
            }
        }

    }

    /**
     * The items list is stored as passed, so the caller's list becomes the group's list.
     */
    public final GroupItem createGroup(int attrId, String type, String name, ArrayList<FilterItem2> items, boolean expanded) {
        GroupItem group = new GroupItem();
        group.setAttrId(attrId);
        group.setType(type);
        group.setName(name);
        group.setExpanded(expanded);
        group.setItems(items);
        return group;
    }

    /**
     * Each of the ten preset rows gets a listener holding that row's own text, which it later
     * splits into a minimum and a maximum.
     */
    public void showPriceRangeDialog() {
        CustomDialog.show(this, R.layout.nav_select_price_range, new CustomDialog.OnBindView() {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                // Tapping this view or the close button dismisses the dialog without touching the
                // price fields.
                LinearLayout goneBagView = v.findViewById(R.id.goneBagView);
                goneBagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.doDismiss();
                    }
                });
                Button CloseButA = v.findViewById(R.id.CloseButA);
                CloseButA.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.doDismiss();
                    }
                });

                TextView quarter1 = v.findViewById(R.id.quarter1);
                // The text is captured when the dialog binds, so the listener always uses the
                // row's label from the layout.
                quarter1.setOnClickListener(new PriceRangeClickListener(dialog, quarter1.getText().toString()));
                TextView quarter2 = v.findViewById(R.id.quarter2);
                quarter2.setOnClickListener(new PriceRangeClickListener(dialog, quarter2.getText().toString()));
                TextView quarter3 = v.findViewById(R.id.quarter3);
                quarter3.setOnClickListener(new PriceRangeClickListener(dialog, quarter3.getText().toString()));
                TextView quarter4 = v.findViewById(R.id.quarter4);
                quarter4.setOnClickListener(new PriceRangeClickListener(dialog, quarter4.getText().toString()));
                TextView quarter5 = v.findViewById(R.id.quarter5);
                quarter5.setOnClickListener(new PriceRangeClickListener(dialog, quarter5.getText().toString()));
                TextView quarter6 = v.findViewById(R.id.quarter6);
                quarter6.setOnClickListener(new PriceRangeClickListener(dialog, quarter6.getText().toString()));
                TextView quarter7 = v.findViewById(R.id.quarter7);
                quarter7.setOnClickListener(new PriceRangeClickListener(dialog, quarter7.getText().toString()));
                TextView quarter8 = v.findViewById(R.id.quarter8);
                quarter8.setOnClickListener(new PriceRangeClickListener(dialog, quarter8.getText().toString()));
                TextView quarter9 = v.findViewById(R.id.quarter9);
                quarter9.setOnClickListener(new PriceRangeClickListener(dialog, quarter9.getText().toString()));
                TextView quarter10 = v.findViewById(R.id.quarter10);
                quarter10.setOnClickListener(new PriceRangeClickListener(dialog, quarter10.getText().toString()));
            }
        });

    }

    /**
     * Same layout of ten preset rows as the price dialog, but the listeners fill the weight
     * fields.
     */
    public void showWeightRangeDialog() {
        CustomDialog.show(this, R.layout.nav_select_weight_range, new CustomDialog.OnBindView() {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                LinearLayout goneBagView = v.findViewById(R.id.goneBagView);
                goneBagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.doDismiss();
                    }
                });
                Button CloseButB = v.findViewById(R.id.CloseButB);
                CloseButB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.doDismiss();
                    }
                });

                TextView quarter1 = v.findViewById(R.id.quarter1);
                quarter1.setOnClickListener(new WeightRangeClickListener(dialog, quarter1.getText().toString()));
                TextView quarter2 = v.findViewById(R.id.quarter2);
                quarter2.setOnClickListener(new WeightRangeClickListener(dialog, quarter2.getText().toString()));
                TextView quarter3 = v.findViewById(R.id.quarter3);
                quarter3.setOnClickListener(new WeightRangeClickListener(dialog, quarter3.getText().toString()));
                TextView quarter4 = v.findViewById(R.id.quarter4);
                quarter4.setOnClickListener(new WeightRangeClickListener(dialog, quarter4.getText().toString()));
                TextView quarter5 = v.findViewById(R.id.quarter5);
                quarter5.setOnClickListener(new WeightRangeClickListener(dialog, quarter5.getText().toString()));
                TextView quarter6 = v.findViewById(R.id.quarter6);
                quarter6.setOnClickListener(new WeightRangeClickListener(dialog, quarter6.getText().toString()));
                TextView quarter7 = v.findViewById(R.id.quarter7);
                quarter7.setOnClickListener(new WeightRangeClickListener(dialog, quarter7.getText().toString()));
                TextView quarter8 = v.findViewById(R.id.quarter8);
                quarter8.setOnClickListener(new WeightRangeClickListener(dialog, quarter8.getText().toString()));
                TextView quarter9 = v.findViewById(R.id.quarter9);
                quarter9.setOnClickListener(new WeightRangeClickListener(dialog, quarter9.getText().toString()));
                TextView quarter10 = v.findViewById(R.id.quarter10);
                quarter10.setOnClickListener(new WeightRangeClickListener(dialog, quarter10.getText().toString()));

            }
        });


    }

    /**
     * Holds the dialog weakly so the listener does not keep it alive after dismissal.
     */
    public class PriceRangeClickListener implements View.OnClickListener {
        public WeakReference<CustomDialog> dialogRef;
        public String rangeText;

        public PriceRangeClickListener(CustomDialog dialog, String text) {
            dialogRef = new WeakReference<>(dialog);
            rangeText = text;
        }

        @Override
        public void onClick(View v) {
            // The label must read "min - max" with single spaces around the dash. For example "100
            // - 500" splits into "100" and "500". Elements returned by split are never null, so
            // the checks in practice only guard the EditTexts.
            String[] priceRange = rangeText.split(" - ");
            if (priceMinEdit != null && priceRange[0] != null) {
                priceMinEdit.setText(String.valueOf(priceRange[0]));
            }
            if (priceMaxEdit != null && priceRange[1] != null) {
                priceMaxEdit.setText(String.valueOf(priceRange[1]));
            }
            // Dismisses the dialog after both fields are filled, through the weak reference.
            CustomDialog dialog = dialogRef.get();
            dialog.doDismiss();
        }
    }

    /**
     * Same as PriceRangeClickListener but writes the weight fields; for example "0.5 - 1" sets
     * minimum "0.5" and maximum "1".
     */
    public class WeightRangeClickListener implements View.OnClickListener {
        public WeakReference<CustomDialog> dialogRef;
        public String rangeText;

        public WeightRangeClickListener(CustomDialog dialog, String text) {
            dialogRef = new WeakReference<>(dialog);
            rangeText = text;
        }

        @Override
        public void onClick(View v) {
            String[] weightRange = rangeText.split(" - ");
            if (weightMinEdit != null && weightRange[0] != null) {
                weightMinEdit.setText(String.valueOf(weightRange[0]));
            }
            if (weightMaxEdit != null && weightRange[1] != null) {
                weightMaxEdit.setText(String.valueOf(weightRange[1]));
            }
            CustomDialog dialog = dialogRef.get();
            dialog.doDismiss();
        }
    }

    /**
     * Linear search used to test attribute ids against small fixed lists; an empty array gives
     * false.
     */
    public final boolean containsId(int id, int[] ids) {
        if (ids.length > 0) {
            for (int i = 0; i < ids.length; i++) {
                if (id == ids[i]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Order matters: the RecyclerView must exist before setupAdapter, the adapter before
     * initHeaderView, and the category group before any load writes into filterGroups index 0. The
     * currency thread starts last because its callback begins loading.
     */
    public void initView() {

        this.toolbar = findViewById(R.id.toolbar_normal);

        this.toolbar.setRightTextOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Back navigation finishes without setting a result.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        goodsBuyTypeLayA = findViewById(R.id.goodsBuyTypeLayA);
        goodsBuyTypeLayB = findViewById(R.id.goodsBuyTypeLayB);
        goodsBuyTypeButA = findViewById(R.id.goodsBuyTypeButA);
        goodsBuyTypeButB = findViewById(R.id.goodsBuyTypeButB);
        goodsBuyTypeButA.setOnClickListener(this);
        goodsBuyTypeButB.setOnClickListener(this);
        Button screeningBut = findViewById(R.id.ScreeningBut);
        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // packingUnit is 1 here, so the first tab starts highlighted.
        updateBuyTypeTabs(packingUnit);


        setupAdapter();
        initHeaderView();
        addDefaultCateGroup();
        // The thread reads preferences off the main thread and hands control back through the
        // handler.
        new RateLoadThread("goods_cate_attr_" + topCateId, this).start();

    }

    /**
     * Loads the saved currency choice on a background thread, then posts RateInitRunnable with an
     * empty tag to the handler, which continues on the main thread.
     */
    public class RateLoadThread extends Thread {
        public WeakReference<Context> contextRef;

        public RateLoadThread(String tag, Context context) {
            tag += "_" + Application.getInstance().getLanguage();
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {
            // Reads "choose_rate_id", default 0, and "choose_rate_name", default "($ USD)", from
            // the same file that RateSaveThread writes.
            prefs = contextRef.get().getSharedPreferences("settingsxml", Context.MODE_PRIVATE);
            chooseRateId = prefs.getInt("choose_rate_id", 0);
            rateName = prefs.getString("choose_rate_name", "($ USD)");
            // The empty tag passes the length test in RateInitRunnable, so the label is set and
            // loading starts.
            handler.post(new RateInitRunnable(""));
        }
    }

    /**
     * Adjusts the loaded choice to Application.rateId, then updates the label and starts
     * loadCategoryAttributes; that call is where loading first begins.
     */
    public class RateInitRunnable implements Runnable {
        public String tag;

        public RateInitRunnable(String tag) {
            this.tag = tag;
        }

        @Override
        public void run() {
            try {
                // When Application.rateId is 0, any stored choice is replaced by USD.
                if (Application.rateId == 0) {
                    rateName = "($ USD)";
                    chooseRateId = 0;
                }
                // When Application.rateId is 1 and no choice was stored, the label switches to CNY
                // with chooseRateId 1; a stored non-zero choice is kept.
                if (Application.rateId == 1) {
                    if (chooseRateId == 0) {
                        rateName = "(\uffe5 CNY)";
                        chooseRateId = 1;
                    }
                }
                // A null or empty tag, or one of at most 10 characters, goes on to set the label
                // and load data.
                if (tag == null || tag == "" || tag.length() <= 10) {
                    priceTypeText.setText(rateName);
                    loadCategoryAttributes();
                }
            } catch (Exception e) {
                e.printStackTrace();
                RemoteLog.sendError(e.getMessage());
            }
        }
    }

    /**
     * The adapter shares filterGroups, and its value taps go to ScreeningAttrClickListener. Item
     * animation is turned off even though a scale animation is configured.
     */
    public final void setupAdapter() {
        adapter = new ScreeningGroupAdapter(this, filterGroups);
        adapter.setScreeningAttrValueListener(new ScreeningAttrClickListener());
        adapter.setAnimationEnable(false);
        adapter.setAdapterAnimation(new com.chad.library.adapter.base.animation.ScaleInAnimation());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Marks items in filterGroups as selected when selectedGroups holds a selected item with the
     * same value in a group of the same type and name; it only sets selections and never
     * clears them.
     */
    public final void syncSelectionState(String type) {
        if (selectedGroups.size() > 0) {
            for (int i = 0; i < selectedGroups.size(); i++) {
                if (selectedGroups.get(i).getType().equals(type)) {
                    if (selectedGroups.get(i).getItems().size() > 0) {
                        for (int j = 0; j < selectedGroups.get(i).getItems().size(); j++) {

                        }
                    }
                }
            }
        }
        // Items are matched by display name, so selections survive a rebuild that creates new item
        // objects as long as group and value names stay the same.
        if (filterGroups.size() > 0) {
            for (int i = 0; i < filterGroups.size(); i++) {
                if (filterGroups.get(i).getType().equals(type)) {
                    if (selectedGroups.size() > 0) {
                        for (int j = 0; j < selectedGroups.size(); j++) {
                            if (selectedGroups.get(j).getName().equals(filterGroups.get(i).getName())) {
                                if (filterGroups.get(i).getItems().size() > 0) {
                                    for (int h = 0; h < filterGroups.get(i).getItems().size(); h++) {
                                        if (selectedGroups.get(j).getItems().size() > 0) {
                                            for (int m = 0; m < selectedGroups.get(j).getItems().size(); m++) {
                                                if (selectedGroups.get(j).getType().equals(type)) {
                                                    if (filterGroups.get(i).getItems().get(h).getName().equals(selectedGroups.get(j).getItems().get(m).getName())) {
                                                        if (selectedGroups.get(j).getItems().get(m).isSelected()) {
                                                            filterGroups.get(i).getItems().get(h).setSelected(true);
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Parses filterAttrs into a flat list of value ids, then turns each attrJson entry into an
     * attr group whose values are preselected when their id is in that list. It inserts groups
     * without removing any, so callers remove old attr groups first.
     */
    public final void buildAttrGroups() {
        try {

            ArrayList<Integer> filterAttrId = new ArrayList<>();
            if (!filterAttrs.isEmpty()) {
                // For example "5,7.0" becomes [5, 7, 0]; empty blocks and empty ids are skipped.
                String[] allFilterAttrIds = filterAttrs.split("\\.");
                for (int i = 0; i < allFilterAttrIds.length; i++) {
                    if (!allFilterAttrIds[i].isEmpty()) {
                        String[] filterAttrIdFlag = allFilterAttrIds[i].split(",");
                        if (filterAttrIdFlag.length > 0) {
                            for (int j = 0; j < filterAttrIdFlag.length; j++) {
                                if (!filterAttrIdFlag[j].isEmpty()) {
                                    filterAttrId.add(Integer.valueOf(filterAttrIdFlag[j]));
                                }
                            }
                        }
                    }
                }
            }
            if (attrJson.length() > 0) {
                for (int i = 0; i < attrJson.length(); i++) {
                    // The group keeps attr_id from JSON, and its name is alias_name in English or
                    // attr_name otherwise.
                    GroupItem group = new GroupItem();
                    group.setAttrId(attrJson.getJSONObject(i).getInt("attr_id"));
                    group.setType("attr");
                    if (Application.getInstance().getLanguage().equals("en")) {
                        group.setName(attrJson.getJSONObject(i).getString("alias_name"));
                    } else {
                        group.setName(attrJson.getJSONObject(i).getString("attr_name"));
                    }
                    ArrayList<FilterItem2> items = new ArrayList<>();

                    if (attrJson.getJSONObject(i).getJSONArray("attr_values").length() > 0) {

                        for (int j = 0; j < attrJson.getJSONObject(i).getJSONArray("attr_values").length(); j++) {
                            String attrValue = attrJson.getJSONObject(i).getJSONArray("attr_values").getJSONObject(j).getString("attr_value");


                            // With a chosen category name, values of the two listed attribute ids
                            // are kept only when they equal the name or end with it. For
                            // cateFilterName "Blue", "Light Blue" is kept (first index 6 equals 10
                            // minus 4), while "Blue Green" (index 0) and values without "Blue" are
                            // dropped.
                            if (!cateFilterName.isEmpty()) {
                                if (containsId(group.getAttrId(), new int[]{213, 227})) {

                                    // keep only values that equal the category name or end with it
                                    int vl = attrValue.length();
                                    int cl = cateFilterName.length();
                                    if (attrValue.indexOf(cateFilterName) != -1) {
                                        if (cateFilterName.equals(attrValue) || attrValue.indexOf(cateFilterName) == vl - cl) {
                                        } else {
                                            continue;
                                        }
                                    } else {
                                        continue;
                                    }
                                }
                            }

                            // Placeholder values "--" and empty values never become items.
                            if (!attrValue.equals("--") && !attrValue.isEmpty()) {
                                int checkFlag = 0;
                                FilterItem2 childItem2 = new FilterItem2();
                                int attrValueId = attrJson.getJSONObject(i).getJSONArray("attr_values").getJSONObject(j).getInt("id");

                                if (filterAttrId.size() > 0) {
                                    for (int k = 0; k < filterAttrId.size(); k++) {
                                        if (filterAttrId.get(k) == attrValueId) {
                                            checkFlag = 1;
                                            break;
                                        }
                                    }
                                }
                                if (checkFlag == 1) {
                                    childItem2.setSelected(true);
                                }
                                // Each item carries its value id, its own attr_id from the value
                                // entry, and the id again as text.
                                childItem2.setId(attrValueId);
                                childItem2.setAttrId(attrJson.getJSONObject(i).getJSONArray("attr_values").getJSONObject(j).getInt("attr_id"));
                                childItem2.setIdText(String.valueOf(attrValueId));
                                childItem2.setName(attrValue);

                                childItem2.setImageUrl(GlideUrlUtils.getImageUrl(attrJson.getJSONObject(i).getJSONArray("attr_values").getJSONObject(j).getString("attr_values_img")));

                                // is_use_img 1 gives image items (type 2); anything else gives
                                // text items (type 1).
                                if (attrJson.getJSONObject(i).getInt("is_use_img") == 1) {
                                    childItem2.setItemType(2);
                                } else {
                                    childItem2.setItemType(1);
                                }
                                items.add(childItem2);
                            }
                        }
                    }
                    group.setItems(items);
                    // Index i + 1 keeps the category group at 0 and attr groups in JSON order;
                    // with three attributes they land at 1, 2 and 3.
                    filterGroups.add(i + 1, group);
                }
            }

            // Restores the attr selections saved by copySelectedGroups onto the newly built items,
            // matching groups by name and items by value.
            syncSelectionState("attr");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers the arrays cached on Application for topCateId, picking the attribute set of the
     * category in cateIdList slot 0 and applying both at once. Without a cache entry it calls
     * loadAttributeList and requests both arrays from the server.
     */
    public final void loadCategoryAttributes() {
        try {
            if (Application.getInstance().categoryMap.size() > 0) {
                if (Application.getInstance().categoryMap.get(String.valueOf(topCateId)) != null) {
                    categoryJson = Application.getInstance().categoryMap.get(String.valueOf(topCateId));


                    boolean flag = false;
                    // The matching category's attr_type_id selects the attribute array; a cache
                    // miss for that type leaves attrJson as it was.
                    if (cateIdList.size() > 0 && categoryJson.length() > 0) {
                        for (int i = 0; i < categoryJson.length(); i++) {
                            if (categoryJson.getJSONObject(i).getInt("cat_id") == Integer.valueOf(cateIdList.get(0))) {
                                if (Application.getInstance().attributesByType.get(String.valueOf(categoryJson.getJSONObject(i).getInt("attr_type_id"))) != null) {
                                    attrJson = Application.getInstance().attributesByType.get(String.valueOf(categoryJson.getJSONObject(i).getInt("attr_type_id")));

                                }
                                flag = true;
                                break;
                            }
                        }
                    }

                    // When no category matches slot 0, the first category's attribute set is used.
                    if (flag == false) {
                        if (Application.getInstance().attributesByType.get(String.valueOf(categoryJson.getJSONObject(0).getInt("attr_type_id"))) != null) {
                            attrJson = Application.getInstance().attributesByType.get(String.valueOf(categoryJson.getJSONObject(0).getInt("attr_type_id")));

                        }
                    }
                    // The cache path builds the form at once and skips the request below.
                    applyCategoryData();
                    return;
                }
            }
            Application.getInstance().loadAttributeList();
            HashMap<String, Object> params = new HashMap();
            // id and cate_id both carry topCateId; cate_id_list carries slot 0 of cateIdList as a
            // single value.
            params.put("id", topCateId);
            params.put("cate_id", topCateId);
            params.put("is_packing_unit", packingUnit);
            params.put("version", Application.getInstance().appVersion);
            if (cateIdList.size() > 0) {
                params.put("cate_id_list", cateIdList.get(0));
            }
            params.put("filterattr", filterAttrs);
            params.put("cat_filter_attr", catFilterAttr);
            // The reply for code32 fills categoryJson and attrJson and builds the form through
            // applyCategoryData, as the cache path does.
            postNetwork(
                    NetworkManager.code32,
                    ("category/newAttrlist.html?app_version=" + Application.getInstance().appVersion + ("&date_time=" + DateUtil.currentDate())),
                    params,
                    new HttpResponseHandler()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds only the attribute groups for a category. With a cache entry this happens at once;
     * otherwise the attr snapshot is taken and code31 is requested. Every caller in this class
     * sets attrTypeId to a non-zero value first, so the per-category attr_type_id search runs only
     * when it is 0.
     */
    public final void loadAttrsForCate(int catId) {
        try {
            if (Application.getInstance().categoryMap.size() > 0) {
                if (Application.getInstance().categoryMap.get(String.valueOf(topCateId)) != null) {
                    boolean flag = false;

                    if (attrTypeId == 0) {
                        if (categoryJson.length() > 0) {
                            for (int i = 0; i < categoryJson.length(); i++) {
                                if (categoryJson.getJSONObject(i).getInt("cat_id") == catId) {
                                    if (Application.getInstance().attributesByType.get(String.valueOf(categoryJson.getJSONObject(i).getInt("attr_type_id"))) != null) {
                                        attrJson = Application.getInstance().attributesByType.get(String.valueOf(categoryJson.getJSONObject(i).getInt("attr_type_id")));

                                    }
                                    flag = true;
                                    break;
                                }
                            }
                        }
                    } else {
                        if (Application.getInstance().attributesByType.get(String.valueOf(attrTypeId)) != null) {
                            attrJson = Application.getInstance().attributesByType.get(String.valueOf(attrTypeId));

                        }
                        flag = true;
                    }
                    if (flag == false) {
                        if (attrTypeId == 0) {
                            if (Application.getInstance().attributesByType.get(String.valueOf(categoryJson.getJSONObject(0).getInt("attr_type_id"))) != null) {
                                attrJson = Application.getInstance().attributesByType.get(String.valueOf(categoryJson.getJSONObject(0).getInt("attr_type_id")));

                            }
                        } else {
                            if (Application.getInstance().attributesByType.get(String.valueOf(attrTypeId)) != null) {
                                attrJson = Application.getInstance().attributesByType.get(String.valueOf(attrTypeId));

                            }
                        }
                    }
                    // Old attribute bookkeeping is cleared only when the new set has entries.
                    if (attrJson.length() > 0) {
                        filterAttrIds.clear();
                        attrSelections.clear();
                    }
                    // Walks backwards so removing an attr group does not shift the indexes still
                    // to be visited.
                    if (filterGroups.size() > 0) {
                        for (int i = filterGroups.size() - 1; i >= 0; i--) {
                            if (filterGroups.get(i).getType().equals("attr")) {
                                filterGroups.remove(i);
                            }
                        }
                    }
                    // Renumbering after the rebuild is needed because attr groups were removed and
                    // inserted, and refreshGroupIndexes also redraws the list.
                    buildAttrGroups();
                    refreshGroupIndexes();
                    return;
                }
            }
            Application.getInstance().loadAttributeList();
            // The snapshot is taken before the request so the rebuild in the code31 reply can
            // restore selections by group and value name.
            copySelectedGroups("attr");
            HashMap<String, Object> params = new HashMap();
            params.put("top_cate_id", topCateId);
            params.put("cate_id", catId);
            params.put("attr_type_id", attrTypeId);
            postNetwork(
                    NetworkManager.code31,
                    "category/getGoodsAttrCateList",
                    params,
                    new HttpResponseHandler()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins ids with the given separator, skipping the first id only when it is 0 or less. For
     * example [0, 5, 9] with "," gives "5,9", [3, 0] gives "3,0", [0, 0] gives "0" and an empty
     * list gives "".
     */
    public final String joinIds(String deliver, ArrayList<Integer> intArray) {
        String countryIdList = "";
        for (int i = 0; i < intArray.size(); i++) {
            if (i == 0) {
                if (intArray.get(i) > 0) {
                    countryIdList = String.valueOf(intArray.get(i));
                }
            } else {
                if (countryIdList.isEmpty()) {
                    countryIdList = String.valueOf(intArray.get(i));
                } else {
                    countryIdList += (deliver + String.valueOf(intArray.get(i)));
                }
            }
        }
        return countryIdList;
    }

    /**
     * Fills the category group, marking the category in cateIdList as selected and deriving
     * cateFilterName from it. It then builds attribute groups, which depend on that name,
     * snapshots the category group and redraws.
     */
    public final void applyCategoryData() {
        try {
            ArrayList<FilterItem2> cateList = new ArrayList<>();
            if (categoryJson.length() > 0) {
                // Reset first, so when no listed category matches cateIdList no name filter
                // applies.
                cateFilterName = "";
                for (int i = 0; i < categoryJson.length(); i++) {
                    int types = packingUnit > 1 ? AppConfig.TYPE_WEIGHABLE : AppConfig.TYPE_FIXED_PRICE;
                    if (types == categoryJson.getJSONObject(i).getInt("goods_type")) {
                        FilterItem2 filterItem = new FilterItem2();
                        filterItem.setId(categoryJson.getJSONObject(i).getInt("cat_id"));
                        filterItem.setIdText(String.valueOf(categoryJson.getJSONObject(i).getInt("cat_id")));
                        filterItem.setBackground(categoryJson.getJSONObject(i).getString("cat_bac"));
                        if (Application.getInstance().getLanguage().equals("en")) {
                            filterItem.setName(categoryJson.getJSONObject(i).getString("alias_name"));
                        } else {
                            filterItem.setName(categoryJson.getJSONObject(i).getString("cat_name"));
                        }
                        filterItem.setAliasName(categoryJson.getJSONObject(i).getString("alias_name"));
                        if (cateIdList.size() > 0) {
                            for (int j = 0; j < cateIdList.size(); j++) {
                                if (cateIdList.get(j) == categoryJson.getJSONObject(i).getInt("cat_id")) {
                                    filterItem.setSelected(true);
                                    // For example an alias_name "Blue Color" gives cateFilterName
                                    // "Blue".
                                    cateFilterName = categoryJson.getJSONObject(i).getString("alias_name").replace(" Color", "");
                                    break;
                                }
                            }
                        }
                        filterItem.setImageUrl(GlideUrlUtils.getImageUrl(categoryJson.getJSONObject(i).getString("cat_img")));
                        if (topCateId == AppConfig.COLORED_TOP_CATE_ID) {
                            filterItem.setItemType(4);
                        } else {
                            filterItem.setItemType(3);
                        }
                        cateList.add(filterItem);
                    }
                }
                filterGroups.get(0).setItems(cateList);
            }
            // Must run after cateFilterName is set above, because buildAttrGroups narrows values
            // with it.
            buildAttrGroups();

            copySelectedGroups("cate");
            refreshGroupIndexes();
            if (!attrsLoaded) {
                if (!weightMaxText.isEmpty() && Double.valueOf(weightMaxText) > 0 && price > 0) {
                    double skuPrice = Double.valueOf(weightMaxText) * price;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles value taps from the adapter, where i is the group index in filterGroups, j the item
     * index within it and id the item's id. Attribute groups are changed in place, while category
     * taps can also switch attribute sets and reload attribute groups.
     */
    public class ScreeningAttrClickListener implements ScreeningGroupAdapter.ScreeningAttrListener {

        public ScreeningAttrClickListener() {
        }

        @Override
        public void onAttrValueSelected(int i, int j, int k, int id, String av) {
            try {
                // Any tap marks the query as non-default for is_clear_data.
                filterChanged = false;
                clearDataFlag = 0;
                if (filterGroups.get(i).getType().equals("attr")) {
                    // For the listed attribute ids a tap picks a range. With exactly one selected
                    // and another item tapped, everything between them is selected: item 1
                    // selected and item 4 tapped gives 1 to 4. Tapping the single selected item
                    // clears it. With zero or several selected, the tap leaves only the tapped
                    // item selected.
                    if (containsId(filterGroups.get(i).getAttrId(), new int[]{217, 218, 229, 232, 245})) {
                        FilterItem2 selectedItem = new FilterItem2();
                        if (filterGroups.get(i).getItems().size() > 0) {

                            int cnt = 0;
                            int selectedIndex = -1;
                            for (int m = 0; m < filterGroups.get(i).getItems().size(); m++) {

                                if (selectedItem.getId() == 0 && filterGroups.get(i).getItems().get(m).isSelected() && m != j) {
                                    selectedItem = filterGroups.get(i).getItems().get(m);
                                    selectedIndex = m;
                                }
                                if (filterGroups.get(i).getItems().get(m).isSelected()) {
                                    cnt++;
                                }
                            }
                            if (cnt == 1) {
                                if (!filterGroups.get(i).getItems().get(j).isSelected()) {
                                    filterGroups.get(i).getItems().get(j).setSelected(true);
                                    for (int n = 0; n < filterGroups.get(i).getItems().size(); n++) {

                                        // selectedIndex is a selected item other than the tapped
                                        // one; the span is filled from the lower index to the
                                        // higher one inclusive.
                                        if (selectedIndex < j && selectedIndex >= 0) {
                                            if (n >= selectedIndex && n <= j) {
                                                filterGroups.get(i).getItems().get(n).setSelected(true);
                                            }
                                        } else if (selectedIndex > j && selectedIndex >= 0) {
                                            if (n >= j && n <= selectedIndex) {
                                                filterGroups.get(i).getItems().get(n).setSelected(true);
                                            }
                                        }
                                    }
                                } else {
                                    filterGroups.get(i).getItems().get(j).setSelected(false);
                                }
                            } else {
                                for (int m = 0; m < filterGroups.get(i).getItems().size(); m++) {
                                    filterGroups.get(i).getItems().get(m).setSelected(false);
                                }
                                filterGroups.get(i).getItems().get(j).setSelected(true);
                            }
                        }
                    } else {
                        // All other attribute groups allow any number of values, and a tap toggles
                        // one.
                        if (filterGroups.get(i).getItems().get(j).isSelected()) {
                            filterGroups.get(i).getItems().get(j).setSelected(false);
                        } else {
                            filterGroups.get(i).getItems().get(j).setSelected(true);
                        }
                    }
                } else {
                    // Category groups allow at most one selection: tapping the selected item
                    // clears it, and tapping another clears the rest first.
                    if (filterGroups.get(i).getItems().get(j).isSelected()) {
                        filterGroups.get(i).getItems().get(j).setSelected(false);
                    } else {
                        if (filterGroups.get(i).getItems().size() > 0) {
                            for (int m = 0; m < filterGroups.get(i).getItems().size(); m++) {
                                filterGroups.get(i).getItems().get(m).setSelected(false);
                            }
                        }
                        filterGroups.get(i).getItems().get(j).setSelected(true);
                    }

                    if (filterGroups.get(i).getType().equals("cate")) {
                        // The category snapshot is refreshed after every category tap so the tabs
                        // can restore it through syncSelectionState.
                        copySelectedGroups("cate");
                        int me = 0;
                        // me is the id used to load attributes: the tapped id when selected,
                        // otherwise the first category's id.
                        if (filterGroups.get(i).getItems().get(j).isSelected()) {
                            cateId = id;
                            cateFilterName = filterGroups.get(i).getItems().get(j).getAliasName();
                            me = id;
                        } else {
                            cateId = 0;
                            cateFilterName = "";
                            if (filterGroups.get(i).getItems().size() > 0) {
                                me = filterGroups.get(i).getItems().get(0).getId();
                            }
                        }
                        // The item with id 16 never sets a name filter, so buildAttrGroups does
                        // not narrow values for it.
                        if (filterGroups.get(i).getItems().get(j).getId() == 16) {
                            cateFilterName = "";
                        }
                        cateIdList.set(0, cateId);

                        // Under the colored top category only attrTypeId changes, and on the first
                        // tab the attr groups are rebuilt at once from the current attrJson with
                        // the new name filter, without a request.
                        if (topCateId == AppConfig.COLORED_TOP_CATE_ID) {
                            if (packingUnit == 1) {
                                attrTypeId = 11;
                            } else {
                                attrTypeId = 13;
                            }
                            if (filterGroups.size() > 0) {
                                if (packingUnit == 1 || packingUnit == 0) {


                                    copySelectedGroups("attr");
                                    cateFilterName = cateFilterName.replace(" Color", "");
                                    for (int m = filterGroups.size() - 1; m >= 0; m--) {
                                        if (filterGroups.get(m).getType().equals("attr")) {
                                            filterGroups.remove(m);
                                        }
                                    }
                                    buildAttrGroups();
                                    refreshGroupIndexes();
                                }
                            }
                        } else {
                            // Tapping id 7 returns to the first tab's settings with attrTypeId 12
                            // and reloads attributes when that item ends up selected.
                            if (id == 7) {
                                packingUnit = 1;
                                attrTypeId = 12;
                                if (filterGroups.get(i).getItems().get(j).isSelected()) {
                                    loadAttrsForCate(me);
                                }
                            } else {
                                // On the first tab attributes are reloaded only when attrTypeId
                                // changes to 15, so later category taps reuse the loaded set. On
                                // the second tab only attrTypeId changes, to 14.
                                if (packingUnit == 1 || packingUnit == 0) {
                                    if (filterGroups.get(i).getItems().get(j).isSelected()) {
                                        if (attrTypeId != 15) {
                                            attrTypeId = 15;
                                            loadAttrsForCate(me);
                                        }
                                    }
                                } else {
                                    attrTypeId = 14;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * One handler class serves all three requests, and the what code selects the branch: code12
     * for a submitted demand, code32 for categories with attributes, code31 for attributes only.
     */
    public class HttpResponseHandler implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {

        public HttpResponseHandler() {
        }

        @Override
        public void onStart(int what) {
            // A wait dialog covers every request from start to finish.
            WaitDialog.show(MyGoodsDemandAddActivity.this, getString(R.string.data_is_yichang));
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Only an HTTP 200 with a non-empty body is parsed; the body's own code must also be
            // 200, or its msg is shown instead.
            if (response.responseCode() == 200) {
                String jsonString = response.get();
                if (jsonString != null) {
                    try {
                        if (jsonString.length() > 0) {
                            JSONObject json = new JSONObject(jsonString);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");
                            if (Application.debugLog) {
                                System.out.println(jsonString);
                            }

                            if (code == 200) {

                                // After a submission every selection is cleared and the result is
                                // set to status 1, but the screen stays open showing the server
                                // message.
                                if (what == NetworkManager.code12) {
                                    if (filterGroups.size() > 0) {
                                        for (int i = 0; i < filterGroups.size(); i++) {
                                            if (filterGroups.get(i).getItems().size() > 0) {
                                                for (int j = 0; j < filterGroups.get(i).getItems().size(); j++) {
                                                    filterGroups.get(i).getItems().get(j).setSelected(false);
                                                }
                                            }
                                        }
                                        refreshGroupIndexes();
                                    }
                                    setResult(RESULT_OK, new Intent().putExtra("status", 1));
                                    showMessage("", msg);
                                }

                                // Replaces both arrays from data.cate_list and data.attr_list and
                                // builds the form the same way the cache path does.
                                if (NetworkManager.code32 == what) {
                                    JSONObject jsonData = json.getJSONObject("data");
                                    categoryJson = jsonData.getJSONArray("cate_list");
                                    attrJson = jsonData.getJSONArray("attr_list");
                                    applyCategoryData();
                                }

                                // Mirrors the cache path of loadAttrsForCate: clear bookkeeping,
                                // drop the old attr groups, rebuild, then redraw.
                                if (NetworkManager.code31 == what) {
                                    JSONObject jsonData = json.getJSONObject("data");
                                    attrJson = jsonData.getJSONArray("attr_list");
                                    if (attrJson.length() > 0) {
                                        filterAttrIds.clear();
                                        attrSelections.clear();
                                    }

                                    if (filterGroups.size() > 0) {
                                        for (int i = filterGroups.size() - 1; i >= 0; i--) {
                                            if (filterGroups.get(i).getType().equals("attr")) {
                                                filterGroups.remove(i);
                                            }
                                        }
                                    }
                                    buildAttrGroups();
                                    refreshGroupIndexes();
                                    if (attrsLoaded == false) {
                                        attrsLoaded = true;
                                    }
                                }
                            } else {
                                showMessage("", msg);
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors print only when Application.debugLog is on, but are always
                        // reported through RemoteLog.
                        if (Application.debugLog) {
                            e.printStackTrace();
                        }
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            }

        }

        /**
         * Only a NetworkError shows a one-second tip; other failures show nothing beyond closing
         * the wait dialog.
         */
        @Override
        public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                TipDialog.show(MyGoodsDemandAddActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }

    /**
     * The level of each group must equal its index after any insert or removal. The full data-set
     * notify is needed because positions shift.
     */
    public final void refreshGroupIndexes() {
        if (filterGroups.size() > 0) {
            for (int j = 0; j < filterGroups.size(); j++) {
                filterGroups.get(j).setLevel(j);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Colors follow the packingUnit field: 0 or 1 gives the first tab 0xFFFAC619 and the second
     * 0xFFF3F3F3, while any larger value swaps them.
     */
    public final void updateBuyTypeTabs(int packUnit) {
        if (packingUnit == 1 || packingUnit == 0) {
            goodsBuyTypeLayA.setBackgroundColor(0xFFFAC619);
            goodsBuyTypeLayB.setBackgroundColor(0xFFF3F3F3);
        } else {
            goodsBuyTypeLayA.setBackgroundColor(0xFFF3F3F3);
            goodsBuyTypeLayB.setBackgroundColor(0xFFFAC619);
        }
    }

    /**
     * Only results for request code 20000 that are not cancelled (RESULT_CANCELED is 0) update
     * startTime and endTime, from the "start_time" and "end_time" extras.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != 0 && requestCode == 20000) {
            try {
                startTime = data.getStringExtra("start_time");
                endTime = data.getStringExtra("end_time");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both tab branches set the packing unit and buy type, reset the category slot to [0], relist
     * categories, choose attrTypeId, reload attributes for the first listed category, recolor the
     * tabs and restore the category snapshot.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switching currency writes preferences, so it runs on a worker thread.
            case R.id.choosePriceVinBut:
                new RateSaveThread(this).start();
                break;
            case R.id.goodsBuyTypeButA:
                packingUnit = 1;
                goodsBuyType = AppConfig.TYPE_FIXED_PRICE;
                cateIdList.clear();
                cateIdList.add(0);
                buildCategoryOptions();
                if (topCateId == AppConfig.COLORED_TOP_CATE_ID) {
                    attrTypeId = 11;
                } else {
                    attrTypeId = 12;
                }
                // When no category matches this buy type, topCateId is used for the attribute
                // lookup.
                if (filterGroups.get(0).getItems().size() > 0) {
                    loadAttrsForCate(filterGroups.get(0).getItems().get(0).getId());
                } else {
                    loadAttrsForCate(topCateId);
                }

                updateBuyTypeTabs(goodsBuyType);
                syncSelectionState("cate");
                break;
            case R.id.goodsBuyTypeButB:
                packingUnit = 2;
                goodsBuyType = AppConfig.TYPE_WEIGHABLE;
                cateIdList.clear();
                cateIdList.add(0);
                buildCategoryOptions();

                // The second tab uses attribute type 13 under the colored top category and 14
                // otherwise.
                if (topCateId == AppConfig.COLORED_TOP_CATE_ID) {
                    attrTypeId = 13;
                } else {
                    attrTypeId = 14;
                }
                if (filterGroups.get(0).getItems().size() > 0) {
                    loadAttrsForCate(filterGroups.get(0).getItems().get(0).getId());
                } else {
                    loadAttrsForCate(topCateId);
                }
                updateBuyTypeTabs(goodsBuyType);
                syncSelectionState("cate");
                break;
        }
    }

    /**
     * Toggles between USD and the app's rate, saves the choice and posts the label update to the
     * handler. For example chooseRateId 1 becomes 0 with "($ USD)", and 0 becomes
     * Application.rateId with its name in parentheses.
     */
    public class RateSaveThread extends Thread {

        public WeakReference<Context> contextRef;

        public RateSaveThread(Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void run() {
            try {
                // Opens preferences here if RateLoadThread has not yet set prefs.
                if (prefs == null) {
                    Context context = contextRef.get();
                    prefs = context.getSharedPreferences("settingsxml", Context.MODE_PRIVATE);
                }
                if (chooseRateId > 0) {
                    chooseRateId = 0;
                    rateName = "($ USD)";
                } else {
                    chooseRateId = Application.rateId;
                    rateName = "(" + Application.rateName + ")";
                }

                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("choose_rate_id", chooseRateId);
                editor.putString("choose_rate_name", rateName);
                // commit writes synchronously, which is acceptable here because this runs off the
                // main thread.
                editor.commit();
                handler.post(new UpdateRateTextRunnable(""));
            } catch (Exception e) {
                if (Application.debugLog) {
                    e.printStackTrace();
                }
                RemoteLog.sendError(e.getMessage());
            }
        }
    }

    /**
     * Sets priceTypeText on the handler's thread after RateSaveThread has changed rateName.
     */
    public class UpdateRateTextRunnable implements Runnable {

        public UpdateRateTextRunnable(String text) {
        }

        @Override
        public void run() {
            try {
                priceTypeText.setText(rateName);

            } catch (Exception e) {
                e.printStackTrace();
                RemoteLog.sendError(e.getMessage());
            }
        }
    }


    /**
     * Posts the demand under code12, so the shared response handler resets the form and reports
     * status 1.
     */
    public final void submitDemand(HashMap<String, Object> params) {
        postNetwork(
                NetworkManager.code12,
                "goods_demand/add",
                params,
                new HttpResponseHandler()
        );
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending runnables so neither rate runnable touches views or starts loading after
        // the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
