/*
 * Hands InfoMessageRunnable a fixed Chinese text saying the network is weak.
 */
package com.lanravo.MaMaMall;

class RefundUnknownHostRunnable extends InfoMessageRunnable {

	RefundUnknownHostRunnable(MallRefund activity) {
		super(activity, "网络不给力，请稍后再试");
	}
}
