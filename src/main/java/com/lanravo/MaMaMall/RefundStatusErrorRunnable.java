/*
 * Hands InfoMessageRunnable a fixed Chinese text saying the order cannot request a refund.
 */
package com.lanravo.MaMaMall;

class RefundStatusErrorRunnable extends InfoMessageRunnable {

	RefundStatusErrorRunnable(MallRefund activity) {
		super(activity, "该订单暂不能申请退款");
	}
}
