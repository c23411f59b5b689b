package cn.fenberex.ridiamonds.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;

import app.common.model.GoodsCommission;
import app.common.model.InvoiceSettings;
import app.util.DecimalUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Order completion screen. It walks from a fill-in type choice (typeSelectScroll) to an input form
 * (formScroll) and then to a summary (summaryScroll), and shows every amount in the currency set
 * by applyRateData. The static accessors below give outside callers read and write access to its
 * fields.
 */
public class OrderCompleteActivity extends UserBaseActivity implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {
    /**
     * Goods whose goodsType equals this value are priced by weight in refreshOrderSummary. The
     * field is static and not final, so changing it affects every instance.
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
    public String textValue1;
    public TextView infoText4;
    public TextView infoText5;
    public RelativeLayout panelLayout2;
    public TextView infoText6;
    public TextView priceText;
    public LocalBroadcastManager localBroadcastManager;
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
    public int goodsType;
    public TextView weightText;
    public ImageView iconView5;
    public LinearLayout optionLayout3;
    public TextView currencyText;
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
    public androidx.activity.result.ActivityResultLauncher<Intent> activityLauncher;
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
    public MyGrayToolbar toolbar;
    public TextView currencyLabel6;
    public TextView infoText22;
    public TextView currencyLabel7;
    public TextView infoText23;
    /**
     * stateValue1 and stateValue2 start at 0. The maps below start empty rather than null, so
     * their accessors never hand back null before the first write.
     */
    public int stateValue1 = 0;
    public int stateValue2 = 0;
    public Map<Integer, String> valueMap1 = new HashMap<>();
    public Map<Integer, String> valueMap2 = new HashMap<>();
    public Map<Integer, String> valueMap3 = new HashMap<>();
    /**
     * These currency defaults stay in effect until applyRateData succeeds. Any amount shown before
     * then is in this symbol and code, at a rate of 1.
     */
    public String currencySymbol = "$";
    public float exchangeRate = 1.0F;
    public String currencyCode = "USD";
    public Double amountFactor = 1.0;
    /**
     * The quantity limit starts at 1. refreshOrderSummary refuses any entered quantity above it
     * until a caller raises it through setMaxQuantity.
     */
    public int maxQuantity = 1;
    public float unitPrice = 0.0F;
    public double totalPrice = 0.0;
    /**
     * The fill-in type defaults to 1 when no ClickTianDanType button has been pressed. Only type 3
     * reveals the extra layouts in refreshOrderSummary.
     */
    public int tianDanType = 1;
    public int stateValue4;
    public String textValue2;
    public String textValue3;
    public String currencyDisplay;
    public boolean stateFlag2;
    public String[] textArray1;
    public int stateValue5;
    public String textValue4;
    public String textValue5;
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
    public int priceMode;
    public int stateValue8;
    public int stateValue9;
    public int stateValue10;
    public double amount3;
    public InvoiceSettings invoiceSettings;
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

    /**
     * Listens for local broadcasts and acts only on intents whose action equals actionName.
     * Intents with any other action are ignored.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        public String actionName = "com.example.broadcasttest.LOCAL_BROADCAST";

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            // The comparison is called on actionName, which is never null here. An intent with a
            // null action therefore just fails the check instead of throwing.
            if (this.actionName.equals(intent.getAction())) {
                intent.getStringExtra("IntentType");
            }
        }
    }

    public static String getTextValue7(OrderCompleteActivity activity) {
        return activity.textValue7;
    }

    public static MyGrayToolbar getToolbar(OrderCompleteActivity activity) {
        return activity.toolbar;
    }

    public static TextView getCurrencyLabel18(OrderCompleteActivity activity) {
        return activity.currencyLabel18;
    }

    /**
     * Like the other static setters here, this one returns the value it stored, so a caller can
     * assign and use the value in one expression.
     */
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

    public static TextView getCurrencyLabel19(OrderCompleteActivity activity) {
        return activity.currencyLabel19;
    }

    public static int setStateValue9(OrderCompleteActivity activity, int value) {
        activity.stateValue9 = value;
        return value;
    }

    public static EditText getInputField1(OrderCompleteActivity activity) {
        return activity.inputField1;
    }

