/*
 * Shows a special-selling page as a pull-to-refresh list. loadData fetches the page data through
 * SellingManager, and createView casts the content it receives to SpecialSelling, turns it into
 * list rows with buildItems and gives them to a SpecialSellingListAdapter. That adapter also gets
 * a SpecialSellingPageLoader bound to this fragment. Every row shares the same image display
 * options.
 */
package com.lanravo.MaMaMall;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import base.adapter.list.item.ListItem;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanravo.mallLib.MaMaHelp.Mall.entity.SellingItem;
import com.lanravo.mallLib.MaMaHelp.Mall.entity.SpecialSelling;
import com.lanravo.mallLib.MaMaHelp.Mall.entity.SpecialSelling.SpecialSellingAd;
import com.lanravo.mallLib.MaMaHelp.item.AdItem;
import com.lanravo.mallLib.MaMaHelp.item.BannerItem;
import com.lanravo.mallLib.MaMaHelp.item.HotGoodsItem;
import com.lanravo.mallLib.MaMaHelp.item.SectionTitleItem;
import com.lanravo.mallLib.MaMaHelp.item.SellingGoodsItem;
import com.lanravo.mallLib.MaMaHelp.item.TopAdItem;
import com.lanravo.mallLib.MaMaHelp.manager.SellingManager;
import com.lanravo.mallLib.MaMaMall.ui.LMListAdapter;
import com.lanravo.mallLib.MaMaMall.ui.LMListView;
import com.lanravo.mallLib.view.ImageOptionsHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SpecialSellingFragment2 extends BaseLoadFragment
{

	/**
	 * One options object, with the goods placeholder drawable, is passed to every row built below.
	 */
	private DisplayImageOptions displayOptions = ImageOptionsHelper.createOptions(
			R.drawable.shape_mall_goods_image_placeholder, true);
	/**
	 * Each section is added only when its list is non-null and non-empty. Rows come in a fixed
	 * order: banners, a top ad, hot goods, type "6" ads, then selling goods. With from equal to 1
	 * the selling goods get a two-part section title; any other value adds the goods rows with no
	 * title.
	 */
	private List<ListItem> buildItems(SpecialSelling data, int from)
	{
		Resources res = getResources();
		List<ListItem> items = new ArrayList<ListItem>();

		if (data.banners != null && data.banners.size() > 0)
		{
			items.add(new BannerItem(data.banners, displayOptions));
		}

		// The tops list only has to be non-null here, so an empty tops list still yields a top-ad
		// row if a type "7" ad exists.
		if (data.ads != null && !data.ads.isEmpty() && data.tops != null)
		{
			// only the first ad of type "7" is shown together with the tops
			for (SpecialSellingAd ad : data.ads)
			{
				if ("7".equals(ad.ad_type))
				{
					items.add(new TopAdItem(new Object[]
						{ ad, data.tops }, displayOptions));
					break;
				}
			}
		}

		if (data.hotGoodses != null && !data.hotGoodses.isEmpty())
		{
			items.add(new SectionTitleItem(new String[]
				{ res.getString(R.string.title_hot_selling) }));
			items.add(new HotGoodsItem(data.hotGoodses, displayOptions));
		}

		// Every type "6" ad becomes its own row, in list order, below the hot goods. A type "7" ad
		// never matches here, so it is not shown twice.
		if (data.ads != null && !data.ads.isEmpty())
		{
			for (SpecialSellingAd ad : data.ads)
			{
				if ("6".equals(ad.ad_type))
				{
					items.add(new AdItem(ad, displayOptions));
				}
			}
		}

		if (data.sellingItems != null && data.sellingItems.size() > 0)
		{
			if (from == 1)
			{
				items.add(new SectionTitleItem(new String[]
					{ res.getString(R.string.title_recommend_selling),
							res.getString(R.string.title_second_kill) }));
			}
			for (SellingItem item : data.sellingItems)
			{
				items.add(new SellingGoodsItem(item, displayOptions));
			}
		}

		return items;
	}

	@Override
	protected final View createView(Serializable content, LayoutInflater inflater,
			Bundle savedIntanceState)
	{
		// Throws ClassCastException if the content is not a SpecialSelling.
		SpecialSelling data = (SpecialSelling) content;
		LMListView mListView = (LMListView) inflater.inflate(
				R.layout.layout_listview, null);
		LMListAdapter mAdapter = new SpecialSellingListAdapter(this, getActivity(),
				new SpecialSellingPageLoader(this), mListView);
		// Pull-to-refresh only works from the top of the list.
		mAdapter.setupPullToRefresh(mListView, PullToRefreshBase.Mode.PULL_FROM_START);
		mAdapter.init();
		mAdapter.setItems(buildItems(data, 1));
		mListView.setAdapter(mAdapter);
		return mListView;
	}

	@Override
	protected final void onContentLayout(LinearLayout contentLayout)
	{
	}

	@Override
	protected final Serializable loadData(Serializable param) throws JSONException
	{
		// The param argument is ignored, so the request always uses "1" and "main". A
		// JSONException passes on to the caller.
		return SellingManager.loadSpecialSelling(getActivity(), "1", "main");
	}
}
