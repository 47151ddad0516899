/* Stand-in for the WeChat SDK's WXMediaMessage: a shared message. */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {
	public String title;
	public String description;

	public WXMediaMessage(WXWebpageObject object) {
	}

	public void setThumbImage(Bitmap bitmap) {
	}
}
