/*
 * ChatToastRunnable preset with Login.NetError, the same text the exception runnables use.
 */
package com.lanravo.mallLib.MaMaHelp;

class ReportTimeoutRunnable extends ChatToastRunnable {
	ReportTimeoutRunnable(SendSecretSmsNew chat) {
		super(chat, Login.NetError);
	}
}
