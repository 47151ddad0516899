/*
 * Toasts a request-timeout message and hides MallRefund's loading icon.
 */
package com.lanravo.MaMaMall;

class ExpressTimeoutRunnable extends InfoMessageRunnable {

	ExpressTimeoutRunnable(MallRefund activity) {
		super(activity, "请求超时");
	}
}
