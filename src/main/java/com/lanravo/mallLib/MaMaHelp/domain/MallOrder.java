/*
 * Serializable order summary: order number and shop name, amount, status text and style, a
 * MallStatusCode list, goods, nopayment_type strings, and return and product numbers.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MallOrder implements Serializable {
	private static final long serialVersionUID = 1L;
	public String order_sn;
	public String shop_name;
	public String order_amount;
	public String status;
	public String status_style;
	public List<MallStatusCode> status_code;
	public ArrayList<MallOrderGoods> goods;
	public ArrayList<String> nopayment_type;
	public String return_sn;
	public String product_sn;
}
