/*
 * Starts loading the next message page when the load-more button is tapped, swapping the button
 * for a progress view.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import android.view.View;

import com.lanravo.mallLib.R;

class LoadMoreClickListener implements View.OnClickListener {
	private final MessageListActivity activity;

	LoadMoreClickListener(MessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// pending blocks a second request until the load task clears it.
		if (activity.pending) {
			return;
		}
		activity.pending = true;
		v.setVisibility(View.GONE);
		activity.footerView.findViewById(R.id.load_more_progress).setVisibility(View.VISIBLE);
		activity.loadMessages(false);
	}
}
