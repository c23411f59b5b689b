/*
 * Shows a paged, searchable list of invoicing orders and lets the user tick rows whose pay status
 * is pending, then posts their ids in one bulk request. initView wires the toolbar, the header
 * checkbox, the confirm button, swipe refresh and load-more, then asks for page 1. Every list or
 * save response goes through OrderListCallback, which rebuilds or extends items and calls
 * applyPageState to set the load-more state and advance counter. The fields counter, keywords and
 * items are shared by the request builders, the callback and the click handlers, so the page
 * number sent depends on what the previous response did to counter. A successful bulk save resets
 * to page 1 and reloads the list.
 */
package cn.fenberex.ridiamonds.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MemberBaseActivity;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
import cn.fenberex.ridiamonds.select.SearchKeywordsActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.api.NetworkManager;
import app.adapter.OrderInvoicingAdapter;
import app.common.model.DetailItem;
import app.common.constant.OrderStatusConstants;
import app.log.RemoteLog;
import app.util.Counter;
import app.util.DecimalUtils;
import app.util.StatusBarHelper;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also the click listener for the header checkbox and the confirm button, both routed to onClick
 * below; items is the adapter's backing list and is mutated in place, so adapter notifications
 * must follow changes to it.
 */
public class OrderInvoicingActivity extends MemberBaseActivity implements View.OnClickListener {
    public MyGrayToolbar mToolbar;
    public RecyclerView listView;
    public OrderInvoicingAdapter adapter;
    public SwipeRefreshLayout swipeLayout;
    /**
     * Shared with the adapter by reference: clearing or appending here changes what the list shows
     * once the adapter is notified.
     */
    public ArrayList<DetailItem> items = new ArrayList<>();
    public Counter counter = new Counter();
    /**
     * Sent as the "keywords" parameter of every list request and handed to the search screen as
     * its starting text; starts empty and is replaced only by a search result.
     */
    public String keywords = "";
    public ImageView all_checkbox;
    public Button comfirButton;
    /**
     * Tracks the header checkbox's toggle state; it decides whether the next tap ticks or unticks
     * the pending rows.
     */
    public boolean is_all = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_invoicing);
        StatusBarHelper.setLightStatusBar(this);
        initView();
    }

    public final void initAdapter() {
        // The adapter gets the same items instance, so later clear/add calls in the callback reach
        // it without rebinding.
        adapter = new OrderInvoicingAdapter(this, items);
        // setAnimationEnable(true) is called on the adapter before it is attached to the list.
        adapter.setAnimationEnable(true);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter quickAdapter, View view, int position) {
                try {
                    if (!adapter.getLoadMoreModule().isLoading()) {
                        items.size();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Only views registered here reach onItemChildClick; a tap on img is delivered but no
        // branch below handles it.
        adapter.addChildClickViewIds(R.id.img);
        adapter.addChildClickViewIds(R.id.but);
        adapter.addChildClickViewIds(R.id.checkbox);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter quickAdapter, View view, int position) {
                view.getId();
                // The but button opens the detail screen for the tapped row, passing its server id
                // as the "id" extra.
                if (view.getId() == R.id.but) {
                    Intent intent = new Intent(Application.getInstance(), OrderInvoicingContentActivity.class);
                    intent.putExtra("id", items.get(position).getId());
                    startActivity(intent);
                }
                if (view.getId() == R.id.checkbox) {
                    // Rows whose pay status is not pending ignore checkbox taps entirely, so only
                    // pending rows can ever become checked this way.
                    if (items.get(position).getPayStatus() == OrderStatusConstants.PAY_STATUS_PENDING) {
                        if (items.get(position).isChecked()) {
                            items.get(position).setChecked(false);
                        } else {
                            items.get(position).setChecked(true);
                        }
                        // After the toggle the whole list is scanned, because the confirm button
                        // must show while at least one row is checked, not just the one tapped;
                        // e.g. unticking the last checked row leaves hasChecked false and hides
                        // it.
                        boolean hasChecked = false;
                        if (items.size() > 0) {
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i).isChecked()) {
                                    hasChecked = true;
                                    break;
                                }
                            }
                        }
                        if (hasChecked) {
                            comfirButton.setVisibility(View.VISIBLE);
                        } else {
                            comfirButton.setVisibility(View.GONE);
                        }
                        // Only the tapped row is redrawn; the confirm button visibility was
                        // already updated above.
                        adapter.notifyItemChanged(position);
                    }
                }
            }
        });
    }

    public final void initLoadMore() {
        // Load-more reuses requestOrders with the current counter value, which applyPageState
        // already advanced after the previous page arrived.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                triggerLoadNextPage();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // With this off, load-more does not fire while the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    public final void initRefresh() {
        swipeLayout.setColorSchemeColors(Color.rgb(250, 200, 50));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetAndLoad();
            }
        });
    }

    public final void triggerLoadNextPage() {
        reloadList();
    }

    /**
     * Load-more is turned off during a pull-to-refresh so a page-2 request cannot overlap the
     * page-1 request; applyPageState turns it back on when a full page arrives.
     */
    public final void resetAndLoad() {
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        counter.setCount(1);
        requestOrders();
    }

    /**
     * Builds the list request from shared state: page from counter.getCount(), page_size from
     * counter.getMax(), and the current keywords; the response is handled by a new
     * OrderListCallback tagged ORDER_INVOICING_LIST.
     */
    public final void requestOrders() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("page", counter.getCount());
        hashMap.put("page_size", counter.getMax());
        hashMap.put("keywords", keywords);
        postNetwork(NetworkManager.ORDER_INVOICING_LIST, "goods_invoicing_order/index", hashMap, new OrderListCallback());
    }

    public final void reloadList() {
        requestOrders();
    }

    /**
     * Joins selectOrderIds with commas without a trailing separator, e.g. [12, 7, 30] gives
     * "12,7,30"; an empty list gives an empty string. It reads the ids gathered by the confirm
     * handler, so it must run after that handler has rebuilt the list.
     */
    public final void submitSettlement() {
        String in_ids = "";
        if (selectOrderIds.size() > 0) {
            for (int i = 0; i < selectOrderIds.size(); i++) {
                if (i == 0) {
                    in_ids = String.valueOf(selectOrderIds.get(i));
                } else {
                    in_ids += "," + String.valueOf(selectOrderIds.get(i));
                }
            }
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("invoicing_ids", in_ids);
        // The save response goes through the same callback class, which tells it apart from list
        // responses by the ORDER_INVOICING_SAVE_ALL_STATUS request type.
        postNetwork(NetworkManager.ORDER_INVOICING_SAVE_ALL_STATUS, "goods_invoicing_order/save_all_status", hashMap, new OrderListCallback());
    }

    public final void initView() {
        mToolbar = findViewById(R.id.toolbar_normal);
        mToolbar.setTitle(getString(R.string.user_jiezhang_zhongxin));
        mToolbar.setRightButtonIcon1(R.drawable.fangdajingico);
        mToolbar.setRightButtonIcon(R.drawable.checkout_history);

        // The plain right button opens the history screen; the "1" variant below opens search.
        mToolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderInvoicingActivity.this, OrderInvoicingHistoryActivity.class);
                startActivity(intent);
            }
        });
        mToolbar.setRightButtonOnClickLinster1(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderInvoicingActivity.this, SearchKeywordsActivity.class);
                intent.putExtra("keywords", keywords);
                intent.putExtra("org_act", "order_invoicing");
                intent.putExtra("hint_title", getString(R.string.this_shousuo_goods_sns));
                // Request code 600 is used here; onActivityResult reloads based on the result code
                // being 600, not on this request code.
                startActivityForResult(intent, 600);
            }
        });
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        all_checkbox = findViewById(R.id.all_checkbox);
        all_checkbox.setOnClickListener(this);
        comfirButton = findViewById(R.id.confirmReceiptBut);
        comfirButton.setOnClickListener(this);
        swipeLayout = findViewById(R.id.swipeLayout);
        listView = findViewById(R.id.recyclerview);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before initRefresh and initLoadMore, since both reach into it or
        // its load-more module.
        initAdapter();
        initData();
        initRefresh();
        initLoadMore();
        //首次进来本页面默认刷新
        counter.setCount(1);
        // The first load goes straight to requestOrders rather than resetAndLoad, so load-more is
        // not disabled beforehand.
        requestOrders();
    }


    public final void initData() {
    }


    /**
     * Stops the spinner and marks the list as having no more pages; used when a page comes back
     * empty or parsing fails.
     */
    public final void endRefresh() {
        swipeLayout.setRefreshing(false);
        adapter.getLoadMoreModule().loadMoreEnd();
    }

    /**
     * Decides whether more pages may exist from the total item count. With a page size of 10, 20
     * items gives 20 % 10 == 0, so load-more stays enabled; 23 items gives 3, so loading ends. An
     * empty list also gives 0 and would enable it, which is why the empty-page branch follows this
     * with endRefresh.
     */
    public final void applyPageState() {
        swipeLayout.setRefreshing(false);
        if (items.size() % counter.getMax() == 0) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
        // The counter advances on every call, so the next request asks for the page after the
        // current count.
        counter.increment();
        // The whole list is redrawn because a page-1 response may have replaced every row, not
        // just appended.
        adapter.notifyDataSetChanged();
    }

    public class OrderListCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        @Override
        public void onStart(int requestType) {
            // A wait dialog is shown for every request this callback serves, list pages and bulk
            // saves alike.
            WaitDialog.show(OrderInvoicingActivity.this, getString(R.string.loading));
        }

        @Override
        public void onFinish(int requestType) {
            // Closes the dialog raised in onStart once the request completes.
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int requestType, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Only HTTP 200 with a non-empty body is parsed; any other status or an empty body
            // leaves the list and spinners as they are.
            if (response.responseCode() == 200) {
                String result = response.get();
                if (result != null) {
                    if (result.length() > 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if (Application.debugLog) System.out.println(result);
                            // The body's own "code" field must also be 200; for any other value
                            // only a save request surfaces the server's "msg", and a failed list
                            // request is silent.
                            if (code == 200) {
                                if (requestType == NetworkManager.ORDER_INVOICING_LIST) {
                                    // counter is still the requested page number here because
                                    // applyPageState increments it only later, so page 1 clears
                                    // the old rows before appending.
                                    if (counter.getCount() == 1) {
                                        items.clear();
                                    }
                                    JSONArray nlist = jsonObject.getJSONObject("data").getJSONArray("data_list");
                                    if (nlist.length() > 0) {
                                        // Set when any row on this page has pending pay status; it
                                        // drives the Toast shown after the page is applied.
                                        boolean is_shenhe = false;
                                        for (int j = 0; j < nlist.length(); j++) {
                                            DetailItem item = new DetailItem();
                                            // Each field uses getInt/getString, which throw when a
                                            // key is missing or has the wrong type; the catch
                                            // below then ends loading for the whole page, so rows
                                            // already added from this page stay in items.
                                            item.setId(nlist.getJSONObject(j).getInt("id"));
                                            item.setGoodsId(nlist.getJSONObject(j).getInt("goods_id"));
                                            item.setPayStatus(nlist.getJSONObject(j).getInt("pay_status"));
                                            item.setIsPackingUnit(nlist.getJSONObject(j).getInt("is_packing_unit"));
                                            item.setGoodsComId(nlist.getJSONObject(j).getInt("goods_com_id"));
                                            item.setGoodsBuyType(nlist.getJSONObject(j).getInt("goods_buy_type"));
                                            item.setGoodsSn(nlist.getJSONObject(j).getString("goods_sn"));
                                            item.setStoreGoodsSn(nlist.getJSONObject(j).getString("store_goods_sn"));
                                            item.setInvoicingSn(nlist.getJSONObject(j).getString("invoicing_sn"));
                                            item.setSupplierGoodsSn(nlist.getJSONObject(j).getString("supplier_goods_sn"));
                                            item.setGoodsStatus(nlist.getJSONObject(j).getInt("goods_status"));
                                            item.setPayStatusTitle(nlist.getJSONObject(j).getString("pay_status_title"));
                                            // English uses an ASCII colon and space after the
                                            // label; every other language gets the full-width
                                            // colon with no space.
                                            if (Application.getInstance().language.equals("en")) {
                                                item.setAddTime(getString(R.string.user_jiezhang_time) + ": " + nlist.getJSONObject(j).getString("add_time"));
                                            } else {
                                                item.setAddTime(getString(R.string.user_jiezhang_time) + "：" + nlist.getJSONObject(j).getString("add_time"));
                                            }
                                            item.setHintTitle(nlist.getJSONObject(j).getString("hint_title"));
                                            item.setGoodsName(nlist.getJSONObject(j).getString("goods_name"));
                                            item.setGoodsThumb(nlist.getJSONObject(j).getString("goods_thumb"));
                                            item.setGoodsNumber(nlist.getJSONObject(j).getInt("goods_number"));
                                            // The weight is rounded to three decimals, the price to
                                            // two.
                                            double weight = DecimalUtils.roundToThreeDecimalsFromString(nlist.getJSONObject(j).getString("goods_weight"));
                                            item.setGoodsWeight(weight);
                                            double shiji_discount = DecimalUtils.roundToTwoDecimalsFromString(nlist.getJSONObject(j).getString("price"));
                                            item.setPrice(shiji_discount);
                                            if (item.getPayStatus() == OrderStatusConstants.PAY_STATUS_PENDING) {
                                                is_shenhe = true;
                                            }
                                            items.add(item);
                                        }
                                        // Called once per page after all rows are added, so the
                                        // modulo test in applyPageState sees the final count.
                                        applyPageState();
                                        if (is_shenhe) {
                                            Toast.makeText(OrderInvoicingActivity.this, getString(R.string.cunzai_jiezhang_data), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // An empty page still advances the counter, and endRefresh
                                        // then overrides the load-more state to ended.
                                        applyPageState();
                                        endRefresh();
                                    }
                                }
                                if (requestType == NetworkManager.ORDER_INVOICING_SAVE_ALL_STATUS) {
                                        // After a successful bulk save the list restarts at page 1
                                        // so rows whose status changed are reloaded, and the
                                        // header icon goes back to unchecked.
                                        counter.setCount(1);
                                        all_checkbox.setImageResource(R.drawable.checkbox_ico);
                                        requestOrders();
                                }
                            } else {
                                if (requestType == NetworkManager.ORDER_INVOICING_SAVE_ALL_STATUS) {
                                    showMessage(msg);
                                }
                            }
                        } catch (Exception e) {
                            // Any parse or runtime error in handling the response stops the
                            // spinner and load-more, and the message goes to RemoteLog; the stack
                            // trace prints only when Application.debugLog is set.
                            endRefresh();
                            if (Application.debugLog) e.printStackTrace();
                            RemoteLog.sendError(e.getMessage());
                        }
                    }
                }
            }
        }

        @Override
        public void onFailed(int requestType, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Only list requests touch the list's loading state on failure, marking load-more as
            // failed so the user can retry; a failed save changes nothing there.
            if (requestType == NetworkManager.ORDER_INVOICING_LIST) {
                swipeLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
            }
            // The connection-error tip appears only when the failure is a NetworkError, for either
            // request type.
            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                TipDialog.show(OrderInvoicingActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }

    /**
     * Shows msg in a light iOS-style dialog with one OK button that takes no further action.
     */
    public void showMessage(String msg) {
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloading happens whenever the result code is 600, whatever the request code; the
        // returned "keywords" extra replaces the current filter and the list restarts at page 1.
        if (resultCode == 600) {
            keywords = data.getStringExtra("keywords");
            counter.setCount(1);
            reloadList();
        }

    }

    /**
     * Filled only by the confirm handler just before its dialog, then read by submitSettlement
     * when OK is pressed.
     */
    public ArrayList<Integer> selectOrderIds = new ArrayList<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_checkbox:
                // state records whether at least one pending row was touched, so the list is
                // redrawn only when something could have changed.
                boolean state = false;
                // Turning on ticks every pending row currently loaded; rows from pages not yet
                // fetched are not included.
                if (!is_all) {
                    is_all = true;
                    if (items.size() > 0) {
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).getPayStatus() == OrderStatusConstants.PAY_STATUS_PENDING) {
                                items.get(i).setChecked(true);
                                state = true;
                            }
                        }
                    }
                    if (state) {
                        comfirButton.setVisibility(View.VISIBLE);
                    } else {
                        // When no loaded row is pending the user is told so and the confirm button
                        // stays hidden, but the header icon and is_all still switch to the ticked
                        // state.
                        showMessage(getString(R.string.not_tiaojian_jz_item));
                        comfirButton.setVisibility(View.GONE);
                    }
                    all_checkbox.setImageResource(R.drawable.checkboxs_ico);
                } else {
                    // Turning off unticks only pending rows, which are the only ones the handlers
                    // here ever tick, and hides the confirm button unconditionally.
                    is_all = false;
                    if (items.size() > 0) {
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).getPayStatus() == OrderStatusConstants.PAY_STATUS_PENDING) {
                                items.get(i).setChecked(false);
                                state = true;
                            }
                        }
                    }
                    comfirButton.setVisibility(View.GONE);
                    all_checkbox.setImageResource(R.drawable.checkbox_ico);
                }
                if (state) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.confirmReceiptBut:
                // The id list is rebuilt from scratch on every confirm tap so ids from an earlier,
                // cancelled dialog never carry over.
                selectOrderIds.clear();
                double price = 0.0;
                if (items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).isChecked()) {
                            // A row must be both checked and still pending to count, so a checked
                            // row whose status changed is skipped. For two such rows priced 12.50
                            // and 3.25 the dialog shows a total of 15.75.
                            if (items.get(i).getPayStatus() == OrderStatusConstants.PAY_STATUS_PENDING) {
                                selectOrderIds.add(items.get(i).getId());
                                // The total shown in the dialog is the sum of getPrice() over the
                                // chosen rows, formatted to two decimals.
                                price += items.get(i).getPrice();
                            }
                        }
                    }
                }
                // The confirm dialog opens only when at least one id was collected; otherwise a
                // message asks the user to select rows.
                if (selectOrderIds.size() > 0) {
                    MessageDialog.build(this)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setTitle(getString(R.string.data_wenxintishi))
                            .setMessage(getString(R.string.is_ok_jiezhang) + getString(R.string.order_jiezhang_all_price) +" $" + DecimalUtils.formatTwoDecimals(price) )
                            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    // The bulk save is sent only from OK; Cancel leaves
                                    // selectOrderIds and the checked rows as they are.
                                    submitSettlement();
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
                } else {
                    showMessage(getString(R.string.not_select_jiezhang_data));
                }

                break;
        }
    }
}
