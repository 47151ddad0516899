/*
 * Upload callback for a recorded audio clip: a failure shows a toast, success sends the audio
 * message with the stored name, length and size.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.view.View;
import android.widget.Toast;

import com.e.b.c;
import com.lanravo.mallLib.R;

class AudioUploadCallback implements c {
	private final SendSecretSmsNew chat;
	private final String filename;
	private final String audioTime;
	private final String audioSize;

	AudioUploadCallback(SendSecretSmsNew chat, String filename, String audioTime, String audioSize) {
		this.chat = chat;
		this.filename = filename;
		this.audioTime = audioTime;
		this.audioSize = audioSize;
	}

	public void a(String url, Exception error) {
		// Both resets run before the branch, so the screen unlocks whether or not the upload
		// worked.
		chat.uploading = false;
		chat.loadingLayout.setVisibility(View.GONE);
		if (error != null) {
			Toast.makeText(chat, R.string.chat_upload_failed, Toast.LENGTH_SHORT).show();
		} else {
			chat.sendAudioMessage(filename, audioTime, audioSize);
		}
	}
}
