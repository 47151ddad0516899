/*
 * Toasts a request-failed message on MallRefund and hides its loading icon.
 */
package com.lanravo.MaMaMall;

class InfoExceptionRunnable extends InfoMessageRunnable {

	InfoExceptionRunnable(MallRefund activity) {
		super(activity, "请求失败");
	}
}
