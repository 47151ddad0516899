// Part of the server stand-in for the mall's server: order confirm/create/list/detail, payment, refunds, reviews, addresses.
package mallserver;

import static mallserver.Store.d;
import static mallserver.Store.list;
import static mallserver.Store.money;
import static mallserver.Store.obj;
import static mallserver.Store.page;
import static mallserver.Store.s;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import mallserver.MallServer.Fail;
import mallserver.MallServer.Req;

class OrderHandlers implements MallServer.Group {
	private final Store db;
	private final ShopHandlers shop;

	OrderHandlers(MallServer srv) {
		this.db = srv.db;
		this.shop = srv.shop;
	}

	public Object handle(String path, Req r) throws Exception {
		switch (path) {
		case "/api-user-order/confirm":
			return confirm(r, r.uid(), picked(r.uid(), r.p("data")));
		case "/api-user-order/create":
			return create(r);
		case "/api-user-order/newlist":
			return orderList(r);
		case "/api-user-order/newdetail":
			return detail(r, db.order(r.uid(), r.need("order_sn")));
		case "/api-user-order/express":
			return express(db.order(r.uid(), r.need("order_sn"))).getAsJsonArray("list");
		case "/api-user-order/logistics":
			return express(db.order(r.uid(), r.need("order_sn")));
		case "/api-user-order/notpay":
			return counts(r.uid());
		case "/api-user-order/cancel":
			JsonObject o = db.order(r.uid(), r.need("order_sn"));
			if (!"unpaid".equals(s(o, "state")))
				throw new Fail("261701", "该订单不能取消");
			o.addProperty("state", "cancelled");
			for (JsonObject l : list(o, "lines"))
				db.stock.put(s(l, "p_id"), db.stock.get(s(l, "p_id")) + Integer.parseInt(s(l, "goods_number")));
			if (s(o, "coupon").length() > 0)
				db.userCoupons.put(s(o, "uid") + "|" + s(o, "coupon"), "0");
			if (d(s(o, "coin")) > 0)
				db.coin(db.users.get(s(o, "uid")), (int) d(s(o, "coin")), "订单" + s(o, "order_sn") + "取消退还");
			r.msg = "订单已取消";
			return null;
		case "/api-user-order/delorder":
			o = db.order(r.uid(), r.need("order_sn"));
			String st = s(o, "state");
			if (!st.equals("cancelled") && !st.equals("done") && !st.equals("refunded"))
				throw new Fail("261701", "该订单不能删除");
			o.addProperty("deleted", true);
			r.msg = "订单已删除";
			return null;
		case "/api-user-order/receive":
			o = db.order(r.uid(), r.need("order_sn"));
			if (!"shipped".equals(s(o, "state")))
				throw new Fail("261701", "该订单不能确认收货");
			o.addProperty("state", "done");
			return null;
		case "/payment-pay/paysubmit":
			o = db.order(r.uid(), r.need("order_sn"));
			if (!"unpaid".equals(s(o, "state")))
				throw new Fail("261701", "订单状态不能支付");
			String sn = s(o, "order_sn"), type = r.p("payment_type", "alipay_sdk");
			// In this stub, submitting a payment only records pay_type and leaves the order
			// unpaid. No payment service ever reports back here, so only TestPay.pay moves an
			// order to paid, where a real payment would.
			o.addProperty("pay_type", type);
			// In this stub, the Alipay order string and these WeChat Pay fields are built from the
			// order number, with an appid of wxstub and a sign that is just an md5 of the order
			// number. A real server gets them from the payment service, so the app's payment SDKs
			// cannot complete a payment with these values.
			String wx = obj("appid", "wxstub", "partnerid", "1000000", "prepayid", "wx" + sn, "package", "Sign=WXPay", "noncestr", sn,
					"timestamp", String.valueOf(ShopHandlers.now()), "sign", Store.md5(sn)).toString();
			return obj("payment_url", "stub_alipay&out_trade_no=" + sn + "&total_fee=" + s(o, "order_amount"), "payment_wx", wx,
					"payment_upmp", "tn" + sn, "order_sn", sn, "order_amount", s(o, "order_amount"));
		case "/api-user-order/success":
			return success(r);
		case "/api-user-order/newgetrefund":
		case "/api-user-order/newgetreturn":
			return refundForm(r, db.order(r.uid(), r.need("order_sn")), path.endsWith("return") ? "2" : "1");
		case "/api-user-order/newapplyrefund":
			JsonObject rf = applyRefund(r, r.uid(), r.p("type", "1"));
			return obj("ret", "0", "return_sn", s(rf, "return_sn"), "msg", "申请已提交");
		case "/api-user-order/refundorderlist":
		case "/api-user-order/returnorderlist":
			return refundList(r, path.contains("refund") ? "1" : "2");
		case "/api-user-order/refundreturndetail":
			return refundView(r, refund(r.uid(), r.p("return_sn"), r.p("order_sn")));
		case "/api-user-order/returnexpress":
		case "/api-user-order/refundexpress":
			String uid = path.endsWith("refundexpress") ? r.uid("261101") : r.uid();
			rf = refund(uid, r.p("return_sn"), r.p("order_sn"));
			rf.addProperty("express_name", r.need("express_name"));
			rf.addProperty("express_no", r.need("express_no"));
			rf.addProperty("status", "3");
			r.msg = "已提交物流信息";
			return obj("ret", "0", "return_sn", s(rf, "return_sn"), "msg", r.msg);
		case "/api-user-order/cancelrefundreturn":
			rf = refund(r.uid(), r.need("return_sn"), "");
			rf.addProperty("status", "5");
			o = db.order(r.uid(), s(rf, "order_sn"));
			o.addProperty("state", s(rf, "prev_state"));
			r.msg = "已撤销申请";
			return obj("ret", "0", "return_sn", s(rf, "return_sn"), "msg", r.msg);
		case "/api-user-order/getrefund":
			o = db.order(r.uid("261101"), r.need("order_sn"));
			JsonObject form = refundForm(r, o, "1"), prior = lastRefund(o);
			boolean can = "paid".equals(s(o, "state")) || "shipped".equals(s(o, "state")) || "done".equals(s(o, "state"));
			boolean back = !can && prior != null && "2".equals(s(prior, "status"));
			form.add("status", obj("code", can ? "1" : back ? "3" : "2", "title", can ? "申请退款" : back ? REFUND_STATUS[2] : statusOf(o)[0], "action",
					can ? "apply" : back ? "express" : "view"));
			return form;
		case "/api-user-order/applyrefund":
			// the older client sends the picked reason's id as type
			if (r.p("reason").length() == 0)
				r.p.put("reason", r.p("type"));
			rf = applyRefund(r, r.uid("261101"), "1");
			r.msg = "申请已提交";
			return obj("return_sn", s(rf, "return_sn"));
		case "/api-user/upgrade":
			JsonObject u = r.user();
			String last = s(u, "last_lv"), lv = level(s(u, "uid"));
			u.addProperty("last_lv", lv);
			u.addProperty("lv", lv);
			return obj("last_lv", last, "lv", lv);
		case "/api-comment/goods":
			return review(r);
		case "/api-comment/mylist":
			return myComments(r);
		// ---- D addresses ----
		case "/api-user-address/list":
			uid = r.uid("261101");
			JsonArray a = new JsonArray();
			for (JsonObject ad : db.addresses)
				if (s(ad, "uid").equals(uid))
					a.add(address(ad));
			return obj("address_list", a);
		case "/api-user-address/add":
		case "/api-user-address/update":
			return saveAddress(r, path.endsWith("add"));
		case "/api-user-address/setdefault":
			uid = r.uid("261101");
			JsonObject ad = db.addressOf(uid, r.need("address_id"));
			if (ad == null)
				throw new Fail("261701", "地址不存在");
			makeDefault(uid, ad);
			return address(ad);
		case "/api-user-address/delete":
			uid = r.uid("261101");
			ad = db.addressOf(uid, r.need("address_id"));
			if (ad == null)
				throw new Fail("261701", "地址不存在");
			db.addresses.remove(ad);
			JsonObject left = db.addressOf(uid, null);
			if ("1".equals(s(ad, "is_default")) && left != null)
				makeDefault(uid, left);
			r.msg = "删除成功";
			return null;
		case "/api-user-address/getregion":
			return db.seed.getAsJsonArray("regions").toString();
		}
		return MallServer.NONE;
	}

