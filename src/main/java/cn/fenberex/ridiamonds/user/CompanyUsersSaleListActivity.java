/*
 * Shows sales grouped under titles, where each group expands to per-user sales rows, and lets the
 * user change the period, the sort order and a business filter. onCreate reads the start and end
 * times from the launching intent, initView wires the views, and setupAdapter attaches the adapter
 * and sends the first request. Every filter change (month, quarter, custom range, sort toggle,
 * activity result) follows one order: update the shared fields, reset the pager, clear saleGroups,
 * notify the adapter, then call requestData. OrderListCallback parses the JSON reply into
 * NamedGroup and GroupItem nodes, restores which groups were open, and hands saleGroups to the
 * adapter.
 */
package cn.fenberex.ridiamonds.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.select.SelectDateTimeActivity;

import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.adapter.MultiItemAdapter;
import app.main.core.adapter.node.group.provider.GroupItemAdapterDelegate;
import app.main.core.adapter.node.group.provider.NamedGroupAdapterDelegate;
import app.api.NetworkManager;
import app.log.RemoteLog;
import app.invoice.group.GroupItem;
import app.invoice.group.NamedGroup;
import app.util.Counter;
import app.util.DateUtil;
import app.util.GlideUrlUtils;
import app.util.StatusBarHelper;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as the click listener of the price text, so the sort toggle in onClick runs here; the
 * dialog and list clicks use the inner listener classes instead.
 */
