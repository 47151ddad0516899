/*
 * Toast task with the network-error text; the exception itself is not shown.
 */
package com.lanravo.mallLib.MaMaHelp;

class ClearExceptionRunnable extends ChatToastRunnable {
	ClearExceptionRunnable(SendSecretSmsNew chat, Exception e) {
		super(chat, Login.NetError);
	}
}
