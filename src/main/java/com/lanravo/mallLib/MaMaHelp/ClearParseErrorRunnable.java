/*
 * Toast task showing the shared data-format error text.
 */
package com.lanravo.mallLib.MaMaHelp;

class ClearParseErrorRunnable extends ChatToastRunnable {
	ClearParseErrorRunnable(SendSecretSmsNew chat) {
		super(chat, Login.DataFormatError);
	}
}
