package com.lanravo.MaMaMall;

import mallserver.MallServer;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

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
				System.setProperty("mall.server.port", String.valueOf(MallServer.start(0).getPort()));
				System.setProperty("mall.server", "http://127.0.0.1:" + System.getProperty("mall.server.port"));
			}
		}
		return System.getProperty("mall.server");
	}
}
