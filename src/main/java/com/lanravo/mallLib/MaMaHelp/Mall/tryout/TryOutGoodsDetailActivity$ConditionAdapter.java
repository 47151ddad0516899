/*
 * Feeds the apply-condition rows to a list on the goods detail screen. switchCondition flips
 * between the collapsed and full views and returns the new state, and getCount reads that state to
 * decide how many rows the list asks for.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanravo.MaMaMall.R;

import java.util.ArrayList;

/** Lists the apply conditions: the first three, or all once switched. */
class TryOutGoodsDetailActivity$ConditionAdapter extends BaseAdapter {
	final TryOutGoodsDetailActivity owner;
	private final Context context;
	private final ArrayList<TryOutGoodsDetailActivity$Condition> list;
	private boolean showAll;

	TryOutGoodsDetailActivity$ConditionAdapter(TryOutGoodsDetailActivity owner, Context context, ArrayList<TryOutGoodsDetailActivity$Condition> list) {
		this.owner = owner;
		this.context = context;
		this.list = list;
	}

	/**
	 * Returns true when the list now shows every condition. notifyDataSetChanged makes the list
	 * query getCount again.
	 */
	boolean switchCondition() {
		showAll = !showAll;
		notifyDataSetChanged();
		return showAll;
	}

	@Override
	public int getCount() {
		// With five conditions this gives 3 collapsed and 5 expanded; with two it gives 2 either
		// way.
		return showAll ? list.size() : Math.min(3, list.size());
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row layout's root must be a TextView, because getView casts the whole row to
			// one.
			convertView = LayoutInflater.from(context).inflate(R.layout.lmall_goodsdetail_topic_item, parent, false);
		}
		// The shown number comes from the item, not from its position: num 0 with text "X"
		// displays "1、X".
		TryOutGoodsDetailActivity$Condition item = list.get(position);
		((TextView) convertView).setText((item.num + 1) + "、" + item.condition);
		return convertView;
	}
}
