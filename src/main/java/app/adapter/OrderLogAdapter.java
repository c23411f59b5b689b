/*
 * Binds LinkItem entries into the item_order_goods_log layout, putting the label in the title view
 * and the URL in the time view.
 */
package app.adapter;

import android.content.Context;

import cn.fenberex.ridiamonds.R;

import app.common.model.LinkItem;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class OrderLogAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter< LinkItem, BaseViewHolder > {

    public OrderLogAdapter(Context ctx, ArrayList<LinkItem> data ) {
        super(data);
        new WeakReference<>(ctx);

        addItemType(1, R.layout.item_order_goods_log);
    }

    @Override
    public void convert( BaseViewHolder helper, LinkItem item ) {
        // Only type 1 rows are filled, and type 1 is the only type the constructor registers.
        if ( helper.getItemViewType() == 1) {

                helper.setText(R.id.tv,item.getLabel());
                helper.setText(R.id.timev, item.getUrl());
        }
    }
}
