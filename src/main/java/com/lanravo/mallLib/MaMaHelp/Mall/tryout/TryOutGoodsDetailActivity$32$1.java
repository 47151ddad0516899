package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

/**
 * Reports the "QQ" share through saveShareCountThread on its own thread.
 */
class TryOutGoodsDetailActivity$32$1 extends Thread {
    final TryOutGoodsDetailActivity$32 listener;

    TryOutGoodsDetailActivity$32$1(TryOutGoodsDetailActivity$32 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.tryOutActivity.saveShareCountThread("QQ");
    }
}
