/*
 * Shows a paged list of goods demands fetched from the server and lets the user filter it by
 * category tab, by deleted-or-current state, and by a date range picked as a month, a quarter or a
 * custom span. Every filter change follows the same steps: update the shared filter fields, go
 * back to page 1, clear goodsList, and call fetchGoods. One DemandRequestCallback handles the list
 * request and the activate and delete requests, and it tells them apart by the request code. The
 * swipe-to-refresh and load-more controls are updated from its success and failure paths.
 */
package cn.fenberex.ridiamonds.company;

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

import json.JsonArray;
import json.JsonDataObject;

import com.chad.library.adapter.base.BaseQuickAdapter;

import logging.LogUtils;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import app.adapter.SelectableArrayAdapter;
import adapter.GoodsDemandAdapter;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import app.common.constant.AppConfig;

import databinding.ActivityComGoodsDemandBinding;

public class ComGoodsDemandActivity extends MemberBaseActivity implements View.OnClickListener{
    public ActivityComGoodsDemandBinding binding;
    /**
     * Backing list for the adapter, which is built from this same list object. Clearing or
     * appending here and then calling notifyDataSetChanged is how the screen updates.
     */
    public ArrayList<MyGoodsDemandModel> goodsList = new ArrayList<>();
    public GoodsDemandAdapter adapter;
    /**
     * Holds the current page number, with a page size of 10. fetchGoods sends both values, and
     * finishLoadMore uses the page size to decide whether another page may exist.
     */
    public PageInfo pageInfo = new PageInfo(10);
    /**
     * isDel is sent as "is_del" and set from the bottom-menu index. topCateId is sent as
     * "top_cate_id" and switched by setCateIdVoid.
     */
    public int isDel=0,topCateId= AppConfig.COLORLESS_TOP_CATE_ID;
    /**
     * Header row shown above the list only when page 1 comes back empty.
     */
    public LinearLayout headView;

    /**
     * Range bounds are built as year-month-day strings with no zero padding, such as "2024-4-1".
     * endTime stays empty for a whole-month search.
     */
    public String startTime ="";
    public String endTime ="";
    /**
     * onCreate replaces endYear, selectedYear, endMonth and selectedMonth with the device's
     * current year and month.
     */
    public int startYear =2016,endYear=2022,startMonth=1,endMonth=12,selectedYear=2022,selectedMonth =12;
    public int isWholeMonth=1; // 0 不按月搜索 1按月搜索

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityComGoodsDemandBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarHelper.setLightStatusBar(this);

