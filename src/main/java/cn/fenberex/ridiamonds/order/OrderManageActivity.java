/*
 * Shows the user's orders in a paged list with pull-to-refresh, filtered by one of three states,
 * and lets the user complete, edit, cancel, inspect or batch-process them. requestOrderList posts
 * the page, page size and state to myorder/index. OrderListCallback turns each page into
 * SettingsItem rows in orders and sets each row's action flags from next_type, order_status and
 * the user's company, role and permissions, then updates the adapter. Row child taps and the
 * toolbar menu drive two batch modes, edit and cancel. The checked rows of a batch become a
 * comma-joined id list that goes to a follow-up screen or to a direct request. One callback class
 * handles list, complete and cancel responses, and several paths end by resetting the pager to
 * page 1 and reloading.
 */
package cn.fenberex.ridiamonds.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.goods.GoodsActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;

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

import app.adapter.OrderListAdapter;
import app.api.NetworkManager;
import app.common.constant.AppConfig;
import app.common.model.SettingsItem;
import app.log.RemoteLog;
import app.util.Counter;
import app.util.DecimalUtils;
import app.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderManageActivity extends UserBaseActivity implements View.OnClickListener {

    public MyGrayToolbar toolbar;
    public TextView YdtextView,YstextView,QxtextView;
    public TextView piliangGegnxinBut,piliangQuxiaoBut;
    public LinearLayout gexianLinearLayout,muenTopRow;
    public Button cancelBatchBut,batchBut,batchUpdateBut;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds only the order_list array of the most recent response; rows from all loaded pages
     * accumulate in orders instead.
     */
    public JSONArray orderArray;
    /**
     * Sent as the "state" request parameter. Only the tab handlers change it, to "reservation",
     * "complete" or "cancel"; the initial value matches the tab that initView underlines.
     */
    public String state = "reservation";
    public OrderListAdapter adapter;
    /**
     * Backing list shared with OrderListAdapter. Every handler indexes into it by adapter
     * position, so rows must be added or cleared only here and followed by a notify call.
     */
    public ArrayList<SettingsItem> orders = new ArrayList<>();
    /**
     * Mutually exclusive mode flags: isPiliangSign is the batch-edit mode entered through
     * piliangGegnxinBut, and isPiliangQuxiao is the batch-cancel mode entered through
     * piliangQuxiaoBut. onSucceed copies them onto every parsed row, so pages loaded while a mode
     * is active join that mode.
     */
    public boolean isPiliangSign = false,isPiliangQuxiao = false;
    /**
     * Its count is sent as "page" and its max as "page_size". Page 1 means "replace the list"; any
     * higher count appends.
     */
    public Counter pager = new Counter();
    /**
     * selectSn, selectId and selectTypeId hold the with_order_sn, reservation id and user address
     * id of the reference row in a batch selection. Rows that do not match it get zhedangceng set.
     * Empty or zero values mean there is no selection, and a page-1 response resets them to that.
     */
    public String selectSn ="";
    /**
     * selectOrderId is the order waiting on a confirm dialog; the dialog's OK handler reads it
     * when pressed, not when the dialog was built.
     */
    public int selectId = 0,selectTypeId=0,selectOrderId = 0;
    /**
     * Rebuilt from the checked rows each time a batch button is pressed, then handed to
     * handleBatchEdit or handleBatchCancel from the dialog's OK handler.
     */
    public ArrayList<Integer> orderIds = new ArrayList<>();
    /**
     * Comma-joined form of orderIds, built by the batch handlers and sent as "order_ids".
     */
    public String orderIdStr = "";

    /**
     * Binds the views, wires the listeners and sends the first page request. The toolbar's right
     * title stays hidden until a response shows at least one row that can take part in a batch.
     */
    public void initView() {
        toolbar = (MyGrayToolbar) findViewById(R.id.toolbar_normal);
        toolbar.setRightTitle(getString(R.string.piliang_title));
        toolbar.setRightTitleVisibility(false);
        // The right title acts only as a toggle for the batch menu row; onSucceed hides that row
        // again on every page-1 response.
        toolbar.setRightTextOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (muenTopRow.getVisibility() == View.VISIBLE) {
                    muenTopRow.setVisibility(View.GONE);
                } else {
                    muenTopRow.setVisibility(View.VISIBLE);
                }
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        gexianLinearLayout = (LinearLayout) findViewById(R.id.gexianLinearLayout);
        muenTopRow = (LinearLayout) findViewById(R.id.muenTopRow);
        piliangGegnxinBut  = (TextView) findViewById(R.id.piliangGegnxinBut);
        piliangGegnxinBut.setOnClickListener(this);
        cancelBatchBut =(Button) findViewById(R.id.cancelBatchBut);
        cancelBatchBut.setOnClickListener(this);
        piliangQuxiaoBut  = (TextView) findViewById(R.id.piliangQuxiaoBut);
        piliangQuxiaoBut.setOnClickListener(this);

        // Company 1, the full permission flag or the order_manage_filling action lets the user see
        // the batch-edit menu entry and its divider from the start. onSucceed can still change
        // both later, based on the loaded rows.
        if (Application.getInstance().getCompanyId() == 1 || Application.getInstance().getPermissionFlag() == AppConfig.FULL_PERMISSION_FLAG
                || Application.getInstance().hasUserAction("order_manage_filling")) {
            piliangGegnxinBut.setVisibility(View.VISIBLE);
            gexianLinearLayout.setVisibility(View.VISIBLE);
        } else {
            piliangGegnxinBut.setVisibility(View.GONE);
            gexianLinearLayout.setVisibility(View.GONE);
        }

        batchBut =(Button) findViewById(R.id.batchBut);
        batchBut.setOnClickListener(this);
        batchUpdateBut =(Button) findViewById(R.id.batchUpdateBut);
        batchUpdateBut.setOnClickListener(this);
        YdtextView = (TextView) findViewById(R.id.YdtextView);
        YstextView = (TextView) findViewById(R.id.YstextView);
        QxtextView = (TextView) findViewById(R.id.QxtextView);

        // The underline drawable marks the active tab. The reservation tab starts selected to
        // match the initial state field.
        YstextView.setBackgroundResource(0);
        QxtextView.setBackgroundResource(0);
        YdtextView.setBackgroundResource(R.drawable.hs_xiahuaxian);
        swipeRefreshLayout = findViewById(R.id.swipeLayout);
        recyclerView = findViewById(R.id.listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(OrderManageActivity.this));
        // initAdapter must run before initSwipeRefresh and initLoadMore, because both use the
        // adapter it creates. Any exception from this setup is only printed, so the list can stay
        // empty with no message.
        try {
            initAdapter();
            initData();
            initSwipeRefresh();
            initLoadMore();
            pager.setCount(1);
            requestOrderList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化上拉加载更多
    public final void initLoadMore() {
        // Incrementing before the request means requestOrderList sends the next page number. If
        // that request fails, onFailed lowers the count again so the next attempt asks for the
        // same page.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pager.increment();
                loadNextPage();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // With this off, a first page that does not fill the screen does not trigger an automatic
        // load-more.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    //下拉刷新
    public final void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(0xfa, 0xc8, 0x32));
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Each pull request passes through refreshOrderList, which switches
                        // load-more off until updateListState decides whether more pages exist.
                        refreshOrderList();
                    }
                });
    }

    public final void initAdapter() {
        adapter = new OrderListAdapter(this, orders);
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);

        //设置点击事件
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View view, int position) {
                try {
                    if (!adapter.getLoadMoreModule().isLoading() && orders.size() > 0) {
                        SettingsItem item = orders.get(position);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Only these six child views reach the listener below, and it tells them apart by view id.
        adapter.addChildClickViewIds(R.id.order_click_wc);
        adapter.addChildClickViewIds(R.id.order_click_zt);
        adapter.addChildClickViewIds(R.id.order_click_qx);
        adapter.addChildClickViewIds(R.id.order_click_ck);
        adapter.addChildClickViewIds(R.id.order_goods_img);
        adapter.addChildClickViewIds(R.id.checkboxImageView);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> quickAdapter, View view, int position) {

                // Rows with is_allows_operation 0 block every child action except viewing the
                // order sheet and the goods image, and this includes the checkbox. The dialog
                // shows the row's allows_operation_hint. Its OK button only returns, and its
                // cancel button opens the edit-state screen.
                if ((view.getId() != R.id.order_click_ck && view.getId() != R.id.order_goods_img) && orders.get(position).getIsAllowsOperation() == 0) {
                    MessageDialog.build(OrderManageActivity.this)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setTitle(OrderManageActivity.this.getString(R.string.data_wenxintishi))
                            .setMessage(orders.get(position).getAllowsOperationHint())
                            .setOkButton(OrderManageActivity.this.getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    return false;
                                }
                            })
                            .setCancelButton(OrderManageActivity.this.getString(R.string.niminggoumai), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    // mandatory_is_niming 1 is the only difference from
                                    // openEditState's launch. The request code is 401, so
                                    // onActivityResult reloads only when the screen returns result
                                    // code 400 with status "ok".
                                    Intent intent = new Intent(OrderManageActivity.this, OrderEditStateActivity.class);
                                    intent.putExtra("order_id",orders.get(position).getOrderId());
                                    intent.putExtra("mandatory_is_niming",1);
                                    startActivityForResult(intent, 401);
                                    return false;
                                }
                            })
                            .show();
                }else {
                    // Checkbox taps toggle the row and then recompute every row's zhedangceng
                    // flag. The cancel-mode block and the edit-mode block below are separate if
                    // statements that run after the toggle, so they see the row's new checked
                    // state.
                    if (view.getId() == R.id.checkboxImageView) {
                        // Batch-cancel toggle, taken only for rows with clickQx. Before toggling,
                        // it records the reference row in the select fields: the first row that is
                        // both batch-edit and checked.
                        if (orders.get(position).getPiliangQuxiao() && orders.get(position).getClickQx()) {
                            SettingsItem orderItem = new SettingsItem();
                            for (int i = 0; i < orders.size(); i++) {
                                if (orders.get(i).getPiliangSign() && orders.get(i).getChecked()) {
                                    orderItem = orders.get(i);
                                    break;
                                }
                            }
                            // When the search finds nothing, the reference keeps order id 0. If
                            // the tapped row is about to be checked, it becomes the reference
                            // instead.
                            if(orderItem.getOrderId() == 0 && !orders.get(position).getChecked()){
                                orderItem = orders.get(position);
                            }
                            String summary = orderItem.getWithOrderSn();
                            selectSn = summary;
                            int orderId = orderItem.getReservationId();
                            selectId = orderId;
                            int userAddressId = orderItem.getUserAddressId();
                            selectTypeId = userAddressId;

                           // Checking a row shows batchBut. Unchecking never hides it; batchBut's
                           // handler reports an empty selection instead.
                           if(orders.get(position).getChecked()){ //false
                               orders.get(position).setChecked(false);
                           }else{//true
                               batchBut.setVisibility(View.VISIBLE);
                               orders.get(position).setChecked(true);
                           }
                            adapter.notifyItemChanged(position);
                        } else if (orders.get(position).getPiliangSign() && orders.get(position).getClickZt()) {
                           if(orders.get(position).getChecked()){//false
                               orders.get(position).setChecked(false);
                           }else{//true
                               boolean quanxianBoolean = false;
                               if (Application.getInstance().getCompanyId() == 1 || Application.getInstance().hasUserAction("order_manage_filling")) {
                                   quanxianBoolean = true;
                               } else {
                                   int companyId = Application.getInstance().getCompanyId();
                                   // Here the privileged case covers company 1 and
                                   // order_manage_filling only. Otherwise the row passes only when
                                   // all of these hold: the user's company is positive and differs
                                   // from goods_com_id, the role is AGENT_ROLE_ID, the user has
                                   // show_agent_cost_price and lacks the full permission flag, and
                                   // either the company equals agents_com_id or one of
                                   // agent_com_id and agents_com_id is 1 with shengfen_id equal to
                                   // HOME_PROVINCE_ID.
                                   if (orders.get(position).getGoodsComId() == companyId || companyId <= 0 || Application.getInstance().getRoleId() != AppConfig.AGENT_ROLE_ID
                                           || (companyId != orders.get(position).getAgentsComId() &&
                                           (orders.get(position).getGoodsComId() == companyId || (orders.get(position).getAgentComId() != 1
                                                   && orders.get(position).getAgentsComId() != 1)
                                           || orders.get(position).getShengfenId() != AppConfig.HOME_PROVINCE_ID))
                                           || !Application.getInstance().hasUserAction("show_agent_cost_price")
                                           || Application.getInstance().getPermissionFlag() == AppConfig.FULL_PERMISSION_FLAG) {
                                       quanxianBoolean = false;
                                   } else {
                                       quanxianBoolean = true;
                                   }
                               }
                               if(quanxianBoolean) {
                                   batchUpdateBut.setVisibility(View.VISIBLE);
                               }
                               orders.get(position).setChecked(true);
                           }
                            adapter.notifyItemChanged(position);
                        }
                        // Runs for any checkbox tap on a batch-cancel row, even one without
                        // clickQx that the toggle above skipped. The reference row is searched for
                        // again before the flags are recomputed.
                        if (orders.get(position).getPiliangQuxiao()) {
                            SettingsItem orderItem = new SettingsItem();
                            for (int i = 0; i < orders.size(); i++) {
                                if (orders.get(i).getPiliangSign() && orders.get(i).getChecked()) {
                                    orderItem = orders.get(i);
                                    break;
                                }
                            }
                            // Rows without clickQx always get zhedangceng true. Rows with clickQx
                            // get false when there is no reference. When there is one, only rows
                            // whose reservation id equals selectId get false. For example, with
                            // selectId 7, clickQx rows with reservation 7 stay false and all the
                            // others become true.
                            for (int i = 0; i < orders.size(); i++) {
                                if(orders.get(i).getClickQx()) {
                                    if (orderItem.getOrderId() > 0) {
                                        if (selectId == (orders.get(i)).getReservationId()) {
                                            orders.get(i).setZhedangceng(false);
                                        } else {
                                            orders.get(i).setZhedangceng(true);
                                        }
                                    } else {
                                        orders.get(i).setZhedangceng(false);
                                    }
                                }else{
                                    orders.get(i).setZhedangceng(true);
                                }
                            }
                            refreshAdapter();
                        }
                        // Batch-edit recompute. After the toggle, a missing reference together
                        // with an unchecked tapped row means no edit row is checked any more.
                        if (orders.get(position).getPiliangSign()) {
                            SettingsItem orderItem = new SettingsItem();
                            for (int i = 0; i < orders.size(); i++) {
                                if (orders.get(i).getPiliangSign() && orders.get(i).getChecked()) {
                                    orderItem = orders.get(i);
                                    break;
                                }
                            }
                            // The selection is cleared, and rows go back to the mode's base state:
                            // false for rows without clickQx, and for rows with clickQx false only
                            // if they also have clickZt.
                            if(orderItem.getOrderId() == 0 && !orders.get(position).getChecked()){
                                orderItem = orders.get(position);

                                selectSn = "";
                                selectId = 0;
                                selectTypeId = 0;
                                for (int i = 0; i < orders.size(); i++) {
                                    if(!orders.get(i).getClickQx()) {
                                        orders.get(i).setZhedangceng(false);
                                    }else{
                                        if(orders.get(i).getClickZt()) {
                                            orders.get(i).setZhedangceng(false);
                                        }else{
                                            orders.get(i).setZhedangceng(true);
                                        }
                                    }
                                }
                                refreshAdapter();
                            }else{
                                // The first checked edit row becomes the reference. Its
                                // with_order_sn, reservation id and address id decide which other
                                // rows stay selectable.
                                String summary = orderItem.getWithOrderSn();
                                selectSn = summary;
                                int orderId = orderItem.getReservationId();
                                selectId = orderId;
                                int userAddressId = orderItem.getUserAddressId();
                                selectTypeId = userAddressId;
                                // Only a with_order_sn other than "0" and of at least 10
                                // characters enables matching. A row then stays false if it shares
                                // that sn and the reservation id, or shares the address and the
                                // reservation id. For example, a reference with reservation 4 and
                                // address 9 keeps a row with reservation 4 and address 9 false
                                // even when its sn differs.
                                if (!orderItem.getWithOrderSn().equals("0") && orderItem.getWithOrderSn().length() >= 10) {
                                    for (int i = 0; i < orders.size(); i++) {
                                        if ((orderItem.getWithOrderSn().length() > 1 && orderItem.getWithOrderSn().equals((orders.get(i)).getWithOrderSn())
                                                && selectId == (orders.get(i)).getReservationId()) ||
                                                (selectTypeId == (orders.get(i)).getUserAddressId() && selectId == (orders.get(i)).getReservationId())) {
                                            orders.get(i).setZhedangceng(false);
                                        } else {
                                            orders.get(i).setZhedangceng(true);
                                        }
                                    }
                                }else{
                                    // With a short or "0" sn, every batch-edit row gets
                                    // zhedangceng true, the checked reference included.
                                    for (int i = 0; i < orders.size(); i++) {
                                        if(orders.get(i).getPiliangSign()){
                                            orders.get(i).setZhedangceng(true);
                                        }
                                    }
                                }
                                refreshAdapter();
                            }
                        }
                    }
                    // confirmCompleteOrder chooses between the full completion screen and a
                    // confirm dialog based on the user's permissions.
                    if (view.getId() == R.id.order_click_wc) {

                        if (orders.size() > 0) {
                            SettingsItem orderItem = orders.get(position);

                            // goods_com_id
                            // decides in requestCompleteOrder whether completion is sent directly
                            // or opens the simple completion screen.
                            int orderId = orderItem.getOrderId();
                            int goodsComId = orderItem.getGoodsComId();
                            double goodsWeight = orderItem.getGoodsWeight();
                            int goodsNumber = orderItem.getGoodsNumber();
                            confirmCompleteOrder(orderId, goodsComId, goodsWeight,goodsNumber);
                        }
                    }

                    // Opens the edit-state screen with mandatory_is_niming 0 and request code 401.
                    if (view.getId() == R.id.order_click_zt) {
                        if (orders.size() > 0) {
                            SettingsItem orderItem = orders.get(position);
                            int orderId = orderItem.getOrderId();
                            openEditState(orderId);
                        }
                    }

                    //取消
                    if (view.getId() == R.id.order_click_qx) {
                        // A locked order (is_lock_cancel) shows lock_cancel_hint
                        // instead of opening any cancel flow.
                        if (orders.get(position).getIsLockCancel() > 0) {
                            showMessage("", orders.get(position).getLockCancelHint());
                        } else {
                            if (orders.size() > 0) {
                                SettingsItem orderItem = orders.get(position);
                                int orderId;
                                // Privileged users go to the cancel screen. A request code equal
                                // to OrderCancelActivity.RESULT_CODE makes onActivityResult reload
                                // when that screen returns status "ok".
                                if (Application.getInstance().getCompanyId() == 1 || Application.getInstance().getPermissionFlag() == AppConfig.FULL_PERMISSION_FLAG || Application.getInstance().hasUserAction("order_manage_filling")) {
                                    orderId = orderItem.getOrderId();
                                    openCancelOrder(orderId);
                                } else {
                                    if(Application.getInstance().getCompanyId() == 1 || Application.getInstance().hasUserAction("order_manage_filling")){
                                        orderId = orderItem.getOrderId();
                                        openCancelOrder(orderId);
                                    }else{
                                        int companyId = Application.getInstance().getCompanyId();
                                        // Users who fail the permission test from the checkbox
                                        // branch get a confirm dialog and a direct
                                        // simpler_cancel_order request. Users who pass it get the
                                        // cancel screen instead.
                                        if (orderItem.getGoodsComId() == companyId || companyId <= 0 || Application.getInstance().getRoleId() != AppConfig.AGENT_ROLE_ID
                                                || (companyId != orderItem.getAgentsComId() &&
                                                (orderItem.getGoodsComId() == companyId || (orderItem.getAgentComId() != 1
                                                        && orderItem.getAgentsComId() != 1)
                                                || orderItem.getShengfenId() != AppConfig.HOME_PROVINCE_ID))
                                                || !Application.getInstance().hasUserAction("show_agent_cost_price")
                                                || Application.getInstance().getPermissionFlag() == AppConfig.FULL_PERMISSION_FLAG) {
                                            orderId = orderItem.getOrderId();
                                            confirmCancelOrder(orderId);
                                        }else{
                                            orderId = orderItem.getOrderId();
                                            openCancelOrder(orderId);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (view.getId() == R.id.order_goods_img) {
                        if (orders.size() > 0) {
                            SettingsItem orderItem = orders.get(position);

                            // openGoodsDetail ignores goods ids of 0 or less.
                            int goodsId = orderItem.getGoodsId();
                            openGoodsDetail(goodsId);
                        }
                    }
                    // The sheet screen is started without a request code, so returning from it
                    // does not reload the list.
                    if (view.getId() == R.id.order_click_ck) {
                        Intent intent = new Intent(OrderManageActivity.this, OrderSheetViewActivity.class);
                        intent.putExtra("order_id", orders.get(position).getOrderId());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * The three tab handlers differ only in the state value and the underlined tab. Each keeps the
     * current batch mode and reloads page 1 of the new state.
     */
    public void clickchushou(View view) {
        state = "complete";
        YdtextView.setBackgroundResource(0);
        QxtextView.setBackgroundResource(0);
        YstextView.setBackgroundResource(R.drawable.hs_xiahuaxian);
        resetBatchViewAndReload();
    }

    public void clickisyuding(View view) {
        state = "reservation";
        YstextView.setBackgroundResource(0);
        QxtextView.setBackgroundResource(0);
        YdtextView.setBackgroundResource(R.drawable.hs_xiahuaxian);
        resetBatchViewAndReload();
    }

    public void clickquxiao(View view) {
        state = "cancel";
        YdtextView.setBackgroundResource(0);
        YstextView.setBackgroundResource(0);
        QxtextView.setBackgroundResource(R.drawable.hs_xiahuaxian);
        resetBatchViewAndReload();
    }

    public final void initData() {

    }

    //下拉刷新
    public final void refreshOrderList() {
        // Load-more is switched off so it cannot fire while page 1 is being fetched.
        // updateListState switches it back on only when the loaded row count is a whole number of
        // pages.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pager.setCount(1);
        requestOrderList();
    }

    /**
     * 停止刷新并显示没有更多数据
     */
    public final void stopRefreshing() {
        // Marks the list as having no more data, so load-more stays off until updateListState
        // enables it again.
        swipeRefreshLayout.setRefreshing(false);
        adapter.getLoadMoreModule().loadMoreEnd();
    }

    //上拉加载
    public final void loadNextPage() {
        reloadOrderList();
    }

    /**
     * Every list request uses what code12, so OrderListCallback can tell it apart from the
     * complete (code13) and cancel (code14) responses that share the callback class.
     */
    public final void requestOrderList() {
        HashMap<String,Object>postParams=new HashMap<>();
        postParams.put("page",pager.getCount());
        postParams.put("page_size",pager.getMax());
        postParams.put("state",state);
        requestNetworkOnly(NetworkManager.code12, "myorder/index",postParams, new OrderListCallback());
    }

    /**
     * Restores the batch buttons from the mode flags, because a page-1 response hides them only
     * when neither mode is active. It then reloads from page 1.
     */
    public void resetBatchViewAndReload() {
        if (isPiliangSign) {
            batchUpdateBut.setVisibility(View.VISIBLE);
        } else {
            batchUpdateBut.setVisibility(View.GONE);
        }
        if (isPiliangQuxiao) {
            batchBut.setVisibility(View.VISIBLE);
        } else {
            batchBut.setVisibility(View.GONE);
        }

        if (isPiliangSign || isPiliangQuxiao) {
            cancelBatchBut.setVisibility(View.VISIBLE);
        } else {
            cancelBatchBut.setVisibility(View.GONE);
        }
        pager.setCount(1);
        requestOrderList();
    }

    public final void updateListState() {
        swipeRefreshLayout.setRefreshing(false);
        // A count that divides evenly by the page size suggests another page may follow. For
        // example, with a page size of 20, 40 rows keep load-more enabled and 35 end it. Zero rows
        // also divide evenly; the empty-list path in onSucceed then calls stopRefreshing to end
        // load-more.
        if ((orders.size() % pager.getMax()) == 0) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }

        adapter.notifyDataSetChanged();
    }

    public final void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    public final void reloadOrderList() {
        requestOrderList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after the cancel screen (matched by request code) or any screen returning result
        // code 400, but only if the returned status is "ok". Screens started with 401 reload only
        // through the 400 result code.
        if ((requestCode == OrderCancelActivity.RESULT_CODE || resultCode == 400) && data != null) {
            String receiveMessage = data.getStringExtra("status");
            if (receiveMessage != null && receiveMessage.equals("ok")) {
                resetBatchViewAndReload();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Handles the four batch buttons. The submit buttons collect ids from the checked rows of
        // their own mode, and the menu entries switch modes and reset every row's flags.
        switch (view.getId()) {
            case R.id.batchUpdateBut:
                // Checked rows in batch-edit state supply the order ids.
                orderIds.clear();
                if (orders.size() > 0) {
                    for (int i = 0; i < orders.size(); i++) {
                        if(orders.get(i).getPiliangSign() && orders.get(i).getChecked()){
                            orderIds.add(orders.get(i).getOrderId());
                        }
                    }
                }
                // A batch with no checked edit rows stops here, before any confirm dialog, so
                // handleBatchEdit never receives an empty list from this path.
                if (orderIds.size() == 0) {
                    showMessage("", getString(R.string.pls_select_plitemgx));
                    return;
                }

                MessageDialog.build(OrderManageActivity.this)
                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                        .setTheme(DialogSettings.THEME.LIGHT)
                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setTitle(getString(R.string.data_wenxintishi))
                        .setMessage(getString(R.string.queding_ok_plitemgx))
                        .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                // Passes the orderIds field itself, so the ids are those collected
                                // when the button was pressed, unless another batch press rebuilt
                                // the list in between.
                                handleBatchEdit(orderIds);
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
                break;
            case R.id.cancelBatchBut:
                // Leaves both batch modes: it hides the batch buttons and menu row, clears the
                // selection and unchecks and clears the flags of every loaded row.
                isPiliangSign = false;
                isPiliangQuxiao = false;
                cancelBatchBut.setVisibility(View.GONE);
                batchBut.setVisibility(View.GONE);
                batchUpdateBut.setVisibility(View.GONE);
                muenTopRow.setVisibility(View.GONE);
                selectSn = "";
                selectId = 0;
                selectTypeId = 0;
                if (orders.size() > 0) {
                    for (int i = 0; i < orders.size(); i++) {
                        orders.get(i).setChecked(false);
                        orders.get(i).setPiliangQuxiao(false);
                        orders.get(i).setPiliangSign(false);
                        orders.get(i).setZhedangceng(false);
                    }
                    refreshAdapter();
                }
                break;
            // Batch-cancel submit. It collects the ids of checked cancel-mode rows, and an empty
            // selection shows a prompt instead of the confirm dialog.
            case R.id.batchBut:
                orderIds.clear();
                if (orders.size() > 0) {
                    for (int i = 0; i < orders.size(); i++) {
                        if(orders.get(i).getPiliangQuxiao() &&  orders.get(i).getChecked()){
                            orderIds.add(orders.get(i).getOrderId());
                        }
                    }
                }
                if (orderIds.size() == 0) {
                    showMessage("", getString(R.string.pls_select_plitem));
                    return;
                }

                MessageDialog.build(OrderManageActivity.this)
                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                        .setTheme(DialogSettings.THEME.LIGHT)
                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setTitle(getString(R.string.data_wenxintishi))
                        .setMessage(getString(R.string.queding_ok_plitem))
                        .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                handleBatchCancel(orderIds);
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
                break;
            // Enters batch-edit mode. It sets the flags and buttons first, then checks whether any
            // loaded row can be batch-edited by this user.
            case R.id.piliangGegnxinBut:
                muenTopRow.setVisibility(View.GONE);
                cancelBatchBut.setVisibility(View.VISIBLE);
                batchUpdateBut.setVisibility(View.VISIBLE);
                batchBut.setVisibility(View.GONE);
                isPiliangQuxiao = false;
                isPiliangSign = true;

                // Set when at least one row with clickZt passes the permission test used in the
                // checkbox branch, with company 1 and order_manage_filling counting as a pass.
                boolean hasOtherCompanyOrder = false;
                if (orders.size() > 0) {
                    for (int i = 0; i < orders.size(); i++) {
                        if (orders.get(i).getClickZt()) {
                            boolean quanxianBoolean = false;
                            if (Application.getInstance().getCompanyId() == 1 || Application.getInstance().hasUserAction("order_manage_filling")) {
                                quanxianBoolean = true;
                            } else {
                                int companyId = Application.getInstance().getCompanyId();
                                if (orders.get(i).getGoodsComId() == companyId || companyId <= 0 || Application.getInstance().getRoleId() != AppConfig.AGENT_ROLE_ID
                                        || (companyId != orders.get(i).getAgentsComId() &&
                                        (orders.get(i).getGoodsComId() == companyId || (orders.get(i).getAgentComId() != 1 && orders.get(i).getAgentsComId() != 1)
                                        || orders.get(i).getShengfenId() != AppConfig.HOME_PROVINCE_ID))
                                        || !Application.getInstance().hasUserAction("show_agent_cost_price")
                                        || Application.getInstance().getPermissionFlag() == AppConfig.FULL_PERMISSION_FLAG) {
                                    quanxianBoolean = false;
                                } else {
                                    quanxianBoolean = true;
                                }
                            }

                            if(quanxianBoolean) {
                                hasOtherCompanyOrder = true;
                            }
                        }
                    }
                }

                // Unprivileged users with no qualifying row lose batchUpdateBut. The mode flag and
                // cancelBatchBut stay set, but the rows are left unmarked.
                if (Application.getInstance().getCompanyId() != 1 && Application.getInstance().getPermissionFlag() != AppConfig.FULL_PERMISSION_FLAG
                && !Application.getInstance().hasUserAction("order_manage_filling") && !hasOtherCompanyOrder) {
                    batchUpdateBut.setVisibility(View.GONE);
                    break;
                }

                // Every row is unchecked and moved into edit mode. Only clickZt rows keep
                // zhedangceng false.
                if (orders.size() > 0) {
                    for (int i = 0; i < orders.size(); i++) {
                        (orders.get(i)).setChecked(false);
                        (orders.get(i)).setPiliangSign(true);
                        (orders.get(i)).setPiliangQuxiao(false);
                        if((orders.get(i)).getClickZt()){
                            (orders.get(i)).setZhedangceng(false);
                        }else{
                            (orders.get(i)).setZhedangceng(true);
                        }
                    }
                }
                refreshAdapter();
                break;
            // Enters batch-cancel mode. Every row is unchecked and only clickQx rows keep
            // zhedangceng false; no permission check applies here.
            case R.id.piliangQuxiaoBut:
                muenTopRow.setVisibility(View.GONE);
                cancelBatchBut.setVisibility(View.VISIBLE);
                batchBut.setVisibility(View.VISIBLE);
                batchUpdateBut.setVisibility(View.GONE);
                isPiliangSign = false;
                isPiliangQuxiao = true;
                if (orders.size() > 0) {
                    for (int i = 0; i < orders.size(); i++) {
                        (orders.get(i)).setChecked(false);
                        (orders.get(i)).setPiliangQuxiao(true);
                        (orders.get(i)).setPiliangSign(false);
                        if((orders.get(i)).getClickQx()){
                            (orders.get(i)).setZhedangceng(false);
                        }else{
                            (orders.get(i)).setZhedangceng(true);
                        }
                    }
                }

                refreshAdapter();
            break;
            default:
                break;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manage);
        StatusBarHelper.setLightStatusBar(this);
        // Sets the shared currentPage value to the literal "IndexActivity".
        Application.getInstance().currentPage = "IndexActivity";
        initView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared by list, complete and cancel requests. A new instance is made per request and each
     * callback branches on the what code. The list state it changes is the activity's fields.
     */
    public class OrderListCallback implements OnResponseListener<String> {
        @Override
        public void onStart(int what) {
            // Shows a wait dialog for every request that uses this callback, not only list loads.
            WaitDialog.show(OrderManageActivity.this, getString(R.string.data_is_yichang));
        }
        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }
        @Override
        public void onSucceed(int what, Response<String> response) {
            if (what == NetworkManager.code12) {
                // For page 1 the old rows are dropped before the HTTP status is checked. A non-200
                // response therefore empties the data behind the adapter without notifying it.
                int currentPage = pager.getCount();
                if(currentPage == 1) {
                    orders.clear();
                }
            }
            int responseCode = response.responseCode();
            if (responseCode == 200) {
                String resultJson = response.get();
                try {
                    if (resultJson != null && resultJson.length() > 0) {
                        JSONObject responseObj = new JSONObject(resultJson);
                        // The body's own code decides the outcome: 200 means success, 9999 forces
                        // a logout, and any other value shows the server's msg.
                        int code = responseObj.getInt("code");
                        String message = responseObj.getString("msg");
                        if (Application.debugLog)
                            System.out.println(resultJson);
                        if (code == 200) {
                            /**
                             * 获取订单列表
                             */
                            if (what == NetworkManager.code12) {
                                int currentPage = pager.getCount();
                                // A page-1 response starts a new list. It closes the batch menu
                                // row, hides the batch buttons unless a mode is active, and clears
                                // the selection. Because of this, a stored selection only affects
                                // rows on later pages.
                                if(currentPage == 1){
                                    orders.clear();
                                    muenTopRow.setVisibility(View.GONE);
                                    if ((!isPiliangQuxiao) && (!isPiliangSign)){
                                        cancelBatchBut.setVisibility(View.GONE);
                                        batchBut.setVisibility(View.GONE);
                                        batchUpdateBut.setVisibility(View.GONE);
                                    }
                                    selectSn = "";
                                    selectTypeId = 0;
                                    selectId = 0;
                                }

                                JSONObject dataObj = responseObj.getJSONObject("data");
                                orderArray = dataObj.getJSONArray("order_list");
                                if (orderArray.length() > 0) {
                                    // getInt and getString throw on a missing key. The catch at
                                    // the end of onSucceed then stops the whole response, leaving
                                    // any rows added so far in orders without an adapter update.
                                    for (int i = 0; i < orderArray.length(); i++) {
                                        //遍历 jsonarray 数组，把每一个对象转成 json 对象
                                        JSONObject orderObj = orderArray.getJSONObject(i);
                                        SettingsItem item = new SettingsItem();
                                        item.setReservationId(orderObj.getInt("reservation_id"));
                                        item.setUserAddressId(orderObj.getInt("user_address_id"));
                                        item.setIsAllowsOperation(orderObj.getInt("is_allows_operation"));
                                        item.setAllowsOperationHint(orderObj.getString("allows_operation_hint"));
                                        item.setIsLockCancel(orderObj.getInt("is_lock_cancel"));
                                        item.setLockCancelHint(orderObj.getString("lock_cancel_hint"));
                                        item.setAuditHint(orderObj.getString("audit_hint"));
                                        item.setOrderHint(orderObj.getString("order_hint"));
                                        item.setWithOrderSn(orderObj.getString("with_order_sn"));
                                        item.setOrderSnText(getString(R.string.order_number_sn) + "：" + orderObj.getString("order_sn"));
                                        item.setMobileOrderStatus(orderObj.getString("mobile_order_status"));
                                        item.setGoodsInfo(orderObj.getString("goods_info"));
                                        item.setGoodsThumb(orderObj.getString("goods_thumb"));
                                        item.setGoodsId(orderObj.getInt("goods_id"));
                                        item.setGoodsNumber(orderObj.getInt("goods_number"));
                                        item.setGoodsWeight(DecimalUtils.roundToThreeDecimalsFromString(orderObj.getString("goods_weight")));
                                        item.setOrderId(orderObj.getInt("order_id"));
                                        item.setGoodsComId(orderObj.getInt("goods_com_id"));
                                        item.setGuojiaId(orderObj.getInt("guojia_id"));
                                        item.setShengfenId(orderObj.getInt("shengfen_id"));
                                        item.setAgentsComId(orderObj.getInt("agents_com_id"));

                                        // With no stored selection every new row is shown.
                                        // Otherwise a row stays shown only if it matches the
                                        // selected with_order_sn and reservation, or the selected
                                        // address and reservation. Even a match is hidden unless
                                        // the sn is "0" and the row is already checked. This
                                        // result is recomputed in the pass after the loop.
                                        if(selectSn.isEmpty() && selectId<=0) {
                                            item.setZhedangceng(false);
                                        }else{
                                            if(((selectSn.length()> 1 && selectSn.equals(item.getWithOrderSn()) && selectId == item.getReservationId())) ||
                                                    (selectTypeId == item.getUserAddressId() && selectId == item.getReservationId())){
                                                if(selectSn.equals("0") &&item.getChecked()){
                                                    item.setZhedangceng(false);
                                                }else{
                                                    item.setZhedangceng(true);
                                                }
                                            }else{
                                                item.setZhedangceng(true);
                                            }
                                        }
                                        // Rows take the current mode flags, so a page loaded
                                        // during batch mode shows its checkboxes right away.
                                        item.setPiliangSign(isPiliangSign);

                                        item.setPiliangQuxiao(isPiliangQuxiao);

                                        if(currentPage == 1) {
                                            (item).setChecked(false);
                                        }

                                        // agent_com_id is read after the permission-independent
                                        // fields because the permission test below reads agentComId
                                        // through item.getAgentComId().
                                        item.setAgentComId(orderObj.getInt("agent_com_id"));
                                        String orderQueryType = orderObj.getString("order_status") + "_" + orderObj.getString("next_type") + "_" + orderObj.getString("lower_yd_id") + "_" + orderObj.getString("order_id") + "_" + orderObj.getString("invoice_no");

                                        // Users of company 1, with the full permission flag, or
                                        // with order_manage_filling get the standard rules.
                                        // next_type 1 sets clickWc. The compound test
                                        // sets clickZt, which makes it eligible for batch edit.
                                        // next_type 3 sets clickQx, which makes it eligible for
                                        // batch cancel. All three require order_status other than
                                        // 2 and 5.
                                        if (Application.getInstance().getCompanyId() == 1 || Application.getInstance().getPermissionFlag() == AppConfig.FULL_PERMISSION_FLAG || Application.getInstance().hasUserAction("order_manage_filling")) {
                                            if (orderObj.getInt("next_type") == 1 && orderObj.getInt("order_status") != 2 && orderObj.getInt("order_status") != 5) {
                                                item.setClickWc(true);
                                            } else {
                                                item.setClickWc(false);
                                            }

                                            // clickZt is set when next_type is 1 with a
                                            // lower_yd_id, or next_type is 2 with an invoice_no,
                                            // or next_type is not 1, 4, 5 or 6 but has a
                                            // lower_yd_id. In every case order_status must not be
                                            // 2 or 5.
                                            if((Integer.valueOf(orderObj.getInt("next_type")) == 1 &&
                                                    orderObj.getString("lower_yd_id").length() > 0) ||
                                                    (((Integer.valueOf(orderObj.getInt("next_type")) == 2 &&
                                                            orderObj.getString("invoice_no").length() > 0) ||
                                                    (Integer.valueOf(orderObj.getInt("next_type")) != 6 &&
                                                            Integer.valueOf(orderObj.getInt("next_type")) != 5 &&
                                                            Integer.valueOf(orderObj.getInt("next_type")) != 4 &&
                                                            Integer.valueOf(orderObj.getInt("next_type")) != 1 &&

                                                            orderObj.getString("lower_yd_id").length() > 0))
                                                    && orderObj.getInt("order_status") != 2 && orderObj.getInt("order_status") != 5)
                                            ){
                                                item.setClickZt(true);
                                            }

                                            if (orderObj.getInt("next_type") == 3 && orderObj.getInt("order_status") != 2 && orderObj.getInt("order_status") != 5) {
                                                (item).setClickQx(true);
                                            }
                                        } else {
                                            int companyId = Application.getInstance().getCompanyId();
                                            // When the restricted-user test holds, only
                                            // order_status 7 matters: it sets both
                                            // clickWc and clickQx, and never clickZt.
                                            // Any other user falls back to the same next_type
                                            // rules as the privileged branch.
                                            if (companyId != 1 && !Application.getInstance().hasUserAction("order_manage_filling")
                                                    && (item.getGoodsComId() == companyId || companyId <= 0 || Application.getInstance().getRoleId() != AppConfig.AGENT_ROLE_ID
                                                    || (companyId != item.getAgentsComId() &&
                                                    (item.getGoodsComId() == companyId || (item.getAgentComId() != 1 && item.getAgentsComId() != 1)
                                                    || item.getShengfenId() != AppConfig.HOME_PROVINCE_ID))
                                                    || !Application.getInstance().hasUserAction("show_agent_cost_price")
                                                    || Application.getInstance().getPermissionFlag() == AppConfig.FULL_PERMISSION_FLAG)) {
                                                if (orderObj.getInt("order_status") == 7) {
                                                    item.setClickWc(true);
                                                }
                                                if (orderObj.getInt("order_status") == 7) {
                                                    (item).setClickQx(true);
                                                }
                                            } else {
                                                if (orderObj.getInt("next_type") == 1 && orderObj.getInt("order_status") != 2 && orderObj.getInt("order_status") != 5) {
                                                    item.setClickWc(true);
                                                } else {
                                                    item.setClickWc(false);
                                                }

                                                if((Integer.valueOf(orderObj.getInt("next_type")) == 1 &&
                                                        orderObj.getString("lower_yd_id").length() > 0) ||
                                                        (((Integer.valueOf(orderObj.getInt("next_type")) == 2 &&
                                                                orderObj.getString("invoice_no").length() > 0) ||
                                                        (Integer.valueOf(orderObj.getInt("next_type")) != 6 &&
                                                                Integer.valueOf(orderObj.getInt("next_type")) != 5 &&
                                                                Integer.valueOf(orderObj.getInt("next_type")) != 4 &&
                                                                Integer.valueOf(orderObj.getInt("next_type")) != 1 &&
                                                                orderObj.getString("lower_yd_id").length() > 0))
                                                        && orderObj.getInt("order_status") != 2 && orderObj.getInt("order_status") != 5)
                                                ){
                                                    item.setClickZt(true);
                                                }

                                                if (orderObj.getInt("next_type") == 3 && orderObj.getInt("order_status") != 2 && orderObj.getInt("order_status") != 5) {
                                                    (item).setClickQx(true);
                                                }
                                            }
                                        }
                                        // clickCk is set on every parsed row regardless of state.
                                        item.setClickCk(true);
                                        // Each row's flags are complete before it is added,
                                        // because the pass below reads clickZt and clickQx from
                                        // every row in orders, including rows from earlier pages.
                                        orders.add(item);
                                    }

                                    //是否（显示/隐藏）编辑和取消按钮
                                    boolean isHidEditAndCancel = false;
                                    // isHidEditAndCancel becomes true when any row has clickQx.
                                    // isHidCancel becomes true when any row has clickZt and passes
                                    // the permission test used in the checkbox branch. Together
                                    // they decide which batch menu entries are shown.
                                    boolean isHidCancel = false;
                                    if (orders.size() > 0) {
                                        for (int i = 0; i < orders.size(); i++) {
                                            boolean quanxianBoolean = false;
                                            if (Application.getInstance().getCompanyId() == 1 || Application.getInstance().hasUserAction("order_manage_filling")) {
                                                quanxianBoolean = true;
                                            } else {
                                                int companyId = Application.getInstance().getCompanyId();
                                                if (orders.get(i).getGoodsComId() == companyId || companyId <= 0 || Application.getInstance().getRoleId() != AppConfig.AGENT_ROLE_ID
                                                        || (companyId != orders.get(i).getAgentsComId() &&
                                                        (orders.get(i).getGoodsComId() == companyId || (orders.get(i).getAgentComId() != 1 && orders.get(i).getAgentsComId() != 1)
                                                        || orders.get(i).getShengfenId() != AppConfig.HOME_PROVINCE_ID))
                                                        || !Application.getInstance().hasUserAction("show_agent_cost_price")
                                                        || Application.getInstance().getPermissionFlag() == AppConfig.FULL_PERMISSION_FLAG) {
                                                    quanxianBoolean = false;
                                                } else {
                                                    quanxianBoolean = true;
                                                }
                                            }
                                            if (quanxianBoolean && orders.get(i).getClickZt()) {
                                                isHidCancel = true;
                                            }
                                            if (orders.get(i).getClickQx()) {
                                                isHidEditAndCancel = true;
                                            }

                                            // The base value follows the mode: false only for
                                            // clickZt rows in edit mode or clickQx rows in cancel
                                            // mode, and true otherwise. This also covers rows on
                                            // earlier pages.
                                            if (orders.get(i).getClickZt() == true && isPiliangSign) {
                                                orders.get(i).setZhedangceng(false);
                                            } else if (orders.get(i).getClickQx() == true && isPiliangQuxiao) {
                                                orders.get(i).setZhedangceng(false);
                                            } else {
                                                orders.get(i).setZhedangceng(true);
                                            }

                                            // A stored selection overrides the base value. For
                                            // example, with selectSn "AB12345678", selectId 5 and
                                            // selectTypeId 9, a row with that sn, reservation 5
                                            // and address 3 ends true in edit mode but false in
                                            // cancel mode. A row with reservation 5 and address 9
                                            // ends false in either mode. Rows matching neither
                                            // ends true.
                                            if (!selectSn.isEmpty() || selectId > 0) {
                                                if(((selectSn.length()>1 && selectSn.equals(orders.get(i).getWithOrderSn()) && selectId == orders.get(i).getReservationId())) ||
                                                        (selectTypeId == orders.get(i).getUserAddressId() && selectId == orders.get(i).getReservationId())){
                                                    if(selectSn.equals("0") &&orders.get(i).getChecked()) {
                                                        orders.get(i).setZhedangceng(false);
                                                    }else{
                                                        orders.get(i).setZhedangceng(true);
                                                    }
                                                    if(selectTypeId == (orders.get(i)).getUserAddressId() && selectId == (orders.get(i)).getReservationId()){
                                                        orders.get(i).setZhedangceng(false);
                                                    }

                                                    if (isPiliangQuxiao && selectId == (orders.get(i)).getReservationId()) {
                                                        (orders.get(i)).setZhedangceng(false);
                                                    }
                                                }else{
                                                    orders.get(i).setZhedangceng(true);
                                                }
                                            }
                                        }
                                    }
                                    // Both kinds of row show both menu entries. Only
                                    // cancel-eligible rows hide the edit entry and the divider,
                                    // and only edit-eligible rows hide the cancel entry and the
                                    // divider. The toolbar title that opens the menu is shown when
                                    // at least one kind exists.
                                    if (isHidEditAndCancel || isHidCancel) {
                                        if (isHidEditAndCancel && isHidCancel) {
                                            piliangGegnxinBut.setVisibility(View.VISIBLE);
                                            piliangQuxiaoBut.setVisibility(View.VISIBLE);
                                        } else {
                                            if (isHidEditAndCancel && !isHidCancel) {
                                                piliangGegnxinBut.setVisibility(View.GONE);
                                                gexianLinearLayout.setVisibility(View.GONE);
                                                piliangQuxiaoBut.setVisibility(View.VISIBLE);
                                            } else if (!isHidEditAndCancel && isHidCancel) {
                                                piliangGegnxinBut.setVisibility(View.VISIBLE);
                                                gexianLinearLayout.setVisibility(View.GONE);
                                                piliangQuxiaoBut.setVisibility(View.GONE);
                                            }
                                        }
                                        toolbar.setRightTitleVisibility(true);
                                    } else {
                                        toolbar.setRightTitleVisibility(false);
                                    }
                                    // A non-empty page goes through updateListState, which also
                                    // decides whether load-more continues. An empty page ends
                                    // load-more through stopRefreshing.
                                    updateListState();
                                } else {
                                    stopRefreshing();
                                }
                            }

                            /**
                             * 完成交易
                             */
                            if (what == NetworkManager.code13) {
                                // On a successful direct completion, the returned order details go
                                // to the success screen as strings. The list then restarts at page
                                // 1.
                                TipDialog.show(OrderManageActivity.this, "OK", TipDialog.TYPE.SUCCESS).setTipTime(3000);
                                JSONObject dataObj = responseObj.getJSONObject("data");
                                Intent intent = new Intent(OrderManageActivity.this, OrderSuccessInfoActivity.class);

                                intent.putExtra("goods_sn", dataObj.getString("goods_sn"));
                                intent.putExtra("shop_price", dataObj.getString("shop_price"));
                                intent.putExtra("goods_name", dataObj.getString("goods_name"));
                                intent.putExtra("company_name", dataObj.getString("company_name"));
                                intent.putExtra("order_time", dataObj.getString("order_time"));
                                intent.putExtra("order_sn", dataObj.getString("order_sn"));
                                intent.putExtra("goods_number", dataObj.getString("goods_number"));
                                intent.putExtra("goods_weight", dataObj.getString("goods_weight"));

                                startActivity(intent);
                                pager.setCount(1);
                                orders.clear();
                                requestOrderList();
                            }

                            /**
                             * 取消交易
                             */
                            if (what == NetworkManager.code14) {
                                // After a direct cancel, the list reloads from page 1 and the
                                // server's msg is shown.
                                pager.setCount(1);
                                orders.clear();
                                requestOrderList();
                                showMessage("", message);
                            }
                        } else if (code == 9999) {
                            // Code 9999 logs the user out and replaces this screen with the login
                            // screen.
                            Application.getInstance().logout();
                            Intent intent = new Intent(OrderManageActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            showMessage(getString(R.string.data_wenxintishi), message);
                        }
                    } else {
                        // Reached when the body is null or empty. It shows the connection-error
                        // text.
                        TipDialog.show(OrderManageActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
                    }

                    // An empty list after a list response still needs updateListState to notify
                    // the adapter, followed by stopRefreshing to end load-more. updateListState
                    // alone would enable it, since zero divides evenly by the page size.
                    if (what == NetworkManager.code12) {
                        if(orders.size() == 0) {
                            updateListState();
                            stopRefreshing();
                        }
                    }

                } catch (Exception e) {
                    if (Application.debugLog)
                        e.printStackTrace();
                    // Parse and JSON errors are printed only in debug builds, but their message is
                    // always sent through RemoteLog.
                    RemoteLog.sendError(e.getMessage());
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Only a NetworkError shows a message. For list requests, the refresh spinner stops
            // and load-more is marked failed so the user can retry.
            if (response.getException() instanceof NetworkError) {
                TipDialog.show(OrderManageActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
            if (what == NetworkManager.code12) {
                swipeRefreshLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
                // Lowers the page count that initLoadMore raised, so a retry asks for the same
                // page. For example, a failed request for page 3 leaves the count at 2, and the
                // next load-more sends 3 again. Page 1 is never lowered.
                if (pager.getCount() > 1) {
                    pager.setCount(pager.getCount() - 1);
                }
            }
        }
    }

    // 批量取消
    public final void handleBatchCancel(ArrayList<Integer> orderIds) {
        // Requires a non-empty orderIds, since get(0) is read at the end. The ids are joined in
        // list order, so [12, 15, 20] becomes "12,15,20". Privileged users go to the cancel screen
        // directly; other users go there only if a selected row passes the permission test below.
        orderIdStr = "";
        boolean jinXingbool = false;
        if (Application.getInstance().getCompanyId() == 1 || Application.getInstance().getPermissionFlag() == AppConfig.FULL_PERMISSION_FLAG || Application.getInstance().hasUserAction("order_manage_filling")) {
            jinXingbool = true;
        }
        // For each id, the matching loaded row is checked. A selected row with is_lock_cancel
        // above 0 shows its hint and aborts the whole batch, even if other rows were fine.
        if (orderIds.size() > 0) {
            for (int i = 0; i < orderIds.size(); i++) {
                if(i==0){
                    orderIdStr = String.valueOf(orderIds.get(i));
                }else{
                    String str = String.valueOf(orderIds.get(i));
                    orderIdStr = orderIdStr +","+  str;
                }

                if (orders.size() > 0) {
                    for (int j = 0; j < orders.size(); j++) {
                        int tempId = orders.get((j)).getOrderId();
                        if (orderIds.get(i) == tempId) {
                            if(orders.get(j).getIsLockCancel() > 0){
                                showMessage("", orders.get(j).getLockCancelHint());
                                return;
                            }
                            SettingsItem orderItem = orders.get(j);
                            if (Application.getInstance().getCompanyId() == 1 || Application.getInstance().hasUserAction("order_manage_filling")) {
                                jinXingbool = true;
                            } else {
                                int companyId = Application.getInstance().getCompanyId();
                                // This is the positive form of the permission test used in the
                                // item handler. A single passing row is enough to send the whole
                                // batch to the cancel screen.
                                if (orderItem.getGoodsComId() != companyId && companyId > 0 && Application.getInstance().getRoleId() == AppConfig.AGENT_ROLE_ID
                                        && (companyId == orderItem.getAgentsComId() ||
                                        (orderItem.getGoodsComId() != companyId && (orderItem.getAgentComId() == 1
                                                || orderItem.getAgentsComId() == 1)
                                        && orderItem.getShengfenId() == AppConfig.HOME_PROVINCE_ID))
                                        && Application.getInstance().hasUserAction("show_agent_cost_price")
                                        && Application.getInstance().getPermissionFlag() != AppConfig.FULL_PERMISSION_FLAG) {
                                    jinXingbool = true;
                                }
                            }
                        }
                    }
                }
            }
        }

        // The cancel screen receives the first id plus the full joined list. Otherwise the same
        // pair goes straight to simpler_cancel_order, whose response reloads the list through
        // code14.
        if (jinXingbool) {
            Intent intent = new Intent(OrderManageActivity.this, OrderCancelActivity.class);
            intent.putExtra("order_id", orderIds.get(0));
            intent.putExtra("order_ids", orderIdStr);
            startActivityForResult(intent, OrderCancelActivity.RESULT_CODE);
        }else {
            requestCancelOrder(orderIds.get(0),orderIdStr);
        }
    }

    // 批量编辑
    public final void handleBatchEdit(ArrayList<Integer> orderIds) {
        // Builds the joined id list and applies the lock and permission checks in the same way as
        // handleBatchCancel. The edit screen is opened only if the user is privileged or a
        // selected row passes; otherwise nothing happens.
        orderIdStr = "";
        boolean jinXingbool = false;
        if (Application.getInstance().getCompanyId() == 1 || Application.getInstance().getPermissionFlag() == AppConfig.FULL_PERMISSION_FLAG || Application.getInstance().hasUserAction("order_manage_filling")) {
            jinXingbool = true;
        }
        if (orderIds.size() > 0) {
            for (int i = 0; i < orderIds.size(); i++) {
                if(i == 0){
                    orderIdStr = String.valueOf(orderIds.get(i));
                }else{
                    String str = String.valueOf(orderIds.get(i));
                    orderIdStr = orderIdStr +","+  str;
                }

                if (orders.size() > 0) {
                    for (int j = 0; j < orders.size(); j++) {
                        int tempId = orders.get((j)).getOrderId();
                        if (orderIds.get(i) == tempId) {
                            if(orders.get(j).getIsLockCancel() > 0){
                                showMessage("", orders.get(j).getLockCancelHint());
                                return;
                            }
                            SettingsItem orderItem = orders.get(j);
                            if (Application.getInstance().getCompanyId() == 1 || Application.getInstance().hasUserAction("order_manage_filling")) {
                                jinXingbool = true;
                            } else {
                                int companyId = Application.getInstance().getCompanyId();
                                if (orderItem.getGoodsComId() != companyId && companyId > 0 && Application.getInstance().getRoleId() == AppConfig.AGENT_ROLE_ID
                                        && (companyId == orderItem.getAgentsComId() ||
                                        (orderItem.getGoodsComId() != companyId && (orderItem.getAgentComId() == 1
                                                || orderItem.getAgentsComId() == 1)
                                        && orderItem.getShengfenId() == AppConfig.HOME_PROVINCE_ID))
                                        && Application.getInstance().hasUserAction("show_agent_cost_price")
                                        && Application.getInstance().getPermissionFlag() != AppConfig.FULL_PERMISSION_FLAG) {
                                    jinXingbool = true;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Uses request code 401, so the list reloads only when the edit screen returns result code
        // 400 with status "ok".
        if (jinXingbool) {
            Intent intent = new Intent(OrderManageActivity.this, OrderEditStateActivity.class);
            intent.putExtra("order_id", orderIds.get(0));
            intent.putExtra("order_ids", orderIdStr);
            startActivityForResult(intent, 401);
        }
    }

    /**
     * The parameter is the row's goods id, passed as the "id" extra.
     */
    public void openGoodsDetail(int order) {

        if (order > 0) {
            Intent intent = new Intent(OrderManageActivity.this, GoodsActivity.class);
            intent.putExtra("id", order);
            startActivity(intent);
        }
    }

    /**
     * Privileged users open the completion screen with request code 401. Other users confirm in a
     * dialog, whose OK handler calls requestCompleteOrder with the stored order id and the
     * captured goods fields.
     */
    public void confirmCompleteOrder(int orderId, int goodsComId, double goodsWeight,int goodsNumber) {
        selectOrderId = orderId;
        if (Application.getInstance().getCompanyId() == 1 || Application.getInstance().getPermissionFlag() == AppConfig.FULL_PERMISSION_FLAG
                || Application.getInstance().hasUserAction("order_manage_filling")) {
            Intent intent = new Intent(OrderManageActivity.this, OrderCompleteActivity.class);
            intent.putExtra("order_id", orderId);
            startActivityForResult(intent, 401);
        } else {
            MessageDialog.build(OrderManageActivity.this)
                    .setStyle(DialogSettings.STYLE.STYLE_IOS)
                    .setTheme(DialogSettings.THEME.LIGHT)
                    .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                    .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                    .setTitle(getString(R.string.data_wenxintishi))
                    .setMessage(getString(R.string.queding_wancheng_order))
                    .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            requestCompleteOrder(selectOrderId,goodsComId,goodsWeight,goodsNumber);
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
    }

    /**
     * Single-order direct cancel for users who fail the permission test. An empty order_ids value
     * distinguishes it from a batch request.
     */
    public void confirmCancelOrder(int orderId) {
        selectOrderId = orderId;
        MessageDialog.build(OrderManageActivity.this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(getString(R.string.queding_quxiao_order))
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        requestCancelOrder(selectOrderId,"");
                        return false;
                    }
                })
                .setCancelButton(getString(R.string.app_cancel_no), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                })
                .show();
    }


    /**
     * The request code equals OrderCancelActivity.RESULT_CODE, which onActivityResult checks to
     * reload after a cancel that returns status "ok".
     */
    public void openCancelOrder(int orderId) {
        Intent intent = new Intent(OrderManageActivity.this, OrderCancelActivity.class);
        intent.putExtra("order_id", orderId);
        startActivityForResult(intent, OrderCancelActivity.RESULT_CODE);
    }

    public void openEditState(int orderId) {
        Intent intent = new Intent(OrderManageActivity.this, OrderEditStateActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("mandatory_is_niming",0);
        startActivityForResult(intent, 401);
    }

    /**
     * The response arrives with what code14, and a body code of 200 triggers a page-1 reload and
     * shows the server message.
     */
    public final void requestCancelOrder(int orderId, String orderIds) {
        HashMap<String,Object>postParams=new HashMap<>();
        postParams.put("order_id",orderId);
        postParams.put("order_ids",orderIds);
        postParams.put("app_shebei", "android");
        requestNetworkOnly(NetworkManager.code14, "myorder/simpler_cancel_order",postParams, new OrderListCallback());
    }
    /**
     * Completion is sent directly only when the goods belong to the user's own company. Otherwise
     * the simple completion screen opens without a request code, so the list does not reload on
     * return.
     */
    public final void requestCompleteOrder(int orderId, int goodsComId, double goodsWeight,int goodsNumber) {
        if (goodsComId == Application.getInstance().getCompanyId()) {

            HashMap<String,Object>postParams=new HashMap<>();
            postParams.put("order_id",orderId);
            postParams.put("app_shebei", "android");
            postParams.put("goods_com_id",goodsComId);
            postParams.put("is_invoice", 1);
            // Sends is_invoice 1 and an empty end_price, with the row's weight and quantity as the
            // completed amounts.
            postParams.put("end_price", "");
            postParams.put("jy_goods_weight",goodsWeight);
            postParams.put("jy_goods_number",goodsNumber);

            requestNetworkOnly(NetworkManager.code13, "myorder/simpler_complete_order",postParams, new OrderListCallback());
        } else {
            Intent intent = new Intent(OrderManageActivity.this, OrderCompleteSimpleActivity.class);
            intent.putExtra("order_id", orderId);
            intent.putExtra("goods_com_id", goodsComId);
            startActivity(intent);
        }
    }
    /**
     * The title argument is not used; the dialog always shows the data_wenxintishi title. Both
     * buttons do nothing beyond returning false.
     */
    public void showMessage(String title, String message) {
        MessageDialog.build(OrderManageActivity.this)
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
}
