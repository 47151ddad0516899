/*
 * Makes the chat's emoji panel visible; run it on the UI thread.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.view.View;

class EmojiShowRunnable implements Runnable {
	private final SendSecretSmsNew chat;

	EmojiShowRunnable(SendSecretSmsNew chat) {
		this.chat = chat;
	}

	public void run() {
		chat.emojiView.setVisibility(View.VISIBLE);
	}
}
