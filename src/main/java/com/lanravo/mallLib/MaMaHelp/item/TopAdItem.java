/*
 * Builds a vertical block once: the ad on top, drawn through AdItem.bind, then a row of goods
 * cells made by HotGoodsItem.goodsCell. Both parts use the first DisplayImageOptions. onUpdateView
 * does nothing, so the content is fixed at creation.
 */
package com.lanravo.mallLib.MaMaHelp.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import base.adapter.list.item.ListItem;

import com.lanravo.mallLib.MaMaHelp.Mall.entity.SpecialSelling.SpecialSellingAd;
import com.lanravo.mallLib.MaMaHelp.Mall.entity.SpecialSelling.SpecialSellingTop;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/** The type "7" ad over a row of at most four top goods. data is { ad, tops }. */
public class TopAdItem extends ListItem {

	public TopAdItem(Object data, DisplayImageOptions... options) {
		super(data, options);
	}

	@Override
	public int getType() {
		return 2;
	}

	@Override
	public View onCreateView(Context context, int position, Object data) {
		Object[] adAndTops = (Object[]) data;
		DisplayImageOptions options = getDisplayImageOptions()[0];
		LinearLayout view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		ImageView ad = new ImageView(context);
		ad.setScaleType(ImageView.ScaleType.FIT_XY);
		AdItem.bind(context, ad, (SpecialSellingAd) adAndTops[0], options);
		// Ad height is a quarter of the screen width at full width, e.g. 1080 px gives 270 px.
		view.addView(ad, -1, context.getResources().getDisplayMetrics().widthPixels / 4);
		LinearLayout row = new LinearLayout(context);
		List<?> tops = (List<?>) adAndTops[1];
		// Stops at four or at the list's end, whichever comes first, so an empty list leaves an
		// empty row.
		for (int i = 0; i < tops.size() && i < 4; i++) {
			SpecialSellingTop g = (SpecialSellingTop) tops.get(i);
			row.addView(HotGoodsItem.goodsCell(context, row, g.goods_id, g.goods_thumb, g.goods_name, g.shop_price, options));
		}
		view.addView(row);
		return view;
	}

	@Override
	public void onUpdateView(Context context, int position, View view, Object data) {
	}
}
