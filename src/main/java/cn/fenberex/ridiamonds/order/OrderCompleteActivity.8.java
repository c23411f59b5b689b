package cn.fenberex.ridiamonds.order;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.ThreeActivity;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.myapp.WebViewIndex;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.InputDialog;

import app.adapter.SelectableArrayAdapter;
import app.common.constant.AppConfig;
import app.common.model.InvoiceSettings;
import app.util.DecimalUtils;
import app.util.GlideUrlUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Order completion screen. Its click handling goes through ViewClickListener, and most of its form
 * state is reached through static-style getters and setters that take this activity.
 */
public class OrderCompleteActivity extends UserBaseActivity implements EasyPermissions.PermissionCallbacks {
    public TextView itemLabelA;
    public TextView billLabelA;
    public TextView billLabelF;
    public TextView amountText;
    public EditText amountInput;
    public Button submitButton;
    public Button confirmButton;
    public TextView hintText;
    public IntentFilter broadcastFilter;
    public LocalBroadcastManager broadcastManager;
    public Switch businessSwitch;
    public EditText accountInput;
    public ImageView deleteIcon;
    public ImageView backIcon;
    public LinearLayout companyLayout;
    public LinearLayout checkboxLayout;
    public int itemIndex;
    public TextView hintText1;
    public LinearLayout bankNameSelector;
    public TextView billLabelG;
    public LinearLayout contentContainer;
    public ImageView goodsImage;
    public RadioButton companyRadio;
    public ImageView checkIcon;
    public RadioButton invoiceCateARadio;
    public RelativeLayout bankLayout;
    public JSONArray dataArray;
    public ImageView checkIconG;
    public RelativeLayout amountLayout;
    public JSONArray imageArray;
    public RelativeLayout accountRow;
    public LinearLayout customerTypeRow;
    public RelativeLayout companyLayoutC;
    public RelativeLayout companyLayoutB;
    public JSONArray optionArray;
    public JSONObject orderInfo;
    public TextView hintText2;
    public RelativeLayout itemRowD;
    public ImageView checkIconC;
    public EditText remarkInput;
    public ImageView checkIconH;
    public TextView billLabelH;
    public TextView hintText3;
    public TextView priceTypeView;
    public int stepIndex = 0;
    public Map<Integer, String> imagePaths = new HashMap<>();
    public Map<Integer, String> imageUrls = new HashMap<>();
    public String currencySymbol = "$"; // 当前币种符号
    public float exchangeRate = 1.0F; // 当前币种对应USD的汇率
    public String currencyCode = "USD"; // USD、EUR 等
    public Double exchangeRate2 = 1.0; // 当前币种对应USD的汇率
    public int defaultUnit = 1;
    public float basePrice2 = 0.0F;
    public int selectedType;
    public int goodsNumber;
    public String orderSn;
    public String goodsId;
    public String remarkText;
    public String imagePath;
    public String bankName;
    public String invoiceNo;
    public int selectedPosition;
    public Map<Integer, String> uploadedImages;
    public int invoiceIndex;
    public int uploadIndex;

    // Handles clicks on the order form's views.
    public class ViewClickListener implements View.OnClickListener {
        /**
         * Passed to cameraTask for any view id the else-if chain does not match, including the
         * preview ids handled above.
         */
        public int cameraIndex;

