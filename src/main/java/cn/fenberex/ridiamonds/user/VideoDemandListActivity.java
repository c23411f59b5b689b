/*
 * Shows a paged list of users' video demands for one goods item, whose id arrives as the int extra
 * "goods_id"; without a positive id the screen closes at once. onCreate builds the adapter, wires
 * swipe-to-refresh and load-more, then fetches page 1. Every fetch goes through requestVideoList
 * to "video_demand/demand_user_list" and is handled by VideoDemandListCallback. The callback
 * parses rows into models, the list shared with the adapter, and finishLoadMore uses the list size
 * to decide whether more pages remain, then advances pageInfo. A refresh, a result code of 600 and
 * the first load all restart from page 1 with an emptied list.
 */
package cn.fenberex.ridiamonds.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.IndexActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.goods.GoodsActivity;
import cn.fenberex.ridiamonds.includes.MyNoHttpsAsync;
import cn.fenberex.ridiamonds.model.VideoDemandListModel;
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

import json.JsonArray;
import json.JsonDataObject;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import adapter.VideoDemandListAdapter;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import databinding.VideoDemandListBinding;

public class VideoDemandListActivity extends UserBaseActivity {
    public VideoDemandListAdapter adapter;
    public VideoDemandListBinding binding;
    /**
     * Holds the page number sent with the next request; it moves forward only in finishLoadMore,
     * after a non-empty page has been added.
     */
    public PageInfo pageInfo = new PageInfo();
    /**
     * Shared by reference with the adapter, so rows added or cleared here show after
     * notifyDataSetChanged.
     */
    public ArrayList<VideoDemandListModel> models = new ArrayList<>();
    /**
     * Static, so one value is shared by every instance of this activity, and each onCreate
     * overwrites it from its own intent.
     */
    public static int goodsId = 0;
    public String fromActivity = "";
    /**
     * Reset to false in onCreate and set to true only on the early-exit path, when no valid goods
     * id was given.
     */
    public boolean shouldFinish = false;

    /**
     * Modal iOS-style dialog with a single OK button, used here for server msg text and request
     * failures.
     */
    public void ViewMessage(String title, String msg) {
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(title)
                .setMessage(msg)
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 600 triggers a full reload: back to page 1, list emptied and the
        // adapter told before the new request goes out.
        if (resultCode == 600) {
            pageInfo.setPage(1);
            models.clear();
            adapter.notifyDataSetChanged();
            loadVideos();

        }
    }

