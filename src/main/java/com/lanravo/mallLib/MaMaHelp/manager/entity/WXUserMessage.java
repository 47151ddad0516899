/*
 * Serializable record of a user's profile and token fields, all kept as strings so it can be
 * passed whole.
 */
package com.lanravo.mallLib.MaMaHelp.manager.entity;

import java.io.Serializable;

public class WXUserMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	public String openid;
	public String unionid;
	public String nickname;
	public String city;
	public String headimgurl;
	public String access_token;
	public String expires_in;
}
