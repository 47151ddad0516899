/*
 * Serializable goods attribute: a name and its list of AttrValue choices. Each choice has an id,
 * text, an int status and a type name.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsDetailAttr implements Serializable {
	private static final long serialVersionUID = 1L;
	public String attr_name;
	public ArrayList<AttrValue> attr_value_list;

	public static class AttrValue implements Serializable {
		private static final long serialVersionUID = 1L;
		public String attr_value_id;
		public String attr_value;
		/** 0 selectable, 1 selected, 2 out of stock */
		public int status;
		public String typeName;
	}
}
