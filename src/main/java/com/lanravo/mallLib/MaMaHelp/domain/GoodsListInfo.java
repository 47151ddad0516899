/*
 * Serializable list entry for a goods item: id, thumbnail, name, market and shop prices, discount
 * rate, and is_down and is_sale flags, all as strings.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class GoodsListInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String goods_id;
	public String goods_thumb;
	public String goods_name;
	public String market_price;
	public String is_down;
	public String is_sale;
	public String shop_price;
	public String discount_rate;
}
