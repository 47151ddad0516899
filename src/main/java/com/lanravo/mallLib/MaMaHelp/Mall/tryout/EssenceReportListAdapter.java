/*
 * Reuses EssenceIndexAdapter unchanged for the report list. An empty page ends paging with the end
 * footer, and a failure shows the error view.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.content.Context;
import android.support.v4.app.Fragment;

import base.adapter.list.item.ListItem;

import com.lanravo.mallLib.MaMaMall.ui.LMListView;
import com.lanravo.mallLib.MaMaMall.ui.PagedAdapter;

class EssenceReportListAdapter extends EssenceIndexAdapter {

	EssenceReportListAdapter(Fragment fragment, Context context, PagedAdapter.Loader<ListItem> loader, LMListView listView) {
		super(fragment, context, loader, listView);
	}
}
