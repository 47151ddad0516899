/*
 * Maps each img source in message HTML to a drawable for Html.fromHtml, cached by full image URL.
 * A cache miss returns a transparent placeholder and starts an asynchronous ImageLoader load. When
 * the load completes, the bitmap is cached and the activity's adapter is told the data changed, so
 * the rows are built again and this time find the cached image.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;

import com.lanravo.mallLib.MaMaHelp.ApiConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;

/** Emoji and pictures in message text: a blank square until loaded, then the list redraws. */
class MessageImageGetter implements Html.ImageGetter {
	private final MessageListActivity activity;
	/**
	 * Keyed by the resolved URL, so an emoji name and its full URL share one entry.
	 */
	private final HashMap<String, Drawable> loaded = new HashMap<String, Drawable>();

	MessageImageGetter(MessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public Drawable getDrawable(String source) {
		// A name such as "smile" becomes emojiUrlPrefix + "smile.png"; anything starting with
		// "http" is used as given.
		final String url = source.startsWith("http") ? source : ApiConfig.emojiUrlPrefix + source + ".png";
		Drawable drawable = loaded.get(url);
		if (drawable == null) {
			drawable = new ColorDrawable(0);
			ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
					loaded.put(url, new BitmapDrawable(activity.getResources(), bitmap));
					activity.adapter.notifyDataSetChanged();
				}
			});
		}
		// Both the placeholder and a cached image are sized to a square of paddingPx on every
		// call.
		drawable.setBounds(0, 0, activity.paddingPx, activity.paddingPx);
		return drawable;
	}
}
