/* Stand-in for the WeChat SDK's SendMessageToWX: the share request. */
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {

	public static class Req extends BaseReq {
		public static final int WXSceneTimeline = 1;
		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
