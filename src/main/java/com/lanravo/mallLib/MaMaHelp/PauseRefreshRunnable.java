/*
 * Runnable that refreshes the recorder state of its chat screen when run.
 */
package com.lanravo.mallLib.MaMaHelp;

class PauseRefreshRunnable implements Runnable {
	private final SendSecretSmsNew chat;

	PauseRefreshRunnable(SendSecretSmsNew chat) {
		this.chat = chat;
	}

	public void run() {
		chat.updateRecorderState();
	}
}
