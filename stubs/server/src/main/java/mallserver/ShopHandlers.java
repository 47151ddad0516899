// Part of the server stand-in for the mall's server: catalogue, cart, favourites, comments, marketing, coupons, seckill.
package mallserver;

import static mallserver.Store.arr;
import static mallserver.Store.d;
import static mallserver.Store.list;
import static mallserver.Store.money;
import static mallserver.Store.obj;
import static mallserver.Store.page;
import static mallserver.Store.s;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import mallserver.MallServer.Fail;
import mallserver.MallServer.Req;

class ShopHandlers implements MallServer.Group {
	private final MallServer srv;
	private final Store db;

	ShopHandlers(MallServer srv) {
		this.srv = srv;
		this.db = srv.db;
	}

	public Object handle(String path, Req r) throws Exception {
		switch (path) {
		// ---- A catalogue ----
		case "/api-goods/detail":
			return detail(r);
		case "/api-goods/other":
			return others(r, goodsOf(r.need("id")));
		case "/api-goods/share":
			JsonObject g = goodsOf(r.need("id"));
			return share(r, s(g, "goods_name"), first(r, g), "/goods/content/id-" + s(g, "goods_id") + ".html");
		case "/api-goods/checkbuy":
			return checkBuy(r);
		case "/api-goods/remind":
			db.reminders.add("arrival|" + r.uid() + "|" + r.need("p_id"));
			r.msg = "到货后会通知您";
			return null;
		case "/api-goods/cancelremind":
			db.reminders.remove("arrival|" + r.uid() + "|" + r.need("p_id"));
			return null;
		case "/api-goods/buylist":
			return buyList(r.need("id"));
		case "/api-goods/getrecommendlist":
			return obj("list", topics(r, r.p("id")));
		case "/api-goods/list":
		case "/api-goods/virtuallist":
		case "/api-goods/brandgoods":
			return obj("list", goodsList(r, path.endsWith("virtuallist")));
		case "/api-goods/search":
			return goodsList(r, false);
		case "/api-goods/getconditions":
			return conditions(r);
		case "/api-category":
		case "/api-category/virtual":
			JsonArray cats = new JsonArray();
			boolean virt = path.endsWith("virtual");
			for (JsonObject c : list(db.seed, "categories"))
				if (virt == "1".equals(s(c, "virtual")))
					cats.add(category(r, c));
			return virt ? obj("list", cats) : cats;
		// ---- B cart ----
		case "/api-user-cart/newlist":
			return cartList(r);
		case "/api-user-cart/add":
			addToCart(r.uid(), r.need("p_id"), Math.max(1, r.i("number", 1)));
			r.msg = "已加入购物车";
			return null;
		case "/api-user-cart/num":
			JsonObject u = r.userOrNull();
			int n = 0;
			if (u != null)
				for (JsonObject c : cartOf(s(u, "uid"), ""))
					n += c.get("goods_number").getAsInt();
			return obj("num", String.valueOf(n));
		case "/api-user-cart/del":
			String uid = r.uid();
			List<String> ids = ids(r.need("cart_id"));
			for (Iterator<JsonObject> it = db.cart.iterator(); it.hasNext();) {
				JsonObject c = it.next();
				if (s(c, "uid").equals(uid) && ids.contains(s(c, "cart_id")))
					it.remove();
			}
			return null;
		case "/api-user-cart/update":
			return updateCart(r);
		case "/api-user-cart/checkbuy":
			List<String> picked = setQuantities(r.uid(), r.p("goods"));
			List<JsonObject> lines = cartOf(r.uid(), r.p("cart_id").length() > 0 || picked.isEmpty() ? r.p("cart_id") : join(picked));
			if (lines.isEmpty())
				throw new Fail("3012", "请选择要购买的商品");
			for (JsonObject c : lines)
				checkStock(s(c, "p_id"), c.get("goods_number").getAsInt());
			picked = new ArrayList<String>();
			for (JsonObject c : lines)
				picked.add(s(c, "cart_id"));
			return join(picked);
		case "/api-user-cart/compose":
		case "/api-user-cart/getdiscountinfo":
			return cartSummary(r, cartOf(r.uid(), r.p("cart_id")));
		case "/api-user-cart/buyagain":
			JsonObject o = db.order(r.uid(), r.need("order_sn"));
			for (JsonObject l : list(o, "lines"))
				addToCart(s(o, "uid"), s(l, "p_id"), Integer.parseInt(s(l, "goods_number")));
			r.msg = "已加入购物车";
			return null;
		// ---- E favourites ----
		case "/api-favorite/add":
			g = goodsOf(r.need("id"));
			uid = r.uid();
			if (favorite(uid, s(g, "goods_id")) == null)
				db.favorites.add(obj("favorite_id", db.next(), "uid", uid, "goods_id", s(g, "goods_id"), "add_time", now()));
			r.msg = "收藏成功";
			return obj("is_favorite", "1");
		case "/api-favorite/list":
			return favorites(r);
		case "/api-favorite/del":
			uid = r.uid();
			ids = ids(r.need("id"));
			for (Iterator<JsonObject> it = db.favorites.iterator(); it.hasNext();) {
				JsonObject f = it.next();
				if (s(f, "uid").equals(uid) && (ids.contains(s(f, "favorite_id")) || ids.contains(s(f, "goods_id"))))
					it.remove();
			}
			r.msg = "已取消收藏";
			return null;
		// ---- F comments ----
		case "/api-comment/list":
			return obj("list", comments(r, r.need("id"), r.i("p", 1), r.i("ps", 10)));
		case "/api-comment/find":
			return findFeed(r);
		case "/api-goods/recommendcomment":
			return obj("list", findFeed(r));
		case "/api-comment/like":
			return like(r);
		case "/api-comment/changesort":
			return record(r, "comment_sort");
		// ---- H marketing, coupons ----
		case "/api-marketing/adbanner":
			return adBanner(r);
		case "/api-special/list":
			return specials(r);
		case "/api-marketing/todayhotgoods":
			List<JsonObject> hot = new ArrayList<JsonObject>(db.goods.values());
			sort(hot, "sales", "desc");
			return infos(r, page(hot, r.i("p", 1), r.i("ps", 20)));
		case "/api-marketing/topcatelist":
			JsonArray top = new JsonArray();
			for (JsonObject c : list(db.seed, "categories"))
				top.add(obj("cat_id", s(c, "cat_id"), "cat_name", s(c, "cat_name"), "cat_img", r.img(s(c, "cat_img")), "jump_type", "2", "jump_link", s(c, "cat_id")));
			return top;
		case "/api-marketing/brandcatelist":
			return brands(r);
		case "/api-marketing/keyword":
			JsonArray words = new JsonArray();
			for (JsonElement w : db.seed.getAsJsonArray("hotwords"))
				words.add(w.isJsonObject() ? w : obj("word", w.getAsString(), "value", w.getAsString(), "typeid", "3"));
			return obj("box", words.get(0), "hot", words);
		case "/api-marketing/share":
		case "/common/share":
			return share(r, "妈妈商城 好物分享", r.img("share"), "/share/id-" + r.p("id") + ".html");
		case "/api-marketing/sharecallback":
			return record(r, "share_callback");
		case "/api-coupon/detailcouponlistnew":
			return goodsCoupons(r, goodsOf(r.need("id")));
		case "/api-coupon/coupongoodslist":
			JsonObject cp = coupon(r.need("coupon_id"));
			List<JsonObject> cg = new ArrayList<JsonObject>();
			for (JsonObject x : db.goods.values())
				if (couponFits(cp, s(x, "goods_id")))
					cg.add(x);
			return obj("list", infos(r, page(cg, r.i("p", 1), r.i("ps", 20))));
		case "/api-coupon/dogetcoupon":
			claim(r.uid(), coupon(r.need("coupon_id")));
			r.msg = "领取成功";
			return null;
		case "/api-coupon/doget":
			claim(r.uid(), couponByCode(r.need("code")));
			r.msg = "领取成功";
			return null;
		case "/api-user-order/convertcoupon":
			claim(r.uid(), couponByCode(r.need("codeSn")));
			r.msg = "兑换成功";
			return obj("list", userCoupons(r.uid(), 0, "0"));
		case "/api-coupon/num":
			return obj("num", String.valueOf(userCoupons(r.uid(), 0, "0").size()));
		case "/api-coupon/list":
			return obj("list", userCoupons(r.uid(), 0, r.p("status", "0")));
		// ---- I seckill ----
		case "/api-seckill/getseckillgoods":
			JsonObject round = currentRound();
			return obj("seckill", roundInfo(round), "goods", roundGoods(r, round));
		case "/api-seckill/getseckillevent":
			JsonArray ev = new JsonArray();
			for (JsonObject sk : list(db.seed, "seckills"))
				ev.add(obj("seckill_id", s(sk, "seckill_id"), "start_time", String.valueOf(db.at(sk, "start_hours")), "title", s(sk, "title")));
			return ev;
		case "/api-seckill/getseckillgoodslist":
			round = roundOf(r.need("id"));
			return obj("seckill", roundInfo(round), "goods", page(roundGoods(r, round), r.i("p", 1), r.i("ps", 20)));
		case "/api-seckill/goodsremind":
			String key = "seckill|" + r.uid() + "|" + r.p("seckillid") + "|" + r.need("id");
			boolean on = !"1".equals(r.p("state"));
			if (on)
				db.reminders.add(key);
			else
				db.reminders.remove(key);
			r.msg = on ? "开抢前会提醒您" : "已取消提醒";
			return obj("is_remind", on ? "1" : "0");
		}
		if (path.endsWith(".html"))
			return webPage(r, path);
		return MallServer.NONE;
	}

