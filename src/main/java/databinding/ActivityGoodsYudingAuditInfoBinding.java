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
 * View binding for res/layout/activity_goods_yuding_audit_info.xml, written by hand (the build runs no binding generator):
 * each field is the view with the same id, and bind() fails when one is missing.
 */
public final class ActivityGoodsYudingAuditInfoBinding {
    private final LinearLayout rootView;
    public final MyToolbar toolbar;
    public final RadioGroup typeRadioGroup;
    public final LinearLayout priceInputLayout;
    public final RadioGroup typePriceRadioGroup;
    public final Button yijiaBut;
    public final ImageView goodsNameImg;
    public final TextView rateTextA;
    public final TextView rateTextB;
    public final TextView soldPriceText;
    public final TextView goodsNameText;
    public final TextView typeNameText;
    public final TextView soldTitleText;
    public final LinearLayout supplierPriceLayout;
    public final LinearLayout cancelLayout;
    public final TextView cancelText;
    public final TextView supplierResponseText;
    public final LinearLayout responseFormLayout;
    public final TextView rateTextC;
    public final TextView interTypeText;
    public final TextView supplierPriceText;
    public final TextView supplierTimeText;
    public final TextView supplierNoteText;
    public final LinearLayout responseInfoLayout;
    public final EditText supplierNoteEdit;
    public final EditText supplierPriceEdit;

    private ActivityGoodsYudingAuditInfoBinding(LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = find(rootView, R.id.toolbar);
        typeRadioGroup = find(rootView, R.id.typeRadioGroup);
        priceInputLayout = find(rootView, R.id.priceInputLayout);
        typePriceRadioGroup = find(rootView, R.id.typePriceRadioGroup);
        yijiaBut = find(rootView, R.id.yijiaBut);
        goodsNameImg = find(rootView, R.id.goodsNameImg);
        rateTextA = find(rootView, R.id.rateTextA);
        rateTextB = find(rootView, R.id.rateTextB);
        soldPriceText = find(rootView, R.id.soldPriceText);
        goodsNameText = find(rootView, R.id.goodsNameText);
        typeNameText = find(rootView, R.id.typeNameText);
        soldTitleText = find(rootView, R.id.soldTitleText);
        supplierPriceLayout = find(rootView, R.id.supplierPriceLayout);
        cancelLayout = find(rootView, R.id.cancelLayout);
        cancelText = find(rootView, R.id.cancelText);
        supplierResponseText = find(rootView, R.id.supplierResponseText);
        responseFormLayout = find(rootView, R.id.responseFormLayout);
        rateTextC = find(rootView, R.id.rateTextC);
        interTypeText = find(rootView, R.id.interTypeText);
        supplierPriceText = find(rootView, R.id.supplierPriceText);
        supplierTimeText = find(rootView, R.id.supplierTimeText);
        supplierNoteText = find(rootView, R.id.supplierNoteText);
        responseInfoLayout = find(rootView, R.id.responseInfoLayout);
        supplierNoteEdit = find(rootView, R.id.supplierNoteEdit);
        supplierPriceEdit = find(rootView, R.id.supplierPriceEdit);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityGoodsYudingAuditInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityGoodsYudingAuditInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_goods_yuding_audit_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityGoodsYudingAuditInfoBinding bind(View rootView) {
        return new ActivityGoodsYudingAuditInfoBinding((LinearLayout) rootView);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
