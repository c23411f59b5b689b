/*
 * Shows a paged, pull-to-refresh list of order bills to audit, fetched from "orderbill/get_list"
 * and filtered by status type, audit state, supplier id and page number. Button and tab clicks,
 * and result code 3 from a detail screen, reset the pager to 1 and request again; load-more
 * requests use the page the pager has already advanced to. BillListCallback parses each reply,
 * updates the badge counts and appends rows to the bills list that the adapter displays.
 * finishLoading then decides whether more pages may follow and advances the pager. Tapping a row
 * opens one of two detail screens, chosen by that row's rating.
 */
package cn.fenberex.ridiamonds.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.ConfirmGrayToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.goods.GoodsActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.util.Counter;
import app.util.StatusBarHelper;
import app.adapter.OrderAuditAdapter;
import app.common.model.ItemInfo;
import app.api.NetworkManager;
import app.log.RemoteLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also acts as the click listener for the two status-type buttons, which is why onClick below only
 * switches on their ids.
 */
public  class OrderAuditActivity extends UserBaseActivity implements View.OnClickListener {

    OrderAuditAdapter adapter;
    Button statusTypeButtonA,statusTypeButtonB;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    ConfirmGrayToolbar toolbar;
    RelativeLayout emptyView;
    TextView firstTabView,secondTabView,thirdTabView;
    TextView externalCountView,internalCountView;
    LinearLayout menuBox;
    /**
     * Sent as status_type with each request. openBill uses it to choose the detail screen: 1 opens
     * the plain view and any other value opens the agent view. A row tap overwrites it with that
     * row's rating, so later reloads also use the tapped row's type.
     */
    int statusType = 1;
    /**
     * Audit-state filter taken from the clicked tab's tag, normally 0, 1 or 2. It is sent as the
     * is_audit string.
     */
    int auditState = 0;
    /**
     * Sent as suppliers_id. Nothing in this class assigns it, so requests from here carry 0.
     */
    int SuppliersId = 0;
    /**
     * The same list instance is handed to the adapter, so adding to or clearing it and then
     * calling notifyDataSetChanged is what updates the screen.
     */
    ArrayList<ItemInfo> bills = new ArrayList<ItemInfo>();

