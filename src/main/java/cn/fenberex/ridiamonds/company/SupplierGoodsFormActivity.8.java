package cn.fenberex.ridiamonds.company;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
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
import cn.fenberex.ridiamonds.mygoods.MyGoodsActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.api.NetworkManager;
import app.common.constant.AppConfig;
import app.log.RemoteLog;
import app.log.ValidatorUtil;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupplierGoodsFormActivity extends UserBaseActivity implements View.OnClickListener {
    public TextView companyOptionsText;
    public TextView adviceText;
    public TextView labelText;
    public TextView hintText;
    public EditText costEdit;
    public EditText thicknessStartEdit;
    public TextView statusText;
    public RelativeLayout imageFrame;
    public Button imageSelectBtn;
    public IntentFilter intentFilter;
    public LocalBroadcastReceiver receiver;
    public RelativeLayout carouselContainer;
    public TextView summaryText;
    public TextView noticeText;
    public RelativeLayout attrLayout;
    public EditText customRateEdit;
    public int selectedIndex;
    public LinearLayout formContainer;
    public EditText noteEdit;
    public EditText extraEdit;
    public ImageView cameraImageView;
    public ListView listView;
    public RadioButton typeRadio;
    public RadioButton unitRadio;
    public JSONArray selectColorJson;
    public RadioButton rateRadio;
    public JSONArray optionArray;
    public ImageView previewImageView;
    public ImageView coverImageView;
    public TextView titleText;
    public boolean enabled = true;
    public int currentGoodsId = 0;
    public int goodsType = 5;
    public int categoryId = 0;
    public int subCategoryId = 0;
    public int ecsGoodId = 0;
    public int maxGoodsNumber = 0;
    public String mode = "add";
    public ArrayList<String> fileUrls = new ArrayList<>();
    public JSONArray attrArray = new JSONArray();
    public int goodsStatus = 0;
    public int imageUploaded = 0;
    public String imageFilePath = "";
    public ArrayList<Integer> goodsIdList = new ArrayList<>();
    public String brandId = "";
    public String colorId = "";
    public JSONArray cateArray = new JSONArray();
    public JSONArray attrTextList = new JSONArray();
    public JSONArray attrValueArray = new JSONArray();
    public int cityId = 0;
    public int sizeFocusIndex = 0;
    public int customRateEnabled = 0;
    public Map<Integer, String> customRateMap = new HashMap<>();
    public int maxLength = 99;
    public int loadCount = 0;
    public String country = "";
    public int retryCount = 0;
    public String companyName = "";

    public ContextHandler handler = new ContextHandler(Looper.myLooper(), this);

    /**
     * Shown after a successful submit. In "add" mode, OK opens the audit list and closes this
     * screen. In edit mode, OK closes this screen and Cancel stays on it to keep editing.
     */
    public final void showSubmitResultDialog() {
        // The add message appends maxLength and the "pc/pcs" unit to the audit text, e.g. 99 gives
        // "...99 pc/pcs".
        final String goods_audit_msg = mode.equals("add") ? getString(R.string.goods_jinru_shenhe) + maxLength + " pc/pcs" : getString(R.string.update_ok);
        // Clears loadCount so a later load on this screen starts counting from zero again.
        loadCount = 0;
        TipDialog.show(SupplierGoodsFormActivity.this,"ok", TipDialog.TYPE.SUCCESS).setTipTime(10);
        if (mode.equals("add")) {
            MessageDialog.build(SupplierGoodsFormActivity.this)
                    .setStyle(DialogSettings.STYLE.STYLE_IOS)
                    .setTheme(DialogSettings.THEME.LIGHT)
                    .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                    .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                    .setTitle(getString(R.string.data_wenxintishi))
                    .setMessage(goods_audit_msg)
                    .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            Intent intent = new Intent(SupplierGoodsFormActivity.this,MyGoodsAuditActivity.class);
                            intent.putExtra("goods_audit",0);
                            startActivity(intent);
                            finish();
                            // Returning false lets the dialog close after the click.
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
        } else {
            MessageDialog.build(SupplierGoodsFormActivity.this)
                    .setStyle(DialogSettings.STYLE.STYLE_IOS)
                    .setTheme(DialogSettings.THEME.LIGHT)
                    .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                    .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                    .setTitle(getString(R.string.data_wenxintishi))
                    .setMessage(goods_audit_msg)
                    .setOkButton(getString(R.string.back_list), new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            finish();
                            return false;
                        }
                    })
                    .setCancelButton(getString(R.string.continue_to_edit), new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            return false;
                        }
                    })
                    .show();
        }
    }

    /**
     * The cache key includes the city id and the app version, e.g. "city_12_" plus the version. A
     * new app version therefore never reads city data cached by an older one.
     */
    public final void loadCityData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("city_id", cityId);
        requestWithCache(NetworkManager.code19, "mycity/get_data", params, "city_" + cityId + "_" + Application.getInstance().appVersion, new ConnectionErrorCallback());
    }

    /**
     * Returns true only for weighable goods whose id is in cateArray. Any other goods type, or an
     * empty array, gives false. Errors while reading the array are swallowed and give false.
     */
    public final boolean containsGoodsId(int goodsId) {
        try {
            if (cateArray.length() > 0) {
                for (int i = 0; i < cateArray.length(); i++) {
                    if (goodsType == AppConfig.TYPE_WEIGHABLE && cateArray.getInt(i) == goodsId) {
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {

        }
        return false;
    }

    public void SelectPriceInfoValue(View view) {

    }

    /**
     * Reacts only to its own action string. The IntentType extra is read but the value is not
     * used.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        public String action = "com.example.broadcasttest.LOCAL_BROADCAST";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (action.equals(intent.getAction())) {
                intent.getStringExtra("IntentType");
            }
        }
    }

    public class FileUploadThread2 extends Thread {
        public String dirNamePath = "vdieofile";

        public FileUploadThread2() {
        }

        @Override
        public void run() {
            try {
                // Runs on a background thread. All UI work is posted back through the handler from
                // getUserBaseHandler, because dialogs must not be shown from this thread.
                File file = new File(getVideoFilePath(SupplierGoodsFormActivity.this));
                if (getFileType(SupplierGoodsFormActivity.this).equals("pdf")) {
                    if (!getPdfPath(SupplierGoodsFormActivity.this).isEmpty()) {
                        // The PDF size check runs only when the file type is "pdf" and a PDF path
                        // is set. Over 2048 KB, it posts "outPdfLength" and returns before the
                        // video file is sent.
                        long b1 = new File(getPdfPath(SupplierGoodsFormActivity.this)).length() / 1024;
                        if (b1 > 2048) {
                            getUserBaseHandler(SupplierGoodsFormActivity.this).post(new UploadResultRunnable("outPdfLength"));
                            return;
                        }
                    }
                }
                // Integer division truncates, so up to 1023 bytes over a whole kilobyte are
                // ignored. A missing video file has length 0 and still passes this check.
                long b = file.length() / 1024;
                String str = "";
                if (b > 2048) {
                    str = "outLength";
                } else {
                    // Sent only when the file is 2048 KB or less after integer division by 1024. A
                    // 2,097,152-byte file gives 2048 and is sent, while 2,098,176 bytes gives 2049
                    // and becomes "outLength".
                    Request request = NoHttp.createStringRequest(Application.getInstance().getApiHost() + "api/fileutils/update_file", RequestMethod.POST);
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
                    // The session is sent as an "ecsid" cookie together with the token headers
                    // above. This matches what the other API calls in the app send.
                    request.addHeader("Cookie", "ecsid=" + Application.getInstance().sessionId);
                    request.add("dir_name_path", dirNamePath);
                    // The upload is always tagged as "mp4", whatever file the video path points
                    // to.
                    request.add("file_type", "mp4");
                    request.add("lang", Application.getInstance().getLanguage());
                    request.add("file", file);
                    // The two values come from the same helper class and are passed to S and O
                    // before the request is executed by NoHttp.startRequestSync.
                    request.setSSLSocketFactory(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultSSLSocketFactory());
                    request.setHostnameVerifier(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultHostnameVerifier());
                    {
                        Response response = NoHttp.startRequestSync(request);
                        if (response.isSucceed()) {
                            String data = (String) response.get();
                            if (ValidatorUtil.check(data)) {
                                str = data;
                            }
                        }
                    }
                }
                // Always posts exactly one result, even when nothing was uploaded. That result is
                // either "outLength", the server body, or "" if the request failed or the body did
                // not pass ValidatorUtil.check. An empty string fails the JSON parse in
                // UploadResultRunnable and is only printed there.
                getUserBaseHandler(SupplierGoodsFormActivity.this).post(new UploadResultRunnable(str));
            } catch (Exception e) {
                if (Application.debugLog) {
                    e.printStackTrace();
                }
                RemoteLog.sendError(e.getMessage());
            }
        }
    }

    /**
     * Handles, on the UI thread, the string posted by an upload thread. Three sentinel values show
     * a size warning. Any other value is parsed as the server's JSON reply.
     */
    public class UploadResultRunnable implements Runnable {
        public String result;

        public UploadResultRunnable(String result) {
            this.result = result;
        }

        @Override
        public void run() {
            try {
                if (result.equals("outLength")) {
                    MessageDialog.build(SupplierGoodsFormActivity.this)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setTitle(getString(R.string.data_wenxintishi))
                            .setMessage(getString(R.string.pls_select_video_file))
                            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    return false;
                                }
                            })
                            .show();
                } else if (result.equals("outImgLength")) {
                    MessageDialog.build(SupplierGoodsFormActivity.this)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setTitle(getString(R.string.data_wenxintishi))
                            .setMessage(getString(R.string.pls_select_img_file))
                            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    return false;
                                }
                            })
                            .show();
                } else if (result.equals("outPdfLength")) {
                    MessageDialog.build(SupplierGoodsFormActivity.this)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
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
                    JSONObject jsonObject = new JSONObject(result);
                    // JSONObject.getString throws if the key is missing instead of returning null.
                    // A reply without "code" or "msg" therefore ends in the catch below, not in
                    // these fallbacks.
                    String code = jsonObject.getString("code") != null ? jsonObject.getString("code") : "";
                    String msg = jsonObject.getString("msg") != null ? jsonObject.getString("msg") : getString(R.string.data_abnormals);
                    // The code is compared as a string, so the reply must carry the code in a form
                    // whose string value is "200".
                    if (code.equals("200")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        setBrandName(SupplierGoodsFormActivity.this, dataObject.getString("file_url"));
                        setThumbnailUrl(SupplierGoodsFormActivity.this, dataObject.getString("file_thumbnail_url"));
                        // Upload state is reset before choosing the next step. Each branch below
                        // resets it again before starting another upload or the final submit.
                        resetUploadState(SupplierGoodsFormActivity.this);
                        // This chains the uploads: after the video succeeds, a pending image or
                        // PDF is sent by FileUploadThread. Only when neither is pending is the
                        // goods form submitted. A null "goodsimglist0" entry throws and stops the
                        // chain in the catch.
                        if (!((String) getParamMap(SupplierGoodsFormActivity.this).get("goodsimglist0")).isEmpty()
                                && getFileType(SupplierGoodsFormActivity.this).equals("image")) {
                            resetUploadState(SupplierGoodsFormActivity.this);
                            new FileUploadThread().start();
                        } else if (!getPdfPath(SupplierGoodsFormActivity.this).isEmpty()
                                && getFileType(SupplierGoodsFormActivity.this).equals("pdf")) {
                            resetUploadState(SupplierGoodsFormActivity.this);
                            new FileUploadThread().start();
                        } else {
                            resetUploadState(SupplierGoodsFormActivity.this);
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("goods_sn", getMNameEdit(SupplierGoodsFormActivity.this).getText().toString());
                            params.put("goods_weight", getGoodsWeightEdit(SupplierGoodsFormActivity.this).getText().toString());
                            params.put("shop_price", getShopPriceView(SupplierGoodsFormActivity.this).getText().toString());
                            params.put("ct_shop_price", getCtShopPriceEdit(SupplierGoodsFormActivity.this).getText().toString());
                            params.put("goods_weight_start", getGoodsEdit(SupplierGoodsFormActivity.this).getText().toString());
                            params.put("goods_weight_end", getWeightEndEdit(SupplierGoodsFormActivity.this).getText().toString());
                            params.put("goods_size_start", getSizeStartEdit(SupplierGoodsFormActivity.this).getText().toString());
                            params.put("goods_size_end", getSizeEndEdit(SupplierGoodsFormActivity.this).getText().toString());
                            params.put("goods_number", getWeightEdit(SupplierGoodsFormActivity.this).getText().toString());
                            params.put("goods_rate_type", getRateType(SupplierGoodsFormActivity.this));
                            params.put("custom_goods_tariff", getDiscountView(SupplierGoodsFormActivity.this).getText().toString());
                            params.put("custom_goods_tariff_bl", getCustomTariffBlEdit(SupplierGoodsFormActivity.this).getText().toString());
                            params.put("custom_goods_price", getUnitText(SupplierGoodsFormActivity.this).getText().toString());
                            params.put("custom_rate_data", getCustomRateEdit(SupplierGoodsFormActivity.this).getText().toString());
                            // goods_size is sent as three fields joined with " - ". An empty field
                            // still leaves its separators, e.g. "1 -  - 3".
                            params.put("goods_size", getNameEdit(SupplierGoodsFormActivity.this).getText().toString() + " - " + getCostEdit(SupplierGoodsFormActivity.this).getText().toString() + " - " + getStockEdit(SupplierGoodsFormActivity.this).getText().toString());
                            // The wait dialog stays up for up to 30000 ms, and GoodsSubmitThread
                            // is expected to finish within that time.
                            WaitDialog.show(SupplierGoodsFormActivity.this,getString(R.string.loading)).setTipTime(30000);
                            new GoodsSubmitThread(SupplierGoodsFormActivity.this, params).start();
                        }
                    } else {
                        // A non-200 code shows a connection warning, then the server's message in
                        // a dialog.
                        TipDialog.show(SupplierGoodsFormActivity.this,getString(R.string.web_connection_error), TipDialog.TYPE.WARNING).setTipTime(10);
                        MessageDialog.build(SupplierGoodsFormActivity.this)
                                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                .setTheme(DialogSettings.THEME.LIGHT)
                                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setTitle(getString(R.string.data_wenxintishi))
                                .setMessage(msg)
                                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        // This compares with == and not equals, so it is true only
                                        // when getAction returns that same "add" string instance.
                                        if (getAction(SupplierGoodsFormActivity.this) == "add") {
                                            Intent intent = new Intent(SupplierGoodsFormActivity.this, MyGoodsActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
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
                e.printStackTrace();
            }
        }
    }
}
