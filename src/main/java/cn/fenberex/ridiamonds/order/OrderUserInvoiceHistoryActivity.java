/*
 * Shows the user's invoice history as a paged list in a RecyclerView with pull-to-refresh.
 * loadHistory posts the current page from pager, and HistoryCallback parses the returned data_list
 * into OrderBill rows marked with type 2. Those rows are appended to invoiceRecords, the same list
 * the adapter draws from. onDataLoaded then advances the page and redraws. Pull-to-refresh resets
 * the counter and the list before loading again. Tapping a type-2 row opens
 * OrderUserInvoiceActivity for its bill, and a server code of 9999 logs the user out.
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
import cn.fenberex.ridiamonds.member.LoginActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;

import app.adapter.InvoiceOrderAdapter;
import app.api.NetworkManager;
import app.common.model.OrderBill;
import app.log.RemoteLog;
import app.util.Counter;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderUserInvoiceHistoryActivity extends MemberBaseActivity {

    // 导航条
    public MyCustomToolbar toolbar;

    // 页面
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public InvoiceOrderAdapter adapter;
    public LinearLayoutManager layoutManager;

    /**
     * Page counter sent as "page". onDataLoaded advances it and reloadList resets it. The callback
     * treats a count of 1 as the first page.
     */
    public Counter pager = new Counter(20);
    /**
     * The same instance is handed to the adapter. It must be changed in place with clear and add,
     * never reassigned, and then followed by a notify call.
     */
    public ArrayList<OrderBill> invoiceRecords = new ArrayList<OrderBill>();


    /**
     * Hides the right toolbar buttons, wires up the list and refresh, and then loads the first
     * page. setupAdapter must run after recyclerView is bound.
     */
    public void initView() {

        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setTitle("");
        toolbar.setRightButtonIcon(0);
        toolbar.setRightButtonText("");
        toolbar.setVisibilityRigjtButton(false);
        toolbar.setVisibilityRigjtButton1(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout = findViewById(R.id.swipeLayout);
        recyclerView = findViewById(R.id.DataListView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        setupAdapter();
        setupRefresh();

        loadHistory();
    }

    /**
     * The callback calls this on success, empty, server-error and non-200 replies alike, so the
     * page counter moves on even when no rows came back.
     */
    public final void onDataLoaded() {
        pager.increment(); // 下一页
        refreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
    }

    public final void showMessageDialog(String titleText, String messageText) {
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(messageText)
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_user_invoice_history);
        StatusBarHelper.setLightStatusBar(this);

        initView();
    }


    /**
     * 设置Adapter
     */
    public final void setupAdapter() {
        // Draws straight from invoiceRecords, which is why changes elsewhere only need a
        // notifyDataSetChanged call.
        adapter = new InvoiceOrderAdapter(this, invoiceRecords);
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);
        // 点击项目
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Only type-2 rows open the detail screen. Every row this screen adds is given
                    // type 2, and the size check guards against a tap landing after the list was
                    // cleared.
                    if (invoiceRecords.size() > 0 && invoiceRecords.get(position).getType() == 2) {
                        Intent intent = new Intent(OrderUserInvoiceHistoryActivity.this, OrderUserInvoiceActivity.class);
                        intent.putExtra("bill_id", invoiceRecords.get(position).getBillId());
                        startActivity(intent);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置下拉刷新（SwipeRefreshLayout）
     */
    public final void setupRefresh() {
        // 刷新界面颜色
        refreshLayout.setColorSchemeColors(Color.rgb(250, 200, 50));
        // A pull gesture runs reloadList, which restarts from the first page.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadList();
            }
        });
    }

    /**
     * 重新加载数据
     */
    public final void reloadList() {
        // The counter is reset before loadHistory so the request carries the reset page. The list
        // is cleared and the adapter notified first, so it never points at removed rows.
        pager.reset();
        invoiceRecords.clear();
        adapter.notifyDataSetChanged();
        loadHistory();
    }

    /**
     * 加载订单信息
     */
    public final void loadHistory() {
        HashMap<String, Object> map = new HashMap<>();
        // Uses whatever count the pager currently holds, which is the reset value after a refresh
        // or the advanced value after earlier loads.
        map.put("page", pager.getCount());
        postNetwork(NetworkManager.code12, "order_invoice/history_list", map, new HistoryCallback());
    }

    /**
     * onStart and onFinish do nothing, so the only loading indicator is the refresh spinner.
     */
    public class HistoryCallback implements OnResponseListener<String> {


        @Override
        public void onStart(int reqCode) {

        }

        @Override
        public void onFinish(int responseCode) {

        }

        @Override
        public void onSucceed(int requestCode, Response<String> response) {
            // 请求为 第一页的时候，需要清空原数据
            if (pager.getCount() == 1) invoiceRecords.clear();

            if (response.responseCode() == 200) {
                String resultJson = response.get();

                try {
                    if (resultJson != null && resultJson.length() > 0) {
                        // 获取结果
                        JSONObject json = new JSONObject(resultJson);
                        int code = json.getInt("code");
                        String msg = json.getString("msg");

                        if (cn.fenberex.ridiamonds.Application.debugLog) System.out.println(resultJson);
                        if (code == 200) {
                            // This screen only sends code12 requests, so other request codes are
                            // ignored.
                            if (requestCode == NetworkManager.code12) {
                                JSONObject data = json.getJSONObject("data");
                                JSONArray dataList = data.getJSONArray("data_list");

                                if (dataList.length() > 0) {
                                    for (int i = 0; i < dataList.length(); i++) {
                                        OrderBill bill = new OrderBill();
                                        bill.loadWithInvoiceTitle(dataList.getJSONObject(i));
                                        // Marks each row as type 2, which is the value the item
                                        // click handler requires to open a bill.
                                        bill.setType(2);
                                        invoiceRecords.add(bill);
                                    }
                                    // 界面更新
                                    onDataLoaded();
                                    int counterPerPage = dataList.length();
                                } else {
                                    onDataLoaded();
                                }
                            }
                        } else if (code == 9999) {
                            // Code 9999 ends the session and sends the user to LoginActivity,
                            // finishing this screen.
                            Application.getInstance().logout();

                            Intent intent = new Intent(OrderUserInvoiceHistoryActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            onDataLoaded();
                            showMessageDialog(getString(R.string.data_wenxintishi), msg);
                        }
                    } else {
                        onDataLoaded();
                        showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.web_connection_error));
                    }
                } catch (Exception e) {
                    // Parse errors are reported remotely without a dialog, and onDataLoaded is not
                    // called on this path.
                    if (cn.fenberex.ridiamonds.Application.debugLog) e.printStackTrace();
                    RemoteLog.sendError(e.getMessage());
                }
            } else {
                onDataLoaded();
                showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.web_connection_error));
            }
        }

        @Override
        public void onFailed(int requestCode, Response<String> response) {
            boolean isNetworkError = response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError;
            refreshLayout.setRefreshing(false);
            showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.web_connection_error));
        }
    }

}
