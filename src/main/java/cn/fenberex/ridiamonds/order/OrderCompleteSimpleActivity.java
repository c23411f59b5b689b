/*
 * onCreate reads order_id and calls loadOrderInfo. The code12 reply, handled in
 * OrderResponseCallback, fills the goods, price, invoice-company and commission state, then chains
 * loadRefundList so a saved bill can overwrite the form; loadBankList and loadInvoiceCompanies
 * fill the bank and company pickers. Text watchers on quantity, weight and deal price call
 * calculateAmounts, which derives tax, commission and profit into read-only views. Submitting runs
 * SendGoToorderData, checkMinPrice and showCostDetails, and that panel's countdown must finish
 * before submitOrder hands the form to SaveOrderTask. Many static accessors read fields under
 * other names, for example getPayChannel returns invoiceCategory.
 */
package cn.fenberex.ridiamonds.order;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import app.common.model.GoodsCommission;
import app.common.model.InvoiceSettings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import android.view.View;
import app.api.NetworkManager;
import app.common.constant.AppConfig;
import app.util.DecimalUtils;
import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import java.util.List;
import android.text.Editable;
import android.text.TextWatcher;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import cn.fenberex.ridiamonds.invoice.InvoiceUserAddActivity;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.MessageDialog;
import app.adapter.SelectableArrayAdapter;
import app.util.DateUtil;
import app.util.PermissionHelper;
import app.util.StatusBarHelper;
import android.app.Activity;
import androidx.core.content.ContextCompat;
import cn.fenberex.ridiamonds.ThreeActivity;
import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.v3.InputDialog;
import com.kongzue.dialog.v3.WaitDialog;
import java.util.concurrent.Executors;
import android.os.AsyncTask;
import com.kongzue.dialog.v3.TipDialog;
import app.log.ValidatorUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.NoHttp;
import android.os.CountDownTimer;
import app.log.RemoteLog;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Order completion screen. It loads the order, goods, invoice and bill data from several requests
 * and lets the user fill in and confirm the completed deal. It binds the layout views, keeps the
 * invoice, quantity, weight and price fields in step with each other, and recalculates the amounts
 * whenever one of them changes. Many fields are reached through static accessors that take this
 * activity as their first argument.
 */
