// Checks of the server stand-in for the mall's server: cart totals, orders from the cart, login rule.
package mallserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class MallServerTest {
	private MallServer server;
	/**
	 * Session cookie as name=value, taken from the last t_skey Set-Cookie and sent with every
	 * later call in the same test.
	 */
	private String cookie;

	@Before
	public void setUp() {
		// Port 0 lets the system choose a free port, which call reads back through getPort.
		server = MallServer.start(0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Posts kv as a form body of alternating keys and values, updates the session cookie and
	 * returns the parsed envelope. A trailing key without a value is dropped, and only values are
	 * URL-encoded.
	 */
	private JsonObject call(String path, String... kv) throws Exception {
		StringBuilder q = new StringBuilder();
		for (int i = 0; i + 1 < kv.length; i += 2)
			q.append(q.length() > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		if (cookie != null)
			c.setRequestProperty("Cookie", cookie);
		c.getOutputStream().write(q.toString().getBytes("UTF-8"));
		for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet())
			if ("Set-Cookie".equalsIgnoreCase(h.getKey()))
				for (String s : h.getValue())
					if (s.startsWith("t_skey="))
						cookie = s.split(";")[0];
		// A status of 400 or above puts its body on the error stream, so 404 and 500 answers are
		// still parsed.
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		JsonObject o = JsonParser.parseString(new String(MallServer.readAll(in), "UTF-8")).getAsJsonObject();
		// Every answer, failures included, must carry all four envelope keys.
		assertTrue(o.has("ret") && o.has("msg") && o.has("data") && o.has("timestamp"));
		return o;
	}

	private void login() throws Exception {
		// The password is sent as the MD5 of the plain text, as Store.md5 computes it.
		JsonObject o = call("/user-login/index", "account", "test@example.com", "password", Store.md5("123456"));
		assertEquals("0", o.get("ret").getAsString());
		assertTrue(cookie != null);
	}

	private JsonObject data(JsonObject o) {
		// The whole answer is the assertion message, so a failing call shows its ret and msg.
		assertEquals(o.toString(), "0", o.get("ret").getAsString());
		return o.getAsJsonObject("data");
	}

	@Test
	public void callsNeedingLoginAnswer100001WithoutSession() throws Exception {
		// Cart and order calls without a session answer 100001, while goods detail needs none;
		// after logout the cart is refused again.
		assertEquals("100001", call("/api-User-Cart/add", "p_id", "1090", "number", "1").get("ret").getAsString());
		assertEquals("100001", call("/api-user-order/newlist", "p", "1").get("ret").getAsString());
		assertEquals("0", call("/api-goods/detail", "id", "101").get("ret").getAsString());
		login();
		assertEquals("0", call("/api-user-cart/newList").get("ret").getAsString());
		call("/user/member/logout");
		assertEquals("100001", call("/api-user-cart/newList").get("ret").getAsString());
	}

	@Test
	public void cartTotalsFollowAddAndUpdate() throws Exception {
		login();
		data(call("/api-User-Cart/add", "p_id", "1090", "number", "2"));
		data(call("/api-User-Cart/add", "p_id", "1041", "number", "1"));
		assertEquals("3", data(call("/api-user-cart/num")).get("num").getAsString());
		JsonObject cart = data(call("/api-user-cart/newList"));
		// Two of 1090 plus one of 1041 cost 159.00. With the 209.00 below after raising 1090 to 4,
		// 2a+b=159 and 4a+b=209 give 25.00 for 1090 and 109.00 for 1041.
		assertEquals("159.00", cart.get("total_price").getAsString());
		String cartId = null;
		// The cart nests three list levels; only the innermost lines carry p_id and cart_id.
		for (JsonElement g : cart.getAsJsonArray("list"))
			for (JsonElement shop : g.getAsJsonObject().getAsJsonArray("list"))
				for (JsonElement line : shop.getAsJsonObject().getAsJsonArray("list"))
					if (line.getAsJsonObject().get("p_id").getAsString().equals("1090"))
						cartId = line.getAsJsonObject().get("cart_id").getAsString();
		data(call("/api-user-cart/update", "cart_id", cartId, "number", "4"));
		assertEquals("5", data(call("/api-user-cart/num")).get("num").getAsString());
		assertEquals("209.00", data(call("/api-user-cart/getDiscountInfo")).get("total_price").getAsString());
		// Limiting to one cart_id totals only that line: 4 × 25.00 = 100.00.
		assertEquals("100.00", data(call("/api-user-cart/getDiscountInfo", "cart_id", cartId)).get("total_price").getAsString());
		// An oversized quantity must be refused with a non-zero ret.
		assertFalse("0".equals(call("/api-user-cart/update", "cart_id", cartId, "number", "9999").get("ret").getAsString()));
	}

	@Test
	public void orderFromCartEmptiesThoseLines() throws Exception {
		login();
		data(call("/api-User-Cart/add", "p_id", "1090", "number", "2"));
		data(call("/api-User-Cart/add", "p_id", "1060", "number", "1"));
		JsonObject cart = data(call("/api-user-cart/newList"));
		// First id of the cart's cart_id array; the 50.00 quote, 2 × 25.00, shows this is the 1090
		// line.
		String first = cart.getAsJsonArray("cart_id").get(0).getAsString();
		String ids = call("/api-user-cart/checkbuy", "cart_id", first, "v", "7").get("data").getAsString();
		JsonObject quote = data(call("/api-user-order/confirm", "data", first));
		assertEquals("50.00", quote.get("totalPrice").getAsString());
		assertEquals("10.00", quote.get("freight").getAsString());
		String sn = data(call("/api-user-order/create", "data", first, "rf", quote.get("rf").getAsString(), "address_id",
				quote.getAsJsonObject("address").get("address_id").getAsString(), "total_price", "60", "pay_type", "alipay_sdk")).get("order_sn").getAsString();
		// Only the ordered line leaves the cart, so the one item of 1060 remains.
		assertEquals("1", data(call("/api-user-cart/num")).get("num").getAsString());
		JsonObject detail = data(call("/api-user-order/newdetail", "order_sn", sn));
		// 60.00 is the 50.00 of goods plus 10.00 freight, matching the total_price sent.
		assertEquals("60.00", detail.getAsJsonObject("order_info").get("order_amount").getAsString());
		assertEquals("待付款", detail.getAsJsonObject("order_info").get("status").getAsString());
		assertEquals(first, ids);
	}
}
