/*
 * Builds Universal Image Loader display options that show one placeholder while loading, for an
 * empty uri and on failure, cache in memory and decode as RGB_565. It also holds two time helpers.
 */
package com.lanravo.mallLib.view;

import android.graphics.Bitmap;

import com.lanravo.mallLib.MaMaHelp.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class DisplayOptionsFactory {

	public static DisplayImageOptions create(int resId, boolean cacheOnDisk) {
		return builder(resId, cacheOnDisk).build();
	}

	public static DisplayImageOptions createRounded(int resId) {
		// The rounded form always caches on disk and uses a corner radius of 1000 px.
		return builder(resId, true).displayer(new RoundedBitmapDisplayer(1000)).build();
	}

	static DisplayImageOptions.Builder builder(int resId, boolean cacheOnDisk) {
		return new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageForEmptyUri(resId)
				.showImageOnFail(resId).cacheInMemory(true).cacheOnDisk(cacheOnDisk).bitmapConfig(Bitmap.Config.RGB_565);
	}

	/** The end time (unix seconds) as text. */
	public static String create(long seconds) {
		return StringUtils.formatDate(String.valueOf(seconds));
	}

	/** The hours left in a span of milliseconds after its whole days. */
	public static long getHours(long ms) {
		// Example: 90,000,000 ms is 25 whole hours; dividing by 3,600,000 gives 25, and % 24
		// leaves 1.
		return ms / 3600000 % 24;
	}
}
