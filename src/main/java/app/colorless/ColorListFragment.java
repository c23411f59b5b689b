/*
 * Shows a category sidebar and a paged goods list side by side. Both lists, and the filter and
 * sort state in colorFilterParams, live on the Application singleton, so they outlive this
 * fragment and its views. onCreateView inflates the layout and runs initViews, which wires the
 * views and adapters, fills the categories (from Application.categoryMap or a request with code22)
 * and the goods (a request with code23). GoodsCallback parses both kinds of response into the
 * shared lists and notifies the adapters. Sidebar taps, the sort and status menus, the filter and
 * search screens and the clear icon all change colorFilterParams, set pager back to page 1 and
 * request goods again. Load-more requests the page that finishGoodsRefresh has already advanced
 * pager to, and local broadcasts update the cart badge or trigger a reload.
 */
package app.colorless;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the title-bar controls, so onClick dispatches on the
 * clicked view's id.
 */
public class ColorListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated only while null and set back to null in onDestroy, so a view re-created before
     * destruction reuses the same tree.
     */
    public View rootView;
    /**
     * Created in initViews on the calling thread's looper; scheduleReload posts to it, and
     * onDestroy removes whatever is still pending.
     */
    public ContextHandler handler;
    /**
     * Set to the Application instance in initViews and used as the context for the "data is
     * updating" toasts.
     */
    public Context context;
    /**
     * Sent as cate_id with each goods request and passed to the filter screen; onActivityResult
     * sets it back to the colored top category after a filter result.
     */
    public int cateId = AppConfig.COLORED_TOP_CATE_ID;
    /**
     * Keys the cached category JSON in Application.categoryMap and is the cate_id of the category
     * request and part of its cache key.
     */
    public int topCateId = AppConfig.COLORED_TOP_CATE_ID;
    /**
     * Title text shown in bodyTitle; each goods response rebuilds it from a resource string plus
     * the server's goods_count_str.
     */
    public String colorName = "彩色钻石";
    public androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager;
    public StatusReceiver receiver;
    public IntentFilter intentFilter;
    /**
     * Filled by setActivity; every dialog and bottom menu here calls activityRef.get(), so
     * setActivity has to be called before any of them can open.
     */
    public WeakReference<androidx.appcompat.app.AppCompatActivity> activityRef;

    public CateAdapter categoryAdapter;
    public GoodsListAdapter goodsAdapter;

    public RecyclerView goodsRecycler;
    public RecyclerView categoryRecycler;
    public SwipeRefreshLayout goodsRefresh;
    public SwipeRefreshLayout categoryRefresh;
    public LinearLayoutManager goodsLayoutManager;
    public LinearLayoutManager categoryLayoutManager;

    /**
     * Goods array from the latest goods response; finishGoodsRefresh compares its length with the
     * page size to decide whether another page may exist.
     */
    public JSONArray goodsData;
    /**
     * Set to true after each parsed goods page; while it is false the sort and status controls
     * show a toast instead of opening their menus.
     */
    public boolean enabled = true;
    /**
     * Index of the last option picked in the sort menu.
     */
    public int menuSelection;

    public TextView bodyTitle;
    public TextView reservedText;
    public ImageView statusArrow;
    public TextView priceText;
    public TextView filterText,clearIcon;
    public ImageView priceArrow;
    public ImageView filterIcon;
    public LinearLayout scrollTopLayout;
    public LinearLayout keepOutLayout;

    /**
     * Holds four labels whose positions carry meaning: 0 is shop_price desc, 1 is shop_price asc,
     * 2 is is_price desc and 3 is click_count desc. showSortMenu and updateSortLabels both rely on
     * this order.
     */
    public List<CharSequence> priceLabels = new ArrayList<>();
    /**
     * When it has entries, requestGoods writes a string built from these ids into cateIdList
     * before posting.
     */
    public ArrayList<Integer> selectedIds = new ArrayList<>();
    public RelativeLayout cartLayout;
    public TextView cartNumberText;
    public LinearLayout emptyView;
    public ImageView searchIcon;
    public LinearLayout priceSortLayout,reservedLayout,filterLayout;
    /**
     * Its count is the page number sent with each goods request, where 1 means the response
     * replaces the list instead of extending it. Its max becomes the server's page_size after each
     * goods response and is also the number of placeholder rows added on first load.
     */
    public Counter pager = new Counter(12);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The layout is inflated only once, but initViews and registerReceiver run on every call, so
     * adapters, listeners and the receiver are rebuilt each time the view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(this.rootView == null){
            this.rootView = inflater.inflate(R.layout.fragment_category, container, false);
        }
        this.initViews();
        registerReceiver();
        return this.rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.remove("android:support:fragments");
    }

    @Override
    public void onDestroy() {
        try{
            if(this.handler != null) {
                this.handler.removeCallbacksAndMessages(null);
            }
            if (localBroadcastManager != null) {
                localBroadcastManager.unregisterReceiver(receiver);
            }
            if(this.rootView != null){
                this.rootView = null;
            }
        }catch(Exception e){
            e.printStackTrace();
            RemoteLog.sendError("错误报告（彩色列表退出错误.onDestroy）："+e.getMessage());
        }
        super.onDestroy();
    }

    public final void prepareLayout() {
    }

    /**
     * Only a weak reference is kept, so this fragment does not keep the activity alive; callers of
     * activityRef.get() depend on the activity still existing.
     */
    public void setActivity(androidx.appcompat.app.AppCompatActivity activity){
        activityRef = new WeakReference<androidx.appcompat.app.AppCompatActivity>(activity);
    }

    // 刷新列表
    public void refreshOnResume(){
        try{
            if (this.rootView != null) {
                this.rootView.requestLayout();
            }
            if(Application.getInstance().colorCateList.size() == 0){
                loadCategories();
            }else{
                if(this.goodsAdapter != null && this.categoryAdapter != null){
                    goodsAdapter.notifyDataSetChanged();
                    categoryAdapter.notifyDataSetChanged();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Finds and wires every view, adjusts the title box for notched screens, builds both adapters
     * and then either restores the previous goods list or starts a fresh first page. The order
     * matters: setupRecyclerViews has to run before setupLoadMore and loadCategories, which use
     * the adapters it creates.
     */
    public void initViews() {
        // The goods status filter starts at option 0 each time the view is built; updateSortLabels
        // and the status menu read it later.
        Application.getInstance().colorFilterParams.setGoodsStatus(0);
        handler = new BaseFragment.ContextHandler(Looper.myLooper(), this.rootView.getContext());
        // Cleared first because this list is a field that survives repeated onCreateView calls;
        // without the clear, each call would append four more labels and shift nothing but grow
        // the menu.
        priceLabels.clear();
        priceLabels.add(this.rootView.getContext().getString(R.string.goods_price_jx));
        priceLabels.add(this.rootView.getContext().getString(R.string.goods_price_sx));
        priceLabels.add(this.rootView.getContext().getString(R.string.goods_price_qiaxun));
        priceLabels.add(this.rootView.getContext().getString(R.string.goods_is_zuiduo));

        cartLayout = this.rootView.findViewById(R.id.cart_rel);
        cartNumberText = this.rootView.findViewById(R.id.cartNumberView);
        // The cart badge shows only when both the cached cart count and the company id are above
        // zero; otherwise the whole cart area is hidden until a broadcast updates it.
        if(Application.cartCount > 0 && Application.getInstance().getCompanyId() > 0) {
            cartLayout.setVisibility(View.VISIBLE);
            cartNumberText.setText(String.valueOf(Application.cartCount));
        }else {
            cartLayout.setVisibility(View.GONE);
        }

        searchIcon = this.rootView.findViewById(R.id.fangdajingBut);
        searchIcon.setOnClickListener(this);
        cartLayout.setOnClickListener(this);
        filterIcon = this.rootView.findViewById(R.id.shaixuanimgico);
        statusArrow = this.rootView.findViewById(R.id.goodsstatusimg);

        keepOutLayout = this.rootView.findViewById(R.id.bodyKeepOuts);

        context = Application.getInstance();
        filterText = this.rootView.findViewById(R.id.shaixuanTexts);
        emptyView = this.rootView.findViewById(R.id.tishidatanull);
        priceArrow = this.rootView.findViewById(R.id.priceimg);
        bodyTitle = this.rootView.findViewById(R.id.BodyTitle);
        reservedText = this.rootView.findViewById(R.id.yiyudingView);
        priceText = this.rootView.findViewById(R.id.pricetextView);

        // On notched screens of these brands the title box gets a top margin of 20 pixels plus the
        // notch height reported by ScreenUtils; for a notch of 80 pixels that is a margin of 100.
        if(Application.getInstance().mobileBrand.equals("huawei")) {
            if(ScreenUtils.hasNotchHuawei(this.rootView.getContext())) {
                RelativeLayout layoutOs = this.rootView.findViewById(R.id.BodyTitleBox);
                int paddingTop = ScreenUtils.getNotchHeightHuawei(this.rootView.getContext());
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutOs.getLayoutParams();
                layoutParams.setMargins(0, 20 + paddingTop, 0, 0);
                layoutOs.setLayoutParams(layoutParams);
            }
        }
        if(Application.getInstance().mobileBrand.equals("oppo")) {
            if(ScreenUtils.hasNotchOppo(this.rootView.getContext())){
                RelativeLayout layoutOs = this.rootView.findViewById(R.id.BodyTitleBox);
                int paddingTop = ScreenUtils.getNotchHeightOppo();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutOs.getLayoutParams();
                layoutParams.setMargins(0, 20 + paddingTop, 0, 0);
                layoutOs.setLayoutParams(layoutParams);
            }
        }
        if(Application.getInstance().mobileBrand.equals("vivo")) {
            if(ScreenUtils.hasNotchVivo(this.rootView.getContext())){
                RelativeLayout layoutOs = this.rootView.findViewById(R.id.BodyTitleBox);
                int paddingTop = ScreenUtils.getNotchHeightVivo(this.rootView.getContext());
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutOs.getLayoutParams();
                layoutParams.setMargins(0, 20 + paddingTop, 0, 0);
                layoutOs.setLayoutParams(layoutParams);
            }
        }

        // Starts hidden or shown according to the scroll listener below, and its click scrolls the
        // goods list back to the top.
        scrollTopLayout = this.rootView.findViewById(R.id.xiangshang_ico_lay);
        scrollTopLayout.setOnClickListener(this);
        TextView keywordsText = this.rootView.findViewById(R.id.CaiseextView);
        clearIcon = this.rootView.findViewById(R.id.fangdajingimg);
        clearIcon.setOnClickListener(this);
        priceSortLayout = this.rootView.findViewById(R.id.jiagepaixulay);
        priceSortLayout.setOnClickListener(this);
        reservedLayout = this.rootView.findViewById(R.id.ClickIsYudingId);
        reservedLayout.setOnClickListener(this);
        filterLayout = this.rootView.findViewById(R.id.ClickShaiXuanId);
        filterLayout.setOnClickListener(this);
        // Resets to page 1 so the first goods request in this method asks for the first page.
        pager.setCount(1);
        String gCacheKey = topCateId + "_"+
                Application.getInstance().colorFilterParams.getSortOrder()+"+" +
                Application.getInstance().colorFilterParams.getSortBy()+"+" +
                Application.getInstance().colorFilterParams.getCateId()+"+" +
                Application.getInstance().colorFilterParams.getGoodsStatus()+"+" +
                Application.getInstance().colorFilterParams.getIsRecommend()+"+" +
                Application.getInstance().colorFilterParams.getCityId()+"+" +
                Application.getInstance().colorFilterParams.getAddTime()+"+" +
                pager.getCount()+"+" +
                Application.getInstance().colorFilterParams.getPriceMin()+"+" +
                Application.getInstance().colorFilterParams.getPriceMax()+"+" +
                Application.getInstance().colorFilterParams.getWeightMax()+"+" +
                Application.getInstance().colorFilterParams.getWeightMin()+"+" +
                Application.getInstance().colorFilterParams.getFilterAttr()+"+" +
                Application.getInstance().colorFilterParams.getCatFilterAttr()+"+" +
                Application.getInstance().colorFilterParams.getStartTime()+"+" +
                Application.getInstance().colorFilterParams.getEndTime(); //商品列表

        goodsRefresh = this.rootView.findViewById(R.id.swipeLayout);
        goodsRecycler = this.rootView.findViewById(R.id.GoodsListView);
        goodsLayoutManager = new LinearLayoutManager(this.rootView.getContext());
        // Reacts only when scrolling stops. The first visible position is stored in
        // Application.scrollPosition, which ScrollTask reads to restore the place after the view
        // is rebuilt, and the back-to-top button is shown for any position above 0.
        goodsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItemPosition = goodsLayoutManager.findFirstVisibleItemPosition();
                    Application.getInstance().scrollPosition = firstVisibleItemPosition;
                    if (firstVisibleItemPosition > 0) {
                        scrollTopLayout.setVisibility(View.VISIBLE);
                    } else {
                        scrollTopLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        goodsRecycler.setLayoutManager(goodsLayoutManager);

        categoryRefresh = this.rootView.findViewById(R.id.swipeCateLayout);
        categoryRecycler = this.rootView.findViewById(R.id.cateListView);
        categoryLayoutManager = new LinearLayoutManager(this.rootView.getContext());
        categoryRecycler.setLayoutManager(categoryLayoutManager);

        // setupRecyclerViews creates the adapters that setupLoadMore and loadCategories (through
        // updateCategoryList) use, so it must come first.
        setupRecyclerViews();
        prepareLayout();
        setupRefresh();
        setupLoadMore();
        loadCategories();
        //加载商品
        if(Application.getInstance().colorGoodsList.size() > 0) {
            updateSortLabels();
        } else {
            Application.getInstance().colorFilterParams.setGoodsStatus(0);
            for(int p = 0; p < pager.getMax(); p++) {
                ProductDetail goodsModel = new ProductDetail();
                goodsModel.setStock(0);
                Application.getInstance().colorGoodsList.add(goodsModel);
            }
            goodsAdapter.notifyDataSetChanged();
            requestGoods();
        }
    }

    /**
     * Tells the load-more footer that no more pages exist, so it stops triggering onLoadMore.
     */
    public final void stopLoadMore() {
        goodsAdapter.getLoadMoreModule().loadMoreEnd();
    }

    /**
     * Advances pager to the next page number, then keeps load-more on only when the list is
     * non-empty, its size is a multiple of the page size and the latest page was full. With a page
     * size of 12, a list of 24 whose latest page had 12 rows keeps load-more; a list of 17 whose
     * latest page had 5 rows ends it.
     */
    public final void finishGoodsRefresh() {
        try {
            pager.increment();
            goodsRefresh.setRefreshing(false);
            if (!(!(Application.getInstance().colorGoodsList.size() > 0 && Application.getInstance().colorGoodsList.size() % pager.getMax() == 0) || goodsData.length() != pager.getMax())) {
                goodsAdapter.getLoadMoreModule().setEnableLoadMore(true);
                goodsAdapter.getLoadMoreModule().loadMoreComplete();
            } else {
                goodsAdapter.getLoadMoreModule().loadMoreEnd();
            }
            goodsAdapter.notifyDataSetChanged();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requests whatever page pager points at; callers who want a fresh list set pager to 1 first,
     * and the list itself is only cleared when that first-page response arrives.
     */
    public final void refreshGoodsPage() {
        requestGoods();
    }


    /**
     * Load-more entry point; pager already holds the next page number because finishGoodsRefresh
     * advanced it after the previous page.
     */
    public final void reloadGoodsFromTask() {
        refreshGoodsPage();
    }

    /**
     * One listener class serves both requests and tells them apart by request code: code22 carries
     * the category list and code23 a page of goods.
     */
    public class GoodsCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        public GoodsCallback(Context ctx) {
            new WeakReference<>(ctx);
        }

        @Override
        public void onFinish(int requestCode) {
            goodsRefresh.setRefreshing(false);
        }

        @Override
        public void onSucceed(int requestCode, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // The covering layout is hidden on any response that reaches onSucceed, before the
            // status codes are checked.
            keepOutLayout.setVisibility(View.GONE);
            // Only HTTP 200 is parsed, and inside the body only "code" 200 leads to a list update.
            if (response.responseCode() == 200) {
                String result = response.get();
                try {
                    if (result != null && result.length() > 0) {
                        JSONObject resultObj = new JSONObject(result);
                        int code = resultObj.getInt("code");
                        if (Application.isDebug) {
                            System.out.println(result);
                        }
                        if (code == 200) {
                            // Rebuilds the shared category list from data.cate_list; an empty
                            // array leaves it empty, and updateCategoryList runs either way.
                            if (NetworkManager.code22 == requestCode) {
                                JSONArray cateList = resultObj.getJSONObject("data").getJSONArray("cate_list");
                                Application.getInstance().colorCateList.clear();
                                // cateIdList may hold several comma-separated ids. An empty string
                                // means no category is selected, and id 0 never matches a category.
                                if (cateList.length() > 0) {
                                    for (int i = 0; i < cateList.length(); i++) {
                                        JSONObject categoryObj = cateList.getJSONObject(i);
                                        ArticleInfo itemMessageModel = new ArticleInfo();
                                        itemMessageModel.setCatId(categoryObj.getInt("cat_id"));
                                        itemMessageModel.setCatName(categoryObj.getString("cat_name"));
                                        itemMessageModel.setCatImg(categoryObj.getString("cat_img"));
                                        itemMessageModel.setCatBac(categoryObj.getString("cat_bac"));
                                        itemMessageModel.setParentId(categoryObj.getInt("parent_id"));
                                        itemMessageModel.setAliasName(categoryObj.getString("alias_name"));
                                        itemMessageModel.setVersionCode(Application.getInstance().versionCode);
                                        itemMessageModel.setSortOrder(categoryObj.getInt("sort_order"));
                                        itemMessageModel.setAttrTypeId(categoryObj.getInt("attr_type_id"));
                                        itemMessageModel.setGoodsType(categoryObj.getInt("goods_type"));
                                        itemMessageModel.setType(1);
                                        // Categories listed in cateIdList come back selected, so a
                                        // selection survives this refresh of the sidebar.
                                        if (itemMessageModel.getCatId() > 0 && isCateSelected(itemMessageModel.getCatId())) {
                                            itemMessageModel.setSelected(true);
                                        } else {
                                            itemMessageModel.setSelected(false);
                                        }
                                        Application.getInstance().colorCateList.add(itemMessageModel);
                                    }
                                }
                                updateCategoryList();
                            }
                            if (NetworkManager.code23 == requestCode) {
                                // Page 1 replaces the list, which also drops the placeholder rows
                                // added in initViews and the 12 loading rows from earlier results;
                                // later pages are appended.
                                if (pager.getCount() == 1) {
                                    Application.getInstance().colorGoodsList.clear();
                                }
                                JSONObject data = resultObj.getJSONObject("data");
                                goodsData = data.getJSONArray("goods_list");
                                // The server's page_size becomes pager's max, which
                                // finishGoodsRefresh uses right after this parse and initViews
                                // uses for the placeholder count next time.
                                pager.setMax(data.getInt("page_size"));
                                // Builds the default title as the resource name plus the count,
                                // e.g. a goods_count_str of "35" gives "<name> (35)".
                                colorName = rootView.getResources().getString(R.string.index_colored_diamond) + " ("
                                        + data.getString("goods_count_str") + ")";
                                // The title uses the name of the selected category when cateIdList
                                // holds a single id that matches a loaded category id; several
                                // comma-separated ids keep the default title. English uses
                                // alias_name; any other language uses cat_name.
                                if (!Application.getInstance().colorFilterParams.getCateIdList().isEmpty() && !Application.getInstance().colorFilterParams.getCateIdList().contains(",") && Application.getInstance().colorCateList.size() > 0) {
                                    for (int i = 0; i < Application.getInstance().colorCateList.size(); i++) {
                                        if (Integer.valueOf(Application.getInstance().colorFilterParams.getCateIdList()).intValue()
                                                == Application.getInstance().colorCateList.get(i).getCatId()) {
                                            if (Application.getInstance().getLanguage().equals("en")) {
                                                colorName = Application.getInstance().colorCateList.get(i).getAliasName() + " ("
                                                        + data.getString("goods_count_str") + ")";
                                                break;
                                            }
                                            colorName = Application.getInstance().colorCateList.get(i).getCatName() + " ("
                                                    + data.getString("goods_count_str") + ")";
                                            break;
                                        }
                                    }
                                }
                                bodyTitle.setText(colorName);
                                // Stored in the shared filter state so updateSortLabels can show
                                // the same title when the view is rebuilt without a request.
                                Application.getInstance().colorFilterParams.setTitle(colorName);
                                if (goodsData.length() > 0) {
                                    for (int i = 0; i < goodsData.length(); i++) {
                                        JSONObject goodsObj = goodsData.getJSONObject(i);
                                        JSONArray labelArray = goodsObj.getJSONArray("goods_label");
                                        // The last entry's goods_id becomes lastGoodsId before the
                                        // id check below, so it is recorded even for an entry that
                                        // is then skipped.
                                        if (i >= goodsData.length() - 1) {
                                            Application.getInstance().colorFilterParams.setLastGoodsId(goodsObj.getInt("goods_id"));
                                        }
                                        // Entries with a negative goods_id are skipped, but they
                                        // still count in goodsData.length(), which
                                        // finishGoodsRefresh compares with the page size.
                                        if (goodsObj.getInt("goods_id") >= 0) {
                                            ProductDetail goodsModel = new ProductDetail();
                                            goodsModel.setGoodsName(goodsObj.getString("goods_name"));
                                            goodsModel.setGoodsId(goodsObj.getInt("goods_id"));
                                            goodsModel.setGoodsStatus(goodsObj.getInt("goods_status"));
                                            goodsModel.setGoodsComId(goodsObj.getInt("goods_com_id"));
                                            goodsModel.setGoodsStatusHint(goodsObj.getString("goods_status_hint"));
                                            goodsModel.setShopPrice(goodsObj.getString("shop_price"));
                                            goodsModel.setGoodsNameColor(goodsObj.getString("goods_name_color"));
                                            goodsModel.setLinkUrl("");
                                            goodsModel.setZhuanyeTiemTitle(goodsObj.getString("zhuanye_tiem_title"));
                                            goodsModel.setGoodsStatusTitle(goodsObj.getString("goods_status_title"));
                                            goodsModel.setGoodsStatusColor(goodsObj.getString("goods_status_color"));
                                            if (labelArray.length() > 0) {
                                                ArrayList<String> labels = new ArrayList<>();
                                                for (int j = 0; j < labelArray.length(); j++) {
                                                    labels.add(labelArray.getJSONObject(j).getString("label_name"));
                                                }
                                                goodsModel.setLabels(labels);
                                            }
                                            // Stock 1 marks a real row; the placeholders created
                                            // in initViews carry stock 0.
                                            goodsModel.setRateId(Application.rateId);
                                            goodsModel.setStock(1);
                                            // When is_price is 1 the rate money is left empty and
                                            // rate_money is not read; any other value copies
                                            // rate_money.
                                            if (goodsObj.getInt("is_price") == 1) {
                                                goodsModel.setRateMoney("");
                                            } else {
                                                goodsModel.setRateMoney(goodsObj.getString("rate_money"));
                                            }
                                            // Any positive is_yuding is stored as 1, while
                                            // is_special and is_promote count only when they are
                                            // exactly 1.
                                            if (goodsObj.getInt("is_yuding") > 0) {
                                                goodsModel.setIsYuding(1);
                                            } else {
                                                goodsModel.setIsYuding(0);
                                            }
                                            if (goodsObj.getInt("is_special") == 1) {
                                                goodsModel.setIsSpecial(1);
                                            } else {
                                                goodsModel.setIsSpecial(0);
                                            }
                                            if (goodsObj.getInt("is_promote") == 1) {
                                                goodsModel.setIsPromote(1);
                                            } else {
                                                goodsModel.setIsPromote(0);
                                            }
                                            JSONArray properties = goodsObj.getJSONArray("properties");
                                            // Slot 1 defaults to the goods serial number with its
                                            // resource label, and the first property, if any,
                                            // replaces it.
                                            String propName1 = rootView.getResources().getString(R.string.system_goods_sn);
                                            String propValue1 = goodsObj.getString("goods_sn");
                                            String propName2;
                                            String propValue2;
                                            String propName3;
                                            String propValue3;
                                            String propName4;
                                            String propValue4;
                                            String propName5;
                                            String propValue5;
                                            // Up to five properties fill slots 1 to 5 in order,
                                            // named by alias_name for English and name otherwise,
                                            // and extra ones are ignored. With three properties,
                                            // slots 1 to 3 come from them, slots 4 and 5 stay
                                            // empty and the serial number no longer appears.
                                            if (properties.length() > 0) {
                                                propName2 = "";
                                                propValue2 = "";
                                                propName3 = "";
                                                propValue3 = "";
                                                propName4 = "";
                                                propValue4 = "";
                                                propName5 = "";
                                                propValue5 = "";
                                                for (int j = 0; j < properties.length(); j++) {
                                                    JSONObject propertyObj = properties.getJSONObject(j);
                                                    String propName;
                                                    if (Application.getInstance().getLanguage().equals("en")) {
                                                        propName = propertyObj.getString("alias_name");
                                                    } else {
                                                        propName = propertyObj.getString("name");
                                                    }
                                                    if (j == 0) {
                                                        propValue1 = propertyObj.getString("value");
                                                        propName1 = propName;
                                                    }
                                                    if (j == 1) {
                                                        propValue2 = propertyObj.getString("value");
                                                        propName2 = propName;
                                                    }
                                                    if (j == 2) {
                                                        propValue3 = propertyObj.getString("value");
                                                        propName3 = propName;
                                                    }
                                                    if (j == 3) {
                                                        propValue4 = propertyObj.getString("value");
                                                        propName4 = propName;
                                                    }
                                                    if (j == 4) {
                                                        propValue5 = propertyObj.getString("value");
                                                        propName5 = propName;
                                                    }
                                                }
                                            } else {
                                                propName4 = "";
                                                propValue4 = "";
                                                propName5 = "";
                                                propValue5 = "";
                                                propName2 = "";
                                                propValue2 = "";
                                                propName3 = "";
                                                propValue3 = "";
                                            }
                                            goodsModel.setPropName1(propName1);
                                            goodsModel.setPropValue1(propValue1);
                                            goodsModel.setPropName2(propName2);
                                            goodsModel.setPropValue2(propValue2);
                                            goodsModel.setPropName3(propName3);
                                            goodsModel.setPropValue3(propValue3);
                                            goodsModel.setPropName4(propName4);
                                            goodsModel.setPropValue4(propValue4);
                                            goodsModel.setPropName5(propName5);
                                            goodsModel.setPropValue5(propValue5);
                                            Application.getInstance().colorGoodsList.add(goodsModel);
                                        }
                                    }
                                } else if (pager.getCount() == 1) {
                                    MessageDialog.build(activityRef.get())
                                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                            .setTheme(DialogSettings.THEME.LIGHT)
                                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                            .setTitle("")
                                            .setMessage(activityRef.get().getString(R.string.shaixuan_not_goods_num))
                                            .setOkButton(activityRef.get().getString(R.string.ok), new OnDialogButtonClickListener() {
                                                @Override
                                                public boolean onClick(BaseDialog baseDialog, View v) {
                                                    return false;
                                                }
                                            })
                                            .show();
                                }
                                // Load-more state is updated before the empty view is toggled, and
                                // the empty view depends on the whole shared list, not just this
                                // page.
                                finishGoodsRefresh();
                                if (Application.getInstance().colorGoodsList.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                }
                                enabled = true;
                            }
                        }
                    } else {
                        finishGoodsRefresh();
                        stopLoadMore();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailed(int requestCode, com.yanzhenjie.nohttp.rest.Response<String> response) {
            goodsRefresh.setRefreshing(false);
            if (requestCode == NetworkManager.code23) {
                goodsAdapter.getLoadMoreModule().loadMoreFail();
            }
            boolean isHttpError = response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError;
        }

        @Override
        public void onStart(int requestCode) {
        }
    }

    /**
     * Fills the shared category list in up to three steps. The cached JSON for topCateId is used
     * when the list is empty; if it is still empty, 12 loading rows are shown and a request is
     * posted. Once the list has entries, the categories named in cateIdList are marked.
     */
    public final void loadCategories() {
        try{
            if(Application.getInstance().colorCateList.size() == 0){
                // The cached path reads neither sort_order nor the selection; selection is applied
                // in the else branch below, which runs because the list is no longer empty.
                if (Application.getInstance().categoryMap.get(String.valueOf(topCateId)) != null) {
                    JSONArray dataList = Application.getInstance().categoryMap.get(String.valueOf(topCateId));
                    if (dataList.length() > 0) {
                        for (int i = 0; i < dataList.length(); i++) {
                            JSONObject categoryObj = dataList.getJSONObject(i);
                            ArticleInfo itemMessageModel = new ArticleInfo();

                            itemMessageModel.setCatId(categoryObj.getInt("cat_id"));
                            itemMessageModel.setCatName(categoryObj.getString("cat_name"));
                            itemMessageModel.setCatImg(categoryObj.getString("cat_img"));
                            itemMessageModel.setCatBac(categoryObj.getString("cat_bac"));

                            itemMessageModel.setParentId(categoryObj.getInt("parent_id"));
                            itemMessageModel.setAliasName(categoryObj.getString("alias_name"));

                            itemMessageModel.setVersionCode(Application.getInstance().versionCode);
                            itemMessageModel.setAttrTypeId(categoryObj.getInt("attr_type_id"));
                            itemMessageModel.setGoodsType(categoryObj.getInt("goods_type"));
                            itemMessageModel.setType(1);
                            Application.getInstance().colorCateList.add(itemMessageModel);
                        }
                    }
                }
            }
        }catch (Exception w) {
            w.printStackTrace();
        }
        if (Application.getInstance().colorCateList.size() == 0) {
            // Type 0 marks a loading row; the category response clears the list before adding real
            // rows, so these 12 disappear.
            for (int k = 0; k < 12; k++) {
                ArticleInfo loadingMessageModel = new ArticleInfo();
                loadingMessageModel.setType(0);
                Application.getInstance().colorCateList.add(loadingMessageModel);
            }
            updateCategoryList();
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("cate_id", topCateId);

            // The cache key joins the top category id and app version, e.g.
            // cache_cate_list_<id>_<version>, so each version keeps its own cached list.
            postWithCache(NetworkManager.code22, "category/catelist.html?app_version=" + Application.getInstance().appVersion, params, "cache_cate_list_" + topCateId + "_" + Application.getInstance().appVersion, new GoodsCallback(this.rootView.getContext()));
        } else {
            // Every category whose id appears in cateIdList is marked. Other selections are not
            // cleared here.
            if (!Application.getInstance().colorFilterParams.getCateIdList().isEmpty() && Application.getInstance().colorCateList.size() > 0) {
                for (int j = 0; j < Application.getInstance().colorCateList.size(); j++) {
                    int position = Application.getInstance().colorCateList.get(j).getCatId();
                    if (position > 0 && isCateSelected(position)) {
                        Application.getInstance().colorCateList.get(j).setSelected(true);
                    }
                }
            }
            updateCategoryList();
        }
    }

    /**
     * Pull-to-refresh on the sidebar. Since the list is not cleared first, a non-empty list only
     * gets its selection re-marked and the spinner stopped; no request is made.
     */
    public final void reloadCategories() {
        loadCategories();
    }

    /**
     * Splits cateIdList on commas and trims each part, so "12, 15" matches both 12 and 15. An
     * empty list splits into a single empty part, which matches no positive id.
     */
    private boolean isCateSelected(int id) {
        for (String part : Application.getInstance().colorFilterParams.getCateIdList().split(",")) {
            if (part.trim().equals(String.valueOf(id))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops the sidebar spinner and rebinds the whole category list; callers use it after any bulk
     * change to colorCateList.
     */
    public final void updateCategoryList() {
        categoryRefresh.setRefreshing(false);
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Writes the category ids and page number into the shared filter state, then posts its
     * parameter map with the current language added. On page 1, lastGoodsId is reset to 0 so the
     * server starts from the beginning.
     */
    public final void requestGoods() {
        if(pager.getCount() == 1) {
            Application.getInstance().colorFilterParams.setLastGoodsId(0);
        }
        String brandString = "";
        // Only when selectedIds has entries is cateIdList replaced here; otherwise the value set
        // by the sidebar or the filter screen is sent unchanged.
        if (selectedIds.size() > 0) {
            for (int j = 0; j < selectedIds.size(); j++) {
                if(j == 0) {
                    brandString = String.valueOf(selectedIds.get(j));
                }else{
                    brandString = ","+String.valueOf(selectedIds.get(j));
                }
            }
            Application.getInstance().colorFilterParams.setCateIdList(brandString);
        }
        Application.getInstance().colorFilterParams.setCateId(cateId);
        Application.getInstance().colorFilterParams.setTopCateId(topCateId);
        Application.getInstance().colorFilterParams.setPage(pager.getCount());
        HashMap<String, Object> removeParams = new HashMap<String, Object>();
        // lang is put into the map returned by getParams just before posting, so each request
        // carries the current language.
        HashMap<String, Object> currencyParams = Application.getInstance().colorFilterParams.getParams();
        currencyParams.put("lang",Application.getInstance().getLanguage());
        postNetwork(NetworkManager.code23,"cate_goods/index",currencyParams,new GoodsCallback(this.rootView.getContext()));
    }

    /**
     * Restores the screen from shared state when the view is rebuilt over an existing goods list,
     * without a request. pager becomes the saved page plus one so load-more continues: with saved
     * page 3, the next request asks for page 4. The scroll position is restored by ScrollTask
     * after a one-second delay, giving the list time to lay out.
     */
    public final void updateSortLabels() {
        if (Application.getInstance().colorGoodsList.size() > 0) {
            goodsAdapter.notifyDataSetChanged();
            goodsRecycler.postDelayed(new ScrollTask(), 1000L);
            int lastGoodsId = Application.getInstance().colorGoodsList.get(Application.getInstance().colorGoodsList.size() - 1).getGoodsId();
            Application.getInstance().colorFilterParams.setLastGoodsId(lastGoodsId);
            pager.setCount(Application.getInstance().colorFilterParams.getPage() + 1);
            // A status of 0 or more shows the matching entry of IndexActivity.goodsStatusTitles; a
            // status beyond that list shows an empty label.
            if (Application.getInstance().colorFilterParams.getGoodsStatus() >= 0) {
                clearIcon.setVisibility(View.VISIBLE);
                String statusString = "";
                if(IndexActivity.goodsStatusTitles.size() > 0){
                    for(int s = 0; s < IndexActivity.goodsStatusTitles.size(); s++) {
                        if(s == Application.getInstance().colorFilterParams.getGoodsStatus()) {
                            statusString = String.valueOf(IndexActivity.goodsStatusTitles.get(s));
                            break;
                        }
                    }
                }
                reservedText.setTextColor(RESERVED_YELLOW_COLOR);
                reservedText.setText(statusString);
                if(statusArrow != null) {
                    statusArrow.setImageResource(R.drawable.xialaimg_x_s);
                }
            }
            // The four known sort pairs map to priceLabels positions 2, 3, 0 and 1. Any other
            // pair, add_time desc included, is reset to no sort and the default label.
            if (Application.getInstance().colorFilterParams.getSortBy().equals("is_price") && Application.getInstance().colorFilterParams.getSortOrder().equals("desc")) {
                String qpwzString = "";
                if(priceLabels.size() > 0) {
                    qpwzString = String.valueOf(priceLabels.get(2));
                }
                clearIcon.setVisibility(View.VISIBLE);
                priceText.setText(qpwzString);
                priceArrow.setImageResource(R.drawable.xialaimg_05_s);
                priceText.setTextColor(RESERVED_YELLOW_COLOR);
            } else if (Application.getInstance().colorFilterParams.getSortBy().equals("click_count") && Application.getInstance().colorFilterParams.getSortOrder().equals("desc")) {
                String szdcString = "";
                if(priceLabels.size() > 0) {
                    szdcString = String.valueOf(priceLabels.get(3));
                }
                clearIcon.setVisibility(View.VISIBLE);
                priceText.setText(szdcString);
                priceArrow.setImageResource(R.drawable.xialaimg_05_s);
                priceText.setTextColor(RESERVED_YELLOW_COLOR);
            } else if (Application.getInstance().colorFilterParams.getSortOrder().equals("desc") && Application.getInstance().colorFilterParams.getSortBy().equals("shop_price")) {
                String jxcjString = "";
                if (priceLabels.size() > 0) {
                    jxcjString = String.valueOf(priceLabels.get(0));
                }
                clearIcon.setVisibility(View.VISIBLE);
                priceText.setText(jxcjString);
                priceArrow.setImageResource(R.drawable.xialaimg_05_s);
                priceText.setTextColor(RESERVED_YELLOW_COLOR);
            } else if (Application.getInstance().colorFilterParams.getSortOrder().equals("asc") && Application.getInstance().colorFilterParams.getSortBy().equals("shop_price")) {
                String sxcjString = "";
                if (priceLabels.size() > 0) {
                    sxcjString = String.valueOf(priceLabels.get(1));
                }
                clearIcon.setVisibility(View.VISIBLE);
                priceText.setText(sxcjString);
                priceArrow.setImageResource(R.drawable.xialaimg_05_s);
                priceText.setTextColor(RESERVED_YELLOW_COLOR);
            }else{
                Application.getInstance().colorFilterParams.setSortOrder("");
                Application.getInstance().colorFilterParams.setSortBy("");
                priceText.setText(this.rootView.getResources().getString(R.string.zhonghe_paixu));
                priceArrow.setImageResource(R.drawable.xialaimg_05);
                priceText.setTextColor(NORMAL_TEXT_COLOR);
            }

            // When no filter is active, the clear icon is hidden only if the sort is exactly
            // add_time desc at this point; otherwise it stays visible.
            if(Application.getInstance().colorFilterParams.isFiltered()) { //判断是否进行了筛选
                clearIcon.setVisibility(View.VISIBLE);
            } else {
                if (Application.getInstance().colorFilterParams.getSortBy().equals("add_time") && Application.getInstance().colorFilterParams.getSortOrder().equals("desc")) {
                    clearIcon.setVisibility(View.GONE);
                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                }
            }
            bodyTitle.setText(Application.getInstance().colorFilterParams.getTitle());
        }

    }

    /**
     * Picks how to scroll by comparing the target with the first and last laid-out rows. With rows
     * 5 to 10 on screen, target 3 or 15 uses smoothScrollToPosition, which only brings the row
     * into view; target 7 scrolls by the top of child 2, so that row ends at the top edge.
     */
    public final void scrollToPosition(int position) {
        int firstItem = goodsRecycler.getChildLayoutPosition(goodsRecycler.getChildAt(0));
        int lastItem = goodsRecycler.getChildLayoutPosition(goodsRecycler.getChildAt(goodsRecycler.getChildCount() - 1));
        if (position < firstItem) {
            //跳转位置在firstItem 之前(滑出屏幕的时候)，直接跳转
            goodsRecycler.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            //跳转位置在firstItem 与可见区域的lastItem 之间
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < goodsRecycler.getChildCount()) {
                int top = goodsRecycler.getChildAt(movePosition).getTop();
                goodsRecycler.smoothScrollBy(0, top);
            }
        } else {
            //跳转位置在lastItem 之后(滑到屏幕下方位置的时候)，直接跳转
            goodsRecycler.smoothScrollToPosition(position);
        }

    }


    /**
     * Reads Application.scrollPosition when it runs, not when it was posted, so a newer position
     * recorded in between is the one used.
     */
    public class ScrollTask implements Runnable {
        @Override
        public void run() {
            scrollToPosition(Application.getInstance().scrollPosition);
        }
    }


    private static final int RESERVED_YELLOW_COLOR = 0xFFE5AC12; // 选中颜色
    private static final int RESERVED_GRAY_COLOR = 0xFF666666;   // 未选中颜色
    private static final int RESERVED_DEFAULT_COLOR = 0xFFFAC619; // 重置后的预订文字颜色
    private static final int NORMAL_TEXT_COLOR = 0xFF333333;     // 正常文字颜色

    /**
     * Refreshes the status label from the shared status. Unlike updateSortLabels, it leaves the
     * label untouched when no title matches, for example when the status is -1.
     */
    public void updateReservedText() {
        if(IndexActivity.goodsStatusTitles.size() > 0 && reservedText != null){
            String statusString = "";
            for(int s = 0; s < IndexActivity.goodsStatusTitles.size(); s++) {
                if(s == Application.getInstance().colorFilterParams.getGoodsStatus()) {
                    statusString = String.valueOf(IndexActivity.goodsStatusTitles.get(s));
                    break;
                }
            }
            if(!statusString.isEmpty()) {
                reservedText.setTextColor(RESERVED_YELLOW_COLOR);
                reservedText.setText(statusString);
            }
        }
    }

    public final void showReservedPicker(int currentReservedId) {
        showReservedDialog(currentReservedId);
    }
    /**
     * Reloads page 1 after one second, on the fragment's handler so onDestroy can cancel it. The
     * rootView check keeps it from posting before the view exists.
     */
    public void scheduleReload() {
        if (this.rootView != null) {
            this.handler.postDelayed(new ReloadTask(), 1000L);
        }
    }

    /**
     * Does not clear the list itself; the page-1 response replaces it.
     */
    public class ReloadTask implements Runnable {
        @Override
        public void run() {
            pager.setCount(1);
            refreshGoodsPage();
        }
    }

    /**
     * Both adapters are built directly on the shared lists, so changing a list and notifying the
     * adapter is enough to redraw it.
     */
    public final void setupRecyclerViews() {
        // 分类侧边栏适配器
        categoryAdapter = new CateAdapter(rootView.getContext(), Application.getInstance().colorCateList);
        categoryRecycler.setAdapter(categoryAdapter);
        // Taps are ignored while a goods page is loading. The sidebar allows one selection at a
        // time: every other selected row is cleared and the tapped row is toggled. The tapped
        // category's attribute type and buy type are then copied into the filter, cateIdList is
        // updated and page 1 is reloaded from scratch.
        categoryAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                try {
                    if (!goodsAdapter.getLoadMoreModule().isLoading()) {
                        ArticleInfo itemMessageModel = Application.getInstance().colorCateList.get(position);
                        if (Application.getInstance().colorCateList.size() > 0) {
                            for (int j = 0; j < Application.getInstance().colorCateList.size(); j++) {
                                if (Application.getInstance().colorCateList.get(j).isSelected() && j != position) {
                                    Application.getInstance().colorCateList.get(j).setSelected(false);
                                    categoryAdapter.notifyItemChanged(j);
                                }
                            }
                        }
                        if (Application.getInstance().colorCateList.get(position).isSelected()) {
                            Application.getInstance().colorCateList.get(position).setSelected(false);
                        } else {
                            Application.getInstance().colorCateList.get(position).setSelected(true);
                        }
                        categoryAdapter.notifyItemChanged(position);
                        // Attribute filters belong to one attribute type, so they are dropped when
                        // the tapped category has a different type from the one already set.
                        if (Application.getInstance().colorFilterParams.getAttrTypeId() > 0 && Application.getInstance().colorFilterParams.getAttrTypeId() != itemMessageModel.getAttrTypeId()) {
                            Application.getInstance().colorFilterParams.setFilterAttr("");
                        }
                        Application.getInstance().colorFilterParams.setAttrTypeId(itemMessageModel.getAttrTypeId());
                        Application.getInstance().colorFilterParams.setGoodsBuyType(itemMessageModel.getGoodsType());
                        int itemId = itemMessageModel.getCatId();
                        // With no category in the filter, the tapped id becomes the filter. The
                        // packing unit becomes 1 for the fixed-price buy type and 2 otherwise.
                        if (Application.getInstance().colorFilterParams.getCateIdList().isEmpty()) {
                            Application.getInstance().colorFilterParams.setCateIdList(String.valueOf(itemId));
                            clearIcon.setVisibility(View.VISIBLE);
                            clearIcon.setVisibility(View.VISIBLE);

                            filterText.setTextColor(RESERVED_YELLOW_COLOR);
                            filterIcon.setImageResource(R.drawable.shaixuan_ico_s);
                            if (Application.getInstance().colorFilterParams.getGoodsBuyType() == AppConfig.TYPE_FIXED_PRICE) {
                                Application.getInstance().colorFilterParams.setIsPackingUnit(1);
                            }else {
                                Application.getInstance().colorFilterParams.setIsPackingUnit(2);
                            }
                        } else {
                            // Example: with cateIdList "7,9", tapping 9 finds it and clears the
                            // category filter, while tapping 5 replaces the list with "5". A part
                            // that is not a number makes Integer.valueOf throw, the catch below
                            // swallows it, and no reload happens.
                            String cateIdsText = Application.getInstance().colorFilterParams.getCateIdList();
                            String[] cateIdArr = cateIdsText.split(",");
                            if(cateIdArr.length > 0) {
                                boolean isFind = false;
                                for(int k = 0; k < cateIdArr.length; k++) {
                                    if(Integer.valueOf(cateIdArr[k]) == itemId) {
                                        isFind = true;
                                    }else {
                                        int id = Integer.valueOf(cateIdArr[k]);
                                    }
                                }
                                if(isFind) {
                                    Application.getInstance().colorFilterParams.setIsPackingUnit(1);
                                    Application.getInstance().colorFilterParams.setCateIdList("");
                                    // After the category is removed, the filter look stays
                                    // highlighted while other filters remain. Attribute type and
                                    // buy type are reset to 0 only when nothing else is filtered
                                    // and the sort is add_time desc.
                                    if(Application.getInstance().colorFilterParams.isFiltered()) { //判断是否进行了筛选
                                        clearIcon.setVisibility(View.VISIBLE);
                                        filterText.setTextColor(RESERVED_YELLOW_COLOR);
                                        filterIcon.setImageResource(R.drawable.shaixuan_ico_s);
                                    }else {

                                        if (Application.getInstance().colorFilterParams.getSortBy().equals("add_time") && Application.getInstance().colorFilterParams.getSortOrder().equals("desc")) {
                                            clearIcon.setVisibility(View.GONE);
                                            Application.getInstance().colorFilterParams.setAttrTypeId(0);
                                            Application.getInstance().colorFilterParams.setGoodsBuyType(0);
                                        } else {
                                            clearIcon.setVisibility(View.VISIBLE);
                                        }

                                        filterText.setTextColor(NORMAL_TEXT_COLOR);
                                        filterIcon.setImageResource(R.drawable.shaixuan_ico);
                                    }
                                }else {
                                    int cateId = Integer.valueOf(itemId);
                                    clearIcon.setVisibility(View.VISIBLE);
                                    Application.getInstance().colorFilterParams.setCateIdList(String.valueOf(cateId));
                                    clearIcon.setVisibility(View.VISIBLE);
                                    filterText.setTextColor(RESERVED_YELLOW_COLOR);
                                    filterIcon.setImageResource(R.drawable.shaixuan_ico_s);
                                    if (Application.getInstance().colorFilterParams.getGoodsBuyType() == AppConfig.TYPE_FIXED_PRICE) {
                                        Application.getInstance().colorFilterParams.setIsPackingUnit(1);
                                    }else {
                                        Application.getInstance().colorFilterParams.setIsPackingUnit(2);
                                    }
                                }
                            }else {
                                clearIcon.setVisibility(View.VISIBLE);
                                Application.getInstance().colorFilterParams.setCateIdList(String.valueOf(itemId));
                                clearIcon.setVisibility(View.VISIBLE);
                                filterText.setTextColor(RESERVED_YELLOW_COLOR);
                                filterIcon.setImageResource(R.drawable.shaixuan_ico_s);
                            }

                        }
                        // Page 1 plus reloadFromStart empties the list at once, so the old
                        // category's rows are not shown while the new ones load.
                        pager.setCount(1);
                        reloadFromStart();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 商品列表适配器
        goodsAdapter = new GoodsListAdapter(rootView.getContext(), Application.getInstance().colorGoodsList);
        goodsAdapter.setAnimationEnable(false);
        goodsRecycler.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Taps during a load-more request are ignored, and only rows whose item type
                    // is above 0 respond.
                    if (!goodsAdapter.getLoadMoreModule().isLoading()) {
                        if (Application.getInstance().colorGoodsList.size() > 0) {
                            ProductDetail goodsModel = Application.getInstance().colorGoodsList.get(position);
                            if (goodsModel.getItemType() > 0) {
                                // A row whose link URL is longer than 40 characters and is not "null" is
                                // treated as a link and opened in the web view. Other rows open
                                // the goods page.
                                if (!goodsModel.getLinkUrl().isEmpty() && !goodsModel.getLinkUrl().equals("NULL") && !goodsModel.getLinkUrl().equals("null") && goodsModel.getLinkUrl().length() > 40) {
                                    Intent intent = new Intent(rootView.getContext(), WebViewIndex.class);
                                    intent.putExtra("url", goodsModel.getLinkUrl());
                                    startActivity(intent);
                                } else {
                                    // A user id of 0 clears the cached login fields and logs out
                                    // before offering the login screen, so the goods page is
                                    // opened only for a signed-in user.
                                    if (Application.getInstance().getUserId() == 0) {
                                        Application.getInstance().setRankId(0);
                                        Application.getInstance().setUserIdMd("");
                                        Application.isSuppliersPermission = "";
                                        Application.getInstance().logout();
                                        MessageDialog.build(activityRef.get())
                                                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                                .setTheme(DialogSettings.THEME.LIGHT)
                                                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                                .setTitle("")
                                                .setMessage(rootView.getContext().getString(R.string.message_goods_now_hint))
                                                .setOkButton(rootView.getContext().getString(R.string.login_button_now), new OnDialogButtonClickListener() {
                                                    @Override
                                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                                        Intent intent = new Intent(rootView.getContext(), LoginActivity.class);
                                                        startActivity(intent);
                                                        return false;
                                                    }
                                                })
                                                .setCancelButton(rootView.getContext().getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                                                    @Override
                                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                                        return false;
                                                    }
                                                })
                                                .show();
                                    } else {
                                        openGoods(goodsModel.getGoodsId());
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        goodsAdapter.addChildClickViewIds(R.id.gl_yuding_text);//添加预订点击
        goodsAdapter.addChildClickViewIds(R.id.gl_xianhuo_text);//添加现货点击
        goodsAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                ProductDetail goodsModel = Application.getInstance().colorGoodsList.get(position);
                switch (view.getId()) {
                    case R.id.gl_yuding_text://预订点击
                        break;
                }
                switch (view.getId()) {
                    case R.id.gl_xianhuo_text://现货点击
                        break;
                }
            }
        });
    }
    /**
     * Both spinners use the same colour. Pulling the sidebar re-marks categories without a
     * request, while pulling the goods list clears it and requests page 1.
     */
    public final void setupRefresh() {
        categoryRefresh.setColorSchemeColors(Color.rgb(250, 200, 50));
        categoryRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadCategories();
            }
        });

        goodsRefresh.setColorSchemeColors(Color.rgb(250, 200, 50));
        goodsRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFromStart();
            }
        });
    }
    /**
     * Load-more runs automatically when the footer is reached, even if the first page does not
     * fill the screen. Each trigger calls reloadGoodsFromTask with the page number
     * finishGoodsRefresh prepared.
     */
    public final void setupLoadMore() {
        try {
            goodsAdapter.getLoadMoreModule().setOnLoadMoreListener(new com.chad.library.adapter.base.listener.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    reloadGoodsFromTask();
                }
            });
            goodsAdapter.getLoadMoreModule().setAutoLoadMore(true);
            goodsAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
        }catch (Exception w) {
            w.printStackTrace();
        }
    }
    /**
     * Load-more is switched off first so the footer cannot ask for page 2 while page 1 is still on
     * its way; finishGoodsRefresh turns it back on when the new first page is full. The list is
     * emptied immediately, unlike refreshGoodsPage, which waits for the response.
     */
    public final void reloadFromStart() {
        goodsAdapter.getLoadMoreModule().setEnableLoadMore(false);
        pager.setCount(1);
        Application.getInstance().colorGoodsList.clear();
        goodsAdapter.notifyDataSetChanged();
        requestGoods();
    }

    /**
     * Ids of 0 or less open nothing.
     */
    public void openGoods(int id) {
        if(id > 0){
            Intent intent = new Intent(Application.getInstance(), GoodsActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        }
    }
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.ClickShaiXuanId:
                openFilter(view);
                break;
            case R.id.cart_rel:
                // Users with a positive permission flag or the order-filling action go to
                // CartActivity, all others to CartCompanyActivity; both get is_now 0.
                if (Application.getInstance().getPermissionFlag() > 0 || Application.getInstance().hasUserAction("order_manage_filling")) {
                    Intent intentCart = new Intent(this.rootView.getContext(), CartActivity.class);
                    intentCart.putExtra("is_now", 0);
                    startActivity(intentCart);
                }else {
                    Intent intentCartCompany = new Intent(this.rootView.getContext(), CartCompanyActivity.class);
                    intentCartCompany.putExtra("is_now", 0);
                    startActivity(intentCartCompany);
                }
                break;
            case R.id.xiangshang_ico_lay:
                // Does nothing on an empty list.
                if(Application.getInstance().colorGoodsList.size() > 0){
                    goodsRecycler.smoothScrollToPosition(0);
                }
                break;
            case R.id.jiagepaixulay:
                // While enabled is false, a toast is shown instead of the sort menu.
                if(!enabled) {
                    Toast.makeText(context, this.rootView.getResources().getString(R.string.data_is_uodate_gc), Toast.LENGTH_LONG).show();
                }else{
                    showSortMenu(view);
                }
                break;
            // Opens the keyword search with the current serial-number keyword. The result is
            // handled by the resultCode 600 branch of onActivityResult, so the search screen has
            // to finish with result code 600.
            case R.id.fangdajingBut:
                Intent searchIntent = new Intent(this.rootView.getContext(),SearchKeywordsActivity.class);
                searchIntent.putExtra("keywords",Application.getInstance().colorFilterParams.getGoodsSn());
                searchIntent.putExtra("org_act","goods");
                searchIntent.putExtra("org_top_cate_id",AppConfig.COLORED_TOP_CATE_ID);
                searchIntent.putExtra("hint_title",this.rootView.getContext().getString(R.string.this_shousuo_goods_sns));
                startActivityForResult(searchIntent,600);
                break;
            case R.id.fangdajingimg:
                // Resets every filter to its start state: shared parameters cleared, top category
                // and status 0 set back, labels and colours restored, sidebar selections cleared.
                // The list is then reloaded from scratch.
                pager.setCount(1);
                filterText.setTextColor(NORMAL_TEXT_COLOR);
                filterIcon.setImageResource(R.drawable.shaixuan_ico);
                Application.getInstance().colorFilterParams.clear();
                Application.getInstance().colorFilterParams.setTopCateId(AppConfig.COLORED_TOP_CATE_ID);
                Application.getInstance().colorFilterParams.setGoodsStatus(0);
                reservedText.setTextColor(RESERVED_DEFAULT_COLOR);
                reservedText.setText(this.rootView.getContext().getString(R.string.reserved_priority));
                if(statusArrow != null) {
                    statusArrow.setImageResource(R.drawable.xialaimg_x_s);
                }
                priceText.setText(this.rootView.getResources().getString(R.string.zhonghe_paixu));
                priceArrow.setImageResource(R.drawable.xialaimg_05);
                priceText.setTextColor(NORMAL_TEXT_COLOR);
                try {
                    if (Application.getInstance().colorCateList != null && Application.getInstance().colorCateList.size() > 0) {
                        for (int j = 0; j < Application.getInstance().colorCateList.size(); j++) {
                            if (Application.getInstance().colorCateList.get(j).isSelected()) {
                                Application.getInstance().colorCateList.get(j).setSelected(false);
                                categoryAdapter.notifyItemChanged(j);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                clearIcon.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                reloadFromStart();
                break;
            case R.id.ClickIsYudingId:
                if(!enabled) {
                    Toast.makeText(context, this.rootView.getResources().getString(R.string.data_is_uodate_gc), Toast.LENGTH_LONG).show();
                } else {
                    // The arrow is switched to its open look before the picker appears; the
                    // highlighted variant is used while a status is chosen.
                    if(Application.getInstance().colorFilterParams.getGoodsStatus() >= 0) {
                        if(statusArrow != null) {
                            statusArrow.setImageResource(R.drawable.xialaimg_s_s);
                        }
                    }else{
                        if(statusArrow != null) {
                            statusArrow.setImageResource(R.drawable.xialaimg_s);
                        }
                    }
                    showReservedPicker(Application.getInstance().colorFilterParams.getGoodsStatus());
                }
                break;
        }
    }


    /**
     * Shows the status titles in a bottom menu with currentReservedId highlighted. The menu is
     * given an empty list and draws its rows through the custom adapter. Any choice ends in
     * reloadFromStart, while cancelling only restores the arrow.
     */
    public final void showReservedDialog(int currentReservedId) {
        SelectListAdapter adapter = new SelectListAdapter(this.activityRef.get(), R.layout.item_bottom_menu_kongzue, IndexActivity.goodsStatusTitles,currentReservedId);
        BottomMenu
                .show(this.activityRef.get(), new ArrayList<>(), new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        // 单选时回调
                        if(index == 0 && index == Application.getInstance().colorFilterParams.getGoodsStatus()) {
                            Application.getInstance().colorFilterParams.setGoodsStatus(-1);
                            reservedText.setTextColor(RESERVED_GRAY_COLOR);
                            reservedText.setText(rootView.getContext().getString(R.string.zhuangtai_paixu));
                            if(statusArrow != null) {
                                statusArrow.setImageResource(R.drawable.xialaimg_x);
                            }
                        }else if(index == Application.getInstance().colorFilterParams.getGoodsStatus()) {
                            Application.getInstance().colorFilterParams.setGoodsStatus(-1);
                            reservedText.setTextColor(RESERVED_GRAY_COLOR);
                            reservedText.setText(rootView.getContext().getString(R.string.zhuangtai_paixu));
                            if(statusArrow != null) {
                                statusArrow.setImageResource(R.drawable.xialaimg_x);
                            }
                        }else{
                            // Picking a new status also shows the clear icon, because a status is
                            // now part of the filter.
                            clearIcon.setVisibility(View.VISIBLE);
                            Application.getInstance().colorFilterParams.setGoodsStatus(index);
                            reservedText.setTextColor(RESERVED_YELLOW_COLOR);
                            reservedText.setText(text);
                            if(statusArrow != null) {
                                statusArrow.setImageResource(R.drawable.xialaimg_x_s);
                            }
                        }
                        reloadFromStart();
                        return;
                    }
                })
                .setCustomAdapter(adapter)
                .setShowCancelButton(true)
                .setCancelButtonText(rootView.getContext().getString(R.string.app_cancel))
                .setCancelable(false)
                .setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        // Cancelling changes no filter; it only returns the arrow to its closed
                        // look, highlighted while a status remains chosen.
                        if(statusArrow != null) {
                            if(Application.getInstance().colorFilterParams.getGoodsStatus() >= 0) {
                                statusArrow.setImageResource(R.drawable.xialaimg_x_s);
                            }else {
                                statusArrow.setImageResource(R.drawable.xialaimg_x);
                            }
                        }
                        return false;
                    }
                });
    }

    /**
     * Opens the sort menu with the current sort highlighted and applies the chosen option. The
     * arrow is switched to its open look, highlighted unless the sort is empty or add_time.
     */
    public void showSortMenu(View view) {
        if(priceArrow != null) {
            if (!Application.getInstance().colorFilterParams.getSortBy().isEmpty() && !Application.getInstance().colorFilterParams.getSortBy().equals("add_time")) {
                priceArrow.setImageResource(R.drawable.xialaimg_s_s);
            } else {
                priceArrow.setImageResource(R.drawable.xialaimg_s);
            }
        }
        // The selection follows the same order as priceLabels; any other pair, add_time desc
        // included, leaves -1, so no row is highlighted.
        int selection = -1;
        if(Application.getInstance().colorFilterParams.getSortOrder().equals("desc") && Application.getInstance().colorFilterParams.getSortBy().equals("shop_price")) {
            selection = 0;
        }
        if(Application.getInstance().colorFilterParams.getSortOrder().equals("asc") && Application.getInstance().colorFilterParams.getSortBy().equals("shop_price")) {
            selection = 1;
        }
        if(Application.getInstance().colorFilterParams.getSortBy().equals("is_price") && Application.getInstance().colorFilterParams.getSortOrder().equals("desc")) {
            selection = 2;
        }
        if(Application.getInstance().colorFilterParams.getSortBy().equals("click_count") && Application.getInstance().colorFilterParams.getSortOrder().equals("desc")) {
            selection = 3;
        }

        SelectListAdapter adapter = new SelectListAdapter(activityRef.get(), R.layout.item_bottom_menu_kongzue, priceLabels, selection);
        BottomMenu
                .show(activityRef.get(), new ArrayList<>(), new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        // 单选时回调
                        menuSelection = index;
                        // Each option first checks enabled again, since it may have changed while
                        // the menu was open.
                        if(index == 0) {
                            if(!enabled) {
                                Toast.makeText(context, rootView.getResources().getString(R.string.data_is_uodate_gc), Toast.LENGTH_LONG).show();
                            }else{
                                toggleShopPriceDesc(text);
                            }
                        }
                        if(index == 1) {
                            if(!enabled) {
                                Toast.makeText(context, rootView.getResources().getString(R.string.data_is_uodate_gc), Toast.LENGTH_LONG).show();
                            }else{
                                toggleShopPriceAsc(text);
                            }
                        }
                        if(index == 2) {
                            if(!enabled) {
                                Toast.makeText(context, rootView.getResources().getString(R.string.data_is_uodate_gc), Toast.LENGTH_LONG).show();
                            }else{
                                // Picking the active is_price option again returns to no sort;
                                // picking it fresh sets is_price desc. Either way page 1 is
                                // requested, and that response replaces the list.
                                if(Application.getInstance().colorFilterParams.getSortBy().equals("is_price") && Application.getInstance().colorFilterParams.getSortOrder().equals("desc")) {
                                    Application.getInstance().colorFilterParams.setSortOrder("");
                                    Application.getInstance().colorFilterParams.setSortBy("");
                                    priceText.setText(rootView.getResources().getString(R.string.zhonghe_paixu));
                                    priceArrow.setImageResource(R.drawable.xialaimg_05);
                                    priceText.setTextColor(NORMAL_TEXT_COLOR);
                                } else {
                                    Application.getInstance().colorFilterParams.setSortOrder("desc");
                                    Application.getInstance().colorFilterParams.setSortBy("is_price");

                                    clearIcon.setVisibility(View.VISIBLE);

                                    priceText.setText(text);
                                    priceArrow.setImageResource(R.drawable.xialaimg_05_s);
                                    priceText.setTextColor(RESERVED_YELLOW_COLOR);
                                }
                                pager.setCount(1);
                                refreshGoodsPage();
                            }
                        }
                        if(index == 3) {
                            if(!enabled) {
                                Toast.makeText(rootView.getContext(), rootView.getResources().getString(R.string.data_is_uodate_gc), Toast.LENGTH_LONG).show();
                            }else{
                                if(Application.getInstance().colorFilterParams.getSortBy().equals("click_count") && Application.getInstance().colorFilterParams.getSortOrder().equals("desc")) {
                                    Application.getInstance().colorFilterParams.setSortOrder("");
                                    Application.getInstance().colorFilterParams.setSortBy("");
                                    priceText.setText(rootView.getResources().getString(R.string.zhonghe_paixu));
                                    priceArrow.setImageResource(R.drawable.xialaimg_05);
                                    priceText.setTextColor(NORMAL_TEXT_COLOR);
                                }else{
                                    // Choosing the click_count sort also clears a status filter of
                                    // 0 to -1, and the status label is reset with it.
                                    if(Application.getInstance().colorFilterParams.getGoodsStatus() == 0) {
                                        Application.getInstance().colorFilterParams.setGoodsStatus(-1);
                                        reservedText.setTextColor(RESERVED_GRAY_COLOR);
                                        reservedText.setText(rootView.getContext().getString(R.string.reserved_priority));
                                        if(statusArrow != null) {
                                            statusArrow.setImageResource(R.drawable.xialaimg_x);
                                        }
                                    }

                                    clearIcon.setVisibility(View.VISIBLE);
                                    Application.getInstance().colorFilterParams.setSortOrder("desc");
                                    Application.getInstance().colorFilterParams.setSortBy("click_count");
                                    priceText.setText(text);
                                    priceArrow.setImageResource(R.drawable.xialaimg_05_s);
                                    priceText.setTextColor(RESERVED_YELLOW_COLOR);
                                }
                                pager.setCount(1);
                                refreshGoodsPage();
                            }
                        }
                        return;
                    }
                })
                .setCustomAdapter(adapter)
                .setShowCancelButton(true)
                .setCancelButtonText(rootView.getContext().getString(R.string.app_cancel))
                .setCancelable(false)
                .setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        // Cancelling leaves the sort unchanged and only restores the closed arrow,
                        // highlighted while a sort other than add_time is active.
                        if(priceArrow != null) {
                            if (!Application.getInstance().colorFilterParams.getSortBy().isEmpty() && !Application.getInstance().colorFilterParams.getSortBy().equals("add_time")) {
                                priceArrow.setImageResource(R.drawable.xialaimg_x_s);
                            } else {
                                priceArrow.setImageResource(R.drawable.xialaimg_x);
                            }
                        }
                        return false;
                    }
                });
    }
    /**
     * Toggles shop_price desc. If it is already active, sorting returns to none and the default
     * label; otherwise it becomes active with the tapped text as label. Either way page 1 is
     * requested.
     */
    public void toggleShopPriceDesc(String text) {
        if(Application.getInstance().colorFilterParams.getSortOrder().equals("desc") && Application.getInstance().colorFilterParams.getSortBy().equals("shop_price")) {
            Application.getInstance().colorFilterParams.setSortOrder("");
            Application.getInstance().colorFilterParams.setSortBy("");
            priceText.setText(rootView.getResources().getString(R.string.zhonghe_paixu));
            priceText.setTextColor(NORMAL_TEXT_COLOR);
            priceArrow.setImageResource(R.drawable.xialaimg_05);
        } else {

            clearIcon.setVisibility(View.VISIBLE);

            Application.getInstance().colorFilterParams.setSortOrder("desc");
            Application.getInstance().colorFilterParams.setSortBy("shop_price");
            priceText.setText(text);
            priceText.setTextColor(RESERVED_YELLOW_COLOR);
            priceArrow.setImageResource(R.drawable.xialaimg_x_s);
        }
        pager.setCount(1);
        refreshGoodsPage();
    }
    /**
     * Mirrors toggleShopPriceDesc for shop_price asc, with the same rule that choosing the active
     * sort again clears it.
     */
    public void toggleShopPriceAsc(String text) {
        if(Application.getInstance().colorFilterParams.getSortOrder().equals("asc") && Application.getInstance().colorFilterParams.getSortBy().equals("shop_price")) {
            Application.getInstance().colorFilterParams.setSortOrder("");
            Application.getInstance().colorFilterParams.setSortBy("");
            priceText.setText(rootView.getResources().getString(R.string.zhonghe_paixu));
            priceText.setTextColor(NORMAL_TEXT_COLOR);
            priceArrow.setImageResource(R.drawable.xialaimg_05);
        } else {

            Application.getInstance().colorFilterParams.setSortOrder("asc");
            Application.getInstance().colorFilterParams.setSortBy("shop_price");
            clearIcon.setVisibility(View.VISIBLE);
            priceText.setText(text);

            priceText.setTextColor(RESERVED_YELLOW_COLOR);
            priceArrow.setImageResource(R.drawable.xialaimg_x_s);
        }
        pager.setCount(1);
        refreshGoodsPage();
    }

    public final void registerReceiver() {
        // The previous receiver is replaced each time the view is created, and the current one is
        // unregistered in onDestroy.
        localBroadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this.rootView.getContext());
        if (receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        receiver = new StatusReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }
    /**
     * Only the app's local action leads to any work; the screen and connectivity actions are
     * accepted but ignored. The IntentType extra selects what to update.
     */
    public class StatusReceiver extends BroadcastReceiver {
        public String localAction = "com.example.broadcasttest.LOCAL_BROADCAST";

        public String screenOnAction = "android.intent.action.SCREEN_ON";

        public String screenOffAction = "android.intent.action.SCREEN_OFF";

        public String connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE";

        public StatusReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (this.screenOnAction.equals(intent.getAction())) {
                ;
            } else if (this.screenOffAction.equals(intent.getAction())) {
                ;
            } else if (this.connectivityAction.equals(intent.getAction())) {
                ;
            } else if (this.localAction.equals(intent.getAction())) {
                // A local broadcast without IntentType matches none of the types below.
                final String IntentType = intent.getStringExtra("IntentType");
                // The cart badge is updated only while the user string on Application is
                // non-empty. A number of 0 or less hides the cart area; a positive number shows it
                // with that count.
                if("AddIndexCartGoodsNumber".equals(IntentType) && Application.getInstance().getUserIdMd().length() > 0) {
                    int number = intent.getIntExtra("number", 0);
                    if(number > 0) {
                        cartLayout.setVisibility(View.VISIBLE);
                        cartNumberText.setText( String.valueOf(number));
                        cartNumberText.setVisibility(View.VISIBLE);
                    }else {
                        cartLayout.setVisibility(View.GONE);
                    }
                }

                // After the connection returns, page 1 is requested when the list is empty or its
                // first row has item type 0; a list that already shows real rows is left alone.
                if("ConnectedInternet".equals(IntentType)) {
                    if (Application.getInstance().colorGoodsList.size() > 0) {
                        if (Application.getInstance().colorGoodsList.get(0).getItemType() == 0) {
                            pager.setCount(1);
                            refreshGoodsPage();
                        }
                    } else {
                        pager.setCount(1);
                        refreshGoodsPage();
                    }
                }
                // When the app returns from the background, the view is laid out again and the
                // status label is refreshed from shared state.
                if("backAppBackground".equals(IntentType) ) {
                    if (rootView != null) {
                        rootView.requestLayout();
                    }
                    updateReservedText();
                }
                if("IsAppLoginMsg".equals(IntentType) ) {
                    ;
                }
                if("OutLoginMsg".equals(IntentType) || "OutLoginUserTextMsg".equals(IntentType) ) {
                    ;
                }
                if("AllUpdataWebData".equals(IntentType)) {
                    ;
                }
            }
        }
    }
    /**
     * Passes every current filter value to the filter screen. The request code is
     * SCREENING_RESULT_CODE, but onActivityResult dispatches on the result code, so the screen
     * must finish with that same code.
     */
    public void openFilter(View view) {
        Intent intent = new Intent(Application.getInstance(), ScreeningCateAttrActivity.class);
        intent.putExtra("cate_id", cateId);
        intent.putExtra("top_cate_id", AppConfig.COLORED_TOP_CATE_ID);
        intent.putExtra("city_id", Application.getInstance().colorFilterParams.getCityId());
        intent.putExtra("add_time", Application.getInstance().colorFilterParams.getAddTime());
        intent.putExtra("filterattr", Application.getInstance().colorFilterParams.getFilterAttr());
        intent.putExtra("filter_attr_id", Application.getInstance().colorFilterParams.getFilterAttrId());
        intent.putExtra("cate_id_list", Application.getInstance().colorFilterParams.getCateIdList());
        intent.putExtra("cat_filter_attr", Application.getInstance().colorFilterParams.getCatFilterAttr());
        intent.putExtra("goods_sn", Application.getInstance().colorFilterParams.getGoodsSn());
        intent.putExtra("price_min", Application.getInstance().colorFilterParams.getPriceMin());
        intent.putExtra("price_max", Application.getInstance().colorFilterParams.getPriceMax());

        intent.putExtra("end_time", Application.getInstance().colorFilterParams.getEndTime());
        intent.putExtra("goods_buy_type", Application.getInstance().colorFilterParams.getGoodsBuyType());
        intent.putExtra("is_packing_unit", Application.getInstance().colorFilterParams.getIsPackingUnit());

        intent.putExtra("start_time", Application.getInstance().colorFilterParams.getStartTime());
        intent.putExtra("attr_type_id", Application.getInstance().colorFilterParams.getAttrTypeId());

        intent.putExtra("is_select_guanxia", Application.getInstance().colorFilterParams.getIsSelectGuanxia());
        intent.putExtra("agent_company_id", Application.getInstance().colorFilterParams.getAgentCompanyId());
        intent.putExtra("supplier_company_id", Application.getInstance().colorFilterParams.getSupplierCompanyId());
        intent.putExtra("is_select_video", Application.getInstance().colorFilterParams.getIsSelectVideo());
        intent.putExtra("is_select_cert", Application.getInstance().colorFilterParams.getIsSelectCert());
        intent.putExtra("choose_rate_id", Application.getInstance().colorFilterParams.getChooseRateId());
        intent.putExtra("is_select_tax", Application.getInstance().colorFilterParams.getIsSelectTax());

        intent.putExtra("weight_max", Application.getInstance().colorFilterParams.getWeightMax());
        intent.putExtra("weight_min", Application.getInstance().colorFilterParams.getWeightMin());

        startActivityForResult(intent, ScreeningCateAttrActivity.SCREENING_RESULT_CODE);
    }
    /**
     * Dispatches on resultCode, not requestCode: SCREENING_RESULT_CODE brings filter values and
     * 600 brings a search keyword.
     */
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Every filter value is copied back. Missing integer extras become 0 and missing strings
        // become "", so an absent key clears that filter rather than keeping the old value.
        if (resultCode == ScreeningCateAttrActivity.SCREENING_RESULT_CODE) {
            pager.setCount(1);
            Application.getInstance().colorFilterParams.setGoodsBuyType(intent.getIntExtra("goods_buy_type", 0));
            Application.getInstance().colorFilterParams.setIsPackingUnit(intent.getIntExtra("is_packing_unit", 0));
            Application.getInstance().colorFilterParams.setIsSelectGuanxia(intent.getIntExtra("is_select_guanxia", 0));
            Application.getInstance().colorFilterParams.setAgentCompanyId(intent.getIntExtra("agent_company_id", 0));   // 代理公司ID
            Application.getInstance().colorFilterParams.setSupplierCompanyId(intent.getIntExtra("supplier_company_id", 0)); // 供应公司ID
            Application.getInstance().colorFilterParams.setIsSelectVideo(intent.getIntExtra("is_select_video", 0));  // 是否有视频
            Application.getInstance().colorFilterParams.setIsSelectCert(intent.getIntExtra("is_select_cert", 0));  // 是否有证书
            Application.getInstance().colorFilterParams.setChooseRateId(intent.getIntExtra("choose_rate_id", 0));
            Application.getInstance().colorFilterParams.setIsSelectTax(intent.getIntExtra("is_select_tax", 0));  // 是否筛选含税


            Application.getInstance().colorFilterParams.setFilterAttr(intent.getStringExtra("filterattr") != null ? intent.getStringExtra("filterattr") : "");  // 属性
            Application.getInstance().colorFilterParams.setFilterAttrId(intent.getStringExtra("filter_attr_id") != null ? intent.getStringExtra("filter_attr_id") : "");
            Application.getInstance().colorFilterParams.setCateIdList(intent.getStringExtra("cate_id_list") != null ? intent.getStringExtra("cate_id_list") : ""); // 多分类ID，用逗号分开
            Application.getInstance().colorFilterParams.setCatFilterAttr(intent.getStringExtra("cat_filter_attr") != null ? intent.getStringExtra("cat_filter_attr") : "");
            Application.getInstance().colorFilterParams.setAddTime(intent.getStringExtra("add_time") != null ? intent.getStringExtra("add_time") : "");
            Application.getInstance().colorFilterParams.setCityId(intent.getStringExtra("city_id") != null ? intent.getStringExtra("city_id") : "");
            Application.getInstance().colorFilterParams.setPriceMin(intent.getStringExtra("price_min") != null ? intent.getStringExtra("price_min") : ""); // 最低价格
            Application.getInstance().colorFilterParams.setPriceMax(intent.getStringExtra("price_max") != null ? intent.getStringExtra("price_max") : ""); // 最高价格

            Application.getInstance().colorFilterParams.setWeightMin(intent.getStringExtra("weight_min") != null ? intent.getStringExtra("weight_min") : ""); // 最小重量
            Application.getInstance().colorFilterParams.setWeightMax(intent.getStringExtra("weight_max") != null ? intent.getStringExtra("weight_max") : ""); // 最大重量

            Application.getInstance().colorFilterParams.setAttrTypeId(intent.getIntExtra("attr_type_id", 0));

            Application.getInstance().colorFilterParams.setStartTime(intent.getStringExtra("start_time") != null ? intent.getStringExtra("start_time") : "");  // 开始时间
            Application.getInstance().colorFilterParams.setEndTime(intent.getStringExtra("end_time") != null ? intent.getStringExtra("end_time") : "");  // 结束时间

            int is_clear_data = Integer.valueOf(intent.getStringExtra("is_clear_data"));
            String original_max_price = intent.getStringExtra("original_max_price") != null ? intent.getStringExtra("original_max_price") : "";
            String original_max_weight = intent.getStringExtra("original_max_weight") != null ? intent.getStringExtra("original_max_weight") : "";
            // The clear icon shows for any active filter, a sort other than add_time, or a chosen
            // status; otherwise it is hidden only when the sort is add_time desc.
            if(Application.getInstance().colorFilterParams.isFiltered()) { //判断是否进行了筛选
                clearIcon.setVisibility(View.VISIBLE);
                filterText.setTextColor(RESERVED_YELLOW_COLOR);
                filterIcon.setImageResource(R.drawable.shaixuan_ico_s);
            } else {
                if (Application.getInstance().colorFilterParams.getSortBy().equals("add_time") && Application.getInstance().colorFilterParams.getSortOrder().equals("desc")) {
                    clearIcon.setVisibility(View.GONE);
                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                }
                filterText.setTextColor(NORMAL_TEXT_COLOR);
                filterIcon.setImageResource(R.drawable.shaixuan_ico);
            }
            //判断是否加入了排序
            if (!Application.getInstance().colorFilterParams.getSortBy().isEmpty() && !Application.getInstance().colorFilterParams.getSortBy().equals("add_time")) {
                clearIcon.setVisibility(View.VISIBLE);
            }
            //判断是否选中了商品状态
            if (Application.getInstance().colorFilterParams.getGoodsStatus() >= 0) {
                clearIcon.setVisibility(View.VISIBLE);
            }
            // After a filter result the base category goes back to the colored top category, and
            // the categories themselves are carried in cateIdList.
            cateId = AppConfig.COLORED_TOP_CATE_ID;

            pager.setCount(1);
            //同步分类的选中状态
            try{
                // Each sidebar row is first cleared and then marked if its id appears in the
                // returned list; empty parts are skipped. For "3,,8", rows 3 and 8 end up selected
                // and all others are cleared.
                String cateIdsText = Application.getInstance().colorFilterParams.getCateIdList();
                String[] cateIdArr = cateIdsText.split(",");
                if (Application.getInstance().colorCateList != null) {
                    for (int j = 0; j < Application.getInstance().colorCateList.size(); j++) {
                        ArticleInfo messageModel = Application.getInstance().colorCateList.get(j);
                        Application.getInstance().colorCateList.get(j).setSelected(false);
                        if(cateIdArr.length > 0) {
                            for(int k = 0; k < cateIdArr.length; k++){
                                if(!cateIdArr[k].isEmpty()) {
                                    int id = Integer.valueOf(cateIdArr[k]);
                                    if (messageModel.getCatId() == id) {
                                        Application.getInstance().colorCateList.get(j).setSelected(true);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    updateCategoryList();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // The empty view is hidden until the new first page arrives and decides whether it
            // shows again.
            emptyView.setVisibility(View.GONE);
            refreshGoodsPage();
        }

        if(resultCode == 600) {
            // The keyword becomes the serial-number filter; a non-empty keyword shows the clear
            // icon, and page 1 is requested with it.
            String keywordsText = intent.getStringExtra("keywords");
            Application.getInstance().colorFilterParams.setGoodsSn(keywordsText);
            if(!Application.getInstance().colorFilterParams.getGoodsSn().isEmpty()){
                clearIcon.setVisibility(View.VISIBLE);
            }
            pager.setCount(1);
            emptyView.setVisibility(View.GONE);
            refreshGoodsPage();
        }
    }


}
