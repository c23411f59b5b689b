package cn.fenberex.ridiamonds.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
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

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;

import com.bumptech.glide.Glide;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;

import app.common.model.GoodsCommission;
import app.common.model.InvoiceSettings;
import app.common.constant.AppConfig;
import app.log.RemoteLog;
import app.net.RequestCodes;
import app.util.DecimalUtils;
import app.util.GlideUrlUtils;

import com.yanzhenjie.nohttp.rest.Response;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderCompleteActivity extends UserBaseActivity implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {
    public TextView moneyTypeLabel1;
    public TextView moneyTypeLabel2;
    public TextView moneyTypeLabel3;
    public TextView moneyTypeLabel4;
    public TextView moneyTypeLabel5;
    public TextView moneyTypeLabel6;
    public TextView moneyTypeLabel7;
    public TextView moneyTypeLabel8;
    public TextView moneyTypeLabel9;
    public TextView moneyTypeLabel10;
    public TextView moneyTypeLabel11;
    public TextView moneyTypeLabel12;
    public TextView moneyTypeLabel13;
    public TextView moneyTypeLabel14;
    public TextView moneyTypeLabel15;
    public RelativeLayout servicePriceLayout;
    public TextView moneyTypeLabel16;
    public TextView goodsSnText;
    public TextView moneyTypeLabel17;
    public TextView editTipText;
    public ScrollView contentScrollView;
    public EditText goodsNumberInput;
    public Button submitButton;
    public EditText goodsWeightInput;
    public EditText noteInput;
    public Button confirmButton;
    public TextView servicePriceText;
    public EditText deliveryNoteInput;
    public TextView lookServicePriceText;
    public TextView moneyTypeLabel18;
    public RelativeLayout lookServiceLayout;
    public TextView moneyTypeLabel19;
    public RelativeLayout serviceTotalLayout;
    public TextView moneyTypeLabel20;
    public IntentFilter intentFilter;
    public TextView serviceTotalText;
    public LocalBroadcastReceiver localReceiver;
    public TextView invoiceLinesText;
    public androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager;
    public EditText dealPriceInput;
    public EditText poundagePriceInput;
    public int selectedPayType;
    public Switch invoiceSwitch;
    public EditText otherPriceInput;
    public ImageView goodsImage;
    public Switch invoiceLinesSwitch;
    public EditText profitsPriceInput;
    public ImageView payImage0View;
    public TextView invoiceLinesTipText;
    public ImageView payImage0Preview;
    public LinearLayout invoiceInfoLayout;
    public ImageView payImage1View;
    public LinearLayout invoiceSelectorLayout;
    public int orderId;
    public TextView quantityLabel;
    public ImageView payImage1Preview;
    public LinearLayout personalTitleLayout;
    public TextView costPriceText;
    public ImageView payImage2View;
    public LinearLayout invoiceLinesLayout;
    public TextView finalPriceText;
    public ImageView payImage2Preview;
    public RadioButton specialInvoiceRadio;
    public TextView invoiceNameText;
    public ImageView payImage3View;
    public RadioButton normalInvoiceRadio;
    public ImageView payImage3Preview;
    public RelativeLayout invoiceLayout;
    public JSONArray tradingPayTypes;
    public ImageView weixinCodeImage;
    public RelativeLayout invoiceTypeLayout;
    public androidx.activity.result.ActivityResultLauncher<Intent> intentLauncher;
    public JSONArray tradingAccountTypes;
    public ImageView backIcon;
    public RelativeLayout accountTypeLayout;
    public JSONArray publicAccountTypes;
    public TextView invoiceTitleText;
    public LinearLayout priceDetailLayout;
    public RelativeLayout payTypeLayout;
    public JSONArray publicAccountList;
    public TextView taxNumberText;
    public LinearLayout profitDetailLayout;
    public RelativeLayout pendingLayout;
    public JSONArray tradingMoneyTypes;
    public TextView invoiceAddressText;
    public RelativeLayout customerPriceLayout;
    public JSONObject orderJson;
    public TextView invoicePhoneText;
    public RelativeLayout goodsNumberLayout;
    public JSONObject goodsJson;
    public TextView invoiceBankText;
    public RadioGroup invoiceTypeGroup;
    public TextView invoiceBankAccountText;
    public EditText invoiceTitleInput;
    public RelativeLayout nimingLayout;
    public EditText taxNumberInput;
    public ScrollView invoiceScrollView;
    public EditText invoiceAddressInput;
    public ScrollView detailScrollView;
    public ImageView shareIcon;
    public EditText invoicePhoneInput;
    public TextView realNameText;
    public EditText invoiceBankInput;
    public TextView consigneeText;
    public EditText invoiceBankAccountInput;
    public TextView accountTypeText;
    public TextView payTypeText;
    public TextView invoiceTypeText;
    public TextView invoiceSectionTitle;
    public TextView luoshiPriceText;
    public TextView luoshiProfitsText;
    public TextView priceText;
    public TextView dealPriceText;
    public TextView orderGoodsNumberText;
    public MyGrayToolbar toolbar;
    public TextView orderGoodsWeightText;
    public TextView bankAccountNameText;
    public TextView pendingTipText;
    public int selectedIndex = 0;
    public Map<Integer, String> payTypeMap = new HashMap<>();
    public Map<Integer, String> accountTypeMap = new HashMap<>();
    public String currencySymbol = "$";
    public float exchangeRate = 1.0F;
    public String currencyCode = "USD";
    public Double rateValue = 1.0;
    public int invoiceCate = 1;
    public float goodsPrice = 0.0F;
    public int goodsCount = 1;
    public int customerType;
    public double servicePrice;
    public double lookServicePrice;
    public String[] payTypeNames;
    public String[] accountTypeNames;
    public int payTypeIndex;
    public String[] moneyTypeNames;
    public int accountTypeIndex;
    public String companyName;
    public String taxNumber;
    public String companyBank;
    public double minPrivatePrice;
    public double customMinShopPrice;
    public boolean calcEnabled;
    public int countdownState;
    public String bankAccount;
    public String[] bankNames;
    public int addressId;
    public int billId;
    public int goodsId;
    public double couponPrice;
    public int customerId;
    public double couponDeductionPrice;
    public int pendingCount;
    public Map<Integer, String> moneyTypeMap;
    public int invoiceCompanyId;
    public int orderType;
    public int isInvoice;
    public int isInvoiceLines;
    public int packingUnit;
    public ArrayList<InvoiceSettings> invoiceCompanies;
    public double otherTaxRate;
    public int isServicePrice;
    public int isLookServicePrice;
    public int colorlessRate;
    public int colorsRate;
    public int sellingBaseSalary;
    public int changeEndPrice;
    public int tiandanType;
    public int pendingFlag;
    public String[] invoiceTypeNames;
    public int userAddressId;
    public int selectedBankIndex;
    public int selectedAccountIndex;
    public int uploadImageIndex;
    public ButtonCountdownTimer countDownTimer;
    public PictureWindowAnimationStyle windowAnimationStyle;

    /**
     * Only broadcasts with exactly this action are handled. The IntentType extra is read but not
     * used.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        public String action = "com.example.broadcasttest.LOCAL_BROADCAST";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (action.equals(intent.getAction())) {
                intent.getStringExtra("IntentType");
            }
        }
    }

    /**
     * Handles every network reply for this screen. c runs when a response arrives and picks its
     * branch by the request code i. d runs when the request fails.
     */
    public class ResponseListener implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {

        @Override
        public void onSucceed(int i, Response<String> httpResponse) {
            // Any HTTP status other than 200 is dropped silently, with no dialog and no log.
            if (httpResponse.responseCode() != 200) {
                return;
            }
            String resultString = httpResponse.get();
            if (Application.debugLog) {
                System.out.println(resultString);
            }

            try {
                // A null or empty body is ignored, so nothing on screen changes.
                if (resultString == null || !(resultString.length() > 0)) {
                    return;
                }

                JSONObject json = new JSONObject(resultString);
                int code = json.getInt("code");
                String msg = json.getString("msg");
                // The server's own "code" field, not the HTTP status, decides between success and
                // error handling. Several request codes can be checked in turn, but only one will
                // match.
                if (code == 200) {
                    if (i == RequestCodes.ORDER_DETAIL) {
                        JSONObject data = json.getJSONObject("data");
                        setOrder(data.getJSONObject("order"));
                        setGoods(data.getJSONObject("goods"));
                        setServicePriceFlag(data.getInt("is_service_price"));
                        setLookServiceFlag(data.getInt("is_look_service_price"));
                        setServicePrice(data.getDouble("service_price"));
                        setColorlessBl(data.getInt("colorless_bl"));
                        setColorsBl(data.getInt("colors_bl"));
                        setLookServicePrice(data.getDouble("look_service_price"));
                        setLateServicePrice(data.getDouble("late_service_price"));
                        // The service price row shows only for a positive amount. Zero or a
                        // negative value hides it.
                        if (getServicePrice() > 0) {
                            getServicePriceRow().setVisibility(View.VISIBLE);
                        } else {
                            getServicePriceRow().setVisibility(View.GONE);
                        }
                        getServicePriceText().setText(String.valueOf(getServicePrice()));
                        // The amount is rounded up before it gets two decimals, so 12.01 shows as
                        // "13.00".
                        getLookServiceText().setText(DecimalUtils.formatTwoDecimals(Math.ceil(getLookServicePrice())));
                        if (getLookServicePrice() > 0) {
                            getLookServiceRow().setVisibility(View.VISIBLE);
                        }
                        if (data.getJSONObject("order").getInt("is_niming") > 0) {
                            getOrderNote().setVisibility(View.VISIBLE);
                            getPersonalTitleRow().setVisibility(View.GONE);
                        } else {
                            getPersonalTitleRow().setVisibility(View.VISIBLE);
                        }
                        // The total row appears if any one of three things holds: a look service
                        // price, an anonymous order, or a service price. It is never hidden here,
                        // so an earlier VISIBLE state stays.
                        if (getLookServicePrice() > 0 || data.getJSONObject("order").getInt("is_niming") > 0 || getServicePrice() > 0) {
                            getServiceTotalText().setText(DecimalUtils.formatTwoDecimals(Math.ceil(getServiceTotal())));
                            getNimingRow().setVisibility(View.VISIBLE);
                        }

                        setTradingPayTypes(data.getJSONArray("trading_pay_type"));
                        setTradingAccountTypes(data.getJSONArray("trading_account_type"));
                        setPublicAccountTypes(data.getJSONArray("public_trading_account_type"));
                        setPublicAccountList(data.getJSONArray("public_trading_account_list"));
                        setTradingMoneyTypes(data.getJSONArray("trading_money_type"));
                        setSellingBaseSalary(data.getInt("is_selling_base_salary"));
                        setChangeEndPrice(data.getInt("is_change_end_price"));
                        getInvoiceLinesText().setText(data.getString("invoice_lines"));
                        getInvoiceLinesView().setText(data.getString("invoice_lines"));
                        setOtherTaxBl(Double.valueOf(data.getString("other_tax_bl")));
                        // Anonymous orders force invoice category 2 with invoicing on, and hide
                        // the invoice checkbox and selectors. The user cannot switch to a company
                        // invoice.
                        if (data.getJSONObject("order").getInt("is_niming") > 0) {
                            getInvoiceInfoLayout().setVisibility(View.VISIBLE);
                            getInvoiceCheckbox().setVisibility(View.GONE);
                            getNimingRow().setVisibility(View.VISIBLE);
                            getPersonalInvoiceCheckbox().setChecked(true);
                            getInvoiceSelectors().setVisibility(View.GONE);
                            setInvoiceCate(2);
                            setInvoiceOn(1);
                        } else {
                            getInvoiceInfoLayout().setVisibility(View.VISIBLE);
                            getInvoiceCheckbox().setVisibility(View.VISIBLE);
                        }

                        // When the customer select state is not 1, the amount fields are locked
                        // only for a single fixed-price item. In every other case they stay
                        // editable. The fee and extra-charge fields are reset to "0" on both
                        // paths.
                        if (getCustomerSelectState() != 1) {
                            if (getItemCount() == 1 && getPriceType() == AppConfig.TYPE_FIXED_PRICE) {
                                getPriceRowA().setVisibility(View.VISIBLE);
                                getAmountField().setFocusable(false);
                                getAmountField().setFocusableInTouchMode(false);
                                getAmountField2().setFocusable(false);
                                getAmountField2().setFocusableInTouchMode(false);
                                getAmountField3().setFocusable(false);
                                getAmountField3().setFocusableInTouchMode(false);
                                getAmountField3().setText("0");
                                getAddCountView().setFocusable(false);
                                getAddCountView().setFocusableInTouchMode(false);
                                getAddCountView().setText("0");
                            } else {
                                getPriceRowA().setVisibility(View.GONE);
                                getAmountField().setFocusable(true);
                                getAmountField().setFocusableInTouchMode(true);
                                getAmountField2().setFocusable(true);
                                getAmountField2().setFocusableInTouchMode(true);
                                getAmountField3().setFocusable(true);
                                getAmountField3().setFocusableInTouchMode(true);
                                getAmountField3().setText("0");
                                getAddCountView().setFocusable(true);
                                getAddCountView().setFocusableInTouchMode(true);
                                getAddCountView().setText("0");
                            }
                        } else {
                            getAmountField().setFocusableInTouchMode(true);
                            getAmountField().setFocusable(true);
                            getAmountField2().setFocusableInTouchMode(true);
                            getAmountField2().setFocusable(true);
                            getAmountField3().setFocusableInTouchMode(true);
                            getAmountField3().setFocusable(true);
                            getAddCountView().setFocusableInTouchMode(true);
                            getAddCountView().setFocusable(true);
                            getPriceRowA().setVisibility(View.GONE);
                        }

                        // Only goods_price is read from this object, further down.
                        JSONObject goodsCustomPrices = data.getJSONObject("goods_custom_priceData");
                        setMinPrivatePrice(DecimalUtils.roundToTwoDecimalsFromString(getGoodsJson().getString("min_price_private")));
                        setCustomMinShopPrice(DecimalUtils.roundToTwoDecimalsFromString(getGoodsJson().getString("custom_min_shop_price")));
                        getOrderGoodsNumberView().setText(String.valueOf(getGoodsJson().getInt("order_goods_number")));
                        getOrderGoodsWeightView().setText(getGoodsJson().getString("order_goods_weight"));
                        setNotBaseSalaryBl(Double.valueOf(getGoodsJson().getString("not_base_salary_bl")));
                        setGoodsId(getGoodsJson().getInt("goods_id"));
                        setPackingUnit(getGoodsJson().getInt("is_packing_unit"));
                        setOrderType(getOrderJson().getInt("order_type"));
                        setUpdateImage(data.getString("update_img"));
                        // An image URL of 30 characters or fewer is treated as absent, and no load
                        // is started.
                        if (getImageUrl().length() > 30) {
                            Glide.with(OrderCompleteActivity.this)
                                    .load(GlideUrlUtils.buildUrl(getImageUrl()))
                                    .error(R.drawable.moren_goodsimg)
                                    .into(getImageView());
                        }

                        setCouponPrice(DecimalUtils.roundToTwoDecimalsFromString(data.getString("coupons_price")));
                        setCouponDeduction(DecimalUtils.roundToTwoDecimalsFromString(data.getString("coupons_deduction_price")));
                        // The same address id is stored through two setters. A later setter copies
                        // it a third time once the address is confirmed positive.
                        setAddressId(getOrderJson().getInt("user_address_id"));
                        setAddressIdB(getOrderJson().getInt("user_address_id"));
                        setCustomerId(getOrderJson().getInt("customer_id"));
                        // Address name, consignee and QR image fill in only for a positive address
                        // id. Zero leaves the previous texts in place.
                        if (getAddressId() > 0) {
                            getRealNameView().setText(getOrderJson().getString("adr_real_name"));
                            getConsigneeView().setText(getOrderJson().getString("adr_consignee"));
                            setPayImage2(getOrderJson().getString("adr_weixin_code_img"));
                            Glide.with(OrderCompleteActivity.this)
                                    .load(GlideUrlUtils.buildUrl(getOrderJson().getString("adr_weixin_code_img")))
                                    .error(R.drawable.moren_goodsimg)
                                    .into(getQrImageView());
                            setAddressIdC(getAddressId());
                            refreshAddress();
                        }

                        setCustomerType(data.getInt("is_customer_type"));
                        // This runs after the server value is stored. A company user with the
                        // "electricity_group" action is always treated as customer type 1,
                        // whatever the server sent. Moving it above the previous line would lose
                        // the override.
                        if (Application.getInstance().getCompanyId() > 0 && Application.getInstance().hasUserAction("electricity_group")) {
                            setCustomerType(1);
                        }

                        // Customer type 1 locks all amount fields and fills the deal amount from
                        // the order instead of letting the user type it.
                        if (getCustomerType() == 1) {
                            getDeliveryInfoLayout().setVisibility(View.VISIBLE);
                            setPickupFlag(1);
                            getPriceRowA().setVisibility(View.VISIBLE);
                            getAmountField().setFocusable(false);
                            getAmountField().setFocusableInTouchMode(false);
                            getAmountField2().setFocusable(false);
                            getAmountField2().setFocusableInTouchMode(false);
                            getAmountField3().setFocusable(false);
                            getAmountField3().setFocusableInTouchMode(false);
                            getAmountField3().setText("0");
                            getAddCountView().setFocusable(false);
                            getAddCountView().setFocusableInTouchMode(false);
                            getAddCountView().setText("0");
                            if (getCustomerFlag() == 1) {
                                // Invoice-enabled customers use the second deal price value. All
                                // other cases use the first.
                                if (getInvoiceEnabled() == 1) {
                                    // With more than one item, the deal price is per unit of
                                    // weight. It is multiplied by the weight, rounded to three
                                    // decimals, and then rounded up to a whole amount. For
                                    // example, 1250.5 × 0.512 = 640.256 shows as "641.00".
                                    if (getItemCount() > 1) {
                                        double weight = DecimalUtils.roundToThreeDecimalsFromString(getGoodsJson().getString("order_goods_weight"));
                                        getAmountField().setText(DecimalUtils.formatTwoDecimals(Math.ceil(getDealPriceValueB() * weight)));
                                    } else {
                                        getAmountField().setText(DecimalUtils.formatTwoDecimals(getDealPriceValueB()));
                                    }
                                } else if (getItemCount() > 1) {
                                    double weight = DecimalUtils.roundToThreeDecimalsFromString(getGoodsJson().getString("order_goods_weight"));
                                    getAmountField().setText(DecimalUtils.formatTwoDecimals(Math.ceil(getDealPriceValue() * weight)));
                                } else {
                                    getAmountField().setText(DecimalUtils.formatTwoDecimals(getDealPriceValue()));
                                }
                            } else if (getItemCount() > 1) {
                                double weight = DecimalUtils.roundToThreeDecimalsFromString(getGoodsJson().getString("order_goods_weight"));
                                getAmountField().setText(DecimalUtils.formatTwoDecimals(Math.ceil(getDealPriceValue() * weight)));
                            } else {
                                getAmountField().setText(DecimalUtils.formatTwoDecimals(getDealPriceValue()));
                            }
                        } else {
                            getDeliveryInfoLayout().setVisibility(View.GONE);
                            setPickupFlag(0);
                        }

                        // Zero means the number and weight fields stay read-only, and the hint
                        // text says they cannot be edited.
                        int priceChangeFlag = getOrderJson().getInt("is_change_price");
                        getGoodsSnView().setText(getGoodsJson().getString("goods_sn"));
                        setGoodsPrice(Float.parseFloat(goodsCustomPrices.getString("goods_price")));
                        setGoodsWeight(Double.valueOf(getGoodsJson().getString("order_goods_weight")));
                        getGoodsWeightView().setText(DecimalUtils.formatWeight(getGoodsJson().getString("order_goods_weight")));
                        setGoodsNumber(Integer.valueOf(getGoodsJson().getString("order_goods_number")));
                        // The goods number row is shown only for more than one piece.
                        if (getGoodsNumber() > 1) {
                            getGoodsNumberView().setVisibility(View.VISIBLE);
                        } else {
                            getGoodsNumberView().setVisibility(View.GONE);
                        }
                        if (priceChangeFlag == 0) {
                            getGoodsNumberInput().setFocusable(false);
                            getGoodsNumberInput().setFocusableInTouchMode(false);
                            getGoodsNumberInput().setClickable(false);
                            getGoodsWeightView().setFocusable(false);
                            getGoodsWeightView().setFocusableInTouchMode(false);
                            getGoodsWeightView().setClickable(false);
                            getGoodsWeightViewB().setText(getString(R.string.tiandan_not_edit));
                        } else {
                            getGoodsNumberInput().setFocusable(true);
                            getGoodsNumberInput().setFocusableInTouchMode(true);
                            getGoodsNumberInput().setClickable(true);
                            getGoodsWeightView().setFocusable(true);
                            getGoodsWeightView().setFocusableInTouchMode(true);
                            getGoodsWeightView().setClickable(true);
                            getGoodsWeightViewB().setText(getString(R.string.tiandan_zhongliang_not_edit));
                        }

                        float priceValue;
                        // For price type 6 with two or more items, the price is converted by the
                        // rate and rounded up to a whole amount. For example, 100.4 at rate 7
                        // gives 702.8, stored as 703.00. The local priceValue keeps the converted
                        // but unrounded figure.
                        if (getPriceType() == 6 && getItemCount() >= 2) {
                            // The Double rate passes through a String to become a Float, so the
                            // product is computed in float precision.
                            priceValue = getPriceValue() * Float.valueOf(String.valueOf(getRateValue()));
                            setPriceValue(getPriceValue() * Float.valueOf(String.valueOf(getRateValue())));
                            double ceil = Math.ceil(getPriceValue() * Float.valueOf(String.valueOf(getRateValue())));
                            setPriceValue(DecimalUtils.roundToTwoDecimals(ceil));
                        } else {
                            priceValue = getPriceValue();
                            setPriceValue(getPriceValue());
                        }

                        // The currency is stored before the labels below read the currency code
                        // and symbol.
                        setCurrency(data.getJSONObject("currency"));
                        getGoodsNumberInput().setText(getGoodsJson().getString("order_goods_number"));
                        if (getPriceType() == 6) {
                            if (getItemCount() == 1) {
                                getQuantityLabel().setText(getString(R.string.chengben_danli) + "(" + getCurrencyCode() + " " + getCurrencySymbol() + ")");
                                getBaseSalaryRateInput().setText(DecimalUtils.formatTwoDecimals(getCostValue()));
                            } else {
                                getQuantityLabel().setText(getString(R.string.chegnben_kela_danjia) + "(" + getCurrencyCode() + " " + getCurrencySymbol() + ")");
                                getBaseSalaryRateInput().setText(DecimalUtils.formatTwoDecimalsFloat(getPriceValue()));
                            }
                            // DecimalFormat rounds to two decimals before display, e.g. 702.8
                            // shows as "702.80".
                            float priceValue2 = Float.valueOf(new DecimalFormat("0.00").format(priceValue));
                            getFinalPriceView().setText(DecimalUtils.formatTwoDecimalsFromString(String.valueOf(priceValue2)));
                        } else {
                            getFinalPriceView().setText(DecimalUtils.formatTwoDecimalsFromString(String.valueOf(getCostValue())));
                            getBaseSalaryRateInput().setText(getCurrencyCode() + " " + getPriceValue() + " " + getCurrencySymbol());
                        }

                        if ((Application.getInstance().hasUserAction("show_cost_price")) && getItemCount() == 1) {
                            if (getPriceType() == AppConfig.TYPE_FIXED_PRICE) {
                            }
                        }

                        // Prices are refreshed while calculation is still disabled. Calculation is
                        // switched on only after every field above has been filled.
                        refreshPrices();
                        setCalcEnabled(true);
                        // Single-piece orders switch to the single-item layout. Both this check
                        // and the next can set the same title.
                        if (getGoodsNumber() <= 1) {
                            showSingleItem();
                            getToolbar().setLeftTitle(getString(R.string.order_wancheng_title));
                        }

                        if (getItemCount() == 1) {
                            getToolbar().setLeftTitle(getString(R.string.order_wancheng_title));
                        }

                        setOrderNumber(getOrderJson().getString("adr_company_name"));
                        setOrderStatus(getOrderJson().getString("adr_tax_number"));
                        setCompanyBank(getOrderJson().getString("adr_company_bank"));
                        setBankAccount(getOrderJson().getString("adr_bank_account"));
                        // This check has no effect on the screen. It only reads values.
                        if (!getOrderNumber().isEmpty() && !getOrderStatus().isEmpty() && !getBankAccountValue().isEmpty()) {
                            getBankInfo().isEmpty();
                        }

                        // Each company parsed here is appended to the existing list, and the first
                        // entry becomes the selected company. An empty array leaves both the list
                        // and the selection as they were.
                        JSONArray companyList = data.getJSONArray("invoice_company_list");
                        if (companyList.length() > 0) {
                            for (int idx = 0; idx < companyList.length(); ++idx) {
                                InvoiceSettings settings = new InvoiceSettings();
                                settings.parse(companyList.getJSONObject(idx));
                                getInvoiceCompanies().add(settings);
                            }
                            // Fields are copied one by one into the selected object rather than
                            // replacing it. Code that holds a reference to that object sees the
                            // new values.
                            getSelectedInvoiceCompany().setId(getInvoiceCompanies().get(0).getId());
                            getSelectedInvoiceCompany().setIsDefault(getInvoiceCompanies().get(0).getIsDefault());
                            getSelectedInvoiceCompany().setInvoiceNumber(getInvoiceCompanies().get(0).getInvoiceNumber());
                            getSelectedInvoiceCompany().setPhone(getInvoiceCompanies().get(0).getPhone());
                            getSelectedInvoiceCompany().setAddress(getInvoiceCompanies().get(0).getAddress());
                            getSelectedInvoiceCompany().setBankAccount(getInvoiceCompanies().get(0).getBankAccount());
                            getSelectedInvoiceCompany().setBank(getInvoiceCompanies().get(0).getBank());
                            getSelectedInvoiceCompany().setTitle(getInvoiceCompanies().get(0).getTitle());
                            getSelectedInvoiceCompany().setNameType(getInvoiceCompanies().get(0).getNameType());
                            setInvoiceCompanyId(getSelectedInvoiceCompany().getId());
                        }

                        // Commissions are appended and never cleared here, so a repeated detail
                        // response adds the same entries again.
                        JSONArray commissionList = data.getJSONArray("goods_commission");
                        if (commissionList.length() > 0) {
                            for (int idx = 0; idx < commissionList.length(); ++idx) {
                                GoodsCommission commission = new GoodsCommission();
                                commission.parse(commissionList.getJSONObject(idx));
                                getGoodsCommissionList().add(commission);
                            }
                        }

                        setSoldPrice(DecimalUtils.roundToTwoDecimalsFromString(getGoodsJson().getString("sold_price")));
                        // A deal price of zero or less leaves the amount field unchanged and skips
                        // recalculation.
                        if (getItemCount() == 1 && getPriceType() == AppConfig.TYPE_FIXED_PRICE) {
                            if (getDealPriceValue() > 0.0) {
                                getAmountField().setText(DecimalUtils.formatTwoDecimals(getDealPriceValue()));
                                calcPrices();
                            }
                        } else if (getDealPriceValue() > 0.0) {
                            if (getItemCount() == 1) {
                                getAmountField().setText(DecimalUtils.formatTwoDecimals(getDealPriceValue()));
                            } else {
                                // Multi-item orders scale the per-weight deal price by the
                                // three-decimal weight and round up, the same way as the customer
                                // type 1 branch.
                                getAmountField().setText(DecimalUtils.formatTwoDecimals(Math.ceil(getDealPriceValue() * DecimalUtils.roundToThreeDecimalsFromString(getGoodsJson().getString("order_goods_weight")))));
                            }
                            calcPrices();
                        }
                    }

                    // The list is cleared before refilling. An empty reply therefore leaves an
                    // empty list, while the previously selected company keeps its old values.
                    if (i == RequestCodes.INVOICE_COMPANY_LIST) {
                        JSONArray dataArray = json.getJSONArray("data");
                        getInvoiceCompanies().clear();
                        if (dataArray.length() > 0) {
                            for (int idx = 0; idx < dataArray.length(); ++idx) {
                                InvoiceSettings settings = new InvoiceSettings();
                                settings.parse(dataArray.getJSONObject(idx));
                                getInvoiceCompanies().add(settings);
                            }
                            getSelectedInvoiceCompany().setId(getInvoiceCompanies().get(0).getId());
                            getSelectedInvoiceCompany().setIsDefault(getInvoiceCompanies().get(0).getIsDefault());
                            getSelectedInvoiceCompany().setInvoiceNumber(getInvoiceCompanies().get(0).getInvoiceNumber());
                            getSelectedInvoiceCompany().setPhone(getInvoiceCompanies().get(0).getPhone());
                            getSelectedInvoiceCompany().setAddress(getInvoiceCompanies().get(0).getAddress());
                            getSelectedInvoiceCompany().setBankAccount(getInvoiceCompanies().get(0).getBankAccount());
                            getSelectedInvoiceCompany().setBank(getInvoiceCompanies().get(0).getBank());
                            getSelectedInvoiceCompany().setTitle(getInvoiceCompanies().get(0).getTitle());
                            getSelectedInvoiceCompany().setNameType(getInvoiceCompanies().get(0).getNameType());
                        }
                    }

                    if (i == RequestCodes.PENDING_COUNT) {
                        JSONObject data = json.getJSONObject("data");
                        setPendingCount(data.getInt("num"));
                        // The pending row is hidden when there are no pending entries, or when the
                        // profit field parses to zero or less. The profit text must already be
                        // filled for this check to mean anything.
                        if (getPendingCount() <= 0 || DecimalUtils.roundToTwoDecimalsFromString(getProfitsView().getText().toString()) <= 0.0) {
                            setPendingFlagValue(0);
                            getPendingRow().setVisibility(View.GONE);
                        } else {
                            // The pending row is also hidden when the selected id is the current
                            // user's own id.
                            if (getSelectedTab() > 0 && getSelectedTab() == Application.getInstance().getUserId()) {
                                setPendingFlagValue(0);
                                getPendingRow().setVisibility(View.GONE);
                            } else {
                                getPendingRow().setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (i == RequestCodes.ORDER_BILL) {
                        JSONObject data = json.getJSONObject("data");
                        JSONObject billData = data.getJSONObject("order_complete_bill");
                        // ORDER_BILL restores a previously saved bill into the form. Its error
                        // replies never open a dialog (see the final else below).
                        setInvoiceOn(billData.getInt("is_invoice"));
                        if (getCustomerFlag() == 1) {
                            getPersonalCheck().setChecked(true);
                            getInvoiceSection().setVisibility(View.VISIBLE);
                            getInvoiceSection2().setVisibility(View.GONE);
                        } else {
                            getPersonalCheck().setChecked(false);
                            getInvoiceSection().setVisibility(View.GONE);
                            getInvoiceSection2().setVisibility(View.VISIBLE);
                        }
                        JSONObject billInvoice = data.getJSONObject("order_bill_invoice");
                        setInvoiceCate(billInvoice.getInt("invoice_cate"));
                        if (!billInvoice.getString("invoice_accounts_name").isEmpty()) {
                            getInvoiceNameView().setText(billInvoice.getString("invoice_accounts_name"));
                        } else {
                            getInvoiceNameView().setText(getString(R.string.select_name));
                        }
                        // Without invoicing enabled, the form falls back to the personal ordinary
                        // invoice (category 2, invoicing on). It also hides the company selectors,
                        // and the saved company details are not loaded.
                        if (getInvoiceEnabled() != 1) {
                            getInvoiceCheckbox().setChecked(false);
                            getPersonalInvoiceCheckbox().setChecked(true);
                            setInvoiceOn(1);
                            setInvoiceCate(2);
                            getInvoiceTypeSelectRow().setVisibility(View.GONE);
                            getInvoiceSectionTitle().setText(getString(R.string.zhegnshiputongfapiao));
                            getInvoiceSelectors().setVisibility(View.GONE);
                            getPersonalTitleRow().setVisibility(View.VISIBLE);
                        } else {
                            getSelectedInvoiceCompany().setAccountsName(billInvoice.getString("invoice_accounts_name"));
                            getSelectedInvoiceCompany().setId(billInvoice.getInt("invoice_id"));
                            // A restored invoice company is never marked as the default.
                            getSelectedInvoiceCompany().setIsDefault(0);
                            getSelectedInvoiceCompany().setInvoiceNumber(billInvoice.getString("invoice_number"));
                            getSelectedInvoiceCompany().setPhone(billInvoice.getString("phone"));
                            getSelectedInvoiceCompany().setAddress(billInvoice.getString("address"));
                            getSelectedInvoiceCompany().setBankAccount(billInvoice.getString("invoice_bank_acc"));
                            getSelectedInvoiceCompany().setBank(billInvoice.getString("invoice_bank"));
                            getSelectedInvoiceCompany().setTitle(billInvoice.getString("invoice_title"));
                            getSelectedInvoiceCompany().setNameType(billInvoice.getInt("invoice_name_type"));
                            getInvoiceCheckbox().setChecked(true);
                            getPersonalInvoiceCheckbox().setChecked(false);
                            getInvoiceTypeSelectRow().setVisibility(View.VISIBLE);
                            getInvoiceSectionTitle().setText(getString(R.string.zhegnshishuifapiao));
                            getInvoiceSelectors().setVisibility(View.VISIBLE);
                            getPersonalTitleRow().setVisibility(View.GONE);
                            getInvoiceTitleNameView().setText(getSelectedInvoiceCompany().getInvoiceNumber());
                            getTaxIdNumberView().setText(getSelectedInvoiceCompany().getPhone());
                            getCompanyView4().setText(getSelectedInvoiceCompany().getAddress());
                            getCompanyView5().setText(getSelectedInvoiceCompany().getBankAccount());
                            getCompanyView6().setText(getSelectedInvoiceCompany().getBank());
                            getRealNameView().setText(getSelectedInvoiceCompany().getTitle());
                            getBankAccountNameView().setText(getSelectedInvoiceCompany().getTitle());
                            // A name type of 0 picks the first invoice type label. Any other value
                            // picks the second.
                            if (getSelectedInvoiceCompany().getNameType() == 0) {
                                getInvoiceTypeSelector().setText(getInvoiceTypes()[0]);
                            } else {
                                getInvoiceTypeSelector().setText(getInvoiceTypes()[1]);
                            }
                        }
                        setBillId(billData.getInt("bill_id"));
                        // The pay_image0 URL is stored with the same setter used for the goods
                        // image above, so it replaces that URL.
                        setUpdateImage(billData.getString("pay_image0"));
                        Glide.with(OrderCompleteActivity.this).load(GlideUrlUtils.buildUrl(getImageUrl())).error(R.drawable.moren_goodsimg).into(getImageView());
                        Glide.with(OrderCompleteActivity.this).load(GlideUrlUtils.buildUrl(getImageUrl())).error(R.drawable.moren_goodsimg).into(getImageView2());
                        setPayImage1(billData.getString("pay_image1"));
                        Glide.with(OrderCompleteActivity.this).load(GlideUrlUtils.buildUrl(getImageUrl3())).error(R.drawable.moren_goodsimg).into(getImageView3());
                        Glide.with(OrderCompleteActivity.this).load(GlideUrlUtils.buildUrl(getImageUrl3())).error(R.drawable.moren_goodsimg).into(getImageView4());
                        setPayImage2(billData.getString("pay_image2"));
                        Glide.with(OrderCompleteActivity.this).load(GlideUrlUtils.buildUrl(getPayImage2())).error(R.drawable.moren_goodsimg).into(getQrImageView());
                        Glide.with(OrderCompleteActivity.this).load(GlideUrlUtils.buildUrl(getPayImage2())).error(R.drawable.moren_goodsimg).into(getImageView5());
                        setPayImage3(billData.getString("pay_image3"));
                        Glide.with(OrderCompleteActivity.this).load(GlideUrlUtils.buildUrl(getImageUrl2())).error(R.drawable.moren_goodsimg).into(getImageView6());
                        Glide.with(OrderCompleteActivity.this).load(GlideUrlUtils.buildUrl(getImageUrl2())).error(R.drawable.moren_goodsimg).into(getImageView7());
                        setInvoiceLinesFlag(billInvoice.getInt("is_invoice_lines"));
                        // Only the value 1 counts as on. Any other value unchecks the option and
                        // hides the invoice lines row.
                        if (getInvoiceLinesFlag() == 1) {
                            getInvoiceLinesCheck().setChecked(true);
                            getInvoiceLinesRow().setVisibility(View.VISIBLE);
                        } else {
                            getInvoiceLinesCheck().setChecked(false);
                            getInvoiceLinesRow().setVisibility(View.GONE);
                        }

                        // The bill is refreshed before the tiandan type and rate are read, so that
                        // refresh uses their previous values.
                        refreshBill();
                        setTiandanType(Integer.valueOf(billData.getString("is_tiandan_type")));
                        setRateData(Float.valueOf(billData.getString("rate_data")));
                        getMoneyLabel1().setText("(" + billData.getString("money_type") + ")");
                        getMoneyLabel2().setText("(" + billData.getString("money_type") + ")");
                        getMoneyLabel3().setText("(" + billData.getString("money_type") + ")");
                        getMoneyLabel4().setText("(" + billData.getString("money_type") + ")");
                        getMoneyLabel5().setText("(" + billData.getString("money_type") + ")");
                        getMoneyLabel6().setText("(" + billData.getString("money_type") + ")");
                        getMoneyLabel7().setText("(" + billData.getString("money_type") + ")");
                        getMoneyLabel8().setText("(" + billData.getString("money_type") + ")");
                        getMoneyLabel9().setText("(" + billData.getString("money_type") + ")");
                        getMoneyLabel10().setText("(" + billData.getString("money_type") + ")");
                        getMoneyLabel11().setText("(" + billData.getString("money_type") + ")");
                        getMoneyLabel12().setText("(" + billData.getString("money_type") + ")");
                        getMoneyLabel13().setText("(" + billData.getString("money_type") + ")");
                        getMoneyLabel14().setText("(" + billData.getString("money_type") + ")");
                        getMoneyLabel15().setText("(" + billData.getString("money_type") + ")");
                        getMoneyLabel16().setText("(" + billData.getString("money_type") + ")");
                        getMoneyLabel17().setText("(" + billData.getString("money_type") + ")");
                        getMoneyLabel18().setText("(" + billData.getString("money_type") + ")");
                        getMoneyLabel19().setText("(" + billData.getString("money_type") + ")");
                        getMoneyLabel20().setText("(" + billData.getString("money_type") + ")");
                        setMoneyType(billData.getString("money_type"));
                        // money_type must contain a space, for example a code and a symbol. A
                        // value without one throws on the second part, and the catch below skips
                        // the rest of this branch.
                        String[] moneyParts = getMoneyTypeValue().split(" ");
                        setCostValueA(moneyParts[0]);
                        setCostValueB(moneyParts[1]);
                        String profitPrice = billData.getString("profits_price");
                        // An empty profit becomes "0", so the pending-count check can parse the
                        // profit field.
                        if (profitPrice == null || profitPrice.isEmpty()) {
                            profitPrice = "0";
                        }
                        getProfitsView().setText(profitPrice);
                        getAddCountView().setText(DecimalUtils.formatTwoDecimalsFromString(billData.getString("other_price")));
                        getAmountField3().setText(DecimalUtils.formatTwoDecimalsFromString(billData.getString("poundage_price")));
                        getPriceView2().setText(DecimalUtils.formatTwoDecimalsFromString(billData.getString("price")));
                        setGoodsWeight(Double.valueOf(billData.getString("cj_goods_weight")));
                        getGoodsWeightView().setText(DecimalUtils.formatWeight(billData.getString("cj_goods_weight")));
                        getGoodsNumberInput().setText(billData.getString("cj_goods_number"));
                        getNoteView().setText(billData.getString("note_content"));
                        setPayType(billData.getString("pay_type"));
                        getFinalPriceView().setText(DecimalUtils.formatTwoDecimalsFromString(billData.getString("ct_shop_price")));
                        getLuoshiPriceView().setText(DecimalUtils.formatTwoDecimalsFromString(billData.getString("luoshi_price")));
                        getLuoshiProfitsView().setText(DecimalUtils.formatTwoDecimalsFromString(billData.getString("luoshi_profits")));
                        getPayTypeView().setText(billData.getString("pay_type"));
                        // When both flags are positive, the saved account type is cleared, and the
                        // user must choose again.
                        if (getCustomerFlag() > 0 && getAccountTypeValue() > 0) {
                            setShippingAddress("");
                            getAccountTypeView().setText(getString(R.string.select_name));
                        } else {
                            setShippingAddress(billData.getString("account_type"));
                            getAccountTypeView().setText(billData.getString("account_type"));
                        }

                        // The deal price is set last, after the fee and extra-charge fields, so
                        // calcPrices sees the complete bill.
                        getAmountField().setText(DecimalUtils.formatTwoDecimals(billData.getDouble("deal_price")));
                        if (getCustomerFlag() == 1 && getInvoiceEnabled() == 1) {
                            getInvoiceLayout().setVisibility(View.VISIBLE);
                        } else {
                            getInvoiceLayout().setVisibility(View.GONE);
                            getInvoiceNameView().setText(getString(R.string.select_name));
                        }

                        calcPrices();
                        refreshAddress();
                    }

                    if (i == RequestCodes.BANK_LIST) {
                        JSONArray bankArray = json.getJSONArray("data");
                        if (bankArray.length() > 0) {
                            setBankNameArray(new String[bankArray.length()]);
                            for (int idx = 0; idx < bankArray.length(); ++idx) {
                                // English users see the bank_sn field, and all other languages see
                                // bank_name. An empty array keeps the earlier bank name list.
                                if (Application.getInstance().getLanguage().equals("en")) {
                                    getBankNameArray()[idx] = bankArray.getJSONObject(idx).getString("bank_sn");
                                } else {
                                    getBankNameArray()[idx] = bankArray.getJSONObject(idx).getString("bank_name");
                                }
                            }
                        }
                    }

                } else if (i == RequestCodes.ORDER_DETAIL) {
                    // Only codes 50008 and 50009 produce a dialog for a failed detail request.
                    // Confirming it closes the screen, and other codes are ignored.
                    if (code == 50008 || code == 50009) {
                        MessageDialog.build(OrderCompleteActivity.this)
                                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                .setTheme(DialogSettings.THEME.LIGHT)
                                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setTitle(getString(R.string.data_wenxintishi))
                                .setMessage(msg)
                                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        OrderCompleteActivity.this.finish();
                                        return false;
                                    }
                                })
                                .show();
                    }
                } else if (code == 9999) {
                    Application.getInstance().logout();
                } else if (i != RequestCodes.ORDER_BILL) {
                    showMessageDialog("", msg);
                }
            } catch (Exception e) {
                if (Application.debugLog) {
                    e.printStackTrace();
                }
                RemoteLog.sendError(e.getMessage());
            }
        }

        @Override
        public void onFailed(int i, Response<String> httpResponse) {
            // Only this connection-type failure shows a tip, for one second. Other failures pass
            // silently.
            if (httpResponse.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                TipDialog.show(OrderCompleteActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS)
                        .setTipTime(1000);
            }
        }
    }

    /**
     * Counts down on a confirm button. While counting, the button is greyed and shows the seconds
     * left. On finish, it and four other buttons get their click listeners back.
     */
    public class ButtonCountdownTimer extends CountDownTimer {
        public WeakReference<TextView> buttonRef;

        /**
         * The button is held weakly, so a running timer does not by itself keep the view alive.
         */
        public ButtonCountdownTimer(TextView button, long totalMillis, long intervalMillis) {
            super(totalMillis, intervalMillis);
            buttonRef = new WeakReference<>(button);
        }

        @Override
        public void onFinish() {
            // The button's colours and label are restored before the listeners are attached again.
            buttonRef.get().setBackgroundColor(0xFFFAC619);
            buttonRef.get().setTextColor(0xFFFFFFFF);
            buttonRef.get().setText(getString(R.string.ok_button));
            buttonRef.get().setOnClickListener(new OrderClickListener(buttonRef.get().getId()));

            getCountdownButtonA().setOnClickListener(new OrderClickListener(getCountdownButtonA().getId()));
            getCountdownButtonB().setOnClickListener(new OrderClickListener(getCountdownButtonB().getId()));
            getCountdownButtonC().setOnClickListener(new OrderClickListener(getCountdownButtonC().getId()));
            getCountdownButtonD().setOnClickListener(new OrderClickListener(getCountdownButtonD().getId()));

            // 1 marks the countdown as finished, and 0 means it is still running.
            countdownState = 1;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            countdownState = 0;
            buttonRef.get().setBackgroundColor(0xFFEEEEEE);
            buttonRef.get().setTextColor(0xFF333333);
            // The whole seconds left are shown, rounded down, so 4999 ms shows as "(4)".
            buttonRef.get().setText(getString(R.string.ok_button) + "(" + millisUntilFinished / 1000L + ")");
        }
    }
}
