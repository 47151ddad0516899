/* Stand-in for the obfuscated old Sina Weibo SDK's client: c() is the app key. */
package com.g.a;

import com.weiboauth.client.SinaAuth;

public class j {

	public static String c() {
		return SinaAuth.getAppKey();
	}
}
