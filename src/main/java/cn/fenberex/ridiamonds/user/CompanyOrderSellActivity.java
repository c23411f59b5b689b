/*
 * Shows a company's sales summary for a chosen period: sales, cost, profit, commission and actual
 * profit, both overall and for three product groups. The period is held in startTime, endTime and
 * wholeMonthFlag. Three paths set those fields and then call loadSellData, which posts them to
 * order_sell/sell_index: the first load through onCreate, the month and quarter dialog, and the
 * custom date screen through onActivityResult. SellIndexCallback parses the JSON reply and writes
 * its values into the TextViews, or logs the user out on code 9999. The list buttons pass the same
 * period on to per-user and per-product list screens.
 */
package cn.fenberex.ridiamonds.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGoodsToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.select.SelectDateTimeActivity;

import com.kongzue.dialog.v3.CustomDialog;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the five list buttons registered in initView. Toolbar and
 * dialog taps use their own listeners.
 */
public class CompanyOrderSellActivity extends UserBaseActivity implements  View.OnClickListener{
    public MyGoodsToolbar toolbar;
    public TextView indexTitle;
    public TextView daysText;
    public TextView sellOrderPrice;//销售额
    public TextView sellCostPrice;//成本
    public TextView sellProfitsPrice;//利润
    public TextView sellZyLsOrderPrice;//专业裸钻销售额
    public TextView sellZyLsCostPrice;//专业裸钻成本
    public TextView sellZyLsProfitsPrice;//专业裸钻利润
    public TextView sellGhLsOrderPrice;//铺货裸钻销售额
    public TextView sellGhLsCostPrice;//铺货裸钻成本
    public TextView sellGhLsProfitsPrice;//铺货裸钻利润
    public TextView sellZyCpOrderPrice;//专营成品销售额
    public TextView sellZyCpCostPrice;//专营成品成本
    public TextView sellZyCpProfitsPrice;//专营成品利润
    /**
     * Filled from all_commission, while actualProfitsPrice below is filled from all_profits. The
     * per-group pairs that follow read the other_ls_*, ls_* and cp_* keys in the same way.
     */
    public TextView commissionPrice;
    public TextView actualProfitsPrice;
    public TextView commissionBullPrice;//三货犊子佣金
    public TextView actualBullProfitsPrice;//三货犊子实际利润
    public TextView commissionOnlyPrice;//专营犊子佣金
    public TextView actualOnlyProfitsPrice;//专营犊子实际利润
    public TextView commissionCpPrice;//成品犊子佣金
    public TextView actualCpProfitsPrice;//成品犊子实际利润

