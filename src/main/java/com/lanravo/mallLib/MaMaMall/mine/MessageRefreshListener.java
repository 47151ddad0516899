/*
 * Pull-to-refresh callback that marks the activity as refreshing, then reloads it.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import com.lanravo.mallLib.MaMaHelp.PullToRefreshListView;

class MessageRefreshListener implements PullToRefreshListView.OnRefreshListener {
	private final MessageListActivity activity;

	MessageRefreshListener(MessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// Set before refresh() so the scroll listener starts no page load while the refresh runs.
		activity.refreshing = true;
		activity.refresh();
	}
}
