/*
 * Shows sales and commission totals for one period, fetched from the server, and lets the user
 * change the period or open detail lists. onCreate binds the views through initView, which makes a
 * first request when a user is logged in, with an empty range and is_whole_month set to 1. The
 * period is chosen in a dialog of month cells, quarter cells and year arrows, or in a separate
 * date-range screen whose result comes back in onActivityResult. Each choice rewrites the shared
 * fields start_time, end_time and is_whole_month and then calls loadStatistics, whose
 * StatisticCallback fills the views and stores the user_id that the detail links need. The back
 * key finishes this screen and opens IndexActivity.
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
import cn.fenberex.ridiamonds.select.SelectDateTimeActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.api.NetworkManager;
import app.log.RemoteLog;
import app.util.DateUtil;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that the three detail links can share the single onClick
 * handler near the end of the class.
 */
public class UserStatisticActivity extends UserBaseActivity implements View.OnClickListener {

    public MyGoodsToolbar toolbar;
    public TextView days_text;
    public TextView hint_info_text;

    /**
     * Sales totals, filled from the response keys all_sell, ls_sell, other_ls_sell and cp_sell, in
     * that order.
     */
    public TextView sellOrderPrice;
    public TextView sellZyLsOrderPrice;
    public TextView sellGhLsOrderPrice;
    public TextView sellZyCpOrderPrice;

    /**
     * Commission totals, filled from the keys all_commission, other_ls_commission, ls_commission
     * and cp_commission, in that order.
     */
    public TextView commissionPrice;
    public TextView commissionBullPrice;
    public TextView commissionOnlyPrice;
    public TextView commissionCpPrice;

    /**
     * Detail links. cpMoreText is bound to the view id cpMoreTextA, and all three route their
     * clicks to onClick.
     */
    public TextView cpMoreText;
    public TextView luoshiMoreTextA;
    public TextView luoshiMoreTextB;

    /**
     * Stays 0 until the first successful response stores the server's user_id. The first request
     * therefore sends 0, and the detail links do nothing until a value above 0 arrives.
     */
    public int user_id = 0;

    /**
     * An empty start_time means no period has been chosen yet. The month and quarter listeners
     * build unpadded dates such as "2023-7-1". end_time is empty for a single-month choice.
     */
    public String start_time = "";
    public String end_time = "";

