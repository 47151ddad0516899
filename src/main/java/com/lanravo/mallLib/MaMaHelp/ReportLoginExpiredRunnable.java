/*
 * ChatToastRunnable preset with the chat_login_expired string resource of the chat screen.
 */
package com.lanravo.mallLib.MaMaHelp;

import com.lanravo.mallLib.R;

class ReportLoginExpiredRunnable extends ChatToastRunnable {
	ReportLoginExpiredRunnable(SendSecretSmsNew chat) {
		super(chat, chat.getString(R.string.chat_login_expired));
	}
}
