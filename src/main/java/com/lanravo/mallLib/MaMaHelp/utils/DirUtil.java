/*
 * Returns the storage directory from StorageUtil as the app's root path.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

public class DirUtil {

	public static String getRootPath() {
		return StorageUtil.getStorageDir();
	}
}
