/*
 * When run, it only calls the chat's resetListView and nothing more.
 */
package com.lanravo.mallLib.MaMaHelp;

class LocationSentRunnable implements Runnable {
	private final SendSecretSmsNew chat;

	LocationSentRunnable(SendSecretSmsNew chat) {
		this.chat = chat;
	}

	public void run() {
		chat.resetListView();
	}
}
