/*
 * Shows the signed-in user's profile, lets the user pick a new portrait, and saves the edited
 * nickname and real name. On create, "user/info" is requested asynchronously and its result fills
 * the views. On confirm, a pending local portrait file is uploaded first; when the upload
 * succeeds, the returned URL is stored in portraitUrl and the profile edit is submitted with it.
 * Blocking HTTP calls run on plain worker threads, and their results come back to the UI thread as
 * Runnables posted through handler. The shared state is the "portrait0" entry of pendingParams,
 * portraitUrl and portraitType. Successful results are written to the "UserInfoxml" preferences
 * and sent as a local broadcast.
 */
package cn.fenberex.ridiamonds.member;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.ConfirmGrayToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.form.UserPerfectInformationBActivity;
import cn.fenberex.ridiamonds.select.SelectUserPortraitActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.MediaUtils;

import app.api.ApiRequester;
import app.api.NetworkManager;
import app.common.FileUtils;
import app.common.Md5Util;
import app.log.RemoteLog;
import app.log.ValidatorUtil;
import app.util.GlideUrlUtils;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.RequestMethod;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every clickable row and button registered in initView uses this activity as its listener, so all
 * of them are handled by one switch on the view id in onClick.
 */
public class UserInfoActivity extends UserBaseActivity implements View.OnClickListener {
    public ConfirmGrayToolbar toolbar;
    public TextView authStatusView;

    public LinearLayout editPhoneLayoutView;

    public LinearLayout zizhiLayout;

    public LinearLayout moreInfoLayout;

    public LinearLayout editPhoneLayout;


    public TextView usernameView;

    public ImageView userHeadImage;

    public ImageView weixinCodeImage;

    public RelativeLayout selectImageLayout;

    public RelativeLayout selectCodeImageLayout;

    public Button uploadButton;

    public EditText nicknameEdit;

    public EditText realNameEdit;

    public TextView mobilePhoneView;

    public RelativeLayout loadingBox;

    /**
     * Created and registered in registerReceivers, and unregistered in onDestroy.
     */
    public LocalBroadcastReceiver localReceiver;

    /**
     * Each worker thread reopens the "UserInfoxml" file into this field before writing the
     * portrait URL or nickname.
     */
    public SharedPreferences userPrefs;

    /**
     * Assigned in onCreate after initView and before registerReceivers. registerReceivers and
     * ProfileResultRunnable both call it, so it must be set before either runs.
     */
    public LocalBroadcastManager localBroadcastManager;
    public IntentFilter localFilter;

    public NetworkChangeReceiver networkReceiver;

    public int portraitSelected;

    /**
     * Only the "portrait0" key is used. It holds the local path of a portrait waiting to be
     * uploaded, or "" when there is none. The confirm dialog uses this to choose between uploading
     * the portrait first and submitting the profile directly.
     */
    public Map<String,String> pendingParams = new HashMap<>();

    /**
     * Filled from "zizhi_content" in the user/info response and shown in authStatusView.
     */
    public String zizhiContent = "";

    /**
     * Sent as "dir_name_path" with the upload. It also decides whether a successful upload result
     * updates userHeadImage ("portrait") or weixinCodeImage (any other value).
     */
    public String portraitType = "portrait";

    /**
     * Last path returned by a picker. A non-default pick copies it into pendingParams; a default
     * pick copies it into portraitUrl.
     */
    public String picPath = "";

    /**
     * Server-side portrait URL that ProfileEditThread sends as "user_portrait". It starts as ""
     * and is set only by a default pick or a successful upload. The user/info response does not
     * fill it, so an edit with no portrait chosen this session sends "".
     */
    public String portraitUrl = "";

    /**
     * Built in the field initializer on the thread that constructs the activity, which for Android
     * activities is the main thread. Runnables posted here from worker threads therefore run where
     * views may be touched.
     */
    public ContextHandler handler = new ContextHandler(Looper.myLooper(),this);

    {
        new HashMap<>();

        /*图片选择器默认配置*/
        PictureMimeType.ofAll();
        PictureSelectorUIStyle.ofDefaultStyle();
        PictureWindowAnimationStyle.ofDefaultWindowAnimationStyle();
    }



