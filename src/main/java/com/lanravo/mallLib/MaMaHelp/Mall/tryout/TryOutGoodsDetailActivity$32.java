/*
 * Listener whose doComplete starts a new thread to save a "QQ" share count through
 * saveShareCountThread. The JSON result passed in is never read.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import org.json.JSONObject;

class TryOutGoodsDetailActivity$32 extends TryOutGoodsDetailActivity$TopicUiListener {

    final TryOutGoodsDetailActivity tryOutActivity;

    TryOutGoodsDetailActivity$32(TryOutGoodsDetailActivity outGoodsDetailActivity) {
        super(outGoodsDetailActivity);
        this.tryOutActivity = outGoodsDetailActivity;
    }

    @Override
    protected void doComplete(JSONObject values) {
        new TryOutGoodsDetailActivity$32$1(this).start();
    }
}
