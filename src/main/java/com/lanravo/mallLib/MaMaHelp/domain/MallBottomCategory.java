/*
 * Serializable bottom category block: a list of recommended items and a list of normal titled
 * groups.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;
import java.util.List;

public class MallBottomCategory implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<MallBottomRecommendItem> recommend;
	public List<MallBottomItem> normal;
}
