package com.lanravo.mallLib.MaMaMall.ui;

import android.content.Context;

import common.framework.adapter.holder.DataHolder;

public class LazyLoadAdapter extends PagedAdapter<DataHolder> {
	private int mViewTypes;

	/** viewTypes: how many holder types (0 to viewTypes - 1) the rows use. */
	public LazyLoadAdapter(Context context, PageLoader loader, int viewTypes) {
		super(context, loader);
		mViewTypes = viewTypes;
	}

	@Override
	public int getViewTypeCount() {
		return mViewTypes;
	}
}
