// Stand-in for PictureSelector v3's TitleBar (com.luck.picture.lib), which no registry serves:
// a bar with a cancel text and a title. The stand-in selector (the system picker) does not show
// it; subclasses may inflate their own layout in inflateLayout().
package com.luck.picture.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TitleBar extends RelativeLayout {
    protected TextView tvCancel;
    protected TextView tvTitle;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
        setTitleBarStyle();
    }

    public void inflateLayout() {
        tvCancel = new TextView(getContext());
        tvCancel.setText(android.R.string.cancel);
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        left.addRule(ALIGN_PARENT_START);
        left.addRule(CENTER_VERTICAL);
        addView(tvCancel, left);
        tvTitle = new TextView(getContext());
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        center.addRule(CENTER_IN_PARENT);
        addView(tvTitle, center);
    }

    public void setTitleBarStyle() {
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public TextView getTitleCancelView() {
        return tvCancel;
    }
}
