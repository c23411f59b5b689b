/*
 * Draws the view's text itself, line by line, so that every line except the last is stretched to
 * the full view width by spreading leftover space evenly between characters. onDraw records the
 * measured width and walks the framework Layout's line breaks. It advances a shared baseline field
 * by a line step built from font metrics and the layout's spacing settings. It passes each line
 * before the last to drawJustifiedLine when shouldJustify accepts it. drawJustifiedLine reads the
 * baseline and viewWidth values that onDraw set for the current line, so it only places text
 * correctly when called from inside that loop.
 */
package cn.fenberex.ridiamonds.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifyTextView extends TextView {
    /**
     * Y position of the line being drawn; onDraw resets it to the text size and adds one line step
     * after each line.
     */
    public int baseline;
    /**
     * Measured width captured at the start of onDraw; every justified line is stretched to this
     * width.
     */
    public int viewWidth;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The leftover width is shared out as a fixed margin after each character, e.g. viewWidth 300,
     * lineWidth 270 and 11 remaining characters give gaps 10 and a margin of 3 px.
     */
    public final void drawJustifiedLine(Canvas canvas, int lineStart, String lineText, float lineWidth) {
        String justifyText = lineText;
        float x = 0;

        // A leading pair of ASCII spaces is drawn as one block at x = 0, and the character loop
        // starts after it.
        if (isIndented(lineStart, lineText)) {
            canvas.drawText("  ", 0, baseline, getPaint());
            x += StaticLayout.getDesiredWidth("  ", getPaint());
            // Skips the two spaces that were already drawn.
            justifyText = justifyText.substring(2);
        }

        String word;
        int gaps = justifyText.length() - 1;
        int start = 0;
        // 行首的两个全角空格整体绘制，不参与字间距分配
        if (justifyText.length() > 2 && justifyText.charAt(0) == '\u3000' && justifyText.charAt(1) == '\u3000') {
            word = justifyText.substring(0, 2);
            float wordWidth = StaticLayout.getDesiredWidth(word, getPaint());
            canvas.drawText(word, x, baseline, getPaint());
            start = 2;
            x += wordWidth;
        }

        // lineWidth is the natural width of the whole line, so the difference is the space still
        // to fill.
        float localMargin = (viewWidth - lineWidth) / gaps;
        for (int i = start; i < justifyText.length(); i++) {
            word = String.valueOf(justifyText.charAt(i));
            float wordWidth = StaticLayout.getDesiredWidth(word, getPaint());
            canvas.drawText(word, x, baseline, getPaint());
            // Each step moves x past the glyph and then past the margin, so the extra space lands
            // after every character.
            x += wordWidth + localMargin;
        }
    }

    /**
     * True only for lines longer than three characters that start with two ASCII spaces, e.g. "
     * ab" qualifies and "  a" does not.
     */
    public final boolean isIndented(int lineStart, String lineText) {
        return lineText.length() > 3 && lineText.charAt(0) == ' ' && lineText.charAt(1) == ' ';
    }

    /**
     * A line ending in a newline closes a paragraph and keeps its natural width; null and empty
     * lines are also left unjustified.
     */
    public final boolean shouldJustify(String line) {
        if (line == null || line.length() == 0) {
            return false;
        }
        if (line.charAt(line.length() - 1) == '\n') {
            return false;
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        // Must be set before any line is drawn, because drawJustifiedLine reads it.
        viewWidth = getMeasuredWidth();
        String text = getText().toString();

        baseline = 0;
        // Starting at the text size puts the first line's glyphs below the top edge rather than
        // above it.
        baseline += getTextSize();

        Layout layout = getLayout();
        if (layout == null) {
            return;
        }

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The line step is ceil(descent - ascent) scaled by the spacing multiplier plus the
        // spacing add, e.g. 35.5 rounds up to 36, and 36 * 1.2 + 0 = 43.2 truncates to 43.
        int lineSpacing = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        lineSpacing = (int) (lineSpacing * layout.getSpacingMultiplier() + layout.getSpacingAdd());

        for (int line = 0; line < layout.getLineCount(); line++) {
            int lineStart = layout.getLineStart(line);
            int lineEnd = layout.getLineEnd(line);
            // Natural width of this line's characters, which drawJustifiedLine subtracts from
            // viewWidth.
            float lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            String lineText = text.substring(lineStart, lineEnd);

            // The last line is always drawn left-aligned at natural width.
            if (line < layout.getLineCount() - 1) {
                if (shouldJustify(lineText)) {
                    drawJustifiedLine(canvas, lineStart, lineText, lineWidth);
                } else {
                    canvas.drawText(lineText, 0, baseline, paint);
                }
            } else {
                canvas.drawText(lineText, 0, baseline, paint);
            }

            baseline += lineSpacing;
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
