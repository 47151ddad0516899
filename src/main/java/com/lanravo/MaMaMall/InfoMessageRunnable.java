package com.lanravo.MaMaMall;

import android.widget.Toast;

/** Shows a message on MallRefund and hides its loading icon; the other failure runnables pass their text. */
class InfoMessageRunnable implements Runnable {

	final MallRefund activity;
	private final String msg;

	InfoMessageRunnable(MallRefund activity, String msg) {
		this.activity = activity;
		this.msg = msg;
	}

	@Override
	public void run() {
		activity.hideProgress();
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
}
