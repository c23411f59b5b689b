/*
 * Shows one company's commission statistics for the signed-in user and pages through the matching
 * goods records. onCreate reads the company id, name and start time from the launching Intent,
 * then initView wires the toolbar, the month picker, pull-to-refresh and load-more before sending
 * the first request. requestCommissionData posts the page number, time range and company id, and
 * CommissionCallback writes the totals into the header views and appends rows to dataList.
 * finishLoadMore and finishRefresh then settle the refresh and load-more indicators and advance
 * the shared pager, so every new query must reset the pager first.
 */
package cn.fenberex.ridiamonds.laowu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGoodsToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.user.UserStatisticLogActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.api.NetworkManager;
import app.adapter.CompanyGoodsPriceAdapter;
import app.common.model.NoticeItem;
import app.log.RemoteLog;
import app.util.Counter;
import app.util.DecimalUtils;
import app.util.StatusBarHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取用户佣金
 */
public class UserCompanyCommissionStatisticActivity extends UserBaseActivity implements View.OnClickListener {
    public MyGoodsToolbar toolbar;
    public RelativeLayout timeLayout;
    public TextView startTimeView;
    public TextView endTimeView;
    public Button okButton;
    public TextView deductPriceView;
    public TextView sellOrderPriceView;
    public TextView daysView;
    public SwipeRefreshLayout swipeLayout;
    public RecyclerView recyclerView;
    public CompanyGoodsPriceAdapter adapter;
    public TextView companyNameView;

    /**
     * Sent back as user_id with each request and overwritten from the user_id of every successful
     * response.
     */
    public int userId = 0;
    /**
     * Comes from the start_time Intent extra, or is rebuilt as year-month-1 when a month is
     * picked, and is posted as start_time.
     */
    public String startTime = "";
    public String endTime = "";
    //选择器年月
    public int startYear = 2016;
    /**
     * These year and month defaults are replaced in onCreate with the device's current year and
     * month before the picker can use them.
     */
    public int currentYear = 2020;
    public int startMonth = 1;
    public int currentMonth = 12;
    public int selectedYear = 2020;
    public int selectedMonth = 12;
    public int companyId = 0;

    /**
     * Holds the page number that is sent as page and the page size used to decide whether more
     * rows may follow.
     */
    public Counter pager = new Counter(10);
    /**
     * Backing list shared with the adapter; rows are appended in place and it is cleared only when
     * page 1 arrives.
     */
    public ArrayList<NoticeItem> dataList = new ArrayList<>();
    public String companyName = "";

