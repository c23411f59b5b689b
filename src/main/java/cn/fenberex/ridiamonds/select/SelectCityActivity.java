/*
 * Shows a city list fetched from the city/get_city_list endpoint, grouped under letter headers,
 * and returns the chosen city or cities to the caller with result code 777. onCreate reads the
 * launch extras, then initView wires the toolbar, adapter, header and side bar and sends the
 * request. CityListCallback turns the JSON reply into the shared cities list, the letterPositions
 * index and the parallel selectedIds/selectedNames lists. In single mode (select_type 0) a tap on
 * a city row finishes at once; in multi mode (select_type 1) taps toggle rows, the tag strip in
 * the list header mirrors the selection, and the confirm button returns it. The loaded flag, set
 * once the list is first shown, gates select-all, confirm and side-bar scrolling.
 */
package cn.fenberex.ridiamonds.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGoodsToolbar;
import cn.fenberex.ridiamonds.View.SimpleSideBar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.View.XCFlowLayout;
import cn.fenberex.ridiamonds.includes.MyNoHttpsAsync;
import cn.fenberex.ridiamonds.model.CityDataModel;
import app.util.StatusBarHelper;

import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.yanzhenjie.nohttp.error.NetworkError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import json.JsonArray;
import json.JsonDataObject;
import app.util.PinyinUtils;
import logging.LogUtils;
import adapter.CityAdapter;

public class SelectCityActivity  extends UserBaseActivity implements View.OnClickListener {
    /**
     * Request code for the keyword search screen; onActivityResult also compares the returned
     * result code with this same value of 600.
     */
    private final int requestCode = 600;
    MyGoodsToolbar toolbar;

    /**
     * Search text sent with every list request; empty until the search screen returns keywords.
     */
    private String keywords = "";
    PageParams pageParams = new PageParams();
    /**
     * Sent as the request's id parameter; taken from the top_cate_id extra, 0 if absent.
     */
    private int topCateId = 0;
    /**
     * Single preselected city id, used only while cityIds is empty; 0 if the extra is absent.
     */
    private int cityId = 0;
    private int selectType = 0;    //0位默认，1為带复选框
    /**
     * City ids to preselect when the list arrives; stays an empty list unless the city_ids extra
     * is present, and when non-empty it takes precedence over cityId.
     */
    private ArrayList<Integer> cityIds = new ArrayList<>();
    RecyclerView cityRecycler;
    CityAdapter adapter;
    /**
     * Flat list the adapter shows: each non-empty letter group becomes one header row (item type
     * 0) followed by its city rows (item type 1). It is shared by the adapter, the click handlers
     * and the response callback.
     */
    private ArrayList<CityDataModel> cities = new ArrayList<>();
    /**
     * Twenty-six letters plus "#" as a catch-all group; the response callback buckets cities by
     * these keys and letterPositions is kept at the same length.
     */
    String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N"
            , "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};   //c侧边字母
    /**
     * Start index in cities of a group's header row, or -1 when the group has no rows; rebuilt on
     * every response.
     */
    private ArrayList<Integer> letterPositions = new ArrayList<>();
    private ArrayList<Integer> notIds = new ArrayList<>();

    private XCFlowLayout cityTagFlow;    //城市选中标签

    private int isCity = 0;  //判断是否为城市选择   0为不是，1为是

    /**
     * Kept parallel to selectedIds: index i of both lists describes the same city, and tag click
     * listeners remove by that shared index.
     */
    private ArrayList<String> selectedNames = new ArrayList<>();     //已选择的标签文字
    private ArrayList<Integer> selectedIds = new ArrayList<>();     //已选择的ID
    private boolean allSelected = false;    //是否全选 false表示否
    private boolean loaded = false;         //是否已经加载完毕

    RelativeLayout allCheckboxRow;     //全选按钮行
    ImageView allCheckbox;  //全选框

    SimpleSideBar sideBar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        StatusBarHelper.setLightStatusBar(this);

        Intent intent = getIntent();
        // getExtras() is dereferenced without a check, so the activity expects to be started with
        // a Bundle of extras.
        isCity = intent.getExtras().getInt("is_city",0);

        cityId = intent.getExtras().getInt("city_id",0);
        selectType = intent.getExtras().getInt("select_type",0);
        topCateId = intent.getExtras().getInt("top_cate_id",0);
        // The default empty list is kept when the caller sends no city_ids, so later size checks
        // need no null test.
        if (intent.getExtras().getIntegerArrayList("city_ids") != null) {
            cityIds = intent.getExtras().getIntegerArrayList("city_ids");
        }
        notIds = intent.getExtras().getIntegerArrayList("not_id_list");

