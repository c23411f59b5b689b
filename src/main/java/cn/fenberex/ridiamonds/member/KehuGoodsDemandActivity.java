/*
 * Shows a member's goods-demand records in a paged list that can be filtered by deleted state, top
 * category and a month, quarter or custom date range, and lets each row be deleted, reactivated or
 * opened. Every server call goes through postNetwork with a DemandCallback, and the request code
 * CODE01 (list), CODE02 (delete) or CODE03 (activate) tells the callback how to treat the reply.
 * demandList is the adapter's data and pageInfo is the shared paging cursor. Each filter change
 * sets page 1, clears the list, notifies the adapter and then calls requestDemandList, in that
 * order, so old rows never mix with the new query.
 */
package cn.fenberex.ridiamonds.member;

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

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import json.JsonArray;
import json.JsonDataObject;

import com.chad.library.adapter.base.BaseQuickAdapter;

import logging.LogUtils;

import app.adapter.SelectableArrayAdapter;
import adapter.GoodsDemandAdapter;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import app.common.constant.AppConfig;

import databinding.ActivityKehuGoodsDemandBinding;

public class KehuGoodsDemandActivity extends MemberBaseActivity implements View.OnClickListener {
    /**
     * Rows backing the adapter; list replies are appended here, and any page-1 reply first empties
     * it.
     */
    public ArrayList<MyGoodsDemandModel> demandList = new ArrayList<>();
    public ActivityKehuGoodsDemandBinding binding;
    /**
     * Paging cursor shared by every list request; its page and page size are sent to the server,
     * and finishLoadMore uses the page size to judge whether another page may exist.
     */
    public PageInfo pageInfo = new PageInfo(10);
    /**
     * Sent as is_del; the title-bar bottom menu sets it to the tapped index, 0 or 1, since that
     * menu has two entries.
     */
    public int isDel = 0;
    /**
     * Sent as top_cate_id; setCateIdVoid switches it between the colorless and colored category
     * constants.
     */
    public int topCateId = AppConfig.COLORLESS_TOP_CATE_ID;

    public int minYear = 2016;
    public int currentYear = 2022;
    public int startMonth = 1;
    public int currentMonth = 12;
    public int endYear = 2022;
    public int endMonth = 12;
    /**
     * Range start sent as start_time, built without zero padding, for example "2023-4-1"; empty
     * means no range has been picked, and showMonthPicker then falls back to the current year.
     */
    public String startTime = "";
    public String endTime = "";
    public int userId = 0; //会员id
    /**
     * Sent as is_whole_month; when it is 1 the month listener empties endTime, so only start_time
     * carries the range.
     */
    public int wholeMonth = 1; //整月是1 季度和自定义时间是0

