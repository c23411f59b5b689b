package cn.fenberex.ridiamonds.order;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.invoice.InvoiceUserAddActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.MessageDialog;

import app.adapter.SelectableArrayAdapter;
import app.api.NetworkManager;
import app.common.model.GoodsCommission;
import app.common.model.InvoiceSettings;
import app.util.DateUtil;
import app.util.DecimalUtils;
import app.util.PermissionHelper;
import app.util.StatusBarHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderCompleteSimpleActivity extends UserBaseActivity implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    public TextView accountTypeText;
    public TextView customerIdText;
    public TextView addressText;
    public TextView costPriceText;
    public EditText weightInput;
    public EditText otherTacInput;
    public EditText noteEdit;
    public Button submitButton;
    public TextView tipText;
    public IntentFilter broadcastFilter;
    public LocalBroadcastReceiver localReceiver;
    public LocalBroadcastManager localBroadcastManager;
    public Switch invoiceSwitch;
    public TextView commissionBlView;
    public TextView balanceText;
    public TextView invoiceNameTypeText;
    public RadioButton invoiceCateBRadio;
    public TextView cityText;
    public RelativeLayout companyLayout;
    public ScrollView contentScroll;
    public int orderType;
    public ScrollView detailScroll;
    public RelativeLayout paymentLayout;
    public EditText bankAccountInput;
    public JSONArray cartItems;
    public JSONArray bankItems;
    public EditText goodsWeightEdit;
    public JSONArray invoiceOptions;
    public EditText addressEdit2;
    public JSONArray deviceArray;
    public TextView liyouText;
    public JSONObject categoryInfo;
    public TextView bankRowText;
    public TextView invoiceTitleText;
    public EditText dealPriceEdit;
    public TextView accountPriceView;
    public MyGrayToolbar toolbar;
    public RelativeLayout taxLayout;
    public int orderId = 0;
    public int cartCount = 0;
    public Map<Integer, String> appKeyAccessMap;
    public Map<Integer, String> appAccountMap;
    public Map<Integer, String> bankNameMap;
    public String orderNo;
    public float exchangeRate;
    public Double costPrice;
    public float unitPrice;
    public double calculatedPrice;
    public double commissionPercent;
    public double invoiceRate;
    public int addressId;
    public String invoiceTypeName;
    public String[] liyouOptions;
    public int deliveryType;
    public int orderStatusCode;
    public double maxDiscount;
    public int payTypeIndex;
    public int quantity;
    public int invoiceFlag;
    public int invoiceCategory;
    public int invoiceId;
    public ArrayList<InvoiceSettings> addressList;
    public double balance;
    public double creditLimit;
    public int priceWarning;
    public ArrayList<GoodsCommission> couponList;
    public double deliveryFee;
    public int addressId2;
    public int jytIndex;
    public double baseSalaryRate;
    public double profitValue;
    public int billId;
    public boolean agreed;
    public ButtonCountDownTimer countDownTimer;

    public class LocalBroadcastReceiver extends BroadcastReceiver {
        /**
         * Only intents with this action are handled. It must match the action registered in
         * registerLocalReceiver.
         */
        public String localAction = "com.example.broadcasttest.LOCAL_BROADCAST";
        @Override
        public void onReceive(Context context, Intent intent) {
            if (localAction.equals(intent.getAction())) {
                intent.getStringExtra("IntentType");
            }
        }
    }

    public final void showInvoiceTipDialog() {
        // This prompt applies only when a delivery type is set, an invoice is requested, and the
        // category is 1, and only if no invoice address exists yet. In that case the user has to
        // add one or fall back.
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
                                yunshang.putExtra("user_address_id",getDeliveryType(OrderCompleteSimpleActivity.this));
                                yunshang.putExtra("invoice_id",0);
                                // The request code 60000 is matched in onActivityResult, which
                                // reloads the invoice companies when the add screen returns.
                                OrderCompleteSimpleActivity.this.startActivityForResult(yunshang, 60000);
                                return false;
                            }
                        }).setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View view) {
                                // Unchecking and then rechecking the radio forces its check-change
                                // handling to run even if it was already checked. Cancelling then
                                // falls back to the other invoice category and payment setup.
                                getInvoiceCateA1Radio(OrderCompleteSimpleActivity.this).setChecked(false);
                                getInvoiceCateA1Radio(OrderCompleteSimpleActivity.this).setChecked(true);
                                setPayType(OrderCompleteSimpleActivity.this,2);
                                setPayChannel(OrderCompleteSimpleActivity.this,1);
                                getCouponOptionsLayout(OrderCompleteSimpleActivity.this).setVisibility(View.GONE);
                                getTimeText(OrderCompleteSimpleActivity.this).setText(getString(R.string.zhegnshiputongfapiao));
                                getInvoiceLayout(OrderCompleteSimpleActivity.this).setVisibility(View.GONE);
                                getPaymentLayout(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                                getNicknameEdit(OrderCompleteSimpleActivity.this).setText("");
                                getCountdownText(OrderCompleteSimpleActivity.this).setText("");
                                return false;
                            }
                        }).setCancelable(false)
                        .show();
            }
        }

    }

    public void showTipDialog(String title, String s) {
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(s)
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                })
                .show();

    }

    /**
     * Recomputes the tax split, total, commission and base amounts from the fields on screen, then
     * refreshes the total price. Call it again after any price, weight or invoice change.
     */
    public void calculateAmounts() {
        double allPrice, allTax, f2;
        allPrice=0;
        allTax = 0;
        try {
            if(dealPriceEdit.getText().toString().length()<=0){
                otherTacInput.setText("");
                addressText.setText("");
            } else allTax = DecimalUtils.roundToTwoDecimalsFromString(dealPriceEdit.getText().toString());
            // tax is only split out when both the invoice category and flag require it
            if(invoiceCategory==2&&invoiceFlag==1){
                // Splits the tax out of a tax-inclusive amount: with allTax 113 and invoiceRate
                // 0.13, the tax part is 0.13 * (113 / 1.13) = 13 and the net shown below is 100.
                allPrice=invoiceRate*(allTax/(1+invoiceRate));
                taxLayout.setVisibility(View.VISIBLE);
                otherTacInput.setText(DecimalUtils.formatTwoDecimals(allPrice));
                addressText.setText(DecimalUtils.formatTwoDecimals(allTax - allPrice));
            }else {
                taxLayout.setVisibility(View.GONE);
                otherTacInput.setText("");
                addressText.setText(DecimalUtils.formatTwoDecimals(allTax));
                allPrice=0;
            }

            f2 = calcAnonymousFee() + allTax + deliveryFee;
            accountPriceView.setText(DecimalUtils.formatTwoDecimals(f2));
            double purchasePrice = DecimalUtils.roundToTwoDecimalsFromString(costPriceText.getText().toString());
            double salePrice = DecimalUtils.roundToTwoDecimalsFromString(dealPriceEdit.getText().toString());
            double jushou = DecimalUtils.roundToTwoDecimalsFromString(addressText.getText().toString());
            double otherTac = DecimalUtils.roundToTwoDecimalsFromString(otherTacInput.getText().toString());
            double tuoyun5 = DecimalUtils.roundToTwoDecimalsFromString(customerIdText.getText().toString());
            double chengjiaoPrice = salePrice-otherTac;
            // Divides by the purchase price read from costPriceText; when that field is empty or
            // zero the result is an infinite or NaN rate, so no commission band matches and the
            // loop below leaves commissionPercent at 0.
            double profitRate = (chengjiaoPrice-purchasePrice)/purchasePrice*100;

            // A band applies when the rate is above getMinValue and at most getMaxValue, so a rate
            // equal to a band's lower bound falls into the band below it. Bands are checked in
            // list order and the first match wins.
            if(couponList.size()>0&&allTax >0){
                for (int i=0;i<couponList.size();i++){
                    if(profitRate>couponList.get(i).getMinValue()&&profitRate<=couponList.get(i).getMaxValue()){
                        commissionPercent = couponList.get(i).getRatio();
                        break;
                    }else{
                        commissionPercent = 0;
                    }
                }
            }else{//无区间
                commissionPercent = 0;
            }
            commissionBlView.setText(DecimalUtils.formatTwoDecimals(commissionPercent));//提成
            double ti_cheng = chengjiaoPrice * commissionPercent / 100;
            balanceText.setText(DecimalUtils.formatTwoDecimals(ti_cheng));

            double weightValue = DecimalUtils.roundToThreeDecimalsFromString(weightInput.getText().toString());
            double addPrice = creditLimit-unitPrice;
            // The markup is measured as a percentage of unitPrice: with creditLimit 120 and
            // unitPrice 100 it is 20. A unitPrice of 0 gives an infinite or NaN rate that matches
            // no band.
            double addRate = addPrice/unitPrice*100;
            // This loop has no reset on a miss, so baseSalaryRate keeps whatever it held before
            // when no band matches, unlike commissionPercent above.
            if(couponList.size()>0){
                for (int i=0;i<couponList.size();i++){
                    if(addRate>couponList.get(i).getMinValue()&&addRate<=couponList.get(i).getMaxValue()){
                        baseSalaryRate = couponList.get(i).getRatio();
                        break;
                    }
                }
             }
            invoiceNameTypeText.setText(DecimalUtils.formatTwoDecimals(baseSalaryRate));
            // With a quantity above 1 the base amount is scaled by the entered weight: creditLimit
            // 120, weight 2.5 and rate 3 give 120 * 2.5 * 3 / 100 = 9.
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
        double f=0;
        // Order type 6 takes the original price from the cost field on screen. Other types use
        // calculatedPrice instead. An empty cost field leaves the difference at 0.
        if(orderType == 6){
            if(costPriceText.getText().toString().length()<=0){
                f=0;
            } else {double allCost = DecimalUtils.roundToTwoDecimalsFromString(costPriceText.getText().toString());//原批价
                f=allTax - allCost;//实际批价=成交价-原批价 - 含税金额
            }

        }else{
            f=allTax - calculatedPrice;//实际批价=成交价-原批价 - 含税金额
        }
        // The tax part (allPrice) is taken off last, so the figure shown is deal price minus
        // original price minus tax. It is 0 for orders without a separate tax.
        double f3=f - allPrice;
        accountTypeText.setText(DecimalUtils.formatTwoDecimals(f3));
        updateTotalPrice();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results other than RESULT_CANCELED (0) are handled, so backing out of the invoice
        // add screen does not reload anything.
        if(resultCode!=0){
            if(requestCode==60000&&deliveryType>0) {
                loadInvoiceCompanies(deliveryType);
            }
            if(requestCode==101){
                Toast.makeText(this, getString(R.string.app_setting_back), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("status", "no");
        // Code 400 together with status "no" tells the caller the order was not completed. The
        // early exit in onCreate returns the same pair.
        setResult(400, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_complete_simple);
        StatusBarHelper.setStatusBar(this);
        Bundle bundle = getIntent().getExtras();
        // getExtras() is dereferenced without a check, so this screen has to be started with
        // extras holding order_id. An id of 0 or below closes the screen at once.
        orderId=bundle.getInt("order_id");
        if(orderId<=0){
            Intent intent = new Intent();
            intent.putExtra("status", "no");
            setResult(400, intent);
            finish();
        } else {
            // These options must exist before initView and loadOrderInfo, which run next and can
            // use them.
            liyouOptions = new String[]{getString(R.string.company_yibannsr), getString(R.string.company_xiaoguimonsr)};
            initView();
            loadOrderInfo();
            requestStoragePermission(this);
            requestStoragePermission();
            // The receiver is registered only on this branch. onDestroy unregisters it in every
            // case, so if the activity finished early, localBroadcastManager is still null at that
            // point.
            registerLocalReceiver();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            // Stops the countdown so it does not tick against views that are already destroyed.
            countDownTimer.cancel();  // 取消倒计时
        }
        // Pairs with registerLocalReceiver so the receiver does not outlive the activity.
        localBroadcastManager.unregisterReceiver(localReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    public void updateTotalPrice() {
        try {
            // The anonymous fee plus the delivery fee goes into customerIdText. calculateAmounts
            // reads that field back before calling this method, so the value it reads comes from
            // the previous update.
            double f = calcAnonymousFee() + deliveryFee;
            customerIdText.setText(DecimalUtils.formatTwoDecimals(f));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void checkMinPrice() {
        double chengjiaoPrice = 0;
        double minPrice = 0;
        String zhuyi="";
        chengjiaoPrice = DecimalUtils.roundToThreeDecimalsFromString(dealPriceEdit.getText().toString());
        minPrice = creditLimit;
        zhuyi = getString(R.string.qingzhuyi_min_price_pu);
        // The && binds tighter than ||, so the balance figure becomes the minimum when the invoice
        // is category 2 with flag 1, or when there is no invoice at all. Every other case keeps
        // creditLimit as the minimum.
        if(invoiceFlag==1&&invoiceCategory==2||invoiceFlag==0) {
            minPrice = balance;
            zhuyi = getString(R.string.qingzhuyi_min_price_pr);
        }
        if (quantity>1) {
            minPrice = minPrice * DecimalUtils.roundToThreeDecimalsFromString(weightInput.getText().toString());
        }
        // Both prices are compared as thousandths cast to int, which drops anything below 0.001.
        // For example, 12.3456 becomes 12345. Values above about 2.1 million overflow the int
        // cast.
        int intChengjiao = (int) (chengjiaoPrice * 1000);
        int intMin = (int) (minPrice * 1000);
        if (intChengjiao < intMin) {//注意价格
            // Going under the minimum price requires a written reason. priceWarning records that
            // this happened.
            priceWarning = 1;
            String finalZhuyi = zhuyi;
            // The confirm dialog appears only while billId is 0 and the user has not yet agreed.
            // Otherwise the reason field is checked directly, with no dialog.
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

    public final void loadRefundList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", String.valueOf(orderId));
        requestNetworkOnly(NetworkManager.code15, "myorder/get_tdnot_list", params, new OrderResponseCallback());
    }

    public final void loadBankList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("invoice_id", invoiceId);
        requestNetworkOnly(NetworkManager.code16, "bank_list/index.html?app_version=" + Application.getInstance().appVersion + "&lang=" + Application.getInstance().getLanguage() + "&" +
                "t=" + DateUtil.currentDate(), params, new OrderResponseCallback());
    }

    public final void requestStoragePermission() {
        if (PermissionHelper.getMissingPermissions(this).length != 0) {
            // Permissions are looked up again inside the thread, so the request covers whatever is
            // still missing when the thread runs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String[] plist = PermissionHelper.getMissingPermissions(OrderCompleteSimpleActivity.this);
                    ActivityCompat.requestPermissions(OrderCompleteSimpleActivity.this, plist, 100);
                }
            }).start();
        }
    }

    public final void onButtonClick(int viewId) {
        if (viewId == R.id.querennaniu) submitOrder();
    }

    public final void loadOrderInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", String.valueOf(orderId));
        requestNetworkOnly(NetworkManager.code12, "order/get_sale_order_info",
                params, new OrderResponseCallback());
    }

    public void selecJytstate(View view) {
        try {
            // Nothing is shown when the list is empty.
            if (deviceArray.length() > 0) {
                ArrayList<CharSequence> cc5 = new ArrayList<>();
                for (int i = 0; i < deviceArray.length(); i++) {
                    cc5.add(deviceArray.getString(i));
                    // Index i maps to the string of the entry at that position, so the menu index
                    // chosen below can be resolved back to its text.
                    appKeyAccessMap.put(i, String.valueOf(deviceArray.get(i)));
                }
                SelectableArrayAdapter selectableAdapter = new SelectableArrayAdapter(this, R.layout.item_my_bottom_menu, cc5, jytIndex);
                BottomMenu.show(this, new ArrayList<>(), new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        setPendingQuery(OrderCompleteSimpleActivity.this,index);
                        setInvoiceTitle(OrderCompleteSimpleActivity.this,(String) getStateNames(OrderCompleteSimpleActivity.this).get(index));
                        getDateText(OrderCompleteSimpleActivity.this).setText((CharSequence) getStateNames(OrderCompleteSimpleActivity.this).get(index));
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

    public void selecMoneytstate(View view) {
        try {
            if (bankItems.length() > 0) {
                ArrayList<Map<String, Object>> listItems = new ArrayList<>();
                for (int i = 0; i < bankItems.length(); i++) {
                    Map<String, Object> listItem = new HashMap<>();
                    listItem.put("ItemText", bankItems.get(i));
                    listItems.add(listItem);
                    bankNameMap.put(i, String.valueOf(bankItems.get(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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

    public final void registerLocalReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localReceiver = new LocalBroadcastReceiver();
        broadcastFilter = new IntentFilter();
        broadcastFilter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");
        localBroadcastManager.registerReceiver(localReceiver, broadcastFilter);
    }

}
