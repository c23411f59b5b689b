/*
 * Shows the detail page for one goods record and drives every purchase action on it. onCreate
 * reads the id, initView builds the list and calls loadGoodsInfo, and GoodsResponseListener fills
 * goodsInfo and goodsItems. refreshGoodsView then picks the bottom buttons and loads either the
 * reservation list or the associated goods, and each response appends more rows to the adapter.
 * Button handlers check the logged-in company, role and permissions before going through
 * checkCartAndAdd, checkPingpaoAndAdd and addGoodsToCart. Static fields and forwarding accessors
 * share state between callbacks, and no handler works until goodsInfo has loaded; before that the
 * catch blocks swallow the failure.
 */
package cn.fenberex.ridiamonds.goods;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import cn.jzvd.Jzvd;
import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.IndexActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.ReadingPDFActivity;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.customer.MyCustomerActivity;
import cn.fenberex.ridiamonds.form.CartActivity;
import cn.fenberex.ridiamonds.form.CartCompanyActivity;
import cn.fenberex.ridiamonds.includes.MyNoHttpsAsync;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.model.CateGoodsListModel;
import cn.fenberex.ridiamonds.model.GoodsInfoModel;
import cn.fenberex.ridiamonds.model.GoodsSpecModel;
import cn.fenberex.ridiamonds.model.SelectModel;
import cn.fenberex.ridiamonds.model.UserParameterEntityModel;
import cn.fenberex.ridiamonds.myapp.ServiceAdviserActivity;
import cn.fenberex.ridiamonds.myapp.WebViewIndex;
import cn.fenberex.ridiamonds.select.SelectGoodsRateActivity;
import cn.fenberex.ridiamonds.utils.AppUtil;
import cn.fenberex.ridiamonds.utils.CopyButtonLibrary;
import cn.fenberex.ridiamonds.utils.ShareUtil;
import cn.fenberex.ridiamonds.utils.SoftKeyBoardListener;
import app.util.StatusBarHelper;
import cn.fenberex.ridiamonds.utils.StringPassword;
import app.util.GlideUrlUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.ShareDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.mob.MobSDK;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoFileObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.nohttp.error.NetworkError;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import androidx.core.app.ActivityCompat;
import adapter.GoodsAdapter;
import adapter.SiteAdapter;
import com.chad.library.adapter.base.animation.SlideInLeftAnimation;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.common.constant.AppConfig;
import androidx.core.content.ContextCompat;
import databinding.GoodsActivityBinding;
import app.media.VideoSaver;
import fragment.GoodsCartFragment;
import app.colorless.GoodsShareFragment;
import app.log.DensityUtil;
import logging.LogUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.bumptech.glide.request.RequestOptions;
import json.JsonArray;
import json.JsonDataObject;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import pub.devrel.easypermissions.EasyPermissions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import tooltip.Tooltip;
import tooltip.TooltipUtils;

