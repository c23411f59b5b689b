package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;

/**
 * View binding for res/layout/user_goods_bargaining_price.xml, written by hand (the build runs no binding generator):
 * each field is the view with the same id, and bind() fails when one is missing.
 */
public final class UserGoodsBargainingPriceBinding {
    private final LinearLayout rootView;
    public final TextView qbbi;
    public final TextView qbbi2;
    public final MyToolbar toolbar;
    public final TextView idQueding;
    public final ImageView goodsNameImg;
    public final RecyclerView mRecyclerView;
    public final RelativeLayout mianYanJiaRl;
    public final EditText yjinputje;
    public final TextView index3The;
    public final TextView goodsNameTxt;
    public final RelativeLayout listRl;

    private UserGoodsBargainingPriceBinding(LinearLayout rootView) {
        this.rootView = rootView;
        qbbi = find(rootView, R.id.qbbi);
        qbbi2 = find(rootView, R.id.qbbi2);
        toolbar = find(rootView, R.id.toolbar);
        idQueding = find(rootView, R.id.idQueding);
        goodsNameImg = find(rootView, R.id.goodsNameImg);
        mRecyclerView = find(rootView, R.id.mRecyclerView);
        mianYanJiaRl = find(rootView, R.id.mianYanJiaRl);
        yjinputje = find(rootView, R.id.yjinputje);
        index3The = find(rootView, R.id.index3The);
        goodsNameTxt = find(rootView, R.id.goodsNameTxt);
        listRl = find(rootView, R.id.listRl);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static UserGoodsBargainingPriceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static UserGoodsBargainingPriceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.user_goods_bargaining_price, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static UserGoodsBargainingPriceBinding bind(View rootView) {
        return new UserGoodsBargainingPriceBinding((LinearLayout) rootView);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
