/*
 * Lists the instalment payments of one checkout order, picked by the pay_id in the launching
 * intent, and lets the user settle one instalment after confirming a dialog. The list is fetched
 * page by page from goods_invoicing_order/pay_price_list under request code code12 and parsed into
 * BannerItem rows in the items list the adapter shows. Each page then ends in finishLoadSuccess,
 * finishLoadEmpty or finishLoadFail, with pull-to-refresh and load-more on top. Settling posts
 * goods_invoicing_order/part_condition under code13 to the same callback class, which on a JSON
 * code of 200 calls refreshList so the list reloads from page 1. payId is read once in onCreate
 * and sent with every request.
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
import cn.fenberex.ridiamonds.View.MyCustomToolbar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import app.api.NetworkManager;
import app.common.model.BannerItem;
import app.adapter.OrderInstallmentAdapter;
import app.log.RemoteLog;
import app.util.Counter;
import app.util.DecimalUtils;
import app.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderInvoicingInstallmentActivity extends MemberBaseActivity implements View.OnClickListener {

    public MyCustomToolbar toolbar;//顶部导航
    public RecyclerView recyclerView;
    public OrderInstallmentAdapter adapter;
    public ArrayList<BannerItem> items = new ArrayList<>();//列表数据源
    public SwipeRefreshLayout swipeRefreshLayout;//刷新
    public Counter pager = new Counter();

    /**
     * Server id of the order whose instalments are listed; 0 means the intent gave none.
     */
    public int payId;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default: break;
        }
    }

    //============================================================================================================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_invoicing_installment);
        StatusBarHelper.setLightStatusBar(this);
        // A missing pay_id key falls back to 0, which makes the next line close the screen.
        payId = getIntent().getExtras().getInt("pay_id", 0);
        if(payId == 0) finish();
        initView();
    }

    //============================================================================================================================================
    public final void initView() {
        //顶部导航
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setTitle(this.getString(R.string.fenqi_jiezhang));
        // The toolbar's right button opens the checkout history list.
        toolbar.setRightButtonOnClickLinster1(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderInvoicingInstallmentActivity.this, OrderInvoicingHistoryActivity.class);
                startActivity(intent);
            }
        });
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
        // The adapter must exist before setupLoadMore, which reaches its load-more module through
        // the adapter field.
        setupAdapter();//新适配器
        initPlaceholder();
        setupRefresh();//刷新器
        setupLoadMore();//加载更多
        pager.setCount(1);//页索引
        requestList();//请求列表
    }
    public final void initPlaceholder() {
    }
    public final void setupAdapter() {
        adapter = new OrderInstallmentAdapter(this, items);
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                try {
                    if (!OrderInvoicingInstallmentActivity.this.adapter.getLoadMoreModule().isLoading()) {
                        if (items.size() > 0) {
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // but is the only registered child view, so it is the only child click that reaches the
        // listener below.
        adapter.addChildClickViewIds(R.id.but);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if(view.getId() == R.id.but){
                        // Settling waits for a confirmation dialog; only its OK button sends a
                        // request, with the row taken from the clicked position.
                        MessageDialog.build(OrderInvoicingInstallmentActivity.this)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setTitle(getString(R.string.data_wenxintishi))
                            .setMessage(getString(R.string.is_ok_jiezhang_fenqi))
                            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                            // The row's id field holds the server id (set
                                            // from "id"), not its place in the list.
                                            requestPartCondition(items.get(position).getId());
                                        return false;
                                    }
                            })
                            .setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                                    // Cancel sends nothing, so the list and the instalment stay as
                                    // they were.
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        return false;
                                    }
                            })
                            .show();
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
        // Scrolling to the end asks for the next page, but a first page that does not fill the
        // screen starts no second request by itself.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }
    public final void refreshList(){
        // Load-more is off while page 1 reloads, so a scroll to the bottom cannot send an
        // overlapping request; a full page or a list failure turns it back on.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pager.setCount(1);
        requestList();
    }
    /**
     * Keeps the current page index, so it asks for the page after the last successful one.
     */
    public final void loadMore() {
        reloadList();
    }

    //============================================================================================================================================
    public final void finishLoadSuccess() {
        swipeRefreshLayout.setRefreshing(false);
        // With a getMax of 20, 40 rows give 40 % 20 = 0 and keep load-more on; 35 rows give 15 and
        // the footer shows the end.
        if (items.size() % pager.getMax() == 0) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
        // Reached only after a non-empty list page, so failed or empty replies leave the page
        // index where it was.
        pager.increment();
        adapter.notifyDataSetChanged();
    }
    /**
     * A page with no rows ends load-more and redraws, which also shows a list that the page-1
     * branch has just cleared.
     */
    public final void finishLoadEmpty() {
        swipeRefreshLayout.setRefreshing(false);
        adapter.getLoadMoreModule().loadMoreEnd();
        adapter.notifyDataSetChanged();
    }
    /**
     * Turns load-more back on in a failed state, with the page index unchanged for the next
     * attempt.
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
        // pay_id limits the list to the instalments of the order this screen was opened for.
        param.put("pay_id", payId);
        postNetwork(NetworkManager.code12,"goods_invoicing_order/pay_price_list", param, new InvoicingInstallmentCallback());
    }
    /**
     * i is a row's server id. page and page_size repeat the pager's current values; the reply is
     * read only for its code, which decides whether the list reloads.
     */
    public final void requestPartCondition(int i) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("page", pager.getCount());
        param.put("page_size", pager.getMax());
        param.put("pay_id", payId);
        param.put("id", i);
        // code13 lets the shared callback tell a settle reply from a list page.
        postNetwork(NetworkManager.code13,"goods_invoicing_order/part_condition", param, new InvoicingInstallmentCallback());
    }

    //============================================================================================================================================
    public class InvoicingInstallmentCallback implements OnResponseListener<String> {
        @Override
        public void onStart(int requestCode) {
            WaitDialog.show(OrderInvoicingInstallmentActivity.this, getString(R.string.loading));
        }

        @Override
        public void onSucceed(int requestCode, Response<String> response) {
            // Nothing is parsed unless the HTTP status is 200 and the body is non-null and
            // non-empty; other HTTP replies fall through without calling any finishLoad method.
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
                                    // Page 1 replaces the list and later pages append; the clear
                                    // runs even when the page turns out to be empty.
                                    if (pager.getCount() == 1) items.clear();
                                    JSONArray data = page.getJSONObject("data").getJSONArray("data_list");
                                    if (data.length() > 0) {
                                        BannerItem bannerItem;
                                        for (int i = 0; i < data.length(); i++) {
                                            bannerItem = new BannerItem();
                                            bannerItem.setId(data.getJSONObject(i).getInt("id"));
                                            bannerItem.setStatus(data.getJSONObject(i).getInt("status"));
                                            bannerItem.setStoreGoodsSn(data.getJSONObject(i).getString("store_goods_sn"));
                                            // Each price arrives as a string and is rounded to
                                            // four decimals.
                                            bannerItem.setPrice(DecimalUtils.roundToFourDecimalsFromString(data.getJSONObject(i).getString("price")));
                                            bannerItem.setPayStatusTitle(data.getJSONObject(i).getString("pay_status_title"));
                                            bannerItem.setAddTime(data.getJSONObject(i).getString("add_time"));
                                            bannerItem.setGoodsName(data.getJSONObject(i).getString("goods_name"));
                                            // The rate fields come from the top-level data object,
                                            // not from the row, so every row of one response
                                            // carries the same rate values; they are read again on
                                            // each pass of the loop.
                                            bannerItem.setRateData(DecimalUtils.roundToFourDecimalsFromString(page.getJSONObject("data").getString("rate_data")));
                                            bannerItem.setRateName(page.getJSONObject("data").getString("rate_name"));
                                            bannerItem.setRateSymbol(page.getJSONObject("data").getString("rate_symbol"));
                                            items.add(bannerItem);
                                        }
                                        finishLoadSuccess();
                                    } else {
                                        finishLoadEmpty();
                                    }
                                } else if (requestCode == NetworkManager.code13) {
                                    // A successful settle reloads from page 1: refreshList turns
                                    // off load-more, resets the pager and posts a fresh code12
                                    // request, whose reply takes the branch above.
                                    refreshList();
                                }
                            } else if (requestCode == NetworkManager.code12) {
                                finishLoadFail();
                            }
                        }
                    } catch (Exception e) {
                        if (Application.debugLog)
                            e.printStackTrace();
                        // Parse errors are sent to RemoteLog; no finishLoad method is called on
                        // this path.
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFailed(int requestCode, Response<String> response) {
            // Only list requests reset the load-more state; a network error shows the connection
            // tip for either request code.
            if (requestCode == NetworkManager.code12) finishLoadFail();
            if(response.getException() instanceof NetworkError) {
                TipDialog.show(OrderInvoicingInstallmentActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
        @Override
        public void onFinish(int requestCode) {
            // Runs after either outcome and dismisses the dialog.
            TipDialog.dismiss();
        }
    }
}
