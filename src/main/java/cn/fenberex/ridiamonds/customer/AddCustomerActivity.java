/*
 * Collects a customer contact record on a form, preloads an existing record when editing, and
 * posts it with up to two image files to the server. onCreate reads address_id from the launching
 * intent (0 creates, a positive id edits), binds the views and asks the server for the record,
 * which CustomerDataCallback copies into the form. Pickers and child screens write back into
 * shared activity fields (contactType, location ids, industryId, image paths, imageSource), which
 * OkLianxiInfoData validates and SaveCustomerThread reads on a worker thread. The thread posts a
 * SaveResultRunnable through handler to the main looper, which shows the outcome, returns result
 * 114 when the user confirms, and sends a local broadcast.
 */
package cn.fenberex.ridiamonds.customer;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.api.NetworkManager;
import app.common.model.TreeNode;
import app.contact.ContactTypes;
import app.engine.ImageEngineFactory;
import app.log.RemoteLog;
import app.log.ValidatorUtil;
import app.util.CityPicker;
import app.util.GlideUrlUtils;
import app.util.StatusBarHelper;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.select.SelecatPhoneAreaActivity;
import cn.fenberex.ridiamonds.select.SelectIndustryActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.SdkVersionUtils;

import com.yanzhenjie.nohttp.NoHttp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The activity is both the form controller and the EasyPermissions callback target.
 * onRequestPermissionsResult forwards system results to EasyPermissions, which then calls
 * onPermissionsGranted or onPermissionsDenied here.
 */
public class AddCustomerActivity extends UserBaseActivity implements EasyPermissions.PermissionCallbacks {

    private static final int REQUEST_PICTURE_WECHAT = 113;
    /**
     * Two of these rows are shown or hidden by contact type: weChatCodeLayout for "wechat",
     * lianshuLayout for "facebook", and both are hidden for any other type.
     */
    private LinearLayout weChatCodeLayout,lianshuLayout,phoneTypeRow;
    private EditText contactNameEdit, contactPhoneEdit,
            contactSnEdit, otherContactEdit, consigneeNameEdit, consigneePhoneEdit, businessAddressEdit, consigneeAddressEdit;
    private TextView cityText, locationText, contactNameTitle,noteText,industryText,contactTypeText,updateImgTitle,phoneTypeText;
    private MyToolbar toolbar;
    private LocalBroadcastManager localBroadcastManager;
    private LocalBroadcastReceiver localReceiver;
    private IntentFilter broadcastFilter;
    private ImageView weCodeImage,lianshuImage;
    private int selectMode = 1;
    /**
     * These location ids are sent with the save. OkLianxiInfoData refuses to start a save while
     * cityId is 0. cityId is set either by selectcity or from a loaded record, together with
     * countryId and provinceId.
     */
    private int locationId = 0, countryId, cityId, provinceId;
    /**
     * The handler is built while the activity is constructed, which happens on the main thread.
     * Runnables that SaveCustomerThread posts through it therefore run on the UI thread, where
     * dialogs and views may be touched. onDestroy clears its queue.
     */
    private ContextHandler handler = new ContextHandler(Looper.myLooper(),this);
    /**
     * weChatData holds the file path from the ACTION_PICK gallery result (request 115) and is
     * uploaded as lianxi_lianshu_img. contactType holds the selected type string, starts as
     * "wechat", and decides which validation message and which image row apply.
     */
    private String weChatData = "",contactType = "wechat";
    /**
     * Read from the loaded record's weixin_data and posted back unchanged as weStringData. It
     * stays empty for a new record.
     */
    private String lianshuPath = "";
    /**
     * 0 means a new customer. A positive value, taken from the launching intent, switches the
     * toolbar title, the success message and the broadcast's fromType to the edit variants, and is
     * sent as address_id.
     */
    public int addressId = 0;
    /**
     * Stays 0 until the PictureSelector callback stores a path. SaveCustomerThread attaches
     * picturePaths[0] only when this is 1.
     */
    private int imageSource = 0;
    private int pendingPickCode;
    /**
     * Only key 0 is ever written, by the picker callback, so each new pick replaces the previous
     * one.
     */
    private Map<Integer, String> picturePaths = new HashMap<>();
    /**
     * Created from initView during onCreate, because AndroidX rejects registerForActivityResult
     * once the activity has started. openPictureSelector hands it to PictureSelector, so results
     * arrive in the callback from createPickerLauncher.
     */
    private ActivityResultLauncher<Intent> pickLauncher;
    private int recyclerAnimMode = -1;
    /**
     * Kept parallel to phoneTypeList. initView appends each entry's name in the same order, so the
     * index the bottom menu reports also indexes phoneTypeList.
     */
    private List<CharSequence> menuItems = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> phoneTypeList = new ArrayList();
    /**
     * Replaced by every successful clientele_data reply, including the one fetched for a new
     * record.
     */
    private JSONArray addressList;
    /**
     * Sent as industry_id. It is replaced when the industry picker returns or when a record is
     * loaded.
     */
    private int industryId = 0;
    /**
     * These are the permissions requestStoragePermission asks for together when write access is
     * not yet granted.
     */
    private String []storagePermissions=new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private PictureSelectorUIStyle pictureUiStyle = PictureSelectorUIStyle.ofDefaultStyle();
    private PictureWindowAnimationStyle pictureAnimStyle = PictureWindowAnimationStyle.ofDefaultWindowAnimationStyle();
    public boolean weChatStyle = false;

