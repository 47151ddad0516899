/*
 * Hands InfoMessageRunnable the MallRefund activity and the network_not_log_or_log_timeout string.
 */
package com.lanravo.MaMaMall;

class RefundLoginExpiredRunnable extends InfoMessageRunnable {

	RefundLoginExpiredRunnable(MallRefund activity) {
		super(activity, activity.getString(R.string.network_not_log_or_log_timeout));
	}
}
