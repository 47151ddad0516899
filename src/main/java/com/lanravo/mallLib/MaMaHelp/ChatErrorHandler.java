/*
 * Hides the chat's loading layout and toasts the shared network-error text; message fields are not
 * read.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class ChatErrorHandler extends Handler {
	private final SendSecretSmsNew chat;

	ChatErrorHandler(SendSecretSmsNew chat) {
		this.chat = chat;
	}

	public void handleMessage(Message msg) {
		chat.loadingLayout.setVisibility(View.GONE);
		Toast.makeText(chat, Login.NetError, Toast.LENGTH_SHORT).show();
	}
}
