/*
 * Selects position chatMessages.size() in the message list; when called off the main thread, it
 * reposts itself through runOnUiThread first.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.os.Looper;

class ScrollToBottomRunnable implements Runnable {
	private final SendSecretSmsNew chat;

	ScrollToBottomRunnable(SendSecretSmsNew chat) {
		this.chat = chat;
	}

	public void run() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			chat.runOnUiThread(this);
		} else {
			chat.messageList.setSelection(chat.chatMessages.size());
		}
	}
}
