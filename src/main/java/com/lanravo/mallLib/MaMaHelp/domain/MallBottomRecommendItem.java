/*
 * Serializable recommended entry: an id, a logo, and a jump type and link pair.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class MallBottomRecommendItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String logo;
	public String jump_type;
	public String jump_link;
}