        // Formats the current time with the default time zone and parses the "yyyy" and "MM" text
        // as ints, so "03" becomes 3.
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
        endYear = Integer.valueOf(sdfYear.format(new Date(System.currentTimeMillis())));
        selectedYear = Integer.valueOf(sdfYear.format(new Date(System.currentTimeMillis())));
        SimpleDateFormat sdfMonth = new SimpleDateFormat("MM");
        endMonth = Integer.valueOf(sdfMonth.format(new Date(System.currentTimeMillis())));
        selectedMonth = Integer.valueOf(sdfMonth.format(new Date(System.currentTimeMillis())));
        // initView runs last so that the fields above are set before the first request is sent.
        initView();
    }

    /**
     * Opens a dialog for picking a year, then a month, a quarter or a custom range. The month and
     * quarter buttons each set the range and refetch directly. The custom option hands off to
     * SelectDateTimeActivity.
     */
    public void showMonthPicker(){
        CustomDialog.show(ComGoodsDemandActivity.this, R.layout.nav_select_month_time, new CustomDialog.OnBindView() {
            @Override
            public void onBind(CustomDialog dialog, View v) {

                TextView yearText = (TextView)v.findViewById(R.id.yearsText);
                // The shown year defaults to the current year in GMT+8. If a range is already set,
                // the text before the first "-" of startTime is shown instead, so the dialog
                // reopens on the last searched year.
                Calendar cal = Calendar.getInstance();
                cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                int currentYear = cal.get(Calendar.YEAR);
                if (startTime.isEmpty()){
                    yearText.setText(String.valueOf(currentYear));
                }else{
                    String startTimeString = startTime.split("-")[0];
                    if (startTimeString!=null){
                        yearText.setText(startTimeString);
                    }
                }

                LinearLayout goneBagView = (LinearLayout) v.findViewById(R.id.goneBagView);
                // Tapping this view only closes the dialog and leaves the filters unchanged.
                goneBagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.doDismiss();
                    }
                });

                ImageView iconNext = (ImageView)v.findViewById(R.id.fanhui_right);
                iconNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (yearText!=null){

                            Calendar cal = Calendar.getInstance();
                            cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                            int currentYear = cal.get(Calendar.YEAR);

                            // Moves the year forward by one, up to the current year in GMT+8. For
                            // example, with a current year of 2024, the text stops at 2024.
                            if (!yearText.getText().toString().isEmpty() && Integer.valueOf(yearText.getText().toString()) < currentYear) {
                                yearText.setText(String.valueOf(Integer.valueOf(yearText.getText().toString())+1));
                            }
                        }
                    }
                });

                ImageView iconPrev = (ImageView)v.findViewById(R.id.fanhui_left);
                iconPrev.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (yearText!=null){
                            // Moves the year back by one while it is above 1997, so the lowest
                            // reachable year is 1997. For example, 1998 becomes 1997 and then
                            // stops.
                            if (yearText!=null && !yearText.getText().toString().isEmpty() && Integer.valueOf(
                                    yearText.getText().toString()) > 1997) {
                                yearText.setText(String.valueOf(Integer.valueOf(yearText.getText().toString())-1));
                            }
                        }
                    }
                });

                LinearLayout customLinearLayout = (LinearLayout)v.findViewById(R.id.customLinearLayout);
                customLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the full date-time picker with the current range. Its result comes
                        // back in onActivityResult under request code 20000.
                        openDateTimePicker();
                        dialog.doDismiss();
                    }
                });

                TextView month1 = (TextView)v.findViewById(R.id.month1);
                // Each month view's tag is used directly as the month number in startTime. The
                // layout's tags must therefore be the strings "1" to "12".
                month1.setOnClickListener(new MonthClickListener(dialog,yearText));

                TextView month2 = (TextView)v.findViewById(R.id.month2);
                month2.setOnClickListener(new MonthClickListener(dialog,yearText));

                TextView month3 = (TextView)v.findViewById(R.id.month3);
                month3.setOnClickListener(new MonthClickListener(dialog,yearText));

                TextView month4 = (TextView)v.findViewById(R.id.month4);
                month4.setOnClickListener(new MonthClickListener(dialog,yearText));

                TextView month5 = (TextView)v.findViewById(R.id.month5);
                month5.setOnClickListener(new MonthClickListener(dialog,yearText));

                TextView month6 = (TextView)v.findViewById(R.id.month6);
                month6.setOnClickListener(new MonthClickListener(dialog,yearText));

                TextView month7 = (TextView)v.findViewById(R.id.month7);
                month7.setOnClickListener(new MonthClickListener(dialog,yearText));

                TextView month8 = (TextView)v.findViewById(R.id.month8);
                month8.setOnClickListener(new MonthClickListener(dialog,yearText));

                TextView month9 = (TextView)v.findViewById(R.id.month9);
                month9.setOnClickListener(new MonthClickListener(dialog,yearText));

                TextView month10 = (TextView)v.findViewById(R.id.month10);
                month10.setOnClickListener(new MonthClickListener(dialog,yearText));

                TextView month11 = (TextView)v.findViewById(R.id.month11);
                month11.setOnClickListener(new MonthClickListener(dialog,yearText));

                TextView month12 = (TextView)v.findViewById(R.id.month12);
                month12.setOnClickListener(new MonthClickListener(dialog,yearText));

                TextView quarter1 = (TextView)v.findViewById(R.id.quarter1);
                // Quarter views must carry the tags "1" to "4". QuarterClickListener maps each tag
                // to its first and last month.
                quarter1.setOnClickListener(new QuarterClickListener(dialog,yearText));

                TextView quarter2 = (TextView)v.findViewById(R.id.quarter2);
                quarter2.setOnClickListener(new QuarterClickListener(dialog,yearText));

                TextView quarter3 = (TextView)v.findViewById(R.id.quarter3);
                quarter3.setOnClickListener(new QuarterClickListener(dialog,yearText));

                TextView quarter4 = (TextView)v.findViewById(R.id.quarter4);
                quarter4.setOnClickListener(new QuarterClickListener(dialog,yearText));

            }
        });

    }
    /**
     * Turns a tapped quarter view into a three-month start and end range for the year shown in the
     * dialog, then reloads the list from page 1. The year view and the dialog are held through
     * weak references and read again at click time.
     */
    public class QuarterClickListener implements View.OnClickListener {
        public WeakReference<TextView> yearTextRef;
        public WeakReference<CustomDialog> dialogRef;

        public QuarterClickListener(CustomDialog dialog,TextView yearText){
            this.yearTextRef = new WeakReference<>(yearText);
            this.dialogRef= new WeakReference<>(dialog);
        }
        @Override
        public void onClick(View v) {
            // A quarter spans several months, so it is sent as an explicit range rather than as a
            // whole-month search.
            isWholeMonth=0;
            // The year text is parsed as an int so DateUtil can take the year into account when it
            // works out the month's last day. A non-numeric year would throw here.
            int currentYear = Integer.valueOf(yearTextRef.get().getText().toString());
            // The four tags are checked as separate ifs. A tag outside "1" to "4" leaves startTime
            // and endTime as they were, but the list still reloads.
            if (v.getTag().toString().equals("1")){
                // For example, year 2024 and tag "1" give start "2024-1-1" and end "2024-3-" plus
                // DateUtil's last day of March 2024.
                startTime = yearTextRef.get().getText().toString()+"-1-1";
                endTime = yearTextRef.get().getText().toString()+"-3-"+ DateUtil.daysInMonth(currentYear,3);
            }
            if (v.getTag().toString().equals("2")){
                startTime = yearTextRef.get().getText().toString()+"-4-1";
                endTime = yearTextRef.get().getText().toString()+"-6-"+DateUtil.daysInMonth(currentYear,6);
            }
            if (v.getTag().toString().equals("3")){
                startTime = yearTextRef.get().getText().toString()+"-7-1";
                endTime = yearTextRef.get().getText().toString()+"-9-"+DateUtil.daysInMonth(currentYear,9);
            }
            if (v.getTag().toString().equals("4")){
                startTime = yearTextRef.get().getText().toString()+"-10-1";
                endTime = yearTextRef.get().getText().toString()+"-12-"+DateUtil.daysInMonth(currentYear,12);
            }
            // The page is reset before the list is cleared so that the new request asks for page
            // 1. Clearing and notifying first stops old rows from showing under the new filter.
            pageInfo.setPage(1);
            dialogRef.get().doDismiss();
            goodsList.clear();
            adapter.notifyDataSetChanged();
            fetchGoods();
        }
    }

    /**
     * Sets a whole-month search from the tapped month view's tag and the year shown in the dialog,
     * then reloads from page 1.
     */
    public class MonthClickListener implements View.OnClickListener {
        public WeakReference<TextView> yearTextRef;
        public WeakReference<CustomDialog> dialogRef;
        public MonthClickListener(CustomDialog dialog, TextView yearText){

            this.yearTextRef = new WeakReference<>(yearText);
            this.dialogRef= new WeakReference<>(dialog);
        }
        @Override
        public void onClick(View v) {
            isWholeMonth=1;
            // endTime is cleared so that only startTime and the whole-month flag define the range.
            // For example, year 2023 and tag "5" give startTime "2023-5-1" and isWholeMonth 1.
            endTime ="";
            startTime = yearTextRef.get().getText().toString()+"-"+v.getTag().toString()+"-"+ "1";
            pageInfo.setPage(1);
            dialogRef.get().doDismiss();
            goodsList.clear();
            adapter.notifyDataSetChanged();
            fetchGoods();
        }
    }
    /**
     * Passes the current range so the picker can show it. The result is applied in
     * onActivityResult only when request code 20000 comes back with extras.
     */
    public void openDateTimePicker(){
        Intent intent = new Intent(ComGoodsDemandActivity.this, SelectDateTimeActivity.class);
        intent.putExtra("start_time", this.startTime);
        intent.putExtra("end_time", this.endTime);
        startActivityForResult(intent,20000);
    }
    /**
     * Inflates footer_text_view, takes its bodyBox child and adds that child as the adapter's
     * header. It starts hidden, and onSucceed shows it only for an empty first page. This must run
     * after initAdapter, because it uses the adapter.
     */
    public final void addHeadView(){
        LayoutInflater layoutInflater =  (LayoutInflater) getLayoutInflater();
        View footerView = layoutInflater.inflate(R.layout.footer_text_view, (ViewGroup) binding.recyclerView.getParent(), false);
        headView =  footerView.findViewById(R.id.bodyBox);
        headView.setVisibility(View.GONE);
        adapter.addHeaderView( headView);
    }
    public final void initAdapter(){
        // Hands goodsList itself to the adapter, so every later change to goodsList shows up after
        // a notify call.
        adapter = new GoodsDemandAdapter(ComGoodsDemandActivity.this,goodsList);
        adapter.setAnimationEnable(true);
        binding.recyclerView.setAdapter(adapter);
        // Registers the three child views whose clicks reach the listener below. Row views not
        // registered here never reach the switch.
        adapter.addChildClickViewIds(R.id.jihuo);
        adapter.addChildClickViewIds(R.id.order_view);
        adapter.addChildClickViewIds(R.id.app_cancel);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.app_cancel: {
                        MessageDialog.build(ComGoodsDemandActivity.this)
                                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                .setTheme(DialogSettings.THEME.LIGHT)
                                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setTitle(ComGoodsDemandActivity.this.getString(R.string.data_wenxintishi))
                                .setMessage(ComGoodsDemandActivity.this.getString(R.string.hullue_xuqiuma))
                                .setOkButton(ComGoodsDemandActivity.this.getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        // position indexes goodsList directly. Row positions and
                                        // list indexes are assumed to line up.
                                        deleteDemand(goodsList.get(position).getId());
                                        return false;
                                    }
                                }).setCancelable(false)
                                .setCancelButton(ComGoodsDemandActivity.this.getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        return false;
                                    }
                                }).setCancelable(false)
                                .show();
                    }
                    break;
                    case R.id.jihuo: {
                        MessageDialog.build(ComGoodsDemandActivity.this)
                                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                .setTheme(DialogSettings.THEME.LIGHT)
                                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setTitle(ComGoodsDemandActivity.this.getString(R.string.data_wenxintishi))
                                .setMessage(ComGoodsDemandActivity.this.getString(R.string.jh_hullue_xuqiuma))
                                .setOkButton(ComGoodsDemandActivity.this.getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {

                                        // Activation is asked for only after the user confirms.
                                        // Its reply is handled in DemandRequestCallback under
                                        // CODE03.
                                        activateDemand(goodsList.get(position).getId());

                                        return false;
                                    }
                                }).setCancelable(false)
                                .setCancelButton(ComGoodsDemandActivity.this.getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        return false;
                                    }
                                }).setCancelable(false)
                                .show();

                    }
                    break;
                    case R.id.order_view: {
                        // Opens the detail screen with the row's id and does not change the list.
                        Intent intent = new Intent(ComGoodsDemandActivity.this, ComGoodsDemandInfoActivity.class);
                        intent.putExtra("id", goodsList.get(position).getId());
                        startActivity(intent);
                    }
                }
            }
        });
    }
    public final void addMoreRecordFunction() {
        // Load-more moves the page forward first, so the request that follows asks for the next
        // page. onFailed moves it back if that request fails.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            public void onLoadMore() {
                pageInfo.nextPage();
                loadMoreGoods();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more does not fire when the list is shorter than the screen. Only a scroll past a
        // filled list asks for another page.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }
    public final void initRef(){
        // Pull-to-refresh always restarts from page 1 with the current filters.
        binding.swipeRefreshLayout.setColorSchemeColors(Color.rgb(250, 200, 50));
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                refreshGoods();
            }
        });
    }
    public void initView() {
        binding.titleBar.setRightButtonIcon1(R.drawable.qiehuaiico);
        binding.titleBar.setRightButtonIcon(R.drawable.rili_sh);
        // The calendar icon opens the month and quarter picker. The other right-hand icon opens
        // the state menu below.
        binding.titleBar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonthPicker();
            }
        });
        binding.titleBar.setRightButtonOnClickLinster1(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<CharSequence> statusList = new ArrayList<>();
                statusList.add(ComGoodsDemandActivity.this.getString(R.string.yonghu_xuqiu_title));
                statusList.add(ComGoodsDemandActivity.this.getString(R.string.lishijilu));
                // Builds a two-entry menu. The chosen index, 0 or 1, becomes isDel, and its text
                // becomes the left title.
                SelectableArrayAdapter autoAdapter = new SelectableArrayAdapter(ComGoodsDemandActivity.this, R.layout.item_my_bottom_menu,statusList,  -1);
                BaseDialog.reset();
                BottomMenu bottomMenu = BottomMenu.show(ComGoodsDemandActivity.this, new ArrayList<>(),
                        new OnMenuItemClickListener() {
                            @Override
                            public void onClick(String text, int index) {
                                // The menu index is sent as is_del, so the order of the two
                                // entries in statusList decides what each value requests.
                                isDel = index;
                                binding.titleBar.setLeftTitle(text);
                                pageInfo.setPage(1);
                                goodsList.clear();
                                adapter.notifyDataSetChanged();
                                fetchGoods();
                            }
                        });
                bottomMenu.setCustomAdapter(autoAdapter).setShowCancelButton(true)
                        .setMenuTextInfo(new TextInfo().setFontColor(R.color.black).setFontSize(13))
                        .setCancelButtonText(ComGoodsDemandActivity.this.getString(R.string.app_cancel))
                        .setCancelable(false)
                        .setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                return false;
                            }
                        });
            }
        });
        binding.titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The layout manager and adapter must exist before the header, refresh and load-more
        // setup, because each of those steps touches the adapter.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        initAdapter();
        addHeadView();
        initRef();
        addMoreRecordFunction();

        // The first load uses the default filters: the colorless category, isDel 0, whole month,
        // and empty start and end times.
        pageInfo.setPage(1);
        fetchGoods();
    }

    public final void refreshGoods() {
        // Load-more is turned off during a refresh so that a scroll cannot ask for page 2 while
        // page 1 is reloading. finishLoadMore turns it back on.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pageInfo.setPage(1);
        goodsList.clear();
        adapter.notifyDataSetChanged();
        fetchGoods();
    }
    public final void loadMoreGoods() {
        // Goes through reloadGoods to fetchGoods. The page number was already moved forward by the
        // load-more listener.
        reloadGoods();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The add screen reports success with a "status" extra of 1. Any other value, or no data
        // at all, leaves the list unchanged.
        if (requestCode == MyGoodsDemandAddActivity.REQUEST_CODE && data != null && data.getIntExtra("status",0)==1) {
            goodsList.clear();
            adapter.getLoadMoreModule().setEnableLoadMore(false);
            binding.swipeRefreshLayout.setRefreshing(false);
            adapter.notifyDataSetChanged();
            pageInfo.setPage(1);
            fetchGoods();
        }
        // A returned custom range replaces both bounds and switches off whole-month mode, so the
        // server receives an explicit start and end.
        if (requestCode == 20000 && data != null && data.getExtras() != null){
            this.startTime = data.getStringExtra("start_time");
            this.endTime = data.getStringExtra("end_time");
            isWholeMonth=0;
            pageInfo.setPage(1);
            goodsList.clear();
            adapter.notifyDataSetChanged();
            fetchGoods();
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both buttons open the add screen for a different top category. Each uses the add
            // screen's request code so that its result triggers a reload.
            case R.id.statusTypeButB:
                Intent intent1 = new Intent(ComGoodsDemandActivity.this, MyGoodsDemandAddActivity.class);
                intent1.putExtra("top_cate_id", AppConfig.COLORED_TOP_CATE_ID);
                startActivityForResult(intent1, MyGoodsDemandAddActivity.REQUEST_CODE);
                break;
            case R.id.statusTypeButA:
                Intent intent = new Intent(ComGoodsDemandActivity.this, MyGoodsDemandAddActivity.class);
                intent.putExtra("top_cate_id", AppConfig.COLORLESS_TOP_CATE_ID);
                startActivityForResult(intent, MyGoodsDemandAddActivity.REQUEST_CODE);
                break;
        }
    }


    /**HTTPS*/
    public final void fetchGoods() {
        // Every list request sends all current filters plus the page, so the response always
        // matches the state at the time the call was made.
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("is_del", isDel);
        stringObjectHashMap.put("top_cate_id", topCateId);
        stringObjectHashMap.put("is_whole_month", isWholeMonth);
        stringObjectHashMap.put("start_time", startTime);
        stringObjectHashMap.put("end_time", endTime);
        stringObjectHashMap.put("page", pageInfo.getPage());
        stringObjectHashMap.put("page_size", pageInfo.getPageSize());
        // CODE01 marks this as the list request. The callback appends rows and updates paging only
        // for that code.
        postNetwork(MyNoHttpsAsync.CODE01, "goods_demand/com_index", stringObjectHashMap, new DemandRequestCallback());
    }
    public final void reloadGoods() {
        fetchGoods();
    }
    public final void finishLoadMore() {
        binding.swipeRefreshLayout.setRefreshing(false);
        // If the item count is a multiple of the page size, another page may exist. For example,
        // with a page size of 10, 20 items keep load-more on, while 25 end it. A final full page
        // causes one more request, which comes back empty and ends paging through finishLoadEmpty.
        if (goodsList.size() % pageInfo.getPageSize() == 0) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
        adapter.notifyDataSetChanged();
    }
    public final void finishLoadEmpty() {
        // Stops the refresh spinner and marks the list as having no more pages.
        binding.swipeRefreshLayout.setRefreshing(false);
        adapter.getLoadMoreModule().loadMoreEnd();
    }
    /**
     * Shows the server's message in a dialog under a fixed title string.
     */
    public void ViewMessage( String title,String message) {
        MessageDialog.build(ComGoodsDemandActivity.this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(ComGoodsDemandActivity.this.getString(R.string.data_wenxintishi))
                .setMessage(message)
                .setOkButton(ComGoodsDemandActivity.this.getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                })
                .show();
    }

    /**
     * Posts the demand id under CODE03. A success shows the server message and reloads the list
     * from page 1.
     */
    public final void activateDemand(int id) {
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("id", id);
        postNetwork(MyNoHttpsAsync.CODE03, "goods_demand/activation_com_deman", stringObjectHashMap, new DemandRequestCallback());
    }


    /**
     * Posts the demand id under CODE02, and a success reloads the list in the same way activation
     * does.
     */
    public final void deleteDemand(int id) {
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("id", id);
        postNetwork(MyNoHttpsAsync.CODE02, "goods_demand/del_com_deman", stringObjectHashMap, new DemandRequestCallback());
    }


    /**
     * Shared response handler for the list, delete and activate requests. The what code tells each
     * one apart.
     */
    public class DemandRequestCallback implements OnResponseListener<String> {

        @Override
        public void onFinish(int what) {
                // Runs after both success and failure, and closes the dialog through
                // TipDialog.dismiss.
                TipDialog.dismiss();
        }
        @Override
        public void onStart(int what) {
            // Every request, including load-more, shows a wait dialog with an empty message.
            WaitDialog.show(ComGoodsDemandActivity.this, "");
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // A page-1 list reply clears the list again before appending. This keeps rows from
            // doubling if two page-1 requests overlap after a filter change.
            if (what == MyNoHttpsAsync.CODE01&&pageInfo.getPage()==1){
                goodsList.clear();
            }
            int responseCode = response.responseCode();
            // Only HTTP 200 with a non-empty body is parsed. Other replies change nothing here, so
            // the refresh spinner is not stopped on that path.
            if (responseCode == 200) {
                String body = response.get();
                if (body != null && body.length() > 0) {
                    try {
                        JsonDataObject json = new JsonDataObject(body);
                        int code = json.getInt("code");
                        String msgCode = json.getString("msg");
                        if (Application.isDebug) { System.out.println(body);}
                        // The JSON "code" field decides success. On any other value, the server's
                        // "msg" text is shown as an error.
                        if (code == 200) {
                            if (what == MyNoHttpsAsync.CODE01) {
                                JsonDataObject object = json.getJsonObject("data");
                                JsonArray jsonArrays = object.getJsonArray("data_list");
                                if (jsonArrays.length() > 0) {
                                    for (int index = 0; index < jsonArrays.length(); index++) {
                                        JsonDataObject objData = jsonArrays.getJsonObject(index);
                                        MyGoodsDemandModel model = new MyGoodsDemandModel();
                                        // Each row is given item type 5. The category name comes
                                        // from "alias_name" when the app language is "en", and
                                        // from "cat_name" otherwise.
                                        model.setItemType(5);
                                        if (Application.getInstance().getLanguage().equals("en")) {
                                            model.setCat_name(objData.getString("alias_name"));
                                        } else {
                                            model.setCat_name(objData.getString("cat_name"));
                                        }
                                        model.setHintInfo(objData.getString("hint_info"));
                                        model.setHintColor(objData.getString("hint_color"));
                                        model.setInfo(objData.getString("info"));
                                        model.setId(objData.getInt("id"));
                                        model.setIsDel(objData.getInt("is_del"));
                                        model.setIsComDel(objData.getInt("is_com_del"));
                                        model.setAddtime(objData.getString("create_time"));
                                        goodsList.add(model);
                                    }
                                    // Paging state is updated after all rows of the page are
                                    // appended, so the size check in finishLoadMore sees the new
                                    // total.
                                    finishLoadMore();
                                } else {
                                    finishLoadEmpty();
                                }
                                // The empty header shows only when page 1 has no rows. An empty
                                // later page just ends paging and keeps the rows already loaded.
                                if (pageInfo.getPage() == 1 && jsonArrays.length() == 0) {
                                    headView.setVisibility(View.VISIBLE);
                                } else {
                                    headView.setVisibility(View.GONE);
                                }
                            }
                            // After a delete, the server message is shown and the list is rebuilt
                            // from page 1 so that it reflects the change.
                            if (what == MyNoHttpsAsync.CODE02) {
                                ViewMessage("",msgCode);
                                pageInfo.setPage(1);
                                goodsList.clear();
                                adapter.notifyDataSetChanged();
                                fetchGoods();
                            }
                            if (what == MyNoHttpsAsync.CODE03) {
                                ViewMessage("",msgCode);
                                pageInfo.setPage(1);
                                goodsList.clear();
                                adapter.notifyDataSetChanged();
                                fetchGoods();
                            }
                        } else {
                            ViewMessage("",msgCode);
                        }
                    } catch (Exception e) {
                        // Any parse error, such as a missing key, is logged and ignored. Rows
                        // appended before the error stay in the list.
                        if (Application.isDebug) { e.printStackTrace();}
                        LogUtils.log(e.getMessage());
                    }
                }
            }
        }
        @Override
        public void onFailed(int what, Response<String> response) {
            // The connection-error tip shows only for a NetworkError exception. Other failures
            // show no message here.
            if (response.getException() instanceof NetworkError) {
                TipDialog.show(ComGoodsDemandActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
            if (what == MyNoHttpsAsync.CODE01) {
                binding.swipeRefreshLayout.setRefreshing(false);
                // A failed later page moves the page back by one so that the next load-more asks
                // for it again. For example, a failure on page 3 resets the page to 2, and the
                // next scroll asks for page 3 again.
                if (pageInfo.getPage() > 1) {
                    pageInfo.setPage(pageInfo.getPage() - 1);
                    adapter.getLoadMoreModule().loadMoreFail();
                } else {
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
            }
        }

    }

    /**
     * Reads the tapped view's tag, which must be non-null. The tag "0" selects the colorless
     * category, and any other tag selects the colored one. The chosen tab gets the underline and
     * the other tab is restyled as inactive.
     */
    public void setCateIdVoid(View view) {
        if (view.getTag().equals("0")){
            topCateId= AppConfig.COLORLESS_TOP_CATE_ID;
            binding.firstCateTab.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            binding.secondCateTab.setTextColor(0xFF666666);
            binding.secondCateTab.setBackgroundResource(0);
            binding.secondCateTab.setBackgroundColor(0xFFF4F3F9);
        }else{
            topCateId= AppConfig.COLORED_TOP_CATE_ID;
            binding.secondCateTab.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            binding.firstCateTab.setTextColor(0xFF666666);
            binding.firstCateTab.setBackgroundResource(0);
            binding.firstCateTab.setBackgroundColor(0xFFF4F3F9);
        }
        // Switching category restarts paging so that the new category's first page replaces the
        // old rows.
        pageInfo.setPage(1);
        goodsList.clear();
        adapter.notifyDataSetChanged();
        fetchGoods();
    }
}
