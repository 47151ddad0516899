/*
 * Passes the chat's no-network string to ChatToastRunnable on the location path.
 */
package com.lanravo.mallLib.MaMaHelp;

import com.lanravo.mallLib.R;

class LocationNoNetworkRunnable extends ChatToastRunnable {
	LocationNoNetworkRunnable(SendSecretSmsNew chat) {
		super(chat, chat.getString(R.string.chat_no_network));
	}
}
