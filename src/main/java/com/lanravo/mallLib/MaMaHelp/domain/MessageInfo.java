/*
 * Message holder with text, a long time, an image and other text.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

public class MessageInfo {
	public String msg;
	public long time;
	public String img;
	public String othermsg;
}
