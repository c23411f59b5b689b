/*
 * Makes ClickableSpan text in a TextView respond to taps without scrolling or cursor handling:
 * pressing highlights the touched span and releasing fires its onClick. getInstance creates one
 * shared instance lazily and reuses it.
 */
package cn.fenberex.ridiamonds.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableMovementMethod extends BaseMovementMethod {

    private static ClickableMovementMethod sInstance;

    public static ClickableMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new ClickableMovementMethod();
        }
        return sInstance;
    }

    /**
     * Clears any selection when the method is attached, so no span starts out highlighted.
     */
    @Override
    public void initialize(TextView widget, Spannable text) {
        Selection.removeSelection(text);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        ClickableSpan[] link;
        boolean touchUpOrDown = false;
        int action = event.getActionMasked();
        // Only press and release are handled; moves, cancels and other actions return false.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Moves the touch point into layout coordinates by subtracting padding and adding
            // scroll, so x=50 with 10 px of left padding and no scroll becomes 40.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Finds the spans at the character under the touch; if several overlap, only the first
            // is used.
            link = buffer.getSpans(off, off, ClickableSpan.class);
            if (link.length > 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                } else {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }
                touchUpOrDown = true;
            } else {
                // A touch outside any span clears the highlight and returns false, leaving the
                // event to the view.
                Selection.removeSelection(buffer);
            }
        }
        return touchUpOrDown;
    }
}
