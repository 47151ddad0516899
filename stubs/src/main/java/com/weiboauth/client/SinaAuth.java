/* Stand-in for the old Sina Weibo SDK's client: sign-in always reports that the user cancelled. */
package com.weiboauth.client;

import android.app.Activity;

public class SinaAuth {
	public static String serverUrl = "https://127.0.0.1/";
	private static String appKey = "";
	private static final SinaAuth instance = new SinaAuth();

	public static SinaAuth getInstance() {
		return instance;
	}

	public static void setConsumer(String key, String secret) {
		appKey = key;
	}

	public static String getAppKey() {
		return appKey;
	}

	public void setRedirectUrl(String url) {
	}

	public void setAccessToken(AccessToken token) {
	}

	public void authorize(Activity activity, WeiboDialogListener listener) {
		listener.onCancel();
	}
}
