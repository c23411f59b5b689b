package cn.fenberex.ridiamonds.order;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

/**
 * Order completion screen: holds the views, invoice and payment selections, price figures and cart
 * data for placing one order.
 */
public class OrderCompleteSimpleActivity extends UserBaseActivity implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    public static int maxRetries = 6;

    public TextView accountText;
    public RelativeLayout accountLayout;
    public TextView accountTypeText;
    public RelativeLayout accountTypeLayout;
    public TextView invoiceTitleText;
    public TextView accountTypeText2;
    public TextView accountPriceView;
    public RelativeLayout invoiceLayout;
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
    public TextView addressText;
    public RadioButton invoiceCateBRadio;
    public TextView cityText;
    public RadioButton invoiceCateCRadio;
    public TextView amountText;
    public RelativeLayout invoiceLayout2;
    public ScrollView bodyScroll;
    public RelativeLayout deliveryLayout;
    public int orderStatus;
    public ScrollView contentScroll;
    public RelativeLayout companyLayout;
    public TextView dealPriceText;
    public RelativeLayout bankLayout;
    public TextView balanceText;
    public RadioGroup invoiceCateGroup;
    public TextView bankTypeText;
    public EditText dealPriceEdit;
    public JSONArray cartItems;
    public TextView anonymousFeeText;
    public EditText weightInput;
    public JSONArray deviceArray;
    public TextView invoiceType;
    public EditText goodsWeightEdit;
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
    public int invoiceNameType = 0;
    public int purchaseCateE = 0;
    public Map<Integer, String> appKeyAccessMap = new HashMap<>();
    public Map<Integer, String> appAccountMap = new HashMap<>();
    public Map<Integer, String> productMap = new HashMap<>();
    /**
     * Display defaults used until real currency data arrives: symbol "$", rate 1 and "USD", so an
     * amount shows unchanged in dollars.
     */
    public String orderNo = "$";
    public float exchangeRate = 1;
    public String currencyCode = "USD";
    /**
     * Starts at 1 rather than 0, so anything divided by it before it is set does not divide by
     * zero.
     */
    public Double costPrice = 1d;
    public int accountSelectType = 1;
    public float unitPrice = 0;
    public double calculatedPrice = 0;
    public int priceTab = 1;
    public String couponCode = "";
    public String invoiceCompany = "";
    public String accountName2 = "$ USD";
    public double commissionPercent = 0;
    public double invoiceRate = 0;
    public boolean invoiceEnabled = false;
    public String[] bankNames = new String[0];
    public int invoiceCate = 0;
    public int deliveryType = 0;
    public String invoiceTypeName = "";
    public String[] liyouOptions = new String[0];
    public int cartCount = 0;
    public int orderStatusCode = 0;
    public double maxDiscount = 0;
    public int quantity = 0;
    public int addressId = 0;
    public int invoiceFlag = 1;
    public int invoiceCategory = 2;
    public int invoiceId = 0;
    public ArrayList<InvoiceSettings> addressList = new ArrayList<>();
    public double balance = 0.0;
    public double creditLimit = 0.0;
    public InvoiceSettings invoiceSettings = new InvoiceSettings();
    public int goodsId = 0;
    public int priceWarning = 0;
    public int payType = 0;
    public ArrayList<GoodsCommission> couponList = new ArrayList<>();
    public int accountType = 0;
    public int deliveryMode = 0;
    public int companyId = 0;
    public int billId = 0;
    public double deliveryFee = 0;
    public double goodsTotal = 0;
    public double couponValue = 0;
    /**
     * Storage read and write permissions, kept together so they can be requested as one set.
     */
    public String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * The -1 defaults mark "nothing chosen yet", distinct from index or id 0.
     */
    public int addressId2 = -1;
    public int jytIndex = -1;
    public int invoiceState = -1;
    public double baseSalaryRate = 0;
    public double profitValue = 0;
    public int couponIndex = 0;
    public boolean processFlag = false;
    public ButtonCountDownTimer countDownTimer = null;

    public OrderCompleteSimpleActivity() {
        // This map is created and dropped at once; nothing keeps a reference to it.
        new HashMap<>();
        // Handler bound to this activity on the current looper
        new UserBaseActivity.ActivityHandler(Looper.myLooper(), this);
    }

    /**
     * Returns true only for an unsigned decimal such as "12" or "3.50"; a sign, exponent, leading
     * or trailing dot, or spaces all fail. A null argument throws before the match, and the empty
     * check is needed because the pattern also rejects "".
     */
    public static boolean isNumeric(String str) {
        if (str.length() == 0) {
            return false;
        }
        // One or more digits, optionally followed by a dot and at least one more digit, anchored
        // at both ends so partial matches like "1.2x" are rejected.
        String regEx = "^[0-9]+(\\.[0-9]+)?$";
        return str.matches(regEx);
    }

    /**
     * Receives broadcasts sent through the local broadcast manager held in localBroadcastManager;
     * only intents whose action matches localAction are examined.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        //这个字符串将充当一个本地广播的“身份证”
        public String localAction = "com.example.broadcasttest.LOCAL_BROADCAST";
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stays empty when the action does not match or the extra is absent; the value is only
            // held in this local and is not passed on.
            String intentType = "";
            //如果“身份证”正确的话就会接收到本地广播
            if (localAction.equals(intent.getAction())) {
                //取出通知的类型名
                intentType = intent.getStringExtra("IntentType");
            }
        }
    }

}
