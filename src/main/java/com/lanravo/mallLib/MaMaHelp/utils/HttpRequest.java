/*
 * Signs and sends every request the HttpUtils helpers make. signedParams merges the caller's
 * params with fixed client fields and appends a sign, and send puts them into a GET query or a
 * UTF-8 form POST. The shared client gets the saved cookies before each call, and the cookies are
 * stored back after the body is read, so login state carries across requests.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import android.content.Context;

import com.lanravo.mallLib.MaMaHelp.CustomerHttpClient;
import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.MaMaHelp.MallApp;

public class HttpRequest {

	/**
	 * Secret appended at the end of every sign string.
	 */
	public static String myKey = MallApp.signKey;

	public static String sendGetRequestWithMd5(Context c, String url, Map<String, ?> params) {
		// Both GET names behave the same.
		return send(c, url, params, false);
	}

	public static String sendGetRequestWithMd5NEW(Context c, String url, Map<String, ?> params) {
		return send(c, url, params, false);
	}

	public static String sendPostRequestWithMd5(Context c, String url, Map<String, ?> params) {
		return send(c, url, params, true);
	}

	/** The params plus os, client_flag, timestamp, client_ver and the sign over all of them. */
	public static List<NameValuePair> signedParams(Context c, Map<String, ?> params) {
		// TreeMap keeps keys sorted, so the pairs come out sorted by name. A caller key equal to
		// os, client_flag, timestamp or client_ver is overwritten by the fixed value.
		Map<String, Object> all = new TreeMap<String, Object>();
		if (params != null) {
			for (Map.Entry<String, ?> e : params.entrySet()) {
				// A null value is sent and signed as an empty string.
				all.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
			}
		}
		all.put("os", "android");
		all.put("client_flag", "lamall");
		// Milliseconds, so each call's sign differs.
		all.put("timestamp", String.valueOf(System.currentTimeMillis()));
		all.put("client_ver", Tools.getVersionName(c));
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (Map.Entry<String, Object> e : all.entrySet()) {
			list.add(new BasicNameValuePair(e.getKey(), String.valueOf(e.getValue())));
		}
		// sign is added after the loop, so it is the last pair and not part of its own input.
		list.add(new BasicNameValuePair("sign", sign(all)));
		return list;
	}

	public static String sign(Map<?, ?> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry e : Tools.getSortedHashtableByKey(params)) {
			// Each pair is written as name=value& in the order Tools returns them; then "key=" and
			// myKey close the string before MD5.md5 hashes it.
			sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		return MD5.md5(sb.append("key=").append(myKey).toString());
	}

	static String send(Context c, String url, Map<String, ?> params, boolean post) {
		try {
			List<NameValuePair> list = signedParams(c, params);
			HttpUriRequest request;
			if (post) {
				HttpPost p = new HttpPost(url);
				p.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
				request = p;
			} else {
				// Adds the query with & when the URL already has a ?, otherwise with ?.
				request = new HttpGet(url + (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(list, "UTF-8"));
			}
			DefaultHttpClient client = CustomerHttpClient.getHttpClient();
			// Cookies are loaded before the call and saved after it, so a response that sets
			// cookies updates the stored session.
			client.setCookieStore(Login.getCookie(c));
			HttpResponse response = client.execute(request);
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			Login.saveCookies(c, client.getCookieStore());
			return body;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, network or encoding, is printed and an empty body is returned instead
			// of throwing.
			return "";
		}
	}
}
