/*
 * Draws the text of a TextView so that each wrapped line fills the inner width, by spacing its
 * characters evenly. The last line of a text with several lines stays left-aligned. onDraw walks
 * the framework Layout line by line and passes each line's text, baseline and measured width to
 * drawJustifiedLine. Text that is not a plain String, such as styled text, is left to the normal
 * TextView drawing.
 */
package cn.fenberex.ridiamonds.View;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AlignTextView extends AppCompatTextView {
    public AlignTextView(Context context) {
        super(context);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shares the leftover inner width among the gaps between characters. With measured width 300,
     * padding 10 and 10, line width 200 and 5 characters, the gap is (300-200-20)/4 = 20. A line
     * that ends in a newline, or that holds one character, is drawn without extra spacing.
     */
    public final void drawJustifiedLine(Canvas canvas, String lineText, float y, float lineTextWidth) {
        if (lineText.length() < 1) return;
        float x = getPaddingLeft();
        boolean isLastLine = lineText.charAt(lineText.length() - 1) == '\n';
        int gapCount = lineText.length() - 1;
        if (!isLastLine && gapCount != 0) {
            float gap = (getMeasuredWidth() - lineTextWidth - getPaddingLeft() - getPaddingRight()) / gapCount;
            for (int i = 0; i < lineText.length(); i++) {
                String ch = String.valueOf(lineText.charAt(i));
                float cw = StaticLayout.getDesiredWidth(ch, getPaint());
                canvas.drawText(ch, x, y, getPaint());
                x += cw + gap;
            }
        } else {
            canvas.drawText(lineText, x, y, getPaint());
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        CharSequence ct = getText();
        if (!(ct instanceof String)) {
            super.onDraw(canvas);
            return;
        }
        String content = (String) ct;
        //按宽度把一段长内容split成多行
        Layout layout = getLayout();
        //获得每一行，注意换行规则有些复杂
        for (int i = 0; i < layout.getLineCount(); i++) {
            // super.onDraw is not called on this path, so the text is drawn only here, at the top
            // padding plus each line's baseline.
            int lineY = getPaddingTop() + layout.getLineBaseline(i);
            int lstart = layout.getLineStart(i);
            int lend = layout.getLineEnd(i);
            if (layout.getLineCount() == 1) {
                drawJustifiedLine(canvas, content.substring(lstart, lend), lineY, StaticLayout.getDesiredWidth(content, lstart, lend, getPaint()));
            } else {
                if (i == layout.getLineCount() - 1) {
                    // With more than one line, the last line is drawn unspaced from its start to
                    // the end of the content, and the method returns here.
                    canvas.drawText(content.substring(lstart), getPaddingLeft(), lineY, getPaint());
                    return;
                }
                drawJustifiedLine(canvas, content.substring(lstart, lend), lineY, StaticLayout.getDesiredWidth(content, lstart, lend, getPaint()));
            }
        }
    }
}
