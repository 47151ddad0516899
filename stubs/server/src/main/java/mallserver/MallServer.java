// Part of the server stand-in for the mall's server: HTTP, envelope, routing, parameters, sessions, images.
package mallserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class MallServer {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final Object NONE = new Object();

	/** A group of routes: answers the data of a path, or NONE when the path is not its own. */
	interface Group {
		Object handle(String path, Req r) throws Exception;
	}

	/** A failed call: ret (non-zero) and a Chinese message. */
	static class Fail extends RuntimeException {
		final String ret;
		Object data;

		Fail(String ret, String msg) {
			super(msg);
			this.ret = ret;
		}

		Fail(String ret, String msg, Object data) {
			this(ret, msg);
			this.data = data;
		}
	}

	/** A body that is not JSON (images). */
	static class Raw {
		final byte[] bytes;
		final String type;

		Raw(byte[] bytes, String type) {
			this.bytes = bytes;
			this.type = type;
		}
	}

	/** One request: its parameters, uploaded files, session and extra top-level keys of the answer. */
	class Req {
		String path, host, skey;
		Map<String, String> p = new LinkedHashMap<String, String>();
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		JsonObject top = new JsonObject();
		String newSkey;
		String msg = "";

		String p(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}

		String p(String k, String def) {
			String v = p(k);
			return v.length() == 0 ? def : v;
		}

		int i(String k, int def) {
			try {
				return Integer.parseInt(p(k));
			} catch (Exception e) {
				return def;
			}
		}

		String need(String k) {
			String v = p(k);
			if (v.length() == 0)
				throw new Fail("261701", "缺少参数" + k);
			return v;
		}

		JsonObject userOrNull() {
			String uid = skey == null ? null : db.sessions.get(skey);
			return uid == null ? null : db.users.get(uid);
		}

		JsonObject user() {
			return user("100001");
		}

		JsonObject user(String code) {
			JsonObject u = userOrNull();
			if (u == null)
				throw new Fail(code, "请先登录");
			return u;
		}

		String uid() {
			return Store.s(user(), "uid");
		}

		String uid(String code) {
			return Store.s(user(code), "uid");
		}

		String base() {
			return "http://" + (host == null || host.length() == 0 ? "127.0.0.1:" + getPort() : host);
		}

		/** URL of a seed picture name, an uploaded file path or an absolute URL. */
		String img(String name) {
			if (name == null || name.length() == 0)
				return "";
			if (name.startsWith("http"))
				return name;
			if (name.startsWith("/"))
				return base() + name;
			return base() + "/img/" + name + ".png";
		}

		void login(String uid) {
			newSkey = db.newSession(uid);
			skey = newSkey;
		}
	}

	final Store db;
	final Group[] groups;
	ShopHandlers shop;
	OrderHandlers orders;
	private final HttpServer http;
	private final Map<String, byte[]> pngs = new HashMap<String, byte[]>();

	private MallServer(int port) throws Exception {
		System.setProperty("java.awt.headless", "true");
		db = new Store(seedFile());
		shop = new ShopHandlers(this);
		orders = new OrderHandlers(this);
		groups = new Group[] { shop, orders, new UserHandlers(this), new TryoutHandlers(this) };
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) {
				serve(ex);
			}
		});
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.start();
	}

	public static MallServer start(int port) {
		try {
			return new MallServer(port);
		} catch (Exception e) {
			throw new RuntimeException("mall server stand-in did not start: " + e, e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
	}

	public static void main(String[] args) {
		MallServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("mall server stand-in: http://127.0.0.1:" + s.getPort() + "/");
	}

	static File seedFile() {
		String prop = System.getProperty("mallserver.seed");
		if (prop != null && prop.length() > 0)
			return new File(prop);
		File f = new File("stubs/server/seed.json");
		if (!f.exists())
			f = new File("seed.json");
		return f;
	}

	private void serve(HttpExchange ex) {
		try {
			Req r = new Req();
			r.host = ex.getRequestHeaders().getFirst("Host");
			String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
			if (path.length() > 1 && path.endsWith("/"))
				path = path.substring(0, path.length() - 1);
			r.path = path;
			parseQuery(ex.getRequestURI().getRawQuery(), r.p);
			byte[] body = readAll(ex.getRequestBody());
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.toLowerCase().startsWith("multipart/"))
				parseMultipart(body, ct, r);
			else if (body.length > 0)
				parseQuery(new String(body, StandardCharsets.UTF_8), r.p);
			String cookies = ex.getRequestHeaders().getFirst("Cookie");
			if (cookies != null)
				for (String c : cookies.split(";")) {
					String[] kv = c.trim().split("=", 2);
					if (kv.length == 2 && kv[0].equals("t_skey"))
						r.skey = kv[1];
				}
			if (r.skey == null && r.p(("t_skey")).length() > 0)
				r.skey = r.p("t_skey");
			Object out = route(path, r);
			if (out instanceof Raw) {
				send(ex, 200, ((Raw) out).type, ((Raw) out).bytes);
				return;
			}
			if (r.newSkey != null)
				ex.getResponseHeaders().add("Set-Cookie", "t_skey=" + r.newSkey + "; Path=/" + (r.newSkey.length() == 0 ? "; Max-Age=0" : ""));
			send(ex, out == NONE ? 404 : 200, "application/json; charset=utf-8", GSON.toJson((JsonElement) finish(path, r, out)).getBytes(StandardCharsets.UTF_8));
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				send(ex, 500, "application/json; charset=utf-8", GSON.toJson(envelope("500", "服务器错误", new JsonObject())).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignore) {
			}
		}
	}

	Object route(String path, Req r) throws Exception {
		String lower = path.toLowerCase();
		// In this stub, any name under /img/ or /emoji/ gets a generated 64×64 PNG in one solid
		// colour, so a picture request never fails here, unlike a real image host, which serves
		// only the files it stores.
		if (lower.startsWith("/img/") || lower.startsWith("/emoji/"))
			return png(path.substring(path.indexOf('/', 1) + 1));
		if (lower.startsWith("/files/")) {
			byte[] b = db.uploads.get(path.substring(7));
			return b == null ? NONE : new Raw(b, b.length > 3 && b[0] == (byte) 0x89 ? "image/png" : "image/jpeg");
		}
		synchronized (db) {
			try {
				for (String p = lower; p.length() > 0; p = p.indexOf('/', 1) > 0 ? p.substring(p.indexOf('/', 1)) : "")
					for (Group g : groups) {
						Object o = g.handle(p, r);
						if (o != NONE)
							return o;
					}
				throw new Fail("404", "接口不存在");
			} catch (Fail f) {
				return f;
			} catch (RuntimeException e) {
				e.printStackTrace();
				return new Fail("261701", "参数错误");
			}
		}
	}

	private JsonObject finish(String path, Req r, Object out) {
		JsonObject env;
		if (out instanceof Fail) {
			Fail f = (Fail) out;
			env = envelope(f.ret, f.getMessage(), f.data == null ? new JsonObject() : GSON.toJsonTree(f.data));
		} else
			env = envelope("0", r.msg, out == null ? new JsonObject() : out instanceof JsonElement ? (JsonElement) out : GSON.toJsonTree(out));
		for (Map.Entry<String, JsonElement> e : r.top.entrySet())
			env.add(e.getKey(), e.getValue());
		String lower = path.toLowerCase();
		if (lower.startsWith("/msg/") || lower.startsWith("/third/") || lower.startsWith("/route") || lower.startsWith("/chat/"))
			env.addProperty("", env.get("ret").getAsString());
		return env;
	}

	static JsonObject envelope(String ret, String msg, JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("ret", ret);
		o.addProperty("msg", msg == null ? "" : msg);
		o.addProperty("timestamp", System.currentTimeMillis() / 1000);
		o.add("data", data);
		return o;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0)
			bo.write(buf, 0, n);
		return bo.toByteArray();
	}

	static void parseQuery(String q, Map<String, String> into) throws Exception {
		if (q == null || q.length() == 0)
			return;
		for (String part : q.split("&")) {
			if (part.length() == 0)
				continue;
			String[] kv = part.split("=", 2);
			into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
	}

	/** multipart/form-data: text parts go to the parameters, file parts to files. */
	static void parseMultipart(byte[] body, String ct, Req r) throws Exception {
		int bi = ct.indexOf("boundary=");
		if (bi < 0)
			return;
		String boundary = ct.substring(bi + 9).split(";")[0].trim();
		if (boundary.startsWith("\""))
			boundary = boundary.substring(1, boundary.length() - 1);
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			start += 2;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delim, start);
			if (headEnd < 0 || next < 0)
				break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
			String name = attr(head, "name"), fileName = attr(head, "filename");
			if (name != null) {
				if (fileName != null)
					r.files.put(name, content);
				else
					r.p.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] b, byte[] pat, int from) {
		outer: for (int i = from; i <= b.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++)
				if (b[i + j] != pat[j])
					continue outer;
			return i;
		}
		return -1;
	}

	/** A small solid-colour placeholder PNG whose colour follows the name. */
	private Raw png(String name) throws Exception {
		synchronized (pngs) {
			byte[] b = pngs.get(name);
			if (b == null) {
				BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
				Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.35f, 0.95f);
				for (int x = 0; x < 64; x++)
					for (int y = 0; y < 64; y++)
						img.setRGB(x, y, c.getRGB());
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				ImageIO.write(img, "png", bo);
				b = bo.toByteArray();
				pngs.put(name, b);
			}
			return new Raw(b, "image/png");
		}
	}
}
