/*
 * Toast task that shows the shared network-error text.
 */
package com.lanravo.mallLib.MaMaHelp;

class DeleteTimeoutRunnable extends ChatToastRunnable {
	DeleteTimeoutRunnable(SendSecretSmsNew chat) {
		super(chat, Login.NetError);
	}
}
