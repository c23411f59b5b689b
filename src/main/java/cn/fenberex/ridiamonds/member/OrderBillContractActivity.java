/*
 * Lists the user's order bill contracts for one of two status tabs, a page at a time, with
 * pull-to-refresh and automatic load-more. The contracts list is shared with ContractListAdapter,
 * so each fetch path clears or appends to that list and then has the adapter redraw. Requests go
 * through refreshData, which always sends pageInfo's current page, so callers move pageInfo first:
 * tabs and pull-to-refresh reset it to 1, load-more advances it, and a failure steps it back.
 * ListListener parses each page into ContractListModel rows, sets the load-more end state and
 * shows the header view when the list is empty. Tapping a row or its button opens the contract
 * signing screen, and tapping the thumbnail opens the goods page.
 */
package cn.fenberex.ridiamonds.member;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.ContractSignatureActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.ConfirmGrayToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.goods.GoodsActivity;
import cn.fenberex.ridiamonds.includes.MyNoHttpsAsync;
import cn.fenberex.ridiamonds.model.ContractListModel;
import cn.fenberex.ridiamonds.utils.PageInfo;
import app.util.StatusBarHelper;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.yanzhenjie.nohttp.error.NetworkError;

import java.util.ArrayList;
import java.util.HashMap;

import json.JsonArray;
import json.JsonDataObject;

import com.chad.library.adapter.base.BaseQuickAdapter;

import logging.LogUtils;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import adapter.ContractListAdapter;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

public class OrderBillContractActivity extends UserBaseActivity implements View.OnClickListener {
    ConfirmGrayToolbar toolbar;
    TextView firstStatusTab;
    TextView secondStatusTab;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ContractListAdapter adapter;
    /**
     * Read only by the CODE02 reply branch.
     */
    int startPage = 1;
    /**
     * Sent as "status" in each list request; set from the tapped tab's tag, 1 or 2 for the two
     * tabs.
     */
    private int statusId = 1;
    /**
     * Rows array from the latest successful response.
     */
    JsonArray contractArray;
    private Boolean hasMoreData = true;
    /**
     * Backing list handed to the adapter. Rows are appended across pages and cleared whenever page
     * 1 is requested again.
     */
    private ArrayList<ContractListModel> contracts = new ArrayList<ContractListModel>();
    /**
     * Holds the current page and page size; it decides what is requested, not the argument passed
     * to refreshData.
     */
    private PageInfo pageInfo = new PageInfo();
    /**
     * Header view that is shown only when the list is empty after a response.
     */
    private LinearLayout emptyView;

    /**
     * 刷新界面
     */
    private void resetAndRefresh() {
        // Load-more is turned off while page 1 reloads and stays off until updateLoadMoreState
        // re-enables it after a reply whose total fills whole pages.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pageInfo.setPage(1);
        contracts.clear();
        adapter.notifyDataSetChanged();
        refreshData(pageInfo.getPage());
    }

    /**
     * 主动刷新当前页面
     */
    private void refreshCurrentPage() {
        // Requests whatever page pageInfo holds; load-more reaches this method after nextPage has
        // already advanced it.
        refreshData(pageInfo.getPage());
    }

