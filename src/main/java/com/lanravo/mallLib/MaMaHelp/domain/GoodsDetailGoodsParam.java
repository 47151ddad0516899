/*
 * Serializable name and value pair, the element type of GoodsDetail.parameter.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class GoodsDetailGoodsParam implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public String value;
}
