/*
 * Shows a paged list of trading log entries for the user and address passed in the launching
 * intent. Three tabs each select an audit state, and the same tab labels also show the totals the
 * server returns. Every load goes through LogLoadTask: it posts the audit state, the two ids and
 * the page number held in pageHelper, then in onPostExecute clears or extends logList, fills in
 * the totals and refreshes the adapter. Pull-to-refresh, a tab switch and a result code of 3 from
 * a started screen all restart from the first page, and scrolling to the end asks for the next
 * one. Tapping a row that has a bill id opens its detail screen.
 */
package cn.fenberex.ridiamonds.trading;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.order.OrderSingleView;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;

import app.adapter.TradingLogAdapter;
import app.api.ApiRequester;
import app.common.model.TradingLogItem;
import app.util.Counter;
import app.util.StatusBarHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户交易记录
 */

public class ToUserTradingLogActivity extends UserBaseActivity implements View.OnClickListener {

    //标题
    public MyToolbar toolbar;

    /**
     * The three tab labels. get_shenhe_id highlights the selected one, and onPostExecute
     * overwrites their text with the count, amount and points totals.
     */
    public TextView tradeCountText;
    public TextView tradeAmountText;
    public TextView pointsText;

    //列表控件
    public RecyclerView listView;
    //空白提示
    public RelativeLayout emptyView;

    //下拉刷新控件
    public SwipeRefreshLayout refreshLayout;

    /**
     * Built over logList in setupAdapter. Rows are appended to logList and then shown by calling
     * notifyDataSetChanged.
     */
    public TradingLogAdapter adapter;

    /**
     * page is 1 for a first-page load and grows with each load-more. It decides whether
     * onPostExecute clears the list. The page actually requested comes from pageHelper.
     */
    public int page=1;

    private HashMap<String,String> selected=new HashMap<String,String>();

    //审核状态
    public int auditType=0;

    /**
     * Read from the user_id extra in onCreate and sent with every request; it is 0 when the extra
     * is absent.
     */
    public int userId=0;

    /**
     * Read from the address_id extra and sent as address_id with every request; it is 0 when the
     * extra is absent.
     */
    public int addressId=0;

    public ArrayList<TradingLogItem> logList=new ArrayList<TradingLogItem>();

    /**
     * Supplies the page number sent with each request (getCount) and the page size tested in
     * updateListState (getMax). It is reset before each first-page load and incremented after each
     * handled page.
     */
    public Counter pageHelper=new Counter(10);