    /**
     * Needs recyclerView to be bound already, and must run before initLoadMore, which reads the
     * adapter's load-more module.
     */
    public final void initAdapter() {
        adapter = new CompanyGoodsPriceAdapter(this, dataList);
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);
    }

    public final void initLoadMore() {
        // Fires when the list is scrolled to its end; it simply requests the page the pager
        // currently points at.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new com.chad.library.adapter.base.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more does not trigger while the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    public final void loadMore(){
        requestPage();
    }

    public final void requestPage() {
        requestCommissionData();
    }

    public final void initRefresh() {
        //Set the refresh progressbar color
        swipeLayout.setColorSchemeColors(Color.rgb(250, 200, 50));
        //Listen to refresh
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });
    }

    public final void reloadData() {
        // Turning load-more off during a reload keeps a scroll from asking for another page while
        // page 1 is being fetched again.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pager.reset();
        requestCommissionData();
    }

    /**
     * Handles every response to the commission request; the what code lets it ignore replies it
     * does not own.
     */
    public class CommissionCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        @Override
        public void onStart(int what) {
            WaitDialog.show(UserCompanyCommissionStatisticActivity.this, "");
        }

        @Override
        public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            System.out.println(response.get());
            if (response.responseCode() == 200) {
                String json = response.get();
                if (json != null) {
                    try {
                        if (json.length() > 0) {
                            JSONObject obj = new JSONObject(json);
                            // The body carries its own code: 200 is success, 9999 logs the user
                            // out, and any other value shows msg in a dialog.
                            int resultFlag = obj.getInt("code");
                            String msg = obj.getString("msg");
                            if(Application.debugLog) System.out.println(json);
                            if (resultFlag == 200) {
                                if (what == NetworkManager.companyCommissionCode) {
                                    // A page count of 1 means a fresh query, so old rows are
                                    // dropped and the new ones replace them rather than being
                                    // appended.
                                    if (pager.getCount() == 1) {
                                        dataList.clear();
                                    }
                                    JSONObject json_data = obj.getJSONObject("data");
                                    // The user id from the reply is kept so that later page
                                    // requests send the same user_id.
                                    userId = json_data.getInt("user_id");
                                    deductPriceView.setText(json_data.getString("rate_symbol") + " " + json_data.getString("all_commission"));
                                    daysView.setText(json_data.getString("days"));
                                    // The header shows the rate symbol, then a space, then the
                                    // total; only the total price passes through the two-decimal
                                    // formatter, and all_commission is shown as received.
                                    sellOrderPriceView.setText(json_data.getString("rate_symbol") + " " + DecimalUtils.formatTwoDecimalsFromString(json_data.getString("all_price")));
                                    JSONArray data_list = json_data.getJSONArray("data_list");
                                    if (data_list.length() > 0) {
                                        for (int i = 0; i < data_list.length(); i++) {
                                            NoticeItem item = new NoticeItem();
                                            item.setGoodsSn(data_list.getJSONObject(i).getString("goods_sn"));
                                            // The rate name and symbol come from the outer data
                                            // object, so every row on a page shares the same
                                            // currency.
                                            item.setRateName(json_data.getString("rate_name"));
                                            item.setRateSymbol(json_data.getString("rate_symbol"));
                                            item.setAddTime(data_list.getJSONObject(i).getString("add_time"));
                                            item.setTypeName(data_list.getJSONObject(i).getString("type_name"));
                                            // A price that cannot be parsed as a double throws,
                                            // and the catch below then ends the refresh with the
                                            // rows added so far.
                                            item.setPrice(Double.valueOf(data_list.getJSONObject(i).getString("price")));
                                            dataList.add(item);
                                        }
                                        // A non-empty page goes through finishLoadMore, which
                                        // decides from the list size whether another page may
                                        // exist.
                                        finishLoadMore();
                                    } else {
                                        // An empty page settles load-more and then marks it as
                                        // ended, so scrolling asks for no more pages.
                                        finishLoadMore();
                                        finishRefresh();
                                    }
                                }
                            } else if (resultFlag == 9999) {
                                Application.getInstance().logout();
                            } else {
                                showMessageDialog(msg);
                                finishRefresh();
                            }
                        }
                    } catch (Exception e) {
                        if(Application.debugLog) e.printStackTrace();
                        // Any JSON or parsing failure is also reported to the remote log, and the
                        // spinner is stopped so the screen does not stay in the refreshing state.
                        RemoteLog.sendError(e.getMessage());
                        finishRefresh();
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Only this exception type from the network layer shows the connection-error tip.
            // Other failures show nothing. Every failure finishes the refresh and load-more state.
            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                TipDialog.show(UserCompanyCommissionStatisticActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
            finishRefresh();
        }

        @Override
        public void onFinish(int what) {
            // Runs after success or failure and closes any tip dialog.
            TipDialog.dismiss();
        }
    }

    public final void requestCommissionData() {
        // Without a signed-in user id above 0 no request is sent, so the spinner and the list stay
        // as they are.
        if (Application.getInstance().getUserId() > 0) {
            HashMap<String, Object> params = new HashMap<>();
            // The page is taken from the pager at call time, so a caller starting a new query must
            // reset the pager before calling this.
            params.put("is_admin", 1);
            params.put("user_id", userId);
            params.put("start_time", startTime);
            params.put("page", pager.getCount());
            params.put("end_time", endTime);
            params.put("com_id", companyId);
            requestNetworkOnly(NetworkManager.companyCommissionCode, "Statisticalbill/company_user_commission", params, new CommissionCallback());
        }
    }

    /*
     * 查询固定日期统计
     */
    public void getShowSaleTime(View v) {
        timeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 关闭固定时间范围统计
     * @param v v
     */
    public void goneZidingyiTime(View v) {
        timeLayout.setVisibility(View.GONE);
    }

    /**
     * 转跳至统计日志
     * @param v v
     */
    public void goto_statistic_log(View v) {
        Intent intent = new Intent(this, UserStatisticLogActivity.class);
        intent.putExtra("start_time", startTime);
        startActivity(intent);
    }

    public final void initView() {
        //自定义年月统计
        toolbar = findViewById(R.id.toolbar_normal);
        // The toolbar's right button opens a year-month picker limited to the range from
        // startYear/startMonth up to the current year and month.
        toolbar.setRightButtonIcon(R.drawable.rili_sh);
        toolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cn.qqtheme.framework.picker.DatePicker picker = new cn.qqtheme.framework.picker.DatePicker(UserCompanyCommissionStatisticActivity.this, 1);
                // The dialog sits at the bottom, centred, and is 96% of the screen width wide.
                picker.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                picker.setWidth((int) (picker.getScreenWidthPixels() * 0.96));
                picker.setRangeStart(startYear, startMonth);
                picker.setRangeEnd(currentYear, currentMonth);
                picker.setSelectedItem(selectedYear, selectedMonth);
                picker.setTextColor(0xFFFAC619);
                picker.setTopLineColor(0xFFFAC619);
                picker.setDividerColor(0xFFFAC619);
                picker.setLabel(getString(R.string.years_title), getString(R.string.month_title), getString(R.string.month_title));
                picker.setLabelTextColor(0xFFFAC619);
                picker.setCancelText(R.string.app_cancel);
                picker.setCancelTextColor(0xFFFAC619);
                picker.setSubmitText(R.string.app_ok);
                picker.setSubmitTextColor(0xFFFAC619);
                picker.setOnDatePickListener(new cn.qqtheme.framework.picker.DatePicker.OnYearMonthPickListener() {
                    @Override
                    public void onDatePicked(String year, String month) {
                        // An empty year or month string becomes 0 instead of failing in
                        // Integer.valueOf.
                        selectedYear = year.isEmpty() ? 0 : Integer.valueOf(year);
                        selectedMonth = month.isEmpty() ? 0 : Integer.valueOf(month);
                        // The month is not zero-padded, so picking month 3 of year Y gives
                        // "Y-3-1".
                        startTime = selectedYear + "-" + selectedMonth + "-1";
                        // Resetting before the request makes the reply clear the old rows instead
                        // of appending to them.
                        pager.reset();
                        requestCommissionData();
                    }
                });
                picker.show();
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        timeLayout = findViewById(R.id.TimeRelativeLayoutView);
        startTimeView = findViewById(R.id.start_timeTextView);
        endTimeView = findViewById(R.id.end_timeTextView);
        companyNameView = findViewById(R.id.companyName);
        companyNameView.setText(companyName);
        daysView = findViewById(R.id.days_text);
        endTimeView.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        okButton = findViewById(R.id.okTimeBut);
        okButton.setOnClickListener(this);
        // The first ten digits of the millisecond timestamp are its whole seconds, and multiplying
        // by 1000 brings it back with the sub-second part dropped; for example 1234567890987
        // becomes 1234567890000. The result is formatted as yyyy-MM-dd.
        Long time = Long.valueOf(String.valueOf(new Date().getTime()).substring(0, 10));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(new Date( time * 1000L ));
        startTimeView.setText(today);
        endTimeView.setText(today);
        // The Intent's start time, when one was passed, replaces the today value shown just above.
        if(startTime.isEmpty()) {
            startTimeView.setText(today);
        } else {
            startTimeView.setText(startTime);
        }
        if(endTime.isEmpty()) {
            endTimeView.setText(today);
        } else {
            endTimeView.setText(endTime);
        }

        deductPriceView = findViewById(R.id.deductPrice);
        toolbar.setTitle(getString(R.string.app_commission_statistics));
        sellOrderPriceView = findViewById(R.id.sellOrderPrice);
        // The list, refresh and load-more are set up only for a signed-in user; otherwise
        // swipeLayout and adapter stay null.
        if(Application.getInstance().getUserId() > 0) {
            swipeLayout = findViewById(R.id.swipeLayout);
            recyclerView = findViewById(R.id.mRecyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            // The adapter must exist before initLoadMore, and everything must be wired before the
            // first request, whose callback touches swipeLayout and the adapter.
            initAdapter();
            initExtras();

            initRefresh();
            initLoadMore();
            // Starting from a reset pager makes the first reply clear the list and fill page 1.
            pager.reset();
            requestCommissionData();
        }
    }

    /**
     * Stops the spinner and marks load-more as ended, so no further page is requested until a
     * reload turns it back on.
     */
    public final void finishRefresh() {
        swipeLayout.setRefreshing(false);
        adapter.getLoadMoreModule().loadMoreEnd();
    }

    public final void finishLoadMore() {
        swipeLayout.setRefreshing(false);
        // A full page means more data may follow
        if(dataList.size() % pager.getMax() == 0) {
            // With a page size of 10, a list of 20 rows gives remainder 0 and leaves load-more
            // enabled, while 23 rows gives 3 and ends it.
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
        // The pager moves forward only after a page with rows arrives, so the next load-more asks
        // for the following page.
        pager.increment();
        // The adapter reads dataList directly, so a full refresh is needed after rows are added or
        // cleared in place.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_com_commission_statistic);
        StatusBarHelper.setLightStatusBar(this);
        Intent intent = getIntent();
        // Missing extras default to 0 or an empty string, and a company id of 0 calls finish.
        companyId = intent.getExtras().getInt("com_id", 0);
        companyName = intent.getExtras().getString("com_name", "");
        startTime = intent.getExtras().getString("start_time", "");
        if(companyId == 0) finish();
        // The picker's upper bound and its first selection are both set to the current year and
        // month.
        currentYear = Integer.valueOf(new SimpleDateFormat("yyyy").format(new Date(System.currentTimeMillis())));
        selectedYear = currentYear;
        currentMonth = Integer.valueOf(new SimpleDateFormat("MM").format(new Date(System.currentTimeMillis())));
        selectedMonth = currentMonth;
        initView();
    }

    public final void initExtras() {

    }

    public final void showMessageDialog(String contest) {
        // Shows a light, iOS-style notice with black title and message text and with confirm and
        // cancel buttons; neither button does anything beyond the dialog's default handling.
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(contest)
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
