// Part of the server stand-in for the mall's server: users and sessions, notices, uploads, misc calls, the chat service.
package mallserver;

import static mallserver.Store.list;
import static mallserver.Store.obj;
import static mallserver.Store.page;
import static mallserver.Store.s;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import mallserver.MallServer.Fail;
import mallserver.MallServer.Req;

/**
 * Answers paths for users and sessions, notices, uploads, misc calls and chat from the shared
 * Store, changing user JSON objects in place, and gives NONE for unmatched paths. A password
 * matches if the stored string equals the given one or its md5, ignoring case. SMS codes are
 * random six-digit numbers kept per mobile number, returned in the sendcode response itself, and
 * checked by exact match. Chat messages share one list; a user hides a message for themselves with
 * a "hidden_<uid>" flag. Messages addressed to the user are marked read when they are polled or
 * appear in history, and notices are marked read as they are listed. The /stub/ paths let a test
 * ship a paid order and step a refund forward.
 */
class UserHandlers implements MallServer.Group {
	private final MallServer srv;
	private final Store db;

	UserHandlers(MallServer srv) {
		this.srv = srv;
		this.db = srv.db;
	}

	public Object handle(String path, Req r) throws Exception {
		switch (path) {
		// ---- G users ----
		case "/user-login/index":
			JsonObject u = db.userBy(r.need("account").contains("@") ? "email" : "mobile", r.p("account"));
			if (u == null)
				throw new Fail("111103", "账号不存在");
			if (!passwordOk(u, r.need("password")))
				throw new Fail("111104", "密码错误");
			r.login(s(u, "uid"));
			r.msg = "登录成功";
			return info(r, u);
		case "/user/member/weibologin":
			String third = r.need("t") + ":" + r.need("uuid");
			u = db.userBy("third", third);
			if (u == null) {
				u = db.newUser("third", third, r.p("nickname", "妈妈" + r.p("uuid")));
				u.addProperty("face", r.p("head"));
				u.addProperty("city", r.p("location", r.p("localtion")));
			} else
				u.addProperty("isreg", 0);
			r.login(s(u, "uid"));
			return info(r, u);
		case "/user/guest/bind":
			u = db.userBy("email", r.need("email"));
			if (u == null) {
				u = db.newUser("email", r.p("email"), r.p("email").split("@")[0]);
				u.addProperty("password", r.need("pwd").matches("[0-9a-fA-F]{32}") ? r.p("pwd").toLowerCase() : Store.md5(r.p("pwd")));
			} else if (!passwordOk(u, r.need("pwd")))
				throw new Fail("111104", "密码错误");
			if (r.p("uuid").length() > 0)
				u.addProperty("third", r.p("t") + ":" + r.p("uuid"));
			u.addProperty("guest_uid", r.p("uid"));
			r.login(s(u, "uid"));
			r.msg = "绑定成功";
			return info(r, u);
		case "/user/member/reg":
			String email = r.need("email"), pw = r.need("password");
			if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
				throw new Fail("111101", "邮箱格式不正确");
			if (pw.length() < 6 || pw.length() > 32)
				throw new Fail("111105", "密码长度为6-32位");
			if (db.userBy("email", email) != null)
				throw new Fail("111102", "该邮箱已被注册");
			u = db.newUser("email", email, email.split("@")[0]);
			u.addProperty("password", Store.md5(pw));
			r.login(s(u, "uid"));
			r.msg = "注册成功";
			return info(r, u);
		case "/user-member/sendcode":
			String mobile = r.need("mobile");
			if (!mobile.matches("1\\d{10}"))
				throw new Fail("111106", "手机号码格式不正确");
			String code = String.valueOf(100000 + (int) (Math.random() * 900000));
			db.codes.put(mobile, code);
			r.msg = "验证码已发送";
			return obj("msg", "验证码：" + code, "code", code, "time", 60, "img", "", "othermsg", "");
		case "/user-member/regbyphone":
			mobile = r.need("mobile");
			checkCode(mobile, r.need("code"));
			if (db.userBy("mobile", mobile) != null)
				throw new Fail("111102", "该手机号已注册");
			u = db.newUser("mobile", mobile, "妈妈" + mobile.substring(7));
			u.addProperty("password", r.need("password").toLowerCase());
			r.login(s(u, "uid"));
			r.top.addProperty("uid", s(u, "uid"));
			r.msg = "注册成功";
			return info(r, u);
		case "/user-member/emailfindpwd":
			u = db.userBy("email", r.need("email"));
			if (u == null)
				throw new Fail("111103", "该邮箱未注册");
			u.addProperty("password", r.need("password").toLowerCase());
			r.msg = "密码已重置";
			return null;
		case "/user-member/mobilefindpwd":
			mobile = r.need("mobile");
			u = db.userBy("mobile", mobile);
			if (u == null)
				throw new Fail("111103", "该手机号未注册");
			checkCode(mobile, r.need("verify"));
			u.addProperty("password", r.need("password").toLowerCase());
			r.msg = "密码已重置";
			return null;
		case "/user-member/usermobilebind":
			u = r.user();
			mobile = r.need("mobile");
			checkCode(mobile, r.need("code"));
			JsonObject other = db.userBy("mobile", mobile);
			if (other != null && other != u)
				throw new Fail("111102", "该手机号已绑定其他账号");
			u.addProperty("mobile", mobile);
			if (r.p("password").length() > 0)
				u.addProperty("password", r.p("password").toLowerCase());
			r.msg = "绑定成功";
			return info(r, u);
		case "/api-user/verifypassword":
			if (!passwordOk(r.user(), r.need("password")))
				throw new Fail("16", "原密码错误");
			return null;
		case "/user-member/modifypwd":
			u = r.user();
			if (!passwordOk(u, r.need("oldpassword")))
				throw new Fail("16", "原密码错误");
			u.addProperty("password", r.need("password").toLowerCase());
			r.msg = "密码已修改";
			return null;
		case "/user/member/update":
			return update(r);
		case "/user/member/info":
			return info(r, r.user());
		case "/user/member/logout":
			if (r.skey != null)
				db.sessions.remove(r.skey);
			r.newSkey = "";
			r.msg = "已退出";
			return null;
		case "/api-special/user":
			u = r.user();
			JsonObject mi = info(r, u);
			mi.add("order", srv.orders.counts(s(u, "uid")));
			mi.addProperty("coupon_num", String.valueOf(srv.shop.userCoupons(s(u, "uid"), 0, "0").size()));
			int favs = 0;
			for (JsonObject f : db.favorites)
				if (s(f, "uid").equals(s(u, "uid")))
					favs++;
			mi.addProperty("favorite_num", String.valueOf(favs));
			return mi;
		case "/user/coin/detail":
			u = r.user();
			List<JsonElement> log = new ArrayList<JsonElement>();
			if (u.has("coin_log"))
				for (JsonElement e : u.getAsJsonArray("coin_log"))
					log.add(0, e);
			return Store.arr(page(log, r.i("p", 1), r.i("ps", 25)));
		case "/task/new":
			return obj("newsign", "0");
		case "/user/unread":
			return obj("unread_find_count", 0);
		// ---- J notices ----
		case "/api-user-notify/list":
			return notices(r);
		case "/api-user-notify/del":
			String uid = r.uid();
			List<String> ids = ShopHandlers.ids(r.need("notify_id"));
			for (Iterator<JsonObject> it = db.notices.iterator(); it.hasNext();) {
				JsonObject n = it.next();
				if (s(n, "uid").equals(uid) && ids.contains(s(n, "notify_id")))
					it.remove();
			}
			r.msg = "删除成功";
			return null;
		case "/api-user-notify/unread":
			uid = r.uid();
			int unread = 0;
			for (JsonObject n : db.notices)
				if (s(n, "uid").equals(uid) && !n.has("read"))
					unread++;
			return obj("unread_notify", unread);
		// ---- L misc ----
		case "/upload":
			String url = store(r);
			return obj("picture", url, "original", url, "thumb", url);
		case "/upload/picture":
			url = store(r);
			BufferedImage img = null;
			try {
				img = ImageIO.read(new ByteArrayInputStream(db.uploads.get(url.substring(url.lastIndexOf('/') + 1))));
			} catch (Exception ignore) {
			}
			JsonArray a = new JsonArray();
			a.add(obj("width", img == null ? 0 : img.getWidth(), "height", img == null ? 0 : img.getHeight(), "original", url, "thumb", url, "picture", url,
					"file_name", url.substring(url.lastIndexOf('/') + 1), "error", 0));
			return a;
		case "/tool/version/lamall":
			return db.seed.get("version");
		case "/lmbang/config":
			return obj("last_modify", String.valueOf(db.started), "service_phone", "400-000-0000", "free_shipping", s(db.seed.getAsJsonObject("freight"), "free_over"));
		case "/common/promotion/android":
		case "/user/share/record":
			return srv.shop.record(r, path);
		case "/lmbang/index/feedback":
			if (r.p("message").length() == 0)
				throw new Fail("261701", "请填写反馈内容");
			srv.shop.record(r, "feedback");
			r.msg = "感谢您的反馈";
			return null;
		// ---- M chat ----
		case "/msg/unread":
			uid = r.uid();
			unread = 0;
			for (JsonObject m : db.chat)
				if (s(m, "to").equals(uid) && !m.has("read"))
					unread++;
			return obj("unread_msg_count", unread);
		case "/msg/list":
			uid = r.uid();
			java.util.Map<String, JsonObject> last = new java.util.LinkedHashMap<String, JsonObject>();
			java.util.Map<String, Integer> unreadBy = new java.util.HashMap<String, Integer>();
			for (JsonObject x : mine(uid)) {
				String peer = s(x, "from").equals(uid) ? s(x, "to") : s(x, "from");
				last.remove(peer);
				last.put(peer, x);
				int n = unreadBy.containsKey(peer) ? unreadBy.get(peer) : 0;
				unreadBy.put(peer, n + (s(x, "to").equals(uid) && !x.has("read") ? 1 : 0));
			}
			List<JsonObject> convs = new ArrayList<JsonObject>();
			for (java.util.Map.Entry<String, JsonObject> e : last.entrySet()) {
				JsonObject peerUser = db.users.get(e.getKey());
				convs.add(0, obj("uid", e.getKey(), "nickname", peerUser == null ? "客服" : s(peerUser, "nickname"), "face",
						r.img(peerUser == null ? "kefu" : s(peerUser, "face")), "last", message(r, e.getValue()), "unread", unreadBy.get(e.getKey())));
			}
			return obj("list", Store.arr(convs));
		case "/msg/report":
			srv.shop.record(r, "chat_report");
			r.msg = "举报成功";
			return null;
		case "/msg/delete":
			uid = r.uid();
			for (JsonObject m : db.chat)
				if (s(m, "id").equals(r.need("msgid")))
					m.addProperty("hidden_" + uid, true);
			r.msg = "删除成功";
			return null;
		case "/msg/clear":
			uid = r.uid();
			long lastId = Long.parseLong(r.p("last_id", String.valueOf(Long.MAX_VALUE)));
			for (JsonObject m : room(uid, r.p("")))
				if (Long.parseLong(s(m, "id")) <= lastId)
					m.addProperty("hidden_" + uid, true);
			r.msg = "已清空";
			return null;
		case "/third/token":
			r.uid();
			return obj("upload_token", "stub-" + Store.md5(r.skey).substring(0, 16), "upload_url", r.base() + "/upload/picture", "bucket", "example.u");
		case "/msg/history":
			return history(r);
		case "/route":
			return r.host == null ? "127.0.0.1:" + srv.getPort() : r.host;
		case "/chat/send":
			u = r.user();
			JsonObject sent = r.p("args").length() == 0 ? null : com.google.gson.JsonParser.parseString(r.p("args")).getAsJsonArray().get(0).getAsJsonObject();
			JsonObject d = sent == null ? new JsonObject() : sent.getAsJsonObject("data");
			JsonObject m = obj("id", db.next(), "from", s(u, "uid"), "to", sent == null ? r.need("to") : s(sent, ""), "text", sent == null ? r.need("content") : s(d, "text"),
					"mtype", sent == null ? r.p("type", "100") : s(d, "mtype"), "dateline", ShopHandlers.now(), "event", r.p("event"), "data", d);
			db.chat.add(m);
			return message(r, m);
		case "/chat/poll":
			uid = r.uid();
			long since = Long.parseLong(r.p("since", "0"));
			JsonArray msgs = new JsonArray();
			for (JsonObject x : r.p("to").length() > 0 ? room(uid, r.p("to")) : mine(uid))
				if (Long.parseLong(s(x, "id")) > since) {
					JsonArray args = new JsonArray();
					args.add(obj("", "0", "timestamp", s(x, "dateline"), "msg", message(r, x).get("msg")));
					msgs.add(obj("id", s(x, "id"), "event", s(x, "event"), "args", args));
					if (s(x, "to").equals(uid))
						x.addProperty("read", true);
				}
			return msgs;
		// ---- stand-in controls (no client calls these) ----
		case "/stub/order/ship":
			JsonObject o = db.order(r.uid(), r.need("order_sn"));
			if (!"paid".equals(s(o, "state")))
				throw new Fail("261701", "订单状态不对");
			o.addProperty("state", "shipped");
			return obj("order_sn", s(o, "order_sn"), "state", s(o, "state"));
		case "/stub/refund/next":
			JsonObject rf = srv.orders.refund(r.uid(), r.need("return_sn"), "");
			int st = Integer.parseInt(s(rf, "status"));
			if (st >= 4)
				throw new Fail("261701", "售后已结束");
			boolean isReturn = "2".equals(s(rf, "type"));
			rf.addProperty("status", String.valueOf(!isReturn || st == 3 ? 4 : 2));
			if (s(rf, "status").equals("4"))
				db.order(r.uid(), s(rf, "order_sn")).addProperty("state", "refunded");
			return srv.orders.refundView(r, rf);
		case "/stub/records":
			return Store.arr(db.records);
		case "/stub/code":
			return obj("code", db.codes.containsKey(r.p("mobile")) ? db.codes.get(r.p("mobile")) : "");
		}
		return MallServer.NONE;
	}