    public final void setupAdapter(){
        adapter=new TradingLogAdapter(ToUserTradingLogActivity.this,logList);
        adapter.setAnimationEnable(true);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Taps are ignored while a load-more request is in progress.
                    if(!ToUserTradingLogActivity.this.adapter.getLoadMoreModule().isLoading()){
                        if(logList.size()>0){
                            TradingLogItem item=logList.get(position);
                            // A row with a positive bill id opens its detail screen. Any other row
                            // only sends a signed-out user to login and does nothing for a
                            // signed-in one.
                            if(item.getBillId()>0){
                                openTradingLog(item.getBillId());
                            }else{
                                if(Application.getInstance().getUserId()==0){
                                    Intent intent=new Intent(ToUserTradingLogActivity.this,LoginActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public final void setupListeners(){
    }

    public final void setupRefresh() {
        refreshLayout.setColorSchemeColors(Color.rgb(250,200,50));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Takes the same path as a tab switch: the first page for the current audit state.
                reloadFirstPage();
            }
        });
    }

    public final void setupLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPage();
            }
        });
        // Load-more triggers by itself near the end of the list. Because of the next call, it
        // stays off while the rows do not fill the screen.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    public final void loadPage() {
        fetchLogs();
    }

    public final void reloadFirstPage() {
        // Load-more is switched off during a refresh so a scroll cannot start a parallel request;
        // updateListState turns it back on.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pageHelper.reset();
        page=1;
        // The task reads pageHelper when it runs in the background, so the reset above makes it
        // ask for the first page.
        new LogLoadTask(pageHelper.getCount()).executeOnExecutor(Executors.newCachedThreadPool());
    }

    public final void fetchLogs(){
        // Example: once the first page has been handled, pageHelper has been incremented once.
        // This call then requests the next page, while page becomes 2 so the new rows are
        // appended.
        page++;
        new LogLoadTask(pageHelper.getCount()).executeOnExecutor(Executors.newCachedThreadPool());
    }

    //审核状态切换点击事件
    public void get_shenhe_id(View view) {
        // The tapped view's tag must parse as an integer. Tags 0, 1 and 2 highlight the count,
        // amount and points tab. Any other value changes no styling but is still sent as is_audit.
        auditType=Integer.parseInt(view.getTag().toString());
        if(auditType==0){
            // The first colour marks the active tab and the second the inactive ones. A background
            // resource of 0 removes the underline.
            tradeCountText.setTextColor(0xFFFF4F11);
            tradeCountText.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            tradeAmountText.setTextColor(0xFF666666);
            tradeAmountText.setBackgroundResource(0);
            pointsText.setTextColor(0xFF666666);
            pointsText.setBackgroundResource(0);
        }
        if(auditType==1){
            tradeAmountText.setTextColor(0xFFFF4F11);
            tradeAmountText.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            tradeCountText.setTextColor(0xFF666666);
            tradeCountText.setBackgroundResource(0);
            pointsText.setTextColor(0xFF666666);
            pointsText.setBackgroundResource(0);
        }
        if(auditType==2){
            pointsText.setTextColor(0xFFFF4F11);
            pointsText.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            tradeCountText.setTextColor(0xFF666666);
            tradeCountText.setBackgroundResource(0);
            tradeAmountText.setTextColor(0xFF666666);
            tradeAmountText.setBackgroundResource(0);
        }
        // Like reloadFirstPage, this resets pageHelper, so the request asks for the first page
        // and the list is cleared because page is 1.
        pageHelper.reset();
        page=1;
        new LogLoadTask(page).executeOnExecutor(Executors.newCachedThreadPool());
    }

    public void initView() {
        toolbar=(MyToolbar)findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView=(RelativeLayout)findViewById(R.id.tishidatanull);

        tradeCountText=(TextView)findViewById(R.id.shenheBut0);
        tradeAmountText=(TextView)findViewById(R.id.shenheBut1);
        pointsText=(TextView)findViewById(R.id.shenheBut2);

        refreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipeLayout);

        listView=(RecyclerView)findViewById(R.id.listView);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        listView.setLayoutManager(llm);
        // The first page is requested only after the adapter and the load-more listener exist,
        // because onPostExecute and updateListState use both. If setup throws, the exception is
        // printed and the first load is skipped.
        try {
            setupAdapter();
            setupListeners();
            setupRefresh();
            setupLoadMore();

            pageHelper.reset();
            new LogLoadTask(pageHelper.getCount()).executeOnExecutor(Executors.newCachedThreadPool());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void stopLoadMore(){
        // Marks load-more as finished, so reaching the end of the list asks for no further page.
        adapter.getLoadMoreModule().loadMoreEnd();
    }

    public void openTradingLog(int billId){
        Intent intent=new Intent(this,OrderSingleView.class);
        intent.putExtra("bill_id",billId);
        // Uses request code 1; onActivityResult only checks the result code.
        startActivityForResult(intent,1);
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // A result code of 3 from any started activity reloads the first page of the current tab.
        if(resultCode==3){
            pageHelper.reset();
            page=1;
            new LogLoadTask(page).executeOnExecutor(Executors.newCachedThreadPool());
        }
    }

    @Override
    public void onBackPressed(){
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_user_trading_log);
        StatusBarHelper.setLightStatusBar(this);
        Intent intent=this.getIntent();
        // getExtras() must not be null here; missing keys give 0. Both ids must be set before
        // initView, which starts the first request.
        userId=intent.getExtras().getInt("user_id",0);
        addressId=intent.getExtras().getInt("address_id",0);
        initView();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

    }

    public final void updateListState(){
        refreshLayout.setRefreshing(false);
        // Example: if getMax() returns 10, a list of 20 rows keeps load-more open because the last
        // page looked full, while 23 rows end it. An empty list also gives 0, so the empty branch
        // of onPostExecute calls stopLoadMore right after this.
        if(logList.size()%pageHelper.getMax()==0){
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().loadMoreComplete();
        }else{
            adapter.getLoadMoreModule().loadMoreEnd();
        }
        // Runs after every handled page, including an empty first page and a server error code.
        // The next load-more then asks for the following page number.
        pageHelper.increment();
        adapter.notifyDataSetChanged();
    }

    public class LogLoadTask extends AsyncTask<String, Void, String> {

        public LogLoadTask(int page){

        }

        @Override
        public String doInBackground(String... strings) {
            String result="";
            try {
                try {
                    HashMap<String,Object> parameters=new HashMap<String,Object>();
                    parameters.put("is_audit",auditType);//审核状态
                    parameters.put("user_id",userId);
                    parameters.put("address_id",addressId);
                    // The page number is read from pageHelper at the moment the background work
                    // runs.
                    parameters.put("page",pageHelper.getCount());
                    // Any exception here leaves result as an empty string, and onPostExecute
                    // handles that as a connection error.
                    result=ApiRequester.postRequest("buysellinglog/user_log_list", parameters);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Throwable e) {
                throw e;
            }
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            try {
                // A first-page result replaces the list. Load-more pages are appended to earlier
                // ones.
                if(page==1){
                    logList.clear();
                }
                // With no logged-in user, the login screen opens and this activity finishes, but
                // the reply below is still parsed.
                if (Application.getInstance().getUserId() == 0) {
                    Intent intent=new Intent(ToUserTradingLogActivity.this,LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                if (result != null && result.length() > 0) {
                    JSONObject json = new JSONObject(result);
                    String  code    = json.getString("code") != null ? json.getString("code") : "";
                    String  msg     = json.getString("msg") != null ? json.getString("msg") : getString(R.string.data_abnormals);
                    // getString turns a numeric code into text, so 200 sent as a number also
                    // matches "200".
                    if (code.equals("200")) {
                        // data must contain datalist, pagelist and the three totals. A missing key
                        // throws, the outer catch prints it, and the rest of this method is
                        // skipped.
                        JSONObject backdata=json.getJSONObject("data");
                        JSONArray datalist=backdata.getJSONArray("datalist");
                        JSONObject pagelist=backdata.getJSONObject("pagelist");
                        String jiaoyi_num=backdata.getString("jiaoyi_num");//总笔数
                        String jiaoyi_jifen=backdata.getString("jifen");//总积分
                        String jiaoyi_price=backdata.getString("jiaoyi_price");//总金额
                        tradeCountText.setText(jiaoyi_num);
                        tradeAmountText.setText(jiaoyi_price);
                        pointsText.setText(jiaoyi_jifen);

                        if (datalist.length() > 0) {
                            for (int i = 0; i < datalist.length(); i++) {
                                TradingLogItem infoModel=new TradingLogItem();
                                JSONObject itemData=datalist.getJSONObject(i);
                                infoModel.setTiandanType(itemData.getString("tiandanType"));
                                infoModel.setAddTime(itemData.getString("add_time"));
                                infoModel.setBussinessSn(itemData.getString("bussiness_sn"));
                                infoModel.setGoodsSn(itemData.getString("goods_sn"));
                                infoModel.setBillId(itemData.getInt("bill_id"));
                                String money_type=itemData.getString("money_type");
                                String price=itemData.getString("price");
                                // Example: money_type "CNY" and price "12.50" give the displayed
                                // price "CNY 12.50".
                                infoModel.setPrice((money_type+" "+price));
                                logList.add(infoModel);
                            }
                            // Called once per non-empty page, after all of that page's rows have
                            // been added.
                            updateListState();
                        }
                        // An empty list shows the empty view. updateListState stops the refresh
                        // spinner, and stopLoadMore then overrides the load-more state it just
                        // enabled.
                        if (logList.size() == 0) {
                            updateListState();
                            stopLoadMore();
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            // A later page that comes back empty ends load-more.
                            if (datalist.length() == 0) {
                                stopLoadMore();
                            }
                            emptyView.setVisibility(View.GONE);
                        }
                    } else {
                        // A server error code shows the empty view and the server message, even
                        // when rows from earlier pages are still listed.
                        updateListState();
                        stopLoadMore();
                        emptyView.setVisibility(View.VISIBLE);
                        showErrorDialog(getString(R.string.data_wenxintishi), msg);//提示框
                    }
                }else{
                    // An empty result also covers exceptions swallowed in doInBackground. The
                    // refresh spinner and load-more state are ended on this path.
                    refreshLayout.setRefreshing(false);
                    // Marks the pending load-more as failed instead of ended.
                    adapter.getLoadMoreModule().loadMoreFail();
                    showErrorDialog(getString(R.string.data_wenxintishi), getString(R.string.web_connection_error));//提示框
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showErrorDialog(String title, String msg){
        // The title always comes from data_wenxintishi, and neither button's handler performs any
        // action of its own.
        MessageDialog.build(ToUserTradingLogActivity.this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)//设置对话框风格
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))//设置对话框标题
                .setMessage(msg)//设置对话框内容
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                })//确定按钮
                .setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                })//取消按钮
                .show();
    }
}
