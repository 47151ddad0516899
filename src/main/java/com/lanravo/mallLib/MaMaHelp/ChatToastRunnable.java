/*
 * Base for the chat's toast tasks: keeps the chat and text and shows a short toast when run, so it
 * must be run on the UI thread.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.widget.Toast;

/** Shows one message of the chat screen. */
class ChatToastRunnable implements Runnable {
	final SendSecretSmsNew chat;
	private final CharSequence text;

	ChatToastRunnable(SendSecretSmsNew chat, CharSequence text) {
		this.chat = chat;
		this.text = text;
	}

	public void run() {
		Toast.makeText(chat, text, Toast.LENGTH_SHORT).show();
	}
}
