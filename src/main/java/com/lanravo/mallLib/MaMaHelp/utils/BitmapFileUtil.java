/*
 * Decodes the file at path through BitmapUtil; url is passed along but not read.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

import android.graphics.Bitmap;

public class BitmapFileUtil {

	public static Bitmap getBitmap(String url, String path) {
		return BitmapUtil.loadBitmap(url, path);
	}
}
