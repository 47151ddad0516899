/*
 * Serializable category entry: a child id, a category name, and a virtual-goods flag that is false
 * by default.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class GoodsCategory implements Serializable {
	private static final long serialVersionUID = 1L;
	public String childId;
	public String cat_name;
	public boolean isVirtualGoods;
}
