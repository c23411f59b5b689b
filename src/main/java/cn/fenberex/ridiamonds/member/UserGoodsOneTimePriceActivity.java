/*
 * Shows a paged list of goods from the "goods_bargaining/get_onttime_list" endpoint, with two
 * status tabs, a goods_sn keyword search, pull-to-refresh and automatic load-more. onCreate wires
 * the adapter, a hidden header, refresh and load-more, then requests the first page. requestGoods
 * sends the current keywords, status and page, and ResponseCallback parses each returned row into
 * a MyGoodsListModel appended to goodsList, which the adapter displays directly. The tab switch,
 * the search result and a refresh all set page 1, clear goodsList and notify the adapter before
 * requesting; load-more requests the next page without clearing. updateLoadState advances the page
 * after each non-empty response.
 */
package cn.fenberex.ridiamonds.member;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.goods.GoodsActivity;
import cn.fenberex.ridiamonds.includes.MyNoHttpsAsync;
import cn.fenberex.ridiamonds.model.MyGoodsListModel;
import cn.fenberex.ridiamonds.select.SearchKeywordsActivity;
import cn.fenberex.ridiamonds.user.VideoDemandListActivity;
import cn.fenberex.ridiamonds.utils.PageInfo;
import app.util.StatusBarHelper;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.yanzhenjie.nohttp.error.NetworkError;

import java.util.ArrayList;
import java.util.HashMap;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.yanzhenjie.nohttp.rest.OnResponseListener;

import com.yanzhenjie.nohttp.rest.Response;

import adapter.VideoDemandManageAdapter;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import databinding.UserGoodsOneTimePriceBinding;

import json.JsonArray;

import json.JsonDataObject;

public class UserGoodsOneTimePriceActivity extends UserBaseActivity {
    /**
     * View binding for the screen layout; assigned in onCreate before any other method touches a
     * view.
     */
    public UserGoodsOneTimePriceBinding binding;
    /**
     * Header taken from the footer_text_view layout and kept GONE, so it is attached to the
     * adapter but takes no space.
     */
    public LinearLayout headView;
    /**
     * Page number and page size sent with each request; page is reset to 1 on every reload and
     * moved on by updateLoadState.
     */
    public PageInfo pageInfo = new PageInfo();
    public VideoDemandManageAdapter adapter;
    /**
     * Backing list shared with the adapter; every change is followed by notifyDataSetChanged so
     * the rows and the list stay in step.
     */
    public ArrayList<MyGoodsListModel> goodsList = new ArrayList<>();
    /**
     * Sent as goods_sn; starts empty and is replaced by the keywords returned from the search
     * screen.
     */
    public String keywords = "";
    /**
     * Selected tab index parsed from the tab view's tag and sent as the "status" parameter.
     */
    public int status = 0;

