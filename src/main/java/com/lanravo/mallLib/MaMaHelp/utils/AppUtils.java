/*
 * Passes calls through to ScreenUtils helpers under other names. decodeUriBitmap copies the uri's
 * image to path and then decodes the copy, returning null when the copy step returns null;
 * prepareCameraImage hands back the same path it was given.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

public class AppUtils extends ScreenUtils {

	public static void closeSoftInput(Activity a) {
		hideInputBoard(a);
	}

	public static void hideSoftInput(Context c, View v) {
		if (v != null) {
			closeKeybord(v, c);
		}
	}

	public static String saveImageFromUri(Context c, String path, Uri uri) {
		return copyImageToPath(c, path, uri);
	}

	public static String prepareCameraImage(String path) {
		prepareImage(path);
		return path;
	}

	public static Bitmap decodeUriBitmap(Context c, String path, Uri uri) {
		String saved = copyImageToPath(c, path, uri);
		return saved == null ? null : decodeBitmap(saved);
	}
}
