/*
 * Lists the goods that can receive video demands, paged from "video_demand/index" and optionally
 * filtered by a goods serial number picked on the search screen. onCreate creates the adapter,
 * adds a hidden header, wires refresh and load-more and fetches page 1, and finishLoadMore
 * advances pageInfo and decides whether more pages remain. In each row, the thumbnail opens the
 * goods screen, the send button asks for confirmation and then posts a demand through sendDemand,
 * and the check button opens VideoDemandListActivity for that goods id. Both requests share
 * VideoDemandManageCallback, which tells them apart by the what code: CODE01 for the list and
 * CODE02 for a sent demand.
 */
package cn.fenberex.ridiamonds.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

import adapter.VideoDemandManageAdapter;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import databinding.VideoDemandManageBinding;

public class VideoDemandManageActivity extends UserBaseActivity {
    public VideoDemandManageAdapter adapter;
    public VideoDemandManageBinding binding;
    public PageInfo pageInfo = new PageInfo();
    /**
     * Shared by reference with the adapter; each reload clears and refills it in place.
     */
    public ArrayList<MyGoodsListModel> models = new ArrayList<>();

    /**
     * Header row that addHeadView adds to the adapter with visibility GONE; nothing here makes it
     * visible.
     */
    public LinearLayout headView;

    /**
     * Goods serial number filter sent with each list request; it stays empty until the search
     * screen returns a keyword.
     */
    public String goodsSn = "";

    /**
     * Modal dialog with a single OK button for server msg text and request failures.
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
        // The search screen is started with code 600, and a result code of 600 here carries the
        // chosen "keywords", which become the filter before the list restarts from page 1.
        if (resultCode == 600) {
            goodsSn = data.getStringExtra("keywords");
            pageInfo.setPage(1);
            models.clear();
            adapter.notifyDataSetChanged();
            loadVideos();


        }
    }

    /**
     * Needs the adapter from initAdapter. The recycler view's parent is passed only for layout
     * parameters; the inflated view is not attached to it.
     */
    public final void addHeadView() {
        View headerView = getLayoutInflater().inflate(R.layout.footer_text_view, (ViewGroup) binding.recyclerView.getParent(), false);
        headView = headerView.findViewById(R.id.bodyBox);
        headView.setVisibility(View.GONE);
        adapter.addHeaderView(headView);
    }

