/*
 * Renders one goods attribute value as a fixed-height text chip whose colours follow its status.
 * onCreateView inflates the TextView, sizes it and delegates to onUpdateView, so fresh rows and
 * reused rows are styled by the same code.
 */
package com.lanravo.mallLib.MaMaHelp.DataHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.lmbang.ui.adapterview.DataHolder;

import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsDetailAttr;

public class GoodsDetailAttrDataHolder extends DataHolder {

	
	public GoodsDetailAttrDataHolder(Object data) {
		super(data);
	}

	@Override
	public View onCreateView(Context context, int position, Object data) {
		GoodsDetailAttr.AttrValue attr = (GoodsDetailAttr.AttrValue) data;
		TextView tvTitle = (TextView) LayoutInflater.from(context).inflate(R.layout.lmall_goodsdetail_attr_item, null);
		tvTitle.setText(attr.attr_value);
		int h = context.getResources().getDimensionPixelSize(R.dimen.lmall_goodsdetail_attr_item_height);
		// AbsListView.LayoutParams ties the chip to a list or grid parent; the height comes from a
		// dimension resource and the width fills the cell.
		tvTitle.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, h));
		onUpdateView(context,position, tvTitle, data);
		return tvTitle;
	}

	@Override
	public void onUpdateView(Context context, int position,View view, Object data) {
		GoodsDetailAttr.AttrValue attr = (GoodsDetailAttr.AttrValue) data;
		TextView tvTitle = (TextView) view;
		tvTitle.setText(attr.attr_value);
		// Status 0 gives the normal chip and 1 the red chip with white text; any other value, for
		// example 2, falls through to the greyed no-choice style.
		if (attr.status == 0) {
			tvTitle.setTextColor(context.getResources().getColor(R.color.lmall_midBlack));
			tvTitle.setBackgroundResource(R.drawable.lmall_goodsdetail_arr_bg);	
		}else if(attr.status == 1){
			tvTitle.setTextColor(context.getResources().getColor(R.color.lmall_white));
			tvTitle.setBackgroundResource(R.drawable.lmall_seckill_top_red_background);
		}else {
			tvTitle.setBackgroundResource(R.drawable.lmall_goodsdetail_arr_bg_no_choice);
			tvTitle.setTextColor(context.getResources().getColor(R.color.lmall_goodsdetail_attr_no_choice_text_color));
		}

	}

}
