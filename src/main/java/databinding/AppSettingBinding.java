package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;

/**
 * View binding for res/layout/app_setting.xml, written by hand (the build runs no binding generator):
 * each field is the view with the same id, and bind() fails when one is missing.
 */
public final class AppSettingBinding {
    private final LinearLayout rootView;
    public final Switch goodsRecommendSwitch;
    public final MyToolbar toolbar;
    public final TextView goodsRecommendLabel;
    public final LinearLayout selectWebSiteItem;
    public final TextView webSiteText;

    private AppSettingBinding(LinearLayout rootView) {
        this.rootView = rootView;
        goodsRecommendSwitch = find(rootView, R.id.goodsRecommendSwitch);
        toolbar = find(rootView, R.id.toolbar);
        goodsRecommendLabel = find(rootView, R.id.goodsRecommendLabel);
        selectWebSiteItem = find(rootView, R.id.selectWebSiteItem);
        webSiteText = find(rootView, R.id.webSiteText);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static AppSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AppSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.app_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AppSettingBinding bind(View rootView) {
        return new AppSettingBinding((LinearLayout) rootView);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
