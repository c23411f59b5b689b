package cn.fenberex.ridiamonds.company;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.UserBaseActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Form screen for a supplier's goods. An upload always runs first, its reply is parsed on the UI
 * thread, and only a successful upload starts the goods submit.
 */
public class SupplierGoodsFormActivity extends UserBaseActivity implements View.OnClickListener {

    public LocalBroadcastReceiver receiver;
    public IntentFilter intentFilter;

    public TextView titleView;
    public RelativeLayout countryLayout;

    public RelativeLayout contentLayout;

    public Button submitButton;
    public ListView attrList2;

    public JSONArray attributeValues;
    public ImageView cameraImageView;
    public EditText attr1Edit;
    public EditText attr2Edit;
    public EditText attr5Edit;
    public EditText attr6Edit;
    public RadioButton packingRadio;
    public RadioButton radioB;
    public RelativeLayout colorRow;
    public TextView agentGoodsText;
    public TextView attrValueText;

    public LinearLayout imageContainer;
    public LinearLayout formContainer;

    public EditText customPriceInput;
    public EditText customRateInput;
    public EditText sizeEndEdit;

    public TextView customTariffEdit;
    public EditText goodsWeightInput;

    public ImageView helpIcon;
    public EditText costEdit;
    public TextView goodsNumberInput;
    public TextView barcodeText;

    public TextView customGoodsTariffLabel;
    public JSONArray countriesJson;
    public int selectedIndex;

    public boolean isEditable=true;

    public int goodsId = 0;
    public int goodsType2 = 5;
    public int categoryId2 = 0;
    public int categoryId3 = 0;
    public int ecsidCounter = 0;
    public int goodsType3 = 0;
    public int goodsStatus = 0;
    public int imageUploaded=0;
    public String imageFilePath="";
    public int requestRate=700;
    public String brandId="";
    public String colorId="";
    public JSONArray attrTextList=new JSONArray();
    public JSONArray attrValueArray=new JSONArray();
    public int activeIndex=0;
    public int cityId=0;
    public int sizeFocusIndex=0;
    public int checkedState=0,loadCount=0,retryCount=0;

    public Map<Integer, String> customRateMap = new HashMap<>();
    public String country = "";

    /**
     * Handles the server reply to the goods submit. It runs on the UI thread, so it may show
     * dialogs directly.
     */
    public class GoodsSaveResultRunnable implements Runnable {
        public String val;

        public GoodsSaveResultRunnable(String param) {
            val = param;
        }

