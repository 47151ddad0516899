/*
 * Serializable plain record whose fields are all public strings, read and written directly with no
 * parsing or checks, so every value, numbers included, stays as text.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class Topic implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String uid;
	public String title;
	public String comments;
	public String dateline;
	public String picture;
	public String content;
	public String nickname;
	public String face;
	public String bbtype;
	public String bbbirthday;
}
