/* Stand-in for the Tencent Weibo SDK's UserAPI: Tencent Weibo is not reachable, so every call fails. */
package com.tencent.weibo.sdk.android.api;

import android.content.Context;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class UserAPI {

	public UserAPI(AccountModel account) {
	}

	public void getUserInfo(Context context, String format, HttpCallback callback, Class<?> type, int requestType) {
		callback.onResult(new ModelResult());
	}
}
