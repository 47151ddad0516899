/*
 * Item click listener that ignores which row was tapped and, once goodsDetail is loaded, calls
 * goToGoodsDetail("1", false); before goodsDetail is set, a tap does nothing.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.view.View;
import android.widget.AdapterView;

class TryOutGoodsDetailActivity$6 implements AdapterView.OnItemClickListener {

    final TryOutGoodsDetailActivity tryOutActivity;

    TryOutGoodsDetailActivity$6(TryOutGoodsDetailActivity activity) {
        this.tryOutActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (tryOutActivity.goodsDetail != null) {
            tryOutActivity.goToGoodsDetail("1", false);
        }
    }
}
