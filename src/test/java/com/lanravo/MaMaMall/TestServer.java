package com.lanravo.MaMaMall;

import mallserver.MallServer;

/** Starts the server stand-in once per JVM and points the app's setting (mall.server) at it. */
public class TestServer {

	public static String url() {
		synchronized (MallServer.class) {
			if (System.getProperty("mall.server.port") == null) {
				System.setProperty("mall.server.port", String.valueOf(MallServer.start(0).getPort()));
			}
		}
		String url = "http://127.0.0.1:" + System.getProperty("mall.server.port");
		System.setProperty("mall.server", url);
		return url;
	}
}
