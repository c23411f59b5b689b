package cn.fenberex.ridiamonds.order;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.invoice.InvoiceCompanyAddActivity;

import app.net.RequestCodes;
import app.common.constant.AppConfig;
import app.common.model.GoodsCommission;
import app.common.model.InvoiceSettings;
import app.util.DateUtil;
import app.util.DecimalUtils;
import app.util.PermissionHelper;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Order-completion screen: computes tax, commission and payable amounts from the form fields, and
 * prompts when the deal price falls below the allowed minimum.
 */
public class OrderCompleteActivity extends UserBaseActivity implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    public static int maxQuantityType = 6;

    public TextView anonymousPriceText;
    public TextView goodsNameText;
    public TextView payableText;
    public EditText amountInput;
    public Button submitButton;
    public EditText extraInput;
    public EditText actualPriceInput;
    public Button btnPay;
    public TextView customerNameText;
    public EditText dealPriceEdit;
    public TextView priceText;
    public TextView accountPriceText;
    public RelativeLayout calculatorLayout;
    public TextView totalPriceText;
    public TextView costView;
    public EditText caratInput;
    public EditText otherTaxEdit;
    public Switch invoiceSwitch;
    public EditText accountInput;
    public ImageView checkIcon;
    public LinearLayout formLayout;
    public int invoiceType2;
    public TextView chargeBankText;
    public ImageView arrowIcon;
    public LinearLayout contentLayout;
    public ImageView attachView;
    public LinearLayout additionalFields;
    public ImageView billIdView;
    public RadioButton invoiceRadio;
    public ImageView attachView2;
    public RelativeLayout companyLayoutC;
    public androidx.activity.result.ActivityResultLauncher<Intent> activityLauncher;
    public JSONArray goodsList;
    public ImageView checkboxIcon;
    public JSONArray couponList;
    public LinearLayout companyLayout;
    public RelativeLayout addressLayout2;
    public JSONArray accountArray;
    public TextView commissionPriceText;
    public RelativeLayout taxLayout;
    public JSONObject orderJson;
    public TextView orgCommissionBlText;
    public JSONObject goodsJson;
    public TextView orgCommissionPriceText;
    public TextView orgCommissionAmountText;
    public ScrollView mainScrollView;
    public EditText amountInputG;
    public TextView swiftText;
    public TextView costView2;
    public TextView totalCommissionText;
    public TextView differenceText;
    public int orderId = 0;
    public int itemCount = 0;
    public Map<Integer, String> appVersion = new HashMap<>();
    public Double priceRatio = 1.0;
    public float basePrice2 = 0.0F;
    public double convertedTotal = 0.0;
    public int orderType = 1;
    public String invoiceTitle;
    public double basePrice;
    public double soldPrice;
    public String invoiceNote;
    public String[] invoiceTypes;
    public int customerId2;
    public int alertCount;
    public int updateAttempts;
    public double commissionRate;
    public int addressId2;
    public int invoiceCompanies;
    public int invoiceType;
    public int invoiceKind;
    public int costUnit;
    public int costMultiplier;
    public ArrayList<InvoiceSettings> commissionList;
    public double privatePrice;
    public double originalTotal;
    public int lastPosition;
    public ArrayList<GoodsCommission> commissionTiers;
    public int pickupFlag;
    public int pickupCount;
    public double serviceFee;
    public double commissionRate2;
    public double commissionAmount;
    public int minPriceConfirmed;
    public boolean skipMinPriceDialog;
    public PictureWindowAnimationStyle animationStyle;


    /**
     * Anonymous-sale commission, which is zero unless the order's is_niming is positive. Any
     * exception, including a missing JSON key, yields 0. Rounds up to a whole unit before
     * formatting, so 12.01 shows as 13.00.
     */
    public double computeTax() {
        double d = 0.0d;
        try {
            double roundToThreeDecimalsFromString = DecimalUtils.roundToThreeDecimalsFromString(caratInput.getText().toString());
            // The percentage is pickupFlag when top_cate_id is 1 and pickupCount otherwise. The
            // carat value multiplies the price only when invoiceCompanies is not 1.
            if (orderJson.getInt("is_niming") > 0) {
                // When invoiceCompanies is 1 the result is privatePrice times percent, whether or
                // not the fixed-price type matches, so this branch and the final else give the
                // same value.
                if (invoiceCompanies == 1 && invoiceType2 == AppConfig.TYPE_FIXED_PRICE) {
                    if (goodsJson.getInt("top_cate_id") == 1) {
                        d = (privatePrice * pickupFlag) / 100.0d;
                    } else {
                        d = (privatePrice * pickupCount) / 100.0d;
                    }
                } else if (invoiceCompanies != 1) {
                    if (goodsJson.getInt("top_cate_id") == 1) {
                        // Per-carat price: privatePrice 1000, carat 0.5 and 3 percent give
                        // 1000*0.5*3/100 = 15.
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
                anonymousPriceText.setText(DecimalUtils.formatTwoDecimals(Math.ceil(d)));
                return DecimalUtils.roundToTwoDecimals(Math.ceil(d));
            } else {
                anonymousPriceText.setText("0.00");
                return 0.0d;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0d;
        }
    }

    public final void showInvoiceDialog() {
        // Only acts for a selected customer with a positive invoice type and invoice kind 1.
        if (customerId2 <= 0 ||invoiceType <= 0|| invoiceKind != 1) {
            return;
        }
        // 检查 commissionList 是否为空
        if (commissionList.size() != 0) {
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
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        // 创建一个 Intent 对象，用于跳转到添加发票项的页面
                        Intent intent = new Intent(OrderCompleteActivity.this, InvoiceCompanyAddActivity.class);
                        // 将地址ID传递给下一个页面
                        intent.putExtra("user_address_id", getAddressId2(OrderCompleteActivity.this));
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
                        // Unchecking before checking makes the radio fire its change listener even
                        // when it was already checked.
                        getInvoiceCateARadio(OrderCompleteActivity.this).setChecked(false); getInvoiceCateARadio(OrderCompleteActivity.this).setChecked(true);
                        // Cancelling falls back to kind 2, type 1 (the plain invoice path), which
                        // also switches calcPrices to the tax-inclusive split.
                        setInvoiceKind(OrderCompleteActivity.this, 2); setInvoiceType(OrderCompleteActivity.this, 1);
                        getCompanyLayout(OrderCompleteActivity.this).setVisibility(View.GONE);
                        getInvoiceTitleView(OrderCompleteActivity.this).setText(getString(R.string.zhegnshiputongfapiao)); getAddressLayout(OrderCompleteActivity.this).setVisibility(View.GONE); getCompanyLayout2(OrderCompleteActivity.this).setVisibility(View.VISIBLE);
                        getExtraInput(OrderCompleteActivity.this).setText(""); getInvoiceNameText(OrderCompleteActivity.this).setText("");

                        return false;
                    }
                })
                .setCancelable(false).show();
    }

    public final void requestStoragePermission() {
        // 请求尚未授予的权限
        if (PermissionHelper.getMissingPermissions(OrderCompleteActivity.this).length != 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String[] permissions = PermissionHelper.getMissingPermissions(OrderCompleteActivity.this);
                    androidx.core.app.ActivityCompat.requestPermissions(OrderCompleteActivity.this, permissions, 100);
                }
            }).start();
        }
    }

    public final void refreshOrderInfo(){

        // The invoice_id parameter carries costUnit.
        HashMap<String,Object> params = new HashMap<>(); params.put("invoice_id", costUnit);
        // The t parameter changes the URL on each call, which keeps a cached response from being
        // reused.
        requestNetworkOnly(RequestCodes.BANK_LIST,"bank_list/index.html?app_version="+ Application.getInstance().appVersion+"&lang="+Application.getInstance().getLanguage()+"&t="+DateUtil.currentDate(),params,new CouponCountCallback());

    }

    public final void loadOrderTdList(){
        HashMap<String,Object> params = new HashMap<>();
        params.put("order_id",String.valueOf(orderId));
        requestNetworkOnly(RequestCodes.PENDING_COUNT,"myorder/get_tdnot_list",params,new CouponCountCallback());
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
        double costValue = DecimalUtils.roundToTwoDecimalsFromString(costView2.getText().toString());
        double amountValue = DecimalUtils.roundToTwoDecimalsFromString(amountInputG.getText().toString());
        differenceText.setText(DecimalUtils.formatTwoDecimals((costValue - amountValue)));
    }

    /**
     * Request code 101 ties this method to the camera-permission result. It runs the action
     * directly when the permission is already granted.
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
     * Recomputes tax, total, both commission rates and payable from the current inputs. Each run
     * overwrites the derived text fields.
     */
    public void calcPrices() {
        double goodsCount = 0, otherTax = 0, amountInputAmount = 0, other = 0;
        try {
            // An empty deal price clears the tax and net fields so that stale values are not
            // parsed further down.
            if(dealPriceEdit.getText().toString().length()<=0){
                otherTaxEdit.setText(""); priceText.setText("");
                goodsCount = 0;
            }else {
                goodsCount = DecimalUtils.roundToTwoDecimalsFromString(dealPriceEdit.getText().toString());
            }

            if(invoiceKind == 2 && invoiceType == 1){
                // Extracts the tax from a tax-inclusive price: with a rate of 0.06 and a price of
                // 106, the tax is 0.06*106/1.06 = 6.
                otherTax = soldPrice * (goodsCount / (1.000 + soldPrice));
                taxLayout.setVisibility(View.VISIBLE);
                otherTaxEdit.setText(DecimalUtils.formatTwoDecimals(otherTax));
                priceText.setText(DecimalUtils.formatTwoDecimals(goodsCount - otherTax));
            }else {
                taxLayout.setVisibility(View.GONE);
                otherTaxEdit.setText("");
                priceText.setText(DecimalUtils.formatTwoDecimals(goodsCount));
            }
            //获取金额输入框数值
            if (amountInput.getText().toString().length() > 0) {
                amountInputAmount = DecimalUtils.roundToTwoDecimalsFromString(amountInput.getText().toString());
            }
            //获取other输入框数值
            if (extraInput.getText().toString().length() > 0) {
                other = DecimalUtils.roundToTwoDecimalsFromString(extraInput.getText().toString());
            }

            // The total is deal price + anonymous commission + service fee + extra + amount.
            totalPriceText.setText(DecimalUtils.formatTwoDecimals(goodsCount + computeTax()+ serviceFee + other + amountInputAmount));
            double costValue = DecimalUtils.roundToTwoDecimalsFromString(costView.getText().toString());
            // These re-read the values just written to the fields, so their rounding matches what
            // the user sees.
            double diffValue = DecimalUtils.roundToTwoDecimalsFromString(dealPriceEdit.getText().toString());
            double realDiff = DecimalUtils.roundToTwoDecimalsFromString(priceText.getText().toString());
            double taxTotal = DecimalUtils.roundToTwoDecimalsFromString(otherTaxEdit.getText().toString());
            double amountValue = DecimalUtils.roundToTwoDecimalsFromString(amountInput.getText().toString());
            double otherValue = DecimalUtils.roundToTwoDecimalsFromString(extraInput.getText().toString());
            double costV= DecimalUtils.roundToTwoDecimalsFromString(totalCommissionText.getText().toString());
            diffValue = diffValue-taxTotal-amountValue-otherValue;
            // Margin over cost in percent: net 120 against cost 100 gives 20. A zero cost gives
            // Infinity or NaN, which matches no tier.
            double profitRate = ((diffValue - costValue) / costValue) * 100;

            // Reset so that no matching tier, or an empty deal price, leaves a rate of 0.
            basePrice = 0;
            if(commissionTiers.size()>0 && goodsCount > 0){
                for (int i = 0; i < commissionTiers.size(); i++) {
                    // Tiers are half-open intervals (min, max]. The first match wins, so
                    // overlapping tiers resolve by list order.
                    if (profitRate > commissionTiers.get(i).getMinRate() && profitRate <= commissionTiers.get(i).getMaxRate()) {  //落在区间内
                        basePrice = commissionTiers.get(i).getRate(); //百分比
                        break;
                    }
                }
            }

            commissionPriceText.setText(DecimalUtils.formatTwoDecimals(basePrice));
            orgCommissionBlText.setText(DecimalUtils.formatTwoDecimals(basePrice*diffValue/100));

            double carat = DecimalUtils.roundToThreeDecimalsFromString(caratInput.getText().toString());
            // commissionRate2 keeps its previous value when no tier matches, unlike basePrice. A
            // basePrice2 of 0 makes priceRate non-finite.
            double priceRate = (originalTotal-basePrice2)/basePrice2*100;
            if(commissionTiers.size()>0){
                for (int i = 0; i < commissionTiers.size(); i++) {
                    if (priceRate > commissionTiers.get(i).getMinRate() && priceRate <= commissionTiers.get(i).getMaxRate()) {  //落在区间内
                        commissionRate2 = commissionTiers.get(i).getRate(); //百分比
                        break;
                    }
                }
            }


            orgCommissionPriceText.setText(DecimalUtils.formatTwoDecimals(commissionRate2));

            // When invoiceCompanies is greater than 1 the price is per carat, so the total is
            // rounded up before the deductions.
            if(invoiceCompanies>1) {
                commissionAmount = (Math.ceil(originalTotal * carat) - amountValue - otherValue) * commissionRate2/100;
                orgCommissionAmountText.setText(DecimalUtils.formatTwoDecimals(commissionAmount));
            }else {
                commissionAmount = (originalTotal - amountValue - otherValue) * commissionRate2/100;
                orgCommissionAmountText.setText(DecimalUtils.formatTwoDecimals(commissionAmount));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This step runs even after an exception above, using whichever inputs were parsed before
        // the failure.
        double costValue;
        // Type 6 subtracts the cost field, and treats an empty cost as 0 payable. Other types
        // subtract convertedTotal.
        if(invoiceType2 == 6){
            if(costView.getText().toString().length()<=0){
                costValue = 0;
            }else {
                costValue = goodsCount - amountInputAmount - other;
                double diffValue = DecimalUtils.roundToTwoDecimalsFromString(costView.getText().toString());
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
        costValue = costValue -  otherTax-commissionRate;
        payableText.setText(DecimalUtils.formatTwoDecimals(costValue));

        updateTotal();
    }

    public void updateDifference(){
        try {
            // Only order types 2 and above show the account difference. A non-numeric entry leaves
            // the previous text in place.
            if(orderType>=2) {
                float diffValue= 0.00f;
                float currValue = 0.00f;
                if (actualPriceInput.getText().toString().length() > 0) {
                    currValue = Float.parseFloat(actualPriceInput.getText().toString());
                }

                if (costView.getText().toString().length() > 0) {
                    diffValue = Float.parseFloat(costView.getText().toString());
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
        try {
            // The total commission is the anonymous commission plus the service fee. computeTax
            // also refreshes its own label as a side effect.
            totalCommissionText.setText(DecimalUtils.formatTwoDecimals(computeTax() + serviceFee));
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void fanhuijisuan(View view){
        calculatorLayout.setVisibility(View.GONE);
    }




    /**
     * Compares the deal price with the minimum: the public price, or privatePrice for plain
     * invoices and for type 0 with costMultiplier 0.
     */
    public final void checkMinPrice(){
        double diffValue = DecimalUtils.roundToThreeDecimalsFromString(dealPriceEdit.getText().toString());
        double minPrice = originalTotal; String tip  = getString(R.string.qingzhuyi_min_price_pu);
        if((invoiceType == 1 && invoiceKind == 2)||(invoiceType == 0 && costMultiplier == 0 ) ){
            tip  = getString(R.string.qingzhuyi_min_price_pr);
            minPrice = privatePrice;
        }

        // For per-carat pricing the minimum scales with carats. For example, 1000 per carat at 0.5
        // carat gives 500.
        if(invoiceCompanies>1){
            // Scaling by 1000 and truncating to int compares the prices to three decimals, so
            // 499.9994 and 499.9990 count as equal.
            diffValue = diffValue*1000;
            minPrice = minPrice*DecimalUtils.roundToThreeDecimalsFromString(caratInput.getText().toString())*1000;

        }else {
            diffValue = diffValue*1000;
            minPrice = minPrice*1000;
        }

        if((int) diffValue < (int) minPrice){
            // lastPosition records that the price is below the minimum (1) or not (0).
            lastPosition = 1;
            // The dialog appears only until it has been confirmed or suppressed. After that a
            // reason in accountInput is still required.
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
                                setMaxQuantityType(OrderCompleteActivity.this,1);
                                // Confirming still requires a reason in the remark field before
                                // the order is saved.
                                if(getRemarkInput(OrderCompleteActivity.this).getText().toString().isEmpty()){showMessage("",getString(R.string.tianxie_your_liyous)); }else {
                                    saveOrderAfterReason(OrderCompleteActivity.this);
                                }

                                return false;
                            }
                        })
                        .setCancelButton(getString(R.string.fanhui_edit), new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                // Returning false lets the dialog close so the user can edit the
                                // price.
                                return false;
                            }
                        }).show();
            }else{
                if(accountInput.getText().toString().isEmpty()){showMessage("",getString(R.string.tianxie_your_liyous)); }else {
                    updateSummary();
                }
            }
        }else {
            lastPosition = 0;
            updateSummary();
        }
    }

    public void gototopbu2(View view){
        mainScrollView.setVisibility(View.VISIBLE);
    }

    public void gototopbu3(View view){
        finish();
    }


    /**
     * 按点击的控件执行对应操作
     **/
    public final void dispatchAction(int i) {
        // Only the confirm button is handled. Other ids do nothing.
        if(i == R.id.querennaniu){
            submitOrder();
        }
    }

    /**
     * 获取销售订单详情
     **/
    public final void requestSaleOrderInfo(){
        HashMap<String,Object> params = new HashMap<>();
        params.put("order_id", String.valueOf(orderId));
        requestNetworkOnly(RequestCodes.ORDER_DETAIL,"myorder/get_sale_order_info",params,new CouponCountCallback());
    }
}
