/*
 * Shows the member's order bills that can be invoiced in a paged list, lets the user tick bills
 * one at a time or all at once, and passes the chosen bill ids, count and total to
 * OrderUserInvoiceFormAddActivity. onCreate first sets the month picker's upper bound to the
 * current year and month, then initView wires the toolbar, buttons, adapter, swipe refresh and
 * load-more before asking for the first page. Every fetch goes through requestInvoiceList, which
 * posts the paging counter and startTime, and OrderInvoiceListCallback appends the parsed rows to
 * items, the same list the adapter shows. The paging counter is shared state: it is reset before a
 * fresh list, advanced in onDataLoaded after each successful load, and read by the callback to
 * decide whether old rows are cleared.
 */
package cn.fenberex.ridiamonds.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MemberBaseActivity;
import cn.fenberex.ridiamonds.View.MyCustomToolbar;
import cn.fenberex.ridiamonds.member.LoginActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;

import app.util.Counter;
import app.util.DecimalUtils;
import app.util.StatusBarHelper;
import app.adapter.InvoiceFormAdapter;
import app.common.model.ItemInfo;
import app.api.NetworkManager;
import app.log.RemoteLog;
import cn.qqtheme.framework.picker.DatePicker;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderUserInvoiceFormActivity extends MemberBaseActivity implements View.OnClickListener {

    private MyCustomToolbar toolbar;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private InvoiceFormAdapter adapter;

    /**
     * Backing list handed to InvoiceFormAdapter at construction, so every add, clear or selection
     * change here must be followed by an adapter notify call to appear on screen.
     */
    private ArrayList<ItemInfo> items = new ArrayList<>();

    private String rateName;
    /**
     * Prefixed to the summary total and the "dataPrice" extra; it keeps this initial value until a
     * successful response overwrites it from data.rate_symbol.
     */
    private String rateSymbol = "$";

    private Button dateButton;
    private Button nextButton;

    private TextView allNumText;
    private TextView allPriceText;
    private boolean allSelected = false;
    private ImageView allRadioImage;

    /**
     * Placeholder defaults; onCreate replaces both with the current year and month before initView
     * runs, so the picker opens on the present month.
     */
    private int selectedYear = 2020;
    private int selectedMonth = 12;

    private String startTime = "";

    /**
     * Bounds passed to the DatePicker: the start is fixed here, while maxYear and maxMonth are
     * overwritten in onCreate so no month after the current one can be picked.
     */
    private int minYear = 2016;
    private int maxYear = 2020;
    private int minMonth = 1;
    private int maxMonth = 12;

    /**
     * Page cursor whose getMax() is sent as page_size and getCount() as page; the callback clears
     * items only when getCount() is 1.
     */
    private Counter paging = new Counter();


    /**
     * Any exception thrown between the first findViewById inside the try and the first request is
     * printed and the remaining setup steps are skipped.
     */
    public void initView() {

        toolbar = (MyCustomToolbar) findViewById(R.id.toolbar_normal);
        toolbar.setColor(Color.WHITE);
        toolbar.setRightButtonText(getString(R.string.my_invoice_history));
        toolbar.setRightButtonIcon(R.drawable.fapiao_history);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OrderUserInvoiceFormActivity.this, OrderUserInvoiceHistoryActivity.class);
                startActivity(intent);
            }
        });

        toolbar.setRightButtonOnClickLinster1(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OrderUserInvoiceFormActivity.this, OrderUserInvoiceHistoryActivity.class);
                startActivity(intent);
            }
        });

        dateButton = (Button) findViewById(R.id.dateBut);
        dateButton.setOnClickListener(this);

        nextButton = (Button) findViewById(R.id.nextBut);
        nextButton.setOnClickListener(this);

        allNumText = (TextView) findViewById(R.id.allNum);
        allPriceText = (TextView) findViewById(R.id.allPrice);

        allRadioImage = (ImageView) findViewById(R.id.allRadioImg);
        allRadioImage.setOnClickListener(this);

        try {
            refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            // The adapter must exist before setupLoadMoreListener, which reaches it through
            // getLoadMoreModule(), and all listeners are attached before the first request so its
            // response can drive them.
            setupAdapter();
            setupExtras();
            setupRefreshListener();
            setupLoadMoreListener();

            paging.reset();
            requestInvoiceList();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setupRefreshListener() {

        refreshLayout.setColorSchemeColors(Color.rgb(250, 200, 50));

        SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        };

        refreshLayout.setOnRefreshListener(listener);
    }

    private void setupLoadMoreListener() {

        OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        };

        // Auto load-more together with loading even when the page is not full means the footer can
        // request the next page as soon as it becomes visible; onDataLoaded and endLoadMore decide
        // when that stops.
        adapter.getLoadMoreModule().setOnLoadMoreListener(loadMoreListener);
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
    }

    private void setupExtras() {

    }

    private void setupAdapter() {

        adapter = new InvoiceFormAdapter(this, items);
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);


        OnItemClickListener itemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int i) {
            }
        };
        adapter.setOnItemClickListener(itemClickListener);

        // Only views registered here reach the child click listener; the radio toggle flips one
        // item's flag, redraws just that row and recomputes the totals.
        adapter.addChildClickViewIds(R.id.radio);
        OnItemChildClickListener itemChildListener = new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int i) {
                if (view.getId() == R.id.radio) {
                    if (items.get(i).isSelected()) items.get(i).setSelected(false);
                    else items.get(i).setSelected(true);
                    refreshItem(i);
                    updateSummary();
                }
            }
        };
        adapter.setOnItemChildClickListener(itemChildListener);
    }

    /**
     * Runs on swipe-to-refresh: the list and totals are emptied first, and load-more stays
     * disabled until onDataLoaded enables it again after a full page arrives.
     */
    private void reloadData() {
        items.clear();
        adapter.notifyDataSetChanged();
        updateSummary();
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        paging.reset();
        requestInvoiceList();
    }

    private void loadFirstPage() {
        requestInvoiceList();
    }

    /**
     * Both paths just send requestInvoiceList with whatever page the counter currently holds; the
     * counter itself moves forward in onDataLoaded, not here.
     */
    private void loadNextPage() {
        loadFirstPage();
    }

    /**
     * Counts the selected items and sums their prices; with an empty list both totals show zero,
     * for example two selected items priced 10.5 and 4.25 show 2 and the symbol followed by 14.75.
     */
    private void updateSummary() {

        int selectedNum = 0;
        double selectedAmount = 0;

        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isSelected()) {
                    selectedNum++;
                    selectedAmount += items.get(i).getPrice();
                }
            }
        }

        allNumText.setText(String.valueOf(selectedNum));
        allPriceText.setText(rateSymbol + " " + DecimalUtils.formatTwoDecimals(selectedAmount));
    }

    private void endLoadMore() {
        adapter.getLoadMoreModule().loadMoreEnd();
    }

    /**
     * Called only after a successful page has been appended; it stops the refresh spinner and
     * chooses the load-more state from the total row count.
     */
    private void onDataLoaded() {
        refreshLayout.setRefreshing(false);

        // A list that fills whole pages may still have more to load
        if (items.size() % paging.getMax() == 0) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }

        // The counter advances after every load, so the next requestInvoiceList() asks for the
        // following page.
        paging.increment();
        adapter.notifyDataSetChanged();
    }

    private void refreshItem(int index) {
        adapter.notifyItemChanged(index);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_user_invoice_form);
        StatusBarHelper.setLightStatusBar(this);
        // The year and month are read from the device clock in its default time zone, and each is
        // parsed from its own formatted string.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM");
        maxYear = Integer.valueOf(sdf.format(date));
        selectedYear = maxYear;
        maxMonth = Integer.valueOf(sdf2.format(date));
        selectedMonth = maxMonth;
        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dateBut:
                // The month picker is bounded to minYear/minMonth through maxYear/maxMonth and
                // opens on the last chosen month.
                DatePicker picker = new DatePicker(this, 1);
                picker.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                picker.setWidth((int) (picker.getScreenWidthPixels() * 0.96));
                picker.setRangeStart(minYear, minMonth);
                picker.setRangeEnd(maxYear, maxMonth);
                picker.setSelectedItem(selectedYear, selectedMonth);

                picker.setTextColor(0xFFFAC619);
                picker.setTopLineColor(0xFFFAC619);
                picker.setDividerColor(0xFFFAC619);

                picker.setLabel(getString(R.string.years_title), getString(R.string.month_title), getString(R.string.month_title));

                picker.setLabelTextColor(0xFFFAC619);
                picker.setCancelText(R.string.app_cancel);
                picker.setCancelTextColor(0xFFFAC619);
                picker.setSubmitText(R.string.app_ok);
                picker.setSubmitTextColor(0xFFFAC619);

                picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
                    @Override
                    public void onDatePicked(String selectedYearValue, String selectedMonthValue) {
                        // An empty picker string becomes 0 instead of reaching Integer.valueOf;
                        // startTime is then built as year, month and day 1 joined with hyphens,
                        // with the month not zero-padded.
                        selectedYear = selectedYearValue.isEmpty() ? 0 : Integer.valueOf(selectedYearValue);
                        selectedMonth = selectedMonthValue.isEmpty() ? 0 : Integer.valueOf(selectedMonthValue);
                        startTime = selectedYear + "-" + selectedMonth + "-" + 1;
                        // A new month restarts the list: the counter is reset and items emptied
                        // before the request, and the totals are recomputed at once so they read
                        // zero while the page loads.
                        paging.reset();
                        items.clear();
                        adapter.notifyDataSetChanged();
                        requestInvoiceList();
                        updateSummary();
                    }
                });

                picker.show();
                break;
            case R.id.allRadioImg:
                // Does nothing on an empty list; otherwise the header flag and icon flip and every
                // loaded item takes the same selected state.
                if (items.size() > 0) {
                    if (allSelected) {
                        allSelected = false;
                        allRadioImage.setImageResource(R.drawable.danxuan);
                    } else {
                        allSelected = true;
                        allRadioImage.setImageResource(R.drawable.danxuan_s);
                    }
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).setSelected(allSelected);
                    }
                    adapter.notifyDataSetChanged();
                    updateSummary();
                }
                break;
            case R.id.nextBut:
                // Collects the id, count and summed price of each selected item; with nothing
                // selected a prompt is shown instead of opening the next screen.
                ArrayList<Integer> billIds = new ArrayList<>();
                double price = 0;
                int selectedNum = 0;
                if (items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).isSelected()) {
                            billIds.add(items.get(i).getBillId());
                            selectedNum++;
                            price += items.get(i).getPrice();
                        }
                    }
                }

                if (billIds.size() == 0) {
                    showMessageDialog("", getString(R.string.select_is_invoice_data));
                } else {
                    Intent intent = new Intent(OrderUserInvoiceFormActivity.this, OrderUserInvoiceFormAddActivity.class);
                    intent.putExtra("bill_ids", billIds);
                    intent.putExtra("num", selectedNum);
                    // "dataPrice" is display text built from String.valueOf(price), while "price"
                    // carries the same total as a double.
                    intent.putExtra("dataPrice", rateSymbol + " " + String.valueOf(price));
                    intent.putExtra("price", price);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Page size, page number and the month start are the only filters sent; the response is routed
     * by the code12 request id that the callback checks.
     */
    private void requestInvoiceList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_size", paging.getMax());
        params.put("page", paging.getCount());
        params.put("start_time", startTime);

        postNetwork(NetworkManager.code12, "order_invoice/index", params, new OrderInvoiceListCallback());
    }


    private class OrderInvoiceListCallback implements OnResponseListener<String> {

        @Override
        public void onStart(int what) {

        }

        @Override
        public void onFinish(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Only HTTP 200 is parsed; any other status is handled as a failed request.
            if (response.responseCode() == 200) {
                String rbody = response.get();
                try {
                    // A null or empty body shows the connection-error dialog without touching the
                    // list.
                    if (rbody != null && rbody.length() > 0) {
                        JSONObject dd = new JSONObject(rbody);
                        int opcode = dd.getInt("code");
                        String errMsg = dd.getString("msg");

                        if (Application.debugLog) {
                            System.out.println(rbody);
                        }

                        // The body's own code field decides the outcome: 200 parses the page, 9999
                        // logs the member out, any other value shows the server's msg text.
                        if (opcode == 200) {

                            if (what == NetworkManager.code12) {
                                // Only the first page replaces existing rows; later pages are
                                // appended after the rows already shown.
                                if (paging.getCount() == 1) {
                                    items.clear();
                                }

                                JSONObject data = dd.getJSONObject("data");
                                JSONArray datalist = data.getJSONArray("datalist");

                                // The rate name and symbol come from the data object, not from
                                // each row, so every item of a page gets the same currency and the
                                // summary symbol follows the latest response.
                                rateName = data.getString("rate_name");
                                rateSymbol = data.getString("rate_symbol");

                                if (datalist.length() > 0) {
                                    for (int i = 0; i < datalist.length(); i++) {
                                        ItemInfo item = new ItemInfo();

                                        item.setAddTime(datalist.getJSONObject(i).getString("add_time"));
                                        item.setRateName(data.getString("rate_name"));
                                        item.setCurrency(data.getString("rate_symbol"));
                                        // Prices are read as strings and rounded to two decimals
                                        // before being stored, so summed totals work on rounded
                                        // values.
                                        item.setPrice(DecimalUtils.roundToTwoDecimalsFromString(datalist.getJSONObject(i).getString("price")));
                                        item.setGoodsInfo(datalist.getJSONObject(i).getString("goodsinfo"));
                                        // bill_id is stored through setBillId and read back by
                                        // getBillId() when the "next" button collects bill_ids, so
                                        // the two must stay paired.
                                        item.setBillId(datalist.getJSONObject(i).getInt("bill_id"));
                                        item.setOrderId(datalist.getJSONObject(i).getInt("order_id"));
                                        items.add(item);
                                    }
                                }

                                // onDataLoaded must run before the length check below: it may
                                // enable load-more, and a short page then ends it again.
                                onDataLoaded();

                                if (datalist.length() != paging.getMax()) {
                                    endLoadMore();
                                }
                            }
                        } else if (opcode == 9999) {
                            // The session is dropped, the login screen opened and this screen
                            // closed, so no list update follows.
                            Application.getInstance().logout();

                            Intent mIntent = new Intent(OrderUserInvoiceFormActivity.this, LoginActivity.class);
                            startActivity(mIntent);
                            finish();
                        } else {
                            showMessageDialog(getString(R.string.data_wenxintishi), errMsg);
                        }
                    } else {
                        showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.web_connection_error));
                    }
                } catch (Exception ee) {
                    // Parsing failures are printed only when debug logging is on but are always
                    // sent to RemoteLog; no dialog is shown in that case.
                    if (Application.debugLog) ee.printStackTrace();
                    RemoteLog.sendError(ee.getMessage());
                }
            } else {
                onFailed(what, response);
            }
        }

        /**
         * Handles both transport failures and non-200 responses passed on from onSucceed: the
         * spinner stops, load-more is marked failed and a connection-error dialog appears.
         */
        @Override
        public void onFailed(int what, Response<String> response) {
            boolean isServerError = response.getException() instanceof NetworkError;
            refreshLayout.setRefreshing(false);
            adapter.getLoadMoreModule().loadMoreFail();
            showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.web_connection_error));
        }
    }

    /**
     * Both buttons only return false and take no other action, so the dialog simply informs; the
     * title always comes from R.string.data_wenxintishi regardless of the title argument.
     */
    private void showMessageDialog(String title, String msg) {
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(msg)
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                }).setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                return false;
            }
        }).show();
    }
}
