/*
 * Toast task that shows the chat's login-expired string resource.
 */
package com.lanravo.mallLib.MaMaHelp;

import com.lanravo.mallLib.R;

class ChatLoginExpiredRunnable extends ChatToastRunnable {
	ChatLoginExpiredRunnable(SendSecretSmsNew chat) {
		super(chat, chat.getString(R.string.chat_login_expired));
	}
}
