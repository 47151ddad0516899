/*
 * Click listener that holds the activity, but its onClick body is empty, so a click has no effect.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.view.View;

class TryOutGoodsDetailActivity$19 implements View.OnClickListener {
	final TryOutGoodsDetailActivity activity;

	TryOutGoodsDetailActivity$19(TryOutGoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
