/*
 * Runs the parent's save step for message m, makes sure the chat has an upload token, then hands
 * the picture upload to the UI thread.
 */
package com.lanravo.mallLib.MaMaHelp;

import java.io.File;

import android.graphics.Bitmap;

import com.lanravo.mallLib.MaMaHelp.domain.GroupChatMsgDb;

/** Keeps the picked picture in the thread, then uploads it. */
class AlbumImageSendThread extends ReceivedMessageSaveThread {
	private final File photoFile;
	private final Bitmap photo;

	AlbumImageSendThread(SendSecretSmsNew chat, GroupChatMsgDb m, File photoFile, Bitmap photo, String dateLine) {
		super(chat, m);
		this.photoFile = photoFile;
		this.photo = photo;
	}

	public void run() {
		super.run();
		// An empty token means none is held yet, so it is fetched here on this background thread
		// before the upload needs it.
		if ("".equals(chat.uploadToken)) {
			chat.fetchUploadToken();
		}
		chat.runOnUiThread(new Runnable() {
			public void run() {
				chat.uploadImage(photoFile, chat.roomId, photo, m.myJson);
			}
		});
	}
}
