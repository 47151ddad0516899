package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsListCondition implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<Attr> attr;

	/** A filter group (key, name, list of choices) or one of its choices (childId, name). */
	public static class Attr implements Serializable {
		private static final long serialVersionUID = 1L;
		public String key;
		public String name;
		public String childId;
		public ArrayList<Attr> list;
	}
}
