// Part of the server stand-in for the mall's server: the in-memory state, seeded from stubs/server/seed.json.
package mallserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class Store {
	final long started = System.currentTimeMillis() / 1000;
	final JsonObject seed;
	final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	final Map<String, String> sessions = new HashMap<String, String>();
	final Map<String, JsonObject> goods = new LinkedHashMap<String, JsonObject>();
	/** p_id -> {goods, combin (null when the goods has no attributes)} */
	final Map<String, JsonObject[]> products = new LinkedHashMap<String, JsonObject[]>();
	final Map<String, Integer> stock = new HashMap<String, Integer>();
	final List<JsonObject> cart = new ArrayList<JsonObject>();
	final List<JsonObject> orders = new ArrayList<JsonObject>();
	final List<JsonObject> addresses = new ArrayList<JsonObject>();
	final List<JsonObject> favorites = new ArrayList<JsonObject>();
	final List<JsonObject> comments = new ArrayList<JsonObject>();
	final List<JsonObject> coupons = new ArrayList<JsonObject>();
	/** uid|coupon_id -> "0" unused / "1" used */
	final Map<String, String> userCoupons = new LinkedHashMap<String, String>();
	final List<JsonObject> notices = new ArrayList<JsonObject>();
	final Set<String> reminders = new HashSet<String>();
	final Set<String> likes = new HashSet<String>();
	final List<JsonObject> tryouts = new ArrayList<JsonObject>();
	final List<JsonObject> applications = new ArrayList<JsonObject>();
	final List<JsonObject> reports = new ArrayList<JsonObject>();
	final Map<String, JsonObject> banks = new HashMap<String, JsonObject>();
	final Map<String, String> pushFlags = new HashMap<String, String>();
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	final Map<String, String> codes = new HashMap<String, String>();
	final List<JsonObject> records = new ArrayList<JsonObject>();
	final List<JsonObject> chat = new ArrayList<JsonObject>();
	final List<JsonObject> refunds = new ArrayList<JsonObject>();
	private int seq = 1000;

	Store(File seedFile) throws Exception {
		seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonObject u : list(seed, "users")) {
			u = u.deepCopy();
			users.put(s(u, "uid"), u);
			int coin = u.get("coin").getAsInt();
			u.addProperty("coin", 0);
			coin(u, coin, "注册赠送");
		}
		for (JsonObject g : list(seed, "goods")) {
			g = g.deepCopy();
			goods.put(s(g, "goods_id"), g);
			g.addProperty("add_time", at(g, "add_hours"));
			if (g.getAsJsonArray("combin").size() == 0) {
				products.put(s(g, "p_id"), new JsonObject[] { g, null });
				stock.put(s(g, "p_id"), Integer.parseInt(s(g, "mod_number")));
			} else
				for (JsonObject c : list(g, "combin")) {
					products.put(s(c, "p_id"), new JsonObject[] { g, c });
					stock.put(s(c, "p_id"), Integer.parseInt(s(c, "mod_number")));
				}
		}
		for (JsonObject a : list(seed, "addresses"))
			addresses.add(a.deepCopy());
		for (JsonObject c : list(seed, "coupons")) {
			coupons.add(c);
			for (JsonElement o : c.getAsJsonArray("owners"))
				userCoupons.put(o.getAsString() + "|" + s(c, "coupon_id"), "0");
		}
		dated("comments", "add_time", comments);
		dated("notices", "dateline", notices);
		for (JsonObject t : list(seed, "tryouts")) {
			t = t.deepCopy();
			t.addProperty("start_time", at(t, "start_hours"));
			t.addProperty("end_time", at(t, "end_hours"));
			tryouts.add(t);
		}
		dated("applications", "apply_time", applications);
		dated("reports", "add_time", reports);
		for (JsonObject o : list(seed, "orders")) {
			JsonArray lines = new JsonArray();
			for (JsonElement l : o.getAsJsonArray("lines"))
				lines.add(line(l.getAsJsonArray().get(0).getAsString(), l.getAsJsonArray().get(1).getAsInt()));
			JsonObject order = newOrder(s(o, "uid"), s(o, "order_sn"), lines, addressOf(s(o, "uid"), null), 0, "", "alipay_sdk");
			order.addProperty("state", s(o, "state"));
			order.addProperty("add_time", at(o, "add_hours"));
		}
	}

	void coin(JsonObject u, int delta, String title) {
		u.addProperty("coin", u.get("coin").getAsInt() + delta);
		if (!u.has("coin_log"))
			u.add("coin_log", new JsonArray());
		u.getAsJsonArray("coin_log").add(obj("id", next(), "title", title, "num", (delta > 0 ? "+" : "") + delta, "dateline", String.valueOf(System.currentTimeMillis() / 1000)));
	}

	/** Copies the seed's entries under key into a list, each with its add_hours turned into a time under field. */
	private void dated(String key, String field, List<JsonObject> into) {
		for (JsonObject o : list(seed, key)) {
			o = o.deepCopy();
			o.addProperty(field, at(o, "add_hours"));
			into.add(o);
		}
	}

	long at(JsonObject o, String hoursKey) {
		return started + (o.has(hoursKey) ? o.get(hoursKey).getAsLong() * 3600 : 0);
	}

	String next() {
		return String.valueOf(++seq);
	}

	String newSession(String uid) {
		String k = UUID.randomUUID().toString().replace("-", "");
		sessions.put(k, uid);
		return k;
	}

	JsonObject userBy(String key, String value) {
		if (value == null || value.length() == 0)
			return null;
		for (JsonObject u : users.values())
			if (value.equalsIgnoreCase(s(u, key)))
				return u;
		return null;
	}

	JsonObject newUser(String key, String value, String nickname) {
		JsonObject u = new JsonObject();
		String uid = String.valueOf(10001 + users.size() * 7 + seq++);
		u.addProperty("uid", uid);
		u.addProperty(key, value);
		u.addProperty("nickname", nickname);
		u.addProperty("face", "");
		u.addProperty("signature", "");
		u.addProperty("province", "");
		u.addProperty("city", "");
		u.addProperty("bbtype", "0");
		u.addProperty("bbbirthday", 0);
		u.addProperty("bbgender", 0);
		u.addProperty("coin", 0);
		u.addProperty("lv", "1");
		u.addProperty("last_lv", "1");
		u.addProperty("isreg", 1);
		users.put(uid, u);
		return u;
	}

	/** An order line of a product: goods fields at the price of its combination. */
	JsonObject line(String pId, int number) {
		JsonObject[] p = products.get(pId);
		if (p == null)
			throw new MallServer.Fail("3012", "商品不存在");
		JsonObject g = p[0], c = p[1];
		JsonObject sk = seckill(s(g, "goods_id"));
		JsonObject l = obj("p_id", pId, "goods_id", s(g, "goods_id"), "goods_name", s(g, "goods_name"), "goods_thumb", first(g),
				"market_price", s(c != null ? c : g, "market_price"), "shop_price", s(c != null ? c : g, "shop_price"),
				"goods_number", String.valueOf(number), "product_attr", c == null ? "" : s(c, "attr_text"), "ishaito", s(g, "ishaito"));
		if (sk != null)
			l.addProperty("shop_price", s(sk, "price"));
		return l;
	}

	/** The goods' entry in a seckill round running now with some left, or null. */
	JsonObject seckill(String goodsId) {
		long t = System.currentTimeMillis() / 1000;
		for (JsonObject round : list(seed, "seckills"))
			if (at(round, "start_hours") <= t && t < at(round, "end_hours"))
				for (JsonObject sg : list(round, "goods"))
					if (s(sg, "goods_id").equals(goodsId) && sg.get("num").getAsInt() > 0)
						return sg;
		return null;
	}

	static String first(JsonObject g) {
		return g.getAsJsonArray("pictures").get(0).getAsString();
	}

	JsonObject addressOf(String uid, String id) {
		JsonObject any = null;
		for (JsonObject a : addresses)
			if (s(a, "uid").equals(uid)) {
				if (id != null && id.length() > 0) {
					if (s(a, "address_id").equals(id))
						return a;
				} else if ("1".equals(s(a, "is_default")))
					return a;
				else if (any == null)
					any = a;
			}
		return id != null && id.length() > 0 ? null : any;
	}

	/** Makes an unpaid order of lines; sums, freight and the discount are kept on it. */
	JsonObject newOrder(String uid, String sn, JsonArray lines, JsonObject addr, double discount, String coupon, String payType) {
		double sum = 0;
		for (JsonElement l : lines)
			sum += d(s(l.getAsJsonObject(), "shop_price")) * d(s(l.getAsJsonObject(), "goods_number"));
		double freight = freight(sum);
		JsonObject o = obj("order_sn", sn, "uid", uid, "state", "unpaid", "lines", lines, "goods_amount", money(sum),
				"shipping_fee", money(freight), "fav_price", money(discount), "coupon", coupon,
				"order_amount", money(Math.max(0, sum + freight - discount)), "pay_type", payType,
				"add_time", System.currentTimeMillis() / 1000, "commented", false, "deleted", false);
		o.add("address", addr == null ? new JsonObject() : addr.deepCopy());
		orders.add(o);
		return o;
	}

	double freight(double sum) {
		JsonObject f = seed.getAsJsonObject("freight");
		return sum >= d(s(f, "free_over")) || sum == 0 ? 0 : d(s(f, "fee"));
	}

	JsonObject order(String uid, String sn) {
		for (JsonObject o : orders)
			if (s(o, "order_sn").equals(sn) && s(o, "uid").equals(uid) && !o.get("deleted").getAsBoolean())
				return o;
		throw new MallServer.Fail("261701", "订单不存在");
	}

	// ---- small JSON helpers ----

	static String s(JsonObject o, String k) {
		if (o == null)
			return "";
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static List<JsonObject> list(JsonObject o, String k) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		if (o != null && o.has(k) && o.get(k).isJsonArray())
			for (JsonElement e : o.getAsJsonArray(k))
				l.add(e.getAsJsonObject());
		return l;
	}

	/** A JSON object from key/value pairs. */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2)
			o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : MallServer.GSON.toJsonTree(kv[i + 1]));
		return o;
	}

	static JsonArray arr(List<?> items) {
		JsonArray a = new JsonArray();
		for (Object o : items)
			a.add(o instanceof JsonElement ? (JsonElement) o : MallServer.GSON.toJsonTree(o));
		return a;
	}

	static double d(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	static String money(double v) {
		return String.format(java.util.Locale.US, "%.2f", v);
	}

	static <T> List<T> page(List<T> all, int p, int ps) {
		int from = Math.max(0, (Math.max(p, 1) - 1) * ps);
		return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + ps)));
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