    /**
     * One instance is created per request; the what code passed back by the network layer decides
     * which branch of onSucceed runs.
     */
    public class DemandCallback implements OnResponseListener<String> {
        @Override
        public void onStart(int what) {
            // The wait dialog shown here is meant to be closed again in onFinish, which runs after
            // either onSucceed or onFailed.
            WaitDialog.show(KehuGoodsDemandActivity.this, "");
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Exception exception = response.getException();
            // Resets the refresh spinner and, for a list request, rolls the page back; only a
            // NetworkError also shows a message to the user.
            stopLoading(what);

            if (exception instanceof NetworkError) {// 网络不好
                TipDialog.show(KehuGoodsDemandActivity.this, KehuGoodsDemandActivity.this.getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }

        @Override
        public void onSucceed(int what, Response<String> response) {

            // The page-1 clear happens before the status checks below, so a failed first-page load
            // leaves the list empty rather than showing stale rows.
            if (what == MyNoHttpsAsync.CODE01) {//刷新
                if (pageInfo.getPage() == 1) {
                    demandList.clear();
                }
            }

            // A non-200 HTTP status is treated like a failure: spinner off and, for list requests,
            // the page step undone.
            if (response.responseCode() != 200) {
                stopLoading(what);
                return;
            }
            String result = response.get();
            if (result == null) {
                stopLoading(what);
                return;
            }
            try {
                // An empty body falls through with no UI change; the JSON code field below is the
                // server's own status, separate from the HTTP status.
                if (result.length() > 0) {
                    JsonDataObject data = new JsonDataObject(result);
                    int code = data.getInt("code");
                    String msg = data.getString("msg");
                    if (Application.debugMode)
                        System.out.println(result);
                    if (code == 200) {
                        if (what == MyNoHttpsAsync.CODE01) {

                            // Rows are read from data.data_list; each becomes a model appended to
                            // demandList, so later pages add to what is already shown.
                            JsonArray list = data.getJsonObject("data").getJsonArray("data_list");
                            if (list.length() > 0) {
                                for (int i = 0; i < list.length(); i++) {
                                    JsonDataObject demnfo = list.getJsonObject(i);
                                    MyGoodsDemandModel demandModel = new MyGoodsDemandModel();
                                    demandModel.setItemType(2);
                                    // English UI reads alias_name for the category label; every
                                    // other language reads cat_name.
                                    if (Application.getInstance().getLanguage().equals("en")) {
                                        demandModel.setCat_name(demnfo.getString("alias_name"));
                                    } else {
                                        demandModel.setCat_name(demnfo.getString("cat_name"));
                                    }
                                    demandModel.setHintInfo(demnfo.getString("hint_info"));
                                    demandModel.setHintColor(demnfo.getString("hint_color"));
                                    demandModel.setInfo(demnfo.getString("info"));
                                    demandModel.setId(demnfo.getInt("id"));
                                    demandModel.setIsDel(demnfo.getInt("is_del"));
                                    demandModel.setIsBusDel(demnfo.getInt("is_bus_del"));
                                    demandModel.setAddtime(demnfo.getString("create_time"));
                                    demandList.add(demandModel);
                                }
                                // A non-empty page lets finishLoadMore decide from the row count
                                // whether to keep load-more on; an empty page ends load-more.
                                finishLoadMore();
                            } else {
                                finishLoadMoreNoMore();
                            }

                            // The empty-state header appears only when page 1 returns no rows; any
                            // later page, empty or not, hides it.
                            if (pageInfo.getPage() == 1 && list.length() == 0) {
                                headView.setVisibility(View.VISIBLE);
                            } else {
                                headView.setVisibility(View.GONE);
                            }
                        }

                        // After a delete the server message is shown and the list is rebuilt from
                        // page 1, clearing and notifying first so removed rows disappear before
                        // the new page arrives.
                        if (what == MyNoHttpsAsync.CODE02) {//删除

                            ViewMessage("", msg);
                            pageInfo.setPage(1);
                            demandList.clear();
                            adapter.notifyDataSetChanged();
                            requestDemandList();
                        }

                        // Activation is handled the same way as deletion: message, then a full
                        // reload from page 1.
                        if (what == MyNoHttpsAsync.CODE03) {//激活

                            ViewMessage("", msg);
                            pageInfo.setPage(1);
                            demandList.clear();
                            adapter.notifyDataSetChanged();
                            requestDemandList();
                        }
                    } else {
                        // A server code other than 200 stops loading like a failure and shows the
                        // server's msg text.
                        stopLoading(what);
                        ViewMessage("", msg);
                    }

                }
            } catch (Exception ee) {
                // A parse error is only logged; the spinner and load-more state are left as they
                // were.
                if (Application.debugMode)
                    ee.printStackTrace();
                LogUtils.e(ee.getMessage());
            }
        }

        @Override
        public void onFinish(int what) {// 结束
            TipDialog.dismiss();
        }

        /**
         * Turns off the pull-to-refresh spinner for every request; only list requests also step
         * the page back and mark the load-more footer as failed.
         */
        private void stopLoading(int what) {
            binding.swipeRefreshLayout.setRefreshing(false);
            if (what == MyNoHttpsAsync.CODE01) {
                // Load-more advanced the page before asking, so a retry asks for the same page.
                pageInfo.previousPage();
                adapter.getLoadMoreModule().loadMoreFail();
            }
        }
    }

    /**
     * Posts the row id under CODE02; success triggers the message and page-1 reload in onSucceed.
     */
    public final void deleteDemand(int demca_id) {
        HashMap<String, Object> mapParams = new HashMap<>();
        mapParams.put("id", demca_id);
        postNetwork(MyNoHttpsAsync.CODE02, "goods_demand/del_kehu_deman", mapParams, new DemandCallback());
    }

    /**
     * Opens a dialog with a year stepper, twelve month cells, four quarter cells and a
     * custom-range entry; the year shown starts at the current year, or at the year of the active
     * startTime if one is set.
     */
    public void showMonthPicker() {
        CustomDialog.show(KehuGoodsDemandActivity.this, R.layout.nav_select_month_time, new CustomDialog.OnBindView() {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                final TextView yearText = v.findViewById(R.id.yearsText);
                Calendar calendar = Calendar.getInstance();
                // The current year is taken in the GMT+8 zone, so near New Year it can differ from
                // the device's local year.
                calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                int currentYear = calendar.get(Calendar.YEAR);
                if (startTime.isEmpty()) {
                    yearText.setText(String.valueOf(currentYear));
                } else {
                    // Takes the text before the first dash, for example "2021-7-1" gives "2021".
                    String year = startTime.split("-")[0];
                    if (year != null) {
                        yearText.setText(year);
                    }
                }
                LinearLayout closeBtn = v.findViewById(R.id.goneBagView);
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.doDismiss();
                    }
                });

                ImageView rightImage = v.findViewById(R.id.fanhui_right);
                rightImage.setOnClickListener(new View.OnClickListener() {
                    //增
                    @Override
                    public void onClick(View view) {

                        if (yearText != null) {
                            TextView monthText = yearText;
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                            int currentYear = calendar.get(Calendar.YEAR);
                            // Steps up only while the shown year is below the current GMT+8 year;
                            // with current year 2024 and text "2024" the tap does nothing.
                            if (!monthText.getText().toString().isEmpty() && Integer.valueOf(monthText.getText().toString()) < currentYear) {

                                monthText.setText(String.valueOf(Integer.valueOf(monthText.getText().toString()) + 1));
                            }
                        }
                    }
                });

                ImageView leftImage = v.findViewById(R.id.fanhui_left);

                leftImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (yearText != null) {
                            TextView monthText = yearText;
                            // Steps down only while the year is above 1997, so 1997 is the lowest
                            // year that can be reached.
                            if (yearText != null && !monthText.getText().toString().isEmpty() && Integer.valueOf(monthText.getText().toString()) > 1997) {
                                monthText.setText(String.valueOf(Integer.valueOf(monthText.getText().toString()) - 1));
                            }
                        }
                    }
                });

                // The custom range opens SelectDateTimeActivity; its result comes back through
                // onActivityResult under request code 20000.
                LinearLayout customRangeLayout = v.findViewById(R.id.customLinearLayout);
                customRangeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openDateTimeSelect();
                        dialog.doDismiss();
                    }
                });

                // All twelve month cells share MonthSelectListener, which reads the month number
                // from the tapped view's tag together with the year text.
                TextView month1 = v.findViewById(R.id.month1);
                month1.setOnClickListener(new MonthSelectListener(dialog, yearText));
                TextView month2 = v.findViewById(R.id.month2);
                month2.setOnClickListener(new MonthSelectListener(dialog, yearText));
                TextView month3 = v.findViewById(R.id.month3);
                month3.setOnClickListener(new MonthSelectListener(dialog, yearText));
                TextView month4 = v.findViewById(R.id.month4);
                month4.setOnClickListener(new MonthSelectListener(dialog, yearText));
                TextView month5 = v.findViewById(R.id.month5);
                month5.setOnClickListener(new MonthSelectListener(dialog, yearText));
                TextView month6 = v.findViewById(R.id.month6);
                month6.setOnClickListener(new MonthSelectListener(dialog, yearText));
                TextView month7 = v.findViewById(R.id.month7);
                month7.setOnClickListener(new MonthSelectListener(dialog, yearText));
                TextView month8 = v.findViewById(R.id.month8);
                month8.setOnClickListener(new MonthSelectListener(dialog, yearText));
                TextView month9 = v.findViewById(R.id.month9);
                month9.setOnClickListener(new MonthSelectListener(dialog, yearText));
                TextView month10 = v.findViewById(R.id.month10);
                month10.setOnClickListener(new MonthSelectListener(dialog, yearText));
                TextView month11 = v.findViewById(R.id.month11);
                month11.setOnClickListener(new MonthSelectListener(dialog, yearText));
                TextView month12 = v.findViewById(R.id.month12);
                month12.setOnClickListener(new MonthSelectListener(dialog, yearText));

                // The quarter cells use QuarterSelectListener, which expects tags "1" to "4".
                TextView quarter1 = v.findViewById(R.id.quarter1);
                quarter1.setOnClickListener(new QuarterSelectListener(dialog, yearText));
                TextView quarter2 = v.findViewById(R.id.quarter2);
                quarter2.setOnClickListener(new QuarterSelectListener(dialog, yearText));
                TextView quarter3 = v.findViewById(R.id.quarter3);
                quarter3.setOnClickListener(new QuarterSelectListener(dialog, yearText));
                TextView quarter4 = v.findViewById(R.id.quarter4);
                quarter4.setOnClickListener(new QuarterSelectListener(dialog, yearText));

            }
        });

    }

    /**
     * Applies a whole-month filter from the dialog's year text and the tapped cell's tag; the
     * dialog and year view are held weakly, so get() can return null once they are gone.
     */
    public class MonthSelectListener implements View.OnClickListener {

        public WeakReference<TextView> textView;
        public WeakReference<CustomDialog> dialog;

        public MonthSelectListener(CustomDialog dialog, TextView textView) {
            this.textView = new WeakReference<>(textView);
            this.dialog = new WeakReference<>(dialog);
        }

        @Override
        public void onClick(View view) {
            // A month pick sets wholeMonth 1 and empties endTime; with year "2023" and tag "4"
            // startTime becomes "2023-4-1".
            wholeMonth = 1;
            pageInfo.setPage(1);
            endTime = "";
            startTime = textView.get().getText().toString() + "-" + view.getTag().toString() + "-1";
            dialog.get().doDismiss();

            // Clears and notifies before requesting so the old range's rows vanish while page 1 of
            // the new range loads.
            demandList.clear();
            adapter.notifyDataSetChanged();
            requestDemandList();
        }
    }

    /**
     * Handles taps on the four quarter cells. The tag "1" to "4" picks the quarter. The end day
     * comes from DateUtil so that month lengths and leap years follow the chosen year.
     */
    public class QuarterSelectListener implements View.OnClickListener {

        public WeakReference<TextView> textView;
        public WeakReference<CustomDialog> dialog;

        public QuarterSelectListener(CustomDialog dialog, TextView textView) {
            this.textView = new WeakReference<>(textView);
            this.dialog = new WeakReference<>(dialog);
        }

        @Override
        public void onClick(View view) {

            // Quarters send both ends and wholeMonth 0; the year is parsed only to get the last
            // day of the quarter's final month.
            wholeMonth = 0;
            pageInfo.setPage(1);
            int selectYear = Integer.valueOf(textView.get().getText().toString());
            // Tag "1" with year "2024" gives startTime "2024-1-1" and endTime "2024-3-" followed
            // by March's day count for 2024; a tag outside "1" to "4" leaves both ends unchanged
            // but still reloads.
            if (view.getTag().toString().equals("1")) {
                startTime = textView.get().getText().toString() + "-1-1";
                endTime = textView.get().getText().toString() + "-3-" + DateUtil.daysInMonth(selectYear, 3);
            }

            if (view.getTag().toString().equals("2")) {
                startTime = textView.get().getText().toString() + "-4-1";
                endTime = textView.get().getText().toString() + "-6-" + DateUtil.daysInMonth(selectYear, 6);
            }

            if (view.getTag().toString().equals("3")) {
                startTime = textView.get().getText().toString() + "-7-1";
                endTime = textView.get().getText().toString() + "-9-" + DateUtil.daysInMonth(selectYear, 9);
            }

            if (view.getTag().toString().equals("4")) {
                startTime = textView.get().getText().toString() + "-10-1";
                endTime = textView.get().getText().toString() + "-12-" + DateUtil.daysInMonth(selectYear, 12);
            }
            dialog.get().doDismiss();

            demandList.clear();
            adapter.notifyDataSetChanged();
            requestDemandList();
        }
    }

    /**
     * Passes the current range so the picker can start from it; request code 20000 is the one
     * onActivityResult checks for this result.
     */
    public void openDateTimeSelect() {
        Intent intent = new Intent(KehuGoodsDemandActivity.this, SelectDateTimeActivity.class);
        intent.putExtra("start_time", this.startTime);
        intent.putExtra("end_time", this.endTime);
        startActivityForResult(intent, 20000);
    }

    /**
     * 上拉加载
     */
    public final void initLoadMore() {

        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                KehuGoodsDemandActivity.this.pageInfo.nextPage();
                KehuGoodsDemandActivity.this.reloadList();
            }
        });
        // Loading starts by itself when the list end is reached, but not while the first page is
        // too short to fill the screen.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    /**
     * 下拉刷新
     */
    public final void initRefresh() {

        binding.swipeRefreshLayout.setColorSchemeColors(Color.rgb(250, 200, 50));
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                KehuGoodsDemandActivity.this.resetAndReload();
            }
        });
    }

    /**
     * Posts the row id under CODE03; success shows the server message and reloads from page 1.
     */
    public final void activateDemand(int id) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", id);
        postNetwork(MyNoHttpsAsync.CODE03, "goods_demand/activation_kehu_deman", hashMap, new DemandCallback());
    }

    /**
     * 重新加载
     */
    public final void reloadList() {

        refreshList();
    }

    /**
     * 重新设置list
     */
    public final void resetAndReload() {

        adapter.getLoadMoreModule().setEnableLoadMore(false);
        this.pageInfo.setPage(1);
        demandList.clear();
        adapter.notifyDataSetChanged();
        requestDemandList();
    }

    /**
     * Sends every current filter with the page; the reply is handled under CODE01, which appends
     * rows and updates the load-more state.
     */
    public final void requestDemandList() {
        HashMap<String, Object> mapParams = new HashMap<>();
        mapParams.put("is_del", isDel);
        mapParams.put("u_id", userId);
        mapParams.put("top_cate_id", topCateId);
        mapParams.put("is_whole_month", this.wholeMonth);
        mapParams.put("start_time", this.startTime);
        mapParams.put("end_time", this.endTime);
        mapParams.put("page", this.pageInfo.getPage());
        mapParams.put("page_size", this.pageInfo.getPageSize());
        System.out.println(mapParams);
        postNetwork(MyNoHttpsAsync.CODE01, "goods_demand/kehu_index", mapParams, new DemandCallback());
    }

    public final void refreshList() {

        requestDemandList();
    }

    /**
     * Shows message in a light iOS-style dialog; the title is always the data_wenxintishi string,
     * and the title argument is not used.
     */
    public void ViewMessage(String title, String message) {
        MessageDialog.build(KehuGoodsDemandActivity.this).setStyle(DialogSettings.STYLE.STYLE_IOS).setTheme(DialogSettings.THEME.LIGHT).setTitleTextInfo(new TextInfo().setFontColor(R.color.black)).setMessageTextInfo(new TextInfo().setFontColor(R.color.black)).setTitle(getString(R.string.data_wenxintishi)).setMessage(message).setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                return false;
            }
        }).show();
    }

    public GoodsDemandAdapter adapter;
    public LinearLayout headView;

    /**
     * Inflates footer_text_view against the list's parent for layout params and adds its bodyBox
     * as a header, hidden until page 1 comes back empty; it calls adapter, so initAdapter must run
     * first.
     */
    public final void addHeadView() {

        LayoutInflater inflaterHead = this.getLayoutInflater();
        ViewGroup vgHead = (ViewGroup) binding.recyclerView.getParent();
        View vHead = inflaterHead.inflate(R.layout.footer_text_view, vgHead, false);
        headView = vHead.findViewById(R.id.bodyBox);
        headView.setVisibility(View.GONE);
        adapter.addHeaderView(headView);
    }

    /**
     * Binds demandList to the list and registers three child views per row: cancel asks to confirm
     * then deletes, jihuo asks to confirm then activates, order_view opens the detail screen for
     * the row id.
     */
    public final void initAdapter() {

        adapter = new GoodsDemandAdapter(KehuGoodsDemandActivity.this, demandList);
        adapter.setAnimationEnable(true);
        binding.recyclerView.setAdapter(adapter);
        adapter.addChildClickViewIds(R.id.jihuo);
        adapter.addChildClickViewIds(R.id.order_view);
        adapter.addChildClickViewIds(R.id.app_cancel);

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter item, @NonNull View view, int position) {
                if (view.getId() == R.id.app_cancel) {
                    MessageDialog.build(KehuGoodsDemandActivity.this).setStyle(DialogSettings.STYLE.STYLE_IOS).setTheme(DialogSettings.THEME.LIGHT).setTitleTextInfo(new TextInfo().setFontColor(R.color.black)).setMessageTextInfo(new TextInfo().setFontColor(R.color.black)).setTitle(getString(R.string.data_wenxintishi)).setMessage(getString(R.string.hullue_xuqiuma)).setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog dialog, View v) {

                                // The position captured at tap time is used when OK is pressed, so
                                // the id read is that of the row tapped.
                                deleteDemand(demandList.get(position).getId());

                            return false;
                        }
                    }).setCancelable(false).setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            return false;
                        }
                    }).setCancelable(false).show();
                }
                if (view.getId() == R.id.jihuo) {

                    MessageDialog.build(KehuGoodsDemandActivity.this).setStyle(DialogSettings.STYLE.STYLE_IOS).setTheme(DialogSettings.THEME.LIGHT).setTitleTextInfo(new TextInfo().setFontColor(R.color.black)).setMessageTextInfo(new TextInfo().setFontColor(R.color.black)).setTitle(getString(R.string.data_wenxintishi)).setMessage(getString(R.string.jh_hullue_xuqiuma)).setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog dialog, View v) {


                                activateDemand(demandList.get(position).getId());


                            return false;
                        }
                    }).setCancelable(false).setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            return false;
                        }
                    }).setCancelable(false).show();
                }
                if (view.getId() == R.id.order_view) {
                    Intent intent = new Intent(KehuGoodsDemandActivity.this, KehuGoodsDemandInfoActivity.class);
                    intent.putExtra("id", demandList.get(position).getId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Sets up the title bar, then the adapter, header, refresh and load-more in that order, since
     * the later steps use adapter, and finally requests page 1.
     */
    public void initView() {

        binding.titleBar.setRightButtonIcon1(R.drawable.qiehuaiico);
        binding.titleBar.setRightButtonIcon(R.drawable.rili_sh);
        binding.titleBar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonthPicker();
            }
        });
        binding.titleBar.setRightButtonOnClickLinster1(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final ArrayList<CharSequence> menuItems = new ArrayList<>();

                // The two entries map to index 0 and 1, which become isDel; the tapped text also
                // becomes the left title.
                String[] ar = {getString(R.string.kehu_xuqiu_title), getString(R.string.lishijilu)};
                for (int i = 0; i < 2; i++) {
                    menuItems.add(ar[i]);
                }

                SelectableArrayAdapter myBottomMenuAdapter = new SelectableArrayAdapter(KehuGoodsDemandActivity.this, R.layout.item_my_bottom_menu, menuItems, -1);

                BaseDialog.reset();
                // The menu is given an empty list, and its rows come from the custom adapter set
                // on it.
                BottomMenu.show(KehuGoodsDemandActivity.this, new ArrayList<CharSequence>(), new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        isDel = index;
                        binding.titleBar.setLeftTitle(text);
                        pageInfo.setPage(1);
                        demandList.clear();
                        adapter.notifyDataSetChanged();
                        requestDemandList();
                    }
                }).setCustomAdapter(myBottomMenuAdapter).setShowCancelButton(true).setMenuTextInfo(new TextInfo().setFontColor(R.color.black).setFontSize(13)).setCancelButtonText(getString(R.string.app_cancel)).setCancelable(false).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog dialog, View v) {
                        return false;
                    }
                });

            }
        });
        binding.titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(KehuGoodsDemandActivity.this));
        initAdapter();
        addHeadView();
        initRefresh();
        initLoadMore();
        pageInfo.setPage(1);
        requestDemandList();

    }

    /**
     * Used when a page comes back empty: spinner off and the footer shows no more data.
     */
    public final void finishLoadMoreNoMore() {
        binding.swipeRefreshLayout.setRefreshing(false);
        adapter.getLoadMoreModule().loadMoreEnd();
    }

    /**
     * A row count that is a multiple of the page size may mean more pages; with page size 10, 20
     * rows keep load-more on and 23 end it, while exactly 20 in total triggers one more request
     * that comes back empty and ends via finishLoadMoreNoMore.
     */
    public final void finishLoadMore() {
        binding.swipeRefreshLayout.setRefreshing(false);
        if (demandList.size() % pageInfo.getPageSize() == 0) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MyGoodsDemandAddActivity.REQUEST_CODE) {
            if (data != null && data.getIntExtra("status", 0) == 1) {
                demandList.clear();
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                binding.swipeRefreshLayout.setRefreshing(false);
                adapter.notifyDataSetChanged();
                pageInfo.setPage(1);
                requestDemandList();
            }

        }

        if (requestCode == 20000) {
            if (data != null && data.getExtras() != null) {
                // The picker's two strings replace the range as returned, and the list restarts at
                // page 1.
                this.startTime = data.getStringExtra("start_time");
                this.endTime = data.getStringExtra("end_time");
                this.wholeMonth = 0;
                pageInfo.setPage(1);
                demandList.clear();
                adapter.notifyDataSetChanged();
                requestDemandList();
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.statusTypeButA:
                Intent intentA = new Intent(KehuGoodsDemandActivity.this, MyGoodsDemandAddActivity.class);
                intentA.putExtra("top_cate_id", AppConfig.COLORLESS_TOP_CATE_ID);
                startActivityForResult(intentA, MyGoodsDemandAddActivity.REQUEST_CODE);

                break;
            case R.id.statusTypeButB:
                Intent intentB = new Intent(KehuGoodsDemandActivity.this, MyGoodsDemandAddActivity.class);
                intentB.putExtra("top_cate_id", AppConfig.COLORED_TOP_CATE_ID);
                startActivityForResult(intentB, MyGoodsDemandAddActivity.REQUEST_CODE);
                break;

        }

    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityKehuGoodsDemandBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarHelper.setLightStatusBar(this);
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM");

        currentYear = Integer.valueOf(yearFormat.format(date));
        endYear = currentYear;

        currentMonth = Integer.valueOf(monthFormat.format(date));
        endMonth = currentMonth;

        Intent intent = this.getIntent();
        if (intent.getExtras() != null) {
            userId = intent.getExtras().getInt("id", 0);
        }

        initView();

    }

    /**
     * Tag "0" selects the colorless category and any other tag the colored one; the chosen tab
     * gets the underline, the other is restyled, and the list reloads from page 1.
     */
    public void setCateIdVoid(View view) {
        if (view.getTag().equals("0")) {
            topCateId = AppConfig.COLORLESS_TOP_CATE_ID;
            binding.statusTypeButA.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            binding.statusTypeButB.setTextColor(0xff666666);
            binding.statusTypeButB.setBackgroundResource(0);
            binding.statusTypeButB.setBackgroundColor(0xfff4f3f9);

        } else {
            topCateId = AppConfig.COLORED_TOP_CATE_ID;
            binding.statusTypeButB.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            binding.statusTypeButA.setTextColor(0xff666666);
            binding.statusTypeButA.setBackgroundResource(0);
            binding.statusTypeButA.setBackgroundColor(0xfff4f3f9);
        }
        pageInfo.setPage(1);
        demandList.clear();
        adapter.notifyDataSetChanged();
        requestDemandList();
    }
}
