/*
 * Share listener that, when a share completes, starts a new TryOutGoodsDetailActivity$18$1 thread
 * to record the QQ share count; the values passed to doComplete are not read.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import org.json.JSONObject;

class TryOutGoodsDetailActivity$18 extends TryOutGoodsDetailActivity$TopicUiListener {
	final TryOutGoodsDetailActivity activity;

	TryOutGoodsDetailActivity$18(
			final TryOutGoodsDetailActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected void doComplete(JSONObject values) {
		new TryOutGoodsDetailActivity$18$1(this).start();
	}
}
