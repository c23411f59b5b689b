package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;

/**
 * View binding for res/layout/dynamic_notice_manage.xml, written by hand (the build runs no binding generator):
 * each field is the view with the same id, and bind() fails when one is missing.
 */
public final class DynamicNoticeManageBinding {
    private final LinearLayout rootView;
    public final MyToolbar toolbar;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefreshLayout;

    private DynamicNoticeManageBinding(LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = find(rootView, R.id.toolbar);
        recyclerView = find(rootView, R.id.recyclerView);
        swipeRefreshLayout = find(rootView, R.id.swipeRefreshLayout);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static DynamicNoticeManageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DynamicNoticeManageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dynamic_notice_manage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DynamicNoticeManageBinding bind(View rootView) {
        return new DynamicNoticeManageBinding((LinearLayout) rootView);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
