/*
 * Serializable entry with a bid, a logo, a name, and a jump type and link pair.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class MallBottomNormalItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String bid;
	public String logo;
	public String name;
	public String jump_type;
	public String jump_link;
}
