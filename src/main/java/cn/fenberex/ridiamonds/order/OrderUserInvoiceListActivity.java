package cn.fenberex.ridiamonds.order;

import android.content.Intent;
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
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the order bills joined in one invoice ("json_id" and "bill_id" extras from the invoice
 * detail), one row each with order number, goods, time and price.
 */
public class OrderUserInvoiceListActivity extends MemberBaseActivity {

    public MyCustomToolbar toolbar;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public InvoiceOrderAdapter adapter;

    public int invoiceId = 0;
    public int bill_id = 0;
    public ArrayList<OrderBill> bills = new ArrayList<OrderBill>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_user_invoice_history);
        StatusBarHelper.setLightStatusBar(this);

        invoiceId = getIntent().getIntExtra("json_id", 0);
        bill_id = getIntent().getIntExtra("bill_id", 0);

        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setTitle("");
        toolbar.setVisibilityRigjtButton(false);
        toolbar.setVisibilityRigjtButton1(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout = findViewById(R.id.swipeLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBills();
            }
        });
        recyclerView = findViewById(R.id.DataListView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InvoiceOrderAdapter(this, bills);
        recyclerView.setAdapter(adapter);

        loadBills();
    }

    public final void loadBills() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", invoiceId);
        params.put("bill_id", bill_id);
        postNetwork(NetworkManager.code12, "order_invoice/join_list", params, new BillListCallback());
    }

    public final void showMessageDialog(String messageText) {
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
                .show();
    }

    public class BillListCallback implements OnResponseListener<String> {

        @Override
        public void onStart(int what) {
        }

        @Override
        public void onFinish(int what) {
            refreshLayout.setRefreshing(false);
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                String result = response.get();
                if (result == null || result.length() == 0) {
                    showMessageDialog(getString(R.string.web_connection_error));
                    return;
                }
                JSONObject json = new JSONObject(result);
                int code = json.getInt("code");
                if (code == 200) {
                    JSONArray dataList = json.getJSONObject("data").getJSONArray("data_list");
                    bills.clear();
                    for (int i = 0; i < dataList.length(); i++) {
                        // Type 1 rows show the order number in the first line.
                        OrderBill bill = new OrderBill();
                        bill.loadFromJson(dataList.getJSONObject(i));
                        bills.add(bill);
                    }
                    adapter.notifyDataSetChanged();
                } else if (code == 9999) {
                    Application.getInstance().logout();
                    startActivity(new Intent(OrderUserInvoiceListActivity.this, LoginActivity.class));
                    finish();
                } else {
                    showMessageDialog(json.getString("msg"));
                }
            } catch (Exception e) {
                if (Application.debugLog) e.printStackTrace();
                RemoteLog.sendError(e.getMessage());
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            showMessageDialog(getString(R.string.web_connection_error));
        }
    }
}
