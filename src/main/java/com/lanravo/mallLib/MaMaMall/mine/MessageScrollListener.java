/*
 * Starts paging from the activity's scroll events.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import android.widget.AbsListView;

/** Loads the next page when the list is scrolled to its end. */
class MessageScrollListener implements AbsListView.OnScrollListener {
	private final MessageListActivity activity;

	MessageScrollListener(MessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires once the last visible row reaches the end, for example first 10 plus 5 visible
		// against 15 in total. It never fires while a load is pending or a refresh is running, or
		// once hasMore is false.
		if (activity.hasMore && !activity.pending && !activity.refreshing && firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Set before the load so the many onScroll calls that follow cannot start a second
			// load of the same page.
			activity.pending = true;
			activity.loadMessages(false);
		}
	}
}
