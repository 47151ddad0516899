/*
 * ChatToastRunnable preset with the chat_no_network string resource of the chat screen.
 */
package com.lanravo.mallLib.MaMaHelp;

import com.lanravo.mallLib.R;

class RouteNoNetworkRunnable extends ChatToastRunnable {
	RouteNoNetworkRunnable(SendSecretSmsNew chat) {
		super(chat, chat.getString(R.string.chat_no_network));
	}
}