	// ---- confirm and create ----

	/** Lines picked for an order: from the buy-now object, a list of such objects, or cart ids (all the cart when empty). */
	static class Picked {
		List<JsonObject> lines = new ArrayList<JsonObject>();
		List<String> cartIds = new ArrayList<String>();
	}

	Picked picked(String uid, String data) {
		Picked p = new Picked();
		JsonElement e = null;
		try {
			e = data.length() == 0 ? null : JsonParser.parseString(data);
		} catch (Exception ignore) {
		}
		if (e == null || e.isJsonPrimitive())
			p.cartIds.addAll(ShopHandlers.ids(data));
		else
			pick(e, p);
		if (p.lines.isEmpty() || !p.cartIds.isEmpty())
			for (JsonObject c : shop.cartOf(uid, ShopHandlers.join(p.cartIds)))
				p.lines.add(db.line(s(c, "p_id"), c.get("goods_number").getAsInt()));
		if (p.lines.isEmpty())
			throw new Fail("3012", "没有要结算的商品");
		for (JsonObject l : p.lines)
			shop.checkStock(s(l, "p_id"), Integer.parseInt(s(l, "goods_number")));
		return p;
	}

	private void pick(JsonElement e, Picked p) {
		if (e.isJsonArray())
			for (JsonElement x : e.getAsJsonArray())
				pick(x, p);
		else if (e.isJsonPrimitive())
			p.cartIds.add(e.getAsString());
		else if (e.isJsonObject()) {
			JsonObject o = e.getAsJsonObject();
			if (o.has("p_id"))
				p.lines.add(db.line(s(o, "p_id"), Math.max(1, (int) d(s(o, "number").length() > 0 ? s(o, "number") : s(o, "goods_number")))));
			else if (o.has("cart_id"))
				p.cartIds.addAll(ShopHandlers.ids(s(o, "cart_id")));
			for (String k : new String[] { "list", "goods", "data" })
				if (o.has(k) && !o.get(k).isJsonPrimitive())
					pick(o.get(k), p);
		}
	}

