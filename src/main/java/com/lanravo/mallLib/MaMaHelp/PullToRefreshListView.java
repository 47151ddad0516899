/*
 * Tracks a pull gesture through mDownY. A down event records the start only when the first row
 * shows and no refresh is running. Moves then grow the non-selectable header and swap its text. On
 * release the view either sets mRefreshing and calls the listener or collapses the header, which
 * otherwise stays open until onRefreshComplete.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravo.mallLib.R;

/**
 * A ListView with a header that, pulled down from the top far enough and let go, asks its
 * listener to refresh; onRefreshComplete ends the refresh.
 */
public class PullToRefreshListView extends ListView {
	public interface OnRefreshListener extends OnPullRefreshListener {
	}

	private static final int PULL_DISTANCE = 120;
	private TextView mHeader;
	private String mDownStr;
	private String mReleaseStr;
	private OnPullRefreshListener mListener;
	/**
	 * A value of -1 means no pull is being tracked; any value of 0 or more is the y of the down
	 * event.
	 */
	private float mDownY = -1;
	private boolean mRefreshing;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDownStr = context.getString(R.string.pull_to_refresh_down);
		mReleaseStr = context.getString(R.string.pull_to_refresh_release);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setHeight(0);
		addHeaderView(mHeader, null, false);
	}

	public void setonRefreshListener(OnPullRefreshListener listener) {
		mListener = listener;
	}

	public void setDownStr(String text) {
		mDownStr = text;
	}

	public void setReleaseStr(String text) {
		mReleaseStr = text;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setHeight(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = getFirstVisiblePosition() == 0 && !mRefreshing ? ev.getY() : -1;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (mDownY >= 0 && ev.getY() > mDownY) {
				int pulled = (int) (ev.getY() - mDownY);
				// The header grows at half the finger distance: a 300 px pull shows a 150 px
				// header with the release text, since 300 exceeds PULL_DISTANCE of 120.
				mHeader.setHeight(pulled / 2);
				mHeader.setText(pulled > PULL_DISTANCE ? mReleaseStr : mDownStr);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Without a listener, even a long pull just collapses the header.
			if (mDownY >= 0 && ev.getY() - mDownY > PULL_DISTANCE && mListener != null) {
				mRefreshing = true;
				mListener.onRefresh();
			} else {
				mHeader.setHeight(0);
			}
			mDownY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
