/*
 * Shows the company or agent cart for a reservation order and submits it. onCreate reads is_now
 * from the intent and builds the list with a header and a footer. It then registers a local
 * broadcast receiver and requests the cart list. Each server reply goes to a RequestCallback,
 * which branches on the request code: it fills cartItems and reservationList, removes a deleted
 * row, or shows the order success dialog. The user picks a reservation from a bottom menu and
 * edits each row's count and weight through adapter callbacks. An optional image is uploaded on a
 * worker thread whose reply comes back through the handler, and submit checks counts, weights, the
 * reservation and the image before posting the order.
 */
package cn.fenberex.ridiamonds.form;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.DefaultBaseActivity;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.model.CartModel;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.SdkVersionUtils;

import app.adapter.CartAdapter;
import app.adapter.SelectableArrayAdapter;
import app.api.NetworkManager;
import app.common.constant.AppConfig;
import app.engine.ImageEngineFactory;
import app.common.model.OrderItem;
import app.log.RemoteLog;
import app.log.ValidatorUtil;
import app.util.DecimalUtils;
import app.util.GlideUrlUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import javax.net.ssl.HttpsURLConnection;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartCompanyActivity extends DefaultBaseActivity implements View.OnClickListener {

    public MyToolbar toolbar;
    public CartAdapter cartAdapter;

    public RecyclerView recyclerView;
    public Button submitButton,returnButton;

    public TextView headerText;
    public TextView footerText;

    public LocalBroadcastManager broadcastManager;
    public LocalBroadcastReceiver receiver;
    public IntentFilter intentFilter;

    public LinearLayout depositLayout;

    /**
     * Cart rows shared by the adapter (passed in setupAdapter), the list and delete replies, the
     * edit callbacks, the deposit sum and submitOrder. A row's index here is one less than its
     * adapter position, because a header view sits above it.
     */
    public ArrayList<CartModel> cartItems = new ArrayList<>();
    /**
     * Bound to the looper of the thread that constructs the activity. UploadThread posts
     * ServerResponseTask through it so the reply is handled there and not on the worker thread,
     * and onDestroy clears its pending callbacks.
     */
    public ActivityHandler handler = new ActivityHandler(Looper.myLooper(), this);
    /**
     * Reservations parsed from reservation_list, kept in reply order so that a bottom menu index
     * is also an index into this list.
     */
    public ArrayList<OrderItem> reservationList = new ArrayList<>();
    /**
     * Becomes 1 as soon as any loaded row has an is_packing_unit value above 1. The list reply
     * then shows the image row, and submit refuses to go on until an uploaded thumbnail URL
     * exists.
     */
    public int imgRequired = 0;

    /**
     * URL of the uploaded goods image and of its thumbnail, filled from the file_url and
     * file_thumbnail_url fields of the upload reply and sent with the order. An empty thumbnail
     * blocks submit while imgRequired is 1.
     */
    public String goodsImage = "";
    public String goodsImageThumb = "";

    public LinearLayout selectImgLayout;
    public ImageView selectImageView;

    public ActivityResultLauncher<Intent> pictureLauncher;
    /**
     * Real path of the picked image. It is set on the main thread before UploadThread starts, and
     * the thread reads it for the size check and the file part.
     */
    public String imagePath = "";
    /**
     * 0 means no reservation has been chosen yet. selectReservation sets it, submitOrder sends it
     * as r_id, and onClick blocks submit while it is 0 for users who must pick one.
     */
    public int reservationId = 0;
    public String reservationTitle = "";
    /**
     * Copied from is_change_number in the list reply. A value of 1 makes every row that is parsed
     * afterwards use item type 4.
     */
    public int changeNumberFlag = 0;

    /**
     * Page 1 makes the list reply clear cartItems before adding rows. The page number and the page
     * size of 50 are sent with each list request.
     */
    public PageParams pageParams = new PageParams();
    /**
     * Read from the launching intent and sent as is_now with the list, delete and order requests.
     */
    public int isNow = 0;
    /**
     * -1 means nothing is highlighted. showBottomMenu passes it to the menu adapter, and a menu
     * tap stores the tapped index here.
     */
    public int selectedMenuIndex = -1;

    /**
     * rec_id of the row whose delete request is pending, matched against cartItems when the delete
     * reply arrives.
     */
    public int deleteCartId = 0;

    public PictureSelectorUIStyle pictureStyle;
    public PictureWindowAnimationStyle windowAnimStyle;

    public boolean weChatStyle;
    public int animationMode;
    /**
     * Request code of the latest openPicker call. The picker result callback uploads only when it
     * equals 113, the code both header image rows use.
     */
    public int pendingRequestCode;

    /**
     * Runs at construction, before onCreate, so the picker style, the window animation style and
     * the animation mode are set by the time openPicker builds the selector.
     */
    public CartCompanyActivity() {
        PictureMimeType.ofAll();
        this.pictureStyle = PictureSelectorUIStyle.ofDefaultStyle();
        this.windowAnimStyle = PictureWindowAnimationStyle.ofDefaultWindowAnimationStyle();
        this.animationMode = -1;
        this.pendingRequestCode = 0;
    }

    /**
     * Joins each row's rec_id, reservation count and reservation weight into three strings built
     * in the same row order, so the server can pair them by position. Example: rows with rec_ids 5
     * and 9, counts 2 and 1 and weights 0.5 and 1.25 give cart_ids ",5,9", goods_numbers ",2,1"
     * and goods_weights ",0.5,1.25". An empty cart leaves all three strings empty. onClick calls
     * this only after its checks pass.
     */
    public final void submitOrder() {
        String cartIds = "";
        String numbers = "";
        String weights = "";

        if (cartItems.size() > 0) {
            for (int i = 0; i < cartItems.size(); i++) {

                CartModel item = cartItems.get(i);

                                // Each value is prefixed with a comma, so every joined string
                                // starts with a comma and not with a value.
                                cartIds += "," + item.getRecId();
                numbers += "," + item.getYdGoodsNumber();
                weights += "," + item.getYdGoodsWeight();
            }
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cart_ids", cartIds);
        params.put("goods_numbers", numbers);
        params.put("goods_weights", weights);
        params.put("r_id", reservationId);
        params.put("yd_goods_img", goodsImage);
        params.put("yd_goods_img_thumb", goodsImageThumb);
        params.put("is_now", isNow);

        // The reply arrives in RequestCallback.onSucceed with this code, and a success there shows
        // the dialog that finishes the activity.
        sendRequest(NetworkManager.CODE_ADD_COMPANY_ORDER, "cart_order/add_company_order", params, new RequestCallback());
    }

    /**
     * cartAdapter must exist before this runs, so initView calls setupAdapter first. Agent users
     * of a company with a permission flag get the company header, which has a deposit row, a
     * reservation picker and a title. Everyone else gets the store header, which has only the
     * image row. depositLayout and headerText are bound only in the company case, which is why
     * selectReservation checks them for null. The footer added last holds the empty-list text.
     */
    public final void addHeaderViews() {
        // 根据公司权限显示不同的预约界面
        if (Application.getInstance().getCompanyId() > 0 && Application.getInstance().getPermissionFlag() != AppConfig.NO_PERMISSION_FLAG &&
                Application.getInstance().getRoleId() == AppConfig.AGENT_ROLE_ID) {
            // Inflating against the list's parent without attaching lets the view take that
            // parent's layout params while the adapter decides where to place it.
            View headerView = getLayoutInflater().inflate(
                    R.layout.item_cart_company_header_row,
                    (ViewGroup) recyclerView.getParent(),
                    false);

            depositLayout = headerView.findViewById(R.id.dingjinLay);
            selectImgLayout = headerView.findViewById(R.id.selecImgLayA);
            selectImageView = headerView.findViewById(R.id.selecImgA);
            headerText = (TextView) headerView.findViewById(R.id.tv);

            // Keeps the layout's own title text while no reservation title has been stored.
            if (!reservationTitle.isEmpty()) {
                headerText.setText(reservationTitle);
            }

            selectImgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 113 marks this picker as the goods image picker. The result callback checks
                    // pendingRequestCode against it before uploading.
                    openPicker(113);
                }
            });

            LinearLayout selectReservationLayout = (LinearLayout) headerView.findViewById(R.id.selectReservation);

            selectReservationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the menu of reservation titles, and a tap there calls
                    // selectReservation with the chosen index.
                    showBottomMenu();
                }
            });
            // The header becomes adapter position 0, so cart row i is drawn at position i + 1, the
            // offset refreshItem callers add.
            cartAdapter.addHeaderView(headerView);

        } else {
            View headerView = getLayoutInflater().inflate(
                    R.layout.item_cart_store_header_row,
                    (ViewGroup) recyclerView.getParent(),
                    false);
            selectImgLayout = headerView.findViewById(R.id.selecImgLayA);
            selectImageView = headerView.findViewById(R.id.selecImgA);

            selectImgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPicker(113);
                }
            });

            cartAdapter.addHeaderView(headerView);
        }

        // The footer's text is shown only while cartItems is empty. updateEmptyState toggles it
        // after every list change.
        View footerView = getLayoutInflater().inflate(
                R.layout.item_user_footer,
                (ViewGroup) recyclerView.getParent(),
                false);

        footerText = (TextView) footerView.findViewById(R.id.footerText);
        footerText.setText(getString(R.string.yuding_single_list_null));

        cartAdapter.addFooterView(footerView);
    }

    /**
     * Must be called while the activity is being created, because AndroidX only accepts result
     * registrations before the activity starts. initView does this as its first step, from
     * onCreate. The callback handles only RESULT_OK. For each picked item with a non-empty real
     * path, and only when the pending code is 113, it previews the compressed file, shows a wait
     * dialog and starts the upload.
     */
    public final ActivityResultLauncher<Intent> registerPictureLauncher() {
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {

                    // Reads the picked media from the result intent. openPicker allows one
                    // selection, so this list normally holds a single item.
                    List<LocalMedia> lists = PictureSelector.obtainMultipleResult(result.getData());

                    try {
                        for (LocalMedia item : lists) {

                            if (!item.getRealPath().isEmpty()) {
                                if (pendingRequestCode == 113) {
                                    // Stored before the thread starts so UploadThread sees this
                                    // path when it runs.
                                    imagePath = item.getRealPath();
                                    
                                    if (selectImageView != null) {
                                        // Shows the compressed copy that the picker produces
                                        // because isCompress is on, while the upload uses the real
                                        // path stored above.
                                        Glide.with(CartCompanyActivity.this).load(item.getCompressPath()).into(selectImageView);
                                    }
                                    
                                    // The wait dialog lasts up to 30000 ms. ServerResponseTask
                                    // calls TipDialog.dismiss() before it shows the outcome.
                                    WaitDialog.show(
                                            CartCompanyActivity.this, 
                                            getString(R.string.update_imgaes_guocheng)
                                    ).setTipTime(30000);

                                    // Type 0 is the goods image type, the only type the size
                                    // check, the file part and the reply handling act on.
                                    new UploadThread(0).start();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Uploads the picked image with a blocking request on its own thread so the UI thread never
     * waits on the network. Every outcome except an exception is posted to the handler as a
     * ServerResponseTask: the raw reply, an empty string on failure, or the "outImgLength" marker
     * when the file is too large.
     */
    public class UploadThread extends Thread {
        public int imageType = 0;

        public UploadThread(int inType) {
            super();
            imageType = inType;
        }

        @Override
        public void run() {

            try {
                if (imageType == 0) {
                    // The "pdf" marker and an empty path skip the size check entirely.
                    if (!imagePath.equals("pdf") && !imagePath.isEmpty()) {
                        File videoFile = new File(imagePath);
                        // Integer division truncates to whole megabytes. Example: 2,621,440 bytes
                        // give 2560 KB and then 2 MB, which is not above 2.0, so the file passes;
                        // 3,145,728 bytes give 3 and are rejected. A file that doesn't exist has
                        // length 0 and passes.
                        long size = videoFile.length() / 1024 / 1024;

                        if (size > 2.0f) {
                            // The marker string tells ServerResponseTask to show the "select an
                            // image file" prompt instead of parsing JSON.
                            handler.post(new ServerResponseTask("outImgLength", this.imageType));
                            return;
                        }
                    }
                }

                // Posted to the fileutils upload endpoint on the API host held by Application.
                Request<String> request = NoHttp.createStringRequest(
                        Application.getInstance().getApiHost() + "api/fileutils/update_file",
                        RequestMethod.POST
                );

                // Every header comes from the shared Application state: the token, the app
                // identity, the device, the location and the language. The Cookie carries the
                // session id under the name ecsid.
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

                request.add("certificateFileType", "image");
                request.add("file_type", "image");
                
                if (imageType == 0) {
                    File videoFile = new File(imagePath);
                    // The same truncated megabyte count as in the check above decides whether the
                    // path string or the file itself is added as the file part.
                    long size = videoFile.length() / 1024 / 1024;

                    // 大于4MB的文件只提交路径
                    if (size > 4.0f) {
                        request.add("file", imagePath);
                    } else {
                        request.add("file", videoFile);
                    }
                }

                // The request uses the platform's default HTTPS socket factory and hostname
                // verifier.
                request.setSSLSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
                request.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());

                // Blocks this worker thread until the reply or a failure arrives.
                Response<String> response = NoHttp.startRequestSync(request);

                if (response.isSucceed()) {
                    String resultMessage = response.get();
                    // The reply text is kept only when ValidatorUtil.check accepts it. Otherwise
                    // it becomes empty, which ServerResponseTask shows as a connection error.
                    resultMessage = ValidatorUtil.check(resultMessage) ? resultMessage : "";
                    handler.post(new ServerResponseTask(resultMessage, this.imageType));
                } else {
                    handler.post(new ServerResponseTask("", this.imageType));
                }
            } catch (Exception ex) {
                // Stack traces are printed only in debug builds, while the message is always
                // passed to RemoteLog. No task is posted on this path.
                if (Application.debugLog) {
                    ex.printStackTrace();
                }
                RemoteLog.sendError(ex.getMessage());
            }
        }
    }

    /**
     * Registered by registerReceiver under the same action string that the delete reply
     * broadcasts. Intents with any other action are ignored.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        public String action = "com.example.broadcasttest.LOCAL_BROADCAST";

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (this.action.equals(intent.getAction())) {

                    intent.getStringExtra("IntentType");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Runs on the handler's thread with the upload outcome. An empty message shows a connection
     * warning, the "outImgLength" marker shows a file prompt, and anything else is parsed as JSON.
     * A JSON code of 200 stores the image URLs for type 0, and any other code shows the server's
     * msg in a dialog.
     */
    public class ServerResponseTask implements Runnable {
        public String resultMessage;
        public int imageType = 0;

        public ServerResponseTask(String inMessage, int inType) {
            this.resultMessage = inMessage;
            this.imageType = inType;
        }

        @Override
        public void run() {
            try {
                TipDialog.dismiss();

                if (this.resultMessage.isEmpty()) {
                    TipDialog.show(
                            CartCompanyActivity.this,
                            getString(R.string.web_connection_error),
                            TipDialog.TYPE.WARNING
                    ).setTipTime(1000);

                } else if (this.resultMessage.equals("outImgLength")) {
                    showMessage(
                            getString(R.string.data_wenxintishi),
                            getString(R.string.pls_select_img_file)
                    );

                } else {
                    JSONObject jsonObj = new JSONObject(this.resultMessage);
                    int statusCode = jsonObj.getInt("code");
                    // With org.json a missing msg key throws here, and the catch at the end of run
                    // absorbs it, so nothing further is shown for that reply.
                    String message = jsonObj.getString("msg") != null ?
                            jsonObj.getString("msg") :
                            getString(R.string.data_abnormals);

                    if (statusCode == 200) {
                        // These two URLs are what submitOrder sends, and the thumbnail is what
                        // onClick checks when an image is required.
                        JSONObject data = jsonObj.getJSONObject("data");
                        if (imageType == 0) {
                            goodsImage = data.getString("file_url");
                            goodsImageThumb = data.getString("file_thumbnail_url");
                        }
                    } else {
                        // A non-200 code shows a 30 ms tip followed by a dialog with the server's
                        // message and OK and Cancel buttons.
                        TipDialog.show(
                                CartCompanyActivity.this,
                                "OK",
                                TipDialog.TYPE.SUCCESS
                        ).setTipTime(30);

                        MessageDialog.build(CartCompanyActivity.this)
                                .setStyle(com.kongzue.dialog.util.DialogSettings.STYLE.STYLE_IOS)
                                .setTheme(com.kongzue.dialog.util.DialogSettings.THEME.LIGHT)
                                .setTitleTextInfo(new com.kongzue.dialog.util.TextInfo().setFontColor(R.color.black))
                                .setMessageTextInfo(new com.kongzue.dialog.util.TextInfo().setFontColor(R.color.black))
                                .setTitle(getString(R.string.data_wenxintishi))
                                .setMessage(message)
                                .setOkButton(
                                        getString(R.string.app_ok),
                                        new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                return false;
                                            }
                                        })
                                .setCancelButton(
                                        getString(R.string.app_cancel),
                                        new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                return false;
                                            }
                                        })
                                .show();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * One instance is created per request. The what code passed to each method tells which request
     * the reply belongs to. onStart shows a wait dialog and onFinish dismisses it, so every
     * request shows a dialog for as long as it runs.
     */
    public class RequestCallback implements OnResponseListener<String> {
        @Override
        public void onStart(int what) {
            WaitDialog.show(CartCompanyActivity.this, "");
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            
            // Page 1 is the only page requested, so each cart list reply replaces the rows instead
            // of adding to them. The clear happens before the HTTP code is checked.
            if (what == NetworkManager.CODE_CART_LIST) {
                if (pageParams.page == 1) {
                    cartItems.clear();
                }
            }

            int responseCode = response.responseCode();

            // Only HTTP 200 is parsed. Any other code leaves the screen as it was, apart from the
            // dialog that onFinish dismisses.
            if (responseCode == 200) {
                String text = response.get();
                
                try {
                    // An empty body shows the connection error tip and parses nothing.
                    if (text == null || text.length() <= 0) {
                        TipDialog.show(
                                CartCompanyActivity.this,
                                getString(R.string.web_connection_error),
                                TipDialog.TYPE.SUCCESS).setTipTime(1000);
                        
                        return;
                    }

                    JSONObject jsonObj = new JSONObject(text);
                    int statusCode = jsonObj.getInt("code");
                    String message = jsonObj.getString("msg");

                    if (Application.debugLog) {
                        System.out.println(text);
                    }

                    // JSON code 200 branches on the request code, 9999 logs the user out, and any
                    // other code shows the server's msg.
                    if (statusCode == 200) {
                        if (what == NetworkManager.CODE_CART_LIST) {
                            JSONObject data = jsonObj.getJSONObject("data");

                            JSONArray goodsList = data.getJSONArray("goods_list");
                            JSONArray reservationArray = data.getJSONArray("reservation_list");
                            changeNumberFlag = data.getInt("is_change_number");

                            // With goods but no reservation options, the plain cart screen opens
                            // with is_now set to 0 and this activity finishes. The return skips
                            // filling the list.
                            if (data.getJSONArray("reservation_list").length() == 0 && goodsList.length() > 0) {
                                Intent intent = new Intent(CartCompanyActivity.this, CartActivity.class);
                                intent.putExtra("is_now", 0);
                                startActivity(intent);
                                CartCompanyActivity.this.finish();
                                return;
                            }

                            // 提取预约数据
                            if (reservationArray.length() > 0) {
                                // Each reservation becomes an OrderItem of view type 1. The
                                // numeric fields arrive as strings, and Double.valueOf throws on a
                                // non-numeric value, which the catch below reports and which stops
                                // parsing at that entry.
                                for (int i = 0; i < reservationArray.length(); i++) {
                                    JSONObject obj = reservationArray.getJSONObject(i);
                                    OrderItem model = new OrderItem();

                                    model.setViewType(1);
                                    model.setNowNextAction(obj.getInt("now_next_action"));
                                    model.setReservationId(obj.getInt("r_id"));
                                    model.setTitle(obj.getString("title"));
                                    model.setNextType(obj.getInt("next_type"));
                                    model.setDepositBl(Double.valueOf(obj.getString("deposit_bl")));
                                    model.setPromptDeposit(obj.getInt("prompt_deposit"));
                                    model.setPromptDepositText(obj.getString("prompt_deposit_text"));
                                    model.setIsChangePrice(obj.getInt("is_change_price"));
                                    model.setUploadImgCate(obj.getInt("upload_img_cate"));
                                    model.setRateSymbol(obj.getString("rate_symbol"));
                                    model.setRateName(obj.getString("rate_name"));
                                    model.setRateData(Double.valueOf(obj.getString("rate_data")));
                                    model.setIsSelectCustomer(obj.getInt("is_select_customer"));

                                    // Rows are appended to reservationList in reply order, so
                                    // their positions match the bottom menu indexes.
                                    reservationList.add(model);
                                }
                            }

                            ////////// goods_list ///////////////
                            if (goodsList.length() > 0) {
                                for (int i = 0; i < goodsList.length(); i++) {
                                    JSONObject obj = goodsList.getJSONObject(i);
                                    // Each goods entry becomes a CartModel. A missing key or a
                                    // non-numeric string throws, and the catch below stops parsing
                                    // at that entry.
                                    CartModel model = new CartModel();

                                    // totalPrice holds the minimum price here.
                                    model.setBuyType(obj.getInt("goods_buy_type"));
                                                                        // rowIndex is the row's position within this page's
                                                                        // goods_list.
                                                                        model.setRowIndex(i);
                                    model.setGoodsId(obj.getInt("goods_id"));
                                    model.setGoodsName(obj.getString("goods_name"));
                                    model.setGoodsSn(obj.getString("goods_sn"));
                                    model.setYdGoodsNumber(obj.getInt("yd_goods_number"));
                                    model.setYdGoodsWeight(Double.valueOf(obj.getString("yd_goods_weight")));

                                    model.setRemaining(obj.getInt("goods_number"));
                                    model.setGoodsWeight(Double.valueOf(obj.getString("goods_weight")));

                                    model.setGoodsImage(GlideUrlUtils.getImageUrl(obj.getString("goods_thumb")));

                                    model.setRateSymbol(obj.getString("rate_symbol"));
                                    model.setRateName(obj.getString("rate_name"));
                                    model.validateAmount(Double.valueOf(obj.getString("rate_data")));
                                    model.setTotalPrice(Double.valueOf(obj.getString("cart_min_shop_price")));


                                    model.setPackingUnit(obj.getInt("is_packing_unit"));
                                    model.setChecked(false);

                                    // A single row with a packing unit above 1 is enough to
                                    // require the image.
                                    if (model.getPackingUnit() > 1) {
                                        imgRequired = 1;
                                    }

                                    model.setErrorHint(obj.getString("hint"));
                                    model.setRecId(obj.getInt("rec_id"));
                                    model.setAllowYd(obj.getInt("is_allow_yd"));

                                    // Type 4 is used when the price is fixed, the count is 1 or
                                    // less, the packing unit is exactly 1, or changeNumberFlag is
                                    // 1. Every other row gets type 3. Example: not fixed price,
                                    // count 3, packing unit 2, flag 0 gives type 3.
                                    if (model.getBuyType() == AppConfig.TYPE_FIXED_PRICE || model.getYdGoodsNumber() <= 1 || model.getPackingUnit() == 1 || changeNumberFlag == 1) {
                                        model.setItemType(4);
                                    } else {
                                        model.setItemType(3);
                                    }

                                    cartItems.add(model);
                                }

                                // Both header layouts bind selectImgLayout, so the null checks
                                // matter only if this reply arrives before addHeaderViews has run.
                                if (imgRequired > 0) {
                                    if (selectImgLayout != null) {
                                        selectImgLayout.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    if (selectImgLayout != null) {
                                        selectImgLayout.setVisibility(View.GONE);
                                    }
                                }
                            }

                            // Shows or hides the empty footer and redraws the whole list after the
                            // new rows are in place.
                            updateEmptyState();

                            cartItems.size();
                        }

                        // Removes the first row whose rec_id equals deleteCartId. When no row
                        // matches, nothing is removed, but the list is still redrawn and the
                        // broadcast still sent.
                        if (what == NetworkManager.CODE_CART_DELETE) {
                            if (cartItems.size() > 0) {
                                int row = -1;

                                for (int i = 0; i < cartItems.size(); i++) {
                                    if (cartItems.get(i).getRecId() == deleteCartId) {
                                        row = i;
                                        break;
                                    }
                                }

                                if (row >= 0) {
                                    cartItems.remove(row);
                                }
                            }

                            updateEmptyState();

                            // Sends "delCartGoodsNumber" on the local broadcast action, which
                            // reaches every registered receiver for it, this activity's included.
                            Intent intent = new Intent("com.example.broadcasttest.LOCAL_BROADCAST");
                            intent.putExtra("IntentType", "delCartGoodsNumber");
                            broadcastManager.sendBroadcast(intent);
                        }

                        // Shows a full-screen, bottom-aligned dialog that names the chosen
                        // reservation. Its OK button closes the dialog and finishes the activity.
                        if (what == NetworkManager.CODE_ADD_COMPANY_ORDER) {
                            CustomDialog.show(CartCompanyActivity.this, R.layout.dialog_cart_successful, new CustomDialog.OnBindView() {
                                @Override
                                public void onBind(final CustomDialog dialog, View v) {
                                    TextView tv1 = v.findViewById(R.id.tv1);

                                    tv1.setText(reservationTitle);

                                    Button butOk = v.findViewById(R.id.butOk);
                                    butOk.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.doDismiss();
                                            CartCompanyActivity.this.finish();
                                        }
                                    });
                                }
                            }).setFullScreen(true).setAlign(BaseDialog.ALIGN.BOTTOM);
                        }

                    } else if (statusCode == 9999) {

                        // Code 9999 clears the session, opens the login screen and closes this
                        // one.
                        Application.getInstance().logout();

                        Intent intent = new Intent(CartCompanyActivity.this, LoginActivity.class);
                        startActivity(intent);
                        CartCompanyActivity.this.finish();

                    } else {
                        // A 3000 ms error tip is shown together with a dialog carrying the same
                        // server message.
                        TipDialog.show(CartCompanyActivity.this, message, TipDialog.TYPE.ERROR).setTipTime(3000);

                        MessageDialog.build(CartCompanyActivity.this)
                                .setStyle(com.kongzue.dialog.util.DialogSettings.STYLE.STYLE_IOS)
                                .setTheme(com.kongzue.dialog.util.DialogSettings.THEME.LIGHT)
                                .setTitleTextInfo(new com.kongzue.dialog.util.TextInfo().setFontColor(R.color.black))
                                .setMessageTextInfo(new com.kongzue.dialog.util.TextInfo().setFontColor(R.color.black))
                                .setTitle(getString(R.string.data_wenxintishi))
                                .setMessage(message)
                                .setOkButton(
                                        getString(R.string.app_ok),
                                        new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                return false;
                                            }
                                        })
                                .show();
                    }

                } catch (Exception ex) {
                    // Any parse or JSON error ends up here. The stack trace is printed only in
                    // debug builds, while the message always goes to RemoteLog.
                    if (Application.debugLog) {
                        ex.printStackTrace();
                    }
                    
                    RemoteLog.sendError(ex.getMessage());
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Only a NetworkError shows a tip. Other failures show nothing beyond the dialog that
            // onFinish dismisses.
            if (response.getException() instanceof NetworkError) {
                TipDialog.show(
                        CartCompanyActivity.this,
                        getString(R.string.web_connection_error),
                        TipDialog.TYPE.SUCCESS)
                        .setTipTime(1000);
            }
        }
    }

    /**
     * Paging values for the cart list request. Only page 1 is ever requested here, and a reply for
     * page 1 clears cartItems first.
     */
    public class PageParams {
        public int page = 1;
        public int pageSize = 50;
    }

    /**
     * The index comes from the bottom menu and indexes reservationList directly. The method shows
     * the reservation title in the header, shows or hides the deposit line, and stores
     * reservationId and reservationTitle for submit and for the success dialog. It ends by
     * redrawing the list.
     */
    public final void selectReservation(int selectedIndex) {
        OrderItem orderItem = reservationList.get(selectedIndex);

        orderItem.getNowNextAction();
        orderItem.getNowNextAction();

        if (headerText != null) {
            headerText.setText(orderItem.getTitle());
        }
        
        if (orderItem.getPromptDeposit() == 1) {
            // The deposit is the sum of each row's totalPrice, which holds the minimum price,
            // multiplied by deposit_bl when both are above 0. Example: totals 100 and 250.5 with a
            // ratio of 0.3 give 350.5 × 0.3 = 105.15. Without a positive ratio the full sum is
            // shown, and an empty cart shows 0.00.
            Double price = 0.00d;

            if (depositLayout != null) {
                if (cartItems.size() > 0) {
                    for (int i = 0; i < cartItems.size(); i++) {
                        price = price + cartItems.get(i).getTotalPrice();
                    }

                    if (price > 0 && orderItem.getDepositBl() > 0) {
                        price = price * orderItem.getDepositBl();
                    }
                }

                depositLayout.setVisibility(View.VISIBLE);

                // The layout must keep a TextView as depositLayout's first child, otherwise this
                // cast throws.
                TextView tv1 = (TextView) depositLayout.getChildAt(0);

                DecimalFormat df = new DecimalFormat("0.00");

                String priceString = df.format(price);

                // String.replace swaps every "%s" in the server's template. Example: "Deposit %s"
                // with symbol "$" becomes "Deposit $ 105.15".
                String depositText = orderItem.getPromptDepositText().replace("%s", orderItem.getRateSymbol() + " " + priceString);

                tv1.setText(depositText);
            }
        } else {
            if (depositLayout != null) {
                depositLayout.setVisibility(View.GONE);
            }
        }
        
        orderItem.getUploadImgCate();

        reservationId = orderItem.getReservationId();

        reservationTitle = orderItem.getTitle();

        updateEmptyState();
    }

    /**
     * Stores the id before sending, so the delete reply can find the row to remove by rec_id.
     */
    public final void deleteCartItem(int id) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cart_id", id);
        params.put("is_now", isNow);

        deleteCartId = id;

        sendRequest(NetworkManager.CODE_CART_DELETE, "cart_goods/del_item", params, new RequestCallback());
    }

    /**
     * Creates the adapter over cartItems and sets it on the list. It must run before
     * addHeaderViews, which adds views to this adapter. Only the five registered child view ids
     * trigger the click listener. rowIndex indexes cartItems directly, and the refresh calls add 1
     * to reach the adapter position under the header.
     */
    public final void setupAdapter() {
        cartAdapter = new CartAdapter(this, cartItems, new CartItemEditListener());
        cartAdapter.setAnimationEnable(true);

        recyclerView.setAdapter(cartAdapter);

        cartAdapter.addChildClickViewIds(R.id.itemDelImg);
        cartAdapter.addChildClickViewIds(R.id.cartNumberDel);
        cartAdapter.addChildClickViewIds(R.id.cartNumberAdd);
        cartAdapter.addChildClickViewIds(R.id.cartWeightDel);
        cartAdapter.addChildClickViewIds(R.id.cartWeightAdd);

        cartAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int rowIndex) {

                try {
                    // item and cartItems.get(rowIndex) are the same object, so a change made
                    // through either one shows in the row.
                    CartModel item = cartItems.get(rowIndex);

                    if (view.getId() == R.id.itemDelImg) {
                        // The delete goes ahead only from the OK button, which sends the row's
                        // rec_id to deleteCartItem.
                        MessageDialog.build(CartCompanyActivity.this)
                                .setStyle(com.kongzue.dialog.util.DialogSettings.STYLE.STYLE_IOS)
                                .setTheme(com.kongzue.dialog.util.DialogSettings.THEME.LIGHT)
                                .setTitleTextInfo(new com.kongzue.dialog.util.TextInfo().setFontColor(R.color.black))
                                .setMessageTextInfo(new com.kongzue.dialog.util.TextInfo().setFontColor(R.color.black))
                                .setTitle(getString(R.string.data_wenxintishi))
                                .setMessage(getString(R.string.del_successful))
                                .setOkButton(
                                        getString(R.string.app_ok),
                                        new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                deleteCartItem(item.getRecId());
                                                return false;
                                            }
                                        })
                                .setCancelButton(
                                        getString(R.string.app_cancel),
                                        new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                return false;
                                            }
                                        })
                                .show();
                    }

                    // A decrement happens only while the count is above 1, so this button never
                    // takes the count below 1. Example: 2 becomes 1, and a further tap changes
                    // nothing.
                    if (view.getId() == R.id.cartNumberDel && item.getYdGoodsNumber() > 1) {
                        cartItems.get(rowIndex).setYdGoodsNumber(item.getYdGoodsNumber() - 1);

                        if (Application.getInstance().getCompanyId() == 1 || Application.getInstance().hasUserAction("order_manage_filling")) {
                            // With company id 1 or the "order_manage_filling" action, the row is
                            // refreshed at rowIndex + 1 to account for the header position.
                            // The other layout also adds a header, so rowIndex + 1 is used there too.
                            refreshItem(rowIndex + 1);
                        } else {
                            refreshItem(rowIndex + 1);
                        }

                        // The input hint holds the row's warning text. Any change within
                        // limits clears it.
                        item.setInputHint("");
                    }

                    if (view.getId() == R.id.cartNumberAdd) {
                        // An increment is capped at the remaining stock. Example: with 5
                        // remaining, 4 becomes 5, and the next tap keeps 5 and shows the "can't
                        // exceed the number" hint.
                        if (item.getYdGoodsNumber() >= item.getRemaining()) {
                            item.setYdGoodsNumber(item.getRemaining());
                            item.setInputHint(getString(R.string.yuding_not_chaoguo_number));
                        } else {
                            item.setYdGoodsNumber(item.getYdGoodsNumber() + 1);
                        }

                        cartItems.set(rowIndex, item);

                        if (Application.getInstance().getCompanyId() == 1 || Application.getInstance().hasUserAction("order_manage_filling")) {
                            refreshItem(rowIndex + 1);
                        } else {
                            refreshItem(rowIndex + 1);
                        }
                    }

                    if (view.getId() == R.id.cartWeightDel) {
                        // One step is the total goods weight divided by the remaining count.
                        // Example: 2.5 over 4 gives 0.625, so 1.25 drops to 0.625. At 0.625 the
                        // weight is not above one step, so it stays. With zero stock or zero
                        // weight, no step is taken.
                        Double unitWeight = 0.000d;

                        if (item.getRemaining() > 0 && item.getGoodsWeight() > 0) {
                            unitWeight = item.getGoodsWeight() / item.getRemaining();

                            if (item.getYdGoodsWeight() > unitWeight) {
                                cartItems.get(rowIndex).setYdGoodsWeight(DecimalUtils.roundToThreeDecimals(item.getYdGoodsWeight() - unitWeight));

                                if (Application.getInstance().getCompanyId() == 1 || Application.getInstance().hasUserAction("order_manage_filling")) {
                                    refreshItem(rowIndex + 1);
                                } else {
                                    refreshItem(rowIndex + 1);
                                }
                            }
                        }

                        // The hint is cleared whether or not the weight changed, but the row is
                        // redrawn only when it did.
                        cartItems.get(rowIndex).setInputHint("");
                    }

                    if (view.getId() == R.id.cartWeightAdd) {
                        // With 0 remaining this double division yields Infinity, or NaN when the
                        // weight is also 0, instead of throwing.
                        Double unitWeight = item.getGoodsWeight() / item.getRemaining();

                        // At or above the total weight the value is clamped to that total and the
                        // hint is set. Otherwise one step is added and the result rounded to three
                        // decimals. Example: 1.875 + 0.625 gives 2.5.
                        if (item.getYdGoodsWeight() >= item.getGoodsWeight()) {
                            cartItems.get(rowIndex).setYdGoodsWeight(item.getGoodsWeight());
                            cartItems.get(rowIndex).setInputHint(getString(R.string.yuding_not_chaoguo_weight));
                        } else {
                            cartItems.get(rowIndex).setYdGoodsWeight(DecimalUtils.roundToThreeDecimals(item.getYdGoodsWeight() + unitWeight));
                        }

                        if (Application.getInstance().getCompanyId() == 1 || Application.getInstance().hasUserAction("order_manage_filling")) {
                            refreshItem(rowIndex + 1);
                        } else {
                            refreshItem(rowIndex + 1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests the company cart list, sending the page, the page size, is_admin "1" and is_now.
     * The reply is parsed in the CODE_CART_LIST branch of RequestCallback.
     */
    public final void loadCartList() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page", pageParams.page);
        params.put("page_size", pageParams.pageSize);
        params.put("is_admin", "1");
        params.put("is_now", isNow);

        sendRequest(NetworkManager.CODE_CART_LIST, "cart_goods/get_list_com", params, new RequestCallback());
    }

    /**
     * Listens for the same action string that the delete reply broadcasts. onDestroy unregisters
     * this receiver through broadcastManager.
     */
    public final void registerReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);

        receiver = new LocalBroadcastReceiver();

        intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");

        broadcastManager.registerReceiver(receiver, intentFilter);
    }

    /**
     * Stores the request code for the result callback, then opens the gallery for a single image,
     * with the camera allowed and compression at quality 60. The result is delivered through
     * pictureLauncher, so the callback built in registerPictureLauncher handles it. A language of
     * "en" selects picker language 2, and any other language selects 0.
     */
    public final void openPicker(int requestCode) {
        pendingRequestCode = requestCode;
        
        int languageId = Application.getInstance().language.equals("en") ? 2 : 0;

        PictureSelector.create(CartCompanyActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(ImageEngineFactory.createEngine())
                .setPictureUIStyle(pictureStyle)
                .setPictureWindowAnimationStyle(windowAnimStyle)
                .isWeChatStyle(weChatStyle)
                .isUseCustomCamera(true)
                .setLanguage(languageId)
                .isPageStrategy(false)
                .setRecyclerAnimationMode(animationMode)
                .isWithVideoImage(false)
                .isMaxSelectEnabledMask(true)
                .setCustomCameraFeatures(259)
                .setCaptureLoadingColor(ContextCompat.getColor(this, R.color.app_color_blue))
                .maxSelectNum(1)
                .minSelectNum(1)
                .maxVideoSelectNum(1)
                .imageSpanCount(4)
                .isReturnEmpty(false)
                .closeAndroidQChangeWH(true)
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                .isAndroidQTransform(true)
                .setRequestedOrientation(-1)
                .isOriginalImageControl(true)
                .isDisplayOriginalSize(true)
                .isEditorImage(true)
                .selectionMode(1)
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
                .forResult(pictureLauncher);
    }

    /**
     * Menu entries are the reservation titles in reservationList order, so a tapped index can be
     * passed straight to selectReservation. The built-in item list is empty because the custom
     * adapter draws the entries and highlights selectedMenuIndex. Cancelable is turned off and a
     * cancel button is shown.
     */
    public final void showBottomMenu() {
        ArrayList<CharSequence> source = new ArrayList<>();
        for (int i = 0; i < reservationList.size(); i++) {
            source.add(reservationList.get(i).getTitle());
        }

        SelectableArrayAdapter customAdapter = new SelectableArrayAdapter(
                this, 
                R.layout.item_my_bottom_menu,
                source, 
                selectedMenuIndex);

        BottomMenu bottomMenu = BottomMenu.show(
                this,
                new ArrayList(),
                new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        selectedMenuIndex = index;
                        selectReservation(index);
                    }
                });

        bottomMenu.setCustomAdapter(customAdapter)
                .setShowCancelButton(true)
                .setMenuTextInfo(new TextInfo().setFontColor(R.color.black).setFontSize(12))
                .setCancelButtonText(getString(R.string.app_cancel))
                .setCancelable(false);
    }

    /**
     * The order matters. The result launcher is registered first, during creation. setupAdapter
     * must come before addHeaderViews, which adds views to the adapter. The receiver is registered
     * before the list is loaded, and the load is the last step.
     */
    public final void initView() {
        pictureLauncher = registerPictureLauncher();

        toolbar = (MyToolbar) findViewById(R.id.toolbar_normal);
        toolbar.setLeftButtonIcon(R.drawable.fanhui_my_baise);
        toolbar.setColor(Color.rgb(255, 255, 255));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartCompanyActivity.this.finish();
            }
        });

        submitButton = findViewById(R.id.submitBut);
        submitButton.setOnClickListener(this);

        returnButton = findViewById(R.id.returnBut);
        returnButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        setupAdapter();
        addHeaderViews();

        pageParams.page = 1;

        registerReceiver();
        loadCartList();
    }

    /**
     * Return finishes the activity. Submit runs its checks in order: empty cart, count above the
     * remaining stock, weight above the total weight, a required reservation not chosen, and a
     * required image not uploaded. The first check that fails shows its message and stops, and
     * submitOrder runs only when all of them pass.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.returnBut) {
            finish();
        }

        if (viewId == R.id.submitBut) {
            if (cartItems.size() == 0) {
                showMessage("", getString(R.string.yuding_single_list_error));

            } else {
                int errorNumber = 0;

                for (int i = 0; i < cartItems.size(); i++) {
                    if (cartItems.get(i).getYdGoodsNumber() > cartItems.get(i).getRemaining()) {
                        errorNumber = 1;
                        break;
                    }
                }

                if (errorNumber != 0) {
                    showMessage("", getString(R.string.yuding_not_chaoguo_number));
                    return;
                }

                errorNumber = 0;
                
                for (int i = 0; i < cartItems.size(); i++) {
                    if (cartItems.get(i).getYdGoodsWeight() > cartItems.get(i).getGoodsWeight()) {
                        errorNumber = 1;
                        break;
                    }
                }
                
                if (errorNumber != 0) {
                    showMessage("", getString(R.string.yuding_not_chaoguo_weight));
                    return;
                }

                // 需要选择预约但还没有选择时提示
                if (
                    (Application.getInstance().getPermissionFlag() != AppConfig.NO_PERMISSION_FLAG && (Application.getInstance().hasUserAction("order_manage_filling") ||
                    (Application.getInstance().getCompanyId() > 0 && Application.getInstance().getRoleId() == AppConfig.AGENT_ROLE_ID))) &&
                    reservationId == 0
                ) {
                    showMessage("", getString(R.string.yuding_goto_select_ys));
                    return;
                }


                // imgRequired is 1 when any row has a packing unit above 1. The thumbnail URL is
                // filled only by a successful upload reply.
                if (imgRequired == 1 && goodsImageThumb.isEmpty()) {
                    showMessage("", getString(R.string.shuru_shouchu_img_hint));

                    return;
                }


                // This wait dialog appears at once, and RequestCallback.onStart shows one again
                // when the request starts. onFinish dismisses it.
                com.kongzue.dialog.v3.WaitDialog.show(CartCompanyActivity.this, getString(R.string.yuding_the_book));

                submitOrder();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results don't come through here. They arrive through pictureLauncher's callback.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_company);

        // The launching intent must carry extras, otherwise getExtras() returns null and this line
        // throws. When the "is_now" key is missing, Bundle.getInt returns 0.
        isNow = getIntent().getExtras().getInt("is_now");

        initView();
    }

    @Override
    public void onDestroy() {
        // Removing the handler's callbacks drops any ServerResponseTask still pending, so none
        // runs after the activity is gone. The receiver is unregistered only if registerReceiver
        // has run.
        super.onDestroy();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    /**
     * Shows a dialog with the given title and message and a single OK button. The submit checks
     * pass an empty title.
     */
    public void showMessage(String title, String message) {
        MessageDialog.build(CartCompanyActivity.this)
                .setStyle(com.kongzue.dialog.util.DialogSettings.STYLE.STYLE_IOS)
                .setTheme(com.kongzue.dialog.util.DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new com.kongzue.dialog.util.TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new com.kongzue.dialog.util.TextInfo().setFontColor(R.color.black))
                .setTitle(title)
                .setMessage(message)
                .setOkButton(
                        getString(R.string.app_ok),
                        new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                return false;
                            }
                        })
                .show();
    }

    /**
     * The footer's empty text is shown only while cartItems is empty. The whole adapter is then
     * redrawn, header and footer included.
     */
    public final void updateEmptyState() {
        if (cartItems.size() == 0) {
            if (footerText != null) {
                footerText.setVisibility(View.VISIBLE);
            }
        } else {
            if (footerText != null) {
                footerText.setVisibility(View.GONE);
            }
        }

        cartAdapter.notifyDataSetChanged();
    }

    /**
     * Takes an adapter position, not a cartItems index. Callers pass the row index plus 1 for the
     * header.
     */
    public final void refreshItem(int position) {
        cartAdapter.notifyItemChanged(position);
    }

    /**
     * Receives the adapter's text edits for a row. A field named "price" updates the reservation
     * count, and any other field name updates the reservation weight. onValueCommitted stores the
     * parsed value without clamping it. onValueChanged clamps the value to the row's stock or
     * total weight and clears the hint.
     */
    public class CartItemEditListener implements CartAdapter.CartChangeListener {
        @Override
        public void onValueCommitted(int position, String field, String value) {
            
            if (field.equals("price")) {
                // Integer.valueOf throws on a non-numeric value, and that exception is not caught
                // in this method.
                cartItems.get(position).setYdGoodsNumber(Integer.valueOf(value));
            } else {
                cartItems.get(position).setYdGoodsWeight(Double.valueOf(value));
            }
        }

        @Override
        public void onValueChanged(int position, String field, String value) {
            
            // A negative position is ignored, and so is one above the list size.
            if (position < 0) {
                return;
            }
            
            if (cartItems.size() > 0) {
                if (position > cartItems.size()) {
                    return;
                }
                
                try {
                    CartModel item = cartItems.get(position);
                    
                    // An empty value leaves the stored count or weight as it was, so clearing the
                    // field doesn't reset the row.
                    if (!value.isEmpty()) {
                        if (field.equals("price")) {
                            cartItems.get(position).setYdGoodsNumber(Integer.valueOf(value));

                            // Clamped to the remaining stock. Example: with 5 remaining, typing 8
                            // stores 5.
                            if (cartItems.get(position).getYdGoodsNumber() > cartItems.get(position).getRemaining()) {
                                cartItems.get(position).setYdGoodsNumber(cartItems.get(position).getRemaining());
                            }
                        } else {
                            cartItems.get(position).setYdGoodsWeight(Double.valueOf(value));

                            // Clamped to the total goods weight. Example: with a total of 2.5,
                            // typing 3 stores 2.5.
                            if (cartItems.get(position).getYdGoodsWeight() > cartItems.get(position).getGoodsWeight()) {
                                cartItems.get(position).setYdGoodsWeight(cartItems.get(position).getGoodsWeight());
                            }
                        }

                        // The hint is cleared after any non-empty edit, clamped or not.
                        cartItems.get(position).setInputHint("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
