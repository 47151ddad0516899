/*
 * Paged list adapter that stops paging after a short page and shows a retry footer on failure.
 */
package com.lanravo.MaMaMall;

import android.content.Context;
import android.support.v4.app.Fragment;

import base.adapter.list.item.ListItem;

import com.lanravo.mallLib.MaMaMall.ui.LMListAdapter;
import com.lanravo.mallLib.MaMaMall.ui.LMListView;
import com.lanravo.mallLib.MaMaMall.ui.PagedAdapter;

import java.util.List;

/** Rows of a paged sale list; a page with fewer than 20 sale items is the last one. */
public class SpecialSellingListAdapter extends LMListAdapter {

	/**
	 * The list whose footer shows the end or the retry prompt.
	 */
	private final LMListView listView;

	/**
	 * fragment is accepted but not kept or used.
	 */
	public SpecialSellingListAdapter(Fragment fragment, Context context, PagedAdapter.Loader<ListItem> loader, LMListView listView) {
		super(context, loader);
		this.listView = listView;
	}

	@Override
	protected void onSuccess(int page, int pageSize, List<ListItem> data) {
		// A page with 19 or fewer items, or none at all, ends paging, while exactly 20 keeps it
		// going; pageSize is not consulted.
		if (data == null || data.size() < 20) {
			setNoMore(true);
			listView.showFootViewWhenNoMore();
		}
	}

	@Override
	protected void onFailure(int errorType) {
		listView.showFootViewRetryLoad(this);
	}
}
