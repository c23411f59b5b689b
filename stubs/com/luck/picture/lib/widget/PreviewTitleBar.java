// Stand-in for PictureSelector v3's PreviewTitleBar (com.luck.picture.lib), which no registry serves.
package com.luck.picture.lib.widget;

import android.content.Context;
import android.util.AttributeSet;

public class PreviewTitleBar extends TitleBar {
    public PreviewTitleBar(Context context) {
        super(context);
    }

    public PreviewTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