    /**
     * Shows message in a light iOS-style dialog with OK and Cancel buttons; the heading is always
     * R.string.data_wenxintishi.
     */
    public void ViewMessage(String title, String message) {
        MessageDialog.build(OrderBillContractActivity.this)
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

    private void addHeadView() {
        // The layout is inflated against the list's parent for its layout params but not attached.
        // Only its bodyBox child is used: it is added as the adapter header and hidden until a
        // response finds no rows.
        View mHeaderView = getLayoutInflater().inflate(R.layout.footer_text_view, (ViewGroup) recyclerView.getParent(), false);
        emptyView = (LinearLayout) mHeaderView.findViewById(R.id.bodyBox);
        emptyView.setVisibility(View.GONE);
        adapter.addHeaderView(emptyView);
    }

    public void get_status_id(View v) {
        // The tag must hold an integer string, or parseInt throws. Tags 1 and 2 restyle the tabs;
        // any other value skips the styling but still reloads with that status.
        statusId = Integer.parseInt(v.getTag().toString());
        if (statusId == 1) {
            firstStatusTab.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            secondStatusTab.setTextColor(0xff666666);
            secondStatusTab.setBackgroundResource(0);
            secondStatusTab.setBackgroundColor(0xfff4f3f9);
        }
        if (statusId == 2) {
            secondStatusTab.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            firstStatusTab.setTextColor(0xff666666);
            firstStatusTab.setBackgroundResource(0);
            firstStatusTab.setBackgroundColor(0xfff4f3f9);
        }
        // Switching tabs restarts at page 1 with an empty list; unlike resetAndRefresh, this does
        // not disable load-more first.
        pageInfo.setPage(1);
        contracts.clear();
        adapter.notifyDataSetChanged();
        refreshData(pageInfo.getPage());
    }

    private void initAdapter() {
        // The adapter receives the contracts list object itself, so changes to contracts appear
        // after notifyDataSetChanged.
        adapter = new ContractListAdapter(this, contracts);
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapterItem, View view, int position) {
                try {
                    // The size check skips taps while the list is empty, such as between a clear
                    // and the next response; exceptions from the lookup are caught and printed.
                    if (contracts.size() > 0) {
                        ContractListModel row = contracts.get(position);
                        Intent intent = new Intent(OrderBillContractActivity.this, ContractSignatureActivity.class);
                        intent.putExtra("id", row.getId());
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Both child views must be registered here for the child click listener to receive their
        // taps.
        adapter.addChildClickViewIds(R.id.goods_thumb);
        adapter.addChildClickViewIds(R.id.order_click_ck);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseAdapterItem, @NonNull View view, int position) {
                // The thumbnail opens the goods page by goods_id, while order_click_ck opens the
                // signing screen by contract id, the same as a row tap.
                if (view.getId() == R.id.goods_thumb) {
                    if (contracts.size() > 0) {
                        ContractListModel row = contracts.get(position);
                        Intent intent = new Intent(Application.getInstance(), GoodsActivity.class);
                        intent.putExtra("id", row.getGoods_id());
                        startActivity(intent);
                    }
                }
                if (view.getId() == R.id.order_click_ck) {
                    if (contracts.size() > 0) {
                        ContractListModel row = contracts.get(position);
                        Intent intent = new Intent(Application.getInstance(), ContractSignatureActivity.class);
                        intent.putExtra("id", row.getId());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    public void initView() {
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        firstStatusTab = findViewById(R.id.statusBut0);
        secondStatusTab = findViewById(R.id.statusBut1);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);

        recyclerView = (RecyclerView) findViewById(R.id.listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Order matters: the header and the load-more module both need the adapter that
        // initAdapter creates, and the first fetch runs only after every listener is in place.
        try {
            initAdapter();
            addHeadView();
            initRefreshLayout();
            initLoadMore();
            //页面加载时加载数据
            pageInfo.setPage(1);
            refreshData(pageInfo.getPage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 无数据处理
     */
    private void finishNoMore() {
        refreshLayout.setRefreshing(false);
        // Used for an empty or short page, a logout and a server error alike: it stops the spinner
        // and tells the adapter there is nothing more to load.
        adapter.getLoadMoreModule().loadMoreEnd();
    }

    /**
     * 更新加载更多的状态
     */
    private void updateLoadMoreState() {
        refreshLayout.setRefreshing(false);
        // A total that fills whole pages may have more rows behind it, so load-more stays enabled;
        // any remainder means the last page was short. With a page size of 10, 20 rows keep
        // load-more enabled and 23 rows end it.
        if (contracts.size() % pageInfo.getPageSize() == 0) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_bill_contract);
        StatusBarHelper.setLightStatusBar(OrderBillContractActivity.this);
        initView();
    }

    /**
     * 刷新数据
     *
     * @param pageNumber 页码
     */
    private void refreshData(int pageNumber) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_size", pageInfo.getPageSize());
        params.put("page", pageInfo.getPage());
        params.put("status", statusId);
        // The reply reaches ListListener with what set to CODE01, the branch that fills the list.
        requestNetworkOnly(MyNoHttpsAsync.CODE01, "order_bill_contract/contract_list", params, new ListListener());
    }

    /**
     * 初始化加载更多
     */
    private void initLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request, and onFailed steps it back if the
                // request fails.
                pageInfo.nextPage();
                loadMore();
            }
        });
        // With setEnableLoadMoreIfNotFullPage(false), load-more is not triggered when the first
        // page doesn't fill the screen.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    /**
     * 设置刷新相关事件
     */
    private void initRefreshLayout() {
        //设置刷新时动画的颜色
        refreshLayout.setColorSchemeColors(Color.rgb(250, 200, 50));
        // Pull-to-refresh always goes back to page 1 through resetAndRefresh.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetAndRefresh();
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        refreshCurrentPage();
    }

    /**
     * 合同列表请求回调
     */
    private class ListListener implements OnResponseListener<String> {

        @Override
        public void onStart(int what) {
        }

        @Override
        public void onFinish(int what) {
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // A page 1 reply clears the list before parsing, so a refresh replaces the rows
            // instead of appending to them, even when the reply turns out to be an error.
            if (what == MyNoHttpsAsync.CODE01 && pageInfo.getPage() == 1) {
                contracts.clear();
            }
            if (response.responseCode() == 200) {
                String responseText = response.get();
                if (responseText != null) {
                    try {
                        if (responseText.length() > 0) {
                            JsonDataObject json = new JsonDataObject(responseText);
                            int code = json.getInt("code");
                            String message = json.getString("msg");
                            if (Application.isDebug) {
                                System.out.println(responseText.getClass().getName());
                                System.out.println(responseText);
                            }
                            if (code == 200) {
                                if (what == MyNoHttpsAsync.CODE01) {
                                    JsonDataObject pageObj = json.getJsonObject("data");
                                    contractArray = pageObj.getJsonArray("data_list");
                                    JsonDataObject page_list = pageObj.getJsonObject("page_list");
                                    // Each row copies fixed JSON keys into a ContractListModel and
                                    // is appended to contracts, so later pages extend the earlier
                                    // ones.
                                    if (contractArray.length() > 0) {
                                        for (int i = 0; i < contractArray.length(); i++) {
                                            JsonDataObject rowObj = contractArray.getJsonObject(i);
                                            ContractListModel row = new ContractListModel();
                                            row.setId(rowObj.getInt("id"));
                                            row.setGoods_id(rowObj.getInt("goods_id"));
                                            row.setTitle(rowObj.getString("title"));
                                            row.setGoodsImg(rowObj.getString("goods_thumb"));
                                            row.setGoodsName(rowObj.getString("goods_name"));
                                            row.setCateType(rowObj.getInt("cate_type"));
                                            row.setGoods_total(rowObj.getInt("goods_total"));
                                            row.setSignatureTime(rowObj.getInt("signature_time"));
                                            row.setOrder_sn(rowObj.getString("order_sn"));
                                            row.setTime(rowObj.getString("add_time"));
                                            contracts.add(row);
                                        }
                                        updateLoadMoreState();
                                        // A batch shorter than the page size ends load-more
                                        // whatever the running total is. An empty batch goes to
                                        // finishNoMore through the else branch, for example page 3
                                        // returning no rows after two full pages of 10.
                                        if(contractArray.length() < pageInfo.getPageSize()){
                                            finishNoMore();
                                        }
                                    } else {
                                        finishNoMore();
                                    }

                                    // 展示空数据的视图
                                    if (contracts.size() == 0) {
                                        emptyView.setVisibility(View.VISIBLE);
                                    } else {
                                        emptyView.setVisibility(View.GONE);
                                    }
                                }
                                // A CODE02 reply triggers another list request through
                                // refreshData, which sends pageInfo's current page.
                                if (MyNoHttpsAsync.CODE02 == what) {
                                    startPage = 1;
                                    refreshData(startPage);
                                }
                            } else if (code == 9999) {
                                Application.getInstance().logout();
                                finishNoMore();
                                Intent intent = new Intent(OrderBillContractActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                // Any other code shows the server's msg and ends load-more.
                                ViewMessage(getString(R.string.data_wenxintishi), message);
                                finishNoMore();
                            }
                        }
                    } catch (Exception e) {
                        if (Application.isDebug) {
                            e.printStackTrace();
                        }
                        // Rows appended before a failing field read stay in contracts; the stack
                        // trace is printed only in debug builds.
                        LogUtils.error(e.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Exception exception = response.getException();
            // A failure stops the refresh spinner, marks load-more as failed and steps back the
            // page that a load-more advanced, so a retry asks for the same page.
            refreshLayout.setRefreshing(false);
            pageInfo.previousPage();
            adapter.getLoadMoreModule().loadMoreFail();
            if (exception instanceof NetworkError) {
            }
        }
    }
}
