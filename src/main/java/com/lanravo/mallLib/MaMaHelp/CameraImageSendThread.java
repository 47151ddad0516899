/*
 * Adds nothing to AlbumImageSendThread; it runs the same save, token and upload steps under a
 * separate type.
 */
package com.lanravo.mallLib.MaMaHelp;

import java.io.File;

import android.graphics.Bitmap;

import com.lanravo.mallLib.MaMaHelp.domain.GroupChatMsgDb;

class CameraImageSendThread extends AlbumImageSendThread {
	CameraImageSendThread(SendSecretSmsNew chat, GroupChatMsgDb m, File photoFile, Bitmap photo, String dateLine) {
		super(chat, m, photoFile, photo, dateLine);
	}
}
