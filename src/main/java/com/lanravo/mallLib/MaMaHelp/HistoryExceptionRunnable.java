/*
 * Passes Login's fixed network-error text to ChatToastRunnable. The exception itself is not shown.
 */
package com.lanravo.mallLib.MaMaHelp;

class HistoryExceptionRunnable extends ChatToastRunnable {
	HistoryExceptionRunnable(SendSecretSmsNew chat, Exception e) {
		super(chat, Login.NetError);
	}
}
