package cn.fenberex.ridiamonds.company;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;

import app.api.NetworkManager;
import app.common.constant.AppConfig;
import app.log.RemoteLog;
import app.util.GlideUrlUtils;

import com.yanzhenjie.nohttp.rest.Response;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupplierGoodsFormActivity extends UserBaseActivity
        implements View.OnClickListener {
    public TextView regionTextView;
    public TextView goodsPriceView;
    public TextView rateSymbolView;
    public TextView tariffView;
    public LinearLayout categoryContainer;
    public TextView goodsTypeView;
    public SimpleAdapter countryAdapter;
    public EditText sizeLengthEdit;
    public EditText sizeWidthEdit;
    public EditText sizeHeightEdit;
    public TextView sizeSeparatorView;
    public RelativeLayout regionLayout;
    public Button submitButton;
    public RelativeLayout packingLayout;
    public RelativeLayout fixedPriceLayout;
    public IntentFilter intentFilter;
    public RadioButton pieceUnitButton;
    public LocalBroadcastReceiver localReceiver;
    public RadioButton weightUnitButton;
    public androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager;
    public RadioButton packUnitButton;
    public RadioButton goodsTariffButton;
    public TextView categoryNameView;
    public RelativeLayout categoryLayout;
    public TextView costPriceTitleView;
    public RelativeLayout supplierLayout;
    public float density;
    public int screenDpi;
    public LinearLayout attrContainer;
    public RelativeLayout goodsImageLayout;
    public RelativeLayout agentLayout;
    public EditText goodsNumberEdit;
    public RelativeLayout countryLayout;
    public RelativeLayout cityLayout;
    public RelativeLayout sizeLayout;
    public ListView countryListView;
    public ListView provinceListView;
    public RadioButton tariffTypeDefaultButton;
    public ListView cityListView;
    public JSONArray countryList;
    public RadioButton tariffTypeCustomButton;
    public MyToolbar toolbar;
    public ScrollView scrollView;
    public JSONArray provinceList;
    public ImageView adImageView;
    public RelativeLayout adLayout;
    public ImageView goodsImageView;
    public ImageView mediaImageView;
    public TextView titleView;
    public int maxSelectCount = 5;
    public int selectedPosition = 0;
    public int uploadIndex = 0;
    public String action = "add";
    public JSONArray attrList = new JSONArray();
    public JSONObject goodsInfo = new JSONObject();
    public ArrayList<String> imageUrls = new ArrayList<>();
    public ArrayList<Integer> attrIds = new ArrayList<>();
    public ArrayList<Integer> attrValueIds = new ArrayList<>();
    public ArrayList<String> attrValues = new ArrayList<>();
    public JSONArray cateList = new JSONArray();
    public JSONArray goodsAddrList = new JSONArray();
    public JSONArray suppliersList = new JSONArray();
    public int goodsId = 0;
    public JSONArray attrChildList = new JSONArray();
    public String mediaType = "image";
    public String mediaFile = "";
    public int adLoaded = 0;
    public String adImageUrl = "";
    public int fileRequestCode = 601;
    public Map<String, String> formParams = new HashMap<>();
    public ArrayList<HashMap<String, String>> attrItems = new ArrayList<>();
    public ArrayList<Integer> selectedAttrIds = new ArrayList<>();
    public JSONArray wuseDiamondAttrs = new JSONArray();
    public JSONArray notPackingUnitCates = new JSONArray();
    public int countryId = 0;
    public int provinceId = 0;
    public int cityId = 0;
    public Map<Integer, String> regionNames = new HashMap<>();
    public ArrayList<HashMap<String, Object>> countryItems = new ArrayList<>();
    public ArrayList<HashMap<String, Object>> provinceItems = new ArrayList<>();
    public ArrayList<HashMap<String, Object>> cityItems = new ArrayList<>();
    public int adCountdown = 99;
    public int goodsBuyType = 1;
    public int categoryId = 0;
    public int topCateId = 0;
    public int supplierId = 0;
    public String rateData = "1.0000";
    public String rateSymbol = "";
    public String rateName = "";
    public String agentComName = "";
    public int currencyId = 0;
    public int agentComId = 0;
    public int packingUnit = 0;
    public String thumbUrl = "";
    public int goodsType = 0;
    public int goodsRateType = 0;
    public UserBaseActivity.ActivityHandler handler = new UserBaseActivity.ActivityHandler(Looper.myLooper(), this);
    public String imageUrl = "";
    public String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    public class LocalBroadcastReceiver extends BroadcastReceiver {

        public String action = "com.example.broadcasttest.LOCAL_BROADCAST";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (action.equals(intent.getAction())) {
                intent.getStringExtra("IntentType");
            }
        }
    }

    // Handles the responses to the requests sent by this form
    public class ConnectionErrorCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        @Override
        public void onSucceed(int requestId, Response<String> response) {
            // Only a response that passes this first 200 check is parsed. Any other response is
            // dropped here, with no dialog and no log.
            if (response.responseCode() == 200) {
                String responseBody = response.get();
                if (responseBody != null) {
                    try {
                        // An empty body is skipped. Any body that is not valid JSON, or that lacks
                        // "code" or "msg", throws into the catch at the bottom.
                        if (responseBody.length() > 0) {
                            JSONObject jsonObj = new JSONObject(responseBody);
                            int statusCode = jsonObj.getInt("code");
                            String message = jsonObj.getString("msg");
                            if (Application.debugLog) {
                                System.out.println(responseBody);
                            }
                            // This is the application code from the JSON body. It is separate from
                            // the status checked above, and only 200 here runs the per-request
                            // handlers.
                            if (statusCode == 200) {
                                if (requestId == NetworkManager.GET_AD) {
                                    JSONObject dataObj = jsonObj.getJSONObject("data");
                                    if (dataObj.getString("is_data").equals("ok")) {
                                        setAdLoaded(SupplierGoodsFormActivity.this, 1);
                                        if (!dataObj.getString("thumb_url").isEmpty()) {
                                            setAdImageUrl(SupplierGoodsFormActivity.this, dataObj.getString("thumb_url"));
                                            com.bumptech.glide.Glide.with(SupplierGoodsFormActivity.this)
                                                    .load(GlideUrlUtils.getImageUrl(dataObj.getString("thumb_url")))
                                                    .error(R.drawable.img_error)
                                                    .into(getAdImageView(SupplierGoodsFormActivity.this));
                                        }
                                        // The ad is only shown while the countdown is zero or
                                        // below. The field starts at 99, so this block stays idle
                                        // until something else lowers the countdown.
                                        if (getAdCountdown(SupplierGoodsFormActivity.this) <= 0) {
                                            // The countdown is reset before it is read for the
                                            // delay, so the hide runnable fires after 4 * 1000 =
                                            // 4000 ms. The 600 ms fade-in runs inside that window.
                                            setAdCountdown(SupplierGoodsFormActivity.this, 4);
                                            // Alpha is set to 0 before the view becomes visible,
                                            // so the layout fades in instead of flashing at full
                                            // opacity.
                                            getAdLayout(SupplierGoodsFormActivity.this).setAlpha(0.0F);
                                            getAdLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                            getAdLayout(SupplierGoodsFormActivity.this).animate().alpha(1.0F).setDuration(600L);
                                            getHandler(SupplierGoodsFormActivity.this).postDelayed(
                                                    getAdHideRunnable(SupplierGoodsFormActivity.this),
                                                    getAdCountdown(SupplierGoodsFormActivity.this) * 1000);
                                        }
                                    } else {
                                        // A response without "is_data" equal to "ok" marks the ad
                                        // as not loaded. The countdown and layout are left as they
                                        // were.
                                        setAdLoaded(SupplierGoodsFormActivity.this, 0);
                                    }
                                }
                                if (requestId == NetworkManager.GET_ATTR_CHILD) {
                                    setAttrChildList(SupplierGoodsFormActivity.this, jsonObj.getJSONArray("data"));
                                    SupplierGoodsFormActivity.this.renderAttrRows();
                                }
                                if (requestId == NetworkManager.GET_CATEGORY_LIST) {
                                    getCategoryPanel(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                    getCategoryContainer(SupplierGoodsFormActivity.this).removeAllViews();
                                    JSONArray categoryArray = jsonObj.getJSONArray("data");
                                    for (int i = 0; i < categoryArray.length(); i++) {
                                        JSONObject categoryObj = categoryArray.getJSONObject(i);
                                        TextView tv = new TextView(SupplierGoodsFormActivity.this);
                                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT);
                                        lp.setMargins(0, 10, 0, 0);
                                        // This is integer division done before the multiply. At
                                        // 480 dpi, 480 / 160 * 50 = 150 px. At 240 dpi, 240 / 160
                                        // = 1, so the height is 50 px. Below 160 dpi the height
                                        // becomes 0.
                                        lp.height = getScreenDpi(SupplierGoodsFormActivity.this) / 160 * 50;
                                        tv.setLayoutParams(lp);
                                        tv.setText(categoryObj.getString("cat_name"));
                                        // The tag packs "id@name" so the click handler can get
                                        // both back. If a name contains "@", parts[1] keeps only
                                        // the text before its first "@".
                                        tv.setTag(categoryObj.getInt("cat_id") + "@" + categoryObj.getString("cat_name"));
                                        tv.setTextSize(16.0F);
                                        tv.setGravity(Gravity.CENTER);
                                        tv.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The tapped row is highlighted, but rows tapped
                                                // earlier are not reset here.
                                                v.setBackgroundColor(-862862);
                                                String[] parts = ((String) v.getTag()).split("@");
                                                // The tag's first part must parse as an integer, or
                                                // Integer.valueOf throws inside the click handler.
                                                setCategoryId(SupplierGoodsFormActivity.this, Integer.valueOf(parts[0]));
                                                SupplierGoodsFormActivity.this.selectCategory(parts[1]);
                                            }
                                        });
                                        getCategoryContainer(SupplierGoodsFormActivity.this).addView(tv);
                                    }
                                }
                                if (requestId == NetworkManager.GET_GOODS_SN) {
                                    JSONObject skuData = jsonObj.getJSONObject("data");
                                    getGoodsSnView(SupplierGoodsFormActivity.this).setText(skuData.getString("system_goods_sn"));
                                }
                                if (requestId == NetworkManager.GET_COUNTRY_LIST) {
                                    setCountryList(SupplierGoodsFormActivity.this, jsonObj.getJSONArray("data"));
                                    // The country rows and the index-to-id map are built only
                                    // while countryItems is empty. Later responses replace
                                    // countryList but reuse the rows and ids from the first build.
                                    if (getCountryList(SupplierGoodsFormActivity.this).length() > 0
                                            && getCountryItems(SupplierGoodsFormActivity.this).size() == 0) {
                                        for (int i = 0; i < getCountryList(SupplierGoodsFormActivity.this).length(); i++) {
                                            JSONObject regionObj = getCountryList(SupplierGoodsFormActivity.this).getJSONObject(i);
                                            HashMap<String, Object> map = new HashMap<>();
                                            map.put("ItemText", regionObj.getString("region_name"));
                                            getCountryItems(SupplierGoodsFormActivity.this).add(map);
                                            // The ListView position is the array index i. The
                                            // click handlers use this map to turn a position back
                                            // into a region_id.
                                            getCountryIdMap(SupplierGoodsFormActivity.this)
                                                    .put(i, String.valueOf(regionObj.getInt("region_id")));
                                        }
                                        setCountryAdapter(SupplierGoodsFormActivity.this, new SimpleAdapter(
                                                SupplierGoodsFormActivity.this,
                                                getCountryItems(SupplierGoodsFormActivity.this),
                                                R.layout.item_city,
                                                new String[] { "ItemText" },
                                                new int[] { R.id.cityid }));
                                        getCountryListView(SupplierGoodsFormActivity.this)
                                                .setAdapter(getCountryAdapter(SupplierGoodsFormActivity.this));
                                        getCountryListView(SupplierGoodsFormActivity.this).setOnItemClickListener(
                                                new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                        // The id is looked up by position through the map.
                                                        // The name is read from countryList at the same
                                                        // position, so both must keep the same order.
                                                        setCountryId(SupplierGoodsFormActivity.this,
                                                                Integer.parseInt(getCountryIdMap(SupplierGoodsFormActivity.this).get(position)));
                                                        try {
                                                            JSONObject regionData = getCountryList(SupplierGoodsFormActivity.this)
                                                                    .getJSONObject(position);
                                                            // Choosing a country clears the province and city
                                                            // names, so the region text never combines a new
                                                            // country with an old province or city.
                                                            getRegionNames(SupplierGoodsFormActivity.this).put(0, regionData.getString("region_name"));
                                                            getRegionNames(SupplierGoodsFormActivity.this).put(1, "");
                                                            getRegionNames(SupplierGoodsFormActivity.this).put(2, "");
                                                            // Each level is loaded only after a choice at the
                                                            // level above: country, then province, then city.
                                                            SupplierGoodsFormActivity.this.loadProvinceList();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                    }
                                    // Runs on every country response, even an empty one, so the
                                    // list height always matches its current content.
                                    SupplierGoodsFormActivity.this.fixListViewHeight(getCountryListView(SupplierGoodsFormActivity.this));
                                }
                                if (requestId == NetworkManager.GET_PROVINCE_LIST) {
                                    setProvinceList(SupplierGoodsFormActivity.this, jsonObj.getJSONArray("data"));
                                    // An empty province array leaves the adapter and click handler
                                    // from the previous response in place.
                                    if (getProvinceList(SupplierGoodsFormActivity.this).length() > 0) {
                                        for (int i = 0; i < getProvinceList(SupplierGoodsFormActivity.this).length(); i++) {
                                            JSONObject optionObj = getProvinceList(SupplierGoodsFormActivity.this).getJSONObject(i);
                                            HashMap<String, Object> optionMap = new HashMap<>();
                                            optionMap.put("ItemText", optionObj.getString("region_name"));
                                            getProvinceItems(SupplierGoodsFormActivity.this).add(optionMap);
                                            // Province rows and ids are appended with the index i
                                            // of this response.
                                            getProvinceIdMap(SupplierGoodsFormActivity.this)
                                                    .put(i, String.valueOf(optionObj.getInt("region_id")));
                                        }
                                        setProvinceAdapter(SupplierGoodsFormActivity.this, new SimpleAdapter(
                                                SupplierGoodsFormActivity.this,
                                                getProvinceItems(SupplierGoodsFormActivity.this),
                                                R.layout.item_city,
                                                new String[] { "ItemText" },
                                                new int[] { R.id.cityid }));
                                        getProvinceListView(SupplierGoodsFormActivity.this)
                                                .setAdapter(getProvinceAdapter(SupplierGoodsFormActivity.this));
                                        getProvinceListView(SupplierGoodsFormActivity.this).setOnItemClickListener(
                                                new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                        setProvinceId(SupplierGoodsFormActivity.this,
                                                                Integer.parseInt(getProvinceIdMap(SupplierGoodsFormActivity.this).get(position)));
                                                        try {
                                                            JSONObject optData = getProvinceList(SupplierGoodsFormActivity.this)
                                                                    .getJSONObject(position);
                                                            // Choosing a province clears only the city name. The
                                                            // country name at key 0 is kept.
                                                            getRegionNames(SupplierGoodsFormActivity.this).put(1, optData.getString("region_name"));
                                                            getRegionNames(SupplierGoodsFormActivity.this).put(2, "");
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        // This runs after the try, so the city list is still
                                                        // requested when reading the name throws.
                                                        SupplierGoodsFormActivity.this.loadCityList();
                                                    }
                                                });
                                    }
                                    SupplierGoodsFormActivity.this.fixListViewHeight(getProvinceListView(SupplierGoodsFormActivity.this));
                                }
                                if (requestId == NetworkManager.GET_CITY_LIST) {
                                    setCityList(SupplierGoodsFormActivity.this, jsonObj.getJSONArray("data"));
                                    // An empty city array leaves the previous adapter and handler
                                    // in place.
                                    if (getCityList(SupplierGoodsFormActivity.this).length() > 0) {
                                        for (int i = 0; i < getCityList(SupplierGoodsFormActivity.this).length(); i++) {
                                            JSONObject specObj = getCityList(SupplierGoodsFormActivity.this).getJSONObject(i);
                                            HashMap<String, Object> specMap = new HashMap<>();
                                            specMap.put("ItemText", specObj.getString("region_name"));
                                            getCityItems(SupplierGoodsFormActivity.this).add(specMap);
                                            getCityIdMap(SupplierGoodsFormActivity.this)
                                                    .put(i, String.valueOf(specObj.getInt("region_id")));
                                        }
                                        setCityAdapter(SupplierGoodsFormActivity.this, new SimpleAdapter(
                                                SupplierGoodsFormActivity.this,
                                                getCityItems(SupplierGoodsFormActivity.this),
                                                R.layout.item_city,
                                                new String[] { "ItemText" },
                                                new int[] { R.id.cityid }));
                                        getCityListView(SupplierGoodsFormActivity.this)
                                                .setAdapter(getCityAdapter(SupplierGoodsFormActivity.this));
                                        getCityListView(SupplierGoodsFormActivity.this).setOnItemClickListener(
                                                new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                        setCityId(SupplierGoodsFormActivity.this,
                                                                Integer.parseInt(getCityIdMap(SupplierGoodsFormActivity.this).get(position)));
                                                        try {
                                                            JSONObject specData = getCityList(SupplierGoodsFormActivity.this)
                                                                    .getJSONObject(position);
                                                            // Key 2 holds the city. Keys 0 and 1 were set by the
                                                            // country and province clicks before it.
                                                            getRegionNames(SupplierGoodsFormActivity.this).put(2, specData.getString("region_name"));
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        // Joins country, province and city with single
                                                        // spaces. For example "A", "B", "C" becomes "A B C".
                                                        // A level that was cleared to "" leaves a double
                                                        // space.
                                                        getRegionText(SupplierGoodsFormActivity.this).setText(
                                                                getRegionNames(SupplierGoodsFormActivity.this).get(0) + " "
                                                                + getRegionNames(SupplierGoodsFormActivity.this).get(1) + " "
                                                                + getRegionNames(SupplierGoodsFormActivity.this).get(2));
                                                        // Choosing a city is the last step, so it closes the
                                                        // region panel.
                                                        getRegionPanel(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                                    }
                                                });
                                    }
                                    SupplierGoodsFormActivity.this.fixListViewHeight(getCityListView(SupplierGoodsFormActivity.this));
                                }
                                if (requestId == NetworkManager.GET_GOODS_INFO) {
                                    // The edit flag is set before any field is parsed. If a later
                                    // key is missing, the flag stays true while the rest of the
                                    // form stays unfilled.
                                    setEditLoaded(SupplierGoodsFormActivity.this, true);
                                    JSONObject dataObj = jsonObj.getJSONObject("data");
                                    setGoodsInfo(SupplierGoodsFormActivity.this, dataObj.getJSONObject("goods"));
                                    JSONObject priceObj = dataObj.getJSONObject("custom_price_list");
                                    // In edit mode, rate, symbol, name and currency come from the
                                    // saved goods. The form-config branch only sets them when
                                    // goodsId is 0.
                                    setRateData(SupplierGoodsFormActivity.this, priceObj.getString("rate_data"));
                                    setRateSymbol(SupplierGoodsFormActivity.this, priceObj.getString("rate_symbol"));
                                    setRateName(SupplierGoodsFormActivity.this, priceObj.getString("rate_name"));
                                    setCurrencyId(SupplierGoodsFormActivity.this, priceObj.getInt("currency_id"));
                                    getRateDataView(SupplierGoodsFormActivity.this).setText(getRateData(SupplierGoodsFormActivity.this));
                                    JSONArray imgArray = dataObj.getJSONArray("goods_img_list");
                                    // Every image URL is collected in imageUrls. The preview view,
                                    // imageUrl and thumbUrl end up holding only the last entry.
                                    if (imgArray.length() > 0) {
                                        for (int i = 0; i < imgArray.length(); i++) {
                                            JSONObject imgObj = imgArray.getJSONObject(i);
                                            getImageUrls(SupplierGoodsFormActivity.this).add(imgObj.getString("img_url"));
                                            // A URL containing ".pdf" or ".PDF" gets the PDF
                                            // placeholder instead of a thumbnail. Mixed case such
                                            // as ".Pdf" is not matched.
                                            if (imgObj.getString("img_url").indexOf(".pdf") == -1
                                                    && imgObj.getString("img_url").indexOf(".PDF") == -1) {
                                                com.bumptech.glide.Glide.with(SupplierGoodsFormActivity.this)
                                                        .load(GlideUrlUtils.getImageUrl(imgObj.getString("thumb_url")))
                                                        .error(R.drawable.weixinhear)
                                                        .into(getGoodsImageView(SupplierGoodsFormActivity.this));
                                            } else {
                                                com.bumptech.glide.Glide.with(SupplierGoodsFormActivity.this)
                                                        .load(R.drawable.pdf)
                                                        .into(getGoodsImageView(SupplierGoodsFormActivity.this));
                                            }
                                            setImageUrl(SupplierGoodsFormActivity.this, imgObj.getString("img_url"));
                                            setThumbUrl(SupplierGoodsFormActivity.this, imgObj.getString("thumb_url"));
                                        }
                                    }
                                    setAgentComId(SupplierGoodsFormActivity.this,
                                            getGoodsInfo(SupplierGoodsFormActivity.this).getInt("agent_com_id"));
                                    // Only the language code "en" selects the English agent
                                    // company name. Every other language gets agent_com_name.
                                    if (Application.getInstance().getLanguage().equals("en")) {
                                        setAgentComName(SupplierGoodsFormActivity.this,
                                                getGoodsInfo(SupplierGoodsFormActivity.this).getString("en_agent_com_name"));
                                    } else {
                                        setAgentComName(SupplierGoodsFormActivity.this,
                                                getGoodsInfo(SupplierGoodsFormActivity.this).getString("agent_com_name"));
                                    }
                                    // An empty agent name leaves whatever text the view already
                                    // had.
                                    if (!getAgentComName(SupplierGoodsFormActivity.this).isEmpty()) {
                                        getAgentComNameView(SupplierGoodsFormActivity.this)
                                                .setText(getAgentComName(SupplierGoodsFormActivity.this));
                                    }
                                    getRateSummaryView(SupplierGoodsFormActivity.this).setText(
                                            getRateSymbol(SupplierGoodsFormActivity.this) + " "
                                            + getRateName(SupplierGoodsFormActivity.this));
                                    // When the currency is USD the label reads "USD". For any
                                    // other currency, such as EUR, it reads "USD : EUR".
                                    if (getRateName(SupplierGoodsFormActivity.this).equals("USD")) {
                                        getRateLabelView(SupplierGoodsFormActivity.this).setText("USD");
                                    } else {
                                        getRateLabelView(SupplierGoodsFormActivity.this)
                                                .setText("USD : " + getRateName(SupplierGoodsFormActivity.this));
                                    }
                                    getGoodsTariffView(SupplierGoodsFormActivity.this).setText(priceObj.getString("goods_tariff"));
                                    getGoodsTariffRateView(SupplierGoodsFormActivity.this).setText(priceObj.getString("goods_tariff_bl"));
                                    getTariffCurrencyView(SupplierGoodsFormActivity.this).setText(getRateName(SupplierGoodsFormActivity.this));
                                    getPriceCurrencyView(SupplierGoodsFormActivity.this).setText(getRateName(SupplierGoodsFormActivity.this));
                                    // tariffs_type 0 selects the custom tariff button and shows
                                    // its layout. Any other value selects the default button and
                                    // hides it.
                                    if (priceObj.getInt("tariffs_type") == 0) {
                                        getTariffTypeDefaultButton(SupplierGoodsFormActivity.this).setChecked(false);
                                        getTariffTypeCustomButton(SupplierGoodsFormActivity.this).setChecked(true);
                                        getTariffCustomLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                    } else {
                                        getTariffCustomLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                        getTariffTypeCustomButton(SupplierGoodsFormActivity.this).setChecked(false);
                                        getTariffTypeDefaultButton(SupplierGoodsFormActivity.this).setChecked(true);
                                    }
                                    // is_goods_tariff 0 hides both goods-tariff layouts. Any other
                                    // value shows both.
                                    if (priceObj.getInt("is_goods_tariff") == 0) {
                                        getNoGoodsTariffButton(SupplierGoodsFormActivity.this).setChecked(true);
                                        getGoodsTariffButton(SupplierGoodsFormActivity.this).setChecked(false);
                                        getGoodsTariffLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                        getGoodsTariffRateLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                    } else {
                                        getGoodsTariffButton(SupplierGoodsFormActivity.this).setChecked(true);
                                        getNoGoodsTariffButton(SupplierGoodsFormActivity.this).setChecked(false);
                                        getGoodsTariffLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                        getGoodsTariffRateLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                    }
                                    setPackingUnit(SupplierGoodsFormActivity.this,
                                            getGoodsInfo(SupplierGoodsFormActivity.this).getInt("is_packing_unit"));
                                    // goods_buy_type is set here and again further down from the
                                    // same key. Both reads give the same value.
                                    setGoodsBuyType(SupplierGoodsFormActivity.this,
                                            getGoodsInfo(SupplierGoodsFormActivity.this).getInt("goods_buy_type"));
                                    setWuseDiamondAttrs(SupplierGoodsFormActivity.this, dataObj.getJSONArray("wuse_diaomds_attr"));
                                    setNotPackingUnitCates(SupplierGoodsFormActivity.this, dataObj.getJSONArray("not_packing_unit_cate"));
                                    setGoodsRateType(SupplierGoodsFormActivity.this,
                                            getGoodsInfo(SupplierGoodsFormActivity.this).getInt("goods_rate_type"));
                                    getGoodsSnView(SupplierGoodsFormActivity.this)
                                            .setText(getGoodsInfo(SupplierGoodsFormActivity.this).getString("goods_sn"));
                                    // top_cate_id arrives as a string and is parsed. A non-numeric
                                    // value throws into the catch below.
                                    setTopCateId(SupplierGoodsFormActivity.this, Integer.valueOf(dataObj.getString("top_cate_id")));
                                    setCategoryId(SupplierGoodsFormActivity.this,
                                            getGoodsInfo(SupplierGoodsFormActivity.this).getInt("cat_id"));
                                    // For category 7 under the STATUS_DONE top category, the
                                    // height field is hidden and "-" joins the sizes. The
                                    // separator can be overwritten again by the "Round" check
                                    // further down.
                                    if (getCategoryId(SupplierGoodsFormActivity.this) == 7
                                            && getTopCateId(SupplierGoodsFormActivity.this) == AppConfig.STATUS_DONE) {
                                        getSizeHeightLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                        getSizeSeparatorView(SupplierGoodsFormActivity.this).setText("-");
                                    } else {
                                        getSizeSeparatorView(SupplierGoodsFormActivity.this).setText("X");
                                    }
                                    TextView categoryTitles = SupplierGoodsFormActivity.this.findViewById(R.id.categoryTitles);
                                    // The category title depends on both the top category and
                                    // category 7, matching the size layout chosen above.
                                    if (getTopCateId(SupplierGoodsFormActivity.this) == AppConfig.STATUS_DONE) {
                                        if (getCategoryId(SupplierGoodsFormActivity.this) == 7) {
                                            categoryTitles.setText(SupplierGoodsFormActivity.this.getString(R.string.goods_cate_name));
                                        } else {
                                            categoryTitles.setText(SupplierGoodsFormActivity.this.getString(R.string.qiegongxingzhuan_title));
                                        }
                                    } else {
                                        categoryTitles.setText(SupplierGoodsFormActivity.this.getString(R.string.zhuyaosexi_title));
                                    }
                                    getSizeEndView(SupplierGoodsFormActivity.this)
                                            .setText(getGoodsInfo(SupplierGoodsFormActivity.this).getString("goods_size_end"));
                                    getSizeStartView(SupplierGoodsFormActivity.this)
                                            .setText(getGoodsInfo(SupplierGoodsFormActivity.this).getString("goods_size_start"));
                                    // The packing-unit controls apply only to TYPE_WEIGHABLE
                                    // goods. For any other buy type, all three unit layouts are
                                    // hidden.
                                    if (getGoodsBuyType(SupplierGoodsFormActivity.this) == AppConfig.TYPE_WEIGHABLE) {
                                        getConvertedPriceLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                        getPackingUnitLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                        // Units 1, 2 and 3 each check exactly one radio button.
                                        // Any other value leaves the buttons as they were.
                                        if (getPackingUnit(SupplierGoodsFormActivity.this) == 1) {
                                            getPieceUnitButton(SupplierGoodsFormActivity.this).setChecked(true);
                                            getWeightUnitButton(SupplierGoodsFormActivity.this).setChecked(false);
                                            getPackUnitButton(SupplierGoodsFormActivity.this).setChecked(false);
                                            getPackUnitLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                            getWeightUnitLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                        }
                                        if (getPackingUnit(SupplierGoodsFormActivity.this) == 2) {
                                            getPieceUnitButton(SupplierGoodsFormActivity.this).setChecked(false);
                                            getWeightUnitButton(SupplierGoodsFormActivity.this).setChecked(true);
                                            getPackUnitButton(SupplierGoodsFormActivity.this).setChecked(false);
                                            getPackUnitLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                            getWeightUnitLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                        }
                                        if (getPackingUnit(SupplierGoodsFormActivity.this) == 3) {
                                            getPieceUnitButton(SupplierGoodsFormActivity.this).setChecked(false);
                                            getWeightUnitButton(SupplierGoodsFormActivity.this).setChecked(false);
                                            getPackUnitButton(SupplierGoodsFormActivity.this).setChecked(true);
                                            getPackUnitLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                            getWeightUnitLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                        }
                                    } else {
                                        getPackUnitLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                        getWeightUnitLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                        getPackingUnitLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                    }
                                    // The region text shows only the saved city_name. The three
                                    // ids are restored separately, so the country and province
                                    // names in regionNames are not filled here.
                                    getRegionText(SupplierGoodsFormActivity.this)
                                            .setText(getGoodsInfo(SupplierGoodsFormActivity.this).getString("city_name"));
                                    setCityId(SupplierGoodsFormActivity.this,
                                            getGoodsInfo(SupplierGoodsFormActivity.this).getInt("city_id"));
                                    setCountryId(SupplierGoodsFormActivity.this,
                                            getGoodsInfo(SupplierGoodsFormActivity.this).getInt("guojia_id"));
                                    setProvinceId(SupplierGoodsFormActivity.this,
                                            getGoodsInfo(SupplierGoodsFormActivity.this).getInt("shengfen_id"));
                                    // goods_size is split only when it is non-empty and not the
                                    // literal text "null".
                                    if (!getGoodsInfo(SupplierGoodsFormActivity.this).getString("goods_size").isEmpty()
                                            && !"null".equals(getGoodsInfo(SupplierGoodsFormActivity.this).getString("goods_size"))) {
                                        // The separator is " - " with spaces. For example "10 - 8
                                        // - 5" gives length 10, width 8 and height 5. With more
                                        // than three parts, only the first three are used.
                                        String[] goodsSize = getGoodsInfo(SupplierGoodsFormActivity.this)
                                                .getString("goods_size").split(" - ");
                                        if (goodsSize.length >= 3) {
                                            getSizeLengthView(SupplierGoodsFormActivity.this).setText(goodsSize[0]);
                                            getSizeWidthView(SupplierGoodsFormActivity.this).setText(goodsSize[1]);
                                            getSizeHeightView(SupplierGoodsFormActivity.this).setText(goodsSize[2]);
                                        }
                                        if (goodsSize.length == 2) {
                                            getSizeLengthView(SupplierGoodsFormActivity.this).setText(goodsSize[0]);
                                            getSizeWidthView(SupplierGoodsFormActivity.this).setText(goodsSize[1]);
                                        }
                                        if (goodsSize.length == 1) {
                                            getSizeLengthView(SupplierGoodsFormActivity.this).setText(goodsSize[0]);
                                        }
                                    }
                                    setSupplierId(SupplierGoodsFormActivity.this,
                                            getGoodsInfo(SupplierGoodsFormActivity.this).getInt("suppliers_id"));
                                    setGoodsType(SupplierGoodsFormActivity.this,
                                            getGoodsInfo(SupplierGoodsFormActivity.this).getInt("goods_type"));
                                    getStoreGoodsSnView(SupplierGoodsFormActivity.this)
                                            .setText(getGoodsInfo(SupplierGoodsFormActivity.this).getString("store_goods_sn"));
                                    getWeightStartView(SupplierGoodsFormActivity.this)
                                            .setText(getGoodsInfo(SupplierGoodsFormActivity.this).getString("goods_weight_start"));
                                    getWeightEndView(SupplierGoodsFormActivity.this)
                                            .setText(getGoodsInfo(SupplierGoodsFormActivity.this).getString("goods_weight_end"));
                                    getGoodsWeightView(SupplierGoodsFormActivity.this)
                                            .setText(getGoodsInfo(SupplierGoodsFormActivity.this).getString("goods_weight"));
                                    getCtShopPriceView(SupplierGoodsFormActivity.this)
                                            .setText(getGoodsInfo(SupplierGoodsFormActivity.this).getString("ct_shop_price"));
                                    getShopPriceView(SupplierGoodsFormActivity.this)
                                            .setText(getGoodsInfo(SupplierGoodsFormActivity.this).getString("shop_price"));
                                    getCategoryNameView(SupplierGoodsFormActivity.this)
                                            .setText(getGoodsInfo(SupplierGoodsFormActivity.this).getString("cat_name"));
                                    getSupplierNameView(SupplierGoodsFormActivity.this)
                                            .setText(getGoodsInfo(SupplierGoodsFormActivity.this).getString("suppliers_name"));
                                    getGoodsTypeNameView(SupplierGoodsFormActivity.this)
                                            .setText(getGoodsInfo(SupplierGoodsFormActivity.this).getString("gods_type_name"));
                                    setGoodsBuyType(SupplierGoodsFormActivity.this,
                                            getGoodsInfo(SupplierGoodsFormActivity.this).getInt("goods_buy_type"));
                                    getGoodsNumberView(SupplierGoodsFormActivity.this)
                                            .setText(getGoodsInfo(SupplierGoodsFormActivity.this).getString("goods_number"));
                                    setAttrChildList(SupplierGoodsFormActivity.this, dataObj.getJSONArray("AttrChild"));
                                    // The media file path is logged at error level on every edit
                                    // load.
                                    Log.e(Application.logTag, getGoodsInfo(SupplierGoodsFormActivity.this).getString("media_file"));
                                    com.bumptech.glide.Glide.with(SupplierGoodsFormActivity.this)
                                            .load(GlideUrlUtils.getImageUrl(getGoodsInfo(SupplierGoodsFormActivity.this).getString("media_file")))
                                            .error(R.drawable.moren_goodsimg)
                                            .into(getMediaImageView(SupplierGoodsFormActivity.this));
                                    // Unit 1 with weighable goods uses the cost-price title, hides
                                    // the converted and weight layouts, and shows the unit price.
                                    // Units 2 and 3 do the opposite, and 2 also shows the weight
                                    // layout.
                                    if (getPackingUnit(SupplierGoodsFormActivity.this) == 1
                                            && AppConfig.TYPE_WEIGHABLE == getGoodsBuyType(SupplierGoodsFormActivity.this)) {
                                        getCostPriceTitleView(SupplierGoodsFormActivity.this)
                                                .setText(SupplierGoodsFormActivity.this.getString(R.string.goods_cben_zli_price));
                                        getConvertedPriceLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                        getWeightUnitLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                        getUnitPriceLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                        getUnitPriceTipLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                    }
                                    if (getPackingUnit(SupplierGoodsFormActivity.this) == 2
                                            && AppConfig.TYPE_WEIGHABLE == getGoodsBuyType(SupplierGoodsFormActivity.this)) {
                                        getConvertedPriceLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                        getWeightUnitLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                        getCostPriceTitleView(SupplierGoodsFormActivity.this)
                                                .setText(SupplierGoodsFormActivity.this.getString(R.string.goods_cben_zhe_price));
                                        getUnitPriceLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                        getUnitPriceTipLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                    }
                                    if (getPackingUnit(SupplierGoodsFormActivity.this) == 3
                                            && AppConfig.TYPE_WEIGHABLE == getGoodsBuyType(SupplierGoodsFormActivity.this)) {
                                        getConvertedPriceLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                        getWeightUnitLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                        getCostPriceTitleView(SupplierGoodsFormActivity.this)
                                                .setText(SupplierGoodsFormActivity.this.getString(R.string.goods_cben_zhe_price));
                                        getUnitPriceLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                        getUnitPriceTipLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                    }
                                    // The fixed-price layout depends only on the buy type, not on
                                    // the packing unit.
                                    if (AppConfig.TYPE_FIXED_PRICE == getGoodsBuyType(SupplierGoodsFormActivity.this)) {
                                        getFixedPriceLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                    } else {
                                        getFixedPriceLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                    }
                                    JSONArray extraAttrArray = dataObj.getJSONArray("AttrvalueChild");
                                    boolean hasStar = false;
                                    if (extraAttrArray.length() > 0) {
                                        for (int i = 0; i < extraAttrArray.length(); i++) {
                                            JSONObject attrObj = extraAttrArray.getJSONObject(i);
                                            // Only entries with a positive attr_id are kept. The
                                            // three lists are appended together, so one index
                                            // points to the same attribute in each list.
                                            if (attrObj.getInt("attr_id") > 0) {
                                                getAttrIds(SupplierGoodsFormActivity.this).add(attrObj.getInt("attr_id"));
                                                getAttrValues(SupplierGoodsFormActivity.this).add(attrObj.getString("attr_value"));
                                                getAttrValueIds(SupplierGoodsFormActivity.this).add(attrObj.getInt("attr_value_id"));
                                                // An attribute value of exactly "Round"
                                                // (case-sensitive) switches the separator to "-".
                                                if (attrObj.getString("attr_value").equals("Round")) {
                                                    hasStar = true;
                                                }
                                            }
                                        }
                                    }
                                    // This runs after the category-based choice above, so the
                                    // attribute values decide the final separator.
                                    if (hasStar) {
                                        getSizeSeparatorView(SupplierGoodsFormActivity.this).setText("-");
                                    } else {
                                        getSizeSeparatorView(SupplierGoodsFormActivity.this).setText("X");
                                    }
                                    // The error lists are stored before the attribute views are
                                    // built.
                                    setErrorFieldList(SupplierGoodsFormActivity.this, dataObj.getJSONArray("error_field_list"));
                                    setErrorIdList(SupplierGoodsFormActivity.this, dataObj.getJSONArray("error_id_list"));
                                    setGoodsErrorList(SupplierGoodsFormActivity.this, dataObj.getJSONArray("goods_error_list"));
                                    SupplierGoodsFormActivity.this.buildAttributeViews();
                                    getGoodsPriceView(SupplierGoodsFormActivity.this).setText(priceObj.getString("goods_price"));
                                    triggerReload(SupplierGoodsFormActivity.this);
                                }
                                // GET_FORM_CONFIG supplies the lists and currency that both add
                                // and edit use.
                                if (NetworkManager.GET_FORM_CONFIG == requestId) {
                                    JSONObject dataObj = jsonObj.getJSONObject("data");
                                    setAttrList(SupplierGoodsFormActivity.this, dataObj.getJSONArray("attr_list"));
                                    setCateList(SupplierGoodsFormActivity.this, dataObj.getJSONArray("cate_list"));
                                    setGoodsAddrList(SupplierGoodsFormActivity.this, dataObj.getJSONArray("goods_addr_list"));
                                    getCurrencyHelper(SupplierGoodsFormActivity.this).setCurrency(dataObj.getJSONObject("currency"));
                                    System.out.println(dataObj.getJSONObject("currency"));
                                    // Only new goods (goodsId 0) take the default currency from
                                    // the config. Edit mode keeps the values loaded with the
                                    // goods.
                                    if (getGoodsId(SupplierGoodsFormActivity.this) == 0) {
                                        setRateData(SupplierGoodsFormActivity.this,
                                                String.valueOf(getCurrencyHelper(SupplierGoodsFormActivity.this).getRate()));
                                        setRateSymbol(SupplierGoodsFormActivity.this,
                                                getCurrencyHelper(SupplierGoodsFormActivity.this).getSymbol());
                                        setRateName(SupplierGoodsFormActivity.this,
                                                getCurrencyHelper(SupplierGoodsFormActivity.this).getName());
                                        setCurrencyId(SupplierGoodsFormActivity.this,
                                                getCurrencyHelper(SupplierGoodsFormActivity.this).getId());
                                        getRateDataView(SupplierGoodsFormActivity.this).setText(getRateData(SupplierGoodsFormActivity.this));
                                        getPriceCurrencyView(SupplierGoodsFormActivity.this).setText(getRateName(SupplierGoodsFormActivity.this));
                                        getTariffCurrencyView(SupplierGoodsFormActivity.this).setText(getRateName(SupplierGoodsFormActivity.this));
                                        getRateSummaryView(SupplierGoodsFormActivity.this).setText(
                                                getRateSymbol(SupplierGoodsFormActivity.this) + " "
                                                + getRateName(SupplierGoodsFormActivity.this));
                                        if (getRateName(SupplierGoodsFormActivity.this).equals("USD")) {
                                            getRateLabelView(SupplierGoodsFormActivity.this).setText("USD");
                                        } else {
                                            getRateLabelView(SupplierGoodsFormActivity.this)
                                                    .setText("USD : " + getRateName(SupplierGoodsFormActivity.this));
                                        }
                                    }
                                    // attr_type_id arrives as a string. A value of 0 or below
                                    // leaves the goods-type row visible.
                                    int attrTypeId = Integer.valueOf(dataObj.getString("attr_type_id"));
                                    setNotPackingUnitCates(SupplierGoodsFormActivity.this, dataObj.getJSONArray("not_packing_unit_cate"));
                                    String cateName = dataObj.getString("attr_type_name");
                                    if (attrTypeId > 0) {
                                        // The type from the config is applied only in "add" mode,
                                        // so an edited goods keeps its saved goods_type.
                                        if (getAction(SupplierGoodsFormActivity.this).equals("add")) {
                                            setGoodsType(SupplierGoodsFormActivity.this, attrTypeId);
                                            SupplierGoodsFormActivity.this.showAttrInfo(cateName, 1);
                                        }
                                        getGoodsTypeRow(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                    }
                                    // Only the add form with category 7 under STATUS_DONE shows a
                                    // localized category name, taken from cate_list.
                                    if (getAction(SupplierGoodsFormActivity.this).equals("add")
                                            && getCategoryId(SupplierGoodsFormActivity.this) == 7
                                            && getTopCateId(SupplierGoodsFormActivity.this) == AppConfig.STATUS_DONE
                                            && getCateList(SupplierGoodsFormActivity.this).length() > 0) {
                                        for (int i = 0; i < getCateList(SupplierGoodsFormActivity.this).length(); i++) {
                                            JSONObject catObj = getCateList(SupplierGoodsFormActivity.this).getJSONObject(i);
                                            if (catObj.getInt("cat_id") == getCategoryId(SupplierGoodsFormActivity.this)) {
                                                String catName;
                                                // "default", "zh-CN", "zh-TW" and "zh-HK" all use
                                                // cat_name. Every other language uses alias_name.
                                                if (Application.getInstance().getLanguage().equals("default")
                                                        || Application.getInstance().getLanguage().equals("zh-CN")) {
                                                    catName = catObj.getString("cat_name");
                                                } else {
                                                    if (Application.getInstance().getLanguage().equals("zh-TW")
                                                            || Application.getInstance().getLanguage().equals("zh-HK")) {
                                                        catName = catObj.getString("cat_name");
                                                    } else {
                                                        catName = catObj.getString("alias_name");
                                                    }
                                                }
                                                getCategoryNameView(SupplierGoodsFormActivity.this).setText(catName);
                                            }
                                        }
                                    }
                                    setWuseDiamondAttrs(SupplierGoodsFormActivity.this, dataObj.getJSONArray("wuse_diaomds_attr"));
                                    setSuppliersList(SupplierGoodsFormActivity.this, dataObj.getJSONArray("suppliers_list"));
                                    if (getSuppliersList(SupplierGoodsFormActivity.this).length() > 0) {
                                        getSuppliersList(SupplierGoodsFormActivity.this).getJSONObject(0);
                                    }
                                }
                            } else {
                                // Application code 9999 logs the user out, opens LoginActivity and
                                // closes this form, for any request.
                                if (statusCode == 9999) {
                                    if (requestId == NetworkManager.GET_AD) {
                                        setAdLoaded(SupplierGoodsFormActivity.this, 0);
                                    }
                                    Application.getInstance().logout();
                                    Intent intent = new Intent(SupplierGoodsFormActivity.this, LoginActivity.class);
                                    SupplierGoodsFormActivity.this.startActivity(intent);
                                    SupplierGoodsFormActivity.this.finish();
                                } else {
                                    // Failures of the ad request only clear adLoaded and show no
                                    // dialog.
                                    if (requestId == NetworkManager.GET_AD) {
                                        setAdLoaded(SupplierGoodsFormActivity.this, 0);
                                    } else {
                                        // For code 20009, OK closes the form and Cancel keeps it
                                        // open.
                                        if (statusCode == 20009) {
                                            MessageDialog.build(SupplierGoodsFormActivity.this)
                                                    .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                                    .setTheme(DialogSettings.THEME.LIGHT)
                                                    .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                                    .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                                    .setTitle(SupplierGoodsFormActivity.this.getString(R.string.data_wenxintishi))
                                                    .setMessage(message)
                                                    .setOkButton(SupplierGoodsFormActivity.this.getString(R.string.app_ok),
                                                            new OnDialogButtonClickListener() {
                                                                @Override
                                                                public boolean onClick(BaseDialog dialog, View v) {
                                                                    SupplierGoodsFormActivity.this.finish();
                                                                    return false;
                                                                }
                                                            })
                                                    .setCancelButton(
                                                            SupplierGoodsFormActivity.this.getString(R.string.app_cancel),
                                                            new OnDialogButtonClickListener() {
                                                                @Override
                                                                public boolean onClick(BaseDialog dialog, View v) {
                                                                    return false;
                                                                }
                                                            })
                                                    .show();
                                        } else {
                                            // A failed goods-number request gets its own dialog
                                            // whose OK closes the form.
                                            if (requestId == NetworkManager.GET_GOODS_SN) {
                                                MessageDialog.build(SupplierGoodsFormActivity.this)
                                                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                                        .setTheme(DialogSettings.THEME.LIGHT)
                                                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                                        .setTitle(SupplierGoodsFormActivity.this.getString(R.string.data_wenxintishi))
                                                        .setMessage(message)
                                                        .setOkButton(
                                                                SupplierGoodsFormActivity.this.getString(R.string.app_ok),
                                                                new OnDialogButtonClickListener() {
                                                                    @Override
                                                                    public boolean onClick(BaseDialog dialog, View v) {
                                                                        SupplierGoodsFormActivity.this.finish();
                                                                        return false;
                                                                    }
                                                                })
                                                        .setCancelButton(
                                                                SupplierGoodsFormActivity.this.getString(R.string.app_cancel),
                                                                new OnDialogButtonClickListener() {
                                                                    @Override
                                                                    public boolean onClick(BaseDialog dialog, View v) {
                                                                        return false;
                                                                    }
                                                                })
                                                        .show();
                                            }
                                        }
                                        // This generic dialog also appears for 20009 and
                                        // goods-number failures, on top of the dialogs above.
                                        SupplierGoodsFormActivity.this.showMessageDialog(
                                                SupplierGoodsFormActivity.this.getString(R.string.data_wenxintishi), message);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception, such as a missing key or a wrong type, stops handling of
                        // this response at that point. Fields set before the failure stay set.
                        if (Application.debugLog) {
                            e.printStackTrace();
                        }
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            }
        }
    }

}
