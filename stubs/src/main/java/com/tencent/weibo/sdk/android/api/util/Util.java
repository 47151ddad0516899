/* Stand-in for the Tencent Weibo SDK's Util: reads what a sign-in stored (nothing, here). */
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

public class Util {

	public static String getSharePersistent(Context context, String key) {
		return context.getSharedPreferences("tencent_weibo", 0).getString(key, "");
	}
}
