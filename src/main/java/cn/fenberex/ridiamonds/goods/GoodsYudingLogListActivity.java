/*
 * Shows a paged list of reservation log entries for one goods item, with pull-to-refresh,
 * automatic load-more and full-screen image preview. onCreate reads the item id and optional
 * target user from the intent, and initView wires the views, adapter and listeners before it
 * requests the first page. Each request sends the page number and size from pageHelper, and
 * LogRequestCallback parses the JSON reply. The callback appends rows to logItems, which the
 * adapter displays directly, and collects image URLs into imageUrls for the preview. onDataLoaded
 * then advances the page counter and decides whether load-more stays enabled, and refresh resets
 * the counter to page 1 and clears both lists.
 */
package cn.fenberex.ridiamonds.goods;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.adapter.GoodsLogAdapter;
import app.api.NetworkManager;
import app.log.RemoteLog;
import app.common.model.GoodsLogItem;
import app.util.Counter;
import app.util.GlideUrlUtils;
import app.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsYudingLogListActivity extends UserBaseActivity implements View.OnClickListener {

    public MyToolbar toolbar;

    /**
     * Required id of the goods item whose log is listed; sent as a string with every request.
     */
    public int goods_id = 0;
    /**
     * Optional user filter; it stays 0 when the extra is absent and is then sent as "0".
     */
    public int to_user_id = 0;

    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView; // 新列表对象
    public LinearLayoutManager layoutManager; // 布局器
    public GoodsLogAdapter adapter = null; // 适配器
    /**
     * Raw image URLs collected from every loaded row, in load order; showImagePreview uses this
     * list, not the adapter rows.
     */
    public ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * This list is the adapter's backing data, so it is cleared and filled in place and never
     * reassigned.
     */
    public ArrayList<GoodsLogItem> logItems = new ArrayList<GoodsLogItem>();  // 数据源
    public LinearLayout emptyView;
    public TextView goodsNameText;

    /**
     * The count is the next page to request (reset to 1 on refresh, bumped after each parsed
     * page), and getMax() is sent as page_size.
     */
    public Counter pageHelper = new Counter(10);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_yuding_log_list_activity);
        StatusBarHelper.setLightStatusBar(this);

        Intent intent = getIntent();
        // A missing or non-positive goods_id closes the screen before any view is set up or
        // request made.
        goods_id = intent.getExtras().getInt("goods_id");
        to_user_id = intent.getExtras().getInt("to_user_id", 0);
        if (goods_id <= 0) {
            finish();
            return;
        }

        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            default:
                break;
        }
    }

    public final void initView() {
        emptyView = findViewById(R.id.tishidatanull);
        goodsNameText = findViewById(R.id.goodsNameText);

        // 设置跟随系统取消返回键事件
        toolbar = (MyToolbar) findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);

        recyclerView = (RecyclerView) findViewById(R.id.DataListView);
        layoutManager = new LinearLayoutManager(this);
        // initAdapter must come before initLoadMore, because the load-more module is taken from
        // the adapter that initAdapter creates.
        recyclerView.setLayoutManager(layoutManager);

        // 初始化设置Adapter
        initAdapter();
        initData();
        // 初始化下拉刷新
        initRefresh();
        // 初始化加载更多
        initLoadMore();

        // The first request runs only after the adapter and load-more listener exist, so the reply
        // always has an adapter to update.
        requestYudingList();
    }

    /*
 * 初始化适配器及其点击事件
 */
    public final void initAdapter() {
        // The adapter receives the same logItems instance, so every add or clear in this class
        // shows up after notifyDataSetChanged.
        adapter = new GoodsLogAdapter(this, logItems);
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Taps are ignored while a load-more request is running, which keeps the
                    // tapped position matched to rows that are already shown.
                    if (GoodsYudingLogListActivity.this.adapter.getLoadMoreModule().isLoading() == false) {
                        if (logItems.size() > 0) {
                            GoodsLogItem item = logItems.get(position);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Child views must be registered by id before the child click listener below is called for
        // them.
        adapter.addChildClickViewIds(R.id.yd_image);
        adapter.addChildClickViewIds(R.id.yd_goods_image);
        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // The reservation image opens its yd_update_img and the goods image opens its
                // update_img; both open in a single preview of all collected URLs.
                if (view.getId() == R.id.yd_image) {
                    if (logItems.size() > 0) {
                        GoodsLogItem item = logItems.get(position);
                        showImagePreview(item.getYdUpdateImg());
                    }
                }
                if (view.getId() == R.id.yd_goods_image) {
                    if (logItems.size() > 0) {
                        GoodsLogItem item = logItems.get(position);
                        showImagePreview(item.getUpdateImg());
                    }
                }
             }
        });
    }

    /**
     * Runs after each successfully parsed page. Because it increments the counter, the next
     * loadMore asks for the following page.
     */
    public final void onDataLoaded() {
        pageHelper.increment();
        swipeRefreshLayout.setRefreshing(false);
        // The page counter has already been bumped above, so the loaded pages are count - 1:
        // with a page size of 10, exactly 10 rows after page 1 or 20 rows after page 2 takes this
        // branch. A short total falls to the else branch.
        if (logItems.size() % pageHelper.getMax() == 0 && logItems.size() == (pageHelper.getCount() - 1) * pageHelper.getMax()) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            // 恰好加载满一页时允许继续加载更多
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            // Example: an empty first page gives size 0 and count 2; 0 % max is 0 but 0 is not
            // (2-1)*max, so load-more ends here.
            adapter.getLoadMoreModule().loadMoreEnd();
        }

        // Notifying last redraws the rows added by the callback together with the new footer
        // state.
        adapter.notifyDataSetChanged();
    }
    /*
* 初始化下拉刷新相关
*/
    public final void initRefresh() {
        /*
         * 下拉刷新部分的代码
         */
        // 设置下拉刷新按钮的颜色
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(250, 200, 50));
        // 设置下拉时触发的方法
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }
    /*
    * 加载更多的逻辑操作都在这里
    */
    public final void initLoadMore() {
        /*
         * 加载更多部分的代码
         */

        // 设置加载更多监听
        adapter.getLoadMoreModule().setOnLoadMoreListener(new com.chad.library.adapter.base.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        // With both flags set, load-more fires when the list end scrolls into view, even if the
        // first page does not fill the screen.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
    }

    public final void initData() {

    }

    // 数据刷新
    public final void refreshData() {

        // 把相关的adapter里的状态重置下
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        // 重新设置请求的页数为1
        pageHelper.setCount(1);

        // Both lists are cleared together so preview indexes stay in line with the shown rows; the
        // notify drops the stale rows at once.
        imageUrls.clear();
        logItems.clear();
        adapter.notifyDataSetChanged();

        requestYudingList();

        return;
    }

    public final void loadMore() {
        requestPage();
    }
    /*
     * 请求分页数据
     */
    public final void requestPage() {
        requestYudingList();
    }

    /**
     * Pull-to-refresh, load-more and the first load all reach the server through this method,
     * which differ only in the counter value.
     */
    public final void requestYudingList() {
        HashMap<String, Object> paramItems = new HashMap<>();
        paramItems.put("page", pageHelper.getCount());
        paramItems.put("page_size", pageHelper.getMax());
        paramItems.put("goods_id", goods_id + "");
        paramItems.put("to_user_id", to_user_id + "");

        // code12 tags this request; onSucceed parses the data only when the reply carries this
        // code.
        requestNetworkOnly(NetworkManager.code12, "goodslog/get_yuding_list", paramItems, new LogRequestCallback());

        return;
    }

    public final void showMessageDialog(String title, String message) {
        // The dialog title is always the data_wenxintishi string; only the message comes from the
        // caller.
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
     * Converts every collected URL with GlideUrlUtils and opens the preview at the tapped image.
     */
    public void showImagePreview(String imageUrl) {
        ArrayList<String> imageList = new ArrayList<>();
        int currentIndex = 0;

        try {
            for (int i=0; i < imageUrls.size(); i++) {
                imageList.add(GlideUrlUtils.getImageUrl(imageUrls.get(i)));
                // The loop keeps overwriting the index, so the last match wins: with [a, b, a] and
                // a tap on a, the preview opens at 2. A URL that was never collected leaves the
                // index at 0.
                if (imageUrls.get(i).equals(imageUrl)) {
                    currentIndex = i;
                }
            }

            // 打开图片预览，从当前图片开始显示
            cc.shinichi.library.ImagePreview picker = cc.shinichi.library.ImagePreview.getInstance();
            picker.setDownIconResId(R.drawable.icon_download_new);
            picker.setFolderName("MyGemImage");
            picker.setContext(this);
            picker.setImageList(imageList);
            picker.setIndex(currentIndex);
            picker.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class, so it reads and changes the activity's lists, counter and views directly.
     */
    public  class LogRequestCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        public LogRequestCallback() {

        }

        @Override
        public void onStart(int code) {
            // A blocking wait dialog is shown for every request, including load-more and refresh.
            WaitDialog.show(GoodsYudingLogListActivity.this, getString(R.string.goods_load));
            return;
        }

        @Override
        public void onFinish(int code) {
            // Runs once the request is done, after success or failure.
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int code, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // On page 1 the lists are cleared before parsing, so a first load or refresh replaces
            // the rows instead of appending to them.
            if (pageHelper.getCount() == 1) {
                imageUrls.clear();
                logItems.clear();
            }
            // Only HTTP 200 bodies are parsed; other HTTP codes leave the lists and the load state
            // as they are.
            if (response.responseCode() == 200) {
                String responseString = response.get();

                try {
                    if (responseString != null && responseString.length() > 0) {
                        JSONObject jsonObject = new JSONObject(responseString);

                        int statusCode = jsonObject.getInt("code");
                        String statusDesc = jsonObject.getString("msg");

                        if (Application.debugLog) {
                            System.out.println(responseString);
                        }

                        // The JSON code field is checked on its own: 200 loads data, 9999 logs the
                        // user out, and any other value shows the server's msg.
                        if (statusCode == 200) {
                            if(code == NetworkManager.code12){
                                JSONObject jsonData = jsonObject.getJSONObject("data");
                                JSONArray dataList = jsonData.getJSONArray("data_list");
                                // The goods name comes with every page and overwrites the header
                                // text each time.
                                goodsNameText.setText(jsonData.getString("goods_name"));

                                if (dataList.length() > 0) {
                                    for (int i = 0; i < dataList.length(); i++) {
                                        JSONObject logObject = dataList.getJSONObject(i);
                                        GoodsLogItem logItem = new GoodsLogItem();
                                        logItem.setContent(logObject.getString("content"));
                                        logItem.setAddTime(logObject.getString("add_time"));
                                        logItem.setReservationTitle(logObject.getString("reservation_title"));
                                        logItem.setThumbImg(logObject.getString("thumb_img"));
                                        logItem.setYdThumbImg(logObject.getString("yd_thumb_img"));

                                        logItem.setUpdateImg(logObject.getString("update_img"));
                                        logItem.setYdUpdateImg(logObject.getString("yd_update_img"));

                                        // Only URLs longer than 40 characters are added to the
                                        // preview list. A shorter value is still stored on the
                                        // item, but tapping it opens the preview at index 0.
                                        if (logObject.getString("update_img") != null && logObject.getString("update_img").length() > 40) {
                                            imageUrls.add(logObject.getString("update_img"));
                                        }

                                        if (logObject.getString("yd_update_img") != null && logObject.getString("yd_update_img").length() > 40) {
                                            imageUrls.add(logObject.getString("yd_update_img"));
                                        }

                                        logItems.add(logItem);
                                    }

                                    onDataLoaded();
                                    // A page with fewer rows than page_size is treated as the
                                    // last, even if onDataLoaded left load-more enabled.
                                    if (dataList.length() < pageHelper.getMax()) {
                                        adapter.getLoadMoreModule().loadMoreEnd();
                                    }
                                } else {
                                    // Any empty page hides the goods name, including a later page
                                    // after rows were already shown.
                                    goodsNameText.setVisibility(View.GONE);
                                    onDataLoaded();
                                    // 告诉Adapter没有更多的数据可以加载
                                    adapter.getLoadMoreModule().loadMoreEnd();
                                }
                            }
                        } else if (statusCode == 9999) {
                            // Status 9999 ends the session through the application object, and no
                            // rows are changed.
                            Application.getInstance().logout();
                        } else {
                            showMessageDialog(getString(R.string.data_wenxintishi), statusDesc);
                        }
                    } else {
                        showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.web_connection_error));
                    }
                } catch (Exception e) {
                    if (Application.debugLog) {
                        e.printStackTrace();
                    }
                    // A parse error is reported remotely with its message. onDataLoaded is then
                    // skipped, so the page counter is not advanced.
                    RemoteLog.sendError(e.getMessage());
                }

                // 处理数据为空的情况
                if (logItems.size() == 0) {
                    // After a parsed empty page 1 the counter is 2, and after a failed parse it is
                    // still 1; both cases show the empty view.
                    if (pageHelper.getCount() <= 2) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onFailed(int code, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Stops the refresh spinner and marks the load-more footer as failed, and the page
            // counter keeps its value.
            swipeRefreshLayout.setRefreshing(false);
            adapter.getLoadMoreModule().loadMoreFail();
            // Only network errors show a dialog; other failures end silently apart from the footer
            // state.
            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.web_connection_error));
            }
        }
    }
}
