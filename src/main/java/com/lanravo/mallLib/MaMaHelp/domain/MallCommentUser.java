/*
 * Serializable commenter: uid, face200, nickname, bbtype and bbbirthday, all as strings.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class MallCommentUser implements Serializable {
	private static final long serialVersionUID = 1L;
	public String uid;
	public String face200;
	public String nickname;
	public String bbtype;
	public String bbbirthday;
}
