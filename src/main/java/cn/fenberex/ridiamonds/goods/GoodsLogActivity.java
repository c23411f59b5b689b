/*
 * Shows the log entries of one goods item, looked up by its serial number, in a paged RecyclerView
 * list. onCreate reads goods_sn from the launching intent into goodsSn, then initView wires the
 * search field, adapter, pull-to-refresh and load-more, and initToolbar sets up back navigation.
 * The search action, the search button, pull-to-refresh and load-more all end in fetchLogs, which
 * sends goodsSn and the counter's count as the page. GoodsLogCallback parses the JSON reply into
 * Items and picUrls, and each load is closed by finishLoading or failLoading. Items, picUrls,
 * goodsSn and counter are shared by every one of these paths.
 */
package cn.fenberex.ridiamonds.goods;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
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

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.util.Counter;
import app.util.GlideUrlUtils;
import app.util.StatusBarHelper;
import app.common.model.GoodsLogItem;
import app.adapter.GoodsLogAdapter;
import app.api.NetworkManager;
import app.log.RemoteLog;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsLogActivity extends UserBaseActivity {

    public MyToolbar toolbar;
    public EditText goodsSnEdit;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public GoodsLogAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public ImageView clearButton;
    public TextView hintView;
    public TextView goodsNameView;
    /**
     * Serial number sent with every request. It starts as the goods_sn extra, is replaced by the
     * field's text on search, and is emptied by the delete button.
     */
    public String goodsSn = "";
    /**
     * Raw image URLs collected from loaded rows in row order, which the image viewer pages
     * through. Only update_img and yd_update_img values longer than 40 characters are added, so a
     * 40-character value is skipped while a 41-character one is kept.
     */
    public ArrayList<String> picUrls = new ArrayList<>();
    public JSONArray dataArray = new JSONArray();
    /**
     * Backing list handed to the adapter in initAdapter, so clearing or adding here changes what
     * the list shows once notifyDataSetChanged is called.
     */
    public ArrayList<GoodsLogItem> Items = new ArrayList<>();
    /**
     * Its count is sent as the page number and is set back to 1 for each new search, while
     * getMax() serves as the page size in finishLoading.
     */
    public Counter counter = new Counter(20);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_log);
        StatusBarHelper.setLightStatusBar(this);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // A missing extra leaves goodsSn empty, which keeps resetAndReload from fetching anything.
        goodsSn = bundle.getString("goods_sn", "");


        // adapter and refreshLayout are only assigned inside initView, so it must run before
        // anything uses them.
        initView();
        initToolbar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /*
    点击显示大图
     */
    public void showImageViewer(String imgUrl) {
        // Builds the viewer list from every collected URL passed through
        // GlideUrlUtils.getImageUrl, and picks the start index by exact match on the raw URL. If a
        // URL appears twice, the last match wins; a URL that was never collected, such as one of
        // 40 characters or fewer, leaves the index at 0, so the viewer opens on the first image.
        ArrayList<String> mBmpUrls = new ArrayList<String>();
        int index = 0;
        // Any exception while building or starting the preview is printed and swallowed, so a
        // failed tap just shows nothing.
        try {
            for (int i = 0;i < picUrls.size();i++) {
                if (picUrls.get(i).equals(imgUrl)) {
                    index = i;
                }
                mBmpUrls.add(GlideUrlUtils.getImageUrl(picUrls.get(i)));
            }
            cc.shinichi.library.ImagePreview builder = cc.shinichi.library.ImagePreview.getInstance();
            builder.setDownIconResId(R.drawable.icon_download);
            builder.setFolderName("MyGalleryImage");
            builder.setContext(this);
            builder.setImageList(mBmpUrls);
            builder.setIndex(index);
            builder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    初始化相关
     */
    public final void initToolbar() {
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public final void refreshData() {
        loadPage();
    }

    public final void resetAndReload() {
        // Load-more is switched off before the list is emptied. Only finishLoading switches it
        // back on, and only when the reloaded list is a full multiple of the page size. With an
        // empty goodsSn nothing is fetched and it stays off.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        if (!goodsSn.isEmpty()) {
            counter.setCount(1);
            picUrls.clear();
            Items.clear();
            adapter.notifyDataSetChanged();

            // Requests page 1; the callback clears the lists again when that page arrives.
            fetchLogs();
        }
    }

    public final void fetchLogs() {
        // Every request goes to goodslog/index under request code NetworkManager.code12, which
        // GoodsLogCallback checks before parsing. The page is read from the counter at call time,
        // so callers must set the counter first.
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("page", counter.getCount());
        requestMap.put("goods_sn", goodsSn);
        //发送网络请求
        requestNetworkOnly(NetworkManager.code12, "goodslog/index", requestMap, new GoodsLogCallback());
    }

    public final void initAdapter() {
        // The adapter is built over the Items list, and each later change to Items is followed by
        // notifyDataSetChanged so the rows redraw.
        this.adapter = new GoodsLogAdapter(GoodsLogActivity.this, Items);
        this.adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseAdapter, View view, int position) {
                try {
                    // Row taps do nothing while a load-more is in progress.
                    if (adapter.getLoadMoreModule().isLoading()) {

                    } else {
                        if (Items.size() > 0) {
                            GoodsLogItem item = Items.get(position);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //添加子view点击事件
        adapter.addChildClickViewIds(R.id.yd_image);
        adapter.addChildClickViewIds(R.id.yd_goods_image);
        // Both image views in a row are registered as child click targets. This listener tells
        // them apart by view id and opens the viewer at the tapped row's full image: yd_update_img
        // for yd_image and update_img for yd_goods_image.
        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter baseAdapter, View view, int position) {
                //在这里监听view的点击事件
                if (view.getId() == R.id.yd_image) {
                    // Taps are ignored when the list is empty; otherwise position is used directly
                    // as the index into Items.
                    if (Items.size() > 0) {
                        GoodsLogItem addrItem = Items.get(position);
                        //显示相片
                        showImageViewer(addrItem.getYdUpdateImg());
                    }
                }
                if (view.getId() == R.id.yd_goods_image) {
                    if (Items.size() > 0) {
                        GoodsLogItem addrItem = Items.get(position);
                        //显示相片
                        showImageViewer(addrItem.getUpdateImg());
                    }
                }
            }
        });
    }

    public final void initListDecoration() {

    }

    public final void initLoadMore() {

        // Each load-more calls refreshData, which fetches whatever page the counter holds without
        // clearing anything, so the new rows are appended.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshData();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more may trigger automatically even when the loaded rows do not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
    }

    public final void initRefresh() {
        //下拉刷新
        refreshLayout.setColorSchemeColors(Color.rgb(250, 200, 50));
        // Pull-to-refresh restarts from page 1 through resetAndReload.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetAndReload();
            }
        });
    }

    public void initView() {
        clearButton = findViewById(R.id.delImgBut);
        goodsNameView = findViewById(R.id.goodsNameText);
        
        goodsSnEdit = findViewById(R.id.goodssn);
        // The text is set before the watcher below is attached, so the clear button keeps its
        // layout visibility until the field is first edited.
        goodsSnEdit.setText(goodsSn);

        goodsSnEdit.setOnEditorActionListener(new SearchActionListener());
        goodsSnEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        goodsSnEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The clear button shows only while the field has text; deleting the last
                    // character hides it.
                    if (s.toString().isEmpty()) {
                        clearButton.setVisibility(View.GONE);
                    } else {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        hintView = findViewById(R.id.hintContentView);
        refreshLayout = findViewById(R.id.swipeLayout);
        recyclerView = findViewById(R.id.DataListView);

        this.layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        //初始化adapter
        initAdapter();
        initListDecoration();
        initRefresh();
        // initLoadMore uses adapter directly, so it must stay after initAdapter.
        initLoadMore();
    }

    /**
     * 搜索
     */
    public class SearchActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // A matching action takes the field's text as the new serial and fetches page 1. An
            // empty field instead empties the list locally with no request.
            if (actionId == 0 || actionId == 0) {
                goodsSn = goodsSnEdit.getText().toString();
                if (!goodsSn.isEmpty()) {

                    counter.setCount(1);
                    fetchLogs();
                } else {
                    picUrls.clear();
                    Items.clear();
                    adapter.notifyDataSetChanged();
                }
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            return false;
        }
    }

    /**
     * 加载数据
     */
    public final void loadPage() {
        fetchLogs();
    }

    // 数据加载完成
    public final void finishLoading() {
        // increment() is called after every finished load, including empty and error replies, so
        // the next load-more asks for the following page. Searches and refreshes set the counter
        // back to 1 themselves.
        counter.increment();
        refreshLayout.setRefreshing(false);
        // Items.size() must be a non-zero multiple of the page size of 20 for load-more to stay
        // enabled; any other count takes the else branch.
        if (Items.size() % counter.getMax() == 0 && Items.size() > 0) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            // For example, 40 rows (two full pages) keep load-more open, 35 rows mean the last
            // page was short, and 0 rows leave nothing to page.
            adapter.getLoadMoreModule().loadMoreEnd();
        }
        adapter.notifyDataSetChanged();
    }

    /*
    搜索商品
     */
    public void clickchaxun(View v) {
        // This request starts again from page 1; the callback clears the list when page 1 comes back.
        if (!goodsSnEdit.getText().toString().isEmpty()) {
            goodsSn = goodsSnEdit.getText().toString();
            counter.setCount(1);
            //加载数据
            fetchLogs();
        } else {
            //不加载
            picUrls.clear();
            // With an empty field the list is emptied locally, and finishLoading then ends
            // load-more because 0 rows is not a full page.
            Items.clear();
            finishLoading();
        }
    }

    /*
    删除输入框
     */
    public void delImgButClick(View v) {
        // setText fires the text watcher, which hides the clear button.
        goodsSnEdit.setText("");
        counter.setCount(1);
        goodsSn = "";
        picUrls.clear();
        Items.clear();
        hintView.setVisibility(View.VISIBLE);
        goodsNameView.setVisibility(View.GONE);

        // finishLoading ends load-more for the empty list and increments the counter past 1. The
        // next search or refresh resets it before fetching.
        finishLoading();
    }

    private void failLoading() {
        // Shared by HTTP errors, parse exceptions and request failures. It stops the spinner and
        // marks load-more as failed without touching the counter, so a retry asks for the same
        // page, then shows the connection-error dialog.
        refreshLayout.setRefreshing(false);
        adapter.getLoadMoreModule().loadMoreFail();
        adapter.notifyDataSetChanged();
        showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.web_connection_error));
    }

    /**
     * 提示框
     *
     * @param title
     * @param msg
     */
    public final void showMessageDialog(String title, String msg) {

        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(this.getString(R.string.data_wenxintishi))
                .setMessage(msg)
                .setOkButton(this.getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                })
                .setCancelButton(this.getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                }).show();
    }

    /**
     * Receives the replies to fetchLogs. onStart shows a wait dialog, onSucceed parses the reply
     * and appends rows, and onFailed hands every failure to failLoading.
     */
    public class GoodsLogCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        @Override
        public void onStart(int what) {
            WaitDialog.show(GoodsLogActivity.this, GoodsLogActivity.this.getString(R.string.goods_load));
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // 请求成功
            if (counter.getCount() == 1) { //第一页
                // Page 1 replaces the list, so old rows are dropped before parsing, even when the
                // reply then turns out to be an error.
                picUrls.clear();
                Items.clear();
            }

            // A non-200 HTTP status stops the refresh spinner and marks the load as failed; the
            // counter does not advance.
            if (response.responseCode() == 200) {
                String order = response.get();
                try {
                    // An empty body shows the connection-error message but goes through
                    // finishLoading rather than failLoading, so the counter still moves on.
                    if (order == null || order.length() <= 0) {
                        //显示提示框
                        finishLoading();
                        adapter.getLoadMoreModule().loadMoreEnd();
                        showMessageDialog(GoodsLogActivity.this.getString(R.string.data_wenxintishi), GoodsLogActivity.this.getString(R.string.web_connection_error));
                    } else {
                        //解析json数据
                        JSONObject jsonObject = null;
                        jsonObject = new JSONObject(order);
                        // The body must hold an integer code and a string msg. A missing key
                        // throws and lands in the catch below.
                        int app_errCode = jsonObject.getInt("code");
                        String app_errMsg = jsonObject.getString("msg");
                        if (Application.debugLog) {
                            System.out.println(order);
                        }

                        if (app_errCode == 200) { //请求正常
                            // Only replies tagged with the request code that fetchLogs uses are
                            // parsed.
                            if (what == NetworkManager.code12) {
                                // data must contain goods_name and data_list, and each row must
                                // contain all seven string keys read below. Otherwise the whole
                                // page fails through the catch.
                                JSONObject data = jsonObject.getJSONObject("data");

                                //商品名称
                                goodsNameView.setText(data.getString("goods_name"));
                                goodsNameView.setVisibility(View.VISIBLE);

                                //检索记录
                                JSONArray dataList = data.getJSONArray("data_list");

                                if (dataList.length() > 0) { //查询到数据
                                    for (int i = 0; i < dataList.length(); i++) {
                                        JSONObject dataJsonObj = dataList.getJSONObject(i);
                                        dataArray.put(dataArray.length() + i, dataJsonObj);

                                        //添加数据项
                                        GoodsLogItem item = new GoodsLogItem();
                                        item.setContent(dataJsonObj.getString("content"));
                                        item.setAddTime(dataJsonObj.getString("add_time"));
                                        item.setReservationTitle(dataJsonObj.getString("reservation_title"));
                                        item.setThumbImg(dataJsonObj.getString("thumb_img"));
                                        item.setYdThumbImg(dataJsonObj.getString("yd_thumb_img"));
                                        item.setUpdateImg(dataJsonObj.getString("update_img"));
                                        item.setYdUpdateImg(dataJsonObj.getString("yd_update_img"));

                                        // Only the full-size images feed the viewer list, not the
                                        // thumbnails.
                                        if (dataJsonObj.getString("update_img") != null && dataJsonObj.getString("update_img").length() > 40) {
                                            picUrls.add(dataJsonObj.getString("update_img"));
                                        }
                                        if (dataJsonObj.getString("yd_update_img") != null && dataJsonObj.getString("yd_update_img").length() > 40) {
                                            picUrls.add(dataJsonObj.getString("yd_update_img"));
                                        }
                                        Items.add(item);
                                    }

                                    //加载数据结束
                                    finishLoading();
                                    //是否已经加载完全部数据
                                    if (dataList.length() < 20) {
                                        // A short page also ends load-more here. For example, a
                                        // first page of 12 rows is ended both in finishLoading and
                                        // here, while 20 then 20 rows give 40 and stay open.
                                        adapter.getLoadMoreModule().loadMoreEnd();
                                    }

                                    hintView.setVisibility(View.GONE);
                                } else {
                                    // An empty page hides the goods name and shows the hint. On
                                    // later pages this also hides the name while earlier rows
                                    // remain listed.
                                    goodsNameView.setVisibility(View.GONE);
                                    hintView.setVisibility(View.VISIBLE);
                                    //加载数据结束
                                    finishLoading();
                                    adapter.getLoadMoreModule().loadMoreEnd();
                                }
                            }
                        } else if (app_errCode == 9999) {
                            // Code 9999 logs the user out, opens the login screen and closes this
                            // one without calling finishLoading.
                            Application.getInstance().logout();
                            Intent it = new Intent(GoodsLogActivity.this, LoginActivity.class);
                            startActivity(it);
                            GoodsLogActivity.this.finish();
                        } else {
                            //显示提示框
                            finishLoading();
                            adapter.getLoadMoreModule().loadMoreEnd();
                            showMessageDialog(GoodsLogActivity.this.getString(R.string.data_wenxintishi), app_errMsg);
                        }
                    }

                } catch (Exception e) {
                    if (Application.debugLog) {
                        e.printStackTrace();
                    }
                    // Any JSON or parsing exception has its message sent through RemoteLog and is
                    // then handled like a network failure.
                    RemoteLog.sendError(e.getMessage());
                    failLoading();
                }
            } else {
                failLoading();
            }
        }

        @Override
        public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // 请求发生错误
            boolean isNetWorkError = response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError;
            // Every request failure, network or otherwise, goes to failLoading.
            failLoading();
        }
    }
}
