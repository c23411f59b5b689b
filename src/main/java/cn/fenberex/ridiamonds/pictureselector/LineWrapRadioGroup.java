/*
 * Lays out radio buttons left to right and wraps them onto a new line when the next one would run
 * past the right padding, where a plain RadioGroup keeps a single row or column. onMeasure
 * measures every child and applies the wrapping rule to size the group to its widest line and the
 * sum of its line heights, except in a dimension whose spec is EXACTLY. onLayout repeats the same
 * rule to place each child. Both include child margins, read through a cast to MarginLayoutParams,
 * which RadioGroup's layout params extend.
 */
package cn.fenberex.ridiamonds.pictureselector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

public class LineWrapRadioGroup extends RadioGroup {
    public LineWrapRadioGroup(Context context) {
        super(context);
    }

    public LineWrapRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {

        int count = getChildCount();
        //当前布局的横向排列标志位
        int currentX = getPaddingLeft();
        //当前布局的纵向排列标志位
        int currentY = getPaddingTop();
        int currentLineMaxHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            // A child takes its measured width plus its left and right margins; the fit test adds
            // the right padding and compares the total with this view's width, right - left.
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) child.getLayoutParams();
            //当一行中横向排列的长度大于了行宽
            if (currentX + marginLayoutParams.leftMargin + child.getMeasuredWidth() + marginLayoutParams.rightMargin + getPaddingRight() > right - left) {
                //换行，使currentX回到起点，重置当前行的最大高度，使currentY能处于下一行的顶部
                currentX = getPaddingLeft();
                // The new line starts below the tallest child of the line just ended. If the first
                // child does not fit, it still wraps, and currentY advances by 0 because no line
                // height exists yet.
                currentY += currentLineMaxHeight;
                currentLineMaxHeight = getChildAt(i).getMeasuredHeight() + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
            } else {
                //更新当前行的最大高度,取测量子View的高度
                currentLineMaxHeight = Math.max(currentLineMaxHeight, child.getMeasuredHeight() + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin);
            }
            //计算子View的位置，并加上左边距和上边距
            int x = currentX + marginLayoutParams.leftMargin;
            int y = currentY + marginLayoutParams.topMargin;
            //填充子View
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            //填充完后，累加当前行的X
            currentX += marginLayoutParams.leftMargin + child.getMeasuredWidth() + marginLayoutParams.rightMargin;

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Children are measured first because the loop below reads their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        //存储最大的行宽
        int maxLineWidth = 0;
        int lineWidth = 0;
        //每一行的最大高度
        int maxLineHeight = 0;
        //所有行的总高度
        int maxHeight = 0;
        //子View的个数
        int childCount = getChildCount();

        // With no children the loop never runs, and the group measures to its padding alone.
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) view.getLayoutParams();
            int childWidth = view.getMeasuredWidth() + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
            //新增的childWidth的值总和如果大于了行宽，则换行，重置最大高度，累加高度，保留最大行宽
            if (lineWidth + childWidth + getPaddingLeft() + getPaddingRight() > widthSize) {
                maxLineWidth = Math.max(lineWidth, maxLineWidth);
                maxHeight += maxLineHeight;
                maxLineHeight = view.getMeasuredHeight() + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
                lineWidth = childWidth;
            } else {
                //更新最大行高度
                maxLineHeight = Math.max(maxLineHeight, view.getMeasuredHeight() + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin);
                //累加其值和每行宽度
                lineWidth += childWidth;
            }
            //最后一个子View，无论是否大于行宽，都需要累加其值
            if (i == childCount - 1) {
                maxHeight += maxLineHeight;
                //因为新增长度后没有超出行宽,所以不会进入到上面if的逻辑，需要在这对最大行宽进行赋值
                maxLineWidth = Math.max(lineWidth, maxLineWidth);
            }
        }
        // Padding is added here because lineWidth and maxHeight count only children and their
        // margins.
        int finalWith = maxLineWidth + getPaddingLeft() + getPaddingRight();
        int finalHeight = maxHeight + getPaddingTop() + getPaddingBottom();
        //当布局宽度不是固定值时，将最大行宽赋值给布局宽度，高度同理
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : finalWith,
                             heightMode == MeasureSpec.EXACTLY ? heightSize : finalHeight);
    }

}
