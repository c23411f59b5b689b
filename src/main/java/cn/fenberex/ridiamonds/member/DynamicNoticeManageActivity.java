/*
 * Shows the member's marked goods as a paged list, with pull-to-refresh and automatic loading of
 * further pages. Tapping a row opens the goods page, and each row's buttons either close the mark
 * after a confirm dialog or open its notice settings. Both the list request and the delete request
 * go through postNetwork with a MarkListCallback, which tells them apart by the request code.
 * pageInfo and markList are shared state: load-more advances the page before requesting, a failed
 * later page rolls it back, and a successful delete reloads from page one.
 */
package cn.fenberex.ridiamonds.member;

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
import cn.fenberex.ridiamonds.View.MemberBaseActivity;
import cn.fenberex.ridiamonds.goods.GoodsActivity;
import cn.fenberex.ridiamonds.goods.GoodsDynamicNoticeSettingActivity;
import cn.fenberex.ridiamonds.includes.MyNoHttpsAsync;
import cn.fenberex.ridiamonds.model.MarkModel;
import cn.fenberex.ridiamonds.utils.PageInfo;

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

import adapters.MarkListAdapter;

import databinding.DynamicNoticeManageBinding;
import json.JsonDataObject;

public class DynamicNoticeManageActivity extends MemberBaseActivity {
    private DynamicNoticeManageBinding binding;
    private MarkListAdapter adapter;
    /**
     * This list object is the one handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<MarkModel> markList = new ArrayList<>();
    /**
     * The page size it reports feeds both the page_size request parameter and the full-page test
     * in onMarkListLoaded.
     */
    private PageInfo pageInfo = new PageInfo(10);
    /**
     * A header row that becomes visible only when a list response leaves markList empty.
     */
    private LinearLayout emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DynamicNoticeManageBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initView();
    }

    /**
     * The adapter must exist before addHeadView and setupLoadMore use it, and the page is set to 1
     * before the first request so the callback clears the list for it.
     */
    private void initView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        initAdapter();
        addHeadView();
        setupRefresh();
        setupLoadMore();

        pageInfo.setPage(1);
        requestMarkList();
    }

    private void initAdapter() {
        adapter = new MarkListAdapter(this, markList);
        adapter.setAnimationEnable(true);
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View holder, int pos) {
                Intent intent = new Intent(DynamicNoticeManageActivity.this, GoodsActivity.class);
                // Rows open the goods page by the goods id, not by the mark's own id.
                intent.putExtra("id",markList.get(pos).getGoodsId());
                startActivity(intent);
            }
        });
        // Child clicks reach the listener below only for view ids registered here.
        adapter.addChildClickViewIds(R.id.closeBut);
        adapter.addChildClickViewIds(R.id.viewBut);
        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.closeBut) {
                    MessageDialog.build(DynamicNoticeManageActivity.this)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setTitle("")
                            .setMessage(getString(R.string.close_thisDongtai))
                            .setOkButton(DynamicNoticeManageActivity.this.getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    // The goods id of the row clicked is sent as the delete
                                    // request's id parameter.
                                    deleteMark(markList.get(position).getGoodsId());
                                    return false;
                                }
                            })
                            .setCancelButton(DynamicNoticeManageActivity.this.getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    return false;
                                }
                            })
                            .show();
                }
                if (view.getId() == R.id.viewBut) {
                    Intent intent = new Intent(DynamicNoticeManageActivity.this, GoodsDynamicNoticeSettingActivity.class);
                    intent.putExtra("goods_id",markList.get(position).getGoodsId());
                    // The settings screen receives the goods id under goods_id and the mark's own
                    // id under goods_is_mark.
                    intent.putExtra("goods_is_mark",markList.get(position).getId());
                    startActivity(intent);
                }
            }
            
        });
    }

    private void addHeadView() {
        // Only the bodyBox view is taken from the inflated footer layout, and it is not attached
        // to the recycler's parent.
        emptyView = (LinearLayout) getLayoutInflater().inflate(R.layout.footer_text_view, (ViewGroup) binding.recyclerView.getParent(), false)
                .findViewById(R.id.bodyBox);
        emptyView.setVisibility(View.GONE);
        // Added as an adapter header so it scrolls with the list. It starts hidden until a
        // response shows the list is empty.
        adapter.addHeaderView(emptyView);
    }
    private void setupRefresh() {
        binding.swipeRefreshLayout.setColorSchemeColors(Color.rgb(250, 200, 50));
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
    }

    private void setupLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new com.chad.library.adapter.base.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request is sent, and onFailed steps it back if a
                // later page fails.
                pageInfo.nextPage();
                loadNextPage();
            }
        });

        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more is not triggered while the loaded rows do not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    private void loadNextPage() {
        reloadList();
    }

    private void reloadList() {
        requestMarkList();
    }

    /**
     * Load-more is switched off so a scroll during the refresh cannot request a further page. It
     * is switched back on only in onMarkListLoaded when the row count is a whole number of pages.
     * Clearing and notifying first removes stale rows before the page-1 response arrives.
     */
    private void refreshList() {
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pageInfo.setPage(1);
        markList.clear();
        adapter.notifyDataSetChanged();
        requestMarkList();
    }


    /**
     * CODE01 marks this as a list request, so the callback parses data_list and uses pageInfo's
     * current page.
     */
    private void requestMarkList() {
        HashMap<String, Object> paramap = new HashMap<>();
        paramap.put("page_size", pageInfo.getPageSize());
        paramap.put("page", pageInfo.getPage());
        postNetwork(MyNoHttpsAsync.CODE01, "mark/get_list", paramap, new MarkListCallback());
    }

    /**
     * CODE02 marks this as a delete, so on success the callback reloads from page 1 and shows the
     * server message.
     */
    private void deleteMark(int id) {
        HashMap<String, Object> paramap = new HashMap<>();
        paramap.put("id", id);
        postNetwork(MyNoHttpsAsync.CODE02, "mark/del_mark", paramap, new MarkListCallback());
    }

    private void onMarkListLoaded() {
        binding.swipeRefreshLayout.setRefreshing(false);
        // With a page size of 10, 20 rows means the last page was full, so more may exist. 23 rows
        // means a short page, so loading ends. This is called only when data_list was non-empty.
        if (markList.size() % pageInfo.getPageSize() == 0) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().loadMoreComplete();
        }else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Called when a list response has an empty data_list, so no further pages are requested.
     */
    private void onMarkListEnd() {
        binding.swipeRefreshLayout.setRefreshing(false);
       adapter.getLoadMoreModule().loadMoreEnd();
    }

    private class MarkListCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        @Override
        public void onFinish(int what) {
            // Ends the request's UI, pairing with the WaitDialog shown in onStart.
            TipDialog.dismiss();
        }

        @Override
        public void onStart(int what) {
            WaitDialog.show(DynamicNoticeManageActivity.this, "");
        }

        @Override
        public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Only an HTTP 200 response with a non-empty body is parsed. Anything else, or any
            // exception while parsing, leaves the list unchanged with no message shown.
            if (response.responseCode() == 200) {
                String result = response.get();
                if (result != null) {
                    try {
                        if (result.length() > 0) {
                            JsonDataObject obj = new JsonDataObject(result);
                            int code = obj.getInt("code");
                            String msg = obj.getString("msg");
                            if (Application.DEBUG) {
                                System.out.println(result);
                            }

                            // The body's own code is checked separately from the HTTP status. A
                            // non-200 code only shows the server's msg.
                            if (code == 200) {
                                if (what == MyNoHttpsAsync.CODE01) {
                                    // The page-1 clear here covers the initial load from initView,
                                    // which does not go through refreshList.
                                    if (pageInfo.getPage() == 1) {
                                        markList.clear();
                                    }
                                    JsonDataObject dataObj = obj.getJsonObject("data");
                                    if (dataObj.getJsonArray("data_list").length() > 0) {
                                        for (int i = 0; i < dataObj.getJsonArray("data_list").length(); i++) {
                                            MarkModel tmp = new MarkModel();
                                            tmp.setId(dataObj.getJsonArray("data_list").getJsonObject(i).getInt("id"));
                                            tmp.setGoodsId(dataObj.getJsonArray("data_list").getJsonObject(i).getInt("goods_id"));
                                            tmp.setGoodsName(dataObj.getJsonArray("data_list").getJsonObject(i).getString("goods_name"));
                                            tmp.setGoodsNumber(dataObj.getJsonArray("data_list").getJsonObject(i).getInt("goods_number"));
                                            tmp.setGoodsImg(dataObj.getJsonArray("data_list").getJsonObject(i).getString("goods_thumb"));
                                            tmp.setGoodsWeight(dataObj.getJsonArray("data_list").getJsonObject(i).getDouble("goods_weight"));
                                            tmp.setIsOnSale(dataObj.getJsonArray("data_list").getJsonObject(i).getInt("is_on_sale"));
                                            // A status of 1 maps to true and any other value to
                                            // false.
                                            tmp.setStatus(dataObj.getJsonArray("data_list").getJsonObject(i).getInt("status") == 1);
                                            tmp.setItemType(1);
                                            markList.add(tmp);
                                        }
                                        onMarkListLoaded();
                                    } else {
                                        onMarkListEnd();
                                    }
                                    // Checked after each list response. For example, a page-1
                                    // response with an empty data_list ends loading and then shows
                                    // the empty header.
                                    if (markList.size() == 0) {
                                        emptyView.setVisibility(View.VISIBLE);
                                    } else {
                                        emptyView.setVisibility(View.GONE);
                                    }
                                } else if (what == MyNoHttpsAsync.CODE02) {
                                    // After a delete succeeds, the list is rebuilt from page 1 so
                                    // removed rows disappear, and then the server message is
                                    // shown.
                                    refreshList();
                                    ViewMessage("", msg);
                                }
                            } else {
                                ViewMessage("", msg);
                            }
                        }
                    } catch (Exception e) {
                        if (Application.DEBUG_TRACE) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Only list requests are rolled back. For example, if page 3 fails, the page returns
            // to 2 and loadMoreFail allows a retry that advances to 3 again. A page-1 failure just
            // stops the refresh spinner.
            if (what == MyNoHttpsAsync.CODE01) {
                binding.swipeRefreshLayout.setRefreshing(false);
                if (pageInfo.getPage() > 1) {
                    pageInfo.setPage(pageInfo.getPage() - 1);
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
            // A network error shows the error tip for both list and delete requests.
            if(response.getException() instanceof NetworkError) {
                TipDialog.show(DynamicNoticeManageActivity.this, getString(R.string.fmt_iap_err), TipDialog.TYPE.ERROR);
            }
        }
    }
    /**
     * Shows a single-button message dialog with the given title and text. It is used here for
     * server messages with an empty title.
     */
    public void  ViewMessage(String head,String error) {
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(head)
                .setMessage(error)
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                })
                .show();

    }

}
