package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;

/**
 * View binding for res/layout/gong_gao.xml, written by hand (the build runs no binding generator):
 * each field is the view with the same id, and bind() fails when one is missing.
 */
public final class GongGaoBinding {
    private final LinearLayout rootView;
    public final MyToolbar toolbar;
    public final ListContentBinding listContent;

    private GongGaoBinding(LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = find(rootView, R.id.toolbar);
        listContent = ListContentBinding.bind(find(rootView, R.id.listContent));
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static GongGaoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GongGaoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.gong_gao, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GongGaoBinding bind(View rootView) {
        return new GongGaoBinding((LinearLayout) rootView);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
