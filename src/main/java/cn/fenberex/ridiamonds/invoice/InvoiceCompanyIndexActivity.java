/*
 * Shows the paged list of invoice settings for one user address and lets the user refresh it, page
 * through it, open the add or edit screen, and pick the default entry. onCreate reads the address
 * id, and initView wires the toolbar, adapter, pull-to-refresh and load-more before asking for the
 * first page. The list request and the set-default request both report to one InvoiceListCallback,
 * which branches on the request code and updates the shared invoices list. finishLoad then
 * advances the paging counter. Pressing back returns the default invoice id and title with result
 * code 700, but only if a default was found.
 */
package cn.fenberex.ridiamonds.invoice;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.ConfirmToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;

import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.adapter.InvoiceCompanyAdapter;
import app.api.NetworkManager;
import app.log.RemoteLog;
import app.common.model.InvoiceSettings;
import app.util.Counter;
import app.util.StatusBarHelper;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvoiceCompanyIndexActivity extends UserBaseActivity {

    public ConfirmToolbar toolbar;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public InvoiceCompanyAdapter adapter;

    /**
     * Handed to the adapter, which renders this same list, so every change here must be followed
     * by notifyDataSetChanged.
     */
    public ArrayList<InvoiceSettings> invoices = new ArrayList<>();
    /**
     * getCount is sent as the page number and getMax as the page size; finishLoad increments it
     * after each successful load.
     */
    public Counter paging = new Counter();

    public int addressId = 0;
    /**
     * Filled from the first entry flagged default in a loaded page; only the back button reads it.
     */
    public String invoiceTitle = "";
    public int invoiceId = 0;
    /**
     * Remembered so the set-default success branch knows which row to flag.
     */
    public int pendingDefaultId = 0;
    /**
     * Blocks a second set-default request until the current one ends; it is reset in onFinish and
     * at the end of onSucceed.
     */
    public boolean requestIdle = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarHelper.setLightStatusBar(this);
        setContentView(R.layout.activity_invoice_company_index);

        // Defaults to 0 when the key is absent; it scopes the list request and is forwarded to the
        // add screen.
        addressId = getIntent().getExtras().getInt("user_address_id", 0);
        initView();

    }

    public void initView() {
        toolbar = findViewById(R.id.toolbar_normal); // 获取toolbar视图
        toolbar.setLeftTitle(getString(R.string.fapiao_guanli_list));
        toolbar.setRightButtonIcon(R.drawable.add);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set only when a loaded page contained a default entry; the extra
                // keys, including "incoice_title", must match what the caller reads.
                if (invoiceId > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("invoice_id", invoiceId);
                    intent.putExtra("incoice_title", invoiceTitle);
                    setResult(700, intent);
                }
                finish();
            }
        });
        toolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invoice id 0 opens the screen in add mode; request code 60000 is shared with the
                // edit path so onActivityResult reloads after either.
                Intent intent = new Intent(InvoiceCompanyIndexActivity.this, InvoiceCompanyAddActivity.class);
                intent.putExtra("invoice_id", 0);
                intent.putExtra("user_address_id", addressId);
                startActivityForResult(intent, 60000);
            }
        });


        try {
            swipeRefreshLayout = findViewById(R.id.swipeLayout);

            //设置 下拉列表
            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // The recyclerView must be found before this call, since it attaches the adapter;
            // setupLoadMore must come after it because it uses the adapter's load-more module.
            setupAdapter();
            setupPlaceholder();
            setupRefresh();
            setupLoadMore();

            //第一次加载.
            paging.reset();

            requestInvoiceList();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any result code, including a cancelled edit, so the list always reflects
        // server state.
        if (requestCode == 60000) {
            //修改属性退出之后，刷新.
            paging.reset();
            requestInvoiceList();
        }
    }

    public final void setupLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Lets load-more fire even when the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);

    }

    public final void setupAdapter() {

        adapter = new InvoiceCompanyAdapter(this, invoices);
        adapter.setAnimationEnable(true);
        //添加点击链接
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {

                try {
                    Intent linkIntent = new Intent(InvoiceCompanyIndexActivity.this, InvoiceCompanyAddActivity.class);
                    // The position indexes invoices directly; any failure to open the screen is
                    // swallowed.
                    linkIntent.putExtra("invoice_id", invoices.get(position).getInvoiceId());
                    startActivityForResult(linkIntent, 60000);

                } catch (Exception ee) {
                }


            }

        });
        //添加点击链接
        adapter.addChildClickViewIds(R.id.isDrfaultBut);
        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.isDrfaultBut) {
                    // Only the default button on a row sends the set-default request; a tap
                    // elsewhere on the row opens the edit screen.
                    setDefaultInvoice(invoices.get(position).getInvoiceId());
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }


    public final void setupRefresh() {
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(250, 200, 50));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetPagingAndLoad();
            }
        });

    }


    public final void setupPlaceholder() {
    }

    public final void loadMore() {
        reloadPage();
    }

    /**
     * Load-more is disabled while the counter is reset, so a scroll cannot request a later page
     * during a refresh; finishLoad enables it again.
     */
    public final void resetPagingAndLoad() {
        //重置列表信息.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        paging.reset();
        requestInvoiceList();

    }

    public final void requestInvoiceList() {
        //网络获取发票列表.
        HashMap<String, Object> pendingParamsMap = new HashMap<>();
        pendingParamsMap.put("page", paging.getCount());
        pendingParamsMap.put("page_size", paging.getMax());
        pendingParamsMap.put("user_address_id", addressId);

        // INVOICE_INDEX is the request code the callback uses to tell list responses from
        // set-default responses.
        requestNetworkOnly(NetworkManager.INVOICE_INDEX, "myclientele/invoice_index", pendingParamsMap, new InvoiceListCallback());

    }


    public final void reloadPage() {
        requestInvoiceList();
    }

    public final void showLoadMoreFailed() {
        // Marks the list as having no further pages; onSucceed calls it when a code-200 response
        // matches neither known request.
        adapter.getLoadMoreModule().loadMoreEnd();
    }

    public final void finishLoad() {
        // 隐藏刷新的动画.
        swipeRefreshLayout.setRefreshing(false);

        //判断是否满屏.
        if (invoices.size() % paging.getMax() == 0) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().loadMoreComplete();

        } else {
            adapter.getLoadMoreModule().loadMoreEnd();

        }
        //网络请求完毕.
        paging.increment();


        //列表显示数据.
        adapter.notifyDataSetChanged();

    }

    public final void setDefaultInvoice(final int invoiceId) {
        // Ignores taps while an earlier set-default request is still running.
        if (requestIdle == false) return;
        requestIdle = false;
        pendingDefaultId = invoiceId;
        HashMap<String, Object> mapParam = new HashMap<>();
        mapParam.put("invoice_id", pendingDefaultId);
        requestNetworkOnly(NetworkManager.INVOICE_IS_DEFAULT, "myclientele/invoice_is_default", mapParam, new InvoiceListCallback());
    }

    /**
     * One instance is created per request; the int passed to each method is the request code given
     * to requestNetworkOnly.
     */
    public class InvoiceListCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {

        // request started
        @Override
        public void onStart(int i) {
            WaitDialog.show(InvoiceCompanyIndexActivity.this, "");
        }

        // request finished
        @Override
        public void onFinish(int i) {
            if (i == NetworkManager.INVOICE_IS_DEFAULT) {
                // Releases the set-default guard however the request ended, including failures
                // that onFailed does not handle.
                requestIdle = true;
            }
            TipDialog.dismiss();
        }

        // response received
        @Override
        public void onSucceed(int requestCode, com.yanzhenjie.nohttp.rest.Response<String> response) {
            if (requestCode == NetworkManager.INVOICE_INDEX) {
                // The list is cleared when the counter reads 1, which is treated as the first
                // page. This happens before the status check, so a failed first page leaves an
                // empty list on screen.
                if (paging.getCount() == 1) {
                    invoices.clear();
                }
            }
            // On a non-200 HTTP status the view is refreshed and nothing is parsed.
            if (response.responseCode() != 200) {
                adapter.notifyDataSetChanged();
                return;
            }
            String responseBody = response.get();
            try {
                if (responseBody != null) {

                    if (responseBody != null && responseBody.length() > 0) {
                        JSONObject jsonObject = new JSONObject(responseBody);

                        // A missing code or msg key throws, and the exception is caught and
                        // reported below.
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");

                        if (Application.debugEnabled) {
                            System.out.println(responseBody);
                        }

                        if (code == 200) {
                            if (requestCode == NetworkManager.INVOICE_INDEX) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // Appends the page, then takes the first entry flagged default.
                                // For example, if the entries at indexes 1 and 2 are both flagged,
                                // the entry at index 1 supplies the title and id.
                                if (jsonArray.length() > 0) {
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        InvoiceSettings invoiceSettings = new InvoiceSettings();
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                                        invoiceSettings.loadFromJson(jsonObject1);
                                        invoices.add(invoiceSettings);
                                    }
                                    if (invoices.size() > 0) {
                                        boolean haveDefault = false;
                                        //设置是否默认.
                                        for (int k = 0; k < invoices.size(); k++) {
                                            if (invoices.get(k).isDefault()) {
                                                haveDefault = true;
                                                invoiceTitle = invoices.get(k).getTitle();
                                                invoiceId = invoices.get(k).getInvoiceId();
                                                break;
                                            }
                                        }
                                        if (!haveDefault) {
                                            // This flag is local only: it is not sent to the
                                            // server, and invoiceId stays 0, so back returns no
                                            // result.
                                            invoices.get(0).setDefault(true);
                                        }

                                        finishLoad();
                                    }
                                } else {
                                    // An empty page stops the spinner and ends load-more without
                                    // advancing the counter.
                                    swipeRefreshLayout.setRefreshing(false);
                                    adapter.getLoadMoreModule().loadMoreEnd();
                                    adapter.notifyDataSetChanged();
                                }
                                if (invoices.size() >= 3) {
                                    // An icon value of 0 is passed once three or more entries are
                                    // loaded.
                                    toolbar.setRightButtonIcon(0);
                                }
                            } else if (requestCode == NetworkManager.INVOICE_IS_DEFAULT) {
                                requestIdle = true;
                                if (invoices.size() > 0) {
                                    //设置是否默认.
                                    for (int k = 0; k < invoices.size(); k++) {
                                        // Clears the first default flag, then flags the row
                                        // matching pendingDefaultId. invoiceId and invoiceTitle
                                        // are left unchanged, so back still returns the default
                                        // found at the last list load.
                                        if (invoices.get(k).isDefault()) {
                                            invoices.get(k).setDefault(false);
                                            break;
                                        }
                                    }

                                    for (int k = 0; k < invoices.size(); k++) {
                                        if (invoices.get(k).getInvoiceId() == pendingDefaultId) {
                                            invoices.get(k).setDefault(true);
                                            break;
                                        }
                                    }
                                    finishLoad();
                                }
                            } else {
                                showLoadMoreFailed();
                            }

                        } else if (code == 9999) {
                            // Server code 9999 logs the user out and replaces this screen with the
                            // login screen; other non-200 codes are ignored.
                            Application.getInstance().logout();
                            Intent intent = new Intent(InvoiceCompanyIndexActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                }
            } catch (Exception ex) {
                if (Application.debugEnabled) {
                    ex.printStackTrace();
                }
                // Parse errors are sent to the remote log, and the stack trace is printed only in
                // debug builds.
                RemoteLog.sendError(ex.getMessage());
            }

            // Reached after any parsed or failed parse, so the guard is released even when the
            // JSON was malformed.
            requestIdle = true;
        }

        // request failed
        @Override
        public void onFailed(int requestCode, com.yanzhenjie.nohttp.rest.Response<String> response) {
            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                // Shown for network errors only, for 1000 ms.
                TipDialog.show(InvoiceCompanyIndexActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
            // A failed list request stops the spinner and marks load-more as failed so the user
            // can retry; a failed set-default request relies on onFinish to release the guard.
            if (requestCode == NetworkManager.INVOICE_INDEX) {
                swipeRefreshLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
            }
        }

    }
}
