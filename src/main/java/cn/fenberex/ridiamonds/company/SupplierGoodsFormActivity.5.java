package cn.fenberex.ridiamonds.company;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.ImageViewerActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.ReadingPDFActivity;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.myapp.VideoPlyViewActivity;
import cn.fenberex.ridiamonds.select.SelectGoodsRateActivity;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;

import app.api.NetworkManager;
import app.common.constant.AppConfig;
import app.util.GlideUrlUtils;
import app.util.StatusBarHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//供货信息编辑
public class SupplierGoodsFormActivity extends UserBaseActivity implements View.OnClickListener {
    public LocalBroadcastReceiver receiver;
    public androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager;
    public IntentFilter intentFilter;

    /**
     * The handler is bound to the looper of the thread that constructs the activity, which for an
     * activity is the main thread.
     */
    public ContextHandler handler = new ContextHandler(Looper.myLooper(),this);

    public static int gridWidthPx = 625;
    public static int gridHeightPx = 605;
    public int goodsId = 0;
    public int goodsType2 = 5;

    public int categoryId2 = 0;
    public int categoryId3 = 0;
    public int retryCount = 0;
    public String companyName = "";
    public String mode = "add";
    public int isPackingUnit = 1;
    public int goodsType3 = 0;
    public String country = "";
    public int countryId = 0;
    public int defaultCategory = 601;
    public ListView attrList2;

    public JSONArray attrList = new JSONArray();

    public JSONObject goodsJson = new JSONObject();

    public ArrayList<String> attrNames = new ArrayList<>();
    public ArrayList<Integer> attrIds = new ArrayList<>();
    public ArrayList<Integer> attrTypeIds = new ArrayList<>();
    public MyToolbar toolbar;
    public ImageView fileImageView, cameraImageView;
    public TextView removeText;
    public ArrayList<String> fileUrls = new ArrayList<>();
    public RelativeLayout goodsImageRow;
    public int selectedIndex;
    public RelativeLayout selectImgLayout, firstImageLayout;
    public TextView categoryText, nameText, titleView;
    public String mediaType = "image", pdfPath = "";


    // 字段数据容器
    public Map<String, String> fieldMap = new HashMap<>();
    public ArrayList<HashMap<String, String>> cateList = new ArrayList<>();

    public EditText attr5Edit, attr6Edit;
    public TextView attributeValues;
    /**
     * This value is used both as the request code for the rate picker and as the result code
     * expected back from it.
     */
    public int requestRate = 700;
    public TextView customRateValueText, customRateNameText, goodsStateText, goodsNumberInput;
    public String pictureUrl = "";
    public ImageView errorImageIcon, errorPriceIcon, categoryIcon;
    public TextView attrValueText, errorText;
    public JSONArray attrTextList=new JSONArray();
    public JSONArray attrArray=new JSONArray();
    public JSONArray attrValueArray=new JSONArray();
    public RelativeLayout hintLayout;
    public ImageView closeIcon;
    public JSONArray attrArray3=new JSONArray();
    public JSONArray attrArray4;
    public JSONArray attrArray2=new JSONArray();

    public RelativeLayout loadingLayout;

