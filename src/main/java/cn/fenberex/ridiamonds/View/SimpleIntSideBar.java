/*
 * Draws the entries of letters as equal-height rows down the view and maps vertical touch
 * positions to those rows. Touch handling stores the row under the finger in touchedIndex and
 * redraws, so onDraw can highlight it in yellow. On release, the listener receives that row's
 * string if the index is in range, and the highlight is cleared.
 */
package cn.fenberex.ridiamonds.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SimpleIntSideBar extends View {

    public OnLetterTouchedChangeListener listener ;

    // 设置侧边栏的字母
    public String[] letters  = {"1","2","3","4","5","6","7","8","9","#"};

    public int touchedIndex = -1; // 触摸事件的索引
    public Paint paint = new Paint();
    public int textSize=35;

    public SimpleIntSideBar(Context context) {
        super(context);
    }

    public SimpleIntSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleIntSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnLetterTouchedChangeListener(
            OnLetterTouchedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        int action = event.getAction();

        float y = event.getY();

        // Row index is the touch y scaled by the entry count. With height 500 and ten entries, a
        // touch at y 230 gives (int)(0.46 * 10) = 4, which is the entry 5; positions below the
        // bottom edge give indices of 10 or more.
        int index = (int)(y / getHeight() * letters.length);

        switch (action){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touchedIndex = index;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Only an in-range index is reported; touchedIndex is reset to -1 either way,
                // which removes the highlight.
                if(listener != null && index < letters.length && index > -1)
                    listener.onLetterTouched(letters[index]);
                touchedIndex = -1;
                invalidate();

                break;
        }

        // Always consumes the event so the bar keeps receiving the whole gesture.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int measureHeight = getHeight();
        int measureWidth = getWidth();

        // Integer division, so any leftover pixels gather below the last row.
        int itemHeight = measureHeight / letters.length;

        for(int i = 0;i < letters.length;i++){
            paint.setColor(Color.BLACK);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(textSize);
            paint.setAntiAlias(true);

             //被触摸的字母高亮
            if(touchedIndex == i) {
                paint.setColor(Color.YELLOW);
                paint.setTextSize(textSize);
                paint.setFakeBoldText(true);
            }

            // 这里需要设置字母的位置
            float x = (measureWidth / 2) - (paint.measureText(letters[i])/2); // 居中显示
            // The text baseline sits at each row's bottom: with rows of 50, entry i is drawn at y
            // = 50 * (i + 1).
            float y = (itemHeight * i) + itemHeight;

            canvas.drawText(letters[i],x,y,paint);

            // reset drops the highlight colour and fake bold, so the next row starts from defaults
            // before the loop sets them again.
            paint.reset();
        }
    }

    // 向外部反馈被触摸字母的接口
    public interface OnLetterTouchedChangeListener{
        void onLetterTouched(String letter);
    }

}
