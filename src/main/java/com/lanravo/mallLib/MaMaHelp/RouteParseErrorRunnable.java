/*
 * ChatToastRunnable preset with Login.DataFormatError for the chat screen it is given.
 */
package com.lanravo.mallLib.MaMaHelp;

class RouteParseErrorRunnable extends ChatToastRunnable {
	RouteParseErrorRunnable(SendSecretSmsNew chat) {
		super(chat, Login.DataFormatError);
	}
}
