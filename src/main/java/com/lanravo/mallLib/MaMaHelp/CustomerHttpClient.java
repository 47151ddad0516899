/*
 * Lazily builds one pooled HTTP client shared across the app, with a 30 s connect and 60 s read
 * timeout; getHttpClient is synchronized so concurrent first calls build only one.
 */
package com.lanravo.mallLib.MaMaHelp;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;

public class CustomerHttpClient {

	private static DefaultHttpClient client;

	public static synchronized DefaultHttpClient getHttpClient() {
		if (client == null) {
			client = new DefaultHttpClient(new PoolingClientConnectionManager());
			HttpConnectionParams.setConnectionTimeout(client.getParams(), 30000);
			HttpConnectionParams.setSoTimeout(client.getParams(), 60000);
		}
		return client;
	}

	/**
	 * Before the first getHttpClient call there is no client and nothing to clear.
	 */
	public static void clearCookie() {
		if (client != null) {
			client.getCookieStore().clear();
		}
	}
}
