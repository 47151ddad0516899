/*
 * Hands InfoMessageRunnable the MallRefund activity and a fixed Chinese request-failed text.
 */
package com.lanravo.MaMaMall;

class RefundExceptionRunnable extends InfoMessageRunnable {

	RefundExceptionRunnable(MallRefund activity) {
		super(activity, "请求失败");
	}
}
