/*
 * Decodes the file at path at full size. url is not used, and a missing or unreadable file gives
 * null.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {

	public static Bitmap loadBitmap(String url, String path) {
		return BitmapFactory.decodeFile(path);
	}
}
