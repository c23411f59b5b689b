/*
 * Shows a category filter screen that builds attribute, city and listing-time option rows from
 * JSON and hands the chosen filters back to the caller with result code 501. onCreate copies the
 * incoming filters from the launch extras into static fields and starts a CacheLoadThread, which
 * posts an AttrLoadedRunnable to the UI handler. On a cache miss that runnable calls
 * fetchAttrList, which posts to category/attrlist on a background thread. Either path stores the
 * JSON in attrListJson and posts attrRunnable, which parses it and adds the option views. Clicks
 * update the static selection maps, cityId and addTime, and the toolbar's right button joins them
 * back into dot-separated filter strings.
 */
package cn.fenberex.ridiamonds;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.fenberex.ridiamonds.View.BaseActivity;
import cn.fenberex.ridiamonds.View.ConfirmToolbar;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;

import app.api.ApiRequester;
import app.cache.DataCache;
import app.common.constant.AppConfig;
import app.log.RemoteLog;
import app.util.StatusBarHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CateScreeningActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Parsed arrays from the data object of the attrlist response: attr_list groups (each with
     * attr_id, names and its own attr_list of values), time_list entries with value and title, and
     * city_list entries with city_id and city_name.
     */
    public static JSONArray attrList, timeList, cityList;
    /**
     * Keyed by attr_id. Each entry is a comma-separated list of chosen attr_value_id items for
     * that attribute. A group with no incoming choice starts at "0", and deal_with_attr keeps that
     * leading item, so "0" becomes "0,12" after tapping value 12.
     */
    public static Map<Integer,String> selectedAttrNames = new HashMap<>();
    /**
     * Keyed by attr_id, with the same id as a string for its value. The confirm button joins these
     * with dots into cat_filter_attr, segment for segment with the names map.
     */
    public static Map<Integer,String> selectedAttrValues = new HashMap<>();
    /**
     * Container that attrRunnable appends every header and option group to.
     */
    public static LinearLayout listView;
    public int screenWidth;
    public float density;
    public static ConfirmToolbar toolbar;
    /**
     * Category whose attributes are loaded. onCreate overwrites it from the cate_id extra and
     * finishes at once when it is zero or less.
     */
    public static int cateId = 1;
    /**
     * Selected city id, with 0 meaning none. The city click handler toggles it between a city's id
     * and 0.
     */
    public static int cityId =0;
    /**
     * Selected time_list value, with empty meaning none. The time option click handler toggles it.
     */
    public static String addTime = "";
    /**
     * Dot-separated segments, one per attribute group, each a comma-separated list of value ids,
     * e.g. "0,12.0".
     */
    public static String filterAttr = "";
    /**
     * Dot-separated attr ids that run parallel to filterAttr: segment k here names the attribute
     * whose values are segment k of filterAttr, e.g. "5.9".
     */
    public static String catFilterAttr = "";
    /**
     * The incoming bounds only prefill the edit fields. The result is read back from the fields,
     * not from these strings.
     */
    public static String priceMin = "";
    public static String priceMax = "";
    public static String weightMin = "";
    public static String weightMax = "";
    /**
     * Raw JSON for attrRunnable, either the cached copy set by AttrLoadedRunnable or the network
     * response set by fetchAttrList.
     */
    public static String attrListJson="";
    /**
     * Set in onCreate so static code can build views with this activity as the context, through
     * getActivity.
     */
    public static Activity currentActivity;
    /**
     * Stored by readDisplayMetrics and used to scale the left padding of every generated row.
     */
    public static int densityDpi;
    public static DataCache dataCache;
    public EditText priceMinEdit, priceMaxEdit,weightMinEdit,weightMaxEdit;

    /**
     * True when attrListJson came from the cache. attrRunnable then skips writing the same data
     * back.
     */
    public static boolean attrsLoaded = false;


