/*
 * UI-thread step after an exception in the reminder request. It dismisses loadingDialog if present
 * and resets the button text to reserve, keeping its current background.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

class TryOutGoodsDetailActivity$13$4 implements Runnable {
	final TryOutGoodsDetailActivity$13 parent;

	TryOutGoodsDetailActivity$13$4(TryOutGoodsDetailActivity$13 parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		if(parent.activity.loadingDialog != null) {
			parent.activity.loadingDialog.dismiss();
		}
		parent.activity.apply.setText("预约");
	}
}
