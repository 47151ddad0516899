/*
 * Serializable pair of a key and a childId, the same ids that GoodsListCondition.Attr carries.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class GoodsListAttrChoice implements Serializable {
	private static final long serialVersionUID = 1L;
	public String key;
	public String childId;
}
