/*
 * Plain holder of a comment id with headTime and picTime ints, both 0 by default.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

public class GoodsCommentStatistic {
	public String commentId;
	public int headTime;
	public int picTime;
}
