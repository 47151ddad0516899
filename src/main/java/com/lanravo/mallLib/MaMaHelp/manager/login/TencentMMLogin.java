/*
 * Starts a WeChat authorization request and, in a separate static step, turns the returned
 * authorization code into the user's profile. login needs the Context constructor, because only
 * that constructor creates and registers the api object that sendReq uses. loadUserInfo makes two
 * blocking GETs in order: it first trades the code for an access token and openid, then uses both
 * to fetch user info. It then copies the token and expiry into the returned message. share has no
 * body.
 */
package com.lanravo.mallLib.MaMaHelp.manager.login;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lanravo.mallLib.MaMaHelp.manager.entity.WXAccessToken;
import com.lanravo.mallLib.MaMaHelp.manager.entity.WXUserMessage;
import com.weibo.net.Utility;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class TencentMMLogin implements Login {

	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	public static final String APP_SECRET = "YOUR_WX_APP_SECRET";
	public static final String WX_GRANT_TYPE = "authorization_code";// 授权类型
	private static final String WX_URL_BASE = "https://api.weixin.qq.com";
	public static final String WX_URL_AUT = WX_URL_BASE + "/sns/auth";
	public static final String WX_URL_ACCESS_TOKEN = WX_URL_BASE + "/sns/oauth2/access_token";
	public static final String WX_URL_REFRESH_TOKEN = WX_URL_BASE + "/sns/oauth2/refresh_token";
	public static final String WX_URL_USERINFO = WX_URL_BASE + "/sns/userinfo";

	private IWXAPI api;
	public TencentMMLogin() {
	}

	public TencentMMLogin(Context context) {
		api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
		api.registerApp(WX_APP_ID);
	}

	@Override
	public void login() {
		SendAuth.Req req = new SendAuth.Req();
		// snsapi_userinfo requests the permission that the later userinfo endpoint call relies on.
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_lmbang";
		api.sendReq(req);

	}

	@Override
	public void share() {
	}

	public static WXUserMessage loadUserInfo(String code) throws Exception{
		// The code is appended without URL encoding, so it must already be URL-safe; the result
		// looks like
		// .../sns/oauth2/access_token?appid=...&secret=...&code=CODE&grant_type=authorization_code.
		String url = WX_URL_ACCESS_TOKEN + "?appid=" + WX_APP_ID 
				+ "&secret=" + APP_SECRET 
				+ "&code=" + code 
				+ "&grant_type=" + WX_GRANT_TYPE;
		HttpResponse httpResponse = getHttpResponse(url);
		String response = EntityUtils.toString(httpResponse.getEntity());

		Gson gson = new Gson();
		WXAccessToken accessToken = gson.fromJson(response, new TypeToken<WXAccessToken>() {}.getType());

		// The second request depends on both access_token and openid parsed from the first
		// response.
		url = WX_URL_USERINFO + "?access_token=" + accessToken.access_token 
				+ "&openid=" + accessToken.openid;
		httpResponse = getHttpResponse(url);
		// utf-8 is named here so non-ASCII profile text decodes correctly even when the response
		// declares no charset; the first call relies on the library default.
		response = EntityUtils.toString(httpResponse.getEntity(), "utf-8");

		WXUserMessage message = gson.fromJson(response, new TypeToken<WXUserMessage>() {}.getType());
		// Token and expiry come from the first response and are copied onto the message so callers
		// get profile and token data in one object.
		message.access_token = accessToken.access_token;
		message.expires_in = accessToken.expires_in;
		return message;
	}

	private static HttpResponse getHttpResponse(String url) throws Exception{
		HttpClient httpclient = Utility.getNewHttpClient(null);
		HttpGet httpRequest = new HttpGet(url);
		// A new client is built per call, and both the read and connect timeouts are 10*1000 =
		// 10,000 ms, so a stalled server fails each phase after about ten seconds.
		httpclient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 10*1000);
		httpclient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 10*1000);
		HttpResponse httpResponse = httpclient.execute(httpRequest);
		return httpResponse;
	}
}
