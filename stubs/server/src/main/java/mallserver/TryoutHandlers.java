// Part of the server stand-in for the mall's server: the tryout (free-trial) centre.
package mallserver;

import static mallserver.Store.list;
import static mallserver.Store.obj;
import static mallserver.Store.page;
import static mallserver.Store.s;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import mallserver.MallServer.Fail;
import mallserver.MallServer.Req;

/**
 * Serves the tryout centre by switching on the request path, and gives NONE for any path it does
 * not know; every case reads and changes the shared Store lists in place. A user's status for a
 * tryout comes from their own application if one exists; otherwise it comes from the clock: 3
 * before start_time, 6 from end_time on, and 1 in between. Applying requires status 1; it adds an
 * application with status 2 and raises apply_nums by one. Submitting a report requires an
 * application with status 4, 9 or 10. Report lists and the user's own tryouts are built newest
 * first by walking the lists backwards, and only then paged. Reminders are "try|uid|id" keys in a
 * set.
 */
class TryoutHandlers implements MallServer.Group {
	private final MallServer srv;
	private final Store db;

	TryoutHandlers(MallServer srv) {
		this.srv = srv;
		this.db = srv.db;
	}

	public Object handle(String path, Req r) throws Exception {
		switch (path) {
		case "/trycenter-goods/list":
			return dayList(r);
		case "/api-trycenter-remind/add":
		case "/api-trycenter-remind/cancel":
			JsonObject t = tryout(r.need("id"));
			String key = "try|" + r.uid() + "|" + s(t, "id");
			if (path.endsWith("add"))
				db.reminders.add(key);
			else
				db.reminders.remove(key);
			r.msg = path.endsWith("add") ? "开始前会提醒您" : "已取消提醒";
			return null;
		case "/api-trycenter-goods/mygoods":
			return myTryouts(r);
		case "/api-trycenter-goods/essence":
			return essence(r);
		case "/trycenter-essence/allreport":
			return obj("goods", reports(r, r.p("try_id"), r.i("p", 1), r.i("ps", 10)));
		case "/trycenter-essence/list":
			JsonArray reps = reports(r, "", r.i("p", 1), r.i("ps", 20));
			return obj("banner", banners(r), "row_count", String.valueOf(db.reports.size()), "goods", reps);
		case "/trycenter-goods/detail":
			return detail(r, tryout(r.need("id")));
		case "/trycenter-goods/getgoodsinfo":
			t = tryout(r.need("try_id"));
			JsonObject g = db.goods.get(s(t, "goods_id"));
			return obj("goods_img", ShopHandlers.first(r, g), "goods_sub_name", s(g, "goods_sub_name"), "goods_thumb", ShopHandlers.first(r, g),
					"original_img", ShopHandlers.first(r, g), "h5url", r.base() + "/goods/content/id-" + s(g, "goods_id") + ".html");
		case "/trycenter-goods/share":
			t = tryout(r.need("id"));
			return srv.shop.share(r, s(t, "goods_name"), ShopHandlers.first(r, db.goods.get(s(t, "goods_id"))), "/trycenter/id-" + s(t, "id") + ".html");
		case "/api-trycenter-goods/apply":
			t = tryout(r.need("id"));
			JsonObject u = r.user();
			int st = status(s(u, "uid"), t);
			if (st != 1)
				throw new Fail("2201", st == 2 ? "您已申请过该试用" : st == 3 ? "试用还未开始" : "该试用已结束");
			JsonObject res = obj("goods", obj("id", s(t, "id"), "goods_id", s(t, "goods_id"), "goods_name", s(t, "goods_name"), "reback_type", s(t, "reback_type")));
			JsonObject addr = db.addressOf(s(u, "uid"), null);
			if (addr != null)
				res.addProperty("address", srv.orders.address(addr).toString());
			return res;
		case "/api-trycenter-goods/doapply":
		case "/trycenter-goods/doapply":
			return apply(r, tryout(r.need("id")));
		case "/api-trycenter-goods/detail":
			t = tryout(r.need("id"));
			return obj("id", s(t, "id"), "goods_id", s(t, "goods_id"), "goods_name", s(t, "goods_name"), "goods_price", s(t, "goods_price"),
					"goods_thumb", thumbs(r, t), "end_time", s(t, "end_time"), "start_time", s(t, "start_time"), "amount", s(t, "amount"),
					"apply_nums", s(t, "apply_nums"), "topic_number", String.valueOf(reportsOf(s(t, "id")).size()), "goods_link", link(r, t));
		case "/api-trycenter-goods/applylist":
			t = tryout(r.need("try_id"));
			JsonArray a = new JsonArray();
			for (JsonObject ap : db.applications)
				if (s(ap, "try_id").equals(s(t, "id"))) {
					JsonObject au = db.users.get(s(ap, "uid"));
					a.add(obj("user_id", s(ap, "uid"), "apply_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(ap.get("apply_time").getAsLong() * 1000)),
							"nickname", s(au, "nickname")));
				}
			return a;
		case "/api-trycenter-main/mall":
		case "/api-trycenter-main/goodsdetail":
			return srv.shop.record(r, path);
		case "/trycenter-bank/list":
			JsonObject card = db.banks.get(r.uid());
			if (card != null)
				r.top.add("userbank", card);
			a = new JsonArray();
			for (JsonObject b : list(db.seed, "banks"))
				a.add(obj("bank_id", s(b, "bank_id"), "name", s(b, "name"), "bank_name", s(b, "name"), "logo", r.img("bank" + s(b, "bank_id"))));
			r.top.add("list", a);
			return a;
		case "/trycenter-bank/editbank":
			String uid = r.uid();
			if (!r.need("bank_account").equals(r.p("bank_account_k")))
				throw new Fail("2202", "两次输入的卡号不一致");
			if (!r.p("bank_account").matches("\\d{12,19}"))
				throw new Fail("2203", "银行卡号格式不正确");
			boolean known = false;
			for (JsonObject b : list(db.seed, "banks"))
				known |= s(b, "bank_id").equals(r.need("bank_id"));
			if (!known)
				throw new Fail("2204", "请选择银行");
			db.banks.put(uid, obj("bank_id", r.p("bank_id"), "bank_account", r.p("bank_account"), "realname", r.need("realname")));
			r.msg = "银行卡信息已保存";
			return null;
		case "/user-main/trygoodsstatus":
			db.pushFlags.put(r.uid(), "0".equals(r.p("accept_push_new_goods")) ? "0" : "1");
			r.msg = "设置成功";
			return null;
		case "/user-main/gettrygoodsstatus":
			String flag = db.pushFlags.get(r.uid());
			return obj("accept_push_new_goods", flag == null ? "1" : flag);
		case "/trycenter-report/add":
			return addReport(r);
		case "/trycenter-report/example":
			if (r.p("try_id").length() == 0)
				throw new Fail("-1", "缺少参数");
			JsonObject ex = db.seed.getAsJsonObject("report_example");
			if (ex == null)
				throw new Fail("-2", "暂无范例");
			r.top.addProperty("title", s(ex, "title"));
			return obj("tid", s(ex, "tid"), "title", s(ex, "title"));
		}
		return MallServer.NONE;
	}

