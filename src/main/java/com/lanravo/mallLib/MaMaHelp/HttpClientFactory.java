/*
 * Builds Apache HTTP clients that give up after 30 seconds spent connecting. createHttpClient is
 * the same call under another name.
 */
package com.lanravo.mallLib.MaMaHelp;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class HttpClientFactory {

	public static DefaultHttpClient createClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 30000);
		// The value is in milliseconds: 60000 lets a read wait 60 seconds for data.
		HttpConnectionParams.setSoTimeout(client.getParams(), 60000);
		return client;
	}

	public static DefaultHttpClient createHttpClient() {
		return createClient();
	}
}
