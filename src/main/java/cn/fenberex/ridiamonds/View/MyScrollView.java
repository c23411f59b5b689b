/*
 * Forwards each new vertical scroll offset to one optional listener registered through
 * setOnScrollListener. A later registration replaces the earlier one, and null stops the
 * reporting.
 */
package cn.fenberex.ridiamonds.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView{
    public OnScrollListener scrollListener;
    public MyScrollView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public MyScrollView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public MyScrollView(Context context){
        super(context);
    }

    /**
     * Returns the base range unchanged.
     */
    @Override
    public int computeVerticalScrollRange(){
        return super.computeVerticalScrollRange();
    }

    /**
     * Base handling runs first; only the new top offset t is passed on, while the horizontal and
     * previous offsets are dropped.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt){
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollListener != null)
            scrollListener.onScrolled(t);
    }

    public interface OnScrollListener {
        void onScrolled(int scrollY);
    }

    public void setOnScrollListener(OnScrollListener l){
        this.scrollListener = l;
    }


}
