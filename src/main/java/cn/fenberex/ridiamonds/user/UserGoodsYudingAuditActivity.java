/*
 * Lists the items of the Yuding audit workflow page by page in two tabs, pending (auditStatus 0)
 * and audited (1), with pull-to-refresh and automatic load-more. onCreate calls initView, which
 * builds the adapter, refresh, header and load-more and then requests page 1. requestAuditList
 * posts the status, time range and paging. ListCallback parses each item into goodsList and calls
 * onLoadSuccess, which advances pageInfo and decides whether more pages may follow. Tab switches,
 * refresh and load-more all reuse goodsList and pageInfo, so any restart must reset the page to 1
 * and clear the list before requesting. Item taps open GoodsYudingAuditInfoActivity, LoginActivity
 * or GoodsActivity.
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
import cn.fenberex.ridiamonds.company.GoodsYudingAuditInfoActivity;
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
import com.yanzhenjie.nohttp.error.NetworkError;

import java.util.ArrayList;
import java.util.HashMap;

import json.JsonArray;
import json.JsonDataObject;

import com.chad.library.adapter.base.BaseQuickAdapter;

import logging.LogUtils;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import adapter.GoodsYudingAuditAdapter;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import app.common.constant.AppConfig;

import databinding.ActivityUserGoodsYudingAuditBinding;

public class UserGoodsYudingAuditActivity extends UserBaseActivity implements View.OnClickListener {
    public ActivityUserGoodsYudingAuditBinding binding;
    public GoodsYudingAuditAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so changes here show after
     * notifyDataSetChanged.
     */
    public ArrayList<GoodsBargainingPriceModel> goodsList = new ArrayList<>();
    /**
     * Ten items per page; onLoadSuccess uses this size to guess whether another page exists.
     */
    public PageInfo pageInfo = new PageInfo(10);
    /**
     * Assigned in addHeadView and used by ListCallback, so addHeadView must run before the first
     * response.
     */
    public LinearLayout emptyView;
    public int pendingType = 0;
    public int listType = AppConfig.COLORED_TOP_CATE_ID;
    /**
     * 0 for the pending tab, 1 for the audited tab; it is sent as is_audit and also picks each
     * item's button label.
     */
    public int auditStatus = 0;
    /**
     * startTime and endTime are sent as-is in every request; they stay empty strings unless
     * assigned elsewhere.
     */
    public String startTime = "";
    public String endTime = "";


    public final void addHeadView() {
        // The footer_text_view layout is inflated without attaching, and only its bodyBox child
        // becomes the header used as the empty-state box.
        View headView = getLayoutInflater().inflate(R.layout.footer_text_view, (ViewGroup) binding.recyclerView.getParent(), false);
        this.emptyView = headView.findViewById(R.id.bodyBox);
        emptyView.setVisibility(View.GONE);
        adapter.addHeaderView(emptyView);
    }

    public void get_shenhe_id(View v) {
        // The tapped tab's tag must parse as an integer ("0" or "1"); any other text throws here.
        auditStatus = Integer.parseInt(v.getTag().toString());

        // The chosen tab gets the underline drawable, and the other tab loses it and gets the grey
        // background.
        if (auditStatus == 0) {
            binding.pendingTab.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            binding.auditedTab.setTextColor(0xff666666);
            binding.auditedTab.setBackgroundResource(0);
            binding.auditedTab.setBackgroundColor(0xfff4f3f9);
        }
        if (auditStatus == 1) {
            binding.auditedTab.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            binding.pendingTab.setTextColor(0xff666666);
            binding.pendingTab.setBackgroundResource(0);
            binding.pendingTab.setBackgroundColor(0xfff4f3f9);
        }
        // The page is reset and the list cleared before the request, so the new tab's results
        // replace the old ones instead of being appended.
        pageInfo.setPage(1);
        goodsList.clear();
        adapter.notifyDataSetChanged();
        requestAuditList();
    }

    public final void initAdapter() {

        adapter = new GoodsYudingAuditAdapter(this, goodsList);
        adapter.setAnimationEnable(true);
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Taps are ignored while a load-more request is running and when the list is
                    // empty.
                    if (!UserGoodsYudingAuditActivity.this.adapter.getLoadMoreModule().isLoading() && goodsList.size() > 0) {
                        GoodsBargainingPriceModel detail = goodsList.get(position);
                        Intent orderInfoIntent = new Intent(UserGoodsYudingAuditActivity.this, GoodsYudingAuditInfoActivity.class);
                        orderInfoIntent.putExtra("id", detail.getId());
                        UserGoodsYudingAuditActivity.this.startActivity(orderInfoIntent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Each child id must be registered for onItemChildClick to be called for it.
        adapter.addChildClickViewIds(R.id.audit_but);
        adapter.addChildClickViewIds(R.id.show_goods_but);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.audit_but) {
                    if (!UserGoodsYudingAuditActivity.this.adapter.getLoadMoreModule().isLoading() && goodsList.size() > 0) {
                        GoodsBargainingPriceModel detail = goodsList.get(position);
                        // Items with a positive id open the audit detail; otherwise a logged-out
                        // user (userId 0) goes to login, and a logged-in one gets no response.
                        if (detail.getId() > 0) {
                            Intent orderInfoIntent = new Intent(UserGoodsYudingAuditActivity.this, GoodsYudingAuditInfoActivity.class);
                            orderInfoIntent.putExtra("id", detail.getId());
                            UserGoodsYudingAuditActivity.this.startActivity(orderInfoIntent);
                        } else if (Application.getInstance().getUserId() == 0) {
                            Intent in = new Intent(UserGoodsYudingAuditActivity.this, LoginActivity.class);
                            UserGoodsYudingAuditActivity.this.startActivity(in);
                        }
                    }
                }
                // The goods button opens the product by goods_id without the loading check used
                // above.
                if (view.getId() == R.id.show_goods_but) {
                    Intent goods = new Intent(UserGoodsYudingAuditActivity.this, GoodsActivity.class);
                    goods.putExtra("id", goodsList.get(position).getGoodsId());
                    UserGoodsYudingAuditActivity.this.startActivity(goods);
                }
            }
        });
    }

    public void initView() {

        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        try {
            // initAdapter comes first because addHeadView and setupLoadMore need the adapter; any
            // exception in this chain is only printed and no request is sent.
            initAdapter();
            setupRefresh();
            addHeadView();
            setupLoadMore();
            pageInfo.setPage(1);
            requestAuditList();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityUserGoodsYudingAuditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarHelper.setLightStatusBar(this);
        initView();
    }

    public final void setupLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // Auto load-more fires loadMore near the end of the list, but not while the loaded items
        // do not fill the screen.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    public final void setupRefresh() {
        binding.swipeRefreshLayout.setColorSchemeColors(Color.rgb(250, 200, 50));
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshAuditList();
            }
        });
    }

    /**
     * Every successful page ends here: it stops the refresh spinner, sets the load-more state and
     * advances the page for the next request.
     */
    public final void onLoadSuccess() {
        binding.swipeRefreshLayout.setRefreshing(false);

        // A full page means more data may follow
        if ((goodsList.size() % pageInfo.getPageSize()) == 0) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().loadMoreComplete();

        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }

        // The page moves forward after every success, so the next load-more asks for the following
        // page.
        pageInfo.nextPage();
        adapter.notifyDataSetChanged();
    }

    public final void endLoadMore() {
        binding.swipeRefreshLayout.setRefreshing(false);
        adapter.getLoadMoreModule().loadMoreEnd();
    }

    public final void loadMore() {
        // Load-more re-requests with the current page number, which onLoadSuccess has already
        // advanced.
        reloadAuditList();
    }

    public final void refreshAuditList() {
        // Load-more is switched off during a refresh and switched back on by onLoadSuccess when a
        // full page comes back.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pageInfo.setPage(1);
        goodsList.clear();
        adapter.notifyDataSetChanged();
        requestAuditList();
    }

    public final void reloadAuditList() {
        requestAuditList();
    }

    public final void requestAuditList() {
        HashMap<String, Object> postMap = new HashMap<>();
        // is_admin is always "1"; is_audit, page and page_size follow the current tab and
        // pageInfo.
        postMap.put("is_admin", "1");
        postMap.put("start_time", startTime);
        postMap.put("end_time", endTime);
        postMap.put("is_audit", auditStatus);
        postMap.put("page", pageInfo.getPage());
        postMap.put("page_size", pageInfo.getPageSize());
        // CODE01 tags the request so the callback can match it through its what argument.
        requestNetworkOnly(MyNoHttpsAsync.CODE01, "goods_yuding_audit/get_supplier_list", postMap, new ListCallback());
    }

    public void ViewMessage(String title, String message) {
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
                .show();

    }

    public class ListCallback implements OnResponseListener<String> {
        @Override
        public void onSucceed(int what, Response<String> response) {
            if (response.responseCode() == 200) {
                String jsonData = response.get();
                try {
                    if (jsonData != null && jsonData.length() > 0) {
                        JsonDataObject jsonObject = new JsonDataObject(jsonData);
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        if (Application.isDebug) {
                            System.out.println(jsonData);
                        }
                        if (code == 200) {
                            if (what == MyNoHttpsAsync.CODE01) {
                                // A reply for page 1 clears the list again, so it replaces
                                // anything already shown.
                                if (pageInfo.getPage() == 1) {
                                    goodsList.clear();
                                }
                                // Items are read from data.data_list; a missing key throws and is
                                // caught below, leaving the list unchanged.
                                JsonArray jsonArray = jsonObject.getJsonObject("data").getJsonArray("data_list");
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        GoodsBargainingPriceModel model = new GoodsBargainingPriceModel();
                                        model.setId(jsonArray.getJsonObject(i).getInt("id"));
                                        model.setAdd_time(jsonArray.getJsonObject(i).getString("add_time"));
                                        model.setGoodsName(jsonArray.getJsonObject(i).getString("goods_name"));
                                        model.setGoodsInfo(jsonArray.getJsonObject(i).getString("goods_info"));
                                        model.setGoodsThumb(jsonArray.getJsonObject(i).getString("goods_thumb"));
                                        model.setGoodsStatus(jsonArray.getJsonObject(i).getString("goods_status"));
                                        model.setGoodsId(jsonArray.getJsonObject(i).getInt("goods_id"));
                                        model.setHintTitle(jsonArray.getJsonObject(i).getString("hint_title"));
                                        model.setHint_title_type(jsonArray.getJsonObject(i).getInt("hint_title_type"));
                                        // The button label depends on auditStatus when the reply
                                        // is parsed, not when it was requested.
                                        if (auditStatus == 0) {
                                            model.setBut_title(getString(R.string.alternate_confirm_price));
                                        } else {
                                            model.setBut_title(getString(R.string.view_more_details));
                                        }
                                        goodsList.add(model);
                                    }

                                    onLoadSuccess();

                                } else {
                                    // With no new items, onLoadSuccess runs and endLoadMore then
                                    // forces the end state. For example, a list of 20 would pass
                                    // the 20 % 10 check and re-enable load-more without it.
                                    onLoadSuccess();
                                    endLoadMore();
                                }
                                // The empty-state header shows only when the whole list is empty,
                                // not just when the latest page is.
                                if (goodsList.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                }
                            }
                        } else if (code == 9999) {
                            // Session expired: clear login state and go to the login screen
                            Application.getInstance().logout();
                            Intent in = new Intent(UserGoodsYudingAuditActivity.this, LoginActivity.class);
                            UserGoodsYudingAuditActivity.this.startActivity(in);
                        } else {
                            // Any other code shows the server's msg in a dialog.
                            ViewMessage(getString(R.string.data_wenxintishi), msg);

                        }
                    }
                } catch (Exception e) {
                    if (Application.isDebug)
                        e.printStackTrace();
                    LogUtils.error(e.getMessage());
                }
            }

        }

        @Override
        public void onStart(int what) {
            // A wait dialog is shown while each request runs and is dismissed in onFinish.
            WaitDialog.show(UserGoodsYudingAuditActivity.this, "");
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // On failure the spinner stops and load-more is marked failed; the list and page stay
            // as they were.
            binding.swipeRefreshLayout.setRefreshing(false);
            adapter.getLoadMoreModule().loadMoreFail();
            if (response.getException() instanceof NetworkError) {
            }
        }
    }
}
