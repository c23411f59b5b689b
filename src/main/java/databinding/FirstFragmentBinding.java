package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.fenberex.ridiamonds.R;

/**
 * View binding for res/layout/first_fragment.xml, written by hand (the build runs no binding generator):
 * each field is the view with the same id, and bind() fails when one is missing.
 */
public final class FirstFragmentBinding {
    private final LinearLayout rootView;
    public final Button button;

    private FirstFragmentBinding(LinearLayout rootView) {
        this.rootView = rootView;
        button = find(rootView, R.id.button);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FirstFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FirstFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.first_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FirstFragmentBinding bind(View rootView) {
        return new FirstFragmentBinding((LinearLayout) rootView);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
