/*
 * A ViewPager whose swipe paging can be switched off. While scrollEnabled is false, both touch
 * hooks return false without calling the superclass, so drags never change pages and are never
 * taken from child views.
 */
package cn.fenberex.ridiamonds.includes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomScrollViewPager extends ViewPager {
    /**
     * Starts false, so a new pager ignores swipes until setScrollable(true) is called.
     */
    public boolean scrollEnabled = false;

    public CustomScrollViewPager(Context context) {
        super(context);
    }

    public CustomScrollViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event){
        // paging by swipe only while scrolling is enabled
        return this.scrollEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        return this.scrollEnabled && super.onTouchEvent(event);
    }

    public void setScrollable(boolean b){
        this.scrollEnabled = b;
    }
}
