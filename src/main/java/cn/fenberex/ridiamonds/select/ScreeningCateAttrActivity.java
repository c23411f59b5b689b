/*
 * Filter panel for a goods list. It reads the current filter state from the launching Intent,
 * loads category, attribute, city, time and agent-company lists from category/newAttrlist, and
 * builds selectable tiles for them at runtime. Taps on tiles change selection fields such as
 * selectedCateIds, selectedAttrValues, selectedCityIds and selectedCert. Changing the category or
 * the unit tab requests the attributes again, and the attribute rows are rebuilt. Confirming sends
 * the whole state to goodslist/attrGoodsNumber, and returnFilterResult puts the same keys that
 * onCreate reads into a result Intent. Startup runs onCreate, initView, CacheLoadThread,
 * CacheResultRunnable and then the request, and ResponseCallback assumes initView has already
 * bound the views.
 */
package cn.fenberex.ridiamonds.select;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.BaseActivity;
import cn.fenberex.ridiamonds.View.ConfirmToolbar;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.borax12.materialdaterangepicker.time.RadialPickerLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import app.api.NetworkManager;
import app.cache.DataCache;
import app.common.constant.AppConfig;
import app.common.model.ProfileItem;
import app.log.RemoteLog;
import app.util.DrawableFactory;
import app.util.GlideUrlUtils;
import app.util.StatusBarHelper;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * onClick handles the fixed layout buttons through a switch on the view id; tiles built at runtime
 * get their own anonymous listeners instead. Filter state lives in the fields below and is read
 * back when a request map or the result Intent is built. A new filter therefore needs a field, an
 * onCreate read, a line in both reset methods, a request parameter in both GoTo methods and a
 * result extra.
 */