	/** Plain pages for the web links the answers carry (goods content, topics, rules, shares). */
	private Object webPage(Req r, String path) {
		String id = path.replaceAll(".*id-([^.]*)\\.html$", "$1"), title = "妈妈商城", body = "";
		if (path.startsWith("/goods/content/") && db.goods.containsKey(id)) {
			JsonObject g = db.goods.get(id);
			title = s(g, "goods_name");
			body = "<img src='" + first(r, g) + "' width='100%'/><p>" + s(g, "goods_sub_name") + "</p><p>￥" + s(g, "shop_price") + "</p>";
		} else if (path.startsWith("/topic/"))
			for (JsonObject rep : db.reports)
				if (s(rep, "tid").equals(id)) {
					title = s(rep, "title");
					body = "<p>" + s(rep, "nickname") + "</p><img src='" + r.img(s(rep, "img")) + "' width='100%'/><p>" + s(rep, "content").replace("\n", "<br/>") + "</p>";
				}
		if (body.length() == 0)
			body = path.contains("rules") ? "<p>申请试用后请等待审核，中奖后请在7天内提交试用报告。</p>" : "<p>" + path + "</p>";
		String html = "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
		return new MallServer.Raw(html.getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8");
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	Object record(Req r, String kind) {
		JsonObject rec = obj("kind", kind, "path", r.path, "time", now());
		rec.add("params", MallServer.GSON.toJsonTree(r.p));
		db.records.add(rec);
		return null;
	}

	JsonObject goodsOf(String id) {
		JsonObject g = db.goods.get(id);
		if (g == null)
			throw new Fail("2004", "商品不存在");
		return g;
	}

	static String first(Req r, JsonObject g) {
		return r.img(Store.first(g));
	}

	static List<String> ids(String s) {
		List<String> l = new ArrayList<String>();
		for (String x : s.replaceAll("[\\[\\]\"{}]", "").split("[,|]"))
			if (x.trim().length() > 0)
				l.add(x.trim().replace("cart_id:", ""));
		return l;
	}

	static String join(List<String> l) {
		StringBuilder sb = new StringBuilder();
		for (String x : l)
			sb.append(sb.length() > 0 ? "," : "").append(x);
		return sb.toString();
	}

	int goodsStock(JsonObject g) {
		int n = 0;
		for (JsonObject[] p : db.products.values())
			if (p[0] == g)
				n += db.stock.get(p[1] == null ? s(g, "p_id") : s(p[1], "p_id"));
		return n;
	}

	boolean onSale(JsonObject g) {
		return !"0".equals(s(g, "is_on_sale"));
	}

	void checkStock(String pId, int number) {
		JsonObject[] p = db.products.get(pId);
		if (p == null || !onSale(p[0]))
			throw new Fail("3013", "商品已下架");
		if (number > db.stock.get(pId))
			throw new Fail("3001", "库存不足，仅剩" + db.stock.get(pId) + "件");
	}

	/** The seckill round the goods sells in now, or null. */
	JsonObject[] seckillOf(String goodsId) {
		long t = now();
		for (JsonObject sk : list(db.seed, "seckills"))
			if (db.at(sk, "start_hours") <= t && t < db.at(sk, "end_hours"))
				for (JsonObject sg : list(sk, "goods"))
					if (s(sg, "goods_id").equals(goodsId))
						return new JsonObject[] { sk, sg };
		return null;
	}

	private Object detail(Req r) {
		JsonObject g = goodsOf(r.need("id"));
		if (!onSale(g))
			throw new Fail("2003", "该商品已下架");
		JsonObject u = r.userOrNull();
		String uid = s(u, "uid");
		JsonObject d = obj("goods_id", s(g, "goods_id"), "p_id", s(g, "p_id"), "goods_name", s(g, "goods_name"), "goods_sub_name", s(g, "goods_sub_name"),
				"market_price", s(g, "market_price"), "shop_price", s(g, "shop_price"), "mod_number", String.valueOf(goodsStock(g)),
				"addcart_status", "1".equals(s(g, "is_virtual")) ? "0" : "1", "goods_select", "0", "max_number", "0", "buy_limit_info", "",
				"buy_limit_num", "0", "limit_number", "0", "ishaito", s(g, "ishaito"), "sell_type", 0, "mobile", s(u, "mobile"),
				"isremind", arrivalRemind(uid, g) ? "1" : "0",
				"is_favorite", favorite(uid, s(g, "goods_id")) != null ? "1" : "0", "brand_id", s(g, "brand_id"), "cat_id", s(g, "cat_id"),
				"sales", s(g, "sales"), "comment_count", String.valueOf(comments(r, s(g, "goods_id"), 1, 1000).size()));
		if (db.products.get(s(g, "p_id"))[1] == null)
			d.addProperty("mod_number", String.valueOf(db.stock.get(s(g, "p_id"))));
		JsonArray pics = new JsonArray();
		for (JsonElement p : g.getAsJsonArray("pictures"))
			pics.add(obj("thumb", r.img(p.getAsString()), "img_url", r.img(p.getAsString())));
		d.add("pictures", pics);
		d.add("attr", g.get("attr").deepCopy());
		JsonArray combin = new JsonArray();
		for (JsonObject c : list(g, "combin"))
			combin.add(obj("link_ids", s(c, "link_ids"), "p_id", s(c, "p_id"), "mod_number", String.valueOf(db.stock.get(s(c, "p_id"))),
					"market_price", s(c, "market_price"), "shop_price", s(c, "shop_price")));
		d.add("combin", combin);
		JsonArray promote = new JsonArray();
		for (JsonObject sp : list(db.seed, "specials"))
			for (JsonElement x : sp.getAsJsonArray("goods"))
				if (x.getAsString().equals(s(g, "goods_id")))
					promote.add(obj("title", s(sp, "spec_name") + " " + s(sp, "discount"), "jump_type", "2", "jump_link", s(sp, "spec_id")));
		d.add("promote", promote);
		JsonArray coupon = new JsonArray(), parameter = new JsonArray();
		for (JsonObject c : db.coupons)
			if (couponFits(c, s(g, "goods_id")))
				coupon.add(s(c, "coupon_title"));
		d.add("coupon", coupon);
		for (JsonObject b : list(db.seed, "brands"))
			if (s(b, "bid").equals(s(g, "brand_id")))
				parameter.add(obj("name", "品牌", "value", s(b, "name")));
		parameter.add(obj("name", "商品编号", "value", s(g, "goods_id")));
		parameter.add(obj("name", "海外直邮", "value", "1".equals(s(g, "ishaito")) ? "是" : "否"));
		d.add("parameter", parameter);
		JsonObject[] sk = seckillOf(s(g, "goods_id"));
		if (sk != null) {
			int num = sk[1].get("num").getAsInt();
			d.addProperty("sell_type", num > 0 ? 1 : 0);
			d.add("sell_info", obj("state", num > 0 ? 1 : 2, "goods_num", num, "promote_price", s(sk[1], "price")));
		}
		return d;
	}

	boolean arrivalRemind(String uid, JsonObject g) {
		for (java.util.Map.Entry<String, JsonObject[]> p : db.products.entrySet())
			if (p.getValue()[0] == g && db.reminders.contains("arrival|" + uid + "|" + p.getKey()))
				return true;
		return false;
	}

	private Object others(Req r, JsonObject g) {
		List<JsonObject> same = new ArrayList<JsonObject>();
		for (JsonObject x : db.goods.values())
			if (x != g && s(x, "cat_id").equals(s(g, "cat_id")) && onSale(x))
				same.add(x);
		return infos(r, same);
	}

	JsonObject share(Req r, String title, String thumb, String link) {
		return obj("title", title, "thumb", thumb, "content", title + "，快来看看吧", "content1", title, "content2", title, "content3", title, "link", r.base() + link);
	}

	private Object checkBuy(Req r) {
		String pId = r.need("p_id");
		int number = Math.max(1, r.i("number", 1));
		r.uid();
		checkStock(pId, number);
		return obj("tips", "", "p_id", pId, "number", String.valueOf(number));
	}

	private Object buyList(String goodsId) {
		JsonArray a = new JsonArray();
		for (JsonObject o : db.orders)
			if (!"unpaid".equals(s(o, "state")) && !"cancelled".equals(s(o, "state")))
				for (JsonObject l : list(o, "lines"))
					if (s(l, "goods_id").equals(goodsId)) {
						JsonObject u = db.users.get(s(o, "uid"));
						String nick = s(u, "nickname");
						a.add(obj("pay_time", String.valueOf(o.get("add_time").getAsLong()), "goods_attr", s(l, "product_attr"), "goods_number", s(l, "goods_number"),
								"nickname", nick.length() > 1 ? nick.charAt(0) + "***" : nick, "bbbirthday", s(u, "bbbirthday")));
					}
		return a;
	}

	JsonArray topics(Req r, String goodsId) {
		JsonArray a = new JsonArray();
		for (JsonObject rep : db.reports)
			if (goodsId.length() == 0 || s(rep, "goods_id").equals(goodsId))
				a.add(obj("id", s(rep, "tid"), "tid", s(rep, "tid"), "title", s(rep, "title"), "thumb", r.img(s(rep, "img")), "nickname", s(rep, "nickname"),
						"content", s(rep, "content"), "link", r.base() + "/topic/id-" + s(rep, "tid") + ".html"));
		return a;
	}

	JsonObject info(Req r, JsonObject g) {
		double mp = d(s(g, "market_price")), sp = d(s(g, "shop_price"));
		return obj("goods_id", s(g, "goods_id"), "goods_thumb", first(r, g), "goods_name", s(g, "goods_name"), "goods_sub_name", s(g, "goods_sub_name"),
				"market_price", s(g, "market_price"), "shop_price", s(g, "shop_price"), "is_down", onSale(g) ? "0" : "1",
				"is_sale", goodsStock(g) > 0 ? "1" : "0", "discount_rate", mp > 0 ? String.format(java.util.Locale.US, "%.1f", sp * 10 / mp) : "10",
				"sales", s(g, "sales"), "ishaito", s(g, "ishaito"));
	}

	JsonArray infos(Req r, List<JsonObject> goods) {
		JsonArray a = new JsonArray();
		for (JsonObject g : goods)
			a.add(info(r, g));
		return a;
	}

	private JsonArray goodsList(Req r, boolean virtual) {
		String cid = r.p("cid"), kw = r.p("keyword").toLowerCase(), brand = r.p("brand_id"), price = r.p("price"), haito = r.p("ishaito");
		List<String> special = specialGoods(r.p("special_id"));
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject g : db.goods.values()) {
			boolean isVirtual = "1".equals(s(g, "is_virtual"));
			if (virtual && !isVirtual || cid.length() > 0 && !cid.equals("0") && !s(g, "cat_id").equals(cid))
				continue;
			if (special != null && !special.contains(s(g, "goods_id")))
				continue;
			if (kw.length() > 0 && !(s(g, "goods_name") + " " + s(g, "goods_sub_name")).toLowerCase().contains(kw))
				continue;
			if (brand.length() > 0 && !brand.equals(s(g, "brand_id")) || haito.length() > 0 && !haito.equals(s(g, "ishaito")))
				continue;
			if (price.contains("-")) {
				String[] b = price.split("-", 2);
				double sp = d(s(g, "shop_price"));
				if (sp < d(b[0]) || b[1].length() > 0 && d(b[1]) > 0 && sp > d(b[1]))
					continue;
			}
			if ("1".equals(r.p("only")) && goodsStock(g) == 0)
				continue;
			l.add(g);
		}
		sort(l, r.p("order"), r.p("orderby"));
		return infos(r, page(l, r.i("p", 1), r.i("ps", 20)));
	}

	/** The goods ids of the sale venue spec, or null when spec is empty. */
	private List<String> specialGoods(String spec) {
		if (spec.length() == 0)
			return null;
		List<String> ids = new ArrayList<String>();
		for (JsonObject sp : list(db.seed, "specials"))
			if (s(sp, "spec_id").equals(spec))
				for (JsonElement x : sp.getAsJsonArray("goods"))
					ids.add(x.getAsString());
		return ids;
	}

	void sort(List<JsonObject> l, String order, String orderby) {
		final String key = order.contains("price") ? "shop_price" : order.contains("sale") || order.equals("1") ? "sales" : order.contains("new") || order.contains("time") || order.equals("3") ? "add_time" : "";
		if (key.length() == 0)
			return;
		final boolean asc = orderby.equalsIgnoreCase("asc") || key.equals("shop_price") && !orderby.equalsIgnoreCase("desc") && !orderby.equals("2");
		Collections.sort(l, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				int c = Double.compare(d(s(a, key)), d(s(b, key)));
				return asc ? c : -c;
			}
		});
	}

	private Object conditions(Req r) {
		JsonArray brands = new JsonArray();
		for (JsonObject b : list(db.seed, "brands"))
			brands.add(obj("childId", s(b, "bid"), "name", s(b, "name"), "title", s(b, "name")));
		JsonArray prices = new JsonArray();
		for (String p : new String[] { "0-50", "50-100", "100-200", "200-" })
			prices.add(obj("childId", p, "name", p.endsWith("-") ? p.replace("-", "元以上") : p + "元", "title", p));
		JsonArray origin = new JsonArray();
		origin.add(obj("childId", "1", "name", "海外直邮", "title", "海外直邮"));
		origin.add(obj("childId", "0", "name", "国内发货", "title", "国内发货"));
		JsonArray groups = new JsonArray();
		groups.add(obj("key", "brand_id", "name", "品牌", "title", "品牌", "list", brands));
		groups.add(obj("key", "price", "name", "价格", "title", "价格", "list", prices));
		groups.add(obj("key", "ishaito", "name", "发货地", "title", "发货地", "list", origin));
		JsonArray orders = new JsonArray();
		orders.add(obj("order", "sales", "name", "销量"));
		orders.add(obj("order", "price", "name", "价格"));
		orders.add(obj("order", "new", "name", "新品"));
		return obj("attr", groups, "list", groups, "order", orders, "cid", r.p("cid"), "keyword", r.p("keyword"));
	}

	boolean brandIn(String bid, String catId) {
		for (JsonObject g : db.goods.values())
			if (s(g, "cat_id").equals(catId) && s(g, "brand_id").equals(bid))
				return true;
		return false;
	}

	private JsonObject category(Req r, JsonObject c) {
		JsonArray child = new JsonArray();
		for (JsonObject b : list(db.seed, "brands"))
			if (brandIn(s(b, "bid"), s(c, "cat_id")))
				child.add(obj("childId", s(b, "bid"), "cat_id", s(c, "cat_id"), "cat_name", s(b, "name"), "brand_id", s(b, "bid"), "cat_img", r.img(s(b, "logo"))));
		return obj("cat_id", s(c, "cat_id"), "childId", s(c, "cat_id"), "cat_name", s(c, "cat_name"), "cat_img", r.img(s(c, "cat_img")),
				"is_virtual", s(c, "virtual"), "child", child);
	}

	// ---- cart ----

	List<JsonObject> cartOf(String uid, String cartIds) {
		List<String> ids = ids(cartIds);
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject c : db.cart)
			if (s(c, "uid").equals(uid) && (ids.isEmpty() || ids.contains(s(c, "cart_id"))))
				l.add(c);
		return l;
	}

	void addToCart(String uid, String pId, int number) {
		JsonObject line = null;
		for (JsonObject c : db.cart)
			if (s(c, "uid").equals(uid) && s(c, "p_id").equals(pId))
				line = c;
		int had = line == null ? 0 : line.get("goods_number").getAsInt();
		checkStock(pId, had + number);
		if (line == null)
			db.cart.add(obj("cart_id", db.next(), "uid", uid, "p_id", pId, "goods_number", number));
		else
			line.addProperty("goods_number", had + number);
	}

	/** checkbuy's goods: [{"cart_id":..,"number":..}, ...] sets those quantities; answers the cart ids named. */
	List<String> setQuantities(String uid, String goods) {
		List<String> ids = new ArrayList<String>();
		JsonElement e;
		try {
			e = com.google.gson.JsonParser.parseString(goods);
		} catch (Exception x) {
			return ids;
		}
		JsonArray a = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
		if (e.isJsonObject())
			a.add(e);
		for (JsonElement x : a)
			if (x.isJsonObject() && s(x.getAsJsonObject(), "cart_id").length() > 0) {
				JsonObject o = x.getAsJsonObject();
				ids.add(s(o, "cart_id"));
				String n = s(o, "number").length() > 0 ? s(o, "number") : s(o, "goods_number");
				for (JsonObject c : cartOf(uid, s(o, "cart_id")))
					if (n.matches("\\d+") && Integer.parseInt(n) > 0) {
						checkStock(s(c, "p_id"), Integer.parseInt(n));
						c.addProperty("goods_number", Integer.parseInt(n));
					}
			}
		return ids;
	}

	private Object updateCart(Req r) {
		String uid = r.uid();
		List<JsonObject> l = cartOf(uid, r.need("cart_id"));
		if (l.isEmpty())
			throw new Fail("3012", "购物车中没有这件商品");
		int number = r.i("number", 0);
		if (number < 1)
			throw new Fail("3012", "数量不正确");
		checkStock(s(l.get(0), "p_id"), number);
		l.get(0).addProperty("goods_number", number);
		return cartSummary(r, cartOf(uid, ""));
	}

	JsonObject cartLine(Req r, JsonObject c) {
		String pId = s(c, "p_id");
		JsonObject l = db.line(pId, c.get("goods_number").getAsInt());
		JsonObject g = db.products.get(pId)[0];
		int st = db.stock.get(pId);
		l.addProperty("goods_thumb", r.img(s(l, "goods_thumb")));
		l.addProperty("cart_id", s(c, "cart_id"));
		l.addProperty("mod_number", String.valueOf(st));
		l.addProperty("country_img", "1".equals(s(g, "ishaito")) ? r.img("flag") : "");
		l.addProperty("is_on_sale", onSale(g) ? "1" : "0");
		l.addProperty("buy_status", st > 0 ? "1" : "0");
		l.addProperty("business_type", "1");
		l.addProperty("buy_limit_num", "0");
		l.addProperty("goods_select", "0");
		l.addProperty("max_number", "0");
		return l;
	}

	private Object cartList(Req r) {
		List<JsonObject> lines = cartOf(r.uid(), "");
		JsonArray groups = new JsonArray();
		for (String haito : new String[] { "0", "1" }) {
			JsonArray items = new JsonArray();
			for (JsonObject c : lines)
				if (haito.equals(s(db.products.get(s(c, "p_id"))[0], "ishaito")))
					items.add(cartLine(r, c));
			if (items.size() == 0)
				continue;
			JsonArray shops = new JsonArray();
			shops.add(obj("title", haito.equals("1") ? "海外直邮仓" : "妈妈商城自营", "list", items));
			groups.add(obj("info", obj("type", haito.equals("1") ? "2" : "3", "title", haito.equals("1") ? "<font color='#ff6600'>跨境商品</font> 免税" : "",
					"jump_type", "", "jump_link", ""), "list", shops));
		}
		JsonObject sum = cartSummary(r, lines);
		sum.add("list", groups);
		return sum;
	}

	/** Totals of cart lines: number, total_price, discount (best fitting coupon), freight, pay_price. */
	JsonObject cartSummary(Req r, List<JsonObject> lines) {
		double total = 0;
		int n = 0;
		JsonArray ids = new JsonArray(), goods = new JsonArray();
		for (JsonObject c : lines) {
			JsonObject l = cartLine(r, c);
			total += d(s(l, "shop_price")) * c.get("goods_number").getAsInt();
			n += c.get("goods_number").getAsInt();
			ids.add(s(c, "cart_id"));
			goods.add(l);
		}
		double freight = db.freight(total);
		String tips = freight > 0 ? "再买" + money(d(s(db.seed.getAsJsonObject("freight"), "free_over")) - total) + "元包邮" : "已包邮";
		return obj("cart_id", ids, "number", String.valueOf(n), "total_price", money(total), "discount", "0.00", "freight", money(freight),
				"pay_price", money(total + freight), "tips", tips, "goods", goods);
	}

	// ---- favourites, comments ----

	JsonObject favorite(String uid, String goodsId) {
		for (JsonObject f : db.favorites)
			if (s(f, "uid").equals(uid) && s(f, "goods_id").equals(goodsId))
				return f;
		return null;
	}

	private Object favorites(Req r) {
		String uid = r.uid();
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (int i = db.favorites.size() - 1; i >= 0; i--)
			if (s(db.favorites.get(i), "uid").equals(uid))
				mine.add(db.favorites.get(i));
		JsonArray a = new JsonArray();
		for (JsonObject f : page(mine, r.i("p", 1), r.i("ps", 20))) {
			JsonObject g = db.goods.get(s(f, "goods_id"));
			JsonObject row = info(r, g);
			row.addProperty("favorite_id", s(f, "favorite_id"));
			JsonArray promo = (JsonArray) detailPromote(g);
			row.add("promote", promo.size() > 0 ? promo.get(0) : new com.google.gson.JsonPrimitive(""));
			a.add(row);
		}
		return obj("list", a, "count", mine.size());
	}

	private JsonElement detailPromote(JsonObject g) {
		JsonArray promote = new JsonArray();
		for (JsonObject sp : list(db.seed, "specials"))
			for (JsonElement x : sp.getAsJsonArray("goods"))
				if (x.getAsString().equals(s(g, "goods_id")))
					promote.add(obj("title", s(sp, "discount")));
		return promote;
	}

	JsonArray comments(Req r, String goodsId, int p, int ps) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (int i = db.comments.size() - 1; i >= 0; i--)
			if (s(db.comments.get(i), "goods_id").equals(goodsId))
				l.add(db.comments.get(i));
		sortByTime(l);
		JsonArray a = new JsonArray();
		for (JsonObject c : page(l, p, ps)) {
			JsonObject row = obj("comment_id", s(c, "comment_id"), "face", r.img(s(c, "face")), "nickname", s(c, "nickname"), "bbtype", s(c, "bbtype"),
					"bbbirthday", s(c, "bbbirthday"), "content", s(c, "content"), "comment_rank", s(c, "comment_rank"), "picture", pictures(r, c),
					"add_time", s(c, "add_time"), "goods_id", s(c, "goods_id"));
			if (s(c, "reply").length() > 0)
				row.add("reply", obj("content", s(c, "reply")));
			a.add(row);
		}
		return a;
	}

	static void sortByTime(List<JsonObject> l) {
		Collections.sort(l, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(b.get("add_time").getAsLong(), a.get("add_time").getAsLong());
			}
		});
	}

	JsonArray pictures(Req r, JsonObject c) {
		JsonArray a = new JsonArray();
		for (JsonElement p : c.getAsJsonArray("pictures"))
			a.add(obj("thumb_url", r.img(p.getAsString()), "img_url", r.img(p.getAsString())));
		return a;
	}

	private JsonArray findFeed(Req r) {
		String uid = s(r.userOrNull(), "uid");
		List<JsonObject> l = new ArrayList<JsonObject>(db.comments);
		sortByTime(l);
		JsonArray a = new JsonArray();
		for (JsonObject c : page(l, r.i("p", 1), r.i("ps", 20))) {
			JsonObject g = db.goods.get(s(c, "goods_id"));
			JsonArray gallery = new JsonArray(), likers = new JsonArray();
			for (JsonElement p : c.getAsJsonArray("pictures"))
				gallery.add(obj("img_url", r.img(p.getAsString())));
			for (String k : db.likes)
				if (k.endsWith("|" + s(c, "comment_id"))) {
					JsonObject u = db.users.get(k.split("\\|")[0]);
					likers.add(obj("uid", s(u, "uid"), "face200", r.img(s(u, "face")), "nickname", s(u, "nickname")));
				}
			String catName = "";
			for (JsonObject cat : list(db.seed, "categories"))
				if (s(cat, "cat_id").equals(s(g, "cat_id")))
					catName = s(cat, "cat_name");
			String brandName = "";
			for (JsonObject b : list(db.seed, "brands"))
				if (s(b, "bid").equals(s(g, "brand_id")))
					brandName = s(b, "name");
			a.add(obj("comment_id", s(c, "comment_id"), "content", s(c, "content"), "add_time", s(c, "add_time"), "config_image",
					gallery.size() > 0 ? gallery.get(0).getAsJsonObject().get("img_url") : first(r, g), "comment_gallery", gallery,
					"like_count", String.valueOf(c.get("like_count").getAsInt()), "is_like", db.likes.contains(uid + "|" + s(c, "comment_id")) ? 1 : 0,
					"like_user", likers, "comment_rank", s(c, "comment_rank"),
					"goods_info", obj("goods_id", s(g, "goods_id"), "goods_name", s(g, "goods_name"), "goods_thumb", first(r, g), "brand_name", brandName,
							"cat_name", catName, "cat_id", s(g, "cat_id")),
					"user_info", obj("face200", r.img(s(c, "face")), "nickname", s(c, "nickname"), "bbtype", s(c, "bbtype"), "bbbirthday", s(c, "bbbirthday"))));
		}
		return a;
	}

	private Object like(Req r) {
		String uid = r.uid();
		String id = r.need("comment_id");
		JsonObject c = null;
		for (JsonObject x : db.comments)
			if (s(x, "comment_id").equals(id))
				c = x;
		if (c == null)
			throw new Fail("261701", "评价不存在");
		boolean like = !"2".equals(r.p("is_cancel"));
		String key = uid + "|" + id;
		if (like && db.likes.add(key))
			c.addProperty("like_count", c.get("like_count").getAsInt() + 1);
		else if (!like && db.likes.remove(key))
			c.addProperty("like_count", c.get("like_count").getAsInt() - 1);
		return obj("like_count", String.valueOf(c.get("like_count").getAsInt()), "is_like", like ? 1 : 0);
	}

	// ---- marketing ----

	private Object adBanner(Req r) {
		JsonArray banners = new JsonArray(), ads = new JsonArray(), tops = new JsonArray(), entrance = new JsonArray(), circular = new JsonArray();
		for (JsonObject b : list(db.seed, "banners"))
			banners.add(obj("ad_img", r.img(s(b, "ad_img")), "ad_link", s(b, "ad_link"), "typeid", s(b, "typeid"), "title", s(b, "title"), "ad_type", s(b, "ad_type")));
		for (JsonObject sp : list(db.seed, "specials"))
			ads.add(obj("ad_img", r.img(s(sp, "banner")), "ad_link", s(sp, "spec_id"), "typeid", "2", "title", s(sp, "spec_name"), "ad_type", "6"));
		for (JsonObject b : list(db.seed, "ads"))
			ads.add(obj("ad_img", r.img(s(b, "ad_img")), "ad_link", s(b, "ad_link"), "typeid", s(b, "typeid"), "title", s(b, "title"), "ad_type", s(b, "ad_type")));
		List<JsonObject> hot = new ArrayList<JsonObject>(db.goods.values());
		sort(hot, "sales", "desc");
		for (JsonObject g : hot.subList(0, 4))
			tops.add(info(r, g));
		for (JsonObject c : list(db.seed, "categories"))
			entrance.add(obj("id", s(c, "cat_id"), "title", s(c, "cat_name"), "img", r.img(s(c, "cat_img")), "jump_type", "2", "jump_link", s(c, "cat_id")));
		circular.add(obj("id", "1", "title", "全场满" + s(db.seed.getAsJsonObject("freight"), "free_over") + "元包邮", "jump_type", "", "jump_link", ""));
		return obj("list", banners, "ad", ads, "top", tops, "entrance", entrance, "circular", circular);
	}

	private Object specials(Req r) {
		JsonArray rows = new JsonArray();
		JsonElement topic = db.seed.getAsJsonObject("topics").get(r.p("type"));
		for (JsonObject sp : list(db.seed, "specials")) {
			if (topic == null || !topic.getAsJsonArray().contains(sp.get("spec_id")))
				continue;
			int sold = 0;
			for (JsonElement x : sp.getAsJsonArray("goods"))
				sold += db.goods.get(x.getAsString()).get("sales").getAsInt();
			rows.add(obj("spec_id", s(sp, "spec_id"), "spec_name", s(sp, "spec_name"), "banner", r.img(s(sp, "banner")), "hits", String.valueOf(sold * 3),
					"discount", s(sp, "discount"), "notice", s(sp, "notice"), "is_remind", "0", "is_hits", "1", "is_start", "1", "typeid", "0",
					"ad_link", s(sp, "spec_id"), "sold_total_nums", String.valueOf(sold)));
		}
		JsonArray seck = new JsonArray();
		if ("1".equals(r.p("type")) && r.i("p", 1) == 1)
			for (JsonObject sk : list(db.seed, "seckills")) {
				long t = now();
				seck.add(obj("seckill_id", s(sk, "seckill_id"), "seckill_name", s(sk, "seckill_name"), "banner", r.img("seckill" + s(sk, "seckill_id")), "hits", "0",
						"discount", "秒杀", "notice", s(sk, "title") + "开抢", "is_remind", "0", "is_hits", "0", "is_start", t >= db.at(sk, "start_hours") ? "1" : "0",
						"is_fin", t >= db.at(sk, "end_hours") ? "1" : "0", "typeid", "5", "ad_link", s(sk, "seckill_id")));
			}
		List<JsonElement> all = new ArrayList<JsonElement>();
		for (JsonElement e : rows)
			all.add(e);
		return obj("seckill", seck, "list", arr(page(all, r.i("p", 1), r.i("ps", 20))));
	}

	private Object brands(Req r) {
		JsonArray rec = new JsonArray(), normal = new JsonArray();
		for (JsonObject b : list(db.seed, "brands"))
			rec.add(obj("id", s(b, "bid"), "logo", r.img(s(b, "logo")), "jump_type", "3", "jump_link", s(b, "bid")));
		for (JsonObject c : list(db.seed, "categories")) {
			JsonArray items = new JsonArray();
			for (JsonObject b : list(db.seed, "brands"))
				if (brandIn(s(b, "bid"), s(c, "cat_id")))
					items.add(obj("bid", s(b, "bid"), "logo", r.img(s(b, "logo")), "name", s(b, "name"), "jump_type", "3", "jump_link", s(b, "bid")));
			if (items.size() > 0)
				normal.add(obj("title", s(c, "cat_name"), "list", items));
		}
		return obj("recommend", rec, "normal", normal);
	}

	// ---- coupons ----

	JsonObject coupon(String id) {
		for (JsonObject c : db.coupons)
			if (s(c, "coupon_id").equals(id))
				return c;
		throw new Fail("3101", "优惠券不存在");
	}

	JsonObject couponByCode(String code) {
		for (JsonObject c : db.coupons)
			if (s(c, "code").equalsIgnoreCase(code))
				return c;
		throw new Fail("3101", "兑换码无效");
	}

	boolean couponFits(JsonObject c, String goodsId) {
		JsonArray g = c.getAsJsonArray("goods");
		if (g.size() == 0)
			return true;
		for (JsonElement e : g)
			if (e.getAsString().equals(goodsId))
				return true;
		return false;
	}

	void claim(String uid, JsonObject c) {
		String key = uid + "|" + s(c, "coupon_id");
		if (db.userCoupons.containsKey(key))
			throw new Fail("3102", "您已经领取过该优惠券");
		db.userCoupons.put(key, "0");
	}

	String validTime(JsonObject c) {
		java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy.MM.dd");
		return f.format(new java.util.Date(db.started * 1000)) + "-" + f.format(new java.util.Date((db.started + c.get("valid_days").getAsLong() * 86400) * 1000));
	}

	/** The user's coupons with status ("0" unused, "1" used); minAmount > 0 keeps those usable on that sum. */
	JsonArray userCoupons(String uid, double amount, String status) {
		JsonArray a = new JsonArray();
		for (JsonObject c : db.coupons) {
			String st = db.userCoupons.get(uid + "|" + s(c, "coupon_id"));
			if (st == null || !st.equals(status) || amount > 0 && amount < d(s(c, "min")))
				continue;
			a.add(obj("coupon_id", s(c, "coupon_id"), "coupon_title", s(c, "coupon_title"), "coupon_worth", s(c, "worth"), "worth", s(c, "worth"),
					"min_amount", s(c, "min"), "instr", s(c, "instr"), "valid_time", validTime(c), "status", st, "code", s(c, "code")));
		}
		return a;
	}

	private Object goodsCoupons(Req r, JsonObject g) {
		String uid = s(r.userOrNull(), "uid");
		JsonArray a = new JsonArray();
		for (JsonObject c : db.coupons)
			if (couponFits(c, s(g, "goods_id"))) {
				boolean all = c.getAsJsonArray("goods").size() == 0;
				a.add(obj("coupon_id", s(c, "coupon_id"), "worth", s(c, "worth"), "sub_title", s(c, "coupon_title"), "instr", s(c, "instr"),
						"valid_time", validTime(c), "is_get", db.userCoupons.containsKey(uid + "|" + s(c, "coupon_id")) ? "1" : "0",
						"jump_type", s(c, "jump_type"), "jump_link", s(c, "jump_link"), "is_all_goods", all ? "1" : "0", "msg", s(c, "msg")));
			}
		return obj("list", a);
	}

	// ---- seckill ----

	JsonObject roundOf(String id) {
		for (JsonObject sk : list(db.seed, "seckills"))
			if (s(sk, "seckill_id").equals(id))
				return sk;
		throw new Fail("261701", "秒杀场次不存在");
	}

	JsonObject currentRound() {
		JsonObject best = null;
		for (JsonObject sk : list(db.seed, "seckills"))
			if (now() < db.at(sk, "end_hours") && (best == null || db.at(sk, "start_hours") < db.at(best, "start_hours")))
				best = sk;
		return best == null ? list(db.seed, "seckills").get(0) : best;
	}

	JsonObject roundInfo(JsonObject sk) {
		long t = now(), start = db.at(sk, "start_hours"), end = db.at(sk, "end_hours");
		boolean running = start <= t && t < end;
		return obj("seckill_id", s(sk, "seckill_id"), "seckill_name", s(sk, "seckill_name"), "title", s(sk, "title"), "notice",
				t >= end ? "本场秒杀已结束" : running ? "抢购中，先抢先得" : s(sk, "title") + "准时开抢",
				"status", t >= end ? "2" : running ? "1" : "0", "is_fin", t >= end ? "1" : "0", "have_time", Math.max(0, running ? end - t : start - t),
				"start_time", String.valueOf(start), "end_time", String.valueOf(end));
	}

	List<JsonObject> roundGoods(Req r, JsonObject sk) {
		String uid = s(r.userOrNull(), "uid");
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject sg : list(sk, "goods")) {
			JsonObject g = db.goods.get(s(sg, "goods_id"));
			JsonObject row = info(r, g);
			row.addProperty("shop_price", s(sg, "price"));
			row.addProperty("market_price", s(g, "shop_price"));
			row.addProperty("discount", String.format(java.util.Locale.US, "%.1f", d(s(sg, "price")) * 10 / d(s(g, "shop_price"))));
			row.addProperty("goods_num", s(sg, "num"));
			row.addProperty("is_remind", db.reminders.contains("seckill|" + uid + "|" + s(sk, "seckill_id") + "|" + s(g, "goods_id")) ? "1" : "0");
			l.add(row);
		}
		return l;
	}
}
