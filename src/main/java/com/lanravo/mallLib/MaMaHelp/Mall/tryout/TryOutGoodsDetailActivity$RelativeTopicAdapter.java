/*
 * List adapter that shows each Topic as one text row, with the list index as the id.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.domain.Topic;

import java.util.ArrayList;

class TryOutGoodsDetailActivity$RelativeTopicAdapter extends BaseAdapter {
	final TryOutGoodsDetailActivity owner;
	private final Context context;
	private final ArrayList<Topic> list;

	TryOutGoodsDetailActivity$RelativeTopicAdapter(TryOutGoodsDetailActivity owner, Context context, ArrayList<Topic> list) {
		this.owner = owner;
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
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
		// The root of the topic item layout is cast straight to TextView, so it must be one;
		// recycled rows skip inflation and only get new text.
		if (convertView == null) {
			// With attachToRoot false, the row takes its layout parameters from parent without
			// being added to it.
			convertView = LayoutInflater.from(context).inflate(R.layout.lmall_goodsdetail_topic_item, parent, false);
		}
		((TextView) convertView).setText(list.get(position).title);
		return convertView;
	}
}
