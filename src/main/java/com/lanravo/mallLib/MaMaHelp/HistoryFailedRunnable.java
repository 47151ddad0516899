/*
 * Passes a history-load failure message unchanged to ChatToastRunnable for the chat.
 */
package com.lanravo.mallLib.MaMaHelp;

class HistoryFailedRunnable extends ChatToastRunnable {
	HistoryFailedRunnable(SendSecretSmsNew chat, String msg) {
		super(chat, msg);
	}
}
