/*
 * Picture-selector title bar for the preview screen; its three constructors only pass through to
 * the library's PreviewTitleBar, and it adds no behaviour of its own.
 */
package cn.fenberex.ridiamonds.pictureselector;

import android.content.Context;
import android.util.AttributeSet;

import com.luck.picture.lib.widget.PreviewTitleBar;

/**
 * 自定义预览标题栏
 */
public class CustomPreviewTitleBar extends PreviewTitleBar {

    public CustomPreviewTitleBar(Context context) {
        super(context);
    }

    public CustomPreviewTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreviewTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
