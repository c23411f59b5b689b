package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;

/**
 * View binding for res/layout/activity_city.xml, written by hand (the build runs no binding generator):
 * each field is the view with the same id, and bind() fails when one is missing.
 */
public final class ActivityCityBinding {
    private final LinearLayout rootView;
    public final RecyclerView recyclerViewA;
    public final RecyclerView recyclerViewB;
    public final RecyclerView recyclerViewC;
    public final MyToolbar toolbar;
    public final Button butA;
    public final Button butB;
    public final Button butC;

    private ActivityCityBinding(LinearLayout rootView) {
        this.rootView = rootView;
        recyclerViewA = find(rootView, R.id.recyclerViewA);
        recyclerViewB = find(rootView, R.id.recyclerViewB);
        recyclerViewC = find(rootView, R.id.recyclerViewC);
        toolbar = find(rootView, R.id.toolbar);
        butA = find(rootView, R.id.butA);
        butB = find(rootView, R.id.butB);
        butC = find(rootView, R.id.butC);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityCityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityCityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_city, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityCityBinding bind(View rootView) {
        return new ActivityCityBinding((LinearLayout) rootView);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