    public int rateId=0;
    public String rateData="1.0000";
    public String priceText2="";
    public String costText2="";




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_goods_form);

        // 滚动一体化样式
        StatusBarHelper.applyStatusBarStyle(this);

        readDisplayMetrics();

        requestStoragePermission(this);

        // 获取Intent传递过来的值
        Intent intent = getIntent();

        // getExtras() is used without a null check, so this screen must always be started with
        // extras. Missing keys fall back to 0, and form_type falls back to "add".
        goodsType2 = intent.getExtras().getInt("type_id",0);
        goodsId = intent.getExtras().getInt("goods_id",0);
        // 分类ID
        categoryId3 = intent.getExtras().getInt("cate_id",0);
        // 顶级分类ID
        categoryId2 = intent.getExtras().getInt("top_cate_id",0);

        mode = intent.getExtras().getString("form_type", "add");

        // 初始化控件，并读入呈现数据
        initView();

        // The receiver is registered after initView, so broadcasts arrive only once the views
        // exist.
        registerLocalReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler messages are dropped so that nothing touches the views after the
        // activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // 取消注册接收广播
        broadcastManager.unregisterReceiver(receiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The rate picker is started with requestRate as the request code, but its reply is
            // recognised here by the result code, so SelectGoodsRateActivity must finish with 700
            // as its result code. A null data here throws, and the catch below swallows it.
            if (resultCode == requestRate) {
                String datalist = "";
                if (data.getStringExtra("datalist") != null) {
                    datalist = data.getStringExtra("datalist");
                }

                if (!datalist.isEmpty()) {
                    JSONArray dataArray = new JSONArray(datalist);
                    if (dataArray.length() > 0) {
                        // Each element overwrites the same fields, so with several entries only
                        // the last one stays on screen. An empty array or string leaves the
                        // previous rate, which starts as "1.0000", untouched.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObject = dataArray.getJSONObject(i);

                            // getInt and getString throw if a key is absent. The catch then drops
                            // the rest of the array, and fields already set by this entry keep
                            // their new values.
                            rateId = dataObject.getInt("rate_id");
                            country  = dataObject.getString("country");
                            rateData = dataObject.getString("rate_data");
                            priceText2 = dataObject.getString("rate_name");
                            costText2 = dataObject.getString("rate_symbol");
                            attr6Edit.setText(rateData);
                            goodsStateText.setText("USD : " + priceText2);
                            customRateNameText.setText(priceText2);

                            goodsNumberInput.setText(priceText2);
                            customRateValueText.setText(costText2 + " " + priceText2);


                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The three media branches are told apart only by their request codes: 625 for video, 605
        // for PDF and 601 for image. These must stay distinct from each other and from 700.
        if (resultCode == RESULT_OK) {
            selectImgLayout.setVisibility(View.GONE);

            // 点击视频选择框
            if (requestCode == gridWidthPx) {

               new VideoSelectThread(SupplierGoodsFormActivity.this, data, closeIcon, 0).start();

                firstImageLayout.setBackgroundColor(Color.WHITE);
            }

            // 点击PDF选择框
            if (requestCode == gridHeightPx) {
                mediaType = "pdf";
                goodsImageRow.setBackgroundColor(Color.WHITE);
                selectImgLayout.setVisibility(View.GONE);

                if (data != null) {
                    try {
                        new PdfSelectThread(SupplierGoodsFormActivity.this, data, fileImageView, 0).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // 点击图片选择框
            if (requestCode == defaultCategory) {
                mediaType = "image";
                goodsImageRow.setBackgroundColor(Color.WHITE);
                errorImageIcon.setVisibility(View.GONE);

                if (data != null) {
                    try {
                        new ImageSelectThread(SupplierGoodsFormActivity.this, data, fileImageView, 0).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The selected company's id is stored in retryCount and its name in companyName. data is
        // read without a null check and outside any try.
        if (resultCode == 800) {
            retryCount = data.getIntExtra("com_id",0);
            companyName = data.getStringExtra("company_name");
            attributeValues.setText(companyName);
        }
    }



    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        try {
            if (viewId == R.id.goodsRateSelectRow) {
               Intent goodsrateintent = new Intent(SupplierGoodsFormActivity.this, SelectGoodsRateActivity.class);
               goodsrateintent.putExtra("goods_id", goodsId);
               goodsrateintent.putExtra("not_id_list", joinValues(new ArrayList<Object>()));
               goodsrateintent.putExtra("select_id_list", "");
               goodsrateintent.putExtra("title", getString(R.string.zidingyi_goods_jiayihuobi));
               goodsrateintent.putExtra("is_select", true);
               goodsrateintent.putExtra("is_all", 0);
               goodsrateintent.putExtra("select_type", "currency");
               goodsrateintent.putExtra("is_join_com", 1);
               startActivityForResult(goodsrateintent, requestRate);
           }

            if (viewId == R.id.error_yichang_video) {
                // Each of these error rows shows the error_title of the first entry whose
                // error_field matches it, skipping empty titles. Setting alpha to 0 before
                // animating makes the 600 ms fade start from fully transparent on every tap.
                if (attrArray.length() > 0) {
                    for (int i = 0; i < attrArray.length(); i++) {
                        JSONObject dataArray = attrArray.getJSONObject(i);

                        if (dataArray.getString("error_field").equals("media_file")) {
                            if (!dataArray.getString("error_title").isEmpty()) {
                                errorText.setText(dataArray.getString("error_title"));
                                hintLayout.setVisibility(View.VISIBLE);
                                hintLayout.setAlpha(0);
                                hintLayout.animate().alpha(1).setDuration(600);
                                break;
                            }
                        }
                    }
                }
            }

            if (viewId == R.id.error_yichang_goods_sn) {
                if (attrArray.length() > 0) {
                    for (int i = 0; i < attrArray.length(); i++) {
                        JSONObject dataArray = attrArray.getJSONObject(i);

                        if (dataArray.getString("error_field").equals("goods_sn")) {
                            if (!dataArray.getString("error_title").isEmpty()) {
                                errorText.setText(dataArray.getString("error_title"));
                                hintLayout.setVisibility(View.VISIBLE);
                                hintLayout.setAlpha(0);
                                hintLayout.animate().alpha(1).setDuration(600);
                                break;
                            }
                        }
                    }
                }
            }

            if (viewId == R.id.error_yichang_price) {
                if (attrArray.length() > 0) {
                    for (int i = 0; i < attrArray.length(); i++) {
                        JSONObject dataArray = attrArray.getJSONObject(i);

                        if (dataArray.getString("error_field").equals("shop_price")) {
                            if (!dataArray.getString("error_title").isEmpty()) {
                                errorText.setText(dataArray.getString("error_title"));
                                hintLayout.setVisibility(View.VISIBLE);
                                hintLayout.setAlpha(0);
                                hintLayout.animate().alpha(1).setDuration(600);
                                break;
                            }
                        }
                    }
                }
            }

            if (viewId == R.id.error_yichang_img) {
                if (attrArray.length() > 0) {
                    for (int i = 0; i < attrArray.length(); i++) {
                        JSONObject dataArray = attrArray.getJSONObject(i);

                        if (dataArray.getString("error_field").equals("goods_gallery")) {
                            if (!dataArray.getString("error_title").isEmpty()) {
                                errorText.setText(dataArray.getString("error_title"));
                                hintLayout.setVisibility(View.VISIBLE);
                                hintLayout.setAlpha(0);
                                hintLayout.animate().alpha(1).setDuration(600);
                                break;
                            }
                        }
                    }
                }
            }

            if (viewId == R.id.error_yichang0) {
                if (attrArray.length() > 0) {
                    for (int i = 0; i < attrArray.length(); i++) {
                        JSONObject dataArray = attrArray.getJSONObject(i);

                        if (dataArray.getString("error_field").equals("goods_weight")) {
                            if (!dataArray.getString("error_title").isEmpty()) {
                                errorText.setText(dataArray.getString("error_title"));
                                hintLayout.setVisibility(View.VISIBLE);
                                hintLayout.setAlpha(0);
                                hintLayout.animate().alpha(1).setDuration(600);
                                break;
                            }
                        }
                    }
                }
            }

            if (viewId == R.id.error_yichang1) {
                if (attrArray.length() > 0) {
                    for (int i = 0; i < attrArray.length(); i++) {
                        JSONObject dataArray = attrArray.getJSONObject(i);

                        if (dataArray.getString("error_field").equals("cat_id")) {
                            if (!dataArray.getString("error_title").isEmpty()) {
                                errorText.setText(dataArray.getString("error_title"));
                                hintLayout.setVisibility(View.VISIBLE);
                                hintLayout.setAlpha(0);
                                hintLayout.animate().alpha(1).setDuration(600);
                                break;
                            }
                        }
                    }
                }
            }

            if (viewId == R.id.GoodsImageView1) {
                // For a PDF, the path picked on this device wins. Otherwise the first server URL
                // containing ".pdf" is opened, and nothing happens if there is none.
                if(mediaType.equals("pdf")) {
                    if (!pdfPath.isEmpty()) {
                        Intent intent = new Intent();
                        intent.setClass(SupplierGoodsFormActivity.this, ReadingPDFActivity.class);
                        intent.putExtra("file_url", pdfPath);
                        startActivity(intent);
                    } else {
                        if (fileUrls.size() > 0) {
                            for (int i = 0; i < fileUrls.size(); i++) {
                                if (fileUrls.get(i).indexOf(".pdf") != -1) {
                                    Intent intent = new Intent();
                                    intent.setClass(SupplierGoodsFormActivity.this, ReadingPDFActivity.class);
                                    String imagepath = GlideUrlUtils.getImageUrl(fileUrls.get(i));
                                    intent.putExtra("file_url", imagepath);
                                    startActivity(intent);
                                    break;
                                }
                            }
                        }
                    }
                }else{
                    // A local image from goodsimglist0 takes priority and is opened as "local".
                    // Otherwise the first server URL is opened as "html". If goodsimglist0 is
                    // missing from fieldMap, get returns null, and the exception ends in the catch
                    // below.
                    if (!fieldMap.get("goodsimglist0").isEmpty() || fileUrls.size() > 0) {
                        Intent intent = new Intent(this, ImageViewerActivity.class);
                        if (!fieldMap.get("goodsimglist0").isEmpty()) {
                            intent.putExtra("ImageFile", fieldMap.get("goodsimglist0"));
                            intent.putExtra("ImageType", "local");
                        } else {
                            String imagepath = GlideUrlUtils.getImageUrl(fileUrls.get(0));
                            intent.putExtra("ImageFile", imagepath);
                            intent.putExtra("ImageType", "html");
                        }
                        startActivity(intent);
                    }
                }
            }

            if (viewId == R.id.GoodsVideoImage) {

                // A video chosen on this device is played first. Otherwise the media_file from
                // goodsJson is resolved to a full URL and played as "https".
                if (!pictureUrl.isEmpty()) {
                    Intent intent = new Intent(this, VideoPlyViewActivity.class);
                    intent.putExtra("videourl", pictureUrl);
                    intent.putExtra("videoType","local");
                    startActivity(intent);
                } else {
                    if (goodsJson != null) {
                        if (!goodsJson.getString("media_file").isEmpty()) {
                            Intent intent = new Intent(this, VideoPlyViewActivity.class);
                            String videopath = GlideUrlUtils.getImageUrl(goodsJson.getString("media_file"));
                            intent.putExtra("videourl", videopath);
                            intent.putExtra("videoType","https");
                            startActivity(intent);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //省市区选择
    public void selectcity(View view) {
        try {
            String[] list = new String[attrArray2.length()];
            if (attrArray2.length() > 0) {
                for (int i = 0; i < attrArray2.length(); i++) {
                    JSONObject dataArray = attrArray2.getJSONObject(i);

                    // Names are shown in Chinese for "default" and "zh-CN". Every other language
                    // uses en_region_name, and the click handler below follows the same rule.
                    if (Application.getInstance().getLanguage().equals("default") || Application.getInstance().getLanguage().equals("zh-CN")) {
                        String getregionName = dataArray.getString("region_name");
                        list[i] = getregionName;
                    } else {
                        String getregionName = dataArray.getString("en_region_name");
                        list[i] = getregionName;
                    }
                }
            }
            // The tapped index is looked up in getRegionList, not in attrArray2. Both arrays must
            // therefore hold the same regions in the same order, or the wrong ids get stored. An
            // empty attrArray2 shows a menu with no entries.
            BottomMenu.show(this, list, new OnMenuItemClickListener() {
                @Override
                public void onClick(String text, int index) {
                    try {
                        JSONObject dataObject = SupplierGoodsFormActivity.getRegionList(SupplierGoodsFormActivity.this)
                                .getJSONObject(index);

                        SupplierGoodsFormActivity.setCountryId(SupplierGoodsFormActivity.this, dataObject.getInt("guojia_id"));
                        SupplierGoodsFormActivity.setCheckedCount(SupplierGoodsFormActivity.this, dataObject.getInt("shengfen_id"));
                        SupplierGoodsFormActivity.setCheckedState(SupplierGoodsFormActivity.this, dataObject.getInt("region_id"));
                        if (Application.getInstance().getLanguage().equals("default") || Application.getInstance().getLanguage().equals("zh-CN")) {
                            SupplierGoodsFormActivity.getRegionText(SupplierGoodsFormActivity.this)
                                    .setText(dataObject.getString("region_name"));
                        } else {
                            SupplierGoodsFormActivity.getRegionText(SupplierGoodsFormActivity.this)
                                    .setText(dataObject.getString("en_region_name"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            })
                    .setTitle(getString(R.string.select_name))
                    .setShowCancelButton(true)
                    .setCancelable(false)
                    .setCancelButtonText(getString(R.string.app_cancel));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void selectFile(View view) {
        // The tag decides the picker: "1" opens the image gallery, "2" opens a PDF document
        // chooser and "3" only hides the chooser panel. getTag throws on a view without a tag.
        if (view.getTag().toString().equals("1")) {

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, defaultCategory);
        }

        if (view.getTag().toString().equals("2")) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("application/pdf");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, gridHeightPx);
        }

        if (view.getTag().toString().equals("3")) {
            selectImgLayout.setVisibility(View.GONE);
        }

    }


    public void updateAttrSelection(int index, String str, String str2) {
        TextView textView = this.attrValueText;
        textView.setText(str);
        ((ImageView) ((RelativeLayout) textView.getParent().getParent()).getChildAt(1)).setVisibility(View.GONE);

        int attrPos = -1;
        for (int i = 0; i < this.attrIds.size(); i++) {
            // The Integer from attrIds is unboxed before comparing, so this is a value comparison,
            // not a reference comparison. attrPos stays -1 when no id matches.
            if (this.attrIds.get(i) == index) {
                attrPos = i;
                break;
            }
        }
        // found ends up true exactly when attrPos is at least 0 and less than attrNames.size().
        // The loop only checks that the index lies inside attrNames.
        boolean found = false;
        for (int j = 0; j < this.attrNames.size(); j++) {
            if (attrPos >= 0 && j == attrPos) {
                found = true;
                break;
            }
        }
        // A shape of "Round" shows "-" in removeText. Every other value shows "X".
        if (str.equals("Round")) {
            this.removeText.setText("-");
        } else {
            this.removeText.setText("X");
        }
        if (found) {
            textView.setText(str);
            this.attrNames.set(attrPos, str);
        } else {
            textView.setText(getString(R.string.select_name));
            if (attrPos >= 0) {
                this.attrNames.set(attrPos, "-");
            }
        }
        // Position 0 is never updated here, because the test is attrPos > 0 and not >= 0.
        // Integer.valueOf throws NumberFormatException when str2 is not numeric, and then
        // loadingLayout stays visible.
        if (attrPos > 0) {
            this.attrTypeIds.set(attrPos, Integer.valueOf(str2));
        }
        this.loadingLayout.setVisibility(View.GONE);
        // The required-attribute check runs after the lists are updated, so it sees the new
        // selection.
        checkRequiredAttrs();
    }

    public void showAttrInfo(String attr, int attrId) {
        this.loadingLayout.setVisibility(View.GONE);
        this.titleView.setText(attr);
        loadRelAttrList(attrId);
    }

    // 加载当前分类的相关属性
    public final void loadRelAttrList(int attrId) {
        // goodsType3 is only ever raised to 14 here and never reset, so it keeps 14 for later
        // calls even if the category or packing flag changes. Otherwise it keeps its earlier
        // value, 0 by default.
        if (goodsType2 == AppConfig.TYPE_WEIGHABLE && categoryId2 == 6 && this.isPackingUnit == 1) {
            goodsType3 = 14;
        }

        // These parameters are sent as ints, while loadRelParameters sends every value as a
        // String.
        HashMap<String, Object> params = new HashMap<>();
        params.put("goods_buy_type", goodsType2);
        params.put("goods_cat_id", categoryId2);
        params.put("is_init", attrId);
        params.put("cat_id", goodsType3);
        params.put("is_packing_unit", isPackingUnit);
        requestNetworkOnly(NetworkManager.code15, "mygoodsaudit/rel_attr_list", params,
                new ConnectionErrorCallback());
    }

    public void showErrorMessage(String message) {
        loadingLayout.setVisibility(View.GONE);
        categoryText.setText(message);
    }

    public void showTitle(String title) {
        loadingLayout.setVisibility(View.GONE);
        nameText.setText(title);
    }

    // 加载当前分类的相关参数
    public final void loadRelParameters() {
        // Every value is converted with String.valueOf before sending. For example, categoryId2 =
        // 6 goes out as "6".
        HashMap<String, Object> params = new HashMap<>();
        params.put("top_cate_id", String.valueOf(categoryId2));
        params.put("cate_id", String.valueOf(categoryId3));
        params.put("goods_type", String.valueOf(goodsType2));
        params.put("is_packing_unit", String.valueOf(isPackingUnit));
        requestNetworkOnly(NetworkManager.code14, "mygoodsaudit/rel_parameter", params, new ConnectionErrorCallback());
    }

    public void showLoadError(String error) {
        loadingLayout.setVisibility(View.GONE);
        categoryText.setText(error);
    }

    public class RateDataWatcher implements TextWatcher {
        public RateDataWatcher() {}

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            // The price is only recalculated when getEditCount returns 0. The thumb view is hidden
            // on every change, whether or not the price is recalculated.
            if (SupplierGoodsFormActivity.getEditCount(SupplierGoodsFormActivity.this) == 0) {
                try {
                    SupplierGoodsFormActivity.refreshPrice(SupplierGoodsFormActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                SupplierGoodsFormActivity.getThumbView(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {}
    }
}
