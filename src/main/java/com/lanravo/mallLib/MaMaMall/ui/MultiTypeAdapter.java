/*
 * LMListAdapter with aliases for list setup and paging state, and typed access to rows as a_2.
 */
package com.lanravo.mallLib.MaMaMall.ui;

import android.content.Context;

import b.a.b.a.a_2;
import base.adapter.list.item.ListItem;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** An LMListAdapter whose rows are a_2 items of several types. */
public class MultiTypeAdapter extends LMListAdapter {
	public MultiTypeAdapter(Context context, PagedAdapter.Loader<ListItem> loader) {
		super(context, loader);
	}

	public void initListView(LMListView listView, PullToRefreshBase.Mode mode) {
		setupPullToRefresh(listView, mode);
	}

	public a_2 getItemAt(int position) {
		// Casts the row's holder to a_2; any other ListItem at that position throws
		// ClassCastException.
		return (a_2) queryDataHolder(position);
	}

	public void setAllLoaded(boolean allLoaded) {
		// true marks that no further pages will be requested.
		setNoMore(allLoaded);
	}

	public void refresh() {
		// Only redraws the current rows and loads nothing.
		notifyDataSetChanged();
	}
}
