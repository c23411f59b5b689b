package cn.fenberex.ridiamonds.order;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import app.common.constant.AppConfig;
import app.common.model.InvoiceSettings;
import app.util.DecimalUtils;
import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Order completion screen. It binds the layout views, keeps the invoice, quantity, weight and
 * price fields in step with each other, and recalculates the amounts whenever one of them changes.
 */
public class OrderCompleteSimpleActivity  extends UserBaseActivity implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    public TextView accountTypeText;
    public RelativeLayout accountTypeLayout;
    public TextView datalistView;
    public RelativeLayout invoiceLayout;
    public TextView phoneText;
    public TextView customerIdText;
    public TextView addressText;
    public RelativeLayout addressLayout;
    public TextView minPriceText;
    public String invoiceTitle;
    public TextView costPriceText;
    public EditText weightInput;
    public String noteText;
    public EditText otherTacInput;
    public EditText addressEdit;
    public EditText noteEdit;
    public TextView priceText;
    public TextView nameText;
    public Button submitButton;
    public TextView dealPriceText;
    public TextView showMoneyText;
    public IntentFilter broadcastFilter;
    public TextView dateText;
    public LocalReceiver localReceiver;
    public TextView companyAddressText;
    public Switch invoiceSwitch;
    public TextView invoiceBankText;
    public LinearLayout invoiceCompanyLayout;
    public TextView commissionBlView;
    public LinearLayout commissionLayout;
    public TextView balanceText;
    public RadioButton alipayRadio;
    public TextView invoiceNameTypeText;
    public RadioButton invoiceCateBRadio;
    public TextView cityText;
    public RelativeLayout bankLayout;
    public ScrollView contentScroll;
    public RelativeLayout accountLayout;
    public int orderId;
    public ScrollView bodyScroll;
    public RelativeLayout deliveryLayout;
    public TextView amountText;
    public RelativeLayout companyLayout;
    public TextView expiryText;
    public RadioGroup invoiceCateGroup;
    public TextView goodsSnText;
    public EditText goodsWeightEdit;
    public JSONArray orderItems;
    public TextView addressText2;
    public EditText companyPhoneInput;
    public JSONArray goodsItems;
    public TextView creditText;
    public EditText addressEdit2;
    public JSONArray bankItems;
    public TextView accountText;
    public EditText bankAccountInput;
    public JSONArray invoiceItems;
    public TextView bankNameText;
    public EditText companyEdit;
    public JSONObject orderData;
    public TextView labelPriceH;
    public TextView bankRowText;
    public TextView colorText;
    public TextView companyNameText;
    public TextView invoiceTitleText;
    public TextView countdownText;
    public TextView rateText;
    public TextView bankAccountText;
    public TextView costView;
    public TextView addressSummaryText;
    public ScrollView mainScroll;
    public TextView anonymousFeeText;
    public Button confirmButton;
    public TextView liyouText;
    public EditText dealPriceEdit;
    public TextView accountPriceView;
    public MyGrayToolbar toolbar;
    public int maxNumber;
    public RelativeLayout invoiceLayout2;
    public RelativeLayout taxLayout;
    public TextView orderIdText;
    public RelativeLayout balanceLayout;
    public int statusCode = 0;
    public Map<Integer, String> bankNameMap;
    public String orderNo;
    public float weightValue;
    public Double totalWeight;
    public int goodsNumber;
    public String currencySymbol;
    public String currencyCode;
    public String goodsSn;
    public double unitPrice;
    public int invoiceType;
    public int payType;
    public int deliveryType;
    public int addressId;
    public int bankId;
    public boolean isEditable;

    /**
     * Looks up every view and attaches the listeners. The listeners read these fields through the
     * static accessors, so lookups must finish before any listener can fire.
     */
    public void initView() {
        toolbar = (MyGrayToolbar) findViewById(R.id.toolbar_normal);
        toolbar.setVisibilityRigjtButton(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent();
                intent1.putExtra("status","no");
                // Result code 400 with status "no" tells the caller that the user left without
                // completing. The screen then closes.
                setResult(400,intent1);
                finish();
            }
        });

        accountTypeLayout=(RelativeLayout) findViewById(R.id.nimingServicePriceRow);
        invoiceLayout=(RelativeLayout) findViewById(R.id.lookServicePriceRow);


        anonymousFeeText=(TextView) findViewById(R.id.nimingServicePriceKJ);
        liyouText=(TextView) findViewById(R.id.lookServicePriceKJ);


        commissionBlView=(TextView) findViewById(R.id.commissionBlKJ);
        balanceText=(TextView) findViewById(R.id.commissionPriceKJ);
        invoiceNameTypeText=(TextView) findViewById(R.id.orgCommissionBlKJ);
        cityText=(TextView) findViewById(R.id.orgCommissionPriceKJ);

        accountPriceView=(TextView) findViewById(R.id.accountPriceKJ);

        dealPriceEdit=(EditText) findViewById(R.id.dealPriceKJ);

        RelativeLayout endPriceRow=(RelativeLayout) findViewById(R.id.endPriceRow);
        companyLayout=(RelativeLayout) findViewById(R.id.servicePriceRow);
        customerIdText=(TextView) findViewById(R.id.servicePriceKJ);
        bankRowText=(TextView) findViewById(R.id.noteTitleView);

        goodsWeightEdit=(EditText) findViewById(R.id.invoice_taxpayers);
        companyPhoneInput=(EditText) findViewById(R.id.invoice_phone);
        addressEdit2=(EditText) findViewById(R.id.invoice_address);
        bankAccountInput=(EditText) findViewById(R.id.invoice_bank_acc);
        bankAccountText=(TextView) findViewById(R.id.invoice_bank);
        companyEdit=(EditText) findViewById(R.id.invoice_looked_up);


        submitButton=(Button) findViewById(R.id.forMinEndPriceBut);


        addressSummaryText=(TextView) findViewById(R.id.invoiceNameTypeText);
        deliveryLayout=(RelativeLayout) findViewById(R.id.invoice_bank_row);
        TextView actualPriceTitle=(TextView) findViewById(R.id.actualPriceTitle);
        // Each ActionClickListener is keyed by the view id, so one listener class can route clicks
        // for several rows.
        deliveryLayout.setOnClickListener(new ActionClickListener(deliveryLayout.getId()));

        balanceLayout=(RelativeLayout) findViewById(R.id.invoice_name_type_row);
        balanceLayout.setOnClickListener(new ActionClickListener(balanceLayout.getId()));

        submitButton.setOnClickListener(new ActionClickListener(submitButton.getId()));

        bankLayout=(RelativeLayout) findViewById(R.id.invoice_looked_up_b_row);
        accountLayout=(RelativeLayout) findViewById(R.id.invoice_looked_up_row);

        bankLayout.setOnClickListener(new ActionClickListener(bankLayout.getId()));

        countdownText=(TextView) findViewById(R.id.invoice_looked_up_b);

        companyNameText=(TextView) findViewById(R.id.zengzhisuifapiaotitle);
        invoiceSwitch=(Switch) findViewById(R.id.isInvoiceSwitch);
        invoiceCompanyLayout=(LinearLayout) findViewById(R.id.isKaiInvoiceYesRow);
        commissionLayout=(LinearLayout) findViewById(R.id.isInvoiceCateRow);

        invoiceCateBRadio=(RadioButton) findViewById(R.id.invoiceCateB);
        alipayRadio =(RadioButton) findViewById(R.id.invoiceCateA);
        invoiceCateGroup=(RadioGroup)findViewById(R.id.invoiceCateGroup);
        invoiceCateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    // Any checked id other than invoiceCateA switches pay channel 1 to 2. Checking
                    // invoiceCateA switches 2 back to 1. The channel guard makes a repeated check
                    // of the already active option leave the fields untouched.
                    if (checkedId  != R.id.invoiceCateA){
                        if (getPayChannel(OrderCompleteSimpleActivity.this) ==1){
                            setPayChannel(OrderCompleteSimpleActivity.this, 2);
                            getCouponOptionsLayout(OrderCompleteSimpleActivity.this).setVisibility(View.GONE);
                            getTimeText(OrderCompleteSimpleActivity.this).setText(getString(R.string.zhegnshiputongfapiao));
                            getInvoiceLayout(OrderCompleteSimpleActivity.this).setVisibility(View.GONE);
                            getPaymentLayout(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                            // Name order depends on the app language. "en" gives the nickname, a
                            // space, then the surname. Any other language puts the surname
                            // directly before the nickname, with no separator.
                            if (Application.getInstance().getLanguage().equals("en")){
                                getNicknameEdit(OrderCompleteSimpleActivity.this).setText(Application.getInstance().getNickName() + " " + Application.getInstance().getUserSurnames());
                            }else {
                                getNicknameEdit(OrderCompleteSimpleActivity.this).setText(Application.getInstance().getUserSurnames() + Application.getInstance().getNickName());
                            }
                            getCountdownText(OrderCompleteSimpleActivity.this).setText("");
                            setInvoiceTitle(OrderCompleteSimpleActivity.this, "");

                            getDateText(OrderCompleteSimpleActivity.this).setText(getString(R.string.select_name));
                            getReceiverPhoneEdit(OrderCompleteSimpleActivity.this).setText("");

                            // With a points count of 1, the coupon field gets the flat maximum
                            // discount. Otherwise the discount is charged per unit of weight and
                            // rounded up to a whole amount. For example, weight 1.234 and 100 per
                            // unit gives 123.4, which becomes 124.00.
                            if (getPointsCount(OrderCompleteSimpleActivity.this) ==1){
                                getCouponEdit(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(getMaxDiscount(OrderCompleteSimpleActivity.this)));
                                calculateAmounts();
                            }else {
                                // The weight text is rounded to three decimals before multiplying,
                                // so the ceiling applies to that rounded value.
                                double weight = DecimalUtils.roundToThreeDecimalsFromString(getReceiverNameEdit(OrderCompleteSimpleActivity.this).getText().toString());
                                getCouponEdit(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(Math.ceil(weight * getMaxDiscount(OrderCompleteSimpleActivity.this))));
                                calculateAmounts();
                            }
                        }
                    }else {
                        if (getPayChannel(OrderCompleteSimpleActivity.this) == 2){
                            setPayChannel(OrderCompleteSimpleActivity.this, 1);
                            getCouponOptionsLayout(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                            getTimeText(OrderCompleteSimpleActivity.this).setText(getString(R.string.zhegnshishuifapiao));
                            getInvoiceLayout(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                            getPaymentLayout(OrderCompleteSimpleActivity.this).setVisibility(View.GONE);
                            // With no saved entries, the title fields are cleared rather than
                            // reading index 0 of an empty list.
                            if (getAddressList(OrderCompleteSimpleActivity.this).size() > 0){
                                getNicknameEdit(OrderCompleteSimpleActivity.this).setText(((InvoiceSettings) getAddressList(OrderCompleteSimpleActivity.this).get(0)).getTitle());
                                getCountdownText(OrderCompleteSimpleActivity.this).setText(((InvoiceSettings) getAddressList(OrderCompleteSimpleActivity.this).get(0)).getTitle());
                            }else {
                                getNicknameEdit(OrderCompleteSimpleActivity.this).setText("");
                                getCountdownText(OrderCompleteSimpleActivity.this).setText("");
                            }

                            getReceiverPhoneEdit(OrderCompleteSimpleActivity.this).setText("");

                            double weight = DecimalUtils.roundToThreeDecimalsFromString(getReceiverNameEdit(OrderCompleteSimpleActivity.this).getText().toString());
                            // Same split as in the other branch. A points count of 1 uses the
                            // price as a flat amount. Otherwise the price is multiplied by the
                            // weight and rounded up, so 2.5 weight at 41.3 gives 103.25, shown as
                            // 104.00.
                            if (getPointsCount(OrderCompleteSimpleActivity.this) ==1){
                                getCouponEdit(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(getVatPrice(OrderCompleteSimpleActivity.this)));
                                calculateAmounts();
                            }else {
                                getCouponEdit(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(Math.ceil(getVatPrice(OrderCompleteSimpleActivity.this) * weight)));
                                calculateAmounts();
                            }

                            // Every field below is refilled from the selected entry, overwriting
                            // the title that was just set from the first list item.
                            setSelectedValue(OrderCompleteSimpleActivity.this, getSelectedAddress(OrderCompleteSimpleActivity.this).getInvoiceId());

                            getInvoiceTitleEdit(OrderCompleteSimpleActivity.this).setText(getSelectedAddress(OrderCompleteSimpleActivity.this).getNumber());
                            getTaxNumberEdit(OrderCompleteSimpleActivity.this).setText(getSelectedAddress(OrderCompleteSimpleActivity.this).getPhone());
                            getEmailEdit(OrderCompleteSimpleActivity.this).setText(getSelectedAddress(OrderCompleteSimpleActivity.this).getAddress());
                            getPhoneEdit(OrderCompleteSimpleActivity.this).setText(getSelectedAddress(OrderCompleteSimpleActivity.this).getBankAccount());

                            getNoteText(OrderCompleteSimpleActivity.this).setText(getSelectedAddress(OrderCompleteSimpleActivity.this).getBank());

                            getNicknameEdit(OrderCompleteSimpleActivity.this).setText(getSelectedAddress(OrderCompleteSimpleActivity.this).getTitle());
                            getCountdownText(OrderCompleteSimpleActivity.this).setText(getSelectedAddress(OrderCompleteSimpleActivity.this).getTitle());
                            // A name type of 0 shows the first shipping option label. Any other
                            // value shows the second.
                            if (getSelectedAddress(OrderCompleteSimpleActivity.this).getNameType() ==0){
                                getAddressSummaryText(OrderCompleteSimpleActivity.this).setText(getShippingOptions(OrderCompleteSimpleActivity.this)[0]);
                            }else {
                                getAddressSummaryText(OrderCompleteSimpleActivity.this).setText(getShippingOptions(OrderCompleteSimpleActivity.this)[1]);
                            }

                            setInvoiceTitle(OrderCompleteSimpleActivity.this, "");

                            getDateText(OrderCompleteSimpleActivity.this).setText(getString(R.string.select_name));
                            onVatInvoiceSelected(OrderCompleteSimpleActivity.this);
                        }
                    }
                    // This runs on every check change, even when the channel guard skipped both
                    // branches.
                    updateInvoiceViews(OrderCompleteSimpleActivity.this);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });


        otherTacInput=(EditText) findViewById(R.id.other_taxKJ);
        taxLayout=(RelativeLayout) findViewById(R.id.other_tax_rel);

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
        accountTypeText=(TextView) findViewById(R.id.profitsKJ);
        costPriceText=(TextView) findViewById(R.id.ct_shop_priceKJ);
        noteEdit=(EditText) findViewById(R.id.noteKJ);

        LinearLayout ckShopPriceLAY=(LinearLayout) findViewById(R.id.ck_shop_priceLAY);
        addressLayout=(RelativeLayout) findViewById(R.id.querenBox);

        datalistView=(TextView) findViewById(R.id.DatalistView);
        addressText=(TextView) findViewById(R.id.priceKJ);
        weightInput=(EditText) findViewById(R.id.cj_goods_weightKJ);
        addressEdit=(EditText) findViewById(R.id.cj_goods_numberKJ);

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



        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The quantity starts at 1. Input of 1 or less keeps that value. Input above the
                // allowed quantity is clamped, and its text is rewritten.
                int quantity5 = 1;
                if (isInvoiceEnabled(OrderCompleteSimpleActivity.this)){
                    try {
                        // Non-numeric text in either field makes valueOf throw. The catch below
                        // then skips the whole recalculation for this edit.
                        double weight5 = Double.valueOf(DecimalUtils.formatThreeDecimalsFromString(getReceiverNameEdit(OrderCompleteSimpleActivity.this).getText().toString()));

                        if (!s.toString().isEmpty() && s.toString() != null){
                            int inputQuantity = Integer.valueOf(s.toString());
                            if (inputQuantity > 1){

                                if (inputQuantity > getQuantity(OrderCompleteSimpleActivity.this)){
                                    quantity5 = getQuantity(OrderCompleteSimpleActivity.this);
                                    // Setting the text fires this watcher again with the clamped
                                    // value. That second pass is the one that finishes the
                                    // recalculation.
                                    getAddressEdit(OrderCompleteSimpleActivity.this).setText(String.valueOf(quantity5));
                                    showTipDialog(getString(R.string.data_wenxintishi), getString(R.string.yuding_not_chaochusl));
                                }else {
                                    quantity5 = inputQuantity;
                                }
                            }
                        }else {
                            // Empty input is replaced by "1". This also re-enters the watcher, and
                            // the re-entry performs the calculation with quantity 1.
                            getAddressEdit(OrderCompleteSimpleActivity.this).setText("1");
                        }

                        // The remainder line only appears when fewer pieces are taken than are
                        // available. It shows both the pieces left and the weight difference.
                        if (getQuantity(OrderCompleteSimpleActivity.this) > quantity5){
                            getTotalText(OrderCompleteSimpleActivity.this).setText(getString(R.string.jianghui_tuihuis) + "：" + (getQuantity(OrderCompleteSimpleActivity.this) - quantity5) + " pc/pcs，"
                                    + DecimalUtils.formatThreeDecimals(getDiscountRate(OrderCompleteSimpleActivity.this) - weight5) + " ct");
                        }
                        // With a points count of 2 or more, the total is the fee times the
                        // quantity, rounded up. For example, fee 12.4 and quantity 3 gives 37.2,
                        // which becomes 38. Otherwise the total is the fee alone.
                        if (getPointsCount(OrderCompleteSimpleActivity.this) >= 2){
                            setTotal(OrderCompleteSimpleActivity.this, DecimalUtils.roundToTwoDecimals(Math.ceil(getShippingFee(OrderCompleteSimpleActivity.this) * quantity5)));
                        }else {
                            setTotal(OrderCompleteSimpleActivity.this, getShippingFee(OrderCompleteSimpleActivity.this));
                        }
                        // The total is rounded again to two decimals before display, so the
                        // displayed figure matches the stored total.
                        setTotal(OrderCompleteSimpleActivity.this, DecimalUtils.roundToTwoDecimals(getTotal(OrderCompleteSimpleActivity.this)));
                        getNameText(OrderCompleteSimpleActivity.this).setText(getCurrencySymbol(OrderCompleteSimpleActivity.this) + " " + getTotal(OrderCompleteSimpleActivity.this) + " " + getCurrencyCode(OrderCompleteSimpleActivity.this));


                        double  rate = 0;
                        // Weighable goods with a points count of 2 or more price by the weight
                        // text. For example, 0.5 × 101 = 50.5, shown rounded up as 51.00. In every
                        // other case the fee is used alone.
                        if (getCurrentPage(OrderCompleteSimpleActivity.this) == AppConfig.TYPE_WEIGHABLE && getPointsCount(OrderCompleteSimpleActivity.this) >= 2){
                            rate = Double.valueOf(getReceiverNameEdit(OrderCompleteSimpleActivity.this).getText().toString()) * getShippingFee(OrderCompleteSimpleActivity.this);
                        }else {
                            rate = Double.valueOf(getShippingFee(OrderCompleteSimpleActivity.this));
                        }
                        // The rounded-up rate is only shown for weighable goods.
                        if (getCurrentPage(OrderCompleteSimpleActivity.this) == AppConfig.TYPE_WEIGHABLE){
                            getPhoneText(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(Math.ceil(rate)));
                        }
                        calculateAmounts();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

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
                        double quantity = Double.valueOf(DecimalUtils.formatTwoDecimalsFromString(getAddressEdit(OrderCompleteSimpleActivity.this).getText().toString()));
                        double weight = 0;
                        if (!s.toString().isEmpty() && s.toString() != null){
                            weight = Double.valueOf(s.toString());
                            // A weight of 1 or less counts as 0. A weight above the limit is
                            // clamped, and the field is rewritten, which re-enters this watcher.
                            if (weight <= 1){
                                weight = 0;
                            }else {
                                if (weight > getDiscountRate(OrderCompleteSimpleActivity.this)){
                                    weight = getDiscountRate(OrderCompleteSimpleActivity.this);
                                    getReceiverNameEdit(OrderCompleteSimpleActivity.this).setText(String.valueOf(weight));
                                    showTipDialog(getString(R.string.data_wenxintishi), getString(R.string.yuding_not_chaochusl));
                                }
                            }
                        }else {
                            // Empty input is replaced by "1". The resulting re-entry recalculates
                            // with that value.
                            getReceiverNameEdit(OrderCompleteSimpleActivity.this).setText("1");
                        }

                        // The remaining weight uses the field text rather than the local value. A
                        // non-positive entry therefore counts as nothing taken.
                        if (getDiscountRate(OrderCompleteSimpleActivity.this) > weight){
                            weight = 0;
                            double tal = Double.valueOf(getReceiverNameEdit(OrderCompleteSimpleActivity.this).getText().toString());
                            if (tal > 0){
                                weight = tal;
                            }
                            // Here the piece difference is formatted with two decimals, because
                            // quantity was parsed as a double above.
                            getTotalText(OrderCompleteSimpleActivity.this).setText(getString(R.string.jianghui_tuihuis) + "：" + DecimalUtils.formatTwoDecimals(getQuantity(OrderCompleteSimpleActivity.this) - quantity) + " pc/pcs，"
                                    + DecimalUtils.formatThreeDecimals(getDiscountRate(OrderCompleteSimpleActivity.this) - weight) + " ct");
                        }
                        double  rate = 0;
                        // Same pricing rule as the quantity watcher, so either field edit produces
                        // the same rate.
                        if (getCurrentPage(OrderCompleteSimpleActivity.this) == AppConfig.TYPE_WEIGHABLE && getPointsCount(OrderCompleteSimpleActivity.this) >= 2){
                            rate = Double.valueOf(getReceiverNameEdit(OrderCompleteSimpleActivity.this).getText().toString()) * getShippingFee(OrderCompleteSimpleActivity.this);
                        }else {
                            rate = Double.valueOf(getShippingFee(OrderCompleteSimpleActivity.this));
                        }
                        if (getCurrentPage(OrderCompleteSimpleActivity.this) == AppConfig.TYPE_WEIGHABLE){
                            getPhoneText(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(Math.ceil(rate)));
                        }
                        calculateAmounts();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        dealPriceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the field loses focus, a non-empty value is rounded to three decimals and
                // then shown with two, so stored text never carries more than two decimals.
                if (!hasFocus){

                    if (!getCouponEdit(OrderCompleteSimpleActivity.this).getText().toString().isEmpty()){
                        getCouponEdit(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(DecimalUtils.roundToThreeDecimalsFromString(getCouponEdit(OrderCompleteSimpleActivity.this).getText().toString())));
                    }

                    if (getDeliveryType(OrderCompleteSimpleActivity.this) >0){
                        String  discountTotal = getCouponEdit(OrderCompleteSimpleActivity.this).getText().toString();
                        if (getPayType(OrderCompleteSimpleActivity.this) == 1 && getPayChannel(OrderCompleteSimpleActivity.this) ==2){
                            // the computed value is not used
                            DecimalUtils.formatTwoDecimals(DecimalUtils.roundToTwoDecimalsFromString(discountTotal) - getShippingCost(OrderCompleteSimpleActivity.this) * DecimalUtils.roundToTwoDecimalsFromString(discountTotal));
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
            public void afterTextChanged(Editable s) {
                String discountTotal = getCouponEdit(OrderCompleteSimpleActivity.this).getText().toString();
                if (getDeliveryType(OrderCompleteSimpleActivity.this) >0){
                    if (getPayType(OrderCompleteSimpleActivity.this) == 1 && getPayChannel(OrderCompleteSimpleActivity.this) ==2){
                        // the computed value is not used
                        DecimalUtils.formatTwoDecimals(DecimalUtils.roundToTwoDecimalsFromString(discountTotal) - getShippingCost(OrderCompleteSimpleActivity.this) * DecimalUtils.roundToTwoDecimalsFromString(discountTotal));
                    }
                }
                // Amounts are recalculated before the change callback runs. The callback therefore
                // sees the updated totals.
                calculateAmounts();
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

        // Runs last, after every view used to show bank data has been bound.
        loadBankList();
    }
}
