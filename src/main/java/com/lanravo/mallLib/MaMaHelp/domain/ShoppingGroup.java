/*
 * Serializable cart group: an Info header, ShoppingBusiness sections, nested groups of the same
 * type, and two check flags.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;
import java.util.List;

public class ShoppingGroup implements Serializable {
	private static final long serialVersionUID = 1L;
	public Info info;
	public List<ShoppingBusiness> list;
	public List<ShoppingGroup> groups;
	public boolean isChecked;
	public boolean isCheckedDel;

	/**
	 * Group header with a type, a title, and a jump type and link pair.
	 */
	public static class Info implements Serializable {
		private static final long serialVersionUID = 1L;
		public String type;
		public String title;
		public String jump_type;
		public String jump_link;
	}
}
