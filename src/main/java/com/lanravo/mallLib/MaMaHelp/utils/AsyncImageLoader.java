/*
 * Maps a callback-style loader API onto Universal Image Loader.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class AsyncImageLoader {

	public interface ImageCallback11 {
		void imageLoaded(Bitmap bitmap, String objectId, String imageUrl);
	}

	/**
	 * Blocks until the image is loaded; key and objectId are not used.
	 */
	public Bitmap loadBitmap(String url, String key, String objectId) {
		return ImageLoader.getInstance().loadImageSync(url);
	}

	/**
	 * Always returns null. The bitmap, or null on failure, arrives only through callback, with
	 * objectId and url echoed back; start and cancel events are ignored.
	 */
	public Bitmap loadDrawable(final String url, final String objectId, final ImageCallback11 callback) {
		ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
			public void onLoadingStarted(String uri, View v) {
			}

			public void onLoadingFailed(String uri, View v, FailReason reason) {
				callback.imageLoaded(null, objectId, url);
			}

			public void onLoadingComplete(String uri, View v, Bitmap bitmap) {
				callback.imageLoaded(bitmap, objectId, url);
			}

			public void onLoadingCancelled(String uri, View v) {
			}
		});
		return null;
	}

	/**
	 * fromCache is ignored.
	 */
	public Bitmap loadDrawable(String url, String objectId, ImageCallback11 callback, boolean fromCache) {
		return loadDrawable(url, objectId, callback);
	}

	/**
	 * Does nothing.
	 */
	public void cleanQueue() {
	}

	/**
	 * Clears only the memory cache, so images cached on disk stay.
	 */
	public void clearCache() {
		ImageLoader.getInstance().clearMemoryCache();
	}
}
