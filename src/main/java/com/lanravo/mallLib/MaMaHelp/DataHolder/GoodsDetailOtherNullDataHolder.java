/*
 * Inflates a placeholder cell whose width and height both come from dimension resources; no data
 * is bound, so onUpdateView is empty.
 */
package com.lanravo.mallLib.MaMaHelp.DataHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import cn.lmbang.ui.adapterview.DataHolder;

import com.lanravo.MaMaMall.R;

public class GoodsDetailOtherNullDataHolder extends DataHolder {
    public GoodsDetailOtherNullDataHolder(Object data) {
        super(data);
    }

    @Override
    public View onCreateView(Context context, int position, Object data) {
        View view = LayoutInflater.from(context).inflate(R.layout.lmall_goodsdetail_other_null_item, null);
        int width = context.getResources().getDimensionPixelSize(R.dimen.goodsdetail_other_item_width);
        int height = context.getResources().getDimensionPixelSize(R.dimen.goods_top_gridview_item_height);
        // Both dimensions are set explicitly, unlike the MATCH_PARENT width of the other holders,
        // so the cell keeps one size in any container.
        view.setLayoutParams(new AbsListView.LayoutParams(width, height));
        return view;
    }

    @Override
    public void onUpdateView(Context context, int position, View convertView, Object data) {

    }

    /**
     * Returns the fixed type value 1.
     */
    @Override
    public int getType() {
        return 1;
    }
}