    /**
     * onCreate replaces year and month with the device's current year and month, so these defaults
     * only hold before that runs.
     */
    public int year = 2022;
    public int month = 12;
    /**
     * 1 for the initial load and for a single month, 0 for a quarter or a custom range. It is sent
     * to the server and also decides what days_text shows.
     */
    public int is_whole_month = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_statistic);
        StatusBarHelper.setLightStatusBar(this);
        // initView runs before year and month are set, so the first request goes out while those
        // two fields still hold their defaults.
        initView();

        // SimpleDateFormat uses the device's default time zone here, while the dialog and the year
        // arrows use GMT+8. Near a year boundary the two can disagree.
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy");
        year = Integer.valueOf(simpleDate.format(new Date(System.currentTimeMillis())));

        SimpleDateFormat simpleDate2 = new SimpleDateFormat("MM");
        month = Integer.valueOf(simpleDate2.format(new Date(System.currentTimeMillis())));
    }

    /**
     * Binds every view and click handler. The views must be bound before loadStatistics, because
     * the callback writes into them.
     */
    public final void initView() {
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setRightButtonIcon(R.drawable.rili_sh);
        // The calendar icon on the right side of the toolbar opens the period dialog.
        toolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        hint_info_text = findViewById(R.id.hint_info_text);
        days_text = findViewById(R.id.days_text);
        long nowTime = Long.valueOf(String.valueOf(new Date().getTime()).substring(0, 10));
        SimpleDateFormat simpleDare = new SimpleDateFormat("yyyy-MM-dd");
        String timeText = simpleDare.format(new Date(nowTime * 1000L));


        commissionBullPrice = findViewById(R.id.commissionBullPrice);
        commissionOnlyPrice = findViewById(R.id.commissionOnlyPrice);
        commissionCpPrice = findViewById(R.id.commissionCpPrice);
        cpMoreText = findViewById(R.id.cpMoreTextA);
        cpMoreText.setOnClickListener(this);
        luoshiMoreTextB = findViewById(R.id.luoshiMoreTextB);
        luoshiMoreTextB.setOnClickListener(this);
        luoshiMoreTextA = findViewById(R.id.luoshiMoreTextA);
        luoshiMoreTextA.setOnClickListener(this);
        // companyUserTitle is declared further down in the class but is bound here together with
        // the other views. The callback later sets its text from "title".
        companyUserTitle = findViewById(R.id.company_user_title);
        commissionPrice = findViewById(R.id.commissionPrice);

        toolbar.setTitle(getString(R.string.app_statistics));

        sellOrderPrice = findViewById(R.id.sellOrderPrice);
        sellZyLsOrderPrice = findViewById(R.id.sellZyLsOrderPrice);
        sellGhLsOrderPrice = findViewById(R.id.sellGhLsOrderPrice);
        sellZyCpOrderPrice = findViewById(R.id.sellZyCpOrderPrice);

        // Requests data only for a logged-in user. loadStatistics checks the same condition again
        // for calls made from the listeners.
        if (Application.getInstance().getUserId() > 0) {
            loadStatistics();
        }
    }

    public TextView companyUserTitle;

    /**
     * Builds the period dialog. Every month cell, quarter cell and year arrow shares the single
     * years_text label, which the selection listeners read as the year.
     */
    public void showDatePicker() {
        CustomDialog.show(this, R.layout.nav_select_month_time, new CustomDialog.OnBindView() {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView years_text = v.findViewById(R.id.yearsText);

                Calendar calendar = Calendar.getInstance();
                // The current year is taken in GMT+8. It is used only when no period has been
                // chosen yet.
                calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                int nowYears = calendar.get(Calendar.YEAR);
                // Without a prior choice the label shows the current year. Otherwise it shows the
                // year part of start_time, for example "2021" from "2021-4-1".
                if(start_time.isEmpty()) {
                    years_text.setText(String.valueOf(nowYears));
                } else {
                    String[] timeStr = start_time.split("-");
                    if (timeStr[0] != null) {
                        years_text.setText(timeStr[0]);
                    }
                }

                // Tapping the background area closes the dialog without changing the period.
                LinearLayout linearLayout = v.findViewById(R.id.goneBagView);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.doDismiss();
                    }
                });

                ImageView right = v.findViewById(R.id.fanhui_right);
                // The right arrow moves the year forward and the left arrow moves it back, each
                // within the bounds its listener enforces.
                right.setOnClickListener(new YearIncrementListener(years_text));

                ImageView left = v.findViewById(R.id.fanhui_left);
                left.setOnClickListener(new YearDecrementListener(years_text));

                LinearLayout customSelect = v.findViewById(R.id.customLinearLayout);
                // A custom range opens the date-range screen. The dialog is closed here, and the
                // reload happens later in onActivityResult.
                customSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openTimeSelector();
                        dialog.doDismiss();
                    }
                });

                // The month number comes from each cell's view tag, not from its id, so every cell
                // can use the same MonthSelectListener class.
                TextView month1 = v.findViewById(R.id.month1);
                month1.setOnClickListener(new MonthSelectListener(dialog, years_text));

                TextView month2 = v.findViewById(R.id.month2);
                month2.setOnClickListener(new MonthSelectListener(dialog, years_text));

                TextView month3 = v.findViewById(R.id.month3);
                month3.setOnClickListener(new MonthSelectListener(dialog, years_text));

                TextView month4 = v.findViewById(R.id.month4);
                month4.setOnClickListener(new MonthSelectListener(dialog, years_text));

                TextView month5 = v.findViewById(R.id.month5);
                month5.setOnClickListener(new MonthSelectListener(dialog, years_text));

                TextView month6 = v.findViewById(R.id.month6);
                month6.setOnClickListener(new MonthSelectListener(dialog, years_text));

                TextView month7 = v.findViewById(R.id.month7);
                month7.setOnClickListener(new MonthSelectListener(dialog, years_text));

                TextView month8 = v.findViewById(R.id.month8);
                month8.setOnClickListener(new MonthSelectListener(dialog, years_text));

                TextView month9 = v.findViewById(R.id.month9);
                month9.setOnClickListener(new MonthSelectListener(dialog, years_text));

                TextView month10 = v.findViewById(R.id.month10);
                month10.setOnClickListener(new MonthSelectListener(dialog, years_text));

                TextView month11 = v.findViewById(R.id.month11);
                month11.setOnClickListener(new MonthSelectListener(dialog, years_text));

                TextView month12 = v.findViewById(R.id.month12);
                month12.setOnClickListener(new MonthSelectListener(dialog, years_text));


                // Quarter cells are expected to carry the tags "1" to "4", which
                // QuarterSelectListener maps to start and end dates.
                TextView quarter1 = v.findViewById(R.id.quarter1);
                quarter1.setOnClickListener(new QuarterSelectListener(dialog, years_text));

                TextView quarter2 = v.findViewById(R.id.quarter2);
                quarter2.setOnClickListener(new QuarterSelectListener(dialog, years_text));

                TextView quarter3 = v.findViewById(R.id.quarter3);
                quarter3.setOnClickListener(new QuarterSelectListener(dialog, years_text));

                TextView quarter4 = v.findViewById(R.id.quarter4);
                quarter4.setOnClickListener(new QuarterSelectListener(dialog, years_text));
            }
        });
    }

    /**
     * Passes the current range so the selector can start from it. Request code 20000 is the one
     * matched in onActivityResult.
     */
    public void openTimeSelector() {
        Intent intent = new Intent(this, SelectDateTimeActivity.class);
        intent.putExtra("start_time", start_time);
        intent.putExtra("end_time", end_time);
        startActivityForResult(intent, 20000);
    }

    /**
     * Handles the response to the sell_user request. onStart shows a wait dialog with an empty
     * message and onFinish calls TipDialog.dismiss.
     */
    public class StatisticCallback implements OnResponseListener<String> {

        @Override
        public void onStart(int what) {
            WaitDialog.show(UserStatisticActivity.this, "");
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Only an HTTP 200 with a non-empty body is parsed. Any other outcome leaves the
            // screen unchanged.
            if (response.responseCode() == 200) {
                String json = response.get();
                if (json != null) {
                    try {
                        if (json.length() > 0) {
                            JSONObject jsonObject = new JSONObject(json);
                            // The JSON envelope decides the branch. code 200 updates the views,
                            // 9999 logs the user out, and any other code shows msg in a dialog.
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if (Application.debugLog) System.out.println(json);
                            if (code == 200) {
                                // Only the sellUserCode request is handled here. A success for any
                                // other request id is ignored.
                                if (what == NetworkManager.sellUserCode) {
                                    JSONObject data = jsonObject.getJSONObject("data");

                                    // A missing key throws JSONException into the catch below. Any
                                    // views set before that point keep their new text, and the
                                    // later ones keep their old text.
                                    companyUserTitle.setText(data.getString("title"));
                                    // An empty hint_info hides the hint line. Any other value
                                    // shows that text.
                                    if(data.getString("hint_info").isEmpty()) {
                                        hint_info_text.setVisibility(View.GONE);
                                    }else{
                                        hint_info_text.setVisibility(View.VISIBLE);
                                        hint_info_text.setText(data.getString("hint_info"));
                                    }

                                    // The stored user_id is sent with later requests and is
                                    // required by the detail links in onClick.
                                    user_id = data.getInt("user_id");
                                    commissionPrice.setText(data.getString("all_commission"));
                                    commissionBullPrice.setText(data.getString("other_ls_commission"));
                                    commissionOnlyPrice.setText(data.getString("ls_commission"));
                                    commissionCpPrice.setText(data.getString("cp_commission"));

                                    // A whole month shows the server's "days" text. A range
                                    // without an end shows start_time alone. Otherwise both labels
                                    // are shown, for example "<start label>2024-4-1  <end
                                    // label>2024-6-30".
                                    if(is_whole_month == 1) {
                                        days_text.setText(data.getString("days"));
                                    } else if (end_time.isEmpty()) {
                                        days_text.setText(start_time);
                                    } else {
                                        days_text.setText(getString(R.string.state_times) + start_time + "  " + getString(R.string.end_times) + end_time);
                                    }

                                    sellOrderPrice.setText(data.getString("all_sell"));
                                    sellZyLsOrderPrice.setText(data.getString("ls_sell"));
                                    sellGhLsOrderPrice.setText(data.getString("other_ls_sell"));
                                    sellZyCpOrderPrice.setText(data.getString("cp_sell"));

                                }
                            } else if (code == 9999) {
                                Application.getInstance().logout();
                            } else {
                                showMessageDialog(msg);
                            }
                        }
                    } catch (Exception e) {
                        // Parse and view errors are reported through RemoteLog. The stack trace is
                        // printed only when debug logging is on.
                        if (Application.debugLog) e.printStackTrace();
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Only an NetworkError shows the connection-error tip. Other failures are silent.
            if (response.getException() instanceof NetworkError) {
                // The tip disappears after 1000 ms.
                TipDialog.show(UserStatisticActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }

    /**
     * Opens the log screen for the current period. It passes only start_time, not end_time. The
     * View parameter lets it be used as a click handler.
     */
    public void goto_statistic_log(View v) {
        Intent intent = new Intent(this, UserStatisticLogActivity.class);
        intent.putExtra("start_time", start_time);
        startActivity(intent);
    }

    // 网络请求
    public final void loadStatistics() {
        // Sends the current period fields together with a fixed is_admin of 1. The request id
        // sellUserCode is what StatisticCallback checks before it updates the views.
        if (Application.getInstance().getUserId() > 0) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("is_admin", 1);
            params.put("user_id", user_id);
            params.put("start_time", start_time);
            params.put("end_time", end_time);
            params.put("is_whole_month", is_whole_month);
            requestNetworkOnly(NetworkManager.sellUserCode, "user_bill/sell_user", params, new StatisticCallback());
        }
    }

    /**
     * Shows a server message with OK and Cancel buttons. Both buttons return false and add no
     * action beyond the dialog's own handling.
     */
    public final void showMessageDialog(String message) {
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
                .setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result other than cancel is accepted. A null intent throws inside the try block, is
        // caught, and leaves the period fields as they were.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 20000:
                    try {
                        start_time = intent.getStringExtra("start_time");
                        end_time = intent.getStringExtra("end_time");
                        // A custom range always counts as partial, so days_text shows the start
                        // and end dates rather than the server's "days".
                        is_whole_month = 0;
                        loadStatistics();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Increases the year label by one but never past the current year in GMT+8. For example, 2023
     * becomes 2024 in 2024, while 2024 stays 2024. An empty label is ignored.
     */
    public class YearIncrementListener implements View.OnClickListener {
        public WeakReference<TextView> textViewRef;

        public YearIncrementListener(TextView textView) {
            textViewRef = new WeakReference<>(textView);
        }

        @Override
        public void onClick(View v) {

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            int nowYears = calendar.get(Calendar.YEAR);

            if (textViewRef.get() != null && !textViewRef.get().getText().toString().isEmpty()) {
                int currentYear = Integer.valueOf(textViewRef.get().getText().toString());
                if (currentYear < nowYears) {
                    textViewRef.get().setText(String.valueOf(currentYear + 1));
                }
            }
        }
    }

    /**
     * Decreases the year label by one, stopping at 1997. For example, 1998 becomes 1997, and 1997
     * stays as it is.
     */
    public class YearDecrementListener implements View.OnClickListener {
        public WeakReference<TextView> textViewRef;

        public YearDecrementListener(TextView textView) {
            textViewRef = new WeakReference<>(textView);
        }

        @Override
        public void onClick(View v) {
            if (textViewRef != null && !textViewRef.get().getText().toString().isEmpty()) {
                int currentYear = Integer.valueOf(textViewRef.get().getText().toString());
                if (currentYear > 1997) {
                    textViewRef.get().setText(String.valueOf(currentYear - 1));
                }
            }
        }
    }

    /**
     * Selects a single month of the year shown in the shared label and reloads at once.
     */
    public class MonthSelectListener implements View.OnClickListener {
        public WeakReference<TextView> textViewRef;
        public WeakReference<CustomDialog> dialogRef;

        public MonthSelectListener(CustomDialog dialog, TextView textView) {
            textViewRef = new WeakReference<>(textView);
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onClick(View v) {
            // The month cell's tag gives the month. For example, year 2023 with tag "7" gives
            // start_time "2023-7-1" and an empty end_time.
            is_whole_month = 1;
            end_time = "";
            start_time = textViewRef.get().getText().toString() + "-" + v.getTag().toString() + "-1";
            // The dialog is closed before the request, so the wait dialog from StatisticCallback
            // is not hidden behind it.
            dialogRef.get().doDismiss();
            loadStatistics();
        }
    }

    /**
     * Selects a whole quarter of the labelled year as an explicit start and end date, with
     * is_whole_month set to 0.
     */
    public class QuarterSelectListener implements View.OnClickListener {
        public WeakReference<TextView> textViewRef;
        public WeakReference<CustomDialog> dialogRef;

        public QuarterSelectListener(CustomDialog dialog, TextView textView) {
            textViewRef = new WeakReference<>(textView);
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onClick(View v) {
            is_whole_month = 0;
            // The year is parsed before the tag is checked, so a non-numeric label throws here
            // before any field except is_whole_month has changed.
            int currentYear = Integer.valueOf(textViewRef.get().getText().toString());
            // For example, year 2024 with tag "2" gives start "2024-4-1" and end "2024-6-"
            // followed by DateUtil.daysInMonth(2024, 6). A tag outside "1" to "4" keeps the
            // previous range.
            if (v.getTag().toString().equals("1")) {
                start_time = textViewRef.get().getText().toString() + "-1-1";
                end_time = textViewRef.get().getText().toString() + "-3-" + DateUtil.daysInMonth(currentYear, 3);
            }
            if (v.getTag().toString().equals("2")) {
                start_time = textViewRef.get().getText().toString() + "-4-1";
                end_time = textViewRef.get().getText().toString() + "-6-" + DateUtil.daysInMonth(currentYear, 6);
            }
            if (v.getTag().toString().equals("3")) {
                start_time = textViewRef.get().getText().toString() + "-7-1";
                end_time = textViewRef.get().getText().toString() + "-9-" + DateUtil.daysInMonth(currentYear, 9);
            }
            if (v.getTag().toString().equals("4")) {
                start_time = textViewRef.get().getText().toString() + "-10-1";
                end_time = textViewRef.get().getText().toString() + "-12-" + DateUtil.daysInMonth(currentYear, 12);
            }
            dialogRef.get().doDismiss();
            loadStatistics();
        }
    }

    /**
     * Opens the sale list for one category, but only once a response has set user_id above 0. Any
     * exception thrown while building the intent is swallowed.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // Uses product_type 2 with is_company 1.
                case R.id.cpMoreTextA:
                    if(user_id > 0) {
                        Intent intent = new Intent(this, UserStatisticSaleListActivity.class);
                        intent.putExtra("title", getString(R.string.cp_sell_tongji));
                        intent.putExtra("user_id", user_id);
                        intent.putExtra("product_type", 2);
                        intent.putExtra("is_company", 1);
                        intent.putExtra("start_time", start_time);
                        intent.putExtra("end_time", end_time);
                        intent.putExtra("is_company_data", 0);
                        startActivity(intent);
                    }
                    break;
                // Uses product_type 1 with is_company 1.
                case R.id.luoshiMoreTextA:
                    if(user_id > 0) {
                        Intent intent = new Intent(this, UserStatisticSaleListActivity.class);
                        intent.putExtra("title", getString(R.string.zhengshu_sell_tongji));
                        intent.putExtra("user_id", user_id);
                        intent.putExtra("product_type", 1);
                        intent.putExtra("is_company", 1);
                        intent.putExtra("start_time", start_time);
                        intent.putExtra("end_time", end_time);
                        intent.putExtra("is_company_data", 0);
                        startActivity(intent);
                    }
                    break;
                // Uses product_type 1 with is_company 0. Apart from the title, this is the only
                // difference from the luoshiMoreTextA case.
                case R.id.luoshiMoreTextB:
                    if(user_id > 0) {
                        Intent intent = new Intent(this, UserStatisticSaleListActivity.class);
                        intent.putExtra("title", getString(R.string.sanhuo_sell_tongji));
                        intent.putExtra("user_id", user_id);
                        intent.putExtra("product_type", 1);
                        intent.putExtra("is_company", 0);
                        intent.putExtra("start_time", start_time);
                        intent.putExtra("end_time", end_time);
                        intent.putExtra("is_company_data", 0);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }catch (Exception e) { }
    }

    /**
     * Left empty so that the default finish does not run. The back key is handled in onKeyDown
     * instead.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断是否是返回键，
        // 并且使用event.getRepeatCount()==0避免多次触发
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 返回键的逻辑
            finish();
            // Opens the index screen after finishing, so back leads there instead of to whichever
            // screen opened this one.
            startActivity(new Intent(this, IndexActivity.class));
            return true;
        }
        // Every key other than the first back press is passed to the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
