/*
 * Shows the signed-in user's favourited goods as a paged list with pull-to-refresh and automatic
 * load-more. initView wires the views, builds the adapter and requests page 1. Every request,
 * whether a list or a delete, reports to a CollectionCallback, which branches on the request code.
 * The shared Counter pager holds the page number: load-more bumps it before requesting, refresh
 * resets it to 1, and a failed list request rolls it back. goodsList is appended to on each page
 * and cleared only when a page-1 response arrives, so a delete, which re-requests page 1, rebuilds
 * the list from scratch.
 */
package cn.fenberex.ridiamonds.member;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.goods.GoodsActivity;
import cn.fenberex.ridiamonds.myapp.ServiceAdviserActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;

import app.adapter.MyCollectAdapter;
import app.api.NetworkManager;
import app.common.constant.AppConfig;
import app.common.model.SectionItem;
import app.log.RemoteLog;
import app.util.Counter;
import app.util.GlideUrlUtils;
import app.util.StatusBarHelper;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 我的收藏
 *
 * */
public class MyCollectActivity extends UserBaseActivity implements View.OnClickListener {
    public MyCollectAdapter adapter;
    public MyToolbar toolbar;
    public RecyclerView recyclerView;
    public int page = 1;
    /**
     * Total number of favourites across all pages as reported by the server; only used in the
     * toolbar title.
     */
    public int recordCount = 1;
    public LinearLayout emptyView;
    public ImageView kefuImage;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Handed to the adapter at construction; the code changes it in place and then calls
     * notifyDataSetChanged instead of replacing it.
     */
    public ArrayList<SectionItem> goodsList = new ArrayList<SectionItem>();
    /**
     * Raw goods array of the most recently parsed page.
     */
    public JSONArray goodsArray;
    /**
     * Current page number (getCount) and page size (getMax) shared by every request and by the
     * load-state checks.
     */
    public Counter pager = new Counter();