    /**
     * Must run before setupLoadMore and the first request, because both use the adapter created
     * here.
     */
    public final void initAdapter() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoDemandListAdapter(this, models);
        adapter.setAnimationEnable(true);
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter item, View view, int position) {
                try {
                    // Taps are ignored while a load-more request runs, so a position is not read
                    // from a list about to change; the size check also covers an empty list.
                    if (!adapter.getLoadMoreModule().isLoading()) {
                        if (models.size() > 0) {
                            VideoDemandListModel entity = models.get(position);

                            Intent intent = new Intent(VideoDemandListActivity.this, GoodsActivity.class);
                            // The goods screen receives the row's goods id under the key "id".
                            intent.putExtra("id", entity.getGoods_id());
                            startActivity(intent);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

            }
        });

    }

    /**
     * Called only after a non-empty page was appended. A list size that is a multiple of the page
     * size means the last page may have been full, so load-more stays on; otherwise the last page
     * was short and loading ends. With page size 10, 20 rows give 20 % 10 = 0 and allow another
     * load, while 23 rows give 3 and end it. A final page that is exactly full therefore costs one
     * more request, which comes back empty.
     */
    public final void finishLoadMore() {
        binding.swipeRefreshLayout.setRefreshing(false);
        if (models.size() % pageInfo.getPageSize() == 0) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }

        // Advancing after the check makes the next requestVideoList ask for the following page.
        pageInfo.nextPage();

        adapter.notifyDataSetChanged();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = VideoDemandListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StatusBarHelper.setLightStatusBar(this);
        shouldFinish = false;
        // A missing or non-positive goods_id leaves the screen with nothing to show, so it exits
        // right away.
        goodsId = getIntent().getExtras().getInt("goods_id");
        if (goodsId <= 0) {

            // Unless fromActivity names the index screen, the app-wide tab state is set to the
            // first tab and IndexActivity is opened before this screen finishes.
            if (!fromActivity.equals("IndexActivity")) {
                Application.getInstance().tabIndex = 0;
                Application.getInstance().currentPage = "IndexActivity";
                Intent intent = new Intent(this, IndexActivity.class);
                startActivity(intent);
            }
            shouldFinish = true;
            finish();
            // Returning here skips adapter setup, so nothing after this point runs on the
            // early-exit path.
            return;
        }


        initAdapter();

        setupSwipeRefresh();
        setupLoadMore();

        // The first request always asks for page 1.
        pageInfo.setPage(1);
        requestVideoList();
    }

    public final void setupLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // Auto load-more fires onLoadMore when the list end is reached; it stays off while the
        // loaded rows do not fill the screen.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    public final void setupSwipeRefresh() {
        binding.swipeRefreshLayout.setColorSchemeColors(Color.rgb(250, 200, 50)); // 设置刷新进度条的颜色
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetAndLoad();
            }
        });

    }

    /**
     * Load-more reuses the same request, since the page to fetch is already stored in pageInfo.
     */
    public final void loadMore() {
        loadVideos();

    }

    /**
     * Load-more is switched off first so a scroll-triggered request cannot run alongside the
     * refresh; each callback path that handles the answer turns it back on.
     */
    public final void resetAndLoad() {
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pageInfo.setPage(1);
        models.clear();
        adapter.notifyDataSetChanged();
        requestVideoList();
    }

    /**
     * Every list request uses what code CODE01, and the callback checks that code before touching
     * the list.
     */
    public final void requestVideoList() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("goods_id", goodsId);
        params.put("page", pageInfo.getPage());
        params.put("page_size", pageInfo.getPageSize());
        requestNetworkOnly(MyNoHttpsAsync.CODE01, "video_demand/demand_user_list", params, new VideoDemandListCallback());
    }


    public final void loadVideos() {
        requestVideoList();
    }


    public class VideoDemandListCallback implements OnResponseListener<String> {

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onStart(int what) {
            // A wait dialog appears for every request, load-more pages included, and onFinish
            // dismisses it.
            WaitDialog.show(VideoDemandListActivity.this, "");
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // On page 1 the list is cleared before the HTTP status is checked, so a refreshed
            // first page replaces the old rows instead of adding to them.
            if (what == MyNoHttpsAsync.CODE01) {
                if (pageInfo.getPage() == 1)
                    models.clear();
            }
            if (response.responseCode() == 200) {
                String result = response.get();
                try {
                    // An empty body returns without stopping the refresh spinner or changing the
                    // load-more state.
                    if (result.isEmpty()) {
                        return;
                    }
                    JsonDataObject jsonDataObject = new JsonDataObject(result);
                    int code = jsonDataObject.getInt("code");
                    String msg = jsonDataObject.getString("msg");
                    if (Application.isDebug)
                        System.out.println(result);
                    // Only a JSON code of 200 yields rows; any other code shows the server's msg
                    // text.
                    if (code == 200) {
                        if (what == MyNoHttpsAsync.CODE01) {
                            JsonArray data = jsonDataObject.getJsonObject("data").getJsonArray("data_list");
                            // On an empty data_list, finishLoadMore is skipped: the spinner stops,
                            // load-more ends, and the page does not advance.
                            if (data.length() > 0) {
                                for (int i = 0; i < data.length(); i++) {
                                    JsonDataObject item = data.getJsonObject(i);
                                    VideoDemandListModel info = new VideoDemandListModel();
                                    info.setPortrait(item.getString("portrait"));
                                    info.setAdd_time(item.getString("add_time"));
                                    info.setGoods_id(item.getInt("goods_id"));
                                    // Nickname goes on the first line; the phone type and number
                                    // follow on the second line with nothing between them.
                                    info.setUser_info(getString(R.string.user) + ": " + item.getString("nickname") + "\n" + getString(R.string.contact_types) + ": " + item.getString("mobile_phone_type") + item.getString("mobile_phone"));
                                    info.setId(data.getJSONObject(i).getInt("id"));
                                    models.add(info);
                                }

                                finishLoadMore();
                            } else {
                                binding.swipeRefreshLayout.setRefreshing(false);
                                adapter.getLoadMoreModule().setEnableLoadMore(true);
                                adapter.getLoadMoreModule().loadMoreEnd();
                            }
                        }
                    } else {
                        ViewMessage("", msg);
                    }
                } catch (Exception ex) {
                    // Parse errors are only printed, and the list keeps whatever rows were added
                    // before the exception.
                    ex.printStackTrace();
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // A failed request always stops the spinner and puts load-more in its failed state,
            // then picks the message by whether the cause was a NetworkError.
            Exception e = response.getException();
            binding.swipeRefreshLayout.setRefreshing(false);
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().loadMoreFail();
            if (e instanceof NetworkError) {// 网络不好
                ViewMessage("", getString(R.string.web_connection_error));
            } else {// 其他错误
                ViewMessage("", getString(R.string.operation_failure));
            }
        }

    }


}
