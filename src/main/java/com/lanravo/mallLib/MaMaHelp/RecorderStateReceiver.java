/*
 * Broadcast receiver that calls SendSecretSmsNew.schedulePollIfPaused for its chat screen on every
 * broadcast, whatever the action.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RecorderStateReceiver extends BroadcastReceiver {
	private final SendSecretSmsNew chat;

	RecorderStateReceiver(SendSecretSmsNew chat) {
		this.chat = chat;
	}

	public void onReceive(Context context, Intent intent) {
		SendSecretSmsNew.schedulePollIfPaused(chat);
	}
}
