/* Stand-in for the PullToRefresh library's PullToRefreshListView: a ListView that reports a pull. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * Is itself the ListView, where the library's PullToRefreshListView is a layout wrapping one, so
 * getRefreshableView returns this object.
 */
public class PullToRefreshListView extends ListView implements PullToRefreshBase<ListView> {
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<ListView> refreshListener;
	private OnLastItemVisibleListener lastItemListener;
	private boolean refreshing, atTop, atEnd;
	private float downY;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public Mode getMode() {
		return mode;
	}

	public void setOnRefreshListener(OnRefreshListener<ListView> listener) {
		refreshListener = listener;
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		lastItemListener = listener;
	}

	public ListView getRefreshableView() {
		return this;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void setRefreshing() {
		setRefreshing(true);
	}

	public void setRefreshing(boolean doScroll) {
		if (doScroll)
			setSelection(0);
		if (!refreshing && refreshListener != null) {
			refreshing = true;
			refreshListener.onRefresh(this);
		}
	}

	/**
	 * Only clears the flag; the library also hides its refresh header, which this stub never
	 * draws.
	 */
	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			atTop = getChildCount() == 0 || getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dy = ev.getY() - downY;
			int min = getHeight() / 6;
			if (dy > min && atTop && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH)
					|| -dy > min && atEnd && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH))
				setRefreshing(false);
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		boolean end = getCount() > 0 && getLastVisiblePosition() == getCount() - 1;
		if (end && !atEnd && lastItemListener != null)
			lastItemListener.onLastItemVisible();
		atEnd = end;
	}
}
