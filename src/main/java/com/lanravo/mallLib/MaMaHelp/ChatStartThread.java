package com.lanravo.mallLib.MaMaHelp;

/** Asks where the chat server is, then connects there. */
class ChatStartThread extends Thread {
	private final SendSecretSmsNew chat;

	ChatStartThread(SendSecretSmsNew chat) {
		this.chat = chat;
	}

	public void run() {
		if (chat.fetchRoute()) {
			chat.connectHandler.sendEmptyMessage(0);
		}
	}
}
