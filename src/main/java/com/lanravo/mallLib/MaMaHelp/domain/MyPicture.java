/*
 * Serializable picture record: width, height, original, thumb, picture, file name and an merror
 * int. Each field is public and has a setter that only assigns it, so both ways of writing give
 * the same result. The int fields default to 0.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class MyPicture implements Serializable {
	private static final long serialVersionUID = 1L;
	public int width;
	public int height;
	public String original;
	public String thumb;
	public String picture;
	public String file_name;
	public int merror;

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setOriginal(String original) {
		this.original = original;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public void setMerror(int merror) {
		this.merror = merror;
	}
}
