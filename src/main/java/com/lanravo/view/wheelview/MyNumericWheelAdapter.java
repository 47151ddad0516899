package com.lanravo.view.wheelview;

import android.content.Context;

/** The whole numbers min..max as the items of a WheelView. */
public class MyNumericWheelAdapter {
	private int mMin;
	private int mMax;

	/** goodsSelect: the goods' selection flag, which already decided min. */
	public MyNumericWheelAdapter(Context context, int min, int max, String goodsSelect) {
		mMin = min;
		mMax = Math.max(min, max);
	}

	public int getItemsCount() {
		return mMax - mMin + 1;
	}

	public CharSequence getItemText(int index) {
		return String.valueOf(mMin + index);
	}
}
