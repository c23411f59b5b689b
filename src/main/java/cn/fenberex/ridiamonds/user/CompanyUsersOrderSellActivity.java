/*
 * Shows one user's sales figures for a chosen period: totals, cost, commission and profit, overall
 * and for several product groups. onCreate reads the user and period from the launching Intent.
 * initView binds the views and sends the first request when a user id is present. requestSellData
 * posts the user id, startTime, endTime and isWholeMonth, and SellDataCallback writes the returned
 * values into the text views. The month/quarter dialog and the SelectDateTimeActivity result each
 * rewrite those shared period fields and then ask again, and the link buttons pass the same user
 * and period on to list screens.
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

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.util.DateUtil;
import app.util.StatusBarHelper;
import app.api.NetworkManager;
import app.log.RemoteLog;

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
 * Screen for one user's sales statistics. It is its own click listener for the five navigation
 * buttons bound in initView, so onClick dispatches on the view id.
 */
public class CompanyUsersOrderSellActivity extends UserBaseActivity implements View.OnClickListener {
    public MyGoodsToolbar toolbar;
    public TextView daysText;
    public TextView cpMoreBLink;
    public TextView cpMoreALink;
    public TextView sellOrderPrice;//总销售额
    public TextView sellCostPrice;
    public TextView sellProfitsPrice;//回扣金额
    public TextView sellZyLsOrderPrice;
    public TextView sellZyLsCostPrice;
    public TextView sellZyLsProfitsPrice;
    public TextView sellGhLsOrderPrice;
    public TextView sellGhLsCostPrice;
    public TextView sellGhLsProfitsPrice;
    public TextView sellZyCpOrderPrice;
    public TextView sellZyCpCostPrice;
    public TextView sellZyCpProfitsPrice;
    public TextView commissionPrice;//总佣金金额
    public TextView actualProfitsPrice;//总回扣金额
    public TextView commissionBullPrice;//其他大货佣金金额
    public TextView actualBullProfitsPrice;//其他大货回扣金额
    public TextView commissionOnlyPrice;//本公司大货佣金金额
    public TextView actualOnlyProfitsPrice;//本公司大回扣金额
    public TextView commissionCpPrice;//本公司c
    public TextView actualCpProfitsPrice;//本公司c

    public TextView personalStatisticalButton;
    public TextView totalStatisticalButton;
    public TextView luoshiMoreALink;
    public TextView luoshiMoreBLink;
    public TextView companyUserTitle;
    /**
     * Name of the viewed user from the launching Intent. It is put before a localized suffix in
     * both the toolbar title and the header.
     */
    public String userName = "";
    /**
     * Id of the user whose statistics are shown. It comes from the Intent extra "user_id" and is
     * sent to the server as "user_id". Requests start on create only when it is above zero; a zero
     * id shows a prompt dialog instead.
     */
    public int userId = 0;

    /**
     * Period bounds sent to the server and forwarded to the list screens. The month and quarter
     * pickers build them without zero padding, so year 2023 and month tag 5 give "2023-5-1". An
     * empty endTime means a single-month query.
     */
    public String startTime = "";
    public String endTime = "";

    /**
     * Replaced in onCreate with the device's current year and month, read through "yyyy" and "MM"
     * patterns.
     */
    public int currentYear = 2021;
    public int currentMonth = 12;

    /**
     * 1 when a single month is selected, which is also the start value; 0 after a quarter or a
     * custom range is picked. It is sent as "is_whole_month" and decides whether the days label
     * shows the server's "days" value or the range itself.
     */
    public int isWholeMonth = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are read before initView because initView uses userName for the titles and
        // userId to decide whether to request data. getExtras() is dereferenced directly, so the
        // launching Intent must carry an extras bundle.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_users_order_sell);
        StatusBarHelper.setLightStatusBar(this);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        currentYear = Integer.valueOf(sdf.format(new Date(System.currentTimeMillis())));

