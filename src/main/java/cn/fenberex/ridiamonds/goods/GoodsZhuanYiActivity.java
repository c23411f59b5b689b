/*
 * Walks the user through moving one goods item, named by the goods_id extra, to a chosen city,
 * business and transfer option, then posts that choice. onCreate loads the item's transfer data,
 * which fills the country list and the transfer option list. Tapping a country loads its
 * provinces, a province loads its cities, and a city loads its businesses, each through a new
 * ResponseCallback that branches on the request code. Every region level writes the same
 * selectedCityId field, so it holds the id of the last tapped country, province or city row.
 * getZhuanyiDone checks the three selections before saveTransfer sends them, and a successful save
 * can close the screen from its dialog.
 */
package cn.fenberex.ridiamonds.goods;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.api.NetworkManager;
import app.common.constant.AppConfig;
import app.log.RemoteLog;
import app.util.StatusBarHelper;

import com.bumptech.glide.RequestBuilder;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state is kept in fields: views bound in initView, and lists, index maps and selections
 * filled by ResponseCallback and by row taps.
 */
public class GoodsZhuanYiActivity extends UserBaseActivity {
    public MyToolbar toolbar;
    /**
     * Read from the launching intent; a value of 0 or below ends the activity in onCreate before
     * any view is bound or any request is sent.
     */
    public int goodsId;
    public TextView goodsSnText;
    public TextView zhuanyiTitleText;
    public TextView cityTitleText;
    public ListView countryList;
    public ListView provinceList;
    public ListView cityList;
    public LinearLayout businessList;

    public float screenDensity;
    public int screenWidth;
    /**
     * Used only by renderBusinessList to scale avatar size.
     */
    public int screenDensityDpi;

    private Map<String, String> selectItem = new HashMap<>();
    /**
     * Each index map links a row position in its list adapter to the id string from the same
     * response element, and a tap at position i parses that string back to an int. The maps are
     * never cleared, so a new response overwrites positions 0 to length-1 and leaves any higher
     * positions from an earlier, longer list.
     */
    public Map<Integer,String> countryIds = new HashMap<>();
    public Map<Integer,String> provinceIds = new HashMap<>();
    public Map<Integer,String> cityIds = new HashMap<>();
    /**
     * cityNames and transferTitles hold display text at the same positions as cityIds and
     * transferIds, and are shown in the title views after a tap.
     */
    public Map<Integer,String> cityNames = new HashMap<>();
    public Map<Integer,String> transferIds = new HashMap<>();
    public Map<Integer,String> transferTitles = new HashMap<>();

