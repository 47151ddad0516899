/*
 * Serializable topic entry holding a title and a link string.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class GoodsDetailTopic implements Serializable {
	private static final long serialVersionUID = 1L;
	public String title;
	public String link;
}
