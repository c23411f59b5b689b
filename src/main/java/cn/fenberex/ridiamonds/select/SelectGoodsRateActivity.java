/*
 * Shows a list of currencies loaded from the server, grouped under letter header rows. The user
 * can pick from it and return the picks to the caller, or just view it, and a price mode shows a
 * price converted into each currency. onCreate reads the caller's extras and calls initView, which
 * sets up the toolbar, adapter, optional price header and letter side bar, then calls loadRates.
 * RateListCallback rebuilds rateList and letterPositions from the response. The item click
 * handler, the side bar and the confirm button all read these shared lists. A keyword search
 * result triggers a clear and a reload.
 */
package cn.fenberex.ridiamonds.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGoodsToolbar;
import cn.fenberex.ridiamonds.View.SimpleSideBar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;

import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.api.NetworkManager;
import app.common.model.FormItem;
import app.adapter.RateItemAdapter;
import app.log.RemoteLog;
import app.util.PinyinUtils;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has two modes, chosen by the "is_select" extra. In selectable mode the user ticks rows and the
 * confirm image returns them as JSON. Otherwise rows are display-only. selectType further decides
 * row types and click behaviour.
 */
public class SelectGoodsRateActivity extends UserBaseActivity implements View.OnClickListener{
    private MyGoodsToolbar toolbar;
    private RecyclerView recyclerView;
    private RateItemAdapter adapter;
    private SimpleSideBar sideBar;
    /**
     * Rate ids to show as already selected, parsed from the "select_id_list" extra and matched
     * against each loaded rate_id.
     */
    private ArrayList<Integer> selectedIds = new ArrayList<>();//选中的
    /**
     * Rate ids left out of the list entirely, but only in selectable mode.
     */
    private ArrayList<Integer> notIds = new ArrayList<>();//禁选的
    private String selectIdList = "";
    private String notIdList = "";
    private ArrayList<FormItem> rateList = new ArrayList<>();
    private boolean selectable = false;

    /**
     * Result code sent back with the picked items. The onActivityResult parameter of the same name
     * shadows this field inside that method only.
     */
    private int resultCode = 700;
    /**
     * Handled values are "radio", "price" and "currency"; any other value, including the default
     * "checkbox", behaves as multi-select.
     */
    private String selectType = "checkbox";
    private String keywords = "";
    /**
     * Base amount for "price" mode. It is converted through rateId's rate_data, then shown per
     * currency.
     */
    private double price = 0;
    private int rateId = 0;
    /**
     * Derived from price and the rate_data of rateId when a response arrives. It multiplies each
     * row's rate_data in "price" mode.
     */
    private double rate = 0;
    private String title = "";
    private ImageView addButtonImage;
    private int isAll = 1;
    private int isJoinCom = 0;
    private int goodsId = 0;

