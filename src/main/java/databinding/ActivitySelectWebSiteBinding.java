package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;

/**
 * View binding for res/layout/activity_select_web_site.xml, written by hand (the build runs no binding generator):
 * each field is the view with the same id, and bind() fails when one is missing.
 */
public final class ActivitySelectWebSiteBinding {
    private final LinearLayout rootView;
    public final RecyclerView recyclerView;
    public final MyToolbar toolbar;
    public final TextView currentSiteText;

    private ActivitySelectWebSiteBinding(LinearLayout rootView) {
        this.rootView = rootView;
        recyclerView = find(rootView, R.id.recyclerView);
        toolbar = find(rootView, R.id.toolbar);
        currentSiteText = find(rootView, R.id.currentSiteText);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivitySelectWebSiteBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySelectWebSiteBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_select_web_site, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySelectWebSiteBinding bind(View rootView) {
        return new ActivitySelectWebSiteBinding((LinearLayout) rootView);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
