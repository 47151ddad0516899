/*
 * Serializable combination entry: linked ids, mod number, market and shop prices, and product id,
 * all as strings.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class GoodsDetailCombin implements Serializable {
	private static final long serialVersionUID = 1L;
	public String link_ids;
	public String mod_number;
	public String market_price;
	public String shop_price;
	public String p_id;
}
