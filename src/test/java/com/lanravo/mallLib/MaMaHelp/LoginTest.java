package com.lanravo.mallLib.MaMaHelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.lanravo.MaMaMall.MallTestRunner;
import com.lanravo.MaMaMall.R;
import com.lanravo.MaMaMall.TestServer;
import com.lanravo.mallLib.MaMaHelp.utils.HttpRequest;

@RunWith(MallTestRunner.class)
public class LoginTest {

	/** Runs the main looper until the condition holds (background work runs on threads), then lets the screen draw. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !holds(condition); i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
		assertTrue(holds(condition));
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
	}

	private static boolean holds(BooleanSupplier condition) {
		try {
			return condition.getAsBoolean();
		} catch (RuntimeException e) {
			return false;
		}
	}

	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Registers and signs in a user of the test's own, so that it changes no shared data. */
	public static void newUser() throws Exception {
		TestServer.url();
		Context c = RuntimeEnvironment.getApplication();
		Map<String, String> params = new HashMap<String, String>();
		params.put("email", "u" + System.nanoTime() + "@example.com");
		params.put("password", "secret1");
		String reply = HttpRequest.sendPostRequestWithMd5(c, ApiConfig.baseUrl + "/user/member/reg", params);
		Login.setUid(c, new JSONObject(reply).getJSONObject("data").getString("uid"));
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
		waitFor(() -> register.isFinishing() && login.isFinishing());
		assertEquals("new", Login.getNickname(login));
		assertTrue(Login.getUid(login).length() > 0);
	}

	@Test
	public void wrongPasswordShowsServerMessage() throws Exception {
		logIn("test@example.com", "wrong");
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", Login.getUid(login));
	}

	@Test
	public void emptyAccountIsRefused() {
		logIn("", "123456");
		assertEquals("请输入手机号或邮箱", ShadowToast.getTextOfLatestToast());
	}
}