	double sum(List<JsonObject> lines) {
		double t = 0;
		for (JsonObject l : lines)
			t += d(s(l, "shop_price")) * d(s(l, "goods_number"));
		return t;
	}

	/** The coupon the user picked (by id or code) when it is unused and fits the lines. */
	JsonObject usableCoupon(String uid, String idOrCode, List<JsonObject> lines) {
		if (idOrCode.length() == 0)
			return null;
		for (JsonObject c : db.coupons)
			if ((s(c, "coupon_id").equals(idOrCode) || s(c, "code").equalsIgnoreCase(idOrCode)) && "0".equals(db.userCoupons.get(uid + "|" + s(c, "coupon_id")))) {
				double fit = 0;
				for (JsonObject l : lines)
					if (shop.couponFits(c, s(l, "goods_id")))
						fit += d(s(l, "shop_price")) * d(s(l, "goods_number"));
				if (fit > 0 && fit >= d(s(c, "min")))
					return c;
			}
		return null;
	}

	private JsonObject confirm(Req r, String uid, Picked p) {
		double total = sum(p.lines);
		JsonObject coupon = usableCoupon(uid, r.p("coupon", r.p("discount")), p.lines);
		double discount = coupon == null ? 0 : Math.min(total, d(s(coupon, "worth")));
		JsonArray groups = new JsonArray();
		for (String haito : new String[] { "0", "1" }) {
			JsonArray items = new JsonArray();
			double t = 0;
			for (JsonObject l : p.lines)
				if (haito.equals(s(l, "ishaito"))) {
					JsonObject x = l.deepCopy();
					x.addProperty("goods_thumb", r.img(s(l, "goods_thumb")));
					x.addProperty("mod_number", String.valueOf(db.stock.get(s(l, "p_id"))));
					x.addProperty("country_img", haito.equals("1") ? r.img("flag") : "");
					items.add(x);
					t += d(s(l, "shop_price")) * d(s(l, "goods_number"));
				}
			if (items.size() > 0)
				groups.add(obj("title", haito.equals("1") ? "海外直邮仓" : "妈妈商城自营", "total_price", money(t), "list", items));
		}
		JsonObject addr = db.addressOf(uid, r.p("address_id"));
		JsonArray usable = new JsonArray();
		for (JsonElement e : shop.userCoupons(uid, 0, "0"))
			if (usableCoupon(uid, s(e.getAsJsonObject(), "coupon_id"), p.lines) != null)
				usable.add(e);
		JsonArray fav = new JsonArray();
		fav.add(obj("id", "4", "title", "优惠券", "subtitle", usable.size() > 0 ? usable.size() + "张可用" : "无可用优惠券", "count", String.valueOf(usable.size()),
				"price", money(discount), "code", coupon == null ? "" : s(coupon, "coupon_id"), "is_show", "1"));
		int have = db.users.get(uid).get("coin").getAsInt(), coin = Math.min(Math.max(0, r.i("coin", have)), have);
		fav.add(obj("id", "1", "title", "辣豆", "subtitle", "共" + have + "个", "count", String.valueOf(coin), "price", money(coin / 100.0), "code", "", "is_show", "1"));
		double freight = db.freight(total);
		String payType = "";
		for (JsonObject o : db.orders)
			payType = s(o, "uid").equals(uid) ? s(o, "pay_type") : payType;
		return obj("goods_list", groups, "address", addr == null ? (Object) "" : address(addr), "express", obj("express_text", freight > 0 ? "运费" + money(freight) + "元" : "包邮"),
				"favorable", fav, "coupon_list", usable, "nopayment_type", new JsonArray(), "freight", money(freight), "totalPrice", money(total),
				"discount", money(discount + coin / 100.0), "rf", "rf" + Store.md5(uid + total).substring(0, 12), "isNeedCard",
				lacksId(p.lines, addr, "id_card") ? "1" : "0", "history_pay_type", payType,
				"is_have_promotion", usable.size() > 0 || coin > 0 ? "1" : "0", "address_tips", addr == null ? "请添加收货地址" : "");
	}

