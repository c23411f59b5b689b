/*
 * Shows one order bill's details. onCreate checks for a logged-in user and a bill_id extra, binds
 * the views in initView, then loadOrderDetail asks the server for the bill. OrderBillCallback
 * parses the JSON reply and fills the order, goods and tiandaninfo text blocks, the optional
 * invoice row, an audit badge chosen by is_audit and the app language, and up to four payment
 * images. Each loaded payment image is appended to imageUrls and tagged with its index there.
 * PayImageClickListener reads that tag to open a full-screen preview of the whole list at the
 * tapped image. A server code of 9999 logs the user out and sends them to LoginActivity.
 */
package cn.fenberex.ridiamonds.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.ConfirmGrayToolbar;
import cn.fenberex.ridiamonds.View.SquareRelativeLayoutView;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;

import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.api.NetworkManager;
import app.log.RemoteLog;
import app.util.GlideUrlUtils;
import app.util.StatusBarHelper;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class OrderSingleView extends UserBaseActivity {
    public ConfirmGrayToolbar toolbar;
    /**
     * Bill to show, read from the "bill_id" intent extra; 0 means none was passed, and onCreate
     * then calls finish.
     */
    public int bill_id = 0;

    public TextView tiandanInfoText, goodsInfoText, orderInfoText, fapiaoInfoText;
    public LinearLayout invoiceInfoRow;

    public SquareRelativeLayoutView payImgageLay3;

    public ImageView ShenheIco, payImageView0, payImageView1, payImageView2, payImageView3;

    /**
     * Click handler set on each of the four payment image slots; it works out the preview start
     * index from the clicked view itself.
     */
    public class PayImageClickListener implements View.OnClickListener {
        public PayImageClickListener(int id) {
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.pay_imgage_lay0 || view.getId() == R.id.pay_imgage_lay1 ||
                    view.getId() == R.id.pay_imgage_lay2 || view.getId() == R.id.pay_imgage_lay3) {

                // Nothing opens until onSucceed has collected at least one payment image URL, so
                // taps before the reply arrives, or on a bill with no images, are ignored.
                if (imageUrls.size() > 0){

                    // Open the preview at the slot of the tapped image
                    int currentPos = 0;
                    // A loaded slot carries its position in imageUrls as its tag, which replaces
                    // the slot number when present.
                    if (view.getId() == R.id.pay_imgage_lay1)
                        currentPos = 1;
                    if (view.getId() == R.id.pay_imgage_lay2)
                        currentPos = 2;
                    if (view.getId() == R.id.pay_imgage_lay3)
                        currentPos = 3;
                    // For example, with pay_image0 empty and pay_image1 and pay_image2 set,
                    // imageUrls holds two URLs, slot 1 carries tag 0 and slot 2 carries tag 1, so
                    // tapping slot 2 opens the preview at index 1 rather than 2.
                    if (view.getTag() instanceof Integer)
                        currentPos = (Integer) view.getTag();

                    // The preview gets every collected URL, not only the tapped one, and starts at
                    // currentPos; its download button uses icon_download and the folder name
                    // "MyRiZuanImage".
                    ImagePreview.getInstance().setDownIconResId(R.drawable.icon_download)
                            .setFolderName("MyRiZuanImage")
                            .setContext(OrderSingleView.this)
                            .setImageList(imageUrls)
                            .setIndex(currentPos)
                            .start();
                }
            }
        }
    }

    /**
     * Payment image URLs in the order their slots were loaded; each loaded slot's tag is its index
     * here, so a URL must be appended right after its slot is tagged with the current size.
     */
    public ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * Binds views and listeners; it has to run before loadOrderDetail because the response
     * callback writes straight into these fields.
     */
    public void initView(){
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(v -> finish());

        payImgageLay3 = findViewById(R.id.payImgageLay3);

        fapiaoInfoText = findViewById(R.id.fapiaoinfoText);
        // Container of the invoice text, shown or hidden by the is_show_invoice_row value in the
        // reply.
        invoiceInfoRow = findViewById(R.id.fapiaoinfoLin);

        ShenheIco  = findViewById(R.id.ShenheIco);

        payImageView0 = findViewById(R.id.pay_imgage_lay0);
        payImageView1 = findViewById(R.id.pay_imgage_lay1);
        payImageView2 = findViewById(R.id.pay_imgage_lay2);
        payImageView3 = findViewById(R.id.pay_imgage_lay3);

        payImageView0.setOnClickListener(new PayImageClickListener(payImageView0.getId()));
        payImageView1.setOnClickListener(new PayImageClickListener(payImageView1.getId()));
        payImageView2.setOnClickListener(new PayImageClickListener(payImageView2.getId()));
        payImageView3.setOnClickListener(new PayImageClickListener(payImageView3.getId()));

        tiandanInfoText = findViewById(R.id.tiandaninfoText);
        goodsInfoText = findViewById(R.id.goodsinfoText);
        orderInfoText = findViewById(R.id.orderinfoText);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_single_view);
        StatusBarHelper.setLightStatusBar(this);
        // A missing bill_id extra defaults to 0, which the check below treats as no bill.
        bill_id = getIntent().getExtras().getInt("bill_id", 0);

        // A user id of 0 means nobody is logged in, so the login screen opens and this one
        // finishes.
        if (Application.getInstance().getUserId() == 0){
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }

        if (bill_id == 0)
            finish();

        this.initView();

        loadOrderDetail();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, with repeat count 0, finishes; the event still goes on to the
        // superclass handler afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends bill_id as a string parameter under the code12 tag; that tag comes back as what in
     * OrderBillCallback, which fills the screen only for it.
     */
    public final void loadOrderDetail(){
        HashMap<String, Object> params = new HashMap<String ,Object>();
        params.put("bill_id", String.valueOf(bill_id));
        requestNetworkOnly(NetworkManager.code12, "orderbill/content", params, new OrderBillCallback());
    }

    /**
     * Handles the reply to loadOrderDetail; any exception while parsing or binding, such as a
     * missing JSON key, is caught in onSucceed and reported to RemoteLog instead of crashing the
     * screen.
     */
    public class OrderBillCallback implements OnResponseListener<String>  {

        @Override
        public void onStart(int what) {
            WaitDialog.show(OrderSingleView.this, "");
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Only an HTTP 200 reply is read; other statuses reaching onSucceed produce no
            // message.
            if (response.responseCode() == 200) {
                String a = response.get();

                try {
                    if (a != null && a.length() > 0) {
                        JSONObject res = new JSONObject(a);

                        // The body must be a JSON object with an int code and a string msg; getInt
                        // and getString throw when either is missing, which ends in the catch
                        // below.
                        int code = res.getInt("code");
                        String msg = res.getString("msg");

                        if (Application.debugLog)
                            System.out.println(a);

                        if (code == 200){

                            if (what == NetworkManager.code12) {

                                JSONObject jsonData = res.getJSONObject("data");

                                // Newlines become <br /> before Html.fromHtml because HTML
                                // rendering treats a raw newline as ordinary whitespace, so line
                                // breaks sent by the server would otherwise be lost.
                                orderInfoText.setText(Html.fromHtml(jsonData.getString("orderinfo").replace("\n","<br />")));
                                goodsInfoText.setText(Html.fromHtml(jsonData.getString("goodsinfo").replace("\n","<br />")));
                                tiandanInfoText.setText(Html.fromHtml(jsonData.getString("tiandaninfo").replace("\n","<br />")));

                                // A positive is_show_invoice_row shows the row and fills it from
                                // fapiaoinfo; zero or less hides it, and fapiaoinfo is then not
                                // read.
                                if (jsonData.getInt("is_show_invoice_row") > 0){

                                    getInvoiceInfoRow(OrderSingleView.this).setVisibility(View.VISIBLE);
                                    fapiaoInfoText.setText(Html.fromHtml(jsonData.getString("fapiaoinfo").replace("\n","<br />")));


                                }else{
                                    getInvoiceInfoRow(OrderSingleView.this).setVisibility(View.GONE);
                                }


                                // Chinese locales get the Chinese audit badges, all others the English ones
                                if (Application.getInstance().getLanguage().equals("zh-cn") ||
                                        Application.getInstance().getLanguage().equals("zh-CN") ||
                                        Application.getInstance().getLanguage().equals("default")) {

                                    // is_audit 2 picks the order_bill_not badge, 1 the
                                    // order_bill_yes badge, and any other value the order_bill_dsh
                                    // badge.
                                    if (jsonData.getInt("is_audit") == 2){
                                        Glide.with(OrderSingleView.this)
                                                .load(R.drawable.order_bill_not_ico)
                                                .into(ShenheIco);
                                    }else if (jsonData.getInt("is_audit") == 1){
                                        Glide.with(OrderSingleView.this)
                                                .load(R.drawable.order_bill_yes_ico)
                                                .into(ShenheIco);
                                    }else{
                                        Glide.with(OrderSingleView.this)
                                                .load(R.drawable.order_bill_dsh_ico)
                                                .into(ShenheIco);
                                    }

                                }else{

                                    // Same is_audit mapping as above, using the _en badge
                                    // variants.
                                    if (jsonData.getInt("is_audit") == 2){
                                        Glide.with(OrderSingleView.this)
                                                .load(R.drawable.order_bill_not_en_ico)
                                                .into(ShenheIco);
                                    }else if (jsonData.getInt("is_audit") == 1){
                                        Glide.with(OrderSingleView.this)
                                                .load(R.drawable.order_bill_yes_en_ico)
                                                .into(ShenheIco);
                                    }else{
                                        Glide.with(OrderSingleView.this)
                                                .load(R.drawable.order_bill_dsh_en_ico)
                                                .into(ShenheIco);
                                    }

                                }

                                // An empty pay_imageN leaves that slot untouched with no Integer
                                // tag; otherwise the image loads into the slot, with img_error
                                // shown if loading fails.
                                if (!jsonData.getString("pay_image0").isEmpty()) {
                                    Glide.with(OrderSingleView.this)
                                            .load(GlideUrlUtils.getImageUrl(jsonData.getString("pay_image0")))
                                            .error(R.drawable.img_error)
                                            .into(payImageView0);

                                    // The tag is set before the add, so it equals the new URL's
                                    // index: if this is the first loaded image, the list is empty,
                                    // the tag is 0 and the URL becomes element 0.
                                    payImageView0.setTag(imageUrls.size());
                                    imageUrls.add(GlideUrlUtils.getImageUrl(jsonData.getString("pay_image0")));
                                }

                                if (!jsonData.getString("pay_image1").isEmpty()) {
                                    Glide.with(OrderSingleView.this)
                                            .load(GlideUrlUtils.getImageUrl(jsonData.getString("pay_image1")))
                                            .error(R.drawable.img_error)
                                            .into(payImageView1);

                                    payImageView1.setTag(imageUrls.size());
                                    imageUrls.add(GlideUrlUtils.getImageUrl(jsonData.getString("pay_image1")));
                                }

                                if (!jsonData.getString("pay_image2").isEmpty()) {
                                    Glide.with(OrderSingleView.this)
                                            .load(GlideUrlUtils.getImageUrl(jsonData.getString("pay_image2")))
                                            .error(R.drawable.img_error)
                                            .into(payImageView2);

                                    payImageView2.setTag(imageUrls.size());
                                    imageUrls.add(GlideUrlUtils.getImageUrl(jsonData.getString("pay_image2")));

                                }

                                // Only the fourth slot's container is shown or hidden; slots 0 to
                                // 2 stay visible even when they have no image.
                                if (!jsonData.getString("pay_image3").isEmpty()) {
                                    getPayImageLayout3(OrderSingleView.this).setVisibility(View.VISIBLE);
                                    Glide.with(OrderSingleView.this)
                                            .load(GlideUrlUtils.getImageUrl(jsonData.getString("pay_image3")))
                                            .error(R.drawable.img_error)
                                            .into(payImageView3);

                                    payImageView3.setTag(imageUrls.size());
                                    imageUrls.add(GlideUrlUtils.getImageUrl(jsonData.getString("pay_image3")));
                                }else{
                                    getPayImageLayout3(OrderSingleView.this).setVisibility(View.GONE);
                                }


                            }


                        }else if (code == 9999) {
                            // Code 9999 ends the session: the user is logged out locally and sent
                            // to the login screen, and this activity closes.
                            Application.getInstance().logout();

                            Intent intent = new Intent(OrderSingleView.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }else {

                            // Any other server code shows the server's msg for 1000 ms.
                            TipDialog.show(OrderSingleView.this, msg, TipDialog.TYPE.SUCCESS).setTipTime(1000);
                        }


                    } else {

                        // A null or empty body is reported as a connection error.
                        TipDialog.show(OrderSingleView.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
                    }
                }catch (Exception e){
                    if (Application.debugLog) {
                        e.printStackTrace();
                    }

                    RemoteLog.sendError(e.getMessage());
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {

            // Only a NetworkError produces a message; other exception types show nothing.
            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError)
                TipDialog.show(OrderSingleView.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
        }
    }

    /**
     * Static accessors used by OrderBillCallback; each only returns the field of the given
     * activity.
     */
    public static SquareRelativeLayoutView getPayImageLayout3(OrderSingleView view) {
        return  view.payImgageLay3;
    }

    public static LinearLayout getInvoiceInfoRow(OrderSingleView view) {
        return  view.invoiceInfoRow;
    }

}
