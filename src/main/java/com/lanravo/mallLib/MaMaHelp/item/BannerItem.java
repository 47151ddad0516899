/*
 * Builds the sliding banner row once. onCreateView turns the row's list of ads into one slider
 * page each, in list order, and each page's click routes to that ad's type and link. onUpdateView
 * does nothing, so a reused view keeps the banners it was built with, and new data shows only in a
 * freshly created row.
 */
package com.lanravo.mallLib.MaMaHelp.item;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import base.adapter.list.item.ListItem;
import cn.lmbang.common.uimodule.slider.SliderTypes.BaseSliderView;

import com.lanravo.mallLib.MaMaHelp.Mall.entity.SpecialSelling.SpecialSellingAd;
import com.lanravo.mallLib.utils.GotoPageUtil;
import com.lanravo.mallLib.view.slider.SliderLayout;
import com.lanravo.mallLib.view.slider.TextSliderView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/** The turning banners at the top of the sale feed; a tap opens the banner's link. */
public class BannerItem extends ListItem {

	public BannerItem(Object data, DisplayImageOptions... options) {
		super(data, options);
	}

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public View onCreateView(final Context context, int position, Object data) {
		SliderLayout slider = new SliderLayout(context);
		// Height is two fifths of the screen width, e.g. 1080 px gives 432 px.
		slider.setLayoutParams(new AbsListView.LayoutParams(-1, context.getResources().getDisplayMetrics().widthPixels * 2 / 5));
		List<?> banners = (List<?>) data;
		for (int i = 0; i < banners.size(); i++) {
			// Every element must be an ad; any other type throws ClassCastException here.
			final SpecialSellingAd ad = (SpecialSellingAd) banners.get(i);
			slider.addSlider(new TextSliderView(context, ad, i).image(ad.ad_img).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {

				@Override
				public void onSliderClick(BaseSliderView s) {
					GotoPageUtil.mallGotoPage(context, ad.typeid, ad.ad_link, null);
				}
			}));
		}
		return slider;
	}

	@Override
	public void onUpdateView(Context context, int position, View view, Object data) {
	}
}
