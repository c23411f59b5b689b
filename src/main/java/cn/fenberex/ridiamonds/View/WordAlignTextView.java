/*
 * TextView that draws its text itself on a fixed grid, one character per cell, so each full line
 * holds the same number of characters. A pre-draw listener calls alignText, which sizes cells from
 * the width of "一" plus lineSpacing, works out chars per line and the line count, and sets the
 * view height. onDraw paints the rows, capped at maxLines when non-zero. needsAlign gates the
 * recompute: it is cleared after a layout and set again by onTextChanged.
 */
package cn.fenberex.ridiamonds.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * 通用 文章 自动对齐格式
 */

public class WordAlignTextView extends TextView {
    public boolean needsAlign = true;//是否还需要对齐

    public float textSize;
    public float lineHeight;
    public float charWidth;
    public float lineSpacing;

    public int xOffset;
    public int charsPerLine;
    public int right;
    public int top;

    public int lineCount;

    public int maxLines;

    public char chars[];

    public WordAlignTextView(Context context) {
        this(context, null, 0);
    }

    public WordAlignTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordAlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化预绘制监听器
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                alignText();
                return true;
            }
        });
    }

    /**
     * With a 320-pixel width and 32-pixel cells, charsPerLine is 10, so 31 chars make 3 full lines
     * plus 1, which is 4. The height is then 6 line heights plus padding and margins. Layout
     * params must be MarginLayoutParams, and the width must hold at least one cell or the integer
     * division throws.
     */
    public void alignText() {
        textSize = getTextSize();
        lineHeight = getLineHeight();
        xOffset = 0;
        right = getWidth();

        // Reset before each draw because onDraw adds one line height to top for every row it
        // paints.
        top = 0;

        // xOffset is always 0, so the usable width is the view's own width.
        int rect_width = right - xOffset;
        String text = getText().toString();

        if (!TextUtils.isEmpty(text) && needsAlign) {
            chars = text.toCharArray();
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.density = getResources().getDisplayMetrics().density;
            textPaint.setTextSize(textSize);

            charWidth = textPaint.measureText("一") + lineSpacing;

            charsPerLine = (int) (rect_width / charWidth);

            lineCount = chars.length / charsPerLine;
            lineCount = chars.length % charsPerLine > 0 ? lineCount + 1 : lineCount;
            needsAlign = false;

            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
            int height = (int) (lineHeight * lineCount + lineHeight*2 + getPaddingBottom() + getPaddingTop() + margin.bottomMargin + margin.topMargin);
            this.setHeight(height);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        getBottom();
        int temp_lineCount = lineCount;
        if (maxLines != 0 && temp_lineCount > maxLines) {
            temp_lineCount = maxLines;
        }

        // Each row draws its slice of chars one at a time, stepping x by charWidth, and the last
        // row stops at the end of the text. An exception in one row is printed and the next row is
        // still tried.
        for (int i = 0; i < temp_lineCount; ++i) {
            try {
                int charCount = chars.length;
                int x = xOffset;
                int start = i * 1 * charsPerLine;
                int end = start + charsPerLine;
                if (end > charCount) {
                    top += lineHeight;
                    end = charCount;
                } else {
                    top += lineHeight;
                }

                for (int j = start; j < end; ++j) {
                    String s = String.valueOf(chars[j]);
                    canvas.drawText(s, x, top, getPaint());
                    x += charWidth;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the extra horizontal width added to each character cell, used from the next recompute.
     */
    public void setLineSpacingExtra(int px) {
        lineSpacing = px;
    }

    /**
     * Any text change marks the layout stale, so the next pre-draw recomputes the rows and the
     * height.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        needsAlign = true;
    }

    /**
     * Keeps the cap for onDraw only and leaves TextView's own limit as is; 0 means unlimited.
     */
    @Override
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }
}
