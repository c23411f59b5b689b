/*
 * Shows a paged list of stone goods for the current user, filtered by a packing type of 1 (single
 * stones) or 2 (packed goods), with each tab label showing a count. requestGoodsPage sends the
 * packing type and current page to the server, and GoodsCheckCallback parses each reply into
 * goodsList, which is the same list the adapter displays. onDataLoaded then decides whether more
 * pages may follow and advances pageInfo. Pull-to-refresh, tab switches and a result code of 600
 * reset to page 1 and clear the list before requesting again, while scrolling to the end requests
 * the next page. Each successful list reply also triggers a count request, and that reply relabels
 * both tabs.
 */
package cn.fenberex.ridiamonds.check;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.goods.GoodsActivity;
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

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import databinding.StoneGoodsCheckBinding;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import json.JsonArray;
import json.JsonDataObject;

public class StoneGoodsCheckActivity extends UserBaseActivity {

    public StoneGoodsCheckBinding binding;

    /**
     * Tab view for packing type 1, looked up by id rather than through the binding;
     * get_response_id restyles it and the count reply sets its text.
     */
    public TextView soleButton;

    public TextView packingButton;

    /**
     * Holds the page number sent with the next list request; onDataLoaded advances it after each
     * page that has items, and resets set it back to 1.
     */
    public PageInfo pageInfo = new PageInfo();

    public GoodsCheckListAdapter adapter;

    /**
     * The same list instance is handed to the adapter in initAdapter, so code here changes it
     * directly and then calls notifyDataSetChanged to redraw.
     */
    public ArrayList<GoodsCheckListModel> goodsList = new ArrayList<>();

    public String keyword = "";

    /**
     * Static, so it is shared by every instance of this screen; onCreate resets it to 1 before
     * anything else so a new screen never starts on the tab a previous one left selected.
     */
    public static int packingType = 1;//独粒1，拼货是2

    @Override
    public void onCreate(Bundle savedInstanceState) {
        packingType = 1;
        super.onCreate(savedInstanceState);

        binding = StoneGoodsCheckBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.soleButton = (TextView) this.findViewById(R.id.sheetBut0);
        this.packingButton = (TextView) this.findViewById(R.id.sheetBut1);

        StatusBarHelper.setLightStatusBar(this);

        initAdapter();
        initRefresh();
        initLoadMore();

        this.pageInfo.setPage(1);
        requestGoodsPage();
    }

    /**
     * Pull-to-refresh entry: load-more is switched off so the end of the list cannot ask for
     * another page while page 1 is reloading; onDataLoaded switches it back on when a full page
     * arrives.
     */
    public final void refreshList() {
        this.adapter.getLoadMoreModule().setEnableLoadMore(false);
        this.pageInfo.setPage(1);
        this.goodsList.clear();
        this.adapter.notifyDataSetChanged();
        requestGoodsPage();
    }

