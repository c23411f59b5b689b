package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;

/**
 * View binding for res/layout/goods_activity.xml, written by hand (the build runs no binding generator):
 * each field is the view with the same id, and bind() fails when one is missing.
 */
public final class GoodsActivityBinding {
    private final FrameLayout rootView;
    public final ImageView adviserAvatarImg;
    public final MyToolbar titleBar;
    public final LinearLayout bottomButtonBox;
    public final Button reserveButton;
    public final Button inquiryButton;
    public final LinearLayout costPriceLay;
    public final LinearLayout cartLay;
    public final RecyclerView goodsRecyclerView;
    public final LinearLayout statusHintBox;
    public final TextView cartNumberText;
    public final FrameLayout shareContainerBox;
    public final FrameLayout specFrameLayout;
    public final FrameLayout cartFrameLayout;
    public final LinearLayout bottomBarLay;
    public final Button certificateButton;
    public final TextView statusHintText;
    public final ImageView certificateIcon;
    public final TextView certificateText;
    public final LinearLayout certificateLay;

    private GoodsActivityBinding(FrameLayout rootView) {
        this.rootView = rootView;
        adviserAvatarImg = find(rootView, R.id.adviserAvatarImg);
        titleBar = find(rootView, R.id.titleBar);
        bottomButtonBox = find(rootView, R.id.bottomButtonBox);
        reserveButton = find(rootView, R.id.reserveButton);
        inquiryButton = find(rootView, R.id.inquiryButton);
        costPriceLay = find(rootView, R.id.costPriceLay);
        cartLay = find(rootView, R.id.cartLay);
        goodsRecyclerView = find(rootView, R.id.goodsRecyclerView);
        statusHintBox = find(rootView, R.id.statusHintBox);
        cartNumberText = find(rootView, R.id.cartNumberText);
        shareContainerBox = find(rootView, R.id.shareContainerBox);
        specFrameLayout = find(rootView, R.id.specFrameLayout);
        cartFrameLayout = find(rootView, R.id.cartFrameLayout);
        bottomBarLay = find(rootView, R.id.bottomBarLay);
        certificateButton = find(rootView, R.id.certificateButton);
        statusHintText = find(rootView, R.id.statusHintText);
        certificateIcon = find(rootView, R.id.certificateIcon);
        certificateText = find(rootView, R.id.certificateText);
        certificateLay = find(rootView, R.id.certificateLay);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static GoodsActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GoodsActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.goods_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GoodsActivityBinding bind(View rootView) {
        return new GoodsActivityBinding((FrameLayout) rootView);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
