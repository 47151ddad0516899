/*
 * Groups the device's pictures by album using the MediaStore images table, reading each row's
 * album name and file path.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

public class StorageUtils {

	/** Album name to the paths of its pictures, newest first. */
	public static LinkedHashMap<String, ArrayList<String>> buckets;
	public static LinkedHashMap<String, ArrayList<String>> bucketList;

	/**
	 * Rows arrive newest first by DATE_ADDED, so each list is newest first and the LinkedHashMap
	 * orders albums by their newest picture. A new map is built on each call and neither static
	 * field is set here.
	 */
	public static LinkedHashMap<String, ArrayList<String>> loadBuckets(Context c) {
		LinkedHashMap<String, ArrayList<String>> map = new LinkedHashMap<String, ArrayList<String>>();
		Cursor cursor = c.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor skips the loop and yields an empty map.
		while (cursor != null && cursor.moveToNext()) {
			String name = cursor.getString(0);
			if (!map.containsKey(name)) {
				map.put(name, new ArrayList<String>());
			}
			map.get(name).add(cursor.getString(1));
		}
		if (cursor != null) {
			cursor.close();
		}
		return map;
	}
}
