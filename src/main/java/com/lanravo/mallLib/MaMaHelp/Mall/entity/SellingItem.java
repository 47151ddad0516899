/*
 * Holds one row of a sale listing, with display text, counters and state flags. It is Serializable
 * with a fixed version id of 1.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.entity;

import java.io.Serializable;

public class SellingItem implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 1 for a seckill row, 0 for a sale venue */
	public int type;
	public String spec_id;
	public String spec_name;
	public String banner;
	public String hits;
	public String discount;
	public String notice;
	public boolean is_start;
	public boolean is_remind;
	public boolean is_hits;
	public boolean is_fin;
	public String sold_total_nums;
	public String typeid;
	public String ad_link;
}