	static boolean passwordOk(JsonObject u, String given) {
		String pw = s(u, "password");
		return pw.length() > 0 && (pw.equalsIgnoreCase(given) || pw.equalsIgnoreCase(Store.md5(given)));
	}

	void checkCode(String mobile, String code) {
		if (!code.equals(db.codes.get(mobile)))
			throw new Fail("111107", "验证码错误");
	}

	/** The profile as the login and profile-update parsers read it. */
	JsonObject info(Req r, JsonObject u) {
		String face = r.img(s(u, "face"));
		JsonObject o = obj("uid", s(u, "uid"), "nickname", s(u, "nickname"), "face", face, "face200", face, "srcface", face, "signature", s(u, "signature"),
				"province", s(u, "province"), "city", s(u, "city"), "bbbirthday", u.get("bbbirthday").getAsLong(), "bbtype", s(u, "bbtype"),
				"bbgender", u.get("bbgender").getAsInt(), "isphoto", face.length() > 0 ? 1 : 0, "is_hdhead", face.length() > 0 ? 1 : 0,
				"isreg", u.has("isreg") ? u.get("isreg").getAsInt() : 0, "mobile", s(u, "mobile"), "email", s(u, "email"),
				"username", s(u, "email").length() > 0 ? s(u, "email") : s(u, "mobile"), "taouid", "", "gid", "0", "scores", String.valueOf(u.get("coin").getAsInt()),
				"coin", String.valueOf(u.get("coin").getAsInt()), "ischeckin", "0", "doyen", new JsonArray(), "point", obj("total", u.get("coin").getAsInt()),
				"constellation", s(u, "constellation"), "lv", s(u, "lv"), "lvicon", r.img("lv" + s(u, "lv")));
		u.addProperty("isreg", 0);
		return o;
	}

