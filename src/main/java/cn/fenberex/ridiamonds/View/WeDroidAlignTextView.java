/*
 * TextView that lays its text on a fixed grid and draws it itself, one character per cell. Before
 * every draw, alignText takes a cell to be the width of "一" plus lineSpacing and divides the view
 * width into charsPerLine cells. It then counts the lines and resizes the view, and onDraw paints
 * the rows, capped at maxLines when that is non-zero. The layout is recomputed on the first pass
 * and whenever the text differs from the cached chars.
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
 * 微度段落 自动对齐格式
 */

public class WeDroidAlignTextView extends TextView {
    public boolean needsAlign = true;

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

    public WeDroidAlignTextView(Context context) {
        this(context, null, 0);
    }

    public WeDroidAlignTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeDroidAlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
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
     * Example: a 300-pixel width with 30-pixel cells gives 10 chars per line, so 25 chars make 2
     * full lines plus 1, which is 3. The height then becomes 5 line heights (the text plus two
     * spare lines) plus padding and margins. Layout params must be MarginLayoutParams for the
     * cast, and the width must hold at least one cell, since a charsPerLine of zero makes the
     * division throw.
     */
    public void alignText() {
        textSize = getTextSize();
        lineHeight = getLineHeight();

        xOffset = 0;
        right = getWidth();
        // top is reset here because the pre-draw listener runs this before each onDraw, which
        // advances top by one line height per row.
        top = 0;

        // xOffset is always 0, so the usable width is the view's own width.
        int rect_width = right - xOffset;

        String text = getText().toString();

        if (!TextUtils.isEmpty(text) && (needsAlign == true || (chars != null && !text.equals(String.valueOf(chars))))) {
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

        // Row i covers chars from i*charsPerLine up to (i+1)*charsPerLine, cut at the text length
        // on the last row. Its baseline is one line height below the previous row. Nothing is
        // drawn while lineCount is 0, for example when the text has never been set.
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
     * Widens each character cell horizontally instead of spacing lines, and applies at the next
     * recompute.
     */
    public void setLineSpacingExtra(int px) {
        lineSpacing = px;
    }

    /**
     * Stores the cap for onDraw without calling super, so TextView's own limit is unchanged; 0
     * means no cap.
     */
    @Override
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }
}
