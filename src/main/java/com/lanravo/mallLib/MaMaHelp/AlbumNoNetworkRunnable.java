/*
 * Toast task that shows the chat's no-network string.
 */
package com.lanravo.mallLib.MaMaHelp;

import com.lanravo.mallLib.R;

class AlbumNoNetworkRunnable extends ChatToastRunnable {
	AlbumNoNetworkRunnable(SendSecretSmsNew chat) {
		super(chat, chat.getString(R.string.chat_no_network));
	}
}
