/*
 * Shows one user's indicator statistics for a chosen period. A picker dialog sets the startTime
 * and endTime strings, and each pick reloads the data. loadStatistics posts those strings with
 * fixed flags, and StatisticsResponseCallback parses the JSON reply into a PriceItem, then fills
 * the name, time, amount and status views and the avatar. A result carrying start_time and
 * end_time extras under request code 20000 also sets the range and reloads. The back key closes
 * this screen and opens IndexActivity.
 */
package cn.fenberex.ridiamonds.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.IndexActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGoodsToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.api.NetworkManager;
import app.common.model.PriceItem;
import app.log.RemoteLog;
import app.util.DateUtil;
import app.util.DecimalUtils;
import app.util.GlideUrlUtils;
import app.util.StatusBarHelper;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * 用户统计-指标
 */
public class UserStatisticIndicatorsActivity extends UserBaseActivity implements View.OnClickListener {

    /**
     * Its right button opens the month/quarter picker and its navigation button finishes the
     * activity.
     */
    private MyGoodsToolbar toolbar;

    /**
     * Dates are built as year-month-day with no zero padding, for example "2021-4-1". An empty
     * startTime means no period is chosen yet. Month mode leaves endTime empty. Both strings are
     * sent as start_time and end_time, and the year part of startTime pre-fills the picker.
     */
    private String startTime = "", endTime = "";
    //按年选择
    private int selectedYear = 2020;
    //区分按季选择还是按月选择   0按季 1按月
    private int pickerMode;
    //月份
    private int selectedMonth = 12;
    /**
     * Sent as the "status" request parameter. No shown code changes it from 0.
     */
    private int status = 0;

    /**
     * Registered with this activity as click listener, but onClick only reacts to billAllBut.
     */
    private TextView zhibiaoButton;
    private TextView billAllButton;

    /**
     * These views are filled only from a successful response in onSucceed, through the private
     * getters below.
     */
    private TextView usernameView;
    private TextView tv0View;
    private TextView tv2View;
    private TextView tv1View;
    private TextView tv3View;
    private TextView tv4View;
    private ImageView avatarImage;