        @Override
        public void onClick(View v) {
            int vid = v.getId();
            if (v.getId() == R.id.forMinEndPriceBut) {
                InputDialog.show(OrderCompleteActivity.this, getString(R.string.wenxing_tishi), getString(R.string.for_dijia_endorice), getString(R.string.queren_number), getString(R.string.app_cancel))
                        .setInputText("").setOkButtonDrawable(R.drawable.shape_lvses_all)
                        .setCancelable(false).setOkButton(new OnInputDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v, String inputText) {
                                // The input is parsed before the empty check, so the parse must
                                // cope with an empty string. Its result is only used once the text
                                // is known to be non-empty.
                                double xPrices = DecimalUtils.roundToTwoDecimalsFromString(inputText);

                                // 1. 基础校验
                                if (inputText.isEmpty()) {
                                    Toast.makeText(OrderCompleteActivity.this, getString(R.string.for_dijia_endorice), Toast.LENGTH_SHORT).show();
                                    // Returning true keeps the input dialog open, so the user has
                                    // to enter a value or cancel.
                                    return true; // 拒绝关闭
                                }

                                if (getCustomerPriceInput(OrderCompleteActivity.this) != null) {
                                    // The field is filled with the value rounded to two decimals,
                                    // not the raw input. calcPrices then recomputes the totals
                                    // from that field.
                                    getCustomerPriceInput(OrderCompleteActivity.this).setText(DecimalUtils.formatTwoDecimals(xPrices));
                                    calcPrices();
                                }
                                // The background is switched to variant 1 only while the rich-text
                                // free view is showing. Cancel sets variant 0 under the same
                                // condition.
                                if (getRichTextFreeView(OrderCompleteActivity.this).getVisibility() == View.VISIBLE) {
                                    setBgImg(OrderCompleteActivity.this, 1);
                                }

                                // Returning false lets the dialog close after the price has been
                                // applied.
                                return false; // 关闭
                            }
                        }).setCancelButton(new OnInputDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v, String inputText) {

                                if (getRichTextFreeView(OrderCompleteActivity.this).getVisibility() == View.VISIBLE) {
                                    setBgImg(OrderCompleteActivity.this, 0);
                                }

                                return false;
                            }
                        }).setCancelable(false);
            }

            if (v.getId() == R.id.ShowHuoPinImg) {
                // An order number, when present, takes precedence. Otherwise the locally picked
                // image at slot 0 is previewed. If neither exists, the tap does nothing.
                if (getOrderNo(OrderCompleteActivity.this).isEmpty()) {
                    if (getImgConfetti(OrderCompleteActivity.this).get(0) == null || ((String) getImgConfetti(OrderCompleteActivity.this).get(0)).isEmpty()) {

                    } else {
                        previewImage(OrderCompleteActivity.this, (String) getImgConfetti(OrderCompleteActivity.this).get(0));
                    }
                } else {
                    previewImage(OrderCompleteActivity.this, GlideUrlUtils.getImageUrl(getOrderNo(OrderCompleteActivity.this)));
                }
            }
            if (v.getId() == R.id.ShowHuoPinImg1) {
                // Same rule as above for the second image: the uploaded value wins, and local slot
                // 1 is the fallback.
                if (getUpLoadPrivErweima1(OrderCompleteActivity.this).isEmpty()) {
                    if (getImgConfetti(OrderCompleteActivity.this).get(1) == null || ((String) getImgConfetti(OrderCompleteActivity.this).get(1)).isEmpty()) {

                    } else {
                        previewImage(OrderCompleteActivity.this, (String) getImgConfetti(OrderCompleteActivity.this).get(1));
                    }
                } else {
                    previewImage(OrderCompleteActivity.this, GlideUrlUtils.getImageUrl(getUpLoadPrivErweima1(OrderCompleteActivity.this)));
                }
            }
            if (v.getId() == R.id.ShowHuoPinImg2) {
                // Same rule for the third image, with local slot 2 as the fallback.
                if (getUpLoadPrivErweima2(OrderCompleteActivity.this).isEmpty()) {
                    if (getImgConfetti(OrderCompleteActivity.this).get(2) == null || ((String) getImgConfetti(OrderCompleteActivity.this).get(2)).isEmpty()) {

                    } else {
                        previewImage(OrderCompleteActivity.this, (String) getImgConfetti(OrderCompleteActivity.this).get(2));
                    }
                } else {
                    previewImage(OrderCompleteActivity.this, GlideUrlUtils.getImageUrl(getUpLoadPrivErweima2(OrderCompleteActivity.this)));
                }
            }
            if (v.getId() == R.id.ShowHuoPinImg3) {
                // The bank image falls back to local slot 4, not 3, so the slot index does not
                // follow the view suffix.
                if (getUpLoadBankImg(OrderCompleteActivity.this).isEmpty()) {
                    if (getImgConfetti(OrderCompleteActivity.this).get(4) == null || ((String) getImgConfetti(OrderCompleteActivity.this).get(4)).isEmpty()) {

                    } else {
                        previewImage(OrderCompleteActivity.this, (String) getImgConfetti(OrderCompleteActivity.this).get(4));
                    }
                } else {
                    previewImage(OrderCompleteActivity.this, GlideUrlUtils.getImageUrl(getUpLoadBankImg(OrderCompleteActivity.this)));
                }
            }

            if (vid == R.id.clickupdateweimg) {
                // Each picker view passes its own request code (112, 113, 115, 116, 117). The
                // result handling tells the images apart by these codes, so each code must stay
                // unique and match its view.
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
                // The company chooser only opens when invoice type 2 equals 1. Any other value
                // leaves the tap with no effect.
                if (getInvoiceType2(OrderCompleteActivity.this) == 1) {
                    // 准备数据
                    ArrayList<CharSequence> optionsList = new ArrayList<>();
                    for (int i = 0; i < getInvoiceCompaniesBeansList(OrderCompleteActivity.this).size(); i++) {
                        optionsList.add(((InvoiceSettings) getInvoiceCompaniesBeansList(OrderCompleteActivity.this).get(i)).getTitle());
                    }
                    // With no saved companies, the create-company dialog opens instead of an empty
                    // menu.
                    if (optionsList.size() > 0) {
                        // 选中项
                        int selectedId = getSelectedLookedIndexInvoice(OrderCompleteActivity.this);
                        SelectableArrayAdapter selectableAdapter = new SelectableArrayAdapter(OrderCompleteActivity.this, R.layout.item_my_bottom_menu, optionsList, selectedId);
                        // The menu is given an empty item list because its rows come from the
                        // custom adapter set below, which also marks the current selection.
                        BottomMenu.show(OrderCompleteActivity.this, new ArrayList<>(), new OnMenuItemClickListener() {
                                    @Override
                                    public void onClick(String text, int id) {
                                        try {
                                            ArrayList beansList = getInvoiceCompaniesBeansList(OrderCompleteActivity.this);
                                            // The shared invoice bean is overwritten field by
                                            // field from the chosen entry, so it holds a copy of
                                            // that entry's values rather than pointing at the
                                            // entry. Any exception here, such as an id out of
                                            // range, is swallowed, and the views may then be only
                                            // partly updated.
                                            InvoiceSettings invoiceCompaniesBean = getInvoiceCompaniesBean(OrderCompleteActivity.this);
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

                                            // A name type of 0 picks the first label. Every other
                                            // value picks the second.
                                            if (getInvoiceCompaniesBean(OrderCompleteActivity.this).getNameType() == 0) {
                                                getInvoiceNameTypeTv(OrderCompleteActivity.this).setText(getInvoiceNameType(OrderCompleteActivity.this)[0]);
                                            } else {
                                                getInvoiceNameTypeTv(OrderCompleteActivity.this).setText(getInvoiceNameType(OrderCompleteActivity.this)[1]);
                                            }

                                            setInvoiceId(OrderCompleteActivity.this, ((InvoiceSettings) beansList.get(id)).getInvoiceId());

                                            getInvoiceCompanyBTv(OrderCompleteActivity.this).setText(((InvoiceSettings) beansList.get(id)).getNumber());
                                            getInvoicePhoneBEt(OrderCompleteActivity.this).setText(((InvoiceSettings) beansList.get(id)).getPhone());
                                            getInvoiceAddressBEt(OrderCompleteActivity.this).setText(((InvoiceSettings) beansList.get(id)).getAddress());
                                            getInvoiceAccountBEt(OrderCompleteActivity.this).setText(((InvoiceSettings) beansList.get(id)).getBankAccount());
                                            getInvoiceBankBTv(OrderCompleteActivity.this).setText(((InvoiceSettings) beansList.get(id)).getBank());

                                            getInvoiceLabel(OrderCompleteActivity.this).setText(((InvoiceSettings) beansList.get(id)).getTitle());
                                            getInvoiceTitleView(OrderCompleteActivity.this).setText(((InvoiceSettings) beansList.get(id)).getTitle());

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
                // Turning the invoice switch on shows the form and hides the content. Turning it
                // off does the reverse. Both paths clear the price, user and phone fields before
                // any default price is restored.
                if (getInvoiceSwitch(OrderCompleteActivity.this).isChecked()) {
                    setIsInvoice(OrderCompleteActivity.this, 1);
                    getFormLayout(OrderCompleteActivity.this).setVisibility(View.VISIBLE);
                    getContentLayout(OrderCompleteActivity.this).setVisibility(View.GONE);
                    getCustomerPriceInput(OrderCompleteActivity.this).setText("");
                    getInvoiceUserEt(OrderCompleteActivity.this).setText("");
                    getInvoicePhoneEt(OrderCompleteActivity.this).setText("");
                    // When the price tag is 1, the rich-text price is filled in only if it is
                    // positive. For login type 2 the field stays empty.
                    if (getPriceTag(OrderCompleteActivity.this) == 1) {
                        if (getRichtextprice(OrderCompleteActivity.this) > 0) {
                            getCustomerPriceInput(OrderCompleteActivity.this).setText(DecimalUtils.formatTwoDecimals(getRichtextprice(OrderCompleteActivity.this)));
                        }
                    } else if (getLoginType(OrderCompleteActivity.this) == 2) {
                        getCustomerPriceInput(OrderCompleteActivity.this).setText("");
                    }
                } else {
                    setIsInvoice(OrderCompleteActivity.this, 0);
                    getFormLayout(OrderCompleteActivity.this).setVisibility(View.GONE);
                    getContentLayout(OrderCompleteActivity.this).setVisibility(View.VISIBLE);
                    getCustomerPriceInput(OrderCompleteActivity.this).setText("");
                    getInvoiceUserEt(OrderCompleteActivity.this).setText("");
                    getInvoicePhoneEt(OrderCompleteActivity.this).setText("");
                    // When the invoice is off, the commission value is filled in if positive.
                    // Delivery type 1 then overrides it with the rich-text price, even when that
                    // price is zero.
                    if (getPriceTag(OrderCompleteActivity.this) == 1) {
                        if (getUseCommBls(OrderCompleteActivity.this) > 0) {
                            getCustomerPriceInput(OrderCompleteActivity.this).setText(DecimalUtils.formatTwoDecimals(getUseCommBls(OrderCompleteActivity.this)));
                        }
                        if (getDeliveryType(OrderCompleteActivity.this) == 1) {
                            getCustomerPriceInput(OrderCompleteActivity.this).setText(DecimalUtils.formatTwoDecimals(getRichtextprice(OrderCompleteActivity.this)));
                        }
                    } else if (getLoginType(OrderCompleteActivity.this) == 2) {
                        getCustomerPriceInput(OrderCompleteActivity.this).setText("");
                    }
                }
                // This runs after the price field is set, so totals reflect the new value. The
                // purchaser and company list are reset on every toggle.
                calcPrices();
                setPurchaserForm(OrderCompleteActivity.this, "");
                getInvoiceUserTv(OrderCompleteActivity.this).setText(OrderCompleteActivity.this.getString(R.string.select_name));
                refreshInvoiceCompanies(OrderCompleteActivity.this);
            }
            else if (vid == R.id.isInvoiceLinesSwitch) {
                // The purchaser is cleared before the customer type data is rebuilt, so a
                // purchaser chosen under the previous mode is not kept.
                setPurchaserForm(OrderCompleteActivity.this, "");
                getInvoiceUserTv(OrderCompleteActivity.this).setText(OrderCompleteActivity.this.getString(R.string.select_name));
                if (getInvoiceLinesSwitch(OrderCompleteActivity.this).isChecked()) {
                    initCustomerTypeData(OrderCompleteActivity.this, 1);
                    getInvoiceShowForm(OrderCompleteActivity.this).setVisibility(View.VISIBLE);
                } else {
                    initCustomerTypeData(OrderCompleteActivity.this, 0);
                    getInvoiceShowForm(OrderCompleteActivity.this).setVisibility(View.GONE);
                }
            }
            else if (vid == R.id.tishi_weixin_web) {

                Intent intent = new Intent(Application.getInstance(), WebViewIndex.class);
                // The article id is fixed per help link, and the app's current language is
                // appended as a query parameter.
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
                // If no bank list is loaded yet, the order info is requested first. The menu opens
                // only if the list is non-empty when the second check runs, so a refresh that
                // fills it later needs another tap.
                if (getInvoiceBank(OrderCompleteActivity.this).length <= 0) {
                    refreshOrderInfoAction(OrderCompleteActivity.this);
                }
                if (getInvoiceBank(OrderCompleteActivity.this).length > 0) {

                    BottomMenu.show(OrderCompleteActivity.this, getInvoiceBank(OrderCompleteActivity.this), new OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {
                            getInvoiceBankBTv(OrderCompleteActivity.this).setText(text);

                        }
                    }).setShowCancelButton(true)
                            .setCancelButtonText(getString(R.string.app_cancel)).setCancelable(false);
                }

            }
            else if (vid == R.id.invoice_name_type_row) {
                if (getInvoiceNameType(OrderCompleteActivity.this).length > 0) {

                    BottomMenu.show(OrderCompleteActivity.this, getInvoiceNameType(OrderCompleteActivity.this), new OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {
                            getInvoiceNameTypeTv(OrderCompleteActivity.this).setText(text);
                            // The chosen index is stored along with the label, because later logic
                            // reads the index and not the text.
                            setInvoiceNameTypeIndex(OrderCompleteActivity.this, index);
                        }
                    }).setShowCancelButton(true)
                            .setCancelButtonText(getString(R.string.app_cancel)).setCancelable(false);
                }

            } else
            {
                // Any view id not matched above, including the preview ids, ends up here and
                // starts the camera task with cameraIndex.
                cameraTask(cameraIndex);
            }
        }
    }
}
