/*
 * Hands InfoMessageRunnable the MallRefund activity and a fixed Chinese network-busy text.
 */
package com.lanravo.MaMaMall;

class RefundParseErrorRunnable extends InfoMessageRunnable {

	RefundParseErrorRunnable(MallRefund activity) {
		super(activity, "网络繁忙,请稍后再试！");
	}
}
