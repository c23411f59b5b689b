/*
 * Shows a paged list of past checkout orders from goods_invoicing_order/index, with
 * pull-to-refresh and automatic load-more. initView wires the RecyclerView, adapter, refresh and
 * load-more listeners, sets the pager to page 1 and sends the first requestList. Each request goes
 * out tagged code12 and is answered by InvoicingHistoryCallback. The callback parses each row into
 * a DetailItem and appends it to the items list the adapter renders. It then calls
 * finishLoadSuccess, finishLoadEmpty or finishLoadFail to stop the spinner and set the load-more
 * footer. The pager carries the page number between requests: refreshList resets it to 1 and
 * finishLoadSuccess calls increment on it.
 */
package cn.fenberex.ridiamonds.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MemberBaseActivity;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import app.api.NetworkManager;
import app.common.model.DetailItem;
import app.adapter.OrderInvoicingAdapter;
import app.log.RemoteLog;
import app.util.Counter;
import app.util.DecimalUtils;
import app.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderInvoicingHistoryActivity extends MemberBaseActivity implements View.OnClickListener {

    public MyGrayToolbar toolbar;//顶部导航
    public RecyclerView recyclerView;
    public OrderInvoicingAdapter adapter;
    /**
     * Handed to the adapter in setupAdapter; the callback clears and appends to this same list and
     * then notifies the adapter, rather than giving it a new list.
     */
    public ArrayList<DetailItem> items = new ArrayList<>();//列表数据源
    public SwipeRefreshLayout swipeRefreshLayout;//刷新
    /**
     * getCount is sent as "page" and getMax as "page_size"; finishLoadSuccess also uses getMax to
     * decide whether another page may exist.
     */
    public Counter pager = new Counter();

    @Override
    public void onClick(View v) {
        // No view id has a case, so every click reaches default and does nothing.
        switch (v.getId()) {
            default: break;
        }
    }

    //============================================================================================================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_invoicing_history);
        StatusBarHelper.setLightStatusBar(this);
        initView();
    }

    //============================================================================================================================================
    public final void initView() {
        //顶部导航
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setLeftTitle(this.getString(R.string.checkout_history));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //刷新
        swipeRefreshLayout = findViewById(R.id.swipeLayout);
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);//列表
        // setupAdapter must run before setupLoadMore, because setupLoadMore reaches the load-more
        // module through the adapter field, which is null until this call assigns it.
        setupAdapter();//新适配器
        initPlaceholder();
        setupRefresh();//刷新器
        setupLoadMore();//加载更多
        // Starting at page 1 makes the first response clear items before filling them.
        pager.setCount(1);//页索引
        requestList();//请求列表
    }
    public final void initPlaceholder() {
    }
    public final void setupAdapter() {
        adapter = new OrderInvoicingAdapter(this, items);
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                try {
                    if (!OrderInvoicingHistoryActivity.this.adapter.getLoadMoreModule().isLoading()) {
                        if (items.size() > 0) {
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Only child views registered here reach onItemChildClick; img is registered, but its case
        // below takes no action.
        adapter.addChildClickViewIds(R.id.img);
        adapter.addChildClickViewIds(R.id.but);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                switch (view.getId()) {
                    default: break;
                    case R.id.but:
                        Intent intent = new Intent(OrderInvoicingHistoryActivity.this, OrderInvoicingContentActivity.class);
                        // position indexes the same items list the adapter shows, and getId
                        // returns the value parsed from the row's "id" field, which the content
                        // screen receives under the key "id".
                        intent.putExtra("id", items.get(position).getId());
                        startActivity(intent);
                        break;
                    case R.id.img:
                        break;
                }
            }
        });
    }
    public final void setupRefresh() {
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(250, 200, 50));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
    }
    public final void setupLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // Auto load-more asks for the next page when the list is scrolled to its end. With
        // not-full-page loading turned off, a first page too short to fill the screen does not
        // start a second request on its own.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }
    public final void refreshList(){
        // Load-more is switched off while page 1 reloads, so scrolling to the bottom cannot start
        // a request for the old page index at the same time; a full page in finishLoadSuccess, or
        // finishLoadFail, turns it back on.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pager.setCount(1);
        requestList();
    }
    /**
     * Unlike refreshList, this keeps the pager's current page, so the request asks for whatever
     * page the last success moved it to.
     */
    public final void loadMore() {
        reloadList();
    }

    //============================================================================================================================================
    public final void finishLoadSuccess() {
        swipeRefreshLayout.setRefreshing(false);
        // An exact multiple of the page size means more rows may follow. If getMax returned 10, 20
        // items give 20 % 10 = 0 and load-more stays on, while 23 items give 3 and the footer
        // shows the end. When the last page is exactly full, the next request comes back empty and
        // ends in finishLoadEmpty.
        if (items.size() % pager.getMax() == 0) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
        // increment is reached only from this method, so an empty or failed response leaves the
        // pager unchanged and the next request asks for the same page again.
        pager.increment();
        adapter.notifyDataSetChanged();
    }
    /**
     * Used when a page has no rows: it ends load-more without turning it back on and notifies the
     * adapter, which also redraws a list that the page-1 branch has just cleared.
     */
    public final void finishLoadEmpty() {
        swipeRefreshLayout.setRefreshing(false);
        adapter.getLoadMoreModule().loadMoreEnd();
        adapter.notifyDataSetChanged();
    }
    /**
     * Turns load-more back on and marks it failed; the page index is untouched, so the next
     * loadMore repeats the same page.
     */
    private void finishLoadFail() {
        swipeRefreshLayout.setRefreshing(false);
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().loadMoreFail();
    }

    //============================================================================================================================================
    public final void reloadList() {
        requestList();
    }
    public final void requestList() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("page", pager.getCount());
        param.put("page_size", pager.getMax());
        // status is always sent as 1, alongside the page and page size.
        param.put("status", 1);
        // code12 tags the request, and the callback parses rows only when it gets this same code
        // back.
        postNetwork(NetworkManager.code12,"goods_invoicing_order/index", param, new InvoicingHistoryCallback());
    }

    //============================================================================================================================================
    public class InvoicingHistoryCallback implements OnResponseListener<String> {
        @Override
        public void onStart(int requestCode) {
            // The wait dialog stays up for the length of the request; onFinish is the matching
            // teardown.
            WaitDialog.show(OrderInvoicingHistoryActivity.this, getString(R.string.loading));
        }

        @Override
        public void onSucceed(int requestCode, Response<String> response) {
            // Rows are parsed only after four checks pass: HTTP 200, a non-null body, a non-empty
            // body and a JSON code of 200. An HTTP error ends as a load failure; a JSON error code
            // shows the server's msg first and then fails.
            if(response.responseCode() == 200) {
                String jsonString = response.get();
                if(jsonString != null) {
                    try {
                        if (jsonString.length() > 0) {
                            JSONObject page = new JSONObject(jsonString);
                            int code = page.getInt("code");
                            String message = page.getString("msg");
                            if (Application.debugLog)
                                System.out.println(jsonString);
                            if (code == 200) {
                                if (requestCode == NetworkManager.code12) {
                                    // Clearing only for page 1 lets a refresh replace the list
                                    // while later pages append to it. The clear comes before the
                                    // emptiness check, so an empty page 1 still empties the list.
                                    if (pager.getCount() == 1) items.clear();
                                    // A missing key or wrong type here or in any row throws
                                    // JSONException, which the catch below reports through
                                    // RemoteLog and turns into finishLoadFail.
                                    JSONArray data = page.getJSONObject("data").getJSONArray("data_list");
                                    if (data.length() > 0) {
                                        DetailItem detailItem;
                                        for (int i = 0; i < data.length(); i++) {
                                            detailItem = new DetailItem();
                                            detailItem.setId(data.getJSONObject(i).getInt("id"));
                                            detailItem.setGoodsId(data.getJSONObject(i).getInt("goods_id"));
                                            detailItem.setPayStatus(data.getJSONObject(i).getInt("pay_status"));
                                            detailItem.setIsPackingUnit(data.getJSONObject(i).getInt("is_packing_unit"));
                                            detailItem.setGoodsComId(data.getJSONObject(i).getInt("goods_com_id"));
                                            detailItem.setGoodsBuyType(data.getJSONObject(i).getInt("goods_buy_type"));
                                            detailItem.setSubtitle(data.getJSONObject(i).getString("store_goods_sn"));
                                            detailItem.setGoodsStatus(data.getJSONObject(i).getInt("goods_status"));
                                            detailItem.setPayStatusTitle(data.getJSONObject(i).getString("pay_status_title"));
                                            // This raw add_time is overwritten just below by a
                                            // labelled version.
                                            detailItem.setAddTime(data.getJSONObject(i).getString("add_time"));
                                            detailItem.setInvoicingSn(data.getJSONObject(i).getString("invoicing_sn"));
                                            // English puts an ASCII colon and a space after the
                                            // label; every other language gets a full-width colon
                                            // with no space.
                                            if(Application.getInstance().language.equals("en")){
                                               detailItem.setAddTime(getString(R.string.user_jiezhang_time) + ": " + data.getJSONObject(i).getString("add_time"));
                                            }else{
                                                detailItem.setAddTime(getString(R.string.user_jiezhang_time) + "：" + data.getJSONObject(i).getString("add_time"));
                                            }
                                            detailItem.setGoodsName(data.getJSONObject(i).getString("goods_name"));//返回商品标题
                                            detailItem.setGoodsThumb(data.getJSONObject(i).getString("goods_thumb"));
                                            detailItem.setGoodsNumber(data.getJSONObject(i).getInt("goods_number"));
                                            // The weight arrives as a string and is rounded to
                                            // three decimals before being stored.
                                            detailItem.setGoodsWeight(DecimalUtils.roundToThreeDecimalsFromString(data.getJSONObject(i).getString("goods_weight")));
                                            detailItem.setViewType(2);
                                            items.add(detailItem);
                                        }
                                        finishLoadSuccess();
                                    } else {
                                        finishLoadEmpty();
                                    }
                                }
                            } else {
                                // Shows the server's msg for one second, then marks the load as
                                // failed.
                                TipDialog.show(OrderInvoicingHistoryActivity.this, message, TipDialog.TYPE.ERROR).setTipTime(1000);
                                finishLoadFail();
                            }
                        }
                    } catch (Exception e) {
                        if (Application.debugLog)
                            e.printStackTrace();
                        RemoteLog.sendError(e.getMessage());
                        finishLoadFail();
                    }
                }
            } else {
                finishLoadFail();
            }
        }

        @Override
        public void onFailed(int requestCode, Response<String> response) {
            // Only network errors show a tip, but every failure still calls finishLoadFail, so the
            // refresh spinner stops whatever the cause.
            if(response.getException() instanceof NetworkError) {
                TipDialog.show(OrderInvoicingHistoryActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
            finishLoadFail();
        }
        @Override
        public void onFinish(int requestCode) {
            // Runs after either onSucceed or onFailed and dismisses the dialog.
            TipDialog.dismiss();
        }
    }
}
