package cn.fenberex.ridiamonds.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.ThreeActivity;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.InputDialog;
import com.kongzue.dialog.v3.WaitDialog;
import app.util.DecimalUtils;
import app.adapter.SelectableArrayAdapter;
import app.common.model.InvoiceSettings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderCompleteSimpleActivity extends UserBaseActivity implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    public TextView accountTypeText;
    public TextView customerIdText;
    public TextView addressText;
    public RelativeLayout addressLayout;
    public TextView costPriceText;
    public EditText weightInput;
    public EditText otherTacInput;
    public EditText addressEdit;
    public EditText noteEdit;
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
    public RelativeLayout invoiceLayout;
    public ScrollView contentScroll;
    public int currentStep;
    public ScrollView bodyScroll;
    public TextView invoiceStateText;
    public RelativeLayout bankLayout;
    public TextView payableText;
    public EditText goodsWeightEdit;
    public JSONArray cartItems;
    public TextView remarkText;
    public EditText companyPhoneInput;
    public JSONArray bankItems;
    public EditText addressEdit2;
    public JSONArray cookieArray;
    public EditText bankAccountInput;
    public EditText companyEdit;
    public TextView bankRowText;
    public JSONObject categoryInfo;
    public TextView companyNameText;
    public TextView bankAccountText;
    public TextView anonymousFeeText;
    public TextView liyouText;
    public EditText dealPriceEdit;
    public MyGrayToolbar toolbar;
    public int orderType;
    public RelativeLayout goodsLayout;
    public RelativeLayout taxLayout;
    public int orderStatus = 0;
    public Map<Integer, String> bankNameMap;
    public float unitPrice;
    public Double costPrice;
    public int minQuantity;
    public float exchangeRate;
    public double calculatedPrice;
    public int accountSelectType;
    public String couponCode;
    public String accountName2;
    public String orderSn;
    public int addressId;
    public int invoiceCate;
    public String goodsSn;
    public int quantity;
    public int invoiceFlag;
    public int invoiceCategory;
    public int invoiceId;
    public double balance;
    public double creditLimit;
    public int couponIndex;
    public int invoiceNameType;
    public int deliveryMode;
    public double deliveryFee;
    public String[] moneyTypes;

    public class LocalBroadcastReceiver extends BroadcastReceiver {
        public String localAction = "com.example.broadcasttest.LOCAL_BROADCAST";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts with this exact action are handled. Others are ignored.
            if (localAction.equals(intent.getAction())) {
                intent.getStringExtra("IntentType");
            }
        }
    }

    public void submitOrder() {
        // The address picker is hidden before any check, so it closes even when the method returns
        // early because no address is chosen (addressId == 0).
        addressLayout.setVisibility(View.GONE);
        if (addressId == 0) {
            return;
        }
        // a submission is already running
        if (invoiceCate > 0) {
            return;
        }
        WaitDialog.show(OrderCompleteSimpleActivity.this, "");
        // The flag is set before the request starts, so a second tap on the confirm button sees
        // invoiceCate > 0 and returns without sending a duplicate order.
        invoiceCate = 1;
        Map<String, Object> params = new HashMap<>();
        params.put("cj_goods_weight", weightInput.getText().toString());
        params.put("cj_goods_number", addressEdit.getText().toString());
        params.put("zzcj_price", addressText.getText().toString());
        params.put("profits", accountTypeText.getText().toString());
        params.put("ct_shop_price", costPriceText.getText().toString());
        params.put("cp_cost", "0.00");
        params.put("cp_gongfei", "0.00");
        params.put("note_content", noteEdit.getText().toString());
        params.put("cp_profits", "0.00");
        params.put("other_tax", otherTacInput.getText().toString());
        params.put("service_price", customerIdText.getText().toString());
        params.put("is_service_price", invoiceNameType);
        params.put("is_look_service_price", deliveryMode);
        params.put("web_service_price", deliveryFee);
        params.put("niming_service_price", anonymousFeeText.getText().toString());
        params.put("look_service_price", liyouText.getText().toString());
        params.put("deal_price", dealPriceEdit.getText().toString());
        // The invoice category and flag are sent as strings, while is_invoice_lines and invoice_id
        // are sent as numbers.
        params.put("invoice_cate", String.valueOf(invoiceCategory));
        params.put("is_invoice", String.valueOf(invoiceFlag));
        params.put("is_invoice_lines", 0);
        params.put("invoice_id", invoiceId);
        params.put("invoice_looked_up", companyEdit.getText().toString());

        // Full invoice details are sent only for an invoice of category 1. In every other case the
        // same keys are sent with empty values, so the request always carries the full key set.
        if (invoiceFlag == 1 && invoiceCategory == 1) {
            params.put("invoice_taxpayers", goodsWeightEdit.getText().toString());
            params.put("invoice_phone", companyPhoneInput.getText().toString());
            params.put("invoice_address", addressEdit2.getText().toString());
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

        OrderResponseCallback ownFabu = new OrderResponseCallback(params);
        // Each submission creates a new cached thread pool, so the request does not wait behind
        // other AsyncTask work.
        ownFabu.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{});
    }

    public void Clickfanhui(View v) {
    }

    public void gototopbu(View v) {
    }

    public void GoneSelectBox(View v) {
    }

    /**
     * The tax section is shown only for an invoice of category 2 and is hidden in all other
     * states.
     */
    public final void updateTaxIdVisibility() {
        if (invoiceFlag == 1 && invoiceCategory == 2) {
            taxLayout.setVisibility(View.VISIBLE);
        } else {
            taxLayout.setVisibility(View.GONE);
        }
    }

    public final void checkMinPrice2() {
        // The deal price is parsed and rounded to three decimals so it is compared on the same
        // scale as the scaled floors.
        double dealPrice = DecimalUtils.roundToThreeDecimalsFromString(dealPriceEdit.getText().toString());
        double creditLimit2 = creditLimit;
        double balance2 = balance;
        getString(R.string.qingzhuyi_min_price_pu);
        // For more than one piece, both floors are per-unit rates multiplied by the entered
        // weight. For example, a balance of 100 and a weight of 2.5 give a floor of 250.
        if (quantity > 1) {
            creditLimit2 = creditLimit * DecimalUtils.roundToThreeDecimalsFromString(weightInput.getText().toString());
            balance2 = balance * DecimalUtils.roundToThreeDecimalsFromString(weightInput.getText().toString());
        }
        // The balance floor applies only when there is no invoice, or when the invoice category is
        // 2. Category 1 invoices are checked against the credit limit alone.
        if ((invoiceFlag == 1 && invoiceCategory == 2) || invoiceFlag == 0) {
            // Comparing the raw bit patterns gives the same order as comparing the values when
            // both amounts are non-negative. When this check fails, the method returns early and
            // the credit-limit check below is skipped.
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

    public class ActionClickListener implements View.OnClickListener {
        public int position;

        public ActionClickListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.forMinEndPriceBut) {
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
                                // The input is parsed before the emptiness test. An empty string
                                // is then rejected, and returning true keeps the dialog open so
                                // the user can retry.
                                double y = DecimalUtils.roundToTwoDecimalsFromString(inputStr);
                                if (inputStr.isEmpty()) {
                                    Toast.makeText(OrderCompleteSimpleActivity.this, getString(R.string.for_dijia_endorice), Toast.LENGTH_SHORT).show();
                                    return true;
                                } else {
                                    // The coupon field is filled only when it exists. The amounts
                                    // are recalculated right after it is set, so the totals match
                                    // the new value.
                                    if (getCouponEdit(OrderCompleteSimpleActivity.this) != null) {
                                        getCouponEdit(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(y));
                                        calculateAmounts();
                                    }
                                    // When the submit button is visible, confirming sets the
                                    // coupon count to 1 and cancelling sets it to 0. This keeps
                                    // the count in step with the dialog outcome.
                                    if (getSubmitButton(OrderCompleteSimpleActivity.this).getVisibility() == View.VISIBLE) {
                                        setCouponCount(OrderCompleteSimpleActivity.this, 1);
                                    }
                                }
                                return false;
                            }
                        }).setCancelButton(new OnInputDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                                if (getSubmitButton(OrderCompleteSimpleActivity.this).getVisibility() == View.VISIBLE) {
                                    setCouponCount(OrderCompleteSimpleActivity.this, 0);
                                }
                                return false;
                            }
                        }).setCancelable(false);
            }

            if (v.getId() == R.id.invoice_looked_up_b_row) {
                if (getPayChannel(OrderCompleteSimpleActivity.this) == 1) {
                    ArrayList<CharSequence> options = new ArrayList<>();
                    // Options are built in list order, so the menu index picked below refers to
                    // the same entry in getAddressSelectList.
                    for (int i = 0; i < getAddressSelectList(OrderCompleteSimpleActivity.this).size(); i++) {
                        options.add(((InvoiceSettings) getAddressSelectList(OrderCompleteSimpleActivity.this).get(i)).getTitle());
                    }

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
                                            // Any failure while copying the chosen entry is
                                            // caught, so a partial copy can leave some fields
                                            // updated and others not.
                                            InvoiceSettings selected = (InvoiceSettings) getAddressSelectList(activity).get(index);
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
                                            // Name type 0 maps to the first shipping option and
                                            // any other value maps to the second. This requires at
                                            // least two options.
                                            if (getSelectedAddress(activity).getNameType() == 0) {
                                                getInvoiceNameTypeText(activity).setText(getShippingOptions(activity)[0]);
                                            } else {
                                                getInvoiceNameTypeText(activity).setText(getShippingOptions(activity)[1]);
                                            }

                                            setInvoiceId(activity, ((InvoiceSettings) getAddressSelectList(activity).get(index)).getInvoiceId());
                                            getInvoiceTitleEdit(activity).setText(((InvoiceSettings) getAddressSelectList(activity).get(index)).getNumber());
                                            getTaxNumberEdit(activity).setText(((InvoiceSettings) getAddressSelectList(activity).get(index)).getPhone());
                                            getEmailEdit(activity).setText(((InvoiceSettings) getAddressSelectList(activity).get(index)).getAddress());
                                            getPhoneEdit(activity).setText(((InvoiceSettings) getAddressSelectList(activity).get(index)).getBankAccount());
                                            getNoteText(activity).setText(((InvoiceSettings) getAddressSelectList(activity).get(index)).getBank());
                                            getNicknameEdit(activity).setText(((InvoiceSettings) getAddressSelectList(activity).get(index)).getTitle());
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
                        // When there are no saved invoice titles, the user is taken to add one
                        // instead of seeing an empty menu.
                        showAddInvoiceTitle(OrderCompleteSimpleActivity.this);
                    }
                }
            } else if (v.getId() == R.id.isInvoiceSwitch) {
                // Turning the switch on uses the full maximum discount, and turning it off uses
                // the base maximum discount. Both branches first clear the coupon, address and
                // subtotal fields, then recalculate. The default discount is applied only when the
                // points count is exactly 1 and the discount is positive.
                if (getInvoiceSwitch(OrderCompleteSimpleActivity.this).isChecked()) {
                    setPayType(OrderCompleteSimpleActivity.this, 1);
                    getPaymentOptionsLayout(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                    getCouponEdit(OrderCompleteSimpleActivity.this).setText("");
                    getAddressText2(OrderCompleteSimpleActivity.this).setText("");
                    getSubtotalText(OrderCompleteSimpleActivity.this).setText("");
                    if (getPointsCount(OrderCompleteSimpleActivity.this) == 1) {
                        if (getMaxDiscount(OrderCompleteSimpleActivity.this) > 0) {
                            getCouponEdit(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(getMaxDiscount(OrderCompleteSimpleActivity.this)));
                        }
                    }

                    calculateAmounts();
                } else {
                    setPayType(OrderCompleteSimpleActivity.this, 0);
                    getPaymentOptionsLayout(OrderCompleteSimpleActivity.this).setVisibility(View.GONE);
                    getCouponEdit(OrderCompleteSimpleActivity.this).setText("");
                    getAddressText2(OrderCompleteSimpleActivity.this).setText("");
                    getSubtotalText(OrderCompleteSimpleActivity.this).setText("");
                    if (getPointsCount(OrderCompleteSimpleActivity.this) == 1) {
                        if (getBaseMaxDiscount(OrderCompleteSimpleActivity.this) > 0) {
                            getCouponEdit(OrderCompleteSimpleActivity.this).setText(DecimalUtils.formatTwoDecimals(getBaseMaxDiscount(OrderCompleteSimpleActivity.this)));
                        }
                    }
                    calculateAmounts();
                }

                // Any toggle resets the selected name, so a choice made under the previous invoice
                // state is not carried over.
                setSelectedName(OrderCompleteSimpleActivity.this, "");
                getDateText(OrderCompleteSimpleActivity.this).setText(getString(R.string.select_name));

                updateInvoiceViews(OrderCompleteSimpleActivity.this);
            } else if (v.getId() == R.id.button4) {
                Intent intent = new Intent(OrderCompleteSimpleActivity.this, ThreeActivity.class);
                startActivity(intent);

            } else if (v.getId() == R.id.querennaniu) {
                submitOrder();
            } else if (v.getId() == R.id.invoice_bank_row) {
                // When the bank list is empty, a load is attempted first. The length is read again
                // afterwards, and the menu opens only if entries are now present.
                if (getProductIds(OrderCompleteSimpleActivity.this).length <= 0) {
                    loadBankNames(OrderCompleteSimpleActivity.this);
                }
                if (getProductIds(OrderCompleteSimpleActivity.this).length > 0) {
                    BottomMenu.show(OrderCompleteSimpleActivity.this, getProductIds(OrderCompleteSimpleActivity.this), new OnMenuItemClickListener() {

                                @Override
                                public void onClick(String text, int index) {
                                    getNoteText(OrderCompleteSimpleActivity.this).setText(text);
                                }
                            })
                            .setShowCancelButton(true)
                            .setCancelButtonText(OrderCompleteSimpleActivity.this.getString(R.string.app_cancel))
                            .setCancelable(false);
                }
            } else if (v.getId() == R.id.invoice_name_type_row) {
                if (getShippingOptions(OrderCompleteSimpleActivity.this).length > 0) {
                    BottomMenu.show(OrderCompleteSimpleActivity.this, getShippingOptions(OrderCompleteSimpleActivity.this), new OnMenuItemClickListener() {

                                @Override
                                public void onClick(String text, int index) {
                                    // The chosen index is stored alongside the displayed text. It
                                    // is sent later as invoice_name_type for category 1 invoices.
                                    getInvoiceNameTypeText(OrderCompleteSimpleActivity.this).setText(text);
                                    setCouponIndex(OrderCompleteSimpleActivity.this, index);
                                }
                            })
                            .setShowCancelButton(true)
                            .setCancelButtonText(OrderCompleteSimpleActivity.this.getString(R.string.app_cancel))
                            .setCancelable(false);
                }
            } else {
                // Every view id not matched above falls through to cameraTask, which receives the
                // position given to this listener.
                cameraTask(position);
            }
        }
    }

    public void requestStoragePermission(Activity view) {
        try {
            // A result of 0 is PERMISSION_GRANTED, so the request runs only when write access is
            // not yet held. The permissions are taken from moneyTypes, and the request code is 1.
            if (ContextCompat.checkSelfPermission(view, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                ActivityCompat.requestPermissions(view, moneyTypes, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }
}
