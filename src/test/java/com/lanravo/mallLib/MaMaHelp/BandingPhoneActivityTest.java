/*
 * Binds a new phone number to a fresh user, then resets that number's password by SMS code, with
 * both screens driven through one helper.
 */
package com.lanravo.mallLib.MaMaHelp;

import static com.lanravo.MaMaMall.TestServer.newUser;
import static com.lanravo.MaMaMall.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.preference.PreferenceManager;
import android.widget.EditText;

import com.lanravo.MaMaMall.MallTestRunner;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.utils.HttpRequest;

@RunWith(MallTestRunner.class)
public class BandingPhoneActivityTest {

	/** Asks for an SMS code on the screen, reads it from the stand-in, then submits the form. */
	private static void submitWithCode(ForgetPassword screen, String mobile, String password) throws Exception {
		((EditText) screen.findViewById(R.id.input_first)).setText(mobile);
		// Clearing toasts first makes the wait below see the toast from this click, not one left
		// from earlier.
		ShadowToast.reset();
		screen.findViewById(R.id.get_code_btn).performClick();
		until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		String code = new JSONObject(HttpRequest.sendGetRequestWithMd5(screen, Define.host + "/stub/code", Collections.singletonMap("mobile", mobile)))
				.getJSONObject("data").getString("code");
		((EditText) screen.findViewById(R.id.input_code)).setText(code);
		((EditText) screen.findViewById(R.id.input_second)).setText(password);
		screen.findViewById(R.id.submit_btn).performClick();
		until(screen::isFinishing);
	}

	@Test
	public void bindAPhoneThenResetThePasswordByCode() throws Exception {
		newUser();
		// A fresh 11-digit number each run: for example, nanoTime 123456789012 mod 100000000 gives
		// 56789012, which makes 13956789012.
		String mobile = String.format("139%08d", System.nanoTime() % 100000000);
		BandingPhoneActivity bind = Robolectric.buildActivity(BandingPhoneActivity.class).setup().get();
		// BandingPhoneActivity is passed where a ForgetPassword is expected, so it has that
		// screen's fields and buttons.
		submitWithCode(bind, mobile, "secret1");
		assertTrue(PreferenceManager.getDefaultSharedPreferences(bind).getBoolean("is_bind", false));
		ForgetPassword forget = Robolectric.buildActivity(ForgetPassword.class).setup().get();
		submitWithCode(forget, mobile, "secret3");
		// The reset screen finishes with result code 100 and hands the number back as account.
		assertEquals(100, shadowOf(forget).getResultCode());
		assertEquals(mobile, shadowOf(forget).getResultIntent().getStringExtra("account"));
	}
}
