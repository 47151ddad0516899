package com.lanravo.mallLib.MaMaHelp;

import android.content.DialogInterface;

/** The stored messages are gone already; confirmed, the server forgets them too. */
class ClearConfirmListener implements DialogInterface.OnClickListener {
	private final SendSecretSmsNew chat;

	ClearConfirmListener(SendSecretSmsNew chat) {
		this.chat = chat;
	}

	public void onClick(DialogInterface dialog, int which) {
		new Thread() {
			public void run() {
				if (chat.clearHistory()) {
					chat.refreshOnUi();
				}
			}
		}.start();
	}
}