@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cate_screening);
    StatusBarHelper.setLightStatusBar(this);
    currentActivity = this;
    readDisplayMetrics();
    Intent launchIntent = getIntent();
    // getExtras() is dereferenced for every key, so the launching intent must carry extras. A
    // missing int key reads as 0, which for cate_id closes the screen below.
    cateId = launchIntent.getExtras().getInt("cate_id");
    cityId = launchIntent.getExtras().getInt("city_id");
    addTime = launchIntent.getExtras().getString("add_time");
    filterAttr = launchIntent.getExtras().getString("filterattr");
    catFilterAttr = launchIntent.getExtras().getString("cat_filter_attr");
    priceMin = launchIntent.getExtras().getString("price_min");
    priceMax = launchIntent.getExtras().getString("price_max");
    weightMin = launchIntent.getExtras().getString("weight_min");
    weightMax = launchIntent.getExtras().getString("weight_max");
    System.out.println("接受过来的：filterattr："+filterAttr+",cat_filter_attr:"+catFilterAttr);
    // The screen closes before views are initialised or the cache thread starts.
    if(cateId<=0){
        finish();
        return;
    }

    initView();
    // Selections left by any earlier instance are dropped here. attrRunnable refills both maps
    // from the incoming filter strings.
    selectedAttrNames.clear();
    selectedAttrValues.clear();


    // Starts the load chain: the cache is read off the main thread, then AttrLoadedRunnable on the
    // UI handler chooses between the cached JSON and a network request.
    new CacheLoadThread("goods_attr_"+cateId).start();
    dataCache = DataCache.get(this);

}

/**
 * Prefills the four bound fields from the incoming strings and wires the toolbar. The right button
 * commits the selection, and navigation finishes without setting a result.
 */
public final void initView(){
    listView = findViewById(R.id.listView);

    priceMaxEdit = findViewById(R.id.price_max);
    priceMinEdit = findViewById(R.id.price_min);
    weightMinEdit = findViewById(R.id.weight_min);
    weightMaxEdit = findViewById(R.id.weight_max);
    priceMinEdit.setText(priceMin);
    priceMaxEdit.setText(priceMax);
    weightMaxEdit.setText(weightMax);
    weightMinEdit.setText(weightMin);

    toolbar = findViewById(R.id.toolbar_normal);
    toolbar.setLeftTitle(currentActivity.getString(R.string.shaixuan_attrs));
    toolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both strings are rebuilt from scratch out of the selection maps, so the values
            // received in onCreate are replaced rather than extended.
            setFilterAttr("");
            setCatFilterAttr("");
            if(selectedAttrNames.size()>0) {
                int index = 0;
                // Keys are visited in the map's iteration order, and each step reads both maps
                // with the same key, so the two strings stay aligned. Example: names {5:"0,12",
                // 9:"0"} and values {5:"5", 9:"9"} give "0,12.0" and "5.9" when 5 comes first.
                for (int key : selectedAttrNames.keySet()) {
                    System.out.println("key:" + key);
                    // The first segment gets no leading dot; each later one is prefixed with one.
                    if(index==0) {
                        setFilterAttr(filterAttr+selectedAttrNames.get(key));
                        setCatFilterAttr(catFilterAttr+selectedAttrValues.get(key));
                    }else{
                        setFilterAttr(filterAttr+"."+selectedAttrNames.get(key));
                        setCatFilterAttr(catFilterAttr+"."+selectedAttrValues.get(key));
                    }
                    index++;
                }
            }
            // Price and weight are taken from the edit fields as typed, so user edits are
            // returned. City and time come from the static fields set by the click handlers.
            Intent intent = new Intent();
            intent.putExtra("city_id", String.valueOf(cityId));
            intent.putExtra("filterattr", filterAttr);
            intent.putExtra("cat_filter_attr", catFilterAttr);
            intent.putExtra("add_time", addTime);
            intent.putExtra("price_min", priceMinEdit.getText().toString());
            intent.putExtra("price_max", priceMaxEdit.getText().toString());
            intent.putExtra("weight_min", weightMinEdit.getText().toString());
            intent.putExtra("weight_max", weightMaxEdit.getText().toString());
            setResult(501,intent);
            finish();
        }
    });
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    });

}


