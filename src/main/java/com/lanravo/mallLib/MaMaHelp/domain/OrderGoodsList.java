/*
 * Serializable titled group of cart lines, with its total price as a string.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;
import java.util.List;

public class OrderGoodsList implements Serializable {
	private static final long serialVersionUID = 1L;
	public String title;
	public String total_price;
	public List<ShoppingCarList> list;
}
