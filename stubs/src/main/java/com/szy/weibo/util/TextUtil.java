/* Stand-in for a Weibo sharing library's TextUtil. */
package com.szy.weibo.util;

import android.text.TextUtils;

public class TextUtil {

	public static boolean isEmpty(String s) {
		return TextUtils.isEmpty(s);
	}
}
