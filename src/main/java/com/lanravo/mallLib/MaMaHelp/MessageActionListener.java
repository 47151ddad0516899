/*
 * Dialog click handler that runs the delete or report request on a new thread and signals success
 * through the chat's handlers.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.content.DialogInterface;

/** Confirmed: one's own message is deleted, another's reported. */
class MessageActionListener implements DialogInterface.OnClickListener {
	private final SendSecretSmsNew chat;
	private final String uid;
	private final int position;
	private final String msgid;

	MessageActionListener(SendSecretSmsNew chat, String uid, int position, String msgid, String name, String json) {
		this.chat = chat;
		this.uid = uid;
		this.position = position;
		this.msgid = msgid;
	}

	public void onClick(DialogInterface dialog, int which) {
		new Thread() {
			public void run() {
				// The message is the user's own when uid matches the signed-in user. A successful
				// delete sends position to deleteHandler as the message code, and a successful
				// report sends 0 to reportHandler.
				if (uid.equals(Login.getUid(chat))) {
					if (chat.deleteMessage("2", msgid)) {
						chat.deleteHandler.sendEmptyMessage(position);
					}
				} else if (chat.reportMessage(uid, msgid)) {
					chat.reportHandler.sendEmptyMessage(0);
				}
			}
		}.start();
	}
}
