/*
 * Shows the coupons a customer can apply to an order and returns the chosen one to the caller.
 * onCreate copies the order details from the intent extras, initView builds the list and sends the
 * first request, and CouponsCallback parses each page into the coupons list shared with the
 * adapter. Paging state lives in pageInfo: refresh resets it to page 1, load-more asks for the
 * current page, and onDataLoaded advances it after each handled page. Tapping a coupon, back and
 * the toolbar each set result code 6000: a tapped coupon returns its id and amount, while the
 * other two return id 0 and "0.00".
 */
package cn.fenberex.ridiamonds.select;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;

import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.util.StatusBarHelper;
import app.adapter.CustomerCouponAdapter;
import app.common.model.CouponItem;
import app.log.RemoteLog;
import app.api.NetworkManager;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectCustomerCouponsActivity extends UserBaseActivity {

    private LinearLayout emptyView;
    private ArrayList<CouponItem> coupons = new ArrayList<>();

    private RecyclerView recyclerView;
    private CustomerCouponAdapter adapter;
    //声明下拉刷新对象
    private SwipeRefreshLayout refreshLayout;

    private MyGrayToolbar toolbar;

    /**
     * Symbol copied into each CouponItem's expiry; onCreate replaces it with the rate_symbol
     * extra.
     */
    private String rateSymbol = "\uffe5";
    private int goodsId = 0;//订单商品id

    //分页数据
    private PageInfo pageInfo = new PageInfo();
    /**
     * page is the page the next requestCoupons call asks for; pageSize is used only by
     * onDataLoaded to judge whether more pages may follow.
     */
    private class PageInfo {
        //页码从1开始
        int page = 1;
        //每页大小
        int pageSize = 50;

        void nextPage() {
            page++;
        }
    }
    /**
     * Order details copied from the intent extras in onCreate and sent unchanged with every page
     * request.
     */
    private int addressId = 0;
    private double price = 0;
    private int goodsBuyType = 0;
    private void setupLoadMore() {
        // Scrolling to the end calls loadMore automatically; setEnableLoadMoreIfNotFullPage(false)
        // stops a first page too short to fill the screen from triggering it.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }
    private void setupRefresh() {
        //设置下拉刷新控件颜色
        refreshLayout.setColorSchemeColors(Color.rgb(0xfa, 0xc8, 0x32));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshCoupons();
            }
        });
    }
    private void loadMore() {
        // Asks for pageInfo.page as it stands, which onDataLoaded has already moved past the last
        // page shown.
        loadPage();
    }
    //刷新数据
    private void refreshCoupons() {
        // Turns off load-more during a refresh so a page-2 request cannot race with the reload of
        // page 1. onDataLoaded, or onFailed, turns it back on.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        // Resetting to 1 also makes onSucceed clear coupons, so the reply replaces the list
        // instead of adding to it.
        pageInfo.page = 1;
        requestCoupons();
    }
    //加载数据
    private void loadPage() {
        requestCoupons();
    }
    private void initView() {
        toolbar = (MyGrayToolbar) findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving without a pick still returns 6000 with id 0 and "0.00", which the caller
                // can read as no coupon.
                Intent intent = new Intent();
                intent.putExtra("coupons_id", 0);
                intent.putExtra("price", "0.00");
                setResult(6000, intent);
                finish();
            }
        });

        emptyView = (LinearLayout) findViewById(R.id.tishidatanull);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);

        recyclerView = (RecyclerView) findViewById(R.id.rv_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Order matters: addHeader, setupRefresh and setupLoadMore all use adapter, which
        // setupAdapter creates.
        setupAdapter();
        addHeader();
        setupRefresh();
        setupLoadMore();

        //首次加载数据
        final int firstPage = 1;
        pageInfo.page = firstPage;

        if(coupons.size() > 0) {
            coupons.clear();
            onDataLoaded();
        }

        //第一次加载数据
        requestCoupons();
    }
    private void showNoMoreData() {
        // Tells the adapter there are no further pages, so load-more stops firing.
        adapter.getLoadMoreModule().loadMoreEnd();
    }
    private void requestCoupons() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("address_id", addressId);
        params.put("goods_buy_type", goodsBuyType);
        params.put("goods_id", goodsId);
        params.put("price", price);
        // The page goes as a string, while the other values keep the types read in onCreate.
        params.put("page", String.valueOf(pageInfo.page));//请求页码
        requestNetworkOnly(NetworkManager.defaultWhat, "myorder/get_customer_coupons", params, new CouponsCallback());
    }

    private class CouponsCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        public CouponsCallback() {}
        @Override
        public void onStart(int what) {
            // A wait dialog covers the screen for every request, load-more pages included.
            WaitDialog.show(SelectCustomerCouponsActivity.this, "");
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            if(what == NetworkManager.defaultWhat) {
                // Page 1 is cleared before the status check, so a refresh that gets a non-200
                // reply still leaves the list empty.
                if (pageInfo.page == 1) {
                    coupons.clear();
                }
            }
            if(response.responseCode() == 200) {
                String data = response.get();
                if(data != null) {
                    try {
                        if(data.length() > 0) {
                            JSONObject obj = new JSONObject(data);
                            int code = obj.getInt("code");
                            String msg = obj.getString("msg");
                            if(Application.debugLog) {
                                System.out.println(data);
                            }
                            if(code == 200) {

                                if(what == NetworkManager.defaultWhat) {
                                    JSONArray ja = obj.getJSONArray("data");

                                    // An empty data array means there are no more pages; rows
                                    // already shown stay.
                                    if (ja.length() > 0) {
                                        for (int i = 0; i < ja.length(); i++) {
                                            JSONObject jsonObject = ja.getJSONObject(i);

                                            CouponItem couponItem = new CouponItem();

                                            // The item click reads this mapping back: maxUses
                                            // holds the coupon id and discount its amount, while
                                            // ratio and terms carry the threshold conform_price.
                                            couponItem.setCode(getString(R.string.validity_to) + " " + jsonObject.getString("end_time"));
                                            couponItem.setMaxUses(jsonObject.getInt("id"));
                                            couponItem.setDiscount(jsonObject.getString("price"));
                                            couponItem.setExpiry(rateSymbol);
                                            // A non-numeric conform_price makes Double.valueOf
                                            // throw; the catch below then skips the remaining rows
                                            // and onDataLoaded.
                                            couponItem.setRatio(Double.valueOf(jsonObject.getString("conform_price")));

                                            couponItem.setTerms(getString(R.string.man_jian) + " \uffe5" + jsonObject.getString("conform_price"));
                                            couponItem.setTitle(jsonObject.getString("coupons_name"));

                                            coupons.add(couponItem);
                                        }

                                        onDataLoaded();
                                    }else{
                                        showNoMoreData();
                                    }
                                }
                            }else if(code == 9999) {
                                // Code 9999 clears the stored session fields and opens the login
                                // screen, closing this one without setting a result.
                                Application.getInstance().setUserIdMd("");
                                Application.getInstance().setUserId(0);
                                Application.getInstance().resetCompanyId();
                                Application.isSuppliersPermission = "";
                                Application.adminId = "";

                                Intent intent = new Intent(SelectCustomerCouponsActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                            // Runs whatever the JSON code was: an empty list stops the spinner,
                            // ends paging and shows the empty view, and a non-empty one hides it.
                            if(what == NetworkManager.defaultWhat) {
                                if(coupons.size() == 0) {
                                    onDataLoaded();
                                    showNoMoreData();
                                    emptyView.setVisibility(View.VISIBLE);
                                }else{
                                    emptyView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (Exception e) {
                        if(Application.debugLog) {
                            e.printStackTrace();
                        }
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            } else {
                // Any other status ends the refresh and load-more as a failed connection does, and
                // the adapter is told of the rows cleared above.
                adapter.notifyDataSetChanged();
                onFailed(what, response);
            }
        }
        @Override
        public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                TipDialog.show(SelectCustomerCouponsActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.WARNING).setTipTime(1000);
            }
            // Whatever the cause, it stops the refresh spinner and re-enables load-more, then
            // marks the load as failed.
            refreshLayout.setRefreshing(false);
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().loadMoreFail();
        }
    }
    @Override
    public void onBackPressed() {
        // The result is set first: super.onBackPressed() finishes the activity, and finish hands
        // the caller only the result set before it.
        Log.e(Application.logTag, "监听到按键返回");
        Intent intent = new Intent();
        intent.putExtra("coupons_id", 0);
        intent.putExtra("price", "0.00");
        setResult(6000, intent);
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_customer_coupons);
        StatusBarHelper.setLightStatusBar(this);

        Intent intent = getIntent();
        // The extras describe the order being paid for. price arrives as a string and is parsed,
        // so a non-numeric value throws here.
        addressId = intent.getExtras().getInt("address_id", 0);
        goodsBuyType = intent.getExtras().getInt("goods_buy_type", 0);
        price = Double.valueOf(intent.getExtras().getString("price", "0"));
        rateSymbol = intent.getExtras().getString("rate_symbol", "\uffe5");
        goodsId = intent.getExtras().getInt("goods_id", 0);

        /*
            address_id
            goods_buy_type
            goods_id
            price
        */

        initView();
        pageInfo.page = 1;
    }

    /**
     * Treats a page as possibly not the last when the total row count is a multiple of pageSize:
     * 50 or 100 rows keep load-more on, while 73 rows end it. Zero rows also count as a multiple,
     * so callers with an empty list follow up with showNoMoreData. The page number advances here,
     * so the next request asks for the following page.
     */
    private void onDataLoaded() {

        //取消下拉刷新
        refreshLayout.setRefreshing(false);

        if (coupons.size() % pageInfo.pageSize == 0) {
            //有下一页
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            //调用该方法表明加载结束
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
        //增加页码，为下一次请求加载做准备
        pageInfo.nextPage();
        adapter.notifyDataSetChanged();
    }

    private void addHeader() {
        // Inflated against the list's parent for its layout params without being attached;
        // addHeaderView then places it above the coupon rows.
        View view = getLayoutInflater().inflate(R.layout.item_header_title, (ViewGroup) recyclerView.getParent(), false);
        TextView tv = view.findViewById(R.id.tv);
        LinearLayout bodyBox = view.findViewById(R.id.bodyBox);
        bodyBox.setBackgroundColor(0xFFF4F3F9);
        tv.setText(getString(R.string.youhuiquan_hint_string));

        adapter.addHeaderView(view);
    }
    //2.设置Adapter实现数据绑定
    private void setupAdapter() {
        // The adapter shares the coupons list instance, so changes made in CouponsCallback show
        // after notifyDataSetChanged.
        adapter = new CustomerCouponAdapter(this, coupons);
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);
        //3.监听绑定数据事件
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
                try {
                    final CouponItem couponItem = coupons.get(i);

                    Intent intent = new Intent();
                    // coupons_id is the server coupon id and price is the coupon amount as a
                    // string, both returned under result code 6000.
                    intent.putExtra("coupons_id", couponItem.getMaxUses());
                    intent.putExtra("price", String.valueOf(couponItem.getDiscount()));
                    setResult(6000, intent);
                    finish();
                } catch (Exception e) {
                    // On any failure the error is logged remotely and the screen stays open
                    // without a result.
                    e.printStackTrace();
                    RemoteLog.sendError(e.getMessage());
                }
            }
        });
    }
}
