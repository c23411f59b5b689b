/*
 * Shows a paged list of sale orders for one user, filtered by the product type, company flag and
 * time range passed in the launching intent. initView wires the RecyclerView, adapter,
 * pull-to-refresh and load-more, then requests the first page and, in some cases, the supplier
 * list. Both requests share one callback class that tells them apart by request code. Sale rows
 * are appended to saleList, which the adapter displays directly, and pageHelper holds the page
 * number for the next request. Filter changes returned from other screens (time range, business
 * id, keyword) reset the page to 1, clear the list and request again.
 */
package cn.fenberex.ridiamonds.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.select.SelectDateTimeActivity;

import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.util.Counter;
import app.util.StatusBarHelper;
import app.adapter.OrderSaleAdapter;
import app.common.model.CurrencyItem;
import app.common.model.SupplierItem2;
import app.api.NetworkManager;
import app.log.RemoteLog;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserStatisticSaleListActivity extends UserBaseActivity implements View.OnClickListener{

    public String title = "";
    public MyToolbar toolbar;
    public int user_id=0;
    /**
     * Sent with both requests and stamped onto every parsed sale row; a value other than 1 also
     * makes initView fetch the supplier list.
     */
    public int productType = 1;
    public int isCompany = 1;
    public OrderSaleAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it is mutated in place and every change
     * must be followed by an adapter notify.
     */
    public ArrayList<CurrencyItem> saleList = new ArrayList<>();
    /**
     * Filled only by the supplier response and appended to, never cleared in this class.
     */
    public ArrayList<SupplierItem2> supplierList = new ArrayList<>();
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Sent unchanged as request strings; initial values come from the intent and are replaced by
     * the date picker result.
     */
    public String startTime="";
    public String endTime="";
    /**
     * Sent as filters with every sale list request.
     */
    public int suppliersId=0;
    public String suppliersName="";
    public String keywords="";
    /**
     * Set from the "user_id" extra of a result returned with result code 400.
     */
    public int businessId=0;
    /**
     * Its count is the page number sent with the next sale request, and its max is the page size
     * used to decide whether more pages exist.
     */
    public Counter pageHelper= new Counter();
    public int isCompanyData=1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_statistic_sale_list);
        StatusBarHelper.setLightStatusBar(this);
        Intent intent    = getIntent();
        // The launching intent must carry an extras bundle; any key that is absent falls back to
        // the default given here.
        title       = intent.getExtras().getString("title","");
        user_id     = intent.getExtras().getInt("user_id", 0);
        productType = intent.getExtras().getInt("product_type",1);
		isCompany    = intent.getExtras().getInt("is_company", 1);
		startTime   = intent.getExtras().getString("start_time", "");
		endTime     = intent.getExtras().getString("end_time", "");
        isCompanyData= intent.getExtras().getInt("is_company_data", 1);

        // Runs after the extras are read because the adapter and the first requests use user_id,
        // productType, isCompany and the time range.
        initView();
    }

    /**
     * 重新加载数据
     */
    public final void reloadSaleList() {
        // Load-more is turned off while page 1 is refetched so scrolling cannot request another
        // page meanwhile; onSaleLoadFinished turns it back on when a full page arrives.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pageHelper.setCount(1);
        saleList.clear();
        adapter.notifyDataSetChanged();
        requestSaleList();
    }

    /**初始化界面UI*/
    public final void initView() {
        toolbar =  findViewById(R.id.toolbar_normal);
        toolbar.setLeftTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView accruedCommissionTextView = (TextView) findViewById(R.id.commissionTitle);
        Long reqTime = Long.valueOf(String.valueOf(new Date().getTime()).substring(0, 10));
        String endTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(reqTime * 1000));
        refreshLayout = findViewById(R.id.swipeLayout);
        recyclerView  = findViewById(R.id.GoodsListView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter has to exist before setupLoadMore, which configures the adapter's load-more
        // module.
        setupAdapter();
        setupExtras();
        setupRefresh();
        setupLoadMore();
        //下载首页数据
        requestSaleList();
		// For example productType 1 with isCompany 0 skips the supplier request, while productType
		// 2 always sends it.
		if(this.productType!=1 ||this.isCompany==1) requestSuppliers();
    }

    /**
     * 设置适配器
     */
    public final void setupAdapter(){
        // Receives saleList itself, so rows added by the callback show up once the adapter is
        // notified.
        adapter = new OrderSaleAdapter(this,saleList,this.user_id);
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    /**设置加载更多*/
    public final void setupLoadMore() {
        // Any exception while configuring load-more is printed and ignored, leaving the list
        // without paging but otherwise usable.
        try {
            adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadNextPage();
                }
            });
            adapter.getLoadMoreModule().setAutoLoadMore(true);
            // Together with auto load-more, the next page is requested when the end is reached,
            // even when the first page does not fill the screen.
            adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置下拉刷新
     */
    public final void setupRefresh() {
        refreshLayout.setColorSchemeColors(Color.rgb(250, 200, 50));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                reloadSaleList();//刷新到起始状态
            }
        });
    }

    public final void setupExtras(){
    }

    /**请求供应商列表*/
    public final void requestSuppliers(){
        // Requests are sent only when the stored user id string is non-empty; otherwise nothing is
        // requested and no dialog appears.
        String userId =  Application.getInstance().getUserIdMd();
        if(userId.length()>0) {
            HashMap<String, Object> json = new HashMap<>();
            json.put("is_admin",1);
            json.put("product_type",this.productType);
            json.put("is_company",this.isCompany);
            // Its response is parsed by the same callback class as the sale list, selected by
            // suppliersListCode.
            requestNetworkOnly(NetworkManager.suppliersListCode, "Suppliers/index", json, new SaleRequestCallback());
        }
    }

    /**请求当前页的资料*/
    public final void requestSaleList()
    {
        String userId =  Application.getInstance().getUserIdMd();
        if(userId.length()>0) {
            HashMap<String, Object> json = new HashMap<>();
            json.put("is_admin",1);
            json.put("user_id",this.user_id);
            json.put("product_type",this.productType);
            json.put("is_company",this.isCompany);
            json.put("start_time",this.startTime);
            json.put("end_time",this.endTime);
            // pageHelper is advanced after each successful page, so this sends the page that comes
            // after the rows already shown.
            json.put("page",pageHelper.getCount());

            json.put("business_id",this.businessId);
            json.put("suppliers_id",this.suppliersId);
            json.put("suppliers_name",this.suppliersName);
            json.put("is_company_data",this.isCompanyData);
            json.put("suppliers_keyword",this.keywords);
            requestNetworkOnly(NetworkManager.orderSaleListCode, "order_sell/orderSaleList", json, new SaleRequestCallback());
        }
    }

    /**加载下一页（或者说加载更多）*/
    public final void loadNextPage() {
        // Relies on onSaleLoadFinished having already advanced the page counter.
        loadSaleList();   //加载下一页
    }

    /**加载当前页*/
    public final void loadSaleList() {
        requestSaleList();
    }

    /**跳转转时间选择页*/
    public void  getShowSaleTime(View view){
        // Opens the date picker with the current range; its result arrives in onActivityResult
        // under request code 20000.
        Intent intent = new Intent(this, SelectDateTimeActivity.class);
        intent.putExtra("start_time", startTime);
        intent.putExtra("end_time", endTime);
        startActivityForResult(intent,20000);
    }

    /**
     * 搜索完成后返回
     * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is Activity.RESULT_CANCELED, so cancelled screens leave the filters and
        // list unchanged.
        if(resultCode!=0){
            try {
                //搜索完成后返回
                if(resultCode==400){
                    // A missing or non-numeric "user_id" throws here and falls to the catch below,
                    // so the list is not reloaded.
                    this.businessId = Integer.valueOf(data.getStringExtra("user_id"));
                    pageHelper.setCount(1);
                    saleList.clear();
                    adapter.notifyDataSetChanged();
                    requestSaleList();
                }
                if(resultCode==600){//搜索关键字
					// A missing keyword becomes the empty string, which clears the keyword filter.
					keywords =data.getStringExtra("keywords")!=null?data.getStringExtra("keywords"):"";
                    pageHelper.setCount(1);
                    saleList.clear();
                    adapter.notifyDataSetChanged();
                    requestSaleList();
                }
                if(requestCode==20000){//时间查询搜索结果
					startTime = data.getStringExtra("start_time");
					endTime   = data.getStringExtra("end_time");
					pageHelper.setCount(1);
					saleList.clear();
					adapter.notifyDataSetChanged();
					requestSaleList();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
       try {
           int viewId = view.getId();
        }catch (Exception e){
       }
    }

    /**展示已无更多*/
    public final void showLoadMoreEnd() {
        // Puts the load-more footer into its "no more data" state.
        adapter.getLoadMoreModule().loadMoreEnd();
        adapter.notifyDataSetChanged();
    }

    /**每次加载完一页*/
    public final void onSaleLoadFinished(){
       try {
            pageHelper.increment();  //页码+1
            refreshLayout.setRefreshing(false);                                 //复位刷新/加载状态
            // More pages are assumed only when the list size is a positive multiple of the page
            // size; with a max of 10, 20 rows enable load-more, while 23 or 0 rows end it.
            if (saleList.size() > 0 && saleList.size() % pageHelper.getMax() == 0) {
                adapter.getLoadMoreModule().setEnableLoadMore(true);
                adapter.getLoadMoreModule().loadMoreComplete();
            } else {         //显示"数据加载完毕"
                adapter.getLoadMoreModule().loadMoreEnd();
            }
            adapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    /**
     * 网络请求回调
     *
     */
    public class SaleRequestCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {

        @Override
        public void onStart(int requestCode) {
            // Shown at the start of every request, whether for sales or for suppliers.
            WaitDialog.show(UserStatisticSaleListActivity.this, "");
        }

        @Override
        public void onFinish(int requestCode) {
            // Runs when the request ends, after either onSucceed or onFailed.
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int requestCode, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Only HTTP 200 with a non-empty body is parsed; any other response changes neither
            // the list nor the paging state.
            if(response.responseCode()==200){
                String responseStr  = response.get();
                if(responseStr!=null && responseStr.length()>0){
                    try {
                        JSONObject jsonObject    = new JSONObject(responseStr);
                        // The body is an envelope with "code", "msg" and "data"; a missing "code"
                        // or "msg" throws and is handled by the catch at the end.
                        int code 		         = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        if(Application.debugLog) System.out.println(responseStr);
                        if(code==200){
                            // Every item must carry all the fields read below; a missing field
                            // throws midway, keeping the rows already added but skipping
                            // onSaleLoadFinished.
                            if(requestCode == NetworkManager.orderSaleListCode) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if(jsonArray.length() > 0) {
                                    for(int i=0; i < jsonArray.length(); i++){
                                        JSONObject item = jsonArray.getJSONObject(i);
                                        CurrencyItem model = new CurrencyItem();
                                        // Product type and company flag come from this screen's
                                        // current values, not from the response item.
                                        model.setProductType(productType);
                                        model.setIsCompany(isCompany);
                                        model.setBillId(item.getInt("bill_id"));
                                        model.setUserId(item.getInt("user_id"));
                                        model.setAddTime(item.getString("add_time"));
                                        model.setUserName(item.getString("user_name"));

                                        model.setSuppliersName(item.getString("suppliers_name"));
                                        model.setPrice(item.getDouble("price"));
                                        model.setProfitsPrice(item.getDouble("profits_price"));
										model.setCostPrice(item.getDouble("cost_price"));
										model.setCommissionPrice(item.getDouble("commission_price"));

										model.setRateName(item.getString("rate_name"));
										model.setRateInfo(item.getString("rate_info"));
										model.setRateSymbol(item.getString("rate_symbol"));
										model.setCurrency(item.getString("currency"));
                                        saleList.add(model);
                                    }
                                }
                                // Advances the page and sets the footer state from the total list
                                // size.
                                onSaleLoadFinished();
								// A page shorter or longer than the page size also ends load-more;
								// with a max of 10, a page of 7 rows shows the end footer.
								if(jsonArray.length()!=pageHelper.getMax()) {
									showLoadMoreEnd();
								}
                            }

                            // Checked separately from the sale branch; suppliers are appended to
                            // supplierList.
                            if(NetworkManager.suppliersListCode == requestCode) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if(jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject item = jsonArray.getJSONObject(i);
                                        SupplierItem2 supplierItem = new SupplierItem2();
                                        supplierItem.setSuppliersId(item.getInt("suppliers_id"));
                                        supplierItem.setParentId(item.getInt("parent_id"));
                                        supplierItem.setSuppliersSn(item.getString("suppliers_sn"));
                                        supplierItem.setSuppliersName(item.getString("suppliers_name"));
                                        supplierItem.setEnSuppliersName(item.getString("en_suppliers_name"));
                                        supplierList.add(supplierItem);
                                    }
                                }
                            }

                        }
                        else if(code==9999){
                            //清除登陆信息
                            showLoadMoreEnd();
                            // Code 9999 clears the login, stops load-more and opens the login
                            // screen, while this screen stays in the back stack.
                            Application.getInstance().logout();
                            Intent intent = new Intent(UserStatisticSaleListActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }

                    }catch (Exception e){
                        // The stack trace prints only in debug builds, but the message is always
                        // sent to RemoteLog.
                        if(Application.debugLog) e.printStackTrace();
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFailed(int requestCode, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Failed sale requests stop the pull-to-refresh spinner and put the load-more footer
            // into its failed state.
            if(requestCode == NetworkManager.orderSaleListCode) {
                refreshLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
            }
            // Network errors show a tip for 2000 ms, for sale and supplier requests alike.
            if(response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                TipDialog.show(UserStatisticSaleListActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(2000);
            }
        }
    }
}
