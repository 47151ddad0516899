/*
 * Click listener with an empty onClick; a view given it becomes clickable, but a tap has no
 * effect.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.view.View;

class TryOutGoodsDetailActivity$25 implements View.OnClickListener {

    final TryOutGoodsDetailActivity tryOutActivity;

    TryOutGoodsDetailActivity$25(TryOutGoodsDetailActivity outGoodsDetailActivity) {
        this.tryOutActivity = outGoodsDetailActivity;
    }

    @Override
    public void onClick(View v) {
    }
}
