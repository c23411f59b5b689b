/*
 * A SwipeRefreshLayout that gives up on a gesture once it turns clearly horizontal, so
 * horizontally scrolling children keep the drag. Each ACTION_DOWN records the start point and
 * resets the drag flag. MOVE compares distances from that point and stops intercepting when
 * horizontal travel is both greater than the threshold and greater than vertical travel. UP or
 * CANCEL clears the flag.
 */
package cn.fenberex.ridiamonds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SuperSwipeRefreshLayout  extends SwipeRefreshLayout {
    public final int touchSlop;
    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The threshold is the scaled touch slop plus 250 pixels; with a slop of 24 a drag must
        // travel more than 274 pixels sideways.
        touchSlop =  ViewConfiguration.get(context).getScaledTouchSlop()+250;
    }
    public float startY,startX;
    //记录是否正在横向拖拽的标记
    public boolean mIsVpDragger;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action=event.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                 startY=event.getY();
                startX=event.getX();
                // 初始化标记
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once flagged, the rest of the gesture is never intercepted, even if it later
                // turns vertical.
                if (mIsVpDragger){
                      return false;
                }
                //得到当前的坐标
                final float endY=event.getY();
                final float endX=event.getX();
                float distanceX=Math.abs(endX-startX);
                float distanceY=Math.abs(endY-startY);
                //若X轴的移动距离大于Y轴的移动距离，且X轴移动距离大于滑动距离，则不拦截，交给子控件处理
                if (distanceX>touchSlop&&distanceX>distanceY){
                    mIsVpDragger=true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mIsVpDragger=false;
                break;
        }
        // 其余情况按默认方式处理
        return super.onInterceptTouchEvent(event);
    }
}