        sdf = new SimpleDateFormat("MM");
        // The "MM" pattern yields a zero-padded string, and Integer.valueOf drops the padding, so
        // "03" becomes 3.
        currentMonth = Integer.valueOf(sdf.format(new Date(System.currentTimeMillis())));

        Intent intent = getIntent();
        userId = intent.getExtras().getInt("user_id", 0);
        userName = intent.getExtras().getString("user_name", "");
        startTime = intent.getExtras().getString("start_time", "");
        endTime = intent.getExtras().getString("end_time", "");

        initView();
        // With no user id, initView has skipped the request, so this dialog asks for a selection
        // instead of showing empty figures. A negative id gets neither the request nor the dialog.
        if (userId == 0) {
            MessageDialog.build(CompanyUsersOrderSellActivity.this).setStyle(DialogSettings.STYLE.STYLE_IOS).setTheme(DialogSettings.THEME.LIGHT)
                    .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                    .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                    .setTitle("").setMessage(getString(R.string.pls_select_business_id))
                    .setOkButton(CompanyUsersOrderSellActivity.this.getString(R.string.app_ok), new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {

                            return false;
                        }
                    }).show();


        }
    }

    /**
     * Binds every view and wires the listeners, then loads data last. That order matters because
     * SellDataCallback writes into all the price views and daysText.
     */
    public final void initView() {


        toolbar = (MyGoodsToolbar) findViewById(R.id.toolbar_normal);
        toolbar.setRightButtonIcon(R.drawable.rili_sh);
        toolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right toolbar icon opens the period picker dialog. The back arrow closes
                // this screen.
                showMonthPicker();
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        daysText = (TextView) findViewById(R.id.days_text);


        // The millisecond clock is cut to its first ten digits, which are whole seconds for
        // current timestamps, and multiplied back. For example, 1700000000123 becomes 1700000000
        // and then 1700000000000, which is formatted as yyyy-MM-dd.
        String lastMonth = "2021-01-01";
        Long nowStamp = new Date().getTime();
        String nowStampS = String.valueOf(nowStamp);
        String nowStampX = nowStampS.substring(0, 10);
        Long lastTimeStamp = Long.valueOf(nowStampX);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        lastMonth = sf.format(new Date(lastTimeStamp * 1000L));

        commissionPrice = findViewById(R.id.commissionPrice);//总佣金
        actualProfitsPrice = findViewById(R.id.actualProfitsPrice);//总回扣
        commissionBullPrice = findViewById(R.id.commissionBullPrice);//其他大货佣金金额
        actualBullProfitsPrice = findViewById(R.id.actualBullProfitsPrice);//其他大货回扣金额
        commissionOnlyPrice = findViewById(R.id.commissionOnlyPrice);//本公司大货佣金金额
        actualOnlyProfitsPrice = findViewById(R.id.actualOnlyProfitsPrice);//本公司大回扣金额
        commissionCpPrice = findViewById(R.id.commissionCpPrice);//本公司c佣金
        actualCpProfitsPrice = findViewById(R.id.actualCpProfitsPrice);//本公司c回扣

        personalStatisticalButton = (TextView) findViewById(R.id.personalStatisticalBut);
        personalStatisticalButton.setOnClickListener(this);
        totalStatisticalButton = (TextView) findViewById(R.id.ZongStatisticalBut);
        totalStatisticalButton.setOnClickListener(this);
        cpMoreBLink = (TextView) findViewById(R.id.cpMoreTextB);
        cpMoreBLink.setOnClickListener(this);
        cpMoreALink = (TextView) findViewById(R.id.cpMoreTextA);
        cpMoreALink.setOnClickListener(this);
        luoshiMoreBLink = (TextView) findViewById(R.id.luoshiMoreTextB);
        luoshiMoreBLink.setOnClickListener(this);
        luoshiMoreALink = (TextView) findViewById(R.id.luoshiMoreTextA);
        luoshiMoreALink.setOnClickListener(this);
        companyUserTitle = (TextView) findViewById(R.id.company_user_title);
        // The same title text goes to the header view and the toolbar.
        companyUserTitle.setText(userName + getString(R.string.name_de_geren_tj));


        toolbar.setTitle(userName + getString(R.string.name_de_geren_tj));

        sellOrderPrice = (TextView) findViewById(R.id.sellOrderPrice);
        sellCostPrice = (TextView) findViewById(R.id.sellCostPrice);
        sellProfitsPrice = (TextView) findViewById(R.id.sellProfitsPrice);
        sellZyLsOrderPrice = (TextView) findViewById(R.id.sellZyLsOrderPrice);
        sellZyLsCostPrice = (TextView) findViewById(R.id.sellZyLsCostPrice);
        sellZyLsProfitsPrice = (TextView) findViewById(R.id.sellZyLsProfitsPrice);
        sellGhLsOrderPrice = (TextView) findViewById(R.id.sellGhLsOrderPrice);
        sellGhLsCostPrice = (TextView) findViewById(R.id.sellGhLsCostPrice);
        sellGhLsProfitsPrice = (TextView) findViewById(R.id.sellGhLsProfitsPrice);
        sellZyCpOrderPrice = (TextView) findViewById(R.id.sellZyCpOrderPrice);
        sellZyCpCostPrice = (TextView) findViewById(R.id.sellZyCpCostPrice);
        sellZyCpProfitsPrice = (TextView) findViewById(R.id.sellZyCpProfitsPrice);

        // Sent only after all price views are bound, since the callback sets their text without
        // null checks.
        if (userId > 0) {
            requestSellData();
        }


    }





    /**
     * Builds the period picker. The year field starts at the year of startTime or at the current
     * year in GMT+8. Every month and quarter cell gets its own listener, and all of them share
     * this dialog and that year field. A cell click overwrites the period, closes the dialog and
     * requests new data.
     */
    public void showMonthPicker() {
        CustomDialog.show(this, R.layout.nav_select_month_time, new CustomDialog.OnBindView() {
            @Override
            public void onBind(CustomDialog dialog, View v) {

                TextView yearText = (TextView) v.findViewById(R.id.yearsText);
                Calendar rightNow = Calendar.getInstance();
                rightNow.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                int currentYear = rightNow.get(Calendar.YEAR);
                // With no period set, the current year is shown. Otherwise the part before the
                // first "-" is used, so "2023-5-1" shows 2023.
                if (startTime.isEmpty()) {
                    yearText.setText(String.valueOf(currentYear));
                } else {
                   String[] spTmp = startTime.split("-");
                   if(spTmp[0]!=null) yearText.setText(spTmp[0]);

                }

                LinearLayout ly = (LinearLayout) v.findViewById(R.id.goneBagView);
                ly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.doDismiss();
                    }
                });

                ImageView icon = (ImageView) v.findViewById(R.id.fanhui_right);
                // The arrows step the displayed year. The right arrow stops at the current year,
                // and the left arrow stops at 1997.
                icon.setOnClickListener(new YearIncrementListener(yearText));

                icon = (ImageView) v.findViewById(R.id.fanhui_left);
                icon.setOnClickListener(new YearDecrementListener(yearText));

                LinearLayout button = (LinearLayout) v.findViewById(R.id.customLinearLayout);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This choice hands off to the free date-range screen; its result arrives
                        // in onActivityResult with request code 20000.
                        openDateTimeSelector();
                        dialog.doDismiss();
                    }
                });

                TextView textView = (TextView) v.findViewById(R.id.month1);

                // Each month cell's tag supplies the month number that MonthSelectListener puts
                // into startTime.
                textView.setOnClickListener(new MonthSelectListener(dialog, yearText));
                textView = (TextView) v.findViewById(R.id.month2);
                textView.setOnClickListener(new MonthSelectListener(dialog, yearText));
                textView = (TextView) v.findViewById(R.id.month3);
                textView.setOnClickListener(new MonthSelectListener(dialog, yearText));
                textView = (TextView) v.findViewById(R.id.month4);
                textView.setOnClickListener(new MonthSelectListener(dialog, yearText));
                textView = (TextView) v.findViewById(R.id.month5);
                textView.setOnClickListener(new MonthSelectListener(dialog, yearText));
                textView = (TextView) v.findViewById(R.id.month6);
                textView.setOnClickListener(new MonthSelectListener(dialog, yearText));
                textView = (TextView) v.findViewById(R.id.month7);
                textView.setOnClickListener(new MonthSelectListener(dialog, yearText));
                textView = (TextView) v.findViewById(R.id.month8);
                textView.setOnClickListener(new MonthSelectListener(dialog, yearText));
                textView = (TextView) v.findViewById(R.id.month9);
                textView.setOnClickListener(new MonthSelectListener(dialog, yearText));
                textView = (TextView) v.findViewById(R.id.month10);
                textView.setOnClickListener(new MonthSelectListener(dialog, yearText));
                textView = (TextView) v.findViewById(R.id.month11);
                textView.setOnClickListener(new MonthSelectListener(dialog, yearText));
                textView = (TextView) v.findViewById(R.id.month12);
                textView.setOnClickListener(new MonthSelectListener(dialog, yearText));

                textView = (TextView) v.findViewById(R.id.quarter1);
                // Each quarter cell's tag must be "1" to "4". QuarterSelectListener compares
                // against those exact strings, and any other tag leaves the period unchanged but
                // still re-requests.
                textView.setOnClickListener(new QuarterSelectListener(dialog, yearText));
                textView = (TextView) v.findViewById(R.id.quarter2);
                textView.setOnClickListener(new QuarterSelectListener(dialog, yearText));
                textView = (TextView) v.findViewById(R.id.quarter3);
                textView.setOnClickListener(new QuarterSelectListener(dialog, yearText));
                textView = (TextView) v.findViewById(R.id.quarter4);
                textView.setOnClickListener(new QuarterSelectListener(dialog, yearText));
            }
        });
    }

    /**
     * Passes the current period so the selector can start from it. Request code 20000 is the one
     * onActivityResult checks.
     */
    public void openDateTimeSelector() {
        Intent intent = new Intent(this, SelectDateTimeActivity.class);
        intent.putExtra("start_time", startTime);
        intent.putExtra("end_time", endTime);
        startActivityForResult(intent, 20000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 0 is Activity.RESULT_CANCELED, so only a confirmed selection is
        // applied. Results for any other request code are ignored here.
        if (resultCode != 0 && requestCode == 20000) {
            try {
                startTime = data.getStringExtra("start_time");

                endTime = data.getStringExtra("end_time");
                // A free range is never treated as a whole month, so the days label will show the
                // range text instead of the server's day count.
                isWholeMonth = 0;
                this.requestSellData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Dispatches the five navigation views bound in initView. The company-wide and personal
     * buttons open their screens with no extras. Each "more" link forwards this user's id and
     * current period along with a product_type and is_company pair.
     */
    @Override
    public void onClick(View view) {
        try {
            Intent intent = null;
            int resultId = view.getId();
            switch (resultId) {

                case R.id.ZongStatisticalBut://总公司销售统计
                    intent = new Intent(this, CompanyOrderSellActivity.class);
                    startActivity(intent);
                    break;
                case R.id.personalStatisticalBut://我的销售统计
                    intent = new Intent(this, CompanyUsersSaleListActivity.class);
                    startActivity(intent);
                    break;
                // Large/small and company/other variants differ only in these extras. cpMoreTextB
                // sends type 2 with is_company 0, cpMoreTextA sends type 2 with 1, luoshiMoreTextA
                // sends type 1 with 1, and luoshiMoreTextB sends type 1 with 0 and its own title.
                case R.id.cpMoreTextB://查看更多大C
                    intent =new Intent(this,CompanyOrderSaleListActivity.class);
                    intent.putExtra("title", this.getString(R.string.cp_sell_tongji));
                    intent.putExtra("user_id", this.userId);
                    intent.putExtra("start_time", this.startTime);
                    intent.putExtra("end_time", this.endTime);
                    intent.putExtra("product_type", 2);
                    intent.putExtra("is_company", 0);

                    startActivity(intent);
                    break;
                case R.id.cpMoreTextA://查看更多小C
                    intent =new Intent(this,CompanyOrderSaleListActivity.class);
                    intent.putExtra("title", this.getString(R.string.cp_sell_tongji));
                    intent.putExtra("user_id", this.userId);
                    intent.putExtra("start_time", this.startTime);
                    intent.putExtra("end_time", this.endTime);
                    intent.putExtra("product_type", 2);
                    intent.putExtra("is_company", 1);

                    startActivity(intent);
                    break;

                case R.id.luoshiMoreTextA://查看更多大裸石
                    intent =new Intent(this,CompanyOrderSaleListActivity.class);
                    intent.putExtra("title", this.getString(R.string.zhengshu_sell_tongji));
                    intent.putExtra("user_id", this.userId);
                    intent.putExtra("start_time", this.startTime);
                    intent.putExtra("end_time", this.endTime);
                    intent.putExtra("product_type", 1);
                    intent.putExtra("is_company", 1);

                    startActivity(intent);
                    break;
                case R.id.luoshiMoreTextB://查看更多小裸石
                    intent =new Intent(this,CompanyOrderSaleListActivity.class);
                    intent.putExtra("title", this.getString(R.string.sanhuo_sell_tongji));
                    intent.putExtra("user_id", this.userId);
                    intent.putExtra("start_time", this.startTime);
                    intent.putExtra("end_time", this.endTime);
                    intent.putExtra("product_type", 1);
                    intent.putExtra("is_company", 0);
                    startActivity(intent);
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Moves the picker's year up by one, but never past the current year in GMT+8. With a current
     * year of 2025, text 2024 becomes 2025, and 2025 stays 2025. The field is held through a
     * WeakReference, so get() returns null once the view is collected, and the click then does
     * nothing.
     */
    public class YearIncrementListener implements View.OnClickListener {
        public WeakReference<TextView> yearTextRef;

        public YearIncrementListener(TextView yearText) {
            this.yearTextRef = new WeakReference<>(yearText);
        }

        @Override
        public void onClick(View v) {


            Calendar rightNow = Calendar.getInstance();
            rightNow.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            int currentYear = rightNow.get(Calendar.YEAR);// 当前年

            // An empty year field is left alone, since Integer.valueOf would throw on it.
            if (yearTextRef.get() != null && !yearTextRef.get().getText().toString().isEmpty()) {
                int defaultValue = Integer.valueOf(yearTextRef.get().getText().toString());
                if (defaultValue < currentYear) {
                    yearTextRef.get().setText(String.valueOf(defaultValue + 1));
                }
            }
        }
    }

    /**
     * Moves the picker's year down by one, with 1997 as the floor: 1998 becomes 1997, and 1997
     * stays 1997.
     */
    public class YearDecrementListener implements View.OnClickListener {
        public WeakReference<TextView> yearTextRef;

        public YearDecrementListener(TextView yearText) {
            this.yearTextRef = new WeakReference<>(yearText);
        }

        @Override
        public void onClick(View v) {
            if (yearTextRef != null && !yearTextRef.get().getText().toString().isEmpty()) {
                int defaultValue = Integer.valueOf(yearTextRef.get().getText().toString());

                if (defaultValue > 1997) {
                    yearTextRef.get().setText(String.valueOf(defaultValue - 1));
                }
            }
        }
    }

    /**
     * Handles the response for the sales request. A wait dialog is shown at start and
     * TipDialog.dismiss() is called at finish. Data is applied only when the HTTP code is 200, the
     * body is non-empty, and the JSON "code" is 200 with the request tag equal to
     * NetworkManager.code12.
     */
    public class SellDataCallback implements OnResponseListener<String> {
        @Override
        public void onStart(final int tag) {
            //开始加载
            WaitDialog.show(CompanyUsersOrderSellActivity.this, "");
        }

        @Override
        public void onFinish(final int tag) {
            //加载结束
            TipDialog.dismiss();

        }

        @Override
        public void onSucceed(final int tag, Response<String> response) {
            if (Application.debugLog)
                System.out.println(response.get());
            if (response.responseCode() == 200) {//加载成功
                String retStr = response.get();
                if (retStr != null) {
                    try {
                        if (retStr.length() > 0) {
                            // A body that is not JSON, or that lacks "code" or "msg", throws
                            // JSONException. The exception is caught below and reported through
                            // RemoteLog, and the views are left untouched.
                            JSONObject retJSON = new JSONObject(retStr);
                            int code = retJSON.getInt("code");
                            String msg = retJSON.getString("msg");
                            if (Application.debugLog)
                                System.out.println(retStr);
                            if (code == 200) {
                                if (tag == NetworkManager.code12) {
                                    JSONObject dataJSON = retJSON.getJSONObject("data");
                                    // The views are filled one after another with getString. If
                                    // one key is missing from "data", the views before it already
                                    // hold new values, the rest keep old ones, and the exception
                                    // goes to RemoteLog.
                                    sellOrderPrice.setText(dataJSON.getString("all_sell"));//总销售额
                                    sellCostPrice.setText(dataJSON.getString("all_cost"));
                                    sellProfitsPrice.setText(dataJSON.getString("all_commission_profits"));//总回扣
                                    sellZyLsOrderPrice.setText(dataJSON.getString("ls_sell"));
                                    sellZyLsCostPrice.setText(dataJSON.getString("ls_cost"));
                                    sellZyLsProfitsPrice.setText(dataJSON.getString("ls_commission_profits"));//总回扣 本公司
                                    sellGhLsOrderPrice.setText(dataJSON.getString("other_ls_sell"));
                                    sellGhLsCostPrice.setText(dataJSON.getString("other_ls_cost"));
                                    sellGhLsProfitsPrice.setText(dataJSON.getString("other_ls_commission_profits"));//总回扣 其他公司
                                    sellZyCpOrderPrice.setText(dataJSON.getString("cp_sell"));
                                    sellZyCpCostPrice.setText(dataJSON.getString("cp_cost"));
                                    sellZyCpProfitsPrice.setText(dataJSON.getString("cp_commission_profits"));
                                    commissionPrice.setText(dataJSON.getString("all_commission"));//总佣金
                                    actualProfitsPrice.setText(dataJSON.getString("all_profits")); //总回扣
                                    commissionBullPrice.setText(dataJSON.getString("other_ls_commission"));
                                    actualBullProfitsPrice.setText(dataJSON.getString("other_ls_profits"));
                                    commissionOnlyPrice.setText(dataJSON.getString("ls_commission"));
                                    actualOnlyProfitsPrice.setText(dataJSON.getString("ls_profits"));
                                    commissionCpPrice.setText(dataJSON.getString("cp_commission"));
                                    actualCpProfitsPrice.setText(dataJSON.getString("cp_profits"));


                                    // For a single month, the server's "days" string is shown.
                                    // Otherwise, with no end date, startTime is shown alone. With
                                    // both dates, the label reads start label, startTime, two
                                    // spaces, end label, endTime.
                                    if (isWholeMonth == 1)
                                        daysText.setText(dataJSON.getString("days"));
                                    else {
                                        if (endTime.isEmpty()) {
                                            daysText.setText(startTime);
                                        } else {
                                            daysText.setText(getString(R.string.state_times) + startTime + "  " + getString(R.string.end_times) + endTime);
                                        }
                                    }

                                }

                            } else if (code == 9999) {
                                // Server code 9999 clears the local session and opens the login
                                // screen. Any code other than 200 or 9999 is ignored without a
                                // message.
                                Application.getInstance().logout();
                                Intent intent = new Intent(CompanyUsersOrderSellActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }

                        }
                    } catch (Exception e) {

                        if (Application.debugLog)
                            e.printStackTrace();
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFailed(final int tag, Response<String> response) {
            // Tells a NetworkError apart from other failures of the request.
            boolean isResponseCodeError = response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError;
        }
    }

    /**
     * Selects one whole month. startTime becomes year-month-1, with the month taken from the
     * clicked view's tag, so year 2024 and tag "7" give "2024-7-1". endTime is cleared and
     * isWholeMonth is set to 1, which the server receives and the days label relies on.
     */
    public class MonthSelectListener implements View.OnClickListener {
        public WeakReference<TextView> yearTextRef;
        public WeakReference<CustomDialog> dialogRef;

        public MonthSelectListener(CustomDialog dialog, TextView yearText) {
            yearTextRef = new WeakReference<>(yearText);
            dialogRef = new WeakReference<CustomDialog>(dialog);
        }

        @Override
        public void onClick(View v) {

            // All three shared fields are set before requestSellData reads them, since it copies
            // them into the request map at call time.
            isWholeMonth = 1;
            endTime = "";
            startTime = yearTextRef.get().getText().toString()+"-"+v.getTag().toString()+"-1";

            // The dialog must close before the request. The dialog and the year field are held
            // weakly, so this relies on both still being alive while the dialog is showing.
            dialogRef.get().doDismiss();
            requestSellData();

        }
    }

    /**
     * Selects a calendar quarter. isWholeMonth is set to 0, and the start is the first day of the
     * quarter's first month. The end day of the last month comes from DateUtil.daysInMonth. For
     * year 2024 and tag "2", startTime is "2024-4-1" and endTime is "2024-6-" followed by what
     * DateUtil.daysInMonth(2024, 6) returns.
     */
    public class QuarterSelectListener implements View.OnClickListener {
        public WeakReference<TextView> yearTextRef;
        public WeakReference<CustomDialog> dialogRef;

        public QuarterSelectListener(CustomDialog dialog, TextView yearText) {
            yearTextRef = new WeakReference<>(yearText);
            dialogRef = new WeakReference<CustomDialog>(dialog);
        }

        @Override
        public void onClick(View v) {

            isWholeMonth = 0;
            // The year text is parsed as a number only for DateUtil.daysInMonth. The strings
            // themselves reuse the raw text, so both must agree.
            int setYear = Integer.valueOf(yearTextRef.get().getText().toString());
            //1,2,3月 第一季度  4,5,6月 第二季度 7,8,9月 第三季度 10,11,12月 第四季度
            if (v.getTag().toString().equals("1")) {
                startTime = yearTextRef.get().getText().toString()+"-1-1";
                endTime = yearTextRef.get().getText().toString()+"-3-"+DateUtil.daysInMonth(setYear, 3);
            }

            if (v.getTag().toString().equals("2")) {
                startTime = yearTextRef.get().getText().toString()+"-4-1";
                endTime = yearTextRef.get().getText().toString()+"-6-"+DateUtil.daysInMonth(setYear,6);
            }

            if (v.getTag().toString().equals("3")) {
                startTime = yearTextRef.get().getText().toString()+"-7-1";
                endTime = yearTextRef.get().getText().toString()+"-9-"+DateUtil.daysInMonth(setYear, 9);
            }

            if (v.getTag().toString().equals("4")) {
                startTime = yearTextRef.get().getText().toString()+"-10-1";
                endTime = yearTextRef.get().getText().toString()+"-12-"+DateUtil.daysInMonth(setYear, 12);
            }

            dialogRef.get().doDismiss();
            requestSellData();

        }
    }

    /**
     * Sends the statistics request only when the logged-in user id string from Application is
     * non-empty; otherwise nothing is sent and the views keep their values. The viewed user's id,
     * not the logged-in one, goes in "user_id", and is_admin is always 1.
     */
    public final void requestSellData() {
        String userIdString = Application.getInstance().getUserIdMd();
        if (userIdString.length() > 0) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("is_admin", 1);
            map.put("user_id", this.userId);
            map.put("start_time", startTime);
            map.put("end_time", endTime);
            map.put("is_whole_month", isWholeMonth);
            // The tag NetworkManager.code12 is what SellDataCallback checks before writing the
            // figures, so both must stay the same constant.
            requestNetworkOnly(NetworkManager.code12, "order_sell/sell_user", map, new SellDataCallback());
        }

    }

}
