/*
 * Runs QQ login and reports the user's nickname, avatar URL, openid, access token and expiry to a
 * listener. login first looks for an installed QQ app. If none is installed, or a session is
 * already valid, it starts QQAauth2Activity for a result; otherwise it starts the Tencent SDK
 * login. The host Activity must forward onActivityResult, which routes either branch back into
 * LoginUiListener. The token fields are shared state: the login step or the activity result fills
 * them, and the user-info step reads them when it calls onComplete.
 */
package com.lanravo.mallLib.MaMaHelp.manager.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.widget.Toast;

import cn.lmbang.content.pm.PackageMgr;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.lanravo.mallLib.MaMaHelp.QQAauth2Activity;
import com.lanravo.mallLib.MaMaHelp.utils.Constant;

import org.json.JSONObject;

public class TencentQQLogin {

	private static final String[] QQ_PACKAGENAME = {"com.tencent.mobileqq"};
	public static String scope = "get_user_info,get_simple_userinfo,get_user_profile,add_share";
	/**
	 * Request code for QQAauth2Activity; onActivityResult uses it to tell that result apart from
	 * the SDK's 10100.
	 */
	public static final int REQUESTCCODE = 100;

	private Activity mActivity;
	private Tencent mTencent;
	private OnLoginLinstener mOnLoginLinstener;
	public String mAccessToken;
	public long mExpiresIn;
	public String mOpenId;

	public TencentQQLogin(Activity activity) {
		mActivity = activity;
		mTencent = Tencent.createInstance(Constant.getQQAppID(), activity.getApplicationContext());
	}

	public void login(OnLoginLinstener onLoginLinstener) {
		mOnLoginLinstener = onLoginLinstener;
		ApplicationInfo applicationInfo = null;
		// Stops at the first listed package that is installed, so applicationInfo stays null only
		// if none is.
		for (String string : QQ_PACKAGENAME) {
			applicationInfo = PackageMgr.getInstalledApplication(mActivity, string);
			if(applicationInfo!=null){
				break;
			}
		}
		if (applicationInfo == null) {
			Intent intent2QQAuth = new Intent(mActivity,QQAauth2Activity.class);
			mActivity.startActivityForResult(intent2QQAuth, REQUESTCCODE);
		} else {

			// A valid session skips the SDK login and goes through QQAauth2Activity, the same as
			// the no-app branch.
			if (!mTencent.isSessionValid()) {
				mTencent.login(mActivity, scope, new LoginUiListener("0"));
			} else {
				Intent intent2QQAuth = new Intent(mActivity,QQAauth2Activity.class);
				mActivity.startActivityForResult(intent2QQAuth, REQUESTCCODE);
			}
		}

	}

	public void share() {
	}

	private class LoginUiListener implements IUiListener {

		/** "0": 登录回调，"1": 用户信息回调 */
		private String type;

		public LoginUiListener(String type) {
			this.type = type;
		}

		@Override
		public void onComplete(Object response) {
			JSONObject values = (JSONObject) response;
			try {
				// Type "0" stores token data from the login response, then chains a user-info
				// request whose callback is a type "1" listener.
				if ("0".equals(type)) {
					// If openid is absent, the fields keep any earlier values, yet the user-info
					// request still runs.
					if(values.has("openid")){
						mOpenId = values.getString("openid");
						mAccessToken = values.getString("access_token");
						// expires_in arrives in seconds and becomes an absolute time in
						// milliseconds: for "7200" the value is now + 7,200,000.
						mExpiresIn = System.currentTimeMillis()+Long.parseLong(values.getString("expires_in"))*1000;
					}
					UserInfo info = new UserInfo(mActivity, mTencent.getQQToken());
					info.getUserInfo(new LoginUiListener("1"));
				} else {
					int ret = values.getInt("ret");
					// A nonzero ret calls no listener method, so the caller gets no callback for
					// that attempt.
					if(ret==0){
						String nickname = values.getString("nickname");
						String head = values.getString("figureurl_qq_2");
						mOnLoginLinstener.onComplete(nickname,head,mOpenId,mAccessToken,String.valueOf(mExpiresIn));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				mOnLoginLinstener.onError();
			}
		}

		@Override
		public void onCancel() {
			mOnLoginLinstener.onCancel();
		}

		@Override
		public void onError(UiError arg0) {
			mOnLoginLinstener.onError();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 10100: QQ SDK 登录请求码，10101: 登录成功结果码
		if (requestCode == 10100) {
			// Only result code 10101 is handled; any other result for request 10100 is ignored
			// here.
			if (resultCode == 10101) {
				Tencent.handleResultData(data, new LoginUiListener("0"));
			}
		}else if (requestCode == REQUESTCCODE) {
				try {
					// The result Intent must carry a "data" JSON string in the user-info shape
					// (ret, nickname, figureurl_qq_2) plus the three token extras; a null Intent
					// or a missing extra throws and lands in the catch.
					String jsonStr = data.getStringExtra("data");
					JSONObject json = new JSONObject(jsonStr);
					mAccessToken = data.getStringExtra("mAccess_token");
					// Unlike the SDK path, expires_in is stored as received and is not added to
					// the current time.
					mExpiresIn = Long.parseLong(data.getStringExtra("expires_in"));
					mOpenId = data.getStringExtra("mOpenId");
					// Feeds the JSON straight into the user-info step, skipping the SDK login
					// callback.
					new LoginUiListener("1").onComplete(json);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mActivity, "登录失败!", Toast.LENGTH_SHORT).show();
					mOnLoginLinstener.onError();
				}
			
		}
	}

	/**
	 * Replaces the listener without starting a login; every callback reads this field, so it must
	 * be set before results arrive.
	 */
	public void setOnLoginLinstener(OnLoginLinstener linstener) {
		this.mOnLoginLinstener = linstener;
	}

	public interface OnShareLinstener {
	}

	public interface OnLoginLinstener {
		void onCancel();

		/**
		 * Values arrive in the order nickname, head URL, openid, access token, then expiry as a
		 * string.
		 */
		void onComplete(String... userInfos);

		void onError();
	}

}
