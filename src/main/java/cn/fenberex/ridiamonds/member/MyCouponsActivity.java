/*
 * Lists the user's coupons in a paged list with a hint header, pull-to-refresh and automatic
 * load-more. initView sends signed-out users to the login screen, then builds the adapter, the
 * header, the refresh and load-more hooks, and requests page 1. CouponCallback turns each response
 * into GoodsInfo rows appended to coupons, the adapter's backing list. The page counter advances
 * inside updateLoadState after a response is processed rather than before a request, so load-more
 * simply re-requests pager.getCount(). A wait dialog is shown when each request starts.
 */
package cn.fenberex.ridiamonds.member;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

import app.adapter.CouponAdapter;
import app.api.NetworkManager;
import app.common.model.GoodsInfo;
import app.log.RemoteLog;
import app.util.Counter;
import app.util.StatusBarHelper;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/*
* 我的优惠券页面
*
* */
public class MyCouponsActivity extends UserBaseActivity {
    public MyGrayToolbar toolbar;
    public RecyclerView recyclerView;
    public CouponAdapter adapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Backing list handed to CouponAdapter; it is changed in place and refreshed with
     * notifyDataSetChanged.
     */
    public ArrayList<GoodsInfo> coupons = new ArrayList<GoodsInfo>();
    // 本地处理翻页
    public Counter pager = new Counter(10);

    public final void loadNextPage() {
        loadCouponsPage();
    }

    /**
     * Load-more stays off until updateLoadState sees a whole number of pages, so a scroll cannot
     * overlap the page-1 reload.
     */
    public final void loadFirstPage() {
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pager.setCount(1);
        fetchCoupons();
    }

    /**
     * Only the page number is sent; the server decides the page size.
     */
    public final void fetchCoupons() {
        String url = "Coupons/index";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page", pager.getCount());
        requestNetworkOnly(NetworkManager.REQUEST_LIST, url, params, new CouponCallback());
    }

    public final void loadCouponsPage() {
        fetchCoupons();
    }

    public void initView() {
        toolbar = (MyGrayToolbar) findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A user id of 0 means nobody is signed in, so the login screen is opened and this
        // activity is asked to finish.
        if(Application.getInstance().getUserId() == 0) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) findViewById(R.id.listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before the header and load-more module are attached to it.
        try {
            setupAdapter();
            addHeaderHint();
            setupRefresh();
            setupLoadMore();
            pager.setCount(1);
            fetchCoupons();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 结束加载更多的显示状态。
    public final void endLoadMore() {
        // Unlike the collection screen's version, this does not stop the refresh spinner; the
        // callers run updateLoadState first, which does.
        adapter.getLoadMoreModule().loadMoreEnd();
    }

    // 已加载条数能被翻页大小整除，说明可能还有下一页。
    // 有余数（非零数），说明已经是最后一页。
    public final void updateLoadState() {
        swipeRefreshLayout.setRefreshing(false);
        // For example, if getMax() is 10, then 10 coupons give remainder 0 and keep load-more on,
        // while 14 give remainder 4 and mark the end.
        if (coupons.size() % pager.getMax() == 0) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().loadMoreComplete();
        }
        else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
        // The counter advances on every call, including the empty and error paths in
        // CouponCallback, so after page 1 is handled the next load-more requests page 2.
        pager.increment();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupons);
        StatusBarHelper.setLightStatusBar(this);
        initView();
    }

    public void showMessage(String title, String message ) {
        MessageDialog.build(this)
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

    public final void addHeaderHint(){
        // The parent is passed only so that layout params are resolved; attachToRoot is false
        // because the adapter adds the view as a header.
        View headerView = getLayoutInflater().inflate(R.layout.item_goods_log_hint, (ViewGroup) recyclerView.getParent(), false);
        headerView.findViewById(R.id.hintContentView).setVisibility(View.VISIBLE);
        ((TextView)headerView.findViewById(R.id.hintContentView)).setText(getString(R.string.goods_youhuiaquan_hint));
        adapter.addHeaderView(headerView);
    }

    public final void setupAdapter() {
        adapter = new CouponAdapter(this,coupons);
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);
    }

