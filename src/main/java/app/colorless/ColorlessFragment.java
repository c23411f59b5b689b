/*
 * Shows the colorless-diamond catalogue as a category list beside a paged goods list, with sort,
 * status, search and filter controls that read and write the shared
 * Application.getInstance().filterParams. Categories come from cateCache or the catelist request,
 * and goods from the cate_goods/index request. Both replies land in DataCallback, which fills the
 * shared cateList and goodsList that the two adapters draw. Paging runs on pageHelper: a new query
 * resets it to page 1 before calling reloadFirstPage or requestGoods, and onGoodsLoaded advances
 * it and decides whether load-more stays on. dataReady is false while a goods request is in
 * flight, and the status, filter and sort controls only show a toast until it turns true; the
 * filter and search screens report back through onActivityResult.
 */
package app.colorless;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.IndexActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.form.CartActivity;
import cn.fenberex.ridiamonds.form.CartCompanyActivity;
import cn.fenberex.ridiamonds.goods.GoodsActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.myapp.WebViewIndex;
import cn.fenberex.ridiamonds.select.ScreeningCateAttrActivity;
import cn.fenberex.ridiamonds.select.SearchKeywordsActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.MessageDialog;

import app.adapter.CateAdapter;
import app.adapter.GoodsListAdapter;
import app.adapter.SelectListAdapter;
import app.api.NetworkManager;
import app.common.constant.AppConfig;
import app.common.model.ArticleInfo;
import app.common.model.ProductDetail;
import app.log.RemoteLog;
import ui.BaseFragment;
import app.util.Counter;
import app.util.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that every clickable view wired in initViews sends its tap to
 * onClick, which switches on the view id; the two list adapters and the swipe layouts get their
 * own listeners in setupCateList and setupRefreshListeners.
 */
