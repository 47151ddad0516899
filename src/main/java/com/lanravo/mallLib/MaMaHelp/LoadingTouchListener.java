package com.lanravo.mallLib.MaMaHelp;

import android.view.MotionEvent;
import android.view.View;

/** Nothing under the loading cover takes touches. */
class LoadingTouchListener implements View.OnTouchListener {
	LoadingTouchListener(SendSecretSmsNew chat) {
	}

	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
