/*
 * Pages through a fixed list of banner ImageViews, with each view serving as its own page object.
 * The same views are reused, so the list must not change without the pager being told.
 */
package com.lanravo.mallLib.adapter.pager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/** Pages of banner pictures, one ImageView each. */
public class BannerPagerAdapter extends PagerAdapter {
	private List<ImageView> images;

	public BannerPagerAdapter(List<ImageView> images) {
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself, so identity is enough to match them.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = images.get(position);
		// A view may have only one parent, so destroyItem must remove it before the same page can
		// be added again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
