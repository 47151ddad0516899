/*
 * Holder of search words: one box entry and a list of hot entries.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.util.List;

public class KeywordSearch {
	public KeywordSearchBoxHot box;
	public List<KeywordSearchBoxHot> hot;
}
