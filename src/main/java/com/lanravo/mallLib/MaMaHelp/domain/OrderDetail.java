/*
 * Serializable order detail made of an OrderInfo header, goods grouped under titles by
 * OrderGoodsInfo, and a list of MallOrderExpress steps.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	public OrderInfo order_info;
	public ArrayList<OrderGoodsInfo> order_goods;
	public ArrayList<MallOrderExpress> mallOrderExpresss;

	/**
	 * Order header: number, consignee and mobile, and an address split into province, city,
	 * district and street line. It also holds goods, shipping, discount and total amounts, plus
	 * status fields like those of MallOrder.
	 */
	public static class OrderInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String order_sn;
		public String consignee;
		public String mobile;
		public String province;
		public String city;
		public String district;
		public String address;
		public String goods_amount;
		public String shipping_fee;
		public String fav_price;
		public String order_amount;
		public String status;
		public List<MallStatusCode> status_code;
		public ArrayList<String> nopayment_type;
		public String return_sn;
		public String product_sn;
	}

	/**
	 * One titled group of MallOrderGoods within the order.
	 */
	public static class OrderGoodsInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String title;
		public ArrayList<MallOrderGoods> list;
	}
}
