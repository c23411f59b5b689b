/*
 * Shows the signed-in user's goods demands as a paged list, with filters for record kind, top
 * category and time range, an edit mode for selecting several rows, and actions to delete,
 * activate or send demands to suppliers. Every request goes through postNetwork with a request
 * code: CODE01 loads the list, CODE02 deletes, CODE03 activates and CODE04 sends to suppliers.
 * Each request gets a new ResponseListener that branches on that code. The filter fields, pageInfo
 * and demandList are shared by all of these. Every filter change sets page 1, clears demandList,
 * notifies the adapter and calls requestDemandList. onCreate must bind the layout before initView,
 * which creates the adapter before the header, refresh and load-more setup that use it.
 */
package cn.fenberex.ridiamonds.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MemberBaseActivity;
import cn.fenberex.ridiamonds.includes.MyNoHttpsAsync;
import cn.fenberex.ridiamonds.member.MyGoodsDemandAddActivity;
import cn.fenberex.ridiamonds.model.MyGoodsDemandModel;
import cn.fenberex.ridiamonds.select.SelectComapnyActivity;
import cn.fenberex.ridiamonds.select.SelectDateTimeActivity;
import cn.fenberex.ridiamonds.utils.PageInfo;
import app.util.StatusBarHelper;
import app.util.DateUtil;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.yanzhenjie.nohttp.error.NetworkError;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import app.adapter.SelectableArrayAdapter;
import adapter.GoodsDemandAdapter;

import app.common.constant.AppConfig;

import databinding.UserGoodsDemandBinding;
import json.JsonArray;
import json.JsonDataObject;

/**
 * Handles clicks on the select-all and send buttons that initView registers, plus the two add
 * buttons, which open the add screen for colorless or colored goods.
 */
public class UserGoodsDemandActivity extends MemberBaseActivity implements View.OnClickListener {
    public UserGoodsDemandBinding binding;
    public GoodsDemandAdapter adapter;
    /**
     * Backs the adapter directly, so every change to it must be followed by an adapter notify
     * call. Rows are appended page by page in ResponseListener and cleared whenever a filter
     * resets to page 1.
     */
    public ArrayList<MyGoodsDemandModel> demandList = new ArrayList<>();
    /**
     * Page size is 10. finishLoadMore uses this size to decide whether more pages may exist, and
     * the request sends it as page_size.
     */
    public PageInfo pageInfo = new PageInfo(10);
    /**
     * Set by addHeadView to the bodyBox view inside the inflated header. It stays GONE except
     * after a first page that comes back empty.
     */
    public LinearLayout headView;

    /**
     * Month cell handler for the picker dialog. It reads the year shown at click time, so any
     * stepping with the year arrows before the click is taken into account.
     */
    public class MonthClickListener implements View.OnClickListener {
        public WeakReference<TextView> textRef;
        public WeakReference<CustomDialog> dialogRef;

        public MonthClickListener(CustomDialog bag, TextView textView) {
            super();
            textRef = new WeakReference<TextView>(textView);
            dialogRef = new WeakReference<CustomDialog>(bag);
        }

        @Override
        public void onClick(View view) {
            isWholeMonth = 1;
            endTime = "";
            // The month number is taken from the clicked cell's tag. For example, year text "2023"
            // and tag "5" give "2023-5-1", while endTime stays empty and is_whole_month is sent as
            // 1.
            startTime = textRef.get().getText().toString() + "-" + view.getTag().toString() + "-1";
            dialogRef.get().doDismiss();
            // Resets to page 1 and empties the list before requesting, so the response replaces
            // the rows instead of appending to them.
            pageInfo.setPage(1);
            demandList.clear();
            adapter.notifyDataSetChanged();
            requestDemandList();
        }
    }

    /**
     * Quarter cell handler. It turns the shown year and the cell tag into a start and end date and
     * sends is_whole_month as 0.
     */
    public class QuarterClickListener implements View.OnClickListener {
        public WeakReference<TextView> textRef;
        public WeakReference<CustomDialog> dialogRef;

        public QuarterClickListener(CustomDialog bag, TextView textView) {
            super();
            textRef = new WeakReference<TextView>(textView);
            dialogRef = new WeakReference<CustomDialog>(bag);
        }

