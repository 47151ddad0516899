/* Stand-in for the QQ SDK's Tencent: sign-in and share always report that the user cancelled. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class Tencent {

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public static void handleResultData(Intent data, IUiListener listener) {
		listener.onCancel();
	}

	public boolean isSessionValid() {
		return false;
	}

	/**
	 * Calls onCancel at once, where the QQ SDK opens its sign-in screen and reports later.
	 */
	public void login(Activity activity, String scope, IUiListener listener) {
		listener.onCancel();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		listener.onCancel();
	}

	public void logout(Context context) {
	}

	public QQToken getQQToken() {
		return new QQToken();
	}
}
