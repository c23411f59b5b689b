package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.fenberex.ridiamonds.R;

/**
 * View binding for res/layout/activity_select_ont_time_site.xml, written by hand (the build runs no binding generator):
 * each field is the view with the same id, and bind() fails when one is missing.
 */
public final class ActivitySelectOntTimeSiteBinding {
    private final LinearLayout rootView;
    public final RecyclerView recyclerView;
    public final Button gotoHomeBut;

    private ActivitySelectOntTimeSiteBinding(LinearLayout rootView) {
        this.rootView = rootView;
        recyclerView = find(rootView, R.id.recyclerView);
        gotoHomeBut = find(rootView, R.id.gotoHomeBut);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivitySelectOntTimeSiteBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySelectOntTimeSiteBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_select_ont_time_site, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySelectOntTimeSiteBinding bind(View rootView) {
        return new ActivitySelectOntTimeSiteBinding((LinearLayout) rootView);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