        // Views, adapter and the first request are set up only after the extras are read, since
        // initView depends on selectType and isCity.
        initView();
    }

    //获取城市列表
    private void reloadCityList() {

        // No request is sent unless a user is logged in (user id above zero); the list then stays
        // empty and loaded stays false.
        if (Application.getInstance().getUserId() > 0) {
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("is_admin", 1);
            param.put("keywords", keywords);
            param.put("id", topCateId);
            // The reply is handled by CityListCallback under CODE01, the only request code that
            // callback processes.
            requestNetworkOnly(MyNoHttpsAsync.CODE01, "city/get_city_list", param, new CityListCallback());
        }
    }

    //获取城市列表
    private void loadCityList() {

        // Sends the same request as reloadCityList; initView and onActivityResult choose between
        // the two by isCity.
        if (Application.getInstance().getUserId() > 0) {
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("is_admin", 1);
            param.put("keywords", keywords);
            param.put("id", topCateId);
            requestNetworkOnly(MyNoHttpsAsync.CODE01, "city/get_city_list", param, new CityListCallback());
        }
    }

    public class PageParams {
        public int pageNo = 1;
        public int pageSize = 12;
    }

    /**
     * 构建已选择的城市标签
     */
    private void buildCityTags() {

        // cityTagFlow is only created in addHeadView, so calls made before the header exists do
        // nothing.
        if (cityTagFlow != null) {

            if (selectedNames.size() > 0) {
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = 5;
                lp.rightMargin = 5;
                lp.topMargin = 5;
                lp.bottomMargin = 5;
                // Old tags are dropped first, so the strip shows exactly the current
                // selectedNames, in list order.
                cityTagFlow.removeAllViews();

                TextView textView;
                for (int i = 0; i < selectedNames.size(); i ++) {
                    textView = new TextView(this);
                    textView.setText(selectedNames.get(i));
                    textView.setTextSize(12);
                    textView.setTextColor(0xffcc9e03);
                    textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.xcflow_textview)); // 设置背景
                    textView.setPadding(15, 5, 15, 10); // 设置内边距
                    // Each tag remembers its index; because every removal rebuilds the tags, these
                    // indices stay in step with the selection lists.
                    textView.setOnClickListener(new RemoveCityTagListener(i));
                    cityTagFlow.addView(textView, lp); // 自动换行属性换行
                }
                cityTagFlow.setVisibility(View.VISIBLE);
            } else {
                cityTagFlow.removeAllViews();
                cityTagFlow.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Removes one selected city when its tag is tapped, using the index the tag was built with.
     */
    public class RemoveCityTagListener implements View.OnClickListener
    {
        private int position;

        public RemoveCityTagListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Finds the first row whose region id matches the removed id, clears its selected
            // state and redraws it; the +1 offset skips the header view that holds the tag strip.
            if (cities.size() > 0) {
                int deselectedIndex = -1;
                for (int i = 0; i < cities.size(); i ++) {
                    if (cities.get(i).getRegionId() == selectedIds.get(position)) {
                        cities.get(i).setIsSelect(false);
                        deselectedIndex = i;
                        break;
                    }
                }
                if (deselectedIndex >= 0) {
                    adapter.notifyItemChanged(deselectedIndex + 1);
                }
            }

            // Both lists are removed at the same index to keep them parallel, then the tags are
            // rebuilt so the remaining tags get fresh indices. Example: with tags [A, B, C],
            // tapping B removes index 1 and the rebuilt A and C get indices 0 and 1.
            selectedIds.remove(position);
            selectedNames.remove(position);
            buildCityTags();
        }


    }



    /**
     * 添加RecyclerView Header
     */
    private void addHeadView() {
        //为recyclerView 添加标签
        View label_view = getLayoutInflater().inflate(R.layout.item_label_span, (ViewGroup) cityRecycler.getParent(), false);
        // Keeps a reference to the tag strip inside the header so buildCityTags can fill it; it
        // starts hidden until a selection exists.
        cityTagFlow = label_view.findViewById(R.id.xLayout);
        cityTagFlow.setVisibility(View.GONE);
        adapter.addHeaderView(label_view);

        // Only multi-select mode adds the footer view below the last row.
        if (selectType == 1) {
            View view = getLayoutInflater().inflate(R.layout.footer_null_view, (ViewGroup) cityRecycler.getParent(), false);
            adapter.addFooterView(view);
        }
    }

    /**
     * 全选按钮点击事件
     */
    public void clickAllOkButVoid(View v) {
        // The select-all state and its icon flip even before the list has loaded; the rows
        // themselves change only once loaded is true.
        if (allSelected == false) {
            allSelected = true;
            allCheckbox.setImageResource(R.drawable.checkbox_select);
        } else {
            allSelected = false;
            allCheckbox.setImageResource(R.drawable.checkbox_org);
        }

        if (loaded) {
            // The selection is rebuilt from scratch: header rows get the flag too, but only city
            // rows (item type 1) enter the name and id lists, so select-all adds every city and
            // deselect-all leaves both lists empty.
            selectedNames.clear();
            selectedIds.clear();
            if (cities.size() > 0) {
                for (int i = 0; i < cities.size(); i ++) {
                    cities.get(i).setIsSelect(allSelected);
                    if (allSelected) {
                        if (cities.get(i).getItemType() == 1) {
                            selectedNames.add(cities.get(i).getRegionName());
                            selectedIds.add(cities.get(i).getRegionId());
                        }
                    }
                }
            }
            // Every row is redrawn, since each row's state may have changed.
            refreshCityList();
            buildCityTags();
        }
    }

    /**
     * 选择城市确认事件
     */
    public void clickOkButVoid(View v) {

        // Does nothing until the list has loaded.
        if (loaded) {
            ArrayList<Integer> selectRegionIds = new ArrayList<>();
            String selectCityName = "";
            if (cities.size() > 0) {
                for (int i = 0; i < cities.size(); i ++) {
                    if (cities.get(i).getIsSelect()) {

                        // Only selected rows with a positive region id are returned, and the first
                        // such row in list order supplies the name.
                        if (cities.get(i).getRegionId() > 0) {
                            selectRegionIds.add(cities.get(i).getRegionId());

                            if (selectCityName.isEmpty()) {
                                selectCityName = cities.get(i).getRegionName();
                            }
                        }
                    }
                }
            }

            // With nothing selected the screen stays open; otherwise city_id is the first selected
            // id, city_ids all of them, and city_name the first selected name. Example: if rows
            // with ids 12 and 30 are selected in that order, city_id is 12 and city_ids is [12,
            // 30].
            if (selectRegionIds.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("city_id", selectRegionIds.get(0));
                intent.putExtra("city_ids", selectRegionIds);
                intent.putExtra("city_name", selectCityName);
                setResult(777, intent);
                finish();
            }
        }
    }

    private void initAdapter() {

        // The adapter is built on the same cities list the callback fills, so changes to cities
        // appear after a notify call.
        adapter = new CityAdapter(this,cities);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter item, final View view, final int position) {

                try {
                    // Single mode returns the tapped city at once under region_id, region_ids
                    // (empty) and Region_name, which are different keys from the confirm button's
                    // city_id, city_ids and city_name.
                    if (selectType == 0) {
                        CityDataModel model = cities.get(position);
                        // Taps on letter header rows are ignored.
                        if (model.getItemType() != 1) {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("region_id", model.getRegionId());
                        intent.putExtra("region_ids", new ArrayList<Integer>());
                        intent.putExtra("Region_name", model.getRegionName());
                        setResult(777, intent);
                        finish();
                    } else {
                        CityDataModel model = cities.get(position);
                        if (model.getItemType() == 1) {
                            // Both selection lists are rebuilt after the toggle by scanning all
                            // city rows, so tags appear in list order rather than tap order.
                            selectedNames.clear();
                            selectedIds.clear();
                            if (cities.get(position).getIsSelect()) {
                                cities.get(position).setIsSelect(false);
                            } else {
                                cities.get(position).setIsSelect(true);
                            }

                            if (cities.size() > 0) {
                                for (int i = 0; i < cities.size(); i ++) {
                                    if (cities.get(i).getIsSelect() && cities.get(i).getItemType() == 1) {
                                        selectedNames.add(cities.get(i).getRegionName());
                                        selectedIds.add(cities.get(i).getRegionId());
                                    }
                                }
                            }
                            // The +1 offset skips the header view added in addHeadView.
                            adapter.notifyItemChanged(position + 1);
                            buildCityTags();

                        }
                    }
                } catch (Exception ex) {
                    // Any exception is printed and otherwise ignored, leaving the screen open.
                    ex.printStackTrace();
                }

            }
        });

        adapter.setAnimationEnable(true);
        cityRecycler.setAdapter(adapter);

    }


    private void initView() {


        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setVisibilityRigjtButton(true);
        toolbar.setRightButtonIcon(R.drawable.fangdajing_ico);
        toolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search screen starts with the current keywords and hands new ones back
                // through onActivityResult.
                Intent intent = new Intent(SelectCityActivity.this, SearchKeywordsActivity.class);
                intent.putExtra("keywords", keywords);
                intent.putExtra("org_act", "city");
                intent.putExtra("hint_title", getString(R.string.goods_address));
                startActivityForResult(intent, requestCode);
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        allCheckboxRow = findViewById(R.id.allCheckboxRow);
        // The select-all row is shown only in multi-select mode.
        if (selectType == 1) {
            allCheckboxRow.setVisibility(View.VISIBLE);
        } else {
            allCheckboxRow.setVisibility(View.GONE);
        }
        allCheckbox = findViewById(R.id.allBut);

        cityRecycler = findViewById(R.id.rv_list);
        cityRecycler.setLayoutManager(new LinearLayoutManager(this));
        // initAdapter must run before addHeadView, which attaches the header and footer to the
        // adapter it creates.
        initAdapter();
        addHeadView();

        sideBar = findViewById(R.id.sideBar);
        sideBar.setOnLetterTouchedChangeListener(new SimpleSideBar.SideLetterListener() {
            @Override
            public void onLetterTouched(String letter) {

                try {
                    // Before the first load letterPositions is empty, so the loaded check keeps
                    // the lookup below in range.
                    if (loaded && letters.length > 0) {        //已经加载完毕
                        for (int i = 0; i < letters.length; i ++) {
                            if (letters[i].equals(letter)) {
                                // The touched letter's index in letters selects the slot in
                                // letterPositions; -1 means there is no row to scroll to, and
                                // offset 0 puts the target at the top.
                                if (letterPositions.get(i) >= 0) {
                                    ((LinearLayoutManager) cityRecycler.getLayoutManager()).scrollToPositionWithOffset(letterPositions.get(i), 0);
                                }
                                break;
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // The request goes out last, once the adapter exists for the callback to notify; with
        // is_city set the toolbar also shows the address title.
        if (isCity > 0) {
            toolbar.setLeftTitle(getString(R.string.goods_address));
            reloadCityList();
        } else {
            loadCityList();
        }
    }

    /**
     * 刷新列表
     */
    private void refreshCityList() {
        // Marks the list as loaded, which unlocks select-all, confirm and the side bar.
        adapter.notifyDataSetChanged();
        loaded = true;
    }

    public class CityListCallback implements OnResponseListener<String> {

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onStart(int what) {
            // A wait dialog with no text is shown while the request runs; onFinish dismisses it.
            WaitDialog.show(SelectCityActivity.this, "");
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Only HTTP 200 with a non-empty body is parsed; other responses leave the list
            // unchanged.
            if (response.responseCode() == 200) {
                String result = response.get();
                if (result != null) {
                    try {
                        if (result.length() > 0) {
                            JsonDataObject rsp = new JsonDataObject(result);

                            int code = rsp.getInt("code");
                            String message = rsp.getString("msg");

                            if (Application.isDebug) System.out.println(result);
                            // JSON code 200 means success and 9999 logs the user out; any other
                            // code is ignored.
                            if (code == 200) {
                                if (what == MyNoHttpsAsync.CODE01) {

                                    HashMap<String, ArrayList<CityDataModel>> citiesHash = new HashMap<String, ArrayList<CityDataModel>>();
                                    // One empty bucket per letter is created first, so every
                                    // grouping letter has a list to add to.
                                    if (letters.length > 0) {
                                        ArrayList<CityDataModel> citiesData ;     //转换后的数据格式

                                        for (int i = 0; i < letters.length; i++) {
                                            citiesData = new ArrayList<>();
                                            citiesHash.put(letters[i], citiesData);
                                        }

                                        JsonArray array = rsp.getJsonArray("data");

                                        // The selection lists are rebuilt from the preselect
                                        // extras on every response, so taps made before a new
                                        // search are replaced.
                                        selectedNames.clear();
                                        selectedIds.clear();

                                        if (array.length() > 0) {    //列表记录数
                                            JsonDataObject item;
                                            CityDataModel model;
                                            for (int i = 0; i < array.length(); i++) {
                                                item = array.getJsonObject(i);

                                                model = new CityDataModel();
                                                model.setRegionId(item.getInt("city_id"));
                                                model.setRegionName(item.getString("city_name"));

                                                //判定是否为默认选择
                                                if (cityIds.size() > 0) {
                                                    boolean flag = false;
                                                    for (int j = 0; j < cityIds.size(); j++) {
                                                        if (cityIds.get(j) == item.getInt("city_id")) {
                                                            flag = true;
                                                            selectedNames.add(item.getString("city_name"));
                                                            selectedIds.add(item.getInt("city_id"));
                                                            break;
                                                        }
                                                    }
                                                    model.setIsSelect(flag);
                                                } else if(cityId == item.getInt("city_id")){
                                                    model.setIsSelect(true);
                                                    selectedNames.add(model.getRegionName());
                                                    selectedIds.add(model.getRegionId());
                                                } else {
                                                    model.setIsSelect(false);
                                                }
                                                model.setItemType(1);

                                                // A name whose first letter is empty or not exactly
                                                // one of the strings in letters falls into the #
                                                // group.
                                                String firstLetter = PinyinUtils.firstLetter(model.getRegionName());
                                                if (firstLetter.isEmpty()) {
                                                    firstLetter = "#";
                                                }

                                                String groupLetter = "#";
                                                for (int j = 0; j < letters.length; j++) {
                                                    if (firstLetter.equals(letters[j])) {
                                                        groupLetter = letters[j];
                                                        break;
                                                    }
                                                }

                                                citiesData = citiesHash.get(groupLetter);
                                                citiesData.add(model);
                                                citiesHash.put(groupLetter, citiesData);
                                            }
                                        }

                                        // Every slot starts at -1 so groups without cities are
                                        // skipped by the side bar.
                                        letterPositions.clear();
                                        //设置每個字母對應的位置信息, 默認-1
                                        for (int i = 0; i < letters.length; i++) {
                                            letterPositions.add(-1);
                                        }
                                        //将HashMap转换成ArrayList
                                        cities.clear();        //清空
                                        // Groups are written in the HashMap's key iteration order,
                                        // which need not be alphabetical; itemPos counts keys in
                                        // that same order to pick the letterPositions slot.
                                        Set<String> keys = citiesHash.keySet();
                                        Iterator<String> iter = keys.iterator();
                                        String idx;
                                        int itemPos = 0;
                                        while (iter.hasNext()) {
                                            idx = iter.next();
                                            citiesData = citiesHash.get(idx);
                                            if (citiesData.size() > 0) {
                                                // Records where this group's header row will sit.
                                                // Example: if group B holds two cities and is the
                                                // first non-empty group written, its header is at 0
                                                // and the next non-empty group's header is at 3.
                                                letterPositions.set(itemPos, cities.size());
                                                CityDataModel model = new CityDataModel();

                                                model.setTitle(idx);
                                                model.setItemType(0);
                                                cities.add(model);

                                                for (int i = 0; i < citiesData.size(); i++) {
                                                    model = citiesData.get(i);
                                                    cities.add(model);
                                                }
                                            }
                                            itemPos++;
                                        }


                                        // The list is redrawn and the tags rebuilt for the
                                        // preselected cities.
                                        refreshCityList();
                                        buildCityTags();
                                    }
                                }
                            } else if (code == 9999) {
                                Application.getInstance().logout();
                            }
                        }
                    } catch (Exception ex) {
                        // Stack traces print only in debug builds, but the message is always
                        // logged.
                        if (Application.isDebug) {
                            ex.printStackTrace();
                        }
                        LogUtils.log(ex.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Only network errors show a tip, for 1000 ms; other failures show nothing.
            if (response.getException() instanceof NetworkError) {
                TipDialog.show(SelectCityActivity.this,
                        getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only when the search screen returns result code 600; the list is emptied and
        // redrawn before the new request so old rows do not linger while it loads.
        if (resultCode == this.requestCode) {
            // data is read without a null check, so the search screen must return an intent with
            // this result code.
            keywords = data.getStringExtra("keywords");
            cities.clear();
            adapter.notifyDataSetChanged();
            if (isCity > 0) {
                reloadCityList();
            } else {
                loadCityList();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
}