    /**
     * Must run before setupLoadMore, which reads the adapter's load-more module, and after
     * recyclerView has been found.
     */
    public final void setupAdapter() {
        adapter = new MyCollectAdapter(this, goodsList);
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter adapter, @NonNull View view, int position) {
                try {
                    // Guards against a tap arriving while the list is empty, for example right
                    // after a page-1 response cleared it.
                    if (goodsList.size() > 0) {
                        SectionItem item = goodsList.get(position);
                        Intent intent = new Intent(Application.getInstance(), GoodsActivity.class);
                        // The goods id travels in the item's position field, which the callback
                        // fills from goods_id.
                        intent.putExtra("id", item.getPosition());
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Only views registered here trigger onItemChildClick.
        adapter.addChildClickViewIds(R.id.goods_thumb);
        adapter.addChildClickViewIds(R.id.cancel_collection);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {

            @Override
            public void onItemChildClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter adapter, @NonNull View view, final int position) {
                // Removing a favourite asks for confirmation first; the delete request is sent
                // only from the OK button.
                if (view.getId() == R.id.cancel_collection) {
                    if (goodsList.size() > 0) {
                        // The item is captured as final so the dialog's button acts on the row
                        // that was tapped, even if the list changes while the dialog is open.
                        final SectionItem item = goodsList.get(position);
                        MessageDialog.build(MyCollectActivity.this)
                                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                .setTheme(DialogSettings.THEME.LIGHT)
                                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setTitle("")
                                .setMessage(getString(R.string.is_cal_shoucang))
                                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        deleteCollection(item.getPosition());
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
                }
                // Tapping the thumbnail opens the same goods detail screen as tapping the row.
                if (view.getId() == R.id.goods_thumb) {
                    if (goodsList.size() > 0) {
                        SectionItem item = goodsList.get(position);
                        Intent intent = new Intent(Application.getInstance(), GoodsActivity.class);
                        intent.putExtra("id", item.getPosition());
                        startActivity(intent);
                    }
                }
            }
        });

    }

    public final void setupHint() {
    }

    /**
     * Pulling down always restarts from page 1 through reloadList.
     */
    public final void setupRefresh() {
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(250, 200, 50));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadList();
            }
        });
    }

    /**
     * The counter is incremented before loading, so loadCurrentPage asks for the next page;
     * onFailed undoes the step if the request fails.
     */
    public final void setupLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pager.increment();
                loadMore();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // With this set to false, load-more is not triggered when the first page is too short to
        // fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    public final void loadMore() {
        loadCurrentPage();
    }

    /**
     * Load-more is switched off while page 1 reloads so a scroll cannot start a second list
     * request; updateLoadState switches it back on when the loaded count is a whole number of
     * pages.
     */
    public final void reloadList() {
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pager.setCount(1);
        loadPage(pager.getCount());
    }

    /**
     * The request sends pager.getCount() as the page and pager.getMax() as page_size, so callers
     * set the counter to the wanted page before calling.
     */
    public final void loadPage(int page) {
        String api_uri = "user/collection_list";
        String url = api_uri;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("is_admin", "1");
        params.put("page_size", pager.getMax());
        params.put("page", pager.getCount());
        // REQUEST_LIST tells CollectionCallback to parse goods rows and to clear the list when the
        // counter is 1.
        requestNetworkOnly(NetworkManager.REQUEST_LIST, url, params, new CollectionCallback());
    }

    public final void loadCurrentPage() {
        loadPage(pager.getCount());
    }

    /**
     * On success, CollectionCallback resets the counter and reloads page 1 instead of removing the
     * row locally.
     */
    public final void deleteCollection(int goodsId) {
        String api_uri = "user/del_collection";
        String url = api_uri;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("goods_id", goodsId);
        requestNetworkOnly(NetworkManager.REQUEST_DELETE, url, params, new CollectionCallback());
    }

    /**
     * Views must be found before setupAdapter and setupRefresh use them. Any exception during
     * setup or the first request is printed and otherwise ignored.
     */
    public void initView() {

        toolbar = (MyToolbar) findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView=(LinearLayout) findViewById(R.id.tishidatanull);
        kefuImage=(ImageView) findViewById(R.id.guwen_kefu);
        kefuImage.setOnClickListener(this);
        // The adviser avatar is loaded only when an image path is known; otherwise the layout's
        // drawable stays, and a failed load falls back to the same drawable.
        if (!Application.getInstance().salesmanImg.isEmpty()) {
            com.bumptech.glide.Glide
                    .with(this)
                    .load(GlideUrlUtils.getImageUrl(Application.getInstance().salesmanImg))
                    .error(R.drawable.guwen_kefu)
                    .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                    .into(kefuImage);
        }
        ImageView bgroup = (ImageView) findViewById(R.id.bussiness_img_bg);
        com.bumptech.glide.Glide
                .with(this)
                .load(R.drawable.bussiness_img_bg)
                .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                .into(bgroup);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) findViewById(R.id.listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        try {
            setupAdapter();
            setupHint();
            setupRefresh();
            setupLoadMore();
            // Starting at page 1 makes the first response clear goodsList before filling it.
            pager.setCount(1);
            loadPage(pager.getCount());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 结束加载更多的显示状态。
    public final void endLoadMore() {
        // Also stops the pull-to-refresh spinner, because this is called on end, empty and error
        // paths.
        swipeRefreshLayout.setRefreshing(false);
        adapter.getLoadMoreModule().loadMoreEnd();
    }

    // 已加载条数能被翻页大小整除，说明可能还有下一页。
    // 有余数（非零数），说明已经是最后一页。
    public final void updateLoadState() {
        swipeRefreshLayout.setRefreshing(false);
        // For example, if getMax() is 10, then 20 loaded items give remainder 0 and keep load-more
        // on, while 23 give remainder 3 and mark the end. An empty list also gives 0, so callers
        // follow with endLoadMore in that case.
        if (goodsList.size() % pager.getMax() == 0) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.guwen_kefu){
            // A user id of 0 means nobody is signed in, so the login screen opens instead of the
            // adviser screen.
            if (Application.getInstance().getUserId() == 0) {
                // 跳转去登录页面。
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, ServiceAdviserActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * The dialog title is always the fixed reminder string; both buttons only return false from
     * their handlers.
     */
    public final void showMessage(String title, String message) {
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        StatusBarHelper.setLightStatusBar(this);
        initView();
    }

    /**
     * One instance per request; the what code tells list responses apart from delete responses.
     */
    public class CollectionCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {

        @Override
        public void onStart(int what) {

        }

        @Override
        public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
            }
            swipeRefreshLayout.setRefreshing(false);
            // Undoes the increment made by load-more so that a retry asks for the same page, for
            // example from 3 back to 2; page 1 is never lowered. loadMoreFail lets the adapter
            // show its retry state.
            if (what == NetworkManager.REQUEST_LIST) {
                if (pager.getCount() > 1) {
                    pager.setCount(pager.getCount() - 1);
                }
                adapter.getLoadMoreModule().loadMoreFail();
            }
        }

        @Override
        public void onFinish(int what) {

        }

        @Override
        public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            if (what == NetworkManager.REQUEST_LIST) {
                // A page-1 response empties the list before parsing so that the new rows replace
                // the old ones rather than being appended.
                if (pager.getCount() == 1) {
                    goodsList.clear();
                }
            }
            // 响应正确。
            if (response.responseCode() == 200) {
                String result = response.get();

                if (result == null) {
                    return;
                }

                if (result.length() > 0) {
                    try {
                        JSONObject jo = new JSONObject(result);
                        // The body is an envelope with an app-level code and msg: 200 means
                        // success, 9999 ends the session, and anything else is shown to the user.
                        int code = jo.getInt("code");
                        String msg = jo.getString("msg");
                        if (Application.debugLog) {
                            System.out.println(result);
                        }
                        if (code == 200) {
                            if (what == NetworkManager.REQUEST_LIST) {
                                JSONObject data = jo.getJSONObject("data");
                                goodsArray = data.getJSONArray("goods_list");
                                JSONObject pageList = data.getJSONObject("page_list");
                                // Shown in the title next to the label, for example "(37)", so it
                                // reflects the server total rather than the rows loaded so far.
                                recordCount = pageList.getInt("record_count");
                                toolbar.setLeftTitle(getString(R.string.my_collection) + "(" + recordCount + ")");
                                if (goodsArray.length() > 0) {
                                    for (int i = 0; i < goodsArray.length(); i++) {
                                        JSONObject row = goodsArray.getJSONObject(i);
                                        SectionItem item = new SectionItem();
                                        // SectionItem fields are reused: subtitle holds the
                                        // thumbnail URL, position the goods id, maxCount
                                        // is_on_sale, minCount is_yishou and level a drawable
                                        // resource id.
                                        item.setTitle(row.getString("goods_name"));
                                        item.setSubtitle(row.getString("goods_thumb"));
                                        item.setPosition(row.getInt("goods_id"));
                                        item.setMaxCount(row.getInt("is_on_sale"));
                                        item.setMinCount(row.getInt("is_yishou"));
                                        item.setNote(getString(R.string.this_goods_weight)+"："+row.getString("goods_weight") + " ct");
                                        // Goods bought by weight get the non-certificate hint and
                                        // badge; every other buy type gets the certificate ones.
                                        if (row.getInt("goods_buy_type") == AppConfig.TYPE_WEIGHABLE) {
                                            item.setHint(getString(R.string.not_zhenghsuo_goods));
                                            item.setLevel(R.drawable.is_not_zhengshu);
                                        } else {
                                            item.setHint(getString(R.string.zhenghsuo_goods));
                                            item.setLevel(R.drawable.is_zhengshu);
                                        }
                                        goodsList.add(item);
                                    }
                                    // A page shorter than the page size is the last one, for
                                    // example 7 rows when getMax() is 10, so the end state is
                                    // applied after updateLoadState.
                                    updateLoadState();

                                    if (goodsArray.length() < pager.getMax()) {
                                        // 结束加载更多的显示状态。
                                        endLoadMore();
                                    }
                                } else {
                                    endLoadMore();
                                }
                                // The empty view is re-evaluated after every list response, so it
                                // hides again as soon as any row exists.
                                if (goodsList.size() == 0) {
                                    updateLoadState();
                                    endLoadMore();
                                    emptyView.setVisibility(View.VISIBLE);
                                }else{
                                    emptyView.setVisibility(View.GONE);
                                }
                            }
                            // After a delete, the counter goes back to 1 so the page-1 response
                            // clears and rebuilds the list.
                            if (NetworkManager.REQUEST_DELETE == what) {
                                page = 1;
                                // 删除后从第一页重新加载，列表会被清空。
                                pager.setCount(1);
                                loadPage(1);
                            }
                        } else if (code == 9999) {
                            // The server has ended the session: the local login is cleared, and
                            // this screen is replaced by the login screen.
                            Application.getInstance().logout();
                            // 结束加载更多的显示状态。
                            endLoadMore();
                            Intent intent = new Intent(MyCollectActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            showMessage(getString(R.string.data_wenxintishi), msg);
                            // 结束加载更多的显示状态。
                            endLoadMore();
                        }
                    } catch (Exception e) {
                        if (Application.debugLog) {
                            e.printStackTrace();
                        }
                        // Parse failures, such as a missing key or a non-integer field, are
                        // reported remotely; rows already added stay in the list.
                        RemoteLog.sendError(e.getMessage());
                    }
                }

            }
        }
    }
}
