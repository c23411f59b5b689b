/*
 * Shows a paged, pull-to-refresh list of supplier bargaining entries, filtered by an audit tab.
 * Every fetch goes through requestSupplierList, which posts the audit state and the page number
 * held in pager. SupplierListCallback parses the reply into goodsList and calls updateLoadState,
 * which sets the load-more state and then advances pager. The tab handler and the swipe refresh
 * reset pager to 1 and clear goodsList before fetching. Load-more re-fetches with the page number
 * the previous reply already advanced. Tapping a row opens its detail screen by id.
 */
package cn.fenberex.ridiamonds.company;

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
import cn.fenberex.ridiamonds.View.MemberBaseActivity;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
import cn.fenberex.ridiamonds.member.LoginActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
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

import app.util.Counter;
import app.util.StatusBarHelper;
import app.adapter.BargainingPriceAdapter;
import app.common.model.SupplierItem;
import app.api.NetworkManager;
import app.log.RemoteLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsSupplierBargainingPriceActivity extends MemberBaseActivity implements View.OnClickListener {

    private MyGrayToolbar toolbar;
    private BargainingPriceAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Backing list shared with the adapter; each change is followed by notifyDataSetChanged. It is
     * cleared before a fresh request and cleared again when a page-1 reply arrives.
     */
    private ArrayList<SupplierItem> goodsList = new ArrayList<>();
    /**
     * Sent as is_audit. The tab handler only restyles tabs for 0 and 1, but any integer tag is
     * stored and sent.
     */
    private int auditState = 0;

    private TextView auditTabFirst;
    private TextView auditTabSecond;
    /**
     * Holds the next page number to request. It is reset to 1 before fresh loads and incremented
     * by updateLoadState after each parsed reply, including an empty one.
     */
    private Counter pager = new Counter(10);

    /**
     * Sent as start_time and end_time on every request; nothing in this class assigns them, so
     * they stay empty strings.
     */
    private String startTime = "";
    private String endTime = "";

    /**
     * Tab click handler wired by the layout; the view's tag must parse as an integer or parseInt
     * throws. It restyles the tabs for 0 or 1, then restarts paging from page 1 with an emptied
     * list, so rows from the other audit state do not linger while the new page loads.
     */
    public void get_shenhe_id(View v) {
        auditState = Integer.parseInt(v.getTag().toString());

        if (auditState == 0) {
            auditTabFirst.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            auditTabSecond.setTextColor(0xff666666);
            auditTabSecond.setBackgroundResource(0);
            auditTabSecond.setBackgroundColor(0xfff4f3f9);
        }
        if (auditState == 1) {
            auditTabSecond.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            auditTabFirst.setTextColor(0xff666666);
            auditTabFirst.setBackgroundResource(0);
            auditTabFirst.setBackgroundColor(0xfff4f3f9);
        }

        pager.setCount(1);

        goodsList.clear();
        adapter.notifyDataSetChanged();
        requestSupplierList();
    }

    /**
     * Builds the list query from the current fields. The reply arrives in SupplierListCallback
     * under requestType NetworkManager.code12, which onSucceed checks before parsing.
     */
    private void requestSupplierList() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("is_admin", "1");
        params.put("start_time", startTime);
        params.put("end_time", endTime);
        params.put("is_audit", auditState);
        params.put("page", pager.getCount());
        postNetwork(NetworkManager.code12, "goods_bargaining/get_supplier_list", params, new SupplierListCallback());
    }

    /**
     * Resends with pager unchanged, because updateLoadState already incremented it after the
     * previous reply, so this fetches the following page.
     */
    private void reloadSupplierList() {
        requestSupplierList();
    }

    public void initView() {
        toolbar = this.findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); // 关闭activity
            }
        });

        auditTabFirst = findViewById(R.id.shenheBut0);
        auditTabSecond = findViewById(R.id.shenheBut1);
        refreshLayout = findViewById(R.id.swipeLayout);
        recyclerView = findViewById(R.id.listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter, listeners and first page request are set up together; any exception is only
        // printed, which leaves the screen without data.
        try {
            setupAdapter();
            setupRefresh();
            setupLoadMore();
            pager.setCount(1);
            requestSupplierList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupAdapter() {
        adapter = new BargainingPriceAdapter(this, goodsList);
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter2, View view, int position) {
                try {
                    // Taps during a load-more are ignored, so the position cannot point at a row
                    // that is about to shift. The size check guards against taps on an emptied
                    // list.
                    if (adapter.getLoadMoreModule().isLoading()) {
                        return;
                    }

                    if (goodsList.size() > 0) {
                        SupplierItem item = goodsList.get(position);

                        Intent intent = new Intent(GoodsSupplierBargainingPriceActivity.this, GoodsSupplierBargainingContentActivity.class);
                        intent.putExtra("id", item.getId());
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setupLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                GoodsSupplierBargainingPriceActivity.this.onLoadMore();
            }
        });

        // Load-more fires automatically when scrolling near the end, but not while the rows are
        // too few to fill the screen.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    private void setupRefresh() {
        refreshLayout.setColorSchemeColors(Color.rgb(250, 200, 50));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GoodsSupplierBargainingPriceActivity.this.onRefresh();
            }
        });
    }

    /**
     * Load-more is switched off during a refresh so it cannot request with a stale page number.
     * updateLoadState switches it back on only when the list ends on a full page.
     */
    private void onRefresh() {
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pager.setCount(1);
        goodsList.clear();
        adapter.notifyDataSetChanged();
        requestSupplierList();
    }

    /**
     * Used after an empty page reply. It stops the spinner and ends load-more, overriding the
     * enabled state that updateLoadState may have just set, even for 0 rows where 0 % max is 0.
     */
    private void onRefreshFailed() {
        refreshLayout.setRefreshing(false);
        adapter.getLoadMoreModule().loadMoreEnd();
    }

    private void onLoadMore() {
        reloadSupplierList();
    }

    /**
     * Runs after each parsed reply. Example with getMax() returning 10: 20 rows leave remainder 0,
     * so load-more stays on; 23 rows leave 3, so load-more ends. pager is incremented in both
     * cases.
     */
    private void updateLoadState() {
        refreshLayout.setRefreshing(false);

        // A list that fills whole pages may still have more entries on the server
        if (goodsList.size() % pager.getMax() == 0) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }

        pager.increment();
        adapter.notifyDataSetChanged();
    }

    public void showMessageDialog(String Title, String msg) {
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(msg)
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_supplier_bargaining_price);
        StatusBarHelper.setLightStatusBar(this);
        initView();
    }

    private class SupplierListCallback implements OnResponseListener<String> {
        @Override
        public void onStart(int requestType) {
            // A wait dialog covers each request from start to finish.
            WaitDialog.show(GoodsSupplierBargainingPriceActivity.this, "");
        }

        @Override
        public void onFinish(int requestType) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int requestType, Response<String> response) {
            // Only HTTP 200 replies with a non-empty body are handled; other replies leave the
            // spinner and the load-more state as they were.
            if (response.responseCode() == 200) {
                String httpBodyStr = response.get();
                if (httpBodyStr != null && httpBodyStr.length() > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(httpBodyStr);
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        if (Application.debugLog) {
                            System.out.println(httpBodyStr);
                        }

                        if (code == 200) {
                            if (requestType == NetworkManager.code12) {
                                // A page-1 reply replaces the list instead of appending to it.
                                if (pager.getCount() == 1) {
                                    goodsList.clear();
                                }

                                // Each entry must carry all nine keys. A missing key throws
                                // JSONException, which the catch below reports. Items parsed
                                // before the bad entry stay in goodsList, and updateLoadState does
                                // not run.
                                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("data_list");
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        SupplierItem item = new SupplierItem();
                                        item.setId(jsonArray.getJSONObject(i).getInt("id"));
                                        item.setAddTime(jsonArray.getJSONObject(i).getString("add_time"));
                                        item.setGoodsName(jsonArray.getJSONObject(i).getString("goods_name"));
                                        item.setGoodsInfo(jsonArray.getJSONObject(i).getString("goods_info"));
                                        item.setGoodsThumb(jsonArray.getJSONObject(i).getString("goods_thumb"));
                                        item.setGoodsStatus(jsonArray.getJSONObject(i).getString("goods_status"));
                                        item.setGoodsId(jsonArray.getJSONObject(i).getInt("goods_id"));
                                        item.setHintTitle(jsonArray.getJSONObject(i).getString("hint_title"));
                                        item.setHintTitleType(jsonArray.getJSONObject(i).getInt("hint_title_type"));
                                        goodsList.add(item);
                                    }
                                    updateLoadState();
                                } else {
                                    updateLoadState();
                                    onRefreshFailed();
                                }
                            }
                        } else if (code == 9999) {
                            // Server code 9999 ends the session and opens the login screen; this
                            // activity is not finished and stays on the back stack.
                            Application.getInstance().logout();

                            Intent intent = new Intent(GoodsSupplierBargainingPriceActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            showMessageDialog(getString(R.string.data_wenxintishi), msg);
                        }
                    } catch (Exception e) {
                        if (Application.debugLog) {
                            e.printStackTrace();
                        }
                        // Parse failures are reported remotely whether or not debug logging is on.
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFailed(int requestType, Response<String> response) {
            // Transport failures stop the spinner and mark load-more as failed so it can be
            // retried. A NetworkError shows the connection message; any other failure shows the
            // generic one.
            boolean isNetworkError = response.getException() instanceof NetworkError;
            refreshLayout.setRefreshing(false);
            adapter.getLoadMoreModule().loadMoreFail();
            showMessageDialog(getString(R.string.data_wenxintishi), getString(isNetworkError ? R.string.web_connection_error : R.string.web_error));
        }
    }
}