	JsonObject tryout(String id) {
		for (JsonObject t : db.tryouts)
			if (s(t, "id").equals(id))
				return t;
		throw new Fail("2200", "试用不存在");
	}

	JsonObject application(String uid, String tryId) {
		for (JsonObject a : db.applications)
			if (s(a, "uid").equals(uid) && s(a, "try_id").equals(tryId))
				return a;
		return null;
	}

	/** 1 can apply, 2 applied, 3 upcoming, 4 won, 6 ended, 7 receive expired, 8 rejected, 9 received unpaid, 10 won with cash back. */
	int status(String uid, JsonObject t) {
		JsonObject a = application(uid, s(t, "id"));
		if (a != null)
			return a.get("status").getAsInt();
		long now = ShopHandlers.now();
		return now < t.get("start_time").getAsLong() ? 3 : now >= t.get("end_time").getAsLong() ? 6 : 1;
	}

	JsonArray thumbs(Req r, JsonObject t) {
		JsonArray a = new JsonArray();
		for (JsonElement p : db.goods.get(s(t, "goods_id")).getAsJsonArray("pictures"))
			a.add(obj("thumb", r.img(p.getAsString())));
		return a;
	}

	String link(Req r, JsonObject t) {
		return r.base() + "/goods/content/id-" + s(t, "goods_id") + ".html";
	}

