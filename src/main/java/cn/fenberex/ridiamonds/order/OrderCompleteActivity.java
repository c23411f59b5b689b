/*
 * Drives a sales order to completion. onCreate finds the views in initView and asks for the order
 * detail, and ResponseListener fills prices, customer, invoice companies, commission tiers and
 * currency from that reply before asking for the saved bill. Watchers on the count, weight, deal
 * price and fee fields call calcPrices, which writes the derived tax, account price, commission
 * and profit views. SendGoToorderData validates the form, checkMinPrice decides whether a
 * below-minimum reason is needed, and updateSummary opens the confirm box with a countdown. After
 * that, submitOrder posts through SaveOrderInfo, with countdownState and imageIndex gating early
 * or repeated posts.
 */
package cn.fenberex.ridiamonds.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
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
import androidx.activity.result.ActivityResultLauncher;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.common.data.model.ImageItem;
import app.common.data.model.OptionItem;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import pub.devrel.easypermissions.EasyPermissions;
import android.view.View;
import cn.fenberex.ridiamonds.R;
import app.common.model.GoodsCommission;
import app.common.model.InvoiceSettings;
import app.util.DecimalUtils;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import cn.fenberex.ridiamonds.Application;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import app.api.NetworkManager;
import app.util.GlideUrlUtils;
import java.util.List;
import app.net.RequestCodes;
import cn.fenberex.ridiamonds.invoice.InvoiceCompanyAddActivity;
import app.common.constant.AppConfig;
import app.util.DateUtil;
import app.util.PermissionHelper;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import cn.fenberex.ridiamonds.ImageViewerActivity;
import cn.fenberex.ridiamonds.select.SelectCustomerCouponsActivity;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.tools.SdkVersionUtils;
import app.engine.ImageEngineFactory;
import app.util.StatusBarHelper;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import cn.fenberex.ridiamonds.customer.SelectCustomerActivity;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import app.adapter.SelectableArrayAdapter;
import cn.fenberex.ridiamonds.ThreeActivity;
import cn.fenberex.ridiamonds.myapp.WebViewIndex;
import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.v3.InputDialog;
import android.os.AsyncTask;
import com.kongzue.dialog.v3.TipDialog;
import app.log.ValidatorUtil;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import java.io.File;
import android.os.CountDownTimer;
import app.log.RemoteLog;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Order completion screen. It walks from a fill-in type choice (typeScroll) to an input form
 * (ydNumberScroll) and then to a summary (scrollBody), and shows every amount in the currency set
 * by applyRateData. It computes tax, commission and payable amounts from the form fields, keeps
 * the invoice, customer type and price fields in step, prompts when the deal price falls below the
 * allowed minimum, and submits payment, customer, coupon and image data through SaveOrderInfo.
 * All of its state is held in public fields, set to their starting values by the constructor;
 * clicks go through ViewClickListener, and most form state is reached through the static getters
 * and setters that take this activity.
 */