    /**
     * Runs the checks in order and stops at the first failure with a dialog, so each tap shows at
     * most one message. The checks cover the contact name, the phone, a contact number for the
     * "wechat", "facebook" and "whatsapp" types, and a chosen city (cityId not 0). Only when all
     * pass does it show the wait dialog and start the save thread.
     */
    public void OkLianxiInfoData(View v)
    {
        int pos = 0;
        String data = "";
        data = picturePaths.get(pos);
        if (this.contactNameEdit.getText().toString().length() == 0) {
            showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.goto_kehu_name));
            return;
        }
        if (this.contactPhoneEdit.getText().toString().length() == 0) {
            showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.pls_shuru_kehu_lianxiphone));
            return;
        }
        if (this.contactPhoneEdit.getText().toString().length() == 0 && this.contactSnEdit.getText().toString().length() == 0) {
            showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.is_only_goto_lianxi));
            return;
        }
        if (this.contactType.equals("wechat") && (this.contactSnEdit.getText().toString().length() == 0 && this.contactSnEdit.getText().toString().length() == 0)) {
            showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.goto_kehu_weixinsn));
            return;
        }
        if (this.contactType.equals("facebook") && (this.contactSnEdit.getText().toString().length() == 0 && this.contactSnEdit.getText().toString().length() == 0)) {
            showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.goto_kehu_lianshusn_s));
            return;
        }
        if (this.contactType.equals("whatsapp") && (this.contactSnEdit.getText().toString().length() == 0 && this.contactSnEdit.getText().toString().length() == 0)) {
            showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.goto_kehu_whatsapp_s));
            return;
        }
        if (this.contactPhoneEdit.getText().toString().length() == 0) {
            showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.kehu_phone_error));
            return;
        }
        if (this.cityId == 0) {
            showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.pls_select_u_adr));
            return;
        }
        // The wait dialog stays up until SaveResultRunnable dismisses it on the main thread.
        WaitDialog.show(AddCustomerActivity.this,getString(R.string.loading)).setTheme(DialogSettings.THEME.LIGHT);
         // Widget text is read here on the UI thread and copied into the thread's fields, so the
         // worker never touches views. The ids, contactType, the image paths and imageSource are
         // instead read from activity fields when the request is built.
         new SaveCustomerThread(phoneTypeText.getText().toString(),locationText.getText().toString(),contactNameEdit.getText().toString(),contactPhoneEdit.getText().toString(),contactSnEdit.getText().toString(),otherContactEdit.getText().toString(),consigneeAddressEdit.getText().toString(),businessAddressEdit.getText().toString(),consigneeNameEdit.getText().toString(),consigneePhoneEdit.getText().toString(),cityText.getText().toString(),noteText.getText().toString()).start();
    }

    /**
     * Runs on the main looper with the raw body from SaveCustomerThread. An empty string stands
     * for any failure: an HTTP error, a body rejected by the validator, or an exception. A body
     * code "200" shows the success dialog, "9999" logs out and opens LoginActivity, and any other
     * code shows the server's msg.
     */
    public class SaveResultRunnable implements Runnable {

        private String response = "";
        public SaveResultRunnable(String res){
            this.response = res;
        }
        @Override
        public void run() {
            try {
                // Dismissed first so the wait dialog never stays up, whichever branch follows.
                TipDialog.dismiss();
                JSONObject jsonObjects = null;
                String succ = "";
                if (this.response!=null && this.response.length()>0) {
                    jsonObjects = new JSONObject(this.response);
                    // In org.json, getString on a missing "code" or "msg" key throws JSONException
                    // rather than returning null. That jumps to the catch below and skips the
                    // broadcast.
                    if(jsonObjects.getString("code")!=null) {
                        succ = jsonObjects.getString("code");
                    }

                    String msg = getString(R.string.data_abnormals);
                    if(jsonObjects.getString("msg")!=null) {
                        msg = jsonObjects.getString("msg");
                    }

                    if(succ.equals("200")){
                        String msgOK = getString(R.string.app_is_ok);
                        // A positive addressId means the save was an edit, so edit_is_oks replaces
                        // the add wording.
                        if(addressId>0){
                            msgOK = getString(R.string.edit_is_oks);
                        }
                        MessageDialog.build(AddCustomerActivity.this)
                                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                .setTheme(DialogSettings.THEME.LIGHT)
                                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setTitle(getString(R.string.data_wenxintishi))
                                .setMessage(msgOK)
                                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        // Only the OK button returns to the caller, with result
                                        // code 114 and datamsg "ok". Cancel leaves the user on the
                                        // filled form.
                                        Intent intent = new Intent();
                                        intent.putExtra("datamsg","ok");
                                        setResult(114, intent);
                                        finish();
                                        return false;
                                    }
                                }).setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        return false;
                                    }
                                })
                                .show();
                    }else if(succ.equals("9999")){
                        // Code "9999" ends the session: log out, open LoginActivity and close this
                        // screen. The broadcast below is still sent afterwards.
                        Application.getInstance().logout();
                        Intent intent = new Intent(AddCustomerActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        showMessageDialog(getString(R.string.data_wenxintishi), msg);
                    }
                }else{
                    showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.operation_failure));
                }
                // Sent after every reply that reaches this point, successful or not, including an
                // empty one, so listeners on this action can refresh. fromType is "edit" when
                // addressId is above 0, otherwise "add".
                Intent itn = new Intent("com.example.broadcasttest.LOCAL_BROADCAST");
                itn.putExtra("IntentType","UpdateAddKehuMsg");
                if(addressId>0){
                    itn.putExtra("fromType","edit");
                }else{
                    itn.putExtra("fromType","add");
                }
                localBroadcastManager.sendBroadcast(itn);
            }catch (Exception es){
                es.printStackTrace();
            }
        }
    }

    /**
     * Performs the blocking upload off the main thread. The constructor copies only widget text.
     * Location ids, industryId, contactType, lianshuPath, imageSource and the image paths are read
     * from the activity when run builds the request.
     */
    public class SaveCustomerThread extends Thread{
        String phoneType = "";
        String locationText = "";
        String contactName = "";
        String contactPhone = "";
        String contactSn = "";
        String otherContact = "";
        String consigneeAddress = "";
        String businessAddress = "";
        String consigneeName = "";
        String consigneePhone = "";
        String cityName = "";
        String note = "";
        /**
         * The parameter order differs from the field order, with phoneType first. Each parameter
         * is assigned to the field of the matching meaning; for example, consigneeAddressED goes
         * to consigneeAddress.
         */
        public SaveCustomerThread(String phoneType,String location,String contactName,String contactPhone,String contactSn,String otherContact,String consigneeAddressED,String businessAddressE,String consigneeNameE,String consigneePhoneE,String city_name,String noteE){
            this.locationText = location;
            this.contactName = contactName;
            this.contactPhone = contactPhone;
            this.contactSn = contactSn;
            this.otherContact =otherContact;
            this.phoneType = phoneType;
            this.consigneeAddress = consigneeAddressED;
            this.businessAddress = businessAddressE;
            this.consigneeName = consigneeNameE;
            this.consigneePhone = consigneePhoneE;
            this.cityName = city_name;
            this.note = noteE;
        }

        @Override
        public void run() {
            String response = "";
            try {
                try {
                    // The same endpoint serves both add and edit. address_id carries 0 for a new
                    // record or the loaded id.
                    String url = Application.getInstance().getApiHost()+"api/myclientele/add";
                    com.yanzhenjie.nohttp.rest.Request request = NoHttp.createStringRequest(url, com.yanzhenjie.nohttp.RequestMethod.POST);
                    // Every header value comes from the Application singleton, so the token,
                    // device and region values must be set before a save. The session id travels
                    // as the ecsid cookie.
                    request.addHeader("RiDiamonds-Token" , Application.getInstance().getTokenValue());
                    request.addHeader("RiDiamonds-Device-Type" , "android");
                    request.addHeader("RiDiamonds-AppId" , Application.getInstance().appId);
                    request.addHeader("RiDiamonds-AppAccount" , Application.getInstance().appAccount);
                    request.addHeader("RiDiamonds-AppKeyAccess" , Application.getInstance().appKeyAccess);
                    request.addHeader("RiDiamonds-Version" , Application.getInstance().appVersion);
                    request.addHeader("RiDiamonds-Device-UniqueID" , Application.getInstance().uniqueId);
                    request.addHeader("RiDiamonds-Country" , Application.getInstance().country);
                    request.addHeader("RiDiamonds-Province" , Application.getInstance().province);
                    request.addHeader("RiDiamonds-City" , Application.getInstance().city);
                    request.addHeader("RiDiamonds-Lang" , Application.getInstance().getLanguage());
                    request.addHeader("Cookie" , "ecsid="+Application.getInstance().sessionId);
                    // Ids are sent as decimal strings, while industry_id is added as an int.
                    request.add("kehu_suozai_id",String.valueOf(locationId));
                    request.add("KeHuSuozaiDi",this.locationText);
                    request.add("lianxi_name",this.contactName);
                    request.add("phone_type",this.phoneType);
                    request.add("lianxi_phone",this.contactPhone);
                    request.add("lianxi_other",this.otherContact);
                    request.add("KeHuJyFs","");
                    request.add("sjrdz",this.consigneeAddress);
                    request.add("weStringData",lianshuPath);
                    request.add("jydz",this.businessAddress);
                    request.add("lang",Application.getInstance().getLanguage());
                    request.add("sjrname",this.consigneeName);
                    request.add("contactSn",this.contactSn);
                    request.add("contactType",contactType);
                    request.add("industry_id",industryId);
                    request.add("note",this.note);
                    request.add("sjrlxfs",this.consigneePhone);
                    request.add("address_id",String.valueOf(addressId));
                    request.add("guojia_id",String.valueOf(countryId));
                    request.add("shengfen_id",String.valueOf(provinceId));
                    request.add("city_id",String.valueOf(cityId));
                    request.add("city_name",this.cityName);
                    request.add("apptype","android");
                    // picturePaths[0] is attached only after the picker has returned an image
                    // (imageSource 1) and its stored path is non-empty.
                    if(imageSource==1&&picturePaths.size()>0&&!picturePaths.get(0).isEmpty()){
                        File cropFile = new File((picturePaths.get(0)));
                        // 按整MB计算，超过4MB先压缩
                        double cropFileSize = cropFile.length() / (1024 * 1024);
                        // Worked example: a 5,000,000-byte file gives 5,000,000 / 1,048,576 = 4 in
                        // long division, so it is sent as is. A 5,242,880-byte file gives 5 and is
                        // compressed.
                        if (cropFileSize > 4) {
                            // The compressed copy is bounded by 800×800, encoded as JPEG at
                            // quality 80 and written under the public Pictures directory. The
                            // returned file replaces cropFile, so the copy is what gets uploaded.
                            id.zelory.compressor.Compressor boVoMember = new id.zelory.compressor.Compressor(AddCustomerActivity.this);
                            boVoMember.setMaxWidth(800);
                            boVoMember.setMaxHeight(800);
                            boVoMember.setQuality(80);
                            boVoMember.setCompressFormat(Bitmap.CompressFormat.JPEG);
                            boVoMember.setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
                            cropFile = boVoMember.compressToFile(cropFile);
                        }
                        request.add("lianxi_weixin_img",cropFile);
                    }

                    // weChatData comes from the ACTION_PICK result. It uses the same
                    // whole-megabyte rule but a looser 2000×2000 bound and quality 50.
                    if(!weChatData.isEmpty()) {
                        File cropFile = new File(weChatData);
                        double cropFileSize = cropFile.length() / (1024 * 1024);
                        if (cropFileSize > 4) {
                            id.zelory.compressor.Compressor boVoMember = new id.zelory.compressor.Compressor(AddCustomerActivity.this);
                            boVoMember.setMaxWidth(2000);
                            boVoMember.setMaxHeight(2000);
                            boVoMember.setQuality(50);
                            boVoMember.setCompressFormat(Bitmap.CompressFormat.JPEG);
                            boVoMember.setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
                            cropFile = boVoMember.compressToFile(cropFile);
                        }
                        request.add("lianxi_lianshu_img", cropFile);
                    }
                    request.setSSLSocketFactory(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultSSLSocketFactory());
                    request.setHostnameVerifier(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultHostnameVerifier());
                    // Blocks this worker until the reply arrives, which is why the request is
                    // built on a separate thread.
                    com.yanzhenjie.nohttp.rest.Response<String> httpResponse = NoHttp.startRequestSync(request);
                    // A failed HTTP result leaves response empty, and a body that
                    // ValidatorUtil.check rejects is blanked too. SaveResultRunnable shows
                    // operation_failure in both cases.
                    if(httpResponse.isSucceed()){
                        response = httpResponse.get();
                        if (!ValidatorUtil.check(response)){
                            response = "";
                        }
                    }
                    handler.post(new SaveResultRunnable(response));
                }catch (Exception e){
                    e.printStackTrace();
                    handler.post(new SaveResultRunnable(""));
                }
            }catch (Exception e){
                if(Application.debugLog){
                    e.printStackTrace();
                }
                RemoteLog.sendError(e.getMessage());
            }
        }
    }

    /**
     * One listener serves three views and dispatches on the clicked view's id, so the constructor
     * argument plays no part.
     */
    private class ImagePickClickListener implements View.OnClickListener {
        public ImagePickClickListener(int resId) {

        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.weCodeImg) {
                // Opens PictureSelector. Its result returns through pickLauncher into
                // picturePaths[0] and the weCodeImage preview.
                pendingPickCode = REQUEST_PICTURE_WECHAT;
                openPictureSelector(0);
            }
            if (v.getId() == R.id.phoneTypeLinRow) {
                // Starts the area picker with request code 11711. onActivityResult reads its
                // contentValue when the result code is 11711.
                Intent intent = new Intent(AddCustomerActivity.this, SelecatPhoneAreaActivity.class);
                startActivityForResult(intent, 11711);
            }
            if (v.getId() == R.id.lianshuImg) {
                // Starts the system gallery with request code 115. onActivityResult turns the
                // returned URI into a file path for weChatData.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 115);
            }
        }
    }
    /**
     * Requests CAMERA under code 101 when it is not held, and does nothing when it already is.
     */
    @AfterPermissionGranted(101)
    public void cameraTask(int code) {
        if (!EasyPermissions.hasPermissions(AddCustomerActivity.this, Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(AddCustomerActivity.this, getString(R.string.app_camera_permissionss), 101, Manifest.permission.CAMERA);
        }
    }
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }
    /**
     * Listens on the same action this activity broadcasts after a save, so it also receives its
     * own UpdateAddKehuMsg message. It only records IntentType in MsgType.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {

        public String getAction() {
            return action;
        }

        private String action= "com.example.broadcasttest.LOCAL_BROADCAST";
        private String MsgType = "";
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only intents with the matching action update MsgType. getStringExtra yields null
            // when IntentType is absent.
            if(getAction().equals(intent.getAction())) {
                MsgType = intent.getStringExtra("IntentType");
            }
        }
    }
    /**
     * The title depends on addressId, so onCreate must read address_id before calling this. Back
     * navigation finishes without setting a result.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar_normal);
        if(addressId>0) {
            toolbar.setLeftTitle(getString(R.string.edit_customer));
        }else{
            toolbar.setLeftTitle(getString(R.string.add_customer));
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCustomerActivity.this.finish();
            }
        });
    }
    /**
     * Handles the clientele_data reply from requestCustomerData. It acts only on HTTP 200 with a
     * non-empty body, a body code of 200 and flag NetworkManager.code12. With a positive addressId
     * it fills every form field, the contact-type rows and both images from data.address.
     */
    private class CustomerDataCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        private CustomerDataCallback() {
        }

        public void onSucceed(int flag, com.yanzhenjie.nohttp.rest.Response<String> response) {
            if (response.responseCode() == 200) {
                String resData = response.get();
                if (resData != null) {
                    try {
                        if (resData.length() > 0) {
                            JSONObject jsonObject = new JSONObject(resData);
                            // getInt throws if "code" is missing or not numeric. That lands in the
                            // catch, which logs through RemoteLog and leaves the form empty.
                            int errno = jsonObject.getInt("code");
                            if(Application.debugLog) {
                                System.out.println(resData);
                            }
                            if (errno == 200) {
                                if(flag == NetworkManager.code12) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    addressList = data.getJSONArray("address_list");
                                    // For a new record only address_list is kept, and the form
                                    // stays blank.
                                    if (addressId > 0) {
                                        JSONObject dataList = data.getJSONObject("address");
                                        industryId = data.getInt("industry_id");
                                        noteText.setText(data.getString("note_content"));
                                        industryText.setText(data.getString("industry_name"));
                                        // Fields are filled one by one, so a missing key throws
                                        // partway through. The form is then left partly filled,
                                        // and the values set before the failure remain.
                                        String kehu_suozai_di = dataList.getString("region_name");
                                        locationText.setText(kehu_suozai_di);
                                        consigneeNameEdit.setText(dataList.getString("sjr_name"));
                                        consigneePhoneEdit.setText(dataList.getString("sjr_lxfs"));
                                        businessAddressEdit.setText(dataList.getString("address_name"));
                                        consigneeAddressEdit.setText(dataList.getString("sjr_address"));
                                        contactNameEdit.setText(dataList.getString("consignee"));
                                        contactPhoneEdit.setText(dataList.getString("phone_mob"));
                                        phoneTypeText.setText(dataList.getString("phone_type"));
                                        contactSnEdit.setText(dataList.getString("contactSn"));
                                        otherContactEdit.setText(dataList.getString("lianxi_other"));
                                        lianshuPath = dataList.getString("weixin_data");
                                        contactType = dataList.getString("contactType");
                                        // The string "null" is tested because org.json's getString
                                        // returns "null" for a JSON null value. Such records, like
                                        // empty or "wechat" types, show the "wechat" row.
                                        if (contactType.equals("wechat") || contactType.equals("null") || contactType.isEmpty()) {
                                            weChatCodeLayout.setVisibility(View.VISIBLE);
                                            lianshuLayout.setVisibility(View.GONE);
                                            contactTypeText.setText(getString(R.string.weixin_sn_name));
                                            // A thumb value longer than 20 characters swaps the
                                            // upload hint to its edit wording.
                                            if (dataList.getString("weixin_code_thumb").length() > 20) {
                                                updateImgTitle.setText(getString(R.string.kehu_uodata_imgtis_edit));
                                            }
                                        } else {
                                            if (contactType.equals("facebook")) {
                                                lianshuLayout.setVisibility(View.VISIBLE);
                                                weChatCodeLayout.setVisibility(View.GONE);
                                                contactTypeText.setText(getString(R.string.kehu_line_name_title));
                                                com.bumptech.glide.Glide.with(AddCustomerActivity.this).load(GlideUrlUtils.getImageUrl(dataList.getString("lianshu_img"))).error(R.drawable.moren_goodsimg).into(lianshuImage);
                                            } else {
                                                lianshuLayout.setVisibility(View.GONE);
                                                weChatCodeLayout.setVisibility(View.GONE);
                                            }
                                        }
                                        // Runs after the visibility branch, so when the type
                                        // matches an entry, that entry's name overrides the fixed
                                        // title set above and also updates contactNameTitle. An
                                        // unmatched type keeps the earlier text.
                                        if (phoneTypeList.size() > 0) {
                                            for (int i = 0; i < phoneTypeList.size(); i++) {
                                                HashMap<String, Object> map = phoneTypeList.get(i);
                                                if (map.get("type").toString().equals(contactType)) {
                                                    contactTypeText.setText(map.get("name").toString());
                                                    contactNameTitle.setText(map.get("name").toString());
                                                }
                                            }
                                        }
                                        cityText.setText(dataList.getString("city_name"));
                                        countryId = dataList.getInt("guojia_id");
                                        provinceId = dataList.getInt("shengfen_id");
                                        cityId = dataList.getInt("city_id");
                                        // kehu_suozai_id arrives as a string and must be decimal.
                                        // Integer.valueOf throws otherwise, which skips the image
                                        // load below.
                                        locationId = Integer.valueOf(dataList.getString("kehu_suozai_id"));
                                        if(dataList.getString("weixin_code_thumb").indexOf("http://")!=-1||dataList.getString("weixin_code_thumb").indexOf("https://")!= -1){
                                            com.bumptech.glide.Glide.with(AddCustomerActivity.this).load(GlideUrlUtils.getImageUrl(dataList.getString("weixin_code_thumb"))).error(R.drawable.moren_goodsimg).into(weCodeImage);
                                        }else{
                                            com.bumptech.glide.Glide.with(AddCustomerActivity.this).load(GlideUrlUtils.getImageUrl(dataList.getString("weixin_code_thumb"))).error(R.drawable.moren_goodsimg).into(weCodeImage);
                                        }
                                    }
                                }
                            }else if (errno == 9999) {
                                Application.getInstance().logout();
                                Intent intent = new Intent(AddCustomerActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        if(Application.debugLog) {
                            e.printStackTrace();
                        }
                        RemoteLog.sendError(e.getMessage());
                    }
                }

            }
        }

        /**
         * Only network errors get a dialog; any other failure passes without a message.
         */
        public void onFailed(int flag, com.yanzhenjie.nohttp.rest.Response<String> response) {
            Exception e = response.getException();
            if ((e instanceof com.yanzhenjie.nohttp.error.NetworkError)) {
                showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.web_connection_error));
            }
        }

        public void onStart(int flag) {

        }

        public void onFinish(int flag) {
        }

    }
    /**
     * Also sent for new records, with address_id "0", so addressList is fetched either way.
     * requestNetworkOnly comes from UserBaseActivity and reports to CustomerDataCallback under
     * NetworkManager.code12, which is the flag onSucceed checks.
     */
    private void requestCustomerData(){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("address_id", String.valueOf(addressId));
        this.requestNetworkOnly(NetworkManager.code12, "myclientele/clientele_data", params, new CustomerDataCallback());
    }
    /**
     * Registered in onCreate and unregistered in onDestroy. SaveResultRunnable sends through this
     * same localBroadcastManager, so it must be set before any save can finish.
     */
    private void registerLocalReceiver(){
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localReceiver = new LocalBroadcastReceiver();
        broadcastFilter = new IntentFilter();
        broadcastFilter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");
        localBroadcastManager.registerReceiver(localReceiver,broadcastFilter);
    }
    /**
     * Configures a single-image gallery with camera, editing and compression, and delivers the
     * result to pickLauncher, so initView must already have created the launcher. The language
     * code is 2 when the app language is "en" and 0 otherwise.
     */
    private void openPictureSelector(int requestCode) {
        int maxSelectNum = 1;
        boolean single = true;
        boolean showCamera = true;
        boolean originalImage = true;
        boolean enablePreview = true;
        int language = 0;
        if(Application.getInstance().language.equals("en")){
            language = 2;
        }
        // With maxSelectNum 1 and single true, selectionMode evaluates to 1 and
        // isSingleDirectReturn to true, so tapping one image returns at once.
        PictureSelector.create(AddCustomerActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(ImageEngineFactory.createEngine())
                .setPictureUIStyle(pictureUiStyle)
                .setPictureWindowAnimationStyle(pictureAnimStyle)
                .isWeChatStyle(weChatStyle)// 是否开启微信图片选择风格
                .isUseCustomCamera(true)// 是否使用自定义相机
                .setLanguage(language)// 设置语言
                .isPageStrategy(false)// 是否开启分页策略
                .setRecyclerAnimationMode(recyclerAnimMode)// 列表动画效果
                .isWithVideoImage(false)// 图片和视频是否可以同选,只在ofAll模式下有效
                .isMaxSelectEnabledMask(true)// 选择数到了最大阀值列表是否启用蒙层效果
                .setCustomCameraFeatures(259)
                .setCaptureLoadingColor(ContextCompat.getColor(AddCustomerActivity.this, R.color.app_color_blue))
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .maxVideoSelectNum(1) // 视频可选数量
                .imageSpanCount(4)// 每行显示个数 int
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .closeAndroidQChangeWH(true)//如果图片或视频宽高等于0则不对宽高进行赋值
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                .isAndroidQTransform(true)
                .setRequestedOrientation(-1)// 屏幕方向
                .isOriginalImageControl(originalImage)// 显示'原图'选项
                .isDisplayOriginalSize(true)// 是否显示原图大小 在 原图复选框之后
                .isEditorImage(true)// 是否编辑功能
                .selectionMode((maxSelectNum == 1 && single) ? 1 : 2)
                .isSingleDirectReturn((maxSelectNum == 1 && single) ? true : false)//单选模式下是否直接返回
                .isPreviewImage(enablePreview)// 是否可以预览图片
                .isPreviewVideo(enablePreview)// 是否可以预览视频
                .isEnablePreviewAudio(false) // 是否可以播放音频
                .isCamera(showCamera)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击缩放效果
                .setCameraImageFormat(".jpeg")
                .isCompress(true)// 是否压缩
                .compressQuality(60)  //压缩质量
                .synOrAsy(false)// 同步true或异步false 压缩
                .hideBottomControls(true)// 隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .circleDimmedLayer(false)// 是否圆形裁剪
                .cutOutQuality(70)// 裁剪输出质量
                .minimumCompressSize(100)// 小于xxkb的图片不压缩
                .forResult(pickLauncher);

    }

    /**
     * The order matters. address_id is read first because initToolbar and requestCustomerData
     * depend on it, and initView creates pickLauncher while still in onCreate. getExtras() returns
     * null when the launching intent has no extras, so callers must always pass a bundle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);
        StatusBarHelper.setLightStatusBar(this);
        Intent intent = getIntent();
        addressId = intent.getExtras().getInt("address_id",0);
        int isGoto = intent.getExtras().getInt("is_goto",0);
        initView();
        initToolbar();
        requestStoragePermission(this);
        requestCustomerData();
        registerLocalReceiver();
    }
    /**
     * Receives PictureSelector's result list. Each item with a non-empty real path is stored under
     * key 0 and sets imageSource to 1. The preview loads the compressed path, while the upload
     * uses the real path. A null real path throws and is caught, keeping the previous selection.
     */
    private ActivityResultLauncher<Intent> createPickerLauncher() {
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    List<LocalMedia> imgList = PictureSelector.obtainMultipleResult(result.getData());
                    try {
                        for (LocalMedia image : imgList) {
                            if (!image.getRealPath().isEmpty()) {
                                picturePaths.put(0,image.getRealPath());
                                imageSource = 1;
                                com.bumptech.glide.Glide.with(AddCustomerActivity.this).load(image.getCompressPath()).error(R.drawable.moren_goodsimg).into(weCodeImage);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * phoneTypeList and menuItems are filled only while the list is empty, which keeps them in the
     * same order for selectkehusuozai. All three clickable views share ImagePickClickListener.
     */
    public void initView() {
        pickLauncher = createPickerLauncher();
        if(phoneTypeList.size() == 0) {
            phoneTypeList = ContactTypes.getContactTypes(Application.getInstance().getLanguage());
            if(phoneTypeList.size()>0){
                for (int i = 0; i < phoneTypeList.size(); i++) {
                    HashMap<String, Object> map = phoneTypeList.get(i);
                    menuItems.add(map.get("name").toString());
                }
            }
        }
        updateImgTitle = findViewById(R.id.updateImgTitleHint);
        contactTypeText = findViewById(R.id.contactType);
        industryText = findViewById(R.id.industryKJ);
        noteText = findViewById(R.id.noteKJ);
        contactNameTitle = this.findViewById(R.id.lianxiNameTitle);
        weCodeImage = this.findViewById(R.id.weCodeImg);
        lianshuImage = this.findViewById(R.id.lianshuImg);
        lianshuLayout = this.findViewById(R.id.lianshulayImgKJ);
        weChatCodeLayout = this.findViewById(R.id.WeiXinCodeLayKJ);
        locationText = this.findViewById(R.id.KeHuSuozaiDi);
        consigneeNameEdit = this.findViewById(R.id.sjrnameKJ);
        consigneePhoneEdit = this.findViewById(R.id.sjrlxfsKJ);
        businessAddressEdit = this.findViewById(R.id.jydzKJ);
        consigneeAddressEdit = this.findViewById(R.id.sjrdzKJ);
        contactNameEdit = this.findViewById(R.id.lianxi_nameKJ);
        contactPhoneEdit = this.findViewById(R.id.lianxi_phoneKJ);
        contactSnEdit = this.findViewById(R.id.lianxi_snKJ);
        otherContactEdit = this.findViewById(R.id.lianxi_otherKJ);
        cityText = this.findViewById(R.id.ShowCityTitle);
        weCodeImage.setOnClickListener(new AddCustomerActivity.ImagePickClickListener(weCodeImage.getId()));
        lianshuImage.setOnClickListener(new AddCustomerActivity.ImagePickClickListener(lianshuImage.getId()));
        phoneTypeText = this.findViewById(R.id.phoneTypeText);
        phoneTypeRow = findViewById(R.id.phoneTypeLinRow);
        phoneTypeRow.setOnClickListener(new AddCustomerActivity.ImagePickClickListener(phoneTypeRow.getId()));

    }
    /**
     * PERMISSION_GRANTED equals 0, so any other value requests both storage permissions under
     * request code 1. The answer reaches onRequestPermissionsResult.
     */
    public void requestStoragePermission(Activity activity) {

        try {
            int permissionExternalMemory = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if(permissionExternalMemory != 0) {

                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        activity,
                        storagePermissions,
                        1
                );
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * The first argument is the title and the second the body. Neither button handler does
     * anything beyond returning false.
     */
    private void showMessageDialog(String msg, String bodyMsg) {
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(msg)
                .setMessage(bodyMsg)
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
    /**
     * A file URI yields its path directly. Other URIs are looked up in MediaStore's DATA column,
     * which gives the first row's value, or null when the cursor is null or empty.
     */
    private String getImagePath(android.net.Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        android.database.Cursor cursor = getContentResolver().query(uri, new String[]{android.provider.MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
    /**
     * Three independent checks run on every return. Area-picker results match on result code
     * 11711, gallery results on request code 115, and industry results on result code 317.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 11711) {
            String type_value = "";
            // A missing contentValue leaves the text unchanged, but data itself must be non-null
            // on this path.
            if (data.getStringExtra("contentValue") != null) {
                type_value = data.getStringExtra("contentValue");
            }
            if(!type_value.isEmpty()){
               phoneTypeText.setText(type_value);
            }
        }

        if (requestCode == 115 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            try {
                // When no path can be resolved, weChatData keeps its earlier value while the
                // preview still shows the new image from the URI.
                String path = getImagePath(data.getData());
                if (path != null && !path.isEmpty()) {
                    weChatData = path;
                }
                com.bumptech.glide.Glide.with(AddCustomerActivity.this).load(data.getData()).error(R.drawable.moren_goodsimg).into(lianshuImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Request codes 111, 114 and 115 are skipped here; 115 is handled above. Code 101 means a return from the
        // permission settings screen.
        if (requestCode != 111 && requestCode != 115 && requestCode != 114) {
            if(requestCode == 101){
                Toast.makeText(AddCustomerActivity.this,getString(R.string.app_setting_back),Toast.LENGTH_SHORT).show();
            }else if (resultCode == 317) {
                // in_name must be present for result code 317, and an empty name leaves industryId
                // and the label unchanged. in_id must parse as a decimal integer, and nothing here
                // catches a parse failure.
                String rep = data.getStringExtra("in_name");
                if(!rep.isEmpty()) {
                    industryId = Integer.valueOf(data.getStringExtra("in_id"));
                    industryText.setText(rep);
                }
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeCallbacksAndMessages(null) drops any SaveResultRunnable still queued, so it cannot
        // show dialogs on a destroyed activity.
        if(this.handler!=null){
            this.handler.removeCallbacksAndMessages(null);
        }
        if(this.localBroadcastManager!=null){
            this.localBroadcastManager.unregisterReceiver(localReceiver);
        }
    }
    /**
     * The picker's node indexes become the three ids, and the label joins the names with spaces:
     * nodes A, B and C give "A B C". Cancelling keeps the earlier values.
     */
    public void selectcity(View v){
        final CityPicker cityPicker = new CityPicker(this, new CityPicker.CityPickerCallback() {
            @Override
            public void onSelected(TreeNode countryNode, TreeNode provinceNode, TreeNode cityNode) {
                cityText.setText(countryNode.getName()+" "+provinceNode.getName()+" "+cityNode.getName());
                countryId = countryNode.getIndex();
                provinceId = provinceNode.getIndex();
                cityId = cityNode.getIndex();

            }

            @Override
            public void onCancel(TreeNode countryNode, TreeNode provinceNode, TreeNode cityNode) {
            }
        });
        cityPicker.show();
    }
    /**
     * The result comes back with result code 317 and the extras in_name and in_id.
     */
    public void selectindustry(View v)
    {
        Intent intent = new Intent(AddCustomerActivity.this, SelectIndustryActivity.class);
        startActivityForResult(intent, 317);
    }
    public void gototopbu2(View v){

    }
    /**
     * Forwards the result so EasyPermissions can call onPermissionsGranted or onPermissionsDenied
     * on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, AddCustomerActivity.this);
    }
    /**
     * Shows menuItems, and the tapped index reads phoneTypeList, which works because both lists
     * share the same order. The chosen entry sets contactType, updates both titles and switches
     * the image rows. Images picked earlier are kept and still uploaded. The menu cannot be
     * dismissed by tapping outside it, only through its cancel button.
     */
    public void selectkehusuozai(View v)
    {
        try {
            BottomMenu.show(AddCustomerActivity.this, menuItems, new OnMenuItemClickListener() {
                @Override
                public void onClick(String text, int index) {
                    try {
                        HashMap<String, Object> map = phoneTypeList.get(index);
                        contactTypeText.setText(map.get("name").toString());
                        contactNameTitle.setText(map.get("name").toString());
                        contactType = map.get("type").toString();
                        if (map.get("type").toString().equals("facebook")) {
                            lianshuLayout.setVisibility(View.VISIBLE);
                            weChatCodeLayout.setVisibility(View.GONE);
                        } else if (map.get("type").toString().equals("wechat")) {
                            lianshuLayout.setVisibility(View.GONE);
                            weChatCodeLayout.setVisibility(View.VISIBLE);
                        } else {
                            lianshuLayout.setVisibility(View.GONE);
                            weChatCodeLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            })
                    .setShowCancelButton(true)
                    .setCancelButtonText(getString(R.string.app_cancel))
                    .setCancelable(false);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
