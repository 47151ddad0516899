package cn.lmbang.ui.adapterview;

import android.content.Context;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * One row of a GenericAdapter: its data, its image options and how to build and rebind its view.
 */
public abstract class DataHolder {
	private Object mData;
	private DisplayImageOptions[] mOptions;

	public DataHolder(Object data, DisplayImageOptions... options) {
		mData = data;
		mOptions = options;
	}

	public abstract View onCreateView(Context context, int position, Object data);

	public abstract void onUpdateView(Context context, int position, View view, Object data);

	public int getType() {
		return 0;
	}

	public Object getData() {
		return mData;
	}

	public DisplayImageOptions[] getDisplayImageOptions() {
		return mOptions;
	}
}
