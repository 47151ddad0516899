/*
 * Toast task for whatever text the caller passes in.
 */
package com.lanravo.mallLib.MaMaHelp;

class ChatMessageRunnable extends ChatToastRunnable {
	ChatMessageRunnable(SendSecretSmsNew chat, String msg) {
		super(chat, msg);
	}
}