/**
 * Toggles one attribute value. The tapped view's tag is the attr_value_id, and its parent row's
 * tag is the attr_id. The method rebuilds that attribute's comma list without the tapped id, then
 * appends the id again only if it was absent. Example: "0", tap 12 → "0,12" (highlighted); tap 12
 * again → "0," (white), which splits back to ["0"]. Any exception is printed and the stored list
 * stays as it was.
 */
public static void deal_with_attr(View v){
    try{
        Integer tag = (Integer) v.getTag();
        System.out.println("点击了+"+tag);
        TextView textView = (TextView) v;
        LinearLayout li = ((LinearLayout) textView.getParent());
        int li_tag = (Integer) li.getTag();
        String[] att_item_arr = selectedAttrNames.get(li_tag).split(",");
        int length = att_item_arr.length;
        boolean selected = false;
        String newAttrVals = "";
        if (length > 0) {
            for (int j = 0; j < att_item_arr.length; j++) {
                if (att_item_arr[j].equals(String.valueOf(tag))) {
                    selected = true;
                } else {
                    // Items other than the tapped id are carried over, each followed by a comma,
                    // so the tapped id can be appended directly.
                    if (att_item_arr[j] != "" && att_item_arr[j] != null) {
                        newAttrVals += att_item_arr[j] + ",";
                    }
                }
            }
        }
        // Having found the id means this tap deselects it, so the row returns to the unselected
        // colours and the id is left out.
        if (selected == true) {
            textView.setBackgroundColor(Color.WHITE);
            textView.setTextColor(0xff555555);
        } else {
            textView.setBackgroundColor(0xfffac619);
            textView.setTextColor(Color.WHITE);
            newAttrVals += tag;
        }
        // Replaces this attribute's previous list under the same attr_id key.
        putSelection(li_tag, newAttrVals);
        String[] representations = newAttrVals.split(",");
    }catch (Exception e){
        e.printStackTrace();
    }
}
/**
 * Only the names map changes here; attrRunnable has already put the attribute id into the values
 * map.
 */
public static void putSelection(int key,String value){
    selectedAttrNames.put(key, value);

}
/**
 * Runs the blocking POST on a new thread because Android forbids network calls on the main thread.
 * The response is then handed to attrRunnable through the UI handler, so the views are built on
 * the main thread. An exception is printed and nothing is posted, which leaves the list empty.
 */
public final void fetchAttrList(){
    new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                HashMap<String, Object> requestBody = new HashMap<>();
                requestBody.put("id", String.valueOf(getCateId()));
                String post_url  = "category/attrlist";
                setAttrListJson(ApiRequester.postRequest(post_url, requestBody));
                System.out.println("attrlist：" + attrListJson);
                getUiHandler(CateScreeningActivity.this).post(getAttrRunnable(CateScreeningActivity.this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }).start();
}
/**
 * Parses attrListJson and builds the whole filter list. Only code "200" builds views. Any other
 * code shows msg, and an empty response shows a connection-failure message. A parse error is
 * printed and stops the build partway, keeping the views already added.
 */
