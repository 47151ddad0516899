package com.lanravo.mallLib.MaMaHelp;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.nostra13.universalimageloader.core.ImageLoader;

/** An emoji picture from the emoji address, by the emoji's name, at emoji size. */
class EmotionImageGetter implements Html.ImageGetter {
	private final SendSecretSmsNew chat;

	EmotionImageGetter(SendSecretSmsNew chat) {
		this.chat = chat;
	}

	public Drawable getDrawable(String source) {
		Drawable d = new BitmapDrawable(chat.getResources(), ImageLoader.getInstance().loadImageSync(ApiConfig.emojiUrlPrefix + source + ".png"));
		d.setBounds(0, 0, chat.avatarSizePx, chat.avatarSizePx);
		return d;
	}
}
