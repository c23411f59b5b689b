// Stand-in for FlowLayout (com.yang.flowlayoutlibrary), which no registry serves: a ViewGroup that
// shows a list of strings as TextViews and wraps them into rows; tapping one calls the listener
// with its text. Spacings and paddings are in dp, the text size in sp; setBackgroundResource sets
// the background of the items.
package com.yang.flowlayoutlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class FlowLayout extends ViewGroup {
    public interface OnItemClickListener {
        void onItemClick(String content);
    }

    private int textSize = 14;
    private int textColor = 0xFF333333;
    private int itemBackgroundResource;
    private int horizontalSpacing = 8;
    private int verticalSpacing = 8;
    private int textPaddingH = 8;
    private int textPaddingV = 4;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextSize(int sp) {
        textSize = sp;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    @Override
    public void setBackgroundResource(int resId) {
        itemBackgroundResource = resId;
    }

    public void setHorizontalSpacing(int dp) {
        horizontalSpacing = dp;
    }

    public void setVerticalSpacing(int dp) {
        verticalSpacing = dp;
    }

    public void setTextPaddingH(int dp) {
        textPaddingH = dp;
    }

    public void setTextPaddingV(int dp) {
        textPaddingV = dp;
    }

    /** Shows the strings as items, replacing the ones shown before. */
    public void setFlowLayout(List<String> list, OnItemClickListener listener) {
        removeAllViews();
        for (String s : list) {
            TextView item = new TextView(getContext());
            item.setText(s);
            item.setTextSize(textSize);
            item.setTextColor(textColor);
            if (itemBackgroundResource != 0) item.setBackgroundResource(itemBackgroundResource);
            item.setPadding(dp(textPaddingH), dp(textPaddingV), dp(textPaddingH), dp(textPaddingV));
            item.setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(s);
            });
            addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (bounded && x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + dp(verticalSpacing);
                rowHeight = 0;
            }
            x += w + dp(horizontalSpacing);
            widest = Math.max(widest, x - dp(horizontalSpacing));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + dp(verticalSpacing);
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + dp(horizontalSpacing);
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
