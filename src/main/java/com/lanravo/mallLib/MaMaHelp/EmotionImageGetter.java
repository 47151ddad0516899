/*
 * Html.ImageGetter for emoji in chat text: caches loaded drawables by URL, so once an emoji has
 * arrived later lookups return its bitmap without loading again.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;

/** An emoji picture from the emoji address, by the emoji's name, at emoji size: a blank square until loaded, then the chat redraws. */
class EmotionImageGetter implements Html.ImageGetter {
	private final SendSecretSmsNew chat;
	private final HashMap<String, Drawable> loaded = new HashMap<String, Drawable>();

	EmotionImageGetter(SendSecretSmsNew chat) {
		this.chat = chat;
	}

	public Drawable getDrawable(String source) {
		// For source smile the URL is emojiUrlPrefix followed by smile.png.
		final String url = ApiConfig.emojiUrlPrefix + source + ".png";
		Drawable d = loaded.get(url);
		if (d == null) {
			// Until a load completes the URL is not in the map, so each call meanwhile gets a
			// fresh transparent placeholder and starts another load.
			d = new ColorDrawable(0);
			ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
					loaded.put(url, new BitmapDrawable(chat.getResources(), bitmap));
					// Redrawing the list makes the text be parsed again, and this time the map
					// returns the bitmap.
					chat.adapter.notifyDataSetChanged();
				}
			});
		}
		// Bounds are set on every return, cached or placeholder, because Html draws at them; the
		// size is the chat's avatarSizePx.
		d.setBounds(0, 0, chat.avatarSizePx, chat.avatarSizePx);
		return d;
	}
}
