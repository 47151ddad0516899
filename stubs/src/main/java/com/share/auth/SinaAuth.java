/* Stand-in for another copy of the old Sina Weibo SDK's client, sharing the first one's behaviour. */
package com.share.auth;

public class SinaAuth extends com.weiboauth.client.SinaAuth {
	private static final SinaAuth instance = new SinaAuth();

	public static SinaAuth getInstance() {
		return instance;
	}

	public static void setAppKeys(String key, String secret) {
		setConsumer(key, secret);
	}
}
