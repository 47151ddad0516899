/*
 * Serializable share payload: type, title, id, desc, pic, width, height and from. The fields are
 * private with setters and no getters. width and height default to 0, and the other fields stay
 * null until they are set.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class ShareContent implements Serializable {
	private static final long serialVersionUID = 1L;
	private String type;
	private String title;
	private String id;
	private String desc;
	private String pic;
	private int width;
	private int height;
	private String from;

	public void setType(String type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setFrom(String from) {
		this.from = from;
	}
}
