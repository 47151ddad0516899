/*
 * ChatToastRunnable preset with Login.DataFormatError for the chat screen it is given.
 */
package com.lanravo.mallLib.MaMaHelp;

class ReportParseErrorRunnable extends ChatToastRunnable {
	ReportParseErrorRunnable(SendSecretSmsNew chat) {
		super(chat, Login.DataFormatError);
	}
}
