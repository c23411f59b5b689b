/*
 * Shows a paginated list of the signed-in user's labor bills, filtered by audit state, and opens a
 * bill's detail screen when a row is tapped. initView wires up the adapter, pull-to-refresh and
 * load-more, then requests the first page. Every request goes through requestPage, and
 * LaborListCallback parses each response into the shared items list. The Counter named pager is
 * the page cursor that both sides share: it is reset before a fresh load, read to build each
 * request, and advanced in onDataLoaded after a response. The callback clears the list only when
 * the counter reads 1.
 */
package cn.fenberex.ridiamonds.laowu;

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
import app.common.model.ItemInfo;
import app.log.RemoteLog;
import app.util.Counter;
import app.util.StatusBarHelper;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserLaborSingleActivity extends UserBaseActivity {

    /**
     * Sent as is_audit on every page request. It is 0 by default and is replaced by the tag of
     * whichever tab get_shenhe_id receives.
     */
    private int auditFilter = 0;
    /**
     * Handed to the adapter by reference, so the callback appends to or clears this list in place
     * and then calls notifyDataSetChanged instead of giving the adapter a new list.
     */
    private ArrayList<ItemInfo> items = new ArrayList<>();
    private OrderAuditAdapter adapter;
    /**
     * Page cursor. See onDataLoaded for how its count and max decide whether more pages are
     * offered.
     */
    private Counter pager = new Counter();

    private ConfirmGrayToolbar toolbar;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout emptyView;
    private TextView allTab;
    private TextView auditedTab;

    @Override
    public void onBackPressed() {
        // Closes only this screen, unlike the toolbar home item, which also opens IndexActivity.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_labor_single);
        StatusBarHelper.setLightStatusBar(this);

        // A user id of 0 means nobody is signed in, so the login screen is started and this one is
        // finished.
        if (Application.getInstance().getUserId() == 0) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }

        initView();//初始化界面
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home item returns to IndexActivity instead of just finishing, and returns true
            // to consume the event.
            Intent intent = new Intent(this, IndexActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        toolbar = (ConfirmGrayToolbar) findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        emptyView = findViewById(R.id.tishidatanull);
        allTab = (TextView) findViewById(R.id.shenheBut0);
        auditedTab = findViewById(R.id.shenheBut1);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) findViewById(R.id.listView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);//LinearLayout like the ListView
        // Order matters here: the adapter must exist before initRefresh and initLoadMore reach its
        // load-more module, and the pager is reset before the first request reads its count. Any
        // exception is only printed, which leaves the screen without data.
        try {
            initAdapter();
            initData();
            initRefresh();
            initLoadMore();
            pager.reset();
            requestPage(pager.getCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {

    }

    private void initAdapter() {
        adapter = new OrderAuditAdapter(this, items);
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Taps are ignored while load-more is running or the list is empty. A row with
                    // a positive bill id opens its detail; any other row only leads to login when
                    // no user is signed in.
                    if (!UserLaborSingleActivity.this.adapter.getLoadMoreModule().isLoading() && items.size() > 0) {
                        //只响应 非加载更多处理
                        ItemInfo billInfo = items.get(position);
                        if (billInfo.getBillId() > 0) {
                            openBillDetail(billInfo.getBillId());
                        } else {
                            if (Application.getInstance().getUserId() == 0) {
                                Intent intent = new Intent(UserLaborSingleActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
        // Load-more fires automatically when the footer scrolls into view, but not when the first
        // page is too short to fill the screen.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    private void initRefresh() {
        swipeRefresh.setColorSchemeColors(Color.rgb(250, 200, 50));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFirstPage();
            }
        });
    }

    private void loadMoreData() {
        loadNextPage();
    }

    private void reloadFirstPage() {
        // Load-more is turned off while the first page reloads, so a scroll cannot request a page
        // from the cursor being reset. onDataLoaded turns it back on when a full page arrives.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pager.reset();
        requestPage(pager.getCount());
    }

    private void requestPage(int page) {
        HashMap<String, Object> params = new HashMap<>();
        // Both values are sent as strings. The page number is whatever the pager counts at call
        // time, so callers either reset the pager first or leave it as is.
        params.put("is_audit", String.valueOf(auditFilter));
        params.put("page", String.valueOf(page));
        // The code12 request code comes back as what, and the callback only parses data when it
        // matches.
        requestNetworkOnly(NetworkManager.code12, "orderbill_laowu/index", params, new LaborListCallback());
    }

    private void loadNextPage() {
        requestPage(pager.getCount());
    }

    private void onDataLoaded() {
        swipeRefresh.setRefreshing(false);
        int currIndex = items.size();
        // A total that is an exact multiple of the page size is taken to mean the last page was
        // full, so another may exist. With a max of 10, for example, 20 items re-enable load-more
        // while 23 items end it. An empty list also gives 0 % max == 0, so load-more is enabled
        // here and the callers end it right after.
        if (currIndex % pager.getMax() == 0) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);//显示拉取更多
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
        // The cursor advances on every path that reaches this method, including the empty-list and
        // server-error paths in the callback.
        pager.increment();
        adapter.notifyDataSetChanged();
    }

    private void finishLoadMore() {
        adapter.getLoadMoreModule().loadMoreEnd();
    }

    public void get_shenhe_id(View view) {
        // The tapped view's tag must hold an integer string. A value of 0 highlights the all tab,
        // 1 highlights the audited tab, and 2 clears both highlights while still filtering by 2.
        int saleTypeId = Integer.parseInt(view.getTag().toString());
        auditFilter = saleTypeId;
        if (auditFilter == 0) {
            allTab.setTextColor(Color.BLACK);
            allTab.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            auditedTab.setTextColor(0xFF666666);
            auditedTab.setBackgroundResource(0);
        }
        if (auditFilter == 1) {
            auditedTab.setTextColor(Color.BLACK);
            auditedTab.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            allTab.setTextColor(0xFF666666);
            allTab.setBackgroundResource(0);
        }
        if (auditFilter == 2) {
            allTab.setTextColor(0xFF666666);
            allTab.setBackgroundResource(0);
            auditedTab.setTextColor(0xFF666666);
            auditedTab.setBackgroundResource(0);
        }
        // The old rows stay on screen until the response arrives, since the callback clears the
        // list only when the counter reads 1.
        pager.reset();
        requestPage(pager.getCount());
    }

    public void openBillDetail(int iid) {
        Intent intent = new Intent(UserLaborSingleActivity.this, UserLaborSingleViewActivity.class);
        // The detail screen reads this as bill_id and closes itself when the value is 0.
        intent.putExtra("bill_id", iid);
        startActivity(intent);
    }

    public void showWarningDialog(String title, String message) {
        // Both buttons return false, so either one closes the dialog.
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


    //老伍单据
    private class LaborListCallback implements OnResponseListener<String> {
        @Override
        public void onStart(int what) {
            // The wait dialog shows for every request made with this callback, including page
            // loads triggered by scrolling.
            WaitDialog.show(UserLaborSingleActivity.this, "");
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // A count of 1 marks the first page, so old rows are dropped before new ones are
            // appended. Later pages keep the rows already loaded.
            if (pager.getCount() == 1) {
                items.clear();
                adapter.notifyDataSetChanged();
            }
            int responseCode = response.responseCode();// 响应码
            if (responseCode == 200) {
                String strContent = response.get(); // 响应结果
                try {
                    // An empty body, like a non-200 HTTP code, is ignored without touching the
                    // spinner or the load-more footer.
                    if (null != strContent && strContent.length() > 0) {
                        JSONObject json = new JSONObject(strContent);
                        int retCode = json.getInt("code");
                        String retDesc = json.getString("msg");
                        if (Application.debugLog) System.out.println(strContent);
                        // The server status is in the JSON code field: 200 is success, 9999 forces
                        // logout, and any other value shows msg in a dialog.
                        if (retCode == 200) {
                            //请求成功
                            if (what == NetworkManager.code12) {
                                JSONObject dataobj = json.getJSONObject("data");
                                JSONArray datalistArr = dataobj.getJSONArray("datalist");
                                JSONObject pagelistobj = dataobj.getJSONObject("pagelist");
                                if (datalistArr.length() > 0) {
                                    for (int i = 0; i < datalistArr.length(); i++) {
                                        JSONObject row = datalistArr.getJSONObject(i);
                                        ItemInfo itemInfo = new ItemInfo();
                                        itemInfo.setTiandanType(row.getString("tiandanType"));
                                        itemInfo.setAddTime(row.getString("add_time"));
                                        itemInfo.setAuditTitle(row.getString("auditTitle"));
                                        itemInfo.setGoodsInfo(row.getString("goodsinfo"));
                                        itemInfo.setBillId(row.getInt("bill_id"));
                                        // The language values zh-cn, zh-CN and default pick the
                                        // Chinese status icons; any other language gets the en
                                        // variants. In both sets, is_audit 1 maps to the yes icon
                                        // and 2 to the not icon.
                                        if (Application.getInstance().getLanguage().equals("zh-cn") || Application.getInstance().getLanguage().equals("zh-CN") || Application.getInstance().getLanguage().equals("default")) {
                                            if (row.getInt("is_audit") == 1) {
                                                itemInfo.setAuditIcon(R.drawable.order_bill_yes_ico);
                                            } else if (row.getInt("is_audit") == 2) {
                                                itemInfo.setAuditIcon(R.drawable.order_bill_not_ico);
                                            } else {
                                                itemInfo.setAuditIcon(R.drawable.order_bill_dsh_ico);//待审核
                                            }
                                        } else {
                                            if (row.getInt("is_audit") == 1) {
                                                itemInfo.setAuditIcon(R.drawable.order_bill_yes_en_ico);
                                            } else if (row.getInt("is_audit") == 2) {
                                                itemInfo.setAuditIcon(R.drawable.order_bill_not_en_ico);
                                            } else {
                                                itemInfo.setAuditIcon(R.drawable.order_bill_dsh_en_ico);//待审核
                                            }
                                        }
                                        items.add(itemInfo);
                                    }
                                    // Runs once per non-empty page, after all its rows are added,
                                    // so the multiple-of-max check sees the new total.
                                    onDataLoaded();
                                    if (datalistArr.length() < 1) {
                                    }
                                } else if (items.size() > 0) {
                                    swipeRefresh.setRefreshing(false);
                                    finishLoadMore();
                                }
                                // When there are no rows at all, onDataLoaded stops the spinner
                                // and advances the cursor, then load-more is ended and the empty
                                // view is shown.
                                if (items.size() == 0) {
                                    onDataLoaded();
                                    finishLoadMore();
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                }
                            }
                        } else if (retCode == 9999) {
                            Application.getInstance().logout();//验证失败退出
                            //注销登录
                            Intent intent = new Intent(UserLaborSingleActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // Any other server code ends loading, shows the empty view, and then
                            // shows the server message in a dialog.
                            onDataLoaded();
                            finishLoadMore();

                            emptyView.setVisibility(View.VISIBLE);

                            showWarningDialog(getString(R.string.data_wenxintishi), retDesc);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure, such as a missing key or a body that is not JSON, is
                    // reported remotely. Rows parsed before the failure stay in the list.
                    if (Application.debugLog) e.printStackTrace();
                    RemoteLog.sendError(e.getMessage());
                }
            }
        }

        @Override
        public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Only failures of exception type NetworkError show the connection tip. Any other failure is
            // silent apart from resetting the refresh spinner and load-more footer.
            swipeRefresh.setRefreshing(false);
            adapter.getLoadMoreModule().loadMoreFail();
            if (response.getException() instanceof NetworkError) {
                TipDialog.show(UserLaborSingleActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }

}
