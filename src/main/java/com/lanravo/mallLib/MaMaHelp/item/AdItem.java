/*
 * Builds a full-width picture row for a feed adapter. onCreateView makes the ImageView and sizes
 * it, then calls onUpdateView, which casts the row data to an ad and hands it to bind. bind is
 * static so TopAdItem can draw its own ad through the same image load and click routing.
 */
package com.lanravo.mallLib.MaMaHelp.item;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import base.adapter.list.item.ListItem;

import com.lanravo.mallLib.MaMaHelp.Mall.entity.SpecialSelling.SpecialSellingAd;
import com.lanravo.mallLib.utils.GotoPageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/** A full-width ad picture (type "6") that opens its link. */
public class AdItem extends ListItem {

	public AdItem(Object data, DisplayImageOptions... options) {
		super(data, options);
	}

	@Override
	public int getType() {
		// Row type the adapter uses to reuse only views built by this item; it differs from the 1
		// to 4 returned by the other sale-feed items.
		return 5;
	}

	@Override
	public View onCreateView(Context context, int position, Object data) {
		ImageView view = new ImageView(context);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		// Height is a third of the screen width, e.g. 1080 px wide gives 360 px, and -1 fills the
		// list's width.
		view.setLayoutParams(new AbsListView.LayoutParams(-1, context.getResources().getDisplayMetrics().widthPixels / 3));
		onUpdateView(context, position, view, data);
		return view;
	}

	@Override
	public void onUpdateView(Context context, int position, View view, Object data) {
		bind(context, (ImageView) view, (SpecialSellingAd) data, getDisplayImageOptions()[0]);
	}

	static void bind(final Context context, ImageView view, final SpecialSellingAd ad, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(ad.ad_img, view, options);
		// The listener captures this ad, so rebinding a reused view replaces both the listener and
		// the link it opens.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GotoPageUtil.mallGotoPage(context, ad.typeid, ad.ad_link, null);
			}
		});
	}
}