	private Object create(Req r) {
		String uid = r.uid();
		Picked p = picked(uid, r.p("data"));
		JsonObject addr = db.addressOf(uid, r.p("address_id"));
		if (addr == null)
			throw new Fail("3012", "请填写收货地址");
		JsonObject coupon = usableCoupon(uid, r.p("coupon", r.p("favorable_code", r.p("discount"))), p.lines);
		double discount = coupon == null ? 0 : Math.min(sum(p.lines), d(s(coupon, "worth")));
		JsonObject u = db.users.get(uid);
		int coin = Math.min(Math.max(0, r.i("coin", 0)), u.get("coin").getAsInt());
		discount += coin / 100.0;
		for (JsonObject l : p.lines) {
			db.stock.put(s(l, "p_id"), db.stock.get(s(l, "p_id")) - Integer.parseInt(s(l, "goods_number")));
			JsonObject sk = db.seckill(s(l, "goods_id"));
			if (sk != null)
				sk.addProperty("num", Math.max(0, sk.get("num").getAsInt() - Integer.parseInt(s(l, "goods_number"))));
		}
		String sn = new SimpleDateFormat("yyyyMMdd").format(new Date()) + db.next() + (int) (Math.random() * 10);
		JsonArray lines = new JsonArray();
		for (JsonObject l : p.lines)
			lines.add(l);
		JsonObject o = db.newOrder(uid, sn, lines, addr, discount, coupon == null ? "" : s(coupon, "coupon_id"), r.p("pay_type", "alipay_sdk"));
		o.addProperty("coin", coin);
		o.addProperty("tips", r.p("tips"));
		if (coin > 0)
			db.coin(u, -coin, "订单" + sn + "抵扣");
		if (coupon != null)
			db.userCoupons.put(uid + "|" + s(coupon, "coupon_id"), "1");
		for (Iterator<JsonObject> it = db.cart.iterator(); it.hasNext();) {
			JsonObject c = it.next();
			if (s(c, "uid").equals(uid) && (p.cartIds.contains(s(c, "cart_id")) || p.cartIds.isEmpty() && r.p("data").length() == 0))
				it.remove();
		}
		r.msg = "下单成功";
		return obj("order_sn", sn, "order_amount", s(o, "order_amount"), "pay_type", s(o, "pay_type"));
	}

	// ---- orders ----

	/** label, style and buttons (code:title) of an order's state. */
	String[] statusOf(JsonObject o) {
		boolean commented = o.get("commented").getAsBoolean();
		switch (s(o, "state")) {
		case "unpaid":
			return withId(o, "待付款", "300", "800:取消订单", "100:去支付");
		case "paid":
			return withId(o, "待发货", "100", "500:申请退款");
		case "shipped":
			return new String[] { "待收货", "100", "1100:查看物流", "1200:申请退货" };
		case "done":
			return commented ? new String[] { "已完成", "200", "300:查看评价", "1000:再次购买", "900:删除订单" }
					: new String[] { "已完成", "200", "200:去评价", "1000:再次购买", "900:删除订单" };
		case "refund":
			return new String[] { "退款中", "300", "600:退款详情" };
		case "refunded":
			return new String[] { "已退款", "200", "1000:再次购买", "900:删除订单" };
		default:
			return new String[] { "已取消", "200", "1000:再次购买", "900:删除订单" };
		}
	}

