/*
 * Toast task that shows the chat's no-network string resource.
 */
package com.lanravo.mallLib.MaMaHelp;

import com.lanravo.mallLib.R;

class DeleteNoNetworkRunnable extends ChatToastRunnable {
	DeleteNoNetworkRunnable(SendSecretSmsNew chat) {
		super(chat, chat.getString(R.string.chat_no_network));
	}
}
