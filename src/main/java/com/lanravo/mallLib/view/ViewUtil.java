/*
 * Forwards to DisplayOptionsFactory for image options with a placeholder and disk-cache choice,
 * and for the hours left over after whole days.
 */
package com.lanravo.mallLib.view;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ViewUtil {

	public static DisplayImageOptions getImageOptions(int resId, boolean cacheOnDisk) {
		return DisplayOptionsFactory.create(resId, cacheOnDisk);
	}

	public static long getHours(long ms) {
		return DisplayOptionsFactory.getHours(ms);
	}
}
