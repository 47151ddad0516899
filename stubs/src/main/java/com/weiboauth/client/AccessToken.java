/* Stand-in for the old Sina Weibo SDK's AccessToken. */
package com.weiboauth.client;

import com.g.a.a_2;

public class AccessToken extends a_2 {

	public AccessToken(String token, String secret) {
		super(token, secret);
	}
}