    /**
     * Every list request goes through here with the current packingType and page, so callers must
     * set the page first; the reply is handled by a fresh GoodsCheckCallback under request code
     * CODE01.
     */
    public final void requestGoodsPage() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", Application.getInstance().getUserId());
        hashMap.put("is_packing_unit", this.packingType);
        hashMap.put("page", this.pageInfo.getPage());
        requestNetworkOnly(MyNoHttpsAsync.CODE01, "goods_checker/get_stone_data", hashMap, new GoodsCheckCallback());
    }

    public final void reloadPage() {
        requestGoodsPage();
    }

    public void ViewMessage(String title, String message) {
        MessageDialog.build(StoneGoodsCheckActivity.this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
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

    /**
     * Click handler for the two tabs, which is why it takes a View: the view's tag must parse as
     * an integer or parseInt throws. Tag 1 underlines the single tab and greys the packed one, tag
     * 2 does the opposite, and any other value changes no styling but still reloads with that
     * type.
     */
    public void get_response_id(View v) {
        this.packingType = Integer.parseInt(v.getTag().toString());

        if (this.packingType == 1) {
            soleButton.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            packingButton.setTextColor(0xff666666);
            packingButton.setBackgroundResource(0);
            packingButton.setBackgroundColor(0xfff4f3f9);
        }

        if (this.packingType == 2) {
            packingButton.setBackgroundResource(R.drawable.huangse_xiahuaxian);
            soleButton.setTextColor(0xff666666);
            soleButton.setBackgroundResource(0);
            soleButton.setBackgroundColor(0xfff4f3f9);
        }

        // The list is cleared and page 1 requested so rows of the previous type are not mixed with
        // the new type.
        this.pageInfo.setPage(1);
        this.goodsList.clear();
        this.adapter.notifyDataSetChanged();

        requestGoodsPage();
    }

    public final void initAdapter() {
        this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        this.adapter = new GoodsCheckListAdapter(this, this.goodsList);
        this.adapter.setAnimationEnable(true);
        this.binding.recyclerView.setAdapter(this.adapter);

        this.adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapterItem, View view, int position) {
                try {
                    // Taps are ignored while a further page is loading.
                    if (StoneGoodsCheckActivity.this.adapter.getLoadMoreModule().isLoading()) {
                        return;
                    }
                    // The tapped position indexes goodsList directly, and the goods id goes to
                    // GoodsActivity as the "id" extra.
                    if (StoneGoodsCheckActivity.this.goodsList.size() > 0) {
                        GoodsCheckListModel goodsItem = StoneGoodsCheckActivity.this.goodsList.get(position);
                        Intent intent = new Intent(StoneGoodsCheckActivity.this, GoodsActivity.class);
                        intent.putExtra("id", goodsItem.getGoodsId());
                        StoneGoodsCheckActivity.this.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The copy icon must be registered as a child click view before its clicks reach the child
        // listener below.
        this.adapter.addChildClickViewIds(R.id.copyImg);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseViewHolder, @NonNull View view, int i) {
                if (view.getId() == R.id.copyImg) {
                    // The row's goods sn, the value shown next to the item-number label, is what
                    // gets passed to CopyButtonLibrary.
                    CopyButtonLibrary copyButtonLibrary = new CopyButtonLibrary(StoneGoodsCheckActivity.this, goodsList.get(i).getGoodsSn());
                    copyButtonLibrary.init();
                }
            }
        });
    }

    /**
     * Runs only after a page with at least one item was appended. A list size that is an exact
     * multiple of the page size means the last page came back full, so more may follow: with a
     * page size of 10, 20 items leaves load-more on, while 23 leaves a remainder of 3 and ends it.
     * The page is then advanced so the next load-more request asks for the following page.
     */
    public final void onDataLoaded() {
        this.binding.swipeRefreshLayout.setRefreshing(false);
        if (this.goodsList.size() % this.pageInfo.getPageSize() == 0) {
            this.adapter.getLoadMoreModule().setEnableLoadMore(true);
            this.adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            this.adapter.getLoadMoreModule().loadMoreEnd();
        }
        this.pageInfo.nextPage();
        this.adapter.notifyDataSetChanged();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Result code 600 from a started screen makes this list reload from page 1.
        if (resultCode == 600) {
            this.pageInfo.setPage(1);
            this.goodsList.clear();
            this.adapter.notifyDataSetChanged();
            reloadPage();
        }
    }

    /**
     * Handles both request codes: CODE01 for list pages and CODE02 for tab counts. Each request
     * gets its own instance, but all of them write to the enclosing activity's state.
     */
    public class GoodsCheckCallback implements OnResponseListener<String> {
        @Override
        public void onStart(int requestCode) {
            // A wait dialog appears at the start of each request, including the count request that
            // follows each list page.
            WaitDialog.show(StoneGoodsCheckActivity.this, "");
        }

        @Override
        public void onSucceed(int requestCode, Response<String> response) {
            // Clearing here as well as in the reset paths means a page-1 reply replaces the list
            // instead of adding to it, even when a reset happened without a clear, as in
            // pull-to-refresh followed by an earlier reply.
            if (requestCode == MyNoHttpsAsync.CODE01 && StoneGoodsCheckActivity.this.pageInfo.getPage() == 1) {
                StoneGoodsCheckActivity.this.goodsList.clear();
            }
            // A non-200 HTTP code is not handled here: no message is shown and the list state
            // stays as it was.
            if (response.responseCode() == 200) {
                String str = response.get();
                try {
                    if (!str.isEmpty()) {
                        JsonDataObject inputJson = new JsonDataObject(str);
                        int status = inputJson.getInt("code");
                        String message = inputJson.getString("msg");

                        if (Application.isDebug) {
                            System.out.println(str);
                        }

                        // The body's own "code" field must be 200 before the data is used; any
                        // other value shows the body's "msg" in a dialog.
                        if (status == 200) {
                            if (requestCode == MyNoHttpsAsync.CODE01) {
                                // Counts are refreshed after every successful list page, so the
                                // tab numbers follow each load.
                                StoneGoodsCheckActivity.this.requestStoneCount();

                                JsonArray goodsListObj = inputJson.getJsonObject("data").getJsonArray("data_list");
                                // An empty data_list skips onDataLoaded. It stops the refresh
                                // spinner and ends load-more instead.
                                if (goodsListObj.length() > 0) {
                                    for (int i = 0; i < goodsListObj.length(); i++) {
                                        JsonDataObject jsonObject = goodsListObj.getJsonObject(i);
                                        GoodsCheckListModel goodsItem = new GoodsCheckListModel();
                                        goodsItem.setGoodsThumb(jsonObject.getString("goods_thumb"));
                                        goodsItem.setIsYuding(jsonObject.getInt("is_yuding"));
                                        goodsItem.setGoodsId(jsonObject.getInt("goods_id"));

                                        // These start from the goods row itself and are overridden
                                        // below only for packed goods.
                                        int num =  jsonObject.getInt("goods_number");
                                        String address = jsonObject.getString("region_name");
                                        double weight = jsonObject.getDouble("goods_weight");

                                        // Non-single goods take address, number and weight from the joined address entry when present
                                        if (jsonObject.getInt("is_packing_unit") != 1) {
                                            if (!jsonObject.get("join_address_list").equals(null)) {
                                                JsonDataObject jsonObjectAddress = jsonObject.getJsonObject("join_address_list");
                                                if (jsonObjectAddress.length() > 0) {
                                                    // DetailNumber replaces goods_number only when it is
                                                    // present and positive: with goods_number 5, a
                                                    // DetailNumber of 0 keeps 5 and a DetailNumber of 3
                                                    // gives 3. DetailWeight is chosen the same way,
                                                    // while CityName replaces the region name whenever
                                                    // the entry is non-empty.
                                                    num = jsonObjectAddress.get("DetailNumber") .equals(null) || jsonObjectAddress.getInt("DetailNumber") <= 0 ? num : jsonObjectAddress.getInt("DetailNumber") ;
                                                    address = jsonObjectAddress.getString("CityName");
                                                    weight = !jsonObjectAddress.get("DetailWeight") .equals(null) && jsonObjectAddress.getDouble("DetailWeight")  > 0.0 ? jsonObjectAddress.getDouble("DetailWeight") : weight ;
                                                }
                                            }
                                        }
                                        goodsItem.setSnName(getString(R.string.goods_it_number) + ": ");
                                        goodsItem.setGoodsSn(jsonObject.getString("store_goods_sn"));

                                        // The summary text is four lines: address, piece count,
                                        // carat weight and product name, with each label taken
                                        // from string resources.
                                        goodsItem.setGoodsInfo(getString(R.string.goods_address) + ": " + address + "\n"+
                                                getString(R.string.goods_numbers) + ": " + num + " pc/pcs\n"+
                                                getString(R.string.goods_weights) + ": " + weight + " ct\n"+
                                                getString(R.string.app_product_name) + ": " + jsonObject.getString("goods_name"));

                                        StoneGoodsCheckActivity.this.goodsList.add(goodsItem);
                                    }
                                    StoneGoodsCheckActivity.this.onDataLoaded();
                                } else {
                                    StoneGoodsCheckActivity.this.binding.swipeRefreshLayout.setRefreshing(false);
                                    StoneGoodsCheckActivity.this.adapter.getLoadMoreModule().loadMoreEnd();
                                    StoneGoodsCheckActivity.this.adapter.notifyDataSetChanged();
                                }
                            }

                            if (requestCode == MyNoHttpsAsync.CODE02) {
                                // The counts are nested two levels deep under "data". The
                                // "oneness" count labels the single tab and "pack" labels the
                                // packed tab.
                                JsonDataObject count = inputJson.getJsonObject("data").getJsonObject("data");
                                StoneGoodsCheckActivity.this.soleButton.setText(getString(R.string.sole_goods) + "("+ count.getInt("oneness") +")");
                                StoneGoodsCheckActivity.this.packingButton.setText(getString(R.string.packing_goods) + "("+ count.getInt("pack") +")");
                            }
                        } else {
                            StoneGoodsCheckActivity.this.ViewMessage("", message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailed(int requestCode, Response<String> responseError) {
            Exception exception = responseError.getException();
            if (exception instanceof NetworkError) {
            }
            // Only a failed list request needs the spinner stopped and load-more marked failed,
            // which lets the adapter offer a retry. A failed count request only shows the
            // connection message.
            if (requestCode == MyNoHttpsAsync.CODE01) {
                StoneGoodsCheckActivity.this.binding.swipeRefreshLayout.setRefreshing(false);
                StoneGoodsCheckActivity.this.adapter.getLoadMoreModule().loadMoreFail();
                StoneGoodsCheckActivity.this.adapter.notifyDataSetChanged();
            }
            StoneGoodsCheckActivity.this.ViewMessage("", getString(R.string.web_connection_error));
        }

        @Override
        public void onFinish(int requestCode) {
            TipDialog.dismiss();
        }
    }

    /**
     * Sent under CODE02 and only with the user id, so one reply gives both tab counts regardless
     * of the selected packing type.
     */
    public final void requestStoneCount() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", Application.getInstance().getUserId());
        requestNetworkOnly(MyNoHttpsAsync.CODE02, "goods_checker/get_stone_count", hashMap, new GoodsCheckCallback());
    }

    public final void initLoadMore() {
        this.adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                StoneGoodsCheckActivity.this.loadNextPage();
            }
        });
        // Load-more fires on its own when the end of the list is reached, but not when the items
        // do not fill the screen, so a short first page does not chain extra requests.
        this.adapter.getLoadMoreModule().setAutoLoadMore(true);
        this.adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    public final void initRefresh() {
        // Spinner colour is set as an RGB colour, not a resource id.
        this.binding.swipeRefreshLayout.setColorSchemeColors(Color.rgb(250, 200, 50));
        this.binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                StoneGoodsCheckActivity.this.refreshList();
            }
        });
    }

    /**
     * No page change is needed here because onDataLoaded already advanced pageInfo after the
     * previous page.
     */
    public final void loadNextPage() {
        reloadPage();
    }
}
