/*
 * Every helper except post sends a signed GET through HttpRequest.sendGetRequestWithMd5; the names
 * differ but the requests do not. post sends the same signed parameters as a form POST.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

import java.util.Map;

import android.content.Context;

public class HttpUtils {

	public static String request(Context c, String url, Map<String, ?> params) {
		return HttpRequest.sendGetRequestWithMd5(c, url, params);
	}

	public static String requestMall(Context c, String url, Map<String, ?> params) {
		return request(c, url, params);
	}

	public static String requestApi(Context c, String url, Map<String, ?> params) {
		return request(c, url, params);
	}

	public static String sendRequest(Context c, String url, Map<String, ?> params) {
		return request(c, url, params);
	}

	public static String sendMallRequest(Context c, String url, Map<String, ?> params) {
		return request(c, url, params);
	}

	public static String post(Context c, String url, Map<String, ?> params) {
		return HttpRequest.sendPostRequestWithMd5(c, url, params);
	}
}
