/*
 * Serializable holder of five text fields for a notice's action. DynamicNotice.getRealActionData
 * returns one of these, or an empty one when none is set.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class ActionData implements Serializable {
	private static final long serialVersionUID = 1L;
	public String content;
	public String nickname;
	public String face;
	public String desc;
	public String goods_name;
}