    /**
     * Posts a demand for one goods id under what code CODE02. The callback parses the list only
     * for CODE01, so a successful send leaves the list unchanged, and only a non-200 JSON code
     * shows a message.
     */
    public final void sendDemand(int goods_id) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("goods_id", goods_id);
        requestNetworkOnly(MyNoHttpsAsync.CODE02, "video_demand/demand_user", params, new VideoDemandManageCallback());
    }

    public final void initAdapter() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoDemandManageAdapter(this, models);
        adapter.setAnimationEnable(true);
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter item, View view, int position) {
                try {
                    // Taps during a load-more request are ignored, and the size check covers an
                    // empty list before a row is read.
                    if (!adapter.getLoadMoreModule().isLoading()) {
                        if (models.size() > 0) {
                            MyGoodsListModel entity = models.get(position);

                            Intent intent = new Intent(VideoDemandManageActivity.this, GoodsActivity.class);
                            intent.putExtra("id", entity.getGoods_id());
                            startActivity(intent);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Only views registered here reach the child click listener below.
        adapter.addChildClickViewIds(R.id.goods_thumb);
        adapter.addChildClickViewIds(R.id.send_but);
        adapter.addChildClickViewIds(R.id.order_check);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Each branch checks the view id and the list size before reading the row at the
                // tapped position.
                if (view.getId() == R.id.goods_thumb) {

                    if (models.size() > 0) {
                        Intent intent = new Intent(VideoDemandManageActivity.this, GoodsActivity.class);
                        intent.putExtra("id", models.get(position).getGoods_id());
                        startActivity(intent);
                    }
                }

                if (view.getId() == R.id.send_but) {
                    if (models.size() > 0) {
                        // The demand is sent only after the user confirms, and the goods id is
                        // read from the row when OK is pressed.
                        MessageDialog.build(VideoDemandManageActivity.this)
                                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                .setTheme(DialogSettings.THEME.LIGHT)
                                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setTitle("")
                                .setMessage(getString(R.string.send_demand_msg))
                                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        sendDemand(models.get(position).getGoods_id());
                                        return false;
                                    }
                                })
                                .setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        return false;
                                    }
                                }).show();
                    }

                }

                if (view.getId() == R.id.order_check) {
                    if (models.size() > 0) {
                        // VideoDemandListActivity needs a positive int under "goods_id", or it
                        // closes itself at once.
                        Intent intent = new Intent(Application.getInstance(), VideoDemandListActivity.class);
                        intent.putExtra("goods_id", models.get(position).getGoods_id());
                        startActivity(intent);
                    }

                }


            }
        });

    }

    /**
     * Called only after a non-empty page. With page size 20, 40 rows give 40 % 20 = 0 and keep
     * load-more on, while 35 rows give 15 and end it; an exactly full final page costs one extra
     * empty request.
     */
    public final void finishLoadMore() {
        binding.swipeRefreshLayout.setRefreshing(false);
        if (models.size() % pageInfo.getPageSize() == 0) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }

        // Advancing here makes the next load-more request ask for the following page.
        pageInfo.nextPage();

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = VideoDemandManageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarHelper.setLightStatusBar(this);

        binding.titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right title-bar button opens keyword search; the goods serial held in the app-wide
        // search info is passed as the starting keyword, and "org_act" tells the search screen
        // where the call came from.
        binding.titleBar.setRightButtonIcon(R.drawable.fangdajingico);
        binding.titleBar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoDemandManageActivity.this, SearchKeywordsActivity.class);
                intent.putExtra("keywords", Application.getInstance().goodsSearchInfo.getGoods_sn());
                intent.putExtra("org_act", "videoDemand");
                intent.putExtra("hint_title", getString(R.string.this_shousuo_goods_sns));
                // Started with request code 600, and onActivityResult reloads only when the result
                // code is also 600.
                startActivityForResult(intent, 600);
            }
        });
        // Order matters: addHeadView and setupLoadMore both use the adapter that initAdapter
        // creates, and the refresh listener needs it once a pull happens.
        initAdapter();
        addHeadView();
        setupSwipeRefresh();
        setupLoadMore();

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

    public final void loadMore() {
        loadVideos();

    }

    /**
     * Load-more is turned off during a refresh so no page request overlaps it; finishLoadMore
     * turns it back on only when the refreshed page came back full.
     */
    public final void resetAndLoad() {
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pageInfo.setPage(1);
        models.clear();
        adapter.notifyDataSetChanged();
        requestVideoList();
    }

    /**
     * Every page request carries two fixed flags of 1 and the app's UniqueID, along with the
     * current goodsSn filter and the paging values.
     */
    public final void requestVideoList() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("is_show_xiaoshou_type", 1);
        params.put("UniqueID", Application.getInstance().uniqueId);
        params.put("is_pws", 1);
        params.put("goods_sn", goodsSn);
        params.put("page", pageInfo.getPage());
        params.put("page_size", pageInfo.getPageSize());
        requestNetworkOnly(MyNoHttpsAsync.CODE01, "video_demand/index", params, new VideoDemandManageCallback());
    }

    public final void loadVideos() {
        requestVideoList();
    }


    public class VideoDemandManageCallback implements OnResponseListener<String> {

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onStart(int what) {
            WaitDialog.show(VideoDemandManageActivity.this, "");
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Only list responses on page 1 clear the list, so a CODE02 reply to a sent demand
            // leaves the rows alone.
            if (what == MyNoHttpsAsync.CODE01) {
                if (pageInfo.getPage() == 1)
                    models.clear();
            }
            if (response.responseCode() == 200) {
                String result = response.get();
                try {
                    // An empty body returns without stopping the spinner or changing the load-more
                    // state.
                    if (result.isEmpty()) {
                        return;
                    }
                    JsonDataObject jsonDataObject = new JsonDataObject(result);
                    int code = jsonDataObject.getInt("code");
                    String msg = jsonDataObject.getString("msg");
                    if (Application.isDebug)
                        System.out.println(result);
                    if (code == 200) {
                        if (what == MyNoHttpsAsync.CODE01) {
                            JsonArray data = jsonDataObject.getJsonObject("data").getJsonArray("data_list");
                            // On an empty page, load-more is ended and the page does not advance.
                            if (data.length() > 0) {
                                for (int i = 0; i < data.length(); i++) {
                                    MyGoodsListModel info = new MyGoodsListModel();
                                    // Each row keeps the thumbnail, goods id, goods info text and
                                    // row id; the adapter renders from these fields.
                                    info.setGoodsImg(data.getJSONObject(i).getString("goods_thumb"));
                                    info.setGoods_id(data.getJSONObject(i).getInt("goods_id"));
                                    info.setGoodsInfo(data.getJSONObject(i).getString("goods_info"));
                                    info.setId(data.getJSONObject(i).getInt("id"));
                                    models.add(info);
                                }

                                finishLoadMore();
                            } else {
                                // The spinner stops and loading ends, but load-more is not
                                // switched back on, so after an empty refresh it stays off.
                                binding.swipeRefreshLayout.setRefreshing(false);
                                adapter.getLoadMoreModule().loadMoreEnd();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        ViewMessage("", msg);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Exception e = response.getException();
            // The message depends on whether the cause was a NetworkError. Only a failed list
            // request puts load-more into its failed state, while a failed send just stops the
            // spinner.
            if (e instanceof NetworkError) {// 网络不好
                ViewMessage("", getString(R.string.web_connection_error));
            } else {// 其他错误
                ViewMessage("", getString(R.string.operation_failure));
            }
            binding.swipeRefreshLayout.setRefreshing(false);
            if (what == MyNoHttpsAsync.CODE01) {
                adapter.getLoadMoreModule().loadMoreFail();
            }
        }

    }


}
