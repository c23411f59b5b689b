package cn.fenberex.ridiamonds.company;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import com.kongzue.dialog.v3.WaitDialog;
import app.util.DecimalUtils;
import app.common.constant.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class SupplierGoodsFormActivity extends UserBaseActivity implements View.OnClickListener {

    public static int pickRequestCode = 625;

    public TextView suppliersText;
    public RelativeLayout selectImgLayout;
    public TextView addressText;
    public TextView categoryText;
    public TextView priceText;
    public TextView barcodeText;
    public TextView customRateValueText;
    public TextView goodsStateText;
    public TextView customRateNameText;
    public TextView agentGoodsText;
    public LinearLayout attrContainer;
    public File imageFile;
    public EditText goodsWeightInput;
    public EditText costEdit;
    public EditText customTariffRateEdit;
    public ImageView videoImageUnused;
    public EditText goodsSnEdit;
    public TextView goodsSnText;
    public TextView customTariffEdit;
    public RelativeLayout colorRow;
    public Button submitButton;
    public RelativeLayout isGoodsTariffRow;
    public RelativeLayout agentGoodsRow;
    public IntentFilter intentFilter;
    public RelativeLayout TypeGroupBox;
    public RadioButton radioFirst;
    public RelativeLayout costLayout;
    public RadioButton radioSecond;
    public RelativeLayout contentLayout;
    public RadioButton isGoodsTariffA;
    public RelativeLayout goodsNumberRow;
    public RadioButton isGoodsTariffB;
    public RelativeLayout freightLayout;
    public TextView errorText;
    public TextView goodsNumberInput;
    public TextView sizeText;
    public RelativeLayout shuiRowB;
    public TextView priceLabelUnused;
    public RelativeLayout countryLayout;
    public RelativeLayout selectCityRowUnused;
    public EditText size01Edit;
    public int screenWidth;
    public EditText size02Edit;
    public ImageView fileImageView;
    public EditText size03Edit;
    public int selectedPosition;
    public LinearLayout imgBoxRow1;
    public EditText goodsSizeStartInput;
    public RelativeLayout goodsImageRow;
    public EditText sizeEndEdit;
    public RelativeLayout firstImageLayout;
    public EditText attr5Edit;
    public RelativeLayout weightRowUnused;
    public EditText customRateInput;
    public RelativeLayout cateRowUnused;
    public EditText customPriceInput;
    public RelativeLayout shopPriceRowUnused;
    public EditText attr6Edit;
    public RelativeLayout customRateLayout;
    public LinearLayout hintImageBox;
    public ImageView helperIcon;
    public RelativeLayout cityBox;
    public ListView attrList2;
    public ListView provinceList;
    public RadioButton packingRadio;
    public ListView cityList;
    public RadioButton radioB;
    public JSONArray firstListData;
    public RadioButton radioC;
    public JSONArray secondListData;
    public MyToolbar toolbar;
    public ScrollView scrollView;
    public JSONArray thirdListData;
    public ImageView errorGoodsSnIcon;
    public ImageView errorPriceIconUnused;
    public ImageView errorPriceIconUnused2;
    public RelativeLayout MainBox;
    public ImageView errorPriceIcon;
    public RelativeLayout selectAttrRow;
    public ImageView errorVideoIcon;
    public LinearLayout ChildBox;
    public ImageView errorImageIcon;
    public TextView titleView;
    public RelativeLayout costPanel;

    public boolean isEditable = true;
    public int goodsId = 0;
    public int goodsType = 5;
    public int categoryId2 = 0;
    public int categoryId3 = 0;
    public String mode = "add";

    public ArrayList<String> attrNames = new ArrayList<>();
    public ArrayList<Integer> attrTypeIds = new ArrayList<>();
    public JSONArray attrArray3 = new JSONArray();

    public String mediaType = "image";
    public Map<String, String> fieldMap = new HashMap<>();

    public ArrayList<HashMap<String, String>> cateList = new ArrayList<>();
    public ArrayList<HashMap<String, String>> pickerItems = new ArrayList<>();
    public String selectedText = "";
    public JSONArray resultArray = new JSONArray();

    public int activeIndex = 0;
    public int cityId = 0;
    public int sizeFocusIndex = 0;
    public int checkedState = 0;

    public Map<Integer,String> customRateMap =new HashMap<>();
    public Map<Integer,String> attrNameMap =new HashMap<>();
    public Map<Integer,String> selectedValueMap =new HashMap<>();

    public ArrayList<HashMap<String, Object>> goodsAdapterData = new ArrayList<>();

    public int isPackingUnit = 1;
    public int rateId = 0;

    // Scrolls the form so that the given row of the target layout comes into view
    public class ScrollToViewRunnable implements Runnable {
        public int rowIndex = 0;
        public LinearLayout targetLayout;

        public ScrollToViewRunnable(LinearLayout targetLayout,int index) {
            this.targetLayout = targetLayout;
            this.rowIndex =index;
        }

        @Override
        public void run() {
            // Target offset is the layout's top plus one row step per index. For example, a layout
            // top of 400 with a step of 90 scrolls row 2 to 580. The step comes from
            // getUnitIndex(…, 90), so it is whatever that call returns, not necessarily 90 pixels.
            int top = targetLayout.getTop() + getUnitIndex(SupplierGoodsFormActivity.this, 90)*rowIndex;
            getScrollView(SupplierGoodsFormActivity.this).scrollTo(0, top);
        }
    }

    /**
     * Mirrors an attribute EditText into the attribute value list at the slot given by
     * getCurrentAttrIndex.
     */
    public class AttrTextWatcher implements TextWatcher {
        public EditText editText;

        public AttrTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // set() replaces an existing slot, so the list must already hold an entry at the
            // current index. Otherwise it throws IndexOutOfBoundsException instead of growing.
            getAttrValueList(SupplierGoodsFormActivity.this).set(getCurrentAttrIndex(SupplierGoodsFormActivity.this), s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The value is written again after the edit settles, so the list holds the final text
            // even when several changes arrive in a row.
            getAttrValueList(SupplierGoodsFormActivity.this).set(getCurrentAttrIndex(SupplierGoodsFormActivity.this), s.toString());
            ((RelativeLayout) editText.getParent().getParent()).setBackgroundColor(Color.WHITE);
        }
    }


    public void initView() {
        agentGoodsRow = (RelativeLayout) findViewById(R.id.agentGoodsRelRow);
        // The agent row is shown only when both a company id is set and the company has the
        // "agent_goods" action.
        if (Application.getInstance().getCompanyId() > 0 && Application.getInstance().hasComAction("agent_goods")) {
            agentGoodsRow.setVisibility(View.VISIBLE);
        } else {
            agentGoodsRow.setVisibility(View.GONE);
        }
        agentGoodsText = (TextView) findViewById(R.id.agentGoodsText);
        shuiRowB = (RelativeLayout) findViewById(R.id.goodsshuiRowB);
        countryLayout = (RelativeLayout) findViewById(R.id.goodsshuiRowA);
        customTariffEdit = (TextView) findViewById(R.id.goods_tariffKJ);
        customTariffRateEdit = (EditText) findViewById(R.id.goods_tariff_blKJ);
        // The tariff rate field gets the amount watcher, so typed text is checked as it changes.
        customTariffRateEdit.addTextChangedListener(new AmountTextWatcher());
        customTariffRateEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus records 12 through setUploadCount.
                if (hasFocus) {            //获取焦点
                    setUploadCount(SupplierGoodsFormActivity.this, 12);
                } else {       //失去焦点
                    // On losing focus a non-empty value is rewritten with two decimals. An empty
                    // field is left blank rather than turned into a number. The setText call fires
                    // the text watchers again.
                    if (!getTariffRateEdit(SupplierGoodsFormActivity.this).getText().toString().isEmpty())
                        getTariffRateEdit(SupplierGoodsFormActivity.this).setText(DecimalUtils.formatTwoDecimalsFromString(getTariffRateEdit(SupplierGoodsFormActivity.this).getText().toString()));
                }
            }
        });

        goodsNumberInput = (TextView) findViewById(R.id.goods_tariffFuhao);


        isGoodsTariffRow = (RelativeLayout) findViewById(R.id.isGoodsTariffRow);
        colorRow = (RelativeLayout) findViewById(R.id.goodsRateSelectRow);

        barcodeText = (TextView) findViewById(R.id.CaiseextViews);
        goodsSizeStartInput = (EditText) findViewById(R.id.goods_size_startKJ);
        sizeEndEdit = (EditText) findViewById(R.id.goods_size_endKJ);
        costLayout = (RelativeLayout) findViewById(R.id.goodsSizefanweiKJ);
        costLayout.setVisibility(View.GONE);
        goodsNumberRow = (RelativeLayout) findViewById(R.id.goodsnumberKJ);
        contentLayout = (RelativeLayout) findViewById(R.id.goodsfanweiKJ);
        freightLayout = (RelativeLayout) findViewById(R.id.sanhuoTypeRel);
        attr5Edit = (EditText) findViewById(R.id.goods_numberKJ);
        customRateInput = (EditText) findViewById(R.id.goods_weight_startKJ);
        customPriceInput = (EditText) findViewById(R.id.goods_weight_endKJ);
        goodsImageRow= (RelativeLayout) findViewById(R.id.goodsImgRelRow);
        goodsStateText = (TextView) findViewById(R.id.goodstatetypedian);
        attr6Edit = (EditText) findViewById(R.id.goods_rate_dataKJ);
        customRateNameText = (TextView) findViewById(R.id.custom_rate_nameText);
        priceLabelUnused = (TextView) findViewById(R.id.custom_goods_priceKJ);
        customRateValueText = (TextView) findViewById(R.id.ShowCustomRateVlalueText);
        customRateLayout = (RelativeLayout) findViewById(R.id.goodsRateTableRowA);
        isGoodsTariffA = (RadioButton)findViewById(R.id.isGoodsTariffA);
        isGoodsTariffB   = (RadioButton)findViewById(R.id.isGoodsTariffB);

        // The tariff yes/no group switches setSelectedRow between 0 and 1. It also shows or hides
        // the category and tariff rate rows together.
        RadioGroup radioGroupBBB = (RadioGroup)findViewById(R.id.isGoodsTariffGroup);
        radioGroupBBB.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkId) {
                switch(checkId){
                    // "No" hides both tariff rows, so their inputs stay out of view.
                    case R.id.isGoodsTariffA:   //否
                        setSelectedRow(SupplierGoodsFormActivity.this, 0);
                        getCategoryRow(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                        getTariffRateRow(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                        break;
                    case R.id.isGoodsTariffB:   //是
                        setSelectedRow(SupplierGoodsFormActivity.this, 1);
                        getCategoryRow(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                        getTariffRateRow(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        radioFirst = (RadioButton)findViewById(R.id.tariffsTypeA);
        radioSecond    = (RadioButton)findViewById(R.id.tariffsTypeB);

        // The rate type group sets the total count. Option A forces the unit radio on and the
        // other off, then hides the type layout.
        RadioGroup radioGroupAAA = (RadioGroup)findViewById(R.id.goodsRateTypeGroup);
        radioGroupAAA.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkId) {
                switch(checkId){
                    case R.id.tariffsTypeA:
                        setTotalCount(SupplierGoodsFormActivity.this, 1);
                        getUnitRadio(SupplierGoodsFormActivity.this).setChecked(true);
                        getOtherUnitRadio(SupplierGoodsFormActivity.this).setChecked(false);
                        getTypeLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                        break;
                    case R.id.tariffsTypeB:
                        // Option B sets the count to 0 and only shows the type layout. It leaves
                        // the unit radios as they were.
                        setTotalCount(SupplierGoodsFormActivity.this, 0);
                        getTypeLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // These rows depend on goodsType. The field starts at 5, so the goodsType 6 rows stay
        // hidden unless the value is set before initView runs.
        if (goodsType == 6){
            freightLayout.setVisibility(View.VISIBLE);
            goodsNumberRow.setVisibility(View.VISIBLE);
            // With goodsType 6, the content row appears only when isPackingUnit is above 1. Its
            // default of 1 keeps it hidden.
            if(isPackingUnit > 1){
                contentLayout.setVisibility(View.VISIBLE);
            }else{
                contentLayout.setVisibility(View.GONE);
            }
        }else{
            goodsNumberRow.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            freightLayout.setVisibility(View.GONE);
        }
        // Weighable goods have no image row.
        if (goodsType == AppConfig.TYPE_WEIGHABLE){
            goodsImageRow.setVisibility(View.GONE);
        }

        packingRadio    = (RadioButton)findViewById(R.id.is_sanhuoType1);
        radioB = (RadioButton)findViewById(R.id.is_sanhuoType2);
        radioC    = (RadioButton)findViewById(R.id.is_sanhuoType3);
        RadioGroup radioGroup = (RadioGroup)findViewById(R.id.is_sanhuoType);
        // Each packing choice sets the price label, the unit mode and which location lists are
        // visible. It then reloads and refreshes the price, so the price always reflects the newly
        // chosen mode.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkId) {
                switch(checkId){
                    case R.id.is_sanhuoType1:
                        getDiscountView(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                        setUnitMode(SupplierGoodsFormActivity.this, 1);
                        getFirstImageLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                        getPriceLabel(SupplierGoodsFormActivity.this).setText(getString(R.string.goods_cben_zli_price));

                        // In mode 1 the price row is hidden when getPageCount returns 7, and shown
                        // otherwise.
                        if (getPageCount(SupplierGoodsFormActivity.this) == 7){
                            getPriceLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                        }else{
                            getPriceLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                        }
                        getCityBox(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                        getCountryList(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                        getDiscountView(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                        getProvinceList(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                        triggerReload(SupplierGoodsFormActivity.this);
                        refreshPrice(SupplierGoodsFormActivity.this);
                        break;
                    case R.id.is_sanhuoType2:
                        getDiscountView(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                        getPriceLabel(SupplierGoodsFormActivity.this).setText(getString(R.string.goods_cben_zhe_price));
                        getDiscountView(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                        getFirstImageLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                        getCityBox(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                        getCountryList(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                        getProvinceList(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                        getPriceLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                        // Modes 2 and 3 also reset the active index to 1 before the reload.
                        setUnitMode(SupplierGoodsFormActivity.this, 2);
                        setActiveIndex(SupplierGoodsFormActivity.this, 1);
                        triggerReload(SupplierGoodsFormActivity.this);
                        refreshPrice(SupplierGoodsFormActivity.this);
                        break;
                    case R.id.is_sanhuoType3:
                        getDiscountView(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                        getPriceLabel(SupplierGoodsFormActivity.this).setText(getString(R.string.goods_cben_zhe_price));
                        getPriceLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                        getDiscountView(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                        getFirstImageLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                        getCityBox(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                        getCountryList(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                        getProvinceList(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                        setUnitMode(SupplierGoodsFormActivity.this, 3);
                        setActiveIndex(SupplierGoodsFormActivity.this, 1);
                        triggerReload(SupplierGoodsFormActivity.this);
                        refreshPrice(SupplierGoodsFormActivity.this);
                        break;
                }
            }
        });

        // The cost panel is looked up again further down, and both lookups point at the same view.
        costPanel = (RelativeLayout) findViewById(R.id.ShopJiSuanBox);   //计算成本
        firstImageLayout = (RelativeLayout) findViewById(R.id.VideoRel);
        // The first image row is hidden only when adding and both category ids match. In edit mode
        // it stays visible.
        if (mode.equals("add") && categoryId3 == 7 && categoryId2 == AppConfig.STATUS_DONE) {
            firstImageLayout.setVisibility(View.GONE);
        }
        selectImgLayout = (RelativeLayout) findViewById(R.id.selectZhengshuFileRel);
        selectCityRowUnused = (RelativeLayout) findViewById(R.id.SelectSizeRow);   //选择尺寸
        sizeText = (TextView) findViewById(R.id.ShowsizeTextX1);   //X/-符号
        goodsSnText = (TextView) findViewById(R.id.goods_sn);  //商品货号/自编码
        costEdit = (EditText) findViewById(R.id.ct_shop_price);   //成本价格
        size01Edit = (EditText) findViewById(R.id.size01);   //尺寸1
        size02Edit = (EditText) findViewById(R.id.size02);   //尺寸2
        size03Edit = (EditText) findViewById(R.id.size03);  //尺寸3

        // Any change to a size field clears the highlight on the first image row.
        size01Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                getFirstImageLayout(SupplierGoodsFormActivity.this).setBackgroundColor(Color.WHITE);
            }
        });

        size02Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                getFirstImageLayout(SupplierGoodsFormActivity.this).setBackgroundColor(Color.WHITE);
            }
        });
        size03Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                getFirstImageLayout(SupplierGoodsFormActivity.this).setBackgroundColor(Color.WHITE);
            }
        });
        // Category 7 shows the sizes as a range with "-". All others show dimensions joined by
        // "X".
        if (categoryId3 == 7) {
            sizeText.setText("-");
        } else {
            sizeText.setText("X");
        }
        cityBox = (RelativeLayout) findViewById(R.id.SelectCityBox);  //产地选择
        attrList2 = (ListView) findViewById(R.id.GuojiaList);  //国家列表
        provinceList = (ListView) findViewById(R.id.ShengfenList);  //省份列表
        cityList = (ListView) findViewById(R.id.CityList);  //城市列表
        addressText = (TextView) findViewById(R.id.ShowAddressText);  //城市选择内容
        weightRowUnused = (RelativeLayout) findViewById(R.id.goodsweightKJ);   //重量
        cateRowUnused = (RelativeLayout) findViewById(R.id.cateGroyRelRow);  //品类
        shopPriceRowUnused = (RelativeLayout) findViewById(R.id.shoppriceRelRow);
        LinearLayout imgLay1 = (LinearLayout) findViewById(R.id.imgLay1);  //照片
        TextView GoodsImgTitles = (TextView) findViewById(R.id.categoryTitles);
        fileImageView = (ImageView) findViewById(R.id.GoodsImageView1);  //照片
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        fileImageView.setOnClickListener(this);
        errorVideoIcon = (ImageView) findViewById(R.id.error_yichang_video);
        errorVideoIcon.setOnClickListener(this);
        errorImageIcon = (ImageView) findViewById(R.id.error_yichang_img);
        errorImageIcon.setOnClickListener(this);
        errorGoodsSnIcon = (ImageView) findViewById(R.id.error_yichang_goods_sn);
        errorGoodsSnIcon.setOnClickListener(this);
        errorPriceIconUnused = (ImageView) findViewById(R.id.error_yichang0);
        errorPriceIconUnused.setOnClickListener(this);
        errorPriceIconUnused2 = (ImageView) findViewById(R.id.error_yichang1);
        errorPriceIconUnused2.setOnClickListener(this);
        errorPriceIcon = (ImageView) findViewById(R.id.error_yichang_price);
        errorPriceIcon.setOnClickListener(this);

        // The rate select row is looked up again here so it can get the click listener. It is the
        // same view found earlier.
        colorRow = (RelativeLayout) findViewById(R.id.goodsRateSelectRow);
        colorRow.setOnClickListener(this);

        imgBoxRow1 = (LinearLayout) findViewById(R.id.imgBoxRow1);
        // The image row height is one fifth of the screen width, so 1080 gives 216. screenWidth
        // must be set before initView, or the row gets height 0.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (screenWidth / 5));
        imgBoxRow1.setLayoutParams(layoutParams1);

        RelativeLayout InfoLayout = (RelativeLayout) findViewById(R.id.VideoRelABox);

        // Seeds the first image slot with an empty value, so the key exists before any image is
        // chosen.
        fieldMap.put("goodsimglist0", "");
        TextView MaxCountMessage = (TextView) findViewById(R.id.ShouAddQueInfo);

        priceText = (TextView) findViewById(R.id.shop_price);
        // Price focus records 2, and losing focus reformats to two decimals when not empty.
        priceText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {            //获取焦点
                    setUploadCount(SupplierGoodsFormActivity.this, 2);
                } else {       //失去焦点
                    if (!getShopPriceEdit(SupplierGoodsFormActivity.this).getText().toString().isEmpty())
                        getShopPriceEdit(SupplierGoodsFormActivity.this).setText(DecimalUtils.formatTwoDecimalsFromString(getShopPriceEdit(SupplierGoodsFormActivity.this).getText().toString()));
                }
            }
        });
        priceText.addTextChangedListener(new RatioTextWatcher());
        // Cost focus records 1, and losing focus reformats to two decimals when not empty.
        costEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {            //获取焦点
                   setUploadCount(SupplierGoodsFormActivity.this, 1);
                } else {       //失去焦点
                    if (!getCtShopPriceEdit(SupplierGoodsFormActivity.this).getText().toString().isEmpty())
                        getCtShopPriceEdit(SupplierGoodsFormActivity.this).setText(DecimalUtils.formatTwoDecimalsFromString(getCtShopPriceEdit(SupplierGoodsFormActivity.this).getText().toString()));
                }
            }
        });
        costEdit.addTextChangedListener(new TotalTextWatcher());
        goodsWeightInput = (EditText)findViewById(R.id.goods_weightKJ);
        // Weight is reformatted to three decimals on losing focus.
        goodsWeightInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {            //获取焦点
                    setUploadCount(SupplierGoodsFormActivity.this, 0);
                } else {       //失去焦点
                    if (!getGoodsWeightInput(SupplierGoodsFormActivity.this).getText().toString().isEmpty())
                        getGoodsWeightInput(SupplierGoodsFormActivity.this).setText(DecimalUtils.formatThreeDecimalsFromString(getGoodsWeightInput(SupplierGoodsFormActivity.this).getText().toString()));
                }
            }
        });
        goodsWeightInput.addTextChangedListener(new PriceTextWatcher());
        // The rate data field is reformatted to four decimals on losing focus.
        attr6Edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {            //获取焦点
                    setUploadCount(SupplierGoodsFormActivity.this, 0);
                } else {       //失去焦点
                    if (!getRateDataEdit(SupplierGoodsFormActivity.this).getText().toString().isEmpty())
                        getRateDataEdit(SupplierGoodsFormActivity.this).setText(DecimalUtils.formatFourDecimalsFromString(getRateDataEdit(SupplierGoodsFormActivity.this).getText().toString()));
                }
            }
        });
        attr6Edit.addTextChangedListener(new ClearErrorTextWatcher());

        RelativeLayout mediaBox = (RelativeLayout) findViewById(R.id.is_shangjia_body);
        MainBox = (RelativeLayout) findViewById(R.id.SelectBodyBox);   //品类/属性Parent Box
        ChildBox = (LinearLayout) findViewById(R.id.SelectBoxList);   //品类列表
        costPanel = (RelativeLayout) findViewById(R.id.ShopJiSuanBox);   //计算成本

        // The loading dialog closes itself after 30 000 ms even if no response arrives.
        WaitDialog.show(SupplierGoodsFormActivity.this, getString(R.string.loading)).setTipTime(30 * 1000);
        videoImageUnused = (ImageView) findViewById(R.id.GoodsVideoImage);  //视频图标
        videoImageUnused.setOnClickListener(this);
        Button btnGoVideo = (Button) findViewById(R.id.ClickVideoBox);  //视频选择按钮
        // Opens the system picker limited to openable video content. The result comes back through
        // onActivityResult with getVideoRequestCode().
        btnGoVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent selectFile = new Intent(Intent.ACTION_GET_CONTENT);
                selectFile.setType("video/*");
                selectFile.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(selectFile, getVideoRequestCode());
            }
        });

        // Edit mode needs a positive goodsId. Otherwise the screen finishes and returns before the
        // toolbar, the submit button and the rest of the views are looked up.
        if (mode.equals("edit")){
            activeIndex = 1;
            mode = "edit";
            if (goodsId <= 0) {
                finish();
                return;
            }else{
                isEditable = true;
                // Edit loads the existing goods. Add mode instead asks for a new goods number and
                // loads the related parameters.
                loadGoodsInfo();
            }
        }else{
            activeIndex = 0;
            requestNewGoodsSn();
            loadRelParameters(); //添加商品
        }

        TypeGroupBox = (RelativeLayout) findViewById(R.id.hintView);
        errorText = (TextView) findViewById(R.id.hintTitle);
        hintImageBox = (LinearLayout) findViewById(R.id.thumbnailView);
        helperIcon = (ImageView) findViewById(R.id.thumbnailImage);
        toolbar = (MyToolbar) findViewById(R.id.toolbar_normal);
        // The toolbar title follows the final mode value.
        if (mode.equals("add")) {
            toolbar.setLeftTitle(getString(R.string.app_add_products));
        } else {
            toolbar.setLeftTitle(getString(R.string.app_edit_goods));
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When leaving add mode, the caller receives result code 3000. Edit mode just
                // closes.
                if (getAction(SupplierGoodsFormActivity.this).equals("add")) {
                    Intent intent = new Intent();
                    setResult(3000, intent);
                    finish();
                } else {
                    finish();
                }
            }
        });

        selectAttrRow = (RelativeLayout) findViewById(R.id.SelectAttrRow);
        // The select body and list boxes are looked up again here, and these are the same views as
        // before.
        MainBox = (RelativeLayout) findViewById(R.id.SelectBodyBox);   //品类/属性Parent Box
        ChildBox = (LinearLayout) findViewById(R.id.SelectBoxList);   //品类列表
        categoryText = (TextView) findViewById(R.id.ShowCateText);
        titleView = (TextView) findViewById(R.id.ShowAttrText);
        suppliersText = (TextView) findViewById(R.id.ShowSuppliersText);
        attrContainer = (LinearLayout) findViewById(R.id.LayAttrLisrBox);    //属性Box

        goodsSnEdit = (EditText) findViewById(R.id.store_goods_sn);
        goodsSnEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {

            }
        });

        submitButton = (Button) findViewById(R.id.gotobutton);
        // In edit mode the submit button carries the resubmit label.
        if (mode.equals("edit"))
            submitButton.setText(getString(R.string.new_subimts));

        GoodsImgTitles = (TextView) findViewById(R.id.categoryTitles);
        // The image title depends on both category ids. categoryId3 of 7 only matters when
        // categoryId2 equals STATUS_DONE.
        if (categoryId2 == AppConfig.STATUS_DONE) {
            if (categoryId3 == 7){
                GoodsImgTitles.setText(getString(R.string.goods_cate_name));
            }else{
                GoodsImgTitles.setText(getString(R.string.qiegongxingzhuan_title));
            }
        }else {
            GoodsImgTitles.setText(getString(R.string.zhuyaosexi_title));
        }
        RelativeLayout Address = (RelativeLayout) findViewById(R.id.AddressRelRow);
        RelativeLayout suppliersRow = (RelativeLayout) findViewById(R.id.suppliersRelRow);

        // The address and suppliers rows are shown only when the user holds the matching action.
        if (Application.getInstance().hasUserAction("is_update_address")) {
            Address.setVisibility(View.VISIBLE);
        } else {
            Address.setVisibility(View.GONE);
        }

        if (Application.getInstance().hasUserAction("is_update_suppliers")) {
            suppliersRow.setVisibility(View.VISIBLE);
        } else {
            suppliersRow.setVisibility(View.GONE);
        }
    }

}
