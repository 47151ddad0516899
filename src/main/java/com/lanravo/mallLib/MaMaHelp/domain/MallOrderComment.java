/*
 * Holder for a goods review: goods id and thumb, content, rank and image strings. It is not
 * Serializable.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.util.ArrayList;

public class MallOrderComment {
	public String goods_id;
	public String goods_thumb;
	public String content;
	public String comment_rank;
	public ArrayList<String> images;
}
