package cn.fenberex.ridiamonds.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import app.api.NetworkManager;
import app.common.model.GoodsCommission;
import app.util.DecimalUtils;
import app.util.GlideUrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import app.net.RequestCodes;

public class OrderCompleteActivity extends UserBaseActivity implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks{
    public TextView openingBankText;
    public TextView anonymousPriceText;
    public TextView lookServicePriceText;
    public RelativeLayout contentLayout;
    public TextView titleText;
    public TextView hintText;
    public TextView payableText;
    public EditText amountInput;
    public Button submitButton;
    public EditText extraInput;
    public TextView detailText;
    public EditText dealPriceEdit;
    public TextView priceText;
    public RelativeLayout addressLayout;
    public TextView accountPriceText;
    public TextView fapiaoNameText;
    public TextView costView;
    public EditText caratInput;
    public EditText otherTaxEdit;
    public EditText bankInput;
    public ImageView backImage;
    public LinearLayout infoLayout;
    public int selectedIndex;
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
    public JSONObject orderJson;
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
    public EditText bankAccountInput;
    public ImageView goodsImage;
    public EditText amountInputF;
    public ImageView goodsImageView0;
    public EditText amountInputG;
    public TextView noticeText;
    public TextView tipText;
    public TextView remarkText;
    public TextView itemLabelC;
    public int pageState = 0;
    public Map<Integer, String> imageIdMap = new HashMap<>();
    public Double exchangeRate = 1.0;
    public int pageNumber = 1;
    public String orderStatus;
    public String invoiceTitle;
    public String bankName2;
    public double basePrice;
    public int countdownState;
    public String bankName;
    public String imageUrl3;
    public String imageUrl2;
    public String addressId;
    public String selectedName;
    public int customerId2;
    public int couponCount;
    public double commissionRate;
    public Map<Integer, String> bankMap;
    public int invoiceType;
    public int invoiceKind;
    public int costMultiplier;
    public double privatePrice;
    public int couponPrice;
    public int minPriceFlag;
    public ArrayList<GoodsCommission> commissionTiers;
    public double companyFlag;
    public int selectCount;
    public boolean hasMinPrice;
    public ButtonCountdownTimer countDownTimer;

