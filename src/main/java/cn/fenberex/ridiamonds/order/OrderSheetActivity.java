/*
 * Shows the signed-in user's order sheets from the server as a paged list. It supports
 * pull-to-refresh, automatic load-more, tab filtering by supplier response, and bottom menus that
 * post status actions for one sheet. Every request goes through requestNetworkOnly with a
 * SheetRequestCallback, and onSucceed branches on the request code: CODE01 for the list, CODE03 to
 * CODE06 for actions. The shared state is orderSheets, which the adapter renders; pageInfo, the
 * page counter that list responses advance; and selectedId, which a menu sets and later dialog and
 * response callbacks read. initAdapter must run before any other setup, because the other setup
 * steps dereference adapter.
 */
package cn.fenberex.ridiamonds.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.ConfirmGrayToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.company.GoodsSupplierBargainingContentActivity;
import cn.fenberex.ridiamonds.goods.GoodsActivity;
import cn.fenberex.ridiamonds.includes.MyNoHttpsAsync;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.model.OrderSheetModel;
import cn.fenberex.ridiamonds.model.SelectModel;
import cn.fenberex.ridiamonds.utils.PageInfo;
import app.util.StatusBarHelper;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.yanzhenjie.nohttp.error.NetworkError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import adapter.OrderSheetAdapter;

import json.JsonArray;
import json.JsonDataObject;

import logging.LogUtils;

import com.yanzhenjie.nohttp.rest.Response;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * Screen controller that owns the list state and reacts to row taps, menu picks, tab taps and
 * server replies.
 */
public class OrderSheetActivity extends UserBaseActivity implements View.OnClickListener {
    public ConfirmGrayToolbar toolbar;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public OrderSheetAdapter adapter;
    public Map<Integer, Integer> countMap = new HashMap<>();
    /**
     * Filter value sent as supplier_response with every list request. It also decides which single
     * entry loadSheetList puts into operationItems. get_response_id sets it from a tab's tag.
     */
    public int supplierResponse = 0;
    /**
     * Copied from the matching row each time the remind menu opens. If no row has the selected id,
     * it keeps the value from the previous call.
     */
    public int processStatus = 0;
    public TextView sheetTab0;
    public TextView sheetTab1;
    public TextView sheetTab3;
    /**
     * Empty-state view, added to the adapter as a header and hidden at first. onSucceed shows it
     * when a list load leaves orderSheets empty.
     */
    public LinearLayout emptyView;

