/*
 * Shows a paged list of goods bargaining records fetched from the server, filtered by an audit tab
 * and by a date range chosen as a month, a quarter, or on a separate date-time selector screen.
 * Every filter change takes the same path: the page counter goes back to 1, goodsList is cleared,
 * the adapter is notified, and requestGoodsList posts the current filters and page.
 * GoodsListCallback appends parsed items to goodsList, which is the list the adapter was built on.
 * onListRefreshed then decides whether more pages may load and advances the counter.
 * Pull-to-refresh and load-more feed back into the same request, so start_time, end_time, is_audit
 * and pager are shared state read at request time and must be set before each request.
 */
package cn.fenberex.ridiamonds.member;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MemberBaseActivity;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
import cn.fenberex.ridiamonds.goods.GoodsBargainingPriceActivity;
import cn.fenberex.ridiamonds.select.SelectDateTimeActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.adapter.BargainingPriceAdapter;
import app.api.NetworkManager;
import app.log.RemoteLog;
import app.common.model.SupplierItem;
import app.util.Counter;
import app.util.DateUtil;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyGoodsBargainingPriceActivity extends MemberBaseActivity implements OnClickListener {
    public MyGrayToolbar toolbar;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public BargainingPriceAdapter adapter;
    public TextView tab0,  tab1;

    /**
     * Records the kind of range last picked: 1 after a month choice, 0 after a quarter choice.
     */
    public int timeType;
    /**
     * Range sent with every request. Both start empty; a month choice sets only start_time and
     * clears end_time, while a quarter or the selector screen sets both.
     */
    public String start_time = "",end_time = "";

    /**
     * The same instance is handed to the adapter in setupList, and this class only clears and
     * appends to it.
     */
    public ArrayList<SupplierItem> goodsList = new ArrayList<>();
    /**
     * Audit filter sent as is_audit, 0 by default and replaced by a tab's tag in get_shenhe_id.
     */
    public int is_audit= 0;

    /**
     * getCount is the page number sent with each request; it is reset to 1 before every fresh load
     * and advanced in onListRefreshed, and getMax is the divisor used there to judge whether a
     * page was full.
     */
    public Counter pager = new Counter(10);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_goods_bargaining_price);

        StatusBarHelper.setLightStatusBar(this);

        initView();
    }

    /**
     * Opens a dialog for choosing a month or quarter of a displayed year, or for moving on to the
     * full selector screen; each of those choices dismisses the dialog.
     */
    public void showDatePicker() {
        CustomDialog.show(this, R.layout.nav_select_month_time, new CustomDialog.OnBindView() {
            @Override
            public void onBind(final CustomDialog dialog, View v) {
                TextView yers= (TextView) v.findViewById(R.id.yearsText);

                // The default year is the current year in the GMT+8 zone, whatever the device's
                // own zone is.
                Calendar cal = Calendar.getInstance();
                cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                int currentYear = cal.get(Calendar.YEAR);
                if(start_time.isEmpty())
                {
                    yers.setText(String.valueOf(currentYear));
                }else{
                    // The year shown is the part of start_time before its first dash, so after a
                    // month or quarter choice the dialog reopens on that year.
                    String[] mArray = start_time.split("-");
                    if(mArray[0]!=null)
                    {
                        yers.setText(mArray[0]);
                    }

                }
                // Tapping the backdrop only closes the dialog; no filter changes and no request is
                // made.
                LinearLayout yearsBac = v.findViewById(R.id.goneBagView);
                yearsBac.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.doDismiss();
                    }
                });

                // Steps the year forward by one but never past the current GMT+8 year; empty text
                // is left as it is.
                ImageView fanhuiRight = v.findViewById(R.id.fanhui_right);
                fanhuiRight.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(yers != null)
                        {
                            Calendar cal = Calendar.getInstance();
                            cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                            int currentYear = cal.get(Calendar.YEAR);
                            if(!yers.getText().toString().isEmpty())
                            {
                                if(Integer.valueOf(yers.getText().toString()) < currentYear)
                                {
                                    yers.setText(String.valueOf(Integer.valueOf(yers.getText().toString()) + 1));
                                }
                            }

                        }
                    }
                });

                // Steps the year back by one, stopping at 1997.
                ImageView fanhuiLeft = v.findViewById(R.id.fanhui_left);
                fanhuiLeft.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(yers != null)
                        {
                            if( yers != null)
                            {
                                if(!yers.getText().toString().isEmpty())
                                {
                                    if(Integer.valueOf(yers.getText().toString()) > 1997)
                                    {
                                        yers.setText(String.valueOf(Integer.valueOf(yers.getText().toString()) - 1));
                                    }
                                }

                            }
                        }
                    }
                });

                // The selector screen's answer comes back through onActivityResult under request
                // code 20000.
                LinearLayout customLinearLayout = v.findViewById(R.id.customLinearLayout);
                customLinearLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openDateTimeSelector();
                        dialog.doDismiss();
                    }
                });

                // 月份选择
                ((TextView) v.findViewById(R.id.month1)).setOnClickListener(new MonthClickListener(dialog, yers));
                ((TextView) v.findViewById(R.id.month2)).setOnClickListener(new MonthClickListener(dialog, yers));
                ((TextView) v.findViewById(R.id.month3)).setOnClickListener(new MonthClickListener(dialog, yers));
                ((TextView) v.findViewById(R.id.month4)).setOnClickListener(new MonthClickListener(dialog, yers));
                ((TextView) v.findViewById(R.id.month5)).setOnClickListener(new MonthClickListener(dialog, yers));
                ((TextView) v.findViewById(R.id.month6)).setOnClickListener(new MonthClickListener(dialog, yers));
                ((TextView) v.findViewById(R.id.month7)).setOnClickListener(new MonthClickListener(dialog, yers));
                ((TextView) v.findViewById(R.id.month8)).setOnClickListener(new MonthClickListener(dialog, yers));
                ((TextView) v.findViewById(R.id.month9)).setOnClickListener(new MonthClickListener(dialog, yers));
                ((TextView) v.findViewById(R.id.month10)).setOnClickListener(new MonthClickListener(dialog, yers));
                ((TextView) v.findViewById(R.id.month11)).setOnClickListener(new MonthClickListener(dialog, yers));
                ((TextView) v.findViewById(R.id.month12)).setOnClickListener(new MonthClickListener(dialog, yers));
                // 季度选择
                ((TextView) v.findViewById(R.id.quarter1)).setOnClickListener(new QuarterClickListener(dialog, yers));
                ((TextView) v.findViewById(R.id.quarter2)).setOnClickListener(new QuarterClickListener(dialog, yers));
                ((TextView) v.findViewById(R.id.quarter3)).setOnClickListener(new QuarterClickListener(dialog, yers));
                ((TextView) v.findViewById(R.id.quarter4)).setOnClickListener(new QuarterClickListener(dialog, yers));

            }
        });
    }

    /**
     * The current range is passed along so the selector can start from it, and the request code
     * must match the case handled in onActivityResult.
     */
    public void openDateTimeSelector() {
        Intent intent = new Intent(MyGoodsBargainingPriceActivity.this, SelectDateTimeActivity.class);
        intent.putExtra("start_time", start_time);
        intent.putExtra("end_time", end_time);

        startActivityForResult(intent, 20000);
    }

    /**
     * Wires the toolbar so that back finishes the screen and the right button opens the
     * month/quarter dialog, then builds the list and asks for page 1.
     */
    public void initView() {
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        toolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        tab0 = findViewById(R.id.shenheBut0);
        tab1 = findViewById(R.id.shenheBut1);

        swipeRefreshLayout = findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) findViewById(R.id.listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // setupList must run before setupLoadMore, which uses the adapter it creates. If any step
        // throws, the exception is printed and the steps after it, including the first request, do
        // not run.
        try {
            setupList();
            setupRefresh();
            setupLoadMore();

            pager.setCount(1);
            requestGoodsList();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void setupList() {
        adapter = new BargainingPriceAdapter(this, goodsList);
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                try {
                    // Clicks are ignored while a page is loading or while the list is empty;
                    // otherwise the tapped item's goods id is passed to the detail screen.
                    if (!adapter.getLoadMoreModule().isLoading() && goodsList.size() > 0) {
                        SupplierItem item = goodsList.get(position);

                        Intent intent = new Intent(MyGoodsBargainingPriceActivity.this, GoodsBargainingPriceActivity.class);

                        intent.putExtra("goods_id", item.getGoodsId());
                        startActivity(intent);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    public final void setupRefresh() {
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(0xfa, 0xc8, 50));
        // A pull clears the list and reloads from page 1 through refreshData.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    public final void setupLoadMore() {
        // Load-more only fetches the next page. Its page number was already advanced by
        // onListRefreshed after the previous page.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                loadMoreData();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // A first page that does not fill the screen does not trigger an automatic load-more.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    public final void loadMoreData() {
                   reload();
    }

    /**
     * Load-more is switched off before the reset so it cannot request a page while the list is
     * being emptied. onListRefreshed turns it back on only when the new page fills the page size.
     */
    public final void refreshData() {
                // 刷新列表
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                pager.setCount(1);
                goodsList.clear();
                adapter.notifyDataSetChanged();
                requestGoodsList();

    }

    /**
     * The tapped tab's tag must parse as an integer and becomes the audit filter. Tag 0 underlines
     * tab0 and greys tab1, and tag 1 does the reverse. Any other tag leaves the styling as it is
     * but is still sent as the filter.
     */
    public void get_shenhe_id(View view)
    {
        is_audit =  Integer.parseInt(view.getTag().toString());
        if(is_audit == 0)
        {
            tab0.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            tab1.setTextColor(0xff666666);
            tab1.setBackgroundResource(0);
            tab1.setBackgroundColor(0xfff4f3f9);

        }

        if(is_audit == 1)
        {
            tab1.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            tab0.setTextColor(0xff666666);
            tab0.setBackgroundResource(0);
            tab0.setBackgroundColor(0xfff4f3f9);
        }
        // Changing tabs restarts at page 1 with an empty list, so records from the other audit
        // state are not mixed in.
        pager.setCount(1);
        goodsList.clear();
        adapter.notifyDataSetChanged();
        requestGoodsList();
    }

    /**
     * Leaves the page counter alone, so the page fetched is the one after the last loaded page.
     */
    public final void reload() {
                    requestGoodsList();

    }

    /**
     * All filters and the page number are read at call time, and is_admin is always the string
     * "1". The NetworkManager constant passed first is the what value that the callback checks
     * before it parses a list.
     */
    public final void requestGoodsList() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("is_admin", "1");
        map.put("start_time", start_time);
        map.put("end_time", end_time);
        map.put("is_audit", is_audit);
        map.put("page", pager.getCount());

        postNetwork(NetworkManager.GOODS_BARGAINING_LIST, "goods_bargaining/get_list", map, new GoodsListCallback());
    }

    /**
     * Handles every list response. A successful page is appended to goodsList rather than
     * replacing it, so callers that want a fresh list must clear it first.
     */
    public class GoodsListCallback implements OnResponseListener<String> {
        public GoodsListCallback() {
        }

        @Override
        public void onStart(int what) {
            WaitDialog.show(MyGoodsBargainingPriceActivity.this, "");
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Only HTTP 200 responses are read. A null or empty body returns without touching the
            // list or stopping the refresh spinner.
            if (response.responseCode() == 200) {
                String jsonStr = response.get();
                if (jsonStr == null) {
                    return;
                }

                try {
                    if (jsonStr.length() <= 0) {
                        return;
                    }

                    JSONObject jsonObject = new JSONObject(jsonStr);

                    // code and msg are required keys; if either is missing, the JSONException
                    // lands in the catch below and the list stays as it was.
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");

                    if (Application.debugLog) {
                        System.out.println(jsonStr);
                    }
                    if (code == 200) {

                        if (what == NetworkManager.GOODS_BARGAINING_LIST) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // Every key read below must be present in each element. If one is
                            // missing, parsing stops at that element: the items before it stay
                            // appended, but onListRefreshed is not called.
                            JSONArray data_array = data.getJSONArray("data_list");

                            // A non-empty page is appended in full before onListRefreshed checks
                            // whether it was a full page.
                            if (data_array.length() > 0) {

                                for (int i = 0; i < data_array.length(); i++) {
                                    SupplierItem item = new SupplierItem();
                                    item.setId(data_array.getJSONObject(i).getInt("id"));
                                    item.setGoodsName(data_array.getJSONObject(i).getString("goods_name"));
                                    item.setGoodsInfo(data_array.getJSONObject(i).getString("goods_info"));
                                    item.setGoodsStatus(data_array.getJSONObject(i).getString("goods_status"));
                                    item.setAddTime(data_array.getJSONObject(i).getString("add_time"));
                                    item.setGoodsThumb(data_array.getJSONObject(i).getString("goods_thumb"));

                                    item.setGoodsId(data_array.getJSONObject(i).getInt("goods_id"));
                                    item.setHintTitle(data_array.getJSONObject(i).getString("hint_title"));
                                    item.setHintTitleType(data_array.getJSONObject(i).getInt("hint_title_type"));
                                    goodsList.add(item);
                                }
                                onListRefreshed();
                            } else {
                                // For an empty page, onListRefreshed runs first and may re-enable
                                // load-more, since a list size of 0 or a multiple of the page size
                                // passes its test. onLoadMoreFailed then ends load-more, so no
                                // further page is requested.
                                onListRefreshed();
                                onLoadMoreFailed();
                            }

                        }
                    } else if (code == 9999) {
                        // 登录失效，重新登录
                        Application.getInstance().logout();
                        // The logout happens before the login screen starts, and this activity is
                        // not finished, so it stays beneath the login screen.
                        Intent intent = new Intent(MyGoodsBargainingPriceActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // Any other server code shows the server's msg text in a dialog.
                        showMessage(getString(R.string.data_wenxintishi), msg);
                    }

                } catch (Exception e) {
                    if (Application.debugLog) {
                        e.printStackTrace();
                    }
                    // Parsing errors are always sent to RemoteLog; the stack trace is printed only
                    // when debug logging is on.
                    RemoteLog.sendError(e.getMessage());
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // A NetworkError selects the connection message, and any other failure selects the
            // generic error text. Both paths stop the spinner and mark the load-more as failed, so
            // the user can retry it.
            boolean networkError = response.getException() instanceof NetworkError;
            swipeRefreshLayout.setRefreshing(false);
            adapter.getLoadMoreModule().loadMoreFail();
            showMessage(getString(R.string.data_wenxintishi), getString(networkError ? R.string.web_connection_error : R.string.fmt_iap_err));
        }
    }

    /**
     * Stops the spinner and marks the end of the data, so load-more makes no further requests.
     */
    public final void onLoadMoreFailed() {
        swipeRefreshLayout.setRefreshing(false);
        adapter.getLoadMoreModule().loadMoreEnd();
    }

    /**
     * Judges from the total list size, not from this page's size, whether another page may exist.
     * If getMax returns 10, 20 items keep load-more on and 23 items end it. The counter advances
     * in both cases, so the next request asks for the following page.
     */
    public final void onListRefreshed() {
        swipeRefreshLayout.setRefreshing(false);

        if (goodsList.size() % pager.getMax() == 0) {

            //还有新数据
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().loadMoreComplete();

        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
        pager.increment();
        adapter.notifyDataSetChanged();

    }

    /**
     * Shows the message text in a modal iOS-style dialog with a light theme and a single OK
     * button.
     */
    public void showMessage(String title, String message) {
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
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On RESULT_CANCELED the selector's extras are absent and the filter stays unchanged.
        if (resultCode == RESULT_CANCELED)
            return;

        // Only the selector's request code is handled. Both range fields are replaced and the list
        // reloads from page 1. An exception, such as from a result with no Intent, is printed, and
        // the reload is skipped.
        switch (requestCode) {
            case 20000:
                try {
                    start_time = data.getStringExtra("start_time");
                    end_time = data.getStringExtra("end_time");
                    fetchList();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * 月份点击事件
     */
    public class MonthClickListener implements View.OnClickListener {
        /**
         * The year view and the dialog are held weakly, so this listener does not itself keep them
         * alive.
         */
        public WeakReference<TextView> yearView;
        public WeakReference<CustomDialog> dialogRef;
        public MonthClickListener(CustomDialog dialog, TextView yers) {
            yearView = new WeakReference<>(yers);
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onClick(View v) {
            timeType = 1;
            end_time = "";
            // The tapped view's tag supplies the month, and the day is always 1: year text Y with
            // tag 5 gives Y-5-1. Because end_time is cleared, only the start is sent.
            start_time =   yearView.get().getText().toString() + '-' + v.getTag().toString() +'-' + "1";
            dialogRef.get().doDismiss();
            fetchList();

        }
    }

    /**
     * 季度点击事件
     */
    public class QuarterClickListener implements View.OnClickListener {

        public WeakReference<TextView> yearView;
        public WeakReference<CustomDialog> dialogRef;
        public QuarterClickListener(CustomDialog dialog, TextView yers) {
            yearView = new WeakReference<>(yers);
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onClick(View v) {
            timeType =  0;
           // The year text must parse as an integer, because it is used for the day count of the
           // quarter's last month.
           int years= Integer.valueOf(yearView.get().getText().toString());
           // Tags 1 to 4 select quarters. Each start is the quarter's first month on day 1, and
           // each end is its last month with the day from DateUtil.daysInMonth. For example, tag 2
           // with year Y gives Y-4-1 to Y-6 on the last day that call returns. Any other tag
           // leaves both fields unchanged but still reloads.
           if(v.getTag().toString().equals("1"))
           {
               start_time = yearView.get().getText().toString() + '-' + "1"+'-' + "1";
               end_time = yearView.get().getText().toString() + '-' + "3"+'-' + DateUtil.daysInMonth(years, 3);
           }
            if(v.getTag().toString().equals("2"))
            {
                start_time = yearView.get().getText().toString() + '-' + "4"+'-' + "1";
                end_time = yearView.get().getText().toString() + '-' + "6"+'-' + DateUtil.daysInMonth(years, 6);
            }
            if(v.getTag().toString().equals("3"))
            {
                start_time = yearView.get().getText().toString() + '-' + "7"+'-' + "1";
                end_time = yearView.get().getText().toString() + '-' + "9"+'-' + DateUtil.daysInMonth(years, 9);
            }

            if(v.getTag().toString().equals("4"))
            {
                start_time = yearView.get().getText().toString() + '-' + "10"+'-' + "1";
                end_time = yearView.get().getText().toString() + '-' + "12"+'-' + DateUtil.daysInMonth(years, 12);
            }
            dialogRef.get().doDismiss();
            fetchList();

        }

    }

    /**
     * 重置分页并重新加载列表
     */
    private void fetchList() {
        // The range choices share this reset with the tab and refresh paths. Going back to page 1
        // keeps the new range from starting at a later page.
        pager.setCount(1);
        // The list is emptied and the adapter notified before the request, so rows from the
        // previous range are neither shown nor appended to.
        goodsList.clear();
        adapter.notifyDataSetChanged();
        requestGoodsList();

    }
}
