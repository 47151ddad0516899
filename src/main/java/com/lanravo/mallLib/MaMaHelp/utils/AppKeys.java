/*
 * Holds the app ids for the two login SDKs and one shared LocalLoader that decodes local pictures.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

import java.util.HashMap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

public class AppKeys {

	public static final LocalLoader imageLoader = new LocalLoader();

	public static String getWeixinAppId() {
		return "YOUR_WECHAT_APP_ID";
	}

	public static String getQQAppId() {
		return "YOUR_QQ_APP_ID";
	}

	/** Decodes local pictures as small thumbnails off the main thread and keeps them. */
	public static class LocalLoader {

		final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
		final Handler handler = new Handler(Looper.getMainLooper());

		/**
		 * A cached path returns its bitmap at once. Otherwise the method returns null, starts a
		 * decode thread, and later calls target.onLoaded on the main thread.
		 */
		public synchronized Bitmap load(final String path, final ImageViewTarget target) {
			if (cache.containsKey(path)) {
				return cache.get(path);
			}
			new Thread() {
				public void run() {
					BitmapFactory.Options o = new BitmapFactory.Options();
					// Each side is cut to a quarter, e.g. a 4000x3000 file decodes as 1000x750.
					o.inSampleSize = 4;
					final Bitmap b = BitmapFactory.decodeFile(path, o);
					// A failed decode caches nothing and never calls the target.
					if (b != null) {
						synchronized (LocalLoader.this) {
							cache.put(path, b);
						}
						handler.post(new Runnable() {
							public void run() {
								target.onLoaded(b);
							}
						});
					}
				}
			}.start();
			return null;
		}
	}
}
