/*
 * Shows the report-done toast for any message it receives; message fields are not read.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lanravo.mallLib.R;

class ChatReportHandler extends Handler {
	private final SendSecretSmsNew chat;

	ChatReportHandler(SendSecretSmsNew chat) {
		this.chat = chat;
	}

	public void handleMessage(Message msg) {
		Toast.makeText(chat, R.string.chat_report_done, Toast.LENGTH_SHORT).show();
	}
}
