/*
 * Info-message runnable for MallRefund carrying the no-network string.
 */
package com.lanravo.MaMaMall;

class NoNetworkExpressRunnable extends InfoMessageRunnable {

	NoNetworkExpressRunnable(MallRefund activity) {
		super(activity, activity.getString(R.string.network_no_available));
	}
}