	/** Whether lines hold overseas goods (海外直邮) going to an address that lacks one of the consignee's ID fields keys. */
	static boolean lacksId(List<JsonObject> lines, JsonObject a, String... keys) {
		for (JsonObject l : lines)
			for (String k : keys)
				if ("1".equals(s(l, "ishaito")) && s(a, k).length() == 0)
					return true;
		return false;
	}

	/** Whether the order's overseas goods still lack the consignee's ID number or photos. */
	boolean owesId(JsonObject o) {
		return lacksId(list(o, "lines"), o.getAsJsonObject("address"), "id_card", "id_photo", "is_photo_contrary");
	}

	/** The state st with 400 (upload the ID) while the order owes it. */
	String[] withId(JsonObject o, String... st) {
		if (!owesId(o))
			return st;
		String[] t = Arrays.copyOf(st, st.length + 1);
		t[st.length] = "400:上传身份证";
		return t;
	}

	/** Up to max buttons of st, without the code skip that the screen doesn't handle. */
	JsonArray codes(String[] st, int max, String skip) {
		JsonArray a = new JsonArray();
		for (int i = 2; i < st.length && a.size() < max; i++) {
			String[] c = st[i].split(":");
			if (!c[0].equals(skip))
				a.add(obj("code", c[0], "title", c[1]));
		}
		return a;
	}

	JsonArray lines(Req r, JsonObject o) {
		JsonArray a = new JsonArray();
		for (JsonObject l : list(o, "lines")) {
			JsonObject x = l.deepCopy();
			x.addProperty("goods_thumb", r.img(s(l, "goods_thumb")));
			x.addProperty("product_sn", s(o, "order_sn") + "-" + s(l, "p_id"));
			a.add(x);
		}
		return a;
	}

	boolean matches(JsonObject o, String status) {
		String st = s(o, "state");
		switch (status) {
		case "1":
		case "notpay":
			return st.equals("unpaid");
		case "2":
		case "noshipped":
			return st.equals("paid");
		case "3":
		case "noreceived":
			return st.equals("shipped");
		case "4":
		case "notcomment":
			return st.equals("done") && !o.get("commented").getAsBoolean();
		case "5":
		case "refund":
			return st.startsWith("refund");
		default:
			return true;
		}
	}

