/*
 * Touch listener that drives the chat recorder through SendSecretSmsNew.startRecording and
 * recorder.stop.
 */
package com.lanravo.mallLib.MaMaHelp;

import java.io.File;

import android.view.MotionEvent;
import android.view.View;

/** Held down: records; let go: the recording is sent. */
class VoiceRecordTouchListener implements View.OnTouchListener {
	private final SendSecretSmsNew chat;

	VoiceRecordTouchListener(SendSecretSmsNew chat) {
		this.chat = chat;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			try {
				SendSecretSmsNew.startRecording(chat);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			chat.recorder.stop();
			File file = chat.recorder.getSampleFile();
			// Nothing is sent when the recorder has no sample file or its sample length is zero.
			if (file != null && chat.recorder.sampleLength() > 0) {
				chat.sendVoiceAsync(file.getAbsolutePath(), file.getName());
			}
		}
		// Returning false leaves the event to the view, so the view's own press handling still
		// runs.
		return false;
	}
}
