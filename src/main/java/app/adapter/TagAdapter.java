/*
 * Binds sectioned tag lists. Headers show their item's text. Normal items show a tag whose
 * background and text color follow the item's visible, editable, enabled and required flags.
 */
package app.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.fenberex.ridiamonds.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.common.model.SelectableItem;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

public class TagAdapter extends BaseSectionQuickAdapter<SelectableItem,BaseViewHolder> {

    /**
     * selectedLayout goes to the library as the section header layout; tagLayout is the normal
     * item layout and is set again through setNormalLayout.
     */
    public TagAdapter(Context context, int tagLayout, int selectedLayout, List<SelectableItem> showLs) {
        super(selectedLayout, tagLayout, showLs);
        new WeakReference<>(context);
        this.setNormalLayout(tagLayout);
    }

    @Override
    public void convert(BaseViewHolder helper, SelectableItem item) {
        TextView itemLayout = helper.getView(R.id.tv);
        // Hidden items keep a plain background and a faint text color. Visible items that are not
        // editable get a plain background and dark text. Editable items get light text and a
        // background chosen by enabled and required: both flags give the _all shape, enabled only
        // the _left shape, required only the _right shape, and neither a solid fill.
        if (item.isVisible()) {
            if (item.isEditable()) {
                if (item.isEnabled() && item.isRequired()) {
                    itemLayout.setBackgroundResource(R.drawable.shape_corner_huangse_all);
                } else if (item.isEnabled() && !item.isRequired()) {
                    itemLayout.setBackgroundResource(R.drawable.shape_corner_huangse_left);
                } else if (item.isRequired() && !item.isEnabled()) {
                    itemLayout.setBackgroundResource(R.drawable.shape_corner_huangse_right);
                } else {
                    itemLayout.setBackgroundColor(0xfffac619);
                }
                itemLayout.setTextColor(0xffffffff);
            } else {
                itemLayout.setBackgroundColor(0xffffffff);
                itemLayout.setTextColor(0xff333333);
            }
        } else {
            itemLayout.setBackgroundColor(0xffffffff);
            itemLayout.setTextColor(0xfff0f0f0);
        }
        itemLayout.setText(item.getText());
    }

    @Override
    public void convertHeader(BaseViewHolder helper, SelectableItem item) {
        // A null header is skipped, leaving whatever text the recycled view already had.
        if (item != null){
            helper.setText(R.id.tv, item.getText());
        }
    }

}
