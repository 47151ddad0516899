/*
 * Prefills the shared account form with the stored nickname and hides the fields this screen does
 * not use. On submit, it posts the trimmed nickname on the base activity's executor. The result
 * then goes back to the UI thread through done, which shows the server's message.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import java.util.LinkedHashMap;

import org.json.JSONObject;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.Define;
import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.MaMaHelp.utils.HttpRequest;

/** Edits the nickname; RESULT_OK once the server has taken it. */
public class ModifyNickNameActivity extends BaseActivity {

	private EditText nicknameEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmall_account_form);
		initTitle("修改昵称");
		findViewById(R.id.code_ll).setVisibility(View.GONE);
		findViewById(R.id.input_second).setVisibility(View.GONE);
		nicknameEt = (EditText) findViewById(R.id.input_first);
		nicknameEt.setHint("请输入昵称");
		nicknameEt.setText(Login.getNickname(this));
		findViewById(R.id.submit_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final String nickname = nicknameEt.getText().toString().trim();
		// Whitespace-only input is rejected after trimming, and no request is sent.
		if (nickname.length() == 0) {
			showShortToast("请输入昵称");
			return;
		}
		executorService.execute(new Runnable() {
			public void run() {
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("nickname", nickname);
				// This message is shown if the request or the JSON parsing throws.
				String msg = getString(R.string.network_busy_wait);
				boolean ok = false;
				try {
					JSONObject json = new JSONObject(HttpRequest.sendPostRequestWithMd5(ModifyNickNameActivity.this,
							Define.host + "/user/member/update", map));
					msg = json.getString("msg");
					if ("0".equals(json.getString("ret"))) {
						// Saves the nickname as the server returned it in data, not the typed
						// text.
						Login.setNickname(ModifyNickNameActivity.this, json.getJSONObject("data").getString("nickname"));
						ok = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				done(msg, ok);
			}
		});
	}

	private void done(final String msg, final boolean ok) {
		// The toast and finish must run on the UI thread, because this is called from the executor
		// thread.
		runOnUiThread(new Runnable() {
			public void run() {
				showShortToast(msg);
				// On failure the screen stays open, so the user can edit and submit again.
				if (ok) {
					setResult(RESULT_OK);
					finish();
				}
			}
		});
	}
}
