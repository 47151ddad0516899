/*
 * Click listener that opens the MallAbout screen, using the activity passed in as both the
 * Intent's context and its launcher.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanravo.MaMaMall.MallAbout;

class AboutLayoutClickListener implements View.OnClickListener {
	private final Activity activity;

	AboutLayoutClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MallAbout.class));
	}
}
