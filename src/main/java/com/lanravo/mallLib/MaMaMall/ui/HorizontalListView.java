/*
 * A horizontal LinearLayout that adds one child view per adapter item. It rebuilds all children
 * each time the adapter reports a data change.
 */
package com.lanravo.mallLib.MaMaMall.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/** Shows every item of its adapter side by side in a row, again whenever the data change. */
public class HorizontalListView extends LinearLayout {
	private ListAdapter mAdapter;
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			// Stops the previous adapter from rebuilding this view after it has been replaced.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		// The adapter must not be null; a null adapter throws here.
		adapter.registerDataSetObserver(mObserver);
		fill();
	}

	public ListAdapter getAdapter() {
		return mAdapter;
	}

	private void fill() {
		removeAllViews();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// Passes no convertView, so every rebuild inflates each item afresh.
			addView(mAdapter.getView(i, null, this));
		}
	}
}
