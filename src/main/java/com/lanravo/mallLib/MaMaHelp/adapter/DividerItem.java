/*
 * List item of type 1 that inflates the divider layout and has nothing to bind.
 */
package com.lanravo.mallLib.MaMaHelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import base.adapter.data.holder.ListItem;

import com.lanravo.MaMaMall.R;

public class DividerItem extends ListItem {

	public DividerItem(Object data) {
		super(data);
	}

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public View onCreateView(Context context, int position, Object data) {
		// With a null parent, the layout attributes on the root are dropped.
		return LayoutInflater.from(context).inflate(R.layout.lmall_tryout_center_essence_goods_divide_item, null);
	}

	@Override
	public void onUpdateView(Context context, int position, View view, Object data) {
	}
}
