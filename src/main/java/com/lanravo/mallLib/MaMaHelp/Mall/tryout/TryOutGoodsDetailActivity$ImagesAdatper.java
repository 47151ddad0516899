/*
 * Gallery adapter over a list of picture URLs; count, item and id all follow the list index, and
 * getView fills an ImageView through the shared ImageLoader.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

class TryOutGoodsDetailActivity$ImagesAdatper extends BaseAdapter {
	final TryOutGoodsDetailActivity owner;
	private final Context context;
	private final ArrayList<String> pics;

	TryOutGoodsDetailActivity$ImagesAdatper(TryOutGoodsDetailActivity owner, Context context, ArrayList<String> pics) {
		this.owner = owner;
		this.context = context;
		this.pics = pics;
	}

	@Override
	public int getCount() {
		return pics.size();
	}

	@Override
	public Object getItem(int position) {
		return pics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = (ImageView) convertView;
		// Only a freshly made view gets the fit-centre scale and the full-size gallery layout
		// parameters; a recycled view already has them.
		if (iv == null) {
			iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// This runs on every bind, recycled views included, so a reused view is pointed at the URL
		// for its new position.
		ImageLoader.getInstance().displayImage(pics.get(position), iv);
		return iv;
	}
}
