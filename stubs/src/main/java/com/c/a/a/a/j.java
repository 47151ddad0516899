/* Stand-in for the obfuscated chat client: talks to the chat channel of the server stand-in over HTTP (POST /chat/send, GET /chat/poll). */
package com.c.a.a.a;

import android.os.Handler;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.json.JSONArray;
import org.json.JSONObject;

public class j {
	private final String url;
	private final Handler handler;
	private final StringBuilder cookie = new StringBuilder();
	private final Map<String, Set<d>> listeners = new HashMap<String, Set<d>>();
	private c onDisconnect;
	private volatile boolean closed;
	private long since;

	private j(String url, CookieStore cookies, Handler handler) {
		this.url = url;
		this.handler = handler;
		if (cookies != null)
			for (Cookie k : cookies.getCookies())
				cookie.append(k.getName()).append('=').append(k.getValue()).append("; ");
	}

	/** Connects to url; callback gets the client on handler's thread once the first poll answered (what it held is not delivered), or the error. */
	public static void a(String url, CookieStore cookies, final b callback, Handler handler) {
		final j client = new j(url, cookies, handler);
		new Thread() {
			public void run() {
				client.poll(callback);
			}
		}.start();
	}

	/** Sends one message under event. */
	public void a(final String event, final JSONArray args) {
		new Thread() {
			public void run() {
				try {
					request("/chat/send", "event=" + URLEncoder.encode(event, "UTF-8") + "&args=" + URLEncoder.encode(args.toString(), "UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** Disconnects. */
	public void a() {
		closed = true;
	}

	public void a(c listener) {
		onDisconnect = listener;
	}

	public void b(String event, d listener) {
		if (!listeners.containsKey(event))
			listeners.put(event, new LinkedHashSet<d>());
		listeners.get(event).add(listener);
	}

	public void c(String event, d listener) {
		if (listeners.containsKey(event))
			listeners.get(event).remove(listener);
	}

	private void poll(final b callback) {
		boolean connected = false;
		try {
			while (!closed) {
				final JSONArray items = request("/chat/poll?since=" + since, null).optJSONArray("data");
				if (items != null)
					for (int i = 0; i < items.length(); i++)
						since = Math.max(since, items.getJSONObject(i).optLong("id"));
				final boolean backlog = !connected;
				connected = true;
				handler.post(new Runnable() {
					public void run() {
						if (backlog)
							callback.a(null, j.this);
						else
							deliver(items);
					}
				});
				Thread.sleep(1000);
			}
		} catch (final Exception e) {
			if (closed)
				return;
			closed = true;
			final boolean wasConnected = connected;
			handler.post(new Runnable() {
				public void run() {
					if (!wasConnected)
						callback.a(e, null);
					else if (onDisconnect != null)
						onDisconnect.a();
				}
			});
		}
	}

	/** A message goes to the listeners of its event; one sent without an event name goes to every listener. */
	private void deliver(JSONArray items) {
		for (int i = 0; items != null && i < items.length() && !closed; i++) {
			JSONObject item = items.optJSONObject(i);
			String event = item.optString("event");
			Set<d> to = new LinkedHashSet<d>();
			for (Map.Entry<String, Set<d>> en : listeners.entrySet())
				if (event.length() == 0 || en.getKey().equals(event))
					to.addAll(en.getValue());
			try {
				JSONArray args = item.optJSONArray("args");
				if (args == null)
					args = new JSONArray(item.optString("args", "[]"));
				for (d l : to)
					l.a(args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private JSONObject request(String path, String form) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url + path).openConnection();
		con.setConnectTimeout(10000);
		con.setReadTimeout(30000);
		con.setRequestProperty("Cookie", cookie.toString());
		if (form != null) {
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = con.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		Scanner in = new Scanner(con.getInputStream(), "UTF-8").useDelimiter("\\A");
		try {
			return new JSONObject(in.hasNext() ? in.next() : "{}");
		} finally {
			in.close();
		}
	}
}
