/*
 * Flattens an OrderDetail into one list of rows at construction. Status, number, consignee, each
 * goods group's title followed by its goods, amounts and optional tracking steps are added in that
 * order. Text rows are Strings and goods rows are MallOrderGoods. getItemViewType tells the two
 * apart, so each recycled view matches its row kind. Later changes to the detail are not seen,
 * because the rows are built once.
 */
package com.lanravo.mallLib.Mall.adapter;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.domain.MallOrderExpress;
import com.lanravo.mallLib.MaMaHelp.domain.MallOrderGoods;
import com.lanravo.mallLib.MaMaHelp.domain.OrderDetail;
import com.nostra13.universalimageloader.core.ImageLoader;

/** Rows of an order's detail: state, consignee, goods by group, amounts and parcel steps. */
public class OrderDetailAdapter extends BaseAdapter {

	private final Activity activity;
	/**
	 * Holds only String and MallOrderGoods entries; getView casts on that rule.
	 */
	private final List<Object> rows = new ArrayList<Object>();

	public OrderDetailAdapter(Activity activity, OrderDetail detail) {
		this.activity = activity;
		OrderDetail.OrderInfo info = detail.order_info;
		rows.add("订单状态：" + info.status);
		rows.add("订单编号：" + info.order_sn);
		// text() turns null or empty fields into "", so missing parts leave gaps instead of the
		// word "null".
		rows.add("收货人：" + text(info.consignee) + "  " + text(info.mobile) + "\n收货地址：" + text(info.province) + text(info.city)
				+ text(info.district) + text(info.address));
		if (detail.order_goods != null) {
			for (OrderDetail.OrderGoodsInfo group : detail.order_goods) {
				// A group is skipped, title included, when it or its list is null. An empty list
				// still adds the title.
				if (group != null && group.list != null) {
					rows.add(text(group.title));
					rows.addAll(group.list);
				}
			}
		}
		rows.add("商品金额：￥" + text(info.goods_amount) + "\n运费：￥" + text(info.shipping_fee) + "\n优惠：-￥" + text(info.fav_price)
				+ "\n实付款：￥" + text(info.order_amount));
		// The tracking row appears only when there is at least one step, one step per line under
		// the heading.
		if (detail.mallOrderExpresss != null && !detail.mallOrderExpresss.isEmpty()) {
			StringBuilder sb = new StringBuilder("物流信息");
			for (MallOrderExpress express : detail.mallOrderExpresss) {
				sb.append('\n').append(express.time).append("  ").append(express.context);
			}
			rows.add(sb.toString());
		}
	}

	/**
	 * Maps null and "" to "" and returns any other text unchanged.
	 */
	private static String text(String s) {
		return TextUtils.isEmpty(s) ? "" : s;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two kinds: type 0 for text rows and type 1 for goods rows.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The list view reuses only views of the same type, so the casts in getView always see the
		// matching layout.
		return rows.get(position) instanceof MallOrderGoods ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object row = rows.get(position);
		if (!(row instanceof MallOrderGoods)) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.lmall_order_text_item, parent, false);
			}
			((TextView) convertView).setText((String) row);
			return convertView;
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.lmall_order_goods_item, parent, false);
		}
		MallOrderGoods goods = (MallOrderGoods) row;
		ImageLoader.getInstance().displayImage(goods.goods_thumb, (ImageView) convertView.findViewById(R.id.ivIcon));
		((TextView) convertView.findViewById(R.id.tvName)).setText(goods.goods_name);
		((TextView) convertView.findViewById(R.id.tvAttr)).setText(text(goods.product_attr));
		((TextView) convertView.findViewById(R.id.tvPrice)).setText("￥" + goods.shop_price + "\nx" + goods.goods_number);
		return convertView;
	}

	/**
	 * Empties the rows; afterwards getCount returns 0.
	 */
	public void onDestory() {
		rows.clear();
	}
}
