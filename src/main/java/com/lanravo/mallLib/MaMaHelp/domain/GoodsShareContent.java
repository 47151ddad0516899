/*
 * Serializable share content: title, thumb, three content lines and a link, exposed only through
 * getters. No setter or constructor sets these fields, so every getter returns null on a plain new
 * instance.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class GoodsShareContent implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String thumb;
	private String content1;
	private String content2;
	private String content3;
	private String link;

	public String getTitle() {
		return title;
	}

	public String getThumb() {
		return thumb;
	}

	public String getContent1() {
		return content1;
	}

	public String getContent2() {
		return content2;
	}

	public String getContent3() {
		return content3;
	}

	public String getLink() {
		return link;
	}
}
