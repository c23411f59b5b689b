// Stand-in for Kongzue DialogV3's TextInfo (com.kongzue.dialog), which no registry serves:
// a font colour and size (sp) that the stand-in dialogs apply to their texts.
package com.kongzue.dialog.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.TextView;

public class TextInfo {
    private int fontSize = -1;
    private Integer fontColor;

    public TextInfo setFontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public TextInfo setFontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    /** Applies the colour and size that were set to a view; a null info changes nothing. */
    public static void apply(TextInfo info, TextView view) {
        if (info == null || view == null) return;
        if (info.fontColor != null) view.setTextColor(info.fontColor);
        if (info.fontSize > 0) view.setTextSize(TypedValue.COMPLEX_UNIT_SP, info.fontSize);
    }

    /** The text with the colour and size as spans, for views the stand-in does not own (alert titles). */
    public static CharSequence styled(TextInfo info, CharSequence text) {
        if (info == null || text == null || text.length() == 0) return text;
        SpannableString s = new SpannableString(text);
        if (info.fontColor != null) s.setSpan(new ForegroundColorSpan(info.fontColor), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (info.fontSize > 0) s.setSpan(new AbsoluteSizeSpan(info.fontSize, true), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }
}
