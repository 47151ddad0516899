/*
 * Activity that starts a QQ login with the app id from Constant and the scope from TencentQQLogin,
 * acting as its own callback.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.app.Activity;
import android.os.Bundle;

import com.lanravo.mallLib.MaMaHelp.manager.login.TencentQQLogin;
import com.lanravo.mallLib.MaMaHelp.utils.Constant;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/** QQ sign-in without the QQ app, through the QQ SDK; TencentQQLogin reads its result. */
public class QQAauth2Activity extends Activity implements IUiListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Tencent.createInstance(Constant.getQQAppID(), this).login(this, TencentQQLogin.scope, this);
	}

	/**
	 * Success, error and cancel all just finish the activity; this class does not read the
	 * response.
	 */
	public void onComplete(Object response) {
		finish();
	}

	public void onError(UiError error) {
		finish();
	}

	public void onCancel() {
		finish();
	}
}
