/*
 * Email registration screen. onClick checks the inputs, shows a touch-blocking progress overlay
 * and runs registerUser on a new thread. registerUser posts the email and password as a form to
 * ApiConfig.baseUrl plus "/user/member/reg", keeps the response cookies in Login.cookieStore, and
 * reads ret and msg from the JSON reply. When ret is "0" it saves the credentials for auto-login
 * and broadcasts Login.finishActivityAction; all user feedback goes back through runOnUiThread.
 * The nested receiver finishes the screen on "close_activity_action"; it is registered in onCreate
 * and unregistered in onDestroy.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.utils.LogTag;
import com.lanravo.mallLib.MaMaHelp.utils.ScreenUtils;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Register extends BaseActivity implements OnClickListener {
	private Button backButton;
	private Button registerButton;
	private SharedPreferences preferences;
	private String passwordTooShortMsg = "密码太短了!";
	private String passwordTooLongMsg = "密码太长了!";
	/**
	 * Registered in onCreate and unregistered in onDestroy, so each created instance holds exactly
	 * one registration.
	 */
	private closeActivity closeReceiver;
	LinearLayout progressLayout;
	private String logTag = "Register";
	EditText emailInput;
	EditText passwordInput;
	private EditText confirmPasswordInput;

	// 注册帐号
	final Boolean registerUser(final Activity registerActivity, final Context context,
			final String userName, final String password) {
		// Every path returns false, so callers learn the outcome only from the toasts and the
		// broadcast; it does blocking network I/O and needs preferences, which onCreate sets.
		try {
			// If the network check itself throws, the exception is only logged and the request is
			// still attempted.
			if (!ScreenUtils.isNetworkAvailable(context)) {
				registerActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ScreenUtils.showTost(context, Login.NetError);
					}
				});
				return false;
			}
		} catch (Exception socketException) {
			socketException.printStackTrace();
		}
		String _url = ApiConfig.baseUrl + "/user/member/reg";
		DefaultHttpClient httpClient = HttpClientFactory.createClient();
		HttpPost post = new HttpPost(_url);
		// Both the read and the connect timeouts are 30000 ms.
		httpClient.getParams().setIntParameter(
				HttpConnectionParams.SO_TIMEOUT, 30000);
		httpClient.getParams().setIntParameter(
				HttpConnectionParams.CONNECTION_TIMEOUT, 30000);
		try {
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			paramList.add(new BasicNameValuePair("email", userName));
			paramList.add(new BasicNameValuePair("password", password));
			post.setEntity(new UrlEncodedFormEntity(paramList, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(post);
			// Cookies are kept and saved right after the request runs, before the body is parsed,
			// so they are stored even when registration fails.
			Login.cookieStore = httpClient.getCookieStore();
			ScreenUtils.saveCookies(context,Login.cookieStore);
			String result = EntityUtils.toString(httpResponse.getEntity());
			JSONObject resultObject;
			try {
				// A body that is not JSON shows the data-format toast instead of the server
				// message.
				resultObject = new JSONObject(result);
			} catch (JSONException e) {
				registerActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ScreenUtils.showTost(context, Login.DataFormatError);
					}
				});
				return false;
			}
			// A missing ret or msg key throws JSONException, which the generic catch below turns
			// into a toast of its message.
			String ret = resultObject.getString("ret");
			final String msg = resultObject.getString("msg");
			// Success is the string "0"; any other ret shows the server's msg.
			if (ret.equalsIgnoreCase("0")) {
				preferences.edit().putBoolean("tourist_binding", false).commit();
				registerActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(registerActivity,
										"注册成功", Toast.LENGTH_SHORT).show();
								Intent intent = new Intent();
								intent.setAction(Login.finishActivityAction);
								context.sendBroadcast(intent);
							}
						});
				// Marks auto-login with loginType 1 and the entered email and password; commit
				// writes synchronously, which is acceptable here because this runs on the worker
				// thread.
				SharedPreferences.Editor editor = PreferenceManager
						.getDefaultSharedPreferences(registerActivity).edit();
				editor.putBoolean("isNeedAutoLogin", true);
				editor.putInt("loginType", 1);
				editor.putString("userName", userName);
				editor.putString("password", password);
				editor.commit();
			} else {
				registerActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ScreenUtils.showTost(context, msg);
					}
				});
			}
			return false;
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			registerActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ScreenUtils.showTost(context, Login.NetError);
				}
			});
		} catch (final Exception e) {
			e.printStackTrace();
			registerActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ScreenUtils.showTost(context, e.getMessage());
				}
			});
		}
		return false;
	}

	@Override
	protected void initViews() {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v == registerButton) {
			String userNameString = emailInput.getText().toString();
			String passwordString = passwordInput.getText().toString();
			String confirmPasswordString = confirmPasswordInput.getText()
					.toString();
			// Checks run in order: empty email, email format, password length from 6 to 32
			// inclusive, then confirmation match; only the first failure is shown, so "abc12" (5
			// characters) gives the too-short message.
			if (userNameString.length() <= 0) {
				Toast.makeText(this, Login.emptyEmailTip, Toast.LENGTH_LONG).show();
			} else if (!ScreenUtils.isEmail(userNameString)) {
				Toast.makeText(this, Login.invalidEmailTip, Toast.LENGTH_LONG)
						.show();
			} else if (passwordString.length() < 6) {
				Toast.makeText(this, passwordTooShortMsg, Toast.LENGTH_LONG)
						.show();
			} else if (passwordString.length() > 32) {
					Toast.makeText(this, passwordTooLongMsg, Toast.LENGTH_LONG)
							.show();
			} else if (!confirmPasswordString.equals(passwordString)) {
				Toast.makeText(this, "两次输入的密码不一样!", Toast.LENGTH_LONG).show();
			} else {
				// The overlay's touch listener consumes every touch, so the form cannot be used
				// while registering.
				progressLayout.setVisibility(View.VISIBLE);
				Thread registerThread = new Thread(new Runnable() {

					@Override
					public void run() {
						registerUser(Register.this, Register.this, emailInput
								.getText().toString(), passwordInput.getText()
								.toString());
						// registerUser catches its own errors and returns, so the overlay is
						// hidden after each attempt, whatever the outcome.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressLayout.setVisibility(View.GONE);
							}
						});
					}
				});
				registerThread.start();
			}
		} else if (v == backButton) {
			Register.this.finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// LogTag.tag is static and shared, so it is set again in onResume.
		LogTag.tag = logTag;
		// requestWindowFeature must come before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.lmall_register);
		preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		progressLayout = (LinearLayout) findViewById(R.id.progress_ll);
		TextView showText = (TextView) progressLayout.findViewById(R.id.show_tv);
		showText.setText("注册中...");
		progressLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		backButton = (Button) findViewById(R.id.back);
		emailInput = (EditText) findViewById(R.id.input_mail);
		passwordInput = (EditText) findViewById(R.id.password);
		confirmPasswordInput = (EditText) findViewById(R.id.input_confirm_password);
		registerButton = (Button) findViewById(R.id.register);
		registerButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
		Login.setTiledBackground(this,R.drawable.lmall_repeat_background, relativeLayout);
		IntentFilter intentFilter = new IntentFilter(
				"close_activity_action");
		closeReceiver = new closeActivity(this);
		registerReceiver(closeReceiver, intentFilter);
		emailInput.requestFocus();
		// The keyboard is requested once, 300 ms later, on the timer's thread; the task then
		// cancels its timer so the thread ends after that single run.
		final Timer keyboardTimer = new Timer();
		keyboardTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputMethodManager = (InputMethodManager) Register.this
						.getSystemService(Activity.INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(emailInput,
						InputMethodManager.RESULT_SHOWN);
				inputMethodManager.toggleSoftInput(
						InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_IMPLICIT_ONLY);
				keyboardTimer.cancel();
			}
		}, 300);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs the registration in onCreate; leaving it out would leak the receiver when the
		// activity is destroyed.
		unregisterReceiver(closeReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The analytics pause and resume calls are paired across onPause and onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		LogTag.tag = logTag;
		// Session tracking starts here and pairs with trackStop in onStop.
		com.stats.session.SessionTracker.trackResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		com.stats.session.SessionTracker.trackStop(this);
	}

	/**
	 * Static receiver that keeps a reference to the Register instance it closes, and checks the
	 * action again even though the filter already matches only that action.
	 */
	public static class closeActivity extends BroadcastReceiver {
		final Register register;

		public closeActivity(Register register) {
			super();
			this.register = register;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("close_activity_action")) {
				register.finish();
			}
		}
	}
}
