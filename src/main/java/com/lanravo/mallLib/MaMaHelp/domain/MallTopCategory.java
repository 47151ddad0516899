/*
 * Serializable top category: id, name, image, and a jump link and type pair, all as strings.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class MallTopCategory implements Serializable {
	private static final long serialVersionUID = 1L;
	public String cat_id;
	public String cat_name;
	public String cat_img;
	public String jump_link;
	public String jump_type;
}
