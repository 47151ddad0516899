/*
 * Keeps a row's child views; getParams and getViews return the same array.
 */
package cn.lmbang.ui.adapterview;

import android.view.View;

public class ViewHolder {
	private View[] mViews;

	public ViewHolder(View... views) {
		mViews = views;
	}

	public View[] getParams() {
		return mViews;
	}

	public View[] getViews() {
		return mViews;
	}
}
