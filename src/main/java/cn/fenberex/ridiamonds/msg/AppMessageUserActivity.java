/*
 * Runs a one-to-one chat screen that shows a conversation with one peer and sends text, image and
 * shared-item messages through the application's socket. Start-up reads one page from the local
 * store on a worker thread. MessageListUpdateTask then asks the message API for the top list
 * (code14) and the bottom list (code12), and MessageApiCallback merges each response into
 * messageList. Outgoing rows are shown at once with a random tag id and are later matched by that
 * tag to upload results or to "messageResponse" broadcasts. A 5-second heartbeat and a local
 * broadcast receiver keep the socket and the chat-target fields current.
 */
package cn.fenberex.ridiamonds.msg;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyMsgUserToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.customer.CustomerInfoActivity;
import cn.fenberex.ridiamonds.goods.GoodsActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.myapp.ServiceAdviserActivity;
import cn.fenberex.ridiamonds.trading.ToReportActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.ShareDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;

import app.adapter.EmojiAdapter;
import app.adapter.MessageAdapter2;
import app.api.NetworkManager;
import app.common.constant.AppConfig;
import app.cache.DbManager;
import app.cache.UserMessageRepository;
import app.entity.Record;
import app.loader.EmojiLoader;
import app.engine.ImageEngineFactory;
import app.common.model.EmojiItem;
import cn.fenberex.ridiamonds.model.UserParameterEntityModel;
import ui.PaddedImageSpan;
import app.log.DensityUtil;
import app.log.RemoteLog;
import app.log.ValidatorUtil;
import app.util.Counter;
import app.util.DateUtil;
import app.util.GlideUrlUtils;
import app.util.StatusBarHelper;

import com.bumptech.glide.RequestBuilder;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * messageList backs the adapter, and the adapter also carries one header view. List index i
 * therefore sits at adapter position i + 1, which is why inserts notify position size() and
 * scrolls to the end use size() rather than size() - 1.
 */
public class AppMessageUserActivity extends UserBaseActivity implements View.OnClickListener {
    public TextView loadMoreText;
    public LinearLayoutManager messageLayoutManager;
    public Button sendButton;
    public EditText messageInput;
    public RelativeLayout toolsBox;
    public RelativeLayout toolsBackgroundBox;
    public RelativeLayout msgSendBody;
    public RelativeLayout barrierView;
    public ImageView pendingSendImage;
    public RecyclerView emojiRecyclerView;
    public EmojiAdapter emojiAdapter;
    public GridLayoutManager emojiLayoutManager;
    public int screenWidth;
    public boolean topListEnded;
    public MyMsgUserToolbar toolbar;
    public IntentFilter intentFilter;
    public MessageBroadcastReceiver messageReceiver;
    public LocalBroadcastManager broadcastManager;
    public boolean imageScrollPending;
    public LinearLayout pendingSendLayout;
    public LinearLayout webStatusLayout;
    public boolean weChatStyle;
    public RecyclerView messageRecyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ActivityResultLauncher<Intent> imagePickerLauncher;
    public MessageAdapter2 messageAdapter;
    /**
     * getApiBaseUrl returns testApiBaseUrl when Application.debugMode is set and apiBaseUrl
     * otherwise, and both start from the same configured message URL.
     */
    public String apiBaseUrl = AppConfig.getInstance().messageUrl;
    public String testApiBaseUrl = AppConfig.getInstance().messageUrl;
    /**
     * bottomPager pages the bottom list in 20s, localPager pages the local store in 20s and
     * topPager pages the top list in 100s, read back through getMax. The load code treats a count
     * of 1 as the first page of each.
     */
    public Counter bottomPager = new Counter(20);
    public Counter localPager = new Counter(20);
    public Counter topPager = new Counter(100);
    /**
     * uiHandler carries the tasks that worker threads post back, together with the delayed
     * scrolls. refreshHandler carries only the heartbeat, so the receiver can cancel and restart
     * the heartbeat without dropping pending UI work.
     */
    public UserBaseActivity.ContextHandler uiHandler = new UserBaseActivity.ContextHandler(Looper.myLooper(), this);
    public UserBaseActivity.ContextHandler refreshHandler = new UserBaseActivity.ContextHandler(Looper.myLooper(), this);
    public String messageType = "";
    public int senderId = 0;
    public String messagePortrait = "";
    public String msgTitle = "";
    public int pageLength = 0;
    /**
     * The raw JSON items of every API page are appended here, starting at the array's current
     * length: with 20 items stored, a page of 5 lands at indexes 20 to 24.
     */
    public JSONArray messageJsonList = new JSONArray();
    public ArrayList<Record> messageList = new ArrayList<>();
    /**
     * Seconds since the epoch at the last heartbeat. The receiver restarts the heartbeat when more
     * than one second has passed since this value.
     */
    public long lastRefreshTime = 0L;
    public String act = "";
    /**
     * listTimeTips is the last time label seen while building rows from API pages. lastTimeTips is
     * the label of the newest row and decides whether a new outgoing or pushed row keeps its own
     * add time.
     */
    public String listTimeTips = "";
    public String lastTimeTips = "";
    public String imagePath = "";
    public boolean toolsBoxShown = false;
    public boolean emojiLoaded = false;
    public ArrayList<EmojiItem> emojiList = new ArrayList<>();
    public boolean inputFocused = false;
    public long lastMsgTime = 0L;
    public String senderImg = "";
    public String senderName = "";
    public String senderPhone = "";
    public String noteUserName = "";
    public int addressId = 0;
    /**
     * Set once the local store returns a short or empty page. After that, reloadMessages fetches
     * API pages instead of local ones.
     */
    public boolean localLoadFinished = false;
    /**
     * The highest and the lowest positive message ids seen on the first local page, sent to the
     * API as webMsgTopId and webMsgBottomId.
     */
    public int topMsgId = 0;
    public int bottomMsgId = 0;
    public UserParameterEntityModel shareInfo = new UserParameterEntityModel();
    /**
     * Counts image rows whose pictures have not yet reported a load. LoadMoreListener decrements
     * it and scrolls to the bottom once it reaches zero.
     */
    public int pendingImageCount = 0;
    public int qualification = 0;
    /**
     * Posted 5 seconds after the share card appears, so the card hides itself if the user does not
     * tap it.
     */
    public Runnable hidePendingSendRunnable = new Runnable() {
        @Override
        public void run() {
            AppMessageUserActivity.this.pendingSendLayout.setVisibility(View.GONE);
        }
    };
    /**
     * Index in messageList of the row last long-pressed, read by copyMessage and deleteMessage; -1
     * means no row has been chosen yet.
     */
    public int selectedPosition = -1;
    /**
     * The header only loads older messages when both flags are true. canLoadMore is cleared on a
     * tap and set again when a response or failure arrives, which blocks repeated taps while a
     * request is running.
     */
    public boolean hasMoreMessages = false;
    public boolean canLoadMore = true;
    /**
     * autoScrollEnabled and imagesSettled together make sure that image loads trigger one scroll
     * to the bottom per batch, not one scroll per image.
     */
    public boolean autoScrollEnabled = true;
    public boolean imagesSettled = false;
    /**
     * Guards loadInitialMessages so that only one MessageLoadThread runs at a time.
     * MessageListUpdateTask sets it back to true when it finishes.
     */
    public boolean localLoadIdle = true;
    public PictureSelectorUIStyle pictureUIStyle;
    public PictureWindowAnimationStyle windowAnimationStyle;
    public int recyclerAnimationMode;
    public Runnable refreshRunnable;

