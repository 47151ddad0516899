/*
 * A further entry to DisplayOptionsFactory.create with the same placeholder and disk-cache
 * arguments.
 */
package com.lanravo.mallLib.view;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOptionsHelper {

	public static DisplayImageOptions createOptions(int resId, boolean cacheOnDisk) {
		return DisplayOptionsFactory.create(resId, cacheOnDisk);
	}
}
