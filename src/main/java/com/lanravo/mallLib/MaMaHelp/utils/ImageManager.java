/*
 * Returns a new map of album names to picture paths, built by the inherited
 * StorageUtils.loadBuckets.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import android.content.Context;

public class ImageManager extends StorageUtils {

	public static LinkedHashMap<String, ArrayList<String>> loadAllBucketList(Context c) {
		return loadBuckets(c);
	}
}
