/*
 * Runnable that calls updateTimer on its chat screen each time it runs.
 */
package com.lanravo.mallLib.MaMaHelp;

class TimerRefreshRunnable implements Runnable {
	private final SendSecretSmsNew chat;

	TimerRefreshRunnable(SendSecretSmsNew chat) {
		this.chat = chat;
	}

	public void run() {
		chat.updateTimer();
	}
}
