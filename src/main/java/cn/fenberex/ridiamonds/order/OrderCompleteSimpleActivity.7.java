package cn.fenberex.ridiamonds.order;

import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import app.api.NetworkManager;
import app.common.constant.AppConfig;
import app.log.RemoteLog;
import app.common.model.GoodsCommission;
import app.common.model.InvoiceSettings;
import app.util.DecimalUtils;

import com.yanzhenjie.nohttp.rest.Response;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Order-completion screen. Loads the order, goods, invoice and bill data from several requests and
 * lets the user fill in and confirm the completed deal. Many fields are reached through static
 * accessors that take this activity as their first argument.
 */
public class OrderCompleteSimpleActivity extends UserBaseActivity implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {
    public static int status = 6;
    public TextView titleText;
    public RelativeLayout companyLayout;
    public RelativeLayout bankLayout;
    public TextView accountText;
    public TextView invoiceText;
    public String orderSn;
    public Button confirmButton;
    public TextView dealPriceText;
    public TextView rateText;
    public IntentFilter broadcastFilter;
    public TextView goodsSnText;
    public OrderReceiver couponEdit;
    public TextView weightText;
    public TextView numberText;
    public LinearLayout invoiceCompanyLayout;
    public TextView invoiceTypeText;
    public LinearLayout commissionLayout;
    public TextView moneyTypeText;
    public RadioButton invoiceCateARadio;
    public RadioButton invoiceCateBRadio;
    public TextView invoiceNameTypeText;
    public RelativeLayout invoiceLayout;
    public TextView priceText;
    public ScrollView bodyScroll;
    public RelativeLayout taxLayout;
    public int orderId;
    public ScrollView contentScroll;
    public RelativeLayout deliveryLayout;
    public TextView phoneText;
    public RelativeLayout accountLayout;
    public TextView cityText;
    public RadioGroup invoiceCateGroup;
    public TextView colorText;
    public EditText companyEdit;
    public JSONArray payTypeArray;
    public TextView dateText;
    public EditText bankAccountInput;
    public JSONArray accountTypeArray;
    public EditText dealPriceEdit;
    public JSONArray publicAccountTypeArray;
    public TextView bankNameText;
    public EditText goodsWeightEdit;
    public JSONArray moneyTypeArray;
    public TextView balanceText;
    public EditText addressEdit;
    public JSONObject orderJson;
    public TextView minPriceText;
    public TextView companyNameText;
    public JSONObject goodsJson;
    public TextView amountText;
    public TextView companyAddressText;
    public TextView invoiceTitleText;
    public TextView invoiceBankText;
    public TextView accountTypeText;
    public TextView bankAccountText;
    public TextView expiryText;
    public TextView companyPhoneText;
    public TextView bankRowText;
    public Button submitButton;
    public TextView invoiceAddressText;
    public EditText emailEdit;
    public TextView countdownText;
    public MyGrayToolbar toolbar;
    public int goodsId;
    public int quantity;
    public RelativeLayout balanceLayout;
    public RelativeLayout invoiceLayout2;
    public RelativeLayout payLayout;
    public int currentStep = 0;
    public Map<Integer, String> bankNameMap;
    public String orderType;
    public float unitPrice;
    public Double costPrice;
    public int deliveryMode;
    public float exchangeRate;
    public double goodsTotal;
    public int payType;
    public String invoiceCompany;
    public String invoiceTypeName;
    public String accountName;
    public double calculatedPrice;
    public double maxDiscount;
    public boolean agreed;
    public String[] bankNames;
    public int addressId;
    public int invoiceState;
    public String couponCode;
    public int accountIndex;
    public int cartCount;
    public int retryCount;
    public int invoiceFlag;
    public int invoiceCate;
    public ArrayList<InvoiceSettings> addressList;
    public double shippingCost;
    public double balance;
    public InvoiceSettings selectedCompany;
    public int userAddressId;
    public int minQuantity;
    public int accountSelectType;
    public ArrayList<GoodsCommission> couponList;
    public int billId;
    public int pendingCount;
    public int priceWarning;
    public int couponIndex;
    public double originalPrice;
    public double minPrice;
    public double creditLimit;
    public String[] moneyTypes;
    public int orderStatus;
    public int invoiceNameType;
    public int rateData;
    public double baseSalaryRate;
    public int payChannel;
    public boolean invoiceEnabled;
    public ButtonCountDownTimer countDownTimer;

    /**
     * Handles every request this screen sends. The request code tells the responses apart. An HTTP
     * status other than 200 is ignored without feedback, and so is an empty body.
     */
    public class OrderResponseCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        private OrderResponseCallback() {
        }

        @Override
        public void onStart(int requestCode) {
        }

