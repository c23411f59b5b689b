package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;

/**
 * View binding for res/layout/activity_goods_demand_info.xml, written by hand (the build runs no binding generator):
 * each field is the view with the same id, and bind() fails when one is missing.
 */
public final class ActivityGoodsDemandInfoBinding {
    private final LinearLayout rootView;
    public final MyGrayToolbar titleBar;
    public final TextView catName;
    public final TextView info;
    public final TextView createTime;
    public final TextView goodsNumber;
    public final LinearLayout goodsNumberBox;

    private ActivityGoodsDemandInfoBinding(LinearLayout rootView) {
        this.rootView = rootView;
        titleBar = find(rootView, R.id.titleBar);
        catName = find(rootView, R.id.catName);
        info = find(rootView, R.id.info);
        createTime = find(rootView, R.id.createTime);
        goodsNumber = find(rootView, R.id.goodsNumber);
        goodsNumberBox = find(rootView, R.id.goodsNumberBox);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityGoodsDemandInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityGoodsDemandInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_goods_demand_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityGoodsDemandInfoBinding bind(View rootView) {
        return new ActivityGoodsDemandInfoBinding((LinearLayout) rootView);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
