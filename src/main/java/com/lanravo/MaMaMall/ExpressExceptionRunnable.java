/*
 * Toasts a request-failed message and hides MallRefund's loading icon.
 */
package com.lanravo.MaMaMall;

class ExpressExceptionRunnable extends InfoMessageRunnable {

	ExpressExceptionRunnable(MallRefund activity) {
		super(activity, "请求失败");
	}
}
