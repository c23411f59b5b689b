/*
 * Shows a paged, pull-to-refresh list of price-detail entries for one invoicing record whose id
 * arrives in the launching intent. initView wires the toolbar, list and adapter, then requests
 * page 1. Pull-to-refresh and the adapter's load-more both end in requestPriceDetails, which posts
 * the page number, page size and id. PriceDetailCallback parses the reply into the shared details
 * list. The pager counter holds the next page number to ask for: refresh resets it to 1, and each
 * non-empty page advances it in finishLoadWithData.
 */
package cn.fenberex.ridiamonds.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MemberBaseActivity;
import cn.fenberex.ridiamonds.View.MyCustomToolbar;

import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.util.DecimalUtils;
import app.util.Counter;
import app.util.StatusBarHelper;
import app.adapter.OrderInstallmentAdapter;
import app.common.model.BannerItem;
import app.api.NetworkManager;
import app.log.RemoteLog;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderInvoicingPriceDetailActivity extends MemberBaseActivity implements View.OnClickListener {

    private MyCustomToolbar toolbar;
    private RecyclerView recyclerView;
    private OrderInstallmentAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Backing list handed to the adapter in setupAdapter; the callback changes it in place and
     * then calls notifyDataSetChanged, so it must stay the same instance.
     */
    private ArrayList<BannerItem> details = new ArrayList<>();
    /**
     * Its count is the page number the next request sends; its max is sent as page_size and also
     * decides in finishLoadWithData whether more pages may exist.
     */
    private Counter pager = new Counter();

    private int invoicingId = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_invoicing_price_detail);
        StatusBarHelper.setLightStatusBar(this);
        Intent intent = getIntent();
        // getInt falls back to 0 when the extra is absent, and the next check treats 0 as no
        // record to show.
        invoicingId = intent.getExtras().getInt("invoicing_id", 0);
        if (invoicingId == 0) {
            finish();
        }
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setTitle(getString(R.string.jiezhang_price_detail_title));
        toolbar.setRightButtonIcon(0);
        // Both right-button listeners open the invoicing history screen, so either toolbar right
        // button leads to the same place.
        toolbar.setRightButtonOnClickLinster(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(OrderInvoicingPriceDetailActivity.this, OrderInvoicingHistoryActivity.class);
                startActivity(intent);

            }
        });
        toolbar.setRightButtonOnClickLinster1(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(OrderInvoicingPriceDetailActivity.this, OrderInvoicingHistoryActivity.class);
                startActivity(intent);

            }
        });

        //设置 Navigation 按钮监听
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //swipeRefreshLayout
        swipeRefreshLayout = findViewById(R.id.swipeLayout);

        //recyclerview
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        setupAdapter();
        setupExtras();
        setupRefresh();
        setupLoadMore();

        //加载数据
        pager.setCount(1);
        requestPriceDetails();
    }

    private void requestPriceDetails() {
        HashMap<String, Object> dic = new HashMap<String, Object>();
        dic.put("page", pager.getCount());
        dic.put("page_size", pager.getMax());
        dic.put("invoicing_id", invoicingId);

        postNetwork(NetworkManager.LIST_REQUEST_CODE, "goods_invoicing_order/pay_price_detail_list", dic,
                new PriceDetailCallback());
    }

    private void refresh() {
        // Load-more is switched off while page 1 reloads, so a scroll cannot fire a second request
        // with the old page number; finishLoadWithData turns it back on after a full page, and
        // finishLoadFailed does so after a failure.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pager.setCount(1);
        requestPriceDetails();
    }

    /**
     * No page change is needed here because finishLoadWithData has already advanced pager to the
     * next page.
     */
    private void loadNextPage() {
        fetchPage();
    }

    private void fetchPage() {
        requestPriceDetails();
    }


    private void setupAdapter() {
        adapter = new OrderInstallmentAdapter(this, details);

        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {

            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseAdapter, View view, int position) {
                try {
                    if (!adapter.getLoadMoreModule().isLoading()) {
                        details.size();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setupRefresh() {
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(0xfa, 0xc8, 0x32));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refresh();
            }
        });

    }

    private void setupLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        // Load-more fires by itself when the end of the list is reached, but not while the rows do
        // not fill the screen.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    //加载完成，更新加载更多状态并刷新列表
    private void finishLoadWithData() {
        swipeRefreshLayout.setRefreshing(false);
        // Earlier short pages have already ended load-more, so the total is a multiple of the page
        // size only when the latest page was full. With a page size of 10, totals of 10 and then
        // 20 keep load-more on, while a third page of 4 gives 24 % 10 = 4 and ends it.
        if (details.size() % pager.getMax() == 0) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
        // Runs in both branches, so after page 1 succeeds the next request asks for page 2.
        pager.increment();
        adapter.notifyDataSetChanged();
    }

    /**
     * Used for an empty page and for a reply that fails to parse. It ends load-more without
     * advancing pager, and the notify redraws the list after a page-1 clear.
     */
    private void finishLoadMoreEmpty() {

        swipeRefreshLayout.setRefreshing(false);
        adapter.getLoadMoreModule().loadMoreEnd();
        adapter.notifyDataSetChanged();

    }

    /**
     * Leaves details and pager untouched, so the next attempt sends the same page number again.
     */
    private void finishLoadFailed() {
        swipeRefreshLayout.setRefreshing(false);
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().loadMoreFail();
    }

    private void setupExtras() {

    }


    /**
     * Only replies whose what equals LIST_REQUEST_CODE are turned into list items.
     */
    class PriceDetailCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {

        public PriceDetailCallback() {

        }

        @Override
        public void onStart(int what) {
            //loading
            WaitDialog.show(OrderInvoicingPriceDetailActivity.this, getString(R.string.loading));
        }


        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {

            // A non-200 HTTP status takes the failure path. An empty body, or a JSON code other
            // than 200, returns without calling any finish method.
            if (response.responseCode() == 200) {
                String res = response.get();

                if (res != null && res.length() > 0) {
                    try {
                        JSONObject jo = new JSONObject(res);
                        // getInt and getString throw when code or msg is missing, and that lands
                        // in the catch below.
                        int code = jo.getInt("code");
                        String msg = jo.getString("msg");
                        if (Application.debugLog) {
                            System.out.println(res);
                        }
                        if (code == 200) {
                            if (what == NetworkManager.LIST_REQUEST_CODE) {
                                // The clear happens only once the reply arrives, so the old rows
                                // stay visible while a refresh is loading.
                                if (pager.getCount() == 1) {
                                    details.clear();
                                }
                                JSONArray jsData = jo.getJSONObject("data").getJSONArray("data_list");
                                if (jsData.length() > 0) {
                                    for (int i = 0; i < jsData.length(); i++) {
                                        BannerItem bannerItem = new BannerItem();
                                        bannerItem.setId(jsData.getJSONObject(i).getInt("id"));
                                        bannerItem.setStatus(jsData.getJSONObject(i).getInt("status"));
                                        bannerItem.setStoreGoodsSn(jsData.getJSONObject(i).getString("store_goods_sn"));
                                        bannerItem.setPrice(DecimalUtils.roundToTwoDecimalsFromString(jsData.getJSONObject(i).getString("price")));
                                        bannerItem.setPayStatusTitle(jsData.getJSONObject(i).getString("pay_status_title"));
                                        bannerItem.setAddTime(jsData.getJSONObject(i).getString("add_time"));
                                        bannerItem.setGoodsName(jsData.getJSONObject(i).getString("goods_name"));
                                        // Rate data, name and symbol are read from the outer data
                                        // object, so every item of one page carries the same
                                        // values.
                                        bannerItem.setRateData(DecimalUtils.formatTwoDecimalsFromString(jo.getJSONObject("data").getString("rate_data")));
                                        bannerItem.setRateName(jo.getJSONObject("data").getString("rate_name"));
                                        bannerItem.setRateSymbol(jo.getJSONObject("data").getString("rate_symbol"));
                                        bannerItem.setItemType(2);
                                        details.add(bannerItem);
                                    }
                                    finishLoadWithData();
                                } else {
                                    finishLoadMoreEmpty();
                                }
                            }
                        }

                    } catch (Exception e) {
                        // A malformed row stops the rest of the page; rows added before it stay in
                        // details, and load-more is ended.
                        finishLoadMoreEmpty();
                        if (Application.debugLog) {
                            e.printStackTrace();
                        }
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            } else {
                finishLoadFailed();
            }

        }

        @Override
        public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            Exception e = response.getException();
            // Only communication failures produce a message. Other failures end silently, and the
            // refresh spinner and load-more state are reset on this path.
            finishLoadFailed();
            if (e instanceof com.yanzhenjie.nohttp.error.NetworkError) {//通信异常
                TipDialog.show(OrderInvoicingPriceDetailActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }

}
