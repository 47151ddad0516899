/*
 * Fetches one page of reports for the fragment's tryId and wraps each report in a ReportListItem.
 * The image options are built on the user icon drawable.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import base.adapter.list.item.ListItem;

import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.listitem.ReportListItem;
import com.lanravo.mallLib.MaMaHelp.manager.TryoutManager;
import com.lanravo.mallLib.MaMaMall.ui.PagedAdapter;
import com.lanravo.mallLib.view.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/** Loads a page of one tryout's reports into report rows. */
class EssenceReportListListener implements PagedAdapter.Loader<ListItem> {
	private EssenceReportListFragment fragment;

	EssenceReportListListener(EssenceReportListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public List<ListItem> onLoad(int page, int pageSize) throws Exception {
		List<ListItem> items = new ArrayList<ListItem>();
		// The page is sent as text, for example "3"; pageSize is not used.
		ArrayList<TryoutCenterEssenceGoodsInfo.Report> reports = TryoutManager.getEssenceReports(fragment.getActivity(), fragment.tryId, String.valueOf(page));
		// Null reports give an empty list, which the adapter treats as the end of paging.
		if (reports != null) {
			for (TryoutCenterEssenceGoodsInfo.Report report : reports) {
				ReportListItem item = new ReportListItem(report, ViewUtil.getImageOptions(R.drawable.lmall_goods_user_icon, true));
				// Every report row is given style type 3.
				item.styleType = 3;
				items.add(item);
			}
		}
		return items;
	}
}