    /**
     * A tap on this button or on any of the four more-links below goes to onClick, which passes
     * the current startTime and endTime to a list screen.
     */
    public TextView personalStatisticalButton;
    public TextView luoshiMoreTextB;
    public TextView luoshiMoreTextA;
    public TextView cpMoreTextB;
    public TextView cpMoreTextA;
    /**
     * Period bounds as unpadded year-month-day strings such as 2024-4-1, built in the dialog
     * listeners or returned by the date screen. Both start empty, so the first request sends no
     * dates.
     */
    public String startTime = "";
    public String endTime = "";
    /**
     * These are defaults only, because onCreate replaces both with the device's current year and
     * month.
     */
    public int year = 2020;
    public int month = 12;
    /**
     * Set to 1 for the first load and for a single-month pick, and to 0 for a quarter or a custom
     * range. It is sent as is_whole_month and also decides what daysText shows after a reply.
     */
    public int wholeMonthFlag = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_order_sell);
        StatusBarHelper.setLightStatusBar(this);

        // Reads the current year and month by formatting the clock and parsing the text, so "07"
        // gives 7. Both reads use the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        this.year = Integer.valueOf(date);
        simpleDateFormat = new SimpleDateFormat("MM");
        date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        this.month = Integer.valueOf(date);
        // initView ends by calling loadSellData, so the first request goes out with empty dates
        // and wholeMonthFlag 1.
        initView();
    }

    public final void initView() {
        this.toolbar = findViewById(R.id.toolbar_normal);
        // The right toolbar button opens the month and quarter dialog, and the navigation button
        // closes this screen.
        this.toolbar.setRightButtonIcon(R.drawable.rili_sh);
        this.toolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonthPicker();
            }
        });
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.commissionPrice = findViewById(R.id.commissionPrice);
        this.actualProfitsPrice = findViewById(R.id.actualProfitsPrice);
        this.commissionBullPrice = findViewById(R.id.commissionBullPrice);
        this.actualBullProfitsPrice = findViewById(R.id.actualBullProfitsPrice);
        this.commissionOnlyPrice = findViewById(R.id.commissionOnlyPrice);
        this.actualOnlyProfitsPrice = findViewById(R.id.actualOnlyProfitsPrice);

        this.commissionCpPrice = findViewById(R.id.commissionCpPrice);
        this.actualCpProfitsPrice = findViewById(R.id.actualCpProfitsPrice);
        this.indexTitle = findViewById(R.id.index_title);
        this.daysText = findViewById(R.id.days_text);
        java.util.Date d = new java.util.Date();
        Long timestamp = Long.valueOf(String.valueOf(d.getTime()).substring(0, 10));
        String timedate = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(timestamp * 1000L));
        this.personalStatisticalButton = findViewById(R.id.personalStatisticalBut);
        // All five buttons share the activity's onClick, which tells them apart by view id.
        this.personalStatisticalButton.setOnClickListener(this);

        this.cpMoreTextB = findViewById(R.id.cpMoreTextB);
        this.cpMoreTextB.setOnClickListener(this);
        this.cpMoreTextA = findViewById(R.id.cpMoreTextA);
        this.cpMoreTextA.setOnClickListener(this);
        this.luoshiMoreTextB = findViewById(R.id.luoshiMoreTextB);
        this.luoshiMoreTextB.setOnClickListener(this);
        this.luoshiMoreTextA = findViewById(R.id.luoshiMoreTextA);
        this.luoshiMoreTextA.setOnClickListener(this);

        this.sellOrderPrice = findViewById(R.id.sellOrderPrice);
        this.sellCostPrice = findViewById(R.id.sellCostPrice);
        this.sellProfitsPrice = findViewById(R.id.sellProfitsPrice);
        this.sellZyLsOrderPrice = findViewById(R.id.sellZyLsOrderPrice);
        this.sellZyLsCostPrice = findViewById(R.id.sellZyLsCostPrice);
        this.sellZyLsProfitsPrice = findViewById(R.id.sellZyLsProfitsPrice);
        this.sellGhLsOrderPrice = findViewById(R.id.sellGhLsOrderPrice);
        this.sellGhLsCostPrice = findViewById(R.id.sellGhLsCostPrice);
        this.sellGhLsProfitsPrice = findViewById(R.id.sellGhLsProfitsPrice);
        this.sellZyCpOrderPrice = findViewById(R.id.sellZyCpOrderPrice);
        this.sellZyCpCostPrice = findViewById(R.id.sellZyCpCostPrice);
        this.sellZyCpProfitsPrice = findViewById(R.id.sellZyCpProfitsPrice);



        // Every view must be bound before this call, because the reply handler writes into these
        // fields.
        loadSellData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED is 0, so a cancelled date screen changes nothing. Any other result code
        // with request 20000 is taken as a choice.
        if (resultCode != 0) {
            if (requestCode == 20000) {
                // A null data intent throws here and is only printed, so the previous period and
                // figures stay in place.
                try {
                    this.startTime = data.getStringExtra("start_time");
                    this.endTime = data.getStringExtra("end_time");
                    // A custom range is never treated as a whole month, so the reply shows the
                    // chosen dates instead of the server's days text.
                    this.wholeMonthFlag = 0;
                    loadSellData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Passes the current bounds so the date screen can start from them. The request code 20000
     * must match the check in onActivityResult.
     */
    public void openDateTimeSelector() {
        Intent intent = new Intent(this, SelectDateTimeActivity.class);
        intent.putExtra("start_time", this.startTime);
        intent.putExtra("end_time", this.endTime);
        startActivityForResult(intent, 20000);
    }

    /**
     * Handles a tap on one of the twelve month cells. The year label and the dialog are held
     * through weak references, so these listeners do not by themselves keep them reachable.
     */
    public class MonthClickListener implements View.OnClickListener {
        public WeakReference<TextView> textViewRef;
        public WeakReference<CustomDialog> dialogRef;

        public MonthClickListener(CustomDialog dialog, TextView textView) {
            this.textViewRef = new WeakReference<>(textView);
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onClick(View v) {
            wholeMonthFlag = 1;
            endTime = "";
            // The month number comes from the tapped view's tag, so each month cell needs a tag.
            // With label 2024 and tag 5 the start is 2024-5-1. The end is cleared, and the month
            // is sent as is_whole_month 1.
            startTime = this.textViewRef.get().getText().toString() + "-" + v.getTag().toString() + "-1";
            this.dialogRef.get().doDismiss();
            loadSellData();
        }
    }

    /**
     * Handles a tap on one of the four quarter cells. Tags "1" to "4" select months 1-3, 4-6, 7-9
     * or 10-12 of the year shown in the dialog.
     */
    public class QuarterClickListener implements View.OnClickListener {
        public WeakReference<TextView> textViewRef;
        public WeakReference<CustomDialog> dialogRef;

        public QuarterClickListener(CustomDialog dialog, TextView textView) {
            this.textViewRef = new WeakReference<>(textView);
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onClick(View v) {
            wholeMonthFlag = 0;
            // The year is parsed only to get the last day of the quarter's final month; the date
            // strings reuse the label text as it is.
            int year = Integer.valueOf(this.textViewRef.get().getText().toString());
            if (v.getTag().toString().equals("1")) {
                startTime = this.textViewRef.get().getText().toString() + "-1-1";
                // With label 2024 and tag 1 this gives start 2024-1-1 and an end of 2024-3-
                // followed by DateUtil.daysInMonth(2024, 3).
                endTime = this.textViewRef.get().getText().toString() + "-3-" + DateUtil.daysInMonth(year, 3);
            }

            if (v.getTag().toString().equals("2")) {
                startTime = this.textViewRef.get().getText().toString() + "-4-1" ;
                endTime = this.textViewRef.get().getText().toString() + "-6-" + DateUtil.daysInMonth(year, 6);
            }

            if (v.getTag().toString().equals("3")) {
                startTime = this.textViewRef.get().getText().toString() + "-7-1" ;
                endTime = this.textViewRef.get().getText().toString() + "-9-" + DateUtil.daysInMonth(year, 9);
            }

            if (v.getTag().toString().equals("4")) {
                startTime = this.textViewRef.get().getText().toString() + "-10-1" ;
                endTime = this.textViewRef.get().getText().toString() + "-12-" + DateUtil.daysInMonth(year, 12);
            }
            // A tag outside 1 to 4 matches no branch, so the old bounds are reloaded with
            // wholeMonthFlag now 0.
            this.dialogRef.get().doDismiss();
            loadSellData();
        }
    }

    //选择月份跟季度
    public void showMonthPicker() {
        // Builds the period dialog from nav_select_month_time. Every cell gets its own listener
        // instance, but all of them share one year label, so a tapped cell uses whatever year is
        // on screen at that moment.
        CustomDialog.show(this, R.layout.nav_select_month_time, new CustomDialog.OnBindView() {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView time = v.findViewById(R.id.yearsText);
                Calendar cal = Calendar.getInstance();//使用日历类
                cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));//设置北京时区
                int year = cal.get(Calendar.YEAR);//得到年

                // The label starts at the year of the current period, or at the current GMT+8 year
                // when no period has been picked yet. For a start of 2023-10-1 the split gives
                // 2023.
                if (startTime.isEmpty()) {
                    time.setText(String.valueOf(year));
                } else {
                    String[] dateArray = CompanyOrderSellActivity.this.startTime.split("-");
                    if (dateArray[0] != null)
                    time.setText(dateArray[0]);
                }
                // Tapping this layout closes the dialog without changing the period or reloading.
                LinearLayout close = v.findViewById(R.id.goneBagView);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.doDismiss();
                    }
                });

                //年份选择加
                ImageView right = v.findViewById(R.id.fanhui_right);
                right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (time != null) {
                            Calendar cal = Calendar.getInstance();//使用日历类
                            cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));//设置北京时区
                            int year = cal.get(Calendar.YEAR);//得到年

                            // Increments only while the label is below the current GMT+8 year, so
                            // the user cannot step into a future year. The empty-text check comes
                            // first so Integer.valueOf never sees an empty string.
                            if (!time.getText().toString().isEmpty() && Integer.valueOf(time.getText().toString()) < year) {
                                time.setText(String.valueOf(Integer.valueOf(time.getText().toString()) + 1));
                            }
                        }

                    }
                });
                //年份选择减
                ImageView left = v.findViewById(R.id.fanhui_left);
                left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (time != null) {
                            // Decrements only while the year is above 1997, so stepping down from
                            // 1998 stops at 1997.
                            if (time != null && !time.getText().toString().isEmpty() && Integer.valueOf(time.getText().toString()) > 1997) {
                                time.setText(String.valueOf(Integer.valueOf(time.getText().toString()) - 1));
                            }
                        }
                    }
                });

                LinearLayout custom = v.findViewById(R.id.customLinearLayout);
                custom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The custom range comes back through onActivityResult, not through this
                        // dialog.
                        openDateTimeSelector();
                        dialog.doDismiss();
                    }
                });

                // Month cells and quarter cells differ only in their listener class. The month or
                // quarter number is read from each cell's tag at tap time.
                TextView month1 = v.findViewById(R.id.month1);
                month1.setOnClickListener(new MonthClickListener(dialog, time));
                TextView month2 = v.findViewById(R.id.month2);
                month2.setOnClickListener(new MonthClickListener(dialog, time));
                TextView month3 = v.findViewById(R.id.month3);
                month3.setOnClickListener(new MonthClickListener(dialog, time));
                TextView month4 = v.findViewById(R.id.month4);
                month4.setOnClickListener(new MonthClickListener(dialog, time));
                TextView month5 = v.findViewById(R.id.month5);
                month5.setOnClickListener(new MonthClickListener(dialog, time));
                TextView month6 = v.findViewById(R.id.month6);
                month6.setOnClickListener(new MonthClickListener(dialog, time));
                TextView month7 = v.findViewById(R.id.month7);
                month7.setOnClickListener(new MonthClickListener(dialog, time));
                TextView month8 = v.findViewById(R.id.month8);
                month8.setOnClickListener(new MonthClickListener(dialog, time));
                TextView month9 = v.findViewById(R.id.month9);
                month9.setOnClickListener(new MonthClickListener(dialog, time));
                TextView month10 = v.findViewById(R.id.month10);
                month10.setOnClickListener(new MonthClickListener(dialog, time));
                TextView month11 = v.findViewById(R.id.month11);
                month11.setOnClickListener(new MonthClickListener(dialog, time));
                TextView month12 = v.findViewById(R.id.month12);
                month12.setOnClickListener(new MonthClickListener(dialog, time));


                TextView quarter1 = v.findViewById(R.id.quarter1);
                quarter1.setOnClickListener(new QuarterClickListener(dialog, time));
                TextView quarter2= v.findViewById(R.id.quarter2);
                quarter2.setOnClickListener(new QuarterClickListener(dialog, time));
                TextView quarter3 = v.findViewById(R.id.quarter3);
                quarter3.setOnClickListener(new QuarterClickListener(dialog, time));
                TextView quarter4 = v.findViewById(R.id.quarter4);
                quarter4.setOnClickListener(new QuarterClickListener(dialog, time));
            }
        });


    }

    public void getShowSaleTime(View view){

    }

    @Override
    public void onClick(View v) {
        // Any exception while building or starting an intent is caught and dropped, so the tap
        // then has no visible effect.
        try {
            // The two cp links open the sale list with product_type 2, and the two luoshi links
            // open it with product_type 1. In each pair the B link sends is_company 0 and the A
            // link sends 1. Every list intent carries user_id 0, is_company_data 1 and the current
            // bounds.
            switch (v.getId()) {
                // The per-user list receives only the period bounds, with no product or company
                // filter.
                case R.id.personalStatisticalBut:
                    Intent salesListIntent = new Intent(CompanyOrderSellActivity.this, CompanyUsersSaleListActivity.class);
                    salesListIntent.putExtra("start_time", this.startTime);
                    salesListIntent.putExtra("end_time", this.endTime);
                    startActivity(salesListIntent);
                    break;
                case R.id.cpMoreTextB:
                {
                    Intent intent = new Intent(CompanyOrderSellActivity.this, CompanyOrderSaleListActivity.class);
                    intent.putExtra("title", getString(R.string.cp_sell_tongji));
                    intent.putExtra("user_id", 0);
                    intent.putExtra("product_type", 2);
                    intent.putExtra("is_company", 0);
                    intent.putExtra("start_time", this.startTime);
                    intent.putExtra("end_time", this.endTime);
                    intent.putExtra("is_company_data", 1);
                    startActivity(intent);
                }
                    break;
                case R.id.cpMoreTextA:
                {
                    Intent intent = new Intent(CompanyOrderSellActivity.this, CompanyOrderSaleListActivity.class);
                    intent.putExtra("title", getString(R.string.cp_sell_tongji));
                    intent.putExtra("user_id", 0);
                    intent.putExtra("product_type", 2);
                    intent.putExtra("is_company", 1);
                    intent.putExtra("start_time", this.startTime);
                    intent.putExtra("end_time", this.endTime);
                    intent.putExtra("is_company_data", 1);
                    startActivity(intent);
                }
                break;
                case R.id.luoshiMoreTextB: //裸石更多
                {
                    Intent intent = new Intent(CompanyOrderSellActivity.this, CompanyOrderSaleListActivity.class);
                    intent.putExtra("title", getString(R.string.sanhuo_sell_tongji));
                    intent.putExtra("user_id", 0);
                    intent.putExtra("product_type", 1);
                    intent.putExtra("is_company", 0);
                    intent.putExtra("start_time", this.startTime);
                    intent.putExtra("end_time", this.endTime);
                    intent.putExtra("is_company_data", 1);
                    startActivity(intent);
                }
                break;
                case R.id.luoshiMoreTextA: //裸石更多
                {
                    Intent intent = new Intent(CompanyOrderSellActivity.this, CompanyOrderSaleListActivity.class);
                    intent.putExtra("title", getString(R.string.zhengshu_sell_tongji));
                    intent.putExtra("user_id", 0);
                    intent.putExtra("product_type", 1);
                    intent.putExtra("is_company", 1);
                    intent.putExtra("start_time", this.startTime);
                    intent.putExtra("end_time", this.endTime);
                    intent.putExtra("is_company_data", 1);
                    startActivity(intent);
                }
                break;
            }
        }catch (Exception e){
        }
    }

    /**
     * Receives the reply to loadSellData. As an inner class it writes straight into the activity's
     * views and reads its period fields when the reply arrives, not when the request was made.
     */
    public class SellIndexCallback implements OnResponseListener<String> {
        public SellIndexCallback() {
        }

        @Override
        public void onStart(int requestCode) {
            // Shows a wait dialog for the request. onFinish runs when the request ends and
            // dismisses TipDialog.
            WaitDialog.show(CompanyOrderSellActivity.this, "");
        }

        @Override
        public void onFinish(int requestCode) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int requestCode, Response<String> response) {
            // Only HTTP 200 with a non-empty body is parsed. Other status codes and empty bodies
            // leave the screen unchanged.
            if (response.responseCode() == 200) {
                String body = response.get();
                try {
                    if (body != null) {
                        if (body.length() > 0) {
                            JSONObject output = new JSONObject(body);
                            // The body's own code field decides what happens: 200 means data, 9999
                            // logs the user out, and any other value is ignored.
                            int result = output.getInt("code");
                            String message = output.getString("msg");//提示
                            if (Application.debugLog) {
                                System.out.println(body);
                            }
                            if (result == 200) {
                                // The branch is chosen by the request code passed to
                                // requestNetworkOnly. loadSellData uses code12, which leads to the
                                // next branch.
                                if (requestCode == NetworkManager.code13) {
                                    JSONArray messageArray = output.getJSONArray("data");
                                    Application.getInstance().handleMessageList(messageArray);
                                } else if (requestCode == NetworkManager.code12) { //本期概述跟统计
                                    // Each getString throws if its key is missing. Control then
                                    // jumps to the catch below, and the remaining views keep their
                                    // old text.
                                    JSONObject jsonObject = output.getJSONObject("data");
                                    toolbar.setLeftTitle(jsonObject.getString("company_name"));
                                    indexTitle.setText(jsonObject.getString("company_name"));
                                    sellOrderPrice.setText(jsonObject.getString("all_sell"));//销售额
                                    sellCostPrice.setText(jsonObject.getString("all_cost"));//成本
                                    sellProfitsPrice.setText(jsonObject.getString("all_commission_profits"));//利润
                                    sellZyLsOrderPrice.setText(jsonObject.getString("ls_sell"));//专业裸钻销售额
                                    sellZyLsCostPrice.setText(jsonObject.getString("ls_cost"));//专业
                                    sellZyLsProfitsPrice.setText(jsonObject.getString("ls_commission_profits"));//专业
                                    sellGhLsOrderPrice.setText(jsonObject.getString("other_ls_sell"));//铺货
                                    sellGhLsCostPrice.setText(jsonObject.getString("other_ls_cost"));//铺货
                                    sellGhLsProfitsPrice.setText(jsonObject.getString("other_ls_commission_profits"));//铺货
                                    sellZyCpOrderPrice.setText(jsonObject.getString("cp_sell"));//成品
                                    sellZyCpCostPrice.setText(jsonObject.getString("cp_cost"));//成品
                                    sellZyCpProfitsPrice.setText(jsonObject.getString("cp_commission_profits"));//成品
                                    commissionPrice.setText(jsonObject.getString("all_commission"));
                                    actualProfitsPrice.setText(jsonObject.getString("all_profits"));
                                    commissionBullPrice.setText(jsonObject.getString("other_ls_commission"));
                                    actualBullProfitsPrice.setText(jsonObject.getString("other_ls_profits"));
                                    commissionOnlyPrice.setText(jsonObject.getString("ls_commission"));
                                    actualOnlyProfitsPrice.setText(jsonObject.getString("ls_profits"));
                                    commissionCpPrice.setText(jsonObject.getString("cp_commission"));
                                    actualCpProfitsPrice.setText(jsonObject.getString("cp_profits"));
                                    // With wholeMonthFlag 1 the server's days text is shown.
                                    // Otherwise the local bounds are shown: only the start when
                                    // endTime is empty, or both with their labels.
                                    if (wholeMonthFlag == 1) {
                                        daysText.setText(jsonObject.getString("days"));
                                    } else {
                                        if (endTime.isEmpty()) {
                                            daysText.setText(startTime);
                                        } else {
                                            daysText.setText(getString(R.string.state_times) + startTime + "  " + getString(R.string.end_times) + endTime);
                                        }
                                    }
                                }
                            } else if (result == 9999) {
                                // Clears the session through Application and opens the login
                                // screen. This activity is not finished, so it stays on the back
                                // stack.
                                Application.getInstance().logout();
                                Intent intent = new Intent(CompanyOrderSellActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                } catch (Exception e) {
                    if (Application.debugLog) {
                        e.printStackTrace();
                    }
                    // Parse and view errors are always reported remotely with the exception
                    // message, while the stack trace is printed only in debug builds.
                    RemoteLog.sendError(e.getMessage());
                }
            }
        }

        @Override
        public void onFailed(int requestCode, Response<String> response) {
            // Only NetworkError failures show a message, a one-second tip. Other failures end
            // silently apart from onFinish.
            if (response.getException() instanceof NetworkError) {
                TipDialog.show(CompanyOrderSellActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }

    /**
     * Sends the current period to order_sell/sell_index. The request is made only when the stored
     * user id string is non-empty, so without a login nothing is sent and the views keep their old
     * text.
     */
    public final void loadSellData() {
        if (Application.getInstance().getUserIdMd().length() > 0) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            // Every call sends is_admin 1. The three period values are read when the call runs, so
            // callers must update them before calling, as every listener here does.
            params.put("is_admin", 1);
            params.put("start_time", this.startTime);
            params.put("end_time", this.endTime);
            params.put("is_whole_month", this.wholeMonthFlag);
            requestNetworkOnly(NetworkManager.code12, "order_sell/sell_index", params, new SellIndexCallback());
        }
    }
}