        @Override
        public void run() {
            try {
                // A null or empty reply means the request produced nothing, so the send-error tip
                // is shown instead of parsing.
                if (val != null && !val.isEmpty()) {
                    JSONObject json = new JSONObject(val);
                    String code = "";
                    // getString throws when "code" is absent. The catch below then swallows it, so
                    // no tip appears, but the broadcast after the try is still sent.
                    if (json.getString("code") != null) {
                        code = json.getString("code");
                    }
                    String msg = getString(R.string.data_abnormals);
                    if (json.getString("msg") != null) {
                        msg = json.getString("msg");
                    }
                    // The code is compared as a string, so a numeric 200 in the JSON also matches,
                    // because getString converts it.
                    if (code.equals("200")) {
                        SupplierGoodsFormActivity.setGoodsId(SupplierGoodsFormActivity.this, json.getJSONObject("data").getInt("goods_id"));
                        // Success is only reported when the server returns a positive goods id. A
                        // 200 reply with id 0 still counts as a data error.
                        if (SupplierGoodsFormActivity.getGoodsId(SupplierGoodsFormActivity.this) > 0) {
                            TipDialog.show(SupplierGoodsFormActivity.this, "ok", TipDialog.TYPE.SUCCESS).setTipTime(5);
                            // The remaining quota is only returned for, and only read on, an
                            // "add". Reading it on an edit would throw when the field is missing.
                            if(SupplierGoodsFormActivity.getAction(SupplierGoodsFormActivity.this).equals("add")) {
                                SupplierGoodsFormActivity.setRemainingNum(SupplierGoodsFormActivity.this, json.getJSONObject("data").getInt("remaining_num"));
                            }
                            // The counter is bumped before recalculate, so recalculate sees the
                            // new count.
                            SupplierGoodsFormActivity.setLoadCount2(SupplierGoodsFormActivity.this, SupplierGoodsFormActivity.getLoadCount2(SupplierGoodsFormActivity.this)+1);
                            SupplierGoodsFormActivity.recalculate(SupplierGoodsFormActivity.this);
                        } else {
                            TipDialog.show(SupplierGoodsFormActivity.this, getString(R.string.fun_goods_data_error), TipDialog.TYPE.ERROR).setTipTime(3000);
                        }
                    } else {
                        TipDialog.show(SupplierGoodsFormActivity.this, msg, TipDialog.TYPE.ERROR).setTipTime(3000);
                    }
                } else {
                    TipDialog.show(SupplierGoodsFormActivity.this, getString(R.string.send_goto_errors), TipDialog.TYPE.ERROR).setTipTime(3000);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            // This runs whatever the outcome, including parse failures, so listeners refresh their
            // goods message after every submit attempt.
            Intent localIntent = new Intent("com.example.broadcasttest.LOCAL_BROADCAST");
            localIntent.putExtra("IntentType", "UpdateAddGoodsMsg");
            SupplierGoodsFormActivity.getLocalBroadcastManager(SupplierGoodsFormActivity.this).d(localIntent);
        }
    }

    /**
     * Scrolls the form so that row N below the given layout is in view.
     */
    public class ScrollToViewRunnable implements Runnable {

        public LinearLayout aimLayout;

        public int N = 0;


        public ScrollToViewRunnable(LinearLayout layout, int val) {
            aimLayout = layout;
            N = val;
        }

        @Override
        public void run() {
            // The offset is the layout top plus N rows of 90 units each. For example, N = 2 gives
            // top + 2 × getUnitIndex(90).
            SupplierGoodsFormActivity.getScrollView(SupplierGoodsFormActivity.this).scrollTo(0, aimLayout.getTop() + SupplierGoodsFormActivity.getUnitIndex(SupplierGoodsFormActivity.this, 90) * N);

        }
    }

    /**
     * Uploads the certificate PDF or the first goods image off the UI thread. Every result is
     * posted back through the handler as UploadResultRunnable2.
     */
    public class FileUploadThread extends Thread {

        public FileUploadThread() {
        }

        @Override
        public void run() {
            try{
                if(SupplierGoodsFormActivity.getCertificateFileType(SupplierGoodsFormActivity.this).equals("pdf")){
                    if(!SupplierGoodsFormActivity.getFilePath(SupplierGoodsFormActivity.this).isEmpty()){
                        // Integer division in KB means a file over 2048 KB is rejected. A file of
                        // 2,098,175 bytes gives 2048 and still passes.
                        if(new File(SupplierGoodsFormActivity.getFilePath(SupplierGoodsFormActivity.this)).length()/1024>2048){
                            // This posts the "outPdfLength" marker rather than a server reply, so
                            // the result handler shows the PDF size dialog, and nothing is sent.
                            SupplierGoodsFormActivity.getUserBaseHandler(SupplierGoodsFormActivity.this).post(new UploadResultRunnable2("outPdfLength"));
                            return;
                        }
                    }
                }
                String urlPath = Application.getInstance().getApiHost()+"api/fileutils/update_file";
                com.yanzhenjie.nohttp.rest.Request request = NoHttp.createStringRequest(urlPath, RequestMethod.POST);
                // Every request carries the same identity headers plus the session cookie. The
                // server needs these to tie the file to the logged-in account.
                request.addHeader("RiDiamonds-Token", Application.getInstance().getTokenValue());
                request.addHeader("RiDiamonds-Device-Type", "android");
                request.addHeader("RiDiamonds-AppId", Application.getInstance().appId);
                request.addHeader("RiDiamonds-AppAccount", Application.getInstance().appAccount);
                request.addHeader("RiDiamonds-AppKeyAccess", Application.getInstance().appKeyAccess);
                request.addHeader("RiDiamonds-Version", Application.getInstance().appVersion);
                request.addHeader("RiDiamonds-Device-UniqueID", Application.getInstance().uniqueId);
                request.addHeader("RiDiamonds-Country", Application.getInstance().country);
                request.addHeader("RiDiamonds-Province", Application.getInstance().province);
                request.addHeader("RiDiamonds-City", Application.getInstance().city);
                request.addHeader("RiDiamonds-Lang", Application.getInstance().getLanguage());
                request.addHeader("Cookie", "ecsid=" + Application.getInstance().sessionId);
                request.add("lang", Application.getInstance().getLanguage());
                request.add("certificateFileType", SupplierGoodsFormActivity.getCertificateFileType(SupplierGoodsFormActivity.this));
                // The file_type field must agree with certificateFileType, because the server
                // decides from it how to treat the file.
                if(SupplierGoodsFormActivity.getCertificateFileType(SupplierGoodsFormActivity.this).equals("pdf")){
                    request.add("file_type", "pdf");
                    request.add("file", new File(SupplierGoodsFormActivity.getFilePath(SupplierGoodsFormActivity.this)));

                }else{
                    request.add("file_type", "image");
                    // When the first image path is empty, no file part is attached and the request
                    // is still sent.
                    if(!((String) SupplierGoodsFormActivity.getParamMap(SupplierGoodsFormActivity.this).get("goodsimglist0")).isEmpty()){
                        File file=new File((String) SupplierGoodsFormActivity.getParamMap(SupplierGoodsFormActivity.this).get("goodsimglist0"));
                        // images over 2 MB are replaced by the prepared photo file
                        if(file.length()/1024>2*1024){
                            request.add("file", SupplierGoodsFormActivity.getPhotoFile(SupplierGoodsFormActivity.this));
                        }else{
                            request.add("file", file);
                        }
                    }

                }
                request.setSSLSocketFactory(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultSSLSocketFactory());
                request.setHostnameVerifier(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultHostnameVerifier());
                Response result = NoHttp.startRequestSync(request);
                String data = "";
                // data stays empty unless the request succeeded and the returned value passes the
                // check. An empty value is shown as a connection error.
                if (result.isSucceed()) {
                    String value = (String) result.get();
                    if (app.log.ValidatorUtil.check(value)) {
                        data = value;
                    }
                }
                SupplierGoodsFormActivity.getUserBaseHandler(SupplierGoodsFormActivity.this).post(new UploadResultRunnable2(data));
            }catch (Exception e){
                // The stack trace is printed only in debug builds, while the message is always
                // logged. Nothing is posted back, so the UI gets no result on an exception.
                if(Application.debugLog){
                    e.printStackTrace();
                }
                logging.LogUtils.error(e.getMessage());
            }
        }
    }

    /**
     * Handles the upload result on the UI thread. An empty string or one of the size markers is
     * handled before any JSON parsing.
     */
    public class UploadResultRunnable2 implements Runnable {
        public String val;

        /**
         * This selects which pair of fields receives the uploaded URLs.
         */
        public String fileKind = "image";

        public UploadResultRunnable2(String value) {
            this.val = value;
        }

        @Override
        public void run() {
            try {
                // An empty value means the upload request failed or its reply was rejected in
                // FileUploadThread.
                if (val.isEmpty()) {
                    TipDialog.show(SupplierGoodsFormActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.WARNING).setTipTime(5000);
                }else if (val.equals("outImgLength")) {
                    MessageDialog.build(SupplierGoodsFormActivity.this)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))      // 设置 title 的样式
                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))    // 设置 message 的样式
                            .setTitle(getString(R.string.data_wenxintishi))
                            .setMessage(getString(R.string.pls_select_img_file))
                            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    return false;
                                }
                            })
                            .show();
                } else if (val.equals("outPdfLength")) {
                    MessageDialog.build(SupplierGoodsFormActivity.this)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))      // 设置 title 的样式
                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))    // 设置 message 的样式
                            .setTitle(getString(R.string.data_wenxintishi))
                            .setMessage(getString(R.string.pls_select_pdf_file))
                            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    return false;
                                }
                            })
                            .show();
                } else {
                    JSONObject json = new JSONObject(val);
                    String code = "";
                    if (json.getString("code") != null) {
                        code = json.getString("code");
                    }
                    String msg = getString(R.string.data_abnormals);
                    if (json.getString("msg") != null) {
                        msg = json.getString("msg");
                    }
                    // Only a 200 upload reply stores the file URLs and goes on to submit the
                    // goods. Any other reply stops here and shows the server message.
                    if (code.equals("200")) {
                        JSONObject dataJson = json.getJSONObject("data");

                        // A PDF reply fills the unit and size fields, while an image reply fills
                        // the image URL and keyword fields.
                        if(this.fileKind.equals("pdf")){
                            SupplierGoodsFormActivity.setUnitId(SupplierGoodsFormActivity.this, dataJson.getString("file_url"));
                            SupplierGoodsFormActivity.setSizeId(SupplierGoodsFormActivity.this, dataJson.getString("file_thumbnail_url"));
                        }else{
                            SupplierGoodsFormActivity.setImageUrl(SupplierGoodsFormActivity.this, dataJson.getString("file_url"));
                            SupplierGoodsFormActivity.setKeyword(SupplierGoodsFormActivity.this, dataJson.getString("file_thumbnail_url"));
                        }
                        SupplierGoodsFormActivity.getSelectedCount(SupplierGoodsFormActivity.this);
                        // The submit map is read from the edit fields at this moment, after the
                        // upload finished. Edits made while the upload was running are therefore
                        // included.
                        Map map = new HashMap<>();
                        map.put("goods_sn", SupplierGoodsFormActivity.getMNameEdit(SupplierGoodsFormActivity.this).getText().toString());
                        map.put("goods_weight", SupplierGoodsFormActivity.getGoodsWeightEdit(SupplierGoodsFormActivity.this).getText().toString());
                        map.put("shop_price", SupplierGoodsFormActivity.getShopPriceEdit(SupplierGoodsFormActivity.this).getText().toString());
                        map.put("ct_shop_price", SupplierGoodsFormActivity.getCtShopPriceEdit(SupplierGoodsFormActivity.this).getText().toString());
                        map.put("goods_weight_start", SupplierGoodsFormActivity.getGoodsEdit(SupplierGoodsFormActivity.this).getText().toString());
                        map.put("goods_weight_end", SupplierGoodsFormActivity.getWeightEndEdit(SupplierGoodsFormActivity.this).getText().toString());
                        map.put("goods_size_start", SupplierGoodsFormActivity.getSizeStartEdit(SupplierGoodsFormActivity.this).getText().toString());
                        map.put("goods_size_end", SupplierGoodsFormActivity.getSizeEndEdit(SupplierGoodsFormActivity.this).getText().toString());
                        map.put("goods_number", SupplierGoodsFormActivity.getWeightEdit(SupplierGoodsFormActivity.this).getText().toString());
                        map.put("goods_rate_type", SupplierGoodsFormActivity.getRateType(SupplierGoodsFormActivity.this));
                        map.put("custom_goods_price", SupplierGoodsFormActivity.getUnitText(SupplierGoodsFormActivity.this).getText().toString());
                        map.put("custom_rate_data", SupplierGoodsFormActivity.getCustomRateEdit(SupplierGoodsFormActivity.this).getText().toString());
                        // The three size parts are joined with " - ". For example, inputs 1, 2 and
                        // 3 give "1 - 2 - 3".
                        map.put("goods_size", SupplierGoodsFormActivity.getNameEdit(SupplierGoodsFormActivity.this).getText().toString() + " - " + SupplierGoodsFormActivity.getCostEdit(SupplierGoodsFormActivity.this).getText().toString() + " - " + SupplierGoodsFormActivity.getStockEdit(SupplierGoodsFormActivity.this).getText().toString());
                        map.put("custom_goods_tariff", SupplierGoodsFormActivity.getDiscountView(SupplierGoodsFormActivity.this).getText().toString());
                        map.put("custom_goods_tariff_bl", SupplierGoodsFormActivity.getTariffRateEdit(SupplierGoodsFormActivity.this).getText().toString());

                        // The wait dialog covers the submit for up to 30 seconds while
                        // GoodsSubmitThread runs.
                        WaitDialog.show(SupplierGoodsFormActivity.this, getString(R.string.loading)).setTipTime(30 * 1000);
                        new GoodsSubmitThread(SupplierGoodsFormActivity.this, map).start();
                    } else {
                        TipDialog.show(SupplierGoodsFormActivity.this, "OK", TipDialog.TYPE.SUCCESS).setTipTime(30);
                        MessageDialog.build(SupplierGoodsFormActivity.this)
                                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                .setTheme(DialogSettings.THEME.LIGHT)
                                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))      // 设置 title 的样式
                                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))    // 设置 message 的样式
                                .setTitle(getString(R.string.data_wenxintishi))
                                .setMessage(msg)
                                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        return false;
                                    }
                                })
                                .setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        return false;
                                    }
                                })
                                .show();
                    }
                }
            } catch (Exception e) {

            }
        }
    }
}
