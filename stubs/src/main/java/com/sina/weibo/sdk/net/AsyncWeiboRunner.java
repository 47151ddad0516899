/* Stand-in for the Sina Weibo SDK's AsyncWeiboRunner: Weibo is not reachable, so every call fails. */
package com.sina.weibo.sdk.net;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {

	public AsyncWeiboRunner(Context context) {
	}

	public void requestAsync(String url, WeiboParameters params, String method, RequestListener listener) {
		listener.onWeiboException(new WeiboException("Weibo is not reachable"));
	}
}
