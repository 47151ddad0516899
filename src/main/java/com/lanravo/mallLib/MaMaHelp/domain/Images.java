/*
 * Serializable picture entry with a public _data string, Thumbnails, a description, a URL and an
 * isFace flag. Every field has a plain getter and setter. isFace is read through getIsFace and
 * starts as false.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class Images implements Serializable {
	private static final long serialVersionUID = 1L;
	public String _data;
	/**
	 * thumbnails is public as well, so it can be set directly or through setThumbnails; both write
	 * the same field.
	 */
	public Thumbnails thumbnails;
	private String description;
	private String url;
	private boolean isFace;

	public String get_data() {
		return _data;
	}

	public void set_data(String _data) {
		this._data = _data;
	}

	public Thumbnails getThumbnails() {
		return thumbnails;
	}

	public void setThumbnails(Thumbnails thumbnails) {
		this.thumbnails = thumbnails;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean getIsFace() {
		return isFace;
	}

	public void setIsFace(boolean isFace) {
		this.isFace = isFace;
	}
}
