/*
 * Runs the parent login-expired handling first, then opens the Login activity from the chat
 * screen.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.content.Intent;

class TokenLoginExpiredRunnable extends ChatLoginExpiredRunnable {
	TokenLoginExpiredRunnable(SendSecretSmsNew chat) {
		super(chat);
	}

	public void run() {
		super.run();
		chat.startActivity(new Intent(chat, Login.class));
	}
}
