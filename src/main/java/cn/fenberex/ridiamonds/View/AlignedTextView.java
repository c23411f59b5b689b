/*
 * Shows a text as a vertical stack of TextView children, cutting it into fixed-length pieces sized
 * from the screen width. Sizes and color come from XML attributes when present. applyLayout then
 * sets the vertical orientation and the layout params that every added line shares. setText
 * computes how many characters fit on a line and calls addLine once for each piece.
 */
package cn.fenberex.ridiamonds.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.ResourceIds;

/**
 * 左对齐TextView
 */
public class AlignedTextView extends LinearLayout {
    // 左边文本宽度,单位为px
    public int labelWidth = dpToPx(40);
    // 每项之间间隙,单位为px
    public int itemSpacing = dpToPx(5);
    // 文本开始缩进
    public int startIndent = dpToPx(0);

    public int textSize = dpToPx(14);
    public int textColor = Color.BLACK;

    public LinearLayout.LayoutParams childLayoutParams;

    public AlignedTextView(Context context) {
        this(context, null);
    }

    public AlignedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlignedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            // Values are read by position in ResourceIds.resIds, so these indexes must follow that
            // array's order. Each value falls back to the field default when its attribute is
            // absent.
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.resIds);
            labelWidth = a.getDimensionPixelSize(1, labelWidth);
            itemSpacing = a.getDimensionPixelSize(0, itemSpacing);
            startIndent = a.getDimensionPixelSize(2, startIndent);
            textSize = a.getDimensionPixelSize(4, textSize);
            textColor = a.getColor(3, textColor);
            a.recycle();
        }
        // Runs after the attributes are read, so an itemSpacing set in XML is the one used for the
        // shared bottom margin.
        applyLayout();
    }

    public final void addLine(String text) {
        // 添加一个子View
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setTextColor(textColor);
        tv.setText(text);
        tv.setLayoutParams(childLayoutParams);
        addView(tv);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public final int dpToPx(int dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 5 dp at density 2.75 gives
        // 13.75 + 0.5 = 14.25, so 14 px.
        return (int) (dp * scale + 0.5f);
    }

    public final void applyLayout() {
        childLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(childLayoutParams);
        setOrientation(VERTICAL);
        // The same params object is given to every child in addLine, so this bottom margin spaces
        // all lines. The object is also set on this view itself.
        childLayoutParams.bottomMargin = itemSpacing;
    }

    public void setText(int strId) {
        setText(getResources().getString(strId));
    }

    public void setText(String txt) {
        // Null and empty text add nothing. Text made only of spaces trims to an empty string and
        // still adds one empty line.
        if (TextUtils.isEmpty(txt)) return;
        txt = txt.trim();
        // 单行文本最多显示的字数
        int width = labelWidth + startIndent;
        // Treats every character as textSize pixels wide. On a 1080 px screen with labelWidth 120,
        // no indent and textSize 42, (1080-120)/42 = 22 characters per line.
        int maxWordCount = (getContext().getResources().getDisplayMetrics().widthPixels - width) / textSize;
        if (maxWordCount <= 0) return;// 单行的最大字数不大于0时不处理
        int fullSize = txt.length();
        // 如果不超过单行最多显示数,直接放一个text进去显示
        if (fullSize <= maxWordCount) {
            addLine(txt);
            return;
        }
        // 否则进行分段显示
        // 要显示的文本共分几段
        int totalItem = (fullSize + maxWordCount - 1) / maxWordCount;
        for (int i = 1; i <= totalItem; i++) {
            String str;
            if (i == 1) {// 第一段
                str = txt.substring(0, maxWordCount);
            } else if (i == totalItem) {// 最后一段
                str = txt.substring((i - 1) * maxWordCount, txt.length());
            } else {// 中间段
                str = txt.substring((i - 1) * maxWordCount, maxWordCount * i);
            }
            addLine(str);
        }
    }
}
