/* Stand-in for the WeChat SDK's API handle: WeChat is never installed here, so no request is sent. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.BaseReq;

public class IWXAPI {

	public boolean registerApp(String appId) {
		return false;
	}

	public void unregisterApp() {
	}

	public boolean isWXAppInstalled() {
		return false;
	}

	public boolean sendReq(BaseReq req) {
		return false;
	}
}
