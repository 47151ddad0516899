/*
 * Back button click that immediately pops the top support-fragment back stack entry when one
 * exists, so the page stays open; the activity finishes only when the stack is empty.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.view.View;

class TryOutGoodsDetailActivity$10 implements View.OnClickListener {
	final TryOutGoodsDetailActivity activity;

	TryOutGoodsDetailActivity$10(TryOutGoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.getSupportFragmentManager().getBackStackEntryCount() > 0){
			activity.getSupportFragmentManager().popBackStackImmediate();
		}else {
			activity.finish();
		}
	}
}
