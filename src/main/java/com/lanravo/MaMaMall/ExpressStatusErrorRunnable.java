/*
 * Toasts that this refund can't take courier details yet.
 */
package com.lanravo.MaMaMall;

class ExpressStatusErrorRunnable extends InfoMessageRunnable {

	ExpressStatusErrorRunnable(MallRefund activity) {
		super(activity, "该退款暂不能提交快递信息");
	}
}
