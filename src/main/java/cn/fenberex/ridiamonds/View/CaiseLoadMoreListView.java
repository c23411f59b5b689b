/*
 * ListView with pull-to-refresh on a hidden header and load-more on a footer. Touch moves change
 * the header's top padding and step headerState through 1 (pulling), 2 (release to refresh) and 3
 * (refreshing). onScroll calls onLoadMore when the last row is visible and loading is enabled, and
 * starts a CountdownTimer that shows elapsed seconds in the footer. The scroll handler, the timer
 * and resetLoadMore share loadMoreEnabled, loadMoreAllowed and timerFinished, so the caller must
 * call setLoadMore(true) or resetLoadMore after each load before the next one can fire. Scroll
 * events are forwarded to the OnLoadMoreListener.
 */
package cn.fenberex.ridiamonds.View;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenberex.ridiamonds.R;

import java.lang.ref.WeakReference;

/**
 * 自定义滚动时加载更多的ListView
 */
public class CaiseLoadMoreListView extends ListView implements
		AbsListView.OnScrollListener {

	public static interface OnRefreshListener {
		public void onRefresh();
	}
	
	public static interface OnLoadMoreListener extends AbsListView.OnScrollListener{
		public void onLoadMore();
	}

	public View headerView;// header view
	public View loadMoreView;// footer view
	/**
	 * Measured header height. A top padding of -headerHeight hides the header above the list.
	 */
	public int headerHeight;// header height
	public TextView headerText;
	public TextView loadTimeText;
	public boolean pullEnabled = true;
	public boolean footerAdded;
	/**
	 * 1 = pull to refresh, 2 = release to refresh, 3 = refreshing. While in state 3, pulling does
	 * not move the header.
	 */
	public int headerState = 1;
	public int touchY;
	public int touchDownY;
	public CountdownTimer countdownTimer;
	/**
	 * Footer countdown length in seconds; onScroll multiplies it by 1000 for the timer.
	 */
	public int countdownSeconds = 30;
	/**
	 * Set by the timer's onFinish and by resetLoadMore. A tick that sees it true cancels the timer
	 * and resets loading.
	 */
	public boolean timerFinished = false;
	/**
	 * Must be true for onScroll to start a load. It is cleared when a load starts and again when
	 * the timer runs out.
	 */
	public boolean loadMoreEnabled;
	/**
	 * Cleared when the countdown ends without a reset. Loads stay blocked until setLoadMore(true)
	 * or resetLoadMore sets it again.
	 */
	public boolean loadMoreAllowed = true;

	/**
	 * Per instance, so each list keeps its own listener.
	 */
	public OnLoadMoreListener loadMoreListener;
	public OnRefreshListener refreshListener;
	public WeakReference<Context> contextRef;

	public void setIsOkClick(Boolean isOk1) {
	}

	public CaiseLoadMoreListView(Context context) {
		super(context);
		new Handler();
		this.contextRef = new WeakReference<>(context);
		pullEnabled = true;
		initFooter();
	}

	public CaiseLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		new Handler();
		this.contextRef = new WeakReference<>(context);
		initFooter();
	}

	public CaiseLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		new Handler();
		this.contextRef = new WeakReference<>(context);
		initFooter();
	}

	/**
	 * Inflates the footer without attaching it; showFooter adds it on the first load. Also builds
	 * the header and registers this view as its own scroll listener, so calling
	 * setOnScrollListener from outside would replace the load-more logic.
	 */
	public final void initFooter() {
		LayoutInflater inflater = LayoutInflater.from(contextRef.get());
		loadMoreView = inflater.inflate(R.layout.load_more_view, null);
		loadTimeText = (TextView) loadMoreView.findViewById(R.id.load_show_time);
		initHeader();
		super.setOnScrollListener(this);
	}
	
	public final void initHeader() {
		LayoutInflater inflater = LayoutInflater.from(contextRef.get());
		headerView = inflater.inflate(R.layout.header_load_view, null);
		headerText = (TextView) headerView.findViewById(R.id.tv_state_header);

		// The view is measured with an unspecified spec because it has not been laid out yet. A
		// 120px header, for example, gets a top padding of -120 and sits fully above the first
		// row.
		headerView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(headerView);
	}
	
	/**
	 * footerAdded stops the same footer from being added twice.
	 */
	public final void showFooter() {
		if (!footerAdded) {
			addFooterView(loadMoreView);
			footerAdded = true;
		}
	}
	
	/**
	 * Disabling hides the footer and cancels the countdown. Enabling clears a timeout block by
	 * setting loadMoreAllowed and shows the footer, inflating it again if it is missing.
	 */
	public void setLoadMore(boolean enable) {
		loadMoreEnabled = enable;
		if (!enable) {
			loadMoreView.setVisibility(GONE);
			cancelLoadMoreTimer();
		} else {
			loadMoreAllowed = true;
			if (loadMoreView == null) {
				LayoutInflater inflater = LayoutInflater.from(contextRef.get());
				loadMoreView = inflater.inflate(R.layout.load_more_view, null);
				loadTimeText = (TextView) loadMoreView.findViewById(R.id.load_show_time);
			}
			loadMoreView.setVisibility(VISIBLE);
		}
	}

	public void setLoadMoreListener(OnLoadMoreListener loadMoreLis) {
		loadMoreListener = loadMoreLis;
	}

	public void cancelLoadMoreTimer() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (loadMoreListener != null) {
			loadMoreListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
			// Triggers when the last item becomes visible. loadMoreEnabled is cleared when a
			// load is triggered, so each load needs setLoadMore(true) again.
			if (firstVisibleItem + visibleItemCount == totalItemCount
					&& loadMoreEnabled) {
				// After a timeout, loadMoreAllowed is false, which keeps loads off even while
				// loadMoreEnabled is true.
				if (loadMoreAllowed) {
					showFooter();
					if (loadMoreView!=null) loadMoreView.setVisibility(VISIBLE);
					timerFinished = false;
					if (countdownTimer != null) {
						countdownTimer.cancel();
					}
					// Replaces any running countdown; with the default 30 this runs 30 s with 1 s
					// ticks.
					countdownTimer = new CountdownTimer(loadTimeText, countdownSeconds * 1000, 1000);
					countdownTimer.start();
					loadMoreEnabled = false;
					// onLoadMore is posted, so it runs after this scroll callback returns rather
					// than inside it.
					post(new Runnable() {
						@Override
						public void run() {
							loadMoreListener.onLoadMore();
						}
					});
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(final AbsListView view,
			final int scrollState) {
		if (loadMoreListener != null)
			loadMoreListener.onScrollStateChanged(view, scrollState);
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
				if (headerView!=null) headerView.setVisibility(VISIBLE);
				touchY = (int) ev.getY();
				// Pull distance in pixels since ACTION_DOWN. With a 120px header, a delta of 80
				// gives padding -40 (state 1) and a delta of 150 gives 30 (state 2). A padding of
				// exactly 0 leaves the state unchanged.
				final int deltaY = touchY - touchDownY;
				if (deltaY>15) setIsOkClick(false);
				// Only a downward pull with the first row at the top and no refresh running moves
				// the header. Returning true in that case keeps the list from scrolling while the
				// header is pulled.
				if ((deltaY > 0) && (getFirstVisiblePosition() == 0)
						&& (headerState != 3)) {
					// need to pull down
					int paddingTop = -headerHeight + deltaY;
					if (paddingTop < 0) {
						headerState = 1;
						headerText.setText(contextRef.get().getString(R.string.drop_down_refresh));
					} else if (paddingTop > 0) {
						headerState = 2;
						headerText.setText(contextRef.get().getString(R.string.release_refresh));
					}

					if (paddingTop > headerHeight * 3) {
						// the pull distance is capped at three header heights
						headerView.setPadding(0, headerHeight * 3, 0, 0);
					} else {
						headerView.setPadding(0, paddingTop, 0, 0);
					}
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pullEnabled) {
				// Releasing in state 2 pins the header fully open until onRefresh returns. The
				// onRefresh call is posted so it runs after the touch is handled.
				if (headerState == 2) {
					headerState = 3;
					headerView.setPadding(0, 0, 0, 0);
					headerText.setText(contextRef.get().getString(R.string.please_wait_a_moment));
					post(new Runnable() {
						@Override
						public void run() {
							if (refreshListener != null) {
								refreshListener.onRefresh();
							}
							// The header closes as soon as onRefresh returns, whether or not the
							// refresh work has finished.
							headerState = 1;
							headerView.setPadding(0, -headerHeight, 0, 0);
						}
					});
				} else if (headerState == 1) {
					// A release before the header is fully shown hides it again without
					// refreshing.
					headerView.setPadding(0, -headerHeight, 0, 0);
				}
			}
			break;
		}
		return (super.onTouchEvent(ev));
	}

	/**
	 * Call after a load completes. It marks the timer finished, restores the 30 s countdown,
	 * cancels the timer and re-enables loading for the next time the end of the list is reached.
	 */
	public void resetLoadMore() {
		timerFinished = true;
		countdownSeconds = 30;
		loadMoreAllowed = true;
		cancelLoadMoreTimer();
		deferNotifyDataSetChanged();
		setLoadMore(true);
	}

	/**
	 * Footer timer for a pending load. If it runs out before resetLoadMore is called, loading
	 * stays disabled until it is enabled again.
	 */
	public class CountdownTimer extends CountDownTimer {
		public WeakReference<TextView> textRef;

		public CountdownTimer(TextView text, long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);
			if (text != null)
				textRef = new WeakReference<TextView>(text);
		}

		public void stopTimer() {
			this.cancel();
		}

		@Override
		public void onFinish() {
			if (textRef.get() == null) {
				stopTimer();
				return;
			}
			// Time ran out: hide the footer and block further loads until setLoadMore(true) or
			// resetLoadMore.
			timerFinished = true;
			if (loadMoreView != null) {
				loadMoreView.setVisibility(GONE);
			} else {
				loadMoreView = LayoutInflater.from(contextRef.get()).inflate(R.layout.load_more_view, null);
				loadTimeText = (TextView) loadMoreView.findViewById(R.id.load_show_time);
			}
			loadMoreEnabled = false;
			loadMoreAllowed = false;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (textRef.get() == null) {
				stopTimer();
				return;
			}
			textRef.get().setClickable(false);
			// Shows elapsed seconds. With countdownSeconds 30 and 27 s left, 30 - 27000/1000 = 3
			// and the text reads "(3s)".
			textRef.get().setText(
					"("
							+ (countdownSeconds - millisUntilFinished / 1000+"s" + ")"));
			textRef.get().setText(textRef.get().getText().toString());

			// If loading has already been marked finished, the tick cancels this timer, hides the
			// footer and resets the load-more state.
			if (timerFinished) {
				cancel();
				if (loadMoreView != null) {
					loadMoreView.setVisibility(GONE);
				} else {
					loadMoreView = LayoutInflater.from(contextRef.get()).inflate(R.layout.load_more_view, null);
					loadTimeText = (TextView) loadMoreView.findViewById(R.id.load_show_time);
				}
				resetLoadMore();
			}
		}
	}

	/**
	 * The listener runs on the UI thread, posted when a pull is released in state 2.
	 */
	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}
}
