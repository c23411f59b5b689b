/*
 * Shows a paged list of sales log entries for a start time taken from the launching intent,
 * fetched from the "statisticalbill/bill_log_list" endpoint. onCreate calls initView, which wires
 * the adapter and the pull-to-refresh and load-more listeners. Both listeners end in requestPage,
 * and its response goes to StatisticLogCallback, which turns each JSON row into a map in logItems,
 * the list shared with the SimpleAdapter. The page field is shared state: the gestures set or
 * advance it, requestPage sends it, and onSucceed clears the list when it equals 1. Tapping a row
 * opens that bill's detail screen.
 */
package cn.fenberex.ridiamonds.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.LoadMoreListView;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.order.OrderSingleView;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.api.NetworkManager;
import app.log.RemoteLog;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserStatisticLogActivity extends UserBaseActivity implements View.OnClickListener {
    public LoadMoreListView listView;

    /**
     * Backing list of the SimpleAdapter. Every key written in onSucceed matches a "from" key in
     * initView except bill_id, which only the item click handler reads.
     */
    public ArrayList<HashMap<String,Object>> logItems;
    public SimpleAdapter adapter;
    public LinearLayout emptyView;
    /**
     * Sent as start_time with each page request; onCreate replaces it with the intent extra before
     * any request is made.
     */
    public String startTime = "";

    public final void initView(){
        emptyView = findViewById(R.id.tishidatanull);
        listView = findViewById(R.id.DatalistView);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        logItems = new ArrayList<>();
        try {
            // The two empty keys map to costPriceRow and lirunRow. No row map holds an empty key,
            // so those views get null data and appear here only so the binder below is called for
            // them.
            adapter = new SimpleAdapter(UserStatisticLogActivity.this, logItems, R.layout.item_user_statistic_log,
                    new String[]{"companyText", "zongpriceText", "keyuanText", "chengbenText", "lirunText", "timeText","","","commissionPriceText"},
                    new int[]{R.id.companyText, R.id.zongpriceText, R.id.keyuanText, R.id.chengbenText, R.id.lirunText, R.id.timeText, R.id.costPriceRow, R.id.lirunRow, R.id.commissionPriceText});
            adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                @Override
                public boolean setViewValue(View view, Object data,
                                            String textRepresentation) {
                    // Returning true for the LinearLayout rows is required, because SimpleAdapter
                    // throws an IllegalStateException when the binder returns false for a view
                    // that is not a TextView, ImageView or Checkable. Each row's visibility
                    // follows the show_cost_price user action, checked again on every bind.
                    if (view instanceof LinearLayout) {
                        LinearLayout imageView = (LinearLayout) view;
                        if (imageView.getId() == R.id.costPriceRow) {
                            if (Application.getInstance().hasUserAction("show_cost_price")) {
                                imageView.setVisibility(View.VISIBLE);
                            } else {
                                imageView.setVisibility(View.GONE);
                            }
                        }
                        if (imageView.getId() == R.id.lirunRow) {
                            if (Application.getInstance().hasUserAction("show_cost_price")) {
                                imageView.setVisibility(View.VISIBLE);
                            } else {
                                imageView.setVisibility(View.GONE);
                            }
                        }
                        return true;
                    } else if (view instanceof ImageView && data instanceof String) {
                        ImageView imageView = (ImageView) view;
                        imageView.getId();
                        return true;
                    }
                    // False lets SimpleAdapter fall back to its default binding, which sets the
                    // text of the TextView fields.
                    return false;
                }
            });
            listView.setAdapter(adapter);
            listView.setLoadMore(true);
            listView.setLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    refreshing = false;
                    try {
                        // First load: nothing has been loaded on page 1 yet, so page 1 is
                        // requested at once with no delay.
                        if (page == 1 && logItems.size() == 0) {
                            requestPage(1);
                        } else {
                            // A full page has 10 or more rows. Fewer means the server has run out,
                            // so load-more is turned off instead of asking again; for example,
                            // after page 1 returns 7 rows, logItems holds 7 and the list stops
                            // offering more.
                            if (logItems.size() >= 10) {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // page advances only inside the delayed run, three seconds
                                        // after the gesture, and requestPage reads this field.
                                        page = page + 1;
                                        requestPage(page);
                                    }
                                }, 3000);
                            } else {
                                listView.setLoadMore(false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }
            });
            listView.setOnRefreshListener(new LoadMoreListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh waits three seconds, then restarts from page 1. onSucceed
                    // sees page 1 and clears logItems before adding the new rows.
                    refreshing = true;
                    //下拉刷新 请求刷新数据
                    Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            requestPage(page);
                        }
                    }, 3000);
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        if (logItems.size() > 0) {
                            // Position is shifted by one, so list position 0 is treated as not
                            // being a data row, and position 1 reads logItems index 0. bill_id was
                            // stored as a string and is parsed to an int here; a parse failure is
                            // caught and only printed.
                            HashMap<String, Object> map = logItems.get(position - 1);
                            //打开 订单数据详情
                            openBillDetail(Integer.valueOf(map.get("bill_id").toString()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the bill detail screen for a result, with request code 1.
     */
    public void openBillDetail(int id){
        Intent intent = new Intent(this, OrderSingleView.class);
        intent.putExtra("bill_id", id);
        startActivityForResult(intent, 1);
    }

    /**
     * Current page number, starting at 1, shared by both gesture listeners, requestPage and
     * onSucceed.
     */
    public int page = 1;
    /**
     * Set to true by pull-to-refresh and false by load-more; null until the first of those
     * gestures.
     */
    public Boolean refreshing;
    /**
     * Both buttons return false, which in this dialog library lets the dialog close after the tap.
     */
    public final void showMessageDialog(String title, String message) {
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
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_statistic_log);
        StatusBarHelper.setLightStatusBar(this);
        setTitle(getString(R.string.xiaoshou_jilu_log));
        // Precondition: the launching intent must carry extras. getExtras() returns null
        // otherwise, and this line throws before initView runs.
        startTime = getIntent().getExtras().getString("start_time");
        initView();
    }

    @Override
    public void onDestroy() {
        // Stops the list's countdown before the activity is torn down.
        listView.cancelCountDown();
        super.onDestroy();
    }

    public final void requestPage(int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("start_time", startTime);
        // The value sent is the page field, not the argument. Every caller sets the field to the
        // wanted page before calling, so the two match.
        params.put("page", this.page);
        // code12 tags this request so that onSucceed can recognise its response.
        requestNetworkOnly(NetworkManager.code12, "statisticalbill/bill_log_list", params, new StatisticLogCallback());
    }

    public class StatisticLogCallback implements OnResponseListener<String> {

        @Override
        public void onStart(int requestCode) {
            // Shows a wait dialog while the request is in flight; onFinish pairs with it through
            // TipDialog.dismiss.
            WaitDialog.show(UserStatisticLogActivity.this, "");
        }

        @Override
        public void onFinish(int requestCode) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int requestCode, Response<String> response) {
            if (requestCode == NetworkManager.code12) {
                // On page 1 the old rows are dropped and the header reset before the body is
                // checked. A page-1 response that then fails leaves the list empty.
                if (page == 1) {
                    listView.resetHeader();
                    logItems.clear();
                    adapter.notifyDataSetChanged();
                }
            }
            // Any other HTTP status is ignored: no rows are added, no dialog is shown and the
            // empty view is left unchanged.
            if (response.responseCode() == 200) {
                String res = response.get();
                try {
                    if (res != null && res.length() > 0) {
                        JSONObject json = new JSONObject(res);
                        int code = json.getInt("code");
                        String msg = json.getString("msg");
                        if(Application.debugLog){
                            System.out.println(res);
                        }
                        // The body carries its own code: 200 means data, 9999 means the session is
                        // no longer valid, and anything else shows msg.
                        if (code == 200) {
                            if (requestCode == NetworkManager.code12) {
                                JSONArray array = json.getJSONObject("data").getJSONArray("data_list");
                                if (array.length() > 0) {
                                    // Rows are appended from the last JSON entry to the first, so
                                    // each page appears in reverse of the server's order. Entries
                                    // A, B, C are added as C, B, A after any rows already loaded.
                                    for (int i = array.length() - 1; i >= 0; i--) {
                                        JSONObject obj = array.getJSONObject(i);
                                        HashMap<String, Object> dayMap = new HashMap<>();
                                        String rate_symbol = obj.getString("rate_symbol");
                                        dayMap.put("companyText", obj.getString("company_name"));
                                        // Each amount is prefixed with the row's rate_symbol and a
                                        // space, so symbol "$" and price "12.50" give "$ 12.50".
                                        dayMap.put("zongpriceText", rate_symbol + " " + obj.getString("price"));
                                        dayMap.put("commissionPriceText", rate_symbol+" "+obj.getString("commission_price"));
                                        dayMap.put("bill_id", obj.getString("bill_id"));
                                        dayMap.put("keyuanText", obj.getString("suppliers_name"));
                                        dayMap.put("chengbenText", rate_symbol + " " + obj.getString("ct_shop_price"));
                                        dayMap.put("lirunText", rate_symbol + " " + obj.getString("profits_price"));
                                        dayMap.put("timeText", obj.getString("add_time"));
                                        logItems.add(dayMap);
                                    }
                                    adapter.notifyDataSetChanged();
                                    // Ten or more rows means another page may exist, so the list
                                    // is reset to allow load-more again. The reset is posted so it
                                    // runs after the adapter change; nine or fewer rows turn
                                    // load-more off.
                                    if (array.length() > 9) {
                                        listView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listView.reset();
                                            }
                                        });
                                    } else {
                                        listView.setLoadMore(false);
                                    }
                                } else {
                                    listView.setLoadMore(false);
                                }
                                if (logItems.size() > 0) {
                                    emptyView.setVisibility(View.GONE);
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (code == 9999) {
                            // Logs out, shows msg, then opens LoginActivity and finishes this
                            // screen.
                            Application.getInstance().logout();
                            emptyView.setVisibility(View.VISIBLE);
                            showMessageDialog(getString(R.string.data_wenxintishi), msg);
                            Intent intent = new Intent(UserStatisticLogActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            showMessageDialog(getString(R.string.data_wenxintishi), msg);
                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.web_connection_error));
                    }
                } catch (Exception e) {
                    // Parse errors such as a missing key or malformed JSON are reported through
                    // RemoteLog and leave the list and empty view as they are.
                    if (Application.debugLog) e.printStackTrace();
                    RemoteLog.sendError(e.getMessage());
                }
            }
        }

        @Override
        public void onFailed(int requestCode, Response<String> response) {
            // Only failures of type NetworkError show the connection error tip.
            if (response.getException() instanceof NetworkError) {
                // Shows the connection error text for one second.
                TipDialog.show(UserStatisticLogActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }
}
