/*
 * Serializable review of a goods item: the author's face, nickname, bbtype and bbbirthday, plus
 * text, rank and pictures. An optional reply is read through getReply, which returns null when
 * there is none.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsDetailComment implements Serializable {
	private static final long serialVersionUID = 1L;
	public String comment_id;
	public String face;
	public String nickname;
	public String bbtype;
	public String bbbirthday;
	public String content;
	public String comment_rank;
	public ArrayList<GoodsDetailComentPicture> picture;
	private GoodsDetailCommentReply reply;

	public GoodsDetailCommentReply getReply() {
		return reply;
	}

	/**
	 * A review picture with a thumbnail URL and a full image URL.
	 */
	public static class GoodsDetailComentPicture implements Serializable {
		private static final long serialVersionUID = 1L;
		public String thumb_url;
		public String img_url;
	}
}
