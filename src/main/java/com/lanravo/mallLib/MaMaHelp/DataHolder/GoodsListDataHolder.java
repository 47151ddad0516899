/*
 * Builds a row as a horizontal LinearLayout and refills it on every update, so recycled rows show
 * the new data. Data is a list of GoodsListInfo; each becomes a cell from HotGoodsItem.goodsCell
 * using the first display option.
 */
package com.lanravo.mallLib.MaMaHelp.DataHolder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.lmbang.ui.adapterview.DataHolder;

import com.lanravo.mallLib.MaMaHelp.domain.GoodsListInfo;
import com.lanravo.mallLib.MaMaHelp.item.HotGoodsItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/** One row of a goods list: two goods side by side (the last row may hold one); a goods opens its detail. */
public class GoodsListDataHolder extends DataHolder {

	public GoodsListDataHolder(List<GoodsListInfo> goods, DisplayImageOptions options, String order) {
		super(goods, options);
	}

	@Override
	public View onCreateView(Context context, int position, Object data) {
		LinearLayout row = new LinearLayout(context);
		onUpdateView(context, position, row, data);
		return row;
	}

	@Override
	public void onUpdateView(Context context, int position, View view, Object data) {
		LinearLayout row = (LinearLayout) view;
		// Cleared first because a recycled row still holds the previous goods.
		row.removeAllViews();
		for (Object o : (List<?>) data) {
			GoodsListInfo g = (GoodsListInfo) o;
			row.addView(HotGoodsItem.goodsCell(context, row, g.goods_id, g.goods_thumb, g.goods_name, g.shop_price, getDisplayImageOptions()[0]));
		}
		// With a single goods, an empty spacer of weight 1 takes the second slot.
		if (row.getChildCount() == 1) {
			row.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1));
		}
	}
}
