/*
 * Lets the single content child be dragged past the top or bottom edge and springs it back on
 * release. onLayout snapshots the content's normal bounds into originalRect. dispatchTouchEvent
 * detects edges, shifts the content relative to that snapshot while pulling, and restores it on
 * ACTION_UP. Every event is still passed to super, so normal scrolling runs alongside the offset.
 */
package cn.fenberex.ridiamonds.View;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 到达顶部或底部后继续拉动时内容随手指偏移，松手后以动画回弹到原始位置的ScrollView。
 */
public class ReboundScrollView extends ScrollView{
    /**
     * The child that gets offset; the edge checks read its height, so they need it to be non-null.
     */
    public View content;
    public float touchDownY;// 按下时的y坐标
    public Rect originalRect = new Rect();// 用于记录正常的布局位置

    public boolean atTop = false;// 记录当前是否在头部
    public boolean atBottom = false;// 记录当前是否在底部
    public boolean pulled = false;// 记录是否有过拉动

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReboundScrollView(Context context) {
        super(context);
    }

    /*
    * isAtTop方法：true：在顶部。false：不在顶部。
    * 通过getHeight和getScrollY来判断。
    * */
    public final boolean isAtTop() {
        // 当前scrollview尚未滑动或者子view不能填充scrollview
        return getScrollY() == 0 || content.getHeight() < getHeight()
                + getScrollY();
    }

    /**
     * True when the content's bottom is at or above the viewport's bottom: content 1200, view 800
     * and scroll 400 give 1200 <= 1200. Content shorter than the view always counts as at the
     * bottom.
     */
    public final boolean isAtBottom() {
        return content.getHeight() <= getHeight() + getScrollY();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (content == null) {
            // scrollview无孩子节点，直接执行事件的默认处理
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 判断是否滚动到顶部
                this.atTop = isAtTop();
                // 判断是否滚动到底部
                this.atBottom = isAtBottom();

                // 记录手指按下的位置
                touchDownY = ev.getY();
                break;

            // Acts only if a pull actually moved the content. The content is laid out back at the
            // saved rectangle, and all three flags are cleared so the next gesture detects edges
            // again.
            case MotionEvent.ACTION_UP:
                if (pulled) {
                    // 开启动画
                    TranslateAnimation anim = new TranslateAnimation(0, 0,
                            content.getTop(), originalRect.top);// 从当前位置移动到原始位置
                    // The spring-back animation lasts 300 ms.
                    anim.setDuration(300);
                    content.startAnimation(anim);
                    // 执行位置回复
                    //程序处理成原始位置（正常显示状态）。
                    content.layout(originalRect.left, originalRect.top,
                            originalRect.right, originalRect.bottom);
                    atTop = false;
                    atBottom = false;
                    pulled = false;
                }

                break;

            case MotionEvent.ACTION_MOVE:
                if (!atTop && !atBottom) {
                    // 尚未到达顶部或底部：更新起点并重新判断
                    touchDownY = ev.getY();
                    // 判断是否滚动到顶部
                    this.atTop = isAtTop();
                    // 判断是否滚动到底部
                    this.atBottom = isAtBottom();
                } else {
                    // 手指移动时，对应的y坐标
                    float moveY = ev.getY();
                    // 移动的距离
                    int delEtaY = (int) (moveY - touchDownY);
                    boolean needMove = false;// 是否需要布局位置

                    // Pulling down at the top (positive delta) or up at the bottom (negative
                    // delta) moves the content. When both flags hold, as with content shorter than
                    // the view, either direction moves it.
                    if (atTop && delEtaY > 0) {
                        needMove = true;
                    } else if (atBottom && delEtaY < 0) {
                        // 在顶到底部是允许是负值
                        needMove = true;
                    } else if (atTop && atBottom) {
                        //有可能内容还没有填满scrollview，也就是他需要判断的对象都是滑到了scrollview底部，这时候需要根据开始是否按下的坐标来判断移动方向
                        // 两者都满足
                        needMove = true;
                    }
                    // Offset is half the finger travel from the reference point and is applied to
                    // the saved rectangle, not added to the current position: a 120-pixel drag
                    // down from the top shifts the content 60 pixels.
                    if (needMove) {
                        // 计算偏移量
                        int offset = (int) (delEtaY * 0.5f); // 拉动距离减半

                        // 随着手指的移动而移动
                        content.layout(originalRect.left,
                                originalRect.top + offset,
                                originalRect.right, originalRect.bottom + offset);
                        pulled = true;

                    }
                }

                break;
        }

        // 事件交给系统处理
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Runs after each layout pass of this view, so the rebound target follows real size changes.
     * The content.layout calls in the touch handler lay out only the child and do not come through
     * here.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (content == null) {
            return;
        }

        // 记录正常的位置
        originalRect.set(content.getLeft(),content.getTop(),
                content.getRight(),content.getBottom());

    }

}
