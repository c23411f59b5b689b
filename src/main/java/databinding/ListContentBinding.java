package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.R;

/**
 * View binding for res/layout/list_content.xml, written by hand (the build runs no binding generator):
 * each field is the view with the same id, and bind() fails when one is missing.
 */
public final class ListContentBinding {
    private final LinearLayout rootView;
    public final SwipeRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;

    private ListContentBinding(LinearLayout rootView) {
        this.rootView = rootView;
        refreshLayout = find(rootView, R.id.refreshLayout);
        recyclerView = find(rootView, R.id.recyclerView);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ListContentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ListContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListContentBinding bind(View rootView) {
        return new ListContentBinding((LinearLayout) rootView);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
