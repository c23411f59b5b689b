/*
 * Displays a contract page in a WebView, collects a hand-drawn signature and submits it to the
 * server. initView fills in the views, loads the contract page with request headers built from the
 * Application singleton, and requests the contract details. Those details decide whether the
 * signing buttons are shown. Confirming a signature starts SignatureUploadThread, which writes the
 * pad bitmap to a file and posts it synchronously. The thread hands the reply to
 * SignatureResultTask through the main-thread handler, which stores the returned path, reloads the
 * page and calls saveSignature. The contract-info and save requests both report to
 * SignatureSaveCallback, which branches on the request code; contractId, gotoType and
 * signaturePath are the state these steps share.
 */
package cn.fenberex.ridiamonds;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.fenberex.ridiamonds.View.MemberBaseActivity;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.member.LoginActivity;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.common.Md5Util;
import app.api.NetworkManager;
import app.common.constant.AppConfig;
import app.log.RemoteLog;
import app.log.ValidatorUtil;
import app.util.ImageFileHelper;
import app.util.PermissionHelper;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Handles its own button clicks through onClick and receives EasyPermissions grant and deny
 * callbacks for the permission requests it makes.
 */
public class ContractSignatureActivity extends MemberBaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    public MyToolbar toolbar;

    /**
     * 0 means no contract was passed in, and onCreate calls finish in that case; every request and
     * page URL sends this value as order_contract_id.
     */
    public int contractId=0;
    /**
     * Kept by the signature pad listener: true once a stroke starts or ends, false after the pad
     * is cleared; the Confirm button refuses to upload while it is false.
     */
    public boolean signed = false;
    /**
     * Built on the looper of the thread constructing the activity, which for an Activity is the
     * main thread, so SignatureResultTask objects posted from the upload thread run where dialogs
     * and views may be touched.
     */
    public MessageHandler handler = new MessageHandler(Looper.myLooper(),this);

    /**
     * Sent next to contractId in every form post and page URL; "reservation" is kept when the
     * intent has no goto_type extra.
     */
    public String gotoType = "reservation";
    /**
     * Server-side path of the uploaded signature image. It stays empty until an upload reply with
     * code 200 sets it, and saveSignature sends whatever it holds at call time.
     */
    public String signaturePath="";
    public RelativeLayout signaturePadLayout;
    public SignaturePad signaturePad;
    public Button cancelButton, rewriteButton, confirmButton, signatureButton, okButton;
    public LinearLayout buttonRow;
    public WebView webView;
    public String customerName;
    /**
     * Overwritten on every loadUrlWithHeaders call, so it always holds the code sent with the
     * latest page load.
     */
    public String tempCode="";
    /**
     * Replaced by the "data" object of a successful contract-info reply; customerName is read from
     * it.
     */
    public JSONObject contractData=new JSONObject();

    /**
     * Requested together under request code 1 by checkStoragePermission when write access is not
     * yet granted.
     */
    public String[] storagePermissions={
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
    };



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_signature);
        StatusBarHelper.setLightStatusBar(this);


        Intent intent = getIntent();
        // The "id" extra is read first and defaults to 0 when absent.
        contractId = intent.getExtras().getInt("id", 0);
        int order_contract_id = intent.getExtras().getInt("order_contract_id",0);
        // A positive order_contract_id overrides "id": id=5 with order_contract_id=12 gives 12,
        // while order_contract_id=0 keeps 5.
        if (order_contract_id>0) {
            contractId = order_contract_id;
        }
        gotoType = intent.getExtras().getString("goto_type", "reservation");

        if (contractId ==0) {
            finish();
        }

        if (Application.debugLog) {

        }


        // Two overlapping requests are made: WRITE_EXTERNAL_STORAGE with request code 1, and
        // whatever PermissionHelper reports as missing with code 100.
        checkStoragePermission(this);
        requestStoragePermissions();


        // Must run after contractId and gotoType are set, because initView builds the page URL
        // from them and sends the contract-info request.
        initView();


    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops pending SignatureResultTask posts so an upload finishing after the screen
            // closes does not open dialogs on a destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Passes these headers only with this one WebView navigation; the extra headers are not sent
     * with requests the page makes afterwards.
     */
    public final void loadUrlWithHeaders(String url) {
        Map<String, String> extraHeaders = new HashMap<String, String>();

        extraHeaders.put("RiDiamonds-Token", Application.getInstance().getToken());
        extraHeaders.put("RiDiamonds-Device-Type", "android");
        extraHeaders.put("RiDiamonds-AppId", Application.getInstance().appId);
        extraHeaders.put("RiDiamonds-AppAccount", Application.getInstance().appAccount);
        extraHeaders.put("RiDiamonds-AppKeyAccess", Application.getInstance().appKeyAccess);
        extraHeaders.put("RiDiamonds-Version", Application.getInstance().appVersion);
        extraHeaders.put("RiDiamonds-Device-UniqueID", Application.getInstance().uniqueId);
        extraHeaders.put("RiDiamonds-Country", Application.getInstance().country);
        extraHeaders.put("RiDiamonds-Province", Application.getInstance().province);
        extraHeaders.put("RiDiamonds-City", Application.getInstance().city);
        extraHeaders.put("RiDiamonds-Lang", Application.getInstance().getLanguage());


        // Math.random() is in [0,1), so the value is in [1,100001) and truncation gives an integer
        // from 1 to 100000.
        int code = (int) (Math.random() * 100000 + 1);
        // Hashes the web base URL with the decimal code appended; for code 4821 the input is the
        // base URL followed by "4821". Each page load gets a fresh code.
        tempCode = Md5Util.md5(AppConfig.getInstance().webBaseUrl + String.valueOf(code));
        extraHeaders.put("Temporary-Code", tempCode);

        // The language is sent twice, once under the prefixed header above and once under the
        // plain "lang" name.
        extraHeaders.put("lang", Application.getInstance().getLanguage());

        webView.loadUrl(url, extraHeaders);
    }

    //请求缺少的权限
    public final void requestStoragePermissions() {
        // Does nothing when PermissionHelper reports no missing permissions; otherwise the request
        // is made under code 100, and the result arrives in onRequestPermissionsResult.
        String[] permissions = PermissionHelper.getMissingPermissions(this);
        if (permissions.length != 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The list is fetched again inside the thread, so it reflects whatever was
                    // still missing when the thread runs, not when the check above ran.
                    String[] permissionsNew = PermissionHelper.getMissingPermissions(ContractSignatureActivity.this);
                    ActivityCompat.requestPermissions(ContractSignatureActivity.this, permissionsNew, 100);
                }
            }).start();
        }
    }

    //获取合同详细信息
    public final void loadContractInfo() {

        // Sent under request code code12 through the inherited postNetwork. The reply's code12
        // branch in SignatureSaveCallback fills contractData and customerName and shows or hides
        // the signing buttons.
        HashMap<String, Object> postData = new HashMap<>();
        postData.put("order_contract_id",contractId);
        postData.put("goto_type",gotoType);
        postNetwork(NetworkManager.code12, "contract_signature/index", postData, new SignatureSaveCallback());

    }

    //保存签名图片路径
    public final void saveSignature() {
        // Uses request code code13; a success reply shows the server message, hides the button row
        // and offers a page reload. Called after a successful upload and from the OK button.
        try {
            HashMap<String, Object> postData = new HashMap<>();
            postData.put("order_contract_id",contractId);
            postData.put("goto_type",gotoType);
            postData.put("signature_img_path",signaturePath);
            postNetwork(NetworkManager.code13, "contract_signature/save_signature", postData, new SignatureSaveCallback());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    //上传图片线程
    public class SignatureUploadThread extends Thread{
        /**
         * The pad bitmap captured when the user confirmed, so later strokes on the pad do not
         * change what is uploaded.
         */
        public Bitmap signatureBitmap;

        public SignatureUploadThread(Bitmap signatureBitmap) {
            this.signatureBitmap = signatureBitmap;
        }

        /**
         * Runs off the main thread because startRequestSync blocks; every outcome is posted back
         * through handler as one SignatureResultTask.
         */
        @Override
        public void run() {
            try {
                // A null bitmap posts the "nul" marker, which SignatureResultTask turns into the
                // storage-permission dialog rather than a network error.
                if (signatureBitmap==null) {
                    handler.post(new ContractSignatureActivity.SignatureResultTask("nul"));
                    return;
                } else {
                    // The headers repeat those of loadUrlWithHeaders except Temporary-Code; this
                    // request also carries the session cookie and multipart form fields.
                    Request request = NoHttp.createStringRequest(Application.getInstance().getApiBaseUrl() + "api/contract_signature/save_signature_file", RequestMethod.POST);
                    request.addHeader("RiDiamonds-Token", Application.getInstance().getToken());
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

                    // The same contract id and goto type as the page URL, so the server can attach
                    // the file to this contract.
                    request.add("order_contract_id", contractId);
                    request.add("goto_type", gotoType);

                    request.add("file_type", "image");



                    // Writes the bitmap to an image file named from "order_contract" plus the
                    // contract id, e.g. "order_contract12". If the returned path is not a regular
                    // file, the "nul" marker is posted instead of uploading.
                    File imageFile=new File(ImageFileHelper.saveBitmapToGallery(signatureBitmap,"order_contract"+String.valueOf(contractId)));
                    if(!imageFile.isFile()){
                        handler.post(new ContractSignatureActivity.SignatureResultTask("nul"));
                        return;
                    }else{
                        //此处为上传文件
                        request.add("file", imageFile);

                        request.setSSLSocketFactory(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultSSLSocketFactory());//连接超时
                        request.setHostnameVerifier(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultHostnameVerifier());//读取超时

                        // Blocks this worker thread until the reply or a failure arrives.
                        Response response = NoHttp.startRequestSync(request);

                        // Stays empty unless the HTTP call succeeded and ValidatorUtil.check
                        // accepts the body; an empty result is shown as a connection error.
                        String responseString = "";
                        if (response.isSucceed()) {
                            String body = (String) response.get();// 请求成功,获取响应字符串
                            if (ValidatorUtil.check(body)) {
                                responseString = body;
                            }
                        }

                        handler.post(new ContractSignatureActivity.SignatureResultTask(responseString));

                    }

                }

            } catch (Exception e) {
                // Any exception posts an empty result, so the UI still closes the waiting dialog
                // and shows the connection-error tip; the message also goes to RemoteLog.
                if (Application.debugLog) {
                    e.printStackTrace();
                }
                handler.post(new ContractSignatureActivity.SignatureResultTask(""));
                RemoteLog.sendError(e.getMessage());
            }

        }
    }

    //上传图片结果更新界面线程
    public class SignatureResultTask implements Runnable{

        /**
         * Holds one of three kinds of value: empty for a network or parse failure, the "nul"
         * marker for a missing bitmap or file, or the raw JSON reply.
         */
        public String responseText;

        public SignatureResultTask(String responseText) {
            this.responseText = responseText;
        }
        /**
         * Runs on the handler's looper and is the only place where the upload's outcome reaches
         * the UI.
         */
        @Override
        public void run() {
            try {

                // Pairs with the WaitDialog shown when the upload started, matching how
                // SignatureSaveCallback closes its WaitDialog in onFinish.
                TipDialog.dismiss();
                if (responseText.isEmpty()) {
                    TipDialog.show(ContractSignatureActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.WARNING).setTipTime(1000);
                } else {

                    // The marker comes from SignatureUploadThread when no image file exists; the
                    // dialog's OK repeats both permission requests from onCreate so the user can
                    // grant storage access and try again.
                    if (responseText.equals("nul")) {
                        MessageDialog.build(ContractSignatureActivity.this)
                                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                .setTheme(DialogSettings.THEME.LIGHT)
                                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setTitle(getString(R.string.data_wenxintishi))
                                .setMessage(getString(R.string.qianming_error_jbqx))
                                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        checkStoragePermission(ContractSignatureActivity.this);
                                        requestStoragePermissions();
                                        return false;
                                    }
                                })
                                .show();

                        return;
                    }

                    // A missing "code" field or malformed JSON throws here and ends in the catch
                    // below, which only prints the stack trace.
                    JSONObject responseData = new JSONObject(responseText);
                    int code = responseData.getInt("code");
                    String msg;
                    if (responseData.getString("msg") != null) {
                        msg = responseData.getString("msg");
                    } else {
                        msg = getString(R.string.data_abnormals);
                    }

                    if (code == 200) {

                        // The server's stored path for the image; it must be set before
                        // saveSignature, which reads the field.
                        JSONObject data = responseData.getJSONObject("data");
                        signaturePath = data.getString("signature_img_path");

                        // Each "/" in the path becomes %2F so it fits in one query value, e.g.
                        // "sign/12.png" becomes "sign%2F12.png". Other characters are sent
                        // unescaped.
                        loadUrlWithHeaders(AppConfig.getInstance().getPrimaryUrl() + "webapp/contract/content.html?order_contract_id=" + contractId + "&goto_type=" + gotoType + "&signature_img_path=" + signaturePath.replaceAll("/", "%2F") + "&lang=" + Application.getInstance().getLanguage());

                        // Runs after the reload above, so the page first shows the signature and
                        // the save request then records the path against the contract.
                        saveSignature();

                    } else {
                        // A non-200 code shows the server's message in a tip, and signaturePath stays
                        // unchanged.
                        TipDialog.show(ContractSignatureActivity.this, msg, TipDialog.TYPE.WARNING).setTipTime(1000);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //请求结束回调
    public class SignatureSaveCallback implements OnResponseListener<String> {

        /**
         * Shows a waiting dialog for each request this listener is used with; onFinish closes it
         * whatever the outcome.
         */
        @Override
        public void onStart(int requestCode) {
            WaitDialog.show(ContractSignatureActivity.this,"");
        }

        @Override
        public void onFinish(int requestCode) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int requestCode, Response<String> response) {
            // Only HTTP 200 bodies are parsed; any other status shows nothing once onFinish closes
            // the waiting dialog.
            if (response.responseCode() == 200) {
                String body = response.get();// 请求成功,获取响应字符串
                if (body != null) {
                    try {
                        // An empty body is skipped without a message.
                        if (body.length() > 0) {
                            JSONObject responseData = new JSONObject(body);
                            int code = responseData.getInt("code");
                            String msg = responseData.getString("msg");

                            if (Application.debugLog) {
                                System.out.println(body);
                            }

                            // The server's own "code" field, separate from the HTTP status already
                            // checked above.
                            if (code == 200) {

                                // Contract-info reply: stores the contract data and reads
                                // customer_name, both of which must be present or the catch below
                                // is reached.
                                if (requestCode == NetworkManager.code12) {
                                    contractData = responseData.getJSONObject("data");
                                    customerName = contractData.getString("customer_name");

                                    // A positive signature_time hides the signing buttons, e.g. a
                                    // stored timestamp above 0 hides them while 0 shows them.
                                    if (contractData.getInt("signature_time") > 0) {
                                        buttonRow.setVisibility(View.GONE);
                                    } else {
                                        buttonRow.setVisibility(View.VISIBLE);
                                    }

                                }

                                // Save reply: the row is hidden at once, and the dialog's OK
                                // reloads the contract page without a signature path.
                                if (requestCode == NetworkManager.code13) {

                                    MessageDialog.build(ContractSignatureActivity.this)
                                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                            .setTheme(DialogSettings.THEME.LIGHT)
                                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                            .setTitle(getString(R.string.data_wenxintishi))
                                            .setMessage(msg)
                                            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                                @Override
                                                public boolean onClick(BaseDialog baseDialog, View v) {
                                                    loadUrlWithHeaders(AppConfig.getInstance().getPrimaryUrl() + "webapp/contract/content.html?order_contract_id=" + contractId + "&goto_type=" + gotoType + "&lang=" + Application.getInstance().getLanguage());
                                                    return false;
                                                }
                                            })
                                            .show();

                                    buttonRow.setVisibility(View.GONE);
                                }

                                // Any request made under code14 only reloads the contract page on
                                // success.
                                if (requestCode == NetworkManager.code14) {


                                    loadUrlWithHeaders(AppConfig.getInstance().getPrimaryUrl() + "webapp/contract/content.html?order_contract_id=" + contractId + "&goto_type=" + gotoType + "&lang=" + Application.getInstance().getLanguage());

                                }

                            } else if (code == 9999) {
                                // Code 9999 logs the user out, opens LoginActivity and closes this
                                // screen.
                                Application.getInstance().logout();

                                Intent intent = new Intent(ContractSignatureActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();

                            } else {
                                // Any other code shows the server message; OK only dismisses it,
                                // and Cancel closes the screen. A failing code14 request also
                                // clears customerName.
                                if (requestCode == NetworkManager.code14) {
                                    customerName = "";
                                }

                                MessageDialog.build(ContractSignatureActivity.this)
                                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                        .setTheme(DialogSettings.THEME.LIGHT)
                                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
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
                                                finish();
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

        @Override
        public void onFailed(int requestCode, Response<String> response) {
            // A NetworkError exception picks the connection-error text; any other failure gets the
            // generic operation-failure text.
            boolean httpError = response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError;
            // A tip would be closed at once by onFinish, so the failure is shown in a dialog.
            MessageDialog.build(ContractSignatureActivity.this)
                    .setStyle(DialogSettings.STYLE.STYLE_IOS)
                    .setTheme(DialogSettings.THEME.LIGHT)
                    .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                    .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                    .setTitle(getString(R.string.data_wenxintishi))
                    .setMessage(getString(httpError ? R.string.web_connection_error : R.string.operation_failure))
                    .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            return false;
                        }
                    })
                    .show();
        }
    }

    //打开存储权限
    public void checkStoragePermission(Activity activity){
        // Only write access is checked, but if it is missing both read and write are requested
        // together under request code 1.
        try {
            // 检查该权限是否已经获取
            int i = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
            if (i != PackageManager.PERMISSION_GRANTED) {
                // 如果没有授予该权限，就去提示用户请求
                ActivityCompat.requestPermissions(activity, storagePermissions, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for CAMERA through EasyPermissions under request code 101 with a rationale string, and
     * does nothing when the permission is already held.
     */
    @AfterPermissionGranted(101)
    public void cameraTask(int permission){

        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {

            EasyPermissions.requestPermissions(this, getString(R.string.app_camera_permissionss), 101, Manifest.permission.CAMERA);
        }

    }

    /**
     * Forwards every result to EasyPermissions so the grant and deny callbacks below run for codes
     * 1, 100 and 101 alike.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int i, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {
        EasyPermissions.somePermissionPermanentlyDenied(this,list);
    }



    /**
     * Needs setContentView to have run, since every view is looked up by id. It ends by loading
     * the page without a signature path and then sending the contract-info request.
     */
    public final void initView() {

        toolbar=findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        signaturePadLayout = findViewById(R.id.signaturePadRel);

        signaturePad = findViewById(R.id.signature_pad);
        // Keeps the signed flag in step with the pad, so Confirm can tell a drawn signature from a
        // blank one.
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                signed = true;
            }

            @Override
            public void onClear() {
                // Reached after the Rewrite button clears the pad, so a cleared pad cannot be
                // confirmed.
                signed = false;
            }

            @Override
            public void onSigned() {
                signed = true;
            }
        });

        // Cancel, Rewrite and Confirm act on the signature pad overlay and are all handled in
        // onClick.
        cancelButton = findViewById(R.id.signatureCancelBut);
        rewriteButton = findViewById(R.id.signatureRewriteBut);
        confirmButton = findViewById(R.id.signatureConfirmBut);

        cancelButton.setOnClickListener(this);
        rewriteButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        signatureButton = findViewById(R.id.signatureBut);
        signatureButton.setOnClickListener(this);

        // Starts a second save of the current signaturePath, without uploading a new image.
        okButton = findViewById(R.id.okBut);

        okButton.setOnClickListener(this);

        // Shown or hidden by the contract-info and save replies in SignatureSaveCallback.
        buttonRow = findViewById(R.id.layButRow);

        webView = findViewById(R.id.webView);

        String userAgent = webView.getSettings().getUserAgentString();
        // Appends a client marker to the WebView's default user agent rather than replacing it.
        webView.getSettings().setUserAgentString(userAgent+"/RiDiamondsClientApp 1.0");

        WebSettings webSettings =webView.getSettings();
        // Zoom works by pinch only: the built-in controls are on, but their on-screen buttons are
        // hidden.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        loadUrlWithHeaders(AppConfig.getInstance().getPrimaryUrl() + "webapp/contract/content.html?order_contract_id=" + contractId + "&goto_type=" + gotoType + "&lang=" + Application.getInstance().getLanguage());

        loadContractInfo();

    }

    @Override
    public void onClick(View v) {
        try {

            // Dispatches on view id. Any exception in a branch is printed and the click is
            // otherwise ignored.
            switch (v.getId()) {
                case R.id.signatureBut: {
                    // Shows the pad overlay; the pad keeps any earlier strokes until Rewrite
                    // clears it.
                    signaturePadLayout.setVisibility(View.VISIBLE);

                    break;
                }
                case R.id.signatureCancelBut: {
                    // Hides the overlay without clearing the pad, so reopening it shows the same
                    // strokes and the signed flag is unchanged.
                    signaturePadLayout.setVisibility(View.GONE);

                    break;
                }
                case R.id.signatureRewriteBut: {
                    signaturePad.clear();

                    break;
                }
                case R.id.signatureConfirmBut: {

                    // Refuses to upload when the pad gives no bitmap or nothing has been drawn,
                    // and switches the OK button to the background for the unsigned state.
                    if (signaturePad.getSignatureBitmap()==null || !signed) {
                        MessageDialog.build(this)
                                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                .setTheme(DialogSettings.THEME.LIGHT)
                                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setTitle(getString(R.string.data_wenxintishi))
                                .setMessage(getString(R.string.pls_shouxie_signature))
                                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        return false;
                                    }
                                })
                                .show();

                        okButton.setBackgroundResource(R.drawable.shape_lvsess_all);
                    } else {

                        MessageDialog.build(this)
                                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                .setTheme(DialogSettings.THEME.LIGHT)
                                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setTitle(getString(R.string.data_wenxintishi))
                                .setMessage(getString(R.string.pls_queren_signature))
                                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        // After the user confirms, the overlay closes, the OK
                                        // button switches background and a waiting dialog opens.
                                        // The upload then starts; SignatureResultTask closes that
                                        // dialog when the result arrives.
                                        signaturePadLayout.setVisibility(View.GONE);
                                        okButton.setBackgroundResource(R.drawable.shape_lvse_all);

                                        WaitDialog.show(ContractSignatureActivity.this,getString(R.string.uodata_shangchuanzhongs));

                                        new ContractSignatureActivity.SignatureUploadThread(signaturePad.getSignatureBitmap()).start();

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

                    break;
                }
                case R.id.okBut: {


                    // Asks for confirmation and then saves the current signaturePath, which is
                    // still empty if no upload has yet returned code 200.
                    MessageDialog.build(this)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setTitle(getString(R.string.data_wenxintishi))
                            .setMessage(getString(R.string.pls_queren_signature))
                            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    saveSignature();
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

                    break;
                }

                default: {
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
