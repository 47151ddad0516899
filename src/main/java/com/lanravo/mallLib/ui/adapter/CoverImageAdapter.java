/*
 * Shows every picture in a grid and marks the cover by looking up each position in a selection
 * map. The caller swaps in a new map through setIsSelected and then must refresh the grid, since
 * setting the map does not redraw anything.
 */
package com.lanravo.mallLib.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.domain.Images;
import com.lanravo.mallLib.MaMaHelp.utils.AppKeys;
import com.lanravo.mallLib.MaMaHelp.utils.ImageViewTarget;

import java.util.HashMap;
import java.util.List;

/**
 * Cover grid of the report editor: every picture of the report, the chosen cover marked by the
 * selection flags, keyed by position.
 */
public class CoverImageAdapter extends BaseAdapter {
	private Activity activity;
	private List<Images> images;
	/**
	 * Maps a position to its cover flag. A missing key or false means not the cover.
	 */
	private HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	public CoverImageAdapter(Activity activity, List<Images> images) {
		this.activity = activity;
		this.images = images;
	}

	public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		// Replaces the map reference; later changes the caller makes to that map show on the next
		// redraw.
		this.isSelected = isSelected;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the item root's layout parameters are not applied.
			convertView = View.inflate(activity, R.layout.lmall_cover_image_item, null);
		}
		ImageView photoIV = (ImageView) convertView.findViewById(R.id.photo_iv);
		Bitmap bitmap = AppKeys.imageLoader.load(images.get(position).get_data(), new ImageViewTarget(photoIV));
		// The bitmap is used as the background only when load hands one back at once.
		if (null != bitmap) {
			photoIV.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		// Boolean.TRUE.equals treats a missing entry as false, so there is no null unboxing.
		convertView.findViewById(R.id.cover_tv).setVisibility(Boolean.TRUE.equals(isSelected.get(position)) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
