package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;

/**
 * View binding for res/layout/activity_user_goods_yuding_audit.xml, written by hand (the build runs no binding generator):
 * each field is the view with the same id, and bind() fails when one is missing.
 */
public final class ActivityUserGoodsYudingAuditBinding {
    private final LinearLayout rootView;
    public final RecyclerView recyclerView;
    public final TextView pendingTab;
    public final TextView auditedTab;
    public final MyToolbar toolbar;
    public final SwipeRefreshLayout swipeRefreshLayout;

    private ActivityUserGoodsYudingAuditBinding(LinearLayout rootView) {
        this.rootView = rootView;
        recyclerView = find(rootView, R.id.recyclerView);
        pendingTab = find(rootView, R.id.pendingTab);
        auditedTab = find(rootView, R.id.auditedTab);
        toolbar = find(rootView, R.id.toolbar);
        swipeRefreshLayout = find(rootView, R.id.swipeRefreshLayout);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityUserGoodsYudingAuditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityUserGoodsYudingAuditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_user_goods_yuding_audit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityUserGoodsYudingAuditBinding bind(View rootView) {
        return new ActivityUserGoodsYudingAuditBinding((LinearLayout) rootView);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
