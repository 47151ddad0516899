/*
 * On any touch, hides the keyboard and the emoji panel, then returns false so the touched view
 * still handles the event.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.view.MotionEvent;
import android.view.View;

import com.lanravo.mallLib.MaMaHelp.utils.AppUtils;

class ContentTouchListener implements View.OnTouchListener {
	private final SendSecretSmsNew chat;

	ContentTouchListener(SendSecretSmsNew chat) {
		this.chat = chat;
	}

	public boolean onTouch(View v, MotionEvent event) {
		AppUtils.hideSoftInput(chat, v);
		chat.emojiView.setVisibility(View.GONE);
		return false;
	}
}
