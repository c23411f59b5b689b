/*
 * Picture-selector bottom bar for the preview screen; each of its three constructors only passes
 * its arguments to the library's PreviewBottomNavBar, so it behaves like that class.
 */
package cn.fenberex.ridiamonds.pictureselector;

import android.content.Context;
import android.util.AttributeSet;

import com.luck.picture.lib.widget.PreviewBottomNavBar;

/**
 * 自定义预览底部导航条
 */
public class CustomPreviewBottomNavBar extends PreviewBottomNavBar {

    public CustomPreviewBottomNavBar(Context context) {
        super(context);
    }

    public CustomPreviewBottomNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreviewBottomNavBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