	List<JsonObject> ordersOf(String uid, String status) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject o : db.orders)
			if (s(o, "uid").equals(uid) && !o.get("deleted").getAsBoolean() && matches(o, status))
				l.add(o);
		ShopHandlers.sortByTime(l);
		return l;
	}

	private Object orderList(Req r) {
		JsonArray a = new JsonArray();
		for (JsonObject o : page(ordersOf(r.uid(), r.p("status")), r.i("p", 1), r.i("ps", 15))) {
			String[] st = statusOf(o);
			JsonObject rf = lastRefund(o);
			a.add(obj("order_sn", s(o, "order_sn"), "shop_name", "妈妈商城", "order_amount", s(o, "order_amount"), "status", st[0], "status_style", st[1],
					"status_code", codes(st, 2, "1200"), "goods", lines(r, o), "nopayment_type", new JsonArray(), "return_sn", s(rf, "return_sn"),
					"product_sn", s(rf, "product_sn"), "add_time", s(o, "add_time"), "goods_count", String.valueOf(list(o, "lines").size())));
		}
		return a;
	}

	private Object detail(Req r, JsonObject o) {
		String[] st = statusOf(o);
		JsonObject addr = o.getAsJsonObject("address");
		JsonObject rf = lastRefund(o);
		JsonObject info = obj("order_id", s(o, "order_sn"), "order_sn", s(o, "order_sn"), "order_status", s(o, "state"),
				"pay_status", s(o, "state").equals("unpaid") || s(o, "state").equals("cancelled") ? "0" : "2",
				"shipping_status", s(o, "state").equals("shipped") || s(o, "state").equals("done") ? "1" : "0", "status", st[0], "status_style", st[1],
				"status_code", codes(st, 9, "1100"), "consignee", s(addr, "name"), "mobile", s(addr, "phone"), "country", "中国", "province", s(addr, "prov"),
				"city", s(addr, "city"), "district", s(addr, "district"), "address", s(addr, "details"), "goods_amount", s(o, "goods_amount"),
				"shipping_fee", s(o, "shipping_fee"), "order_amount", s(o, "order_amount"), "coin", s(o, "coin"), "coin_price", money(d(s(o, "coin")) / 100),
				"coupon", s(o, "coupon"), "fav_price", s(o, "fav_price"), "parent_id", "0", "sell_type", "0", "nopayment_type", new JsonArray(),
				"return_sn", s(rf, "return_sn"), "product_sn", s(rf, "product_sn"), "add_time", s(o, "add_time"), "pay_type", s(o, "pay_type"),
				"tips", s(o, "tips"));
		JsonArray goods = new JsonArray();
		goods.add(obj("title", "妈妈商城", "list", lines(r, o)));
		return obj("order_info", info, "order_goods", goods, "address", address(addr), "express", express(o));
	}

	JsonObject express(JsonObject o) {
		String st = s(o, "state");
		JsonArray steps = new JsonArray();
		long t = o.get("add_time").getAsLong();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (st.equals("shipped") || st.equals("done") || st.startsWith("refund")) {
			steps.add(obj("time", f.format(new Date((t + 86400) * 1000)), "context", "快件已从仓库发出"));
			steps.add(obj("time", f.format(new Date((t + 2 * 86400) * 1000)), "context", "快件已到达" + s(o.getAsJsonObject("address"), "city")));
			if (st.equals("done"))
				steps.add(obj("time", f.format(new Date((t + 3 * 86400) * 1000)), "context", "已签收"));
		}
		return obj("express_name", steps.size() > 0 ? "妈妈快递" : "", "express_no", steps.size() > 0 ? "MM" + s(o, "order_sn") : "", "status", st.equals("done") ? "3" : steps.size() > 0 ? "1" : "0",
				"order_sn", s(o, "order_sn"), "list", steps, "data", steps);
	}

	String level(String uid) {
		int paid = 0;
		for (JsonObject o : db.orders)
			if (s(o, "uid").equals(uid) && !s(o, "state").equals("unpaid") && !s(o, "state").equals("cancelled"))
				paid++;
		return String.valueOf(1 + paid / 3);
	}

	JsonObject counts(String uid) {
		JsonObject c = obj("notpay_num", ordersOf(uid, "1").size(), "noshipped_num", ordersOf(uid, "2").size(), "noreceived_num", ordersOf(uid, "3").size(),
				"notcomment_num", ordersOf(uid, "4").size(), "refund_num", ordersOf(uid, "5").size(), "all_num", ordersOf(uid, "").size());
		boolean bought = false;
		for (JsonObject o : db.orders)
			bought |= s(o, "uid").equals(uid) && !s(o, "state").equals("unpaid") && !s(o, "state").equals("cancelled");
		c.addProperty("new_buyer", bought ? "0" : "1");
		return c;
	}

	private Object success(Req r) {
		JsonObject o = db.order(r.uid(), r.need("order_sn"));
		JsonObject a = o.getAsJsonObject("address");
		int score = (int) d(s(o, "order_amount"));
		JsonArray ads = new JsonArray();
		for (JsonObject b : list(db.seed, "banners"))
			ads.add(obj("ad_img", r.img(s(b, "ad_img")), "typeid", s(b, "typeid"), "ad_link", s(b, "ad_link"), "title", s(b, "title")));
		boolean unpaid = "unpaid".equals(s(o, "state")) || "cancelled".equals(s(o, "state")), owes = owesId(o);
		return obj("status", unpaid ? obj("code", "300", "title", statusOf(o)[0], "sub_title", "订单未支付")
				: obj("code", owes ? "200" : "100", "title", "支付成功", "sub_title", owes ? "海外直邮商品请上传收货人身份证照片" : "我们会尽快为您发货"),
				"addr", obj("consignee", s(a, "name"), "details", s(a, "details"), "mobile", s(a, "phone"), "city", s(a, "city"), "province", s(a, "prov"),
						"district", s(a, "district")),
				"express", "妈妈快递", "score", String.valueOf(score), "has_child", "0", "ad_list", ads, "order_amount", s(o, "order_amount"));
	}

	// ---- refunds and returns ----

	JsonObject lastRefund(JsonObject o) {
		JsonObject last = null;
		for (JsonObject rf : db.refunds)
			if (s(rf, "order_sn").equals(s(o, "order_sn")))
				last = rf;
		return last;
	}

	JsonObject refund(String uid, String returnSn, String orderSn) {
		JsonObject hit = null;
		for (JsonObject rf : db.refunds)
			if (s(rf, "uid").equals(uid) && (s(rf, "return_sn").equals(returnSn) || returnSn.length() == 0 && s(rf, "order_sn").equals(orderSn)
					|| s(rf, "return_sn").equals(orderSn)))
				hit = rf;
		if (hit == null)
			throw new Fail("261701", "售后申请不存在");
		return hit;
	}

	static final String[][] REASONS = { { "1", "不想要了" }, { "2", "商品质量问题" }, { "3", "发错货" }, { "4", "其他" } };

	JsonObject refundForm(Req r, JsonObject o, String type) {
		JsonArray reasons = new JsonArray();
		for (int i = 0; i < REASONS.length; i++)
			reasons.add(obj("id", REASONS[i][0], "title", REASONS[i][1], "sort", String.valueOf(i + 1)));
		return obj("order_sn", s(o, "order_sn"), "type", type, "reason", reasons, "goods", lines(r, o), "max_amount", s(o, "order_amount"),
				"tips", type.equals("2") ? "请在7天内寄回商品" : "退款将原路返回");
	}

	JsonObject applyRefund(Req r, String uid, String type) {
		JsonObject o = db.order(uid, r.need("order_sn"));
		String st = s(o, "state");
		if (!st.equals("paid") && !st.equals("shipped") && !st.equals("done"))
			throw new Fail("261701", "该订单不能申请售后");
		String reason = r.p("reason");
		for (String[] x : REASONS)
			if (x[0].equals(reason))
				reason = x[1];
		JsonObject rf = obj("return_sn", "R" + s(o, "order_sn") + db.next(), "uid", uid, "order_sn", s(o, "order_sn"), "type", type,
				"product_sn", r.p("product_sn", s(o, "order_sn") + "-" + s(list(o, "lines").get(0), "p_id")), "goods", r.p("goods"), "reason", reason,
				"desc", r.p("desc"), "pictures", r.p("pictures"), "status", "1", "amount", s(o, "order_amount"), "add_time", ShopHandlers.now(),
				"prev_state", st, "express_name", "", "express_no", "");
		db.refunds.add(rf);
		o.addProperty("state", "refund");
		return rf;
	}

	static final String[] REFUND_STATUS = { "", "审核中", "待寄回商品", "商品寄回中", "已退款", "已撤销" };

	JsonObject refundView(Req r, JsonObject rf) {
		JsonObject v = rf.deepCopy();
		v.remove("prev_state");
		int st = Integer.parseInt(s(rf, "status"));
		v.addProperty("status_text", REFUND_STATUS[st]);
		v.addProperty("type_text", "2".equals(s(rf, "type")) ? "退货" : "退款");
		v.add("goods_list", lines(r, db.order(s(rf, "uid"), s(rf, "order_sn"))));
		v.addProperty("can_cancel", st < 4 ? "1" : "0");
		v.addProperty("need_express", "2".equals(s(rf, "type")) && st < 3 ? "1" : "0");
		return v;
	}

	private Object refundList(Req r, String type) {
		String uid = r.uid();
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject rf : db.refunds)
			if (s(rf, "uid").equals(uid) && s(rf, "type").equals(type) && (r.p("order_sn").length() == 0 || s(rf, "order_sn").equals(r.p("order_sn")))
					&& (r.p("return_sn").length() == 0 || s(rf, "return_sn").equals(r.p("return_sn"))))
				l.add(rf);
		ShopHandlers.sortByTime(l);
		JsonArray a = new JsonArray();
		for (JsonObject rf : page(l, r.i("p", 1), r.i("ps", 10)))
			a.add(refundView(r, rf));
		return a;
	}

	// ---- reviews ----

	private Object review(Req r) {
		String uid = r.uid("261101");
		JsonObject o = db.order(uid, r.need("order_sn"));
		if (!"done".equals(s(o, "state")) || o.get("commented").getAsBoolean())
			throw new Fail("261701", "该订单不能评价");
		JsonObject u = db.users.get(uid);
		JsonArray items;
		try {
			JsonElement c = JsonParser.parseString(r.need("comment"));
			items = c.isJsonArray() ? c.getAsJsonArray() : c.getAsJsonObject().getAsJsonArray("comment");
		} catch (Exception e) {
			throw new Fail("261701", "评价内容格式不正确");
		}
		for (JsonElement e : items) {
			JsonObject it = e.getAsJsonObject();
			JsonArray pics = it.has("thumb") && it.get("thumb").isJsonArray() ? it.getAsJsonArray("thumb") : new JsonArray();
			db.comments.add(obj("comment_id", db.next(), "goods_id", s(it, "goods_id"), "uid", uid, "order_sn", s(o, "order_sn"), "nickname", s(u, "nickname"),
					"face", s(u, "face"), "bbtype", s(u, "bbtype"), "bbbirthday", s(u, "bbbirthday"), "content", s(it, "content"),
					"comment_rank", String.valueOf(Math.max(1, Math.min(5, (int) d(s(it, "star").length() > 0 ? s(it, "star") : "5")))), "pictures", pics,
					"reply", "", "add_time", ShopHandlers.now(), "like_count", 0));
		}
		o.addProperty("commented", true);
		db.coin(u, 10, "评价订单" + s(o, "order_sn"));
		r.msg = "评价成功";
		return null;
	}

	private Object myComments(Req r) {
		String uid = r.uid("261101");
		JsonArray a = new JsonArray();
		for (JsonObject c : db.comments)
			if (s(c, "uid").equals(uid) && (r.p("order_sn").length() == 0 || s(c, "order_sn").equals(r.p("order_sn")))) {
				JsonObject g = db.goods.get(s(c, "goods_id"));
				a.add(obj("comment_id", s(c, "comment_id"), "goods_id", s(c, "goods_id"), "goods_name", s(g, "goods_name"), "goods_thumb", ShopHandlers.first(r, g),
						"comment_rank", s(c, "comment_rank"), "content", s(c, "content"), "picture", shop.pictures(r, c), "images", images(r, c),
						"add_time", s(c, "add_time")));
			}
		return obj("list", a);
	}

	JsonArray images(Req r, JsonObject c) {
		JsonArray a = new JsonArray();
		for (JsonElement p : c.getAsJsonArray("pictures"))
			a.add(r.img(p.getAsString()));
		return a;
	}

	// ---- addresses ----

	JsonObject address(JsonObject a) {
		JsonObject x = a.deepCopy();
		x.remove("uid");
		for (String k : new String[] { "address_id", "name", "prov", "city", "district", "details", "phone", "id_card", "id_photo", "id_name", "is_photo_contrary", "is_default" })
			if (!x.has(k))
				x.addProperty(k, "");
		x.addProperty("user_id", s(a, "uid"));
		x.addProperty("is_idcard", s(a, "id_card").length() > 0 ? "1" : "0");
		return x;
	}

	void makeDefault(String uid, JsonObject ad) {
		for (JsonObject a : db.addresses)
			if (s(a, "uid").equals(uid))
				a.addProperty("is_default", a == ad ? "1" : "0");
	}

	private Object saveAddress(Req r, boolean add) {
		String uid = r.uid("261101");
		JsonObject ad;
		if (add && r.p("order_sn").length() > 0) // an ID given for an order goes on the address it was placed with
			r.p.put("address_id", s(db.order(uid, r.p("order_sn")).getAsJsonObject("address"), "address_id"));
		add &= r.p("address_id").length() == 0 || db.addressOf(uid, r.p("address_id")) == null;
		if (add) {
			for (String k : new String[] { "name", "phone", "prov", "city", "details" })
				r.need(k);
			if (!r.p("phone").matches("1\\d{10}"))
				throw new Fail("261701", "手机号码格式不正确");
			ad = obj("uid", uid, "address_id", db.next());
			db.addresses.add(ad);
		} else {
			ad = db.addressOf(uid, r.need("address_id"));
			if (ad == null)
				throw new Fail("261701", "地址不存在");
		}
		for (String k : new String[] { "name", "phone", "prov", "city", "district", "details", "id_card", "id_name", "id_photo", "is_photo_contrary" })
			if (r.p.containsKey(k))
				ad.addProperty(k, r.p(k));
		if (!ad.has("is_default"))
			ad.addProperty("is_default", "0");
		if ("1".equals(r.p("is_default")) || db.addressOf(uid, null) == ad)
			makeDefault(uid, ad);
		if (r.p("order_sn").length() > 0) {
			JsonObject o = db.order(uid, r.p("order_sn"));
			o.add("address", ad.deepCopy());
		}
		r.msg = "保存成功";
		return address(ad);
	}
}
