package com.lanravo.MaMaMall;

import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import mallserver.MallServer;

import org.json.JSONObject;
import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.view.View;
import android.view.ViewGroup;

import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.MaMaHelp.utils.HttpRequest;

/**
 * Starts the server stand-in once per JVM, before any test (surefire runs this listener), and
 * points the app's setting (mall.server) at it, so Define reads it whenever it loads.
 */
public class TestServer extends RunListener {

	@Override
	public void testRunStarted(Description description) {
		url();
	}

	public static String url() {
		synchronized (MallServer.class) {
			if (System.getProperty("mall.server.port") == null) {
				System.setProperty("mall.server.port", String.valueOf(mallserver.TestPay.start()));
				System.setProperty("mall.server", "http://127.0.0.1:" + System.getProperty("mall.server.port"));
			}
		}
		return System.getProperty("mall.server");
	}

	/** Logs the seeded user (13800138000 / 123456) in and keeps the session as the app does. */
	public static void login() {
		LinkedHashMap<String, String> p = new LinkedHashMap<String, String>();
		p.put("account", "13800138000");
		p.put("password", "123456");
		HttpRequest.sendPostRequestWithMd5(RuntimeEnvironment.getApplication(), url() + "/user-login/index", p);
		Login.getUserInfo(RuntimeEnvironment.getApplication());
	}

	/** Registers and signs in a user of the test's own, so that it changes no shared data. */
	public static void newUser() throws Exception {
		LinkedHashMap<String, String> p = new LinkedHashMap<String, String>();
		p.put("email", "u" + System.nanoTime() + "@example.com");
		p.put("password", "secret1");
		String reply = HttpRequest.sendPostRequestWithMd5(RuntimeEnvironment.getApplication(), url() + "/user/member/reg", p);
		Login.setUid(RuntimeEnvironment.getApplication(), new JSONObject(reply).getJSONObject("data").getString("uid"));
	}

	public interface Check {
		boolean ok() throws Exception;
	}

	/** Runs the main looper, 50 ms of its clock at a time, until the check holds (background work runs on threads). */
	public static void until(Check check) throws Exception {
		boolean ok = holds(check);
		for (int i = 0; i < 200 && !ok; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
			ok = holds(check);
		}
		ShadowLooper.idleMainLooper();
		assertTrue(ok);
	}

	private static boolean holds(Check check) throws Exception {
		try {
			return check.ok();
		} catch (RuntimeException e) {
			return false;
		}
	}

	/** The first view of the given type in v's tree, depth first. */
	public static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