    /**
     * Builds the picker from R.layout.nav_select_month_time and wires the year arrows, the month
     * and quarter views, and the backdrop. Month and quarter clicks write the period fields, close
     * the dialog and reload.
     */
    public void showMonthPicker() {
        CustomDialog.show(this,
                R.layout.nav_select_month_time,
                new CustomDialog.OnBindView() {
                    @Override
                    public void onBind(
                            CustomDialog dialog,
                            View v) {

                        TextView textView = v.findViewById(R.id.yearsText);//年
                        Calendar calendar = Calendar.getInstance();
                        // The current year is read in GMT+8, the same zone NextYearClickListener
                        // uses for its upper limit.
                        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                        int currentYear =calendar.get(Calendar.YEAR);
                        // Reopening the picker shows the year of the last chosen period:
                        // "2021-4-1" splits into "2021", "4", "1" and shows "2021". With no period
                        // chosen, it shows the current year.
                        if (startTime.isEmpty()) {
                            textView.setText(String.valueOf(currentYear));
                        } else {
                            String[] split = startTime.split("-");
                            if (split[0] != null) {
                                textView.setText(split[0]);
                            }
                        }

                        //关闭对话框
                        LinearLayout goneBagView = v.findViewById(R.id.goneBagView);
                        // Tapping the backdrop only closes the dialog; the period and the data
                        // stay as they were.
                        goneBagView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.doDismiss();
                            }
                        });

                        //下一年按钮
                        ImageView nextButton = v.findViewById(R.id.fanhui_right);
                        nextButton.setOnClickListener(new NextYearClickListener(textView));
                        //上一年按钮
                        ImageView backButton = v.findViewById(R.id.fanhui_left);
                        backButton.setOnClickListener(new PreviousYearClickListener(textView));

                        //是否显示自定义日期
                        LinearLayout customLinearLayout = v.findViewById(R.id.customLinearLayout);
                        // The custom-date section is hidden, so only whole months and quarters can
                        // be picked here.
                        customLinearLayout.setVisibility(View.GONE);

                        //选择月
                        TextView month1 = v.findViewById(R.id.month1);
                        // MonthClickListener builds the date from the clicked view's tag, so each
                        // month view must carry its month number as its tag.
                        month1.setOnClickListener(new MonthClickListener(dialog, textView));

                        TextView month2 = v.findViewById(R.id.month2);
                        month2.setOnClickListener(new MonthClickListener(dialog, textView));

                        TextView month3 = v.findViewById(R.id.month3);
                        month3.setOnClickListener(new MonthClickListener(dialog, textView));

                        TextView month4 = v.findViewById(R.id.month4);
                        month4.setOnClickListener(new MonthClickListener(dialog, textView));

                        TextView month5 = v.findViewById(R.id.month5);
                        month5.setOnClickListener(new MonthClickListener(dialog, textView));

                        TextView month6 = v.findViewById(R.id.month6);
                        month6.setOnClickListener(new MonthClickListener(dialog, textView));

                        TextView month7 = v.findViewById(R.id.month7);
                        month7.setOnClickListener(new MonthClickListener(dialog, textView));

                        TextView month8 = v.findViewById(R.id.month8);
                        month8.setOnClickListener(new MonthClickListener(dialog, textView));

                        TextView month9 = v.findViewById(R.id.month9);
                        month9.setOnClickListener(new MonthClickListener(dialog, textView));

                        TextView month10 = v.findViewById(R.id.month10);
                        month10.setOnClickListener(new MonthClickListener(dialog, textView));

                        TextView month11 = v.findViewById(R.id.month11);
                        month11.setOnClickListener(new MonthClickListener(dialog, textView));

                        TextView month12 = v.findViewById(R.id.month12);
                        month12.setOnClickListener(new MonthClickListener(dialog, textView));

                        //选择季
                        TextView quarter1 = v.findViewById(R.id.quarter1);
                        // QuarterClickListener compares the tag with "1" to "4". Any other tag
                        // leaves the period unchanged but still dismisses and reloads.
                        quarter1.setOnClickListener(new QuarterClickListener(dialog, textView));

                        TextView quarter2 = v.findViewById(R.id.quarter2);
                        quarter2.setOnClickListener(new QuarterClickListener(dialog, textView));

                        TextView quarter3 = v.findViewById(R.id.quarter3);
                        quarter3.setOnClickListener(new QuarterClickListener(dialog, textView));

                        TextView quarter4 = v.findViewById(R.id.quarter4);
                        quarter4.setOnClickListener(new QuarterClickListener(dialog, textView));
                    }
                });
    }

    //下一年
    public class NextYearClickListener implements View.OnClickListener {

        /**
         * The year label is held weakly. If it has been cleared, get() returns null and the click
         * below does nothing.
         */
        private WeakReference<TextView> yearTextRef;

        public NextYearClickListener(TextView textView) {
            yearTextRef = new WeakReference<>(textView);
        }

        @Override
        public void onClick(View v) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            int currentYear =calendar.get(Calendar.YEAR);

            // An empty label is skipped. Non-numeric text would make Integer.valueOf throw.
            if (yearTextRef.get() != null && !yearTextRef.get().getText().toString().isEmpty()) {
                int year = Integer.valueOf(yearTextRef.get().getText().toString());
                // Stops at the current GMT+8 year: with current year 2024, 2023 becomes 2024 and
                // 2024 stays.
                if (year < currentYear) {
                    yearTextRef.get().setText(String.valueOf(year + 1));
                }
            }
        }
    }

    //上一年
    public class PreviousYearClickListener implements View.OnClickListener {

        private WeakReference<TextView> yearTextRef;

        public PreviousYearClickListener(TextView textView) {
            yearTextRef = new WeakReference<>(textView);
        }

        @Override
        public void onClick(View v) {
            if (yearTextRef != null && !yearTextRef.get().getText().toString().isEmpty()) {
                int year = Integer.valueOf(yearTextRef.get().getText().toString());
                // Stops at 1997: 1998 becomes 1997, and 1997 stays.
                if (year > 1997) {
                    yearTextRef.get().setText(String.valueOf(year - 1));
                }
            }
        }
    }


    //选择月
    public class MonthClickListener implements View.OnClickListener {

        private WeakReference<TextView> yearTextRef;
        private WeakReference<CustomDialog> dialogRef;

        public MonthClickListener(CustomDialog dialog, TextView textView) {
            yearTextRef = new WeakReference<>(textView);
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onClick(View view) {
            // 1 marks month mode; QuarterClickListener sets 0.
            pickerMode = 1;

            // endTime is cleared, so a month request sends only the first day. For example, year
            // label 2021 with tag 4 sends start_time "2021-4-1" and end_time "".
            endTime = "";
            startTime = yearTextRef.get().getText().toString() + "-" + view.getTag().toString() + "-1";

            // The dialog closes before the reload. Both references are read without a null check,
            // so the dialog and label must still be alive.
            dialogRef.get().doDismiss();
            refreshStatistics();
        }
    }

    //选择季
    public class QuarterClickListener implements View.OnClickListener {

        private WeakReference<TextView> yearTextRef;
        private WeakReference<CustomDialog> dialogRef;

        public QuarterClickListener(CustomDialog dialog, TextView textView) {
            yearTextRef = new WeakReference<>(textView);
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onClick(View view) {
            // 0 marks quarter mode.
            pickerMode = 0;

            // The year is parsed only to get the last day of the quarter's final month. For
            // example, tag "2" with label 2021 gives start "2021-4-1" and end "2021-6-" followed
            // by DateUtil.daysInMonth(2021, 6).
            int year = Integer.valueOf(yearTextRef.get().getText().toString());
            // Four separate string checks; at most one matches, because a tag has a single value.
            if (view.getTag().toString().equals("1")) {
                startTime = yearTextRef.get().getText().toString() + "-1-1";
                endTime = yearTextRef.get().getText().toString() + "-3-" + DateUtil.daysInMonth(year, 3);
            }

            if (view.getTag().toString().equals("2")) {
                startTime = yearTextRef.get().getText().toString() + "-4-1";
                endTime = yearTextRef.get().getText().toString() + "-6-" + DateUtil.daysInMonth(year, 6);
            }

            if (view.getTag().toString().equals("3")) {
                startTime = yearTextRef.get().getText().toString() + "-7-1";
                endTime = yearTextRef.get().getText().toString() + "-9-" + DateUtil.daysInMonth(year, 9);
            }

            if (view.getTag().toString().equals("4")) {
                startTime = yearTextRef.get().getText().toString() + "-10-1";
                endTime = yearTextRef.get().getText().toString() + "-12-" + DateUtil.daysInMonth(year, 12);
            }
            dialogRef.get().doDismiss();
            refreshStatistics();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets the layout and a light status bar, stores the current year and month, then binds
        // views and starts the first load in initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_statistic_indicators);
        StatusBarHelper.setLightStatusBar(this);

        long year = System.currentTimeMillis();
        // These use the device's default time zone, unlike the GMT+8 picker. "MM" yields
        // zero-padded text such as "04", which Integer.valueOf turns into 4.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String year2 = sdf.format(new Date(year));
        selectedYear = Integer.valueOf(year2);

        long month = System.currentTimeMillis();
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM");
        String month2 = sdf2.format(new Date(month));
        selectedMonth = Integer.valueOf(month2);

        this.initView();
    }

    @Override
    public void onClick(View v) {
        // Only the billAllBut view finishes the activity. Any exception thrown here is discarded.
        try {
            if (v.getId() == R.id.billAllBut) {
                finish();
            }
        } catch (Exception e) {
        }
    }

    private void initView() {
        // The views must exist in activity_user_statistic_indicators, or the later setText calls
        // fail on null.
        usernameView = findViewById(R.id.username);
        tv0View = findViewById(R.id.tv0);
        tv2View = findViewById(R.id.tv2);
        tv1View = findViewById(R.id.tv1);
        tv3View = findViewById(R.id.tv3);
        tv4View = findViewById(R.id.tv4);
        avatarImage = findViewById(R.id.im);

        toolbar = findViewById(R.id.toolbar_normal);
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
        zhibiaoButton = findViewById(R.id.zhibiaoBut);
        zhibiaoButton.setOnClickListener(this);

        billAllButton = findViewById(R.id.billAllBut);
        billAllButton.setOnClickListener(this);

        long dateline = Long.valueOf(String.valueOf(new Date().getTime()).substring(0, 10));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String data = sdf.format(new Date(dateline * 1000L));

        toolbar.setTitle(getString(R.string.app_statistics));
        // The first load runs with both dates empty, because no period has been picked yet. It is
        // skipped when no user is logged in (id not above 0).
        if (Application.getInstance().getUserId() > 0) {
            loadStatistics();
        }
    }

    /**
     * 重新加载统计数据
     */
    private void refreshStatistics() {
        // Used by both picker listeners after they change the period.
        loadStatistics();
    }

    //加载
    private void loadStatistics() {
        // With no logged-in user nothing is sent, and the views keep whatever they showed before.
        if (Application.getInstance().getUserId() > 0) {
            HashMap<String, Object> params = new HashMap<>();
            // is_admin is always 1. start_time and end_time may be empty strings, as described for
            // the period fields.
            params.put("is_admin", 1);
            params.put("start_time", startTime);
            params.put("end_time", endTime);
            params.put("status", status);


            System.out.println("start_time：" + startTime);
            System.out.println("end_time：" + endTime);

            // NetworkManager.code12 is passed back as `what`, and onSucceed only parses data when
            // it matches, so the two must stay the same constant.
            requestNetworkOnly(NetworkManager.code12,
                    "Statisticalbill/indicators_list",
                    params,
                    new StatisticsResponseCallback());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_CANCELED under request code 20000 sets the range from the
        // extras and reloads. A null Intent throws inside the try, so the stack trace is printed
        // and no reload happens.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCELED && requestCode == 20000) {
            try {
                startTime = data.getStringExtra("start_time");
                endTime = data.getStringExtra("end_time");
                loadStatistics();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The request library calls onStart, then onSucceed or onFailed, then onFinish on this
     * listener for each request.
     */
    public class StatisticsResponseCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {

        @Override
        public void onStart(int what) {
            // Shows a wait dialog with empty text for the duration of the request; onFinish calls
            // TipDialog.dismiss().
            WaitDialog.show(UserStatisticIndicatorsActivity.this, "");
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Only HTTP 200 with a non-empty body is parsed. Any other response changes nothing on
            // screen.
            if (response.responseCode() == 200) {
                String result = response.get();
                if (result != null) {
                    try {
                        if (result.length() > 0) {

                            JSONObject assessment = new JSONObject(result);
                            // The body must be JSON with an int "code" and a string "msg". A
                            // missing key throws JSONException, which is caught below.
                            int code = assessment.getInt("code");
                            String msg = assessment.getString("msg");
                            if (Application.debugLog) {
                                System.out.println(result);
                            }
                            // App code 200 means success. 9999 logs the user out, and any other
                            // code shows msg in a message dialog.
                            if (code == 200) {
                                if (what == NetworkManager.code12) {
                                    // Every key read below is required. One missing key throws
                                    // before any view is touched, so the screen never shows a
                                    // half-updated result.
                                    JSONObject data = assessment.getJSONObject("data");
                                    PriceItem item = new PriceItem();
                                    item.setUserId(data.getInt("user_id"));
                                    item.setUserImg(GlideUrlUtils.getImageUrl(data.getString("user_img")));
                                    item.setTime(data.getString("time"));
                                    item.setUserName(data.getString("user_name"));
                                    item.setPrice(data.getDouble("price"));
                                    item.setIndicatorPrice(data.getDouble("indicator_price"));
                                    item.setNotIndicatorPrice(data.getDouble("not_indicator_price"));
                                    // Any is_dabiao value above 0 counts as reaching the target.
                                    item.setDabiao((data.getInt("is_dabiao") > 0));
                                    item.setRateName(data.getString("rate_name"));
                                    item.setRateInfo(data.getString("rate_info"));
                                    item.setRateSymbol(data.getString("rate_symbol"));
                                    item.setCurrency(data.getString("currency"));

                                    getUsernameView().setText(item.getUserName());
                                    getTv0View().setText(item.getTime());
                                    // Amounts are shown as the rate symbol, a space, then
                                    // DecimalUtils.formatTwoDecimals. For example, "$" and 12.5
                                    // give "$ " followed by formatTwoDecimals(12.5).
                                    getTv2View().setText(item.getRateSymbol() + " " + DecimalUtils.formatTwoDecimals(item.getPrice()));
                                    // A negative indicator_price is shown as the unsettled text
                                    // instead of an amount.
                                    if (item.getIndicatorPrice() < 0) {
                                        getTv1View().setText(getString(R.string.unsettled));
                                    } else {
                                        getTv1View().setText(item.getRateSymbol() + " " + DecimalUtils.formatTwoDecimals(item.getIndicatorPrice()));
                                    }
                                    // The 0xFFFF3300 colour is applied only when
                                    // not_indicator_price is above zero. Shown code never sets
                                    // another colour on this view.
                                    if (item.getNotIndicatorPrice() > 0) {
                                        getTv3View().setTextColor(0xFFFF3300);
                                    }
                                    getTv3View().setText(item.getRateSymbol() + " " + DecimalUtils.formatTwoDecimals(item.getNotIndicatorPrice()));
                                    // The target status is shown only for a positive
                                    // indicator_price: green 0xFF0FB507 when reached, 0xFFFF3300
                                    // when not. Zero or negative shows the unsettled text.
                                    if (item.getIndicatorPrice() > 0) {
                                        if (item.isDabiao()) {
                                            getTv4View().setText(getString(R.string.is_dabiao_yes));
                                            getTv4View().setTextColor(0xFF0FB507);
                                        } else {
                                            getTv4View().setText(getString(R.string.is_dabiao_not));
                                            getTv4View().setTextColor(0xFFFF3300);
                                        }
                                    } else {
                                        getTv4View().setText(getString(R.string.unsettled));
                                    }



                                    // Loads user_img through GlideUrlUtils' URL, cropped to a
                                    // circle, and falls back to R.drawable.weixinhear if loading
                                    // fails.
                                    com.bumptech.glide.Glide.with(UserStatisticIndicatorsActivity.this)
                                            .load(item.getUserImg())
                                            .error(R.drawable.weixinhear)
                                            .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                                            .into(getAvatarImage());
                                }
                            } else {
                                if (code == 9999) {
                                    Application.getInstance().logout();
                                } else {
                                    showTipMessage(msg);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // The stack trace is printed only in debug builds, but the exception
                        // message is always sent through RemoteLog.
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
            // Only a NetworkError shows a tip, for 1000 ms. Other failures show nothing.
            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                TipDialog.show(UserStatisticIndicatorsActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }

    /**
     * Routes server messages to the standard message dialog.
     */
    private void showTipMessage(String message) {
        showMessageDialog(message);
    }

    private void showMessageDialog(String message) {
        // iOS-style light dialog with black title and message text. Neither button handler does
        // anything beyond returning false.
        MessageDialog.build(UserStatisticIndicatorsActivity.this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(message)
                .setOkButton(getString(R.string.app_ok), (baseDialog, v) -> {
                    return false;
                }).setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                return false;
            }
        }).show();
    }

    /**
     * Left empty. Back-key navigation is handled in onKeyDown, which consumes the key before
     * default handling.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press counts (repeat count 0). It closes this screen, starts
        // IndexActivity, and returns true so the key goes no further.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            finish();
            startActivity(new Intent(this, IndexActivity.class));

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These getters return fields set in initView. They are null if called before initView runs.
     */
    private TextView getUsernameView() {
        return usernameView;
    }

    private TextView getTv0View() {
        return tv0View;
    }

    private TextView getTv2View() {
        return tv2View;
    }

    private TextView getTv1View() {
        return tv1View;
    }

    private TextView getTv3View() {
        return tv3View;
    }

    private TextView getTv4View() {
        return tv4View;
    }

    private ImageView getAvatarImage() {
        return avatarImage;
    }

    public void goto_statistic_log(View view) {
        // Passes only startTime as the start_time extra; endTime is not sent, and the value is
        // empty if no period has been picked.
        Intent intent = new Intent(this, UserStatisticLogActivity.class);
        intent.putExtra("start_time", startTime);
        startActivity(intent);
    }
}
