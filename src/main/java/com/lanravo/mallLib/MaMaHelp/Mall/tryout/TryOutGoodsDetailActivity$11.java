/*
 * Back stack listener that, once the support-fragment back stack is empty again, writes the goods
 * name back into both title views. goodsDetail must already be loaded by then.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.support.v4.app.FragmentManager;

class TryOutGoodsDetailActivity$11 implements FragmentManager.OnBackStackChangedListener {
	final TryOutGoodsDetailActivity activity;

	TryOutGoodsDetailActivity$11(TryOutGoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBackStackChanged() {
		if(activity.getSupportFragmentManager().getBackStackEntryCount() == 0){
			activity.tvTitle.setText(activity.goodsDetail.goods_name);
			activity.tryouttitleTextView.setText(activity.goodsDetail.goods_name);
		}
	}
}
