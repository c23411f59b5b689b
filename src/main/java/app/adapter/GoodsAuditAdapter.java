/*
 * Shows OrderInfo records in a list that can load more items, using two row layouts. Type 1 is a
 * detailed audit row with status labels, an error marker, invoicing and hint rows, and edit,
 * delete and on/off-sale controls. Those controls depend on whether the user has a permission from
 * the Application singleton and on the sold and audit state. Type 3 is a compact row with name,
 * thumbnail, info and price. Each bind reads strings and starts Glide loads through the weakly
 * held context, so binding assumes that context is still alive.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.constant.AppConfig;
import app.common.model.OrderInfo;
import app.util.GlideUrlUtils;
import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GoodsAuditAdapter extends BaseMultiItemQuickAdapter<OrderInfo, BaseViewHolder> implements LoadMoreModule {


    /**
     * Dereferenced with get() on every bind, both for string resources and for Glide.with, so each
     * bind depends on the referent still being reachable.
     */
    public WeakReference<Context> contextRef;
    /**
     * A goods status equal to this value marks the item as in the preparing state.
     */
    public int pendingStatus = AppConfig.AUDIT_STATUS_PREPARING;

    /**
     * The given list becomes the adapter's data. Each item's own type picks the layout: 1 for the
     * audit row, 3 for the compact row.
     */
    public GoodsAuditAdapter(Context context, ArrayList<OrderInfo> savedDatas) {
        super(savedDatas);
        contextRef = new WeakReference<>(context);
        addItemType(1, R.layout.item_suppliers_goods_audit_list);
        addItemType(3, R.layout.item_jb_goods_list);
    }

    @Override
    public void convert(BaseViewHolder helper, final OrderInfo item) {

        // Only types 1 and 3 are bound. A row of any other type gets nothing set here.
        switch (helper.getItemViewType()) {
            case 1:
                ((TextView) helper.getView(R.id.goods_info)).setText(item.getGoodsInfo());
                ((TextView) helper.getView(R.id.goodssn)).setText(item.getGoodsSn());
                TextView gstat = (TextView) helper.getView(R.id.goodsstatus);
                TextView gonsale = (TextView) helper.getView(R.id.goodsonsale);
                TextView hinst = (TextView) helper.getView(R.id.goodshinst);
                helper.setText(R.id.goods_name, item.getName());
                RelativeLayout rel = (RelativeLayout) helper.getView(R.id.invoicingStatusRel);
                // Rows are recycled, so every visibility toggle in this branch sets both states.
                // Otherwise a reused row would keep labels from the item it showed before.
                // pendingStatus is public, so changing it changes which items get the label on
                // their next bind.
                if(item.getGoodsStatus() == pendingStatus){
                    gstat.setText("["+contextRef.get().getString(R.string.zaohuozhong)+"]");
                    gstat.setVisibility(View.VISIBLE);
                }else{
                    gstat.setVisibility(View.GONE);
                }
                // The invoicing row appears only for a positive invoicingId. Zero or a negative id
                // hides it.
                if(item.getInvoicingId() > 0){
                    rel.setVisibility(View.VISIBLE);
                }else{
                    rel.setVisibility(View.GONE);
                }
                // An isSold of 1 means sold: green label, and the edit, delete and status controls
                // are hidden below.
                if(item.getIsSold() == 1) {
                    gonsale.setTextColor(0xFF04BD08);
                    gonsale.setText("["+contextRef.get().getString(R.string.this_sold)+"]");
                }else{
                    gonsale.setTextColor(0xFF666666);
                    // When the item is not sold, an isOnSale of 0 shows the off-shelf label and any
                    // other value the on-shelf label.
                    if(item.getIsOnSale() == 0){
                        gonsale.setText("["+contextRef.get().getString(R.string.mygoods_xiajia_zhong)+"]");
                    }else{
                        gonsale.setText("["+contextRef.get().getString(R.string.mygoods_shangjia_zhong)+"]");
                    }
                }
                // Expects a non-null hint title. An empty one hides the hint; any other text is
                // shown wrapped in brackets.
                if(item.getHintTitle().isEmpty()) {
                    hinst.setVisibility(View.GONE);
                }else{
                    hinst.setVisibility(View.VISIBLE);
                    hinst.setText("["+item.getHintTitle()+"]");
                }

                // The error icon shows when any of the seven counters is positive and is hidden
                // only when all are zero or below. For example, flags 2 with everything else 0
                // makes it visible.
                if(!(item.getIsErrorGoodsGallery() > 0 || item.getIsErrorMediaFile() > 0 || item.getFlags() > 0 ||
                        item.getIsErrorGoodsAttr() > 0 || item.getIsErrorGoodsSn() > 0 || item.getIsErrorShopPrice() > 0 || item.getStatus() > 0)) {
                    ((ImageView) helper.getView(R.id.error_abnormal_attr)).setVisibility(View.GONE);
                }else{
                    ((ImageView) helper.getView(R.id.error_abnormal_attr)).setVisibility(View.VISIBLE);
                }
                // Without the "goods_manage_add" action, all three control rows are hidden
                // whatever the item state.
                if (cn.fenberex.ridiamonds.Application.getInstance().hasUserAction("goods_manage_add")) {
                    // A sold item hides the parameter and status rows here. Its delete row is
                    // hidden by the next check, so sold items show no controls at all.
                    if(item.getIsSold() == 1){
                        ((RelativeLayout) helper.getView(R.id.goodsCanshuRel)).setVisibility(View.GONE);
                        ((RelativeLayout) helper.getView(R.id.goodsStatusRel)).setVisibility(View.GONE);
                    }else{
                        ((RelativeLayout) helper.getView(R.id.goodsCanshuRel)).setVisibility(View.VISIBLE);
                    }
                    // For unsold items, the status row and the delete row are decided separately:
                    // one by goodsAudit 200, the other by goodsAudit 0. For example, goodsAudit
                    // 200 shows both, while goodsAudit 0 shows neither.
                    if(item.getIsSold() == 1) {
                        ((RelativeLayout) helper.getView(R.id.goodsDelRel)).setVisibility(View.GONE);
                    }else{
                        // The status toggle is offered only when goodsAudit equals 200; its label shows
                        // the opposite of the current isOnSale state.
                        if(item.getGoodsAudit() == 200){
                            ((RelativeLayout) helper.getView(R.id.goodsStatusRel)).setVisibility(View.VISIBLE);
                            if(item.getIsOnSale() == 1){
                                ((Button)helper.getView(R.id.goods_click_status)).setText(contextRef.get().getString(R.string.mygoods_xiajia));
                            }else{
                                ((Button)helper.getView(R.id.goods_click_status)).setText(contextRef.get().getString(R.string.mygoods_shangjia));
                            }
                        }else{
                            ((RelativeLayout) helper.getView(R.id.goodsStatusRel)).setVisibility(View.GONE);
                        }
                        // A goodsAudit of 0 hides delete even for unsold items.
                        if(item.getGoodsAudit() == 0) {
                            ((RelativeLayout) helper.getView(R.id.goodsDelRel)).setVisibility(View.GONE);
                        }else {
                            ((RelativeLayout) helper.getView(R.id.goodsDelRel)).setVisibility(View.VISIBLE);
                        }
                    }
                }else{
                    ((RelativeLayout) helper.getView(R.id.goodsCanshuRel)).setVisibility(View.GONE);
                    ((RelativeLayout) helper.getView(R.id.goodsDelRel)).setVisibility(View.GONE);
                    ((RelativeLayout) helper.getView(R.id.goodsStatusRel)).setVisibility(View.GONE);
                }
                ((RequestBuilder) Glide.with(contextRef.get())
                        .load(GlideUrlUtils.getImageUrl(item.getGoodsThumb()))
                        .error(R.drawable.moren_goodsimg))
                        .into((ImageView) helper.getView(R.id.goods_thumb));

                break;
                // The compact row sets only name, thumbnail, info and price. It has no status,
                // error or permission handling.
                case 3:
                    helper.setText(R.id.goods_name, item.getName());
                    ((RequestBuilder) Glide.with(contextRef.get())
                            .load(GlideUrlUtils.getImageUrl(item.getGoodsThumb()))
                            .error(R.drawable.moren_goodsimg))
                            .into((ImageView) helper.getView(R.id.goods_thumb));
                    ((TextView) helper.getView(R.id.goods_info)).setText(item.getGoodsInfo());
                    ((TextView) helper.getView(R.id.priceText)).setText(item.getPrice());
                break;
        }
    }
}
