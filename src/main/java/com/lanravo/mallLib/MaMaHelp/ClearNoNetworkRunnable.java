/*
 * Toast task that shows the chat's no-network string resource.
 */
package com.lanravo.mallLib.MaMaHelp;

import com.lanravo.mallLib.R;

class ClearNoNetworkRunnable extends ChatToastRunnable {
	ClearNoNetworkRunnable(SendSecretSmsNew chat) {
		super(chat, chat.getString(R.string.chat_no_network));
	}
}
