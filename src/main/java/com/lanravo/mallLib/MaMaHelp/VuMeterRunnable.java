/*
 * Runnable that calls updateVuMeter on its chat screen each time it runs.
 */
package com.lanravo.mallLib.MaMaHelp;

class VuMeterRunnable implements Runnable {
	private final SendSecretSmsNew chat;

	VuMeterRunnable(SendSecretSmsNew chat) {
		this.chat = chat;
	}

	public void run() {
		chat.updateVuMeter();
	}
}
