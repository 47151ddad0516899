/*
 * Lists a goods' parameters, one name-and-value row each, from the list given at construction. A
 * null list gives zero rows, and rows reuse convertView.
 */
package com.lanravo.mallLib.Mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsDetailGoodsParam;

import java.util.List;

/**
 * 商品参数: one row of name and value per parameter.
 */
public class GoodsDetailGoodsParamAdapter extends BaseAdapter {
	private Context context;
	private List<GoodsDetailGoodsParam> params;

	public GoodsDetailGoodsParamAdapter(Context context, List<GoodsDetailGoodsParam> params) {
		this.context = context;
		this.params = params;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
		return params == null ? 0 : params.size();
	}

	@Override
	public Object getItem(int position) {
		return params.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is offered. Both text fields are set on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.lmall_goodsdetail_param_item, parent, false);
		}
		GoodsDetailGoodsParam param = params.get(position);
		((TextView) convertView.findViewById(R.id.tvName)).setText(param.name);
		((TextView) convertView.findViewById(R.id.tvValue)).setText(param.value);
		return convertView;
	}
}
