/*
 * Produces an empty full-width spacer of fixed height between goods detail rows; it binds no data.
 */
package com.lanravo.mallLib.MaMaHelp.DataHolder;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import cn.lmbang.ui.adapterview.DataHolder;

import com.lanravo.MaMaMall.R;

public class GoodsDetailGapDataHolder extends DataHolder {

    public GoodsDetailGapDataHolder(Object data) {
        super(data);
    }

    @Override
    public View onCreateView(Context context, int position, Object data) {
        View view = new View(context);
        int h = context.getResources().getDimensionPixelSize(R.dimen.lmall_goodsdetail_gap_height);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, h));
        return view;
    }

    /**
     * The spacer has no content, so rebinding does nothing.
     */
    @Override
    public void onUpdateView(Context context, int position, View convertView, Object data) {

    }

    /**
     * Reports the fixed type value 8, distinct from the 1 of GoodsDetailOtherNullDataHolder.
     */
    @Override
    public int getType() {
        return 8;
    }
}
