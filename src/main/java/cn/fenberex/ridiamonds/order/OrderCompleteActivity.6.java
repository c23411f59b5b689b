package cn.fenberex.ridiamonds.order;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.ImageViewerActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.select.SelectCustomerCouponsActivity;

import com.bumptech.glide.Glide;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.SdkVersionUtils;

import app.api.NetworkManager;
import app.engine.ImageEngineFactory;
import app.util.DecimalUtils;
import app.util.GlideUrlUtils;
import app.util.StatusBarHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class OrderCompleteActivity extends UserBaseActivity implements EasyPermissions.PermissionCallbacks {

    public LocalBroadcastManager broadcastManager;
    public LocalBroadcastReceiver localReceiver;
    public IntentFilter broadcastFilter;

    public String currencySymbol = "$";
    public String currencyCode = "USD";
    public Double exchangeRate2 = 1d;

    public int imageIndex;
    public int couponCount;
    public int countdownState;
    public int orderId = 0;
    public int invoiceType2;
    public int goodsId, addressId2;
    public int couponPrice, customerId3;
    public PictureWindowAnimationStyle animationStyle;
    public PictureSelectorUIStyle pictureStyle;
    public int pendingPosition;

    public String bankName, invoiceTitle, companyName;
    public double commissionRate, totalWeight, minCouponProfit;
    public double minPrice, minPlainInvoicePrice;

    public int customerId2, invoiceType, invoiceKind, costUnit, costMultiplier, priceMode;

    public boolean isPaying;

    public double lateServicePrice, serviceFee;
    public int spanCount, couponDeduction;
    public String invoicePhone;
    public int moneySelectedIndex;
    public JSONArray accountArray;
    public JSONObject orderJson, billJson;
    public String[] invoiceTypes;
    public Map<Integer, String> bankMap;

    public TextView differenceText, actualPriceText, priceText,
            amountText, payableText, costView,
            countView, amountView3, summaryLabelA2, lookServicePriceText, fapiaoNameText,
            anonymousPriceText, itemLabelB, itemLabelC, itemLabelD, amountInputA, priceNoteText;  // 有优惠券的情况下 itemLabelB 可以用来显示该笔订单 实际使用的优惠券金额

    public EditText caratInput, bankInput, extraInput, accountInput,
            amountInput, actualPriceInput, otherTaxEdit,
            remarkInput, amountInputB, amountInputC, amountInputD, amountInputF, amountInputG, dealPriceEdit;
    public RelativeLayout addressLayout, companyLayout2, couponsRow;
    public ImageView arrowIcon, deleteIcon, checkIconG;
    public ButtonCountdownTimer countDownTimer;

    public ActivityResultLauncher<Intent> activityLauncher;

    public String[] companyNames;

    public class LocalBroadcastReceiver extends BroadcastReceiver {
        public String actionName = "com.example.broadcasttest.LOCAL_BROADCAST";

        @Override
        public void onReceive(Context context, Intent intent) {
            //判断广播消息
            if (actionName.equals(intent.getAction())) {
                // The extra is read but not acted on, so this broadcast currently changes nothing
                // on this screen.
                String intentType = intent.getStringExtra("IntentType");   //拿出传递内容
            }
        }
    }

    public final void registerLocalReceiver()
    {
        //1. 获取实例
        broadcastManager = LocalBroadcastManager.getInstance(this);
        //2、实例化
        localReceiver = new LocalBroadcastReceiver();
        //3、实例化意图过滤器并设置要广播的操作
        broadcastFilter = new IntentFilter();
        broadcastFilter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");
        //4、注册广播
        broadcastManager.registerReceiver(localReceiver, broadcastFilter);
    }

    public void checkStoragePermission(Activity activity) {
        try {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The permissions requested come from companyNames, not from the single permission
                // checked above. Any exception is only printed.
                ActivityCompat.requestPermissions(activity, companyNames, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void openPictureSelector(int position){
        moneySelectedIndex = position;

        int languageMode = 0;
        // Only English changes the picker language, to mode 2. Every other app language keeps the
        // default of 0.
        if(Application.getInstance().language.equals("en")){
            languageMode = 2;
        }

        PictureSelector.create(OrderCompleteActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(ImageEngineFactory.createEngine())
                .setPictureUIStyle(pictureStyle)
                .setPictureWindowAnimationStyle(animationStyle)
                .isWeChatStyle(isPaying)
                .isUseCustomCamera(true)
                .setLanguage(languageMode)
                .isPageStrategy(false)
                .setRecyclerAnimationMode(pendingPosition)
                .isWithVideoImage(false)
                .isMaxSelectEnabledMask(true)
                .setCustomCameraFeatures(259)
                .setCaptureLoadingColor(ContextCompat.getColor(this,R.color.app_color_blue))
                .maxSelectNum(1)
                .minSelectNum(1)
                .maxVideoSelectNum(1)
                .imageSpanCount(4)
                .isReturnEmpty(false)
                .closeAndroidQChangeWH(true)
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                .isAndroidQTransform(true)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .isOriginalImageControl(true)
                .isDisplayOriginalSize(true)
                .isEditorImage(true)
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .isEnablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(true)
                .setCameraImageFormat(".jpeg")
                .isCompress(true)
                .compressQuality(60)
                .synOrAsy(false)
                .hideBottomControls(true)
                .isGif(false)
                .circleDimmedLayer(false)
                .cutOutQuality(70)
                .minimumCompressSize(100)
                .forResult(activityLauncher);
    }

    public void submitOrder() {
        addressLayout.setVisibility(View.GONE);
        // A countdown state of 0 blocks submitting altogether. Only the layout is hidden in that
        // case.
        if(countdownState == 0){
            return;
        }

        // imageIndex is set to 1 right before sending and stops a second submit while one is
        // running. Nothing here resets it, so the code that handles the result has to clear it or
        // no further submit is possible.
        if(imageIndex>0){
            return;
        }

        WaitDialog.show(this,"");

        imageIndex = 1;
        HashMap<String, Object> params = new HashMap<>();

        params.put("cj_goods_weight", caratInput.getText().toString());
        params.put("cj_goods_number", bankInput.getText().toString());
        params.put("zzcj_price", priceText.getText().toString());

        params.put("poundage", extraInput.getText().toString());
        params.put("other_price", amountInput.getText().toString());
        params.put("profits", payableText.getText().toString());

        params.put("ct_shop_price", costView.getText().toString());

        params.put("cp_cost", "0.00");
        params.put("cp_gongfei", "0.00");

        params.put("note_content", accountInput.getText().toString());
        params.put("cp_profits", "0.00");
        params.put("luoshi_price", actualPriceInput.getText().toString());
        params.put("luoshi_profits", differenceText.getText().toString());
        params.put("other_tax", otherTaxEdit.getText().toString());


        params.put("service_price", itemLabelC.getText().toString());
        params.put("late_service_price", lateServicePrice);
        params.put("is_service_price", spanCount);
        params.put("is_look_service_price", couponDeduction);

        params.put("web_service_price", serviceFee);
        params.put("niming_service_price", anonymousPriceText.getText().toString());
        String invoiceName = fapiaoNameText.getText().toString();
        // The placeholder label means no invoice name was chosen, so it is sent as an empty string
        // instead of the label text.
        if(invoiceName.equals(getString(R.string.select_name))){
            invoiceName = "";
        }
        params.put("invoice_accounts_name", invoiceName);

        params.put("look_service_price", lookServicePriceText.getText().toString());
        params.put("deal_price", dealPriceEdit.getText().toString());
        params.put("invoice_cate", String.valueOf(invoiceKind));
        params.put("is_invoice", String.valueOf(invoiceType));
        params.put("is_invoice_lines", String.valueOf(costMultiplier));
        params.put("invoice_id", costUnit);
        params.put("invoice_looked_up", amountInputF.getText().toString());

        // The full company invoice fields are sent only for an invoiced order of kind 1. Every
        // other case sends those keys as empty strings, so the request always carries the same set
        // of keys.
        if(invoiceType == 1 && invoiceKind == 1) {
            params.put("invoice_taxpayers", amountInputB.getText().toString());
            params.put("invoice_phone", amountInputC.getText().toString());
            params.put("invoice_address", amountInputD.getText().toString());
            params.put("invoice_bank_acc", remarkInput.getText().toString());
            params.put("invoice_bank", summaryLabelA2.getText().toString());
            params.put("invoice_name_type", customerId3);
            params.put("invoice_type", itemLabelD.getText().toString());
            params.put("invoice_lines_remain", "");
            params.put("invoice_use_lines", "");

        }else{
            params.put("invoice_name_type", "");
            params.put("invoice_taxpayers", "");
            params.put("invoice_phone", "");
            params.put("invoice_address", "");
            params.put("invoice_bank_acc", "");
            params.put("invoice_bank", "");
            params.put("invoice_type", "");

            // Quota remaining and quota used are filled only when there is no invoice and the
            // quota flag is 1. In all other cases both keys are sent empty.
            if(invoiceType == 0 && costMultiplier == 1){
                params.put("invoice_lines_remain", amountInputA.getText().toString());
                params.put("invoice_use_lines", amountInputG.getText().toString()) ;
            }else {
                params.put("invoice_lines_remain", "");
                params.put("invoice_use_lines", "");
            }
        }

        // A new cached pool is created on every submit. Only one task runs on it, and the
        // imageIndex guard limits submits to one at a time.
        Executor executor = Executors.newCachedThreadPool();
        new SaveOrderTask(params).executeOnExecutor(executor);
    }

    // Shows the reason prompt when the deal price is below the allowed minimum
    public final void updatePriceNote() {
        double dealPrice = DecimalUtils.toDouble(dealPriceEdit.getText().toString());
        double generalMin = minPrice;
        double plainInvoiceMin = minPlainInvoicePrice;
        getString(R.string.qingzhuyi_min_price_pu);
        // With a price mode above 1 the minimums are per carat, so they are scaled by the carat
        // input. For example, a minimum of 100 and 2.5 carats gives 250.
        if (priceMode > 1) {
            generalMin *= DecimalUtils.toDouble(caratInput.getText().toString());
            plainInvoiceMin *= DecimalUtils.toDouble(caratInput.getText().toString());
        }
        // Treat the deal price as below the plain-invoice minimum when the invoice is the second
        // kind, or when there is no invoice and no quota is used. Otherwise it is checked against
        // the general minimum. The bit patterns of the two doubles are compared as longs. For
        // non-negative values this keeps the numeric order, but a negative deal price gives a
        // negative long and always compares as lower.
        if ((invoiceType == 1 && invoiceKind == 2 || invoiceType == 0 && costMultiplier == 0)
                && Double.doubleToLongBits(dealPrice) < Double.doubleToLongBits(plainInvoiceMin)) {
            priceNoteText.setText(getString(R.string.shenqingliyou));
        } else if (Double.doubleToLongBits(dealPrice) < Double.doubleToLongBits(generalMin)) {
            priceNoteText.setText(getString(R.string.shenqingliyou));
        } else {
            priceNoteText.setText(getString(R.string.data_note));
        }
    }

    public final void fetchCouponCount(String price) {
        // Coupons are not looked up when couponPrice holds the current user's id. The same check
        // hides the coupon row after a customer is picked.
        if(couponPrice > 0 && couponPrice == Application.getInstance().getUserId()){
            return ;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("address_id", customerId2);
        params.put("price", price);
        params.put("goods_buy_type", invoiceType2);
        params.put("goods_id", goodsId);
        requestNetworkOnly(NetworkManager.code14, "myorder/get_customer_coupons_count", params, new CouponCountCallback());
    }

    public final void updateCompanyLayoutVisibility() {
        if (invoiceType == 1 && invoiceKind == 2) {
            companyLayout2.setVisibility(View.VISIBLE);
        } else {
            companyLayout2.setVisibility(View.GONE);
        }
    }

    public void showMessageDialog(String title, String message) {
        MessageDialog.build(this).setStyle(DialogSettings.STYLE.STYLE_IOS).setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi)).setMessage(message)
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog dialog, View view) {
                return false;
            }
        }).show();
    }

    // Web addresses and local files open in different viewer modes
    public final void openImageViewer(String imagePath) {
        // Paths with no http or https scheme open as local files. Anything containing a scheme
        // opens in the web image mode.
        if (imagePath.indexOf("http://") == -1 && imagePath.indexOf("https://") == -1) {
            Intent intent = new Intent(this, ImageViewerActivity.class);
            intent.putExtra("ImageFile", imagePath);
            intent.putExtra("ImageType", "local");
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ImageViewerActivity.class);
            intent.putExtra("ImageFile", imagePath);
            intent.putExtra("ImageType", "html");
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode != RESULT_CANCELED){

            if(requestCode == 60000){
                if(customerId2 > 0){
                    loadInvoiceList(customerId2);
                }
            }

            // Request code 111 is ignored on purpose. Every other handled code is checked only
            // when the result was not cancelled.
            if (requestCode != 111) {
                if (requestCode == 1140) {
                    // Code 1140 returns the chosen customer. The old invoice fields are cleared
                    // before the new customer's invoice list loads, so details from the previous
                    // customer do not stay on screen.
                    int customerId = data.getIntExtra("address_id", 0);
                    if (customerId > 0) {

                        amountInputB.setText("");
                        amountInputC.setText("");
                        amountInputD.setText("");
                        remarkInput.setText("");
                        summaryLabelA2.setText("");
                        amountInputF.setText("");
                        amountView3.setText("");

                        loadInvoiceList(customerId);

                        String address_name = data.getStringExtra("address_name");
                        bankName = data.getStringExtra("weixin_code_img");
                        invoicePhone = data.getStringExtra("company_name");
                        addressId2 = data.getIntExtra("is_com_zhuti", 0);
                        if (customerId != 0) {
                            customerId2 = customerId;
                            countView.setText(address_name);
                            if(bankName.isEmpty()){
                                Glide.with(this).load(R.drawable.moren_goodsimg).into(checkIconG);
                            }else{
                                Glide.with(this).load(GlideUrlUtils.getImageUrl(bankName)).error(R.drawable.moren_goodsimg).into(checkIconG);
                            }

                            showInvoiceDialog();

                            // When totalWeight is set it acts as the threshold for coupons. The
                            // coupon row is shown only if the deal price reaches it and the
                            // payable amount is positive; otherwise any chosen coupon is dropped.
                            // Without a threshold, the coupon count is fetched from the server
                            // instead.
                            if (totalWeight > 0.0) {
                                double dealPrice = DecimalUtils.roundToTwoDecimalsFromString(dealPriceEdit.getText().toString());
                                double payableAmount = DecimalUtils.roundToTwoDecimalsFromString(payableText.getText().toString());
                                if ((dealPrice >= totalWeight) && (payableAmount > 0)) {
                                    if (couponPrice > 0 && couponPrice == Application.getInstance().getUserId()) {
                                        couponCount = 0;
                                        couponsRow.setVisibility(View.GONE);
                                    } else {
                                        couponsRow.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    couponCount = 0;
                                    couponsRow.setVisibility(View.GONE);
                                }

                            } else if (customerId2 > 0) {
                                fetchCouponCount(dealPriceEdit.getText().toString());
                            }
                        }

                        // A nonzero is_com_zhuti replaces the shown name with the returned company
                        // name and shows the company row.
                        if (addressId2 > 0) {
                            countView.setText(invoicePhone);
                            companyLayout2.setVisibility(View.VISIBLE);
                        } else {
                            companyLayout2.setVisibility(View.GONE);
                        }

                    }
                } else if (requestCode == 6000) {
                    // Code 6000 returns a coupon. Its price becomes commissionRate and its id is
                    // kept in couponCount, and prices are recalculated only when a real coupon id
                    // arrives.
                    int couponsId = data.getIntExtra("coupons_id", 0);
                    String couponPrice = data.getStringExtra("price");
                    if (couponsId > 0) {
                        itemLabelB.setText(DecimalUtils.formatTwoDecimalsFromString(couponPrice));
                        // Double.valueOf throws on a null or non-numeric price string, so the
                        // caller has to always send a number.
                        commissionRate = Double.valueOf(couponPrice);
                        couponCount = couponsId;
                        calcPrices();
                    }
                } else if (requestCode == 101) {
                    Toast.makeText(this, getString(R.string.app_setting_back),Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_complete);
        StatusBarHelper.init(this);

        Bundle bundle = getIntent().getExtras();
        // Without a positive order id the screen returns result 400 with status "no" and closes
        // before any view or receiver is set up.
        orderId = bundle.getInt("order_id");
        if(orderId <= 0){
            Intent intent = new Intent();
            intent.putExtra("status","no");
            setResult(400, intent);
            finish();
            return ;
        }

        // Slots 0 to 3 start out empty, so lookups by these indexes return "" and not null.
        bankMap.put(0, "");
        bankMap.put(1, "");
        bankMap.put(2, "");
        bankMap.put(3, "");

        invoiceTypes = new String[]{
                getString(R.string.company_yibannsr),
                getString(R.string.company_xiaoguimonsr)};

        initView();
        requestSaleOrderInfo();
        checkStoragePermission(this);
        // The storage permission is requested twice: once directly through ActivityCompat and once
        // through the EasyPermissions path.
        requestStoragePermission();
        // The receiver is registered last. onDestroy unregisters it without a null check, which
        // relies on onCreate having reached this line.
        registerLocalReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        //注销本地动态广播
        broadcastManager.unregisterReceiver(localReceiver);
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
    public void onBackPressed() {
        // Back always reports result 400 with status "no", the same as an invalid order id, so the
        // caller sees the order as not completed.
        Intent intent = new Intent();
        intent.putExtra("status","no");
        setResult(400, intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void selecCoupons(View view) {
        // The coupon picker opens only when the deal price meets the totalWeight threshold, the
        // payable amount meets minCouponProfit, and the payable amount is above zero. Each failed
        // check shows its own message.
        if (totalWeight > 0.0 && DecimalUtils.roundToTwoDecimalsFromString(dealPriceEdit.getText().toString()) < totalWeight) {
            showMessageDialog("", getString(R.string.youhuiquan_manzu_tishi));
            return;
        }
        if (minCouponProfit > 0.0 && DecimalUtils.roundToTwoDecimalsFromString(payableText.getText().toString()) < minCouponProfit) {
            showMessageDialog("", getString(R.string.danqianlirun_buzhichiyhq));
            return;
        }
        if (DecimalUtils.roundToTwoDecimalsFromString(payableText.getText().toString()) <= 0.0) {
            showMessageDialog("", getString(R.string.danqianlirun_buzhichiyhq));
            return;
        }
        // Coupons can be chosen only for CNY orders. For any other currency the tap does nothing.
        if (currencyCode.equals("CNY")) {
            Intent intent = new Intent(this, SelectCustomerCouponsActivity.class);
            String dealPrice = dealPriceEdit.getText().toString();
            // An empty deal price is sent as "0" so the picker always gets a number.
            String price = dealPrice.isEmpty() ? "0" : dealPrice;
            intent.putExtra("address_id", customerId2);
            intent.putExtra("rate_symbol", currencySymbol);
            intent.putExtra("goods_buy_type", invoiceType2);
            intent.putExtra("price", price);
            intent.putExtra("goods_id", goodsId);
            startActivityForResult(intent, 6000);
        }
    }
}
