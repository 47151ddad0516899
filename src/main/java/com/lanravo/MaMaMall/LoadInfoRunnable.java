package com.lanravo.MaMaMall;

/** Loads MallRefund's refund info off the main thread and tells its handler when it is there. */
class LoadInfoRunnable implements Runnable {

	private final MallRefund activity;

	LoadInfoRunnable(MallRefund activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.loadRefundInfo()) {
			activity.handler.sendEmptyMessage(RefundHandler.INFO_LOADED);
		}
	}
}
