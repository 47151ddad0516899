/*
 * Public string fields for a token reply, holding the token, its expiry and the openid as text
 * with no parsing.
 */
package com.lanravo.mallLib.MaMaHelp.manager.entity;

public class WXAccessToken {
	public String access_token;
	public String expires_in;
	public String openid;
}
