/*
 * PagedAdapter of ListItems with a page size of 10, with helpers to reset paging and to replace
 * the rows.
 */
package com.lanravo.mallLib.MaMaMall.ui;

import android.content.Context;

import base.adapter.list.item.ListItem;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/** A paged adapter over ListItems. */
public class LMListAdapter extends PagedAdapter<ListItem> {
	private static final int PAGE_SIZE = 10;

	public LMListAdapter(Context context, PagedAdapter.Loader<ListItem> loader) {
		super(context, loader);
	}

	public void setupPullToRefresh(LMListView listView, PullToRefreshBase.Mode mode) {
		// Hands the list, the page size of 10 and the pull mode to PagedAdapter's lazy loading.
		bindLazyLoading(listView, PAGE_SIZE, mode);
	}

	/** Starts over at page 1 with more pages to come. */
	public void init() {
		setPage(1);
		setNoMore(false);
	}

	public void setItems(List<? extends ListItem> items) {
		// Replaces rather than appends: the rows are cleared first.
		clearDataHolders();
		addDataHolders(items);
	}
}
