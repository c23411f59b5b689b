/*
 * Shows a tree list through two node providers: NamedGroup nodes use a full-span group delegate
 * and NamedLeaf nodes use LeafProvider. getItemType maps each node to a type number, which must
 * match the type each provider declares.
 */
package app.adapter;

import android.content.Context;

import app.adapter.provider.LeafProvider;
import app.invoice.group.NamedGroup;
import app.invoice.group.NamedLeaf;
import app.main.core.adapter.node.group.provider.NamedGroupAdapterDelegate;

import java.lang.ref.WeakReference;
import java.util.List;

public class ProviderMultiAdapter extends com.chad.library.adapter.base.BaseNodeAdapter {

    public WeakReference<Context> contextRef;

    public ProviderMultiAdapter(Context context) {
        contextRef = new WeakReference<>(context);
        // The group delegate is built with null. Full span makes group rows take the whole width
        // of a grid.
        addFullSpanNodeProvider(new NamedGroupAdapterDelegate(null));
        addNodeProvider(new LeafProvider(contextRef.get()));
    }


    @Override
    public int getItemType(List<? extends com.chad.library.adapter.base.entity.node.BaseNode> data,
                              int position) {
        com.chad.library.adapter.base.entity.node.BaseNode item = data.get(position);
        // NamedGroup is tested first, so a node matching both classes gets 0. Any other node gets
        // -1.
        if (item instanceof NamedGroup) {
            return 0;
        } else if (item instanceof NamedLeaf) {
            return 1;
        }else {
            return -1;
        }
    }
}
