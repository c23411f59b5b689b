package cn.fenberex.ridiamonds.order;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.api.NetworkManager;
import app.common.constant.AppConfig;
import app.common.model.GoodsCommission;
import app.util.DecimalUtils;
import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

public class OrderCompleteSimpleActivity extends UserBaseActivity implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    public int accountType;

    public int accountSelectType;
    public int currentStep = 0;
    public String accountName2;
    public String orderNo;

    public static int bulkOrderType = 6;

    public int orderType;

    public int goodsId;
    public TextView commissionBlView;
    public String currencyCode;
    public float exchangeRate;

    public JSONObject categoryInfo;
    public JSONObject orderJson;
    public int quantity;
    public double balance;
    public int payType;
    public double calculatedPrice;
    public double couponValue;
    public double lookServiceFee;
    public TextView currencyText;
    public float unitPrice;

    public TextView amountText;
    public TextView expiryText;
    public TextView currencyLabelText;
    public TextView currencySuffixText;
    public TextView addressText;
    public TextView addressText2;
    public RelativeLayout addressLayout;
    public TextView costPriceText;

    public TextView goodsSnText;
    public TextView creditText, accountText, bankNameText, labelPriceH, colorText, rateText;
    public TextView accountTypeText;

    public EditText weightInput, addressEdit;
    public EditText otherTacInput;

    public MyGrayToolbar toolbar;

    public ButtonCountDownTimer countDownTimer;
    public int countDownTick;
    public int priceWarning;
    public boolean agreed;
    public TextView dealPriceText;
    public ArrayList<GoodsCommission> couponList;

    public EditText dealPriceEdit;

    public TextView anonymousFeeText;
    public TextView liyouText;
    public TextView balanceText;

    public TextView invoiceNameTypeText;
    public TextView cityText;
    public String invoiceCompany;
    public EditText companyEdit;
    public EditText companyNameText;
    public EditText addressEdit2;
    public TextView companyAddressText;

    public RadioGroup invoiceCateGroup;
    public int invoiceFlag;

    public EditText bankAccountInput;
    public RelativeLayout companyLayout;
    public RelativeLayout bankLayout;
    public RelativeLayout invoiceLayout;

    public int invoiceCategory;
    public int anonymousFeeRate;
    public TextView invoiceTitleText;
    public String couponCode;
    public TextView bankAccountText;
    public Button confirmButton;
    public TextView invoiceBankText;
    public EditText companyPhoneInput;
    public TextView dateText, datalistView, accountPriceView;
    public ScrollView mainScroll, contentScroll, bodyScroll;

    public void ClickGoToOrder(View view) {
        Intent intent = new Intent();

        intent.putExtra("status", "ok");
        // Result code 400 together with status "ok" is what the caller reads as "go to order".
        this.setResult(400, intent);
        this.finish();
    }

    /**
     * Stores the chosen order-fill type from 1 to 3 and switches from the main page to the content
     * page; 8 is GONE and 0 is VISIBLE.
     */
    public void ClickTianDanType1(View view) {
        this.accountSelectType = 1;
        this.mainScroll.setVisibility(8);
        this.contentScroll.setVisibility(0);
    }

    public void ClickTianDanType2(View view) {
        this.accountSelectType = 2;
        this.mainScroll.setVisibility(8);
        this.contentScroll.setVisibility(0);
    }

    public void ClickTianDanType3(View view) {
        this.accountSelectType = 3;
        this.mainScroll.setVisibility(8);
        this.contentScroll.setVisibility(0);
    }

    public void ClickTianDanType4(View view) {
        this.refreshQuantityAndPrice();
    }

    public void GoneViewMessageBox(View view) {
        this.finish();
    }

    /**
     * Checks run in a fixed order and stop at the first failure with one tip dialog: weight,
     * quantity, deal price, final price, then the invoice fields, then payment and settlement
     * type. A non-numeric accountTypeText is not caught here and throws.
     */
    public void SendGoToorderData(View view) {
        if (this.weightInput.getText().toString().length() != 0 && OrderCompleteSimpleActivity.isNumeric(this.weightInput.getText().toString())) {
            if (this.addressEdit.getText().toString().length() != 0 && OrderCompleteSimpleActivity.isNumeric(this.addressEdit.getText().toString())) {
                if (!this.dealPriceEdit.getText().toString().isEmpty() && OrderCompleteSimpleActivity.isNumeric(this.dealPriceEdit.getText().toString())) {
                    if (this.addressText.getText().toString().length() != 0 && OrderCompleteSimpleActivity.isNumeric(this.addressText.getText().toString())) {
                        // Invoice category 2 needs only the title. Category 1 also needs the tax
                        // number, company address, phone, bank and bank account, checked in that
                        // order.
                        if (this.invoiceFlag == 1 && this.invoiceCategory == 2 && this.companyEdit.getText().toString().isEmpty()) {
                            this.showTipDialog("", this.getString(R.string.pls_tianxie_fptt_name));
                        } else {
                            if (this.invoiceFlag == 1 && this.invoiceCategory == 1 && this.companyEdit.getText().toString().isEmpty()) {
                                this.showTipDialog("", this.getString(R.string.pls_tianxie_fptt_name));
                                return;
                            }

                            if (this.invoiceFlag == 1 && this.invoiceCategory == 1 && this.companyNameText.getText().toString().isEmpty()) {
                                this.showTipDialog("", this.getString(R.string.pls_shuru_nashuiren_number));
                                return;
                            }
                            if (this.invoiceFlag == 1 && this.invoiceCategory == 1 && this.addressEdit2.getText().toString().isEmpty()) {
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
                            // couponCode and invoiceCompany must be set before submitting. If
                            // either is still null, isEmpty throws instead of showing a tip.
                            if (this.couponCode.isEmpty()) {
                                this.showTipDialog("", this.getString(R.string.select_fukuan_type));
                                return;
                            }
                            if (this.invoiceCompany.isEmpty()) {
                                this.showTipDialog("", this.getString(R.string.shuru_jz_type));
                                return;
                            }
                            // Parsed only so that a non-numeric amount fails here
                            Double.valueOf(this.accountTypeText.getText().toString()).doubleValue();
                            // Reset before checkMinPrice runs so an earlier confirmation does not
                            // carry over into this submission.
                            this.agreed = false;
                            // Sets the warning flag when the goods owner is the current user and
                            // the deal price is below balance plus 2%. For example, balance 100
                            // gives a floor of 102.00, so a deal of 101.99 triggers it. A goodsId
                            // of 0 or less never triggers it.
                            if (this.goodsId > 0 && this.goodsId == Application.getInstance().getUserId() && DecimalUtils.roundToTwoDecimalsFromString(this.dealPriceEdit.getText().toString()) < DecimalUtils.roundToTwoDecimals(this.balance * 1.02)) {
                                this.priceWarning = 1;
                            }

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
        // Forwards denied permissions to the permission library, which decides whether to show the
        // settings prompt.
        pub.devrel.easypermissions.EasyPermissions.somePermissionPermanentlyDenied(this, perms);
    }


    @pub.devrel.easypermissions.AfterPermissionGranted(value = 101)
    public void cameraTask(int type) {
        // Opens the picker at once when CAMERA is already granted; otherwise it requests
        // permission with request code 101, which matches the annotation so this method runs again
        // after the grant.
        if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, new String[]{"android.permission.CAMERA"})) {
            this.onButtonClick(type);
        } else {
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(this, this.getString(R.string.app_camera_permissionss), 101, new String[]{"android.permission.CAMERA"});
        }
    }

    public final void refreshQuantityAndPrice() {
        // If addressEdit is empty or not an integer, parseInt throws. The labels below are
        // refreshed even when the quantity limit is exceeded and the page does not advance.
        if (this.quantity < Integer.parseInt(this.addressEdit.getText().toString())) {
            this.showTipDialog(this.getString(R.string.data_wenxintishi), this.getString(R.string.tiandan_number_not_xz));
        } else {
            this.contentScroll.setVisibility(8);
            this.bodyScroll.setVisibility(0);
        }

        this.datalistView.setText(this.addressEdit.getText().toString() + " pc/pcs");
        this.expiryText.setText(DecimalUtils.formatThreeDecimalsFromString(this.weightInput.getText().toString()) + " ct");
        // Only bulk orders recompute the cost. With payType 2 or higher, unit price times weight
        // is rounded up to a whole unit; for example 12.5 * 1.3 = 16.25 becomes 17.00. An empty
        // weight counts as 1.
        if (this.orderType == OrderCompleteSimpleActivity.bulkOrderType) {
            float weight = 1f;
            if (this.weightInput.getText().toString().length() > 0) {
                weight = Float.valueOf(this.weightInput.getText().toString()).floatValue();
            }

            if (this.payType >= 2) {
                this.calculatedPrice = DecimalUtils.roundToTwoDecimals(Math.ceil(this.unitPrice * weight));
                this.costPriceText.setText(DecimalUtils.formatTwoDecimals(this.calculatedPrice));
            } else {
                this.costPriceText.setText(DecimalUtils.formatTwoDecimalsFloat(this.unitPrice));
            }
        }

        this.toolbar.setLeftTitle(this.getString(R.string.order_wancheng_title));
    }

    /**
     * Every currency label shows the same "symbol name" text, so all of them have to be updated
     * together. If a key is missing, the fields set before the failing key stay updated and the
     * ones after it keep their old values.
     */
    public final void applyRateInfo(JSONObject rateInfo) {
        try {
            this.orderNo = rateInfo.getString("rate_symbol");
            this.exchangeRate = Float.parseFloat(rateInfo.getString("rate_data"));
            this.currencyCode = rateInfo.getString("rate_name");
            this.accountName2 = this.orderNo + " " + this.currencyCode;
            this.currencyText.setText(this.accountName2);
            this.amountText.setText("(" + this.accountName2 + ")");
            this.currencyLabelText.setText("(" + this.accountName2 + ")");
            this.currencySuffixText.setText("(" + this.accountName2 + ")");
            this.addressText2.setText("(" + this.accountName2 + ")");
            this.creditText.setText("(" + this.accountName2 + ")");
            this.accountText.setText("(" + this.accountName2 + ")");
            this.bankNameText.setText("(" + this.accountName2 + ")");
            this.labelPriceH.setText("(" + this.accountName2 + ")");
            this.colorText.setText("(" + this.accountName2 + ")");
            this.invoiceTitleText.setText("(" + this.accountName2 + ")");
            this.rateText.setText("(" + this.accountName2 + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void fanhuijisuan(View view) {
        this.addressLayout.setVisibility(8);
    }

    public final void showCostDetails() {
        try {
            // Runs before the panel is shown. A JSON error partway through leaves the panel
            // visible with stale text and the countdown not started.
            Application.getInstance().hasUserAction("show_cost_price");
            this.addressLayout.setVisibility(0);
            String details = this.getString(R.string.this_goods_sns) + "：" + this.goodsSnText.getText().toString() + "\r\n";
            details += this.getString(R.string.select_jyshuliang) + "：" + this.addressEdit.getText().toString() + " pc/pcs\r\n";
            details += this.getString(R.string.select_jy_zls) + "：" + this.weightInput.getText().toString() + " ct\r\n";
            details += this.getString(R.string.select_price_type) + "：" + this.currencyText.getText().toString() + "\r\n";
            details += this.getString(R.string.zuizong_chengjiao_price) + " (" + this.accountName2 + ")：" + DecimalUtils.formatTwoDecimalsFromString(this.dealPriceEdit.getText().toString()) + "\r\n";
            if (this.invoiceFlag == 1 && this.invoiceCategory == 2) {
                details += this.getString(R.string.other_tac_title) + " (" + this.accountName2 + ")：" + DecimalUtils.formatTwoDecimalsFromString(this.otherTacInput.getText().toString()) + "\r\n";
            }

            details += this.getString(R.string.select_zuizong_price) + " (" + this.accountName2 + ")：" + DecimalUtils.formatTwoDecimalsFromString(this.addressText.getText().toString()) + "\r\n";
            details += this.getString(R.string.jiaozhang_price) + " (" + this.accountName2 + ")：" + DecimalUtils.formatTwoDecimalsFromString(this.accountPriceView.getText().toString()) + "\r\n";
            double costPrice = DecimalUtils.roundToTwoDecimalsFromString(this.costPriceText.getText().toString());
            double dealPrice = DecimalUtils.roundToTwoDecimalsFromString(this.dealPriceEdit.getText().toString());
            // Only the parse happens here; the result is discarded.
            DecimalUtils.roundToTwoDecimalsFromString(this.addressText.getText().toString());
            double otherTac = DecimalUtils.roundToTwoDecimalsFromString(this.otherTacInput.getText().toString());
            double platformFee = DecimalUtils.roundToTwoDecimalsFromString(this.dealPriceText.getText().toString());
            // From here on it holds the markup over cost, in percent
            dealPrice = (dealPrice - otherTac - costPrice) / costPrice * 100;
            this.couponValue = 0;
            // Only the first band whose range holds the markup is used, with the lower bound
            // exclusive and the upper bound inclusive. For example, with bands (0, 10] and (10,
            // 20], a markup of exactly 10 falls in the first. If no band matches, couponValue
            // stays 0.
            if (this.couponList.size() > 0) {
                int index = 0;
                while (index < this.couponList.size()) {
                    if (dealPrice > this.couponList.get(index).getLowerBound() && dealPrice <= this.couponList.get(index).getUpperBound()) {
                        this.couponValue = this.couponList.get(index).getValue();
                        break;
                    } else {
                        ++index;
                    }
                }
            }


            if (this.orderJson.getInt("is_niming") > 0) {
                details += this.getString(R.string.niming_gm_fuwufei) + "：" + DecimalUtils.formatTwoDecimalsFromString(this.anonymousFeeText.getText().toString()) + "\r\n";
            }

            if (this.lookServiceFee > 0) {
                details += this.getString(R.string.looks_gm_fuwufei) + "：" + DecimalUtils.formatTwoDecimalsFromString(this.liyouText.getText().toString()) + "\r\n";
            }

            if (platformFee > 0) {
                details += this.getString(R.string.platform_service_price) + "：" + this.dealPriceText.getText().toString() + "\r\n";
            }

            details += this.getString(R.string.ticheng_commission_bl) + " (%)：" + DecimalUtils.formatTwoDecimalsFromString(this.commissionBlView.getText().toString()) + "\r\n";
            details += this.getString(R.string.commission_price_je) + " (" + this.accountName2 + ")：" + DecimalUtils.formatTwoDecimalsFromString(this.balanceText.getText().toString()) + "\r\n";
            details += this.getString(R.string.org_commission_bl) + " (%)：" + DecimalUtils.formatTwoDecimalsFromString(this.invoiceNameTypeText.getText().toString()) + "\r\n";
            details += this.getString(R.string.org_commission_price) + " (" + this.accountName2 + ")：" + DecimalUtils.formatTwoDecimalsFromString(this.cityText.getText().toString()) + "\r\n";
            details += this.getString(R.string.fukuan_type_title) + "：" + this.companyAddressText.getText().toString() + "\r\n";
            details += this.getString(R.string.select_jz_fangshi) + "：" + this.dateText.getText().toString() + "\r\n";
            this.countDownTick = 0;
            // Restarts a 10 s countdown with a 1 s tick on the confirm button each time the
            // details are shown. The previous timer is replaced without being cancelled.
            this.countDownTimer = new ButtonCountDownTimer(this.confirmButton, 10000L, 1000L);
            this.countDownTimer.start();
            this.invoiceBankText.setText(details);
            // A line-spacing multiplier of 2 with 1 px extra spacing keeps the detail rows
            // readable.
            this.invoiceBankText.setLineSpacing(1f, 2f);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void gototopbu2(View view) {
        this.contentScroll.setVisibility(0);
    }

    public void gototopbu3(View view) {
        this.finish();
    }

    public final void loadInvoiceCompanies(int addressId) {
        // An id of 0 means no address is selected, so no request is sent.
        if (addressId == 0) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("user_address_id", Integer.valueOf(addressId));
        this.requestNetworkOnly(NetworkManager.code13, "myorder/get_fapiao_com_lsit", params, new OrderResponseCallback(null));
    }

    /**
     * Returns the anonymous purchase fee rounded up to a whole unit, and also writes it to
     * anonymousFeeText. The fee is 0 when the order is not anonymous or when any field or JSON
     * lookup fails.
     */
    public double calcAnonymousFee() {
        try {
            // This parsed weight is the default only. Both payType == 1 branches overwrite it with
            // a flat percentage of balance, so weight feeds the fee only for other pay types.
            double amount = DecimalUtils.roundToThreeDecimalsFromString(this.weightInput.getText().toString());
            if (this.orderJson.getInt("is_niming") > 0) {
                // Both payType == 1 branches compute the same thing, so orderType does not change
                // the result. Top category 1 uses anonymousFeeRate and every other category uses
                // accountType as the percent.
                if (this.payType == 1 && this.orderType == AppConfig.TYPE_FIXED_PRICE) {
                    if (this.categoryInfo.getInt("top_cate_id") == 1) {
                        amount = this.balance * this.anonymousFeeRate / 100.0;
                    } else {
                        amount = this.balance * this.accountType / 100.0;
                    }
                } else if (this.payType == 1) {
                    if (this.categoryInfo.getInt("top_cate_id") == 1) {
                        amount = this.balance * this.anonymousFeeRate / 100.0;
                    } else {
                        amount = this.balance * this.accountType / 100.0;
                    }
                } else if (this.categoryInfo.getInt("top_cate_id") == 1) {
                    // Here the fee scales with weight. For example, balance 200, weight 1.5 ct and
                    // rate 3 gives 200 * 1.5 * 3 / 100 = 9.0.
                    amount = this.balance * amount * this.anonymousFeeRate / 100.0;
                } else {
                    amount = this.balance * amount * this.accountType / 100.0;
                }

                // Rounding up comes before the two-decimal formatting, so a fee of 9.01 shows and
                // returns as 10.00.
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
}
