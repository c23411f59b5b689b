/*
 * Collects and submits a user's profile: name, phone with area code, contact type and number, and
 * a country, province and city picked from cascading lists. initView asks the server for the saved
 * profile, and one shared ResponseCallback routes every reply by its request code, either filling
 * the form or closing the screen with a message. The region picker fills the country list, then
 * the province list for the tapped country, then the city list for the tapped province. The ids
 * and names picked are held in activity fields that submitInfo posts. Replies land in the same
 * fields no matter which request produced them, so the order of taps decides what is sent.
 */
package cn.fenberex.ridiamonds.form;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MemberBaseActivity;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.select.SelecatPhoneAreaActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.api.NetworkManager;
import app.contact.ContactTypes;
import app.log.RemoteLog;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the contact type row, the area code views and the submit button;
 * list taps use anonymous listeners set up each time a region reply arrives.
 */
public class UserPerfectInformationAActivity extends MemberBaseActivity implements View.OnClickListener {
    public MyToolbar toolbar;
    public RelativeLayout SelectCityBox;

    public ListView countryList;
    public ListView provinceList;
    public ListView cityList;

    public TextView contactNameTitleView;
    public TextView contactTypeView;
    public TextView mobilePhoneView;

    public EditText surnameEdit;
    public EditText realNameEdit;
    public EditText contactSnEdit;
    public EditText addressEdit;

    public TextView cityNameView;
    public TextView mobilePhoneTypeView;
    public Button submitButton;

    /**
     * Last parsed region arrays; each is replaced on every reply for its level and is read only
     * inside the reply handler.
     */
    public JSONArray countryData;
    public JSONArray provinceData;
    public JSONArray cityData;
    /**
     * Selected region ids. They start at 0, and 0 means nothing is picked: cityId 0 blocks submit,
     * and countryId 0 is also the parent id used to fetch the top level.
     */
    public int countryId = 0;
    public int provinceId = 0;
    public int cityId = 0;
    /**
     * Area code sent as mobile_phone_type; it is replaced by the saved profile's value or by the
     * picker's result.
     */
    public  String phoneAreaCode="+86";

    /**
     * Loaded in onCreate; each entry is read through its "name" and "type" keys when the contact
     * type menu is built and used.
     */
    public ArrayList<HashMap<String, Object>> contactTypes = new ArrayList<HashMap<String, Object>>();
    public RelativeLayout contactTypeBox;
    public ImageView dropdownImage;

    /**
     * Server value of the contact type sent on submit; the menu sets it from an entry's "type",
     * while the views show the entry's "name".
     */
    public String contactType = "wechat";

    /**
     * Map a list row position to that row's region id as a string, so a tap at position p becomes
     * Integer.parseInt(map.get(p)).
     */
    public Map<Integer, String> countryIds = new HashMap<>();
    public Map<Integer, String> provinceIds = new HashMap<>();
    public Map<Integer, String> cityIds = new HashMap<>();
    /**
     * Row position to city name, so a tapped city can be shown without looking it up again in
     * cityData.
     */
    public Map<Integer, String> cityNames = new HashMap<>();


    /**
     * Hides the region picker without changing any selected id.
     */
    public void GoneSelectBox(View v) {
        SelectCityBox.setVisibility(View.GONE);
    }

    /**
     * Requests the cities under the current provinceId; province rows call it when tapped.
     */
    public void loadCities() {
        requestCities();
    }

    /**
     * Shared by every request on this screen: the request code in "what" picks the branch, and
     * results are written to the outer activity's fields and views.
     */
    public class ResponseCallback implements OnResponseListener<String> {

        @Override
        public void onStart(int what) {
            // Shows an empty-text wait dialog for the request's duration.
            WaitDialog.show(UserPerfectInformationAActivity.this, "");
        }

        @Override
        public void onFinish(int what) {
            // Runs once the request ends.
            TipDialog.dismiss();
        }

