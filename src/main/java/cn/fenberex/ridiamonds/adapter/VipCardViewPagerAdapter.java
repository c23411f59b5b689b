package cn.fenberex.ridiamonds.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class VipCardViewPagerAdapter extends ViewPager {
    public boolean scrollable = true;
    public VipCardViewPagerAdapter(Context context) {
        super(context);
    }

    public VipCardViewPagerAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * While scrollable is false, touches are neither intercepted nor consumed, so paging by swipe
     * is disabled. While true, touches are passed to ViewPager's own
     * handling.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
