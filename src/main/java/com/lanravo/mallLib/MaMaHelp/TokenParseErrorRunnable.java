/*
 * ChatToastRunnable preset with Login.DataFormatError for the chat screen it is given.
 */
package com.lanravo.mallLib.MaMaHelp;

class TokenParseErrorRunnable extends ChatToastRunnable {
	TokenParseErrorRunnable(SendSecretSmsNew chat) {
		super(chat, Login.DataFormatError);
	}
}