	private Object update(Req r) {
		if (r.p.containsKey("device_id") && !r.p.containsKey("type") && r.files.isEmpty())
			return srv.shop.record(r, "device");
		JsonObject u = r.user();
		if (!r.files.isEmpty())
			u.addProperty("face", store(r).substring(r.base().length()));
		for (String k : new String[] { "nickname", "constellation", "province", "city" })
			if (r.p(k).length() > 0)
				u.addProperty(k, r.p(k));
		if (r.p.containsKey("signature"))
			u.addProperty("signature", "null".equals(r.p("signature")) ? "" : r.p("signature"));
		if (r.p("gender").length() > 0)
			u.addProperty("bbgender", r.i("gender", 0));
		String birth = r.p("birth", r.p("edo"));
		if (birth.length() > 0) {
			long secs;
			try {
				secs = birth.matches("\\d+") ? Long.parseLong(birth) : new java.text.SimpleDateFormat("yyyy-MM-dd").parse(birth).getTime() / 1000;
			} catch (Exception e) {
				throw new Fail("261701", "日期格式不正确");
			}
			u.addProperty("bbbirthday", secs);
			u.addProperty("bbtype", r.p("edo").length() > 0 ? "1" : "2");
		}
		r.msg = "修改成功";
		return info(r, u);
	}

