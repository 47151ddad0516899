/*
 * Serializable titled group holding a list of MallBottomNormalItem entries.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;
import java.util.List;

public class MallBottomItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String title;
	public List<MallBottomNormalItem> list;
}
