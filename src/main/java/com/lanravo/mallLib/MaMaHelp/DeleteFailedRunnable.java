/*
 * Toast task showing the message passed in by the caller.
 */
package com.lanravo.mallLib.MaMaHelp;

class DeleteFailedRunnable extends ChatToastRunnable {
	DeleteFailedRunnable(SendSecretSmsNew chat, String msg) {
		super(chat, msg);
	}
}
