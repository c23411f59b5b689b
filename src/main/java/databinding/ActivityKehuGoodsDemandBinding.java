package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;

/**
 * View binding for res/layout/activity_kehu_goods_demand.xml, written by hand (the build runs no binding generator):
 * each field is the view with the same id, and bind() fails when one is missing.
 */
public final class ActivityKehuGoodsDemandBinding {
    private final LinearLayout rootView;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final RecyclerView recyclerView;
    public final MyGrayToolbar titleBar;
    public final TextView statusTypeButA;
    public final TextView statusTypeButB;

    private ActivityKehuGoodsDemandBinding(LinearLayout rootView) {
        this.rootView = rootView;
        swipeRefreshLayout = find(rootView, R.id.swipeRefreshLayout);
        recyclerView = find(rootView, R.id.recyclerView);
        titleBar = find(rootView, R.id.titleBar);
        statusTypeButA = find(rootView, R.id.statusTypeButA);
        statusTypeButB = find(rootView, R.id.statusTypeButB);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityKehuGoodsDemandBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityKehuGoodsDemandBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_kehu_goods_demand, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityKehuGoodsDemandBinding bind(View rootView) {
        return new ActivityKehuGoodsDemandBinding((LinearLayout) rootView);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
