/*
 * Lists audit records from goods_yuding_audit/get_supplier_list in pages, with pending and audited
 * tabs, pull-to-refresh and automatic load-more. initView builds the adapter over goodsList,
 * attaches the refresh, header and load-more handlers, sets page 1 and sends the first request;
 * every request reads the shared auditType, startTime, endTime and pageInfo. AuditListCallback
 * turns each data_list entry into a GoodsBargainingPriceModel appended to goodsList, which the
 * adapter displays directly. onPageLoaded then decides whether more pages may exist and advances
 * pageInfo. Tab taps and refreshes reset to page 1 and clear the list before requesting, while
 * load-more requests whatever page onPageLoaded left current.
 */
package cn.fenberex.ridiamonds.company;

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
import cn.fenberex.ridiamonds.includes.MyNoHttpsAsync;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.model.GoodsBargainingPriceModel;
import cn.fenberex.ridiamonds.utils.PageInfo;
import app.util.StatusBarHelper;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import java.util.ArrayList;
import java.util.HashMap;

import json.JsonArray;
import json.JsonDataObject;

import com.chad.library.adapter.base.BaseQuickAdapter;

import logging.LogUtils;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import adapter.GoodsYudingAuditAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.common.constant.AppConfig;

import databinding.ActivityGoodsYudingAuditBinding;

public class GoodsYudingAuditActivity extends MemberBaseActivity implements View.OnClickListener {
    public ActivityGoodsYudingAuditBinding binding;
    public GoodsYudingAuditAdapter adapter;
    /**
     * Backing list shared with the adapter. It is mutated in place and followed by
     * notifyDataSetChanged, and click positions index straight into it.
     */
    public ArrayList<GoodsBargainingPriceModel> goodsList = new ArrayList<>();
    /**
     * Paging state. Its current page is sent as page, set to 1 on first load, refresh and tab
     * change, and advanced by onPageLoaded after each successful list response.
     */
    public PageInfo pageInfo = new PageInfo(10);
    public int pageIndex = 0;
    public int defaultAuditType = AppConfig.COLORED_TOP_CATE_ID;
    /**
     * Selected tab, 0 or 1 from a tab's tag. It is sent as is_audit and also decides each row's
     * button caption.
     */
    public int auditType = 0;
    /**
     * startTime and endTime are sent unchanged as start_time and end_time; nothing in this class
     * assigns them.
     */
    public String startTime = "";
    public String endTime = "";
    /**
     * Empty-list notice. Despite its name it is added to the adapter as a header, and it is
     * visible only when goodsList is empty after a response.
     */
    public LinearLayout footerView;

    /**
     * Builds the list request from the current tab, time range and paging state. It does not reset
     * the page, so callers set pageInfo to 1 first when they want the first page.
     */
    public final void requestSupplierList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("is_admin", "1");

