/*
 * Lists the purchase records of a goods, one row each for buyer nickname, chosen spec, count and
 * pay time. Rows reuse convertView. The pay time is turned from a seconds count into readable text
 * only when it parses as a number.
 */
package com.lanravo.mallLib.Mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsDetailsBuyList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 购买记录: buyer, chosen spec, count and pay time (unix seconds) of each purchase.
 */
public class GoodsDetailBuyListAdapter extends BaseAdapter {
	private Context context;
	private List<GoodsDetailsBuyList> list;

	public GoodsDetailBuyListAdapter(Context context, List<GoodsDetailsBuyList> list, int type) {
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
		// Reuses the row view; every field is set again below, so no old values remain.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.lmall_goodsdetail_buy_list_item, parent, false);
		}
		GoodsDetailsBuyList item = list.get(position);
		((TextView) convertView.findViewById(R.id.tvName)).setText(item.nickname);
		((TextView) convertView.findViewById(R.id.tvAttr)).setText(item.goods_attr);
		((TextView) convertView.findViewById(R.id.tvNum)).setText(item.goods_number);
		String time = item.pay_time;
		try {
			// pay_time counts seconds, so it is multiplied by 1000 for Date's milliseconds. The
			// result is formatted in the device's default time zone.
			time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time) * 1000));
		} catch (NumberFormatException e) {
		}
		((TextView) convertView.findViewById(R.id.tvTime)).setText(time);
		return convertView;
	}
}