public class GoodsActivity extends UserBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener
        , EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    /**
     * Screen size in pixels, filled by initScreenSize in onCreate. showDetailFragment uses both
     * values to pin the spec panel to the bottom of the screen.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Static, so every GoodsActivity instance shares it. Another detail page opened on top
     * overwrites it, and onResume puts this page's own id back from screenGoodsId.
     */
    public static int goodsId;
    /**
     * Per-instance copy of the goods id taken in onCreate. onResume restores the shared static
     * goodsId from it.
     */
    private int screenGoodsId;
    /**
     * 0 or 1 from goods_is_collection in the goods response. The collection response flips it
     * locally without reading a new value from the server, and onActivityResult can overwrite it.
     */
    public static int isCollected;
    /**
     * 0 or 1 from goods_is_mark. onActivityResult replaces it when the mark settings screen
     * returns its result code.
     */
    public static int isMarked;
    public static final String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION"};
    /**
     * Storage permissions checked by hasStoragePermission and requested through EasyPermissions
     * with code 1241 before the share fragment can open.
     */
    public static final String[] storagePermissionList = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * The local broadcast manager, filter and receiver are set up together in initShareReceiver.
     * onDestroy unregisters the receiver only when the manager exists.
     */
    public LocalBroadcastManager localBroadcastManager;
    public IntentFilter cartFilter;
    public CartCountReceiver cartReceiver;
    /**
     * Created and registered each time showShareOptions runs. ShareThread reads it through
     * getWxApi, so the share options dialog must have run before a share is sent.
     */
    public IWXAPI wxApi;
    public GoodsActivityBinding binding;
    /**
     * The goodsinfo object from the goods response, null until it arrives. Nearly every handler
     * reads it inside try, so a tap before loading ends in a caught exception and does nothing
     * visible.
     */
    public JsonDataObject goodsInfo;
    public JsonDataObject adminData;
    public LayoutInflater layoutInflater;
    public GoodsAdapter goodsAdapter;
    /**
     * Reservation entries from yuding_content. They are replaced only when is_yuding is at least 1
     * and otherwise stay as this empty array. refreshGoodsView uses them to build the reservation
     * dialog and to check whether the current user has already reserved.
     */
    public JsonArray yudingList = new JsonArray();
    /**
     * The pictures array from the goods response. Only its first entry is used, as the certificate
     * file for showImageList and the certificate button test in refreshGoodsView.
     */
    public JsonArray pictureList = new JsonArray();
    /**
     * Stays empty unless refreshGoodsView finds a media_file longer than 30 characters.
     * onBackPressed checks whether it is empty before giving the video player a chance to consume
     * back.
     */
    public String videoUrl = "";
    /**
     * Holds goods_id after onCreate. Each request method builds its own local map, so this field
     * does not feed the requests in this class.
     */
    public Map<String, String> params = new HashMap<>();
    /**
     * Copied from share_type in the goods response and passed to the share fragment as its save
     * mode.
     */
    public int shareType = 0;
    /**
     * Status text from goods_status_hint. ShowYdTcBox uses it when the goods cannot be reserved:
     * if it is non-empty, each tap shows or hides the hint box.
     */
    public String goodsStatusHint = "";
    /**
     * Data behind the adapter. Entry 0 is the type 1 header model added in initView and filled in
     * place later. The goods response appends type 2 labels when present and then the type 3 main
     * info. Later responses append type 4 reservations and type 5 associated goods.
     */
    public ArrayList<GoodsInfoModel> goodsItems = new ArrayList<>();
    /**
     * refreshGoodsView compares these two values with goodsBuyType to decide whether to hide the
     * bottom bar.
     */
    public int flowTypeNormal = 6;
    public int flowTypeYuding = 5;
    /**
     * Decides whether the reserve and add buttons act. refreshGoodsView sets it, and afterwards
     * the goods response clears it when the goods is sold or off sale. gotoAddCartSingle and
     * ShowYdTcBox read it.
     */
    public boolean canReserve = false;
    /**
     * Set from goods_buy_type before refreshGoodsView runs and set again at its end. It is
     * compared with AppConfig type constants and sent as flow_type.
     */
    public int goodsBuyType = 0;
    /**
     * Taken from is_packing_unit. Many rules branch on 1 against values above 1, for example
     * whether cart additions reduce the local stock count.
     */
    public int isPackingUnit = 0;
    public final int permissionRequestCode = 4370;
    public boolean hasBuyButtons = false;
    public boolean cartBoxShown = false;
    public final int storagePermissionRequestCode = 102;
    /**
     * goods_com_id of the loaded goods, assigned in refreshGoodsView. It stays 0 until then, so
     * ownership checks before loading never match a positive company.
     */
    public int merchantComId = 0;
    /**
     * Set to true on every path that finishes this page.
     */
    public boolean isFinishing = false;
    /**
     * Bound to the looper of the thread that created the activity. VideoDownloadThread posts its
     * UI work through it, and onDestroy clears pending posts.
     */
    public UserBaseActivity.ActivityHandler handler = new UserBaseActivity.ActivityHandler(Looper.myLooper(), this);
    /**
     * Request code used when the reference price screen is started for a result.
     */
    public int rateRequestCode = 700;
    public int isOtherMediaFile = 0;
    /**
     * From reservation_level. When it is non-zero, checkReserveAndAdd lets already reserved goods
     * through, and refreshGoodsView may allow reserving again.
     */
    public int reservationLevel = 0;
    /**
     * The page name recorded before this page replaces currentPage. The home menu action uses it
     * to decide whether to open the index screen first.
     */
    public String previousPage = "";
    public int onSale = 0;
    /**
     * Copied from rank_price at the end of refreshGoodsView. The reference price link opens the
     * rate screen only when this is above zero.
     */
    public Double rankPrice = 0.0;
    /**
     * Live stock count and weight. After a plain cart addition of multi-unit goods they are
     * reduced by the added amounts and clamped at zero.
     */
    public int goodsNumber = 0;
    public Double goodsWeight = 0.0;
    /**
     * Snapshots of the count and weight as first loaded. Cart additions change only the live
     * fields, not these.
     */
    public int goodsNumberSnapshot = 0;
    public Double goodsWeightSnapshot = 0.0;
    /**
     * Copy of goods_buy_type made in the response handler and sent as goods_buy_type when
     * associated goods are requested.
     */
    public int goodsBuyTypeCopy = 0;
    /**
     * Specs parsed from goods_spec. showDetailFragment may put synthetic entries with ids -1 and
     * -2 at the front, and it gives GoodsCartFragment this same list object.
     */
    public ArrayList<GoodsSpecModel> specList = new ArrayList<>();
    /**
     * From is_cancel_cert. When non-zero, refreshGoodsView hides the certificate button unless the
     * first picture is a PDF or an image file.
     */
    public int cancelCert = 0;
    /**
     * Rows for the cost dialogs, rebuilt on each goods response. The server rows always come
     * first, followed by one type 0 model.
     */
    public ArrayList<SelectModel> detailList = new ArrayList<>();
    /**
     * The last positive is_change_number among the goods labels. Together with
     * org_choose_goods_price it decides which spec entries and panel height showDetailFragment
     * uses.
     */
    public int changeNumber = 0;
    /**
     * Set when the share fragment is first added and reset only if adding it throws. Later share
     * taps just show the existing container again.
     */
    public boolean shareInProgress = false;
    /**
     * 0 for a plain cart addition and 1 for reserve or direct order. It is stored when the spec
     * panel is first opened and forwarded by onCartConfirmed.
     */
    public int cartType = 0;
    /**
     * Becomes true once a GoodsCartFragment has been added by showDetailFragment. Later calls only
     * show the panel again and keep the first fragment, title and cartType.
     */
    public boolean specDialogShown = false;
    /**
     * addGoodsToCart records these three values before sending. The cart response uses them to
     * lower the stock and to choose between staying here and opening the cart.
     */
    public int addedNumber = 0;
    public double addedWeight = 0.0;
    public int isNow = 0; //是否直接下单
    /**
     * Used by requestStoragePermission, which asks the platform directly with request code 1.
     */
    public String[] storagePermissions = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    public final int writePermissionRequestCode = 1;
    /**
     * Path of the downloaded video, set by VideoDownloadThread. scanFileTask and ShareThread read
     * it after the download.
     */
    public String localVideoPath = "";

    /**
     * Posted on the handler after a download started from the download button. It asks the media
     * scanner to index the saved file and shows a success tip for 5000 ms.
     */
    public Runnable scanFileTask = new Runnable() {

        @Override
        public void run() {
            // 调用系统的媒体扫描器来更新媒体库
            GoodsActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + getLocalVideoPath(GoodsActivity.this))));
            TipDialog.show(GoodsActivity.this, getString(R.string.data_download_cg_hint), TipDialog.TYPE.SUCCESS).setMessageTextInfo(new TextInfo().setFontColor(R.color.black)).setTheme(DialogSettings.THEME.LIGHT).setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            }).setTipTime(5000);
        }
    };

    /**
     * Posted after a download started from the share button. It closes the waiting tip and opens
     * the share options once the local file exists.
     */
    public Runnable dismissTipTask = new Runnable() {

        @Override
        public void run() {
            try {
                TipDialog.dismiss();
                // Called only after the download, so the share items that need a local file have
                // one.
                callShowShareDialog(GoodsActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the view is inflated so the VM policy is in place for the rest of the page.
        enableStrictMode();
        binding = GoodsActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarHelper.setLightStatusBar(this);
        initScreenSize();
        isFinishing = false;
        // getInt returns 0 when the id extra is missing, so a missing id takes the same path as an
        // invalid one.
        Bundle bundle = this.getIntent().getExtras();
        goodsId = bundle.getInt("id");
        // An id of 0 or below ends the page before initView. The return stops the receiver and
        // requests from being set up for a page that is closing.
        if (goodsId <= 0) {
            /**处理如果id为0或空时的情况，是返回首页还是返回上一页*/
            if (!this.previousPage.equals("IndexActivity")) {
                Application.getInstance().currentGoodsId = 0;//把商品id设为0
                Application.getInstance().currentPage = "IndexActivity";
                Intent intent = new Intent(this, IndexActivity.class);
                startActivity(intent);
            }
            isFinishing = true;
            finish();
            return;
        }
        // Read before currentPage is overwritten below; otherwise the home action would always see
        // this page's own name.
        previousPage = Application.getInstance().currentPage;
        Application.getInstance().currentGoodsId = goodsId;
        // Keeps this instance's id so onResume can restore the shared static after another detail
        // page has changed it.
        screenGoodsId = goodsId;
        Application.getInstance().currentPage = "GoodsActivity";
        initView();
        // loadGoodsInfo builds its own request map, so filling this field after initView has no
        // effect on the first request.
        params.put("goods_id", String.valueOf(goodsId));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {  //用户选择同意或者拒绝后的回调
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10001 && grantResults.length > 0) {
            int accessFineLocation = grantResults[0];
        }
    }

    /**
     * When a video URL was set, the video player handles back first and returns true if it used
     * the press, for example to leave full screen. Only otherwise is the page finished.
     */
    @TargetApi(14)
    @Override
    public void onBackPressed() {
        if (!this.videoUrl.isEmpty()) {
            if (Jzvd.backPress()) {
                return;
            }
        }
        isFinishing = true;
        finish();
        super.onBackPressed();
    }

    public void initView() {

        // The adviser avatar is loaded only when a picture path exists, cropped to a circle, with
        // a built-in drawable shown if the load fails.
        if (!Application.getInstance().salesmanImg.isEmpty()) {
            Glide.with(this).load(GlideUrlUtils.getImageUrl(Application.getInstance().salesmanImg)).error(R.drawable.guwen_kefu).apply(
                    RequestOptions.circleCropTransform()).into(binding.adviserAvatarImg);
        }
        binding.titleBar.setRightButtonIcon(R.drawable.share_mini_ico);
        binding.titleBar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The share fragment opens only while its container is hidden, so repeated taps do
                // not stack fragments.
                if (getBinding(GoodsActivity.this).shareContainerBox.getVisibility() == View.GONE) {

                    // Without storage permission, EasyPermissions asks with code 1241.
                    // onPermissionsGranted is empty, so after granting the user must tap share
                    // again.
                    if (callHasStoragePermission(GoodsActivity.this)) {
                        showShareFragmentFromActivity(GoodsActivity.this);
                    } else {
                        EasyPermissions.requestPermissions(GoodsActivity.this, getString(R.string.rationale_location_contacts_s), 1241, getStoragePermissions());
                    }
                }

            }
        });
        binding.titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the page as finishing before closing, as the back paths do.
                setFinishing(GoodsActivity.this, true);
                GoodsActivity.this.finish();
            }
        });
        binding.bottomButtonBox.setVisibility(View.VISIBLE);

        // These button labels apply only until the goods loads. refreshGoodsView sets the reserve
        // text and inquiry visibility again from the goods and the user.
        if (Application.getInstance().getComId() > 0) {
            binding.reserveButton.setText(R.string.reserved_buttons);
            binding.inquiryButton.setVisibility(View.VISIBLE);
        } else {
            binding.inquiryButton.setVisibility(View.GONE);
            binding.reserveButton.setText(R.string.goods_price_on_request);
        }
        layoutInflater = getLayoutInflater();
        // Shown while the goods loads. The response listener's onFinish dismisses it, and onStart
        // shows it again for every later request.
        WaitDialog.show(this, getString(R.string.goods_load));
        // The cost price row is shown to company 1 or to holders of order_manage_filling.
        if (Application.getInstance().getComId() == 1 || Application.getInstance().hasPermission("order_manage_filling")) {
            binding.costPriceLay.setVisibility(View.VISIBLE);
        } else {
            binding.costPriceLay.setVisibility(View.GONE);
        }
        if (Application.getInstance().getComId() > 0) {
            binding.cartLay.setVisibility(View.VISIBLE);
        } else {
            binding.cartLay.setVisibility(View.GONE);
        }
        // Registered before any request goes out, so cart count broadcasts are received from the
        // start.
        this.initShareReceiver();
        binding.goodsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Placeholder header model with isOnSale -1, so the adapter has a row to draw before data
        // arrives. The goods response fills this same object at index 0 in place.
        GoodsInfoModel infoModelOne = new GoodsInfoModel();
        infoModelOne.setItemType(1);
        infoModelOne.setIsOnSale(-1);
        goodsItems.add(infoModelOne);
        // The order matters: addHeadView uses the adapter created here, and loadGoodsInfo's
        // response notifies that adapter.
        this.initAdapter();
        this.addHeadView();
        this.loadGoodsInfo(); //获取商品实体详情

        SoftKeyBoardListener.setListener(this, new SoftKeyboardCallback());

    }

    //更新收藏状态
    public final void updateCollectionState(int collection) {
        // Finds the first type 3 model (the main info row), sets its flag and stops. Does nothing
        // if no such row exists yet. The notify position adds the header count: with one header
        // and the row at index 2, position 3 is refreshed.
        if (goodsItems.size() > 0) {
            for (int i = 0; i < goodsItems.size(); i++) {
                if (goodsItems.get(i).getItemType() == 3) {
                    if (collection == 0) {
                        goodsItems.get(i).setIsCollection(false);
                    } else {
                        goodsItems.get(i).setIsCollection(true);
                    }
                    goodsAdapter.notifyItemChanged(i + goodsAdapter.getHeaderLayoutCount());
                    return;
                }
            }
        }
    }

    //更新标记信息的状态
    public final void updateMarkState(int mark) {
        // Same search as updateCollectionState, but for the mark flag. A mark value of 0 clears
        // the flag and any other value sets it.
        if (goodsItems.size() > 0) {
            for (int i = 0; i < goodsItems.size(); i++) {
                if (goodsItems.get(i).getItemType() == 3) {
                    if (mark == 0) {
                        goodsItems.get(i).setIsMark(false);
                    } else {
                        goodsItems.get(i).setIsMark(true);
                    }
                    goodsAdapter.notifyItemChanged(i + goodsAdapter.getHeaderLayoutCount());
                    return;
                }
            }
        }
    }

    public final void addHeadView() {
        // Inflates an empty layout as the adapter header. The parent is passed only for layout
        // params, and attachToRoot is false so the adapter can own the view.
        View headerView = getLayoutInflater().inflate(R.layout.footer_null_view, (ViewGroup) binding.goodsRecyclerView.getParent(), false);
        goodsAdapter.addHeaderView(headerView);
    }

    public final void initShareReceiver() {
        //初始化本地广播
        this.localBroadcastManager = LocalBroadcastManager.getInstance(this);
        //初始化广播接收器
        this.cartReceiver = new CartCountReceiver();
        //初始化广播过滤器
        cartFilter = new IntentFilter();
        // The same action string is sent by the cart response handler and checked by
        // CartCountReceiver.
        cartFilter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");
        this.localBroadcastManager.registerReceiver(cartReceiver, cartFilter); //注册广播接收器

    }

    //显示分享列表
    public static void callShowShareDialog(GoodsActivity goodsActivity) {
        goodsActivity.showShareOptions();

    }

    //添加收藏
    public static void callAddCollection(GoodsActivity goodsActivity) {
        goodsActivity.addCollection();
    }

    //商品一口价申请
    public static void callYikoujia(GoodsActivity goodsActivity) {
        goodsActivity.addYikoujia();
    }

    public static void callNotifyAdapter(GoodsActivity goodsActivity) {
        goodsActivity.notifyAdapterChanged();
    }

    public static void callLoadAssociatedGoods(GoodsActivity goodsActivity) {
        goodsActivity.loadAssociatedGoods();
    }

    public static void callSendVideoRequest(GoodsActivity goodsActivity) {
        goodsActivity.sendVideoRequest();
    }

    /**
     * Decides whether a confirmation dialog must come before the cart flow. Only custom type 1 can
     * be locked, when an agent company other than 1 is set on the goods. The lock is lifted when
     * that agent company is the user's company. For example, agent_com_id 5, agents_com_id 0 and
     * user company 5: locked, then unlocked, so no dialog. Exceptions are swallowed without a
     * message.
     */
    public final void checkCartAndAdd(int goodsNum, double goodsWeight, int type, int specId, ArrayList<Integer> specIds, String specTitle) {
        try {
            boolean isLock = false;
            if (Application.getInstance().getCustomType() == 1) {
                if (this.goodsInfo.getInt("agent_com_id") > 0 && this.goodsInfo.getInt("agents_com_id") == 0 && this.goodsInfo.getInt("agent_com_id") != 1) {
                    isLock = true;
                }
                if (this.goodsInfo.getInt("agents_com_id") > 0 && this.goodsInfo.getInt("agents_com_id") != 1) {
                    isLock = true;
                }
            }
            if (this.goodsInfo.getInt("agent_com_id") > 0 && this.goodsInfo.getInt("agents_com_id") == 0 && this.goodsInfo.getInt("agent_com_id") == Application.getInstance().getComId()) {
                isLock = false;
            }
            if (this.goodsInfo.getInt("agents_com_id") > 0 && this.goodsInfo.getInt("agents_com_id") == Application.getInstance().getComId()) {
                isLock = false;
            }
            if (isLock) {
                // Closes the waiting indicator the caller opened, so it does not sit behind the
                // confirmation dialog.
                TipDialog.dismiss();
                MessageDialog.build(this)
                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                        .setTheme(DialogSettings.THEME.LIGHT)
                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setTitle(getString(R.string.data_wenxintishi))
                        .setMessage(getString(R.string.add_cart_gouwuche_ts))
                        .setOkButton(getString(R.string.ok_button), new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                // Shows the waiting indicator again before the flow continues to
                                // the packaging check.
                                WaitDialog.show(GoodsActivity.this, "");
                                callCheckPingpao(GoodsActivity.this, goodsNum, goodsWeight, type, specId, specIds, specTitle);
                                return false;
                            }
                        })
                        .setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                TipDialog.dismiss();
                                return false;
                            }
                        })
                        .setCancelable(false).show();
            } else {
                // Unlocked goods go straight on to the packaging confirmation step.
                checkPingpaoAndAdd(goodsNum, goodsWeight, type, specId, specIds, specTitle);
            }
        } catch (Exception e) {

        }
    }

    public static void callCheckPingpao(GoodsActivity goodsActivity, int goodsNum, double goodsWeight, int type, int specId, ArrayList specIds, String specTitle) {
        goodsActivity.checkPingpaoAndAdd(goodsNum, goodsWeight, type, specId, specIds, specTitle);
    }

    public static void callAddGoodsToCart(GoodsActivity goodsActivity, int goodsNum, double goodsWeight, int type, int specId, ArrayList specIds, String specTitle) {
        goodsActivity.addGoodsToCart(goodsNum, goodsWeight, type, specId, specIds, specTitle);
    }

    /**
     * Second check in the cart flow. When is_pingpao is 1 the user must confirm before the request
     * is sent; otherwise the request goes out at once behind a waiting indicator. Errors,
     * including a missing goodsInfo, show the generic network message.
     */
    public final void checkPingpaoAndAdd(int goodsNum, double goodsWeight, int type, int specId, ArrayList<Integer> specIds, String specTitle) {
        try {
            if (goodsInfo.getInt("is_pingpao") == 1) {
                TipDialog.dismiss();
                MessageDialog.build(GoodsActivity.this)
                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                        .setTheme(DialogSettings.THEME.LIGHT)
                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setTitle(getString(R.string.data_wenxintishi))
                        .setMessage(getString(R.string.pls_ppao_bjrtj))
                        .setOkButton(getString(R.string.ok_button), new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                WaitDialog.show(GoodsActivity.this, "");
                                callAddGoodsToCart(GoodsActivity.this, goodsNum, goodsWeight, type, specId, specIds, specTitle);
                                return false;
                            }
                        })
                        .setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                TipDialog.dismiss();
                                return false;
                            }
                        })

                        .setCancelable(false).show();
            } else {
                WaitDialog.show(this, "");
                // Final step of the chain checkCartAndAdd, checkPingpaoAndAdd and addGoodsToCart.
                addGoodsToCart(goodsNum, goodsWeight, type, specId, specIds, specTitle);
            }


        } catch (Exception e) {
            this.ViewMessage("", getString(R.string.web_error));
            e.printStackTrace();
        }
    }

    public final void notifyAdapterChanged() {
        goodsAdapter.notifyDataSetChanged();
    }

    //加入购物车
    public void gotoAddCartSingle(View v) {
        try {
            if (this.isPackingUnit == 1 && Application.getInstance().getComId() == 0 && Application.getInstance().getUserType() == 1) {
                Intent intent = new Intent(GoodsActivity.this, ServiceAdviserActivity.class);
                intent.putExtra("goods_id", goodsId);
                intent.putExtra("com_id", this.merchantComId);
                // Sends a goods summary to the adviser chat. The price is qu_shop_price, or
                // shop_price when that is empty, and newlines are removed from the name.
                intent.putExtra("msgParameter", UserParameterEntityModel.create(this.goodsInfo.getInt("goods_id"), "goods", this.goodsInfo.getString("goods_thumb"), this.goodsInfo.getString("goods_name").replaceAll("\n", ""), this.goodsInfo.getString("qu_shop_price").isEmpty() ? this.goodsInfo.getString("shop_price") : this.goodsInfo.getString("qu_shop_price"), ""));
                startActivity(intent);
            } else if (canReserve && (this.merchantComId > 0 && Application.getInstance().getComId() == this.merchantComId || Application.getInstance().getComId() == 1 || Application.getInstance().hasPermission("order_manage_filling")
                    || this.goodsInfo.getInt("goods_com_id") != Application.getInstance().getComId() && Application.getInstance().getComId() > 0 && Application.getInstance().getRoleType() == AppConfig.AGENT_ROLE_ID && (Application.getInstance().getComId() == this.goodsInfo.getInt("agents_com_id") || this.goodsInfo.getInt("goods_com_id") != Application.getInstance().getComId() && (this.goodsInfo.getInt("agent_com_id") == 1 || this.goodsInfo.getInt("agents_com_id") == 1) && this.goodsInfo.getInt("shengfen_id") == AppConfig.HOME_PROVINCE_ID) && Application.getInstance().hasPermission("show_agent_cost_price") && Application.getInstance().getCustomType() != AppConfig.FULL_PERMISSION_FLAG)) {

                int is_yuding1 = this.goodsInfo.getInt("is_yuding");
                int tariffs_type = this.goodsInfo.getInt("tariffs_type");
                int is_packing_unit1 = this.goodsInfo.getInt("is_packing_unit");
                // Blocks fixed-price goods or single-unit goods that are already reserved. Unlike
                // checkReserveAndAdd, this path ignores reservationLevel.
                if (this.goodsBuyType == AppConfig.TYPE_FIXED_PRICE && is_yuding1 > 0
                        || is_packing_unit1 == 1 && is_yuding1 > 0) {
                    this.ViewMessage(getString(R.string.data_wenxintishi), getString(R.string.goods_is_bei_yuding));
                    return;
                }

                // Zero stock or zero weight ends the flow with a message before any dialog or
                // request.
                if (this.goodsNumber < 1) {
                    this.ViewMessage("", getString(R.string.number_not_zugou));
                    return;
                }

                if (this.goodsWeight <= 0.0) {
                    this.ViewMessage("", getString(R.string.weight_not_zugou));
                    return;
                }

                // When the goods needs tax-rate confirmation, the same direct-or-spec choice is
                // made only after the user confirms the notice.
                if (this.goodsInfo.getInt("custom_is_goods_tariff") == 1) { //如果需要进行商品税率确认
                    MessageDialog.build(this)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setTitle("")
                            .setMessage(getString(R.string.yuding_hint_info))
                            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    try {
                                        if (is_packing_unit1 == 1 || GoodsActivity.getGoodsNumber(GoodsActivity.this) == 1) {//当商品为1件商品时
                                            WaitDialog.show(GoodsActivity.this, "");
                                            // This path takes the weight from the goods_weight
                                            // string in goodsInfo rather than the live goodsWeight
                                            // field.
                                            Double w = Double.valueOf(getGoodsInfo(GoodsActivity.this).getString("goods_weight"));
                                            callCheckCartAndAdd(GoodsActivity.this, GoodsActivity.getGoodsNumber(GoodsActivity.this), w, 0, 0, new ArrayList<Integer>(), "");
                                        } else {
                                            // Goods with several pieces open the spec panel so the
                                            // user picks part of the stock. The spec panel gets
                                            // type 0, so a confirmed choice is a plain cart
                                            // addition.
                                            GoodsActivity.showDetailFragmentStatic(GoodsActivity.this, getString(R.string.add_yuding_single), 0);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return false;
                                }
                            })
                            .setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {

                                    return false;
                                }
                            }).show();
                } else {
                    if (is_packing_unit1 == 1 || this.goodsNumber == 1) {//当商品为1件商品时
                        WaitDialog.show(this, "");
                        // Type 0 means the cart response shows a message and stays on this page
                        // instead of opening the cart.
                        checkCartAndAdd(this.goodsNumber, this.goodsWeight, 0, 0, new ArrayList<Integer>(), "");

                    } else {

                        showDetailFragment(getString(R.string.add_yuding_single), 0);
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getGoodsNumber(GoodsActivity goodsActivity) {

        return goodsActivity.goodsNumber;

    }


    /**
     * Opens a cart screen with is_now 0. Qualifying agents go to the company cart, then
     * custom-type users or order_manage_filling holders go to the regular cart, and everyone else
     * to the company cart. The first clause alone lets an agent in whose company is the goods'
     * agents_com_id.
     */
    public void gotoYdSingle(View v) {
        try {
            if (Application.getInstance().getCustomType() != AppConfig.FULL_PERMISSION_FLAG && Application.getInstance().getComId() > 0 &&
                    Application.getInstance().getRoleType() == AppConfig.AGENT_ROLE_ID && Application.getInstance().getComId() == this.goodsInfo.getInt("agents_com_id")
                    || this.goodsInfo.getInt("goods_com_id") != Application.getInstance().getComId() && Application.getInstance().getComId() > 0 && Application.getInstance().getRoleType() == AppConfig.AGENT_ROLE_ID && (Application.getInstance().getComId() == this.goodsInfo.getInt("agents_com_id") || this.goodsInfo.getInt("goods_com_id") != Application.getInstance().getComId() && (this.goodsInfo.getInt("agent_com_id") == 1 || this.goodsInfo.getInt("agents_com_id") == 1) && this.goodsInfo.getInt("shengfen_id") == AppConfig.HOME_PROVINCE_ID)
                    && Application.getInstance().hasPermission("show_agent_cost_price") && Application.getInstance().getCustomType() != AppConfig.FULL_PERMISSION_FLAG
            ) {
                Intent intent = new Intent(this, CartCompanyActivity.class);
                intent.putExtra("is_now", 0);
                startActivity(intent);
            } else if (Application.getInstance().getCustomType() > 0 || Application.getInstance().hasPermission("order_manage_filling")) {
                Intent intent = new Intent(this, CartActivity.class);
                intent.putExtra("is_now", 0);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, CartCompanyActivity.class);
                intent.putExtra("is_now", 0);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handler for the reserve button, with three paths. Unreserved, in-stock single units for
     * personal buyers go to the one-time price offer or to bargaining. Reservable goods go to
     * checkReserveAndAdd for privileged users and to the adviser chat for others. Otherwise a
     * non-empty status hint is shown or hidden.
     */
    public void ShowYdTcBox(View v) {
        try {
            if (this.goodsInfo.getInt("is_yuding") == 0 && this.goodsNumber > 0 && this.isPackingUnit == 1 && Application.getInstance().getComId() == 0 && Application.getInstance().getUserType() == 1) {
                //如果是一口价商品
                if (this.goodsInfo.getInt("is_onetime_price") == 1) {
                    // For one-time price goods, confirming sends the one-time price request.
                    // Cancelling opens the adviser chat instead of closing silently.
                    MessageDialog.build(this)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setTitle(getString(R.string.wenxing_tishi))
                            .setMessage(getString(R.string.yikiyjia_hint_title))
                            .setOkButton(getString(R.string.querengoumaititle), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    callYikoujia(GoodsActivity.this);
                                    return false;
                                }
                            })
                            .setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    try {
                                        Intent intent = new Intent(GoodsActivity.this, ServiceAdviserActivity.class);
                                        intent.putExtra("goods_id", GoodsActivity.getGoodsId());
                                        intent.putExtra("com_id", GoodsActivity.getMerchantComId(GoodsActivity.this));
                                        intent.putExtra("msgParameter", UserParameterEntityModel.create(GoodsActivity.getGoodsInfo(GoodsActivity.this).getInt("goods_id"), "goods", GoodsActivity.getGoodsInfo(GoodsActivity.this).getString("goods_thumb"), GoodsActivity.getGoodsInfo(GoodsActivity.this).getString("goods_name").replaceAll("\n", ""), GoodsActivity.getGoodsInfo(GoodsActivity.this).getString("qu_shop_price").isEmpty() ? GoodsActivity.getGoodsInfo(GoodsActivity.this).getString("shop_price") : GoodsActivity.getGoodsInfo(GoodsActivity.this).getString("qu_shop_price"), ""));
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return false;
                                }
                            }).show();
                } else {
                    Intent intent = new Intent(GoodsActivity.this, UserGoodsBargainingPriceActivity.class);
                    intent.putExtra("goods_id", goodsId);
                    startActivity(intent);
                }
            } else if (canReserve) {
                // The first group here also admits FULL_PERMISSION_FLAG custom users, which the
                // add-to-cart button's condition does not.
                if (this.merchantComId > 0 && Application.getInstance().getComId() == this.merchantComId || Application.getInstance().getComId() == 1 || Application.getInstance().hasPermission("order_manage_filling")
                        || Application.getInstance().getCustomType() == AppConfig.FULL_PERMISSION_FLAG) {
                    checkReserveAndAdd();
                } else if (this.goodsInfo.getInt("goods_com_id") != Application.getInstance().getComId() && Application.getInstance().getComId() > 0 && Application.getInstance().getRoleType() == AppConfig.AGENT_ROLE_ID && (Application.getInstance().getComId() == this.goodsInfo.getInt("agents_com_id") || this.goodsInfo.getInt("goods_com_id") != Application.getInstance().getComId() && (this.goodsInfo.getInt("agent_com_id") == 1 || this.goodsInfo.getInt("agents_com_id") == 1) && this.goodsInfo.getInt("shengfen_id") == AppConfig.HOME_PROVINCE_ID)
                        && Application.getInstance().hasPermission("show_agent_cost_price") && Application.getInstance().getCustomType() != AppConfig.FULL_PERMISSION_FLAG) {
                    checkReserveAndAdd();
                } else {
                    Intent intent = new Intent(GoodsActivity.this, ServiceAdviserActivity.class);
                    intent.putExtra("goods_id", goodsId);
                    intent.putExtra("com_id", this.merchantComId);
                    intent.putExtra("msgParameter", UserParameterEntityModel.create(this.goodsInfo.getInt("goods_id"), "goods", this.goodsInfo.getString("goods_thumb"), this.goodsInfo.getString("goods_name").replaceAll("\n", ""), this.goodsInfo.getString("qu_shop_price").isEmpty() ? this.goodsInfo.getString("shop_price") : this.goodsInfo.getString("qu_shop_price"), ""));
                    startActivity(intent);
                }
            } else if (!this.goodsStatusHint.isEmpty()) { //商品不可预约时切换显示商品状态提示
                // Each tap flips the hint box, so the same button opens and closes the status
                // text.
                if (binding.statusHintBox.getVisibility() == View.VISIBLE) {
                    binding.statusHintBox.setVisibility(View.GONE);
                } else {
                    binding.statusHintBox.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    /**
     * Reserve version of the cart flow; it passes type 1 so a successful request opens the cart.
     * Already reserved goods are blocked only while reservationLevel is 0. With tax confirmation
     * required, a GoodsCartFragment is added before the dialog appears.
     */
    public final void checkReserveAndAdd() {
        try {
            int is_yuding1 = this.goodsInfo.getInt("is_yuding");
            int tariffs_type = this.goodsInfo.getInt("tariffs_type");
            int is_packing_unit1 = this.goodsInfo.getInt("is_packing_unit");
            if (this.goodsBuyType == AppConfig.TYPE_FIXED_PRICE && is_yuding1 > 0 && this.reservationLevel == 0
                    || is_packing_unit1 == 1 && is_yuding1 > 0 && this.reservationLevel == 0) {
                this.ViewMessage(getString(R.string.data_wenxintishi), getString(R.string.goods_is_bei_yuding));
                return;
            }

            if (this.goodsInfo.getInt("custom_is_goods_tariff") == 1) { //如果需要进行商品税率确认
                GoodsCartFragment fragmentOne = new GoodsCartFragment();
                // Only the goods id is set on this fragment. specDialogShown stays false, so a
                // later showDetailFragment still adds its own fully set-up fragment.
                fragmentOne.goodsId = goodsId;
                fragmentOne.setArguments(this.getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(R.id.container, fragmentOne).commitAllowingStateLoss(); //开始载入Fragment
                MessageDialog.build(this)
                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                        .setTheme(DialogSettings.THEME.LIGHT)
                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setTitle("")
                        .setMessage(getString(R.string.yuding_hint_info))
                        .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                try {
                                    if (is_packing_unit1 == 1 || GoodsActivity.getGoodsNumber(GoodsActivity.this) == 1) {
                                        WaitDialog.show(GoodsActivity.this, "");
                                        // Unlike the tax path in gotoAddCartSingle, this uses the
                                        // live goodsWeight field.
                                        GoodsActivity.callCheckCartAndAdd(GoodsActivity.this, GoodsActivity.getGoodsNumber(GoodsActivity.this), GoodsActivity.getGoodsWeight(GoodsActivity.this), 1, 0, new ArrayList<Integer>(), "");
                                    } else {
                                        GoodsActivity.showDetailFragmentStatic(GoodsActivity.this, getString(R.string.reserved_buttons), 1);

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return false;
                            }
                        })
                        .setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {

                                return false;
                            }
                        }).show();
            } else {
                if (is_packing_unit1 == 1 || this.goodsNumber == 1) {//当商品为1件商品时
                    WaitDialog.show(this, "");
                    // Type 1 makes the cart response open a cart screen with is_now 1 instead of
                    // staying on this page.
                    checkCartAndAdd(this.goodsNumber, this.goodsWeight, 1, 0, new ArrayList<Integer>(), "");
                } else {

                    // Multi-piece goods open the spec panel titled for reserving, with type 1
                    // recorded as the cart type.
                    showDetailFragment(getString(R.string.reserved_buttons), 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void openYudingListPage() {
        try {
            Intent intent = new Intent(this, GoodsYudingListActivity.class);
            intent.putExtra("goods_id", goodsId);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void addGoodsToCart(int goodsNum, double goodsWeight, int type, int specId, ArrayList<Integer> specIds, String specTitle) {
        // Nothing is sent while goodsId is 0 or below, for example after the static id was reset
        // by another page.
        if (goodsId > 0) {
            // Recorded before sending, because the cart response subtracts these amounts from the
            // stock and reads isNow to choose where to go next.
            this.addedNumber = goodsNum;
            this.addedWeight = goodsWeight;
            this.isNow = type;
            HashMap<String, Object> params = new HashMap<>();
            params.put("goods_id", goodsId);
            params.put("goods_number", goodsNum);
            params.put("goods_weight", goodsWeight);
            params.put("spec_id", specId);
            String specIdsStr = "";
            // Joins the spec ids with commas, e.g. [3, 7, 9] becomes "3,7,9". An empty list sends
            // an empty value.
            if (specIds.size() > 0) {
                for (int i = 0; i < specIds.size(); i++) {
                    if (i == 0) {
                        specIdsStr = String.valueOf(specIds.get(i));
                    } else {
                        specIdsStr = specIdsStr + "," + String.valueOf(specIds.get(i));
                    }
                }

            }
            params.put("spec_ids", specIdsStr);
            params.put("spec_title", specTitle);
            params.put("reservation_level", reservationLevel);
            // The same value goes out as both type and is_now.
            params.put("type", type);
            params.put("is_now", type); //是否直接下单
            requestNetworkOnly(MyNoHttpsAsync.GOODS_CODE02, "cart_goods/add", params, new GoodsResponseListener());
        }
    }

    //一口价申请
    public final void addYikoujia() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("is_admin", "1");
        params.put("goods_id", goodsId);
        requestNetworkOnly(MyNoHttpsAsync.CODE08, "goods_bargaining/add_yikoujia", params, new GoodsResponseListener());
    }

    //申请视频讲解
    public final void sendVideoRequest() {
        // The goods id is sent through StringPassword.AES_WEB_ENCRYPT together with the is_pws
        // flag and the app's unique id. The response shows the server's message.
        HashMap<String, Object> params = new HashMap<>();
        params.put("UniqueID", Application.getInstance().uniqueId);
        params.put("is_pws", 1);
        params.put("id", StringPassword.AES_WEB_ENCRYPT(String.valueOf(goodsId)));
        requestNetworkOnly(MyNoHttpsAsync.CODE07, "goods_service/send_video_request", params, new GoodsResponseListener());
    }


    /**
     * Requests the reservation list for the current buy type. Its response appends a type 4 row
     * and then starts loadAssociatedGoods, so the associated goods always follow the reservation
     * row.
     */
    public final void loadYudingList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("goods_id", goodsId);
        params.put("flow_type", goodsBuyType);
        params.put("UniqueID", Application.getInstance().uniqueId);
        requestNetworkOnly(MyNoHttpsAsync.GOODS_CODE04, "goods/yuding_list", params, new GoodsResponseListener());
    }

    //获取相关商品列表
    public final void loadAssociatedGoods() {
        // Skipped entirely when the app setting turns associated goods off. It needs goodsInfo for
        // the category, company and city values, and failures are only logged.
        if (Application.getInstance().isShowAssociatedGoods()) {
            try {

                HashMap<String, Object> params = new HashMap<>();
                params.put("goods_id", goodsId);
                params.put("cat_id", this.goodsInfo.getInt("cat_id"));
                params.put("goods_buy_type", this.goodsBuyTypeCopy);
                params.put("top_cate_id", this.goodsInfo.getInt("top_cate_id"));
                params.put("is_packing_unit", this.isPackingUnit);
                params.put("com_id", this.goodsInfo.getInt("goods_com_id"));
                params.put("city_id", this.goodsInfo.getInt("city_id"));
                params.put("is_show_xiaoshou_type", 1);

                requestNetworkOnly(MyNoHttpsAsync.CODE06, "cate_goods/get_associated_goods", params, new GoodsResponseListener());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * From here the static getters and setters read or write the given instance's fields, or the
     * static ones. Each setter returns the value it stored. The response listener and dialog
     * callbacks use them instead of direct field access.
     */
    public static int getIsCollected() {
        return isCollected;
    }

    public static int getIsMarked() {
        return isMarked;
    }

    public static JsonArray setYudingList(GoodsActivity goodsActivity, JsonArray list) {
        goodsActivity.yudingList = list;
        return list;
    }

    public static int setCancelCert(GoodsActivity goodsActivity, int cancel) {
        goodsActivity.cancelCert = cancel;
        return cancel;
    }

    public static String[] getStoragePermissions() {
        return storagePermissionList;
    }

    public static int setIsCollected(int value) {
        isCollected = value;
        return value;
    }

    public static int setIsMarked(int value) {
        isMarked = value;
        return value;
    }

    public static ArrayList getSpecList(GoodsActivity goodsActivity) {
        return goodsActivity.specList;
    }

    public static int setIsOtherMediaFile(GoodsActivity goodsActivity, int value) {
        goodsActivity.isOtherMediaFile = value;
        return value;
    }

    public static int getIsOtherMediaFile(GoodsActivity goodsActivity) {
        return goodsActivity.isOtherMediaFile;
    }

    public static int setShareType(GoodsActivity goodsActivity, int value) {
        goodsActivity.shareType = value;
        return value;
    }

    public static ArrayList getGoodsItems(GoodsActivity goodsActivity) {
        return goodsActivity.goodsItems;
    }

    public static int setReservationLevel(GoodsActivity goodsActivity, int value) {
        goodsActivity.reservationLevel = value;
        return value;
    }

    public static JsonArray getYudingList(GoodsActivity goodsActivity) {
        return goodsActivity.yudingList;
    }

    public static int setGoodsBuyTypeCopy(GoodsActivity goodsActivity, int value) {
        goodsActivity.goodsBuyTypeCopy = value;
        return value;
    }

    public static JsonDataObject setGoodsInfo(GoodsActivity goodsActivity, JsonDataObject value) {
        goodsActivity.goodsInfo = value;
        return value;
    }

    public static JsonDataObject getGoodsInfo(GoodsActivity goodsActivity) {
        return goodsActivity.goodsInfo;
    }

    public static JsonDataObject setAdminData(GoodsActivity goodsActivity, JsonDataObject value) {
        goodsActivity.adminData = value;
        return value;
    }

    public static int setChangeNumber(GoodsActivity goodsActivity, int value) {
        goodsActivity.changeNumber = value;
        return value;
    }

    public static String setGoodsStatusHint(GoodsActivity goodsActivity, String value) {
        goodsActivity.goodsStatusHint = value;
        return value;
    }

    public static String getGoodsStatusHint(GoodsActivity goodsActivity) {
        return goodsActivity.goodsStatusHint;
    }

    public static JsonArray setPictureList(GoodsActivity goodsActivity, JsonArray array) {
        goodsActivity.pictureList = array;
        return array;
    }

    public static int getGoodsId() {
        return goodsId;
    }

    public static int setOnSale(GoodsActivity goodsActivity, int value) {
        goodsActivity.onSale = value;
        return value;
    }

    public static boolean setFinishing(GoodsActivity goodsActivity, boolean bool) {
        goodsActivity.isFinishing = bool;
        return bool;
    }

    public static int setGoodsNumberSnapshot(GoodsActivity goodsActivity, int value) {
        goodsActivity.goodsNumberSnapshot = value;
        return value;
    }

    public static Double setGoodsWeightSnapshot(GoodsActivity goodsActivity, Double value) {
        goodsActivity.goodsWeightSnapshot = value;
        return value;
    }

    public static int setBuyType(GoodsActivity goodsActivity, int value) {
        goodsActivity.goodsBuyType = value;
        return value;
    }

    public static boolean setCanReserve(GoodsActivity goodsActivity, boolean value) {
        goodsActivity.canReserve = value;
        return value;
    }

    public static void callRefreshView(GoodsActivity goodsActivity) {
        goodsActivity.refreshGoodsView();
    }

    public static GoodsAdapter getGoodsAdapter(GoodsActivity goodsActivity) {
        return goodsActivity.goodsAdapter;
    }

    public static LocalBroadcastManager getLocalBroadcastManager(GoodsActivity goodsActivity) {
        return goodsActivity.localBroadcastManager;
    }

    public static void callUpdateCollection(GoodsActivity goodsActivity, int collection) {
        goodsActivity.updateCollectionState(collection);
    }


    //实体商品详情界面返回相应的请求数据
    public class GoodsResponseListener implements OnResponseListener<String> {

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (response.responseCode() == 200) {
                String json = response.get();
                try {
                    if (!json.isEmpty()) {
                        JsonDataObject dataAll = new JsonDataObject(json);
                        int code = dataAll.getInt("code");
                        String msg = dataAll.getString("msg");
                        if (Application.isDebug) {
                            System.out.println(json);
                        }
                        if (code == 200) {
                            // The main goods response. It fills specs, the cart badge, goodsInfo,
                            // the header model, flags and detail rows, and appends the label and
                            // main info rows. It then runs refreshGoodsView and finally applies
                            // the sold and off-sale overrides.
                            if (MyNoHttpsAsync.GOODS_CODE01 == what) {
                                JsonDataObject data = dataAll.getObject("data");
                                setCancelCert(GoodsActivity.this, data.getInt("is_cancel_cert"));
                                JsonArray jsonArray = data.getArray("goods_spec");//获取商品规格列表
                                // Each spec becomes a GoodsSpecModel appended to specList, with
                                // its weight passed through AppUtil.WeightDecimalDouble.
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        GoodsSpecModel model = new GoodsSpecModel();
                                        model.setGoodsId(jsonArray.getObject(i).getInt("goods_id"));
                                        model.setId(jsonArray.getObject(i).getInt("id"));
                                        model.setGoodsNumber(jsonArray.getObject(i).getInt("goods_number"));
                                        model.setGoodsWeight(AppUtil.WeightDecimalDouble(jsonArray.getObject(i).getString("goods_weight")));
                                        model.setSpecTitle(jsonArray.getObject(i).getString("spec_title"));
                                        model.setImg(jsonArray.getObject(i).getString("img"));
                                        model.setStatus(jsonArray.getObject(i).getInt("status"));
                                        getSpecList(GoodsActivity.this).add(model);
                                    }
                                }
                                // The cart badge is shown only for a positive count, and a count
                                // of 0 hides it.
                                if (data.getInt("cartNumber") > 0) {
                                    getBinding(GoodsActivity.this).cartNumberText.setVisibility(View.VISIBLE);
                                    getBinding(GoodsActivity.this).cartNumberText.setText(String.valueOf(data.getInt("cartNumber")));
                                } else {
                                    getBinding(GoodsActivity.this).cartNumberText.setVisibility(View.GONE);
                                }

                                // goodsInfo is stored before anything else in this branch reads it
                                // through getGoodsInfo.
                                setGoodsInfo(GoodsActivity.this, data.getObject("goodsinfo"));
                                setIsOtherMediaFile(GoodsActivity.this, getGoodsInfo(GoodsActivity.this).getInt("is_other_media_file"));
                                setShareType(GoodsActivity.this, getGoodsInfo(GoodsActivity.this).getInt("share_type"));
                                ((GoodsInfoModel) getGoodsItems(GoodsActivity.this).get(0)).setGoodsImg(getGoodsInfo(GoodsActivity.this).getString("goods_thumb"));
                                ((GoodsInfoModel) getGoodsItems(GoodsActivity.this).get(0)).setIsPackingUnit(getGoodsInfo(GoodsActivity.this).getInt("is_packing_unit"));
                                ((GoodsInfoModel) getGoodsItems(GoodsActivity.this).get(0)).setIsOnSale(getGoodsInfo(GoodsActivity.this).getInt("is_on_sale"));
                                ((GoodsInfoModel) getGoodsItems(GoodsActivity.this).get(0)).setGoodsBuyType(getGoodsInfo(GoodsActivity.this).getInt("goods_buy_type"));
                                ((GoodsInfoModel) getGoodsItems(GoodsActivity.this).get(0)).setIsYuding(getGoodsInfo(GoodsActivity.this).getInt("is_yuding"));
                                ((GoodsInfoModel) getGoodsItems(GoodsActivity.this).get(0)).setCatId(getGoodsInfo(GoodsActivity.this).getInt("cat_id"));
                                ((GoodsInfoModel) getGoodsItems(GoodsActivity.this).get(0)).setTopCateId(getGoodsInfo(GoodsActivity.this).getInt("top_cate_id"));
                                ((GoodsInfoModel) getGoodsItems(GoodsActivity.this).get(0)).setPropertiesList(getGoodsInfo(GoodsActivity.this).getArray("properties_list"));
                                ((GoodsInfoModel) getGoodsItems(GoodsActivity.this).get(0)).setGoodsSize(getGoodsInfo(GoodsActivity.this).getString("goods_size"));
                                ((GoodsInfoModel) getGoodsItems(GoodsActivity.this).get(0)).setGoodsSn(getGoodsInfo(GoodsActivity.this).getString("goods_sn"));
                                ((GoodsInfoModel) getGoodsItems(GoodsActivity.this).get(0)).setMediaFile(getGoodsInfo(GoodsActivity.this).getString("media_file"));
                                ((GoodsInfoModel) getGoodsItems(GoodsActivity.this).get(0)).setIsOtherMediaFile(getIsOtherMediaFile(GoodsActivity.this));
                                ((GoodsInfoModel) getGoodsItems(GoodsActivity.this).get(0)).setMdGoodsId(getGoodsInfo(GoodsActivity.this).getString("md_goods_id"));
                                ((GoodsInfoModel) getGoodsItems(GoodsActivity.this).get(0)).setGoodsComId(getGoodsInfo(GoodsActivity.this).getInt("goods_com_id"));
                                ((GoodsInfoModel) getGoodsItems(GoodsActivity.this).get(0)).setIsSold(data.getInt("is_yishou"));
                                setReservationLevel(GoodsActivity.this, getGoodsInfo(GoodsActivity.this).getInt("reservation_level"));
                                setGoodsBuyTypeCopy(GoodsActivity.this, getGoodsInfo(GoodsActivity.this).getInt("goods_buy_type"));

                                // Cleared first so a repeated response does not duplicate rows.
                                // With three server rows the list ends at four entries, the last
                                // being the type 0 model added below.
                                getDetailList(GoodsActivity.this).clear();
                                if (getGoodsInfo(GoodsActivity.this).getArray("detail_list").length() > 0) {
                                    for (int i = 0; i < getGoodsInfo(GoodsActivity.this).getArray("detail_list").length(); i++) {
                                        SelectModel model = new SelectModel();
                                        model.setTitle(getGoodsInfo(GoodsActivity.this).getArray("detail_list").getObject(i).getString("name"));
                                        model.setValue(getGoodsInfo(GoodsActivity.this).getArray("detail_list").getObject(i).getString("value"));
                                        model.setColor(getGoodsInfo(GoodsActivity.this).getArray("detail_list").getObject(i).getString("color"));
                                        model.setItemType(getGoodsInfo(GoodsActivity.this).getArray("detail_list").getObject(i).getInt("type"));
                                        // is_copy 1 turns on the copy icon for a row. Only the
                                        // company-1 cost dialog wires that icon to the clipboard.
                                        model.setIsCopy(getGoodsInfo(GoodsActivity.this).getArray("detail_list").getObject(i).getInt("is_copy") == 1); //是否需要开启复制功能
                                        getDetailList(GoodsActivity.this).add(model);
                                    }
                                }

                                SelectModel model = new SelectModel();
                                model.setItemType(0);
                                getDetailList(GoodsActivity.this).add(model);

                                setAdminData(GoodsActivity.this, data.getObject("admin_data"));
                                if (getGoodsInfo(GoodsActivity.this).getInt("is_yuding") >= 1) {
                                    // The reservation list is replaced only for reserved goods;
                                    // otherwise the earlier empty array stays.
                                    setYudingList(GoodsActivity.this, data.getArray("yuding_content"));
                                }

                                JsonArray labelJsonArr = getGoodsInfo(GoodsActivity.this).getArray("goods_label");
                                // changeNumber ends with the last positive is_change_number among
                                // the labels. The label row is added only when labels exist, so
                                // the main info row sits at index 1 or 2.
                                if (labelJsonArr.length() > 0) {
                                    for (int i = 0; i < labelJsonArr.length(); i++) {
                                        if (labelJsonArr.getObject(i).getInt("is_change_number") > 0) {
                                            setChangeNumber(GoodsActivity.this, labelJsonArr.getObject(i).getInt("is_change_number"));
                                        }
                                    }

                                    GoodsInfoModel infoModelTwo = new GoodsInfoModel();
                                    infoModelTwo.setItemType(2);
                                    infoModelTwo.setGoodsLabels(labelJsonArr);
                                    getGoodsItems(GoodsActivity.this).add(infoModelTwo);
                                }

                                // The type 3 model is the row that updateCollectionState and
                                // updateMarkState later search for.
                                GoodsInfoModel infoModelThree = new GoodsInfoModel();
                                infoModelThree.setItemType(3);
                                infoModelThree.setPropertiesList(getGoodsInfo(GoodsActivity.this).getArray("properties_list"));
                                infoModelThree.setGoodsPindingTitle(getGoodsInfo(GoodsActivity.this).getString("goods_pinding_title"));
                                infoModelThree.setPrice_info_hint(getGoodsInfo(GoodsActivity.this).getString("price_info_hint"));
                                infoModelThree.setGoods_desc(getGoodsInfo(GoodsActivity.this).getString("goods_desc"));
                                infoModelThree.setPriceInfoTitle(getGoodsInfo(GoodsActivity.this).getString("price_info_title"));
                                infoModelThree.setGoodsNumber(getGoodsInfo(GoodsActivity.this).getInt("goods_number"));
                                infoModelThree.setIsPackingUnit(getGoodsInfo(GoodsActivity.this).getInt("is_packing_unit"));
                                infoModelThree.setGoodsBuyType(getGoodsInfo(GoodsActivity.this).getInt("goods_buy_type"));
                                infoModelThree.setQuShopPrice(getGoodsInfo(GoodsActivity.this).getString("qu_shop_price"));
                                infoModelThree.setShopPrice(getGoodsInfo(GoodsActivity.this).getString("shop_price"));
                                infoModelThree.setRateName(getGoodsInfo(GoodsActivity.this).getString("rate_name"));
                                infoModelThree.setUpdatePriceTime(getGoodsInfo(GoodsActivity.this).getString("update_price_time"));
                                infoModelThree.setRankPrice(AppUtil.PriceDecimalDouble(getGoodsInfo(GoodsActivity.this).getDouble("rank_price")));
                                infoModelThree.setIsPrice(getGoodsInfo(GoodsActivity.this).getInt("is_price"));
                                infoModelThree.setGoodsWeight(AppUtil.WeightDecimalDouble(getGoodsInfo(GoodsActivity.this).getDouble("goods_weight")));
                                infoModelThree.setGoodsComId(getGoodsInfo(GoodsActivity.this).getInt("goods_com_id")); //商品所属店铺id

                                setGoodsStatusHint(GoodsActivity.this, getGoodsInfo(GoodsActivity.this).getString("goods_status_hint"));
                                // The hint text is written to its view at once, but it stays
                                // hidden until ShowYdTcBox shows the box.
                                getBinding(GoodsActivity.this).statusHintText.setText(getGoodsStatusHint(GoodsActivity.this));

                                setPictureList(GoodsActivity.this, data.getArray("pictures"));

                                setIsCollected(getGoodsInfo(GoodsActivity.this).getInt("goods_is_collection"));
                                setIsMarked(getGoodsInfo(GoodsActivity.this).getInt("goods_is_mark"));
                                // The static flags and the row's booleans are set together, so the
                                // list and the collection toggle start from the same state.
                                if (getIsCollected() == 1) {
                                    infoModelThree.setIsCollection(true);
                                } else {
                                    infoModelThree.setIsCollection(false);
                                }
                                if (getIsMarked() == 1) {
                                    infoModelThree.setIsMark(true);
                                } else {
                                    infoModelThree.setIsMark(false);
                                }
                                getGoodsItems(GoodsActivity.this).add(infoModelThree);
                                setOnSale(GoodsActivity.this, getGoodsInfo(GoodsActivity.this).getInt("is_on_sale"));
                                // The live and snapshot stock values start equal here. Only the
                                // live ones move after cart additions.
                                setGoodsNumber(GoodsActivity.this, getGoodsInfo(GoodsActivity.this).getInt("goods_number"));
                                setGoodsWeight(GoodsActivity.this, getGoodsInfo(GoodsActivity.this).getDouble("goods_weight"));
                                setGoodsNumberSnapshot(GoodsActivity.this, getGoodsNumber(GoodsActivity.this));
                                setGoodsWeightSnapshot(GoodsActivity.this, getGoodsWeight(GoodsActivity.this));

                                //商品证书显示
                                if (getGoodsInfo(GoodsActivity.this).getInt("is_gia") == 1) {
                                    getBinding(GoodsActivity.this).certificateIcon.setImageResource(R.drawable.goodsimglistico_gia);
                                    getBinding(GoodsActivity.this).certificateText.setText("GIA");
                                }
                                if (getGoodsInfo(GoodsActivity.this).getInt("is_igi") == 1) {
                                    getBinding(GoodsActivity.this).certificateIcon.setImageResource(R.drawable.goodsimglistico_igi);
                                    getBinding(GoodsActivity.this).certificateText.setText("IGI");
                                }
                                if (getGoodsInfo(GoodsActivity.this).getInt("is_ngtc") == 1) {
                                    getBinding(GoodsActivity.this).certificateText.setText("NGTC");
                                    getBinding(GoodsActivity.this).certificateIcon.setImageResource(R.drawable.goodsimglistico_ngtc);
                                }
                                if (getGoodsInfo(GoodsActivity.this).getInt("is_egl") == 1) {
                                    getBinding(GoodsActivity.this).certificateText.setText("EGL");
                                    getBinding(GoodsActivity.this).certificateIcon.setImageResource(R.drawable.goodsimglistico_egl);
                                }
                                getBinding(GoodsActivity.this).certificateLay.setVisibility(View.VISIBLE);

                                // refreshGoodsView reads isPackingUnit and goodsBuyType, so both
                                // must be set before callRefreshView below.
                                setIsPackingUnit2(GoodsActivity.this, getGoodsInfo(GoodsActivity.this).getInt("is_packing_unit"));
                                setBuyType(GoodsActivity.this, getGoodsInfo(GoodsActivity.this).getInt("goods_buy_type"));
                                LinearLayout chengbenpriceBox = (LinearLayout) findViewById(R.id.chengbenpricebox);
                                // Visitors without a user id or token lose reservation and the
                                // bottom bar here. The rules below can still turn the cost box
                                // back on.
                                if (Application.getInstance().getUserId() > 0 && Application.userToken.length() > 0) {
                                    chengbenpriceBox.setVisibility(View.VISIBLE);
                                } else {
                                    setCanReserve(GoodsActivity.this, false);
                                    chengbenpriceBox.setVisibility(View.GONE);
                                    getBinding(GoodsActivity.this).bottomButtonBox.setVisibility(View.GONE);
                                }

                                // This rule replaces the login-based choice above: the box is
                                // shown only to company 1, order_manage_filling holders or the
                                // goods owner. The two checks that follow can only switch it on
                                // again.
                                if (Application.getInstance().getComId() == 1 || Application.getInstance().hasPermission("order_manage_filling") || Application.getInstance().getComId() == getGoodsInfo(GoodsActivity.this).getInt("goods_com_id")) {
                                    chengbenpriceBox.setVisibility(View.VISIBLE);
                                } else {
                                    chengbenpriceBox.setVisibility(View.GONE);
                                }
                                if (Application.getInstance().getComId() > 0 && Application.getInstance().getCustomType() != AppConfig.FULL_PERMISSION_FLAG && Application.getInstance().getRoleType() == AppConfig.AGENT_ROLE_ID && Application.getInstance().getComId() == getGoodsInfo(GoodsActivity.this).getInt("agents_com_id")) {
                                    chengbenpriceBox.setVisibility(View.VISIBLE);
                                }
                                // Shows the cost box to agents with show_agent_cost_price, outside
                                // FULL_PERMISSION_FLAG, on another company's goods. Their company
                                // must match agents_com_id, or company 1 must be an agent, or
                                // neither agent field may be 1 or the user's company.
                                if (getGoodsInfo(GoodsActivity.this).getInt("goods_com_id") != Application.getInstance().getComId() && Application.getInstance().getComId() > 0 && Application.getInstance().getRoleType() == AppConfig.AGENT_ROLE_ID
                                        && (Application.getInstance().getComId() == getGoodsInfo(GoodsActivity.this).getInt("agents_com_id")
                                        || getGoodsInfo(GoodsActivity.this).getInt("goods_com_id") != Application.getInstance().getComId() && (getGoodsInfo(GoodsActivity.this).getInt("agent_com_id") == 1 || getGoodsInfo(GoodsActivity.this).getInt("agents_com_id") == 1)
                                        || getGoodsInfo(GoodsActivity.this).getInt("agent_com_id") != 1 && getGoodsInfo(GoodsActivity.this).getInt("agents_com_id") != 1 && getGoodsInfo(GoodsActivity.this).getInt("agent_com_id") != Application.getInstance().getComId() && getGoodsInfo(GoodsActivity.this).getInt("agents_com_id") != Application.getInstance().getComId())
                                        && Application.getInstance().hasPermission("show_agent_cost_price") && Application.getInstance().getCustomType() != AppConfig.FULL_PERMISSION_FLAG) {
                                    chengbenpriceBox.setVisibility(View.VISIBLE);
                                }

                                // Must run after all the fields above are set. It also starts the
                                // reservation or associated goods request.
                                callRefreshView(GoodsActivity.this);//刷新商品view

                                //商品图片列表按钮显示
                                if (getIsPackingUnit(GoodsActivity.this) > 1 && getGoodsInfo(GoodsActivity.this).getInt("is_gallery_other") > 0) {
                                    getBinding(GoodsActivity.this).certificateButton.setVisibility(View.VISIBLE);
                                    getBinding(GoodsActivity.this).certificateIcon.setImageResource(R.drawable.goodsimglistico);
                                    getBinding(GoodsActivity.this).certificateText.setText(getString(R.string.images_but));
                                }


                                // Placed after refreshGoodsView because that method sets
                                // canReserve. Run earlier, this override for sold or off-sale
                                // goods would be overwritten.
                                if (data.getInt("is_yishou") > 0) {
                                    setCanReserve(GoodsActivity.this, false);
                                } else if (getGoodsInfo(GoodsActivity.this).getInt("is_on_sale") == 0) { //商品已经下架
                                    setCanReserve(GoodsActivity.this, false);
                                }

                                // A full refresh is used because the header row changed in place
                                // and new rows were appended.
                                callNotifyAdapter(GoodsActivity.this);
                            }

                            // The cart add response. For plain additions of multi-unit goods the
                            // added amount comes off the local stock, clamped at zero. With 10
                            // pieces and 5.2 weight, adding 3 and 1.5 leaves 7 and 3.7; adding 12
                            // pieces would give -2, which is stored as 0.
                            if (MyNoHttpsAsync.GOODS_CODE02 == what) {
                                TipDialog.dismiss();
                                if (GoodsActivity.this.isNow == 0 && getIsPackingUnit(GoodsActivity.this) > 1) {
                                    setGoodsNumber(GoodsActivity.this, getGoodsNumber(GoodsActivity.this) - GoodsActivity.this.addedNumber);
                                    setGoodsWeight(GoodsActivity.this, getGoodsWeight(GoodsActivity.this) - GoodsActivity.this.addedWeight);
                                }
                                if (getGoodsWeight(GoodsActivity.this) < 0.0) {
                                    setGoodsWeight(GoodsActivity.this, 0.0);
                                }
                                if (getGoodsNumber(GoodsActivity.this) < 0) {
                                    setGoodsNumber(GoodsActivity.this, 0);
                                }
                                JsonDataObject data = dataAll.getObject("data");
                                if (data.getInt("number") > 0) {
                                    getBinding(GoodsActivity.this).cartNumberText.setVisibility(View.VISIBLE);
                                    getBinding(GoodsActivity.this).cartNumberText.setText(String.valueOf(data.getInt("number")));
                                } else {
                                    getBinding(GoodsActivity.this).cartNumberText.setVisibility(View.GONE);
                                }
                                // A plain addition stays here, shows the message and broadcasts
                                // addCartGoodsNumber. The receiver in this class acts only on
                                // AddIndexCartGoodsNumber, so it does not react to this broadcast.
                                if (GoodsActivity.this.isNow == 0) {
                                    ViewMessage("", dataAll.getString("msg"));
                                    Intent intent = new Intent("com.example.broadcasttest.LOCAL_BROADCAST");
                                    intent.putExtra("IntentType", "addCartGoodsNumber");
                                    getLocalBroadcastManager(GoodsActivity.this).sendBroadcast(intent);
                                    return;
                                } else {
                                    // Direct orders open the company cart unless the user has
                                    // FULL_PERMISSION_FLAG or belongs to company 1, who get the
                                    // regular cart.
                                    if (Application.getInstance().getCustomType() != AppConfig.FULL_PERMISSION_FLAG && Application.getInstance().getComId() != 1) {
                                        Intent intent = new Intent(GoodsActivity.this, CartCompanyActivity.class);
                                        intent.putExtra("is_now", 1);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(GoodsActivity.this, CartActivity.class);
                                        intent.putExtra("is_now", 1);
                                        startActivity(intent);
                                    }
                                    return;
                                }
                            }

                            // The collection response flips the local flag and refreshes the main
                            // row. If two requests are answered, the flag flips twice.
                            if (what == MyNoHttpsAsync.GOODS_CODE03) {

                                if (getIsCollected() == 0) {
                                    setIsCollected(1);
                                } else {
                                    setIsCollected(0);
                                }
                                callUpdateCollection(GoodsActivity.this, getIsCollected());
                                ViewMessage("", msg);
                            }

                            if (what == MyNoHttpsAsync.CODE08) {
                                ViewMessage("", msg);
                            }

                            if (what == MyNoHttpsAsync.CODE07) {//申请视频讲解
                                ViewMessage("", msg);
                            }

                            // Reservation list response: appends a type 4 row with the list and
                            // the original image list, then starts the associated goods request.
                            if (what == MyNoHttpsAsync.GOODS_CODE04) { //加载预定列表
                                JsonDataObject data = dataAll.getObject("data");
                                JsonArray ydList = data.getArray("ydlist");

                                GoodsInfoModel yudingInfoModel = new GoodsInfoModel();
                                yudingInfoModel.setItemType(4);
                                yudingInfoModel.setYudingLists(ydList);
                                yudingInfoModel.setGoodsImgListOriginal(data.getArray("goods_img_list_original"));
                                getGoodsItems(GoodsActivity.this).add(yudingInfoModel);
                                getGoodsAdapter(GoodsActivity.this).notifyItemChanged(getGoodsItems(GoodsActivity.this).size() - 1);
                                callLoadAssociatedGoods(GoodsActivity.this);
                            }

                            // Cart count response. The badge is shown only for a logged-in user
                            // with a positive count, and the whole cart area is hidden for
                            // visitors.
                            if (what == MyNoHttpsAsync.GOODS_CODE05) {
                                JsonDataObject data = dataAll.getObject("data");
                                if (Application.getInstance().getUserId() > 0) {
                                    if (data.getInt("number") > 0) {
                                        getBinding(GoodsActivity.this).cartLay.setVisibility(View.VISIBLE);
                                        getBinding(GoodsActivity.this).cartNumberText.setText(String.valueOf(data.getInt("number")));
                                        getBinding(GoodsActivity.this).cartNumberText.setVisibility(View.VISIBLE);
                                    } else {
                                        getBinding(GoodsActivity.this).cartNumberText.setVisibility(View.GONE);
                                    }
                                } else {
                                    getBinding(GoodsActivity.this).cartLay.setVisibility(View.GONE);
                                }
                            }

                            // Associated goods response. Each entry with a goods id of 0 or more
                            // becomes a list model. All of them go into one type 5 row, which is
                            // appended only when the array is non-empty.
                            if (MyNoHttpsAsync.CODE06 == what) {
                                JsonArray jsonArray = dataAll.getArray("data");
                                if (jsonArray.length() > 0) {
                                    GoodsInfoModel infoModel = new GoodsInfoModel();
                                    ArrayList<CateGoodsListModel> items = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JsonDataObject data = jsonArray.getObject(i);
                                        JsonArray goodsLabelsJson = data.getArray("goods_label");
                                        if (data.getInt("goods_id") >= 0) {
                                            CateGoodsListModel item = new CateGoodsListModel();
                                            item.setGoodsName(data.getString("goods_name"));
                                            item.setGoodsId(data.getInt("goods_id"));
                                            item.setGoodsStatus(data.getInt("goods_status"));
                                            item.setGoodsComId(data.getInt("goods_com_id")); //商品所属店铺id
                                            item.setGoodsStatusHint(data.getString("goods_status_hint"));
                                            item.setShopPrice(data.getString("shop_price"));
                                            item.setGoodsImg(data.getString("goods_thumb"));
                                            item.setGoodsNameColor(data.getString("goods_name_color"));
                                            item.setZhuanYeTiemTitle(data.getString("zhuanye_tiem_title"));
                                            item.setGoodsStatusTitle(data.getString("goods_status_title"));
                                            item.setGoodsStatusColor(data.getString("goods_status_color"));
                                            item.setRateId(Application.rateId);
                                            item.setItemType(3);
                                            // Names, colors and text colors are kept as three
                                            // parallel lists in the same order as the labels.
                                            if (goodsLabelsJson.length() > 0) {
                                                ArrayList<String> goodsLabelsList = new ArrayList<String>();
                                                ArrayList<String> labelTextColor = new ArrayList<String>();
                                                ArrayList<String> goodsLabelsColors = new ArrayList<String>();
                                                for (int j = 0; j < goodsLabelsJson.length(); j++) {
                                                    JsonDataObject goodsLabelJson = goodsLabelsJson.getObject(j);
                                                    goodsLabelsList.add(goodsLabelJson.getString("label_name"));
                                                    goodsLabelsColors.add(goodsLabelJson.getString("color"));
                                                    labelTextColor.add(goodsLabelJson.getString("text_color"));
                                                }
                                                item.setGoodsLabelList(goodsLabelsList);
                                                item.setGoodsLabelColors(goodsLabelsColors);
                                                item.setLabelTextColors(labelTextColor);
                                            }

                                            // When is_price is 1 the converted price is left
                                            // empty.
                                            if (data.getInt("is_price") == 1) {
                                                item.setRateMoney("");
                                            } else {
                                                item.setRateMoney(data.getString("rate_money"));
                                            }

                                            if (data.getInt("is_yuding") > 0) {
                                                item.setIsYuDing(1);
                                            } else {
                                                item.setIsYuDing(0);
                                            }

                                            if (data.getInt("is_special") == 1) {
                                                item.setIsTejia(1);
                                            } else {
                                                item.setIsTejia(0);
                                            }

                                            if (data.getInt("is_promote") == 1) {
                                                item.setIsPromote(1);
                                            } else {
                                                item.setIsPromote(0);
                                            }
                                            JsonArray propertiesJson = data.getArray("properties");

                                            // The first property slot always holds the goods
                                            // number. The next four slots come from the properties
                                            // array.
                                            String proName1 = getResources().getString(R.string.system_goods_sn);
                                            String proValue1 = data.getString("goods_sn");
                                            item.setProName1(proName1);
                                            item.setProValue1(proValue1);
                                            String proName2 = "";
                                            String proValue2 = "";
                                            String proName3 = "";
                                            String proValue3 = "";
                                            String proName4 = "";
                                            String proValue4 = "";
                                            String proName5 = "";
                                            String proValue5 = "";
                                            // Only the first four properties are used. With six
                                            // entries the last two are dropped; with two entries,
                                            // slots four and five stay empty strings. English uses
                                            // alias_name and other languages use name.
                                            if (propertiesJson.length() > 0) {
                                                for (int j = 0; j < propertiesJson.length(); j++) {
                                                    JsonDataObject dataItem = propertiesJson.getObject(j);
                                                    String name = "";
                                                    if (Application.getInstance().getLanguage().equals("en")) {
                                                        name = dataItem.getString("alias_name");
                                                    } else {
                                                        name = dataItem.getString("name");
                                                    }
                                                    if (j == 0) {
                                                        proName2 = name;
                                                        proValue2 = dataItem.getString("value");
                                                    }
                                                    if (j == 1) {
                                                        proName3 = name;
                                                        proValue3 = dataItem.getString("value");
                                                    }
                                                    if (j == 2) {
                                                        proName4 = name;
                                                        proValue4 = dataItem.getString("value");
                                                    }
                                                    if (j == 3) {
                                                        proName5 = name;
                                                        proValue5 = dataItem.getString("value");
                                                    }
                                                }
                                            }

                                            item.setProName2(proName2);
                                            item.setProValue2(proValue2);
                                            item.setProName3(proName3);
                                            item.setProValue3(proValue3);
                                            item.setProName4(proName4);
                                            item.setProValue4(proValue4);
                                            item.setProName5(proName5);
                                            item.setProValue5(proValue5);
                                            items.add(item);
                                        }
                                    }

                                    infoModel.setAssociatedGoodss(items);
                                    infoModel.setItemType(5);

                                    getGoodsItems(GoodsActivity.this).add(infoModel);
                                    getGoodsAdapter(GoodsActivity.this).notifyItemChanged(getGoodsItems(GoodsActivity.this).size() - 1);
                                }
                            }
                        } else if (code == 9999) {
                            Application.getInstance().logout();
                            Intent intent = new Intent(GoodsActivity.this, LoginActivity.class);
                            startActivity(intent);
                            Application.getInstance().currentPage = "IndexActivity"; //记录现在的界面名称
                            Application.getInstance().currentGoodsId = 0;
                            setFinishing(GoodsActivity.this, true);
                            finish();
                        } else {
                            // When the goods itself failed to load, confirming the dialog closes
                            // the page. Failures of other requests only show the message.
                            if (MyNoHttpsAsync.GOODS_CODE01 == what) {
                                MessageDialog.build(GoodsActivity.this)
                                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                        .setTheme(DialogSettings.THEME.LIGHT)
                                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                        .setTitle(getString(R.string.data_wenxintishi))
                                        .setMessage(msg)
                                        .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                finish();
                                                return false;
                                            }
                                        })
                                        .show();
                            } else {
                                MessageDialog.build(GoodsActivity.this)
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
                                        .show();
                            }

                        }
                    } else {
                        // An empty body gets the data error message.
                        ViewMessage(getString(R.string.data_wenxintishi), getString(R.string.data_is_yichang));
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.error(e.getMessage());
                }
            }
        }

        /**
         * Every failure shows the same network error message.
         */
        @Override
        public void onFailed(int what, Response<String> response) {
            boolean isNetworkError = response.getException() instanceof NetworkError;
            ViewMessage(getString(R.string.data_wenxintishi), getString(R.string.web_error));
        }

        /**
         * Every request on this page shows a waiting indicator for as long as it runs.
         */
        @Override
        public void onStart(int what) {
            WaitDialog.show(GoodsActivity.this, "");
        }

        @Override
        public void onFinish(int what) {
            //结束加载对话框
            TipDialog.dismiss();
        }
    }

    /**
     * The id is sent twice: as plain id, and encrypted as md_id along with the is_pws flag.
     */
    public final void loadGoodsInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", goodsId);
        Integer one = 1;
        params.put("is_show_xiaoshou_type", one);
        params.put("UniqueID", Application.getInstance().uniqueId);
        params.put("is_pws", one);
        params.put("md_id", StringPassword.AES_WEB_ENCRYPT(String.valueOf(goodsId)));
        requestNetworkOnly(MyNoHttpsAsync.GOODS_CODE01, "goods_info/index", params, new GoodsResponseListener());
    }

    public static int setGoodsNumber(GoodsActivity goodsActivity, int value) {
        goodsActivity.goodsNumber = value;
        return value;
    }

    public static Double setGoodsWeight(GoodsActivity goodsActivity, Double value) {
        goodsActivity.goodsWeight = value;
        return value;
    }

    public static Double getGoodsWeight(GoodsActivity goodsActivity) {
        return goodsActivity.goodsWeight;
    }

    public static void callCheckCartAndAdd(GoodsActivity goodsActivity, int goodsNum, double goodsWeight, int type, int specId, ArrayList specIds, String specTitle) {
        goodsActivity.checkCartAndAdd(goodsNum, goodsWeight, type, specId, specIds, specTitle);
    }

    /**
     * Each child view id must be registered with the adapter before its clicks reach the listener.
     * One listener then dispatches on the view id, inside a single try.
     */
    public final void initAdapter() {
        goodsAdapter = new GoodsAdapter(this, goodsItems);
        goodsAdapter.setAnimationEnable(true);
        goodsAdapter.setAdapterAnimation(new SlideInLeftAnimation());
        binding.goodsRecyclerView.setAdapter(goodsAdapter);
        goodsAdapter.addChildClickViewIds(R.id.guoji_cankao_text);
        goodsAdapter.addChildClickViewIds(R.id.goodsTariffHintRel);
        goodsAdapter.addChildClickViewIds(R.id.downloadVideoBut);
        goodsAdapter.addChildClickViewIds(R.id.sendShareVideoBut);
        goodsAdapter.addChildClickViewIds(R.id.video_xq_but);
        goodsAdapter.addChildClickViewIds(R.id.collectionLay);
        goodsAdapter.addChildClickViewIds(R.id.shareLay);
        goodsAdapter.addChildClickViewIds(R.id.markLay);
        //设置子项点击时的点击动作
        goodsAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                try {
                    if (view.getId() == R.id.shareLay) {
                        if (callHasStoragePermission(GoodsActivity.this)) {
                            showShareFragmentFromActivity(GoodsActivity.this);
                        } else {
                            EasyPermissions.requestPermissions(GoodsActivity.this, getString(R.string.rationale_location_contacts_s), 1241, getStoragePermissions());
                        }
                    }

                    // Visitors are sent to login instead. Logged-in users send the collection
                    // request, and its response flips the local flag.
                    if (view.getId() == R.id.collectionLay) {
                        if (Application.getInstance().getUserId() == 0) {
                            Intent intent = new Intent(GoodsActivity.this, LoginActivity.class);
                            startActivity(intent);
                            return;
                        }
                        /**添加收藏*/
                        int isCollection = getIsCollected();
                        callAddCollection(GoodsActivity.this);
                    }
                    // Opened with request code 13540. onActivityResult checks the result code
                    // 13540, not the request code, before reading the mark and collection flags
                    // back.
                    if (view.getId() == R.id.markLay) {
                        Intent intent = new Intent(GoodsActivity.this, GoodsDynamicNoticeSettingActivity.class);
                        intent.putExtra("goods_id", getGoodsId());
                        intent.putExtra("goods_is_mark", getIsMarked());
                        startActivityForResult(intent, 13540);
                    }
                    if (view.getId() == R.id.video_xq_but) {
                        // Video explanation requests are offered only to company users with a
                        // custom type or agent role, on single-unit goods. For everyone else the
                        // tap does nothing.
                        if (Application.getInstance().getComId() > 0 && (Application.getInstance().getCustomType() > 0 || Application.getInstance().getRoleType() == AppConfig.AGENT_ROLE_ID) && getIsPackingUnit(GoodsActivity.this) == 1) {
                            MessageDialog.build(GoodsActivity.this)
                                    .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                    .setTheme(DialogSettings.THEME.LIGHT)
                                    .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                    .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                    .setTitle("")
                                    .setMessage(getString(R.string.send_shiping_hintqq))
                                    .setOkButton(getString(R.string.app_send), new OnDialogButtonClickListener() {
                                        @Override
                                        public boolean onClick(BaseDialog baseDialog, View v) {
                                            try {
                                                callSendVideoRequest(GoodsActivity.this);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            return false;
                                        }
                                    })
                                    .setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                                        @Override
                                        public boolean onClick(BaseDialog baseDialog, View v) {

                                            return false;
                                        }
                                    }).show();
                        }

                    }

                    if (view.getId() == R.id.guoji_cankao_text) {
                        // The reference price screen opens only when rankPrice is above zero.
                        // rankPrice is set at the end of refreshGoodsView.
                        if (getRankPrice(GoodsActivity.this) > 0.0) {
                            Intent intent = new Intent(GoodsActivity.this, SelectGoodsRateActivity.class);
                            intent.putExtra("goods_id", getGoodsId());
                            intent.putExtra("not_id_list", "");
                            intent.putExtra("select_id_list", "");
                            intent.putExtra("is_select", false);
                            intent.putExtra("select_type", "price");
                            intent.putExtra("rate_id", 0);
                            intent.putExtra("price", getRankPrice(GoodsActivity.this));
                            intent.putExtra("title", getString(R.string.guoji_cankao_price));
                            startActivityForResult(intent, getRateRequestCode(GoodsActivity.this));
                        }
                    }

                    if (view.getId() == R.id.goodsTariffHintRel) {
                        String text = "";
                        // With no goods loaded the tooltip shows empty text instead of failing.
                        if (getGoodsInfo(GoodsActivity.this) != null) {
                            text = getGoodsInfo(GoodsActivity.this).getString("tariffs_info");
                        }
                        new Tooltip.Builder(GoodsActivity.this).setAnchorView(view).setText(text).setGravity(Gravity.TOP).setCancelable(false).setDismissOnClick(true).setCornerRadius(TooltipUtils.dpToPx(5.0F)).setPadding(TooltipUtils.dpToPx(5.0F)).setMargin(TooltipUtils.dpToPx(5.0F)).setArrowDrawable(R.drawable.xialaimg_06).setArrowHeight((int) TooltipUtils.dpToPx(10.0F)).setArrowWidth((int) TooltipUtils.dpToPx(10.0F)).setCustomView(R.layout.tooltip_custom, R.id.tv_text).build().show();
                    }

                    if (view.getId() == R.id.downloadVideoBut) {
                        // The download button saves the video; the share button downloads and then
                        // opens the share options.
                        OnlongClickVideo(view);
                    }
                    if (view.getId() == R.id.sendShareVideoBut) {
                        OnShareVideoClickVoid(view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public static int getRateRequestCode(GoodsActivity goodsActivity) {
        return goodsActivity.rateRequestCode;
    }

    public static Double getRankPrice(GoodsActivity goodsActivity) {

        return goodsActivity.rankPrice;
    }

    public static UserBaseActivity.ActivityHandler getHandler(GoodsActivity goodsActivity) {
        return goodsActivity.handler;
    }

    public static String setLocalVideoPath(GoodsActivity goodsActivity, String path) {
        goodsActivity.localVideoPath = path;
        return path;
    }

    public static String getVideoUrl(GoodsActivity goodsActivity) {

        return goodsActivity.videoUrl;
    }

    public static IWXAPI getWxApi(GoodsActivity goodsActivity) {
        return goodsActivity.wxApi;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // Linear search over the installed applications the package manager returns. A null list
        // counts as not installed.
        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> installedApps = packageManager.getInstalledApplications(0);
        if (installedApps != null) {
            for (ApplicationInfo app : installedApps) {
                if (app.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    //显示分享界面
    public static void showShareFragmentFromActivity(GoodsActivity goodsActivity) {
        goodsActivity.showShareFragment();
    }

    public static void showDetailFragmentStatic(GoodsActivity goodsActivity, String title, int type) {
        goodsActivity.showDetailFragment(title, type);
    }

    public static String getLocalVideoPath(GoodsActivity goodsActivity) {
        return goodsActivity.localVideoPath;
    }

    public static ArrayList getDetailList(GoodsActivity goodsActivity) {
        return goodsActivity.detailList;
    }

    public static boolean callHasStoragePermission(GoodsActivity goodsActivity) {
        return goodsActivity.hasStoragePermission();
    }

    public static Runnable getScanFileTask(GoodsActivity goodsActivity) {

        return goodsActivity.scanFileTask;
    }

    public static Runnable getDismissTipTask(GoodsActivity goodsActivity) {

        return goodsActivity.dismissTipTask;
    }

    public static int getIsPackingUnit(GoodsActivity goodsActivity) {
        return goodsActivity.isPackingUnit;
    }

    public static int setIsPackingUnit2(GoodsActivity goodsActivity, int value) {
        goodsActivity.isPackingUnit = value;
        return value;
    }

    public static void openYudingList(GoodsActivity goodsActivity) {
        goodsActivity.openYudingListPage();
    }

    public static int getMerchantComId(GoodsActivity goodsActivity) {
        return goodsActivity.merchantComId;
    }

    public static int setIsOtherMediaFileDummy;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        try {
            v.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the adviser chat with the goods summary, but passes 0 for both goods_id and com_id,
     * unlike the other adviser paths on this page.
     */
    public void click_goto_guwen(View view) {

        try {
            Intent intent = new Intent(GoodsActivity.this, ServiceAdviserActivity.class);
            intent.putExtra("goods_id", 0);
            intent.putExtra("com_id", 0);
            intent.putExtra("msgParameter", UserParameterEntityModel.create(this.goodsInfo.getInt("goods_id"), "goods", this.goodsInfo.getString("goods_thumb"), this.goodsInfo.getString("goods_name").replaceAll("\n", ""), this.goodsInfo.getString("qu_shop_price").isEmpty() ? this.goodsInfo.getString("shop_price") : this.goodsInfo.getString("qu_shop_price"), ""));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void goto_my_yijia(View v) {
        Intent intent = new Intent(GoodsActivity.this, GoodsBargainingPriceActivity.class);
        intent.putExtra("goods_id", goodsId);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the shared static id in case another detail page changed it while this one was
        // hidden.
        goodsId = screenGoodsId;
    }

    @Override
    public void onPause() {

        try {

            super.onPause();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending scan or share posts so they cannot run against a destroyed page.
        handler.removeCallbacksAndMessages(null);
        LocalBroadcastManager broadcastManager = localBroadcastManager;
        // The manager is null when onCreate returned early for an invalid id, because the receiver
        // was never registered.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(cartReceiver);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Opens the index screen unless that was the recorded previous page, then closes
                // this page.
                if (!this.previousPage.equals("IndexActivity")) {
                    Application.getInstance().currentPage = "IndexActivity";
                    Application.getInstance().currentGoodsId = 0;
                    Intent intent = new Intent(this, IndexActivity.class);
                    startActivity(intent);
                }
                isFinishing = true;
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Updates the cart badge from broadcasts of type AddIndexCartGoodsNumber, and only for
     * logged-in users. A count of 0 or below hides the badge. A broadcast without IntentType
     * throws inside the try and is ignored.
     */
    public class CartCountReceiver extends BroadcastReceiver {

        public String intentAction = "com.example.broadcasttest.LOCAL_BROADCAST";

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intentAction.equals(intent.getAction())) {
                    String type = intent.getStringExtra("IntentType");
                    if (type.equals("AddIndexCartGoodsNumber")) {
                        if (Application.getInstance().getUserId() > 0) {
                            int num = intent.getIntExtra("number", 0);
                            if (num > 0) {
                                binding.cartLay.setVisibility(View.VISIBLE);
                                binding.cartNumberText.setText(String.valueOf(num));
                                binding.cartNumberText.setVisibility(View.VISIBLE);
                            } else {
                                binding.cartNumberText.setText(String.valueOf(num));
                                binding.cartNumberText.setVisibility(View.GONE);
                            }

                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }



    /**
     * Sends the collection request with the current buy type. The response toggles isCollected
     * instead of reading the new state.
     */
    public final void addCollection() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("goods_id", goodsId);
        params.put("flow_type", this.goodsBuyType);
        params.put("UniqueID", Application.getInstance().uniqueId);
        requestNetworkOnly(MyNoHttpsAsync.GOODS_CODE03, "user/add_collection", params, new GoodsResponseListener());
    }

    public void initScreenSize() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
    }

    /**
     * Same login check as the list's collection icon, then the same request.
     */
    public void save_collection(View v) {
        if (Application.getInstance().getUserId() == 0) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        /**添加收藏*/
        addCollection();
    }

    public void showimageslistbox(View v) {
        this.showImageList(0);
    }

    /**
     * Goods with other gallery images open the image manager. Otherwise only the first picture is
     * used. An external certificate link needs confirmation before the web view opens; a PDF opens
     * in the reader; anything else is previewed as an image. With no pictures, a no-certificate
     * message is shown.
     */
    public final void showImageList(int order) {
        try {
            if (this.goodsInfo.getInt("is_gallery_other") > 0) {
                Intent intent = new Intent();
                intent.setClass(this, GoodsImageManageActivity.class);
                intent.putExtra("goods_id", goodsId);
                startActivity(intent);
            } else {
                if (this.pictureList != null && this.pictureList.length() > 0) {
                    ArrayList<String> images = new ArrayList<>();
                    List<ImageInfo> imageList = new ArrayList<>();
                    String img = pictureList.getObject(0).getString("img_url");

                    // A link counts as external when the server flags it or it points at one of
                    // the known certificate sites. It must also be longer than 10 characters.
                    if ((pictureList.getObject(0).getInt("is_other_url") > 0 || img.indexOf("https://www.gia.edu/") != -1 || img.indexOf("https://www.igi") != -1 || img.indexOf("www.ngtc.com.cn") != -1) && img.length() > 10) {
                        MessageDialog.build(this)
                                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                .setTheme(DialogSettings.THEME.LIGHT)
                                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setTitle(getString(R.string.data_wenxintishi))
                                .setMessage(getString(R.string.goto_webzs_guwangwai).replaceAll("%s", this.goodsInfo.getString("cert_name")))
                                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        Intent intent = new Intent(GoodsActivity.this, WebViewIndex.class);
                                        intent.putExtra("url", img);
                                        intent.putExtra("is_cert_error", true);
                                        startActivity(intent);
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
                        boolean isDownFile = false;
                        if (img.indexOf(".pdf") != -1) {
                            Intent intent = new Intent();
                            intent.setClass(this, ReadingPDFActivity.class);
                            intent.putExtra("file_url", img);
                            startActivity(intent);
                            isDownFile = true;
                        }

                        if (!isDownFile) {

                            ImageInfo info = new ImageInfo();
                            // A URL of 40 characters or fewer is treated as missing and only the
                            // message is shown.
                            if (pictureList.getObject(0).getString("img_url").length() <= 40) {
                                this.ViewMessage("", getString(R.string.not_zhengshulianjie));
                                return;
                            }
                            images.add(GlideUrlUtils.getImageUrl(pictureList.getObject(0).getString("img_url")));
                            info.setOriginUrl(GlideUrlUtils.getImageUrl(pictureList.getObject(0).getString("img_url")));
                            info.setThumbnailUrl(GlideUrlUtils.getImageUrl(pictureList.getObject(0).getString("img_url")));
                            imageList.add(info);
                            if (images.size() > 0) {
                                ImagePreview.getInstance()
                                        .setContext(GoodsActivity.this)
                                        .setShowDownButton(true)
                                        .setDownIconResId(R.drawable.icon_download)
                                        .setImageList(images)
                                        .start();
                            }
                        }
                    }
                } else {
                    this.ViewMessage("", getString(R.string.not_zhengshulianjie));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void OnlongClickVideo(View v) {
        try {
            // Without storage permission a platform request is made and nothing is downloaded on
            // this tap. The user has to tap again after granting.
            if (hasStoragePermission()) {
                WaitDialog.show(this, getString(R.string.xiazai_zhong)).setTheme(DialogSettings.THEME.LIGHT);
                if (videoUrl == null) {
                    TipDialog.show(this, "视频地址为空", TipDialog.TYPE.WARNING).setTheme(DialogSettings.THEME.LIGHT).setTipTime(3000);
                } else {
                    // Mode 0 makes the thread post scanFileTask when the download finishes.
                    new VideoDownloadThread(this, 0).start();
                }
            } else {
                requestStoragePermission(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void OnShareVideoClickVoid(View v) {
        // No permission check here. Mode 1 makes the thread post dismissTipTask, which then opens
        // the share options.
        WaitDialog.show(this, "").setTheme(DialogSettings.THEME.LIGHT);
        if (videoUrl == null) {
            TipDialog.show(GoodsActivity.this, "视频地址为空", TipDialog.TYPE.WARNING).setTheme(DialogSettings.THEME.LIGHT).setTipTime(3000);
        } else {
            new VideoDownloadThread(this, 1).start();
        }
    }

    public void requestStoragePermission(Activity context) {
        try {
            int permission = ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
            // The platform dialog is requested only when write access is missing, with request
            // code 1.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(context, storagePermissions, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Downloads the goods video off the main thread. It stores the path, asks the media scanner to
     * index the file, and posts the mode's task through the activity handler. Any exception posts
     * a dismiss and a network error toast back to the UI thread. The context is held weakly.
     */
    public class VideoDownloadThread extends Thread {

        public int shareMode;
        public WeakReference<Context> contextRef;

        public VideoDownloadThread(Context context, int shareType) {
            this.shareMode = shareType;
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {
            try {
                new VideoSaver();

                if (getVideoUrl(GoodsActivity.this) != null) {
                    // The saved path must be stored before the posted tasks run, because both read
                    // it through getLocalVideoPath.
                    setLocalVideoPath(GoodsActivity.this, VideoSaver.saveVideo(contextRef, getVideoUrl(GoodsActivity.this), getGoodsId()));
                    String fileName = getLocalVideoPath(GoodsActivity.this).substring(getLocalVideoPath(GoodsActivity.this).lastIndexOf("/") + 1);
                    // 调用系统的媒体扫描器来更新媒体库
                    contextRef.get().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(getLocalVideoPath(GoodsActivity.this)))));

                    if (getHandler(GoodsActivity.this) != null) {
                        if (shareMode == 0) {
                            getHandler(GoodsActivity.this).post(getScanFileTask(GoodsActivity.this));
                        }

                        if (shareMode == 1) {
                            getHandler(GoodsActivity.this).post(getDismissTipTask(GoodsActivity.this));
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                getHandler(GoodsActivity.this).post(new Runnable() {
                    @Override
                    public void run() {
                        TipDialog.dismiss();
                        Toast.makeText(GoodsActivity.this, getString(R.string.web_error), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    public final void enableStrictMode() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    /**
     * Shares an already downloaded video through ShareUtil in the background. An empty path skips
     * sharing, and a share failed toast appears afterwards.
     */
    public class ShareVideoTask extends AsyncTask<String, Void, String> {

        public String shareTitle = "";
        public String filePath = "";
        public WeakReference<Context> contextRef;

        public ShareVideoTask(Context context, String title, String filePath) {
            this.contextRef = new WeakReference<>(context);
            this.shareTitle = title;
            this.filePath = filePath;
        }

        @Override
        public String doInBackground(String... params) {

            try {
                //分享视频
                if (filePath != null) {
                    File videoFile = new File(filePath);
                    if (!filePath.isEmpty()) {
                        Uri uri = Uri.fromFile(videoFile);
                        ShareUtil.shareVideo(contextRef.get(), uri, shareTitle, videoFile, 1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return filePath;

        }

        @Override
        public void onPostExecute(String result) {

            try {

                if (this.filePath.isEmpty()) {
                    Toast.makeText(contextRef.get(), "分享失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public final boolean hasStoragePermission() {
        // True only when every entry of storagePermissionList is granted.
        return EasyPermissions.hasPermissions(this, storagePermissionList);
    }

    /**
     * Runs the chosen share option off the main thread. Indexes 0 to 2 use the chat app's
     * platforms and need the platform client to be valid. Index 3 hands the local file to
     * ShareVideoTask for the system share.
     */
    public class ShareThread extends Thread {
        public int intentShareType;

        public ShareThread(int shareType) {
            intentShareType = shareType;

        }


        @Override
        public void run() {
            try {
                if (intentShareType == 0 || intentShareType == 1 || intentShareType == 2) {
                    String[] SHARE_PLATFORMS = new String[]{
                            Wechat.NAME,
                            WechatMoments.NAME,
                            WechatFavorite.NAME
                    };
                    // Reports privacy consent to the share SDK before the platform is looked up.
                    MobSDK.submitPolicyGrantResult(true, null);
                    Platform wxPlat = ShareSDK.getPlatform(SHARE_PLATFORMS[intentShareType]);
                    if (wxPlat.isClientValid()) {
                        if (intentShareType == 0) {
                            if (getLocalVideoPath(GoodsActivity.this) != null) {
                                Intent sendIntent = new Intent();
                                // Option 0 sends the local file straight to the chat app's share
                                // activity through a chooser. NEW_TASK is set because the intent
                                // is started from this worker thread.
                                ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                                sendIntent.setComponent(componentName);
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.setType("video/*");
                                // The authority must match a FileProvider declared for the app;
                                // otherwise getUriForFile throws and the catch logs it.
                                Uri imageUri = FileProvider.getUriForFile(GoodsActivity.this, "cn.fenberex.ridiamonds.fileprovider", new File(getLocalVideoPath(GoodsActivity.this)));
                                if (imageUri != null) {
                                    sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    GoodsActivity.this.startActivity(Intent.createChooser(sendIntent, "Share"));
                                }
                            }
                        } else {
                            WXMediaMessage msg = new WXMediaMessage();
                            // The regex \n removes newlines from the goods name used for the title
                            // and description.
                            msg.title = getGoodsInfo(GoodsActivity.this).getString("goods_name").replaceAll("\\n", "");
                            msg.description = getGoodsInfo(GoodsActivity.this).getString("goods_name").replaceAll("\\n", "");

                            // Option 1 attaches the local file and targets the timeline. Option 2
                            // attaches the remote media URL and targets favorites.
                            if (intentShareType == 1) {
                                WXVideoFileObject video = new WXVideoFileObject();
                                video.filePath = getLocalVideoPath(GoodsActivity.this);
                                msg.mediaObject = video;
                            }
                            if (intentShareType == 2) {
                                WXVideoObject video = new WXVideoObject();
                                video.videoUrl = GlideUrlUtils.getImageUrl(getGoodsInfo(GoodsActivity.this).getString("media_file"));
                                msg.mediaObject = video;
                            }

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.message = msg;
                            if (intentShareType == 0) {
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                            }

                            if (intentShareType == 1) {
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            }

                            if (intentShareType == 2) {
                                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                            }
                            req.transaction = "goods_video";
                            getWxApi(GoodsActivity.this).sendReq(req);
                        }

                    }
                } else {
                    ShareVideoTask shareVideoTask = new ShareVideoTask(GoodsActivity.this, getGoodsInfo(GoodsActivity.this).getString("goods_name").replace("\n", " "), getLocalVideoPath(GoodsActivity.this));
                    shareVideoTask.executeOnExecutor(Executors.newCachedThreadPool());
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.error(e.getMessage());
            }

        }


    }



    /**
     * Registers the chat API each time, then shows four share items. The first three need the chat
     * app installed and show a toast if it is missing. Every accepted choice starts a ShareThread
     * with the tapped index.
     */
    public final void showShareOptions() {

        try {
            wxApi = WXAPIFactory.createWXAPI(GoodsActivity.this, "YOUR_WECHAT_APP_ID", false);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");


            List<ShareDialog.Item> items = new ArrayList<>(); //创建分享选项数据
            items.add(new ShareDialog.Item(GoodsActivity.this, R.drawable.icon64_wx_logo, getString(R.string.app_weixin_name)));
            items.add(new ShareDialog.Item(GoodsActivity.this, R.drawable.icon_res_download_moments, getString(R.string.app_weixin_pyq)));
            items.add(new ShareDialog.Item(GoodsActivity.this, R.drawable.icon_res_download_collect, getString(R.string.app_weixin_sc)));
            items.add(new ShareDialog.Item(GoodsActivity.this, R.drawable.share_more, getString(R.string.see_more)));
            ShareDialog.show(this, items, new ShareDialog.OnItemClickListener() {
                @Override
                public boolean onClick(ShareDialog dialog, int index, ShareDialog.Item item) {
                    if (index >= 0 && index <= 2) {
                        boolean isWeixinInstalled = isAppInstalled(GoodsActivity.this, "com.tencent.mm");
                        if (!isWeixinInstalled) {
                            Toast.makeText(GoodsActivity.this, getString(R.string.your_not_anzhuanweixin), Toast.LENGTH_LONG).show();
                            return false;
                        }
                    }
                    ShareThread shareThread = new ShareThread(index);  //启动新的线程
                    shareThread.start();
                    return false;
                }
            }).setTitle(getString(R.string.app_share)).setCancelButtonText(getString(R.string.app_cancel));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showShareFragment() {
        // The fragment is added only once per page. The container is shown on every call, so later
        // calls reopen the existing fragment.
        if (!this.shareInProgress) {
            this.shareInProgress = true;
            try {
                GoodsShareFragment shareFragment = new GoodsShareFragment();
                shareFragment.setActivity(this);
                shareFragment.setShareData(this.goodsInfo.getArray("properties_list"), this.goodsInfo.getString("goods_pinding_title"), this.goodsInfo.getInt("goods_id"), 1);

                shareFragment.setTitle2(this.goodsInfo.getString("goods_name").replaceAll("\\n", ""));
                shareFragment.setImageIndex(this.goodsInfo.getInt("goods_id"));
                shareFragment.setSaveMode(shareType);
                shareFragment.setArguments(this.getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(R.id.share_container, shareFragment).commitAllowingStateLoss(); //开始载入Fragment
            } catch (Exception e) {
                // Resetting the flag on failure lets the next tap try adding the fragment again.
                this.shareInProgress = false;
                e.printStackTrace();
                LogUtils.error(e.getLocalizedMessage());
                Toast.makeText(this, getString(R.string.share_error), Toast.LENGTH_LONG).show();
            }
        }

        binding.shareContainerBox.setVisibility(View.VISIBLE);
        binding.titleBar.setVisibility(View.GONE);
    }

    /**
     * Shared one-button message dialog used for hints and errors across the page.
     */
    public void ViewMessage(String title, String message) {
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(title)
                .setMessage(message)
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                }).show();
    }

    //显示规格选择界面
    public final void showDetailFragment(String title, int type) {
        try {
            if (!specDialogShown) {
                if (changeNumber > 0 && goodsInfo.getDouble("org_choose_goods_price") == 0.0 && specList.size() == 0) {
                    WaitDialog.show(this, "");
                    checkCartAndAdd(goodsNumber, goodsWeight, 1, 0, new ArrayList<Integer>(), "");
                    return;
                }
                if (specList.size() > 0) {
                    // Adds an all-stock entry with id -1, or both an all entry and a custom entry
                    // with id -2; the custom entry ends up at index 0. Checking the first id stops
                    // a second call from inserting them again.
                    if (changeNumber > 0 && goodsInfo.getDouble("org_choose_goods_price") == 0.0 && specList.get(0).getId() != -1
                            && specList.get(0).getId() != -2) {
                        GoodsSpecModel allModel = new GoodsSpecModel();
                        allModel.setGoodsId(goodsInfo.getInt("goods_id"));
                        allModel.setId(-1);
                        allModel.setGoodsNumber(goodsNumber);
                        allModel.setGoodsWeight(goodsWeight);
                        allModel.setSpecTitle(getString(R.string.this_all));
                        allModel.setImg("");
                        specList.add(0, allModel);
                    } else if (changeNumber == 0 && goodsInfo.getDouble("org_choose_goods_price") > 0.0 && specList.get(0).getId() != -1
                            && specList.get(0).getId() != -2) {
                        GoodsSpecModel allModel = new GoodsSpecModel();
                        allModel.setGoodsId(goodsInfo.getInt("goods_id"));
                        allModel.setId(-1);
                        allModel.setGoodsNumber(goodsNumber);
                        allModel.setGoodsWeight(goodsWeight);
                        allModel.setSpecTitle(getString(R.string.this_all));
                        allModel.setImg("");
                        specList.add(0, allModel);
                        GoodsSpecModel customModel = new GoodsSpecModel();
                        customModel.setGoodsId(goodsInfo.getInt("goods_id"));
                        customModel.setId(-2);
                        customModel.setGoodsNumber(goodsNumber);
                        customModel.setGoodsWeight(goodsWeight);
                        customModel.setSpecTitle(getString(R.string.the_custom));
                        customModel.setImg("");
                        customModel.setItemType(0);
                        specList.add(0, customModel);
                    }
                    // Sets the panel height to 350 dp, or 420 dp when the custom entry exists. The
                    // top margin is the screen height minus the panel height, so the panel sits at
                    // the bottom. For example, a 2000 px screen with a 1050 px panel gives a 950
                    // px margin.
                    if (changeNumber > 0 && goodsInfo.getDouble("org_choose_goods_price") == 0.0) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
                        layoutParams.height = DensityUtil.dpToPx(this, 350.0F);
                        layoutParams.setMargins(0, screenHeight - DensityUtil.dpToPx(this, 350.0F), 0, 0);
                        binding.specFrameLayout.setLayoutParams(layoutParams);
                    } else if (changeNumber == 0 && goodsInfo.getDouble("org_choose_goods_price") > 0.0) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
                        layoutParams.height = DensityUtil.dpToPx(this, 420.0F);
                        layoutParams.setMargins(0, screenHeight - DensityUtil.dpToPx(this, 420.0F), 0, 0);
                        binding.specFrameLayout.setLayoutParams(layoutParams);
                    } else {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
                        layoutParams.height = DensityUtil.dpToPx(this, 350.0F);
                        layoutParams.setMargins(0, screenHeight - DensityUtil.dpToPx(this, 350.0F), 0, 0);
                        binding.specFrameLayout.setLayoutParams(layoutParams);
                    }
                }
                GoodsCartFragment cartFragment = new GoodsCartFragment();
                cartFragment.goodsId = goodsId;
                cartFragment.changeNumber = changeNumber;
                cartFragment.goodsNumber = goodsNumber;
                cartFragment.goodsWeight = goodsWeight;
                // Selections are cleared before the fragment gets the list, because it shares the
                // same spec model objects.
                if (specList.size() > 0) {
                    for (int i = 0; i < specList.size(); i++) {
                        specList.get(i).setIsSelect(false);
                    }
                }
                cartFragment.specList = specList;
                cartFragment.orgChooseGoodsPrice = goodsInfo.getDouble("org_choose_goods_price");
                cartFragment.title = title;
                cartFragment.goodsBuyType = goodsInfo.getInt("goods_buy_type");
                cartFragment.isPackingUnit = goodsInfo.getInt("is_packing_unit");
                // The fragment's lists and data are set up before the transaction commits.
                // commitAllowingStateLoss lets the add go through even after state has been saved.
                cartFragment.initSpecList();
                cartFragment.initData();
                cartFragment.setArguments(this.getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(R.id.container, cartFragment).commitAllowingStateLoss();
                cartType = type;
                specDialogShown = true;
            }
            binding.cartFrameLayout.setVisibility(View.VISIBLE);
            binding.titleBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //刷新商品界面的按钮与状态
    public final void refreshGoodsView() {
        TipDialog.show(this, "", TipDialog.TYPE.SUCCESS).setTipTime(1000);
        try {
            goodsInfo.getString("media_file");
            // Only a media_file longer than 30 characters becomes a playable video URL.
            if (goodsInfo.getString("media_file") != null && goodsInfo.getString("media_file") != "" && goodsInfo.getString("media_file").length() > 30) {
                videoUrl = GlideUrlUtils.getImageUrl(goodsInfo.getString("media_file"));
            }
            // The reservation dialog opens by itself when reserved goods have entries and the user
            // is a logged-in company user with a token.
            if (goodsInfo.getInt("is_yuding") > 0 && yudingList.length() > 0 && Application.getInstance().getComId() > 0 && Application.getInstance().getUserId() > 0
                    && Application.userToken.length() > 1) {
                CustomDialog.show(this, R.layout.dialog_goods_yuding_tc_box, new CustomDialog.OnBindView() {
                    @Override
                    public void onBind(CustomDialog dialog, View v) {
                        ListView yudingListView = (ListView) v.findViewById(R.id.YdxxlistView);
                        ArrayList<HashMap<String, Object>> items = new ArrayList<>();
                        ImageView yudingImg = (ImageView) v.findViewById(R.id.yudinggooddimg_tc);
                        if (Application.getInstance().getLanguage().equals("en")) {
                            Glide.with(GoodsActivity.this).load(R.drawable.yudinggooddimg_en).error(R.drawable.img_error).into(yudingImg);
                        } else if (Application.getInstance().getLanguage().equals("zh-TW")) {
                            Glide.with(GoodsActivity.this).load(R.drawable.yudinggooddimg_tw).error(R.drawable.img_error).into(yudingImg);
                        } else {
                            Glide.with(GoodsActivity.this).load(R.drawable.yudinggooddimg_cn).error(R.drawable.img_error).into(yudingImg);
                        }
                        try {
                            for (int i = 0; i < getYudingList(GoodsActivity.this).length(); i++) {
                                JsonDataObject yudingItem = getYudingList(GoodsActivity.this).getObject(i);
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("item_name", yudingItem.getString("admin_nich"));
                                // Entries with tiandantishi 10 get their own title and status text
                                // and no notice suffix. In English the other entries' prompt text
                                // is blank.
                                map.put("ydtishilay", yudingItem.getInt("tiandantishi") == 10
                                        ? getString(R.string.goods_bill_gc_title)
                                        : Application.getInstance().getLanguage().equals("en") ? ""
                                        : getString(R.string.goods_reservation));
                                map.put("tishiyibei", yudingItem.getInt("tiandantishi") == 10 ? "" : getString(R.string.goods_it));
                                map.put("item_yd_time", getString(R.string.goods_yd_time2) + "：" + yudingItem.getString("yuding_time"));
                                if (!yudingItem.getString("update_state_time").isEmpty() && !yudingItem.getString("update_state_time").equals("-")) {
                                    map.put("item_zt_time", getString(R.string.goods_state_time) + "：" + yudingItem.getString("update_state_time"));
                                } else {
                                    map.put("item_zt_time", "");
                                }
                                if (yudingItem.getInt("tiandantishi") == 10) {
                                    map.put("item_zt", getString(R.string.goods_bill_status_title));
                                } else {
                                    map.put("item_zt", yudingItem.getString("postscript"));
                                }
                                map.put("to_user_id", yudingItem.getInt("user_id"));
                                items.add(map);
                            }
                            // Company 1 and order_manage_filling holders get the full row layout,
                            // and others the store layout.
                            int itemLayout = Application.getInstance().getComId() == 1 || Application.getInstance().hasPermission("order_manage_filling")
                                    ? R.layout.item_goodsyd_list
                                    : R.layout.item_goodsyd_store_list;
                            SimpleAdapter adapter = new SimpleAdapter(GoodsActivity.this, items, itemLayout,
                                    new String[]{"item_name", "ydtishilay", "tishiyibei", "item_yd_time", "item_zt_time", "item_zt"},
                                    new int[]{R.id.item_name, R.id.ydtishilay, R.id.tishiyibei, R.id.item_yd_time, R.id.item_zt_time, R.id.item_zt});
                            adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                                @Override
                                public boolean setViewValue(View view, Object data, String textRepresentation) {
                                    // Returning true for ImageView views with String data stops
                                    // SimpleAdapter's default image binding for them. Returning
                                    // false leaves all other views to the default binding.
                                    if (view instanceof ImageView && data instanceof String) {
                                        ImageView imageView = (ImageView) view;
                                        return true;
                                    }
                                    return false;
                                }
                            });
                            yudingListView.setAdapter(adapter);
                            yudingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                                    try {
                                        // Only company 1 and order_manage_filling holders can open
                                        // entries. Depending on the buy type they get the
                                        // reservation list page or the log for that entry's user
                                        // and order.
                                        if (Application.getInstance().getComId() == 1 || Application.getInstance().hasPermission("order_manage_filling")) {
                                            if (getGoodsInfo(GoodsActivity.this).getInt("goods_buy_type") != AppConfig.TYPE_FIXED_PRICE
                                                    && (getGoodsInfo(GoodsActivity.this).getInt("goods_buy_type") != AppConfig.TYPE_BULK
                                                    || getGoodsInfo(GoodsActivity.this).getInt("goods_buy_type") <= 1)) {
                                                openYudingList(GoodsActivity.this);
                                            } else {
                                                JsonDataObject yudingItem = getYudingList(GoodsActivity.this).getObject(position);
                                                Intent intent = new Intent(GoodsActivity.this, GoodsYudingLogListActivity.class);
                                                intent.putExtra("goods_id", getGoodsInfo(GoodsActivity.this).getInt("goods_id"));
                                                intent.putExtra("to_user_id", yudingItem.getInt("user_id"));
                                                intent.putExtra("order_id", yudingItem.getInt("order_id"));
                                                startActivity(intent);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ((Button) v.findViewById(R.id.clickclossyudingbox)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.doDismiss();
                            }
                        });
                    }
                }).setFullScreen(true).setAlign(BaseDialog.ALIGN.BOTTOM);
            }
            int buyType = goodsBuyType;
            // Hides the bottom bar for the normal flow type when stock is 0, and for the
            // reservation flow type when the goods is reserved.
            if (buyType == flowTypeNormal && goodsNumber == 0 || buyType == flowTypeYuding && goodsInfo.getInt("is_yuding") > 0) {
                binding.bottomButtonBox.setVisibility(View.GONE);
                binding.bottomBarLay.setVisibility(View.GONE);
            }
            merchantComId = goodsInfo.getInt("goods_com_id");
            // Privileged viewers: the owner company, company 1, FULL_PERMISSION_FLAG,
            // order_manage_filling, the agent company named in agents_com_id, or an agent meeting
            // the province and cost-price rules. They get the reserve and inquiry buttons;
            // everyone else takes the else branch.
            if (merchantComId > 0 && Application.getInstance().getComId() == merchantComId || Application.getInstance().getComId() == 1
                    || Application.getInstance().getCustomType() == AppConfig.FULL_PERMISSION_FLAG || Application.getInstance().hasPermission("order_manage_filling")
                    || Application.getInstance().getComId() > 0 && Application.getInstance().getRoleType() == AppConfig.AGENT_ROLE_ID
                    && goodsInfo.getInt("agents_com_id") == Application.getInstance().getComId()
                    || goodsInfo.getInt("goods_com_id") != Application.getInstance().getComId() && Application.getInstance().getComId() > 0
                    && Application.getInstance().getRoleType() == AppConfig.AGENT_ROLE_ID && (Application.getInstance().getComId() == goodsInfo.getInt("agents_com_id")
                    || goodsInfo.getInt("goods_com_id") != Application.getInstance().getComId()
                    && (goodsInfo.getInt("agent_com_id") == 1 || goodsInfo.getInt("agents_com_id") == 1) && goodsInfo.getInt("shengfen_id") == AppConfig.HOME_PROVINCE_ID)
                    && Application.getInstance().hasPermission("show_agent_cost_price") && Application.getInstance().getCustomType() != AppConfig.FULL_PERMISSION_FLAG) {
                hasBuyButtons = true;
                binding.bottomButtonBox.setVisibility(View.VISIBLE);
                binding.reserveButton.setText(getString(R.string.reserved_buttons));
                binding.inquiryButton.setVisibility(View.VISIBLE);
                // A positive goods_status puts its title on the button. Reserving then stays
                // possible only when goods_status_to_yuding is 1 and stock remains under the unit
                // rules.
                if (goodsInfo.getInt("goods_status") > 0) {
                    binding.reserveButton.setText(goodsInfo.getString("goods_status_title"));
                    if (goodsInfo.getInt("goods_status_to_yuding") == 1
                            && (isPackingUnit == 1 && goodsInfo.getInt("is_yuding") == 0 && goodsNumber > 0 || isPackingUnit > 1 && goodsNumber > 0)) {
                        binding.reserveButton.setBackgroundResource(R.drawable.goods_yd_but_b);
                        canReserve = true;
                    } else {
                        binding.reserveButton.setBackgroundResource(R.drawable.shape_corner_huise_jianbian_all);
                        canReserve = false;
                        binding.inquiryButton.setVisibility(View.GONE);
                    }
                } else {
                    //当前用户是否已预订过该商品
                    boolean isReserver = false;
                    // Only single-unit goods check whether this user already has a reservation
                    // entry.
                    if (yudingList.length() > 0 && isPackingUnit == 1) {
                        for (int i = 0; i < yudingList.length(); i++) {
                            if (yudingList.getObject(i).getInt("user_id") == Application.getInstance().getUserId()) {
                                isReserver = true;
                                break;
                            }
                        }
                    }
                    // Reservable when one of three cases holds: a single unit still in stock,
                    // reserved by someone else, with reservationLevel above 0 and not yet by this
                    // user; an unreserved single unit in stock; or multi-unit goods with stock.
                    // For example, a single unit with is_yuding 1 and reservationLevel 0 is greyed
                    // out.
                    if (!isReserver && isPackingUnit == 1 && goodsInfo.getInt("is_yuding") > 0 && reservationLevel > 0 && goodsNumber > 0
                            || isPackingUnit == 1 && goodsInfo.getInt("is_yuding") == 0 && goodsNumber > 0 || isPackingUnit > 1 && goodsNumber > 0) {
                        canReserve = true;
                        binding.reserveButton.setBackgroundResource(R.drawable.goods_yd_but_b);
                        binding.inquiryButton.setVisibility(View.VISIBLE);
                    } else {
                        canReserve = false;
                        binding.reserveButton.setBackgroundResource(R.drawable.shape_corner_huise_jianbian_all);
                        binding.inquiryButton.setVisibility(View.GONE);
                    }
                }
            } else {
                // Non-privileged viewers see a price-on-request button. A positive status greys it
                // out; otherwise stock decides, as in the branch above.
                hasBuyButtons = false;
                binding.bottomButtonBox.setVisibility(View.VISIBLE);
                binding.reserveButton.setText(getString(R.string.goods_price_on_request));
                binding.inquiryButton.setVisibility(View.GONE);
                if (goodsInfo.getInt("goods_status") > 0) {
                    binding.reserveButton.setText(goodsInfo.getString("goods_status_title"));
                    canReserve = false;
                    binding.reserveButton.setBackgroundResource(R.drawable.shape_corner_huise_jianbian_all);
                } else if (isPackingUnit == 1 && goodsInfo.getInt("is_yuding") == 0 && goodsNumber > 0 || isPackingUnit > 1 && goodsNumber > 0) {
                    // Personal buyers with no company, user type 1 and the mobile prefix tested
                    // here get offer buttons when bargaining or one-time pricing applies and they
                    // are not blacklisted. canReserve is not changed in this case, since
                    // ShowYdTcBox's first branch serves these users before it reads canReserve.
                    if (goodsInfo.getInt("isYijiaBlacklist") == 0
                            && ((goodsInfo.getInt("isYijia") == 1 || goodsInfo.getInt("is_onetime_price") == 1) && isPackingUnit == 1)
                            && (goodsInfo.getInt("is_price") == 0 && Application.getInstance().getMobile().indexOf("+86 ") != -1 && Application.getInstance().getComId() == 0)
                            && Application.getInstance().getUserType() == 1) {
                        binding.inquiryButton.setVisibility(View.VISIBLE);
                        binding.inquiryButton.setText(getString(R.string.goods_price_on_request));
                        binding.inquiryButton.setBackgroundResource(R.drawable.goods_yd_but_a);
                        if (goodsInfo.getInt("is_onetime_price") == 1) {
                            binding.reserveButton.setText(getString(R.string.yikoujiage));
                        } else {
                            binding.reserveButton.setText(getString(R.string.yijia));
                        }
                        binding.reserveButton.setBackgroundResource(R.drawable.goods_yd_but_b);
                    } else {
                        canReserve = true;
                        binding.reserveButton.setBackgroundResource(R.drawable.shape_corner_huangse_jianbian_all);
                    }
                } else {
                    canReserve = false;
                    binding.reserveButton.setBackgroundResource(R.drawable.shape_corner_huise_jianbian_all);
                }
            }
            // Off-sale goods hide the buttons, whatever was decided above.
            if (goodsInfo.getInt("is_on_sale") == 0) {
                binding.bottomButtonBox.setVisibility(View.GONE);
                binding.inquiryButton.setVisibility(View.GONE);
            }
            goodsBuyType = goodsInfo.getInt("goods_buy_type");
            rankPrice = goodsInfo.getDouble("rank_price");
            // The block below makes the final decision: bulk goods never show the button. Other
            // goods show it unless cancelCert is set and the first picture is not a PDF or image
            // file, so with no pictures and cancelCert 0 it is visible again.
            if (pictureList.length() <= 0) {
                binding.certificateButton.setVisibility(View.GONE);
            }
            if (goodsInfo.getInt("goods_buy_type") == AppConfig.TYPE_BULK) {
                binding.certificateButton.setVisibility(View.GONE);
            } else {
                boolean hasCertFile = pictureList.length() > 0 && (pictureList.getObject(0).getString("img_url").toLowerCase().indexOf(".pdf") != -1
                        || pictureList.getObject(0).getString("img_url").toLowerCase().indexOf(".jpg") != -1
                        || pictureList.getObject(0).getString("img_url").toLowerCase().indexOf(".png") != -1
                        || pictureList.getObject(0).getString("img_url").toLowerCase().indexOf(".jpeg") != -1);
                if (cancelCert != 0 && !hasCertFile) {
                    binding.certificateButton.setVisibility(View.GONE);
                } else {
                    binding.certificateButton.setVisibility(View.VISIBLE);
                }
            }
            // Multi-unit reserved goods load the reservation list only for privileged viewers, and
            // every other case loads associated goods directly. The reservation response then
            // loads associated goods too, so they are loaded on both paths.
            if (isPackingUnit > 1 && Application.getInstance().getUserId() > 0 && goodsInfo.getInt("is_yuding") > 0) {
                if (Application.getInstance().getComId() != 1 && !Application.getInstance().hasPermission("order_manage_filling")
                        && Application.getInstance().getComId() != goodsInfo.getInt("goods_com_id") && Application.getInstance().getCustomType() != AppConfig.FULL_PERMISSION_FLAG
                        && (goodsInfo.getInt("goods_com_id") == Application.getInstance().getComId() || Application.getInstance().getComId() <= 0
                        || Application.getInstance().getRoleType() != AppConfig.AGENT_ROLE_ID || Application.getInstance().getComId() != goodsInfo.getInt("agents_com_id")
                        && (goodsInfo.getInt("goods_com_id") == Application.getInstance().getComId()
                        || goodsInfo.getInt("agent_com_id") != 1 && goodsInfo.getInt("agents_com_id") != 1 || goodsInfo.getInt("shengfen_id") != AppConfig.HOME_PROVINCE_ID)
                        || !Application.getInstance().hasPermission("show_agent_cost_price") || Application.getInstance().getCustomType() == AppConfig.FULL_PERMISSION_FLAG)) {
                    loadAssociatedGoods();
                } else {
                    loadYudingList();
                }
            } else {
                loadAssociatedGoods();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static GoodsActivityBinding getBinding(GoodsActivity goodsActivity) {
        return goodsActivity.binding;
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        EasyPermissions.somePermissionPermanentlyDenied(this, perms);
    }

    @Override
    public void onRationaleDenied(int requestCode) {
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 13540) {
            try {
                isMarked = data.getIntExtra("goods_is_mark", 0);
                isCollected = data.getIntExtra("goods_is_collection", 0);
                updateMarkState(isMarked);
                updateCollectionState(isCollected);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void goto_my_kuhu_list(View v) {
        Intent intent = new Intent(this, MyCustomerActivity.class);
        startActivity(intent);
    }

    /**
     * Opens one of three cost dialogs, and only when a token is present. Company 1 and
     * order_manage_filling holders get copyable rows. Agents meeting the cost-price rules get the
     * agent layout. The goods owner's company gets the company layout. Anyone else gets no dialog.
     */
    public void clickchengjiaojia(View v) {
        if (Application.userToken.length() > 1) {

            try {
                if (Application.getInstance().getComId() == 1 || Application.getInstance().hasPermission("order_manage_filling")) {
                    CustomDialog.show(this, R.layout.dialog_goods_cost_tc_box, new CustomDialog.OnBindView() {
                        @Override
                        public void onBind(CustomDialog dialog, View v) {
                            try {
                                RecyclerView costList = (RecyclerView) v.findViewById(R.id.costListRecyclerview);
                                SiteAdapter tiemAdapter = new SiteAdapter(GoodsActivity.this, GoodsActivity.getDetailList(GoodsActivity.this));
                                costList.setLayoutManager(new LinearLayoutManager(GoodsActivity.this));
                                tiemAdapter.setAnimationEnable(true);
                                tiemAdapter.addChildClickViewIds(R.id.copyImg);
                                tiemAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                                    @Override
                                    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                                        if (view.getId() == R.id.copyImg) {
                                            // The adapter position is used as the index into
                                            // detailList, since no header is added to this list.
                                            CopyButtonLibrary copyButtonLibrary = new CopyButtonLibrary(GoodsActivity.this, ((SelectModel) GoodsActivity.getDetailList(GoodsActivity.this).get(position)).getValue());
                                            copyButtonLibrary.gotoCopy();
                                            Toast.makeText(GoodsActivity.this, getString(R.string.copy_successful), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                costList.setAdapter(tiemAdapter);
                                tiemAdapter.notifyDataSetChanged();
                                TextView textView = (TextView) v.findViewById(R.id.closechengjiaojia);
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.doDismiss();
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                            .setFullScreen(true)
                            .setAlign(BaseDialog.ALIGN.BOTTOM);
                } else {

                    if (this.goodsInfo.getInt("goods_com_id") != Application.getInstance().getComId() && Application.getInstance().getComId() > 0 && Application.getInstance().getRoleType() == AppConfig.AGENT_ROLE_ID
                            && (Application.getInstance().getComId() == this.goodsInfo.getInt("agents_com_id") || this.goodsInfo.getInt("goods_com_id") != Application.getInstance().getComId() && (this.goodsInfo.getInt("agent_com_id") == 1 || this.goodsInfo.getInt("agents_com_id") == 1) || this.goodsInfo.getInt("agent_com_id") != 1 && this.goodsInfo.getInt("agents_com_id") != 1 && this.goodsInfo.getInt("agent_com_id") != Application.getInstance().getComId() && this.goodsInfo.getInt("agents_com_id") != Application.getInstance().getComId())
                            && Application.getInstance().hasPermission("show_agent_cost_price") && Application.getInstance().getCustomType() != AppConfig.FULL_PERMISSION_FLAG) {

                        CustomDialog.show(this, R.layout.dialog_goods_cost_company_dl_tc_box, new CustomDialog.OnBindView() {
                            @Override
                            public void onBind(CustomDialog dialog, View v) {
                                try {
                                    RecyclerView costList = (RecyclerView) v.findViewById(R.id.costListRecyclerview);
                                    SiteAdapter tiemAdapter = new SiteAdapter(GoodsActivity.this, GoodsActivity.getDetailList(GoodsActivity.this));

                                    costList.setLayoutManager(new LinearLayoutManager(GoodsActivity.this));
                                    tiemAdapter.setAnimationEnable(true);
                                    costList.setAdapter(tiemAdapter);
                                    tiemAdapter.notifyDataSetChanged();
                                    TextView textView = (TextView) v.findViewById(R.id.closechengjiaojia);
                                    textView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.doDismiss();
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                                .setFullScreen(true)
                                .setAlign(BaseDialog.ALIGN.BOTTOM);
                    } else {
                        if (merchantComId == Application.getInstance().getComId()) {
                            CustomDialog.show(this, R.layout.dialog_goods_cost_company_tc_box, new CustomDialog.OnBindView() {
                                @Override
                                public void onBind(CustomDialog dialog, View v) {
                                    try {
                                        RecyclerView costList = (RecyclerView) v.findViewById(R.id.costListRecyclerview);
                                        SiteAdapter tiemAdapter = new SiteAdapter(GoodsActivity.this, GoodsActivity.getDetailList(GoodsActivity.this));

                                        costList.setLayoutManager(new LinearLayoutManager(GoodsActivity.this));
                                        tiemAdapter.setAnimationEnable(true);
                                        costList.setAdapter(tiemAdapter);
                                        tiemAdapter.notifyDataSetChanged();
                                        TextView textView = (TextView) v.findViewById(R.id.closechengjiaojia);
                                        textView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.doDismiss();
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                                    .setFullScreen(true)
                                    .setAlign(BaseDialog.ALIGN.BOTTOM);
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the share container and restores the title bar. shareInProgress stays true, so the
     * next share reuses the existing fragment.
     */
    public void gone_share_close_box(View v) {
        binding.shareContainerBox.setVisibility(View.GONE);
        binding.titleBar.setVisibility(View.VISIBLE);
    }

    public void gone_cart_close_box(View v) {
    }

    /**
     * Hides the spec panel and restores the title bar. specDialogShown stays true, so the next
     * call reuses the existing fragment.
     */
    public void goneFrameLayout(View v) {
        binding.cartFrameLayout.setVisibility(View.GONE);
        binding.titleBar.setVisibility(View.VISIBLE);
    }

    //选择规格后加入购物车
    public void onCartConfirmed(int goodsNum, Double goodsWeight, int specId, ArrayList<Integer> specIds, String specTitle) {
        try {
            binding.cartFrameLayout.setVisibility(View.GONE);
            binding.titleBar.setVisibility(View.VISIBLE);
            if (goodsNum > 0) {
                checkCartAndAdd(goodsNum, goodsWeight, cartType, specId, specIds, specTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class SoftKeyboardCallback implements SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

        @Override
        public void keyBoardHide(int height) {

        }

        @Override
        public void keyBoardShow(int height) {

        }
    }

}
