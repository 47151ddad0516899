/*
 * One form for account, code and password, shared with subclasses that override submit, onDone and
 * codeType. A click on the code button or on submit runs the checks in order, then a network call
 * on the base executor whose result is toasted on the UI thread. Recovery uses the e-mail call
 * when the account looks like an e-mail, otherwise the phone call with the code.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.domain.GeneralResult;
import com.lanravo.mallLib.MaMaHelp.domain.MessageInfo;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaHelp.utils.ScreenUtils;
import com.lanravo.mallLib.MaMaHelp.utils.StringUtils;

/** Finds a forgotten password by an SMS code to the phone, or by the e-mail; returns the account (result 100). */
public class ForgetPassword extends BaseActivity {

	protected EditText accountEt, codeEt, passwordEt;
	private Button codeBtn;
	/**
	 * Sent with the code request; subclasses set their own value in onCreate.
	 */
	protected String codeType = "2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmall_account_form);
		initTitle("找回密码");
		accountEt = (EditText) findViewById(R.id.input_first);
		accountEt.setHint("请输入手机号或邮箱");
		codeEt = (EditText) findViewById(R.id.input_code);
		passwordEt = (EditText) findViewById(R.id.input_second);
		passwordEt.setHint("请输入新密码");
		codeBtn = (Button) findViewById(R.id.get_code_btn);
		codeBtn.setOnClickListener(this);
		findViewById(R.id.submit_btn).setOnClickListener(this);
	}

	protected GeneralResult<String> submit(String account, String code, String password) {
		return ScreenUtils.isEmail(account) ? MallNetManager.emailGetPassword(this, account, password)
				: MallNetManager.phoneGetPassword(this, account, code, password);
	}

	protected void onDone(String account) {
		setResult(100, new Intent().putExtra("account", account));
		finish();
	}

	@Override
	public void onClick(View v) {
		final String account = accountEt.getText().toString().trim();
		final String code = codeEt.getText().toString().trim();
		final String password = passwordEt.getText().toString().trim();
		boolean phone = StringUtils.isMobileNumber(account);
		// The code button needs a phone number, submit accepts a phone number or an e-mail; an
		// e-mail on the code button gets the error toast.
		if (!phone && (v == codeBtn || !ScreenUtils.isEmail(account))) {
			showShortToast("请输入正确的手机号或邮箱");
		} else if (v == codeBtn) {
			sendCode(account);
		} else if (phone && code.length() == 0) {
			showShortToast("请输入验证码");
		} else if (password.length() < 6) {
			showShortToast("密码不能少于6位");
		} else {
			executorService.execute(new Runnable() {
				public void run() {
					final GeneralResult<String> result = submit(account, code, password);
					runOnUiThread(new Runnable() {
						public void run() {
							if (result == null) {
								showShortToast(R.string.network_busy_wait);
							} else {
								showShortToast(result.msg);
								// The server message is shown either way; only ret 0 calls onDone.
								if ("0".equals(result.ret)) {
									onDone(account);
								}
							}
						}
					});
				}
			});
		}
	}

	private void sendCode(final String mobile) {
		// Disabled at once so repeated taps send one request; re-enabled below.
		codeBtn.setEnabled(false);
		executorService.execute(new Runnable() {
			public void run() {
				final GeneralResult<MessageInfo> result = MallNetManager.geVerCode(ForgetPassword.this, mobile, codeType);
				runOnUiThread(new Runnable() {
					public void run() {
						showShortToast(result.msg == null ? getString(R.string.network_busy_wait) : result.msg);
						// On success waits data.time seconds, so time 60 keeps the button off for
						// 60000 ms; otherwise it comes back at once.
						codeBtn.postDelayed(new Runnable() {
							public void run() {
								codeBtn.setEnabled(true);
							}
						}, "0".equals(result.ret) ? result.data.time * 1000 : 0);
					}
				});
			}
		});
	}
}
