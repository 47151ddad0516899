/*
 * Runs the shared login-expired handling first, then opens the Login screen from the chat
 * activity.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.content.Intent;

class HistoryLoginExpiredRunnable extends ChatLoginExpiredRunnable {
	HistoryLoginExpiredRunnable(SendSecretSmsNew chat) {
		super(chat);
	}

	public void run() {
		super.run();
		chat.startActivity(new Intent(chat, Login.class));
	}
}
