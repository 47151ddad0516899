/*
 * Serializable search word with its value and typeid, used by KeywordSearch for both box and hot
 * entries.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class KeywordSearchBoxHot implements Serializable {
	private static final long serialVersionUID = 1L;
	public String word;
	public String value;
	public String typeid;
}
