package com.lanravo.mallLib.MaMaHelp;

import static com.lanravo.MaMaMall.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpRequestInterceptor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lanravo.MaMaMall.MallTestRunner;
import com.lanravo.MaMaMall.R;
import com.lanravo.MaMaMall.TestServer;

@RunWith(MallTestRunner.class)
public class LoginTest {

	/**
	 * Consumes the next started intent, checks its target class and builds that activity, resumed,
	 * from the intent.
	 */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private Login login;

	@Before
	public void setUp() {
		TestServer.url();
		login = Robolectric.buildActivity(Login.class).setup().get();
	}

	private void logIn(String account, String password) {
		((EditText) login.findViewById(R.id.input_mail_phone)).setText(account);
		((EditText) login.findViewById(R.id.input_password)).setText(password);
		login.findViewById(R.id.btn_login_register).performClick();
	}

	@Test
	public void registerThenLogIn() throws Exception {
		login.findViewById(R.id.register_btn).performClick();
		Register register = next(login, Register.class);
		((EditText) register.findViewById(R.id.input_mail)).setText("new@example.com");
		((EditText) register.findViewById(R.id.password)).setText("secret1");
		((EditText) register.findViewById(R.id.input_confirm_password)).setText("secret1");
		register.findViewById(R.id.register).performClick();
		// Registration also logs the new user in, so both screens close; the nickname is expected
		// to be the part of the address before @.
		until(() -> register.isFinishing() && login.isFinishing());
		assertEquals("new", Login.getNickname(login));
		assertTrue(Login.getUid(login).length() > 0);
	}

	@Test
	public void thePasswordStaysOutOfTheAddress() throws Exception {
		final List<String> addresses = new ArrayList<String>();
		HttpRequestInterceptor record = (request, context) -> addresses.add(request.getRequestLine().getUri());
		CustomerHttpClient.getHttpClient().addRequestInterceptor(record);
		try {
			logIn("13800138000", "123456");
			until(() -> Login.getUid(login).length() > 0);
		} finally {
			// The lambda's class identifies this recorder, so removing by class takes it off the
			// shared client even when the login wait fails.
			CustomerHttpClient.getHttpClient().removeRequestInterceptorByClass(record.getClass());
		}
		// Finding the login path shows that the recorder saw the traffic the loop below checks.
		assertTrue(addresses.toString().contains("/user-login/index"));
		for (String address : addresses)
			assertFalse(address, address.contains("password"));
	}

	@Test
	public void takenEmailLeavesRegisterUsable() throws Exception {
		login.findViewById(R.id.register_btn).performClick();
		final Register register = next(login, Register.class);
		((EditText) register.findViewById(R.id.input_mail)).setText("test@example.com");
		((EditText) register.findViewById(R.id.password)).setText("secret1");
		((EditText) register.findViewById(R.id.input_confirm_password)).setText("secret1");
		register.findViewById(R.id.register).performClick();
		// The progress view must be GONE again, so the form can be used once more.
		until(() -> "该邮箱已被注册".equals(ShadowToast.getTextOfLatestToast())
				&& register.findViewById(R.id.progress_ll).getVisibility() == View.GONE);
	}

	@Test
	public void wrongPasswordShowsServerMessage() throws Exception {
		logIn("test@example.com", "wrong");
		until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A failed login stores no uid, so it stays empty.
		assertEquals("", Login.getUid(login));
	}

	@Test
	public void emptyAccountIsRefused() {
		logIn("", "123456");
		// An empty account is refused before any request, so the toast is there without waiting.
		assertEquals("请输入手机号或邮箱", ShadowToast.getTextOfLatestToast());
	}
}
