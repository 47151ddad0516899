/*
 * Info-message runnable for MallRefund carrying the no-network string.
 */
package com.lanravo.MaMaMall;

class NoNetworkRefundRunnable extends InfoMessageRunnable {

	NoNetworkRefundRunnable(MallRefund activity) {
		super(activity, activity.getString(R.string.network_no_available));
	}
}