public final Runnable attrRunnable = new Runnable() {
    @Override
    public void run() {
        // Drops every other task still queued on this handler before the list is built.
        getUiHandler(CateScreeningActivity.this).removeCallbacksAndMessages(null);
        try {
            if (getAttrListJson() != "" && getAttrListJson() != null) {
                JSONObject json = new JSONObject(getAttrListJson());
                String code ="";
                String msg = "";
                if(json.getString("code")!=null) {
                    code = json.getString("code");
                }
                if(json.getString("msg")!=null) {
                    msg = json.getString("msg");
                }else{
                    msg=getString(R.string.data_abnormals);
                }
                // Only network data is saved to the cache. When attrsLoaded is true the JSON
                // already came from there.
                if(code.equals("200")) {
                    if(!isAttrsLoaded()) {
                        new CacheSaveThread("goods_attr_" + getCateId(), getAttrListJson(), AppConfig.CACHE_SAVE_TIME).start();
                    }
                    JSONObject jsonData = json.getJSONObject("data");
                    setAttrList(jsonData.getJSONArray("attr_list"));
                    setTimeList(jsonData.getJSONArray("time_list"));
                    setCityList(jsonData.getJSONArray("city_list"));
                    // Both incoming strings are split into parallel segments, escaping the dot
                    // because split takes a regex. Segment k of selectedvals_ names an attribute,
                    // and selectedvals[k] lists its chosen value ids.
                    String[] selectedvals = filterAttr.split("\\.");
                    String[] selectedvals_ = getCatFilterAttr().split("\\.");
                    if (getAttrList().length() > 0) {
                        for (int i = 0; i < getAttrList().length(); i++) {
                            JSONObject jo = getAttrList().getJSONObject(i);
                            TextView textView = new TextView(getActivity());
                            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // Integer division scales the padding in whole steps of
                            // densityDpi/160. At 480 dpi that is 3 × 10 = 30 px, and at 240 dpi it
                            // is 1 × 10 = 10 px.
                            textView.setPadding(densityDpi / 160 * 10, 40, 0, 40);
                            textView.setBackgroundColor(0xfff0f0f0);
                            textView.setTextColor(0xff555555);
                            textView.setText(jo.getString("filter_attr_name")+" "+jo.getString("alias_name"));
                            textView.setTextSize(14);
                            textView.setTag(jo.getInt("attr_id"));
                            listView.addView(textView, textParams);

                            JSONArray attr_list = jo.getJSONArray("attr_list");
                            boolean has_selected = false;
                            // Restores the earlier choice when an incoming segment names this
                            // attribute. selectedvals must have a segment at each index k that
                            // matches here.
                            if (selectedvals_.length > 0) {
                                for (int k = 0; k < selectedvals_.length; k++) {
                                    if (!selectedvals_[k].isEmpty()) {
                                        int attrId = Integer.valueOf(selectedvals_[k]);
                                        if (attrId == jo.getInt("attr_id")) {
                                            selectedAttrValues.put(Integer.valueOf(selectedvals_[k]), selectedvals_[k]);
                                            selectedAttrNames.put(Integer.valueOf(selectedvals_[k]), selectedvals[k]);
                                            has_selected = true;
                                        }
                                    }
                                }
                            }
                            // An attribute with no incoming choice still gets an entry, with "0"
                            // as its names value, so the confirm button emits a segment for every
                            // attribute.
                            if (has_selected == false) {
                                selectedAttrValues.put(jo.getInt("attr_id"), jo.getString("attr_id"));
                                selectedAttrNames.put(jo.getInt("attr_id"), "0");
                            }

                            if (attr_list.length() > 0) {
                                LinearLayout linearLayout = new LinearLayout(getActivity());
                                linearLayout.setOrientation(LinearLayout.VERTICAL);
                                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                // The row tag carries attr_id so deal_with_attr can find the map
                                // entry from a tapped child.
                                linearLayout.setTag(jo.getInt("attr_id"));

                                for (int j = 0; j < attr_list.length(); j++) {
                                    JSONObject attr_i = attr_list.getJSONObject(j);
                                    TextView textView_ = new TextView(getActivity());
                                    LinearLayout.LayoutParams textParams_ = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    textParams_.setMargins(0, 1, 0, 0);
                                    textView_.setPadding(densityDpi / 160 * 30, 20, 0, 20);
                                    // Scans every segment of filterAttr, not only this
                                    // attribute's, and highlights the value when its attr_value_id
                                    // equals any non-empty comma item.
                                    if (selectedvals.length > 0) {
                                        boolean isSelected = false;
                                        for (int k = 0; k < selectedvals.length; k++) {
                                            String[] att_item_arr = selectedvals[k].split(",");
                                            for (int l = 0; l < att_item_arr.length; l++) {
                                                if(att_item_arr[l]!="" && att_item_arr != null && att_item_arr[l].length()>0) {
                                                    if (att_item_arr[l].equals(attr_i.getString("attr_value_id"))) {
                                                        isSelected = true;
                                                    }
                                                }
                                            }
                                        }
                                        if (isSelected) {
                                            textView_.setTextColor(Color.WHITE);
                                            textView_.setBackgroundColor(0xfffac619);
                                        } else {
                                            textView_.setTextColor(0xff555555);
                                            textView_.setBackgroundColor(Color.WHITE);
                                        }
                                    } else {
                                        textView_.setTextColor(0xff555555);
                                        textView_.setBackgroundColor(Color.WHITE);
                                    }

                                    textView_.setText(attr_i.getString("attr_value"));
                                    textView_.setTextSize(16);
                                    // deal_with_attr casts this integer tag back to Integer to
                                    // identify the tapped value.
                                    textView_.setTag(attr_i.getInt("attr_value_id"));
                                    textView_.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            deal_with_attr(v);
                                        }
                                    });
                                    linearLayout.addView(textView_, textParams_);
                                }
                                listView.addView(linearLayout);
                            }
                        }
                    }
                    // The city group appears only with a non-empty city list, a user id above 0
                    // and a company id of exactly 1.
                    if (getCityList().length() > 0 && Application.getInstance().getUserId()>0 && Application.getInstance().getCompanyId()==1) {
                        TextView textView = new TextView(getActivity());
                        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        textView.setPadding(densityDpi / 160 * 10, 40, 0, 40);
                        textView.setBackgroundColor(0xfff0f0f0);
                        textView.setTextColor(0xff555555);
                        textView.setText(getString(R.string.location_of_goods));
                        textView.setTextSize(14);
                        listView.addView(textView, textParams);
                        LinearLayout linearLayout = new LinearLayout(getActivity());
                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        for (int j = 0; j < getCityList().length(); j++) {
                            JSONObject city_i = getCityList().getJSONObject(j);
                            TextView textView_ = new TextView(getActivity());
                            LinearLayout.LayoutParams textParams_ = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            textView_.setPadding(densityDpi / 160 * 30, 20, 0, 20);
                            // The city matching the incoming cityId starts highlighted.
                            if (getCityId() == city_i.getInt("city_id")) {
                                textView_.setBackgroundColor(0xfffac619);
                                textView_.setTextColor(Color.WHITE);
                            } else {
                                textView_.setBackgroundColor(Color.WHITE);
                                textView_.setTextColor(0xff555555);
                            }
                            textView_.setText(city_i.getString("city_name"));
                            textView_.setTextSize(16);
                            // The tag has the form "0,cityId,cityName", and the click handler
                            // reads only item 1, the id.
                            textView_.setTag("0," + city_i.getString("city_id") + "," + city_i.getString("city_name"));
                            textView_.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    String[] tg = ((String) v.getTag()).split(",");
                                    TextView textView = (TextView) v;
                                    LinearLayout linearLayout = ((LinearLayout) textView.getParent());

                                    // Every sibling is reset first, so at most one city is
                                    // highlighted at a time.
                                    if (linearLayout.getChildCount() > 0) {
                                        for (int j = 0; j < linearLayout.getChildCount(); j++) {
                                            TextView con_item = (TextView) linearLayout.getChildAt(j);
                                            con_item.setBackgroundColor(Color.WHITE);
                                            con_item.setTextColor(0xff555555);
                                        }
                                    }

                                    // Tapping the selected city again clears it. Example: with
                                    // cityId 0, tapping city 3 sets it to 3 and highlights the
                                    // row; tapping 3 again sets it back to 0.
                                    if (getCityId() != Integer.parseInt(tg[1])) {
                                        setCityId(Integer.parseInt(tg[1]));
                                        textView.setBackgroundColor(0xfffac619);
                                        textView.setTextColor(Color.WHITE);
                                    } else {
                                        textView.setBackgroundColor(Color.WHITE);
                                        textView.setTextColor(0xff555555);
                                        setCityId(0);
                                    }
                                }
                            });
                            linearLayout.addView(textView_, textParams_);
                        }
                        listView.addView(linearLayout);
                    }
                    // The time group needs only a non-empty list and a user id above 0, with no
                    // company check.
                    if (getTimeList().length() > 0 && Application.getInstance().getUserId()>0) {
                        TextView textView = new TextView(getActivity());
                        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        textView.setPadding(densityDpi / 160 * 10, 40, 0, 40);
                        textView.setBackgroundColor(0xfff0f0f0);
                        textView.setTextColor(0xff555555);
                        textView.setText(getString(R.string.shangxian_online_times));
                        textView.setTextSize(14);
                        listView.addView(textView, textParams);
                        LinearLayout linearLayout = new LinearLayout(getActivity());
                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        int index = 0;
                        for (int j = 0; j < getTimeList().length(); j++) {
                            JSONObject city_i = getTimeList().getJSONObject(j);
                            TextView textView_ = new TextView(getActivity());
                            LinearLayout.LayoutParams textParams_ = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            textView_.setPadding(densityDpi / 160 * 30, 20, 0, 20);
                            // The entry whose value equals the incoming addTime starts
                            // highlighted.
                            if (getAddTime().equals(city_i.getString("value"))) {
                                textView_.setBackgroundColor(0xfffac619);
                                textView_.setTextColor(Color.WHITE);
                            } else {
                                textView_.setBackgroundColor(Color.WHITE);
                                textView_.setTextColor(0xff555555);
                            }
                            textView_.setText(city_i.getString("title"));
                            textView_.setTextSize(16);
                            // The tag has the form "index,value,title", and the handler uses item
                            // 1, the value.
                            textView_.setTag(index + "," + city_i.getString("value") + "," + city_i.getString("title"));
                            textView_.setLayoutParams(textParams_);
                            index++;
                            textView_.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        String[] tg = ((String) v.getTag()).split(",");
                                        TextView textView = (TextView) v;
                                        LinearLayout linearLayout = ((LinearLayout) textView.getParent());
                                        // All rows are reset before the tapped one is toggled, so
                                        // at most one time stays selected.
                                        if (linearLayout.getChildCount() > 0) {
                                            for (int j = 0; j < linearLayout.getChildCount(); j++) {
                                                TextView con_item = (TextView) linearLayout.getChildAt(j);
                                                con_item.setBackgroundColor(0xffeeeeee);
                                                con_item.setTextColor(Color.DKGRAY);
                                            }
                                        }
                                        // Selects a different value, or clears addTime to "" when
                                        // the tapped value is already the current one.
                                        if (getAddTime().equals(String.valueOf(tg[1])) == false) {
                                            setAddTime(String.valueOf(tg[1]));
                                            textView.setBackgroundColor(0xfffac619);
                                            textView.setTextColor(Color.WHITE);
                                        } else {
                                            textView.setBackgroundColor(0xffeeeeee);
                                            textView.setTextColor(Color.DKGRAY);
                                            setAddTime("");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            linearLayout.addView(textView_);
                        }
                        listView.addView(linearLayout);
                    }
                }else{
                    showMessage(CateScreeningActivity.this,"提示",msg);
                }
            } else {
                showMessage(CateScreeningActivity.this,"提示","网络连接失败！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

};

/**
 * Must run before attrRunnable builds rows, because their padding reads densityDpi. onCreate calls
 * it before the load chain starts.
 */
public final void readDisplayMetrics() {
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);

    screenWidth = dm.widthPixels;
    density = dm.density;
    densityDpi = dm.densityDpi;
}

    /**
     * Static bridge that opens this activity's message dialog from static or nested code.
     */
    public static void showMessage(CateScreeningActivity cateScreeningActivity, String data_wenxintishi, String data) {
    cateScreeningActivity.showMessageDialog(data_wenxintishi,data);
}

    public static int getCateId() {
        return cateId;
    }

    public static JSONArray getAttrList() {
        return attrList;
    }

    /**
     * Each setter here assigns the static field and returns the same value.
     */
    public static JSONArray setAttrList(JSONArray attrList) {
        CateScreeningActivity.attrList = attrList;
        return attrList;
    }

    public static JSONArray getTimeList() {
        return timeList;
    }

    public static JSONArray setTimeList(JSONArray timeList) {
        CateScreeningActivity.timeList = timeList;
        return timeList;
    }

    public static JSONArray getCityList() {
        return cityList;
    }

    public static JSONArray setCityList(JSONArray cityList) {
        CateScreeningActivity.cityList = cityList;
        return cityList;
    }

    public static Map getSelectedAttrNames() {
        return selectedAttrNames;
    }

    public static Map getSelectedAttrValues() {
        return selectedAttrValues;
    }

    public static int getCityId() {
        return cityId;
    }

    public static int setCityId(int cityId) {
        CateScreeningActivity.cityId = cityId;
        return cityId;
    }

    public static String getAddTime() {
        return addTime;
    }

    public static String setAddTime(String addTime) {
        CateScreeningActivity.addTime = addTime;
        return addTime;
    }

    public static LinearLayout getListView() {
        return listView;
    }

    public static Activity getActivity() {
        return currentActivity;
    }

    public static int getDensityDpi() {
        return densityDpi;
    }

    public static String getAttrListJson() {
        return attrListJson;
    }
    public static String setAttrListJson(String attrListJson) {
        CateScreeningActivity.attrListJson = attrListJson;
        return attrListJson;
    }

    /**
     * Every background path posts its UI work through this handler.
     */
    public static BaseActivity.WeakHandler getUiHandler(CateScreeningActivity cateScreeningActivity) {
        return cateScreeningActivity.uiHandler;
    }

    public static Runnable getAttrRunnable(CateScreeningActivity cateScreeningActivity) {
        return cateScreeningActivity.attrRunnable;
    }

    public static String setFilterAttr(String filterAttr) {
        CateScreeningActivity.filterAttr = filterAttr;
        return filterAttr;
    }

    public static String getCatFilterAttr() {
        return catFilterAttr;
    }

    public static String setCatFilterAttr(String catFilterAttr) {
        CateScreeningActivity.catFilterAttr = catFilterAttr;
        return catFilterAttr;
    }

    public static EditText getPriceMinEdit(CateScreeningActivity cateScreeningActivity) {
        return cateScreeningActivity.priceMinEdit;
    }

    public static EditText getPriceMaxEdit(CateScreeningActivity cateScreeningActivity) {
        return cateScreeningActivity.priceMaxEdit;
    }

    public static DataCache getDataCache() {
        return dataCache;
    }

    public static EditText getWeightMinEdit(CateScreeningActivity cateScreeningActivity) {
        return cateScreeningActivity.weightMinEdit;
    }

    public static EditText getWeightMaxEdit(CateScreeningActivity cateScreeningActivity) {
        return cateScreeningActivity.weightMaxEdit;
    }

    /**
     * Field initialisers run while the activity is constructed on the main thread, so
     * Looper.myLooper() ties this handler to the main looper.
     */
    public BaseActivity.WeakHandler uiHandler = new BaseActivity.WeakHandler(Looper.myLooper(),this);

    @Override
    public void onClick(View v) {
        int i = v.getId();

    }

