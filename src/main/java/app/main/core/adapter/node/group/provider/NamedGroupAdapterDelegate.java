package app.main.core.adapter.node.group.provider;

import android.view.View;

import app.invoice.group.NamedGroup;

import cn.fenberex.ridiamonds.R;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * A group header (view type 0): the group's name; a tap opens or closes the group, then tells
 * the callback which position it was.
 */
public class NamedGroupAdapterDelegate extends BaseNodeProvider {

    public interface Callback {
        void onGroupClick(int group);
    }

    private final Callback callback;

    public NamedGroupAdapterDelegate(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_node_group;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode item) {
        NamedGroup group = (NamedGroup) item;
        helper.setText(R.id.groupTitle, group.getName());
        helper.getView(R.id.groupArrow).setRotation(group.isExpanded() ? 180f : 0f);
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        getAdapter().expandOrCollapse(position, true, true, null);
        helper.getView(R.id.groupArrow).setRotation(((NamedGroup) data).isExpanded() ? 180f : 0f);
        if (callback != null) {
            callback.onGroupClick(position);
        }
    }
}