public class OrderCompleteSimpleActivity extends UserBaseActivity implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    public static int maxRetries = 6;

    public TextView accountText;
    public RelativeLayout invoiceLookedUpRow;
    public TextView profitsText;
    public RelativeLayout nimingServicePriceLayout;
    public TextView invoiceTitleText;
    public TextView accountTypeText2;
    public TextView accountPriceView;
    public RelativeLayout lookServicePriceLayout;
    public TextView requireCountText;
    public String lastStatus;
    public TextView companyNameText;
    public String accountName;
    public EditText companyEdit;
    public String phoneNumber;
    public EditText companyPhoneInput;
    public EditText otherTacInput;
    public EditText bankAccountInput;
    public TextView companyRowText;
    public TextView bankNameText;
    public Button submitButton;
    public TextView bankNameTypeText;
    public TextView bankRowText;
    public IntentFilter broadcastFilter;
    public TextView creditText;
    public LocalBroadcastReceiver couponEdit;
    public TextView minPriceText;
    public androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager;
    public Switch invoiceSwitch;
    public TextView nameText;
    public LinearLayout commissionLayout;
    public TextView phoneText;
    public LinearLayout invoiceCompanyLayout;
    public TextView zzcjPriceText;
    public RadioButton invoiceCateBRadio;
    public TextView cityText;
    public RadioButton invoiceCateCRadio;
    public TextView amountText;
    public RelativeLayout invoiceLayout2;
    public ScrollView bodyScroll;
    public RelativeLayout deliveryLayout;
    public int orderStatus = 0;
    public ScrollView contentScroll;
    public RelativeLayout servicePriceLayout;
    public TextView dealPriceText;
    public RelativeLayout invoiceLookedUpBRow;
    public TextView balanceText;
    public RadioGroup invoiceCateGroup;
    public TextView bankTypeText;
    public EditText dealPriceEdit;
    public JSONArray cartItems;
    public TextView anonymousFeeText;
    public EditText weightInput;
    public JSONArray tradingAccountTypes;
    public TextView invoiceType;
    public EditText taxpayersEdit;
    public JSONArray cookieArray;
    public TextView taxNumberText;
    public EditText noteEdit;
    public JSONArray itemArray;
    public TextView taxTypeText;
    public EditText corpLegalNumberInput;
    public JSONObject dataObject;
    public TextView costAmountText;
    public TextView invoiceNameText;
    public JSONObject resultObject;
    public TextView invoiceType2;
    public TextView invoiceType3;
    public TextView labelCommission;
    public TextView costPriceText;
    public TextView dollorPriceText;
    public TextView costSymbolText;
    public TextView endDateText;
    public TextView addressText2;
    public ScrollView invoiceScroll;
    public TextView cityText2;
    public Button confirmButton;
    public TextView labelPriceH;
    public EditText invoiceNameInput;
    public TextView newsText;
    public MyGrayToolbar toolbar;
    public int orderType;
    public int minQuantity;
    public int baseSalary;
    public RelativeLayout addressLayout;
    public RelativeLayout taxLayout;
    public TextView costView;
    public RelativeLayout invoiceTypeLayout;
    /**
     * Copied from is_service_price in the order-info reply and sent back unchanged as
     * is_service_price when the completed order is saved; nothing else in this class reads it.
     */
    public int isServicePrice = 0;
    public int purchaseCateE = 0;
    /**
     * Index-to-label cache that selecJytstate rebuilds each time the account-type menu opens, so
     * the index of the picked row can be turned back into the label that becomes invoiceCompany
     * and the dateText caption.
     */
    public Map<Integer, String> tradingAccountTypeMap = new HashMap<>();
    /**
     * Index-to-label cache for the pay-type menu, rebuilt in selecZztstate and read through
     * getTypeNames when a row is picked to fill couponCode and the pay-type label.
     */
    public Map<Integer, String> appAccountMap = new HashMap<>();
    public Map<Integer, String> productMap = new HashMap<>();
    /**
     * Currency display state. It defaults to dollars at rate 1 until applyRateInfo reads the
     * order's currency object, or until a saved bill supplies money_type and rate_data, which
     * replace symbol, code and rate together.
     */
    public String rateSymbol = "$";
    public float exchangeRate = 1;
    public String currencyCode = "USD";
    public Double costPrice = 1d;
    /**
     * Order-fill mode 1, 2 or 3, set by the ClickTianDanType buttons, replaced by is_tiandan_type
     * when a saved bill loads, and sent as is_tiandan_type by SaveOrderTask.
     */
    public int accountSelectType = 1;
    /**
     * goods_price from goods_custom_priceData. Per-weight goods multiply it by weight, the
     * weighable cost view is derived from it, SaveOrderTask sends it as cost_pirce, and
     * calculateAmounts uses it as the base for the second commission lookup.
     */
    public float unitPrice = 0;
    /**
     * Written through setTotal and read through getTotal. For orders whose type is not 6,
     * calculateAmounts subtracts it from the deal price to get the margin, so it must hold the
     * goods total before profit is computed.
     */
    public double calculatedPrice = 0;
    public int priceTab = 1;
    /**
     * Pay-type text, picked in selecZztstate or restored from the bill's pay_type. While it is
     * empty, SendGoToorderData stops with the select_fukuan_type tip; SaveOrderTask sends it as
     * pay_type.
     */
    public String couponCode = "";
    /**
     * Account-type text reached through setInvoiceTitle, setSelectedName and getInvoiceTitle.
     * Toggling the invoice switch or the invoice category clears it, SendGoToorderData stops with
     * shuru_jz_type while it is empty, and SaveOrderTask sends it as account.
     */
    public String invoiceCompany = "";
    /**
     * Symbol and code joined by one space, as applyRateInfo builds it. The bill loader splits it
     * on that space into rateSymbol and currencyCode, so a value without a space cannot be split
     * into both parts.
     */
    public String moneyType = "$ USD";
    /**
     * Commission percent of the first goods_commission bracket that contains the current markup.
     * It is 0 when none matches, when the list is empty or when the deal price is 0.
     */
    public double commissionPercent = 0;
    /**
     * other_tax_bl as a fraction. calculateAmounts treats the deal price as tax-inclusive and
     * splits out invoiceRate / (1 + invoiceRate) of it as other tax.
     */
    public double invoiceRate = 0;
    /**
     * Stays false until the order-info reply has been applied. The quantity and weight watchers do
     * nothing before then, so the loader's own setText calls on those fields do not trigger
     * clamping, tips or recalculation.
     */
    public boolean invoiceEnabled = false;
    /**
     * Labels for the bank picker. The array stays empty until a code16 reply with at least one
     * entry arrives, and the bank row click checks its length before it shows the menu.
     */
    public String[] bankNames = new String[0];
    /**
     * Submission lock. submitOrder returns while it is above 0 and sets it to 1 before starting
     * SaveOrderTask. onPostExecute resets it to 0 only after an error code or an empty reply, so
     * after a successful save further confirms are ignored.
     */
    public int invoiceCate = 0;
    /**
     * user_address_id of the order. It gates the add-company prompt and the company reload after
     * InvoiceUserAddActivity returns, is passed to that activity, and is sent as kehu_id with the
     * completed order.
     */
    public int deliveryType = 0;
    public String invoiceTypeName = "";
    /**
     * Two invoice name-type labels built in onCreate before initView. Index 0 is shown for
     * nameType 0 and index 1 for any other nameType; the name-type menu lists both.
     */
    public String[] liyouOptions = new String[0];
    public int cartCount = 0;
    /**
     * Sent as is_update_we with the completed order.
     */
    public int orderStatusCode = 0;
    /**
     * sold_price from the goods data. getMaxDiscount, getBaseMaxDiscount and getVatPrice all
     * return this one field, so the invoice switch and both category branches fill the deal price
     * from the same figure.
     */
    public double maxDiscount = 0;
    /**
     * order_goods_number of the order. It is the upper bound for the quantity field, and when it
     * is above 1, checkMinPrice, checkMinPrice2 and calculateAmounts multiply per-unit prices by
     * the entered weight.
     */
    public int quantity = 0;
    public int countdownDone = 0;
    /**
     * 1 while the invoice switch is on and 0 while it is off. It is read and written as
     * getPayType, setPayType and getInvoiceFlagValue, restored from the bill's is_invoice, and
     * sent as is_invoice.
     */
    public int invoiceFlag = 1;
    /**
     * 1 when invoiceCateA is checked and 2 for the other radio, read and written as getPayChannel
     * and setPayChannel. Category 1 requires the full company details before submit; category 2
     * with the switch on splits tax out of the price. Sent as invoice_cate.
     */
    public int invoiceCategory = 2;
    /**
     * Set by setInvoiceId, setSelectedInvoiceId and setSelectedValue whenever a company is chosen
     * or loaded. It is sent as invoice_id on save and also as the only body parameter of
     * loadBankList.
     */
    public int invoiceId = 0;
    /**
     * Invoice companies. The order-info reply appends to it, while a code13 reply clears and
     * refills it. getAddressList and getAddressSelectList both return this same list.
     */
    public ArrayList<InvoiceSettings> addressList = new ArrayList<>();
    /**
     * min_price_private of the goods. It is the floor price for the flag 0 and category 2 cases in
     * checkMinPrice and checkMinPrice2, and the base amount of the anonymous fee.
     */
    public double balance = 0.0;
    /**
     * custom_min_shop_price of the goods. It is the floor price used for category 1 with the
     * switch on, and the figure compared with unitPrice for the second commission lookup in
     * calculateAmounts.
     */
    public double creditLimit = 0.0;
    /**
     * The selected company. Every handler copies values into this one object field by field, so
     * editing it does not change the entries held in addressList.
     */
    public InvoiceSettings invoiceSettings = new InvoiceSettings();
    public int goodsId = 0;
    /**
     * Set to 1 by SendGoToorderData or checkMinPrice when the price falls under a floor, and back
     * to 0 by checkMinPrice when it does not.
     */
    public int priceWarning = 0;
    /**
     * is_packing_unit of the goods. 1 means prices are flat amounts; 2 or more means they are per
     * unit of weight, and the products are rounded up to a whole amount with Math.ceil.
     */
    public int packingUnit = 0;
    /**
     * goods_commission brackets, appended by the order-info reply. A bracket matches a percentage
     * p when minRate < p <= maxRate, and the lookups stop at the first match in list order.
     */
    public ArrayList<GoodsCommission> couponList = new ArrayList<>();
    /**
     * Percent that calcAnonymousFee applies when the goods' top_cate_id is not 1; colorlessBl is
     * used when it is 1. Both come from the order-info reply.
     */
    public int colorsBl = 0;
    /**
     * is_look_service_price from the order-info reply, sent back unchanged as
     * is_look_service_price.
     */
    public int deliveryMode = 0;
    public int companyId = 0;
    /**
     * bill_id of a restored bill. While it is 0, a below-floor price in checkMinPrice first shows
     * a confirmation dialog instead of going straight to the note check.
     */
    public int billId = 0;
    /**
     * service_price of the order. calculateAmounts adds it to the deal price for accountPriceView,
     * updateTotalPrice adds it to the anonymous fee for servicePriceText, and it is sent as
     * web_service_price.
     */
    public double servicePrice = 0;
    public double notBaseSalaryBl = 0;
    public double couponValue = 0;
    /**
     * Storage permissions that requestStoragePermission(Activity) asks for under request code 1
     * when write access is not held.
     */
    public String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Row last picked in the pay-type menu, -1 before any pick. It is passed to
     * SelectableArrayAdapter so the menu marks that row when it opens again.
     */
    public int addressId2 = -1;
    /**
     * Row last picked in the account-type menu, -1 before any pick, passed to the adapter in the
     * same way.
     */
    public int jytIndex = -1;
    public int invoiceState = -1;
    /**
     * Rate from the second bracket lookup in calculateAmounts. When no bracket matches it keeps
     * the value from the previous run, starting at 0.
     */
    public double baseSalaryRate = 0;
    public double profitValue = 0;
    /**
     * Row picked from the name-type menu; submitOrder sends it as invoice_name_type for category 1
     * invoices.
     */
    public int couponIndex = 0;
    public boolean processFlag = false;
    /**
     * Countdown currently gating the confirm button. showCostDetails replaces it on each call, and
     * onDestroy cancels whichever one is current.
     */
    public ButtonCountDownTimer countDownTimer = null;

    public OrderCompleteSimpleActivity() {
        new HashMap<>();
        // Handler bound to this activity on the current looper
        new UserBaseActivity.ActivityHandler(Looper.myLooper(), this);
    }

    /**
     * Accepts one or more ASCII digits with an optional dot followed by at least one digit: "12"
     * and "0.50" pass, while ".5", "5.", "-1", "1e3" and "1,5" fail. Empty input returns false
     * before the regex runs; a null argument throws.
     */
    public static boolean isNumeric(String str) {
        if (str.length() == 0) {
            return false;
        }
        String regEx = "^[0-9]+(\\.[0-9]+)?$";
        return str.matches(regEx);
    }

    /**
     * Registered by registerLocalReceiver for the action held in localAction. SaveOrderTask sends
     * an intent to that same action after every save attempt, so this screen's own receiver gets
     * those intents too.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        //这个字符串将充当一个本地广播的“身份证”
        public String localAction = "com.example.broadcasttest.LOCAL_BROADCAST";
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentType = "";
            //如果“身份证”正确的话就会接收到本地广播
            if (localAction.equals(intent.getAction())) {
                //取出通知的类型名
                intentType = intent.getStringExtra("IntentType");
            }
        }
    }
    public int currentStep = 0;

    public static int bulkOrderType = 6;
    public TextView commissionBlView;

    public JSONObject categoryInfo;
    public JSONObject orderJson;
    public double lookServiceFee;
    public TextView currencyText;
    public TextView expiryText;
    public TextView currencyLabelText;
    public TextView currencySuffixText;

    public TextView goodsSnText;
    public int countDownTick;
    public boolean agreed;
    public TextView lookServicePriceText;

    public TextView invoiceNameTypeText;
    public EditText invoiceAddressEdit;
    public TextView companyAddressText;
    public int colorlessBl;
    public TextView bankAccountText;
    public TextView invoiceBankText;

    /**
     * Finishes with result code 400 and status ok. The toolbar arrow and back key use the same
     * result code with status no, so callers must read the extra to tell the cases apart.
     */
    public void ClickGoToOrder(View view) {
        Intent intent = new Intent();

        intent.putExtra("status", "ok");
        this.setResult(400, intent);
        this.finish();
    }

    /**
     * Stores the chosen order-fill type from 1 to 3 and switches from the main page to the content
     * page.
     */
    public void ClickTianDanType1(View view) {
        this.accountSelectType = 1;
        this.mainScroll.setVisibility(View.GONE);
        this.contentScroll.setVisibility(View.VISIBLE);
    }

    public void ClickTianDanType2(View view) {
        this.accountSelectType = 2;
        this.mainScroll.setVisibility(View.GONE);
        this.contentScroll.setVisibility(View.VISIBLE);
    }

    public void ClickTianDanType3(View view) {
        this.accountSelectType = 3;
        this.mainScroll.setVisibility(View.GONE);
        this.contentScroll.setVisibility(View.VISIBLE);
    }

    /**
     * Hands over to refreshQuantityAndPrice, which leaves the quantity page only when the typed
     * quantity does not exceed the ordered quantity.
     */
    public void ClickTianDanType4(View view) {
        this.refreshQuantityAndPrice();
    }

    /**
     * Closes the screen without setting a result.
     */
    public void GoneViewMessageBox(View view) {
        this.finish();
    }

    /**
     * Checks run in a fixed order and stop at the first failure with one tip dialog: weight,
     * quantity, deal price, final price, then the invoice fields, then payment and settlement
     * type. A non-numeric profitsText is not caught here and throws.
     */
    public void SendGoToorderData(View view) {
        // Weight must be non-empty and pass isNumeric, so "1.5" passes while "1,5" or "1." stop
        // here with the weight tip. Each failing check shows one tip and ends the method.
        if (this.weightInput.getText().toString().length() != 0 && OrderCompleteSimpleActivity.isNumeric(this.weightInput.getText().toString())) {
            // The piece count uses the same numeric rule as the weight.
            if (this.goodsNumberEdit.getText().toString().length() != 0 && OrderCompleteSimpleActivity.isNumeric(this.goodsNumberEdit.getText().toString())) {
                if (!this.dealPriceEdit.getText().toString().isEmpty() && OrderCompleteSimpleActivity.isNumeric(this.dealPriceEdit.getText().toString())) {
                    // zzcjPriceText is written by calculateAmounts and is left empty after a
                    // recalculation that found the deal price empty with tax not split out, which
                    // fails this check.
                    if (this.zzcjPriceText.getText().toString().length() != 0 && OrderCompleteSimpleActivity.isNumeric(this.zzcjPriceText.getText().toString())) {
                        // With invoiceFlag 1, both categories need a title in companyEdit. For
                        // category 2 the tip is shown in this branch; for category 1 the same test
                        // is repeated at the start of the else branch.
                        if (this.invoiceFlag == 1 && this.invoiceCategory == 2 && this.companyEdit.getText().toString().isEmpty()) {
                            this.showTipDialog("", this.getString(R.string.pls_tianxie_fptt_name));
                        } else {
                            if (this.invoiceFlag == 1 && this.invoiceCategory == 1 && this.companyEdit.getText().toString().isEmpty()) {
                                this.showTipDialog("", this.getString(R.string.pls_tianxie_fptt_name));
                                return;
                            }

                            // Category 1 then needs, in this order, companyNameText, the address,
                            // the phone, the bank text and the bank account. The first empty one
                            // decides which tip appears.
                            if (this.invoiceFlag == 1 && this.invoiceCategory == 1 && this.companyNameText.getText().toString().isEmpty()) {
                                this.showTipDialog("", this.getString(R.string.pls_shuru_nashuiren_number));
                                return;
                            }
                            if (this.invoiceFlag == 1 && this.invoiceCategory == 1 && this.invoiceAddressEdit.getText().toString().isEmpty()) {
                                this.showTipDialog("", this.getString(R.string.pls_shuru_gongsi_address));
                                return;
                            }
                            if (this.invoiceFlag == 1 && this.invoiceCategory == 1 && this.companyPhoneInput.getText().toString().isEmpty()) {
                                this.showTipDialog("", this.getString(R.string.pls_shuru_gongsi_phone));
                                return;
                            }
                            if (this.invoiceFlag == 1 && this.invoiceCategory == 1 && this.bankAccountText.getText().toString().isEmpty()) {
                                this.showTipDialog("", this.getString(R.string.pls_shuru_kaihu_bank));
                                return;
                            }
                            if (this.invoiceFlag == 1 && this.invoiceCategory == 1 && this.bankAccountInput.getText().toString().isEmpty()) {
                                this.showTipDialog("", this.getString(R.string.pls_shuru_kaihu_bank_acc));
                                return;
                            }
                            // couponCode comes from the pay-type menu or a restored bill and
                            // invoiceCompany from the account-type menu or bill. Toggling the
                            // invoice switch or category clears invoiceCompany, so these checks
                            // can fail after such a change.
                            if (this.couponCode.isEmpty()) {
                                this.showTipDialog("", this.getString(R.string.select_fukuan_type));
                                return;
                            }
                            if (this.invoiceCompany.isEmpty()) {
                                this.showTipDialog("", this.getString(R.string.shuru_jz_type));
                                return;
                            }
                            // Parsed only so that a non-numeric amount fails here
                            Double.valueOf(this.profitsText.getText().toString()).doubleValue();
                            // agreed is reset before checkMinPrice runs, so its confirmation
                            // dialog appears on each submit while billId is 0 and the price is
                            // below the floor.
                            this.agreed = false;
                            // Example: balance 100 gives a threshold of 102.00, so a deal price of
                            // 101.50 sets priceWarning to 1 when goodsId is positive and equal to
                            // the user id.
                            if (this.goodsId > 0 && this.goodsId == Application.getInstance().getUserId() && DecimalUtils.roundToTwoDecimalsFromString(this.dealPriceEdit.getText().toString()) < DecimalUtils.roundToTwoDecimals(this.balance * 1.02)) {
                                this.priceWarning = 1;
                            }

                            // checkMinPrice chooses between the floor-price dialog, the note tip
                            // and the cost-detail panel.
                            this.checkMinPrice();
                            return;
                        }
                    } else {
                        this.showTipDialog("", this.getString(R.string.shuru_jy_prices));
                        return;
                    }
                } else {
                    this.showTipDialog("", this.getString(R.string.shuru_jy_prices));
                    return;
                }
            } else {
                this.showTipDialog("", this.getString(R.string.shuru_jy_number));
                return;
            }
        } else {
            this.showTipDialog("", this.getString(R.string.shuru_jy_zhongliang));
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        pub.devrel.easypermissions.EasyPermissions.somePermissionPermanentlyDenied(this, perms);
    }


    /**
     * Holds the id passed to cameraTask so the annotated method can replay it once the camera
     * permission requested under code 101 is granted.
     */
    private int pendingCameraType;

    /**
     * EasyPermissions invokes this after every permission requested under code 101 is granted; it
     * relies on onRequestPermissionsResult forwarding the result.
     */
    @pub.devrel.easypermissions.AfterPermissionGranted(value = 101)
    private void onCameraPermissionGranted() {
        cameraTask(pendingCameraType);
    }

    /**
     * When the camera permission is already held, the id goes straight to onButtonClick. Otherwise
     * it is requested with the app_camera_permissionss rationale and code 101, and the stored id
     * is replayed after the grant.
     */
    public void cameraTask(int type) {
        pendingCameraType = type;
        if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, new String[]{"android.permission.CAMERA"})) {
            this.onButtonClick(type);
        } else {
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(this, this.getString(R.string.app_camera_permissionss), 101, new String[]{"android.permission.CAMERA"});
        }
    }

    public final void refreshQuantityAndPrice() {
        // If goodsNumberEdit is empty or not an integer, parseInt throws. The labels below are
        // refreshed even when the quantity limit is exceeded and the page does not advance.
        if (this.quantity < Integer.parseInt(this.goodsNumberEdit.getText().toString())) {
            this.showTipDialog(this.getString(R.string.data_wenxintishi), this.getString(R.string.tiandan_number_not_xz));
        } else {
            this.contentScroll.setVisibility(View.GONE);
            this.bodyScroll.setVisibility(View.VISIBLE);
        }

        // Shows the chosen count and weight, such as "3 pc/pcs" and the weight with three decimals
        // followed by ct, even when the quantity tip was shown.
        this.nameText.setText(this.goodsNumberEdit.getText().toString() + " pc/pcs");
        this.dealPriceText.setText(DecimalUtils.formatThreeDecimalsFromString(this.weightInput.getText().toString()) + " ct");
        // Only bulk orders recompute the cost. With packingUnit 2 or higher, unit price times weight
        // is rounded up to a whole unit; for example 12.5 * 1.3 = 16.25 becomes 17.00. An empty
        // weight counts as 1.
        if (this.orderType == OrderCompleteSimpleActivity.bulkOrderType) {
            float weight = 1f;
            if (this.weightInput.getText().toString().length() > 0) {
                weight = Float.valueOf(this.weightInput.getText().toString()).floatValue();
            }

            if (this.packingUnit >= 2) {
                this.calculatedPrice = DecimalUtils.roundToTwoDecimals(Math.ceil(this.unitPrice * weight));
                this.costPriceText.setText(DecimalUtils.formatTwoDecimals(this.calculatedPrice));
            } else {
                this.costPriceText.setText(DecimalUtils.formatTwoDecimalsFloat(this.unitPrice));
            }
        }

        this.toolbar.setLeftTitle(this.getString(R.string.order_wancheng_title));
    }

    /**
     * Example: rate_symbol "€", rate_data "0.92" and rate_name "EUR" give moneyType "€ EUR" and
     * the label "(€ EUR)" on every money-type view. A missing key or unparsable rate is caught;
     * fields already assigned before the failure keep their new values.
     */
    public final void applyRateInfo(JSONObject rateInfo) {
        try {
            this.rateSymbol = rateInfo.getString("rate_symbol");
            // exchangeRate later divides the final price to give usd_price in SaveOrderTask.
            this.exchangeRate = Float.parseFloat(rateInfo.getString("rate_data"));
            this.currencyCode = rateInfo.getString("rate_name");
            this.moneyType = this.rateSymbol + " " + this.currencyCode;
            this.showMoneyText.setText(this.moneyType);
            this.amountText.setText("(" + this.moneyType + ")");
            this.expiryText.setText("(" + this.moneyType + ")");
            this.goodsSnText.setText("(" + this.moneyType + ")");
            this.addressText2.setText("(" + this.moneyType + ")");
            this.creditText.setText("(" + this.moneyType + ")");
            this.accountText.setText("(" + this.moneyType + ")");
            this.bankNameText.setText("(" + this.moneyType + ")");
            this.labelPriceH.setText("(" + this.moneyType + ")");
            this.colorText.setText("(" + this.moneyType + ")");
            this.invoiceTitleText.setText("(" + this.moneyType + ")");
            this.rateText.setText("(" + this.moneyType + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Hides the cost-detail panel that showCostDetails opened; the running countdown is left
     * alone.
     */
    public void fanhuijisuan(View view) {
        this.addressLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the confirmation text from the current view values, one line per item with full-width
     * colons and CRLF breaks, shows the panel and starts the countdown that gates the confirm
     * button. Any exception, such as a null orderJson before loading, is caught and leaves the
     * previous text.
     */
    public final void showCostDetails() {
        try {
            Application.getInstance().hasUserAction("show_cost_price");
            this.addressLayout.setVisibility(View.VISIBLE);
            // invoiceBankText holds goods_sn, written through getExpressText by the order-info
            // reply.
            String details = this.getString(R.string.this_goods_sns) + "：" + this.invoiceBankText.getText().toString() + "\r\n";
            details += this.getString(R.string.select_jyshuliang) + "：" + this.goodsNumberEdit.getText().toString() + " pc/pcs\r\n";
            details += this.getString(R.string.select_jy_zls) + "：" + this.weightInput.getText().toString() + " ct\r\n";
            details += this.getString(R.string.select_price_type) + "：" + this.showMoneyText.getText().toString() + "\r\n";
            details += this.getString(R.string.zuizong_chengjiao_price) + " (" + this.moneyType + ")：" + DecimalUtils.formatTwoDecimalsFromString(this.dealPriceEdit.getText().toString()) + "\r\n";
            // The other-tax line is listed only in the case where calculateAmounts splits tax out
            // of the price.
            if (this.invoiceFlag == 1 && this.invoiceCategory == 2) {
                details += this.getString(R.string.other_tac_title) + " (" + this.moneyType + ")：" + DecimalUtils.formatTwoDecimalsFromString(this.otherTacInput.getText().toString()) + "\r\n";
            }

            details += this.getString(R.string.select_zuizong_price) + " (" + this.moneyType + ")：" + DecimalUtils.formatTwoDecimalsFromString(this.zzcjPriceText.getText().toString()) + "\r\n";
            details += this.getString(R.string.jiaozhang_price) + " (" + this.moneyType + ")：" + DecimalUtils.formatTwoDecimalsFromString(this.accountPriceView.getText().toString()) + "\r\n";
            // Each figure is parsed again from the views, so the panel reflects what
            // calculateAmounts and updateTotalPrice last wrote.
            double costPrice = DecimalUtils.roundToTwoDecimalsFromString(this.costPriceText.getText().toString());
            double dealPrice = DecimalUtils.roundToTwoDecimalsFromString(this.dealPriceEdit.getText().toString());
            DecimalUtils.roundToTwoDecimalsFromString(this.zzcjPriceText.getText().toString());
            double otherTac = DecimalUtils.roundToTwoDecimalsFromString(this.otherTacInput.getText().toString());
            double platformFee = DecimalUtils.roundToTwoDecimalsFromString(this.servicePriceText.getText().toString());
            // From here on it holds the markup over cost, in percent
            dealPrice = (dealPrice - otherTac - costPrice) / costPrice * 100;
            // Example: cost 100, deal 130 and other tax 0 give a markup of 30; a bracket with
            // minRate 20, maxRate 40 and commission 5 sets couponValue to 5. With no matching
            // bracket it stays 0.
            this.couponValue = 0;
            if (this.couponList.size() > 0) {
                int index = 0;
                while (index < this.couponList.size()) {
                    if (dealPrice > this.couponList.get(index).getMinRate() && dealPrice <= this.couponList.get(index).getMaxRate()) {
                        this.couponValue = this.couponList.get(index).getCommissionRate();
                        break;
                    } else {
                        ++index;
                    }
                }
            }


            if (this.orderJson.getInt("is_niming") > 0) {
                details += this.getString(R.string.niming_gm_fuwufei) + "：" + DecimalUtils.formatTwoDecimalsFromString(this.anonymousFeeText.getText().toString()) + "\r\n";
            }

            // The two service-fee lines appear only when those fees apply, matching the rows that
            // the order-info reply made visible.
            if (this.lookServiceFee > 0) {
                details += this.getString(R.string.looks_gm_fuwufei) + "：" + DecimalUtils.formatTwoDecimalsFromString(this.lookServicePriceText.getText().toString()) + "\r\n";
            }

            // The platform fee is printed as servicePriceText shows it, since updateTotalPrice
            // already formatted it with two decimals.
            if (platformFee > 0) {
                details += this.getString(R.string.platform_service_price) + "：" + this.servicePriceText.getText().toString() + "\r\n";
            }

            // Commission and base-salary figures are copied from the views that calculateAmounts
            // fills.
            details += this.getString(R.string.ticheng_commission_bl) + " (%)：" + DecimalUtils.formatTwoDecimalsFromString(this.commissionBlView.getText().toString()) + "\r\n";
            details += this.getString(R.string.commission_price_je) + " (" + this.moneyType + ")：" + DecimalUtils.formatTwoDecimalsFromString(this.balanceText.getText().toString()) + "\r\n";
            details += this.getString(R.string.org_commission_bl) + " (%)：" + DecimalUtils.formatTwoDecimalsFromString(this.invoiceNameTypeText.getText().toString()) + "\r\n";
            details += this.getString(R.string.org_commission_price) + " (" + this.moneyType + ")：" + DecimalUtils.formatTwoDecimalsFromString(this.cityText.getText().toString()) + "\r\n";
            // The last two lines repeat the picked pay type and account type from their labels.
            details += this.getString(R.string.fukuan_type_title) + "：" + this.companyAddressText.getText().toString() + "\r\n";
            details += this.getString(R.string.select_jz_fangshi) + "：" + this.dateText.getText().toString() + "\r\n";
            // A new ButtonCountDownTimer runs for 10 seconds with 1-second ticks. countdownDone
            // stays 0 until it finishes, and submitOrder returns early until then.
            this.countDownTick = 0;
            this.countDownTimer = new ButtonCountDownTimer(this.confirmButton, 10000L, 1000L);
            this.countDownTimer.start();
            this.datalistView.setText(details);
            // Adds 1 pixel and doubles the line height of the summary text.
            this.datalistView.setLineSpacing(1f, 2f);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Shows the quantity page again; the other pages keep their visibility.
     */
    public void gototopbu2(View view) {
        this.contentScroll.setVisibility(View.VISIBLE);
    }

    public void gototopbu3(View view) {
        this.finish();
    }

    /**
     * Does nothing for address id 0. Otherwise the code13 reply replaces addressList and copies
     * its first entry into invoiceSettings.
     */
    public final void loadInvoiceCompanies(int addressId) {
        if (addressId == 0) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("user_address_id", Integer.valueOf(addressId));
        this.requestNetworkOnly(NetworkManager.code13, "myorder/get_fapiao_com_lsit", params, new OrderResponseCallback());
    }

    /**
     * Returns the anonymous fee rounded up to a whole amount and writes it to anonymousFeeText. It
     * is called from calculateAmounts and again from updateTotalPrice, so it runs twice per
     * recalculation. Before orderJson is loaded the getInt call throws and the method returns 0
     * without touching the view.
     */
    public double calcAnonymousFee() {
        try {
            // This parsed weight is the default only. Both packingUnit == 1 branches overwrite it with
            // a flat percentage of balance, so weight feeds the fee only for other packing units.
            double amount = DecimalUtils.roundToThreeDecimalsFromString(this.weightInput.getText().toString());
            if (this.orderJson.getInt("is_niming") > 0) {
                // Both packingUnit == 1 branches compute the same thing, so orderType does not change
                // the result. Top category 1 uses colorlessBl and every other category uses
                // colorsBl as the percent.
                if (this.packingUnit == 1 && this.orderType == AppConfig.TYPE_FIXED_PRICE) {
                    if (this.categoryInfo.getInt("top_cate_id") == 1) {
                        amount = this.balance * this.colorlessBl / 100.0;
                    } else {
                        amount = this.balance * this.colorsBl / 100.0;
                    }
                } else if (this.packingUnit == 1) {
                    if (this.categoryInfo.getInt("top_cate_id") == 1) {
                        amount = this.balance * this.colorlessBl / 100.0;
                    } else {
                        amount = this.balance * this.colorsBl / 100.0;
                    }
                } else if (this.categoryInfo.getInt("top_cate_id") == 1) {
                    amount = this.balance * amount * this.colorlessBl / 100.0;
                } else {
                    amount = this.balance * amount * this.colorsBl / 100.0;
                }

                // Example: balance 250, colorsBl 3 and packingUnit 1 give 7.5, shown as 8.00. With
                // packingUnit 2, weight 1.2 and colorlessBl 3 for top category 1 the result is
                // 9.0, shown as 9.00.
                this.anonymousFeeText.setText(DecimalUtils.formatTwoDecimals(Math.ceil(amount)));
                return DecimalUtils.roundToTwoDecimals(Math.ceil(amount));
            } else {
                this.anonymousFeeText.setText("0.00");
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
    public TextView datalistView;
    public TextView servicePriceText;
    public String invoiceTitle;
    public String noteText;
    public EditText goodsNumberEdit;
    public TextView priceText;
    public TextView showMoneyText;
    public TextView dateText;
    public LocalBroadcastReceiver localReceiver;
    public RadioButton alipayRadio;
    public int orderId = 0;
    public JSONArray orderItems;
    public JSONArray goodsItems;
    public JSONArray tradingMoneyTypes;
    public JSONArray invoiceItems;
    public JSONObject orderData;
    public TextView colorText;
    public TextView countdownText;
    public TextView rateText;
    public TextView addressSummaryText;
    public ScrollView mainScroll;
    public int maxNumber;
    public TextView orderIdText;
    public RelativeLayout balanceLayout;
    public int isCc = 0;
    public Map<Integer, String> bankNameMap;
    public float weightValue;
    public Double totalWeight;
    public int goodsNumber;
    public String currencySymbol;
    public String goodsSn;
    public int bankId;
    public boolean isEditable;

    /**
     * Binds the views by id and installs the listeners that keep the form consistent. It must run
     * before any reply arrives, because the handlers write straight into these fields. It ends by
     * calling loadBankList, so the bank request goes out before loadOrderInfo in onCreate.
     */
    public void initView() {
        toolbar = (MyGrayToolbar) findViewById(R.id.toolbar_normal);
        toolbar.setVisibilityRigjtButton(false);

        // The toolbar back arrow returns status no with result 400, like onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("status","no");
                setResult(400,resultIntent);
                finish();
            }
        });

        nimingServicePriceLayout=(RelativeLayout) findViewById(R.id.nimingServicePriceRow);
        lookServicePriceLayout=(RelativeLayout) findViewById(R.id.lookServicePriceRow);


        anonymousFeeText=(TextView) findViewById(R.id.nimingServicePriceKJ);
        lookServicePriceText=(TextView) findViewById(R.id.lookServicePriceKJ);


        commissionBlView=(TextView) findViewById(R.id.commissionBlKJ);
        balanceText=(TextView) findViewById(R.id.commissionPriceKJ);
        invoiceNameTypeText=(TextView) findViewById(R.id.orgCommissionBlKJ);
        cityText=(TextView) findViewById(R.id.orgCommissionPriceKJ);

        accountPriceView=(TextView) findViewById(R.id.accountPriceKJ);

        dealPriceEdit=(EditText) findViewById(R.id.dealPriceKJ);

        RelativeLayout endPriceRow=(RelativeLayout) findViewById(R.id.endPriceRow);
        servicePriceLayout=(RelativeLayout) findViewById(R.id.servicePriceRow);
        servicePriceText=(TextView) findViewById(R.id.servicePriceKJ);
        bankRowText=(TextView) findViewById(R.id.noteTitleView);

        taxpayersEdit=(EditText) findViewById(R.id.invoice_taxpayers);
        companyPhoneInput=(EditText) findViewById(R.id.invoice_phone);
        invoiceAddressEdit=(EditText) findViewById(R.id.invoice_address);
        bankAccountInput=(EditText) findViewById(R.id.invoice_bank_acc);
        bankAccountText=(TextView) findViewById(R.id.invoice_bank);
        companyEdit=(EditText) findViewById(R.id.invoice_looked_up);


        submitButton=(Button) findViewById(R.id.forMinEndPriceBut);


        addressSummaryText=(TextView) findViewById(R.id.invoiceNameTypeText);
        deliveryLayout=(RelativeLayout) findViewById(R.id.invoice_bank_row);
        TextView actualPriceTitle=(TextView) findViewById(R.id.actualPriceTitle);
        // Each ActionClickListener stores a view id, but onClick branches on the clicked view's
        // own id; the stored value is used only by the camera fallback.
        deliveryLayout.setOnClickListener(new ActionClickListener(deliveryLayout.getId()));

        balanceLayout=(RelativeLayout) findViewById(R.id.invoice_name_type_row);
        balanceLayout.setOnClickListener(new ActionClickListener(balanceLayout.getId()));

        submitButton.setOnClickListener(new ActionClickListener(submitButton.getId()));

        invoiceLookedUpBRow=(RelativeLayout) findViewById(R.id.invoice_looked_up_b_row);
        invoiceLookedUpRow=(RelativeLayout) findViewById(R.id.invoice_looked_up_row);

        invoiceLookedUpBRow.setOnClickListener(new ActionClickListener(invoiceLookedUpBRow.getId()));

        countdownText=(TextView) findViewById(R.id.invoice_looked_up_b);

        companyNameText=(TextView) findViewById(R.id.zengzhisuifapiaotitle);
        invoiceSwitch=(Switch) findViewById(R.id.isInvoiceSwitch);
        invoiceCompanyLayout=(LinearLayout) findViewById(R.id.isKaiInvoiceYesRow);
        commissionLayout=(LinearLayout) findViewById(R.id.isInvoiceCateRow);

        invoiceCateBRadio=(RadioButton) findViewById(R.id.invoiceCateB);
        alipayRadio =(RadioButton) findViewById(R.id.invoiceCateA);
        invoiceCateGroup=(RadioGroup)findViewById(R.id.invoiceCateGroup);
        // Checking invoiceCateA selects category 1 and any other button selects category 2. Each
        // branch acts only when coming from the other category, so checking the current choice
        // again changes nothing. Both paths end with updateInvoiceViews so taxLayout matches the
        // new state.
        invoiceCateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    if (checkedId  != R.id.invoiceCateA){
                        if (getPayChannel(OrderCompleteSimpleActivity.this) ==1){
                            setPayChannel(OrderCompleteSimpleActivity.this, 2);
                            // Category 2 hides the company picker row and the company detail
                            // block, shows the plain title row and fills it with the user's own
                            // name.
                            getInvoiceLookedUpBRow(OrderCompleteSimpleActivity.this).setVisibility(View.GONE);
                            getTimeText(OrderCompleteSimpleActivity.this).setText(getString(R.string.zhegnshiputongfapiao));
                            getInvoiceLayout(OrderCompleteSimpleActivity.this).setVisibility(View.GONE);
                            getInvoiceLookedUpRow(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                            // With language en the title is nick name, a space, then surname;
                            // otherwise surname and nick name are joined with no space.
                            if (Application.getInstance().getLanguage().equals("en")){
                                getCompanyEdit(OrderCompleteSimpleActivity.this).setText(Application.getInstance().getNickName() + " " + Application.getInstance().getUserSurnames());
                            }else {
                                getCompanyEdit(OrderCompleteSimpleActivity.this).setText(Application.getInstance().getUserSurnames() + Application.getInstance().getNickName());
                            }
                            // The picked company title and the account type are cleared, so
                            // SendGoToorderData asks for the account type again.
                            getCountdownText(OrderCompleteSimpleActivity.this).setText("");
                            setInvoiceTitle(OrderCompleteSimpleActivity.this, "");

                            getDateText(OrderCompleteSimpleActivity.this).setText(getString(R.string.select_name));
                            getOtherTacInput(OrderCompleteSimpleActivity.this).setText("");

                            // With packingUnit 1, the deal price field gets the flat maximum
                            // discount. Otherwise the discount is charged per unit of weight and
                            // rounded up to a whole amount. For example, weight 1.234 and 100 per
                            // unit gives 123.4, which becomes 124.00.
                            if (getPackingUnit(OrderCompleteSimpleActivity.this) ==1){
                                getDealPriceEdit(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(getMaxDiscount(OrderCompleteSimpleActivity.this)));
                                calculateAmounts();
                            }else {
                                double weight = DecimalUtils.roundToThreeDecimalsFromString(getWeightInput(OrderCompleteSimpleActivity.this).getText().toString());
                                getDealPriceEdit(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(Math.ceil(weight * getMaxDiscount(OrderCompleteSimpleActivity.this))));
                                calculateAmounts();
                            }
                        }
                    }else {
                        if (getPayChannel(OrderCompleteSimpleActivity.this) == 2){
                            setPayChannel(OrderCompleteSimpleActivity.this, 1);
                            // Category 1 shows the company picker and the detail block and
                            // prefills the title from the first loaded company, or clears it when
                            // none are loaded.
                            getInvoiceLookedUpBRow(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                            getTimeText(OrderCompleteSimpleActivity.this).setText(getString(R.string.zhegnshishuifapiao));
                            getInvoiceLayout(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                            getInvoiceLookedUpRow(OrderCompleteSimpleActivity.this).setVisibility(View.GONE);
                            if (getAddressList(OrderCompleteSimpleActivity.this).size() > 0){
                                getCompanyEdit(OrderCompleteSimpleActivity.this).setText(((InvoiceSettings) getAddressList(OrderCompleteSimpleActivity.this).get(0)).getTitle());
                                getCountdownText(OrderCompleteSimpleActivity.this).setText(((InvoiceSettings) getAddressList(OrderCompleteSimpleActivity.this).get(0)).getTitle());
                            }else {
                                getCompanyEdit(OrderCompleteSimpleActivity.this).setText("");
                                getCountdownText(OrderCompleteSimpleActivity.this).setText("");
                            }

                            getOtherTacInput(OrderCompleteSimpleActivity.this).setText("");

                            double weight = DecimalUtils.roundToThreeDecimalsFromString(getWeightInput(OrderCompleteSimpleActivity.this).getText().toString());
                            if (getPackingUnit(OrderCompleteSimpleActivity.this) ==1){
                                getDealPriceEdit(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(getVatPrice(OrderCompleteSimpleActivity.this)));
                                calculateAmounts();
                            }else {
                                getDealPriceEdit(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(Math.ceil(getVatPrice(OrderCompleteSimpleActivity.this) * weight)));
                                calculateAmounts();
                            }

                            // The form is then filled from invoiceSettings, the company last
                            // copied from the list or from a bill, rather than from addressList
                            // itself.
                            setSelectedValue(OrderCompleteSimpleActivity.this, getSelectedAddress(OrderCompleteSimpleActivity.this).getInvoiceId());

                            getTaxpayersEdit(OrderCompleteSimpleActivity.this).setText(getSelectedAddress(OrderCompleteSimpleActivity.this).getNumber());
                            getCompanyPhoneInput(OrderCompleteSimpleActivity.this).setText(getSelectedAddress(OrderCompleteSimpleActivity.this).getPhone());
                            getInvoiceAddressEdit(OrderCompleteSimpleActivity.this).setText(getSelectedAddress(OrderCompleteSimpleActivity.this).getAddress());
                            getBankAccountInput(OrderCompleteSimpleActivity.this).setText(getSelectedAddress(OrderCompleteSimpleActivity.this).getBankAccount());

                            getNoteText(OrderCompleteSimpleActivity.this).setText(getSelectedAddress(OrderCompleteSimpleActivity.this).getBank());

                            getCompanyEdit(OrderCompleteSimpleActivity.this).setText(getSelectedAddress(OrderCompleteSimpleActivity.this).getTitle());
                            getCountdownText(OrderCompleteSimpleActivity.this).setText(getSelectedAddress(OrderCompleteSimpleActivity.this).getTitle());
                            // nameType 0 shows the first liyouOptions label; any other value shows
                            // the second.
                            if (getSelectedAddress(OrderCompleteSimpleActivity.this).getNameType() ==0){
                                getAddressSummaryText(OrderCompleteSimpleActivity.this).setText(getShippingOptions(OrderCompleteSimpleActivity.this)[0]);
                            }else {
                                getAddressSummaryText(OrderCompleteSimpleActivity.this).setText(getShippingOptions(OrderCompleteSimpleActivity.this)[1]);
                            }

                            setInvoiceTitle(OrderCompleteSimpleActivity.this, "");

                            getDateText(OrderCompleteSimpleActivity.this).setText(getString(R.string.select_name));
                            // When no companies are loaded, this prompts to add one or to fall
                            // back to category 2.
                            onVatInvoiceSelected(OrderCompleteSimpleActivity.this);
                        }
                    }
                    updateInvoiceViews(OrderCompleteSimpleActivity.this);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });


        otherTacInput=(EditText) findViewById(R.id.other_taxKJ);
        taxLayout=(RelativeLayout) findViewById(R.id.other_tax_rel);

        // The switch uses a click listener, so setChecked calls made by the bill loader change its
        // state without running this handler.
        invoiceSwitch.setOnClickListener(new ActionClickListener(invoiceSwitch.getId()));
        invoiceLayout2=(RelativeLayout) findViewById(R.id.OrderShowView);
        orderIdText=(TextView) findViewById(R.id.ShowTitleOrderBOX);
        companyAddressText=(TextView) findViewById(R.id.ShowZztextView);
        dateText=(TextView) findViewById(R.id.ShowJytextView);
        showMoneyText=(TextView) findViewById(R.id.ShowMoneytextView);
        phoneText=(TextView) findViewById(R.id.isTishiKeBianJi);

        invoiceBankText=(TextView) findViewById(R.id.goods_snKJ);
        costView=(TextView) findViewById(R.id.chengbenText);
        priceText=(TextView) findViewById(R.id.ShowYdSheng);
        nameText=(TextView) findViewById(R.id.showYdNumKJ);
        dealPriceText=(TextView) findViewById(R.id.showYdClKJ);
        profitsText=(TextView) findViewById(R.id.profitsKJ);
        costPriceText=(TextView) findViewById(R.id.ct_shop_priceKJ);
        noteEdit=(EditText) findViewById(R.id.noteKJ);

        LinearLayout ckShopPriceLAY=(LinearLayout) findViewById(R.id.ck_shop_priceLAY);
        addressLayout=(RelativeLayout) findViewById(R.id.querenBox);

        datalistView=(TextView) findViewById(R.id.DatalistView);
        zzcjPriceText=(TextView) findViewById(R.id.priceKJ);
        weightInput=(EditText) findViewById(R.id.cj_goods_weightKJ);
        goodsNumberEdit=(EditText) findViewById(R.id.cj_goods_numberKJ);

        RelativeLayout viewMessageBox=(RelativeLayout) findViewById(R.id.ViewMessageBox);
        TextView viewMessageTitle=(TextView) findViewById(R.id.ViewMessageTitle);
        minPriceText=(TextView) findViewById(R.id.shop_price_showKJ);

        contentScroll=(ScrollView) findViewById(R.id.YdNumberScr);
        bodyScroll=(ScrollView) findViewById(R.id.scrollBodyView);
        mainScroll=(ScrollView) findViewById(R.id.TypeScrollView);

        confirmButton=(Button) findViewById(R.id.querennaniu);

        amountText=(TextView) findViewById(R.id.ratemoney1);
        expiryText=(TextView) findViewById(R.id.ratemoney4);

        goodsSnText=(TextView) findViewById(R.id.ratemoney8);
        addressText2=(TextView) findViewById(R.id.ratemoney12);
        creditText=(TextView) findViewById(R.id.ratemoney16);

        accountText=(TextView) findViewById(R.id.ratemoney17);
        bankNameText=(TextView) findViewById(R.id.ratemoney18);
        labelPriceH=(TextView) findViewById(R.id.ratemoney19);

        colorText=(TextView) findViewById(R.id.ratemoney20);
        invoiceTitleText=(TextView) findViewById(R.id.ratemoney21);

        rateText=(TextView) findViewById(R.id.ratemoney22);

        LinearLayout showimghuoping=(LinearLayout) findViewById(R.id.showimghuoping);
        LinearLayout showimghuoping1=(LinearLayout) findViewById(R.id.showimghuoping1);
        LinearLayout showimghuoping2=(LinearLayout) findViewById(R.id.showimghuoping2);



        // Clamps the piece count to the ordered quantity, recomputes the goods total for that
        // count and refreshes all derived amounts.
        goodsNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Starts at 1, so an empty field or any value of 1 or less counts as one piece.
                int quantity5 = 1;
                if (isInvoiceEnabled(OrderCompleteSimpleActivity.this)){
                    try {
                        double weight5 = Double.valueOf(DecimalUtils.formatThreeDecimalsFromString(getWeightInput(OrderCompleteSimpleActivity.this).getText().toString()));

                        if (!s.toString().isEmpty() && s.toString() != null){
                            int inputQuantity = Integer.valueOf(s.toString());
                            if (inputQuantity > 1){

                                // Example: quantity 5 and input 8 rewrite the field to "5" and
                                // show a tip; the rewrite re-enters this watcher with 5.
                                if (inputQuantity > getQuantity(OrderCompleteSimpleActivity.this)){
                                    quantity5 = getQuantity(OrderCompleteSimpleActivity.this);
                                    getGoodsNumberEdit(OrderCompleteSimpleActivity.this).setText(String.valueOf(quantity5));
                                    showTipDialog(getString(R.string.data_wenxintishi), getString(R.string.yuding_not_chaochusl));
                                }else {
                                    quantity5 = inputQuantity;
                                }
                            }
                        }else {
                            // An empty field is set to "1", which re-enters this watcher with that
                            // value.
                            getGoodsNumberEdit(OrderCompleteSimpleActivity.this).setText("1");
                        }

                        // Example: 5 pieces and 2.500 ct on order with 3 pieces chosen and 1.500
                        // ct entered show 2 pc/pcs and 1.000 ct remaining in showMoneyText.
                        if (getQuantity(OrderCompleteSimpleActivity.this) > quantity5){
                            getTotalText(OrderCompleteSimpleActivity.this).setText(getString(R.string.jianghui_tuihuis) + "：" + (getQuantity(OrderCompleteSimpleActivity.this) - quantity5) + " pc/pcs，"
                                    + DecimalUtils.formatThreeDecimals(getTotalWeight(OrderCompleteSimpleActivity.this) - weight5) + " ct");
                        }
                        // Per-weight goods multiply unitPrice by the piece count and round up, so
                        // 12.5 times 3 gives 38.0; flat goods keep unitPrice.
                        if (getPackingUnit(OrderCompleteSimpleActivity.this) >= 2){
                            setTotal(OrderCompleteSimpleActivity.this, DecimalUtils.roundToTwoDecimals(Math.ceil(getUnitPrice(OrderCompleteSimpleActivity.this) * quantity5)));
                        }else {
                            setTotal(OrderCompleteSimpleActivity.this, getUnitPrice(OrderCompleteSimpleActivity.this));
                        }
                        setTotal(OrderCompleteSimpleActivity.this, DecimalUtils.roundToTwoDecimals(getTotal(OrderCompleteSimpleActivity.this)));
                        // The total is a double joined into a string, so the label reads like "$
                        // 38.0 USD".
                        getNameText(OrderCompleteSimpleActivity.this).setText(getCurrencySymbol(OrderCompleteSimpleActivity.this) + " " + getTotal(OrderCompleteSimpleActivity.this) + " " + getCurrencyCode(OrderCompleteSimpleActivity.this));


                        // For TYPE_WEIGHABLE orders, costView shows the rounded-up cost: weight
                        // times unitPrice for per-weight goods, unitPrice alone otherwise.
                        double  rate = 0;
                        if (getOrderType(OrderCompleteSimpleActivity.this) == AppConfig.TYPE_WEIGHABLE && getPackingUnit(OrderCompleteSimpleActivity.this) >= 2){
                            rate = Double.valueOf(getWeightInput(OrderCompleteSimpleActivity.this).getText().toString()) * getUnitPrice(OrderCompleteSimpleActivity.this);
                        }else {
                            rate = Double.valueOf(getUnitPrice(OrderCompleteSimpleActivity.this));
                        }
                        if (getOrderType(OrderCompleteSimpleActivity.this) == AppConfig.TYPE_WEIGHABLE){
                            getPhoneText(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(Math.ceil(rate)));
                        }
                        calculateAmounts();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        // Clamps the weight to the ordered weight, shows what is left and refreshes the derived
        // amounts.
        weightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isInvoiceEnabled(OrderCompleteSimpleActivity.this)){
                    try {
                        // The piece count is read from its field again so the remaining-pieces
                        // line uses the latest value.
                        double quantity = Double.valueOf(DecimalUtils.formatTwoDecimalsFromString(getGoodsNumberEdit(OrderCompleteSimpleActivity.this).getText().toString()));
                        double weight = 0;
                        if (!s.toString().isEmpty() && s.toString() != null){
                            weight = Double.valueOf(s.toString());
                            // Values of 1 or less skip the upper-bound check. Above totalWeight,
                            // the field is rewritten to totalWeight and a tip is shown; the
                            // rewrite re-enters this watcher.
                            if (weight <= 1){
                                weight = 0;
                            }else {
                                if (weight > getTotalWeight(OrderCompleteSimpleActivity.this)){
                                    weight = getTotalWeight(OrderCompleteSimpleActivity.this);
                                    getWeightInput(OrderCompleteSimpleActivity.this).setText(String.valueOf(weight));
                                    showTipDialog(getString(R.string.data_wenxintishi), getString(R.string.yuding_not_chaochusl));
                                }
                            }
                        }else {
                            getWeightInput(OrderCompleteSimpleActivity.this).setText("1");
                        }

                        // Example: totalWeight 2.500 with the field at 1.200 and 3 of 5 pieces
                        // chosen shows 2.00 pc/pcs and 1.300 ct remaining.
                        if (getTotalWeight(OrderCompleteSimpleActivity.this) > weight){
                            weight = 0;
                            double tal = Double.valueOf(getWeightInput(OrderCompleteSimpleActivity.this).getText().toString());
                            if (tal > 0){
                                weight = tal;
                            }
                            getTotalText(OrderCompleteSimpleActivity.this).setText(getString(R.string.jianghui_tuihuis) + "：" + DecimalUtils.formatTwoDecimals(getQuantity(OrderCompleteSimpleActivity.this) - quantity) + " pc/pcs，"
                                    + DecimalUtils.formatThreeDecimals(getTotalWeight(OrderCompleteSimpleActivity.this) - weight) + " ct");
                        }
                        double  rate = 0;
                        if (getOrderType(OrderCompleteSimpleActivity.this) == AppConfig.TYPE_WEIGHABLE && getPackingUnit(OrderCompleteSimpleActivity.this) >= 2){
                            rate = Double.valueOf(getWeightInput(OrderCompleteSimpleActivity.this).getText().toString()) * getUnitPrice(OrderCompleteSimpleActivity.this);
                        }else {
                            rate = Double.valueOf(getUnitPrice(OrderCompleteSimpleActivity.this));
                        }
                        if (getOrderType(OrderCompleteSimpleActivity.this) == AppConfig.TYPE_WEIGHABLE){
                            getPhoneText(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(Math.ceil(rate)));
                        }
                        calculateAmounts();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        // On leaving the field, a non-empty price is rewritten with two decimals. That setText
        // also fires the text watcher, so the amounts are recalculated.
        dealPriceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){

                    if (!getDealPriceEdit(OrderCompleteSimpleActivity.this).getText().toString().isEmpty()){
                        getDealPriceEdit(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(DecimalUtils.roundToThreeDecimalsFromString(getDealPriceEdit(OrderCompleteSimpleActivity.this).getText().toString())));
                    }

                    if (getDeliveryType(OrderCompleteSimpleActivity.this) >0){
                        String  discountTotal = getDealPriceEdit(OrderCompleteSimpleActivity.this).getText().toString();
                        if (getPayType(OrderCompleteSimpleActivity.this) == 1 && getPayChannel(OrderCompleteSimpleActivity.this) ==2){
                            // the computed value is not used
                            DecimalUtils.formatTwoDecimals(DecimalUtils.roundToTwoDecimalsFromString(discountTotal) - getInvoiceRate(OrderCompleteSimpleActivity.this) * DecimalUtils.roundToTwoDecimalsFromString(discountTotal));
                        }
                    }
                }
            }
        });

        // calculateAmounts writes other views but never dealPriceEdit, so this watcher does not
        // re-enter itself.
        dealPriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String discountTotal = getDealPriceEdit(OrderCompleteSimpleActivity.this).getText().toString();
                if (getDeliveryType(OrderCompleteSimpleActivity.this) >0){
                    if (getPayType(OrderCompleteSimpleActivity.this) == 1 && getPayChannel(OrderCompleteSimpleActivity.this) ==2){
                        // the computed value is not used
                        DecimalUtils.formatTwoDecimals(DecimalUtils.roundToTwoDecimalsFromString(discountTotal) - getInvoiceRate(OrderCompleteSimpleActivity.this) * DecimalUtils.roundToTwoDecimalsFromString(discountTotal));
                    }
                }
                calculateAmounts();
                // onDealPriceChanged runs checkMinPrice2, which switches the note heading between
                // shenqingliyou and data_note.
                onDealPriceChanged(OrderCompleteSimpleActivity.this);
            }
        });

        costPriceText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        RelativeLayout goodsCostRow=(RelativeLayout) findViewById(R.id.goods_cost_row);
        RelativeLayout zuizhongProfitsRow=(RelativeLayout) findViewById(R.id.zuizhong_profits_row);

        loadBankList();
    }
    public TextView tipText;
    public ScrollView detailScroll;
    public RelativeLayout paymentLayout;
    public JSONArray invoiceOptions;
    public int payTypeIndex;

    /**
     * Prompts only when deliveryType is set, the invoice switch is on, category 1 is chosen and
     * addressList is empty. OK opens InvoiceUserAddActivity with request code 60000, and its
     * result reloads the companies in onActivityResult; cancel clears the title fields and shows
     * the plain title row.
     */
    public final void showInvoiceTipDialog() {
        if (deliveryType>0&&invoiceFlag>0&&invoiceCategory==1){
            if(addressList.size()==0){
                MessageDialog.build(this)
                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                        .setTheme(DialogSettings.THEME.LIGHT)
                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setTitle(getString(R.string.data_wenxintishi))
                        .setMessage(getString(R.string.invoice_select_gotosetting))
                        .setOkButton(getString(R.string.now_goto_add), new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View view) {
                                Intent yunshang = new Intent(OrderCompleteSimpleActivity.this, InvoiceUserAddActivity.class);
                                // The customer address id is passed as user_address_id, with
                                // invoice_id 0.
                                yunshang.putExtra("user_address_id",getDeliveryType(OrderCompleteSimpleActivity.this));
                                yunshang.putExtra("invoice_id",0);
                                OrderCompleteSimpleActivity.this.startActivityForResult(yunshang, 60000);
                                return false;
                            }
                        }).setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View view) {
                                getAlipayRadio(OrderCompleteSimpleActivity.this).setChecked(false);
                                getAlipayRadio(OrderCompleteSimpleActivity.this).setChecked(true);
                                setPayType(OrderCompleteSimpleActivity.this,2);
                                setPayChannel(OrderCompleteSimpleActivity.this,1);
                                getInvoiceLookedUpBRow(OrderCompleteSimpleActivity.this).setVisibility(View.GONE);
                                getTimeText(OrderCompleteSimpleActivity.this).setText(getString(R.string.zhegnshiputongfapiao));
                                getInvoiceLayout(OrderCompleteSimpleActivity.this).setVisibility(View.GONE);
                                getInvoiceLookedUpRow(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                                getCompanyEdit(OrderCompleteSimpleActivity.this).setText("");
                                getCountdownText(OrderCompleteSimpleActivity.this).setText("");
                                return false;
                            }
                        }).setCancelable(false)
                        .show();
            }
        }

    }

    /**
     * Every tip uses data_wenxintishi as its heading, whatever title is passed, and its OK button
     * only closes it.
     */
    public void showTipDialog(String title, String message) {
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(message)
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                })
                .show();

    }

    /**
     * Derives every computed figure from the deal price: the tax split into otherTacInput and
     * zzcjPriceText, the account price, two commission lookups and the profit. It ends with
     * updateTotalPrice. If the try block throws, the profit step still runs with the values
     * gathered so far.
     */
    public void calculateAmounts() {
        double allPrice, allTax, accountPrice;
        allPrice=0;
        allTax = 0;
        try {
            // An empty deal price leaves allTax at 0, so every later figure is computed from zero.
            if(dealPriceEdit.getText().toString().length()<=0){
                otherTacInput.setText("");
                zzcjPriceText.setText("");
            } else allTax = DecimalUtils.roundToTwoDecimalsFromString(dealPriceEdit.getText().toString());
            // tax is only split out when both the invoice category and flag require it
            if(invoiceCategory==2&&invoiceFlag==1){
                // Example: deal 113 with invoiceRate 0.13 gives tax 13.00 and zzcjPriceText
                // 100.00.
                allPrice=invoiceRate*(allTax/(1+invoiceRate));
                taxLayout.setVisibility(View.VISIBLE);
                otherTacInput.setText(DecimalUtils.formatTwoDecimals(allPrice));
                zzcjPriceText.setText(DecimalUtils.formatTwoDecimals(allTax - allPrice));
            }else {
                taxLayout.setVisibility(View.GONE);
                otherTacInput.setText("");
                zzcjPriceText.setText(DecimalUtils.formatTwoDecimals(allTax));
                allPrice=0;
            }

            // Example: anonymous fee 8, deal 113 and servicePrice 5 give an account price of
            // 126.00.
            accountPrice = calcAnonymousFee() + allTax + servicePrice;
            accountPriceView.setText(DecimalUtils.formatTwoDecimals(accountPrice));
            double purchasePrice = DecimalUtils.roundToTwoDecimalsFromString(costPriceText.getText().toString());
            double salePrice = DecimalUtils.roundToTwoDecimalsFromString(dealPriceEdit.getText().toString());
            double jushou = DecimalUtils.roundToTwoDecimalsFromString(zzcjPriceText.getText().toString());
            double otherTac = DecimalUtils.roundToTwoDecimalsFromString(otherTacInput.getText().toString());
            double tuoyun5 = DecimalUtils.roundToTwoDecimalsFromString(servicePriceText.getText().toString());
            double chengjiaoPrice = salePrice-otherTac;
            // Example: cost 80, deal 113 and other tax 13 give (100 - 80) / 80 * 100 = 25 percent
            // markup.
            double profitRate = (chengjiaoPrice-purchasePrice)/purchasePrice*100;

            // A zero deal price or an empty bracket list skips the lookup, and commissionPercent
            // becomes 0.
            if(couponList.size()>0&&allTax >0){
                for (int i=0;i<couponList.size();i++){
                    if(profitRate>couponList.get(i).getMinRate()&&profitRate<=couponList.get(i).getMaxRate()){
                        commissionPercent = couponList.get(i).getCommissionRate();
                        break;
                    }else{
                        commissionPercent = 0;
                    }
                }
            }else{//无区间
                commissionPercent = 0;
            }
            commissionBlView.setText(DecimalUtils.formatTwoDecimals(commissionPercent));//提成
            // Example: a net deal of 100 at 5 percent gives a commission of 5.00.
            double ti_cheng = chengjiaoPrice * commissionPercent / 100;
            balanceText.setText(DecimalUtils.formatTwoDecimals(ti_cheng));

            double weightValue = DecimalUtils.roundToThreeDecimalsFromString(weightInput.getText().toString());
            double addPrice = creditLimit-unitPrice;
            // addRate is creditLimit's markup over unitPrice: 120 against 100 gives 20 percent.
            double addRate = addPrice/unitPrice*100;
            if(couponList.size()>0){
                for (int i=0;i<couponList.size();i++){
                    if(addRate>couponList.get(i).getMinRate()&&addRate<=couponList.get(i).getMaxRate()){
                        baseSalaryRate = couponList.get(i).getCommissionRate();
                        break;
                    }
                }
             }
            invoiceNameTypeText.setText(DecimalUtils.formatTwoDecimals(baseSalaryRate));
            // With more than one piece, the rate is applied per unit of weight: 120 times 1.5 at 4
            // percent gives 7.20.
            if(quantity>1){
                profitValue = creditLimit  * weightValue * baseSalaryRate /100;
                cityText.setText(DecimalUtils.formatTwoDecimals(profitValue));
            } else{
                profitValue = creditLimit  * baseSalaryRate /100;
                cityText.setText(DecimalUtils.formatTwoDecimals(profitValue));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try, so profitsText is updated even when the block above threw.
        double margin=0;
        // Type 6 orders subtract the cost view's value and other orders subtract calculatedPrice.
        // With deal 113, cost 80 and tax 13, the profit is 113 - 80 - 13 = 20.00.
        if(orderType == 6){
            if(costPriceText.getText().toString().length()<=0){
                margin=0;
            } else {double allCost = DecimalUtils.roundToTwoDecimalsFromString(costPriceText.getText().toString());//原批价
                margin=allTax - allCost;//实际批价=成交价-原批价 - 含税金额
            }

        }else{
            margin=allTax - calculatedPrice;//实际批价=成交价-原批价 - 含税金额
        }
        double netMargin=margin - allPrice;
        profitsText.setText(DecimalUtils.formatTwoDecimals(netMargin));
        updateTotalPrice();
    }

    /**
     * Only results with a non-zero resultCode are handled. A return from the company editor
     * reloads the companies for the customer address.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode!=0){
            if(requestCode==60000&&deliveryType>0) {
                loadInvoiceCompanies(deliveryType);
            }
            if(requestCode==101){
                Toast.makeText(this, getString(R.string.app_setting_back), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends status no with result 400 instead of the default back handling.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("status", "no");
        setResult(400, intent);
        finish();
    }

    /**
     * Expects extras that hold order_id. getInt gives 0 for a missing key, and any id of 0 or less
     * finishes the screen at once with status no.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_complete_simple);
        StatusBarHelper.setLightStatusBar(this);
        Bundle bundle = getIntent().getExtras();
        orderId=bundle.getInt("order_id");
        if(orderId<=0){
            Intent intent = new Intent();
            intent.putExtra("status", "no");
            setResult(400, intent);
            finish();
        } else {
            // liyouOptions must exist before initView and the replies, which index into it.
            liyouOptions = new String[]{getString(R.string.company_yibannsr), getString(R.string.company_xiaoguimonsr)};
            initView();
            loadOrderInfo();
            // Two permission paths run here: storagePermissions under code 1, and whatever
            // PermissionHelper reports missing under code 100 from a background thread.
            requestStoragePermission(this);
            requestStoragePermission();
            // The receiver is registered only on this branch. onDestroy unregisters it only when
            // it was registered, since if the activity finished early, localBroadcastManager is
            // still null at that point.
            registerLocalReceiver();
        }
    }

    /**
     * Cancelling stops further ticks and the onFinish that would rewire the confirm button.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();  // 取消倒计时
        }
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(localReceiver);
        }
    }

    /**
     * The home button finishes without setResult, so the caller gets the default cancelled result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Forwarding lets EasyPermissions run the method annotated with code 101.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    public void updateTotalPrice() {
        try {
            // The anonymous fee plus servicePrice goes into servicePriceText. calculateAmounts
            // reads that field back before calling this method, so the value it reads comes from
            // the previous update.
            double fees = calcAnonymousFee() + servicePrice;
            // Example: anonymous fee 8 and servicePrice 5 show 13.00.
            servicePriceText.setText(DecimalUtils.formatTwoDecimals(fees));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks a floor price, compares the deal price with it in thousandths, and then asks for
     * confirmation, asks for a note or opens the cost details. It is reached from
     * SendGoToorderData only after every field check passed.
     */
    public final void checkMinPrice() {
        double chengjiaoPrice = 0;
        double minPrice = 0;
        String zhuyi="";
        chengjiaoPrice = DecimalUtils.roundToThreeDecimalsFromString(dealPriceEdit.getText().toString());
        minPrice = creditLimit;
        zhuyi = getString(R.string.qingzhuyi_min_price_pu);
        // && binds tighter than ||, so balance and the pr note apply when invoiceFlag is 0, or
        // when it is 1 with category 2; creditLimit and the pu note apply otherwise.
        if(invoiceFlag==1&&invoiceCategory==2||invoiceFlag==0) {
            minPrice = balance;
            zhuyi = getString(R.string.qingzhuyi_min_price_pr);
        }
        // With several pieces the floor is per unit of weight: balance 50 and weight 2.000 give
        // 100.000.
        if (quantity>1) {
            minPrice = minPrice * DecimalUtils.roundToThreeDecimalsFromString(weightInput.getText().toString());
        }
        // Both values are scaled by 1000 and truncated to ints: 99.99 becomes 99990, which is
        // under 100000 and triggers the warning.
        int intChengjiao = (int) (chengjiaoPrice * 1000);
        int intMin = (int) (minPrice * 1000);
        if (intChengjiao < intMin) {//注意价格
            priceWarning = 1;
            String finalZhuyi = zhuyi;
            // While billId is 0 and agreed is false, a dialog shows the note. OK sets loadMode to
            // 1 and continues only if noteEdit holds a reason; the other button just closes.
            if (billId==0&&!agreed) {
                MessageDialog.build(OrderCompleteSimpleActivity.this)
                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                        .setTheme(DialogSettings.THEME.LIGHT)
                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setTitle(getString(R.string.data_wenxintishi))
                        .setMessage(finalZhuyi)
                        .setOkButton(getString(R.string.queding_goto), (baseDialog, v) -> {
                            setLoadMode(OrderCompleteSimpleActivity.this,1);
                            if (getRemarkEdit(OrderCompleteSimpleActivity.this).getText().toString().isEmpty()) {
                                showTipDialog("",getString(R.string.tianxie_your_liyous));
                            }else proceedToCostDetails(OrderCompleteSimpleActivity.this);
                            return false;
                        }).setCancelButton(getString(R.string.fanhui_edit), (baseDialog, v) -> {
                            return false;
                        }).show();
            } else {
                // Without the dialog, a below-floor price still needs a reason in noteEdit before
                // the details open.
                if (noteEdit.getText().toString().isEmpty()) {
                    showTipDialog("",getString(R.string.tianxie_your_liyous));
                }else showCostDetails();
            }
        }
        else {
            priceWarning = 0;
            showCostDetails();
        }
    }

    /**
     * The code15 reply restores a saved bill. It is requested from the order-info handler through
     * refreshGoodsViews, so it runs after the goods state is set, and error replies for this code
     * show no tip.
     */
    public final void loadRefundList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", String.valueOf(orderId));
        requestNetworkOnly(NetworkManager.code15, "myorder/get_tdnot_list", params, new OrderResponseCallback());
    }

    /**
     * The code16 reply fills bankNames. The query carries the app version, the language and
     * DateUtil.currentDate() as t, while invoiceId goes in the body.
     */
    public final void loadBankList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("invoice_id", invoiceId);
        requestNetworkOnly(NetworkManager.code16, "bank_list/index.html?app_version=" + Application.getInstance().appVersion + "&lang=" + Application.getInstance().getLanguage() + "&" +
                "t=" + DateUtil.currentDate(), params, new OrderResponseCallback());
    }

    /**
     * Checks on the calling thread, then starts a thread that reads the missing list again and
     * requests it under code 100.
     */
    public final void requestStoragePermission() {
        if (PermissionHelper.getMissingPermissions(this).length != 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String[] plist = PermissionHelper.getMissingPermissions(OrderCompleteSimpleActivity.this);
                    ActivityCompat.requestPermissions(OrderCompleteSimpleActivity.this, plist, 100);
                }
            }).start();
        }
    }

    /**
     * Only the confirm button's id leads anywhere; any other id passed through cameraTask does
     * nothing here.
     */
    public final void onButtonClick(int viewId) {
        if (viewId == R.id.querennaniu) submitOrder();
    }

    /**
     * Starts the main load. The code12 reply sets up most of the state and chains the bill
     * request.
     */
    public final void loadOrderInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", String.valueOf(orderId));
        requestNetworkOnly(NetworkManager.code12, "order/get_sale_order_info",
                params, new OrderResponseCallback());
    }

    /**
     * Before the order-info reply, tradingAccountTypes is null and the exception is caught, so no
     * menu opens. A pick stores the index in jytIndex and the label in invoiceCompany and
     * dateText.
     */
    public void selecJytstate(View view) {
        try {
            if (tradingAccountTypes.length() > 0) {
                ArrayList<CharSequence> cc5 = new ArrayList<>();
                for (int i = 0; i < tradingAccountTypes.length(); i++) {
                    cc5.add(tradingAccountTypes.getString(i));
                    tradingAccountTypeMap.put(i, String.valueOf(tradingAccountTypes.get(i)));
                }
                // The adapter marks the row at jytIndex, which is -1 before any pick.
                SelectableArrayAdapter selectableAdapter = new SelectableArrayAdapter(this, R.layout.item_my_bottom_menu, cc5, jytIndex);
                BottomMenu.show(this, new ArrayList<>(), new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        setPendingQuery(OrderCompleteSimpleActivity.this,index);
                        setInvoiceTitle(OrderCompleteSimpleActivity.this,(String) getTradingAccountTypeMap(OrderCompleteSimpleActivity.this).get(index));
                        getDateText(OrderCompleteSimpleActivity.this).setText((CharSequence) getTradingAccountTypeMap(OrderCompleteSimpleActivity.this).get(index));
                    }
                })
                        .setCustomAdapter(selectableAdapter)
                        .setShowCancelButton(true)
                        .setMenuTextInfo(new TextInfo().setFontColor(R.color.black).setFontSize(13))
                        .setCancelButtonText(getString(R.string.app_cancel))
                        .setCancelable(false)
                        .setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                return false;
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each money type into bankNameMap by index; this method builds listItems but opens no
     * menu.
     */
    public void selecMoneytstate(View view) {
        try {
            if (tradingMoneyTypes.length() > 0) {
                ArrayList<Map<String, Object>> listItems = new ArrayList<>();
                for (int i = 0; i < tradingMoneyTypes.length(); i++) {
                    Map<String, Object> listItem = new HashMap<>();
                    listItem.put("ItemText", tradingMoneyTypes.get(i));
                    listItems.add(listItem);
                    bankNameMap.put(i, String.valueOf(tradingMoneyTypes.get(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the pay-type menu built from trading_pay_type. A pick stores its index in addressId2
     * and its text in couponCode and companyAddressText.
     */
    public void selecZztstate(View view) {
        try {
            if (cartItems.length() > 0) {
                ArrayList<CharSequence> cc2 = new ArrayList<>();
                for (int i = 0; i < cartItems.length(); i++) {
                    cc2.add(cartItems.getString(i));
                    appAccountMap.put(i, String.valueOf(cartItems.get(i)));
                }
                SelectableArrayAdapter selectableAdapter = new SelectableArrayAdapter(this, R.layout.item_my_bottom_menu, cc2, addressId2);
                BottomMenu.show(this, new ArrayList<>(), new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        setPendingRequest(OrderCompleteSimpleActivity.this,index);
                        setCouponCode(OrderCompleteSimpleActivity.this,(String) getTypeNames(OrderCompleteSimpleActivity.this).get(index));
                        getDeliveryText(OrderCompleteSimpleActivity.this).setText((CharSequence) getTypeNames(OrderCompleteSimpleActivity.this).get(index));
                    }
                })
                        .setCustomAdapter(selectableAdapter)
                        .setShowCancelButton(true)
                        .setMenuTextInfo(new TextInfo().setFontColor(R.color.black).setFontSize(13))
                        .setCancelButtonText(getString(R.string.app_cancel))
                        .setCancelable(false)
                        .setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                return false;
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the action string that SaveOrderTask broadcasts to; only onCreate's success branch
     * calls this.
     */
    public final void registerLocalReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localReceiver = new LocalBroadcastReceiver();
        broadcastFilter = new IntentFilter();
        broadcastFilter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");
        localBroadcastManager.registerReceiver(localReceiver, broadcastFilter);
    }
    public TextView goodsNameText;
    public TextView priceHintText;
    public TextView weightText;
    public TextView numberText;
    public TextView certificateText;
    public LocalBroadcastReceiver receiver;
    public TextView shopPriceText;
    public TextView totalPriceText;
    public TextView discountText;
    public TextView serviceText;
    public RadioButton invoiceRadio;
    public TextView invoiceStateText;
    public TextView payableText;
    public TextView remarkText;
    public RelativeLayout goodsLayout;
    public String orderSn;
    public String[] moneyTypes;

    public void submitOrder() {
        // The address picker is hidden before any check, so it closes even when the method returns
        // early because the confirm countdown has not ended (countdownDone == 0).
        addressLayout.setVisibility(View.GONE);
        if (countdownDone == 0) {
            return;
        }
        // a submission is already running
        if (invoiceCate > 0) {
            return;
        }
        WaitDialog.show(OrderCompleteSimpleActivity.this, "");
        // The lock is set before the task starts, so a second tap during the request returns at
        // the check above.
        invoiceCate = 1;
        Map<String, Object> params = new HashMap<>();
        // Field texts are sent as typed, with no reformatting.
        params.put("cj_goods_weight", weightInput.getText().toString());
        params.put("cj_goods_number", goodsNumberEdit.getText().toString());
        params.put("zzcj_price", zzcjPriceText.getText().toString());
        params.put("profits", profitsText.getText().toString());
        params.put("ct_shop_price", costPriceText.getText().toString());
        // cp_cost, cp_gongfei and cp_profits are always sent as 0.00.
        params.put("cp_cost", "0.00");
        params.put("cp_gongfei", "0.00");
        params.put("note_content", noteEdit.getText().toString());
        params.put("cp_profits", "0.00");
        params.put("other_tax", otherTacInput.getText().toString());
        params.put("service_price", servicePriceText.getText().toString());
        params.put("is_service_price", isServicePrice);
        params.put("is_look_service_price", deliveryMode);
        params.put("web_service_price", servicePrice);
        params.put("niming_service_price", anonymousFeeText.getText().toString());
        params.put("look_service_price", lookServicePriceText.getText().toString());
        params.put("deal_price", dealPriceEdit.getText().toString());
        params.put("invoice_cate", String.valueOf(invoiceCategory));
        params.put("is_invoice", String.valueOf(invoiceFlag));
        params.put("is_invoice_lines", 0);
        params.put("invoice_id", invoiceId);
        params.put("invoice_looked_up", companyEdit.getText().toString());

        // Category 1 with the switch on sends the company details; every other case sends the same
        // keys with empty values.
        if (invoiceFlag == 1 && invoiceCategory == 1) {
            params.put("invoice_taxpayers", taxpayersEdit.getText().toString());
            params.put("invoice_phone", companyPhoneInput.getText().toString());
            params.put("invoice_address", invoiceAddressEdit.getText().toString());
            params.put("invoice_bank_acc", bankAccountInput.getText().toString());
            params.put("invoice_bank", bankAccountText.getText().toString());
            params.put("invoice_name_type", couponIndex);
            params.put("invoice_type", companyNameText.getText().toString());
            params.put("invoice_lines_remain", "");
            params.put("invoice_use_lines", "");
        } else {
            params.put("invoice_name_type", "");
            params.put("invoice_taxpayers", "");
            params.put("invoice_phone", "");
            params.put("invoice_address", "");
            params.put("invoice_bank_acc", "");
            params.put("invoice_bank", "");
            params.put("invoice_type", "");
            params.put("invoice_lines_remain", "");
            params.put("invoice_use_lines", "");
        }

        SaveOrderTask ownFabu = new SaveOrderTask((HashMap<String, Object>) params);
        // Each submission runs on a newly created cached thread pool.
        ownFabu.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{});
    }

    public void Clickfanhui(View v) {
    }

    public void gototopbu(View v) {
    }

    public void GoneSelectBox(View v) {
    }

    /**
     * Uses the same condition as calculateAmounts for showing taxLayout.
     */
    public final void updateTaxIdVisibility() {
        if (invoiceFlag == 1 && invoiceCategory == 2) {
            taxLayout.setVisibility(View.VISIBLE);
        } else {
            taxLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only changes the heading of the note row: shenqingliyou when the price is below the floor
     * that applies, data_note otherwise. balance2 is tested first for flag 0, or flag 1 with
     * category 2, and creditLimit2 in every case; with several pieces both are multiplied by the
     * weight.
     */
    public final void checkMinPrice2() {
        double dealPrice = DecimalUtils.roundToThreeDecimalsFromString(dealPriceEdit.getText().toString());
        double creditLimit2 = creditLimit;
        double balance2 = balance;
        getString(R.string.qingzhuyi_min_price_pu);
        if (quantity > 1) {
            creditLimit2 = creditLimit * DecimalUtils.roundToThreeDecimalsFromString(weightInput.getText().toString());
            balance2 = balance * DecimalUtils.roundToThreeDecimalsFromString(weightInput.getText().toString());
        }
        if ((invoiceFlag == 1 && invoiceCategory == 2) || invoiceFlag == 0) {
            // For non-negative doubles the raw bit patterns order the same way as the values, so
            // this long comparison behaves as a numeric one: 99.5 against 100 counts as below.
            if (Double.doubleToLongBits(dealPrice) < Double.doubleToLongBits(balance2)) {
                bankRowText.setText(getString(R.string.shenqingliyou));
                return;
            }
        }
        if (Double.doubleToLongBits(dealPrice) < Double.doubleToLongBits(creditLimit2)) {
            bankRowText.setText(getString(R.string.shenqingliyou));
        } else {
            bankRowText.setText(getString(R.string.data_note));
        }
    }

    /**
     * One listener class serves several views; the clicked view's id picks the branch.
     */
    public class ActionClickListener implements View.OnClickListener {
        public int position;

        public ActionClickListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.forMinEndPriceBut) {
                // Asks for an end price. OK writes it to the deal price field with two decimals.
                InputDialog.show(OrderCompleteSimpleActivity.this,
                        getString(R.string.wenxing_tishi),
                        getString(R.string.for_dijia_endorice),
                        getString(R.string.queren_number),
                        getString(R.string.app_cancel)).setInputText("")
                        .setOkButtonDrawable(R.drawable.shape_lvses_all)
                        .setCancelable(false)
                        .setOkButton(new OnInputDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                                // The input is parsed before the empty check runs.
                                double y = DecimalUtils.roundToTwoDecimalsFromString(inputStr);
                                if (inputStr.isEmpty()) {
                                    Toast.makeText(OrderCompleteSimpleActivity.this, getString(R.string.for_dijia_endorice), Toast.LENGTH_SHORT).show();
                                    return true;
                                } else {
                                    // The deal price field is filled only when it exists. The amounts
                                    // are recalculated right after it is set, so the totals match
                                    // the new value.
                                    if (getDealPriceEdit(OrderCompleteSimpleActivity.this) != null) {
                                        getDealPriceEdit(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(y));
                                        calculateAmounts();
                                    }
                                    // When the submit button is visible, confirming sets the
                                    // is_cc flag to 1 and cancelling sets it to 0. This keeps
                                    // the flag in step with the dialog outcome.
                                    if (getSubmitButton(OrderCompleteSimpleActivity.this).getVisibility() == View.VISIBLE) {
                                        setIsCc(OrderCompleteSimpleActivity.this, 1);
                                    }
                                }
                                return false;
                            }
                        }).setCancelButton(new OnInputDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                                if (getSubmitButton(OrderCompleteSimpleActivity.this).getVisibility() == View.VISIBLE) {
                                    setIsCc(OrderCompleteSimpleActivity.this, 0);
                                }
                                return false;
                            }
                        }).setCancelable(false);
            } else if (v.getId() == R.id.invoice_looked_up_b_row) {
                // The company picker opens only in category 1.
                if (getPayChannel(OrderCompleteSimpleActivity.this) == 1) {
                    ArrayList<CharSequence> options = new ArrayList<>();
                    for (int i = 0; i < getAddressSelectList(OrderCompleteSimpleActivity.this).size(); i++) {
                        options.add(((InvoiceSettings) getAddressSelectList(OrderCompleteSimpleActivity.this).get(i)).getTitle());
                    }

                    // With no companies it falls through to showInvoiceTipDialog, which prompts
                    // only when its other conditions also hold.
                    if (options.size() > 0) {
                        SelectableArrayAdapter customAdapter = new SelectableArrayAdapter(OrderCompleteSimpleActivity.this,
                                R.layout.item_my_bottom_menu,
                                options,
                                getPendingAction(OrderCompleteSimpleActivity.this));

                        BottomMenu.show(OrderCompleteSimpleActivity.this, new ArrayList(), new OnMenuItemClickListener() {
                                    @Override
                                    public void onClick(String text, int index) {
                                        try {
                                            OrderCompleteSimpleActivity activity = OrderCompleteSimpleActivity.this;
                                            // The picked company's values are copied field by
                                            // field into invoiceSettings and the form. If an
                                            // exception occurs, whatever was copied before it
                                            // stays.
                                            InvoiceSettings selected = (InvoiceSettings) getAddressSelectList(activity).get(index);
                                            // The index is remembered so the adapter marks this
                                            // row next time.
                                            setPendingAction(activity, index);
                                            getSelectedAddress(activity).setUserAddressId(((InvoiceSettings) getAddressSelectList(activity).get(index)).getUserAddressId());
                                            getSelectedAddress(activity).setInvoiceId(((InvoiceSettings) getAddressSelectList(activity).get(index)).getInvoiceId());
                                            getSelectedAddress(activity).setNumber(((InvoiceSettings) getAddressSelectList(activity).get(index)).getNumber());
                                            getSelectedAddress(activity).setPhone(((InvoiceSettings) getAddressSelectList(activity).get(index)).getPhone());
                                            getSelectedAddress(activity).setAddress(((InvoiceSettings) getAddressSelectList(activity).get(index)).getAddress());
                                            getSelectedAddress(activity).setBankAccount(((InvoiceSettings) getAddressSelectList(activity).get(index)).getBankAccount());
                                            getSelectedAddress(activity).setBank(((InvoiceSettings) getAddressSelectList(activity).get(index)).getBank());
                                            getSelectedAddress(activity).setTitle(((InvoiceSettings) getAddressSelectList(activity).get(index)).getTitle());
                                            getSelectedAddress(activity).setNameType(((InvoiceSettings) getAddressSelectList(activity).get(index)).getNameType());
                                            if (getSelectedAddress(activity).getNameType() == 0) {
                                                getInvoiceNameTypeText(activity).setText(getShippingOptions(activity)[0]);
                                            } else {
                                                getInvoiceNameTypeText(activity).setText(getShippingOptions(activity)[1]);
                                            }

                                            // invoiceId follows the pick and is sent as
                                            // invoice_id.
                                            setInvoiceId(activity, ((InvoiceSettings) getAddressSelectList(activity).get(index)).getInvoiceId());
                                            getTaxpayersEdit(activity).setText(((InvoiceSettings) getAddressSelectList(activity).get(index)).getNumber());
                                            getCompanyPhoneInput(activity).setText(((InvoiceSettings) getAddressSelectList(activity).get(index)).getPhone());
                                            getInvoiceAddressEdit(activity).setText(((InvoiceSettings) getAddressSelectList(activity).get(index)).getAddress());
                                            getBankAccountInput(activity).setText(((InvoiceSettings) getAddressSelectList(activity).get(index)).getBankAccount());
                                            getNoteText(activity).setText(((InvoiceSettings) getAddressSelectList(activity).get(index)).getBank());
                                            getCompanyEdit(activity).setText(((InvoiceSettings) getAddressSelectList(activity).get(index)).getTitle());
                                            getCountdownText(activity).setText(selected.getTitle());
                                        } catch (Exception e) {
                                            // a failed selection leaves the form as it was
                                        }
                                    }
                                }).setCustomAdapter(customAdapter)
                                .setShowCancelButton(true)
                                .setMenuTextInfo(new TextInfo().setFontColor(R.color.black).setFontSize(13))
                                .setCancelButtonText(OrderCompleteSimpleActivity.this.getString(R.string.app_cancel))
                                .setCancelable(false)
                                .setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        return false;
                                    }
                                });

                    } else {
                        showAddInvoiceTitle(OrderCompleteSimpleActivity.this);
                    }
                }
            } else if (v.getId() == R.id.isInvoiceSwitch) {
                // Turning the switch on uses the full maximum discount, and turning it off uses
                // the base maximum discount. Both branches first clear the deal price, price and
                // profits fields, then recalculate. The default discount is applied only when the
                // packingUnit is exactly 1 and the discount is positive.
                if (getInvoiceSwitch(OrderCompleteSimpleActivity.this).isChecked()) {
                    setPayType(OrderCompleteSimpleActivity.this, 1);
                    getPaymentOptionsLayout(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                    getDealPriceEdit(OrderCompleteSimpleActivity.this).setText("");
                    getZzcjPriceText(OrderCompleteSimpleActivity.this).setText("");
                    getProfitsText(OrderCompleteSimpleActivity.this).setText("");
                    if (getPackingUnit(OrderCompleteSimpleActivity.this) == 1) {
                        if (getMaxDiscount(OrderCompleteSimpleActivity.this) > 0) {
                            getDealPriceEdit(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(getMaxDiscount(OrderCompleteSimpleActivity.this)));
                        }
                    }

                    calculateAmounts();
                } else {
                    setPayType(OrderCompleteSimpleActivity.this, 0);
                    getPaymentOptionsLayout(OrderCompleteSimpleActivity.this).setVisibility(View.GONE);
                    getDealPriceEdit(OrderCompleteSimpleActivity.this).setText("");
                    getZzcjPriceText(OrderCompleteSimpleActivity.this).setText("");
                    getProfitsText(OrderCompleteSimpleActivity.this).setText("");
                    if (getPackingUnit(OrderCompleteSimpleActivity.this) == 1) {
                        if (getBaseMaxDiscount(OrderCompleteSimpleActivity.this) > 0) {
                            getDealPriceEdit(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(getBaseMaxDiscount(OrderCompleteSimpleActivity.this)));
                        }
                    }
                    calculateAmounts();
                }

                // Toggling the switch clears the account type, so it must be picked again before
                // submit.
                setSelectedName(OrderCompleteSimpleActivity.this, "");
                getDateText(OrderCompleteSimpleActivity.this).setText(getString(R.string.select_name));

                updateInvoiceViews(OrderCompleteSimpleActivity.this);
            } else if (v.getId() == R.id.button4) {
                Intent intent = new Intent(OrderCompleteSimpleActivity.this, ThreeActivity.class);
                startActivity(intent);

            } else if (v.getId() == R.id.querennaniu) {
                submitOrder();
            } else if (v.getId() == R.id.invoice_bank_row) {
                // The bank list loads asynchronously, so when it is empty this click only starts
                // the request and the menu appears on a later click.
                if (getBankNames(OrderCompleteSimpleActivity.this).length <= 0) {
                    loadBankNames(OrderCompleteSimpleActivity.this);
                }
                if (getBankNames(OrderCompleteSimpleActivity.this).length > 0) {
                    BottomMenu.show(OrderCompleteSimpleActivity.this, getBankNames(OrderCompleteSimpleActivity.this), new OnMenuItemClickListener() {

                                @Override
                                public void onClick(String text, int index) {
                                    // The picked bank name goes into bankAccountText, which
                                    // category 1 validation requires and submitOrder sends as
                                    // invoice_bank.
                                    getNoteText(OrderCompleteSimpleActivity.this).setText(text);
                                }
                            })
                            .setShowCancelButton(true)
                            .setCancelButtonText(OrderCompleteSimpleActivity.this.getString(R.string.app_cancel))
                            .setCancelable(false);
                }
            } else if (v.getId() == R.id.invoice_name_type_row) {
                // The name-type pick updates addressSummaryText and couponIndex.
                if (getShippingOptions(OrderCompleteSimpleActivity.this).length > 0) {
                    BottomMenu.show(OrderCompleteSimpleActivity.this, getShippingOptions(OrderCompleteSimpleActivity.this), new OnMenuItemClickListener() {

                                @Override
                                public void onClick(String text, int index) {
                                    getInvoiceNameTypeText(OrderCompleteSimpleActivity.this).setText(text);
                                    setCouponIndex(OrderCompleteSimpleActivity.this, index);
                                }
                            })
                            .setShowCancelButton(true)
                            .setCancelButtonText(OrderCompleteSimpleActivity.this.getString(R.string.app_cancel))
                            .setCancelable(false);
                }
            } else {
                // Any other view id goes through the camera check, with the id stored at
                // construction.
                cameraTask(position);
            }
        }
    }

    public void requestStoragePermission(Activity view) {
        try {
            // A result of 0 is PERMISSION_GRANTED, so the request runs only when write access is
            // not yet held. The request code is 1.
            if (ContextCompat.checkSelfPermission(view, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                ActivityCompat.requestPermissions(view, storagePermissions, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }
    public TextView priceLabelText;
    public RelativeLayout storeLayout;
    public int loadMode;

    /**
     * Posts the completed order with NoHttp's synchronous call on a background thread, then shows
     * the outcome on the main thread. While building the request it reads activity fields from
     * that background thread.
     */
    public class SaveOrderTask extends AsyncTask<String, Void, String> {

        public HashMap<String, Object> requestParams = new HashMap<String, Object>();

        public SaveOrderTask(HashMap<String, Object> requestParams) {
            this.requestParams = requestParams;
        }

        @Override
        public String doInBackground(String... urls) {
            String result = "";

            try {
                // The endpoint is api/order/save_complete_order under the configured API host.
                String url = Application.getInstance().getApiHost() + "api/order/save_complete_order";

                Request request = NoHttp.createStringRequest(url, com.yanzhenjie.nohttp.RequestMethod.POST);

                // Custom headers carry the token, device and app identity, location, language,
                // currency and rate id, and the session id as an ecsid cookie.
                request.addHeader("RiDiamonds-Token", Application.getInstance().getTokenValue());
                request.addHeader("RiDiamonds-Device-Type", "android");
                request.addHeader("RiDiamonds-AppId", Application.getInstance().appId);
                request.addHeader("RiDiamonds-AppAccount", Application.getInstance().appAccount);
                request.addHeader("RiDiamonds-AppKeyAccess", Application.getInstance().appKeyAccess);
                request.addHeader("RiDiamonds-Version", Application.getInstance().appVersion);
                request.addHeader("RiDiamonds-Device-UniqueID", Application.getInstance().uniqueId);
                request.addHeader("RiDiamonds-Country", Application.getInstance().country);
                request.addHeader("RiDiamonds-Province", Application.getInstance().province);
                request.addHeader("RiDiamonds-City", Application.getInstance().city);
                request.addHeader("RiDiamonds-Lang", Application.getInstance().getLanguage());

                request.addHeader("Cookie", "ecsid=" + Application.getInstance().sessionId);

                request.addHeader("RiDiamonds-Currency", Application.currency);
                request.addHeader("RiDiamonds-Rate-Id", String.valueOf(Application.rateId));

                // Order-level fields are added first, then every entry of requestParams.
                request.add("order_id", String.valueOf(OrderCompleteSimpleActivity.getOrderId(OrderCompleteSimpleActivity.this)));
                request.add("pay_type",  OrderCompleteSimpleActivity.getCouponCode(OrderCompleteSimpleActivity.this));
                request.add("lang", Application.getInstance().getLanguage());
                request.add("account", OrderCompleteSimpleActivity.getInvoiceTitle(OrderCompleteSimpleActivity.this));
                request.add("money_type", OrderCompleteSimpleActivity.getMoneyType(OrderCompleteSimpleActivity.this));
                request.add("is_com_zhuti", OrderCompleteSimpleActivity.getCartCount(OrderCompleteSimpleActivity.this));
                request.add("company_name", OrderCompleteSimpleActivity.getAdrCompanyName(OrderCompleteSimpleActivity.this));

                request.add(requestParams);

                // is_cc is 1 or 0 depending on the last end-price dialog, and 0 if that dialog
                // never ran.
                request.add("is_cc", OrderCompleteSimpleActivity.getIsCc(OrderCompleteSimpleActivity.this));

                String priceValue = requestParams.get("zzcj_price").toString();

                request.add("price", priceValue);
                request.add("cost_pirce",  String.valueOf(OrderCompleteSimpleActivity.getUnitPrice(OrderCompleteSimpleActivity.this)));
                request.add("rate_data",  String.valueOf(OrderCompleteSimpleActivity.getExchangeRate(OrderCompleteSimpleActivity.this)));
                // Example: price 710 with exchangeRate 7.1 gives usd_price of about 100.0. An
                // empty price makes Float.valueOf throw, so result stays empty and the warning
                // path runs.
                request.add("usd_price",  String.valueOf(Float.valueOf(priceValue)/OrderCompleteSimpleActivity.getExchangeRate(OrderCompleteSimpleActivity.this)));

                request.add("is_tiandan_type", String.valueOf(OrderCompleteSimpleActivity.getSelectedPayIndex(OrderCompleteSimpleActivity.this)));
                request.add("is_update_we", String.valueOf(OrderCompleteSimpleActivity.getOrderStatusCode(OrderCompleteSimpleActivity.this)));
                request.add("kehu_id", String.valueOf(OrderCompleteSimpleActivity.getDeliveryType(OrderCompleteSimpleActivity.this)));

                request.setSSLSocketFactory(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultSSLSocketFactory());
                request.setHostnameVerifier(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultHostnameVerifier());
                Response response = NoHttp.startRequestSync(request);
                if(Application.debugMode == true) {
                    System.out.println((String) response.get());
                }
                // A successful body is used only when ValidatorUtil.check accepts it; if the check
                // itself throws, the body is used anyway.
                if (response.isSucceed()) {
                    String data = (String) response.get();
                    try {
                        if (ValidatorUtil.check(data)) {
                            result = data;
                        } else {
                            loadMode = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = data;
                    }
                } else {
                    loadMode = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        public void onPostExecute(String result) {
            // The cost-detail panel is hidden whatever the outcome.
            OrderCompleteSimpleActivity.getAddressLayout(OrderCompleteSimpleActivity.this).setVisibility(View.GONE);

            try {
                if (result != null && !result.isEmpty()) {
                    JSONObject rootValues = new JSONObject(result);

                    String statusValue = "";
                    String messageValue = "";

                    // getString throws for a missing code or msg, which jumps to the catch.
                    if (rootValues.getString("code") != null) {
                        statusValue = rootValues.getString("code");
                    }
                    if (rootValues.getString("msg") != null) {
                        messageValue = rootValues.getString("msg");
                    } else {
                        messageValue = getString(R.string.data_abnormals);
                    }

                    // On code 200 the success tip shows, the result block appears with the data
                    // string, loadMode becomes 2 and invoiceCate stays 1, which keeps submitOrder
                    // locked.
                    if (statusValue.equals("200")) {

                        TipDialog.show(OrderCompleteSimpleActivity.this, "OK", TipDialog.TYPE.SUCCESS).setTipTime(10);

                        OrderCompleteSimpleActivity.getStoreLayout(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                        OrderCompleteSimpleActivity.getOrderIdText(OrderCompleteSimpleActivity.this).setText(rootValues.getString("data"));

                        loadMode = 2;
                    } else {
                        // Any other code releases the lock so the user can try again.
                        if (loadMode == 1) { loadMode = 0; }
                        invoiceCate = 0;
                        TipDialog.show(OrderCompleteSimpleActivity.this, messageValue, TipDialog.TYPE.ERROR).setTipTime(5000);
                    }
                } else {
                    TipDialog.show(OrderCompleteSimpleActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.WARNING).setTipTime(5000);
                    loadMode = 0;
                    invoiceCate = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The broadcast goes out after every attempt, whether it succeeded or not.
            Intent intent = new Intent("com.example.broadcasttest.LOCAL_BROADCAST");
            intent.putExtra("IntentType", "UpdateCancelOrderMsgs");
            OrderCompleteSimpleActivity.getLocalBroadcastManager(OrderCompleteSimpleActivity.this).sendBroadcast(intent);
        }
    }

    /**
     * Handles the replies for code12, code13, code15 and code16 in one place, branching on the
     * request code.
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
                    if (body != null && body.length() > 0) {
                        JSONObject result = new JSONObject(body);
                        // Both code and msg are required; if either is missing, the call throws
                        // and the catch below runs.
                        int responseCode = result.getInt("code");
                        String message = result.getString("msg");
                        if (responseCode == 200) {
                            // Order info: fees, pick lists, goods and price state, invoice
                            // companies and commission brackets, and finally the default deal
                            // price.
                            if (requestCode == NetworkManager.code12) {
                                JSONObject data = result.getJSONObject("data");
                                setIsServicePrice(OrderCompleteSimpleActivity.this, data.getInt("is_service_price"));
                                setDeliveryMode(OrderCompleteSimpleActivity.this, data.getInt("is_look_service_price"));
                                setServicePrice(OrderCompleteSimpleActivity.this, data.getDouble("service_price"));
                                setColorlessBl(OrderCompleteSimpleActivity.this, data.getInt("colorless_bl"));
                                setColorsBl(OrderCompleteSimpleActivity.this, data.getInt("colors_bl"));
                                setLookServiceFee(OrderCompleteSimpleActivity.this, data.getDouble("look_service_price"));
                                setLateServicePrice(OrderCompleteSimpleActivity.this, data.getDouble("late_service_price"));
                                // The look-service fee is shown rounded up to a whole amount.
                                getLookServicePriceText(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(Math.ceil(getLookServiceFee(OrderCompleteSimpleActivity.this))));
                                if (getLookServiceFee(OrderCompleteSimpleActivity.this) > 0.0d) {
                                    getLookServicePriceLayout(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                                }
                                // When the order's is_niming is positive, the anonymous service price row is shown.
                                // The same flag later locks the payment choice further down.
                                if (data.getJSONObject("order").getInt("is_niming") > 0) {
                                    getNimingServicePriceLayout(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                                }
                                // The service price row and its price appear if any one of three holds:
                                // the look-service price is non-zero, the order is is_niming, or
                                // the late-service price is non-zero.
                                if (getLookServiceFee(OrderCompleteSimpleActivity.this) > 0.0d || data.getJSONObject("order").getInt("is_niming") > 0 || getLateServicePrice(OrderCompleteSimpleActivity.this) > 0.0d) {
                                    getServicePriceText(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(Math.ceil(getServicePrice(OrderCompleteSimpleActivity.this))));
                                    getServicePriceLayout(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                                }
                                // Pick lists for the pay-type and account-type menus.
                                setCartItems(OrderCompleteSimpleActivity.this, data.getJSONArray("trading_pay_type"));
                                setTradingAccountTypes(OrderCompleteSimpleActivity.this, data.getJSONArray("trading_account_type"));
                                setGiftItems(OrderCompleteSimpleActivity.this, data.getJSONArray("public_trading_account_type"));
                                setTradingMoneyTypes(OrderCompleteSimpleActivity.this, data.getJSONArray("trading_money_type"));
                                setRetryCount(OrderCompleteSimpleActivity.this, data.getInt("is_selling_base_salary"));
                                setPendingCount(OrderCompleteSimpleActivity.this, data.getInt("is_change_end_price"));
                                setInvoiceRate(OrderCompleteSimpleActivity.this, Double.valueOf(data.getString("other_tax_bl")));
                                // Anonymous orders force category 2 with the invoice flag set, and
                                // hide invoiceCateA.
                                if (data.getJSONObject("order").getInt("is_niming") > 0) {
                                    getAlipayRadio(OrderCompleteSimpleActivity.this).setVisibility(View.GONE);
                                    getServicePriceLayout(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                                    getInvoiceCateBRadio(OrderCompleteSimpleActivity.this).setChecked(true);
                                    getInvoiceLayout(OrderCompleteSimpleActivity.this).setVisibility(View.GONE);
                                    setPayChannel(OrderCompleteSimpleActivity.this, 2);
                                    setPayType(OrderCompleteSimpleActivity.this, 1);
                                } else {
                                    getAlipayRadio(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                                }
                                // Making forMinEndPriceBut visible lets the end-price dialog
                                // update isCc.
                                getSubmitButton(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                                // The deal price and other tax fields are made read-only for
                                // every loaded order, whatever is_change_price says.
                                getDealPriceEdit(OrderCompleteSimpleActivity.this).setFocusable(false);
                                getDealPriceEdit(OrderCompleteSimpleActivity.this).setFocusableInTouchMode(false);
                                getOtherTacInput(OrderCompleteSimpleActivity.this).setFocusable(false);
                                getOtherTacInput(OrderCompleteSimpleActivity.this).setFocusableInTouchMode(false);
                                JSONObject customPriceData = data.getJSONObject("goods_custom_priceData");
                                // categoryInfo must be set before any getDetailJson call, since
                                // that accessor returns it.
                                setOrderJson(OrderCompleteSimpleActivity.this, data.getJSONObject("order"));
                                setCategoryInfo(OrderCompleteSimpleActivity.this, data.getJSONObject("goods"));
                                setBalance(OrderCompleteSimpleActivity.this, DecimalUtils.roundToTwoDecimalsFromString(getDetailJson(OrderCompleteSimpleActivity.this).getString("min_price_private")));
                                setCreditLimit(OrderCompleteSimpleActivity.this, DecimalUtils.roundToTwoDecimalsFromString(getDetailJson(OrderCompleteSimpleActivity.this).getString("custom_min_shop_price")));
                                // priceText shows the ordered piece count, and dealPriceText
                                // (through getQuantityText) shows the ordered weight.
                                getPriceText(OrderCompleteSimpleActivity.this).setText(String.valueOf(getDetailJson(OrderCompleteSimpleActivity.this).getInt("order_goods_number")));
                                getQuantityText(OrderCompleteSimpleActivity.this).setText(getDetailJson(OrderCompleteSimpleActivity.this).getString("order_goods_weight"));
                                setNotBaseSalaryBl(OrderCompleteSimpleActivity.this, Double.valueOf(getDetailJson(OrderCompleteSimpleActivity.this).getString("not_base_salary_bl")));
                                setGoodsId(OrderCompleteSimpleActivity.this, getDetailJson(OrderCompleteSimpleActivity.this).getInt("goods_id"));
                                setPackingUnit(OrderCompleteSimpleActivity.this, getDetailJson(OrderCompleteSimpleActivity.this).getInt("is_packing_unit"));
                                setOrderType(OrderCompleteSimpleActivity.this, getOrderJson(OrderCompleteSimpleActivity.this).getInt("order_type"));
                                setDeliveryType(OrderCompleteSimpleActivity.this, getOrderJson(OrderCompleteSimpleActivity.this).getInt("user_address_id"));
                                int changePrice = getOrderJson(OrderCompleteSimpleActivity.this).getInt("is_change_price");
                                getExpressText(OrderCompleteSimpleActivity.this).setText(getDetailJson(OrderCompleteSimpleActivity.this).getString("goods_sn"));
                                setUnitPrice(OrderCompleteSimpleActivity.this, Float.parseFloat(customPriceData.getString("goods_price")));
                                // These setText calls do not run the quantity and weight watcher
                                // logic yet, because invoiceEnabled is still false.
                                setTotalWeight(OrderCompleteSimpleActivity.this, Double.valueOf(getDetailJson(OrderCompleteSimpleActivity.this).getString("order_goods_weight")));
                                getWeightInput(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatThreeDecimalsFromString(getDetailJson(OrderCompleteSimpleActivity.this).getString("order_goods_weight")));
                                setQuantity(OrderCompleteSimpleActivity.this, Integer.valueOf(getDetailJson(OrderCompleteSimpleActivity.this).getString("order_goods_number")));
                                // More than one piece shows the quantity page.
                                if (getQuantity(OrderCompleteSimpleActivity.this) > 1) {
                                    getContentScroll(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                                } else {
                                    getContentScroll(OrderCompleteSimpleActivity.this).setVisibility(View.GONE);
                                }
                                // With is_change_price 0, the quantity and weight fields are
                                // locked and phoneText shows tiandan_not_edit.
                                if (changePrice == 0) {
                                    getGoodsNumberEdit(OrderCompleteSimpleActivity.this).setFocusable(false);
                                    getGoodsNumberEdit(OrderCompleteSimpleActivity.this).setFocusableInTouchMode(false);
                                    getGoodsNumberEdit(OrderCompleteSimpleActivity.this).setClickable(false);
                                    getWeightInput(OrderCompleteSimpleActivity.this).setFocusable(false);
                                    getWeightInput(OrderCompleteSimpleActivity.this).setFocusableInTouchMode(false);
                                    getWeightInput(OrderCompleteSimpleActivity.this).setClickable(false);
                                    getTaxText(OrderCompleteSimpleActivity.this).setText(getString(R.string.tiandan_not_edit));
                                } else {
                                    getGoodsNumberEdit(OrderCompleteSimpleActivity.this).setFocusable(true);
                                    getGoodsNumberEdit(OrderCompleteSimpleActivity.this).setFocusableInTouchMode(true);
                                    getGoodsNumberEdit(OrderCompleteSimpleActivity.this).setClickable(true);
                                    getWeightInput(OrderCompleteSimpleActivity.this).setFocusable(true);
                                    getWeightInput(OrderCompleteSimpleActivity.this).setFocusableInTouchMode(true);
                                    getWeightInput(OrderCompleteSimpleActivity.this).setClickable(true);
                                    getTaxText(OrderCompleteSimpleActivity.this).setText(getString(R.string.tiandan_zhongliang_not_edit));
                                }
                                float total;
                                // For type 6 per-weight goods the total is unitPrice times the
                                // ordered weight, rounded up: 8 times 2.1 gives 16.8, stored as
                                // 17.00, while the local total keeps 16.8.
                                if (getOrderType(OrderCompleteSimpleActivity.this) == 6 && getPackingUnit(OrderCompleteSimpleActivity.this) >= 2) {
                                    total = getUnitPrice(OrderCompleteSimpleActivity.this) * Float.valueOf(String.valueOf(getTotalWeight(OrderCompleteSimpleActivity.this)));
                                    setTotal(OrderCompleteSimpleActivity.this, getUnitPrice(OrderCompleteSimpleActivity.this) * Float.valueOf(String.valueOf(getTotalWeight(OrderCompleteSimpleActivity.this))));
                                    setTotal(OrderCompleteSimpleActivity.this, DecimalUtils.roundToTwoDecimals(Math.ceil(getUnitPrice(OrderCompleteSimpleActivity.this) * Float.valueOf(String.valueOf(getTotalWeight(OrderCompleteSimpleActivity.this))))));
                                } else {
                                    total = getUnitPrice(OrderCompleteSimpleActivity.this);
                                    setTotal(OrderCompleteSimpleActivity.this, getUnitPrice(OrderCompleteSimpleActivity.this));
                                }
                                // Applies the order's currency to every money-type label.
                                setCurrency(OrderCompleteSimpleActivity.this, data.getJSONObject("currency"));
                                getGoodsNumberEdit(OrderCompleteSimpleActivity.this).setText(getDetailJson(OrderCompleteSimpleActivity.this).getString("order_goods_number"));
                                if (getOrderType(OrderCompleteSimpleActivity.this) == 6) {
                                    if (getPackingUnit(OrderCompleteSimpleActivity.this) == 1) {
                                        getPhoneText(OrderCompleteSimpleActivity.this).setText(getString(R.string.chengben_danli) + "(" + getCurrencySymbol(OrderCompleteSimpleActivity.this) + " " + getCurrencyCode(OrderCompleteSimpleActivity.this) + ")");
                                        getNameText(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(getTotal(OrderCompleteSimpleActivity.this)));
                                    } else {
                                        getPhoneText(OrderCompleteSimpleActivity.this).setText(getString(R.string.chegnben_kela_danjia) + "(" + getCurrencySymbol(OrderCompleteSimpleActivity.this) + " " + getCurrencyCode(OrderCompleteSimpleActivity.this) + ")");
                                        getNameText(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimalsFloat(getUnitPrice(OrderCompleteSimpleActivity.this)));
                                    }
                                    // Formatting with US symbols keeps a dot as decimal separator,
                                    // so Float.valueOf can read the text back. The result is shown
                                    // in costPriceText through getAmountText.
                                    float amount = Float.valueOf(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(total));
                                    getAmountText(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimalsFromString(String.valueOf(amount)));
                                } else {
                                    getAmountText(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimalsFromString(String.valueOf(getTotal(OrderCompleteSimpleActivity.this))));
                                    getNameText(OrderCompleteSimpleActivity.this).setText(getCurrencySymbol(OrderCompleteSimpleActivity.this) + " " + getUnitPrice(OrderCompleteSimpleActivity.this) + " " + getCurrencyCode(OrderCompleteSimpleActivity.this));
                                }
                                if (Application.getInstance().hasUserAction("show_cost_price") && getPackingUnit(OrderCompleteSimpleActivity.this) == 1) {
                                    int pageType = getOrderType(OrderCompleteSimpleActivity.this);
                                    int fixedPriceType = AppConfig.TYPE_FIXED_PRICE;
                                }
                                // Starts the bill request; its reply arrives after this handler
                                // returns.
                                refreshGoodsViews(OrderCompleteSimpleActivity.this);
                                // From here on, the quantity and weight watchers recompute on each
                                // edit.
                                setInvoiceEnabled(OrderCompleteSimpleActivity.this, true);
                                // A single piece skips the quantity page: refreshQuantityAndPrice
                                // finds the field equal to quantity and moves on to bodyScroll.
                                if (getQuantity(OrderCompleteSimpleActivity.this) <= 1) {
                                    applySingleGoodsView(OrderCompleteSimpleActivity.this);
                                    getToolbar(OrderCompleteSimpleActivity.this).setLeftTitle(getString(R.string.order_wancheng_title));
                                }
                                if (getPackingUnit(OrderCompleteSimpleActivity.this) == 1) {
                                    getToolbar(OrderCompleteSimpleActivity.this).setLeftTitle(getString(R.string.order_wancheng_title));
                                }
                                // adr_company_name is sent as company_name on save; the other
                                // three values are only stored.
                                setAdrCompanyName(OrderCompleteSimpleActivity.this, getOrderJson(OrderCompleteSimpleActivity.this).getString("adr_company_name"));
                                setAdrTaxNumber(OrderCompleteSimpleActivity.this, getOrderJson(OrderCompleteSimpleActivity.this).getString("adr_tax_number"));
                                setAdrCompanyBank(OrderCompleteSimpleActivity.this, getOrderJson(OrderCompleteSimpleActivity.this).getString("adr_company_bank"));
                                setAdrBankAccount(OrderCompleteSimpleActivity.this, getOrderJson(OrderCompleteSimpleActivity.this).getString("adr_bank_account"));
                                JSONArray invoiceArray = data.getJSONArray("invoice_company_list");
                                if (invoiceArray.length() > 0) {
                                    for (int j = 0; j < invoiceArray.length(); j++) {
                                        InvoiceSettings address = new InvoiceSettings();
                                        // Each company's user_address_id is forced to 0 before it
                                        // is loaded, and the first company becomes the selection.
                                        invoiceArray.getJSONObject(j).put("user_address_id", 0);
                                        address.loadFromJson(invoiceArray.getJSONObject(j));
                                        getAddressList(OrderCompleteSimpleActivity.this).add(address);
                                    }
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).setInvoiceId(getAddressList(OrderCompleteSimpleActivity.this).get(0).getInvoiceId());
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).setDefault(getAddressList(OrderCompleteSimpleActivity.this).get(0).isDefault());
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).setNumber(getAddressList(OrderCompleteSimpleActivity.this).get(0).getNumber());
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).setPhone(getAddressList(OrderCompleteSimpleActivity.this).get(0).getPhone());
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).setAddress(getAddressList(OrderCompleteSimpleActivity.this).get(0).getAddress());
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).setBankAccount(getAddressList(OrderCompleteSimpleActivity.this).get(0).getBankAccount());
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).setBank(getAddressList(OrderCompleteSimpleActivity.this).get(0).getBank());
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).setTitle(getAddressList(OrderCompleteSimpleActivity.this).get(0).getTitle());
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).setNameType(getAddressList(OrderCompleteSimpleActivity.this).get(0).getNameType());
                                    setSelectedInvoiceId(OrderCompleteSimpleActivity.this, getSelectedAddress(OrderCompleteSimpleActivity.this).getInvoiceId());
                                }
                                JSONArray commissionArray = data.getJSONArray("goods_commission");
                                if (commissionArray.length() > 0) {
                                    for (int j2 = 0; j2 < commissionArray.length(); j2++) {
                                        GoodsCommission commision = new GoodsCommission();
                                        commision.fromJson(commissionArray.getJSONObject(j2));
                                        getCouponList(OrderCompleteSimpleActivity.this).add(commision);
                                    }
                                }
                                setMaxDiscount(OrderCompleteSimpleActivity.this, DecimalUtils.roundToTwoDecimalsFromString(getDetailJson(OrderCompleteSimpleActivity.this).getString("sold_price")));
                                // Default deal price from sold_price: the flat amount for
                                // packingUnit 1, otherwise sold_price times the ordered weight
                                // rounded up, so 100 times 1.234 gives 124.00. Nothing is filled
                                // when sold_price is 0 or less.
                                if (getPackingUnit(OrderCompleteSimpleActivity.this) == 1 && getOrderType(OrderCompleteSimpleActivity.this) == AppConfig.TYPE_FIXED_PRICE) {
                                    if (getMaxDiscount(OrderCompleteSimpleActivity.this) > 0.0d) {
                                        // The setText also fires the deal-price watcher, so
                                        // calculateAmounts runs there as well.
                                        getDealPriceEdit(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(getMaxDiscount(OrderCompleteSimpleActivity.this)));
                                        calculateAmounts();
                                    }
                                } else if (getMaxDiscount(OrderCompleteSimpleActivity.this) > 0.0d) {
                                    if (getPackingUnit(OrderCompleteSimpleActivity.this) == 1) {
                                        getDealPriceEdit(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(getMaxDiscount(OrderCompleteSimpleActivity.this)));
                                    } else {
                                        getDealPriceEdit(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(Math.ceil(getMaxDiscount(OrderCompleteSimpleActivity.this) * DecimalUtils.roundToThreeDecimalsFromString(getDetailJson(OrderCompleteSimpleActivity.this).getString("order_goods_weight")))));
                                    }
                                    calculateAmounts();
                                }
                                // The plain invoice title defaults to the user's name, in the same
                                // language-dependent order as the radio handler.
                                if (Application.getInstance().getLanguage().equals("en")) {
                                    getCompanyEdit(OrderCompleteSimpleActivity.this).setText(Application.getInstance().getNickName() + " " + Application.getInstance().getUserSurnames());
                                } else {
                                    getCompanyEdit(OrderCompleteSimpleActivity.this).setText(Application.getInstance().getUserSurnames() + Application.getInstance().getNickName());
                                }
                            }
                            // Company list reply: the list is replaced and its first entry is
                            // copied into invoiceSettings; invoiceId is left unchanged here.
                            if (requestCode == NetworkManager.code13) {
                                JSONArray arr = result.getJSONArray("data");
                                getAddressList(OrderCompleteSimpleActivity.this).clear();
                                if (arr.length() > 0) {
                                    for (int a = 0; a < arr.length(); a++) {
                                        InvoiceSettings compDTO = new InvoiceSettings();
                                        arr.getJSONObject(a).put("user_address_id", 0);
                                        compDTO.loadFromJson(arr.getJSONObject(a));
                                        getAddressList(OrderCompleteSimpleActivity.this).add(compDTO);
                                    }
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).setInvoiceId(getAddressList(OrderCompleteSimpleActivity.this).get(0).getInvoiceId());
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).setDefault(getAddressList(OrderCompleteSimpleActivity.this).get(0).isDefault());
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).setNumber(getAddressList(OrderCompleteSimpleActivity.this).get(0).getNumber());
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).setPhone(getAddressList(OrderCompleteSimpleActivity.this).get(0).getPhone());
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).setAddress(getAddressList(OrderCompleteSimpleActivity.this).get(0).getAddress());
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).setBankAccount(getAddressList(OrderCompleteSimpleActivity.this).get(0).getBankAccount());
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).setBank(getAddressList(OrderCompleteSimpleActivity.this).get(0).getBank());
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).setTitle(getAddressList(OrderCompleteSimpleActivity.this).get(0).getTitle());
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).setNameType(getAddressList(OrderCompleteSimpleActivity.this).get(0).getNameType());
                                }
                            }
                            // Saved bill: restores invoice mode, company, currency, weight, count,
                            // note, pay and account types and the deal price, then recalculates.
                            if (requestCode == NetworkManager.code15) {
                                JSONObject data = result.getJSONObject("data");
                                JSONObject billUpdatedWarehouseEntity = data.getJSONObject("order_complete_bill");
                                setPayType(OrderCompleteSimpleActivity.this, billUpdatedWarehouseEntity.getInt("is_invoice"));
                                if (getInvoiceFlagValue(OrderCompleteSimpleActivity.this) == 1) {
                                    // setChecked mirrors the flag without running the switch's
                                    // click handler.
                                    getInvoiceSwitch(OrderCompleteSimpleActivity.this).setChecked(true);
                                } else {
                                    getInvoiceSwitch(OrderCompleteSimpleActivity.this).setChecked(false);
                                }
                                getPaymentOptionsLayout(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                                JSONObject orderBillInvoiceEntity = data.getJSONObject("order_bill_invoice");
                                setPayChannel(OrderCompleteSimpleActivity.this, orderBillInvoiceEntity.getInt("invoice_cate"));
                                // Any invoice_cate other than 1 becomes category 2 with the
                                // invoice flag set to 1 and the plain title row shown.
                                if (getPayChannel(OrderCompleteSimpleActivity.this) != 1) {
                                    getAlipayRadio(OrderCompleteSimpleActivity.this).setChecked(false);
                                    getInvoiceCateBRadio(OrderCompleteSimpleActivity.this).setChecked(true);
                                    setPayType(OrderCompleteSimpleActivity.this, 1);
                                    setPayChannel(OrderCompleteSimpleActivity.this, 2);
                                    getInvoiceLookedUpBRow(OrderCompleteSimpleActivity.this).setVisibility(View.GONE);
                                    getTimeText(OrderCompleteSimpleActivity.this).setText(getString(R.string.zhegnshiputongfapiao));
                                    getInvoiceLayout(OrderCompleteSimpleActivity.this).setVisibility(View.GONE);
                                    getInvoiceLookedUpRow(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                                } else {
                                    // Category 1 takes the company details stored with the bill,
                                    // not those in addressList.
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).setInvoiceId(orderBillInvoiceEntity.getInt("invoice_id"));
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).setDefault(false);
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).setNumber(orderBillInvoiceEntity.getString("invoice_number"));
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).setPhone(orderBillInvoiceEntity.getString("phone"));
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).setAddress(orderBillInvoiceEntity.getString("address"));
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).setBankAccount(orderBillInvoiceEntity.getString("invoice_bank_acc"));
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).setBank(orderBillInvoiceEntity.getString("invoice_bank"));
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).setTitle(orderBillInvoiceEntity.getString("invoice_title"));
                                    getSelectedAddress(OrderCompleteSimpleActivity.this).setNameType(orderBillInvoiceEntity.getInt("invoice_name_type"));
                                    getAlipayRadio(OrderCompleteSimpleActivity.this).setChecked(true);
                                    getInvoiceCateBRadio(OrderCompleteSimpleActivity.this).setChecked(false);
                                    getInvoiceLookedUpBRow(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                                    getTimeText(OrderCompleteSimpleActivity.this).setText(getString(R.string.zhegnshishuifapiao));
                                    getInvoiceLayout(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                                    getInvoiceLookedUpRow(OrderCompleteSimpleActivity.this).setVisibility(View.GONE);
                                    getTaxpayersEdit(OrderCompleteSimpleActivity.this).setText(getSelectedAddress(OrderCompleteSimpleActivity.this).getNumber());
                                    getCompanyPhoneInput(OrderCompleteSimpleActivity.this).setText(getSelectedAddress(OrderCompleteSimpleActivity.this).getPhone());
                                    getInvoiceAddressEdit(OrderCompleteSimpleActivity.this).setText(getSelectedAddress(OrderCompleteSimpleActivity.this).getAddress());
                                    getBankAccountInput(OrderCompleteSimpleActivity.this).setText(getSelectedAddress(OrderCompleteSimpleActivity.this).getBankAccount());
                                    getNoteText(OrderCompleteSimpleActivity.this).setText(getSelectedAddress(OrderCompleteSimpleActivity.this).getBank());
                                    getCompanyEdit(OrderCompleteSimpleActivity.this).setText(getSelectedAddress(OrderCompleteSimpleActivity.this).getTitle());
                                    getCountdownText(OrderCompleteSimpleActivity.this).setText(getSelectedAddress(OrderCompleteSimpleActivity.this).getTitle());
                                    if (getSelectedAddress(OrderCompleteSimpleActivity.this).getNameType() == 0) {
                                        getAddressSummaryText(OrderCompleteSimpleActivity.this).setText(getShippingOptions(OrderCompleteSimpleActivity.this)[0]);
                                    } else {
                                        getAddressSummaryText(OrderCompleteSimpleActivity.this).setText(getShippingOptions(OrderCompleteSimpleActivity.this)[1]);
                                    }
                                }
                                setBillId(OrderCompleteSimpleActivity.this, billUpdatedWarehouseEntity.getInt("bill_id"));
                                refreshInvoiceViews(OrderCompleteSimpleActivity.this);
                                setSelectedPayIndex(OrderCompleteSimpleActivity.this, Integer.valueOf(billUpdatedWarehouseEntity.getString("is_tiandan_type")));
                                setExchangeRate(OrderCompleteSimpleActivity.this, Float.valueOf(billUpdatedWarehouseEntity.getString("rate_data")));
                                getMoneyTypeText(OrderCompleteSimpleActivity.this).setText("(" + billUpdatedWarehouseEntity.getString("money_type") + ")");
                                getExpiryText(OrderCompleteSimpleActivity.this).setText("(" + billUpdatedWarehouseEntity.getString("money_type") + ")");
                                getPayMethodText(OrderCompleteSimpleActivity.this).setText("(" + billUpdatedWarehouseEntity.getString("money_type") + ")");
                                setMoneyType(OrderCompleteSimpleActivity.this, billUpdatedWarehouseEntity.getString("money_type"));
                                // Example: "$ USD" splits into "$" and "USD". A value without a
                                // space makes parts[1] throw, which ends in the catch below.
                                String[] parts = getMoneyType(OrderCompleteSimpleActivity.this).split(" ");
                                setCurrencySymbol(OrderCompleteSimpleActivity.this, parts[0]);
                                setCurrencyCode(OrderCompleteSimpleActivity.this, parts[1]);
                                String amount2 = billUpdatedWarehouseEntity.getString("profits_price");
                                // An empty profits_price is shown as 0.
                                if (amount2 == null || amount2.isEmpty()) {
                                    amount2 = "0";
                                }
                                getProfitsText(OrderCompleteSimpleActivity.this).setText(amount2);
                                getZzcjPriceText(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimalsFromString(billUpdatedWarehouseEntity.getString("price")));
                                // totalWeight becomes the bill's weight, which is now the upper
                                // bound for weight edits.
                                setTotalWeight(OrderCompleteSimpleActivity.this, Double.valueOf(billUpdatedWarehouseEntity.getString("cj_goods_weight")));
                                getWeightInput(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatThreeDecimalsFromString(billUpdatedWarehouseEntity.getString("cj_goods_weight")));
                                // These setText calls run the watchers, since the order-info reply
                                // already set invoiceEnabled.
                                getGoodsNumberEdit(OrderCompleteSimpleActivity.this).setText(billUpdatedWarehouseEntity.getString("cj_goods_number"));
                                getRemarkEdit(OrderCompleteSimpleActivity.this).setText(billUpdatedWarehouseEntity.getString("note_content"));
                                setCouponCode(OrderCompleteSimpleActivity.this, billUpdatedWarehouseEntity.getString("pay_type"));
                                getAmountText(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimalsFromString(billUpdatedWarehouseEntity.getString("ct_shop_price")));
                                getDeliveryText(OrderCompleteSimpleActivity.this).setText(billUpdatedWarehouseEntity.getString("pay_type"));
                                // The account type is restored only when the invoice flag is 0 or
                                // less or there is no bill id; otherwise it is cleared and must be
                                // picked again.
                                if (getInvoiceFlagValue(OrderCompleteSimpleActivity.this) <= 0 || getBillId(OrderCompleteSimpleActivity.this) <= 0) {
                                    setInvoiceTitle(OrderCompleteSimpleActivity.this, billUpdatedWarehouseEntity.getString("account_type"));
                                    getDateText(OrderCompleteSimpleActivity.this).setText(billUpdatedWarehouseEntity.getString("account_type"));
                                } else {
                                    setInvoiceTitle(OrderCompleteSimpleActivity.this, "");
                                    getDateText(OrderCompleteSimpleActivity.this).setText(getString(R.string.select_name));
                                }
                                // calculateAmounts and checkMinPrice2 then bring the derived views
                                // and the note heading in line with the restored price.
                                getDealPriceEdit(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(billUpdatedWarehouseEntity.getDouble("deal_price")));
                                calculateAmounts();
                                refreshAccountViews(OrderCompleteSimpleActivity.this);
                            }
                            // Bank names: bank_sn for English and bank_name otherwise. An empty
                            // reply leaves the previous array in place.
                            if (requestCode == NetworkManager.code16) {
                                JSONArray identityArray = result.getJSONArray("data");
                                if (identityArray.length() > 0) {
                                    setBankNames(OrderCompleteSimpleActivity.this, new String[identityArray.length()]);
                                    for (int b = 0; b < identityArray.length(); b++) {
                                        if (Application.getInstance().getLanguage().equals("en")) {
                                            getBankNames(OrderCompleteSimpleActivity.this)[b] = identityArray.getJSONObject(b).getString("bank_sn");
                                        } else {
                                            getBankNames(OrderCompleteSimpleActivity.this)[b] = identityArray.getJSONObject(b).getString("bank_name");
                                        }
                                    }
                                }
                            }
                        } else if (requestCode == NetworkManager.code12) {
                            // For code12, only 50008 and 50009 react, with a dialog that closes
                            // the screen. Other codes for this request are ignored, because this
                            // branch comes before the 9999 check.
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
                            // 9999 for any other request logs the user out.
                            Application.getInstance().logout();
                        } else if (requestCode != NetworkManager.code15) {
                            showTipDialog("", message);
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are reported through RemoteLog.
                    if (Application.debugMode) {
                        e.printStackTrace();
                    }
                    RemoteLog.sendError(e.getMessage());
                }
            }
        }

        @Override
        public void onFailed(int requestCode, Response<String> response) {
            // Only network errors show a tip, for 1000 ms; other failures are silent.
            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                OrderCompleteSimpleActivity activity = OrderCompleteSimpleActivity.this;
                TipDialog.show(activity, activity.getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }

        @Override
        public void onFinish(int responseCode) {
            // Dismisses any tip after every request, whether it succeeded or not.
            TipDialog.dismiss();
        }
    }

    public static int status = 6;
    public TextView titleText;
    public TextView invoiceText;
    public TextView invoiceTypeText;
    public TextView moneyTypeText;
    public RadioButton invoiceCateARadio;
    public JSONArray payTypeArray;
    public JSONArray accountTypeArray;
    public JSONArray publicAccountTypeArray;
    public JSONArray moneyTypeArray;
    public JSONObject goodsJson;
    public TextView companyPhoneText;
    public TextView invoiceAddressText;
    public EditText emailEdit;
    public RelativeLayout payLayout;
    public int accountIndex;
    public int retryCount;
    public double shippingCost;
    public InvoiceSettings selectedCompany;
    public int userAddressId;
    public int pendingCount;
    public double lateServicePrice;
    public double minPrice;
    public int rateData;
    public int payChannel;

    // Disables the confirm button while counting down, then restores it and re-attaches its click listener.
    public class ButtonCountDownTimer extends CountDownTimer {
        /**
         * Held weakly, so the timer does not keep the button reachable after the screen goes away.
         */
        public WeakReference<Button> buttonRef;

        /**
         * The TextView passed in must really be a Button, or the cast throws. millisInFuture is
         * the total time and countDownInterval the tick interval, both in milliseconds.
         */
        public ButtonCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.buttonRef = new WeakReference<>((Button) textView);
        }

        @Override
        public void onFinish() {
            // On finish the button gets its active colours, the OK text and a listener that routes
            // querennaniu to submitOrder.
            buttonRef.get().setBackgroundColor(0xFFFAC619);
            buttonRef.get().setTextColor(Color.WHITE);
            buttonRef.get().setText(getString(R.string.ok_button));
            buttonRef.get().setOnClickListener(new ActionClickListener(buttonRef.get().getId()));
            // countdownDone is 0 while the countdown runs and 1 once it ends.
            countdownDone = 1;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick blocks submission and shows the whole seconds left: 7400 ms left shows
            // (7).
            countdownDone = 0;
            buttonRef.get().setBackgroundColor(0xFFEEEEEE);
            buttonRef.get().setTextColor(0xFF333333);
            buttonRef.get().setText(getString(R.string.ok_button) + "(" + (millisUntilFinished / 1000) + ")");
        }
    }


    /*
     * Static accessors that the listeners, callbacks and tasks above call with this activity. Each
     * one reads or writes the field that the rest of the class uses for the same value.
     */
    /**
     * The invoice company details that the order carries (adr_company_name, adr_tax_number,
     * adr_company_bank, adr_bank_account); the company name is sent again with the completed order.
     */
    public String adrCompanyName;
    public String adrTaxNumber;
    public String adrCompanyBank;
    public String adrBankAccount;

    public static EditText getGoodsNumberEdit(OrderCompleteSimpleActivity activity) {
        return activity.goodsNumberEdit;
    }

    /**
     * The cost-detail panel, which SaveOrderTask hides after each save attempt.
     */
    public static RelativeLayout getAddressLayout(OrderCompleteSimpleActivity activity) {
        return activity.addressLayout;
    }

    public static ArrayList<InvoiceSettings> getAddressList(OrderCompleteSimpleActivity activity) {
        return activity.addressList;
    }

    /**
     * Same list as getAddressList; the company picker reads it under this name.
     */
    public static ArrayList<InvoiceSettings> getAddressSelectList(OrderCompleteSimpleActivity activity) {
        return activity.addressList;
    }

    /**
     * Same view as getInvoiceNameTypeText.
     */
    public static TextView getAddressSummaryText(OrderCompleteSimpleActivity activity) {
        return activity.addressSummaryText;
    }

    public static TextView getZzcjPriceText(OrderCompleteSimpleActivity activity) {
        return activity.zzcjPriceText;
    }

    /**
     * The invoiceCateA radio, hidden for anonymous orders and toggled when category 1 is restored
     * or cancelled.
     */
    public static RadioButton getAlipayRadio(OrderCompleteSimpleActivity activity) {
        return activity.alipayRadio;
    }

    /**
     * Gives costPriceText, not amountText; the loader and the bill handler write the cost figure
     * through it.
     */
    public static TextView getAmountText(OrderCompleteSimpleActivity activity) {
        return activity.costPriceText;
    }

    /**
     * Same field as getMaxDiscount and getVatPrice.
     */
    public static double getBaseMaxDiscount(OrderCompleteSimpleActivity activity) {
        return activity.maxDiscount;
    }

    public static int getCartCount(OrderCompleteSimpleActivity activity) {
        return activity.cartCount;
    }

    public static ScrollView getContentScroll(OrderCompleteSimpleActivity activity) {
        return activity.contentScroll;
    }

    public static TextView getCountdownText(OrderCompleteSimpleActivity activity) {
        return activity.countdownText;
    }

    public static String getCouponCode(OrderCompleteSimpleActivity activity) {
        return activity.couponCode;
    }

    public static int getIsCc(OrderCompleteSimpleActivity activity) {
        return activity.isCc;
    }

    public static EditText getDealPriceEdit(OrderCompleteSimpleActivity activity) {
        return activity.dealPriceEdit;
    }

    public static RelativeLayout getNimingServicePriceLayout(OrderCompleteSimpleActivity activity) {
        return activity.nimingServicePriceLayout;
    }

    public static ArrayList<GoodsCommission> getCouponList(OrderCompleteSimpleActivity activity) {
        return activity.couponList;
    }

    public static RelativeLayout getInvoiceLookedUpBRow(OrderCompleteSimpleActivity activity) {
        return activity.invoiceLookedUpBRow;
    }

    public static double getLookServiceFee(OrderCompleteSimpleActivity activity) {
        return activity.lookServiceFee;
    }

    public static String getCurrencyCode(OrderCompleteSimpleActivity activity) {
        return activity.currencyCode;
    }

    /**
     * Gives rateSymbol, which applyRateInfo and the bill loader set.
     */
    public static String getCurrencySymbol(OrderCompleteSimpleActivity activity) {
        return activity.rateSymbol;
    }

    public static int getOrderType(OrderCompleteSimpleActivity activity) {
        return activity.orderType;
    }

    public static TextView getDateText(OrderCompleteSimpleActivity activity) {
        return activity.dateText;
    }

    /**
     * Gives companyAddressText, the pay-type label.
     */
    public static TextView getDeliveryText(OrderCompleteSimpleActivity activity) {
        return activity.companyAddressText;
    }

    public static int getDeliveryType(OrderCompleteSimpleActivity activity) {
        return activity.deliveryType;
    }

    /**
     * Gives categoryInfo, the goods object of the order-info reply, which is null until
     * setCategoryInfo runs.
     */
    public static JSONObject getDetailJson(OrderCompleteSimpleActivity activity) {
        return activity.categoryInfo;
    }

    /**
     * Boxed, so it is null before the order loads and unboxing it then throws.
     */
    public static Double getTotalWeight(OrderCompleteSimpleActivity activity) {
        return activity.totalWeight;
    }

    public static EditText getInvoiceAddressEdit(OrderCompleteSimpleActivity activity) {
        return activity.invoiceAddressEdit;
    }

    public static float getExchangeRate(OrderCompleteSimpleActivity activity) {
        return activity.exchangeRate;
    }

    public static TextView getExpiryText(OrderCompleteSimpleActivity activity) {
        return activity.expiryText;
    }

    /**
     * Gives invoiceBankText, which shows goods_sn.
     */
    public static TextView getExpressText(OrderCompleteSimpleActivity activity) {
        return activity.invoiceBankText;
    }

    public static int getInvoiceFlagValue(OrderCompleteSimpleActivity activity) {
        return activity.invoiceFlag;
    }

    /**
     * Gives deliveryLayout, the bank row inside the category 1 block.
     */
    public static RelativeLayout getInvoiceLayout(OrderCompleteSimpleActivity activity) {
        return activity.deliveryLayout;
    }

    /**
     * Same view as getAddressSummaryText.
     */
    public static TextView getInvoiceNameTypeText(OrderCompleteSimpleActivity activity) {
        return activity.addressSummaryText;
    }

    public static Switch getInvoiceSwitch(OrderCompleteSimpleActivity activity) {
        return activity.invoiceSwitch;
    }

    /**
     * Gives invoiceCompany, the account-type text sent as account.
     */
    public static String getInvoiceTitle(OrderCompleteSimpleActivity activity) {
        return activity.invoiceCompany;
    }

    public static EditText getTaxpayersEdit(OrderCompleteSimpleActivity activity) {
        return activity.taxpayersEdit;
    }

    public static int getBillId(OrderCompleteSimpleActivity activity) {
        return activity.billId;
    }

    public static LocalBroadcastManager getLocalBroadcastManager(OrderCompleteSimpleActivity activity) {
        return activity.localBroadcastManager;
    }

    public static TextView getLookServicePriceText(OrderCompleteSimpleActivity activity) {
        return activity.lookServicePriceText;
    }

    public static double getMaxDiscount(OrderCompleteSimpleActivity activity) {
        return activity.maxDiscount;
    }

    /**
     * Gives amountText, one of the money-type labels.
     */
    public static TextView getMoneyTypeText(OrderCompleteSimpleActivity activity) {
        return activity.amountText;
    }

    public static TextView getNameText(OrderCompleteSimpleActivity activity) {
        return activity.nameText;
    }

    public static EditText getCompanyEdit(OrderCompleteSimpleActivity activity) {
        return activity.companyEdit;
    }

    /**
     * Gives bankAccountText, the bank name view.
     */
    public static TextView getNoteText(OrderCompleteSimpleActivity activity) {
        return activity.bankAccountText;
    }

    public static TextView getOrderIdText(OrderCompleteSimpleActivity activity) {
        return activity.orderIdText;
    }

    public static JSONObject getOrderJson(OrderCompleteSimpleActivity activity) {
        return activity.orderJson;
    }

    public static int getOrderStatusCode(OrderCompleteSimpleActivity activity) {
        return activity.orderStatusCode;
    }

    public static double getServicePrice(OrderCompleteSimpleActivity activity) {
        return activity.servicePrice;
    }

    public static int getOrderId(OrderCompleteSimpleActivity activity) {
        return activity.orderId;
    }

    /**
     * Gives invoiceCategory.
     */
    public static int getPayChannel(OrderCompleteSimpleActivity activity) {
        return activity.invoiceCategory;
    }

    /**
     * Gives addressText2, a money-type label.
     */
    public static TextView getPayMethodText(OrderCompleteSimpleActivity activity) {
        return activity.addressText2;
    }

    /**
     * Gives invoiceFlag, like getInvoiceFlagValue.
     */
    public static int getPayType(OrderCompleteSimpleActivity activity) {
        return activity.invoiceFlag;
    }

    public static RelativeLayout getInvoiceLookedUpRow(OrderCompleteSimpleActivity activity) {
        return activity.invoiceLookedUpRow;
    }

    /**
     * Gives invoiceCompanyLayout, the block shown while the invoice switch is on.
     */
    public static LinearLayout getPaymentOptionsLayout(OrderCompleteSimpleActivity activity) {
        return activity.invoiceCompanyLayout;
    }

    public static TextView getServicePriceText(OrderCompleteSimpleActivity activity) {
        return activity.servicePriceText;
    }

    /**
     * Gives accountIndex, the last picked company row.
     */
    public static int getPendingAction(OrderCompleteSimpleActivity activity) {
        return activity.accountIndex;
    }

    public static EditText getBankAccountInput(OrderCompleteSimpleActivity activity) {
        return activity.bankAccountInput;
    }

    /**
     * Gives costView, the weighable cost label.
     */
    public static TextView getPhoneText(OrderCompleteSimpleActivity activity) {
        return activity.costView;
    }

    public static RelativeLayout getServicePriceLayout(OrderCompleteSimpleActivity activity) {
        return activity.servicePriceLayout;
    }

    public static int getPackingUnit(OrderCompleteSimpleActivity activity) {
        return activity.packingUnit;
    }

    public static double getLateServicePrice(OrderCompleteSimpleActivity activity) {
        return activity.lateServicePrice;
    }

    public static String getMoneyType(OrderCompleteSimpleActivity activity) {
        return activity.moneyType;
    }

    public static TextView getPriceText(OrderCompleteSimpleActivity activity) {
        return activity.priceText;
    }

    public static String[] getBankNames(OrderCompleteSimpleActivity activity) {
        return activity.bankNames;
    }

    public static int getQuantity(OrderCompleteSimpleActivity activity) {
        return activity.quantity;
    }

    /**
     * Gives dealPriceText, which shows the ordered weight.
     */
    public static TextView getQuantityText(OrderCompleteSimpleActivity activity) {
        return activity.dealPriceText;
    }

    public static EditText getWeightInput(OrderCompleteSimpleActivity activity) {
        return activity.weightInput;
    }

    public static EditText getOtherTacInput(OrderCompleteSimpleActivity activity) {
        return activity.otherTacInput;
    }

    /**
     * Gives noteEdit, the reason field that checkMinPrice requires.
     */
    public static EditText getRemarkEdit(OrderCompleteSimpleActivity activity) {
        return activity.noteEdit;
    }

    /**
     * Gives invoiceSettings, the single selected-company object.
     */
    public static InvoiceSettings getSelectedAddress(OrderCompleteSimpleActivity activity) {
        return activity.invoiceSettings;
    }

    public static String getAdrCompanyName(OrderCompleteSimpleActivity activity) {
        return activity.adrCompanyName;
    }

    /**
     * Gives accountSelectType.
     */
    public static int getSelectedPayIndex(OrderCompleteSimpleActivity activity) {
        return activity.accountSelectType;
    }

    public static double getInvoiceRate(OrderCompleteSimpleActivity activity) {
        return activity.invoiceRate;
    }

    public static float getUnitPrice(OrderCompleteSimpleActivity activity) {
        return activity.unitPrice;
    }

    public static RelativeLayout getLookServicePriceLayout(OrderCompleteSimpleActivity activity) {
        return activity.lookServicePriceLayout;
    }

    /**
     * Gives liyouOptions.
     */
    public static String[] getShippingOptions(OrderCompleteSimpleActivity activity) {
        return activity.liyouOptions;
    }

    public static Map<Integer, String> getTradingAccountTypeMap(OrderCompleteSimpleActivity activity) {
        return activity.tradingAccountTypeMap;
    }

    /**
     * Gives invoiceLayout2, the result block shown after a successful save.
     */
    public static RelativeLayout getStoreLayout(OrderCompleteSimpleActivity activity) {
        return activity.invoiceLayout2;
    }

    public static Button getSubmitButton(OrderCompleteSimpleActivity activity) {
        return activity.submitButton;
    }

    public static TextView getProfitsText(OrderCompleteSimpleActivity activity) {
        return activity.profitsText;
    }

    public static EditText getCompanyPhoneInput(OrderCompleteSimpleActivity activity) {
        return activity.companyPhoneInput;
    }

    /**
     * Gives phoneText, the edit-hint label.
     */
    public static TextView getTaxText(OrderCompleteSimpleActivity activity) {
        return activity.phoneText;
    }

    /**
     * Gives companyNameText, the invoice kind label that category 1 validation also requires to be
     * non-empty.
     */
    public static TextView getTimeText(OrderCompleteSimpleActivity activity) {
        return activity.companyNameText;
    }

    public static MyGrayToolbar getToolbar(OrderCompleteSimpleActivity activity) {
        return activity.toolbar;
    }

    /**
     * Gives calculatedPrice.
     */
    public static double getTotal(OrderCompleteSimpleActivity activity) {
        return activity.calculatedPrice;
    }

    /**
     * Gives showMoneyText, which the watchers use for the remaining-goods line.
     */
    public static TextView getTotalText(OrderCompleteSimpleActivity activity) {
        return activity.showMoneyText;
    }

    /**
     * Gives appAccountMap.
     */
    public static Map<Integer, String> getTypeNames(OrderCompleteSimpleActivity activity) {
        return activity.appAccountMap;
    }

    /**
     * Same field as getMaxDiscount.
     */
    public static double getVatPrice(OrderCompleteSimpleActivity activity) {
        return activity.maxDiscount;
    }

    public static RadioButton getInvoiceCateBRadio(OrderCompleteSimpleActivity activity) {
        return activity.invoiceCateBRadio;
    }

    public static boolean isInvoiceEnabled(OrderCompleteSimpleActivity activity) {
        return activity.invoiceEnabled;
    }

    /**
     * Each setter from here on stores the value and returns it unchanged.
     */
    public static double setBalance(OrderCompleteSimpleActivity activity, double value) {
        activity.balance = value;
        return value;
    }

    public static JSONArray setCartItems(OrderCompleteSimpleActivity activity, JSONArray value) {
        activity.cartItems = value;
        return value;
    }

    public static JSONObject setCategoryInfo(OrderCompleteSimpleActivity activity, JSONObject value) {
        activity.categoryInfo = value;
        return value;
    }

    public static String setCouponCode(OrderCompleteSimpleActivity activity, String value) {
        activity.couponCode = value;
        return value;
    }

    public static int setIsCc(OrderCompleteSimpleActivity activity, int value) {
        activity.isCc = value;
        return value;
    }

    public static int setCouponIndex(OrderCompleteSimpleActivity activity, int value) {
        activity.couponIndex = value;
        return value;
    }

    public static JSONArray setTradingMoneyTypes(OrderCompleteSimpleActivity activity, JSONArray value) {
        activity.tradingMoneyTypes = value;
        return value;
    }

    public static double setLookServiceFee(OrderCompleteSimpleActivity activity, double value) {
        activity.lookServiceFee = value;
        return value;
    }

    public static double setCreditLimit(OrderCompleteSimpleActivity activity, double value) {
        activity.creditLimit = value;
        return value;
    }

    public static String setCurrencyCode(OrderCompleteSimpleActivity activity, String value) {
        activity.currencyCode = value;
        return value;
    }

    public static String setCurrencySymbol(OrderCompleteSimpleActivity activity, String value) {
        activity.rateSymbol = value;
        return value;
    }

    public static int setOrderType(OrderCompleteSimpleActivity activity, int value) {
        activity.orderType = value;
        return value;
    }

    public static int setDeliveryMode(OrderCompleteSimpleActivity activity, int value) {
        activity.deliveryMode = value;
        return value;
    }

    public static int setDeliveryType(OrderCompleteSimpleActivity activity, int value) {
        activity.deliveryType = value;
        return value;
    }

    public static Double setTotalWeight(OrderCompleteSimpleActivity activity, Double value) {
        activity.totalWeight = value;
        return value;
    }

    public static float setExchangeRate(OrderCompleteSimpleActivity activity, float value) {
        activity.exchangeRate = value;
        return value;
    }

    /**
     * Stores into publicAccountTypeArray.
     */
    public static JSONArray setGiftItems(OrderCompleteSimpleActivity activity, JSONArray value) {
        activity.publicAccountTypeArray = value;
        return value;
    }

    public static boolean setInvoiceEnabled(OrderCompleteSimpleActivity activity, boolean value) {
        activity.invoiceEnabled = value;
        return value;
    }

    public static int setInvoiceId(OrderCompleteSimpleActivity activity, int value) {
        activity.invoiceId = value;
        return value;
    }

    /**
     * Writes invoiceCompany, like setSelectedName.
     */
    public static String setInvoiceTitle(OrderCompleteSimpleActivity activity, String value) {
        activity.invoiceCompany = value;
        return value;
    }

    public static int setLoadMode(OrderCompleteSimpleActivity activity, int value) {
        activity.loadMode = value;
        return value;
    }

    public static int setBillId(OrderCompleteSimpleActivity activity, int value) {
        activity.billId = value;
        return value;
    }

    public static double setMaxDiscount(OrderCompleteSimpleActivity activity, double value) {
        activity.maxDiscount = value;
        return value;
    }

    public static int setColorlessBl(OrderCompleteSimpleActivity activity, int value) {
        activity.colorlessBl = value;
        return value;
    }

    public static JSONObject setOrderJson(OrderCompleteSimpleActivity activity, JSONObject value) {
        activity.orderJson = value;
        return value;
    }

    public static String setAdrTaxNumber(OrderCompleteSimpleActivity activity, String value) {
        activity.adrTaxNumber = value;
        return value;
    }

    public static String setAdrBankAccount(OrderCompleteSimpleActivity activity, String value) {
        activity.adrBankAccount = value;
        return value;
    }

    public static String setAdrCompanyBank(OrderCompleteSimpleActivity activity, String value) {
        activity.adrCompanyBank = value;
        return value;
    }

    public static double setServicePrice(OrderCompleteSimpleActivity activity, double value) {
        activity.servicePrice = value;
        return value;
    }

    /**
     * Writes invoiceCategory.
     */
    public static int setPayChannel(OrderCompleteSimpleActivity activity, int value) {
        activity.invoiceCategory = value;
        return value;
    }

    /**
     * Writes invoiceFlag.
     */
    public static int setPayType(OrderCompleteSimpleActivity activity, int value) {
        activity.invoiceFlag = value;
        return value;
    }

    /**
     * Writes accountIndex.
     */
    public static int setPendingAction(OrderCompleteSimpleActivity activity, int value) {
        activity.accountIndex = value;
        return value;
    }

    public static int setPendingCount(OrderCompleteSimpleActivity activity, int value) {
        activity.pendingCount = value;
        return value;
    }

    /**
     * Writes jytIndex.
     */
    public static int setPendingQuery(OrderCompleteSimpleActivity activity, int value) {
        activity.jytIndex = value;
        return value;
    }

    /**
     * Writes addressId2.
     */
    public static int setPendingRequest(OrderCompleteSimpleActivity activity, int value) {
        activity.addressId2 = value;
        return value;
    }

    public static JSONArray setTradingAccountTypes(OrderCompleteSimpleActivity activity, JSONArray value) {
        activity.tradingAccountTypes = value;
        return value;
    }

    public static int setColorsBl(OrderCompleteSimpleActivity activity, int value) {
        activity.colorsBl = value;
        return value;
    }

    public static int setPackingUnit(OrderCompleteSimpleActivity activity, int value) {
        activity.packingUnit = value;
        return value;
    }

    public static double setLateServicePrice(OrderCompleteSimpleActivity activity, double value) {
        activity.lateServicePrice = value;
        return value;
    }

    public static String setMoneyType(OrderCompleteSimpleActivity activity, String value) {
        activity.moneyType = value;
        return value;
    }

    public static String[] setBankNames(OrderCompleteSimpleActivity activity, String[] value) {
        activity.bankNames = value;
        return value;
    }

    public static int setQuantity(OrderCompleteSimpleActivity activity, int value) {
        activity.quantity = value;
        return value;
    }

    /**
     * Writes retryCount, which takes is_selling_base_salary.
     */
    public static int setRetryCount(OrderCompleteSimpleActivity activity, int value) {
        activity.retryCount = value;
        return value;
    }

    public static String setAdrCompanyName(OrderCompleteSimpleActivity activity, String value) {
        activity.adrCompanyName = value;
        return value;
    }

    /**
     * Writes invoiceId, like setInvoiceId and setSelectedValue.
     */
    public static int setSelectedInvoiceId(OrderCompleteSimpleActivity activity, int value) {
        activity.invoiceId = value;
        return value;
    }

    public static String setSelectedName(OrderCompleteSimpleActivity activity, String value) {
        activity.invoiceCompany = value;
        return value;
    }

    /**
     * Writes accountSelectType.
     */
    public static int setSelectedPayIndex(OrderCompleteSimpleActivity activity, int value) {
        activity.accountSelectType = value;
        return value;
    }

    public static int setGoodsId(OrderCompleteSimpleActivity activity, int value) {
        activity.goodsId = value;
        return value;
    }

    public static int setSelectedValue(OrderCompleteSimpleActivity activity, int value) {
        activity.invoiceId = value;
        return value;
    }

    public static double setInvoiceRate(OrderCompleteSimpleActivity activity, double value) {
        activity.invoiceRate = value;
        return value;
    }

    public static float setUnitPrice(OrderCompleteSimpleActivity activity, float value) {
        activity.unitPrice = value;
        return value;
    }

    public static int setIsServicePrice(OrderCompleteSimpleActivity activity, int value) {
        activity.isServicePrice = value;
        return value;
    }

    public static double setNotBaseSalaryBl(OrderCompleteSimpleActivity activity, double value) {
        activity.notBaseSalaryBl = value;
        return value;
    }

    /**
     * Writes calculatedPrice.
     */
    public static double setTotal(OrderCompleteSimpleActivity activity, double value) {
        activity.calculatedPrice = value;
        return value;
    }

    /**
     * Runs refreshQuantityAndPrice for single-piece orders.
     */
    public static void applySingleGoodsView(OrderCompleteSimpleActivity activity) {
        activity.refreshQuantityAndPrice();
    }

    public static void loadBankNames(OrderCompleteSimpleActivity activity) {
        activity.loadBankList();
    }

    /**
     * Runs checkMinPrice2 after each deal price edit.
     */
    public static void onDealPriceChanged(OrderCompleteSimpleActivity activity) {
        activity.checkMinPrice2();
    }

    public static void onVatInvoiceSelected(OrderCompleteSimpleActivity activity) {
        activity.showInvoiceTipDialog();
    }

    public static void proceedToCostDetails(OrderCompleteSimpleActivity activity) {
        activity.showCostDetails();
    }

    /**
     * Also runs checkMinPrice2, after a bill is restored.
     */
    public static void refreshAccountViews(OrderCompleteSimpleActivity activity) {
        activity.checkMinPrice2();
    }

    /**
     * Starts the code15 bill request.
     */
    public static void refreshGoodsViews(OrderCompleteSimpleActivity activity) {
        activity.loadRefundList();
    }

    /**
     * Runs updateTaxIdVisibility after a bill is restored.
     */
    public static void refreshInvoiceViews(OrderCompleteSimpleActivity activity) {
        activity.updateTaxIdVisibility();
    }

    public static void showAddInvoiceTitle(OrderCompleteSimpleActivity activity) {
        activity.showInvoiceTipDialog();
    }

    public static void updateInvoiceViews(OrderCompleteSimpleActivity activity) {
        activity.updateTaxIdVisibility();
    }

    /**
     * Applies the currency object through applyRateInfo.
     */
    public static void setCurrency(OrderCompleteSimpleActivity activity, JSONObject currency) {
        activity.applyRateInfo(currency);
    }
}
