/*
 * Toasts the given message and hides MallRefund's loading icon.
 */
package com.lanravo.MaMaMall;

class ExpressMessageRunnable extends InfoMessageRunnable {

	ExpressMessageRunnable(MallRefund activity, String msg) {
		super(activity, msg);
	}
}
