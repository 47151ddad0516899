/*
 * Broadcast receiver tied to one SendSecretSmsNew screen; it reacts to storage broadcasts and then
 * refreshes the recorder state.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Storage gone: the recording goes; storage back: recording may start again. */
class MediaStateReceiver extends BroadcastReceiver {
	private final SendSecretSmsNew chat;

	MediaStateReceiver(SendSecretSmsNew chat) {
		this.chat = chat;
	}

	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
			SendSecretSmsNew.clearSampleInterrupted(chat);
		} else {
			chat.recorder.clear();
		}
		chat.updateRecorderState();
	}
}
