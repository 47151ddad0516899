package com.lanravo.MaMaMall;

import android.content.Intent;

/** The refund request is recorded: the order list refreshes and MallRefundResult replaces MallRefund. */
class RefundSuccessRunnable implements Runnable {

	private final MallRefund activity;

	RefundSuccessRunnable(MallRefund activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hideProgress();
		activity.sendBroadcast(new Intent("refresh_order_list"));
		activity.startActivity(new Intent(activity, MallRefundResult.class));
		activity.finish();
	}
}
