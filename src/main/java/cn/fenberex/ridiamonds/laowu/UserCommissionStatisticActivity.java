/*
 * Shows one user's commission statistics for a chosen month: two totals, a day count, and a paged
 * list of per-company amounts where tapping a row opens a company detail screen. Every fetch goes
 * through requestStatistics, which sends the activity's userId, startTime, endTime, an admin flag
 * and the pager's current count. CommissionCallback parses the reply, fills dataList and the
 * summary views, and calls onDataLoaded to settle the paging state. Pull-to-refresh and a month
 * pick reset the pager and start over, while scrolling to the end asks again with the count that
 * onDataLoaded stepped on. The pager, dataList and the two time strings are shared between the UI
 * handlers and the callback, and the callback clears the rows only when the pager's count reads 1,
 * so a reset must come before a fresh request.
 */
package cn.fenberex.ridiamonds.laowu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.IndexActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGoodsToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.user.UserStatisticLogActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.util.Counter;
import app.util.StatusBarHelper;
import app.util.DecimalUtils;
import app.adapter.CompanyPriceAdapter;
import app.common.model.ProfileItem;
import app.api.NetworkManager;
import app.log.RemoteLog;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCommissionStatisticActivity extends UserBaseActivity implements View.OnClickListener {
    public MyGoodsToolbar toolbar;
    /**
     * Starts at 0, so the first request sends user_id 0; each successful reply overwrites it with
     * data.user_id, and later requests send that value.
     */
    public int userId = 0;
    public TextView sellOrderPriceText;
    public TextView deductPriceText;
    public int pageIndex;
    /**
     * Its count goes out as the page parameter, and onDataLoaded compares the list size against
     * its getMax value to decide whether more pages may follow.
     */
    public Counter pager = new Counter(10);
    public ArrayList<ProfileItem> dataList = new ArrayList<>();
    public CompanyPriceAdapter adapter;
    /**
     * An empty string means no range is chosen. A month pick sets startTime to a year-month-1
     * string and empties endTime.
     */
    public String startTime = "", endTime = "";
    public RelativeLayout timeLayout;
    public Button okTimeButton;
    public TextView startTimeText, endTimeText, daysText;
    public SwipeRefreshLayout swipeLayout;
    public RecyclerView recyclerView;
    /**
     * These defaults are replaced in onCreate with the device's current year and month.
     */
    public int currentYear = 2020, currentMonth = 12;

    public final void initPlaceholder() {
    }

    // 显示日期选择对话框
    public void showMonthPicker() {
        // The dialog layout must hold the year label, the close area, both arrows and twelve month
        // cells whose tags carry the month number.
        CustomDialog.show(UserCommissionStatisticActivity.this, R.layout.nav_select_month_c, new CustomDialog.OnBindView() {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView yearText = (TextView) v.findViewById(R.id.yearsText);
                Calendar ca = Calendar.getInstance();
                ca.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                int year1 = ca.get(Calendar.YEAR);
                // With no month chosen yet, the label shows the current year in GMT+8; otherwise
                // it shows the text before the first dash, e.g. "2021" from "2021-3-1".
                if (startTime.isEmpty()) {
                    yearText.setText(String.valueOf(year1));
                } else {
                    String[] timeSplit = startTime.split("-");
                    if (timeSplit[0] != null) {
                        yearText.setText(timeSplit[0]);
                    }
                }
                LinearLayout goneBagView = (LinearLayout) v.findViewById(R.id.goneBagView);
                goneBagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.doDismiss();
                    }
                });
                ImageView nav_update_share_inform_right = (ImageView) v.findViewById(R.id.fanhui_right);
                // The right arrow raises the year by one but never past the current year in GMT+8,
                // and it leaves an empty label alone.
                nav_update_share_inform_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (yearText != null) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                            int yeastNumber = calendar.get(Calendar.YEAR);
                            if (yearText.getText().toString().isEmpty()) {
                            } else {
                                if (Integer.valueOf(yearText.getText().toString()) < yeastNumber) {
                                    yearText.setText(String.valueOf(Integer.valueOf(yearText.getText().toString()) + 1));
                                }
                            }
                        }
                    }
                });
                ImageView fanhui_left = (ImageView) v.findViewById(R.id.fanhui_left);
                fanhui_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (yearText != null && yearText != null && !yearText.getText().toString().isEmpty()) {
                            // The left arrow stops at 1997: a label of 1998 becomes 1997, and
                            // further taps do nothing.
                            if (Integer.valueOf(yearText.getText().toString()) > 1997) {
                                yearText.setText(String.valueOf(Integer.valueOf(yearText.getText().toString()) - 1));
                            }
                        }
                    }
                });
                // 月份1点击事件
                ((TextView) v.findViewById(R.id.month1)).setOnClickListener(new MonthClickListener(dialog, yearText));
                // 月份2点击事件
                ((TextView) v.findViewById(R.id.month2)).setOnClickListener(new MonthClickListener(dialog, yearText));
                // 月份3点击事件
                ((TextView) v.findViewById(R.id.month3)).setOnClickListener(new MonthClickListener(dialog, yearText));
                // 月份4点击事件
                ((TextView) v.findViewById(R.id.month4)).setOnClickListener(new MonthClickListener(dialog, yearText));
                // 月份5点击事件
                ((TextView) v.findViewById(R.id.month5)).setOnClickListener(new MonthClickListener(dialog, yearText));
                // 月份6点击事件
                ((TextView) v.findViewById(R.id.month6)).setOnClickListener(new MonthClickListener(dialog, yearText));
                // 月份7点击事件
                ((TextView) v.findViewById(R.id.month7)).setOnClickListener(new MonthClickListener(dialog, yearText));
                // 月份8点击事件
                ((TextView) v.findViewById(R.id.month8)).setOnClickListener(new MonthClickListener(dialog, yearText));
                // 月份9点击事件
                ((TextView) v.findViewById(R.id.month9)).setOnClickListener(new MonthClickListener(dialog, yearText));
                // 月份10点击事件
                ((TextView) v.findViewById(R.id.month10)).setOnClickListener(new MonthClickListener(dialog, yearText));
                // 月份11点击事件
                ((TextView) v.findViewById(R.id.month11)).setOnClickListener(new MonthClickListener(dialog, yearText));
                // 月份12点击事件
                ((TextView) v.findViewById(R.id.month12)).setOnClickListener(new MonthClickListener(dialog, yearText));
            }
        });
    }

    /**
     * One instance is bound to each month cell, and all of them share the same dialog and year
     * label. The month comes from the clicked view's tag, so each cell's tag must hold its month
     * number.
     */
    public class MonthClickListener implements View.OnClickListener {
        public WeakReference<CustomDialog> dialogRef;
        public WeakReference<TextView> yearViewRef;

        public MonthClickListener(CustomDialog dialog, TextView yearText) {
            yearViewRef = new WeakReference<TextView>(yearText);
            dialogRef = new WeakReference<CustomDialog>(dialog);
        }

        @Override
        public void onClick(View v) {
            // A month pick replaces any custom range, so endTime is emptied and the request covers
            // the month that begins at startTime.
            pageIndex = 1;
            endTime = "";
            // For a year label of 2022 and a tag of "7", this builds "2022-7-1".
            startTime = yearViewRef.get().getText().toString() + "-" + v.getTag().toString() + "-1";
            dialogRef.get().doDismiss();
            // The rows are cleared and the paging is reset before the request, so the new month's
            // results never append to the old month's rows.
            getDataList(UserCommissionStatisticActivity.this).clear();
            // Runs on the now-empty list so the adapter redraws blank while the request is in
            // flight; it steps the page on, so the paging is reset after it.
            if (adapter != null) {
                onDataLoaded();
            }
            pager.reset();
            requestStatistics();
        }
    }

    // 自定义适配器
    public final void setupAdapter() {
        // The adapter holds this same dataList instance, so the callback only needs
        // notifyDataSetChanged after it changes the rows.
        adapter = new CompanyPriceAdapter(this, dataList);
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);
        // Passes the tapped row's com_id and the current startTime. The name comes from
        // getEnCompanyName when the app language is "en", otherwise from getCompanyName.
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter q, View view, int position) {
                // Any exception, such as a position that no longer exists after the list was
                // cleared, is dropped and no screen opens.
                try {
                    Intent intent = new Intent(UserCommissionStatisticActivity.this, UserCompanyCommissionStatisticActivity.class);
                    intent.putExtra("com_id", ((ProfileItem) getDataList(UserCommissionStatisticActivity.this).get(position)).getComId());
                    intent.putExtra("start_time", startTime);
                    if(Application.getInstance().getLanguage().equals("en")) {
                        intent.putExtra("com_name", ((ProfileItem) getDataList(UserCommissionStatisticActivity.this).get(position)).getEnCompanyName());
                    }else{
                        intent.putExtra("com_name", ((ProfileItem) getDataList(UserCommissionStatisticActivity.this).get(position)).getCompanyName());
                    }
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });
    }

    // 加载更多
    public final void setupLoadMore() {
        // Reaching the list end calls loadMore, which asks again with the pager's current count.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // While the rows do not fill a full page on screen, the adapter does not trigger load-more
        // on its own.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    public final void setupRefresh() {
        swipeLayout.setColorSchemeColors(Color.rgb(250, 200, 50));
        // A pull gesture calls refreshData, which restarts from the first page.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    /**
     * Hides the pull spinner and marks load-more as ended, so no further page is asked for until
     * onDataLoaded enables it again.
     */
    public final void stopLoading() {   //停止加载
        swipeLayout.setRefreshing(false);
        adapter.getLoadMoreModule().loadMoreEnd();
    }

    /**
     * Nothing is sent unless the app reports a user id above 0. The body carries this activity's
     * userId field, not the app's own id, and the request code code11 is what the callback checks
     * before handling the reply.
     */
    public final void requestStatistics() {
        if (Application.getInstance().getUserId() > 0) {
            HashMap<String, Object> param = new HashMap<>();
            param.put("user_id", userId);
            param.put("start_time", startTime);
            param.put("end_time", endTime);
            param.put("is_admin", 1);
            param.put("page", pager.getCount());
            requestNetworkOnly(NetworkManager.code11, "Statisticalbill/user_commission", param, new UserCommissionStatisticActivity.CommissionCallback());
        }
    }

    /**
     * Load-more is turned off first so a scroll cannot fire a second request while the pager is
     * reset. onDataLoaded turns it back on only when the reply leaves a whole number of pages.
     */
    public final void refreshData() {
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pager.reset();
        requestStatistics();
    }

    /**
     * No page arithmetic happens here; onDataLoaded already advanced the pager after the previous
     * reply.
     */
    public final void loadMore() {
        reloadPage();
    }

    public final void reloadPage() {
        requestStatistics();
    }

    /**
     * If getMax were 10, then 20 rows gives 20 % 10 == 0 and load-more stays open, while 23 rows
     * gives 3 and marks the end. An empty list also gives 0, so the callback's empty-page branch
     * follows this with stopLoading. The pager is stepped on after every load, including empty
     * ones.
     */
    public final void onDataLoaded() {
        swipeLayout.setRefreshing(false);
        if (dataList.size() % pager.getMax() == 0) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
        pager.increment();
        adapter.notifyDataSetChanged(); //列表数据更改通知
    }

    //设置自定义时间   用户点击按钮
    public void getShowSaleTime(View view) {
        // Only shows the custom time panel and sends no request.
        timeLayout.setVisibility(View.VISIBLE);
    }

    //点击返回控件 把自定义时间隐藏掉
    public void goneZidingyiTime(View view) {
        timeLayout.setVisibility(View.GONE);
    }

    //跳转到统计日志
    public void goto_statistic_log(View view) {
        // The log screen receives the current startTime, which is empty until a month is picked.
        Intent intent = new Intent(this, UserStatisticLogActivity.class);
        intent.putExtra("start_time", startTime);
        startActivity(intent);
    }

    public final void initView() {
        toolbar = (MyGoodsToolbar) findViewById(R.id.toolbar_normal);
        toolbar.setRightButtonIcon(R.drawable.rili_sh);
        toolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMonthPicker();
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        timeLayout = (RelativeLayout) findViewById(R.id.TimeRelativeLayoutView);
        startTimeText = (TextView) findViewById(R.id.start_timeTextView);
        endTimeText = (TextView) findViewById(R.id.end_timeTextView);
        daysText = (TextView) findViewById(R.id.days_text);
        endTimeText.setOnClickListener(this);
        startTimeText.setOnClickListener(this);
        okTimeButton = (Button) findViewById(R.id.okTimeBut);
        okTimeButton.setOnClickListener(this);
        // The millisecond timestamp's first ten digits are kept as seconds and then multiplied
        // back, which drops the milliseconds. For example, 1700000000123 becomes 1700000000 and
        // then 1700000000000. This relies on the millisecond count having thirteen digits.
        Long ts = Long.valueOf(String.valueOf(new Date().getTime()).substring(0, 10));//从上面得到系统的时间戳，是毫秒级的，和获取服务器端的时间戳有区别，把后面3位去掉就变成了秒级
        // This formatter uses the device's default time zone, while the month picker reads the
        // year in GMT+8.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");    //将时间戳转换成时间格式
        String todayText = sdf1.format(new Date(ts * 1000));     //后面跟的用于匹配时间戳的格式，即："yyyy-MM-dd",需要换其他格式更改即可
        startTimeText.setText(todayText);        //默认当前的时候
        endTimeText.setText(todayText);        //默认当前的时候
        // initView is only reached from onCreate, where both strings are still empty, so both
        // labels show today.
        if (startTime.isEmpty()) {
            startTimeText.setText(todayText);
        } else {
            startTimeText.setText(startTime);
        }
        if (endTime.isEmpty()) {
            endTimeText.setText(todayText);
        } else {
            endTimeText.setText(endTime);
        }
        deductPriceText = (TextView) findViewById(R.id.deductPrice);
        toolbar.setTitle(getString(R.string.app_commission_statistics));
        sellOrderPriceText = (TextView) findViewById(R.id.sellOrderPrice);
        // When no user is logged in, swipeLayout, recyclerView and adapter stay null, and no hooks
        // are wired and no request is made.
        if (Application.getInstance().getUserId() > 0) {
            swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
            recyclerView = (RecyclerView)  findViewById(R.id.mRecyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            setupAdapter();
            initPlaceholder();
            setupRefresh();
            setupLoadMore();
            // The pager is reset before the first request so the callback treats the reply as the
            // first page.
            pager.reset();
            requestStatistics();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_commission_statistic);
        StatusBarHelper.setLightStatusBar(this);
        // "MM" yields a zero-padded month such as "05", which Integer.valueOf turns into 5.
        String years = new SimpleDateFormat("yyyy").format(new Date(System.currentTimeMillis()));
        currentYear = Integer.valueOf(years);

        String months = new SimpleDateFormat("MM").format(new Date(System.currentTimeMillis()));
        currentMonth = Integer.valueOf(months);
        initView();
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        try {
            v.getId();
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press (repeat count 0) closes this screen and opens IndexActivity.
        // Repeats from a held key fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getRepeatCount() == 0) {
            finish();
            startActivity(new Intent(this, IndexActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void showErrorDialog(String errorMessage) {
        // Shows the server's message under a fixed title. Neither button runs any action of its
        // own.
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)       //STYLE_IOS、STYLE_MATERIAL
                .setTheme(DialogSettings.THEME.LIGHT)          //根据主题修改弹窗样式
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(errorMessage)
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                }).setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                return false;
            }
        })
                .show();
    }

    /**
     * NoHttp listener for the statistics request. onStart shows a wait dialog, and onFinish
     * dismisses it through TipDialog.
     */
    public class CommissionCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {

        @Override
        public void onStart(int i) {
            WaitDialog.show(UserCommissionStatisticActivity.this, "");
        }

        @Override
        public void onFinish(int i) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int i, com.yanzhenjie.nohttp.rest.Response<String> request) {
            // A reply other than HTTP 200, or one with an empty body, ends here with no change to
            // the list or the spinners.
            if (request.responseCode() == 200) {
                String responseJson = request.get();
                if (responseJson != null && responseJson.length() > 0) {
                    try {
                        JSONObject responseTarget = new JSONObject(responseJson);
                        final int code = responseTarget.getInt("code");
                        final String msg = responseTarget.getString("msg");

                        //输出数据表
                        if (Application.debugLog) {
                            System.out.println(responseJson);
                        }
                        // A body code of 200 means data, 9999 logs the user out, and any other
                        // code shows msg and stops the spinners.
                        if (code == 200) {
                            if (i == NetworkManager.code11) {
                                // A count of 1 marks the first page, so the old rows are dropped.
                                // Later pages append to them.
                                if (getPager(UserCommissionStatisticActivity.this).getCount() == 1) {
                                    getDataList(UserCommissionStatisticActivity.this).clear();
                                }
                                JSONObject ruku_data = null;
                                ruku_data = responseTarget.getJSONObject("data");
                                // The stored id is what the next page or refresh request sends as
                                // user_id.
                                setUserId(UserCommissionStatisticActivity.this, ruku_data.getInt("user_id"));
                                getDeductPriceText(UserCommissionStatisticActivity.this).setText(ruku_data.getString("rate_symbol") + " " + ruku_data.getString("all_commission"));  //总提成
                                getDaysText(UserCommissionStatisticActivity.this).setText(ruku_data.getString("days"));
                                // all_price is formatted to two decimals, while all_commission is
                                // shown exactly as sent, both after the rate symbol.
                                getSellOrderPriceText(UserCommissionStatisticActivity.this).setText(ruku_data.getString("rate_symbol") + " " + DecimalUtils.formatTwoDecimalsFromString(ruku_data.getString("all_price")));
                                JSONArray jsonArray;
                                jsonArray = ruku_data.getJSONArray("data_list");

                                // A non-empty page appends its rows and then settles the paging.
                                // An empty page settles and then ends load-more through
                                // stopLoading.
                                if (jsonArray.length() > 0) {
                                    ProfileItem item;
                                    for (int s = 0; s < jsonArray.length(); s++) {
                                        item = new ProfileItem();
                                        //公司的信息数据
                                        item.setCompanyName(jsonArray.getJSONObject(s).getString("company_name"));
                                        // The rate name and symbol come from the top-level data
                                        // object, so every row of one reply carries the same
                                        // values.
                                        item.setRateName(ruku_data.getString("rate_name"));
                                        item.setRateSymbol(ruku_data.getString("rate_symbol"));
                                        item.setComId(jsonArray.getJSONObject(s).getInt("com_id"));
                                        item.setEnCompanyName(jsonArray.getJSONObject(s).getString("en_company_name"));
                                        // price arrives as a string. A value Double.valueOf cannot
                                        // parse throws and lands in the catch below.
                                        item.setPrice(Double.valueOf(jsonArray.getJSONObject(s).getString("price")));
                                        getDataList(UserCommissionStatisticActivity.this).add(item);
                                    }
                                    onDataLoaded();
                                } else {
                                    onDataLoaded();
                                    stopLoading();
                                }
                            }
                        } else if (code == 9999) {
                            Application.getInstance().logout();
                        } else {
                            showErrorDialog(msg);

                            stopLoading();
                        }
                    } catch (Exception e) {
                        // Any JSON or parsing error is printed in debug builds, sent to RemoteLog,
                        // and stops the spinners. Rows appended before the failure remain in
                        // dataList.
                        if (Application.debugLog) {
                            e.printStackTrace();
                        }
                        RemoteLog.sendError(e.getMessage());
                        stopLoading();
                    }
                }
            }
        }

        @Override
        public void onFailed(int i, com.yanzhenjie.nohttp.rest.Response<String> request) {
            // Stops the pull spinner and marks the load-more footer as failed.
            Throwable e = request.getException();
            swipeLayout.setRefreshing(false);
            adapter.getLoadMoreModule().loadMoreFail();
            // Only this exception type shows the connection message. Other failures show nothing.
            if (e instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                TipDialog.show(UserCommissionStatisticActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS)
                        .setTipTime(1000);
            }
        }
    }

    /**
     * These static accessors let the inner listener classes reach the activity's fields and
     * methods through an explicit instance. Each setter returns the value it stored.
     */
    public static int setUserId(UserCommissionStatisticActivity activity, int value) {
        activity.userId = value;
        return value;
    }

    public static TextView getDeductPriceText(UserCommissionStatisticActivity activity) {
        return activity.deductPriceText;
    }

    public static TextView getDaysText(UserCommissionStatisticActivity activity) {
        return activity.daysText;
    }

    public static TextView getSellOrderPriceText(UserCommissionStatisticActivity activity) {
        return activity.sellOrderPriceText;
    }

    /**
     * Returns the raw list type, so callers cast elements to ProfileItem, as the item click and
     * the callback do.
     */
    public static ArrayList getDataList(UserCommissionStatisticActivity activity) {
        return activity.dataList;
    }

    public static String getStartTime(UserCommissionStatisticActivity activity) {
        return activity.startTime;
    }

    public static void callShowError(UserCommissionStatisticActivity activity, String message) {
        activity.showErrorDialog(message);
    }

    public static void callStopLoading(UserCommissionStatisticActivity activity) {
        activity.stopLoading();
    }

    public static void callLoadMore(UserCommissionStatisticActivity activity) {
        activity.loadMore();
    }

    public static void callOnDataLoaded(UserCommissionStatisticActivity activity) {
        activity.onDataLoaded();
    }

    public static void callRefreshData(UserCommissionStatisticActivity activity) {
        activity.refreshData();
    }

    /**
     * Returns the same Counter instance that requestStatistics reads, so changes made through it
     * affect the next request's page.
     */
    public static Counter getPager(UserCommissionStatisticActivity activity) {
        return activity.pager;
    }

    public static void callRequestStatistics(UserCommissionStatisticActivity activity) {
        activity.requestStatistics();
    }

    /**
     * Only stores the value and sends no request; a caller must reset the pager and call
     * requestStatistics to load the new range.
     */
    public static String setStartTime(UserCommissionStatisticActivity activity, String value) {
        activity.startTime = value;
        return value;
    }

    public static int setPageIndex(UserCommissionStatisticActivity activity, int value) {
        activity.pageIndex = value;
        return value;
    }

    public static String setEndTime(UserCommissionStatisticActivity activity, String value) {
        activity.endTime = value;
        return value;
    }


}
