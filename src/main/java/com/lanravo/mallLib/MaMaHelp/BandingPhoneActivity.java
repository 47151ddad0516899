/*
 * Reuses the ForgetPassword form and checks, changing only the title, hints, code type, submit
 * call and what happens on success.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.os.Bundle;
import android.preference.PreferenceManager;

import com.lanravo.mallLib.MaMaHelp.domain.GeneralResult;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;

/** Binds a phone number to the account with an SMS code and a password. */
public class BandingPhoneActivity extends ForgetPassword {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle("绑定手机");
		// Code type sent with the SMS-code request; the parent defaults to 2.
		codeType = "3";
		accountEt.setHint("请输入手机号");
		passwordEt.setHint("请设置登录密码");
	}

	@Override
	protected GeneralResult<String> submit(String account, String code, String password) {
		return MallNetManager.userMobileBind(this, account, code, password);
	}

	@Override
	protected void onDone(String account) {
		// Records the binding locally before closing; commit writes synchronously on the UI
		// thread.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_bind", true).commit();
		finish();
	}
}
