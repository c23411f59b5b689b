/*
 * A ListView with a pull-down refresh header and a load-more footer that has a countdown timeout.
 * Touch moves change the header's top padding and a state code: 1 pulling, 2 release to refresh, 3
 * refreshing. Releasing in state 2 posts onRefresh, and the header stays open until resetHeader is
 * called. Scrolling to the end while isLoading and isLoadMore are both set shows the footer,
 * starts a LoadMoreTimer and posts onLoadMore. setLoadMore(true) or reset must be called to arm
 * the next load.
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

public class AppLoadMoreListView extends ListView implements AbsListView.OnScrollListener{
    public View loadMoreView, headerView;
    /**
     * isLoading arms the next load-more. footerAdded records that the footer is already in the
     * list, so it is added only once.
     */
    public boolean isLoading ,footerAdded;
    public OnLoadMoreListener loadMoreListener;
    public OnRefreshListener refreshListener;
    public TextView footerTimeText, headerStateText;
    public int touchY,touchStartY, headerHeight;
    public boolean refreshEnable = true;
    public LoadMoreTimer loadMoreTimer;
    /**
     * 1 = header hidden or pulled less than its height, 2 = pulled past its height, 3 = refresh
     * running. State 3 blocks further pulls until resetHeader.
     */
    public int headerState=1;
    /**
     * Load-more timeout in seconds, also used as the base for the countdown text.
     */
    public int loadCountTime=30;
    /**
     * Set when a load is stopped. A running timer sees it on its next tick, cancels itself and
     * calls reset.
     */
    public boolean isStopLoad=false;
    public boolean isLoadMore=true;

    public WeakReference<Context> contextRef;

    public AppLoadMoreListView(Context context) {
        super(context);
        this.contextRef = new WeakReference<>(context);
        refreshEnable = true;
        initFooter();
    }


    public AppLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.contextRef = new WeakReference<>(context);
        initFooter();
    }
    public AppLoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.contextRef = new WeakReference<>(context);
        initFooter();
    }

    /**
     * Does nothing when no timer runs. Otherwise it flags the load as stopped and drops the timer,
     * so the next load creates a new one.
     */
    public void cancelTimer(){
        if(loadMoreTimer!=null){
            this.isStopLoad=true;
            loadMoreTimer.cancel();
            loadMoreTimer=null;
        }
    }
    /**
     * Countdown for one load-more. Each tick shows the elapsed seconds in the footer text.
     * Finishing hides the footer and clears isLoading and isLoadMore, so no load starts until
     * setLoadMore(true) or reset.
     */
    public class LoadMoreTimer extends CountDownTimer {
        public WeakReference<TextView> countTime;

        public LoadMoreTimer(TextView count, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            if(count!=null){
                countTime=new WeakReference<TextView>(count);
            }
        }

        public void stopTimer(){
            cancel();
        }
        @Override
        public void onFinish() {
            if(countTime==null ){
                stopTimer();
                return;
            }
            isStopLoad=true;


            if(loadMoreView!=null){
                loadMoreView.setVisibility(View.GONE);
            }else{
                loadMoreView = LayoutInflater.from(contextRef.get()).inflate(R.layout.load_more_view, null);
                footerTimeText = loadMoreView.findViewById(R.id.load_show_time);
            }

            isLoading=false;
            isLoadMore=false;

        }

        @Override
        public void onTick(long l) {

            if(countTime==null ){
                stopTimer();
                return;
            }
            //更改倒计时显示
            countTime.get().setClickable(false);
            // l is the remaining time in ms, so with 30 s in total and 20500 ms left this shows 30
            // - 20, that is "(10s)".
            countTime.get().setText("(" + (loadCountTime - l / 1000) + "s)");
            countTime.get().setText(countTime.get().getText().toString());

            // Cancels from inside the tick once cancelTimer or reset has flagged the load as
            // stopped, then reset arms loading again.
            if(isStopLoad){

                cancel();

                if(loadMoreView!=null){
                    loadMoreView.setVisibility(View.GONE);
                }else{
                    loadMoreView = LayoutInflater.from(contextRef.get()).inflate(R.layout.load_more_view, null);
                    footerTimeText = loadMoreView.findViewById(R.id.load_show_time);
                }
               reset();
            }



        }
    }
    public void resetHeader(){
        if(headerView!=null){
            // A negative top padding equal to the header height pushes the header fully above the
            // top of the list.
            headerView.setPadding(0,-headerHeight,0,0);
            headerState=1;
        }
    }

    public final void initFooter(){
        loadMoreView = LayoutInflater.from(contextRef.get()).inflate(R.layout.load_more_view, null);
        footerTimeText = loadMoreView.findViewById(R.id.load_show_time);

        initHeader();
        setOnScrollListener(this);
    }
    //点击状态回调，默认不处理
    public void setIsOkClick(Boolean isOkClick){}
    public final void initHeader(){

        headerView = LayoutInflater.from(contextRef.get()).inflate(R.layout.header_load_view, null);
        headerStateText =  headerView.findViewById(R.id.tv_state_header);
        // Measuring with 0 specs (UNSPECIFIED) gives the header's natural height. That height is
        // used both as the hidden offset and as the pull threshold.
        headerView.measure(0, 0);
        headerHeight = headerView.getMeasuredHeight();
        headerView.setPadding(0, -headerHeight, 0, 0);
        addHeaderView(headerView);
    }
    /**
     * Returns to the starting load state: 30 s timeout, stop flag set and timer cancelled.
     * setLoadMore(true) then shows the footer and arms the next load.
     */
    public void reset() {

        isStopLoad=true;
        loadCountTime=30;
        isLoadMore=true;

        cancelTimer();

        deferNotifyDataSetChanged();
        setLoadMore(true);

    }
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loadMoreListener != null) {

            loadMoreListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);

            // A load starts only when the last item is visible and both isLoading and isLoadMore
            // are true. isLoading is cleared before onLoadMore is posted, which blocks repeated
            // triggers while scrolling.
            if (firstVisibleItem + visibleItemCount == totalItemCount && isLoading == true && isLoadMore==true) {
                addFooter();

                if(loadMoreView!=null){
                    loadMoreView.setVisibility(View.VISIBLE);
                }
                isStopLoad=false;

                //--------------------超时设置-------------------------------------------
                if(loadMoreTimer!=null){
                    loadMoreTimer.cancel();
                }

                // Any earlier timer is cancelled first, so only one countdown runs. The new one
                // ticks every 1000 ms for loadCountTime seconds.
                loadMoreTimer=new LoadMoreTimer(footerTimeText, loadCountTime*1000, 1000);
                loadMoreTimer.start();
                //--------------------超时设置-------------------------------------------

                isLoading=false;
                // Posted, so onLoadMore runs from the message queue after this scroll callback has
                // returned.
                post(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreListener.onLoadMore();
                    }
                });
            }
        }
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (loadMoreListener != null) {
            loadMoreListener.onScrollStateChanged(view, scrollState);
        }
    }
    /**
     * 添加底部加载提示布局到listview
     */
    public final void addFooter(){

        if(footerAdded == false){
                addFooterView(loadMoreView);
                footerAdded=true;

        }

    }

    /**
     * false hides the footer and cancels the timeout. true arms both flags and shows the footer,
     * inflating a new one if it is null.
     */
    public void setLoadMore(boolean loadMore) {
        this.isLoading = loadMore;
         if(isLoading==false){
             //隐藏
             loadMoreView.setVisibility(View.GONE);

             cancelTimer();
         }else{
             isLoadMore=true;
             if(loadMoreView==null){
                 loadMoreView = LayoutInflater.from(contextRef.get()).inflate(R.layout.load_more_view, null);
                 footerTimeText = loadMoreView.findViewById(R.id.load_show_time);
             }
             loadMoreView.setVisibility(View.VISIBLE);

         }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = (int) ev.getY();
                setIsOkClick(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (refreshEnable) {
                    if (headerView != null){
                        headerView.setVisibility(View.VISIBLE);
                    }

                    touchY = (int) ev.getY();
                    int offsetY = touchY - touchStartY;
                    if (offsetY > 15)
                    {
                        setIsOkClick(false);
                    }

                    // Only a downward pull while the first row is at the top and no refresh is
                    // running moves the header.
                    if (offsetY > 0 && getFirstVisiblePosition() == 0 && headerState != 3) {
                        // Header padding follows the finger. With headerHeight 120, an 80 px pull
                        // gives -40 (state 1) and a 200 px pull gives 80 (state 2). A 500 px pull
                        // gives 380, which is clamped to 360. A padding of exactly 0 keeps the
                        // previous state.
                        int topPadding = (-headerHeight) + offsetY;
                        if (topPadding < 0) {
                            headerState = 1;
                            headerStateText.setText(contextRef.get().getString(R.string.drop_down_refresh));
                        } else if(topPadding > 0) {
                            headerState = 2;
                            headerStateText.setText(contextRef.get().getString(R.string.release_refresh));
                        }

                        //设置了限制头下拉最大高度等于头高度的3倍
                        if(topPadding>(headerHeight*3)){
                            headerView.setPadding(0, (headerHeight*3), 0, 0);
                        }else{
                            headerView.setPadding(0, topPadding, 0, 0);
                        }
                        // Consumes the move, so the list does not also scroll while the header is
                        // dragged.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (refreshEnable) {
                    // Releasing past the threshold opens the header fully and posts the refresh.
                    // Releasing before it collapses the header. In state 3 nothing changes.
                    if (headerState == 2) {
                        headerState = 3;
                        headerView.setPadding(0, 0, 0, 0);
                        headerStateText.setText(contextRef.get().getString(R.string.please_wait_a_moment));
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
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Receives every scroll event this list forwards, plus onLoadMore. onScroll starts loads only
     * while such a listener is set.
     */
    public interface OnLoadMoreListener extends OnScrollListener {
        void onLoadMore();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
