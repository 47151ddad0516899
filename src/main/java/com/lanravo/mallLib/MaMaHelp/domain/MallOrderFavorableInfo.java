/*
 * Serializable discount entry: id, title, subtitle, count, price, code and is_show, all as
 * strings.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class MallOrderFavorableInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String title;
	public String subtitle;
	public String count;
	public String price;
	public String code;
	public String is_show;
}