	/** Stores the first uploaded file and answers its URL. */
	String store(Req r) {
		if (r.files.isEmpty())
			throw new Fail("261701", "请选择图片");
		byte[] b = r.files.values().iterator().next();
		String name = "u" + db.next() + (b.length > 3 && b[0] == (byte) 0x89 ? ".png" : ".jpg");
		db.uploads.put(name, b);
		return r.base() + "/files/" + name;
	}

	private Object notices(Req r) {
		String uid = r.uid();
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (int i = db.notices.size() - 1; i >= 0; i--)
			if (s(db.notices.get(i), "uid").equals(uid))
				l.add(db.notices.get(i));
		JsonArray a = new JsonArray();
		for (JsonObject n : page(l, r.i("p", 1), r.i("ps", 25))) {
			JsonObject act = obj("content", s(n, "content"), "nickname", s(n, "nickname"), "face", r.img(s(n, "face")), "desc", s(n, "desc"),
					"goods_name", s(n, "goods_name"));
			a.add(obj("notify_id", s(n, "notify_id"), "id", s(n, "notify_id"), "user", obj("face", r.img(s(n, "face")), "nickname", s(n, "nickname")),
					"act_text", s(n, "act_text"), "act_type", s(n, "act_type"), "dateline", s(n, "dateline"), "data", act, "action_data", act,
					"is_read", n.has("read") ? "1" : "0"));
			n.addProperty("read", true);
		}
		return obj("list", a);
	}

