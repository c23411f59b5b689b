/*
 * Arranges children left to right and wraps to a new row when the next child, with its horizontal
 * margins, would pass the available width. onMeasure measures each child and sums row widths and
 * heights, then rewrites this view's own layout params to the parent's width and to a height of
 * the rows plus extra spacing. onLayout reruns the same wrapping against the final width, stores
 * the rows in lines and lineHeights, and places each child. Both passes skip GONE children, and
 * each child's params are cast to MarginLayoutParams, which generateLayoutParams supplies for
 * children inflated from XML.
 */
package cn.fenberex.ridiamonds.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class XCFlowLayout extends ViewGroup {
    public XCFlowLayout(Context context) {
        this(context, null);
    }

    public XCFlowLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Filled by onLayout: entry i holds the visible children of row i, and lineHeights holds that
     * row's tallest child plus vertical margins at the same index. Both lists are rebuilt on every
     * layout.
     */
    public List<List<View>> lines = new ArrayList<>();
    public List<Integer> lineHeights = new ArrayList<>();

    public XCFlowLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        try {
            lines.clear();
            lineHeights.clear();
            int width = getWidth();
            int lineWidth = 0;
            int lineHeight = 0;
            List<View> lineViews = new ArrayList<>();
            int cCount = getChildCount();
            for (int i = 0; i < cCount; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cw = child.getMeasuredWidth();
                int ch = child.getMeasuredHeight();
                // Breaks before this child when it would overflow. For example, with a width of
                // 300, zero margins and children of 120, 120 and 120, the first row holds 240 and
                // the third child starts row two. A child wider than the layout still breaks on an
                // empty row, so an empty row of height 0 is recorded first.
                if (cw + lineWidth + lp.leftMargin + lp.rightMargin > width) {
                    lineHeights.add(lineHeight);
                    lines.add(lineViews);
                    lineHeight = ch + lp.topMargin + lp.bottomMargin;
                    lineWidth = 0;
                    lineViews = new ArrayList<>();
                }
                lineWidth += cw + lp.leftMargin + lp.rightMargin;
                lineHeight = Math.max(lineHeight, ch + lp.topMargin + lp.bottomMargin);
                lineViews.add(child);
            }
            // Closes the last open row; with no visible children this adds one empty row of height
            // 0.
            lineHeights.add(lineHeight);
            lines.add(lineViews);
            int left = 0;
            int top = 0;

            int lineNum = lines.size();
            for (int i = 0; i < lineNum; i++) {
                lineViews = lines.get(i);
                lineHeight = lineHeights.get(i);
                left = 0;
                for (int j = 0; j < lineViews.size(); j++) {
                    View child = lineViews.get(j);
                    // GONE children are already left out of the rows in the first pass.
                    if (child.getVisibility() == View.GONE) {
                        continue;
                    }
                    MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                    int lc = left + lp.leftMargin;
                    int tc = top + lp.topMargin;
                    int rc = lc + child.getMeasuredWidth();
                    int bc = tc + child.getMeasuredHeight();
                    child.layout(lc, tc, rc, bc);
                    // Advances past the child and both its margins, the same width sum the wrap
                    // test uses.
                    left += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
                }
                // Rows stack with no gap between them.
                top += lineHeight;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpaceSize = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpaceSize = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int cCount = getChildCount();

        //单行宽度
        int cWidth = 0;
        //单行高度
        int cHeight = 0;
        //整个宽度
        int width = 0;
        //整个高度
        int height = 0;
        // Extra height on top of the summed rows: 10 to start, plus 15 and the breaking child's
        // vertical margins at each wrap. Two rows with zero margins give 25.
        int hei = 10;
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The margins used here come from the child's own params, as in onLayout.
            MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            int ch = child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
            // GONE children take no room, as in onLayout.
            if (child.getVisibility() != View.GONE && (cWidth + cw) > widthSpaceSize) {
                width = Math.max(width, cWidth);
                cWidth = cw;
                height += cHeight;
                cHeight = ch;
                hei += 15;
                hei = hei + layoutParams.topMargin + layoutParams.bottomMargin;
            } else if (child.getVisibility() != View.GONE) {
                cWidth += cw;
                cHeight = Math.max(cHeight, ch);
            }
            // Closes the final row even when the last child is GONE, so the pending row is still
            // counted.
            if (i == cCount - 1) {
                width = Math.max(width, cWidth);
                height += cHeight;
            }
        }
        // Match the parent's width and grow to fit all wrapped rows plus spacing
        try {
            MarginLayoutParams layoutParams = (MarginLayoutParams) this.getLayoutParams();
            // -1 is MATCH_PARENT. The params are replaced only when they differ, because
            // setLayoutParams requests a new layout; calling it every time would repeat on each
            // measure.
            if (layoutParams.height != hei + height || layoutParams.width != -1) {
                layoutParams.height = hei + height;
                layoutParams.width = -1;
                this.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {

        }
        // The row totals are set here, but super.onMeasure then sets the measured size again from
        // the incoming specs, so its size is the one that stands.
        setMeasuredDimension(width, height);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
