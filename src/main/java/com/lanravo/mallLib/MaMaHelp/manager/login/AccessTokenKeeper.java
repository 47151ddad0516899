/*
 * Writes a token's uid, token string and expiry time to the private preferences file
 * com_weibo_sdk_android; commit writes synchronously and replaces earlier values.
 */
package com.lanravo.mallLib.MaMaHelp.manager.login;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class AccessTokenKeeper {

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE).edit()
				.putString("uid", token.getUid()).putString("access_token", token.getToken())
				.putLong("expires_in", token.getExpiresTime()).commit();
	}
}
