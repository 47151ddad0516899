/*
 * Row whose data is a tryout id, forwarded to a new holder on each call. styleType becomes the
 * holder's bgType at that moment, so set it before the row is drawn.
 */
package com.lanravo.mallLib.MaMaHelp.listitem;

import cn.lmbang.ui.adapterview.DataHolder;

import com.lanravo.mallLib.MaMaHelp.Mall.tryout.TryOutCenterEssenceGoodsMoreDataHolder;

/** The "all reports" row of one tryout. */
public class MoreReportsListItem extends HolderListItem {
	public int styleType;

	public MoreReportsListItem(String tryId) {
		super(tryId);
	}

	@Override
	DataHolder holder() {
		TryOutCenterEssenceGoodsMoreDataHolder holder = new TryOutCenterEssenceGoodsMoreDataHolder(getData());
		holder.bgType = styleType;
		return holder;
	}
}
