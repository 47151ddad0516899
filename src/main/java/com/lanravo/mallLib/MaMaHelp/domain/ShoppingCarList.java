/*
 * Serializable cart line with goods identity, prices, counts, attributes, sale and buy status, and
 * limits. It also holds a ShoppingBusiness reference and two check flags. The limit object is
 * private and read only through getLimit, which returns null when none is set.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class ShoppingCarList implements Serializable {
	private static final long serialVersionUID = 1L;
	public String cart_id;
	public String goods_id;
	public String goods_name;
	public String goods_thumb;
	public String market_price;
	public String shop_price;
	public String goods_number;
	public String mod_number;
	public String product_attr;
	public String country_img;
	public String is_on_sale;
	public String buy_status;
	public String business_type;
	public String buy_limit_num;
	public String goods_select;
	public String max_number;
	private ShoppingCarLimit limit;
	public ShoppingBusiness shoppingBusiness;
	public boolean isChecked;
	public boolean isCheckedDel;

	public ShoppingCarLimit getLimit() {
		return limit;
	}
}
