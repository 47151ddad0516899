/*
 * Dialog button handler that finishes the chat screen and opens the Login activity, ignoring which
 * button was pressed.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.content.DialogInterface;
import android.content.Intent;

class RemoteLoginListener implements DialogInterface.OnClickListener {
	private final SendSecretSmsNew chat;

	RemoteLoginListener(SendSecretSmsNew chat) {
		this.chat = chat;
	}

	public void onClick(DialogInterface dialog, int which) {
		chat.finish();
		chat.startActivity(new Intent(chat, Login.class));
	}
}