        params.put("start_time", startTime);
        params.put("end_time", endTime);
        params.put("is_audit", auditType);
        params.put("page", pageInfo.getPage());
        params.put("page_size", pageInfo.getPageSize());
        // CODE01 is the request code AuditListCallback checks before parsing the list.
        postNetwork(MyNoHttpsAsync.CODE01, "goods_yuding_audit/get_supplier_list", params, new AuditListCallback());
    }

    /**
     * 发请求
     */
    public final void fetchSupplierList() {
        // Used by load-more; it sends whatever page onPageLoaded advanced to.
        this.requestSupplierList();
    }

    /**
     * * 显示模式提示
     *
     * @param title
     * @param message
     */
    public void ViewMessage(String title, String message) {
        MessageDialog.build(GoodsYudingAuditActivity.this)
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
                .show();
    }


    public final void addHeadView() {
        // The RecyclerView's parent is passed only for layout parameters (attach is false), and
        // only the inner bodyBox is added as the header. Needs initAdapter to have run, since
        // adapter is used.
        View childOfHead = getLayoutInflater().inflate(R.layout.footer_text_view, (ViewGroup) binding.recyclerView.getParent(), false);
        footerView = childOfHead.findViewById(R.id.bodyBox);
        footerView.setVisibility(View.GONE);
        adapter.addHeaderView(footerView);
    }


    /**
     * 传递 不同审核类型
     */
    public void get_shenhe_id(View view) {
        // The view's tag must hold an integer string; a non-numeric or missing tag throws here
        // before any state changes.
        auditType = Integer.parseInt(view.getTag().toString());
        // Only tags 0 and 1 restyle the tabs: the chosen tab gets the underline drawable, and the
        // other gets grey text on the light background.
        if (auditType == 0) {
            binding.pendingTab.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            binding.auditedTab.setTextColor(0xff666666);
            binding.auditedTab.setBackgroundResource(0);
            binding.auditedTab.setBackgroundColor(0xfff4f3f9);
        }
        if (auditType == 1) {
            binding.auditedTab.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            binding.pendingTab.setTextColor(0xff666666);
            binding.pendingTab.setBackgroundResource(0);
            binding.pendingTab.setBackgroundColor(0xfff4f3f9);
        }
        // Switching tabs restarts paging: page 1, an empty list shown at once, then a fresh
        // request for the new auditType.
        pageInfo.setPage(1);
        goodsList.clear();
        adapter.notifyDataSetChanged();
        requestSupplierList();
    }

    public final void initAdapter() {
        adapter = new GoodsYudingAuditAdapter(this, goodsList);
        adapter.setAnimationEnable(true);
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Row taps are ignored while a load-more request is in progress.
                    if (!GoodsYudingAuditActivity.this.adapter.getLoadMoreModule().isLoading()) {
                        if (goodsList.size() > 0) {
                            GoodsBargainingPriceModel model = goodsList.get(position);
                            Intent intent = new Intent(GoodsYudingAuditActivity.this, GoodsYudingAuditInfoActivity.class);
                            intent.putExtra("id", model.getId());
                            startActivity(intent);
                        }
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        });
        // Both row buttons must be registered here, or onItemChildClick never receives their
        // clicks.
        adapter.addChildClickViewIds(R.id.audit_but);
        adapter.addChildClickViewIds(R.id.show_goods_but);
        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.audit_but) {
                    if (!GoodsYudingAuditActivity.this.adapter.getLoadMoreModule().isLoading()) {
                        if (goodsList.size() > 0) {
                            GoodsBargainingPriceModel model = goodsList.get(position);
                            // A positive id opens the audit detail. Otherwise the only action is
                            // sending a logged-out user (user id 0) to the login screen.
                            if (model.getId() > 0) {
                                Intent intent = new Intent(GoodsYudingAuditActivity.this, GoodsYudingAuditInfoActivity.class);
                                intent.putExtra("id", model.getId());
                                startActivity(intent);
                            } else {
                                if (Application.getInstance().getUserId() == 0) {
                                    Intent intent = new Intent(GoodsYudingAuditActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }

                // The goods button opens the goods page with the row's goods id, without the
                // loading check used for the audit button.
                if (view.getId() == R.id.show_goods_but) {
                    Intent intent = new Intent(GoodsYudingAuditActivity.this, GoodsActivity.class);
                    intent.putExtra("id", goodsList.get(position).getGoodsId());
                    startActivity(intent);
                }
            }
        });
    }

    public void initView() {
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsYudingAuditActivity.this.finish();
            }
        });
        // 配置 RecyclerView
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before the refresh, header and load-more steps that use it. An
        // exception in any step skips the remaining ones, including the first request.
        try {
            initAdapter();
            setupRefresh();
            addHeadView();
            setupLoadMore();
            pageInfo.setPage(1);
            requestSupplierList();
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Used after an empty page: it stops the refresh spinner and marks load-more as finished so no
     * further page is requested.
     */
    public final void handleLoadEmpty() {
        // 完成刷新
        binding.swipeRefreshLayout.setRefreshing(false);
        // 隐藏加载更多
        adapter.getLoadMoreModule().loadMoreEnd();
    }

    public final void onPageLoaded() {
        // 完成刷新
        binding.swipeRefreshLayout.setRefreshing(false);
        // A list length that is a whole multiple of the page size means the last page may have
        // been full, so load-more stays on. With a page size of 10, for example, 20 rows keep it
        // on while 23 rows end it. An empty list also passes this test, which is why the
        // empty-page path calls handleLoadEmpty afterwards.
        if (goodsList.size() % pageInfo.getPageSize() == 0) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd(); // 隐藏加载更多
        }
        // 加载下页数据
        pageInfo.nextPage();
        // Rows appended by the callback become visible here, after the paging state has been
        // updated.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGoodsYudingAuditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarHelper.setLightStatusBar(this);
        initView();
    }

    public final void setupLoadMore() {

        // Reaching the end of the list runs loadMoreData automatically. Load-more is not triggered
        // while the loaded rows do not fill the screen.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new com.chad.library.adapter.base.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    public final void setupRefresh() {
        // 设置SwipeRefreshLayout的刷新颜色
        binding.swipeRefreshLayout.setColorSchemeColors(Color.rgb(250, 200, 50));
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 重置页码并加载数据
                refreshData();
            }
        });
    }

    public final void loadMoreData() {
        fetchSupplierList();
    }

    /**
     * Pull-to-refresh entry. It disables load-more so a scroll cannot send a competing request,
     * then restarts at page 1 with an empty list. It relies on onPageLoaded to re-enable load-more
     * when the new first page is full.
     */
    public final void refreshData() {
        // 重置页码并加载数据
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pageInfo.setPage(1);
        goodsList.clear();
        adapter.notifyDataSetChanged();
        requestSupplierList();
    }

    /**
     * Handles list responses and parses only an HTTP 200 with a non-empty body. JSON code 200
     * appends rows, 9999 logs the user out and opens the login screen, and any other code shows
     * msg in a dialog.
     */
    public class AuditListCallback implements OnResponseListener<String> {
        @Override
        public void onStart(int what) {
            WaitDialog.show(GoodsYudingAuditActivity.this, "");
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            int code = response.responseCode();
            if (code == 200) {
                String result = response.get();
                if (result != null) {
                    try {
                        if (result.length() > 0) {
                            JsonDataObject object = new JsonDataObject(result);
                            int status = object.getInt("code");
                            String msg = object.getString("msg");
                            if (Application.isDebug) {
                                System.out.println(result);
                            }
                            if (status == 200) {
                                if (what == MyNoHttpsAsync.CODE01) {
                                    // A page-1 response always replaces the current rows rather
                                    // than appending to them.
                                    if (pageInfo.getPage() == 1) {
                                        goodsList.clear();
                                    }
                                    JsonDataObject data = object.getJsonObject("data");
                                    JsonArray array = data.getJsonArray("data_list");
                                    if (array.length() > 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            GoodsBargainingPriceModel model = new GoodsBargainingPriceModel();
                                            model.setId(array.getJsonObject(i).getInt("id"));
                                            model.setAdd_time(array.getJsonObject(i).getString("add_time"));
                                            model.setGoodsName(array.getJsonObject(i).getString("goods_name"));
                                            model.setGoodsInfo(array.getJsonObject(i).getString("goods_info"));
                                            model.setGoodsThumb(array.getJsonObject(i).getString("goods_thumb"));
                                            model.setGoodsStatus(array.getJsonObject(i).getString("goods_status"));
                                            model.setGoodsId(array.getJsonObject(i).getInt("goods_id"));
                                            model.setHintTitle(array.getJsonObject(i).getString("hint_title"));
                                            model.setHint_title_type(array.getJsonObject(i).getInt("hint_title_type"));
                                            // The caption follows auditType at the time the
                                            // response arrives: the audit label for tab 0, the
                                            // details label otherwise.
                                            if (auditType == 0) {
                                                model.setBut_title(getString(R.string.audit_but));
                                            } else {
                                                model.setBut_title(getString(R.string.view_more_details));
                                            };
                                            goodsList.add(model);
                                        }
                                        onPageLoaded();
                                    } else {
                                        // An empty page still runs onPageLoaded, which advances
                                        // the page; handleLoadEmpty then ends load-more.
                                        onPageLoaded();
                                        handleLoadEmpty();
                                    }
                                    // The notice depends on the whole list, so an empty later page
                                    // keeps it hidden while earlier rows remain.
                                    if (goodsList.size() == 0) {
                                        footerView.setVisibility(View.VISIBLE);
                                    } else {
                                        footerView.setVisibility(View.GONE);
                                    }
                                }
                            } else if (status == 9999) {
                                Application.getInstance().logout();
                                Intent intent = new Intent(GoodsYudingAuditActivity.this, LoginActivity.class);
                                startActivity(intent);
                            } else {
                                ViewMessage(getString(R.string.data_wenxintishi), msg);
                            }
                        }
                    } catch (Exception e) {
                        if (Application.isDebug) {
                            e.printStackTrace();
                        }
                        LogUtils.error(e.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Exception error = response.getException();
            // Stops the refresh spinner and puts load-more into its failed state so the list is
            // not left waiting on this request.
            binding.swipeRefreshLayout.setRefreshing(false);
            adapter.getLoadMoreModule().loadMoreFail();
            // Request errors show their text in a message dialog; onFinish closes the wait
            // dialog.
            if (error != null) {
                ViewMessage(getString(R.string.data_wenxintishi), error.getMessage());
            }
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }
    }
}
