package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;

/**
 * View binding for res/layout/goods_yuding_audit.xml, written by hand (the build runs no binding generator):
 * each field is the view with the same id, and bind() fails when one is missing.
 */
public final class GoodsYudingAuditBinding {
    private final LinearLayout rootView;
    public final MyToolbar toolbar;
    public final RadioGroup typeRadioGroup;
    public final LinearLayout priceLayout;
    public final RadioGroup typePriceRadioGroup;
    public final Button yijiaBut;
    public final ImageView goodsNameImg;
    public final TextView soldPriceText;
    public final TextView goodsNameText;
    public final TextView soldTitleText;
    public final TextView typeNameText;
    public final LinearLayout supplierPriceLayout;
    public final LinearLayout cancelLayout;
    public final TextView cancelText;
    public final TextView responseStatusText;
    public final LinearLayout responseFormLayout;
    public final TextView rateTextA;
    public final TextView rateTextB;
    public final TextView rateTextC;
    public final TextView supplierPriceTitle;
    public final TextView supplierPriceText;
    public final TextView supplierTimeText;
    public final TextView supplierNoteText;
    public final LinearLayout supplierInfoLayout;
    public final EditText supplierNoteInput;
    public final EditText supplierPriceInput;

    private GoodsYudingAuditBinding(LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = find(rootView, R.id.toolbar);
        typeRadioGroup = find(rootView, R.id.typeRadioGroup);
        priceLayout = find(rootView, R.id.priceLayout);
        typePriceRadioGroup = find(rootView, R.id.typePriceRadioGroup);
        yijiaBut = find(rootView, R.id.yijiaBut);
        goodsNameImg = find(rootView, R.id.goodsNameImg);
        soldPriceText = find(rootView, R.id.soldPriceText);
        goodsNameText = find(rootView, R.id.goodsNameText);
        soldTitleText = find(rootView, R.id.soldTitleText);
        typeNameText = find(rootView, R.id.typeNameText);
        supplierPriceLayout = find(rootView, R.id.supplierPriceLayout);
        cancelLayout = find(rootView, R.id.cancelLayout);
        cancelText = find(rootView, R.id.cancelText);
        responseStatusText = find(rootView, R.id.responseStatusText);
        responseFormLayout = find(rootView, R.id.responseFormLayout);
        rateTextA = find(rootView, R.id.rateTextA);
        rateTextB = find(rootView, R.id.rateTextB);
        rateTextC = find(rootView, R.id.rateTextC);
        supplierPriceTitle = find(rootView, R.id.supplierPriceTitle);
        supplierPriceText = find(rootView, R.id.supplierPriceText);
        supplierTimeText = find(rootView, R.id.supplierTimeText);
        supplierNoteText = find(rootView, R.id.supplierNoteText);
        supplierInfoLayout = find(rootView, R.id.supplierInfoLayout);
        supplierNoteInput = find(rootView, R.id.supplierNoteInput);
        supplierPriceInput = find(rootView, R.id.supplierPriceInput);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static GoodsYudingAuditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GoodsYudingAuditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.goods_yuding_audit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GoodsYudingAuditBinding bind(View rootView) {
        return new GoodsYudingAuditBinding((LinearLayout) rootView);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
