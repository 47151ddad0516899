/*
 * Fetches the upload token, runs the parent's history load, then marks the chat initialized, in
 * that order.
 */
package com.lanravo.mallLib.MaMaHelp;

class ChatPrepareThread extends HistoryLoadThread {
	ChatPrepareThread(SendSecretSmsNew chat) {
		super(chat);
	}

	public void run() {
		chat.fetchUploadToken();
		super.run();
		SendSecretSmsNew.markInitialized(chat);
	}
}
