/*
 * Picture-selector title bar that swaps in the app's ps_custom_title_bar layout while leaving
 * styling to the superclass through setTitleBarStyle. getTitleCancelView returns the inherited
 * tvCancel field, so callers get whatever view that field holds.
 */
package cn.fenberex.ridiamonds.pictureselector;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenberex.ridiamonds.R;

import com.luck.picture.lib.widget.TitleBar;

/**
 * 自定义标题栏
 */
public class CustomTitleBar extends TitleBar {

    public CustomTitleBar(Context context) {
        super(context);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void inflateLayout() {
        // 自定义标题栏
        RelativeLayout.inflate(getContext(), R.layout.ps_custom_title_bar, this);
    }

    @Override
    public void setTitleBarStyle() {
        super.setTitleBarStyle();
    }

    /**
     * 获取取消按钮
     */
    @Override
    public TextView getTitleCancelView() {
        return tvCancel;
    }
}
