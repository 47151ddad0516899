/*
 * Gives subclasses image options that cache in both memory and disk.
 */
package com.lanravo.mallLib.base.adapter;

import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public abstract class MallBaseAdapter extends BaseAdapter {
	protected DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
}
