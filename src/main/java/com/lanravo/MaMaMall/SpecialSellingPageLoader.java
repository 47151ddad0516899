/*
 * Feeds further pages of the main sale feed to a PagedAdapter, while page 1 is handed back to
 * SpecialSellingFragment2. For page 1 it posts fragment.refresh() to the UI thread and returns an
 * empty list at once, so this loader gives the adapter no rows for that page. Later pages are
 * loaded synchronously on the caller's thread, and each item becomes a SellingGoodsItem.
 */
package com.lanravo.MaMaMall;

import base.adapter.list.item.ListItem;

import com.lanravo.mallLib.MaMaHelp.Mall.entity.SellingItem;
import com.lanravo.mallLib.MaMaHelp.Mall.entity.SpecialSelling;
import com.lanravo.mallLib.MaMaHelp.item.SellingGoodsItem;
import com.lanravo.mallLib.MaMaHelp.manager.SellingManager;
import com.lanravo.mallLib.MaMaMall.ui.PagedAdapter;
import com.lanravo.mallLib.view.ImageOptionsHelper;

import java.util.ArrayList;
import java.util.List;

/** Next pages of the sale feed; a pull (page 1) loads the whole feed again. */
public class SpecialSellingPageLoader implements PagedAdapter.Loader<ListItem> {

	private final SpecialSellingFragment2 fragment;

	public SpecialSellingPageLoader(SpecialSellingFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public List<ListItem> onLoad(int page, int pageSize) throws Exception {
		List<ListItem> items = new ArrayList<ListItem>();
		if (page == 1) {
			fragment.getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					fragment.refresh();
				}
			});
			return items;
		}
		// The page number is sent as a string, together with the "main" feed name.
		SpecialSelling data = SellingManager.loadSpecialSelling(fragment.getActivity(), String.valueOf(page), "main");
		if (data == null) {
			// A null result is thrown, so the adapter treats the page as failed rather than empty.
			throw new Exception("load failed");
		}
		for (SellingItem item : data.sellingItems) {
			// Image options are built anew for each item.
			items.add(new SellingGoodsItem(item, ImageOptionsHelper.createOptions(R.drawable.shape_mall_goods_image_placeholder, true)));
		}
		return items;
	}
}
