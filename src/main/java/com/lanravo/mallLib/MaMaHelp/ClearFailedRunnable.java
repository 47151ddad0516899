/*
 * Toast task showing the message passed in by the caller.
 */
package com.lanravo.mallLib.MaMaHelp;

class ClearFailedRunnable extends ChatToastRunnable {
	ClearFailedRunnable(SendSecretSmsNew chat, String msg) {
		super(chat, msg);
	}
}
