/*
 * When run, scrolls the detail activity's scroll view back to its top-left corner.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

class TryOutGoodsDetailActivity$9 implements Runnable {
	final TryOutGoodsDetailActivity activity;

	TryOutGoodsDetailActivity$9(TryOutGoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.scrollTo(0, 0);
	}
}
