/*
 * Toast task showing the server message read when it was built.
 */
package com.lanravo.mallLib.MaMaHelp;

class ChatDeniedRunnable extends ChatToastRunnable {
	ChatDeniedRunnable(SendSecretSmsNew chat) {
		super(chat, chat.serverMsg);
	}
}