public class CompanyUsersSaleListActivity extends UserBaseActivity implements OnClickListener {
    public MyToolbar toolbar;
    public ImageView sortImage;
    public RecyclerView goodsListView;
    public LinearLayoutManager layoutManager;
    //销售列表
    public MultiItemAdapter saleAdapter;
    /**
     * Holds the groups built from the latest reply; the same list is passed to the adapter and is
     * scanned by index to remember which groups are open.
     */
    public List<NamedGroup> saleGroups =new ArrayList<NamedGroup>();
    public Counter pager = new Counter(12);
    public TextView priceText;
    /**
     * Start and end of the queried period, sent as start_time and end_time; the month, quarter and
     * custom-range paths rewrite them, and endTime is empty for a single month.
     */
    public String startTime = "";
    public String endTime = "";
    /**
     * Sent as business_id; it stays 0 until an activity result with code 400 supplies a user_id.
     */
    public int userId = 0;
    /**
     * Sent as is_order_sort and flipped between 1 and 0 by the price text; starts at 1.
     */
    public int sortOrder = 1;
    public int year = 2020;
    public int month = 12;
    /**
     * Indexes of the groups that were expanded at the last group click, used to reopen the same
     * groups after a reload.
     */
    public ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
    //是否按整月查询
    public int wholeMonth = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_company_users_sale_list);
        StatusBarHelper.setLightStatusBar(this);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        Date date = new Date(System.currentTimeMillis());
        // The current year and month are taken from the device clock in the default time zone,
        // replacing the 2020 and 12 initial values.
        year=Integer.valueOf(sdf.format(date));

        SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
        Date monthDate = new Date(System.currentTimeMillis());
        month = Integer.valueOf(monthFormat.format(monthDate));

        Intent activityIntent = getIntent();
        Bundle bundle = activityIntent.getExtras();
        // Missing extras fall back to an empty string, which the picker dialog treats as "use the
        // current year".
        startTime = bundle.getString("start_time", "");
        endTime = bundle.getString("end_time", "");
        // initView must run after setContentView because it looks up views by id and ends by
        // attaching the adapter and requesting data.
        initView();
    }

    public final void setupAdapter() {
        // startTime and endTime are passed as the String values current at this moment; later
        // reassignment of the fields does not reach the adapter through these arguments.
        saleAdapter = new MultiItemAdapter(this, this.startTime, this.endTime, new NamedGroupAdapterDelegate.Callback() {
            @Override
            public void onGroupClick(int group) {
                // The selection is rebuilt from scratch on every group click by scanning all
                // groups for isExpanded(). It is later read by index when a new response arrives.
                selectedPositions.clear();
                // Example: with three groups of which only the second is open, selectedPositions
                // becomes [1].
                if(saleGroups.size()>0){
                    for(int i=0;i<saleGroups.size();i++){
                        if(saleGroups.get(i).isExpanded()){
                            selectedPositions.add(i);
                        }
                    }
                }
            }
        }, new GroupItemAdapterDelegate.Callback() {
            @Override
            public void onItemClick(int index, GroupItem item) {
                // item.getLevel() holds the user_id stored while parsing, so the detail screen
                // receives that user together with the current period.
                Intent nextIntent = new Intent(CompanyUsersSaleListActivity.this,CompanyUsersOrderSellActivity.class);
                nextIntent.putExtra("user_id", item.getLevel());
                nextIntent.putExtra("user_name", item.getTitle());
                nextIntent.putExtra("start_time", startTime);
                nextIntent.putExtra("end_time", endTime);
                startActivity(nextIntent);
            }
        });
        this.saleAdapter.setAnimationEnable(true);
        goodsListView.setAdapter(saleAdapter);
        // The first request goes out only once the adapter is attached, so the reply always has an
        // adapter to fill.
        requestData();
    }
    public final void requestData() {
        // Requests are sent only when the application holds a non-empty user id string; otherwise
        // nothing is loaded and the list stays empty.
        if(Application.getInstance().getUserIdMd().length()>0) {
            HashMap<String, Object> tmpParams = new HashMap<>();
            tmpParams.put("is_admin", 1);
            // The page value comes from the pager, which every reload path resets before calling
            // this method.
            tmpParams.put("page", this.pager.getCount());
            tmpParams.put("start_time", this.startTime);
            tmpParams.put("end_time", this.endTime);
            tmpParams.put("is_order_sort", this.sortOrder);
            tmpParams.put("business_id", this.userId);
            // 1 tells the server the period is a whole month starting at startTime; 0 means the
            // explicit start and end range is used.
            tmpParams.put("is_whole_month", this.wholeMonth);
            // The request code groupUserSaleCode is what onSucceed checks before treating the
            // reply as group sales data.
            this.requestNetworkOnly(NetworkManager.groupUserSaleCode, "order_sell/get_group_user_sale", tmpParams, new OrderListCallback());
        }
    }
    /**
     * Handles the lifecycle of the sales request: a wait dialog at start, parsing on success, and
     * dialog dismissal at the end.
     */
    public class OrderListCallback implements OnResponseListener<String> {
        @Override
        public void onStart(int what) {
            WaitDialog.show(CompanyUsersSaleListActivity.this, "");
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (Application.debugLog) {
                System.out.println(response.get());
            }
            // Only an HTTP 200 with a non-empty body is parsed; any other status leaves the
            // current list unchanged.
            if (response.responseCode() == 200) {
                String tmpResponse = response.get();

                if (tmpResponse != null) {
                    try {
                        if (tmpResponse.length() > 0) {
                            JSONObject tmpBody = new JSONObject(tmpResponse);
                            // The body carries its own code: 200 means data, 9999 forces logout,
                            // and other values are ignored.
                            int tmpCode = tmpBody.getInt("code");
                            String tmpMsg = tmpBody.getString("msg");
                            if (Application.debugLog) {
                                System.out.println(tmpResponse);
                            }
                            if (tmpCode == 200) {
                                if(what==NetworkManager.groupUserSaleCode) {
                                  JSONArray tmpList = tmpBody.getJSONArray("data");
                                  // An empty data array leaves saleGroups and the adapter
                                  // untouched.
                                  if(tmpList.length()>0){
                                        boolean isSelectedFlag = false;
                                        for(int i=0;i<tmpList.length();i++) {
                                            JSONObject tmpInfo = tmpList.getJSONObject(i);
                                            // Each entry in data is one group with a title and a
                                            // user_join_list of users; each user becomes one
                                            // GroupItem child.
                                            JSONArray tmpChildList = tmpInfo.getJSONArray("user_join_list");
                                            List<BaseNode> tmpGroupList = new ArrayList<>();
                                            if(tmpChildList.length()>0){
                                                for(int j=0;j<tmpChildList.length();j++){
                                                    JSONObject tmpUserInfo = tmpChildList.getJSONObject(j);
                                                    ArrayList<BaseNode> tmpChildGroupList = new ArrayList<>();
                                                    // Each item starts with an empty child list, so user
                                                    // rows are leaves under their group.
                                                    final GroupItem item = new GroupItem(tmpChildGroupList,"Second Node " + j);
                                                    // The user_id is kept in the level field so
                                                    // onItemClick can read it back.
                                                    item.setLevel(tmpUserInfo.getInt("user_id"));
                                                    item.setSubtitle(GlideUrlUtils.getImageUrl(tmpUserInfo.getString("user_img")));
                                                    // For a whole-month query the row label is the
                                                    // server's time value; otherwise it shows the chosen
                                                    // range, for example "YYYY-4-1 ~ YYYY-6-30" for a
                                                    // second quarter, or just startTime when endTime is
                                                    // empty.
                                                    if(wholeMonth==1){
                                                        item.setUnit(tmpUserInfo.getString("time"));
                                                    }else{
                                                        if(endTime.isEmpty()){
                                                            item.setUnit(startTime);
                                                        }else{
                                                            item.setUnit(startTime+" ~ "+endTime);
                                                        }
                                                    }
                                                    item.setTitle(tmpUserInfo.getString("user_name"));
                                                    item.setAmount(tmpUserInfo.getDouble("price"));
                                                    item.setExtra(tmpUserInfo.getString("rate_name"));
                                                    item.setIcon(tmpUserInfo.getString("rate_info"));
                                                    item.setCurrency(tmpUserInfo.getString("rate_symbol"));
                                                    item.setDescription(tmpUserInfo.getString("currency"));
                                                    tmpGroupList.add(item);
                                                }
                                            }
                                            NamedGroup group = new NamedGroup(tmpGroupList, tmpInfo.getString("title"));
                                            // A group is reopened only if its index was recorded
                                            // at the last group click; with no recorded selection
                                            // every group starts closed.
                                            if(selectedPositions.size()>0){
                                                boolean flag = false;
                                                for(int j=0;j<selectedPositions.size();j++){
                                                    if(i==selectedPositions.get(j)){
                                                        flag = true;
                                                        isSelectedFlag = true;
                                                        break;
                                                    }
                                                }
                                                group.setExpanded(flag);
                                            }else{
                                                group.setExpanded(false);
                                            }
                                            // Groups are appended, so the reload paths clear
                                            // saleGroups before calling requestData to avoid
                                            // mixing old and new groups.
                                            saleGroups.add(group);
                                        }
                                        // If no recorded index matched, the first group is opened.
                                        // Example: selectedPositions [2] with a reply of two
                                        // groups (indexes 0 and 1) matches nothing, so group 0 is
                                        // expanded. saleGroups is non-empty here because the data
                                        // array had at least one entry.
                                        if(!isSelectedFlag){
                                            saleGroups.get(0).setExpanded(true);
                                        }
                                        saleAdapter.setList(saleGroups);
                                  }
                                }
                            }else if(tmpCode==9999){
                                // Code 9999 clears the login state and opens the login screen.
                                Application.getInstance().logout();
                                Intent intent = new Intent(CompanyUsersSaleListActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        if (Application.debugLog) {
                            e.printStackTrace();
                        }
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            }

        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Exception e = response.getException();
            if (e instanceof com.yanzhenjie.nohttp.error.NetworkError) {
            } else {
            }
        }

        @Override
        public void onFinish(int what) {
            // Runs after onSucceed or onFailed and closes the dialog shown in onStart.
            TipDialog.dismiss();
        }
    }
    public void getShowBussiness(View view) {
    }
    public void getShowSaleTime(View view) {
        // Opens the month and quarter picker dialog.
        showTimePickerDialog();
    }
    public final void initView() {
        this.toolbar = findViewById(R.id.toolbar_normal);
        // The toolbar's navigation icon closes this screen.
        this.toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        this.goodsListView = findViewById(R.id.GoodsListView);
        this.sortImage = findViewById(R.id.saleOrderSortImg);
        this.layoutManager = new LinearLayoutManager(this);
        priceText = findViewById(R.id.sale_price_text);
        priceText.setOnClickListener(this);
        final LinearLayout sFilterView = findViewById(R.id.sale_price_paixu);
        Long timeList = Long.valueOf(String.valueOf(new Date().getTime()).substring(0,10));
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
        String tmpTime = sdr.format(new Date(timeList * 1000L));
        // The layout manager is set before setupAdapter attaches the adapter and starts loading.
        this.goodsListView.setLayoutManager(this.layoutManager);
        this.setupAdapter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 0 means the launched screen was cancelled, so nothing is changed.
        if (resultCode != 0)
            try {
                // 20000 is the request code used by openDateTimePicker; the returned range
                // switches the query to explicit range mode (wholeMonth 0).
                if (requestCode == 20000) {
                    startTime = data.getStringExtra("start_time");
                    endTime = data.getStringExtra("end_time");
                    this.wholeMonth = 0;
                    pager.reset();
                    this.saleGroups.clear();
                    this.saleAdapter.notifyDataSetChanged();
                    this.requestData();
                }
                // This branch tests the result code, not the request code, so it can run after the
                // range block for the same result; user_id arrives as a string and is parsed to an
                // int.
                if (resultCode == 400) {
                    userId = Integer.valueOf(data.getStringExtra("user_id"));
                    pager.reset();
                    this.saleGroups.clear();
                    this.saleAdapter.notifyDataSetChanged();
                    this.requestData();
                }
            } catch (Exception ex) {
                // A missing extra or a non-numeric user_id ends up here, and the reload in that
                // branch is skipped.
                ex.printStackTrace();
            }
    }
    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.sale_price_text) {
                // Each tap flips the sort flag and its arrow image, then reloads from the first
                // page.
                if (sortOrder == 1) {
                    sortOrder = 0;
                    sortImage.setImageResource(R.drawable.xialaimg_s);
                } else {
                    sortOrder = 1;
                    sortImage.setImageResource(R.drawable.xialaimg_x);
                }
                //初始化订单数据
                pager.reset();
                this.saleGroups.clear();
                this.saleAdapter.notifyDataSetChanged();
                this.requestData();
            }
        } catch (Exception ex) {

        }
    }
    // 打开时间选择弹窗
    public void showTimePickerDialog() {
        // The dialog view is bound once per opening; every month and quarter listener shares the
        // same year TextView, so each one reads the year shown at the moment of the click.
        CustomDialog.show(this, R.layout.nav_select_month_time, new CustomDialog.OnBindView() {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView yearsText = v.findViewById(R.id.yearsText);
                Calendar c = Calendar.getInstance();
                // The current year is read in the GMT+8 zone, the same zone YearIncrementListener
                // uses for its upper limit.
                c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                int tmpYear = c.get(Calendar.YEAR);
                if(startTime.isEmpty()){
                    yearsText.setText(String.valueOf(tmpYear));
                }else{
                    // When a period is already chosen, its year is the text before the first "-",
                    // so "YYYY-3-1" shows YYYY.
                    String[] tmpDateList = startTime.split("-");
                    if(tmpDateList[0]!=null){
                        yearsText.setText(tmpDateList[0]);
                    }
                }
                final LinearLayout hiddenBag = v.findViewById(R.id.goneBagView);
                // Tapping the background area closes the dialog without changing the query.
                hiddenBag.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.doDismiss();
                    }
                });
                ImageView addYear = v.findViewById(R.id.fanhui_right);
                addYear.setOnClickListener(new YearIncrementListener(yearsText));
                ImageView subYear = v.findViewById(R.id.fanhui_left);
                subYear.setOnClickListener(new YearDecrementListener(yearsText));
                LinearLayout yearObj = v.findViewById(R.id.customLinearLayout);
                // This view leads to the free range picker; its result comes back through
                // onActivityResult with request code 20000.
                yearObj.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openDateTimePicker();
                        dialog.doDismiss();
                    }
                });
                TextView mounthOneText = v.findViewById(R.id.month1);
                // Each month view carries its month number in its tag, which MonthClickListener
                // reads.
                mounthOneText.setOnClickListener(new MonthClickListener(dialog,yearsText));
                TextView mounthTwoText = v.findViewById(R.id.month2);
                mounthTwoText.setOnClickListener(new MonthClickListener(dialog,yearsText));
                TextView mounthThreeText = v.findViewById(R.id.month3);
                mounthThreeText.setOnClickListener(new MonthClickListener(dialog,yearsText));
                TextView mounthFourText = v.findViewById(R.id.month4);
                mounthFourText.setOnClickListener(new MonthClickListener(dialog,yearsText));
                TextView mounthFiveText = v.findViewById(R.id.month5);
                mounthFiveText.setOnClickListener(new MonthClickListener(dialog,yearsText));
                TextView mounthSixText = v.findViewById(R.id.month6);
                mounthSixText.setOnClickListener(new MonthClickListener(dialog,yearsText));
                TextView mounthSevenText = v.findViewById(R.id.month7);
                mounthSevenText.setOnClickListener(new MonthClickListener(dialog,yearsText));
                TextView mounthEightText = v.findViewById(R.id.month8);
                mounthEightText.setOnClickListener(new MonthClickListener(dialog,yearsText));
                TextView mounthNineText = v.findViewById(R.id.month9);
                mounthNineText.setOnClickListener(new MonthClickListener(dialog,yearsText));
                TextView mounthTenText = v.findViewById(R.id.month10);
                mounthTenText.setOnClickListener(new MonthClickListener(dialog,yearsText));
                TextView mounthElevenText = v.findViewById(R.id.month11);
                mounthElevenText.setOnClickListener(new MonthClickListener(dialog,yearsText));
                TextView mounthZwelveText = v.findViewById(R.id.month12);
                mounthZwelveText.setOnClickListener(new MonthClickListener(dialog,yearsText));

                //season time
                TextView quarterOne = v.findViewById(R.id.quarter1);
                // Each quarter view's tag must be "1" to "4"; QuarterClickListener builds the
                // range from it.
                quarterOne.setOnClickListener(new QuarterClickListener(dialog,yearsText));
                TextView quarterTwo= v.findViewById(R.id.quarter2);
                quarterTwo.setOnClickListener(new QuarterClickListener(dialog,yearsText));
                TextView quarterThree = v.findViewById(R.id.quarter3);
                quarterThree.setOnClickListener(new QuarterClickListener(dialog,yearsText));
                TextView quarterFour = v.findViewById(R.id.quarter4);
                quarterFour.setOnClickListener(new QuarterClickListener(dialog,yearsText));
            }
        });
    }
    public void openDateTimePicker() {
        Intent intent = new Intent(this, SelectDateTimeActivity.class);
        intent.putExtra("start_time", startTime);
        intent.putExtra("end_time", endTime);
        // The current range is passed in so the picker can start from it.
        startActivityForResult(intent,20000);
    }
    //根据年份季度选择时间
    public class QuarterClickListener implements View.OnClickListener {
        /**
         * The year text and the dialog are held through weak references, so this listener does not
         * keep the dialog's views alive.
         */
        public WeakReference<TextView> yearView;

        public WeakReference<CustomDialog> dialogRef;

        public QuarterClickListener(CustomDialog dialog,TextView yearView) {
            this.yearView = new WeakReference<>(yearView);
            this.dialogRef = new WeakReference<>(dialog);

        }
        @Override
        public void onClick(View view) {
            // A quarter is an explicit range, so the whole-month flag is turned off.
            wholeMonth = 0;
            // The year text must be numeric; a non-number throws here before any field changes.
            int currentYear=Integer.valueOf(yearView.get().getText().toString());
            if(view.getTag().toString().equals("1")){
                // Example: tag "2" with year YYYY gives start "YYYY-4-1" and end "YYYY-6-" plus
                // the June day count from DateUtil.daysInMonth.
                startTime = yearView.get().getText().toString()+"-1-1";
                endTime = yearView.get().getText().toString()+"-3-"+DateUtil.daysInMonth(currentYear,3);
            }
            if(view.getTag().toString().equals("2")){
                startTime = yearView.get().getText().toString()+"-4-1";
                endTime = yearView.get().getText().toString()+"-6-"+DateUtil.daysInMonth(currentYear,6);
            }
            if(view.getTag().toString().equals("3")){
                startTime = yearView.get().getText().toString()+"-7-1";
                endTime = yearView.get().getText().toString()+"-9-"+DateUtil.daysInMonth(currentYear,9);
            }
            if(view.getTag().toString().equals("4")){
                startTime = yearView.get().getText().toString()+"-10-1";
                endTime = yearView.get().getText().toString()+"-12-"+DateUtil.daysInMonth(currentYear,12);
            }
            // The dialog is closed before the reload so the wait dialog from the request is not
            // covered.
            dialogRef.get().doDismiss();
            pager.reset();
            saleGroups.clear();
            saleAdapter.notifyDataSetChanged();
            requestData();
        }
    }
    //根据月份选择时间
    public class MonthClickListener implements View.OnClickListener {
        public WeakReference<TextView> yearView;

        public WeakReference<CustomDialog> dialogRef;

        public MonthClickListener(CustomDialog dialog,TextView yearView) {
            // The month itself comes from the clicked view's tag.
            this.yearView = new WeakReference<>(yearView);
            this.dialogRef = new WeakReference<>(dialog);

        }
        @Override
        public void onClick(View view) {
            // A month query sends only the start date with is_whole_month 1 and an empty end,
            // leaving the period to the server.
            wholeMonth = 1;
            endTime = "";
            // Example: year text YYYY and tag "3" give "YYYY-3-1"; the day is always 1.
            startTime = yearView.get().getText().toString()+"-"+view.getTag().toString()+"-1";
            this.dialogRef.get().doDismiss();
            pager.reset();
            saleGroups.clear();
            saleAdapter.notifyDataSetChanged();
            requestData();
        }
    }
    //根据年份判断减去一年
    public class YearDecrementListener implements View.OnClickListener {
        public WeakReference<TextView> yearView;

        public YearDecrementListener(TextView yearView) {
            this.yearView = new WeakReference<>(yearView);

        }
        @Override
        public void onClick(View view) {
            if(yearView!=null && !yearView.get().getText().toString().isEmpty()){
                // The year goes down by one per tap and stops at 1997, so 1998 becomes 1997 and
                // 1997 stays.
                if(Integer.valueOf(yearView.get().getText().toString())>1997){
                    yearView.get().setText(String.valueOf(Integer.valueOf(yearView.get().getText().toString())-1));
                }
            }
        }
    }
    //根据年份判断增加一年
    public class YearIncrementListener implements View.OnClickListener {
        public WeakReference<TextView> yearView;

        public YearIncrementListener(TextView yearView) {
            this.yearView = new WeakReference<>(yearView);

        }
        @Override
        public void onClick(View view) {
            Calendar c = Calendar.getInstance();
            c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            // The upper limit is the current year in GMT+8, so the dialog never offers a year in
            // the future.
            int tmpYear = c.get(Calendar.YEAR);
            if(yearView.get()!=null && !yearView.get().getText().toString().isEmpty()){
                // Below the limit the year goes up by one; at the current year the tap does
                // nothing.
                if(Integer.valueOf(yearView.get().getText().toString())<tmpYear){
                    yearView.get().setText(String.valueOf(Integer.valueOf(yearView.get().getText().toString())+1));
                }
            }
        }
    }
}
