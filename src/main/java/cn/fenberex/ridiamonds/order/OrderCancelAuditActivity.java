/*
 * Shows a paged, pull-to-refresh list of order-cancellation approval records from the
 * "order_approval/ordercancel" request, filtered by an audit state picked with three tab buttons.
 * initView wires the views and the list, then fetches page 1. Pull-down refresh, load-more at the
 * list end and a tab switch all lead to requestOrderList, which reads the shared pager and
 * AuditState. OrderListCallback parses each response into ItemInfo rows in adapterItems, and
 * finishRefreshAndLoad uses the row count to decide whether more pages remain. Tapping a row opens
 * OrderCancelAuditViewActivity with that record's id.
 */
package cn.fenberex.ridiamonds.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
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

import app.util.Counter;
import app.util.StatusBarHelper;
import app.adapter.OrderAuditAdapter;
import app.api.NetworkManager;
import app.common.model.ItemInfo;
import app.log.RemoteLog;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderCancelAuditActivity extends UserBaseActivity {

    public MyGrayToolbar toolbar;

    /**
     * Current filter, sent as "is_audit". It starts at 0 and is replaced by the tapped tab's tag
     * in get_shenhe_id.
     */
    public int AuditState = 0;

    public OrderAuditAdapter adapterList;
    public RecyclerView listView;
    /**
     * The same list object is handed to the adapter in setupList. The callback mutates it in place
     * and then notifies the adapter, so it must never be reassigned.
     */
    public ArrayList<ItemInfo> adapterItems = new ArrayList<>();
    /**
     * Its count is the page the next request asks for; it is reset to 1 on a refresh or filter
     * change and raised after each non-empty page. Its max is sent as page_size.
     */
    public Counter pager = new Counter(10);// 分页参数
    public TextView shenheButton0, shenheButton1, shenheButton2;
    public SwipeRefreshLayout swiperefresh;

    public OrderCancelAuditActivity() {
        // 构造基类处理器，实例未被保存
        new UserBaseActivity.MessageHandler(Looper.myLooper(), this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cancel_audit);
        StatusBarHelper.setLightStatusBar(this);
        initView();
    }

    public final void setupList() {
        adapterList = new OrderAuditAdapter(this, adapterItems);
        adapterList.setAnimationEnable(true);
        listView.setAdapter(adapterList);
        adapterList.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Taps are ignored while a load-more request is in flight, because the list
                    // may be changing underneath the position.
                    if (!adapterList.getLoadMoreModule().isLoading()) {
                        // Guards against a tap arriving after a page-1 response has just cleared
                        // the list.
                        if (adapterItems.size() > 0) {
                            ItemInfo chatItem = adapterItems.get(position);
                            Intent intent = new Intent(OrderCancelAuditActivity.this, OrderCancelAuditViewActivity.class);
                            // getId() holds the server's record id, set from "id" in the
                            // response, so the detail screen receives that id.
                            intent.putExtra("id", adapterItems.get(position).getId());
                            startActivity(intent);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public final void setupExtras() {

    }

    public final void setupRefresh() {
        // 控件初始化类中调用
        swiperefresh.setColorSchemeColors(Color.rgb(250, 200, 50));
        // 设置下拉刷新监听器
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down refetches from page 1; the page-1 response clears the old rows.
                resetAndRequest();
            }
        });
    }

    public final void setupLoadMore() {
        // 加载更多监听器
        adapterList.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();// 加载下一页数据
            }
        });
        // Together with the next line, this lets load-more fire by itself at the end of the list,
        // even when the first page does not fill the screen.
        adapterList.getLoadMoreModule().setAutoLoadMore(true);
        adapterList.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
    }

    public final void resetAndRequest() {
        // Load-more stays off while a refresh is pending, so a scroll to the end cannot request
        // another page at the same time. finishRefreshAndLoad turns it back on when a full page
        // arrives.
        adapterList.getLoadMoreModule().setEnableLoadMore(false);
        pager.setCount(1);
        Application.getInstance().colorGoodsList.clear();
        adapterList.notifyDataSetChanged();
        // 重新请求网络数据
        requestOrderList();
    }

    /**
     * Needs no page change of its own: finishRefreshAndLoad has already raised the pager count to
     * the next page after the previous success.
     */
    public final void loadNextPage() {
        // 加载下一页数据
        reloadPage();
    }

    // 刷新页面
    public final void reloadPage() {
        // 重新请求网络数据
        requestOrderList();
    }

    //获取接口数据
    public final void requestOrderList() {
        HashMap<String, Object> param = new HashMap<>();
        // Filter values are sent as strings, while page and page_size go as numbers.
        param.put("is_audit", String.valueOf(AuditState));//筛选状态
        param.put("page", pager.getCount());
        param.put("page_size", pager.getMax());
        // The request code given here comes back as "what" in the callback, and onSucceed only
        // parses results for this code.
        requestNetworkOnly(NetworkManager.REQUEST_ORDER_CANCEL, "order_approval/ordercancel", param, new OrderListCallback());
    }

    /**
     * Handles every response to requestOrderList. It runs the same way for the first load, a
     * refresh, load-more and a filter switch, and tells them apart only by the pager count.
     */
    public class OrderListCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        @Override
        public void onStart(int what) {
            WaitDialog.show(OrderCancelAuditActivity.this, "");
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Non-200 HTTP codes and empty bodies are dropped without any message.
            if (response.responseCode() == 200) {
                String s = response.get();
                if (s != null) {
                    try {
                        if (s.length() > 0) {
                            JSONObject jo = new JSONObject(s);
                            // A missing "code" or "msg" key throws here, and the exception goes to
                            // the catch below.
                            int code = jo.getInt("code");
                            String msg = jo.getString("msg");
                            if (Application.debugLog) {
                                System.out.println(s);
                            }
                            if (code == 200) {
                                if (what == NetworkManager.REQUEST_ORDER_CANCEL) {
                                    // On page 1 the old rows are dropped before new ones are
                                    // appended, so a refresh or filter switch replaces the list
                                    // while later pages add to it.
                                    if (pager.getCount() == 1) {
                                        adapterItems.clear();// 刷新时清除已有数据
                                    }
                                    JSONArray jaList = jo.getJSONObject("data").getJSONArray("data_list");
                                    // An empty data_list, even on page 1, stops the refresh
                                    // spinner, notifies the adapter of any rows cleared just above
                                    // and goes to the no-more-data state.
                                    if (jaList.length() > 0) {
                                        // 增加新数据
                                        for (int i = 0; i < jaList.length(); i++) {
                                            JSONObject joItem = jaList.getJSONObject(i);
                                            ItemInfo itemInfo = new ItemInfo();

                                            // English users see "alias_name" as the remark; every
                                            // other language sees "cat_name".
                                            if (Application.getInstance().getLanguage().equals("en")) {
                                                itemInfo.setRemark(joItem.getString("alias_name"));
                                            }else{
                                                itemInfo.setRemark(joItem.getString("cat_name"));
                                            }

                                            itemInfo.setRating(joItem.getInt("approval_type"));
                                            itemInfo.setAddTime(joItem.getString("add_time"));
                                            itemInfo.setAuditTitle(joItem.getString("auditTitle"));
                                            itemInfo.setGoodsInfo(joItem.getString("goodsinfo"));
                                            // This id is what the row tap passes to the detail
                                            // screen.
                                            itemInfo.setId(joItem.getInt("id"));

                                            // Chinese locales and "default" get the Chinese icon
                                            // set; any other language gets the English one. In
                                            // both sets status 1 maps to the approved icon, 2 to
                                            // the rejected icon, and any other value to the
                                            // pending icon.
                                            if (Application.getInstance().getLanguage().equals("zh-cn") || Application.getInstance().getLanguage().equals("zh-CN") || Application.getInstance().getLanguage().equals("default")) {
                                                if (joItem.getInt("status") == 1) {
                                                    itemInfo.setAuditIcon(R.drawable.order_bill_yes_ico);//成功
                                                } else if (joItem.getInt("status") == 2) {
                                                    itemInfo.setAuditIcon(R.drawable.order_bill_not_ico);//失败
                                                } else {
                                                    itemInfo.setAuditIcon(R.drawable.order_bill_dsh_ico);//待审核
                                                }
                                            } else {
                                                if (joItem.getInt("status") == 1) {
                                                    itemInfo.setAuditIcon(R.drawable.order_bill_yes_en_ico);//成功
                                                } else if (joItem.getInt("status") == 2) {
                                                    itemInfo.setAuditIcon(R.drawable.order_bill_not_en_ico);//失败
                                                } else {
                                                    itemInfo.setAuditIcon(R.drawable.order_bill_dsh_en_ico);//待审核
                                                }
                                            }
                                            itemInfo.setType(5);
                                            adapterItems.add(itemInfo);
                                        }
                                        // 刷新完成
                                        finishRefreshAndLoad();
                                    } else {
                                        // 没有更多数据
                                        swiperefresh.setRefreshing(false);
                                        adapterList.notifyDataSetChanged();
                                        showNoMoreData();
                                    }
                                }
                            } else if (code == 9999) {
                                showMessage(getString(R.string.data_wenxintishi), msg);//系统提示
                                Application.getInstance().logout();
                            } else {
                                showMessage(getString(R.string.data_wenxintishi), msg);//系统提示
                            }
                        }
                    } catch (Exception e) {
                        // Parse failures are reported remotely whatever the debug flag; the flag
                        // only controls the local stack trace.
                        if (Application.debugLog) {
                            e.printStackTrace();
                        }
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Only failures of type com.yanzhenjie.nohttp.error.NetworkError show the connection tip; other failures are silent.
            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                TipDialog.show(OrderCancelAuditActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
            // Stops the spinner and puts the load-more footer into its failed state, so a failed
            // refresh or page load does not leave either one spinning.
            swiperefresh.setRefreshing(false);
            adapterList.getLoadMoreModule().loadMoreFail();
        }
    }

    public final void showNoMoreData() {
        // Used when a page comes back empty. Unlike finishRefreshAndLoad, it leaves the pager
        // count unchanged.
        adapterList.getLoadMoreModule().loadMoreEnd();// 加载结束（这时已经没有数据加载了）
    }

    // 加载成功后调用
    public final void finishRefreshAndLoad() {
        // 加载结束
        swiperefresh.setRefreshing(false);
        // A total that is an exact multiple of the page size means the last page was full, so more
        // may follow. With a page size of 10: page 1 returns 10 rows, 10 % 10 == 0, load-more
        // stays on and the pager moves to 2. If page 2 then returns 4 rows, 14 % 10 == 4 and the
        // list ends. A total that happens to be exactly 20 triggers one more request, whose empty
        // list ends it through showNoMoreData.
        if (adapterItems.size() % pager.getMax() == 0) {
            // 上拉加载结束
            adapterList.getLoadMoreModule().setEnableLoadMore(true);
            adapterList.getLoadMoreModule().loadMoreComplete();
        } else {
            // 没有更多数据
            adapterList.getLoadMoreModule().loadMoreEnd();
        }
        // 页码+1
        pager.increment();
        // 通知列表更新
        adapterList.notifyDataSetChanged();
    }

    // 切换审核筛选状态
    public void get_shenhe_id(View view) {
        // The tapped view's tag must be numeric, or parseInt throws. Tags 0, 1 and 2 restyle the
        // tabs below; any other number skips the styling but is still sent as the filter.
        AuditState = Integer.parseInt(view.getTag().toString());
        if (AuditState == 0) {
            // The chosen tab gets the underline background, while the other two get grey text and
            // a flat background. The chosen tab's own text color is left unchanged.
            shenheButton0.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            shenheButton1.setTextColor(0xFF666666);
            shenheButton1.setBackgroundResource(0);
            shenheButton1.setBackgroundColor(0xFFF4F3F9);
            shenheButton2.setTextColor(0xFF666666);
            shenheButton2.setBackgroundResource(0);
            shenheButton2.setBackgroundColor(0xFFF4F3F9);
        }
        if (AuditState == 1) {
            shenheButton1.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            shenheButton0.setTextColor(0xFF666666);
            shenheButton0.setBackgroundResource(0);
            shenheButton0.setBackgroundColor(0xFFF4F3F9);
            shenheButton2.setTextColor(0xFF666666);
            shenheButton2.setBackgroundResource(0);
            shenheButton2.setBackgroundColor(0xFFF4F3F9);
        }
        if (AuditState == 2) {
            shenheButton2.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            shenheButton0.setTextColor(0xFF666666);
            shenheButton0.setBackgroundResource(0);
            shenheButton0.setBackgroundColor(0xFFF4F3F9);
            shenheButton1.setTextColor(0xFF666666);
            shenheButton1.setBackgroundResource(0);
            shenheButton1.setBackgroundColor(0xFFF4F3F9);
        }
        // Back to page 1 so the response replaces the rows of the previous filter instead of
        // appending to them.
        pager.setCount(1);
        requestOrderList();
    }

    public final void initView() {
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shenheButton0 = findViewById(R.id.shenheBut0);
        shenheButton1 = findViewById(R.id.shenheBut1);
        shenheButton2 = findViewById(R.id.shenheBut2);
        swiperefresh = findViewById(R.id.swipeLayout);
        listView = findViewById(R.id.listView);

        // The views must be looked up first, because setupList uses listView and setupRefresh uses
        // swiperefresh. setupLoadMore must come after setupList, because it needs adapterList.
        listView.setLayoutManager(new LinearLayoutManager(this));
        setupList();
        setupExtras();
        setupRefresh();
        setupLoadMore();
        pager.setCount(1);
        // Shows a loading dialog before the first fetch; onStart shows another wait dialog when
        // the request begins.
        WaitDialog.show(this, getString(R.string.loading));
        requestOrderList();
    }

    public void showMessage(String title, String info) {
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(info)
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        // The handler does nothing but return false, so the OK button takes only
                        // the dialog's own default action.
                        return false;
                    }
                })
                .show();
    }

}
