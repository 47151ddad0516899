/*
 * Rebuilds the room's message list from the database, replacing chatMessages with the query result
 * and installing a fresh adapter.
 */
package com.lanravo.mallLib.MaMaHelp;

import com.lanravo.mallLib.ui.adapter.GroupChatMsgAdapter;

/** Shows the stored messages of the room again. */
class ChatRefreshRunnable implements Runnable {
	private final SendSecretSmsNew chat;

	ChatRefreshRunnable(SendSecretSmsNew chat) {
		this.chat = chat;
	}

	public void run() {
		// Size is read before the clear below, so the query asks for as many messages as were on
		// screen.
		chat.dbMessages = chat.chatDb.queryMessages(Login.getUid(chat), chat.chatMessages.size(), chat.roomId);
		chat.chatMessages.clear();
		chat.loadDbMessages(chat.dbMessages);
		chat.firstLoad = false;
		chat.adapter = new GroupChatMsgAdapter(chat, chat.chatMessages, chat.imageGetter, chat.recorder, chat, chat.roomId, chat.chatDb,
				chat.chatClient);
		chat.messageList.setAdapter(chat.adapter);
		chat.resetListView();
	}
}
