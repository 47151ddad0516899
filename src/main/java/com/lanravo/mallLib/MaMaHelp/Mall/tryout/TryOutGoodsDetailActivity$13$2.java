/*
 * UI-thread step after a reminder was cancelled (is_remind went back to 0). It dismisses
 * loadingDialog if present and restores the reserve text and the login-button background.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import com.lanravo.MaMaMall.R;

class TryOutGoodsDetailActivity$13$2 implements Runnable {
	final TryOutGoodsDetailActivity$13 parent;

	TryOutGoodsDetailActivity$13$2(TryOutGoodsDetailActivity$13 parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		if(parent.activity.loadingDialog != null) {
			parent.activity.loadingDialog.dismiss();
		}
		parent.activity.apply.setText("预约");
		parent.activity.apply.setBackgroundResource(R.drawable.lmall_btn_login);
	}
}
