/*
 * Report row built on a new comment holder each call, from the report data and the first image
 * options. styleType and isLast are copied into bgType and showDistance at that moment, so change
 * them before the row is created or rebound.
 */
package com.lanravo.mallLib.MaMaHelp.listitem;

import cn.lmbang.ui.adapterview.DataHolder;

import com.lanravo.mallLib.MaMaHelp.Mall.tryout.TryOutCenterEssenceGoodsCommentDataHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** A report row; styleType is the holder's background (1 alone, 2 top, 3 middle, 4 bottom). */
public class ReportListItem extends HolderListItem {
	public int styleType;
	public boolean isLast;

	public ReportListItem(Object report, DisplayImageOptions options) {
		super(report, options);
	}

	@Override
	DataHolder holder() {
		TryOutCenterEssenceGoodsCommentDataHolder holder = new TryOutCenterEssenceGoodsCommentDataHolder(getData(), getDisplayImageOptions()[0]);
		holder.bgType = styleType;
		holder.showDistance = isLast;
		return holder;
	}
}
