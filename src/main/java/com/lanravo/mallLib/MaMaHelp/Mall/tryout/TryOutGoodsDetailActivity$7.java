/*
 * Opens TryoutHistoryActivity and adds tryId under "tryid" and dayItem under "tryoutcenterdayitem"
 * only when each is non-null, so the history screen must handle either extra being absent.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.content.Intent;
import android.view.View;

class TryOutGoodsDetailActivity$7 implements View.OnClickListener {

    final TryOutGoodsDetailActivity tryOutActivity;

    TryOutGoodsDetailActivity$7(TryOutGoodsDetailActivity activity) {
        this.tryOutActivity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(tryOutActivity, TryoutHistoryActivity.class);
        if (tryOutActivity.tryId != null) {
            intent.putExtra("tryid", tryOutActivity.tryId);
        }
        if (tryOutActivity.dayItem != null) {
            intent.putExtra("tryoutcenterdayitem", tryOutActivity.dayItem);
        }
        tryOutActivity.startActivity(intent);
    }
}
