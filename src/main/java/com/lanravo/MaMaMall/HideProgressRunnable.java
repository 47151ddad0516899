/*
 * Touches MallRefund's iconButton directly, so it must run on the UI thread. Clearing the
 * animation first stops it running on a view that is hidden.
 */
package com.lanravo.MaMaMall;

import android.view.View;

/** Stops and hides MallRefund's loading icon. */
class HideProgressRunnable implements Runnable {

	private final MallRefund activity;

	HideProgressRunnable(MallRefund activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.iconButton.clearAnimation();
		activity.iconButton.setVisibility(View.GONE);
	}
}
