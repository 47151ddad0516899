/*
 * Thread that writes one received group message into the chat database under the signed-in uid,
 * off the UI thread.
 */
package com.lanravo.mallLib.MaMaHelp;

import com.lanravo.mallLib.MaMaHelp.domain.GroupChatMsgDb;

class ReceivedMessageSaveThread extends Thread {
	final SendSecretSmsNew chat;
	final GroupChatMsgDb m;

	ReceivedMessageSaveThread(SendSecretSmsNew chat, GroupChatMsgDb m) {
		this.chat = chat;
		this.m = m;
	}

	public void run() {
		chat.chatDb.insertMessage(m, Login.getUid(chat));
	}
}
