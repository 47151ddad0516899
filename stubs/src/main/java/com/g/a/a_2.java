/* Stand-in for the obfuscated old Sina Weibo SDK's token: a() is the token text. */
package com.g.a;

public class a_2 {
	private final String token;

	public a_2(String token, String secret) {
		this.token = token;
	}

	public String a() {
		return token;
	}
}
