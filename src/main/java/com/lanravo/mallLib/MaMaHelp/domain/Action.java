package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What a generic screen is asked to show: its type and named values, carried in the extra
 * android.intent.extra.ACTION.
 */
public class Action implements Serializable {
	private static final long serialVersionUID = 1L;
	public String type;
	private HashMap<String, Object> values = new HashMap<String, Object>();

	public void setType(String type) {
		this.type = type;
	}

	public Object get(String key) {
		return values.get(key);
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}
}