public class ScreeningCateAttrActivity extends BaseActivity implements View.OnClickListener, com.borax12.materialdaterangepicker.date.DatePickerDialog.OnDateSetListener,
        com.borax12.materialdaterangepicker.time.TimePickerDialog.OnTimeSetListener {
    private Button screeningButton;
    private Button goodsBuyTypeButtonA;
    private Button goodsBuyTypeButtonB;
    private LinearLayout goodsBuyTypeLayoutA;
    private LinearLayout goodsBuyTypeLayoutB;
    private TextView priceTypeView;
    /**
     * Top-level category from the Intent, overwritten by top_cate_id in a code31 response. It
     * picks the section title, the tile style (image for COLORLESS_TOP_CATE_ID, colour swatch
     * otherwise), the cache key read by CacheLoadThread, and the id and cate_id request
     * parameters.
     */
    private int topCateId = 0;
    /**
     * Custom date-range panel. It is shown when the time tile with value "custom" is chosen, and
     * okTimeBut or goneZidingyiTime hide it again, which also brings screeningButton back.
     */
    private RelativeLayout timeLayout;
    /** Result code of a confirmed filter (the goods tabs and PingpaoGoodsManage read it). */
    public static final int SCREENING_CODE = 501;
    /**
     * Same value as SCREENING_CODE and the one passed to setResult, so a caller comparing against
     * either constant sees 501.
     */
    public static final int SCREENING_RESULT_CODE = SCREENING_CODE;
    /**
     * Static, so its value carries over between instances of this activity in the same process.
     * CacheResultRunnable sets it from the cache lookup. While it is false, each successful code31
     * or code32 response starts a CacheSaveThread.
     */
    private static boolean cacheReady;
    private DataCache dataCache;
    /**
     * Holds the cached text when the cache lookup returns more than 10 characters. It is the
     * payload each CacheSaveThread writes.
     */
    private String cacheResult = "";

    /**
     * Category from the cate_id extra. onCreate closes the screen when it is 0 or negative, which
     * is also what getInt returns when the extra is missing. CacheSaveThread builds its key from
     * it.
     */
    private int cateId = 1;
    private TextView cateTitleView;
    private Button okTimeButton;
    private int screenWidth;
    /**
     * initDisplayMetrics fills these first thing in onCreate. dpToPx and the padding values in
     * ResponseCallback and applyResponse multiply by densityDpi-derived factors, which are 0
     * before that call.
     */
    private float density;
    private int densityDpi;
    private EditText priceMinEdit;
    private EditText priceMaxEdit;
    private EditText weightMinEdit;
    private EditText weightMaxEdit;
    private EditText goodsSnEdit;

    /**
     * One tile per cateList entry, added in cateList order, so child i matches cateList index i.
     * updateCateVisibility and the tile click handler both depend on that alignment.
     */
    private LinearLayout cateListBox;
    /**
     * Holds a pair of views per attribute: a title TextView at even index 2i and a
     * HorizontalScrollView at odd index 2i+1 whose tag is i. resetFilters and the category click
     * handler walk the odd children only, relying on this pattern.
     */
    private LinearLayout attrListBox;
    /**
     * Children 0 to 5 are the cert, video and tax groups, each a title followed by its scroller.
     * The agent-company, city and time groups may follow. updateCateVisibility toggles children 0
     * and 1 by index, so the cert group must stay first.
     */
    private LinearLayout extraAttrListBox;
    private Activity hostActivity;

    /**
     * Lists from the last code32 response. Click handlers read cateList and attrList long after
     * the response, and code31 responses replace attrList too. They are null until the first
     * response, so code that reaches them earlier throws into the surrounding catch.
     */
    private JSONArray cateList;
    private JSONArray cityList;
    private JSONArray timeList;
    private JSONArray attrList;
    /**
     * Opened on a worker thread (CacheLoadThread or RateSaveThread) from the "settingsxml" file.
     * It holds choose_rate_id and choose_rate_name.
     */
    private SharedPreferences prefs = null;
    /**
     * One list per attribute row, in attrList order. Each list starts with a sentinel 0 followed
     * by the chosen value ids. joinIds drops a leading value that is not positive, so [0]
     * serializes to "" and [0, 12, 15] to "12,15".
     */
    private ArrayList<ArrayList<Integer>> selectedAttrValues = new ArrayList<>();   //属性key value

    /**
     * Dot-separated selections from the filterattr extra, for example "12,15.0.30": segment i
     * lists the value ids for attribute row i. It only preselects tiles when rows are built. A
     * category tap clears it, so the rebuilt rows start unselected.
     */
    private String filterAttr = "";

    /**
     * The GoTo methods and returnFilterResult set this to "" before they put it, so the
     * cat_filter_attr they send is always empty.
     */
    private String catFilterAttr = "";
    /**
     * Selected category ids. Several paths replace the list with [0], meaning no category. joinIds
     * turns [0] into "", but the size() > 0 checks still count [0] as a selection, for example
     * when deciding whether attribute 213 is shown.
     */
    private ArrayList<Integer> selectedCateIds = new ArrayList<>();
    /**
     * Any touch of a tile, or an edit of a price or weight field, switches this to 0. With 1,
     * returnFilterResult sends empty filterattr and filter_attr_id, and both the requests and the
     * result carry is_clear_data "1".
     */
    private int filterMode = 1; // 0：选择属性搜索   1：默认情况，不舒适属性
    /**
     * The city tile tapped last. The city handler uses it as the id to add to or remove from
     * selectedCityIds.
     */
    private int selectedCityId = 0;
    /**
     * Bounds arrive from the Intent as strings. initView reformats the non-empty ones and copies
     * them into the edit texts. After that, the edit texts and not these fields are what gets
     * sent.
     */
    private String priceMinValue = "0";
    private String priceMaxValue = "0";
    private String weightMinValue = "0";
    private String weightMaxValue = "0";
    /**
     * attr_id of each attribute row, in row order. It is joined with "." as filter_attr_id, so its
     * order must match the segments of the filter string built from selectedAttrValues.
     */
    private ArrayList<Integer> attrIds = new ArrayList<>();
    /**
     * Set once, on the first response, from weight_max and price_max, falling back to 100 and
     * 1000000 when the value is not positive. Returned as the strings original_max_weight and
     * original_max_price.
     */
    private double originalMaxWeight = 0;
    private double originalMaxPrice = 0;
    /**
     * Only the toolbar clear button sets this true; tile taps, field edits and
     * resetFiltersAndSearch set it false. The navigation button runs GoToScreening when it is true
     * and otherwise just finishes, so clearing and then pressing back still sends the count query.
     */
    private boolean filterChanged = false; //是否选择属性

    private ConfirmToolbar toolbar;
    private String goodsSn = "";
    private Button searchButton;

    /**
     * False until applyResponse or a code31 response completes. While it is false, applyResponse
     * builds the category tiles, reads the maxima and builds the extra groups. Afterwards only the
     * attribute rows are rebuilt.
     */
    private boolean dataLoaded = false;


    /**
     * Attribute type of the current category. It is set from the first visible category in
     * updateCateVisibility or from a tapped tile, zeroed on deselect and reset, and returned as
     * attr_type_id.
     */
    private int attrTypeId = 0;
    /**
     * Single-choice values where 0 means all. Cert and video tiles are 0 to 2, tax tiles 0 to 2 or
     * 0 to 3. selectedGuanxia is assigned only from the Intent and by the two reset methods; no
     * tile here changes it.
     */
    private int selectedVideo = 0;
    private int selectedTax = 0;
    private int selectedGuanxia = 0;
    private int selectedCert = 0;
    /**
     * Sent as goods_buy_type: AppConfig.TYPE_FIXED_PRICE, TYPE_WEIGHABLE, or 0 when unset. With 0,
     * updateCateVisibility takes the goods_type of the first category.
     */
    private int goodsBuyType = 0;
    /**
     * Currency choice: 0 means USD, otherwise Application.rateId. CacheLoadThread loads it from
     * preferences and RateSaveThread flips it. CacheResultRunnable forces 0 when
     * Application.rateId is 0.
     */
    private int chooseRateId = 0;
    private String rateName = "";
    /**
     * Unit tab: 0 for none, 1 for fixed price (tab A), 2 or more for weighable (tab B). It sets
     * the tab colours and hides the cert group above 1. GoToScreening turns 0 into 1 before
     * sending.
     */
    private int packingUnit = 0;
    /**
     * com_id of the chosen agent-company tile, or 0 when the all tile is chosen.
     */
    private int agentCompanyId = 0;
    /**
     * Rebuilt from agent_company_list on every applyResponse. The company tiles are built only
     * once and index it as j - 1, because tile 0 is the all option.
     */
    private ArrayList<ProfileItem> companies = new ArrayList<>();
    /**
     * cat_id of the first category whose goods_type matches goodsBuyType. updateCateVisibility
     * sets it and requestCateAttrsById sends it as cate_id_list. It stays at its last value when
     * no category matches.
     */
    private int cateIdForAttrs = 0;
    /**
     * Built with the looper of the thread that creates the activity, the main thread. The worker
     * threads post their UI updates through it.
     */
    private WeakHandler uiHandler = new WeakHandler(Looper.myLooper(), this);
    /**
     * value string of the chosen time tile, or empty. The value "custom" opens the date panel.
     * Choosing the same tile again clears addTime, startTime and endTime.
     */
    private String addTime = "";

    /**
     * yyyy-MM-dd bounds of the custom range. They start from the Intent and are replaced from the
     * two text views when okTimeBut is pressed.
     */
    private String startTime = "";
    private String endTime = "";
    private TextView startTimeView;
    private TextView endTimeView;
    /**
     * Multi-select city ids. onCreate parses them as unique positive values, city tiles toggle
     * them, and they are sent comma-joined as city_id.
     */
    private ArrayList<Integer> selectedCityIds = new ArrayList<>();

    //launch page
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The whole previous filter state comes from the extras, so reopening shows it selected.
        // Everything after super sits in one try: a failure is logged, and the screen stays as far
        // as setup got.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screening_cate_attr);
        StatusBarHelper.setLightStatusBar(this);
        hostActivity = this;

        try {
            // This must run first, because initView and every tile builder size their views
            // through dpToPx, which yields 0 until densityDpi is known.
            initDisplayMetrics();
            Intent intent = getIntent();
            // getExtras() must be non-null, and the string extras city_id and cate_id_list must be
            // present. Their split calls throw otherwise, and the catch logs the error before
            // initView runs, leaving the views unbound.
            cateId = intent.getExtras().getInt("cate_id");
            topCateId = intent.getExtras().getInt("top_cate_id", 0);
            packingUnit = intent.getExtras().getInt("is_packing_unit", 0);
            String city_id = intent.getExtras().getString("city_id");
            attrTypeId = intent.getExtras().getInt("attr_type_id");
            addTime = intent.getExtras().getString("add_time");
            startTime = intent.getExtras().getString("start_time", "");
            endTime = intent.getExtras().getString("end_time", "");

            filterAttr = intent.getExtras().getString("filterattr");
            catFilterAttr = intent.getExtras().getString("cat_filter_attr");
            priceMinValue = intent.getExtras().getString("price_min", "");
            priceMaxValue = intent.getExtras().getString("price_max", "");
            weightMinValue = intent.getExtras().getString("weight_min", "");
            weightMaxValue = intent.getExtras().getString("weight_max", "");
            selectedGuanxia = intent.getExtras().getInt("is_select_guanxia", 0);
            agentCompanyId = intent.getExtras().getInt("agent_company_id", 0);
            selectedVideo = intent.getExtras().getInt("is_select_video", 0);
            selectedCert = intent.getExtras().getInt("is_select_cert", 0);
            selectedTax = intent.getExtras().getInt("is_select_tax", 0);
            goodsBuyType = intent.getExtras().getInt("goods_buy_type", 0);
            chooseRateId = intent.getExtras().getInt("choose_rate_id", 0);


            if (priceMinValue.isEmpty()) {
                priceMinValue = "";
            }
            if (priceMaxValue.isEmpty()) {
                priceMaxValue = "";
            }
            if (weightMaxValue.isEmpty()) {
                weightMaxValue = "";
            }
            if (weightMinValue.isEmpty()) {
                weightMinValue = "";
            }

            goodsSn = intent.getExtras().getString("goods_sn", "");
            // Turns the comma list into unique positive ids, skipping empty pieces, zeros and
            // repeats. For example "3,,3,0,8" gives [3, 8]. A non-numeric piece makes
            // Integer.valueOf throw and stops the rest of onCreate.
            if (!city_id.isEmpty()) {
                String[] city_arr = city_id.split(",");
                if (city_arr.length > 0) {
                    for (int i = 0; i < city_arr.length; i++) {
                        if (!city_arr[i].isEmpty() && Integer.valueOf(city_arr[i]) > 0) {
                            if (!containsId(Integer.valueOf(city_arr[i]), selectedCityIds)) {
                                selectedCityIds.add(Integer.valueOf(city_arr[i]));
                            }
                        }
                    }
                }
            }

            String cate_id_list = intent.getExtras().getString("cate_id_list");
            // Same filtering for categories. An empty cate_id_list splits into one empty piece and
            // leaves the selection empty.
            String[] cate_arr = cate_id_list.split(",");
            if (cate_arr.length > 0) {
                for (int i = 0; i < cate_arr.length; i++) {
                    if (!cate_arr[i].isEmpty() && Integer.valueOf(cate_arr[i]) > 0) {
                        if (!containsId(Integer.valueOf(cate_arr[i]), selectedCateIds)) {
                            selectedCateIds.add(Integer.valueOf(cate_arr[i]));
                        }
                    }
                }
            }

            // Checked after the lists are parsed but before any view lookup, so a non-positive
            // cate_id closes the screen without building the UI.
            if (cateId <= 0) {
                finish();
                return;
            }
            initView();

        } catch (Exception e) {
            e.printStackTrace();
            RemoteLog.sendError(e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops callbacks still pending, so a CacheResultRunnable or RateTextRunnable posted by a
        // worker does not reach the views of a destroyed activity.
        if (null != uiHandler) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Binds the fixed views, fills the fields from the extras, wires the listeners and starts the
     * cache lookup. It runs once from onCreate, and the tile containers stay empty until a
     * response arrives.
     */
    private void initView() {
        searchButton = findViewById(R.id.sousuoBut);
        searchButton.setOnClickListener(this);

        choosePriceView = findViewById(R.id.choosePriceVinBut);
        choosePriceView.setOnClickListener(this);

        // Without a configured alternate rate the currency switch is hidden, and
        // CacheResultRunnable also forces chooseRateId to 0.
        if (Application.rateId == 0) {
            choosePriceView.setVisibility(View.GONE);
        }

        priceTypeView = findViewById(R.id.priceTypeText);

        goodsBuyTypeButtonA = findViewById(R.id.goodsBuyTypeButA);
        goodsBuyTypeButtonB = findViewById(R.id.goodsBuyTypeButB);
        goodsBuyTypeButtonA.setOnClickListener(this);
        goodsBuyTypeButtonB.setOnClickListener(this);
        goodsBuyTypeLayoutB = findViewById(R.id.goodsBuyTypeLayB);
        goodsBuyTypeLayoutA = findViewById(R.id.goodsBuyTypeLayA);

        screeningButton = findViewById(R.id.ScreeningBut);
        timeLayout = findViewById(R.id.TimeRelativeLayoutView);
        startTimeView = findViewById(R.id.start_timeTextView);
        endTimeView = findViewById(R.id.end_timeTextView);

        endTimeView.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        okTimeButton = findViewById(R.id.okTimeBut);
        okTimeButton.setOnClickListener(this);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Keeps the first 10 digits of the millisecond clock, which for current times are the
        // whole seconds, then multiplies by 1000 again. For 1700000000123 ms the date formatted is
        // 1700000000000 ms. Both date labels show today unless the Intent supplied a range.
        long ts = Long.valueOf(String.valueOf(new Date().getTime()).substring(0, 10));
        String timeStr = sdf.format(new Date(ts * 1000));
        startTimeView.setText(timeStr);
        endTimeView.setText(timeStr);
        if (startTime.isEmpty()) {
            startTimeView.setText(timeStr);
        } else {
            startTimeView.setText(startTime);
        }
        if (endTime.isEmpty()) {
            endTimeView.setText(timeStr);
        } else {
            endTimeView.setText(endTime);
        }

        priceMinEdit = (EditText) findViewById(R.id.priceminText);
        // Locale.US symbols keep '.' as the decimal separator on any device locale, so the fields
        // hold values Double.valueOf can parse again. Prices get two decimals ("1234.5" becomes
        // "1234.50") and weights three ("0.5" becomes "0.500"). A non-numeric extra throws and
        // ends initView here through onCreate's catch.
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        DecimalFormat df2 = new DecimalFormat("0.000", new DecimalFormatSymbols(Locale.US));

        priceMaxEdit = (EditText) findViewById(R.id.pricemaxText);
        weightMinEdit = (EditText) findViewById(R.id.weightminText);
        weightMaxEdit = (EditText) findViewById(R.id.weightmaxText);

        goodsSnEdit = (EditText) findViewById(R.id.goodsSnText);
        goodsSnEdit.setText(goodsSn);
        if (priceMaxValue.isEmpty()) {
            priceMaxValue = "";
        } else {
            priceMaxValue = String.valueOf(df.format(Double.valueOf(priceMaxValue)));
        }
        if (weightMaxValue.isEmpty()) {
            weightMaxValue = "";
        } else {
            weightMaxValue = String.valueOf(df2.format(Double.valueOf(weightMaxValue)));
        }
        if (priceMinValue.isEmpty()) {
            priceMinValue = "";
        } else {
            priceMinValue = String.valueOf(df.format(Double.valueOf(priceMinValue)));
        }
        if (weightMinValue.isEmpty()) {
            weightMinValue = "";
        } else {
            weightMinValue = String.valueOf(df2.format(Double.valueOf(weightMinValue)));
        }
        priceMinEdit.setText(priceMinValue);
        weightMinEdit.setText(weightMinValue);
        priceMaxEdit.setText(priceMaxValue);
        weightMaxEdit.setText(weightMaxValue);

        // The four watchers are attached after the setText calls above, so filling the fields from
        // the Intent leaves filterMode at 1. After that, any edit in one of the four range fields
        // clears filterChanged and switches filterMode to 0; beforeTextChanged is the only
        // callback with a body.
        priceMinEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                filterChanged = false;
                filterMode = 0;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        priceMaxEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                filterChanged = false;
                filterMode = 0;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        weightMaxEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                filterChanged = false;
                filterMode = 0;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        weightMinEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                filterChanged = false;
                filterMode = 0;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cateTitleView = (TextView) findViewById(R.id.cateTitleText);
        // The section title depends on whether the top category is COLORED_TOP_CATE_ID.
        if(topCateId == AppConfig.COLORED_TOP_CATE_ID) {
            cateTitleView.setText(getString(R.string.zhuyaosexi_title));
        }else {
            cateTitleView.setText(getString(R.string.qiegongxingzhuan_title));
        }

        cateListBox = (LinearLayout) findViewById(R.id.CateListViewBox);
        attrListBox = (LinearLayout) findViewById(R.id.AttrListViewBox);
        extraAttrListBox = (LinearLayout) findViewById(R.id.AttrListViewBox2);


        toolbar = (ConfirmToolbar) findViewById(R.id.toolbar_normal);

        // Company 1 and users holding the order_manage_filling action get one hint text; everyone
        // else gets the other.
        if (Application.getInstance().getCompanyId() == 1 || Application.getInstance().hasUserAction("order_manage_filling")) {
            goodsSnEdit.setHint(R.string.this_shousuo_goods_sns);
        } else {
            goodsSnEdit.setHint(R.string.this_shousuo_xintong_sns);
        }
        toolbar.setLeftTitle(hostActivity.getString(R.string.shaixuan_attrs));
        toolbar.setRightButtonIcon(R.drawable.del_x_ico);
        // Clearing sets filterChanged true. Leaving through the navigation button then sends
        // GoToScreening with the cleared state instead of just closing.
        toolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetFilters();        //Reset data
                filterChanged = true;
            }
        });
        // The count request sent from here returns through code12. The screen closes only from
        // there, through returnFilterResult, or directly through finish when nothing was cleared.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterChanged){
                    GoToScreening(v);  //Initiate a query
                }else{
                    finish();
                }
            }
        });

        // An incoming is_packing_unit overrides goods_buy_type: 1 forces TYPE_FIXED_PRICE and
        // anything above 1 forces TYPE_WEIGHABLE. With 0 the Intent value stays.
        if (packingUnit == 1) {
            goodsBuyType = AppConfig.TYPE_FIXED_PRICE;
        }
        if (packingUnit > 1) {
            goodsBuyType = AppConfig.TYPE_WEIGHABLE;
        }
        updateUnitColors(goodsBuyType);

        // The cache lookup runs off the main thread. The panel is filled only after
        // CacheResultRunnable comes back through uiHandler and, on a miss, the code32 response
        // arrives.
        CacheLoadThread cacheLoadThread = new CacheLoadThread("goods_cate_attr_" + topCateId, hostActivity);
        cacheLoadThread.start();
    }

    /*
     * Reset the filter criteria to default
     * */

    public void resetFilters() {
        filterMode = 1; // Reset filtering condition mode to default
        // Clears the single-choice fields, the SN, the time range and the range fields. The loops
        // below then repaint the tiles and empty the selection lists, and the method ends by
        // fetching the attribute rows again.
        goodsSnEdit.setText("");
        goodsSn = "";
        addTime = "";
        endTime = "";
        startTime = "";
        attrTypeId = 0;
        selectedTax = 0;
        selectedVideo = 0;
        selectedCert = 0;
        packingUnit = 0;
        selectedGuanxia = 0;
        agentCompanyId = 0;
        goodsBuyType = 0;

        priceMinEdit.setText("");
        weightMinEdit.setText("");
        priceMaxEdit.setText("");
        weightMaxEdit.setText("");

        // Only the category tile backgrounds are reset here; the selection itself is cleared
        // below.
        if (cateListBox.getChildCount() > 0) {
            for (int i = 0; i < cateListBox.getChildCount(); i++) {
                LinearLayout lLayout = (LinearLayout) cateListBox.getChildAt(i);
                lLayout.setBackgroundResource(R.drawable.baise_border_one);
            }
        }

        // Removing from the end keeps the indexes valid. The list is cleared again further down
        // before [0] is added.
        if (selectedCateIds.size() > 0) {
            for (int i = selectedCateIds.size() - 1; i >= 0; i--) {
                selectedCateIds.remove(i);
            }
        }

        if (selectedCityIds.size() > 0) {
            for (int i = selectedCityIds.size() - 1; i >= 0; i--) {
                selectedCityIds.remove(i);
            }
        }

        // Each row goes back to the sentinel-only list, which serializes to "0" in the filter
        // string.
        for (int i = 0; i < selectedAttrValues.size(); i++) {
            ArrayList<Integer> idxArray = new ArrayList<>();
            idxArray.add(0);
            selectedAttrValues.set(i, idxArray);
        }

        // Only odd children are scrollers, because even ones are row titles, so the cast is made
        // only when i is odd. Each scroller's single child is the row of tiles.
        if (attrListBox.getChildCount() > 0) {
            for (int i = 0; i < attrListBox.getChildCount(); i++) {
                if (i % 2 == 1) {
                    HorizontalScrollView linearLayout = (HorizontalScrollView) attrListBox.getChildAt(i);
                    LinearLayout lLayout = (LinearLayout) linearLayout.getChildAt(0);
                    if (lLayout.getChildCount() > 0) {
                        for (int j = 0; j < lLayout.getChildCount(); j++) {
                            LinearLayout subAttrLayout = (LinearLayout) lLayout.getChildAt(j);
                            subAttrLayout.setBackgroundResource(R.drawable.huise_border_one);
                        }
                    }
                }
            }
        }

        // Same odd-index walk for the extra groups. Only backgrounds change, so text colours stay
        // as they were, while the single-choice fields were already zeroed above.
        if (extraAttrListBox.getChildCount() > 0) {
            for (int i = 0; i < extraAttrListBox.getChildCount(); i++) {
                if (i % 2 == 1) {
                    HorizontalScrollView linearLayout = (HorizontalScrollView) extraAttrListBox.getChildAt(i);
                    LinearLayout lLayout = (LinearLayout) linearLayout.getChildAt(0);
                    if (lLayout.getChildCount() > 0) {
                        for (int j = 0; j < lLayout.getChildCount(); j++) {
                            LinearLayout subAttrLayout = (LinearLayout) lLayout.getChildAt(j);
                            subAttrLayout.setBackgroundResource(R.drawable.huise_border_one);
                        }
                    }
                }
            }
        }
        // [0] marks no category. goodsBuyType was zeroed above, so updateCateVisibility takes it
        // from the first category and sets cateIdForAttrs again, and requestCateAttrsById rebuilds
        // the rows for that category.
        selectedCateIds.clear();
        selectedCateIds.add(0);
        updateCateVisibility();
        requestCateAttrsById();
        updateUnitColors(goodsBuyType);
    }

    /**
     * Same reset as resetFilters, except that the goods SN text is kept and filterChanged ends
     * false. The search button calls this just before GoToGoodsSnScreening, so the SN is searched
     * on its own.
     */
    public void resetFiltersAndSearch() {
        packingUnit = 0;
        goodsBuyType = 0;
        filterMode = 1; // Reset filtering condition mode to default
        addTime = "";
        endTime = "";
        startTime = "";
        attrTypeId = 0;
        selectedTax = 0;
        selectedVideo = 0;
        selectedCert = 0;
        selectedGuanxia = 0;
        agentCompanyId = 0;

        priceMinEdit.setText("");
        weightMinEdit.setText("");
        priceMaxEdit.setText("");
        weightMaxEdit.setText("");

        if (cateListBox.getChildCount() > 0) {
            for (int i = 0; i < cateListBox.getChildCount(); i++) {
                LinearLayout lLayout = (LinearLayout) cateListBox.getChildAt(i);
                lLayout.setBackgroundResource(R.drawable.baise_border_one);
            }
        }

        if (selectedCateIds.size() > 0) {
            for (int i = selectedCateIds.size() - 1; i >= 0; i--) {
                selectedCateIds.remove(i);
            }
        }

        if (selectedCityIds.size() > 0) {
            for (int i = selectedCityIds.size() - 1; i >= 0; i--) {
                selectedCityIds.remove(i);
            }
        }

        for (int i = 0; i < selectedAttrValues.size(); i++) {
            ArrayList<Integer> idxArray = new ArrayList<>();
            idxArray.add(0);
            selectedAttrValues.set(i, idxArray);
        }

        if (attrListBox.getChildCount() > 0) {
            for (int i = 0; i < attrListBox.getChildCount(); i++) {
                if (i % 2 == 1) {
                    HorizontalScrollView linearLayout = (HorizontalScrollView) attrListBox.getChildAt(i);
                    LinearLayout lLayout = (LinearLayout) linearLayout.getChildAt(0);
                    if (lLayout.getChildCount() > 0) {
                        for (int j = 0; j < lLayout.getChildCount(); j++) {
                            LinearLayout subAttrLayout = (LinearLayout) lLayout.getChildAt(j);
                            subAttrLayout.setBackgroundResource(R.drawable.huise_border_one);
                        }
                    }
                }
            }
        }

        if (extraAttrListBox.getChildCount() > 0) {
            for (int i = 0; i < extraAttrListBox.getChildCount(); i++) {
                if (i % 2 == 1) {
                    HorizontalScrollView linearLayout = (HorizontalScrollView) extraAttrListBox.getChildAt(i);
                    LinearLayout lLayout = (LinearLayout) linearLayout.getChildAt(0);
                    if (lLayout.getChildCount() > 0) {
                        for (int j = 0; j < lLayout.getChildCount(); j++) {
                            LinearLayout subAttrLayout = (LinearLayout) lLayout.getChildAt(j);
                            subAttrLayout.setBackgroundResource(R.drawable.huise_border_one);
                        }
                    }
                }
            }
        }

        selectedCateIds.clear();
        selectedCateIds.add(0);
        updateCateVisibility();
        requestCateAttrsById();
        updateUnitColors(goodsBuyType);
        // Ends false, unlike the clear button, so a later back press just finishes.
        filterChanged = false;
    }

    /**
     * Highlights tab A when packingUnit is 0 or 1 and tab B otherwise, reading the field. Callers
     * therefore set packingUnit before calling it.
     */
    private void updateUnitColors(int goodsBuyType) {
        if(packingUnit == 1 || packingUnit == 0){
            goodsBuyTypeLayoutA.setBackgroundColor(0xFFFAC619);
            goodsBuyTypeLayoutB.setBackgroundColor(0xFFF3F3F3);
        }else{
            goodsBuyTypeLayoutB.setBackgroundColor(0xFFFAC619);
            goodsBuyTypeLayoutA.setBackgroundColor(0xFFF3F3F3);
        }
    }

    /**
     * Currency toggle. A click starts RateSaveThread, and priceTypeView then shows the resulting
     * rateName.
     */
    private TextView choosePriceView;
    /**
     * Shared by all three requests, which differ by their what code. code32
     * (requestCateAttrsByList) repaints the panel through applyResponse. code31
     * (requestCateAttrsById) rebuilds only the attribute rows. code12 (requestGoodsNumber) decides
     * whether to return the filter. Each request gets a new instance, but every instance writes
     * the activity's fields.
     */
    private class ResponseCallback implements OnResponseListener<String> {

        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Only HTTP 200 with a non-empty body is parsed. The body must be JSON with code and
            // msg, and anything that throws during the handling lands in the catch at the end and
            // is logged.
            if (response.responseCode() == 200) {
                String codeResponse = response.get();
                if (codeResponse != null) {
                    try {
                        if (codeResponse.length() > 0) {
                            JSONObject myObject = new JSONObject(codeResponse);
                            int code = myObject.getInt("code");
                            String msg = myObject.getString("msg");
                            if (Application.debugLog) {
                                System.out.println(codeResponse);
                            }
                            // When the JSON code is not 200, the else branch still returns the
                            // filter for the count request, and shows msg in an alert for the
                            // other requests.
                            if (code == 200) {
                                if (NetworkManager.code32 == what) {
                                    if (!cacheReady) {
                                        //落地缓存
                                        CacheSaveThread cacheSaveThread = new CacheSaveThread("goods_cate_attr_" + cateId, cacheResult, AppConfig.CACHE_EXPIRY_SECONDS, hostActivity);
                                        cacheSaveThread.start();
                                    }
                                    JSONObject dataObject = myObject.getJSONObject("data");
                                    applyResponse(dataObject);  //Populate the filter panel based on the data returned.
                                    // After a full load in weighable mode with no real category
                                    // chosen ([0] or an empty list), the unit mode is applied
                                    // again and the rows are fetched for the first weighable
                                    // category.
                                    if (packingUnit > 1) {
                                        if ((selectedCateIds.size() > 0 && selectedCateIds.get(0) == 0) || selectedCateIds.size() == 0) {
                                            goodsBuyType = AppConfig.TYPE_WEIGHABLE;
                                            selectedCateIds.clear();
                                            selectedCateIds.add(0);
                                            updateCateVisibility();
                                            requestCateAttrsById();
                                            updateUnitColors(goodsBuyType);
                                        }
                                    }
                                }
                                if (NetworkManager.code31 == what) {
                                    // densityDpi / 160 is integer division. At 480 dpi it gives 3,
                                    // so paddingPix is 30 and paddingPixS 45. At 240 dpi it gives
                                    // 1.
                                    Integer paddingPix = 10 * (densityDpi / DisplayMetrics.DENSITY_DEFAULT);//padding in pixels
                                    Integer paddingPixS = 15 * (densityDpi / DisplayMetrics.DENSITY_DEFAULT);//padding in pixels
                                    if (!cacheReady) {
                                        //Cache it
                                        CacheSaveThread cacheSaveThread = new CacheSaveThread("goods_cate_attr_" + cateId, cacheResult, AppConfig.CACHE_EXPIRY_SECONDS, hostActivity);
                                        cacheSaveThread.start();
                                    }

                                    //Processing attribute list
                                    JSONObject dataObject = myObject.getJSONObject("data");
                                    // This path rebuilds the attribute rows the same way as the
                                    // second half of applyResponse, but reads only attr_list and
                                    // top_cate_id. A change to row building has to be made in both
                                    // places.
                                    attrList = dataObject.getJSONArray("attr_list");
                                    topCateId = dataObject.getInt("top_cate_id");

                                    // filterAttr segments line up with rows by index: segment j is
                                    // applied to row i only when j equals i.
                                    String[] cate_filterattrs = filterAttr.split("\\.");
                                    String[] goods_filterattrs = catFilterAttr.split("\\.");
                                    if (attrList.length() > 0) {
                                        attrIds.clear();
                                        selectedAttrValues.clear();
                                        // Old rows are removed, and attrIds and selectedAttrValues
                                        // are cleared together with them, so row i, attrIds[i] and
                                        // selectedAttrValues[i] stay aligned.
                                        if (attrListBox.getChildCount() > 0) {
                                            attrListBox.removeAllViews();
                                        }
                                        for (int i = 0; i < attrList.length(); i++) {
                                            JSONObject attrObject = attrList.getJSONObject(i);
                                            TextView textView = new TextView(hostActivity);
                                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                            );
                                            textView.setPadding(0, dpToPx(40), 0, dpToPx(40));
                                            textView.setTextColor(0xFF555555);
                                            // The languages "default" and "zh-CN" show attr_name;
                                            // every other language shows alias_name.
                                            if (Application.getInstance().getLanguage().equals("default") || Application.getInstance().getLanguage().equals("zh-CN")) {
                                                textView.setText(attrObject.getString("attr_name"));
                                            } else {
                                                textView.setText(attrObject.getString("alias_name"));
                                            }
                                            textView.setTextSize(14);
                                            // The row title is tagged with attr_id. The scroller
                                            // after it is tagged with the row index, which the
                                            // tile handlers use.
                                            textView.setTag(attrObject.getInt("attr_id"));
                                            attrListBox.addView(textView, layoutParams);

                                            JSONArray attrValueArray = attrObject.getJSONArray("attr_values");
                                            attrIds.add(attrObject.getInt("attr_id"));

                                            // Each row starts with the sentinel list [0], and a
                                            // matching filterAttr segment replaces it. For
                                            // example, segment "12,15" gives [12, 15] with no
                                            // sentinel, which joinIds still serializes as "12,15".
                                            ArrayList<Integer> idxArray = new ArrayList<>();
                                            idxArray.add(0);
                                            selectedAttrValues.add(idxArray);

                                            if (cate_filterattrs.length > 0) {
                                                for (int j = 0; j < cate_filterattrs.length; j++) {
                                                    if (j == i) {
                                                        if (!cate_filterattrs[j].isEmpty()) {
                                                            String[] xscUsedAndValueArr = cate_filterattrs[j].split(",");
                                                            ArrayList<Integer> idxArray2 = new ArrayList<>();
                                                            if (xscUsedAndValueArr.length > 0) {
                                                                for (int k = 0; k < xscUsedAndValueArr.length; k++) {
                                                                    if (!xscUsedAndValueArr[k].isEmpty()) {
                                                                        idxArray2.add(Integer.valueOf(xscUsedAndValueArr[k]));
                                                                    }
                                                                }
                                                            } else {
                                                                idxArray2.add(0);
                                                            }
                                                            selectedAttrValues.set(i, idxArray2);
                                                        }
                                                    }
                                                }
                                            }

                                            HorizontalScrollView horizontalScrollView = new HorizontalScrollView(hostActivity);
                                            LinearLayout.LayoutParams liparams = new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                    dpToPx(130)
                                            );
                                            horizontalScrollView.setLayoutParams(liparams);
                                            horizontalScrollView.setScrollbarFadingEnabled(false);

                                            LinearLayout horizontalLayout = new LinearLayout(hostActivity);
                                            horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
                                            horizontalLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.MATCH_PARENT
                                            ));
                                            // Tagging the tile row with i lets deal_with_attr find
                                            // the selectedAttrValues slot from a tapped tile's
                                            // parent.
                                            horizontalLayout.setTag(i);
                                            horizontalScrollView.addView(horizontalLayout);
                                            horizontalScrollView.setTag(i);
                                            // Attribute 213 is shown only while selectedCateIds
                                            // has an entry. Its tiles are further limited to the
                                            // ids listed in the chosen category's
                                            // cateAttrValueArr.
                                            if (attrObject.getInt("attr_id") == 213) {
                                                if (selectedCateIds.size() > 0) {
                                                    horizontalScrollView.setVisibility(View.VISIBLE);
                                                    textView.setVisibility(View.VISIBLE);
                                                } else {
                                                    horizontalScrollView.setVisibility(View.GONE);
                                                    textView.setVisibility(View.GONE);
                                                }
                                            }
                                            if (attrValueArray.length() > 0) {
                                                // is_use_img 1 gives 90dp image tiles loaded by
                                                // Glide. Otherwise the row gets text tiles, and
                                                // values equal to "--" are left out.
                                                if (attrObject.getInt("is_use_img") == 1) {
                                                    for (int j = 0; j < attrValueArray.length(); j++) {
                                                        JSONObject subAttrObject = attrValueArray.getJSONObject(j);
                                                        LinearLayout subAttrLayout = new LinearLayout(hostActivity);

                                                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(dpToPx(90), dpToPx(90));
                                                        subAttrLayout.setPadding(paddingPixS, paddingPixS, paddingPixS, paddingPixS);
                                                        layoutParams2.setMargins(0, 0, paddingPix, 0);
                                                        subAttrLayout.setLayoutParams(layoutParams2);
                                                        subAttrLayout.setGravity(Gravity.CENTER);
                                                        // The tag is the value id that deal_with_attr
                                                        // toggles.
                                                        subAttrLayout.setTag(subAttrObject.getInt("id")); //Add an id
                                                        if (selectedCateIds.size() > 0 && attrObject.getInt("attr_id") == 213) {
                                                            for (int k = 0; k < selectedCateIds.size(); k++) {
                                                                // Finds each selected category in cateList and shows
                                                                // the tile only if its id appears in that category's
                                                                // comma list. The break stops at the first matching
                                                                // category. cateList must already be set by an
                                                                // earlier code32 response.
                                                                if (cateList.length() > 0) {
                                                                    for (int l = 0; l < cateList.length(); l++) {
                                                                        JSONObject cateObject = cateList.getJSONObject(l);
                                                                        if (cateObject.getInt("cat_id") == selectedCateIds.get(k)) {
                                                                            String cateAttrValueArr = cateObject.getString("cateAttrValueArr");
                                                                            String[] cateAttrValueStr = cateAttrValueArr.split(",");
                                                                            if (containsString(String.valueOf(subAttrObject.getInt("id")), cateAttrValueStr)) {
                                                                                subAttrLayout.setVisibility(View.VISIBLE);
                                                                            } else {
                                                                                subAttrLayout.setVisibility(View.GONE);
                                                                            }
                                                                            break;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }

                                                        ImageView imageView = new ImageView(hostActivity);
                                                        imageView.setLayoutParams(new LinearLayout.LayoutParams(
                                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                                LinearLayout.LayoutParams.MATCH_PARENT
                                                        ));
                                                        // A tile starts highlighted when its id appears in
                                                        // any filterAttr segment, not only in the segment
                                                        // for its own row.
                                                        if (cate_filterattrs.length > 0) {
                                                            int flag = 0;
                                                            for (int k = 0; k < cate_filterattrs.length; k++) {
                                                                String[] xscUsedAndValueArr = cate_filterattrs[k].split(",");
                                                                for (int l = 0; l < xscUsedAndValueArr.length; l++) {
                                                                    if (xscUsedAndValueArr[l] != "" && xscUsedAndValueArr != null && xscUsedAndValueArr[l].length() > 0) {
                                                                        if (xscUsedAndValueArr[l].equals(subAttrObject.getString("id"))) {
                                                                            flag = 1;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            if (flag != 0) {
                                                                subAttrLayout.setBackgroundResource(R.drawable.huise_border_two);
                                                            } else {
                                                                subAttrLayout.setBackgroundResource(R.drawable.huise_border_one);
                                                            }
                                                        }
                                                        RequestBuilder<Drawable> builder = Glide.with(ScreeningCateAttrActivity.this)
                                                                .load(GlideUrlUtils.getImageUrl(subAttrObject.getString("attr_values_img")))
                                                                .error(R.drawable.img_error);
                                                        builder.into(imageView);
                                                        subAttrLayout.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                // Image tiles switch to attribute mode, toggle the
                                                                // value and clear filterChanged.
                                                                filterMode = 0;  //Selection property
                                                                deal_with_attr(view);
                                                                filterChanged = false;
                                                            }
                                                        });
                                                        subAttrLayout.addView(imageView);
                                                        horizontalLayout.addView(subAttrLayout);
                                                    }

                                                } else {
                                                    // Text tiles skip values equal to "--", so a row's
                                                    // tile count can be smaller than its attr_values
                                                    // length.
                                                    for (int j = 0; j < attrValueArray.length(); j++) {
                                                        JSONObject subAttrObject = attrValueArray.getJSONObject(j);
                                                        //Filter - out properties
                                                        if (!subAttrObject.getString("attr_value").equals("--")) {
                                                            final LinearLayout subAttrLayout = new LinearLayout(hostActivity);

                                                            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                                                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                    LinearLayout.LayoutParams.MATCH_PARENT
                                                            );
                                                            layoutParams2.setMargins(0, 1, dpToPx(10), dpToPx(30));
                                                            subAttrLayout.setTag(subAttrObject.getInt("id")); //Add an id

                                                            subAttrLayout.setLayoutParams(layoutParams2);
                                                            subAttrLayout.setElevation(3);
                                                            TextView subTextView = new TextView(hostActivity);
                                                            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                                    LinearLayout.LayoutParams.MATCH_PARENT
                                                            );
                                                            subAttrLayout.setPadding(dpToPx(20), dpToPx(20), dpToPx(20), dpToPx(20));
                                                            subTextView.setGravity(Gravity.CENTER);

                                                            if (selectedCateIds.size() > 0 && attrObject.getInt("attr_id") == 213) {
                                                                for (int k = 0; k < selectedCateIds.size(); k++) {
                                                                    if (cateList.length() > 0) {
                                                                        for (int l = 0; l < cateList.length(); l++) {
                                                                            JSONObject cateObject = cateList.getJSONObject(l);
                                                                            if (cateObject.getInt("cat_id") == selectedCateIds.get(k)) {
                                                                                String cateAttrValueArr = cateObject.getString("cateAttrValueArr");
                                                                                String[] cateAttrValueStr = cateAttrValueArr.split(",");
                                                                                if (containsString(String.valueOf(subAttrObject.getInt("id")), cateAttrValueStr)) {
                                                                                    subAttrLayout.setVisibility(View.VISIBLE);
                                                                                } else {
                                                                                    subAttrLayout.setVisibility(View.GONE);
                                                                                }
                                                                                break;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                            if (cate_filterattrs.length > 0) {
                                                                int flag = 0;
                                                                for (int k = 0; k < cate_filterattrs.length; k++) {
                                                                    String[] xscUsedAndValueArr = cate_filterattrs[k].split(",");
                                                                    for (int l = 0; l < xscUsedAndValueArr.length; l++) {
                                                                        if (xscUsedAndValueArr[l] != "" && xscUsedAndValueArr != null && xscUsedAndValueArr[l].length() > 0) {
                                                                            if (xscUsedAndValueArr[l].equals(subAttrObject.getString("id"))) {
                                                                                flag = 1;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                                if (flag != 0) {
                                                                    subTextView.setTextColor(Color.BLACK);
                                                                    subAttrLayout.setBackgroundResource(R.drawable.huise_border_two);
                                                                } else {
                                                                    subTextView.setTextColor(0xFF555555);
                                                                    subAttrLayout.setBackgroundResource(R.drawable.huise_border_one);
                                                                }
                                                            } else {
                                                                subTextView.setTextColor(0xFF555555);
                                                                subTextView.setBackgroundColor(Color.WHITE);
                                                            }

                                                            subTextView.setText(subAttrObject.getString("attr_value"));
                                                            subTextView.setTextSize(15);

                                                            subAttrLayout.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    filterMode = 0;  //选择属性搜索
                                                                    deal_with_attr(v);
                                                                }
                                                            });
                                                            subAttrLayout.addView(subTextView, layoutParams3);
                                                            horizontalLayout.addView(subAttrLayout);
                                                        }
                                                    }
                                                }
                                            }
                                            attrListBox.addView(horizontalScrollView);

                                        }


                                    }
                                    // The code31 path also marks the first load as done, so a
                                    // later applyResponse skips the category tiles and the extra
                                    // groups.
                                    if (!dataLoaded) {
                                        dataLoaded = true;
                                    }
                                }
                                // A goods_num above 0 returns the filter to the caller. With 0 the
                                // screen stays open and shows a dialog.
                                if (NetworkManager.code12 == what) {
                                    JSONObject dataObject = myObject.getJSONObject("data");
                                    int goodsNum = dataObject.getInt("goods_num");

                                    if (goodsNum > 0) {
                                        returnFilterResult();
                                    } else {
                                        MessageDialog.build(ScreeningCateAttrActivity.this)
                                                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                                .setTheme(DialogSettings.THEME.LIGHT)
                                                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                                .setTitle(ScreeningCateAttrActivity.this.getString(R.string.data_wenxintishi))
                                                .setMessage(ScreeningCateAttrActivity.this.getString(R.string.shaixuan_not_goods_num))
                                                .setOkButton(ScreeningCateAttrActivity.this.getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                                    @Override
                                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                                        return false;
                                                    }
                                                }).show();
                                    }
                                }
                            } else {
                                if (NetworkManager.code12 == what) {
                                    returnFilterResult();
                                } else {
                                    showAlert("提示", msg);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        if (Application.debugMode) {
                            ex.printStackTrace();
                        }
                        RemoteLog.sendError(ex.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Only network errors show an alert; other failures produce no message.
            if (response.getException() instanceof NetworkError) {
                showAlert("提示", "网络连接失败！");
            }
        }

        @Override
        public void onFinish(int what) {

        }
    }

    /**
     * Shows the category tiles whose goods_type equals goodsBuyType and hides the rest, taking
     * goodsBuyType from the first category when it is 0. The first visible tile supplies
     * attrTypeId and cateIdForAttrs for requestCateAttrsById. Example: goods_type values [1, 2, 1]
     * with goodsBuyType 1 show tiles 0 and 2 and take the ids from tile 0.
     */
    private void updateCateVisibility() {
        try {
            if (cateList.length() > 0) {
                if (goodsBuyType == 0) {
                    JSONObject firstObject = cateList.getJSONObject(0);
                    goodsBuyType = firstObject.getInt("goods_type");
                }

                int idx = 0;
                for (int i = 0; i < cateList.length(); i++) {
                    JSONObject cateObject = cateList.getJSONObject(i);
                    // A tile must exist for every cateList entry. The index match holds because
                    // applyResponse adds the tiles in cateList order.
                    LinearLayout lLayout = (LinearLayout) cateListBox.getChildAt(i);
                    if (goodsBuyType == cateObject.getInt("goods_type")) {
                        if (idx == 0) {
                            attrTypeId = cateObject.getInt("attr_type_id");
                            cateIdForAttrs = cateObject.getInt("cat_id");
                        }
                        lLayout.setVisibility(View.VISIBLE);
                        idx += 1;
                    } else {
                        lLayout.setVisibility(View.GONE);
                    }
                }
            }

            // Children 0 and 1 are the cert title and its tiles, and weighable mode hides that
            // group.
            if (extraAttrListBox.getChildCount() > 0){
                if(packingUnit > 1){
                    extraAttrListBox.getChildAt(0).setVisibility(View.GONE);
                    extraAttrListBox.getChildAt(1).setVisibility(View.GONE);
                }else {
                    extraAttrListBox.getChildAt(0).setVisibility(View.VISIBLE);
                    extraAttrListBox.getChildAt(1).setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            RemoteLog.sendError(e.getMessage());
        }
    }

    /**
     * Fills the panel from a code32 data object. The lists are replaced on every call, but the
     * category tiles, the maxima and the extra groups are built only while dataLoaded is false,
     * and the attribute rows are rebuilt each time. updateCateVisibility runs between the two
     * halves, so attrTypeId and goodsBuyType are current before the rows are built.
     */
    private void applyResponse(final JSONObject dataObject) {
        try {
            Integer paddingPix = 10 * (densityDpi / DisplayMetrics.DENSITY_DEFAULT);//padding in pixels
            Integer paddingPixS = 15 * (densityDpi / DisplayMetrics.DENSITY_DEFAULT);  //padding in pixels
            cateList = dataObject.getJSONArray("cate_list");
            attrList = dataObject.getJSONArray("attr_list");
            timeList = dataObject.getJSONArray("time_list");
            cityList = dataObject.getJSONArray("city_list");
            JSONArray companyArray = dataObject.getJSONArray("agent_company_list");
            companies.clear();
            if (companyArray.length() > 0) {
                for (int i = 0; i < companyArray.length(); i++) {
                    ProfileItem profileItem = new ProfileItem();
                    profileItem.setComId(companyArray.getJSONObject(i).getInt("com_id"));
                    profileItem.setCompanyName(companyArray.getJSONObject(i).getString("company_name"));
                    profileItem.setEnCompanyName(companyArray.getJSONObject(i).getString("en_company_name"));
                    companies.add(profileItem);
                }
            }
            if (!dataLoaded) {
                // A missing or zero maximum falls back to 100 or 1000000. The string must parse as
                // a double, or the rest of the method is skipped through the catch.
                originalMaxWeight = Double.valueOf(dataObject.getString("weight_max"));
                if (!(originalMaxWeight > 0)) {
                    originalMaxWeight = 100;
                }
                originalMaxPrice = Double.valueOf(dataObject.getString("price_max"));

                if (!(originalMaxPrice > 0)) {
                    originalMaxPrice = 1000000;
                }

                if (!weightMaxValue.isEmpty() && Double.valueOf(weightMaxValue) > 0 && originalMaxWeight > 0) {
                    Double.valueOf(weightMaxValue);
                }
            }
            //Process product category
            if (cateList.length() > 0) {
                if (!dataLoaded) {
                    for (int i = 0; i < cateList.length(); i++) {
                        JSONObject cateObject = cateList.getJSONObject(i);
                        LinearLayout subAttrLayout = new LinearLayout(hostActivity);
                        subAttrLayout.setOrientation(LinearLayout.VERTICAL);
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                                dpToPx(115),   //dp
                                LinearLayout.LayoutParams.MATCH_PARENT
                        );

                        subAttrLayout.setPadding(paddingPix, paddingPix, paddingPix, paddingPix); //Set the inner spacing
                        subAttrLayout.setGravity(Gravity.CENTER);
                        layoutParams2.setMargins(0, 0, dpToPx(5), dpToPx(10) * 2);
                        subAttrLayout.setBackgroundResource(R.drawable.baise_border_one);
                        // Tiles whose category is already in selectedCateIds from the Intent start
                        // highlighted.
                        if (containsId(cateObject.getInt("cat_id"), selectedCateIds)) {
                            subAttrLayout.setBackgroundResource(R.drawable.huise_border_two);
                        }

                        // The tag is the tile's index in cateList, not its cat_id. The click
                        // handler reads the category back through that index.
                        subAttrLayout.setTag(i);

                        subAttrLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping toggles the category. A selected one is removed, and
                                // attrTypeId and goodsBuyType go to 0. An unselected one becomes
                                // the selection, sets packingUnit from its goods_type (1 for
                                // TYPE_FIXED_PRICE, otherwise 2) and supplies attrTypeId.
                                // Attribute selections and filterAttr are cleared, the rows are
                                // shown or hidden again, and requestCateAttrsByList refreshes the
                                // panel.
                                try {
                                    filterMode = 0; // change mode
                                    int cKeyIdx = Integer.valueOf(v.getTag().toString());
                                    JSONObject cObject = cateList.getJSONObject(cKeyIdx);
                                    System.out.println(cObject);
                                    // This local cateId shadows the field. The checks below use
                                    // the tapped category's id, not the screen's cate_id.
                                    int cateId = cObject.getInt("cat_id");
                                    filterAttr = ""; //Reset attribute filtering conditions
                                    if (selectedAttrValues.size() > 0) {
                                        for (int k = 0; k < selectedAttrValues.size(); k++) {
                                            ArrayList<Integer> idxArray = new ArrayList<>();
                                            idxArray.add(0);
                                            selectedAttrValues.set(k, idxArray);
                                        }
                                    }

                                    String cateAttrValueArr = cObject.getString("cateAttrValueArr");
                                    String[] cateAttrValueStr = cateAttrValueArr.split(",");
                                    final LinearLayout subLayout = (LinearLayout) v;

                                    // Every tile is painted unselected first, and only a newly
                                    // selected one is highlighted again below, so deselecting
                                    // leaves no tile highlighted.
                                    if (cateListBox.getChildCount() > 0) {
                                        for (int k = 0; k < cateListBox.getChildCount(); k++) {
                                            LinearLayout lLayout = (LinearLayout) cateListBox.getChildAt(k);
                                            lLayout.setBackgroundResource(R.drawable.baise_border_one);
                                        }
                                    }

                                    if (containsId(cateId, selectedCateIds)) { //If it is already saved
                                        for (int k = 0; k < selectedCateIds.size(); k++) {
                                            if (selectedCateIds.get(k) == cateId) {
                                                selectedCateIds.remove(k);
                                            }
                                        }

                                        attrTypeId = 0;
                                        goodsBuyType = 0;
                                    } else {
                                        for (int k = 0; k < selectedCateIds.size(); k++) {
                                            selectedCateIds.remove(k);
                                        }

                                        if(cObject.getInt("goods_type") == AppConfig.TYPE_FIXED_PRICE){
                                            packingUnit = 1;
                                        }else {
                                            packingUnit = 2;
                                        }

                                        selectedCateIds.add(cateId);
                                        subLayout.setBackgroundResource(R.drawable.huise_border_two);

                                        attrTypeId = cObject.getInt("attr_type_id");

                                    }
                                    filterChanged = false;

                                    if (attrListBox.getChildCount() > 0) {
                                        for (int k = 0; k < attrListBox.getChildCount(); k++) {
                                            // Walks only the scrollers. Their tag is the row index
                                            // into attrList, and child k - 1 is the row's title.
                                            if (k % 2 == 1) {
                                                int aKey = Integer.valueOf(attrListBox.getChildAt(k).getTag().toString());
                                                if (aKey >= 0) {
                                                    JSONObject attrObject = attrList.getJSONObject(aKey);
                                                    TextView textView = (TextView) attrListBox.getChildAt(k - 1);
                                                    HorizontalScrollView horizontalScrollView = (HorizontalScrollView) attrListBox.getChildAt(k);

                                                    // For attribute 213, the row's tiles are filtered by
                                                    // the tapped category's cateAttrValueArr and the
                                                    // row's selection goes back to [0]. The whole row is
                                                    // hidden when no tile passes the filter.
                                                    if (attrObject.getInt("attr_id") == 213) {
                                                        if (selectedCateIds.size() > 0) {
                                                            horizontalScrollView.setVisibility(View.VISIBLE);
                                                            textView.setVisibility(View.VISIBLE);
                                                        } else {
                                                            horizontalScrollView.setVisibility(View.GONE);
                                                            textView.setVisibility(View.GONE);
                                                        }

                                                        LinearLayout horizontalLayout2 = (LinearLayout) horizontalScrollView.getChildAt(0);
                                                        ArrayList<Integer> idxArray = new ArrayList<>();
                                                        idxArray.add(0);
                                                        selectedAttrValues.set(aKey, idxArray);
                                                        Boolean flag = false;
                                                        if (horizontalLayout2.getChildCount() > 0) {
                                                            for (int l = 0; l < horizontalLayout2.getChildCount(); l++) {
                                                                LinearLayout subAttrLayout2 = (LinearLayout) horizontalLayout2.getChildAt(l);
                                                                subAttrLayout2.setBackgroundResource(R.drawable.huise_border_one);
                                                                if (containsString(subAttrLayout2.getTag().toString(), cateAttrValueStr)) {
                                                                    subAttrLayout2.setVisibility(View.VISIBLE);
                                                                    flag = true;
                                                                } else {
                                                                    subAttrLayout2.setVisibility(View.GONE);
                                                                }
                                                            }
                                                        }
                                                        if (flag) {
                                                            horizontalScrollView.setVisibility(View.VISIBLE);
                                                            textView.setVisibility(View.VISIBLE);
                                                        } else {
                                                            horizontalScrollView.setVisibility(View.GONE);
                                                            textView.setVisibility(View.GONE);
                                                        }
                                                    }

                                                    // For COLORLESS_TOP_CATE_ID, attribute 236 is shown only for
                                                    // category 7. For category 49, attributes 236 to 239
                                                    // are hidden while a category is selected.
                                                    if (topCateId == AppConfig.COLORLESS_TOP_CATE_ID) {

                                                        if (cateId == 7) {

                                                            if (selectedCateIds.size() > 0) {
                                                                if (attrObject.getInt("attr_id") == 236) {
                                                                    textView.setVisibility(View.VISIBLE);
                                                                    horizontalScrollView.setVisibility(View.VISIBLE);
                                                                }
                                                            } else {
                                                                horizontalScrollView.setVisibility(View.GONE);
                                                                textView.setVisibility(View.GONE);
                                                            }
                                                        }else{
                                                            if (attrObject.getInt("attr_id") == 236) {
                                                                textView.setVisibility(View.GONE);
                                                                horizontalScrollView.setVisibility(View.GONE);
                                                            }
                                                        }
                                                        if (cateId == 49) {
                                                            if (selectedCateIds.size() > 0) {
                                                                if (attrObject.getInt("attr_id") == 236 || attrObject.getInt("attr_id") == 237 || attrObject.getInt("attr_id") == 238 || attrObject.getInt("attr_id") == 239) {
                                                                    textView.setVisibility(View.GONE);
                                                                    horizontalScrollView.setVisibility(View.GONE);
                                                                }
                                                            } else {
                                                                if (attrObject.getInt("attr_id") == 236 || attrObject.getInt("attr_id") == 237 || attrObject.getInt("attr_id") == 238 || attrObject.getInt("attr_id") == 239) {
                                                                    textView.setVisibility(View.VISIBLE);
                                                                    horizontalScrollView.setVisibility(View.VISIBLE);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The refetch returns through code32 to applyResponse. Since
                                    // dataLoaded is true, only the attribute rows are rebuilt
                                    // there, with their visibility worked out again by that
                                    // builder's rules.
                                    requestCateAttrsByList();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // For COLORLESS_TOP_CATE_ID top categories the tile shows the category image. For
                        // other top categories it shows a round swatch in the category's cat_bac
                        // colour instead. Color.parseColor throws on an unparseable value, which
                        // aborts the rest of this method through the outer catch.
                        if (topCateId == AppConfig.COLORLESS_TOP_CATE_ID) {
                            layoutParams2.weight = dpToPx(115);
                            ImageView logo = new ImageView(hostActivity);
                            logo.setLayoutParams(new LinearLayout.LayoutParams(
                                    dpToPx(50),
                                    dpToPx(50)
                            ));
                            RequestBuilder<Drawable> builder = Glide.with(this)
                                    .load(GlideUrlUtils.getImageUrl(cateObject.getString("cat_img")))
                                    .error(R.drawable.img_error);
                            builder.into(logo);
                            subAttrLayout.addView(logo);
                        } else {
                            TextView logo = new TextView(hostActivity);
                            logo.setLayoutParams(new LinearLayout.LayoutParams(
                                    dpToPx(50),
                                    dpToPx(50)
                            ));

                            logo.setBackground(DrawableFactory.createDrawable(
                                dpToPx(25),
                                Color.parseColor(cateObject.getString("cat_bac")),  // 颜色
                                true,
                                10
                            ));
                            subAttrLayout.addView(logo);
                        }

                        TextView textView = new TextView(hostActivity);
                        LinearLayout.LayoutParams imgParamText = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        imgParamText.setMargins(0, dpToPx(10), 0, 0);
                        textView.setLayoutParams(imgParamText);
                        textView.setTextSize(12);
                        textView.setGravity(Gravity.CENTER);

                        // zh-TW and zh-HK reach the same alias_name text as every language other
                        // than "default" and "zh-CN".
                        if (Application.getInstance().getLanguage().equals("default") || Application.getInstance().getLanguage().equals("zh-CN")) {
                            textView.setText(cateObject.getString("cat_name"));
                        } else if (Application.getInstance().getLanguage().equals("zh-TW") || Application.getInstance().getLanguage().equals("zh-HK")) {
                            textView.setText(cateObject.getString("alias_name"));
                        } else {
                            textView.setText(cateObject.getString("alias_name"));
                        }

                        textView.setTextColor(0xFF333333);
                        subAttrLayout.setLayoutParams(layoutParams2);
                        subAttrLayout.addView(textView);
                        cateListBox.addView(subAttrLayout);  //Add to view
                    }
                }
            }

            // Runs on every call, after the tiles exist, so goodsBuyType, attrTypeId and
            // cateIdForAttrs follow the latest cateList.
            updateCateVisibility();

            // The row rebuild below mirrors the code31 builder in ResponseCallback, with the same
            // sentinel setup, 213 filtering and preselection from filterAttr.
            String[] cate_filterattrs = filterAttr.split("\\.");
            String[] goods_filterattrs = catFilterAttr.split("\\.");
            if (attrList.length() > 0) {
                attrIds.clear();
                selectedAttrValues.clear();
                if (attrListBox.getChildCount() > 0) {
                    attrListBox.removeAllViews();
                }
                for (int i = 0; i < attrList.length(); i++) {
                    JSONObject attrObject = attrList.getJSONObject(i);
                    TextView textView = new TextView(hostActivity);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    textView.setPadding(0, dpToPx(40), 0, dpToPx(40));
                    textView.setTextColor(0xFF555555);
                    if (Application.getInstance().getLanguage().equals("default") || Application.getInstance().getLanguage().equals("zh-CN")) {
                        textView.setText(attrObject.getString("attr_name"));
                    } else {
                        textView.setText(attrObject.getString("alias_name"));
                    }
                    textView.setTextSize(14);
                    textView.setTag(attrObject.getInt("attr_id"));
                    attrListBox.addView(textView, layoutParams);

                    JSONArray attrValueArray = attrObject.getJSONArray("attr_values");
                    attrIds.add(attrObject.getInt("attr_id"));

                    ArrayList<Integer> idxArray = new ArrayList<>();
                    idxArray.add(0);
                    selectedAttrValues.add(idxArray);

                    if (cate_filterattrs.length > 0) {
                        for (int j = 0; j < cate_filterattrs.length; j++) {
                            if (j == i) {
                                if (!cate_filterattrs[j].isEmpty()) {
                                    String[] xscUsedAndValueArr = cate_filterattrs[j].split(",");
                                    ArrayList<Integer> idxArray2 = new ArrayList<>();
                                    if (xscUsedAndValueArr.length > 0) {
                                        for (int k = 0; k < xscUsedAndValueArr.length; k++) {
                                            if (!xscUsedAndValueArr[k].isEmpty()) {
                                                idxArray2.add(Integer.valueOf(xscUsedAndValueArr[k]));
                                            }
                                        }
                                    } else {
                                        idxArray2.add(0);
                                    }

                                    selectedAttrValues.set(i, idxArray2);
                                }
                            }
                        }
                    }

                    HorizontalScrollView horizontalScrollView = new HorizontalScrollView(hostActivity);
                    LinearLayout.LayoutParams liparams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            dpToPx(130)
                    );
                    horizontalScrollView.setLayoutParams(liparams);
                    horizontalScrollView.setScrollbarFadingEnabled(false);

                    LinearLayout horizontalLayout = new LinearLayout(hostActivity);
                    horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
                    horizontalLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                    ));
                    horizontalLayout.setTag(i);
                    horizontalScrollView.addView(horizontalLayout);
                    horizontalScrollView.setTag(i);
                    if (attrObject.getInt("attr_id") == 213) {
                        if (selectedCateIds.size() > 0) {
                            horizontalScrollView.setVisibility(View.VISIBLE);
                            textView.setVisibility(View.VISIBLE);
                        } else {
                            horizontalScrollView.setVisibility(View.GONE);
                            textView.setVisibility(View.GONE);
                        }
                    }
                    if (attrValueArray.length() > 0) {
                        if (attrObject.getInt("is_use_img") == 1) {
                            for (int j = 0; j < attrValueArray.length(); j++) {
                                JSONObject subAttrObject = attrValueArray.getJSONObject(j);
                                LinearLayout subAttrLayout = new LinearLayout(hostActivity);

                                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(dpToPx(90), dpToPx(90));
                                subAttrLayout.setPadding(paddingPixS, paddingPixS, paddingPixS, paddingPixS);
                                layoutParams2.setMargins(0, 0, paddingPix, 0);
                                subAttrLayout.setLayoutParams(layoutParams2);
                                subAttrLayout.setGravity(Gravity.CENTER);
                                subAttrLayout.setTag(subAttrObject.getInt("id")); //Add an id
                                if (selectedCateIds.size() > 0 && attrObject.getInt("attr_id") == 213) {
                                    for (int k = 0; k < selectedCateIds.size(); k++) {
                                        if (cateList.length() > 0) {
                                            for (int l = 0; l < cateList.length(); l++) {
                                                JSONObject cObject = cateList.getJSONObject(l);
                                                if (cObject.getInt("cat_id") == selectedCateIds.get(k)) {
                                                    String cateAttrValueArr = cObject.getString("cateAttrValueArr");
                                                    String[] cateAttrValueStr = cateAttrValueArr.split(",");
                                                    if (containsString(String.valueOf(subAttrObject.getInt("id")), cateAttrValueStr)) {
                                                        subAttrLayout.setVisibility(View.VISIBLE);
                                                    } else {
                                                        subAttrLayout.setVisibility(View.GONE);
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }

                                ImageView imageView = new ImageView(hostActivity);
                                imageView.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT
                                ));
                                if (cate_filterattrs.length > 0) {
                                    int flag = 0;
                                    for (int k = 0; k < cate_filterattrs.length; k++) {
                                        String[] xscUsedAndValueArr = cate_filterattrs[k].split(",");
                                        for (int l = 0; l < xscUsedAndValueArr.length; l++) {
                                            if (xscUsedAndValueArr[l] != "" && xscUsedAndValueArr != null && xscUsedAndValueArr[l].length() > 0) {
                                                if (xscUsedAndValueArr[l].equals(subAttrObject.getString("id"))) {
                                                    flag = 1;
                                                }
                                            }
                                        }
                                    }
                                    if (flag != 0) {
                                        subAttrLayout.setBackgroundResource(R.drawable.huise_border_two);
                                    } else {
                                        subAttrLayout.setBackgroundResource(R.drawable.huise_border_one);
                                    }
                                }
                                RequestBuilder<Drawable> builder = Glide.with(ScreeningCateAttrActivity.this)
                                        .load(GlideUrlUtils.getImageUrl(subAttrObject.getString("attr_values_img")))
                                        .error(R.drawable.img_error);
                                builder.into(imageView);
                                subAttrLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        filterMode = 0;  //Selection property
                                        deal_with_attr(view);
                                        filterChanged = false;
                                    }
                                });
                                subAttrLayout.addView(imageView);
                                horizontalLayout.addView(subAttrLayout);
                            }

                        } else {
                            for (int j = 0; j < attrValueArray.length(); j++) {
                                JSONObject subAttrObject = attrValueArray.getJSONObject(j);
                                //Filter - out properties
                                if (!subAttrObject.getString("attr_value").equals("--")) {
                                    final LinearLayout subAttrLayout = new LinearLayout(hostActivity);

                                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.MATCH_PARENT
                                    );
                                    layoutParams2.setMargins(0, 1, dpToPx(10), dpToPx(30));
                                    subAttrLayout.setTag(subAttrObject.getInt("id")); //Add an id

                                    subAttrLayout.setLayoutParams(layoutParams2);
                                    subAttrLayout.setElevation(3);
                                    TextView subTextView = new TextView(hostActivity);
                                    LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.MATCH_PARENT
                                    );
                                    subAttrLayout.setPadding(dpToPx(20), dpToPx(20), dpToPx(20), dpToPx(20));
                                    subTextView.setGravity(Gravity.CENTER);

                                    if (selectedCateIds.size() > 0 && attrObject.getInt("attr_id") == 213) {
                                        for (int k = 0; k < selectedCateIds.size(); k++) {
                                            if (cateList.length() > 0) {
                                                for (int l = 0; l < cateList.length(); l++) {
                                                    JSONObject cObject = cateList.getJSONObject(l);
                                                    if (cObject.getInt("cat_id") == selectedCateIds.get(k)) {
                                                        String cateAttrValueArr = cObject.getString("cateAttrValueArr");
                                                        String[] cateAttrValueStr = cateAttrValueArr.split(",");
                                                        if (containsString(String.valueOf(subAttrObject.getInt("id")), cateAttrValueStr)) {
                                                            subAttrLayout.setVisibility(View.VISIBLE);
                                                        } else {
                                                            subAttrLayout.setVisibility(View.GONE);
                                                        }
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    if (cate_filterattrs.length > 0) {
                                        int flag = 0;
                                        for (int k = 0; k < cate_filterattrs.length; k++) {
                                            String[] xscUsedAndValueArr = cate_filterattrs[k].split(",");
                                            for (int l = 0; l < xscUsedAndValueArr.length; l++) {
                                                if (xscUsedAndValueArr[l] != "" && xscUsedAndValueArr != null && xscUsedAndValueArr[l].length() > 0) {
                                                    if (xscUsedAndValueArr[l].equals(subAttrObject.getString("id"))) {
                                                        flag = 1;
                                                    }
                                                }
                                            }
                                        }
                                        if (flag != 0) {
                                            subTextView.setTextColor(Color.BLACK);
                                            subAttrLayout.setBackgroundResource(R.drawable.huise_border_two);
                                        } else {
                                            subTextView.setTextColor(0xFF555555);
                                            subAttrLayout.setBackgroundResource(R.drawable.huise_border_one);
                                        }
                                    } else {
                                        subTextView.setTextColor(0xFF555555);
                                        subTextView.setBackgroundColor(Color.WHITE);
                                    }

                                    subTextView.setText(subAttrObject.getString("attr_value"));
                                    subTextView.setTextSize(15);

                                    subAttrLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            filterMode = 0;  //选择属性搜索
                                            deal_with_attr(v);
                                        }
                                    });
                                    subAttrLayout.addView(subTextView, layoutParams3);
                                    horizontalLayout.addView(subAttrLayout);
                                }
                            }
                        }
                    }
                    attrListBox.addView(horizontalScrollView);

                }
            }
            // Built once. The cert, video and tax groups always come first, as children 0 to 5,
            // which updateCateVisibility and the reset loops depend on. The company, city and time
            // groups follow only when their permission checks and data allow.
            if (!dataLoaded) {
                LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                LinearLayout.LayoutParams horizontalLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                );

                LinearLayout.LayoutParams layoutParamsScrollView = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        dpToPx(130)
                );

                TextView textViewCert = new TextView(hostActivity);
                textViewCert.setPadding(0, dpToPx(0), 0, dpToPx(40));
                textViewCert.setTextColor(0xFF555555);
                textViewCert.setText(getString(R.string.is_select_cert));
                textViewCert.setTextSize(14);

                extraAttrListBox.addView(textViewCert, layoutParams0);

                HorizontalScrollView horizontalScrollViewCert = new HorizontalScrollView(hostActivity);
                horizontalScrollViewCert.setLayoutParams(layoutParamsScrollView);
                horizontalScrollViewCert.setScrollbarFadingEnabled(false);

                LinearLayout horizontalLayoutCert = new LinearLayout(hostActivity);
                horizontalLayoutCert.setOrientation(LinearLayout.HORIZONTAL);
                horizontalLayoutCert.setLayoutParams(horizontalLayoutParams);
                horizontalLayoutCert.setTag(0);
                horizontalScrollViewCert.addView(horizontalLayoutCert);
                // Tag "-1" marks a fixed group rather than an attribute row. Its handlers never
                // read it as an index.
                horizontalScrollViewCert.setTag("-1"); //unlimited
                // Three tiles tagged 0, 1 and 2 (all, yes, no). The tile whose tag equals
                // selectedCert starts highlighted.
                for (int j = 0; j < 3; j++) {
                    String title = "";
                    if (j == 0) {
                        title = getString(R.string.this_all);
                    } else if (j == 1) {
                        title = getString(R.string.this_yes);
                    } else if (j == 2) {
                        title = getString(R.string.this_no);
                    }
                    final LinearLayout subAttrLayout = new LinearLayout(hostActivity);

                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                    );
                    layoutParams2.setMargins(0, 1, dpToPx(10), dpToPx(10));

                    subAttrLayout.setTag(j);
                    subAttrLayout.setLayoutParams(layoutParams2);
                    subAttrLayout.setElevation(3);

                    TextView subTextView2 = new TextView(hostActivity);
                    LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                    );

                    subAttrLayout.setPadding(dpToPx(30), dpToPx(20), dpToPx(30), dpToPx(30));
                    subTextView2.setGravity(Gravity.CENTER);
                    if (j != selectedCert) {
                        subTextView2.setTextColor(0xFF555555);
                        subAttrLayout.setBackgroundResource(R.drawable.huise_border_one);
                    } else {
                        subTextView2.setTextColor(Color.BLACK);
                        subAttrLayout.setBackgroundResource(R.drawable.huise_border_two);
                    }

                    subTextView2.setText(title);
                    subTextView2.setTextSize(15);

                    // Single choice that can be turned off. Every tile is greyed, then the tapped
                    // one is highlighted and stored. If it was already the choice, selectedCert
                    // drops to 0 and the all tile, child 0, is highlighted instead. Tapping all
                    // while all is chosen stores 0 and leaves all highlighted.
                    subAttrLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            filterChanged = false;
                            filterMode = 0; // Select attribute search mode
                            int attr_val = Integer.valueOf(v.getTag().toString());
                            LinearLayout subAttrLayout = (LinearLayout) v;
                            TextView tv = (TextView) subAttrLayout.getChildAt(0);
                            LinearLayout horizontalLayout = (LinearLayout) subAttrLayout.getParent();
                            if (horizontalLayout.getChildCount() > 0) {
                                for (int k = 0; k < horizontalLayout.getChildCount(); k++) {
                                    LinearLayout subAttrLayoutChild = (LinearLayout) horizontalLayout.getChildAt(k);
                                    TextView tvChild = (TextView) subAttrLayoutChild.getChildAt(0);
                                    tvChild.setTextColor(0xFF555555);
                                    subAttrLayoutChild.setBackgroundResource(R.drawable.huise_border_one);
                                }
                            }

                            if (selectedCert == attr_val) {
                                tv.setTextColor(0xFF555555);
                                subAttrLayout.setBackgroundResource(R.drawable.huise_border_one);
                                selectedCert = 0;
                            } else {
                                tv.setTextColor(Color.BLACK);
                                subAttrLayout.setBackgroundResource(R.drawable.huise_border_two);
                                selectedCert = attr_val;
                            }

                            if (selectedCert == 0) {
                                if (horizontalLayout.getChildCount() > 0) {
                                    LinearLayout subAttrLayoutChild = (LinearLayout) horizontalLayout.getChildAt(0);
                                    TextView tvChild = (TextView) subAttrLayoutChild.getChildAt(0);
                                    tvChild.setTextColor(Color.BLACK);
                                    subAttrLayoutChild.setBackgroundResource(R.drawable.huise_border_two);
                                }
                            }
                        }
                    });
                    subAttrLayout.addView(subTextView2, layoutParams4);
                    horizontalLayoutCert.addView(subAttrLayout);
                }

                extraAttrListBox.addView(horizontalScrollViewCert);
                //------------------------

                TextView textViewVideo = new TextView(hostActivity);
                textViewVideo.setPadding(0, dpToPx(40), 0, dpToPx(40));
                textViewVideo.setTextColor(0xFF555555);
                textViewVideo.setText(getString(R.string.is_video_title));
                textViewVideo.setTextSize(14);

                extraAttrListBox.addView(textViewVideo, layoutParams0);

                HorizontalScrollView horizontalScrollView = new HorizontalScrollView(hostActivity);
                horizontalScrollView.setLayoutParams(layoutParamsScrollView);
                horizontalScrollView.setScrollbarFadingEnabled(false);

                LinearLayout horizontalLayout = new LinearLayout(hostActivity);
                horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
                horizontalLayout.setLayoutParams(horizontalLayoutParams);
                horizontalLayout.setTag(0);
                horizontalScrollView.addView(horizontalLayout);
                horizontalScrollView.setTag("-1"); //unlimited
                // Same three tiles as the cert group, with selectedVideo as the value that starts
                // highlighted.
                for (int j = 0; j < 3; j++) {
                    String title = "";
                    if (j == 0) {
                        title = getString(R.string.this_all);
                    } else if (j == 1) {
                        title = getString(R.string.this_yes);
                    } else if (j == 2) {
                        title = getString(R.string.this_no);
                    }
                    final LinearLayout subAttrLayout = new LinearLayout(hostActivity);

                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                    );
                    layoutParams2.setMargins(0, 1, dpToPx(10), dpToPx(10));

                    subAttrLayout.setTag(j);
                    subAttrLayout.setLayoutParams(layoutParams2);
                    subAttrLayout.setElevation(3);

                    TextView subTextView2 = new TextView(hostActivity);
                    LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                    );

                    subAttrLayout.setPadding(dpToPx(30), dpToPx(20), dpToPx(30), dpToPx(30));
                    subTextView2.setGravity(Gravity.CENTER);
                    if (j != selectedVideo) {
                        subTextView2.setTextColor(0xFF555555);
                        subAttrLayout.setBackgroundResource(R.drawable.huise_border_one);
                    } else {
                        subTextView2.setTextColor(Color.BLACK);
                        subAttrLayout.setBackgroundResource(R.drawable.huise_border_two);
                    }

                    subTextView2.setText(title);
                    subTextView2.setTextSize(15);

                    // Same toggle pattern as the cert group, stored in selectedVideo.
                    subAttrLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            filterChanged = false;
                            filterMode = 0; // Select attribute search mode
                            int attr_val = Integer.valueOf(v.getTag().toString());
                            LinearLayout subAttrLayout = (LinearLayout) v;
                            TextView tv = (TextView) subAttrLayout.getChildAt(0);
                            LinearLayout horizontalLayout = (LinearLayout) subAttrLayout.getParent();
                            if (horizontalLayout.getChildCount() > 0) {
                                for (int k = 0; k < horizontalLayout.getChildCount(); k++) {
                                    LinearLayout subAttrLayoutChild = (LinearLayout) horizontalLayout.getChildAt(k);
                                    TextView tvChild = (TextView) subAttrLayoutChild.getChildAt(0);
                                    tvChild.setTextColor(0xFF555555);
                                    subAttrLayoutChild.setBackgroundResource(R.drawable.huise_border_one);
                                }
                            }

                            if (selectedVideo == attr_val) {
                                tv.setTextColor(0xFF555555);
                                subAttrLayout.setBackgroundResource(R.drawable.huise_border_one);
                                selectedVideo = 0;
                            } else {
                                tv.setTextColor(Color.BLACK);
                                subAttrLayout.setBackgroundResource(R.drawable.huise_border_two);
                                selectedVideo = attr_val;
                            }

                            if (selectedVideo == 0) {
                                if (horizontalLayout.getChildCount() > 0) {
                                    LinearLayout subAttrLayoutChild = (LinearLayout) horizontalLayout.getChildAt(0);
                                    TextView tvChild = (TextView) subAttrLayoutChild.getChildAt(0);
                                    tvChild.setTextColor(Color.BLACK);
                                    subAttrLayoutChild.setBackgroundResource(R.drawable.huise_border_two);
                                }
                            }
                        }
                    });
                    subAttrLayout.addView(subTextView2, layoutParams4);
                    horizontalLayout.addView(subAttrLayout);
                }

                extraAttrListBox.addView(horizontalScrollView);

                //Tax------------------------

                TextView textView2 = new TextView(hostActivity);
                textView2.setPadding(0, dpToPx(40), 0, dpToPx(40));
                textView2.setTextColor(0xFF555555);
                textView2.setText(getString(R.string.is_tax_title));
                textView2.setTextSize(14);

                extraAttrListBox.addView(textView2, layoutParams0);

                HorizontalScrollView horizontalScrollView2 = new HorizontalScrollView(hostActivity);
                horizontalScrollView2.setLayoutParams(layoutParamsScrollView);
                horizontalScrollView2.setScrollbarFadingEnabled(false);

                LinearLayout horizontalLayout2 = new LinearLayout(hostActivity);
                horizontalLayout2.setOrientation(LinearLayout.HORIZONTAL);
                horizontalLayout2.setLayoutParams(horizontalLayoutParams);
                horizontalLayout2.setTag(0);
                horizontalScrollView2.addView(horizontalLayout2);
                horizontalScrollView2.setTag("-1"); //unlimited
                // The fourth tile, value 3, is added only for company 1 or users holding
                // order_manage_filling.
                int howmanyitems = 3;
                if(Application.getInstance().getCompanyId() == 1 || Application.getInstance().hasUserAction("order_manage_filling")){
                    howmanyitems = 4;
                }
                for (int j = 0; j < howmanyitems; j++) {
                    String title = "";
                    if (j == 0) {
                        title = getString(R.string.this_all);
                    } else if (j == 1) {
                        title = getString(R.string.end_zidingyi_goods_hanshui);
                    } else if (j == 2) {
                        title = getString(R.string.end_zidingyi_goods_weishui);
                    } else if (j == 3) {
                        title = getString(R.string.bonded_goods_title);
                    }
                    final LinearLayout subAttrLayout = new LinearLayout(hostActivity);

                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                    );
                    layoutParams2.setMargins(0, 1, dpToPx(10), dpToPx(10));

                    subAttrLayout.setTag(j);
                    subAttrLayout.setLayoutParams(layoutParams2);
                    subAttrLayout.setElevation(3);

                    TextView subTextView2 = new TextView(hostActivity);
                    LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                    );

                    subAttrLayout.setPadding(dpToPx(30), dpToPx(20), dpToPx(30), dpToPx(30));
                    subTextView2.setGravity(Gravity.CENTER);
                    if (j != selectedTax) {
                        subTextView2.setTextColor(0xFF555555);
                        subAttrLayout.setBackgroundResource(R.drawable.huise_border_one);
                    } else {
                        subTextView2.setTextColor(Color.BLACK);
                        subAttrLayout.setBackgroundResource(R.drawable.huise_border_two);
                    }

                    subTextView2.setText(title);
                    subTextView2.setTextSize(15);

                    // Same toggle pattern as the cert group, stored in selectedTax.
                    subAttrLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            filterChanged = false;
                            filterMode = 0; // Select attribute search mode
                            int attr_val = Integer.valueOf(v.getTag().toString());
                            LinearLayout subAttrLayout = (LinearLayout) v;
                            TextView tv = (TextView) subAttrLayout.getChildAt(0);
                            LinearLayout horizontalLayout2 = (LinearLayout) subAttrLayout.getParent();
                            if (horizontalLayout2.getChildCount() > 0) {
                                for (int k = 0; k < horizontalLayout2.getChildCount(); k++) {
                                    LinearLayout subAttrLayoutChild = (LinearLayout) horizontalLayout2.getChildAt(k);
                                    TextView tvChild = (TextView) subAttrLayoutChild.getChildAt(0);
                                    tvChild.setTextColor(0xFF555555);
                                    subAttrLayoutChild.setBackgroundResource(R.drawable.huise_border_one);
                                }
                            }

                            if (selectedTax == attr_val) {
                                tv.setTextColor(0xFF555555);
                                subAttrLayout.setBackgroundResource(R.drawable.huise_border_one);
                                selectedTax = 0;
                            } else {
                                tv.setTextColor(Color.BLACK);
                                subAttrLayout.setBackgroundResource(R.drawable.huise_border_two);
                                selectedTax = attr_val;
                            }

                            if (selectedTax == 0) {
                                if (horizontalLayout2.getChildCount() > 0) {
                                    LinearLayout subAttrLayoutChild = (LinearLayout) horizontalLayout2.getChildAt(0);
                                    TextView tvChild = (TextView) subAttrLayoutChild.getChildAt(0);
                                    tvChild.setTextColor(Color.BLACK);
                                    subAttrLayoutChild.setBackgroundResource(R.drawable.huise_border_two);
                                }
                            }
                        }
                    });
                    subAttrLayout.addView(subTextView2, layoutParams4);
                    horizontalLayout2.addView(subAttrLayout);
                }

                extraAttrListBox.addView(horizontalScrollView2);
                //-----------------------

                if (companies.size() > 0) {
                    // The agent company group appears for company 1, for users with full
                    // permission or order_manage_filling, or for other company users whose role id
                    // equals AppConfig.AGENT_ROLE_ID.
                    if (Application.getInstance().getCompanyId() == 1 || Application.getInstance().getPermissionFlag() == AppConfig.PERMISSION_FLAG_FULL || Application.getInstance().hasUserAction("order_manage_filling")
                            || (Application.getInstance().getPermissionFlag() != AppConfig.PERMISSION_FLAG_FULL
                            && Application.getInstance().getCompanyId() > 0 && Application.getInstance().getRoleId() == AppConfig.AGENT_ROLE_ID)) {
                        TextView textView3 = new TextView(hostActivity);
                        textView3.setPadding(0, dpToPx(40), 0, dpToPx(40));
                        textView3.setTextColor(0xFF555555);
                        textView3.setText(getString(R.string.is_guanxia_title));
                        textView3.setTextSize(14);

                        extraAttrListBox.addView(textView3, layoutParams0);

                        HorizontalScrollView horizontalScrollView3 = new HorizontalScrollView(hostActivity);
                        horizontalScrollView3.setLayoutParams(layoutParamsScrollView);
                        horizontalScrollView3.setScrollbarFadingEnabled(false);

                        LinearLayout horizontalLayout3 = new LinearLayout(hostActivity);
                        horizontalLayout3.setOrientation(LinearLayout.HORIZONTAL);
                        horizontalLayout3.setLayoutParams(horizontalLayoutParams);
                        horizontalLayout3.setTag(0);
                        horizontalScrollView3.addView(horizontalLayout3);
                        horizontalScrollView3.setTag("-1"); //unlimited

                        // Runs companies.size() + 1 times. Tile 0 is all with value 0, and tile j
                        // shows company j - 1 with its com_id as the tag.
                        for (int j = 0; j <= companies.size(); j++) {
                            int value_id = 0;
                            String title = "";
                            if (j == 0) {
                                title = getString(R.string.this_all);
                                value_id = 0;
                            } else {
                                // Language "en" shows en_company_name; every other language shows
                                // company_name.
                                if (Application.getInstance().getLanguage().equals("en")) {
                                    title = companies.get(j - 1).getEnCompanyName();
                                } else {
                                    title = companies.get(j - 1).getCompanyName();
                                }
                                value_id = companies.get(j - 1).getComId();
                            }

                            final LinearLayout subAttrLayout = new LinearLayout(hostActivity);

                            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT
                            );
                            layoutParams2.setMargins(0, 1, dpToPx(10), dpToPx(10));

                            subAttrLayout.setTag(value_id);
                            subAttrLayout.setLayoutParams(layoutParams2);
                            subAttrLayout.setElevation(3);

                            TextView subTextView3 = new TextView(hostActivity);
                            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT
                            );

                            subAttrLayout.setPadding(dpToPx(30), dpToPx(20), dpToPx(30), dpToPx(30));
                            subTextView3.setGravity(Gravity.CENTER);
                            if (value_id != agentCompanyId) {
                                subTextView3.setTextColor(0xFF555555);
                                subAttrLayout.setBackgroundResource(R.drawable.huise_border_one);
                            } else {
                                subTextView3.setTextColor(Color.BLACK);
                                subAttrLayout.setBackgroundResource(R.drawable.huise_border_two);
                            }

                            subTextView3.setText(title);
                            subTextView3.setTextSize(15);

                            // Same toggle pattern as the cert group, keyed on com_id and stored in
                            // agentCompanyId.
                            subAttrLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    filterChanged = false;
                                    filterMode = 0; // Selection property
                                    int attr_val = Integer.valueOf(v.getTag().toString());
                                    LinearLayout subAttrLayout = (LinearLayout) v;
                                    TextView tv = (TextView) subAttrLayout.getChildAt(0);
                                    LinearLayout horizontalLayout3 = (LinearLayout) subAttrLayout.getParent();
                                    if (horizontalLayout3.getChildCount() > 0) {
                                        for (int k = 0; k < horizontalLayout3.getChildCount(); k++) {
                                            LinearLayout subAttrLayoutChild = (LinearLayout) horizontalLayout3.getChildAt(k);
                                            TextView tvChild = (TextView) subAttrLayoutChild.getChildAt(0);
                                            tvChild.setTextColor(0xFF555555);
                                            subAttrLayoutChild.setBackgroundResource(R.drawable.huise_border_one);
                                        }
                                    }

                                    if (agentCompanyId == attr_val) {
                                        tv.setTextColor(0xFF555555);
                                        subAttrLayout.setBackgroundResource(R.drawable.huise_border_one);
                                        agentCompanyId = 0;
                                    } else {
                                        tv.setTextColor(Color.BLACK);
                                        subAttrLayout.setBackgroundResource(R.drawable.huise_border_two);
                                        agentCompanyId = attr_val;
                                    }

                                    if (agentCompanyId == 0) {
                                        if (horizontalLayout3.getChildCount() > 0) {
                                            LinearLayout subAttrLayoutChild = (LinearLayout) horizontalLayout3.getChildAt(0);
                                            TextView tvChild = (TextView) subAttrLayoutChild.getChildAt(0);
                                            tvChild.setTextColor(Color.BLACK);
                                            subAttrLayoutChild.setBackgroundResource(R.drawable.huise_border_two);
                                        }
                                    }
                                }
                            });
                            subAttrLayout.addView(subTextView3, layoutParams4);
                            horizontalLayout3.addView(subAttrLayout);
                        }

                        extraAttrListBox.addView(horizontalScrollView3);
                    }
                }
                //-----------------------

                if (Application.getInstance().getCompanyId() == 1 || Application.getInstance().getPermissionFlag() == AppConfig.PERMISSION_FLAG_FULL
                        || Application.getInstance().hasUserAction("order_manage_filling") || (Application.getInstance().getPermissionFlag() != AppConfig.PERMISSION_FLAG_FULL
                        && Application.getInstance().getRoleId() == AppConfig.AGENT_ROLE_ID)) {
                    // The city and time groups share the permission check above. Unlike the
                    // company check, it does not require a positive company id for agent-role
                    // users.
                    if (cityList.length() > 0) {
                        TextView textView3 = new TextView(hostActivity);
                        textView3.setPadding(0, dpToPx(40), 0, dpToPx(40));
                        textView3.setTextColor(0xFF555555);
                        textView3.setText(getString(R.string.location_of_goods_sx));
                        textView3.setTextSize(14);

                        extraAttrListBox.addView(textView3, layoutParams0);

                        HorizontalScrollView horizontalScrollView3 = new HorizontalScrollView(hostActivity);
                        horizontalScrollView3.setLayoutParams(layoutParamsScrollView);
                        horizontalScrollView3.setScrollbarFadingEnabled(false);

                        LinearLayout horizontalLayout3 = new LinearLayout(hostActivity);
                        horizontalLayout3.setOrientation(LinearLayout.HORIZONTAL);
                        horizontalLayout3.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT
                        ));
                        horizontalLayout3.setTag(0);
                        horizontalScrollView3.addView(horizontalLayout3);
                        horizontalScrollView3.setTag("-1"); //unlimited
                        for (int j = 0; j < cityList.length(); j++) {
                            JSONObject cityObject = cityList.getJSONObject(j);
                            LinearLayout subAttrLayout = new LinearLayout(hostActivity);

                            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT
                            );
                            layoutParams2.setMargins(0, 1, dpToPx(10), dpToPx(10));

                            // The tag is the city_id string, which the handler parses back with
                            // Integer.valueOf, so it must be numeric.
                            subAttrLayout.setTag(cityObject.getString("city_id"));
                            subAttrLayout.setLayoutParams(layoutParams2);
                            subAttrLayout.setElevation(3);
                            TextView subTextView3 = new TextView(hostActivity);
                            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT
                            );
                            subAttrLayout.setPadding(dpToPx(30), dpToPx(20), dpToPx(30), dpToPx(30));
                            subTextView3.setGravity(Gravity.CENTER);

                            if (!containsId(Integer.valueOf(cityObject.getString("city_id")), selectedCityIds)) {
                                subTextView3.setTextColor(0xFF555555);
                                subAttrLayout.setBackgroundResource(R.drawable.huise_border_one);
                            } else {
                                subTextView3.setTextColor(Color.BLACK);
                                subAttrLayout.setBackgroundResource(R.drawable.huise_border_two);
                            }

                            subTextView3.setText(cityObject.getString("city_name"));
                            subTextView3.setTextSize(15);

                            // Multi-select. The tapped id is removed if present; otherwise it is
                            // added and highlighted. Other tiles are not touched, so tapping 3,
                            // then 8, then 3 leaves [8]. The list's Integer elements are unboxed
                            // for the == comparison, so ids compare by value.
                            subAttrLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    filterChanged = false;
                                    filterMode = 0; // Selection property
                                    int id = Integer.valueOf(v.getTag().toString());
                                    selectedCityId = id;
                                    LinearLayout subAttrLayout = (LinearLayout) v;
                                    TextView tv = (TextView) subAttrLayout.getChildAt(0);
                                    LinearLayout horizontalLayout3 = (LinearLayout) subAttrLayout.getParent();
                                    boolean flag = false;
                                    if (selectedCityIds.size() > 0) {
                                        for (int k = 0; k < selectedCityIds.size(); k++) {
                                            if (selectedCityIds.get(k) == selectedCityId) {
                                                selectedCityIds.remove(k);
                                                flag = true;
                                                break;
                                            }
                                        }
                                    }

                                    if (flag == false) {
                                        tv.setTextColor(Color.BLACK);
                                        subAttrLayout.setBackgroundResource(R.drawable.huise_border_two);

                                        selectedCityIds.add(selectedCityId);
                                    } else {
                                        tv.setTextColor(0xFF555555);
                                        subAttrLayout.setBackgroundResource(R.drawable.huise_border_one);
                                    }
                                }
                            });
                            subAttrLayout.addView(subTextView3, layoutParams4);
                            horizontalLayout3.addView(subAttrLayout);
                        }

                        extraAttrListBox.addView(horizontalScrollView3);
                    }
                    //-----------------------

                    if (timeList.length() > 0) {
                        TextView textView4 = new TextView(hostActivity);
                        textView4.setPadding(0, dpToPx(40), 0, dpToPx(40));
                        textView4.setTextColor(0xFF555555);
                        textView4.setText(getString(R.string.shangxian_online_times));
                        textView4.setTextSize(14);

                        extraAttrListBox.addView(textView4, layoutParams0);

                        HorizontalScrollView horizontalScrollView4 = new HorizontalScrollView(hostActivity);
                        horizontalScrollView4.setLayoutParams(layoutParamsScrollView);
                        horizontalScrollView4.setScrollbarFadingEnabled(false);

                        LinearLayout horizontalLayout4 = new LinearLayout(hostActivity);
                        horizontalLayout4.setOrientation(LinearLayout.HORIZONTAL);
                        horizontalLayout4.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT
                        ));
                        horizontalLayout4.setTag(0);
                        horizontalScrollView4.addView(horizontalLayout4);
                        horizontalScrollView4.setTag("-1"); //unlimited

                        // The tag is the entry's value string, and the tile equal to addTime
                        // starts highlighted.
                        for (int j = 0; j < timeList.length(); j++) {
                            JSONObject cityObject = timeList.getJSONObject(j);
                            LinearLayout subAttrLayout = new LinearLayout(hostActivity);

                            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT
                            );
                            layoutParams2.setMargins(0, 1, dpToPx(10), dpToPx(30));

                            subAttrLayout.setTag(cityObject.getString("value"));
                            subAttrLayout.setLayoutParams(layoutParams2);
                            subAttrLayout.setElevation(3);

                            TextView subTextView4 = new TextView(hostActivity);
                            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT
                            );
                            subAttrLayout.setPadding(dpToPx(20), dpToPx(20), dpToPx(20), dpToPx(20));
                            subTextView4.setGravity(Gravity.CENTER);

                            if (addTime.equals(cityObject.getString("value"))) {
                                subTextView4.setTextColor(Color.BLACK);
                                subAttrLayout.setBackgroundResource(R.drawable.huise_border_two);
                            } else {
                                subTextView4.setTextColor(0xFF555555);
                                subAttrLayout.setBackgroundResource(R.drawable.huise_border_one);
                            }

                            subTextView4.setText(cityObject.getString("title"));
                            subTextView4.setTextSize(15);

                            // Single choice that can be turned off. Choosing the same tile again
                            // clears addTime and the custom range. Choosing "custom" also opens
                            // timeLayout and hides screeningButton until okTimeBut copies the two
                            // dates.
                            subAttrLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    filterChanged = false;
                                    filterMode = 0; // Select attribute search mode
                                    LinearLayout subAttrLayout = (LinearLayout) v;
                                    TextView tv = (TextView) subAttrLayout.getChildAt(0);
                                    LinearLayout horizontalLayout3 = (LinearLayout) subAttrLayout.getParent();
                                    if (horizontalLayout3.getChildCount() > 0) {
                                        for (int k = 0; k < horizontalLayout3.getChildCount(); k++) {
                                            LinearLayout subAttrLayoutChild = (LinearLayout) horizontalLayout3.getChildAt(k);
                                            TextView tvChild = (TextView) subAttrLayoutChild.getChildAt(0);
                                            tvChild.setTextColor(0xFF555555);
                                            subAttrLayoutChild.setBackgroundResource(R.drawable.huise_border_one);
                                        }
                                    }

                                    if (addTime.equals(v.getTag().toString())) {
                                        addTime = "";
                                        startTime = "";
                                        endTime = "";
                                    } else {
                                        addTime = v.getTag().toString();
                                        tv.setTextColor(Color.BLACK);
                                        subAttrLayout.setBackgroundResource(R.drawable.huise_border_two);
                                        if (addTime.equals("custom")) {
                                            timeLayout.setVisibility(View.VISIBLE);
                                            screeningButton.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            });
                            subAttrLayout.addView(subTextView4, layoutParams4);
                            horizontalLayout4.addView(subAttrLayout);
                        }

                        extraAttrListBox.addView(horizontalScrollView4);
                    }
                }
            }
            // Set after every first-load step has run, so an exception above skips it.
            if (!dataLoaded) {
                dataLoaded = true;
            }
        } catch (Exception e) {
            if(Application.debugLog) {
                e.printStackTrace();
            }
            RemoteLog.sendError(e.getMessage());
        }
    }

    //Get the relevant classification
    public void requestCateAttrsByList(){
        // Requests the full panel with what = code32. Both id and cate_id carry topCateId, and
        // only the first selected category goes out as cate_id_list, so [0] sends 0. It is called
        // after a cache miss and from the category click handler.
        final HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("id", topCateId);
        requestParams.put("cate_id", topCateId);
        requestParams.put("version", Application.getInstance().appVersion);
        if (selectedCateIds.size() > 0) {
            requestParams.put("cate_id_list", selectedCateIds.get(0));
        }

        postRequest(NetworkManager.code32, "category/newAttrlist", requestParams, new ResponseCallback());
    }

    /**
     * Requests the attribute rows for cateIdForAttrs with what = code31. Every caller runs
     * updateCateVisibility first, so cateIdForAttrs matches the current unit mode.
     */
    private void requestCateAttrsById() {
        final HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("id", topCateId);
        requestParams.put("cate_id", topCateId);

        requestParams.put("cate_id_list", cateIdForAttrs);

        postRequest(NetworkManager.code31, "category/newAttrlist", requestParams, new ResponseCallback());
    }

    /**
     * Toggles one value on its attribute row. The tile's tag is the value id, and its parent row's
     * tag is the row index into selectedAttrValues. An id already present is removed and the tile
     * greyed; a missing one is appended and the tile highlighted. Example: [0, 12] and tile 15
     * give [0, 12, 15], and tapping 12 then gives [0, 15]. Both tags must be Integers for the
     * casts.
     */
    public void deal_with_attr(View view){
        try {
            int atIdx = (Integer) view.getTag();
            LinearLayout scrollView = (LinearLayout) view.getParent();
            int mIdx = (Integer) scrollView.getTag();
            ArrayList<Integer> idxArray = selectedAttrValues.get(mIdx);
            boolean flag = false;
            if (containsId(atIdx, idxArray)) { //Cancel selection
                if (idxArray.size() > 0) {
                    for (int l = 0; l < idxArray.size(); l++) {
                        if (idxArray.get(l) == atIdx) {
                            idxArray.remove(l);
                            flag = true;
                            break;
                        }
                    }
                }
            } else {
                idxArray.add(atIdx);
            }
            selectedAttrValues.set(mIdx, idxArray);
            if (flag == false) {
                view.setBackgroundResource(R.drawable.huise_border_two);
            } else {
                view.setBackgroundResource(R.drawable.huise_border_one);
            }

            String filter_attr = "";
            if (selectedAttrValues.size() > 0) {
                for (int k = 0; k < selectedAttrValues.size(); k++) {
                    String xscIsUsedandValue = joinIds(",", selectedAttrValues.get(k));
                    if (k == 0) {
                        if(xscIsUsedandValue.isEmpty()){
                            xscIsUsedandValue = "0";
                        }
                        filter_attr = xscIsUsedandValue;
                    } else {
                        if(xscIsUsedandValue.isEmpty()){
                            xscIsUsedandValue = "0";
                        }
                        filter_attr = filter_attr + "." + xscIsUsedandValue;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            RemoteLog.sendError(e.getMessage());
        }
    }

    /**
     * Joins the ids with separator but drops the first element when it is 0 or negative, which
     * removes the sentinel from attribute lists and the [0] no-category marker. Later elements are
     * kept as they are: [0, 5, 7] gives "5,7", [0] gives "", [3, 0] gives "3,0". With "." it also
     * builds filter_attr_id, so [213, 236] gives "213.236".
     */
    private String joinIds(String separator, ArrayList<Integer> arr) {
        String value = "";
        for (int i = 0; i < arr.size(); i++) {
            if (i == 0) {
                if(arr.get(i) > 0) {
                    value = String.valueOf(arr.get(i));
                }
            } else {
                if(value.isEmpty()){
                    value = String.valueOf(arr.get(i));
                }else {
                    value = value + separator + String.valueOf(arr.get(i));
                }
            }
        }

        return value;
    }

    /**
     * Handles the fixed layout buttons by id. Each unit tab sets packingUnit and goodsBuyType,
     * resets the category choice to [0] and fetches the attribute rows for the first category of
     * that unit.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        Calendar now;
        switch (viewId) {
            case R.id.choosePriceVinBut:
                // Runs on a worker so the preference write stays off the main thread. The label is
                // updated afterwards through uiHandler.
                RateSaveThread rateSaveThread = new RateSaveThread(this);
                rateSaveThread.start();
                break;
            case R.id.goodsBuyTypeButA:
                packingUnit = 1;
                goodsBuyType = AppConfig.TYPE_FIXED_PRICE;
                selectedCateIds.clear();
                selectedCateIds.add(0);
                updateCateVisibility();
                requestCateAttrsById();
                updateUnitColors(goodsBuyType);
                break;
            case R.id.goodsBuyTypeButB:
                packingUnit = 2;
                goodsBuyType = AppConfig.TYPE_WEIGHABLE;
                selectedCateIds.clear();
                selectedCateIds.add(0);
                updateCateVisibility();
                requestCateAttrsById();
                updateUnitColors(goodsBuyType);
                break;
            // Search by goods SN: every other filter is reset first, then the count request is
            // sent, and a positive count returns an SN-only filter.
            case R.id.sousuoBut:
                resetFiltersAndSearch();
                GoToGoodsSnScreening(view);
                break;

            case R.id.start_timeTextView:
                 now = Calendar.getInstance();
                // Builds the picker's start date. Calendar months count from 0, so a shown month m
                // becomes m - 1. January becomes month 12 of the year before, which a lenient
                // Calendar rolls over to January of the original year. An empty label goes through
                // the same conversion with today's date.
                if(startTimeView.getText().toString().isEmpty()){
                    long ts = Long.valueOf(String.valueOf(new Date().getTime()).substring(0,10));
                    int year = Integer.valueOf(new SimpleDateFormat("yyyy").format(new Date(ts * 1000)));
                    int month = Integer.valueOf(new SimpleDateFormat("MM").format(new Date(ts * 1000)));
                    if(month <= 1){
                        year = year - 1;
                    }
                    if(month> 1){
                        month = month - 1;
                    } else {
                        month = 12;
                    }
                    int day = Integer.valueOf(new SimpleDateFormat("dd").format(new Date(ts * 1000)));
                    now.set(year, month, day);
                }else {
                    // Example: "2024-01-15" becomes set(2023, 12, 15), which is 15 January 2024,
                    // and "2024-03-15" becomes set(2024, 2, 15). A non-numeric piece makes
                    // Integer.valueOf throw.
                    String dstr = startTimeView.getText().toString();
                    String[] dstrArray = dstr.split("-");
                    int year = 0;
                    int month = 1;
                    int day = 1;
                    if (dstrArray.length > 0) {
                        if (dstrArray.length == 1) {
                            year = Integer.valueOf(dstrArray[0]);
                        }
                        if (dstrArray.length == 2) {
                            year = Integer.valueOf(dstrArray[0]);
                            month = Integer.valueOf(dstrArray[1]);
                            if(month>1){
                                month = month - 1;
                            } else {
                                month = 12;
                            }
                        }
                        if (dstrArray.length >= 3) {
                            year = Integer.valueOf(dstrArray[0]);
                            month = Integer.valueOf(dstrArray[1]);
                            if(month <= 1){
                                year = year - 1;
                            }
                            if(month>1){
                                month = month - 1;
                            } else {
                                month = 12;
                            }
                            day = Integer.valueOf(dstrArray[2]);
                        }
                    }
                    now.set(year, month, day);
                }

                // The chosen date is written back to the label as yyyy-MM-dd. startTime itself
                // changes only when okTimeBut is pressed.
                TimePickerBuilder pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//Selected callback
                        startTimeView.setText(formatDate(date));
                    }
                });
                pvTime.setDate(now);
                // Six empty labels, one for each of the year, month, day, hour, minute and second
                // wheels, so no unit text is shown beside them.
                pvTime.setLabel("", "", "", "", "","");
                pvTime.build().show();
                break;
            case R.id.end_timeTextView:
                now = Calendar.getInstance();
                if(endTimeView.getText().toString().isEmpty()){
                    long ts = Long.valueOf(String.valueOf(new Date().getTime()).substring(0,10));
                    int year = Integer.valueOf(new SimpleDateFormat("yyyy").format(new Date(ts * 1000)));
                    int month = Integer.valueOf(new SimpleDateFormat("MM").format(new Date(ts * 1000)));
                    if(month <= 1){
                        year = year - 1;
                    }
                    if(month> 1){
                        month = month - 1;
                    } else {
                        month = 12;
                    }
                    int day = Integer.valueOf(new SimpleDateFormat("dd").format(new Date(ts * 1000)));
                    now.set(year, month, day);
                }else {
                    // Same conversion as the start picker, except that here a value with two parts
                    // also steps the year back for January.
                    String dstr = endTimeView.getText().toString();
                    String[] dstrArray = dstr.split("-");
                    int year = 0;
                    int month = 1;
                    int day = 1;
                    if (dstrArray.length > 0) {
                        if (dstrArray.length == 1) {
                            year = Integer.valueOf(dstrArray[0]);
                        }
                        if (dstrArray.length == 2) {
                            year = Integer.valueOf(dstrArray[0]);
                            month = Integer.valueOf(dstrArray[1]);
                            if(month <= 1){
                                year = year - 1;
                            }
                            if(month>1){
                                month = month-1;
                            } else {
                                month = 12;
                            }
                        }
                        if (dstrArray.length >= 3) {
                            year = Integer.valueOf(dstrArray[0]);
                            month = Integer.valueOf(dstrArray[1]);
                            if(month <= 1){
                                year = year - 1;
                            }
                            if(month>1){
                                month = month-1;
                            } else {
                                month = 12;
                            }
                            day = Integer.valueOf(dstrArray[2]);
                        }
                    }
                    now.set(year, month, day);
                }

                TimePickerBuilder pvTime2 = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//Selection callback
                        endTimeView.setText(formatDate(date));
                    }
                });
                pvTime2.setDate(now);
                pvTime2.setLabel("", "", "", "", "","");
                pvTime2.build().show();
                break;
            // Copies the picked range into startTime and endTime, which the requests and the
            // result send together with addTime "custom".
            case R.id.okTimeBut:
                timeLayout.setVisibility(View.GONE);
                startTime = startTimeView.getText().toString();
                endTime = endTimeView.getText().toString();
                screeningButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Drops the milliseconds the same way initView does, keeping the first 10 digits of the epoch
     * milliseconds, and formats as yyyy-MM-dd in the default time zone.
     */
    private String formatDate(Date date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long ts = Long.valueOf(String.valueOf(date.getTime()).substring(0,10));
        return sdf.format(new Date(ts * 1000));
    }
    //Return to the previous page
    private void returnFilterResult() {
        // Builds the result Intent from the current state and finishes with SCREENING_RESULT_CODE.
        // The keys match what onCreate reads, so the caller can pass the extras back to reopen
        // with the same filter. Rows [0, 12, 15], [0] and [0, 30] give "12,15.0.30". An empty row
        // becomes "0", so segment positions stay aligned with filter_attr_id.
        String filter_attr = "";
        filterAttr = "";
        catFilterAttr = "";
        if (selectedAttrValues.size() > 0) {
            for (int k = 0; k < selectedAttrValues.size(); k++) {
                String xscIsUsedandValue = joinIds(",", selectedAttrValues.get(k));
                if (k == 0) {
                    if(xscIsUsedandValue.isEmpty()){
                        xscIsUsedandValue = "0";
                    }
                    filter_attr = xscIsUsedandValue;
                } else {
                    if(xscIsUsedandValue.isEmpty()){
                        xscIsUsedandValue = "0";
                    }
                    filter_attr = filter_attr + "." + xscIsUsedandValue;
                }
            }
        }

        Intent intent = new Intent();
        intent.putExtra("city_id", joinIds(",", selectedCityIds));
        // Default mode sends no attribute filter, even if rows were built with preselected values.
        if (filterMode == 1) { //Default Mode
            intent.putExtra("filterattr", "");
            intent.putExtra("filter_attr_id", "");
        } else {
            intent.putExtra("filterattr", filter_attr);
            intent.putExtra("filter_attr_id", joinIds(".", attrIds));
        }
        // [0] serializes to "", so no category reaches the caller as an empty cate_id_list, which
        // onCreate parses back into an empty selection.
        intent.putExtra("cate_id_list", joinIds(",", selectedCateIds));
        intent.putExtra("cat_filter_attr", catFilterAttr);
        intent.putExtra("add_time", addTime);
        intent.putExtra("start_time", startTime);
        intent.putExtra("end_time", endTime);
        intent.putExtra("attr_type_id", attrTypeId);
        intent.putExtra("is_select_guanxia",selectedGuanxia);
        intent.putExtra("agent_company_id",agentCompanyId);
        intent.putExtra("goods_buy_type",goodsBuyType);
        intent.putExtra("is_select_video",selectedVideo);
        intent.putExtra("is_select_cert",selectedCert);
        intent.putExtra("choose_rate_id",chooseRateId);
        intent.putExtra("is_select_tax",selectedTax);
        intent.putExtra("is_clear_data",filterMode == 1 ? "1" : "0"); // Reset filtering condition mode to default
        intent.putExtra("is_packing_unit",packingUnit);//是否确定打包

        // The ranges and the SN come from the edit texts as typed, so they may differ from the
        // formatted values initView put there.
        intent.putExtra("goods_sn", goodsSnEdit.getText().toString());
        intent.putExtra("price_min", (priceMinEdit.getText().toString().isEmpty()) ? "" : priceMinEdit.getText().toString());
        intent.putExtra("price_max", (priceMaxEdit.getText().toString().isEmpty()) ? "" : priceMaxEdit.getText().toString());
        intent.putExtra("weight_min", (weightMinEdit.getText().toString().isEmpty()) ? "" : weightMinEdit.getText().toString());
        intent.putExtra("weight_max", (weightMaxEdit.getText().toString().isEmpty()) ? "" : weightMaxEdit.getText().toString());

        // The maxima go out as Double strings, so 1000000 becomes "1000000.0".
        intent.putExtra("original_max_price", String.valueOf(originalMaxPrice));
        intent.putExtra("original_max_weight", String.valueOf(originalMaxWeight));
        setResult(SCREENING_RESULT_CODE, intent);
        finish();
    }

    /**
     * Linear search by equals. Empty pieces from split never match a non-empty id.
     */
    private boolean containsString(String find, String[] arr) {
        boolean cont = false;
        for (int i = 0; i < arr.length; i++) {
            if (find.equals(arr[i])) {
                cont = true;
                break;
            }
        }
        return cont;
    }

    /**
     * Linear search. find is an int, so each Integer element is unboxed and compared by value.
     */
    private boolean containsId(int find, ArrayList<Integer> arr) {
        boolean cont = false;
        for (int i = 0; i < arr.size(); i++) {
            if (find == arr.get(i)) {
                cont = true;
                break;
            }
        }
        return cont;
    }

    //獲取CacheKey
    public class CacheLoadThread extends Thread {

        /**
         * Reads the cached panel for the top category and the saved currency choice off the main
         * thread, then hands the text to CacheResultRunnable through uiHandler.
         */
        private String cacheKey;
        private WeakReference<Context> mContext;

        CacheLoadThread(String cacheKey, Context context) {
            // The language is appended to the key, so each language caches separately. For example
            // topCateId 3 in "en" reads "goods_cate_attr_3_en".
            this.cacheKey = cacheKey + "_" + Application.getInstance().getLanguage();
            mContext = new WeakReference<>(context);
        }

        @Override
        public void run() {
            String result = "";
            // Without storage permission the cache is not read, and result stays "", which
            // CacheResultRunnable treats as a miss.
            if (ContextCompat.checkSelfPermission(Application.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                dataCache = DataCache.get(mContext.get());
                Object cacheVal = dataCache.read(cacheKey);
                // String.valueOf turns a null read into "null". At four characters it also fails
                // the length > 10 test and counts as a miss.
                result = String.valueOf(cacheVal);
            }
            // Reading the rate here means rateName is set before CacheResultRunnable puts it into
            // the label.
            prefs = mContext.get().getSharedPreferences("settingsxml", MODE_PRIVATE);
            chooseRateId = prefs.getInt("choose_rate_id", 0);
            rateName = prefs.getString("choose_rate_name", "($ USD)");

            CacheResultRunnable cacheResultRunnable = new CacheResultRunnable(result);
            uiHandler.post(cacheResultRunnable);
        }
    }

    /**
     * Flips the currency between USD (id 0) and Application.rateId, with the label "(" +
     * Application.rateName + ")". It saves both values in "settingsxml" and posts a
     * RateTextRunnable to update the label on the main thread.
     */
    public class RateSaveThread extends Thread {

        private WeakReference<Context> mContext;

        RateSaveThread(Context context) {
            mContext = new WeakReference<>(context);
        }

        @Override
        public void run() {
            try {
                if (prefs == null) {
                    prefs = mContext.get().getSharedPreferences("settingsxml", MODE_PRIVATE);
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
                editor.commit();

                RateTextRunnable rateTextRunnable = new RateTextRunnable("");
                uiHandler.post(rateTextRunnable);
            } catch (Exception ex) {
                if (Application.debugLog) {
                    ex.printStackTrace();
                }
                RemoteLog.sendError(ex.getMessage());
            }
        }
    }

    /**
     * Runs on the main thread with the cache text. More than 10 characters counts as a hit: the
     * text goes into cacheResult and cacheReady is set. Anything else is a miss: the currency
     * label is shown and requestCateAttrsByList loads the panel from the server. When
     * Application.rateId is 0, the USD choice is forced first.
     */
    public class CacheResultRunnable implements Runnable {

        private String cacheStr;

        CacheResultRunnable( String nc) {
            cacheStr = nc;
        }

        @Override
        public void run() {
            try {
                if(Application.rateId == 0){
                    rateName = "($ USD)";
                    chooseRateId = 0;
                }
                if (null != cacheStr && cacheStr != "" && cacheStr.length() > 10) {
                    cacheResult = cacheStr;
                    cacheReady = true;
                }else{
                    cacheReady = false;
                    priceTypeView.setText(rateName);
                    requestCateAttrsByList();//获取接口数据
                }

            } catch (Exception e) {
                e.printStackTrace();
                RemoteLog.sendError(e.getMessage());
            }
        }
    }

    /**
     * Main-thread step after RateSaveThread that copies rateName into priceTypeView.
     */
    public class RateTextRunnable implements Runnable {

        RateTextRunnable(String cacheStr) {
        }

        @Override
        public void run() {
            try {
                priceTypeView.setText(rateName);

            } catch (Exception e) {
                e.printStackTrace();
                RemoteLog.sendError(e.getMessage());
            }
        }
    }

    //保存缓存
    public class CacheSaveThread extends Thread {

        /**
         * Writes jsonText under the key plus the language, expiring after expireSeconds, and only
         * with storage permission granted. Errors are logged inside run and do not reach the
         * thread that started it.
         */
        private String cacheKey;
        private String jsonText;
        private int expireSeconds;
        private Context context;

        public CacheSaveThread(String cacheKey, String attrFilter, int cacheSeconds, Context context) {
            this.cacheKey = cacheKey + "_" + Application.getInstance().getLanguage();
            this.jsonText = attrFilter;
            this.expireSeconds = cacheSeconds;
            this.context = context;
        }

        @Override
        public void run() {
            try {
                if (ContextCompat.checkSelfPermission(Application.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    dataCache = DataCache.get(context);
                    dataCache.put(cacheKey, jsonText, expireSeconds);
                }
            } catch (Exception e) {
                if (Application.debugLog) {
                    e.printStackTrace();
                }
                RemoteLog.sendError(e.getMessage());
            }
        }
    }

    // Convert pixel dp
    private int dpToPx(int dp) {
        // Scales by a whole-number factor: densityDpi / 240 for screens of 480 dpi or more with
        // density at least 3, otherwise densityDpi / 160. At 480 dpi the factor is 2, so 40 dp
        // becomes 80 px. At 440 dpi (density 2.75) the second branch also gives 2, and at 240 dpi
        // it gives 1.
        int resultPx = 0;
        if (densityDpi >= 480 && density >= 3) {
            resultPx = dp * (densityDpi / 240);
        } else {
            resultPx = dp * (densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        }
        return resultPx;
    }

    /**
     * Copies density and densityDpi from the default display for dpToPx and the padding
     * calculations.
     */
    private void initDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        screenWidth = dm.widthPixels;
        density = dm.density;
        densityDpi = dm.densityDpi;
    }

    /**
     * Plain dialog with a title and a message but no buttons, so back is what closes it.
     */
    private void showAlert(String title, String msg) {
        AlertDialog ad = new AlertDialog.Builder(hostActivity).create();
        ad.setTitle(title);
        ad.setMessage(msg);
        ad.show();
    }

    /**
     * A DatePickerDialog fragment tagged "Datepickerdialog" can outlive a recreated activity.
     * Attaching this instance as its listener again lets onDateSet reach the current fields.
     */
    @Override
    public void onResume() {
        super.onResume();
        com.borax12.materialdaterangepicker.date.DatePickerDialog dpd = (com.borax12.materialdaterangepicker.date.DatePickerDialog)
                getFragmentManager().findFragmentByTag("Datepickerdialog");
        if(dpd != null) {
            dpd.setOnDateSetListener(this);
        }
    }

    /**
     * monthOfYear counts from 0, so 1 is added. The parts are not zero-padded, so (2024, 0, 5)
     * gives "2024-1-5", unlike the yyyy-MM-dd produced by formatDate.
     */
    @Override
    public void onDateSet(com.borax12.materialdaterangepicker.date.DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        startTime = year + "-" + (monthOfYear+1) + "-" + dayOfMonth;
        endTime = yearEnd + "-" + (monthOfYearEnd+1) + "-" + dayOfMonthEnd;
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second, int millisecond) {
    }

    /**
     * Sends the count request with the full current state. The goods_num in the response decides
     * in ResponseCallback whether returnFilterResult runs. packingUnit 0 is sent as 1, and the
     * field keeps that value for the returned result.
     */
    public void GoToScreening(View view){
        String filter_attr = "";
        filterAttr = "";
        catFilterAttr = "";
        if (selectedAttrValues.size() > 0) {
            for (int k = 0; k < selectedAttrValues.size(); k++) {
                String xscIsUsedandValue = joinIds(",", selectedAttrValues.get(k));
                if (k == 0) {
                    if(xscIsUsedandValue.isEmpty()){
                        xscIsUsedandValue = "0";
                    }
                    filter_attr = xscIsUsedandValue;
                } else {
                    if(xscIsUsedandValue.isEmpty()){
                        xscIsUsedandValue = "0";
                    }
                    filter_attr = filter_attr + "." + xscIsUsedandValue;
                }
            }
        }
        HashMap<String, Object> requestParams = new HashMap<>();
        if(packingUnit == 0){  //default
            packingUnit = 1;
        }
        requestParams.put("city_id", joinIds(",", selectedCityIds));
        requestParams.put("filter_attr", filter_attr);
        requestParams.put("filter_attr_id", joinIds(".", attrIds));
        requestParams.put("cate_id_list", joinIds(",", selectedCateIds)); //Select the property category
        requestParams.put("cat_filter_attr", catFilterAttr); //Product Class Attribute Filter Fields
        requestParams.put("add_time", addTime);
        requestParams.put("is_clear_data", filterMode == 1 ? "1" : "0"); // Reset filtering condition mode to default
        requestParams.put("goods_sn", goodsSnEdit.getText().toString());
        requestParams.put("is_select_guanxia", selectedGuanxia);
        requestParams.put("agent_company_id", agentCompanyId);
        requestParams.put("is_select_video", selectedVideo);
        requestParams.put("is_packing_unit", packingUnit);//是否确定打包
        requestParams.put("is_select_cert", selectedCert);
        requestParams.put("choose_rate_id", chooseRateId);
        requestParams.put("is_select_tax", selectedTax);
        requestParams.put("goods_buy_type", goodsBuyType);
        requestParams.put("price_min", priceMinEdit.getText().toString());
        requestParams.put("price_max", priceMaxEdit.getText().toString());
        requestParams.put("weight_min", weightMinEdit.getText().toString());
        requestParams.put("weight_max", weightMaxEdit.getText().toString());
        requestParams.put("top_cate_id", String.valueOf(topCateId));
        requestParams.put("cate_id", String.valueOf(topCateId));
        requestParams.put("start_time", startTime);
        requestParams.put("end_time", endTime);

        requestParams.put("id", topCateId);
        requestGoodsNumber(requestParams);
    }

    /**
     * Same request as GoToScreening, but packingUnit 0 is not turned into 1. It runs after
     * resetFiltersAndSearch, so most values are their defaults.
     */
    public void GoToGoodsSnScreening(View view){
        String filter_attr = "";
        filterAttr = "";
        catFilterAttr = "";
        if (selectedAttrValues.size() > 0) {
            for (int k = 0; k < selectedAttrValues.size(); k++) {
                String xscIsUsedandValue = joinIds(",", selectedAttrValues.get(k));
                if (k == 0) {
                    if(xscIsUsedandValue.isEmpty()){
                        xscIsUsedandValue = "0";
                    }
                    filter_attr = xscIsUsedandValue;
                } else {
                    if(xscIsUsedandValue.isEmpty()){
                        xscIsUsedandValue = "0";
                    }
                    filter_attr = filter_attr + "." + xscIsUsedandValue;
                }
            }
        }
        HashMap<String, Object> requestParams = new HashMap<>();

        requestParams.put("city_id", joinIds(",", selectedCityIds));
        requestParams.put("filter_attr", filter_attr);
        requestParams.put("filter_attr_id", joinIds(".", attrIds));
        requestParams.put("cate_id_list", joinIds(",", selectedCateIds)); //Select the property category
        requestParams.put("cat_filter_attr", catFilterAttr); //Product Class Attribute Filter Fields

        requestParams.put("add_time", addTime);
        requestParams.put("is_clear_data", filterMode == 1 ? "1" : "0"); // Reset filtering condition mode to default
        requestParams.put("goods_sn", goodsSnEdit.getText().toString());
        requestParams.put("is_select_guanxia", selectedGuanxia);
        requestParams.put("agent_company_id", agentCompanyId);
        requestParams.put("is_select_video", selectedVideo);
        requestParams.put("is_packing_unit", packingUnit);//Pack or not
        requestParams.put("is_select_cert", selectedCert);
        requestParams.put("choose_rate_id", chooseRateId);
        requestParams.put("is_select_tax", selectedTax);
        requestParams.put("goods_buy_type", goodsBuyType);
        requestParams.put("price_min", priceMinEdit.getText().toString());
        requestParams.put("price_max", priceMaxEdit.getText().toString());
        requestParams.put("weight_min", weightMinEdit.getText().toString());
        requestParams.put("weight_max", weightMaxEdit.getText().toString());
        requestParams.put("top_cate_id", String.valueOf(topCateId));
        requestParams.put("cate_id", String.valueOf(topCateId));
        requestParams.put("start_time", startTime);
        requestParams.put("end_time", endTime);

        requestParams.put("id", topCateId);
        requestGoodsNumber(requestParams);
    }

    /**
     * Has the one-View signature an android:onClick layout attribute needs. It clears both the
     * stored SN and the text field.
     */
    public void get_del_goods_sn(View view){  //del goods_sn
        goodsSn = "";
        goodsSnEdit.setText("");
    }

    /**
     * Closes the custom date panel without copying the dates, so startTime and endTime keep their
     * earlier values.
     */
    public void goneZidingyiTime(View view){
        timeLayout.setVisibility(View.GONE);
        screeningButton.setVisibility(View.VISIBLE);
    }

    /**
     * Every count request uses what = code12, which ResponseCallback routes to the goods_num
     * check.
     */
    private void requestGoodsNumber(HashMap<String, Object> requestParams) {
        postRequest(NetworkManager.code12, "goodslist/attrGoodsNumber", requestParams, new ResponseCallback());
    }
}
