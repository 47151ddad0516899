/*
 * Takes the new password twice and validates it locally. It then posts the MD5 hashes of the old
 * and new passwords on a background executor. The old password comes from the oldPwd intent extra,
 * so this screen must be started with that extra. On success, the UI thread updates the stored
 * password if one is kept, then closes the screen.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import java.util.LinkedHashMap;

import org.json.JSONObject;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.Define;
import com.lanravo.mallLib.MaMaHelp.utils.HttpRequest;
import com.lanravo.mallLib.MaMaHelp.utils.MD5;

/** Sets a new password after WoDe_First_Page has checked the old one (extra oldPwd). */
public class ModifyPwdActivity extends BaseActivity {

	private EditText passwordEt, confirmEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmall_account_form);
		initTitle("修改密码");
		findViewById(R.id.code_ll).setVisibility(View.GONE);
		passwordEt = (EditText) findViewById(R.id.input_first);
		// Only the first field is given the password input type; the confirm field keeps the
		// layout's own input type.
		passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordEt.setHint("请输入新密码");
		confirmEt = (EditText) findViewById(R.id.input_second);
		confirmEt.setHint("请再次输入新密码");
		findViewById(R.id.submit_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final String password = passwordEt.getText().toString().trim();
		// The length is counted after trimming, so "abc12" (5 characters) is rejected.
		if (password.length() < 6) {
			showShortToast("密码不能少于6位");
		} else if (!password.equals(confirmEt.getText().toString().trim())) {
			showShortToast("两次输入的密码不一样!");
		} else {
			executorService.execute(new Runnable() {
				public void run() {
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
					map.put("oldpassword", MD5.md5(getIntent().getStringExtra("oldPwd")));
					map.put("password", MD5.md5(password));
					// This message is shown if the request or the JSON parsing throws.
					String msg = getString(R.string.network_busy_wait);
					boolean ok = false;
					try {
						JSONObject json = new JSONObject(HttpRequest.sendPostRequestWithMd5(ModifyPwdActivity.this,
								Define.host + "/user-member/modifypwd", map));
						msg = json.getString("msg");
						// Success means the server's ret is "0".
						ok = "0".equals(json.getString("ret"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					done(msg, ok, password);
				}
			});
		}
	}

	private void done(final String msg, final boolean ok, final String password) {
		runOnUiThread(new Runnable() {
			public void run() {
				showShortToast(msg);
				if (ok) {
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ModifyPwdActivity.this);
					// Replaces the saved "password" preference only if a non-empty one already
					// exists, so nothing is saved when none was kept before.
					if (sp.getString("password", "").length() > 0) {
						sp.edit().putString("password", password).commit();
					}
					// Finishes without setResult, so the caller sees RESULT_CANCELED.
					finish();
				}
			}
		});
	}
}
