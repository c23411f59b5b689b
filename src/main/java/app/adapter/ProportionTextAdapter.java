/*
 * Shows GoodsAttribute records as title and value rows, colors each value from the attribute's own
 * color string, and shows a copy icon only for copyable attributes.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;

import app.common.model.GoodsAttribute;
import cn.fenberex.ridiamonds.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ProportionTextAdapter extends BaseMultiItemQuickAdapter<GoodsAttribute, BaseViewHolder> {

    public ProportionTextAdapter(Context context, ArrayList<GoodsAttribute> attrs) {
        super(attrs);
        new WeakReference<>(context);
        addItemType(3, R.layout.item_such_proportion_text);
    }

    @Override
    public void convert(BaseViewHolder holder, GoodsAttribute indexs) {

        // Only items of type 3 are bound here. Items of any other type get nothing set.
        if (holder.getItemViewType() == 3) {
            holder.setText(R.id.tTitle, indexs.getName());
            holder.setText(R.id.tValue, indexs.getValue());
            // The color must be text that Color.parseColor accepts, or it throws
            // IllegalArgumentException.
            holder.setTextColor(R.id.tValue, Color.parseColor(indexs.getColor()));
            holder.setVisible(R.id.copyImg, indexs.isCopyable());
        }
    }
}
