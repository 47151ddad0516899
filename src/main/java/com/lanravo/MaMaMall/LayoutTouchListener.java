package com.lanravo.MaMaMall;

import android.view.MotionEvent;
import android.view.View;

import com.lanravo.mallLib.MaMaHelp.utils.Tools;

/** A touch on MallRefund's page outside the inputs closes the keyboard. */
class LayoutTouchListener implements View.OnTouchListener {

	private final MallRefund activity;

	LayoutTouchListener(MallRefund activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Tools.hideInputBoard(activity);
		return false;
	}
}
