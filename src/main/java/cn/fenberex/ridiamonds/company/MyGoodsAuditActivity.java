/*
 * Lists goods for audit and management, loading them page by page from "mygoodsaudit/index" with
 * the filters held in this activity's fields, and lets the user edit, delete, take on or off sale,
 * or open each row. Every request is tagged with a NetworkManager action code, and one callback
 * type, GoodsResponseCallback, branches on that code to fill the list, fill the company filter, or
 * react to a delete or sale change. Status tabs, the category, screening and search results, the
 * company picker, a local broadcast and a successful delete or sale change each set the pager back
 * to page 1, clear goodsList and call requestGoodsList again. Load-more requests the next page
 * without a reset, because onLoadComplete advances the pager after each non-empty page. initView
 * must build the adapter before the first request, since the callback and the load-more setup both
 * use goodsAdapter.
 */
package cn.fenberex.ridiamonds.company;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.CateListSelectActivity;
import cn.fenberex.ridiamonds.CateScreeningAttrActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.ConfirmToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.goods.GoodsActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.order.OrderInvoicingContentActivity;
import cn.fenberex.ridiamonds.select.SearchKeywordsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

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

import app.adapter.GoodsAuditAdapter;
import app.adapter.TitleSelectAdapter;
import app.api.NetworkManager;
import app.common.constant.AppConfig;
import app.common.model.OrderInfo;
import app.common.model.SelectItem;
import app.log.RemoteLog;
import app.util.Counter;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fields below are the shared state between the click handlers, requestGoodsList and the
 * response callback: handlers change them, and the next request sends whatever values they hold at
 * that moment.
 */
public class MyGoodsAuditActivity extends UserBaseActivity implements View.OnClickListener {
    protected ConfirmToolbar toolbar;						//标题栏

    /**
     * These come back as strings from the screening activity and are sent unchanged as filter_attr
     * and cat_filter_attr. The quick tabs 1 and 2 in get_click_shaixuan reset both to empty.
     */
    private String filterAttr="",catFilterAttr="";    //筛选属性
    /**
     * This is the target of a pending delete. showDelPopLayout writes it and requestDeleteGoods
     * reads it, so the delete popup must be opened through showDelPopLayout for the right goods to
     * be dropped.
     */
    private int goodsId=0;              //商品ID
    /**
     * This is passed to the category picker as top_cate_id. Quick tab 1 sets it to 1 and quick tab
     * 2 sets it to 6, in step with cateId.
     */
    private int topCateId=0;            //分类等级标识
    /**
     * This is sent as cate_id. It starts at 1 and is replaced by the picker's result, parsed from
     * a string, in onActivityResult.
     */
    private int cateId=1;               //商品分类
    /**
     * This value is the request code when the category picker starts, and onActivityResult
     * compares it against resultCode. The picker therefore has to finish with 500 as its result
     * code for the choice to be applied.
     */
    private int cateRequestCode=500;    //选择分类
    /**
     * This works the same way as cateRequestCode: the screening activity's data is only read when
     * it finishes with result code 501.
     */
    private int screeningRequestCode=501;    //筛选
    /**
     * This is sent as city_id. 0 is both its start value and the value the reset paths and a
     * missing city_id result write.
     */
    private int cityId=0;               //地区
    private String addTime="";            //时间筛选
    public RecyclerView goodsListView;//列表容器
    private LinearLayout emptyDataLayout;//暂无数据
    private LinearLayout delPopLayout;//删除商品弹出窗口  LinearLayout
    /**
     * This is read from the launching intent's goods_audit extra. It selects the toolbar title and
     * whether the status bar shows, sets the start value of isOnSale, and decides whether tapping
     * a thumbnail opens the detail page (only for 200 or 1). It is also sent with every list
     * request.
     */
    private int goodsAudit=0;  //商品审核标识  默认商品审核
    private RelativeLayout statusContainer;  //在售商品状态栏
    private EditText delReasonEditText;   //删除原因
    /**
     * The receiver is registered in onCreate and unregistered in onDestroy through the same
     * LocalBroadcastManager instance.
     */
    private UpdateBroadcastReceiver updateReceiver;
    private IntentFilter broadcastFilter;
    private LocalBroadcastManager localBroadcastManager;
    private SwipeRefreshLayout swipeRefreshLayout;	//下拉刷新
    /**
     * The handler is bound to the looper of the thread that constructs the activity. It only
     * carries ReloadGoodsRunnable posts from the company picker, and onDestroy drops any that are
     * still queued.
     */
    private ContextHandler handler = new ContextHandler(Looper.myLooper(), this);
    private String keywords="";   //搜索关键字
    private JSONArray filterList=new JSONArray(); //筛选条件

    /**
     * This is sent as agent_com_id. It stays 0 until a company is picked in the screening dialog,
     * and no path in this class resets it afterwards.
     */
    private int agentComId=0; //归属子公司
    /**
     * This is sent as is_on_sale. The values written here are 0, 1 and 2: onCreate sets 2 when
     * goodsAudit is 200 and 0 otherwise, the on-sale tab sets 2, the off-sale tab sets 1, and the
     * sold and zaokuan tabs set 0.
     */
    private int isOnSale=2; //是否上架
    /**
     * This is 1 only while the sold tab is active. While it is 1, the edit, delete and on/off sale
     * row buttons do nothing.
     */
    private int isSold=0; //是否售出
    /**
     * This is 0 except after the zaokuan tab, which sets it to AppConfig.zaokuanGoodsStatus. Every
     * other tab sets it back to 0.
     */
    private int goodsStatus=0; //商品状态
    private LinearLayout statusSelectLayout;//状态筛选
    private TextView statusTextView;//状态筛选
    private Button shangjiaButton;
    private Button xiajiaButton;
    private Button shouchuButton;
    private Button zaokuanButton;

