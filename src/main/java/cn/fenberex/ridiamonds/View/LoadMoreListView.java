/*
 * Provides a ListView with a pull-down header for refresh and a footer shown while more items load
 * at the bottom. The constructors inflate the footer and header, hide the header with a negative
 * top padding equal to its measured height, and register the list as its own scroll listener.
 * onTouchEvent turns vertical drags into header padding and state (1 pull, 2 release, 3
 * refreshing), and posts onRefresh when the finger is lifted in state 2. onScroll forwards scroll
 * events and, at the bottom with both loadMore and loadMoreEnabled set, shows the footer, starts a
 * LoadMoreTimer that writes seconds into showTimeText, and posts onLoadMore. The flags loadMore,
 * loadMoreEnabled and timerCancelled are shared by the scroll handling, the timer callbacks, reset
 * and setLoadMore.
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

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Gates both the move and the release handling of pull-to-refresh.
     */
    public boolean pullEnabled = true;
    public View headerView;
    public int touchDownY;
    public int touchMoveY;
    /**
     * Measured header height; a top padding of -headerHeight hides the header completely.
     */
    public int headerHeight;
    public int headerState = 1;//1.下拉刷新  2.放开刷新  3.正在刷新
    public TextView headerStateText;
    public TextView showTimeText;
    /**
     * Length of each load-more timer in seconds, and the base for the elapsed count shown; reset
     * restores 30.
     */
    public int countdownSeconds = 30;

    /**
     * Armed by setLoadMore(true) and cleared after onLoadMore runs, so each arming allows one
     * trigger.
     */
    public boolean loadMore;

    /**
     * When true, the next onTick stops the timer, hides the footer and calls reset; onScroll
     * clears it when a new timer starts.
     */
    public boolean timerCancelled = false;

    /**
     * Cleared when a timer runs out, which blocks further triggers until setLoadMore(true) or
     * reset.
     */
    public boolean loadMoreEnabled = true;

    public LoadMoreTimer countDownTimer;

    /**
     * Does nothing when no timer exists; the reference is dropped so the next trigger creates a
     * fresh timer.
     */
    public void cancelCountDown(){

        if ( countDownTimer != null) {
            timerCancelled = true;
            countDownTimer.cancel();
            countDownTimer = null;
        }

    }
    /**
     * Needed after a refresh completes, because releasing in state 2 leaves state 3 and
     * onTouchEvent ignores pulls while in state 3.
     */
    public void resetHeader(){
        if(headerView != null){
            headerView.setPadding(0, -headerHeight, 0, 0);
            headerState = 1;
        }

    }

    public interface OnRefreshListener {


        public void onRefresh();
    }


    /**
     * Extends OnScrollListener so the list can forward every scroll callback to the same listener.
     */
    public interface  OnLoadMoreListener  extends OnScrollListener {


        public void onLoadMore();
    }


    public OnRefreshListener refreshListener;
    public OnLoadMoreListener loadMoreListener;
    public View loadMoreView;


    /**
     * The footer is only inflated here and is attached later by addFooter; the header is inflated
     * and attached before the list registers itself as scroll listener.
     */
    public final void initFooter() {
        loadMoreView = LayoutInflater.from(context).inflate(R.layout.load_more_view, null);
        showTimeText = (TextView) loadMoreView.findViewById(R.id.load_show_time);
        initHeader();
        // 设置滚动监听器
        this.setOnScrollListener(this);
    }


    public final void initHeader() {

        headerView = LayoutInflater.from(context).inflate(R.layout.header_load_view, null);
        headerStateText = (TextView) headerView.findViewById(R.id.tv_state_header);
        // Zero specs are UNSPECIFIED, which gives the header's natural height before any layout
        // pass.
        headerView.measure(0, 0);
        headerHeight = headerView.getMeasuredHeight();
        headerView.setPadding(0, -headerHeight, 0, 0);

        this.addHeaderView(headerView);

    }

    /***
     * 初始
     **/
    public void reset() {
        // Restores the timer length, re-enables loading, cancels any timer, and re-arms loading
        // through setLoadMore(true), which also shows the footer.
        timerCancelled = true;
        countdownSeconds = 30;
        loadMoreEnabled = true;
        cancelCountDown();
        deferNotifyDataSetChanged();
        setLoadMore(true);
    }






    /**
     * An inner class, so its callbacks read and write the list's flags and footer directly.
     */
    public class LoadMoreTimer extends CountDownTimer {

        //注意内存泄漏的问题
        public WeakReference<TextView> textViewRef;


        public void cancelTimer(){
            this.cancel();
        }

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public LoadMoreTimer(TextView textView, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            textViewRef = new WeakReference<TextView>(textView);

        }


        @Override
        public void onTick(long millisUntilFinished) {
            // Stops the timer once the label view has been collected.
            if (textViewRef.get() == null){
                cancelTimer();
                return;
            }
            textViewRef.get().setClickable(false);
            // Shows elapsed seconds as countdownSeconds minus the remaining whole seconds, e.g. 30
            // with 27400 ms left gives 30 - 27 = "(3s)".
            textViewRef.get().setText("(" + (countdownSeconds - millisUntilFinished / 1000) + "s" + ")");
            textViewRef.get().setText(textViewRef.get().getText().toString());


            // A pending cancel request stops the timer, hides the footer (inflating a new one if
            // none exists) and re-arms loading through reset.
            if (timerCancelled == true){
                this.cancel();
                if (LoadMoreListView.this.loadMoreView != null) {
                    LoadMoreListView.this.loadMoreView.setVisibility(View.GONE);
                } else {
                    loadMoreView = LayoutInflater.from(context).inflate(R.layout.load_more_view, null);
                    showTimeText = (TextView) loadMoreView.findViewById(R.id.load_show_time);

                }
                reset();
            }

        }

        @Override
        public void onFinish() {
            if (textViewRef.get() == null){
                cancelTimer();
                return;
            }
            // The timer ran out: loading is disabled through both flags, so reaching the bottom
            // does nothing until setLoadMore(true) or reset.
            timerCancelled = true;
            if (LoadMoreListView.this.loadMoreView != null) {
                LoadMoreListView.this.loadMoreView.setVisibility(View.GONE);
            } else {
                loadMoreView = LayoutInflater.from(context).inflate(R.layout.load_more_view, null);
                showTimeText = (TextView) loadMoreView.findViewById(R.id.load_show_time);

            }
            loadMore = false;
            loadMoreEnabled = false;
        }
    }

    /**
     * 滚动的时候这个方法会被调用
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

        if (loadMoreListener != null) {

            // Every scroll reaches the listener before the bottom check runs.
            loadMoreListener.onScroll(view,firstVisibleItem,visibleItemCount,totalItemCount);
            // 判断是否滚动到底部
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                // 加载更多功能的代码
                if (loadMore == true && loadMoreEnabled == true) {
                    // Attaches the footer the first time the bottom is reached; later calls do
                    // nothing.
                    addFooter();
                    if (loadMoreView != null) {
                        loadMoreView.setVisibility(View.VISIBLE);
                    }

                } else {
                    // With loading disarmed or disabled, no timer starts and onLoadMore is not
                    // posted.
                    return;
                }

                // Cleared first so the new timer's ticks do not stop it straight away.
                timerCancelled = false;

                // Any previous timer is cancelled so that two timers never write to showTimeText
                // at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // E.g. 30 seconds becomes a 30000 ms countdown with a tick every 1000 ms.
                countDownTimer = new LoadMoreTimer(showTimeText, 1000 * countdownSeconds, 1000);
                countDownTimer.start();
                // loadMore is cleared after onLoadMore returns, so re-arming by setLoadMore(true)
                // has to happen after this runnable, e.g. once new data arrives.
                post(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreListener.onLoadMore();
                        loadMore = false;
                    }
                });




            }





        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {


        if (loadMoreListener != null) {
            loadMoreListener.onScrollStateChanged(view,scrollState);
        }


    }

    public void setIsOkClick(Boolean b) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {


        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Y position of the touch-down point, the origin for measuring drag distance.
                touchDownY = (int) ev.getY();
                setIsOkClick(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (pullEnabled) {
                    if (headerView != null) {
                        headerView.setVisibility(View.VISIBLE);
                    }
                    touchMoveY = (int) ev.getY();
                    int paddingTopOffset = touchMoveY - touchDownY;
                    if (paddingTopOffset > 15) {
                        setIsOkClick(false);
                    }
                    // Pulling happens only when dragging downward, the list is at its top and no
                    // refresh is in progress.
                    if (paddingTopOffset > 0
                            && getFirstVisiblePosition() == 0
                            && headerState != 3) {
                        // E.g. with header height 120, a drag of 80 gives padding -40 (state 1,
                        // partly shown), a drag of 150 gives 30 (state 2), and a drag of exactly
                        // 120 gives 0, leaving the state unchanged.
                        paddingTopOffset = -headerHeight + paddingTopOffset;
                        if (paddingTopOffset < 0) {
                            headerState = 1;
                            headerStateText.setText(context.getString(R.string.drop_down_refresh));
                        } else if (paddingTopOffset > 0) {
                            headerState = 2;
                            headerStateText.setText(context.getString(R.string.release_refresh));
                        }
                        // Padding is capped at three header heights.
                        if (paddingTopOffset > headerHeight * 3) {
                            headerView.setPadding(0, headerHeight * 3, 0, 0);
                        } else {
                            headerView.setPadding(0, paddingTopOffset, 0, 0);
                        }
                        // The move is consumed, so the list does not scroll while the header is
                        // being pulled.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pullEnabled) {
                    // Releasing in state 2 pins the header fully open and posts onRefresh;
                    // releasing in state 1 hides it again; state 3 stays until resetHeader is
                    // called.
                    if (headerState == 2) {
                        headerState = 3;
                        headerView.setPadding(0, 0, 0, 0);
                        headerStateText.setText(context.getString(R.string.please_wait_a_moment));
                        if (refreshListener != null) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    refreshListener.onRefresh();
                                }
                            });

                        }
                    } else if (headerState == 1) {
                        headerView.setPadding(0, -headerHeight, 0, 0);
                    }
                }
                break;
        }

        return super.onTouchEvent(ev);
    }

    // 加入底部View对象
    public final void addFooter() {
        // The flag ensures the same footer view is added only once.
        if (!footerAdded) {
            addFooterView(loadMoreView);
            footerAdded = true;

        }


    }

    public boolean footerAdded;


    /***
     * 设置是否开启加载更多
     */
    public void setLoadMore(boolean loadMore) {
        // false hides the footer and cancels the timer; true re-enables loading, inflates a footer
        // if none exists, and shows it.
        this.loadMore = loadMore;


        if (!loadMore) {
            loadMoreView.setVisibility(View.GONE);
            cancelCountDown();
        } else {
            loadMoreEnabled = true;
            if (loadMoreView == null) {
                loadMoreView = LayoutInflater.from(context).inflate(R.layout.load_more_view, null);
                showTimeText = (TextView) loadMoreView.findViewById(R.id.load_show_time);
            }
            loadMoreView.setVisibility(View.VISIBLE);


        }
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }


    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Used for inflation and string lookups; each constructor assigns it before initFooter, which
     * reads it.
     */
    public Context context;

    public LoadMoreListView(Context context) {
        super(context);
        this.context = context;
        this.pullEnabled = true;
        initFooter();
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initFooter();

    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initFooter();

    }
}
