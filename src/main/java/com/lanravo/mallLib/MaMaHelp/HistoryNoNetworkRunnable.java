/*
 * Passes the chat's no-network string to ChatToastRunnable after a failed history load.
 */
package com.lanravo.mallLib.MaMaHelp;

import com.lanravo.mallLib.R;

class HistoryNoNetworkRunnable extends ChatToastRunnable {
	HistoryNoNetworkRunnable(SendSecretSmsNew chat) {
		super(chat, chat.getString(R.string.chat_no_network));
	}
}
