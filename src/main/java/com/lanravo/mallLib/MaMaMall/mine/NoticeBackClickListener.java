/*
 * Click listener that finishes the activity it was given.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import android.app.Activity;
import android.view.View;

class NoticeBackClickListener implements View.OnClickListener {
	private final Activity activity;

	NoticeBackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
