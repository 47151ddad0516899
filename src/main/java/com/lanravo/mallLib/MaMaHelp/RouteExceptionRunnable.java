/*
 * ChatToastRunnable preset with Login.NetError; the exception it is given goes unused.
 */
package com.lanravo.mallLib.MaMaHelp;

class RouteExceptionRunnable extends ChatToastRunnable {
	RouteExceptionRunnable(SendSecretSmsNew chat, Exception e) {
		super(chat, Login.NetError);
	}
}
