/*
 * Serializable coupon: id, worth, sub title, instr, valid time, is_get and is_all_goods flags,
 * jump type and link, and msg, all as strings.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class GoodsDetailCoupon implements Serializable {
	private static final long serialVersionUID = 1L;
	public String coupon_id;
	public String worth;
	public String sub_title;
	public String instr;
	public String valid_time;
	public String is_get;
	public String jump_type;
	public String jump_link;
	public String is_all_goods;
	public String msg;
}
