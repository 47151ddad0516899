/*
 * ChatToastRunnable preset with Login.NetError; the exception it is given goes unused.
 */
package com.lanravo.mallLib.MaMaHelp;

class ReportExceptionRunnable extends ChatToastRunnable {
	ReportExceptionRunnable(SendSecretSmsNew chat, Exception e) {
		super(chat, Login.NetError);
	}
}
