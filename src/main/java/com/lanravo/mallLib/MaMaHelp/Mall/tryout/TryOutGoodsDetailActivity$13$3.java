/*
 * UI-thread step for a reminder reply that is not success: it only dismisses loadingDialog, if
 * any, and leaves the apply button unchanged.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

class TryOutGoodsDetailActivity$13$3 implements Runnable {
	final TryOutGoodsDetailActivity$13 parent;

	TryOutGoodsDetailActivity$13$3(TryOutGoodsDetailActivity$13 parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		if(parent.activity.loadingDialog != null) {
			parent.activity.loadingDialog.dismiss();
		}
	}
}
