/*
 * Notice list screen that loads notices page by page into a RecyclerView, with pull-to-refresh and
 * automatic load-more. loadPage posts the current page number and page size. NoticeCallback parses
 * the reply into TitleModel items added to noticeList, which the adapter shares. The callback then
 * calls finishLoadMore, endLoadMore or failLoadMore to set the load-more state and advance
 * pageInfo. Tapping a notice marks it read and opens its URL in WebViewIndex. A hidden footer view
 * appears only when the list ends up empty.
 */
package cn.fenberex.ridiamonds.myapp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MemberBaseActivity;
import cn.fenberex.ridiamonds.includes.MyNoHttpsAsync;
import cn.fenberex.ridiamonds.model.TitleModel;
import cn.fenberex.ridiamonds.utils.PageInfo;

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

import adapter.NoticeListAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import databinding.GongGaoBinding;

/**
 * 公告
 */
public class GongGaoActivity extends MemberBaseActivity {

    private GongGaoBinding binding;
    /**
     * Page size is 200 items. The page number starts at 1 and goes up once per successful page.
     */
    private PageInfo pageInfo = new PageInfo(200); //每页显示的条数
    /**
     * The adapter is built on this same list, so every add or clear must be followed by a notify
     * call.
     */
    private ArrayList<TitleModel> noticeList = new ArrayList<TitleModel>();
    private NoticeListAdapter adapter;
    /**
     * Empty-state view. It is shown only when a successful reply leaves noticeList empty.
     */
    private LinearLayout footerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = GongGaoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initView();
    }


    @Override
    public void onDestroy() {
        // Sends the local broadcast before super.onDestroy, while the activity is still valid.
        sendUserIndexLocalBroadcast();
        super.onDestroy();
    }

    private void initView() {
        binding.listContent.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // initAdapter must run first, because the footer and load-more setup both use the adapter.
        initAdapter();
        addHeadView();
        setupRefresh();
        setupLoadMore();

        pageInfo.setPage(1);
        loadPage();
    }

    private void initAdapter() {
        adapter = new NoticeListAdapter(this, noticeList);
        adapter.setAnimationEnable(true);
        binding.listContent.recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter item, View view, int position) {
                try {
                    // Clicks during a load-more are ignored, so a position is not read while the
                    // list is changing.
                    if (!adapter.getLoadMoreModule().isLoading()) {
                        if (noticeList.size() > 0) {
                            noticeList.get(position).setIsRead(true);
                            // Marks the item read locally and redraws just that row, before
                            // opening the notice URL held in value.
                            refreshItem(position);

                            Intent intent = new Intent(GongGaoActivity.this, WebViewIndex.class);
                            intent.putExtra("url", noticeList.get(position).getValue());
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Inflates footer_text_view against the RecyclerView's parent for layout params, then adds
     * only its bodyBox child as a hidden adapter footer.
     */
    private void addHeadView() {
        View parentView = getLayoutInflater().inflate(R.layout.footer_text_view, (ViewGroup) binding.listContent.recyclerView.getParent(), false);
        footerView = parentView.findViewById(R.id.bodyBox);
        footerView.setVisibility(View.GONE);
        adapter.addFooterView(footerView);
    }


    private void reloadFirstPage() {
        // Load-more is turned off during the reload so that no second page request runs while page
        // 1 is fetched. finishLoadMore or failLoadMore turns it back on.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pageInfo.setPage(1);
        // Clears the list and tells the adapter before the request, so the old rows vanish at
        // once.
        noticeList.clear();
        adapter.notifyDataSetChanged();
        loadPage();
    }

    private void setupRefresh() {
        binding.listContent.refreshLayout.setColorSchemeColors(Color.rgb(250, 200, 50));
        binding.listContent.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFirstPage();
            }
        });
    }


    private void setupLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                GongGaoActivity.this.onLoadMore();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Stops load-more from firing by itself when the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }


    private void onLoadMore() {
        requestPage();
    }


    private void finishLoadMore() {

        binding.listContent.refreshLayout.setRefreshing(false);

        // A page counts as full when the total is an exact multiple of 200. For example, 400 items
        // means more may follow and load-more stays on, while 350 items means the last page came
        // back short and load-more ends. A total of 0 also passes this check, which is why the
        // empty-page branch calls endLoadMore afterwards.
        if (noticeList.size() % pageInfo.getPageSize() == 0) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }

        // Advances the page after every successful reply, including an empty one, so the next
        // loadPage asks for the following page.
        pageInfo.nextPage();
        adapter.notifyDataSetChanged();
    }


    private void endLoadMore() {

        binding.listContent.refreshLayout.setRefreshing(false);
        adapter.getLoadMoreModule().loadMoreEnd();

    }


    /**
     * The page number is not advanced, so a retry from the load-more footer asks for the same page
     * again.
     */
    private void failLoadMore() {
        binding.listContent.refreshLayout.setRefreshing(false);
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().loadMoreFail();
    }



    private void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }


    private void requestPage() {
        loadPage();
    }


    /**
     * Used for the first load, for refresh and for load-more. Every request goes under CODE01 with
     * the current page and page_size.
     */
    private void loadPage() {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("page", pageInfo.getPage());
        dataMap.put("page_size", pageInfo.getPageSize());

        this.postNetwork(MyNoHttpsAsync.CODE01, "app_gong_gao/get_list", dataMap, new NoticeCallback());
    }



    private class NoticeCallback implements OnResponseListener<String> {
        @Override
        public void onFinish(int i) {
            TipDialog.dismiss();
        }

        @Override
        public void onStart(int what) {
            WaitDialog.show(GongGaoActivity.this, "");
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Stays false unless the server code is 200 and no parse error occurs. Any other
            // outcome, such as a bad status, an empty body or a bad JSON, ends in failLoadMore.
            boolean handled = false;
            if (response.responseCode() == 200) {
                String userData = response.get();

                try {
                    if (userData != null) {
                        if (userData.length() > 0) {
                            JsonDataObject jsonObj = new JsonDataObject(userData);
                            int code = jsonObj.getInt("code");
                            String msg = jsonObj.getString("msg");
                            if(Application.showLog) System.out.println(userData);
                            if (code == 200) {
                                if (what == MyNoHttpsAsync.CODE01) {
                                    // On page 1 the list is cleared again here, so a refresh reply
                                    // replaces rows instead of adding to them.
                                    if (pageInfo.getPage() == 1) {
                                        noticeList.clear();
                                    }

                                    JsonArray jsonArray = jsonObj.getJsonObject("data").getJsonArray("data_list");
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            TitleModel item = new TitleModel();
                                            item.setId(jsonArray.getJsonObject(i).getInt("id"));
                                            item.setTime(jsonArray.getJsonObject(i).getString("add_time"));
                                            item.setTitle(jsonArray.getJsonObject(i).getString("title"));
                                            item.setValue(jsonArray.getJsonObject(i).getString("url")); //value为URL
                                            int isRead = jsonArray.getJsonObject(i).getInt("is_read");
                                            // Any is_read greater than 0 counts as read, and 0 or
                                            // a negative value counts as unread.
                                            item.setIsRead(isRead > 0);
                                            noticeList.add(item);
                                        }
                                        finishLoadMore();
                                    } else {
                                        // An empty page first stops the refresh spinner and
                                        // advances the page, then endLoadMore marks the list as
                                        // finished.
                                        finishLoadMore();
                                        endLoadMore();
                                    }
                                }

                                // The empty-state footer is toggled on every server code 200, for
                                // any page, based on the total list size.
                                if(footerView != null) {
                                    if (noticeList.size() == 0) {
                                        footerView.setVisibility(View.VISIBLE);
                                    } else {
                                        footerView.setVisibility(View.GONE);
                                    }
                                }
                                handled = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    if (Application.showStackTrace) e.printStackTrace();
                }
            }
            if (!handled) {
                failLoadMore();
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Only network errors show a tip. Every failure resets the refresh and load-more state
            // so the user can retry.
            if (response.getException() instanceof NetworkError) {
                TipDialog.show(GongGaoActivity.this, getString(R.string.fmt_iap_err), TipDialog.TYPE.ERROR);
            }
            failLoadMore();
        }
    }
}
