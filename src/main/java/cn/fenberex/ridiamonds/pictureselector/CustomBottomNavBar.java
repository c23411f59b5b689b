/*
 * Picture-selector bottom navigation bar that keeps the library bar's behaviour but inflates its
 * content from the app's ps_custom_bottom_nav_bar layout, attached directly to this view; the
 * constructors only pass through to the superclass.
 */
package cn.fenberex.ridiamonds.pictureselector;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.fenberex.ridiamonds.R;

import com.luck.picture.lib.widget.BottomNavBar;

/**
 * 自定义底部导航条
 */
public class CustomBottomNavBar extends BottomNavBar {

    public CustomBottomNavBar(Context context) {
        super(context);
    }

    public CustomBottomNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomBottomNavBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void inflateLayout() {
        RelativeLayout.inflate(getContext(), R.layout.ps_custom_bottom_nav_bar, this);
    }
}
