// Stand-in for Chris Banes' Android-PullToRefresh (com.handmark.pulltorefresh.library), served only as an apklib.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/** A vertical layout around one refreshable view; pulling it down from its top reports a refresh. */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int PULL_DISTANCE = 120;
	private T mRefreshableView;
	private Mode mMode = Mode.PULL_FROM_START;
	private boolean mRefreshing;
	private float mDownY = -1;
	private OnRefreshListener<T> mListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows its first content at the top. */
	protected abstract boolean isReadyForPullStart();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	public final void setRefreshing() {
		setRefreshing(true);
	}

	public void setRefreshing(boolean doScroll) {
		if (mRefreshing || mMode == Mode.DISABLED) {
			return;
		}
		mRefreshing = true;
		if (mListener != null) {
			mListener.onRefresh(this);
		}
	}

	public void onRefreshComplete() {
		mRefreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean canPull = mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = canPull && isReadyForPullStart() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			return mDownY >= 0 && ev.getY() - mDownY > PULL_DISTANCE / 4;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			if (mDownY >= 0 && ev.getY() - mDownY > PULL_DISTANCE) {
				setRefreshing(true);
			}
			mDownY = -1;
		}
		return mDownY >= 0;
	}
}
