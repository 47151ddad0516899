/*
 * Toasts a network-busy, try-later message and hides the loading icon.
 */
package com.lanravo.MaMaMall;

class ExpressParseErrorRunnable extends InfoMessageRunnable {

	ExpressParseErrorRunnable(MallRefund activity) {
		super(activity, "网络繁忙,请稍后再试！");
	}
}
