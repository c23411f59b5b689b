/*
 * Shows the service consultant for a goods and company pair, and lets the user call, copy contact
 * handles, file a report, change consultant or open a chat. onCreate reads goods_id, com_id and
 * msgParameter from the launching intent. initView then binds the views, registers a local
 * broadcast receiver and requests the consultant, and ConsultantCallback fills businessInfo,
 * userId and the views from the response. The chat button passes those values to ChatSyncThread,
 * which updates or creates the cached conversation off the main thread and then posts
 * OpenMessageRunnable to the handler to open the chat screen. onDestroy unregisters the receiver
 * and drops pending handler posts.
 */
package cn.fenberex.ridiamonds.myapp;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.msg.AppMessageUserActivity;
import cn.fenberex.ridiamonds.trading.ToReportActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.api.NetworkManager;
import app.cache.DbManager;
import app.cache.MessageListRepository;
import cn.fenberex.ridiamonds.model.UserParameterEntityModel;
import app.entity.Picture;
import app.log.RemoteLog;
import app.util.ClipboardHelper;
import app.util.StatusBarHelper;

import pub.devrel.easypermissions.EasyPermissions;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ServiceAdviserActivity extends UserBaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    /**
     * Product id from the launching intent's "goods_id" extra. It stays 0 if the extra or the
     * whole extras bundle is missing, and is sent as-is in the consultant request.
     */
    int goodsId = 0;
    /**
     * Consultant's user id, set from "user_id" of a successful response. While it is 0,
     * OpenMessageRunnable opens no chat.
     */
    int userId = 0;
    /**
     * Company id from the "com_id" extra, handled the same way as goodsId.
     */
    int comId = 0;
    /**
     * Created during construction, so it is bound to the constructing thread's looper, which for
     * an Activity is the main thread. ChatSyncThread posts to it to get back onto the UI thread.
     */
    UserBaseActivity.ContextHandler handler = new UserBaseActivity.ContextHandler(Looper.myLooper(), this);
    /**
     * Consultant data from the last successful response. It is empty until then, so reading any
     * key from it throws JSONException.
     */
    JSONObject businessInfo = new JSONObject();
    private Button onlineButton;
    private ImageView businessImg;
    private ImageView gotoPhoneImg;
    private TextView businessPhoneText;
    private TextView businessNameText;
    private ImageView copyWhatsappImg;
    private TextView whatsappNameText;
    private ImageView copyWeixinImg;
    private TextView weixinNameText;
    private TextView changeConsultantText;
    private MyToolbar toolbar;
    /**
     * Holds the "msgParameter" extra and forwards its string form to the chat screen.
     */
    UserParameterEntityModel messageParams = new UserParameterEntityModel();

    private androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager;
    private IntentFilter broadcastFilter;
    private TextView reportText;
    TextView userInfoText;

    /**
     * Single-permission array checked by hasCallPermission.
     */
    private static final String[] CALL_PHONE_PERMISSIONS = new String[]{Manifest.permission.CALL_PHONE};

    /**
     * Whether the CALL_PHONE permission has been granted.
     */
    private boolean hasCallPermission() {
        return EasyPermissions.hasPermissions(this, CALL_PHONE_PERMISSIONS);
    }

    @Override
    public void onClick(View v) {
        try {
            // Dispatches on the clicked view id; each id matches a view wired in initView. Any
            // exception from a branch, such as a missing JSON key, is caught below, so a tap does
            // not crash the screen.
            switch (v.getId()) {
                case R.id.change_guwen_text:
                    startActivity(new Intent(Application.getInstance(), AdvisoryServicesChangeActivity.class));
                    break;
                case R.id.copy_weixin_name:
                    new ClipboardHelper(ServiceAdviserActivity.this, weixinNameText).copyWithSuccessTip();
                    break;
                case R.id.copy_whatsapp_name:
                    new ClipboardHelper(ServiceAdviserActivity.this, whatsappNameText).copyWithSuccessTip();
                    break;
                case R.id.onlineBut:
                    // Before the consultant response arrives, businessInfo is empty, so getString
                    // throws JSONException and no thread starts.
                    new ChatSyncThread(userId, businessInfo.getString("business_img"), businessInfo.getString("business_name")).start();
                    break;
                case R.id.goto_phone:
                    callBusiness();
                    break;
                case R.id.jubaota:
                    Intent newIntent1 = new Intent(Application.getInstance(), ToReportActivity.class);
                    // Joins the shown name and phone with a slash; for example, name "A" and phone
                    // "1 23" give "A/1 23".
                    newIntent1.putExtra("to_name", businessNameText.getText().toString() + "/" + businessPhoneText.getText().toString());
                    startActivity(newIntent1);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Dials the shown phone directly with ACTION_CALL when CALL_PHONE is held, or shows an error
     * dialog if the phone text is empty. Without the permission it does not request it; instead it
     * explains and offers to open the app's settings page. Exceptions here are swallowed.
     */
    private void callBusiness() {
        try {
            if (hasCallPermission()) {
                if (!businessPhoneText.getText().toString().isEmpty()) {
                    Intent intent2 = new Intent();
                    intent2.setAction(Intent.ACTION_CALL);
                    // The text is the phone type and number joined with a space by
                    // ConsultantCallback, so the URI carries both.
                    Uri data = Uri.parse("tel:" + businessPhoneText.getText().toString());
                    intent2.setData(data);
                    startActivity(intent2);
                } else {
                    showMessageDialog("", getString(R.string.kehu_phone_error_s));
                }
            } else {
                MessageDialog.build(ServiceAdviserActivity.this)
                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                        .setTheme(DialogSettings.THEME.LIGHT)
                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setTitle(getString(R.string.data_wenxintishi))
                        .setMessage(getString(R.string.permission_call_phone_hint))
                        .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                // Opens the system details page for this app, where the user can
                                // grant the permission by hand.
                                openAppSettings(ServiceAdviserActivity.this);
                                return false ;
                            }
                        })
                        .setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                return false ;
                            }
                        })

                        .show();
            }
        } catch (Exception ex) {

        }
    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // This delegates the perms list to EasyPermissions.h; the request code is not used.
        EasyPermissions.somePermissionPermanentlyDenied(ServiceAdviserActivity.this, perms);
    }


    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onRationaleDenied(int requestCode) {
    }

    /**
     * Builds an intent for this app's system details page; FLAG_ACTIVITY_NEW_TASK lets the call
     * work from a non-Activity context. API 9 and up use ACTION_APPLICATION_DETAILS_SETTINGS with
     * a package: URI. API 8 and below address the settings component directly, with the package
     * name as an extra. Together the two branches cover every SDK level.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(intent);
    }

    /**
     * Prepares the local conversation with the consultant on a background thread, then hands
     * control back to the main thread to open it. toId is the consultant id; userImg and userName
     * are the portrait URL and display name taken from businessInfo.
     */
    public class ChatSyncThread extends Thread {
        int toId = 0;
        String userImg = "";
        String userName = "";

        public ChatSyncThread(int toId, String userImg, String userName) {
            this.toId = toId;
            this.userImg = userImg;
            this.userName = userName;
        }

        @Override
        public void run() {
            try {
                // Update the cached conversation if there is one, otherwise create an empty one first
                boolean setMsgCache = Application.getInstance().messageCache.get("UserMsg" + String.valueOf(toId)) != null;

                if (setMsgCache) {
                    // Existing conversation: tells local listeners to edit that list item. Its
                    // fields go as a JSON string in "messageBody", with add_time 0 and empty
                    // content.
                    Intent edittextIntent = new Intent("com.example.broadcasttest.LOCAL_BROADCAST");
                    edittextIntent.putExtra("IntentType", "editMsgItemData");
                    JSONObject json = new JSONObject();
                    json.put("user_name", userName);
                    json.put("user_img", userImg);
                    json.put("to_id", toId);
                    json.put("add_time", 0L);
                    json.put("messageContent", "");
                    json.put("messageType", "UserMsg");
                    edittextIntent.putExtra("messageBody", String.valueOf(json.toString()));
                    localBroadcastManager.sendBroadcast(edittextIntent);
                } else {
                    // New conversation: stores an empty entry as a Picture whose fields carry the
                    // chat data. name holds the portrait, alt the name, opacity and quality the
                    // peer id, url and format the "UserMsg" type, and position the current user's
                    // id. It goes into the in-memory cache and the repository before the broadcast
                    // below is sent.
                    Picture messagePicture = new Picture();
                    messagePicture.setName(userImg);
                    messagePicture.setAlt(userName);
                    messagePicture.setPath("");
                    messagePicture.setWidth(0);
                    messagePicture.setUrl("UserMsg");
                    messagePicture.setSize(0L);
                    messagePicture.setThumbnail("");
                    messagePicture.setOpacity(toId);
                    messagePicture.setQuality(toId);
                    messagePicture.setFormat("UserMsg");
                    messagePicture.setDuration(0);
                    messagePicture.setPosition(Application.getInstance().getUserId());
                    Application.getInstance().cacheMessage(messagePicture);
                    MessageListRepository.getInstance().getRepository().insert(messagePicture);
                    DbManager.getInstance().reset();

                    // Same values as the edit case, but sent as separate extras rather than JSON,
                    // under the "addNullUserMsgItemData" type.
                    Intent edittextIntent = new Intent("com.example.broadcasttest.LOCAL_BROADCAST");
                    edittextIntent.putExtra("IntentType", "addNullUserMsgItemData");
                    edittextIntent.putExtra("user_img", userImg);
                    edittextIntent.putExtra("user_name", userName);
                    edittextIntent.putExtra("to_id", toId);
                    edittextIntent.putExtra("add_time", 0L);
                    edittextIntent.putExtra("messageContent", "");
                    edittextIntent.putExtra("messageType", "UserMsg");
                    localBroadcastManager.sendBroadcast(edittextIntent);
                }

                // Reached only if nothing above threw. startActivity must run on the main thread,
                // hence the post rather than a direct call.
                handler.post(new OpenMessageRunnable(toId, userImg, userName));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Opens AppMessageUserActivity for a user-to-user chat with the given peer, with an empty
     * initial body and messageParams passed on as "msgParameter". A senderId of 0 or less, as when
     * no consultant was loaded, does nothing.
     */
    public class OpenMessageRunnable implements Runnable {
        int senderId = 0;
        String portrait = "";
        String title = "";

        public OpenMessageRunnable(int senderId, String portrait, String title) {
            this.senderId = senderId;
            this.portrait = portrait;
            this.title = title;
        }

        @Override
        public void run() {
            if (senderId > 0) {
                Intent intent = new Intent(Application.getInstance(), AppMessageUserActivity.class);
                intent.putExtra("messageType", "UserMsg");
                intent.putExtra("msgType", "UserMsg");
                intent.putExtra("messageBody", "");
                intent.putExtra("messagePortrait", portrait);
                intent.putExtra("senderId", senderId);
                intent.putExtra("msgTitle", title);
                intent.putExtra("msgParameter", messageParams.getToString());
                intent.putExtra("act", "MessageListFragment");
                startActivity(intent);
            }
        }
    }

    /**
     * Handles the get_consultant response, showing a wait dialog while the request runs. On HTTP
     * 200 with a non-empty body, the JSON "code" picks the path. Code 200 fills the screen when
     * the request code is NetworkManager.code12; 9999 shows "msg" and then logs the user out; any
     * other value only shows "msg". Other HTTP codes or an empty body change nothing, and parse
     * errors are reported through RemoteLog.
     */
    public class ConsultantCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        @Override
        public void onStart(int what) {
            WaitDialog.show(ServiceAdviserActivity.this, "");
        }

        @Override
        public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            if (response.responseCode() == 200) {
                String jsonResult = response.get();
                if (jsonResult != null) {
                    try {
                        if (jsonResult.length() > 0) {
                            JSONObject jsonObject = new JSONObject(jsonResult);
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if (Application.debugLog) {
                                System.out.println(jsonResult);
                            }
                            if (code == 200) {
                                if (what == NetworkManager.code12) {
                                    businessInfo = jsonObject.getJSONObject("data");
                                    // A missing key throws JSONException into the catch below,
                                    // leaving the later views unchanged.
                                    String business_img_url = businessInfo.getString("business_img") != null ? businessInfo.getString("business_img") : "";
                                    // Stored on the Application instance. The "updateSalesmanImg"
                                    // broadcast below carries only its IntentType, not the URL.
                                    Application.getInstance().salesmanImg = business_img_url;
                                    userId = businessInfo.getInt("user_id");
                                    String business_name = businessInfo.getString("business_name") != null ? businessInfo.getString("business_name") : "";
                                    businessNameText.setText(business_name);
                                    String business_phone = businessInfo.getString("mobile_phone_type") + " " + businessInfo.getString("business_phone");
                                    businessPhoneText.setText(business_phone);
                                    String user_info = businessInfo.getString("user_info") != null ? businessInfo.getString("user_info") : "";
                                    userInfoText.setText(user_info);
                                    String whatsapp = businessInfo.getString("whatsapp") != null ? businessInfo.getString("whatsapp") : "";
                                    whatsappNameText.setText(whatsapp);
                                    // "--" counts as no value; for example, whatsapp "--" hides
                                    // the copy icon while the dashes are still shown.
                                    if (whatsapp.isEmpty() || whatsapp.equals("--")) {
                                        copyWhatsappImg.setVisibility(View.GONE);
                                    } else {
                                        copyWhatsappImg.setVisibility(View.VISIBLE);
                                    }
                                    String weixin_name = businessInfo.getString("weixin_name") != null ? businessInfo.getString("weixin_name") : "";
                                    if (weixin_name.isEmpty() || weixin_name.equals("--")) {
                                        copyWeixinImg.setVisibility(View.GONE);
                                    } else {
                                        copyWeixinImg.setVisibility(View.VISIBLE);
                                    }
                                    weixinNameText.setText(weixin_name);
                                    // Loads only a non-empty URL, cropped to a circle, falling
                                    // back to the weixinhear drawable on error.
                                    if (!business_img_url.isEmpty()) {
                                        com.bumptech.glide.Glide.with(ServiceAdviserActivity.this).load(business_img_url).error(R.drawable.weixinhear).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).into(businessImg);
                                    }
                                    Intent edittextIntent = new Intent("com.example.broadcasttest.LOCAL_BROADCAST");
                                    edittextIntent.putExtra("IntentType", "updateSalesmanImg");
                                    localBroadcastManager.sendBroadcast(edittextIntent);
                                }
                            } else if (code == 9999) {
                                showMessageDialog("温馨提示", msg);
                                Application.getInstance().logout();
                            } else {
                                showMessageDialog("温馨提示", msg);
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
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Only a NetworkError produces a one-second tip; other failures show nothing.
            Exception exception = response.getException();// 错误异常。
            if (exception instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                // HTTP错误
                TipDialog.show(ServiceAdviserActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }

    /**
     * Sends comId and goodsId (0 when absent) to serviceadviser/get_consultant under request code
     * code12, which onSucceed checks before using the data.
     */
    private void loadConsultant() {
        HashMap<String, Object> itemParameters = new HashMap<String, Object>();
        itemParameters.put("com_id",comId);
        itemParameters.put("goods_id", goodsId);
        requestNetworkOnly(NetworkManager.code12, "serviceadviser/get_consultant", itemParameters, new ConsultantCallback());
    }

    /**
     * Listens on the same local action that ChatSyncThread and ConsultantCallback send on, so this
     * activity's own broadcasts also reach it.
     */
    private void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        broadcastFilter = new IntentFilter();
        broadcastFilter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");
        localBroadcastManager.registerReceiver(messageReceiver, broadcastFilter);
    }



    /**
     * Shows msg in a light-theme STYLE_IOS dialog titled with R.string.data_wenxintishi; its OK
     * and cancel listeners take no further action.
     */
    private void showMessageDialog(String title, String msg) {
        MessageDialog.build(ServiceAdviserActivity.this)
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
                        return false;
                    }
                })

                .show();
    }


    private MessageReceiver messageReceiver;

    /**
     * Must run after setContentView, since every lookup uses that layout. It wires the clickable
     * views to onClick and makes the toolbar's navigation button finish the activity. It registers
     * the receiver before starting the consultant request, so broadcasts sent while handling the
     * response can be received.
     */
    public void initView() {
        onlineButton = findViewById(R.id.onlineBut);
        onlineButton.setOnClickListener(this);
        businessImg = findViewById(R.id.business_img);
        gotoPhoneImg = findViewById(R.id.goto_phone);
        gotoPhoneImg.setOnClickListener(this);
        businessPhoneText = findViewById(R.id.business_phone);
        copyWhatsappImg = findViewById(R.id.copy_whatsapp_name);
        copyWeixinImg = findViewById(R.id.copy_weixin_name);
        copyWhatsappImg.setOnClickListener(this);
        copyWeixinImg.setOnClickListener(this);
        businessNameText = findViewById(R.id.business_name);
        whatsappNameText = findViewById(R.id.whatsapp_name);
        changeConsultantText = findViewById(R.id.change_guwen_text);
        weixinNameText = findViewById(R.id.weixin_name);
        changeConsultantText.setOnClickListener(this);
        reportText = findViewById(R.id.jubaota);
        reportText.setOnClickListener(this);
        userInfoText = findViewById(R.id.userInfoText);
        //返回
        toolbar = (MyToolbar) findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        localBroadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this);
        registerMessageReceiver();

        loadConsultant();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent fromIntent) {
        super.onActivityResult(requestCode, resultCode, fromIntent);
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Unregisters the receiver from initView and clears pending handler posts. This stops an
     * OpenMessageRunnable queued by ChatSyncThread from opening the chat after the screen is gone.
     */
    @Override
    public void onDestroy() {
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(messageReceiver);
        }
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_adviser);
        //注意 setContentView 在前
        StatusBarHelper.setLightStatusBar(this);

        try {
            Intent intent = getIntent();
            // getExtras() returns null when the intent has no extras; the resulting exception is
            // caught below, leaving both ids at 0 and messageParams unset.
            goodsId = intent.getExtras().getInt("goods_id", 0);
            comId = intent.getExtras().getInt("com_id", 0);
            String params = intent.getExtras().getString("msgParameter", "");
            messageParams.setData(params);
        } catch (Exception ex) {

        }

        // Runs after the extras are read, so loadConsultant sends the ids from the intent.
        initView();
    }
}
