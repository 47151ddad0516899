/*
 * Toast task that shows the chat's no-network string, like the album one.
 */
package com.lanravo.mallLib.MaMaHelp;

import com.lanravo.mallLib.R;

class CameraNoNetworkRunnable extends ChatToastRunnable {
	CameraNoNetworkRunnable(SendSecretSmsNew chat) {
		super(chat, chat.getString(R.string.chat_no_network));
	}
}
