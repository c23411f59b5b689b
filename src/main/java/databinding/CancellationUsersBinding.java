package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;

/**
 * View binding for res/layout/cancellation_users.xml, written by hand (the build runs no binding generator):
 * each field is the view with the same id, and bind() fails when one is missing.
 */
public final class CancellationUsersBinding {
    private final LinearLayout rootView;
    public final Button sendCodeBut;
    public final TextView nextGoto;
    public final TextView phoneText;
    public final TextView countdownText;
    public final EditText codeInput;
    public final MyToolbar toolbar;

    private CancellationUsersBinding(LinearLayout rootView) {
        this.rootView = rootView;
        sendCodeBut = find(rootView, R.id.send_code_but);
        nextGoto = find(rootView, R.id.next_goto);
        phoneText = find(rootView, R.id.phoneText);
        countdownText = find(rootView, R.id.countdownText);
        codeInput = find(rootView, R.id.codeInput);
        toolbar = find(rootView, R.id.toolbar);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static CancellationUsersBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CancellationUsersBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.cancellation_users, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CancellationUsersBinding bind(View rootView) {
        return new CancellationUsersBinding((LinearLayout) rootView);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
