/*
 * ChatToastRunnable that carries the given message unchanged for the chat screen.
 */
package com.lanravo.mallLib.MaMaHelp;

class RouteFailedRunnable extends ChatToastRunnable {
	RouteFailedRunnable(SendSecretSmsNew chat, String msg) {
		super(chat, msg);
	}
}
