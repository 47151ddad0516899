/*
 * Toasts the not-logged-in or login-timeout string and hides the loading icon.
 */
package com.lanravo.MaMaMall;

class ExpressLoginExpiredRunnable extends InfoMessageRunnable {

	ExpressLoginExpiredRunnable(MallRefund activity) {
		super(activity, activity.getString(R.string.network_not_log_or_log_timeout));
	}
}
