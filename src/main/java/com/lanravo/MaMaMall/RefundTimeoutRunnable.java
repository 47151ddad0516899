/*
 * Hands InfoMessageRunnable the MallRefund activity and a fixed Chinese request-timeout text.
 */
package com.lanravo.MaMaMall;

class RefundTimeoutRunnable extends InfoMessageRunnable {

	RefundTimeoutRunnable(MallRefund activity) {
		super(activity, "请求超时");
	}
}
