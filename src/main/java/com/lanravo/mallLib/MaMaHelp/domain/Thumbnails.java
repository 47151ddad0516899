/*
 * Serializable wrapper around one private _data string, with a plain getter and setter.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class Thumbnails implements Serializable {
	private static final long serialVersionUID = 1L;
	private String _data;

	public String get_data() {
		return _data;
	}

	public void set_data(String _data) {
		this._data = _data;
	}
}
