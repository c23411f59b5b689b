package cn.fenberex.ridiamonds.company;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.select.SelectComapnyActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import app.api.NetworkManager;
import app.common.constant.AppConfig;
import app.common.model.Currency;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class SupplierGoodsFormActivity extends cn.fenberex.ridiamonds.View.UserBaseActivity implements View.OnClickListener {

    public static int gridWidthPx = 625;
    public static int gridHeightPx = 605;

    public TextView costPriceText;
    public TextView summaryText;
    public SimpleAdapter goodsAdapter2;
    public SimpleAdapter cityAdapter;
    public EditText customGoodsNameEdit;
    public EditText customPriceInput;
    public EditText customGoodsSnEdit;
    public RelativeLayout optionBoxLayout;
    public RadioButton radioFirst;
    public RelativeLayout firstSectionLayout;
    public RadioButton radioSecond;
    public LocalBroadcastManager broadcastManager;
    public RelativeLayout secondSectionLayout;
    public RelativeLayout thirdSectionLayout;
    public RelativeLayout fourthSectionLayout;
    public TextView hintText;
    public RelativeLayout fifthSectionLayout;
    public EditText firstAttrEdit;
    public RelativeLayout firstItemLayout;
    public EditText secondAttrEdit;
    public RelativeLayout secondItemLayout;
    public EditText thirdAttrEdit;
    public RelativeLayout thirdItemLayout;
    public EditText fourthAttrEdit;
    public RelativeLayout fourthItemLayout;
    public EditText fifthAttrEdit;
    public RelativeLayout fifthItemLayout;
    public EditText customRateInput;
    public RelativeLayout sixthItemLayout;
    public LinearLayout contentContainer;
    public ImageView statusIcon;
    public RelativeLayout listBoxLayout;
    public ListView provinceList;
    public ListView goodGoodsList;
    public RadioButton radioThird;
    public ListView cityList;
    public RadioButton radioFourth;
    public JSONArray specArray;
    public RadioButton radioFifth;
    public JSONArray countriesJson;
    public MyToolbar toolbar;
    public ScrollView scrollView;
    public JSONArray attributeValues;
    public ImageView firstIcon;
    public ImageView secondIcon;
    public ImageView thirdIcon;
    public ImageView fourthIcon;
    public RelativeLayout rootLayout;
    public ImageView fifthIcon;

    public int goodsId = 0;
    public int goodsType2 = 5;
    public int categoryId2 = 0;

    public JSONArray attrArray3 = new JSONArray();
    public JSONArray attrIds2 = new JSONArray();
    public JSONArray extraAttrs = new JSONArray();
    public JSONArray excludedAttrIds = new JSONArray();

    public String mediaType = "image";
    public String pdfPath = "";

    public int defaultCategoryId = 601;

    public Map<String, String> fieldMap = new HashMap<>();

    public ArrayList<HashMap<String, String>> cateList = new ArrayList<>();

    public ArrayList<HashMap<String, String>> pickerItems = new ArrayList<>();

    public ArrayList<Integer> goodsIdList = new ArrayList<>();

    public String pictureUrl = "";

    public String draftTitle = "";
    public JSONArray cateArray = new JSONArray();
    public JSONArray attrArray = new JSONArray();
    public JSONArray attrValueArray = new JSONArray();
    public JSONArray attrArray2 = new JSONArray();

    public int activeIndex = 0;

    public int cityId = 0;

    public int sizePriceType = 0;

    public int sizePer = 0;

    public Map<Integer, String> imageIndexMap = new HashMap<>();
    public Map<Integer, String> attrNameMap = new HashMap<>();
    public Map<Integer, String> attrIdToName = new HashMap<>();

    public ArrayList<HashMap<String, Object>> goodsAdapterData = new ArrayList<>();
    public ArrayList<HashMap<String, Object>> cityAdapterData = new ArrayList<>();

    public int maxLength = 99;
    public int loadCount = 0;//请求次数
    public int pageIndex = 0;

    public int colorRed = 0;

    public Currency httpClient = new Currency();

    public int companyId = 0;
    public String extraValue = "";
    public int checkStatus = 0;
    public int retryCount = 0;

    /**
     * Bound to the looper of the thread that creates the activity, which is normally the main
     * thread.
     */
    public UserBaseActivity.ContextHandler handler = new UserBaseActivity.ContextHandler(Looper.myLooper(), this);

    public String browseId = "";

    public String companyName = "";

    /**
     * Passed as one request to ActivityCompat.requestPermissions in checkStoragePermission.
     */
    public String[] storagePermissions = {

            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"

    };

    public class LocalBroadcastReceiver extends BroadcastReceiver {

        public String action = "com.example.broadcasttest.LOCAL_BROADCAST";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only intents carrying the same action string registered in registerLocalReceiver are
            // considered.
            if (action.equals(intent.getAction())) {
                intent.getStringExtra("IntentType");
            }
        }
    }

    /**
     * Posted so the scroll is measured against the current layout of the target view.
     */
    public class ScrollToViewRunnable implements Runnable {
        public LinearLayout viewName;
        public int scrolledYCount = 0;

        public ScrollToViewRunnable(LinearLayout viewName, int scrolledY) {
            this.viewName = viewName;
            this.scrolledYCount = scrolledY;
        }

        @Override
        public void run() {
            // The target offset is the view's top plus getUnitIndex(this, 90) for each counted
            // step. For example, a top of 400 with a unit of 270 and a count of 2 scrolls to 940.
            int toTop = viewName.getTop() + getUnitIndex(SupplierGoodsFormActivity.this, 90) * scrolledYCount;
            SupplierGoodsFormActivity.getScrollView(SupplierGoodsFormActivity.this).scrollTo(0, toTop);
        }
    }

    public class ClearErrorTextWatcher implements TextWatcher {
        public ClearErrorTextWatcher() {
        }

        /**
         * Reprices only when getEditCount reports 0. On every text change the thumb view is hidden
         * as well, whether or not the price was updated.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int editTextId = getEditCount(SupplierGoodsFormActivity.this);
            if (editTextId == 0) {
                // updatePrice throws when a price field holds non-numeric text, so the exception
                // is caught here to keep typing from crashing the screen.
                try {
                    updatePrice();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                SupplierGoodsFormActivity.getThumbView(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    }

    public static RadioButton getRadioFirst(SupplierGoodsFormActivity activity) {
        return activity.radioFirst;
    }

    public static JSONArray setAttrValueArray(SupplierGoodsFormActivity activity, JSONArray array) {
        activity.attrValueArray = array;
        return array;
    }

    public static String setDraftTitle(SupplierGoodsFormActivity activity, String value) {
        activity.draftTitle = value;
        return value;
    }

    public static Map getAttrIdToName(SupplierGoodsFormActivity activity) {
        return activity.attrIdToName;
    }

    public static RadioButton getRadioSecond(SupplierGoodsFormActivity activity) {
        return activity.radioSecond;
    }

    public static RelativeLayout getFifthSectionLayout(SupplierGoodsFormActivity activity) {
        return activity.fifthSectionLayout;
    }

    public static int setMaxLength(SupplierGoodsFormActivity activity, int value) {
        activity.maxLength = value;
        return value;
    }

    public static JSONArray getCountriesJson(SupplierGoodsFormActivity activity) {
        return activity.countriesJson;
    }

    public static int getGoodsType2(SupplierGoodsFormActivity activity) {
        return activity.goodsType2;
    }

    public static JSONArray getAttrArray(SupplierGoodsFormActivity activity) {
        return activity.attrArray;
    }

    public static int getLoadCount(SupplierGoodsFormActivity activity) {
        return activity.loadCount;
    }

    public static JSONArray setCountriesJson(SupplierGoodsFormActivity activity, JSONArray array) {
        activity.countriesJson = array;
        return array;
    }

    public static int setGoodsType2(SupplierGoodsFormActivity activity, int value) {
        activity.goodsType2 = value;
        return value;
    }

    public static JSONArray setAttrArray(SupplierGoodsFormActivity activity, JSONArray array) {
        activity.attrArray = array;
        return array;
    }

    public static int setLoadCount(SupplierGoodsFormActivity activity, int value) {
        activity.loadCount = value;
        return value;
    }

    public static ArrayList getGoodsAdapterData(SupplierGoodsFormActivity activity) {
        return activity.goodsAdapterData;
    }

    public static RelativeLayout getOptionBoxLayout(SupplierGoodsFormActivity activity) {
        return activity.optionBoxLayout;
    }

    public static JSONArray getAttrArray3(SupplierGoodsFormActivity activity) {
        return activity.attrArray3;
    }

    // Returns the count before it is increased.
    public static int incrementLoadCount(SupplierGoodsFormActivity activity) {
        // Post-increment: a count of 2 returns 2 and leaves 3 in the field.
        return activity.loadCount++;
    }

    public static Map getImageIndexMap(SupplierGoodsFormActivity activity) {
        return activity.imageIndexMap;
    }

    public static JSONArray setExcludedAttrIds(SupplierGoodsFormActivity activity, JSONArray array) {
        activity.excludedAttrIds = array;
        return array;
    }

    public static JSONArray setAttrArray3(SupplierGoodsFormActivity activity, JSONArray array) {
        activity.attrArray3 = array;
        return array;
    }

    public static void callRefreshForm(SupplierGoodsFormActivity activity) {
        activity.refreshForm();
    }

    public static SimpleAdapter getGoodsAdapter2(SupplierGoodsFormActivity activity) {
        return activity.goodsAdapter2;
    }

    public static JSONArray setCateArray(SupplierGoodsFormActivity activity, JSONArray array) {
        activity.cateArray = array;
        return array;
    }

    public static JSONArray getAttrIds2(SupplierGoodsFormActivity activity) {
        return activity.attrIds2;
    }

    public static LocalBroadcastManager getBroadcastManager(SupplierGoodsFormActivity activity) {
        return activity.broadcastManager;
    }

    public static SimpleAdapter setGoodsAdapter2(SupplierGoodsFormActivity activity, SimpleAdapter adapter) {
        activity.goodsAdapter2 = adapter;
        return adapter;
    }

    public static int getPageIndex(SupplierGoodsFormActivity activity) {
        return activity.pageIndex;
    }

    public static JSONArray setAttrIds2(SupplierGoodsFormActivity activity, JSONArray array) {
        activity.attrIds2 = array;
        return array;
    }

    public static String getMediaType(SupplierGoodsFormActivity activity) {
        return activity.mediaType;
    }

    public static int getColorRed(SupplierGoodsFormActivity activity) {
        return activity.colorRed;
    }

    public static int setPageIndex(SupplierGoodsFormActivity activity, int value) {
        activity.pageIndex = value;
        return value;
    }

    public static JSONArray getAttrArray2(SupplierGoodsFormActivity activity) {
        return activity.attrArray2;
    }

    public static RelativeLayout getThirdSectionLayout(SupplierGoodsFormActivity activity) {
        return activity.thirdSectionLayout;
    }

    public static ListView getGoodGoodsList(SupplierGoodsFormActivity activity) {
        return activity.goodGoodsList;
    }

    public static int getCategoryId2(SupplierGoodsFormActivity activity) {
        return activity.categoryId2;
    }

    public static JSONArray setAttrArray2(SupplierGoodsFormActivity activity, JSONArray array) {
        activity.attrArray2 = array;
        return array;
    }

    public static RelativeLayout getSecondSectionLayout(SupplierGoodsFormActivity activity) {
        return activity.secondSectionLayout;
    }

    public static int setColorRed(SupplierGoodsFormActivity activity, int value) {
        activity.colorRed = value;
        return value;
    }

    public static int setCategoryId2(SupplierGoodsFormActivity activity, int value) {
        activity.categoryId2 = value;
        return value;
    }

    public static Currency getHttpClient(SupplierGoodsFormActivity activity) {
        return activity.httpClient;
    }

    public static RelativeLayout getFirstSectionLayout(SupplierGoodsFormActivity activity) {
        return activity.firstSectionLayout;
    }

    public static int getSizePriceType(SupplierGoodsFormActivity activity) {
        return activity.sizePriceType;
    }

    public static TextView getHintText(SupplierGoodsFormActivity activity) {
        return activity.hintText;
    }

    public static int getGoodsId(SupplierGoodsFormActivity activity) {
        return activity.goodsId;
    }

    public static void callUpdateForm(SupplierGoodsFormActivity activity) {
        activity.updateForm();
    }

    public static int setSizePriceType(SupplierGoodsFormActivity activity, int value) {
        activity.sizePriceType = value;
        return value;
    }

    public static EditText getSecondAttrEdit(SupplierGoodsFormActivity activity) {
        return activity.secondAttrEdit;
    }

    public static int setGoodsId(SupplierGoodsFormActivity activity, int value) {
        activity.goodsId = value;
        return value;
    }

    public static EditText getCustomGoodsSnEdit(SupplierGoodsFormActivity activity) {
        return activity.customGoodsSnEdit;
    }

    public static JSONArray getAttributeValues(SupplierGoodsFormActivity activity) {
        return activity.attributeValues;
    }

    public static EditText getFirstAttrEdit(SupplierGoodsFormActivity activity) {
        return activity.firstAttrEdit;
    }

    public static RelativeLayout getRootLayout(SupplierGoodsFormActivity activity) {
        return activity.rootLayout;
    }

    public static void callUpdatePrice(SupplierGoodsFormActivity activity) {
        activity.updatePrice();
    }

    public static JSONArray setAttributeValues(SupplierGoodsFormActivity activity, JSONArray array) {
        activity.attributeValues = array;
        return array;
    }

    public static RelativeLayout getFourthSectionLayout(SupplierGoodsFormActivity activity) {
        return activity.fourthSectionLayout;
    }

    public static JSONArray getExtraAttrs(SupplierGoodsFormActivity activity) {
        return activity.extraAttrs;
    }

    public static int setActiveIndex(SupplierGoodsFormActivity activity, int value) {
        activity.activeIndex = value;
        return value;
    }

    public static ArrayList getCityAdapterData(SupplierGoodsFormActivity activity) {
        return activity.cityAdapterData;
    }

    public static RadioButton getRadioThird(SupplierGoodsFormActivity activity) {
        return activity.radioThird;
    }

    public static JSONArray setExtraAttrs(SupplierGoodsFormActivity activity, JSONArray array) {
        activity.extraAttrs = array;
        return array;
    }

    public static TextView getCostPriceText(SupplierGoodsFormActivity activity) {
        return activity.costPriceText;
    }

    public static Map getAttrNameMap(SupplierGoodsFormActivity activity) {
        return activity.attrNameMap;
    }

    public static RadioButton getRadioFourth(SupplierGoodsFormActivity activity) {
        return activity.radioFourth;
    }

    public static String getPdfPath(SupplierGoodsFormActivity activity) {
        return activity.pdfPath;
    }

    public static EditText getCustomPriceInput(SupplierGoodsFormActivity activity) {
        return activity.customPriceInput;
    }

    public static SimpleAdapter getCityAdapter(SupplierGoodsFormActivity activity) {
        return activity.cityAdapter;
    }

    public static String setPdfPath(SupplierGoodsFormActivity activity, String value) {
        activity.pdfPath = value;
        return value;
    }

    public static EditText getCustomGoodsNameEdit(SupplierGoodsFormActivity activity) {
        return activity.customGoodsNameEdit;
    }

    public static SimpleAdapter setCityAdapter(SupplierGoodsFormActivity activity, SimpleAdapter adapter) {
        activity.cityAdapter = adapter;
        return adapter;
    }

    public static String getPictureUrl(SupplierGoodsFormActivity activity) {
        return activity.pictureUrl;
    }

    public static EditText getCustomRateInput(SupplierGoodsFormActivity activity) {
        return activity.customRateInput;
    }

    public static ListView getCityList(SupplierGoodsFormActivity activity) {
        return activity.cityList;
    }

    public static String setPictureUrl(SupplierGoodsFormActivity activity, String value) {
        activity.pictureUrl = value;
        return value;
    }

    public static int getGoodsType(SupplierGoodsFormActivity activity) {
        return activity.goodsType;
    }

    public static int getSizePer(SupplierGoodsFormActivity activity) {
        return activity.sizePer;
    }

    public static TextView getSummaryText(SupplierGoodsFormActivity activity) {
        return activity.summaryText;
    }

    public static int getGridWidthPx() {
        return gridWidthPx;
    }

    public static int setSizePer(SupplierGoodsFormActivity activity, int value) {
        activity.sizePer = value;
        return value;
    }

    public static String getBrowseId(SupplierGoodsFormActivity activity) {
        return activity.browseId;
    }

    public static int setGoodsType(SupplierGoodsFormActivity activity, int value) {
        activity.goodsType = value;
        return value;
    }

    public static TextView getCustomGoodsPriceText(SupplierGoodsFormActivity activity) {
        return activity.customGoodsPriceText;
    }

    /**
     * Joins the toString values with commas and no spaces, for example [3, 7, 9] becomes "3,7,9".
     * An empty list gives "".
     */
    public final String joinGoodsDate2(ArrayList<Object> goodsList) {

        int arr_length = goodsList.size();

        String joinGoodsValues = "";

        if (arr_length > 0) {

            for (int i = 0; i < goodsList.size(); i++) {

                if (i == 0) {
                    joinGoodsValues = goodsList.get(i).toString();
                } else {
                    joinGoodsValues = joinGoodsValues + "," + goodsList.get(i).toString();
                }
            }

        }

        return joinGoodsValues;

    }

    /**
     * Recomputes the total shown in totalPriceText from a base price times the rate typed in
     * customRateInput.
     */
    public final void updatePrice() {
        float curPrice = 0;
        // An empty field leaves the price at 0, and any non-numeric text throws
        // NumberFormatException out of this method. The text watcher catches that; direct callers
        // must catch it themselves.
        if (!costPriceText.getText().toString().isEmpty()) {

            curPrice = Float.parseFloat(costPriceText.getText().toString());
        }

        // For the base-price goods type, or when isPackingUnit is 1, the price always comes from
        // costPriceText. Otherwise the custom price input replaces it, but only when that input is
        // non-empty, so an empty custom price keeps the cost price read above.
        if (goodsType2 != AppConfig.basePriceGoodsType && isPackingUnit != 1) {
            if (!customPriceInput.getText().toString().isEmpty()) {
                curPrice = Float.parseFloat(customPriceInput.getText().toString());
            }
        } else if (!costPriceText.getText().toString().isEmpty()) {
            curPrice = Float.parseFloat(costPriceText.getText().toString());
        }

        if ((!customRateInput.getText().toString().isEmpty()) && (curPrice != 0)) {
            // Rounds to two decimals: 12.345 × 1.0 × 100 = 1234.5, Math.round gives 1235, divided
            // by 100 gives 12.35. The rate multiplies whichever base price was chosen above, and a
            // zero base price leaves the total showing "0.00".
            curPrice = Math.round(curPrice * Float.parseFloat(customRateInput.getText().toString()) * 100) / (float) 100.00;
            totalPriceText.setText(String.valueOf(curPrice));
        } else {
            totalPriceText.setText("0.00");
        }
    }

    /**
     * Reads selectedIndex and density, so readDisplayMetrics must have run first, or both are
     * still unset.
     */
    public final int dpToPx(int dp) {
        int pixelDensity = selectedIndex;
        int pixels = 0;
        if (pixelDensity >= 480 && density >= (float) 3) {
            // Integer division runs before the multiply, so the scale factor is truncated. 480 dpi
            // with density 3 gives dp × 2, and 420 dpi gives dp × (420 / 160) = dp × 2, not 2.625.
            // Any density below 160 dpi gives 0 pixels.
            pixels = dp * (pixelDensity / 240);
        } else {
            pixels = dp * (pixelDensity / 160);
        }
        return pixels;
    }

    public final void loadGoodsInfo() {

        // isEditable acts as a one-shot guard, so later calls do nothing until something sets it
        // back to true. The flag is cleared even when goodsId is 0 and no request is sent.
        if (!isEditable) return;
        isEditable = false;
        try {

            if (goodsId > 0) {

                HashMap<String, Object> params = new HashMap<>();
                params.put("goods_id", String.valueOf(goodsId));

                // The reply is handled by GoodsInfoListener under request code13.
                requestNetworkOnly(NetworkManager.code13, "mygoodsaudit/goodsinfo", params, new GoodsInfoListener());

            }


        } catch (Exception e) {

        }

    }

    public void readDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        //长度
        screenWidth = metrics.widthPixels;

        density = metrics.density;

        // selectedIndex holds the densityDpi value that dpToPx depends on.
        selectedIndex = metrics.densityDpi;
    }

    public final void registerLocalReceiver() {
        // 1、获取实例
        broadcastManager = LocalBroadcastManager.getInstance(this);

        //2、注册接收者
        //创建广播接收者对象
        receiver = new LocalBroadcastReceiver();
        //设置接收广播的类型，即action
        intentFilter = new IntentFilter();
        // This must match the action field of LocalBroadcastReceiver, or the receiver ignores
        // every broadcast.
        intentFilter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");

        //调用LocalBroadcastManager实例的registerReceiver（）方法进行动态注册
        broadcastManager.registerReceiver(receiver, intentFilter);
    }

    /**
     * The title parameter is not used. The dialog always shows the fixed reminder title string.
     */
    public void showMessageDialog(String title, String content) {

        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(content)
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        // Returning false lets the dialog close on OK.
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
     * Returns true once any element of the array equals the value as text. Errors while reading
     * the array are logged, and the result is then false.
     */
    public final boolean containsValue(String value, JSONArray attrArray_local) {

        // An empty value is never reported as present, even if the array holds an empty string.
        if (value.isEmpty()) return false;

        boolean isExistValue = false;

        try {
            if (attrArray_local.length() > 0) {
                for (int j = 0; j < attrArray_local.length(); j++) {
                    Log.e("array_value:", attrArray_local.get(j).toString());
                    // Elements are compared through toString, so the number 5 matches the string
                    // "5".
                    if (attrArray_local.get(j).toString().equals(value)) {
                        isExistValue = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return isExistValue;
    }

    // Stretches the list to the full height of its items so it can sit inside a ScrollView.
    public void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // With no adapter there is nothing to measure, and the height is left as it is.
        if (adapter == null) {
            return;
        }

        int count = adapter.getCount();
        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            View itemView = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both sides, so each item reports its natural
            // height.
            itemView.measure(0, 0);
            totalHeight += itemView.getMeasuredHeight();
        }

        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        totalHeight += 50;
        // The list's own scrolling is cancelled by sizing it to the sum of its items plus 50 px of
        // slack and the dividers. For example, 3 items of 100 px with a 1 px divider give 300 + 50
        // + 2 = 352.
        layoutParams.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(layoutParams);
    }

    public void checkStoragePermission(Activity activity) {
        try {
            int permission = ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
            System.out.println("permission:" + permission);
            // A result of 0 is PERMISSION_GRANTED, so the request is only shown when the write
            // permission is missing.
            if (permission != 0) {
                // Request code 1 identifies this request in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(activity, storagePermissions, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void GoneJiSuanChengBen(View view) {
        bottomBar.setVisibility(View.GONE);
    }

    public void GoneJisuanCbBox(View view) {
        bottomBar.setVisibility(View.GONE);
    }

    public void GoneSelectBox(View view) {
        loadingLayout.setVisibility(View.GONE);
    }

    public void SelectAgentGoodsValue(View view) {
        Intent intent = new Intent(this, SelectComapnyActivity.class);
        ArrayList<Integer> list = new ArrayList<>();
        // The current user's own company goes into not_id_list, so the picker leaves it out.
        list.add(Application.getInstance().getCompanyId());
        intent.putExtra("is_supplier_company", 0);
        intent.putExtra("com_id", companyId);
        intent.putExtra("not_id_list", list);
        // Request code 800 identifies the chosen company when the result comes back in
        // onActivityResult.
        startActivityForResult(intent, 800);
    }
}
