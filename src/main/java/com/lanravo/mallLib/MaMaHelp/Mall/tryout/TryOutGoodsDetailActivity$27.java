/*
 * Touch listener that returns true for every event, so the view it is set on consumes all touches
 * and its own touch handling never runs.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.view.MotionEvent;
import android.view.View;

class TryOutGoodsDetailActivity$27 implements View.OnTouchListener {
    final TryOutGoodsDetailActivity tryOutActivity;

    TryOutGoodsDetailActivity$27(TryOutGoodsDetailActivity activity) {
        this.tryOutActivity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