    /**
     * Holds the page number the next request will ask for. Resets set it to 1, and finishLoading
     * increments it after each handled reply.
     */
    Counter pager = new Counter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_audit);
        StatusBarHelper.setLightStatusBar(this);
        initView();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Binds the views and wires the adapter, refresh and load-more, then loads page 1.
     */
    public void initView(){
        toolbar  = findViewById(R.id.toolbar_normal);
        toolbar.setLeftTitle(getString(R.string.app_review_filling_forms));
        toolbar.setRightButtonIcon(0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        externalCountView = (TextView)findViewById(R.id.waibuNumView);//外包审核
        internalCountView = (TextView)findViewById(R.id.neibuNumView);//内部审核
        statusTypeButtonA = (Button) findViewById(R.id.statusTypeButA);
        statusTypeButtonB = (Button) findViewById(R.id.statusTypeButB);
        statusTypeButtonA.setOnClickListener(this);
        statusTypeButtonB.setOnClickListener(this);

        LinearLayout me= (LinearLayout)findViewById(R.id.suppliersBody);
        emptyView = (RelativeLayout)findViewById(R.id.tishidatanull);
        menuBox =(LinearLayout)findViewById(R.id.menuBodyBox);

        firstTabView = (TextView) findViewById(R.id.shenheBut0);
        secondTabView = (TextView)findViewById(R.id.shenheBut1);
        thirdTabView = (TextView)findViewById(R.id.shenheBut2);


        refreshLayout = findViewById(R.id.swipeLayout);
        recyclerView = findViewById(R.id.listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Order matters here: setupLoadMore reads adapter.getLoadMoreModule(), so setupAdapter
        // must run first. If any step throws, the rest is skipped, including the first request.
        try {
            setupAdapter();
            setupDefaults();
            setupSwipeRefresh();
            setupLoadMore();

            pager.setCount(1);
            requestBillList();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setupDefaults() {
    }

    private void setupAdapter() {
        adapter = new OrderAuditAdapter(this, bills);
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);
        // Taps are ignored while a load-more is running, which keeps the tapped position in step
        // with the bills list.
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick( com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position){
                try {
                    if (!OrderAuditActivity.this.adapter.getLoadMoreModule().isLoading()) {
                        if(bills.size()>0){
                            ItemInfo ii = bills.get(position);
                            if(ii.getBillId()>0){
                                // The row's rating is stored first because openBill reads
                                // statusType, not the row, to choose the screen.
                                statusType = ii.getRating();
                                openBill(ii.getBillId());
                            }else if(Application.getInstance().getUserId()==0) {
                                Intent intent = new Intent(OrderAuditActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Child ids must be registered, or the child click listener below is never called for
        // these buttons.
        adapter.addChildClickViewIds(R.id.audit_but);
        adapter.addChildClickViewIds(R.id.show_goods_but);
        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                if(view.getId()==R.id.audit_but){
                    if (!OrderAuditActivity.this.adapter.getLoadMoreModule().isLoading()) {
                        if(bills.size()>0){
                            ItemInfo ii = bills.get(position);
                            if(ii.getBillId()>0){
                                statusType = ii.getRating();
                                openBill(ii.getBillId());
                            }else if(Application.getInstance().getUserId()==0) {
                                Intent intent = new Intent(OrderAuditActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }
                // Unlike the audit button, this is not gated on loading. It passes the row's goods
                // id under the "id" key.
                if(view.getId()==R.id.show_goods_but){
                    Intent intent = new Intent(OrderAuditActivity.this, GoodsActivity.class);
                    intent.putExtra("id", bills.get(position).getGoodsId());
                    startActivity(intent);
                }
            }
        });
    }



    /**
     * With auto-load on, reaching the list end calls loadMoreBills. Disabling load-more when the
     * page is not full stops a short first page from triggering a request as soon as it is shown.
     */
    private void setupLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new com.chad.library.adapter.base.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreBills();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    private void setupSwipeRefresh() {
        refreshLayout.setColorSchemeColors(Color.rgb(250, 200, 50));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshBills();
            }
        });
    }

    /**
     * Requests whatever page the pager holds, which finishLoading has already advanced. Example:
     * after page 1 is shown the count is 2, so this fetches page 2.
     */
    private void loadMoreBills() {
        reloadBills();
    }

    /**
     * Load-more is switched off during a refresh so the two requests cannot run at once.
     * finishLoading switches it back on if the new first page is full.
     */
    private void refreshBills() {
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pager.setCount(1);
        requestBillList();
    }

    private void reloadBills() {
        requestBillList();
    }


    /**
     * The request is tagged with NetworkManager.code12, and the callback only parses list data for
     * that tag. Any exception while building the request is only printed, so no callback runs.
     */
    private void requestBillList() {
        try {
            HashMap<String, Object> body = new HashMap<>();
            body.put("is_audit", String.valueOf(auditState));
            body.put("suppliers_id", SuppliersId);
            body.put("page", pager.getCount());
            body.put("status_type", statusType);
            requestNetworkOnly(NetworkManager.code12, "orderbill/get_list", body, new BillListCallback());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs for every list request, so it handles both page-1 resets and appended pages through the
     * shared pager count.
     */
    private class BillListCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {

        @Override
        public void onStart(int what) {
            WaitDialog.show(OrderAuditActivity.this, "");
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // The list is cleared for page 1 before the HTTP code is checked. A reset whose reply
            // is not HTTP 200 therefore leaves the list empty.
            if (pager.getCount() == 1){
                bills.clear();
                adapter.notifyDataSetChanged();
            }
            if (response.responseCode() == 200) {
                String dataResult = response.get();
                boolean loadingFinished = false;
                try {
                    if (dataResult != null && dataResult.length() > 0) {
                        JSONObject jsonObj = new JSONObject(dataResult);
                        // getInt, getString and the getJSON calls throw if a key is missing. That
                        // exception is caught below, reported to RemoteLog, and finishLoading is
                        // skipped.
                        int ecode = jsonObj.getInt("code");
                        String msg = jsonObj.getString("msg");
                        if(Application.debugLog){
                            System.out.println(dataResult);
                        }
                        if(ecode==200) {
                            if (what == NetworkManager.code12) {
                                JSONObject dataStr = jsonObj.getJSONObject("data");
                                JSONArray dataList = dataStr.getJSONArray("datalist");
                                JSONObject dataPage = dataStr.getJSONObject("pagelist");
                                JSONArray supplierslist = dataStr.getJSONArray("suppliers_list");
                                int data_num_a  = dataStr.getInt("data_num_a");
                                int data_num_b  = dataStr.getInt("data_num_b");
                                // The toolbar badge shows when either count is positive. Example:
                                // data_num_a 0 and data_num_b 3 show the badge, hide
                                // internalCountView, and show "3" in externalCountView.
                                if(data_num_a+data_num_b>0){
                                    toolbar.setVisibilityNum(true);
                                }else{
                                    toolbar.setVisibilityNum(false);
                                }
                                if(data_num_a>0){
                                    internalCountView.setText(String.valueOf(data_num_a));
                                    internalCountView.setVisibility(View.VISIBLE);
                                }else{
                                    internalCountView.setVisibility(View.GONE);
                                }
                                if(data_num_b>0){
                                    externalCountView.setText(String.valueOf(data_num_b));
                                    externalCountView.setVisibility(View.VISIBLE);
                                }else{
                                    externalCountView.setVisibility(View.GONE);
                                }
                                int dl = dataList.length();
                                ItemInfo itemInfo = null;

                                if (dl > 0) {
                                    // Each entry becomes one ItemInfo appended to the end of
                                    // bills, so later pages follow earlier ones in server order.
                                    for (int i = 0; i < dataList.length(); i++) {
                                        JSONObject data = dataList.getJSONObject(i);
                                        itemInfo = new ItemInfo();
                                        itemInfo.setRating(data.getInt("status_type"));
                                        itemInfo.setTiandanType(data.getString("tiandanType"));
                                        itemInfo.setAddTime(data.getString("add_time"));
                                        itemInfo.setAuditTitle(data.getString("auditTitle"));
                                        itemInfo.setGoodsInfo(data.getString("goodsinfo"));
                                        // bill_id is kept through setBillId. A value above 0 is
                                        // what makes a row openable.
                                        itemInfo.setBillId(data.getInt("bill_id"));
                                        // goods_id is kept through setGoodsId and later passed to
                                        // the goods screen.
                                        itemInfo.setGoodsId(data.getInt("goods_id"));
                                        // Non-Chinese locales use the English status icons
                                        if (!Application.getInstance().getLanguage().equals("zh-cn") && !Application.getInstance().getLanguage().equals("zh-CN") && !Application.getInstance().getLanguage().equals("default")) {
                                            // is_audit 1 maps to the "yes" icon, 2 to the "not"
                                            // icon, and any other value to the "dsh" icon. The
                                            // Chinese branch below uses the same mapping.
                                            if (data.getInt("is_audit") == 1) {
                                                itemInfo.setAuditIcon(R.drawable.order_bill_yes_en_ico);
                                            } else if (data.getInt("is_audit") == 2) {
                                                itemInfo.setAuditIcon(R.drawable.order_bill_not_en_ico);
                                            } else {
                                                itemInfo.setAuditIcon(R.drawable.order_bill_dsh_en_ico);
                                            }
                                        } else {
                                            if (data.getInt("is_audit") == 1) {
                                                itemInfo.setAuditIcon(R.drawable.order_bill_yes_ico);
                                            } else if (data.getInt("is_audit") == 2) {
                                                itemInfo.setAuditIcon(R.drawable.order_bill_not_ico);
                                            } else {
                                                itemInfo.setAuditIcon(R.drawable.order_bill_dsh_ico);
                                            }
                                        }
                                        bills.add(itemInfo);

                                    }

                                }
                                // This runs after the rows are appended, so the page-fullness
                                // check inside finishLoading sees the new total.
                                OrderAuditActivity.this.finishLoading();
                                loadingFinished = true;
                                // An empty result ends load-more, overriding the load-more
                                // enabling that finishLoading applies when the size is 0, because
                                // 0 % max == 0.
                                if(bills.size()==0){
                                    endLoadMore();
                                    emptyView.setVisibility(View.VISIBLE);
                                }else{
                                    emptyView.setVisibility(View.GONE);
                                }

                            }
                        }else{
                            // After logout and the login screen start, this activity finishes. The
                            // loadingFinished check below still calls finishLoading on it.
                            if(ecode == 9999){
                                // Session is no longer valid: log out and go to login
                                Application.getInstance().logout();
                                Intent intent = new Intent(OrderAuditActivity.this, LoginActivity.class);
                                startActivity(intent);
                                OrderAuditActivity.this.finish();
                            }else{
                                // For other error codes the server's msg is shown in a dialog, and
                                // load-more is ended so scrolling does not request again.
                                endLoadMore();
                                emptyView.setVisibility(View.VISIBLE);
                                OrderAuditActivity.this.showMessageDialog(OrderAuditActivity.this.getString(R.string.data_wenxintishi), msg);

                            }
                        }

                    }
                    // This runs for every parsed response that the success branch has not already
                    // finished, so the counter advances once per request.
                    if (!loadingFinished) {
                        OrderAuditActivity.this.finishLoading();
                    }
                }catch (Exception e) {
                    if(Application.debugLog){
                        e.printStackTrace();
                    }
                    RemoteLog.sendError(e.getMessage());
                }
            }
        }

        /**
         * On failure the pager is not advanced, so the next load-more retry asks for the same
         * page. Only network errors show the connection tip, but every failure stops the spinner
         * and marks load-more as failed.
         */
        @Override
        public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            if(response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError){
                TipDialog.show(OrderAuditActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
            refreshLayout.setRefreshing(false);
            adapter.getLoadMoreModule().loadMoreFail();

        }
    }
    /**
     * Both screens use request code 1; onActivityResult below does not check it.
     */
    public void openBill(int id){
        if(statusType==1){
            Intent intent = new Intent(OrderAuditActivity.this, OrderAuditViewActivity.class);
            intent.putExtra("bill_id", id);
            startActivityForResult(intent,1);
        }else{
            Intent intent = new Intent(OrderAuditActivity.this, OrderAuditAgentViewActivity.class);
            intent.putExtra("bill_id", id);
            startActivityForResult(intent,1);
        }

    }
    /**
     * Any screen started from here that returns result code 3 triggers a reload from page 1 with
     * the current filters.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==3){
            pager.setCount(1);
            requestBillList();
        }
    }
    /**
     * Called once per handled reply. It stops the spinner, sets the load-more state and moves the
     * pager to the next page.
     */
    private void finishLoading() {
        refreshLayout.setRefreshing(false);
        // A full last page means more data may follow
        if (this.bills.size() % pager.getMax()==0) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
        // Incrementing here, after the reply, means the next load-more asks for the following
        // page. Example: page 1 handled, count becomes 2.
        pager.increment();
        adapter.notifyDataSetChanged();
    }
    private void endLoadMore() {
        adapter.getLoadMoreModule().loadMoreEnd();
    }

    @Override
    public void onClick(View v) {
        // Either button sets the status type, reloads from page 1 and hides the menu box. Other
        // ids fall through and do nothing.
        switch (v.getId())
        {
            case  R.id.statusTypeButA:
                statusType = 1;
                pager.setCount(1);
                requestBillList();
                menuBox.setVisibility(View.GONE);
                break;
            case  R.id.statusTypeButB:
                statusType = 2;
                pager.setCount(1);
                requestBillList();
                menuBox.setVisibility(View.GONE);
                break;
        }
    }
    // Selects the audit-state tab given by the clicked view's tag and reloads the list
    public void get_shenhe_id(View view)
    {
        // The tag must parse as an integer, or parseInt throws and nothing here catches it. A tag
        // outside 0 to 2 changes no tab styling but still hides the menu and reloads.
        auditState =Integer.parseInt(view.getTag().toString());
        if (auditState==0)
        {
            // The selected tab gets the underline drawable; the other two get grey text and a
            // plain light background. The selected tab's text colour is not set here.
            firstTabView.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            secondTabView.setTextColor(0xFF666666);
            secondTabView.setBackgroundResource(0);
            secondTabView.setBackgroundColor(0xFFF4F3F9);
            thirdTabView.setTextColor(0xFF666666);
            thirdTabView.setBackgroundResource(0);
            thirdTabView.setBackgroundColor(0xFFF4F3F9);
        }
        if (auditState==1)
        {
            secondTabView.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            firstTabView.setTextColor(0xFF666666);
            firstTabView.setBackgroundResource(0);
            firstTabView.setBackgroundColor(0xFFF4F3F9);
            thirdTabView.setTextColor(0xFF666666);
            thirdTabView.setBackgroundResource(0);
            thirdTabView.setBackgroundColor(0xFFF4F3F9);
        }
        if (auditState==2)
        {
            thirdTabView.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            firstTabView.setTextColor(0xFF666666);
            firstTabView.setBackgroundResource(0);
            firstTabView.setBackgroundColor(0xFFF4F3F9);
            secondTabView.setTextColor(0xFF666666);
            secondTabView.setBackgroundResource(0);
            secondTabView.setBackgroundColor(0xFFF4F3F9);
        }
        menuBox.setVisibility(View.GONE);
        pager.setCount(1);
        requestBillList();
    }

    /**
     * The title argument is not used; the title always comes from data_wenxintishi, and cont
     * becomes the message.
     */
    public  void showMessageDialog(String title, String cont){
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(cont)
                .setOkButton(this.getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        // Both buttons return false and do nothing else, so the dialog only
                        // follows its default button handling.
                        return false;
                    }
                })
                .setCancelButton(this.getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {

                        return false;
                    }
                }).show();

    }
}
