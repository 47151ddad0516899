/*
 * Serializable page of comments: a list of GoodsDetailComment entries, null until set.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsDetailCommentsInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<GoodsDetailComment> list;
}
