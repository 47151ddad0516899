/* Stand-in for the Tencent Weibo SDK's HttpCallback. */
package com.tencent.weibo.sdk.android.network;

public interface HttpCallback {
	void onResult(Object result);
}
