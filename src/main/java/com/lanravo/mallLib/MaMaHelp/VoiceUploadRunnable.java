/*
 * Fetches an upload token first if none is held. It then stores a type "102" message whose myJson
 * holds the quoted file path, refreshes the list, and starts the upload on the UI thread.
 */
package com.lanravo.mallLib.MaMaHelp;

import java.io.File;

import org.json.JSONObject;

import com.lanravo.mallLib.MaMaHelp.domain.GroupChatMsgDb;

/** Keeps the recording in the thread as sending, then uploads it. */
class VoiceUploadRunnable implements Runnable {
	private final SendSecretSmsNew chat;
	private final String filename;

	VoiceUploadRunnable(SendSecretSmsNew chat, String filename, String fileShortName) {
		this.chat = chat;
		this.filename = filename;
	}

	public void run() {
		if ("".equals(chat.uploadToken)) {
			chat.fetchUploadToken();
		}
		final File file = new File(filename);
		// The duration is read here, before the upload is queued, from the recorder's current
		// sample.
		final String seconds = String.valueOf(chat.recorder.sampleLength());
		GroupChatMsgDb m = TextSendListener.outgoing(chat, "102", "");
		m.myJson = "{\"fname\":" + JSONObject.quote(filename) + "}";
		chat.chatDb.insertMessage(m, m.uid);
		chat.refreshOnUi();
		chat.runOnUiThread(new Runnable() {
			public void run() {
				chat.uploadAudio(file, chat.roomId, seconds, String.valueOf(file.length()));
			}
		});
	}
}