    /**
     * Shows a light, iOS-style message dialog with black title and message text and one OK button;
     * used for server error messages and network failures.
     */
    public void ViewMessage(String title,String message){
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))//设置标题
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(title)
                .setMessage(message)
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                }).show();
    }

    /**
     * The recycler view's parent is passed only so the inflated layout gets layout params;
     * attachToRoot is false because the adapter adds the header itself.
     */
    public final void addHeadView(){
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.footer_text_view, (ViewGroup) binding.recyclerView.getParent(), false);
        headView = view.findViewById(R.id.bodyBox);
        headView.setVisibility(View.GONE);
        adapter.addHeaderView(headView);
    }

    /**
     * The clicked view's tag must parse as an integer, or parseInt throws. Tag 0 underlines the
     * first tab and greys the second, tag 1 does the reverse, and any other value changes no
     * styling but still reloads the list from page 1 with the new status.
     */
    public void get_response_id(View view) {
        status=Integer.parseInt(view.getTag().toString());
        if(status==0){
            binding.firstTab.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            binding.secondTab.setTextColor(0xff666666);
            binding.secondTab.setBackgroundResource(0);
            binding.secondTab.setBackgroundColor(0xfff4f3f9);
        }
        if(status==1){
            binding.secondTab.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            binding.firstTab.setTextColor(0xff666666);
            binding.firstTab.setBackgroundResource(0);
            binding.firstTab.setBackgroundColor(0xfff4f3f9);
        }
        pageInfo.setPage(1);
        goodsList.clear();
        adapter.notifyDataSetChanged();
        requestGoods();
    }
    /**
     * Must run before addHeadView, initRefresh and initLoadMore, since they all use the adapter it
     * creates. The adapter reads goodsList directly, so rows appear only after the list is changed
     * and the adapter is notified.
     */
    public final void initAdapter(){
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoDemandManageAdapter(this, goodsList);
        adapter.setAnimationEnable(true);
        binding.recyclerView.setAdapter(adapter);
        // 设置 item 点击事件
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Once loading has ended, clicks past the last shown row are ignored.
                    if(UserGoodsOneTimePriceActivity.this.adapter.getLoadMoreModule().getLoadMoreStatus() == com.chad.library.adapter.base.loadmore.LoadMoreStatus.End
                            && position >= UserGoodsOneTimePriceActivity.this.goodsList.size()){
                        // 说明没有后续的节点数据
                        return ;
                    }
                    // Guards against an empty list; an out-of-range position throws inside get and
                    // is caught and printed below.
                    if(UserGoodsOneTimePriceActivity.this.goodsList.size()>0){
                        MyGoodsListModel model = UserGoodsOneTimePriceActivity.this.goodsList.get(position);
                        Intent intent = new Intent(UserGoodsOneTimePriceActivity.this, GoodsActivity.class);
                        intent.putExtra("id", model.getGoods_id());
                        startActivity(intent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Three child views are registered for clicks, but the listener below only acts on
        // goods_thumb and order_check.
        adapter.addChildClickViewIds(R.id.goods_thumb);
        adapter.addChildClickViewIds(R.id.send_but);
        adapter.addChildClickViewIds(R.id.order_check);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // 子控件点击事件
                // 商品跳转
                if(view.getId()== R.id.goods_thumb){
                    if(UserGoodsOneTimePriceActivity.this.goodsList.size()>0){
                        Intent intent = new Intent(UserGoodsOneTimePriceActivity.this, GoodsActivity.class);
                        intent.putExtra("id", UserGoodsOneTimePriceActivity.this.goodsList.get(position).getGoods_id());
                        startActivity(intent);
                    }
                }
                // 列表
                if(view.getId()== R.id.order_check){
                    if(UserGoodsOneTimePriceActivity.this.goodsList.size()>0){
                        Intent intent = new Intent(Application.getInstance(), VideoDemandListActivity.class);
                        intent.putExtra("goods_id", UserGoodsOneTimePriceActivity.this.goodsList.get(position).getGoods_id());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Stops the refresh spinner and decides whether another page may exist. If the row count is an
     * exact multiple of the page size, the last page came back full, so load-more stays enabled.
     * For example, with a page size of 10, 20 rows gives 20 % 10 == 0 and the list keeps loading,
     * while 23 rows gives 3 and load-more ends. This is only called after at least one row was
     * appended, so a zero count never reaches the check.
     */
    public final void updateLoadState() {
        binding.swipeRefreshLayout.setRefreshing(false);
        if (this.goodsList.size() % this.pageInfo.getPageSize() == 0) {
            this.adapter.getLoadMoreModule().setEnableLoadMore(true);
            // 说明有数据
            this.adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            // 说明没有后续的节点数据
            this.adapter.getLoadMoreModule().loadMoreEnd();
        }
        // Moves pageInfo on, so the next load-more request asks for the page after the one just
        // shown.
        this.pageInfo.nextPage();
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks the result code rather than the request code; 600 matches the request code the
        // search button uses. data must be non-null here, because getStringExtra is called on it.
        // The new keywords then reload the list from page 1.
        if (resultCode == 600) {
            this.keywords = data.getStringExtra("keywords");
            this.pageInfo.setPage(1);
            this.goodsList.clear();
            this.adapter.notifyDataSetChanged();
            fetchPage();
        }
    }

    /**
     * The order of setup matters: the binding must exist before the title bar is wired, and
     * initAdapter must come before the header, refresh and load-more setup that use the adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = UserGoodsOneTimePriceBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        StatusBarHelper.setLightStatusBar(this);
        binding.titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.titleBar.setRightButtonIcon(R.drawable.fangdajingico);
        binding.titleBar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the keyword search screen, pre-filled with the goods_sn from Application's
                // goodsSearch. Its result comes back through onActivityResult with code 600.
                Intent intent = new Intent(UserGoodsOneTimePriceActivity.this, SearchKeywordsActivity.class);
                intent.putExtra("keywords", Application.getInstance().goodsSearch.getGoods_sn());
                intent.putExtra("org_act", "videoDemand");
                intent.putExtra("hint_title", UserGoodsOneTimePriceActivity.this.getString(R.string.this_shousuo_goods_sns));
                startActivityForResult(intent, 600);
            }
        });
        initAdapter();
        addHeadView();
        initRefresh();
        initLoadMore();
        this.pageInfo.setPage(1);
        requestGoods();
    }

    /**
     * Load-more fires automatically as the list nears its end. Because
     * setEnableLoadMoreIfNotFullPage is false, it does not fire when the first page does not fill
     * the screen.
     */
    public final void initLoadMore() {
        this.adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        this.adapter.getLoadMoreModule().setAutoLoadMore(true);
        this.adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    /**
     * A pull-to-refresh gesture reloads the list from page 1 through reloadList.
     */
    public final void initRefresh() {
        // 设置谷歌风格的刷线颜色
        this.binding.swipeRefreshLayout.setColorSchemeColors(Color.rgb(250,200,50));
        this.binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadList();
            }
        });
    }

    /**
     * Requests the page pageInfo currently holds, which updateLoadState has already moved on, and
     * does not clear goodsList, so the new rows are appended.
     */
    public final void loadMore() {
        fetchPage();
    }

    /**
     * Load-more is disabled first so a scroll cannot start a second request during the refresh.
     * updateLoadState re-enables it when a full page arrives.
     */
    public final void reloadList() {
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pageInfo.setPage(1);
        goodsList.clear();
        adapter.notifyDataSetChanged();
        requestGoods();
    }

    /**
     * is_show_xiaoshou_type and is_pws are always sent as 1. UniqueID comes from Application, and
     * goods_sn, status and page come from the activity's shared state. Every request uses
     * MyNoHttpsAsync.CODE01, the only code ResponseCallback parses.
     */
    public final void requestGoods(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("is_show_xiaoshou_type", 1);
        params.put("UniqueID", Application.getInstance().uniqueId);
        params.put("is_pws", 1);
        params.put("goods_sn", this.keywords);
        params.put("status", this.status);
        // 页数
        params.put("page", this.pageInfo.getPage());
        params.put("page_size", this.pageInfo.getPageSize());
        String url = "goods_bargaining/get_onttime_list";
        requestNetworkOnly(MyNoHttpsAsync.CODE01, url, params, new ResponseCallback());
    }

    /**
     * Has the same effect as requestGoods; it is used by loadMore and onActivityResult.
     */
    public final void fetchPage() {
        requestGoods();
    }

    /**
     * Handles each list request: onStart shows a wait dialog, onFinish dismisses the tip dialog,
     * onSucceed parses rows into goodsList, and onFailed stops both loading indicators.
     */
    public class ResponseCallback implements OnResponseListener<String> {
        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onStart(int what) {
            // 启动dialog对话框
            WaitDialog.show(UserGoodsOneTimePriceActivity.this, "");
        }
        @Override
        public void onSucceed(int what, Response<String> response) {
            // A page-1 response clears the list again before appending, so a reload replaces rows
            // instead of adding to any that arrived in between.
            if ((what == MyNoHttpsAsync.CODE01) && (UserGoodsOneTimePriceActivity.this.pageInfo.getPage() == 1)) {
                UserGoodsOneTimePriceActivity.this.goodsList.clear();
            }
            if (response.responseCode() == 200) {
                String responseStr = response.get();
                try {
                    // An empty body is skipped. Otherwise the JSON must carry an integer "code"
                    // and a string "msg", and a code other than 200 shows msg in a dialog.
                    if(!responseStr.isEmpty()){
                        JsonDataObject jsonObject = new JsonDataObject(responseStr);
                        int code = jsonObject.getInt("code");
                        final String msg = jsonObject.getString("msg");
                        if (Application.isDebug) {
                            System.out.println(responseStr);
                        }
                        // 返回成功并且有数据返回
                        if (code == 200) {
                            // 列表
                            if(what == MyNoHttpsAsync.CODE01){
                                // Rows are read from data.data_list; a missing key or a
                                // non-integer id throws, and the exception is caught and printed
                                // below.
                                JsonArray jsonArray = jsonObject.getJsonObject("data").getJsonArray("data_list");
                                // An empty data_list skips updateLoadState; the refresh spinner is
                                // stopped and load-more is ended, and the page does not advance.
                                if(jsonArray.length()>0){
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each row keeps goods_thumb, goods_id, goods_info and id.
                                        // Its item type is set to 2 for the adapter's view type.
                                        MyGoodsListModel model = new MyGoodsListModel();
                                        model.setGoodsImg(jsonArray.getJsonObject(i).getString("goods_thumb"));
                                        model.setGoods_id(jsonArray.getJsonObject(i).getInt("goods_id"));
                                        model.setGoodsInfo(jsonArray.getJsonObject(i).getString("goods_info"));
                                        model.setId(jsonArray.getJsonObject(i).getInt("id"));
                                        model.setItemType(2);
                                        goodsList.add(model);
                                    }
                                    // Runs once after the whole page is appended, so the full-page
                                    // check sees the final row count.
                                    updateLoadState();
                                }else{
                                    binding.swipeRefreshLayout.setRefreshing(false);
                                    adapter.getLoadMoreModule().loadMoreEnd();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }else{
                            UserGoodsOneTimePriceActivity.this.ViewMessage("", msg);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        @Override
        public void onFailed(int what, Response<String> response) {
            Exception exception = response.getException();
            // The refresh spinner stops and the load-more footer shows the failure; a network error
            // is also shown in a dialog.
            binding.swipeRefreshLayout.setRefreshing(false);
            adapter.getLoadMoreModule().loadMoreFail();
            if (exception instanceof NetworkError) {// 网络不好
                ViewMessage("", getString(R.string.web_connection_error));
            }
        }
    }

}
