/*
 * Screen that lists goods to check, split into two categories by tab, with pull-to-refresh and
 * paged load-more on a RecyclerView adapter built over goodsList. requestProductData posts the
 * user id, the current category and the page number. ProductResponseListener parses the reply into
 * GoodsCheckListModel rows and appends them, then calls finishLoading, which advances pageInfo for
 * the next request. Each successful list reply also starts a count request, and that reply writes
 * the per-category totals into the tab labels. Switching tabs, refreshing and receiving result
 * code 600 each reset to page 1 and clear the list before fetching again.
 */
package cn.fenberex.ridiamonds.check;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.includes.MyNoHttpsAsync;
import cn.fenberex.ridiamonds.model.GoodsCheckListModel;
import cn.fenberex.ridiamonds.utils.CopyButtonLibrary;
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

import adapter.GoodsCheckListAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import databinding.ActivityProductGoodsCheckBinding;
import json.JsonArray;
import json.JsonDataObject;

public class ProductGoodsCheckActivity extends UserBaseActivity {
    public ActivityProductGoodsCheckBinding binding;

    //定义商品响应ID 默认1是钻石
    public static int response_top_cat_id = 1;
    /**
     * Page number sent with each list request; finishLoading advances it after a page is shown,
     * and every reload sets it back to 1.
     */
    public PageInfo pageInfo = new PageInfo();
    public static MyGrayToolbar toolbar;
    // 商品列表
    public ArrayList<GoodsCheckListModel> goodsList = new ArrayList<>();
    public GoodsCheckListAdapter adapter;
    public String search_txt = "";

    /**
     * Bound in onCreate; the count reply overwrites their text with the category name and total.
     */
    public TextView diamondTab,gemstoneTab;

    /*
     * 请求商品列表数据
     *  */
    public final void requestProductData() {

        // Sent with CODE01, so the shared listener treats the reply as a list page for whatever
        // page pageInfo holds now.
        HashMap<String, Object> postMaps = new HashMap<>();
        postMaps.put("user_id", Application.getInstance().getUserId());
        postMaps.put("top_cat_id", response_top_cat_id);
        postMaps.put("page", pageInfo.getPage());
        requestNetworkOnly(MyNoHttpsAsync.CODE01, "goods_checker/get_product_data", postMaps, new ProductResponseListener());

    }

    public final void loadProductData() {
        requestProductData();
    }