	// ---- chat ----

	List<JsonObject> mine(String uid) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject m : db.chat)
			if ((s(m, "from").equals(uid) || s(m, "to").equals(uid)) && !m.has("hidden_" + uid))
				l.add(m);
		return l;
	}

	List<JsonObject> room(String uid, String room) {
		if (room.length() == 0)
			return mine(uid);
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject m : db.chat)
			if ((s(m, "to").equals(room) || s(m, "from").equals(room) && s(m, "to").equals(uid)) && !m.has("hidden_" + uid))
				l.add(m);
		return l;
	}

	JsonObject message(Req r, JsonObject m) {
		JsonObject from = db.users.get(s(m, "from"));
		JsonObject data = m.has("data") ? m.getAsJsonObject("data").deepCopy() : new JsonObject();
		for (java.util.Map.Entry<String, JsonElement> e : obj("uid", s(m, "from"), "text", s(m, "text"), "uname", s(from, "nickname"), "face", r.img(s(from, "face")), "mtype",
				s(m, "mtype")).entrySet())
			data.add(e.getKey(), e.getValue());
		return obj("", s(m, "id"), "id", s(m, "id"), "dateline", s(m, "dateline"), "timestamp", s(m, "dateline"), "from", s(m, "from"), "to", s(m, "to"),
				"data", data.toString(), "msg", data);
	}

	private Object history(Req r) {
		String uid = r.uid();
		long min = Long.parseLong(r.p("min_id", "0")), max = Long.parseLong(r.p("max_id", "0"));
		JsonArray a = new JsonArray();
		int unread = 0;
		List<JsonObject> msgs = mine(uid);
		java.util.Collections.reverse(msgs);
		for (JsonObject m : msgs) {
			long id = Long.parseLong(s(m, "id"));
			if (id > min && (max <= 0 || id < max)) {
				JsonObject x = message(r, m), d = x.getAsJsonObject("msg");
				d.addProperty("", s(m, "from").equals(uid) ? s(m, "to") : s(m, "from"));
				x.addProperty("data", d.toString());
				a.add(x);
			}
			if (s(m, "to").equals(uid) && !m.has("read")) {
				unread++;
				m.addProperty("read", true);
			}
		}
		boolean fan = false;
		for (JsonObject f : list(db.seed, "fans"))
			fan |= s(f, "uid").equals(uid);
		return obj("title", "客服", "unread", String.valueOf(unread), "isFans", fan ? "1" : "0", "list", a);
	}
}