	List<JsonObject> reportsOf(String tryId) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (int i = db.reports.size() - 1; i >= 0; i--)
			if (tryId.length() == 0 || s(db.reports.get(i), "try_id").equals(tryId))
				l.add(db.reports.get(i));
		return l;
	}

	JsonArray reports(Req r, String tryId, int p, int ps) {
		JsonArray a = new JsonArray();
		for (JsonObject rep : page(reportsOf(tryId), p, ps))
			a.add(obj("goods_id", s(rep, "goods_id"), "goods_name", s(tryout(s(rep, "try_id")), "goods_name"), "try_id", s(rep, "try_id"), "tid", s(rep, "tid"),
					"user_id", s(rep, "uid"), "user_avatar", r.img("face" + s(rep, "uid")), "username", s(rep, "nickname"), "nickname", s(rep, "nickname"),
					"recommend_order", s(rep, "is_choice"), "report_id", s(rep, "report_id"), "report_name", s(rep, "title"), "report_desc", s(rep, "content"),
					"report_img", r.img(s(rep, "img"))));
		return a;
	}

	JsonArray banners(Req r) {
		JsonArray a = new JsonArray();
		for (JsonObject b : list(db.seed, "banners"))
			a.add(obj("ad_link", s(b, "ad_link"), "title", s(b, "title"), "type", s(b, "typeid"), "thumb", r.img(s(b, "ad_img")), "banner_id", s(b, "typeid")));
		return a;
	}

	private Object dayList(Req r) {
		String uid = s(r.userOrNull(), "uid");
		JsonArray start = new JsonArray(), unstart = new JsonArray();
		long now = ShopHandlers.now();
		for (JsonObject t : db.tryouts) {
			if (now >= t.get("end_time").getAsLong())
				continue;
			boolean upcoming = now < t.get("start_time").getAsLong();
			JsonObject g = db.goods.get(s(t, "goods_id"));
			(upcoming ? unstart : start).add(obj("id", s(t, "id"), "goods_id", s(t, "goods_id"), "goods_name", s(t, "goods_name"), "goods_thumb", ShopHandlers.first(r, g),
					"goods_price", s(t, "goods_price"), "apply_nums", s(t, "apply_nums"), "amount", s(t, "amount"), "isStart", upcoming ? 1 : 0,
					"status", !upcoming ? "" : db.reminders.contains("try|" + uid + "|" + s(t, "id")) ? "1" : "0", "start_time", t.get("start_time").getAsLong(),
					"end_time", t.get("end_time").getAsLong()));
		}
		return obj("start", start, "unstart", unstart);
	}

	private Object myTryouts(Req r) {
		String uid = r.uid();
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (int i = db.applications.size() - 1; i >= 0; i--)
			if (s(db.applications.get(i), "uid").equals(uid))
				mine.add(db.applications.get(i));
		JsonArray a = new JsonArray();
		for (JsonObject ap : page(mine, r.i("p", 1), 10)) {
			JsonObject t = tryout(s(ap, "try_id"));
			int st = ap.get("status").getAsInt();
			String[] view = st == 2 ? new String[] { "1", "审核中" } : st == 4 || st == 9 || st == 10 ? new String[] { "2", st == 10 ? "已中奖（返现）" : "已中奖" }
					: st == 8 || st == 5 ? new String[] { "3", st == 5 ? "不符合条件" : "未通过" } : new String[] { "4", "已过期" };
			int reps = 0;
			for (JsonObject rep : db.reports)
				if (s(rep, "try_id").equals(s(t, "id")) && s(rep, "uid").equals(uid))
					reps++;
			boolean canReport = view[0].equals("2") && reps == 0;
			a.add(obj("id", s(ap, "try_id"), "try_id", s(t, "id"), "goods_id", s(t, "goods_id"), "goods_name", s(t, "goods_name"),
					"goods_thumb", ShopHandlers.first(r, db.goods.get(s(t, "goods_id"))), "goods_link", link(r, t), "is_choice", "0", "amount", s(t, "amount"),
					"apply_nums", s(t, "apply_nums"), "reback_type", s(t, "reback_type"), "status", view[0], "status_msg", view[1], "type", s(t, "type"),
					"detail_status", String.valueOf(st), "btn_title", canReport ? "写报告" : "", "apply_time", s(ap, "apply_time"), "start_time", s(t, "start_time"),
					"end_time", s(t, "end_time"), "check_time", s(ap, "apply_time"), "update_time", s(ap, "apply_time"), "report_time", "", "report_nums", String.valueOf(reps)));
		}
		return a;
	}

	private Object essence(Req r) {
		JsonArray goods = new JsonArray();
		for (JsonObject t : page(db.tryouts, r.i("p", 1), 10)) {
			List<JsonObject> reps = reportsOf(s(t, "id"));
			if (reps.isEmpty())
				continue;
			JsonArray ra = new JsonArray();
			for (JsonObject rep : reps)
				ra.add(obj("id", s(rep, "report_id"), "tid", s(rep, "tid"), "uid", s(rep, "uid"), "user_id", s(rep, "uid"), "goods_id", s(rep, "goods_id"),
						"nickname", s(rep, "nickname"), "face", r.img("face" + s(rep, "uid")), "bbbirthday", "1590000000", "bbtype", "2", "bbgender", "1",
						"content", s(rep, "content"), "comments", "0", "is_choice", s(rep, "is_choice")));
			goods.add(obj("try_id", s(t, "id"), "goods_name", s(t, "goods_name"), "goods_thumb", ShopHandlers.first(r, db.goods.get(s(t, "goods_id"))),
					"apply_nums", s(t, "apply_nums"), "report_nums", String.valueOf(reps.size()), "is_choice", "1", "report", ra));
		}
		return obj("banner", r.i("p", 1) == 1 ? banners(r) : new JsonArray(), "goods", goods);
	}

	private Object detail(Req r, JsonObject t) {
		String uid = s(r.userOrNull(), "uid");
		JsonObject g = db.goods.get(s(t, "goods_id"));
		JsonArray topics = new JsonArray();
		for (JsonObject rep : reportsOf(s(t, "id")))
			topics.add(obj("id", s(rep, "tid"), "uid", s(rep, "uid"), "title", s(rep, "title"), "comments", "0", "dateline", s(rep, "add_time"),
					"picture", r.img(s(rep, "img")), "content", s(rep, "content"), "nickname", s(rep, "nickname"), "face", r.img("face" + s(rep, "uid")),
					"bbtype", "2", "bbbirthday", "1590000000"));
		return obj("id", s(t, "id"), "goods_id", s(t, "goods_id"), "goods_name", s(t, "goods_name"), "goods_sub_name", s(g, "goods_sub_name"), "goods_link", link(r, t),
				"goods_price", s(t, "goods_price"), "about", r.base() + "/trycenter/rules.html", "goods_thumb", thumbs(r, t), "start_time", s(t, "start_time"),
				"end_time", s(t, "end_time"), "status", status(uid, t), "type", s(t, "type"),
				"h5url", "3".equals(s(t, "type")) ? link(r, t) : "", "option", t.get("option"), "amount", s(t, "amount"), "apply_nums", s(t, "apply_nums"),
				"topic_number", String.valueOf(topics.size()), "is_remind", db.reminders.contains("try|" + uid + "|" + s(t, "id")) ? 1 : 0, "topic", topics,
				"reback_type", s(t, "reback_type"));
	}

	private Object apply(Req r, JsonObject t) {
		String uid = r.uid();
		int st = status(uid, t);
		if (st != 1)
			throw new Fail("2201", st == 2 ? "您已申请过该试用" : st == 3 ? "试用还未开始" : "该试用已结束");
		if (r.p("phone").length() > 0 && !r.p("phone").matches("1\\d{10}"))
			throw new Fail("2205", "手机号码格式不正确");
		JsonObject ap = obj("try_id", s(t, "id"), "uid", uid, "status", 2, "apply_time", ShopHandlers.now());
		for (String k : new String[] { "name", "phone", "prov", "city", "district", "details", "usednum", "declaration", "images" })
			ap.addProperty(k, r.p(k));
		if (r.p("prov").length() == 0) {
			JsonObject addr = db.addressOf(uid, null);
			if (addr != null)
				for (String k : new String[] { "name", "phone", "prov", "city", "district", "details" })
					ap.addProperty(k, s(addr, k));
		}
		db.applications.add(ap);
		t.addProperty("apply_nums", t.get("apply_nums").getAsInt() + 1);
		r.msg = "申请成功，请等待审核";
		return obj("try_id", s(t, "id"), "status", 2);
	}

	private Object addReport(Req r) {
		String uid = r.uid();
		JsonObject t = tryout(r.need("try_id"));
		JsonObject ap = application(uid, s(t, "id"));
		int st = ap == null ? 0 : ap.get("status").getAsInt();
		if (st != 4 && st != 9 && st != 10)
			throw new Fail("2206", "您还没有获得该试用，不能提交报告");
		JsonObject c;
		try {
			c = JsonParser.parseString(r.need("comment")).getAsJsonObject();
		} catch (Exception e) {
			throw new Fail("2207", "报告内容格式不正确");
		}
		StringBuilder text = new StringBuilder();
		String img = s(c, "face");
		if (c.has("floor"))
			for (java.util.Map.Entry<String, JsonElement> f : c.getAsJsonObject("floor").entrySet()) {
				JsonObject fl = f.getValue().getAsJsonObject();
				text.append(s(fl, "content")).append('\n');
				if (img.length() == 0 && fl.has("images") && fl.getAsJsonArray("images").size() > 0)
					img = fl.getAsJsonArray("images").get(0).getAsString();
			}
		if (s(c, "title").length() == 0 || text.toString().trim().length() == 0)
			throw new Fail("2207", "请填写标题和内容");
		String tid = String.valueOf(6000 + db.reports.size() + Integer.parseInt(db.next()) % 1000);
		db.reports.add(obj("report_id", db.next(), "tid", tid, "try_id", s(t, "id"), "goods_id", s(t, "goods_id"), "uid", uid,
				"nickname", s(db.users.get(uid), "nickname"), "title", s(c, "title"), "content", text.toString().trim(), "img", img, "star", s(c, "star"),
				"is_choice", "0", "add_time", ShopHandlers.now(), "comment", c));
		r.msg = "报告提交成功";
		return obj("tid", tid);
	}
}
