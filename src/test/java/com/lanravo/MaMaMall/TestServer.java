package com.lanravo.MaMaMall;

import java.util.LinkedHashMap;

import mallserver.MallServer;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;
import org.robolectric.RuntimeEnvironment;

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
}