    public class LocalBroadcastReceiver extends BroadcastReceiver {
        public String actionName = "com.example.broadcasttest.LOCAL_BROADCAST";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only intents with exactly this action are handled. Other broadcasts delivered to
            // this receiver are ignored.
            if (actionName.equals(action)) {
                String resson = intent.getStringExtra("IntentType");

            }
        }
    }

    public void SendGoToorderData(View view){
        // 0 means no customer has been selected.
        if(customerId2==0){
            showMessage("",getString(R.string.sleect_kehu_info));
            return;
        }
        // Quantity and weight must be non-empty and numeric before any price parsing happens
        // further down.
        if(caratInput.getText().toString().length()==0||!isNumeric(caratInput.getText().toString())){
            showMessage("",getString(R.string.shuru_jy_zhongliang));
            return;
        }
        if(bankInput.getText().toString().length()==0||!isNumeric(bankInput.getText().toString())){
            showMessage("",getString(R.string.shuru_jy_number));
            return;
        }
        if(dealPriceEdit.getText().toString().isEmpty()||!isNumeric(dealPriceEdit.getText().toString())){
            showMessage("",getString(R.string.shuru_jy_prices));
            return;
        }
        if (priceText.getText().toString().length()==0||!isNumeric(priceText.getText().toString())){
            showMessage("",getString(R.string.shuru_jy_prices));
            return;
        }
        // Whatever the invoice kind, an invoice request needs the title field. Kind 1 additionally
        // requires the name, tax number, address, phone, bank and account checked below.
        if(invoiceType==1 && invoiceKind ==2 && amountInputF.getText().toString().isEmpty()){
            showMessage("",getString(R.string.pls_tianxie_fptt_name));
            return;
        }
        if(invoiceType==1 && invoiceKind ==1 && amountInputF.getText().toString().isEmpty()){
            showMessage("",getString(R.string.pls_tianxie_fptt_name));
            return;
        }
        if(invoiceType==1 && invoiceKind ==1 && (fapiaoNameText.getText().toString().equals(getString(R.string.select_name))||fapiaoNameText.getText().toString().isEmpty())){
            showMessage("",getString(R.string.pls_fapiao_name));
            return;
        }
        if(invoiceType==1 && invoiceKind ==1 && amountInputB.getText().toString().isEmpty()){
            showMessage("",getString(R.string.pls_shuru_nashuiren_number));
            return;
        }
        if(invoiceType==1 && invoiceKind ==1 && amountInputD.getText().toString().isEmpty()){
            showMessage("",getString(R.string.pls_shuru_gongsi_address));
            return;
        }
        if(invoiceType==1 && invoiceKind ==1 && amountInputC.getText().toString().isEmpty()){
            showMessage("",getString(R.string.pls_shuru_gongsi_phone));
            return;
        }
        if(invoiceType==1 && invoiceKind ==1 && openingBankText.getText().toString().isEmpty()){
            showMessage("",getString(R.string.pls_shuru_kaihu_bank));
            return;
        }
        if(invoiceType==1 && invoiceKind ==1 && bankAccountInput.getText().toString().isEmpty()){
            showMessage("",getString(R.string.pls_shuru_kaihu_bank_acc));
            return;
        }
        // When no invoice is requested and costMultiplier is 1, a deduction amount must be
        // entered.
        if(invoiceType==0 && costMultiplier ==1 && amountInputG.getText().toString().isEmpty()){
            showMessage("",getString(R.string.pls_shurudikou_jine));
            return;
        }
        // orderStatus and invoiceTitle must be non-null here. Empty means the payment type or the
        // settlement type has not been chosen yet.
        if(orderStatus.isEmpty()){
            showMessage("",getString(R.string.select_fukuan_type));
            return;
        }else if(invoiceTitle.isEmpty()){
            showMessage("",getString(R.string.shuru_jz_type));
            return;
        }
        // Slots 0 to 3 of bankMap hold local paths chosen in the picker. Each proof image needs
        // either a local path or an existing remote URL. All four keys must be present with
        // non-null values, or get(...).isEmpty() throws.
        if(bankMap.get(0).isEmpty() && imageUrl3.isEmpty()){
            showMessage("",getString(R.string.shuru_shouchu_img_hint));
            return;
        }
        if(bankMap.get(1).isEmpty() && imageUrl2.isEmpty()){
            showMessage("",getString(R.string.select_jy_jietu_hint));
            return;
        }
        if(bankMap.get(2).isEmpty() && bankName.isEmpty()){
            showMessage("",getString(R.string.kehu_uodata_imgtis));
            return;
        }
        if(bankMap.get(3).isEmpty() && addressId.isEmpty()){
            showMessage("",getString(R.string.pls_liaotian_pignzheng));
            return;
        }
        // Double.valueOf throws NumberFormatException if the payable text is empty or not numeric.
        // Nothing in this method catches it.
        Double priceFaf=Double.valueOf(payableText.getText().toString());
        // Cleared on every submit so checkMinPrice starts from a known state.
        hasMinPrice=false;

        // Only checked when couponPrice is positive and equals the current user id. For any other
        // user the flag keeps its earlier value.
        if(couponPrice>0 && couponPrice == Application.getInstance().getUserId()) {
            // 成交价低于私价的1.02倍时做标记
            if (DecimalUtils.roundToTwoDecimalsFromString(dealPriceEdit.getText().toString()) < DecimalUtils.roundToTwoDecimals(privatePrice * 1.02)) {
                minPriceFlag = 1;
            }
        }
        // Reached only after every check above has passed. Each check shows its message and
        // returns, so the user sees one problem at a time, in this order.
        checkMinPrice();
    }

    public final void updateSummary() {
        try {
            // The return value is not used, so the cost section is shown regardless of the result.
            Application.getInstance().hasUserAction("show_cost_price");
            addressLayout.setVisibility(View.VISIBLE);
            String detailStr = "";

            detailStr +=  getString(R.string.this_goods_sns)+"："+goodsSnsView.getText().toString()+"\r\n";
            detailStr +=  getString(R.string.select_jyshuliang)+"："+bankInput.getText().toString()+" pc/pcs\r\n";
            detailStr +=  getString(R.string.select_jy_zls)+"："+caratInput.getText().toString()+" ct\r\n";
            detailStr +=  getString(R.string.select_price_type)+"："+priceTypeView.getText().toString()+"\r\n";
            detailStr +=  getString(R.string.select_kehu)+"："+countView.getText().toString()+"\r\n";
            detailStr +=  getString(R.string.zuizong_chengjiao_price)+" ("+ bankName2 +")："+ DecimalUtils.formatTwoDecimalsFromString(dealPriceEdit.getText().toString()) +"\r\n";
            if(invoiceType==1 && invoiceKind ==2)
                detailStr +=  getString(R.string.other_tac_title)+" ("+ bankName2 +")："+ DecimalUtils.formatTwoDecimalsFromString(otherTaxEdit.getText().toString()) +"\r\n";
            detailStr +=  getString(R.string.select_zuizong_price)+" ("+ bankName2 +")："+DecimalUtils.formatTwoDecimalsFromString(priceText.getText().toString())+"\r\n";
            detailStr += getString(R.string.jiaozhang_price)+" ("+ bankName2 +")："+ DecimalUtils.formatTwoDecimalsFromString( accountPriceText.getText().toString()) +"\r\n";

            double shouxfeiPrice=DecimalUtils.roundToTwoDecimalsFromString(extraInput.getText().toString());
            double otherFeiPrice=DecimalUtils.roundToTwoDecimalsFromString(amountInput.getText().toString());
            // The fee and other-cost lines appear only when the amount is positive. The
            // empty-to-"0" fallback keeps the formatter from receiving an empty string.
            if(shouxfeiPrice>0)
                detailStr +=  getString(R.string.select_jy_shouxufei)+" ("+ bankName2 +")："+DecimalUtils.formatTwoDecimalsFromString(extraInput.getText().toString().isEmpty()?"0":extraInput.getText().toString())+"\r\n";
            if(otherFeiPrice>0)
                detailStr +=  getString(R.string.select_jy_otherprice)+" ("+ bankName2 +")："+DecimalUtils.formatTwoDecimalsFromString(amountInput.getText().toString().isEmpty()?"0":amountInput.getText().toString())+"\r\n";
            // The coupon shows as a negative amount formatted from commissionRate.
            if(couponCount>0)
                detailStr += getString(R.string.coupons)+" ("+ bankName2 +")："+"-"+ DecimalUtils.formatTwoDecimals( commissionRate) +"\r\n";

            // Every amount goes through the same two-decimal rounding, so the margin below works
            // on rounded values.
            double costPrice = DecimalUtils.roundToTwoDecimalsFromString(costView.getText().toString());//原价
            double dealPrice = DecimalUtils.roundToTwoDecimalsFromString(dealPriceEdit.getText().toString());
            double zhongjiePrice = DecimalUtils.roundToTwoDecimalsFromString(priceText.getText().toString());
            double otherTacPrice = DecimalUtils.roundToTwoDecimalsFromString(otherTaxEdit.getText().toString());
            double otherPrice = DecimalUtils.roundToTwoDecimalsFromString(amountInput.getText().toString());//其他费用
            double shouxufeiPrice = DecimalUtils.roundToTwoDecimalsFromString(extraInput.getText().toString());//收续费用
            double pingtaiService = DecimalUtils.roundToTwoDecimalsFromString(itemLabelC.getText().toString());//平台服务费

            // Margin in percent of cost, after taxes and fees are taken off the deal price. For
            // example, deal 1100, tax 0, other 50, fee 50 and cost 900 gives (1000 - 900) / 900 *
            // 100 ≈ 11.11. Because these are doubles, a cost of 0 does not throw. It yields an
            // infinite or NaN value, and NaN matches no tier.
            double bl= ((dealPrice-otherTacPrice-otherPrice-shouxufeiPrice)-costPrice)/costPrice*100;

            // Reset before the search so a margin that matches no tier leaves 0 and not the
            // previous call's rate.
            basePrice =0;
            if (commissionTiers.size()>0) {
                for (int k=0;k<commissionTiers.size();k++){
                    double startValue = commissionTiers.get(k).getStart(); // 区间起始（开区间）
                    double endValue = commissionTiers.get(k).getEnd();   // 区间结束（闭区间）
                    double blValue = commissionTiers.get(k).getRate();
                    // Each tier is open at its start and closed at its end. A margin of exactly 10
                    // falls in (5, 10], not in (10, 20]. The first matching tier in list order
                    // wins, so overlapping tiers resolve by order.
                    if ((bl > startValue) && bl <= endValue) {
                        basePrice = blValue;
                        break; // 找到匹配区间即可退出循环
                    }
                }
            }


            // getInt throws JSONException if "is_niming" is missing. The catch below then drops
            // the whole summary, because the text is only set at the end.
            if(orderJson.getInt("is_niming")>0)
                detailStr +=  getString(R.string.niming_gm_fuwufei)+"："+DecimalUtils.formatTwoDecimalsFromString(anonymousPriceText.getText().toString()) +"\r\n";
            if(companyFlag>0)
                detailStr +=  getString(R.string.looks_gm_fuwufei)+"："+DecimalUtils.formatTwoDecimalsFromString(lookServicePriceText.getText().toString()) +"\r\n";
            // The platform fee is printed as entered, not reformatted to two decimals.
            if(pingtaiService>0)
                detailStr +=  getString(R.string.platform_service_price)+"："+itemLabelC.getText().toString() +"\r\n";
            detailStr +=  getString(R.string.ticheng_commission_bl)+" (%)："+DecimalUtils.formatTwoDecimalsFromString(billIdView.getText().toString())+"\r\n";
            detailStr +=  getString(R.string.commission_price_je)+" ("+bankName2+")："+DecimalUtils.formatTwoDecimalsFromString(commissionPriceText.getText().toString())+"\r\n";
            detailStr +=  getString(R.string.org_commission_bl)+" (%)："+DecimalUtils.formatTwoDecimalsFromString(orgCommissionBlText.getText().toString())+"\r\n";
            detailStr +=  getString(R.string.org_commission_price)+" ("+bankName2+")："+DecimalUtils.formatTwoDecimalsFromString(orgCommissionPriceText.getText().toString())+"\r\n";
            detailStr +=  getString(R.string.fukuan_type_title)+"："+amountView2.getText().toString()+"\r\n";
            detailStr +=  getString(R.string.select_jz_fangshi)+"："+companyView.getText().toString()+"\r\n";
            // Resets the countdown state before the timer starts.
            countdownState= 0;
            // A new 10-second timer ticking once per second is bound to the submit button every
            // time the summary is built. The earlier timer is not cancelled here.
            countDownTimer = new ButtonCountdownTimer(submitButton, 10000L, 1000L);
            // 开始倒计时
            countDownTimer.start();

            // Remote URLs already on the order are shown only when non-empty. Slots replaced by a
            // local pick were cleared in the picker callback, so those keep the locally loaded
            // image.
            if(!imageUrl3.isEmpty())Glide.with(this).load(GlideUrlUtils.getImageUrl(imageUrl3)).placeholder(R.drawable.moren_goodsimg).into(goodsImageView3);
            if(!bankName.isEmpty())Glide.with(this).load(GlideUrlUtils.getImageUrl(bankName)).placeholder(R.drawable.moren_goodsimg).into(goodsImage);
            if(!imageUrl2.isEmpty())Glide.with(this).load(GlideUrlUtils.getImageUrl(imageUrl2)).placeholder(R.drawable.moren_goodsimg).into(deleteIcon);
            if(!addressId.isEmpty())Glide.with(this).load(GlideUrlUtils.getImageUrl(addressId)).placeholder(R.drawable.moren_goodsimg).into(goodsImageView0);
            // Set only after all lines are built, so a failure part-way leaves the previous text
            // in place.
            detailText.setText(detailStr);

            // Adds no extra spacing and doubles the line height so the summary lines are spaced
            // apart.
            detailText.setLineSpacing(1.0f,2.0f);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called while the activity is being created, because activity result launchers have
     * to be registered before the activity is started.
     */
    public final ActivityResultLauncher<Intent> createImagePickerLauncher() {
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Any result other than RESULT_OK, such as a cancelled picker, leaves all images
                // and paths unchanged.
                if (result.getResultCode() == RESULT_OK) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(result.getData());

                    try {
                        for (LocalMedia media : selectList) {
                            // Entries with an empty real path are skipped. The real path is what
                            // gets stored for upload, while the compressed path is only used for
                            // display.
                            if (!media.getRealPath().isEmpty()) {
                                // Marks that at least one image was picked in this session.
                                OrderCompleteActivity.setPickerStep(OrderCompleteActivity.this, 1);
                                // The pick type selects the slot: 113 → 0, 115 → 1, 116 → 2, 117 →
                                // 3. Any other value is ignored. Clearing the matching remote URL
                                // makes the new local image take its place. If several images come
                                // back, the last one overwrites the slot.
                                if (OrderCompleteActivity.getImagePickType(OrderCompleteActivity.this) == 113) {
                                    OrderCompleteActivity.setSoldImageUrl(OrderCompleteActivity.this, "");
                                    OrderCompleteActivity.getImagePathMap(OrderCompleteActivity.this).put(0,media.getRealPath());
                                    Glide.with(OrderCompleteActivity.this).load(media.getCompressPath()).placeholder(R.drawable.moren_goodsimg).into(OrderCompleteActivity.getSoldImageView(OrderCompleteActivity.this));
                                    Glide.with(OrderCompleteActivity.this).load(media.getCompressPath()).placeholder(R.drawable.moren_goodsimg).into(OrderCompleteActivity.getSoldImagePreview(OrderCompleteActivity.this));
                                } else if (OrderCompleteActivity.getImagePickType(OrderCompleteActivity.this) == 115) {
                                    OrderCompleteActivity.setTradeScreenshotUrl(OrderCompleteActivity.this, "");
                                    OrderCompleteActivity.getImagePathMap(OrderCompleteActivity.this).put(1,media.getRealPath());
                                    Glide.with(OrderCompleteActivity.this).load(media.getCompressPath()).placeholder(R.drawable.moren_goodsimg).into(OrderCompleteActivity.getTradeScreenshotView(OrderCompleteActivity.this));
                                    Glide.with(OrderCompleteActivity.this).load(media.getCompressPath()).placeholder(R.drawable.moren_goodsimg).into(OrderCompleteActivity.getTradeScreenshotPreview(OrderCompleteActivity.this));
                                } else if (OrderCompleteActivity.getImagePickType(OrderCompleteActivity.this) == 116) {
                                    OrderCompleteActivity.setCustomerImageUrl(OrderCompleteActivity.this, "");
                                    OrderCompleteActivity.getImagePathMap(OrderCompleteActivity.this).put(2,media.getRealPath());
                                    Glide.with(OrderCompleteActivity.this).load(media.getCompressPath()).placeholder(R.drawable.moren_goodsimg).into(OrderCompleteActivity.getCustomerImageView(OrderCompleteActivity.this));
                                    Glide.with(OrderCompleteActivity.this).load(media.getCompressPath()).placeholder(R.drawable.moren_goodsimg).into(OrderCompleteActivity.getCustomerImagePreview(OrderCompleteActivity.this));
                                }else if (OrderCompleteActivity.getImagePickType(OrderCompleteActivity.this) == 117) {
                                    OrderCompleteActivity.setChatProofUrl(OrderCompleteActivity.this, "");
                                    OrderCompleteActivity.getImagePathMap(OrderCompleteActivity.this).put(3,media.getRealPath());
                                    Glide.with(OrderCompleteActivity.this).load(media.getCompressPath()).placeholder(R.drawable.moren_goodsimg).into(OrderCompleteActivity.getChatProofView(OrderCompleteActivity.this));
                                    Glide.with(OrderCompleteActivity.this).load(media.getCompressPath()).placeholder(R.drawable.moren_goodsimg).into(OrderCompleteActivity.getChatProofPreview(OrderCompleteActivity.this));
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

    public final void loadInvoiceList(int invoiceType) {
        // 0 means no invoice company applies, so no request is sent. Otherwise the value is sent
        // under the key "user_address_id", and the result goes to CouponCountCallback.
        if (invoiceType == 0) return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_address_id", invoiceType);
        requestNetworkOnly(RequestCodes.INVOICE_COMPANY_LIST,"myorder/get_fapiao_com_lsit", params, new CouponCountCallback());
    }

}
