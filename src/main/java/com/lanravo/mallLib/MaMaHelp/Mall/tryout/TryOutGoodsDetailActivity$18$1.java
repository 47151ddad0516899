/*
 * Worker thread that records a share by calling saveShareCountThread with the channel name "QQ",
 * off the thread that started it.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

class TryOutGoodsDetailActivity$18$1 extends Thread {
	final TryOutGoodsDetailActivity$18 parent;

	TryOutGoodsDetailActivity$18$1(TryOutGoodsDetailActivity$18 parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.saveShareCountThread("QQ");
	}
}
