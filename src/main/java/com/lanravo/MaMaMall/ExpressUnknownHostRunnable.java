/*
 * Toasts a weak-network, try-later message and hides the loading icon.
 */
package com.lanravo.MaMaMall;

class ExpressUnknownHostRunnable extends InfoMessageRunnable {

	ExpressUnknownHostRunnable(MallRefund activity) {
		super(activity, "网络不给力，请稍后再试");
	}
}
