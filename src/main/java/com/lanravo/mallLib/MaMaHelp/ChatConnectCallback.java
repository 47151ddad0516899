/*
 * Handles the result of a chat connect attempt: an error goes to errorHandler, a finishing
 * activity has a() called on the client and keeps nothing, otherwise the client is stored, both
 * flags set, the chat registered through a and b for two event names, and stateHandler told.
 */
package com.lanravo.mallLib.MaMaHelp;

import com.c.a.a.a.b;
import com.c.a.a.a.c;
import com.c.a.a.a.j;

class ChatConnectCallback implements b {
	private final SendSecretSmsNew chat;

	ChatConnectCallback(SendSecretSmsNew chat) {
		this.chat = chat;
	}

	public void a(Exception error, j client) {
		if (error != null) {
			chat.errorHandler.sendEmptyMessage(0);
		} else if (chat.isFinishing()) {
			client.a();
		} else {
			chat.chatClient = client;
			chat.connected = true;
			chat.chatActive = true;
			client.a((c) chat);
			client.b("a message", chat);
			client.b("news", chat);
			chat.stateHandler.sendEmptyMessage(0);
		}
	}
}
