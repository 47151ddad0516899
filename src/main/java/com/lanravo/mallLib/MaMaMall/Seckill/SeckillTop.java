/*
 * Serializable header data for a seckill: names, notice and status flags as strings, plus a
 * numeric have_time.
 */
package com.lanravo.mallLib.MaMaMall.Seckill;

import java.io.Serializable;

public class SeckillTop implements Serializable {
	private static final long serialVersionUID = 1L;
	public String seckill_name;
	public String title;
	public String notice;
	public String status;
	public String is_fin;
	public long have_time;
}
