/*
 * Runs a Weibo single-sign-on login and then fetches the signed-in user's profile. The constructor
 * builds the SSO handler from the app key, redirect URL and scope. login stores the listener and
 * starts authorization, and the host Activity must pass its onActivityResult through so the
 * handler can finish. On a valid token, AuthListener saves it with AccessTokenKeeper, sends an
 * async GET for the profile, and hands the listener a map of profile fields plus token data. login
 * must run before any callback, because every callback path reads mListener.
 */
package com.lanravo.mallLib.MaMaHelp.manager.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SinaWeiBoLogin {

	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	public static final String REDIRECT_URL = "http://baidu.com";
	public static final String SCOPE = 
			"email,direct_messages_read,direct_messages_write,"
					+ "friendships_groups_read,friendships_groups_write,"
					+ "statuses_to_me_read";

	protected static final String API_SERVER = "https://api.weibo.com/2";
	private static final String API_BASE_URL = API_SERVER + "/users";
	private static final String READ_USER = API_BASE_URL + "/show.json";

	protected static final String KEY_ACCESS_TOKEN = "access_token";

	private Activity mActivity;
	private SsoHandler mSsoHandler;
	private OnSinaLoginListener mListener;

	public SinaWeiBoLogin(Activity activity) {
		mActivity = activity;
		AuthInfo mAuthInfo = new AuthInfo(activity, APP_KEY, REDIRECT_URL, SCOPE);
		mSsoHandler = new SsoHandler(activity, mAuthInfo);
	}

	public void login(OnSinaLoginListener listener) {
		// Stored before authorize starts so that every later callback, including those arriving
		// through onActivityResult, reaches this listener; a second call replaces it.
		mListener = listener;
		mSsoHandler.authorize(new AuthListener());
	}

	/** 获取Activity的回调接口 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result so the SSO handler can deliver it to the AuthListener passed in
		// login.
		if(mSsoHandler!=null){
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// When the parsed token is not valid, this method returns without calling any listener
			// method.
			if(mAccessToken.isSessionValid()){
				AccessTokenKeeper.writeAccessToken(mActivity, mAccessToken);
				WeiboParameters params = new WeiboParameters(APP_KEY);
				params.put("uid", mAccessToken.getUid());
				params.put("access_token", mAccessToken.getToken());
				AsyncWeiboRunner mAsyncWeiboRunner = new AsyncWeiboRunner(mActivity);
				// The request runs asynchronously, so the listener is called later from the
				// runner's callback, not before this onComplete returns.
				mAsyncWeiboRunner.requestAsync(READ_USER, params, "GET", new RequestListener() {

					@Override
					public void onWeiboException(WeiboException e) {
						mListener.onError();
					}

					@Override
					public void onComplete(String arg0) {
						try{
							// getString throws if any of the four keys is missing, which lands in
							// the catch below and reports onError instead of passing a partial
							// map.
							JSONObject jsonObject = new JSONObject(arg0);
							String id = jsonObject.getString("id");
							String name = jsonObject.getString("name");
							String head = jsonObject.getString("profile_image_url");
							String location = jsonObject.getString("location");

							System.out.println("arg0------------------:"+arg0);
							// These six string keys are what onSuccess receives: uid, name, head,
							// location, access_token and expires_in.
							Map<String, String> map = new HashMap<String, String>();
							map.put("uid", id);
							map.put("name", name);
							map.put("head", head);
							map.put("location", location);
							map.put("access_token", mAccessToken.getToken());
							map.put("expires_in",String.valueOf(mAccessToken.getExpiresTime()));
							mListener.onSuccess(map);
						}catch (Exception e) {
							e.printStackTrace();
							mListener.onError();
						}
					}
				});



			}
		}

		@Override
		public void onCancel() {
			mListener.onCancel();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			mListener.onError();
		}

	}

	/**
	 * For one authorization, the paths above call at most one of these methods.
	 */
	public interface OnSinaLoginListener {
		void onSuccess(Map<String, String> map);
		void onCancel();
		void onError();
	}
}
