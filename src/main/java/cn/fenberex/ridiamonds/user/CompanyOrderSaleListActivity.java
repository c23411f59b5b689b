/*
 * Shows a paged list of sale orders from the order_sell/orderSaleList endpoint, narrowed by
 * seller, business, supplier, keyword and date range taken from launch extras or from picker
 * screens. Filters live in fields, and each filter change sets the page back to 1, clears
 * orderList and calls requestOrderList. OrderListCallback appends the returned rows, and
 * onDataLoaded then advances the page and decides whether load-more stays on. Swipe refresh and
 * the adapter's load-more hook drive the same request. A supplier list is fetched separately into
 * supplierList for the bottom-menu picker, and both requests share one callback class, told apart
 * by the what code.
 */
package cn.fenberex.ridiamonds.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.select.SearchKeywordsActivity;
import cn.fenberex.ridiamonds.select.SelectBusinessActivity;
import cn.fenberex.ridiamonds.select.SelectDateTimeActivity;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.util.Counter;
import app.util.StatusBarHelper;
import app.log.RemoteLog;
import app.api.NetworkManager;
import app.adapter.OrderSaleAdapter;
import app.common.model.CurrencyItem;
import app.common.model.SupplierItem2;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyOrderSaleListActivity extends UserBaseActivity implements View.OnClickListener {
    public MyToolbar toolbar;
    public SwipeRefreshLayout swipeLayout;
    public RecyclerView goodsListView;
    public LinearLayoutManager layoutManager;
    public OrderSaleAdapter adapter;
    public String title = "";
    /**
     * Zero means no single seller is fixed; a positive id hides the business picker and is sent as
     * user_id with every order request.
     */
    public int userId = 0;
    public int productType = 1;
    public int isCompany = 1;
    /**
     * Backing list handed to the adapter; it is cleared and appended to in place, so the adapter
     * shows changes only after notifyDataSetChanged.
     */
    public ArrayList<CurrencyItem> orderList = new ArrayList<CurrencyItem>();
    public TextView businessTitle;
    public ImageView businessArrow;
    /**
     * Filled by the supplier request and read by index from the bottom menu, so menu positions
     * must match this list's order.
     */
    public ArrayList<SupplierItem2> supplierList = new ArrayList<>();
    public String startTime = "";
    public String endTime = "";
    /**
     * Filter values sent with every order request; zero ids and empty strings are sent as they
     * are.
     */
    public int suppliersId = 0;
    public String suppliersName = "";
    public String suppliersKeyword = "";
    public int businessId = 0;

    /**
     * Its count is sent as the page parameter, and its getMax value is the page size that row
     * counts are compared against.
     */
    public Counter page = new Counter();
    public int isCompanyData = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_order_sale_list);
        StatusBarHelper.setLightStatusBar(this);
        Intent intent = getIntent();
        // getExtras() must not be null, so this screen has to be started with extras; without them
        // this line throws before any view is built.
        this.title = intent.getExtras().getString("title", "");
        this.userId = intent.getExtras().getInt("user_id", 0);
        this.productType = intent.getExtras().getInt("product_type", 1);
        this.isCompany = intent.getExtras().getInt("is_company", 1);
        this.startTime = intent.getExtras().getString("start_time", "");
        this.endTime = intent.getExtras().getString("end_time", "");
        this.isCompanyData = intent.getExtras().getInt("is_company_data", 1);
        // initView runs last because it reads these fields, for example userId to pick the header
        // text and productType/isCompany to decide whether suppliers are fetched.
        initView();
    }
    public final void initListeners() {
    }
    public final void initAdapter() {
        // The adapter gets the same orderList instance that the callback appends to.
        adapter = new OrderSaleAdapter(this, orderList, userId);
        adapter.setAnimationEnable(true);
        goodsListView.setAdapter(adapter);
        // 设置item点击事件
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    public final void initLoadMore() {
        try {
            // When the list scrolls to its end the module calls loadNextPage, which requests
            // whatever page the counter holds; onDataLoaded has already moved it on.
            adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadNextPage();
                }
            });

            adapter.getLoadMoreModule().setAutoLoadMore(true);
            // Lets load-more fire even when the first page does not fill the screen.
            adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public final void initRefresh() {
        swipeLayout.setColorSchemeColors(Color.rgb(250,200,50));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetAndReload();
            }
        });
    }

    public final void requestSuppliers(){
        // Sends nothing, and so gets no callback, while getUserIdMd() is empty.
        if (Application.getInstance().getUserIdMd().length()>0){
            HashMap<String, Object> map = new HashMap<>();
            map.put("is_admin",1);
            map.put("product_type",productType);
            map.put("is_company", isCompany);
            // Tagged with code13 so onSucceed routes the rows into supplierList.
            requestNetworkOnly(NetworkManager.code13,"Suppliers/index",map, new OrderListCallback());
        }
    }
    public final void requestOrderList(){
        if (Application.getInstance().getUserIdMd().length()>0){
            HashMap<String, Object> map = new HashMap<>();
            map.put("is_admin",1);
            map.put("user_id",userId);
            map.put("product_type",productType);
            map.put("is_company",isCompany);
            map.put("start_time", startTime);
            map.put("end_time",endTime);
            // After a reset this is 1, and each successful load moves it on by one.
            map.put("page", page.getCount());
            map.put("business_id", businessId);
            map.put("suppliers_id", suppliersId);
            map.put("suppliers_name", suppliersName);
            map.put("is_company_data", isCompanyData);
            map.put("suppliers_keyword", suppliersKeyword);
            // Tagged with code12 so onSucceed parses the rows as orders.
            requestNetworkOnly(NetworkManager.code12,"order_sell/orderSaleList",map,new OrderListCallback());
        }
    }
    public final void loadNextPage(){
        // Does not reset the counter, so this fetches the next page and appends to the current
        // rows.
        reloadOrders();
    }
    // 重置分页状态
    public final void resetAndReload() {
        // Load-more is switched off while page 1 reloads, so a scroll cannot ask for a further
        // page meanwhile; onDataLoaded turns it back on when a full page arrives.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        page.setCount(1);

        // Clearing before the request keeps the new page 1 rows from being appended after the old
        // ones.
        orderList.clear();
        adapter.notifyDataSetChanged();
        requestOrderList();
    }

    public final void reloadOrders() {
        requestOrderList();
    }

    public void getShowBussiness(View view){
        // A business can be chosen only when no seller is fixed (userId 0); otherwise the header
        // shows a price label and a tap does nothing.
        if (userId == 0) {
            Intent intent = new Intent(this, SelectBusinessActivity.class);
            intent.putExtra("role_list","");
            intent.putExtra("is_all",1);
            // The choice comes back through onActivityResult, which looks for a result code of
            // 400.
            startActivityForResult(intent, 400);
        }
    }
    public void getShowSaleTime(View view){
        Intent intent = new Intent(this, SelectDateTimeActivity.class);
        intent.putExtra("start_time", startTime);
        intent.putExtra("end_time",endTime);
        // Request code 20000 is what onActivityResult checks to pick up the new start and end
        // times.
        startActivityForResult(intent, 20000);
    }
    /**
     * 显示供应商列表
     */
    public void getShowSuppliers(View view){
        // Plain products seen from a non-company entry search suppliers by typed keyword; every
        // other case picks from supplierList. This matches the condition in initView that decides
        // whether that list is loaded at all.
        if (productType==1 && isCompany!=1){
            Intent intent = new Intent(this, SearchKeywordsActivity.class);
            intent.putExtra("keywords",suppliersKeyword);
            intent.putExtra("org_act", "order_sale_list");
            intent.putExtra("hint_title", getString(R.string.this_supplier));
            startActivityForResult(intent, 600);
        }else {
            // Labels are built in list order so menu index i maps back to supplierList.get(i);
            // with an empty list the menu opens with no entries.
            String[] items = new String[supplierList.size()];
            if (supplierList.size() > 0) {
                for (int i = 0; i < supplierList.size(); i++) {
                    // English names are shown only when the app language is "en"; the name kept as
                    // the filter is always the non-English one.
                    if (Application.getInstance().getLanguage().equals("en")) {
                        items[i] = supplierList.get(i).getEnSuppliersName();
                    } else {
                        items[i] = supplierList.get(i).getSuppliersName();
                    }
                }
            }
            BottomMenu.show(this, items, new OnMenuItemClickListener() {
                @Override
                public void onClick(String text, int i) {
                    try {
                        // Picking a supplier sets the id and name filters and restarts from page
                        // 1; the keyword filter is left unchanged.
                        suppliersId = supplierList.get(i).getSuppliersId();
                        suppliersName = supplierList.get(i).getSuppliersName();
                        page.setCount(1);
                        orderList.clear();
                        adapter.notifyDataSetChanged();
                        requestOrderList();
                    } catch (Exception m) {
                        m.printStackTrace();
                    }
                }
            }).setTitle(getString(R.string.select_name))
            .setCancelButtonText(getString(R.string.app_cancel));
        }
    }

    public final void initView(){
        toolbar = (MyToolbar) findViewById(R.id.toolbar_normal);
        // The header shows the title extra that the caller passed in.
        toolbar.setLeftTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        businessArrow = findViewById(R.id.business_xialaimg);
        businessTitle = findViewById(R.id.businessTitle);
        if (userId>0){
            businessArrow.setVisibility(View.GONE);
            businessTitle.setText(getString(R.string.sale_price));
        }else {
            businessArrow.setVisibility(View.VISIBLE);
            businessTitle.setText(getString(R.string.business_name));
        }

        // Keeps the first ten digits of the millisecond clock, which are whole seconds while that
        // value has 13 digits, then multiplies back, so a time of N seconds plus 123 ms becomes
        // exactly N seconds.
        Long timestamp = Long.valueOf(String.valueOf(new Date().getTime()).substring(0, 10));
        String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date(timestamp * 1000L));

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        goodsListView = findViewById(R.id.GoodsListView);

        layoutManager = new LinearLayoutManager(this);
        goodsListView.setLayoutManager(layoutManager);

        // The adapter must exist before initRefresh and initLoadMore, because their listeners and
        // settings go through the adapter's load-more module.
        initAdapter();
        initListeners();
        initRefresh();
        initLoadMore();

        // The first order page loads with the filters from the launch extras.
        requestOrderList();
        if (!(productType==1 && isCompany!=1)){
           requestSuppliers();
        }
    }
    // 加载完成的处理
    public final void onDataLoaded() {
        try {
            // The page is advanced before the checks below, so the next load-more asks for the
            // following page.
            page.increment();
            swipeLayout.setRefreshing(false);

            // With a page size of 20, totals of 20 or 40 keep load-more on, while 27 or 0 end it;
            // a full last page therefore needs one more empty reply before load-more ends.
            if (orderList.size() > 0 && orderList.size() % page.getMax()==0) {
                adapter.getLoadMoreModule().setEnableLoadMore(true);
                adapter.getLoadMoreModule().loadMoreComplete();
            } else {
                // Marks the list as having no more pages, so scrolling stops asking.
                adapter.getLoadMoreModule().loadMoreEnd();
            }
            adapter.notifyDataSetChanged();

        }catch (Exception e){}

    }

    public final void loadMoreEnd() {
        adapter.getLoadMoreModule().loadMoreEnd();
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onActivityResult(int requestCode, int data, Intent intent) {
        super.onActivityResult(requestCode,data,intent);
        try {
            // A result code of 0 (Activity.RESULT_CANCELED) means the picker closed without a
            // choice, so the filters stay unchanged; the business and keyword branches match on
            // the result code, while the date branch matches on the request code.
            if (data==0) return;
            if (data==400){
                // The chosen business arrives as a string extra; a null or non-numeric value makes
                // Integer.valueOf throw, which the catch below prints, so nothing reloads.
                businessId = Integer.valueOf(intent.getStringExtra("user_id"));
                page.setCount(1);

                orderList.clear();
                adapter.notifyDataSetChanged();
                requestOrderList();
            }
            if (data==600){
                // A missing keyword becomes an empty string, so the request sends "" rather than
                // null.
                suppliersKeyword = intent.getStringExtra("keywords") != null ? intent.getStringExtra("keywords") : "";
                page.setCount(1);

                orderList.clear();
                adapter.notifyDataSetChanged();
                requestOrderList();
            }
            if (requestCode==20000){
                // The values are taken as returned, so a picker that omits an extra sets that
                // bound to null.
                startTime = intent.getStringExtra("start_time");
                endTime = intent.getStringExtra("end_time");

                page.setCount(1);

                orderList.clear();
                adapter.notifyDataSetChanged();
                requestOrderList();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        try{
            switch (v.getId()){
            }
        }catch (Exception ee){

        }
    }

    public class OrderListCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        @Override
        public void onStart(int what) {
            // A wait dialog with an empty message is shown at the start of each request, for
            // orders and suppliers alike.
            WaitDialog.show(CompanyOrderSaleListActivity.this,"");
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Only HTTP 200 with a non-null, non-empty body is parsed; any other reply does
            // nothing.
            if ( response.responseCode()==200){
                String jsonData = response.get();
                if ( jsonData!=null ){
                    try {
                        if (jsonData.length()>0){
                            JSONObject jsonObject = new JSONObject(jsonData);
                            // The body must have both a code and a msg key; if either is missing a
                            // JSONException is thrown and handled by the outer catch.
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if (Application.debugLog) System.out.println(jsonData);
                            if (code==200){
                                if (NetworkManager.code12==what){
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    if (jsonArray.length() > 0) {
                                        for (int m = 0; m < jsonArray.length(); m++) {
                                            JSONObject object = jsonArray.getJSONObject(m);

                                            CurrencyItem item = new CurrencyItem();
                                            // productType and isCompany come from this screen's
                                            // fields, not from the row.
                                            item.setProductType(productType);// 产品类型
                                            item.setIsCompany(isCompany);// 是否企业访问
                                            item.setBillId(object.getInt("bill_id"));//账单ID
                                            item.setUserId(object.getInt("user_id"));// 销售人id
                                            item.setAddTime(object.getString("add_time"));// 销售时间
                                            item.setUserName(object.getString("user_name"));// 销售人姓名
                                            item.setSuppliersName(object.getString("suppliers_name"));// 供应商名称
                                            item.setPrice(object.getDouble("price"));// 价格
                                            item.setProfitsPrice(object.getDouble("profits_price"));// 利润价格
                                            item.setCostPrice(object.getDouble("cost_price"));// 成本价
                                            item.setRateName(object.getString("rate_name"));// 费率名称
                                            item.setRateInfo(object.getString("rate_info"));// 费率详情
                                            item.setRateSymbol(object.getString("rate_symbol"));// 费率符号
                                            item.setCurrency(object.getString("currency"));// 币种
                                            item.setCommissionPrice(object.getDouble("commission_price"));// 销售佣金
                                            orderList.add(item);
                                        }
                                    }
                                    // Runs even when the page is empty, so the spinner stops and
                                    // load-more can end.
                                    onDataLoaded();
                                    // A page of any size other than getMax ends load-more. For
                                    // example, with a max of 20 a reply of 20 rows leaves it open
                                    // and a reply of 7 closes it.
                                    if (jsonArray.length() != page.getMax()) {
                                        loadMoreEnd();
                                    }
                                }

                                if ( NetworkManager.code13==what){
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    if (jsonArray.length() > 0) {
                                        for (int m = 0; m < jsonArray.length(); m++) {
                                            JSONObject object = jsonArray.getJSONObject(m);

                                            SupplierItem2 item = new SupplierItem2();
                                            item.setSuppliersId(object.getInt("suppliers_id"));
                                            item.setParentId(object.getInt("parent_id"));
                                            item.setSuppliersSn(object.getString("suppliers_sn"));
                                            item.setSuppliersName(object.getString("suppliers_name"));
                                            item.setEnSuppliersName(object.getString("en_suppliers_name"));
                                            // Rows are appended and never cleared, so the list
                                            // grows with each supplier reply.
                                            supplierList.add(item);
                                        }
                                    }
                                }
                            }else{
                                // Code 9999 ends the session: load-more stops, the app logs out
                                // and the login screen opens over this one.
                                if (code==9999){
                                    loadMoreEnd();
                                    Application.getInstance().logout();
                                    Intent intent = new Intent(CompanyOrderSaleListActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A malformed row stops the loop partway; rows parsed before it stay in
                        // the list, but onDataLoaded is not reached and the page does not advance.
                        if (Application.debugLog) e.printStackTrace();
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError){
                // A network error shows a two-second tip; other failures show nothing.
                TipDialog.show(CompanyOrderSaleListActivity.this,getString(R.string.web_connection_error),TipDialog.TYPE.SUCCESS).setTipTime(2000);
            }
            // Only order-list failures touch the list: the spinner stops and load-more is marked
            // failed so the module can offer a retry, while a failed supplier request leaves
            // supplierList as it was.
            if (what == NetworkManager.code12) {
                swipeLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
            }
        }
    }
}
