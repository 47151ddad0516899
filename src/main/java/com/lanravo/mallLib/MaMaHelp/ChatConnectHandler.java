/*
 * Runs chat.connectChat on the handler's looper thread for any message, whatever its what value.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.os.Handler;
import android.os.Message;

class ChatConnectHandler extends Handler {
	private final SendSecretSmsNew chat;

	ChatConnectHandler(SendSecretSmsNew chat) {
		this.chat = chat;
	}

	public void handleMessage(Message msg) {
		chat.connectChat();
	}
}
