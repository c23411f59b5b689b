// Stand-in for PictureSelector v3's BottomNavBar (com.luck.picture.lib), which no registry serves:
// the bar under the gallery with a preview text. The stand-in selector (the system picker) does
// not show it; subclasses may inflate their own layout in inflateLayout().
package com.luck.picture.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BottomNavBar extends RelativeLayout {
    protected TextView tvPreview;

    public BottomNavBar(Context context) {
        this(context, null);
    }

    public BottomNavBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    public void inflateLayout() {
        tvPreview = new TextView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_VERTICAL);
        addView(tvPreview, lp);
    }
}
