/*
 * Shows a product's attachments in a 4-column grid, grouped under tag headers, with paging through
 * the adapter's load-more module. onCreate reads goods_id, then initView builds the adapter, fills
 * items with five placeholder groups, calls updateLoadState and sends the first requestImages.
 * Each successful response clears items and rebuilds it from the "data" array, then
 * updateLoadState decides whether load-more continues and moves the page counter on for the next
 * request. Tapping an image opens a web view for external links, a PDF reader for ".pdf" files, or
 * an image preview limited to the images under the same tag.
 */
package cn.fenberex.ridiamonds.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.ReadingPDFActivity;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.myapp.WebViewIndex;

import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.api.NetworkManager;
import app.adapter.AttachmentAdapter;
import app.common.model.GoodsImageItem;
import app.log.RemoteLog;
import app.util.Counter;
import app.util.GlideUrlUtils;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.rest.OnResponseListener;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsImageManageActivity extends UserBaseActivity {

    public MyToolbar toolbar; // 自定义工具栏
    public RecyclerView recyclerView;

    public AttachmentAdapter adapter;
    /**
     * Counter(5) sets the page size that updateLoadState checks the group count against, and it
     * tracks the page number sent as "page".
     */
    public Counter pageHelper = new Counter(5);
    /**
     * Headers and images are interleaved in one list, with each header followed by its own images.
     * Item-click indexes and header counting both depend on this layout.
     */
    public ArrayList<GoodsImageItem> items = new ArrayList<>();

    public int goodsId = 0;//商品id

    /**
     * Called by the load-more listener; it goes through reloadData to requestImages, which sends
     * the page number pageHelper currently holds.
     */
    public final void refreshData() {
        // 刷新列表
        reloadData();
    }

    public final void reloadData() {
        requestImages();
    }

    /**
     * The adapter must exist before initLoadMore and updateLoadState, because both use
     * adapter.getLoadMoreModule().
     */
    public final void initView() {
        toolbar = findViewById(R.id.toolbar_normal); // 获取通用头部工具栏（Toolbar）

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); // 返回上一页
            }
        });

        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        initAdapter();
        initHeaders();
        initFooters();
        initLoadMore();

        //初始化数据（占位分组）
        pageHelper.reset();
        // Builds 25 placeholder entries: five headers with empty tag names, each followed by four
        // blank items. They stay visible until the first response clears the list.
        for (int i = 0; i < 5; i++) {
            GoodsImageItem tag = new GoodsImageItem();
            tag.setHeader(true);
            tag.setTagName("");
            items.add(tag);
            for (int j = 0; j < 4; j++) {
                GoodsImageItem model = new GoodsImageItem();
                model.setHeader(false);
                items.add(model);
            }
        }
        // With 5 placeholder groups and max 5, 5 % 5 == 0, so load-more stays on at first. The
        // call also moves the page counter on before requestImages reads it.
        updateLoadState();
        requestImages();
    }

    /**
     * Marks the load-more footer as finished, so scrolling to the end triggers no more requests.
     */
    public final void showNoMoreData() {
        adapter.getLoadMoreModule().loadMoreEnd();
    }

    public final void updateLoadState() {
        // Treats a group count that is an exact multiple of the page size as "more may follow".
        // A page holds groups (a header and its images), so only the headers are counted.
        int groups = 0;
        for (GoodsImageItem item : items) {
            if (item.isHeader()) {
                groups++;
            }
        }
        // For example, 10 groups with max 5 leaves 0, so loading continues, while 7 groups leaves
        // 2, so it ends. An empty list also leaves 0 and turns loading back on, which is why the
        // empty-body branch calls showNoMoreData right after this method.
        if (groups % pageHelper.getMax() == 0) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
        // The page advances on every call, including the placeholder call in initView, so each
        // later requestImages asks for the next page.
        pageHelper.increment();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_image_manage);

        StatusBarHelper.setLightStatusBar(this);

        // A missing goods_id defaults to 0 and closes the screen. The layout is already set at
        // that point, but initView has not run.
        goodsId = getIntent().getExtras().getInt("goods_id", 0);
        if (goodsId == 0) {
            finish();
            return;
        }

        initView();

    }

    /***
     * 初始化Adapter
     */
    public final void initAdapter() {
        // The adapter renders non-header items with item_goods_img_mange and headers with
        // item_header_titles, reading from items.
        adapter = new AttachmentAdapter(this, R.layout.item_goods_img_mange, R.layout.item_header_titles, items);
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
                try {
                    // Taps are ignored while a load-more is running and on header rows. position
                    // is used directly as an index into items.
                    if (!adapter.getLoadMoreModule().isLoading()) {
                        GoodsImageItem fModel = items.get(position);
                        if (!fModel.isHeader()) {
                            // Items flagged as external links open their URL in WebViewIndex
                            // instead of being previewed.
                            if (fModel.getIsOtherUrl() > 0) {
                                Intent intent = new Intent(GoodsImageManageActivity.this, WebViewIndex.class);
                                intent.putExtra("url", fModel.getImgUrl());
                                GoodsImageManageActivity.this.startActivity(intent);
                            }else {
                                // The check matches ".pdf" anywhere in the URL, not only at the
                                // end, and sends the file to ReadingPDFActivity.
                                if (fModel.getImgUrl().indexOf(".pdf") != -1) {
                                    Intent intent = new Intent();
                                    intent.setClass(GoodsImageManageActivity.this, ReadingPDFActivity.class);
                                    intent.putExtra("file_url", fModel.getImgUrl());
                                    startActivity(intent);
                                } else{
                                    // URLs containing ".xlsx" get no action on tap.
                                    if (!(fModel.getImgUrl().indexOf(".xlsx") != -1)) {
                                        int index = 0;
                                        List<cc.shinichi.library.bean.ImageInfo> photos = new ArrayList<>();
                                        ArrayList<String> imgsList = new ArrayList<>();
                                        if (items.size() > 0) {
                                            // Collects the images in the tapped item's tag group,
                                            // skipping .pdf, .xlsx and empty URLs, and records
                                            // where the tapped image falls. For example, a group
                                            // [a.jpg, b.pdf, c.jpg] with c.jpg tapped gives
                                            // imgsList [a, c] and index 1.
                                            for (int i = 0; i < items.size(); i++) {
                                                GoodsImageItem ft = items.get(i);
                                                if (!ft.isHeader()) {
                                                    if (ft.getTagId() == fModel.getTagId()) {
                                                        if (ft.getImgUrl().indexOf(".pdf") == -1) {
                                                            if (ft.getImgUrl().indexOf(".xlsx") == -1) {
                                                                cc.shinichi.library.bean.ImageInfo photo = new cc.shinichi.library.bean.ImageInfo();
                                                                String imgInfo = ft.getImgUrl();
                                                                String thumImg = ft.getThumbUrl();
                                                                if (!imgInfo.isEmpty()) {
                                                                    if (imgInfo.equals(fModel.getImgUrl())) {
                                                                        index = photos.size();
                                                                    }
                                                                    imgsList.add(GlideUrlUtils.getImageUrl(imgInfo));
                                                                    photo.setOriginUrl(GlideUrlUtils.getImageUrl(imgInfo));
                                                                    photo.setThumbnailUrl(GlideUrlUtils.getImageUrl(thumImg));
                                                                    photos.add(photo);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // The preview opens only when the group has at least
                                            // one image, starting at the tapped one and with a
                                            // download button.
                                            if (imgsList.size() > 0) {
                                                cc.shinichi.library.ImagePreview build = cc.shinichi.library.ImagePreview.getInstance();
                                                build.setContext(GoodsImageManageActivity.this);
                                                build.setShowDownButton(true);
                                                build.setDownIconResId(R.drawable.icon_download);
                                                build.setImageList(imgsList);
                                                build.setIndex(index);
                                                build.start();
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                } catch (Exception ex) {
                    // Exceptions from a tap are only printed; the user sees nothing.
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * tag_name is always "city", and page comes from pageHelper, which updateLoadState advances.
     * Code12 routes the response to the list-building branch of ImagesCallback.
     */
    public final void requestImages() {
        HashMap<String, Object> dataStr = new HashMap<>();
        dataStr.put("goods_id", goodsId);
        dataStr.put("tag_name", "city");
        dataStr.put("page", pageHelper.getCount());
        requestNetworkOnly(NetworkManager.code12, "goods_image/get_goods_img_other", dataStr, new ImagesCallback());
    }

    /***
     * 加载更多
     */
    public final void initLoadMore() {
        // Scrolling to the end calls refreshData automatically. No load-more is triggered while
        // the list does not fill a whole page.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshData();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    public final void initHeaders() {
    }

    public final void initFooters() {
    }

    //请求回调
    public class ImagesCallback implements OnResponseListener<String> {
        @Override
        public void onStart(int what) {
            // A wait dialog covers each request, the initial one and every load-more alike.
            WaitDialog.show(GoodsImageManageActivity.this, "");
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            if (response.responseCode() == 200) {
                String responseText = response.get();
                try {
                    // The list is cleared before parsing, so each response replaces the previous
                    // page and the placeholders instead of appending to them.
                    items.clear();
                    if (responseText != null && responseText.length() > 0) {
                        JSONObject jsonObject = new JSONObject(responseText);
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        if (Application.debugLog) {
                            System.out.println(responseText);
                        }

                        if (code == 200) {
                            if (what == NetworkManager.code12) {
                                // Each element of "data" becomes a header built from tag_id and
                                // tag_name, followed by one item for each entry in its data_list.
                                JSONArray dataArray = jsonObject.getJSONArray("data");
                                if (dataArray.length() > 0) {
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject jsonObjectC = dataArray.getJSONObject(i);
                                        JSONArray dataListArray = jsonObjectC.getJSONArray("data_list");
                                        GoodsImageItem tag = new GoodsImageItem();
                                        tag.setHeader(true);
                                        tag.setTagId(jsonObjectC.getInt("tag_id"));
                                        tag.setTagName(jsonObjectC.getString("tag_name"));
                                        items.add(tag);

                                        for (int j = 0; j < dataListArray.length(); j++) {
                                            JSONObject jsonObjectB = dataListArray.getJSONObject(j);
                                            GoodsImageItem model = new GoodsImageItem();
                                            model.setHeader(false);
                                            model.setTagId(jsonObjectB.getInt("tag_id"));
                                            model.setImgDesc(jsonObjectB.getString("img_desc"));
                                            model.setImgUrl(jsonObjectB.getString("img_url"));
                                            model.setThumbUrl(jsonObjectB.getString("thumb_url"));
                                            model.setIsOtherUrl(jsonObjectB.getInt("is_other_url"));
                                            items.add(model);
                                        }
                                    }
                                }
                                // Only this branch updates the load state and the page counter, so
                                // a failed or rejected response leaves the page number where it
                                // was.
                                updateLoadState();
                            }
                        } else if (code == 9999) {
                            // Code 9999 refreshes the grid, stops load-more and clears the
                            // session, but does not open a login screen.
                            adapter.notifyDataSetChanged();
                            showNoMoreData();
                            Application.getInstance().logout();
                        } else {
                            adapter.notifyDataSetChanged();
                            showNoMoreData();
                        }
                    } else {
                        // An empty body on the first page clears the list. updateLoadState then
                        // switches loading on, because 0 % 5 == 0, and showNoMoreData switches it
                        // straight off.
                        if (pageHelper.getCount() == 1) {
                            items.clear();
                            updateLoadState();
                            showNoMoreData();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    RemoteLog.sendError(e.getMessage());
                }
            }
        }

        @Override
        public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {

            }
            // A transport failure puts the load-more footer into its failed state, whatever kind
            // of exception caused it.
            adapter.getLoadMoreModule().loadMoreFail();
        }

    }

}
