/*
 * Serializable purchase record: pay time, goods attribute, number bought, buyer nickname and
 * bbbirthday, all as strings.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class GoodsDetailsBuyList implements Serializable {
	private static final long serialVersionUID = 1L;
	public String pay_time;
	public String goods_attr;
	public String goods_number;
	public String nickname;
	public String bbbirthday;
}
