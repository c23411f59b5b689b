/*
 * Shows a paged list of per-user sales indicator figures for a company, filtered by a status tab,
 * a picked month and a chosen business user. Each filter change or pull-to-refresh sets the shared
 * pager back to page 1 and calls fetchIndicators, which posts every current filter to the server.
 * IndicatorsCallback parses the returned rows into PriceItem objects appended to items, and
 * applyLoadResult then advances the pager and sets the adapter's load-more state, so the next
 * load-more request asks for the following page. Tapping a row opens that user's order list, and a
 * 9999 reply code logs the user out and opens the login screen.
 */
package cn.fenberex.ridiamonds.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.ConfirmGrayToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.select.SelectBusinessActivity;

import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.adapter.CompanyUserIndicatorAdapter;
import app.api.NetworkManager;
import app.common.model.PriceItem;
import app.log.RemoteLog;
import app.util.Counter;
import app.util.GlideUrlUtils;
import app.util.StatusBarHelper;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds all list and filter state; the inner MonthPickListener and IndicatorsCallback classes are
 * non-static, so they read and write these fields directly.
 */
public class CompanyUsersIndicatorsActivity extends UserBaseActivity {

    public ConfirmGrayToolbar toolbar;

    /**
     * Backing list shared with the adapter, which is built on this same instance; rows change
     * through clear() and add() followed by notifyDataSetChanged, so the field must not be
     * reassigned.
     */
    public ArrayList<PriceItem> items = new ArrayList<>();

    public CompanyUserIndicatorAdapter adapter;
    public RecyclerView goodsList;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayoutManager layoutManager;
    /**
     * Page number sent as "page": it is set to 1 whenever the list restarts and incremented after
     * each successful page, while getMax() is the page size used to detect the last page.
     */
    public Counter pager = new Counter();

    /**
     * An empty value means no month filter; MonthPickListener fills it with the year text, "-",
     * the tapped month view's tag and "-1", and it also clears endTime.
     */
    public String startTime = "";
    public String endTime = "";

    public int year = 2020;
    public int month = 12;
    public int monthPicked;
    /**
     * Selected status tab, 0, 1 or 2, sent as "status".
     */
    public int status = 0;
    /**
     * Stays 0 until a business user is picked through onActivityResult.
     */
    public int businessId = 0;

