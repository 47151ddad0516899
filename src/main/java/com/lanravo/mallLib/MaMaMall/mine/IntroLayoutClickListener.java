/*
 * Click listener that opens WebActivity on the mall intro page under Define.host, titled with the
 * function-intro string.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanravo.mallLib.R;
import com.lanravo.mallLib.MaMaHelp.Define;
import com.lanravo.mallLib.MaMaHelp.WebActivity;

class IntroLayoutClickListener implements View.OnClickListener {
	private final Activity activity;

	IntroLayoutClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The host and the title are both read at click time, not when the listener is built.
		activity.startActivity(new Intent(activity, WebActivity.class).putExtra("url", Define.host + "/other/mall_intro.html")
				.putExtra("title", activity.getString(R.string.lmall_function_intro)));
	}
}
