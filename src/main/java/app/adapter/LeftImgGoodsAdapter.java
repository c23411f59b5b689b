/*
 * Shows OrderInfo entries as rows with a thumbnail on the left, a name and a goods-info line. The
 * weakly held context is handed to Glide to load the thumbnail.
 */
package app.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenberex.ridiamonds.R;

import app.common.model.OrderInfo;
import app.util.GlideUrlUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LeftImgGoodsAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter< OrderInfo, BaseViewHolder > {

    /**
     * Read in convert() for every Glide load, so the context must still exist while rows are
     * bound.
     */
    public WeakReference< Context > contextRef;

    public LeftImgGoodsAdapter(Context ctx  , ArrayList<OrderInfo> data) {
        super(data);
        contextRef = new WeakReference<>(ctx);

        addItemType(1, R.layout.item_leftimg_goods_list);
    }

    @Override
    public void convert( BaseViewHolder helper, OrderInfo item) {
        switch ( helper.getItemViewType()) {
            case 1:


                helper.setText(R.id.goods_name, item.getName());
                // The URL comes from GlideUrlUtils.getImageUrl applied to the goods thumb value,
                // and a failed load shows the default goods image.
                com.bumptech.glide.Glide.with(contextRef.get()).load(GlideUrlUtils.getImageUrl(item.getGoodsThumb())).error(R.drawable.moren_goodsimg).into((ImageView) helper.getView(R.id.goods_thumb));
                ((TextView)helper.getView(R.id.goods_info)).setText(item.getGoodsInfo());
                break;
        }
    }
}
