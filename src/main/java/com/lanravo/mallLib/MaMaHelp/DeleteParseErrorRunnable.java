/*
 * Toast task showing the shared data-format error text.
 */
package com.lanravo.mallLib.MaMaHelp;

class DeleteParseErrorRunnable extends ChatToastRunnable {
	DeleteParseErrorRunnable(SendSecretSmsNew chat) {
		super(chat, Login.DataFormatError);
	}
}
