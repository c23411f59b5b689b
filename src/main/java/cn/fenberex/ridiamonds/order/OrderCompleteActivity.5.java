package cn.fenberex.ridiamonds.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import app.common.constant.AppConfig;
import app.common.model.InvoiceSettings;
import app.util.DecimalUtils;
import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// Order completion screen: view setup and the listeners that keep the invoice,
// customer type and price fields in step with each other.
public class OrderCompleteActivity extends UserBaseActivity implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {
    public TextView rateMoney11;
    public TextView invoiceBankView;
    public TextView rateMoney12;
    public TextView invoiceNameTypeText;
    public TextView rateMoney13;
    public TextView anonymousPriceText;
    public TextView rateMoney14;
    public TextView lookServicePriceText;
    public TextView rateMoney15;
    public TextView orderLatePriceText;
    public TextView rateMoney16;
    public TextView rateMoney17;
    public TextView rateMoney18;
    public TextView rateMoney19;
    public TextView rateMoney20;
    public TextView rateMoney21;
    public TextView rateMoney22;
    public RelativeLayout orderShowView;
    public TextView rateMoney23;
    public TextView showTitleText;
    public TextView costText;
    public TextView profitsText;
    public ScrollView typeScroll;
    public EditText otherPriceEdit;
    public Button submitBtn;
    public EditText poundageEdit;
    public EditText luoshiPriceEdit;
    public Button forMinEndPriceButton;
    public TextView dataListText;
    public EditText dealPriceEdit;
    public TextView priceText;
    public TextView luoshiProfitsText;
    public RelativeLayout confirmBox;
    public TextView accountPriceText;
    public RelativeLayout couponsRow;
    public TextView invoiceNameText;
    public IntentFilter localFilter;
    public TextView shopPriceShowText;
    public LocalReceiver localReceiver;
    public TextView ctShopPriceText;
    public androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager;
    public EditText goodsWeightEdit;
    public EditText otherTaxEdit;
    public Switch isHaveInvoiceSwitch;
    public EditText goodsNumberEdit;
    public ImageView clicImage1;
    public Switch isUseInvoiceLinesSwitch;
    public EditText noteText;
    public ImageView clicImage2;
    public TextView showYdShengText;
    public ImageView clicImage3;
    public LinearLayout invoiceNoRow;
    public TextView showYdNumView;
    public ImageView clicImage4;
    public LinearLayout invoiceYesRow;
    public int orderType;
    public TextView showYdClText;
    public ImageView huopinImgShow;
    public LinearLayout invoiceCateRow;
    public TextView showMoneyText;
    public ImageView huopinImgShow1;
    public LinearLayout invoiceLinesLayout;
    public TextView showJyText;
    public ImageView huopinImgShow2;
    public RadioButton invoiceCateARadio;
    public TextView showZzText;
    public ImageView huopinImgShow3;
    public RadioButton invoiceCateBRadio;
    public ImageView weixinTipImage;
    public RelativeLayout invoiceLookedUpBRow;
    public JSONArray goodsList;
    public ImageView jyjtTipImage;
    public RelativeLayout invoiceLookedUpRow;
    public androidx.activity.result.ActivityResultLauncher<Intent> viewPickerLauncher;
    public JSONArray bankList;
    public ImageView schpjtTipImage;
    public RelativeLayout customerTypeRow;
    public JSONArray couponList;
    public TextView goodsSnText;
    public LinearLayout luoshiProfitsLayout;
    public RelativeLayout invoiceTypeRow;
    public JSONArray addressList;
    public TextView kehuInfoText;
    public LinearLayout luoshiPriceLayout;
    public RelativeLayout invoiceBankRow;
    public TextView commissionBlText;
    public RelativeLayout otherTaxRow;
    public RelativeLayout servicePriceRow;
    public TextView commissionPriceText;
    public RelativeLayout invoiceNameTypeRow;
    public RadioGroup invoiceCateGroup;
    public JSONObject orderInfo;
    public TextView otherCommissionBlText;
    public RelativeLayout nimingServicePriceRow;
    public RadioGroup customerTypeGroup;
    public TextView otherCommissionPriceText;
    public RelativeLayout lookServicePriceRow;
    public EditText invoiceTaxPayerEdit;
    public RelativeLayout invoiceNameRow;
    public RelativeLayout orderLatePriceRow;
    public EditText invoicePhoneEdit;
    public ScrollView ydNumberScroll;
    public ImageView confirmImage;
    public EditText invoiceAddressEdit;
    public ScrollView scrollBody;
    public ImageView confirmImage1;
    public EditText invoiceBankAccountEdit;
    public TextView rateMoney1;
    public ImageView confirmImage2;
    public EditText invoiceLookedUpEdit;
    public TextView rateMoney2;
    public ImageView confirmImage3;
    public EditText invoiceUseLinesEdit;
    public TextView rateMoney3;
    public TextView editableTipText;
    public TextView noteTitleView;
    public TextView rateMoney4;
    public TextView couponsValueText;
    public TextView invoiceLinesView;
    public TextView rateMoney8;
    public TextView servicePriceText;
    public TextView invoiceLinesRemainView;
    public MyGrayToolbar toolbar;
    public TextView rateMoney9;
    public TextView vatInvoiceTitleText;
    public TextView rateMoney10;
    public TextView invoiceLookedUpBView;
    public int selectedPosition = 0;
    public Map<Integer, String> imagePaths = new HashMap<>();
    public Map<Integer, String> imageUrls = new HashMap<>();
    public String currencySymbol = "$";
    public float rateValue = 1.0F;
    public Double exchangeRate = 1.0;
    public int goodsNumber = 1;
    public int maxGoodsNumber = 1;
    public String[] regionNames;
    public String[] otherRegionNames;
    public String[] tradeWays;
    public int selectedBankIndex;
    public String invoiceTitle;
    public String invoiceNote;
    public String[] nameTypes;
    public int customerType;
    public int invoiceCategory;
    public int taxMode;
    public double unitPrice;
    public int orderInfoLoaded;
    public int selectedProfileId;
    public Map<Integer, String> imageNames;
    public int priceMode;
    public int couponId;
    public int useCoupon;
    public ArrayList<InvoiceSettings> invoiceProfiles;
    public double taxRate;
    public InvoiceSettings defaultInvoiceProfile;
    public int goodsId;
    public int isAnonymous;
    public int promoterId;
    public int tradeType;
    public int couponType;
    public int couponCount;
    public double minCouponPrice;
    public double couponValue;
    public int invoiceProfileId;

