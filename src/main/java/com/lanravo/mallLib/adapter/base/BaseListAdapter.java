/*
 * Gives list adapters a shared ImageLoader instance and default simple display options.
 */
package com.lanravo.mallLib.adapter.base;

import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseListAdapter extends BaseAdapter {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options = DisplayImageOptions.createSimple();
}
