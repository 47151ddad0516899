/* Stand-in for the WeChat SDK's SendAuth: the sign-in request. */
package com.tencent.mm.sdk.modelmsg;

public class SendAuth {

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}
}
