/*
 * ChatToastRunnable that carries the given message unchanged for the chat screen.
 */
package com.lanravo.mallLib.MaMaHelp;

class TokenFailedRunnable extends ChatToastRunnable {
	TokenFailedRunnable(SendSecretSmsNew chat, String msg) {
		super(chat, msg);
	}
}
