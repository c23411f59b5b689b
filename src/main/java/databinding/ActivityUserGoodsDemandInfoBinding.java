package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;

/**
 * View binding for res/layout/activity_user_goods_demand_info.xml, written by hand (the build runs no binding generator):
 * each field is the view with the same id, and bind() fails when one is missing.
 */
public final class ActivityUserGoodsDemandInfoBinding {
    private final LinearLayout rootView;
    public final LinearLayout viewDetails;
    public final MyGrayToolbar toolbar;
    public final TextView catNameText;
    public final TextView infoText;
    public final TextView createTimeText;
    public final TextView goodsNumberText;
    public final LinearLayout goodsNumberBox;

    private ActivityUserGoodsDemandInfoBinding(LinearLayout rootView) {
        this.rootView = rootView;
        viewDetails = find(rootView, R.id.viewDetails);
        toolbar = find(rootView, R.id.toolbar);
        catNameText = find(rootView, R.id.catNameText);
        infoText = find(rootView, R.id.infoText);
        createTimeText = find(rootView, R.id.createTimeText);
        goodsNumberText = find(rootView, R.id.goodsNumberText);
        goodsNumberBox = find(rootView, R.id.goodsNumberBox);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityUserGoodsDemandInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityUserGoodsDemandInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_user_goods_demand_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityUserGoodsDemandInfoBinding bind(View rootView) {
        return new ActivityUserGoodsDemandInfoBinding((LinearLayout) rootView);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
