/*
 * Builds a tree list from NamedGroup header nodes and GroupItem child nodes, each drawn by its own
 * delegate that reports taps through the callback passed in. getItemType() maps each node's class
 * to a type number.
 */
package app.adapter;

import android.content.Context;

import app.main.core.adapter.node.group.provider.GroupItemAdapterDelegate;
import app.main.core.adapter.node.group.provider.NamedGroupAdapterDelegate;
import app.invoice.group.GroupItem;
import app.invoice.group.NamedGroup;

import java.lang.ref.WeakReference;
import java.util.List;

public class MultiItemAdapter extends com.chad.library.adapter.base.BaseNodeAdapter {

    public WeakReference< Context > contextRef;

    public MultiItemAdapter(Context ctx, String data1, String data2, NamedGroupAdapterDelegate.Callback groupCallback, GroupItemAdapterDelegate.Callback itemCallback) {

        contextRef = new WeakReference<>(ctx);

        // Group headers are registered as full-span, so in a grid they stretch across every
        // column.
        addFullSpanNodeProvider(new NamedGroupAdapterDelegate(groupCallback));
        // The item delegate receives the context object taken from the weak reference just
        // created, not the reference itself.
        addNodeProvider(new GroupItemAdapterDelegate( contextRef.get(), itemCallback ));

    }


    // Item type 0 for group headers, 1 for group items, -1 otherwise
    @Override
    public int getItemType(List<? extends com.chad.library.adapter.base.entity.node.BaseNode> data, int position) {
        com.chad.library.adapter.base.entity.node.BaseNode  multiItem = data.get(position);
        if (multiItem instanceof NamedGroup) {
            return 0;
        } else if (multiItem instanceof GroupItem) {
            return 1;
        }
        // Any node that is neither a NamedGroup nor a GroupItem yields -1.
        return -1;
    }


}
