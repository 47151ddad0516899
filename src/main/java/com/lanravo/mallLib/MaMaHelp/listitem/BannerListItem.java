/*
 * Wraps the tryout centre's ad holder as a list row and keeps the gallery that holder builds so
 * callers can reach it. holder() makes a new holder on every call, so the inherited getType and
 * onUpdateView each use a fresh one.
 */
package com.lanravo.mallLib.MaMaHelp.listitem;

import android.content.Context;
import android.view.View;

import cn.lmbang.ui.adapterview.DataHolder;

import com.lanravo.mallLib.MaMaHelp.Mall.tryout.TryOutCenterEssenceAdDataHolder;
import com.lanravo.mallLib.MaMaMall.ui.AutomaticScrollGallery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** The banner gallery row; gallery is set once its view exists. */
public class BannerListItem extends HolderListItem {
	public AutomaticScrollGallery gallery;

	public BannerListItem(Object banners, DisplayImageOptions options) {
		super(banners, options);
	}

	@Override
	DataHolder holder() {
		return new TryOutCenterEssenceAdDataHolder(getData(), getDisplayImageOptions()[0]);
	}

	@Override
	public View onCreateView(Context context, int position, Object data) {
		TryOutCenterEssenceAdDataHolder holder = (TryOutCenterEssenceAdDataHolder) holder();
		View view = holder.onCreateView(context, position, data);
		// gallery must be read from this same holder instance; it stays null until a view is
		// created.
		gallery = holder.gallery;
		return view;
	}
}
