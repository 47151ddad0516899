/*
 * UI-thread step after a reminder was set (is_remind went from 0 to 1). It dismisses loadingDialog
 * if present and switches the apply button to cancel-reservation text with the gray pressed
 * background.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import com.lanravo.MaMaMall.R;

class TryOutGoodsDetailActivity$13$1 implements Runnable {
	final TryOutGoodsDetailActivity$13 parent;

	TryOutGoodsDetailActivity$13$1(TryOutGoodsDetailActivity$13 parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		if(parent.activity.loadingDialog != null) {
			parent.activity.loadingDialog.dismiss();
		}
		parent.activity.apply.setText("取消预约");
		parent.activity.apply.setBackgroundResource(R.drawable.lmall_gray_press_button);
	}
}
