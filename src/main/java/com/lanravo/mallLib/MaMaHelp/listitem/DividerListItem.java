/*
 * Divider row drawn by a fresh divider holder. afterBanner is read each time holder() runs, so set
 * it before the row is created or rebound.
 */
package com.lanravo.mallLib.MaMaHelp.listitem;

import cn.lmbang.ui.adapterview.DataHolder;

import com.lanravo.mallLib.MaMaHelp.Mall.tryout.TryOutCenterEssenceGoodsDivideDataHolder;

public class DividerListItem extends HolderListItem {
	public boolean afterBanner;

	public DividerListItem() {
		super(null);
	}

	@Override
	DataHolder holder() {
		TryOutCenterEssenceGoodsDivideDataHolder holder = new TryOutCenterEssenceGoodsDivideDataHolder(null);
		holder.hideLine = afterBanner;
		return holder;
	}
}