    /**
     * This holds the "data" object of the most recent successful list response.
     */
    private JSONObject dataJson;   //数据对象
    private GoodsAuditAdapter goodsAdapter;  //商品列表适配器
    /**
     * This is the list handed to the adapter. It is cleared and appended in place, and the row
     * index from the adapter's click callback is used to read it.
     */
    private ArrayList<OrderInfo> goodsList=new ArrayList<>(); //商品列表数组
    /**
     * The company list response fills this with one header item of type 0, followed by one type 1
     * item per company carrying its company_id as the id.
     */
    private ArrayList<SelectItem> screeningList=new ArrayList<>();//筛选列表数据

    /**
     * The count is the page number the next list request asks for, and max is the page size. Reset
     * paths set the count to 1, and onLoadComplete increments it after each non-empty page is
     * appended.
     */
    Counter pager=new Counter();
    /**
     * This holds the visible text of the delete-reason row last tapped, and stays empty until one
     * is chosen. okSendGoneDelPopOpData sends it as the delete title.
     */
    private String  selectedReason="";  //删除原因
    /**
     * The detail screen receives the id under the "id" extra. The row handler passes the
     * between-goods id here, not the goods id.
     */
    public  void openGoodsDetail(int goods_id){
        Intent intent = new Intent(MyGoodsAuditActivity.this, GoodsActivity.class);
        intent.putExtra("id",goods_id);
        startActivity(intent);
    }