    /**
     * Accepts only unsigned decimal text: one or more digits, optionally followed by a dot and one
     * or more digits. For example, "12" and "0.5" pass, while "-1", ".5", "5." and "1e3" fail.
     */
    public static boolean isNumeric(String str) {
        // The empty string is rejected before the regex runs. A null argument throws a
        // NullPointerException at this length call instead of returning false.
        if (str.length() == 0) {
            return false;
        }
        return str.matches("^[0-9]+(\\.[0-9]+)?$");
    }

    public static String setTextValue8(OrderCompleteActivity activity, String value) {
        activity.textValue8 = value;
        return value;
    }

    public static TextView getCurrencyLabel20(OrderCompleteActivity activity) {
        return activity.currencyLabel20;
    }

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

    public static String getTextValue2(OrderCompleteActivity activity) {
        return activity.textValue2;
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

    public static String setTextValue2(OrderCompleteActivity activity, String value) {
        activity.textValue2 = value;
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

    public static String getTextValue5(OrderCompleteActivity activity) {
        return activity.textValue5;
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

    public static String setTextValue5(OrderCompleteActivity activity, String value) {
        activity.textValue5 = value;
        return value;
    }

    public static int setStateValue11(OrderCompleteActivity activity, int value) {
        activity.stateValue11 = value;
        return value;
    }

    public static EditText getQuantityInput(OrderCompleteActivity activity) {
        return activity.quantityInput;
    }

    public static JSONObject getDataObject1(OrderCompleteActivity activity) {
        return activity.dataObject1;
    }

    public static void callCalcDifference(OrderCompleteActivity activity) {
        activity.calcDifference();
    }

    public static ImageView getIconView6(OrderCompleteActivity activity) {
        return activity.iconView6;
    }

    public static String getTextValue1(OrderCompleteActivity activity) {
        return activity.textValue1;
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

    public static String getTextValue4(OrderCompleteActivity activity) {
        return activity.textValue4;
    }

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

    public static String setTextValue4(OrderCompleteActivity activity, String value) {
        activity.textValue4 = value;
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

    public static LocalBroadcastManager getLocalBroadcastManager(OrderCompleteActivity activity) {
        return activity.localBroadcastManager;
    }

    public static double getTotalPrice(OrderCompleteActivity activity) {
        return activity.totalPrice;
    }

    public static int setStateValue12(OrderCompleteActivity activity, int value) {
        activity.stateValue12 = value;
        return value;
    }

    /**
     * Closes the screen and returns result code 400 with "status" set to "ok". The caller receives
     * exactly this pair in onActivityResult.
     */
    public void ClickGoToOrder(View view) {
        Intent intent = new Intent();
        intent.putExtra("status", "ok");
        setResult(400, intent);
        finish();
    }

    /**
     * Each ClickTianDanType1 to 3 handler records its fill-in type and then swaps the type chooser
     * for the form. The numbers 8 and 0 are View.GONE and View.VISIBLE.
     */
    public void ClickTianDanType1(View view) {
        this.tianDanType = 1;
        this.typeSelectScroll.setVisibility(8);
        this.formScroll.setVisibility(0);
    }

    public void ClickTianDanType2(View view) {
        this.tianDanType = 2;
        this.typeSelectScroll.setVisibility(8);
        this.formScroll.setVisibility(0);
    }

    public void ClickTianDanType3(View view) {
        this.tianDanType = 3;
        this.typeSelectScroll.setVisibility(8);
        this.formScroll.setVisibility(0);
    }

    /**
     * This button does not set tianDanType. It moves from the form to the summary through the
     * quantity check in refreshOrderSummary.
     */
    public void ClickTianDanType4(View view) {
        refreshOrderSummary();
    }

    /**
     * Dismisses the message box by finishing the whole activity. No result is set, so the caller
     * sees the default result.
     */
    public void GoneViewMessageBox(View view) {
        finish();
    }

    /**
     * Validates the quantity and fills in the summary fields. If the quantity is over maxQuantity,
     * a message is shown and the form stays visible. The summary texts below are still updated in
     * both cases.
     */
    public final void refreshOrderSummary() {
        // Integer.parseInt throws NumberFormatException when the quantity field is empty or not a
        // whole number. This check therefore assumes the field holds digits only.
        if (this.maxQuantity < Integer.parseInt(this.quantityInput.getText().toString())) {
            showMessage(getString(R.string.data_wenxintishi), getString(R.string.tiandan_number_not_xz));
        } else {
            this.formScroll.setVisibility(8);
            this.summaryScroll.setVisibility(0);
        }
        // Shown exactly as typed, with a " pc/pcs" suffix and no formatting.
        this.quantityText.setText(this.quantityInput.getText().toString() + " pc/pcs");
        // The weight is shown with three decimals and a " ct" suffix. For example, "1.2" might be
        // shown as "1.200 ct", depending on DecimalUtils.
        this.weightText.setText(DecimalUtils.formatThreeDecimalsFromString(this.weightInput.getText().toString()) + " ct");
        // Goods of this type are priced by weight: unit price times the entered carat weight
        if (this.goodsType == weightPricedGoodsType) {
            // An empty weight field counts as 1 carat, so the total equals the unit price rounded
            // up. Text that is not a number makes Float.valueOf throw.
            float weight = 1.0F;
            if (this.weightInput.getText().toString().length() > 0) {
                weight = Float.valueOf(this.weightInput.getText().toString());
            }
            // For priceMode 2 and above, the total is the unit price times the weight, rounded up
            // to a whole unit and then kept to two decimals. For example, 12.5 × 1.234 = 15.425,
            // ceil gives 16, and the display is "16.00". The product is computed in float before
            // the ceiling.
            if (this.priceMode >= 2) {
                this.totalPrice = DecimalUtils.roundToTwoDecimals(Math.ceil(this.unitPrice * weight));
                this.priceText.setText(DecimalUtils.formatTwoDecimals(this.totalPrice));
            } else {
                this.priceText.setText(DecimalUtils.formatTwoDecimalsFloat(this.unitPrice));
            }
        }
        // Only fill-in type 3 shows these two layouts. Other types leave them at whatever
        // visibility they already had, so a layout shown earlier is not hidden again here.
        if (this.tianDanType == 3) {
            this.type3Layout.setVisibility(0);
            this.type3ExtraLayout.setVisibility(0);
        }
        this.toolbar.setLeftTitle(getString(R.string.order_wancheng_title));
    }

    /**
     * Reads "rate_symbol", "rate_data" and "rate_name" and relabels every currency field with
     * them. The rate text must parse as a float.
     */
    public final void applyRateData(JSONObject rateData) {
        // The fields are assigned one at a time. If a key is missing or "rate_data" will not
        // parse, the symbol may already be updated while the code and labels are not, and the
        // exception is only logged.
        try {
            this.currencySymbol = rateData.getString("rate_symbol");
            this.exchangeRate = Float.parseFloat(rateData.getString("rate_data"));
            this.currencyCode = rateData.getString("rate_name");
            // The display string is the symbol and the code joined by a space. For example, "$"
            // and "USD" give "$ USD", which the labels below wrap as "($ USD)".
            this.currencyDisplay = this.currencySymbol + " " + this.currencyCode;
            // All twenty labels must be bound before this runs. A null label throws inside the
            // try, which stops the labels after it from updating.
            this.currencyText.setText(this.currencyDisplay);
            this.currencyLabel1.setText("(" + this.currencyDisplay + ")");
            this.currencyLabel2.setText("(" + this.currencyDisplay + ")");
            this.currencyLabel3.setText("(" + this.currencyDisplay + ")");
            this.currencyLabel4.setText("(" + this.currencyDisplay + ")");
            this.currencyLabel5.setText("(" + this.currencyDisplay + ")");
            this.currencyLabel6.setText("(" + this.currencyDisplay + ")");
            this.currencyLabel7.setText("(" + this.currencyDisplay + ")");
            this.currencyLabel8.setText("(" + this.currencyDisplay + ")");
            this.currencyLabel9.setText("(" + this.currencyDisplay + ")");
            this.currencyLabel10.setText("(" + this.currencyDisplay + ")");
            this.currencyLabel11.setText("(" + this.currencyDisplay + ")");
            this.currencyLabel12.setText("(" + this.currencyDisplay + ")");
            this.currencyLabel13.setText("(" + this.currencyDisplay + ")");
            this.currencyLabel14.setText("(" + this.currencyDisplay + ")");
            this.currencyLabel15.setText("(" + this.currencyDisplay + ")");
            this.currencyLabel16.setText("(" + this.currencyDisplay + ")");
            this.currencyLabel17.setText("(" + this.currencyDisplay + ")");
            this.currencyLabel18.setText("(" + this.currencyDisplay + ")");
            this.currencyLabel19.setText("(" + this.currencyDisplay + ")");
            this.currencyLabel20.setText("(" + this.currencyDisplay + ")");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
