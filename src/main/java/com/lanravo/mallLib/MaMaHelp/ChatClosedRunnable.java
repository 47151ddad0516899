/*
 * Toast task showing chat.serverMsg as read when the task is built.
 */
package com.lanravo.mallLib.MaMaHelp;

class ChatClosedRunnable extends ChatToastRunnable {
	ChatClosedRunnable(SendSecretSmsNew chat) {
		super(chat, chat.serverMsg);
	}
}
