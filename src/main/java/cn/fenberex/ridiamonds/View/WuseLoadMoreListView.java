/*
 * ListView with a pull-down refresh header and a load-more footer. The header is hidden by a
 * negative top padding equal to its height. onTouchEvent grows that padding while the user drags
 * from the top and, on release past full exposure, calls OnRefreshListener. The list is its own
 * scroll listener: reaching the bottom while loading and canLoadMore are both set shows the
 * footer, starts a countdown in the footer text and posts onLoadMore. Scroll events are forwarded
 * to the OnLoadMoreListener, and setLoadMore or resetLoadMore re-arm loading after each batch.
 */
package cn.fenberex.ridiamonds.View;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenberex.ridiamonds.R;

import java.lang.ref.WeakReference;

public class WuseLoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    // 下拉 改变header状态
    private static final int STATE_DROPDOWN = 1;
    // 松开 改变header状态
    private static final int STATE_RELEASE = 2;
    // 正在刷新  改变header状态
    private static final int STATE_REFRESH = 3;

    public View headerView;
    public TextView showTimeText, headerStateText;
    /**
     * The pull distance is touchMoveY minus touchDownY.
     */
    public int touchDownY, touchMoveY;// 触摸y坐标
    public int headerHeight;// 刷新头高度
    /**
     * Goes from DROPDOWN to RELEASE while dragging and from RELEASE to REFRESH on lift. It returns
     * to DROPDOWN after the refresh callback.
     */
    public int headerState = STATE_DROPDOWN;// 头布局状态

    public WeakReference<Context> contextRef;

    /**
     * Length of the footer countdown; resetLoadMore sets it back to 30.
     */
    public int countdownSeconds = 30; //30秒更新时间
    public LoadMoreCountDownTimer countDownTimer;
    /**
     * loading must be true for a bottom scroll to trigger onLoadMore, and it is cleared once
     * onLoadMore returns. canLoadMore is cleared when the countdown finishes. setLoadMore(true)
     * sets both again.
     */
    public boolean loading;
    public boolean timerDone = false;
    public boolean canLoadMore = true;
    public OnLoadMoreListener loadMoreListener;
    public OnRefreshListener refreshListener;

    public boolean pullEnabled = true; //是否允许下拉 默认开启
    /**
     * Guards addFooter so the footer view is added to the list at most once.
     */
    public boolean footAdd;

    // 定时器
    public class LoadMoreCountDownTimer extends CountDownTimer {
        public WeakReference<TextView> textViewRef;

        /**
         * @param millisInFuture    往后推算的时间总长
         * @param countDownInterval 每隔多久的时间去执行
         */
        public LoadMoreCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

            textViewRef = new WeakReference<>(textView);
        }

        public void cancelTimer() {
            this.cancel();
        }

        // 计时结束的回调
        @Override
        public void onFinish() {
            // When the countdown runs out with its text view still alive, the footer is hidden and
            // loading and canLoadMore are cleared. Bottom scrolls then do nothing until
            // setLoadMore(true) or resetLoadMore.
            if (textViewRef.get() == null) {
                cancelTimer();
            } else {
                timerDone = true;

                if (null != loadMoreView) {
                    loadMoreView.setVisibility(View.GONE);
                } else {
                    loadMoreView = LayoutInflater.from(contextRef.get()).inflate(R.layout.load_more_view, null);
                    showTimeText = (TextView) loadMoreView.findViewById(R.id.load_show_time);
                }

                loading = false;
                canLoadMore = false;
            }
        }

        // 计时中的回调
        @Override
        public void onTick(long millisUntilFinished) {
            if (textViewRef.get() == null) {
                cancelTimer();
            } else {
                textViewRef.get().setClickable(false);

                // Shows elapsed rather than remaining seconds: for a 30-second countdown with
                // 27400 ms left, l is 27 and the text reads "(3s)".
                long l = millisUntilFinished / 1000;

                textViewRef.get().setText("(" + (countdownSeconds - l) + "s)");
                textViewRef.get().setText(textViewRef.get().getText().toString());

                // If timerDone is already set when a tick arrives, the timer cancels itself, hides
                // the footer and calls resetLoadMore.
                if (timerDone) {
                    this.cancel();

                    if (null != loadMoreView) {
                        loadMoreView.setVisibility(View.GONE);
                    } else {
                        loadMoreView = LayoutInflater.from(contextRef.get()).inflate(R.layout.load_more_view, null);
                        showTimeText = (TextView) loadMoreView.findViewById(R.id.load_show_time);
                    }

                    resetLoadMore();
                }
            }
        }
    }

    /**
     * Stops and drops the footer countdown and raises timerDone; does nothing when no timer is
     * held.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            timerDone = true;
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public WuseLoadMoreListView(Context context) {
        super(context);

        contextRef = new WeakReference<>(context);

        pullEnabled = true;

        initFooter();
    }

    public WuseLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        contextRef = new WeakReference<>(context);

        initFooter();
    }

    public WuseLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        contextRef = new WeakReference<>(context);

        initFooter();
    }

    public View loadMoreView;

    /**
     * Inflates the footer now but adds it to the list only on the first load, through addFooter.
     * It also builds the header and makes this list its own scroll listener. Calling
     * setOnScrollListener from outside replaces that wiring, so scroll events should be taken
     * through setLoadMoreListener.
     */
    public final void initFooter() {
        loadMoreView = LayoutInflater.from(contextRef.get()).inflate(R.layout.load_more_view, null);
        showTimeText = (TextView) loadMoreView.findViewById(R.id.load_show_time);
        initHeader();
        this.setOnScrollListener(this);
    }

    // 初始化刷新头
    public final void initHeader() {
        headerView = LayoutInflater.from(contextRef.get()).inflate(R.layout.header_load_view, null);
        headerStateText = (TextView) headerView.findViewById(R.id.tv_state_header);
        // A measure spec of 0 is UNSPECIFIED with size 0, so the header measures to its natural
        // height, which the negative top padding then hides exactly.
        headerView.measure(0, 0);
        headerHeight = headerView.getMeasuredHeight(); //获取高度
        headerView.setPadding(0, -headerHeight, 0, 0); //设置内边距 如果是负值 相当于隐藏
        addHeaderView(headerView); // 添加头部
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = (int) ev.getY();
                setIsOkClick(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (pullEnabled) {
                    if (headerView != null) {
                        headerView.setVisibility(View.VISIBLE);
                    }

                    touchMoveY = (int) ev.getY();
                    int ofSetY = touchMoveY - touchDownY;

                    if (ofSetY > 15) { //下拉15像素后不可点击
                        setIsOkClick(false);
                    }

                    // Pulling only applies while the first row is visible and no refresh is
                    // running.
                    if (ofSetY > 0 && getFirstVisiblePosition() == 0 && headerState != STATE_REFRESH) { //当ofSetY大于0，且当前下拉到ListView第一个
                        // With a 60-pixel header, a 40-pixel drag gives padding -20 (still
                        // dropdown), 90 gives 30 (release), and 250 gives 190, which is capped at
                        // 180, three header heights. A padding of exactly 0 keeps the previous
                        // state. Returning true stops the list from scrolling while the header is
                        // pulled.
                        int paddingTop = -headerHeight + ofSetY;
                        if (paddingTop < 0) {
                            headerState = STATE_DROPDOWN; // 下拉刷新状态
                            headerStateText.setText(contextRef.get().getString(R.string.drop_down_refresh));
                        } else if (paddingTop > 0) {
                            headerState = STATE_RELEASE; // 释放刷新状态
                            headerStateText.setText(contextRef.get().getString(R.string.release_refresh));
                        }

                        if (paddingTop > headerHeight * 3) {
                            headerView.setPadding(0, headerHeight * 3, 0, 0);
                        } else {
                            headerView.setPadding(0, paddingTop, 0, 0); //逐渐增大内边距
                        }

                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pullEnabled) {
                    // Releasing after full exposure starts the refresh; the callback is posted so
                    // it runs after touch handling ends. Once the callback returns, the state goes
                    // back to dropdown and the header is hidden again.
                    if (headerState == STATE_RELEASE) { //当释放刷新
                        headerState = STATE_REFRESH; // 刷新的状态
                        headerView.setPadding(0, 0, 0, 0);  //完全显示
                        headerStateText.setText(contextRef.get().getString(R.string.please_wait_a_moment));

                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (refreshListener != null) {
                                    refreshListener.onRefresh();
                                }
                                headerState = STATE_DROPDOWN;
                                headerView.setPadding(0, -headerHeight, 0, 0);//隐藏
                            }
                        });
                    } else if (headerState == STATE_DROPDOWN) { //下拉刷新
                        // Released before the header was fully shown, so it is hidden again
                        // without a refresh.
                        headerView.setPadding(0, -headerHeight, 0, 0);//隐藏
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public final void addFooter() {
        if (!footAdd) {
            addFooterView(loadMoreView);

            footAdd = true;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // All load-more handling, including the bottom check, needs a listener; without one,
        // scroll events are not acted on.
        if (loadMoreListener != null) {
            loadMoreListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

            // 已滚动到底部时
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                // 允许加载更多时
                if (loading && canLoadMore) {
                    // At the bottom with loading armed, the footer is added once and shown, and
                    // any previous countdown is replaced by a fresh one. onLoadMore is posted so
                    // it runs after this scroll callback, and loading is cleared afterwards. The
                    // caller must call setLoadMore(true) to allow the next load.
                    addFooter();

                    if (null != loadMoreView) {
                        loadMoreView.setVisibility(View.VISIBLE);
                    }

                    timerDone = false;

                    if (null != countDownTimer) {
                        countDownTimer.cancel();
                    }

                    countDownTimer = new LoadMoreCountDownTimer(showTimeText, countdownSeconds * 1000, 1000);

                    countDownTimer.start();

                    post(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreListener.onLoadMore();
                            loading = false;
                        }
                    });
                }
            }
        }
    }

    public void setIsOkClick(Boolean clickTrue) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (loadMoreListener != null) {
            loadMoreListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Restores the 30-second countdown and canLoadMore, stops any running timer, and calls
     * deferNotifyDataSetChanged. It then turns loading back on with the footer visible.
     */
    public void resetLoadMore() {
        timerDone = true;
        countdownSeconds = 30;
        canLoadMore = true;

        cancelCountDown();

        WuseLoadMoreListView.this.deferNotifyDataSetChanged();

        setLoadMore(true);
    }

    /**
     * Extends OnScrollListener because the list forwards every scroll callback to it while holding
     * the list's own scroll-listener slot.
     */
    public interface OnLoadMoreListener extends AbsListView.OnScrollListener {
        // 加载更多的回调
        void onLoadMore();
    }

    /**
     * false hides the footer and stops the countdown. true sets loading and canLoadMore again and
     * shows the footer, inflating it first if it is missing.
     */
    public void setLoadMore(boolean loading) {
        this.loading = loading;

        if (!loading) {
            loadMoreView.setVisibility(View.GONE);
            cancelCountDown();
        } else {
            canLoadMore = true;
            if (loadMoreView == null) {
                loadMoreView = LayoutInflater.from(contextRef.get()).inflate(R.layout.load_more_view, null);
                showTimeText = (TextView) loadMoreView.findViewById(R.id.load_show_time);
            }
            loadMoreView.setVisibility(View.VISIBLE);
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }
}
