/*
 * Passes a caller-supplied text for MallRefund straight to InfoMessageRunnable.
 */
package com.lanravo.MaMaMall;

class RefundMessageRunnable extends InfoMessageRunnable {

	RefundMessageRunnable(MallRefund activity, String msg) {
		super(activity, msg);
	}
}
