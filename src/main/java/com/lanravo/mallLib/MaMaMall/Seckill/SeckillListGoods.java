/*
 * Serializable record for one goods entry in a seckill list; every field, prices and flags
 * included, is kept as a string.
 */
package com.lanravo.mallLib.MaMaMall.Seckill;

import java.io.Serializable;

public class SeckillListGoods implements Serializable {
	private static final long serialVersionUID = 1L;
	public String goods_id;
	public String goods_name;
	public String goods_thumb;
	public String goods_num;
	public String shop_price;
	public String discount;
	public String is_remind;
}
