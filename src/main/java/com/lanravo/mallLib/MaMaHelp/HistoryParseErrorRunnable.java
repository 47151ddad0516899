/*
 * Passes Login's fixed data-format error text to ChatToastRunnable for the chat.
 */
package com.lanravo.mallLib.MaMaHelp;

class HistoryParseErrorRunnable extends ChatToastRunnable {
	HistoryParseErrorRunnable(SendSecretSmsNew chat) {
		super(chat, Login.DataFormatError);
	}
}
