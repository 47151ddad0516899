package com.lanravo.MaMaMall;

import android.widget.AbsListView;

/** Loads the next page of comments when the list is scrolled to its end. */
class MallCommentScrollListener implements AbsListView.OnScrollListener {

	private final MallCommentFragment fragment;

	MallCommentScrollListener(MallCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem + visibleItemCount >= totalItemCount && fragment.hasMore && !fragment.loading) {
			fragment.loading = true;
			fragment.loadComments();
		}
	}
}
