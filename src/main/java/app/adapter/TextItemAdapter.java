/*
 * Binds goods attribute rows in four layouts. Type 0 is a header showing the value in a coloured
 * title. Types 1 and 2 are short and long name-value rows with an optional copy icon, and type 3
 * is a proportion row with a name and a value. The value text colour of each row is parsed from
 * the item's colour string on every bind.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import app.common.model.GoodsAttribute;

import cn.fenberex.ridiamonds.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TextItemAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<GoodsAttribute, BaseViewHolder> {
    WeakReference<Context> context;

    public TextItemAdapter(Context context, ArrayList<GoodsAttribute> data) {
        super(data);
        this.context = new WeakReference<>(context);
        // The type numbers are not in layout order. convert() switches on these same numbers, so a
        // new type needs both an addItemType call and a matching case.
        addItemType(1, R.layout.item_select_text);
        addItemType(2, R.layout.item_select_long_text);
        addItemType(0, R.layout.item_header_title_mx);
        addItemType(3, R.layout.item_such_proportion_text);

    }

        @Override
        public void convert(BaseViewHolder helper, GoodsAttribute item) {

            int type = helper.getItemViewType();
            switch (type) {
                case 1:
                    helper.setText(R.id.tTitle, item.getName());
                    helper.setText(R.id.tValue, item.getValue());
                    // getColor() must parse with Color.parseColor, e.g. "#333333". An empty or
                    // malformed string throws IllegalArgumentException during binding.
                    helper.setTextColor(R.id.tValue, Color.parseColor(item.getColor()));

                    // The copy icon is shown only for copyable attributes. Both branches set a
                    // visibility, so recycled rows do not keep the previous item's state.
                    if(item.isCopyable()){
                        ((LinearLayout)helper.getView(R.id.copyImg)).setVisibility(View.VISIBLE);
                    }else{
                        ((LinearLayout)helper.getView(R.id.copyImg)).setVisibility(View.GONE);
                    }

                    break;

                // Same binding as type 1, using the long-text layout.
                case 2:
                    helper.setText(R.id.tTitle, item.getName());
                    helper.setText(R.id.tValue, item.getValue());
                    helper.setTextColor(R.id.tValue, Color.parseColor(item.getColor()));

                    if(item.isCopyable()){
                        ((LinearLayout)helper.getView(R.id.copyImg)).setVisibility(View.VISIBLE);
                    }else{
                        ((LinearLayout)helper.getView(R.id.copyImg)).setVisibility(View.GONE);
                    }

                    break;

                // Type 3 sets only the texts and the value colour; there is no copy-icon handling.
                case 3:
                    helper.setText(R.id.tTitle, item.getName());
                    helper.setText(R.id.tValue, item.getValue());
                    helper.setTextColor(R.id.tValue, Color.parseColor(item.getColor()));
                    break;

                // Header rows put the value, not the name, into tv.
                case 0:
                    helper.setText(R.id.tv, item.getValue());
                    helper.setTextColor(R.id.tv, Color.parseColor(item.getColor()));
                    break;

            }

        }


}
