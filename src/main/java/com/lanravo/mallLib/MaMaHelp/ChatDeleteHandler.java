package com.lanravo.mallLib.MaMaHelp;

import android.os.Handler;
import android.os.Message;

/** The server deleted the message at position what: it goes from the phone too. */
class ChatDeleteHandler extends Handler {
	private final SendSecretSmsNew chat;

	ChatDeleteHandler(SendSecretSmsNew chat) {
		this.chat = chat;
	}

	public void handleMessage(Message msg) {
		chat.chatDb.deleteMessage(chat.chatMessages.remove(msg.what).databaseId);
		chat.adapter.notifyDataSetChanged();
	}
}