    public RelativeLayout selectBodyBox;
    public RelativeLayout selectYdBodyBox;
    public ListView selectYdBodyList;
    public JSONArray countryData;
    public JSONArray provinceData;
    public JSONArray cityData;
    /**
     * The selected ids use 0 for nothing chosen, which getZhuanyiDone checks. Every country,
     * province and city tap overwrites selectedCityId and resets selectedBusinessId to 0, because
     * the business rows no longer match the new region.
     */
    public int selectedCityId;
    public JSONArray businessData;
    public int selectedBusinessId;
    public JSONArray transferGoods;
    public int selectedTransferId;
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_zhuan_yi);
        StatusBarHelper.setLightStatusBar(this);
        // Metrics must be read before any business row is built, since renderBusinessList sizes
        // avatars from screenDensityDpi.
        this.initScreenMetrics();
        Bundle bundle = this.getIntent().getExtras();
        goodsId = bundle.getInt("goods_id");
        // A goods_id key absent from the extras makes getInt return 0, which also takes this exit.
        if(goodsId<=0){
            finish();
            return;
        }
        // Views must be bound before loadTransferGoods, because its response writes into
        // goodsSnText and the list views.
        this.initView();
        loadTransferGoods();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void initScreenMetrics(){
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;// 屏幕宽度  在这里其实为手机实际宽度 ，如宽度1920*1080
        this.screenDensity = dm.density;//屏幕密度  ldpi 120默认  mdpi 160  hdpi 240  xhdpi 320(320dpi)分辨率：1280x720
        this.screenDensityDpi = dm.densityDpi;
    }

    public void initView(){
        toolbar = findViewById(R.id.toolbar_normal);
        //点击返回图标关闭页面
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        this.goodsSnText = findViewById(R.id.goods_snKJ);
        this.zhuanyiTitleText = findViewById(R.id.ShowZhuanyiTitle);
        this.cityTitleText = findViewById(R.id.ShowCityTitle);
        this.countryList = findViewById(R.id.GuojiaList);
        this.provinceList = findViewById(R.id.ShengfenList);
        this.cityList = findViewById(R.id.CityList);
        this.businessList = findViewById(R.id.businesslistKJ);
        this.selectBodyBox = findViewById(R.id.SelectBodyBox);
        this.selectYdBodyBox = findViewById(R.id.SelectYdBodyBox);
        this.selectYdBodyList = findViewById(R.id.SelectYdBodyList);
    }
    /**
     * Takes a View so it can serve as a click handler; hides the region picker overlay that
     * selectcity opens.
     */
    public void GoneSelectBox(View view){
        this.selectBodyBox.setVisibility(View.GONE);
    }
    public void GoneSelectYDBox(View view){
        this.selectYdBodyBox.setVisibility(View.GONE);
    }
    /**
     * Opens the transfer option overlay; a row tap in selectYdBodyList hides it again.
     */
    public void ShowYdYingSuBox(View view){
        this.selectYdBodyBox.setVisibility(View.VISIBLE);
    }
    /**
     * Checks run in the order city, business, transfer, so only the first missing choice is
     * reported. The city check passes as soon as any region row has been tapped, since every level
     * writes selectedCityId.
     */
    public void getZhuanyiDone(View view){
        if(selectedCityId == 0){
            showMessage(getString(R.string.data_wenxintishi),getString(R.string.zhuanyi_city));
            return;
        }
        if(selectedBusinessId==0){
            showMessage(getString(R.string.data_wenxintishi),getString(R.string.select_business_name));
            return;
        }
        if(selectedTransferId==0){
            showMessage(getString(R.string.data_wenxintishi),getString(R.string.select_zhuanyi_ys));
            return;
        }
        saveTransfer();
    }
    /**
     * Opens the region picker overlay; a tap in the city list hides it.
     */
    public void selectcity(View view){
        this.selectBodyBox.setVisibility(View.VISIBLE);
    }
    /**
     * Builds one clickable row per element of businessData, avatar on the left and admin_nich
     * beside it, appended to businessList. It does not clear the list itself; onSucceed removes
     * all rows for the business request code before this runs. A JSON error stops the loop and
     * leaves the rows built so far in place.
     */
    public void renderBusinessList(){
        try {
            if(businessData.length()>0){
                for (int i=0;i<businessData.length();i++){
                    final JSONObject item = businessData.getJSONObject(i);
                    LinearLayout mLinearLayout = new LinearLayout(this);
                    mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                    mLinearLayout.setPadding(15,15,15,15);
                    // The member_id tag is read back on tap, so selecting a row needs no lookup in
                    // businessData.
                    mLinearLayout.setTag(item.getInt("member_id"));
                    mLinearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int businessId = (int) view.getTag();
                            selectedBusinessId = businessId;
                            // Every row is reset to white and then the tapped one is highlighted,
                            // so only one row looks selected. The cast relies on each child of
                            // businessList being a LinearLayout built in this method.
                            if(businessList.getChildCount()>0){
                                for (int i = 0; i < businessList.getChildCount(); i++) {
                                    LinearLayout theAddedLayout = (LinearLayout) businessList.getChildAt(i);
                                    theAddedLayout.setBackgroundColor(Color.WHITE);
                                }
                            }
                            view.setBackgroundColor(0xFFFCE494);
                        }
                    });
                    ImageView imageView = new ImageView(this);
                    LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Integer division sets the scale: at densityDpi 480, 480/160 = 3 and each
                    // side is 240 px; at 240, 240/160 truncates to 1 and each side is 80 px.
                    imageViewLayoutParams.height = 80 * (screenDensityDpi/DisplayMetrics.DENSITY_DEFAULT);
                    imageViewLayoutParams.width = 80 * (screenDensityDpi/DisplayMetrics.DENSITY_DEFAULT);
                    imageViewLayoutParams.setMargins(0,0,20,0);
                    if(item.getString("portrait").indexOf("http://")==-1 && item.getString("portrait").indexOf("https://")==-1){
                        RequestBuilder iloader = (RequestBuilder) com.bumptech.glide.Glide.with(GoodsZhuanYiActivity.this).load(AppConfig.getInstance().webBaseUrl+item.getString("portrait")).error(R.drawable.weixinhear);
                        iloader.into(imageView);
                    }else{
                        RequestBuilder iloader = (RequestBuilder) com.bumptech.glide.Glide.with(GoodsZhuanYiActivity.this).load(item.getString("portrait")).error(R.drawable.weixinhear);
                        iloader.into(imageView);
                    }

                    imageView.setLayoutParams(imageViewLayoutParams);
                    mLinearLayout.addView(imageView);

                    final TextView senderTextView = new TextView(this);
                    senderTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                    senderTextView.setTextSize(14);
                    senderTextView.setText(item.getString("admin_nich"));
                    mLinearLayout.addView(senderTextView);
                    businessList.addView(mLinearLayout);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The code12 reply fills the country list, the goods_sn text and the transfer option list in
     * one pass.
     */
    public final void loadTransferGoods(){
        HashMap<String,Object> params=new HashMap<>();
        params.put("goods_id", String.valueOf(goodsId));

        requestNetworkOnly(NetworkManager.code12,
                "mygoods/transfer",
                params,new ResponseCallback());
    }
    /**
     * Sends the tapped country's region id, held in selectedCityId, as city_id; the reply is
     * handled under code14. The key joins that id with appVersion, so id 7 gives "city_7_"
     * followed by appVersion.
     */
    public final void loadProvinces(){
        HashMap<String,Object> params=new HashMap<>();
        params.put("city_id", String.valueOf(selectedCityId));

        requestWithCache(NetworkManager.code14,
                "mygoods/get_city_data",
                params,"city_"+selectedCityId+"_"+Application.getInstance().appVersion,new ResponseCallback());
    }
    /**
     * Same endpoint and key pattern as loadProvinces, now with the tapped province's id; only
     * code15 makes the reply fill the city list instead of the province list.
     */
    public final void loadCities(){
        HashMap<String,Object> params=new HashMap<>();
        params.put("city_id", String.valueOf(selectedCityId));

        requestWithCache(NetworkManager.code15,
                "mygoods/get_city_data",
                params,"city_"+selectedCityId+"_"+Application.getInstance().appVersion,new ResponseCallback());
    }
    /**
     * Runs after a city tap with that city's id; the code16 reply replaces the rows in
     * businessList.
     */
    public final void loadBusinesses(){
        HashMap<String,Object> params=new HashMap<>();
        params.put("city_id", String.valueOf(selectedCityId));

        requestNetworkOnly(NetworkManager.code16,
                "mygoods/get_business_data",
                params,new ResponseCallback());
    }

    /**
     * Sends all four ids as strings; getZhuanyiDone has already checked the three selections
     * against 0 before calling this.
     */
    public final void saveTransfer(){
        HashMap<String,Object> params=new HashMap<>();
        params.put("goods_id", String.valueOf(goodsId));
        params.put("city_id",String.valueOf(selectedCityId));
        params.put("business_id",String.valueOf(selectedBusinessId));
        params.put("r_id",String.valueOf(selectedTransferId));
        requestNetworkOnly(NetworkManager.code13,
                "mygoods/save_transfer",
                params,new ResponseCallback());
    }
    /**
     * Used for validation notices, empty replies and server error messages; neither button
     * listener does anything beyond returning false.
     */
    public void showMessage(String title, String showMessage) {
        MessageDialog.build(GoodsZhuanYiActivity.this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(showMessage)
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
     * A new instance is passed with each request, and onSucceed uses the request code passed as
     * what to choose which list or dialog the reply updates.
     */
    public class ResponseCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        @Override
        public void onStart(int requestCode) {
            // Shows a wait dialog for the whole request; onFinish closes it whether the request
            // succeeded or failed.
            WaitDialog.show(GoodsZhuanYiActivity.this, "");
        }

        @Override
        public void onFinish(int requestCode) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Business rows are cleared before any status check, so a failed or error reply for
            // code16 still leaves the list empty.
            if(NetworkManager.code16==what){
                businessList.removeAllViews();
            }
            // Only HTTP 200 is parsed; any other status ends here with no message to the user.
            if(response.responseCode()==200){
                String result =  response.get();
                try {
                    // An empty body shows the connection error notice; otherwise the body must be
                    // a JSON object with code and msg, and a missing key throws into the catch
                    // below.
                    if(result == null || result.length() <= 0) {
                        showMessage(getString(R.string.data_wenxintishi),getString(R.string.web_connection_error));
                    } else {
                        JSONObject resultObject = new JSONObject(result);
                        int resultCode =resultObject.getInt("code");
                        String msg = resultObject.getString("msg");
                        if(Application.debugLog){
                            System.out.println(result);
                        }
                        // Server code 200 means success and runs the branch for the request code;
                        // 9999 logs the user out; any other code shows msg.
                        if(resultCode == 200){
                            if(NetworkManager.code12==what){
                                JSONObject dataObject = resultObject.getJSONObject("data");
                                countryData = dataObject.getJSONArray("guojia_data");
                                JSONObject goodsArray  = dataObject.getJSONObject("goods");
                                ArrayList<Map<String, String>> listem = new ArrayList<Map<String, String>>();
                                // An empty guojia_data array leaves countryList without an adapter
                                // or listener, so no region can be picked from it.
                                if(countryData.length()>0){
                                    for (int i = 0; i < countryData.length(); i++) {
                                        JSONObject item = countryData.getJSONObject(i);
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("ItemText", item.getString("region_name"));
                                        listem.add(map);
                                        countryIds.put(i,String.valueOf(item.getInt("region_id")));
                                    }
                                    //生成适配器
                                    SimpleAdapter mSimpleAdapter = new SimpleAdapter(GoodsZhuanYiActivity.this,
                                            listem, R.layout.item_city,
                                            new String[] { "ItemText" }, new int[] { R.id.cityid });
                                    countryList.setAdapter(mSimpleAdapter);
                                    countryList.setOnItemClickListener(new AdapterView.OnItemClickListener()
                                    {
                                        public void onItemClick(AdapterView<?> av, View view, int index,
                                                                long arg3){
                                            // The country's region id becomes selectedCityId and
                                            // is sent as city_id to load that country's provinces.
                                            selectedCityId = Integer.parseInt(countryIds.get(index));
                                            selectedBusinessId = 0;
                                            businessList.removeAllViews();
                                            loadProvinces();
                                        }
                                    });
                                }
                                // Set outside the country check, so goods_sn shows even when the
                                // country list is empty.
                                goodsSnText.setText(goodsArray.getString("goods_sn"));
                                transferGoods = dataObject.getJSONArray("transfer_goods");
                                ArrayList<Map<String, String>> transferItems = new ArrayList<Map<String, String>>();
                                // An empty transfer_goods array leaves selectYdBodyList without an
                                // adapter, so no option can be picked and getZhuanyiDone keeps
                                // stopping at the transfer check.
                                if(transferGoods.length()>0){
                                    for (int i = 0; i < transferGoods.length(); i++) {
                                        JSONObject item = transferGoods.getJSONObject(i);
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("ItemText", item.getString("title"));
                                        transferItems.add(map);
                                        transferIds.put(i,String.valueOf(item.getInt("r_id")));
                                        transferTitles.put(i,item.getString("title"));
                                    }
                                    //生成适配器
                                    SimpleAdapter transferAdapter = new SimpleAdapter(GoodsZhuanYiActivity.this,
                                            transferItems, R.layout.item_city,
                                            new String[] { "ItemText" }, new int[] { R.id.cityid });
                                    selectYdBodyList.setAdapter(transferAdapter);
                                    selectYdBodyList.setOnItemClickListener(new AdapterView.OnItemClickListener()
                                    {
                                        public void onItemClick(AdapterView<?> av, View view, int index,
                                                                long arg3){
                                            // The tapped row's r_id becomes selectedTransferId,
                                            // which saveTransfer sends as r_id.
                                            selectedTransferId = Integer.parseInt(transferIds.get(index));
                                            zhuanyiTitleText.setText(transferTitles.get(index));
                                            selectYdBodyBox.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }
                            // Reached only when the save request returns server code 200.
                            if(NetworkManager.code13==what){
                                MessageDialog.build(GoodsZhuanYiActivity.this)
                                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                        .setTheme(DialogSettings.THEME.LIGHT)
                                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                        .setTitle(getString(R.string.data_wenxintishi))
                                        .setMessage(getString(R.string.zhuanyi_success_s))
                                        .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                // OK closes the activity after a successful save;
                                                // cancel leaves the screen open with its selections
                                                // unchanged.
                                                finish();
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
                            if(NetworkManager.code14==what){
                                // Provinces come straight from the data array, unlike the nested
                                // data object of the code12 reply.
                                provinceData = resultObject.getJSONArray("data");
                                ArrayList<Map<String, String>> provinceItems = new ArrayList<Map<String, String>>();
                                if(provinceData.length()>0){
                                    for (int i = 0; i < provinceData.length(); i++) {
                                        JSONObject item = provinceData.getJSONObject(i);
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("ItemText", item.getString("region_name"));
                                        provinceItems.add(map);
                                        provinceIds.put(i,String.valueOf(item.getInt("region_id")));
                                    }
                                    //生成适配器
                                    SimpleAdapter provinceAdapter = new SimpleAdapter(GoodsZhuanYiActivity.this,
                                            provinceItems, R.layout.item_city,
                                            new String[] { "ItemText" }, new int[] { R.id.cityid });
                                    provinceList.setAdapter(provinceAdapter);
                                    provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener()
                                    {
                                        public void onItemClick(AdapterView<?> av, View view, int index,
                                                                long arg3){
                                            // The province id replaces the country id in
                                            // selectedCityId, and loadCities uses it on the same
                                            // endpoint.
                                            selectedCityId = Integer.parseInt(provinceIds.get(index));
                                            selectedBusinessId = 0;
                                            businessList.removeAllViews();
                                            loadCities();
                                        }
                                    });
                                }
                            }
                            if(NetworkManager.code15==what){
                                cityData = resultObject.getJSONArray("data");
                                ArrayList<Map<String, String>> cityItems = new ArrayList<Map<String, String>>();
                                if(cityData.length()>0){
                                    for (int i = 0; i < cityData.length(); i++) {
                                        JSONObject item = cityData.getJSONObject(i);
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("ItemText", item.getString("region_name"));
                                        cityItems.add(map);
                                        cityIds.put(i,String.valueOf(item.getInt("region_id")));
                                        // Names are kept by position so a tap can show the chosen
                                        // city's name without reading cityData again.
                                        cityNames.put(i,item.getString("region_name"));
                                    }
                                    //生成适配器
                                    SimpleAdapter cityAdapter = new SimpleAdapter(GoodsZhuanYiActivity.this,
                                            cityItems, R.layout.item_city,
                                            new String[] { "ItemText" }, new int[] { R.id.cityid });
                                    cityList.setAdapter(cityAdapter);
                                    cityList.setOnItemClickListener(new AdapterView.OnItemClickListener()
                                    {
                                        public void onItemClick(AdapterView<?> av, View view, int index,
                                                                long arg3){
                                            // This city id is the final region value, used both to
                                            // load businesses and later by saveTransfer as
                                            // city_id.
                                            selectedCityId = Integer.parseInt(cityIds.get(index));
                                            selectedBusinessId = 0;
                                            cityTitleText.setText(cityNames.get(index));
                                            // loadBusinesses reads the selectedCityId set just
                                            // above, so that assignment must come first.
                                            loadBusinesses();
                                            selectBodyBox.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }
                            if(NetworkManager.code16==what){
                                businessData = resultObject.getJSONArray("data");
                                // An empty list for the chosen city only shows a notice, and
                                // selectedBusinessId stays 0 until a row is tapped.
                                if(businessData.length()==0){
                                    // An empty list for the chosen city only shows a notice, and
                                    // selectedBusinessId stays 0, so getZhuanyiDone stops at the
                                    // business check.
                                    showMessage(getString(R.string.data_wenxintishi),getString(R.string.city_not_bussiness));
                                }else{
                                    renderBusinessList();
                                }
                            }
                        }else if (resultCode == 9999) {
                            // Code 9999 logs the user out with no message shown.
                            Application.getInstance().logout();
                        } else {
                            showMessage(getString(R.string.data_wenxintishi),msg);
                        }
                    }
                } catch (Exception e) {
                    // Parse and missing-key errors reach the user as nothing; they are printed
                    // only when debugLog is on and sent to RemoteLog.
                    if(Application.debugLog)e.printStackTrace();
                    RemoteLog.sendError(e.getMessage());
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            boolean serverError = response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError;
        }
    }
}
