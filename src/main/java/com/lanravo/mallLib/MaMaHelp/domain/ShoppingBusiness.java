/*
 * Serializable cart section: a title, cart lines, a ShoppingGroup reference, and two check flags
 * that are false by default.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;
import java.util.List;

public class ShoppingBusiness implements Serializable {
	private static final long serialVersionUID = 1L;
	public String title;
	public List<ShoppingCarList> list;
	public ShoppingGroup shoppingGroup;
	public boolean isChecked;
	public boolean isCheckedDel;
}
