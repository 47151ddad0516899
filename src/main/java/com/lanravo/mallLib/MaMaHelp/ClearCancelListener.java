/*
 * On any dialog button, asks the chat to refresh its list; nothing is deleted.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.content.DialogInterface;

class ClearCancelListener implements DialogInterface.OnClickListener {
	private final SendSecretSmsNew chat;

	ClearCancelListener(SendSecretSmsNew chat) {
		this.chat = chat;
	}

	public void onClick(DialogInterface dialog, int which) {
		chat.refreshOnUi();
	}
}