public class ColorlessFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 参数与常量
     */
    public int topCateId = AppConfig.COLORLESS_TOP_CATE_ID;
    /**
     * The chained assignment sets both cateId and topCateId to the colorless top category.
     * requestGoods sends both values, and the reset button in onClick restores both with the same
     * chained form.
     */
    public int cateId = topCateId = AppConfig.COLORLESS_TOP_CATE_ID;
    /**
     * Title shown above the goods list. onCreateView replaces this literal with a localized
     * string, and each goods reply rebuilds it with the result count or the single selected
     * category's name.
     */
    public String selectedCateName = "无色钻石 Colorless Diamond";
    /**
     * Request code for the filter screen. openFilter starts that screen with this value, and
     * onActivityResult compares the returned result code against it to recognise a filter answer.
     */
    public int requestCode = 501;
    /**
     * Set to true once a category reload has been triggered; refreshOnResume reads it together
     * with resumeCount to choose between a cheap adapter refresh and a full category reload.
     */
    public boolean refreshFlag = false;
    /**
     * Becomes false as soon as requestGoods sends a query and true again when the goods reply or
     * onFinish arrives; while it is false the status, filter and sort controls show a toast
     * instead of acting.
     */
    public boolean dataReady = true;
    /**
     * Raised to 1 by onCreateView; refreshOnResume counts calls against it and skips the full
     * reload only while it is at most 1.
     */
    public int resumeCount = 0;

    /**
     * Holds the goods_list array of the most recent goods reply; it is replaced on every goods
     * reply, page 1 or later.
     */
    public JSONArray goodsArray;
    /**
     * Weak reference to the host activity, set through setActivity. Every dialog and bottom menu
     * is built on activityRef.get(), so setActivity has to be called before any of them opens.
     */
    public WeakReference<AppCompatActivity> activityRef;
    public RecyclerView goodsRecycler;
    public LinearLayoutManager goodsLayoutManager;
    public ImageView priceIconView;
    public RecyclerView cateRecycler;
    public LinearLayoutManager cateLayoutManager;
    public LinearLayout ClickIsYudingId, clickShaiXuanId, jiagepaixulay;
    public RelativeLayout cart_rel;
    public TextView cartNumberView;
    /**
     * Sort menu labels in a fixed order whose indices are shared by showPriceSortMenu and
     * updateGoodsList: 0 is shop_price desc, 1 is shop_price asc, 2 is is_price desc and 3 is
     * click_count desc.
     */
    public List<CharSequence> priceLabels = new ArrayList<>();
    public CateAdapter cateAdapter;
    public GoodsListAdapter goodsAdapter;
    public SwipeRefreshLayout goodsRefresh, cateRefresh;
    /**
     * Page counter for the goods query: getCount is the page sent with the next request, and
     * getMax holds the page_size of the last reply, which also sizes the blank rows built in
     * initViews.
     */
    public Counter pageHelper = new Counter();
    /**
     * When this list holds ids, requestGoods turns them into the cate_id_list it sends, replacing
     * whatever the category taps stored in filterParams.
     */
    public ArrayList<Integer> pageIds = new ArrayList<>();
    public LocalBroadcastManager broadcastManager;
    public IntentFilter intentFilter;
    public ConnectivityReceiver receiver;
    /**
     * Created in initViews on the calling thread's looper; onUserVisible posts RefreshTask through
     * it, and onDestroy removes every pending message so nothing runs after teardown.
     */
    public BaseFragment.ContextHandler handler;
    public ImageView filterIcon, statusIcon, zoomIcon;
    public TextView priceIcon, filterBadge;
    public TextView titleText, statusText, priceText;
    public LinearLayout bodyKeepOuts, emptyLayout, topButton;
    public View rootView;
    /**
     * Index of the last option tapped in the price sort menu, stored before the option is acted
     * on.
     */
    public int menuIndex;

    /**
     * Fragment 生命周期方法
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On a first creation rootView is still null, so nothing is set up here and onCreateView
        // does the work; only an instance that already holds a view from an earlier onCreateView
        // runs initData again.
        super.onCreate(savedInstanceState);
        if (rootView != null) {
            initData();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Drops the saved support-fragment state from the bundle, so the system does not recreate
        // nested fragments from it when the hosting activity is restored.
        outState.remove("android:support:fragments");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated first because registerReceiver, initData and loadCateList all read
        // rootView or its context, and each would fail on a null view.
        rootView = inflater.inflate(R.layout.fragment_category_wuse, container, false);
        selectedCateName = rootView.getResources().getString(R.string.index_colorless_diamond);
        // Raised here so the first refreshOnResume after creation sees 1; with refreshFlag still
        // false that first call performs a full category reload.
        resumeCount++;
        /**
         * 广播接收器
         */
        registerReceiver();
        /**
         * 初始化数据
         */
        initData();
        /**
         * 加载分类与商品数据
         */
        loadCateList();
        // The returned view is the same instance kept in rootView, which the callbacks and
        // receivers read later.
        return rootView;
    }

    @Override
    public void onDestroy() {
        try {
            // Clearing the handler queue stops a RefreshTask posted by onUserVisible from
            // reloading goods on a fragment that is being destroyed.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (broadcastManager != null) {
                // Unregisters from the same LocalBroadcastManager used in registerReceiver so
                // broadcasts stop reaching this instance and its views.
                broadcastManager.unregisterReceiver(receiver);
            }
            if (rootView != null) {
                rootView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during teardown is printed and reported through RemoteLog instead of
            // escaping, so super.onDestroy below still runs.
            String errMsg = "错误报告（无色列表退出错误.onDestroy）：" + e.getMessage();
            RemoteLog.sendError(errMsg);
        }
        super.onDestroy();
    }

    public void setActivity(AppCompatActivity activity) {
        // The weak reference lets the activity be collected even while this fragment still holds
        // it; callers of activityRef.get() receive null once that happens.
        activityRef = new WeakReference<>(activity);
    }

    public final void reloadFirstPage() {
        // Load-more is switched off before page 1 is fetched so the adapter cannot fire a page
        // request at the same time; onGoodsLoaded turns it back on when the reply fills a whole
        // page.
        goodsAdapter.getLoadMoreModule().setEnableLoadMore(false);
        pageHelper.setCount(1);
        requestGoods();
    }

    public void reloadIfEmpty() {
        // Reloads categories only when the view exists and the shared cateList is empty, for
        // example after a failed catelist request emptied it in onFailed.
        if (rootView == null || Application.getInstance().cateList.size() != 0) return;
        refreshFlag = true;
        loadCateList();
    }

    public void refreshOnResume() {
        try {
            if (rootView != null) {
                rootView.requestLayout();
            }
            // Trace from creation with a loaded category list: resumeCount is 1 and refreshFlag
            // false, so the first call reloads and leaves resumeCount 0 and refreshFlag true; the
            // next two calls only notify the adapters, raising resumeCount to 1 and then 2; the
            // call after that reloads again and starts the cycle over.
            if (resumeCount <= 1 && refreshFlag && Application.getInstance().cateList.size() != 0) {
                resumeCount++;
                // The adapters exist only after initViews has run, so the cheap path checks both
                // before notifying them.
                if (goodsAdapter != null && cateAdapter != null) {
                    goodsAdapter.notifyDataSetChanged();
                    cateAdapter.notifyDataSetChanged();
                }
                return;
            }
            // The full path resets the counter and sets refreshFlag, so the following resumes take
            // the cheap path as long as categories are loaded.
            resumeCount = 0;
            refreshFlag = true;
            loadCateList();
        } catch (Exception e) {
            // Any exception here is printed and swallowed, leaving the lists as they were.
            e.printStackTrace();
        }
    }

    public final void reloadCates() {
        // Used by the category pull-to-refresh. loadCateList only asks the server when cateList is
        // empty; with rows present it just reselects the filtered category and redraws.
        loadCateList();
    }

    public final void reloadGoods() {
        // Sends whatever page pageHelper holds without touching load-more; callers that start a
        // new query set the counter to 1 first.
        requestGoods();
    }

    /**
     * Posted by onUserVisible one second later; both this run method and reloadFirstPage set the
     * page to 1, so it refetches the first page with the current filters.
     */
    public class RefreshTask implements Runnable {
        @Override
        public void run() {
            pageHelper.setCount(1);
            reloadFirstPage();
        }
    }

    public void onUserVisible() {
        // The rootView check also guards handler, which initViews creates right after the view
        // exists. An empty category list triggers a reload, and a first-page goods reload is
        // scheduled in every case.
        if (rootView == null) return;
        if (Application.getInstance().cateList.size() == 0) {
            refreshFlag = true;
            loadCateList();
        }
        handler.postDelayed(new RefreshTask(), 1000L);
    }

    /**
     * 初始化
     */
    public final void registerReceiver() {
        // Removes any receiver from an earlier onCreateView before making a new one, so repeated
        // view creation does not leave two receivers reacting to the same broadcast.
        if (broadcastManager != null && receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
        broadcastManager = LocalBroadcastManager.getInstance(rootView.getContext());
        receiver = new ConnectivityReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction(receiver.actionScreenOn);
        intentFilter.addAction(receiver.actionScreenOff);
        intentFilter.addAction(receiver.actionConnectivity);
        intentFilter.addAction(receiver.actionLocalBroadcast);
        // All four actions are registered with LocalBroadcastManager, so only intents sent through
        // that manager inside the app reach onReceive.
        broadcastManager.registerReceiver(receiver, intentFilter);
    }

    /**
     * Inner receiver so it can reach the fragment's views and pageHelper; the custom local action
     * carries an IntentType extra that selects what to update.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {

        public String actionLocalBroadcast = "com.example.broadcasttest.LOCAL_BROADCAST";    //自定义动作 （本地广播）
        public String actionScreenOn = "android.intent.action.SCREEN_ON";    //亮屏广播
        public String actionScreenOff = "android.intent.action.SCREEN_OFF";    //灭屏广播
        public String actionConnectivity = "android.net.conn.CONNECTIVITY_CHANGE";    //网络状态改变广播


        @Override
        public void onReceive(Context context, Intent intent) {
            //亮屏动作，比如点亮屏幕
            if (actionScreenOn.equals(intent.getAction())) {

            }
            //灭屏动作，比如手机锁屏
            if (actionScreenOff.equals(intent.getAction())) {

            }

            // Looks up the active network through the fragment's context; a null NetworkInfo means
            // no active network and the block is skipped.
            if (actionConnectivity.equals(intent.getAction())) {
                //获取当前网络状态信息NetInfo
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        rootView.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                if (netInfo != null) {
                    boolean networkAvailable = netInfo.isAvailable();
                }
            }

            if (actionLocalBroadcast.equals(intent.getAction())) {

                // The IntentType extra chooses which of the following checks match; each check
                // compares against a fixed string, and a missing extra matches none of them.
                String type = intent.getStringExtra("IntentType");

                //通知链接互联网
                if ("ConnectedInternet".equals(type)) {
                    // Reloads page 1 when the goods list is empty or its first item has stock 0.
                    // Every item DataCallback parses is stored with stock 1, so a list that
                    // already starts with parsed goods is not reloaded.
                    if (Application.getInstance().goodsList.size() > 0) {
                        if (Application.getInstance().goodsList.get(0).getStock() == 0) {
                            pageHelper.setCount(1);
                            reloadGoods();
                        }
                    } else {
                        pageHelper.setCount(1);
                        reloadGoods();
                    }

                }

                if ("AddIndexCartGoodsNumber".equals(type)) {
                    // The cart badge only changes while a user id hash is stored. A number of 0,
                    // or a missing extra (read as 0), hides the whole cart button instead of
                    // showing a zero.
                    if (Application.getInstance().getUserIdMd().length() > 0) {
                        int number = intent.getIntExtra("number", 0);
                        if (number > 0) {
                            cart_rel.setVisibility(View.VISIBLE);
                            cartNumberView.setText(String.valueOf(number));
                            cartNumberView.setVisibility(View.VISIBLE);
                        } else {
                            cart_rel.setVisibility(View.GONE);
                        }
                    }
                }

                if ("IsAppLoginMsg".equals(type)) {

                }

                if ("OutLoginMsg".equals(type)) {

                }

                if ("OutLoginUserTextMsg".equals(type)) {

                }

                if ("AllUpdataWebData".equals(type)) {

                }

                //App进入前台，更新界面
                if ("backAppBackground".equals(type)) {
                    // On return to the foreground the view is laid out again and the status label
                    // is rebuilt from colorFilterParams through refreshCateLabel.
                    if (rootView != null) {
                        rootView.requestLayout();
                    }
                    refreshCateLabel();
                }

            }

        }

    }

    public void initData() {
        try {
            // Paging goes back to page 1 before the views are built; any exception from initViews
            // is printed and dropped, which can leave later views unbound.
            pageHelper.setCount(1);
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initViews() {
        // The handler is bound to the calling thread's looper; initViews runs from onCreateView or
        // onCreate, both called on the main thread.
        handler = new ContextHandler(Looper.myLooper(), rootView.getContext());
        // Cleared first so a second initViews call does not append a second set of labels and
        // shift the indices that the sort menu and updateGoodsList rely on.
        priceLabels.clear();
        priceLabels.add(rootView.getContext().getString(R.string.goods_price_jx));
        priceLabels.add(rootView.getContext().getString(R.string.goods_price_sx));
        priceLabels.add(rootView.getContext().getString(R.string.goods_price_qiaxun));
        priceLabels.add(rootView.getContext().getString(R.string.goods_is_zuiduo));
        cart_rel = (RelativeLayout) rootView.findViewById(R.id.cart_rel);
        cartNumberView = (TextView) rootView.findViewById(R.id.cartNumberView);

        // The initial cart badge comes from Application.cartCount; later changes arrive through
        // the AddIndexCartGoodsNumber broadcast handled by the receiver.
        if (Application.cartCount > 0) {
            cart_rel.setVisibility(View.VISIBLE);
            cartNumberView.setText(String.valueOf(Application.cartCount));
        } else {
            cart_rel.setVisibility(View.GONE);
        }
        cart_rel.setOnClickListener(this);
        //华为手机增加top高度
        if (Application.getInstance().mobileBrand.equals("huawei")) {
            // On a notched device of the matching brand the title box gets a top margin of the
            // notch height plus 20 pixels; a notch of 80 gives a margin of 100. mobileBrand can
            // equal only one of the three strings, so at most one of the three blocks applies.
            if (ScreenUtils.hasNotchHuawei(rootView.getContext())) {
                RelativeLayout mTopLinear = (RelativeLayout) rootView.findViewById(R.id.BodyTitleBox);
                RelativeLayout.LayoutParams mLinearParams = (RelativeLayout.LayoutParams) mTopLinear.getLayoutParams();
                mLinearParams.setMargins(0, ScreenUtils.getNotchHeightHuawei(rootView.getContext()) + 20, 0, 0);
                mTopLinear.setLayoutParams(mLinearParams);
            }
        }
        //OPPO手机增加top高度
        if (Application.getInstance().mobileBrand.equals("oppo")) {
            // Same margin rule as above, using this brand's notch check and notch height helper.
            if (ScreenUtils.hasNotchOppo(rootView.getContext())) {
                RelativeLayout mTopLinear = (RelativeLayout) rootView.findViewById(R.id.BodyTitleBox);
                RelativeLayout.LayoutParams mLinearParams = (RelativeLayout.LayoutParams) mTopLinear.getLayoutParams();
                mLinearParams.setMargins(0, ScreenUtils.getNotchHeightOppo() + 20, 0, 0);
                mTopLinear.setLayoutParams(mLinearParams);
            }
        }
        //VIVO手机增加top高度
        if (Application.getInstance().mobileBrand.equals("vivo")) {
            // Same margin rule again for the third brand; the left, right and bottom margins are
            // set to 0 in every case.
            if (ScreenUtils.hasNotchVivo(rootView.getContext())) {
                RelativeLayout mTopLinear = (RelativeLayout) rootView.findViewById(R.id.BodyTitleBox);
                RelativeLayout.LayoutParams mLinearParams = (RelativeLayout.LayoutParams) mTopLinear.getLayoutParams();
                mLinearParams.setMargins(0, ScreenUtils.getNotchHeightVivo(rootView.getContext()) + 20, 0, 0);
                mTopLinear.setLayoutParams(mLinearParams);
            }
        }
        statusIcon = (ImageView) rootView.findViewById(R.id.goodsstatusimg);
        //缩放镜图标
        zoomIcon = (ImageView) rootView.findViewById(R.id.fangdajingBut);
        zoomIcon.setOnClickListener(this);
        //筛选图标
        filterIcon = (ImageView) rootView.findViewById(R.id.shaixuanimgico);
        filterBadge = (TextView) rootView.findViewById(R.id.fangdajingimg);
        // This small view doubles as the reset button: a tap clears every filter and sort in
        // onClick, and its visibility tells whether any filter or non-default sort is active.
        filterBadge.setOnClickListener(this);
        bodyKeepOuts = rootView.findViewById(R.id.bodyKeepOuts);
        topButton = (LinearLayout) rootView.findViewById(R.id.xiangshang_ico_lay);
        // The back-to-top button; its visibility is driven by the scroll listener added below.
        topButton.setOnClickListener(this);
        priceIcon = (TextView) rootView.findViewById(R.id.shaixuanTexts);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.tishidatanull);
        priceIconView = (ImageView) rootView.findViewById(R.id.priceimg);
        titleText = (TextView) rootView.findViewById(R.id.BodyTitle);
        //状态文本
        statusText = (TextView) rootView.findViewById(R.id.yiyudingView);
        //价格文本
        priceText = (TextView) rootView.findViewById(R.id.pricetextView);
        //钻石颜色视图
        TextView CaiseextView = (TextView) rootView.findViewById(R.id.CaiseextView);
        //价格排序布局
        jiagepaixulay = (LinearLayout) rootView.findViewById(R.id.jiagepaixulay);
        jiagepaixulay.setOnClickListener(this);
        //已预订布局
        ClickIsYudingId = (LinearLayout) rootView.findViewById(R.id.ClickIsYudingId);
        ClickIsYudingId.setOnClickListener(this);
        //筛选布局
        clickShaiXuanId = (LinearLayout) rootView.findViewById(R.id.ClickShaiXuanId);
        clickShaiXuanId.setOnClickListener(this);
        //下拉刷新获取商品列表数据
        goodsRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        goodsRecycler = (RecyclerView) rootView.findViewById(R.id.GoodsListView);
        goodsLayoutManager = new LinearLayoutManager(rootView.getContext());
        goodsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so the position is recorded once
                // scrolling stops. Application.scrollPosition is what ScrollRestoreTask scrolls
                // back to after the list is rebuilt from cached goods.
                if (newState == 0) {
                    int pos = goodsLayoutManager.findFirstVisibleItemPosition();
                    Application.getInstance().scrollPosition = pos;
                    // The top button appears only when the first visible row is past index 0.
                    if (pos > 0) {
                        topButton.setVisibility(View.VISIBLE);
                    } else {
                        topButton.setVisibility(View.GONE);
                    }
                }
            }
        });
        goodsRecycler.setLayoutManager(goodsLayoutManager);
        //下拉刷新分类列表
        cateRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeCateLayout);
        cateRecycler = (RecyclerView) rootView.findViewById(R.id.cateListView);
        cateLayoutManager = new LinearLayoutManager(rootView.getContext());
        cateRecycler.setLayoutManager(cateLayoutManager);
        // setupCateList also creates goodsAdapter, so it must run before setupLoadMore and the
        // goods branch below, which all call goodsAdapter.
        setupCateList();
        initPlaceholder();
        setupRefreshListeners();
        setupLoadMore();
        // A non-empty shared goodsList means goods were loaded earlier, so the list is redrawn and
        // the labels rebuilt from filterParams through updateGoodsList without a request.
        if (Application.getInstance().goodsList.size() > 0) {
            updateGoodsList();
        } else {
            // Otherwise the status filter is set to 0, blank rows with stock 0 are added to
            // goodsPlaceholderList (one per pageHelper.getMax), and the first page is requested.
            Application.getInstance().filterParams.setGoodsStatus(0);
            for (int i = 0; i < pageHelper.getMax(); i++) {
                ProductDetail goodsinfo = new ProductDetail();
                goodsinfo.setStock(0);
                Application.getInstance().goodsPlaceholderList.add(goodsinfo);
            }
            goodsAdapter.notifyDataSetChanged();
            requestGoods();
        }
        String categoryMapKey = String.valueOf(cateId) + "_" + Application.getInstance().filterParams.getSortOrder() + "+" + Application.getInstance().filterParams.getSortBy() + "+" + Application.getInstance().filterParams.getCateIdList() + "+" + Application.getInstance().filterParams.getGoodsStatus() + "+" + Application.getInstance().filterParams.getIsRecommend() + "+" + Application.getInstance().filterParams.getCityId() + "+" + Application.getInstance().filterParams.getAddTime() + "+" + pageHelper.getCount() + "+" + Application.getInstance().filterParams.getPriceMin() + "+" + Application.getInstance().filterParams.getPriceMax() + "+" + Application.getInstance().filterParams.getWeightMax() + "+" + Application.getInstance().filterParams.getWeightMin() + "+" + Application.getInstance().filterParams.getFilterAttr() + "+" + Application.getInstance().filterParams.getCatFilterAttr() + "+" + Application.getInstance().filterParams.getStartTime() + "+" + Application.getInstance().filterParams.getEndTime();
    }

    /**
     * Builds both adapters over the shared Application lists and wires their click handlers; every
     * later change is made to those lists and followed by a notify call on the matching adapter.
     */
    public final void setupCateList() {
        cateAdapter = new CateAdapter(rootView.getContext(), Application.getInstance().cateList);
        cateAdapter.setAnimationEnable(true);
        cateRecycler.setAdapter(cateAdapter);
        cateAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
                try {
                    // Taps are ignored while a load-more page is loading, so the selection cannot
                    // change under a running page request.
                    if (goodsAdapter.getLoadMoreModule().isLoading()) {
                        return;
                    }
                    ArticleInfo articleinfo = Application.getInstance().cateList.get(position);
                    if (Application.getInstance().cateList.size() > 0) {
                        // Clears the selection on every other category so at most one row stays
                        // highlighted; only rows that actually change are redrawn.
                        for (int i = 0; i < Application.getInstance().cateList.size(); i++) {
                            if (Application.getInstance().cateList.get(i).isSelected() && (i != position)) {
                                Application.getInstance().cateList.get(i).setSelected(false);
                                cateAdapter.notifyItemChanged(i);
                            }
                        }
                    }
                    //切换分类
                    if (Application.getInstance().cateList.get(position).isSelected()) {
                        Application.getInstance().cateList.get(position).setSelected(false);
                    } else {
                        Application.getInstance().cateList.get(position).setSelected(true);
                    }
                    // A second tap on the selected row deselects it and a tap on any other row
                    // selects it; only that row is redrawn here.
                    cateAdapter.notifyItemChanged(position);
                    // Switching to a category whose attribute type differs from the stored one
                    // empties filterAttr; the same type, or no stored type (0), keeps it. The
                    // tapped category's type and goods type are stored either way.
                    if (Application.getInstance().filterParams.getAttrTypeId() > 0) {
                        if (Application.getInstance().filterParams.getAttrTypeId() != articleinfo.getAttrTypeId()) {
                            Application.getInstance().filterParams.setFilterAttr("");
                        }
                    }
                    //分类属性类型ID
                    Application.getInstance().filterParams.setAttrTypeId(articleinfo.getAttrTypeId());
                    //商品类型
                    Application.getInstance().filterParams.setGoodsBuyType(articleinfo.getGoodsType());
                    //分类ID
                    int catId = articleinfo.getCatId();
                    //新增（选中的）分类ID集合
                    if (Application.getInstance().filterParams.getCateIdList().isEmpty()) {
                        // With no category chosen yet the tapped id becomes the whole list, the
                        // filter icon is highlighted, and isPackingUnit is 1 for fixed-price goods
                        // and 2 for any other goods type.
                        Application.getInstance().filterParams.setCateIdList(String.valueOf(catId));
                        filterBadge.setVisibility(View.VISIBLE);
                        filterBadge.setVisibility(View.VISIBLE);
                        priceIcon.setTextColor(-1725422);
                        filterIcon.setImageResource(R.drawable.shaixuan_ico_s);
                        if (Application.getInstance().filterParams.getGoodsBuyType() == AppConfig.TYPE_FIXED_PRICE) {
                            Application.getInstance().filterParams.setIsPackingUnit(1);
                        } else {
                            Application.getInstance().filterParams.setIsPackingUnit(2);
                        }
                    } else {
                        // Example: with cate_id_list 12,15 a tap on 15 finds it and clears the
                        // list, while a tap on 20 replaces the list with just 20; this handler
                        // does not add an id to the existing ones.
                        String[] id_list = Application.getInstance().filterParams.getCateIdList().split(",");
                        if (id_list.length > 0) {
                            boolean cate_flag = false;
                            //剔除原有分类ID
                            for (int i = 0; i < id_list.length; i++) {
                                // Integer.valueOf throws on a non-numeric entry; the outer catch
                                // then prints it, and the row selection already changed above
                                // stays without a reload.
                                if (Integer.valueOf(id_list[i]) == catId) {
                                    cate_flag = true;
                                } else {
                                    Integer.valueOf(id_list[i]);
                                }
                            }
                            if (!cate_flag) {
                                filterBadge.setVisibility(View.VISIBLE);
                                Application.getInstance().filterParams.setCateIdList(String.valueOf(catId));
                                filterBadge.setVisibility(View.VISIBLE);
                                priceIcon.setTextColor(-1725422);
                                filterIcon.setImageResource(R.drawable.shaixuan_ico_s);
                                if (Application.getInstance().filterParams.getGoodsBuyType() == AppConfig.TYPE_FIXED_PRICE) {
                                    Application.getInstance().filterParams.setIsPackingUnit(1);
                                } else {
                                    Application.getInstance().filterParams.setIsPackingUnit(2);
                                }
                            } else {
                                // Deselecting clears the category list and sets isPackingUnit to
                                // 0. The badge then stays visible only if isFiltered reports other
                                // active filters or the sort is anything other than add_time desc.
                                Application.getInstance().filterParams.setIsPackingUnit(0);
                                Application.getInstance().filterParams.setCateIdList("");
                                if (Application.getInstance().filterParams.isFiltered()) {
                                    filterBadge.setVisibility(View.VISIBLE);
                                    priceIcon.setTextColor(-1725422);
                                    filterIcon.setImageResource(R.drawable.shaixuan_ico_s);
                                } else {
                                    if (Application.getInstance().filterParams.getSortBy().equals("add_time") && Application.getInstance().filterParams.getSortOrder().equals("desc")) {
                                        filterBadge.setVisibility(View.GONE);
                                        //复位属性类型与商品类型
                                        Application.getInstance().colorFilterParams.setAttrTypeId(0);
                                        Application.getInstance().colorFilterParams.setGoodsBuyType(0);
                                    } else {
                                        filterBadge.setVisibility(View.VISIBLE);
                                    }
                                    priceIcon.setTextColor(-13421773);
                                    filterIcon.setImageResource(R.drawable.shaixuan_ico);
                                }
                            }
                        } else {
                            Application.getInstance().filterParams.setCateIdList(String.valueOf(catId));
                            filterBadge.setVisibility(View.VISIBLE);
                            filterBadge.setVisibility(View.VISIBLE);
                            priceIcon.setTextColor(-1725422);
                            filterIcon.setImageResource(R.drawable.shaixuan_ico_s);
                        }
                    }
                    // Every outcome ends with a first-page reload so the goods list matches the
                    // new selection.
                    pageHelper.setCount(1);
                    reloadFirstPage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The goods adapter draws Application.goodsList, the same list DataCallback appends parsed
        // goods to.
        goodsAdapter = new GoodsListAdapter(rootView.getContext(), Application.getInstance().goodsList);
        goodsAdapter.setAnimationEnable(true);
        goodsRecycler.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
                try {
                    // Ignored while a page is loading or when the goods list is empty.
                    if (goodsAdapter.getLoadMoreModule().isLoading() || Application.getInstance().goodsList.size() <= 0) {
                        return;
                    }
                    ProductDetail goodsInfo = Application.getInstance().goodsList.get(position);
                    // Items parsed by DataCallback carry stock 1; rows with stock 0 do nothing
                    // when tapped.
                    if (goodsInfo.getStock() > 0) {
                        // A link opens only when it is non-empty, is not the literal text NULL or
                        // null, and is longer than 40 characters; any other value falls through to
                        // the login check and detail screen.
                        if (!goodsInfo.getLinkUrl().isEmpty() && !goodsInfo.getLinkUrl().equals("NULL") && !goodsInfo.getLinkUrl().equals("null") && goodsInfo.getLinkUrl().length() > 40) {
                            Intent intent = new Intent(rootView.getContext(), WebViewIndex.class);
                            intent.putExtra("url", goodsInfo.getLinkUrl());
                            startActivity(intent);
                        } else if (Application.getInstance().getUserIdMd().length() != 32) {
                            //未登录：清除登录信息并提示登录
                            Application.getInstance().setUserId(0);
                            // Any stored hash whose length is not 32, an empty one included,
                            // counts as logged out; user id, hash, token and stored user data are
                            // all wiped before the prompt appears.
                            Application.getInstance().setUserIdMd("");
                            Application.userToken = "";
                            Application.getInstance().clearUserData();
                            // The dialog is built on the host activity; its OK button opens
                            // LoginActivity and its cancel button does nothing more.
                            MessageDialog.build(activityRef.get()).setStyle(DialogSettings.STYLE.STYLE_IOS).setTheme(DialogSettings.THEME.LIGHT).setTitleTextInfo(new TextInfo().setFontColor(R.color.black)).setMessageTextInfo(new TextInfo().setFontColor(R.color.black)).setTitle("").setMessage(rootView.getContext().getString(R.string.message_goods_now_hint)).setOkButton(rootView.getContext().getString(R.string.login_button_now), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    Intent intent = new Intent(rootView.getContext(), LoginActivity.class);
                                    startActivity(intent);
                                    return false;
                                }
                            }).setCancelButton(rootView.getContext().getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    return false;
                                }
                            }).show();
                        } else {
                            // Logged-in taps on parsed goods open the detail screen;
                            // openGoodsDetail opens nothing for ids of 0 or less.
                            openGoodsDetail(goodsInfo.getGoodsId());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        goodsAdapter.addChildClickViewIds(R.id.gl_yuding_text);
        goodsAdapter.addChildClickViewIds(R.id.gl_xianhuo_text);
        goodsAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
                ProductDetail goodsInfo = Application.getInstance().goodsList.get(position);
                if (view.getId() != R.id.gl_yuding_text) {
                    view.getId();
                }
            }
        });
        // Load-more starts enabled and in the completed state, so the first scroll to the end can
        // request a page.
        goodsAdapter.getLoadMoreModule().setEnableLoadMore(true);
        goodsAdapter.getLoadMoreModule().loadMoreComplete();
    }

    public final void initPlaceholder() {
    }

    public void openGoodsDetail(int id) {
        // The intent is built on the application context and carries the id in a bundle under the
        // key id; ids of 0 or less open nothing.
        if (id > 0) {
            Intent intent = new Intent(Application.getInstance(), GoodsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("id", id);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    public final void setupRefreshListeners() {
        // Both swipe layouts use the same spinner colour; pulling the category list runs
        // reloadCates, pulling the goods list refetches page 1.
        cateRefresh.setColorSchemeColors(Color.rgb(250, 200, 50));
        cateRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadCates();
            }
        });
        goodsRefresh.setColorSchemeColors(Color.rgb(250, 200, 50));
        goodsRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFirstPage();
            }
        });
    }

    public final void setupLoadMore() {
        // Each load-more trigger sends the page pageHelper holds at that moment through
        // refreshGoodsList; onGoodsLoaded has already advanced it after the previous reply.
        goodsAdapter.getLoadMoreModule().setOnLoadMoreListener(new com.chad.library.adapter.base.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshGoodsList();
            }
        });
        goodsAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // Auto load-more fires on reaching the end of the list, and it may fire even when the
        // first page does not fill the screen.
        goodsAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
    }

    /**
     * Fills the shared cateList in up to three steps: a non-empty list is reused as is; an empty
     * list is first filled from cateCache under the category id as text; if that still yields
     * nothing, twelve blank rows are shown while the catelist request runs.
     */
    public final void loadCateList() {
        try {
            if (Application.getInstance().cateList.size() == 0) {
                String categoryMapKey = String.valueOf(cateId);
                if (Application.getInstance().cateCache.get(categoryMapKey) != null) {
                    JSONArray cateArray = Application.getInstance().cateCache.get(categoryMapKey);
                    if (cateArray.length() > 0) {
                        for (int m = 0; m < cateArray.length(); m++) {
                            // Each cached object must hold every field read below; a missing one
                            // makes getInt or getString throw, and the catch keeps the rows
                            // already added.
                            JSONObject cateObjectS = cateArray.getJSONObject(m);
                            ArticleInfo articleinfo = new ArticleInfo();
                            articleinfo.setCatId(cateObjectS.getInt("cat_id"));
                            articleinfo.setCatName(cateObjectS.getString("cat_name"));
                            articleinfo.setCatImg(cateObjectS.getString("cat_img"));
                            articleinfo.setCatBac(cateObjectS.getString("cat_bac"));
                            articleinfo.setParentId(cateObjectS.getInt("parent_id"));
                            articleinfo.setAliasName(cateObjectS.getString("alias_name"));
                            articleinfo.setVersionCode(Application.getInstance().versionCode);
                            articleinfo.setAttrTypeId(cateObjectS.getInt("attr_type_id"));
                            articleinfo.setGoodsType(cateObjectS.getInt("goods_type"));
                            // Type 1 marks a category row built from data; the blank rows added
                            // further down use type 0.
                            articleinfo.setType(1);
                            Application.getInstance().cateList.add(articleinfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Application.getInstance().cateList.size() == 0) {
            // Twelve type-0 rows give the list something to draw before the reply arrives;
            // DataCallback clears them when the category reply succeeds, and onFailed clears them
            // when it fails.
            int size = 12;
            for (int m = 0; m < size; m++) {
                ArticleInfo articleinfo = new ArticleInfo();
                articleinfo.setType(0);
                Application.getInstance().cateList.add(articleinfo);
            }
            refreshCateAdapter();
            HashMap<String, Object> map = new HashMap<>();
            map.put("cate_id", cateId);
            String cateUrl = "category/catelist.html?app_version=" + Application.getInstance().appVersion;
            // The data key combines category id and app version, so it changes whenever either of
            // them changes.
            String dataKey = "cache_cate_list_" + String.valueOf(cateId) + "_" + Application.getInstance().appVersion;
            postWithCache(NetworkManager.CODE_CATE_LIST, cateUrl, map, dataKey, new DataCallback(rootView.getContext()));
        } else {
            Integer cate_id = 0;
            if (Application.getInstance().filterParams.getCateIdList().isEmpty() == false) {
                // cate_id_list may hold several comma-separated IDs, and only the first one is
                // parsed here.
                cate_id = Integer.valueOf(Application.getInstance().filterParams.getCateIdList().split(",")[0]);
            }
            // Only a positive id marks a row, and the search stops at the first row with that id.
            if (cate_id > 0) {
                if (Application.getInstance().cateList.size() > 0) {
                    for (int i = 0; i < Application.getInstance().cateList.size(); i++) {
                        if (Application.getInstance().cateList.get(i).getCatId() == cate_id) {
                            Application.getInstance().cateList.get(i).setSelected(true);
                            break;
                        }
                    }
                }
            }
            // The adapter is redrawn in this branch even when no row was reselected, so the cached
            // list is shown as is.
            refreshCateAdapter();
        }
    }

    /**
     * Handles both network replies, told apart by the what code: CODE_CATE_LIST rebuilds the
     * category list, CODE_CATE_GOODS replaces or extends the goods list. Its callbacks update
     * views bound in initViews.
     */
    public class DataCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {

        public DataCallback(Context context) {
            new WeakReference<>(context);
        }

        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // The blocking overlay is hidden on any reply, before the HTTP status is checked.
            bodyKeepOuts.setVisibility(View.GONE);
            if (response.responseCode() == 200) {
                String data = response.get();
                try {
                    // An empty body still runs onGoodsLoaded and then ends load-more, so the
                    // spinner stops and no further page is requested.
                    if (data == null || data.length() <= 0) {
                        onGoodsLoaded();
                        endLoadMore();
                        return;
                    }
                    JSONObject jsonobj = new JSONObject(data);
                    int code = jsonobj.getInt("code");
                    if (Application.debugLog) System.out.println(data);
                    // Both the HTTP status and the JSON code field have to be 200; any other code
                    // leaves the lists untouched.
                    if (code == 200) {
                        if (NetworkManager.CODE_CATE_LIST == what) {
                            JSONObject responseObj = jsonobj.getJSONObject("data");
                            JSONArray cateArray = responseObj.getJSONArray("cate_list");
                            // The category to preselect is the first id of colorFilterParams'
                            // cate_id_list, whereas loadCateList reads filterParams; 0 means no
                            // row is selected.
                            Integer cate_id = 0;
                            if (Application.getInstance().colorFilterParams.getCateIdList().isEmpty() == false) {
                                cate_id = Integer.valueOf(Application.getInstance().colorFilterParams.getCateIdList().split(",")[0]);
                            }
                            //清空缓存数据
                            Application.getInstance().cateList.clear();
                            if (cateArray.length() > 0) {
                                for (int m = 0; m < cateArray.length(); m++) {
                                    JSONObject cateObjectB = cateArray.getJSONObject(m);
                                    ArticleInfo articleinfo = new ArticleInfo();
                                    articleinfo.setCatId(cateObjectB.getInt("cat_id"));
                                    articleinfo.setCatName(cateObjectB.getString("cat_name"));
                                    articleinfo.setCatImg(cateObjectB.getString("cat_img"));
                                    articleinfo.setCatBac(cateObjectB.getString("cat_bac"));
                                    articleinfo.setParentId(cateObjectB.getInt("parent_id"));
                                    articleinfo.setAliasName(cateObjectB.getString("alias_name"));
                                    articleinfo.setVersionCode(Application.getInstance().versionCode);
                                    articleinfo.setSortOrder(cateObjectB.getInt("sort_order"));
                                    articleinfo.setAttrTypeId(cateObjectB.getInt("attr_type_id"));
                                    articleinfo.setGoodsType(cateObjectB.getInt("goods_type"));
                                    if (cate_id > 0) {
                                        if (articleinfo.getCatId() == cate_id) {
                                            articleinfo.setSelected(true);
                                        } else {
                                            articleinfo.setSelected(false);
                                        }
                                    } else {
                                        articleinfo.setSelected(false);
                                    }
                                    Application.getInstance().cateList.add(articleinfo);
                                }
                            }
                            refreshCateAdapter();
                        }
                        if (NetworkManager.CODE_CATE_GOODS == what) {
                            // Page 1 replaces the goods list; later pages append to it.
                            if (pageHelper.getCount() == 1) {
                                Application.getInstance().goodsList.clear();
                            }
                            JSONObject goodObj = jsonobj.getJSONObject("data");
                            goodsArray = goodObj.getJSONArray("goods_list");
                            //分页
                            pageHelper.setMax(goodObj.getInt("page_size"));
                            // The default title shows the total count, for example "Colorless
                            // (128)". When a single category is selected it is replaced below by
                            // that category's name, in English or the local language, together
                            // with goods_count_str.
                            selectedCateName = rootView.getResources().getString(R.string.index_colorless_diamond) + " (" + goodObj.getInt("goods_count") + ")";
                            // The category name replaces the default title only when cate_id_list
                            // holds exactly one id (no comma) that matches a loaded category; with
                            // 12,15 selected the title keeps the total count.
                            if (Application.getInstance().filterParams.getCateIdList().isEmpty() == false && !Application.getInstance().filterParams.getCateIdList().contains(",") && Application.getInstance().cateList.size() > 0) {
                                Integer cate_id = Integer.valueOf(Application.getInstance().filterParams.getCateIdList());
                                for (int i = 0; i < Application.getInstance().cateList.size(); i++) {
                                    if (cate_id == Application.getInstance().cateList.get(i).getCatId()) {
                                        if (Application.getInstance().getLanguage().equals("en")) {
                                            selectedCateName = Application.getInstance().cateList.get(i).getAliasName() + " (" + goodObj.getString("goods_count_str") + ")";
                                        } else {
                                            selectedCateName = Application.getInstance().cateList.get(i).getCatName() + " (" + goodObj.getString("goods_count_str") + ")";
                                        }
                                        break;
                                    }
                                }
                            }
                            titleText.setText(selectedCateName);
                            // The title is also stored in filterParams, from which updateGoodsList
                            // restores it when the view is rebuilt from cached goods.
                            Application.getInstance().filterParams.setTitle(selectedCateName);
                            if (goodsArray.length() > 0) {
                                for (int m = 0; m < goodsArray.length(); m++) {
                                    JSONObject goodsObject = goodsArray.getJSONObject(m);
                                    JSONArray photoArray = goodsObject.getJSONArray("goods_label");
                                    // The last item's goods_id is stored as lastGoodsId and sent
                                    // with the next page; on page 1 requestGoods resets it to 0
                                    // first.
                                    if (m >= (goodsArray.length() - 1)) {
                                        Application.getInstance().filterParams.setLastGoodsId(goodsObject.getInt("goods_id"));
                                    }
                                    int is_promote = goodsObject.getInt("is_promote");
                                    // Items with a negative goods_id are skipped; every other item
                                    // is stored with stock 1, which the tap handler and the
                                    // connectivity broadcast check.
                                    if (goodsObject.getInt("goods_id") >= 0) {
                                        ProductDetail goodsInfo = new ProductDetail();
                                        goodsInfo.setGoodsName(goodsObject.getString("goods_name"));
                                        goodsInfo.setGoodsId(goodsObject.getInt("goods_id"));
                                        goodsInfo.setGoodsStatus(goodsObject.getInt("goods_status"));
                                        goodsInfo.setGoodsComId(goodsObject.getInt("goods_com_id"));
                                        goodsInfo.setGoodsStatusHint(goodsObject.getString("goods_status_hint"));
                                        goodsInfo.setShopPrice(goodsObject.getString("shop_price"));
                                        goodsInfo.setGoodsNameColor(goodsObject.getString("goods_name_color"));
                                        goodsInfo.setZhuanyeTiemTitle(goodsObject.getString("zhuanye_tiem_title"));
                                        goodsInfo.setGoodsStatusTitle(goodsObject.getString("goods_status_title"));
                                        goodsInfo.setGoodsStatusColor(goodsObject.getString("goods_status_color"));
                                        goodsInfo.setRateId(Application.rateId);
                                        goodsInfo.setStock(1);
                                        // Each goods_label entry contributes its label_name; an
                                        // empty array leaves the labels unset.
                                        if (photoArray.length() > 0) {
                                            ArrayList<String> slideList = new ArrayList<String>();
                                            for (int c = 0; c < photoArray.length(); c++) {
                                                JSONObject photoObject = photoArray.getJSONObject(c);
                                                slideList.add(photoObject.getString("label_name"));
                                            }
                                            goodsInfo.setLabels(slideList);
                                        }
                                        //是否询价
                                        if (goodsObject.getInt("is_price") == 1) {
                                            // With is_price equal to 1 the rate money is blanked;
                                            // any other value copies rate_money as text.
                                            goodsInfo.setRateMoney("");
                                        } else {
                                            goodsInfo.setRateMoney(goodsObject.getString("rate_money"));
                                        }
                                        //是否预订
                                        if (goodsObject.getInt("is_yuding") > 0) {
                                            goodsInfo.setIsYuding(1);
                                        } else {
                                            goodsInfo.setIsYuding(0);
                                        }
                                        //是否特殊
                                        if (goodsObject.getInt("is_special") == 1) {
                                            goodsInfo.setIsSpecial(1);
                                        } else {
                                            goodsInfo.setIsSpecial(0);
                                        }
                                        //是否特惠
                                        if (goodsObject.getInt("is_promote") == 1) {
                                            goodsInfo.setIsPromote(1);
                                        } else {
                                            goodsInfo.setIsPromote(0);
                                        }
                                        JSONArray propertyArray = goodsObject.getJSONArray("properties");

                                        // Slot 1 defaults to the goods_sn value, labelled with the
                                        // system_goods_sn string; any property list overwrites it,
                                        // so goods_sn only shows for goods without properties.
                                        String propName1 = rootView.getResources().getString(R.string.system_goods_sn);
                                        String propName2 = "";
                                        String propValue1 = goodsObject.getString("goods_sn");
                                        String propName3 = "";
                                        String propValue2 = "";
                                        String propName4 = "";
                                        String propValue3 = "";
                                        String propName5 = "";
                                        String propValue4 = "";
                                        String propValue5 = "";

                                        if (propertyArray.length() > 0) {
                                            // Only the first five properties are used, one per
                                            // slot, labelled with alias_name when the language is
                                            // en and with name otherwise. Example: two properties
                                            // fill slots 1 and 2, and slots 3 to 5 stay empty
                                            // strings.
                                            for (int attrIndex = 0; attrIndex < propertyArray.length(); attrIndex++) {
                                                JSONObject attrObject = propertyArray.getJSONObject(attrIndex);
                                                String displayName;
                                                if (Application.getInstance().getLanguage().equals("en")) {
                                                    displayName = attrObject.getString("alias_name");
                                                } else {
                                                    displayName = attrObject.getString("name");
                                                }
                                                if (attrIndex == 0) {
                                                    propValue1 = attrObject.getString("value");
                                                    propName1 = displayName;
                                                }
                                                if (attrIndex == 1) {
                                                    propValue2 = attrObject.getString("value");
                                                    propName2 = displayName;
                                                }
                                                if (attrIndex == 2) {
                                                    propValue3 = attrObject.getString("value");
                                                    propName3 = displayName;
                                                }
                                                if (attrIndex == 3) {
                                                    propValue4 = attrObject.getString("value");
                                                    propName4 = displayName;
                                                }
                                                if (attrIndex == 4) {
                                                    propValue5 = attrObject.getString("value");
                                                    propName5 = displayName;
                                                }
                                            }
                                        }
                                        goodsInfo.setPropName1(propName1);
                                        goodsInfo.setPropValue1(propValue1);
                                        goodsInfo.setPropName2(propName2);
                                        goodsInfo.setPropValue2(propValue2);
                                        goodsInfo.setPropName3(propName3);
                                        goodsInfo.setPropValue3(propValue3);
                                        goodsInfo.setPropName4(propName4);
                                        goodsInfo.setPropValue4(propValue4);
                                        goodsInfo.setPropName5(propName5);
                                        goodsInfo.setPropValue5(propValue5);
                                        Application.getInstance().goodsList.add(goodsInfo);
                                    }
                                }
                            } else {
                                // An empty result on page 1 shows a no-goods dialog; on later
                                // pages an empty array only adds nothing, and onGoodsLoaded then
                                // ends load-more.
                                if (pageHelper.getCount() == 1) {
                                    MessageDialog.build(activityRef.get()).setStyle(DialogSettings.STYLE.STYLE_IOS).setTheme(DialogSettings.THEME.LIGHT).setTitleTextInfo(new TextInfo().setFontColor(R.color.black)).setMessageTextInfo(new TextInfo().setFontColor(R.color.black)).setTitle("").setMessage(activityRef.get().getString(R.string.shaixuan_not_goods_num)).setOkButton(activityRef.get().getString(R.string.ok), new OnDialogButtonClickListener() {
                                        @Override
                                        public boolean onClick(BaseDialog baseDialog, View v) {
                                            return false;
                                        }
                                    }).show();
                                }
                            }
                            // onGoodsLoaded advances the page and sets load-more; the empty-state
                            // layout then follows the list size.
                            onGoodsLoaded();
                            if (Application.getInstance().goodsList.size() == 0) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                            }
                            dataReady = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFinish(int what) {
            // Stops the goods spinner, and for a goods request re-enables the controls gated by
            // dataReady.
            goodsRefresh.setRefreshing(false);
            if (NetworkManager.CODE_CATE_GOODS == what) {
                dataReady = true;
            }
        }

        @Override
        public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            goodsRefresh.setRefreshing(false);
            if (NetworkManager.CODE_CATE_GOODS == what) {
                // A failed goods page puts load-more into its failed state.
                goodsAdapter.getLoadMoreModule().loadMoreFail();
            }
            if (NetworkManager.CODE_CATE_LIST == what) {
                // A failed category request removes the blank rows, leaving an empty list that
                // reloadIfEmpty and onUserVisible will request again.
                Application.getInstance().cateList.clear();
                refreshCateAdapter();
            }
            Exception exception = response.getException();
            if (exception instanceof com.yanzhenjie.nohttp.error.NetworkError) {
            }
        }
    }

    public final void refreshCateAdapter() {
        // Stops the category spinner and redraws the whole category list.
        cateRefresh.setRefreshing(false);
        cateAdapter.notifyDataSetChanged();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are matched on resultCode: the filter screen's answer equals the requestCode
        // field, and the search screen's answer is 600.
        super.onActivityResult(requestCode, resultCode, data);
        //按高级搜索筛选更新列表数据
        if (resultCode == this.requestCode) {
            pageHelper.setCount(1);
            // Every filter value is copied from the returned intent; a missing int extra becomes
            // 0, and each string field below becomes an empty string when its extra is missing.
            Application.getInstance().filterParams.setGoodsBuyType(data.getIntExtra("goods_buy_type", 0));
            Application.getInstance().filterParams.setIsPackingUnit(data.getIntExtra("is_packing_unit", 0));
            Application.getInstance().filterParams.setIsSelectGuanxia(data.getIntExtra("is_select_guanxia", 0));
            Application.getInstance().filterParams.setAgentCompanyId(data.getIntExtra("agent_company_id", 0));
            Application.getInstance().filterParams.setSupplierCompanyId(data.getIntExtra("supplier_company_id", 0));
            Application.getInstance().filterParams.setIsSelectVideo(data.getIntExtra("is_select_video", 0));
            Application.getInstance().filterParams.setIsSelectCert(data.getIntExtra("is_select_cert", 0));
            Application.getInstance().filterParams.setChooseRateId(data.getIntExtra("choose_rate_id", 0));
            Application.getInstance().filterParams.setIsSelectTax(data.getIntExtra("is_select_tax", 0));
            //新属性ID集合
            Application.getInstance().filterParams.setFilterAttr(data.getStringExtra("filterattr") != null ? data.getStringExtra("filterattr") : "");
            Application.getInstance().filterParams.setFilterAttrId(data.getStringExtra("filter_attr_id") != null ? data.getStringExtra("filter_attr_id") : "");
            Application.getInstance().filterParams.setCateIdList(data.getStringExtra("cate_id_list") != null ? data.getStringExtra("cate_id_list") : "");
            Application.getInstance().filterParams.setCatFilterAttr(data.getStringExtra("cat_filter_attr") != null ? data.getStringExtra("cat_filter_attr") : "");
            Application.getInstance().filterParams.setAddTime(data.getStringExtra("add_time") != null ? data.getStringExtra("add_time") : "");
            Application.getInstance().filterParams.setCityId(data.getStringExtra("city_id") != null ? data.getStringExtra("city_id") : "");
            Application.getInstance().filterParams.setPriceMin(data.getStringExtra("price_min") != null ? data.getStringExtra("price_min") : "");
            Application.getInstance().filterParams.setPriceMax(data.getStringExtra("price_max") != null ? data.getStringExtra("price_max") : "");
            Application.getInstance().filterParams.setWeightMin(data.getStringExtra("weight_min") != null ? data.getStringExtra("weight_min") : "");
            Application.getInstance().filterParams.setWeightMax(data.getStringExtra("weight_max") != null ? data.getStringExtra("weight_max") : "");
            Application.getInstance().filterParams.setAttrTypeId(data.getIntExtra("attr_type_id", 0));
            Application.getInstance().filterParams.setStartTime(data.getStringExtra("start_time") != null ? data.getStringExtra("start_time") : "");
            Application.getInstance().filterParams.setEndTime(data.getStringExtra("end_time") != null ? data.getStringExtra("end_time") : "");
            if (data.getStringExtra("original_max_price") != null) {
                String max_price = data.getStringExtra("original_max_price");
            }
            if (data.getStringExtra("original_max_weight") != null) {
                String max_weight = data.getStringExtra("original_max_weight");
            }
            Integer.valueOf(data.getStringExtra("is_clear_data"));
            // The filter icon is highlighted when isFiltered reports active filters; otherwise the
            // badge hides only for the add_time desc sort.
            if (Application.getInstance().filterParams.isFiltered() == true) {
                filterBadge.setVisibility(View.VISIBLE);
                priceIcon.setTextColor(-1725422);
                filterIcon.setImageResource(R.drawable.shaixuan_ico_s);
            } else {
                if (Application.getInstance().filterParams.getSortBy().equals("add_time") && Application.getInstance().filterParams.getSortOrder().equals("desc")) {
                    filterBadge.setVisibility(View.GONE);
                } else {
                    filterBadge.setVisibility(View.VISIBLE);
                }
                priceIcon.setTextColor(-13421773);
                filterIcon.setImageResource(R.drawable.shaixuan_ico);
            }
            // A sort other than add_time, or a status filter of 0 or more, forces the badge
            // visible whatever the branch above chose.
            if (Application.getInstance().filterParams.getSortBy().isEmpty() == false && Application.getInstance().filterParams.getSortBy().equals("add_time") == false) {
                filterBadge.setVisibility(View.VISIBLE);
            }
            if (Application.getInstance().filterParams.getGoodsStatus() >= 0) {
                filterBadge.setVisibility(View.VISIBLE);
            }
            topCateId = AppConfig.COLORLESS_TOP_CATE_ID;
            try {
                //更新分类
                String CateListStrNumbers = Application.getInstance().filterParams.getCateIdList();
                // Reselects every category whose id appears in the returned list; for 12,15 rows
                // 12 and 15 end up selected and every other row is cleared. Empty entries, such as
                // the single one produced by splitting an empty string, are skipped.
                String[] cate_id_list = CateListStrNumbers.split(",");
                pageHelper.setCount(1);
                if (Application.getInstance().cateList != null) {
                    ArticleInfo cateInfo = null;
                    if (Application.getInstance().cateList.size() > 0) {
                        for (int s = 0; s < Application.getInstance().cateList.size(); s++) {
                            cateInfo = Application.getInstance().cateList.get(s);
                            Application.getInstance().cateList.get(s).setSelected(false);
                            if (cate_id_list.length > 0) {
                                for (int p = 0; p < cate_id_list.length; p++) {
                                    if (!cate_id_list[p].isEmpty()) {
                                        if (cateInfo.getCatId() == Integer.valueOf(cate_id_list[p])) {
                                            Application.getInstance().cateList.get(s).setSelected(true);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        refreshCateAdapter();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The empty-state view is hidden before the first-page reload; the reply shows it
            // again if nothing comes back.
            emptyLayout.setVisibility(View.GONE);

            reloadFirstPage();
        }

        //在搜索页面输入关键词，获取传回数据
        if (resultCode == 600) {
            //搜索关键词与动作
            Application.getInstance().filterParams.setGoodsSn(data.getStringExtra("keywords"));
            // The badge turns on for a non-empty keyword; an empty keyword leaves it as it was.
            if ((!Application.getInstance().filterParams.getGoodsSn().isEmpty()) == true) {
                filterBadge.setVisibility(View.VISIBLE);
            }
            pageHelper.setCount(1);
            emptyLayout.setVisibility(View.GONE);
            // The search reloads page 1 through reloadGoods, which leaves load-more as it is,
            // unlike reloadFirstPage.
            reloadGoods();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //如果是已预订，获取数据
            case R.id.ClickIsYudingId:
                // The status, filter and sort buttons each check dataReady first, so a tap during
                // a running goods request only shows a toast.
                if (dataReady == false) {
                    Toast.makeText(rootView.getContext(), rootView.getResources().getString(R.string.data_is_uodate_gc), Toast.LENGTH_LONG).show();
                    return;
                }
                // The arrow icon shows whether a status filter (0 or more) is active before the
                // menu opens.
                if (Application.getInstance().filterParams.getGoodsStatus() >= 0) {
                    if (statusIcon != null) {
                        statusIcon.setImageResource(R.drawable.xialaimg_s_s);
                    }
                } else {
                    if (statusIcon != null) {
                        statusIcon.setImageResource(R.drawable.xialaimg_s);
                    }
                }
                showCateMenu(Application.getInstance().filterParams.getGoodsStatus());
                break;
            //进入筛选页面
            case R.id.ClickShaiXuanId:
                if (dataReady == false) {
                    Toast.makeText(rootView.getContext(), rootView.getResources().getString(R.string.data_is_uodate_gc), Toast.LENGTH_LONG).show();
                    return;
                }
                openFilter(v);
                break;
            case R.id.cart_rel:
                // Users with a positive permission flag or the order_manage_filling action go to
                // CartActivity; all other users go to CartCompanyActivity, both with is_now 0.
                if (Application.getInstance().getPermissionFlag() > 0 || Application.getInstance().hasUserAction("order_manage_filling")) {
                    Intent intentd = new Intent(rootView.getContext(), CartActivity.class);
                    intentd.putExtra("is_now", 0);
                    startActivity(intentd);
                } else {
                    Intent intentd = new Intent(rootView.getContext(), CartCompanyActivity.class);
                    intentd.putExtra("is_now", 0);
                    startActivity(intentd);
                }
                break;
            //输入关键词，做搜索
            case R.id.fangdajingBut:
                // The current keyword, an origin tag and the top category are passed along; the
                // screen is started with 600, the code onActivityResult handles for searches.
                Intent intent = new Intent(rootView.getContext(), SearchKeywordsActivity.class);
                intent.putExtra("keywords", Application.getInstance().filterParams.getGoodsSn());
                intent.putExtra("org_act", "wuse_goods");
                intent.putExtra("org_top_cate_id", AppConfig.COLORLESS_TOP_CATE_ID);
                intent.putExtra("hint_title", rootView.getContext().getString(R.string.this_shousuo_goods_sns));
                startActivityForResult(intent, 600);
                break;
            case R.id.fangdajingimg:
                // Resets every filter: filterAttr is emptied, filterParams cleared and pointed
                // back at the colorless top category, the labels and icons restored, every
                // selected category row cleared, and page 1 reloaded.
                pageHelper.setCount(1);
                Application.getInstance().filterParams.setFilterAttr("");
                Application.getInstance().filterParams.clear();
                Application.getInstance().filterParams.setCateId(AppConfig.COLORLESS_TOP_CATE_ID);
                priceIcon.setTextColor(-13421773);
                filterIcon.setImageResource(R.drawable.shaixuan_ico);
                cateId = topCateId = AppConfig.COLORLESS_TOP_CATE_ID;
                statusText.setTextColor(-342503);
                statusText.setText(rootView.getContext().getString(R.string.reserved_priority));
                if (statusIcon != null) {
                    statusIcon.setImageResource(R.drawable.xialaimg_x_s);
                }
                priceText.setText(rootView.getResources().getString(R.string.zhonghe_paixu));
                priceIconView.setImageResource(R.drawable.xialaimg_05);
                priceText.setTextColor(-13421773);
                try {
                    if (Application.getInstance().cateList != null) {
                        if (Application.getInstance().cateList.size() > 0) {
                            for (int s = 0; s < Application.getInstance().cateList.size(); s++) {
                                if (Application.getInstance().cateList.get(s).isSelected()) {
                                    Application.getInstance().cateList.get(s).setSelected(false);
                                    cateAdapter.notifyItemChanged(s);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                filterBadge.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                reloadFirstPage();
                break;
            case R.id.jiagepaixulay:
                if (dataReady == false) {
                    Toast.makeText(rootView.getContext(), rootView.getResources().getString(R.string.data_is_uodate_gc), Toast.LENGTH_LONG).show();
                    return;
                }
                showPriceSortMenu(v);
                break;
            case R.id.xiangshang_ico_lay:
                // Scrolls to the top only when the goods list has items.
                if (Application.getInstance().goodsList.size() > 0) {
                    goodsRecycler.smoothScrollToPosition(0);
                }
                break;
        }
    }

    public void refreshCateLabel() {
        // Picks the status title at the index stored in colorFilterParams; a status of -1 or one
        // past the end of the list leaves statusStr empty, so the label keeps its text.
        if (IndexActivity.goodsStatusTitles.size() > 0 && statusText != null) {
            String statusStr = "";
            for (int s = 0; s < IndexActivity.goodsStatusTitles.size(); s++) {
                int i = s;
                int position = Application.getInstance().colorFilterParams.getGoodsStatus();
                if (i == position) {
                    statusStr = String.valueOf(IndexActivity.goodsStatusTitles.get(s));
                    break;
                }
            }
            if (!statusStr.isEmpty()) {
                statusText.setTextColor(-1725422);
                statusText.setText(statusStr);
            }
        }
    }

    public final void requestGoods() {
        // Marks data as not ready, builds the query from filterParams and posts it, with the reply
        // going to a new DataCallback. The page comes from pageHelper, so callers set it first, 1
        // for a new query.
        dataReady = false;
        if (pageHelper.getCount() == 1) {
            // Page 1 starts with lastGoodsId 0; later pages send the id of the previous page's
            // last item, which DataCallback stored.
            Application.getInstance().filterParams.setLastGoodsId(0);
        }
        String ids = "";
        if (pageIds.size() > 0) {
            for (int k = 0; k < pageIds.size(); k++) {
                if (k == 0) {
                    ids = String.valueOf(pageIds.get(k));
                } else {
                    ids = "," + String.valueOf(pageIds.get(k));
                }
            }
            Application.getInstance().filterParams.setCateIdList(ids);
        }
        Application.getInstance().filterParams.setTopCateId(topCateId);
        Application.getInstance().filterParams.setCateId(cateId);
        Application.getInstance().filterParams.setPage(pageHelper.getCount());
        new HashMap<String, Object>();
        // getParams builds the request map from filterParams, and the language code is added to it
        // before posting.
        HashMap<String, Object> maps = Application.getInstance().filterParams.getParams();
        maps.put("lang", Application.getInstance().getLanguage());
        postNetwork(NetworkManager.CODE_CATE_GOODS, "cate_goods/index", maps, new DataCallback(rootView.getContext()));
    }

    public final void updateGoodsList() {
        // Rebuilds the screen from a goods list kept in Application without a request: it redraws
        // the list, scrolls back after one second, and resumes paging at the stored page plus one,
        // so with page 2 stored the next load-more asks for page 3.
        if (Application.getInstance().goodsList.size() > 0) {
            goodsAdapter.notifyDataSetChanged();
            goodsRecycler.postDelayed(new ScrollRestoreTask(), 1000L);
            //当前页最后商品ID
            int scrollOffsetId = Application.getInstance().goodsList.get(Application.getInstance().goodsList.size() - 1).getGoodsId();
            Application.getInstance().filterParams.setLastGoodsId(scrollOffsetId);
            pageHelper.setCount(Application.getInstance().filterParams.getPage() + 1);
            // A status filter of 0 or more relabels the status button with the title at that
            // index; with no title at that index the label becomes empty.
            if (Application.getInstance().filterParams.getGoodsStatus() >= 0) {
                String statusStr = "";
                filterBadge.setVisibility(View.VISIBLE);
                if (IndexActivity.goodsStatusTitles.size() > 0) {
                    for (int s = 0; s < IndexActivity.goodsStatusTitles.size(); s++) {
                        if (s == Application.getInstance().filterParams.getGoodsStatus()) {
                            statusStr = String.valueOf(IndexActivity.goodsStatusTitles.get(s));
                            break;
                        }
                    }
                }
                statusText.setTextColor(-1725422);
                statusText.setText(statusStr);
                if (statusIcon != null) {
                    statusIcon.setImageResource(R.drawable.xialaimg_x_s);
                }
            }
            // The sort label uses the same index mapping as showPriceSortMenu; any sort outside
            // the four known combinations is cleared to empty and shown with the default label.
            if (Application.getInstance().filterParams.getSortBy().equals("is_price") && Application.getInstance().filterParams.getSortOrder().equals("desc")) {
                String price_update = "";
                if (priceLabels.size() > 0) {
                    price_update = String.valueOf(priceLabels.get(2));
                }
                filterBadge.setVisibility(View.VISIBLE);
                priceText.setText(price_update);
                priceIconView.setImageResource(R.drawable.xialaimg_05_s);
                priceText.setTextColor(-1725422);
            } else if (Application.getInstance().filterParams.getSortBy().equals("click_count") && Application.getInstance().filterParams.getSortOrder().equals("desc")) {
                String price_update = "";
                if (priceLabels.size() > 0) {
                    price_update = String.valueOf(priceLabels.get(3));
                }
                filterBadge.setVisibility(View.VISIBLE);
                priceText.setText(price_update);
                priceIconView.setImageResource(R.drawable.xialaimg_05_s);
                priceText.setTextColor(-1725422);
            } else if (Application.getInstance().filterParams.getSortOrder().equals("desc") && Application.getInstance().filterParams.getSortBy().equals("shop_price")) {
                String price_update = "";
                if (priceLabels.size() > 0) {
                    price_update = String.valueOf(priceLabels.get(0));
                }
                filterBadge.setVisibility(View.VISIBLE);
                priceText.setText(price_update);
                priceIconView.setImageResource(R.drawable.xialaimg_05_s);
                priceText.setTextColor(-1725422);
            } else if (Application.getInstance().filterParams.getSortOrder().equals("asc") && Application.getInstance().filterParams.getSortBy().equals("shop_price")) {
                String price_update = "";
                if (priceLabels.size() > 0) {
                    price_update = String.valueOf(priceLabels.get(1));
                }
                filterBadge.setVisibility(View.VISIBLE);
                priceText.setText(price_update);
                priceIconView.setImageResource(R.drawable.xialaimg_05_s);
                priceText.setTextColor(-1725422);
            } else {
                Application.getInstance().filterParams.setSortOrder("");
                Application.getInstance().filterParams.setSortBy("");
                priceText.setText(rootView.getResources().getString(R.string.zhonghe_paixu));
                priceIconView.setImageResource(R.drawable.xialaimg_05);
                priceText.setTextColor(-13421773);
            }
            // This badge check reads colorFilterParams, while the sort check in the else branch
            // reads filterParams.
            if (Application.getInstance().colorFilterParams.isFiltered() == true) {
                filterBadge.setVisibility(View.VISIBLE);
            } else {
                if (Application.getInstance().filterParams.getSortBy().equals("add_time") && Application.getInstance().filterParams.getSortOrder().equals("desc")) {
                    filterBadge.setVisibility(View.GONE);
                } else {
                    filterBadge.setVisibility(View.VISIBLE);
                }
            }
            // The title saved by the last goods reply is shown again.
            titleText.setText(Application.getInstance().filterParams.getTitle());
        }
    }

    /**
     * Posted one second after the redraw, giving the list time to lay out the rows that
     * scrollToPosition reads.
     */
    public class ScrollRestoreTask implements Runnable {
        @Override
        public void run() {
            scrollToPosition(Application.getInstance().scrollPosition);
        }
    }

    public final void onGoodsLoaded() {
        // Advances the page counter so the next load-more asks for the following page.
        pageHelper.increment();
        goodsRefresh.setRefreshing(false);
        // Load-more stays on only when the list length is a whole multiple of page_size. With
        // page_size 20, 40 items mean the last page was full and more may exist, while 35 items
        // mean a short page, so load-more ends.
        if (Application.getInstance().goodsList.size() > 0 && (Application.getInstance().goodsList.size() % pageHelper.getMax()) == 0) {
            goodsAdapter.getLoadMoreModule().setEnableLoadMore(true);
            goodsAdapter.getLoadMoreModule().loadMoreComplete();
        } else {
            endLoadMore();
        }
        goodsAdapter.notifyDataSetChanged();
    }

    public final void refreshGoodsList() {
        // Called by the load-more listener; it sends the page the counter now holds.
        reloadGoods();
    }

    public final void endLoadMore() {
        goodsAdapter.getLoadMoreModule().loadMoreEnd();
    }

    public final void showCateMenu(int _position) {
        // Only forwards to showStatusMenu with the current status index.
        showStatusMenu(_position);
    }

    public final void showStatusMenu(int _position) {
        // Shows the goods status titles in a bottom menu with the current status highlighted; the
        // item list given to show is empty and the rows come from this custom adapter. Picking the
        // active status clears it to -1, picking another sets it, and page 1 reloads either way.
        SelectListAdapter adapter = new SelectListAdapter(
                activityRef.get(),
                R.layout.item_bottom_menu_kongzue,
                IndexActivity.goodsStatusTitles, _position);
        BottomMenu.
                show(activityRef.get(), new ArrayList<>(), new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        if (index == 0) {
                            if (index == Application.getInstance().filterParams.getGoodsStatus()) {
                                Application.getInstance().filterParams.setGoodsStatus(-1);
                                statusText.setTextColor(-10066330);
                                statusText.setText(rootView.getContext().getString(R.string.zhuangtai_paixu));
                                if (statusIcon != null) {
                                    statusIcon.setImageResource(R.drawable.xialaimg_x);
                                }
                            } else if (index == Application.getInstance().filterParams.getGoodsStatus()) {
                                Application.getInstance().filterParams.setGoodsStatus(-1);
                                statusText.setTextColor(-10066330);
                                statusText.setText(rootView.getContext().getString(R.string.zhuangtai_paixu));
                                if (statusIcon != null) {
                                    statusIcon.setImageResource(R.drawable.xialaimg_x);
                                }
                            } else {
                                Application.getInstance().filterParams.setGoodsStatus(index);
                                statusText.setTextColor(-1725422);
                                statusText.setText(text);
                                filterBadge.setVisibility(View.VISIBLE);
                                if (statusIcon != null) {
                                    statusIcon.setImageResource(R.drawable.xialaimg_x_s);
                                }
                            }
                            reloadFirstPage();
                        }
                        if (index > 0) {
                            if (index == Application.getInstance().filterParams.getGoodsStatus()) {
                                Application.getInstance().filterParams.setGoodsStatus(-1);
                                statusText.setTextColor(-10066330);
                                statusText.setText(rootView.getContext().getString(R.string.zhuangtai_paixu));
                                if (statusIcon != null) {
                                    statusIcon.setImageResource(R.drawable.xialaimg_x);
                                }
                            } else {
                                Application.getInstance().filterParams.setGoodsStatus(index);
                                statusText.setTextColor(-1725422);
                                statusText.setText(text);
                                filterBadge.setVisibility(View.VISIBLE);
                                if (statusIcon != null) {
                                    statusIcon.setImageResource(R.drawable.xialaimg_x_s);
                                }
                            }
                            reloadFirstPage();
                        }
                    }
                }).setCustomAdapter(adapter).setShowCancelButton(true).setCancelButtonText(rootView.getContext().getString(R.string.app_cancel)).setCancelable(false).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                // Cancel restores the arrow icon to match whether a status filter is active,
                // without reloading anything.
                if (statusIcon != null) {
                    if (Application.getInstance().filterParams.getGoodsStatus() >= 0) {
                        statusIcon.setImageResource(R.drawable.xialaimg_x_s);
                    } else {
                        statusIcon.setImageResource(R.drawable.xialaimg_x);
                    }
                }
                return false;
            }
        });
    }

    public void showPriceSortMenu(View v) {
        if (priceIconView != null) {
            // Before the menu opens, the arrow shows whether a sort other than add_time is set.
            if (!Application.getInstance().filterParams.getSortBy().isEmpty() && !Application.getInstance().filterParams.getSortBy().equals("add_time")) {
                priceIconView.setImageResource(R.drawable.xialaimg_s_s);
            } else {
                priceIconView.setImageResource(R.drawable.xialaimg_s);
            }
        }

        // Maps the current sort to a label index: shop_price desc 0, shop_price asc 1, is_price
        // desc 2, click_count desc 3, anything else -1, which highlights nothing.
        int option_select = -1;
        if (Application.getInstance().filterParams.getSortOrder().equals("desc") && Application.getInstance().filterParams.getSortBy().equals("shop_price")) {
            option_select = 0;
        }
        if (Application.getInstance().filterParams.getSortOrder().equals("asc") && Application.getInstance().filterParams.getSortBy().equals("shop_price")) {
            option_select = 1;
        }
        if (Application.getInstance().filterParams.getSortBy().equals("is_price") && Application.getInstance().filterParams.getSortOrder().equals("desc")) {
            option_select = 2;
        }
        if (Application.getInstance().filterParams.getSortBy().equals("click_count") && Application.getInstance().filterParams.getSortOrder().equals("desc")) {
            option_select = 3;
        }
        SelectListAdapter _adapter = new SelectListAdapter(activityRef.get(), R.layout.item_bottom_menu_kongzue, priceLabels, option_select);
        BottomMenu.show(activityRef.get(), new ArrayList<>(), new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                menuIndex = index;
                if (index == 0) {
                    // dataReady is checked again at tap time because a request may have started
                    // while the menu was open.
                    if (dataReady == false) {
                        Toast.makeText(rootView.getContext(), rootView.getResources().getString(R.string.data_is_uodate_gc), Toast.LENGTH_LONG).show();
                    } else {
                        sortByShopPriceDesc(text);
                    }
                }
                if (index == 1) {
                    if (dataReady == false) {
                        Toast.makeText(rootView.getContext(), rootView.getResources().getString(R.string.data_is_uodate_gc), Toast.LENGTH_LONG).show();
                    } else {
                        sortByShopPriceAsc(text);
                    }
                }
                if (index == 2) {
                    if (dataReady == false) {
                        Toast.makeText(rootView.getContext(), rootView.getResources().getString(R.string.data_is_uodate_gc), Toast.LENGTH_LONG).show();
                    } else {
                        if (Application.getInstance().filterParams.getSortBy().equals("is_price") && Application.getInstance().filterParams.getSortOrder().equals("desc")) {
                            Application.getInstance().filterParams.setSortOrder("");
                            Application.getInstance().filterParams.setSortBy("");
                            priceText.setText(rootView.getResources().getString(R.string.zhonghe_paixu));
                            priceIconView.setImageResource(R.drawable.xialaimg_05);
                            priceText.setTextColor(-13421773);
                        } else {
                            Application.getInstance().filterParams.setSortOrder("desc");
                            Application.getInstance().filterParams.setSortBy("is_price");
                            filterBadge.setVisibility(View.VISIBLE);
                            priceText.setText(text);
                            priceIconView.setImageResource(R.drawable.xialaimg_05_s);
                            priceText.setTextColor(-1725422);
                        }
                        // Options 2 and 3 reload through reloadGoods, while options 0 and 1 go
                        // through reloadFirstPage, which also turns off load-more first.
                        pageHelper.setCount(1);
                        reloadGoods();
                    }
                }
                if (index == 3) {
                    if (dataReady == false) {
                        Toast.makeText(rootView.getContext(), rootView.getResources().getString(R.string.data_is_uodate_gc), Toast.LENGTH_LONG).show();
                    } else {
                        if (Application.getInstance().filterParams.getSortBy().equals("click_count") && Application.getInstance().filterParams.getSortOrder().equals("desc")) {
                            Application.getInstance().filterParams.setSortOrder("");
                            Application.getInstance().filterParams.setSortBy("");
                            priceText.setText(rootView.getResources().getString(R.string.zhonghe_paixu));
                            priceIconView.setImageResource(R.drawable.xialaimg_05);
                            priceText.setTextColor(-13421773);
                        } else {
                            // Choosing click_count while the status filter is 0 clears the status
                            // to -1 and resets its label and icon.
                            if (Application.getInstance().filterParams.getGoodsStatus() == 0) {
                                Application.getInstance().filterParams.setGoodsStatus(-1);
                                statusText.setTextColor(-10066330);
                                statusText.setText(rootView.getContext().getString(R.string.reserved_priority));
                                if (statusIcon != null) {
                                    statusIcon.setImageResource(R.drawable.xialaimg_x);
                                }
                            }
                            Application.getInstance().filterParams.setSortOrder("desc");
                            Application.getInstance().filterParams.setSortBy("click_count");
                            filterBadge.setVisibility(View.VISIBLE);
                            priceText.setText(text);
                            priceIconView.setImageResource(R.drawable.xialaimg_05_s);
                            priceText.setTextColor(-1725422);
                        }
                        pageHelper.setCount(1);
                        reloadGoods();
                    }
                }
            }
        })
                .setCustomAdapter(_adapter)
                .setShowCancelButton(true)
                .setCancelButtonText(rootView.getContext().getString(R.string.app_cancel))
                .setCancelable(false)
                .setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        // Cancel resets the arrow icon according to whether a sort other than
                        // add_time is set.
                        if (priceIconView != null) {
                            if (!Application.getInstance().filterParams.getSortBy().isEmpty() && !Application.getInstance().filterParams.getSortBy().equals("add_time")) {
                                priceIconView.setImageResource(R.drawable.xialaimg_x_s);
                            } else {
                                priceIconView.setImageResource(R.drawable.xialaimg_x);
                            }
                        }
                        return false;
                    }
                });
    }

    public void sortByShopPriceAsc(String option) {
        // Toggles ascending price sort: if it is already active the sort is cleared to empty and
        // the default label shown; otherwise the sort becomes shop_price asc with the tapped
        // label. Page 1 reloads either way.
        if (Application.getInstance().filterParams.getSortOrder().equals("asc") && Application.getInstance().filterParams.getSortBy().equals("shop_price")) {
            Application.getInstance().filterParams.setSortOrder("");
            Application.getInstance().filterParams.setSortBy("");
            priceText.setText(rootView.getResources().getString(R.string.zhonghe_paixu));
            priceText.setTextColor(-13421773);
            priceIconView.setImageResource(R.drawable.xialaimg_05);
        } else {
            Application.getInstance().filterParams.setSortOrder("asc");
            Application.getInstance().filterParams.setSortBy("shop_price");
            filterBadge.setVisibility(View.VISIBLE);
            priceText.setText(option);
            priceText.setTextColor(-1725422);
            priceIconView.setImageResource(R.drawable.xialaimg_05_s);
        }
        pageHelper.setCount(1);
        reloadFirstPage();
    }

    public void sortByShopPriceDesc(String option) {
        // Same toggle as sortByShopPriceAsc, for shop_price desc.
        if (Application.getInstance().filterParams.getSortOrder().equals("desc") && Application.getInstance().filterParams.getSortBy().equals("shop_price")) {
            Application.getInstance().filterParams.setSortOrder("");
            Application.getInstance().filterParams.setSortBy("");
            priceText.setText(rootView.getResources().getString(R.string.zhonghe_paixu));
            priceText.setTextColor(-13421773);
            priceIconView.setImageResource(R.drawable.xialaimg_05);
        } else {
            filterBadge.setVisibility(View.VISIBLE);
            Application.getInstance().filterParams.setSortOrder("desc");
            Application.getInstance().filterParams.setSortBy("shop_price");
            priceText.setText(option);
            priceText.setTextColor(-1725422);
            priceIconView.setImageResource(R.drawable.xialaimg_05_s);
        }
        pageHelper.setCount(1);
        reloadFirstPage();
    }

    public void openFilter(View v) {
        // Sends the whole current filter state to the filter screen, which returns its choices to
        // onActivityResult; the result is checked against the requestCode field used here.
        Intent intent = new Intent(Application.getInstance(), ScreeningCateAttrActivity.class);
        intent.putExtra("cate_id", topCateId);
        intent.putExtra("top_cate_id", AppConfig.COLORLESS_TOP_CATE_ID);
        intent.putExtra("city_id", Application.getInstance().filterParams.getCityId());
        intent.putExtra("add_time", Application.getInstance().filterParams.getAddTime());
        intent.putExtra("filterattr", Application.getInstance().filterParams.getFilterAttr());
        intent.putExtra("filter_attr_id", Application.getInstance().filterParams.getFilterAttrId());
        //选中分类ID集合
        intent.putExtra("cate_id_list", Application.getInstance().filterParams.getCateIdList());
        //选中属性ID集合
        intent.putExtra("cat_filter_attr", Application.getInstance().filterParams.getCatFilterAttr());

        intent.putExtra("goods_sn", Application.getInstance().filterParams.getGoodsSn());

        intent.putExtra("price_min", Application.getInstance().filterParams.getPriceMin());
        intent.putExtra("price_max", Application.getInstance().filterParams.getPriceMax());

        intent.putExtra("end_time", Application.getInstance().filterParams.getEndTime());

        intent.putExtra("goods_buy_type", Application.getInstance().filterParams.getGoodsBuyType());
        intent.putExtra("is_packing_unit", Application.getInstance().filterParams.getIsPackingUnit());
        intent.putExtra("start_time", Application.getInstance().filterParams.getStartTime());

        intent.putExtra("attr_type_id", Application.getInstance().filterParams.getAttrTypeId());

        intent.putExtra("is_select_guanxia", Application.getInstance().filterParams.getIsSelectGuanxia());
        intent.putExtra("agent_company_id", Application.getInstance().filterParams.getAgentCompanyId());
        intent.putExtra("supplier_company_id", Application.getInstance().filterParams.getSupplierCompanyId());
        intent.putExtra("is_select_video", Application.getInstance().filterParams.getIsSelectVideo());
        intent.putExtra("is_select_cert", Application.getInstance().filterParams.getIsSelectCert());
        intent.putExtra("choose_rate_id", Application.getInstance().filterParams.getChooseRateId());
        intent.putExtra("is_select_tax", Application.getInstance().filterParams.getIsSelectTax());
        intent.putExtra("weight_max", Application.getInstance().filterParams.getWeightMax());
        intent.putExtra("weight_min", Application.getInstance().filterParams.getWeightMin());
        startActivityForResult(intent, requestCode);
    }

    /**
     * @param position 要滚动到的列表位置
     */
    public final void scrollToPosition(int position) {
        // The first and last visible adapter positions come from the first and last attached child
        // views.
        int firstItem = goodsRecycler.getChildLayoutPosition(goodsRecycler.getChildAt(0));
        int lastItem = goodsRecycler.getChildLayoutPosition(goodsRecycler.getChildAt(goodsRecycler.getChildCount() - 1));
        if (position < firstItem) {
            //第一种可能:跳转位置在第一个可见位置之前，使用smoothScrollToPosition
            goodsRecycler.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            //第二种可能:跳转位置在第一个可见项之后，且在最后一个可见项之前，smoothScrollBy来滑动到指定位置
            int movePosition = position - firstItem;
            // Example: with rows 5 to 12 visible and target 8, movePosition is 3, so the list
            // scrolls by child 3's top offset and row 8 moves to the top edge.
            if (movePosition >= 0 && movePosition < goodsRecycler.getChildCount()) {
                int top = goodsRecycler.getChildAt(movePosition).getTop();
                goodsRecycler.smoothScrollBy(0, top);
            }
        } else {
            //第三种可能:跳转位置在最后可见项之后，使用smoothScrollToPosition
            goodsRecycler.smoothScrollToPosition(position);
        }
    }
}
