package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;

/**
 * View binding for res/layout/pingpao_goods_manage.xml, written by hand (the build runs no binding generator):
 * each field is the view with the same id, and bind() fails when one is missing.
 */
public final class PingpaoGoodsManageBinding {
    private final LinearLayout rootView;
    public final MyGrayToolbar titleBar;
    public final ImageView filterIndicator;
    public final SwipeRefreshLayout cateRefreshLayout;
    public final SwipeRefreshLayout goodsRefreshLayout;
    public final RecyclerView goodsRecyclerView;
    public final TextView firstCateTab;
    public final TextView secondCateTab;
    public final RecyclerView cateRecyclerView;

    private PingpaoGoodsManageBinding(LinearLayout rootView) {
        this.rootView = rootView;
        titleBar = find(rootView, R.id.titleBar);
        filterIndicator = find(rootView, R.id.filterIndicator);
        cateRefreshLayout = find(rootView, R.id.cateRefreshLayout);
        goodsRefreshLayout = find(rootView, R.id.goodsRefreshLayout);
        goodsRecyclerView = find(rootView, R.id.goodsRecyclerView);
        firstCateTab = find(rootView, R.id.firstCateTab);
        secondCateTab = find(rootView, R.id.secondCateTab);
        cateRecyclerView = find(rootView, R.id.cateRecyclerView);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static PingpaoGoodsManageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PingpaoGoodsManageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.pingpao_goods_manage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PingpaoGoodsManageBinding bind(View rootView) {
        return new PingpaoGoodsManageBinding((LinearLayout) rootView);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
