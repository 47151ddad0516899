/*
 * A pull is ignored while a load runs, and only the refresh header closes. Otherwise it restarts
 * from page 1 and sets refreshing, so the handler clears the old comments and closes the header.
 */
package com.lanravo.MaMaMall;

import com.lanravo.mallLib.MaMaHelp.PullToRefreshListView;

/** A pull loads the comments again from page 1. */
class MallCommentRefreshListener implements PullToRefreshListView.OnRefreshListener {

	private final MallCommentFragment fragment;

	MallCommentRefreshListener(MallCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		if (fragment.loading) {
			fragment.listView.onRefreshComplete();
			return;
		}
		fragment.loading = true;
		fragment.refreshing = true;
		fragment.page = 1;
		fragment.loadComments();
	}
}