public class OrderCompleteActivity extends UserBaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Matches the same action string that registerLocalReceiver registers and that SaveOrderInfo
     * broadcasts after each save. registerLocalReceiver registers LocalBroadcastReceiver, not this
     * class.
     */
    public class LocalReceiver extends BroadcastReceiver {
        public String action = "com.example.broadcasttest.LOCAL_BROADCAST";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (action.equals(intent.getAction())) {
                intent.getStringExtra("IntentType");
            }
        }
    }

    public static int maxImageCount = 6;
    public TextView orderSnText;
    public TextView invoiceTitleText;
    public TextView orderTimeText;
    public TextView invoiceTaxNumberText;
    public TextView orderStatusText;
    public TextView invoiceBankText;
    public TextView goodsCountText;
    public TextView invoiceAccountText;
    public TextView goodsPriceText;
    public TextView invoiceAddressText;
    public TextView totalPriceText;
    public TextView discountText;
    public TextView shippingFeeText;
    public TextView taxFeeText;
    public TextView serviceFeeText;
    public TextView payableText;
    public TextView paidText;
    public RelativeLayout addressLayout;
    public TextView unpaidText;
    public TextView consigneeText;
    public TextView phoneText;
    public TextView addressText;
    public ScrollView contentScrollView;
    public EditText remarkInput;
    public Button submitButton;
    public EditText amountInput;
    public EditText accountInput;
    public Button confirmButton;
    public TextView currencyText;
    public EditText bankInput;
    /**
     * Label of the chosen payment type. It starts empty, and SendGoToorderData stops while it is
     * empty. selecZztstate (through setInvoiceTypeName) and the saved bill (through setPayType)
     * fill it, and SaveOrderInfo posts it as pay_type.
     */
    public String paymentNote = "";
    public TextView exchangeRateText;
    public TextView bankNameText;
    public RelativeLayout currencyLayout;
    public TextView accountNameText;
    public RelativeLayout exchangeRateLayout;
    public TextView accountNumberText;
    public IntentFilter intentFilter;
    public TextView amountText;
    public LocalBroadcastReceiver localReceiver;
    public TextView convertedAmountText;
    public LocalBroadcastManager localBroadcastManager;
    public EditText contactNameInput;
    public EditText contactPhoneInput;
    public int selectedBankIndex;
    public Switch invoiceSwitch;
    public EditText companyNameInput;
    public ImageView goodsImage;
    public Switch commissionSwitch;
    public EditText taxNumberInput;
    public ImageView backIcon;
    public TextView couponText;
    public ImageView couponArrow;
    public LinearLayout invoiceLayout;
    public TextView commissionText;
    public ImageView commissionArrow;
    public LinearLayout commissionLayout;
    /**
     * Read from the launching intent's order_id extra in onCreate; 0 or less ends the screen
     * there. It keys the detail request, the bill request and the save request.
     */
    public int orderId = 0;
    public TextView commissionRateText;
    public ImageView addressArrow;
    public LinearLayout bankLayout;
    public TextView commissionAmountText;
    public ImageView bankArrow;
    public LinearLayout accountLayout;
    public TextView depositText;
    public ImageView voucherImage;
    public RadioButton personalRadio;
    public TextView balanceText;
    public ImageView uploadImage;
    public RadioButton companyRadio;
    public ImageView deleteImage;
    public RelativeLayout personalLayout;
    public JSONArray goodsList;
    public ImageView payCheckIcon;
    public RelativeLayout companyLayout;
    public ActivityResultLauncher<Intent> activityLauncher;
    public JSONArray couponList;
    public ImageView bankCheckIcon;
    public RelativeLayout payTypeLayout;
    public boolean isSubmitting;
    public JSONArray goodsArray;
    public TextView payTypeText;
    public LinearLayout goodsLayout;
    public RelativeLayout couponLayout;
    public JSONArray accountArray;
    public TextView invoiceTypeText;
    public LinearLayout payLayout;
    public RelativeLayout invoiceTypeLayout;
    public JSONArray bankArray;
    public TextView invoiceContentText;
    public RelativeLayout invoiceContentLayout;
    public RelativeLayout invoiceTitleLayout;
    public JSONObject orderJson;
    public TextView emailText;
    public RelativeLayout emailLayout;
    public RadioGroup invoiceTypeGroup;
    public JSONObject billJson;
    public TextView countdownText;
    public RelativeLayout countdownLayout;
    public RadioGroup titleTypeGroup;
    public TextView tipText;
    public RelativeLayout tipLayout;
    public EditText emailInput;
    public RelativeLayout remarkLayout;
    public RelativeLayout voucherLayout;
    public EditText registerAddressInput;
    public ScrollView orderScrollView;
    public ImageView receiptImage;
    public EditText registerPhoneInput;
    public ScrollView invoiceScrollView;
    public ImageView licenseImage;
    public EditText bankNameInput;
    public TextView goodsNameText;
    public ImageView frontImage;
    public EditText bankAccountInput;
    public TextView goodsSnText;
    public ImageView backImage;
    public EditText receiverInput;
    public TextView goodsWeightText;
    public TextView timeText;
    public TextView noticeText;
    public TextView goodsColorText;
    public TextView payStatusText;
    public TextView commissionTotalText;
    public TextView goodsClarityText;
    public TextView uploadHintText;
    public TextView commissionUnitText;
    public MyGrayToolbar toolbar;
    public TextView goodsCutText;
    public TextView ruleText;
    public TextView goodsPolishText;
    public TextView agreementText;
    /**
     * Written from the order's order_type by setOrderType and read back through tradeTypeOf and
     * getGoodsType. The value 6 (weightPricedGoodsType) selects weight-based pricing in
     * refreshOrderSummary and in the detail reply; it is also compared with AppConfig's
     * fixed-price and weighable types.
     */
    public int goodsType = 0;
    public int itemCount = 0;
    public Map<Integer, String> bankNames = new HashMap<>();
    public Map<Integer, String> accountNames = new HashMap<>();
    public Map<Integer, String> payTypeNames = new HashMap<>();
    public Map<Integer, String> currencyNames = new HashMap<>();
    public String currencyPrefix = "";
    /**
     * Defaults until applyRateData runs with the detail reply's currency object. The saved bill
     * later replaces the rate and splits its money_type into symbol and code through setCostValueA
     * and setCostValueB.
     */
    public String currencySymbol = "$";
    /**
     * Divisor for usd_price in SaveOrderInfo. A price text of 700 at a rate of 7.0 posts 100.0.
     * The bill's rate_data replaces it through setRateData.
     */
    public float exchangeRate = 1.0F;
    public String currencyCode = "USD";
    public Double rateValue = 1.0;
    public int defaultUnit = 1;
    public double basePrice;
    public double convertedTotal = 0.0;
    /**
     * updateDifference acts only while this is 2 or more; it starts at 1.
     */
    public int orderType = 1;
    public int selectedCouponId;
    public int selectedAddressId;
    /**
     * Set from the detail reply's coupons_price. Where it is positive and equal to the user id
     * that Application reports, the coupon row is hidden and coupon queries are skipped:
     * fetchCouponCount returns at once, the deal-price listeners hide the row, and the
     * PENDING_COUNT reply reads it through getSelectedTab.
     */
    public double couponPrice;
    public double commissionPrice;
    public String[] invoiceFields;
    public String[] singleOption;
    public int selectedIndex = 0;
    /**
     * Two labels for the invoice name type. Name type 0 shows entry 0 and any other value entry 1,
     * and the name-type menu in ViewClickListener offers both.
     */
    public String[] titleTypes;
    public int payType;
    public String orderSn;
    public String remark;
    public String currencyLabel;
    public double goodsTotal;
    public double payableTotal;
    public boolean isAgreed;
    public String[] bankOptions;
    public int bankIndex;
    public int accountIndex;
    /**
     * Remote image for picker slot 2. The customer picker result sets it from weixin_code_img; a
     * local pick for slot 2 clears it so the local path is the one checked and uploaded.
     * SaveOrderInfo posts it as update_img.
     */
    public String customerImageUrl;
    public String bankAccount;
    /**
     * Settlement type label chosen in selecJytstate or restored from the bill. Empty blocks
     * SendGoToorderData, and SaveOrderInfo posts it as account. Switching the invoice or
     * invoice-lines setting clears it again.
     */
    public String accountType;
    public String companyName;
    public String taxNumber;
    public String registerAddress;
    public String registerPhone;
    public String invoiceEmail;
    public String[] accountOptions;
    /**
     * 1 when an invoice is issued, 0 when not, posted as is_invoice. With invoiceKind it selects
     * the form: kind 1 needs name, taxpayer number, address, phone, bank and account, kind 2 only
     * a title. It is also reached as taxModeOf, setIsInvoice, setInvoiceType and setInvoiceOn.
     */
    public int invoiceType;
    public int titleType;
    public int invoiceContentType;
    public double taxRate;
    public int commissionType;
    /**
     * Price of the coupon chosen in the coupon picker (request 6000). calcPrices subtracts it from
     * profit, updateSummary lists it as a negative line, and SaveOrderInfo posts it as
     * coupons_price.
     */
    public double couponsPrice;
    public int payStatus;
    public Map<Integer, String> payTypeMap = new HashMap<>();
    public int isInvoice;
    public int pageNo;
    public int decimalPlaces;
    public int selectedPosition = 0;
    public int quantity;
    public ArrayList<OptionItem> optionItems;
    public double couponAmount;
    public double discountAmount;
    public OptionItem selectedOption;
    public int couponId;
    public int addressId;
    public int useCommission;
    public int commissionId;
    public int voucherId;
    public ArrayList<ImageItem> imageItems;
    public int uploadCount;
    public int uploadIndex;
    public int bankId;
    public int accountId;
    public double depositAmount;
    public double balanceAmount;
    public double paidAmount;
    public String[] storagePermissions;
    public int selectedBankPosition;
    public int selectedAccountPosition;
    public int selectedPayPosition;
    public double minAmount;
    public double maxAmount;
    public int countdownSeconds;
    public boolean isCountingDown;
    public ButtonCountdownTimer countDownTimer;
    public PictureSelectorUIStyle uiStyle;
    public PictureWindowAnimationStyle windowAnimationStyle;
    public int themeId;
    public int selectCount;

    /**
     * The handler built on the first line is not kept in a field. The rest of the body sets the
     * starting values the flow reads before any reply arrives.
     */
    public OrderCompleteActivity() {
        new UserBaseActivity.ActivityHandler(Looper.myLooper(), this);
        selectedCouponId = 0;
        selectedAddressId = 0;
        couponPrice = 0.0;
        commissionPrice = 0.0;
        invoiceFields = new String[4];
        singleOption = new String[1];
        selectedIndex = 0;
        titleTypes = new String[2];
        payType = 1;
        orderSn = "";
        remark = "";
        currencyLabel = "$ USD";
        goodsTotal = 0.0;
        payableTotal = 0.0;
        isAgreed = false;
        bankOptions = new String[0];
        bankIndex = 0;
        accountIndex = 0;
        customerImageUrl = "";
        bankAccount = "";
        accountType = "";
        companyName = "";
        taxNumber = "";
        registerAddress = "";
        registerPhone = "";
        invoiceEmail = "";
        accountOptions = new String[0];
        invoiceType = 0;
        titleType = 0;
        invoiceContentType = 0;
        taxRate = 0.0;
        commissionType = 0;
        couponsPrice = 0.0;
        payStatus = 0;
        payTypeMap = new HashMap<>();
        new ArrayList<>();
        isInvoice = 0;
        pageNo = 1;
        decimalPlaces = 2;
        selectedPosition = 0;
        quantity = 1;
        optionItems = new ArrayList<>();
        couponAmount = 0.0;
        discountAmount = 0.0;
        selectedOption = new OptionItem();
        couponId = 0;
        addressId = 0;
        useCommission = 1;
        commissionId = 0;
        voucherId = 0;
        imageItems = new ArrayList<>();
        uploadCount = 0;
        uploadIndex = 0;
        bankId = 0;
        accountId = 0;
        depositAmount = 0.0;
        balanceAmount = 0.0;
        paidAmount = 0.0;
        // The pair that checkStoragePermission requests with code 1 when write access is missing.
        storagePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        selectedBankPosition = -1;
        selectedAccountPosition = -1;
        selectedPayPosition = -1;
        minAmount = 0.0;
        maxAmount = 0.0;
        countdownSeconds = 0;
        isCountingDown = false;
        countDownTimer = null;
        PictureMimeType.ofAll();
        uiStyle = PictureSelectorUIStyle.ofDefaultStyle();
        windowAnimationStyle = PictureWindowAnimationStyle.ofDefaultWindowAnimationStyle();
        themeId = -1;
        selectCount = 0;
    }

    /**
     * Static, so one value for all instances. refreshOrderSummary compares goodsType with it to
     * price by weight.
     */
    public static int weightPricedGoodsType = 6;
    public TextView currencyLabel8;
    public TextView infoText1;
    public TextView currencyLabel9;
    public TextView infoText2;
    public TextView currencyLabel10;
    public TextView currencyLabel11;
    public TextView currencyLabel12;
    public TextView currencyLabel13;
    public TextView currencyLabel14;
    public TextView currencyLabel15;
    public TextView currencyLabel16;
    public TextView currencyLabel17;
    public TextView currencyLabel18;
    public TextView currencyLabel19;
    public RelativeLayout panelLayout1;
    public TextView currencyLabel20;
    public TextView infoText3;
    public ScrollView typeSelectScroll;
    public EditText inputField1;
    public EditText inputField2;
    public EditText inputField3;
    public String weixinCodeImg;
    public TextView infoText4;
    public TextView infoText5;
    public RelativeLayout panelLayout2;
    public TextView infoText6;
    public TextView priceText;
    public EditText weightInput;
    public EditText inputField4;
    public int stateValue3;
    public EditText quantityInput;
    public ImageView iconView1;
    public EditText inputField5;
    public ImageView iconView2;
    public TextView infoText7;
    public ImageView iconView3;
    public LinearLayout optionLayout1;
    public TextView quantityText;
    public ImageView iconView4;
    public LinearLayout optionLayout2;
    public TextView weightText;
    public ImageView iconView5;
    public LinearLayout optionLayout3;
    public ImageView iconView6;
    public LinearLayout optionLayout4;
    public TextView infoText8;
    public ImageView iconView7;
    public RadioButton optionRadio1;
    public TextView infoText9;
    public ImageView iconView8;
    public RadioButton optionRadio2;
    public ImageView iconView9;
    public RelativeLayout panelLayout9;
    public JSONArray dataArray1;
    public ImageView iconView10;
    public RelativeLayout panelLayout10;
    public JSONArray dataArray2;
    public ImageView iconView11;
    public RelativeLayout panelLayout11;
    public boolean stateFlag1;
    public JSONArray dataArray3;
    public TextView infoText10;
    public LinearLayout type3ExtraLayout;
    public RelativeLayout panelLayout12;
    public JSONArray dataArray4;
    public TextView infoText11;
    public LinearLayout type3Layout;
    public RelativeLayout panelLayout13;
    public JSONArray dataArray5;
    public TextView infoText12;
    public RelativeLayout panelLayout4;
    public RelativeLayout panelLayout14;
    public JSONObject dataObject1;
    public TextView infoText13;
    public RelativeLayout panelLayout5;
    public RadioGroup optionGroup1;
    public JSONObject dataObject2;
    public TextView infoText14;
    public RelativeLayout panelLayout6;
    public RadioGroup optionGroup2;
    public TextView infoText15;
    public RelativeLayout panelLayout7;
    public EditText inputField6;
    public RelativeLayout panelLayout3;
    public RelativeLayout panelLayout8;
    public EditText inputField7;
    public ScrollView formScroll;
    public ImageView iconView12;
    public EditText inputField8;
    public ScrollView summaryScroll;
    public ImageView iconView13;
    public EditText inputField9;
    public TextView currencyLabel1;
    public ImageView iconView14;
    public EditText inputField10;
    public TextView currencyLabel2;
    public ImageView iconView15;
    public EditText inputField11;
    public TextView currencyLabel3;
    public TextView infoText16;
    public TextView infoText19;
    public TextView currencyLabel4;
    public TextView infoText17;
    public TextView infoText20;
    public TextView currencyLabel5;
    public TextView infoText18;
    public TextView infoText21;
    public TextView currencyLabel6;
    public TextView infoText22;
    public TextView currencyLabel7;
    public TextView infoText23;
    public int stateValue1 = 0;
    public int stateValue2 = 0;
    public Map<Integer, String> valueMap1 = new HashMap<>();
    public Map<Integer, String> valueMap2 = new HashMap<>();
    public Map<Integer, String> valueMap3 = new HashMap<>();
    public Double amountFactor = 1.0;
    public int maxQuantity = 1;
    /**
     * Goods price from goods_custom_priceData, held as a float. The total price derives from it,
     * and SaveOrderInfo posts it as cost_pirce.
     */
    public float unitPrice = 0.0F;
    public double totalPrice = 0.0;
    /**
     * Fill-in type chosen by ClickTianDanType1 to 3 or restored from the bill's is_tiandan_type.
     * Type 3 shows the luoshi rows in refreshOrderSummary, and SaveOrderInfo posts it as
     * is_tiandan_type.
     */
    public int tianDanType = 1;
    public int stateValue4;
    public String payImage1;
    public String textValue3;
    public String currencyDisplay;
    public boolean stateFlag2;
    public String[] textArray1;
    public int stateValue5;
    public String payImage2;
    public String payImage3;
    public String textValue6;
    public String textValue7;
    public String textValue8;
    public String textValue9;
    public String textValue10;
    public String[] textArray2;
    public int stateValue6;
    public double amount1;
    public double amount2;
    public int stateValue7;
    public Map<Integer, String> valueMap4;
    /**
     * Written from the goods' is_packing_unit by setPackingUnit. At 1 the minimum, sold and
     * plain-invoice prices are used as they are; above 1 they are multiplied by the weight and
     * rounded up, e.g. 400 at 2.345 gives ceil(938.0) = 938.
     */
    public int priceMode;
    public int stateValue8;
    public int stateValue9;
    public int stateValue10;
    public double amount3;
    /**
     * One InvoiceSettings object for the active invoice company. It is filled from the first saved
     * company on load, from the bill, or from a menu pick, and read back through
     * defaultInvoiceProfileOf when the category listener refills the company fields.
     */
    public InvoiceSettings invoiceSettings = new InvoiceSettings();
    public int stateValue11;
    public ArrayList<GoodsCommission> commissionList;
    public int stateValue12;
    public String[] textArray3;
    public int stateValue13;
    public int stateValue14;
    public int stateValue15;
    public double amount4;
    public double amount5;
    public int stateValue16;
    public boolean stateFlag3;
    public ButtonCountdownTimer countdownTimer;
    public PictureSelectorUIStyle pictureUiStyle;
    public PictureWindowAnimationStyle pictureAnimationStyle;
    public int stateValue17;
    public int stateValue18;

    public class LocalBroadcastReceiver extends BroadcastReceiver {
        public String actionName = "com.example.broadcasttest.LOCAL_BROADCAST";

        @Override
        public void onReceive(Context context, Intent intent) {
            //判断广播消息
            if (actionName.equals(intent.getAction())) {
                String intentType = intent.getStringExtra("IntentType");   //拿出传递内容
            }
        }
    }

    public static String getTextValue7(OrderCompleteActivity activity) {
        return activity.textValue7;
    }

    public static MyGrayToolbar getToolbar(OrderCompleteActivity activity) {
        return activity.toolbar;
    }

    public static TextView getRateMoney21(OrderCompleteActivity activity) {
        return activity.rateMoney21;
    }

    public static int setGoodsType(OrderCompleteActivity activity, int value) {
        activity.goodsType = value;
        return value;
    }

    public static String setTextValue7(OrderCompleteActivity activity, String value) {
        activity.textValue7 = value;
        return value;
    }

    public static String getTextValue8(OrderCompleteActivity activity) {
        return activity.textValue8;
    }

    public static TextView getRateMoney22(OrderCompleteActivity activity) {
        return activity.rateMoney22;
    }

    public static int setStateValue9(OrderCompleteActivity activity, int value) {
        activity.stateValue9 = value;
        return value;
    }

    public static EditText getInputField1(OrderCompleteActivity activity) {
        return activity.inputField1;
    }

    /**
     * Null throws from length(). Plain unsigned decimals pass: "12" and "12.5" do, while "12.",
     * ".5", "-3", "1,5" and "1e3" fail the pattern.
     */
    public static boolean isNumeric(String str) {
        if (str.length() == 0) {
            return false;
        }
        return str.matches("^[0-9]+(\\.[0-9]+)?$");
    }

    public static String setTextValue8(OrderCompleteActivity activity, String value) {
        activity.textValue8 = value;
        return value;
    }

    public static TextView getRateMoney23(OrderCompleteActivity activity) {
        return activity.rateMoney23;
    }

    /**
     * Returns the live object, so callers such as the company menu change it in place.
     */
    public static InvoiceSettings getInvoiceSettings(OrderCompleteActivity activity) {
        return activity.invoiceSettings;
    }

    public static TextView getInfoText11(OrderCompleteActivity activity) {
        return activity.infoText11;
    }

    public static LinearLayout getOptionLayout1(OrderCompleteActivity activity) {
        return activity.optionLayout1;
    }

    public static String getCurrencyDisplay(OrderCompleteActivity activity) {
        return activity.currencyDisplay;
    }

    public static EditText getInputField6(OrderCompleteActivity activity) {
        return activity.inputField6;
    }

    public static int setStateValue13(OrderCompleteActivity activity, int value) {
        activity.stateValue13 = value;
        return value;
    }

    public static String getTextValue9(OrderCompleteActivity activity) {
        return activity.textValue9;
    }

    public static String setCurrencyDisplay(OrderCompleteActivity activity, String value) {
        activity.currencyDisplay = value;
        return value;
    }

    public static EditText getInputField7(OrderCompleteActivity activity) {
        return activity.inputField7;
    }

    public static String setTextValue9(OrderCompleteActivity activity, String value) {
        activity.textValue9 = value;
        return value;
    }

    public static TextView getInfoText4(OrderCompleteActivity activity) {
        return activity.infoText4;
    }

    public static EditText getInputField8(OrderCompleteActivity activity) {
        return activity.inputField8;
    }

    public static String setPayImage1(OrderCompleteActivity activity, String value) {
        activity.payImage1 = value;
        return value;
    }

    public static String getTextValue10(OrderCompleteActivity activity) {
        return activity.textValue10;
    }

    public static double getAmount2(OrderCompleteActivity activity) {
        return activity.amount2;
    }

    public static EditText getInputField9(OrderCompleteActivity activity) {
        return activity.inputField9;
    }

    public static Map getValueMap3(OrderCompleteActivity activity) {
        return activity.valueMap3;
    }

    public static String setTextValue10(OrderCompleteActivity activity, String value) {
        activity.textValue10 = value;
        return value;
    }

    public static EditText getInputField2(OrderCompleteActivity activity) {
        return activity.inputField2;
    }

    public static TextView getInfoText1(OrderCompleteActivity activity) {
        return activity.infoText1;
    }

    public static TextView getInfoText9(OrderCompleteActivity activity) {
        return activity.infoText9;
    }

    public static ArrayList getCommissionList(OrderCompleteActivity activity) {
        return activity.commissionList;
    }

    public static double setAmount2(OrderCompleteActivity activity, double value) {
        activity.amount2 = value;
        return value;
    }

    public static EditText getInputField3(OrderCompleteActivity activity) {
        return activity.inputField3;
    }

    public static int getStateValue14(OrderCompleteActivity activity) {
        return activity.stateValue14;
    }

    public static int getStateValue6(OrderCompleteActivity activity) {
        return activity.stateValue6;
    }

    public static TextView getInfoText5(OrderCompleteActivity activity) {
        return activity.infoText5;
    }

    public static String[] getTextArray2(OrderCompleteActivity activity) {
        return activity.textArray2;
    }

    public static int setStateValue14(OrderCompleteActivity activity, int value) {
        activity.stateValue14 = value;
        return value;
    }

    public static int setStateValue6(OrderCompleteActivity activity, int value) {
        activity.stateValue6 = value;
        return value;
    }

    public static String[] getTextArray1(OrderCompleteActivity activity) {
        return activity.textArray1;
    }

    public static TextView getInfoText2(OrderCompleteActivity activity) {
        return activity.infoText2;
    }

    public static JSONArray getDataArray5(OrderCompleteActivity activity) {
        return activity.dataArray5;
    }

    public static int getStateValue2(OrderCompleteActivity activity) {
        return activity.stateValue2;
    }

    public static String[] setTextArray1(OrderCompleteActivity activity, String[] value) {
        activity.textArray1 = value;
        return value;
    }

    /**
     * Same add-company prompt that refreshInvoiceLines and initInvoiceCompanyDialog open.
     */
    public static void callShowInvoiceDialog(OrderCompleteActivity activity) {
        activity.showInvoiceDialog();
    }

    public static JSONArray setDataArray5(OrderCompleteActivity activity, JSONArray value) {
        activity.dataArray5 = value;
        return value;
    }

    public static int setStateValue2(OrderCompleteActivity activity, int value) {
        activity.stateValue2 = value;
        return value;
    }

    public static int getStateValue1(OrderCompleteActivity activity) {
        return activity.stateValue1;
    }

    public static TextView getInfoText6(OrderCompleteActivity activity) {
        return activity.infoText6;
    }

    public static Map getValueMap2(OrderCompleteActivity activity) {
        return activity.valueMap2;
    }

    public static ImageView getIconView12(OrderCompleteActivity activity) {
        return activity.iconView12;
    }

    public static double getAmount1(OrderCompleteActivity activity) {
        return activity.amount1;
    }

    public static boolean getStateFlag2(OrderCompleteActivity activity) {
        return activity.stateFlag2;
    }

    public static Map getValueMap1(OrderCompleteActivity activity) {
        return activity.valueMap1;
    }

    public static int getStateValue11(OrderCompleteActivity activity) {
        return activity.stateValue11;
    }

    public static boolean setStateFlag2(OrderCompleteActivity activity, boolean value) {
        activity.stateFlag2 = value;
        return value;
    }

    public static int setStateValue16(OrderCompleteActivity activity, int value) {
        activity.stateValue16 = value;
        return value;
    }

    public static EditText getInputField11(OrderCompleteActivity activity) {
        return activity.inputField11;
    }

    public static String setPayImage3(OrderCompleteActivity activity, String value) {
        activity.payImage3 = value;
        return value;
    }

    public static int setStateValue11(OrderCompleteActivity activity, int value) {
        activity.stateValue11 = value;
        return value;
    }

    public static EditText getGoodsNumberEdit(OrderCompleteActivity activity) {
        return activity.goodsNumberEdit;
    }

    public static JSONObject getDataObject1(OrderCompleteActivity activity) {
        return activity.dataObject1;
    }

    /**
     * Recomputes the luoshi profit from the shop price and the used invoice lines.
     */
    public static void callCalcDifference(OrderCompleteActivity activity) {
        activity.calcDifference();
    }

    public static ImageView getIconView6(OrderCompleteActivity activity) {
        return activity.iconView6;
    }

    public static int getMaxQuantity(OrderCompleteActivity activity) {
        return activity.maxQuantity;
    }

    public static EditText getInputField5(OrderCompleteActivity activity) {
        return activity.inputField5;
    }

    public static int getStateValue8(OrderCompleteActivity activity) {
        return activity.stateValue8;
    }

    public static ImageView getIconView13(OrderCompleteActivity activity) {
        return activity.iconView13;
    }

    public static int getStateValue7(OrderCompleteActivity activity) {
        return activity.stateValue7;
    }

    public static int setMaxQuantity(OrderCompleteActivity activity, int value) {
        activity.maxQuantity = value;
        return value;
    }

    public static JSONObject setDataObject1(OrderCompleteActivity activity, JSONObject value) {
        activity.dataObject1 = value;
        return value;
    }

    public static RelativeLayout getPanelLayout14(OrderCompleteActivity activity) {
        return activity.panelLayout14;
    }

    public static ImageView getIconView14(OrderCompleteActivity activity) {
        return activity.iconView14;
    }

    public static int setStateValue7(OrderCompleteActivity activity, int value) {
        activity.stateValue7 = value;
        return value;
    }

    /**
     * Opens the confirm summary and starts a fresh countdown.
     */
    public static void callUpdateSummary(OrderCompleteActivity activity) {
        activity.updateSummary();
    }

    public static int setStateValue8(OrderCompleteActivity activity, int value) {
        activity.stateValue8 = value;
        return value;
    }

    public static RadioButton getOptionRadio1(OrderCompleteActivity activity) {
        return activity.optionRadio1;
    }

    public static Map getValueMap4(OrderCompleteActivity activity) {
        return activity.valueMap4;
    }

    public static String setPayImage2(OrderCompleteActivity activity, String value) {
        activity.payImage2 = value;
        return value;
    }

    public static ImageView getIconView1(OrderCompleteActivity activity) {
        return activity.iconView1;
    }

    public static JSONArray setDataArray1(OrderCompleteActivity activity, JSONArray value) {
        activity.dataArray1 = value;
        return value;
    }

    public static String getTextValue6(OrderCompleteActivity activity) {
        return activity.textValue6;
    }

    public static RelativeLayout getPanelLayout2(OrderCompleteActivity activity) {
        return activity.panelLayout2;
    }

    public static ImageView getIconView5(OrderCompleteActivity activity) {
        return activity.iconView5;
    }

    public static ImageView getIconView2(OrderCompleteActivity activity) {
        return activity.iconView2;
    }

    public static JSONArray setDataArray3(OrderCompleteActivity activity, JSONArray value) {
        activity.dataArray3 = value;
        return value;
    }

    public static String setTextValue6(OrderCompleteActivity activity, String value) {
        activity.textValue6 = value;
        return value;
    }

    public static double getAmount3(OrderCompleteActivity activity) {
        return activity.amount3;
    }

    public static Double getAmountFactor(OrderCompleteActivity activity) {
        return activity.amountFactor;
    }

    public static ImageView getIconView3(OrderCompleteActivity activity) {
        return activity.iconView3;
    }

    public static JSONArray setDataArray4(OrderCompleteActivity activity, JSONArray value) {
        activity.dataArray4 = value;
        return value;
    }

    public static ImageView getIconView8(OrderCompleteActivity activity) {
        return activity.iconView8;
    }

    public static RelativeLayout getPanelLayout1(OrderCompleteActivity activity) {
        return activity.panelLayout1;
    }

    public static Double setAmountFactor(OrderCompleteActivity activity, Double value) {
        activity.amountFactor = value;
        return value;
    }

    public static ImageView getIconView4(OrderCompleteActivity activity) {
        return activity.iconView4;
    }

    public static JSONArray setDataArray2(OrderCompleteActivity activity, JSONArray value) {
        activity.dataArray2 = value;
        return value;
    }

    public static ImageView getIconView15(OrderCompleteActivity activity) {
        return activity.iconView15;
    }

    public static double setAmount3(OrderCompleteActivity activity, double value) {
        activity.amount3 = value;
        return value;
    }

    public static EditText getInputField4(OrderCompleteActivity activity) {
        return activity.inputField4;
    }

    public static JSONObject getDataObject2(OrderCompleteActivity activity) {
        return activity.dataObject2;
    }

    public static int setStateValue3(OrderCompleteActivity activity, int value) {
        activity.stateValue3 = value;
        return value;
    }

    public static int getStateValue10(OrderCompleteActivity activity) {
        return activity.stateValue10;
    }

    public static TextView getInfoText3(OrderCompleteActivity activity) {
        return activity.infoText3;
    }

    public static TextView getInfoText7(OrderCompleteActivity activity) {
        return activity.infoText7;
    }

    public static JSONObject setDataObject2(OrderCompleteActivity activity, JSONObject value) {
        activity.dataObject2 = value;
        return value;
    }

    public static int getStateValue4(OrderCompleteActivity activity) {
        return activity.stateValue4;
    }

    public static int setStateValue10(OrderCompleteActivity activity, int value) {
        activity.stateValue10 = value;
        return value;
    }

    /**
     * SaveOrderInfo sends its broadcast through this manager, which registerLocalReceiver sets in
     * onCreate.
     */
    public static LocalBroadcastManager getBroadcastManager(OrderCompleteActivity activity) {
        return activity.broadcastManager;
    }

    public static double getTotalPrice(OrderCompleteActivity activity) {
        return activity.totalPrice;
    }

    public static int setStateValue12(OrderCompleteActivity activity, int value) {
        activity.stateValue12 = value;
        return value;
    }

    /**
     * Result code 400 is shared with the back paths; callers tell outcomes apart by the status
     * extra, ok here and no from back, the toolbar arrow and a missing order id.
     */
    public void ClickGoToOrder(View view) {
        Intent intent = new Intent();
        intent.putExtra("status", "ok");
        setResult(400, intent);
        finish();
    }

    /**
     * Each ClickTianDanType1 to 3 handler records its fill-in type and then swaps the type chooser
     * for the form.
     */
    public void ClickTianDanType1(View view) {
        this.tianDanType = 1;
        this.typeScroll.setVisibility(View.GONE);
        this.ydNumberScroll.setVisibility(View.VISIBLE);
    }

    public void ClickTianDanType2(View view) {
        this.tianDanType = 2;
        this.typeScroll.setVisibility(View.GONE);
        this.ydNumberScroll.setVisibility(View.VISIBLE);
    }

    public void ClickTianDanType3(View view) {
        this.tianDanType = 3;
        this.typeScroll.setVisibility(View.GONE);
        this.ydNumberScroll.setVisibility(View.VISIBLE);
    }

    public void ClickTianDanType4(View view) {
        // Skips the type choice and goes to the count check; refreshOrderSummary moves on to the
        // summary only when the count is within maxQuantity.
        refreshOrderSummary();
    }

    public void GoneViewMessageBox(View view) {
        finish();
    }

    public final void refreshOrderSummary() {
        // Integer.parseInt needs a whole number in the count field; text such as 2.5 or an empty
        // field throws here. A count above maxQuantity keeps the form open with a message.
        if (this.maxQuantity < Integer.parseInt(this.goodsNumberEdit.getText().toString())) {
            showMessage(getString(R.string.data_wenxintishi), getString(R.string.tiandan_number_not_xz));
        } else {
            this.ydNumberScroll.setVisibility(View.GONE);
            this.scrollBody.setVisibility(View.VISIBLE);
        }
        // These summary labels are written whether or not the count passed, so an over-limit count
        // still shows in them.
        this.showYdNumView.setText(this.goodsNumberEdit.getText().toString() + " pc/pcs");
        this.showYdClText.setText(DecimalUtils.formatThreeDecimalsFromString(this.goodsWeightEdit.getText().toString()) + " ct");
        // Goods of this type are priced by weight: unit price times the entered carat weight
        if (this.goodsType == weightPricedGoodsType) {
            // An empty weight field counts as 1.0, leaving the unit price unchanged. With
            // priceMode 2 or more the product is rounded up, e.g. 100.5 at 2.5 ct gives 251.25 and
            // then 252.
            float weight = 1.0F;
            if (this.goodsWeightEdit.getText().toString().length() > 0) {
                weight = Float.valueOf(this.goodsWeightEdit.getText().toString());
            }
            if (this.priceMode >= 2) {
                this.totalPrice = DecimalUtils.roundToTwoDecimals(Math.ceil(this.unitPrice * weight));
                this.priceText.setText(DecimalUtils.formatTwoDecimals(this.totalPrice));
            } else {
                this.priceText.setText(DecimalUtils.formatTwoDecimalsFloat(this.unitPrice));
            }
        }
        // Type 3 also shows the luoshi price and profit rows; other types leave their visibility
        // as it was.
        if (this.tianDanType == 3) {
            this.luoshiPriceLayout.setVisibility(View.VISIBLE);
            this.luoshiProfitsLayout.setVisibility(View.VISIBLE);
        }
        this.toolbar.setLeftTitle(getString(R.string.order_wancheng_title));
    }

    /**
     * Fields are assigned in order inside one try, so a failure part-way, such as a non-numeric
     * rate_data, leaves currencySymbol updated while exchangeRate, currencyCode and all labels
     * keep their old values.
     */
    public final void applyRateData(JSONObject rateData) {
        try {
            this.currencySymbol = rateData.getString("rate_symbol");
            this.exchangeRate = Float.parseFloat(rateData.getString("rate_data"));
            this.currencyCode = rateData.getString("rate_name");
            // Symbol, a space, then code, e.g. $ USD. The bill reply expects the same shape when
            // it splits its money_type on the space.
            this.currencyDisplay = this.currencySymbol + " " + this.currencyCode;
            this.showMoneyText.setText(this.currencyDisplay);
            // Twenty labels, 1 to 4 and 8 to 23, show the currency in brackets; the bill reply
            // rewrites the same set from its money_type.
            this.rateMoney1.setText("(" + this.currencyDisplay + ")");
            this.rateMoney2.setText("(" + this.currencyDisplay + ")");
            this.rateMoney3.setText("(" + this.currencyDisplay + ")");
            this.rateMoney4.setText("(" + this.currencyDisplay + ")");
            this.rateMoney8.setText("(" + this.currencyDisplay + ")");
            this.rateMoney9.setText("(" + this.currencyDisplay + ")");
            this.rateMoney10.setText("(" + this.currencyDisplay + ")");
            this.rateMoney11.setText("(" + this.currencyDisplay + ")");
            this.rateMoney12.setText("(" + this.currencyDisplay + ")");
            this.rateMoney13.setText("(" + this.currencyDisplay + ")");
            this.rateMoney14.setText("(" + this.currencyDisplay + ")");
            this.rateMoney15.setText("(" + this.currencyDisplay + ")");
            this.rateMoney16.setText("(" + this.currencyDisplay + ")");
            this.rateMoney17.setText("(" + this.currencyDisplay + ")");
            this.rateMoney18.setText("(" + this.currencyDisplay + ")");
            this.rateMoney19.setText("(" + this.currencyDisplay + ")");
            this.rateMoney20.setText("(" + this.currencyDisplay + ")");
            this.rateMoney21.setText("(" + this.currencyDisplay + ")");
            this.rateMoney22.setText("(" + this.currencyDisplay + ")");
            this.rateMoney23.setText("(" + this.currencyDisplay + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TextView openingBankText;
    public TextView anonymousPriceText;
    public TextView lookServicePriceText;
    public RelativeLayout contentLayout;
    public TextView titleText;
    public TextView hintText;
    public EditText extraInput;
    public TextView detailText;
    /**
     * Centre of the recalculation: its watcher runs calcPrices, so any setText on it, from a
     * listener or a reply, recalculates the derived views.
     */
    public EditText dealPriceEdit;
    public TextView accountPriceText;
    public TextView fapiaoNameText;
    public TextView costView;
    public EditText caratInput;
    /**
     * Holds the tax share of a plain-invoice deal. calcPrices writes it and then reads it back, so
     * its formatted value enters the profit rate.
     */
    public EditText otherTaxEdit;
    public LinearLayout infoLayout;
    public TextView statusText;
    public ImageView arrowImage;
    public TextView priceTypeView;
    public ImageView clearImage;
    public TextView companyView;
    public TextView amountView2;
    public ImageView statusImage;
    public RelativeLayout bottomLayout;
    public JSONArray dataArray;
    public TextView goodsSnsView;
    public JSONArray optionArray;
    public TextView countView;
    public JSONArray typeArray;
    public TextView billIdView;
    public TextView commissionPriceText;
    public JSONObject dataJson;
    public TextView orgCommissionBlText;
    public TextView orgCommissionPriceText;
    public EditText amountInputB;
    public RelativeLayout feeLayout;
    public EditText amountInputC;
    public ScrollView scrollView;
    public ImageView goodsImageView3;
    public EditText amountInputD;
    public ScrollView confirmScrollView;
    public ImageView deleteIcon;
    public EditText amountInputF;
    public ImageView goodsImageView0;
    public EditText amountInputG;
    public TextView remarkText;
    public TextView itemLabelC;
    public int pageState = 0;
    public Map<Integer, String> imageIdMap = new HashMap<>();
    public int pageNumber = 1;
    public String orderStatus;
    public String invoiceTitle;
    public String bankName2;
    /**
     * 0 from the start and during the confirm countdown; the timer's onFinish sets 1, which
     * submitOrder requires.
     */
    public int countdownState;
    /**
     * Remote image for slot 0, posted as credentials_img; a new local pick for slot 0 clears it.
     */
    public String soldImageUrl = "";
    /**
     * Remote image for slot 1, posted as sales_img; a new local pick for slot 1 clears it.
     */
    public String tradeScreenshotUrl = "";
    /**
     * Remote image for slot 3, posted as weStringData; a new local pick for slot 3 clears it.
     */
    public String chatProofUrl = "";
    public String selectedName;
    /**
     * Chosen customer address id, from the detail reply or the customer picker. 0 means none:
     * SendGoToorderData stops, the coupon and company requests are skipped, and showInvoiceDialog
     * returns.
     */
    public int customerId2;
    /**
     * Written by the PENDING_COUNT reply with a coupon count and by the coupon picker with the
     * chosen coupon id; both end up posted as coupons_id, and updateSummary lists the coupon while
     * it is positive.
     */
    public int couponCount;
    /**
     * Local paths for slots 0 to 3, seeded empty in onCreate and filled by the picker callback;
     * SaveOrderInfo uploads the non-empty ones.
     */
    public Map<Integer, String> imagePathMap = new HashMap<>();
    /**
     * 1 or 2, posted as invoice_cate, starting at 1. Also reached as invoiceCategoryOf,
     * setInvoiceCategory, setInvoiceKind and setInvoiceCate.
     */
    public int invoiceKind = 1;
    /**
     * Posted as is_invoice_lines. With no invoice, 1 requires the used-lines amount in
     * SendGoToorderData and 0 puts the deal under the private minimum in checkMinPrice and
     * updatePriceNote.
     */
    public int costMultiplier;
    /**
     * Base of the anonymous fee in computeTax and of the 1.02 bound in SendGoToorderData; the
     * invoice switch seeds the deal price with it.
     */
    public double privatePrice;
    /**
     * Set to 1 by SendGoToorderData when the deal is under 1.02 times privatePrice; nothing in
     * this class resets it.
     */
    public int minPriceFlag;
    /**
     * Commission bands from goods_commission, in reply order. calcPrices and updateSummary take
     * the first band whose open lower and closed upper bound holds the profit rate.
     */
    public ArrayList<GoodsCommission> commissionTiers = new ArrayList<>();
    public double companyFlag;
    public boolean hasMinPrice;

    /**
     * Validates the form before the summary. Checks run in a fixed order and the first failure
     * shows its message and stops: customer, weight, count, deal price, derived price, invoice
     * details, invoice lines, payment and settlement type, then the four proof images. Only when
     * all pass does checkMinPrice run.
     */
    public void SendGoToorderData(View view){
        if(customerId2==0){
            showMessage("",getString(R.string.sleect_kehu_info));
            return;
        }
        // Weight and count must pass isNumeric: 1.25 passes, while 1,25, -1 or .5 fail.
        if(goodsWeightEdit.getText().toString().length()==0||!isNumeric(goodsWeightEdit.getText().toString())){
            showMessage("",getString(R.string.shuru_jy_zhongliang));
            return;
        }
        if(goodsNumberEdit.getText().toString().length()==0||!isNumeric(goodsNumberEdit.getText().toString())){
            showMessage("",getString(R.string.shuru_jy_number));
            return;
        }
        if(dealPriceEdit.getText().toString().isEmpty()||!isNumeric(dealPriceEdit.getText().toString())){
            showMessage("",getString(R.string.shuru_jy_prices));
            return;
        }
        // priceText is what calcPrices derives from the deal price and what submitOrder posts as
        // zzcj_price, so it is checked as well as the deal field.
        if (priceText.getText().toString().length()==0||!isNumeric(priceText.getText().toString())){
            showMessage("",getString(R.string.shuru_jy_prices));
            return;
        }
        // Both invoice kinds need a title when an invoice is issued; kind 1 then also needs the
        // name, taxpayer number, address, phone, bank and account checked below.
        if(invoiceType==1 && invoiceKind ==2 && invoiceLookedUpEdit.getText().toString().isEmpty()){
            showMessage("",getString(R.string.pls_tianxie_fptt_name));
            return;
        }
        if(invoiceType==1 && invoiceKind ==1 && invoiceLookedUpEdit.getText().toString().isEmpty()){
            showMessage("",getString(R.string.pls_tianxie_fptt_name));
            return;
        }
        // A name field still holding the select_name placeholder counts as not chosen, the same as
        // an empty one.
        if(invoiceType==1 && invoiceKind ==1 && (invoiceNameText.getText().toString().equals(getString(R.string.select_name))||invoiceNameText.getText().toString().isEmpty())){
            showMessage("",getString(R.string.pls_fapiao_name));
            return;
        }
        if(invoiceType==1 && invoiceKind ==1 && invoiceTaxPayerEdit.getText().toString().isEmpty()){
            showMessage("",getString(R.string.pls_shuru_nashuiren_number));
            return;
        }
        if(invoiceType==1 && invoiceKind ==1 && invoiceAddressEdit.getText().toString().isEmpty()){
            showMessage("",getString(R.string.pls_shuru_gongsi_address));
            return;
        }
        if(invoiceType==1 && invoiceKind ==1 && invoicePhoneEdit.getText().toString().isEmpty()){
            showMessage("",getString(R.string.pls_shuru_gongsi_phone));
            return;
        }
        if(invoiceType==1 && invoiceKind ==1 && invoiceBankView.getText().toString().isEmpty()){
            showMessage("",getString(R.string.pls_shuru_kaihu_bank));
            return;
        }
        if(invoiceType==1 && invoiceKind ==1 && invoiceBankAccountEdit.getText().toString().isEmpty()){
            showMessage("",getString(R.string.pls_shuru_kaihu_bank_acc));
            return;
        }
        // With no invoice but invoice lines in use (costMultiplier 1), the amount drawn from the
        // lines must be given.
        if(invoiceType==0 && costMultiplier ==1 && invoiceUseLinesEdit.getText().toString().isEmpty()){
            showMessage("",getString(R.string.pls_shurudikou_jine));
            return;
        }
        // Empty means the payment type or the settlement type has not been chosen yet.
        if(paymentNote.isEmpty()){
            showMessage("",getString(R.string.select_fukuan_type));
            return;
        }else if(accountType.isEmpty()){
            showMessage("",getString(R.string.shuru_jz_type));
            return;
        }
        // Slots 0 to 3 of imagePathMap hold local paths chosen in the picker. Each proof image needs
        // either a local path or an existing remote URL. All four keys must be present with
        // non-null values, or get(...).isEmpty() throws.
        if(imagePathMap.get(0).isEmpty() && soldImageUrl.isEmpty()){
            showMessage("",getString(R.string.shuru_shouchu_img_hint));
            return;
        }
        if(imagePathMap.get(1).isEmpty() && tradeScreenshotUrl.isEmpty()){
            showMessage("",getString(R.string.select_jy_jietu_hint));
            return;
        }
        if(imagePathMap.get(2).isEmpty() && customerImageUrl.isEmpty()){
            showMessage("",getString(R.string.kehu_uodata_imgtis));
            return;
        }
        if(imagePathMap.get(3).isEmpty() && chatProofUrl.isEmpty()){
            showMessage("",getString(R.string.pls_liaotian_pignzheng));
            return;
        }
        // Double.valueOf needs profitsText to hold a number; calcPrices writes it after its main
        // calculation.
        Double priceFaf=Double.valueOf(profitsText.getText().toString());
        hasMinPrice=false;

        // A bound of 1.02 times privatePrice: privatePrice 1000 gives 1020, so a deal of 1015 sets
        // minPriceFlag and 1020 does not. The check applies only when couponPrice is positive and
        // equals the user id.
        if(couponPrice>0 && couponPrice == Application.getInstance().getUserId()) {
            // 成交价低于私价的1.02倍时做标记
            if (DecimalUtils.roundToTwoDecimalsFromString(dealPriceEdit.getText().toString()) < DecimalUtils.roundToTwoDecimals(privatePrice * 1.02)) {
                minPriceFlag = 1;
            }
        }
        // checkMinPrice either opens the summary at once or first asks for a reason.
        checkMinPrice();
    }

    /**
     * Builds the confirm box text from the current form, one label and value per line separated by
     * CRLF, and starts the countdown that gates submitOrder.
     */
    public final void updateSummary() {
        try {
            Application.getInstance().hasUserAction("show_cost_price");
            // The box is made visible before any read, so a failure later in the try leaves it
            // shown, possibly without detail text or countdown.
            confirmBox.setVisibility(View.VISIBLE);
            String detailStr = "";

            detailStr +=  getString(R.string.this_goods_sns)+"："+goodsSnText.getText().toString()+"\r\n";
            detailStr +=  getString(R.string.select_jyshuliang)+"："+goodsNumberEdit.getText().toString()+" pc/pcs\r\n";
            detailStr +=  getString(R.string.select_jy_zls)+"："+goodsWeightEdit.getText().toString()+" ct\r\n";
            detailStr +=  getString(R.string.select_price_type)+"："+showMoneyText.getText().toString()+"\r\n";
            detailStr +=  getString(R.string.select_kehu)+"："+kehuInfoText.getText().toString()+"\r\n";
            detailStr +=  getString(R.string.zuizong_chengjiao_price)+" ("+ currencyDisplay +")："+ DecimalUtils.formatTwoDecimalsFromString(dealPriceEdit.getText().toString()) +"\r\n";
            // The other-tax line applies to plain invoices (invoiceType 1, invoiceKind 2), the
            // same case in which calcPrices splits tax out of the deal price.
            if(invoiceType==1 && invoiceKind ==2)
                detailStr +=  getString(R.string.other_tac_title)+" ("+ currencyDisplay +")："+ DecimalUtils.formatTwoDecimalsFromString(otherTaxEdit.getText().toString()) +"\r\n";
            detailStr +=  getString(R.string.select_zuizong_price)+" ("+ currencyDisplay +")："+DecimalUtils.formatTwoDecimalsFromString(priceText.getText().toString())+"\r\n";
            detailStr += getString(R.string.jiaozhang_price)+" ("+ currencyDisplay +")："+ DecimalUtils.formatTwoDecimalsFromString( accountPriceText.getText().toString()) +"\r\n";

            double shouxfeiPrice=DecimalUtils.roundToTwoDecimalsFromString(poundageEdit.getText().toString());
            double otherFeiPrice=DecimalUtils.roundToTwoDecimalsFromString(otherPriceEdit.getText().toString());
            // Poundage and other price get a line only when their rounded value is above zero.
            if(shouxfeiPrice>0)
                detailStr +=  getString(R.string.select_jy_shouxufei)+" ("+ currencyDisplay +")："+DecimalUtils.formatTwoDecimalsFromString(poundageEdit.getText().toString().isEmpty()?"0":poundageEdit.getText().toString())+"\r\n";
            if(otherFeiPrice>0)
                detailStr +=  getString(R.string.select_jy_otherprice)+" ("+ currencyDisplay +")："+DecimalUtils.formatTwoDecimalsFromString(otherPriceEdit.getText().toString().isEmpty()?"0":otherPriceEdit.getText().toString())+"\r\n";
            // The coupon shows as a negative amount formatted from couponsPrice.
            if(couponCount>0)
                detailStr += getString(R.string.coupons)+" ("+ currencyDisplay +")："+"-"+ DecimalUtils.formatTwoDecimals( couponsPrice) +"\r\n";

            double costPrice = DecimalUtils.roundToTwoDecimalsFromString(ctShopPriceText.getText().toString());//原价
            double dealPrice = DecimalUtils.roundToTwoDecimalsFromString(dealPriceEdit.getText().toString());
            double zhongjiePrice = DecimalUtils.roundToTwoDecimalsFromString(priceText.getText().toString());
            double otherTacPrice = DecimalUtils.roundToTwoDecimalsFromString(otherTaxEdit.getText().toString());
            double otherPrice = DecimalUtils.roundToTwoDecimalsFromString(otherPriceEdit.getText().toString());//其他费用
            double shouxufeiPrice = DecimalUtils.roundToTwoDecimalsFromString(poundageEdit.getText().toString());//收续费用
            double pingtaiService = DecimalUtils.roundToTwoDecimalsFromString(servicePriceText.getText().toString());//平台服务费

            // Profit rate in percent on cost after tax and fees: a deal of 1200 with no tax or
            // fees on a cost of 1000 gives 20.
            double bl= ((dealPrice-otherTacPrice-otherPrice-shouxufeiPrice)-costPrice)/costPrice*100;

            // Repeats the band lookup of calcPrices and overwrites basePrice. Bands are tried in
            // list order with an open lower and closed upper bound, so 20 falls in (10, 20] and
            // not in (20, 30]; the first match wins. With no match, or a NaN rate from a zero cost
            // and zero profit, basePrice stays 0.
            basePrice =0;
            if (commissionTiers.size()>0) {
                for (int k=0;k<commissionTiers.size();k++){
                    double startValue = commissionTiers.get(k).getMinRate(); // 区间起始（开区间）
                    double endValue = commissionTiers.get(k).getMaxRate();   // 区间结束（闭区间）
                    double blValue = commissionTiers.get(k).getCommissionRate();
                    if ((bl > startValue) && bl <= endValue) {
                        basePrice = blValue;
                        break; // 找到匹配区间即可退出循环
                    }
                }
            }


            // orderJson must be loaded here; before the detail reply, getInt throws and the catch
            // skips the rest, countdown included.
            if(orderJson.getInt("is_niming")>0)
                detailStr +=  getString(R.string.niming_gm_fuwufei)+"："+DecimalUtils.formatTwoDecimalsFromString(anonymousPriceText.getText().toString()) +"\r\n";
            if(companyFlag>0)
                detailStr +=  getString(R.string.looks_gm_fuwufei)+"："+DecimalUtils.formatTwoDecimalsFromString(lookServicePriceText.getText().toString()) +"\r\n";
            if(pingtaiService>0)
                detailStr +=  getString(R.string.platform_service_price)+"："+servicePriceText.getText().toString() +"\r\n";
            detailStr +=  getString(R.string.ticheng_commission_bl)+" (%)："+DecimalUtils.formatTwoDecimalsFromString(commissionBlText.getText().toString())+"\r\n";
            detailStr +=  getString(R.string.commission_price_je)+" ("+currencyDisplay+")："+DecimalUtils.formatTwoDecimalsFromString(commissionPriceText.getText().toString())+"\r\n";
            detailStr +=  getString(R.string.org_commission_bl)+" (%)："+DecimalUtils.formatTwoDecimalsFromString(otherCommissionBlText.getText().toString())+"\r\n";
            detailStr +=  getString(R.string.org_commission_price)+" ("+currencyDisplay+")："+DecimalUtils.formatTwoDecimalsFromString(otherCommissionPriceText.getText().toString())+"\r\n";
            detailStr +=  getString(R.string.fukuan_type_title)+"："+showZzText.getText().toString()+"\r\n";
            detailStr +=  getString(R.string.select_jz_fangshi)+"："+showJyText.getText().toString()+"\r\n";
            // countdownState 0 blocks submitOrder until this timer's onFinish sets 1, ten seconds
            // later with one-second ticks.
            countdownState= 0;
            countDownTimer = new ButtonCountdownTimer(submitBtn, 10000L, 1000L);
            // 开始倒计时
            countDownTimer.start();

            // Only remote images are loaded here; a locally picked image was already put into its
            // confirm view by the picker callback.
            if(!soldImageUrl.isEmpty())Glide.with(this).load(GlideUrlUtils.getImageUrl(soldImageUrl)).placeholder(R.drawable.moren_goodsimg).into(confirmImage);
            if(!customerImageUrl.isEmpty())Glide.with(this).load(GlideUrlUtils.getImageUrl(customerImageUrl)).placeholder(R.drawable.moren_goodsimg).into(confirmImage2);
            if(!tradeScreenshotUrl.isEmpty())Glide.with(this).load(GlideUrlUtils.getImageUrl(tradeScreenshotUrl)).placeholder(R.drawable.moren_goodsimg).into(confirmImage1);
            if(!chatProofUrl.isEmpty())Glide.with(this).load(GlideUrlUtils.getImageUrl(chatProofUrl)).placeholder(R.drawable.moren_goodsimg).into(confirmImage3);
            dataListText.setText(detailStr);

            // setLineSpacing(1.0f, 2.0f) adds one pixel and doubles the line height.
            dataListText.setLineSpacing(1.0f,2.0f);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the handler for picker results. registerForActivityResult must run before the
     * activity is started, so initView creates it during onCreate and stores it for
     * openPictureSelector.
     */
    public final ActivityResultLauncher<Intent> createImagePickerLauncher() {
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // A cancelled pick changes nothing: slots and remote URLs keep their values.
                if (result.getResultCode() == RESULT_OK) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(result.getData());

                    try {
                        for (LocalMedia media : selectList) {
                            // The real path is stored for upload while the compressed path is what
                            // the thumbnails show; SaveOrderInfo compresses the real-path file
                            // again before sending.
                            if (!media.getRealPath().isEmpty()) {
                                // imagePickType, set by openPictureSelector, picks the slot: 113
                                // to 0, 115 to 1, 116 to 2 and 117 to 3. Other values, such as 112
                                // from the clickupdateweimg view, match no branch and store
                                // nothing.
                                OrderCompleteActivity.setPickerStep(OrderCompleteActivity.this, 1);
                                if (OrderCompleteActivity.getImagePickType(OrderCompleteActivity.this) == 113) {
                                    // Clearing the slot's remote URL lets the new local path count
                                    // in SendGoToorderData's image checks; the empty URL is also
                                    // what SaveOrderInfo then posts for that slot.
                                    OrderCompleteActivity.setSoldImageUrl(OrderCompleteActivity.this, "");
                                    OrderCompleteActivity.getImagePathMap(OrderCompleteActivity.this).put(0,media.getRealPath());
                                    Glide.with(OrderCompleteActivity.this).load(media.getCompressPath()).placeholder(R.drawable.moren_goodsimg).into(OrderCompleteActivity.getClicImage1(OrderCompleteActivity.this));
                                    Glide.with(OrderCompleteActivity.this).load(media.getCompressPath()).placeholder(R.drawable.moren_goodsimg).into(OrderCompleteActivity.getConfirmImage(OrderCompleteActivity.this));
                                } else if (OrderCompleteActivity.getImagePickType(OrderCompleteActivity.this) == 115) {
                                    OrderCompleteActivity.setTradeScreenshotUrl(OrderCompleteActivity.this, "");
                                    OrderCompleteActivity.getImagePathMap(OrderCompleteActivity.this).put(1,media.getRealPath());
                                    Glide.with(OrderCompleteActivity.this).load(media.getCompressPath()).placeholder(R.drawable.moren_goodsimg).into(OrderCompleteActivity.getClicImage2(OrderCompleteActivity.this));
                                    Glide.with(OrderCompleteActivity.this).load(media.getCompressPath()).placeholder(R.drawable.moren_goodsimg).into(OrderCompleteActivity.getConfirmImage1(OrderCompleteActivity.this));
                                } else if (OrderCompleteActivity.getImagePickType(OrderCompleteActivity.this) == 116) {
                                    OrderCompleteActivity.setCustomerImageUrl(OrderCompleteActivity.this, "");
                                    OrderCompleteActivity.getImagePathMap(OrderCompleteActivity.this).put(2,media.getRealPath());
                                    Glide.with(OrderCompleteActivity.this).load(media.getCompressPath()).placeholder(R.drawable.moren_goodsimg).into(OrderCompleteActivity.getClicImage3(OrderCompleteActivity.this));
                                    Glide.with(OrderCompleteActivity.this).load(media.getCompressPath()).placeholder(R.drawable.moren_goodsimg).into(OrderCompleteActivity.getConfirmImage2(OrderCompleteActivity.this));
                                }else if (OrderCompleteActivity.getImagePickType(OrderCompleteActivity.this) == 117) {
                                    OrderCompleteActivity.setChatProofUrl(OrderCompleteActivity.this, "");
                                    OrderCompleteActivity.getImagePathMap(OrderCompleteActivity.this).put(3,media.getRealPath());
                                    Glide.with(OrderCompleteActivity.this).load(media.getCompressPath()).placeholder(R.drawable.moren_goodsimg).into(OrderCompleteActivity.getClicImage4(OrderCompleteActivity.this));
                                    Glide.with(OrderCompleteActivity.this).load(media.getCompressPath()).placeholder(R.drawable.moren_goodsimg).into(OrderCompleteActivity.getConfirmImage3(OrderCompleteActivity.this));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The argument is posted as user_address_id. Callers in this class pass a customer address id
     * (customerId2, or the id returned by the customer picker), and 0 sends nothing.
     */
    public final void loadInvoiceList(int invoiceType) {
        if (invoiceType == 0) return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_address_id", invoiceType);
        // The INVOICE_COMPANY_LIST reply replaces invoiceProfiles and copies the first entry into
        // invoiceSettings.
        requestNetworkOnly(RequestCodes.INVOICE_COMPANY_LIST,"myorder/get_fapiao_com_lsit", params, new ResponseListener());
    }


    public static int maxQuantityType = 6;
    public EditText actualPriceInput;
    public Button btnPay;
    public TextView customerNameText;
    public RelativeLayout calculatorLayout;
    public ImageView checkIcon;
    public LinearLayout formLayout;
    /**
     * Posted as goods_buy_type for coupon requests. In calcPrices 6 takes the profit cost from the
     * shop price text; computeTax compares it with the fixed-price type.
     */
    public int invoiceType2;
    public TextView chargeBankText;
    public ImageView arrowIcon;
    public ImageView attachView;
    public LinearLayout additionalFields;
    public RadioButton invoiceRadio;
    public ImageView attachView2;
    public RelativeLayout companyLayoutC;
    public ImageView checkboxIcon;
    public RelativeLayout addressLayout2;
    public RelativeLayout taxLayout;
    public JSONObject goodsJson;
    public TextView orgCommissionAmountText;
    public ScrollView mainScrollView;
    public TextView swiftText;
    public TextView costView2;
    public TextView totalCommissionText;
    public TextView differenceText;
    public Map<Integer, String> appVersion = new HashMap<>();
    public Double priceRatio = 1.0;
    public float basePrice2 = 0.0F;
    public double soldPrice;
    public String invoiceNote;
    public String[] invoiceTypes;
    public int alertCount;
    public int updateAttempts;
    public int addressId2;
    /**
     * Above 1, prices are per weight unit in checkMinPrice and in the second commission of
     * calcPrices; computeTax leaves the weight out of the anonymous fee when it is 1.
     */
    public int invoiceCompanies;
    public int costUnit;
    public double originalTotal;
    public int lastPosition;
    /**
     * Set to 1 for type 1 customers by the detail reply and 0 otherwise. computeTax also uses it
     * as the fee percentage for top category 1.
     */
    public int pickupFlag;
    public int pickupCount;
    /**
     * Added to the account price and the total commission; the detail reply shows it rounded up in
     * the service row when any fee applies.
     */
    public double serviceFee;
    /**
     * Second commission rate, from the band that holds the rate derived from originalTotal and
     * basePrice2.
     */
    public double commissionRate2;
    public double commissionAmount;
    /**
     * 1 once the low price is confirmed through the min-price input dialog, 0 after cancelling it;
     * posted as is_cc and checked before the low-price dialog.
     */
    public int minPriceConfirmed;
    public boolean skipMinPriceDialog;
    public PictureWindowAnimationStyle animationStyle;


    /**
     * Computes the anonymous service fee, not a tax: 0 unless the order's is_niming is positive.
     * The percentage is pickupFlag for top category 1 and pickupCount otherwise, applied to
     * privatePrice, and multiplied by the entered weight only when invoiceCompanies is not 1.
     */
    public double computeTax() {
        double d = 0.0d;
        try {
            double roundToThreeDecimalsFromString = DecimalUtils.roundToThreeDecimalsFromString(goodsWeightEdit.getText().toString());
            if (orderJson.getInt("is_niming") > 0) {
                // With invoiceCompanies 1 both branches give the same result, the weight left out,
                // whether or not the goods are fixed-price.
                if (invoiceCompanies == 1 && invoiceType2 == AppConfig.TYPE_FIXED_PRICE) {
                    if (goodsJson.getInt("top_cate_id") == 1) {
                        d = (privatePrice * pickupFlag) / 100.0d;
                    } else {
                        d = (privatePrice * pickupCount) / 100.0d;
                    }
                } else if (invoiceCompanies != 1) {
                    if (goodsJson.getInt("top_cate_id") == 1) {
                        // For example privatePrice 500 at 1.25 ct and 3 percent gives 500 * 1.25 *
                        // 3 / 100 = 18.75.
                        d = (privatePrice * roundToThreeDecimalsFromString * pickupFlag) / 100.0d;
                    } else {
                        d = (privatePrice * roundToThreeDecimalsFromString * pickupCount) / 100.0d;
                    }
                }else {
                    if (goodsJson.getInt("top_cate_id") == 1) {
                        d = (privatePrice * pickupFlag) / 100.0d;
                    } else {
                        d = (privatePrice * pickupCount) / 100.0d;
                    }
                }
                // Rounded up before display and return, so 18.75 becomes 19. calcPrices and
                // updateTotal both call this, and each call rewrites anonymousPriceText.
                anonymousPriceText.setText(DecimalUtils.formatTwoDecimals(Math.ceil(d)));
                return DecimalUtils.roundToTwoDecimals(Math.ceil(d));
            } else {
                anonymousPriceText.setText("0.00");
                return 0.0d;
            }
        } catch (Exception e) {
            // On failure the fee view keeps its last text while 0 is returned.
            e.printStackTrace();
            return 0.0d;
        }
    }

    /**
     * Prompts to add an invoice company when a customer is chosen, an invoice of kind 1 is on and
     * the customer has no saved companies; otherwise it returns at once.
     */
    public final void showInvoiceDialog() {
        if (customerId2 <= 0 ||invoiceType <= 0|| invoiceKind != 1) {
            return;
        }
        // 检查客户的发票公司列表是否为空
        if (invoiceProfiles.size() != 0) {
            return;
        }
        // 创建消息提示对话框
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(getString(R.string.is_null_fapiao_coms))
                .setOkButton(getString(R.string.now_goto_add), new OnDialogButtonClickListener() {
                    // Request 60000 comes back to onActivityResult, which reloads the company list
                    // for customerId2 unless the result was cancelled. Returning false lets this
                    // dialog close, whereas the input dialog in ViewClickListener returns true to
                    // stay open.
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        // 创建一个 Intent 对象，用于跳转到添加发票项的页面
                        Intent intent = new Intent(OrderCompleteActivity.this, InvoiceCompanyAddActivity.class);
                        // 将地址ID传递给下一个页面
                        intent.putExtra("user_address_id", getCustomerId2(OrderCompleteActivity.this));
                        // 将发票ID 0 传递给下一个页面
                        intent.putExtra("invoice_id", 0);
                        // 以结果形式启动添加发票项页面
                        OrderCompleteActivity.this.startActivityForResult(intent, 60000);
                        return false;
                    }
                })
                .setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        // Cancelling falls back to a kind 2 invoice with only a title: option A is
                        // cleared and re-checked, the company detail row hidden, the title row
                        // shown and both header fields emptied.
                        getInvoiceCateARadio(OrderCompleteActivity.this).setChecked(false); getInvoiceCateARadio(OrderCompleteActivity.this).setChecked(true);
                        setInvoiceKind(OrderCompleteActivity.this, 2); setInvoiceType(OrderCompleteActivity.this, 1);
                        getInvoiceLookedUpBRow(OrderCompleteActivity.this).setVisibility(View.GONE);
                        getVatInvoiceTitleText(OrderCompleteActivity.this).setText(getString(R.string.zhegnshiputongfapiao)); getInvoiceBankRow(OrderCompleteActivity.this).setVisibility(View.GONE); getInvoiceLookedUpRow(OrderCompleteActivity.this).setVisibility(View.VISIBLE);
                        getInvoiceLookedUpEdit(OrderCompleteActivity.this).setText(""); getInvoiceLookedUpBView(OrderCompleteActivity.this).setText("");

                        return false;
                    }
                })
                .setCancelable(false).show();
    }

    public final void requestStoragePermission() {
        // 请求尚未授予的权限
        if (PermissionHelper.getMissingPermissions(OrderCompleteActivity.this).length != 0) {
            // The missing list is read again on the new thread. Requests use code 100, and
            // onRequestPermissionsResult hands the results to EasyPermissions.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String[] permissions = PermissionHelper.getMissingPermissions(OrderCompleteActivity.this);
                    androidx.core.app.ActivityCompat.requestPermissions(OrderCompleteActivity.this, permissions, 100);
                }
            }).start();
        }
    }

    /**
     * Loads the bank names for the invoice bank menu. The BANK_LIST reply fills bankOptions with
     * bank_sn in English and bank_name otherwise. The request carries invoiceProfileId, and the
     * query adds the app version, language and current date.
     */
    public final void refreshOrderInfo(){

        // The invoice_id parameter carries the id of the invoice profile that filled the invoice.
        HashMap<String,Object> params = new HashMap<>(); params.put("invoice_id", invoiceProfileId);
        requestNetworkOnly(RequestCodes.BANK_LIST,"bank_list/index.html?app_version="+ Application.getInstance().appVersion+"&lang="+Application.getInstance().getLanguage()+"&t="+DateUtil.currentDate(),params,new ResponseListener());

    }

    /**
     * Asks for the order's saved bill. The ORDER_BILL reply restores invoice, image, price and
     * account fields and ends with calcPrices; refreshPrices calls this from the detail reply.
     */
    public final void loadOrderTdList(){
        HashMap<String,Object> params = new HashMap<>();
        params.put("order_id",String.valueOf(orderId));
        requestNetworkOnly(RequestCodes.ORDER_BILL,"myorder/get_tdnot_list",params,new ResponseListener());
    }


    @Override
    public void onPermissionsDenied(int i, List<String> list) {
        pub.devrel.easypermissions.EasyPermissions.somePermissionPermanentlyDenied(OrderCompleteActivity.this,list);
    }

    /**
     * 计算差价
     * 差价 =  成本价 - 对客金额
     */
    public final void calcDifference(){
        // Luoshi profit is shop price minus the amount drawn from invoice lines: 800 with 300
        // drawn gives 500, and a draw above the price gives a negative figure.
        double costValue = DecimalUtils.roundToTwoDecimalsFromString(ctShopPriceText.getText().toString());
        double amountValue = DecimalUtils.roundToTwoDecimalsFromString(invoiceUseLinesEdit.getText().toString());
        luoshiProfitsText.setText(DecimalUtils.formatTwoDecimals((costValue - amountValue)));
    }

    /**
     * Runs dispatchAction when camera permission is held, otherwise asks for it with code 101 and
     * a rationale. dispatchAction acts only for the submit button's id, so for other ids the
     * visible effect is the permission request.
     */
    @pub.devrel.easypermissions.AfterPermissionGranted(101)
    public void cameraTask(int i) {
        String perm = "android.permission.CAMERA";

        if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(OrderCompleteActivity.this, perm)) {
            dispatchAction(i);
        } else {
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(OrderCompleteActivity.this,
                    getString(R.string.app_camera_permissionss),
                    101,
                    perm);
        }
    }


    /**
     * Recomputes the derived amounts from the deal price, fees and weight: tax split, price,
     * account price, commission rates and amounts, and profit, then the total commission. Watchers
     * on the deal, poundage, other price, count and weight fields call it, as do the invoice
     * listeners and replies.
     */
    public void calcPrices() {
        double goodsCount = 0, otherTax = 0, amountInputAmount = 0, other = 0;
        try {
            // An empty deal price counts as 0 and clears the tax and price fields first.
            if(dealPriceEdit.getText().toString().length()<=0){
                otherTaxEdit.setText(""); priceText.setText("");
                goodsCount = 0;
            }else {
                goodsCount = DecimalUtils.roundToTwoDecimalsFromString(dealPriceEdit.getText().toString());
            }

            // For a plain invoice (invoiceType 1, invoiceKind 2) the deal price is tax-inclusive:
            // at a rate of 0.06, 1060 splits into 60 tax and 1000 price. No watcher listens to the
            // tax or price views, so these writes do not re-enter this method.
            if(invoiceKind == 2 && invoiceType == 1){
                otherTax = otherTaxRate * (goodsCount / (1.000 + otherTaxRate));
                otherTaxRow.setVisibility(View.VISIBLE);
                otherTaxEdit.setText(DecimalUtils.formatTwoDecimals(otherTax));
                priceText.setText(DecimalUtils.formatTwoDecimals(goodsCount - otherTax));
            }else {
                otherTaxRow.setVisibility(View.GONE);
                otherTaxEdit.setText("");
                priceText.setText(DecimalUtils.formatTwoDecimals(goodsCount));
            }
            //获取金额输入框数值
            if (otherPriceEdit.getText().toString().length() > 0) {
                amountInputAmount = DecimalUtils.roundToTwoDecimalsFromString(otherPriceEdit.getText().toString());
            }
            //获取other输入框数值
            if (poundageEdit.getText().toString().length() > 0) {
                other = DecimalUtils.roundToTwoDecimalsFromString(poundageEdit.getText().toString());
            }

            // Account price adds the anonymous fee from computeTax, serviceFee, poundage and other
            // price to the deal: 1060 + 19 + 0 + 10 + 5 gives 1094.
            accountPriceText.setText(DecimalUtils.formatTwoDecimals(goodsCount + computeTax()+ serviceFee + other + amountInputAmount));
            double costValue = DecimalUtils.roundToTwoDecimalsFromString(ctShopPriceText.getText().toString());
            double diffValue = DecimalUtils.roundToTwoDecimalsFromString(dealPriceEdit.getText().toString());
            double realDiff = DecimalUtils.roundToTwoDecimalsFromString(priceText.getText().toString());
            // Tax is read back from the field just written, so its formatted value, not the
            // unrounded otherTax, enters the profit rate.
            double taxTotal = DecimalUtils.roundToTwoDecimalsFromString(otherTaxEdit.getText().toString());
            double amountValue = DecimalUtils.roundToTwoDecimalsFromString(otherPriceEdit.getText().toString());
            double otherValue = DecimalUtils.roundToTwoDecimalsFromString(poundageEdit.getText().toString());
            double costV= DecimalUtils.roundToTwoDecimalsFromString(totalCommissionText.getText().toString());
            // Profit rate in percent on cost: 1060 less 60 tax, 5 other and 10 poundage leaves
            // 985, and on a cost of 800 that is (985 - 800) / 800 * 100 = 23.125.
            diffValue = diffValue-taxTotal-amountValue-otherValue;
            double profitRate = ((diffValue - costValue) / costValue) * 100;

            // Reset first, so an empty deal or no matching band gives 0. A rate of 23.125 in a
            // (20, 30] band at 5 gives a commission of 985 * 5 / 100 = 49.25.
            basePrice = 0;
            if(commissionTiers.size()>0 && goodsCount > 0){
                for (int i = 0; i < commissionTiers.size(); i++) {
                    if (profitRate > commissionTiers.get(i).getMinRate() && profitRate <= commissionTiers.get(i).getMaxRate()) {  //落在区间内
                        basePrice = commissionTiers.get(i).getCommissionRate(); //百分比
                        break;
                    }
                }
            }

            commissionBlText.setText(DecimalUtils.formatTwoDecimals(basePrice));
            commissionPriceText.setText(DecimalUtils.formatTwoDecimals(basePrice*diffValue/100));

            double carat = DecimalUtils.roundToThreeDecimalsFromString(goodsWeightEdit.getText().toString());
            // Unlike basePrice, commissionRate2 is not reset first, so when no band matches it
            // keeps its previous value.
            double priceRate = (originalTotal-basePrice2)/basePrice2*100;
            if(commissionTiers.size()>0){
                for (int i = 0; i < commissionTiers.size(); i++) {
                    if (priceRate > commissionTiers.get(i).getMinRate() && priceRate <= commissionTiers.get(i).getMaxRate()) {  //落在区间内
                        commissionRate2 = commissionTiers.get(i).getCommissionRate(); //百分比
                        break;
                    }
                }
            }


            otherCommissionBlText.setText(DecimalUtils.formatTwoDecimals(commissionRate2));

            // With invoiceCompanies above 1, originalTotal is per weight unit and rounded up after
            // multiplying by the carat weight; otherwise it is taken as the total. Other price and
            // poundage come off before the rate applies.
            if(invoiceCompanies>1) {
                commissionAmount = (Math.ceil(originalTotal * carat) - amountValue - otherValue) * commissionRate2/100;
                otherCommissionPriceText.setText(DecimalUtils.formatTwoDecimals(commissionAmount));
            }else {
                commissionAmount = (originalTotal - amountValue - otherValue) * commissionRate2/100;
                otherCommissionPriceText.setText(DecimalUtils.formatTwoDecimals(commissionAmount));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        double costValue;
        // invoiceType2 6 takes the cost from the shop price text, using 0 profit base when that
        // text is empty so only tax and coupon are subtracted; other types subtract
        // convertedTotal. Locals from the try carry whatever they reached if it failed.
        if(invoiceType2 == 6){
            if(ctShopPriceText.getText().toString().length()<=0){
                costValue = 0;
            }else {
                costValue = goodsCount - amountInputAmount - other;
                double diffValue = DecimalUtils.roundToTwoDecimalsFromString(ctShopPriceText.getText().toString());
                costValue = costValue - diffValue;
            }
        }else {
            costValue = goodsCount - amountInputAmount - other;
            double diffValue = convertedTotal;
            costValue = costValue - diffValue;
        }


        /**
         * 实际差价 = 差价 - 税点金额 - 佣金
         * */
        costValue = costValue -  otherTax-couponsPrice;
        // Example: 1060 less 5 other and 10 poundage less a cost of 800 leaves 245; less 60 tax
        // and a 20 coupon gives 165.
        profitsText.setText(DecimalUtils.formatTwoDecimals(costValue));

        // Runs last, so the total commission uses the fee that computeTax writes again here.
        updateTotal();
    }

    public void updateDifference(){
        try {
            // Acts only when orderType is 2 or more. It then overwrites the account price that
            // calcPrices writes with luoshi price minus shop price, e.g. 950 - 800 = 150; the
            // count and weight watchers call it right after calcPrices, so there its value is the
            // one left shown. A non-numeric field is caught and changes nothing.
            if(orderType>=2) {
                float diffValue= 0.00f;
                float currValue = 0.00f;
                if (luoshiPriceEdit.getText().toString().length() > 0) {
                    currValue = Float.parseFloat(luoshiPriceEdit.getText().toString());
                }

                if (ctShopPriceText.getText().toString().length() > 0) {
                    diffValue = Float.parseFloat(ctShopPriceText.getText().toString());
                }

                accountPriceText.setText(DecimalUtils.formatTwoDecimalsFromString(String.valueOf(currValue - diffValue)));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 更新全部佣金
     */
    public void updateTotal(){
        // Total commission is the anonymous fee plus serviceFee; calling computeTax here also
        // refreshes anonymousPriceText.
        try {
            totalCommissionText.setText(DecimalUtils.formatTwoDecimals(computeTax() + serviceFee));
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void fanhuijisuan(View view){
        calculatorLayout.setVisibility(View.GONE);
    }




    /**
     * Compares the deal price with the minimum: the public price, or the private one for plain
     * invoices and for type 0 with costMultiplier 0.
     */
    public final void checkMinPrice(){
        // Both sides are scaled by 1000 and cut to int, so the comparison works to three decimals:
        // 1000.5 against 1000.5 is not below, 999 against 1000 is.
        double diffValue = DecimalUtils.roundToThreeDecimalsFromString(dealPriceEdit.getText().toString());
        double minPrice = this.minPrice; String tip  = getString(R.string.qingzhuyi_min_price_pu);
        if((invoiceType == 1 && invoiceKind == 2)||(invoiceType == 0 && costMultiplier == 0 ) ){
            tip  = getString(R.string.qingzhuyi_min_price_pr);
            minPrice = minPlainInvoicePrice;
        }

        // With invoiceCompanies above 1 the minimum is per weight unit: 400 at 2.5 ct gives 1000
        // before scaling.
        if(invoiceCompanies>1){
            diffValue = diffValue*1000;
            minPrice = minPrice*DecimalUtils.roundToThreeDecimalsFromString(goodsWeightEdit.getText().toString())*1000;

        }else {
            diffValue = diffValue*1000;
            minPrice = minPrice*1000;
        }

        // A cast of a double above Integer.MAX_VALUE gives Integer.MAX_VALUE, so amounts past
        // about 2147483.647 compare equal after scaling and do not count as below.
        if((int) diffValue < (int) minPrice){
            // lastPosition records the outcome: 1 below the minimum, 0 otherwise.
            lastPosition = 1;
            // The dialog appears only while the low price is unconfirmed and skipMinPriceDialog is
            // false. Otherwise a reason in noteText is still required before the summary opens.
            if(minPriceConfirmed == 0 && !skipMinPriceDialog){
                MessageDialog.build(OrderCompleteActivity.this)
                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                        .setTheme(DialogSettings.THEME.LIGHT)
                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setTitle(getString(R.string.data_wenxintishi))
                        .setMessage(tip)
                        .setOkButton(getString(R.string.queding_goto), new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                // OK sets the static maxQuantityType to 1 and then needs a reason
                                // in noteText; with one, saveOrderAfterReason opens the summary.
                                setMaxQuantityType(OrderCompleteActivity.this,1);
                                if(getNoteText(OrderCompleteActivity.this).getText().toString().isEmpty()){showMessage("",getString(R.string.tianxie_your_liyous)); }else {
                                    saveOrderAfterReason(OrderCompleteActivity.this);
                                }

                                return false;
                            }
                        })
                        .setCancelButton(getString(R.string.fanhui_edit), new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                return false;
                            }
                        }).show();
            }else{
                if(noteText.getText().toString().isEmpty()){showMessage("",getString(R.string.tianxie_your_liyous)); }else {
                    updateSummary();
                }
            }
        }else {
            lastPosition = 0;
            updateSummary();
        }
    }

    public void gototopbu2(View view){
        scrollBody.setVisibility(View.VISIBLE);
    }

    public void gototopbu3(View view){
        finish();
    }


    /**
     * 按点击的控件执行对应操作
     **/
    public final void dispatchAction(int i) {
        // The camera permission path in cameraTask reaches submitOrder through this check.
        if(i == R.id.querennaniu){
            submitOrder();
        }
    }

    /**
     * 获取销售订单详情
     **/
    public final void requestSaleOrderInfo(){
        // The ORDER_DETAIL reply fills most of the screen; codes 50008 and 50009 instead show a
        // message whose OK closes the screen.
        HashMap<String,Object> params = new HashMap<>();
        params.put("order_id", String.valueOf(orderId));
        requestNetworkOnly(RequestCodes.ORDER_DETAIL,"myorder/get_sale_order_info",params,new ResponseListener());
    }

    public TextView rateMoney11;
    public TextView invoiceBankView;
    public TextView rateMoney12;
    public TextView invoiceNameTypeText;
    public TextView rateMoney13;
    public TextView rateMoney14;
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
    /**
     * Profit written by calcPrices. selecCoupons and the coupon checks need it positive, and
     * SaveOrderInfo posts it as profits.
     */
    public TextView profitsText;
    public ScrollView typeScroll;
    public EditText otherPriceEdit;
    public Button submitBtn;
    public EditText poundageEdit;
    public EditText luoshiPriceEdit;
    public Button forMinEndPriceButton;
    public TextView dataListText;
    public TextView luoshiProfitsText;
    /**
     * updateSummary shows this box; submitOrder and onPostExecute hide it.
     */
    public RelativeLayout confirmBox;
    public RelativeLayout couponsRow;
    public TextView invoiceNameText;
    public IntentFilter localFilter;
    public TextView shopPriceShowText;
    /**
     * Shop (cost) price from the detail or the bill. It is the cost base of the profit rate and
     * has a watcher that runs updateDifference.
     */
    public TextView ctShopPriceText;
    public EditText goodsWeightEdit;
    public Switch isHaveInvoiceSwitch;
    public EditText goodsNumberEdit;
    public ImageView clicImage1;
    public Switch isUseInvoiceLinesSwitch;
    /**
     * Note or reason, required when the deal is below the minimum; posted as note_content.
     */
    public EditText noteText;
    public ImageView clicImage2;
    public TextView showYdShengText;
    public ImageView clicImage3;
    public LinearLayout invoiceNoRow;
    public TextView showYdNumView;
    public ImageView clicImage4;
    public LinearLayout invoiceYesRow;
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
    public ImageView jyjtTipImage;
    public RelativeLayout invoiceLookedUpRow;
    public androidx.activity.result.ActivityResultLauncher<Intent> viewPickerLauncher;
    public JSONArray bankList;
    public ImageView schpjtTipImage;
    public RelativeLayout customerTypeRow;
    public LinearLayout luoshiProfitsLayout;
    public RelativeLayout invoiceTypeRow;
    public JSONArray addressList;
    public TextView kehuInfoText;
    public LinearLayout luoshiPriceLayout;
    public RelativeLayout invoiceBankRow;
    public TextView commissionBlText;
    public RelativeLayout otherTaxRow;
    public RelativeLayout servicePriceRow;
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
    public TextView rateMoney9;
    public TextView vatInvoiceTitleText;
    public TextView rateMoney10;
    public TextView invoiceLookedUpBView;
    public Map<Integer, String> imagePaths = new HashMap<>();
    public Map<Integer, String> imageUrls = new HashMap<>();
    public int goodsNumber = 1;
    public int maxGoodsNumber = 1;
    public String[] regionNames = new String[4];
    public String[] otherRegionNames = new String[1];
    public String[] tradeWays = new String[2];
    public String[] nameTypes;
    /**
     * 1 or 2 from the customer-type radios, or is_customer_type from the detail reply; posted as
     * customer_type.
     */
    public int customerType;
    public int invoiceCategory;
    public int taxMode;
    public int orderInfoLoaded;
    public int selectedProfileId;
    public Map<Integer, String> imageNames;
    public int useCoupon;
    /**
     * Saved invoice companies of the current customer. Empty, with a kind 1 invoice, triggers the
     * add-company prompt.
     */
    public ArrayList<InvoiceSettings> invoiceProfiles = new ArrayList<>();
    public InvoiceSettings defaultInvoiceProfile;
    public int goodsId;
    public int isAnonymous;
    public int promoterId;
    public int isComZhuti;
    public int couponType;
    public double minCouponPrice;
    public double couponValue;
    /**
     * Posted as invoice_id; written by setInvoiceId, setInvoiceProfileId and setInvoiceCompanyId.
     */
    public int invoiceProfileId;

    /**
     * Finds the views, installs the listeners and watchers and registers the picker launcher;
     * onCreate calls it before requestSaleOrderInfo because the replies write into these views.
     */
    public void initView() {
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setVisibilityRigjtButton(false);
        // The toolbar arrow returns status no with result code 400, the same as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("status", "no");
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

        // openPictureSelector hands this launcher to the picker, so it must be set before any
        // upload view is tapped.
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

        // ViewClickListener dispatches on the clicked view's id; the id passed in is used only by
        // its fallback to cameraTask.
        invoiceBankRow.setOnClickListener(new ViewClickListener(invoiceBankRow.getId()));
        invoiceNameTypeRow = findViewById(R.id.invoice_name_type_row);
        invoiceNameTypeRow.setOnClickListener(new ViewClickListener(invoiceNameTypeRow.getId()));

        forMinEndPriceButton.setOnClickListener(new ViewClickListener(forMinEndPriceButton.getId()));

        // On leaving the field, a non-empty used-lines value is rewritten in two-decimal form,
        // which fires the watcher below again.
        invoiceUseLinesEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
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
                // Remaining lines = total lines minus used lines, e.g. 5000 - 1200 = 3800,
                // recomputed on every edit.
                OrderCompleteActivity.calculateLineRemain(OrderCompleteActivity.this);
            }
        });

        invoiceLookedUpBRow = findViewById(R.id.invoice_looked_up_b_row);
        invoiceLookedUpRow = findViewById(R.id.invoice_looked_up_row);
        invoiceLookedUpBRow.setOnClickListener(new ViewClickListener(invoiceLookedUpBRow.getId()));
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
        // Switching customer type resets the invoice and price fields. Leaving option A (type 2)
        // makes the price fields editable and clears them; option A (type 1) locks them and fills
        // the deal price.
        customerTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    if (checkedId != R.id.customerTypeA) {
                        OrderCompleteActivity.setCustomerType(OrderCompleteActivity.this, 2);
                        OrderCompleteActivity.invoiceCateRowOf(OrderCompleteActivity.this).setVisibility(View.GONE);
                        OrderCompleteActivity.invoiceLinesRowOf(OrderCompleteActivity.this).setVisibility(View.GONE);
                        // setChecked does not fire the switch's OnClickListener, so
                        // ViewClickListener's invoice branch does not run; this listener sets
                        // invoiceType and the rows itself.
                        OrderCompleteActivity.invoiceSwitchOf(OrderCompleteActivity.this).setChecked(true);
                        // invoiceKind is already 2 when radio B is checked, so if the category
                        // listener is notified it skips its B branch, which acts only while the
                        // kind is 1.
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
                        // The customer's real name fills the header only when one is chosen and
                        // the header is still empty.
                        if (OrderCompleteActivity.getCustomerId2(OrderCompleteActivity.this) > 0
                                && OrderCompleteActivity.invoiceHeaderTextOf(OrderCompleteActivity.this).getText().toString().isEmpty()) {
                            OrderCompleteActivity.invoiceHeaderTextOf(OrderCompleteActivity.this)
                                    .setText(OrderCompleteActivity.orderInfoOf(OrderCompleteActivity.this)
                                    .getString("adr_real_name"));
                        }
                        OrderCompleteActivity.setSelectedName(OrderCompleteActivity.this, "");
                        OrderCompleteActivity.selectNameTextOf(OrderCompleteActivity.this)
                                .setText(OrderCompleteActivity.this.getString(R.string.select_name));
                        OrderCompleteActivity.otherTaxInputOf(OrderCompleteActivity.this).setText("");
                        // Each clear of the deal, other price and poundage fields fires its
                        // watcher, so calcPrices runs after each, the last run seeing all of them
                        // empty.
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
                        // Type 1 fixes poundage and other price at 0 and makes the price fields
                        // read-only.
                        OrderCompleteActivity.poundageInputOf(OrderCompleteActivity.this).setText("0");
                        OrderCompleteActivity.otherPriceInputOf(OrderCompleteActivity.this).setFocusable(false);
                        OrderCompleteActivity.otherPriceInputOf(OrderCompleteActivity.this).setFocusableInTouchMode(false);
                        OrderCompleteActivity.otherPriceInputOf(OrderCompleteActivity.this).setText("0");
                        if (OrderCompleteActivity.orderInfoOf(OrderCompleteActivity.this).getInt("is_niming") > 0) {
                            // anonymous order: invoice is forced on
                            OrderCompleteActivity.setInvoiceCategory(OrderCompleteActivity.this, 2);
                            OrderCompleteActivity.setIsInvoice(OrderCompleteActivity.this, 1);
                            OrderCompleteActivity.invoiceCateBButtonOf(OrderCompleteActivity.this).setChecked(true);
                            OrderCompleteActivity.invoiceYesRowOf(OrderCompleteActivity.this).setVisibility(View.VISIBLE);
                            OrderCompleteActivity.invoiceNoRowOf(OrderCompleteActivity.this).setVisibility(View.GONE);
                            OrderCompleteActivity.invoiceLinesRowOf(OrderCompleteActivity.this).setVisibility(View.GONE);
                            // The deal price is soldPrice (through basePriceOf), multiplied by the
                            // weight and rounded up when priceMode is above 1: 300 at 1.5 ct gives
                            // 450.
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
                            // taxModeOf reads invoiceType and invoiceCategoryOf reads invoiceKind.
                            // With an invoice of kind 1 the deal price is minPlainInvoicePrice
                            // (through taxPriceOf); otherwise soldPrice.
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
                            // The invoice-lines row is shown for non-anonymous type 1 customers.
                            OrderCompleteActivity.invoiceLinesRowOf(OrderCompleteActivity.this).setVisibility(View.VISIBLE);
                        }
                    }
                    // Runs last, so its rule for invoiceLookedUpBRow, shown only for invoiceType 1
                    // with invoiceKind 2, replaces any visibility set for that row above.
                    OrderCompleteActivity.updateInvoiceFields(OrderCompleteActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        invoiceCateGroup = (RadioGroup) findViewById(R.id.invoiceCateGroup);
        // Option B switches to kind 2 only if the kind was 1, and option A switches to kind 1 only
        // if it was 2, so re-selecting the current kind changes nothing but the final row update.
        invoiceCateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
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
                            // The header view takes the order's adr_real_name when a customer is
                            // chosen, while the title input is cleared just after.
                            if (OrderCompleteActivity.getCustomerId2(OrderCompleteActivity.this) > 0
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
                            // Type 1 customers get soldPrice, or soldPrice times weight rounded
                            // up. For others a priceMode 1 deal resets to soldPrice, and a
                            // weight-priced deal is cleared along with tax and fees.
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
                        // invoiceKind was set to 1 just above, so only invoiceType decides whether
                        // the name type row appears.
                        if (OrderCompleteActivity.taxModeOf(OrderCompleteActivity.this) == 1
                                && OrderCompleteActivity.invoiceCategoryOf(OrderCompleteActivity.this) == 1) {
                            OrderCompleteActivity.taxTypeRowOf(OrderCompleteActivity.this).setVisibility(View.VISIBLE);
                        }
                        OrderCompleteActivity.taxInfoRowOf(OrderCompleteActivity.this).setVisibility(View.VISIBLE);
                        OrderCompleteActivity.invoiceTitleTextOf(OrderCompleteActivity.this)
                                .setText(OrderCompleteActivity.this.getString(R.string.zhegnshishuifapiao));
                        OrderCompleteActivity.specialInvoiceRowOf(OrderCompleteActivity.this).setVisibility(View.VISIBLE);
                        OrderCompleteActivity.ordinaryInvoiceRowOf(OrderCompleteActivity.this).setVisibility(View.GONE);
                        // The header shows the first saved company's title, or blanks when the
                        // customer has none.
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
                            // For other customers the price changes only for fixed-price goods
                            // with priceMode 1.
                            OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this)
                                    .setText(DecimalUtils.formatTwoDecimals(OrderCompleteActivity.taxPriceOf(OrderCompleteActivity.this)));
                            OrderCompleteActivity.this.calcPrices();
                        }
                        // fill the special invoice fields from the default invoice profile
                        OrderCompleteActivity activity = OrderCompleteActivity.this;
                        // The company fields and invoiceProfileId come from invoiceSettings, which
                        // holds the last company loaded or picked; invoiceProfileId is what
                        // submitOrder posts as invoice_id.
                        OrderCompleteActivity.setInvoiceProfileId(activity, OrderCompleteActivity.defaultInvoiceProfileOf(activity).getInvoiceId());
                        OrderCompleteActivity.taxNumberInputOf(OrderCompleteActivity.this)
                                .setText(OrderCompleteActivity.defaultInvoiceProfileOf(OrderCompleteActivity.this).getNumber());
                        OrderCompleteActivity.invoicePhoneInputOf(OrderCompleteActivity.this)
                                .setText(OrderCompleteActivity.defaultInvoiceProfileOf(OrderCompleteActivity.this).getPhone());
                        OrderCompleteActivity.invoiceAddressInputOf(OrderCompleteActivity.this)
                                .setText(OrderCompleteActivity.defaultInvoiceProfileOf(OrderCompleteActivity.this).getAddress());
                        OrderCompleteActivity.bankAccountInputOf(OrderCompleteActivity.this)
                                .setText(OrderCompleteActivity.defaultInvoiceProfileOf(OrderCompleteActivity.this).getBankAccount());
                        OrderCompleteActivity.bankNameTextOf(OrderCompleteActivity.this)
                                .setText(OrderCompleteActivity.defaultInvoiceProfileOf(OrderCompleteActivity.this).getBank());
                        OrderCompleteActivity.invoiceHeaderTextOf(OrderCompleteActivity.this)
                                .setText(OrderCompleteActivity.defaultInvoiceProfileOf(OrderCompleteActivity.this).getTitle());
                        OrderCompleteActivity.invoiceHeaderInputOf(OrderCompleteActivity.this)
                                .setText(OrderCompleteActivity.defaultInvoiceProfileOf(OrderCompleteActivity.this).getTitle());
                        // Name type 0 shows titleTypes[0], any other value titleTypes[1].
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
                        // refreshInvoiceLines opens showInvoiceDialog, which prompts to add a
                        // company when the customer has none.
                        OrderCompleteActivity.refreshInvoiceLines(OrderCompleteActivity.this);
                    }
                    // This final call decides invoiceLookedUpBRow: the A branch's VISIBLE for it
                    // becomes GONE because the kind is now 1.
                    OrderCompleteActivity.updateInvoiceFields(OrderCompleteActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        otherTaxEdit = findViewById(R.id.other_taxKJ);
        otherTaxRow = findViewById(R.id.other_tax_rel);
        couponsRow = findViewById(R.id.couponsRel);
        totalCommissionText = findViewById(R.id.totalCommissionKJ);
        tishui = findViewById(R.id.tishui);
        calculatorLayout = findViewById(R.id.calculatorLay);
        luoshiProfitsLayout = findViewById(R.id.luoshi_profitsLAY);
        luoshiPriceLayout = findViewById(R.id.luoshi_priceLAY);

        // Both switches react to clicks, not to setChecked, so code that checks them directly must
        // also set their state fields.
        isUseInvoiceLinesSwitch.setOnClickListener(new ViewClickListener(isUseInvoiceLinesSwitch.getId()));

        isHaveInvoiceSwitch.setOnClickListener(new ViewClickListener(isHaveInvoiceSwitch.getId()));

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

        // The confirm images' clicks land on an empty branch in ViewClickListener, so the
        // constructor id, even clicImage1's here, is not used for them.
        confirmImage.setOnClickListener(new ViewClickListener(clicImage1.getId()));
        confirmImage1.setOnClickListener(new ViewClickListener(confirmImage1.getId()));
        confirmImage2.setOnClickListener(new ViewClickListener(confirmImage2.getId()));
        confirmImage3.setOnClickListener(new ViewClickListener(confirmImage3.getId()));

        weixinTipImage = findViewById(R.id.tishi_weixin_web);
        jyjtTipImage = findViewById(R.id.tishi_jyjt_web);
        schpjtTipImage = findViewById(R.id.tishi_schpjt_web);

        weixinTipImage.setOnClickListener(new ViewClickListener(weixinTipImage.getId()));
        jyjtTipImage.setOnClickListener(new ViewClickListener(jyjtTipImage.getId()));
        schpjtTipImage.setOnClickListener(new ViewClickListener(schpjtTipImage.getId()));

        scrollBody = (ScrollView) findViewById(R.id.scrollBodyView);
        typeScroll = (ScrollView) findViewById(R.id.TypeScrollView);
        submitBtn = (Button) findViewById(R.id.querennaniu);

        huopinImgShow = findViewById(R.id.ShowHuoPinImg);
        huopinImgShow.setOnClickListener(new ViewClickListener(huopinImgShow.getId()));

        huopinImgShow1 = findViewById(R.id.ShowHuoPinImg1);
        huopinImgShow1.setOnClickListener(new ViewClickListener(huopinImgShow1.getId()));

        huopinImgShow2 = findViewById(R.id.ShowHuoPinImg2);
        huopinImgShow2.setOnClickListener(new ViewClickListener(huopinImgShow2.getId()));

        huopinImgShow3 = findViewById(R.id.ShowHuoPinImg3);
        huopinImgShow3.setOnClickListener(new ViewClickListener(huopinImgShow3.getId()));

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

        regionNames[0] = "大陆";
        regionNames[1] = "台湾";
        regionNames[2] = "香港";
        regionNames[3] = "其他";
        otherRegionNames[0] = "台湾";
        tradeWays[0] = "当面交易";
        tradeWays[1] = "快递交易";

        clicImage1.setOnClickListener(new ViewClickListener(clicImage1.getId()));
        clicImage2.setOnClickListener(new ViewClickListener(clicImage2.getId()));
        clicImage3.setOnClickListener(new ViewClickListener(clicImage3.getId()));
        clicImage4.setOnClickListener(new ViewClickListener(clicImage4.getId()));

        goodsNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Nothing happens until the detail reply sets calcEnabled, so the count written
                // while loading does not trigger the return hint or a recalculation.
                boolean loaded = OrderCompleteActivity.isCalcEnabled(OrderCompleteActivity.this);
                int number = 1;
                if (loaded) {
                    try {
                        double weight = Double.valueOf(DecimalUtils.formatThreeDecimalsFromString(OrderCompleteActivity.goodsWeightInputOf(OrderCompleteActivity.this)
                                .getText().toString()));
                        // number starts at 1: 0 or 1 keep 1, values up to maxQuantity are taken,
                        // and larger ones are cut back to maxQuantity with a message. Writing the
                        // field re-enters this watcher with the new text; non-integer text throws
                        // and is caught.
                        if (!editable.toString().isEmpty() && editable.toString() != null) {
                            int intValue = Integer.valueOf(editable.toString());
                            if (intValue > 1) {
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
                            // An empty count is replaced by 1, which re-enters the watcher.
                            OrderCompleteActivity.goodsNumberInputOf(OrderCompleteActivity.this).setText("1");
                        }
                        // fewer pieces than reserved: show what goes back
                        if (OrderCompleteActivity.maxGoodsNumberOf(OrderCompleteActivity.this) > number) {
                            // The hint goes into kehuInfoText (returnInfoTextOf). With maxQuantity
                            // 5, count 3, totalWeight 2.0 and 1.2 ct entered, it gives 2 pieces
                            // and 0.8 ct.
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
                        // With priceMode 2 or more the total is unitPrice times the count, rounded
                        // up: 120.5 for 3 gives 361.5 and then 362.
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
                        // priceText shows the total between symbol and code, e.g. $ 362.0 USD
                        // since the double is joined as text; calcPrices, called below, then
                        // rewrites priceText from the deal price.
                        OrderCompleteActivity.totalPriceTextOf(OrderCompleteActivity.this)
                                .setText(OrderCompleteActivity.currencySymbolOf(OrderCompleteActivity.this) + " "
                                + OrderCompleteActivity.totalPriceOf(OrderCompleteActivity.this) + " "
                                + OrderCompleteActivity.currencyCodeOf(OrderCompleteActivity.this));
                        double price = OrderCompleteActivity.tradeTypeOf(OrderCompleteActivity.this) == AppConfig.TYPE_WEIGHABLE
                                && OrderCompleteActivity.priceModeOf(OrderCompleteActivity.this) >= 2
                                ? Double.valueOf(OrderCompleteActivity.goodsWeightInputOf(OrderCompleteActivity.this).getText()
                                .toString()).doubleValue() * OrderCompleteActivity.unitPriceOf(OrderCompleteActivity.this)
                                : Double.valueOf(OrderCompleteActivity.unitPriceOf(OrderCompleteActivity.this)).doubleValue();
                        // For weighable goods costText shows weight times unit price rounded up
                        // when priceMode is 2 or more, and the unit price rounded up otherwise.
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

        goodsWeightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same calcEnabled gate as the count watcher.
                if (OrderCompleteActivity.isCalcEnabled(OrderCompleteActivity.this)) {
                    try {
                        double number = Double.valueOf(DecimalUtils.formatTwoDecimalsFromString(OrderCompleteActivity.goodsNumberInputOf(OrderCompleteActivity.this)
                                .getText().toString()));
                        String text = editable.toString();
                        double zeroWeight = 0.0;
                        double weight;
                        // Entries at or below 1.0 count as 0 for the hint; entries above
                        // totalWeight are cut back to it with a message, rewriting the field. An
                        // empty field becomes 1.
                        if (!text.isEmpty() && editable.toString() != null) {
                            weight = Double.valueOf(editable.toString());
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
                            OrderCompleteActivity.goodsWeightInputOf(OrderCompleteActivity.this).setText("1");
                            weight = 0.0;
                        }
                        // The hint subtracts the field's current weight (0 when not positive) from
                        // totalWeight: 3.5 with 2.0 entered gives 1.5 ct; the piece count is
                        // maxQuantity minus the count field.
                        if (OrderCompleteActivity.maxGoodsWeightOf(OrderCompleteActivity.this) > weight) {
                            double currentWeight = Double.valueOf(OrderCompleteActivity.goodsWeightInputOf(OrderCompleteActivity.this)
                                    .getText().toString());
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
                        // Recalculation runs after any clamp, so profit and commission follow the
                        // clamped weight.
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
                // On leaving the field the deal price is rewritten in two-decimal form, which
                // fires the text watcher and calcPrices.
                if (!hasFocus) {
                    if (!OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this).getText().toString().isEmpty()) {
                        OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this)
                                .setText(DecimalUtils.formatTwoDecimals(DecimalUtils.roundToThreeDecimalsFromString(OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this)
                                .getText().toString())));
                    }
                    // Coupon visibility is checked here only once a customer is chosen.
                    if (OrderCompleteActivity.getCustomerId2(OrderCompleteActivity.this) > 0) {
                        String dealPrice = OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this).getText().toString();
                        if (OrderCompleteActivity.taxModeOf(OrderCompleteActivity.this) == 1
                                && OrderCompleteActivity.invoiceCategoryOf(OrderCompleteActivity.this) == 2) {
                            DecimalUtils.formatTwoDecimals(DecimalUtils.roundToThreeDecimalsFromString(dealPrice)
                                    - OrderCompleteActivity.taxRateOf(OrderCompleteActivity.this) * DecimalUtils.roundToThreeDecimalsFromString(dealPrice));
                        }
                        // With a threshold (minCouponPrice above 0) the row shows when the deal
                        // reaches it, the coupon value is positive and, if minCouponProfit is set,
                        // at least that. Otherwise useCoupon becomes 0 and the row is hidden.
                        if (OrderCompleteActivity.minCouponPriceOf(OrderCompleteActivity.this) > 0.0) {
                            // the coupon row is shown only when the deal price reaches the coupon threshold
                            if (DecimalUtils.roundToThreeDecimalsFromString(OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this).getText().toString())
                                    >= OrderCompleteActivity.minCouponPriceOf(OrderCompleteActivity.this)
                                    && DecimalUtils.roundToThreeDecimalsFromString(OrderCompleteActivity.couponValueTextOf(OrderCompleteActivity.this).getText()
                                    .toString()) > 0.0) {
                                if (OrderCompleteActivity.couponPriceOf(OrderCompleteActivity.this) > 0
                                        && OrderCompleteActivity.couponPriceOf(OrderCompleteActivity.this) == Application.getInstance().getUserId()) {
                                    OrderCompleteActivity.setUseCoupon(OrderCompleteActivity.this, 0);
                                    OrderCompleteActivity.couponRowOf(OrderCompleteActivity.this).setVisibility(View.GONE);
                                } else if (!(DecimalUtils.roundToThreeDecimalsFromString(OrderCompleteActivity.couponValueTextOf(OrderCompleteActivity.this)
                                        .getText().toString()) <= 0.0)
                                        && (!(OrderCompleteActivity.minCouponValueOf(OrderCompleteActivity.this) > 0.0)
                                        || !(DecimalUtils.roundToThreeDecimalsFromString(OrderCompleteActivity.couponValueTextOf(OrderCompleteActivity.this)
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
                            // Without a threshold the server decides: fetchCouponCount asks for
                            // the customer's coupon count at this price.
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
                // checkedPrice is the deal price, or for a plain invoice with a customer chosen
                // the deal less its tax share: 1000 at 0.06 gives 940. Here it only decides
                // whether the coupon check runs.
                String dealPrice = OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this).getText().toString();
                String checkedPrice = OrderCompleteActivity.getCustomerId2(OrderCompleteActivity.this) > 0
                        && OrderCompleteActivity.taxModeOf(OrderCompleteActivity.this) == 1
                        && OrderCompleteActivity.invoiceCategoryOf(OrderCompleteActivity.this) == 2
                        ? DecimalUtils.formatTwoDecimals(DecimalUtils.roundToThreeDecimalsFromString(dealPrice)
                        - OrderCompleteActivity.taxRateOf(OrderCompleteActivity.this) * DecimalUtils.roundToThreeDecimalsFromString(dealPrice)) : dealPrice;
                // calcPrices runs before the coupon check so profit is current.
                OrderCompleteActivity.this.calcPrices();
                // Same rule as on focus loss, without the minCouponProfit test.
                if (!checkedPrice.isEmpty() && OrderCompleteActivity.minCouponPriceOf(OrderCompleteActivity.this) > 0.0) {
                    if (DecimalUtils.roundToThreeDecimalsFromString(OrderCompleteActivity.dealPriceInputOf(OrderCompleteActivity.this).getText().toString())
                            >= OrderCompleteActivity.minCouponPriceOf(OrderCompleteActivity.this)
                            && DecimalUtils.roundToThreeDecimalsFromString(OrderCompleteActivity.couponValueTextOf(OrderCompleteActivity.this).getText().toString())
                            > 0.0) {
                        if (OrderCompleteActivity.couponPriceOf(OrderCompleteActivity.this) > 0
                                && OrderCompleteActivity.couponPriceOf(OrderCompleteActivity.this) == Application.getInstance().getUserId()) {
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
                // refreshCouponState updates the note title through updatePriceNote.
                OrderCompleteActivity.refreshCouponState(OrderCompleteActivity.this);
            }
        });

        // Same two-decimal rewrite on focus loss as the deal field; the watcher below then
        // recalculates.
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

        // The shop price and luoshi price feed updateDifference, which acts only when orderType is
        // 2 or more.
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

        // With the English UI a different placeholder image, with another as error fallback, goes
        // into the four picker thumbnails.
        if (Application.getInstance().getLanguage().equals("en")) {
            com.bumptech.glide.Glide.with(this).load(R.drawable.obj39)
                    .error(R.drawable.weixinhear).into(clicImage1);
            com.bumptech.glide.Glide.with(this).load(R.drawable.obj39)
                    .error(R.drawable.weixinhear).into(clicImage3);
            com.bumptech.glide.Glide.with(this).load(R.drawable.obj39)
                    .error(R.drawable.weixinhear).into(clicImage4);
            com.bumptech.glide.Glide.with(this).load(R.drawable.obj39)
                    .error(R.drawable.weixinhear).into(clicImage2);
        }

        RelativeLayout goodsCostRow = findViewById(R.id.goods_cost_row);
        RelativeLayout zuizhongProfitsRow = findViewById(R.id.zuizhong_profits_row);

        // Loads bank names at start; the bank row asks again while bankOptions is empty.
        refreshOrderInfo();
    }


    public LocalBroadcastManager broadcastManager;
    public IntentFilter broadcastFilter;
    public Double exchangeRate2 = 1d;

    /**
     * Submit state: 0 idle, 1 while SaveOrderInfo runs, 2 after the server accepted the order.
     * submitOrder refuses while it is above 0.
     */
    public int imageIndex;
    public int customerId3;
    public PictureSelectorUIStyle pictureStyle;
    public int pendingPosition;
    /**
     * totalWeight holds the order goods weight and caps the weight field; it also serves as the
     * deal-price threshold for coupons. minCouponProfit is compared with both profit and coupon
     * value.
     */
    public double totalWeight, minCouponProfit;
    /**
     * minPrice comes from custom_min_shop_price and minPlainInvoicePrice from min_price_private.
     * checkMinPrice and updatePriceNote compare the deal with them, and several listeners seed the
     * deal price from them.
     */
    public double minPrice, minPlainInvoicePrice;

    public boolean isPaying;

    public double lateServicePrice;
    public int spanCount, couponDeduction;
    public String invoicePhone;
    /**
     * Set by openPictureSelector and read by the picker callback to choose the image slot.
     */
    public int imagePickType;

    public TextView actualPriceText, amountView3, summaryLabelA2, itemLabelB, itemLabelD, amountInputA, priceNoteText;
    public RelativeLayout companyLayout2;

    public String[] companyNames;

    /**
     * Registers LocalBroadcastReceiver for the action that SaveOrderInfo broadcasts after each
     * save attempt; onDestroy unregisters it through broadcastManager.
     */
    public final void registerLocalReceiver()
    {
        //1. 获取实例
        broadcastManager = LocalBroadcastManager.getInstance(this);
        //2、实例化
        localReceiver = new LocalBroadcastReceiver();
        //3、实例化意图过滤器并设置要广播的操作
        broadcastFilter = new IntentFilter();
        broadcastFilter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");
        //4、注册广播
        broadcastManager.registerReceiver(localReceiver, broadcastFilter);
    }

    /**
     * Requests both storage permissions with code 1 when write access is missing.
     */
    public void checkStoragePermission(Activity activity) {
        try {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Any exception is only printed.
                ActivityCompat.requestPermissions(activity, storagePermissions, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the gallery for one image. position is kept in imagePickType, and the result arrives
     * in the launcher from createImagePickerLauncher, which stores it in the slot that type
     * selects.
     */
    public final void openPictureSelector(int position){
        imagePickType = position;

        int languageMode = 0;
        if(Application.getInstance().language.equals("en")){
            languageMode = 2;
        }

        // maxSelectNum and minSelectNum of 1 in SINGLE mode with direct return give the callback a
        // single image per pick.
        PictureSelector.create(OrderCompleteActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(ImageEngineFactory.createEngine())
                .setPictureUIStyle(pictureStyle)
                .setPictureWindowAnimationStyle(animationStyle)
                .isWeChatStyle(isPaying)
                .isUseCustomCamera(true)
                .setLanguage(languageMode)
                .isPageStrategy(false)
                .setRecyclerAnimationMode(pendingPosition)
                .isWithVideoImage(false)
                .isMaxSelectEnabledMask(true)
                .setCustomCameraFeatures(259)
                .setCaptureLoadingColor(ContextCompat.getColor(this,R.color.app_color_blue))
                .maxSelectNum(1)
                .minSelectNum(1)
                .maxVideoSelectNum(1)
                .imageSpanCount(4)
                .isReturnEmpty(false)
                .closeAndroidQChangeWH(true)
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                .isAndroidQTransform(true)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .isOriginalImageControl(true)
                .isDisplayOriginalSize(true)
                .isEditorImage(true)
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .isEnablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(true)
                .setCameraImageFormat(".jpeg")
                .isCompress(true)
                .compressQuality(60)
                .synOrAsy(false)
                .hideBottomControls(true)
                .isGif(false)
                .circleDimmedLayer(false)
                .cutOutQuality(70)
                .minimumCompressSize(100)
                .forResult(viewPickerLauncher);
    }

    /**
     * Hides the confirm box first, then returns while the countdown runs (countdownState 0) or
     * while a save is running or has succeeded (imageIndex above 0).
     */
    public void submitOrder() {
        confirmBox.setVisibility(View.GONE);
        if(countdownState == 0){
            return;
        }

        if(imageIndex>0){
            return;
        }

        WaitDialog.show(this,"");

        // Set before the task starts, so a second tap meanwhile stops at the check above;
        // SaveOrderInfo puts it back to 0 on failure.
        imageIndex = 1;
        HashMap<String, Object> params = new HashMap<>();

        params.put("cj_goods_weight", goodsWeightEdit.getText().toString());
        params.put("cj_goods_number", goodsNumberEdit.getText().toString());
        params.put("zzcj_price", priceText.getText().toString());

        params.put("poundage", poundageEdit.getText().toString());
        params.put("other_price", otherPriceEdit.getText().toString());
        params.put("profits", profitsText.getText().toString());

        params.put("ct_shop_price", ctShopPriceText.getText().toString());

        // These cost and profit fields are posted as fixed 0.00.
        params.put("cp_cost", "0.00");
        params.put("cp_gongfei", "0.00");

        params.put("note_content", noteText.getText().toString());
        params.put("cp_profits", "0.00");
        params.put("luoshi_price", luoshiPriceEdit.getText().toString());
        params.put("luoshi_profits", luoshiProfitsText.getText().toString());
        params.put("other_tax", otherTaxEdit.getText().toString());


        params.put("service_price", servicePriceText.getText().toString());
        params.put("late_service_price", lateServicePrice);
        params.put("is_service_price", spanCount);
        params.put("is_look_service_price", couponDeduction);

        params.put("web_service_price", serviceFee);
        params.put("niming_service_price", anonymousPriceText.getText().toString());
        String invoiceName = invoiceNameText.getText().toString();
        // The placeholder label means no invoice name was chosen and is posted as empty.
        if(invoiceName.equals(getString(R.string.select_name))){
            invoiceName = "";
        }
        params.put("invoice_accounts_name", invoiceName);

        params.put("look_service_price", lookServicePriceText.getText().toString());
        params.put("deal_price", dealPriceEdit.getText().toString());
        params.put("invoice_cate", String.valueOf(invoiceKind));
        params.put("is_invoice", String.valueOf(invoiceType));
        params.put("is_invoice_lines", String.valueOf(costMultiplier));
        params.put("invoice_id", invoiceProfileId);
        params.put("invoice_looked_up", invoiceLookedUpEdit.getText().toString());

        // Company details go out only for kind 1 invoices; both branches post the same keys, with
        // blanks where not used.
        if(invoiceType == 1 && invoiceKind == 1) {
            params.put("invoice_taxpayers", invoiceTaxPayerEdit.getText().toString());
            params.put("invoice_phone", invoicePhoneEdit.getText().toString());
            params.put("invoice_address", invoiceAddressEdit.getText().toString());
            params.put("invoice_bank_acc", invoiceBankAccountEdit.getText().toString());
            params.put("invoice_bank", invoiceBankView.getText().toString());
            params.put("invoice_name_type", customerId3);
            params.put("invoice_type", vatInvoiceTitleText.getText().toString());
            params.put("invoice_lines_remain", "");
            params.put("invoice_use_lines", "");

        }else{
            params.put("invoice_name_type", "");
            params.put("invoice_taxpayers", "");
            params.put("invoice_phone", "");
            params.put("invoice_address", "");
            params.put("invoice_bank_acc", "");
            params.put("invoice_bank", "");
            params.put("invoice_type", "");

            // Invoice-line amounts are posted only with no invoice and lines in use.
            if(invoiceType == 0 && costMultiplier == 1){
                params.put("invoice_lines_remain", invoiceLinesRemainView.getText().toString());
                params.put("invoice_use_lines", invoiceUseLinesEdit.getText().toString()) ;
            }else {
                params.put("invoice_lines_remain", "");
                params.put("invoice_use_lines", "");
            }
        }

        // A new cached pool per submission runs the task off the main thread.
        Executor executor = Executors.newCachedThreadPool();
        new SaveOrderInfo(params).executeOnExecutor(executor);
    }

    // Shows the reason prompt when the deal price is below the allowed minimum
    public final void updatePriceNote() {
        double dealPrice = DecimalUtils.roundToThreeDecimalsFromString(dealPriceEdit.getText().toString());
        double generalMin = minPrice;
        double plainInvoiceMin = minPlainInvoicePrice;
        getString(R.string.qingzhuyi_min_price_pu);
        // With priceMode above 1 both minima are per weight unit: 400 at 2.5 ct gives 1000.
        if (priceMode > 1) {
            generalMin *= DecimalUtils.roundToThreeDecimalsFromString(goodsWeightEdit.getText().toString());
            plainInvoiceMin *= DecimalUtils.roundToThreeDecimalsFromString(goodsWeightEdit.getText().toString());
        }
        // doubleToLongBits keeps numeric order for non-negative values, so this works for prices.
        // A plain-invoice case below its own minimum asks for a reason; if not, the general
        // minimum is still checked, so plain minimum 800, general 1000 and deal 900 still ask.
        if ((invoiceType == 1 && invoiceKind == 2 || invoiceType == 0 && costMultiplier == 0)
                && Double.doubleToLongBits(dealPrice) < Double.doubleToLongBits(plainInvoiceMin)) {
            noteTitleView.setText(getString(R.string.shenqingliyou));
        } else if (Double.doubleToLongBits(dealPrice) < Double.doubleToLongBits(generalMin)) {
            noteTitleView.setText(getString(R.string.shenqingliyou));
        } else {
            noteTitleView.setText(getString(R.string.data_note));
        }
    }

    /**
     * Asks the server for the customer's coupon count at this price, goods type and goods id. The
     * PENDING_COUNT reply stores it in couponCount and shows the coupon row when it and the profit
     * are positive.
     */
    public final void fetchCouponCount(String price) {
        if(couponPrice > 0 && couponPrice == Application.getInstance().getUserId()){
            return ;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("address_id", customerId2);
        params.put("price", price);
        params.put("goods_buy_type", invoiceType2);
        params.put("goods_id", goodsId);
        requestNetworkOnly(RequestCodes.PENDING_COUNT, "myorder/get_customer_coupons_count", params, new ResponseListener());
    }

    /**
     * Decides the company header row: shown for invoiceType 1 with invoiceKind 2, hidden
     * otherwise. Several listeners call it last, so this rule has the final say on that row.
     */
    public final void updateCompanyLayoutVisibility() {
        if (invoiceType == 1 && invoiceKind == 2) {
            invoiceLookedUpBRow.setVisibility(View.VISIBLE);
        } else {
            invoiceLookedUpBRow.setVisibility(View.GONE);
        }
    }

    public void showMessageDialog(String title, String message) {
        MessageDialog.build(this).setStyle(DialogSettings.STYLE.STYLE_IOS).setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi)).setMessage(message)
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog dialog, View view) {
                return false;
            }
        }).show();
    }

    // Web addresses and local files open in different viewer modes
    public final void openImageViewer(String imagePath) {
        if (imagePath.indexOf("http://") == -1 && imagePath.indexOf("https://") == -1) {
            Intent intent = new Intent(this, ImageViewerActivity.class);
            intent.putExtra("ImageFile", imagePath);
            intent.putExtra("ImageType", "local");
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ImageViewerActivity.class);
            intent.putExtra("ImageFile", imagePath);
            intent.putExtra("ImageType", "html");
            startActivity(intent);
        }
    }

    /**
     * Handles the company-add (60000), customer picker (1140), coupon picker (6000) and settings
     * (101) results. A cancelled result does nothing, and code 111 is skipped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode != RESULT_CANCELED){

            if(requestCode == 60000){
                if(customerId2 > 0){
                    loadInvoiceList(customerId2);
                }
            }

            if (requestCode != 111) {
                if (requestCode == 1140) {
                    // A customer pick resets the invoice company fields and reloads the companies
                    // for the new customer.
                    int customerId = data.getIntExtra("address_id", 0);
                    if (customerId > 0) {

                        invoiceTaxPayerEdit.setText("");
                        invoicePhoneEdit.setText("");
                        invoiceAddressEdit.setText("");
                        invoiceBankAccountEdit.setText("");
                        invoiceBankView.setText("");
                        invoiceLookedUpEdit.setText("");
                        invoiceLookedUpBView.setText("");

                        loadInvoiceList(customerId);

                        String address_name = data.getStringExtra("address_name");
                        // Slot 2's remote image comes from the customer's weixin_code_img;
                        // company_name is kept in invoicePhone and is_com_zhuti in addressId2.
                        customerImageUrl = data.getStringExtra("weixin_code_img");
                        invoicePhone = data.getStringExtra("company_name");
                        addressId2 = data.getIntExtra("is_com_zhuti", 0);
                        if (customerId != 0) {
                            customerId2 = customerId;
                            kehuInfoText.setText(address_name);
                            if(customerImageUrl.isEmpty()){
                                Glide.with(this).load(R.drawable.moren_goodsimg).into(clicImage3);
                            }else{
                                Glide.with(this).load(GlideUrlUtils.getImageUrl(customerImageUrl)).error(R.drawable.moren_goodsimg).into(clicImage3);
                            }

                            // showInvoiceDialog runs with customerId2 already set, so it can
                            // prompt for this customer.
                            showInvoiceDialog();

                            // With totalWeight positive the coupon row is decided here: shown when
                            // the deal reaches totalWeight and profit is positive, unless
                            // couponPrice equals the user id. Otherwise the count is fetched from
                            // the server.
                            if (totalWeight > 0.0) {
                                double dealPrice = DecimalUtils.roundToTwoDecimalsFromString(dealPriceEdit.getText().toString());
                                double payableAmount = DecimalUtils.roundToTwoDecimalsFromString(profitsText.getText().toString());
                                if ((dealPrice >= totalWeight) && (payableAmount > 0)) {
                                    if (couponPrice > 0 && couponPrice == Application.getInstance().getUserId()) {
                                        couponCount = 0;
                                        couponsRow.setVisibility(View.GONE);
                                    } else {
                                        couponsRow.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    couponCount = 0;
                                    couponsRow.setVisibility(View.GONE);
                                }

                            } else if (customerId2 > 0) {
                                fetchCouponCount(dealPriceEdit.getText().toString());
                            }
                        }

                        // When is_com_zhuti is positive, the company name replaces the customer
                        // name and the header row is shown.
                        if (addressId2 > 0) {
                            kehuInfoText.setText(invoicePhone);
                            invoiceLookedUpBRow.setVisibility(View.VISIBLE);
                        } else {
                            invoiceLookedUpBRow.setVisibility(View.GONE);
                        }

                    }
                } else if (requestCode == 6000) {
                    // Code 6000 returns a coupon. Its price becomes couponsPrice and its id is
                    // kept in couponCount, and prices are recalculated only when a real coupon id
                    // arrives.
                    int couponsId = data.getIntExtra("coupons_id", 0);
                    String couponPrice = data.getStringExtra("price");
                    if (couponsId > 0) {
                        couponsValueText.setText(DecimalUtils.formatTwoDecimalsFromString(couponPrice));
                        couponsPrice = Double.valueOf(couponPrice);
                        couponCount = couponsId;
                        calcPrices();
                    }
                } else if (requestCode == 101) {
                    Toast.makeText(this, getString(R.string.app_setting_back),Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_complete);
        StatusBarHelper.setLightStatusBar(this);

        Bundle bundle = getIntent().getExtras();
        orderId = bundle.getInt("order_id");
        // An order id of 0 or less ends the screen with status no.
        if(orderId <= 0){
            Intent intent = new Intent();
            intent.putExtra("status","no");
            setResult(400, intent);
            finish();
            return ;
        }

        // The four image slots start as empty strings; SendGoToorderData and SaveOrderInfo call
        // isEmpty on them and need them present.
        imagePathMap.put(0, "");
        imagePathMap.put(1, "");
        imagePathMap.put(2, "");
        imagePathMap.put(3, "");

        invoiceTypes = new String[]{
                getString(R.string.company_yibannsr),
                getString(R.string.company_xiaoguimonsr)};

        // initView runs before the detail request because the reply writes into the views it
        // finds.
        initView();
        requestSaleOrderInfo();
        checkStoragePermission(this);
        requestStoragePermission();
        registerLocalReceiver();
    }

    /**
     * Cancels the latest countdown and unregisters the local receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        //注销本地动态广播
        broadcastManager.unregisterReceiver(localReceiver);
    }

    /**
     * The home item finishes without setting a result, unlike back and the toolbar arrow.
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
     * Back returns status no with code 400 in place of the default back handling.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("status","no");
        setResult(400, intent);
        finish();
    }

    /**
     * EasyPermissions receives the results so it can call this class's PermissionCallbacks
     * methods.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Three checks come first: deal at least totalWeight (when positive), profit at least
     * minCouponProfit (when positive), and profit above 0. For example minCouponProfit 50 with a
     * profit of 30 shows the profit message.
     */
    public void selecCoupons(View view) {
        if (totalWeight > 0.0 && DecimalUtils.roundToTwoDecimalsFromString(dealPriceEdit.getText().toString()) < totalWeight) {
            showMessageDialog("", getString(R.string.youhuiquan_manzu_tishi));
            return;
        }
        if (minCouponProfit > 0.0 && DecimalUtils.roundToTwoDecimalsFromString(profitsText.getText().toString()) < minCouponProfit) {
            showMessageDialog("", getString(R.string.danqianlirun_buzhichiyhq));
            return;
        }
        if (DecimalUtils.roundToTwoDecimalsFromString(profitsText.getText().toString()) <= 0.0) {
            showMessageDialog("", getString(R.string.danqianlirun_buzhichiyhq));
            return;
        }
        // The picker opens only for CNY; the reply arrives as request 6000.
        if (currencyCode.equals("CNY")) {
            Intent intent = new Intent(this, SelectCustomerCouponsActivity.class);
            String dealPrice = dealPriceEdit.getText().toString();
            String price = dealPrice.isEmpty() ? "0" : dealPrice;
            intent.putExtra("address_id", customerId2);
            intent.putExtra("rate_symbol", currencySymbol);
            intent.putExtra("goods_buy_type", invoiceType2);
            intent.putExtra("price", price);
            intent.putExtra("goods_id", goodsId);
            startActivityForResult(intent, 6000);
        }
    }


    public TextView infoTextView;
    public EditText inputEditText;
    public ImageView moneySelectIconView;
    public TextView totalTextView;
    public ImageView fapiaoCodeIconView;
    public LinearLayout selectBoxLayout;
    public TextView countTextView;
    public ImageView invoiceTypeIconView;
    public JSONArray moneyArray;
    public boolean jytstate;
    public JSONArray ordinaryJytArray;
    public JSONArray taxJytArray;
    public JSONArray fapiaoNameArray;
    public RelativeLayout tishui;
    public ImageView jytIconView;
    public Map<Integer, String> couponMap = new HashMap<>();
    public Map<Integer, String> appInfoMap = new HashMap<>();
    public int fstate;
    public int customerId;
    public int aaa;
    public int actuallyPaidFlag;
    public int invoiceIndex;
    public double totalMoney;
    public int payIndex;
    public boolean loadingState;
    public ButtonCountdownTimer timer;
    public int goodsCount = 1;

    /**
     * While fstate is 0 the customer picker opens with request 1140; otherwise a toast shows
     * this_not_select_now.
     */
    public void select_kehu_info(View view) {
        if (fstate==0){
            Intent intent = new Intent(OrderCompleteActivity.this,SelectCustomerActivity.class);
            startActivityForResult(intent, 1140);
        }else {
            Toast.makeText(OrderCompleteActivity.this,getString( R.string.this_not_select_now),Toast.LENGTH_SHORT).show();
        }
    }

    public void Clickfanhui(View view) {
    }

    public void gototopbu(View view) {
    }

    public void GoneSelectBox(View view) {


    }

    /**
     * Builds the invoice-name menu from the row of fapiaoNameArray at selectedIndex (the picked
     * settlement entry); only that one row is read, so the menu is empty when selectedIndex falls
     * outside the array.
     */
    public void selecFapiaoNameState(View view) {
        try {
            ArrayList<CharSequence> menuItemList = new ArrayList<>();
            // keyByValue ends as the last index whose label equals the current invoice name, or -1
            // when none does; the adapter uses it as highlight.
            int keyByValue=-1;
            String textKeyname=invoiceNameText.getText().toString();
            if (fapiaoNameArray.length() >0){
                for ( int as=0; as<fapiaoNameArray.length();as++){
                    if(selectedIndex ==as){
                        JSONArray ja =  fapiaoNameArray.getJSONArray(as);
                        if (ja.length() >0){
                            for (int i=0;i<ja.length();i++){
                                menuItemList.add(ja.getString(i));
                                if(ja.getString(i).equals(textKeyname)){
                                    keyByValue=i;
                                }
                            }
                        }
                    }
                }

                SelectableArrayAdapter adapter1 = new SelectableArrayAdapter(OrderCompleteActivity.this, R.layout.item_my_bottom_menu, menuItemList, keyByValue);

                BottomMenu.show(OrderCompleteActivity.this, new ArrayList(), new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        try {
                            JSONArray ja= getFapiaoNameArray(OrderCompleteActivity.this).getJSONArray(getSelectedIndex(OrderCompleteActivity.this));
                            getInvoiceNameText(OrderCompleteActivity.this).setText(ja.getString(index));
                            // Labels 1 and 3 set the plain-invoice title; others set the special
                            // title only when the row has more than two labels, so index 0 of a
                            // two-label row leaves the title as it was.
                            if (index==1 || index==3){
                                getVatInvoiceTitleText(OrderCompleteActivity.this).setText(getString(R.string.zhegnshiputongfapiao));
                            }else{
                                if (menuItemList.size()>2){
                                    getVatInvoiceTitleText(OrderCompleteActivity.this).setText(getString(R.string.zhegnshishuifapiao));
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }).setCustomAdapter(adapter1).setShowCancelButton(true).setMenuTextInfo(new TextInfo().setFontColor(R.color.black).setFontSize(13)).setCancelButtonText(getString(R.string.app_cancel)).setCancelable(false).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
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

    public void selecJytstate(View view) {
        try {

            // The public account types serve when aaa and actuallyPaidFlag are both 1 and the list
            // is not empty; otherwise the trading account types.
            if(aaa==1 && actuallyPaidFlag ==1 && taxJytArray.length() >0  ){
                tishui.setVisibility(View.VISIBLE);
                ArrayList<CharSequence> menuItemList = new ArrayList<>();
                if (taxJytArray.length() >0){
                    for ( int as=0; as<taxJytArray.length();as++){
                        menuItemList.add(taxJytArray.getString(as));
                        valueMap1.put(as, String.valueOf(taxJytArray.get(as)));
                    }
                    // selectedIndex marks the highlighted entry, so a value beyond this list
                    // highlights nothing.
                    SelectableArrayAdapter adapter1 = new SelectableArrayAdapter(OrderCompleteActivity.this, R.layout.item_my_bottom_menu, menuItemList, selectedIndex);

                    BottomMenu.show(OrderCompleteActivity.this, new ArrayList(), new OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {
                            setSelectedIndex(OrderCompleteActivity.this, index);
                            setAccountType(OrderCompleteActivity.this, (String) getValueMap1(OrderCompleteActivity.this).get(index));
                            getShowJyText(OrderCompleteActivity.this).setText((CharSequence) getValueMap1(OrderCompleteActivity.this).get(index));
                            // The invoice name resets to the placeholder because its menu reads
                            // the row at selectedIndex, which this pick just changed.
                            getInvoiceNameText(OrderCompleteActivity.this).setText(getString(R.string.select_name));
                        }
                    }).setCustomAdapter(adapter1).setShowCancelButton(true).setMenuTextInfo(new TextInfo().setFontColor(R.color.black).setFontSize(13)).setCancelButtonText(getString(R.string.app_cancel)).setCancelable(false).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            return false;
                        }
                    });

                }
            }else{
                // Same placeholder reset for the trading account types.
                tishui.setVisibility(View.GONE);
                invoiceNameText.setText(getString(R.string.select_name));
                ArrayList<CharSequence> menuItemList = new ArrayList<>();
                if (tradingAccountTypes.length() >0){
                    for ( int as=0; as<tradingAccountTypes.length();as++){
                        menuItemList.add(tradingAccountTypes.getString(as));
                        // couponMap is filled by position and never cleared here, like valueMap1
                        // above.
                        couponMap.put(as, String.valueOf(tradingAccountTypes.get(as)));
                    }


                    SelectableArrayAdapter adapter1 = new SelectableArrayAdapter(OrderCompleteActivity.this, R.layout.item_my_bottom_menu, menuItemList, selectedIndex);
                    BottomMenu.show(OrderCompleteActivity.this, new ArrayList(), new OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {
                            setSelectedIndex(OrderCompleteActivity.this, index);
                            setAccountType(OrderCompleteActivity.this, (String) getCouponMap(OrderCompleteActivity.this).get(index));
                            getShowJyText(OrderCompleteActivity.this).setText((CharSequence) getCouponMap(OrderCompleteActivity.this).get(index));
                        }
                    }).setCustomAdapter(adapter1).setShowCancelButton(true).setMenuTextInfo(new TextInfo().setFontColor(R.color.black).setFontSize(13)).setCancelButtonText(getString(R.string.app_cancel)).setCancelable(false).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            return false;
                        }
                    });

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * appInfoMap, filled here by position, is also the map that getImgConfetti hands to the
     * preview clicks in ViewClickListener.
     */
    public void selecMoneytstate(View view) {
        try {
            if (moneyArray.length() >0){
                List<Map<String, Object>> moneyList = new ArrayList();
                for (int h = 0; h < moneyArray.length(); h++) {
                    Map<String, Object> item = new HashMap();
                    item.put("ItemText", moneyArray.get(h));
                    moneyList.add(item);
                    appInfoMap.put(h, String.valueOf(moneyArray.get(h)));
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The pick sets paymentNote, checked by SendGoToorderData and posted as pay_type, and its
     * label. invoiceIndex, the highlight here, is also the highlight of the invoice company menu,
     * so a pick moves that too.
     */
    public void selecZztstate(View view) {
        try {
            if (tradingPayTypes.length() >0){
                ArrayList<CharSequence> menuItemList = new ArrayList<>();
                for (int h = 0; h < tradingPayTypes.length(); h++) {
                    menuItemList.add(tradingPayTypes.getString(h));
                    // Filled by position; the click handler reads its labels back by the index.
                    payTypeMap.put(h, String.valueOf(tradingPayTypes.get(h)));
                }

                SelectableArrayAdapter adapter1 = new SelectableArrayAdapter(OrderCompleteActivity.this, R.layout.item_my_bottom_menu, menuItemList, invoiceIndex);
                BottomMenu.show(OrderCompleteActivity.this, new ArrayList(), new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        setInvoiceIndex(OrderCompleteActivity.this, index);
                        setInvoiceTypeName(OrderCompleteActivity.this, (String) getPayTypeMap(OrderCompleteActivity.this).get(index));
                        getShowZzText(OrderCompleteActivity.this).setText((CharSequence) getPayTypeMap(OrderCompleteActivity.this).get(index));
                    }
                }).setCustomAdapter(adapter1).setShowCancelButton(true).setMenuTextInfo(new TextInfo().setFontColor(R.color.black).setFontSize(13)).setCancelButtonText(getString(R.string.app_cancel)).setCancelable(false).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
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

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }
    public class OrderClickListener implements View.OnClickListener {
        public int clickedIndex;
        public OrderClickListener(int index) {
            this.clickedIndex = index;
        }
        @Override
        public void onClick(View v) {

        }
    }

    public TextView itemLabelA;
    public TextView billLabelA;
    public TextView billLabelF;
    public Switch businessSwitch;
    public LinearLayout checkboxLayout;
    public int itemIndex;
    public TextView hintText1;
    public LinearLayout bankNameSelector;
    public TextView billLabelG;
    public LinearLayout contentContainer;
    public ImageView checkIconG;
    public RelativeLayout amountLayout;
    public JSONArray imageArray;
    public RelativeLayout accountRow;
    public RelativeLayout companyLayoutB;
    public TextView hintText2;
    public RelativeLayout itemRowD;
    public ImageView checkIconC;
    public ImageView checkIconH;
    public TextView billLabelH;
    public TextView hintText3;
    public int stepIndex = 0;
    public int selectedType;
    public String imagePath;
    public String invoiceNo;
    public Map<Integer, String> uploadedImages;

    // Handles clicks on the order form's views.
    public class ViewClickListener implements View.OnClickListener {
        /**
         * The id given at construction. onClick dispatches on the clicked view's own id and uses
         * this only in its final cameraTask fallback.
         */
        public int cameraIndex;

        public ViewClickListener(int cameraIndex) {
            this.cameraIndex = cameraIndex;
        }

        @Override
        public void onClick(View v) {
            // The first five checks stand apart from the else-if chain below, so a click on the
            // min-price button or a ShowHuoPinImg view, matching none of the chain, also ends in
            // the cameraTask fallback.
            int vid = v.getId();
            if (v.getId() == R.id.forMinEndPriceBut) {
                InputDialog.show(OrderCompleteActivity.this, getString(R.string.wenxing_tishi), getString(R.string.for_dijia_endorice), getString(R.string.queren_number), getString(R.string.app_cancel))
                        .setInputText("").setOkButtonDrawable(R.drawable.shape_lvses_all)
                        .setCancelable(false).setOkButton(new OnInputDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v, String inputText) {
                                // The price is parsed before the empty check; an empty input keeps
                                // the dialog open.
                                double xPrices = DecimalUtils.roundToTwoDecimalsFromString(inputText);

                                // 1. 基础校验
                                if (inputText.isEmpty()) {
                                    Toast.makeText(OrderCompleteActivity.this, getString(R.string.for_dijia_endorice), Toast.LENGTH_SHORT).show();
                                    return true; // 拒绝关闭
                                }

                                // Setting the deal price fires its watcher, and calcPrices runs
                                // once more here.
                                if (getDealPriceEdit(OrderCompleteActivity.this) != null) {
                                    getDealPriceEdit(OrderCompleteActivity.this).setText(DecimalUtils.formatTwoDecimals(xPrices));
                                    calcPrices();
                                }
                                // The low price counts as confirmed, posted as is_cc 1, only while
                                // the button is visible; cancelling then resets it to 0.
                                if (getForMinEndPriceButton(OrderCompleteActivity.this).getVisibility() == View.VISIBLE) {
                                    setMinPriceConfirmed(OrderCompleteActivity.this, 1);
                                }

                                return false; // 关闭
                            }
                        }).setCancelButton(new OnInputDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v, String inputText) {

                                if (getForMinEndPriceButton(OrderCompleteActivity.this).getVisibility() == View.VISIBLE) {
                                    setMinPriceConfirmed(OrderCompleteActivity.this, 0);
                                }

                                return false;
                            }
                        }).setCancelable(false);
            }

            if (v.getId() == R.id.ShowHuoPinImg) {
                // A weixin_code_img image, when present, takes precedence. Otherwise the locally picked
                // image at slot 0 is previewed. If neither exists, the tap does nothing.
                if (getWeixinCodeImg(OrderCompleteActivity.this).isEmpty()) {
                    if (getImgConfetti(OrderCompleteActivity.this).get(0) == null || ((String) getImgConfetti(OrderCompleteActivity.this).get(0)).isEmpty()) {

                    } else {
                        previewImage(OrderCompleteActivity.this, (String) getImgConfetti(OrderCompleteActivity.this).get(0));
                    }
                } else {
                    previewImage(OrderCompleteActivity.this, GlideUrlUtils.getImageUrl(getWeixinCodeImg(OrderCompleteActivity.this)));
                }
            }
            // The other previews follow the same rule with payImage1, payImage2 and payImage3 and
            // their own map entries.
            if (v.getId() == R.id.ShowHuoPinImg1) {
                if (getPayImage1(OrderCompleteActivity.this).isEmpty()) {
                    if (getImgConfetti(OrderCompleteActivity.this).get(1) == null || ((String) getImgConfetti(OrderCompleteActivity.this).get(1)).isEmpty()) {

                    } else {
                        previewImage(OrderCompleteActivity.this, (String) getImgConfetti(OrderCompleteActivity.this).get(1));
                    }
                } else {
                    previewImage(OrderCompleteActivity.this, GlideUrlUtils.getImageUrl(getPayImage1(OrderCompleteActivity.this)));
                }
            }
            if (v.getId() == R.id.ShowHuoPinImg2) {
                if (getPayImage2(OrderCompleteActivity.this).isEmpty()) {
                    if (getImgConfetti(OrderCompleteActivity.this).get(2) == null || ((String) getImgConfetti(OrderCompleteActivity.this).get(2)).isEmpty()) {

                    } else {
                        previewImage(OrderCompleteActivity.this, (String) getImgConfetti(OrderCompleteActivity.this).get(2));
                    }
                } else {
                    previewImage(OrderCompleteActivity.this, GlideUrlUtils.getImageUrl(getPayImage2(OrderCompleteActivity.this)));
                }
            }
            if (v.getId() == R.id.ShowHuoPinImg3) {
                if (getPayImage3(OrderCompleteActivity.this).isEmpty()) {
                    if (getImgConfetti(OrderCompleteActivity.this).get(4) == null || ((String) getImgConfetti(OrderCompleteActivity.this).get(4)).isEmpty()) {

                    } else {
                        previewImage(OrderCompleteActivity.this, (String) getImgConfetti(OrderCompleteActivity.this).get(4));
                    }
                } else {
                    previewImage(OrderCompleteActivity.this, GlideUrlUtils.getImageUrl(getPayImage3(OrderCompleteActivity.this)));
                }
            }

            // Each upload view opens the picker with its own pick type, which the picker callback
            // turns into an image slot.
            if (vid == R.id.clickupdateweimg) {
                selectImageSource(OrderCompleteActivity.this, 112);
            } else if (vid == R.id.clicgoodsimg) {
                selectImageSource(OrderCompleteActivity.this, 113);
            } else if (vid == R.id.clicgoodsimg1) {
                selectImageSource(OrderCompleteActivity.this, 115);
            }

            else if (vid == R.id.clicgoodsimg2) {
                selectImageSource(OrderCompleteActivity.this, 116);
            }
            else if (vid == R.id.clicgoodsimg3) {
                selectImageSource(OrderCompleteActivity.this, 117);
            }
            else if (vid == R.id.invoice_looked_up_b_row) {
                // Company choice applies to kind 1 invoices; with no saved companies, the
                // add-company prompt opens instead.
                if (getInvoiceKind(OrderCompleteActivity.this) == 1) {
                    // 准备数据
                    ArrayList<CharSequence> optionsList = new ArrayList<>();
                    for (int i = 0; i < getInvoiceProfiles(OrderCompleteActivity.this).size(); i++) {
                        optionsList.add(((InvoiceSettings) getInvoiceProfiles(OrderCompleteActivity.this).get(i)).getTitle());
                    }
                    if (optionsList.size() > 0) {
                        // 选中项
                        int selectedId = getInvoiceIndex(OrderCompleteActivity.this);
                        SelectableArrayAdapter selectableAdapter = new SelectableArrayAdapter(OrderCompleteActivity.this, R.layout.item_my_bottom_menu, optionsList, selectedId);
                        BottomMenu.show(OrderCompleteActivity.this, new ArrayList<>(), new OnMenuItemClickListener() {
                                    @Override
                                    public void onClick(String text, int id) {
                                        // The pick is copied into invoiceSettings, the object the
                                        // category listener later refills fields from, and its id
                                        // becomes invoiceProfileId (posted as invoice_id); the
                                        // fields and title follow. A failure is dropped silently.
                                        try {
                                            ArrayList beansList = getInvoiceProfiles(OrderCompleteActivity.this);
                                            InvoiceSettings invoiceCompaniesBean = getInvoiceSettings(OrderCompleteActivity.this);
                                            setSelectedLookedIndexInvoice(OrderCompleteActivity.this, id);
                                            invoiceCompaniesBean.setUserAddressId(((InvoiceSettings) beansList.get(id)).getUserAddressId());
                                            invoiceCompaniesBean.setInvoiceId(((InvoiceSettings) beansList.get(id)).getInvoiceId());
                                            invoiceCompaniesBean.setNumber(((InvoiceSettings) beansList.get(id)).getNumber());
                                            invoiceCompaniesBean.setPhone(((InvoiceSettings) beansList.get(id)).getPhone());
                                            invoiceCompaniesBean.setAddress(((InvoiceSettings) beansList.get(id)).getAddress());
                                            invoiceCompaniesBean.setBankAccount(((InvoiceSettings) beansList.get(id)).getBankAccount());
                                            invoiceCompaniesBean.setBank(((InvoiceSettings) beansList.get(id)).getBank());
                                            invoiceCompaniesBean.setTitle(((InvoiceSettings) beansList.get(id)).getTitle());
                                            invoiceCompaniesBean.setNameType(((InvoiceSettings) beansList.get(id)).getNameType());

                                            if (getInvoiceSettings(OrderCompleteActivity.this).getNameType() == 0) {
                                                getInvoiceNameTypeText(OrderCompleteActivity.this).setText(getTitleTypes(OrderCompleteActivity.this)[0]);
                                            } else {
                                                getInvoiceNameTypeText(OrderCompleteActivity.this).setText(getTitleTypes(OrderCompleteActivity.this)[1]);
                                            }

                                            setInvoiceId(OrderCompleteActivity.this, ((InvoiceSettings) beansList.get(id)).getInvoiceId());

                                            getInvoiceTaxPayerEdit(OrderCompleteActivity.this).setText(((InvoiceSettings) beansList.get(id)).getNumber());
                                            getInvoicePhoneEdit(OrderCompleteActivity.this).setText(((InvoiceSettings) beansList.get(id)).getPhone());
                                            getInvoiceAddressEdit(OrderCompleteActivity.this).setText(((InvoiceSettings) beansList.get(id)).getAddress());
                                            getInvoiceBankAccountEdit(OrderCompleteActivity.this).setText(((InvoiceSettings) beansList.get(id)).getBankAccount());
                                            getInvoiceBankView(OrderCompleteActivity.this).setText(((InvoiceSettings) beansList.get(id)).getBank());

                                            getInvoiceLookedUpEdit(OrderCompleteActivity.this).setText(((InvoiceSettings) beansList.get(id)).getTitle());
                                            getVatInvoiceTitleText(OrderCompleteActivity.this).setText(((InvoiceSettings) beansList.get(id)).getTitle());

                                            return;
                                        } catch (Exception e) {
                                        }

                                    }
                        }).setCustomAdapter(selectableAdapter).setShowCancelButton(true).setMenuTextInfo(new TextInfo().setFontColor(R.color.black).setFontSize(13))
                                .setCancelButtonText(getString(R.string.app_cancel)).setCancelable(false)
                                .setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View view) {
                                return false;
                            }
                        });
                    } else {
                        initInvoiceCompanyDialog(OrderCompleteActivity.this);
                    }
                }

            }
            else if (vid == R.id.querenimgshow
                    || vid == R.id.querenimgshow1
                    || vid == R.id.querenimgshow2
                    || vid == R.id.querenimgshow3
            ) {
                // the confirmation images need no handling here
            }

            else if (vid == R.id.isInvoiceSwitch) {
                // Switching clears the deal price, title and phone, then reseeds the deal for
                // priceMode 1: on, privatePrice when positive; off, minPrice when positive,
                // replaced by privatePrice when pickupFlag is 1.
                if (getIsHaveInvoiceSwitch(OrderCompleteActivity.this).isChecked()) {
                    setIsInvoice(OrderCompleteActivity.this, 1);
                    getInvoiceYesRow(OrderCompleteActivity.this).setVisibility(View.VISIBLE);
                    getInvoiceNoRow(OrderCompleteActivity.this).setVisibility(View.GONE);
                    getDealPriceEdit(OrderCompleteActivity.this).setText("");
                    getInvoiceLookedUpEdit(OrderCompleteActivity.this).setText("");
                    getInvoicePhoneEdit(OrderCompleteActivity.this).setText("");
                    if (getPriceMode(OrderCompleteActivity.this) == 1) {
                        if (getPrivatePrice(OrderCompleteActivity.this) > 0) {
                            getDealPriceEdit(OrderCompleteActivity.this).setText(DecimalUtils.formatTwoDecimals(getPrivatePrice(OrderCompleteActivity.this)));
                        }
                    } else if (getCostMultiplier(OrderCompleteActivity.this) == 2) {
                        getDealPriceEdit(OrderCompleteActivity.this).setText("");
                    }
                } else {
                    setIsInvoice(OrderCompleteActivity.this, 0);
                    getInvoiceYesRow(OrderCompleteActivity.this).setVisibility(View.GONE);
                    getInvoiceNoRow(OrderCompleteActivity.this).setVisibility(View.VISIBLE);
                    getDealPriceEdit(OrderCompleteActivity.this).setText("");
                    getInvoiceLookedUpEdit(OrderCompleteActivity.this).setText("");
                    getInvoicePhoneEdit(OrderCompleteActivity.this).setText("");
                    if (getPriceMode(OrderCompleteActivity.this) == 1) {
                        if (getMinPrice(OrderCompleteActivity.this) > 0) {
                            getDealPriceEdit(OrderCompleteActivity.this).setText(DecimalUtils.formatTwoDecimals(getMinPrice(OrderCompleteActivity.this)));
                        }
                        if (getPickupFlag(OrderCompleteActivity.this) == 1) {
                            getDealPriceEdit(OrderCompleteActivity.this).setText(DecimalUtils.formatTwoDecimals(getPrivatePrice(OrderCompleteActivity.this)));
                        }
                    } else if (getCostMultiplier(OrderCompleteActivity.this) == 2) {
                        getDealPriceEdit(OrderCompleteActivity.this).setText("");
                    }
                }
                // This runs after the price field is set, so totals reflect the new value. The
                // account type and company list are reset on every toggle.
                calcPrices();
                setAccountType(OrderCompleteActivity.this, "");
                getShowJyText(OrderCompleteActivity.this).setText(OrderCompleteActivity.this.getString(R.string.select_name));
                refreshInvoiceCompanies(OrderCompleteActivity.this);
            }
            else if (vid == R.id.isInvoiceLinesSwitch) {
                // The account type is cleared before the customer type data is rebuilt, so a
                // choice made under the previous mode is not kept.
                setAccountType(OrderCompleteActivity.this, "");
                getShowJyText(OrderCompleteActivity.this).setText(OrderCompleteActivity.this.getString(R.string.select_name));
                // initCustomerTypeData writes isInvoiceLines, 1 on and 0 off, and the lines row
                // follows the switch.
                if (getIsUseInvoiceLinesSwitch(OrderCompleteActivity.this).isChecked()) {
                    initCustomerTypeData(OrderCompleteActivity.this, 1);
                    getInvoiceLinesLayout(OrderCompleteActivity.this).setVisibility(View.VISIBLE);
                } else {
                    initCustomerTypeData(OrderCompleteActivity.this, 0);
                    getInvoiceLinesLayout(OrderCompleteActivity.this).setVisibility(View.GONE);
                }
            }
            else if (vid == R.id.tishi_weixin_web) {

                // The three tip icons open a WebViewIndex page built from the configured base URL,
                // an article path and the app language.
                Intent intent = new Intent(Application.getInstance(), WebViewIndex.class);
                intent.putExtra("url", AppConfig.getInstance().baseUrl + "webapp/article/index/id/91.html?lang=" + Application.getInstance().getLanguage());
                startActivity(intent);

            }
            else if (vid == R.id.tishi_jyjt_web) {

                Intent intent = new Intent(Application.getInstance(), WebViewIndex.class);
                intent.putExtra("url", AppConfig.getInstance().baseUrl + "webapp/article/index/id/92.html?lang=" + Application.getInstance().getLanguage());
                startActivity(intent);

            }
            else if (vid == R.id.tishi_schpjt_web) {

                Intent intent = new Intent(Application.getInstance(), WebViewIndex.class);
                intent.putExtra("url", AppConfig.getInstance().baseUrl + "webapp/article/index/id/93.html?lang=" + Application.getInstance().getLanguage());
                startActivity(intent);

            }
            else if (vid == R.id.button4) {

                Intent intent = new Intent(OrderCompleteActivity.this, ThreeActivity.class);
                OrderCompleteActivity.this.startActivity(intent);

            }

            else if (vid == R.id.querennaniu) {

                confirmOrder();
            }
            else if (vid == R.id.invoice_bank_row) {
                // With no bank names yet the list is requested again; the menu opens once names
                // are present.
                if (getBankOptions(OrderCompleteActivity.this).length <= 0) {
                    refreshOrderInfoAction(OrderCompleteActivity.this);
                }
                if (getBankOptions(OrderCompleteActivity.this).length > 0) {

                    BottomMenu.show(OrderCompleteActivity.this, getBankOptions(OrderCompleteActivity.this), new OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {
                            getInvoiceBankView(OrderCompleteActivity.this).setText(text);

                        }
                    }).setShowCancelButton(true)
                            .setCancelButtonText(getString(R.string.app_cancel)).setCancelable(false);
                }

            }
            else if (vid == R.id.invoice_name_type_row) {
                if (getTitleTypes(OrderCompleteActivity.this).length > 0) {

                    // Picking a name type sets its label and titleType.
                    BottomMenu.show(OrderCompleteActivity.this, getTitleTypes(OrderCompleteActivity.this), new OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {
                            getInvoiceNameTypeText(OrderCompleteActivity.this).setText(text);
                            setInvoiceNameTypeIndex(OrderCompleteActivity.this, index);
                        }
                    }).setShowCancelButton(true)
                            .setCancelButtonText(getString(R.string.app_cancel)).setCancelable(false);
                }

            } else
            {
                // Unmatched ids fall back to cameraTask with the constructor id.
                cameraTask(cameraIndex);
            }
        }
    }

    public TextView costPriceText;
    public TextView tiandanTypeText;
    public TextView rateText;
    public TextView customerTypeText;
    public TextView moneyTypeText;
    public TextView accountText;
    public String AccountName;
    public TextView companyNameText;
    public EditText accountEdit;
    public EditText companyNameEdit;
    public int earningsScheduledetailId;
    public TextView usdPriceText;
    public ImageView weixinCodeImage;
    public ImageView credentialsImage;
    public JSONArray customerAddressList;
    public JSONArray customerData;
    public JSONArray bankData;
    public JSONArray couponData;
    public RelativeLayout loadingLayout;
    public RelativeLayout successLayout;
    public TextView customerText;
    public RelativeLayout customerLayout;
    public ImageView salesImage;
    public ImageView updateImage;
    public EditText remarkEdit;
    public ImageView addImage;
    public TextView orderNumberText;
    public Map<Integer, String> goodsImagePaths = new HashMap<>();
    public Map<Integer, String> goodsImageUrls = new HashMap<>();
    public Map<Integer, String> uploadedImageUrls = new HashMap<>();
    public Map<Integer, String> localImagePaths = new HashMap<>();
    public String currency = "USD";
    public Double rate_data2 = 1.0;
    public String invoice_Title;
    public String company_name;
    public String[] optionLabels;
    public int kehuId;
    public ArrayList<GoodsCommission> commissiontidList;
    public String[] companyNamelist;
    public double orderAmount;


    /**
     * Sends the complete order as one multipart POST on a background thread and reports the
     * outcome on the main thread.
     */
    public class SaveOrderInfo extends AsyncTask<String, Void, String> {
        public HashMap<String, Object> mParams = new HashMap<>();

        public SaveOrderInfo(HashMap<String, Object> mParams) {
            this.mParams = mParams;
        }

        @Override
        public String doInBackground(String... strings) {
            String result = "";
            try {
                // Headers carry the session, device, app, location, language and currency details
                // that Application holds.
                com.yanzhenjie.nohttp.rest.Request req = NoHttp.createStringRequest(Application.getInstance().getApiHost() + "api/myorder/save_complete_order", RequestMethod.POST);
                req.addHeader("RiDiamonds-Token", Application.getInstance().getTokenValue());
                req.addHeader("RiDiamonds-Device-Type", "android");
                req.addHeader("RiDiamonds-AppId", Application.getInstance().appId);
                req.addHeader("RiDiamonds-AppAccount", Application.getInstance().appAccount);
                req.addHeader("RiDiamonds-AppKeyAccess", Application.getInstance().appKeyAccess);
                req.addHeader("RiDiamonds-Version", Application.getInstance().appVersion);
                req.addHeader("RiDiamonds-Device-UniqueID", Application.getInstance().uniqueId);
                req.addHeader("RiDiamonds-Country", Application.getInstance().country);
                req.addHeader("RiDiamonds-Province", Application.getInstance().province);
                req.addHeader("RiDiamonds-City", Application.getInstance().city);
                req.addHeader("RiDiamonds-Lang", Application.getInstance().getLanguage());
                req.addHeader("Cookie", "ecsid=" + Application.getInstance().sessionId);
                req.addHeader("RiDiamonds-Currency", Application.currency);  //货币类型
                req.addHeader("RiDiamonds-Rate-Id", String.valueOf(Application.rateId));  //汇率id

                // Values read from the activity: ids, payment and account type, money type, remote
                // image URLs, customer type and coupon data.
                req.add("order_id", String.valueOf(OrderCompleteActivity.getOrderId(OrderCompleteActivity.this)));
                req.add("pay_type", OrderCompleteActivity.getPayType(OrderCompleteActivity.this));
                req.add("lang", Application.getInstance().getLanguage());
                req.add("account", OrderCompleteActivity.getAccountType(OrderCompleteActivity.this));
                req.add("money_type", OrderCompleteActivity.getCurrencyDisplay(OrderCompleteActivity.this));
                req.add("weixin_code_img", OrderCompleteActivity.getWeixinCodeImg(OrderCompleteActivity.this));
                req.add("credentials_img", OrderCompleteActivity.getSoldImageUrl(OrderCompleteActivity.this));
                req.add("sales_img", OrderCompleteActivity.getTradeScreenshotUrl(OrderCompleteActivity.this));
                req.add("update_img", OrderCompleteActivity.getCustomerImageUrl(OrderCompleteActivity.this));

                req.add("is_com_zhuti", OrderCompleteActivity.getIsComZhuti(OrderCompleteActivity.this));
                req.add("company_name", OrderCompleteActivity.getCompanyName(OrderCompleteActivity.this));

                req.add("customer_type", OrderCompleteActivity.getCustomerType(OrderCompleteActivity.this));/*客户类型*/
                req.add("coupons_id", OrderCompleteActivity.getCouponCount(OrderCompleteActivity.this));
                req.add("coupons_price", OrderCompleteActivity.getCouponsPrice(OrderCompleteActivity.this));

                // The form map from submitOrder is added after these fields and before the ones
                // that follow.
                req.add(mParams);
                req.add("is_cc", OrderCompleteActivity.getMinPriceConfirmed(OrderCompleteActivity.this));
                // price repeats zzcj_price, and usd_price is it divided by the exchange rate: 700
                // at 7.0 gives 100.0. Float.valueOf throws on an empty price, and the empty catch
                // turns that into an empty result.
                String dealPrice = mParams.get("zzcj_price").toString();
                req.add("price",dealPrice);
                req.add("cost_pirce",  String.valueOf(OrderCompleteActivity.getUnitPrice(OrderCompleteActivity.this)));

                req.add("kehu_suozai_id",String.valueOf(OrderCompleteActivity.this.customerId));
                req.add("rate_data",String.valueOf(OrderCompleteActivity.getExchangeRate(OrderCompleteActivity.this)));
                req.add("usd_price",String.valueOf(Float.valueOf(dealPrice)/OrderCompleteActivity.getExchangeRate(OrderCompleteActivity.this)));
                req.add("is_tiandan_type",String.valueOf(OrderCompleteActivity.getTiandanType(OrderCompleteActivity.this)));
                req.add("weStringData",OrderCompleteActivity.getChatProofUrl(OrderCompleteActivity.this));
                req.add("is_update_we",String.valueOf(OrderCompleteActivity.getIsServicePrice(OrderCompleteActivity.this)));
                req.add("kehu_id",String.valueOf(OrderCompleteActivity.getCustomerId(OrderCompleteActivity.this)));

                // attach up to four goods images
                if (!((String) OrderCompleteActivity.getImagePathMap(OrderCompleteActivity.this).get(0)).isEmpty()){
                    // Non-empty slots are compressed with Compressor and attached as goodsimglist0
                    // to goodsimglist3; empty slots are left out.
                    File file0 = new id.zelory.compressor.Compressor(OrderCompleteActivity.this)
                            .compressToFile(new File((String) OrderCompleteActivity.getImagePathMap(OrderCompleteActivity.this).get(0)));
                    req.add("goodsimglist0", new com.yanzhenjie.nohttp.FileBinary(file0));
                }
                if (!((String) OrderCompleteActivity.getImagePathMap(OrderCompleteActivity.this).get(1)).isEmpty()){
                    File file1 = new id.zelory.compressor.Compressor(OrderCompleteActivity.this)
                            .compressToFile(new File((String) OrderCompleteActivity.getImagePathMap(OrderCompleteActivity.this).get(1)));
                    req.add("goodsimglist1", new com.yanzhenjie.nohttp.FileBinary(file1));
                }
                if (!((String) OrderCompleteActivity.getImagePathMap(OrderCompleteActivity.this).get(2)).isEmpty()){
                    File file2 = new id.zelory.compressor.Compressor(OrderCompleteActivity.this)
                            .compressToFile(new File((String) OrderCompleteActivity.getImagePathMap(OrderCompleteActivity.this).get(2)));
                    req.add("goodsimglist2", new com.yanzhenjie.nohttp.FileBinary(file2));
                }
                if (!((String) OrderCompleteActivity.getImagePathMap(OrderCompleteActivity.this).get(3)).isEmpty()){
                    File file3 = new id.zelory.compressor.Compressor(OrderCompleteActivity.this)
                            .compressToFile(new File((String) OrderCompleteActivity.getImagePathMap(OrderCompleteActivity.this).get(3)));
                    req.add("goodsimglist3", new com.yanzhenjie.nohttp.FileBinary(file3));
                }

                req.setSSLSocketFactory(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultSSLSocketFactory());
                req.setHostnameVerifier(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultHostnameVerifier());

                // startRequestSync blocks this background thread until the response arrives.
                Response resp = NoHttp.startRequestSync(req);
                if (Application.debugMode) {
                    System.out.println((String) resp.get());
                }
                if (resp.isSucceed()) {
                    String body = (String) resp.get();
                    // the body is kept only if validation accepts it
                    boolean valid;
                    try {
                        valid = ValidatorUtil.check(body);
                    } catch (Exception e) {
                        valid = false;
                    }
                    // A rejected body or a failed request resets imageIndex to 0 so the order can
                    // be submitted again.
                    if (!valid) {
                        OrderCompleteActivity.this.imageIndex=0;
                        return result;
                    }
                    result = body;
                } else {
                    OrderCompleteActivity.this.imageIndex=0;
                }
            } catch (Exception e) {

            }
            // An exception above lands here with result still empty, which onPostExecute reports
            // as a connection error while resetting imageIndex.
            return result;
        }

        @Override
        public void onPostExecute(String s) {
            // The confirm box closes whatever the outcome.
            OrderCompleteActivity.getConfirmBox(OrderCompleteActivity.this).setVisibility(View.GONE);
            try {
                String getReturnCode = "";
                String returnMsg = "";
                JSONObject getJsonObject = null;

                // An empty result covers a failed request, a rejected body or an exception in
                // doInBackground.
                if (s == null||s.isEmpty()) {
                    TipDialog.show(OrderCompleteActivity.this, getString(cn.fenberex.ridiamonds.R.string.web_connection_error), TipDialog.TYPE.WARNING).setTipTime(5000);
                    OrderCompleteActivity.this.imageIndex=0;
                }else{
                    getJsonObject=new JSONObject(s);

                    // JSONObject.getString throws when the key is missing, so a reply without code
                    // or msg goes to the catch below; the broadcast is still sent.
                    if(getJsonObject.getString("code")!=null){
                        getReturnCode=getJsonObject.getString("code");
                    }

                    if(getJsonObject.getString("msg")!=null){
                        returnMsg=getJsonObject.getString("msg");
                    }else{
                        returnMsg=getString(cn.fenberex.ridiamonds.R.string.data_abnormals);
                    }

                    // Success shows the order view with the data text and sets imageIndex to 2,
                    // which keeps submitOrder from posting again.
                    if(getReturnCode.equals("200")){
                        TipDialog.show(OrderCompleteActivity.this, "OK", TipDialog.TYPE.SUCCESS).setTipTime(10);
                        OrderCompleteActivity.getOrderShowView(OrderCompleteActivity.this).setVisibility(View.VISIBLE);
                        OrderCompleteActivity.getShowTitleText(OrderCompleteActivity.this).setText(getJsonObject.getString("data"));
                        OrderCompleteActivity.this.imageIndex=2;
                    }else{
                        // Resets an in-flight 1 to 0 so the order can be sent again.
                        if(OrderCompleteActivity.this.imageIndex==1){
                            OrderCompleteActivity.this.imageIndex=0;
                        }
                        TipDialog.show(OrderCompleteActivity.this, returnMsg, TipDialog.TYPE.ERROR).setTipTime(5000);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sent after both success and failure; this activity's own registered receiver gets
            // it.
            Intent intent = new Intent("com.example.broadcasttest.LOCAL_BROADCAST");
            intent.putExtra("IntentType", "UpdateCancelOrderMsgs");
            OrderCompleteActivity.getBroadcastManager(OrderCompleteActivity.this).sendBroadcast(intent);
        }
    }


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
    public TextView moneyTypeLabel17;
    public TextView editTipText;
    public EditText goodsNumberInput;
    public EditText goodsWeightInput;
    public EditText noteInput;
    public EditText deliveryNoteInput;
    public TextView moneyTypeLabel18;
    public RelativeLayout lookServiceLayout;
    public TextView moneyTypeLabel19;
    public RelativeLayout serviceTotalLayout;
    public TextView moneyTypeLabel20;
    public TextView serviceTotalText;
    public TextView invoiceLinesText;
    public EditText dealPriceInput;
    public EditText poundagePriceInput;
    public int selectedPayType;
    public EditText otherPriceInput;
    public Switch invoiceLinesSwitch;
    public EditText profitsPriceInput;
    public ImageView payImage0View;
    public TextView invoiceLinesTipText;
    public ImageView payImage0Preview;
    public LinearLayout invoiceInfoLayout;
    public ImageView payImage1View;
    public LinearLayout invoiceSelectorLayout;
    public TextView quantityLabel;
    public ImageView payImage1Preview;
    public LinearLayout personalTitleLayout;
    public ImageView payImage2View;
    public TextView finalPriceText;
    public ImageView payImage2Preview;
    public RadioButton specialInvoiceRadio;
    public ImageView payImage3View;
    public RadioButton normalInvoiceRadio;
    public ImageView payImage3Preview;
    public JSONArray tradingPayTypes;
    public androidx.activity.result.ActivityResultLauncher<Intent> intentLauncher;
    public JSONArray tradingAccountTypes;
    public RelativeLayout accountTypeLayout;
    public LinearLayout priceDetailLayout;
    public TextView taxNumberText;
    public LinearLayout profitDetailLayout;
    public RelativeLayout pendingLayout;
    public RelativeLayout customerPriceLayout;
    public TextView invoicePhoneText;
    public RelativeLayout goodsNumberLayout;
    public TextView invoiceBankAccountText;
    public EditText invoiceTitleInput;
    public RelativeLayout nimingLayout;
    public EditText invoiceAddressInput;
    public ScrollView detailScrollView;
    public ImageView shareIcon;
    public EditText invoicePhoneInput;
    public TextView realNameText;
    public EditText invoiceBankInput;
    public EditText invoiceBankAccountInput;
    public TextView accountTypeText;
    public TextView invoiceSectionTitle;
    public TextView luoshiPriceText;
    public TextView dealPriceText;
    public TextView orderGoodsNumberText;
    public TextView orderGoodsWeightText;
    public TextView bankAccountNameText;
    public TextView pendingTipText;
    public Map<Integer, String> accountTypeMap = new HashMap<>();
    public float goodsPrice = 0.0F;
    public double servicePrice;
    public double lookServicePrice;
    public String[] accountTypeNames;
    public int payTypeIndex;
    public String[] moneyTypeNames;
    public int accountTypeIndex;
    public String companyBank;
    public double minPrivatePrice;
    public double customMinShopPrice;
    /**
     * False until the detail reply has filled the form; the count and weight watchers do nothing
     * before that.
     */
    public boolean calcEnabled;
    public int billId;
    public double couponDeductionPrice;
    public int pendingCount;
    public Map<Integer, String> moneyTypeMap;
    public int invoiceCompanyId;
    public int isInvoiceLines;
    public int packingUnit;
    /**
     * From other_tax_bl, used as a fraction in calcPrices: 0.06 splits a deal of 1060 into 60 tax
     * and 1000.
     */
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
    public int selectedAccountIndex;
    public int uploadImageIndex;

    /**
     * One listener type for the requests this class sends through requestNetworkOnly; onSucceed
     * switches on the request code (ORDER_DETAIL, INVOICE_COMPANY_LIST, PENDING_COUNT, ORDER_BILL,
     * BANK_LIST).
     */
    public class ResponseListener implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        // Shows a wait dialog when a request starts and clears dialogs when it ends.
        @Override
        public void onStart(int what) {
            // Silent requests show no wait dialog.
            if (what != NetworkManager.SILENT_REQUEST_WHAT) {
                WaitDialog.show(OrderCompleteActivity.this, "");
            }
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }


        @Override
        public void onSucceed(int i, Response<String> httpResponse) {
            // Non-200 HTTP replies and empty bodies are ignored without a message.
            if (httpResponse.responseCode() != 200) {
                return;
            }
            String resultString = httpResponse.get();
            if (Application.debugLog) {
                System.out.println(resultString);
            }

            try {
                if (resultString == null || !(resultString.length() > 0)) {
                    return;
                }

                JSONObject json = new JSONObject(resultString);
                int code = json.getInt("code");
                String msg = json.getString("msg");
                if (code == 200) {
                    // The detail reply seeds order, goods, fees, payment lists, prices, customer,
                    // invoice companies and commission bands, and requests the saved bill on the
                    // way.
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
                        // The service row follows service_price, and the look row appears when its
                        // fee is positive.
                        if (getServicePrice() > 0) {
                            getServicePriceRow().setVisibility(View.VISIBLE);
                        } else {
                            getServicePriceRow().setVisibility(View.GONE);
                        }
                        getServicePriceText().setText(String.valueOf(getServicePrice()));
                        getLookServicePriceText().setText(DecimalUtils.formatTwoDecimals(Math.ceil(getLookServicePrice())));
                        if (getLookServicePrice() > 0) {
                            getLookServicePriceRow().setVisibility(View.VISIBLE);
                        }
                        if (data.getJSONObject("order").getInt("is_niming") > 0) {
                            getNimingServicePriceRow().setVisibility(View.VISIBLE);
                            getInvoiceCateARadio().setVisibility(View.GONE);
                        } else {
                            getInvoiceCateARadio().setVisibility(View.VISIBLE);
                        }
                        // When any of the three fees applies, the service row shows serviceFee
                        // rounded up.
                        if (getLookServicePrice() > 0 || data.getJSONObject("order").getInt("is_niming") > 0 || getServicePrice() > 0) {
                            getServicePriceText().setText(DecimalUtils.formatTwoDecimals(Math.ceil(getServiceFee())));
                            getServicePriceRow().setVisibility(View.VISIBLE);
                        }

                        setTradingPayTypes(data.getJSONArray("trading_pay_type"));
                        setTradingAccountTypes(data.getJSONArray("trading_account_type"));
                        setPublicAccountTypes(data.getJSONArray("public_trading_account_type"));
                        setPublicAccountList(data.getJSONArray("public_trading_account_list"));
                        setTradingMoneyTypes(data.getJSONArray("trading_money_type"));
                        setSellingBaseSalary(data.getInt("is_selling_base_salary"));
                        setChangeEndPrice(data.getInt("is_change_end_price"));
                        // Both the total and the remaining invoice lines start at invoice_lines;
                        // calculateLineRemain then subtracts the used amount.
                        getInvoiceLinesRemainView().setText(data.getString("invoice_lines"));
                        getInvoiceLinesView().setText(data.getString("invoice_lines"));
                        setOtherTaxBl(Double.valueOf(data.getString("other_tax_bl")));
                        // Anonymous orders force a kind 2 invoice: category B checked, category A
                        // and the bank row hidden.
                        if (data.getJSONObject("order").getInt("is_niming") > 0) {
                            getInvoiceCateRow().setVisibility(View.VISIBLE);
                            getInvoiceCateARadio().setVisibility(View.GONE);
                            getServicePriceRow().setVisibility(View.VISIBLE);
                            getInvoiceCateBRadio().setChecked(true);
                            getInvoiceBankRow().setVisibility(View.GONE);
                            setInvoiceCate(2);
                            setInvoiceOn(1);
                        } else {
                            getInvoiceCateRow().setVisibility(View.VISIBLE);
                            getInvoiceCateARadio().setVisibility(View.VISIBLE);
                        }

                        // customerType is read from is_customer_type further down, so this block
                        // sees its earlier value; for type 1 the later block locks the fields
                        // again.
                        if (getCustomerType() != 1) {
                            if (getPriceMode() == 1 && getGoodsType() == AppConfig.TYPE_FIXED_PRICE) {
                                getOtherTaxRow().setVisibility(View.VISIBLE);
                                getDealPriceEdit().setFocusable(false);
                                getDealPriceEdit().setFocusableInTouchMode(false);
                                getOtherPriceEdit().setFocusable(false);
                                getOtherPriceEdit().setFocusableInTouchMode(false);
                                getPoundageEdit().setFocusable(false);
                                getPoundageEdit().setFocusableInTouchMode(false);
                                getPoundageEdit().setText("0");
                                getLuoshiPriceEdit().setFocusable(false);
                                getLuoshiPriceEdit().setFocusableInTouchMode(false);
                                getLuoshiPriceEdit().setText("0");
                            } else {
                                getOtherTaxRow().setVisibility(View.GONE);
                                getDealPriceEdit().setFocusable(true);
                                getDealPriceEdit().setFocusableInTouchMode(true);
                                getOtherPriceEdit().setFocusable(true);
                                getOtherPriceEdit().setFocusableInTouchMode(true);
                                getPoundageEdit().setFocusable(true);
                                getPoundageEdit().setFocusableInTouchMode(true);
                                getPoundageEdit().setText("0");
                                getLuoshiPriceEdit().setFocusable(true);
                                getLuoshiPriceEdit().setFocusableInTouchMode(true);
                                getLuoshiPriceEdit().setText("0");
                            }
                        } else {
                            getDealPriceEdit().setFocusableInTouchMode(true);
                            getDealPriceEdit().setFocusable(true);
                            getOtherPriceEdit().setFocusableInTouchMode(true);
                            getOtherPriceEdit().setFocusable(true);
                            getPoundageEdit().setFocusableInTouchMode(true);
                            getPoundageEdit().setFocusable(true);
                            getLuoshiPriceEdit().setFocusableInTouchMode(true);
                            getLuoshiPriceEdit().setFocusable(true);
                            getOtherTaxRow().setVisibility(View.GONE);
                        }

                        // min_price_private becomes minPlainInvoicePrice and custom_min_shop_price
                        // becomes minPrice; is_packing_unit becomes priceMode and order_type
                        // becomes goodsType.
                        JSONObject goodsCustomPrices = data.getJSONObject("goods_custom_priceData");
                        setMinPrivatePrice(DecimalUtils.roundToTwoDecimalsFromString(getGoodsJson().getString("min_price_private")));
                        setCustomMinShopPrice(DecimalUtils.roundToTwoDecimalsFromString(getGoodsJson().getString("custom_min_shop_price")));
                        getShowYdNumView().setText(String.valueOf(getGoodsJson().getInt("order_goods_number")));
                        getShowYdClText().setText(getGoodsJson().getString("order_goods_weight"));
                        setNotBaseSalaryBl(Double.valueOf(getGoodsJson().getString("not_base_salary_bl")));
                        setGoodsId(getGoodsJson().getInt("goods_id"));
                        setPackingUnit(getGoodsJson().getInt("is_packing_unit"));
                        setOrderType(getOrderJson().getInt("order_type"));
                        setUpdateImage(data.getString("update_img"));
                        // update_img is loaded only when the stored path is longer than 30
                        // characters.
                        if (getImageUrl().length() > 30) {
                            Glide.with(OrderCompleteActivity.this)
                                    .load(GlideUrlUtils.getImageUrl(getImageUrl()))
                                    .error(R.drawable.moren_goodsimg)
                                    .into(getHuopinImgShow());
                        }

                        setCouponPrice(DecimalUtils.roundToTwoDecimalsFromString(data.getString("coupons_price")));
                        setCouponDeduction(DecimalUtils.roundToTwoDecimalsFromString(data.getString("coupons_deduction_price")));
                        setAddressId(getOrderJson().getInt("user_address_id"));
                        setAddressIdB(getOrderJson().getInt("user_address_id"));
                        setCustomerId(getOrderJson().getInt("customer_id"));
                        // With a saved address the customer label, payImage2 (shown in
                        // huopinImgShow1) and customerId2 are filled, and refreshAddress loads
                        // that customer's invoice companies.
                        if (getAddressId() > 0) {
                            getKehuInfoText().setText(getOrderJson().getString("adr_real_name"));
                            // setCurrency further down writes the currency into this same view,
                            // replacing the consignee unless reading the currency fails first.
                            getShowMoneyText().setText(getOrderJson().getString("adr_consignee"));
                            setPayImage2(getOrderJson().getString("adr_weixin_code_img"));
                            Glide.with(OrderCompleteActivity.this)
                                    .load(GlideUrlUtils.getImageUrl(getOrderJson().getString("adr_weixin_code_img")))
                                    .error(R.drawable.moren_goodsimg)
                                    .into(getHuopinImgShow1());
                            setAddressIdC(getAddressId());
                            refreshAddress();
                        }

                        setCustomerType(data.getInt("is_customer_type"));
                        // A company account with the electricity_group action is treated as
                        // customer type 1 whatever the reply says.
                        if (Application.getInstance().getCompanyId() > 0 && Application.getInstance().hasUserAction("electricity_group")) {
                            setCustomerType(1);
                        }

                        // Type 1 locks the price fields and sets pickupFlag 1, so the deal starts
                        // at minPlainInvoicePrice when invoiceType is already 1 (anonymous orders
                        // set it above), else minPrice, each times the weight rounded up for
                        // priceMode above 1: 400 at 2.345 gives 938.
                        if (getCustomerType() == 1) {
                            getCustomerTypeRow().setVisibility(View.VISIBLE);
                            setPickupFlag(1);
                            getOtherTaxRow().setVisibility(View.VISIBLE);
                            getDealPriceEdit().setFocusable(false);
                            getDealPriceEdit().setFocusableInTouchMode(false);
                            getOtherPriceEdit().setFocusable(false);
                            getOtherPriceEdit().setFocusableInTouchMode(false);
                            getPoundageEdit().setFocusable(false);
                            getPoundageEdit().setFocusableInTouchMode(false);
                            getPoundageEdit().setText("0");
                            getLuoshiPriceEdit().setFocusable(false);
                            getLuoshiPriceEdit().setFocusableInTouchMode(false);
                            getLuoshiPriceEdit().setText("0");
                            if (getPickupFlag() == 1) {
                                if (getInvoiceType() == 1) {
                                    if (getPriceMode() > 1) {
                                        double weight = DecimalUtils.roundToThreeDecimalsFromString(getGoodsJson().getString("order_goods_weight"));
                                        getDealPriceEdit().setText(DecimalUtils.formatTwoDecimals(Math.ceil(getMinPlainInvoicePrice() * weight)));
                                    } else {
                                        getDealPriceEdit().setText(DecimalUtils.formatTwoDecimals(getMinPlainInvoicePrice()));
                                    }
                                } else if (getPriceMode() > 1) {
                                    double weight = DecimalUtils.roundToThreeDecimalsFromString(getGoodsJson().getString("order_goods_weight"));
                                    getDealPriceEdit().setText(DecimalUtils.formatTwoDecimals(Math.ceil(getMinPrice() * weight)));
                                } else {
                                    getDealPriceEdit().setText(DecimalUtils.formatTwoDecimals(getMinPrice()));
                                }
                            } else if (getPriceMode() > 1) {
                                double weight = DecimalUtils.roundToThreeDecimalsFromString(getGoodsJson().getString("order_goods_weight"));
                                getDealPriceEdit().setText(DecimalUtils.formatTwoDecimals(Math.ceil(getMinPrice() * weight)));
                            } else {
                                getDealPriceEdit().setText(DecimalUtils.formatTwoDecimals(getMinPrice()));
                            }
                        } else {
                            getCustomerTypeRow().setVisibility(View.GONE);
                            setPickupFlag(0);
                        }

                        int priceChangeFlag = getOrderJson().getInt("is_change_price");
                        getGoodsSnText().setText(getGoodsJson().getString("goods_sn"));
                        setGoodsPrice(Float.parseFloat(goodsCustomPrices.getString("goods_price")));
                        setGoodsWeight(Double.valueOf(getGoodsJson().getString("order_goods_weight")));
                        getGoodsWeightEdit().setText(DecimalUtils.formatThreeDecimalsFromString(getGoodsJson().getString("order_goods_weight")));
                        setGoodsNumber(Integer.valueOf(getGoodsJson().getString("order_goods_number")));
                        if (getGoodsCount() > 1) {
                            getYdNumberScroll().setVisibility(View.VISIBLE);
                        } else {
                            getYdNumberScroll().setVisibility(View.GONE);
                        }
                        // is_change_price 0 locks the count and weight fields.
                        if (priceChangeFlag == 0) {
                            getGoodsNumberEdit().setFocusable(false);
                            getGoodsNumberEdit().setFocusableInTouchMode(false);
                            getGoodsNumberEdit().setClickable(false);
                            getGoodsWeightEdit().setFocusable(false);
                            getGoodsWeightEdit().setFocusableInTouchMode(false);
                            getGoodsWeightEdit().setClickable(false);
                            getEditableTipText().setText(getString(R.string.tiandan_not_edit));
                        } else {
                            getGoodsNumberEdit().setFocusable(true);
                            getGoodsNumberEdit().setFocusableInTouchMode(true);
                            getGoodsNumberEdit().setClickable(true);
                            getGoodsWeightEdit().setFocusable(true);
                            getGoodsWeightEdit().setFocusableInTouchMode(true);
                            getGoodsWeightEdit().setClickable(true);
                            getEditableTipText().setText(getString(R.string.tiandan_zhongliang_not_edit));
                        }

                        float priceValue;
                        // For order type 6 with a packing unit of 2 or more, the price is the
                        // goods price times the goods weight, rounded up to a whole amount. For
                        // example, 100.4 at weight 7 gives 702.8, stored as 703.00. The local
                        // priceValue keeps the unrounded figure.
                        if (getGoodsType() == 6 && getPriceMode() >= 2) {
                            // The Double weight passes through a String to become a Float, so the
                            // product is computed in float precision.
                            priceValue = getUnitPrice() * Float.valueOf(String.valueOf(getGoodsWeight()));
                            setTotalPrice(getUnitPrice() * Float.valueOf(String.valueOf(getGoodsWeight())));
                            double ceil = Math.ceil(getUnitPrice() * Float.valueOf(String.valueOf(getGoodsWeight())));
                            setTotalPrice(DecimalUtils.roundToTwoDecimals(ceil));
                        } else {
                            priceValue = getUnitPrice();
                            setTotalPrice(getUnitPrice());
                        }

                        // setCurrency runs applyRateData with the reply's currency object.
                        setCurrency(data.getJSONObject("currency"));
                        // calcEnabled is still false here, so setting the count skips its
                        // watcher's recalculation.
                        getGoodsNumberEdit().setText(getGoodsJson().getString("order_goods_number"));
                        if (getGoodsType() == 6) {
                            if (getPriceMode() == 1) {
                                getCostText().setText(getString(R.string.chengben_danli) + "(" + getCurrencyCode() + " " + getCurrencySymbol() + ")");
                                getShowYdShengText().setText(DecimalUtils.formatTwoDecimals(getTotalPrice()));
                            } else {
                                getCostText().setText(getString(R.string.chegnben_kela_danjia) + "(" + getCurrencyCode() + " " + getCurrencySymbol() + ")");
                                getShowYdShengText().setText(DecimalUtils.formatTwoDecimalsFloat(getUnitPrice()));
                            }
                            // For type 6 the shop price is the unrounded priceValue formatted with
                            // a dot separator: 702.8 becomes 702.80 and back to 702.8.
                            float priceValue2 = Float.valueOf(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(priceValue));
                            getCtShopPriceText().setText(DecimalUtils.formatTwoDecimalsFromString(String.valueOf(priceValue2)));
                        } else {
                            getCtShopPriceText().setText(DecimalUtils.formatTwoDecimalsFromString(String.valueOf(getTotalPrice())));
                            getShowYdShengText().setText(getCurrencyCode() + " " + getUnitPrice() + " " + getCurrencySymbol());
                        }

                        if ((Application.getInstance().hasUserAction("show_cost_price")) && getPriceMode() == 1) {
                            if (getGoodsType() == AppConfig.TYPE_FIXED_PRICE) {
                            }
                        }

                        // refreshPrices requests the saved bill; calcEnabled is switched on just
                        // after, so later count and weight edits recalculate.
                        refreshPrices();
                        setCalcEnabled(true);
                        // A single piece skips the count step: showSingleItem goes straight to
                        // refreshOrderSummary.
                        if (getGoodsCount() <= 1) {
                            showSingleItem();
                            getToolbar().setLeftTitle(getString(R.string.order_wancheng_title));
                        }

                        if (getPriceMode() == 1) {
                            getToolbar().setLeftTitle(getString(R.string.order_wancheng_title));
                        }

                        setCompanyName(getOrderJson().getString("adr_company_name"));
                        setTaxNumber(getOrderJson().getString("adr_tax_number"));
                        setCompanyBank(getOrderJson().getString("adr_company_bank"));
                        setBankAccount(getOrderJson().getString("adr_bank_account"));
                        if (!getCompanyName().isEmpty() && !getTaxNumber().isEmpty() && !getBankAccount().isEmpty()) {
                            getCompanyBank().isEmpty();
                        }

                        // Companies are appended here without clearing; the first becomes
                        // invoiceSettings and invoiceProfileId.
                        JSONArray companyList = data.getJSONArray("invoice_company_list");
                        if (companyList.length() > 0) {
                            for (int idx = 0; idx < companyList.length(); ++idx) {
                                InvoiceSettings settings = new InvoiceSettings();
                                settings.loadFromJson(companyList.getJSONObject(idx));
                                getInvoiceProfiles().add(settings);
                            }
                            getInvoiceSettings().setInvoiceId(getInvoiceProfiles().get(0).getInvoiceId());
                            getInvoiceSettings().setDefault(getInvoiceProfiles().get(0).isDefault());
                            getInvoiceSettings().setNumber(getInvoiceProfiles().get(0).getNumber());
                            getInvoiceSettings().setPhone(getInvoiceProfiles().get(0).getPhone());
                            getInvoiceSettings().setAddress(getInvoiceProfiles().get(0).getAddress());
                            getInvoiceSettings().setBankAccount(getInvoiceProfiles().get(0).getBankAccount());
                            getInvoiceSettings().setBank(getInvoiceProfiles().get(0).getBank());
                            getInvoiceSettings().setTitle(getInvoiceProfiles().get(0).getTitle());
                            getInvoiceSettings().setNameType(getInvoiceProfiles().get(0).getNameType());
                            setInvoiceCompanyId(getInvoiceSettings().getInvoiceId());
                        }

                        // Bands are appended in reply order, the order calcPrices and
                        // updateSummary search.
                        JSONArray commissionList = data.getJSONArray("goods_commission");
                        if (commissionList.length() > 0) {
                            for (int idx = 0; idx < commissionList.length(); ++idx) {
                                GoodsCommission commission = new GoodsCommission();
                                commission.fromJson(commissionList.getJSONObject(idx));
                                getCommissionTiers().add(commission);
                            }
                        }

                        setSoldPrice(DecimalUtils.roundToTwoDecimalsFromString(getGoodsJson().getString("sold_price")));
                        // Runs after the type 1 seed above and replaces it whenever minPrice is
                        // positive, times the weight rounded up when priceMode is above 1;
                        // calcPrices then runs on it.
                        if (getPriceMode() == 1 && getGoodsType() == AppConfig.TYPE_FIXED_PRICE) {
                            if (getMinPrice() > 0.0) {
                                getDealPriceEdit().setText(DecimalUtils.formatTwoDecimals(getMinPrice()));
                                calcPrices();
                            }
                        } else if (getMinPrice() > 0.0) {
                            if (getPriceMode() == 1) {
                                getDealPriceEdit().setText(DecimalUtils.formatTwoDecimals(getMinPrice()));
                            } else {
                                getDealPriceEdit().setText(DecimalUtils.formatTwoDecimals(Math.ceil(getMinPrice() * DecimalUtils.roundToThreeDecimalsFromString(getGoodsJson().getString("order_goods_weight")))));
                            }
                            calcPrices();
                        }
                    }

                    // The company list replaces invoiceProfiles; when it is empty, invoiceSettings
                    // keeps its earlier values.
                    if (i == RequestCodes.INVOICE_COMPANY_LIST) {
                        JSONArray dataArray = json.getJSONArray("data");
                        getInvoiceProfiles().clear();
                        if (dataArray.length() > 0) {
                            for (int idx = 0; idx < dataArray.length(); ++idx) {
                                InvoiceSettings settings = new InvoiceSettings();
                                settings.loadFromJson(dataArray.getJSONObject(idx));
                                getInvoiceProfiles().add(settings);
                            }
                            getInvoiceSettings().setInvoiceId(getInvoiceProfiles().get(0).getInvoiceId());
                            getInvoiceSettings().setDefault(getInvoiceProfiles().get(0).isDefault());
                            getInvoiceSettings().setNumber(getInvoiceProfiles().get(0).getNumber());
                            getInvoiceSettings().setPhone(getInvoiceProfiles().get(0).getPhone());
                            getInvoiceSettings().setAddress(getInvoiceProfiles().get(0).getAddress());
                            getInvoiceSettings().setBankAccount(getInvoiceProfiles().get(0).getBankAccount());
                            getInvoiceSettings().setBank(getInvoiceProfiles().get(0).getBank());
                            getInvoiceSettings().setTitle(getInvoiceProfiles().get(0).getTitle());
                            getInvoiceSettings().setNameType(getInvoiceProfiles().get(0).getNameType());
                        }
                    }

                    // couponCount receives the count; the row stays hidden when the count or
                    // profit is not positive, or couponPrice equals the user id.
                    if (i == RequestCodes.PENDING_COUNT) {
                        JSONObject data = json.getJSONObject("data");
                        setPendingCount(data.getInt("num"));
                        if (getCouponCount() <= 0 || DecimalUtils.roundToTwoDecimalsFromString(getProfitsText().getText().toString()) <= 0.0) {
                            setPendingFlagValue(0);
                            getCouponsRow().setVisibility(View.GONE);
                        } else {
                            if (getSelectedTab() > 0 && getSelectedTab() == Application.getInstance().getUserId()) {
                                setPendingFlagValue(0);
                                getCouponsRow().setVisibility(View.GONE);
                            } else {
                                getCouponsRow().setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // The bill reply restores the saved state: invoice flags and company, payment
                    // images, fill-in type, currency labels, amounts, notes and account type, then
                    // recalculates.
                    if (i == RequestCodes.ORDER_BILL) {
                        JSONObject data = json.getJSONObject("data");
                        JSONObject billData = data.getJSONObject("order_complete_bill");
                        setInvoiceOn(billData.getInt("is_invoice"));
                        // pickupFlag 1 shows the title row, otherwise the company header row.
                        if (getPickupFlag() == 1) {
                            getInvoiceCateBRadio().setChecked(true);
                            getInvoiceLookedUpRow().setVisibility(View.VISIBLE);
                            getInvoiceLookedUpBRow().setVisibility(View.GONE);
                        } else {
                            getInvoiceCateBRadio().setChecked(false);
                            getInvoiceLookedUpRow().setVisibility(View.GONE);
                            getInvoiceLookedUpBRow().setVisibility(View.VISIBLE);
                        }
                        JSONObject billInvoice = data.getJSONObject("order_bill_invoice");
                        setInvoiceCate(billInvoice.getInt("invoice_cate"));
                        if (!billInvoice.getString("invoice_accounts_name").isEmpty()) {
                            getShowZzText().setText(billInvoice.getString("invoice_accounts_name"));
                        } else {
                            getShowZzText().setText(getString(R.string.select_name));
                        }
                        // A bill without an invoice is switched to a kind 2 invoice with the bank
                        // and name type rows hidden; a bill with one restores its company into
                        // invoiceSettings and the fields.
                        if (getInvoiceType() != 1) {
                            getInvoiceCateARadio().setChecked(false);
                            getInvoiceCateBRadio().setChecked(true);
                            setInvoiceOn(1);
                            setInvoiceCate(2);
                            getInvoiceNameTypeRow().setVisibility(View.GONE);
                            getVatInvoiceTitleText().setText(getString(R.string.zhegnshiputongfapiao));
                            getInvoiceBankRow().setVisibility(View.GONE);
                            getInvoiceCateARadio().setVisibility(View.VISIBLE);
                        } else {
                            getInvoiceSettings().setAccountsName(billInvoice.getString("invoice_accounts_name"));
                            getInvoiceSettings().setInvoiceId(billInvoice.getInt("invoice_id"));
                            getInvoiceSettings().setDefault(false);
                            getInvoiceSettings().setNumber(billInvoice.getString("invoice_number"));
                            getInvoiceSettings().setPhone(billInvoice.getString("phone"));
                            getInvoiceSettings().setAddress(billInvoice.getString("address"));
                            getInvoiceSettings().setBankAccount(billInvoice.getString("invoice_bank_acc"));
                            getInvoiceSettings().setBank(billInvoice.getString("invoice_bank"));
                            getInvoiceSettings().setTitle(billInvoice.getString("invoice_title"));
                            getInvoiceSettings().setNameType(billInvoice.getInt("invoice_name_type"));
                            getInvoiceCateARadio().setChecked(true);
                            getInvoiceCateBRadio().setChecked(false);
                            getInvoiceNameTypeRow().setVisibility(View.VISIBLE);
                            getVatInvoiceTitleText().setText(getString(R.string.zhegnshishuifapiao));
                            getInvoiceBankRow().setVisibility(View.VISIBLE);
                            getInvoiceCateARadio().setVisibility(View.GONE);
                            getInvoiceTaxPayerEdit().setText(getInvoiceSettings().getNumber());
                            getInvoicePhoneEdit().setText(getInvoiceSettings().getPhone());
                            getInvoiceAddressEdit().setText(getInvoiceSettings().getAddress());
                            getInvoiceBankAccountEdit().setText(getInvoiceSettings().getBankAccount());
                            getInvoiceBankView().setText(getInvoiceSettings().getBank());
                            getKehuInfoText().setText(getInvoiceSettings().getTitle());
                            getInvoiceLookedUpBView().setText(getInvoiceSettings().getTitle());
                            if (getInvoiceSettings().getNameType() == 0) {
                                getInvoiceNameTypeText().setText(getTitleTypes()[0]);
                            } else {
                                getInvoiceNameTypeText().setText(getTitleTypes()[1]);
                            }
                        }
                        setBillId(billData.getInt("bill_id"));
                        setUpdateImage(billData.getString("pay_image0"));
                        Glide.with(OrderCompleteActivity.this).load(GlideUrlUtils.getImageUrl(getImageUrl())).error(R.drawable.moren_goodsimg).into(getHuopinImgShow());
                        Glide.with(OrderCompleteActivity.this).load(GlideUrlUtils.getImageUrl(getImageUrl())).error(R.drawable.moren_goodsimg).into(getHuopinImgShow());
                        setPayImage1(billData.getString("pay_image1"));
                        Glide.with(OrderCompleteActivity.this).load(GlideUrlUtils.getImageUrl(getSoldImageUrl())).error(R.drawable.moren_goodsimg).into(getHuopinImgShow1());
                        Glide.with(OrderCompleteActivity.this).load(GlideUrlUtils.getImageUrl(getSoldImageUrl())).error(R.drawable.moren_goodsimg).into(getClicImage2());
                        setPayImage2(billData.getString("pay_image2"));
                        Glide.with(OrderCompleteActivity.this).load(GlideUrlUtils.getImageUrl(getPayImage2())).error(R.drawable.moren_goodsimg).into(getHuopinImgShow1());
                        Glide.with(OrderCompleteActivity.this).load(GlideUrlUtils.getImageUrl(getPayImage2())).error(R.drawable.moren_goodsimg).into(getHuopinImgShow2());
                        setPayImage3(billData.getString("pay_image3"));
                        Glide.with(OrderCompleteActivity.this).load(GlideUrlUtils.getImageUrl(getTradeScreenshotUrl())).error(R.drawable.moren_goodsimg).into(getHuopinImgShow3());
                        Glide.with(OrderCompleteActivity.this).load(GlideUrlUtils.getImageUrl(getTradeScreenshotUrl())).error(R.drawable.moren_goodsimg).into(getClicImage4());
                        setInvoiceLinesFlag(billInvoice.getInt("is_invoice_lines"));
                        if (getIsInvoiceLines() == 1) {
                            getIsUseInvoiceLinesSwitch().setChecked(true);
                            getInvoiceLinesLayout().setVisibility(View.VISIBLE);
                        } else {
                            getIsUseInvoiceLinesSwitch().setChecked(false);
                            getInvoiceLinesLayout().setVisibility(View.GONE);
                        }

                        refreshBill();
                        setTiandanType(Integer.valueOf(billData.getString("is_tiandan_type")));
                        setRateData(Float.valueOf(billData.getString("rate_data")));
                        getRateMoney1().setText("(" + billData.getString("money_type") + ")");
                        getRateMoney2().setText("(" + billData.getString("money_type") + ")");
                        getRateMoney3().setText("(" + billData.getString("money_type") + ")");
                        getRateMoney4().setText("(" + billData.getString("money_type") + ")");
                        getRateMoney8().setText("(" + billData.getString("money_type") + ")");
                        getRateMoney9().setText("(" + billData.getString("money_type") + ")");
                        getRateMoney10().setText("(" + billData.getString("money_type") + ")");
                        getRateMoney11().setText("(" + billData.getString("money_type") + ")");
                        getRateMoney12().setText("(" + billData.getString("money_type") + ")");
                        getRateMoney13().setText("(" + billData.getString("money_type") + ")");
                        getRateMoney14().setText("(" + billData.getString("money_type") + ")");
                        getRateMoney15().setText("(" + billData.getString("money_type") + ")");
                        getRateMoney16().setText("(" + billData.getString("money_type") + ")");
                        getRateMoney17().setText("(" + billData.getString("money_type") + ")");
                        getRateMoney18().setText("(" + billData.getString("money_type") + ")");
                        getRateMoney19().setText("(" + billData.getString("money_type") + ")");
                        getRateMoney20().setText("(" + billData.getString("money_type") + ")");
                        getRateMoney21().setText("(" + billData.getString("money_type") + ")");
                        getRateMoney22().setText("(" + billData.getString("money_type") + ")");
                        getRateMoney23().setText("(" + billData.getString("money_type") + ")");
                        setMoneyType(billData.getString("money_type"));
                        // money_type is split on a space into symbol and code, so it must hold
                        // both, as in $ USD; a value without a space throws, and the catch drops
                        // the rest of the bill.
                        String[] moneyParts = getCurrencyDisplay().split(" ");
                        setCostValueA(moneyParts[0]);
                        setCostValueB(moneyParts[1]);
                        String profitPrice = billData.getString("profits_price");
                        if (profitPrice == null || profitPrice.isEmpty()) {
                            profitPrice = "0";
                        }
                        getProfitsText().setText(profitPrice);
                        // The luoshi field is written from other_price and again from luoshi_price
                        // below; the second value stays.
                        getLuoshiPriceEdit().setText(DecimalUtils.formatTwoDecimalsFromString(billData.getString("other_price")));
                        getPoundageEdit().setText(DecimalUtils.formatTwoDecimalsFromString(billData.getString("poundage_price")));
                        getPriceText().setText(DecimalUtils.formatTwoDecimalsFromString(billData.getString("price")));
                        setGoodsWeight(Double.valueOf(billData.getString("cj_goods_weight")));
                        getGoodsWeightEdit().setText(DecimalUtils.formatThreeDecimalsFromString(billData.getString("cj_goods_weight")));
                        getGoodsNumberEdit().setText(billData.getString("cj_goods_number"));
                        getNoteText().setText(billData.getString("note_content"));
                        setPayType(billData.getString("pay_type"));
                        getCtShopPriceText().setText(DecimalUtils.formatTwoDecimalsFromString(billData.getString("ct_shop_price")));
                        getLuoshiPriceEdit().setText(DecimalUtils.formatTwoDecimalsFromString(billData.getString("luoshi_price")));
                        getLuoshiProfitsText().setText(DecimalUtils.formatTwoDecimalsFromString(billData.getString("luoshi_profits")));
                        getShowZzText().setText(billData.getString("pay_type"));
                        // With pickupFlag set and an existing bill, the account type is cleared so
                        // it must be chosen again.
                        if (getPickupFlag() > 0 && getBillId() > 0) {
                            setAccountType("");
                            getShowJyText().setText(getString(R.string.select_name));
                        } else {
                            setAccountType(billData.getString("account_type"));
                            getShowJyText().setText(billData.getString("account_type"));
                        }

                        // Setting the deal price fires its watcher, and calcPrices runs again at
                        // the end.
                        getDealPriceEdit().setText(DecimalUtils.formatTwoDecimals(billData.getDouble("deal_price")));
                        if (getPickupFlag() == 1 && getInvoiceType() == 1) {
                            getInvoiceYesRow().setVisibility(View.VISIBLE);
                        } else {
                            getInvoiceYesRow().setVisibility(View.GONE);
                            getShowZzText().setText(getString(R.string.select_name));
                        }

                        calcPrices();
                        refreshAddress();
                    }

                    // English names use bank_sn, others bank_name.
                    if (i == RequestCodes.BANK_LIST) {
                        JSONArray bankArray = json.getJSONArray("data");
                        if (bankArray.length() > 0) {
                            setBankNameArray(new String[bankArray.length()]);
                            for (int idx = 0; idx < bankArray.length(); ++idx) {
                                if (Application.getInstance().getLanguage().equals("en")) {
                                    getBankOptions()[idx] = bankArray.getJSONObject(idx).getString("bank_sn");
                                } else {
                                    getBankOptions()[idx] = bankArray.getJSONObject(idx).getString("bank_name");
                                }
                            }
                        }
                    }

                } else if (i == RequestCodes.ORDER_DETAIL) {
                    // For ORDER_DETAIL only codes 50008 and 50009 react, with a message that
                    // closes the screen; other detail codes, 9999 included, end here silently.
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
                    // Code 9999 logs out for the other requests; errors on ORDER_BILL stay silent
                    // and the rest show the server message.
                    Application.getInstance().logout();
                } else if (i != RequestCodes.ORDER_BILL) {
                    showMessageDialog("", msg);
                }
            } catch (Exception e) {
                // Parse failures are sent through RemoteLog.
                if (Application.debugLog) {
                    e.printStackTrace();
                }
                RemoteLog.sendError(e.getMessage());
            }
        }

        @Override
        public void onFailed(int i, Response<String> httpResponse) {
            // Only network errors show a tip; other failures are silent.
            if (httpResponse.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                TipDialog.show(OrderCompleteActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS)
                        .setTipTime(1000);
            }
        }
    }

    /**
     * Greys the submit button during the countdown, showing the seconds left, then restores it and
     * sets countdownState 1 so submitOrder can run.
     */
    public class ButtonCountdownTimer extends CountDownTimer {
        /**
         * A WeakReference, so the timer does not keep the button reachable.
         */
        public WeakReference<TextView> buttonRef;

        public ButtonCountdownTimer(TextView button, long totalMillis, long intervalMillis) {
            super(totalMillis, intervalMillis);
            buttonRef = new WeakReference<>(button);
        }

        @Override
        public void onFinish() {
            // Listeners are set again on the submit and min-price buttons so both route through
            // ViewClickListener.
            buttonRef.get().setBackgroundColor(0xFFFAC619);
            buttonRef.get().setTextColor(0xFFFFFFFF);
            buttonRef.get().setText(getString(R.string.ok_button));
            buttonRef.get().setOnClickListener(new ViewClickListener(buttonRef.get().getId()));

            getSubmitBtn().setOnClickListener(new ViewClickListener(getSubmitBtn().getId()));
            getForMinEndPriceButton().setOnClickListener(new ViewClickListener(getForMinEndPriceButton().getId()));
            getSubmitBtn().setOnClickListener(new ViewClickListener(getSubmitBtn().getId()));
            getForMinEndPriceButton().setOnClickListener(new ViewClickListener(getForMinEndPriceButton().getId()));

            countdownState = 1;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished / 1000 drops the fraction, so 9998 ms shows (9).
            countdownState = 0;
            buttonRef.get().setBackgroundColor(0xFFEEEEEE);
            buttonRef.get().setTextColor(0xFF333333);
            buttonRef.get().setText(getString(R.string.ok_button) + "(" + millisUntilFinished / 1000L + ")");
        }
    }

    /*
     * Accessors that the listeners, callbacks and tasks above call. Each one reads or writes the
     * field (or runs the method) that the rest of the class uses for the same value or step.
     */
    public void showMessage(String title, String message) {
        showMessageDialog(title, message);
    }

    public static int setPickerStep(OrderCompleteActivity activity, int value) {
        activity.stepIndex = value;
        return value;
    }

    public static int getImagePickType(OrderCompleteActivity activity) {
        return activity.imagePickType;
    }

    public static String setSoldImageUrl(OrderCompleteActivity activity, String value) {
        activity.soldImageUrl = value;
        return value;
    }

    public static Map<Integer, String> getImagePathMap(OrderCompleteActivity activity) {
        return activity.imagePathMap;
    }

    public static ImageView getClicImage1(OrderCompleteActivity activity) {
        return activity.clicImage1;
    }

    public static ImageView getConfirmImage(OrderCompleteActivity activity) {
        return activity.confirmImage;
    }

    public static String setTradeScreenshotUrl(OrderCompleteActivity activity, String value) {
        activity.tradeScreenshotUrl = value;
        return value;
    }

    public static ImageView getClicImage2(OrderCompleteActivity activity) {
        return activity.clicImage2;
    }

    public static ImageView getConfirmImage1(OrderCompleteActivity activity) {
        return activity.confirmImage1;
    }

    public static String setCustomerImageUrl(OrderCompleteActivity activity, String value) {
        activity.customerImageUrl = value;
        return value;
    }

    public static ImageView getClicImage3(OrderCompleteActivity activity) {
        return activity.clicImage3;
    }

    public static ImageView getConfirmImage2(OrderCompleteActivity activity) {
        return activity.confirmImage2;
    }

    public static String setChatProofUrl(OrderCompleteActivity activity, String value) {
        activity.chatProofUrl = value;
        return value;
    }

    public static ImageView getClicImage4(OrderCompleteActivity activity) {
        return activity.clicImage4;
    }

    public static ImageView getConfirmImage3(OrderCompleteActivity activity) {
        return activity.confirmImage3;
    }

    public static RadioButton getInvoiceCateARadio(OrderCompleteActivity activity) {
        return activity.invoiceCateARadio;
    }

    /**
     * invoiceKind is also written by setInvoiceCategory and setInvoiceCate, and invoiceType by
     * setIsInvoice and setInvoiceOn; all touch the same two fields.
     */
    public static int setInvoiceKind(OrderCompleteActivity activity, int value) {
        activity.invoiceKind = value;
        return value;
    }

    public static int setInvoiceType(OrderCompleteActivity activity, int value) {
        activity.invoiceType = value;
        return value;
    }

    public static RelativeLayout getInvoiceLookedUpBRow(OrderCompleteActivity activity) {
        return activity.invoiceLookedUpBRow;
    }

    public static TextView getVatInvoiceTitleText(OrderCompleteActivity activity) {
        return activity.vatInvoiceTitleText;
    }

    public static RelativeLayout getInvoiceBankRow(OrderCompleteActivity activity) {
        return activity.invoiceBankRow;
    }

    public static RelativeLayout getInvoiceLookedUpRow(OrderCompleteActivity activity) {
        return activity.invoiceLookedUpRow;
    }

    public static EditText getInvoiceLookedUpEdit(OrderCompleteActivity activity) {
        return activity.invoiceLookedUpEdit;
    }

    public static TextView getInvoiceLookedUpBView(OrderCompleteActivity activity) {
        return activity.invoiceLookedUpBView;
    }

    public static int getCustomerId2(OrderCompleteActivity activity) {
        return activity.customerId2;
    }

    /**
     * maxQuantityType is static, so this write reaches all instances.
     */
    public static int setMaxQuantityType(OrderCompleteActivity activity, int value) {
        activity.maxQuantityType = value;
        return value;
    }

    public static EditText getNoteText(OrderCompleteActivity activity) {
        return activity.noteText;
    }

    /**
     * Opens the confirm summary through updateSummary; the post itself happens in submitOrder.
     */
    public static void saveOrderAfterReason(OrderCompleteActivity activity) {
        activity.updateSummary();
    }

    public static EditText useLinesInputOf(OrderCompleteActivity activity) {
        return activity.invoiceUseLinesEdit;
    }

    /**
     * Remaining lines = total lines view minus the used-lines input, recomputed on each edit of
     * the input.
     */
    public static void calculateLineRemain(OrderCompleteActivity activity) {
        activity.invoiceLinesRemainView.setText(DecimalUtils.formatTwoDecimals(DecimalUtils.roundToTwoDecimalsFromString(activity.invoiceLinesView.getText().toString()) - DecimalUtils.roundToTwoDecimalsFromString(activity.invoiceUseLinesEdit.getText().toString())));
    }

    public static int setCustomerType(OrderCompleteActivity activity, int value) {
        activity.customerType = value;
        return value;
    }

    public static LinearLayout invoiceCateRowOf(OrderCompleteActivity activity) {
        return activity.invoiceCateRow;
    }

    public static LinearLayout invoiceLinesRowOf(OrderCompleteActivity activity) {
        return activity.invoiceLinesLayout;
    }

    public static Switch invoiceSwitchOf(OrderCompleteActivity activity) {
        return activity.isHaveInvoiceSwitch;
    }

    public static int setInvoiceCategory(OrderCompleteActivity activity, int value) {
        activity.invoiceKind = value;
        return value;
    }

    public static int setIsInvoice(OrderCompleteActivity activity, int value) {
        activity.invoiceType = value;
        return value;
    }

    public static RadioButton invoiceCateBButtonOf(OrderCompleteActivity activity) {
        return activity.invoiceCateBRadio;
    }

    public static LinearLayout invoiceYesRowOf(OrderCompleteActivity activity) {
        return activity.invoiceYesRow;
    }

    public static LinearLayout invoiceNoRowOf(OrderCompleteActivity activity) {
        return activity.invoiceNoRow;
    }

    public static EditText dealPriceInputOf(OrderCompleteActivity activity) {
        return activity.dealPriceEdit;
    }

    public static EditText otherTaxInputOf(OrderCompleteActivity activity) {
        return activity.otherTaxEdit;
    }

    public static EditText poundageInputOf(OrderCompleteActivity activity) {
        return activity.poundageEdit;
    }

    public static EditText otherPriceInputOf(OrderCompleteActivity activity) {
        return activity.otherPriceEdit;
    }

    /**
     * The other-tax row, which calcPrices also shows for plain invoices.
     */
    public static RelativeLayout taxInfoRowOf(OrderCompleteActivity activity) {
        return activity.otherTaxRow;
    }

    public static TextView invoiceTitleTextOf(OrderCompleteActivity activity) {
        return activity.vatInvoiceTitleText;
    }

    /**
     * The company header row whose visibility updateCompanyLayoutVisibility decides;
     * ordinaryInvoiceRowOf below is the title row.
     */
    public static RelativeLayout specialInvoiceRowOf(OrderCompleteActivity activity) {
        return activity.invoiceLookedUpBRow;
    }

    public static RelativeLayout ordinaryInvoiceRowOf(OrderCompleteActivity activity) {
        return activity.invoiceLookedUpRow;
    }

    /**
     * invoiceHeaderTextOf is the company header view and invoiceHeaderInputOf the title input.
     */
    public static TextView invoiceHeaderTextOf(OrderCompleteActivity activity) {
        return activity.invoiceLookedUpBView;
    }

    public static JSONObject orderInfoOf(OrderCompleteActivity activity) {
        return activity.orderJson;
    }

    public static String setSelectedName(OrderCompleteActivity activity, String value) {
        activity.selectedName = value;
        return value;
    }

    /**
     * The settlement type label, reset to the placeholder when the invoice setup changes.
     */
    public static TextView selectNameTextOf(OrderCompleteActivity activity) {
        return activity.showJyText;
    }

    public static int priceModeOf(OrderCompleteActivity activity) {
        return activity.priceMode;
    }

    public static EditText goodsWeightInputOf(OrderCompleteActivity activity) {
        return activity.goodsWeightEdit;
    }

    /**
     * soldPrice, from the goods' sold_price, is the base deal price the listeners seed.
     */
    public static double basePriceOf(OrderCompleteActivity activity) {
        return activity.soldPrice;
    }

    /**
     * Reads invoiceType; invoiceCategoryOf reads invoiceKind.
     */
    public static int taxModeOf(OrderCompleteActivity activity) {
        return activity.invoiceType;
    }

    public static int invoiceCategoryOf(OrderCompleteActivity activity) {
        return activity.invoiceKind;
    }

    /**
     * minPlainInvoicePrice, the deal price seeded for kind 1 invoices.
     */
    public static double taxPriceOf(OrderCompleteActivity activity) {
        return activity.minPlainInvoicePrice;
    }

    public static void updateInvoiceFields(OrderCompleteActivity activity) {
        activity.updateCompanyLayoutVisibility();
    }

    public static RelativeLayout taxTypeRowOf(OrderCompleteActivity activity) {
        return activity.invoiceNameTypeRow;
    }

    public static TextView taxTypeTextOf(OrderCompleteActivity activity) {
        return activity.invoiceNameTypeText;
    }

    public static EditText invoiceHeaderInputOf(OrderCompleteActivity activity) {
        return activity.invoiceLookedUpEdit;
    }

    public static int customerTypeOf(OrderCompleteActivity activity) {
        return activity.customerType;
    }

    public static ArrayList<InvoiceSettings> invoiceProfilesOf(OrderCompleteActivity activity) {
        return activity.invoiceProfiles;
    }

    public static int tradeTypeOf(OrderCompleteActivity activity) {
        return activity.goodsType;
    }

    /**
     * Returns invoiceSettings, the same object as getInvoiceSettings.
     */
    public static InvoiceSettings defaultInvoiceProfileOf(OrderCompleteActivity activity) {
        return activity.invoiceSettings;
    }

    public static EditText taxNumberInputOf(OrderCompleteActivity activity) {
        return activity.invoiceTaxPayerEdit;
    }

    public static EditText invoicePhoneInputOf(OrderCompleteActivity activity) {
        return activity.invoicePhoneEdit;
    }

    public static EditText invoiceAddressInputOf(OrderCompleteActivity activity) {
        return activity.invoiceAddressEdit;
    }

    public static EditText bankAccountInputOf(OrderCompleteActivity activity) {
        return activity.invoiceBankAccountEdit;
    }

    public static TextView bankNameTextOf(OrderCompleteActivity activity) {
        return activity.invoiceBankView;
    }

    public static String[] nameTypesOf(OrderCompleteActivity activity) {
        return activity.titleTypes;
    }

    public static TextView nameTypeTextOf(OrderCompleteActivity activity) {
        return activity.invoiceNameTypeText;
    }

    /**
     * Runs showInvoiceDialog, the add-company prompt.
     */
    public static void refreshInvoiceLines(OrderCompleteActivity activity) {
        activity.showInvoiceDialog();
    }

    public static boolean isCalcEnabled(OrderCompleteActivity activity) {
        return activity.calcEnabled;
    }

    /**
     * maxQuantity caps the count field and is the base of the return hint.
     */
    public static int maxGoodsNumberOf(OrderCompleteActivity activity) {
        return activity.maxQuantity;
    }

    public static EditText goodsNumberInputOf(OrderCompleteActivity activity) {
        return activity.goodsNumberEdit;
    }

    public void showTipDialog(String title, String message) {
        showMessageDialog(title, message);
    }

    public static String setReturnImage(OrderCompleteActivity activity, String value) {
        activity.imagePath = value;
        return value;
    }

    /**
     * The hint image is huopinImgShow3, and the hint text goes to kehuInfoText through
     * returnInfoTextOf.
     */
    public static ImageView returnImageViewOf(OrderCompleteActivity activity) {
        return activity.huopinImgShow3;
    }

    /**
     * totalWeight, boxed to Double; it caps the weight field.
     */
    public static Double maxGoodsWeightOf(OrderCompleteActivity activity) {
        return activity.totalWeight;
    }

    public static TextView returnInfoTextOf(OrderCompleteActivity activity) {
        return activity.kehuInfoText;
    }

    public static float unitPriceOf(OrderCompleteActivity activity) {
        return activity.unitPrice;
    }

    public static double totalPriceOf(OrderCompleteActivity activity) {
        return activity.totalPrice;
    }

    public static String currencySymbolOf(OrderCompleteActivity activity) {
        return activity.currencySymbol;
    }

    public static String currencyCodeOf(OrderCompleteActivity activity) {
        return activity.currencyCode;
    }

    /**
     * priceText for the total and costText for the weight price.
     */
    public static TextView totalPriceTextOf(OrderCompleteActivity activity) {
        return activity.priceText;
    }

    public static TextView weightPriceTextOf(OrderCompleteActivity activity) {
        return activity.costText;
    }

    public static double taxRateOf(OrderCompleteActivity activity) {
        return activity.otherTaxRate;
    }

    public static double minCouponPriceOf(OrderCompleteActivity activity) {
        return activity.minCouponPrice;
    }

    public static TextView couponValueTextOf(OrderCompleteActivity activity) {
        return activity.couponsValueText;
    }

    public static double couponPriceOf(OrderCompleteActivity activity) {
        return activity.couponPrice;
    }

    public static int setUseCoupon(OrderCompleteActivity activity, int value) {
        activity.useCoupon = value;
        return value;
    }

    public static RelativeLayout couponRowOf(OrderCompleteActivity activity) {
        return activity.couponsRow;
    }

    public static double minCouponValueOf(OrderCompleteActivity activity) {
        return activity.minCouponProfit;
    }

    /**
     * Updates only the note title, through updatePriceNote.
     */
    public static void refreshCouponState(OrderCompleteActivity activity) {
        activity.updatePriceNote();
    }

    public static JSONArray getFapiaoNameArray(OrderCompleteActivity activity) {
        return activity.fapiaoNameArray;
    }

    public static int getSelectedIndex(OrderCompleteActivity activity) {
        return activity.selectedIndex;
    }

    public static TextView getInvoiceNameText(OrderCompleteActivity activity) {
        return activity.invoiceNameText;
    }

    public static int setSelectedIndex(OrderCompleteActivity activity, int value) {
        activity.selectedIndex = value;
        return value;
    }

    public static String setAccountType(OrderCompleteActivity activity, String value) {
        activity.accountType = value;
        return value;
    }

    public static TextView getShowJyText(OrderCompleteActivity activity) {
        return activity.showJyText;
    }

    public static Map<Integer, String> getCouponMap(OrderCompleteActivity activity) {
        return activity.couponMap;
    }

    public static int setInvoiceIndex(OrderCompleteActivity activity, int value) {
        activity.invoiceIndex = value;
        return value;
    }

    public static Map<Integer, String> getPayTypeMap(OrderCompleteActivity activity) {
        return activity.payTypeMap;
    }

    /**
     * Writes paymentNote, the payment type label.
     */
    public static String setInvoiceTypeName(OrderCompleteActivity activity, String value) {
        activity.paymentNote = value;
        return value;
    }

    public static TextView getShowZzText(OrderCompleteActivity activity) {
        return activity.showZzText;
    }

    public static Button getForMinEndPriceButton(OrderCompleteActivity activity) {
        return activity.forMinEndPriceButton;
    }

    public static int setMinPriceConfirmed(OrderCompleteActivity activity, int value) {
        activity.minPriceConfirmed = value;
        return value;
    }

    public static EditText getDealPriceEdit(OrderCompleteActivity activity) {
        return activity.dealPriceEdit;
    }

    public static String getWeixinCodeImg(OrderCompleteActivity activity) {
        return activity.weixinCodeImg;
    }

    /**
     * Returns appInfoMap, filled with money type labels in selecMoneytstate.
     */
    public static Map<Integer, String> getImgConfetti(OrderCompleteActivity activity) {
        return activity.appInfoMap;
    }

    public static void previewImage(OrderCompleteActivity activity, String value) {
        activity.openImageViewer(value);
    }

    public static String getPayImage1(OrderCompleteActivity activity) {
        return activity.payImage1;
    }

    public static String getPayImage2(OrderCompleteActivity activity) {
        return activity.payImage2;
    }

    public static String getPayImage3(OrderCompleteActivity activity) {
        return activity.payImage3;
    }

    public static void selectImageSource(OrderCompleteActivity activity, int value) {
        activity.openPictureSelector(value);
    }

    public static int getInvoiceKind(OrderCompleteActivity activity) {
        return activity.invoiceKind;
    }

    public static ArrayList<InvoiceSettings> getInvoiceProfiles(OrderCompleteActivity activity) {
        return activity.invoiceProfiles;
    }

    public static int getInvoiceIndex(OrderCompleteActivity activity) {
        return activity.invoiceIndex;
    }

    /**
     * invoiceIndex is shared with selecZztstate's highlight.
     */
    public static int setSelectedLookedIndexInvoice(OrderCompleteActivity activity, int value) {
        activity.invoiceIndex = value;
        return value;
    }

    public static String[] getTitleTypes(OrderCompleteActivity activity) {
        return activity.titleTypes;
    }

    public static TextView getInvoiceNameTypeText(OrderCompleteActivity activity) {
        return activity.invoiceNameTypeText;
    }

    /**
     * Writes invoiceProfileId, as setInvoiceProfileId and setInvoiceCompanyId do.
     */
    public static int setInvoiceId(OrderCompleteActivity activity, int value) {
        activity.invoiceProfileId = value;
        return value;
    }

    public static EditText getInvoiceTaxPayerEdit(OrderCompleteActivity activity) {
        return activity.invoiceTaxPayerEdit;
    }

    public static EditText getInvoicePhoneEdit(OrderCompleteActivity activity) {
        return activity.invoicePhoneEdit;
    }

    public static EditText getInvoiceAddressEdit(OrderCompleteActivity activity) {
        return activity.invoiceAddressEdit;
    }

    public static EditText getInvoiceBankAccountEdit(OrderCompleteActivity activity) {
        return activity.invoiceBankAccountEdit;
    }

    public static TextView getInvoiceBankView(OrderCompleteActivity activity) {
        return activity.invoiceBankView;
    }

    public static void initInvoiceCompanyDialog(OrderCompleteActivity activity) {
        activity.showInvoiceDialog();
    }

    public static Switch getIsHaveInvoiceSwitch(OrderCompleteActivity activity) {
        return activity.isHaveInvoiceSwitch;
    }

    public static LinearLayout getInvoiceYesRow(OrderCompleteActivity activity) {
        return activity.invoiceYesRow;
    }

    public static LinearLayout getInvoiceNoRow(OrderCompleteActivity activity) {
        return activity.invoiceNoRow;
    }

    public static int getPriceMode(OrderCompleteActivity activity) {
        return activity.priceMode;
    }

    public static double getPrivatePrice(OrderCompleteActivity activity) {
        return activity.privatePrice;
    }

    public static int getCostMultiplier(OrderCompleteActivity activity) {
        return activity.costMultiplier;
    }

    public static double getMinPrice(OrderCompleteActivity activity) {
        return activity.minPrice;
    }

    public static int getPickupFlag(OrderCompleteActivity activity) {
        return activity.pickupFlag;
    }

    public static void refreshInvoiceCompanies(OrderCompleteActivity activity) {
        activity.updateCompanyLayoutVisibility();
    }

    public static Switch getIsUseInvoiceLinesSwitch(OrderCompleteActivity activity) {
        return activity.isUseInvoiceLinesSwitch;
    }

    /**
     * Writes isInvoiceLines.
     */
    public static int initCustomerTypeData(OrderCompleteActivity activity, int value) {
        activity.isInvoiceLines = value;
        return value;
    }

    public static LinearLayout getInvoiceLinesLayout(OrderCompleteActivity activity) {
        return activity.invoiceLinesLayout;
    }

    /**
     * submitOrder applies the countdown and in-flight checks.
     */
    public void confirmOrder() {
        submitOrder();
    }

    public static String[] getBankOptions(OrderCompleteActivity activity) {
        return activity.bankOptions;
    }

    public static void refreshOrderInfoAction(OrderCompleteActivity activity) {
        activity.refreshOrderInfo();
    }

    public static int setInvoiceNameTypeIndex(OrderCompleteActivity activity, int value) {
        activity.titleType = value;
        return value;
    }

    public static int getOrderId(OrderCompleteActivity activity) {
        return activity.orderId;
    }

    /**
     * pay_type is paymentNote, the chosen label.
     */
    public static String getPayType(OrderCompleteActivity activity) {
        return activity.paymentNote;
    }

    public static String getAccountType(OrderCompleteActivity activity) {
        return activity.accountType;
    }

    public static String getSoldImageUrl(OrderCompleteActivity activity) {
        return activity.soldImageUrl;
    }

    public static String getTradeScreenshotUrl(OrderCompleteActivity activity) {
        return activity.tradeScreenshotUrl;
    }

    public static String getCustomerImageUrl(OrderCompleteActivity activity) {
        return activity.customerImageUrl;
    }

    public static int getIsComZhuti(OrderCompleteActivity activity) {
        return activity.isComZhuti;
    }

    public static String getCompanyName(OrderCompleteActivity activity) {
        return activity.companyName;
    }

    public static int getCustomerType(OrderCompleteActivity activity) {
        return activity.customerType;
    }

    public static int getCouponCount(OrderCompleteActivity activity) {
        return activity.couponCount;
    }

    public static double getCouponsPrice(OrderCompleteActivity activity) {
        return activity.couponsPrice;
    }

    public static int getMinPriceConfirmed(OrderCompleteActivity activity) {
        return activity.minPriceConfirmed;
    }

    public static float getUnitPrice(OrderCompleteActivity activity) {
        return activity.unitPrice;
    }

    public static float getExchangeRate(OrderCompleteActivity activity) {
        return activity.exchangeRate;
    }

    public static int getTiandanType(OrderCompleteActivity activity) {
        return activity.tianDanType;
    }

    public static String getChatProofUrl(OrderCompleteActivity activity) {
        return activity.chatProofUrl;
    }

    public static int getIsServicePrice(OrderCompleteActivity activity) {
        return activity.isServicePrice;
    }

    public static int getCustomerId(OrderCompleteActivity activity) {
        return activity.customerId;
    }

    public static RelativeLayout getConfirmBox(OrderCompleteActivity activity) {
        return activity.confirmBox;
    }

    public static RelativeLayout getOrderShowView(OrderCompleteActivity activity) {
        return activity.orderShowView;
    }

    public static TextView getShowTitleText(OrderCompleteActivity activity) {
        return activity.showTitleText;
    }

    public void setOrder(JSONObject value) {
        orderJson = value;
    }

    public void setGoods(JSONObject value) {
        goodsJson = value;
    }

    public void setServicePriceFlag(int value) {
        isServicePrice = value;
    }

    public void setLookServiceFlag(int value) {
        isLookServicePrice = value;
    }

    public void setServicePrice(double value) {
        servicePrice = value;
    }

    public void setColorlessBl(int value) {
        colorlessRate = value;
    }

    public void setColorsBl(int value) {
        colorsRate = value;
    }

    public void setLookServicePrice(double value) {
        lookServicePrice = value;
    }

    public void setLateServicePrice(double value) {
        lateServicePrice = value;
    }

    public double getServicePrice() {
        return servicePrice;
    }

    public RelativeLayout getServicePriceRow() {
        return servicePriceRow;
    }

    public TextView getServicePriceText() {
        return servicePriceText;
    }

    public TextView getLookServicePriceText() {
        return lookServicePriceText;
    }

    public double getLookServicePrice() {
        return lookServicePrice;
    }

    public RelativeLayout getLookServicePriceRow() {
        return lookServicePriceRow;
    }

    public RelativeLayout getNimingServicePriceRow() {
        return nimingServicePriceRow;
    }

    public RadioButton getInvoiceCateARadio() {
        return invoiceCateARadio;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public void setTradingPayTypes(JSONArray value) {
        tradingPayTypes = value;
    }

    public void setTradingAccountTypes(JSONArray value) {
        tradingAccountTypes = value;
    }

    /**
     * public_trading_account_type feeds taxJytArray and public_trading_account_list feeds
     * fapiaoNameArray, the sources of the settlement and invoice name menus.
     */
    public void setPublicAccountTypes(JSONArray value) {
        taxJytArray = value;
    }

    public void setPublicAccountList(JSONArray value) {
        fapiaoNameArray = value;
    }

    public void setTradingMoneyTypes(JSONArray value) {
        moneyArray = value;
    }

    public void setSellingBaseSalary(int value) {
        sellingBaseSalary = value;
    }

    public void setChangeEndPrice(int value) {
        changeEndPrice = value;
    }

    public TextView getInvoiceLinesRemainView() {
        return invoiceLinesRemainView;
    }

    public TextView getInvoiceLinesView() {
        return invoiceLinesView;
    }

    public void setOtherTaxBl(double value) {
        otherTaxRate = value;
    }

    public LinearLayout getInvoiceCateRow() {
        return invoiceCateRow;
    }

    public RadioButton getInvoiceCateBRadio() {
        return invoiceCateBRadio;
    }

    public RelativeLayout getInvoiceBankRow() {
        return invoiceBankRow;
    }

    public void setInvoiceCate(int value) {
        invoiceKind = value;
    }

    public void setInvoiceOn(int value) {
        invoiceType = value;
    }

    public int getPriceMode() {
        return priceMode;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public RelativeLayout getOtherTaxRow() {
        return otherTaxRow;
    }

    public EditText getDealPriceEdit() {
        return dealPriceEdit;
    }

    public EditText getOtherPriceEdit() {
        return otherPriceEdit;
    }

    public EditText getPoundageEdit() {
        return poundageEdit;
    }

    public EditText getLuoshiPriceEdit() {
        return luoshiPriceEdit;
    }

    public JSONObject getGoodsJson() {
        return goodsJson;
    }

    public TextView getShowYdNumView() {
        return showYdNumView;
    }

    public TextView getShowYdClText() {
        return showYdClText;
    }

    public JSONObject getOrderJson() {
        return orderJson;
    }

    /**
     * imagePath holds update_img or the bill's pay_image0 and is what getImageUrl returns;
     * setReturnImage writes the same field.
     */
    public void setUpdateImage(String value) {
        imagePath = value;
    }

    public String getImageUrl() {
        return imagePath;
    }

    public ImageView getHuopinImgShow() {
        return huopinImgShow;
    }

    public void setCouponPrice(double value) {
        couponPrice = value;
    }

    /**
     * coupons_deduction_price goes to couponAmount.
     */
    public void setCouponDeduction(double value) {
        couponAmount = value;
    }

    public int getAddressId() {
        return addressId;
    }

    public TextView getKehuInfoText() {
        return kehuInfoText;
    }

    public TextView getShowMoneyText() {
        return showMoneyText;
    }

    public ImageView getHuopinImgShow1() {
        return huopinImgShow1;
    }

    /**
     * Reloads the invoice companies of customerId2; with no customer nothing is sent.
     */
    public void refreshAddress() {
        loadInvoiceList(customerId2);
    }

    public void setCustomerType(int value) {
        customerType = value;
    }

    public int getCustomerType() {
        return customerType;
    }

    public RelativeLayout getCustomerTypeRow() {
        return customerTypeRow;
    }

    public void setPickupFlag(int value) {
        pickupFlag = value;
    }

    public int getPickupFlag() {
        return pickupFlag;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public double getMinPlainInvoicePrice() {
        return minPlainInvoicePrice;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public TextView getGoodsSnText() {
        return goodsSnText;
    }

    /**
     * goods_price becomes unitPrice.
     */
    public void setGoodsPrice(float value) {
        unitPrice = value;
    }

    public EditText getGoodsWeightEdit() {
        return goodsWeightEdit;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public ScrollView getYdNumberScroll() {
        return ydNumberScroll;
    }

    public EditText getGoodsNumberEdit() {
        return goodsNumberEdit;
    }

    public TextView getEditableTipText() {
        return editableTipText;
    }

    public float getUnitPrice() {
        return unitPrice;
    }

    public double getGoodsWeight() {
        return totalWeight;
    }

    public void setTotalPrice(double value) {
        totalPrice = value;
    }

    public void setCurrency(JSONObject value) {
        applyRateData(value);
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public TextView getCostText() {
        return costText;
    }

    public TextView getShowYdShengText() {
        return showYdShengText;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public TextView getCtShopPriceText() {
        return ctShopPriceText;
    }

    /**
     * Requests the saved bill; it computes no prices itself.
     */
    public void refreshPrices() {
        loadOrderTdList();
    }

    public void setCalcEnabled(boolean value) {
        calcEnabled = value;
    }

    public void showSingleItem() {
        refreshOrderSummary();
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getCompanyBank() {
        return companyBank;
    }

    public ArrayList<InvoiceSettings> getInvoiceProfiles() {
        return invoiceProfiles;
    }

    public InvoiceSettings getInvoiceSettings() {
        return invoiceSettings;
    }

    public ArrayList<GoodsCommission> getCommissionTiers() {
        return commissionTiers;
    }

    /**
     * The count shares couponCount with the coupon id from the coupon picker, and both are posted
     * as coupons_id.
     */
    public void setPendingCount(int value) {
        couponCount = value;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public TextView getProfitsText() {
        return profitsText;
    }

    public void setPendingFlagValue(int value) {
        pendingFlag = value;
    }

    public RelativeLayout getCouponsRow() {
        return couponsRow;
    }

    /**
     * Returns couponPrice, compared with the user id to hide the coupon row.
     */
    public double getSelectedTab() {
        return couponPrice;
    }

    public RelativeLayout getInvoiceLookedUpRow() {
        return invoiceLookedUpRow;
    }

    public RelativeLayout getInvoiceLookedUpBRow() {
        return invoiceLookedUpBRow;
    }

    public TextView getShowZzText() {
        return showZzText;
    }

    public RelativeLayout getInvoiceNameTypeRow() {
        return invoiceNameTypeRow;
    }

    public TextView getVatInvoiceTitleText() {
        return vatInvoiceTitleText;
    }

    public EditText getInvoiceTaxPayerEdit() {
        return invoiceTaxPayerEdit;
    }

    public EditText getInvoicePhoneEdit() {
        return invoicePhoneEdit;
    }

    public EditText getInvoiceAddressEdit() {
        return invoiceAddressEdit;
    }

    public EditText getInvoiceBankAccountEdit() {
        return invoiceBankAccountEdit;
    }

    public TextView getInvoiceBankView() {
        return invoiceBankView;
    }

    public TextView getInvoiceLookedUpBView() {
        return invoiceLookedUpBView;
    }

    public String[] getTitleTypes() {
        return titleTypes;
    }

    public TextView getInvoiceNameTypeText() {
        return invoiceNameTypeText;
    }

    public void setBillId(int value) {
        billId = value;
    }

    public void setPayImage1(String value) {
        payImage1 = value;
    }

    public String getSoldImageUrl() {
        return soldImageUrl;
    }

    public ImageView getClicImage2() {
        return clicImage2;
    }

    public void setPayImage2(String value) {
        payImage2 = value;
    }

    public String getPayImage2() {
        return payImage2;
    }

    public ImageView getHuopinImgShow2() {
        return huopinImgShow2;
    }

    public void setPayImage3(String value) {
        payImage3 = value;
    }

    public String getTradeScreenshotUrl() {
        return tradeScreenshotUrl;
    }

    public ImageView getHuopinImgShow3() {
        return huopinImgShow3;
    }

    public ImageView getClicImage4() {
        return clicImage4;
    }

    public void setInvoiceLinesFlag(int value) {
        isInvoiceLines = value;
    }

    public int getIsInvoiceLines() {
        return isInvoiceLines;
    }

    public Switch getIsUseInvoiceLinesSwitch() {
        return isUseInvoiceLinesSwitch;
    }

    public LinearLayout getInvoiceLinesLayout() {
        return invoiceLinesLayout;
    }

    public void refreshBill() {
        updateCompanyLayoutVisibility();
    }

    public void setTiandanType(int value) {
        tianDanType = value;
    }

    /**
     * The bill's rate_data replaces exchangeRate, the divisor for usd_price.
     */
    public void setRateData(float value) {
        exchangeRate = value;
    }

    public TextView getRateMoney1() {
        return rateMoney1;
    }

    public TextView getRateMoney2() {
        return rateMoney2;
    }

    public TextView getRateMoney3() {
        return rateMoney3;
    }

    public TextView getRateMoney4() {
        return rateMoney4;
    }

    public TextView getRateMoney8() {
        return rateMoney8;
    }

    public TextView getRateMoney9() {
        return rateMoney9;
    }

    public TextView getRateMoney10() {
        return rateMoney10;
    }

    public TextView getRateMoney11() {
        return rateMoney11;
    }

    public TextView getRateMoney12() {
        return rateMoney12;
    }

    public TextView getRateMoney13() {
        return rateMoney13;
    }

    public TextView getRateMoney14() {
        return rateMoney14;
    }

    public TextView getRateMoney15() {
        return rateMoney15;
    }

    public TextView getRateMoney16() {
        return rateMoney16;
    }

    public TextView getRateMoney17() {
        return rateMoney17;
    }

    public TextView getRateMoney18() {
        return rateMoney18;
    }

    public TextView getRateMoney19() {
        return rateMoney19;
    }

    public TextView getRateMoney20() {
        return rateMoney20;
    }

    public TextView getRateMoney21() {
        return rateMoney21;
    }

    public TextView getRateMoney22() {
        return rateMoney22;
    }

    public TextView getRateMoney23() {
        return rateMoney23;
    }

    /**
     * The bill's money_type becomes currencyDisplay, posted as money_type.
     */
    public void setMoneyType(String value) {
        currencyDisplay = value;
    }

    public String getCurrencyDisplay() {
        return currencyDisplay;
    }

    public void setCostValueA(String value) {
        currencySymbol = value;
    }

    public void setCostValueB(String value) {
        currencyCode = value;
    }

    public TextView getPriceText() {
        return priceText;
    }

    /**
     * Writes totalWeight, the weight cap and coupon threshold.
     */
    public void setGoodsWeight(double value) {
        totalWeight = value;
    }

    public EditText getNoteText() {
        return noteText;
    }

    public void setPayType(String value) {
        paymentNote = value;
    }

    public TextView getLuoshiProfitsText() {
        return luoshiProfitsText;
    }

    public int getBillId() {
        return billId;
    }

    public void setAccountType(String value) {
        accountType = value;
    }

    public TextView getShowJyText() {
        return showJyText;
    }

    public LinearLayout getInvoiceYesRow() {
        return invoiceYesRow;
    }

    public void setBankNameArray(String[] value) {
        bankOptions = value;
    }

    public String[] getBankOptions() {
        return bankOptions;
    }

    public Button getSubmitBtn() {
        return submitBtn;
    }

    public Button getForMinEndPriceButton() {
        return forMinEndPriceButton;
    }

    public MyGrayToolbar getToolbar() {
        return toolbar;
    }

    public static double setTotalPrice(OrderCompleteActivity activity, double value) {
        activity.totalPrice = value;
        return value;
    }

    public void setSoldPrice(double value) {
        soldPrice = value;
    }

    /**
     * Writes priceMode.
     */
    public void setPackingUnit(int value) {
        priceMode = value;
    }

    /**
     * Writes goodsType.
     */
    public void setOrderType(int value) {
        goodsType = value;
    }

    public void setTaxNumber(String value) {
        taxNumber = value;
    }

    public void setCompanyName(String value) {
        companyName = value;
    }

    public void setNotBaseSalaryBl(Double value) {
        priceRatio = value;
    }

    /**
     * min_price_private goes to minPlainInvoicePrice.
     */
    public void setMinPrivatePrice(double value) {
        minPlainInvoicePrice = value;
    }

    /**
     * custom_min_shop_price goes to minPrice.
     */
    public void setCustomMinShopPrice(double value) {
        minPrice = value;
    }

    /**
     * Writes goodsCount, which decides whether the count step shows.
     */
    public void setGoodsNumber(int value) {
        goodsCount = value;
    }

    public void setGoodsId(int value) {
        goodsId = value;
    }

    public void setCustomerId(int value) {
        customerId = value;
    }

    public void setCompanyBank(String value) {
        companyBank = value;
    }

    public void setBankAccount(String value) {
        bankAccount = value;
    }

    /**
     * Writes customerId2, the chosen customer that SendGoToorderData requires.
     */
    public void setAddressIdC(int value) {
        customerId2 = value;
    }

    public void setAddressIdB(int value) {
        addressId2 = value;
    }

    public void setAddressId(int value) {
        addressId = value;
    }

    /**
     * Asks the server for the coupon count at this price through fetchCouponCount.
     */
    public static void checkCouponPrice(OrderCompleteActivity activity, String value) {
        activity.fetchCouponCount(value);
    }

    public static int setInvoiceProfileId(OrderCompleteActivity activity, int value) {
        activity.invoiceProfileId = value;
        return value;
    }

    /**
     * Writes invoiceProfileId, posted as invoice_id.
     */
    public void setInvoiceCompanyId(int value) {
        invoiceProfileId = value;
    }
}
