/*
 * Shows one topic's sale items as a paged list with pull-to-refresh. The topic type comes from the
 * id extra and goes with every page request. The loader turns each returned SellingItem into a
 * SellingGoodsItem, and all of them share one set of image options. SpecialSellingListAdapter
 * decides when paging ends, and setRefreshing starts the first load right away.
 */
package com.lanravo.MaMaMall;

import android.os.Bundle;

import base.adapter.list.item.ListItem;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.Mall.entity.SellingItem;
import com.lanravo.mallLib.MaMaHelp.item.SellingGoodsItem;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaMall.ui.LMListView;
import com.lanravo.mallLib.MaMaMall.ui.PagedAdapter;
import com.lanravo.mallLib.view.ImageOptionsHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/** A topic: the sale venues of one type (extra id), page by page. */
public class SpecialListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmall_title_list);
		initTitle(getString(R.string.special_list_title));
		final String type = getIntent().getStringExtra("id");
		// Built once and shared by the rows of every page.
		final DisplayImageOptions options = ImageOptionsHelper.createOptions(R.drawable.shape_mall_goods_image_placeholder, true);
		LMListView listView = (LMListView) findViewById(R.id.listView);
		// The adapter does not use its fragment argument, so null is passed.
		SpecialSellingListAdapter adapter = new SpecialSellingListAdapter(null, this, new PagedAdapter.Loader<ListItem>() {

			@Override
			public List<ListItem> onLoad(int page, int pageSize) throws Exception {
				List<ListItem> items = new ArrayList<ListItem>();
				for (SellingItem item : MallNetManager.loadSpecialSellingList(SpecialListActivity.this, String.valueOf(page), null, 1, type).sellingItems) {
					items.add(new SellingGoodsItem(item, options));
				}
				return items;
			}
		}, listView);
		adapter.setupPullToRefresh(listView, PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setAdapter(adapter);
		listView.setRefreshing();
	}
}