        @Override
        public void onSucceed(int requestCode, Response<String> response) {
            // Only HTTP 200 is parsed. Failed transport is reported through onFailed(), not here.
            if (response.responseCode() == 200) {
                String body = response.get();
                if (Application.debugMode) {
                    System.out.println(body);
                }
                try {
                    // An empty or null body is dropped quietly, so the screen keeps whatever it
                    // showed before.
                    if (body != null && body.length() > 0) {
                        JSONObject result = new JSONObject(body);
                        int responseCode = result.getInt("code");
                        String message = result.getString("msg");
                        // Business code 200 means success. Any other code goes to the error
                        // branches at the end of this method.
                        if (responseCode == 200) {
                            if (requestCode == NetworkManager.code12) {
                                JSONObject data = result.getJSONObject("data");
                                // code12 loads the whole order. The values stored first feed the
                                // visibility checks and price maths that follow, so they must stay
                                // ahead of them.
                                setStoreId(OrderCompleteSimpleActivity.this, data.getInt("is_service_price"));
                                setDeliveryMode(OrderCompleteSimpleActivity.this, data.getInt("is_look_service_price"));
                                setOriginalPrice(OrderCompleteSimpleActivity.this, data.getDouble("service_price"));
                                setMaxPoints(OrderCompleteSimpleActivity.this, data.getInt("colorless_bl"));
                                setPointsCost(OrderCompleteSimpleActivity.this, data.getInt("colors_bl"));
                                setCouponValue(OrderCompleteSimpleActivity.this, data.getDouble("look_service_price"));
                                setPointsValue(OrderCompleteSimpleActivity.this, data.getDouble("late_service_price"));
                                // Displayed values are rounded up to a whole unit before
                                // formatting. For example, 12.01 shows as 13.00.
                                getLogisticsText(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(Math.ceil(getCouponValue(OrderCompleteSimpleActivity.this))));
                                if (getCouponValue(OrderCompleteSimpleActivity.this) > 0.0d) {
                                    getShippingLayout(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                                }
                                // When the order's is_niming is positive, the coupon row is shown.
                                // The same flag later locks the payment choice further down.
                                if (data.getJSONObject("order").getInt("is_niming") > 0) {
                                    getCouponLayout(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                                }
                                // The pickup row and its price appear if any one of three holds:
                                // the look-service price is non-zero, the order is is_niming, or
                                // the late-service price is non-zero.
                                if (getCouponValue(OrderCompleteSimpleActivity.this) > 0.0d || data.getJSONObject("order").getInt("is_niming") > 0 || getPointsValue(OrderCompleteSimpleActivity.this) > 0.0d) {
                                    getPaymentText(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(Math.ceil(getOriginalPrice(OrderCompleteSimpleActivity.this))));
                                    getPickupLayout(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                                }
                                setCartItems(OrderCompleteSimpleActivity.this, data.getJSONArray("trading_pay_type"));
                                setPointItems(OrderCompleteSimpleActivity.this, data.getJSONArray("trading_account_type"));
                                setGiftItems(OrderCompleteSimpleActivity.this, data.getJSONArray("public_trading_account_type"));
                                setCouponItems(OrderCompleteSimpleActivity.this, data.getJSONArray("trading_money_type"));
                                setRetryCount(OrderCompleteSimpleActivity.this, data.getInt("is_selling_base_salary"));
                                setPendingCount(OrderCompleteSimpleActivity.this, data.getInt("is_change_end_price"));
                                // other_tax_bl arrives as a string. Double.valueOf throws on a
                                // non-numeric value, and the catch below then abandons the rest of
                                // this response.
                                setShippingCost(OrderCompleteSimpleActivity.this, Double.valueOf(data.getString("other_tax_bl")));
                                // For is_niming orders the first radio option is hidden and the
                                // second is forced. This also sets payChannel to 2 and payType to
                                // 1, so the user cannot switch away from them here.
                                if (data.getJSONObject("order").getInt("is_niming") > 0) {
                                    getAlipayRadio(OrderCompleteSimpleActivity.this).setVisibility(View.GONE);
                                    getPickupLayout(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                                    getWechatRadio(OrderCompleteSimpleActivity.this).setChecked(true);
                                    getInvoiceLayout(OrderCompleteSimpleActivity.this).setVisibility(View.GONE);
                                    setPayChannel(OrderCompleteSimpleActivity.this, 2);
                                    setPayType(OrderCompleteSimpleActivity.this, 1);
                                } else {
                                    getAlipayRadio(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                                }
                                getSubmitButton(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                                // The coupon and receiver-phone fields are made read-only for
                                // every loaded order, whatever is_change_price says.
                                getCouponEdit(OrderCompleteSimpleActivity.this).setFocusable(false);
                                getCouponEdit(OrderCompleteSimpleActivity.this).setFocusableInTouchMode(false);
                                getReceiverPhoneEdit(OrderCompleteSimpleActivity.this).setFocusable(false);
                                getReceiverPhoneEdit(OrderCompleteSimpleActivity.this).setFocusableInTouchMode(false);
                                JSONObject customPriceData = data.getJSONObject("goods_custom_priceData");
                                // The order JSON and goods JSON must be stored before anything
                                // below reads them through getOrderJson or getDetailJson.
                                setOrderJson(OrderCompleteSimpleActivity.this, data.getJSONObject("order"));
                                setCategoryInfo(OrderCompleteSimpleActivity.this, data.getJSONObject("goods"));
                                setBalance(OrderCompleteSimpleActivity.this, DecimalUtils.roundToTwoDecimalsFromString(getDetailJson(OrderCompleteSimpleActivity.this).getString("min_price_private")));
                                setCreditLimit(OrderCompleteSimpleActivity.this, DecimalUtils.roundToTwoDecimalsFromString(getDetailJson(OrderCompleteSimpleActivity.this).getString("custom_min_shop_price")));
                                getPriceText(OrderCompleteSimpleActivity.this).setText(String.valueOf(getDetailJson(OrderCompleteSimpleActivity.this).getInt("order_goods_number")));
                                getQuantityText(OrderCompleteSimpleActivity.this).setText(getDetailJson(OrderCompleteSimpleActivity.this).getString("order_goods_weight"));
                                setSubtotal(OrderCompleteSimpleActivity.this, Double.valueOf(getDetailJson(OrderCompleteSimpleActivity.this).getString("not_base_salary_bl")));
                                setSelectedTab(OrderCompleteSimpleActivity.this, getDetailJson(OrderCompleteSimpleActivity.this).getInt("goods_id"));
                                setPointsCount(OrderCompleteSimpleActivity.this, getDetailJson(OrderCompleteSimpleActivity.this).getInt("is_packing_unit"));
                                setCurrentPage(OrderCompleteSimpleActivity.this, getOrderJson(OrderCompleteSimpleActivity.this).getInt("order_type"));
                                setDeliveryType(OrderCompleteSimpleActivity.this, getOrderJson(OrderCompleteSimpleActivity.this).getInt("user_address_id"));
                                // is_change_price decides whether the number and weight fields
                                // stay editable. Zero locks them; any other value unlocks them.
                                int changePrice = getOrderJson(OrderCompleteSimpleActivity.this).getInt("is_change_price");
                                getExpressText(OrderCompleteSimpleActivity.this).setText(getDetailJson(OrderCompleteSimpleActivity.this).getString("goods_sn"));
                                setShippingFee(OrderCompleteSimpleActivity.this, Float.parseFloat(customPriceData.getString("goods_price")));
                                setDiscountRate(OrderCompleteSimpleActivity.this, Double.valueOf(getDetailJson(OrderCompleteSimpleActivity.this).getString("order_goods_weight")));
                                getReceiverNameEdit(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatThreeDecimalsFromString(getDetailJson(OrderCompleteSimpleActivity.this).getString("order_goods_weight")));
                                // A quantity above 1 shows the multi-item scroll area. A quantity
                                // of 0 or 1 hides it and, further down, switches to the
                                // single-goods layout.
                                setQuantity(OrderCompleteSimpleActivity.this, Integer.valueOf(getDetailJson(OrderCompleteSimpleActivity.this).getString("order_goods_number")));
                                if (getQuantity(OrderCompleteSimpleActivity.this) > 1) {
                                    getContentScroll(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                                } else {
                                    getContentScroll(OrderCompleteSimpleActivity.this).setVisibility(View.GONE);
                                }
                                if (changePrice == 0) {
                                    getAddressEdit(OrderCompleteSimpleActivity.this).setFocusable(false);
                                    getAddressEdit(OrderCompleteSimpleActivity.this).setFocusableInTouchMode(false);
                                    getAddressEdit(OrderCompleteSimpleActivity.this).setClickable(false);
                                    getReceiverNameEdit(OrderCompleteSimpleActivity.this).setFocusable(false);
                                    getReceiverNameEdit(OrderCompleteSimpleActivity.this).setFocusableInTouchMode(false);
                                    getReceiverNameEdit(OrderCompleteSimpleActivity.this).setClickable(false);
                                    getTaxText(OrderCompleteSimpleActivity.this).setText(getString(R.string.tiandan_not_edit));
                                } else {
                                    getAddressEdit(OrderCompleteSimpleActivity.this).setFocusable(true);
                                    getAddressEdit(OrderCompleteSimpleActivity.this).setFocusableInTouchMode(true);
                                    getAddressEdit(OrderCompleteSimpleActivity.this).setClickable(true);
                                    getReceiverNameEdit(OrderCompleteSimpleActivity.this).setFocusable(true);
                                    getReceiverNameEdit(OrderCompleteSimpleActivity.this).setFocusableInTouchMode(true);
                                    getReceiverNameEdit(OrderCompleteSimpleActivity.this).setClickable(true);
                                    getTaxText(OrderCompleteSimpleActivity.this).setText(getString(R.string.tiandan_zhongliang_not_edit));
                                }
                                float total;
                                // When order_type is 6 and is_packing_unit is at least 2, the
                                // total is the unit price times the weight, rounded up. For
                                // example, 100.0 × 1.255 = 125.5, which becomes 126.00. In every
                                // other case the total is the unit price alone.
                                if (getCurrentPage(OrderCompleteSimpleActivity.this) == 6 && getPointsCount(OrderCompleteSimpleActivity.this) >= 2) {
                                    // The weight is turned from a double into a float through its
                                    // string form. That keeps the printed digits and avoids
                                    // carrying the double's binary tail into float maths.
                                    total = getShippingFee(OrderCompleteSimpleActivity.this) * Float.valueOf(String.valueOf(getDiscountRate(OrderCompleteSimpleActivity.this)));
                                    // This first setTotal is overwritten at once by the rounded-up
                                    // value on the next line. Only the local total keeps the value
                                    // before rounding.
                                    setTotal(OrderCompleteSimpleActivity.this, getShippingFee(OrderCompleteSimpleActivity.this) * Float.valueOf(String.valueOf(getDiscountRate(OrderCompleteSimpleActivity.this))));
                                    setTotal(OrderCompleteSimpleActivity.this, DecimalUtils.roundToTwoDecimals(Math.ceil(getShippingFee(OrderCompleteSimpleActivity.this) * Float.valueOf(String.valueOf(getDiscountRate(OrderCompleteSimpleActivity.this))))));
                                } else {
                                    total = getShippingFee(OrderCompleteSimpleActivity.this);
                                    setTotal(OrderCompleteSimpleActivity.this, getShippingFee(OrderCompleteSimpleActivity.this));
                                }
                                // The currency must be set before the labels below, which read its
                                // symbol and code.
                                setCurrency(OrderCompleteSimpleActivity.this, data.getJSONObject("currency"));
                                // The number field is refilled from order_goods_number after the
                                // editability change above, so the user starts from the server
                                // value.
                                getAddressEdit(OrderCompleteSimpleActivity.this).setText(getDetailJson(OrderCompleteSimpleActivity.this).getString("order_goods_number"));
                                // For order_type 6, the label and value depend on is_packing_unit.
                                // When it is 1, the per-item cost total is shown. Otherwise the
                                // per-carat unit price is shown.
                                if (getCurrentPage(OrderCompleteSimpleActivity.this) == 6) {
                                    if (getPointsCount(OrderCompleteSimpleActivity.this) == 1) {
                                        getPhoneText(OrderCompleteSimpleActivity.this).setText(getString(R.string.chengben_danli) + "(" + getCurrencySymbol(OrderCompleteSimpleActivity.this) + " " + getCurrencyCode(OrderCompleteSimpleActivity.this) + ")");
                                        getNameText(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(getTotal(OrderCompleteSimpleActivity.this)));
                                    } else {
                                        getPhoneText(OrderCompleteSimpleActivity.this).setText(getString(R.string.chegnben_kela_danjia) + "(" + getCurrencySymbol(OrderCompleteSimpleActivity.this) + " " + getCurrencyCode(OrderCompleteSimpleActivity.this) + ")");
                                        getNameText(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimalsFloat(getShippingFee(OrderCompleteSimpleActivity.this)));
                                    }
                                    // The amount uses the unrounded local total, not the
                                    // rounded-up stored total. Round-tripping it through "0.00"
                                    // trims it to two decimals, so 125.456 shows as 125.46.
                                    float amount = Float.valueOf(new DecimalFormat("0.00").format(total));
                                    getAmountText(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimalsFromString(String.valueOf(amount)));
                                } else {
                                    getAmountText(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimalsFromString(String.valueOf(getTotal(OrderCompleteSimpleActivity.this))));
                                    getNameText(OrderCompleteSimpleActivity.this).setText(getCurrencySymbol(OrderCompleteSimpleActivity.this) + " " + getShippingFee(OrderCompleteSimpleActivity.this) + " " + getCurrencyCode(OrderCompleteSimpleActivity.this));
                                }
                                if (Application.getInstance().hasUserAction("show_cost_price") && getPointsCount(OrderCompleteSimpleActivity.this) == 1) {
                                    int pageType = getCurrentPage(OrderCompleteSimpleActivity.this);
                                    int fixedPriceType = AppConfig.TYPE_FIXED_PRICE;
                                }
                                refreshGoodsViews(OrderCompleteSimpleActivity.this);
                                setInvoiceEnabled(OrderCompleteSimpleActivity.this, true);
                                // A quantity of at most 1, or is_packing_unit equal to 1, gives
                                // the completed-order title. Both checks can set the same title.
                                if (getQuantity(OrderCompleteSimpleActivity.this) <= 1) {
                                    applySingleGoodsView(OrderCompleteSimpleActivity.this);
                                    getToolbar(OrderCompleteSimpleActivity.this).setLeftTitle(getString(R.string.order_wancheng_title));
                                }
                                if (getPointsCount(OrderCompleteSimpleActivity.this) == 1) {
                                    getToolbar(OrderCompleteSimpleActivity.this).setLeftTitle(getString(R.string.order_wancheng_title));
                                }
                                // The invoice company, tax number, bank and account are taken from
                                // the order's adr_* fields before any invoice-company list is
                                // applied.
                                setSelectedAddressId(OrderCompleteSimpleActivity.this, getOrderJson(OrderCompleteSimpleActivity.this).getString("adr_company_name"));
                                setOrderNo(OrderCompleteSimpleActivity.this, getOrderJson(OrderCompleteSimpleActivity.this).getString("adr_tax_number"));
                                setOrderTime(OrderCompleteSimpleActivity.this, getOrderJson(OrderCompleteSimpleActivity.this).getString("adr_company_bank"));
                                setOrderStatus(OrderCompleteSimpleActivity.this, getOrderJson(OrderCompleteSimpleActivity.this).getString("adr_bank_account"));
                                JSONArray invoiceArray = data.getJSONArray("invoice_company_list");
                                if (invoiceArray.length() > 0) {
                                    for (int j = 0; j < invoiceArray.length(); j++) {
                                        InvoiceSettings address = new InvoiceSettings();
                                        // user_address_id is forced to 0 in each entry before it
                                        // is parsed. This changes the response JSON itself, and
                                        // later reads of these entries see the 0.
                                        invoiceArray.getJSONObject(j).put("user_address_id", 0);
                                        address.n(invoiceArray.getJSONObject(j));
                                        getAddressList(OrderCompleteSimpleActivity.this).add(address);
                                    }
                                    // The first company in the list becomes the selected invoice
                                    // company, copied field by field into the shared selection
                                    // object. An empty list leaves the selection unchanged.
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).r(getAddressList(OrderCompleteSimpleActivity.this).get(0).f());
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).z(getAddressList(OrderCompleteSimpleActivity.this).get(0).m());
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).t(getAddressList(OrderCompleteSimpleActivity.this).get(0).h());
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).u(getAddressList(OrderCompleteSimpleActivity.this).get(0).i());
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).o(getAddressList(OrderCompleteSimpleActivity.this).get(0).c());
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).q(getAddressList(OrderCompleteSimpleActivity.this).get(0).e());
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).p(getAddressList(OrderCompleteSimpleActivity.this).get(0).d());
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).v(getAddressList(OrderCompleteSimpleActivity.this).get(0).j());
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).s(getAddressList(OrderCompleteSimpleActivity.this).get(0).g());
                                    // The selected invoice id is taken from the object just
                                    // filled, so it matches the first list entry.
                                    setSelectedInvoiceId(OrderCompleteSimpleActivity.this, getSelectedAddress(OrderCompleteSimpleActivity.this).f());
                                }
                                JSONArray commissionArray = data.getJSONArray("goods_commission");
                                if (commissionArray.length() > 0) {
                                    for (int j2 = 0; j2 < commissionArray.length(); j2++) {
                                        GoodsCommission commision = new GoodsCommission();
                                        commision.g(commissionArray.getJSONObject(j2));
                                        getCouponList(OrderCompleteSimpleActivity.this).add(commision);
                                    }
                                }
                                // sold_price prefills the deal price. When it is zero or negative,
                                // the field is left alone and nothing is recalculated.
                                setMaxDiscount(OrderCompleteSimpleActivity.this, DecimalUtils.roundToTwoDecimalsFromString(getDetailJson(OrderCompleteSimpleActivity.this).getString("sold_price")));
                                // For a per-item fixed-price order the prefill is sold_price as
                                // is. For a per-weight order it is sold_price times the weight,
                                // rounded up. For example, 80 × 1.255 = 100.4, which becomes
                                // 101.00.
                                if (getPointsCount(OrderCompleteSimpleActivity.this) == 1 && getCurrentPage(OrderCompleteSimpleActivity.this) == AppConfig.TYPE_FIXED_PRICE) {
                                    if (getMaxDiscount(OrderCompleteSimpleActivity.this) > 0.0d) {
                                        getCouponEdit(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(getMaxDiscount(OrderCompleteSimpleActivity.this)));
                                        calculateAmounts();
                                    }
                                } else if (getMaxDiscount(OrderCompleteSimpleActivity.this) > 0.0d) {
                                    if (getPointsCount(OrderCompleteSimpleActivity.this) == 1) {
                                        getCouponEdit(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(getMaxDiscount(OrderCompleteSimpleActivity.this)));
                                    } else {
                                        getCouponEdit(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(Math.ceil(getMaxDiscount(OrderCompleteSimpleActivity.this) * DecimalUtils.roundToThreeDecimalsFromString(getDetailJson(OrderCompleteSimpleActivity.this).getString("order_goods_weight")))));
                                    }
                                    calculateAmounts();
                                }
                                // The English UI shows the name as given name, then surname, with
                                // a space. Other languages show surname then given name with no
                                // space.
                                if (Application.getInstance().getLanguage().equals("en")) {
                                    getNicknameEdit(OrderCompleteSimpleActivity.this).setText(Application.getInstance().getNickName() + " " + Application.getInstance().getUserSurnames());
                                } else {
                                    getNicknameEdit(OrderCompleteSimpleActivity.this).setText(Application.getInstance().getUserSurnames() + Application.getInstance().getNickName());
                                }
                            }
                            // code13 replaces the invoice-company list. It clears the list first,
                            // so an empty response leaves it empty while the old selection stays
                            // in place.
                            if (requestCode == NetworkManager.code13) {
                                JSONArray arr = result.getJSONArray("data");
                                getAddressList(OrderCompleteSimpleActivity.this).clear();
                                if (arr.length() > 0) {
                                    for (int a = 0; a < arr.length(); a++) {
                                        InvoiceSettings compDTO = new InvoiceSettings();
                                        arr.getJSONObject(a).put("user_address_id", 0);
                                        compDTO.n(arr.getJSONObject(a));
                                        getAddressList(OrderCompleteSimpleActivity.this).add(compDTO);
                                    }
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).r(getAddressList(OrderCompleteSimpleActivity.this).get(0).f());
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).z(getAddressList(OrderCompleteSimpleActivity.this).get(0).m());
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).t(getAddressList(OrderCompleteSimpleActivity.this).get(0).h());
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).u(getAddressList(OrderCompleteSimpleActivity.this).get(0).i());
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).o(getAddressList(OrderCompleteSimpleActivity.this).get(0).c());
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).q(getAddressList(OrderCompleteSimpleActivity.this).get(0).e());
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).p(getAddressList(OrderCompleteSimpleActivity.this).get(0).d());
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).v(getAddressList(OrderCompleteSimpleActivity.this).get(0).j());
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).s(getAddressList(OrderCompleteSimpleActivity.this).get(0).g());
                                }
                            }
                            // code15 restores a bill already saved. Its values overwrite what
                            // code12 prefilled, so it has to be handled after code12.
                            if (requestCode == NetworkManager.code15) {
                                JSONObject data = result.getJSONObject("data");
                                JSONObject billUpdatedWarehouseEntity = data.getJSONObject("order_complete_bill");
                                // is_invoice is stored with setPayType, and the switch reads
                                // getInvoiceFlagValue. The switch only matches is_invoice if both
                                // reach the same field.
                                setPayType(OrderCompleteSimpleActivity.this, billUpdatedWarehouseEntity.getInt("is_invoice"));
                                if (getInvoiceFlagValue(OrderCompleteSimpleActivity.this) == 1) {
                                    getInvoiceSwitch(OrderCompleteSimpleActivity.this).setChecked(true);
                                } else {
                                    getInvoiceSwitch(OrderCompleteSimpleActivity.this).setChecked(false);
                                }
                                getPaymentOptionsLayout(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                                JSONObject orderBillInvoiceEntity = data.getJSONObject("order_bill_invoice");
                                setPayChannel(OrderCompleteSimpleActivity.this, orderBillInvoiceEntity.getInt("invoice_cate"));
                                // Any invoice_cate other than 1 is treated as the second kind. The
                                // radio buttons, payType and payChannel are forced to match, and
                                // the invoice detail block is hidden.
                                if (getPayChannel(OrderCompleteSimpleActivity.this) != 1) {
                                    getAlipayRadio(OrderCompleteSimpleActivity.this).setChecked(false);
                                    getWechatRadio(OrderCompleteSimpleActivity.this).setChecked(true);
                                    setPayType(OrderCompleteSimpleActivity.this, 1);
                                    setPayChannel(OrderCompleteSimpleActivity.this, 2);
                                    getCouponOptionsLayout(OrderCompleteSimpleActivity.this).setVisibility(View.GONE);
                                    getTimeText(OrderCompleteSimpleActivity.this).setText(getString(R.string.zhegnshiputongfapiao));
                                    getInvoiceLayout(OrderCompleteSimpleActivity.this).setVisibility(View.GONE);
                                    getPaymentLayout(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                                } else {
                                    // invoice_cate 1 rebuilds the selected invoice company from
                                    // the saved bill. Its list flag is set to 0, and the detail
                                    // fields are filled from the rebuilt values.
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).r(orderBillInvoiceEntity.getInt("invoice_id"));
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).z(0);
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).t(orderBillInvoiceEntity.getString("invoice_number"));
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).u(orderBillInvoiceEntity.getString("phone"));
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).o(orderBillInvoiceEntity.getString("address"));
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).q(orderBillInvoiceEntity.getString("invoice_bank_acc"));
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).p(orderBillInvoiceEntity.getString("invoice_bank"));
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).v(orderBillInvoiceEntity.getString("invoice_title"));
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).s(orderBillInvoiceEntity.getInt("invoice_name_type"));
                                    getAlipayRadio(OrderCompleteSimpleActivity.this).setChecked(true);
                                    getWechatRadio(OrderCompleteSimpleActivity.this).setChecked(false);
                                    getCouponOptionsLayout(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                                    getTimeText(OrderCompleteSimpleActivity.this).setText(getString(R.string.zhegnshishuifapiao));
                                    getInvoiceLayout(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                                    getPaymentLayout(OrderCompleteSimpleActivity.this).setVisibility(View.GONE);
                                    getInvoiceTitleEdit(OrderCompleteSimpleActivity.this).setText(getSelectedAddress(OrderCompleteSimpleActivity.this).h());
                                    getTaxNumberEdit(OrderCompleteSimpleActivity.this).setText(getSelectedAddress(OrderCompleteSimpleActivity.this).i());
                                    getEmailEdit(OrderCompleteSimpleActivity.this).setText(getSelectedAddress(OrderCompleteSimpleActivity.this).c());
                                    getPhoneEdit(OrderCompleteSimpleActivity.this).setText(getSelectedAddress(OrderCompleteSimpleActivity.this).e());
                                    getNoteText(OrderCompleteSimpleActivity.this).setText(getSelectedAddress(OrderCompleteSimpleActivity.this).d());
                                    getNicknameEdit(OrderCompleteSimpleActivity.this).setText(getSelectedAddress(OrderCompleteSimpleActivity.this).j());
                                    getCountdownText(OrderCompleteSimpleActivity.this).setText(getSelectedAddress(OrderCompleteSimpleActivity.this).j());
                                    // invoice_name_type 0 picks the first label, and any other
                                    // value picks the second. This assumes the options array holds
                                    // at least two entries.
                                    if (getSelectedAddress(OrderCompleteSimpleActivity.this).g() == 0) {
                                        getAddressSummaryText(OrderCompleteSimpleActivity.this).setText(getShippingOptions(OrderCompleteSimpleActivity.this)[0]);
                                    } else {
                                        getAddressSummaryText(OrderCompleteSimpleActivity.this).setText(getShippingOptions(OrderCompleteSimpleActivity.this)[1]);
                                    }
                                }
                                setLoadState(OrderCompleteSimpleActivity.this, billUpdatedWarehouseEntity.getInt("bill_id"));
                                refreshInvoiceViews(OrderCompleteSimpleActivity.this);
                                setSelectedPayIndex(OrderCompleteSimpleActivity.this, Integer.valueOf(billUpdatedWarehouseEntity.getString("is_tiandan_type")));
                                setExchangeRate(OrderCompleteSimpleActivity.this, Float.valueOf(billUpdatedWarehouseEntity.getString("rate_data")));
                                getMoneyTypeText(OrderCompleteSimpleActivity.this).setText("(" + billUpdatedWarehouseEntity.getString("money_type") + ")");
                                getExpiryText(OrderCompleteSimpleActivity.this).setText("(" + billUpdatedWarehouseEntity.getString("money_type") + ")");
                                getPayMethodText(OrderCompleteSimpleActivity.this).setText("(" + billUpdatedWarehouseEntity.getString("money_type") + ")");
                                setPriceLabel(OrderCompleteSimpleActivity.this, billUpdatedWarehouseEntity.getString("money_type"));
                                // money_type is expected as "symbol code" separated by a single
                                // space. A value without a space makes parts[1] throw, and the
                                // rest of this response is skipped.
                                String[] parts = getPriceLabel(OrderCompleteSimpleActivity.this).split(" ");
                                setCurrencySymbol(OrderCompleteSimpleActivity.this, parts[0]);
                                setCurrencyCode(OrderCompleteSimpleActivity.this, parts[1]);
                                String amount2 = billUpdatedWarehouseEntity.getString("profits_price");
                                // An empty profits_price is shown as "0" instead of a blank field.
                                if (amount2 == null || amount2.isEmpty()) {
                                    amount2 = "0";
                                }
                                getSubtotalText(OrderCompleteSimpleActivity.this).setText(amount2);
                                getAddressText2(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimalsFromString(billUpdatedWarehouseEntity.getString("price")));
                                setDiscountRate(OrderCompleteSimpleActivity.this, Double.valueOf(billUpdatedWarehouseEntity.getString("cj_goods_weight")));
                                getReceiverNameEdit(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatThreeDecimalsFromString(billUpdatedWarehouseEntity.getString("cj_goods_weight")));
                                getAddressEdit(OrderCompleteSimpleActivity.this).setText(billUpdatedWarehouseEntity.getString("cj_goods_number"));
                                getRemarkEdit(OrderCompleteSimpleActivity.this).setText(billUpdatedWarehouseEntity.getString("note_content"));
                                setCouponCode(OrderCompleteSimpleActivity.this, billUpdatedWarehouseEntity.getString("pay_type"));
                                getAmountText(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimalsFromString(billUpdatedWarehouseEntity.getString("ct_shop_price")));
                                getDeliveryText(OrderCompleteSimpleActivity.this).setText(billUpdatedWarehouseEntity.getString("pay_type"));
                                // The saved account_type is shown only when the invoice flag or
                                // bill id is 0 or below. Otherwise the title is cleared and the
                                // user is asked to choose again.
                                if (getInvoiceFlagValue(OrderCompleteSimpleActivity.this) <= 0 || getLoadState(OrderCompleteSimpleActivity.this) <= 0) {
                                    setInvoiceTitle(OrderCompleteSimpleActivity.this, billUpdatedWarehouseEntity.getString("account_type"));
                                    getDateText(OrderCompleteSimpleActivity.this).setText(billUpdatedWarehouseEntity.getString("account_type"));
                                } else {
                                    setInvoiceTitle(OrderCompleteSimpleActivity.this, "");
                                    getDateText(OrderCompleteSimpleActivity.this).setText(getString(R.string.select_name));
                                }
                                // The deal price is written before calculateAmounts so the totals
                                // are worked out from the saved value.
                                getCouponEdit(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(billUpdatedWarehouseEntity.getDouble("deal_price")));
                                calculateAmounts();
                                refreshAccountViews(OrderCompleteSimpleActivity.this);
                            }
                            // code16 fills the bank name list. The English UI uses bank_sn and
                            // other languages use bank_name. An empty response keeps the previous
                            // array.
                            if (requestCode == NetworkManager.code16) {
                                JSONArray identityArray = result.getJSONArray("data");
                                if (identityArray.length() > 0) {
                                    setProductIds(OrderCompleteSimpleActivity.this, new String[identityArray.length()]);
                                    for (int b = 0; b < identityArray.length(); b++) {
                                        if (Application.getInstance().getLanguage().equals("en")) {
                                            getProductIds(OrderCompleteSimpleActivity.this)[b] = identityArray.getJSONObject(b).getString("bank_sn");
                                        } else {
                                            getProductIds(OrderCompleteSimpleActivity.this)[b] = identityArray.getJSONObject(b).getString("bank_name");
                                        }
                                    }
                                }
                            }
                        } else if (requestCode == NetworkManager.code12) {
                            // A failed code12 with 50008 or 50009 shows the message, and pressing
                            // OK closes the screen, since there is no order to complete.
                            if (responseCode == 50008 || responseCode == 50009) {
                                MessageDialog.build(OrderCompleteSimpleActivity.this).setStyle(DialogSettings.STYLE.STYLE_IOS).setTheme(DialogSettings.THEME.LIGHT).setTitleTextInfo(new TextInfo().setFontColor(R.color.black)).setMessageTextInfo(new TextInfo().setFontColor(R.color.black)).setTitle(getString(R.string.data_wenxintishi)).setMessage(message).setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        OrderCompleteSimpleActivity.this.finish();
                                        return false;
                                    }
                                }).show();
                            }
                        } else if (responseCode == 9999) {
                            // Business code 9999 logs the user out, for every request except
                            // code12.
                            Application.getInstance().logout();
                        } else if (requestCode != NetworkManager.code15) {
                            showTipDialog("", message);
                        }
                    }
                } catch (Exception e) {
                    if (Application.debugMode) {
                        e.printStackTrace();
                    }
                    // Any parse or field error stops handling of this response partway, so the
                    // screen can end up only partly filled.
                    RemoteLog.sendError(e.getMessage());
                }
            }
        }

        @Override
        public void onFailed(int requestCode, Response<String> response) {
            // Only this transport error type produces the connection tip. Other failures are
            // ignored without feedback.
            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                OrderCompleteSimpleActivity activity = OrderCompleteSimpleActivity.this;
                TipDialog.show(activity, activity.getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }

    // Disables the confirm button while counting down, then restores it and re-attaches its click listener.
    public class ButtonCountDownTimer extends CountDownTimer {
        /**
         * A weak reference keeps the timer from holding the button in memory. get() is not
         * checked, so the timer must be cancelled before the view goes away.
         */
        public WeakReference<Button> buttonRef;

        /**
         * The TextView passed in must really be a Button, or the cast throws. j is the total time
         * and j2 the tick interval, both in milliseconds.
         */
        public ButtonCountDownTimer(TextView textView, long j, long j2) {
            super(j, j2);
            this.buttonRef = new WeakReference<>((Button) textView);
        }

        @Override
        public void onFinish() {
            buttonRef.get().setBackgroundColor(-342503);
            buttonRef.get().setTextColor(-1);
            buttonRef.get().setText(getString(R.string.ok_button));
            buttonRef.get().setOnClickListener(new ActionClickListener(buttonRef.get().getId()));
            // addressId acts as a ready flag. It is 0 while the countdown runs and 1 once it ends.
            addressId = 1;
        }

        @Override
        public void onTick(long j) {
            addressId = 0;
            buttonRef.get().setBackgroundColor(-1118482);
            buttonRef.get().setTextColor(-13421773);
            // The remaining time is shown in whole seconds with integer division. For example,
            // 4999 ms shows as (4).
            buttonRef.get().setText(getString(R.string.ok_button) + "(" + (j / 1000) + ")");
        }
    }

}
