/*
 * Loads page 1 of up to PAGE_SIZE items from the callback as soon as it is constructed. The
 * AsyncTask appends the result on the UI thread and redraws. No code here fetches later pages.
 */
package com.lanravo.mallLib.MaMaMall.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter of plain items that fetches its first page from the callback when made; subclasses
 * draw the rows.
 */
public abstract class GenericAutoRefreshAdapter2 extends BaseAdapter {
	public interface LoadCallback {
		List<?> onLoad(int page, int pageSize) throws Exception;
	}

	private static final int PAGE_SIZE = 20;
	/**
	 * Filled only from onPostExecute, so it changes only on the UI thread.
	 */
	private List<Object> mItems = new ArrayList<Object>();

	public GenericAutoRefreshAdapter2(Context context, final LoadCallback callback) {
		new AsyncTask<Void, Void, List<?>>() {
			@Override
			protected List<?> doInBackground(Void... params) {
				try {
					// Pages are 1-based; this asks for page 1, size 20.
					return callback.onLoad(1, PAGE_SIZE);
				} catch (Exception e) {
					Log.e("GenericAutoRefreshAdapter2", "Failed to load first page", e);
					// On failure the list stays empty and the error is only logged.
					return null;
				}
			}

			@Override
			protected void onPostExecute(List<?> result) {
				if (result != null) {
					mItems.addAll(result);
					notifyDataSetChanged();
				}
			}
		}.execute();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}
}