/**
 * Shows an iOS-style light dialog with black title and message text and OK/Cancel buttons whose
 * listeners both return false.
 */
public final void showMessageDialog(String title, String content){
    MessageDialog.build(this)
            .setStyle(DialogSettings.STYLE.STYLE_IOS)
            .setTheme(DialogSettings.THEME.LIGHT)
            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))//设置标题文字颜色
            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))//设置内容文字颜色
            .setTitle(getString(R.string.data_wenxintishi))
            .setMessage(content)
            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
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

    /**
     * Set to true only by AttrLoadedRunnable when it accepts cached JSON, and to false before a
     * network fetch.
     */
    public static boolean isAttrsLoaded() {
        return attrsLoaded;
    }

    public static boolean setAttrsLoaded(boolean attrsLoaded) {
        CateScreeningActivity.attrsLoaded = attrsLoaded;
        return attrsLoaded;
    }

    /**
     * Static bridge so the nested runnable can start the network request.
     */
    public static void loadAttributes(CateScreeningActivity cateScreeningActivity) {
        cateScreeningActivity.fetchAttrList();
    }

    /**
     * Clears every filter at once. It returns result 501 with city_id "0" and every other extra
     * empty, without reading the selection maps or edit fields.
     */
    public void remove_next(View v){
        Intent intent = new Intent();
        intent.putExtra("city_id", "0");
        intent.putExtra("filterattr", "");
        intent.putExtra("cat_filter_attr", "");
        intent.putExtra("add_time", "");
        intent.putExtra("price_min", "");
        intent.putExtra("price_max", "");
        intent.putExtra("weight_min", "");
        intent.putExtra("weight_max", "");
        setResult(501,intent);
        finish();
}

