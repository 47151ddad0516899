/* Stand-in for the PullToRefresh library's base type: its refresh modes and listeners. */
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface PullToRefreshBase<T extends View> {

	enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	T getRefreshableView();

	void onRefreshComplete();
}