        @Override
        public void onClick(View view) {
            isWholeMonth = 0;
            // Parses the shown year; non-numeric text makes Integer.valueOf throw
            // NumberFormatException before any range is set.
            int currentYear = Integer.valueOf(textRef.get().getText().toString());
            // For example, year 2024 with tag "1" gives "2024-1-1" to "2024-3-31". The last day
            // comes from DateUtil, so February and short months are handled there. A tag outside
            // "1" to "4" leaves the previous range in place.
            if (view.getTag().toString().equals("1")) {
                startTime = textRef.get().getText().toString() + "-1-1";
                endTime = textRef.get().getText().toString() + "-3-" + DateUtil.daysInMonth(currentYear, 3);
            }
            if (view.getTag().toString().equals("2")) {
                startTime = textRef.get().getText().toString() + "-4-1";
                endTime = textRef.get().getText().toString() + "-6-" + DateUtil.daysInMonth(currentYear, 6);
            }
            if (view.getTag().toString().equals("3")) {
                startTime = textRef.get().getText().toString() + "-7-1";
                endTime = textRef.get().getText().toString() + "-9-" + DateUtil.daysInMonth(currentYear, 9);
            }
            if (view.getTag().toString().equals("4")) {
                startTime = textRef.get().getText().toString() + "-10-1";
                endTime = textRef.get().getText().toString() + "-12-" + DateUtil.daysInMonth(currentYear, 12);
            }
            dialogRef.get().doDismiss();
            pageInfo.setPage(1);
            demandList.clear();
            adapter.notifyDataSetChanged();
            requestDemandList();
        }
    }

    /**
     * Handles the responses for every request code. For list loads it rebuilds rows and updates
     * paging; for delete, activate and send it shows the server message and reloads from page 1.
     */
    public class ResponseListener implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {

        @Override
        public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // A page-1 list response clears the list first, so a refresh or filter change shows
            // only the new rows even if old ones are still present.
            if (what == MyNoHttpsAsync.CODE01) {
                if (pageInfo.getPage() == 1) {
                    demandList.clear();
                }
            }
            // Non-200 HTTP responses and null bodies are ignored here. The wait dialog is still
            // closed by onFinish.
            if (response.responseCode() == 200) {
                String responseText = response.get();
                if (responseText != null) {
                    try {
                        // An empty body is skipped. Other bodies are parsed as JSON, and a parse
                        // error is handled by the catch below.
                        if (responseText.length() > 0) {
                            //转换类为json格式
                            JsonDataObject jsonObj = new JsonDataObject(responseText);
                            //提取json中的code信息
                            int code = jsonObj.getInt("code");
                            //提取，json中的msg提示信息
                            String msgInfo = jsonObj.getString("msg");
                            if (Application.isDebug) {
                                System.out.println(responseText);
                            }
                            // The JSON code field, not the HTTP status, decides success. Any other
                            // code only shows msg, with no list change.
                            if (code == 200) {
                                //列表
                                if (what == MyNoHttpsAsync.CODE01) {
                                    // Rows are read from data.data_list. A missing object or array
                                    // throws here and is caught below.
                                    JsonArray jsonArray = jsonObj.getJsonObject("data").getJsonArray("data_list");
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JsonDataObject row = jsonArray.getJsonObject(i);
                                            MyGoodsDemandModel model = new MyGoodsDemandModel();
                                            // The item type picks the row layout: 3 for edit mode
                                            // with a checkbox and 4 for normal view. New rows take
                                            // the current select-all state, so a page loaded after
                                            // "select all" arrives already ticked.
                                            if (isEditMode) {
                                                model.setItemType(3);
                                                if (isAllSelected) {
                                                    model.setIsSelect(true);
                                                } else {
                                                    model.setIsSelect(false);
                                                }
                                            } else {
                                                model.setItemType(4);
                                            }
                                            // With the app language "en", the row title comes from
                                            // alias_name; with any other language it comes from
                                            // cat_name.
                                            if (Application.getInstance().getLanguage().equals("en")) {
                                                model.setCat_name(row.getString("alias_name"));
                                            } else {
                                                model.setCat_name(row.getString("cat_name"));
                                            }
                                            model.setHintInfo(row.getString("hint_info"));
                                            model.setHintColor(row.getString("hint_color"));
                                            model.setInfo(row.getString("info"));
                                            model.setId(row.getInt("id"));
                                            model.setIsDel(row.getInt("is_del"));
                                            model.setIsParDel(row.getInt("is_par_del"));
                                            model.setAddtime(row.getString("create_time"));
                                            demandList.add(model);
                                        }
                                        // A non-empty page goes through finishLoadMore, which
                                        // decides from the new list size whether paging continues.
                                        // An empty page ends paging through finishRefresh.
                                        finishLoadMore();
                                    } else {
                                        finishRefresh();
                                    }
                                    // The empty-state header shows only when page 1 returns no
                                    // rows. Any later page, even an empty one, hides it.
                                    if (pageInfo.getPage() == 1 && jsonArray.length() == 0) {
                                        headView.setVisibility(View.VISIBLE);
                                    } else {
                                        headView.setVisibility(View.GONE);
                                    }
                                }
                                //询价单删除
                                if (what == MyNoHttpsAsync.CODE02) {
                                    //提示信息
                                    ViewMessage("", msgInfo);
                                    //重新请求数据
                                    pageInfo.setPage(1);
                                    // After a delete, the list is reloaded from page 1 so the
                                    // removed demand disappears and paging starts over.
                                    demandList.clear();
                                    adapter.notifyDataSetChanged();
                                    requestDemandList();
                                }
                                //询价单激活
                                if (what == MyNoHttpsAsync.CODE03) {
                                    //提示信息
                                    ViewMessage("", msgInfo);
                                    //重新请求数据
                                    pageInfo.setPage(1);
                                    demandList.clear();
                                    adapter.notifyDataSetChanged();
                                    requestDemandList();
                                }
                                //发送商家
                                if (what == MyNoHttpsAsync.CODE04) {
                                    // After sending to suppliers, the same page-1 reload runs so
                                    // row states returned by the server are shown.
                                    ViewMessage("", msgInfo);
                                    pageInfo.setPage(1);
                                    demandList.clear();
                                    adapter.notifyDataSetChanged();
                                    requestDemandList();
                                }
                            } else {
                                // Server-side failures for any request code end here and show the
                                // server's msg text.
                                ViewMessage("", msgInfo);
                            }
                        }
                    } catch (Exception e) {
                        // Parse failures are logged by LogUtils.error with the exception message.
                        // The stack trace is printed only in debug builds.
                        if (Application.isDebug) {
                            e.printStackTrace();
                        }
                        logging.LogUtils.error(e.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // A failed list page ends the refresh and load-more states; a retry asks that page again.
            if (what == MyNoHttpsAsync.CODE01) {
                binding.swipeRefreshLayout.setRefreshing(false);
                pageInfo.previousPage();
                adapter.getLoadMoreModule().loadMoreFail();
            }
            // Only NetworkError exceptions show the connection tip. Other failures give the user
            // no message.
            if (response.getException() instanceof NetworkError) {
                TipDialog.show(UserGoodsDemandActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }

        @Override
        public void onStart(int what) {
            // Each request of any code opens the wait dialog when it starts.
            WaitDialog.show(UserGoodsDemandActivity.this, "");
        }

        @Override
        public void onFinish(int what) {
            // Runs after both success and failure for every request code.
            TipDialog.dismiss();
        }
    }

    /**
     * Deletes one demand by id with request code CODE02. On success, ResponseListener shows the
     * message and reloads page 1.
     */
    public final void requestDeleteDemand(int id) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        //询价单ID
        params.put("id", id);
        postNetwork(MyNoHttpsAsync.CODE02, "goods_demand/del_user_deman", params, new ResponseListener());
    }

    /**
     * Opens the month and quarter picker dialog. The dialog holds a year label with step arrows,
     * twelve month cells, four quarter cells and a link to the custom date range screen.
     */
    public void showMonthPicker() {
        CustomDialog.show(this, R.layout.nav_select_month_time, new CustomDialog.OnBindView() {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView yearsText = v.findViewById(R.id.yearsText);

                Calendar CD = Calendar.getInstance();  //取得当前日期。
                // The year is read in the fixed GMT+8 zone, so around New Year it can differ from
                // the device's local year.
                CD.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                int theMinute = CD.get(Calendar.YEAR);
                // With no range chosen, the current year is shown. Otherwise the year part of
                // startTime is used, for example "2023" from "2023-4-1".
                if (startTime.isEmpty()) {
                    yearsText.setText(String.valueOf(theMinute));
                } else {
                    String[] ways = startTime.split("-");
                    if (ways[0] != null) {
                        yearsText.setText(ways[0]);
                    }
                }
                // Tapping the outer area closes the dialog without changing any filter.
                LinearLayout bag = v.findViewById(R.id.goneBagView);
                bag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.doDismiss();
                    }
                });
                //向前一年
                ImageView fanhui_right = v.findViewById(R.id.fanhui_right);
                // This arrow adds one year but stops at the current GMT+8 year, so a future year
                // cannot be chosen.
                fanhui_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (yearsText != null) {
                            Calendar c = Calendar.getInstance();//可以对每个时间域单独修改
                            c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                            int theMinute = c.get(Calendar.YEAR);
                            if (!yearsText.getText().toString().isEmpty()) {
                                // The check reads the current year again on every tap, so the
                                // limit follows the clock even if the dialog stays open.
                                if (Integer.valueOf(yearsText.getText().toString()) < theMinute) {
                                    yearsText.setText(String.valueOf(Integer.valueOf(yearsText.getText().toString()) + 1));
                                }
                            }
                        }
                    }
                });
                //向后一年
                ImageView fanhui_left = v.findViewById(R.id.fanhui_left);
                fanhui_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (yearsText != null) {
                            if (yearsText != null && !yearsText.getText().toString().isEmpty()) {
                                // This arrow subtracts one year only while the year is above 1997,
                                // so 1997 is the lowest year it reaches: from 1998, one tap gives
                                // 1997 and further taps do nothing.
                                if (Integer.valueOf(yearsText.getText().toString()) > (1998 - 1)) {
                                    yearsText.setText(String.valueOf(Integer.valueOf(yearsText.getText().toString()) - 1));
                                }
                            }
                        }
                    }
                });
                LinearLayout customLinearLayout = v.findViewById(R.id.customLinearLayout);
                // Opens the custom range screen with the current range, then closes this dialog.
                // The result comes back through onActivityResult.
                customLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDateTimePicker();
                        dialog.doDismiss();
                    }
                });
                // Each month cell gets its own listener bound to this dialog and year label. The
                // month number comes from the view tag set in the layout, not from the variable
                // name.
                TextView month1 = v.findViewById(R.id.month1);
                month1.setOnClickListener(new MonthClickListener(dialog, yearsText));
                TextView month2 = v.findViewById(R.id.month2);
                month2.setOnClickListener(new MonthClickListener(dialog, yearsText));
                TextView month3 = v.findViewById(R.id.month3);
                month3.setOnClickListener(new MonthClickListener(dialog, yearsText));
                TextView month4 = v.findViewById(R.id.month4);
                month4.setOnClickListener(new MonthClickListener(dialog, yearsText));
                TextView month5 = v.findViewById(R.id.month5);
                month5.setOnClickListener(new MonthClickListener(dialog, yearsText));
                TextView month6 = v.findViewById(R.id.month6);
                month6.setOnClickListener(new MonthClickListener(dialog, yearsText));
                TextView month7 = v.findViewById(R.id.month7);
                month7.setOnClickListener(new MonthClickListener(dialog, yearsText));
                TextView month8 = v.findViewById(R.id.month8);
                month8.setOnClickListener(new MonthClickListener(dialog, yearsText));
                TextView month9 = v.findViewById(R.id.month9);
                month9.setOnClickListener(new MonthClickListener(dialog, yearsText));
                TextView month10 = v.findViewById(R.id.month10);
                month10.setOnClickListener(new MonthClickListener(dialog, yearsText));
                TextView month11 = v.findViewById(R.id.month11);
                month11.setOnClickListener(new MonthClickListener(dialog, yearsText));
                TextView month12 = v.findViewById(R.id.month12);
                month12.setOnClickListener(new MonthClickListener(dialog, yearsText));
                TextView quarter1 = v.findViewById(R.id.quarter1);
                quarter1.setOnClickListener(new QuarterClickListener(dialog, yearsText));
                TextView quarter2 = v.findViewById(R.id.quarter2);
                quarter2.setOnClickListener(new QuarterClickListener(dialog, yearsText));
                TextView quarter3 = v.findViewById(R.id.quarter3);
                quarter3.setOnClickListener(new QuarterClickListener(dialog, yearsText));
                TextView quarter4 = v.findViewById(R.id.quarter4);
                quarter4.setOnClickListener(new QuarterClickListener(dialog, yearsText));
            }
        });
    }

    /**
     * Sends the current start and end strings so the range screen can start from them. Request
     * code 20000 matches the branch in onActivityResult that applies the chosen range.
     */
    public void openDateTimePicker(){
        Intent myIntent = new Intent(this, SelectDateTimeActivity.class);
        myIntent.putExtra("start_time",startTime);
        myIntent.putExtra("end_time",endTime);
        startActivityForResult(myIntent, 20000);
    }


    /**
     * Wires the adapter's load-more module so reaching the end of the list moves to the next page
     * and requests it.
     */
    public final void initLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new com.chad.library.adapter.base.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request. If the request fails, onFailed steps it
                // back so the same page is asked again.
                pageInfo.nextPage();
                loadMoreDemands();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // A first page that does not fill the screen does not trigger load-more by itself.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    /**
     * Pull-to-refresh resets to page 1 and reloads the list with the current filters.
     */
    public final void initRefresh() {
        binding.swipeRefreshLayout.setColorSchemeColors(Color.rgb(0xFA, 0xC8, 0x32));
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetAndReload();
            }
        });
    }

    /**
     * Load-more and page loading both end in requestDemandList, which reads the page already set
     * on pageInfo.
     */
    public final void loadMoreDemands() {
        loadDemandPage();
    }

    public final void loadDemandPage() {
        requestDemandList();
    }

    /**
     * Called after a non-empty page arrives. It stops the refresh spinner and decides whether more
     * pages may exist.
     */
    public final void finishLoadMore() {
        binding.swipeRefreshLayout.setRefreshing(false);
        // A list size that is an exact multiple of 10 means the last page was full, so loading
        // continues. For example, 20 rows keep paging on, while 23 rows mean the last page had 3
        // and paging ends.
        if (demandList.size() % pageInfo.getPageSize() == 0) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Called when a page comes back empty. It stops the spinner and marks loading as ended, so no
     * further page is requested until a reset.
     */
    public final void finishRefresh() {
        binding.swipeRefreshLayout.setRefreshing(false);
        adapter.getLoadMoreModule().loadMoreEnd();
    }

    /**
     * 询价单激活
     *
     * @param id 需求表ID
     */
    public final void requestActivateDemand(int id) {
        // Activates one demand by id with request code CODE03. On success, the list reloads from
        // page 1.
        HashMap<String, Object> params = new HashMap<String, Object>();
        //询价单ID
        params.put("id", id);
        postNetwork(MyNoHttpsAsync.CODE03, "goods_demand/activation_user_deman", params, new ResponseListener());
    }

    /**
     * Used by pull-to-refresh. It turns off load-more so the emptied list cannot trigger a
     * next-page request while page 1 is loading. finishLoadMore turns it back on when a full page
     * arrives.
     */
    public final void resetAndReload() {
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pageInfo.setPage(1);
        demandList.clear();
        adapter.notifyDataSetChanged();
        requestDemandList();
    }

    /**
     * Sent as is_del. It is set to the bottom-menu index, so the first menu entry gives 0 and the
     * history entry gives 1.
     */
    public int isDel = 0;
    /**
     * Sent as top_cate_id. It starts on the colorless category and is switched by setCateIdVoid.
     */
    public int topCateId = AppConfig.COLORLESS_TOP_CATE_ID;

    /**
     * Range strings sent as-is to the server. They are empty until a month, a quarter, a custom
     * range or launch extras fill them; a month choice sets only startTime.
     */
    public String startTime = "";
    public String endTime = "";
    /**
     * currentYear, currentMonth, endYear and endMonth are overwritten in onCreate from the device
     * clock, so their initial values matter only before onCreate runs.
     */
    public int startYear = 2016;
    public int endYear = 2022;
    public int startMonth = 1;
    public int endMonth = 12;
    public int currentYear = 2022;
    public int currentMonth = 12;

    /**
     * Sent as is_whole_month. A month choice sets it to 1, while quarter and custom ranges set it
     * to 0.
     */
    public int isWholeMonth = 1;

    /**
     * Builds the list request from the shared filter fields and pageInfo. Every filter, refresh
     * and paging path ends here, with request code CODE01.
     */
    public final void requestDemandList() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("is_del", isDel);
        params.put("top_cate_id", topCateId);
        //是否整月
        params.put("is_whole_month", isWholeMonth);
        //开始时间
        params.put("start_time", startTime);
        //结束时间
        params.put("end_time", endTime);
        // The page number is read at call time, so callers must set or advance pageInfo before
        // calling.
        params.put("page", pageInfo.getPage());
        params.put("page_size", pageInfo.getPageSize());
        System.out.println(params);
        postNetwork(MyNoHttpsAsync.CODE01, "goods_demand/user_index", params, new ResponseListener());
    }

    //勾选的询价单ID
    public String selectedIds = "";
    /**
     * Company ids returned by the company selector under result code 800. They are sent as com_ids
     * and also passed back to the selector on the next send.
     */
    public ArrayList<Integer> extraCompanyIds = new ArrayList<Integer>();

    /**
     * Sends the comma-joined selectedIds and the chosen company ids with request code CODE04.
     * selectedIds must already be built by the send button handler.
     */
    public final void sendToSupplier() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        //需求表IDS
        params.put("ids", selectedIds);
        //商家ID
        params.put("com_ids", extraCompanyIds);
        postNetwork(MyNoHttpsAsync.CODE04, "goods_demand/send_supplier_deman", params, new ResponseListener());
    }

    //提示框
    public void ViewMessage(String title, String message) {
        // Shows message in a light iOS-style dialog with a fixed title string and a single OK
        // button.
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
                })
                .show();
    }

    /**
     * Builds the empty-state header once, hidden. ResponseListener shows it only for an empty
     * first page.
     */
    public final void addHeadView() {
        LayoutInflater inflater = getLayoutInflater();
        // Inflates against the recycler's parent for layout params without attaching it, since the
        // adapter adds the view itself.
        View headView = inflater.inflate(R.layout.footer_text_view, (ViewGroup) binding.recyclerView.getParent(), false);
        this.headView = headView.findViewById(R.id.bodyBox);
        this.headView.setVisibility(View.GONE);
        // Only the inner bodyBox view is added as the header, and that is the same view whose
        // visibility is toggled later.
        adapter.addHeaderView(this.headView);
    }

    /**
     * Creates the adapter over demandList and sets up the row button clicks for select, activate,
     * detail and delete.
     */
    public final void initAdapter() {
        adapter = new GoodsDemandAdapter(this, demandList);
        adapter.setAnimationEnable(true);
        binding.recyclerView.setAdapter(adapter);
        // Child clicks fire only for views whose ids are registered here, and the listener below
        // tells them apart by id.
        adapter.addChildClickViewIds(R.id.selectbut);
        adapter.addChildClickViewIds(R.id.jihuo);
        adapter.addChildClickViewIds(R.id.order_view);
        adapter.addChildClickViewIds(R.id.app_cancel);
        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter baseAdapter, @NonNull View view, int position) {
                // Flips the selection of one row. The send button later collects every row still
                // marked as selected.
                if (view.getId() == R.id.selectbut) {
                    if (demandList.get(position).getIsSelect()) {
                        demandList.get(position).setIsSelect(false);
                    } else {
                        demandList.get(position).setIsSelect(true);
                    }
                    // The header occupies adapter positions before the data, so with one header,
                    // data row 0 is adapter position 1.
                    adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                }
                if (view.getId() == R.id.app_cancel) {
                    // Deletion asks for confirmation first. The request is sent only from the OK
                    // button, and setCancelable(false) means the dialog cannot be dismissed by
                    // tapping outside it.
                    MessageDialog.build(UserGoodsDemandActivity.this)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setTitle(getString(R.string.data_wenxintishi))
                            .setMessage(getString(R.string.hullue_xuqiuma))
                            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    // The row's id is read when OK is pressed, using the position
                                    // captured at the time of the click.
                                    requestDeleteDemand(demandList.get(position).getId());
                                    return false;
                                }
                            })
                            .setCancelable(false)
                            .setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    return false;
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
                if (view.getId() == R.id.jihuo) {
                    MessageDialog.build(UserGoodsDemandActivity.this)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setTitle(getString(R.string.data_wenxintishi))
                            .setMessage(getString(R.string.jh_hullue_xuqiuma))
                            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    // Activation uses the same confirm-then-request pattern as
                                    // delete, with request code CODE03.
                                    requestActivateDemand(demandList.get(position).getId());
                                    return false;
                                }
                            })
                            .setCancelable(false)
                            .setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    return false;
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
                // Opens the detail screen with the demand id as an int extra named "id".
                if (view.getId() == R.id.order_view) {
                    Intent intent = new Intent(UserGoodsDemandActivity.this, UserGoodsDemandInfoActivity.class);
                    intent.putExtra("id", demandList.get(position).getId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Wires the title bar buttons, creates the list machinery in order and loads page 1.
     */
    public void initView() {
        binding.titleBar.setRightButtonIcon2(R.drawable.sel);
        binding.titleBar.setRightButtonIcon1(R.drawable.qiehuaiico);
        binding.titleBar.setRightButtonIcon(R.drawable.rili_sh);
        // Toggles edit mode. It switches every loaded row between type 3 (checkbox) and type 4
        // (plain) and shows or hides the bottom bar with the select-all and send buttons.
        binding.titleBar.setRightButtonOnClickLinster2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditMode) {
                    isEditMode = false;
                    if (demandList.size() > 0) {
                        for (int i = 0; i < demandList.size(); i++) {
                            demandList.get(i).setItemType(4);
                        }
                    }
                    binding.editBottomBar.setVisibility(View.GONE);
                } else {
                    isEditMode = true;
                    if (demandList.size() > 0) {
                        for (int i = 0; i < demandList.size(); i++) {
                            demandList.get(i).setItemType(3);
                        }
                    }
                    binding.editBottomBar.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        });
        // The calendar button opens the month and quarter picker.
        binding.titleBar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonthPicker();
            }
        });
        binding.titleBar.setRightButtonOnClickLinster1(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Menu texts go to the custom adapter. BottomMenu.show gets an empty list, and the
                // index passed to onClick becomes isDel.
                ArrayList<CharSequence> menuItems = new ArrayList<CharSequence>();
                menuItems.add(getString(R.string.yonghu_xuqiu_title));
                menuItems.add(getString(R.string.lishijilu));
                SelectableArrayAdapter bottomMenuAdapter = new SelectableArrayAdapter(UserGoodsDemandActivity.this, R.layout.item_my_bottom_menu, menuItems, -1);
                BaseDialog.reset();
                BottomMenu.show(UserGoodsDemandActivity.this, new ArrayList<CharSequence>(), new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        // The chosen entry also becomes the left title text, so the active filter
                        // stays visible.
                        isDel = index;
                        binding.titleBar.setLeftTitle(text);   // 在顶部设置当前的筛选条件
                        pageInfo.setPage(1);  // 重置页码
                        demandList.clear();   // 清空列表
                        adapter.notifyDataSetChanged();
                        requestDemandList();
                    }
                })
                        .setCustomAdapter(bottomMenuAdapter)
                        .setShowCancelButton(true)
                        .setMenuTextInfo(new TextInfo().setFontColor(R.color.black).setFontSize(13))
                        .setCancelButtonText(getString(R.string.app_cancel))
                        .setCancelable(false)
                        .setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog dialog, View v) {
                                return false;
                            }
                        });
            }
        });
        // The back arrow closes this screen without returning a result.
        binding.titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Both bottom-bar buttons go to this activity's onClick switch.
        binding.allBut.setOnClickListener(this);
        binding.sendGhsBut.setOnClickListener(this);

        // The layout manager is set before the adapter is created and attached in initAdapter.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The order matters: addHeadView, initRefresh and initLoadMore all use the adapter that
        // initAdapter creates.
        initAdapter();
        addHeadView();
        initRefresh();
        initLoadMore();

        //设置为第一页
        pageInfo.setPage(1);
        requestDemandList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The add screen reports a new demand with status 1. Any other status, or no data, leaves
        // the list as it is.
        if (requestCode == MyGoodsDemandAddActivity.REQUEST_CODE) {
            if (data != null && data.getIntExtra("status", 0) == 1) {
                demandList.clear();
                // Turns off load-more and stops the spinner before the page-1 reload, the same way
                // resetAndReload does.
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                binding.swipeRefreshLayout.setRefreshing(false);
                adapter.notifyDataSetChanged();
                pageInfo.setPage(1);
                requestDemandList();
            }
        }
        // A custom range is never a whole month, so isWholeMonth is forced to 0. The list is
        // cleared and the page is reset to 1, so the response replaces it.
        if (requestCode == 20000) {
            if (data != null && data.getExtras() != null) {
                startTime = data.getStringExtra("start_time");
                endTime = data.getStringExtra("end_time");
                isWholeMonth = 0;
                pageInfo.setPage(1);
                demandList.clear();
                adapter.notifyDataSetChanged();
                requestDemandList();
            }
        }
        // This branch checks the result code, not the request code, so any screen returning 800
        // leads here. It expects data with a "com_ids" integer list.
        if (resultCode == 800) {
            // The returned list replaces extraCompanyIds. A non-empty list opens a confirmation,
            // and OK sends the selected demands.
            extraCompanyIds = data.getIntegerArrayListExtra("com_ids");
            if (extraCompanyIds.size() > 0) {
                //点击发给商家
                MessageDialog.build(UserGoodsDemandActivity.this)
                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                        .setTheme(DialogSettings.THEME.LIGHT)
                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setTitle(getString(R.string.data_wenxintishi))
                        .setMessage(getString(R.string.send_shifou_ghs))
                        .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                sendToSupplier();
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
        }
    }

    public boolean isEditMode = false;  // 标记是否处于编辑模式

    //点击事件
    @Override
    public void onClick(View view) {
        // View ids are compared in a switch, so each case must match an id whose click listener is
        // this activity.
        int viewId = view.getId();
        switch (viewId) {
            case R.id.statusTypeButA:
                Intent added = new Intent(UserGoodsDemandActivity.this, MyGoodsDemandAddActivity.class);
                added.putExtra("top_cate_id", AppConfig.COLORLESS_TOP_CATE_ID);
                startActivityForResult(added, MyGoodsDemandAddActivity.REQUEST_CODE);
                break;
            case R.id.statusTypeButB:
                Intent added2 = new Intent(UserGoodsDemandActivity.this, MyGoodsDemandAddActivity.class);
                added2.putExtra("top_cate_id", AppConfig.COLORED_TOP_CATE_ID);
                startActivityForResult(added2, MyGoodsDemandAddActivity.REQUEST_CODE);
                break;
            // Select-all toggles the flag and its icon, and applies the flag to every loaded row.
            // Rows from later pages pick it up when they are built in ResponseListener.
            case R.id.allBut:
                if (isAllSelected) {
                    isAllSelected = false;
                    binding.allBut.setImageResource(R.drawable.checkbox_ico);
                } else {
                    isAllSelected = true;
                    binding.allBut.setImageResource(R.drawable.checkboxs_ico);
                }
                if (demandList.size() > 0) {
                    for (int i = 0; i < demandList.size(); i++) {
                        demandList.get(i).setIsSelect(isAllSelected);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.sendGhsBut:
                // Rebuilds the id string from scratch on each tap, so earlier selections that were
                // later unticked are not kept.
                selectedIds = "";
                if (demandList.size() > 0) {
                    for (int i = 0; i < demandList.size(); i++) {
                        if (demandList.get(i).getIsSelect()) {
                            if (selectedIds.isEmpty()) {
                                selectedIds = String.valueOf(demandList.get(i).getId());
                            } else {
                                // Joins ids with commas and no spaces; rows with ids 5, 9 and 12
                                // selected give "5,9,12".
                                selectedIds = selectedIds + "," + String.valueOf(demandList.get(i).getId());
                            }
                        }
                    }
                }
                // With nothing selected, a prompt is shown and the company selector is not opened.
                if (selectedIds.isEmpty()) {
                    ViewMessage("", getString(R.string.pls_sel_items));
                } else {
                    Intent intent = new Intent(UserGoodsDemandActivity.this, SelectComapnyActivity.class);
                    // An empty exclusion list is passed as not_id_list, with the supplier-company
                    // and select-type flags set to 1.
                    ArrayList<Integer> notIdList = new ArrayList<Integer>();
                    intent.putExtra("com_id", 0);
                    intent.putIntegerArrayListExtra("com_ids", extraCompanyIds);
                    intent.putExtra("is_supplier_company", 1);
                    intent.putExtra("select_type", 1);
                    intent.putExtra("not_id_list", notIdList);
                    // Started with request code 800. The chosen companies come back through the
                    // resultCode 800 branch of onActivityResult.
                    startActivityForResult(intent, 800);
                }
                break;
        }
    }

    // 记录全选的状态
    public boolean isAllSelected = false;

    /**
     * Sets up binding and status bar, takes the current year and month, applies any launch range
     * and then builds the screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = UserGoodsDemandBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        //文字为黑色
        StatusBarHelper.setLightStatusBar(this);
        // Year and month use the device's default time zone, unlike the picker dialog, which reads
        // the year in GMT+8.
        SimpleDateFormat yearDateFormat = new SimpleDateFormat("yyyy");
        currentYear = Integer.valueOf(yearDateFormat.format(new Date(System.currentTimeMillis())));
        endYear = currentYear;

        SimpleDateFormat monthDateFormat = new SimpleDateFormat("MM");
        currentMonth = Integer.valueOf(monthDateFormat.format(new Date(System.currentTimeMillis())));
        endMonth = currentMonth;

        // A caller may preset the range with start_time and end_time extras. Missing keys fall
        // back to empty strings, which means no range.
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            startTime = intent.getExtras().getString("start_time", "");
            endTime = intent.getExtras().getString("end_time", "");
        }
        initView();
    }

    //分类ID设置
    public void setCateIdVoid(View m) {
        // A tag of "0" selects the colorless category and highlights the first tab. Any other tag
        // selects the colored category and highlights the second tab.
        if (m.getTag().equals("0")) {
            topCateId = AppConfig.COLORLESS_TOP_CATE_ID;
            binding.firstCateTab.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            binding.secondCateTab.setTextColor(0xff666666);
            binding.secondCateTab.setBackgroundResource(0);
            binding.secondCateTab.setBackgroundColor(0xfff4f3f9);
        } else {
            topCateId = AppConfig.COLORED_TOP_CATE_ID;
            binding.secondCateTab.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            binding.firstCateTab.setTextColor(0xff666666);
            binding.firstCateTab.setBackgroundResource(0);
            binding.firstCateTab.setBackgroundColor(0xfff4f3f9);
        }
        // Switching category resets to page 1 and reloads, so rows from the other category are not
        // mixed in.
        pageInfo.setPage(1);
        demandList.clear();
        adapter.notifyDataSetChanged();
        requestDemandList();
    }
}
