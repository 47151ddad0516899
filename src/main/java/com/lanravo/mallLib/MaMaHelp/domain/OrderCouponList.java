/*
 * Serializable coupon choice on an order: id, title and worth, all as strings.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class OrderCouponList implements Serializable {
	private static final long serialVersionUID = 1L;
	public String coupon_id;
	public String coupon_title;
	public String coupon_worth;
}