    public class LocalReceiver extends BroadcastReceiver {
        public String action = "com.example.broadcasttest.LOCAL_BROADCAST";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts carrying this exact action are handled. The "IntentType" extra is
            // read but not acted on.
            if (action.equals(intent.getAction())) {
                intent.getStringExtra("IntentType");
            }
        }
    }

    public void initView() {
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setVisibilityRigjtButton(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("status", "no");
                // Back navigation reports result code 400 with "status" set to "no", so the caller
                // can tell the screen was left without submitting.
                OrderCompleteActivity.this.setResult(400, intent);
                OrderCompleteActivity.this.finish();
            }
        });

        orderLatePriceText = findViewById(R.id.orderLatePriceKJ);
        orderLatePriceRow = findViewById(R.id.orderLatePriceRow);
        invoiceNameText = findViewById(R.id.fapiaoNameText);
        invoiceNameRow = findViewById(R.id.fapiao_name_row);
        nimingServicePriceRow = findViewById(R.id.nimingServicePriceRow);
        lookServicePriceRow = findViewById(R.id.lookServicePriceRow);
        anonymousPriceText = findViewById(R.id.nimingServicePriceKJ);
        lookServicePriceText = findViewById(R.id.lookServicePriceKJ);
        commissionBlText = findViewById(R.id.commissionBlKJ);
        commissionPriceText = findViewById(R.id.commissionPriceKJ);
        otherCommissionBlText = findViewById(R.id.orgCommissionBlKJ);
        otherCommissionPriceText = findViewById(R.id.orgCommissionPriceKJ);

        viewPickerLauncher = createImagePickerLauncher();
        accountPriceText = findViewById(R.id.accountPriceKJ);
        dealPriceEdit = findViewById(R.id.dealPriceKJ);
        RelativeLayout otherPriceRow = findViewById(R.id.other_priceRow);
        RelativeLayout endPriceRow = findViewById(R.id.endPriceRow);
        RelativeLayout poundageRow = findViewById(R.id.poundageRow);
        servicePriceRow = findViewById(R.id.servicePriceRow);
        servicePriceText = findViewById(R.id.servicePriceKJ);
        noteTitleView = findViewById(R.id.noteTitleView);

        invoiceTaxPayerEdit = findViewById(R.id.invoice_taxpayers);
        invoicePhoneEdit = findViewById(R.id.invoice_phone);
        invoiceAddressEdit = findViewById(R.id.invoice_address);
        invoiceBankAccountEdit = findViewById(R.id.invoice_bank_acc);
        invoiceBankView = findViewById(R.id.invoice_bank);
        invoiceLookedUpEdit = findViewById(R.id.invoice_looked_up);
        invoiceLinesView = findViewById(R.id.invoice_lines);
        invoiceLinesRemainView = findViewById(R.id.invoice_lines_remain);
        invoiceUseLinesEdit = findViewById(R.id.invoice_use_lines);
        forMinEndPriceButton = findViewById(R.id.forMinEndPriceBut);

        invoiceTypeRow = findViewById(R.id.goods_invoice_row);
        invoiceNameTypeText = findViewById(R.id.invoiceNameTypeText);
        invoiceBankRow = findViewById(R.id.invoice_bank_row);

        TextView actualPriceTitle = findViewById(R.id.actualPriceTitle);

        invoiceBankRow.setOnClickListener(new ViewIdClickListener(invoiceBankRow.getId()));
        invoiceNameTypeRow = findViewById(R.id.invoice_name_type_row);
        invoiceNameTypeRow.setOnClickListener(new ViewIdClickListener(invoiceNameTypeRow.getId()));

        forMinEndPriceButton.setOnClickListener(new ViewIdClickListener(forMinEndPriceButton.getId()));

        invoiceUseLinesEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus, a non-empty invoice-lines amount is rewritten with two
                // decimals. The setText fires the watcher below, which recomputes the remaining
                // lines.
                if (!hasFocus && !OrderCompleteActivity.useLinesInputOf(OrderCompleteActivity.this).getText().toString().isEmpty()) {
                    OrderCompleteActivity.useLinesInputOf(OrderCompleteActivity.this)
                            .setText(DecimalUtils.formatTwoDecimalsFromString(OrderCompleteActivity.useLinesInputOf(OrderCompleteActivity.this).getText()
                            .toString()));
                }
            }
        });

        invoiceUseLinesEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                OrderCompleteActivity.calculateLineRemain(OrderCompleteActivity.this);
            }
        });

        invoiceLookedUpBRow = findViewById(R.id.invoice_looked_up_b_row);
        invoiceLookedUpRow = findViewById(R.id.invoice_looked_up_row);
        invoiceLookedUpBRow.setOnClickListener(new ViewIdClickListener(invoiceLookedUpBRow.getId()));
        invoiceLookedUpBView = findViewById(R.id.invoice_looked_up_b);

        vatInvoiceTitleText = findViewById(R.id.zengzhisuifapiaotitle);

        isHaveInvoiceSwitch = findViewById(R.id.isInvoiceSwitch);

        invoiceLinesLayout = findViewById(R.id.is_invoice_lines_lin_row);

        isUseInvoiceLinesSwitch = findViewById(R.id.isInvoiceLinesSwitch);

        invoiceYesRow = findViewById(R.id.isKaiInvoiceYesRow);
        invoiceNoRow = findViewById(R.id.isKaiInvoiceNoRow);

        invoiceCateRow = findViewById(R.id.isInvoiceCateRow);
        invoiceCateBRadio = findViewById(R.id.invoiceCateB);
        invoiceCateARadio = findViewById(R.id.invoiceCateA);

        customerTypeRow = findViewById(R.id.customer_type_row);

        customerTypeGroup = (RadioGroup) findViewById(R.id.customerTypeGroup);
        RadioButton customerTypeA = (RadioButton) findViewById(R.id.customerTypeA);
        RadioButton customerTypeB = (RadioButton) findViewById(R.id.customerTypeB);
        customerTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    // Any checked id other than customerTypeA counts as customer type 2. That type
                    // always gets an invoice of category 2, editable price inputs, and cleared
                    // price fields that the user must fill in again.
                    if (checkedId != R.id.customerTypeA) {
                        OrderCompleteActivity.setCustomerType(OrderCompleteActivity.this, 2);
                        OrderCompleteActivity.invoiceCateRowOf(OrderCompleteActivity.this).setVisibility(View.GONE);
                        OrderCompleteActivity.invoiceLinesRowOf(OrderCompleteActivity.this).setVisibility(View.GONE);
                        OrderCompleteActivity.invoiceSwitchOf(OrderCompleteActivity.this).setChecked(true);
                        // The category is set to 2 before invoiceCateB is checked. When the
                        // invoice category listener fires from that setChecked, it then sees
                        // category 2 already and skips its own reset logic, so the two handlers do
                        // not fight over the same fields.
                        OrderCompleteActivity.setInvoiceCategory(OrderCompleteActivity.this, 2);
                        OrderCompleteActivity.setIsInvoice(OrderCompleteActivity.this, 1);
                        OrderCompleteActivity.invoiceCateBButtonOf(OrderCompleteActivity.this).setChecked(true);
                        OrderCompleteActivity.invoiceYesRowOf(OrderCompleteActivity.this).setVisibility(View.VISIBLE);
                        OrderCompleteActivity.invoiceNoRowOf(OrderCompleteActivity.this).setVisibility(View.GONE);
                        OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this).setFocusableInTouchMode(true);
                        OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this).setFocusable(true);
                        OrderCompleteActivity.otherTaxInputOf(OrderCompleteActivity.this).setFocusableInTouchMode(true);
                        OrderCompleteActivity.otherTaxInputOf(OrderCompleteActivity.this).setFocusable(true);
                        OrderCompleteActivity.poundageInputOf(OrderCompleteActivity.this).setFocusableInTouchMode(true);
                        OrderCompleteActivity.poundageInputOf(OrderCompleteActivity.this).setFocusable(true);
                        OrderCompleteActivity.otherPriceInputOf(OrderCompleteActivity.this).setFocusableInTouchMode(true);
                        OrderCompleteActivity.otherPriceInputOf(OrderCompleteActivity.this).setFocusable(true);
                        OrderCompleteActivity.taxInfoRowOf(OrderCompleteActivity.this).setVisibility(View.GONE);
                        OrderCompleteActivity.invoiceTitleTextOf(OrderCompleteActivity.this)
                                .setText(OrderCompleteActivity.this.getString(R.string.zhegnshiputongfapiao));
                        OrderCompleteActivity.specialInvoiceRowOf(OrderCompleteActivity.this).setVisibility(View.GONE);
                        OrderCompleteActivity.ordinaryInvoiceRowOf(OrderCompleteActivity.this).setVisibility(View.VISIBLE);
                        // The invoice header is filled from the order's "adr_real_name" only once
                        // order info has loaded, and only if the header is still empty, so a title
                        // the user typed is kept.
                        if (OrderCompleteActivity.orderInfoLoadedOf(OrderCompleteActivity.this) > 0
                                && OrderCompleteActivity.invoiceHeaderTextOf(OrderCompleteActivity.this).getText().toString().isEmpty()) {
                            OrderCompleteActivity.invoiceHeaderTextOf(OrderCompleteActivity.this)
                                    .setText(OrderCompleteActivity.orderInfoOf(OrderCompleteActivity.this)
                                    .getString("adr_real_name"));
                        }
                        OrderCompleteActivity.setSelectedName(OrderCompleteActivity.this, "");
                        OrderCompleteActivity.selectNameTextOf(OrderCompleteActivity.this)
                                .setText(OrderCompleteActivity.this.getString(R.string.select_name));
                        // Every price input is emptied here. Each setText fires that field's
                        // watcher, which recalculates prices from the blank values.
                        OrderCompleteActivity.otherTaxInputOf(OrderCompleteActivity.this).setText("");
                        OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this).setText("");
                        OrderCompleteActivity.otherTaxInputOf(OrderCompleteActivity.this).setText("");
                        OrderCompleteActivity.otherPriceInputOf(OrderCompleteActivity.this).setText("");
                        OrderCompleteActivity.poundageInputOf(OrderCompleteActivity.this).setText("");
                    } else {
                        OrderCompleteActivity.setCustomerType(OrderCompleteActivity.this, 1);
                        OrderCompleteActivity.invoiceCateRowOf(OrderCompleteActivity.this).setVisibility(View.VISIBLE);
                        OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this).setFocusable(false);
                        OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this).setFocusableInTouchMode(false);
                        OrderCompleteActivity.otherTaxInputOf(OrderCompleteActivity.this).setFocusable(false);
                        OrderCompleteActivity.otherTaxInputOf(OrderCompleteActivity.this).setFocusableInTouchMode(false);
                        OrderCompleteActivity.poundageInputOf(OrderCompleteActivity.this).setFocusable(false);
                        OrderCompleteActivity.poundageInputOf(OrderCompleteActivity.this).setFocusableInTouchMode(false);
                        OrderCompleteActivity.poundageInputOf(OrderCompleteActivity.this).setText("0");
                        OrderCompleteActivity.otherPriceInputOf(OrderCompleteActivity.this).setFocusable(false);
                        OrderCompleteActivity.otherPriceInputOf(OrderCompleteActivity.this).setFocusableInTouchMode(false);
                        OrderCompleteActivity.otherPriceInputOf(OrderCompleteActivity.this).setText("0");
                        // Orders with "is_niming" > 0 always use invoice category 2 and hide the
                        // invoice-lines row, whatever category was chosen before. The deal price
                        // then comes from the base price, not the tax price.
                        if (OrderCompleteActivity.orderInfoOf(OrderCompleteActivity.this).getInt("is_niming") > 0) {
                            // anonymous order: invoice is forced on
                            OrderCompleteActivity.setInvoiceCategory(OrderCompleteActivity.this, 2);
                            // The category is set before the radio is checked, for the same reason
                            // as in the type 2 branch: the category listener then sees 2 and
                            // leaves the fields alone.
                            OrderCompleteActivity.setIsInvoice(OrderCompleteActivity.this, 1);
                            OrderCompleteActivity.invoiceCateBButtonOf(OrderCompleteActivity.this).setChecked(true);
                            OrderCompleteActivity.invoiceYesRowOf(OrderCompleteActivity.this).setVisibility(View.VISIBLE);
                            OrderCompleteActivity.invoiceNoRowOf(OrderCompleteActivity.this).setVisibility(View.GONE);
                            OrderCompleteActivity.invoiceLinesRowOf(OrderCompleteActivity.this).setVisibility(View.GONE);
                            // A price mode above 1 means the price is per weight. The deal price
                            // is ceil(price × weight), rounded up to a whole unit, then shown with
                            // two decimals. For example, 1200.5 × 0.523 = 627.8615, which becomes
                            // 628, shown as 628.00.
                            if (OrderCompleteActivity.priceModeOf(OrderCompleteActivity.this) > 1) {
                                double weight = DecimalUtils.roundToThreeDecimalsFromString(OrderCompleteActivity.goodsWeightInputOf(OrderCompleteActivity.this)
                                        .getText().toString());
                                OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this)
                                        .setText(DecimalUtils.formatTwoDecimals(Math.ceil(OrderCompleteActivity.basePriceOf(OrderCompleteActivity.this)
                                        * weight)));
                            } else {
                                OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this)
                                        .setText(DecimalUtils.formatTwoDecimals(OrderCompleteActivity.basePriceOf(OrderCompleteActivity.this)));
                            }
                        } else {
                            // Only tax mode 1 with invoice category 1 uses the tax-inclusive
                            // price. Every other combination falls back to the base price.
                            if (OrderCompleteActivity.taxModeOf(OrderCompleteActivity.this) == 1) {
                                if (OrderCompleteActivity.invoiceCategoryOf(OrderCompleteActivity.this) == 1) {
                                    if (OrderCompleteActivity.priceModeOf(OrderCompleteActivity.this) > 1) {
                                        double weight = DecimalUtils.roundToThreeDecimalsFromString(OrderCompleteActivity.goodsWeightInputOf(OrderCompleteActivity.this)
                                                .getText().toString());
                                        OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this)
                                                .setText(DecimalUtils.formatTwoDecimals(Math.ceil(OrderCompleteActivity.taxPriceOf(OrderCompleteActivity.this)
                                                * weight)));
                                    } else {
                                        OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this)
                                                .setText(DecimalUtils.formatTwoDecimals(OrderCompleteActivity.taxPriceOf(OrderCompleteActivity.this)));
                                    }
                                } else if (OrderCompleteActivity.priceModeOf(OrderCompleteActivity.this) > 1) {
                                    double weight = DecimalUtils.roundToThreeDecimalsFromString(OrderCompleteActivity.goodsWeightInputOf(OrderCompleteActivity.this)
                                            .getText().toString());
                                    OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this)
                                            .setText(DecimalUtils.formatTwoDecimals(Math.ceil(OrderCompleteActivity.basePriceOf(OrderCompleteActivity.this)
                                            * weight)));
                                } else {
                                    OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this)
                                            .setText(DecimalUtils.formatTwoDecimals(OrderCompleteActivity.basePriceOf(OrderCompleteActivity.this)));
                                }
                            } else if (OrderCompleteActivity.priceModeOf(OrderCompleteActivity.this) > 1) {
                                double weight = DecimalUtils.roundToThreeDecimalsFromString(OrderCompleteActivity.goodsWeightInputOf(OrderCompleteActivity.this)
                                        .getText().toString());
                                OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this)
                                        .setText(DecimalUtils.formatTwoDecimals(Math.ceil(OrderCompleteActivity.basePriceOf(OrderCompleteActivity.this)
                                        * weight)));
                            } else {
                                OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this)
                                        .setText(DecimalUtils.formatTwoDecimals(OrderCompleteActivity.basePriceOf(OrderCompleteActivity.this)));
                            }
                            // The invoice-lines row is shown again only for non-anonymous type 1
                            // orders. Both other paths hide it.
                            OrderCompleteActivity.invoiceLinesRowOf(OrderCompleteActivity.this).setVisibility(View.VISIBLE);
                        }
                    }
                    // This runs after either branch so the invoice fields match the customer type
                    // just chosen. It is skipped if anything above throws, for example a missing
                    // key in orderInfo.
                    OrderCompleteActivity.updateInvoiceFields(OrderCompleteActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        invoiceCateGroup = (RadioGroup) findViewById(R.id.invoiceCateGroup);
        invoiceCateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    // Switching to B acts only when the current category is 1. A programmatic
                    // check made after the category is already 2 (from the customer type listener)
                    // therefore does nothing here.
                    if (checkedId != R.id.invoiceCateA) {
                        if (OrderCompleteActivity.invoiceCategoryOf(OrderCompleteActivity.this) == 1) {
                            OrderCompleteActivity.setInvoiceCategory(OrderCompleteActivity.this, 2);
                            OrderCompleteActivity.taxTypeRowOf(OrderCompleteActivity.this).setVisibility(View.GONE);
                            OrderCompleteActivity.taxTypeTextOf(OrderCompleteActivity.this)
                                    .setText(OrderCompleteActivity.this.getString(R.string.select_name));
                            OrderCompleteActivity.taxInfoRowOf(OrderCompleteActivity.this).setVisibility(View.GONE);
                            OrderCompleteActivity.invoiceTitleTextOf(OrderCompleteActivity.this)
                                    .setText(OrderCompleteActivity.this.getString(R.string.zhegnshiputongfapiao));
                            OrderCompleteActivity.specialInvoiceRowOf(OrderCompleteActivity.this).setVisibility(View.GONE);
                            OrderCompleteActivity.ordinaryInvoiceRowOf(OrderCompleteActivity.this).setVisibility(View.VISIBLE);
                            // Unlike the customer type listener, this overwrites the header
                            // whenever the order's real name is non-empty, even if the user typed
                            // one.
                            if (OrderCompleteActivity.orderInfoLoadedOf(OrderCompleteActivity.this) > 0
                                    && !OrderCompleteActivity.orderInfoOf(OrderCompleteActivity.this).getString("adr_real_name")
                                    .isEmpty()) {
                                OrderCompleteActivity.invoiceHeaderTextOf(OrderCompleteActivity.this)
                                        .setText(OrderCompleteActivity.orderInfoOf(OrderCompleteActivity.this)
                                        .getString("adr_real_name"));
                            }
                            OrderCompleteActivity.invoiceHeaderInputOf(OrderCompleteActivity.this).setText("");
                            OrderCompleteActivity.setSelectedName(OrderCompleteActivity.this, "");
                            OrderCompleteActivity.selectNameTextOf(OrderCompleteActivity.this)
                                    .setText(OrderCompleteActivity.this.getString(R.string.select_name));
                            OrderCompleteActivity.otherTaxInputOf(OrderCompleteActivity.this).setText("");
                            // For customer type 1 the deal price is rebuilt from the base price,
                            // multiplied by weight and rounded up when priced per weight. Customer
                            // type 2 keeps a fixed price but clears all inputs when priced per
                            // weight.
                            if (OrderCompleteActivity.customerTypeOf(OrderCompleteActivity.this) == 1) {
                                if (OrderCompleteActivity.priceModeOf(OrderCompleteActivity.this) == 1) {
                                    OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this)
                                            .setText(DecimalUtils.formatTwoDecimals(OrderCompleteActivity.basePriceOf(OrderCompleteActivity.this)));
                                    OrderCompleteActivity.this.calcPrices();
                                } else {
                                    double weight = DecimalUtils.roundToThreeDecimalsFromString(OrderCompleteActivity.goodsWeightInputOf(OrderCompleteActivity.this)
                                            .getText().toString());
                                    OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this)
                                            .setText(DecimalUtils.formatTwoDecimals(Math.ceil(weight
                                            * OrderCompleteActivity.basePriceOf(OrderCompleteActivity.this))));
                                    OrderCompleteActivity.this.calcPrices();
                                }
                            } else {
                                if (OrderCompleteActivity.priceModeOf(OrderCompleteActivity.this) == 1) {
                                    OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this)
                                            .setText(DecimalUtils.formatTwoDecimals(OrderCompleteActivity.basePriceOf(OrderCompleteActivity.this)));
                                    OrderCompleteActivity.this.calcPrices();
                                }
                                if (OrderCompleteActivity.priceModeOf(OrderCompleteActivity.this) > 1) {
                                    OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this).setText("");
                                    OrderCompleteActivity.otherTaxInputOf(OrderCompleteActivity.this).setText("");
                                    OrderCompleteActivity.otherPriceInputOf(OrderCompleteActivity.this).setText("");
                                    OrderCompleteActivity.poundageInputOf(OrderCompleteActivity.this).setText("");
                                    OrderCompleteActivity.this.calcPrices();
                                }
                            }
                        }
                    } else if (OrderCompleteActivity.invoiceCategoryOf(OrderCompleteActivity.this) == 2) {
                        OrderCompleteActivity.setInvoiceCategory(OrderCompleteActivity.this, 1);
                        // With the category now 1, the tax type row appears only in tax mode 1.
                        if (OrderCompleteActivity.taxModeOf(OrderCompleteActivity.this) == 1
                                && OrderCompleteActivity.invoiceCategoryOf(OrderCompleteActivity.this) == 1) {
                            OrderCompleteActivity.taxTypeRowOf(OrderCompleteActivity.this).setVisibility(View.VISIBLE);
                        }
                        OrderCompleteActivity.taxInfoRowOf(OrderCompleteActivity.this).setVisibility(View.VISIBLE);
                        OrderCompleteActivity.invoiceTitleTextOf(OrderCompleteActivity.this)
                                .setText(OrderCompleteActivity.this.getString(R.string.zhegnshishuifapiao));
                        OrderCompleteActivity.specialInvoiceRowOf(OrderCompleteActivity.this).setVisibility(View.VISIBLE);
                        OrderCompleteActivity.ordinaryInvoiceRowOf(OrderCompleteActivity.this).setVisibility(View.GONE);
                        // The first saved invoice profile gives the initial title. With no
                        // profiles, the title fields are blanked.
                        if (OrderCompleteActivity.invoiceProfilesOf(OrderCompleteActivity.this).size() > 0) {
                            OrderCompleteActivity.invoiceHeaderTextOf(OrderCompleteActivity.this)
                                    .setText(OrderCompleteActivity.invoiceProfilesOf(OrderCompleteActivity.this).get(0).getTitle());
                            OrderCompleteActivity.invoiceHeaderInputOf(OrderCompleteActivity.this)
                                    .setText(OrderCompleteActivity.invoiceProfilesOf(OrderCompleteActivity.this).get(0).getTitle());
                        } else {
                            OrderCompleteActivity.invoiceHeaderTextOf(OrderCompleteActivity.this).setText("");
                            OrderCompleteActivity.invoiceHeaderInputOf(OrderCompleteActivity.this).setText("");
                        }
                        OrderCompleteActivity.otherTaxInputOf(OrderCompleteActivity.this).setText("");
                        // Customer type 1 always switches to the tax-inclusive price. Customer
                        // type 2 does so only for fixed-price trades priced per piece; otherwise
                        // the price it entered stays.
                        if (OrderCompleteActivity.customerTypeOf(OrderCompleteActivity.this) == 1) {
                            double weight = DecimalUtils.roundToThreeDecimalsFromString(OrderCompleteActivity.goodsWeightInputOf(OrderCompleteActivity.this).getText()
                                    .toString());
                            if (OrderCompleteActivity.priceModeOf(OrderCompleteActivity.this) == 1) {
                                OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this)
                                        .setText(DecimalUtils.formatTwoDecimals(OrderCompleteActivity.taxPriceOf(OrderCompleteActivity.this)));
                                OrderCompleteActivity.this.calcPrices();
                            } else {
                                OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this)
                                        .setText(DecimalUtils.formatTwoDecimals(Math.ceil(OrderCompleteActivity.taxPriceOf(OrderCompleteActivity.this)
                                        * weight)));
                                OrderCompleteActivity.this.calcPrices();
                            }
                        } else if (OrderCompleteActivity.priceModeOf(OrderCompleteActivity.this) == 1
                                && OrderCompleteActivity.tradeTypeOf(OrderCompleteActivity.this) == AppConfig.TYPE_FIXED_PRICE) {
                            OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this)
                                    .setText(DecimalUtils.formatTwoDecimals(OrderCompleteActivity.taxPriceOf(OrderCompleteActivity.this)));
                            OrderCompleteActivity.this.calcPrices();
                        }
                        // fill the special invoice fields from the default invoice profile
                        OrderCompleteActivity activity = OrderCompleteActivity.this;
                        // defaultInvoiceProfile must be set before this runs. If it is null, the
                        // exception is caught below and the remaining invoice fields are not
                        // filled.
                        OrderCompleteActivity.setInvoiceProfileId(activity, OrderCompleteActivity.defaultInvoiceProfileOf(activity).getId());
                        OrderCompleteActivity.taxNumberInputOf(OrderCompleteActivity.this)
                                .setText(OrderCompleteActivity.defaultInvoiceProfileOf(OrderCompleteActivity.this).getTaxNumber());
                        OrderCompleteActivity.invoicePhoneInputOf(OrderCompleteActivity.this)
                                .setText(OrderCompleteActivity.defaultInvoiceProfileOf(OrderCompleteActivity.this).getPhone());
                        OrderCompleteActivity.invoiceAddressInputOf(OrderCompleteActivity.this)
                                .setText(OrderCompleteActivity.defaultInvoiceProfileOf(OrderCompleteActivity.this).getAddress());
                        OrderCompleteActivity.bankAccountInputOf(OrderCompleteActivity.this)
                                .setText(OrderCompleteActivity.defaultInvoiceProfileOf(OrderCompleteActivity.this).getBankAccount());
                        OrderCompleteActivity.bankNameTextOf(OrderCompleteActivity.this)
                                .setText(OrderCompleteActivity.defaultInvoiceProfileOf(OrderCompleteActivity.this).getBankName());
                        // These lines set the title again from the default profile, replacing the
                        // first-profile title written above.
                        OrderCompleteActivity.invoiceHeaderTextOf(OrderCompleteActivity.this)
                                .setText(OrderCompleteActivity.defaultInvoiceProfileOf(OrderCompleteActivity.this).getTitle());
                        OrderCompleteActivity.invoiceHeaderInputOf(OrderCompleteActivity.this)
                                .setText(OrderCompleteActivity.defaultInvoiceProfileOf(OrderCompleteActivity.this).getTitle());
                        // A name type of 0 maps to nameTypes[0] and any other value maps to
                        // nameTypes[1], so nameTypes needs at least two entries.
                        if (OrderCompleteActivity.defaultInvoiceProfileOf(OrderCompleteActivity.this).getNameType() == 0) {
                            OrderCompleteActivity.nameTypeTextOf(OrderCompleteActivity.this)
                                    .setText(OrderCompleteActivity.nameTypesOf(OrderCompleteActivity.this)[0]);
                        } else {
                            OrderCompleteActivity.nameTypeTextOf(OrderCompleteActivity.this)
                                    .setText(OrderCompleteActivity.nameTypesOf(OrderCompleteActivity.this)[1]);
                        }
                        OrderCompleteActivity.setSelectedName(OrderCompleteActivity.this, "");
                        OrderCompleteActivity.selectNameTextOf(OrderCompleteActivity.this)
                                .setText(OrderCompleteActivity.this.getString(R.string.select_name));
                        // The invoice-line totals are refreshed only when switching to category A.
                        OrderCompleteActivity.refreshInvoiceLines(OrderCompleteActivity.this);
                    }
                    OrderCompleteActivity.updateInvoiceFields(OrderCompleteActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        otherTaxEdit = findViewById(R.id.other_taxKJ);
        otherTaxRow = findViewById(R.id.other_tax_rel);
        couponsRow = findViewById(R.id.couponsRel);
        luoshiProfitsLayout = findViewById(R.id.luoshi_profitsLAY);
        luoshiPriceLayout = findViewById(R.id.luoshi_priceLAY);

        isUseInvoiceLinesSwitch.setOnClickListener(new ViewIdClickListener(isUseInvoiceLinesSwitch.getId()));

        isHaveInvoiceSwitch.setOnClickListener(new ViewIdClickListener(isHaveInvoiceSwitch.getId()));

        orderShowView = findViewById(R.id.OrderShowView);
        showTitleText = findViewById(R.id.ShowTitleOrderBOX);
        showZzText = findViewById(R.id.ShowZztextView);
        showJyText = findViewById(R.id.ShowJytextView);
        kehuInfoText = findViewById(R.id.KehuInfoTextView);
        couponsValueText = findViewById(R.id.CouponsValueView);
        showMoneyText = findViewById(R.id.ShowMoneytextView);
        editableTipText = findViewById(R.id.isTishiKeBianJi);
        goodsSnText = findViewById(R.id.goods_snKJ);
        costText = findViewById(R.id.chengbenText);

        clicImage1 = findViewById(R.id.clicgoodsimg);
        clicImage2 = findViewById(R.id.clicgoodsimg1);
        clicImage3 = findViewById(R.id.clicgoodsimg2);
        clicImage4 = findViewById(R.id.clicgoodsimg3);

        showYdShengText = findViewById(R.id.ShowYdSheng);
        showYdNumView = findViewById(R.id.showYdNumKJ);
        showYdClText = findViewById(R.id.showYdClKJ);
        profitsText = findViewById(R.id.profitsKJ);
        ctShopPriceText = findViewById(R.id.ct_shop_priceKJ);
        noteText = findViewById(R.id.noteKJ);
        luoshiProfitsText = findViewById(R.id.luoshi_profitsKJ);
        luoshiPriceEdit = findViewById(R.id.luoshi_priceKJ);

        LinearLayout ckShopPriceLayout = findViewById(R.id.ck_shop_priceLAY);

        confirmBox = findViewById(R.id.querenBox);
        dataListText = findViewById(R.id.DatalistView);

        otherPriceEdit = findViewById(R.id.other_priceKJ);
        poundageEdit = findViewById(R.id.poundageKJ);
        priceText = findViewById(R.id.priceKJ);
        goodsWeightEdit = findViewById(R.id.cj_goods_weightKJ);
        goodsNumberEdit = findViewById(R.id.cj_goods_numberKJ);
        RelativeLayout viewMessageBox = findViewById(R.id.ViewMessageBox);
        TextView viewMessageTitle = findViewById(R.id.ViewMessageTitle);

        shopPriceShowText = findViewById(R.id.shop_price_showKJ);

        ydNumberScroll = findViewById(R.id.YdNumberScr);

        confirmImage = findViewById(R.id.querenimgshow);
        confirmImage1 = findViewById(R.id.querenimgshow1);
        confirmImage2 = findViewById(R.id.querenimgshow2);
        confirmImage3 = findViewById(R.id.querenimgshow3);

        confirmImage.setOnClickListener(new ViewIdClickListener(clicImage1.getId()));
        confirmImage1.setOnClickListener(new ViewIdClickListener(confirmImage1.getId()));
        confirmImage2.setOnClickListener(new ViewIdClickListener(confirmImage2.getId()));
        confirmImage3.setOnClickListener(new ViewIdClickListener(confirmImage3.getId()));

        weixinTipImage = findViewById(R.id.tishi_weixin_web);
        jyjtTipImage = findViewById(R.id.tishi_jyjt_web);
        schpjtTipImage = findViewById(R.id.tishi_schpjt_web);

        weixinTipImage.setOnClickListener(new ViewIdClickListener(weixinTipImage.getId()));
        jyjtTipImage.setOnClickListener(new ViewIdClickListener(jyjtTipImage.getId()));
        schpjtTipImage.setOnClickListener(new ViewIdClickListener(schpjtTipImage.getId()));

        scrollBody = (ScrollView) findViewById(R.id.scrollBodyView);
        typeScroll = (ScrollView) findViewById(R.id.TypeScrollView);
        submitBtn = (Button) findViewById(R.id.querennaniu);

        huopinImgShow = findViewById(R.id.ShowHuoPinImg);
        huopinImgShow.setOnClickListener(new ViewIdClickListener(huopinImgShow.getId()));

        huopinImgShow1 = findViewById(R.id.ShowHuoPinImg1);
        huopinImgShow1.setOnClickListener(new ViewIdClickListener(huopinImgShow1.getId()));

        huopinImgShow2 = findViewById(R.id.ShowHuoPinImg2);
        huopinImgShow2.setOnClickListener(new ViewIdClickListener(huopinImgShow2.getId()));

        huopinImgShow3 = findViewById(R.id.ShowHuoPinImg3);
        huopinImgShow3.setOnClickListener(new ViewIdClickListener(huopinImgShow3.getId()));

        rateMoney1 = findViewById(R.id.ratemoney1);
        rateMoney2 = findViewById(R.id.ratemoney2);
        rateMoney3 = findViewById(R.id.ratemoney3);
        rateMoney4 = findViewById(R.id.ratemoney4);
        rateMoney8 = findViewById(R.id.ratemoney8);
        rateMoney9 = findViewById(R.id.ratemoney9);
        rateMoney10 = findViewById(R.id.ratemoney10);
        rateMoney11 = findViewById(R.id.ratemoney11);
        rateMoney12 = findViewById(R.id.ratemoney12);
        rateMoney13 = findViewById(R.id.ratemoney13);
        rateMoney14 = findViewById(R.id.ratemoney14);
        rateMoney15 = findViewById(R.id.ratemoney15);
        rateMoney16 = findViewById(R.id.ratemoney16);
        rateMoney17 = findViewById(R.id.ratemoney17);
        rateMoney18 = findViewById(R.id.ratemoney18);
        rateMoney19 = findViewById(R.id.ratemoney19);
        rateMoney20 = findViewById(R.id.ratemoney20);
        rateMoney21 = findViewById(R.id.ratemoney21);
        rateMoney22 = findViewById(R.id.ratemoney22);
        rateMoney23 = findViewById(R.id.ratemoney23);

        LinearLayout showImgHuoping = findViewById(R.id.showimghuoping);
        LinearLayout showImgHuoping1 = findViewById(R.id.showimghuoping1);
        LinearLayout showImgHuoping2 = findViewById(R.id.showimghuoping2);

        // regionNames, otherRegionNames and tradeWays must already be allocated with at least 4, 1
        // and 2 slots before initView runs.
        regionNames[0] = "大陆";
        regionNames[1] = "台湾";
        regionNames[2] = "香港";
        regionNames[3] = "其他";
        otherRegionNames[0] = "台湾";
        tradeWays[0] = "当面交易";
        tradeWays[1] = "快递交易";

        clicImage1.setOnClickListener(new ViewIdClickListener(clicImage1.getId()));
        clicImage2.setOnClickListener(new ViewIdClickListener(clicImage2.getId()));
        clicImage3.setOnClickListener(new ViewIdClickListener(clicImage3.getId()));
        clicImage4.setOnClickListener(new ViewIdClickListener(clicImage4.getId()));

        goodsNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The quantity is processed only after the screen's data has loaded. Before that,
                // edits made while filling the form are ignored.
                boolean loaded = OrderCompleteActivity.isDataLoadedOf(OrderCompleteActivity.this);
                // The number defaults to 1. An entry of 1 or less, including 0 or a negative
                // value, also leaves it at 1.
                int number = 1;
                if (loaded) {
                    try {
                        double weight = Double.valueOf(DecimalUtils.formatThreeDecimalsFromString(OrderCompleteActivity.goodsWeightInputOf(OrderCompleteActivity.this)
                                .getText().toString()));
                        // The empty check runs first because Integer.valueOf("") throws.
                        // Non-numeric text still throws and is caught below.
                        if (!editable.toString().isEmpty() && editable.toString() != null) {
                            int intValue = Integer.valueOf(editable.toString());
                            if (intValue > 1) {
                                // Quantities above the reserved maximum are clamped. The setText
                                // re-enters this watcher with the clamped value, so the tip dialog
                                // is shown once for the oversize entry.
                                if (intValue > OrderCompleteActivity.maxGoodsNumberOf(OrderCompleteActivity.this)) {
                                    number = OrderCompleteActivity.maxGoodsNumberOf(OrderCompleteActivity.this);
                                    OrderCompleteActivity.goodsNumberInputOf(OrderCompleteActivity.this).setText(String.valueOf(number));
                                    OrderCompleteActivity activity = OrderCompleteActivity.this;
                                    activity.showTipDialog(activity.getString(R.string.data_wenxintishi),
                                            OrderCompleteActivity.this.getString(R.string.yuding_not_chaochusl));
                                } else {
                                    number = intValue;
                                }
                            }
                        } else {
                            // Clearing the field writes "1" back, which fires this watcher again
                            // with 1.
                            OrderCompleteActivity.goodsNumberInputOf(OrderCompleteActivity.this).setText("1");
                        }
                        // fewer pieces than reserved: show what goes back
                        if (OrderCompleteActivity.maxGoodsNumberOf(OrderCompleteActivity.this) > number) {
                            OrderCompleteActivity.setReturnImage(OrderCompleteActivity.this, "");
                            com.bumptech.glide.Glide.with(OrderCompleteActivity.this)
                                    .load(R.drawable.moren_goodsimg)
                                    .into(OrderCompleteActivity.returnImageViewOf(OrderCompleteActivity.this));
                            OrderCompleteActivity.returnInfoTextOf(OrderCompleteActivity.this)
                                    .setText(OrderCompleteActivity.this.getString(R.string.jianghui_tuihuis)
                                    + "\uff1a" + (OrderCompleteActivity.maxGoodsNumberOf(OrderCompleteActivity.this) - number)
                                    + " pc/pcs\uff0c"
                                    + DecimalUtils.formatThreeDecimals(OrderCompleteActivity.maxGoodsWeightOf(OrderCompleteActivity.this).doubleValue()
                                    - weight) + " ct");
                        }
                        // In weight-priced mode the total is ceil(unitPrice × number). For
                        // example, 99.2 × 3 = 297.6, which becomes 298. Otherwise the total is the
                        // unit price alone.
                        if (OrderCompleteActivity.priceModeOf(OrderCompleteActivity.this) >= 2) {
                            OrderCompleteActivity activity = OrderCompleteActivity.this;
                            OrderCompleteActivity.setTotalPrice(activity,
                                    DecimalUtils.roundToTwoDecimals(Math.ceil(OrderCompleteActivity.unitPriceOf(activity) * number)));
                        } else {
                            OrderCompleteActivity activity = OrderCompleteActivity.this;
                            OrderCompleteActivity.setTotalPrice(activity, OrderCompleteActivity.unitPriceOf(activity));
                        }
                        OrderCompleteActivity activity = OrderCompleteActivity.this;
                        OrderCompleteActivity.setTotalPrice(activity, DecimalUtils.roundToTwoDecimals(OrderCompleteActivity.totalPriceOf(activity)));
                        OrderCompleteActivity.totalPriceTextOf(OrderCompleteActivity.this)
                                .setText(OrderCompleteActivity.currencySymbolOf(OrderCompleteActivity.this) + " "
                                + OrderCompleteActivity.totalPriceOf(OrderCompleteActivity.this) + " "
                                + OrderCompleteActivity.currencyCodeOf(OrderCompleteActivity.this));
                        // Weighable trades priced per weight multiply the typed weight by the unit
                        // price. An empty weight makes Double.valueOf throw, which skips the
                        // recalculation below.
                        double price = OrderCompleteActivity.tradeTypeOf(OrderCompleteActivity.this) == AppConfig.TYPE_WEIGHABLE
                                && OrderCompleteActivity.priceModeOf(OrderCompleteActivity.this) >= 2
                                ? Double.valueOf(OrderCompleteActivity.goodsWeightInputOf(OrderCompleteActivity.this).getText()
                                .toString()).doubleValue() * OrderCompleteActivity.unitPriceOf(OrderCompleteActivity.this)
                                : Double.valueOf(OrderCompleteActivity.unitPriceOf(OrderCompleteActivity.this)).doubleValue();
                        if (OrderCompleteActivity.tradeTypeOf(OrderCompleteActivity.this) == AppConfig.TYPE_WEIGHABLE) {
                            OrderCompleteActivity.weightPriceTextOf(OrderCompleteActivity.this).setText(DecimalUtils.formatTwoDecimals(Math.ceil(price)));
                        }
                        // calcPrices must run before updateDifference so the difference uses the
                        // freshly computed prices.
                        OrderCompleteActivity.this.calcPrices();
                        OrderCompleteActivity.this.updateDifference();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        goodsWeightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (OrderCompleteActivity.isDataLoadedOf(OrderCompleteActivity.this)) {
                    try {
                        // The piece count is read through a two-decimal formatter, so the returned
                        // quantity below is shown as a decimal such as "2.00".
                        double number = Double.valueOf(DecimalUtils.formatTwoDecimalsFromString(OrderCompleteActivity.goodsNumberInputOf(OrderCompleteActivity.this)
                                .getText().toString()));
                        String text = editable.toString();
                        double zeroWeight = 0.0;
                        double weight;
                        if (!text.isEmpty() && editable.toString() != null) {
                            weight = Double.valueOf(editable.toString());
                            // Weights of 1.0 or less are treated as 0 when working out what goes
                            // back. Weights above the reserved maximum are clamped, and the
                            // setText re-enters this watcher.
                            if (!(weight <= 1.0)) {
                                if (weight > OrderCompleteActivity.maxGoodsWeightOf(OrderCompleteActivity.this)) {
                                    weight = OrderCompleteActivity.maxGoodsWeightOf(OrderCompleteActivity.this);
                                    OrderCompleteActivity.goodsWeightInputOf(OrderCompleteActivity.this)
                                            .setText(String.valueOf(weight));
                                    OrderCompleteActivity activity = OrderCompleteActivity.this;
                                    activity.showTipDialog(activity.getString(R.string.data_wenxintishi),
                                            OrderCompleteActivity.this.getString(R.string.yuding_not_chaochusl));
                                }
                            } else {
                                weight = 0.0;
                            }
                        } else {
                            // An empty weight is reset to "1" while weight stays 0 for this pass.
                            OrderCompleteActivity.goodsWeightInputOf(OrderCompleteActivity.this).setText("1");
                            weight = 0.0;
                        }
                        if (OrderCompleteActivity.maxGoodsWeightOf(OrderCompleteActivity.this) > weight) {
                            double currentWeight = Double.valueOf(OrderCompleteActivity.goodsWeightInputOf(OrderCompleteActivity.this)
                                    .getText().toString());
                            // Non-positive typed weights count as 0. The shown returned weight
                            // therefore never exceeds the reserved maximum.
                            double keptWeight = currentWeight > 0.0 ? currentWeight : zeroWeight;
                            OrderCompleteActivity.setReturnImage(OrderCompleteActivity.this, "");
                            com.bumptech.glide.Glide.with(OrderCompleteActivity.this)
                                    .load(R.drawable.moren_goodsimg)
                                    .into(OrderCompleteActivity.returnImageViewOf(OrderCompleteActivity.this));
                            OrderCompleteActivity.returnInfoTextOf(OrderCompleteActivity.this)
                                    .setText(OrderCompleteActivity.this.getString(R.string.jianghui_tuihuis)
                                    + "\uff1a"
                                    + DecimalUtils.formatTwoDecimals(OrderCompleteActivity.maxGoodsNumberOf(OrderCompleteActivity.this) - number)
                                    + " pc/pcs\uff0c"
                                    + DecimalUtils.formatThreeDecimals(OrderCompleteActivity.maxGoodsWeightOf(OrderCompleteActivity.this).doubleValue()
                                    - keptWeight) + " ct");
                        }
                        double price = OrderCompleteActivity.tradeTypeOf(OrderCompleteActivity.this) == AppConfig.TYPE_WEIGHABLE
                                && OrderCompleteActivity.priceModeOf(OrderCompleteActivity.this) >= 2
                                ? Double.valueOf(OrderCompleteActivity.goodsWeightInputOf(OrderCompleteActivity.this).getText()
                                .toString()).doubleValue() * OrderCompleteActivity.unitPriceOf(OrderCompleteActivity.this)
                                : Double.valueOf(OrderCompleteActivity.unitPriceOf(OrderCompleteActivity.this)).doubleValue();
                        if (OrderCompleteActivity.tradeTypeOf(OrderCompleteActivity.this) == AppConfig.TYPE_WEIGHABLE) {
                            OrderCompleteActivity.weightPriceTextOf(OrderCompleteActivity.this).setText(DecimalUtils.formatTwoDecimals(Math.ceil(price)));
                        }
                        OrderCompleteActivity.this.calcPrices();
                        OrderCompleteActivity.this.updateDifference();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        dealPriceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus a non-empty deal price is rewritten with two decimals. That
                // setText fires the text watcher below, which recalculates prices.
                if (!hasFocus) {
                    if (!OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this).getText().toString().isEmpty()) {
                        OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this)
                                .setText(DecimalUtils.formatTwoDecimals(DecimalUtils.roundToThreeDecimalsFromString(OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this)
                                .getText().toString())));
                    }
                    if (OrderCompleteActivity.orderInfoLoadedOf(OrderCompleteActivity.this) > 0) {
                        String dealPrice = OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this).getText().toString();
                        if (OrderCompleteActivity.taxModeOf(OrderCompleteActivity.this) == 1
                                && OrderCompleteActivity.invoiceCategoryOf(OrderCompleteActivity.this) == 2) {
                            DecimalUtils.formatTwoDecimals(DecimalUtils.toDouble(dealPrice)
                                    - OrderCompleteActivity.taxRateOf(OrderCompleteActivity.this) * DecimalUtils.toDouble(dealPrice));
                        }
                        // With a positive coupon threshold, the coupon row is shown only if the
                        // price reaches the threshold, the coupon value is positive, and any
                        // minimum coupon value is met. Hiding the row also sets useCoupon to 0, so
                        // a hidden coupon is never applied.
                        if (OrderCompleteActivity.minCouponPriceOf(OrderCompleteActivity.this) > 0.0) {
                            // the coupon row is shown only when the deal price reaches the coupon threshold
                            if (DecimalUtils.toDouble(OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this).getText().toString())
                                    >= OrderCompleteActivity.minCouponPriceOf(OrderCompleteActivity.this)
                                    && DecimalUtils.toDouble(OrderCompleteActivity.couponValueTextOf(OrderCompleteActivity.this).getText()
                                    .toString()) > 0.0) {
                                // A promoter ordering for themselves (promoterId equal to the
                                // current user) never gets the coupon.
                                if (OrderCompleteActivity.promoterIdOf(OrderCompleteActivity.this) > 0
                                        && OrderCompleteActivity.promoterIdOf(OrderCompleteActivity.this) == Application.getInstance().getUserId()) {
                                    OrderCompleteActivity.setUseCoupon(OrderCompleteActivity.this, 0);
                                    OrderCompleteActivity.couponRowOf(OrderCompleteActivity.this).setVisibility(View.GONE);
                                } else if (!(DecimalUtils.toDouble(OrderCompleteActivity.couponValueTextOf(OrderCompleteActivity.this)
                                        .getText().toString()) <= 0.0)
                                        && (!(OrderCompleteActivity.minCouponValueOf(OrderCompleteActivity.this) > 0.0)
                                        || !(DecimalUtils.toDouble(OrderCompleteActivity.couponValueTextOf(OrderCompleteActivity.this)
                                        .getText().toString()) < OrderCompleteActivity.minCouponValueOf(OrderCompleteActivity.this)))) {
                                    OrderCompleteActivity.couponRowOf(OrderCompleteActivity.this).setVisibility(View.VISIBLE);
                                } else {
                                    OrderCompleteActivity.setUseCoupon(OrderCompleteActivity.this, 0);
                                    OrderCompleteActivity.couponRowOf(OrderCompleteActivity.this).setVisibility(View.GONE);
                                }
                            } else {
                                OrderCompleteActivity.setUseCoupon(OrderCompleteActivity.this, 0);
                                OrderCompleteActivity.couponRowOf(OrderCompleteActivity.this).setVisibility(View.GONE);
                            }
                        } else {
                            OrderCompleteActivity activity = OrderCompleteActivity.this;
                            OrderCompleteActivity.checkCouponPrice(activity, OrderCompleteActivity.dealPriceInputOf(activity).getText().toString());
                        }
                    }
                }
            }
        });

        dealPriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String dealPrice = OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this).getText().toString();
                // In tax mode 1 with category 2, the price checked is the deal price minus tax.
                // For example, 1000 with a rate of 0.06 gives 940.00. Otherwise the typed text is
                // used as is.
                String checkedPrice = OrderCompleteActivity.orderInfoLoadedOf(OrderCompleteActivity.this) > 0
                        && OrderCompleteActivity.taxModeOf(OrderCompleteActivity.this) == 1
                        && OrderCompleteActivity.invoiceCategoryOf(OrderCompleteActivity.this) == 2
                        ? DecimalUtils.formatTwoDecimals(DecimalUtils.toDouble(dealPrice)
                        - OrderCompleteActivity.taxRateOf(OrderCompleteActivity.this) * DecimalUtils.toDouble(dealPrice)) : dealPrice;
                OrderCompleteActivity.this.calcPrices();
                // An empty price leaves coupon visibility unchanged here, but refreshCouponState
                // still runs.
                if (!checkedPrice.isEmpty() && OrderCompleteActivity.minCouponPriceOf(OrderCompleteActivity.this) > 0.0) {
                    if (DecimalUtils.toDouble(OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this).getText().toString())
                            >= OrderCompleteActivity.minCouponPriceOf(OrderCompleteActivity.this)
                            && DecimalUtils.toDouble(OrderCompleteActivity.couponValueTextOf(OrderCompleteActivity.this).getText().toString())
                            > 0.0) {
                        if (OrderCompleteActivity.promoterIdOf(OrderCompleteActivity.this) > 0
                                && OrderCompleteActivity.promoterIdOf(OrderCompleteActivity.this) == Application.getInstance().getUserId()) {
                            OrderCompleteActivity.setUseCoupon(OrderCompleteActivity.this, 0);
                            OrderCompleteActivity.couponRowOf(OrderCompleteActivity.this).setVisibility(View.GONE);
                        } else {
                            OrderCompleteActivity.couponRowOf(OrderCompleteActivity.this).setVisibility(View.VISIBLE);
                        }
                    } else {
                        OrderCompleteActivity.setUseCoupon(OrderCompleteActivity.this, 0);
                        OrderCompleteActivity.couponRowOf(OrderCompleteActivity.this).setVisibility(View.GONE);
                    }
                }
                // This runs on every edit, whether or not the visibility logic above applied.
                OrderCompleteActivity.refreshCouponState(OrderCompleteActivity.this);
            }
        });

        poundageEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !OrderCompleteActivity.poundageInputOf(OrderCompleteActivity.this).getText().toString().isEmpty()) {
                    OrderCompleteActivity.poundageInputOf(OrderCompleteActivity.this)
                            .setText(DecimalUtils.formatTwoDecimalsFromString(OrderCompleteActivity.poundageInputOf(OrderCompleteActivity.this).getText()
                            .toString()));
                }
            }
        });

        poundageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                OrderCompleteActivity.this.calcPrices();
            }
        });

        otherPriceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !OrderCompleteActivity.otherPriceInputOf(OrderCompleteActivity.this).getText().toString().isEmpty()) {
                    OrderCompleteActivity.otherPriceInputOf(OrderCompleteActivity.this)
                            .setText(DecimalUtils.formatTwoDecimalsFromString(OrderCompleteActivity.otherPriceInputOf(OrderCompleteActivity.this).getText()
                            .toString()));
                }
            }
        });

        otherPriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                OrderCompleteActivity.this.calcPrices();
            }
        });

        ctShopPriceText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                OrderCompleteActivity.this.updateDifference();
            }
        });

        luoshiPriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                OrderCompleteActivity.this.updateDifference();
            }
        });

        // With the English language setting, the four tappable images load from a different
        // drawable, with weixinhear as the placeholder.
        if (Application.getInstance().getLanguage().equals("en")) {
            ((RequestBuilder) com.bumptech.glide.Glide.with(this).load(R.drawable.obj39)
                    .error(R.drawable.weixinhear)).into(clicImage1);
            ((RequestBuilder) com.bumptech.glide.Glide.with(this).load(R.drawable.obj39)
                    .error(R.drawable.weixinhear)).into(clicImage3);
            ((RequestBuilder) com.bumptech.glide.Glide.with(this).load(R.drawable.obj39)
                    .error(R.drawable.weixinhear)).into(clicImage4);
            ((RequestBuilder) com.bumptech.glide.Glide.with(this).load(R.drawable.obj39)
                    .error(R.drawable.weixinhear)).into(clicImage2);
        }

        RelativeLayout goodsCostRow = findViewById(R.id.goods_cost_row);
        RelativeLayout zuizhongProfitsRow = findViewById(R.id.zuizhong_profits_row);

        // Order info is loaded last, after every listener is attached, so the values it writes
        // reach the watchers above.
        refreshOrderInfo();
    }
}
