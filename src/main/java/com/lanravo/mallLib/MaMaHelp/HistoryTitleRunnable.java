/*
 * Sets the chat title text to the given value. A null or empty value keeps the current title.
 */
package com.lanravo.mallLib.MaMaHelp;

class HistoryTitleRunnable implements Runnable {
	private final SendSecretSmsNew chat;
	private final String title;

	HistoryTitleRunnable(SendSecretSmsNew chat, String title) {
		this.chat = chat;
		this.title = title;
	}

	public void run() {
		if (title != null && !"".equals(title)) {
			chat.titleText.setText(title);
		}
	}
}
