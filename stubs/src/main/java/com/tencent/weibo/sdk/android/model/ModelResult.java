/* Stand-in for the Tencent Weibo SDK's ModelResult: the result of a call, here always a failure. */
package com.tencent.weibo.sdk.android.model;

public class ModelResult {

	public boolean isSuccess() {
		return false;
	}

	public Object getObj() {
		return null;
	}
}