    /**
     * Group keys for the list. A rate name whose pinyin first letter matches none of the 26
     * letters falls into "#".
     */
    private String[] letters = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z","#"};
    /**
     * Filled in each response by walking listMap's keys. Index k holds the rateList index of the
     * k-th non-empty group's header row, or -1 if that key's group is empty.
     */
    private ArrayList<Integer> letterPositions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_goods_rate);
        StatusBarHelper.setLightStatusBar(this);

        Intent intent = getIntent();
        // Each comma-separated entry of the id lists must parse as an integer, or Integer.valueOf
        // throws here. An empty string leaves the list empty.
        selectIdList = intent.getExtras().getString("select_id_list","");
        notIdList = intent.getExtras().getString("not_id_list","");
        selectable = intent.getExtras().getBoolean("is_select",false);
        selectType = intent.getExtras().getString("select_type","checkbox");
        price = intent.getExtras().getDouble("price",0);
        rateId = intent.getExtras().getInt("rate_id",0);
        isAll = intent.getExtras().getInt("is_all",1);
        isJoinCom = intent.getExtras().getInt("is_join_com",0);
        goodsId = intent.getExtras().getInt("goods_id",0);
        title = intent.getExtras().getString("title",getString(R.string.select_huilvss));
        if(!selectIdList.isEmpty()){
            String[] idArr = selectIdList.split(",");
            if(idArr.length > 0){
                for(int i = 0; i < idArr.length; i++){
                    selectedIds.add(Integer.valueOf(idArr[i]));
                }
            }
        }
        if(!notIdList.isEmpty()){
            String[] idArr = notIdList.split(",");
            if(idArr.length > 0){
                for(int i = 0; i < idArr.length; i++){
                    notIds.add(Integer.valueOf(idArr[i]));
                }
            }
        }

        // initView must run after the extras are read, because it uses title, selectable and
        // selectType, and it starts the first load.
        initView();
    }

    private void initView(){
        this.toolbar = (MyGoodsToolbar)findViewById(R.id.toolbar_normal);
        this.toolbar.setLeftTitle(title);
        this.toolbar.setVisibilityRigjtButton(false);
        this.toolbar.setRightButtonIcon(R.drawable.fangdajing_ico);
        this.toolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search screen gets the current keywords as a starting value; its answer is
                // handled in onActivityResult.
                Intent intent = new Intent(SelectGoodsRateActivity.this, SearchKeywordsActivity.class);
                intent.putExtra("keywords",keywords);
                intent.putExtra("hint_title",getString(R.string.currency_type));
                startActivityForResult(intent,600);
            }
        });
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = (RecyclerView)findViewById(R.id.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter must exist before addPriceHeader, which adds its header view to it.
        initAdapter();
        addPriceHeader();
        addButtonImage = (ImageView)findViewById(R.id.AddButImg);
        addButtonImage.setOnClickListener(this);
        // The confirm image is only useful when rows can be picked, so it is hidden in
        // display-only mode.
        if(selectable){
            addButtonImage.setVisibility(View.VISIBLE);
        }else{
            addButtonImage.setVisibility(View.GONE);
        }

        sideBar = (SimpleSideBar)findViewById(R.id.sideBar);
        sideBar.setOnLetterTouchedChangeListener(new SimpleSideBar.SideLetterListener() {
            @Override
            public void onLetterTouched(String letter) {
                // Finds the touched letter's index i and scrolls to the rateList position stored
                // at the same index of letterPositions. It does nothing if that entry is -1 or not
                // filled yet.
                if(letters.length > 0){
                    for(int i = 0; i <  letters.length; i++){
                        if(letters[i].equals(letter)){
                            if(i < letterPositions.size() && letterPositions.get(i) >= 0){
                                if(selectable){
                                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                    mLayoutManager.scrollToPositionWithOffset(letterPositions.get(i),0);
                                }else{
                                    // skip the price header row
                                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                    mLayoutManager.scrollToPositionWithOffset(letterPositions.get(i) + 1,0);
                                }
                            }
                            break;
                        }
                    }
                }
            }
        });
        // Runs the first request; the list stays empty until RateListCallback fills rateList.
        loadRates();
    }

    /**
     * Adds a grey hint row above the list only in "price" mode. Nothing is added for any other
     * selectType.
     */
    private void addPriceHeader(){
        if(selectType.equals("price")){
            LayoutInflater layoutInflater = getLayoutInflater();
            View header =layoutInflater.inflate(R.layout.item_header_title, (ViewGroup)recyclerView.getParent(), false);
            ((TextView)header.findViewById(R.id.tv)).setText(getString(R.string.jiage_guojifudong_hint));
            ((TextView)header.findViewById(R.id.tv)).setTextColor(0xFF999999);
            adapter.addHeaderView(header);
        }
    }

    /**
     * Linear search. Each element is unboxed before ==, so values are compared, not Integer
     * references. An empty list gives false.
     */
    private boolean containsId(int id, ArrayList<Integer> al){
        if(al.size() > 0){
            for(int i = 0; i< al.size(); i++){
                if(al.get(i) == id){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Row clicks change only the selected flag of the clicked FormItem and, for single-choice
     * types, clear the flag on all others. Letter header rows, with item type 0, and all clicks in
     * display-only mode are ignored.
     */
    private void initAdapter(){
        adapter = new RateItemAdapter(this, this.rateList);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int i) {
                try{
                    // Uses the adapter position i directly as the index into rateList.
                    FormItem item = rateList.get(i);
                    if(selectable && item.getItemType() != 0){
                        // Radio and currency both keep at most one selected row. They clear every
                        // selected row first, refreshing each one, then mark the clicked one.
                        if(selectType.equals("radio")){//单选
                            if(rateList.size() > 0){
                                for(int k = 0; k < rateList.size(); k++){
                                    FormItem ri = rateList.get(k);
                                    if(ri.isSelected()){
                                        ri.setSelected(false);
                                        rateList.set(k,ri);
                                        refreshItem(k);
                                    }
                                }
                            }
                            item.setSelected(true);
                            rateList.set(i,item);
                            refreshItem(i);
                        }else if(selectType.equals("currency")){
                            if(rateList.size() > 0){
                                for(int k = 0; k < rateList.size(); k++){
                                    FormItem ri = rateList.get(k);
                                    if(ri.isSelected()){
                                        ri.setSelected(false);
                                        rateList.set(k,ri);
                                        refreshItem(k);
                                    }
                                }
                            }
                            item.setSelected(true);
                            rateList.set(i,item);
                        }else{
                            // Multi-select toggles the clicked row, so a second click on the same
                            // row deselects it.
                            if(item.isSelected()){
                                item.setSelected(false);
                            }else{
                                item.setSelected(true);
                            }
                            rateList.set(i,item);
                        }
                        // Redraws the clicked row for every type, so currency mode still refreshes
                        // the newly picked row.
                        refreshItem(i);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);
    }

    private void notifyDataChanged(){
        adapter.notifyDataSetChanged();
    }

    private void refreshItem(int i){
        adapter.notifyItemChanged(i);
    }

    /**
     * Sends nothing unless a user id above 0 is logged in. NetworkManager.code12 is the request
     * tag that onSucceed checks before building the list.
     */
    private void loadRates(){
        if(Application.getInstance().getUserId() > 0){
            HashMap<String, Object> params = new HashMap<>();
            params.put("is_admin",1);
            params.put("keywords",keywords);
            params.put("is_all", isAll);
            params.put("is_join_com", isJoinCom);
            params.put("goods_id", goodsId);
            // The request carries the current search keywords and the is_all, is_join_com and
            // goods_id extras, plus a fixed is_admin of 1.
            requestNetworkOnly(NetworkManager.code12, "Currency/get_list", params, new RateListCallback());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Checks the result code, not the request code, so any returned screen that answers with
        // 600 starts a reload.
        if(resultCode == 600){
            keywords = data.getStringExtra("keywords")!= null ? data.getStringExtra("keywords"): "";
            // Clears the rows and redraws before the new request, so old results are not shown
            // while the search result loads.
            rateList.clear();
            adapter.notifyDataSetChanged();
            loadRates();
        }
    }

    @Override
    public void onClick(View view) {
        // Builds the result only from rows whose selected flag is set. Header rows are never
        // selected, so they are not included.
        switch (view.getId()){
            case R.id.AddButImg:
                try{
                    Intent intent = new Intent();
                    JSONArray resultList = new JSONArray();
                    if(rateList.size() > 0){
                        for(int m = 0; m <  rateList.size(); m++){
                            FormItem item = rateList.get(m);
                            if(item.isSelected()){
                                JSONObject obj = new JSONObject();
                                obj.put("rate_id",item.getRateId());
                                obj.put("rate_data",item.getRateData());
                                obj.put("rate_name",item.getRateName());
                                obj.put("country",item.getCountry());
                                obj.put("rate_symbol",item.getRateSymbol());
                                // Appends at the current length, so the array keeps the list's
                                // display order.
                                resultList.put(resultList.length(),obj);
                            }
                        }
                    }
                    // The caller receives a JSON array string under "datalist". If nothing is
                    // selected this is "[]".
                    intent.putExtra("datalist", resultList.toString());
                    setResult(resultCode,intent);
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:break;
        }
    }

    /**
     * Handles the response of the rate list request. It replaces rateList and letterPositions on
     * each successful response with status code 200.
     */
    private class RateListCallback implements OnResponseListener<String> {

        @Override
        public void onStart(int what) {
            WaitDialog.show(SelectGoodsRateActivity.this, "");
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Only an HTTP 200 with a non-empty body is parsed; any other success response leaves
            // the list unchanged.
            if(response.responseCode() == 200){
                String jsonData = response.get();
                try{
                    if(jsonData != null && jsonData.length() > 0){
                        JSONObject jsonObject = new JSONObject(jsonData);
                        int statusCode = jsonObject.getInt("code");
                        // The value is not used, but getString throws if "msg" is missing, which
                        // sends the response to the catch block.
                        jsonObject.getString("msg");
                        if(Application.debugLog) System.out.println(jsonData);
                        if(statusCode == 200){
                            // Maps each letter key to its rows. All 27 keys are added first, so
                            // the get calls below never return null.
                            HashMap<String,ArrayList<FormItem>> listMap = new HashMap<String,ArrayList<FormItem>>();
                            if(what == NetworkManager.code12){
                                if(letters.length > 0) {
                                    for(int i = 0; i < letters.length; i++){
                                        ArrayList<FormItem> al = new ArrayList<FormItem>();
                                        listMap.put(letters[i],al);
                                    }

                                    JSONArray list = jsonObject.getJSONArray("data");
                                    if (list.length() > 0) {
                                        // Works out the converted base amount. Example: price 100
                                        // and rateId's rate_data "6.5" give ceil(100 / 6.5) =
                                        // ceil(15.38) = 16. If rateId is 0, rate is just price. If
                                        // no entry matches rateId, rate keeps its earlier value,
                                        // which starts at 0.
                                        if(selectType.equals("price")){
                                            if(rateId != 0){
                                                for (int m = 0; m < list.length(); m++) {
                                                    JSONObject rateObj = list.getJSONObject(m);
                                                    if(rateObj.getInt("rate_id") == rateId){
                                                        String data = rateObj.getString("rate_data");
                                                        // An empty rate_data is read as "0.00" so that
                                                        // Double.valueOf does not throw on an empty string.
                                                        if(data.isEmpty()) data = "0.00";
                                                        if(price > 0){
                                                            rate = Math.ceil(price/Double.valueOf(data));
                                                        }else{
                                                            rate = 0.00F;
                                                        }

                                                        break;
                                                    }
                                                }
                                            }else{
                                                rate = price;
                                            }
                                        }

                                        for (int m = 0; m < list.length(); m++) {
                                            JSONObject obj = list.getJSONObject(m);
                                            // Display-only mode keeps every entry, including ids
                                            // in notIds. Rows are type 5 with a price in "price"
                                            // mode and type 2 otherwise.
                                            if(!selectable){
                                                FormItem item = new FormItem();
                                                // Stores the entry's index in the server array, not
                                                // its later place in rateList.
                                                item.setPosition(m);
                                                item.setRateId(obj.getInt("rate_id"));
                                                item.setCountry(obj.getString("country"));
                                                item.setRateData(obj.getString("rate_data"));
                                                item.setRateName(obj.getString("rate_name"));
                                                item.setRateSymbol(obj.getString("rate_symbol"));
                                                item.setSelected(false);
                                                if(selectType.equals("price")){
                                                    // Continuing the example, rate 16 and rate_data
                                                    // "6.5" give ceil(104.0) formatted as "104.00". US
                                                    // symbols force a dot decimal separator whatever the
                                                    // device locale. A zero rate or rate_data shows
                                                    // "0.00".
                                                    if(rate>0 && Double.valueOf(obj.getString("rate_data")) > 0){
                                                        DecimalFormat dt = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                                                        String usdMoneyStr = dt.format(Math.ceil(rate * Double.valueOf(obj.getString("rate_data"))));
                                                        item.setPrice(String.valueOf(usdMoneyStr));
                                                    }else{
                                                        item.setPrice("0.00");
                                                    }
                                                    item.setItemType(5);//价格
                                                }else{
                                                    item.setItemType(2);//纯展示
                                                }

                                                String first_letter = "#";
                                                for(int k = 0; k <  letters.length; k++){
                                                    // The group key is the pinyin first letter of the
                                                    // rate name. It must equal one of the letters
                                                    // exactly, so any other result goes to "#".
                                                    if(PinyinUtils.firstLetter(item.getRateName()).equals(letters[k])){
                                                        first_letter = letters[k];
                                                        break;
                                                    }
                                                }
                                                ArrayList<FormItem> children = listMap.get(first_letter);
                                                children.add(item);
                                                listMap.put(first_letter,children);
                                            }else{
                                                // Selectable mode drops entries whose id is in
                                                // notIds and presets the selected flag from
                                                // selectedIds.
                                                if(!containsId(obj.getInt("rate_id"),notIds)){
                                                    FormItem item = new FormItem();
                                                    item.setPosition(m);
                                                    item.setRateId(obj.getInt("rate_id"));
                                                    item.setCountry(obj.getString("country"));
                                                    item.setRateData(obj.getString("rate_data"));
                                                    item.setRateName(obj.getString("rate_name"));
                                                    item.setRateSymbol(obj.getString("rate_symbol"));
                                                    item.setSelectType(selectType);
                                                    item.setSelected(containsId(obj.getInt("rate_id"),selectedIds));
                                                    // Row type follows selectType: 4 for radio, 5 for
                                                    // price, 6 for currency, 3 for everything else.
                                                    if(selectType.equals("radio")){//单选
                                                        item.setItemType(4);
                                                    }else if(selectType.equals("price")){
                                                        DecimalFormat dt = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                                                        // This price is computed without the rate and
                                                        // rate_data > 0 check used in display-only mode.
                                                        // With rate 0 it still gives "0.00".
                                                        String usdMoneyStr = dt.format(Math.ceil(rate * Double.valueOf(obj.getString("rate_data"))));
                                                        item.setPrice(String.valueOf(usdMoneyStr));
                                                        item.setItemType(5);//价格
                                                    }else if(selectType.equals("currency")){
                                                        item.setItemType(6);
                                                    }else{
                                                        item.setItemType(3);//多选
                                                    }

                                                    String first_letter = "#";
                                                    for(int k = 0; k <  letters.length; k++){
                                                        if(PinyinUtils.firstLetter(item.getRateName()).equals(letters[k])){
                                                            first_letter = letters[k];
                                                            break;
                                                        }
                                                    }
                                                    ArrayList<FormItem> children = listMap.get(first_letter);
                                                    children.add(item);
                                                    listMap.put(first_letter,children);
                                                }
                                            }
                                        }
                                    }
                                }
                                // Resets every slot to -1 so that letters with no rows cannot be
                                // scrolled to.
                                letterPositions.clear();
                                if(letters.length > 0) {
                                    for(int i = 0; i < letters.length; i++){
                                        letterPositions.add(-1);
                                    }
                                }
                                rateList.clear();
                                int k = 0;
                                // Groups are added in HashMap key iteration order, which HashMap
                                // does not define as alphabetical. k counts every key, including
                                // empty ones, so it stays in step with the letterPositions slots.
                                for (String key : listMap.keySet()) {
                                    ArrayList<FormItem> al = listMap.get(key);
                                    if(al.size() > 0) {
                                        // Records the header's index before adding it, so the
                                        // entry points at the letter row, not the first currency.
                                        letterPositions.set(k,rateList.size());
                                        // letter group header row
                                        FormItem item = new FormItem();
                                        item.setLetter(key);
                                        item.setItemType(0);
                                        rateList.add(item);

                                        for (int j = 0; j < al.size(); j++) {
                                            rateList.add(al.get(j));
                                        }
                                    }
                                    k++;
                                }
                                // Redraws the whole list after the rebuild. An empty "data" array
                                // leaves rateList empty.
                                notifyDataChanged();
                            }

                        }else if(statusCode == 9999){
                            Application.getInstance().logout();
                        }
                    }
                }catch (Exception e){
                    if(Application.debugLog) e.printStackTrace();
                    RemoteLog.sendError(e.getMessage());
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Exception exception = response.getException();
            // Only network errors show a one-second tip; any other failure shows nothing and
            // leaves the list as it was.
            if(exception instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                TipDialog.show(SelectGoodsRateActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }
}
