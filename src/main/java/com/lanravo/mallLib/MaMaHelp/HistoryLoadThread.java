/*
 * Runs the chat's loadHistory on its own thread, then calls refreshOnUi after it returns.
 */
package com.lanravo.mallLib.MaMaHelp;

class HistoryLoadThread extends Thread {
	final SendSecretSmsNew chat;

	HistoryLoadThread(SendSecretSmsNew chat) {
		this.chat = chat;
	}

	public void run() {
		chat.loadHistory();
		chat.refreshOnUi();
	}
}
