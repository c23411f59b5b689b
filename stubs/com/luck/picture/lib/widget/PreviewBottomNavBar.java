// Stand-in for PictureSelector v3's PreviewBottomNavBar (com.luck.picture.lib), which no registry serves.
package com.luck.picture.lib.widget;

import android.content.Context;
import android.util.AttributeSet;

public class PreviewBottomNavBar extends BottomNavBar {
    public PreviewBottomNavBar(Context context) {
        super(context);
    }

    public PreviewBottomNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewBottomNavBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
