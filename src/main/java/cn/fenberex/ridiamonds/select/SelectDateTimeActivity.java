/*
 * Lets the user pick a start and end date on a one-year calendar grid and returns the pair to the
 * caller. The incoming "start_time" and "end_time" extras fill two date labels, pick the displayed
 * year and drive buildCalendarDays, which fills dateItems with a header per month, blank padding
 * cells and one item per day for a seven-column grid. A tap on a day goes through selectDate,
 * which moves the startItem/endItem pair through none, start only and start plus end, then
 * updateRangeStates recomputes each day's flags and notifyAdapter redraws. Changing the year
 * rebuilds the list and reapplies the range by date key. The confirm button reads the labels back
 * into startTime/endTime and finishes with result 20000 carrying both strings.
 */
package cn.fenberex.ridiamonds.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SelectableArrayAdapter;
import app.adapter.TagAdapter;
import app.common.model.SelectableItem;
import app.util.DateUtil;
import app.util.StatusBarHelper;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGoodsToolbar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.BottomMenu;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/*选择起止日期*/
public class SelectDateTimeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Labels for the start and end date; the text "0000-00-00" marks an unset date and is mapped
     * back to an empty string by readDatesFromViews.
     */
    public TextView minDateText;
    public TextView maxDateText;
    /**
     * Shows the displayed year as plain digits; buildCalendarDays, addYears and delYears parse it
     * with Integer.valueOf.
     */
    public TextView yearsText;
    public MyGoodsToolbar toolbar;

    /**
     * Dates as "year-month-day" text, either as passed in or taken from a tapped item's hint; an
     * empty string means unset, and buildCalendarDays reads both on every rebuild.
     */
    public String startTime = "";
    public String endTime = "";
    public ArrayList<SelectableItem> dateItems = new ArrayList<>();
    public TagAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * The chosen day items. updateRangeStates compares them only by their date key, so they may
     * come from an earlier build of the list.
     */
    public SelectableItem startItem = null;
    public SelectableItem endItem = null;
    /**
     * Position of a month header that initView scrolls to; buildCalendarDays sets it and never
     * resets it.
     */
    public int selectedIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_date_time);
        StatusBarHelper.setLightStatusBar(this);
        Intent intent = getIntent();
        // Needs the launching intent to carry an extras bundle; a missing key becomes an empty
        // string.
        startTime = intent.getExtras().getString("start_time","");
        endTime = intent.getExtras().getString("end_time","");
        initView();
    }

    /*初始化UI视图*/
    public final void initView() {
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setRightButtonIcon(R.drawable.confirm_but);
        toolbar.setRightTitle(getString(R.string.ok));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Labels are read back first so the placeholder text is returned as an empty
                // string.
                syncDatesFromViews(SelectDateTimeActivity.this);
                Intent intent = new Intent();
                intent.putExtra("start_time",getStartTime(SelectDateTimeActivity.this));
                intent.putExtra("end_time",getEndTime(SelectDateTimeActivity.this));
                setResult(20000,intent);
                finish();
            }
        });

        //初始化最大和最小时间
        minDateText = findViewById(R.id.selectMinDataText);
        maxDateText = findViewById(R.id.selectMaxDataText);

        if (startTime.isEmpty()) {
            minDateText.setText("0000-00-00");
        }else{
            minDateText.setText(startTime);
        }

        if (endTime.isEmpty()){
            maxDateText.setText("0000-00-00");
        }else{
            maxDateText.setText(endTime);
        }


        yearsText = findViewById(R.id.yearsText);
        yearsText.setOnClickListener(this);
        // Opens on the start date's year, or else on the current year in GMT+8.
        if (!startTime.isEmpty()) {
            String[] start = startTime.split("-");
            if (start.length == 3) {
                yearsText.setText(start[0]);
            }
        }else{
            Calendar calendar = Calendar.getInstance();
            //指定一个时区
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            yearsText.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        }

        recyclerView = findViewById(R.id.recyclerView);
        // Seven columns, one per weekday, so the padding cells from buildCalendarDays line up the
        // 1st of each month.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 7));

        // The list must be built before the adapter is attached; building also sets selectedIndex
        // for the scroll below.
        buildCalendarDays();
        setupAdapter();
        setupDecorations();
        // The cast holds because GridLayoutManager extends LinearLayoutManager.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        manager.scrollToPositionWithOffset(selectedIndex, 0);
    }

    /*构建日期列表*/
    public final void buildCalendarDays() {
        // The same list object stays attached to the adapter, so later rebuilds only need a
        // notify, not a new adapter.
        dateItems.clear();

        int year = Integer.valueOf(yearsText.getText().toString()).intValue();

        //当前日期
        Calendar calendar = Calendar.getInstance();
        //指定一个时区
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // Today in GMT+8; days after it become invisible below.
        int yearAll = calendar.get(Calendar.YEAR);
        int monthAll = calendar.get(Calendar.MONTH)+1;
        int dayAll = calendar.get(Calendar.DAY_OF_MONTH);
        // Defaults for the start month used by selectedIndex when no start date was given;
        // currentDay stays 0.
        int currentYear = DateUtil.currentYear();
        int currentMonth = DateUtil.currentMonth();
        int currentDay = 0;


        //存在开始时间
        if (!startTime.isEmpty()) {
            String[] startKey = startTime.split("-");
            if (startKey.length != 3) {
            }else{
                // Integer.valueOf accepts both "03" and "3", so padded input and unpadded hints
                // parse alike; non-numeric parts throw NumberFormatException.
                if (startKey[0] != null) currentYear = Integer.valueOf(startKey[0]).intValue();
                if (startKey[1] != null) currentMonth = Integer.valueOf(startKey[1]).intValue();
                if (startKey[2] != null) currentDay = Integer.valueOf(startKey[2]).intValue();
            }
        }

        //存在结束时间
        int currentEndYear=0;
        int currentEndMonth=0;
        int currentEndDay=0;
        if (!endTime.isEmpty()) {
            String[] endKey = endTime.split("-");
            if (endKey.length == 3) {
                if (endKey[0] != null) currentEndYear = Integer.valueOf(endKey[0]).intValue();
                if (endKey[1] != null) currentEndMonth = Integer.valueOf(endKey[1]).intValue();
                if (endKey[2] != null) currentEndDay = Integer.valueOf(endKey[2]).intValue();
                // An end of "2020-00-00" becomes month 1 and then day 1, giving key 20200101.
                if (currentEndYear>0&&currentEndMonth==0) currentEndMonth=1;
                if (currentEndYear>0&&currentEndMonth>0&&currentEndDay==0) currentEndDay=1;
            }
        }


        // Incremented once for every item added, so it always equals the list size and
        // selectedIndex becomes the exact position of a header.
        int headerIndex = 0;
        for (int i = 1; i < 13; i++) {
            SelectableItem item = new SelectableItem();
            // Month headers are marked as headers. Day cells and padding cells are not, which is how
            // the header rows are told apart.
            item.setHeader(true);
            if (i == 1) item.setText(getString(R.string.january));
            if (i == 2) item.setText(getString(R.string.february));
            if (i == 3) item.setText(getString(R.string.march));
            if (i == 4) item.setText(getString(R.string.april));
            if (i == 5) item.setText(getString(R.string.may));
            if (i == 6) item.setText(getString(R.string.june));
            if (i == 7) item.setText(getString(R.string.july));
            if (i == 8) item.setText(getString(R.string.august));
            if (i == 9) item.setText(getString(R.string.september));
            if (i == 10) item.setText(getString(R.string.october));
            if (i == 11) item.setText(getString(R.string.november));
            if (i == 12) item.setText(getString(R.string.december));
            this.dateItems.add(item);  //月份
            // With no dates it lands on the header before currentMonth (month 5 gives April's
            // header); otherwise on currentMonth's own header, the start month when one was given.
            if (endTime.isEmpty() && startTime.isEmpty()) {
                if (i <= currentMonth-1) this.selectedIndex = headerIndex;
            } else if (i <= currentMonth) {
                this.selectedIndex = headerIndex;
            }
            headerIndex++;

                /*
                计算1日是星期几，为了切成七列，在前面插入对应数量的空白项
                 */
            for (int j = 0; j < DateUtil.weekdayOf(year, i, 1); j++) {
                SelectableItem itemDay = new SelectableItem();
                itemDay.setHeader(false);
                itemDay.setVisible(false);
                headerIndex++;
                this.dateItems.add(itemDay);
            }

                /*
                遍历当月每一天
                */
            for (int j = 1; j <= DateUtil.daysInMonth(year, i); j++) {
                headerIndex++;
                SelectableItem itemDay = new SelectableItem();
                itemDay.setText(String.valueOf(j));
                // The hint is unpadded, such as "2020-3-5", and becomes startTime or endTime when
                // tapped; the index is the sortable key 20200305.
                itemDay.setHint(String.valueOf(year) + "-" + String.valueOf(i) + "-" + String.valueOf(j));
                itemDay.setIndex(toDateKey(year, i, j));
                itemDay.setHeader(false);

                // Days after today are hidden, and the click handler ignores invisible items, so
                // they cannot be chosen.
                if (itemDay.getIndex() > toDateKey(yearAll, monthAll, dayAll)) {  //当前日期之后的为不可选
                    itemDay.setVisible(false);
                } else {
                    itemDay.setVisible(true);
                }

                /*
                如果开始时间和结时间已传入
                 */
                if (!startTime.isEmpty() && !endTime.isEmpty()) {
                    // Both dates given: every day in the inclusive range is marked editable, the
                    // start day gets enabled and the end day gets required.
                    if (toDateKey(year, i, j) >= toDateKey(currentYear, currentMonth, currentDay)
                            && toDateKey(year, i, j) <= toDateKey(currentEndYear, currentEndMonth, currentEndDay)) {
                        itemDay.setEditable(true);  //显示选择日期
                        // When start and end are the same day this branch wins, so that day is
                        // flagged only as the start.
                        if (toDateKey(year, i, j) == toDateKey(currentYear, currentMonth, currentDay)) {
                            itemDay.setEnabled(true);  //变成首个选中状态
                            this.startItem = itemDay;
                        } else if (toDateKey(year, i, j) == toDateKey(currentEndYear, currentEndMonth, currentEndDay)) {
                            itemDay.setRequired(true);  //结束日期选中状态
                            this.endItem = itemDay;
                        } else {
                            itemDay.setEnabled(false);
                            itemDay.setRequired(false);
                        }
                    } else {
                        itemDay.setEditable(false);
                    }
                    /*
                    只传入开始时间
                     */
                } else if (!startTime.isEmpty() && endTime.isEmpty()) {
                    // Only a start given: only that day is editable and no end item is held.
                    itemDay.setEditable(false);
                    if (toDateKey(year, i, j) == toDateKey(currentYear, currentMonth, currentDay)) {
                        itemDay.setEditable(true);  //显示选择日期
                        this.startItem = itemDay;
                        this.endItem = null;
                    }

                    /*
                    全部不显示，最小时间与最大时间都未传入
                     */
                } else {
                    // No start given, including an end without a start: nothing is marked.
                    itemDay.setEditable(false);
                }
                this.dateItems.add(itemDay);
            }
        }
    }
    /*将年月日转为yyyyMMdd形式的整数*/
    public static int toDateKey(int year,int month,int day){
        // Joins year with two-digit month and day, so 2020, 3, 5 gives "20200305" and the integer
        // 20200305; the keys sort in date order for four-digit years.
        return Integer.valueOf(String.valueOf(year)
                +(month<10?"0"+String.valueOf(month):String.valueOf(month))
                +(day<10?"0"+String.valueOf(day):String.valueOf(day)));
    }

    /*设置日历适配器*/
    public final void setupAdapter() {
        // Day cells and month headers use separate layouts, and the adapter reads the flags set on
        // each SelectableItem.
        adapter = new TagAdapter(this, R.layout.item_calendar_day,R.layout.item_header_titles, dateItems);
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                try {
                    // Only visible, non-header items with text react to a tap. This excludes
                    // padding cells and future days.
                    if (!((SelectableItem) getDateItems(SelectDateTimeActivity.this).get(position)).getText().isEmpty()
                            &&!((SelectableItem) getDateItems(SelectDateTimeActivity.this).get(position)).isHeader()
                            &&((SelectableItem) getDateItems(SelectDateTimeActivity.this).get(position)).isVisible()){
                        // selectDate already refreshes the whole list; the single-item notify
                        // follows it.
                        selectItem(SelectDateTimeActivity.this,(SelectableItem) getDateItems(SelectDateTimeActivity.this).get(position));
                        getAdapter(SelectDateTimeActivity.this).notifyItemChanged(position);
                    }
                }catch (Exception e){
                    // Any failure is printed and the tap is dropped.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Static forwarders like this one let the anonymous listeners reach instance members through
     * the activity reference.
     */
    public static void selectItem(SelectDateTimeActivity context,SelectableItem selectableItem){
        context.selectDate(selectableItem);
    }

    public final void setupDecorations() {
    }

    /**
     * Three-state cycle: the first tap sets the start, the second sets the end, and a third tap
     * starts over with a new start while clearing the end.
     */
    public final void selectDate(SelectableItem item) {
        if (startItem == null && endItem == null) {
            startItem = item;
            minDateText.setText(item.getHint());
            maxDateText.setText("0000-00-00");
            startTime = startItem.getHint();  //开始时间
            endTime = "";
        } else if (startItem != null && endItem == null) { //当有选择开始日期
            // With start 20200305, tapping 20200302 makes the old start the end and the new day
            // the start, so start never exceeds end.
            if (startItem.getIndex() > item.getIndex()) { //若新选择的值小于原来的开始日期
                endItem = startItem;
                startItem = item;
            } else {  //直接等于选择的结束时间
                // Tapping the start day again gives a one-day range with start and end on the same
                // item.
                endItem = item;
            }

            //显示开始时间和结束时间
            minDateText.setText(startItem.getHint());
            maxDateText.setText(endItem.getHint());
            startTime = startItem.getHint();  //开始时间
            endTime = endItem.getHint();     //结束时间

        } else {  //当已选了开始和结束时间，重新选择开始时间
            // A third tap discards the old range; the end label shows the placeholder again.
            startItem = item;
            endItem = null;
            minDateText.setText(startItem.getHint());
            maxDateText.setText("0000-00-00");
            startTime = startItem.getHint();  //开始时间
            endTime = "";
        }

        // Flags must be recomputed before the notify, or the redraw would show the previous range.
        updateRangeStates();   //动态范围状态
        notifyAdapter(); // 直接更新数据并通知适配器
    }

    /**
     * 根据开始和结束日期更新各日期的选中状态
     */
    public final void updateRangeStates() {
        // Only visible day cells are touched; headers, padding and future days keep their flags.
        // With both ends set, startItem is never null because selectDate always assigns it before
        // endItem.
        if (this.dateItems.size()>0) {
            for (int i = 0; i < this.dateItems.size(); i++) {
                if (!this.dateItems.get(i).isHeader()&&this.dateItems.get(i).isVisible()){
                    if(endItem != null){
                        // The end is checked first, so on a one-day range the single cell shows as
                        // the end, not the start.
                        if (dateItems.get(i).getIndex()==endItem.getIndex()) {
                            dateItems.get(i).setRequired(true);  //结束日期
                            dateItems.get(i).setEnabled(false);
                        }else if (dateItems.get(i).getIndex()==startItem.getIndex()){
                            dateItems.get(i).setEnabled(true);
                            dateItems.get(i).setRequired(false);
                        }else{
                            dateItems.get(i).setRequired(false);
                            dateItems.get(i).setEnabled(false);
                        }
                        // Inclusive range: both end days are also editable.
                        if (dateItems.get(i).getIndex()<=endItem.getIndex() && dateItems.get(i).getIndex()>=startItem.getIndex()){
                            dateItems.get(i).setEditable(true);
                        }else{
                            dateItems.get(i).setEditable(false);
                        }


                    }else if (startItem != null) {
                        // Start only: all three flags are set on the start day and cleared
                        // elsewhere.
                        if (dateItems.get(i).getIndex()==startItem.getIndex()) {
                            dateItems.get(i).setEditable(true);
                            dateItems.get(i).setRequired(true);
                            dateItems.get(i).setEnabled(true);
                        }else{
                            dateItems.get(i).setEditable(false);
                            dateItems.get(i).setRequired(false);
                            dateItems.get(i).setEnabled(false);
                        }
                    }else{
                        // No selection: every day cell is cleared.
                        dateItems.get(i).setEditable(false);
                        dateItems.get(i).setRequired(false);
                        dateItems.get(i).setEnabled(false);
                    }
                }
            }
        }
    }

    public final void notifyAdapter() {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Builds a year menu from the current GMT+8 year down to 2000, newest first.
        if (v.getId() == R.id.yearsText) {
            ArrayList<CharSequence> years = new ArrayList<>();
            Calendar calendar = Calendar.getInstance();
            //指定一个时区
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            int year = calendar.get(Calendar.YEAR);
            int i = 0;
            int s = 0;

            // s records the position of the shown year; if the current year is Y and Y-3 is shown,
            // the list starts at Y and s is 3. A shown year below 2000 leaves s at 0.
            while (year>=2000) {
                years.add(String.valueOf(year));
                if (yearsText.getText().toString().equals(String.valueOf(year))) s = i;
                year--;
                i++;
            }

            SelectableArrayAdapter adapter = new SelectableArrayAdapter(this,R.layout.item_my_bottom_menu,years,s);

            OnMenuItemClickListener onItemClickListener = new OnMenuItemClickListener() {
                @Override
                public void onClick(String s, int i) {
                   try {
                       // The picked year text replaces the label, then the list is rebuilt, range
                       // flags reapplied and the grid redrawn, in that order.
                       if (getYearsText(SelectDateTimeActivity.this)!=null){
                           getYearsText(SelectDateTimeActivity.this).setText(s);
                           rebuildCalendar(SelectDateTimeActivity.this);
                           refreshRangeStates(SelectDateTimeActivity.this);
                           notifyAdapterChanged(SelectDateTimeActivity.this);
                       }
                   }catch (Exception e){
                       e.printStackTrace();
                   }
                }
            };
            // The menu itself gets an empty list; its rows come from the custom adapter, and it
            // cannot be dismissed by tapping outside.
            BottomMenu.show(SelectDateTimeActivity.this, new ArrayList(), onItemClickListener)
                    .setCustomAdapter(adapter)
                    .setShowCancelButton(true)
                    .setMenuTextInfo(new TextInfo().setFontColor(R.color.black).setFontSize(12))
                    .setCancelButtonText(getString(R.string.app_cancel)).setCancelable(false);
        }
    }

    public static void syncDatesFromViews(SelectDateTimeActivity context) {
        context.readDatesFromViews();
    }

    public final void readDatesFromViews() {
        // Maps the placeholder back to empty so the caller gets an empty string for an unset date.
        if (minDateText.getText().toString().equals("0000-00-00")) {
            startTime = "";
        }else{
            startTime = minDateText.getText().toString();
        }
        if (maxDateText.getText().toString().equals("0000-00-00")) {
            endTime = "";
        }else{
            endTime = maxDateText.getText().toString();
        }

    }

    /**
     * Plain accessors used from the anonymous listeners; getDateItems returns a raw list, so
     * callers cast each element.
     */
    public static String getStartTime(SelectDateTimeActivity context){
        return context.startTime;
    }
    public static String getEndTime(SelectDateTimeActivity context){
        return context.endTime;
    }
    public static ArrayList getDateItems(SelectDateTimeActivity context){
        return context.dateItems;
    }
    public static TagAdapter getAdapter(SelectDateTimeActivity context){
        return context.adapter;
    }
    public static TextView getYearsText(SelectDateTimeActivity context){
        return context.yearsText;
    }
    public static void rebuildCalendar(SelectDateTimeActivity context){
        context.buildCalendarDays();
    }
    public static void refreshRangeStates(SelectDateTimeActivity context){
        context.updateRangeStates();
    }

    public static void notifyAdapterChanged(SelectDateTimeActivity context){
        context.notifyAdapter();
    }

    //加一年
    public void addYears(View view){
        Calendar calendar = Calendar.getInstance();
        //指定一个时区
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int year = calendar.get(Calendar.YEAR);
        // Increments only while the shown year is before the current GMT+8 year, so the current
        // year is the upper bound; the grid is rebuilt either way.
        if (!yearsText.getText().toString().isEmpty()
                &&Integer.valueOf(yearsText.getText().toString()).intValue() < year) {
            yearsText.setText(
                    String.valueOf(Integer.valueOf(yearsText.getText().toString()).intValue()+1));
        }
        buildCalendarDays();
        updateRangeStates();
        notifyAdapter();
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Jumps back to position 0, the January header.
        manager.scrollToPositionWithOffset(0, 0);
    }
    //减一年
    public void delYears(View view){
        // Decrements only while the year is above 1997: 1998 becomes 1997, and 1997 stays, so 1997
        // is the lowest year reachable here, below the menu's 2000.
        if (!yearsText.getText().toString().isEmpty()
                &&Integer.valueOf(yearsText.getText().toString()).intValue() > 1997) {
            yearsText.setText(
                    String.valueOf(Integer.valueOf(yearsText.getText().toString()).intValue()-1));
        }
        buildCalendarDays();
        updateRangeStates();
        notifyAdapter();
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        manager.scrollToPositionWithOffset(0, 0);
    }

}
