/*
 * Serializable detail of one goods item. It holds ids, names, prices and stock limits as strings,
 * plus lists of promotions, coupons, parameters, pictures, attributes, combinations and other
 * entries. A SellInfo carries the current sale state. The nested SellInfo, GoodsDetailPicture and
 * PromoteItem classes hold parts that have no top-level class of their own.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	public String p_id;
	public String goods_id;
	public String goods_sub_name;
	public String is_favorite;
	public ArrayList<PromoteItem> promote;
	/**
	 * Coupons are kept as plain strings here, not as GoodsDetailCoupon objects.
	 */
	public String[] coupon;
	public ArrayList<GoodsDetailGoodsParam> parameter;
	public String goods_name;
	public String market_price;
	public String shop_price;
	public String mod_number;
	/**
	 * sell_type is an int and defaults to 0 when it is not set.
	 */
	public int sell_type;
	public SellInfo sell_info;
	public String addcart_status;
	public String goods_select;
	public String max_number;
	public String buy_limit_info;
	public String buy_limit_num;
	public String limit_number;
	public String ishaito;
	public String isremind;
	public String mobile;
	public ArrayList<GoodsDetailPicture> pictures;
	public ArrayList<GoodsDetailAttr> attr;
	public ArrayList<GoodsDetailCombin> combin;
	public ArrayList<GoodsDetailOther> goodsDetailOthers;

	public String getP_id() {
		return p_id;
	}

	public SellInfo getSell_info() {
		return sell_info;
	}

	/**
	 * Sale state with a stock count and a promotion price string. state and goods_num default to
	 * 0.
	 */
	public static class SellInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public int state;
		public int goods_num;
		public String promote_price;
	}

	public static class GoodsDetailPicture implements Serializable {
		private static final long serialVersionUID = 1L;
		public String thumb;
	}

	/**
	 * A promotion line: its title plus a jump type and link pair.
	 */
	public static class PromoteItem implements Serializable {
		private static final long serialVersionUID = 1L;
		public String title;
		public String jump_type;
		public String jump_link;
	}
}
