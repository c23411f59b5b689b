package app.adapter;

import android.content.Context;

import app.adapter.provider.GroupProvider;
import app.adapter.provider.LeafProvider;
import app.invoice.group.NamedGroup;
import app.invoice.group.NamedLeaf;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Provider-based adapter that picks a view type from the item's class: groups are 0, leaves are 1.
 */
public class ProviderMultiAdapter extends f.f.a.c.a.b_2 {

    public WeakReference<Context> contextRef;

    public ProviderMultiAdapter(Context context) {
        contextRef = new WeakReference<>(context);
        p0(new GroupProvider());
        // Passes the context straight from the weak reference, so it must still be alive while the
        // constructor runs.
        q0(new LeafProvider(contextRef.get()));
    }


    /**
     * Any item that is neither a group nor a leaf gets -1, which has no provider registered.
     */
    @Override
    public int m0(List<? extends f.f.a.c.a.i.d.b_2> data,
                              int position) {
        f.f.a.c.a.i.d.b_2 item = data.get(position);
        if (item instanceof NamedGroup) {
            return 0;
        } else if (item instanceof NamedLeaf) {
            return 1;
        }else {
            return -1;
        }
    }
}
