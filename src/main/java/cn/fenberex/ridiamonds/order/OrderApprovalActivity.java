/*
 * Shows a paged list of order approval documents filtered by audit status, with three status tabs,
 * pull-to-refresh and load-more. Every load goes through requestApprovalList, which sends the
 * status, page number and page size to order_approval/index. ApprovalResponseCallback then parses
 * the reply into ItemInfo rows in approvalList, the same list the OrderAuditAdapter displays.
 * pager holds the page to fetch next: tab switches and refreshes reset it to 1, and each non-empty
 * page advances it. Tapping a row opens a cancel-audit or an approval detail screen, chosen by the
 * row's level.
 */
package cn.fenberex.ridiamonds.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.util.Counter;
import app.util.StatusBarHelper;
import app.adapter.OrderAuditAdapter;
import app.common.model.ItemInfo;
import app.api.NetworkManager;
import app.log.RemoteLog;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderApprovalActivity extends UserBaseActivity {
    public MyGrayToolbar toolbar;
    public SwipeRefreshLayout swipeLayout;
    public RecyclerView recyclerView;
    /**
     * Page cursor: getCount is sent as the page number and getMax as the page size, and
     * onListLoaded also uses getMax to decide whether another page may exist.
     */
    public Counter pager = new Counter(10);
    public TextView statusTab0, statusTab1, statusTab2;
    /**
     * Status filter sent as is_audit; get_shenhe_id sets it from the tapped tab's tag (0, 1 or 2
     * for the three tabs).
     */
    public int auditStatus = 0;
    public OrderAuditAdapter adapter;
    /**
     * Handed to the adapter in setupAdapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    public ArrayList<ItemInfo> approvalList = new ArrayList<>();
    /**
     * Bumped on every tab switch. Each ApprovalResponseCallback copies it when created, and
     * onSucceed drops the reply if it has changed since, so a slow response for the old tab cannot
     * be appended to the new tab's list.
     */
    private int listGeneration = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_approval);
        StatusBarHelper.setLightStatusBar(this);
        initView();
    }

    public void initView() {
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        statusTab0 = findViewById(R.id.shenheBut0);
        statusTab1 = findViewById(R.id.shenheBut1);
        statusTab2 = findViewById(R.id.shenheBut2);
        swipeLayout = findViewById(R.id.swipeLayout);
        recyclerView = findViewById(R.id.listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // setupAdapter must run before setupLoadMoreListener, because that method and refreshData
        // both dereference adapter.
        setupAdapter();   //设置适配器
        setupHeader();    //设置Header
        setupSwipeRefresh(); //设置下拉刷新
        setupLoadMoreListener(); //设置加载更多监听器

        // Start at page 1 so the first reply clears approvalList before filling it.
        pager.setCount(1);
        WaitDialog.show(this,getString(R.string.loading));
        requestApprovalList();
    }

    /**
     * Tab handler: parses the view's tag as the new audit status, underlines the chosen tab, greys
     * the other two, then reloads from page 1. A tag outside 0..2 restyles no tab but is still
     * sent as the status, and a non-numeric tag throws NumberFormatException.
     */
    public void get_shenhe_id(View view){
        auditStatus = Integer.parseInt(view.getTag().toString());
        if (auditStatus == 0) {
            statusTab0.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            statusTab1.setTextColor(0xFF666666);
            statusTab1.setBackgroundResource(0);
            statusTab1.setBackgroundColor(0xFFF4F3F9);
            statusTab2.setTextColor(0xFF666666);
            statusTab2.setBackgroundResource(0);
            statusTab2.setBackgroundColor(0xFFF4F3F9);
        }
        if (auditStatus == 1) {
            statusTab1.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            statusTab0.setTextColor(0xFF666666);
            statusTab0.setBackgroundResource(0);
            statusTab0.setBackgroundColor(0xFFF4F3F9);
            statusTab2.setTextColor(0xFF666666);
            statusTab2.setBackgroundResource(0);
            statusTab2.setBackgroundColor(0xFFF4F3F9);
        }
        if (auditStatus == 2) {
            statusTab2.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            statusTab0.setTextColor(0xFF666666);
            statusTab0.setBackgroundResource(0);
            statusTab0.setBackgroundColor(0xFFF4F3F9);
            statusTab1.setTextColor(0xFF666666);
            statusTab1.setBackgroundResource(0);
            statusTab1.setBackgroundColor(0xFFF4F3F9);
        }
        // Invalidate callbacks still in flight for the previous status before issuing the new
        // request.
        listGeneration++;
        pager.setCount(1);
        requestApprovalList();
    }

    public final void setupHeader() {
        // 这里可以添加你的Header视图
    }

    public final void setupSwipeRefresh() {
        swipeLayout.setColorSchemeColors(Color.rgb(250, 200, 50));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    /**
     * Pull-to-refresh: load-more is switched off so the footer does not fire during the refresh,
     * and the page resets to 1. approvalList itself is cleared only when the page 1 reply arrives,
     * so the old rows stay visible until then. It also clears the application-wide colorGoodsList
     * held on Application.getInstance().
     */
    public final void refreshData() {
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        Application.getInstance().colorGoodsList.clear();
        pager.setCount(1);
        adapter.notifyDataSetChanged();
        requestApprovalList();
    }

    public final void setupAdapter() {
        adapter = new OrderAuditAdapter(this, approvalList);
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);

        // 设置点击事件监听器
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter quickAdapter, View view, int position) {
                OrderApprovalActivity.this.onItemClick(quickAdapter, view, position);
            }
        });
    }

    /**
     * Auto load-more calls loadNextPage when the list reaches its end, even when the first page
     * does not fill the screen. The page requested is whatever onListLoaded left in pager.
     */
    public final void setupLoadMoreListener() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });

        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
    }

    /**
     * 列表项点击事件
     */
    private void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter quickAdapter, View view, int position) {
        // 处理点击事件
        // 区分单据类型
        try {
            // Clicks are ignored while a load-more request is running or the list is empty. An
            // out-of-range position throws, and the catch below absorbs it.
            if (!adapter.getLoadMoreModule().isLoading() && approvalList.size() > 0) {
                // Level 4 is set from approval_type 2 in the parser below and opens the
                // cancel-order audit view. Every other level opens the general approval screen.
                // Both screens receive the row id as the extra "id".
                if(approvalList.get(position).getLevel() == 4){
                    Intent intent = new Intent(OrderApprovalActivity.this, OrderCancelAuditViewActivity.class);
                    intent.putExtra("id", approvalList.get(position).getId());
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(OrderApprovalActivity.this, OrderApprovalForActivity.class);
                    intent.putExtra("id", approvalList.get(position).getId());
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 加载下一页数据
     */
    public final void loadNextPage() {
        requestPage();
    }

    /**
     * 请求单据列表指定页码
     */
    public final void requestPage() {
        // Takes no page argument: the page comes from pager, which onListLoaded has already
        // advanced after the previous page.
        requestApprovalList();
    }

    // 请求单据列表
    public final void requestApprovalList() {
        HashMap<String, Object> params = new HashMap<>();
        // is_audit is sent as a string, while page and page_size go as the values Counter returns.
        params.put("is_audit", String.valueOf(auditStatus));
        params.put("page", pager.getCount());
        params.put("page_size", pager.getMax());
        // code11 is the request code handed back to the callback, which checks it before applying
        // any data.
        requestNetworkOnly(NetworkManager.code11, "order_approval/index", params, new ApprovalResponseCallback());
    }

    /**
     * 处理解析单据列表响应后无剩余数据情况
     */
    public final void onNoMoreData() {
        // Called when a reply has an empty data_list: stops the refresh spinner and marks
        // load-more finished so the footer stops requesting. On page 1 the list was already
        // cleared, so the view ends up empty.
        swipeLayout.setRefreshing(false);
        adapter.getLoadMoreModule().loadMoreEnd(); //不加载更多
        adapter.notifyDataSetChanged(); //刷新数据
    }

    /**
     * 设置数据
     */
    public final void onListLoaded() {
        // Another page may exist only if the row total is a whole multiple of the page size. With
        // getMax() of 10, totals of 10 or 20 keep load-more on, while 14 means the last page was
        // short and loading ends. Only non-empty pages reach this method, so the total is never 0
        // here.
        swipeLayout.setRefreshing(false);

        // 设置加载状态，并更新页码
        if((approvalList.size() % pager.getMax()) == 0){
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().loadMoreComplete();
        }else {
            adapter.getLoadMoreModule().loadMoreEnd(); //不加载更多
        }
        // Advanced in both branches; refresh and tab switches reset it to 1 before it is used
        // again.
        pager.increment(); //加1
        adapter.notifyDataSetChanged(); //刷新数据
    }

    /**
     * Shared failure path for HTTP errors, server error codes and network failures. It stops the
     * spinner and puts the load-more footer into its failed state. pager is not advanced, so the
     * next load asks for the same page again.
     */
    private void onLoadFailed() {
        swipeLayout.setRefreshing(false);
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().loadMoreFail();
    }

    /**
     * Shows content in a light iOS-style message dialog with a fixed title and a single OK button.
     */
    public void showErrorDialog(String noti, String content) {
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(content)
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                })
                .show();
    }

    /**
     * 单据列表网络请求回调 (同时处理请求状况)
     */
    public class ApprovalResponseCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        /**
         * Captured when requestApprovalList constructs the callback, so it reflects the tab at
         * request time, not at reply time.
         */
        private final int generation = listGeneration;

        @Override
        public void onStart(int code) {
            //请求开始
            WaitDialog.show(OrderApprovalActivity.this, "");
        }

        @Override
        public void onSucceed(int code, com.yanzhenjie.nohttp.rest.Response<String> response) {
            //请求成功
            if (response.responseCode() == 200) {
                String json_str = response.get();
                // A null or empty body falls through without touching the list or the load-more
                // state.
                if (json_str != null && json_str.length() > 0) {
                    try {
                        JSONObject responseJSON = new JSONObject(json_str);            //响应数据
                        // A missing code or msg key throws, and the catch at the end of this block
                        // handles it.
                        int errorCode = responseJSON.getInt("code");
                        String errorBody = responseJSON.getString("msg");
                        if (Application.debugLog) {
                            System.out.println(json_str);
                        }
                        if(errorCode == 200) {
                            // Rows are applied only for the list request code and only if no tab
                            // switch happened since the request; otherwise the reply is dropped.
                            if (code == NetworkManager.code11 && generation == listGeneration) {
                                // Page 1 replaces the list; later pages append to it.
                                if(pager.getCount() == 1){
                                    approvalList.clear();   //清空第一页数据
                                }
                                JSONObject dataJSON = responseJSON.getJSONObject("data");  //解析数据字段
                                JSONArray dataList = dataJSON.getJSONArray("data_list");
                                if (dataList.length() > 0) {
                                    for (int i = 0; i < dataList.length(); i++) {
                                        JSONObject dataItemJSON = dataList.getJSONObject(i);
                                        ItemInfo infoABC = new ItemInfo();
                                        infoABC.setRemark(dataItemJSON.getString("tiandanType")); //单据类型
                                        // approval_type maps to level: 1 to 2, 2 to 4 (order
                                        // cancellation, opened in the cancel audit view), 3 to 3.
                                        // Any other value leaves level at ItemInfo's default.
                                        infoABC.setRating(dataItemJSON.getInt("approval_type")); //单据种类
                                        if(infoABC.getRating() == 1){
                                            infoABC.setLevel(2);
                                        }
                                        //取消订单
                                        if(infoABC.getRating() == 2){
                                            infoABC.setLevel(4);
                                        }
                                        if(infoABC.getRating() == 3){
                                            infoABC.setLevel(3);
                                        }
                                        infoABC.setAddTime(dataItemJSON.getString("add_time")); //开单日期
                                        infoABC.setAuditTitle(dataItemJSON.getString("auditTitle")); //说明
                                        infoABC.setGoodsInfo(dataItemJSON.getString("goodsinfo")); //商品信息
                                        infoABC.setId(dataItemJSON.getInt("id")); //id
                                        // Chinese locales and "default" use the plain icons; every
                                        // other language uses the _en_ variants. In both sets,
                                        // status 1 is approved, 2 is rejected and any other value
                                        // is pending.
                                        if (!Application.getInstance().getLanguage().equals("zh-cn") &&
                                                !Application.getInstance().getLanguage().equals("zh-CN") &&
                                                !Application.getInstance().getLanguage().equals("default")) {
                                            if (dataItemJSON.getInt("status") == 1) {
                                                infoABC.setAuditIcon(R.drawable.order_bill_yes_en_ico); //同意
                                            } else if (dataItemJSON.getInt("status") == 2) {
                                                infoABC.setAuditIcon(R.drawable.order_bill_not_en_ico); //拒绝
                                            } else {
                                                infoABC.setAuditIcon(R.drawable.order_bill_dsh_en_ico); //待处理
                                            }
                                        }else {
                                            if (dataItemJSON.getInt("status") == 1) {
                                                infoABC.setAuditIcon(R.drawable.order_bill_yes_ico); //同意
                                            } else if (dataItemJSON.getInt("status") == 2) {
                                                infoABC.setAuditIcon(R.drawable.order_bill_not_ico); //拒绝
                                            } else {
                                                infoABC.setAuditIcon(R.drawable.order_bill_dsh_ico); //待处理
                                            }
                                        }
                                        infoABC.setType(5);
                                        approvalList.add(infoABC);
                                    }
                                    // 数据加载完成
                                    onListLoaded();
                                } else {
                                    //加载完毕
                                    onNoMoreData();
                                }
                            }
                        }else{
                            // Server-side error: load-more is put into its failed state before msg
                            // is shown. Code 9999 also logs the user out right after the dialog is
                            // shown.
                            onLoadFailed();
                            if (errorCode == 9999) {
                                showErrorDialog(getString(R.string.data_wenxintishi), errorBody);
                                Application.getInstance().logout();
                            } else {
                                showErrorDialog(getString(R.string.data_wenxintishi), errorBody);
                            }
                        }
                    } catch (Exception e) {
                        if(Application.debugLog) {
                            e.printStackTrace();
                        }
                        // Parse failures are reported through RemoteLog; the stack trace is
                        // printed only when debugLog is on.
                        RemoteLog.sendError(e.getMessage());
                    }
                }

            } else {
                // Non-200 HTTP status: same failure handling as a server error, but with no
                // dialog.
                onLoadFailed();
            }
        }

        @Override
        public void onFinish(int code) {
            //请求完成，成功或失败
            TipDialog.dismiss();
        }

        @Override
        public void onFailed(int code, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Only failures of type com.yanzhenjie.nohttp.error.NetworkError show the connection message. Other failures close
            // the wait dialog in b and show nothing.
            onLoadFailed();
            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                TipDialog.show(OrderApprovalActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }
}
