/*
 * ChatToastRunnable that carries the given message unchanged for the chat screen.
 */
package com.lanravo.mallLib.MaMaHelp;

class ReportFailedRunnable extends ChatToastRunnable {
	ReportFailedRunnable(SendSecretSmsNew chat, String msg) {
		super(chat, msg);
	}
}
