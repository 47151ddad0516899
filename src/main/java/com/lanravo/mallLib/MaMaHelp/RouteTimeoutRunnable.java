/*
 * ChatToastRunnable preset with Login.NetError, the same text other network failures use.
 */
package com.lanravo.mallLib.MaMaHelp;

class RouteTimeoutRunnable extends ChatToastRunnable {
	RouteTimeoutRunnable(SendSecretSmsNew chat) {
		super(chat, Login.NetError);
	}
}
