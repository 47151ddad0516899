package com.lanravo.mallLib.MaMaMall.mine;

/**
 * Ends a message-list refresh by clearing refreshing and closing the pull header.
 */
class RefreshCompleteTask implements Runnable {
	private final MessageListActivity activity;

	RefreshCompleteTask(MessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Clearing the flag lets end-of-list paging run again.
		activity.refreshing = false;
		activity.listView.onRefreshComplete();
	}
}
