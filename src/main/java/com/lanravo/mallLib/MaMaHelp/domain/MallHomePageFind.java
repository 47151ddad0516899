/*
 * Serializable home page post: comment id, content, add time, config image, a gallery of string
 * maps, a like count and an is_like int, the users who liked it, goods info and the author's info.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class MallHomePageFind implements Serializable {
	private static final long serialVersionUID = 1L;
	public String comment_id;
	public String content;
	public String add_time;
	public String config_image;
	public ArrayList<HashMap<String, String>> comment_gallery;
	public String like_count;
	public int is_like;
	public ArrayList<MallCommentUser> like_user;
	public MallGoodsInfo goods_info;
	public MallCommentUser user_info;
}
