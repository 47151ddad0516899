/*
 * Fetches one page of tryout essence data for the fragment's activity and turns its goods into
 * rows through the fragment's fillItems.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import b.a.b.a.a_2;
import base.adapter.list.item.ListItem;

import com.lanravo.mallLib.MaMaHelp.manager.TryoutManager;
import com.lanravo.mallLib.MaMaMall.ui.PagedAdapter;

import java.util.ArrayList;
import java.util.List;

/** Loads a page of the essence index into rows. */
class EssenceIndexListener implements PagedAdapter.Loader<ListItem> {
	private TryOutCenterIndexEssenceFragment fragment;

	EssenceIndexListener(TryOutCenterIndexEssenceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public List<ListItem> onLoad(int page, int pageSize) throws Exception {
		// The page number is sent as text, so page 2 becomes "2"; pageSize is not used.
		TryoutCenterEssence data = TryoutManager.getEssenceData(fragment.getActivity(), String.valueOf(page));
		List<a_2> items = new ArrayList<a_2>();
		// Null data or an empty goods list returns an empty list, which EssenceIndexAdapter treats
		// as the last page.
		if (data != null && data.goods != null && !data.goods.isEmpty()) {
			fragment.fillItems(data, items);
		}
		// The items are copied into a new list so the declared ListItem return type is met.
		return new ArrayList<ListItem>(items);
	}
}
