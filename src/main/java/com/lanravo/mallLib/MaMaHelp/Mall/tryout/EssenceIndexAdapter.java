/*
 * Pages essence rows through MultiTypeAdapter. It drives the list view's end footer and error view
 * from each load's result.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.content.Context;
import android.support.v4.app.Fragment;

import base.adapter.list.item.ListItem;

import com.lanravo.mallLib.MaMaMall.ui.LMListView;
import com.lanravo.mallLib.MaMaMall.ui.MultiTypeAdapter;
import com.lanravo.mallLib.MaMaMall.ui.PagedAdapter;

import java.util.List;

/** The essence rows, paged by their loader until a page comes back empty. */
class EssenceIndexAdapter extends MultiTypeAdapter {
	private LMListView listView;

	EssenceIndexAdapter(Fragment fragment, Context context, PagedAdapter.Loader<ListItem> loader, LMListView listView) {
		super(context, loader);
		this.listView = listView;
	}

	@Override
	protected void onSuccess(int page, int pageSize, List<ListItem> data) {
		// A null or empty page marks the list fully loaded and shows the end footer. Non-empty
		// pages need no extra step here.
		if (data == null || data.isEmpty()) {
			setAllLoaded(true);
			listView.showEndFooter();
		}
	}

	@Override
	protected void onFailure(int errorType) {
		// Every failure, whatever its errorType, shows the same error view with this adapter
		// passed in.
		listView.showErrorView(this);
	}
}
