/*
 * Writes a bitmap to a file path as a JPEG whose quality falls as size grows.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

import java.io.FileOutputStream;

import android.graphics.Bitmap;

public class ImageUtil {

	public static void savePhotoToSDCard(Bitmap bitmap, String path, int size) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				// Quality is 100 / size with a floor of 10. A size of 0 or 1 gives 100, 4 gives
				// 25, and 20 gives 5, which is raised to 10. Any failure is printed and swallowed.
				bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(10, 100 / Math.max(1, size)), out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
