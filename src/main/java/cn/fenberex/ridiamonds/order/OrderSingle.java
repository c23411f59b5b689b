/*
 * Shows the signed-in user's order bills as a paged, audit-filtered list loaded from the
 * "orderbill/my_single" endpoint. onCreate calls initView, which wires the views, adapter,
 * pull-to-refresh and load-more, then asks for page 1. Every fetch goes through requestPage, which
 * sends auditFilter and the page number held in pager. OrderListCallback parses each reply into
 * ItemInfo rows in the shared orders list, and onDataLoaded advances pager and decides whether
 * another page may be requested. Pull-to-refresh and the filter tabs reset pager before fetching
 * again, which restarts paging under the current filter.
 */
package cn.fenberex.ridiamonds.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.IndexActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.ConfirmGrayToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.goods.GoodsActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.adapter.OrderAuditAdapter;
import app.api.NetworkManager;
import app.log.RemoteLog;
import app.common.model.ItemInfo;
import app.util.Counter;
import app.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderSingle extends UserBaseActivity {

    /** 按钮切换 */
    public TextView tabAll, tabPending, tabRejected;

    /** 界面 */
    public RelativeLayout emptyLayout;
    public ConfirmGrayToolbar toolbar;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;

    public OrderAuditAdapter adapter;

    /** 审核状态筛选，作为 is_audit 参数提交 */
    public int auditFilter = 0;

    /** 待显示数据列表 */
    public ArrayList<ItemInfo> orders = new ArrayList<>();

    /** 页数控制类 */
    public Counter pager = new Counter();

    /**
     * 1-初始化界面view
     */
    public final void initView(){
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        emptyLayout = findViewById(R.id.tishidatanull);
        tabAll = findViewById(R.id.shenheBut0);
        tabPending = findViewById(R.id.shenheBut1);
        tabRejected = findViewById(R.id.shenheBut2);

        swipeRefreshLayout = findViewById(R.id.swipeLayout);
        recyclerView = findViewById(R.id.listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // initAdapter must run first because initLoadMore, the refresh handler and the response
        // callback all dereference adapter; any exception aborts the remaining steps and is only
        // printed.
        try{

            initAdapter();          // 适配器
            initPlaceholder();      // 占位图
            initRefresh();     // 刷新
            initLoadMore();    // 加载更多
            // Starting at 1 matters because the callback treats a count of 1 as the first page and
            // clears the list before filling it.
            pager.setCount(1);              // 加载计数
            requestPage(pager.getCount());  // 开始加载数据

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 本界面数据刷新时占位图的设置（当前为空）
     */
    public final void initPlaceholder(){
    }
    /**
     * 本界面RecycleView的适配器设置
     */
    public final void initAdapter(){
        adapter = new OrderAuditAdapter(OrderSingle.this, orders);
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);

        // 点击订单行，在这里调用
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {  // 单行的触发事件
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseAdapter, View view, int position) {
                try {
                    // Taps are ignored while a load-more request is running or when the list is
                    // empty.
                    if (!adapter.getLoadMoreModule().isLoading() && orders.size() > 0) {
                        ItemInfo item = orders.get(position);
                        // A positive bill id opens the detail screen; otherwise the login screen
                        // opens only when no user is signed in (user id 0), and in any other case
                        // the tap does nothing.
                        if(item.getBillId() > 0){
                            openOrderDetail(item.getBillId());//打开订单
                        }else {
                            if(Application.getInstance().getUserId() == 0){
                                Intent intent = new Intent(OrderSingle.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Both child ids are registered on one listener, which tells them apart by the clicked
        // view's id.
        adapter.addChildClickViewIds(R.id.audit_but);
        adapter.addChildClickViewIds(R.id.show_goods_but);
        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter baseAdapter, View view, int position) {
                if (view.getId() == R.id.audit_but) {
                    if (adapter.getLoadMoreModule().isLoading() || orders.size() == 0) return;
                    ItemInfo item = orders.get(position);
                    if(item.getBillId() > 0){
                        openOrderDetail(item.getBillId());//打开订单
                    }else {
                        if(Application.getInstance().getUserId() == 0){
                            Intent intent = new Intent(OrderSingle.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                }
                // Unlike the audit button, this path does not check the loading state; it passes
                // the row's goods id under the "id" extra.
                if (view.getId() == R.id.show_goods_but) {
                    Intent intent = new Intent(OrderSingle.this, GoodsActivity.class);
                    intent.putExtra("id", orders.get(position).getGoodsId());
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * 初始化加载更多
     */
    public final void initLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new com.chad.library.adapter.base.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // Load-more fires automatically when the list scrolls to its end, but not when the loaded
        // rows do not fill the screen.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }
    /**
     * 初始化下拉刷新
     */
    public final void initRefresh(){
        // 设置颜色
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(250, 200, 50));
        // 下拉触发事件
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFirstPage();
            }
        });
    }
    /**
     *  访问下一页
     */
    public final void loadMore(){
        loadCurrentPage();
    }
    /**
     * 重新加载第一页
     */
    public final void reloadFirstPage(){
        // Load-more is switched off while page 1 is refetched; onDataLoaded turns it back on only
        // when the row count is a whole multiple of the page size.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pager.reset();
        requestPage(pager.getCount());
    }

    // 订单列表请求回调
    public class OrderListCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        // 请求开始
        @Override
        public void onStart(int requestId) {
            // The wait dialog shown here is closed by TipDialog.dismiss in onFinish.
            WaitDialog.show(OrderSingle.this, "");
        }

        // 请求结束
        @Override
        public void onFinish(int requestId) {
            TipDialog.dismiss();
        }

        // 请求成功
        @Override
        public void onSucceed(int requestId, com.yanzhenjie.nohttp.rest.Response<String> response) {
            /** 页码=1清除旧数据 */
            if (pager.getCount() == 1) {
                orders.clear();
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }

            // For a non-200 status or an empty body nothing further happens: pager is not advanced
            // and the load-more state is left as it was.
            if(response.responseCode() == 200){
                String Response = response.get();
                if (Response != null && Response.length() > 0){
                    try {
                        JSONObject result = new JSONObject(Response);
                        // getInt and getString throw JSONException when a key is absent; that
                        // lands in the catch below.
                        final int code = result.getInt("code");
                        final String msg = result.getString("msg");

                        if (Application.debugLog) {
                            System.out.println(Response);
                        }

                        if (code == 200){
                            // Only replies carrying the request id used by requestPage are parsed;
                            // a code 200 with any other id is ignored.
                            if (requestId == NetworkManager.code12) {
                                JSONObject result_data = result.getJSONObject("data");
                                JSONArray dataList = result_data.getJSONArray("datalist");
                                JSONObject pageList = result_data.getJSONObject("pagelist");

                                if (pager.getCount() == 1) {
                                    orders.clear();  //如果是加载第一页，清空pagerList。
                                }
                                if (dataList.length() > 0) {
                                    for (int i = 0; i < dataList.length(); i++) {
                                        JSONObject obj = dataList.getJSONObject(i);
                                        ItemInfo itemInfo = new ItemInfo();
                                        itemInfo.setTiandanType(obj.getString("tiandanType"));
                                        itemInfo.setAddTime(obj.getString("add_time"));
                                        itemInfo.setAuditTitle(obj.getString("auditTitle"));
                                        itemInfo.setGoodsInfo(obj.getString("goodsinfo"));
                                        itemInfo.setBillId(obj.getInt("bill_id"));
                                        itemInfo.setGoodsId(obj.getInt("goods_id"));
                                        // Language "zh-cn", "zh-CN" or "default" selects the
                                        // Chinese icon set, anything else the English set; within
                                        // each set is_audit 1 and 2 get their own icons and every
                                        // other value gets the third icon.
                                        if (Application.getInstance().getLanguage().equals("zh-cn") || Application.getInstance().getLanguage().equals("zh-CN") ||
                                                Application.getInstance().getLanguage().equals("default")) {
                                            if (obj.getInt("is_audit") == 1) {
                                                itemInfo.setAuditIcon(R.drawable.order_bill_yes_ico);
                                            } else if (obj.getInt("is_audit") == 2) {
                                                itemInfo.setAuditIcon(R.drawable.order_bill_not_ico);
                                            } else {
                                                itemInfo.setAuditIcon(R.drawable.order_bill_dsh_ico);
                                            }
                                        } else {
                                            if (obj.getInt("is_audit") == 1) {
                                                itemInfo.setAuditIcon(R.drawable.order_bill_yes_en_ico);
                                            } else if (obj.getInt("is_audit") == 2) {
                                                itemInfo.setAuditIcon(R.drawable.order_bill_not_en_ico);
                                            } else {
                                                itemInfo.setAuditIcon(R.drawable.order_bill_dsh_en_ico);
                                            }
                                        }
                                        orders.add(itemInfo);
                                    }
                                    // Advancing pager only after a non-empty page means the next
                                    // load-more asks for the following page number.
                                    onDataLoaded();
                                    dataList.length();
                                } else {
                                    // An empty page ends load-more without advancing pager.
                                    stopLoadMore();
                                }
                                //如果加载第一页，获取到的占位数也为0，那么填充占位图
                                if(orders.size() == 0){
                                    onDataLoaded();
                                    stopLoadMore();
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }else{
                                    emptyLayout.setVisibility(View.GONE);
                                }
                            }
                        } else if (code == 9999) {
                            Application.getInstance().logout();
                            Intent iLogin = new Intent(OrderSingle.this, LoginActivity.class);
                            startActivity(iLogin);
                            finish();
                        } else {
                            // 直接在这里处理错误码，保留原消息
                            onDataLoaded();
                            stopLoadMore();
                            emptyLayout.setVisibility(View.VISIBLE);
                            showMessageDialog(getString(R.string.data_wenxintishi), msg);
                        }
                    } catch (Exception e) {
                        // Parse failures print a stack trace only in debug builds, but always send
                        // the message through RemoteLog; rows already added before the failure
                        // stay in the list, and pager is not advanced.
                        if (Application.debugLog) {
                            e.printStackTrace();
                        }
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            }
        }

        // 请求失败
        @Override
        public void onFailed(int requestId, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Marking load-more as failed lets the adapter offer a retry; only a NetworkError
            // exception also shows a one-second tip.
            swipeRefreshLayout.setRefreshing(false);
            adapter.getLoadMoreModule().loadMoreFail();
            if(response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError){
                TipDialog.show(OrderSingle.this, OrderSingle.this.getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS)
                        .setTipTime(1000);
            }
        }
    }

    /**
     * 加载当前页面的数据
     */
    public final void loadCurrentPage(){
        // Because onDataLoaded has already incremented pager, this requests the page after the
        // last one loaded; loadMore reaches the network through here.
        requestPage(pager.getCount());
    }
    /**
     * 用户点击审核状态筛选标签
     *
     * @param view 控件
     */
    public void get_shenhe_id(View view){
        // The tab's tag must hold an integer string, or parseInt throws NumberFormatException.
        String shenheId = view.getTag().toString();
        auditFilter = Integer.parseInt(shenheId);
        // The selected tab gets the underline background while the other two lose theirs and get
        // grey text; the selected tab's text color is not changed here.
        if(auditFilter == 0){
            tabAll.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            tabPending.setTextColor(0xFF666666);
            tabPending.setBackgroundResource(0);
            tabRejected.setTextColor(0xFF666666);
            tabRejected.setBackgroundResource(0);
        }
        if(auditFilter == 1){
            tabPending.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            tabAll.setTextColor(0xFF666666);
            tabAll.setBackgroundResource(0);
            tabRejected.setTextColor(0xFF666666);
            tabRejected.setBackgroundResource(0);
        }
        if(auditFilter == 2){
            tabRejected.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            tabAll.setTextColor(0xFF666666);
            tabAll.setBackgroundResource(0);
            tabPending.setTextColor(0xFF666666);
            tabPending.setBackgroundResource(0);
        }
        // Resetting restarts paging so the new filter's results are requested from the counter's
        // starting page.
        pager.reset();
        requestPage(pager.getCount());
    }
    /**
     * 请求页面数据
     *
     * @param pageCount 当前请求数据页码
     */
    public final void requestPage(int pageCount){
        HashMap<String, Object> data = new HashMap<>();
        data.put("is_audit", String.valueOf(auditFilter));
        data.put("page", String.valueOf(pageCount));
        // The request id passed here is the one onSucceed checks before parsing the reply.
        requestNetworkOnly(NetworkManager.code12, "orderbill/my_single", data, new OrderListCallback());
    }
    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_single);
        StatusBarHelper.setLightStatusBar(this);

        // A signed-out user is sent to login and this screen is finished; initView below is still
        // called in this method.
        if(Application.getInstance().getUserId() == 0){
            startActivity(new Intent(OrderSingle.this, LoginActivity.class));
            finish();
        }
        initView();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar home action goes to the index screen instead of just returning.
        if (menuItem.getItemId() == android.R.id.home) {
            startActivity(new Intent(OrderSingle.this, IndexActivity.class));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * 数据加载完成
     */
    public final void onDataLoaded(){
        swipeRefreshLayout.setRefreshing(false);    // 消去刷新符号
        // Example with a page size of 10: 20 rows gives 20 % 10 == 0, so another page may exist
        // and load-more stays on; 25 rows means the last page was short, so loading ends. getMax
        // must not be 0, or this throws ArithmeticException.
        if (orders.size() % pager.getMax() == 0) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
        // Incrementing after each page keeps getCount one ahead of the last page loaded.
        pager.increment();
        adapter.notifyDataSetChanged();    // 通知监听器改变
    }
    public final void stopLoadMore(){
        adapter.getLoadMoreModule().loadMoreEnd();
    }

    public void openOrderDetail(int orderID){
        Intent intentBillInfo = new Intent(OrderSingle.this, OrderSingleView.class);
        intentBillInfo.putExtra("bill_id", orderID);
        startActivity(intentBillInfo);
    }
    /**
     * 对话框
     **/
    public void showMessageDialog(String title, String message){
        // The title always comes from the data_wenxintishi string resource; both button listeners
        // return false and do no other work.
        MessageDialog.build(OrderSingle.this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(this.getString(R.string.data_wenxintishi))
                .setMessage(message)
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
                }).show();
    }
}
