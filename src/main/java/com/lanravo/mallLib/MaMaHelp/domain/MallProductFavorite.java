/*
 * Serializable favorite goods entry. Its only constructor takes all eight fields, so every
 * instance is built with each field given at once, and there is no no-arg constructor.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class MallProductFavorite implements Serializable {
	private static final long serialVersionUID = 1L;
	public String favorite_id;
	public String goods_id;
	public String goods_name;
	public String goods_sub_name;
	public String goods_thumb;
	public String market_price;
	public String shop_price;
	/** title of the goods' promotion, "" when it has none */
	public String huodong;

	/**
	 * Arguments are stored as given, in field order, without checks, so a null passes straight
	 * into its field.
	 */
	public MallProductFavorite(String favorite_id, String goods_id, String goods_name, String goods_sub_name,
			String goods_thumb, String market_price, String shop_price, String huodong) {
		this.favorite_id = favorite_id;
		this.goods_id = goods_id;
		this.goods_name = goods_name;
		this.goods_sub_name = goods_sub_name;
		this.goods_thumb = goods_thumb;
		this.market_price = market_price;
		this.shop_price = shop_price;
		this.huodong = huodong;
	}
}