    public TextView firstStatusTab;
    public TextView secondStatusTab;
    public TextView thirdStatusTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_users_indicators);
        StatusBarHelper.setLightStatusBar(this);

        // Both values are read in the device's default time zone; Integer.valueOf drops the
        // leading zero that "MM" produces, so "03" becomes 3.
        year = Integer.valueOf(new SimpleDateFormat("yyyy").format(new Date(System.currentTimeMillis())));
        month = Integer.valueOf(new SimpleDateFormat("MM").format(new Date(System.currentTimeMillis())));

        initView();

    }

    public final void initView() {
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setLeftTitle(getString(R.string.danqian_mouths_zhibiao));

        toolbar.setRightButtonIcons(R.drawable.users_ico);
        // The first right button opens the business picker for a result, passing an empty
        // "role_list" and "is_all" set to 1.
        toolbar.setRightButtonOnClickLinsters(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CompanyUsersIndicatorsActivity.this, SelectBusinessActivity.class);
                intent.putExtra("role_list", "");
                intent.putExtra("is_all", 1);
                startActivityForResult(intent, 400);
            }
        });

        // The second right button opens the month picker dialog.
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



        firstStatusTab = findViewById(R.id.statusBut0);
        secondStatusTab = findViewById(R.id.statusBut1);
        thirdStatusTab = findViewById(R.id.statusBut2);


        refreshLayout = findViewById(R.id.swipeLayout);
        goodsList = findViewById(R.id.GoodsListView);

        layoutManager = new LinearLayoutManager(this);

        goodsList.setLayoutManager(layoutManager);

        // The adapter must exist before initLoadMore, which reads its load-more module; the first
        // fetch comes last so the refresh and load-more listeners are already attached when the
        // response arrives.
        initAdapter();
        initExtras();
        initRefresh();
        initLoadMore();

        fetchIndicators();
    }

    public final void initExtras() {

    }

    /**
     * With auto load-more on, reaching the list end calls loadMore even when the first page
     * doesn't fill the screen; any exception while setting this up is printed, and the list is
     * then left without paging.
     */
    public final void initLoadMore() {
        try {
            adapter.getLoadMoreModule().setOnLoadMoreListener(new com.chad.library.adapter.base.listener.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadMore();
                }
            });

            adapter.getLoadMoreModule().setAutoLoadMore(true);
            adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public final void initRefresh() {
        refreshLayout.setColorSchemeColors(Color.rgb(250, 200, 50));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
    }

    /**
     * The pager was already advanced by applyLoadResult, so fetching again requests the next page
     * and appends to items without clearing them.
     */
    public final void loadMore() {
        reloadIndicators();
    }

    public final void refreshList() {
        resetAndFetch();
    }

    /**
     * Load-more is switched off first so that scrolling to the end while the list is empty can't
     * start a second page request; the reply's applyLoadResult turns it back on when a full page
     * arrives.
     */
    public final void resetAndFetch() {
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pager.setCount(1);
        items.clear();
        adapter.notifyDataSetChanged();

        fetchIndicators();
    }
    /**
     * When getUserIdMd() is empty no request is sent and nothing else changes;
     * NetworkManager.code12 is the request tag that the callback checks before parsing rows.
     */
    public final void fetchIndicators(){
        if (Application.getInstance().getUserIdMd().length() > 0) {

            HashMap<String, Object> map = new HashMap<>();
            map.put("is_admin",1);
            map.put("page", pager.getCount());
            map.put("start_time",startTime);
            map.put("end_time",endTime);
            map.put("status",status);
            map.put("business_id",businessId);

            requestNetworkOnly(NetworkManager.code12, "order_sell/company_indicators_list", map, new IndicatorsCallback());

        }
    }

    public final void reloadIndicators() {
        fetchIndicators();
    }


    /**
     * The click position indexes straight into items, so it relies on the adapter showing that
     * same list in the same order.
     */
    public final void initAdapter() {
        adapter = new CompanyUserIndicatorAdapter(this, items);
        adapter.setAnimationEnable(true);

        goodsList.setAdapter(adapter);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {

            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                try {
                    // The row's user id and user name are passed on as the user filter for the order list.
                    PriceItem e = items.get(position);
                    Intent intent = new Intent(CompanyUsersIndicatorsActivity.this, CompanyUsersOrderSellActivity.class);
                    intent.putExtra("user_id",e.getUserId());
                    intent.putExtra("user_name",e.getUserName());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The tapped view's tag must parse as an integer; values 0 to 2 highlight the matching tab and
     * grey out the other two. Any other value still becomes the status filter but leaves the tab
     * colors unchanged.
     */
    public void getClickStatus(View view) {
        int status = Integer.valueOf(view.getTag().toString());
        this.status = status;
        if (status == 0) {
            firstStatusTab.setTextColor(0xFFFF4F11);
            firstStatusTab.setBackgroundResource(R.drawable.huangse_xiahuaxian);

            secondStatusTab.setTextColor(0xFF666666);
            secondStatusTab.setBackgroundResource(0);

            thirdStatusTab.setTextColor(0xFF666666);
            thirdStatusTab.setBackgroundResource(0);
        } else if (status == 1) {
            secondStatusTab.setTextColor(0xFFFF4F11);
            secondStatusTab.setBackgroundResource(R.drawable.huangse_xiahuaxian);

            firstStatusTab.setTextColor(0xFF666666);
            firstStatusTab.setBackgroundResource(0);

            thirdStatusTab.setTextColor(0xFF666666);
            thirdStatusTab.setBackgroundResource(0);

        } else if (status == 2) {
            thirdStatusTab.setTextColor(0xFFFF4F11);
            thirdStatusTab.setBackgroundResource(R.drawable.huangse_xiahuaxian);

            firstStatusTab.setTextColor(0xFF666666);
            firstStatusTab.setBackgroundResource(0);

            secondStatusTab.setTextColor(0xFF666666);
            secondStatusTab.setBackgroundResource(0);

        }

        // Items are not cleared here; the callback clears them when the page-1 reply arrives, so
        // the old rows stay visible until then.
        pager.setCount(1);

        fetchIndicators();
    }

    /**
     * Example with a page size of 10: 20 rows gives 20 % 10 == 0, so load-more stays enabled,
     * while 15 rows or an empty list ends it. Exceptions here are swallowed, which leaves the
     * pager already incremented.
     */
    public final void applyLoadResult() {

        try {
            pager.increment();
            refreshLayout.setRefreshing(false);

            // A full last page means more pages may follow
            if (items.size() > 0 && items.size() % pager.getMax() == 0) {
                adapter.getLoadMoreModule().setEnableLoadMore(true);
                adapter.getLoadMoreModule().loadMoreComplete();
            } else {
                adapter.getLoadMoreModule().loadMoreEnd();
            }

            adapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    public final void showLoadMoreEnd() {
        adapter.getLoadMoreModule().loadMoreEnd();
        adapter.notifyDataSetChanged();
    }

    /**
     * Each of the twelve month views gets its own MonthPickListener sharing the dialog and its
     * year text; the month value is taken from the tapped view's tag.
     */
    public void showMonthPicker() {
        CustomDialog.show(this, R.layout.nav_select_month_c, new CustomDialog.OnBindView() {
            @Override
            public void onBind(final CustomDialog dialog, View view) {


                final TextView yearText = view.findViewById(R.id.yearsText);
                Calendar calendar = Calendar.getInstance();
                // The year is computed in GMT+8 whatever the device zone is, and the year arrows
                // cap against the same zone.
                calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                int currentYear = calendar.get(Calendar.YEAR);

                if (startTime.isEmpty()) {
                    yearText.setText(String.valueOf(currentYear));
                } else {
                    // When a month was picked earlier, the year part of startTime becomes the
                    // dialog's starting year.
                    String[] startParts = startTime.split("-");
                    if (startParts[0]!=null) {
                        yearText.setText(startParts[0]);
                    }
                }


                LinearLayout goneBtn = view.findViewById(R.id.goneBagView);
                goneBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.doDismiss();
                    }
                });


                // The view with ID fanhui_right raises the year by one but never past the current
                // year.
                ImageView leftBtn = view.findViewById(R.id.fanhui_right);
                leftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (yearText != null) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                            int currentYear = calendar.get(Calendar.YEAR);
                            if (!yearText.getText().toString().isEmpty() && Integer.valueOf(yearText.getText().toString()) < currentYear) {
                                yearText.setText(String.valueOf(Integer.valueOf(yearText.getText().toString()) + 1));
                            }
                        }


                    }
                });
                // The view with ID fanhui_left lowers the year by one while it is above 1997, so
                // the lowest year reachable is 1997.
                ImageView rightBtn = view.findViewById(R.id.fanhui_left);
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (yearText != null) {
                            if (yearText != null) {
                                if (!yearText.getText().toString().isEmpty() && Integer.valueOf(yearText.getText().toString()) > 1997) {
                                    yearText.setText(String.valueOf(Integer.valueOf(yearText.getText().toString()) - 1));
                                }
                            }
                        }

                    }
                });

                TextView month1 = view.findViewById(R.id.month1);
                month1.setOnClickListener(new MonthPickListener(dialog, yearText));

                TextView month2 = view.findViewById(R.id.month2);
                month2.setOnClickListener(new MonthPickListener(dialog, yearText));

                TextView month3 = view.findViewById(R.id.month3);
                month3.setOnClickListener(new MonthPickListener(dialog, yearText));

                TextView month4 = view.findViewById(R.id.month4);
                month4.setOnClickListener(new MonthPickListener(dialog, yearText));

                TextView month5 = view.findViewById(R.id.month5);
                month5.setOnClickListener(new MonthPickListener(dialog, yearText));

                TextView month6 = view.findViewById(R.id.month6);
                month6.setOnClickListener(new MonthPickListener(dialog, yearText));

                TextView month7 = view.findViewById(R.id.month7);
                month7.setOnClickListener(new MonthPickListener(dialog, yearText));

                TextView month8 = view.findViewById(R.id.month8);
                month8.setOnClickListener(new MonthPickListener(dialog, yearText));

                TextView month9 = view.findViewById(R.id.month9);
                month9.setOnClickListener(new MonthPickListener(dialog, yearText));

                TextView month10 = view.findViewById(R.id.month10);
                month10.setOnClickListener(new MonthPickListener(dialog, yearText));

                TextView month11 = view.findViewById(R.id.month11);
                month11.setOnClickListener(new MonthPickListener(dialog, yearText));

                TextView month12 = view.findViewById(R.id.month12);
                month12.setOnClickListener(new MonthPickListener(dialog, yearText));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check is on resultCode, not requestCode, so the picker must finish with result code
        // 400. Its data must then carry a numeric string under "user_id", or Integer.valueOf
        // throws.
        if (resultCode == 400) {
            businessId = Integer.valueOf(data.getStringExtra("user_id"));
            pager.setCount(1);
            items.clear();

            adapter.notifyDataSetChanged();

            fetchIndicators();
        }
    }

    /**
     * Sets the start time to the first day of the picked month and reloads the list.
     */
    public class MonthPickListener implements View.OnClickListener {

        /**
         * Both references are dereferenced in onClick without a null check, relying on the dialog
         * and its year text still being alive while a month is being tapped.
         */
        public WeakReference<TextView> dateTextRef;
        public WeakReference<CustomDialog> dialogRef;

        public MonthPickListener(CustomDialog dialog, TextView dateText) {
            dateTextRef = new WeakReference<>(dateText);
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onClick(View view) {

            monthPicked = 1;
            endTime = "";
            startTime = dateTextRef.get().getText().toString() + "-" + view.getTag().toString() + "-1";
            dialogRef.get().doDismiss();

            pager.setCount(1);
            items.clear();

            adapter.notifyDataSetChanged();

            fetchIndicators();
        }
    }

    /**
     * Handles replies to fetchIndicators: a wait dialog is shown while the request runs and
     * dismissed when it finishes.
     */
    public class IndicatorsCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {

        @Override
        public void onStart(int which) {

            WaitDialog.show(CompanyUsersIndicatorsActivity.this, "");
        }

        @Override
        public void onFinish(int which) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int which, com.yanzhenjie.nohttp.rest.Response<String> response) {

            // Only an HTTP 200 with a non-empty body is parsed; any other status leaves the list
            // and the pager untouched.
            if (response.responseCode() == 200) {
                String json = response.get();
                if (json != null) {
                    try {
                        if (json.length() > 0) {
                            JSONObject jsonObject = new JSONObject(json);
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if (Application.debugLog)
                                System.out.println(json);

                            if (code == 200) {//successful



                                // Rows are parsed only for the code12 request tag that
                                // fetchIndicators uses.
                                if (which == NetworkManager.code12) {
                                    // This clear covers getClickStatus, which resets the page
                                    // without emptying the list itself.
                                    if (pager.getCount() == 1) {
                                        items.clear();
                                    }

                                    // A missing "data" key throws here, and the exception is
                                    // caught below, sent to RemoteLog and skips applyLoadResult,
                                    // so the page is not advanced.
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonData = jsonArray.getJSONObject(i);

                                            PriceItem item = new PriceItem();
                                            // Each getter throws if its key is missing, which
                                            // stops the loop partway with the earlier rows of this
                                            // page already added.
                                            item.setUserId(jsonData.getInt("user_id"));//ID
                                            item.setUserImg(GlideUrlUtils.getImageUrl(jsonData.getString("user_img")));
                                            item.setTime(jsonData.getString("time"));
                                            item.setUserName(jsonData.getString("user_name"));
                                            item.setPrice(jsonData.getDouble("price"));

                                            item.setIndicatorPrice(jsonData.getDouble("indicator_price"));
                                            item.setNotIndicatorPrice(jsonData.getDouble("not_indicator_price"));
                                            // A positive is_dabiao value marks the indicator as met.
                                            item.setDabiao(jsonData.getInt("is_dabiao") > 0);

                                            item.setRateName(jsonData.getString("rate_name"));
                                            item.setRateInfo(jsonData.getString("rate_info"));
                                            item.setRateSymbol(jsonData.getString("rate_symbol"));
                                            item.setCurrency(jsonData.getString("currency"));

                                            items.add(item);
                                        }
                                    }

                                    // applyLoadResult judges by total row count; the check after
                                    // it also ends load-more whenever this reply held fewer or
                                    // more rows than a page. For example, 10 rows on page 1 plus 0
                                    // on page 2 gives a total of 10, which is a multiple of the
                                    // page size, yet the empty page still ends paging.
                                    applyLoadResult();

                                    if (jsonArray.length() != pager.getMax()) {
                                        showLoadMoreEnd();
                                    }
                                }

                            } else if (code == 9999) {
                                showLoadMoreEnd();

                                Application.getInstance().logout();
                                Intent intent = new Intent(CompanyUsersIndicatorsActivity.this, LoginActivity.class);
                                startActivity(intent);

                                return;
                            } else {
                                // Any other reply code only ends load-more, leaving the current
                                // rows in place.
                                showLoadMoreEnd();
                            }
                        }
                    } catch (Exception e) {
                        if (Application.debugLog) e.printStackTrace();
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFailed(int which, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // A failed request stops the refresh spinner and marks the load-more footer as failed;
            // the pager is not advanced, so the next load-more retries the same page.
            boolean isHttpError = response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError;
            refreshLayout.setRefreshing(false);
            adapter.getLoadMoreModule().loadMoreFail();
        }
    }
}
