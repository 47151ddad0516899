/* Stand-in for the old Sina Weibo SDK's Utility: hands out a plain HTTP client. */
package com.weibo.net;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class Utility {

	public static HttpClient getNewHttpClient(Context context) {
		return new DefaultHttpClient();
	}
}
