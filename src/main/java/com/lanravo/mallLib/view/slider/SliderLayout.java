/*
 * Hosts a ViewPagerEx whose adapter shows each added slider's view. A runnable posted on this view
 * turns the page every mDuration ms, wraps to 0 after the last page and reposts itself. Cycling
 * starts at construction and runs until stopAutoCycle removes the runnable.
 */
package com.lanravo.mallLib.view.slider;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.lmbang.common.uimodule.slider.SliderTypes.BaseSliderView;
import cn.lmbang.common.uimodule.slider.Tricks.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

/** A pager of slides that turns to the next one every duration ms, round to the first, until stopAutoCycle. */
public class SliderLayout extends FrameLayout {
	/** How a page turns: Default slides it aside. */
	public enum Transformer {
		Default
	}

	private ViewPagerEx mPager;
	private List<BaseSliderView> mSliders = new ArrayList<BaseSliderView>();
	/**
	 * Default interval in ms between page turns.
	 */
	private long mDuration = 4000;
	/**
	 * Cleared only by stopAutoCycle; after that, setDuration changes the interval without
	 * restarting the cycle.
	 */
	private boolean mCycling = true;
	private Runnable mNext = new Runnable() {
		@Override
		public void run() {
			if (mSliders.size() > 1) {
				// With 3 slides the pages go 0, 1, 2, 0; with 0 or 1 slide the turn is skipped,
				// but the runnable still reschedules itself.
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mSliders.size());
			}
			postDelayed(this, mDuration);
		}
	};
	private PagerAdapter mAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return mSliders.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key is the slider view itself, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = mSliders.get(position).getView();
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	};

	public SliderLayout(Context context) {
		this(context, null);
	}

	public SliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPager = new ViewPagerEx(context);
		mPager.setAdapter(mAdapter);
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		postDelayed(mNext, mDuration);
	}

	public void addSlider(BaseSliderView slider) {
		mSliders.add(slider);
		// ViewPager throws if the adapter's count changes without this notification.
		mAdapter.notifyDataSetChanged();
	}

	public void setPresetTransformer(Transformer transformer) {
	}

	public void setDuration(long duration) {
		mDuration = duration;
		if (mCycling) {
			removeCallbacks(mNext);
			// Removing first leaves only one pending turn, so the new interval applies at once
			// rather than alongside the old timer.
			postDelayed(mNext, duration);
		}
	}

	public void stopAutoCycle() {
		mCycling = false;
		removeCallbacks(mNext);
	}

	public ViewPagerEx getViewPager() {
		return mPager;
	}

	public int getCurrentPosition() {
		return mPager.getCurrentItem();
	}
}