    /**
     * The row's current sale flag picks both the prompt and the value to send: a flag of 1 shows
     * is_on_sale_x and requests 0, and any other flag shows is_on_sale_s and requests 1. For
     * example, a row with is_on_sale 1 leads to stand_up_down with is_on_sale=0 once OK is
     * pressed.
     */
    private void showSaleStatusDialog(int isOnSale,int checkGoodsId){ //上下架货源
        String message=getString(R.string.is_on_sale_s);
        int onSaleStatus=1;
        if(isOnSale==1){
            message=getString(R.string.is_on_sale_x);
            onSaleStatus=0;
        }
        // The listener is an anonymous class and can only capture a final or effectively final
        // local, so the chosen value is copied here.
        final int finalOnSale = onSaleStatus;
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
                        //编辑提交逻辑
                        requestStandUpDown(finalOnSale,checkGoodsId);
                        return false;
                    }
                }).setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {

                return false;
            }
        }).show();
    }


    /**
     * This only records the goods and shows the popup. The reason is picked with selectDelYuanyou,
     * and the request is sent from okSendGoneDelPopOpData.
     */
    public void showDelPopLayout(int do_goods_id){ //点击删除
        goodsId=do_goods_id;
        delPopLayout.setVisibility(View.VISIBLE);
    }
    /**
     * The form opens in edit mode, with the goods id under goods_id and form_type set to "edit".
     */
    public void openSupplierGoodsForm(int goodsId){
        Intent intent= new Intent(this, SupplierGoodsFormActivity.class);
        intent.putExtra("goods_id",goodsId);
        intent.putExtra("form_type", "edit");
        startActivity(intent);
    }

    /**
     * Five child view ids are registered and a single listener dispatches on the clicked view's
     * id. Each branch reads the row from goodsList at the adapter position.
     */
    private void initGoodsAdapter(){
        goodsAdapter = new GoodsAuditAdapter(this,goodsList);
        goodsAdapter.setAnimationFirstOnly(true);//是否第一次显示
        //适配器关联列表容器视图
        goodsListView.setAdapter(goodsAdapter);
        // Clicks on a child view only reach onItemChildClick for ids registered here, so a new row
        // button needs its own addChildClickViewIds call.
        goodsAdapter.addChildClickViewIds(R.id.goods_thumb);
        goodsAdapter.addChildClickViewIds(R.id.goods_click_cs);
        goodsAdapter.addChildClickViewIds(R.id.goods_click_del);
        goodsAdapter.addChildClickViewIds(R.id.goods_click_status);
        goodsAdapter.addChildClickViewIds(R.id.click_invoicing_status);
        goodsAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                OrderInfo orderInfo = (OrderInfo)goodsList.get(position);

                //点击商品图片
                if (view.getId() == R.id.goods_thumb) {
                    //200 在售商品   1 异常商品
                    if (goodsAudit == 200 || goodsAudit == 1){
                        openGoodsDetail(orderInfo.getBetweenGoodsId());
                    }
                }
                if (view.getId() == R.id.goods_click_cs){
                    //有没有售出的标识
                    if (isSold != 1){
                        openSupplierGoodsForm(orderInfo.getGoodsId());
                    }
                }
                //点击删除
                if (view.getId() == R.id.goods_click_del){
                    //有没有售出的标识
                    if (isSold != 1){
                        showDelPopLayout(orderInfo.getGoodsId());
                    }
                }
                //点击上下架货源
                if (view.getId() == R.id.goods_click_status){
                    if (isSold != 1){
                        showSaleStatusDialog(orderInfo.getIsOnSale(),orderInfo.getGoodsId());
                    }
                }
                // The row opens the invoicing record only when it carries a positive invoicing_id.
                // Otherwise the tap is ignored.
                if (view.getId() == R.id.click_invoicing_status){ //点击借货状态
                    if (orderInfo.getInvoicingId()>0){
                        Intent intent = new Intent(MyGoodsAuditActivity.this, OrderInvoicingContentActivity.class);
                        intent.putExtra("id",orderInfo.getInvoicingId());
                        startActivity(intent);
                    }
                }

            }
        });
    }

    private void initPlaceholder(){
    }
    /**
     * Load-more requests the page the pager already points at, because onLoadComplete has advanced
     * it. Auto load and loading on a short first page are both on.
     */
    private void initLoadMore(){
        goodsAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshGoodsList();
            }
        });
        goodsAdapter.getLoadMoreModule().setAutoLoadMore(true);
        goodsAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
    }
    /**
     * A pull-to-refresh goes back to page 1 through resetAndRequestGoods.
     */
    private void initRefresh(){
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(250, 200, 50));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetAndRequestGoods();
            }
        });
    }


    /**
     * This is the load-more path: it does no reset, so the next page is appended to goodsList.
     */
    private void refreshGoodsList(){
        reloadGoodsPage();
    }
    /**
     * Load-more is switched off so it cannot fire while page 1 reloads, and onLoadComplete or
     * onFailed turn it back on. goodsList is not cleared here: the callback clears it when a
     * page-1 list response arrives, so the old rows stay visible until then.
     */
    private void resetAndRequestGoods(){
        goodsAdapter.getLoadMoreModule().setEnableLoadMore(false);
        pager.setCount(1);
        requestGoodsList();
    }

    /**
     * Every reload and load-more path ends here. The request sends the current pager values and
     * every filter field under action code12, which the callback uses to treat the response as a
     * goods page.
     */
    private void requestGoodsList(){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page", pager.getCount());
        params.put("page_size", pager.getMax());
        // is_admin is sent as "1" on every list request.
        params.put("is_admin", "1");
        params.put("cate_id", String.valueOf(cateId));
        params.put("city_id", String.valueOf(cityId));
        params.put("goods_audit", String.valueOf(goodsAudit));
        // The search keywords are sent as goods_sn.
        params.put("goods_sn", keywords);
        params.put("add_time", addTime);
        params.put("filter_attr", filterAttr);
        params.put("cat_filter_attr", catFilterAttr);
        params.put("is_on_sale", isOnSale);   //是否上架
        params.put("is_sold", isSold);  //是否售出
        params.put("goods_status", goodsStatus);
        params.put("agent_com_id", agentComId);//归属子公司
        requestNetworkOnly(NetworkManager.code12, "mygoodsaudit/index", params, new GoodsResponseCallback());
    }

    /**
     * This shows the company picker built from screeningList. If that list is still empty, only
     * the close and background handlers are bound and nothing can be picked.
     */
    public void showScreeningDialog(){ //筛选条件
        CustomDialog.show(this, R.layout.nav_select_audit_goods_screening, new CustomDialog.OnBindView() {
           @Override
           public void onBind(final CustomDialog dialog, View v) {
               if (screeningList.size()>0){
                   RecyclerView recyclerView = v.findViewById(R.id.screeningListView);
                   final TitleSelectAdapter titleSelectAdapter = new TitleSelectAdapter(MyGoodsAuditActivity.this,screeningList);
                   goodsAdapter.setAnimationFirstOnly(true);//是否第一次显示
                   LinearLayoutManager manager=new LinearLayoutManager(MyGoodsAuditActivity.this);
                   titleSelectAdapter.setOnItemClickListener(new OnItemClickListener() {
                       @Override
                       public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                           try {
                               // If the picked item's id does not parse as an integer, the
                               // exception is caught before assignment: agentComId keeps its old
                               // value and no reload is posted, but the dialog still closes.
                               agentComId=Integer.valueOf(screeningList.get(position).getId());
                               if (handler != null) {
                                   // The reload is posted to the handler rather than run inside
                                   // the click, and onDestroy removes it if the activity ends
                                   // first.
                                   handler.post(new ReloadGoodsRunnable());
                               }
                           } catch (Exception e) {
                            e.printStackTrace();
                           }
                           dialog.doDismiss();
                        }
                    });
                   recyclerView.setLayoutManager(manager);
                   recyclerView.setAdapter(titleSelectAdapter);
                   titleSelectAdapter.notifyDataSetChanged();
               }
               // Both the close button and the background view dismiss the dialog without changing
               // any filter.
               ImageButton closeBut = (ImageButton) v.findViewById(R.id.closeImgBut);
               closeBut.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       dialog.doDismiss();
                   }
               });
               LinearLayout backView = (LinearLayout) v.findViewById(R.id.goneBagView);
               backView.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       dialog.doDismiss();
                   }
               });
            }
        });
    }


    /**
     * This is a full reset: page 1, empty list, adapter notified, then a fresh request with the
     * new agentComId.
     */
    class ReloadGoodsRunnable implements Runnable {
        @Override
        public void run() {
            pager.setCount(1);
            goodsList.clear();
            goodsAdapter.notifyDataSetChanged();
            requestGoodsList();
        }
    }


    /**
     * This runs only after a non-empty page has been appended. If the total row count is a
     * multiple of the page size, more may follow and load-more stays on; otherwise the end is
     * marked. Say the page size is 10: after page 1 has 10 rows, 10%10=0 and loading continues. If
     * page 2 then brings 4 rows, 14%10=4 and loadMoreEnd is called. The pager advances in both
     * cases.
     */
    private void onLoadComplete(){
        swipeRefreshLayout.setRefreshing(false);

        if (goodsList.size()%pager.getMax() == 0){
            goodsAdapter.getLoadMoreModule().setEnableLoadMore(true);
            goodsAdapter.getLoadMoreModule().loadMoreComplete();
        }else {
            goodsAdapter.getLoadMoreModule().loadMoreEnd();
        }
        pager.increment();
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * This runs when a list response has no rows. It ends the refresh spinner and marks load-more
     * as finished.
     */
    private void stopRefreshing(){
        swipeRefreshLayout.setRefreshing(false);
        goodsAdapter.getLoadMoreModule().loadMoreEnd();
    }

    /**
     * One instance is created per request. onStart shows a wait dialog and onFinish dismisses one
     * for every action except code15, so the company list loads without a blocking dialog.
     */
    class GoodsResponseCallback implements OnResponseListener<String> {
        @Override
        public void onStart(int action) {
            if (action != NetworkManager.code15) {
                WaitDialog.show(MyGoodsAuditActivity.this, "");
            }
        }
        @Override
        public void onFinish(int action) {
            if (action != NetworkManager.code15) {
                TipDialog.dismiss();
            }
        }
        @Override
        public void onSucceed(int action, Response<String> response) {
            // For page 1 of a list response the old rows are dropped here. This happens before the
            // HTTP code and body are checked.
            if(action == NetworkManager.code12){
                if (pager.getCount() == 1){
                    goodsList.clear();
                }
            }

            // Only HTTP 200 with a non-empty body is parsed. Other responses that reach onSucceed
            // change nothing further.
            if (response.responseCode() == 200) {
                String result = response.get();
                if (result != null) {
                    if (result.length() > 0) {
                        try {
                            JSONObject j = new JSONObject(result);
                            // getInt and getString throw if "code" or "msg" is missing, and that
                            // exception ends in the catch block below.
                            int status = j.getInt("code");
                            String message = j.getString("msg");
                            if(Application.debugLog){
                                System.out.println(result);
                            }
                            if(status == 200) {
                                //归属子公司列表
                                if(action == NetworkManager.code15) {
                                    JSONObject jsonObj = j.getJSONObject("data");
                                    JSONArray jsonArray = jsonObj.getJSONArray("agent_company_list");
                                    if (jsonArray.length() > 0) {
                                        SelectItem iitem = new SelectItem();
                                        iitem.setTitle(getString(R.string.is_guanxia_title));
                                        iitem.setItemType(0);
                                        screeningList.add(iitem);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            SelectItem item = new SelectItem();
                                            item.setItemType(1);//数据类型  0是标题，1是普通条目
                                            // The English company name is used when the app
                                            // language is "en"; any other language uses
                                            // company_name.
                                            if (Application.getInstance().language.equals("en")) {
                                                item.setTitle(jsonArray.getJSONObject(i).getString("en_company_name"));
                                            } else {
                                                item.setTitle(jsonArray.getJSONObject(i).getString("company_name"));
                                            }
                                            item.setId(String.valueOf(jsonArray.getJSONObject(i).getInt("company_id")));
                                            screeningList.add(item);
                                        }
                                    }
                                }
                                //商品列表
                                if (action == NetworkManager.code12) {
                                    dataJson = j.getJSONObject("data");
                                    //商品列表
                                    JSONArray jsonArray = dataJson.getJSONArray("goodslist");
                                    //分页
                                    JSONObject pageList = dataJson.getJSONObject("pagelist");
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonO=jsonArray.getJSONObject(i);
                                            OrderInfo orderItem = new OrderInfo();
                                            // The between-goods id is what openGoodsDetail
                                            // receives when the thumbnail is tapped.
                                            orderItem.setBetweenGoodsId(jsonO.getInt("between_goods_id")); //货源ID
                                            orderItem.setGoodsId(jsonO.getInt("goods_id")); //商品ID
                                            // This per-row flag is what showSaleStatusDialog
                                            // inverts when the sale button is tapped.
                                            orderItem.setIsOnSale(jsonO.getInt("is_on_sale")); //是否上架
                                            // Goods audit, sold flag and goods status take the current filter
                                            // values, not server fields, so each row carries the
                                            // audit flag, sold flag and status that were active
                                            // when it loaded.
                                            orderItem.setGoodsAudit(goodsAudit);         //商品审核标识
                                            orderItem.setIsSold(isSold);       //是否售出
                                            orderItem.setGoodsStatus(goodsStatus);    //商品状态
                                            orderItem.setGoodsSn(jsonO.getString("goods_sn"));       //goods_sn
                                            orderItem.setGoodsThumb(jsonO.getString("goods_thumb"));       //商品图片
                                            orderItem.setName(jsonO.getString("goods_name")); //名称
                                            orderItem.setIsErrorGoodsGallery(jsonO.getInt("is_error_goods_gallery"));  //商品图库是否有错误
                                            orderItem.setIsErrorMediaFile(jsonO.getInt("is_error_media_file"));  //媒体视频是否有错误
                                            orderItem.setIsErrorShopPrice(jsonO.getInt("is_error_shop_price"));  //价格是否有异常
                                            orderItem.setIsErrorGoodsAttr(jsonO.getInt("is_error_goods_attr")); //属性是否有异常
                                            orderItem.setFlags(jsonO.getInt("is_error_cat_id")); //商品分类是否异常
                                            orderItem.setStatus(jsonO.getInt("is_error_cat_id"));  //商品分类是否异常
                                            orderItem.setIsErrorGoodsSn(jsonO.getInt("is_error_goods_sn"));  //货号是否异常
                                            orderItem.setCategory(jsonO.getInt("is_js_invoicing"));  //是否寄售
                                            orderItem.setInvoicingId(jsonO.getInt("invoicing_id"));  //寄售状态标识ID
                                            orderItem.setHintTitle(jsonO.getString("hint_title"));  //提示标题
                                            // The memo lists each attribute as "name：value" on its
                                            // own line, then the weight, then one price line. For
                                            // example, attr_list [{name:Color,value:D}],
                                            // goods_weight "1.02", a goods_buy_type other than 6
                                            // and shop_price "5000" give "Color：D\n" followed by
                                            // the weight label with "：1.02ct\n", then the
                                            // goods_gonghuo_zli_price label with "：5000".
                                            JSONArray attrList = jsonO.getJSONArray("attr_list"); //拆分形成显示参数
                                            String memoString="";
                                            if (attrList.length() > 0){
                                                for (int j1 = 0; j1 < attrList.length(); j1++) {
                                                    JSONObject jsonObject = attrList.getJSONObject(j1);
                                                    memoString+=jsonObject.getString("name")+"："+jsonObject.getString("value")+"\n";
                                                }
                                            }
                                            memoString+=getString(R.string.this_goods_weight)+"："+jsonO.getString("goods_weight")+"ct\n";
                                            // Only goods_buy_type 6 looks at is_packing_unit: 1
                                            // picks the zli price label and any other value picks
                                            // the ct label. Every other buy type uses the zli
                                            // label.
                                            if (jsonO.getInt("goods_buy_type") == 6){
                                                if (jsonO.getInt("is_packing_unit") == 1){
                                                    memoString+=getString(R.string.goods_gonghuo_zli_price)+"："+jsonO.getString("shop_price");
                                                }else {
                                                    memoString+=getString(R.string.goods_gonghuo_ct_price)+"："+jsonO.getString("shop_price");
                                                }
                                            }else {
                                                memoString+=getString(R.string.goods_gonghuo_zli_price)+"："+jsonO.getString("shop_price");
                                            }
                                            orderItem.setGoodsInfo(memoString);  //备注
                                            goodsList.add(orderItem);
                                        }
                                        // A page with rows advances the pager through
                                        // onLoadComplete, while an empty page only stops the
                                        // loading indicators, so the pager stays where it is.
                                        onLoadComplete();
                                    } else {
                                        stopRefreshing();
                                    }
                                    // The empty view follows the row count after this page was
                                    // handled. It shows only when nothing is in goodsList.
                                    if (goodsList.size()>0){
                                        emptyDataLayout.setVisibility(View.GONE);
                                    }else {
                                        emptyDataLayout.setVisibility(View.VISIBLE); //没有数据了，显示
                                    }
                                }
                                //删除商品
                                if (action == NetworkManager.code13) {
                                    showMessageDialog(getString(R.string.data_wenxintishi),getString(R.string.is_del_successs));
                                    delPopLayout.setVisibility(View.GONE);
                                    //清空原因
                                    delReasonEditText.setText("");
                                    pager.setCount(1);
                                    goodsList.clear();
                                    goodsAdapter.notifyDataSetChanged();
                                    //重新加载列表
                                    requestGoodsList();
                                }
                               //修改上下架货源
                                if (action == NetworkManager.code14) {
                                    showMessageDialog(getString(R.string.data_wenxintishi), j.getString("msg"));
                                    pager.setCount(1);
                                    goodsList.clear();
                                    goodsAdapter.notifyDataSetChanged();
                                    requestGoodsList();
                                }
                            } else if(status == 9999) {
                                Application.getInstance().logout();
                                Intent intent = new Intent(MyGoodsAuditActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }else {
                                // For any other non-200 code, only a failed delete shows the
                                // server message. A failed list, sale change or company list shows
                                // nothing.
                                if(action == NetworkManager.code13){ //当删除的时候报错
                                    showMessageDialog(getString(R.string.data_wenxintishi),message);
                                }
                            }
                        } catch (Exception ex) {
                            if (Application.debugLog) {
                                ex.printStackTrace();
                            }
                            RemoteLog.sendError(ex.getMessage());
                        }
                    }
                }
            }
        }
        @Override
        public void onFailed(int action, Response<String> response) {
            Exception exception = response.getException();
            if(exception instanceof NetworkError){
                TipDialog.show(MyGoodsAuditActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
            if (action == NetworkManager.code12) {
                swipeRefreshLayout.setRefreshing(false);
                goodsAdapter.getLoadMoreModule().setEnableLoadMore(true);
                goodsAdapter.getLoadMoreModule().loadMoreFail();
            }
        }
    }
    /*************************************删除商品****************************************/
    private void requestDeleteGoods(String title){          //删除商品
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("goods_id", String.valueOf(goodsId));
        params.put("title", title);
        requestNetworkOnly(NetworkManager.code13, "mygoodsaudit/drop", params,new GoodsResponseCallback());
    }

    /*************************************修改商品上下架货源****************************************/
    private void requestStandUpDown(int isOnSale,int checkGoodsId){          //修改上下架
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("goods_id", checkGoodsId);
        params.put("is_on_sale", isOnSale);
        requestNetworkOnly(NetworkManager.code14, "mygoodsaudit/stand_up_down", params,new GoodsResponseCallback());
    }
    /**
     * The company list request sends no parameters. Its response fills screeningList under action
     * code15.
     */
    private void requestAgentCompanyList(){          //归属子公司
        HashMap<String, Object> params = new HashMap<String, Object>();
        requestNetworkOnly(NetworkManager.code15, "mygoodsaudit/get_agent_company_list", params,new GoodsResponseCallback());
    }

    /**
     * The dialog title is data_wenxintishi whatever title is passed in. Neither button runs any
     * action.
     */
    public void showMessageDialog(String title,String message){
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
                }).setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {

                return false;
            }
        }).show();
    }




    /**
     * This hides the delete popup. goodsId, selectedReason and the reason text box are left as
     * they are.
     */
    public void clickGoneDelPopOpLin(View view){
        delPopLayout.setVisibility(View.GONE);
    }
    /**
     * The tapped view must be a LinearLayout inside a parent whose children are all LinearLayouts
     * with a TextView at index 1, or the casts throw. All rows are painted white first, so only
     * the tapped row is highlighted.
     */
    public void selectDelYuanyou(View view){ //选择删除原因
        LinearLayout itemLay = (LinearLayout)view;
        LinearLayout LinLay = (LinearLayout)itemLay.getParent();
        if(LinLay.getChildCount()>0){
            for(int i = 0; i < LinLay.getChildCount(); i++){
                LinearLayout child = (LinearLayout) LinLay.getChildAt(i);
                TextView textView = (TextView)child.getChildAt(1);
                child.setBackgroundColor(Color.WHITE);
            }
        }
        itemLay.setBackgroundColor(0xfff3f3f3);
        TextView texItem = (TextView)itemLay.getChildAt(1);
        // The free-text box appears only for the "其他" or "Other" row, matched by its displayed
        // text.
        if (texItem.getText().toString().equals("其他") || texItem.getText().toString().equals("Other")){
            delReasonEditText.setVisibility(View.VISIBLE);
        }else {
            delReasonEditText.setVisibility(View.GONE);
        }

        selectedReason=texItem.getText().toString();
    }

    /**
     * An empty reason shows a prompt and sends nothing. For the Other row, the typed text is
     * appended after a colon: choosing Other and typing "damaged" sends the title "Other:damaged".
     */
    public void okSendGoneDelPopOpData(View view){ //删除商品 判断其他框
        if (selectedReason.isEmpty()){
            showMessageDialog(getString(R.string.data_wenxintishi),getString(R.string.pls_xuanz_del_goods_yy));
        }else {
            if (selectedReason.equals("其他") || selectedReason.equals("Other")){
                String other_remark=delReasonEditText.getText().toString();
                selectedReason=selectedReason+":"+other_remark;
            }
            requestDeleteGoods(selectedReason);
        }
    }

    /**
     * This requests the current pager page without resetting the pager or the list.
     */
    private void reloadGoodsPage() {
        requestGoodsList();
    }


    /**
     * Each of the four tabs writes the isOnSale, isSold and goodsStatus triple (on sale 2/0/0, off
     * sale 1/0/0, sold 0/1/0, zaokuan 0/0/zaokuanGoodsStatus), underlines itself, whitens the
     * other three, and reloads from page 1.
     */
    @Override
    public void onClick(View v) { //点击状态选择
        switch (v.getId()){
            case R.id.shangjiaBut: //上架
                isOnSale=2;
                isSold=0;
                goodsStatus=0;
                shangjiaButton.setBackgroundResource(R.drawable.huangse_xiahuaxian_baise);
                xiajiaButton.setBackgroundColor(Color.WHITE);
                shouchuButton.setBackgroundColor(Color.WHITE);
                zaokuanButton.setBackgroundColor(Color.WHITE);
                pager.setCount(1);
                goodsList.clear();
                goodsAdapter.notifyDataSetChanged();
                //重新加载列表
                requestGoodsList();
                break;
            case R.id.xiajiaBut: //下架
                xiajiaButton.setBackgroundResource(R.drawable.huangse_xiahuaxian_baise);
                shangjiaButton.setBackgroundColor(Color.WHITE);
                shouchuButton.setBackgroundColor(Color.WHITE);
                zaokuanButton.setBackgroundColor(Color.WHITE);
                isOnSale=1;
                isSold=0;
                goodsStatus=0;
                pager.setCount(1);
                goodsList.clear();
                goodsAdapter.notifyDataSetChanged();
                //重新加载列表
                requestGoodsList();
                break;
            case R.id.shouchuBut: //售出
                isOnSale=0;
                isSold=1;
                goodsStatus=0;
                shouchuButton.setBackgroundResource(R.drawable.huangse_xiahuaxian_baise);
                shangjiaButton.setBackgroundColor(Color.WHITE);
                xiajiaButton.setBackgroundColor(Color.WHITE);
                zaokuanButton.setBackgroundColor(Color.WHITE);
                pager.setCount(1);
                goodsList.clear();
                goodsAdapter.notifyDataSetChanged();
                //重新加载列表
                requestGoodsList();
                break;
            case R.id.zaokuanBut:
                isOnSale=0;
                isSold=0;
                goodsStatus=AppConfig.zaokuanGoodsStatus;
                zaokuanButton.setBackgroundResource(R.drawable.huangse_xiahuaxian_baise);
                shangjiaButton.setBackgroundColor(Color.WHITE);
                xiajiaButton.setBackgroundColor(Color.WHITE);
                shouchuButton.setBackgroundColor(Color.WHITE);
                pager.setCount(1);
                goodsList.clear();
                goodsAdapter.notifyDataSetChanged();
                //重新加载列表
                requestGoodsList();
                break;

            case R.id.statusLay: //点击状态选择
                // The menu entries are, in order, all, on sale and off sale, and the chosen label
                // replaces statusTextView's text.
                BottomMenu.show(this, new String[]{getString(R.string.this_all), getString(R.string.mygoods_shangjia_zhong),getString(R.string.mygoods_xiajia_zhong)}, new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        // The menu index maps to isOnSale (0 all, 1 on sale sends 2, 2 off sale
                        // sends 1), but no reload is made here; the choice takes effect on the next
                        // request.
                        isOnSale = index == 1 ? 2 : (index == 2 ? 1 : index);
                        statusTextView.setText(text);
                    }
                }).setCancelButtonText(getString(R.string.app_cancel));
                break;
            default:
                break;
        }
    }

    /**
     * The clicked view's tag must be a numeric string, or Integer.valueOf throws. Tags 1 and 2
     * reset filters and reload, 3 opens the category picker, 4 opens screening, and any other
     * number does nothing.
     */
    public void get_click_shaixuan(View view){
        int typeText = Integer.valueOf(view.getTag().toString());

        switch (typeText) {
            case 1:
                //清空重新选择
                topCateId=1;
                cateId=1;
                pager.setCount(1);
                filterAttr="";
                catFilterAttr="";
                cityId=0;
                addTime="";
                goodsList.clear();
                goodsAdapter.notifyDataSetChanged();
                //重新加载列表
                requestGoodsList();
                break;
            case 2:
                topCateId=6;
                cateId=6;
                pager.setCount(1);
                filterAttr="";
                catFilterAttr="";
                cityId=0;
                addTime="";
                goodsList.clear();
                goodsAdapter.notifyDataSetChanged();
                //重新加载列表
                requestGoodsList();
                break;
            case 3:             //点击 分类
                Intent cateIntent = new Intent(MyGoodsAuditActivity.this,CateListSelectActivity.class);
                cateIntent.putExtra("top_cate_id",topCateId);                      //当前一级分类ID
                startActivityForResult(cateIntent,cateRequestCode);
                break;
            case 4:             //点击 筛选
                Intent screenIntent = new Intent(MyGoodsAuditActivity.this,CateScreeningAttrActivity.class);
                // The screening activity receives the current filter values so it can start from
                // them. Its reply is read in onActivityResult under result code 501.
                screenIntent.putExtra("cate_id",cateId);                      //当前分类ID
                screenIntent.putExtra("city_id",cityId);                      //当前城市ID
                screenIntent.putExtra("add_time",addTime);               //当前时间段
                screenIntent.putExtra("filterattr",filterAttr);          //筛选属性
                screenIntent.putExtra("cat_filter_attr",catFilterAttr); //分类筛选
                startActivityForResult(screenIntent,screeningRequestCode);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The launching intent must carry extras, because getExtras() is dereferenced directly.
        // isOnSale is set before initView, so the first list request already uses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_goods_audit);
        StatusBarHelper.setLightStatusBar(this);
        goodsAudit = this.getIntent().getExtras().getInt("goods_audit", 0);
        //200 在售商品
        if (goodsAudit == 200){
            isOnSale = 2;
        }else {
            isOnSale = 0;
        }
        initView();
        registerUpdateReceiver();
    }
    @Override
    public void onDestroy() {
        // Queued reloads are removed first, so none runs after the activity is destroyed.
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(updateReceiver);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == cateRequestCode){
            pager.setCount(1);
            goodsList.clear();
            goodsAdapter.notifyDataSetChanged();
            // cate_id arrives as a string and must parse as an integer, or Integer.valueOf throws.
            cateId=Integer.valueOf( data.getStringExtra("cate_id"));
            //重新加载列表
            requestGoodsList();
        }

        // A search result with no keywords extra clears the search, so the next list is unfiltered
        // by goods_sn.
        if (resultCode == 600){
            if (data.getStringExtra("keywords") != null){
                keywords=data.getStringExtra("keywords");
            }else {
                keywords="";
            }
            pager.setCount(1);
            emptyDataLayout.setVisibility(View.GONE);
            //清空原数据
            goodsList.clear();
            goodsAdapter.notifyDataSetChanged();
            requestGoodsList();
        }
        // Each screening value missing from the result resets to its empty default (empty string,
        // or city 0), and city_id must parse as an integer.
        if(resultCode == screeningRequestCode){
            pager.setCount(1);
            //筛选条件
            if (data.getStringExtra("filterattr") != null){
                filterAttr=data.getStringExtra("filterattr");
            }else {
                filterAttr="";
            }
            if (data.getStringExtra("cat_filter_attr") != null){
                catFilterAttr=data.getStringExtra("cat_filter_attr");
            }else {
                catFilterAttr="";
            }
            if (data.getStringExtra("add_time") != null){
                addTime=data.getStringExtra("add_time");
            }else {
                addTime="";
            }
            if (data.getStringExtra("city_id") != null){
                cityId=Integer.valueOf( data.getStringExtra("city_id"));
            }else {
                cityId=0;
            }

            goodsList.clear();
            goodsAdapter.notifyDataSetChanged();
            //重新加载列表
            requestGoodsList();
        }
    }

    /**
     * The receiver listens only on this app's local broadcasts for the one action below.
     */
    private void registerUpdateReceiver(){
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        updateReceiver = new UpdateBroadcastReceiver();
        broadcastFilter = new IntentFilter();
        broadcastFilter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");
        localBroadcastManager.registerReceiver(updateReceiver,broadcastFilter);
    }

    /**
     * A matching action with IntentType "UpdateListAuditGoodsMsg" triggers a full reload from page
     * 1; any other broadcast is ignored.
     */
    class UpdateBroadcastReceiver extends BroadcastReceiver {
        private String actionName = "com.example.broadcasttest.LOCAL_BROADCAST";
        @Override
        public void onReceive(Context context, Intent intent) {
            if(actionName.equals(intent.getAction())){
                // 更新UI
                if ("UpdateListAuditGoodsMsg".equals(intent.getStringExtra("IntentType"))){
                    pager.setCount(1);
                    goodsList.clear();
                    goodsAdapter.notifyDataSetChanged();
                    requestGoodsList();
                }
            }
        }
    }

    public void goBack(View view){
        this.finish();
    }


    /**
     * The first right button opens search with result code 600 expected, and the second opens the
     * company picker. The order inside the try block matters: goodsAdapter must exist before
     * initLoadMore and before any response arrives.
     */
    public void initView(){
        toolbar = (ConfirmToolbar) findViewById(R.id.toolbar_normal);
        toolbar.setLeftTitle(getString(R.string.is_daishenhe_goods));
        toolbar.setRightButtonIcon(R.drawable.fangdajingico);

        toolbar.setRightButtonIcons(R.drawable.menus);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyGoodsAuditActivity.this, SearchKeywordsActivity.class);
                intent.putExtra("keywords",keywords);
                intent.putExtra("org_act","my_goods");
                intent.putExtra("hint_title",getString(R.string.this_shousuo_goods_sns));
                startActivityForResult(intent,600);
            }
        });
        toolbar.setRightButtonOnClickLinsters(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScreeningDialog();
            }
        });

        //0 待审核   1、2 异常商品   200 在售商品
        statusContainer = (RelativeLayout)findViewById(R.id.statusRelativeLayout);
        if (goodsAudit == 0){
            toolbar.setLeftTitle(getString(R.string.app_to_audit));
            statusContainer.setVisibility(View.GONE);
        }else if ((goodsAudit == 1) || (goodsAudit == 2)){
            Log.e(Application.logTag,String.valueOf(goodsAudit));
            toolbar.setLeftTitle(getString(R.string.app_abnormal_goods));
            statusContainer.setVisibility(View.GONE);
        }else if (goodsAudit == 200){
            toolbar.setLeftTitle(getString(R.string.app_mygoods));
            statusContainer.setVisibility(View.VISIBLE);
        }else {
            statusContainer.setVisibility(View.GONE);
        }




        // These views are looked up before the try block because the click handlers and callback
        // use them directly.
        emptyDataLayout = (LinearLayout)findViewById(R.id.tishidatanull);
        delPopLayout = (LinearLayout)findViewById(R.id.DelPopOpLin);
        delReasonEditText = (EditText)findViewById(R.id.DelPopOpTitle);
        statusSelectLayout = (LinearLayout)findViewById(R.id.statusLay);
        statusSelectLayout.setOnClickListener(this);
        shangjiaButton = (Button)findViewById(R.id.shangjiaBut);
        shangjiaButton.setOnClickListener(this);
        xiajiaButton = (Button)findViewById(R.id.xiajiaBut);
        xiajiaButton.setOnClickListener(this);
        shouchuButton = (Button)findViewById(R.id.shouchuBut);
        shouchuButton.setOnClickListener(this);
        zaokuanButton = (Button)findViewById(R.id.zaokuanBut);
        zaokuanButton.setOnClickListener(this);
        statusTextView = (TextView)findViewById(R.id.statusText);
        // A failure here is only printed, so fields assigned after the failing step stay null.
        try {
            //下拉刷新
            swipeRefreshLayout = findViewById(R.id.swipeLayout);
            // 商品列表视图
            goodsListView = (RecyclerView) findViewById(R.id.listView);
            goodsListView.setLayoutManager(new LinearLayoutManager(this));
            //绑定数据源
            initGoodsAdapter();
            initPlaceholder();
            //下拉刷新
            initRefresh();
            //加载更多
            initLoadMore();

            // The company list is requested once, then the first page of goods.
            pager.setCount(1);
            requestAgentCompanyList();
           //获取列表
           requestGoodsList();
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

}
