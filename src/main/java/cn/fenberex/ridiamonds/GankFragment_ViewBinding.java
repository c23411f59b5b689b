/*
 * Binds two views of the fragment from its root view when constructed: the recycler view and the
 * load-failure text view. unbind clears both fields again.
 */
package cn.fenberex.ridiamonds;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.oynix.xrecyclerview.xRecyclerView;

public class GankFragment_ViewBinding implements Unbinder {

    private GankFragment target;

    public GankFragment_ViewBinding(GankFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.gank_recycler_view, "field 'mRecyclerView'", xRecyclerView.class);
        target.mTvLoadFailed = Utils.findRequiredViewAsType(source, R.id.gank_load_failed_tv, "field 'mTvLoadFailed'", TextView.class);
    }

    @Override
    public void unbind() {
        GankFragment target = this.target;
        // A second unbind finds target already null and returns, so the fields are cleared at most
        // once per binding.
        if (target == null) return;
        this.target = null;

        target.mRecyclerView = null;
        target.mTvLoadFailed = null;
    }

}
