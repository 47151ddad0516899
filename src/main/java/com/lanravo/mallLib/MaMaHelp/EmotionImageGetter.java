package com.lanravo.mallLib.MaMaHelp;

import android.graphics.drawable.Drawable;
import android.text.Html;

/** An emoji picture named by its drawable, at emoji size. */
class EmotionImageGetter implements Html.ImageGetter {
	private final SendSecretSmsNew chat;

	EmotionImageGetter(SendSecretSmsNew chat) {
		this.chat = chat;
	}

	public Drawable getDrawable(String source) {
		int id = chat.getResources().getIdentifier(source, "drawable", chat.getPackageName());
		if (id == 0) {
			return null;
		}
		Drawable d = chat.getResources().getDrawable(id);
		d.setBounds(0, 0, chat.avatarSizePx, chat.avatarSizePx);
		return d;
	}
}