    public final void setupLoadMore(){
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // With this set to true, load-more can fire even when the rows do not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
    }

    public final void setupRefresh() {
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(250, 200, 50));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }
        });
    }

    public class CouponCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {

        @Override
        public void onStart(int what) {
            // The wait dialog is shown for every request, including refreshes and load-more.
            WaitDialog.show(MyCouponsActivity.this, "");
        }

        @Override
        public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Only network errors produce a message; other failures just stop the spinner and the
            // load-more footer.
            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                showMessage(getString(R.string.data_wenxintishi),getString(R.string.web_connection_error));
            }
            swipeRefreshLayout.setRefreshing(false);
            // No counter rollback is needed, because the counter moves only in updateLoadState on
            // success paths.
            adapter.getLoadMoreModule().loadMoreFail();
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            if (what == NetworkManager.REQUEST_LIST) {
                // A page-1 response empties the list before parsing, so a refresh replaces the
                // rows rather than appending to them.
                if (pager.getCount() == 1) {
                    coupons.clear();
                }
            }
            // 响应正确。
            if (response.responseCode() == 200) {
                String result = response.get();
                if (result == null) {
                    return;
                }
                if (result.length() > 0) {
                    try {
                        JSONObject jo = new JSONObject(result);
                        int code = jo.getInt("code");
                        String msg = jo.getString("msg");
                        if (Application.debugLog) {
                            System.out.println(result);
                        }
                        if (code == 200) {
                            if (what == NetworkManager.REQUEST_LIST) {
                                JSONArray data = jo.getJSONArray("data");
                                if (data.length() > 0) {
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject row = data.getJSONObject(i);
                                        GoodsInfo goods = new GoodsInfo();
                                        // GoodsInfo fields are reused: quantity holds the coupon
                                        // id, price the face value, discount the spending
                                        // threshold as a number, image the threshold text and
                                        // brand the status label.
                                        goods.setSubtitle(getString(R.string.validity_to)+" " + row.getString("end_time"));
                                        goods.setQuantity(row.getInt("id"));
                                        goods.setPrice(row.getString("price"));
                                        goods.setUnit("￥");
                                        // A conform_price that is not numeric throws here; the
                                        // catch below reports it, and rows parsed earlier stay in
                                        // the list.
                                        goods.setDiscount(Double.valueOf(row.getString("conform_price")));
                                        goods.setImage(getString(R.string.man_jian)+" ￥" + row.getString("conform_price"));
                                        goods.setTitle(row.getString("coupons_name"));
                                        // State 200 gives type 1 with no label; state 2 gives type
                                        // 2 with the usable label; any other state gives type 2
                                        // with the not-usable label.
                                        if(row.getInt("state") == 200){
                                            goods.setType(1);
                                        }else if(row.getInt("state") == 2){
                                            goods.setType(2);
                                            goods.setBrand(getString(R.string.man_is_ok_use));
                                        }else{
                                            goods.setBrand(getString(R.string.man_not_use));
                                            goods.setType(2);
                                        }

                                        coupons.add(goods);
                                    }
                                    updateLoadState();

                                    data.length();

                                }

                                // An empty page marks the end of the list; updateLoadState also
                                // stops the refresh spinner.
                                if (data.length() == 0) {
                                    updateLoadState();
                                    endLoadMore();
                                }
                            }
                        } else if (code == 9999) {
                            // 结束加载更多的显示状态。
                            updateLoadState();
                            // The message is shown before the local session is cleared, and this
                            // screen stays open.
                            endLoadMore();
                            showMessage(getString(R.string.data_wenxintishi), msg);
                            Application.getInstance().logout();
                        } else {
                            updateLoadState();
                            endLoadMore();
                            showMessage(getString(R.string.data_wenxintishi), msg);
                        }
                    } catch (Exception e) {
                        if (Application.debugLog) {
                            e.printStackTrace();
                        }
                        // Parse failures are reported remotely with the exception message only.
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            }
        }
    }

}