    public void ViewMessage(String title, String message) {

        // Both callers pass an empty title, for server error messages and for connection failures.
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))//title内容
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))//message内容
                .setTitle(title)
                .setMessage(message)
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                })
                .show();

    }

    /*
     * 选项卡分离处理
     * @param view 对象
     * */
    public void get_response_id(View view) {


        //判读选择的类型
        response_top_cat_id = Integer.parseInt(view.getTag().toString());

        // Only tags 1 and 2 restyle the tabs: the chosen tab gets the underline drawable and the
        // other is reset to grey text on the plain background; the list is reloaded for any tag.
        if (response_top_cat_id == 1) {
            diamondTab.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            gemstoneTab.setTextColor(0xFF666666);
            gemstoneTab.setBackgroundResource(0);
            gemstoneTab.setBackgroundColor(0xFFF4F3F9);
        }
        if (response_top_cat_id == 2) {

            gemstoneTab.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            diamondTab.setTextColor(0xFF666666);
            diamondTab.setBackgroundResource(0);
            diamondTab.setBackgroundColor(0xFFF4F3F9);

        }
        // Reset before requesting so the reply is handled as page 1, and cleared first so rows
        // from the previous category are not shown while waiting.
        pageInfo.setPage(1);
        goodsList.clear();
        adapter.notifyDataSetChanged();
        requestProductData();
    }

    public final void initAdapter() {

        LinearLayoutManager manager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(manager);

        adapter = new GoodsCheckListAdapter(this, goodsList);
        adapter.setAnimationEnable(true);
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter item, View view, int position) {

            }
        });
        // 单独注册某些控件的id，使其能够进行点击
        adapter.addChildClickViewIds(R.id.copyImg);
        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter item, @NonNull View view, int position) {

                // Copies the goods number of the tapped row; position indexes goodsList directly.
                if (view.getId() == R.id.copyImg) {
                    new CopyButtonLibrary(ProductGoodsCheckActivity.this, goodsList.get(position).getGoodsSn()).init();
                }
            }
        });


    }

    public final void finishLoading() {
        binding.refreshLayout.setRefreshing(false);

        // A row count that is an exact multiple of the page size may mean more data exists, so
        // load-more stays on; otherwise the last page was short and load-more ends. With a page
        // size of 10, 20 rows keeps loading and 25 rows stops.
        if (goodsList.size() % pageInfo.getPageSize() == 0) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
        // Advanced only here, after a non-empty page, so the next loadMore asks for the following
        // page.
        pageInfo.nextPage();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 600 from a launched screen triggers a full reload from page 1; other codes
        // are ignored.
        if (resultCode == 600) {

            pageInfo.setPage(1);
            goodsList.clear();
            adapter.notifyDataSetChanged();
            loadProductData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The field is static and so outlives any one screen; it is reset before anything else so
        // a reopened screen does not inherit the tab chosen earlier.
        response_top_cat_id = 1;
        super.onCreate(savedInstanceState);

        binding = ActivityProductGoodsCheckBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        /*标题栏设置*/
        binding.titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolbar = findViewById(R.id.toolbar_normal);

        toolbar.setLeftTitle(getString(R.string.product_check));

        diamondTab = findViewById(R.id.sheetBut0);
        gemstoneTab = findViewById(R.id.sheetBut1);

        StatusBarHelper.setLightStatusBar(this);


        // 初始化适配器
        initAdapter();
        // 初始化刷新
        setupRefresh();
        // 初始化加载更多
        setupLoadMore();

        // Set before the first request so it asks for page 1.
        pageInfo.setPage(1);

        // 拉取商品列表
        requestProductData();
    }

    /*
     * 获取商品数量统计
     * */
    public final void requestProductCount() {

        HashMap<String, Object> postMaps = new HashMap<>();
        postMaps.put("user_id", Application.getInstance().getUserId());
        // Uses CODE02 and the same listener, so only the count branch of onSucceed runs for it,
        // and the page-1 clear is skipped because that check is limited to CODE01.
        requestNetworkOnly(MyNoHttpsAsync.CODE02, "goods_checker/get_product_count", postMaps, new ProductResponseListener());

    }

    /**
     * 初始化加载更多
     */
    public final void setupLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new com.chad.library.adapter.base.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // Load-more triggers automatically as the end is reached, but not while the list is
        // shorter than one screen.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    /**
     * 初始化刷新
     */
    public final void setupRefresh() {

        binding.refreshLayout.setColorSchemeColors(Color.rgb(250, 200, 50));
        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFirstPage();
            }
        });
    }

    public final void loadMore() {
        loadProductData();
    }

    public final void reloadFirstPage() {

        // Turned off during a refresh so scrolling cannot request a later page meanwhile;
        // finishLoading turns it back on when a full page arrives.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pageInfo.setPage(1);
        goodsList.clear();
        adapter.notifyDataSetChanged();
        requestProductData();
    }

    public class ProductResponseListener implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        @Override
        public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // On a first page the old rows are dropped before the HTTP code is checked, so they
            // are gone even if this reply fails.
            if (what == MyNoHttpsAsync.CODE01) {
                if (pageInfo.getPage() == 1) {
                    goodsList.clear();
                }
            }

            // Non-200 HTTP codes and empty bodies are ignored here without any list or spinner
            // change.
            if (response.responseCode() == 200) {

                String responseData = response.get();
                try {
                    //空数据判读处理
                    if (!responseData.isEmpty()) {

                        JsonDataObject jsonObject = new JsonDataObject(responseData);
                        int returnCode = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");

                        if (Application.isDebug)
                            System.out.println(responseData);

                        if (returnCode == 200) {
                            // Counts are requested after every successful list page, so the tab
                            // totals refresh with each load.
                            if (what == MyNoHttpsAsync.CODE01) {
                                //获取商品数量统计
                                requestProductCount();

                                JsonDataObject Data = jsonObject.getJsonObject("data");
                                JsonArray goodsListData = Data.getJsonArray("data_list");
                                // An empty data_list skips finishLoading, so the page does not
                                // advance; the refresh spinner is stopped and load-more ends.
                                if (goodsListData.length() > 0) {

                                    for (int intIndex = 0; intIndex < goodsListData.length(); intIndex++) {

                                        JsonDataObject goodsData = goodsListData.getJsonObject(intIndex);
                                        GoodsCheckListModel goodsModel = new GoodsCheckListModel();
                                        goodsModel.setGoodsThumb(goodsData.getString("goods_thumb"));
                                        goodsModel.setIsYuding(goodsData.getInt("is_yuding"));
                                        goodsModel.setGoodsId(goodsData.getInt("goods_id"));
                                        String region_name = goodsData.getString("region_name");

                                        JsonArray ConfValue = goodsData.getJsonArray("goods_attr");
                                        // Each attribute adds its own line; two attributes A=x and
                                        // B=y give "\nA: x\nB: y", appended after the weight
                                        // lines.
                                        String AttributeSum = "";
                                        if (ConfValue.length() > 0) {
                                            for (int i = 0; i < ConfValue.length(); i++) {
                                                JsonDataObject json_data_item = ConfValue.getJsonObject(i);
                                                String attr_name = json_data_item.getString("attr_name");
                                                String attr_value = json_data_item.getString("attr_value");
                                                AttributeSum += "\n" + attr_name + ": " + attr_value;
                                            }
                                        }
                                        goodsModel.setSnName(getString(R.string.goods_it_number) + ": ");
                                        goodsModel.setGoodsSn(goodsData.getString("goods_sn"));
                                        // Info text is three labelled lines, region, first weight
                                        // in ct and second weight in ct, followed by the attribute
                                        // lines.
                                        goodsModel.setGoodsInfo(getString(R.string.goods_address) + ": " + region_name + "\n" +
                                                getString(R.string.stone_weight1) + ": " + goodsData.getString("goods_weight1") + " ct" + "\n" +
                                                getString(R.string.stone_weight2) + ": " + goodsData.getString("goods_weight2") + " ct" +
                                                AttributeSum);
                                        goodsList.add(goodsModel);

                                    }

                                    finishLoading();
                                } else {
                                    binding.refreshLayout.setRefreshing(false);
                                    adapter.getLoadMoreModule().loadMoreEnd();
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            // The count reply nests the totals under data.data, in the keys
                            // diamonds and gemstones.
                            if (what == MyNoHttpsAsync.CODE02) {

                                //获取商品数量统计
                                JsonDataObject data_goods = jsonObject.getJsonObject("data").getJsonObject("data");
                                diamondTab.setText(getString(R.string.diamond_product)+"(" + data_goods.getInt("diamonds") + ")");
                                gemstoneTab.setText(getString(R.string.gemstones_product)+"(" + data_goods.getInt("gemstones") + ")");
                            }



                        } else {
                            // Any code other than 200 shows the server's msg in a dialog.
                            ViewMessage("", msg);
                        }
                    }
                } catch (Exception e) {

                    // Rows added before a parse error stay in goodsList, but finishLoading is not
                    // reached, so the page is not advanced.
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void onStart(int what) {
            // Every request start shows the wait dialog, and completion in onFinish() dismisses it.
            WaitDialog.show(ProductGoodsCheckActivity.this, "");
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            boolean isNetworkError = response.getException() instanceof NetworkError;
            // Stops the spinner for any failed request; only list requests mark load-more as
            // failed, and since the page was not advanced, a retry asks for the same page.
            binding.refreshLayout.setRefreshing(false);
            if (what == MyNoHttpsAsync.CODE01) {
                adapter.getLoadMoreModule().loadMoreFail();
            }
            ViewMessage("", getString(R.string.web_connection_error));
        }
    }
}
