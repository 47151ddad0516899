/*
 * Hides the loading layout and gives the send button a new TextSendListener; ChatConnectCallback
 * sends this after a successful connect.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** Connected: the send button sends from now on. */
class ChatStateHandler extends Handler {
	private final SendSecretSmsNew chat;

	ChatStateHandler(SendSecretSmsNew chat) {
		this.chat = chat;
	}

	public void handleMessage(Message msg) {
		chat.loadingLayout.setVisibility(View.GONE);
		chat.sendTextButton.setOnClickListener(new TextSendListener(chat));
	}
}
