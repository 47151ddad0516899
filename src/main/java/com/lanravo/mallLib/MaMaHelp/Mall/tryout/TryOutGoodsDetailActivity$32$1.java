package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

/**
 * Reports the "QQ" share through access$25 on its own thread.
 */
class TryOutGoodsDetailActivity$32$1 extends Thread {
    final TryOutGoodsDetailActivity$32 listener;

    TryOutGoodsDetailActivity$32$1(TryOutGoodsDetailActivity$32 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        TryOutGoodsDetailActivity.access$25(listener.tryOutActivity, "QQ");
    }
}
