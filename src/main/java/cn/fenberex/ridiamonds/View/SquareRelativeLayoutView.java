/*
 * Keeps a RelativeLayout square by forcing its height to equal the width it is given.
 */
package cn.fenberex.ridiamonds.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareRelativeLayoutView extends RelativeLayout{

    public SquareRelativeLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareRelativeLayoutView(Context context) {
        super(context);
    }

    public SquareRelativeLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes the default width from the spec, then measures the children using that width as an
     * exact spec for both dimensions. A parent offering 300 wide therefore yields 300 by 300,
     * whatever height was requested.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        // 高度和宽度一样
    }
}
