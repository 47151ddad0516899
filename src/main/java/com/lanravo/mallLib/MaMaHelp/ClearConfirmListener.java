package com.lanravo.mallLib.MaMaHelp;

import android.content.DialogInterface;

/** Confirmed, the stored messages are deleted and the server forgets them too. */
class ClearConfirmListener implements DialogInterface.OnClickListener {
	private final SendSecretSmsNew chat;

	ClearConfirmListener(SendSecretSmsNew chat) {
		this.chat = chat;
	}

	public void onClick(DialogInterface dialog, int which) {
		chat.chatDb.clearMessages(Login.getUid(chat), chat.roomId);
		new Thread() {
			public void run() {
				if (chat.clearHistory()) {
					chat.refreshOnUi();
				}
			}
		}.start();
	}
}