/**
 * Reads cached attribute JSON off the main thread. The key is the given key plus "_" and the app
 * language, the same key CacheSaveThread builds. Without WRITE_EXTERNAL_STORAGE no read happens
 * and null is posted, which counts as a miss. If the read throws, the error goes to RemoteLog and
 * nothing is posted, so no network fetch follows either.
 */
public class CacheLoadThread extends Thread {
        public String cacheKey;
        public CacheLoadThread(String key){
            this.cacheKey = key + "_" + Application.getInstance().getLanguage();
        }
        @Override
        public void run() {
            String cacheData = null;
            try {
                if (ContextCompat.checkSelfPermission(Application.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    cacheData = String.valueOf(getDataCache().read(cacheKey));
                }
                getUiHandler(CateScreeningActivity.this).post(new AttrLoadedRunnable(cacheData));
            } catch (Exception e) {

                if (Application.debugLog) {
                    e.printStackTrace();
                }
                RemoteLog.sendError(e.getMessage());
            }
        }
    }

    // Uses the cached attribute JSON when present, otherwise requests it from the server.
    public class AttrLoadedRunnable implements Runnable {
        /**
         * The cached JSON, or null when the read was skipped.
         */
        public String attrJson = "";
        public AttrLoadedRunnable(String json){
            this.attrJson = json;
        }
        @Override
        public void run() {
            try {
                // Null, and any text of 10 characters or fewer, counts as a miss.
                if (this.attrJson != null && this.attrJson != "" && this.attrJson.length() > 10) {
                    setAttrListJson(this.attrJson);
                    // Marking the data as cached stops attrRunnable from writing it back.
                    setAttrsLoaded(true);
                    getUiHandler(CateScreeningActivity.this).post(getAttrRunnable(CateScreeningActivity.this));
                } else {
                    setAttrsLoaded(false);
                    // On a miss the data comes from the server, and attrRunnable will then save
                    // it.
                    loadAttributes(CateScreeningActivity.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes network JSON to the cache off the main thread under the same category-plus-language
     * key as CacheLoadThread, passing cacheSeconds along with it. attrRunnable supplies
     * AppConfig.CACHE_SAVE_TIME for that value. Nothing is written without WRITE_EXTERNAL_STORAGE,
     * and failures are sent to RemoteLog.
     */
    public class CacheSaveThread extends Thread {
        public String cacheKey;
        public String cacheValue;
        public int cacheSeconds;
        public CacheSaveThread(String key, String value, int seconds){
            this.cacheKey = key + "_" + Application.getInstance().getLanguage();
            cacheValue = value;
            cacheSeconds = seconds;
        }
        @Override
        public void run() {
            try {
                if (ContextCompat.checkSelfPermission(Application.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    getDataCache().put(this.cacheKey, this.cacheValue, cacheSeconds);
                }
            } catch (Exception e) {
                if (Application.debugLog) {
                    e.printStackTrace();
                }
                RemoteLog.sendError(e.getMessage());
            }
        }
    }
}
