/*
 * Supplies a single fixed row for the buy list when no purchase exists. It carries no data, and
 * nothing in it changes after creation.
 */
package com.lanravo.mallLib.Mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.lmbang.ui.adapterview.DataHolder;

import com.lanravo.MaMaMall.R;

/**
 * The row shown when nobody has bought the goods yet.
 */
public class GoodsDetailBuyListEmptyAdapter extends DataHolder {

	public GoodsDetailBuyListEmptyAdapter() {
		// Passes null as the data, because the row shows nothing from any record.
		super(null);
	}

	@Override
	public View onCreateView(Context context, int position, Object data) {
		return LayoutInflater.from(context).inflate(R.layout.lmall_goodsdetail_buy_list_empty, null);
	}

	@Override
	public void onUpdateView(Context context, int position, View view, Object data) {
	}
}
