package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;

/**
 * View binding for res/layout/goods_dynamic_notice_setting.xml, written by hand (the build runs no binding generator):
 * each field is the view with the same id, and bind() fails when one is missing.
 */
public final class GoodsDynamicNoticeSettingBinding {
    private final LinearLayout rootView;
    public final MyToolbar toolbar;
    public final Button saveButton;
    public final Switch smsSwitch;
    public final ImageView addressCheckbox;
    public final ImageView priceCheckbox;
    public final ImageView xiajiaCheckbox;

    private GoodsDynamicNoticeSettingBinding(LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = find(rootView, R.id.toolbar);
        saveButton = find(rootView, R.id.saveButton);
        smsSwitch = find(rootView, R.id.smsSwitch);
        addressCheckbox = find(rootView, R.id.addressCheckbox);
        priceCheckbox = find(rootView, R.id.priceCheckbox);
        xiajiaCheckbox = find(rootView, R.id.xiajiaCheckbox);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static GoodsDynamicNoticeSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GoodsDynamicNoticeSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.goods_dynamic_notice_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GoodsDynamicNoticeSettingBinding bind(View rootView) {
        return new GoodsDynamicNoticeSettingBinding((LinearLayout) rootView);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