    /**
     * registerForActivityResult must be called before the activity reaches STARTED. initView calls
     * this from onCreate, which meets that requirement.
     */
    public final ActivityResultLauncher<Intent> createPictureLauncher(){
        // 注册调用
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // A cancelled or failed pick leaves picPath and pendingParams unchanged.
                        if (result.getResultCode() == RESULT_OK) {
                            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(result.getData());

                            // Each selected item overwrites picPath and "portrait0" and posts its
                            // own preview. With several items, the last one is the one that gets
                            // uploaded.
                            for (LocalMedia media : selectList) {
                                // When the picker reports a zero width or height, the real size is
                                // read from the file. Images and videos use different readers; any
                                // other MIME type keeps its zero size.
                                if (media.getWidth() == 0 || media.getHeight() == 0) {
                                    if (PictureMimeType.isHasImage(media.getMimeType())) {
                                        MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(media.getPath());
                                        media.setWidth(imageExtraInfo.getWidth());
                                        media.setHeight(imageExtraInfo.getHeight());
                                    } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                                        MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(UserInfoActivity.this, media.getPath());
                                        media.setWidth(videoExtraInfo.getWidth());
                                        media.setHeight(videoExtraInfo.getHeight());
                                    }
                                }
                                //返回选择的照片
                                picPath = media.getCutPath();
                                portraitType = "portrait";
                                portraitSelected = 1;
                                // A non-empty "portrait0" makes the confirm dialog start
                                // PortraitUploadThread instead of calling submitProfile directly.
                                pendingParams.put("portrait0",picPath);
                                // The preview is posted, not run inline, so it runs on the
                                // handler's thread after this callback returns.
                                handler.post(new PortraitLoadRunnable(media.getCutPath()));
                            }
                        }
                    }

                });
    }

    /**
     * Fetches the current profile asynchronously. UserInfoCallback shows the wait dialog and fills
     * the views when the response arrives.
     */
    public final void requestUserInfo() {
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("is_admin", 1);

        // NetworkManager.code12 is the "what" value; onSucceed only fills the views when it sees
        // this same value.
        requestNetworkOnly(NetworkManager.code12, "user/info",
                params, new UserInfoCallback());
    }

    /**
     * Registers two receivers. The first goes to the system for screen on/off, connectivity
     * changes and the custom action; the second goes to localBroadcastManager for the custom
     * action only. onDestroy unregisters both.
     */
    public final void registerReceivers() {
        /*注册 广播监听*/

        //创建一个监听网络的广播
        networkReceiver = new NetworkChangeReceiver();

        //过滤广播信息
        IntentFilter inFilter = new IntentFilter();

        //添加系统的广播信息
        inFilter.addAction(Intent.ACTION_SCREEN_ON);

        inFilter.addAction(Intent.ACTION_SCREEN_OFF);

        inFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        //添加我们自定义的广播信息
        inFilter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");

        //动态注册广播
        this.registerReceiver(networkReceiver, inFilter);


        //创建一个本地广播
        localReceiver = new LocalBroadcastReceiver();

        //过滤广播信息
        localFilter = new IntentFilter();

        //添加套自定义的广播信息
        localFilter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");

        //动态注册广播
        localBroadcastManager.registerReceiver(localReceiver, localFilter);
        /*注册 广播监听*/

    }

    /**
     * Binds the views and wires the click listeners. It must run after setContentView, or every
     * findViewById returns null.
     */
    public final void initView() {


        this.toolbar = findViewById(R.id.toolbar_normal);

        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.this.finish();
            }
        });



        authStatusView =findViewById(R.id.renzhengStatus);

        editPhoneLayoutView =findViewById(R.id.edit_phone_lay);

        zizhiLayout =findViewById(R.id.zizhi_lay);

        moreInfoLayout = findViewById(R.id.more_info_lay);

        // Despite its name, this field is bound to my_code_lay. onClick opens
        // MyPromoteCodeActivity from it, and onSucceed shows it only when "is_business" is 1.
        editPhoneLayout =  findViewById(R.id.my_code_lay);

        userHeadImage = findViewById(R.id.user_hear);

        weixinCodeImage = findViewById(R.id.weixin_code);



        selectImageLayout = findViewById(R.id.selectImage);

        selectCodeImageLayout = findViewById(R.id.selectcodeimage);

        uploadButton = findViewById(R.id.uploadButton);

        editPhoneLayoutView.setOnClickListener(this);

        zizhiLayout.setOnClickListener(this);

        moreInfoLayout.setOnClickListener(this);

        editPhoneLayout.setOnClickListener(this);

        selectImageLayout.setOnClickListener(this);

        uploadButton.setOnClickListener(this);

        selectCodeImageLayout.setOnClickListener(this);



        usernameView = findViewById(R.id.username);

        nicknameEdit = findViewById(R.id.nickname);

        realNameEdit = findViewById(R.id.real_name);

        mobilePhoneView = findViewById(R.id.mobile_phone);

        loadingBox = findViewById(R.id.LoadingBox);




        // Seeding "portrait0" with "" keeps pendingParams.get from returning null in the confirm
        // handler, where isEmpty is called on the result.
        pendingParams.put("portrait0","");


        // Registers the picture-result callback while onCreate is still running.
        createPictureLauncher();


    }

    /**
     * Posts the profile edit synchronously off the UI thread, updates the stored nickname and
     * portrait on success, and then hands the raw response to ProfileResultRunnable.
     */
    public class ProfileEditThread extends Thread{
        public HashMap<String,String> profileParams = new HashMap<>();

        public ProfileEditThread(HashMap<String,String> _profileParams){
            profileParams = _profileParams;
        }

        @Override
        public void run() {
            try {
                userPrefs = getSharedPreferences("UserInfoxml", Context.MODE_PRIVATE);

                HashMap<String, Object> params = new HashMap<String, Object>();

                params.put("is_admin", 1);

                // Only "real_name" and "nickname" are read from the map; the portrait comes from
                // the activity's portraitUrl at the moment the thread runs.
                params.put("real_name", profileParams.get("real_name"));

                params.put("nickname", profileParams.get("nickname"));

                params.put("user_portrait",portraitUrl);

                // This is a blocking request, which is why the call lives on this thread rather
                // than on the UI thread.
                String postResult = ApiRequester.postRequest("user/act_edit_profile", params);

                String responseJson = "";

                // If the response fails ValidatorUtil.check, responseJson stays "".
                // ProfileResultRunnable then shows a generic "ERROR" tip.
                if (ValidatorUtil.check(postResult)) {
                    responseJson = postResult;

                    JSONObject jsonObject = new JSONObject(responseJson);

                    int code = jsonObject.getInt("code") != 0 ? jsonObject.getInt("code") : 0;

                    if (code == 200) {
                        JSONObject posts = jsonObject.getJSONObject("data");

                        // The Application's open id is overwritten with the nickname that was just
                        // saved.
                        Application.getInstance().setOpenId(profileParams.get("nickname"));

                        SharedPreferences.Editor editor = userPrefs.edit();

                        // The stored portrait comes from the server's "data.portrait", not from
                        // portraitUrl, so it reflects whatever the server kept.
                        editor.putString("user_portrait", posts.getString("portrait"));

                        editor.putString("nick_name",profileParams.get("nickname"));

                        // commit writes synchronously, which is acceptable here because this code
                        // runs on the worker thread.
                        editor.commit();
                    }

                }

                // The raw JSON is parsed a second time on the UI thread, where the dialogs and the
                // broadcast are handled.
                handler.post(new ProfileResultRunnable(responseJson));
            } catch (Exception e) {
                // A thrown exception (bad JSON or a missing key) posts nothing, so the user sees
                // no tip for that failure.
                if (Application.debugLog) {
                    e.printStackTrace();
                }

                RemoteLog.sendError(e.getMessage());
            }
        }
    }

    /**
     * Runs on the handler's thread. It turns the edit response into either a success path (global
     * portrait update, local broadcast, success tip) or an error tip built from "msg".
     */
    public class ProfileResultRunnable implements Runnable {
        public String responseJson = "";

        public ProfileResultRunnable(String _responseJson) {
            responseJson = _responseJson;
        }

        @Override
        public void run() {
            try {
                // An empty string means the worker's validation failed, so no JSON parsing is
                // attempted.
                if (responseJson != null && responseJson.length() > 0) {
                    JSONObject jsonObject = new JSONObject(responseJson);

                    int code = jsonObject.getInt("code") != 0 ? jsonObject.getInt("code") : 0;

                    String msg = jsonObject.getString("msg") != null ? jsonObject.getString("msg") : getString(R.string.data_abnormals);

                    if (code == 200) {
                        JSONObject posts = jsonObject.getJSONObject("data");

                        // This action is the one LocalBroadcastReceiver filters on, so this
                        // activity also receives its own update.
                        Intent localIntent = new Intent("com.example.broadcasttest.LOCAL_BROADCAST");

                        // The static Application.userPortrait is updated before the broadcast goes
                        // out, so receivers that read it see the new value.
                        Application.userPortrait = posts.getString("portrait");

                        localIntent.putExtra("user_portrait", posts.getString("portrait"));
                        localIntent.putExtra("IntentType", "UpdateUserPortrait");

                        localBroadcastManager.sendBroadcast(localIntent);


                        // Posting instead of showing directly queues the success tip behind the
                        // currently running Runnable.
                        handler.post(successTipRunnable);
                    }else{
                        TipDialog.show(UserInfoActivity.this, msg, TipDialog.TYPE.ERROR).setTheme(DialogSettings.THEME.LIGHT).setTipTime(3000);
                    }
                }else{
                    TipDialog.show(UserInfoActivity.this, "ERROR", TipDialog.TYPE.ERROR).setTheme(DialogSettings.THEME.LIGHT).setTipTime(3000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared success tip, shown for 1000 ms; ProfileResultRunnable reaches it only on code 200.
     */
    public Runnable successTipRunnable = new Runnable() {
        @Override
        public void run() {
            TipDialog.show(UserInfoActivity.this, getString(R.string.edit_is_oks), TipDialog.TYPE.SUCCESS).setTheme(DialogSettings.THEME.LIGHT).setTipTime(1000);
        }
    };

    /**
     * Handles the asynchronous user/info response. HTTP 200 with JSON code 200 fills the views,
     * code 9999 forces a new login, and any other code shows the server "msg".
     */
    public class UserInfoCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        @Override
        public void onStart(int what) {
            // Shown at request start; onFinish dismisses it whether the request succeeded or
            // failed.
            WaitDialog.show(UserInfoActivity.this, "");
        }

        @Override
        public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // The loading overlay is hidden on every successful HTTP exchange, before the status
            // or body is checked.
            loadingBox.setVisibility(View.GONE);

            // Non-200 HTTP statuses are dropped without any message.
            if (response.responseCode() == HttpURLConnection.HTTP_OK) {
                String response_json = response.get();
                try {


                    if (response_json != null && response_json.length() > 0) {
                        JSONObject jsonObject = new JSONObject(response_json);

                        // getInt and getString throw when a key is missing. The catch below then
                        // logs the error remotely and leaves the views as they were.
                        int responseCode = jsonObject.getInt("code");

                        String msg = jsonObject.getString("msg");

                        if(Application.debugLog)
                            System.out.println(response_json);

                        if (responseCode == 200) {

                            if (what == NetworkManager.code12) {
                                JSONObject posts = jsonObject.getJSONObject("data");

                                JSONObject user_data = posts.getJSONObject("user_data");

                                posts.getJSONObject("admin_data");

                                zizhiContent = posts.getString("zizhi_content");

                                // authStatusView shows the raw "zizhi_content" string unchanged.
                                authStatusView.setText(zizhiContent);


                                usernameView.setText(user_data.getString("user_name"));

                                nicknameEdit.setText(user_data.getString("nickname") != "null" ? user_data.getString("nickname") : "");

                                realNameEdit.setText(user_data.getString("real_name"));

                                mobilePhoneView.setText(user_data.getString("mobile_phone"));

                                // Any "is_business" value other than 1 hides the promote-code row.
                                if(posts.getInt("is_business") == 1 ){
                                    editPhoneLayout.setVisibility(View.VISIBLE);
                                }else{
                                    editPhoneLayout.setVisibility(View.GONE);
                                }

                                // An empty "portrait_url" leaves the layout's default image in
                                // place; otherwise the image loads circle-cropped with
                                // default_head as placeholder.
                                String userPortraitUrl = user_data.getString("portrait_url");
                                user_data.getString("weixin_code_url");
                                if (userPortraitUrl.length() > 0) {
                                    Glide.with(UserInfoActivity.this).load(GlideUrlUtils.getImageUrl(userPortraitUrl)).placeholder(R.drawable.default_head)
                                            .apply(RequestOptions.circleCropTransform()).into(userHeadImage);
                                }
                            }
                        } else if (responseCode == 9999) {
                            // Code 9999 clears the session through logout, opens LoginActivity and
                            // closes this screen, so the user must sign in again.
                            Application.getInstance().logout();

                            Intent intent = new Intent(UserInfoActivity.this, LoginActivity.class);

                            startActivity(intent);

                            finish();
                        } else {
                            showMessageDialog(getString(R.string.data_wenxintishi), msg);
                        }
                    }
                } catch (Exception e) {
                    if (Application.debugLog) {
                        e.printStackTrace();
                    }

                    RemoteLog.sendError(e.getMessage());
                }
            }
        }

        @Override
        public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Only NetworkError failures show a tip, with a 1000 ms timeout. All other failures
            // close the wait dialog in onFinish and show nothing.
            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                TipDialog.show(UserInfoActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }
    }

    /**
     * Validates the nickname field, collects the form values and starts ProfileEditThread. It is
     * called directly from the confirm dialog, or from PortraitResultRunnable once an upload
     * succeeds.
     */
    public void submitProfile(){
        String nickname = nicknameEdit.getText().toString();

        // Both an empty field and the literal text "null" are rejected with a toast, and nothing
        // is sent.
        if(nickname.isEmpty() || nickname.equals("null")){
            Toast.makeText(UserInfoActivity.this,getString(R.string.shuru_zhengshi_name),Toast.LENGTH_LONG).show();

            return;
        }

        HashMap<String,String> profileParams = new HashMap<>();

        profileParams.put("real_name",realNameEdit.getText().toString());

        profileParams.put("nickname",nickname);

        profileParams.put("mobile_phone",mobilePhoneView.getText().toString());

        new ProfileEditThread(profileParams).start();
    }

    /**
     * Uploads the pending portrait as a multipart POST and stores the returned URL in preferences
     * on code "200". It always finishes by posting a PortraitResultRunnable, which carries "" on
     * any exception.
     */
    public class PortraitUploadThread extends Thread{
        @Override
        public void run() {
            try {
                String postResult = "";
                String responseJson = "";
                Application.getInstance();
                userPrefs = getSharedPreferences("UserInfoxml", MODE_PRIVATE);

                // The request is built by hand against getApiHost() + "api/user/update_head". It
                // carries the full set of RiDiamonds headers plus the session cookie.
                com.yanzhenjie.nohttp.rest.Request httpRequest = com.yanzhenjie.nohttp.NoHttp.createStringRequest(Application.getInstance().getApiHost() + "api/user/update_head", RequestMethod.POST);

                httpRequest.addHeader("RiDiamonds-Token", Application.getInstance().getTokenValue());

                httpRequest.addHeader("RiDiamonds-Device-Type","android");

                httpRequest.addHeader("RiDiamonds-AppId",Application.getInstance().appId);

                httpRequest.addHeader("RiDiamonds-AppAccount",Application.getInstance().appAccount);

                httpRequest.addHeader("RiDiamonds-AppKeyAccess",Application.getInstance().appKeyAccess);

                httpRequest.addHeader("RiDiamonds-Version",Application.getInstance().appVersion);

                httpRequest.addHeader("RiDiamonds-Device-UniqueID", Application.getInstance().uniqueId);

                httpRequest.addHeader("RiDiamonds-Country", Application.getInstance().country);

                httpRequest.addHeader("RiDiamonds-Province", Application.getInstance().province);

                httpRequest.addHeader("RiDiamonds-City", Application.getInstance().city);

                httpRequest.addHeader("RiDiamonds-Lang", Application.getInstance().getLanguage());

                // The session travels as the "ecsid" cookie, taken from Application.sessionId.
                httpRequest.addHeader("Cookie","ecsid="+Application.getInstance().sessionId);

                httpRequest.add("dir_name_path", portraitType);

                httpRequest.add("lang", Application.getInstance().getLanguage());

                // The confirm dialog starts this thread only when "portrait0" is non-empty, so the
                // path here is the file that was last picked.
                File file = new File(pendingParams.get("portrait0"));

                long fileSize = file.length();

                // Integer division rounds down, so compression starts at 2 MiB. For example,
                // 1,900,000 bytes gives 1 and is sent as is, while 2,200,000 bytes gives 2 and is
                // compressed.
                long fileSizeInMB = fileSize / 1048576;

                if(fileSizeInMB > 1){
                    // 大于1MB的图片先压缩再上传
                    id.zelory.compressor.Compressor compressorBuilder = new id.zelory.compressor.Compressor(UserInfoActivity.this);
                    // Large images are scaled to fit 200×200, saved as JPEG at quality 50 into the
                    // public Pictures directory, and that file is uploaded in place of the
                    // original.
                    compressorBuilder.setMaxWidth(200);
                    compressorBuilder.setMaxHeight(200);
                    compressorBuilder.setQuality(50);
                    compressorBuilder.setCompressFormat(Bitmap.CompressFormat.JPEG);
                    compressorBuilder.setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());

                    File newFile = compressorBuilder.compressToFile(file);

                    httpRequest.add("portrait0", newFile);
                }else{
                    httpRequest.add("portrait0", file);
                }

                httpRequest.setSSLSocketFactory(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultSSLSocketFactory());

                httpRequest.setHostnameVerifier(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultHostnameVerifier());

                // This is a synchronous send, which blocks this worker thread until the response
                // or an error arrives.
                com.yanzhenjie.nohttp.rest.Response httpResponse = com.yanzhenjie.nohttp.NoHttp.startRequestSync(httpRequest);

                if (httpResponse.isSucceed() ) {
                    postResult = (String) httpResponse.get();

                    if(ValidatorUtil.check(postResult)){
                        responseJson = postResult;
                    }
                }

                // If the request failed or the body did not validate, responseJson is still empty.
                // This constructor then throws, and the catch logs it and posts an empty result.
                JSONObject jsonObject = new JSONObject(responseJson);

                // "code" is compared as the string "200". getString converts a numeric 200 to that
                // text.
                String code = jsonObject.getString("code") != null ? jsonObject.getString("code") : "";


                String msg = jsonObject.getString("msg") != null ? jsonObject.getString("msg") : getString(R.string.data_abnormals);

                if (code.equals("200")) {
                    String rootPath;

                    if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                        rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/MyRizuanCacheImage";
                    } else {
                        rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/MyRizuanCacheImage";
                    }

                    String fileExt = jsonObject.getString("data").substring(portraitUrl.lastIndexOf(".") + 1);

                    // portraitUrl still holds the previous URL at this point, because
                    // PortraitResultRunnable updates it later. The cache entry removed is
                    // therefore the one named from the MD5 of the old URL.
                    String cacheFile = rootPath + "/" + Md5Util.md5Lower(portraitUrl) + "." + fileExt;

                    FileUtils.deleteDirectory(cacheFile);

                    SharedPreferences.Editor editor = userPrefs.edit();

                    // The raw "data" string is stored as "user_portrait"; ProfileEditThread may
                    // later overwrite it with the server's "portrait".
                    editor.putString("user_portrait", jsonObject.getString("data"));

                    editor.commit();
                }

                // Posts the response on both the success and the non-"200" paths, so the UI thread
                // decides between continuing and showing a dialog.
                handler.post(new PortraitResultRunnable(responseJson));
            } catch (Exception e) {
                if (Application.debugLog) {
                    e.printStackTrace();
                }

                RemoteLog.sendError(e.getMessage());

                // Posting "" makes the UI show the error_data_null dialog instead of leaving the
                // user with no feedback.
                handler.post(new PortraitResultRunnable(""));
            }
        }
    }

    /**
     * Builds a light iOS-style dialog with black title and message text. The OK and Cancel
     * listeners do nothing beyond returning false.
     */
    public final void showMessageDialog(String title,String message){
        MessageDialog.build(UserInfoActivity.this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(message)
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
     * Previews a picked local image in the head view. On an empty path it shows img_error and a
     * toast instead.
     */
    public class PortraitLoadRunnable implements Runnable{
        public String imagePath;

        public PortraitLoadRunnable(String _imagePath){
            imagePath = _imagePath;

        }
        @Override
        public void run() {
            try {
                // A null path throws here and the failure is only printed, so no preview appears.
                if(!imagePath.isEmpty()){
                    Glide.with(UserInfoActivity.this).load(imagePath).apply(RequestOptions.circleCropTransform()).into(userHeadImage);
                }else {
                    Glide.with(UserInfoActivity.this).load(R.drawable.img_error).apply(RequestOptions.circleCropTransform()).into(userHeadImage);

                    Toast.makeText(UserInfoActivity.this,getString(R.string.file_not_null),Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finishes the portrait step on the UI thread. On code "200" it adopts the new URL, clears the
     * pending file and chains into submitProfile; any other result stops with a dialog.
     */
    public class PortraitResultRunnable implements Runnable {
        public String responseJson = "";

        public PortraitResultRunnable(String _responseJson) {
            responseJson = _responseJson;
        }

        @Override
        public void run() {
            try {
                if (responseJson != null && responseJson.length() > 0) {
                    JSONObject jsonObject = new JSONObject(responseJson);

                    String code = jsonObject.getString("code") != null ? jsonObject.getString("code") : "";
                    String msg = jsonObject.getString("msg") != null ? jsonObject.getString("msg") : getString(R.string.data_abnormals);

                    if (code.equals("200")) {
                        // Setting portraitUrl before submitProfile makes ProfileEditThread send
                        // the newly uploaded URL.
                        portraitUrl = jsonObject.getString("data");

                        // Clearing the path makes the next confirm skip the upload unless a new
                        // image is picked.
                        pendingParams.put("portrait0","");

                        if(portraitType.equals("portrait")){
                            Glide.with(UserInfoActivity.this).load(GlideUrlUtils.getImageUrl(portraitUrl)).placeholder(R.drawable.default_head).apply(RequestOptions.circleCropTransform()).into(userHeadImage);
                        }else{
                            // When portraitType is not "portrait", the uploaded URL is not
                            // displayed; weixinCodeImage is reset to default_head.
                            Glide.with(UserInfoActivity.this).load(R.drawable.default_head).placeholder(R.drawable.default_head).apply(RequestOptions.circleCropTransform()).into(weixinCodeImage);
                        }

                        // The profile is saved only after a successful upload. A failed upload
                        // never reaches this line, so neither the nickname nor the real name is
                        // sent.
                        submitProfile();


                    } else {
                        showMessageDialog(getString(R.string.data_wenxintishi),msg);
                    }
                }else{
                    // An empty result comes either from an exception in the worker or from a
                    // response that failed validation.
                    showMessageDialog(getString(R.string.data_wenxintishi),getString(R.string.error_data_null));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Listens on localBroadcastManager for the same action that ProfileResultRunnable broadcasts.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        public String localAction = "com.example.broadcasttest.LOCAL_BROADCAST";



        @Override
        public void onReceive(Context context, Intent intent) {
            if (localAction.equals(intent.getAction())) {
                intent.getStringExtra("IntentType");
            }
        }
    }

    /**
     * Registered with the system in registerReceivers for screen on/off, connectivity and the
     * custom action.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        public String screenOnAction = Intent.ACTION_SCREEN_ON;

        public String screenOffAction = Intent.ACTION_SCREEN_OFF;

        public String connectivityAction = ConnectivityManager.CONNECTIVITY_ACTION;

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            manager.getActiveNetworkInfo();

            screenOnAction.equals(intent.getAction());

            screenOffAction.equals(intent.getAction());

            connectivityAction.equals(intent.getAction());
        }
    }

    /**
     * Handles the result of SelectUserPortraitActivity. The "picPathType" extra tells a built-in
     * default portrait, which is already on the server, apart from a local file that still has to
     * be uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1000100 is the request code that onClick passes for the selectImage row. Any result
        // other than RESULT_CANCELED is accepted.
        if (resultCode != RESULT_CANCELED && requestCode == 1000100) {
            // 选择头像返回
            picPath = data.getStringExtra("picPath");

            // A default portrait is already on the server. portraitUrl is set directly and nothing
            // is queued for upload, so "portrait0" is cleared.
            if(data.getStringExtra("picPathType").equals("default")){
                portraitUrl = picPath;
                pendingParams.put("portrait0","");
                Glide.with(UserInfoActivity.this).load(GlideUrlUtils.getImageUrl(portraitUrl)).placeholder(R.drawable.default_head).apply(RequestOptions.circleCropTransform()).into(userHeadImage);
            }
            else{
                // A local pick always resets the type to "portrait", which overrides an earlier
                // tap on the code image row.
                portraitType = "portrait";
                pendingParams.put("portrait0",picPath);
                // The preview runs through the handler, the same path the picture launcher
                // callback uses.
                handler.post(new PortraitLoadRunnable(picPath));
            }

        }
    }

    /**
     * Closes the screen immediately and runs no other back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The order matters here. initView needs the layout, and registerReceivers needs
     * localBroadcastManager, which is assigned only after initView and before the receivers are
     * registered.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_info);

        StatusBarHelper.setLightStatusBar(this);

        initView();


        this.localBroadcastManager = LocalBroadcastManager.getInstance(this);

        // This request is asynchronous; the views stay at their layout defaults until
        // UserInfoCallback fills them.
        requestUserInfo();

        registerReceivers();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops queued Runnables so posted previews, tips and results do not touch a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);

        if (networkReceiver != null) {
            this.unregisterReceiver(networkReceiver);
        }

        // localReceiver is set in registerReceivers during onCreate, so it is non-null here
        // whenever onCreate finished.
        localBroadcastManager.unregisterReceiver(localReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Dispatches on the clicked view's id. Most rows open another screen; the two image rows set
     * portraitType, and the upload button opens the confirmation dialog.
     */
    @Override
    public void onClick(View v) {
        switch ( v.getId() ){
            case R.id.zizhi_lay:
                startActivity(new Intent(UserInfoActivity.this, UserPerfectInformationBActivity.class));

                break;
            case R.id.more_info_lay:
                startActivity(new Intent(UserInfoActivity.this, PerfectInformationUserActivity.class));

                break;
            case R.id.my_code_lay:
                startActivity(new Intent(UserInfoActivity.this, MyPromoteCodeActivity.class));

                break;
            case R.id.selectImage:
                this.portraitType = "portrait";
                // The request code 1000100 must match the one checked in onActivityResult.
                startActivityForResult(new Intent(UserInfoActivity.this, SelectUserPortraitActivity.class), 1000100);

                break;
            case R.id.edit_phone_lay:
                startActivity(new Intent(UserInfoActivity.this, EditPhoneActivity.class));

                break;
            case R.id.selectcodeimage:
                // Only records the type. A later upload then sends "code" as dir_name_path and
                // resets weixinCodeImage, unless a local portrait pick sets the type back to
                // "portrait" first.
                this.portraitType = "code";

                break;
            case R.id.uploadButton:
                // Asks for confirmation before saving. Only the OK button starts the upload or the
                // profile submission.
                MessageDialog.build(UserInfoActivity.this)
                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                        .setTheme(DialogSettings.THEME.LIGHT)
                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setTitle(getString(R.string.data_wenxintishi))
                        .setMessage(getString(R.string.is_queding_edit))
                        .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                // Never null, because initView seeds "portrait0" with "" and every
                                // other writer stores a string.
                                String file1 = pendingParams.get("portrait0");

                                // 没有选择新头像时只提交资料，否则先上传头像
                                if(file1.isEmpty())
                                    submitProfile();
                                else
                                    new PortraitUploadThread().start();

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
    }
}
