/*
 * ChatToastRunnable preset with Login.NetError, the same text the timeout runnables use.
 */
package com.lanravo.mallLib.MaMaHelp;

class RouteUnknownHostRunnable extends ChatToastRunnable {
	RouteUnknownHostRunnable(SendSecretSmsNew chat) {
		super(chat, Login.NetError);
	}
}
