/*
 * Lets a signed-in member fill in and submit a profile: name, phone with an area type, a
 * three-level region, an address, an identity choice, and two photos (an ID card and a license).
 * onCreate builds the view, then loadUserInfo asks the server for the saved profile, and
 * InfoCallback fills the form, the region ids and auditState from the reply. When auditState is 1,
 * the text fields stop taking focus and the phone-area, region and photo pickers return early.
 * Photos chosen through openPicker land in idCardPath or licensePath. Submitting packs the form
 * into a map, SubmitThread posts it with both images off the main thread, and SaveResultRunnable
 * shows the outcome through handler on the UI thread.
 */
package cn.fenberex.ridiamonds.form;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import app.engine.ImageEngineFactory;
import app.util.CityPicker;
import app.util.GlideUrlUtils;
import app.util.ImageFileHelper;
import app.util.StatusBarHelper;
import app.common.model.TreeNode;
import app.api.NetworkManager;
import app.log.RemoteLog;
import app.log.ValidatorUtil;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MemberBaseActivity;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.select.SelecatPhoneAreaActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.SdkVersionUtils;

import com.yanzhenjie.nohttp.NoHttp;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class UserPerfectInformationBActivity extends MemberBaseActivity  implements View.OnClickListener{
    public MyToolbar toolbar;
    public RadioButton radioA,radioB;
    public RadioGroup identityGroup;
    public TextView nameText,phoneText,phoneTypeText,cityNameText,addressText;
    public ImageView idCardImage;

    public ImageView licenseImage;
    public Button submitButton;
    public RelativeLayout phoneTypeRelative,selectRelative;
    public ActivityResultLauncher<Intent> imageLauncher;
    /**
     * Local file path of the ID-card photo picked in this session. It stays empty until a pick
     * succeeds, and the submit click refuses to send while it is empty.
     */
    public String idCardPath = "";
    /**
     * Local file path of the license photo, with the same rules as idCardPath.
     */
    public String licensePath = "";
    /**
     * Bound to the looper of the thread that builds the activity, normally the main thread. The
     * worker threads post their UI work through it, and onDestroy drops whatever is still queued.
     */
    public MemberBaseActivity.MessageHandler handler = new MemberBaseActivity.MessageHandler(Looper.myLooper(), this);
    /**
     * Region ids sent as guojia_id, shengfen_id and city_id. They come from the server reply or
     * the city picker, and stay 0 if neither has set them.
     */
    public int countryId = 0;
    public int provinceId = 0;
    public int cityId =0;
    /**
     * 0 when radioA is checked and 1 when radioB is checked. It is overwritten by the server's
     * identity value on load and sent unchanged on submit.
     */
    public int identity=1;
    /**
     * Copied from the server's audit_state. The value 1 locks editing: the pickers return early
     * and the text fields lose focusability.
     */
    public int auditState = 0;
    public boolean weChatStyle;
    /**
     * Picker styling values that openPicker passes through unchanged.
     */
    public PictureSelectorUIStyle uiStyle = PictureSelectorUIStyle.ofDefaultStyle();
    public PictureWindowAnimationStyle animationStyle;
    public int recyclerAnimationMode = -1;
    /**
     * Chooses which slot the next picker result fills: 1 means the ID card, any other value means
     * the license. openPicker sets it before launching, so the result callback knows where to put
     * the image.
     */
    public int imageType =1;

    /**
     * Gives animationStyle its default window animation before openPicker can read it.
     */
    public UserPerfectInformationBActivity(){
        super();

        int chooseType = PictureMimeType.ofAll();
        animationStyle = PictureWindowAnimationStyle.ofDefaultWindowAnimationStyle();

    }
    /**
     * Called from onCreate after setContentView, because every findViewById here needs the
     * inflated layout. Registering imageLauncher here also keeps it within onCreate, which
     * AndroidX needs before the activity starts.
     */
    public void initView(){
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imageLauncher = registerImageResult();
        identityGroup = findViewById(R.id.identityRadioGroup);
        radioA = findViewById(R.id.radioButtonA);
        radioB = findViewById(R.id.radioButtonB);
        // Keeps identity in step with the checked radio button. Checking a button in code, as
        // InfoCallback does, fires this listener too.
        identityGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.radioButtonA:
                        identity = 0;
                        break;
                    case R.id.radioButtonB:
                        identity = 1;
                        break;
                }
            }
        });
        nameText = findViewById(R.id.nameText);
        phoneText = findViewById(R.id.phoneText);
        phoneTypeText = findViewById(R.id.phoneTypeText);
        cityNameText = findViewById(R.id.cityNameText);
        addressText = findViewById(R.id.addressText);
        submitButton = findViewById(R.id.subimtsBut);
        submitButton.setOnClickListener(this);
        phoneTypeRelative = findViewById(R.id.phoneTypeTextRel);
        phoneTypeRelative.setOnClickListener(this);
        selectRelative = findViewById(R.id.selectRelBut);
        selectRelative.setOnClickListener(this);
        idCardImage = findViewById(R.id.id_card_imgView);
        idCardImage.setOnClickListener(this);
        licenseImage = findViewById(R.id.license_imgView);
        licenseImage.setOnClickListener(this);
        // For any language other than zh-cn or zh-CN, the license placeholder image is swapped for
        // the license_en drawable.
        if(!Application.getInstance().getLanguage().equals("zh-cn") && !Application.getInstance().getLanguage().equals("zh-CN")){
            com.bumptech.glide.Glide.with(this).load(R.drawable.license_en).into(licenseImage);
        }
        // Runs last so that InfoCallback finds every view field already assigned when the reply
        // arrives.
        loadUserInfo();
    }
    /**
     * Builds the launcher that openPicker hands to the picker. Its callback reads the selected
     * media and stores the compressed file path in the slot that imageType names, then shows that
     * file in the matching ImageView.
     */
    public final ActivityResultLauncher<Intent> registerImageResult(){
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult activityResult) {
                // A cancelled pick leaves the earlier path and image untouched.
                if(activityResult.getResultCode() == Activity.RESULT_OK){
                    // maxSelectNum(1) in openPicker limits this list to one item in practice. If
                    // more arrive, the last one processed wins its slot.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(activityResult.getData());
                    try {
                        for (LocalMedia media : selectList){
                            String sd = media.getRealPath();
                            // Entries without a real path are skipped. The stored value is the
                            // compressed path, which exists because openPicker enables isCompress.
                            if(sd.isEmpty()){
                                continue;
                            }
                            // For example, after openPicker(2), imageType is 2, so the chosen file
                            // fills licensePath and licenseImage, falling back to the license
                            // drawable if it fails to load.
                            if(imageType == 1){
                                idCardPath = media.getCompressPath();
                                com.bumptech.glide.Glide.with(UserPerfectInformationBActivity.this).load(media.getCompressPath()).error(R.drawable.id_card_bg).into(idCardImage);
                            }else{
                                licensePath = media.getCompressPath();
                                com.bumptech.glide.Glide.with(UserPerfectInformationBActivity.this).load(media.getCompressPath()).error(R.drawable.license).into(licenseImage);

                            }
                        }
                    }catch (Exception e){
                        // Any failure here leaves the paths as they were; the exception is only
                        // printed.
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Opens the single-image gallery or camera for slot type (1 for the ID card, 2 for the
     * license). It does nothing while auditState is 1. The language argument is 2 when the app
     * language is "en" and 0 otherwise.
     */
    public final void openPicker(int type){
        if(auditState == 1) return;
        imageType = type;
        int languageStyle = Application.getInstance().language.equals("en") ? 2 : 0;
        // Configures single selection of exactly one still image, camera capture and editing
        // allowed, synchronous compression at quality 70 with a minimum compress size of 100. The
        // result is delivered to imageLauncher rather than through onActivityResult.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .imageEngine(ImageEngineFactory.createEngine())
                .setPictureUIStyle(uiStyle)
                .setPictureWindowAnimationStyle(animationStyle)
                .isWeChatStyle(weChatStyle)
                .isUseCustomCamera(true)
                .setLanguage(languageStyle)
                .isPageStrategy(false)
                .setRecyclerAnimationMode(recyclerAnimationMode)
                .isWithVideoImage(false)
                .isMaxSelectEnabledMask(true)
                .setCustomCameraFeatures(259)
                .setCaptureLoadingColor(ContextCompat.getColor(UserPerfectInformationBActivity.this, R.color.app_color_blue))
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
                .selectionMode(PictureConfig.SINGLE )
                .isSingleDirectReturn(true)
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .isEnablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(true)
                .setCameraImageFormat(".jpeg")
                .isCompress(true)
                .compressQuality(70)
                .synOrAsy(false)
                .hideBottomControls(true)
                .isGif(false)
                .circleDimmedLayer(false)
                .cutOutQuality(70)
                .minimumCompressSize(100)
                .forResult(imageLauncher);
    }
    /**
     * Response listener for the profile request made in loadUserInfo. onStart shows a wait dialog,
     * onFinish dismisses the tip dialog, and onSucceed fills the screen from the JSON reply.
     */
    public class InfoCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String>{

        public InfoCallback() {
        }

        @Override
        public void onStart(int what) {
            WaitDialog.show(UserPerfectInformationBActivity.this,"");
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Only an HTTP 200 with a non-empty body is parsed. The body must hold code and msg,
            // and for success a data object; any missing key throws into the catch below.
            if(response.responseCode() == 200){
                String result = response.get();
                if (result==null || result.length()<=0) return;
                try{
                    JSONObject retJsonObject = new JSONObject(result);
                    int code = retJsonObject.getInt("code");
                    String message = retJsonObject.getString("msg");
                    if(Application.debugLog) System.out.println(result);;
                    if(code == 200){
                        // Only the profile request code is handled; other what values with code
                        // 200 do nothing.
                        if(what == NetworkManager.infoRequestCode){
                            JSONObject dataObj = retJsonObject.getJSONObject("data");
                            auditState = dataObj.getInt("audit_state");
                            // Per-image flags from the server. Together with auditState, they
                            // decide the submit button's visibility and the notice dialog below.
                            int licenseIsOk =  dataObj.getInt("is_ok_license_img");
                            int idcardIsOk =  dataObj.getInt("is_ok_card_img");

                            // A stored image name counts as present only if it is longer than 10
                            // characters; anything shorter, such as an empty string, shows the
                            // default drawable. Server images are only displayed, never copied
                            // into idCardPath, so a submit still needs fresh picks.
                            if(dataObj.getString("id_card_img").length() > 10){
                                com.bumptech.glide.Glide.with(UserPerfectInformationBActivity.this).load(GlideUrlUtils.getImageUrl(dataObj.getString("id_card_img"))).error(R.drawable.id_card_bg).into(idCardImage);
                            }else{
                                com.bumptech.glide.Glide.with(UserPerfectInformationBActivity.this).load(R.drawable.id_card_bg).into(idCardImage);
                            }
                            if(dataObj.getString("license_img").length() > 10){

                                com.bumptech.glide.Glide.with(UserPerfectInformationBActivity.this).load(GlideUrlUtils.getImageUrl(dataObj.getString("license_img"))).error(R.drawable.license).into(licenseImage);
                            }else{
                                com.bumptech.glide.Glide.with(UserPerfectInformationBActivity.this).load(R.drawable.license).into(licenseImage);
                            }
                            // Makes the three text fields unfocusable so they cannot be edited.
                            // They are never made focusable again, so a later reload with another
                            // state leaves them locked.
                            if(auditState == 1){
                                nameText.setFocusable(false);
                                nameText.setFocusableInTouchMode(false);
                                phoneText.setFocusable(false);
                                phoneText.setFocusableInTouchMode(false);
                                addressText.setFocusable(false);
                                addressText.setFocusableInTouchMode(false);
                            }
                            // Loading the ids here means that a resubmit without touching the
                            // region picker sends back the stored region.
                            countryId = dataObj.getInt("guojia_id");
                            provinceId = dataObj.getInt("shengfen_id");
                            cityId = dataObj.getInt("city_id");
                            addressText.setText(dataObj.getString("address"));
                            cityNameText.setText(dataObj.getString("city_name"));
                            nameText.setText(dataObj.getString("real_name"));
                            phoneText.setText(dataObj.getString("mobile_phone"));
                            phoneTypeText.setText(dataObj.getString("mobile_phone_type"));
                            identity = dataObj.getInt("identity");
                            // Sets both buttons explicitly. The change listener then writes the
                            // same value back into identity.
                            if(identity == 0){
                                radioA.setChecked(true);
                                radioB.setChecked(false);
                            }else{
                                radioA.setChecked(false);
                                radioB.setChecked(true);
                            }
                            // Worked cases: auditState 1 with either flag at 1 hides submit.
                            // auditState 0 with idcardIsOk 1 and licenseIsOk 0 shows submit plus
                            // the notice dialog. auditState 1 with both flags at 0 shows submit
                            // with no dialog. Both flags at 0 never show the dialog.
                            if(auditState == 1 && ( idcardIsOk == 1 || licenseIsOk == 1 ) ){
                                submitButton.setVisibility(View.GONE);
                            }else{
                                submitButton.setVisibility(View.VISIBLE);
                                if(!(idcardIsOk == 0 && licenseIsOk == 0)){
                                    if(auditState == 0){
                                        MessageDialog.build(UserPerfectInformationBActivity.this)
                                                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                                .setTheme(DialogSettings.THEME.LIGHT)
                                                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                                .setTitle(getString(R.string.data_wenxintishi))
                                                .setMessage(getString(R.string.user_ziliao_update_dd))
                                                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                                    @Override
                                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                                        return false;
                                                    }
                                                })
                                                .show();
                                    }
                                }
                            }

                        }
                    }else if(code == 9999){
                        // Code 9999 triggers the app-wide logout. Any other non-200 code is
                        // ignored here without a message.
                        Application.getInstance().logout();
                    }
                }catch (Exception e){
                    // JSON parse failures and missing keys are reported remotely, and the screen
                    // keeps whatever was already filled in.
                    if(Application.debugLog) e.printStackTrace();
                    RemoteLog.sendError(e.getMessage());
                };
            }
        }

        @Override
        public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Only network errors produce a short message; other failures end silently after
            // onFinish.
            if ( response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                TipDialog.show(UserPerfectInformationBActivity.this,getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }
    /**
     * UI-thread step posted by ImageDecodeThread through handler. It shows the decoded bitmap, or
     * the error drawable and a toast when decoding returned null. Because the view is held weakly,
     * a collected view makes get() return null, and the resulting exception is only printed.
     */
    public class ImageLoadRunnable implements Runnable{
        public WeakReference<ImageView> imageRef;
        public Bitmap bitmap;
        public ImageLoadRunnable(Bitmap bitmap,ImageView view,int imageType){
            imageRef = new WeakReference<>(view);
            this.bitmap = bitmap;
        }
        @Override
        public void run() {
            try {
                if(bitmap != null){
                    imageRef.get().setImageBitmap(bitmap);
                }else{
                    com.bumptech.glide.Glide.with(UserPerfectInformationBActivity.this).load(R.drawable.img_error).into(imageRef.get());
                    Toast.makeText(UserPerfectInformationBActivity.this,"NULL",Toast.LENGTH_LONG).show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Worker thread started from onActivityResult for request codes 113 and 114. It resolves the
     * returned Uri to a file path, records that path in idCardPath when target is 1 or in
     * licensePath when target is 2, and compresses the file to a bitmap away from the main thread.
     * It then posts the bitmap to the UI through handler.
     */
    public class ImageDecodeThread extends Thread{
        public WeakReference<Context> contextRef;
        public Intent data;
        public WeakReference<ImageView> imageRef;
        public int target;
        public ImageDecodeThread(Context context,Intent data,ImageView view,int target){
            contextRef = new WeakReference<>(context);
            this.data = data;
            imageRef = new WeakReference<>(view);
            this.target = target;
        }

        @Override
        public void run() {
            try{
                ImageFileHelper helper = new ImageFileHelper();
                // handleUri runs before getPathFromUri on the same helper, and both receive the
                // same Uri.
                helper.handleUri(data.getData());
                String path = helper.getPathFromUri(contextRef.get(),data.getData());
                File file = new File(path);
                // If the resolved path has no file behind it, neither path field changes and
                // nothing is posted.
                if(file.exists()){
                    if(target == 1){
                        idCardPath = path;
                    }
                    if(target == 2){
                        licensePath = path;
                    }
                    // The compression runs on this worker thread; only the view update is posted
                    // back through handler.
                    handler.post(new ImageLoadRunnable(new id.zelory.compressor.Compressor(contextRef.get()).compressToBitmap(file),imageRef.get(),target));
                }
            }catch (Exception e){
                if (Application.debugLog) e.printStackTrace();
                RemoteLog.sendError(e.getMessage());
            }
        }
    }
    /**
     * Shows body in a light iOS-style dialog titled with the fixed data_wenxintishi string.
     * Neither the OK nor the Cancel listener does anything beyond returning false.
     */
    public void showMessage(String title, String body){
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(body)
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
     * UI-thread step posted by SubmitThread with the raw reply body, or an empty string when the
     * request failed or the body did not pass validation. An empty result shows the generic
     * failure message.
     */
    public class SaveResultRunnable implements Runnable{
        public String result;
        public SaveResultRunnable(String result){
            this.result = result;
        }
        @Override
        public void run() {
            try {
                // Clears any tip dialog before one of the result dialogs appears.
                TipDialog.dismiss();
                if (result==null || result.length()<=0){
                    showMessage(getString(R.string.data_wenxintishi),getString(R.string.operation_failure));
                }
                else
                {
                    JSONObject jsonObjectTemp =new JSONObject(result);
                    String code = "";
                    // On Android, JSONObject.getString turns a numeric value into its text, so a
                    // JSON code of 200 and one of "200" both match below. A missing key throws
                    // into the catch and no dialog is shown.
                    if(jsonObjectTemp.getString("code") != null){
                        code = jsonObjectTemp.getString("code");
                    }
                    String message = "";
                    if(jsonObjectTemp.getString("msg") != null){
                        message = jsonObjectTemp.getString("msg");
                    }else{
                        message = getString(R.string.data_abnormals);
                    }
                    // On success, the server msg is replaced by the update notice, and pressing OK
                    // closes this screen.
                    if (code.equals("200")){
                        message = getString(R.string.user_ziliao_update_dd);
                        MessageDialog.build(UserPerfectInformationBActivity.this)
                                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                .setTheme(DialogSettings.THEME.LIGHT)
                                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setTitle(getString(R.string.data_wenxintishi))
                                .setMessage(message)
                                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        finish();
                                        return false;
                                    }
                                })
                                .show();
                    }else if(code.equals("9999")){
                        Application.getInstance().logout();
                        Intent intent = new Intent(UserPerfectInformationBActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    else
                    {
                        // Any other code shows the server's own message.
                        showMessage(getString(R.string.data_wenxintishi),message);

                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Sends the profile with a blocking request, so it must run off the main thread. If anything
     * throws, nothing is posted to handler and no result dialog appears.
     */
    public class SubmitThread extends Thread{
        public HashMap<String,Object> params = new HashMap<>();
        public SubmitThread(HashMap<String,Object> params){
            this.params = params;
        }

        @Override
        public void run() {
            try{
                // The headers carry the session token and cookie, the device and app identifiers,
                // the stored location and the current language; the body starts with apptype set
                // to android.
                com.yanzhenjie.nohttp.rest.Request request = NoHttp.createStringRequest(Application.getInstance().getApiHost() + "api/userinfo/add_update_information", com.yanzhenjie.nohttp.RequestMethod.POST);
                request.addHeader("RiDiamonds-Token", Application.getInstance().getTokenValue());
                request.addHeader("RiDiamonds-Device-Type", "android");
                request.addHeader("RiDiamonds-AppId",Application.getInstance().appId);
                request.addHeader("RiDiamonds-AppAccount",Application.getInstance().appAccount);
                request.addHeader("RiDiamonds-Version",Application.getInstance().appVersion);
                request.addHeader("RiDiamonds-Device-UniqueID",Application.getInstance().uniqueId);
                request.addHeader("RiDiamonds-Country",Application.getInstance().country);
                request.addHeader("RiDiamonds-Province",Application.getInstance().province);
                request.addHeader("RiDiamonds-City",Application.getInstance().city);
                request.addHeader("RiDiamonds-Lang",Application.getInstance().getLanguage());
                request.addHeader("Cookie","ecsid="+Application.getInstance().sessionId);
                request.add("apptype","android");

                // The form fields from onClick follow. Their keys match those read in
                // InfoCallback, so a loaded profile sent back unchanged keeps its values.
                request.add(params);
                // Each photo is compressed again to a file before upload; an empty path leaves its
                // field out. onClick checks both paths first, so in practice both are sent.
                if(!idCardPath.isEmpty()){
                    request.add("id_card_img",new id.zelory.compressor.Compressor(UserPerfectInformationBActivity.this).compressToFile(new File(idCardPath)));
                }
                if(!licensePath.isEmpty()){
                    request.add("license_img",new id.zelory.compressor.Compressor(UserPerfectInformationBActivity.this).compressToFile(new File(licensePath)));
                }
                // Uses the library's default SSL socket factory and hostname verifier for this
                // request.
                request.setSSLSocketFactory(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultSSLSocketFactory());
                request.setHostnameVerifier(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultHostnameVerifier());
                com.yanzhenjie.nohttp.rest.Response<String> response = NoHttp.startRequestSync(request);
                String result="" ;
                // result stays empty unless the request succeeded and ValidatorUtil.check accepts
                // the body.
                if ( response.isSucceed() ) {
                    String temp = response.get();
                    if(ValidatorUtil.check(temp)) result = temp;
                }
                handler.post(new SaveResultRunnable(result));

            }catch (Exception e){
                if(Application.debugLog) e.printStackTrace();
                RemoteLog.sendError(e.getMessage());
            }
        }
    }
    /**
     * Fetches the saved profile only when a user id greater than 0 is set; otherwise the form
     * stays blank. The request is tagged with infoRequestCode, which InfoCallback checks before it
     * fills the form.
     */
    public final void loadUserInfo(){
        if(Application.getInstance().getUserId() > 0){
            HashMap<String,Object> paramsMap = new HashMap<>();
            paramsMap.put("is_admin",1);
            postNetwork(NetworkManager.infoRequestCode,"userinfo/update_information",paramsMap,new InfoCallback());
        }
    }
    /**
     * Handles results started with startActivityForResult: the phone-area screen, and request
     * codes 113 and 114 for images. Photos from openPicker arrive through imageLauncher instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11711: phone area selected in SelecatPhoneAreaActivity
        if (requestCode == 11711 && data != null){
            // A missing extra becomes an empty string, and an empty selection keeps the current
            // phone area text.
            String selectType = data.getStringExtra("contentValue") != null ? data.getStringExtra("contentValue") : "";
            if(!selectType.isEmpty()){
                phoneTypeText.setText(selectType);
            }
        }
        // 113 feeds the ID-card slot (target 1) and 114 feeds the license slot (target 2) through
        // ImageDecodeThread.
        if(requestCode == 113 && data != null){
            try{
                new ImageDecodeThread(UserPerfectInformationBActivity.this,data,idCardImage,1).start();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(requestCode == 114 && data != null){
            try{
                new ImageDecodeThread(UserPerfectInformationBActivity.this,data,licenseImage,2).start();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
    /**
     * Dispatches every click this activity registered in initView. The phone-area and region
     * pickers return early while auditState is 1, and the image views do the same through
     * openPicker.
     */
    @Override
    public void onClick(View v) {
        try {
            Intent intent;
            switch (v.getId()){
                case R.id.phoneTypeTextRel:
                    if(auditState == 1) return;
                    intent = new Intent(UserPerfectInformationBActivity.this, SelecatPhoneAreaActivity.class);
                    startActivityForResult(intent,11711);
                    break;
                case R.id.selectRelBut:
                    if(auditState == 1) return;
                    CityPicker picker = new CityPicker(UserPerfectInformationBActivity.this, new CityPicker.CityPickerCallback() {
                        @Override
                        public void onSelected(TreeNode nodeA, TreeNode nodeB, TreeNode nodeC) {
                            // The display text joins the three level names with single spaces, for
                            // example "A B C".
                            cityNameText.setText(nodeA.getName() + " " + nodeB.getName() + " " + nodeC.getName());
                            // The ids sent to the server are taken from each node's index, its region id.
                            countryId = nodeA.getIndex();
                            provinceId = nodeB.getIndex();
                            cityId = nodeC.getIndex();

                        }

                        @Override
                        public void onCancel(TreeNode nodeA, TreeNode nodeB, TreeNode nodeC) {

                        }
                    });
                    picker.show();
                    break;
                case R.id.subimtsBut:
                    // Both photos must have been picked in this session, checked in order: a
                    // missing ID card shows its prompt first, then a missing license shows its
                    // own. In either case nothing is sent.
                    if(idCardPath.toString().isEmpty()){
                        showMessage(getString(R.string.data_wenxintishi),getString(R.string.pls_update_id_card));
                        break;
                    }
                    else if(licensePath.toString().isEmpty()){
                        showMessage(getString(R.string.data_wenxintishi),getString(R.string.pls_update_business_lis));
                        break;
                    }
                    // Text values are sent exactly as shown, so empty fields go to the server as
                    // empty strings; the region ids and identity go as numbers.
                    HashMap<String,Object> paramsMap = new HashMap<>();
                    paramsMap.put("real_name",nameText.getText().toString());
                    paramsMap.put("mobile_phone_type",phoneTypeText.getText().toString());
                    paramsMap.put("mobile_phone",phoneText.getText().toString());
                    paramsMap.put("city_name",cityNameText.getText().toString());
                    paramsMap.put("address",addressText.getText().toString());
                    paramsMap.put("guojia_id",countryId);
                    paramsMap.put("shengfen_id",provinceId);
                    paramsMap.put("city_id",cityId);
                    paramsMap.put("identity",identity);
                    // The upload runs on its own thread. The click returns at once, and
                    // SaveResultRunnable reports back later.
                    new SubmitThread(paramsMap).start();
                    break;
                case R.id.id_card_imgView:
                    openPicker(1);
                    break;
                case R.id.license_imgView:
                    openPicker(2);
                    break;
                default: break;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * setContentView must come before initView, because initView looks up views in this layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_perfect_information_b);
        StatusBarHelper.setLightStatusBar(this);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