    public AppMessageUserActivity() {
        PictureMimeType.ofAll();
        this.pictureUIStyle = PictureSelectorUIStyle.ofDefaultStyle();
        this.windowAnimationStyle = PictureWindowAnimationStyle.ofDefaultWindowAnimationStyle();
        this.recyclerAnimationMode = -1;
        // The heartbeat catches every exception before rescheduling itself. One failed
        // updateWebStatus therefore never stops the 5-second loop, which runs until onDestroy
        // removes refreshHandler's callbacks.
        this.refreshRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    AppMessageUserActivity.this.lastRefreshTime = AppMessageUserActivity.this.currentTimeSeconds();
                    AppMessageUserActivity.this.updateWebStatus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppMessageUserActivity.this.scheduleRefresh();
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_message_user);
        StatusBarHelper.setLightStatusBar(this);
        Intent intent = this.getIntent();
        // The launch intent must carry extras. Each key has a default, but getExtras() returns
        // null for an intent with no extras at all, and this line would then throw.
        this.senderId = intent.getExtras().getInt("senderId", 0);
        this.messageType = intent.getExtras().getString("messageType", "");
        this.messagePortrait = intent.getExtras().getString("messagePortrait", "");
        this.msgTitle = intent.getExtras().getString("msgTitle", "");
        intent.getExtras().getString("act", "");
        String msgParameterString = intent.getExtras().getString("msgParameter", "");
        // The share payload is parsed before initView, because initView reads shareInfo.getTagType()
        // to decide whether to show the pending-send card.
        this.shareInfo.setData(msgParameterString);
        this.act = intent.getExtras().getString("act", "");
        // These application fields mark this conversation as the one on screen. onDestroy (and
        // the back arrow) clears them, and updateWebStatus writes them again on every heartbeat.
        Application.getInstance().chatTargetTag = "AppMessageUserActivity";
        Application.getInstance().chatTargetType = this.messageType;
        Application.getInstance().chatTargetId = this.senderId;
        // screenWidth must be set before the first touch, because isTouchOutsideEditText uses it
        // as the right edge of the input field.
        this.initDisplayMetrics();
        this.initView();
    }

    public void initDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;
    }

    public final void initView() {
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setLeftTitle(msgTitle);
        toolbar.setRightButton(getString(R.string.jubao));
        toolbar.setRightTextOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Application.getInstance(), ToReportActivity.class);
                // senderName and senderPhone stay empty until the first API response fills them,
                // so a report opened earlier passes "/" as to_name.
                intent.putExtra("to_name", AppMessageUserActivity.this.senderName + "/" + AppMessageUserActivity.this.senderPhone);
                startActivity(intent);
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow clears the chat-target fields itself before finishing; onDestroy
                // clears them again.
                try {
                    Application.getInstance().chatTargetId = 0;
                    Application.getInstance().chatTargetType = "";
                    Application.getInstance().chatTargetTag = "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppMessageUserActivity.this.finish();
            }
        });

        // barrierView covers the list while it loads. hideBarrierView removes it once rows arrive
        // or a message is sent, and its argument does not change what happens.
        this.barrierView = this.findViewById(R.id.initBarrierView);

        this.msgSendBody = this.findViewById(R.id.msgSendBody);

        this.webStatusLayout = this.findViewById(R.id.webStatusLay);
        this.webStatusLayout.setOnClickListener(this);
        this.pendingSendImage = this.findViewById(R.id.yourYesSendImg);
        this.pendingSendLayout = this.findViewById(R.id.yourYesSendLay);
        this.pendingSendLayout.setOnClickListener(this);
        RelativeLayout contentBody = this.findViewById(R.id.contentBody);
        this.toolsBox = this.findViewById(R.id.toolsBox);
        this.toolsBackgroundBox = this.findViewById(R.id.toolsBackgroundBox);
        this.toolsBackgroundBox.setOnClickListener(this);
        this.messageInput = this.findViewById(R.id.msgContent);
        this.messageInput.setOnClickListener(this);
        this.messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the keyboard's send key. Empty text only shows a toast, and returning
                // true in both branches stops the IME from running its own action.
                if (actionId == EditorInfo.IME_ACTION_SEND) { // 判定为点击发送按钮
                    if (AppMessageUserActivity.this.messageInput.getText().toString().isEmpty()) {

                        Toast.makeText(AppMessageUserActivity.this
                                , AppMessageUserActivity.this.getString(R.string.send_meg_data_null)
                                , Toast.LENGTH_LONG).show();
                    } else {
                        AppMessageUserActivity.this.addTextMessageItem(AppMessageUserActivity.this.messageInput.getText().toString());

                        AppMessageUserActivity.this.messageInput.setText("");
                    }

                    return true;
                }
                return false;
            }

        });
        this.messageInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 获取编辑框点击事件
        this.messageInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMessageUserActivity.this.toolsBoxShown = false;
                AppMessageUserActivity.this.inputFocused = true;
                RelativeLayout.LayoutParams paramsAmins = (RelativeLayout.LayoutParams) AppMessageUserActivity.this.toolsBox.getLayoutParams();
                paramsAmins.height = 0;
                AppMessageUserActivity.this.toolsBox.setLayoutParams(paramsAmins);
                AppMessageUserActivity.this.toolsBackgroundBox.setVisibility(View.GONE);

                AppMessageUserActivity.this.uiHandler.postDelayed(new AppMessageUserActivity.AutoScrollTask(), 500);

            }
        });
        // 获取编辑框焦点事件
        this.messageInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only the first focus collapses the panel, while inputFocused is still false.
                // Every focus change, gained or lost, schedules a scroll after 500 ms.
                if (hasFocus) {
                    if (!AppMessageUserActivity.this.inputFocused) {
                        AppMessageUserActivity.this.inputFocused = true;
                        RelativeLayout.LayoutParams paramsAmins = (RelativeLayout.LayoutParams) AppMessageUserActivity.this.toolsBox.getLayoutParams();
                        paramsAmins.height = 0;
                        AppMessageUserActivity.this.toolsBox.setLayoutParams(paramsAmins);
                        AppMessageUserActivity.this.toolsBackgroundBox.setVisibility(View.GONE);
                        AppMessageUserActivity.this.toolsBoxShown = false;
                    }
                }

                AppMessageUserActivity.this.uiHandler.postDelayed(new AppMessageUserActivity.AutoScrollTask(), 500);

            }
        });
        this.sendButton = this.findViewById(R.id.msgSendBut);
        this.sendButton.setOnClickListener(this);

        LinearLayout swipeRefreshLayoutLinearLayout = this.findViewById(R.id.swipeRefreshLayoutLinearLayout);
        this.swipeRefreshLayout = this.findViewById(R.id.swipeLayout);

        this.messageRecyclerView = (RecyclerView) this.findViewById(R.id.rv_list);
        this.messageLayoutManager = new LinearLayoutManager(this);
        this.messageRecyclerView.setLayoutManager(this.messageLayoutManager);

        this.emojiRecyclerView = this.findViewById(R.id.rv_emojiall);
        // The emoji grid shows 8 columns. Its adapter is only created on the first tap in
        // clickSelectExpression.
        this.emojiLayoutManager = new GridLayoutManager(this, 8);
        this.emojiRecyclerView.setLayoutManager(this.emojiLayoutManager);

        // The order matters here: initMessageList creates the adapter that initHeadView adds its
        // header to, and the swipe refresh calls reloadMessages, which uses that adapter.
        initMessageList();

        initHeadView();
        this.initSwipeRefresh();

        bottomPager.setCount(1);

        // The list starts empty, so this branch only runs if the view is built again for the same
        // instance.
        if (this.messageList.size() > 0) {
            this.messageList.clear();
            this.resetBottomPager();
        }

        // Starts the load chain: a local page first, then the top list and the bottom list from
        // the API.
        this.loadInitialMessages();
        this.registerTimeReceiver();
        if (!this.shareInfo.getTagType().isEmpty()) {
            // Only goods and order shares show the tap-to-send card here. An "img" share is sent
            // only when the user taps the card, through onClick.
            if (this.shareInfo.getTagType().equals("goods") || this.shareInfo.getTagType().equals("order")) {

                this.pendingSendLayout.setVisibility(View.VISIBLE);

                ((RequestBuilder) com.bumptech.glide.Glide.with(this)
                        .load(GlideUrlUtils.getImageUrl(this.shareInfo.getImg()))
                        .error(R.drawable.moren_goodsimg))
                        .into(this.pendingSendImage);

                uiHandler.postDelayed(this.hidePendingSendRunnable, 5000);
            }
        }

        // Starts the 5-second heartbeat that runs refreshRunnable.
        this.scheduleRefresh();
        // Shows the connection banner and starts or reconnects the socket when it is missing or
        // closed. This repeats updateWebStatus without its check for a signed-in user.
        if (Application.getInstance().socketService != null) {
            if (Application.getInstance().socketService.isClose()) {
                if (this.webStatusLayout != null)
                    this.webStatusLayout.setVisibility(View.VISIBLE);

                Application.getInstance().reconnectSocket();
            } else {
                if (this.webStatusLayout != null)
                    this.webStatusLayout.setVisibility(View.GONE);
            }
        } else {
            if (this.webStatusLayout != null)
                this.webStatusLayout.setVisibility(View.VISIBLE);

            Application.getInstance().startSocketIfLoggedIn();
        }
        // registerForActivityResult has to be called before the activity reaches STARTED, which is
        // why the picker launcher is registered here during onCreate rather than when the picker
        // opens.
        this.imagePickerLauncher = this.registerImagePicker();
    }

    public final void initHeadView() {
        // The header is inflated against the list's parent so that its layout params resolve, but
        // attachToRoot is false because the adapter owns the view.
        View headView = getLayoutInflater().inflate(R.layout.head_loads_view, (ViewGroup) messageRecyclerView.getParent(), false);
        this.loadMoreText = headView.findViewById(R.id.tv);
        // -723975 is a light grey text colour, used when there are no more pages. Color.BLACK
        // is used when more pages exist.
        this.loadMoreText.setTextColor(-723975);
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap only loads older messages when a page is known to remain and no load is
                // running. Clearing canLoadMore and hiding the text blocks further taps until the
                // response arrives.
                if (AppMessageUserActivity.this.canLoadMore && AppMessageUserActivity.this.hasMoreMessages) {
                    AppMessageUserActivity.this.canLoadMore = false;
                    AppMessageUserActivity.this.loadMoreText.setVisibility(View.GONE);
                    AppMessageUserActivity.this.reloadMessages();
                }
            }
        });
        messageAdapter.addHeaderView(headView);
    }

    public final void initMessageList() {
        this.messageAdapter = new MessageAdapter2(this, this.messageList, new AppMessageUserActivity.LoadMoreListener());
        this.messageAdapter.setAnimationEnable(false);
        this.messageRecyclerView.setAdapter(this.messageAdapter);
        this.messageAdapter.setOnItemLongClickListener(new com.chad.library.adapter.base.listener.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // The copy/delete menu only opens for rows with item type 1 or kind 10000 or
                // 20000.
                if (messageList.get(position).getItem_type() == 1 || messageList.get(position).getItem_type() == 1 || messageList.get(position).getKind() == 10000 || messageList.get(position).getKind() == 20000) {
                    AppMessageUserActivity.this.selectedPosition = position;
                    me.kareluo.ui.PopupMenuView optionMenu = new me.kareluo.ui.PopupMenuView(AppMessageUserActivity.this, R.layout.layout_custom_menu);
                    optionMenu.setMenuItems(Arrays.asList(new me.kareluo.ui.OptionMenu[]{new me.kareluo.ui.OptionMenu(AppMessageUserActivity.this.getString(R.string.copy)),
                            new me.kareluo.ui.OptionMenu(AppMessageUserActivity.this.getString(R.string.delete))}));
                    // The menu holds two options: position 0 copies the row and position 1 deletes
                    // it. Both act on selectedPosition, which is set just above.
                    optionMenu.setOnMenuClickListener((position1, option) -> {
                        if (position1 == 0) {
                            AppMessageUserActivity.this.copyMessage();
                        }

                        if (position1 == 1) {
                            AppMessageUserActivity.this.deleteMessage();
                        }
                        return true;
                    });

                    // The menu is anchored to the row's messagedatatext view, so every row type
                    // that passes the check above must contain that view.
                    optionMenu.show((TextView) view.findViewById(R.id.messagedatatext));
                }
                // Returning false leaves the long press unconsumed, even when the menu was shown.
                return false;
            }
        });

        this.messageAdapter.addChildClickViewIds(R.id.imgV);
        this.messageAdapter.addChildClickViewIds(R.id.portraitImg);
        this.messageAdapter.addChildClickViewIds(R.id.recommendLay);

        this.messageAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.imgV) {
                    // The image preview opens only for image kinds, 10002 for received and 20002
                    // for sent. A row with no image URL gets a toast instead.
                    if (messageList.get(position).getKind() == 20002
                            || messageList.get(position).getKind() == 10002) {

                        if (!messageList.get(position).getImg().isEmpty()) {
                            ArrayList<String> imgUrls = new ArrayList<>();
                            String src = messageList.get(position).getImg();
                            imgUrls.add(GlideUrlUtils.getImageUrl(src));

                            cc.shinichi.library.ImagePreview viewer = cc.shinichi.library.ImagePreview.getInstance();
                            viewer.setDownIconResId(R.drawable.icon_download);
                            viewer.setFolderName("MyShopImage");
                            viewer.setContext(AppMessageUserActivity.this);
                            viewer.setImageList(imgUrls);
                            viewer.start();

                        } else {
                            Toast.makeText(AppMessageUserActivity.this, AppMessageUserActivity.this.getString(R.string.img_is_null), Toast.LENGTH_SHORT).show();
                        }

                    }
                }

                if (view.getId() == R.id.portraitImg) {
                    // Tapping your own portrait does nothing. For the peer's portrait, a positive
                    // permission flag together with the addressId from the API opens the customer
                    // screen (request 114), and anything else opens the adviser screen.
                    if (messageList.get(position).getOffset() != Application.getInstance().getUserId()) {
                        if (Application.getInstance().getPermissionFlag() > 0 && addressId > 0) {
                            Intent intent = new Intent(AppMessageUserActivity.this, CustomerInfoActivity.class);
                            intent.putExtra("address_id", addressId);
                            AppMessageUserActivity.this.startActivityForResult(intent, 114);
                        } else {
                            Intent intent = new Intent(AppMessageUserActivity.this, ServiceAdviserActivity.class);
                            intent.putExtra("goods_id", 0);
                            intent.putExtra("com_id", 0);
                            intent.putExtra("msgParameter", "");
                            AppMessageUserActivity.this.startActivity(intent);
                        }
                    }
                }

                if (view.getId() == R.id.recommendLay) {
                    try {
                        // The recommend card only opens the goods screen for item types 22 and 23
                        // whose tag type is "goods" and whose goods id is positive. Any exception
                        // here is only printed.
                        if (messageList.get(position).getItem_type() == 23 || messageList.get(position).getItem_type() == 22) {
                            if (messageList.get(position).getGoodsId() > 0 && messageList.get(position).getTagType().equals("goods")) {
                                Intent intent = new Intent(Application.getInstance(), GoodsActivity.class);
                                intent.putExtra("id", messageList.get(position).getGoodsId());
                                AppMessageUserActivity.this.startActivity(intent);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        this.messageAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    public final void showMessageDialog(String title, String msg) {
        // Shows msg in a light iOS-style dialog with OK and Cancel buttons. Both handlers return
        // false and run no other code.
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(this.getString(R.string.data_wenxintishi))
                .setMessage(msg)
                .setOkButton(this.getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                })
                .setCancelButton(this.getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                })
                .show();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        // The chat-target fields are cleared first, outside the try, so later failures cannot
        // leave this conversation marked as the one on screen.
        Application.getInstance().chatTargetId = 0;
        Application.getInstance().chatTargetType = "";
        Application.getInstance().chatTargetTag = "";
        try {
            // Rows with a null or zero local id have not been stored yet. These include every
            // outgoing row and every row built from API or pushed data, since those set local id
            // 0.
            List<Record> tmpList = new ArrayList<Record>();
            if (this.messageList.size() > 0) {
                for (int i = 0; i < this.messageList.size(); i++) {
                    if (this.messageList.get(i).getLocalId() == null || this.messageList.get(i).getLocalId() == 0) {
                        tmpList.add(this.messageList.get(i));
                    }
                }
            }
            Application.getInstance().saveRecordsAsync(this.senderId, tmpList);
            if (this.messageList.size() > 0) {
                // The portrait is sent only when the API returned a different image from the one
                // given at launch; otherwise an empty string goes out. The same comparison updates
                // msgTitle for the broadcast.
                String portrait = "";
                if (!this.senderImg.isEmpty()) {
                    if (!this.senderImg.equals(this.messagePortrait)) {
                        this.messagePortrait = this.senderImg;
                        portrait = this.senderImg;
                    }
                }

                if (!this.senderName.isEmpty()) {
                    if (!this.senderName.equals(this.msgTitle)) {
                        this.msgTitle = this.senderName;
                    }
                }

                // Sends the conversation's last row text and lastMsgTime as an "editMsgItemData"
                // broadcast.
                this.broadcastEditMessageItem(this.lastMsgTime, this.messageList.get(this.messageList.size() - 1).getSubtitle(), portrait);
            }

            Application.getInstance().sendReadReceipt(this.messageType, this.senderId);

            // Removing every callback stops the heartbeat and any pending scroll or upload-result
            // task before the activity goes. Everything sits in one try, so a failure earlier
            // skips the unregister below.
            if (this.uiHandler != null) {
                this.uiHandler.removeCallbacksAndMessages(null);
            }
            if (this.refreshHandler != null) {
                this.refreshHandler.removeCallbacksAndMessages(null);
            }
            this.broadcastManager.unregisterReceiver(this.messageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Turns off the adapter's load-more module. It then pages further back from the API once the
     * local store is used up, or otherwise reads the next local page.
     */
    public final void reloadMessages() {
        messageAdapter.getLoadMoreModule().setEnableLoadMore(false);
        if (localLoadFinished) {
            loadBottomMessages(bottomPager.getCount());
        } else {
            loadInitialMessages();
        }
    }

    public final void initSwipeRefresh() {
        this.swipeRefreshLayout.setColorSchemeColors(Color.rgb(250, 200, 50));
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AppMessageUserActivity.this.reloadMessages();
            }
        });
    }

    /**
     * Counts a touch as inside the field when it lies right of the field's left edge and left of
     * the screen edge, and between its top and 8 px below its bottom. For a field at top 1500 with
     * height 100, y 1605 is inside and y 1610 is outside. A null or non-EditText focus counts as
     * inside.
     */
    public boolean isTouchOutsideEditText(View view, MotionEvent ev) {
        if (view != null && (view instanceof EditText)) {
            int[] location = new int[]{0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1];
            int bottom = top + view.getHeight() + 8;
            return !(ev.getX() > left && ev.getX() < this.screenWidth
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    public final int getCursorPosition(EditText view) {
        return view.getSelectionStart();
    }

    /**
     * Whole seconds since the epoch, truncated. Add times and tag ids use this same unit.
     */
    public final long currentTimeSeconds() {
        return new Date().getTime() / 1000L;
    }

    /**
     * Scales the two axes separately, so the aspect ratio can change. A 64x64 bitmap asked for
     * 48x48 gets scale 0.75 on both axes. A null input returns null.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    public final String getApiBaseUrl() {
        return Application.debugMode ? this.testApiBaseUrl : this.apiBaseUrl;
    }

    /**
     * Stops the refresh spinner and redraws the whole list. Unlike the two methods below, it does
     * not advance its pager, so callers increment bottomPager themselves.
     */
    public final void resetBottomPager() {
        this.swipeRefreshLayout.setRefreshing(false);
        int page = this.messageList.size() % this.bottomPager.getMax();
        this.messageAdapter.notifyDataSetChanged();
    }

    /**
     * Advancing localPager here is what makes the next MessageLoadThread read the following local
     * page.
     */
    public final void resetRefreshPager() {
        this.swipeRefreshLayout.setRefreshing(false);
        int page = this.messageList.size() % this.localPager.getMax();
        this.localPager.increment();
        this.messageAdapter.notifyDataSetChanged();
    }

    /**
     * Advances topPager after each top-list page; the callback then also sets the count explicitly
     * when it asks for more.
     */
    public final void resetTopPager() {
        this.swipeRefreshLayout.setRefreshing(false);
        int page = this.messageList.size() % this.topPager.getMax();
        this.topPager.increment();
        this.messageAdapter.notifyDataSetChanged();
    }

    /**
     * Takes an adapter position, so callers pass the list index plus one to allow for the header.
     */
    public final void notifyItemChangedAt(int position) {
        this.messageAdapter.notifyItemChanged(position);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The emoji adapter is built once, on the first call. Later calls only toggle the tools panel
     * and schedule a scroll.
     */
    public void clickSelectExpression(View view) {
        if (!emojiLoaded) {
            // Emoji bitmaps are scaled to 16 dp square before they go into the span, whatever size
            // the resource has.
            final int emojiSize = DensityUtil.dp2px(this, 16.0F);
            this.emojiLoaded = true;
            this.emojiList = EmojiLoader.getEmojiList();
            this.emojiAdapter = new EmojiAdapter(this, emojiList);
            this.emojiAdapter.setAnimationEnable(false);
            this.emojiRecyclerView.setAdapter(this.emojiAdapter);
            //显示表情
            this.emojiAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                    SpannableString string = new SpannableString(emojiList.get(position).getKey());
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), emojiList.get(position).getResId());
                    bitmap = scaleBitmap(bitmap, emojiSize, emojiSize);
                    // The span covers the whole emoji key, so the text keeps the key characters
                    // while the field shows the bitmap in their place.
                    string.setSpan(new PaddedImageSpan(AppMessageUserActivity.this, bitmap), 0, emojiList.get(position).getKey().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    insertEmoji(string);
                }
            });

        }

        // Shows the panel if it is hidden and hides it if it is shown, based on toolsBoxShown.
        if (!toolsBoxShown) { //若工具箱原先是隐藏的，那么显示出来
            showToolsBox();
        } else {
            hideToolsBox();
        }
        uiHandler.postDelayed(new AppMessageUserActivity.AutoScrollTask(), 500);

    }

    public void clickSelectMores(View view) {
        // The dialog offers one item, images, so index 0 is the only choice that does anything.
        List<ShareDialog.Item> shareItems = new ArrayList<>();
        shareItems.add(new ShareDialog.Item(this, R.drawable.user_msg_img, this.getString(R.string.images)));

        ShareDialog.build(AppMessageUserActivity.this)
                .setOnItemClickListener(new ShareDialog.OnItemClickListener() {
                    @Override
                    public boolean onClick(ShareDialog baseDialog, int index, ShareDialog.Item item) {
                        if (index == 0) {
                            try {
                                // The picker language is 2 when the app language is "en" and 0
                                // otherwise.
                                int language = Application.getInstance().language.equals("en") ? 2 : 0;
                                // Sets up the picker for exactly one image, no video or gif,
                                // camera allowed, no cropping, and compression at quality 80 for
                                // files of 100 kB and up. The result goes to the launcher
                                // registered in initView.
                                PictureSelector.create(AppMessageUserActivity.this)
                                        .openGallery(PictureMimeType.ofImage())
                                        .imageEngine(ImageEngineFactory.createEngine())
                                        .setPictureUIStyle(pictureUIStyle)
                                        .setPictureWindowAnimationStyle(windowAnimationStyle)
                                        .isWeChatStyle(weChatStyle)
                                        .isUseCustomCamera(true)
                                        .setLanguage(language)
                                        .isPageStrategy(false)
                                        .setRecyclerAnimationMode(recyclerAnimationMode)
                                        .isWithVideoImage(false)
                                        .isMaxSelectEnabledMask(true)
                                        .setCustomCameraFeatures(259)
                                        .setCaptureLoadingColor(ContextCompat.getColor(AppMessageUserActivity.this, R.color.app_color_blue))
                                        .maxSelectNum(1)// 最大图片选择数量
                                        .minSelectNum(1)// 最小选择数量
                                        .maxVideoSelectNum(1)
                                        .imageSpanCount(5)// 每行显示个数 int
                                        .isReturnEmpty(false)
                                        .closeAndroidQChangeWH(true)
                                        .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                                        .isAndroidQTransform(true)
                                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                        .isOriginalImageControl(true)
                                        .isDisplayOriginalSize(true)
                                        .isEditorImage(false)
                                        .selectionMode(1)// 多选 or 单选 int
                                        .isSingleDirectReturn(true)
                                        .isPreviewImage(true)
                                        .isPreviewVideo(false)
                                        .isEnablePreviewAudio(false) // 是否可播放音频   boolean
                                        .isCamera(true) // 是否显示拍照按钮 boolean
                                        .isZoomAnim(true)
                                        .setCameraImageFormat(".jpeg")// 拍照保存图片格式后缀
                                        .isEnableCrop(false) // 是否裁剪  boolean
                                        .isCompress(true) // 是否压缩 boolean
                                        .compressQuality(80) // 图片压缩后输出质量 int
                                        .synOrAsy(false)
                                        .hideBottomControls(true)
                                        .isGif(false) // 是否显示gif图片 boolean
                                        .freeStyleCropEnabled(false) // 裁剪框是否可拖拽 boolean
                                        .isCropDragSmoothToCenter(true)
                                        .circleDimmedLayer(false) // 是否圆形裁剪 boolean
                                        .minimumCompressSize(100) // 小于100kB的图片不压缩
                                        .forResult(AppMessageUserActivity.this.imagePickerLauncher);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        // Returning false for every item leaves the dialog's own handling of the
                        // tap unchanged.
                        return false;
                    }
                }).setStyle(DialogSettings.STYLE.STYLE_MATERIAL)
                .setTitle("_")
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.white).setFontSize(1))
                .setItems(shareItems)
                .show();
    }

    public class AutoScrollTask implements Runnable {
        @Override
        public void run() {

            // Only the bottom margin in the params object changes; the params are not applied
            // again here. The layout listener below removes itself on its first call.
            RelativeLayout.LayoutParams paramsAmins = (RelativeLayout.LayoutParams) AppMessageUserActivity.this.toolsBox.getLayoutParams();
            paramsAmins.bottomMargin = 0;
            AppMessageUserActivity.this.toolsBox.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            AppMessageUserActivity.this.toolsBox.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });

            RecyclerView.LayoutManager layoutManager = AppMessageUserActivity.this.messageRecyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                // Scrolls to the end unless the last fully visible position plus one equals the
                // number of child views and the first fully visible position is 0. Both branches
                // hide the barrier 600 ms later.
                boolean scrollDown = linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1 != AppMessageUserActivity.this.messageRecyclerView.getChildCount()
                        || linearLayoutManager.findFirstCompletelyVisibleItemPosition() != 0;

                if (scrollDown) {
                    AppMessageUserActivity.this.messageRecyclerView.scrollToPosition(AppMessageUserActivity.this.messageList.size());
                    AppMessageUserActivity.this.uiHandler.postDelayed(new AppMessageUserActivity.ScrollTaskHolder(), 600);
                } else {
                    AppMessageUserActivity.this.uiHandler.postDelayed(new AppMessageUserActivity.ScrollTaskHolder(), 600);
                }
            }
            // Turns automatic scrolling back on, so the next batch of image loads can scroll to
            // the bottom once.
            AppMessageUserActivity.this.autoScrollEnabled = true;
        }
    }

    public class ScrollTaskHolder implements Runnable {
        @Override
        public void run() {
            // Removes the loading cover once a scroll has had time to settle.
            hideBarrierView(4);
        }
    }

    public final void insertEmoji(SpannableString str) {

        // Inserts at the selection start, so the emoji goes in at the cursor rather than at the
        // end of the text.
        this.messageInput.getText().insert(this.getCursorPosition(this.messageInput), str);
    }

    public final void hideToolsBox() {
        RelativeLayout.LayoutParams paramsAmins = (RelativeLayout.LayoutParams) this.toolsBox.getLayoutParams();
        // The flag changes at once, before the 100 ms animation brings the panel height down from
        // 200 dp to 0, so a second tap during the animation already sees the panel as hidden.
        this.toolsBoxShown = false;

        ValueAnimator va = ValueAnimator.ofInt(200, 0);
        va.setDuration(100);
        va.setRepeatCount(0);
        va.setRepeatMode(ValueAnimator.RESTART);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (Integer) animation.getAnimatedValue();
                // Each frame turns the animated value from dp to pixels before applying it. At the
                // midpoint of the hide animation, 100 becomes dp2px(100).
                paramsAmins.height = DensityUtil.dp2px(AppMessageUserActivity.this, height);
                AppMessageUserActivity.this.toolsBox.setLayoutParams(paramsAmins);
            }
        });

        va.start();
        this.toolsBackgroundBox.setVisibility(View.GONE);
    }

    public final void showToolsBox() {
        RelativeLayout.LayoutParams paramsAmins = (RelativeLayout.LayoutParams) this.toolsBox.getLayoutParams();
        this.toolsBoxShown = true;

        // The panel grows from 0 to 200 dp over 200 ms. The backdrop gets a bottom margin of 260
        // dp, which leaves the panel and the input row uncovered.
        ValueAnimator va = ValueAnimator.ofInt(0, 200);
        va.setDuration(200);
        va.setRepeatCount(0);
        va.setRepeatMode(ValueAnimator.RESTART);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (Integer) animation.getAnimatedValue();
                paramsAmins.height = DensityUtil.dp2px(AppMessageUserActivity.this, height);
                AppMessageUserActivity.this.toolsBox.setLayoutParams(paramsAmins);

            }
        });

        va.start();

        RelativeLayout.LayoutParams backdropParams = (RelativeLayout.LayoutParams) this.toolsBackgroundBox.getLayoutParams();
        backdropParams.bottomMargin = DensityUtil.dp2px(this, 260.0F);
        this.toolsBackgroundBox.setLayoutParams(backdropParams);
        this.toolsBackgroundBox.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press outside the focused EditText hides the keyboard, then makes the input focusable
        // again and requests focus from touch. Presses inside the field pass through unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = this.getCurrentFocus();
            if (this.isTouchOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    this.messageInput.setClickable(true);
                    this.messageInput.setFocusable(true);
                    this.messageInput.setFocusableInTouchMode(true);
                    this.messageInput.requestFocusFromTouch();
                }
            }

            return super.dispatchTouchEvent(ev);
        } else {
            // Events other than presses go straight to the window and then to onTouchEvent.
            return this.getWindow().superDispatchTouchEvent(ev) || this.onTouchEvent(ev);
        }
    }

    public final void scrollToBottomDelayed() {
        // Posted on the RecyclerView, so it runs after the view's pending layout, 450 ms later.
        this.messageRecyclerView.postDelayed(new AppMessageUserActivity.AutoScrollTask(), 450);
    }

    public final void scheduleRefresh() {
        // Each call posts one more heartbeat. The receiver removes refreshHandler's callbacks
        // before calling this, so restarts do not stack up.
        refreshHandler.postDelayed(refreshRunnable, 5000);
    }

    /**
     * Nothing is sent for an empty list. Any JSON or broadcast failure is swallowed.
     */
    public final void broadcastEditMessageItem(long m_add_time, String messageContent, String portrait) {
        try {
            if (this.messageList.size() > 0) {
                // The same action string that registerTimeReceiver listens for, with an IntentType
                // of "editMsgItemData" that this activity's receiver does not handle.
                Intent intent = new Intent("com.example.broadcasttest.LOCAL_BROADCAST");
                intent.putExtra("IntentType", "editMsgItemData");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_name", this.msgTitle);
                jsonObject.put("user_img", portrait);
                jsonObject.put("to_id", this.senderId);
                jsonObject.put("add_time", m_add_time);
                jsonObject.put("messageContent", messageContent);
                jsonObject.put("messageType", this.messageType);
                intent.putExtra("messageBody", jsonObject.toString());
                this.broadcastManager.sendBroadcast(intent);
            }
        } catch (Exception e) {
        }
    }

    public final void addImageMessageItem(String filePath, int sendType) {
        // Builds an outgoing image row (kind 20002, item type 2) that shows the local file until
        // the upload result replaces it with server URLs.
        this.hideBarrierView(3);
        Record record = new Record();
        record.setSubtitle(this.getString(R.string.images_titles));
        record.setMsgId(0);
        record.setParameter("");
        record.setGoodsId(0);
        record.setTagType("");
        record.setReceiverId(this.senderId);
        record.setSenderId(Application.getInstance().getUserId());
        record.setKind(20002);
        record.setItem_type(2);
        record.setReadStatus(0);
        record.setPortrait(Application.userPortrait);
        record.setLocalPath(filePath);
        record.setUrl("");
        // The tag id joins the current seconds with a random number from 1 to 999, as text: at
        // second 5000 with a draw of 42 it is "500042". Upload results and socket echoes find the
        // row again through this tag.
        long nowTime = (new Date()).getTime();
        int angle = (int) (Math.random() * 999D + 1D);
        record.setTagId(String.valueOf(nowTime / 1000L) + String.valueOf(angle));//message tag
        String msgTimeTips = DateUtil.formatTimeOrDate(nowTime / 1000L);
        record.setAddTime(nowTime / 1000L);
        // If the new row's time label equals the newest row's label, its add time is set to 0 and
        // lastTimeTips stays the same; otherwise the row keeps its time and the label moves on.
        if (this.lastTimeTips.equals(msgTimeTips) && !this.lastTimeTips.isEmpty()) {
            record.setAddTime(0L);
        } else {
            lastTimeTips = msgTimeTips;
        }

        this.messageList.add(record);
        // Because of the header, the new row at index size() - 1 sits at adapter position size().
        this.messageAdapter.notifyItemInserted(this.messageList.size());
        int lastVisibleItem = this.messageLayoutManager.findLastVisibleItemPosition();
        // Scrolls to the new row only if the user was already near the end. With 10 rows before
        // the add, a last visible position of 9, 10 or 11 counts as near.
        if (lastVisibleItem == this.messageList.size() - 1
                || lastVisibleItem == this.messageList.size() - 2
                || lastVisibleItem == this.messageList.size()) {
            this.messageRecyclerView.scrollToPosition(this.messageList.size());
        }
        // Resets the image-load bookkeeping so that loading this one picture triggers a single
        // scroll to the bottom.
        pendingImageCount = 1;
        imagesSettled = false;
        autoScrollEnabled = true;
        this.imagePath = filePath;
        // The upload thread reads the file through the imagePath field set just above, and uses
        // the tag to find this row again.
        new ImageUploadThread(sendType, record.getTagId()).start();
    }

    public final void addRecommendMessageItem() {
        // Builds an outgoing recommend row (item type 23, kind 20023) from the shared goods or
        // order, and sends the share's serialized form as a "recommend" frame.
        this.hideBarrierView(1);
        Record record = new Record();
        record.setSubtitle(this.shareInfo.getTitle());
        record.setCountry(this.shareInfo.getTitle());
        record.setInfoTitle(this.shareInfo.getTitleInfo());
        record.setMsgId(0);
        record.setParameter("");
        record.setImg(this.shareInfo.getImg());
        record.setGoodsId(this.shareInfo.getTagId());
        record.setTagType(this.shareInfo.getTagType());
        record.setReceiverId(this.senderId);
        record.setSenderId(Application.getInstance().getUserId());
        record.setItem_type(23);
        record.setKind(20023);
        record.setReadStatus(0);
        record.setPortrait(Application.userPortrait);
        record.setUrl(this.shareInfo.getUrl());
        long nowTime = (new Date()).getTime();
        int angle = (int) (Math.random() * 999D + 1D);
        record.setTagId(String.valueOf(nowTime / 1000L) + String.valueOf(angle));//message tag
        String msgTimeTips = DateUtil.formatTimeOrDate(nowTime / 1000L);
        record.setAddTime(nowTime / 1000L);
        if (this.lastTimeTips.equals(msgTimeTips) && !this.lastTimeTips.isEmpty()) {
            record.setAddTime(0L);
        } else {
            lastTimeTips = msgTimeTips;
        }

        this.messageList.add(record);
        this.messageAdapter.notifyItemInserted(this.messageList.size());
        int lastVisibleItem = this.messageLayoutManager.findLastVisibleItemPosition();
        if (lastVisibleItem == this.messageList.size() - 1
                || lastVisibleItem == this.messageList.size() - 2
                || lastVisibleItem == this.messageList.size()) {
            this.messageRecyclerView.scrollToPosition(this.messageList.size());
        }
        this.sendTypedMessage("recommend", this.shareInfo.getToString(), "", "", record.getTagId());
    }

    public final void loadInitialMessages() {
        // Only one local load runs at a time. Calls made while a load is in progress are dropped,
        // not queued.
        if (localLoadIdle) {
            localLoadIdle = false;
            new MessageLoadThread().start();
        }
    }

    /**
     * Builds one socket frame for the peer and hands it to the application. A false return shows
     * an error toast. JSON errors are swallowed, so the row stays in the list either way.
     */
    public final void sendTypedMessage(String msgType, String msgContent, String img, String imgThumb, String tag_id) {
        try {
            JSONObject frame = new JSONObject();
            frame.put("type", msgType);
            frame.put("user_id", Application.getInstance().getUserId());
            frame.put("to_id", this.senderId);
            // sender_name uses noteUserName, which stays empty until an API response sets it.
            frame.put("sender_name", this.noteUserName);
            frame.put("message", msgContent);
            frame.put("img", img);//img
            frame.put("imgThumb", imgThumb);//imgThumb
            frame.put("tag_id", tag_id);

            frame.put("openkey", AppConfig.getInstance().appKeyPrimary);
            frame.put("open_id", Application.openId);
            frame.put("u_id", Application.getInstance().uniqueId);

            boolean sendSuccess = Application.getInstance().sendOrQueueMessage(frame.toString());
            if (!sendSuccess) {
                Toast.makeText(this, this.getString(R.string.send_meg_data_error), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
    }

    public final void loadTopMessages() {
        // Requests a page of 100 newer messages above topMsgId; the response comes back to
        // MessageApiCallback under code14.
        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("MessageType", String.valueOf(this.messageType));
        jsonParams.put("pageLength", String.valueOf(this.pageLength));
        jsonParams.put("msgType", this.messageType);
        jsonParams.put("msgSenderId", this.senderId);
        jsonParams.put("webMsgTopId", this.topMsgId);
        jsonParams.put("msgReceiverId", Application.getInstance().getUserId());
        jsonParams.put("isDebug", Application.debugMode);
        jsonParams.put("page", String.valueOf(this.topPager.getCount()));
        jsonParams.put("pageSize", String.valueOf(this.topPager.getMax()));
        this.requestNetworkOnly(NetworkManager.code14, this.getApiBaseUrl() + "user/appmessage/user_top_list", jsonParams, new MessageApiCallback());
    }

    public final void loadBottomMessages(int page) {
        // Requests a page of older messages below bottomMsgId under code12. The page number sent
        // comes from bottomPager, not from the argument.
        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("MessageType", String.valueOf(this.messageType));
        jsonParams.put("pageLength", String.valueOf(this.pageLength));
        jsonParams.put("msgType", this.messageType);
        jsonParams.put("msgSenderId", this.senderId);
        jsonParams.put("webMsgBottomId", bottomMsgId);
        jsonParams.put("msgReceiverId", Application.getInstance().getUserId());
        jsonParams.put("isDebug", Application.debugMode);
        jsonParams.put("page", String.valueOf(this.bottomPager.getCount()));
        this.requestNetworkOnly(NetworkManager.code12, this.getApiBaseUrl() + "user/appmessage/user", jsonParams, new MessageApiCallback());
    }

    public final void updateWebStatus() {
        // Run by every heartbeat. It marks this conversation as on screen again, and for a
        // signed-in user shows the banner and starts or reconnects a missing or closed socket, or
        // hides the banner when the socket is open.
        Application.getInstance().chatTargetTag = "AppMessageUserActivity";
        Application.getInstance().chatTargetType = this.messageType;
        Application.getInstance().chatTargetId = this.senderId;
        if (Application.getInstance().getUserId() > 0) {
            if (Application.getInstance().socketService != null) {
                if (Application.getInstance().socketService.isClose()) {
                    if (webStatusLayout != null)
                        webStatusLayout.setVisibility(View.VISIBLE);

                    Application.getInstance().reconnectSocket();
                } else {
                    if (webStatusLayout != null)
                        webStatusLayout.setVisibility(View.GONE);
                }
            } else {
                if (webStatusLayout != null)
                    webStatusLayout.setVisibility(View.VISIBLE);

                Application.getInstance().startSocketIfLoggedIn();
            }
        }
    }

    public final void finishRefresh() {
        // Stops the spinner and tells the load-more module that no further pages exist.
        this.swipeRefreshLayout.setRefreshing(false);

        this.messageAdapter.getLoadMoreModule().loadMoreEnd();
    }

    public final void hideBarrierView(int msgType) {
        // The argument does not affect the result: the cover is simply hidden if it is visible.
        if (this.barrierView.getVisibility() == View.VISIBLE) {
            this.barrierView.setVisibility(View.GONE);
        }
    }

    public final void copyMessage() {
        // Copies only non-empty text. An image row copies its placeholder subtitle.
        if (this.selectedPosition >= 0) {
            if (!this.messageList.get(this.selectedPosition).getSubtitle().isEmpty()) {
                ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("text", this.messageList.get(this.selectedPosition).getSubtitle()));
                Toast.makeText(this, this.getString(R.string.copy_successful), Toast.LENGTH_SHORT).show();
            }
        }
    }


    public final void deleteMessage() {
        if (this.selectedPosition >= 0) {
            // Rows the server knows (message id > 0) are deleted through the API and removed when
            // the response returns their del_id. Rows without an id are removed from the list at
            // once.
            if (this.messageList.get(this.selectedPosition).getMsgId() > 0) {
                Map<String, Object> jsonParams = new HashMap<>();
                jsonParams.put("msgId", this.messageList.get(this.selectedPosition).getMsgId());
                jsonParams.put("isDebug", Application.debugMode);
                this.requestNetworkOnly(NetworkManager.code13, this.apiBaseUrl + "user/appmessage/del_item", jsonParams, new MessageApiCallback());
            } else {
                this.messageList.remove(this.selectedPosition);
                this.resetBottomPager();
            }
        }
    }

    public final void addTextMessageItem(String msgString) {//添加文字消息项
        // Builds an outgoing text row (item type 1, kind 20001), adds it to the list and sends it
        // as a "message" frame.
        this.hideBarrierView(2);

        Record record = new Record();
        record.setSubtitle(msgString);
        record.setMsgId(0);
        record.setParameter("");
        record.setGoodsId(0);
        record.setTagType("");
        record.setReceiverId(this.senderId);
        record.setSenderId(Application.getInstance().getUserId());
        record.setKind(20001);
        record.setItem_type(1);
        record.setReadStatus(0);
        record.setPortrait(Application.userPortrait);
        record.setUrl("");
        long nowTime = (new Date()).getTime();
        int angle = (int) (Math.random() * 999D + 1D);
        record.setTagId(String.valueOf(nowTime / 1000L) + String.valueOf(angle));//message tag
        String msgTimeTips = DateUtil.formatTimeOrDate(nowTime / 1000L);
        record.setAddTime(nowTime / 1000L);
        if (this.lastTimeTips.equals(msgTimeTips) && !this.lastTimeTips.isEmpty()) {
            record.setAddTime(0L);
        } else {
            lastTimeTips = msgTimeTips;
        }

        this.messageList.add(record);
        this.messageAdapter.notifyItemInserted(this.messageList.size());
        int lastVisibleItem = this.messageLayoutManager.findLastVisibleItemPosition();
        if (lastVisibleItem == this.messageList.size() - 1
                || lastVisibleItem == this.messageList.size() - 2
                || lastVisibleItem == this.messageList.size()) {
            this.messageRecyclerView.scrollToPosition(this.messageList.size());
        }
        this.sendTypedMessage("message", msgString, "", "", record.getTagId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.msgSendBut:
                if (this.messageInput.getText().toString().isEmpty()) {

                    Toast.makeText(AppMessageUserActivity.this
                            , AppMessageUserActivity.this.getString(R.string.send_meg_data_null)
                            , Toast.LENGTH_LONG).show();
                } else {
                    String msgString = this.messageInput.getText().toString();

                    // The row is added before the field is cleared, and msgString is read first,
                    // so clearing the field cannot change the text that is sent.
                    this.addTextMessageItem(msgString);

                    this.messageInput.setText("");

                    this.messageInput.setFocusable(true);
                    this.messageInput.setFocusableInTouchMode(true);
                    this.messageInput.requestFocus();
                    this.messageInput.requestFocusFromTouch();

                    // The keyboard is brought back only when the tools panel is closed, so a send
                    // made from the emoji panel keeps the panel on screen.
                    if (!this.toolsBoxShown) {
                        InputMethodManager inputManager = (InputMethodManager) this.messageInput.getContext().getSystemService(INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(this.messageInput, 0);
                    }
                }

                break;
            case R.id.msgContent:
                // Collapses the tools panel at once, with no animation, and hides the backdrop.
                RelativeLayout.LayoutParams paramsAmins = (RelativeLayout.LayoutParams) AppMessageUserActivity.this.toolsBox.getLayoutParams();
                paramsAmins.height = 0;
                AppMessageUserActivity.this.toolsBox.setLayoutParams(paramsAmins);
                AppMessageUserActivity.this.toolsBackgroundBox.setVisibility(View.GONE);
                AppMessageUserActivity.this.toolsBoxShown = false;

                break;
            case R.id.toolsBackgroundBox:
                RelativeLayout.LayoutParams paramsAmins2 = (RelativeLayout.LayoutParams) this.toolsBox.getLayoutParams();
                paramsAmins2.height = 0;
                this.toolsBox.setLayoutParams(paramsAmins2);

                this.toolsBackgroundBox.setVisibility(View.GONE);
                this.toolsBoxShown = false;
                break;
            case R.id.webStatusLay:
                this.updateWebStatus();
                break;
            case R.id.yourYesSendLay:
                // Goods and order shares send a recommend row. An "img" share with an image sends
                // that value as the local path of an image message. The card hides afterwards in
                // every case.
                if (!shareInfo.getTagType().isEmpty()) {

                    if (shareInfo.getTagType().equals("goods") || shareInfo.getTagType().equals("order")) {
                        this.addRecommendMessageItem();
                    }

                    if (shareInfo.getTagType().equals("img")) {
                        if (!shareInfo.getImg().isEmpty()) {
                            this.addImageMessageItem(shareInfo.getImg(), 0);
                        }
                    }
                }

                this.pendingSendLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Checks the picked file on a worker thread and, if it is small enough, posts an ImageSendTask
     * that adds the image row on the main thread.
     */
    public class ImageCompressThread extends Thread {
        public Context context;
        public String path;
        public int mode;

        public ImageCompressThread(Context context, String path, int mode) {
            this.context = context;
            this.path = path;
            this.mode = mode;
        }

        @Override
        public void run() {
            try {
                File imageFile = new File(path);
                imageFile.exists();
                // The size is compared in whole megabytes, cut down by integer division. A 2.5 MB
                // file gives 2 and goes on; a 3.1 MB file gives 3 and nothing is posted, with no
                // message to the user.
                if (!(imageFile.length() / 1048576L > 2.0F)) {
                    if (mode == 0) {
                        AppMessageUserActivity.this.imagePath = path;
                    }

                    // The bitmap is only used to check that the file decodes; ImageSendTask builds
                    // the row from imagePath.
                    AppMessageUserActivity.this.uiHandler.post(new AppMessageUserActivity.ImageSendTask(new id.zelory.compressor.Compressor(this.context).compressToBitmap(imageFile), mode));
                }

            } catch (Exception e) {
                if (Application.debugLog) {
                    e.printStackTrace();
                }
                RemoteLog.sendError(e.getMessage());
            }
        }
    }

    public class ImageSendTask implements Runnable {
        public Bitmap bitmap;
        public int type;

        public ImageSendTask(Bitmap bitmap, int type) {
            this.bitmap = bitmap;
            this.type = type;
        }

        @Override
        public void run() {
            try {
                if (this.bitmap != null) {
                    AppMessageUserActivity.this.addImageMessageItem(AppMessageUserActivity.this.imagePath, this.type);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public class ImageUploadThread extends Thread {
        public int uploadType = 0;
        public String tag = "0";

        public ImageUploadThread(int uploadType, String tag_id) {
            this.uploadType = uploadType;
            this.tag = tag_id;

        }

        @Override
        public void run() {
            try {
                // All four parts must hold for the early "outImgLength" result; otherwise the
                // upload goes ahead.
                if (this.uploadType == 0
                        && AppMessageUserActivity.this.imagePath.equals("pdf")
                        && !AppMessageUserActivity.this.imagePath.isEmpty()
                        && new File(AppMessageUserActivity.this.imagePath).length() / 1048576L > 2.0F) {
                    AppMessageUserActivity.this.uiHandler.post(new AppMessageUserActivity.UploadResultTask("outImgLength", this.uploadType, this.tag));
                    return;
                }
                String cert_type = "image";

                // A multipart POST carrying the app's session and device headers and a session
                // cookie, with the image file under "file".
                String apiUrl = Application.getInstance().getApiHost() + "api/fileutils/update_img";
                com.yanzhenjie.nohttp.rest.Request request = NoHttp.createStringRequest(apiUrl, RequestMethod.POST);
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
                request.add("certificateFileType", cert_type);
                request.add("file_type", cert_type);
                // Asks the server for a 150 x 150 thumbnail along with the stored image.
                request.add("imgWidth", 150);
                request.add("imgHeight", 150);
                request.add("proportion", 0);

                File file = new File(AppMessageUserActivity.this.imagePath);
                // Files of 3 MB and up, counted in whole megabytes as above, are compressed to a
                // new file before upload; smaller ones are sent as they are.
                if (file.length() / 1048576L > 2.0F) {//1048576=1024*1024 1m=1048576
                    File compressedFile = new id.zelory.compressor.Compressor(AppMessageUserActivity.this).compressToFile(file);
                    request.add("file", new com.yanzhenjie.nohttp.FileBinary(compressedFile));
                } else {
                    request.add("file", file);
                }

                request.setSSLSocketFactory(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultSSLSocketFactory());
                request.setHostnameVerifier(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultHostnameVerifier());
                // The request runs synchronously on this thread, so the result task is only posted
                // once the server has answered or failed.
                Response response = NoHttp.startRequestSync(request);

                String resultContent = "";

                // Only a successful response whose body passes ValidatorUtil.check is passed on.
                // Anything else posts an empty result, which shows a connection warning.
                if (response.isSucceed()) {
                    String body = (String) response.get();
                    if (ValidatorUtil.check(body)) {
                        resultContent = body;
                    }
                }

                AppMessageUserActivity.this.uiHandler.post(new AppMessageUserActivity.UploadResultTask(resultContent, this.uploadType, this.tag));
            } catch (Exception e) {
                if (Application.debugLog) {
                    e.printStackTrace();
                }
                RemoteLog.sendError(e.getMessage());
            }
        }
    }

    /**
     * Runs on the main thread with the upload result: an empty result, the "outImgLength" marker
     * or the server's JSON reply.
     */
    public class UploadResultTask implements Runnable {
        public String tag = "";
        public String result;

        public UploadResultTask(String result, int uploadType, String tag) {
            this.result = result;
            this.tag = tag;

        }

        @Override
        public void run() {
            try {
                TipDialog.dismiss();
                // An empty result means the request failed or its body was rejected, and the user
                // sees a one-second warning.
                if (this.result.isEmpty()) {

                    TipDialog.show(AppMessageUserActivity.this
                            , AppMessageUserActivity.this.getString(R.string.web_connection_error)
                            , TipDialog.TYPE.WARNING).setTipTime(1000);
                } else {

                    if (this.result.equals("outImgLength")) {
                        MessageDialog.build(AppMessageUserActivity.this)
                                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                .setTheme(DialogSettings.THEME.LIGHT)
                                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setTitle(AppMessageUserActivity.this.getString(R.string.data_wenxintishi))
                                .setMessage(AppMessageUserActivity.this.getString(R.string.pls_select_img_file))
                                .setOkButton(AppMessageUserActivity.this.getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        return false;
                                    }
                                })
                                .show();


                    } else {

                        JSONObject jsonData = new JSONObject(this.result);

                        int code = jsonData.getInt("code");
                        String msg = jsonData.getString("msg");
                        if (msg == null) {
                            msg = AppMessageUserActivity.this.getString(R.string.data_abnormals);
                        }

                        // On code 200 the row with the matching tag gets the server URLs and loses
                        // its local path, then the image frame goes out. A failure code shows the
                        // server's message in a dialog.
                        if (code == 200) {

                            JSONObject data = jsonData.getJSONObject("data");
                            if (!this.tag.isEmpty()) {
                                if (AppMessageUserActivity.this.messageList.size() > 0) {

                                    // The row whose tag matches is updated: its local path is
                                    // cleared and the server URLs are written to it.
                                    int idx = AppMessageUserActivity.this.messageList.size() - 1;
                                    while (idx >= 0 && !this.tag.equals(AppMessageUserActivity.this.messageList.get(idx).getTagId())) {
                                        idx--;
                                    }

                                    if (idx >= 0) {
                                        if (AppMessageUserActivity.this.messageList.get(idx).getTagId().equals(this.tag)) {
                                            AppMessageUserActivity.this.messageList.get(idx).setLocalPath("");
                                        }

                                        AppMessageUserActivity.this.messageList.get(idx).setImg(data.getString("file_url"));
                                        AppMessageUserActivity.this.messageList.get(idx).setThumbImg(data.getString("file_thumbnail_url"));
                                        AppMessageUserActivity.this.messageAdapter.notifyItemChanged(idx);
                                    }


                                }
                            }

                            // The frame is sent even when no row with this tag was found, for
                            // example if the list was cleared meanwhile.
                            AppMessageUserActivity.this.sendImageMessage(data.getString("file_url"), data.getString("file_thumbnail_url"), this.tag);

                        } else {

                            TipDialog.show(AppMessageUserActivity.this, "OK", TipDialog.TYPE.SUCCESS).setTipTime(30);
                            MessageDialog.build(AppMessageUserActivity.this)
                                    .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                    .setTheme(DialogSettings.THEME.LIGHT)
                                    .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                    .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                    .setTitle(AppMessageUserActivity.this.getString(R.string.data_wenxintishi))
                                    .setMessage(msg)
                                    .setOkButton(AppMessageUserActivity.this.getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                        @Override
                                        public boolean onClick(BaseDialog baseDialog, View v) {
                                            return false;
                                        }
                                    })
                                    .show();
                        }


                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void sendImageMessage(String imgUrl, String imgThumb, String tag_id) {

        try {
            JSONObject frame = new JSONObject();
            frame.put("type", "message");

            frame.put("user_id", Application.getInstance().getUserId());
            frame.put("to_id", this.senderId);
            frame.put("sender_name", this.noteUserName);
            frame.put("message", "\u56fe\u7247");
            frame.put("img", GlideUrlUtils.getImageUrl(imgUrl));//img
            frame.put("imgThumb", GlideUrlUtils.getImageUrl(imgThumb));//imgThumb
            frame.put("tag_id", tag_id);

            frame.put("openkey", AppConfig.getInstance().appKeyPrimary);
            frame.put("open_id", Application.openId);
            frame.put("u_id", Application.getInstance().uniqueId);

            boolean sendSuccess = Application.getInstance().sendOrQueueMessage(frame.toString());
            if (!sendSuccess) {
                Toast.makeText(this, this.getString(R.string.send_meg_data_error), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Both branches finish the activity. onDestroy then clears the chat-target fields, as the
        // back arrow does.
        if (!act.equals("index")) {
            finish();
        } else {

            finish();
        }

    }

    public class MessageLoadThread extends Thread {
        public MessageLoadThread() {
        }

        @Override
        public void run() {
            // Reads one page of the conversation from the local store, using localPager's count as
            // the offset and its max as the limit, and hands it to the main thread.
            try {
                int userId = Application.getInstance().getUserId();
                int chatSenderId = AppMessageUserActivity.this.senderId;
                int offset = AppMessageUserActivity.this.localPager.getCount();
                int limit = AppMessageUserActivity.this.localPager.getMax();
                List<Record> messageList = UserMessageRepository.switchPartition(userId, chatSenderId).queryMessages(offset, limit);
                DbManager.getInstance().reset();
                AppMessageUserActivity.this.uiHandler.post(new AppMessageUserActivity.MessageListUpdateTask(messageList));
            } catch (Exception e) {
                // A failed read posts an empty list, so the update task still marks local loading
                // finished and moves on to the API.
                AppMessageUserActivity.this.uiHandler.post(new AppMessageUserActivity.MessageListUpdateTask(new ArrayList<>()));
            }

        }
    }

    public class MessageListUpdateTask implements Runnable {
        public List<Record> list;

        public MessageListUpdateTask(List<Record> list) {
            this.list = list;
        }

        @Override
        public void run() {
            // Processes one local page on the main thread. The first page seeds the id bounds and
            // starts the top-list request, and a short page switches paging over to the API.
            if (this.list.size() > 0) {
                // On the first page both bounds start from the first row's id. The loop then
                // raises topMsgId to the highest positive id.
                if (AppMessageUserActivity.this.localPager.getCount() == 1) {
                    AppMessageUserActivity.this.bottomMsgId = this.list.get(0).getMsgId();
                    AppMessageUserActivity.this.topMsgId = this.list.get(0).getMsgId();
                }

                for (int i = 0; i < this.list.size(); ++i) {
                    // pendingImageCount is raised for each image row, but only while it is not
                    // negative.
                    if (this.list.get(i).getItem_type() == 2 && AppMessageUserActivity.this.pendingImageCount >= 0) {
                        ++AppMessageUserActivity.this.pendingImageCount;
                    }

                    if (this.list.get(i).getMsgId() > 0 && AppMessageUserActivity.this.localPager.getCount() == 1) {
                        if (this.list.get(i).getMsgId() > AppMessageUserActivity.this.topMsgId) {
                            AppMessageUserActivity.this.topMsgId = this.list.get(i).getMsgId();
                        }
                    }

                    // bottomMsgId drops to any positive id at or below it, and also takes any id
                    // while it is still 0. Starting at 50, the ids 48 and 49 leave it at 48.
                    if (this.list.get(i).getMsgId() > 0 && this.list.get(i).getMsgId() <= AppMessageUserActivity.this.bottomMsgId || AppMessageUserActivity.this.bottomMsgId == 0) {
                        AppMessageUserActivity.this.bottomMsgId = this.list.get(i).getMsgId();
                    }

                    // Rows whose getOffset equals the signed-in user's id get 20000 plus their
                    // item type, and all others get 10000 plus it; an image row from the peer
                    // becomes 10002.
                    int offset = this.list.get(i).getOffset() == Application.getInstance().getUserId() ? 20000 : 10000;
                    this.list.get(i).setKind(offset + this.list.get(i).getItem_type());
                    // Each row goes to the front of the list, so a page read as A, B, C ends up
                    // shown as C, B, A above the rows already loaded.
                    AppMessageUserActivity.this.messageList.add(0, this.list.get(i));
                }

                // The top list is requested after the first local page only, and only while local
                // paging is still running.
                if (AppMessageUserActivity.this.localPager.getCount() == 1 && !AppMessageUserActivity.this.localLoadFinished) {
                    AppMessageUserActivity.this.loadTopMessages();
                }

                // Moves localPager on, so a count of 2 below means the first page has just been
                // shown and the list should scroll to the bottom.
                AppMessageUserActivity.this.resetRefreshPager();
                if (AppMessageUserActivity.this.localPager.getCount() == 2) {
                    AppMessageUserActivity.this.uiHandler.postDelayed(new AppMessageUserActivity.ScrollToBottomTask(), 500);
                }

                // A page shorter than the page size means the store is used up. Paging then
                // restarts at bottom page 1 from the API. An empty page does the same, except that
                // it keeps the current bottom page.
                if (this.list.size() != AppMessageUserActivity.this.localPager.getMax()) {
                    AppMessageUserActivity.this.localLoadFinished = true;
                    AppMessageUserActivity.this.bottomPager.setCount(1);
                    AppMessageUserActivity.this.loadBottomMessages(AppMessageUserActivity.this.bottomPager.getCount());
                }
            } else {
                AppMessageUserActivity.this.localLoadFinished = true;
                AppMessageUserActivity.this.resetRefreshPager();
                AppMessageUserActivity.this.loadBottomMessages(AppMessageUserActivity.this.bottomPager.getCount());
            }

            // Set last, so a new loadInitialMessages can only start after this page is fully
            // merged.
            AppMessageUserActivity.this.localLoadIdle = true;
        }
    }

    public class ScrollToBottomTask implements Runnable {
        public ScrollToBottomTask() {
        }

        @Override
        public void run() {
            // Waits a further 450 ms through scrollToBottomDelayed before scrolling.
            AppMessageUserActivity.this.scrollToBottomDelayed();
        }
    }

    public class MessageApiCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        /**
         * Handles the three API calls, told apart by what: code12 for a bottom-list page, code14
         * for a top-list page and code13 for a delete. Responses arrive on the main thread, where
         * the views are changed directly.
         */
        @Override
        public void onSucceed(int what, Response<String> response) {
            // Only HTTP 200 bodies are parsed. Other statuses fall through silently; transport
            // errors go to onFailed().
            if (response.responseCode() == 200) {
                String result = response.get();
                if (result != null) {
                    try {
                        if (result.length() <= 0) {
                            return;
                        }
                        JSONObject object = new JSONObject(result);
                        int code = object.getInt("code");
                        String msg = object.getString("msg");
                        if (Application.debugLog) {
                            System.out.println(result);
                        }
                        // Code 9999 clears the stored login, opens the login screen and closes
                        // this chat. Any other failure code shows the server's message, and on the
                        // top list it also stops further top paging.
                        if (code != 200) {
                            if (code == 9999) {
                                Application.getInstance().setToken("");
                                Application.getInstance().setUserId(0);
                                Application.getInstance().clearUserData();
                                Application.loginPhone = "";
                                Application.loginName = "";
                                Intent intent = new Intent(AppMessageUserActivity.this, LoginActivity.class);
                                AppMessageUserActivity.this.startActivity(intent);
                                Application.getInstance().currentPage = "IndexActivity";
                                Application.getInstance().backActivityIndex = 0;
                                AppMessageUserActivity.this.finish();
                            } else {
                                if (what == NetworkManager.code14) {
                                    AppMessageUserActivity.this.topListEnded = true;
                                }
                                AppMessageUserActivity.this.showMessageDialog(AppMessageUserActivity.this.getString(R.string.data_wenxintishi), msg);
                            }
                            AppMessageUserActivity.this.swipeRefreshLayout.setRefreshing(false);
                            return;
                        }

                        // A bottom-list page. It refreshes the peer's details and prepends the
                        // page's rows, each one turned into a Record with its kind, portrait and
                        // time label.
                        if (what == NetworkManager.code12) {
                            JSONObject data = object.getJSONObject("data");
                            JSONArray dataList = data.getJSONArray("data_list");
                            AppMessageUserActivity.this.noteUserName = data.getString("noteUserName");
                            AppMessageUserActivity.this.addressId = data.getInt("address_id");
                            int length = AppMessageUserActivity.this.messageJsonList.length();
                            NotificationManager notificationManager;
                            // Notifications are cancelled by message id only on the first bottom
                            // page; later pages leave them alone.
                            if (AppMessageUserActivity.this.bottomPager.getCount() == 1) {
                                notificationManager = (NotificationManager) AppMessageUserActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
                            } else {
                                notificationManager = null;
                            }
                            AppMessageUserActivity.this.senderImg = data.getString("sender_img");
                            AppMessageUserActivity.this.senderName = data.getString("sender_name");
                            AppMessageUserActivity.this.senderPhone = data.getString("sender_phone");
                            if (dataList.length() > 0) {
                                for (int i = 0; i < dataList.length(); i++) {
                                    AppMessageUserActivity.this.messageJsonList.put(i + length, dataList.getJSONObject(i));
                                }
                                AppMessageUserActivity.this.bottomPager.getCount();
                                for (int i = 0; i < dataList.length(); i++) {
                                    JSONObject item = dataList.getJSONObject(i);
                                    if (AppMessageUserActivity.this.bottomPager.getCount() == 1 && notificationManager != null) {
                                        notificationManager.cancel(item.getInt("m_id"));
                                    }
                                    Record record = new Record();
                                    record.setLocalId(0L);
                                    record.setSubtitle(item.getString("message"));
                                    record.setMsgId(item.getInt("m_id"));
                                    record.setGoodsId(item.getInt("tag"));
                                    record.setTagType(item.getString("tag_type"));
                                    record.setReceiverId(item.getInt("receiver_id"));
                                    record.setSenderId(item.getInt("sender_id"));
                                    record.setType(item.getString("type"));
                                    record.setImg(item.getString("web_img"));
                                    record.setCountry(item.getString("title"));
                                    record.setInfoTitle(item.getString("info_title"));
                                    record.setOwnerId(Application.getInstance().getUserId());
                                    record.setItem_type(item.getInt("item_type"));
                                    if (record.getItem_type() == 2 && AppMessageUserActivity.this.pendingImageCount >= 0) {
                                        AppMessageUserActivity.this.pendingImageCount++;
                                    }
                                    long nowTime = new Date().getTime();
                                    int angle = (int) (Math.random() * 999D + 1D);
                                    record.setTagId(String.valueOf(nowTime / 1000L) + String.valueOf(angle));
                                    record.setMessageColor(item.getString("message_color"));
                                    // Item type 0 becomes 1 before the offset is added, but the
                                    // chain below then sets the kind outright. Every row ends as
                                    // 10001, 10002, 10022 or 10023 for the peer, or the 20000
                                    // equivalents: item type 5 from the peer becomes 10001.
                                    int kind = item.getInt("item_type");
                                    if (kind == 0) {
                                        kind = 1;
                                    }
                                    // A row counts as the peer's only when the peer sent it and
                                    // the peer is not the signed-in user. Those rows take the
                                    // launch portrait, and all others take the user's own
                                    // portrait.
                                    if (AppMessageUserActivity.this.senderId == item.getInt("sender_id")
                                            && AppMessageUserActivity.this.senderId != Application.getInstance().getUserId()) {
                                        record.setPortrait(AppMessageUserActivity.this.messagePortrait);
                                        kind += 10000;
                                        record.setKind(kind);
                                        if (item.getInt("item_type") == 2) {
                                            record.setKind(10002);
                                        } else if (item.getInt("item_type") == 22) {
                                            record.setKind(10022);
                                        } else if (item.getInt("item_type") == 23) {
                                            record.setKind(10023);
                                        } else {
                                            record.setKind(10001);
                                        }
                                    } else {
                                        record.setPortrait(Application.userPortrait);
                                        kind += 20000;
                                        record.setKind(kind);
                                        if (item.getInt("item_type") == 2) {
                                            record.setKind(20002);
                                        } else if (item.getInt("item_type") == 22) {
                                            record.setKind(20022);
                                        } else if (item.getInt("item_type") == 23) {
                                            record.setKind(20023);
                                        } else {
                                            record.setKind(20001);
                                        }
                                    }
                                    // A parameter is parsed as JSON only when it is longer than 10
                                    // characters. Image rows take their image and thumbnail from
                                    // it, and types 22 and 23 take a url.
                                    if (item.getInt("item_type") == 2
                                            && !item.getString("parameter").isEmpty()
                                            && item.getString("parameter").length() > 10) {
                                        JSONObject parameter = new JSONObject(item.getString("parameter"));
                                        record.setImg(parameter.getString("img"));
                                        record.setThumbImg(parameter.getString("thumb_img"));
                                    }
                                    if (item.getInt("item_type") == 22
                                            && !item.getString("parameter").isEmpty()
                                            && item.getString("parameter").length() > 10) {
                                        record.setUrl(new JSONObject(item.getString("parameter")).getString("url"));
                                    }
                                    if (item.getInt("item_type") == 23
                                            && !item.getString("parameter").isEmpty()
                                            && item.getString("parameter").length() > 10) {
                                        record.setUrl(new JSONObject(item.getString("parameter")).getString("url"));
                                    }
                                    String msgTimeTips = DateUtil.formatTimeOrDate(Long.valueOf(item.getString("add_time")));
                                    record.setAddTime(Long.valueOf(item.getString("add_time")));
                                    // When this item's label equals the previous item's label, the
                                    // row prepended just before loses its add time. With two items
                                    // both labelled "10:05", the first goes to 0 and the second,
                                    // now at the front, keeps its time.
                                    if (AppMessageUserActivity.this.listTimeTips.equals(msgTimeTips)
                                            && !AppMessageUserActivity.this.listTimeTips.isEmpty()) {
                                        if (i > 0 && AppMessageUserActivity.this.messageList.size() > 0) {
                                            AppMessageUserActivity.this.messageList.get(0).setAddTime(0L);
                                        }
                                    } else {
                                        AppMessageUserActivity.this.listTimeTips = msgTimeTips;
                                    }
                                    AppMessageUserActivity.this.messageList.add(0, record);
                                    // The first item of the first bottom page sets lastMsgTime and
                                    // lastTimeTips, which onDestroy and new outgoing rows rely on.
                                    if (i == 0 && AppMessageUserActivity.this.bottomPager.getCount() == 1) {
                                        AppMessageUserActivity.this.lastMsgTime = Long.valueOf(item.getString("add_time"));
                                        AppMessageUserActivity.this.lastTimeTips = msgTimeTips;
                                    }
                                }
                                int page = AppMessageUserActivity.this.bottomPager.getCount();
                                AppMessageUserActivity.this.bottomPager.increment();
                                AppMessageUserActivity.this.resetBottomPager();
                                // On the first page, a page shorter than 20 means no older
                                // messages remain. A full page stacks the list from the end,
                                // enables the header and scrolls to the bottom after 500 ms.
                                if (page == 1) {
                                    if (dataList.length() < AppMessageUserActivity.this.bottomPager.getMax()) {
                                        AppMessageUserActivity.this.loadMoreText.setTextColor(-723975);
                                        AppMessageUserActivity.this.hasMoreMessages = false;
                                    } else {
                                        AppMessageUserActivity.this.loadMoreText.setTextColor(Color.BLACK);
                                        AppMessageUserActivity.this.messageLayoutManager.setStackFromEnd(true);
                                        AppMessageUserActivity.this.hasMoreMessages = true;
                                        AppMessageUserActivity.this.messageRecyclerView.setLayoutManager(AppMessageUserActivity.this.messageLayoutManager);
                                    }
                                    AppMessageUserActivity.this.uiHandler.postDelayed(new AppMessageUserActivity.ScrollToBottomTask(), 500L);
                                } else {
                                    // For an older page, scrollToPositionWithOffset(n) with n new
                                    // rows puts the view at the edge between the new rows and
                                    // those already shown: with 20 new rows it goes to adapter
                                    // position 20.
                                    AppMessageUserActivity.this.messageLayoutManager.setStackFromEnd(true);
                                    AppMessageUserActivity.this.messageRecyclerView.setLayoutManager(AppMessageUserActivity.this.messageLayoutManager);
                                    AppMessageUserActivity.this.messageRecyclerView.scrollToPosition(AppMessageUserActivity.this.messageList.size());
                                    AppMessageUserActivity.this.loadMoreText.setVisibility(View.VISIBLE);
                                    if (dataList.length() > 0) {
                                        ((LinearLayoutManager) AppMessageUserActivity.this.messageRecyclerView.getLayoutManager())
                                                .scrollToPositionWithOffset(dataList.length(), 0);
                                    }
                                    AppMessageUserActivity.this.hideBarrierView(9);
                                }
                                // If the API returned a different peer portrait, every row whose
                                // getOffset equals the peer's id is given the new image and the
                                // list is redrawn.
                                if (!AppMessageUserActivity.this.senderImg.isEmpty()
                                        && AppMessageUserActivity.this.messageList.size() > 0
                                        && !AppMessageUserActivity.this.senderImg.equals(AppMessageUserActivity.this.messagePortrait)) {
                                    for (int i = 0; i < AppMessageUserActivity.this.messageList.size(); i++) {
                                        if (AppMessageUserActivity.this.senderId == AppMessageUserActivity.this.messageList.get(i).getOffset()) {
                                            AppMessageUserActivity.this.messageList.get(i).setPortrait(AppMessageUserActivity.this.senderImg);
                                        }
                                    }
                                    AppMessageUserActivity.this.resetBottomPager();
                                }
                                AppMessageUserActivity.this.canLoadMore = true;
                            } else {
                                // An empty page ends paging: the header turns grey, the load-more
                                // module is told it is done and the header stops responding.
                                AppMessageUserActivity.this.loadMoreText.setTextColor(-723975);
                                AppMessageUserActivity.this.hasMoreMessages = false;
                                AppMessageUserActivity.this.finishRefresh();
                                AppMessageUserActivity.this.canLoadMore = false;
                                AppMessageUserActivity.this.hideBarrierView(8);
                            }
                            AppMessageUserActivity.this.swipeRefreshLayout.setRefreshing(false);
                            if (AppMessageUserActivity.this.messageList.size() == 0) {
                                AppMessageUserActivity.this.resetBottomPager();
                                AppMessageUserActivity.this.finishRefresh();
                            }
                        }

                        if (what == NetworkManager.code14) {
                            // A top-list page. It follows the bottom-list steps, but also sets the
                            // qualification icon, cancels notifications on the first local page
                            // and appends rows to the end instead of prepending them.
                            JSONObject data = object.getJSONObject("data");
                            JSONArray dataList = data.getJSONArray("data_list");
                            AppMessageUserActivity.this.noteUserName = data.getString("noteUserName");
                            AppMessageUserActivity.this.addressId = data.getInt("address_id");
                            int length = AppMessageUserActivity.this.messageJsonList.length();
                            NotificationManager notificationManager;
                            if (AppMessageUserActivity.this.localPager.getCount() != 1) {
                                notificationManager = null;
                            } else {
                                notificationManager = (NotificationManager) AppMessageUserActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
                            }
                            // A positive is_zizhi value shows the toolbar icon, and zero or less
                            // hides it.
                            AppMessageUserActivity.this.qualification = data.getInt("is_zizhi");
                            if (AppMessageUserActivity.this.qualification <= 0) {
                                AppMessageUserActivity.this.toolbar.setVisibilityIco(false);
                            } else {
                                AppMessageUserActivity.this.toolbar.setVisibilityIco(true);
                            }
                            AppMessageUserActivity.this.senderImg = data.getString("sender_img");
                            AppMessageUserActivity.this.senderName = data.getString("sender_name");
                            AppMessageUserActivity.this.senderPhone = data.getString("sender_phone");
                            if (dataList.length() <= 0) {
                                AppMessageUserActivity.this.topListEnded = true;
                                AppMessageUserActivity.this.loadMoreText.setTextColor(-723975);
                                AppMessageUserActivity.this.hasMoreMessages = false;
                                AppMessageUserActivity.this.resetTopPager();
                                AppMessageUserActivity.this.canLoadMore = false;
                            } else {
                                for (int i = 0; i < dataList.length(); i++) {
                                    AppMessageUserActivity.this.messageJsonList.put(i + length, dataList.getJSONObject(i));
                                }
                                for (int i = 0; i < dataList.length(); i++) {
                                    JSONObject item = dataList.getJSONObject(i);
                                    if (notificationManager != null) {
                                        notificationManager.cancel(item.getInt("m_id"));
                                    }
                                    Record record = new Record();
                                    record.setLocalId(0L);
                                    record.setSubtitle(item.getString("message"));
                                    record.setMsgId(item.getInt("m_id"));
                                    record.setGoodsId(item.getInt("tag"));
                                    record.setTagType(item.getString("tag_type"));
                                    record.setReceiverId(item.getInt("receiver_id"));
                                    record.setSenderId(item.getInt("sender_id"));
                                    record.setType(item.getString("type"));
                                    record.setImg(item.getString("web_img"));
                                    record.setCountry(item.getString("title"));
                                    record.setInfoTitle(item.getString("info_title"));
                                    record.setOwnerId(Application.getInstance().getUserId());
                                    record.setItem_type(item.getInt("item_type"));
                                    if (record.getItem_type() == 2 && AppMessageUserActivity.this.pendingImageCount >= 0) {
                                        AppMessageUserActivity.this.pendingImageCount++;
                                    }
                                    long nowTime = new Date().getTime();
                                    double random = Math.random() * 999.0;
                                    record.setTagId(String.valueOf(nowTime / 1000L) + String.valueOf((int) (random + 1.0)));
                                    record.setMessageColor(item.getString("message_color"));
                                    int kind = item.getInt("item_type");
                                    if (kind == 0) {
                                        kind = 1;
                                    }
                                    if (AppMessageUserActivity.this.senderId == item.getInt("sender_id")
                                            && AppMessageUserActivity.this.senderId != Application.getInstance().getUserId()) {
                                        record.setPortrait(AppMessageUserActivity.this.messagePortrait);
                                        kind += 10000;
                                        record.setKind(kind);
                                        if (item.getInt("item_type") == 2) {
                                            record.setKind(10002);
                                        } else if (item.getInt("item_type") == 22) {
                                            record.setKind(10022);
                                        } else if (item.getInt("item_type") == 23) {
                                            record.setKind(10023);
                                        } else {
                                            record.setKind(10001);
                                        }
                                    } else {
                                        record.setPortrait(Application.userPortrait);
                                        kind += 20000;
                                        record.setKind(kind);
                                        if (item.getInt("item_type") == 2) {
                                            record.setKind(20002);
                                        } else if (item.getInt("item_type") == 22) {
                                            record.setKind(20022);
                                        } else if (item.getInt("item_type") == 23) {
                                            record.setKind(20023);
                                        } else {
                                            record.setKind(20001);
                                        }
                                    }
                                    if (item.getInt("item_type") == 2
                                            && !item.getString("parameter").isEmpty()
                                            && item.getString("parameter").length() > 10) {
                                        JSONObject parameter = new JSONObject(item.getString("parameter"));
                                        record.setImg(parameter.getString("img"));
                                        record.setThumbImg(parameter.getString("thumb_img"));
                                    }
                                    if (item.getInt("item_type") == 22
                                            && !item.getString("parameter").isEmpty()
                                            && item.getString("parameter").length() > 10) {
                                        record.setUrl(new JSONObject(item.getString("parameter")).getString("url"));
                                    }
                                    if (item.getInt("item_type") == 23
                                            && !item.getString("parameter").isEmpty()
                                            && item.getString("parameter").length() > 10) {
                                        record.setUrl(new JSONObject(item.getString("parameter")).getString("url"));
                                    }
                                    String msgTimeTips = DateUtil.formatTimeOrDate(Long.valueOf(item.getString("add_time")));
                                    record.setAddTime(Long.valueOf(item.getString("add_time")));
                                    if (AppMessageUserActivity.this.listTimeTips.equals(msgTimeTips)
                                            && !AppMessageUserActivity.this.listTimeTips.isEmpty()) {
                                        if (i > 0 && AppMessageUserActivity.this.messageList.size() > 0) {
                                            AppMessageUserActivity.this.messageList.get(0).setAddTime(0L);
                                        }
                                    } else {
                                        AppMessageUserActivity.this.listTimeTips = msgTimeTips;
                                    }
                                    // Top-list rows are appended, so newer messages fill the end
                                    // of the list in the order the server sent them.
                                    AppMessageUserActivity.this.messageList.add(record);
                                    if (i == 0 && AppMessageUserActivity.this.localPager.getCount() == 1) {
                                        AppMessageUserActivity.this.lastMsgTime = Long.valueOf(item.getString("add_time"));
                                        AppMessageUserActivity.this.lastTimeTips = msgTimeTips;
                                    }
                                }
                                // page is read before resetTopPager advances topPager. A full page
                                // then sets the count to page + 1 and asks again, which chains
                                // requests until a page comes back short.
                                int page = AppMessageUserActivity.this.topPager.getCount();
                                AppMessageUserActivity.this.resetTopPager();
                                // A short page ends top paging. A full page asks for the next
                                // 100 rows.
                                if (dataList.length() < AppMessageUserActivity.this.topPager.getMax()) {
                                    AppMessageUserActivity.this.topListEnded = true;
                                    AppMessageUserActivity.this.uiHandler.postDelayed(new AppMessageUserActivity.ScrollToBottomTask(), 50L);
                                } else {
                                    AppMessageUserActivity.this.topPager.setCount(page + 1);
                                    AppMessageUserActivity.this.loadTopMessages();
                                    AppMessageUserActivity.this.hideBarrierView(7);
                                }
                                // Every top page after the first gets the same stack-from-end and
                                // position fix-up as an older bottom page.
                                if (page != 1) {
                                    AppMessageUserActivity.this.messageLayoutManager.setStackFromEnd(true);
                                    AppMessageUserActivity.this.messageRecyclerView.setLayoutManager(AppMessageUserActivity.this.messageLayoutManager);
                                    AppMessageUserActivity.this.messageRecyclerView.scrollToPosition(AppMessageUserActivity.this.messageList.size());
                                    AppMessageUserActivity.this.loadMoreText.setVisibility(View.VISIBLE);
                                    if (dataList.length() > 0) {
                                        ((LinearLayoutManager) AppMessageUserActivity.this.messageRecyclerView.getLayoutManager())
                                                .scrollToPositionWithOffset(dataList.length(), 0);
                                    }
                                    AppMessageUserActivity.this.hideBarrierView(6);
                                }
                                if (!AppMessageUserActivity.this.senderImg.isEmpty()
                                        && AppMessageUserActivity.this.messageList.size() > 0
                                        && !AppMessageUserActivity.this.senderImg.equals(AppMessageUserActivity.this.messagePortrait)) {
                                    for (int i = 0; i < AppMessageUserActivity.this.messageList.size(); i++) {
                                        if (AppMessageUserActivity.this.senderId == AppMessageUserActivity.this.messageList.get(i).getOffset()) {
                                            AppMessageUserActivity.this.messageList.get(i).setPortrait(AppMessageUserActivity.this.senderImg);
                                        }
                                    }
                                    AppMessageUserActivity.this.resetTopPager();
                                }
                                AppMessageUserActivity.this.canLoadMore = true;
                            }
                            AppMessageUserActivity.this.swipeRefreshLayout.setRefreshing(false);
                            if (AppMessageUserActivity.this.messageList.size() == 0) {
                                AppMessageUserActivity.this.resetTopPager();
                            }
                        }

                        if (what == NetworkManager.code13) {
                            // Removes only the first row with the deleted id and redraws the list.
                            // An id that no row carries changes nothing.
                            int delId = object.getJSONObject("data").getInt("del_id");
                            if (AppMessageUserActivity.this.messageList.size() > 0) {
                                for (int i = 0; i < AppMessageUserActivity.this.messageList.size(); i++) {
                                    if (AppMessageUserActivity.this.messageList.get(i).getMsgId() == delId) {
                                        AppMessageUserActivity.this.messageList.remove(i);
                                        AppMessageUserActivity.this.resetBottomPager();
                                        break;
                                    }
                                }
                            }
                        }
                        AppMessageUserActivity.this.swipeRefreshLayout.setRefreshing(false);
                    } catch (Exception e) {
                        // A parse error on the top list marks it ended so that no further top
                        // pages are requested. Every parse error is sent to the remote log.
                        if (Application.debugLog) {
                            e.printStackTrace();
                        }
                        if (what == NetworkManager.code14) {
                            AppMessageUserActivity.this.topListEnded = true;
                        }
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            AppMessageUserActivity.this.swipeRefreshLayout.setRefreshing(false);
            if (what == NetworkManager.code12) {
                AppMessageUserActivity.this.canLoadMore = true;
                AppMessageUserActivity.this.loadMoreText.setVisibility(View.VISIBLE);
            }
            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                Toast.makeText(AppMessageUserActivity.this, AppMessageUserActivity.this.getString(R.string.error_data_null), Toast.LENGTH_LONG)
                        .show();
            }
        }

        @Override
        public void onStart(int what) {
        }

        @Override
        public void onFinish(int what) {
        }
    }

    public class MessageBroadcastReceiver extends BroadcastReceiver {
        /**
         * Listens on the local broadcast manager for clock ticks and the app's own action. Both
         * keep the socket alive, and the app action also saves, confirms or adds messages
         * depending on IntentType.
         */
        public String action = "com.example.broadcasttest.LOCAL_BROADCAST";

        public MessageBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // On a tick, a signed-in user gets a socket started or reconnected, and the heartbeat
            // is restarted once more than one second has passed since its last run.
            if (intent.getAction().equals("android.intent.action.TIME_TICK")) {
                try {

                    if (Application.getInstance().getUserId() > 0) {
                        if (Application.getInstance().socketService == null) {
                            Application.getInstance().startSocketIfLoggedIn();
                        }

                        if (Application.getInstance().socketService.isClose()) {

                            Application.getInstance().reconnectSocket();
                        }

                        // Removing the pending heartbeat before scheduling keeps a single
                        // heartbeat loop.
                        if (AppMessageUserActivity.this.currentTimeSeconds() - AppMessageUserActivity.this.lastRefreshTime > 1L) {
                            AppMessageUserActivity.this.refreshHandler.removeCallbacksAndMessages(null);
                            AppMessageUserActivity.this.scheduleRefresh();
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (this.action.equals(intent.getAction())) {

                try {
                    // IntentType values not handled here, such as this activity's own
                    // "editMsgItemData" and "UpdateMessageListView", fall through every check.
                    String intentType = intent.getStringExtra("IntentType");
                    // Going to the background saves rows that have not been stored, in the same
                    // way as onDestroy.
                    if (intentType.equals("leaveAppBackground")) {
                        List<Record> tmpList = new ArrayList<Record>();
                        if (AppMessageUserActivity.this.messageList.size() > 0) {
                            for (int i = 0; i < AppMessageUserActivity.this.messageList.size(); i++) {
                                if (AppMessageUserActivity.this.messageList.get(i).getLocalId() == null || AppMessageUserActivity.this.messageList.get(i).getLocalId() == 0) {
                                    tmpList.add(AppMessageUserActivity.this.messageList.get(i));
                                }
                            }
                        }
                        Application.getInstance().saveRecordsAsync(AppMessageUserActivity.this.senderId, tmpList);
                    }

                    // Coming back to the foreground repeats the tick handling: the socket is
                    // checked and the heartbeat restarted.
                    if (intentType.equals("backAppBackground")) {
                        try {
                            if (Application.getInstance().getUserId() > 0) {
                                if (Application.getInstance().socketService == null) {
                                    Application.getInstance().startSocketIfLoggedIn();
                                }

                                if (Application.getInstance().socketService.isClose()) {

                                    Application.getInstance().reconnectSocket();
                                }

                                if (AppMessageUserActivity.this.currentTimeSeconds() - AppMessageUserActivity.this.lastRefreshTime > 1L) {
                                    AppMessageUserActivity.this.refreshHandler.removeCallbacksAndMessages(null);
                                    AppMessageUserActivity.this.scheduleRefresh();
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (intentType.equals("message")) {
                        intent.getStringExtra("MessageList");
                    }


                    // The socket's echo for a sent message. The row with the matching tag,
                    // searched from the end, gets the server id and add time, and its time is
                    // zeroed when the row above it has the same label.
                    if (intentType.equals("messageResponse")) {
                        String msgData = intent.getStringExtra("MessageData");
                        JSONObject echo = new JSONObject(msgData);
                        String tag_id = echo.getString("tag_id");
                        int msg_id = echo.getInt("msg_id");
                        String add_time = echo.getString("add_time");

                        if (!tag_id.isEmpty()) {
                            if (AppMessageUserActivity.this.messageList.size() > 0) {

                                for (int idx = AppMessageUserActivity.this.messageList.size() - 1; idx >= 0; --idx) {

                                    if (AppMessageUserActivity.this.messageList.get(idx).getTagId().equals(tag_id)) {
                                        AppMessageUserActivity.this.messageList.get(idx).setTagId(tag_id);
                                        AppMessageUserActivity.this.messageList.get(idx).setMsgId(msg_id);

                                        String msgTimeTips = DateUtil.formatTimeOrDate(Long.valueOf(add_time));
                                        AppMessageUserActivity.this.lastMsgTime = Long.valueOf(add_time);
                                        AppMessageUserActivity.this.messageList.get(idx).setAddTime(Long.valueOf(add_time));
                                        // Compares this row's label with the row above it rather
                                        // than with lastTimeTips; lastTimeTips only needs to be
                                        // non-empty here.
                                        if (AppMessageUserActivity.this.messageList.size() >= 2 && DateUtil.formatTimeOrDate(AppMessageUserActivity.this.messageList.get(idx - 1).getAddTime()).equals(msgTimeTips) && !AppMessageUserActivity.this.lastTimeTips.isEmpty()) {
                                            AppMessageUserActivity.this.messageList.get(idx).setAddTime(0L);
                                        } else {
                                            AppMessageUserActivity.this.lastTimeTips = msgTimeTips;
                                        }

                                        // The list index plus one is the adapter position, because
                                        // of the header.
                                        AppMessageUserActivity.this.notifyItemChangedAt(idx + 1);
                                        break;
                                    }
                                }

                            }
                        }
                    }

                    // Pushed messages are appended, except those the signed-in user sent to
                    // themselves. Here the parameter is a nested JSON object rather than a string,
                    // and the time comes from "time".
                    if (intentType.equals("messageObject")) {
                        String messageData = intent.getStringExtra("MessageList");
                        JSONArray messageArray = new JSONArray(messageData);
                        if (messageArray.length() > 0) {
                            for (int i = 0; i < messageArray.length(); i++) {
                                JSONObject item = messageArray.getJSONObject(i);
                                if (item.getInt("sender_id") != item.getInt("receiver_id") || item.getInt("sender_id") != Application.getInstance().getUserId()) {//自己发给自己的ID

                                    Record record = new Record();
                                    record.setLocalId(0L);
                                    record.setSubtitle(item.getString("message"));
                                    record.setMsgId(item.getInt("id"));
                                    record.setParameter(item.getString("parameter").toString());
                                    record.setGoodsId(item.getInt("tag"));
                                    record.setTagType(item.getString("tagType"));
                                    record.setReceiverId(item.getInt("receiver_id"));
                                    record.setSenderId(item.getInt("sender_id"));
                                    record.setOwnerId(Application.getInstance().getUserId());
                                    record.setItem_type(item.getInt("item_type"));
                                    // A pushed row counts as the peer's when its getOffset equals
                                    // the peer's id and the peer is not the signed-in user; the
                                    // kind is 10000 or 20000 plus the item type, with no
                                    // remapping.
                                    if (record.getOffset() == AppMessageUserActivity.this.senderId && AppMessageUserActivity.this.senderId != Application.getInstance().getUserId()) {
                                        record.setPortrait(AppMessageUserActivity.this.messagePortrait);
                                        record.setKind(item.getInt("item_type") + 10000);
                                    } else {
                                        record.setPortrait(Application.userPortrait);
                                        record.setKind(item.getInt("item_type") + 20000);
                                    }

                                    record.setReadStatus(0);
                                    long nowTime = (new Date()).getTime();
                                    int angle = (int) (Math.random() * 999D + 1D);
                                    record.setTagId(String.valueOf(nowTime / 1000L) + String.valueOf(angle));
                                    // Shared-link rows (type 22) take url, images and title from
                                    // the parameter, and image rows (type 2) take images and url
                                    // from it.
                                    if (item.getInt("item_type") == 22) {
                                        record.setUrl(item.getJSONObject("parameter").getString("url"));
                                        record.setImg(item.getJSONObject("parameter").getString("img"));
                                        record.setThumbImg(item.getJSONObject("parameter").getString("thumb_img"));
                                        record.setCountry(item.getJSONObject("parameter").getString("title"));
                                    }
                                    if (item.getInt("item_type") == 2) {
                                        record.setImg(item.getJSONObject("parameter").getString("img"));
                                        record.setThumbImg(item.getJSONObject("parameter").getString("thumb_img"));
                                        record.setUrl(item.getJSONObject("parameter").getString("url"));
                                    }

                                    String msgTimeTips = DateUtil.formatTimeOrDate(Long.valueOf(item.getString("time")));
                                    record.setAddTime(Long.valueOf(item.getString("time")));
                                    // Pushed rows follow the same time-label rule as outgoing
                                    // rows, against lastTimeTips.
                                    if (AppMessageUserActivity.this.lastTimeTips.equals(msgTimeTips) && !AppMessageUserActivity.this.lastTimeTips.isEmpty()) {
                                        record.setAddTime(0L);
                                    } else {
                                        AppMessageUserActivity.this.lastTimeTips = msgTimeTips;
                                    }
                                    AppMessageUserActivity.this.messageList.add(record);
                                }

                            }

                            // The whole list is redrawn once after the batch. It then scrolls to
                            // the end only if the last visible position was within two of the new
                            // end.
                            AppMessageUserActivity.this.messageAdapter.notifyDataSetChanged();
                            int lastVisibleItem = AppMessageUserActivity.this.messageLayoutManager.findLastVisibleItemPosition();
                            if (lastVisibleItem == AppMessageUserActivity.this.messageList.size() - 1 || lastVisibleItem == AppMessageUserActivity.this.messageList.size() - 2 || lastVisibleItem == AppMessageUserActivity.this.messageList.size()) {
                                AppMessageUserActivity.this.messageRecyclerView.scrollToPosition(AppMessageUserActivity.this.messageList.size());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Called by the adapter each time an image loads, to decide when one scroll to the bottom is
     * due.
     */
    public class LoadMoreListener implements MessageAdapter2.ImageClickListener {
        public LoadMoreListener() {
        }

        @Override
        public void onImageLoaded(int position, String imgId) {
            AppMessageUserActivity.this.pendingImageCount--;
            // After any paging beyond the first page, or while auto-scroll is off, image loads
            // only mark the batch settled and never scroll.
            if (AppMessageUserActivity.this.bottomPager.getCount() > 1 || AppMessageUserActivity.this.localPager.getCount() > 1 || !AppMessageUserActivity.this.autoScrollEnabled) {
                AppMessageUserActivity.this.imagesSettled = true;
            }

            // The last pending image of a settled-free batch scrolls to the bottom once after 200
            // ms and turns auto-scroll off; three image rows on the first page scroll on the third
            // load.
            if (AppMessageUserActivity.this.pendingImageCount <= 0 && !AppMessageUserActivity.this.imagesSettled && AppMessageUserActivity.this.autoScrollEnabled) {
                AppMessageUserActivity.this.imageScrollPending = false;
                AppMessageUserActivity.this.imagesSettled = true;
                AppMessageUserActivity.this.autoScrollEnabled = false;
                AppMessageUserActivity.this.uiHandler.postDelayed(new AppMessageUserActivity.ScrollToBottomTask(), 200);
            }

        }
    }

    /**
     * 注册时间广播接收者的方法
     */
    public final void registerTimeReceiver() {
        // Registers the receiver for clock ticks and the app's own action through the local
        // broadcast manager. onDestroy unregisters it.
        this.broadcastManager = LocalBroadcastManager.getInstance(this); // 获取本地广播管理者对象
        this.messageReceiver = new MessageBroadcastReceiver(); // 创建广播接收者的对象

        intentFilter = new IntentFilter(); // 创建意图过滤器对象
        intentFilter.addAction(Intent.ACTION_TIME_TICK); // 往意图过滤器中添加, 系统时间变化的action
        intentFilter.addAction("com.example.broadcasttest.LOCAL_BROADCAST"); // 往意图过滤器中添加自定义广播的action

        broadcastManager.registerReceiver(messageReceiver, intentFilter); // 通过本地广播管理者注册广播接收者

        // When opened from the index or the application, asks other listeners to refresh their
        // message list.
        if (this.act.equals("index") || this.act.equals("application")) {
            Intent i = new Intent("com.example.broadcasttest.LOCAL_BROADCAST");
            i.putExtra("IntentType", "UpdateMessageListView");
            broadcastManager.sendBroadcast(i);
        }
    }

    public final ActivityResultLauncher<Intent> registerImagePicker() {
        // The callback runs on the main thread after the picker closes. Only RESULT_OK is handled,
        // and each picked item starts its own compress thread.
        ActivityResultLauncher<Intent> resultLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                //此处是跳转的result回调方法

                if (result.getResultCode() == Activity.RESULT_OK) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(result.getData());

                    for (LocalMedia media : selectList) {
                        // 宽高为0时需要自己去获取宽高
                        if (media.getWidth() == 0 || media.getHeight() == 0) {
                            if (PictureMimeType.isHasImage(media.getMimeType())) {
                                MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(media.getPath());
                                media.setWidth(imageExtraInfo.getWidth());
                                media.setHeight(imageExtraInfo.getHeight());
                            } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                                MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(AppMessageUserActivity.this, media.getPath());
                                media.setWidth(videoExtraInfo.getWidth());
                                media.setHeight(videoExtraInfo.getHeight());
                            }
                        }

                        // 压缩过的以压缩路径为准
                        if (media.isCompressed()) {
                            new AppMessageUserActivity.ImageCompressThread(AppMessageUserActivity.this, media.getCompressPath(), 0).start();
                        } else {

                            new AppMessageUserActivity.ImageCompressThread(AppMessageUserActivity.this, media.getPath(), 0).start();
                        }

                    }

                }
            }

        });
        return resultLauncher;
    }

}
