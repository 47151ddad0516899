/*
 * A PagedAdapter over DataHolder rows. LoadCallback only gives its Loader a local name.
 */
package com.lanravo.mallLib.MaMaMall.ui;

import android.content.Context;

import cn.lmbang.ui.adapterview.DataHolder;

public class GenericAutoRefreshAdapter extends PagedAdapter<DataHolder> {
	public interface LoadCallback extends PagedAdapter.Loader<DataHolder> {
	}

	public GenericAutoRefreshAdapter(Context context, LoadCallback callback) {
		super(context, callback);
	}
}
