/*
 * Handles the end of a chat picture upload. It clears the chat's uploading flag and loading cover,
 * then either toasts a failure or sends the picture message.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.e.b.c;
import com.lanravo.mallLib.R;

class ImageUploadCallback implements c {
	private final SendSecretSmsNew chat;
	private final String filename;
	private final Bitmap photo;
	private final String json;

	ImageUploadCallback(SendSecretSmsNew chat, String filename, Bitmap photo, String json) {
		this.chat = chat;
		this.filename = filename;
		this.photo = photo;
		this.json = json;
	}

	public void a(String url, Exception error) {
		// This is reset before branching, so both success and failure leave the chat out of the
		// uploading state.
		chat.uploading = false;
		chat.loadingLayout.setVisibility(View.GONE);
		// A non-null error means failure, and in that case the image message is never sent.
		if (error != null) {
			Toast.makeText(chat, R.string.chat_upload_failed, Toast.LENGTH_SHORT).show();
		} else {
			chat.sendImageMessage(filename, photo, json);
		}
	}
}
