/*
 * Toasts that this order can't request a refund yet.
 */
package com.lanravo.MaMaMall;

class InfoStatusErrorRunnable extends InfoMessageRunnable {

	InfoStatusErrorRunnable(MallRefund activity) {
		super(activity, "该订单暂不能申请退款");
	}
}
