/*
 * Click listener that only dismisses the dialog it was built with; the outer activity reference it
 * holds is not used here.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.app.Dialog;
import android.view.View;

class TryOutGoodsDetailActivity$30 implements View.OnClickListener{

    final TryOutGoodsDetailActivity tryOutActivity;
    private final Dialog dialog;

    TryOutGoodsDetailActivity$30(TryOutGoodsDetailActivity tryOutActivity, Dialog dialog) {
        this.tryOutActivity = tryOutActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
