/*
 * Serializable purchase limit: maxnum, unit and num, each kept as a string.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class ShoppingCarLimit implements Serializable {
	private static final long serialVersionUID = 1L;
	public String maxnum;
	public String unit;
	public String num;
}