    /**
     * Passed to the OrderSheetAdapter constructor and rendered by it. Every clear or add here must
     * be followed by a notify call on the adapter to keep the RecyclerView in step.
     */
    public ArrayList<OrderSheetModel> orderSheets = new ArrayList<>();
    /**
     * Page sent with each list request. finishRefreshing advances it after every successful list
     * reply, and reloads or tab switches reset it to 1.
     */
    public PageInfo pageInfo = new PageInfo();
    /**
     * Id of the sheet whose menu was opened last. Dialog buttons read it later, and so do the
     * CODE03 and CODE05 reply branches, to find the row to update; opening another menu before a
     * reply arrives retargets that update.
     */
    public int selectedId=0;
    /**
     * Rebuilt on every list load. The operation menu shows these titles in order, and the tapped
     * index maps back to the same entry's value.
     */
    public ArrayList<SelectModel> operationItems = new ArrayList<>();
    /**
     * Rebuilt each time the remind menu opens, from the selected row's process status. Titles and
     * values share indexes the same way as operationItems.
     */
    public ArrayList<SelectModel> remindItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view by id.
        setContentView(R.layout.activity_order_sheet);
        StatusBarHelper.setLightStatusBar(this);
        initView();
    }

    public void initView() {
        // The toolbar's back arrow closes the screen without returning a result.
        toolbar = (ConfirmGrayToolbar) findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sheetTab0 = (TextView) findViewById(R.id.sheetBut0);
        sheetTab1 = (TextView) findViewById(R.id.sheetBut1);
        sheetTab3 = (TextView) findViewById(R.id.sheetBut3);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) findViewById(R.id.listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Order matters here: initAdapter creates adapter, and addHeadView, setupRefresh's later
        // callbacks and setupLoadMore all use it. The page is set to 1 before the first load, so
        // the reply clears and fills orderSheets from the start.
        try {
            initAdapter();
            addHeadView();
            setupRefresh();
            setupLoadMore();
            pageInfo.setPage(1);
            loadSheetList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

  //取消
    public final void finishRefreshing() {
        // Called after each successful list reply, before onSucceed checks for an empty list.
        swipeRefreshLayout.setRefreshing(false);

        // A list whose size is a whole multiple of the page size is taken to have more pages. With
        // a page size of 10, 20 rows keep load-more enabled, while 23 rows mean the last page was
        // short, so loading ends. An empty list also passes this test; onSucceed then calls
        // stopLoadMore right after.
        if (orderSheets.size() % pageInfo.getPageSize() == 0) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }

        // Advancing here means the next loadSheetList, whether from load-more or a refresh, asks
        // for the following page. Resets to page 1 happen elsewhere, before the request is sent.
        pageInfo.nextPage();
        adapter.notifyDataSetChanged();
    }

    public final void stopLoadMore() {
        // Puts the load-more footer into its "no more data" state, so scrolling no longer triggers
        // loadMore.
        adapter.getLoadMoreModule().loadMoreEnd();
    }

    public final void reloadList() {
        // Load-more is switched off during a pull refresh so a scroll can't request a later page
        // while page 1 is loading. finishRefreshing switches it back on if the reply fills a whole
        // page.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pageInfo.setPage(1);
        orderSheets.clear();
        // The adapter is notified right after the clear so it doesn't draw rows that were just
        // removed.
        adapter.notifyDataSetChanged();
        loadSheetList();
    }

    public final void setupRefresh() {
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(250, 200, 50));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadList();
            }
        });
    }

    public final void setupLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new com.chad.library.adapter.base.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        // Auto load-more fires loadMore when the list is scrolled near its end. When the first
        // page doesn't fill the screen, it doesn't fire.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    public final void addHeadView() {
        // The layout is inflated against the RecyclerView's parent so its layout params resolve,
        // but it isn't attached there. Only its bodyBox child is kept and used as the empty-state
        // header.
        View headView = getLayoutInflater().inflate(R.layout.footer_text_view, (ViewGroup) recyclerView.getParent(), false);
        emptyView = (LinearLayout) headView.findViewById(R.id.bodyBox);
        emptyView.setVisibility(View.GONE);
        adapter.addHeaderView(emptyView);
    }

    /**
     * Opens the detail screen, passing the order id under the "order_id" extra.
     */
    public void openOrderDetail(int order_id) {
        //打开订单明细
        Intent openIntent = new Intent(this, OrderSheetViewActivity.class);
        openIntent.putExtra("order_id", order_id);
        startActivity(openIntent);
    }

    public final void initAdapter() {
        // The adapter gets the same list object, not a copy. That's why the rest of the class only
        // changes orderSheets and notifies.
        adapter = new OrderSheetAdapter(this, orderSheets);
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapterItem, View view, int position) {
                try {
                    // Row taps are handled only while adapter.getLoadMoreModule().isLoading() is false, and only when rows
                    // exist.
                    if (!adapter.getLoadMoreModule().isLoading()) {
                        if (orderSheets.size() > 0) {
                            OrderSheetModel orderSheetModel = orderSheets.get(position);
                            // A row with a positive order_id opens its detail. Otherwise the login
                            // screen opens only when the app's user id is 0, and a signed-in user
                            // tapping such a row gets no response.
                            if (orderSheetModel.getOrder_id() > 0) {
                                openOrderDetail(orderSheetModel.getOrder_id());
                            } else {
                                if (Application.getInstance().getUserId() == 0) {
                                    Intent intent = new Intent(OrderSheetActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // These ids must be registered for their taps to reach the child-click listener below
        // instead of the row listener.
        adapter.addChildClickViewIds(R.id.goods_thumb);
        adapter.addChildClickViewIds(R.id.order_check);
        adapter.addChildClickViewIds(R.id.operation);
        adapter.addChildClickViewIds(R.id.remind);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter baseAdapterItem, @NonNull View view, int position) {
                // Each view id is tested in its own if. The ids are distinct, so at most one
                // branch runs for a tap.
                if (view.getId() == R.id.goods_thumb) {
                    if (orderSheets.size() > 0) {
                        OrderSheetModel orderSheetModel = orderSheets.get(position);
                        Intent i = new Intent(Application.getInstance(), GoodsActivity.class);
                        i.putExtra("id", orderSheetModel.getGoods_id());
                        startActivity(i);
                    }
                }
                // The check button acts the same as a row tap, except it doesn't test the
                // load-more state.
                if (view.getId() == R.id.order_check) {
                    if (orderSheets.size() > 0) {
                        OrderSheetModel orderSheetModel = orderSheets.get(position);
                        if (orderSheetModel.getOrder_id() > 0) {
                            openOrderDetail(orderSheetModel.getOrder_id());
                        } else {
                            if (Application.getInstance().getUserId() == 0) {
                                Intent intent = new Intent(OrderSheetActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }
                // The operation and remind branches don't check for an empty list, unlike the two
                // branches above. They pass the tapped row's id, which becomes selectedId.
                if (view.getId() == R.id.operation) {
                    showOperationMenu(orderSheets.get(position).getId(), orderSheets.get(position).getSupplier_response());
                } else if (view.getId() == R.id.remind) {
                    showRemindMenu(orderSheets.get(position).getId());
                }

            }
        });
    }

    public final void loadMore() {

        // Load-more re-runs the ordinary list request. The next page is already in pageInfo,
        // because finishRefreshing advanced it after the previous reply.
        refreshSheetList();
    }

    //底部弹出菜单
    public void showOperationMenu(int id,int response) {
        // Stored so the confirm dialog and the later reply handler can find this sheet after the
        // menu closes.
        selectedId=id;

        ArrayList<CharSequence> itemList = new ArrayList<>();
        // The menu lists the entries loadSheetList built for the current tab: one confirm-price
        // entry on tab 0 and one finish-customs entry on tabs above 0. It does not depend on the
        // tapped row.
        if(operationItems.size()>0){
            for (int i = 0; i < operationItems.size(); i++) {
                itemList.add(operationItems.get(i).getTitle());
            }
        }
        BottomMenu.show(OrderSheetActivity.this, itemList, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int pos) {
                try {
                    // The menu index picks the matching SelectModel. Its value, "1" or "2",
                    // chooses the action; any other value does nothing.
                    String value = operationItems.get(pos).getValue();
                    switch (value) {
                        case "1":
                            if (orderSheets.size()>0) {
                                //重新核价
                                Intent orderSheetConfirmPriceIntent = new Intent(Application.getInstance(), GoodsSupplierBargainingContentActivity.class);
                                // The bargaining screen is opened with the sheet id, not the order
                                // id.
                                orderSheetConfirmPriceIntent.putExtra("id", selectedId);
                                startActivity(orderSheetConfirmPriceIntent);
                            }
                            break;
                        case "2":
                            if (orderSheets.size() > 0) {
                                //完成清关
                                MessageDialog.build(OrderSheetActivity.this)
                                        .setStyle(DialogSettings.STYLE.STYLE_IOS)//对话框风格
                                        .setTheme(DialogSettings.THEME.LIGHT)//主题颜色
                                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))//标题文本设置
                                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))//消息文本设置
                                        .setTitle("")
                                        .setMessage(getString(R.string.do_finish_customs))
                                        .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                // finishCustoms is sent only after the user
                                                // confirms. Its CODE03 reply sets the row's process
                                                // status to 3.
                                                finishCustoms(selectedId);
                                                return false;
                                            }
                                        }).setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        return false;
                                    }
                                }).show();
                            }
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setShowCancelButton(true)
                .setCancelButtonText(getString(R.string.app_cancel))
                .setCancelable(true);
    }

    //提醒对话框
    public void showRemindMenu(int id) {
        // The row matching this id is found by a linear scan of orderSheets. The first match
        // supplies processStatus, which decides the menu entries.
        selectedId = id;
        ArrayList<CharSequence> itemList = new ArrayList<>();
        for (int i = 0; i < orderSheets.size(); i++) {
            if(orderSheets.get(i).getId()==selectedId){
                processStatus= orderSheets.get(i).getProcess_status();
                break;
            }
        }
        remindItems.clear();
        // Status 1 offers two reminders: confirm price (value "1") and customer confirmed (value
        // "2"). Status 3 offers only clearance (value "3"). Any other status leaves the menu
        // empty. Example: a row with status 1 whose second entry is tapped gives value "2", which
        // leads to customerConfirm.
        if(processStatus==1){
            SelectModel selectModel = new SelectModel();
            selectModel.setTitle(getString(R.string.confirm_price));
            selectModel.setValue("1");
            remindItems.add(selectModel);

            SelectModel selectModel2 = new SelectModel();
            selectModel2.setTitle(getString(R.string.customer_confirm));
            selectModel2.setValue("2");
            remindItems.add(selectModel2);

        }else if(processStatus==3){
            SelectModel selectModel = new SelectModel();
            selectModel.setTitle(getString(R.string.clearance_of_goods));
            selectModel.setValue("3");
            remindItems.add(selectModel);
        }
        if(remindItems.size()>0){
            for (int i = 0; i < remindItems.size(); i++) {
                itemList.add(remindItems.get(i).getTitle());
            }
        }

        BottomMenu.show(OrderSheetActivity.this, itemList, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int pos) {
                // The value is read before the try, so a bad index here isn't caught by the
                // handler below.
                String value = remindItems.get(pos).getValue();
                try {
                    switch (value) {
                        case "1":
                            if(orderSheets.size()>0) {
                                //价格已确认
                                MessageDialog.build(OrderSheetActivity.this)
                                        .setStyle(DialogSettings.STYLE.STYLE_IOS)//对话框风格
                                        .setTheme(DialogSettings.THEME.LIGHT)//主题颜色
                                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))//标题文本设置
                                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))//消息文本设置
                                        .setTitle("")
                                        .setMessage(getString(R.string.is_send_saleman))
                                        .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                // A confirm-price reply has no branch in onSucceed,
                                                // so its row isn't changed locally.
                                                confirmPrice(selectedId);
                                                return false;
                                            }
                                        })
                                        .setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                return false;
                                            }
                                        }).show();
                            }
                            break;
                        case "2":
                            if(orderSheets.size()>0) {
                                //客户已确认
                                MessageDialog.build(OrderSheetActivity.this)
                                        .setStyle(DialogSettings.STYLE.STYLE_IOS)//对话框风格
                                        .setTheme(DialogSettings.THEME.LIGHT)//主题颜色
                                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))//标题文本设置
                                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))//消息文本设置
                                        .setTitle("")
                                        .setMessage(getString(R.string.is_send_supplier))
                                        .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                // A reply to this request sets the row's process
                                                // status to 2 in onSucceed.
                                                customerConfirm(selectedId);
                                                return false;
                                            }
                                        })
                                        .setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                return false;
                                            }
                                        }).show();
                            }
                            break;
                        case "3":
                            if(orderSheets.size()>0) {
                                //通关完成
                                MessageDialog.build(OrderSheetActivity.this)
                                        .setStyle(DialogSettings.STYLE.STYLE_IOS)//对话框风格
                                        .setTheme(DialogSettings.THEME.LIGHT)//主题颜色
                                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))//标题文本设置
                                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))//消息文本设置
                                        .setTitle("")
                                        .setMessage(getString(R.string.is_send_saleman))
                                        .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                // A reply to this clearance request has no branch in
                                                // onSucceed, so the row is not updated locally.
                                                customsClearance(selectedId);
                                                return false;
                                            }
                                        })
                                        .setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                return false;
                                            }
                                        }).show();
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setShowCancelButton(true)
                .setCancelButtonText(getString(R.string.app_cancel))
                .setCancelable(true);
    }

    //完成清关
    public final void finishCustoms(int id) {
        // Each action sends only the sheet id. Each uses its own request code, so the shared
        // SheetRequestCallback can tell the replies apart.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        requestNetworkOnly(MyNoHttpsAsync.CODE03,"order_sheet/finish_customs", params, new SheetRequestCallback());
    }
    //确认价格 提醒业务员
    public final void confirmPrice(int id) {
        // Sent with CODE04, which onSucceed doesn't branch on.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        requestNetworkOnly(MyNoHttpsAsync.CODE04,"order_sheet/confirm_price", params, new SheetRequestCallback());
    }
    //客户已确认
    public final void customerConfirm(int id) {
        // Sent with CODE05; onSucceed uses it to mark the selected row's status as 2.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        requestNetworkOnly(MyNoHttpsAsync.CODE05,"order_sheet/customer_confirm", params, new SheetRequestCallback());
    }

    //通关完成
    public final void customsClearance(int id) {
        // Sent with CODE06, which onSucceed doesn't branch on.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        requestNetworkOnly(MyNoHttpsAsync.CODE06,"order_sheet/customs_clearance", params, new SheetRequestCallback());
    }
    public final void refreshSheetList() {
        // The only caller is loadMore, so a load-more and a first load send the same request. Only
        // pageInfo's current page differs.
        loadSheetList();
    }

    // 获取订单列表
    public final void loadSheetList() {
        try{
            try {
                HashMap<String, Object> params = new HashMap<String, Object>();
                // The filter is sent as a string, while the page number goes as the value pageInfo
                // returns.
                params.put("supplier_response", String.valueOf(supplierResponse));
                params.put("page", pageInfo.getPage());
                // The operation entries follow the tab, not any row. Tab 0 gets alternate confirm
                // price ("1"), and tabs above 0 get finish customs ("2"). The list is rebuilt on
                // every load, including load-more.
                operationItems.clear();
                if(supplierResponse>0){
                    SelectModel selectModel = new SelectModel();
                    selectModel.setTitle(getString(R.string.finish_customs));
                    selectModel.setValue("2");
                    operationItems.add(selectModel);
                }else{
                    SelectModel selectModel = new SelectModel();
                    selectModel.setTitle(getString(R.string.alternate_confirm_price));
                    selectModel.setValue("1");
                    operationItems.add(selectModel);
                }

                // CODE01 marks this as a list load. Only CODE01 replies fill orderSheets and move
                // pagination.
                requestNetworkOnly(MyNoHttpsAsync.CODE01,"order_sheet/sheet_list", params, new SheetRequestCallback());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }finally {

        }

    }

    //请求数据返回公用类
    public class SheetRequestCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {

        /**
         * Every request this screen makes uses this handler.
         */
        @Override
        public void onFinish(int i) {
            // Runs when a request ends, whether it succeeded or failed.
            TipDialog.dismiss();
        }

        @Override
        public void onStart(int i) {
            // A waiting dialog with no message is shown each time a request starts.
            WaitDialog.show(OrderSheetActivity.this, "");

        }

        @Override
        public void onSucceed(int responseName, Response<String> response) {
            // This clear runs for every request code, not just list loads, whenever the current
            // page is 1. After onActivityResult resets the page, the reply therefore replaces the
            // list even though nothing cleared it first.
            if (pageInfo.getPage() == 1) {
                orderSheets.clear();
            }
            String JsonStr;
            // Only HTTP 200 is handled. Any other status leaves the list and the refresh spinner
            // as they are.
            if (response.responseCode() == 200) {
                JsonStr = response.get();

                String msg = "";
                int code = 0;
                try {
                    // An empty or null body skips parsing, but the spinner is still stopped below.
                    if (JsonStr != null && JsonStr.length() > 0) {
                        JsonDataObject jsonDataObject = new JsonDataObject(JsonStr);
                        code = jsonDataObject.getInt("code");
                        msg = jsonDataObject.getString("msg");
                        JsonDataObject data,page_list;
                        JsonArray data_list;
                        OrderSheetModel itemModel;
                        if(Application.isDebug){
                            System.out.println(JsonStr);
                        }
                        // The JSON "code" is the app-level result, separate from the HTTP status.
                        // 200 means success, 9999 means the session is no longer valid, and
                        // anything else shows the server's msg.
                        if (code == 200) {
                            if (responseName == MyNoHttpsAsync.CODE01) {
                                data = jsonDataObject.getJsonObject("data");
                                data_list = data.getJsonArray("data_list");
                                page_list = data.getJsonObject("page_list");
                                if (data_list.length() > 0) {
                                    for (int i = 0; i < data_list.length(); i++) {
                                        JsonDataObject tmpData = data_list.getJsonObject(i);
                                        itemModel = new OrderSheetModel();
                                        itemModel.setId(tmpData.getInt("id"));
                                        itemModel.setGoods_id(tmpData.getInt("goods_id"));
                                        itemModel.setOrder_id(tmpData.getInt("order_id"));
                                        itemModel.setProcess_status(tmpData.getInt("process_status"));
                                        itemModel.setSupplier_response(tmpData.getInt("supplier_response"));
                                        // The sheet number is stored with its label already
                                        // prefixed, so the adapter shows it as given.
                                        itemModel.setOrder_sn(getString(R.string.order_number_sn) + ": " + tmpData.getString("order_sn"));
                                        itemModel.setGoodsImg(tmpData.getString("goods_thumb"));
                                        // The goods text is three lines: goods name, postscript,
                                        // then the business-name label and the nickname.
                                        itemModel.setOrder_goods_info(tmpData.getString("goods_name") + "\n" + tmpData.getString("postscript")+"\n"+getString(R.string.business_name) + ": " + tmpData.getString("nickname"));
                                        orderSheets.add(itemModel);
                                    }
                                    if (data_list.length() > 0) {
                                    }
                                }
                                // finishRefreshing runs before the empty check. For an empty
                                // result it enables load-more, which stopLoadMore then ends again.
                                finishRefreshing();    //取消
                                if (orderSheets.size() == 0) {
                                    stopLoadMore();  //不加载
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                }

                            }
                            //完成清关
                            if (responseName == MyNoHttpsAsync.CODE03) {
                                // A successful finish-customs reply updates the sheet whose id
                                // equals selectedId to status 3 in place, without reloading the
                                // list.
                                if(orderSheets.size()>0) {
                                    //更新数据状态
                                    for (int i = 0; i < orderSheets.size(); i++) {
                                        if (orderSheets.get(i).getId() == selectedId) {
                                            // Only the first row with that id is changed; the loop
                                            // stops there.
                                            orderSheets.get(i).setProcess_status(3);
                                            adapter.notifyItemChanged(i);
                                            break;
                                        }
                                    }
                                }
                            }

                            //客户已确认
                            if (responseName == MyNoHttpsAsync.CODE05) {
                                if(orderSheets.size()>0) {
                                    //更新数据状态
                                    for (int i = 0; i < orderSheets.size(); i++) {
                                        if (orderSheets.get(i).getId() == selectedId) {
                                            orderSheets.get(i).setProcess_status(2);
                                            adapter.notifyItemChanged(i);
                                            break;
                                        }
                                    }
                                }
                            }
                        } else if (code == 9999) {
                            // Stored user data is cleared before login opens, and this screen
                            // closes so going back doesn't return to it.
                            Application.getInstance().clearUserInfo();
                            Intent updateUserInfoIntent = new Intent(OrderSheetActivity.this, LoginActivity.class);
                            OrderSheetActivity.this.startActivity(updateUserInfoIntent);
                            OrderSheetActivity.this.finish();
                        } else {
                            // Load-more is ended so a failing server reply isn't requested again
                            // by scrolling.
                            stopLoadMore();
                            ViewMessage(getString(R.string.data_wenxintishi), msg);
                        }
                    }

                    // Stops the pull-refresh spinner for every parsed reply, including action
                    // replies and empty bodies.
                    swipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    if(Application.isDebug){
                        e.printStackTrace();
                    }
                    // Parse failures are logged by LogUtils.error with the exception message. The stack
                    // trace is printed only in debug builds.
                    LogUtils.error(e.getMessage());
                }
            }
        }

        @Override
        public void onFailed(int responseName, Response<String> response) {
            if (responseName == MyNoHttpsAsync.CODE01) {
                swipeRefreshLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
            }
            // A network-level failure also shows a short tip for 1000 ms, with its message from
            // web_connection_error.
            if (response.getException() instanceof NetworkError) {
                TipDialog.show(OrderSheetActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }

    public void ViewMessage(String title, String msg) {
        // Shows msg in a two-button dialog. Both button handlers do nothing but return false.
        MessageDialog.build(OrderSheetActivity.this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)//对话框风格
                .setTheme(DialogSettings.THEME.LIGHT)//主题颜色
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))//标题文本设置
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))//消息文本设置
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(msg).setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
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

                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 3 from a child screen reloads page 1. The list is not cleared here;
        // onSucceed clears it when the reply arrives, because the page is 1.
        if (resultCode == 3) {
            pageInfo.setPage(1);
            loadSheetList();
        }
    }

    /**
     * Closes the screen directly, without calling the superclass.
     */
    @Override
    public void onBackPressed() {
        //设定返回按键功能
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sheetBut0:
                break;
            case R.id.sheetBut1:
                break;
            case R.id.sheetBut3:
                break;
        }
    }

    //点击改变颜色
    public void get_response_id(View v) {
        // The tab's tag must be a numeric string. A missing or non-numeric tag makes the parse
        // throw. The value becomes the filter, and through loadSheetList it also picks the
        // operation menu entry.
        this.supplierResponse = Integer.parseInt(v.getTag().toString());
        // The chosen tab gets the underline drawable, and the other two get grey text (0xff666666)
        // and a light background (0xfff4f3f9). The resource is cleared before each color is set so
        // the drawable doesn't stay. The selected tab's own text color is left as it was.
        if (this.supplierResponse == 0) {
            sheetTab0.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            sheetTab1.setTextColor(0xff666666);
            sheetTab1.setBackgroundResource(0);
            sheetTab1.setBackgroundColor(0xfff4f3f9);
            sheetTab3.setTextColor(0xff666666);
            sheetTab3.setBackgroundResource(0);
            sheetTab3.setBackgroundColor(0xfff4f3f9);
        }
        if (this.supplierResponse == 1) {
            sheetTab1.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            sheetTab0.setTextColor(0xff666666);
            sheetTab0.setBackgroundResource(0);
            sheetTab0.setBackgroundColor(0xfff4f3f9);
            sheetTab3.setTextColor(0xff666666);
            sheetTab3.setBackgroundResource(0);
            sheetTab3.setBackgroundColor(0xfff4f3f9);
        }

        // Value 2 has no matching tab, so all three are reset and none is underlined.
        if (this.supplierResponse == 2) {
            sheetTab0.setTextColor(0xff666666);
            sheetTab0.setBackgroundResource(0);
            sheetTab0.setBackgroundColor(0xfff4f3f9);
            sheetTab1.setTextColor(0xff666666);
            sheetTab1.setBackgroundResource(0);
            sheetTab1.setBackgroundColor(0xfff4f3f9);
            sheetTab3.setTextColor(0xff666666);
            sheetTab3.setBackgroundResource(0);
            sheetTab3.setBackgroundColor(0xfff4f3f9);
        }
        if (this.supplierResponse == 3) {
            sheetTab3.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            sheetTab0.setTextColor(0xff666666);
            sheetTab0.setBackgroundResource(0);
            sheetTab0.setBackgroundColor(0xfff4f3f9);
            sheetTab1.setTextColor(0xff666666);
            sheetTab1.setBackgroundResource(0);
            sheetTab1.setBackgroundColor(0xfff4f3f9);
        }

        // Switching tabs resets to page 1 and empties the list right away, so the old tab's rows
        // aren't shown while the new ones load. Unlike reloadList, it leaves load-more enabled.
        pageInfo.setPage(1);
        orderSheets.clear();
        adapter.notifyDataSetChanged();
        loadSheetList();
    }
}
