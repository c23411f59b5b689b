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

/**
 * Order completion screen. All of its state is held in public fields, and the constructor sets the
 * starting values before any view is bound.
 */
public class OrderCompleteActivity extends UserBaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Local broadcast receiver. It reacts only when the intent action matches its own action
     * string, so any other action is ignored.
     */
    public class LocalReceiver extends BroadcastReceiver {
        public String action = "com.example.broadcasttest.LOCAL_BROADCAST";

        @Override
        public void onReceive(Context context, Intent intent) {
            // The comparison is called on the receiver's own action string, so an intent with a
            // null action gives false here instead of throwing.
            if (action.equals(intent.getAction())) {
                // The "IntentType" extra is read and then dropped, so a matching broadcast changes
                // no state in this class.
                intent.getStringExtra("IntentType");
            }
        }
    }

    /**
     * This is a static field, so changing it affects every instance of this screen in the process,
     * not only the current one.
     */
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
    public String paymentNote;
    public TextView exchangeRateText;
    public TextView bankNameText;
    public RelativeLayout currencyLayout;
    public TextView accountNameText;
    public RelativeLayout exchangeRateLayout;
    public TextView accountNumberText;
    public IntentFilter intentFilter;
    public TextView amountText;
    public LocalReceiver localReceiver;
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
    public int orderId;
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
    public int goodsType = 0;
    public int itemCount = 0;
    /**
     * These four maps are built when the field is declared, so they are never null, even before
     * the constructor body runs.
     */
    public Map<Integer, String> bankNames = new HashMap<>();
    public Map<Integer, String> accountNames = new HashMap<>();
    public Map<Integer, String> payTypeNames = new HashMap<>();
    public Map<Integer, String> currencyNames = new HashMap<>();
    public String currencyPrefix = "";
    public String currencySymbol = "$";
    /**
     * The default rate of 1.0 pairs with the default "USD" code below. Until a different rate is
     * set, a converted amount equals the base amount.
     */
    public float exchangeRate = 1.0F;
    public String currencyCode = "USD";
    /**
     * This boxed rate starts at 1.0 and is set separately from the float exchangeRate, so the two
     * can differ once either one is reassigned.
     */
    public Double rateValue = 1.0;
    public int defaultUnit = 1;
    public float basePrice = 0.0F;
    public double convertedTotal = 0.0;
    public int orderType = 1;
    public int selectedCouponId;
    public int selectedAddressId;
    public double couponPrice;
    public double commissionPrice;
    public String[] invoiceFields;
    public String[] singleOption;
    public int selectedIndex;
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
    public String bankName;
    public String bankAccount;
    public String accountName;
    public String companyName;
    public String taxNumber;
    public String registerAddress;
    public String registerPhone;
    public String invoiceEmail;
    public String[] accountOptions;
    public int invoiceType;
    public int titleType;
    public int invoiceContentType;
    public double taxRate;
    public int commissionType;
    public double commissionRate;
    public int payStatus;
    public Map<Integer, String> payTypeMap;
    public int isInvoice;
    public int pageNo;
    public int decimalPlaces;
    public int selectedPosition;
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
    public OrderCountDownTimer countDownTimer;
    public PictureSelectorUIStyle uiStyle;
    public PictureWindowAnimationStyle windowAnimationStyle;
    public int themeId;
    public int selectCount;

    /**
     * Field initializers run before this body, so the values below are the state the activity
     * starts with.
     */
    public OrderCompleteActivity() {
        // The handler is bound to the looper of the constructing thread and is not stored in any
        // field here. When the activity is created on the main thread, that looper is the main
        // looper.
        new UserBaseActivity.ActivityHandler(Looper.myLooper(), this);
        selectedCouponId = 0;
        selectedAddressId = 0;
        couponPrice = 0.0;
        commissionPrice = 0.0;
        // The array lengths are fixed here: four invoice fields, one single option and two title
        // types. Any index outside these ranges throws an exception.
        invoiceFields = new String[4];
        singleOption = new String[1];
        selectedIndex = 0;
        titleTypes = new String[2];
        payType = 1;
        orderSn = "";
        remark = "";
        // This label matches the default currencySymbol "$" and currencyCode "USD" declared above.
        // If either default changes, this label should change with it.
        currencyLabel = "$ USD";
        goodsTotal = 0.0;
        payableTotal = 0.0;
        isAgreed = false;
        // The option arrays start empty instead of null, so code that loops over them or reads
        // their length before data arrives sees zero entries.
        bankOptions = new String[0];
        bankIndex = 0;
        accountIndex = 0;
        bankName = "";
        bankAccount = "";
        accountName = "";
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
        commissionRate = 0.0;
        payStatus = 0;
        payTypeMap = new HashMap<>();
        // A new list is created here and discarded, so no field is set by this line.
        new ArrayList<>();
        isInvoice = 0;
        pageNo = 1;
        // Amounts start out shown with two decimal places.
        decimalPlaces = 2;
        selectedPosition = 0;
        // The quantity starts at 1, so a total computed as price times quantity is not zero before
        // a quantity is chosen.
        quantity = 1;
        optionItems = new ArrayList<>();
        couponAmount = 0.0;
        discountAmount = 0.0;
        selectedOption = new OptionItem();
        couponId = 0;
        addressId = 0;
        // Commission use starts switched on, with 1 meaning on, while the commission id starts at
        // 0.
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
        // These are the permission strings passed for storage access. Both read and write must be
        // granted before the permission callbacks report full success.
        storagePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        // A position of -1 means nothing is selected yet. Code that uses these as indexes must
        // check for -1 first, or the index goes out of range.
        selectedBankPosition = -1;
        selectedAccountPosition = -1;
        selectedPayPosition = -1;
        minAmount = 0.0;
        maxAmount = 0.0;
        countdownSeconds = 0;
        isCountingDown = false;
        // No timer exists until a countdown starts, so any code that cancels the timer must check
        // it for null first.
        countDownTimer = null;
        // The return value is not kept, so this call does not set any field.
        PictureMimeType.ofAll();
        uiStyle = PictureSelectorUIStyle.ofDefaultStyle();
        windowAnimationStyle = PictureWindowAnimationStyle.ofDefaultWindowAnimationStyle();
        // A theme id of -1 means no custom theme has been picked, and the default UI and animation
        // styles set just above are used instead.
        themeId = -1;
        selectCount = 0;
    }
}
