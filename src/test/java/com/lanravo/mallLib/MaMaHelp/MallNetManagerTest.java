/*
 * Tests two parts of the network manager: the login check, and a cookie passed from one call to
 * the next. The second test runs a local JDK HttpServer on a free port and points both host
 * settings at it. The server records each request's path and Cookie header, and answers with a
 * Set-Cookie header and a success JSON body. tearDown restores the hosts and stops the server.
 */
package com.lanravo.mallLib.MaMaHelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import com.lanravo.MaMaMall.MallTestRunner;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

@RunWith(MallTestRunner.class)
public class MallNetManagerTest {

	/**
	 * Captures the static host settings when the test instance is created, so tearDown can restore
	 * them after a test rewrites them.
	 */
	private final String host = Define.host, mallHost = Define.mall_host;
	private HttpServer server;

	@After
	public void tearDown() {
		Define.host = host;
		Define.mall_host = mallHost;
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void loggedInNeedsUidOfThreeOrAThirdPartyUid() {
		Context c = RuntimeEnvironment.getApplication();
		// A two-character uid does not count as logged in, a three-character one does. After
		// clearing, a weixin_uid in the default preferences is enough on its own.
		Login.setUid(c, "12");
		assertFalse(MallNetManager.isLogin(c));
		Login.setUid(c, "123");
		assertTrue(MallNetManager.isLogin(c));
		Login.clearAllinfo(c);
		assertFalse(MallNetManager.isLogin(c));
		PreferenceManager.getDefaultSharedPreferences(c).edit().putString("weixin_uid", "w1").commit();
		assertTrue(MallNetManager.isLogin(c));
	}

	@Test
	public void cookieFromFirstAnswerGoesBackOnNextCall() throws Exception {
		final List<String> seen = new ArrayList<String>();
		// Port 0 lets the system pick a free port, which getAddress reads back below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				seen.add(ex.getRequestURI().getPath() + " " + ex.getRequestHeaders().getFirst("Cookie"));
				// Each answer sets t_skey, so the value from the first call is expected on the
				// second.
				ex.getResponseHeaders().add("Set-Cookie", "t_skey=s42; Path=/");
				byte[] body = "{\"ret\":\"0\",\"msg\":\"\",\"timestamp\":1,\"data\":{}}".getBytes("UTF-8");
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
				ex.close();
			}
		});
		server.start();
		// Both host settings point at the local server, because the two calls use different paths.
		Define.host = Define.mall_host = "http://127.0.0.1:" + server.getAddress().getPort();
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		// Clearing the login info first means the first request carries no cookie.
		Login.clearAllinfo(activity);

		MallNetManager.updateUserInfo(activity, "1", "d", "m", "v", "o", "2", "t");
		assertTrue(MallNetManager.delGoods(activity, "7"));
		// With no Cookie header, getFirst gives null for the first call; the second call carries
		// the t_skey value the first answer set.
		assertEquals("/user/member/update null", seen.get(0));
		assertEquals("/api-User-Cart/del t_skey=s42", seen.get(1));
	}
}
