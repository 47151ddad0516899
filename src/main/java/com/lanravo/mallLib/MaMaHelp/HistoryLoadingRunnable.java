/*
 * Makes the chat's loading layout visible. Being a Runnable, it can be posted to the UI thread.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.view.View;

class HistoryLoadingRunnable implements Runnable {
	private final SendSecretSmsNew chat;

	HistoryLoadingRunnable(SendSecretSmsNew chat) {
		this.chat = chat;
	}

	public void run() {
		chat.loadingLayout.setVisibility(View.VISIBLE);
	}
}
