/*
 * Returns the external storage root directory as a path string.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

import android.os.Environment;

public class StorageUtil {

	public static String getStorageDir() {
		return Environment.getExternalStorageDirectory().getPath();
	}
}