        /**
         * Handles only an HTTP 200 with a non-empty body. Any JSON error inside, such as a missing
         * key, falls to the catch and is sent to RemoteLog.
         */
        @Override
        public void onSucceed(int what, Response<String> response) {
            if (response.responseCode() == 200) {
                String result = response.get();
                if (result != null) {
                    try {
                        if (result.length() > 0) {
                            // The body must be a JSON object with int "code" and string "msg".
                            // Because msg is read before the branches run, a reply with no "msg"
                            // throws even when code is 200.
                            JSONObject json = new JSONObject(result);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");
                            if (Application.debugLog) {
                                System.out.println(result);
                            }
                            // Only an app-level code of 200 reaches the per-request branches; the
                            // "what" checks below are independent ifs, and at most one matches a
                            // given request.
                            if (code == 200) {
                                // Saved profile reply from requestUserInfo. audit_state 2 fills
                                // the form; 0 and every other value each show their own message
                                // and close the screen when OK is tapped.
                                if (what ==  NetworkManager.code12) {
                                    JSONObject data = json.getJSONObject("data");
                                    int auditState = data.getInt("audit_state");
                                    if(auditState==2){
                                        contactType=data.getString("contactType");
                                        mobilePhoneView.setText(data.getString("mobile_phone"));
                                        surnameEdit.setText(data.getString("user_surnames"));
                                        realNameEdit.setText(data.getString("real_name"));
                                        contactSnEdit.setText(data.getString("contactSn"));
                                        addressEdit.setText(data.getString("address"));
                                        // Keeping the saved area code here lets a submit without
                                        // reopening the picker resend the same value.
                                        phoneAreaCode =data.getString("mobile_phone_type");
                                        mobilePhoneTypeView.setText(data.getString("mobile_phone_type"));
                                        // Restoring all three ids means a saved city passes the
                                        // cityId == 0 check on submit without the picker being
                                        // opened again.
                                        countryId = data.getInt("guojia_id");
                                        provinceId = data.getInt("shengfen_id");
                                        cityId = data.getInt("city_id");
                                        // An empty saved city name shows the select prompt in
                                        // place of a blank label.
                                        if(data.getString("city_name").isEmpty()){
                                            cityNameView.setText(getString(R.string.select_name));
                                        }else{
                                            cityNameView.setText(data.getString("city_name"));
                                        }
                                    }

                                    else if(auditState==0){
                                        MessageDialog.build(UserPerfectInformationAActivity.this)
                                                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                                .setTheme(DialogSettings.THEME.LIGHT)
                                                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                                .setTitle(getString(R.string.data_wenxintishi))
                                                .setMessage(getString(R.string.user_ziliao_update_dd))
                                                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                                    @Override
                                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                                        // The dialog gives no way to stay, so reaching this
                                                        // audit state always ends the screen after OK.
                                                        finish();
                                                        return false;
                                                    }
                                                }).show();
                                    }
                                    else{
                                        MessageDialog.build(UserPerfectInformationAActivity.this)
                                                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                                .setTheme(DialogSettings.THEME.LIGHT)
                                                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                                .setTitle(getString(R.string.data_wenxintishi))
                                                .setMessage(getString(R.string.user_ziliao_update_re))
                                                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                                    @Override
                                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                                        finish();
                                                        return false;
                                                    }
                                                }).show();
                                    }
                                }
                                // Reply to submitInfo: shows a notice and finishes the activity
                                // when OK is tapped.
                                if (what ==  NetworkManager.code13) {
                                    String tips =getString(R.string.user_ziliao_update_dd);
                                    MessageDialog.build(UserPerfectInformationAActivity.this)
                                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                            .setTheme(DialogSettings.THEME.LIGHT)
                                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                            .setTitle(getString(R.string.data_wenxintishi))
                                            .setMessage(tips)
                                            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                                @Override
                                                public boolean onClick(BaseDialog baseDialog, View v) {
                                                    finish();
                                                    return false;
                                                }
                                            }).show();
                                }
                                // Top-level list from requestCountries. Rows show "region_name",
                                // and countryIds keeps each row's "region_id".
                                if (what ==  NetworkManager.code14) {

                                    countryData = json.getJSONArray("data");
                                    ArrayList<HashMap<String, String>> items = new ArrayList<>();
                                    if (countryData.length() > 0) {
                                        for (int i = 0; i < countryData.length(); i++) {
                                            JSONObject item = countryData.getJSONObject(i);
                                            HashMap<String, String> mp = new HashMap<>();
                                            mp.put("ItemText", item.getString("region_name"));
                                            items.add(mp);
                                            // Positions are overwritten in place and the map is
                                            // never cleared. Stale higher positions can stay after
                                            // a shorter reply, but taps only reach rows in the
                                            // current adapter.
                                            countryIds.put(i, String.valueOf(item.getInt("region_id")));
                                        }
                                        SimpleAdapter saImageItems = new SimpleAdapter(UserPerfectInformationAActivity.this,
                                                items,
                                                R.layout.item_city,
                                                new String[]{"ItemText"},
                                                new int[]{R.id.cityid});
                                        countryList.setAdapter(saImageItems);
                                        // A country tap only stores the id and fetches provinces;
                                        // it does not clear provinceId or cityId from earlier
                                        // picks.
                                        countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                countryId = Integer.parseInt(countryIds.get(position));
                                                loadProvinces();
                                            }
                                        });
                                    }
                                    // Resizes the list to fit its rows. If the reply was empty,
                                    // the previous adapter, if any, is measured.
                                    adjustListHeight(countryList);
                                }
                                // Province level, fetched with the tapped countryId as parent.
                                if (what ==  NetworkManager.code15) {
                                    provinceData = json.getJSONArray("data");
                                    ArrayList<HashMap<String, String>> items = new ArrayList<>();
                                    // Both lower lists are emptied first, so cities of an earlier
                                    // province do not stay on screen under a new country. An empty
                                    // reply leaves the province list empty.
                                    provinceList.setAdapter(null);
                                    cityList.setAdapter(null);
                                    if (provinceData.length() > 0) {
                                        for (int i = 0; i < provinceData.length(); i++) {
                                            JSONObject item = provinceData.getJSONObject(i);
                                            HashMap<String, String> mp = new HashMap<>();
                                            mp.put("ItemText", item.getString("region_name"));
                                            items.add(mp);
                                            provinceIds.put(i, String.valueOf(item.getInt("region_id")));
                                        }
                                        SimpleAdapter saImageItems = new SimpleAdapter(UserPerfectInformationAActivity.this,
                                                items,
                                                R.layout.item_city,
                                                new String[]{"ItemText"},
                                                new int[]{R.id.cityid});
                                        provinceList.setAdapter(saImageItems);
                                        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                provinceId = Integer.parseInt(provinceIds.get(position));
                                                // A province tap fetches its cities; the chosen city
                                                // is recorded only when a city row is tapped.
                                                loadCities();
                                            }
                                        });
                                    }
                                    adjustListHeight(provinceList);
                                }
                                // City level, fetched with provinceId as parent; its names are
                                // also kept so a tap can fill the city label.
                                if (what == NetworkManager.code16) {
                                    cityData = json.getJSONArray("data");
                                    ArrayList<HashMap<String, String>> items = new ArrayList<>();
                                    if (cityData.length() > 0) {
                                        for (int i = 0; i < cityData.length(); i++) {
                                            JSONObject item = cityData.getJSONObject(i);
                                            HashMap<String, String> mp = new HashMap<>();
                                            mp.put("ItemText", item.getString("region_name"));
                                            items.add(mp);
                                            cityIds.put(i, String.valueOf(item.getInt("region_id")));
                                            cityNames.put(i, item.getString("region_name"));
                                        }
                                        SimpleAdapter saImageItems = new SimpleAdapter(UserPerfectInformationAActivity.this,
                                                items,
                                                R.layout.item_city,
                                                new String[]{"ItemText"},
                                                new int[]{R.id.cityid});
                                        cityList.setAdapter(saImageItems);
                                        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // A city tap completes the pick: it records the id
                                                // and label, then closes the picker box.
                                                cityId = Integer.parseInt(cityIds.get(position));
                                                cityNameView.setText(cityNames.get(position));
                                                SelectCityBox.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                    adjustListHeight(cityList);
                                }
                            } else if (code == 9999) {
                                // App code 9999 clears the session through the Application and
                                // sends the user to LoginActivity, ending this screen.
                                Application.getInstance().logout();
                                Intent intentItem = new Intent(UserPerfectInformationAActivity.this, LoginActivity.class);
                                startActivity(intentItem);
                                finish();
                            } else {
                                // Any other app code shows the server's msg in a dialog.
                                showMessage(getString(R.string.data_wenxintishi), msg);
                            }
                        }
                    } catch (Exception e) {
                        if (Application.debugLog) {
                            e.printStackTrace();
                        }
                        // Exceptions here never reach the caller; they are printed only in debug
                        // mode and their message is always sent to RemoteLog.
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            }
        }

        /**
         * The instanceof result is computed but not used, so a failed request changes no state
         * here.
         */
        @Override
        public void onFailed(int what, Response<String> response) {
            boolean isHttpException = response.getException() instanceof NetworkError;
        }
    };

    /**
     * Requests the provinces under the current countryId; country rows call it when tapped.
     */
    public void loadProvinces() {
        requestProvinces();
    }

    /**
     * Requests the top-level regions; selectcity calls it each time the picker opens.
     */
    public void loadCountries() {
        requestCountries();
    }

    /**
     * All three levels share one endpoint and differ only in the parent id sent as "city_id", with
     * 0 meaning the top level.
     */
    public final void requestCountries() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("city_id", 0);
        // The cache key combines parent id, app version and language, for example "city_0_"
        // followed by the version and language for countries. A new version or language therefore
        // reads a different cache entry.
        String cacheKey="city_0"+"_"+Application.getInstance().appVersion+"_"+Application.getInstance().getLanguage();
        postWithCacheKey(NetworkManager.code14, "mycity/get_region_data", params,cacheKey, new ResponseCallback());
    }

    /**
     * Uses the countryId current at call time, so it must run after the tap has stored the new id.
     */
    public final void requestProvinces() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("city_id", countryId);
        // The key is built from the parent id alone, for example countryId 7 gives "city_7_…". Any
        // level asking for parent 7 therefore uses the same key.
        String cacheKey="city_"+countryId+"_"+Application.getInstance().appVersion+"_"+Application.getInstance().getLanguage();
        postWithCacheKey(NetworkManager.code15, "mycity/get_region_data", params, cacheKey,  new ResponseCallback());
    }

    /**
     * Same pattern one level down, sent with request code16 so the city branch handles the reply.
     */
    public final void requestCities() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("city_id", provinceId);
        String cacheKey="city_"+provinceId+"_"+Application.getInstance().appVersion+"_"+Application.getInstance().getLanguage();
        postWithCacheKey(NetworkManager.code16, "mycity/get_region_data", params,  cacheKey,  new ResponseCallback());
    }

    /**
     * Sets a ListView's height to the sum of all its rows so it can show every row without
     * scrolling inside its container. It does nothing when the list has no adapter.
     */
    public void adjustListHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int adaptCount = listAdapter.getCount();
        for (int i = 0; i < adaptCount; i++) {// listAdapter.getCount()返回数据项的数目
            // Every row is inflated fresh with no recycled view. The cost grows with the row
            // count.
            View listItem = listAdapter.getView(i, null, listView);
            // A spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so each row reports its natural
            // height, not its height at the list's real width.
            listItem.measure(0, 0);           // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int margin=50;
        // Adds a fixed 50 px plus one divider per gap. For example, 3 rows of 40 px with 2 px
        // dividers give 120 + 50 + 2*2 = 174; with zero rows the result is 50 minus one divider
        // height.
        params.height = (totalHeight+margin) + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Binds views and listeners, then fetches the saved profile. It must run after setContentView,
     * since it looks up ids in that layout.
     */
    public void initView() {
        toolbar = (MyToolbar) findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SelectCityBox = findViewById(R.id.SelectCityBox);
        contactNameTitleView = findViewById(R.id.lianxiNameTitle);
        contactTypeView = findViewById(R.id.contactTypeView);
        mobilePhoneView = findViewById(R.id.mobile_phoneView);
        surnameEdit = findViewById(R.id.user_surnamesView);
        realNameEdit = findViewById(R.id.real_nameView);
        contactSnEdit = findViewById(R.id.lianxi_snView);
        addressEdit = findViewById(R.id.addressView);
        cityNameView = findViewById(R.id.city_nameView);
        mobilePhoneTypeView=findViewById(R.id.mobile_phone_typeView);
        mobilePhoneTypeView.setOnClickListener(this);

        dropdownImage=findViewById(R.id.xialaimg);
        dropdownImage.setOnClickListener(this);
        submitButton = findViewById(R.id.subimtsBut);
        submitButton.setOnClickListener(this);

        contactTypeBox = findViewById(R.id.lianxi_relView);
        contactTypeBox.setOnClickListener(this);

        countryList=findViewById(R.id.GuojiaList);
        provinceList = findViewById(R.id.ShengfenList);
        cityList = findViewById(R.id.CityList);

        // The profile request goes out before onCreate loads contactTypes, but its reply arrives
        // through the callback and only writes contactType and the form views.
        requestUserInfo();
    }

    /**
     * Skipped when the user id is 0 or less, leaving the form blank with the default field values.
     */
    public final void requestUserInfo(){
        if (Application.getInstance().getUserId() > 0) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("is_admin", 1);
            postNetwork(NetworkManager.code12, "userinfo/perfect_information", params, new ResponseCallback());
        }
    }

    /**
     * Builds the submit body from the validated form map plus the three region id fields. The
     * reply goes to the code13 branch, which closes the screen.
     */
    public final void submitInfo(HashMap<String, String> requestData) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("apptype", "android");
        params.put("user_surnames", requestData.get("user_surnames"));
        params.put("real_name", requestData.get("real_name"));
        params.put("mobile_phone_type", requestData.get("mobile_phone_type"));
        params.put("mobile_phone", requestData.get("mobile_phone"));
        params.put("city_name", requestData.get("city_name"));
        params.put("address", requestData.get("address"));
        params.put("contactType", requestData.get("contactType"));
        params.put("contactSn", requestData.get("contactSn"));
        // Ids come from the fields, not from the map, so they reflect the last taps or the saved
        // profile.
        params.put("guojia_id", countryId);
        params.put("shengfen_id", provinceId);
        params.put("city_id", cityId);
        params.put("is_admin", 1);
        postNetwork(NetworkManager.code13, "userinfo/add_perfect_information", params , new ResponseCallback());
    }

    /**
     * Info dialog whose OK and Cancel buttons both only close it; used for validation errors and
     * server messages.
     */
    public final void showMessage(String title, String message) {
        MessageDialog.build(UserPerfectInformationAActivity.this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(title)
                .setMessage(message)
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                }).setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                return false;
            }
        })
                .show();
    }

    /**
     * Layout first, then views and the profile request, then the contact type list for the current
     * language.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_perfect_information_a);
        StatusBarHelper.setLightStatusBar(this);

        initView();
        // Loaded after initView, so the contact type menu can only open once onCreate has
        // finished.
        contactTypes = ContactTypes.getContactTypes(Application.getInstance().getLanguage());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Request code 117 matches the startActivityForResult call in onClick for the area code
     * picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // result of the phone area code picker
            case 117: {
                String contentValue = "";
                // A missing intent or a missing "contentValue" extra is treated as an empty pick.
                if(data != null && data.getStringExtra("contentValue") != null){
                    contentValue = data.getStringExtra("contentValue");
                }
                // An empty pick, such as backing out, keeps the previous area code.
                if (!contentValue.isEmpty()) {
                    mobilePhoneTypeView.setText(contentValue);
                    phoneAreaCode=contentValue;
                }
                break;
            }
        }
    }

    /**
     * Any exception thrown by a branch is caught and printed, so a failing tap leaves the screen
     * open.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.lianxi_relView: {
                    // Menu labels are built in list order, so the index the menu returns maps
                    // straight back into contactTypes.
                    String[] types=new String[contactTypes.size()];
                    if (contactTypes.size() > 0) {
                        for (int i = 0; i < contactTypes.size(); i++) {
                            types[i] = contactTypes.get(i).get("name").toString();
                        }
                    }
                    OnMenuItemClickListener onMenuItemClickListener = new OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {
                            // Updates both display views with the label and stores the matching
                            // server type code.
                            HashMap<String, Object> item = contactTypes.get(index);
                            contactNameTitleView.setText(item.get("name").toString());
                            contactTypeView.setText(item.get("name").toString());
                            contactType = item.get("type").toString();
                        }
                    };
                    BottomMenu.show(UserPerfectInformationAActivity.this, types,onMenuItemClickListener)
                            .setShowCancelButton(true)
                            .setCancelButtonText(getString(R.string.app_cancel))
                            .setCancelable(true);
                }
                break;
                // Checks run in a fixed order: real name, phone, contact number, city, then
                // address. Only the first failure is shown; the surname is not checked.
                case R.id.subimtsBut: {
                    if (realNameEdit.getText().toString().length() == 0) {
                        showMessage(getString(R.string.data_wenxintishi), getString(R.string.shuru_zhengshi_name));
                        return;
                    }
                    if (mobilePhoneView.getText().toString().length() == 0) {
                        showMessage(getString(R.string.data_wenxintishi), getString(R.string.kehu_phone_error_s));
                        return ;
                    }
                    if (contactSnEdit.getText().toString().length() == 0) {
                        showMessage(getString(R.string.data_wenxintishi),getString(R.string.is_only_zl_lianxifangshi));
                        return ;
                    }
                    // cityId is set only by a city tap or by restoring a saved profile, so a
                    // country or province pick alone is not enough.
                    if (cityId == 0) {
                        showMessage(getString(R.string.data_wenxintishi), getString(R.string.pls_select_adr));
                        return ;
                    }
                    if (addressEdit.getText().toString().isEmpty()) {
                        showMessage(getString(R.string.data_wenxintishi), getString(R.string.pls_xiangxi_addrs));
                        return;
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("user_surnames", surnameEdit.getText().toString());
                    map.put("real_name", realNameEdit.getText().toString());

                    map.put("contactSn", contactSnEdit.getText().toString());

                    // Sends the field, not the area code label's text; both are set together by
                    // the picker and by the profile load.
                    map.put("mobile_phone_type", phoneAreaCode);
                    map.put("mobile_phone", mobilePhoneView.getText().toString());
                    map.put("city_name", cityNameView.getText().toString());
                    map.put("contactType", contactType);
                    // Writes the same key and value as the earlier put, so the map holds a single
                    // contactSn entry.
                    map.put("contactSn", contactSnEdit.getText().toString());
                    map.put("address", addressEdit.getText().toString());
                    submitInfo(map);
                }
                break;
                // The arrow image and the area code label both open the same picker.
                case R.id.xialaimg:
                case R.id.mobile_phone_typeView: {
                    Intent it = new Intent(this, SelecatPhoneAreaActivity.class);
                    startActivityForResult(it, 117);
                }
                break;
                default:
                    break;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the region picker and always refetches the top level, leaving any earlier selection
     * and province or city lists in place until new replies replace them.
     */
    public void selectcity(View v) {
        SelectCityBox.setVisibility(View.VISIBLE);
        loadCountries();
    }

}
